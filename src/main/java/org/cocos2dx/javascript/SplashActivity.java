/*
 * Runs the splash screen as a sequence of steps, each posted as a message code to a main-looper
 * Handler. The normal path goes from onCreate through GOON and ONREADY, then waits three seconds
 * on a timer thread. ONPRIVACYPOLICY then shows the privacy dialog unless a marker file records an
 * earlier acceptance, and finally the platform is initialized, this activity finishes and
 * AppActivity opens. Side paths request runtime permissions, query the auth server, and run
 * AntiAddictionKit or the real-name dialog; a failed age check ends in a blocking alert that exits
 * the process.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;

import com.antiaddiction.sdk.AntiAddictionKit;
import com.antiaddiction.sdk.AntiAddictionPlatform;
import com.qimiaosenlin.tczc.mmy.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import zero.DeviceIdUtil;

/**
 * Title: SplashActivity
 * Description: 闪屏页面
 */

public class SplashActivity extends Activity implements PrivacyPolicyDialogUtil.OnAlertDialogButtonClickListener {

    /**
     * Total wait in milliseconds used by onReady. It is counted in 100 ms sleeps, so 3000 means 30
     * steps before the privacy step.
     */
    private static final long SPLASHTIME = 3000L;

    /**
     * Set in onCreate and read by the handler, the dialogs and the background threads; it holds
     * the most recently created instance.
     */
    private static SplashActivity splashActivity = null;//instance

    /**
     * Message codes handled by mHandler; each code selects one step of the splash flow.
     */
    public static final int ONREADY = 0;
    public static final int ONPRIVACYPOLICY = 1;

    public static final int CHECKAGE = 2;
    public static final int GOON = 3;
    public static final int ALERTMESSAGE = 4;

    public static final int CHECKAGE2 = 5;

