package com.neusoft.app.xjsdaily.phone.xjs_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.NewsXjsLogic;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class UserLikeXjsNewActivityTest extends StandInTest {
    /**
     * Column c1 holds a1, a2 and the articles articlesOfEachTemplate returns. Among them are the
     * m2 to m5 the test collects.
     */
    private static final String DATA = "{\"users\":[{\"mobile\":\"13900000003\",\"password\":\"pw1234\"}],"
            + "\"articles\":{\"c1\":[{\"id\":\"a1\",\"title\":\"恩施大峡谷开园\",\"type\":\"0\"},"
            + "{\"id\":\"a2\",\"title\":\"利川龙船调\",\"type\":\"0\"}," + articlesOfEachTemplate("") + "]}}";

    /**
     * Collects one article and waits on the server's record rather than the callbacks. The static
     * handler is set first and ignores every result.
     */
    private void collect(UserInfoXjsEntity me, String id) throws Exception {
        NewsXjsLogic.setmHandler(new NewsXjsLogic.NewsHandler() {
            public <T> void onLoadDataFinish(NewsXjsLogic.NewsLoadStatus status, Object data, int code, String msg) {
            }

            public void onLoadDataError(NewsXjsLogic.NewsLoadStatus status, int code, String msg) {
            }
        });
        new NewsXjsLogic(RuntimeEnvironment.getApplication()).postXjsDoCollect(id);
        waitUntil("the collect", () -> server.state().collected(me.getUserId()).contains(id));
    }

    @Test
    public void listsMyFavouritesOpensOneAndDeletesTheSelected() throws Exception {
        startServer(DATA);
        UserInfoXjsEntity me = logIn("13900000003", "pw1234");
        // a2 is collected last and must be listed first, so the list runs newest first.
        for (String id : new String[] {"a1", "m2", "m3", "m4", "m5", "a2"}) {
            collect(me, id);
        }
        UserLikeXjsNewActivity likes = Robolectric.buildActivity(UserLikeXjsNewActivity.class, new Intent()).setup().get();
        ListView list = likes.findViewById(R.id.news_listview);
        int header = list.getHeaderViewsCount();
        // Only the six favourites count, not header or footer rows.
        waitUntil("the favourites", () -> list.getAdapter().getCount() - header - list.getFooterViewsCount() == 6);
        NewsXjsBaseEntity first = (NewsXjsBaseEntity) list.getAdapter().getItem(header);
        assertEquals("利川龙船调", first.getTitle());
        drawsEveryRow(list);

        // Position `header` is the first favourite, a2.
        list.performItemClick(null, header, 0);
        Intent detail = shadowOf(likes).getNextStartedActivity();
        assertEquals(NewsDetailXjsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a2", detail.getStringExtra("id"));

        for (int p = header; p < header + 6; p++) {   // each row in turn at the top of the window
            list.setSelection(p);
            assertEquals("no checkbox before 编辑", 0, rowsShowing(likes.getWindow().getDecorView(), list, R.id.cbCheckBox));
            if ("三图".equals(((NewsXjsBaseEntity) list.getAdapter().getItem(p)).getTitle())) {
                // Children are indexed from the first visible position, not from the adapter
                // start.
                android.view.View r = list.getChildAt(p - list.getFirstVisiblePosition());
                assertTrue("the three-picture favourite fits the list", r.getHeight() > 0 && r.getHeight() <= list.getHeight());
                assertTrue("its three pictures sit side by side", sideBySide(r.findViewById(R.id.news_image_left),
                        r.findViewById(R.id.news_image_center), r.findViewById(R.id.news_image_right)));
            }
        }
        // Back to the top so the first favourite's row is on screen for the click below.
        list.setSelection(0);
        likes.findViewById(R.id.txt_do).performClick();
        assertTrue("a checkbox on the rows after 编辑", rowsShowing(likes.getWindow().getDecorView(), list, R.id.cbCheckBox) > 0);
        // In edit mode this click selects a2 instead of opening it.
        list.performItemClick(null, header, 0);
        likes.findViewById(R.id.btnDelete).performClick();
        waitUntil("the deletion", () -> !server.state().collected(me.getUserId()).contains("a2"));
        // Only a2 goes: 6 minus 1 leaves 5.
        assertEquals(5, server.state().collected(me.getUserId()).size());
        waitUntil("the list to reload", () -> list.getAdapter().getCount() - header - list.getFooterViewsCount() == 5);

        assertTrue("the back is on screen", heightOnScreen(likes.getWindow().getDecorView(), R.id.btn_return) > 0);
        likes.findViewById(R.id.btn_return).performClick();
        assertTrue(likes.isFinishing());
    }
}
