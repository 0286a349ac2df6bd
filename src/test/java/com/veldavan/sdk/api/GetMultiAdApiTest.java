/*
 * Robolectric tests of the ad SDK's batch requests against a server seeded with
 * BannerAdViewTest.ADS. Focus-map slots go through GetMultiAdApi.getInfos, then through show and
 * click reports that are delivered by running the services the app started. List slots go through
 * ListPosAdViewManager, which yields a position for each slot and a view per slot; the HTML ad's
 * JavaScript bridge is driven directly.
 */
package com.veldavan.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.veldavan.sdk.constant.AdslotType;
import com.veldavan.sdk.entity.AppAdReqParamsEntity;
import com.veldavan.sdk.view.BannerAdViewTest;
import com.veldavan.sdk.view.ListPosAdViewManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GetMultiAdApiTest extends StandInTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test starts with a new server holding the same ads.
        startServer(BannerAdViewTest.ADS);
    }

    /**
     * Builds the request entry for one slot with an empty keyword string.
     */
    private static AppAdReqParamsEntity slot(String id, AdslotType type) {
        AppAdReqParamsEntity e = new AppAdReqParamsEntity();
        e.setAdslot_id(id);
        e.setAdslot_type(type.getValue());
        e.setAdslot_keywords("");
        return e;
    }

    /**
     * Returns the ad_id of the first recorded report of the given kind, or null while there is
     * none, so waitUntil can poll it.
     */
    private String reported(String kind) {
        for (JsonObject r : server.state().adReports()) {
            if (r.get("kind").getAsString().equals(kind)) {
                return r.getAsJsonObject("impression").get("ad_id").getAsString();
            }
        }
        return null;
    }

    @Test
    public void focusMapAdsAreFetchedAndTheirShowsAndClicksReported() throws Exception {
        GetMultiAdApi api = new GetMultiAdApi();
        Map<String, Map<String, Object>> ads = api.getInfos(app, "AD_APP_ID_PLACEHOLDER",
                Arrays.asList(slot("90010083", AdslotType.FOCUS_MAP), slot("90010084", AdslotType.FOCUS_MAP)));
        // Both slots go out in one batchAds request, as a two-element JSON array in its impression
        // parameter.
        JsonArray asked = new JsonParser().parse(server.requests("/adres/ms/batchAds").get(0).param("impression")).getAsJsonArray();
        assertEquals(2, asked.size());
        // Only 90010083 comes back with an ad, so the result holds one entry keyed by slot id.
        assertEquals(1, ads.size());
        Map<String, Object> fm = ads.get("90010083");
        assertEquals("硒茶节", fm.get("title"));
        assertEquals("https://img.example/fm1.png", fm.get("img_url"));
        assertEquals("http://shop.example/fair", fm.get("aim_url"));
        assertEquals("fm-1", fm.get("adID"));
        assertEquals("102", fm.get("adslot_type"));

        BannerAdViewTest.runStartedServices(app); // the device report of a device without ad user
        // Both calls return true for a fetched ad; the reports reach the server once the started
        // services run.
        assertTrue(api.noticePushAdShowData(app, "fm-1", "90010083"));
        assertTrue(api.noticePushAdClickData(app, "fm-1", "90010083"));
        BannerAdViewTest.runStartedServices(app);
        waitUntil("show and click reports", () -> reported("adShow") != null && reported("adClick") != null);
        assertEquals("fm-1", reported("adShow"));
        assertEquals("fm-1", reported("adClick"));

        // fm-9 was never fetched, so no report service may be started for it.
        api.noticePushAdClickData(app, "fm-9", "90010083");
        assertNull("an ad that was never fetched is not reported", shadowOf(app).getNextStartedService());
    }

    @Test
    public void listAdsAreFetchedByPositionAndBuildTheirViews() throws Exception {
        ListPosAdViewManager manager = new ListPosAdViewManager();
        List<AppAdReqParamsEntity> slots = Arrays.asList(slot("90010113", AdslotType.LIST_POS), slot("90010114", AdslotType.LIST_POS));
        // Maps each slot that got an ad to its list position; 90010114 gets none.
        Map<String, String> positions = manager.reqAdInfos(app, "AD_APP_ID_PLACEHOLDER", slots);
        assertFalse(server.requests("/adres/ms/batchHtmlAds").isEmpty());
        assertEquals(1, positions.size());
        assertEquals("3", positions.get("90010113"));
        assertTrue(manager.isHasAdByPosition("3"));
        com.veldavan.sdk.view.FiadListView ad = manager.newViewBySlot(app, "90010113");
        ad.createView();
        draw(ad);   // lays out as CommonListAdapter's list ad row (case 10) does, with its web view's LinearLayout.LayoutParams
        ((com.veldavan.sdk.util.HtmlJavaScriptObject) shadowOf((android.webkit.WebView) ad.findViewById(com.neusoft.app.xjsdaily.phone.R.id.list_wv))
                .getJavascriptInterface("htmlTouch")).openWeb("https://shop.example/list", "", "", "0");   // a link in the html ad
        // The link opens an activity carrying the url as targetUrl_1.
        assertEquals("https://shop.example/list", shadowOf(app).getNextStartedActivity().getStringExtra("targetUrl_1"));
        // A slot with no ad builds no view.
        assertNull(manager.newViewBySlot(app, "90010114"));
    }

    @Test
    public void theHtmlListAdHidesWhenItsPageAsksToFinish() throws Exception {
        ListPosAdViewManager manager = new ListPosAdViewManager();
        manager.reqAdInfos(app, "AD_APP_ID_PLACEHOLDER", Arrays.asList(slot("90010113", AdslotType.LIST_POS)));
        com.veldavan.sdk.view.FiadListView ad = manager.newViewBySlot(app, "90010113");
        ad.createView();
        // The ad becomes a real activity's content so it is attached to a window.
        org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get().setContentView(ad);
        shadowOf(android.os.Looper.getMainLooper()).idle();   // laid out in the window
        android.webkit.WebView web = (android.webkit.WebView) ad.findViewById(com.neusoft.app.xjsdaily.phone.R.id.list_wv);
        final com.veldavan.sdk.util.HtmlJavaScriptObject bridge = (com.veldavan.sdk.util.HtmlJavaScriptObject) shadowOf(web).getJavascriptInterface("htmlTouch");
        final Throwable[] thrown = new Throwable[1];
        Thread js = new Thread(() -> {   // a page script calls the bridge on the web view's JavaBridge thread, not the main thread
            try {
                // Runs off the main thread; the hide is expected to reach the web view once the
                // main looper runs, with nothing thrown.
                bridge.finishView();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        js.start();
        // join waits for the thread, so any throwable is recorded before the checks.
        js.join();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(thrown[0]);
        assertEquals(android.view.View.GONE, web.getVisibility());
    }
}
