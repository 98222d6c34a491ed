package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * 替身: 广告 SDK 的激励视频. load 在主线程报告加载成功 (广告位 id 为空则失败);
 * show 打开一个全屏的 "广告", 一个按钮看完 (开始、奖励、结束、关闭), 一个提前关闭 (只有关闭).
 */
public class ATRewardVideoAd {

    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * In this stub, loading succeeds after one main-looper post for any non-empty placement id and
     * makes no network request, unlike the ad SDK, which fetches an ad from its servers.
     */
    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onRewardedVideoAdFailed(new AdError("empty placement id"));
                    return;
                }
                ready = true;
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            listener.onRewardedVideoAdPlayFailed(new AdError("ad not ready"), new ATAdInfo());
            return;
        }
        ready = false;
        final ATAdInfo info = new ATAdInfo();
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.DKGRAY);
        TextView title = new TextView(activity);
        title.setText("广告 " + placementId);
        title.setTextColor(Color.WHITE);
        root.addView(title);
        Button watch = new Button(activity);
        watch.setText("看完视频");
        watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onRewardedVideoAdPlayStart(info);
                listener.onReward(info);
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onRewardedVideoAdClosed(info);
            }
        });
        root.addView(watch);
        Button close = new Button(activity);
        close.setText("提前关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onRewardedVideoAdClosed(info);
            }
        });
        root.addView(close);
        dialog.setContentView(root);
        dialog.show();
    }
}
