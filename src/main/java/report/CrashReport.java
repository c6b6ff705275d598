package report;

/**
 * A crash report. Only its ExitInfo part is named by the native session files.
 */
public class CrashReport {

    /**
     * How the process of a session ended, as the system recorded it.
     */
    public static class ExitInfo {
    }
}
