package org.cocos2dx.lib;

import android.util.Log;

/**
 * 替身: Cocos2d-x 引擎的 JS 桥. 没有 JavaScript 引擎可用, 只把交给它的脚本写进日志.
 */
public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
