// 替身: 防沉迷实名认证 SDK (身份服务) 的本地替代, 只含本工程调用的成员。
// 用户类型按 openId 存于 SharedPreferences "USER_INFO" + openId, 未知用户为 0, 4 为成年人。
package com.antiaddiction.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class AntiAddictionKit {

    public interface AntiAddictionCallback {
        void onAntiAddictionResult(int code, String msg);
    }

    // 登录结果回调码
    private static final int CODE_LOGIN = 500;

    private static final String KEY_USER_TYPE = "userType";
    private static final CommonConfig commonConfig = new CommonConfig();
    private static AntiAddictionCallback callback;

    // 时长与弹框样式设置: 替身没有计时和弹框, 只接受调用
    public static class CommonConfig {
        public CommonConfig gusterTime(int seconds) {
            return this;
        }

        public CommonConfig dialogContentTextColor(String color) {
            return this;
        }
    }

    public static void resetFunctionConfig(boolean option1, boolean option2, boolean option3) {
    }

    public static CommonConfig getCommonConfig() {
        return commonConfig;
    }

    public static void init(Activity activity, AntiAddictionCallback antiAddictionCallback) {
        AntiAddictionPlatform.activity = activity;
        callback = antiAddictionCallback;
    }

    private static SharedPreferences prefs(String userId) {
        return AntiAddictionPlatform.getActivity().getSharedPreferences("USER_INFO" + userId, Context.MODE_PRIVATE);
    }

    public static int getUserType(String userId) {
        return prefs(userId).getInt(KEY_USER_TYPE, 0);
    }

    // 登录: 类型大于 0 时记下该用户类型, 然后回调登录成功
    public static void login(String userId, int userType) {
        if (userType > 0) {
            prefs(userId).edit().putInt(KEY_USER_TYPE, userType).commit();
        }
        callback.onAntiAddictionResult(CODE_LOGIN, "login success: " + userId);
    }

    public static void logout() {
    }
}
