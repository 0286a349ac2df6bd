package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.callback.IListLaunch;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * The legacy story screen: favourites for a CRM sign-in, and the page URL, counts, likes and the
 * video player for anyone.
 */
public class NewsDetailActivityTest extends StandInTest {

    private NewsDetailActivity open(Application app) {
        return open(app, 0);
    }

    /**
     * The story is built the way the legacy lists send it. contentType picks the layout: 0 by
     * default, 9 for a video story.
     */
    private NewsDetailActivity open(Application app, int contentType) {
        NewsEntity story = new NewsEntity();  // as the legacy lists (CommonListAdapter, LinksFragment) send it
        story.setStoryId("s100");
        story.setChannelId("ch1");
        story.setTitle("州城夜景提升工程完工");
        story.setStoryUrl("http://203.0.113.10:9180/story/s100.html");
        story.setContentType(contentType);
        return Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(app, NewsDetailActivity.class).putExtra("ServiceEntity", story)).setup().get();
    }

    @Test
    public void aSignedInReaderAddsTheStoryToFavourites() throws Exception {
        // The CRM user's uuid, u-77, keys the favourite paths and the stored favourites.
        startServer("{\"crmUsers\":[{\"uuid\":\"u-77\",\"account\":\"xiaoli\",\"password\":\"pw77\"}]}");
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous callback hand back the signed-in user.
        final User[] got = new User[1];
        UserLogic login = new UserLogic();  // the CRM sign-in the legacy screens rely on
        login.setDelegate(new IListLaunch() {
            public void launchData(Object data, Object action, Object extra) {
                got[0] = (User) data;
            }

            public void launchDataError(ErrorInfo errorInfo) {
            }
        });
        Map<String, String> form = new HashMap<>();
        form.put("account", "xiaoli");
        form.put("password", "pw77");
        login.doLogin(form);
        waitUntil("the sign-in", () -> got[0] != null);
        // The sign-in is saved before the screen opens, so the screen starts signed in.
        UserLogic.saveUserLoginStatus(app, got[0]);

        NewsDetailActivity a = open(app);
        // The check path joins the uuid and the story's channel. The tap waits for it so the icon
        // reflects the check.
        waitUntil("the favourite check", () -> !server.requests("/u-77/ch1/favorite/check").isEmpty());
        assertTrue("the favourite icon on screen", heightOnScreen(a.getWindow().getDecorView(), R.id.layout_btn_store) > 0);
        a.findViewById(R.id.layout_btn_store).performClick();
        waitUntil("the favourite", () -> server.state().favourites("u-77").contains("s100"));
        waitUntil("the toast", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void readsALegacyStoryWithItsCountsAndLikesIt() throws Exception {
        startServer("{}");
        Application app = RuntimeEnvironment.getApplication();
        NewsDetailActivity a = open(app);

        String udid = CommonUtil.getMachineId(app);
        WebView web = a.findViewById(R.id.service_webview);
        // Story URL plus "?app=" plus machine id plus ",0". With id abc: .../s100.html?app=abc,0.
        assertEquals("http://203.0.113.10:9180/story/s100.html?app=" + udid + ",0", shadowOf(web).getLastLoadedUrl());
        waitUntil("the counts", () -> !server.requests("/articlelike/likes/count").isEmpty());
        assertEquals("s100", server.requests("/articlelike/likes/count").get(0).param("articleid"));
        assertTrue("the story's title on screen", heightOnScreen(a.getWindow().getDecorView(), R.id.story_title) > 0);
        assertTrue("the page takes the height left", web.getMeasuredHeight() > 0);   // a WebView lays out 0 px high under Robolectric

        assertTrue("the like icon on screen", heightOnScreen(a.getWindow().getDecorView(), R.id.img_zan) > 0);
        a.findViewById(R.id.img_zan).performClick();
        TextView likes = a.findViewById(R.id.txt_zan);
        waitUntil("the like", () -> "1".equals(likes.getText().toString()));
        // The like is stored against the story and this device: larticle:s100:<machine id>.
        assertTrue(server.state().likes().contains("larticle:s100:" + udid));
        // After one like the icon is disabled, so the count cannot climb from repeated taps.
        assertEquals(false, a.findViewById(R.id.img_zan).isEnabled());

        NewsDetailActivity video = open(app, 9);   // a video story: the player takes the head bar's place
        waitUntil("the player", () -> video.findViewById(R.id.videoplayer).getVisibility() == android.view.View.VISIBLE);
        assertTrue("the video player on screen", heightOnScreen(video.getWindow().getDecorView(), R.id.videoplayer) > 0);
    }
}
