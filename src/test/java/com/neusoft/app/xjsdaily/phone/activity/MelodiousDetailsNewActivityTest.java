package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.fragments.ListeningTabFragment;
import com.neusoft.app.xjsdaily.phone.fragments.Seeing2Fragment;
import com.neusoft.app.xjsdaily.phone.fragments.Seeing2FragmentTest;
import com.neusoft.app.xjsdaily.phone.fragments.music.MeldiousDetailsProgramFragment;
import com.neusoft.app.xjsdaily.phone.fragments.seeing_fragment.ListeningFragment;
import com.neusoft.app.xjsdaily.phone.logic.CommentLogic;
import com.neusoft.app.xjsdaily.phone.xjs_activity.MelodiousDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class MelodiousDetailsNewActivityTest extends StandInTest {
    /** The route that serves two hot comments of the second episode m1b. */
    private static final String HOT = "\"GET *.example/v3/api/article/m1b/hot_comments\":{\"code\":200,\"data\":{\"discuss\":{\"data\":["
            + "{\"content\":\"好听\",\"commentDate\":\"2026-05-02 08:00:00\",\"user\":{\"nickName\":\"茶农\"}},"
            + "{\"content\":\"再来一期\",\"commentDate\":\"2026-05-02 09:00:00\",\"user\":{\"nickName\":\"山歌\"}}]}}}";
    /**
     * One user and one programme, m1 of type 17, with the episodes m1a and m1b.
     */
    private static final String DATA = "{\"users\":[{\"mobile\":\"13800000001\",\"password\":\"pw123456\",\"nickName\":\"茶农\"}],\"articles\":{\"82dfc224e32c4c62aff3a6e90ff70e4b\":["
            + "{\"id\":\"m1\",\"type\":\"17\",\"title\":\"清江夜话\",\"created_at\":\"2026-05-01 20:00:00\",\"content\":\"<p>讲述清江两岸</p>\","
            + "\"article_children\":[{\"id\":\"m1a\",\"title\":\"第一期\",\"video_url\":\"https://media.news.example/m1a.mp3\",\"video_time\":\"20:00\"},"
            + "{\"id\":\"m1b\",\"title\":\"第二期\",\"video_url\":\"https://media.news.example/m1b.mp3\",\"video_time\":\"18:30\"}]}]}}";

    /** The page of the 悦听 tab that ListeningTabFragment made with ListeningFragment.getFragment(type). */
    private static ListeningFragment listening(ListeningTabFragment tab, int type) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof ListeningFragment && f.getArguments().getInt("type") == type) {
                return (ListeningFragment) f;
            }
        }
        return null;
    }

    /** The view of the audio screen's page that MeldiousDetailsProgramFragment.newFragment(type) made: 0 episodes, 1 hot comments. */
    private static View page(MelodiousDetailsNewActivity detail, int type) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeldiousDetailsProgramFragment && f.getArguments().getInt("type") == type) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void theListeningPageOpensAProgrammeWithItsEpisodes() throws Exception {
        startServer(DATA);
        UserInfoXjsEntity me = logIn("13800000001", "pw123456");
        final boolean[] done = new boolean[1];
        // Posted and liked through CommentLogic, so the server itself makes the hot comments.
        CommentLogic comments = commentLogic(done);  // two comments on the second episode, each liked: its hot comments
        String[] texts = {"好听", "再来一期"};
        for (int i = 0; i < texts.length; i++) {
            // Reset before each call, because the callback only sets it, so each wait sees its own
            // answer.
            done[0] = false;
            comments.postXjsDoComment("m1b", me.getToken(), texts[i], "");
            waitUntil("the comment", () -> done[0]);
            done[0] = false;
            // get(i) relies on the server keeping comments in posting order.
            comments.postXjsDoZan(server.state().comments().get(i).get("id").getAsString(), me.getToken());
            waitUntil("the like", () -> done[0]);
        }
        Seeing2Fragment seeing = Seeing2FragmentTest.openSeeingTab();
        ListeningTabFragment tab = Seeing2FragmentTest.page(seeing, 2, ListeningTabFragment.class);
        ListeningFragment all = listening(tab, 0);
        ListView list = all.getView().findViewById(R.id.rv_listming);
        // Three rows for one programme: the adapter counts two more rows than the programmes.
        waitUntil("the programmes", () -> list.getAdapter().getCount() == 3);
        assertTrue("a programme's row on screen", heightOnScreen(seeing.getView(), R.id.service_list_item_layout) > 0);
        // Built apart from the list; position 0 is not a programme.
        View item = list.getAdapter().getView(1, null, list);
        assertEquals("清江夜话", ((TextView) item.findViewById(R.id.service_list_item_title)).getText().toString());
        item.findViewById(R.id.service_list_item_layout).performClick();
        Intent open = shadowOf(seeing.getActivity()).getNextStartedActivity();
        assertEquals(MelodiousDetailsNewActivity.class.getName(), open.getComponent().getClassName());

        MelodiousDetailsNewActivity detail;
        // The lock must be let go before waiting, or no answer could come.
        synchronized (server.state()) { // answers wait until the screen has drawn its pages, as a real network's would
            detail = Robolectric.buildActivity(MelodiousDetailsNewActivity.class, open).setup().get();
            detail.findViewById(R.id.imageView26).performClick();   // 下一首, 收藏 and 点赞 before the programme has come
            detail.findViewById(R.id.img_zan).performClick();
            detail.findViewById(R.id.img_read).performClick();
        }
        // Any shorter and the episode tap below may count as a double tap.
        Thread.sleep(3100);   // so the next tap is no double tap
        TextView title = detail.findViewById(R.id.tv_title);
        waitUntil("the programme", () -> "清江夜话".equals(title.getText().toString()));
        RecyclerView rv = page(detail, 0).findViewById(R.id.meldious_detalis_rv);
        assertEquals(2, rv.getAdapter().getItemCount());

        View screen = detail.getWindow().getDecorView();
        // Episode view holders exist only after a layout pass.
        draw(screen);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();  // the second episode, with its hot comments
        RecyclerView hot = page(detail, 1).findViewById(R.id.meldious_detalis_rv);
        waitUntil("its hot comments", () -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 2);
        draw(screen);
        assertEquals("both hot comments are on screen", 2, hot.getChildCount());
        View first = hot.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("茶农", ((TextView) first.findViewById(R.id.item_hot_name)).getText().toString());
        // The first row is the later comment, although both comments have one like each.
        assertEquals("再来一期", ((TextView) first.findViewById(R.id.item_hot_msg)).getText().toString());
        View pages = detail.findViewById(R.id.melodious_details_vp);
        View scroll = pages;
        // Walks up the parents until a ScrollView, or null at the top.
        while (scroll != null && !(scroll instanceof android.widget.ScrollView)) {
            scroll = scroll.getParent() instanceof View ? (View) scroll.getParent() : null;
        }
        assertNotNull("the pages below the player sit in a scroll view", scroll);
        // Laid out at window size first, so the scroll view has a real extent to scroll.
        layOutAtWindow(screen);
        // Far past any content height; ScrollView clamps it to the bottom.
        scroll.scrollTo(0, 100000);
        assertTrue("the pages come on screen when scrolled to", heightOnScreen(screen, R.id.melodious_details_vp) > 0);
        assertEquals("精彩观点", ((TextView) detail.findViewById(R.id.textView42)).getText().toString());
        assertTrue("so do their tabs", heightOnScreen(screen, R.id.textView42) > 0);
        detail.findViewById(R.id.textView42).performClick();
        // 精彩观点 selects page 2 of the pager.
        assertEquals(2, ((android.support.v4.view.ViewPager) pages).getCurrentItem());
    }

    @Test
    public void theListeningTabListsProgrammesWithTheirEpisodeCount() throws Exception {
        startServer("{\"articles\":{\"82dfc224e32c4c62aff3a6e90ff70e4b\":["
                + "{\"id\":\"m1\",\"type\":\"17\",\"title\":\"清江夜话\",\"pic0\":\"https://img.news.example/m1.png\","
                + "\"article_children\":[{\"id\":\"m1a\",\"title\":\"第一期\"},{\"id\":\"m1b\",\"title\":\"第二期\"}]},"
                + "{\"id\":\"m2\",\"type\":\"1\",\"title\":\"一篇文章\"}]}}");
        Seeing2Fragment seeing = Seeing2FragmentTest.openSeeingTab();
        ListeningTabFragment tab = Seeing2FragmentTest.page(seeing, 2, ListeningTabFragment.class);
        ListeningFragment programmes = listening(tab, 1);
        ListView list = programmes.getView().findViewById(R.id.rv_listming);
        waitUntil("the programmes", () -> list.getAdapter().getCount() > 2);
        // m2 is an article of type 1, not a programme, so it adds no row.
        assertEquals("only the programme is a row", 3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("清江夜话", ((TextView) row.findViewById(R.id.textView45)).getText().toString());
        // Counts the article_children: two episodes give 共计2条.
        assertEquals("共计2条", ((TextView) row.findViewById(R.id.textView46)).getText().toString());
        row.findViewById(R.id.item_listening_new_cl).performClick();
        Intent open = shadowOf(seeing.getActivity()).getNextStartedActivity();
        assertEquals(MelodiousDetailsNewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("m1", open.getStringExtra("id"));
    }

    /**
     * m1b gets two recommended programmes and the hot comments; episodes are titled by
     * sysDisTopic.
     */
    private static final String FORMER_DATA = "{\"routes\":{\"GET *.example/v3/api/recommend_articles/m1b\":{\"code\":200,\"data\":["
            + "{\"id\":\"r1\",\"type\":\"17\",\"template\":\"1\",\"title\":\"峡谷回声\"},{\"id\":\"r2\",\"type\":\"17\",\"template\":\"1\",\"title\":\"土家茶歌\"}]}," + HOT + "},"
            + "\"articles\":{\"82dfc224e32c4c62aff3a6e90ff70e4b\":["
            + "{\"id\":\"m1\",\"type\":\"17\",\"title\":\"清江夜话\",\"source\":\"恩施台\",\"created_at\":\"2026-05-01 20:00:00\",\"content\":\"讲述清江两岸\","
            + "\"article_children\":[{\"id\":\"m1a\",\"sysDisTopic\":\"第一期 清江源\",\"video_url\":\"https://media.news.example/m1a.mp3\",\"video_time\":\"20:00\"},"
            + "{\"id\":\"m1b\",\"sysDisTopic\":\"第二期 大峡谷\",\"video_url\":\"https://media.news.example/m1b.mp3\",\"video_time\":\"18:30\"}]}]}}";

    @Test
    public void theFormerListeningListOpensTheAudioScreenWhichPlaysTheProgramme() throws Exception {
        // Static, so it is reset in finally; otherwise later tests would run the former list.
        Constant.isOld = true;  // the 悦听 list of the former release, which opens MelodiousDetailsActivity
        try {
            // Duration 754000 ms, i.e. 754 s = 12 min 34 s, which gives the seek bar's max and
            // "12:34"; 0 is the preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.news.example/m1a.mp3"), new ShadowMediaPlayer.MediaInfo(754000, 0));
            startServer(FORMER_DATA);
            Seeing2Fragment seeing = Seeing2FragmentTest.openSeeingTab();
            ListeningTabFragment tab = Seeing2FragmentTest.page(seeing, 2, ListeningTabFragment.class);
            assertEquals("最新", ((TextView) tab.getView().findViewById(R.id.listening_new_tv)).getText().toString());
            assertEquals("全部", ((TextView) tab.getView().findViewById(R.id.listening_all_tv)).getText().toString());
            ListeningFragment listening = listening(tab, 1);
            ListView list = listening.getView().findViewById(R.id.rv_listming);
            waitUntil("the programmes", () -> list.getAdapter().getCount() == 3);
            draw(list);
            View row = list.getChildAt(1);  // after the pull-to-refresh header
            assertEquals("清江夜话", ((TextView) row.findViewById(R.id.service_list_item_title)).getText().toString());
            row.findViewById(R.id.service_list_item_layout).performClick();
            Intent open = shadowOf(seeing.getActivity()).getNextStartedActivity();
            assertEquals(MelodiousDetailsActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("m1", open.getStringExtra("id"));

            MelodiousDetailsActivity player = Robolectric.buildActivity(MelodiousDetailsActivity.class, open).setup().get();
            SeekBar bar = player.findViewById(R.id.seek_bar);
            waitUntil("the first episode to play", () -> bar.getMax() == 754000);
            waitUntil("its length", () -> "12:34".equals(((TextView) player.findViewById(R.id.tv_ent)).getText().toString()));
            draw(player.getWindow().getDecorView());
            assertEquals("清江夜话", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("讲述清江两岸", ((TextView) player.findViewById(R.id.tv_introduce)).getText().toString());

            assertTrue("the episode list button is on screen with the programme", heightOnScreen(player.getWindow().getDecorView(), R.id.iv_list) > 0
                    && heightOnScreen(player.getWindow().getDecorView(), R.id.tv_introduce) > 0);
            player.findViewById(R.id.iv_list).performClick();  // the episodes pop up
            // The episodes show in a popup window, not in the activity's view tree.
            RecyclerView episodes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_list);
            draw(episodes);
            assertEquals("第二期 大峡谷", ((TextView) episodes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_mess)).getText().toString());
            episodes.findViewHolderForAdapterPosition(1).itemView.performClick();  // the second episode, with its recommendations
            // The recommendations and hot comments are fetched for the tapped episode, m1b.
            waitUntil("its recommended programmes", () -> ((RecyclerView) player.findViewById(R.id.rv_xq)).getAdapter().getItemCount() == 2);
            assertEquals("both recommended programmes are on screen", 2, rowsOnScreen(player.getWindow().getDecorView(), R.id.rv_xq));
            waitUntil("its hot comments", () -> ((RecyclerView) player.findViewById(R.id.melodous_details_user_talking_rv)).getAdapter().getItemCount() == 2);
            assertEquals("both hot comments are on screen", 2, rowsOnScreen(player.getWindow().getDecorView(), R.id.melodous_details_user_talking_rv));
        } finally {
            Constant.isOld = false;
        }
    }
}
