package app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppStoreUtils {

    public static final String SUPPORTED_HOST = "haokan.baidu.com";

    /**
     * The primary clip's text, or "" when the clipboard holds none.
     */
    public static String getClipboardText(Context context, ClipboardManager clipboardManager) {
        ClipData clip = clipboardManager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    public static void clearClipboard(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
    }

    /**
     * The first http or https link inside a shared text, or the text as it is when it holds none.
     */
    public static String extractUrl(String text) {
        Matcher matcher = Pattern.compile("https?://\\S+").matcher(text);
        return matcher.find() ? matcher.group() : text;
    }

    public static boolean isSupportedUrl(String url) {
        return SUPPORTED_HOST.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Hands a finished file to the media scanner, so that gallery and player apps list it.
     */
    public static void openFile(Activity activity, String filePath) {
        MediaScannerConnection.scanFile(activity, new String[]{filePath}, null, null);
    }

    public static void openAppStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        context.startActivity(intent);
    }

    public static void sendFeedback(Context context, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(intent);
    }
}
