package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.AttentionUserDetaileActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.BjhAddAttentionActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhUserDtosBean;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchActivityTest extends StandInTest {

    /**
     * Builds and binds a fresh holder outside the list, so any row can be checked and clicked
     * whatever the layout shows.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return row.itemView;
    }

    @Test
    public void searchesBjhAccountsAndStoriesAndOpensAnAccount() throws Exception {
        // The account search carries the keyword as a path segment, hence the wildcard route. The
        // story search carries it as the "keywords" parameter.
        startServer("{\"routes\":{\"GET media.example/api/neusoft/searchBJH/*\":{\"data\":["
                + "{\"uuid\":\"u-77\",\"name\":\"恩施发布\",\"channelUUID\":\"ch-77\"}]},"
                + "\"GET news.example/rest/site/api/bjrbbeijinghao/story/list\":{\"data\":["
                + "{\"storyId\":\"s1\",\"title\":\"硒茶上市\",\"contentType\":1,\"thumbnailStyle\":5,\"thumbnails\":[]},"
                + "{\"storyId\":\"s2\",\"title\":\"硒茶节\",\"contentType\":1,\"thumbnailStyle\":5,\"thumbnails\":[]}]}}}");
        // The channelId picks the channel whose story list is searched.
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("channelId", "bjrbbeijinghao")).setup().get();
        ((EditText) search.findViewById(R.id.search_keyword)).setText("硒茶");
        search.findViewById(R.id.searchBeiJingHaoBtn).performClick();

        final RecyclerView accounts = (RecyclerView) search.findViewById(R.id.rcv_hao);
        final RecyclerView stories = (RecyclerView) search.findViewById(R.id.rcv_news);
        waitUntil("both result lists", () -> accounts.getAdapter() != null && stories.getAdapter() != null);
        assertEquals("/api/neusoft/searchBJH/硒茶", server.requests("/searchBJH").get(0).path);
        assertEquals("硒茶", server.requests("/story/list").get(0).param("keywords"));
        assertEquals(2, stories.getAdapter().getItemCount());
        // The accounts list adds a 添加 row after the results, so one account gives two items.
        assertEquals(2, accounts.getAdapter().getItemCount()); // the account and 添加
        assertTrue("the result lists are on screen", heightOnScreen(search.getWindow().getDecorView(), R.id.rcv_news) > 0);
        assertTrue("with both stories", stories.getChildCount() == 2 && stories.getChildAt(1).getGlobalVisibleRect(new android.graphics.Rect()));

        // Row 0 opens that account's detail screen, with its bean under "BjhUserDtosBean".
        View account = row(accounts, 0);
        assertEquals("恩施发布", ((TextView) account.findViewById(R.id.tv_name)).getText().toString());
        account.performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(AttentionUserDetaileActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("u-77", ((BjhUserDtosBean) open.getSerializableExtra("BjhUserDtosBean")).getUuid());

        // The 添加 row opens the add-attention screen instead.
        View add = row(accounts, 1);
        assertEquals("添加", ((TextView) add.findViewById(R.id.tv_name)).getText().toString());
        add.performClick();
        assertEquals(BjhAddAttentionActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchesTheEPaperAndDrawsItsRows() throws Exception {
        startServer("{\"routes\":{\"GET news.example/bjd/publish/Handler/APIPhoneFullSearchNewsList.ashx\":{\"code\":0,\"news\":["
                + "{\"title\":\"硒茶上市\",\"PNAME\":\"要闻\",\"PNAMEID\":\"A01\",\"imageUrl\":\"\"},"
                + "{\"title\":\"硒茶节开幕\",\"PNAME\":\"要闻\",\"PNAMEID\":\"A01\",\"imageUrl\":\"\"}]}}}");
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_keyword)).setText("硒茶");
        search.findViewById(R.id.searchDigitalBtn).performClick();

        final ListView list = (ListView) search.findViewById(R.id.news_listview);
        // The list wraps its adapter with one header and one footer, so two results count as four.
        waitUntil("the e-paper results", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4); // with header and footer
        assertEquals("硒茶", server.requests("/APIPhoneFullSearchNewsList.ashx").get(0).param("keyword"));
        // Positions in the wrapped adapter start at the first result, not at the header.
        android.widget.ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View second = rows.getView(1, null, list);
        assertEquals("硒茶节开幕", ((TextView) second.findViewById(R.id.service_list_item_title)).getText().toString());
        // A row hides its page label when it is on the same page as the row before. The first row
        // shows the label as "PNAMEID：PNAME".
        assertEquals(View.GONE, second.findViewById(R.id.service_list_item_ban_title).getVisibility()); // same page as the first
        assertEquals("A01：要闻", ((TextView) rows.getView(0, null, list).findViewById(R.id.service_list_item_ban_title)).getText().toString());
    }
}
