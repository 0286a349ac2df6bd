package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.fragments.Seeing2Fragment;
import com.neusoft.app.xjsdaily.phone.fragments.Seeing2FragmentTest;
import com.neusoft.app.xjsdaily.phone.fragments.seeing_fragment.PaikewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ItemPaikeActivityTest extends StandInTest {
    /**
     * Two short videos in the Paike column; the second is by m2, who is also a user and so can be
     * followed.
     */
    static final String PAIKE_LIST = "\"articles\":{\"419a84ba6650444cbd418d77d2bb8a82\":["
            + "{\"member_id\":\"m3\",\"video_name\":\"清江漂流\",\"video_url\":\"https://media.news.example/s0.mp4\",\"createtime\":\"2026-05-01\","
            + "\"user\":{\"nickName\":\"小王\",\"head\":\"\",\"mobile\":\"13900000003\"}},"
            + "{\"member_id\":\"m2\",\"video_name\":\"硒茶采摘\",\"video_url\":\"https://media.news.example/s1.mp4\",\"createtime\":\"2026-05-02\","
            + "\"user\":{\"nickName\":\"茶农老张\",\"head\":\"\",\"mobile\":\"13900000002\"}}]}";
    /**
     * m1 is the viewer who logs in, and m2 is the author being followed.
     */
    public static final String USERS = "\"users\":[{\"id\":\"m1\",\"mobile\":\"13900000001\",\"password\":\"pw1\",\"nickName\":\"小李\"},"
            + "{\"id\":\"m2\",\"mobile\":\"13900000002\",\"password\":\"pw2\",\"nickName\":\"茶农老张\"}]";

    /**
     * Kept so the author tap can read the screen this player started; each call replaces it.
     */
    private ItemPaikeActivity player;

    /** Opens the Paike page of a fresh Seeing tab and plays its second short video full screen; returns that video's page. */
    private View playSecondVideo() throws Exception {
        Seeing2Fragment seeing = Seeing2FragmentTest.openSeeingTab();
        PaikewFragment paike = Seeing2FragmentTest.page(seeing, 3, PaikewFragment.class);
        ListView list = paike.getView().findViewById(R.id.rv_paikew);
        // Three for two videos: the adapter counts one row besides them.
        waitUntil("the short videos", () -> list.getAdapter().getCount() == 3);
        View screen = seeing.getActivity().getWindow().getDecorView();
        assertTrue("the second video's cell is on screen", heightOnScreen(screen, R.id.item_paikew_list_cl1) > 0);
        assertTrue("the cell holds the video's picture, on screen", screen.findViewById(R.id.item_paikew_list_cl1).findViewById(R.id.iv_icon1) != null
                && heightOnScreen(screen, R.id.iv_icon1) > 0);
        screen.findViewById(R.id.item_paikew_list_cl1).performClick();
        Intent open = shadowOf(seeing.getActivity()).getNextStartedActivity();
        assertEquals(ItemPaikeActivity.class.getName(), open.getComponent().getClassName());
        // The player opens at index 1, the zero-based place of the second video.
        assertEquals(1, open.getIntExtra("position", -1));

        player = Robolectric.buildActivity(ItemPaikeActivity.class, open).setup().get();
        // The video pages are the first child of video_play, and adapter position 1 is the tapped
        // video's page.
        RecyclerView pages = (RecyclerView) ((ViewGroup) player.findViewById(R.id.video_play)).getChildAt(0);
        waitUntil("the video page", () -> pages.findViewHolderForAdapterPosition(1) != null);
        return pages.findViewHolderForAdapterPosition(1).itemView;
    }

    @Test
    public void thePaikePageOpensAShortVideoFullScreenWhereTheViewerFollowsItsAuthor() throws Exception {
        startServer("{" + USERS + "," + PAIKE_LIST + "}");
        logIn("13900000001", "pw1");
        View page = playSecondVideo();
        assertTrue("the video plays on screen", heightOnScreen(page, R.id.xjs_root_view) > 0);
        assertEquals("硒茶采摘", ((TextView) page.findViewById(R.id.textView7)).getText().toString());
        TextView follow = page.findViewById(R.id.xjs_item_gz);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        waitUntil("the follow", () -> "已关注".equals(follow.getText().toString()));
        // The follow names the author by member_id, and the server records m1 as following m2.
        assertEquals("m2", server.requests("/v3/api/followMember/1").get(0).param("otheruserid"));
        assertTrue(server.state().follows("m1").contains("m2"));

        assertTrue("the author's picture is on screen", heightOnScreen(page, R.id.paike_item_tx) > 0);
        page.findViewById(R.id.paike_item_tx).performClick();
        Intent author = shadowOf(player).getNextStartedActivity();
        assertEquals(PaikewPersonageNewActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("m2", author.getStringExtra("id"));

        // back on the Paike page later: its list tells the follow
        TextView again = playSecondVideo().findViewById(R.id.xjs_item_gz);
        // This comes from a freshly opened Seeing tab, so the state is read back from the server,
        // not from the tapped button.
        assertEquals("已关注", again.getText().toString());
    }
}
