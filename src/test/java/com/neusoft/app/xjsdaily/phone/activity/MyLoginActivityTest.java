package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class MyLoginActivityTest extends StandInTest {
    private static final String DATA = "{\"users\":[{\"mobile\":\"13907180001\",\"password\":\"enshi2024\",\"nickName\":\"恩施读者\"}]}";

    private Application app;

    /**
     * Every screen built in a test, so each can be torn down afterwards.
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
            // Steps down in lifecycle order from the resumed state that setup() left.
            c.pause().stop().destroy();
        }
    }

    @Before
    public void setUp() throws Exception {
        startServer(DATA);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void forgetSignIns() {
        // Sign-in results set for one test would otherwise still be answered in the next one.
        UMShareAPI.clearSignInResults();
    }

    private MyLoginActivity open() {
        // The newsid extra is expected back on the login-success broadcast.
        return start(MyLoginActivity.class, new Intent().putExtra("newsid", "a1001")).setup().get();
    }

    /**
     * Always ticks the terms box. The unticked-box case clicks loginBtn itself.
     */
    private void type(MyLoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.input_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
        login.findViewById(R.id.loginBtn).performClick();
    }

    /**
     * Returns the first broadcast with the action, or null when none was sent.
     */
    private Intent broadcast(String action) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void logsInWithPhoneAndPasswordAndKeepsTheUser() throws Exception {
        final MyLoginActivity login = open();
        type(login, "13907180001", "enshi2024");
        waitUntil("the login to finish", login::isFinishing);

        // The password goes to the server as a plain form parameter.
        assertEquals("enshi2024", server.requests("/v3/api/login").get(0).param("password"));
        UserInfoXjsEntity user = UserLogic.getXjsLoginUserInfo(app);
        assertEquals("恩施读者", user.getNickName());
        assertEquals("13907180001", user.getMobile());
        assertFalse(user.getToken().isEmpty());
        assertEquals("a1001", broadcast(Constant.ACTION_LOGIN_SUCCESS).getStringExtra("newsid"));
        // The default is 0, so a missing type extra fails the assertion.
        assertEquals(1, broadcast("refreshData").getIntExtra("type", 0));
    }

    @Test
    public void wrongPasswordBadPhoneAndUncheckedTermsAreRefused() throws Exception {
        final MyLoginActivity login = open();
        type(login, "13907180001", "wrong-pass");
        waitUntil("the refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserLogic.isXjsLogin(app));
        assertFalse(login.isFinishing());

        // Ten digits starting with 2. This is refused with no request made, as the count below
        // shows.
        type(login, "2390718000", "enshi2024");
        assertEquals(app.getString(R.string.login_tel_input_error), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.input_phone)).setText("13907180001");
        ((CheckBox) login.findViewById(R.id.cb)).setChecked(false);
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals(app.getString(R.string.checkbox_hint), ShadowToast.getTextOfLatestToast());
        // Only the first, wrong-password attempt reached the server.
        assertEquals(1, server.requests("/v3/api/login").size());
    }

    @Test
    public void thirdPartySignInIsAskedForAndItsRefusalShown() throws Exception {
        MyLoginActivity login = open();
        for (int entry : new int[] {R.id.imageView_wx, R.id.imageView_qq, R.id.imageView_wb}) {
            assertTrue("the social login entry is on screen", heightOnScreen(login.getWindow().getDecorView(), entry) > 0);
        }
        ((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
        // No sign-in result is set for QQ here, so the sign-in fails before any login_three
        // request.
        login.findViewById(R.id.imageView_qq).performClick();
        // The refusal text starts with the um_wx_oauth_error string even for QQ, and the platform
        // name is in it too.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.um_wx_oauth_error)));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("QQ"));
        assertTrue(server.requests("/v3/api/login_three").isEmpty());
        assertFalse(UserLogic.isXjsLogin(app));
    }

    @Test
    public void weChatSignInWithoutAPhoneGoesOnToBindOne() throws Exception {
        Map<String, String> wx = new HashMap<>();
        wx.put("access_token", "wx-at-1");
        wx.put("openid", "wx-openid-1");
        wx.put("unionid", "wx-union-1");
        wx.put("screen_name", "山城微信客");
        wx.put("iconurl", "https://img.news.example/u/wx1.png");
        // Holds no phone number. The flow is expected to continue to the bind-phone screen.
        UMShareAPI.setSignInResult(SHARE_MEDIA.WEIXIN, wx);

        final MyLoginActivity login = open();
        ((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
        login.findViewById(R.id.imageView_wx).performClick();
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps the one it
        // found.
        waitUntil("the bind-phone screen", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        // The openid, not the unionid, is sent as id.
        assertEquals("wechat", server.requests("/v3/api/login_three").get(0).param("type"));
        assertEquals("wx-openid-1", server.requests("/v3/api/login_three").get(0).param("id"));
        assertEquals(BingPhoneXjsActivity.class.getName(), next[0].getComponent().getClassName());
        // The user is kept locally before a phone is bound.
        assertEquals("山城微信客", UserLogic.getXjsLoginUserInfo(app).getNickName());

        final BingPhoneXjsActivity bind = start(BingPhoneXjsActivity.class, next[0]).setup().get();
        assertTrue("the form is on screen", heightOnScreen(bind.getWindow().getDecorView(), R.id.btn_next) > 0);
        assertEquals("获取验证码", ((TextView) bind.findViewById(R.id.tv_send_ver)).getText().toString());
        assertEquals("绑定", ((TextView) bind.findViewById(R.id.btn_next)).getText().toString());
        ((EditText) bind.findViewById(R.id.et_tel)).setText("13907180002");
        bind.findViewById(R.id.tv_send_ver).performClick();
        waitUntil("an SMS code", () -> server.state().smsCode("13907180002") != null);
        ((EditText) bind.findViewById(R.id.et_ver)).setText(server.state().smsCode("13907180002"));
        bind.findViewById(R.id.btn_next).performClick();
        waitUntil("the binding and the login to finish", () -> bind.isFinishing() && login.isFinishing());

        assertEquals("13907180002", UserLogic.getXjsLoginUserInfo(app).getMobile());
        // The bind request carries the token of the stored third-party login.
        assertEquals(UserLogic.getXjsLoginUserInfo(app).getToken(),
                server.requests("/v3/api/querySendDetailsBandmobile").get(0).param("token"));
        assertEquals("a1001", broadcast(Constant.ACTION_LOGIN_SUCCESS).getStringExtra("newsid"));
    }

    @Test
    public void leavingTheBindScreenUndoesTheThirdPartyLogin() throws Exception {
        Map<String, String> qq = new HashMap<>();
        qq.put("access_token", "qq-at-1");
        qq.put("openid", "qq-openid-1");
        qq.put("screen_name", "清江QQ友");
        UMShareAPI.setSignInResult(SHARE_MEDIA.QQ, qq);

        final MyLoginActivity login = open();
        ((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
        login.findViewById(R.id.imageView_qq).performClick();
        final Intent[] next = new Intent[1];
        waitUntil("the bind-phone screen", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        // A QQ login is already kept at this point, before any phone is bound.
        assertTrue(UserLogic.isXjsLogin(app));

        BingPhoneXjsActivity bind = start(BingPhoneXjsActivity.class, next[0]).setup().get();
        bind.findViewById(R.id.backBtn).performClick();
        assertTrue(bind.isFinishing());
        // Leaving with back clears the kept user again.
        assertNull(UserLogic.getXjsLoginUserInfo(app));
    }
}
