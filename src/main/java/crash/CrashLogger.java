package crash;

import android.util.Log;

/**
 * Log lines of the crash reporting parts, under one tag.
 */
public class CrashLogger {
    public static final String TAG = "CrashReport";

    private static final CrashLogger LOGGER = new CrashLogger();

    public static CrashLogger getLogger() {
        return LOGGER;
    }

    public void debug(String text) {
        Log.d(TAG, text);
    }

    public void info(String text) {
        Log.i(TAG, text);
    }
}
