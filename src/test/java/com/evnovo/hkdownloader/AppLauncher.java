/*
 * Drives MainActivity under Robolectric's native graphics through create and start, then resume
 * and visible, so an optional clipboard value is set in the gap between the two calls. Time is
 * advanced by hand: the main looper stays paused and is pushed forward in small steps against the
 * wall clock until the run ends. The capture then renders the activity's decor view first and each
 * dialog still showing after it. Every capture goes through write, which draws the view into a
 * bitmap, saves it and hands the same root to a depth-first text walk.
 */
package com.evnovo.hkdownloader;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under its host, Robolectric (run by the README's start command; not a test).
 * -Dlink puts that text on the clipboard before the activity resumes, as a user's copied link;
 * the main looper then runs for -Dseconds, and each open window is written as PNG under target/
 * with the texts of its visible views printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        // Stopping at start leaves resume for later, so a clip set below is already in place when
        // resume-time code of the activity runs.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        // An empty default means no -Dlink was given, and then no clip is set at all.
        String link = System.getProperty("link", "");
        if (!link.isEmpty()) {
            ClipboardManager clipboard = (ClipboardManager) controller.get().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("link", link));
        }
        controller.resume().visible();
        // With the default of 10, end lies 10,000 ms ahead and the loop runs about 100 times; a
        // value that is not an integer throws NumberFormatException before the loop starts.
        long end = System.currentTimeMillis() + 1000L * Integer.parseInt(System.getProperty("seconds", "10"));
        while (System.currentTimeMillis() < end) {
            // idleFor moves the looper clock 100 ms ahead and runs any message due in that window.
            // The real sleep gives background threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // Files are numbered in capture order: the activity is 0 and shown dialogs follow as 1, 2,
        // and so on.
        int n = 0;
        write(controller.get().getWindow().getDecorView(), "screen-" + n++ + "-activity");
        // Robolectric's list also holds dialogs that were shown and later dismissed, so only those
        // still showing are captured.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                write(dialog.getWindow().getDecorView(), "screen-" + n++ + "-" + dialog.getClass().getSimpleName());
            }
        }
    }

    private static void write(View root, String name) throws Exception {
        // Bitmap.createBitmap throws for a width or height of 0, which an unmeasured view reports;
        // the floor of 1 still gives a 1×1 image in that case.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if target/ does not exist.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + file);
        printTexts(root);
    }

    /**
     * Returning on any state other than VISIBLE skips both INVISIBLE and GONE views together with
     * their whole subtree. Buttons are TextViews, so their labels print too, while empty texts are
     * left out.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
