package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.entity.ColumnXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.RegionInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.fragments.NewsFragment;

import org.junit.Test;
import org.kymjs.aframe.ui.widget.HorizontalListView;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class CityAllListXjsActivityTest extends StandInTest {
    /**
     * l1 and l2 are local columns keyed by region code, and r1 to r5 are l1's five child regions.
     * The area_info route lists the two cities under the province code.
     */
    private static final String DATA = "{\"columns\":["
            + "{\"id\":\"c2\",\"title\":\"时政\",\"type\":\"0\",\"top\":\"1\"},"
            + "{\"id\":\"l1\",\"title\":\"恩施\",\"type\":\"0\",\"top\":\"1\",\"region_code\":\"422800\"},"
            + "{\"id\":\"l2\",\"title\":\"利川\",\"type\":\"0\",\"top\":\"1\",\"region_code\":\"422802\"},"
            + "{\"id\":\"r1\",\"title\":\"恩施市\",\"parent_id\":\"l1\"},{\"id\":\"r2\",\"title\":\"建始\",\"parent_id\":\"l1\"},"
            + "{\"id\":\"r3\",\"title\":\"巴东\",\"parent_id\":\"l1\"},{\"id\":\"r4\",\"title\":\"宣恩\",\"parent_id\":\"l1\"},"
            + "{\"id\":\"r5\",\"title\":\"咸丰\",\"parent_id\":\"l1\"}],"
            + "\"articles\":{\"l1\":[{\"id\":\"a1\",\"title\":\"恩施新闻\",\"type\":\"0\"}],"
            + "\"l2\":[{\"id\":\"a2\",\"title\":\"利川新闻\",\"type\":\"0\"}]},"
            + "\"routes\":{\"GET *.example/v3/api/area_info?region_code=420000\":{\"code\":200,\"msg\":\"ok\",\"data\":["
            + "{\"regionName\":\"恩施\",\"regionCode\":\"422800\"},{\"regionName\":\"利川\",\"regionCode\":\"422802\"}]}}}";

    @Test
    public void pickingACityTurnsTheLocalColumnToThatCitysNews() throws Exception {
        startServer(DATA);
        final TabActivity tab = Robolectric.buildActivity(TabActivity.class, new Intent()).setup().get();
        final NewsFragment news = (NewsFragment) tab.getSupportFragmentManager().findFragmentByTag("tab_0");
        final HorizontalListView columns = tab.findViewById(R.id.news_column_listview);
        // Only two columns show in the strip, and index 1 is the local one.
        waitUntil("the columns", () -> columns.getAdapter().getCount() == 2);
        ((ViewPager) news.getView().findViewById(R.id.news_pager)).setCurrentItem(1, false);   // 滑到本地栏目
        // The local page asks for its child regions once it is shown.
        waitUntil("the local column's regions", () -> server.requests("/v3/api/get_children_column").size() > 0);
        assertTrue("切换城市 is on screen", heightOnScreen(tab.getWindow().getDecorView(), R.id.city_change_content) > 0);
        android.view.View local = (android.view.View) news.getView().findViewById(R.id.city_change_content).getParent();
        GridView regions = local.findViewById(R.id.grid_city_region);
        waitUntil("the five regions", () -> regions.getAdapter().getCount() == 5);
        // The layout is done at window size so child tops and heights are real before they are
        // compared.
        layOutAtWindow(tab.getWindow().getDecorView());
        // Children 0 and 3 share a top, which means four per row. Five regions therefore take two
        // rows.
        assertEquals("the regions sit in rows of four", regions.getChildAt(0).getTop(), regions.getChildAt(3).getTop());
        assertTrue("the local news list keeps more height than the regions take", shownHeight(tab.getWindow().getDecorView(),
                local.findViewById(R.id.news_listview)) > shownHeight(tab.getWindow().getDecorView(), regions));
        final android.widget.ListView localNews = local.findViewById(R.id.news_listview);
        // Child 0 of the local list is not an article, so the first article is child 1.
        waitUntil("the local articles", () -> localNews.getAdapter().getCount() > 2);
        layOutAtWindow(tab.getWindow().getDecorView());
        android.view.View first = localNews.getChildAt(1);
        assertTrue("the local page's first article shows whole", showsWhole(tab.getWindow().getDecorView(), first));
        news.getView().findViewById(R.id.city_change_content).performClick();
        ShadowActivity.IntentForResult open = shadowOf(tab).getNextStartedActivityForResult();
        assertEquals(CityAllListXjsActivity.class.getName(), open.intent.getComponent().getClassName());
        // The city screen is told the current local column's title.
        assertEquals("恩施", open.intent.getStringExtra("cityName"));

        CityAllListXjsActivity cities = Robolectric.buildActivity(CityAllListXjsActivity.class, open.intent).setup().get();
        final GridView grid = cities.findViewById(R.id.otherGridView_jing);
        waitUntil("the cities", () -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // 100 is the result code the news tab acts on, and the region picked is carried in
        // selectRegion.
        assertEquals(100, shadowOf(cities).getResultCode());
        Intent picked = shadowOf(cities).getResultIntent();
        assertEquals("422802", ((RegionInfoXjsEntity) picked.getSerializableExtra("selectRegion")).getRegionCode());

        // The result is delivered to the tab by hand, since the two activities were built
        // separately.
        shadowOf(tab).receiveResult(open.intent, 100, picked);
        waitUntil("the local column renamed", () -> "利川".equals(((ColumnXjsEntity) columns.getAdapter().getItem(1)).getTitle()));
        // The second column list request reloads with the picked city's region code.
        assertEquals("422802", server.requests("/v3/api/column_list").get(1).param("region_code"));
        // Only the latest articles request must ask for l2; earlier ones belong to the first city.
        waitUntil("the city's articles", () -> "l2".equals(server.requests("/v3/api/articles")
                .get(server.requests("/v3/api/articles").size() - 1).param("column_id")));
    }
}
