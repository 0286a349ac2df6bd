/*
 * Robolectric tests that drive the splash activity and the preload service against a server
 * answering with canned JSON, then check the local preload list file, the WebView's JavaScript
 * bridge and the downloads that result. The first test seeds the list with one expired and one
 * current entry. It expects the splash to play the remote video and a cleanup service to rewrite
 * the list. The second runs the Wi-Fi preload from page finish through download completion into
 * the list, then starts the service again. The third checks that a hanging request does not block
 * startCommand.
 */
package com.veldavan.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.activity.SpreadScreenAd;
import com.veldavan.sdk.util.JavaScriptObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public class SpreadScreenAdViewTest extends StandInTest {

    @Test
    public void anExpiredPreloadedVideoIsDroppedFromThePreloadList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        java.io.File list = new java.io.File(app.getFilesDir(), "preloadData.txt");
        // The first entry is for the slot the splash asks for and its download_time has passed.
        // The second is for another slot and lies far ahead, so only the first should be treated
        // as expired.
        java.nio.file.Files.write(list.toPath(), ("[{\"ad_id\":\"sp-v\",\"adslot_id\":\"YOUR_ADSLOT_ID\",\"url\":\"https://video.example/sp.mp4\","
                + "\"download_time\":\"20200101 23:59:59\",\"fileUrl\":\"/storage/emulated/0/Android/data/fiad/sp.mp4\"},"
                + "{\"ad_id\":\"sp-w\",\"adslot_id\":\"other\",\"url\":\"https://video.example/w.mp4\","
                + "\"download_time\":\"29991231 23:59:59\",\"fileUrl\":\"/storage/emulated/0/Android/data/fiad/w.mp4\"}]")
                .getBytes("UTF-8"));
        // The served ad reuses ad_id sp-v and the same video URL as the expired entry, so the list
        // does hold a local copy for it.
        startServer("{\"adslots\":{\"YOUR_ADSLOT_ID\":{\"ad_id\":\"sp-v\",\"ad_type\":\"0\",\"material_type\":\"2\",\"tenant_id\":\"t1\","
                + "\"touch_type\":\"0\",\"purpose\":\"0\",\"content\":{\"video_url\":\"https://video.example/sp.mp4\"}}}}");
        SpreadScreenAd splash = Robolectric.buildActivity(SpreadScreenAd.class, new Intent()).setup().get();
        BannerAdViewTest.runStartedServices(app);
        WebView web = splash.findViewById(R.id.spreadScreenAdView);
        // The ad arrives asynchronously, so the test polls until the WebView has the "touch"
        // bridge, then reads the ad info the page would get.
        waitUntil("the splash ad", () -> shadowOf(web).getJavascriptInterface("touch") != null);
        JsonObject shown = new JsonParser().parse(((JavaScriptObject) shadowOf(web).getJavascriptInterface("touch")).getAdInfo())
                .getAsJsonObject();
        // Passing means the remote URL was chosen over the expired entry's fileUrl.
        assertEquals("the expired local copy is not played", "https://video.example/sp.mp4", shown.get("video").getAsString());
        assertEquals("file:///android_asset/spreadScreenAdView.html", shadowOf(web).getLastLoadedUrl());
        // Both the loaded page and the logo URL must resolve to bundled assets, checked with the
        // banner test's helper.
        BannerAdViewTest.assertAsset(app, shadowOf(web).getLastLoadedUrl());
        BannerAdViewTest.assertAsset(app, shown.get("logoUrl").getAsString());

        // Peeking leaves the intent queued, so its class is checked before the next
        // runStartedServices call actually runs it.
        Intent cleanup = shadowOf(app).peekNextStartedService();
        assertEquals(com.veldavan.sdk.service.ClearOutTimeFileService.class.getName(), cleanup.getComponent().getClassName());
        BannerAdViewTest.runStartedServices(app);
        // Reading can fail or see a partial file while the service rewrites it, so an IOException
        // just means "not yet" and the poll retries.
        waitUntil("the preload list to keep only the valid entry", () -> {
            try {   // the service rewrites the file meanwhile
                String now = new String(java.nio.file.Files.readAllBytes(list.toPath()), "UTF-8");
                return now.contains("sp-w") && !now.contains("sp-v");
            } catch (java.io.IOException e) {
                return false;
            }
        });
    }

    /** The SDK keeps the preload list it read in a static for the life of the process; each test is a new process. */
    @org.junit.Before
    @org.junit.After
    public void forgetThePreloadList() throws Exception {
        // Reflection reaches the private static field. For a static field, set ignores its first
        // argument, so null clears the cached list.
        java.lang.reflect.Field cached = com.veldavan.sdk.handler.PreloadVideoHandler.class.getDeclaredField("preloadVideoEntityList");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @Test
    public void onWifiTheSplashPreloadsItsSlotsVideoIntoThePreloadList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A connected Wi-Fi network is reported so the splash takes its preload path.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        startServer("{\"adslots\":{\"YOUR_ADSLOT_ID\":{\"ad_id\":\"sp-p\",\"ad_type\":\"0\",\"material_type\":\"2\",\"tenant_id\":\"t1\","
                + "\"touch_type\":\"0\",\"purpose\":\"0\",\"content\":{\"video_url\":\"https://video.example/sp-p.mp4\"}}}}");
        SpreadScreenAd splash = Robolectric.buildActivity(SpreadScreenAd.class, new Intent()).setup().get();
        BannerAdViewTest.runStartedServices(app);
        WebView web = splash.findViewById(R.id.spreadScreenAdView);
        waitUntil("the splash ad", () -> shadowOf(web).getJavascriptInterface("touch") != null);
        // The shadow WebView loads no page, so the page-finished callback is fired by hand. The
        // preload service that follows is started from it.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        BannerAdViewTest.runStartedServices(app);   // PreloadService asks for the slot's video and downloads it

        android.app.DownloadManager dm = (android.app.DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // Polls until the shadow DownloadManager holds a row, since the download is queued after
        // the preload request returns.
        waitUntil("a download to be started", () -> dm.query(new android.app.DownloadManager.Query()).moveToFirst());
        android.database.Cursor download = dm.query(new android.app.DownloadManager.Query());
        download.moveToFirst();
        assertEquals("https://video.example/sp-p.mp4", download.getString(download.getColumnIndex(android.app.DownloadManager.COLUMN_URI)));
        // Robolectric never finishes downloads, so the completion broadcast is sent with the row's
        // id. Idling the main looper then lets the receiver run before the list file is read.
        app.sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID,
                download.getLong(download.getColumnIndex(android.app.DownloadManager.COLUMN_ID))));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        java.io.File list = new java.io.File(app.getFilesDir(), "preloadData.txt");
        JsonObject saved = null;
        // The last entry with ad_id sp-p wins. If none exists, saved stays null and the next
        // assertion fails with a NullPointerException.
        for (com.google.gson.JsonElement e : new JsonParser().parse(new String(java.nio.file.Files.readAllBytes(list.toPath()), "UTF-8")).getAsJsonArray()) {
            if (e.getAsJsonObject().get("ad_id").getAsString().equals("sp-p")) {
                saved = e.getAsJsonObject();
            }
        }
        assertEquals("https://video.example/sp-p.mp4", saved.get("url").getAsString());
        assertEquals("YOUR_ADSLOT_ID", saved.get("adslot_id").getAsString());
        // The preload request carries its slot as JSON in the impression parameter of the first
        // call to that path.
        JsonObject asked = new JsonParser().parse(server.requests("/adres/ms/preloadAd").get(0).param("impression")).getAsJsonObject();
        assertEquals("YOUR_ADSLOT_ID", asked.get("adslot_id").getAsString());

        // A second start (startId 2) for the same slot should find the video already listed and
        // stop the service without another download.
        Intent again = new Intent(app, com.veldavan.sdk.service.PreloadService.class).putExtra("adSlotID", "YOUR_ADSLOT_ID");
        android.app.Service service = Robolectric.buildService(com.veldavan.sdk.service.PreloadService.class, again).create().startCommand(0, 2).get();
        waitUntil("the service to stop, its video already kept", () -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void onASlowNetworkThePreloadServiceDoesNotHoldTheMainThread() throws Exception {
        startServer("{}");
        // Port 0 lets the system pick a free port, and try-with-resources closes the socket once
        // the test ends.
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {   // takes the request and never answers
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            Intent start = new Intent(RuntimeEnvironment.getApplication(), com.veldavan.sdk.service.PreloadService.class).putExtra("adSlotID", "YOUR_ADSLOT_ID");
            long before = System.currentTimeMillis();
            android.app.Service service = Robolectric.buildService(com.veldavan.sdk.service.PreloadService.class, start).create().startCommand(0, 1).get();
            // startCommand must return within a second although the request never gets an answer,
            // so the network call has to run off the main thread.
            assertTrue("started at once", System.currentTimeMillis() - before < 1000);
            // The service is expected to stop itself only after its request times out.
            waitUntil("the service to stop once the request times out", () -> shadowOf(service).isStoppedBySelf());
        }
    }
}
