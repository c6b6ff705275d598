package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.evnovo.hkdownloader.R;
import com.evnovo.hkdownloader.dbbean.RecordBean;

import java.io.File;

public class DownloadLauncher {

    /**
     * A row tap plays the record the same way as the link screen's card.
     */
    public static void launch(Activity activity, RecordBean record) {
        open(activity, record);
    }

    /**
     * Only a finished record (22) whose file exists opens in a video player; anything else shows
     * the no-file toast.
     */
    public static void open(Activity activity, RecordBean record) {
        if (record == null) return;
        File file = new File(record.getFilePath(), record.getFileName());
        if (record.getDownloadState() == 22 && file.exists()) {
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_file), Toast.LENGTH_SHORT).show();
        }
    }
}
