package com.neusoft.app.xjsdaily.phone.xjs_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.adapter.NewContentAdapter;
import com.neusoft.app.xjsdaily.phone.entity.MyHistoryDataEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.CommentLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * An article's detail screen: its text and related news, history, hot comments, sharing, liking,
 * collecting and commenting, and login for a logged-out user.
 */
public class NewsDetailXjsActivityTest extends StandInTest {
    /**
     * Used twice: as c1's entry and as the stored json the detail reads, which must be fetched
     * exactly once.
     */
    private static final String ARTICLE = "{\"id\":\"a1\",\"type\":\"0\",\"title\":\"恩施硒茶开采\",\"content\":\"<p>春茶上市</p>\","
            + "\"source\":\"恩施日报\",\"created_at\":\"2026-04-01 08:00:00\",\"aColumnID\":\"c1\",\"shareUrl\":\"https://news.example/a1\"}";
    private final String PIC = "/a2-" + System.nanoTime() + ".png";   // Glide keeps what it loaded in one run
    /**
     * a2 carries a picture served by the routes, a3 has neither source nor time, and c2's b1 only
     * becomes related once c2 also holds a1.
     */
    private final String DATA = "{\"users\":[{\"mobile\":\"13800000001\",\"password\":\"pw123456\",\"nickName\":\"茶农\"}],"
            + "\"articles\":{\"c1\":[" + ARTICLE + ","
            + "{\"id\":\"a2\",\"type\":\"0\",\"title\":\"利川山药丰收\",\"source\":\"利川台\",\"created_at\":\"2026-03-30 09:00:00\",\"pic0\":\"https://img.news.example" + PIC + "\"},"
            + "{\"id\":\"a3\",\"type\":\"0\",\"title\":\"来凤油茶节\"}],"
            + "\"c2\":[{\"id\":\"b1\",\"type\":\"0\",\"title\":\"巴东脐橙上市\"}]},"
            + "\"routes\":{\"GET img.news.example" + PIC + "\":\"data:image/png;base64," + PNG + "\","
            + "\"GET oss.news-app.example/XJS/publish/redis/c1/a1.json\":{\"article\":" + ARTICLE + "}}}";

    private Application app;

