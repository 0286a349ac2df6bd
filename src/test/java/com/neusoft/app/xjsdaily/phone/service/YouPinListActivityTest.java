package com.neusoft.app.xjsdaily.phone.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.kymjs.aframe.ui.widget.KJListView;
import org.robolectric.Robolectric;

public class YouPinListActivityTest extends StandInTest {
    @Test
    public void anEmptyShopShowsTheShopBannerInstead() throws Exception {
        // The loop runs once for an empty list and once for an answer without a list. Each round
        // starts its own server, and the first round's server is shut down before the second round
        // begins.
        for (String answer : new String[] {"{\"articleList\":[]}", "{}"}) {   // an empty list, or an answer without one
            if (server != null) {
                server.shutdown();
            }
            startServer("{\"routes\":{\"GET api.example:8404/serve/bwypapi/list?curPage=1\":" + answer + "}}");
            YouPinListActivity activity = Robolectric.buildActivity(YouPinListActivity.class, new Intent()).setup().get();
            View banner = activity.findViewById(R.id.img_top2);
            // The banner becomes visible only once the list answer has been handled.
            waitUntil("the banner", () -> banner.getVisibility() == View.VISIBLE);
            banner.performClick();
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(ServiceWebViewActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("https://shop.example/?userid=123456789", open.getStringExtra("storyUrl"));
        }
    }

    @Test
    public void anItemOfTheShopOpensWithItsBuyButton() throws Exception {
        startServer("{\"routes\":{\"GET api.example:8404/serve/bwypapi/list?curPage=1\":{\"articleList\":[{\"uuid\":\"yp1\",\"title\":\"恩施玉露\","
                + "\"detail\":\"https://serve.example/bwyp/yp1.html\",\"detailurl\":\"https://shop.example/item/yp1\"}]}}}");
        YouPinListActivity activity = Robolectric.buildActivity(YouPinListActivity.class, new Intent()).setup().get();
        KJListView list = (KJListView) activity.findViewById(R.id.lv_industry);
        // One shop item yields a count of 4, because the adapter also counts rows besides the
        // items.
        waitUntil("the shop's items", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // Position 2 is where the one item sits in the adapter.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        BeiWanYouPinActivity item = Robolectric.buildActivity(BeiWanYouPinActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue("the buy button is on screen, labelled", heightOnScreen(item.getWindow().getDecorView(), R.id.bt_gotobuy) > 0
                && "去购买".equals(((Button) item.findViewById(R.id.bt_gotobuy)).getText().toString()));
        item.findViewById(R.id.bt_gotobuy).performClick();
        // The buy button opens "detailurl", not the "detail" page the item screen was opened with.
        assertEquals("https://shop.example/item/yp1", shadowOf(item).getNextStartedActivity().getStringExtra("storyUrl"));
    }

    @Test
    public void aLifeServiceOpensItsPageInTheServiceWebView() throws Exception {
        com.neusoft.app.xjsdaily.phone.fragments.LifeFragment life = showFragment(new com.neusoft.app.xjsdaily.phone.fragments.LifeFragment());
        assertTrue("the entry is on screen", heightOnScreen(life.getView(), R.id.linearLayout_gjj) > 0);
        life.getView().findViewById(R.id.linearLayout_gjj).performClick();
        Intent open = shadowOf(life.getActivity()).getNextStartedActivity();
        ServiceWebViewActivity page = Robolectric.buildActivity(ServiceWebViewActivity.class, open).setup().get();
        // The page for this entry is fixed in LifeFragment and does not come from the server.
        assertEquals("http://www.bjgjj.gov.cn/", ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.servicer_webview)).getUrl());
        ShareAction.reset();
        assertTrue("the WeChat share entry is on screen", heightOnScreen(page.getWindow().getDecorView(), R.id.detail_weixin_LinearLayout) > 0);
        page.findViewById(R.id.detail_weixin_LinearLayout).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getSharedItems().get(0).platform);
    }
}
