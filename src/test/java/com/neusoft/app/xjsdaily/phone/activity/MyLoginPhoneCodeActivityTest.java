package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MyLoginPhoneCodeActivityTest extends StandInTest {
    private static final String PHONE = "13907180001";

    private Application app;

    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> started = new java.util.ArrayList<>();

    /** Builds and shows a screen; it is destroyed after the test so it leaves no EventBus subscriber behind. */
    private <A extends android.app.Activity> org.robolectric.android.controller.ActivityController<A> start(Class<A> screen, Intent intent) {
        org.robolectric.android.controller.ActivityController<A> c = Robolectric.buildActivity(screen, intent);
        started.add(c);
        return c;
    }

    @org.junit.After
    public void destroyScreens() {
        for (org.robolectric.android.controller.ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    @Before
    public void setUp() throws Exception {
        startServer("{\"users\":[{\"mobile\":\"" + PHONE + "\",\"password\":\"enshi2024\",\"nickName\":\"恩施读者\"}]}");
        app = RuntimeEnvironment.getApplication();
    }

    /** MyLoginActivity's "验证码登录" opens this screen. */
    private MyLoginPhoneCodeActivity open() {
        // Reached as a person does, from the login screen's tv_verify entry.
        MyLoginActivity login = start(MyLoginActivity.class, new Intent()).setup().get();
        login.findViewById(R.id.tv_verify).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        return start(MyLoginPhoneCodeActivity.class, next).setup().get();
    }

    private void askForCode(final MyLoginPhoneCodeActivity screen) throws Exception {
        ((EditText) screen.findViewById(R.id.input_phone)).setText(PHONE);
        screen.findViewById(R.id.get_checkcode_btn).performClick();
        // The disabled button marks that the code was sent and the countdown started.
        waitUntil("the code to be sent", () -> !screen.findViewById(R.id.get_checkcode_btn).isEnabled());
    }

    /**
     * Ticks the terms box each time, so only the code decides the outcome.
     */
    private void logInWith(MyLoginPhoneCodeActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.input_auth)).setText(code);
        ((CheckBox) screen.findViewById(R.id.cb)).setChecked(true);
        screen.findViewById(R.id.register_Btn).performClick();
    }

    @Test
    public void logsInWithTheSmsCode() throws Exception {
        final MyLoginPhoneCodeActivity screen = open();
        android.view.View page = screen.getWindow().getDecorView(), policy = screen.findViewById(R.id.tv_policy);
        layOutAtWindow(page); // and scrolled down to the terms, as a person does
        // With immediate set to true, the parents scroll at once and leave no animation to run.
        policy.requestRectangleOnScreen(new android.graphics.Rect(0, 0, policy.getWidth(), policy.getHeight()), true);
        assertTrue("《隐私政策》 scrolls onto the screen under the back bar", heightOnScreen(page, R.id.tv_policy) > 0
                && heightOnScreen(page, R.id.backBtn) > 0);
        askForCode(screen);
        // The countdown starts at 60 seconds.
        assertEquals("60秒后重新获取", ((TextView) screen.findViewById(R.id.get_checkcode_btn)).getText().toString());
        // The code the server sent to PHONE is typed back.
        logInWith(screen, server.state().smsCode(PHONE));
        waitUntil("the login to finish", screen::isFinishing);

        UserInfoXjsEntity user = UserLogic.getXjsLoginUserInfo(app);
        assertEquals("恩施读者", user.getNickName());
        assertEquals(PHONE, server.requests("/v3/api/querySendDetailsLogin").get(0).param("phoneNumbers"));
        boolean told = false;
        // Any login-success broadcast counts.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            told |= Constant.ACTION_LOGIN_SUCCESS.equals(i.getAction());
        }
        assertEquals(true, told);
    }

    @Test
    public void aWrongCodeIsRefusedAndTheButtonComesBackAfterAMinute() throws Exception {
        final MyLoginPhoneCodeActivity screen = open();
        askForCode(screen);
        String code = server.state().smsCode(PHONE);
        // Uses whichever of 000000 and 111111 differs from the sent code, so the code is always
        // wrong.
        logInWith(screen, code.equals("000000") ? "111111" : "000000");
        waitUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserLogic.isXjsLogin(app));
        assertFalse(screen.isFinishing());

        // 61 seconds runs the 60-second countdown to its end, plus one.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        TextView button = (TextView) screen.findViewById(R.id.get_checkcode_btn);
        assertEquals("获取验证码", button.getText().toString());
        // The button is usable again once the countdown ends.
        assertEquals(true, button.isEnabled());

        assertTrue("the back is on screen", heightOnScreen(screen.getWindow().getDecorView(), R.id.backBtn) > 0);
        screen.findViewById(R.id.backBtn).performClick();
        assertTrue(screen.isFinishing());
    }
}
