/*
 * Runs each download as a Task on a thread pool. start registers the task under a new id and
 * queues download, which streams the response body into the record's file and saves and posts the
 * record whenever the whole percent changes. cancel can arrive from another thread at any time.
 * Every write to the record happens while holding the Task, and once cancelled is set, later
 * progress and finish calls do nothing, so the cancelled state 23 stays.
 */
package task;

import android.text.format.Formatter;

import com.evnovo.hkdownloader.MyApplication;
import com.evnovo.hkdownloader.dbbean.RecordBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

import app.event.RecordProgressEvent;
import database.RecordDao;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches a record's videoUrl into filePath/fileName on a background thread.
 * States: 21 downloading, 22 finished, 23 cancelled, 24 failed.
 */
public class VideoDownloader {
    private final OkHttpClient client = new OkHttpClient();
    /**
     * A cached pool starts a new thread when none is idle, so transfers run side by side and none
     * waits behind another.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Ids start at 1 and are handed out atomically, so concurrent starts never share one.
     */
    private final AtomicInteger nextTaskId = new AtomicInteger(1);
    /**
     * Holds only transfers not yet ended; an entry leaves when its download returns or when it is
     * cancelled.
     */
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();

    /**
     * A running transfer. Its record changes only while holding the task, so a cancel is never
     * overwritten by a late progress update.
     */
    private static class Task {
        final RecordBean bean;
        /**
         * Volatile because cancel reads it outside the lock, on a different thread from the one
         * that sets it.
         */
        volatile Call call;
        boolean cancelled;

        Task(RecordBean bean) {
            this.bean = bean;
        }
    }

    public int start(RecordBean bean) {
        final int taskId = nextTaskId.getAndIncrement();
        final Task task = new Task(bean);
        // Registered before the job is queued, so a cancel right after start finds the task.
        tasks.put(taskId, task);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(task);
                tasks.remove(taskId);
            }
        });
        return taskId;
    }

    public void cancel(int taskId) {
        Task task = tasks.remove(taskId);
        if (task == null) {
            return;
        }
        // The flag, state 23 and the save happen together under the lock, so an in-flight progress
        // write either lands before them or sees the flag and stops.
        synchronized (task) {
            task.cancelled = true;
            task.bean.setDownloadState(23);
            update(task.bean);
        }
        Call call = task.call;
        if (call != null) {
            // Cancelling the call makes the blocking read fail; the catch in download then calls
            // finish, which sees the flag and leaves state 23 alone.
            call.cancel();
        }
    }

    private void download(Task task) {
        RecordBean bean = task.bean;
        String zeroSpeed = Formatter.formatFileSize(MyApplication.getInstance(), 0) + "/s";
        try {
            // Checking the flag and creating the call under one lock means a cancel either finds
            // the call to abort or is seen here first.
            synchronized (task) {
                if (task.cancelled) {
                    return;
                }
                task.call = client.newCall(new Request.Builder().url(bean.getVideoUrl()).build());
            }
            try (Response response = task.call.execute()) {
                if (!response.isSuccessful()) {
                    // A non-success reply marks failure (24) but keeps the progress saved so far.
                    finish(task, 24, bean.getProgress());
                    return;
                }
                ResponseBody body = response.body();
                // When the length is unknown (-1) or 0, progress below stays 0 for the whole
                // transfer.
                long totalSize = body.contentLength();
                long curSize = 0;
                long startTime = System.currentTimeMillis();
                int lastProgress = -1;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream();
                     OutputStream out = new FileOutputStream(new File(bean.getFilePath(), bean.getFileName()))) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        curSize += read;
                        // At least 1 ms, so the speed never divides by zero; 5,000,000 bytes after
                        // 2,000 ms gives 2,500,000 bytes per second before formatting.
                        long elapsed = Math.max(1, System.currentTimeMillis() - startTime);
                        // Example: 3,000,000 of 10,000,000 bytes gives 30.
                        int progress = totalSize > 0 ? (int) (curSize * 100 / totalSize) : 0;
                        synchronized (task) {
                            if (task.cancelled) {
                                return;
                            }
                            bean.setDownloadState(21);
                            bean.setCurSize(curSize);
                            bean.setTotalSize(totalSize);
                            bean.setProgress(progress);
                            bean.setAveSpeed(Formatter.formatFileSize(MyApplication.getInstance(), curSize * 1000 / elapsed) + "/s");
                            // there is no download booster, so it adds nothing
                            bean.setAddSpeed(zeroSpeed);
                            // One save and post per new percent value instead of one per 8 KB
                            // chunk.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                update(bean);
                            }
                        }
                    }
                }
                finish(task, 22, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Network, file and cancel-induced errors all land here; after a cancel, finish
            // returns without touching the record.
            finish(task, 24, bean.getProgress());
        }
    }

    private void finish(Task task, int state, int progress) {
        synchronized (task) {
            // A cancelled task's record already holds state 23, which must not be overwritten.
            if (task.cancelled) {
                return;
            }
            task.bean.setDownloadState(state);
            task.bean.setProgress(progress);
            update(task.bean);
        }
    }

    private void update(RecordBean bean) {
        RecordDao.getInstance().save(bean);
        EventBus.getDefault().post(new RecordProgressEvent(bean));
    }
}
