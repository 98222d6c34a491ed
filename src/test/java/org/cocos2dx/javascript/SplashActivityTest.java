/*
 * Runs SplashActivity through Robolectric's full setup and follows its two launch paths, chosen by
 * whether qmsl3/quickgame.dat exists in external storage. With the file present, the activity
 * finishes and starts AppActivity without showing any dialog. Without it, the privacy dialog
 * appears; its policy button opens an https link and leaves the dialog up. The confirm button
 * closes the dialog, starts AppActivity and writes the file, after which checkQuick() is true.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.qimiaosenlin.tczc.mmy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    // 闪屏计时线程约 3 秒后才发 ONPRIVACYPOLICY: 轮询主线程直到满足条件
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 100 ms give about 10 s, well past the roughly 3 s splash timer. The loop
        // returns without failing, so the assertions that follow decide the result.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // 已同意过隐私政策 → 闪屏后直接进入 AppActivity, 不弹框
    @Test
    public void launchGoesToAppActivity() throws Exception {
        // Writing the file first makes this run look like a launch where the policy was already
        // accepted.
        ToolUtils.saveFile("/qmsl3/quickgame.dat", "finished".getBytes());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // 首次启动 → 隐私弹框; 政策按钮打开网址; 同意 → 进入 AppActivity 并写下 quickgame.dat
    @Test
    public void firstRunShowsPrivacyDialog() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.goPrivacypolicy).performClick();
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().startsWith("https://"));
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.confromBtn).performClick();
        // Idling runs any work the confirm click posted before the dialog and activity state are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "qmsl3/quickgame.dat").isFile());
        assertTrue(splash.checkQuick());
    }
}
