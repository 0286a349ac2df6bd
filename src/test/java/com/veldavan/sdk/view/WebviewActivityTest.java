package com.veldavan.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.veldavan.sdk.util.JavaScriptObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WebviewActivityTest extends StandInTest {

    @Test
    public void tappingABannerOpensItsLandingPageAndReportsTheClick() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startServer(BannerAdViewTest.ADS);
        BannerAdView banner = BannerAdViewTest.showBanner(app, "90010001");
        waitUntil("the banner to be shown", () -> banner.getChildCount() == 1);
        WebView ad = banner.findViewById(R.id.banner_wv);
        JavaScriptObject touch = (JavaScriptObject) shadowOf(ad).getJavascriptInterface("touch");
        Activity host = (Activity) banner.getContext();

        // getNextStartedActivity removes the intent it returns, so each openWeb call is checked
        // against its own start. For the https target, only the targetUrl_1 extra is checked, not
        // the component.
        touch.openWeb("https://shop.example/tea", "恩施硒茶", "1", "0");
        assertEquals("https://shop.example/tea", shadowOf(host).getNextStartedActivity().getStringExtra("targetUrl_1"));

        // The http target is expected to open WebviewActivity and to trigger the click report.
        touch.openWeb("http://shop.example/tea", "恩施硒茶", "1", "0");
        Intent landing = shadowOf(host).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), landing.getComponent().getClassName());
        // Runs the services started by the tap, so the click report is sent to the server.
        BannerAdViewTest.runStartedServices(app);
        waitUntil("the click report", () -> !server.requests("/dc/adClick").isEmpty());
        JsonObject click = server.state().adReports().stream().filter(r -> r.get("kind").getAsString().equals("adClick"))
                .findFirst().get();
        assertEquals("ad-b1", click.getAsJsonObject("impression").get("ad_id").getAsString());

        // The landing page is built from the intent the tap produced, so it must load the same
        // URL.
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, landing).setup().get();
        assertEquals("http://shop.example/tea", shadowOf((WebView) page.findViewById(R.id.webActivity)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.target_share).getVisibility());
        // Tapping close must finish the landing page.
        page.findViewById(R.id.target_close).performClick();
        assertTrue(page.isFinishing());
    }
}
