/*
 * Runs MainActivity with six stored records, one per download state, and checks the records list.
 * It covers which controls each row shows, rebinding a reused holder, deleting rows and files from
 * edit mode and the row menu, opening a finished file, and pausing a live download from the list.
 * setUp clears process-wide state so each test starts from the same six rows; save, row, signature
 * and idle are the shared helpers.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.evnovo.hkdownloader.MainActivity;
import com.evnovo.hkdownloader.R;
import com.evnovo.hkdownloader.bean.UserModel;
import com.evnovo.hkdownloader.dbbean.RecordBean;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.AppPrefs;
import database.RecordDao;
import download.DownloadDirectory;
import download.DownloadDispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The tall screen qualifier lets all six rows be laid out at once, so
 * findViewHolderForAdapterPosition finds each of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class RecordsFragmentTest {
    /**
     * This is the order of the six visibility digits in signature, so "100011" means the pause
     * icon, date and progress bar are shown.
     */
    static final int[] IDS = {R.id.pauseIv, R.id.startIv, R.id.down_errorIv, R.id.noFileTv, R.id.dateTv, R.id.progressbar};
    ActivityController<MainActivity> controller;
    MainActivity activity;
    RecordsFragment records;
    String dir;

    @Before
    public void setUp() throws Exception {
        AppPrefs.instance = null; // process-wide singletons: prefs and records of earlier tests
        UserModel.getIntance().init();
        // Records left from earlier tests would shift every list position.
        for (RecordBean r : RecordDao.getInstance().loadAll()) RecordDao.getInstance().delete(r);
        // As on a device, the public Download folder lies under the external root FileProvider
        // serves; FileProvider keeps the roots it read, so they are read again for this test.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Also the folder where save writes the file for record 2.
        dir = DownloadDirectory.getInstance().getPath(activity);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecordsFragment) records = (RecordsFragment) f;
        }
        // Page 1 of the pager shows the records list.
        activity.viewPager.setCurrentItem(1);
        // newest first: list position 5 - i
        int[] states = {20, 21, 22, 22, 23, 24};
        // Dates of 1000 * (i + 1) put record i at position 5 - i; only record 2, a finished one,
        // gets a real file, so record 3 is finished with no file.
        for (int i = 0; i < states.length; i++) save(states[i], i, i == 2);
        records.setEditMode(0);
        idle();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void rowsShowEachState() {
        // The running row shows a zero speed, which the list formats with an upper-case /S.
        String zero = Formatter.formatFileSize(activity, 0) + "/S";
        // In state order 20 to 24: waiting shows pause, date and progress with "Waiting"; running
        // shows pause, progress and speed; finished with a file shows only the date; finished
        // without one shows the no-file label; paused shows start, date and progress with
        // "Paused"; failed shows start, error and progress.
        String[] expected = {"100011 Waiting", "100001 " + zero, "000010", "000100", "010011 Paused", "011001"};
        for (int i = 0; i < 6; i++) assertEquals(expected[i], signature(row(5 - i)));
        // Row 3 is record 2, whose file holds 3 bytes.
        assertEquals(Formatter.formatFileSize(activity, 3), text(row(3), R.id.fileSizeTv));
        // the failed row's holder, reused for the paused record
        RecordsAdapter.RecordsHolder failed = (RecordsAdapter.RecordsHolder) records.recyclerView.findViewHolderForAdapterPosition(0);
        ((RecordsAdapter) records.recyclerView.getAdapter()).onBindViewHolder(failed, 1);
        assertEquals(expected[4], signature(failed.itemView));
    }

    @Test
    public void editSelectAllAndDeleteRemoveRowsAndFiles() {
        records.editText.performClick();
        idle();
        // Edit mode swaps each row's more icon for a checkbox.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.delCb).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.moreIv).getVisibility());
        // Row 3 holds record 2 and its file v2.mp4.
        row(3).findViewById(R.id.delCb).performClick();
        records.deleteText.performClick();
        idle();
        assertEquals(5, RecordDao.getInstance().loadAll().size());
        assertFalse(new File(dir, "v2.mp4").exists());
        // After the delete, edit mode ends and select-all is hidden.
        assertEquals(View.GONE, records.selectAllText.getVisibility());

        records.editText.performClick();
        records.selectAllText.performClick();
        records.deleteText.performClick();
        idle();
        assertTrue(RecordDao.getInstance().loadAll().isEmpty());
        assertEquals(0, records.recyclerView.getChildCount());
    }

    @Test
    public void tapPlaysFinishedFileOrToastsNoFile() {
        // Row 3 is finished with a file, so the tap opens a viewer through a content URI with read
        // permission.
        row(3).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/*", intent.getType());
        assertEquals("content", intent.getData().getScheme());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Row 2 is record 3, finished with no file on disk.
        row(2).performClick();
        assertEquals(activity.getString(R.string.no_file), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreMenuDeleteRemovesRow() {
        row(3).findViewById(R.id.moreIv).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the row menu is delete.
        menu.getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals(5, records.recyclerView.getAdapter().getItemCount());
        assertFalse(new File(dir, "v2.mp4").exists());
    }

    @Test
    public void pauseMovesRunningDownloadTo23() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("localhost"), 0);
        // 1% takes 10 s, so the transfer stays at 0% and sends no more progress while the test runs
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(new byte[10_000_000])).throttleBody(1024, 100, TimeUnit.MILLISECONDS));
        // Index 9 gives date 10,000 ms, making this the newest record, at position 0.
        RecordBean running = save(20, 9, false);
        running.setVideoUrl("http://haokan.baidu.com:" + server.getPort() + "/v.mp4");
        DownloadDispatcher.getInstance().dispatch(running);
        while (RecordDao.getInstance().loadAll().get(0).getDownloadState() != 21) Thread.sleep(20);
        idle();
        row(0).findViewById(R.id.pauseIv).performClick();
        idle();
        assertEquals(23, RecordDao.getInstance().loadAll().get(0).getDownloadState());
        assertEquals("Paused", text(row(0), R.id.down_speedTv));
        assertTrue(signature(row(0)).startsWith("01")); // start shown, pause hidden
        server.shutdown();
    }

    /**
     * Builds and saves a record; i sets its id, date and file name, and withFile writes a 3-byte
     * file into the download folder.
     */
    RecordBean save(int state, int i, boolean withFile) throws Exception {
        RecordBean r = new RecordBean();
        r.setDownloadId("d" + i);
        r.setDownloadDate(1000L * (i + 1));
        r.setDownloadState(state);
        r.setClarityKey("hd");
        r.setFilePath(dir);
        r.setFileName("v" + i + ".mp4");
        if (withFile) try (FileOutputStream out = new FileOutputStream(new File(dir, r.getFileName()))) {
            out.write(new byte[3]);
        }
        RecordDao.getInstance().save(r);
        return r;
    }

    View row(int position) {
        return records.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static String signature(View row) {
        StringBuilder s = new StringBuilder();
        // One digit per IDS entry, 1 when that view is visible.
        for (int id : IDS) s.append(row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
        View speed = row.findViewById(R.id.down_speedTv);
        // The speed text is appended after a space only when the speed view is visible.
        return speed.getVisibility() == View.VISIBLE ? s + " " + ((TextView) speed).getText() : s.toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void idle() {
        // Runs main-looper tasks due within the next 50 ms, so posted list updates land before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