    @Before
    public void setUp() throws Exception {
        startServer(DATA);
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Waits for at least c1's two other articles, so each test starts with the related list
     * filled.
     */
    private NewsDetailXjsActivity open(Intent intent) throws Exception {
        NewsDetailXjsActivity a = Robolectric.buildActivity(NewsDetailXjsActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recycle_view);
        waitUntil("the related news", () -> ((NewContentAdapter) list.getAdapter()).getData().size() >= 2);   // 3 once a hot comment follows
        return a;
    }

    @Test
    public void readsAnArticleOfAColumnWithItsRelatedNewsAndKeepsItInHistory() throws Exception {
        // FontSize 120 must come back as the web view's text zoom.
        app.getSharedPreferences("xjs_paike", 0).edit().putInt("FontSize", 120).commit();
        NewsDetailXjsActivity a = open(new Intent(app, NewsDetailXjsActivity.class)
                .putExtra("id", "a1").putExtra("columnId", "c1"));

        assertEquals("恩施硒茶开采", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // The source is shown with a "来源:" prefix.
        assertEquals("来源:恩施日报", ((TextView) a.findViewById(R.id.tv_source)).getText().toString());
        WebView web = a.findViewById(R.id.wv_content);
        assertEquals(120, web.getSettings().getTextZoom());
        // The content is loaded as data with a base URL, not fetched by URL.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>春茶上市</p>"));
        NewContentAdapter adapter = (NewContentAdapter) ((RecyclerView) a.findViewById(R.id.recycle_view)).getAdapter();
        // The related news are c1's other articles in order, a1 itself left out.
        assertEquals("利川山药丰收", adapter.getData().get(0).getRightEntity().getTitle());
        assertEquals("来凤油茶节", adapter.getData().get(1).getRightEntity().getTitle());
        RecyclerView related = a.findViewById(R.id.recycle_view);   // the voice and video players start hidden, leaving the list the height
        // The layout is redone on every try, since the holder at position 1 exists only once rows
        // are laid out.
        waitUntil("a related article on screen", () -> { layOutAtWindow(a.getWindow().getDecorView()); return related.findViewHolderForAdapterPosition(1) != null; });
        android.widget.ImageView picture = related.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.news_image);
        related.scrollToPosition(1);   // the screen draws again: the picture takes its size and loads
        waitUntil("the related article's picture", () -> picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        for (int p = 1; p <= 2; p++) {   // 利川山药丰收 with its picture, 来凤油茶节 with no source or time
            related.scrollToPosition(p);
            layOutAtWindow(a.getWindow().getDecorView());
            View r = related.findViewHolderForAdapterPosition(p).itemView;
            assertTrue("related row " + p + " shows whole", showsWhole(a.getWindow().getDecorView(), r));
            // Equal tops mean the time and the comment count sit on one line.
            assertEquals("source and time share one line", r.findViewById(R.id.tv_time).getTop(), r.findViewById(R.id.service_list_item_comment_count).getTop());
        }
        waitUntil("the like count", () -> "0".equals(((TextView) a.findViewById(R.id.txt_read)).getText().toString()));
        List<MyHistoryDataEntity> history = CommonUtil.getLocalDb(app).findAll(MyHistoryDataEntity.class);
        assertEquals("a1", history.get(0).getNewId());
        // The stored article json was fetched once, not once per load step.
        assertEquals(1, server.requests("/XJS/publish/redis/c1/a1.json").size());
        a.findViewById(R.id.img_comment).performClick();
        // The comment screen gets the id under "Id", with a capital I.
        assertEquals("a1", shadowOf(a).getNextStartedActivity().getStringExtra("Id"));
    }

    @Test
    public void relatedNewsAreTheOtherArticlesOfEveryColumnHoldingACopyOfIt() throws Exception {
        // The server restarts with a1 also in c2, so a1 belongs to two columns.
        server.shutdown();   // c2 holds a1 too, as a shorter copy than c1's
        startServer(DATA.replace("\"c2\":[", "\"c2\":[{\"id\":\"a1\",\"type\":\"0\",\"title\":\"恩施硒茶开采\"},"));
        // Without a columnId the related news come from every column holding a1.
        NewsDetailXjsActivity a = Robolectric.buildActivity(NewsDetailXjsActivity.class,
                new Intent(app, NewsDetailXjsActivity.class).putExtra("id", "a1")).setup().get();
        NewContentAdapter adapter = (NewContentAdapter) ((RecyclerView) a.findViewById(R.id.recycle_view)).getAdapter();
        waitUntil("the related news of both columns", () -> adapter.getData().size() == 3);
        // c2's b1 follows c1's two articles at index 2.
        assertEquals("巴东脐橙上市", adapter.getData().get(2).getRightEntity().getTitle());
    }

    @Test
    public void showsTheHotCommentsAfterTheRelatedNews() throws Exception {
        UserInfoXjsEntity me = logIn("13800000001", "pw123456");
        final boolean[] done = new boolean[1];
        CommentLogic comments = commentLogic(done);  // what the comment screen does: post, then like it
        comments.postXjsDoComment("a1", me.getToken(), "今年的茶格外香", "");
        waitUntil("the comment", () -> done[0]);
        done[0] = false;
        // The like goes to the comment the server just stored, found by its id.
        comments.postXjsDoZan(server.state().comments().get(0).get("id").getAsString(), me.getToken());
        waitUntil("the like", () -> done[0]);

        NewsDetailXjsActivity a = open(new Intent(app, NewsDetailXjsActivity.class).putExtra("id", "a1"));
        NewContentAdapter adapter = (NewContentAdapter) ((RecyclerView) a.findViewById(R.id.recycle_view)).getAdapter();
        // Two related articles and one hot comment: the comment is at index 2.
        waitUntil("the hot comment", () -> adapter.getData().size() == 3);
        assertEquals("今年的茶格外香", adapter.getData().get(2).getNoClassEntity().getTitle());
        assertEquals("茶农", adapter.getData().get(2).getNoClassEntity().getName());

        View related = row(a.findViewById(R.id.recycle_view), 1);  // position 0 is the article's header
        assertEquals("利川山药丰收", ((TextView) related.findViewById(R.id.service_list_item_title)).getText().toString());
        assertEquals("利川台", ((TextView) related.findViewById(R.id.tv_time)).getText().toString());
        // Data index 2 is drawn at position 3, one past it because of the header.
        View hot = row(a.findViewById(R.id.recycle_view), 3);
        assertEquals("今年的茶格外香", ((TextView) hot.findViewById(R.id.tv_user_content)).getText().toString());
        assertEquals("茶农", ((TextView) hot.findViewById(R.id.tv_username)).getText().toString());
    }

    /** Lays the list out whole, as the screen draws it, and returns the row drawn for the adapter position. */
    private static View row(RecyclerView list, int position) {
        draw(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void sharesTheArticleToWeChatAndCountsTheShare() throws Exception {
        // Clears the shares recorded by earlier tests, so index 0 is this test's share.
        ShareAction.reset();
        NewsDetailXjsActivity a = open(new Intent(app, NewsDetailXjsActivity.class).putExtra("id", "a1"));
        a.findViewById(R.id.rl_right_more).performClick();
        // The share panel shows only after the main looper runs its posted work.
        shadowOf(Looper.getMainLooper()).idle();
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int id : new int[] {R.id.weixin_LinearLayout, R.id.weixin_circle_LinearLayout, R.id.qq_LinearLayout, R.id.weibo_LinearLayout,
                R.id.Linearlayout_copylink, R.id.linearLayout_web, R.id.btn_back}) {
            // The resource entry name says which panel item is missing.
            assertTrue(panel.getResources().getResourceEntryName(id), heightOnScreen(panel, id) > 0);
        }
        panel.findViewById(R.id.weixin_LinearLayout).performClick();
        ShareAction.SharedItem shared = ShareAction.getSharedItems().get(0);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.platform);
        assertEquals("恩施硒茶开采", shared.title);
        assertEquals("https://news.example/a1", shared.targetUrl);
        // The share count is reported only after the share, so it is waited for.
        waitUntil("the share count", () -> !server.requests("/v3/api/share/a1").isEmpty());
    }

    @Test
    public void likesAndCollectsTheArticleForTheLoggedInUser() throws Exception {
        UserInfoXjsEntity me = logIn("13800000001", "pw123456");
        NewsDetailXjsActivity a = open(new Intent(app, NewsDetailXjsActivity.class).putExtra("id", "a1"));

        View like = a.findViewById(R.id.img_read), collect = a.findViewById(R.id.img_zan);
        assertTrue("点赞 and 收藏 label the buttons", showsText(a.getWindow().getDecorView(), (View) like.getParent(), "点赞")
                && showsText(a.getWindow().getDecorView(), (View) collect.getParent(), "收藏"));
        // Colours before the clicks; each button must look different once its action lands.
        int unliked = colour(like.getBackground()), uncollected = colour(collect.getBackground());
        like.performClick();
        waitUntil("the new like count", () -> "1".equals(((TextView) a.findViewById(R.id.txt_read)).getText().toString()));
        // type "1" marks a like, not an unlike.
        assertEquals("1", server.requests("/v3/api/praise/a1").get(0).param("type"));
        assertNotEquals("a liked article's button looks liked", unliked, colour(like.getBackground()));
        collect.performClick();
        waitUntil("the collect", () -> server.state().collected(me.getUserId()).contains("a1"));
        waitUntil("a collected article's button to look collected", () -> colour(collect.getBackground()) != uncollected);
        assertEquals(me.getToken(), server.requests("/v3/api/collect/a1").get(0).param("token"));
    }

    /** The colour of a button's picture: the one shape its layer list holds. */
    private static int colour(android.graphics.drawable.Drawable picture) {
        // Holds only for a LayerDrawable whose first layer is a GradientDrawable; any other
        // background throws ClassCastException.
        return ((android.graphics.drawable.GradientDrawable) ((android.graphics.drawable.LayerDrawable) picture).getDrawable(0))
                .getColor().getDefaultColor();
    }

    @Test
    public void commentsFromTheDetailsInlineBox() throws Exception {
        UserInfoXjsEntity me = logIn("13800000001", "pw123456");
        NewsDetailXjsActivity a = open(new Intent(app, NewsDetailXjsActivity.class).putExtra("id", "a1"));
        assertTrue("写评论 on screen", heightOnScreen(a.getWindow().getDecorView(), R.id.ll_input) > 0);
        a.findViewById(R.id.ll_input).performClick();
        android.app.Dialog box = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) box.findViewById(R.id.comment_editText)).setText("明前茶最香");
        box.findViewById(R.id.comment_commit).performClick();
        waitUntil("the comment", () -> server.state().comments().size() == 1);
        assertEquals("明前茶最香", server.state().comments().get(0).get("content").getAsString());
        assertEquals(me.getUserId(), server.state().comments().get(0).get("user_id").getAsString());
        // The toast shows the answer's message text, "success" here.
        waitUntil("the answer's message", () -> "success".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void likingOrCollectingLoggedOutGoesToLogin() throws Exception {
        NewsDetailXjsActivity a = open(new Intent(app, NewsDetailXjsActivity.class).putExtra("id", "a1"));
        a.findViewById(R.id.img_read).performClick();
        assertEquals(MyLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.img_zan).performClick();
        assertEquals(MyLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Each tap started exactly one login screen; nothing else is pending.
        assertNull(shadowOf(a).getNextStartedActivity());
        // Neither tap reached the server.
        assertTrue(server.requests("/v3/api/praise/a1").isEmpty() && server.requests("/v3/api/collect/a1").isEmpty());
    }
}
