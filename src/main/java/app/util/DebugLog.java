/*
 * Writes debug lines under one tag; a null message logs as "null".
 */
package app.util;

import android.util.Log;

public class DebugLog {

    public static void log(String message) {
        Log.d("hkdownloader", String.valueOf(message));
    }
}
