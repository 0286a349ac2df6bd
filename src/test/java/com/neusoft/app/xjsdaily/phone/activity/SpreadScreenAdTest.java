package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.veldavan.sdk.service.BackgroundRequest;
import com.veldavan.sdk.util.JavaScriptObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SpreadScreenAdTest extends StandInTest {

    @Test
    public void theSdkSplashShowsItsAdThenGoesToTheTabs() throws Exception {
        startServer("{\"routes\":{\"POST adserver.example/adres/ms/ad\":{\"status\":\"0\",\"ad_info\":{\"ad_id\":\"s1\","
                + "\"ad_type\":\"0\",\"material_type\":\"1\",\"touch_type\":\"0\",\"content\":{\"img_url\":\"https://img.news.example/ads/splash.png\"}}}}}");
        final SpreadScreenAd splash = Robolectric.buildActivity(SpreadScreenAd.class).setup().get();
        final WebView web = (WebView) splash.findViewById(R.id.spreadScreenAdView);
        // Robolectric records a started service without running it, so the test builds
        // BackgroundRequest from that intent and runs startCommand itself.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BackgroundRequest.class.getName(), request.getComponent().getClassName());
        Robolectric.buildService(BackgroundRequest.class, request).create().startCommand(0, 1);
        // The touch interface is present once the ad page has been set up, so the wait ends there.
        waitUntil("the ad page", () -> shadowOf(web).getJavascriptInterface("touch") != null);

        // The ad request body must carry the YOUR_ADSLOT_ID slot value.
        assertTrue(server.requests("/adres/ms/ad").get(0).body.contains("YOUR_ADSLOT_ID"));
        assertEquals("file:///android_asset/spreadScreenAdView.html", shadowOf(web).getLastLoadedUrl());
        JavaScriptObject page = (JavaScriptObject) shadowOf(web).getJavascriptInterface("touch");
        assertTrue(page.getAdInfo().contains("https://img.news.example/ads/splash.png"));

        // The page's jump call leaves the splash for the tabs.
        page.jumpActivity();
        assertEquals(TabActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
