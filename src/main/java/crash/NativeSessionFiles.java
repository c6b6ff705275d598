package crash;

import java.io.File;

import report.CrashReport;

/**
 * The files a native session writes. A file that does not exist is null.
 */
public interface NativeSessionFiles {

    File getAppFile();

    File getOsFile();

    File getDeviceFile();

    File getMinidumpFile();

    File getMetadataFile();

    File getSessionFile();

    CrashReport.ExitInfo getExitInfo();
}
