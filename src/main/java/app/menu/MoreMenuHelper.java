/*
 * Shows a two-item dialog for one download record. The user can share its file to another app
 * through a chooser with a content URI. Or the user can remove its database row and file, which
 * then posts ResetEvent(0) so the records list reloads.
 */
package app.menu;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.evnovo.hkdownloader.R;
import com.evnovo.hkdownloader.dbbean.RecordBean;

import java.io.File;

import app.event.ResetEvent;
import database.RecordDao;

import org.greenrobot.eventbus.EventBus;

public class MoreMenuHelper {

    /**
     * A record's menu: 0 shares its file, 1 deletes the record and its file.
     */
    public static void show(final Activity activity, final RecordBean record) {
        String[] items = {activity.getString(R.string.share), activity.getString(R.string.delete)};
        new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both choices act on the file at the record's path and name.
                File file = new File(record.getFilePath(), record.getFileName());
                if (which == 0) {
                    // The authority must match the app's FileProvider, and the file must lie
                    // within its configured paths, or getUriForFile throws.
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // Lets the receiving app read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
                } else {
                    // The row is removed first, then the file on disk.
                    RecordDao.getInstance().delete(record);
                    file.delete();
                    // The records list reloads on this event and leaves edit mode.
                    EventBus.getDefault().post(new ResetEvent(0));
                }
            }
        }).show();
    }
}
