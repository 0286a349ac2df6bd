/*
 * Checks the followed-accounts feed screen. follow stores an account locally through UserDaoUtil,
 * and the screen reads those stored accounts to build the body of its POST feed request, so
 * follows must be added before the activity is built. The server answers with six stories, one for
 * each picture style. The first case lays out each row to check what shows, and the second likes a
 * story and rebinds its row. The device id written first ends the request path.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhUserDtosBean;
import com.neusoft.app.xjsdaily.phone.bjh.UserDaoUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BjhHomeActivityTest extends StandInTest {

    private static void follow(String channel) {
        // Only the channel UUID is set, because it is what the feed request carries for this
        // account.
        BjhUserDtosBean account = new BjhUserDtosBean();
        account.setChannelUUID(channel);
        new UserDaoUtil(RuntimeEnvironment.getApplication()).addbjhUser(account);
    }

    @Test
    public void theFollowedFeedAsksForTheFollowedAccountsOnly() throws Exception {
        // dev42 is the device id that ends the feed path checked below.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        // One story with no picture (style 5) and a like count of 3. The route below copies it
        // into five more, changing the id and the style.
        String story = "{\"storyId\":\"s5\",\"title\":\"大峡谷开园\",\"contentType\":1,\"thumbnailStyle\":5,\"lastStoryId\":\"s5\",\"mapProperties\":{\"bjhUser\":{\"uuid\":\"u-1\",\"name\":\"恩施发布\",\"channelUUID\":\"ch-1\"},"
                + "\"bjhStatistics\":{\"likeFlag\":\"0\",\"likesCnt\":3,\"commentsCnt\":1}}}";
        String picture = "{\"thumbnailUrl\":\"https://img.news.example/bjh/p.jpg\",\"type\":1}";
        // Six stories in order s5 to s10, with styles 5, 0, 2, 3, 1 and 6, matching list positions
        // 0 to 5.
        startServer("{\"routes\":{\"POST api.news.example/rest/site/api/bjrbbeijinghao/bjhStory/bjh/2/list/**\":{\"code\":\"0\",\"data\":{\"bjhList\":[" + story + ","
                + story.replace("s5", "s6").replace("\"thumbnailStyle\":5", "\"thumbnailStyle\":0,\"thumbnails\":[" + picture + "]") + ","   // one picture
                + story.replace("s5", "s7").replace("\"thumbnailStyle\":5", "\"thumbnailStyle\":2,\"thumbnails\":[" + picture + "," + picture + "]") + ","   // two
                + story.replace("s5", "s8").replace("\"thumbnailStyle\":5", "\"thumbnailStyle\":3,\"thumbnails\":[" + picture + "," + picture + "," + picture + "]") + ","   // three
                + story.replace("s5", "s9").replace("\"thumbnailStyle\":5", "\"thumbnailStyle\":1,\"thumbnails\":[" + picture.replace("1}", "2}") + "]") + ","   // one big picture
                + story.replace("s5", "s10").replace("\"thumbnailStyle\":5", "\"thumbnailStyle\":6,\"thumbnails\":[" + picture + "]")   // a style the list has no row of its own for
                + "]}}}}");

        // nothing followed yet: the feed is asked for with an empty body
        final BjhHomeActivity none = Robolectric.buildActivity(BjhHomeActivity.class).setup().get();
        // The adapter is set once the answer arrives, so its presence marks the load as done.
        waitUntil("the first followed feed", () -> ((RecyclerView) none.findViewById(R.id.recycler)).getAdapter() != null);
        assertEquals("", server.requests("/bjhStory/bjh/2/list").get(0).body);

        follow("ch-1");
        follow("ch-2");
        final BjhHomeActivity feed = Robolectric.buildActivity(BjhHomeActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) feed.findViewById(R.id.recycler);
        waitUntil("the followed feed", () -> list.getAdapter() != null);
        // The second recorded request belongs to this second activity. Its body joins the channel
        // UUIDs with commas, in the order they were followed.
        assertEquals("ch-1,ch-2", server.requests("/bjhStory/bjh/2/list").get(1).body);
        // The first page's path carries c/10, ls/blank and lc/10, followed by the device id.
        assertEquals("/rest/site/api/bjrbbeijinghao/bjhStory/bjh/2/list/c/10/ls/blank/lc/10/dev42.json",
                server.requests("/bjhStory/bjh/2/list").get(1).path);
        // All six stories get a row, including the style-6 one.
        assertEquals(6, list.getAdapter().getItemCount());
        for (int p = 0; p < 5; p++) {   // no, one, two, three pictures and one big picture
            list.scrollToPosition(p);
            layOutAtWindow(feed.getWindow().getDecorView());
            View row = list.findViewHolderForAdapterPosition(p).itemView;
            assertTrue("story " + p + " shows whole", showsWhole(feed.getWindow().getDecorView(), row));
            // Side by side is checked only for the two- and three-picture rows, at positions 2 and
            // 3.
            assertTrue("its pictures side by side", p < 2 || p == 4 || sideBySide(row.findViewById(R.id.news_image_left), row.findViewById(R.id.news_image_right)));
            // Only position 4, the big-picture story, must show iv_item_image.
            assertTrue("its big picture shows", p < 4 || shownHeight(feed.getWindow().getDecorView(), row.findViewById(R.id.iv_item_image)) > 0);
            // Unit and time sharing one line is checked only on the picture-less row at position
            // 0.
            assertTrue("its unit and time on one line", p > 0 || row.findViewById(R.id.tv_time1).getTop() == row.findViewById(R.id.tv_unit1).getTop());
        }
        list.scrollToPosition(5);
        layOutAtWindow(feed.getWindow().getDecorView());
        // A style the adapter has no layout for still gets a row that shows whole.
        assertTrue("the style-6 story shows in the plain row", showsWhole(feed.getWindow().getDecorView(), list.findViewHolderForAdapterPosition(5).itemView));
        // The no-data view stays hidden once stories have arrived.
        assertEquals(View.GONE, feed.findViewById(R.id.rl_nodate).getVisibility());
    }

    @Test
    public void aLikedStoryKeepsItsLikeWhenItsRowIsBoundAgain() throws Exception {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        startServer("{\"routes\":{\"POST api.news.example/rest/site/api/bjrbbeijinghao/bjhStory/bjh/2/list/**\":{\"code\":\"0\",\"data\":{\"bjhList\":["
                + "{\"storyId\":\"s5\",\"title\":\"大峡谷开园\",\"contentType\":1,\"thumbnailStyle\":5,\"mapProperties\":{\"bjhUser\":{\"uuid\":\"u-1\",\"name\":\"恩施发布\",\"channelUUID\":\"ch-1\"},"
                + "\"bjhStatistics\":{\"likeFlag\":\"0\",\"likesCnt\":3,\"commentsCnt\":1}}}]}}}}");
        follow("ch-1");
        final BjhHomeActivity feed = Robolectric.buildActivity(BjhHomeActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) feed.findViewById(R.id.recycler);
        waitUntil("the followed feed", () -> list.getAdapter() != null);
        layOutAtWindow(feed.getWindow().getDecorView());
        final View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The like is sent to the server, and the count rises from 3 to 4 once the server answers.
        row.findViewById(R.id.ll_like).performClick();
        waitUntil("the like", () -> "4".equals(((TextView) row.findViewById(R.id.tv_likenum)).getText().toString()));
        // Rebinding redraws the row from the adapter's data, so the 4 survives only if the like
        // was written into the story's statistics and not just into the TextView.
        list.getAdapter().notifyItemChanged(0);
        layOutAtWindow(feed.getWindow().getDecorView());
        assertEquals("4", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_likenum)).getText().toString());
        // Only one like request, so rebinding did not send it again.
        assertEquals(1, server.requests("/comment/rest/articlelike/add").size());
    }
}
