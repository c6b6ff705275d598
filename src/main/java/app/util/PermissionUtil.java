/*
 * Checks the read and write external storage permissions, and when either is missing it asks for
 * both. It asks directly, or first shows an explanatory dialog when Android says a rationale
 * should be shown. The answer reaches the activity later with request code 20, and meanwhile the
 * caller's callback waits in a static field.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evnovo.hkdownloader.R;

public class PermissionUtil {

    /**
     * Each request that finds a permission missing replaces this value; this class stores it but
     * never calls it.
     */
    public static PermissionCallback pendingCallback;

    /**
     * Checks the storage permissions and requests them when missing.
     *
     * @param activity
     * @return true when both permissions are already granted
     */
    public static boolean requestStoragePermission(Activity activity, PermissionCallback callback) {
        try {
            boolean granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                // Android reports a rationale after the user has denied an earlier request, so the
                // explanation appears before the system prompt.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDialog(activity);
                }
                else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 20);
                }
                pendingCallback = callback;
            }
            // Also false when a request has just started, because the user's answer arrives
            // asynchronously.
            return granted;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void showPermissionDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.tips));
        builder.setMessage(activity.getString(R.string.rqt_permissions));
        builder.setPositiveButton(activity.getString(R.string.allow), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 20);
            }
        });
        // Cancel only dismisses the dialog: no request is made and the stored callback stays in
        // place.
        builder.setNegativeButton(activity.getString(R.string.cancel), null);
        builder.show();
    }

    public interface PermissionCallback {
        void onGranted();
    }
}
