package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 替身: 渠道的账号与支付 SDK (无法获得). 只保存 init 传入的 Context; 没有账号服务, 支付永远不会成功.
 */
public class ChannelPlatform implements Platform {

    private static final String TAG = "ChannelPlatform";

    private Context mContext;

    @Override
    public boolean isLogined() {
        return false;
    }

    @Override
    public void preInit(Context context) {
    }

    @Override
    public void init(Context context) {
        mContext = context;
        Log.i(TAG, "init " + context);
    }

    @Override
    public void login() {
    }

    @Override
    public void login(Activity activity, LoginCallbacklistener callback) {
        callback.fail("no channel account service");
    }

    @Override
    public void share() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onResume(Context context) {
    }

    @Override
    public void onPause(Context context) {
    }

    @Override
    public void onDestroy(Context context) {
    }

    @Override
    public void onStop(Context context) {
    }

    @Override
    public void onStart(Context context) {
    }

    @Override
    public void onRestart(Context context) {
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    // 支付永远不会成功
    @Override
    public void pay(String orderInfo) {
        Log.i(TAG, "pay unpaid: " + orderInfo);
    }

    @Override
    public void checkAntiAddiction(Activity activity) {
    }

    @Override
    public void initSDK(Activity activity) {
    }

    @Override
    public void exitPlatform() {
    }

    @Override
    public void enterUserCenter() {
    }

    @Override
    public void loginSucess() {
    }

    @Override
    public void loginFail() {
    }

    @Override
    public void callTapjoyOffers(String userId) {
    }

    @Override
    public void tongji(String appChannel) {
    }

    @Override
    public void showWebViewLogin() {
    }

    @Override
    public void loginCancel() {
    }

    @Override
    public void feedBack() {
    }

    @Override
    public void showBlind() {
    }

    @Override
    public void relogin() {
    }
}
