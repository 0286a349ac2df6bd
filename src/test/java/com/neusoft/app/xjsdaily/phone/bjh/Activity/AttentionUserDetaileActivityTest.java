package com.neusoft.app.xjsdaily.phone.bjh.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhUserDtosBean;
import com.neusoft.app.xjsdaily.phone.bjh.UserDaoUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AttentionUserDetaileActivityTest extends StandInTest {

    @Test
    public void showsTheAccountAndFollowsIt() throws Exception {
        // The device id set here is the first path segment of the follow request checked below.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        // The follow route accepts any trailing path. The account's story list comes back empty,
        // so only the header data is tested.
        startServer("{\"routes\":{\"GET news-platform.example/api/bjhFollow/follow/**\":{\"code\":\"0\"},"
                + "\"POST ie.bjd.com.cn/rest/site/api/bjrbbeijinghao/bjhStory/ch-77/2/list/**\":{\"code\":\"0\",\"data\":{\"bjhList\":[]}}}}");
        BjhUserDtosBean account = new Gson().fromJson("{\"uuid\":\"u-77\",\"name\":\"恩施发布\",\"channelUUID\":\"ch-77\","
                + "\"fansNum\":\"12\",\"influence\":\"88\",\"intro\":\"州委宣传部\"}", BjhUserDtosBean.class);
        AttentionUserDetaileActivity page = Robolectric.buildActivity(AttentionUserDetaileActivity.class,
                new Intent().putExtra("BjhUserDtosBean", account)).setup().get();
        assertEquals("恩施发布", ((TextView) page.findViewById(R.id.tv_unit)).getText().toString());
        // fansNum 12 is shown as 关注：12人.
        assertEquals("关注：12人", ((TextView) page.findViewById(R.id.tv_attent_count)).getText().toString());
        final TextView follow = (TextView) page.findViewById(R.id.tv_attention);
        assertEquals("关注", follow.getText().toString());

        assertTrue("the follow entry is on screen with the account's stories", heightOnScreen(page.getWindow().getDecorView(), R.id.rl_attention) > 0
                && heightOnScreen(page.getWindow().getDecorView(), R.id.view_pager) > 0);
        page.findViewById(R.id.rl_attention).performClick();
        waitUntil("the follow to be kept", () -> "已关注".equals(follow.getText().toString()));
        // The path holds the device id, then 匿名用户 because no one logs in here, then the account's
        // uuid.
        assertEquals("/api/bjhFollow/follow/dev42/匿名用户/u-77", server.requests("/api/bjhFollow/follow").get(0).path);
        // The local follow list is keyed by channelUUID, not by uuid.
        assertTrue(new UserDaoUtil(page).selectBjhUserUuid().contains("ch-77"));
    }
}
