package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.entity.SubscribeCategoryEntity;
import com.neusoft.app.xjsdaily.phone.fragments.SubscribePagerFragment;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SubscribeActivityTest extends StandInTest {
    /**
     * The user u-77 signs in by account. Categories k1 and k2 share column col9 and channel ch1,
     * and k2 has two stories.
     */
    private static final String DATA = "{\"crmUsers\":[{\"uuid\":\"u-77\",\"account\":\"reader77\",\"password\":\"pw1234\",\"mobile\":\"13900000013\"}],"
            + "\"categories\":[{\"uuid\":\"k1\",\"columnId\":\"col9\",\"channelId\":\"ch1\",\"category\":\"时政\"},"
            + "{\"uuid\":\"k2\",\"columnId\":\"col9\",\"channelId\":\"ch1\",\"category\":\"民生\"}],"
            + "\"categoryStories\":{\"k1\":[{\"storyId\":\"s11\",\"title\":\"州委常委会召开会议\"}],"
            + "\"k2\":[{\"storyId\":\"s21\",\"title\":\"恩施新增三条公交线路\"},{\"storyId\":\"s22\",\"title\":\"硒茶市场开市\"}]}}";

    @Test
    public void subscribesTheCategoryTheArticleLinked() throws Exception {
        startServer(DATA);
        legacyLogIn("reader77", "pw1234");
        // what a "category:{uuid}:{columnId}" link in a legacy article sends (NewsDetailActivity)
        Intent link = new Intent().putExtra("channelId", "ch1").putExtra("columnId", "col9").putExtra("uuid", "k2");
        SubscribeActivity page = Robolectric.buildActivity(SubscribeActivity.class, link).setup().get();
        TextView button = page.findViewById(R.id.subscribeBtn);
        waitUntil("the categories", () -> button.getText().length() > 0);
        assertEquals(2, ((android.widget.AdapterView<?>) page.findViewById(R.id.subscribe_column_listview)).getAdapter().getCount());
        // Kept so the check after the click does not depend on the exact unsubscribed label.
        String before = button.getText().toString();
        // the page of the linked category lists its stories
        ListView stories = null;
        View unloaded = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // The fragment whose column argument is k2 holds the stories. The other pager fragment
            // is the one not loaded yet.
            if (f instanceof SubscribePagerFragment && "k2".equals(((SubscribeCategoryEntity) f.getArguments().getSerializable("column")).getUuid())) {
                stories = f.getView().findViewById(R.id.news_listview);
            } else if (f instanceof SubscribePagerFragment) {
                unloaded = f.getView().findViewById(R.id.load_fail);  // the page beside it loads once shown
            }
        }
        assertEquals("a page not loaded yet holds no empty band", View.GONE, unloaded.getVisibility());
        ListView list = stories;
        int header = list.getHeaderViewsCount();
        // Header and footer rows are left out, so 2 counts only k2's stories.
        waitUntil("the category's stories", () -> list.getAdapter().getCount() - header - list.getFooterViewsCount() == 2);
        layOutAtWindow(page.getWindow().getDecorView());
        assertEquals("the stories start at the top of their page, no empty band above them", 0, list.getTop());
        // The row at the header count is the first story, and the row after it the second.
        assertEquals("恩施新增三条公交线路", ((TextView) list.getAdapter().getView(header, null, list)
                .findViewById(R.id.service_list_item_title)).getText().toString());
        assertEquals("硒茶市场开市", ((TextView) list.getAdapter().getView(header + 1, null, list)
                .findViewById(R.id.service_list_item_title)).getText().toString());

        button.performClick();
        // The server must hold exactly k2 for u-77, and nothing for k1.
        waitUntil("the subscription", () -> server.state().subscriptions("u-77").equals(Collections.singleton("k2")));
        waitUntil("the button to change", () -> !before.equals(button.getText().toString()));

        // a fresh visit shows the category as subscribed
        TextView again = Robolectric.buildActivity(SubscribeActivity.class, link).setup().get().findViewById(R.id.subscribeBtn);
        waitUntil("the categories", () -> again.getText().length() > 0);
        assertEquals("已订阅", again.getText().toString());
    }
}
