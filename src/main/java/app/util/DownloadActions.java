package app.util;

import com.evnovo.hkdownloader.dbbean.RecordBean;

import download.DownloadDispatcher;
import task.DownloadTaskManager;

public class DownloadActions {

    // cancel a download task.
    public static void cancelDownload(RecordBean bean) {
        // A null record is ignored, as in retryDownload.
        if (bean != null) {
            DownloadTaskManager.getInstance().getDownloader().cancel(bean.getDownTaskId());
        }
    }

    public static void retryDownload(RecordBean saved) {
        if (saved != null) {
            DownloadDispatcher.getInstance().dispatch(saved);
        }
    }
}
