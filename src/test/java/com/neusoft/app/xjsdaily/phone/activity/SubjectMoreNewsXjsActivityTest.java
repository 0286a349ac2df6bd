package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class SubjectMoreNewsXjsActivityTest extends StandInTest {
    /**
     * The topic s1 (type 3) in c1 links to t1. Sub-column sc1 has t1 as its parent and holds a8,
     * one article per template, then a9.
     */
    private static final String DATA = "{\"columns\":[{\"id\":\"c1\",\"title\":\"要闻\",\"type\":\"0\",\"top\":\"1\"},"
            + "{\"id\":\"sc1\",\"parent_id\":\"t1\",\"title\":\"产业兴旺\"}],"
            + "\"articles\":{\"c1\":[{\"id\":\"s1\",\"title\":\"乡村振兴专题\",\"type\":\"3\",\"aLinkID\":\"t1\"}],"
            + "\"sc1\":[{\"id\":\"a8\",\"title\":\"高山蔬菜丰收\",\"type\":\"0\"}," + articlesOfEachTemplate("")
            + ",{\"id\":\"a9\",\"title\":\"茶园里的新农人\",\"type\":\"0\"}]}}";

    /**
     * Keeps only entity items. Sub-column title rows are entities too, so 产业兴旺 appears in the
     * list.
     */
    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof NewsXjsBaseEntity) {
                out.add(((NewsXjsBaseEntity) list.getAdapter().getItem(i)).getTitle());
            }
        }
        return out;
    }

    @Test
    public void aTopicFromTheNewsListShowsItsSubColumnsAndOpensOne() throws Exception {
        startServer(DATA);
        // An array of one, so openNewsTab can hand back the TabActivity it built.
        com.neusoft.app.xjsdaily.phone.activity.TabActivity[] tab = new TabActivity[1];
        ListView news = com.neusoft.app.xjsdaily.phone.fragments.NewsFragmentTest.openNewsTab(tab);
        int pos = com.neusoft.app.xjsdaily.phone.fragments.NewsFragmentTest.positionOf(news, "乡村振兴专题");
        news.performItemClick(news.getChildAt(pos), pos, news.getAdapter().getItemId(pos));
        Intent open = shadowOf(tab[0]).getNextStartedActivity();
        assertEquals(SubjectMoreNewsXjsActivity.class.getName(), open.getComponent().getClassName());

        server.shutdown();  // the network drops: the topic fails and offers its retry
        // Built from the intent the tab started, after the server is down, so the first load
        // fails.
        SubjectMoreNewsXjsActivity offline = Robolectric.buildActivity(SubjectMoreNewsXjsActivity.class, open).setup().get();
        final android.view.ViewGroup fail = offline.findViewById(R.id.load_fail);
        waitUntil("the failure shown", () -> fail.getVisibility() == android.view.View.VISIBLE);
        assertTrue("加载失败，点击重试 is on screen", showsText(offline.getWindow().getDecorView(), fail, "加载失败，点击重试"));
        startServer(DATA);
        fail.performClick();
        final ListView again = offline.findViewById(R.id.news_listview);
        // Nine titles: the sub-column, a8, the template articles and a9, as listed below.
        waitUntil("the topic's articles", () -> titles(again).size() == 9);

        // a fresh open (the retried screen keeps its band: SubjectMoreNewsXjsActivity hides load_fail only while loading_Layout shows)
        SubjectMoreNewsXjsActivity topic = Robolectric.buildActivity(SubjectMoreNewsXjsActivity.class, open).setup().get();
        final ListView list = topic.findViewById(R.id.news_listview);
        waitUntil("the topic's articles", () -> titles(list).size() == 9);
        assertEquals("乡村振兴专题", ((TextView) topic.findViewById(R.id.top_title)).getText().toString());
        assertEquals("[产业兴旺, 高山蔬菜丰收, 三图, 大图, 小图, 专题, 机视互, 轮播专题, 茶园里的新农人]", titles(list).toString());
        layOutAtWindow(topic.getWindow().getDecorView());
        assertEquals("the articles start right under the title, no empty band", topic.findViewById(R.id.top_title).getBottom(), list.getTop());
        drawsEveryRow(list);
        layOutAtWindow(topic.getWindow().getDecorView());
        // Adapter positions are turned into child indexes by subtracting the first visible
        // position. Header count + 1 is the row under the sub-column title.
        android.view.View first = list.getChildAt(list.getHeaderViewsCount() + 1 - list.getFirstVisiblePosition());   // 高山蔬菜丰收, under 产业兴旺
        assertTrue("the sub-column's first article shows whole", showsWhole(topic.getWindow().getDecorView(), first));

        // The row at the header count is the sub-column title, which carries its 更多 link.
        TextView more = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.service_title_more);
        assertEquals("子栏目“更多”", "更多", more.getText().toString());
        more.performClick();
        Intent sub = shadowOf(topic).getNextStartedActivity();
        assertEquals(SubjectMoreColumnDetailXjsActivity.class.getName(), sub.getComponent().getClassName());
        SubjectMoreColumnDetailXjsActivity column = Robolectric.buildActivity(SubjectMoreColumnDetailXjsActivity.class, sub).setup().get();
        final ListView subList = column.findViewById(R.id.news_listview);
        waitUntil("the sub-column's articles", () -> titles(subList).contains("茶园里的新农人"));
        // The newest articles request must be for sc1, the sub-column opened.
        assertEquals("sc1", server.requests("/v3/api/articles").get(server.requests("/v3/api/articles").size() - 1).param("column_id"));
    }
}
