/*
 * Lazily creates one shared manager, and every caller of getDownloader receives the single
 * VideoDownloader made with it.
 */
package task;

/**
 * Holds the one downloader of the app.
 */
public class DownloadTaskManager {
    private static DownloadTaskManager instance;
    private final VideoDownloader downloader = new VideoDownloader();

    public static synchronized DownloadTaskManager getInstance() {
        if (instance == null) {
            instance = new DownloadTaskManager();
        }
        return instance;
    }

    public VideoDownloader getDownloader() {
        return downloader;
    }
}
