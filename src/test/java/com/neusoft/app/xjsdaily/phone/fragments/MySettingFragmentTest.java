package com.neusoft.app.xjsdaily.phone.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.activity.CertificateActivity;
import com.neusoft.app.xjsdaily.phone.activity.FollowAndFansActivity;
import com.neusoft.app.xjsdaily.phone.activity.InvitationCodeActivity;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.activity.MySubscriptionXjsActivity;
import com.neusoft.app.xjsdaily.phone.activity.MyXjsMessageMainActivity;
import com.neusoft.app.xjsdaily.phone.activity.ProductProposalActivity;
import com.neusoft.app.xjsdaily.phone.activity.SettingsActivity;
import com.neusoft.app.xjsdaily.phone.activity.SignActivity;
import com.neusoft.app.xjsdaily.phone.activity.TabActivity;
import com.neusoft.app.xjsdaily.phone.activity.UserAllCommentXjsNewActivity;
import com.neusoft.app.xjsdaily.phone.activity.UserAllHistoryXjsNewActivity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.UserDataXjsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.UserLikeXjsNewActivity;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Test;
import org.robolectric.Robolectric;

import okhttp3.Call;

/**
 * Covers the My tab: the logged-in user's counts and menu targets, and the login screen in their
 * place when nobody is logged in.
 */
public class MySettingFragmentTest extends StandInTest {
    private static final String DATA = "{\"users\":[{\"id\":\"u1\",\"mobile\":\"13900000001\",\"password\":\"pw1234\",\"nickName\":\"山歌\"},"
            + "{\"id\":\"u2\",\"mobile\":\"13900000002\",\"password\":\"pw1234\"},{\"id\":\"u3\",\"mobile\":\"13900000003\",\"password\":\"pw1234\"}],"
            + "\"materials\":{\"u1\":[{\"id\":\"v1\",\"video_name\":\"女儿会\"},{\"id\":\"v2\",\"video_name\":\"摆手舞\"}]}}";

    /** What other clients do: a GET or form POST to the v3 API with the user's token. */
    private void call(boolean post, String path, UserInfoXjsEntity who, String... params) throws Exception {
        // A one-element array, because the anonymous callback can only change a final local
        // through its contents.
        boolean[] done = new boolean[1];
        java.util.Map<String, String> form = new java.util.HashMap<>();
        // The token goes in first, so a "token" pair in params replaces it.
        form.put("token", who.getToken());
        // params are name/value pairs. An odd count throws on the last name.
        for (int i = 0; i < params.length; i += 2) {
            form.put(params[i], params[i + 1]);
        }
        String url = "https://api.news.example/v3/api/" + path;
        (post ? OkHttpUtils.post().url(url).params(form).build() : OkHttpUtils.get().url(url).params(form).build())
                .execute(new StringCallback() {
                    public void onError(Call call, Exception e, int id) {
                        done[0] = true;
                    }

                    public void onResponse(String response, int id) {
                        done[0] = true;
                    }
                });
        // Either outcome ends the wait, so an error answer is not reported here. Only a later
        // assertion shows it.
        waitUntil(path, () -> done[0]);
    }

    private TabActivity openMyTab() {
        // The looper is idled after the tap so the My fragment's views exist before anything is
        // read.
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
        // Expected counts: u1 follows u2 (attention 1); u2 and u3 follow u1 (fans 2). Praise on
        // u1's works is v1 twice plus v2 once, giving 3. Works are v1 and v2, giving 2.
        call(false, "followMember/1", me, "otheruserid", "u2");
        for (String fan : new String[] {"13900000002", "13900000003"}) {
            UserInfoXjsEntity other = logIn(fan, "pw1234");
            call(false, "followMember/1", other, "otheruserid", "u1");
            call(true, "praise/v1", other, "praise", "1", "type", "1");
        }
        call(true, "praise/v2", me, "praise", "1", "type", "1");
        call(true, "praise/a9", me, "praise", "1", "type", "1"); // not one of my works
        // The fans logged in after u1, so u1 logs in again before the tab opens to make the page
        // show u1.
        me = logIn("13900000001", "pw1234");
        TabActivity tabs = openMyTab();
        // The counts arrive asynchronously. Once fans reads 2 the other fields are read without
        // waiting.
        waitUntil("the counts", () -> "2".equals(text(tabs, R.id.tv_fans)));
        assertEquals("山歌", text(tabs, R.id.tv_name));
        assertEquals("2", text(tabs, R.id.tv_works));
        assertEquals("1", text(tabs, R.id.tv_attention));
        assertEquals("3", text(tabs, R.id.tv_praise));
        assertEquals(me.getMyCode(), text(tabs, R.id.yqm_tv));
        // The works list is asked for with the logged-in user's own id as otheruserid.
        assertEquals(me.getUserId(), server.requests("/v3/api/otherMaterialList").get(0).param("otheruserid"));
        waitUntil("the invitation state", () -> !server.requests("/v3/api/haveBeenInvited").isEmpty());

        View screen = tabs.getWindow().getDecorView();
        for (int id : new int[] {R.id.tv_name, R.id.tv_works, R.id.tv_attention, R.id.tv_fans, R.id.tv_praise, R.id.iv_scan}) {
            assertTrue(screen.getResources().getResourceEntryName(id), heightOnScreen(screen, id) > 0);
        }
        Object[][] menu = {{R.id.iv_wodo, UserDataXjsActivity.class}, {R.id.iv_signin, SignActivity.class}, {R.id.linearLayout_wdsc, UserLikeXjsNewActivity.class},
                {R.id.linearLayout_gz, FollowAndFansActivity.class}, {R.id.linearLayout_wdgz, MySubscriptionXjsActivity.class},
                {R.id.linearLayout_wdxx, MyXjsMessageMainActivity.class}, {R.id.linearLayout_wdpl, UserAllCommentXjsNewActivity.class},
                {R.id.linearLayout_wdzs, CertificateActivity.class}, {R.id.linearLayout_cpjy, ProductProposalActivity.class},
                {R.id.linearLayout_yqm, InvitationCodeActivity.class}, {R.id.linearLayout_wdls, UserAllHistoryXjsNewActivity.class},
                {R.id.layout_setting, SettingsActivity.class}};
        for (Object[] entry : menu) {
            int id = (Integer) entry[0];
            assertTrue(screen.getResources().getResourceEntryName(id), heightOnScreen(screen, id) > 0);
            Thread.sleep(1100); // the tab ignores a second tap within a second
            tabs.findViewById(id).performClick();
            Intent started = shadowOf(tabs).getNextStartedActivity();
            // A missing start compares as null, so the failure names the expected activity instead
            // of throwing a NullPointerException.
            assertEquals(((Class<?>) entry[1]).getName(), started == null ? null : started.getComponent().getClassName());
        }
    }

    @Test
    public void withoutLoginTheMenuLeadsToTheLoginScreen() throws Exception {
        startServer("{}");
        TabActivity tabs = openMyTab();
        tabs.findViewById(R.id.linearLayout_wdpl).performClick();
        assertEquals(MyLoginActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(1100);   // not a double tap
        tabs.findViewById(R.id.linearLayout_yqm).performClick();   // 邀请码
        assertEquals(MyLoginActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        // Without a login the page never asks for a profile.
        assertEquals(0, server.requests("/v3/api/profile").size());
    }
}
