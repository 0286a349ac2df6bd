package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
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

/**
 * The user signs in with a QQ name already set, so QQ counts as bound from the start.
 */
public class SecurityAccountActivityTest extends StandInTest {
    private Application app;
    private UserInfoXjsEntity user;

    @Before
    public void setUp() throws Exception {
        startServer("{\"users\":[{\"mobile\":\"13907180001\",\"password\":\"enshi2024\",\"nickName\":\"恩施读者\",\"qqName\":\"清江QQ友\"}]}");
        app = RuntimeEnvironment.getApplication();
        user = logIn("13907180001", "enshi2024");
    }

    /**
     * Clears the sign-in results set through setSignInResult so one test's platform answer cannot
     * reach the next test.
     */
    @After
    public void forgetSignIns() {
        UMShareAPI.clearSignInResults();
    }

    @Test
    public void bindsWeiboAndShowsIt() throws Exception {
        Map<String, String> weibo = new HashMap<>();
        weibo.put("accessToken", "wb-at-1");
        weibo.put("idstr", "5600123");
        weibo.put("screen_name", "恩施微博客");
        // The Weibo sign-in answers with this map. idstr is what the bind request sends as the
        // account, and screen_name is the name shown and stored.
        UMShareAPI.setSignInResult(SHARE_MEDIA.SINA, weibo);

        final SecurityAccountActivity screen = Robolectric.buildActivity(SecurityAccountActivity.class).setup().get();
        assertEquals("已登录", ((TextView) screen.findViewById(R.id.account_hint)).getText().toString());
        assertTrue("the weibo entry is on screen", heightOnScreen(screen.getWindow().getDecorView(), R.id.weibo) > 0);
        screen.findViewById(R.id.weibo).performClick();
        waitUntil("the weibo name", () -> "恩施微博客".equals(((TextView) screen.findViewById(R.id.weiboName)).getText().toString()));

        assertEquals("5600123", server.requests("/v3/api/bind_account").get(0).param("account"));
        assertEquals(user.getToken(), server.requests("/v3/api/bind_account").get(0).param("token"));
        assertEquals("恩施微博客", UserLogic.getXjsLoginUserInfo(app).getWeiboName());
        // Weibo is bound now, so a second click must send no second bind request.
        screen.findViewById(R.id.weibo).performClick();
        assertEquals(1, server.requests("/v3/api/bind_account").size());
    }

    @Test
    public void aBoundPlatformIsNotAskedAgainAndARefusedSignInBindsNothing() throws Exception {
        SecurityAccountActivity screen = Robolectric.buildActivity(SecurityAccountActivity.class).setup().get();
        assertEquals("清江QQ友", ((TextView) screen.findViewById(R.id.qqName)).getText().toString());
        // Reset so the count below covers only toasts from the QQ click.
        ShadowToast.reset();
        screen.findViewById(R.id.qq).performClick();
        assertEquals(0, ShadowToast.shownToastCount());

        // No WeChat sign-in result is set, so the sign-in fails: a 授权失败 toast shows and no bind
        // request is sent.
        screen.findViewById(R.id.wechat).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("授权失败"));
        assertEquals("未绑定", ((TextView) screen.findViewById(R.id.wechatName)).getText().toString());
        assertTrue(server.requests("/v3/api/bind_account").isEmpty());
    }
}
