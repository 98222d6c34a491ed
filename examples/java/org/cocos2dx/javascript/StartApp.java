/*
 * Resolves the manifest's launcher activity through the package manager, builds and sets it up
 * with the launch intent, and snapshots its window at once. It then polls for up to 60 rounds:
 * each round runs the main looper's due tasks, saves the newest showing dialog not saved before,
 * and stops as soon as the activity has started another activity. Rounds are 100 ms of real time
 * apart, so polling lasts at most about six seconds.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: opens the manifest's launcher activity as a person would, lets its flow run for a few
 * seconds (the splash timer included), prints the app's log and saves a PNG of each screen it
 * reaches under target/screens. It does the host's part only: nothing is clicked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // getLaunchIntentForPackage returns null when no activity is declared as launcher, which
        // makes the next line throw.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        save(activity.getWindow().getDecorView(), "1-splash");

        // Holds the dialog already saved so it is not saved again each round; a later, different
        // dialog overwrites the same 2-dialog.png.
        Dialog seen = null;
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != seen && dialog.isShowing()) {
                seen = dialog;
                save(dialog.getWindow().getDecorView(), "2-dialog");
            }
            // peekNextStartedActivity leaves the intent in place, and only the first started
            // activity is reported.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null) {
                System.out.println("started " + next.getComponent().getClassName());
                break;
            }
            Thread.sleep(100);
        }
    }

    private static void save(View view, String name) throws Exception {
        // A zero width means the view was never laid out; it is measured within at most 1280 by
        // 720 pixels and laid out at that size, so a view asking for 2000 pixels of width is drawn
        // 1280 wide.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screens/" + name + ".png");
    }
}
