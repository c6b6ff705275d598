package crash;

import report.SessionData;

/**
 * The native crash component: the files of a native session, and opening sessions.
 */
public interface NativeComponent {

    NativeSessionFiles getSessionFiles(String sessionId);

    void deferOpenSession(String sessionId, String generator, long startedAtSeconds, SessionData ctx);

    boolean isAvailable();

    boolean hasSession(String sessionId);
}
