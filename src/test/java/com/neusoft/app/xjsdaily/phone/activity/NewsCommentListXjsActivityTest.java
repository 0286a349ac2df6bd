package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.entity.CommentXjsDataItemEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Comments on an article: posting needs a login, replies attach to their parent, and likes are
 * counted.
 */
public class NewsCommentListXjsActivityTest extends StandInTest {
    /**
     * One user and one article, a1, listed under c1.
     */
    private static final String DATA = "{\"users\":[{\"mobile\":\"13800000001\",\"password\":\"pw123456\",\"nickName\":\"茶农\"}],"
            + "\"articles\":{\"c1\":[{\"id\":\"a1\",\"type\":\"0\",\"title\":\"恩施硒茶开采\"}]}}";

    private Application app;

    @Before
    public void setUp() throws Exception {
        startServer(DATA);
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Each call builds a new screen, so its list is reloaded from the server.
     */
    private NewsCommentListXjsActivity open() {
        return Robolectric.buildActivity(NewsCommentListXjsActivity.class,
                new Intent(app, NewsCommentListXjsActivity.class).putExtra("Id", "a1")).setup().get();
    }

    /**
     * Types into the most recent dialog, so the caller must have just opened the comment box.
     */
    private void write(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.comment_editText)).setText(text);
        d.findViewById(R.id.comment_commit).performClick();
    }

    @Test
    public void postsACommentAndAReplyThatListsUnderIt() throws Exception {
        UserInfoXjsEntity me = logIn("13800000001", "pw123456");
        NewsCommentListXjsActivity a = open();
        // The view's resource name is used as the failure message.
        for (int id : new int[] {R.id.rl_back, R.id.comment_layout}) {
            assertTrue(a.getResources().getResourceEntryName(id), heightOnScreen(a.getWindow().getDecorView(), id) > 0);
        }
        a.findViewById(R.id.comment_layout).performClick();
        write("好茶");
        waitUntil("the comment", () -> server.state().comments().size() == 1);
        JsonObject first = server.state().comments().get(0);
        // The comment request carries the logged-in user's token.
        assertEquals(me.getToken(), server.requests("/v3/api/article/a1/comments").get(0).param("token"));

        // Reopened so the list shows the stored comment.
        a = open();
        ListView list = a.findViewById(R.id.service_comment_list);
        // Waiting for position 1 to hold a comment entity means the list has loaded.
        waitUntil("the list", () -> list.getAdapter().getItem(1) instanceof CommentXjsDataItemEntity);
        list.performItemClick(null, 1, 0);  // row 0 is the pull-to-refresh header
        write("同意");
        waitUntil("the reply", () -> server.state().comments().size() == 2);
        // The reply's parent_id is the first comment's id.
        assertEquals(first.get("id").getAsString(), server.state().comments().get(1).get("parent_id").getAsString());

        a = open();
        ListView again = a.findViewById(R.id.service_comment_list);
        waitUntil("the list", () -> again.getAdapter().getItem(1) instanceof CommentXjsDataItemEntity);
        CommentXjsDataItemEntity c = (CommentXjsDataItemEntity) again.getAdapter().getItem(1);
        assertEquals("好茶", c.getContent());
        assertEquals("茶农", c.getUser_name());
        assertEquals("同意", c.getDiscuss_child().get(0).getContent());
        // The reply count comes back as the string "1", not a number.
        assertEquals("1", c.getDiscuss_count());
    }

    @Test
    public void likesAComment() throws Exception {
        logIn("13800000001", "pw123456");
        NewsCommentListXjsActivity a = open();
        a.findViewById(R.id.comment_layout).performClick();
        write("好茶");
        waitUntil("the comment", () -> server.state().comments().size() == 1);
        a = open();
        ListView list = a.findViewById(R.id.service_comment_list);
        waitUntil("the list", () -> list.getAdapter().getItem(1) instanceof CommentXjsDataItemEntity);
        assertTrue("the like icon is on screen, 48dp high",  // its blank art alone would make it 1 px
                heightOnScreen(a.getWindow().getDecorView(), R.id.news_zan_image) >= 48 * a.getResources().getDisplayMetrics().density);
        android.view.View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.news_zan_image).performClick();
        CommentXjsDataItemEntity c = (CommentXjsDataItemEntity) list.getAdapter().getItem(1);
        // is_praise turns "1" once the like is stored.
        waitUntil("the like", () -> "1".equals(c.getIs_praise()));
        assertEquals("1", c.getCountPraise());
        assertEquals(1, server.state().comments().get(0).get("praise_num").getAsInt());
    }

    @Test
    public void commentingLoggedOutGoesToLogin() throws Exception {
        NewsCommentListXjsActivity a = open();
        a.findViewById(R.id.comment_layout).performClick();
        write("好茶");
        // A logged-out send opens the login screen, and nothing is sent to /comments.
        assertEquals(MyLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.requests("/comments").isEmpty());
    }
}
