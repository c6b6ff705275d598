/*
 * Hosts the link screen and the records list as ViewPager pages tied to a TabLayout. It applies
 * the stored language before inflating and watches the clipboard, posting each new clip as a
 * UrlChangedEvent. It shows the text of each ErrorMessageEvent in a snackbar. A storage permission
 * result runs PermissionUtil's pending callback when every permission was granted. Back may show a
 * rating dialog first, and the language menu item re-creates the activity after a choice.
 */
package com.evnovo.hkdownloader;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evnovo.hkdownloader.bean.UserModel;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.List;

import app.dialog.LanguageDialogBuilder;
import app.dialog.RatingDialog;
import app.event.ErrorMessageEvent;
import app.event.UrlChangedEvent;
import app.link.LinkParseFragment;
import app.ui.RecordsFragment;
import app.ui.TabPagerAdapter;
import app.util.AppStoreUtils;
import app.util.LanguageUtil;
import app.util.PermissionUtil;
import app.util.SnackbarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher: the link screen and the downloads list in two tabs.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Item id of the language entry, checked in onOptionsItemSelected.
     */
    private static final int MENU_LANGUAGE = 1;

    public View rootView;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ClipboardManager clipboardManager;

    /**
     * A link copied while the app runs goes to the link screen.
     */
    public ClipboardManager.OnPrimaryClipChangedListener clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            // getClipboardText gives "" for an empty clip, so subscribers can receive an empty
            // url.
            EventBus.getDefault().post(new UrlChangedEvent(AppStoreUtils.getClipboardText(MainActivity.this, clipboardManager)));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored language must be applied before the layout reads any string.
        LanguageUtil.setLanguage(this, UserModel.getIntance().getLanguage());
        MyApplication.getInstance().pushActivity(this);
        setContentView(R.layout.activity_main);
        rootView = findViewById(R.id.mainRootLl);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        // Page order is paired by index with the titles list: 0 is the link screen and 1 is the
        // records list.
        List<Fragment> fragments = Arrays.<Fragment>asList(new LinkParseFragment(), new RecordsFragment());
        List<String> titles = Arrays.asList(getString(R.string.tab_link), getString(R.string.tab_records));
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);

        // Registered after the views exist, since the error handler writes into rootView.
        EventBus.getDefault().register(this);
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Removed again in onDestroy, so the clipboard service keeps no listener for a destroyed
        // activity.
        clipboardManager.addPrimaryClipChangedListener(clipListener);
    }

    @Override
    protected void onDestroy() {
        clipboardManager.removePrimaryClipChangedListener(clipListener);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ErrorMessageEvent event) {
        SnackbarUtil.show(rootView, event.message, 4);
    }

    /**
     * Code 20 is PermissionUtil's storage request; its callback runs only when every permission
     * was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored, and so is an empty result, which Android gives for a
        // cancelled request.
        if (requestCode != 20 || grantResults.length == 0) return;
        for (int result : grantResults) {
            // One denied permission is enough to skip the callback.
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        // The callback is a static field that may not be set.
        if (PermissionUtil.pendingCallback != null) {
            PermissionUtil.pendingCallback.onGranted();
        }
    }

    @Override
    public void onBackPressed() {
        // When the rating dialog is due, back does not leave at once; here the activity finishes
        // only through onRated.
        if (UserModel.getIntance().isShowRatedDialog()) {
            RatingDialog dialog = new RatingDialog(this);
            dialog.setListener(new RatingDialog.RatingListener() {
                @Override
                public void onRated() {
                    finish();
                }
            });
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item's title is the current language's name, and it always shows in the action bar.
        menu.add(Menu.NONE, MENU_LANGUAGE, Menu.NONE, LanguageUtil.getLanguageName(this))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != MENU_LANGUAGE) return super.onOptionsItemSelected(item);
        // The stored language index is the preselected choice.
        new LanguageDialogBuilder(this).setSingleChoiceItems(LanguageUtil.languageNames, UserModel.getIntance().getLanguage(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LanguageUtil.setLanguage(MainActivity.this, which);
                dialog.dismiss();
                // Re-creating runs onCreate again, so the layout, tab titles and menu are built
                // again with fresh strings.
                recreate();
            }
        }).show();
        return true;
    }
}
