package com.neusoft.app.xjsdaily.phone.xjs_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.activity.TabActivity;
import com.neusoft.app.xjsdaily.phone.entity.GroupsListEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * Opens a topic from the 互动 tab, survives a failed load through its retry, and asks a question
 * once logged in; logged out, asking goes to login.
 */
public class GroupsActivityActivityTest extends StandInTest {
    private static final String DATA = "{\"users\":[{\"mobile\":\"13800000001\",\"password\":\"pw123456\",\"nickName\":\"茶农\"}],"
            + "\"topics\":[{\"id\":\"t1\",\"title\":\"说说家乡的春茶\",\"name\":\"春茶话题\",\"status\":\"进行中\","
            + "\"describe\":\"聊聊恩施玉露\",\"category_id\":\"5\",\"category_name\":\"民生\",\"share_url\":\"https://news.example/t1\"}]}";

    /**
     * Returns the first POST to the topic question path, or null if none was sent; other methods
     * on that path are skipped, so loading questions never counts as asking one.
     */
    private StandInServer.Call posted() {
        for (StandInServer.Call c : server.requests("/v3/api/topic_question")) {
            if (c.method.equals("POST")) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void aTopicFromTheInteractionTabTakesAQuestionFromALoggedInUser() throws Exception {
        startServer(DATA);
        TabActivity tab = Robolectric.buildActivity(TabActivity.class, new Intent()).setup().get();
        tab.findViewById(R.id.tab_interaction).performClick();
        // Runs the work the tab switch posted so the 互动 entries are laid out before their heights
        // are measured.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int entry : new int[] {R.id.img_activities, R.id.img_groups, R.id.img_subscription}) {
            assertTrue("the 互动 entries are on screen", heightOnScreen(tab.getWindow().getDecorView(), entry) > 0);
        }
        tab.findViewById(R.id.img_groups).performClick();
        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals(GroupsActivityActivity.class.getName(), open.getComponent().getClassName());

        // The server stops before the list screen is built, so its first load fails.
        server.shutdown();  // the network drops: the list fails and offers its retry
        GroupsActivityActivity groups = Robolectric.buildActivity(GroupsActivityActivity.class, open).setup().get();
        final android.view.ViewGroup fail = groups.findViewById(R.id.load_fail);
        waitUntil("the failure shown", () -> fail.getVisibility() == android.view.View.VISIBLE);
        assertTrue("加载失败，点击重试 is on screen", fail.getChildCount() == 1 && showsText(groups.getWindow().getDecorView(), fail.getChildAt(0), "加载失败，点击重试"));
        // A new server with the same data, so the retry tap below can succeed.
        startServer(DATA);
        fail.performClick();
        final ListView list = groups.findViewById(R.id.listView);
        // Waits until position 1 holds a topic bean; the click below uses that same position.
        waitUntil("the topics", () -> list.getAdapter().getItem(1) instanceof GroupsListEntity.DataObjectBean.DataBean);
        assertEquals("no failure band over the loaded list", 0, heightOnScreen(groups.getWindow().getDecorView(), R.id.load_fail));
        // The started intent carries the clicked topic as the serializable "GroupBean" extra,
        // which both detail screens below are built from.
        list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
        Intent detail = shadowOf(groups).getNextStartedActivity();
        assertEquals("说说家乡的春茶", ((GroupsListEntity.DataObjectBean.DataBean) detail.getSerializableExtra("GroupBean")).getTitle());
        assertTrue("返回 is on screen", heightOnScreen(groups.getWindow().getDecorView(), R.id.rl_back) > 0);
        groups.findViewById(R.id.rl_back).performClick();
        assertTrue(groups.isFinishing());

        // Logging in only now matters: logged out, the commit opens login and posts nothing, as
        // the second test shows.
        logIn("13800000001", "pw123456");
        GroupsDetailActivity topic = Robolectric.buildActivity(GroupsDetailActivity.class, detail).setup().get();
        assertTrue("the ask entry is on screen with the topic", heightOnScreen(topic.getWindow().getDecorView(), R.id.tool_question_container) > 0
                && heightOnScreen(topic.getWindow().getDecorView(), R.id.listView) > 0);
        topic.findViewById(R.id.tool_question_container).performClick();
        // Asking opens a dialog with the comment box, not a new screen.
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.comment_editText)).setText("今年茶价怎么样？");
        ask.findViewById(R.id.comment_commit).performClick();
        waitUntil("the question sent", () -> posted() != null);
        StandInServer.Call q = posted();
        assertEquals("t1", q.param("topic_id"));
        assertEquals("今年茶价怎么样？", q.param("content"));

        // A second detail screen reads the count again from the server, which now holds one
        // question.
        final GroupsDetailActivity again = Robolectric.buildActivity(GroupsDetailActivity.class, detail).setup().get();
        waitUntil("the question count", () -> ((TextView) again.findViewById(R.id.header_total)).getText().toString().startsWith("共1个提问"));
    }

    @Test
    public void aLoggedOutQuestionGoesToLoginAndPostsNothing() throws Exception {
        startServer(DATA);
        // A bean with only id and title is enough to build the detail screen; no user is logged
        // in.
        GroupsListEntity.DataObjectBean.DataBean bean = new com.google.gson.Gson().fromJson(
                "{\"id\":\"t1\",\"title\":\"说说家乡的春茶\"}", GroupsListEntity.DataObjectBean.DataBean.class);
        GroupsDetailActivity topic = Robolectric.buildActivity(GroupsDetailActivity.class,
                new Intent().putExtra("GroupBean", bean)).setup().get();
        topic.findViewById(R.id.tool_question_container).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.comment_editText)).setText("今年茶价怎么样？");
        ask.findViewById(R.id.comment_commit).performClick();
        assertEquals(com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity.class.getName(),
                shadowOf(topic).getNextStartedActivity().getComponent().getClassName());
        // The login screen opened instead of any POST reaching the server.
        assertEquals(null, posted());
    }
}
