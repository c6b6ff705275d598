/*
 * Robolectric tests of MainActivity covering the tab labels, an error event shown as a snackbar,
 * clipboard-started link parsing, the rating dialog on back press, the language menu and the
 * stored UserModel flags. Each test builds a fresh, fully set-up activity after clearing the
 * AppPrefs singleton and running UserModel.init again, because both are static and outlive a
 * single test. The main looper stays paused, so after each action idle() runs the work that action
 * queued, before the result is asserted.
 */
package com.evnovo.hkdownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.evnovo.hkdownloader.bean.UserModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.RatingDialog;
import app.event.ErrorMessageEvent;
import app.link.LinkParseFragment;
import app.util.AppPrefs;
import app.util.LanguageUtil;
import app.util.VideoPageTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() {
        AppPrefs.instance = null; // its prefs would still be the previous test's
        // This must come after the AppPrefs reset above, so that init starts from this test's
        // preferences.
        UserModel.getIntance().init();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void startShowsTabsLinkScreenAndErrorSnackbar() throws Exception {
        assertEquals("Link", activity.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Downloads", activity.tabLayout.getTabAt(1).getText().toString());
        assertTrue(link().getView().isShown());

        // The event is posted on another thread and joined, so it is not delivered on the main
        // thread. The idle() that follows runs whatever the delivery queued on the main looper
        // before the snackbar text is read.
        Thread poster = new Thread(() -> EventBus.getDefault().post(new ErrorMessageEvent("Boom")));
        poster.start();
        poster.join();
        idle();
        assertEquals("Boom", ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void clipboardChangeStartsOneParse() {
        android.content.ClipboardManager cm = activity.clipboardManager;
        cm.setPrimaryClip(ClipData.newPlainText("", "http://haokan.baidu.com:1/v?vid=1"));
        idle();
        VideoPageTask first = link().parseTask;
        assertNotNull(first);
        cm.setPrimaryClip(ClipData.newPlainText("", "http://haokan.baidu.com:1/v?vid=1"));
        idle();
        assertSame(first, link().parseTask);
    }

    @Test
    public void backShowsRatingDialogUntilRated() {
        // With no star chosen, rating keeps the dialog open and only shows the prompt to select a
        // star first.
        RatingDialog dialog = rate(0);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.first_select), ShadowToast.getTextOfLatestToast());

        rate(3);
        assertEquals(activity.getString(R.string.suc_feedback), ShadowToast.getTextOfLatestToast());

        // Two stars opens a mail composer, an ACTION_SENDTO intent whose data is only "mailto:".
        // Three stars, above, only shows the feedback toast.
        rate(2);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());

        dialog = rate(5);
        assertFalse(dialog.isShowing());
        assertEquals(R.drawable.rate_expression_like, shadowOf(dialog.mojiImage.getDrawable()).getCreatedFromResId());
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("details?id=com.evnovo.hkdownloader"));
        assertFalse(UserModel.getIntance().isShowRatedDialog());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingRatingDialogFinishes() {
        activity.onBackPressed();
        RatingDialog dialog = (RatingDialog) ShadowDialog.getLatestDialog();
        dialog.closeButton.performClick();
        assertTrue(activity.isFinishing());
        assertTrue(UserModel.getIntance().isShowRatedDialog());
    }

    @Test
    public void choosingDeutschSetsLanguage6() {
        // Menu item id 1 opens the language list. The loop looks up "Deutsch" by its text instead
        // of a fixed position, and it throws IndexOutOfBoundsException if that text is missing.
        shadowOf(activity).clickMenuItem(1);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int position = 0;
        while (!"Deutsch".equals(list.getAdapter().getItem(position))) position++;
        list.performItemClick(null, position, position);
        idle();
        // Language 6 is kept as an int in UserModel and as the string "6" under "language" in
        // AppPrefs.
        assertEquals(6, UserModel.getIntance().getLanguage());
        assertEquals("6", AppPrefs.getInstance().get("language", "0"));
        assertEquals("Deutsch", LanguageUtil.getLanguageName(activity));
        assertEquals("de", controller.get().getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void invertedFlagsSurviveFreshInit() {
        assertTrue(UserModel.getIntance().isShowAd());
        UserModel.getIntance().setShowAd(false);
        UserModel.getIntance().setShowRatedDialog(false);
        UserModel.getIntance().setFirst(false);
        AppPrefs.instance = null;
        UserModel.getIntance().init();
        // After the singleton reset and init, all three flags read back false, so the setters
        // above really stored them.
        assertFalse(UserModel.getIntance().isShowAd() || UserModel.getIntance().isShowRatedDialog() || UserModel.getIntance().isFirst());
        // A false rating-dialog flag is stored as "1", the inverse of its value.
        assertEquals("1", AppPrefs.getInstance().get("isShowRateDialog", "0"));
    }

    /**
     * The flag is set to true first so that every back press opens a new RatingDialog. stars is
     * zero-based, so star 3 clicks stars[2], and star 0 clicks none.
     */
    RatingDialog rate(int star) {
        UserModel.getIntance().setShowRatedDialog(true);
        activity.onBackPressed();
        RatingDialog dialog = (RatingDialog) ShadowDialog.getLatestDialog();
        if (star > 0) dialog.starLayout.stars[star - 1].performClick();
        dialog.ratingButton.performClick();
        idle();
        return dialog;
    }

    /**
     * Returns null when no LinkParseFragment is attached; callers then fail with
     * NullPointerException.
     */
    LinkParseFragment link() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LinkParseFragment) return (LinkParseFragment) f;
        }
        return null;
    }

    /**
     * idle() runs every task due now without moving the looper clock, so delayed posts stay
     * queued.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
