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
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.MoreCategoriesXjsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.XjsChannelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MoreFocusNewsXjsActivityTest extends StandInTest {
    /**
     * Server fixture: one user, the account j1 with one post, and the routes these screens call.
     * Article a4 must stay first in the recommend list, because the feed's item 1 is asserted to
     * be it.
     */
    private static final String DATA = "{\"users\":[{\"mobile\":\"13800000001\",\"password\":\"pw123456\",\"nickName\":\"茶农\"}],\"articles\":{\"j1\":[{\"id\":\"a5\",\"title\":\"利川发布：龙船调音乐节\",\"type\":\"0\"}]},"
            + "\"columns\":[{\"id\":\"j1\",\"title\":\"利川发布\",\"parent_id\":\"12\"}],"
            + "\"routes\":{"
            + "\"GET *.example/v3/api/jhh/articles/recommend\":{\"code\":200,\"msg\":\"ok\",\"data\":{\"articles\":["
            + "{\"id\":\"a4\",\"title\":\"巴东：纤夫文化节开幕\",\"type\":\"0\"}," + articlesOfEachTemplate("") + "]}},"
            + "\"GET *.example/v3/api/jhh/articles/top\":{\"code\":200,\"msg\":\"ok\",\"data\":[]},"
            + "\"GET *.example/v3/api/jhh/columns_types\":{\"code\":200,\"msg\":\"ok\",\"data\":[{\"id\":1,\"typename\":\"政务\"},{\"id\":2,\"typename\":\"文旅\"}]},"
            + "\"GET *.example/v3/api/jhh/columns_types_children?pid=1\":{\"code\":200,\"msg\":\"ok\",\"data\":["
            + "{\"id\":11,\"typename\":\"恩施\"},{\"id\":12,\"typename\":\"利川\"},{\"id\":13,\"typename\":\"建始\"},{\"id\":14,\"typename\":\"巴东\"},{\"id\":15,\"typename\":\"宣恩\"}]},"
            + "\"GET *.example/v3/api/jhh/columns/search?parent_id=1\":{\"code\":200,\"msg\":\"ok\",\"data\":{\"current_page\":1,\"last_page\":1,"
            + "\"data\":[{\"id\":\"j1\",\"title\":\"利川发布\",\"description\":\"利川市融媒体\",\"subscribed\":0}]}}}}";

    @Test
    public void jhhArticlesThenTheCatalogueThenAnAccountsPage() throws Exception {
        startServer(DATA);
        TabActivity tab = Robolectric.buildActivity(TabActivity.class, new Intent()).setup().get();
        tab.findViewById(R.id.tab_interaction).performClick();
        // Runs the work the tab switch posted on the main looper before the subscription entry is
        // clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tab.findViewById(R.id.img_subscription).performClick();   // 互动 → 聚合号
        // Robolectric only records started activities, so each next screen is built from the
        // recorded intent.
        MoreFocusNewsXjsActivity focus = Robolectric.buildActivity(MoreFocusNewsXjsActivity.class,
                shadowOf(tab).getNextStartedActivity()).setup().get();
        final ListView list = focus.findViewById(R.id.news_listview);
        // The first recommended article is expected at position 1, not 0.
        waitUntil("the JHH articles", () -> list.getAdapter().getCount() > 1 && list.getAdapter().getItem(1) instanceof NewsXjsBaseEntity);
        assertEquals("巴东：纤夫文化节开幕", ((NewsXjsBaseEntity) list.getAdapter().getItem(1)).getTitle());
        drawsEveryRow(list);
        assertTrue("the first two articles' titles are on screen", rowsShowing(focus.getWindow().getDecorView(), list, R.id.service_list_item_title) >= 2);

        focus.findViewById(R.id.lineraLayout_gengduo).performClick();   // 更多
        Intent more = shadowOf(focus).getNextStartedActivity();
        assertEquals(MoreCategoriesXjsActivity.class.getName(), more.getComponent().getClassName());
        MoreCategoriesXjsActivity catalogue = Robolectric.buildActivity(MoreCategoriesXjsActivity.class, more).setup().get();
        final ListView accounts = catalogue.findViewById(R.id.list_view);
        waitUntil("the accounts of the first category", () -> accounts.getAdapter().getCount() > 2);
        // Only parent_id=1 has a search route, so the first category must be the one loaded.
        assertEquals("1", server.requests("/v3/api/jhh/columns/search").get(0).param("parent_id"));
        // Two and five match the entries of columns_types and of columns_types_children?pid=1 in
        // the fixture.
        assertEquals("both categories are on screen", 2, rowsOnScreen(catalogue.getWindow().getDecorView(), R.id.recycle_view_left));
        assertEquals("both rows of sub-categories are on screen", 5, rowsOnScreen(catalogue.getWindow().getDecorView(), R.id.recycle_view_top));
        // Position 1 has to open j1, the only account the search route returns.
        accounts.performItemClick(accounts.getChildAt(1), 1, accounts.getAdapter().getItemId(1));
        Intent page = shadowOf(catalogue).getNextStartedActivity();
        assertEquals(XjsChannelActivity.class.getName(), page.getComponent().getClassName());

        XjsChannelActivity account = Robolectric.buildActivity(XjsChannelActivity.class, page).setup().get();
        assertEquals("利川发布", ((TextView) account.findViewById(R.id.tv_title)).getText().toString());
        final ListView posts = account.findViewById(R.id.news_listview);
        waitUntil("the account's articles", () -> posts.getAdapter().getCount() > 1 && posts.getAdapter().getItem(1) instanceof NewsXjsBaseEntity);
        // The subscribe click waits until the account's info has been asked for exactly once.
        waitUntil("the account's info", () -> server.requests("/v3/api/jhh/columns/jhh_info/j1").size() == 1);

        // Subscribing needs a logged-in user, and the server keeps the subscription under this
        // user's id.
        UserInfoXjsEntity me = logIn("13800000001", "pw123456");
        account.findViewById(R.id.tv_subscribe).performClick();   // 订阅
        final TextView subscribe = account.findViewById(R.id.tv_subscribe);
        waitUntil("the subscription", () -> "已订阅".equals(subscribe.getText().toString()));
        assertEquals("POST", server.requests("/v3/api/column_order/j1").get(0).method);

        // A fresh screen from the same intent must read the subscribed state back from the server.
        XjsChannelActivity again = Robolectric.buildActivity(XjsChannelActivity.class, page).setup().get();   // reopened
        final TextView state = again.findViewById(R.id.tv_subscribe);
        waitUntil("the account's subscription", () -> "已订阅".equals(state.getText().toString()));
        state.performClick();   // 已订阅: unsubscribes
        waitUntil("the unsubscription", () -> "订阅".equals(state.getText().toString()));
        assertTrue(server.state().subscriptions(me.getUserId()).isEmpty());
    }
}
