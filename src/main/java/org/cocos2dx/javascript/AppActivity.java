/*
 * Cocos game activity that stores itself in appActivity and creates the reward ad container from
 * GameEnvironment.rewardAdId when created.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Description: 游戏主页面
 */
public class AppActivity extends Cocos2dxActivity {

    public static AppActivity appActivity;

    private static RewardAdContainer rewardAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appActivity = this;
        rewardAdContainer = new RewardAdContainer(GameEnvironment.rewardAdId);
    }

    // 供游戏脚本通过 JS 桥调用: 在 UI 线程播放激励视频
    public static void showRewardAd() {
        // Requires onCreate to have run, since appActivity is null until then; show itself runs on
        // the UI thread.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardAdContainer.show();
            }
        });
    }
}
