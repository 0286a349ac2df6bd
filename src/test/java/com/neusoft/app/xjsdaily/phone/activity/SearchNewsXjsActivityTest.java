package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailXjsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchNewsXjsActivityTest extends StandInTest {
    /**
     * Column c1 holds a1 (its title contains 玉露), a2 (its title does not) and one article per
     * template from articlesOfEachTemplate. The search for 断网 answers status 500 with an empty
     * body, which the failure test relies on.
     */
    private static final String DATA = "{\"articles\":{\"c1\":["
            + "{\"id\":\"a1\",\"title\":\"恩施玉露茶开采\",\"type\":\"0\"},"
            + "{\"id\":\"a2\",\"title\":\"州政府常务会\",\"type\":\"0\"}," + articlesOfEachTemplate("玉露") + "]},"
            + "\"routes\":{\"GET *.example/v3/api/search?keyword=断网\":{\"$status\":500,\"$body\":{}}}}";

    @Test
    public void searchingListsMatchingArticlesKeepsTheKeywordAndOpensAResult() throws Exception {
        startServer(DATA);
        TabActivity tab = Robolectric.buildActivity(TabActivity.class, new Intent()).setup().get();
        tab.findViewById(R.id.btn_search).performClick();   // 新闻页搜索框
        // The search screen is built from the very intent the tab started for a result, so it sees
        // whatever extras the tab put on it.
        SearchNewsXjsActivity search = Robolectric.buildActivity(SearchNewsXjsActivity.class,
                shadowOf(tab).getNextStartedActivityForResult().intent).setup().get();
        EditText query = search.findViewById(R.id.editQuery);
        // Checked before any text is typed: the clear button must take no height while the box is
        // empty.
        assertEquals("no clear button over an empty box", 0, heightOnScreen(search.getWindow().getDecorView(), R.id.searchClear));
        query.setText("玉露");
        assertTrue("the clear button once there is text", heightOnScreen(search.getWindow().getDecorView(), R.id.searchClear) > 0);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView list = search.findViewById(R.id.news_listview);
        // Position 0 is not an article, so the wait checks both that there is a second item and
        // that it is an entity.
        waitUntil("the results", () -> list.getAdapter().getCount() > 1 && list.getAdapter().getItem(1) instanceof NewsXjsBaseEntity);
        assertEquals("玉露", server.requests("/v3/api/search").get(0).param("keyword"));
        assertEquals("恩施玉露茶开采", ((NewsXjsBaseEntity) list.getAdapter().getItem(1)).getTitle());
        // Header and footer views are taken off, so 7 counts only the result rows.
        assertEquals(7, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        layOutAtWindow(search.getWindow().getDecorView());   // the results take the height left: the first one shows whole
        android.view.View first = list.getChildAt(1);
        assertTrue(showsWhole(search.getWindow().getDecorView(), first));
        assertEquals("the results start right under the search bar, no empty band", ((android.view.View) query.getParent()).getBottom(), list.getTop());
        assertTrue("the next result's title (its three-picture row) is on screen too", rowsShowing(search.getWindow().getDecorView(), list, R.id.service_list_item_title) >= 2);
        drawsEveryRow(list);

        // Position 1 is the first result, a1, so the detail screen must receive id a1.
        list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(NewsDetailXjsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a1", detail.getStringExtra("id"));

        // 搜索记录：再次打开搜索页时仍在
        SearchNewsXjsActivity again = Robolectric.buildActivity(SearchNewsXjsActivity.class).setup().get();
        android.widget.GridView history = again.findViewById(R.id.grid_customer);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("删除搜索记录", ((TextView) again.findViewById(R.id.btn_delete)).getText().toString());
        again.findViewById(R.id.btn_delete).performClick();
        assertEquals(0, ((android.widget.GridView) again.findViewById(R.id.grid_customer)).getAdapter().getCount());
        assertEquals("取消", ((TextView) again.findViewById(R.id.textBack)).getText().toString());
        again.findViewById(R.id.textBack).performClick();
        assertTrue(again.isFinishing());
    }

    /** A first search that fails (with no earlier results kept to show instead) offers its retry, labelled. */
    @Test
    public void aFailedSearchOffersALabelledRetry() throws Exception {
        // The first search on this screen fails on the 500 route, so there are no earlier results
        // to show instead of the failure band.
        startServer(DATA);
        SearchNewsXjsActivity search = Robolectric.buildActivity(SearchNewsXjsActivity.class).setup().get();
        EditText query = search.findViewById(R.id.editQuery);
        query.setText("断网");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final android.view.ViewGroup fail = search.findViewById(R.id.load_fail);
        waitUntil("the failure shown", () -> fail.getVisibility() == android.view.View.VISIBLE);
        assertTrue("加载失败，点击重试 is on screen", showsText(search.getWindow().getDecorView(), fail, "加载失败，点击重试"));
        fail.performClick();
        // The count of 2 includes the failed first request, so exactly one retry was sent.
        waitUntil("the search asked again", () -> server.requests("/v3/api/search").size() == 2);
    }
}
