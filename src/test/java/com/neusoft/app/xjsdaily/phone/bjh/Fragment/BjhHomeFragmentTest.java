/*
 * Checks the home fragment: its two tabs, its search entry, and its recommended feed, which loads
 * more pages when the list is pulled up at its end. The public static helpers story, pictured,
 * setAndroidId and pullUp build feed JSON, fix the device id and make the drag gesture, so other
 * cases can share them. Route order decides which answer each request gets: the first page matches
 * the ls/blank route, and later pages match the broader one, which returns four pictured stories
 * each time. Each later page's request path carries the last story's id and the count of the page
 * before.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.activity.SearchActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.BjhWebViewActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BJHNewsEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BjhHomeFragmentTest extends StandInTest {
    /**
     * The account that every story built by story() is credited to. Its name is what the row's
     * unit field shows.
     */
    public static final String ACCOUNT = "{\"uuid\":\"u-77\",\"name\":\"恩施发布\",\"channelUUID\":\"ch-77\",\"fansNum\":\"12\",\"influence\":\"88\"}";

    public static String story(String id, String title, int contentType) {
        // Every story has style 5, one thumbnail, and a lastStoryId equal to its own id.
        return "{\"storyId\":\"" + id + "\",\"columnId\":\"ch-77\",\"title\":\"" + title + "\",\"contentType\":" + contentType
                + ",\"thumbnailStyle\":5,\"thumbnails\":[{\"thumbnailUrl\":\"https://img.news.example/bjh/" + id + ".jpg\"}],\"storyUrl\":\"https://bjh.news.example/s/" + id + ".html\","
                + "\"lastStoryId\":\"" + id + "\",\"mapProperties\":{\"bjhUser\":" + ACCOUNT + "}}";
    }

    /** A story of thumbnailStyle style (0 one picture, 2 two, 3 three) with that many pictures. */
    private static String pictured(String id, String title, int style, int pictures) {
        // For pictured("s4", ..., 2, 2), the loop gives two comma-separated entries whose image
        // names end in s40 and s41.
        String thumbnails = "";
        for (int i = 0; i < pictures; i++) {
            thumbnails += (i > 0 ? "," : "") + "{\"thumbnailUrl\":\"https://img.news.example/bjh/" + id + i + ".jpg\",\"type\":1}";
        }
        // The regex swaps the whole thumbnails array by matching up to its first closing bracket.
        // story() puts no bracket inside the array, so the one default thumbnail is replaced.
        return story(id, title, 1).replace("\"thumbnailStyle\":5", "\"thumbnailStyle\":" + style)
                .replaceFirst("\"thumbnails\":\\[[^]]*]", "\"thumbnails\":[" + thumbnails + "]");
    }

    public static void setAndroidId() {
        // Written to both settings tables, so the id reads dev42 whichever table the code
        // consults.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
    }

    /** A finger put on the screen at (x, y) and drawn 200 px up, as a person pulls a list up at its end. */
    public static void pullUp(View screen, float x, float y) {
        // All events share the downTime t. Ten moves, 10 ms apart, each go 20 px higher, so the
        // finger ends 200 px up when it is lifted at t + 120.
        long t = android.os.SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x, y - 200, 0));
    }

    @Test
    public void recommendedFeedListsStoriesAndOpensTheReader() throws Exception {
        setAndroidId();
        // Four routes: the first page, later pages, an empty followed feed and an empty field
        // list.
        startServer("{\"routes\":{\"GET ie.bjd.com.cn/rest/site/api/bjrbbeijinghao/bjhStory/bjh/1/list/c/10/ls/blank/**\":{\"code\":\"0\",\"data\":{"
                + "\"bjhList\":[" + story("s1", "州城新景", 1) + "," + story("s2", "乡村夜话", 1) + "],"
                + "\"bjhRecommends\":[" + story("s9", "头条推荐", 1) + "]}},"
                + "\"GET ie.bjd.com.cn/rest/site/api/bjrbbeijinghao/bjhStory/bjh/1/list/**\":{\"code\":\"0\",\"data\":{"
                + "\"bjhList\":[" + pictured("s3", "清江晨雾", 0, 1) + "," + pictured("s4", "土家摆手舞", 2, 2) + "," + pictured("s5", "硒茶开园", 3, 3) + "," + pictured("s6", "腾龙洞", 1, 1) + "]}},"
                + "\"POST api.news.example/rest/site/api/bjrbbeijinghao/bjhStory/bjh/2/list/**\":{\"code\":\"0\",\"data\":{\"bjhList\":[]}},"
                + "\"GET portal-api.example/api/bjhField/list/*\":{\"code\":\"0\",\"data\":[]}}}");
        BjhHomeFragment home = showFragment(new BjhHomeFragment());
        TabLayout tabs = (TabLayout) home.getView().findViewById(R.id.tabs);
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        assertEquals("关注", tabs.getTabAt(1).getText().toString());
        // Drawn so that the search entry gets a real size before its width and height are read.
        draw(home.getView());
        View entry = home.getView().findViewById(R.id.rl_search);
        assertTrue("the search entry can be seen", entry.getWidth() > 0 && entry.getHeight() > 0);
        entry.performClick();
        Intent search = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("bjrbbeijinghao", search.getStringExtra("channelId"));
        // Built to confirm that the search screen starts from that intent.
        Robolectric.buildActivity(SearchActivity.class, search).setup();

        // A one-element array, so that the lambda can hand out the list it finds.
        final RecyclerView[] list = new RecyclerView[1];
        waitUntil("the recommended feed", () -> {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                // The list lives in the child BjhSuggestListFragment, which exists only after the
                // pager has created it.
                if (f instanceof BjhSuggestListFragment && f.getView() != null) {
                    list[0] = (RecyclerView) f.getView().findViewById(R.id.recycler);
                }
            }
            return list[0] != null && list[0].getAdapter() != null;
        });
        assertEquals("/rest/site/api/bjrbbeijinghao/bjhStory/bjh/1/list/c/10/ls/blank/lc/10/dev42.json",
                server.requests("/bjhStory/bjh/1/list").get(0).path);
        RecyclerView.Adapter adapter = list[0].getAdapter();
        // Two list stories; the recommended s9 adds nothing to the count.
        assertEquals(2, adapter.getItemCount());
        View screen = home.getActivity().getWindow().getDecorView();
        assertTrue("the feed is on screen", heightOnScreen(screen, R.id.view_pager) > 0);
        assertEquals("both stories are on screen", 2, list[0].getChildCount());
        list[0].scrollToPosition(1);   // at the list's end, as a person pulls it
        layOutAtWindow(screen);
        android.graphics.Rect shown = new android.graphics.Rect();
        // The pull loads more only when the list cannot scroll any further down.
        assertTrue(list[0].getGlobalVisibleRect(shown) && !list[0].canScrollVertically(1));
        // Starts one pixel inside the list's visible bottom edge, so that the touch lands on the
        // list.
        pullUp(screen, shown.centerX(), shown.bottom - 1);
        // The second page's four stories make six.
        waitUntil("the second page", () -> adapter.getItemCount() == 6);
        // ls/s2 is the last story so far, and lc/2 is the count of the first page.
        assertEquals("later pages come from the same column", "/rest/site/api/bjrbbeijinghao/bjhStory/bjh/1/list/c/10/ls/s2/lc/2/dev42.json",
                server.requests("/bjhStory/bjh/1/list").get(1).path);
        for (int p = 1; p < 6; p++) {   // no, one, two, three pictures and one big picture
            list[0].scrollToPosition(p);
            layOutAtWindow(screen);
            View item = list[0].findViewHolderForAdapterPosition(p).itemView;
            assertTrue("story " + p + " shows whole", showsWhole(screen, item));
            // Only position 5, s6 with style 1, must show the big picture.
            assertTrue("its big picture shows", p < 5 || shownHeight(screen, item.findViewById(R.id.iv_item_image)) > 0);
            // The one-line check runs only on position 1, the plain story s2.
            assertTrue("its unit and time on one line", p > 1 || item.findViewById(R.id.tv_time1).getTop() == item.findViewById(R.id.tv_unit1).getTop());
        }
        list[0].scrollToPosition(5);
        layOutAtWindow(screen);
        pullUp(screen, shown.centerX(), shown.bottom - 1);
        // The broader route answers again with four stories, making ten.
        waitUntil("the third page", () -> adapter.getItemCount() == 10);
        // Here lc/4 is the second page's size, not the running total of six.
        assertEquals("the next page goes on from the last story", "/rest/site/api/bjrbbeijinghao/bjhStory/bjh/1/list/c/10/ls/s6/lc/4/dev42.json",
                server.requests("/bjhStory/bjh/1/list").get(2).path);
        // A fresh holder bound off-screen reads position 1's fields however the list is scrolled.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list[0], adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        assertEquals("乡村夜话", ((TextView) row.itemView.findViewById(R.id.tv_item_title1)).getText().toString());
        assertEquals("恩施发布", ((TextView) row.itemView.findViewById(R.id.tv_unit1)).getText().toString());

        // A click on the row opens the reader with the bound story as a serialized entity.
        row.itemView.performClick();
        Intent open = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(BjhWebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("s2", ((BJHNewsEntity) open.getSerializableExtra("ServiceEntity")).getStoryId());
    }
}
