package com.neusoft.app.xjsdaily.phone.xjs_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.CommentLogic;
import com.neusoft.app.xjsdaily.phone.fragments.Seeing2Fragment;
import com.neusoft.app.xjsdaily.phone.fragments.Seeing2FragmentTest;
import com.neusoft.app.xjsdaily.phone.fragments.seeing_fragment.StreamingFragment;

import org.junit.Test;
import org.kymjs.aframe.ui.widget.KJListView;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StremingDetailsActivityTest extends StandInTest {
    /**
     * Two users and one live, l1, whose room has three posts in this order: a text-only post, a
     * three-picture post and a video post. The live list route returns l1 as running now and l2 as
     * a teaser.
     */
    private static final String DATA = "{\"users\":[{\"mobile\":\"13900000001\",\"password\":\"pw1\",\"nickName\":\"小李\"},"
            + "{\"mobile\":\"13900000002\",\"password\":\"pw2\",\"nickName\":\"老王\"}],"
            + "\"articles\":{\"live\":[{\"id\":\"l1\",\"type\":\"6\",\"title\":\"州两会开幕直播\",\"content\":\"<p>大会议程</p>\",\"livestatus\":1,"
            + "\"attachment\":[{\"attType\":\"2\",\"attPathUrl\":\"https://media.news.example/l1.m3u8\"}]}]},"
            + "\"lives\":{\"l1\":[{\"aContent\":\"大会在州府开幕\",\"createTimestamp\":\"2026-05-01 09:00:00\",\"sysAuthors\":\"记者甲\",\"createAt\":\"09:00\",\"attachment\":[]},"
            + "{\"aContent\":\"会场三图\",\"createAt\":\"09:10\",\"attachment\":[{\"attPathUrl\":\"https://img.news.example/r1.jpg\"},"
            + "{\"attPathUrl\":\"https://img.news.example/r2.jpg\"},{\"attPathUrl\":\"https://img.news.example/r3.jpg\"}]},"
            + "{\"aContent\":\"开幕视频\",\"createAt\":\"09:20\",\"attachment\":[],"
            + "\"attachment_video\":[{\"attUrl\":\"https://media.news.example/r.mp4\",\"attPathUrl\":\"https://img.news.example/r.jpg\"}]}]},"
            + "\"routes\":{\"GET api.news.example/v3/api/new_live_articles/0\":{\"code\":200,\"data\":{\"has_more\":false,"
            + "\"live_articles_now\":[{\"id\":\"l1\",\"title\":\"州两会开幕直播\",\"pic0\":\"https://img.news.example/l1.png\",\"online_users\":12,\"created_at\":\"2026-05-01 09:00:00\"}],"
            + "\"live_articles_teaser\":[{\"id\":\"l2\",\"title\":\"龙舟赛预告\",\"created_at\":\"2026-06-01 09:00:00\"}],\"data\":{\"report_articles\":[]}}}}}";

    /**
     * Joins the text of every adapter row, each TextView followed by '|'. Rows are built fresh
     * with no convertView, so off-screen rows count too.
     */
    private static String texts(KJListView list) {
        StringBuilder sb = new StringBuilder();
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View v = a.getView(i, null, list);
            collect(v, sb);
        }
        return sb.toString();
    }

    /**
     * Walks depth first in child order and appends each TextView's text and a '|'. Leaf views that
     * are not TextViews add nothing.
     */
    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Lays the list out whole, as the screen draws it, and returns the text of the rows it drew. */
    private static String drawn(KJListView list) {
        draw(list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), sb);
        }
        return sb.toString();
    }

    @Test
    public void theLivePageOpensALiveWhoseRoomShowsPostsAndWhoseChatShowsWhatViewersSay() throws Exception {
        startServer(DATA);
        Seeing2Fragment seeing = Seeing2FragmentTest.openSeeingTab();
        StreamingFragment lives = Seeing2FragmentTest.page(seeing, 1, StreamingFragment.class);
        KJListView list = lives.getView().findViewById(R.id.rv_waterfall);
        // The teaser comes after the running live, so once its text appears the l1 row is there as
        // well.
        waitUntil("the live list", () -> texts(list).contains("龙舟赛预告"));
        // Position 1, not 0, holds l1's row in this adapter, as the title check below pins.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("州两会开幕直播", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        first.findViewById(R.id.item_streming_list_cl).performClick();
        Intent open = shadowOf(seeing.getActivity()).getNextStartedActivity();
        assertEquals(StremingDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("l1", open.getStringExtra("id"));

        UserInfoXjsEntity other = logIn("13900000002", "pw2");  // another viewer said something before
        final boolean[] done = new boolean[1];
        // done[0] turns true when the comment request completes, and the wait below polls it.
        CommentLogic comments = commentLogic(done);
        comments.postXjsDoComment("l1", other.getToken(), "龙船调真好听", "");
        waitUntil("the other viewer's comment", () -> done[0]);
        // The screen then runs as the first viewer, so the second viewer's comment counts as
        // someone else's.
        logIn("13900000001", "pw1");
        StremingDetailsActivity live = Robolectric.buildActivity(StremingDetailsActivity.class, open).setup().get();
        KJListView room = live.findViewById(R.id.rv_streming_room);
        waitUntil("the live room", () -> texts(room).contains("大会在州府开幕"));
        // The room list wraps its adapter for headers. Unwrapping makes positions 0 to 2 the three
        // posts in data order.
        ListAdapter posts = ((HeaderViewListAdapter) room.getAdapter()).getWrappedAdapter();
        View row = posts.getView(1, null, room);  // the three pictures, then the list reuses the row for the other posts
        layOutAtWindow(row);
        assertTrue("a post's pictures show 120 high, without a player", shownHeight(row, row.findViewById(R.id.iv3)) == 120
                && shownHeight(row, row.findViewById(R.id.jz_video)) == 0);
        // Handing the picture row back as convertView checks that a recycled row drops the
        // pictures left from the post it showed before.
        posts.getView(0, row, room);
        layOutAtWindow(row);
        assertTrue("a post without pictures shows no picture nor player", shownHeight(row, row.findViewById(R.id.iv1)) == 0
                && shownHeight(row, row.findViewById(R.id.jz_video)) == 0);
        // Recycled again, the row must swap the pictures for the 180 high player.
        posts.getView(2, row, room);
        layOutAtWindow(row);
        assertTrue("a video post shows its 180 high player, not pictures", shownHeight(row, row.findViewById(R.id.jz_video)) == 180
                && shownHeight(row, row.findViewById(R.id.iv1)) == 0);
        View screen = live.getWindow().getDecorView();
        ((ViewPager) live.findViewById(R.id.vp)).setCurrentItem(1, false); // 直播间: its order toggle beside the tabs, at 正序
        TextView order = live.findViewById(R.id.tv_type);
        assertTrue("正序 and its icon are on screen", "正序".equals(order.getText().toString())
                && heightOnScreen(screen, R.id.tv_type) > 0 && heightOnScreen(screen, R.id.iv_type) > 0);
        // The room list takes the pager's full height, no less.
        assertEquals("the room's posts fill its page", heightOnScreen(screen, R.id.vp), heightOnScreen(screen, R.id.rv_streming_room));
        order.performClick();
        // The video post is last in the data, so under 倒序 it must come before the first post.
        waitUntil("倒序: the room's posts last first", () -> texts(room).indexOf("开幕视频") >= 0
                && texts(room).indexOf("开幕视频") < texts(room).indexOf("大会在州府开幕"));

        waitUntil("the live's details", () -> server.requests("/v3/api/articles/l1").size() > 0);
        waitUntil("the live's player", () -> live.findViewById(R.id.jv_streming).getVisibility() == View.VISIBLE);
        for (int shown : new int[] {R.id.jv_streming, R.id.vp, R.id.ll_input}) {
            assertTrue("the player, the pages of the live and the comment bar are on screen",
                    heightOnScreen(live.getWindow().getDecorView(), shown) > 0);
        }
        live.findViewById(R.id.ll_input).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.comment_editText)).setText("加油恩施");
        assertEquals("发送", ((TextView) input.findViewById(R.id.comment_commit)).getText().toString());
        input.findViewById(R.id.comment_commit).performClick();
        // The other viewer's comment already hit this path once, so a count of 2 means this
        // comment was sent.
        waitUntil("the comment to be posted", () -> server.requests("/v3/api/article/l1/comments").size() == 2);

        KJListView chat = live.findViewById(R.id.rv_chat);
        // The chat only picks up the new comment after a refresh.
        chat.startPullRefresh();
        waitUntil("the chat", () -> texts(chat).contains("加油恩施"));
        // drawn() reads the laid-out children, so this checks what shows on screen. The sender's
        // name follows another viewer's text.
        assertTrue(drawn(chat).contains("龙船调真好听|老王|"));  // another viewer's row, on the left
        assertTrue(drawn(chat).contains("加油恩施|"));
        // The latest live_info request must carry type=1.
        assertEquals("1", server.requests("/v3/api/live_info/l1").get(server.requests("/v3/api/live_info/l1").size() - 1).param("type"));
    }
}
