package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.commons.CrashApplication;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Registration from the login screen: SMS code, password rules, the terms checkbox, and the
 * agreement page.
 */
public class MyRegisterActivityTest extends StandInTest {
    private Application app;

    /**
     * Every controller built through start lands here and is taken down after the test.
     */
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
            // Lifecycle order: pause, stop, destroy. @After runs whether the test passed or
            // failed.
            c.pause().stop().destroy();
        }
    }

    @Before
    public void setUp() throws Exception {
        startServer("{\"users\":[{\"mobile\":\"13907180001\",\"password\":\"enshi2024\",\"nickName\":\"恩施读者\"}]}");
        app = RuntimeEnvironment.getApplication();
        // A static field, so it is set before every test. The registration request must carry it
        // as citycode, as checked below.
        CrashApplication.currentRegionCode = "422802";
    }

    /** MyLoginActivity's "注册" opens this screen. */
    private MyRegisterActivity open() {
        // The login screen also goes through start so it is destroyed as well.
        MyLoginActivity login = start(MyLoginActivity.class, new Intent()).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        return start(MyRegisterActivity.class, next).setup().get();
    }

    private void register(final MyRegisterActivity screen, String phone, String password) throws Exception {
        ((EditText) screen.findViewById(R.id.input_phone)).setText(phone);
        screen.findViewById(R.id.get_checkcode_btn).performClick();
        // The code must exist on the server before it is copied into input_auth.
        waitUntil("the code to be sent", () -> server.state().smsCode(phone) != null);
        ((EditText) screen.findViewById(R.id.input_auth)).setText(server.state().smsCode(phone));
        ((EditText) screen.findViewById(R.id.input_password)).setText(password);
        ((CheckBox) screen.findViewById(R.id.cb)).setChecked(true);
        // The terms box is ticked after the other fields are filled, and the button must be
        // enabled at that point.
        assertTrue("ticking the terms last lets 注册 be tapped", screen.findViewById(R.id.register_Btn).isEnabled());
        screen.findViewById(R.id.register_Btn).performClick();
    }

    @Test
    public void registersWithAnSmsCodeAndIsLoggedIn() throws Exception {
        final MyRegisterActivity screen = open();
        View form = screen.getWindow().getDecorView();
        assertTrue("the form is on screen down to 去登录", heightOnScreen(form, R.id.get_checkcode_btn) > 0
                && heightOnScreen(form, R.id.register_Btn) > 0 && heightOnScreen(form, R.id.txt_goLogin) > 0);
        assertEquals("获取验证码 注册 去登录", ((TextView) screen.findViewById(R.id.get_checkcode_btn)).getText() + " "
                + ((TextView) screen.findViewById(R.id.register_Btn)).getText() + " " + ((TextView) screen.findViewById(R.id.txt_goLogin)).getText());
        // A number not in the seed, so registration can succeed.
        register(screen, "13907180009", "qingjiang9");
        waitUntil("the registration to finish", screen::isFinishing);

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The region set in setUp reaches the first registration request unchanged.
        assertEquals("422802", server.requests("/v3/api/querySendDetailsRegister").get(0).param("citycode"));
        assertEquals("13907180009", UserLogic.getXjsLoginUserInfo(app).getMobile());
        // The new mobile must also be among the server's stored users, not only saved on the
        // device.
        boolean kept = false;
        for (JsonObject u : server.state().users()) {
            kept |= "13907180009".equals(u.get("mobile").getAsString());
        }
        assertTrue(kept);
    }

    @Test
    public void aRegisteredPhoneAShortPasswordAndUncheckedTermsAreRefused() throws Exception {
        final MyRegisterActivity screen = open();
        // This is the seeded number, so the server refuses it as already registered.
        register(screen, "13907180001", "another1");
        waitUntil("the refusal", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // A refused registration leaves nobody logged in.
        assertFalse(UserLogic.isXjsLogin(app));

        ((EditText) screen.findViewById(R.id.input_password)).setText("12345");
        // Five characters is below the six-character minimum.
        screen.findViewById(R.id.register_Btn).performClick();
        assertEquals("密码长度应为6-20位", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.input_password)).setText("123456");
        ((CheckBox) screen.findViewById(R.id.cb)).setChecked(false);
        screen.findViewById(R.id.register_Btn).performClick();
        // Unticked terms are refused even with a valid six-character password.
        assertEquals("请填写手机号、验证码和密码，并同意用户协议", ShadowToast.getTextOfLatestToast());
        // Exactly one request: the refused phone sent one, and the two local refusals after it
        // sent none.
        assertEquals(1, server.requests("/v3/api/querySendDetailsRegister").size());
    }

    @Test
    public void theTermsOpenInTheAgreementPage() {
        MyRegisterActivity screen = open();
        assertTrue("the terms are on screen", heightOnScreen(screen.getWindow().getDecorView(), R.id.tv_clause) > 0
                && heightOnScreen(screen.getWindow().getDecorView(), R.id.tv_policy) > 0);
        assertEquals("《服务条款》", ((TextView) screen.findViewById(R.id.tv_clause)).getText().toString());
        screen.findViewById(R.id.tv_clause).performClick();
        Intent terms = shadowOf(screen).getNextStartedActivity();
        assertEquals(GovWebViewDetailActivity.class.getName(), terms.getComponent().getClassName());
        GovWebViewDetailActivity page = start(GovWebViewDetailActivity.class, terms).setup().get();
        assertEquals("服务条款", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The terms page loads the agreement from the API host, not from a bundled file.
        assertEquals("https://api.app.example/v3/api/use_protocol",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
