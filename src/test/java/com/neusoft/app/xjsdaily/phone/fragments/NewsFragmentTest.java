/*
 * Robolectric tests drive the app's tab screen against a local server whose JSON, given to
 * startServer, supplies columns, articles, top headlines, ads, sub-menus and per-request routes.
 * Each test starts the server first and then builds TabActivity. It polls with waitUntil until the
 * asynchronous loads reach the views, then asserts on rows, clicks, started activities and the
 * requests the server recorded. The static helpers openNewsTab, titles and positionOf read the
 * news list through its adapter, while localPage, rolling and subMenuPage find the news tab's
 * child fragments. The window is laid out again before sizes or positions are read, so the checks
 * see current views.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.activity.TabActivity;
import com.neusoft.app.xjsdaily.phone.entity.ColumnXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailXjsActivity;

import org.junit.Test;
import org.kymjs.aframe.ui.widget.HorizontalListView;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class NewsFragmentTest extends StandInTest {
    /**
     * Holds a bare "columns" key and array rather than a whole object, so it must be spliced
     * inside braces, as DATA does; both columns are type 0 and top 1.
     */
    static final String COLUMNS = "\"columns\":["
            + "{\"id\":\"c1\",\"title\":\"要闻\",\"type\":\"0\",\"top\":\"1\"},"
            + "{\"id\":\"c2\",\"title\":\"时政\",\"type\":\"0\",\"top\":\"1\"}]";
    /**
     * Column c1 lists a1, a2 and whatever articlesOfEachTemplate("") yields, c2 lists one article,
     * c1 has one top headline t1, and there is one floating ad. The replace touches only the
     * parenthesised c1 list, so c2 and the headline get no source, time or pictures.
     */
    private static final String DATA = "{" + COLUMNS + ",\"articles\":{"
            + "\"c1\":[" + ("{\"id\":\"a1\",\"title\":\"春耕开始了\",\"type\":\"0\"},{\"id\":\"a2\",\"title\":\"茶园新绿\",\"type\":\"0\"}," + articlesOfEachTemplate(""))
            .replace("\"title\"", "\"source\":\"恩施日报\",\"created_at\":\"2026-12-10 08:00:00\",\"pic0\":\"https://img.news.example/p0.png\","   // each with a source, a time, pictures
                    + "\"pic1\":\"https://img.news.example/p1.png\",\"pic2\":\"https://img.news.example/p2.png\",\"title\"") + "],"
            + "\"c2\":[{\"id\":\"a3\",\"title\":\"州政府常务会\",\"type\":\"0\"}]},"
            + "\"article_top\":{\"c1\":[{\"id\":\"t1\",\"title\":\"州两会开幕\",\"type\":\"0\"}]},"
            + "\"ads\":[{\"type\":\"float\",\"content\":\"https://img.news.example/ads/float.png\",\"weight\":\"1\"}]}";

    /** Starts the app's tab screen and waits for the news tab's first column page to list its articles. */
    public static ListView openNewsTab(TabActivity[] out) throws Exception {
        // setup() takes the activity through create, start, resume and visible, so the fragments
        // are attached but their network loads may still be pending.
        final TabActivity tab = Robolectric.buildActivity(TabActivity.class, new Intent()).setup().get();
        // The activity goes back through the one-element array because the return value is taken
        // by the list.
        out[0] = tab;
        final NewsFragment news = (NewsFragment) tab.getSupportFragmentManager().findFragmentByTag("tab_0");
        // Polls until the list exists and holds at least one article row; non-entity rows alone do
        // not count, since titles skips them.
        waitUntil("the first column's articles", () -> {
            ListView l = news.getView().findViewById(R.id.news_pager).findViewById(R.id.news_listview);
            return l != null && !titles(l).isEmpty();
        });
        // Looked up again because the list found inside the lambda is not visible here; it is the
        // first news_listview found inside news_pager.
        return news.getView().findViewById(R.id.news_pager).findViewById(R.id.news_listview);
    }

    /**
     * Collects the titles of the adapter's NewsXjsBaseEntity items in adapter order and skips
     * items of other types; with no adapter yet the result is empty, which openNewsTab treats as
     * not loaded.
     */
    public static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof NewsXjsBaseEntity) {
                out.add(((NewsXjsBaseEntity) a.getItem(i)).getTitle());
            }
        }
        return out;
    }

    /**
     * Returns the first adapter position whose article title equals title. Positions count every
     * adapter item, entity or not, so they match the list's own positions. A missing title raises
     * AssertionError, so the test fails with the title named.
     */
    public static int positionOf(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof NewsXjsBaseEntity && title.equals(((NewsXjsBaseEntity) o).getTitle())) {
                return i;
            }
        }
        throw new AssertionError("no item " + title);
    }

    @Test
    public void theNewsTabListsItsColumnsAndOpensAnArticleOfTheFirst() throws Exception {
        // The server is started before the activity so the first loads are answered from DATA.
        startServer(DATA);
        TabActivity[] tab = new TabActivity[1];
        ListView list = openNewsTab(tab);
        HorizontalListView columns = tab[0].findViewById(R.id.news_column_listview);
        // Item 1 of the column strip is c2, so the strip keeps the server's column order.
        assertEquals("时政", ((ColumnXjsEntity) columns.getAdapter().getItem(1)).getTitle());
        // a1 and a2 come first, then the titles of the template articles; the headline t1 is
        // absent from the rows and is checked in the headline area further down.
        assertEquals("[春耕开始了, 茶园新绿, 三图, 大图, 小图, 专题, 机视互, 轮播专题]", titles(list).toString());
        drawsEveryRow(list);
        // ListView keeps children only for visible rows, so a child index is the adapter position
        // minus the first visible position.
        android.view.View rolling = list.getChildAt(positionOf(list, "轮播专题") - list.getFirstVisiblePosition());
        assertTrue("the rolling topic shows its banner", rolling.findViewById(R.id.banner).getHeight() > 0);
        // The topic's position is kept because its row is scrolled to and looked up again after
        // the picture rows are checked.
        int topic = positionOf(list, "专题");
        android.view.View row = list.getChildAt(topic - list.getFirstVisiblePosition());
        assertFalse("a topic opening on a three-picture article shows no big picture",
                row.findViewById(R.id.service_list_item_image_big_tu).isShown());
        android.view.View ad = tab[0].findViewById(R.id.ad_layout);   // 悬浮广告, dragged 20 left and 200 up
        // Waits until the floating ad is both visible and laid out with a width before its
        // position is recorded.
        waitUntil("the floating ad", () -> ad.getVisibility() == android.view.View.VISIBLE && ad.getWidth() > 0);
        int left = ad.getLeft(), top = ad.getTop();
        // Event coordinates are in the ad's own frame, so the down point is left + 50, top + 50 in
        // the parent. The move to (30, -150) lands 20 left of and 200 above it, so the ad is
        // expected at left - 20, top - 200.
        ad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 50, 50, 0));
        ad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 30, -150, 0));
        // The parent is drawn again so the ad's new position is laid out before getLeft and getTop
        // are read.
        draw((android.view.View) ad.getParent());
        assertEquals(left - 20, ad.getLeft());
        assertEquals(top - 200, ad.getTop());
        assertEquals("the dragged ad keeps its size", 100, ad.getHeight());
        assertEquals("the dragged ad keeps its width, its close button on the picture", 100, ad.getWidth());
        ad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 60, 50, 0));   // and 10 right
        draw((android.view.View) ad.getParent());
        // The ad's frame now starts at left - 20, so x 60 is left + 40 in the parent, 10 left of
        // the down point at left + 50; the ad must sit at left - 10, 10 right of its previous
        // spot.
        assertEquals(left - 10, ad.getLeft());
        // The headline area shows c1's single article_top entry.
        assertEquals("州两会开幕", ((android.widget.TextView) list.findViewById(R.id.hot_news_tittle)).getText().toString());   // 头条轮播
        // The first articles request names c1, the first column.
        assertEquals("c1", server.requests("/v3/api/articles").get(0).param("column_id"));

        int pos = positionOf(list, "茶园新绿");
        // pos is passed both as position and as id; the detail intent must carry the article's id
        // and its column's id.
        list.performItemClick(list.getChildAt(pos), pos, pos);
        // Robolectric records started activities instead of launching them; getNextStartedActivity
        // takes the oldest one not yet read.
        Intent detail = shadowOf(tab[0]).getNextStartedActivity();
        assertEquals(NewsDetailXjsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a2", detail.getStringExtra("id"));
        assertEquals("c1", detail.getStringExtra("columnId"));
        android.view.View screen = tab[0].getWindow().getDecorView();
        for (String t : new String[] {"春耕开始了", "三图", "大图"}) {   // plain, three-picture and big-picture rows, each article with a source, a time and pictures
            int p = positionOf(list, t);
            // setSelection scrolls the row to the list's top, and the window is laid out again so
            // the row's child view and its sizes match the new scroll.
            list.setSelection(p);
            layOutAtWindow(screen);
            android.view.View r = list.getChildAt(p - list.getFirstVisiblePosition());
            // A row taller than the list could not be seen whole at once.
            assertTrue(t + ": the row fits the list", r.getHeight() > 0 && r.getHeight() <= list.getHeight());
            // Three-picture rows check the title and three pictures, big-picture rows the title
            // and service_list_item_image, and the plain row the title and iv_image.
            for (int id : "三图".equals(t) ? new int[] {R.id.service_list_item_title, R.id.news_image_left, R.id.news_image_center, R.id.news_image_right}
                    : new int[] {R.id.service_list_item_title, "大图".equals(t) ? R.id.service_list_item_image : R.id.iv_image}) {
                android.view.View v = r.findViewById(id);
                assertTrue(t + ": its title and pictures show whole", showsWhole(screen, v));
            }
            // Equal tops for the source and time views mean both lie on one line.
            assertEquals(t + ": source and time share one line", r.findViewById(R.id.service_list_item_fenlei).getTop(),
                    r.findViewById(R.id.service_list_item_shijian).getTop());
            if ("三图".equals(t)) {
                // Only the three-picture row has left, center and right images to compare.
                assertTrue("the three pictures sit side by side", sideBySide(r.findViewById(R.id.news_image_left),
                        r.findViewById(R.id.news_image_center), r.findViewById(R.id.news_image_right)));
            }
        }
        // The topic row's view is fetched again after scrolling, because the earlier child may
        // have been reused for another row.
        list.setSelection(topic);
        layOutAtWindow(tab[0].getWindow().getDecorView());
        row = list.getChildAt(topic - list.getFirstVisiblePosition());
        android.graphics.Rect shown = new android.graphics.Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible on screen.
        assertTrue("the topic's first article is on screen", row.findViewById(R.id.service_list_item_three_title).getGlobalVisibleRect(shown));

        android.widget.TextView more = row.findViewById(R.id.service_title_more);   // the topic's 更多
        assertTrue("更多 is on screen", "更多".equals(more.getText().toString()) && more.getGlobalVisibleRect(shown));
        more.performClick();
        assertEquals(com.neusoft.app.xjsdaily.phone.activity.SubjectMoreNewsXjsActivity.class.getName(),
                shadowOf(tab[0]).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoColumnsTheTabOffersARetryThatAsksAgain() throws Exception {
        // With "{}" the server has no columns, and the tab is expected to show its load failure
        // view.
        startServer("{}");
        TabActivity tab = Robolectric.buildActivity(TabActivity.class, new Intent()).setup().get();
        final android.view.View fail = tab.findViewById(R.id.load_fail);
        waitUntil("the failure shown", () -> fail.getVisibility() == android.view.View.VISIBLE);
        // Being VISIBLE is not enough: the retry area must also take up height on screen.
        assertTrue("the retry area is on screen", heightOnScreen(tab.getWindow().getDecorView(), R.id.load_fail) > 0);
        // The ad request is awaited first so that the empty-frame check runs after the ad has been
        // asked for.
        waitUntil("the floating ad asked for", () -> server.requests("/v3/api/ad_page").size() == 1);
        assertEquals("with no floating ad, no empty ad frame", 0, heightOnScreen(tab.getWindow().getDecorView(), R.id.ad_layout));
        // The pager stays hidden while the failure view shows.
        assertEquals(android.view.View.GONE, tab.findViewById(R.id.news_pager).getVisibility());
        fail.performClick();
        // The retry is a second column_list request, after the one made on start.
        waitUntil("the columns asked again", () -> server.requests("/v3/api/column_list").size() == 2);
    }

    @Test
    public void aColumnWithSubMenusShowsItsFirstSubColumnWithHeadlines() throws Exception {
        // Column z1 has type 3, and a route answers getSecondMenu for z1 with one sub-column, z2,
        // which has one article and one top headline.
        startServer("{\"columns\":[{\"id\":\"c1\",\"title\":\"要闻\",\"type\":\"0\",\"top\":\"1\"},"
                + "{\"id\":\"z1\",\"title\":\"县市\",\"type\":\"3\",\"top\":\"1\"}],"
                + "\"articles\":{\"z2\":[{\"id\":\"a7\",\"title\":\"建始：猕猴桃上市\",\"type\":\"0\"}]},"
                + "\"article_top\":{\"z2\":[{\"id\":\"t7\",\"title\":\"巴东：长江大桥通车\",\"type\":\"0\"}]},"
                + "\"routes\":{\"GET *.example/v3/api/getSecondMenu?column_id=z1\":{\"code\":200,\"data\":{\"secondMenu\":["
                + "{\"id\":\"z2\",\"name\":\"建始\",\"type\":\"0\"}]}}}}");
        TabActivity tab = Robolectric.buildActivity(TabActivity.class, new Intent()).setup().get();
        final android.support.v4.view.ViewPager pager = tab.findViewById(R.id.news_pager);
        // Waits until both columns are pages before switching to z1's page.
        waitUntil("the columns", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1);
        final TabActivity t = tab;
        // The headline is searched inside the container view; until container exists the poll
        // returns false.
        waitUntil("the sub-column's headline", () -> {
            android.widget.TextView head = t.findViewById(R.id.container) == null ? null
                    : (android.widget.TextView) t.findViewById(R.id.container).findViewById(R.id.hot_news_tittle);
            return head != null && "巴东：长江大桥通车".equals(head.getText().toString());
        });
        // The latest articles request names z2, so the list comes from the sub-column, not from
        // z1.
        assertEquals("z2", server.requests("/v3/api/articles").get(server.requests("/v3/api/articles").size() - 1).param("column_id"));
    }

    @Test
    public void aLocalColumnsHeadlinesRollOnePageAtATimeAndRestWhilePaused() throws Exception {
        // Column l1 carries a region_code and five top headlines, so its headline pager has five
        // pages; c1 has none.
        startServer("{\"columns\":[{\"id\":\"c1\",\"title\":\"要闻\",\"type\":\"0\",\"top\":\"1\"},"
                + "{\"id\":\"l1\",\"title\":\"恩施\",\"type\":\"0\",\"top\":\"1\",\"region_code\":\"422800\"}],"
                + "\"articles\":{\"c1\":[{\"id\":\"a1\",\"title\":\"春耕开始了\",\"type\":\"0\"}],\"l1\":[{\"id\":\"a2\",\"title\":\"茶园新绿\",\"type\":\"0\"}]},"
                + "\"article_top\":{\"l1\":[{\"id\":\"t1\",\"title\":\"一\"},{\"id\":\"t2\",\"title\":\"二\"},{\"id\":\"t3\",\"title\":\"三\"},"
                + "{\"id\":\"t4\",\"title\":\"四\"},{\"id\":\"t5\",\"title\":\"五\"}]}}");
        // The controller is kept so the screen can later be paused and resumed.
        org.robolectric.android.controller.ActivityController<TabActivity> screen = Robolectric.buildActivity(TabActivity.class, new Intent()).setup();
        final TabActivity tab = screen.get();
        final android.support.v4.view.ViewPager pager = tab.findViewById(R.id.news_pager);
        waitUntil("the columns", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1);
        final NewsFragment news = (NewsFragment) tab.getSupportFragmentManager().findFragmentByTag("tab_0");
        // Two polls: first the local page must have a view, then its headline pager.
        waitUntil("the local column's page", () -> localPage(news) != null);
        final android.support.v4.app.Fragment local = localPage(news);
        waitUntil("the local headlines", () -> rolling(tab, local) != null);
        final org.kymjs.aframe.ui.widget.KJListView list = local.getView().findViewById(R.id.news_listview);
        for (int refresh = 0; refresh < 2; refresh++) {   // each refresh builds the headlines anew
            // Pagers are compared by identity, so the wait ends only when rolling returns a
            // different ViewPager object.
            final android.view.View before = rolling(tab, local);
            // startPullRefresh starts the list's refresh as a pull would.
            list.startPullRefresh();
            waitUntil("the refreshed headlines", () -> rolling(tab, local) != before);
        }
        android.support.v4.view.ViewPager heads = rolling(tab, local);
        int at = heads.getCurrentItem();
        // 5.5 seconds on the main looper's clock covers one 5-second step but not two. The
        // expected page wraps, so from page 4 it is page 0.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5500));
        assertEquals("one page on in 5 seconds", (at + 1) % 5, heads.getCurrentItem());

        final android.view.View before = rolling(tab, local);
        list.startPullRefresh();
        screen.pause();   // the answer comes while the screen is paused
        waitUntil("the refreshed headlines", () -> rolling(tab, local) != before);
        heads = rolling(tab, local);
        at = heads.getCurrentItem();
        // Six seconds is longer than one step, so any rolling while paused would change the page.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(6000));
        assertEquals("no rolling while paused", at, heads.getCurrentItem());
        screen.resume();
        // After resume, 5.5 seconds again moves exactly one page.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5500));
        assertEquals("rolling again once resumed", (at + 1) % 5, heads.getCurrentItem());
    }

    @Test
    public void aLocalColumnShownFirstListsItsCitysColumnsAndNamesTheCityToTheChooser() throws Exception {
        // l1 is the only top column and l2 names it as parent_id, so the city grid is expected to
        // hold one child column.
        startServer("{\"columns\":[{\"id\":\"l1\",\"title\":\"恩施\",\"type\":\"0\",\"top\":\"1\",\"region_code\":\"422800\"},"
                + "{\"id\":\"l2\",\"title\":\"州直\",\"type\":\"0\",\"parent_id\":\"l1\"}],"
                + "\"articles\":{\"l1\":[{\"id\":\"a2\",\"title\":\"茶园新绿\",\"type\":\"0\"}]}}");
        TabActivity tab = Robolectric.buildActivity(TabActivity.class, new Intent()).setup().get();
        final NewsFragment news = (NewsFragment) tab.getSupportFragmentManager().findFragmentByTag("tab_0");
        // Polls until the local page exists and its grid's adapter holds one item.
        waitUntil("the city's columns in the drawer", () -> {
            android.support.v4.app.Fragment local = localPage(news);
            android.widget.GridView grid = local == null ? null : (android.widget.GridView) local.getView().findViewById(R.id.grid_city_region);
            return grid != null && grid.getAdapter().getCount() == 1;
        });
        // The children are asked for with l1 as parent_id.
        assertEquals("l1", server.requests("/v3/api/get_children_column").get(0).param("parent_id"));
        localPage(news).getView().findViewById(R.id.city_change_content).performClick();
        // The chooser receives the local column's title as cityName.
        assertEquals("恩施", shadowOf(tab).getNextStartedActivity().getStringExtra("cityName"));
    }

    /** The news tab's local column page once its view is made, else null. */
    private static android.support.v4.app.Fragment localPage(NewsFragment news) {
        // Returns the first matching child fragment; pages without a view yet are skipped, so
        // callers can look up views at once.
        for (android.support.v4.app.Fragment f : news.getChildFragmentManager().getFragments()) {
            if (f instanceof NewsXjsLocalPagerFragment && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    private static android.support.v4.view.ViewPager rolling(TabActivity tab, android.support.v4.app.Fragment page) {
        // Lays out the whole window first so the page's views, and any rebuilt headline pager, are
        // current; returns null once the page has no view.
        layOutAtWindow(tab.getWindow().getDecorView());
        return page.getView() == null ? null : (android.support.v4.view.ViewPager) page.getView().findViewById(R.id.news_image_switcher);
    }

    @Test
    public void stoppingTheScreenBeforeTheSubColumnsArriveIsNoCrash() throws Exception {
        leaveBeforeTheSubColumnsArrive(false);
    }

    @Test
    public void closingTheScreenBeforeTheSubColumnsArriveIsNoCrash() throws Exception {
        leaveBeforeTheSubColumnsArrive(true);
    }

    /**
     * Shared by the stop and destroy tests. It moves to the sub-menu page, leaves the screen
     * before the getSecondMenu answer is handled, then lets that answer arrive; the test passes if
     * no exception escapes.
     */
    private void leaveBeforeTheSubColumnsArrive(boolean close) throws Exception {
        startServer("{\"columns\":[{\"id\":\"c1\",\"title\":\"要闻\",\"type\":\"0\",\"top\":\"1\"},"
                + "{\"id\":\"z1\",\"title\":\"县市\",\"type\":\"3\",\"top\":\"1\"}],"
                + "\"articles\":{\"c1\":[{\"id\":\"a1\",\"title\":\"春耕开始了\",\"type\":\"0\"}]},"
                + "\"routes\":{\"GET *.example/v3/api/getSecondMenu?column_id=z1\":{\"code\":200,\"data\":{\"secondMenu\":["
                + "{\"id\":\"z2\",\"name\":\"建始\",\"type\":\"0\"}]}}}}");
        org.robolectric.android.controller.ActivityController<TabActivity> screen = Robolectric.buildActivity(TabActivity.class, new Intent()).setup();
        final android.support.v4.view.ViewPager pager = screen.get().findViewById(R.id.news_pager);
        // Waits for an articles request so the page switch happens after the first load has
        // started.
        waitUntil("the first column's articles", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2
                && server.requests("/v3/api/articles").size() > 0);
        pager.setCurrentItem(1);
        layOutAtWindow(screen.get().getWindow().getDecorView());   // the sub-column page asks for its sub-columns
        // Leaves in the order Android uses: pause, save state, then stop; close adds destroy.
        screen.pause().saveInstanceState(new android.os.Bundle()).stop();
        if (close) {
            screen.destroy();
        }
        // The dispatcher of the OkHttp client used by OkHttpUtils, which counts the calls still
        // running.
        final okhttp3.Dispatcher calls = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Done when the server has seen the sub-menu request and no call is still running, so its
        // response has been received.
        waitUntil("the sub-columns answered", () -> server.requests("/v3/api/getSecondMenu").size() == 1 && calls.runningCallsCount() == 0);
        // Running the main looper delivers any posted callback to the stopped or destroyed screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aColumnScreenWhoseColumnsFailOffersARetryThatAsksAgain() throws Exception {
        startServer("{}");
        // QuququhuiFragment is shown on its own; with no server data its column load fails.
        QuquhuiFragment columns = showFragment(new QuquhuiFragment());
        final android.view.View fail = columns.getView().findViewById(R.id.load_fail);
        waitUntil("the failure shown", () -> fail.getVisibility() == android.view.View.VISIBLE);
        fail.performClick();
        // The retry makes a second columns request.
        waitUntil("the columns asked again", () -> server.requests("/v3/api/columns").size() == 2);
    }

    @Test
    public void twoColumnsWithSubMenusEachShowTheirOwnSubColumn() throws Exception {
        // Two type-3 columns, z1 and y1, are each routed to their own sub-column, and each
        // sub-column has one top headline.
        startServer("{\"columns\":[{\"id\":\"c1\",\"title\":\"要闻\",\"type\":\"0\",\"top\":\"1\"},"
                + "{\"id\":\"z1\",\"title\":\"县市\",\"type\":\"3\",\"top\":\"1\"},{\"id\":\"y1\",\"title\":\"乡镇\",\"type\":\"3\",\"top\":\"1\"}],"
                + "\"article_top\":{\"z2\":[{\"id\":\"t7\",\"title\":\"建始头条\",\"type\":\"0\"}],\"y2\":[{\"id\":\"t8\",\"title\":\"巴东头条\",\"type\":\"0\"}]},"
                + "\"routes\":{\"GET *.example/v3/api/getSecondMenu?column_id=z1\":{\"code\":200,\"data\":{\"secondMenu\":["
                + "{\"id\":\"z2\",\"name\":\"建始\",\"type\":\"0\"}]}},"
                + "\"GET *.example/v3/api/getSecondMenu?column_id=y1\":{\"code\":200,\"data\":{\"secondMenu\":["
                + "{\"id\":\"y2\",\"name\":\"巴东\",\"type\":\"0\"}]}}}}");
        final TabActivity tab = Robolectric.buildActivity(TabActivity.class, new Intent()).setup().get();
        final android.support.v4.view.ViewPager pager = tab.findViewById(R.id.news_pager);
        waitUntil("the columns", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        final NewsFragment news = (NewsFragment) tab.getSupportFragmentManager().findFragmentByTag("tab_0");
        pager.setCurrentItem(1);
        // Pages are picked by their column argument, so the two sub-menu pages are told apart.
        waitUntil("县市's sub-column on its page", () -> find(subMenuPage(tab, news, "z1"), "建始头条") != null);
        pager.setCurrentItem(2);
        waitUntil("乡镇's sub-column on its page", () -> find(subMenuPage(tab, news, "y1"), "巴东头条") != null);
        // After y1's page has been shown, z1's page must still hold 建始头条.
        assertTrue("县市 keeps its sub-column", find(subMenuPage(tab, news, "z1"), "建始头条") != null);
    }

    /** The laid-out view of the sub-menu column's page, or an empty view before it has one. */
    private static android.view.View subMenuPage(TabActivity tab, NewsFragment news, String columnId) {
        // Lays out the window so pages created by setCurrentItem have views before the search.
        layOutAtWindow(tab.getWindow().getDecorView());
        for (android.support.v4.app.Fragment f : news.getChildFragmentManager().getFragments()) {
            // Pages are matched by the id of the ColumnXjsEntity stored under the "column"
            // argument.
            if (f instanceof NewsXjsPagerSecondFragment && f.getView() != null
                    && columnId.equals(((ColumnXjsEntity) f.getArguments().getSerializable("column")).getColumnid())) {
                return f.getView();
            }
        }
        return new android.view.View(tab);
    }
}
