/*
 * Seeds the static catalogue and user lists of TapAchievement, then drives UIManager through the
 * sheet, a card's detail dialog, two queued pop toasts and a landscape sheet, saving a PNG of the
 * window after each. Robolectric keeps the main looper paused, so every show or click is followed
 * by idle to run the posted work before a snapshot. ShadowDialog.getLatestDialog is read right
 * after each show or click, which is how first the sheet and then the detail dialog are picked up.
 */
package com.tds.achievement.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tds.achievement.TapAchievement;
import com.tds.achievement.TapAchievementBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The achievements UI on a handful of achievements: the sheet (portrait and landscape), a tap on a
 * card, two pop toasts. Saves a PNG of each under target/achievement-example/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp")
public class AchievementExample {

    /**
     * Derives the description from the title and passes an empty fourth argument and the current
     * time as timestamp; the other arguments go through in constructor order.
     */
    static TapAchievementBean bean(String id, String title, boolean visible, boolean full, int step, int reached, float rarity, int level) {
        return new TapAchievementBean(id, title, "Do the thing called " + title, "", visible, full, step, reached,
                System.currentTimeMillis(), rarity, level);
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task falling due in that span,
     * which is what moves timed dialog and toast work forward.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The view must already have a size, since Bitmap.createBitmap throws on a zero width or
     * height.
     */
    static void save(View window, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFF808080); // stands for the dimmed game behind a dialog
        window.draw(canvas);
        File file = new File("target/achievement-example/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }

    /**
     * Depth-first pre-order search that returns the first view of the type, or null; the
     * instanceof test in the loop condition makes leaf views skip the loop.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void run() throws Exception {
        // Both lists are static, so they are cleared first to keep entries from earlier runs in
        // the same JVM out of the sheet.
        TapAchievement.getLocalAllAchievementList().clear();
        TapAchievement.getLocalUserAchievementList().clear();
        // Six catalogue entries: id 5 is not visible, id 6 has the full flag set, and id 4 needs
        // five steps.
        TapAchievementBean[] all = {
                bean("1", "First steps", true, false, 1, 0, 0.6f, 1),
                bean("2", "Collector", true, false, 1, 0, 0.2f, 2),
                bean("3", "Dragon slayer", true, false, 1, 0, 0.0005f, 4),
                bean("4", "Explorer", true, false, 5, 0, 0.08f, 3),
                bean("5", "Secret", false, false, 1, 0, 0.01f, 3),
                bean("6", "Completionist", true, true, 1, 0, 0.001f, 4)};
        java.util.Collections.addAll(TapAchievement.getLocalAllAchievementList(), all);
        // User progress: ids 1 to 3 reached their single step, Explorer stands at 2 of 5, and ids
        // 5 and 6 have no entry.
        java.util.Collections.addAll(TapAchievement.getLocalUserAchievementList(),
                bean("1", "First steps", true, false, 1, 1, 0.6f, 1),
                bean("2", "Collector", true, false, 1, 1, 0.2f, 2),
                bean("3", "Dragon slayer", true, false, 1, 1, 0.0005f, 4),
                bean("4", "Explorer", true, false, 5, 2, 0.08f, 3));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UIManager.getInstance().showSheet(activity, false);
        idle(100);
        Dialog sheet = ShadowDialog.getLatestDialog();
        save(sheet.getWindow().getDecorView(), "sheet-portrait");

        // Clicking the first card found depth-first opens a detail dialog, which then becomes the
        // latest dialog.
        find(sheet.getWindow().getDecorView(), ListItemView.class).performClick();
        idle(100);
        Dialog detail = ShadowDialog.getLatestDialog();
        save(detail.getWindow().getDecorView(), "detail");
        detail.dismiss();
        sheet.dismiss();

        // The second toast arrives while the first is up, so PopToastManager queues it; the saves
        // after 2100 ms and a further 1500 ms are timed for the first and the second toast, and
        // the last idle runs the remaining toast timers before the landscape part.
        UIManager.getInstance().showPopToast(activity, all[0]);
        UIManager.getInstance().showPopToast(activity, all[2]);
        idle(2100);
        save(activity.getWindow().getDecorView(), "toast-first");
        idle(1500);
        save(activity.getWindow().getDecorView(), "toast-second");
        idle(2000);

        // The landscape qualifiers apply to activities built afterwards, hence a fresh activity
        // for the landscape sheet.
        RuntimeEnvironment.setQualifiers("w760dp-h400dp-land");
        Activity landscape = Robolectric.buildActivity(Activity.class).setup().get();
        UIManager.getInstance().showSheet(landscape, true);
        idle(100);
        save(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "sheet-landscape");
    }
}
