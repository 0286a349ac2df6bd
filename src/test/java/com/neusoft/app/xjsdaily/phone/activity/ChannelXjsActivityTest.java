package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.dao.NewsXjsDao;
import com.neusoft.app.xjsdaily.phone.entity.ColumnXjsEntity;
import com.neusoft.app.xjsdaily.phone.fragments.NewsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ChannelXjsActivityTest extends StandInTest {
    /**
     * c1 and c2 are top columns and start among mine; c3 is not and starts among the others. c1
     * has canBeMove 1, which keeps it in place while editing.
     */
    private static final String DATA = "{\"columns\":["
            + "{\"id\":\"c1\",\"title\":\"要闻\",\"type\":\"0\",\"top\":\"1\",\"canBeMove\":\"1\"},"
            + "{\"id\":\"c2\",\"title\":\"时政\",\"type\":\"0\",\"top\":\"1\"},"
            + "{\"id\":\"c3\",\"title\":\"体育\",\"type\":\"0\",\"top\":\"0\"}],"
            + "\"articles\":{\"c1\":[{\"id\":\"a1\",\"title\":\"春耕开始了\",\"type\":\"0\"}]}}";

    /**
     * Titles in list order, so one string comparison checks both content and order.
     */
    private static List<String> titles(List<ColumnXjsEntity> columns) {
        List<String> out = new ArrayList<>();
        for (ColumnXjsEntity c : columns) {
            out.add(c.getTitle());
        }
        return out;
    }

    @Test
    public void addingAColumnFromTheNewsTabSavesItAmongMyColumns() throws Exception {
        startServer(DATA);
        final TabActivity tab = Robolectric.buildActivity(TabActivity.class, new Intent()).setup().get();
        final NewsXjsDao dao = new NewsXjsDao(tab);
        // List 0 holds the columns not chosen. Waiting until it holds c3 means the stored columns
        // exist before any screen reads them.
        waitUntil("the columns kept", () -> dao.getColumnList(0, "column").size() == 1);
        NewsFragment news = (NewsFragment) tab.getSupportFragmentManager().findFragmentByTag("tab_0");
        news.getView().findViewById(R.id.add_column).performClick();
        ShadowActivity.IntentForResult open = shadowOf(tab).getNextStartedActivityForResult();
        assertEquals(ChannelXjsActivity.class.getName(), open.intent.getComponent().getClassName());

        ChannelXjsActivity channels = Robolectric.buildActivity(ChannelXjsActivity.class, open.intent).setup().get();
        GridView mine = channels.findViewById(R.id.userGridView);
        GridView others = channels.findViewById(R.id.otherGridView_jing);
        assertEquals(2, mine.getAdapter().getCount());
        assertEquals("体育", ((ColumnXjsEntity) others.getAdapter().getItem(0)).getTitle());

        channels.findViewById(R.id.btn_do).performClick();   // 编辑
        // With editing switched on, a tap on another column moves it into mine.
        others.performItemClick(others.getChildAt(0), 0, 0);
        // The move runs on the main looper with a delay. Idling one second lets it finish before
        // back is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        channels.onBackPressed();
        // Result code 10 tells the news tab the columns changed. The added column ends up last in
        // list 1, and list 0 is left empty.
        assertEquals(10, shadowOf(channels).getResultCode());
        assertEquals("[要闻, 时政, 体育]", titles(dao.getColumnList(1, "column")).toString());
        assertEquals(0, dao.getColumnList(0, "column").size());
    }

    @Test
    public void aFixedColumnStaysWhileEditingAndAPlainTapReturnsItsPosition() throws Exception {
        startServer(DATA);
        final TabActivity tab = Robolectric.buildActivity(TabActivity.class, new Intent()).setup().get();
        final NewsXjsDao dao = new NewsXjsDao(tab);
        waitUntil("the columns kept", () -> dao.getColumnList(0, "column").size() == 1);
        ChannelXjsActivity channels = Robolectric.buildActivity(ChannelXjsActivity.class).setup().get();
        GridView mine = channels.findViewById(R.id.userGridView);
        channels.findViewById(R.id.btn_do).performClick();
        mine.performItemClick(mine.getChildAt(0), 0, 0);          // 要闻 is fixed (canBeMove 1)
        // Tapping the fixed column while editing must leave it in place, so mine still counts two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, mine.getAdapter().getCount());

        // A fresh screen, not in edit mode. A plain tap returns the tapped position with result 10
        // instead of moving anything.
        ChannelXjsActivity again = Robolectric.buildActivity(ChannelXjsActivity.class).setup().get();
        GridView mine2 = again.findViewById(R.id.userGridView);
        mine2.performItemClick(mine2.getChildAt(1), 1, 1);
        assertEquals(10, shadowOf(again).getResultCode());
        assertEquals(1, shadowOf(again).getResultIntent().getIntExtra("pos", -1));
    }
}
