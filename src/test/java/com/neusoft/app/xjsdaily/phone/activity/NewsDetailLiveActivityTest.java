package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Drives the live-story screen against a server built from the route table. Requests are then
 * looked up by a fragment of their path.
 */
public class NewsDetailLiveActivityTest extends StandInTest {

    @Test
    public void opensALiveStoryCountingItsLikesAndPageView() throws Exception {
        // Only the content check (code 0, empty data) and the page-view post get fixed answers
        // here.
        startServer("{\"routes\":{"
                + "\"GET 203.0.113.10:9180/rest/site/api/ch1/story/l400/content/check\":{\"code\":0,\"data\":\"\"},"
                + "\"POST 203.0.113.10:9180/rest/site/statistic/collect/pv\":\"ok\"}}");
        Application app = RuntimeEnvironment.getApplication();
        NewsEntity live = new NewsEntity();  // as the legacy lists send a live story (contentType 11)
        live.setStoryId("l400");
        live.setChannelId("ch1");
        live.setColumnId("col9");
        live.setTitle("州运会开幕式直播");
        live.setContentType(11);
        Map<String, Object> props = new HashMap<>();
        props.put("dtlive_url", "http://203.0.113.10/app/dtliveApp1/o400?x=1");
        props.put("dtlive_mode", "2");  // a live video
        props.put("originId", "o400");
        live.setMapProperties(props);
        NewsDetailLiveActivity screen = Robolectric.buildActivity(NewsDetailLiveActivity.class,
                new Intent(app, NewsDetailLiveActivity.class).putExtra("ServiceEntity", live)).setup().get();
        long opened = SystemClock.uptimeMillis();
        // Two taps must add up, not be refused as a repeat like: the second like request carries
        // likecnt 2, and the "已经点过赞了" toast must never show.
        screen.findViewById(R.id.img_zan).performClick();
        screen.findViewById(R.id.img_zan).performClick();
        // Likes go out on a periodic beat, not once per tap. The check below requires at least
        // 5000 ms between opening the screen and the second like request.
        waitUntil("the next heartbeat", () -> server.requests("/articlelike/update/likecnt").size() >= 2);
        assertTrue("it waits the refreshTime given", SystemClock.uptimeMillis() - opened >= 5000);
        assertEquals("with the hearts tapped", "2", server.requests("/articlelike/update/likecnt").get(1).param("likecnt"));
        assertFalse(ShadowToast.showedToast("已经点过赞了"));
        // The player must be whole, not clipped: its visible height must be above zero and equal
        // its laid-out height.
        int shown = heightOnScreen(screen.getWindow().getDecorView(), R.id.videoplayer);
        assertTrue("the live's player is on screen whole", shown > 0 && shown == screen.findViewById(R.id.videoplayer).getHeight());
        View decor = screen.getWindow().getDecorView();
        assertTrue("the comments tab is on screen", heightOnScreen(decor, R.id.live_comment) > 0);
        assertEquals("直播 评论", ((TextView) screen.findViewById(R.id.live)).getText() + " " + ((TextView) screen.findViewById(R.id.live_comment)).getText());
        screen.findViewById(R.id.live_comment).performClick();
        // Page 1 of the pager is the comments page, so tapping the 评论 label must switch to it.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.live_pager)).getCurrentItem());

        screen.findViewById(R.id.tv_writeinput).performClick();
        waitUntil("the comment box", () -> heightOnScreen(decor, R.id.btn_sent) > 0);
        assertEquals("发送", ((Button) screen.findViewById(R.id.btn_sent)).getText().toString());
        ((EditText) screen.findViewById(R.id.edit_comment)).setText("开幕式真精彩");
        screen.findViewById(R.id.btn_sent).performClick();
        waitUntil("the comment", () -> !server.requests("/articlecomment/add").isEmpty());
        assertEquals("l400", server.requests("/articlecomment/add").get(0).param("articleid"));

        // The first like request must name the story as articleid and the device's machine id as
        // uid.
        waitUntil("the like count", () -> !server.requests("/articlelike/update/likecnt").isEmpty());
        assertEquals("l400", server.requests("/articlelike/update/likecnt").get(0).param("articleid"));
        assertEquals(CommonUtil.getMachineId(app), server.requests("/articlelike/update/likecnt").get(0).param("uid"));
        waitUntil("the page view", () -> !server.requests("/statistic/collect/pv").isEmpty());
        // The referer is built from channel, column and story: ch1, col9 and l400 give the path
        // ch1/contentApp/col9/l400.html.
        assertEquals("http://203.0.113.10:9180/ch1/contentApp/col9/l400.html",
                server.requests("/statistic/collect/pv").get(0).param("referer"));

        // A fresh screen for the same story must show a total of 2, so the taps outlive the first
        // screen.
        NewsDetailLiveActivity again = Robolectric.buildActivity(NewsDetailLiveActivity.class,
                new Intent(app, NewsDetailLiveActivity.class).putExtra("ServiceEntity", live)).setup().get();
        TextView total = again.findViewById(R.id.txt_zan);
        waitUntil("the story's total, raised by the hearts", () -> "2".equals(total.getText().toString()));
    }
}
