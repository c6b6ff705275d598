/*
 * Drives LinkParseFragment inside MainActivity against a local MockWebServer. A link on the
 * clipboard or in the input is fetched and the page's preloaded state is parsed; the result is
 * either a clarity chooser or an error event, toast or red text. Errors are caught by subscribing
 * this test to EventBus, and idleUntil keeps running the main looper while background fetches
 * finish. The last test calls VideoPageTask.parsePage and unescape directly.
 */
package app.link;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnovo.hkdownloader.MainActivity;
import com.evnovo.hkdownloader.R;
import com.evnovo.hkdownloader.bean.RespBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.dialog.CheckingUrlDialog;
import app.dialog.ChooseDownloadDialog;
import app.event.ErrorMessageEvent;
import app.ui.TabPagerAdapter;
import app.util.VideoPageTask;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinkParseFragmentTest {
    /**
     * Two clarities: sd with a URL holding an escaped '&', and hd with a higher bitrate and no
     * URL; sizes are written width$$height.
     */
    private static final String STATE = "{\"curVideoMeta\":{\"title\":\"T\",\"clarityUrl\":["
            + "{\"key\":\"sd\",\"title\":\"S\",\"url\":\"http://h/v?a=1\\u0026b=2\",\"videoBps\":400,\"vodVideoHW\":\"640$$360\"},"
            + "{\"key\":\"hd\",\"title\":\"H\",\"videoBps\":1200,\"vodVideoHW\":\"1280$$720\"}]},\"header\":{\"keywords\":\"k\"}}";

    private final MockWebServer server = new MockWebServer();
    /**
     * Copy-on-write because error events may be posted from a background thread while the test
     * thread reads the list.
     */
    private final List<String> errors = new CopyOnWriteArrayList<>();
    private ActivityController<MainActivity> controller;
    private LinkParseFragment fragment;

    private static String page(String state) {
        // The state is embedded as the script assignment the parser searches for.
        return "<html><script>window.__PRELOADED_STATE__ = " + state + ";</script></html>";
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 takes any free port, which url() reads back.
        server.start(InetAddress.getByName("localhost"), 0);
    }

    private void open(String clip) {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", clip));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Page 0 of the pager is the link fragment.
        fragment = (LinkParseFragment) ((TabPagerAdapter) controller.get().viewPager.getAdapter()).getItem(0);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onError(ErrorMessageEvent event) {
        errors.add(event.message);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        if (controller != null) controller.pause().stop().destroy();
        server.shutdown();
    }

    private String url() {
        // The host is one the fragment accepts, unlike example.com in the rejection test; the port
        // aims the fetch at the mock server.
        return "http://haokan.baidu.com:" + server.getPort() + "/v?vid=a";
    }

    private void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Up to 200 rounds of 25 ms, about 5 s in all; each round idles the main looper so results
        // posted from the fetch thread run.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static Dialog loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof CheckingUrlDialog) return d;
        return null;
    }

    @Test
    public void copiedLinkOpensClaritiesHighestBitrateFirst() throws Exception {
        server.enqueue(new MockResponse().setBody(page(STATE)));
        open("watch " + url());
        // The copied text has words before the link, so the link must be found inside it.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ChooseDownloadDialog);
        RecordedRequest request = server.takeRequest();
        assertEquals("/v?vid=a", request.getPath());
        // The page is requested with a desktop browser user agent.
        assertTrue(request.getHeader("User-Agent").contains("Macintosh"));
        assertFalse(loading().isShowing());
        // Measuring and laying out the list creates its child rows so getChildAt can read them.
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        // Three texts per row: the key in upper case, the title, and width*height from the $$
        // pair; HD comes first because of its higher bitrate.
        String[] expected = {"HD", "H", "1280*720", "SD", "S", "640*360"};
        int[] ids = {R.id.keyTv, R.id.titleTv, R.id.whTv};
        for (int i = 0; i < 6; i++) {
            // i / 3 picks the row and i % 3 the view, so i = 4 reads the title of row 1.
            TextView text = rows.getChildAt(i / 3).findViewById(ids[i % 3]);
            assertEquals(expected[i], text.getText().toString());
        }
    }

    @Test
    public void unsupportedLinkTurnsRedAndFetchesNothing() throws Exception {
        open("");
        fragment.linkInput.setText("http://example.com/v?vid=a");
        // Pressing done on the keyboard submits the typed link.
        fragment.linkInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://example.com/v?vid=a", fragment.linkInput.getText().toString());
        assertEquals(fragment.getResources().getColor(R.color.red), fragment.linkInput.getCurrentTextColor());
        assertEquals(fragment.getString(R.string.no_dy_url), ShadowToast.getTextOfLatestToast());
        assertNull(loading());
        // The unsupported link is rejected before any fetch.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void pageWithoutStateOrFailedRequestClosesLoadingAndReportsError() throws Exception {
        server.enqueue(new MockResponse().setBody("<html>nothing</html>"));
        // Queued in order: the first fetch gets a page with no state, the second a server error.
        server.enqueue(new MockResponse().setResponseCode(500));
        open("");
        fragment.linkInput.setText(url());
        fragment.pasteButton.performClick();
        for (int n = 1; n <= 2; n++) {
            final int count = n;
            // Round 1 starts from the paste button, round 2 by calling parseUrl directly.
            if (n == 2) fragment.parseUrl(url());
            assertTrue(loading().isShowing());
            // Both failures end the same way: one parse_fail error event and the loading dialog
            // closed.
            idleUntil(() -> errors.size() == count && !loading().isShowing());
            assertEquals(fragment.getString(R.string.parse_fail), errors.get(n - 1));
        }
    }

    @Test
    public void parsePageReportsOneOutcome() {
        final StringBuilder out = new StringBuilder();
        // Only parsePage is exercised here, so the empty URL is never fetched.
        VideoPageTask task = new VideoPageTask("", new VideoPageTask.Listener() {
            public void onLoaded(RespBean bean) {
                // get(0) is the sd entry, so parsePage keeps the page's order and the bitrate
                // ordering happens in the chooser.
                out.append("loaded ").append(bean.getCurVideoMeta().getClarityUrl().get(0).getUrl());
            }

            public void onFailure() {
                out.append("failure");
            }

            public void onNoClarity() {
                out.append("none");
            }
        });
        // A full state, a state with an empty clarity list, a page with no state, and a state with
        // broken JSON.
        String[] pages = {page(STATE), page("{\"curVideoMeta\":{\"clarityUrl\":[]}}"), "<html></html>", page("{bad")};
        String[] outcomes = {"loaded http://h/v?a=1&b=2", "none", "failure", "failure"};
        for (int i = 0; i < pages.length; i++) {
            out.setLength(0);
            task.parsePage(pages[i]);
            assertEquals(outcomes[i], out.toString());
        }
        assertEquals("\\u00zz&x\\u00", task.unescape("\\u00zz\\u0026x\\u00"));
    }
}
