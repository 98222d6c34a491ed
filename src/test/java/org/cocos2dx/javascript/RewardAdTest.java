/*
 * Runs AppActivity under Robolectric with the stub reward ad, and checks each script handed to the
 * JS bridge. The scripts are read back in order from ShadowLog under the bridge's tag. The stub's
 * load posts to the main looper, so each idle() lets a load finish and LOADED be logged.
 * showAndClick opens the stub's dialog and presses one of its buttons, found by its text.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RewardAdTest {

    /**
     * The static rewardAdId is saved here and restored after each test, because
     * loadFailureReachesScripts empties it.
     */
    private final String adId = GameEnvironment.rewardAdId;

    @After
    public void restore() {
        GameEnvironment.rewardAdId = adId;
    }

    private static final String LOADED = "native2ts(\"rewardAdLoaded\",{});";
    private static final String CLOSE_TRUE = "native2ts(\"rewardAdClose\",{\"success\":\"true\"});";
    private static final String CLOSE_FALSE = "native2ts(\"rewardAdClose\",{\"success\":\"false\"});";

    // 第 i 条交给 JS 桥的脚本
    private static String script(int i) {
        return ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).get(i).msg;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void showAndClick(String word) {
        AppActivity.showRewardAd();
        Dialog ad = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        ad.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // The click must have dismissed the ad dialog before the result script is checked.
        assertFalse(ad.isShowing());
    }

    // 加载 → 看完 → success true; 提前关闭 → false; 重新加载中请求播放 → 立即 false, 加载完也不再弹出
    @Test
    public void rewardAdResultsReachScripts() {
        Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        assertEquals(LOADED, script(0));

        showAndClick("看完视频");
        assertEquals(CLOSE_TRUE, script(1));
        idle();
        assertEquals(LOADED, script(2));

        showAndClick("提前关闭");
        assertEquals(CLOSE_FALSE, script(3));
        Dialog closed = ShadowDialog.getLatestDialog();
        // The reload after the early close has not run yet, so the stub is not ready. Its
        // play-failed callback must send CLOSE_FALSE at once.
        AppActivity.showRewardAd();
        assertEquals(CLOSE_FALSE, script(4));
        idle();
        assertEquals(LOADED, script(5));
        // The latest dialog is still the closed one, so finishing the load did not open the ad by
        // itself.
        assertSame(closed, ShadowDialog.getLatestDialog());
    }

    @Test
    public void loadFailureReachesScripts() {
        // With an empty id the stub's load reports failure, which must reach the scripts as
        // rewardAdError.
        GameEnvironment.rewardAdId = "";
        Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        assertEquals("native2ts(\"rewardAdError\",{});", script(0));
    }
}
