package com.neusoft.app.xjsdaily.phone.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.kymjs.aframe.ui.widget.KJListView;
import org.robolectric.Robolectric;

public class IndustryActivityTest extends StandInTest {
    private static final String ARTICLE = "{\"uuid\":\"ia1\",\"title\":\"恩施玉露春茶开采\",\"picture\":\"https://img.example/tea.png\","
            + "\"detail\":\"https://serve.example/article/ia1.html\",\"voteId\":\"v7\",\"created\":1700000000000,\"updated\":1700000000000}";
    /**
     * ARTICLE is both the first list entry and the latest one, so the same title appears in the
     * list and in the top header.
     */
    private static final String DATA = "{\"routes\":{"
            + "\"GET api.example:8404/serve/article/list?curPage=1\":{\"articleList\":[" + ARTICLE + ","
            + "{\"uuid\":\"ia2\",\"title\":\"硒产业博览会开幕\",\"detail\":\"https://serve.example/article/ia2.html\"}]},"
            + "\"GET api.example:8404/serve/article/latestOne\":{\"success\":true,\"article\":" + ARTICLE + "}}}";

    @Test
    public void listsIndustryNewsUnderTheLatestAndOpensOne() throws Exception {
        startServer(DATA);
        IndustryActivity activity = Robolectric.buildActivity(IndustryActivity.class, new Intent()).setup().get();
        KJListView list = (KJListView) activity.findViewById(R.id.lv_industry);
        TextView top = (TextView) list.findViewById(R.id.tv_top);
        // Besides the two articles, the count of 5 takes in the list's header and footer views.
        waitUntil("the list and the latest", () -> list.getAdapter() != null && list.getAdapter().getCount() == 5 && top.getText().length() > 0);
        assertEquals("恩施玉露春茶开采", top.getText().toString());
        // Adapter positions begin with the header views, so the second article sits at header
        // count + 1.
        int second = list.getHeaderViewsCount() + 1;
        View row = list.getAdapter().getView(second, null, list);
        assertEquals("硒产业博览会开幕",
                ((TextView) row.findViewById(R.id.tv_industry_news_item_title)).getText().toString());

        list.performItemClick(row, second, second);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndustryNewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://serve.example/article/ia2.html", open.getStringExtra("storyUrl"));
        assertEquals("ia2", open.getStringExtra("storyId"));
        // The list is requested ten per page.
        assertTrue(server.requests("/serve/article/list").get(0).param("pageSize").equals("10"));

        // Shares recorded by earlier tests are cleared so get(0) below is this test's share.
        ShareAction.reset();
        IndustryNewsDetailActivity detail = Robolectric.buildActivity(IndustryNewsDetailActivity.class, open).setup().get();
        assertTrue("the WeChat share entry is on screen", heightOnScreen(detail.getWindow().getDecorView(), R.id.detail_weixin_LinearLayout) > 0);
        detail.findViewById(R.id.detail_weixin_LinearLayout).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getSharedItems().get(0).platform);
    }
}
