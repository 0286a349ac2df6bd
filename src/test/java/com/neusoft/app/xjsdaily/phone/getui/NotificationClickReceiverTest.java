package com.neusoft.app.xjsdaily.phone.getui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.activity.MainActivity;
import com.neusoft.app.xjsdaily.phone.bean.PushBean;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailXjsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.StremingDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

public class NotificationClickReceiverTest extends StandInTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The static badge count is reset so each test starts from 0.
        DemoIntentService.notificationCount = 0;
    }

    /** A push arrives and its notification is tapped; returns the screen the tap opens. */
    private Intent tapPush(String payload) throws Exception {
        // Only the first notification is read, so no earlier notification may still be showing.
        // The second test cancels all of them before its second push.
        DemoIntentServiceTest.deliver(app, PushManager.getInstance().deliverMessageData(app,
                new GTTransmitMessage("t", "m", "p", payload.getBytes(StandardCharsets.UTF_8))));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // the system hands the tap's broadcast to the receiver named in it
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotificationClickReceiver.class.getName(), tap.getComponent().getClassName());
        new NotificationClickReceiver().onReceive(app, tap);
        // The result is null when the tap started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    private void appRunning() {
        // The receiver's choice of screen depends on the running tasks. A task whose top and base
        // are TabActivity makes the app count as open.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = new ComponentName(app.getPackageName(), "com.neusoft.app.xjsdaily.phone.activity.TabActivity");
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    @Test
    public void tappingAnArticlePushOpensTheArticle() throws Exception {
        appRunning();
        Intent next = tapPush(DemoIntentServiceTest.PAYLOAD);
        assertEquals(NewsDetailXjsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a2001", next.getStringExtra("id"));
        // The tap clears the notification from the badge: the count goes from 1 after delivery to
        // 0.
        assertEquals(0, DemoIntentService.notificationCount);
    }

    @Test
    public void livePushesOpenTheLiveScreenAndADeadAppStartsFromTheSplash() throws Exception {
        appRunning();
        // Type 6 opens the live screen, while type 0 opens an article.
        Intent live = tapPush("{\"data\":{\"id\":\"l9\",\"type\":6,\"theme\":\"直播\",\"msg\":\"开幕式\"}}");
        assertEquals(StremingDetailsActivity.class.getName(), live.getComponent().getClassName());

        // An empty task list makes the app count as not running. Cancelling everything makes
        // get(0) in tapPush pick the new push.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        Intent splash = tapPush("{\"data\":{\"id\":\"a3\",\"type\":0,\"theme\":\"t\",\"msg\":\"m\"}}");
        assertEquals(MainActivity.class.getName(), splash.getComponent().getClassName());
        // When the app starts from MainActivity, the whole push travels as JSON under "data"
        // rather than as a bare id.
        assertEquals("a3", new Gson().fromJson(splash.getStringExtra("data"), PushBean.class).getData().getId());
    }
}
