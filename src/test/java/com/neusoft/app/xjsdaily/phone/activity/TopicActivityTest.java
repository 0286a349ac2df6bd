package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class TopicActivityTest extends StandInTest {
    /**
     * Each route key is a method plus host and path, and its value is the reply body. Topic sp1
     * has 2 listed stories plus the 8 from storiesOfEachStyle, which gives the 10 titles awaited
     * below. Topic sp2 has 3 stories under each of its 2 sub-topics, which gives the 6 awaited
     * below.
     */
    private static final String DATA = "{\"routes\":{"
            + "\"GET 203.0.113.10:9180/rest/site/api/ch1/story/t300/content/check\":{\"code\":0,\"data\":\"\"},"
            + "\"GET 203.0.113.10:9180/rest/site/api/ch1/story/special/sp1/pinned/list/blank/lc/0.json\":{\"code\":0,\"data\":{"
            + "\"name\":\"两会专题\",\"comment\":\"聚焦州两会\",\"imgUrl\":\"https://img.news.example/t/banner.jpg\","
            + "\"appStoryDSList\":[{\"storyId\":\"s301\",\"title\":\"政府工作报告解读\",\"contentType\":0},"
            + "{\"storyId\":\"s302\",\"title\":\"代表委员热议\",\"contentType\":0}" + storiesOfEachStyle() + "]}},"
            + "\"GET 203.0.113.10:9180/rest/site/api/ch1/story/t301/content/check\":{\"code\":0,\"data\":\"\"},"
            + "\"GET 203.0.113.10:9180/rest/site/api/ch1/story/special/sp2/pinned/list/blank/lc/0.json\":{\"code\":0,\"data\":{"
            + "\"name\":\"乡村振兴\",\"comment\":\"产业与生态\",\"imgUrl\":\"https://img.news.example/t/banner2.jpg\","
            + "\"subSpecials\":[{\"columnId\":\"c1\",\"name\":\"产业\"},{\"columnId\":\"c2\",\"name\":\"生态\"}],"
            + "\"subSpecialsStories\":{\"c1\":[{\"storyId\":\"s311\",\"title\":\"硒茶产业园开园\"},{\"storyId\":\"s312\",\"title\":\"小水果大产业\"},"
            + "{\"storyId\":\"s313\",\"title\":\"电商进村\"}],\"c2\":[{\"storyId\":\"s321\",\"title\":\"清江水清了\"},"
            + "{\"storyId\":\"s322\",\"title\":\"退耕还林二十年\"},{\"storyId\":\"s323\",\"title\":\"候鸟回来了\"}]}}},"
            + "\"POST 203.0.113.10:9180/rest/site/statistic/collect/pv\":\"ok\"}}";

    @Test
    public void showsATopicsStoriesAndCountsItsPageView() throws Exception {
        startServer(DATA);
        // This only runs create(), so the fail band can be checked while nothing has loaded yet,
        // before start and resume.
        ActivityController<TopicActivity> opening = Robolectric.buildActivity(TopicActivity.class, topicIntent("t300", "sp1")).create();
        View screen = opening.get().getWindow().getDecorView();
        // While loading, the fail band must take no height at all, not merely be covered.
        assertEquals("no fail band while the topic loads", 0, heightOnScreen(screen, R.id.load_fail));
        TopicActivity a = opening.start().postCreate(null).resume().visible().get();
        ListView list = a.findViewById(R.id.topic_listview);
        // 10 is the 2 stories named in DATA plus one story for each of the 8 styles.
        waitUntil("the topic's stories", () -> titles(list.getAdapter()).size() == 10);
        assertEquals("政府工作报告解读", titles(list.getAdapter()).get(0));
        View titleBar = (View) a.findViewById(R.id.btn_return).getParent();
        // Screen positions are only meaningful after a layout pass at the window's size.
        layOutAtWindow(screen);
        assertEquals("the stories start right under the title bar, no band above them", bottomOnScreen(titleBar), topOnScreen(list));
        // Every row type, including styles 7 and 9, has to build and draw without throwing.
        drawsEveryRow(list);
        View picture = (View) a.findViewById(R.id.topic_image).getParent();
        // The picture's parent sits inside the header, so its bottom must equal the header's full
        // height.
        assertEquals("the topic's header ends with its picture, no empty band under it", picture.getBottom(), ((View) picture.getParent()).getHeight());
        assertEquals("两会专题", ((TextView) a.findViewById(R.id.topic_title)).getText().toString());
        assertTrue("the back and share entries are on screen", heightOnScreen(screen, R.id.btn_return) > 0 && heightOnScreen(screen, R.id.layout_btn_share) > 0);
        assertEquals("返回", ((Button) a.findViewById(R.id.btn_return)).getText().toString());
        a.findViewById(R.id.layout_btn_share).performClick();
        assertTrue("the share panel", ShadowDialog.getLatestDialog().findViewById(R.id.copy_url_LinearLayout) != null);
        // The page view is posted off the main flow, so the test polls for it. The referer is the
        // storyUrl set in topicIntent.
        waitUntil("the page view", () -> !server.requests("/statistic/collect/pv").isEmpty());
        assertEquals("http://203.0.113.10:9180/topic/t300.html",
                server.requests("/statistic/collect/pv").get(0).param("referer"));

        // a topic of sub-topics: the strip of their names lies hidden over the list until it scrolls past the header
        TopicActivity subs = Robolectric.buildActivity(TopicActivity.class, topicIntent("t301", "sp2")).setup().get();
        ListView subList = subs.findViewById(R.id.topic_listview);
        waitUntil("the sub-topics' stories", () -> titles(subList.getAdapter()).size() == 6);
        View subScreen = subs.getWindow().getDecorView(), strip = subs.findViewById(R.id.sub_column_listview);
        layOutAtWindow(subScreen);
        assertEquals("the strip hides while the header shows", 0, shownHeight(subScreen, strip));
        // The header is the picture's grandparent, so scrolling by its height moves it fully off
        // the list.
        subList.scrollListBy(((View) subs.findViewById(R.id.topic_image).getParent().getParent()).getHeight());  // past the topic's header
        layOutAtWindow(subScreen);
        assertTrue("scrolled past the header, the strip of the 2 sub-topics shows over the top of the list", shownHeight(subScreen, strip) > 0
                && topOnScreen(strip) == topOnScreen(subList) && ((android.widget.AdapterView<?>) strip).getAdapter().getCount() == 2);
        assertTrue("the strip covers the rows under it with its own background", strip.getBackground() != null
                && strip.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE);
        tap(subScreen, find(strip, "生态"));  // a touch on a sub-topic's name takes the list to its stories
        // 110 repeats the activity's constant, so it must change whenever that constant changes.
        waitUntil("生态's first story brought to 110 px (TopicActivity's TOP_DISTANCE) from the list's top", () -> {
            layOutAtWindow(subScreen);
            // ListView children cover only the visible rows. The child index is therefore the
            // adapter index plus header rows, minus the first visible position. The result is null
            // if the row is off screen.
            View row = subList.getChildAt(titles(subList.getAdapter()).indexOf("清江水清了") + subList.getHeaderViewsCount() - subList.getFirstVisiblePosition());
            return row != null && row.getTop() == 110;
        });
    }

    @Test
    public void showsTheFailBandAndReloadsOnATap() throws Exception {
        startServer(DATA).shutdown();  // no network when the topic opens
        TopicActivity a = Robolectric.buildActivity(TopicActivity.class, topicIntent("t300", "sp1")).setup().get();
        View fail = a.findViewById(R.id.load_fail);
        waitUntil("the failed load", () -> fail.getVisibility() == View.VISIBLE);
        View screen = a.getWindow().getDecorView();
        layOutAtWindow(screen);
        TextView label = find(fail, "加载失败，点击重试");
        assertTrue("a failed load shows the band 加载失败，点击重试 whole", label != null && showsWhole(screen, fail) && showsWhole(screen, label));
        startServer(DATA);
        fail.performClick();
        ListView list = a.findViewById(R.id.topic_listview);
        waitUntil("the topic's stories after the tap", () -> titles(list.getAdapter()).size() == 10);
        View titleBar = (View) a.findViewById(R.id.btn_return).getParent();
        layOutAtWindow(screen);
        assertEquals("the band goes: the stories start right under the title bar", bottomOnScreen(titleBar), topOnScreen(list));
    }

    /** Opens the topic as the legacy lists send one (contentType 1). */
    private static Intent topicIntent(String storyId, String specialId) {
        NewsEntity topic = new NewsEntity();
        topic.setStoryId(storyId);
        topic.setSpecialId(specialId);
        topic.setChannelId("ch1");
        topic.setTitle("两会专题");
        topic.setStoryUrl("http://203.0.113.10:9180/topic/" + storyId + ".html");
        topic.setContentType(1);
        return new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class).putExtra("ServiceEntity", topic);
    }

    /**
     * Index 1 of getLocationOnScreen is the y coordinate.
     */
    private static int topOnScreen(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[1];
    }

    private static int bottomOnScreen(View v) {
        return topOnScreen(v) + v.getHeight();
    }

    /** A story of each thumbnail style besides 5 (no picture): plain 0, big picture 1, two pictures 2, three pictures 3,
     *  sub-topic 4, sub-columns 6, video list 7; a video (contentType 3) is drawn in style 9. */
    private static String storiesOfEachStyle() {
        StringBuilder out = new StringBuilder();
        for (int style : new int[] {0, 1, 2, 3, 4, 6, 7, 9}) {
            // Only style 9 is given contentType 3. Every story carries a single type-2 thumbnail.
            out.append(",{\"storyId\":\"v" + style + "\",\"title\":\"样式" + style + "\",\"contentType\":" + (style == 9 ? 3 : 0)
                    + ",\"thumbnailStyle\":" + style + ",\"thumbnails\":[{\"type\":2,\"thumbnailUrl\":\"\"}]}");
        }
        return out.toString();
    }

    /**
     * A null adapter yields an empty list, so waitUntil can poll before the adapter is set. Header
     * and footer items that are not NewsEntity are skipped.
     */
    private static List<String> titles(ListAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof NewsEntity) {
                out.add(((NewsEntity) adapter.getItem(i)).getTitle());
            }
        }
        return out;
    }
}
