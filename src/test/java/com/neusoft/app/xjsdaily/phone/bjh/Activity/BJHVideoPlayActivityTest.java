package com.neusoft.app.xjsdaily.phone.bjh.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.activity.NewsCommentActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BJHNewsEntity;
import com.neusoft.app.xjsdaily.phone.service.NewWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class BJHVideoPlayActivityTest extends StandInTest {

    /**
     * The video URL comes from storyResource.info, and the owning account comes from
     * mapProperties.bjhUser.
     */
    private static BJHNewsEntity video(String id) {
        return new Gson().fromJson("{\"storyId\":\"" + id + "\",\"channelId\":\"bjrbbeijinghao\",\"columnId\":\"ch-77\","
                + "\"title\":\"土家摆手舞\",\"contentType\":9,\"storyResource\":{\"info\":\"https://v.news.example/" + id + ".mp4\"},"
                + "\"mapProperties\":{\"bjhUser\":{\"uuid\":\"u-77\",\"name\":\"恩施发布\",\"channelUUID\":\"ch-77\"}}}", BJHNewsEntity.class);
    }

    @Test
    public void aLiveVideoGoesToThePlayerAndAMovedOneToItsNewPage() throws Exception {
        // The content check decides the path. Code "0" lets v1 play. Code "1001" sends v2 to the
        // URL in data.
        startServer("{\"crmUsers\":[{\"uuid\":\"c-9\",\"account\":\"恩施网友\",\"password\":\"pw9\"}],\"routes\":{"
                + "\"GET 203.0.113.10:9180/rest/site/api/bjrbbeijinghao/story/v1/content/check\":{\"code\":\"0\",\"data\":\"true\"},"
                + "\"GET 203.0.113.10:9180/rest/site/api/bjrbbeijinghao/story/v2/content/check\":{\"code\":\"1001\",\"data\":\"https://news.example/moved/v2.html\"},"
                + "\"GET portal.example/api/neusoft/channelUUID/ch-77\":{\"data\":{\"uuid\":\"u-77\",\"name\":\"恩施发布\",\"channelUUID\":\"ch-77\"}}}}");
        legacyLogIn("恩施网友", "pw9");
        final BJHVideoPlayActivity live = Robolectric.buildActivity(BJHVideoPlayActivity.class,
                new Intent().putExtra("ServiceEntity", video("v1"))).setup().get();
        final JCVideoPlayerStandard player = (JCVideoPlayerStandard) live.findViewById(R.id.videoplayer);
        // The player's url is set only after the content check returns.
        waitUntil("the player", () -> player.url != null);
        assertEquals("https://v.news.example/v1.mp4", player.url);
        assertTrue("the player and its comment entry are on screen", heightOnScreen(live.getWindow().getDecorView(), R.id.videoplayer) > 0
                && heightOnScreen(live.getWindow().getDecorView(), R.id.ll_input) > 0);
        final View screen = live.getWindow().getDecorView();
        assertTrue("the sound switch is on screen", heightOnScreen(screen, R.id.layout_btn_voice) > 0);
        // Tapping the comment entry opens the comment box with 取消 and 发送.
        live.findViewById(R.id.ll_input).performClick();
        waitUntil("the comment box", () -> heightOnScreen(screen, R.id.btn_sent) > 0 && heightOnScreen(screen, R.id.btn_cancle) > 0);
        assertEquals("取消 发送", ((Button) live.findViewById(R.id.btn_cancle)).getText() + " " + ((Button) live.findViewById(R.id.btn_sent)).getText());
        View send = live.findViewById(R.id.btn_sent);
        // Equal heights mean 发送 is not clipped by the screen edge or the keyboard area.
        assertEquals("the whole of 发送 is on screen", send.getHeight(), shownHeight(screen, send));
        ((EditText) live.findViewById(R.id.edit_comment)).setText("跳得真好");
        live.findViewById(R.id.btn_sent).performClick();
        waitUntil("the comment", () -> !server.requests("/comment/rest/articlecomment/add").isEmpty());
        // The comment is filed under the video's storyId.
        assertEquals("v1", server.requests("/comment/rest/articlecomment/add").get(0).param("articleid"));
        live.findViewById(R.id.img_comment).performClick(); // the video's comments name who wrote them
        NewsCommentActivity comments = Robolectric.buildActivity(NewsCommentActivity.class, shadowOf(live).getNextStartedActivity()).setup().get();
        // Unwrapping the HeaderViewListAdapter keeps list headers out of the count.
        ListAdapter list = ((HeaderViewListAdapter) ((ListView) comments.findViewById(R.id.lv_comment)).getAdapter()).getWrappedAdapter();
        waitUntil("the video's comments", () -> list.getCount() == 1);
        assertEquals("恩施网友", ((TextView) list.getView(0, null, null).findViewById(R.id.tv_name)).getText().toString());

        final BJHVideoPlayActivity moved = Robolectric.buildActivity(BJHVideoPlayActivity.class,
                new Intent().putExtra("ServiceEntity", video("v2"))).setup().get();
        // peek leaves the intent in place, so getNextStartedActivity can still take it.
        waitUntil("the moved page", () -> shadowOf(moved).peekNextStartedActivity() != null);
        Intent page = shadowOf(moved).getNextStartedActivity();
        assertEquals(NewWebActivity.class.getName(), page.getComponent().getClassName());
        // The moved page opens in NewWebActivity at the URL the check returned.
        assertEquals("https://news.example/moved/v2.html", page.getStringExtra("storyUrl"));
    }
}
