package com.calbedor.ta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;

import com.calbedor.ta.core.SdkContext;
import com.calbedor.ta.core.ServiceLocator;
import com.calbedor.ta.db.TableContract;
import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSUserAccount;
import com.calbedor.ta.upload.CompatDataUploader;
import com.google.gson.JsonObject;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.activity.TabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tests of TAController against a local server. The SDK keeps its state in statics, so every test
 * starts and ends with freshProcess.
 */
public class TAControllerTest extends StandInTest {
    private static final String URL = "https://ta.example/";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // This clears whatever statics the application's own startup or an earlier test left, so
        // init in each test starts with nothing set.
        freshProcess();
    }

    @After
    public void tearDown() throws Exception {
        // Running it again after the test keeps this test's SDK objects and upload thread from
        // carrying into the next test.
        freshProcess();
    }

    /** The SDK keeps its state in statics for the life of the process; each test is a new process. */
    private static void freshProcess() throws Exception {
        // the upload thread of the service the application started must not upload this test's events
        Field listener = ServiceLocator.class.getDeclaredField("visibilityListener");
        listener.setAccessible(true);
        // Only a HandlerThread has quit to call. Null or any other value is just cleared below.
        if (listener.get(null) instanceof android.os.HandlerThread) {
            ((android.os.HandlerThread) listener.get(null)).quit();
        }
        set(TAController.class, "sTaService", null);
        set(SdkContext.class, "instance", null);
        // These four ServiceLocator statics are nulled, so no store, dispatcher, sender or
        // listener from this test outlives it.
        for (String f : new String[]{"eventStore", "eventDispatcher", "httpSender", "visibilityListener"}) {
            set(ServiceLocator.class, f, null);
        }
        // This is a static flag. Reset, an upload left running by this test cannot leave it true
        // for the next one.
        CompatDataUploader.uploading = false;
    }

    /**
     * Writes a static field, private or not, and null clears it. getDeclaredField looks only at c
     * itself, so a name declared in a superclass throws NoSuchFieldException.
     */
    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * mpId is always 7, which the tests read back as "mpId" in events and reports. Tests pass
     * batch 0 where events are sent without waiting, and 3 where two events must wait.
     */
    private void init(String appKey, boolean debug, int batch) {
        TAController.init(app, new TAConfigure.Builder(URL, appKey, 7L).channel("enshi").debugable(debug)
                .maximumCachedBeforeSend(batch).build());
    }

    /** Rows waiting in the SDK's queue (read without creating the database, which the SDK does itself). */
    private int queued() {
        // openDatabase without CREATE_IF_NECESSARY fails on a missing file, so a missing file
        // counts as an empty queue and the check never creates it.
        java.io.File file = app.getDatabasePath(TableContract.DATABASE_NAME);
        if (!file.exists()) {
            return 0;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // count(*) always returns exactly one row once the table exists, so moveToFirst needs no
        // check.
        try (android.database.Cursor c = db.rawQuery("select count(*) from " + TableContract.TABLE_NAME, null)) {
            c.moveToFirst();
            return c.getInt(0);
        } catch (android.database.sqlite.SQLiteException e) {
            return 0;   // the SDK has not made its table yet
        } finally {
            // Closed on every path, so the test holds no connection beside the SDK's own.
            db.close();
        }
    }

    /**
     * Every event gets the same object type. Only the name differs.
     */
    private static Map<String, Object> pageParams(String name) {
        Map<String, Object> m = new HashMap<>();
        m.put("se_name", name);
        m.put("se_objectType", "C01");
        return m;
    }

    @Test
    public void initReadsTheManifestAndRefusesAConfigurationWithoutAppKey() {
        // An empty metaData bundle has no TA_APPKEY, so init must leave the recorder as
        // IRecorder.EMPTY.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = new Bundle();
        TAController.init(app);
        assertSame("nothing is recorded before a valid init", IRecorder.EMPTY, TAController.getRecorder());

        Bundle meta = new Bundle();
        meta.putString("TA_URL", URL);
        meta.putString("TA_APPKEY", "xjs-app");
        // TA_MPID is stored as an int and read back as the long 42L.
        meta.putInt("TA_MPID", 42);
        meta.putString("TA_CHANNEL", "enshi");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        TAController.init(app);
        TAConfigure conf = TAController.getCurrentConfigure();
        assertEquals("xjs-app", conf.appKey());
        assertEquals(42L, conf.mpId());
        assertEquals("enshi", conf.channel());
        // No manifest key sets this, so it checks the default.
        assertTrue(conf.asQuitWhenStackEmpty());

        // setDebuggable must turn debugable on while the rest of the manifest configuration, such
        // as appKey, stays as read.
        TAController.setDebuggable(true);
        assertTrue(TAController.getCurrentConfigure().debugable());
        assertEquals("xjs-app", TAController.getCurrentConfigure().appKey());
    }

    @Test
    public void theMyTabsPageViewIsQueuedAndUploadedToTheCollector() throws Exception {
        startServer("{}");
        init("xjs-app", true, 0);
        ActivityController<TabActivity> c = Robolectric.buildActivity(TabActivity.class, new Intent()).setup();
        c.get().findViewById(R.id.tab_my).performClick();
        // Runs the click's posted main-thread work before the activity is paused.
        shadowOf(Looper.getMainLooper()).idle();
        c.pause();
        waitUntil("the page view to reach the collector", () -> pageView("MySettingFragment") != null);

        JsonObject ev = pageView("MySettingFragment");
        assertEquals("点击主画面我的栏目", ev.get("se_name").getAsString());
        assertEquals("C90", ev.get("se_ot").getAsString());
        assertEquals(7, ev.get("mpId").getAsInt());
        assertEquals("xjs-app", server.requests("/ta").get(0).headers.get("TAAPPKEY"));
        // With batch 0, an accepted upload must empty the queue.
        waitUntil("the uploaded events to leave the queue", () -> queued() == 0);
    }

    private JsonObject pageView(String page) {
        for (JsonObject e : server.state().taEvents()) {
            // An event without se_code counts as no match. se_pt is read unchecked, so an A0010
            // event without it throws.
            if ("A0010".equals(e.has("se_code") ? e.get("se_code").getAsString() : null) && page.equals(e.get("se_pt").getAsString())) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void eventsWaitForABatchAndStayQueuedWhenTheCollectorRefuses() throws Exception {
        // The server accepts only another-app, so every upload under xjs-app is refused.
        startServer("{\"taApps\":[\"another-app\"]}");
        init("xjs-app", false, 3);
        TAController.getRecorder().onEvent("A0022", pageParams("分享"));
        TAController.getRecorder().onEvent("A0051", pageParams("收藏"));
        waitUntil("two events queued", () -> queued() == 2);
        // Gives the SDK time to send early if it would. With a batch of 3, two queued events must
        // not go out.
        Thread.sleep(300);
        assertTrue(server.requests("/ta").isEmpty());
        TAController.getRecorder().onEvent("A0052", pageParams("订阅"));
        waitUntil("the batch to be sent", () -> server.requests("/ta").size() == 1);
        Thread.sleep(300);
        // A refused upload must keep all three rows queued.
        assertEquals("the collector refused the app key, so the events stay", 3, queued());
        assertTrue(server.state().taEvents().isEmpty());
    }

    @Test
    public void deviceIdAccountAndCorrelationAreReported() throws Exception {
        startServer("{}");
        init("xjs-app", true, 0);
        TAController.sendAppSelfDeviceID("dev-001");
        Map<String, String> extras = new HashMap<>();
        extras.put("imei", "860000000000001");
        TAController.setCorrelationWithOthers("wm-77", "mc-9", extras);
        TAController.getRecorder().onEvent(TRSAccountEventType.LOGIN, new TRSUserAccount("u-5", "张三", null));
        // Three reports are expected: device ID, correlation and login. Their order is not
        // assumed, hence find.
        waitUntil("three reports", () -> server.state().taReports().size() == 3);

        List<JsonObject> r = server.state().taReports();
        JsonObject device = find(r, "deviceId", "dev-001");
        assertEquals("7", device.get("mpId").getAsString());
        JsonObject correlation = find(r, "machineCode", "mc-9");
        assertTrue(correlation.get("deviceIdJSON").getAsString().contains("860000000000001"));
        JsonObject login = find(r, "uidstr", "u-5");
        assertEquals("appLoginUserInfo", login.get("kind").getAsString());

        TAController.getRecorder().onEvent("A0022", pageParams("分享"));
        waitUntil("the event of the logged-in user", () -> server.state().taEvents().size() == 1);
        // The LOGIN recorded above attaches its uid to events sent after it.
        assertEquals("u-5", server.state().taEvents().get(0).get("uid").getAsString());
    }

    /**
     * The AssertionError lists every item, so a failure shows what did arrive.
     */
    private static JsonObject find(List<JsonObject> items, String key, String value) {
        for (JsonObject o : items) {
            if (o.has(key) && value.equals(o.get(key).getAsString())) {
                return o;
            }
        }
        throw new AssertionError("no report with " + key + "=" + value + " in " + items);
    }

    @Test
    public void shakingADebugBuildAsksForSelfDebugOnceUntilConfirmed() throws Exception {
        startServer("{}");
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added before init and before any activity starts, so it already
        // exists when they run.
        shadowOf(sm).addSensor(acc);
        init("xjs-app", true, 0);
        Robolectric.buildActivity(Activity.class).setup();
        waitUntil("the startup event", () -> server.state().taEvents().size() >= 1);
        assertEquals("bas_startup", server.state().taEvents().get(0).get("e_key").getAsString());

        for (int i = 0; i < 5; i++) {
            // Five readings with 20 on x, beyond the 9.8 of gravity on z alone, make up a shake.
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[]{20f, 0f, 9.8f}).build());
        }
        waitUntil("the self-debug request to be recorded", () -> server.state().taReports().stream()
                .anyMatch(r -> r.get("kind").getAsString().equals("appShakeData")));
        JsonObject shake = find(server.state().taReports(), "kind", "appShakeData");
        assertEquals("7", shake.get("mpId").getAsString());
        assertEquals(android.os.Build.MODEL, shake.get("deviceModel").getAsString());
        Thread.sleep(300);
        for (int i = 0; i < 5; i++) {
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[]{20f, 0f, 9.8f}).build());
        }
        Thread.sleep(300);
        // Exactly one request: a second shake before confirmation asks for nothing more.
        assertEquals(1, server.requests("/tadebug/appShakeData").size());
    }
}
