/*
 * Resets a record to waiting at zero progress, deletes any earlier file, then saves it and posts
 * it so the list shows it at once. It then hands the record to the shared downloader and saves
 * again to keep the returned task id.
 */
package download;

import com.evnovo.hkdownloader.dbbean.RecordBean;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import app.event.RecordProgressEvent;
import database.RecordDao;
import task.DownloadTaskManager;

/**
 * Starts a record's download, or restarts it from the beginning.
 */
public class DownloadDispatcher {
    private static DownloadDispatcher instance;

    public static synchronized DownloadDispatcher getInstance() {
        if (instance == null) {
            instance = new DownloadDispatcher();
        }
        return instance;
    }

    public void dispatch(RecordBean bean) {
        // waiting, from zero, with no partial file left behind
        bean.setDownloadState(20);
        bean.setProgress(0);
        new File(bean.getFilePath(), bean.getFileName()).delete();
        // Saved and posted before the transfer starts, so the waiting row appears before the
        // background thread begins writing state 21.
        RecordDao.getInstance().save(bean);
        EventBus.getDefault().post(new RecordProgressEvent(bean));

        // This id is the key VideoDownloader.cancel takes, so it is persisted for a later pause.
        bean.setDownTaskId(DownloadTaskManager.getInstance().getDownloader().start(bean));
        RecordDao.getInstance().save(bean);
    }
}
