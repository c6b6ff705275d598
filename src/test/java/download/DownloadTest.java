/*
 * Robolectric tests of the download flow, from the clarity dialog to the link card, against a
 * local MockWebServer that serves 200,000 random bytes from seed 7 as the video. Each test opens
 * ChooseDownloadDialog with a hand-built RespBean whose clarity URL uses the server's port, then
 * clicks the only entry. The transfer runs off the main thread, so helpers sleep in short steps
 * and idle the main looper until a card view turns visible, then read the first row of
 * RecordDao.loadAll. The states asserted are 21 while transferring, 22 when done, 23 after a
 * cancel and 24 after a failure.
 */
package download;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evnovo.hkdownloader.MainActivity;
import com.evnovo.hkdownloader.R;
import com.evnovo.hkdownloader.bean.RespBean;
import com.evnovo.hkdownloader.bean.UserModel;
import com.evnovo.hkdownloader.dbbean.RecordBean;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.dialog.ChooseDownloadDialog;
import app.link.LinkParseFragment;
import app.util.DateUtils;
import app.util.DownloadActions;
import database.RecordDao;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Downloading needs both permissions; the tests that grant them up front skip the request,
     * which the activity makes with request code 20.
     */
    static final String[] PERMS = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    final byte[] video = new byte[200_000];
    MockWebServer server = new MockWebServer();
    ActivityController<MainActivity> controller;
    MainActivity activity;
    LinkParseFragment card;
    /**
     * The row count taken before each test lets a test check how many records it added.
     */
    int records;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(video);
        // Port 0 lets the system pick a free port, which chooseClarity reads back through getPort.
        server.start(InetAddress.getByName("localhost"), 0);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        records = RecordDao.getInstance().loadAll().size();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LinkParseFragment) card = (LinkParseFragment) f;
        }
    }

    @After
    public void tearDown() throws Exception {
        controller.destroy();
        server.shutdown();
    }

    @Test
    public void chosenClarityDownloadsNumberedPerDay() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(PERMS);
        // Setting the count date to a past day makes the first download count as the first of
        // today. The loop then checks the numbering: n=0 gives Video-<day>-0.mp4, the date is then
        // set to today, so the next file is -1, and moving the date back to 20000101 makes the
        // third start again at -0.
        UserModel.getIntance().setCurCountDate("20000101");
        String day = DateUtils.today();
        for (String n : new String[]{"0", "1", "0"}) {
            server.enqueue(ok());
            chooseClarity();
            RecordBean record = awaitCard(card.downSucText);
            assertEquals(22, record.getDownloadState());
            assertEquals(100, card.progressBar.getProgress());
            assertEquals("Video-" + day + "-" + n + ".mp4", record.getFileName());
            assertEquals("Video-" + day + "-" + n + ".mp4", card.fileNameText.getText().toString());
            assertArrayEquals(video, Files.readAllBytes(new File(record.getFilePath(), record.getFileName()).toPath()));
            assertEquals(View.GONE, card.errorIcon.getVisibility());
            UserModel.getIntance().setCurCountDate(n.equals("1") ? "20000101" : day);
        }
        assertEquals(activity.getString(R.string.down_suc), card.downSucText.getText().toString());
    }

    @Test
    public void failedDownloadShowsRetryIconsAndEitherRetries() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(PERMS);
        // Two 500 responses, then success. The first attempt fails, a click on errorIcon fails
        // again, and a click on downAgainIcon succeeds, for 3 requests in total.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(ok());
        chooseClarity();
        for (View retry : new View[]{card.errorIcon, card.downAgainIcon}) {
            assertEquals(24, awaitCard(card.downAgainIcon).getDownloadState());
            assertEquals(View.VISIBLE, card.errorIcon.getVisibility());
            assertEquals(View.GONE, card.downSucText.getVisibility());
            retry.performClick();
            idle();
        }
        RecordBean record = awaitCard(card.downSucText);
        assertEquals(22, record.getDownloadState());
        assertEquals(View.GONE, card.downAgainIcon.getVisibility());
        assertEquals(3, server.getRequestCount());
        assertArrayEquals(video, Files.readAllBytes(new File(record.getFilePath(), record.getFileName()).toPath()));
        // Only one row is added, so each retry reuses the failed record instead of inserting a new
        // one.
        assertEquals(records + 1, RecordDao.getInstance().loadAll().size());
    }

    @Test
    public void waitsForPermissionsThenCancelStopsTransfer() throws Exception {
        // At 1,024 bytes per second the 200,000-byte body would take about 195 seconds, so the
        // cancel below always lands mid-transfer.
        server.enqueue(ok().throttleBody(1024, 1, TimeUnit.SECONDS));
        chooseClarity();
        // Without permissions the flow only requests them: no HTTP request is sent, no record is
        // created and the card has no current record.
        Thread.sleep(300);
        idle();
        assertEquals(20, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(0, server.getRequestCount());
        assertNull(card.currentRecord);
        assertEquals(records, RecordDao.getInstance().loadAll().size());

        shadowOf(activity.getApplication()).grantPermissions(PERMS);
        // Robolectric does not answer the permission request itself, so the callback is called by
        // hand with both results 0, which is PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(20, PERMS, new int[]{0, 0});
        // Waits up to about 5 seconds for the speed text to gain its " + " part. The check after
        // the loop expects the second rate to be the formatted size of 0 bytes, followed by the
        // boosted label.
        for (int i = 0; i < 500 && !card.speedText.getText().toString().contains(" + "); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(21, card.currentRecord.getDownloadState());
        assertTrue(card.speedText.getText().toString().endsWith("/s + " + Formatter.formatFileSize(activity, 0) + "/s " + activity.getString(R.string.boosted)));

        DownloadActions.cancelDownload(card.currentRecord);
        // The 500 ms sleep gives the transfer thread time to stop. The saved file must then be
        // shorter than the video, so the cancel stopped the transfer and did not just relabel a
        // finished download.
        Thread.sleep(500);
        idle();
        RecordBean saved = RecordDao.getInstance().loadAll().get(0);
        assertEquals(23, saved.getDownloadState());
        assertEquals(23, card.currentRecord.getDownloadState());
        assertTrue(new File(saved.getFilePath(), saved.getFileName()).length() < video.length);
    }

    MockResponse ok() {
        return new MockResponse().setBody(new Buffer().write(video));
    }

    void chooseClarity() {
        RespBean.CurVideoMetaModel.ClarityUrlModel clarity = new RespBean.CurVideoMetaModel.ClarityUrlModel();
        clarity.setKey("hd");
        clarity.setTitle("HD");
        clarity.setVodVideoHW("1280$$720");
        clarity.setUrl("http://haokan.baidu.com:" + server.getPort() + "/v.mp4");
        RespBean.CurVideoMetaModel meta = new RespBean.CurVideoMetaModel();
        meta.setId("v1");
        meta.setTitle("A video");
        meta.setTime_length("00:10");
        meta.setClarityUrl(Arrays.asList(clarity));
        RespBean resp = new RespBean();
        resp.setCurVideoMeta(meta);
        resp.setHeader(new RespBean.HeaderModel());
        ChooseDownloadDialog dialog = new ChooseDownloadDialog(activity, resp);
        dialog.show();
        idle();
        RecyclerView list = dialog.recyclerView;
        list.getChildAt(0).performClick();
        idle();
    }

    RecordBean awaitCard(View shown) throws InterruptedException {
        // Waits up to 1,000 × 10 ms, about 10 seconds. If the view is still not visible, the
        // assertion fails instead of returning a record in the wrong state.
        for (int i = 0; i < 1000 && shown.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(View.VISIBLE, shown.getVisibility());
        return RecordDao.getInstance().loadAll().get(0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
