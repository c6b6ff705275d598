/*
 * Builds names for downloaded files from a file type, today's date and a per-day counter kept in
 * UserModel, and returns the download folder from DownloadDirectory.
 */
package app.util;

import android.content.Context;

import com.evnovo.hkdownloader.bean.UserModel;

import download.DownloadDirectory;

public class DownloadFiles {

    public static String makeFileName(int fileType) {
        String prefix = "Video";
        String suffix = "mp4";
        // Type 2 gives Music and mp3; type 1 and any other value give Video and mp4.
        if (fileType == 1) {
            prefix = "Video";
            suffix = "mp4";
        }
        else if (fileType == 2) {
            prefix = "Music";
            suffix = "mp3";
        }

        String today = DateUtils.today();
        int seq = 0;
        // On a new day seq stays 0, so the counter restarts. With a stored count of 2 for today,
        // the name ends in "-2.mp4" and 3 is stored.
        if (today.equals(UserModel.getIntance().getCurCountDate())) {
            seq = UserModel.getIntance().getCurCount();
        }
        // the stored count is advanced, the name uses the count before that
        UserModel.getIntance().setCurCount(seq + 1);
        UserModel.getIntance().setCurCountDate(today);

        return prefix + "-" + today + "-" + seq + "." + suffix;
    }

    public static String getDownloadPath(Context context) {
        return DownloadDirectory.getInstance().getPath(context);
    }
}
