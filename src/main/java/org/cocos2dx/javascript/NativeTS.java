/*
 * Turns an event name and flat key/value strings into the script call native2ts("event", {...})
 * and evaluates it through the Cocos bridge on the GL thread.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 把原生事件发给游戏脚本 (JS 全局函数 native2ts(event, data))
 */
public class NativeTS {

    public static void native2ts(String event) {
        // With no pairs the data argument is the empty object {}.
        native2ts(event, new String[0]);
    }

    // keyValues: key, value, key, value...
    public static void native2ts(String event, String[] keyValues) {
        JSONObject data = new JSONObject();
        try {
            // Reads pairs two at a time, so an odd trailing key is dropped and a repeated key
            // keeps its last value.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                data.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            Log.e("NativeTS", "native2ts " + event, e);
        }
        // JSONObject.quote turns the event into a quoted, escaped string literal.
        final String script = "native2ts(" + JSONObject.quote(event) + "," + data + ");";
        AppActivity.appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }
}
