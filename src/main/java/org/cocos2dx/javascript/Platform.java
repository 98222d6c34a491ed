/*
 * Declares what a channel platform implementation must provide to the game: initialization, login
 * and logout, payment, sharing, anti-addiction checks, assorted SDK entry points, and hooks named
 * after the Activity lifecycle callbacks. A concrete class has to supply every method, even if
 * only as a no-op.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface Platform {
    boolean isLogined();
    void preInit(Context context);
    /**
     * SplashActivity calls init with itself as the Context right before it finishes and opens the
     * game activity.
     */
    void init(Context context);
    void login();
    void login(Activity activity, LoginCallbacklistener callback);

    void share();

    // 注销登录
    void logout();


    void onCreate(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onDestroy(Context context);

    void onStop(Context context);

    void onStart(Context context);

    void onRestart(Context context);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
    public void pay(String orderInfo) ;
    void checkAntiAddiction(Activity activity);
    void initSDK(Activity activity);
    void exitPlatform();
    void enterUserCenter();
    void loginSucess();
    void loginFail();
    void callTapjoyOffers(String userId);
    void tongji(String appChannel);
    void showWebViewLogin();
    void loginCancel();
    void feedBack();
    void showBlind();
    void relogin();
    /**
     * Result callback for the two-argument login; success and fail each receive a string of info.
     */
    public  interface LoginCallbacklistener{
        public abstract void success(String info);
        public abstract void fail(String info);
    }
}
