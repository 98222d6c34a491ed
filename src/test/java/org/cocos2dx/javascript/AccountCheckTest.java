/*
 * Drives SplashActivity's account and age checks under Robolectric against a local AuthServer on a
 * free port, and observes which handler messages the activity posts. setUp wraps the activity's
 * mHandler so that every message's what is added to seen before the original handler runs it.
 * ONREADY is the one exception: it is recorded but never run. Each test starts a step (check(), a
 * CHECKAGE or CHECKAGE2 message, or a click on the form) and then uses handled() to pump the main
 * looper until the expected message appears.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.antiaddiction.sdk.AntiAddictionKit;
import com.qimiaosenlin.tczc.mmy.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import authserver.AuthServer;

@RunWith(RobolectricTestRunner.class)
public class AccountCheckTest {

    /**
     * Passes IDCardValidateUtils.validate_effective (see IDCardValidateUtilsTest) and is used
     * wherever a test needs an adult identity.
     */
    private static final String ADULT_ID = "110101199001011237";
    /**
     * A thread-safe list of every msg.what the wrapping handler has received, in arrival order. It
     * is cleared before each step, so contains() only reflects messages from that step.
     */
    private final List<Integer> seen = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private SplashActivity splash;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port. Pointing authServer at that port makes
        // check() talk to this server.
        server = AuthServer.start(0);
        GameEnvironment.authServer = "http://127.0.0.1:" + server.getAddress().getPort();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        // The instance is taken before create(), so mHandler can be swapped before onCreate posts
        // anything; the activity must therefore build mHandler at construction.
        splash = controller.get();
        Handler real = splash.mHandler;
        // 记下每条消息再交给原 handler; ONREADY (闪屏计时与隐私步骤) 只记不跑
        splash.mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                seen.add(msg.what);
                if (msg.what != SplashActivity.ONREADY) real.handleMessage(msg);
            }
        };
        // Idling after create() runs whatever onCreate posted. The clear() below then drops those
        // messages so they cannot satisfy a later assertion.
        controller.create();
        shadowOf(Looper.getMainLooper()).idle();
        seen.clear();
        // A nanoTime suffix gives each run a new openId, so neither the server nor stored
        // preferences already know this user.
        splash.openId = "user" + System.nanoTime();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    // 在主线程上轮询, 直到消息 what 被处理或 tries*20ms 过去
    private boolean handled(int what, int tries) throws InterruptedException {
        // With tries 250 this waits up to about 5 s. With tries 25 it waits about 0.5 s, which is
        // used where a test expects a message not to arrive.
        for (int i = 0; i < tries && !seen.contains(what); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return seen.contains(what);
    }

    private static String alertText() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    // 未认证 → 年龄检查; 服务器认证过 → 继续; 服务器不通 → 继续
    @Test
    public void accountCheck() throws Exception {
        // A new openId is not yet known to the server, so check() must route to the age check.
        splash.check();
        assertTrue(handled(SplashActivity.CHECKAGE, 250));

        // Calling the checkid endpoint directly registers this openId with the server as an adult,
        // so the next check() should go straight to GOON without CHECKAGE.
        new URL(GameEnvironment.authServer + "/app/auth/checkid?name=A&id=" + ADULT_ID + "&openId=" + splash.openId).openStream().close();
        seen.clear();
        splash.check();
        assertTrue(handled(SplashActivity.GOON, 250));
        assertFalse(seen.contains(SplashActivity.CHECKAGE));

        // Starting and then stopping a server yields a port with nothing listening. A failed
        // connection must still let the player continue.
        HttpServer gone = AuthServer.start(0);
        gone.stop(0);
        GameEnvironment.authServer = "http://127.0.0.1:" + gone.getAddress().getPort();
        seen.clear();
        splash.check();
        assertTrue(handled(SplashActivity.GOON, 250));
    }

    // 成年人 → 继续; 其他 → 未成年提示
    @Test
    public void ageCheck() throws Exception {
        AntiAddictionKit.init(splash, (code, msg) -> { });
        // Type 4 marks an adult in the stub, which stores it under this openId. init must run
        // first because the stub reads the activity and callback that init sets.
        AntiAddictionKit.login(splash.openId, 4);
        splash.mHandler.sendEmptyMessage(SplashActivity.CHECKAGE);
        assertTrue(handled(SplashActivity.ONREADY, 250));
        assertFalse(seen.contains(SplashActivity.ALERTMESSAGE));

        // The new openId has no stored type, so the stub reports 0 and the splash must show the
        // underage warning.
        splash.openId = "minor" + System.nanoTime();
        splash.mHandler.sendEmptyMessage(SplashActivity.CHECKAGE);
        assertTrue(handled(SplashActivity.ALERTMESSAGE, 250));
        assertEquals(splash.getString(R.string.weichengnianwaring), alertText());
    }

    // 校验不过的号码不发请求; 未成年 → 服务器的提示; 成年 → 继续
    @Test
    public void realName() throws Exception {
        splash.mHandler.sendEmptyMessage(SplashActivity.CHECKAGE2);
        // CHECKAGE2 opens the real-name form. The latest dialog is then that form.
        assertTrue(handled(SplashActivity.CHECKAGE2, 250));
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) form.findViewById(R.id.realnameinput)).setText("张三");
        EditText id = form.findViewById(R.id.realidinput);

        id.setText("110101199001011238"); // 校验码错 (服务器只看出生日期, 发出去就会通过)
        form.findViewById(R.id.realnameBtn).performClick();
        // An invalid ID number must not send a request, so ONREADY must not arrive within the
        // short wait.
        assertFalse(handled(SplashActivity.ONREADY, 25));

        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -10);
        // This gives 17 characters with a birth date ten years back. The loop appends each
        // possible check character and keeps the one validate_effective accepts, so the request
        // reaches the server.
        String minor = "110101" + new SimpleDateFormat("yyyyMMdd").format(born.getTime()) + "123";
        for (char c : "0123456789X".toCharArray()) {
            if (IDCardValidateUtils.validate_effective(minor + c)) id.setText(minor + c);
        }
        form.findViewById(R.id.realnameBtn).performClick();
        assertTrue(handled(SplashActivity.ALERTMESSAGE, 250));
        // The message comes from the server's reply, not from an app string resource.
        assertEquals("未满18周岁，不能进入游戏", alertText());
        assertFalse(seen.contains(SplashActivity.ONREADY));

        id.setText(ADULT_ID);
        // The same form resubmitted with an adult ID must reach ONREADY.
        form.findViewById(R.id.realnameBtn).performClick();
        assertTrue(handled(SplashActivity.ONREADY, 250));
    }
}
