package com.neusoft.app.xjsdaily.phone.bjh.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.activity.NewsCommentActivity;
import com.neusoft.app.xjsdaily.phone.activity.SettingNickNameActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BJHNewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.CommentEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BjhWebViewActivityTest extends StandInTest {
    private static final String ACCOUNT = "{\"uuid\":\"u-77\",\"name\":\"恩施发布\",\"channelUUID\":\"ch-77\"}";
    private static final String STORY = "{\"storyId\":\"s1\",\"columnId\":\"ch-77\",\"title\":\"州城新景\",\"contentType\":1,"
            + "\"storyUrl\":\"https://bjh.news.example/s/s1.html\",\"mapProperties\":{\"bjhUser\":" + ACCOUNT + "}}";

    /**
     * The extra must be keyed "ServiceEntity", the key the feed uses when it opens this reader.
     */
    private BjhWebViewActivity open(BJHNewsEntity story) {
        Intent intent = new Intent().putExtra("ServiceEntity", story);
        return Robolectric.buildActivity(BjhWebViewActivity.class, intent).setup().get();
    }

    /**
     * Returns the id of the first comment the server holds with exactly this text, or null while
     * there is none, so it also serves as a wait condition. With duplicate texts the earliest one
     * wins.
     */
    private String commentId(String text) {
        for (JsonObject c : server.state().comments()) {
            if (text.equals(c.get("comment").getAsString())) {
                return c.get("commentid").getAsString();
            }
        }
        return null;
    }

    @Test
    public void readsAnArticleWithItsAccountAndCommentsOnIt() throws Exception {
        // The account route answers for channelUUID ch-77, the channel STORY's account and
        // columnId name.
        startServer("{\"crmUsers\":[{\"uuid\":\"c-9\",\"account\":\"恩施网友\",\"password\":\"pw9\",\"platform\":\"0\"}],"
                + "\"routes\":{\"GET api.portal.example/api/vendor/channelUUID/ch-77\":{\"data\":" + ACCOUNT + "}}}");
        legacyLogIn("恩施网友", "pw9");
        // The nickname is changed before commenting, so the listed author reads 山哥 and not the
        // login account name.
        SettingNickNameActivity nick = Robolectric.buildActivity(SettingNickNameActivity.class, new Intent().putExtra("nickname", "恩施网友")).setup().get();
        ((EditText) nick.findViewById(R.id.input_nickname)).setText("山哥");   // renamed: the app sends the name \\u-escaped
        nick.findViewById(R.id.saveBtn).performClick();
        waitUntil("the new nickname", nick::isFinishing);
        // The replace matches only the quoted storyId value; the story URL holds s1 without
        // quotes.
        BJHNewsEntity story = new Gson().fromJson(STORY.replace("\"s1\"", "\"s1\",\"channelId\":\"bjh\""), BJHNewsEntity.class);
        final BjhWebViewActivity page = open(story);
        final TextView name = (TextView) page.findViewById(R.id.tv_name);
        waitUntil("the account", () -> "恩施发布".equals(name.getText().toString()));
        assertEquals("关注", ((TextView) page.findViewById(R.id.tv_attention)).getText().toString());

        View screen = page.getWindow().getDecorView();
        assertTrue("the comment entry is on screen with the account",
                heightOnScreen(screen, R.id.ll_input) > 0 && heightOnScreen(screen, R.id.tv_name) > 0);
        // The snapshot views sit in the layout for sharing only and must take zero height here.
        assertEquals("the comment snapshot, drawn only for sharing, takes none of the article's height", 0, heightOnScreen(screen, R.id.comment_shot_ly));
        page.findViewById(R.id.ll_input).performClick();
        waitUntil("the comment box", () -> heightOnScreen(screen, R.id.edit_comment) > 0);
        assertTrue("发送 on screen", heightOnScreen(screen, R.id.btn_sent) > 0);
        assertEquals("取消 发送", ((TextView) page.findViewById(R.id.btn_cancle)).getText() + " " + ((TextView) page.findViewById(R.id.btn_sent)).getText());
        ((EditText) page.findViewById(R.id.edit_comment)).setText("好地方");
        page.findViewById(R.id.btn_sent).performClick();
        waitUntil("the comment answer", () -> "评论已提交，审核后显示".equals(ShadowToast.getTextOfLatestToast()));
        // A new comment is posted with the story id as articleid.
        assertEquals("s1", server.requests("/comment/rest/articlecomment/add").get(0).param("articleid"));

        // the page hands a tapped comment on as comment:id:parentids:auditFlag:text; 回复 answers it, 分享 shares it
        WebView web = page.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String first = commentId("好地方");
        // Empty parent ids mark a top-level comment; the last field is percent-encoded.
        client.shouldOverrideUrlLoading(web, "comment:" + first + "::1:%E5%A5%BD%E5%9C%B0%E6%96%B9");
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_reply_ly).performClick();
        NewsCommentActivity reply = Robolectric.buildActivity(NewsCommentActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ((EditText) reply.findViewById(R.id.edit_comment)).setText("同感");
        reply.findViewById(R.id.btn_sent).performClick();
        waitUntil("the reply", () -> commentId("同感") != null);
        ListView replies = reply.findViewById(R.id.lv_comment);
        waitUntil("the reply in the list", () -> replies.getAdapter().getCount() > 3);
        View listed = replies.getAdapter().getView(1, null, replies);
        ListAdapter answered = ((ListView) listed.findViewById(R.id.lv_sub_comment)).getAdapter();
        assertEquals("the listed reply names its author and holds the comment it answers", "同感 山哥 1", ((TextView) listed.findViewById(R.id.tv_content)).getText()
                + " " + ((TextView) listed.findViewById(R.id.tv_name)).getText() + " " + answered.getCount());
        assertEquals("山哥", ((TextView) answered.getView(0, null, null).findViewById(R.id.tv_name)).getText().toString());
        // The reply names the first comment as its parent, so the share snapshot below lists
        // exactly that one comment.
        client.shouldOverrideUrlLoading(web, "comment:" + commentId("同感") + ":" + first + ":1:%E5%90%8C%E6%84%9F");
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_share_ly).performClick();
        waitUntil("the share sheet", () -> ShadowDialog.getLatestDialog().findViewById(R.id.weixin_LinearLayout) != null);
        assertEquals("同感", ((TextView) page.findViewById(R.id.content_shot)).getText().toString());
        ListView parents = page.findViewById(R.id.lv_comment_shot);
        assertEquals("the comment it replies to is in the snapshot", 1, parents.getAdapter().getCount());
        assertEquals("好地方", ((CommentEntity) parents.getAdapter().getItem(0)).getComment());
        assertEquals("the reply's author and the author it answers", "山哥 山哥", ((TextView) page.findViewById(R.id.author_name)).getText()
                + " " + ((TextView) parents.getAdapter().getView(0, null, parents).findViewById(R.id.author_name)).getText());

        // the comment count comes back with the article
        final BjhWebViewActivity again = open(story);
        // On a fresh open the count is 2: the first comment plus its reply.
        final TextView count = (TextView) again.findViewById(R.id.tv_comment);
        waitUntil("the comment count, with the reply", () -> "2".equals(count.getText().toString()));
    }

    @Test
    public void aGalleryShowsItsPictureWithTheHeightLeftAndItsCommentEntry() throws Exception {
        // Both routes must answer: the check returns code "0", then content.json gives two
        // captions, so the counter reads 1/2.
        startServer("{\"routes\":{\"GET 203.0.113.10:9180/rest/site/api/bjh/story/g1/content/check\":{\"code\":\"0\"},"
                + "\"GET content.example/rest/site/api/bjh/story/g1/content.json\":{\"data\":{\"title\":\"大峡谷\",\"contentJson\":[{\"caption\":\"一炷香\"},{\"caption\":\"云龙河\"}]}}}}");
        BJHNewsEntity set = new Gson().fromJson(STORY.replace("\"s1\"", "\"g1\",\"channelId\":\"bjh\""), BJHNewsEntity.class);
        BJHImagePagerActivity gallery = Robolectric.buildActivity(BJHImagePagerActivity.class, new Intent().putExtra("ServiceEntity", set)).setup().get();
        waitUntil("the pictures", () -> "1/2".equals(((TextView) gallery.findViewById(R.id.image_page_num)).getText().toString()));
        View screen = gallery.getWindow().getDecorView();
        // More than half the window for the pager means it fills the height the comment entry
        // leaves.
        assertTrue("the picture takes the height left, with the comment entry", heightOnScreen(screen, R.id.image_pager) > screen.getHeight() / 2
                && heightOnScreen(screen, R.id.ll_input) > 0);
    }
}
