package com.veldavan.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.veldavan.sdk.util.JavaScriptObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BannerAdViewTest extends StandInTest {
    /**
     * One ad per kind: banner 90010001, focus map 90010083, list position 90010113, float 90010120
     * and pop-up 90010121. GetMultiAdApiTest shares this data. Any other slot, such as 90019999,
     * gets no ad.
     */
    public static final String ADS = "{\"adslots\":{"
            + "\"90010001\":{\"ad_id\":\"ad-b1\",\"ad_type\":\"3\",\"tenant_id\":\"t1\",\"touch_type\":\"0\",\"purpose\":\"0\","
            + "\"url\":\"http://shop.example/tea\",\"content\":{\"title\":\"恩施硒茶\",\"img_url\":\"https://img.example/b1.png\"}},"
            + "\"90010083\":{\"ad_id\":\"fm-1\",\"ad_type\":\"2\",\"tenant_id\":\"t1\",\"position\":\"1\",\"purpose\":\"0\","
            + "\"url\":\"http://shop.example/fair\",\"content\":{\"title\":\"硒茶节\",\"img_url\":\"https://img.example/fm1.png\"}},"
            + "\"90010113\":{\"ad_id\":\"lp-1\",\"ad_type\":\"5\",\"tenant_id\":\"t1\",\"position\":\"3\",\"scaling\":\"8:3\","
            + "\"content\":{\"html\":\"<a href='http://shop.example/list'>土家腊肉</a>\"}},"
            + "\"90010120\":{\"ad_id\":\"fl-1\",\"ad_type\":\"5\",\"tenant_id\":\"t1\",\"vertical\":\"bottom\",\"horizontal\":\"right\",\"size\":\"200*150\","
            + "\"content\":{\"html\":\"<a href='http://shop.example/float'>硒茶</a>\"}},"
            + "\"90010121\":{\"ad_id\":\"pu-1\",\"ad_type\":\"5\",\"tenant_id\":\"t1\","
            + "\"content\":{\"html\":\"<a href='http://shop.example/pop'>大峡谷</a>\"}}}}";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs the services the SDK started (its IntentServices do their work on their own threads). */
    @SuppressWarnings("unchecked")
    public static void runStartedServices(Application app) throws Exception {
        Intent i;
        // Drains the queue, so services started by a running service are run as well.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
            // Each intent gets its own instance, created and started once.
            Robolectric.buildService(cls, i).create().startCommand(0, 1);
        }
    }

    /** A screen puts a banner for the slot in its layout, as SubscribePagerFragment#initBannerAd does. */
    public static BannerAdView showBanner(Application app, String slot) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdView banner = new BannerAdView(host, slot);
        banner.setApp_id("AD_APP_ID_PLACEHOLDER");
        banner.setAdslot_keywords("");
        banner.initData();
        // Runs the ad request the banner started.
        runStartedServices(app);
        return banner;
    }

    /** The page or image a file:///android_asset/ URL names is among the assets the build packs. */
    public static void assertAsset(Application app, String url) throws Exception {
        // Checks the prefix first so that the substring below names an asset path.
        assertTrue(url, url.startsWith("file:///android_asset/"));
        // AssetManager.open throws if the asset is not packed, which fails the test.
        app.getAssets().open(url.substring("file:///android_asset/".length())).close();
    }

    @Test
    public void aBannerShowsItsSlotsAdAndReportsTheImpression() throws Exception {
        startServer(ADS);
        BannerAdView banner = showBanner(app, "90010001");
        // The single child is the banner's web view, added once the ad arrives.
        waitUntil("the banner to be shown", () -> banner.getChildCount() == 1);
        JsonObject asked = new JsonParser().parse(server.requests("/adres/ms/ad").get(0).param("impression")).getAsJsonObject();
        assertEquals("90010001", asked.get("adslot_id").getAsString());
        assertEquals("1", asked.get("adslot_type").getAsString());

        WebView web = banner.findViewById(R.id.banner_wv);
        assertEquals("file:///android_asset/banner.html", shadowOf(web).getLastLoadedUrl());
        assertAsset(app, shadowOf(web).getLastLoadedUrl());
        // The "touch" interface hands the page the ad as JSON, with pic and address.
        JsonObject shown = new JsonParser().parse(((JavaScriptObject) shadowOf(web).getJavascriptInterface("touch")).getAdInfo())
                .getAsJsonObject();
        assertEquals("https://img.example/b1.png", shown.get("pic").getAsString());
        assertEquals("http://shop.example/tea", shown.get("address").getAsString());

        // Robolectric's WebView loads no page, so page-finished is called by hand. The show report
        // follows it.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/banner.html");
        // Runs the service that sends the show report.
        runStartedServices(app);
        waitUntil("the impression report", () -> !server.requests("/dc/adShow").isEmpty());
        JsonObject report = server.state().adReports().stream().filter(r -> r.get("kind").getAsString().equals("adShow"))
                .findFirst().get();
        assertEquals("ad-b1", report.getAsJsonObject("impression").get("ad_id").getAsString());
        assertEquals("AD_APP_ID_PLACEHOLDER", report.getAsJsonObject("app").get("app_id").getAsString());
    }

    @Test
    public void floatAndPopUpAdsShowAndLayTheirHtmlAdOut() throws Exception {
        startServer(ADS);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FloatAdHtmlView floating = new FloatAdHtmlView(host, "90010120");
        PopUpAdHtmlView popUp = new PopUpAdHtmlView(host, "90010121");
        floating.setApp_id("AD_APP_ID_PLACEHOLDER");
        floating.setAdslot_keywords("");
        floating.initData();
        popUp.setApp_id("AD_APP_ID_PLACEHOLDER");
        popUp.setAdslot_keywords("");
        popUp.initData();
        runStartedServices(app);
        waitUntil("both ads to be shown", () -> floating.getChildCount() == 1 && popUp.getChildCount() == 1);
        // Drawing catches a LayoutParams type that does not fit the web view's parent.
        draw(floating);   // each lays out with the LayoutParams its view gives its web view (LinearLayout, FrameLayout)
        draw(popUp);
        assertEquals("file:///android_asset/floatAdView.html", shadowOf((WebView) floating.findViewById(R.id.pop_wv)).getLastLoadedUrl());
        assertEquals("file:///android_asset/popUpAdView.html", shadowOf((WebView) popUp.findViewById(R.id.pop_wv)).getLastLoadedUrl());
    }

    @Test
    public void aSlotWithoutAdShowsNothing() throws Exception {
        startServer(ADS);
        BannerAdView banner = showBanner(app, "90019999");
        waitUntil("the ad request", () -> !server.requests("/adres/ms/ad").isEmpty());
        // Gives a late response time to arrive, then runs the main looper. A banner added late
        // would then be counted below.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, banner.getChildCount());
        // An empty slot must send no show report.
        assertTrue(server.requests("/dc/adShow").isEmpty());
    }
}
