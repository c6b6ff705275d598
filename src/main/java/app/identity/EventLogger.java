package app.identity;

/**
 * Records failures of the identity lookups.
 */
public interface EventLogger {

    void logException(int code, long value, Exception error);
}
