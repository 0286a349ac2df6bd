package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ImagePagerActivityTest extends StandInTest {
    /**
     * The content HTML holds two img tags, each with a data-caption that becomes that picture's
     * text. The photographer comes from mapProperties.
     */
    private static final String DATA = "{\"routes\":{"
            + "\"GET 203.0.113.10:9180/rest/site/api/ch1/story/s200/content/check\":{\"code\":0,\"data\":\"\"},"
            + "\"GET 203.0.113.10:9180/rest/site/api/ch1/story/s200/content.json\":{\"code\":0,\"data\":{"
            + "\"storyId\":\"s200\",\"title\":\"大峡谷云海\",\"mapProperties\":{\"photographer\":\"李明\"},"
            + "\"content\":\"<p><img src='https://img.news.example/g/1.jpg' data-caption='清晨的云海'/>"
            + "<img src='https://img.news.example/g/2.jpg' data-caption='一炷香'/></p>\"}}}}";

    @Test
    public void showsAPictureSetWithItsCaptionsAndPhotographer() throws Exception {
        startServer(DATA).shutdown();  // the network is down at first: the set fails and offers its retry
        Application app = RuntimeEnvironment.getApplication();
        NewsEntity set = new NewsEntity();  // as the legacy lists send a picture set (contentType 2)
        set.setStoryId("s200");
        set.setChannelId("ch1");
        set.setTitle("大峡谷云海");
        set.setContentType(2);
        ImagePagerActivity a = Robolectric.buildActivity(ImagePagerActivity.class,
                new Intent(app, ImagePagerActivity.class).putExtra("ServiceEntity", set)).setup().get();
        View screen = a.getWindow().getDecorView();
        waitUntil("the failure shown", () -> a.findViewById(R.id.load_fail).getVisibility() == View.VISIBLE);
        assertTrue("加载失败，点击重试 is on screen", showsText(screen, a.findViewById(R.id.fail_textView), "加载失败，点击重试"));
        // The server comes back before the tap, so the reload started by the retry succeeds.
        startServer(DATA);
        a.findViewById(R.id.load_fail).performClick();
        ViewPager pager = a.findViewById(R.id.image_pager);
        waitUntil("the pictures", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("大峡谷云海", ((TextView) a.findViewById(R.id.image_title)).getText().toString());
        assertEquals("清晨的云海", ((TextView) a.findViewById(R.id.image_desc)).getText().toString());
        // The page number counts from 1 over the two pictures.
        assertEquals("1/2", ((TextView) a.findViewById(R.id.image_page_num)).getText().toString());
        assertEquals("摄影：李明", ((TextView) a.findViewById(R.id.sheying)).getText().toString());
        pager.setCurrentItem(1);
        // The caption follows the current page.
        assertEquals("一炷香", ((TextView) a.findViewById(R.id.image_desc)).getText().toString());

        assertEquals("no failure text over the loaded pictures", 0, heightOnScreen(screen, R.id.fail_textView));
        View caption = a.findViewById(R.id.image_desc);
        assertTrue("the caption scrolls in image_scrollview, on screen under the pager",
                a.findViewById(R.id.image_scrollview).findViewById(R.id.image_desc) == caption && shownHeight(screen, caption) > 0);
        // The pager must show more than half the screen height.
        assertTrue("the pager takes the height left", shownHeight(screen, pager) > screen.getHeight() / 2);
        for (int id : new int[] {R.id.tv_writeinput, R.id.img_zan, R.id.imageView2}) {
            assertTrue("the comment entry, like and favourite icons are on screen", heightOnScreen(screen, id) > 0);
        }
        assertEquals("写评论", ((TextView) a.findViewById(R.id.tv_writeinput)).getText().toString());
        a.findViewById(R.id.tv_writeinput).performClick();
        // The comment entry opens the comment screen rather than typing in place.
        assertEquals(NewsCommentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.img_zan).performClick();
        waitUntil("the like", () -> !server.requests("/articlelike/add").isEmpty());
        // The like is sent with the story id as articleid.
        assertEquals("s200", server.requests("/articlelike/add").get(0).param("articleid"));
    }
}
