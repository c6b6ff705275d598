package report;

/**
 * The data a session is opened with, handed through to the native component.
 */
public class SessionData {
}