    private static int REQ_PERMISSION_CODE = 1001;
    /**
     * Both permissions must be granted before checkAndRequestPermissions moves on to ONREADY.
     */
    private static final String[] PERMISSIONS = new String[] {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private final String TAG = "[AntiAddiction]";

    public String openId;


    public static SplashActivity getInstance() {
        return splashActivity;
    }

    /**
     * If either permission is missing, both are requested together; otherwise the flow continues
     * with ONREADY.
     */
    private void checkAndRequestPermissions() {
        if (!hasPermission(Manifest.permission.READ_PHONE_STATE)
                || !hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            ActivityCompat.requestPermissions(this, PERMISSIONS, REQ_PERMISSION_CODE);
        } else {
            mHandler.sendEmptyMessage(ONREADY);
        }
    }

    private boolean hasPermission(String permission) {

        return ActivityCompat.checkSelfPermission(this, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        if (requestCode == REQ_PERMISSION_CODE) {
            // Checks again after every answer, so a denial leads to a new request, and the flow
            // reaches ONREADY only once both permissions are granted.
            checkAndRequestPermissions();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }




    /**
     * The handler is bound to the main looper, so every step below runs on the UI thread even when
     * a worker thread sends the message.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public boolean sendMessageAtTime(@NonNull Message msg, long uptimeMillis) {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case ONREADY:
                    onReady();
                    break;
                case ONPRIVACYPOLICY:
                    onPrivacyPolicy();
                    break;
                case CHECKAGE:
                    checkUserAge();
                    break;
                case CHECKAGE2:
                    checkUserAge2();
                    break;
                case GOON:
                    goOn();
                    break;
                // Blocking alert showing the text in msg.obj. The key listener swallows every key
                // and cancel is off, so only the OK button ends it.
                case ALERTMESSAGE: {
                    String message = (String) msg.obj;
                    AlertDialog.Builder builder = new AlertDialog.Builder(splashActivity);
                    builder.setMessage(message)
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener(){
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            // reset clears the stored anti-addiction data, logs
                                            // out and starts checkUserAge again; System.exit then
                                            // ends the process right after.
                                            reset();
                                            System.exit(0);
                                        }});
                    // 屏蔽按键，弹框无法通过返回键关闭
                    builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int i,
                                             KeyEvent keyEvent) {
                            return true;
                        }
                    });
                    builder.setCancelable(false);
                    builder.create().show();
                }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashActivity = this;
        // The open ID is a fixed prefix plus the device ID. It keys the server requests, the
        // AntiAddictionKit user and that user's preference file.
        openId="taptap_and_"+ DeviceIdUtil.getDeviceId(this);
        setContentView(R.layout.splash_senlin);
        // The flow starts at GOON, which posts ONREADY, so the first real step is the timer in
        // onReady.
        mHandler.sendEmptyMessage(GOON);
    }

    public void check(){
        new Thread() {
            public void run() {
                try {
                    // The package name is read through the static instance; chan and openId are
                    // appended without encoding.
                    String urls=GameEnvironment.authServer+"/app/auth/check?package="+SplashActivity.getInstance().getPackageName()+"&chan="+GameEnvironment.channel+"&openId="+openId;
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
                        JSONObject json = new JSONObject(res);
                        int status = json.getInt("Status");
                        Log.i(TAG, "check   status ="+status);

                        // Status 0 lets the player continue; any other status starts the
                        // AntiAddictionKit age check.
                        if(status==0){
                            mHandler.sendEmptyMessage(GOON);
                        }
                        else {
                            mHandler.sendEmptyMessage(CHECKAGE);
                        }
                        return;
                    }
                    // A non-200 reply or any exception also continues with GOON, so a server that
                    // cannot be reached or that answers badly does not stop the game.
                    mHandler.sendEmptyMessage(GOON);
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(GOON);
                }
            }
        }.start();
    }


    private void checkUserAge() {
        // The function config and common options are reset before init, and init registers the
        // callback, which has to happen before the login call below.
        AntiAddictionKit.resetFunctionConfig(true,true,true);
        AntiAddictionKit.getCommonConfig()
                .gusterTime(600)
                .dialogContentTextColor("#00ff00");
        AntiAddictionKit.init(splashActivity, new AntiAddictionKit.AntiAddictionCallback() {

            @Override
            public void onAntiAddictionResult(int code, String msg) {

                Log.i(TAG, "resultCode = " + code + " msg = " + msg);

                // Codes 500, 1000 and 1010 all reread the user type for this open ID: type 4
                // continues, and any other type raises the alert with the weichengnianwaring
                // string. Code 1500 only logs.
                switch (code) {
                    case 500:
                    case 1000:
                        int usertype = AntiAddictionKit.getUserType(openId);
                        Log.i(TAG, "CALLBACK_CODE_LOGIN_SUCCESS usertype  = " + usertype);

                        if (usertype == 4) {
                            goOn();
                        } else {
                            alert(splashActivity
                                    .getResources().getString(R.string.weichengnianwaring));
                        }
                        break;
                    case 1010:
                        int usertype1 = AntiAddictionKit.getUserType(openId);
                        Log.i(TAG, "CALLBACK_CODE_REAL_NAME_SUCCESS usertype  = " + usertype1);
                        if (usertype1 == 4) {
                            goOn();
                        } else {
                            alert(splashActivity
                                    .getResources().getString(R.string.weichengnianwaring));
                        }
                        break;
                    case 1500:
                        Log.i(TAG, "CALLBACK_CODE_USER_TYPE_CHANGED msg = " + msg);
                        Log.i(TAG, "CALLBACK_CODE_USER_TYPE_CHANGED usertype  = " + AntiAddictionKit.getUserType(openId));
                        break;
                }
            }
        });
        // A user who is already of type 4 skips login. Otherwise AntiAddictionKit.login starts the
        // kit's own flow, which answers through the callback above.
        int usertype = AntiAddictionKit.getUserType(openId);
        Log.i(TAG,"usertype  = " +  usertype);
        if (usertype == 4) {
            goOn();
        } else {
            AntiAddictionKit.login(openId, 0);
        }
    }

    private void checkUserAge2() {
        // Real-name dialog path: a server acceptance continues the flow, and any failure message
        // is shown in the alert that exits the process.
        RealNameDialogUtil.openAlertDialog(this,openId,new RealNameDialogUtil.CheckRealNamelistener(){
            @Override
            public void sucess() {
                goOn();
            }

            @Override
            public void fail(String message) {
                alert(message);
            }
        });
    }

    /**
     * Stored data and the login are wiped before checkUserAge runs, so the kit starts fresh for
     * this open ID.
     */
    private void reset() {
        cleanData();
        AntiAddictionKit.logout();
        checkUserAge();
    }

    private void cleanData() {
        // commit clears each store synchronously, so all of them are empty before logout runs; the
        // user store is named per open ID.
        AntiAddictionPlatform.getActivity().getSharedPreferences("USER_INFO" + openId, Context.MODE_PRIVATE).edit().clear().commit();
        AntiAddictionPlatform.getActivity().getSharedPreferences("config_store", Context.MODE_PRIVATE).edit().clear().commit();
        AntiAddictionPlatform.getActivity().getSharedPreferences("region_store", Context.MODE_PRIVATE).edit().clear().commit();
    }

    private void goOn() {
        Log.i(TAG, " GameEnvironment.mPlatform = " + GameEnvironment.mPlatform);
        // Continuing always means ONREADY, that is, the splash timer, whichever check led here.
        mHandler.sendEmptyMessage(ONREADY);
    }


            @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    public void onReady() {
        Log.i(TAG, "onReady !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! ");

        // The wait runs on a worker thread so the UI thread stays free; the finally block sends
        // ONPRIVACYPOLICY even if sleep is interrupted.
        Thread timerThread = new Thread() {
            public void run() {
                long currTime = 0l;
                try {
                    while (currTime < SPLASHTIME) {
                        sleep(100);
                        currTime += 100;
                    }
                } catch (Exception ex) {
                    System.out.println(" ex = " + ex.toString());
                } finally {
                    mHandler.sendEmptyMessage(ONPRIVACYPOLICY);
                }
            }
        };
        timerThread.start();
    }

    public boolean checkQuick() {
        // A non-empty marker file means the privacy policy was accepted on an earlier run.
        String  quickgame  = ToolUtils.readFile("/qmsl3/quickgame.dat");
        Log.i(TAG, "getPre GameEnvironment.QuickGame = " + quickgame);
        if(quickgame !=null && quickgame.length()!=0 && quickgame !="" ){
            return true;
        }
        return  false;
    }

    public void saveQuick() {
        String  quickgame  = ToolUtils.readFile("/qmsl3/quickgame.dat");
        if(quickgame ==null || quickgame.length()==0 || quickgame =="" ){
            Log.i(TAG, "save GameEnvironment.QuickGame ");
            // The marker is written only when it is absent; later runs find it and skip the
            // dialog.
            ToolUtils.saveFile("/qmsl3/quickgame.dat","finished".getBytes());
        }
    }

    public void onPrivacyPolicy() {
        Log.i(TAG, "onPrivacyPolicy");
        // On the first run the dialog is shown and this method stops; privacypolicyConfirm resumes
        // the flow.
        if (!checkQuick()) {
            PrivacyPolicyDialogUtil.openAlertDialog(this, this);
            return;
        }
        endPrivacyPolicy();
        return;
    }




    @Override
    public void privacypolicyConfirm() {
        // Called on the UI thread, runOnUiThread runs the block at once, so the platform is
        // initialized and the next activity requested before the marker is saved.
        endPrivacyPolicy();
        saveQuick();
    }
    @Override
    public void toPrivacypolicyUrl() {
        goPrivacypolicyUrl();

    }

    public void endPrivacyPolicy() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "endPrivacyPolicy");
                // The platform receives the splash activity as its context just before that
                // activity finishes.
                GameEnvironment.mPlatform.init(splashActivity);
                finish();

                Intent i = new Intent();
                // NO_USER_ACTION keeps this switch from counting as a user-initiated leave, and
                // overridePendingTransition(0, 0) removes the transition animation.
                i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                i.setClass(SplashActivity.this, AppActivity.class);
                startActivity(i);
                overridePendingTransition(0, 0);
            }
        });
    }
    /**
     * Opens the policy page in an external viewer through ACTION_VIEW; the privacy dialog stays
     * open behind it.
     */
    public void goPrivacypolicyUrl() {
        Log.i(TAG, "toPrivacypolicyUrl");
        Uri uri = Uri.parse("https://docs.toponad.com/#/zh-cn/android/NetworkAccess/SDK_Policy/sdk_policy_access");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        splashActivity.startActivity(it);
        return;
    }


    public void alert(String msg) {
        // Alerts go through the handler so that callers on worker threads, such as the real-name
        // check, can raise them while the dialog is still built on the main looper.
        Message message = new Message();
        message.what = ALERTMESSAGE;
        message.obj = msg;
        mHandler.sendMessage(message);
    }
}
