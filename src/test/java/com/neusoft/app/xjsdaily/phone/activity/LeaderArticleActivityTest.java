package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.fragments.NewsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LeaderArticleActivityTest extends StandInTest {
    /**
     * Column z1 has one second menu, the leaders zone, with one leader, ld1, whose articles are
     * the article a1 and the topic s1 of type 3.
     */
    private static final String DATA = "{\"columns\":[{\"id\":\"c1\",\"title\":\"要闻\",\"type\":\"0\",\"top\":\"1\"},{\"id\":\"z1\",\"title\":\"领导\",\"type\":\"3\",\"top\":\"1\"}],\"routes\":{"
            + "\"GET *.example/v3/api/getSecondMenu?column_id=z1\":{\"code\":200,\"data\":{\"secondMenu\":[{\"id\":\"z2\",\"name\":\"领导专区\",\"type\":\"14\"}]}},"
            + "\"GET *.example/v3/api/leaders_city\":{\"code\":200,\"msg\":\"ok\",\"data\":[{\"name\":\"恩施市\",\"leaders\":["
            + "{\"name\":\"州委书记\",\"duty\":\"书记\",\"leaderColumnId\":\"ld1\",\"leaderArticles\":[{\"id\":\"a1\",\"title\":\"书记调研春耕\",\"type\":\"0\"}]}]}]},"
            + "\"GET api.newsapp.example/v3/api/leader_articles/ld1\":{\"code\":200,\"msg\":\"ok\",\"data\":["
            + "{\"id\":\"a1\",\"title\":\"书记调研春耕\",\"type\":\"0\"},{\"id\":\"s1\",\"title\":\"乡村振兴专题\",\"type\":\"3\"}]}}}";

    @Test
    public void aLeaderOfTheLeadersZoneListsTheirArticlesAndOpensATopic() throws Exception {
        startServer(DATA);
        TabActivity tab = Robolectric.buildActivity(TabActivity.class, new Intent()).setup().get();
        final NewsFragment news = (NewsFragment) tab.getSupportFragmentManager().findFragmentByTag("tab_0");
        final android.support.v4.view.ViewPager pager = news.getView().findViewById(R.id.news_pager);
        // Two columns give two pages, and index 1 is the leaders column.
        waitUntil("the columns", () -> pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1);   // 滑到“领导”栏目
        waitUntil("the leaders zone", () -> news.getView().findViewById(R.id.moreParent) != null);
        news.getView().findViewById(R.id.moreParent).performClick();   // 领导 “更多”
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals("ld1", intent.getStringExtra("leaderId"));

        LeaderArticleActivity leader = Robolectric.buildActivity(LeaderArticleActivity.class, intent).setup().get();
        assertEquals("州委书记", ((TextView) leader.findViewById(R.id.top_title)).getText().toString());
        final ListView list = leader.findViewById(R.id.news_listview);
        // The adapter holds more rows than the two articles; item 1 is the first article.
        waitUntil("the articles", () -> list.getAdapter().getCount() > 2);
        assertEquals("书记调研春耕", ((NewsXjsBaseEntity) list.getAdapter().getItem(1)).getTitle());
        // The leader's id is also sent as the ID parameter.
        assertEquals("ld1", server.requests("/v3/api/leader_articles/ld1").get(0).param("ID"));
        assertEquals("both articles' titles are on screen", 2, rowsShowing(leader.getWindow().getDecorView(), list, R.id.service_list_item_title));

        // Position 2 is the topic s1, which opens the topic screen with its id instead of an
        // article.
        list.performItemClick(list.getChildAt(2), 2, list.getAdapter().getItemId(2));
        Intent next = shadowOf(leader).getNextStartedActivity();
        assertEquals(SubjectMoreNewsXjsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s1", next.getStringExtra("id"));
    }
}
