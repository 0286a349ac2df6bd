/*
 * Robolectric tests of the question detail screen, opened with the extras the question list sends,
 * against a server seeded with one answered question. Comments go through NewsCommentActivity:
 * writeComment clicks the input area, builds that activity from the intent the click starts, types
 * the text and sends it. Outcomes are read from toasts, from a detail screen opened again, and
 * from the requests and state the server records. Because the server answers asynchronously, each
 * test waits with waitUntil before asserting.
 */
package com.neusoft.app.xjsdaily.phone.wenzheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class QuestionDetailActivityTest extends StandInTest {
    /**
     * One question, wq1, matching the uuid, title and detail that fromTheList sends.
     */
    private static final String DATA = "{\"questions\":[{\"uuid\":\"wq1\",\"title\":\"龙凤镇路灯坏了\",\"detail\":\"三盏路灯一周不亮\","
            + "\"status\":2,\"replyStatus\":\"1\"}]}";

    /** The intent WenZhengFragment sends for an answered question. */
    private static Intent fromTheList() {
        Intent i = new Intent();
        i.putExtra("uuid", "wq1");
        i.putExtra("title", "龙凤镇路灯坏了");
        i.putExtra("field", "城建");
        i.putExtra("status", 2);
        i.putExtra("created", 1700000000000L);
        i.putExtra("detail", "三盏路灯一周不亮");
        i.putExtra("name", "张三");
        i.putExtra("anonymous", "1");
        i.putExtra("hasdevoted", 0);
        i.putExtra("position", 0);
        i.putExtra("replyStatus", "1");
        i.putExtra("person", "市城管局");
        i.putExtra("created2", 1700100000000L);
        i.putExtra("content", "已修复");
        i.putExtra("upVoteNumber", 4);
        return i;
    }

    /**
     * Each call builds a new detail activity, so it reflects whatever the server holds at that
     * moment.
     */
    private QuestionDetailActivity openDetail() {
        return Robolectric.buildActivity(QuestionDetailActivity.class, fromTheList()).setup().get();
    }

    private NewsCommentActivity writeComment(QuestionDetailActivity detail, String text) {
        detail.findViewById(R.id.ll_input).performClick();
        // The click only records the intent, so the comment activity is built here from it.
        Intent input = shadowOf(detail).getNextStartedActivity();
        NewsCommentActivity comments = Robolectric.buildActivity(NewsCommentActivity.class, input).setup().get();
        ((EditText) comments.findViewById(R.id.edit_comment)).setText(text);
        comments.findViewById(R.id.btn_sent).performClick();
        return comments;
    }

    @Test
    public void showsTheAnswerTakesACommentAndListsItForLiking() throws Exception {
        startServer(DATA);
        QuestionDetailActivity detail = openDetail();
        assertEquals("已修复", ((TextView) detail.findViewById(R.id.tv_answercontent)).getText().toString());
        assertEquals("张三", ((TextView) detail.findViewById(R.id.tv_questionname)).getText().toString());
        // Status 2 is expected to read 审核通过.
        assertEquals("审核通过", ((TextView) detail.findViewById(R.id.tv_status)).getText().toString());

        NewsCommentActivity box = writeComment(detail, "感谢回复，已经亮了");
        assertTrue("返回 is on screen", heightOnScreen(box.getWindow().getDecorView(), R.id.img_back) > 0);
        waitUntil("the comment", () -> "已提交".equals(ShadowToast.getTextOfLatestToast()));
        // The comment is sent with commenttype wenzheng.
        assertEquals("wenzheng", server.requests("/comment/commentapi/addcomment").get(0).param("commenttype"));

        // A second detail screen shows the new state: one comment, both in the count and in the
        // list.
        QuestionDetailActivity again = openDetail();
        TextView count = (TextView) again.findViewById(R.id.tv_pinglunnum);
        waitUntil("the comment count", () -> "1".equals(count.getText().toString()));
        ListView list = (ListView) again.findViewById(R.id.lv_listview);
        waitUntil("the comment list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View screen = again.getWindow().getDecorView();
        assertTrue("the question is on screen", heightOnScreen(screen, R.id.tv_title) > 0);
        // ScrollView clamps the scroll to its bottom, so the large y scrolls to the end.
        again.findViewById(R.id.scrollview).scrollTo(0, 100000);
        assertTrue("its comments are on screen once scrolled to", heightOnScreen(screen, R.id.lv_listview) > 0);
        assertTrue("the like icon is on screen", heightOnScreen(screen, R.id.img_support) > 0);
        assertEquals("查看更多", ((TextView) again.findViewById(R.id.bt_lookmore)).getText().toString());
        assertTrue("查看更多 is on screen below them", heightOnScreen(screen, R.id.bt_lookmore) > 0);
        again.findViewById(R.id.bt_lookmore).performClick();
        assertEquals(NewsCommentActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The row is built straight from the adapter rather than taken from the list's children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("感谢回复，已经亮了", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

        row.findViewById(R.id.img_support).performClick();
        waitUntil("the like", () -> server.state().likes().size() == 1);
        // The like names the cmtid the server stored for the comment.
        assertEquals(server.state().comments().get(0).get("cmtid").getAsString(),
                server.requests("/comment/commentapi/great").get(0).param("cmtid"));
    }

    @Test
    public void refusesEmptyAndRepeatedCommentsAndSecondLikes() throws Exception {
        startServer(DATA);
        QuestionDetailActivity detail = openDetail();
        // The empty comment's toast is checked at once, without waiting on the server.
        writeComment(detail, "");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        writeComment(detail, "同问");
        waitUntil("the comment", () -> "已提交".equals(ShadowToast.getTextOfLatestToast()));
        // The same text sent a second time must be refused.
        writeComment(detail, "同问");
        waitUntil("the refusal", () -> "请勿重复评论".equals(ShadowToast.getTextOfLatestToast()));

        ListView list = (ListView) openDetail().findViewById(R.id.lv_listview);
        waitUntil("the comment list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.img_support).performClick();
        waitUntil("the like", () -> server.requests("/comment/commentapi/great").size() == 1);
        // A second click on the same row's like icon is refused, and the server still holds one
        // like.
        row.findViewById(R.id.img_support).performClick();
        waitUntil("the second like refused", () -> "已经点过赞了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.state().likes().size());
    }

    @Test
    public void aCommentListWhoseFirstPageFailedAsksForNoSecondPageAndCanBeRefreshedAgain() throws Exception {
        // DATA loses its closing brace so a routes key can be added: the first comment page
        // answers 500 with an empty body.
        startServer(DATA.substring(0, DATA.length() - 1)
                + ",\"routes\":{\"GET */comment/commentapi/commentlist?curPage=1\":{\"$status\":500,\"$body\":\"\"}}}");
        QuestionDetailActivity detail = openDetail();
        detail.findViewById(R.id.bt_lookmore).performClick();
        NewsCommentActivity comments = Robolectric.buildActivity(NewsCommentActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        waitUntil("the failure view", () -> comments.findViewById(R.id.load_fail).getVisibility() == View.VISIBLE);
        View screen = comments.getWindow().getDecorView();
        layOutAtWindow(screen);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(comments.findViewById(R.id.lv_comment).getGlobalVisibleRect(shown));
        // Pulls up near the bottom of the visible list, as a user asking for more would.
        com.neusoft.app.xjsdaily.phone.bjh.Fragment.BjhHomeFragmentTest.pullUp(screen, shown.centerX(), shown.bottom - 1);
        // The pause and the idle give any load-more request time to be sent before the check.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After the first page fails, no request may ask for a later page.
        for (standin.StandInServer.Call c : server.requests("/comment/commentapi/commentlist")) {
            assertEquals("1", c.param("curPage"));
        }
        org.kymjs.aframe.ui.widget.KJListView list = comments.findViewById(R.id.lv_comment);
        // Counted before refreshing, so the poll needs two more requests.
        int asked = server.requests("/comment/commentapi/commentlist").size();
        waitUntil("a second refresh after a failed one", () -> {   // a failed refresh leaves the list free to be pulled again
            list.startPullRefresh();
            return server.requests("/comment/commentapi/commentlist").size() >= asked + 2;
        });
    }
}
