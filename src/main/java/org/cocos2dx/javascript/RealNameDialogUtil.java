/*
 * Shows a non-cancelable dialog that asks for a real name and an ID number. It checks the ID
 * locally, then asks the auth server on a background thread whether the pair is accepted and
 * reports the result through a listener. The open ID, the listener and the view references are
 * static fields, and each openAlertDialog call overwrites them, so check always uses whatever the
 * latest dialog registered. Listener callbacks arrive on the worker thread, not on the UI thread.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.qimiaosenlin.tczc.mmy.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Description: 实名认证提示框工具类
 */
public class RealNameDialogUtil {

    static String mopenId;

    static CheckRealNamelistener mlistener;
    public interface CheckRealNamelistener {
        void sucess();
        void fail(String message);

    }



    static EditText name;
    static   EditText id;


    static   Button realnameBtn ;
    /**
     * 显示实名认证弹框
     *
     * @param context Context
     */
    public static void openAlertDialog(Context context,String openId,CheckRealNamelistener listener) {
        mopenId=openId;
        mlistener=listener;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View container = inflater.inflate(R.layout.shimingzhi, null);
        builder.setView(container);
        builder.setCancelable(false);
       realnameBtn = container.findViewById(R.id.realnameBtn);

        name = container.findViewById(R.id.realnameinput);
         id = container.findViewById(R.id.realidinput);


        realnameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               String checkname= name.getText().toString();
                String checkid= id.getText().toString();
               // An ID that fails local validation only logs and returns. No request is sent and
               // the listener is not told, so the dialog stays up for another try.
               if(! IDCardValidateUtils.validate_effective(checkid)){
                   Log.i("xxx","check id error local test");
                   return;
               }

              check(checkname,checkid);

            }
        });
        AlertDialog dialog=builder.create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        // Applies a fixed window size of 1350 by 850 after show. These are raw pixels, not
        // density-independent units.
        dialogWindow.setLayout(1350, 850);
    }
    public static void check(String name,String id){
        new Thread() {
            public void run() {
                try {
                    // The ID and the name are URL-encoded as UTF-8, while the channel and the open
                    // ID are appended as they are.
                    String urls=GameEnvironment.authServer+"/app/auth/checkid?id="+URLEncoder.encode(id, "UTF-8")+"&name="+URLEncoder.encode(name, "UTF-8")+"&chan="+GameEnvironment.channel+"&openId="+mopenId;
                    Log.i("xxx","urls = "+urls);
                    URL url = new URL(urls);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // 设置连接超时为6秒
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(6000);
                    // 不自动跟随重定向
                    conn.setInstanceFollowRedirects(false);
                    conn.connect();

                    // 输入流接收服务器响应,一句句的接受
                    if (conn.getResponseCode() == 200) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        String line = null;
                        StringBuilder sb = new StringBuilder();
                        while ((line = in.readLine()) != null) {
                            sb.append(line + "\n");
                        }
                        //关闭输入流
                        in.close();
                        String res = sb.toString();
                        // The body must be a JSON object with an integer Status. Malformed JSON or
                        // a missing Status throws, and the catch reports e.toString() as the
                        // failure.
                        JSONObject json = new JSONObject(res);
                        int status = json.getInt("Status");
                        // Status 0 means accepted; any other value fails with the server's Message
                        // field.
                        if (status == 0) mlistener.sucess();
                        else mlistener.fail(json.optString("Message"));
                        // Returning here keeps the HTTP-code failure below from also being
                        // reported.
                        return;
                    }
                    mlistener.fail("HTTP " + conn.getResponseCode());
                } catch (Exception e) {
                    mlistener.fail(e.toString());
                }
            }
        }.start();

    }

}
