package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.bean.PushBean;
import com.neusoft.app.xjsdaily.phone.commons.CrashApplication;
import com.neusoft.app.xjsdaily.phone.utils.SettingsState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

public class MainActivityTest extends StandInTest {
    /**
     * 利川市 lies in 湖北省 and 重庆市 does not; one start ad is for 422800, the fallback region, and one
     * for 422802, 利川市.
     */
    private static final String DATA = "{\"areas\":["
            + "{\"area_name\":\"利川市\",\"adcode\":\"422802\",\"area_province\":\"湖北省\",\"latitude\":30.29,\"longitude\":108.94},"
            + "{\"area_name\":\"重庆市\",\"adcode\":\"500000\",\"area_province\":\"重庆市\",\"latitude\":29.56,\"longitude\":106.55}],"
            + "\"ads\":["
            + "{\"type\":\"start\",\"region_code\":\"422800\",\"content\":\"https://img.news.example/ads/enshi.png\",\"linkUrl\":\"https://news.example/ads/enshi.html\"},"
            + "{\"type\":\"start\",\"region_code\":\"422802\",\"content\":\"https://img.news.example/ads/lichuan.png\",\"linkUrl\":\"https://news.example/ads/lichuan.html\"}]}";

    private Application app;

    @Before
    public void setUp() throws Exception {
        startServer(DATA);
        app = RuntimeEnvironment.getApplication();
        // These fields are static and outlive a test, so they are cleared so that an ad found
        // earlier cannot satisfy a later assertion.
        CrashApplication.adsPicContent = "";
        CrashApplication.adsLinkContent = "";
    }

    /**
     * Every permission the splash asks for; firstRunShowsTheGuide routes without any of them.
     */
    private void grantAll() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private void locateAt(double latitude, double longitude) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    private Intent launch(Intent intent) throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        final MainActivity main = c.get();
        final Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so it is kept on the same call
        // that finds it.
        waitUntil("the splash to route on", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void firstRunShowsTheGuide() throws Exception {
        Intent next = launch(new Intent());
        assertEquals(GuideWelcomeActivity.class.getName(), next.getComponent().getClassName());
        // With no location known, the ad request falls back to region 422800.
        assertEquals("422800", server.requests("/v3/api/ads").get(0).param("region_code"));
    }

    @Test
    public void locatedInHubeiTakesTheAreaAdAndShowsTheAdScreen() throws Exception {
        // guideWel skips the guide; adsNotFirstShow lets the ad screen show, and without it the
        // splash goes straight to the tabs.
        SettingsState.setStateByKey(app, "guideWel", true);
        SettingsState.setStateByKey(app, "adsNotFirstShow", true);
        grantAll();
        // Close to 利川市 at 30.29, 108.94, which the server resolves to 422802.
        locateAt(30.30, 108.90);
        Intent next = launch(new Intent());
        assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
        StandInServer.Call area = server.requests("/v3/api/location_area").get(0);
        // The latitude 30.30 is sent as the double's string form, "30.3".
        assertEquals("30.3", area.param("latitude"));
        assertEquals("422802", CrashApplication.currentRegionCode);
        assertEquals("https://img.news.example/ads/lichuan.png", CrashApplication.adsPicContent);
        assertEquals("https://news.example/ads/lichuan.html", CrashApplication.adsLinkContent);
    }

    @Test
    public void locatedOutsideHubeiFallsBackToEnshi() throws Exception {
        SettingsState.setStateByKey(app, "guideWel", true);
        SettingsState.setStateByKey(app, "adsNotFirstShow", true);
        grantAll();
        // Exactly 重庆市, outside 湖北省, so the region falls back to 422800.
        locateAt(29.56, 106.55);
        launch(new Intent());
        assertEquals("422800", CrashApplication.currentRegionCode);
        assertEquals("https://img.news.example/ads/enshi.png", CrashApplication.adsPicContent);
    }

    @Test
    public void anH5LinkOnTheFirstAdFreeRunGoesStraightToTheTabsWithItsPush() throws Exception {
        SettingsState.setStateByKey(app, "guideWel", true);
        grantAll();
        // The path carries the id a1001 and, last, the type 0 that the push gets.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("esrbapp://esrbapp/news/a1001/%E6%98%A5%E8%80%95/0"));
        Intent next = launch(link);
        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
        // The push travels under MainActivity's class name as the extra key.
        PushBean push = (PushBean) next.getSerializableExtra(MainActivity.class.getName());
        assertNotNull(push);
        assertEquals("a1001", push.getData().getId());
        assertEquals(Integer.valueOf(0), push.getData().getType());
    }

    @Test
    public void aPushPayloadIsCarriedToTheAdScreen() throws Exception {
        SettingsState.setStateByKey(app, "guideWel", true);
        SettingsState.setStateByKey(app, "adsNotFirstShow", true);
        grantAll();
        // A push arrives as a JSON string in the "data" extra; its inner data carries the id.
        Intent push = new Intent().putExtra("data", "{\"title\":\"突发\",\"data\":{\"id\":\"a1002\",\"type\":4}}");
        Intent next = launch(push);
        assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
        PushBean bean = (PushBean) next.getSerializableExtra(MainActivity.class.getName());
        assertEquals("a1002", bean.getData().getId());
    }
}
