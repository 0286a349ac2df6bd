package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.dao.MyHistoryXjsDao;
import com.neusoft.app.xjsdaily.phone.entity.MyHistoryDataEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailActivityXjsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailXjsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class UserAllHistoryXjsNewActivityTest extends StandInTest {

    /**
     * fromPage decides which detail screen reopens the item. The date string decides which day's
     * list it falls in.
     */
    private static void read(MyHistoryXjsDao dao, String fromPage, String id, String title, String day) {
        MyHistoryDataEntity row = new MyHistoryDataEntity();
        row.setFromPage(fromPage);
        row.setNewId(id);
        row.setTitle(title);
        row.setStoreDateTime(day);
        dao.saveOneHistory(row);
    }

    @Test
    public void listsTodaysReadingReopensByTypeAndDeletesTheSelected() throws Exception {
        startServer("{\"users\":[{\"mobile\":\"13900000007\",\"password\":\"pw1234\"}]}");
        logIn("13900000007", "pw1234");
        MyHistoryXjsDao dao = new MyHistoryXjsDao(RuntimeEnvironment.getApplication());
        // Dated on another day, a1 stays out of today's list, so the list shows 2 items rather
        // than 3.
        read(dao, "0", "a1", "恩施大峡谷开园", "2000-01-01");
        read(dao, "0", "a2", "州两会开幕", CommonUtil.getNowDateString());
        // fromPage "7" reopens in NewsDetailActivityXjsActivity, and "0" reopens in
        // NewsDetailXjsActivity.
        read(dao, "7", "e5", "摄影大赛", CommonUtil.getNowDateString());

        UserAllHistoryXjsNewActivity history = Robolectric.buildActivity(UserAllHistoryXjsNewActivity.class, new Intent()).setup().get();
        ListView list = history.findViewById(R.id.service_comment_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("今天浏览了2条", ((TextView) history.findViewById(R.id.txt_today_hint)).getText().toString());

        // Position 0 is e5, the item saved last.
        list.performItemClick(null, 0, 0);
        Intent activity = shadowOf(history).getNextStartedActivity();
        assertEquals(NewsDetailActivityXjsActivity.class.getName(), activity.getComponent().getClassName());
        assertEquals("e5", activity.getStringExtra("id"));
        list.performItemClick(null, 1, 0);
        Intent news = shadowOf(history).getNextStartedActivity();
        assertEquals(NewsDetailXjsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("a2", news.getStringExtra("id"));

        assertEquals("no checkbox before 编辑", 0, rowsShowing(history.getWindow().getDecorView(), list, R.id.cbCheckBox));
        history.findViewById(R.id.txt_do).performClick();
        assertEquals("a checkbox on each row after 编辑", 2, rowsShowing(history.getWindow().getDecorView(), list, R.id.cbCheckBox));
        // In edit mode, clicking row 0 selects e5, so deleting it leaves a2 for today.
        list.performItemClick(null, 0, 0);
        history.findViewById(R.id.btnReback).performClick();
        assertEquals(1, dao.getMyHistoryListByDate(CommonUtil.getNowDateString()).size());
        assertEquals("a2", dao.getMyHistoryListByDate(CommonUtil.getNowDateString()).get(0).getNewId());
        // Deleting from today's list leaves the older day's row untouched.
        assertEquals(1, dao.getMyHistoryListByDate("2000-01-01").size());

        assertTrue("the back is on screen", heightOnScreen(history.getWindow().getDecorView(), R.id.btn_return) > 0);
        history.findViewById(R.id.btn_return).performClick();
        assertTrue(history.isFinishing());
    }
}
