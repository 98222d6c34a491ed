package org.cocos2dx.lib;

import android.app.Activity;

/**
 * 替身: Cocos2d-x 引擎的 Activity. 这里没有 GL 界面, GL 线程上的任务交给 UI 线程执行.
 */
public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
