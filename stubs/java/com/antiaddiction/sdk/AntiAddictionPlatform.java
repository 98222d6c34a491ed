// 替身: 防沉迷实名认证 SDK 的平台入口, 只给出 init 时传入的 Activity。
package com.antiaddiction.sdk;

import android.app.Activity;

public class AntiAddictionPlatform {

    static Activity activity;

    public static Activity getActivity() {
        return activity;
    }
}
