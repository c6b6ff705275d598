package download;

import android.content.Context;
import android.os.Environment;

import com.evnovo.hkdownloader.R;

import java.io.File;

/**
 * The download folder: a sub-folder of the public Downloads folder named after the app.
 */
public class DownloadDirectory {
    private static DownloadDirectory instance;

    public static synchronized DownloadDirectory getInstance() {
        if (instance == null) {
            instance = new DownloadDirectory();
        }
        return instance;
    }

    /**
     * Makes the folder when it is missing and returns its absolute path.
     */
    public String getPath(Context context) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), context.getString(R.string.app_name));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
