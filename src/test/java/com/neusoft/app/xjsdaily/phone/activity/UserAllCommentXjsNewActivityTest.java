package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.entity.MyCommentXjsItemEntity;
import com.neusoft.app.xjsdaily.phone.logic.NewsXjsLogic;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailXjsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class UserAllCommentXjsNewActivityTest extends StandInTest {
    /**
     * Both comments below are posted against article a1, whose title the list must show.
     */
    private static final String DATA = "{\"users\":[{\"mobile\":\"13900000006\",\"password\":\"pw1234\",\"nickName\":\"土家妹\"}],"
            + "\"articles\":{\"c1\":[{\"id\":\"a1\",\"title\":\"恩施大峡谷开园\",\"type\":\"0\"}]}}";

    /**
     * Comments go through NewsXjsLogic's real request path. The handler set on the class ignores
     * results, because the test checks the server state instead.
     */
    private void comment(String text) throws Exception {
        int before = server.state().comments().size();
        NewsXjsLogic.setmHandler(new NewsXjsLogic.NewsHandler() {
            public <T> void onLoadDataFinish(NewsXjsLogic.NewsLoadStatus status, Object data, int code, String msg) {
            }

            public void onLoadDataError(NewsXjsLogic.NewsLoadStatus status, int code, String msg) {
            }
        });
        new NewsXjsLogic(RuntimeEnvironment.getApplication()).postXjsDoComments("a1", text);
        // Waiting for the count to rise by one keeps the two comments in posting order.
        waitUntil("the comment", () -> server.state().comments().size() == before + 1);
    }

    /**
     * Header and footer views are not comments, so they are taken out of the adapter count.
     */
    private static int items(ListView l) {
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    @Test
    public void listsLikesOpensAndDeletesMyComments() throws Exception {
        startServer(DATA);
        logIn("13900000006", "pw1234");
        comment("风景真美");
        comment("周末去看看");
        UserAllCommentXjsNewActivity mine = Robolectric.buildActivity(UserAllCommentXjsNewActivity.class, new Intent()).setup().get();
        ListView list = mine.findViewById(R.id.service_comment_list);
        waitUntil("my comments", () -> items(list) == 2);
        // Position 1 holds the later of the two comments.
        MyCommentXjsItemEntity newest = (MyCommentXjsItemEntity) list.getAdapter().getItem(1);
        assertEquals("周末去看看", newest.getContent());
        assertEquals("恩施大峡谷开园", newest.getArticle().getTitle());

        assertTrue("the like icon is on screen, 48dp high",  // its blank art alone would make it 1 px
                heightOnScreen(mine.getWindow().getDecorView(), R.id.news_zan_image) >= 48 * mine.getResources().getDisplayMetrics().density);
        // getView builds a fresh row from the adapter, and its like icon is clicked directly.
        list.getAdapter().getView(1, null, list).findViewById(R.id.news_zan_image).performClick();
        // The like is confirmed through the entity's own praise count, not through the row's text.
        waitUntil("the like", () -> "1".equals(newest.getCountPraise()));
        assertEquals("1", newest.getIs_praise());

        // Outside edit mode, an item click opens the article the comment belongs to.
        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(NewsDetailXjsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a1", detail.getStringExtra("id"));

        Thread.sleep(1100); // the screen ignores a second tap within a second
        assertTrue("the back bar holding 编辑 is 48dp high", heightOnScreen(mine.getWindow().getDecorView(), R.id.rl_back)
                >= 48 * mine.getResources().getDisplayMetrics().density);
        assertEquals("no checkbox before 编辑", 0, rowsShowing(mine.getWindow().getDecorView(), list, R.id.cbCheckBox));
        mine.findViewById(R.id.txt_do).performClick();
        assertEquals("a checkbox on each row after 编辑", 2, rowsShowing(mine.getWindow().getDecorView(), list, R.id.cbCheckBox));
        // After 编辑, the same item click selects the row, and btnReback deletes the selection.
        list.performItemClick(null, 1, 0);
        mine.findViewById(R.id.btnReback).performClick();
        waitUntil("the deletion", () -> server.state().comments().size() == 1);
        // Only the first comment remains on the server after the deletion.
        assertEquals("风景真美", server.state().comments().get(0).get("content").getAsString());
        waitUntil("the list to reload", () -> items(list) == 1);
    }
}
