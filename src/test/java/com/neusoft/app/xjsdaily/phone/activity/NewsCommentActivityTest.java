package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.entity.CommentEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The comment screen for a story: writing, listing, liking, replying, and leaving.
 */
public class NewsCommentActivityTest extends StandInTest {

    @Test
    public void commentsOnALegacyStoryAndSeesItListed() throws Exception {
        startServer("{}");
        Application app = RuntimeEnvironment.getApplication();
        NewsEntity story = new NewsEntity();  // as NewsDetailActivity's comment button sends it
        story.setStoryId("s100");
        story.setTitle("州城夜景提升工程完工");
        NewsCommentActivity a = Robolectric.buildActivity(NewsCommentActivity.class,
                new Intent(app, NewsCommentActivity.class).putExtra("ServiceEntity", story).putExtra("showIME", false))
                .setup().get();
        // The first page request must go out before writing, so the posted comment is not raced by
        // the initial load.
        waitUntil("the empty list", () -> !server.requests("/articlecomment/query/page").isEmpty());

        assertEquals("写评论", ((TextView) a.findViewById(R.id.tv_write)).getText().toString());
        a.findViewById(R.id.tv_write).performClick();
        waitUntil("the comment box", () -> heightOnScreen(a.getWindow().getDecorView(), R.id.btn_sent) > 0);
        assertEquals("取消 发送", ((TextView) a.findViewById(R.id.btn_cancle)).getText() + " " + ((TextView) a.findViewById(R.id.btn_sent)).getText());
        ((EditText) a.findViewById(R.id.edit_comment)).setText("灯光很美");
        a.findViewById(R.id.btn_sent).performClick();
        ListView list = a.findViewById(R.id.lv_comment);
        waitUntil("the comment in the list", () -> list.getAdapter().getCount() > 2);
        // Position 1 is where the new comment lands.
        CommentEntity c = (CommentEntity) list.getAdapter().getItem(1);
        assertEquals("灯光很美", c.getComment());
        assertEquals("s100", server.requests("/articlecomment/add").get(0).param("articleid"));
        assertEquals(CommonUtil.getMachineId(app), server.requests("/articlecomment/add").get(0).param("uid"));
        layOutAtWindow(a.getWindow().getDecorView());   // the list takes the height left: the comment shows whole
        android.view.View comment = list.getChildAt(1);
        assertTrue(showsWhole(a.getWindow().getDecorView(), comment));
        View head = comment.findViewById(R.id.cim_head);
        // 36dp in pixels depends on density; at density 1.5 that is 54 px.
        assertTrue("the commenter's avatar shows whole, 36dp or more high", showsWhole(a.getWindow().getDecorView(), head)
                && head.getHeight() >= 36 * app.getResources().getDisplayMetrics().density);

        // The click goes through a freshly built row but acts on entity c, which the wait reads.
        list.getAdapter().getView(1, null, list).findViewById(R.id.img_support).performClick();
        waitUntil("the like on the row", () -> c.getLikesCnt() == 1);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_likenum)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_likenum).getVisibility());
        // After one like the button is disabled, so a device likes a comment once.
        assertFalse(row.findViewById(R.id.img_support).isEnabled());
        // The like is sent with the comment's own id.
        assertEquals(c.getCommentid(), server.requests("/commentLike/add").get(0).param("commentid"));

        list.getAdapter().getView(1, null, list).findViewById(R.id.clickable_ly).performClick();   // 回复 the comment
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_reply_ly).performClick();
        waitUntil("the comment box", () -> heightOnScreen(a.getWindow().getDecorView(), R.id.btn_sent) > 0);
        ((EditText) a.findViewById(R.id.edit_comment)).setText("我也觉得");
        a.findViewById(R.id.btn_sent).performClick();
        // With the reply added, the adapter holds more than four rows.
        waitUntil("the reply in the list", () -> list.getAdapter().getCount() > 4);   // the liked comment (hot), the reply, the comment
        assertEquals("我也觉得", ((CommentEntity) list.getAdapter().getItem(2)).getComment());
        // Select then lay out again, so the row at position 2 is among the list's children.
        list.setSelection(2);
        layOutAtWindow(a.getWindow().getDecorView());
        View reply = list.getChildAt(2 - list.getFirstVisiblePosition());
        assertTrue("the reply with the comment it answers shows whole", showsWhole(a.getWindow().getDecorView(), reply));
        ListView parents = reply.findViewById(R.id.lv_sub_comment);
        // The nested list holds exactly one row: the comment being answered.
        assertEquals("the reply shows the comment it answers", 1, parents.getChildCount());
        TextView answered = parents.getChildAt(0).findViewById(R.id.tv_content);
        assertEquals("灯光很美", answered.getText().toString());
        assertTrue(showsWhole(a.getWindow().getDecorView(), answered));
        assertTrue("the back icon on screen", heightOnScreen(a.getWindow().getDecorView(), R.id.img_back) > 0);
        a.findViewById(R.id.img_back).performClick();
        assertTrue(a.isFinishing());
    }
}
