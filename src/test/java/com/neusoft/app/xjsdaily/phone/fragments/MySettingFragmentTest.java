package com.neusoft.app.xjsdaily.phone.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.activity.TabActivity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.UserLikeXjsNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MySettingFragmentTest extends StandInTest {
    private static final String DATA = "{\"users\":[{\"mobile\":\"13900000001\",\"password\":\"pw1234\",\"nickName\":\"山歌\"}],"
            + "\"routes\":{\"GET api.daily.example/v3/api/otherMaterialList\":"
            + "{\"code\":200,\"data\":{\"materialnumber\":4,\"follownumber\":2,\"fansnumber\":9,\"likes\":31}}}}";

    private TabActivity openMyTab() {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class, new Intent()).setup().get();
        tabs.findViewById(R.id.tab_my).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return tabs;
    }

    private String text(TabActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void myPageShowsTheUsersCountsAndOpensTheMenu() throws Exception {
        startServer(DATA);
        UserInfoXjsEntity me = logIn("13900000001", "pw1234");
        TabActivity tabs = openMyTab();
        waitUntil("the counts", () -> "9".equals(text(tabs, R.id.tv_fans)));
        assertEquals("山歌", text(tabs, R.id.tv_name));
        assertEquals("4", text(tabs, R.id.tv_works));
        assertEquals("2", text(tabs, R.id.tv_attention));
        assertEquals("31", text(tabs, R.id.tv_praise));
        assertEquals(me.getMyCode(), text(tabs, R.id.yqm_tv));
        assertEquals(me.getUserId(), server.requests("/v3/api/otherMaterialList").get(0).param("otheruserid"));
        waitUntil("the invitation state", () -> !server.requests("/v3/api/haveBeenInvited").isEmpty());

        tabs.findViewById(R.id.linearLayout_wdsc).performClick();
        assertEquals(UserLikeXjsNewActivity.class.getName(),
                shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutLoginTheMenuLeadsToTheLoginScreen() throws Exception {
        startServer("{}");
        TabActivity tabs = openMyTab();
        tabs.findViewById(R.id.linearLayout_wdpl).performClick();
        assertEquals(MyLoginActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.requests("/v3/api/profile").size());
    }
}
