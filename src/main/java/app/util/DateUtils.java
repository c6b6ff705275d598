/*
 * Formats dates as strings with SimpleDateFormat in the default time zone and locale, building a
 * new formatter on each call.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static String today() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        return formatter.format(date);
    }

    public static String formatTimestamp(long timestampInSeconds, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        // Seconds are multiplied by 1000 because Date takes milliseconds, so 90 seconds becomes
        // 90000 ms.
        return formatter.format(new Date(timestampInSeconds * 1000));
    }

    public static String formatDate(long dateInMillis, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(dateInMillis);
    }
}
