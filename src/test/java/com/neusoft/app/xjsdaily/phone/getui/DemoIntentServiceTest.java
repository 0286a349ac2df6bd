package com.neusoft.app.xjsdaily.phone.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.bean.PushBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class DemoIntentServiceTest extends StandInTest {
    static final String PAYLOAD = "{\"title\":\"恩施日报\",\"data\":{\"id\":\"a2001\",\"type\":0,\"theme\":\"州委召开常委会\",\"msg\":\"研究部署近期工作\"}}";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // notificationCount is static and outlives a single test, so it is reset before each one.
        // Otherwise badge counts would carry over between tests.
        DemoIntentService.notificationCount = 0;
    }

    /** Delivers what Getui hands the app's registered intent service and runs that service. */
    static void deliver(Application app, Intent intent) {
        // The service start recorded on the application is read back and checked to be
        // DemoIntentService before it is run.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DemoIntentService.class.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1, as for a first start of the service.
        Robolectric.buildService(DemoIntentService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void aPushMessageShowsItsNotificationCountsTheBadgeAndAcknowledges() {
        // The payload is encoded as UTF-8 so the Chinese title and text come back intact in the
        // notification.
        Intent sent = PushManager.getInstance().deliverMessageData(app,
                new GTTransmitMessage("task-7", "msg-7", "p-7", PAYLOAD.getBytes(StandardCharsets.UTF_8)));
        assertNotNull("the application registers its intent service with Getui", sent);
        deliver(app, sent);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("州委召开常委会", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("研究部署近期工作", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // One shown notification counts one on the badge.
        assertEquals(1, DemoIntentService.notificationCount);

        // A tap goes to NotificationClickReceiver rather than straight to a screen, and it carries
        // the parsed PushBean under "data".
        Intent click = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationClickReceiver.class.getName(), click.getComponent().getClassName());
        assertEquals("a2001", ((PushBean) click.getSerializableExtra("data")).getData().getId());

        // Swiping the notification away sends its delete intent to the same receiver. That intent
        // must lower the count to 0 and start no screen.
        Intent swipe = shadowOf(shown.get(0).deleteIntent).getSavedIntent();
        new NotificationClickReceiver().onReceive(app, swipe);
        assertEquals("clearing the notification takes it off the badge", 0, DemoIntentService.notificationCount);
        assertNull(shadowOf(app).getNextStartedActivity());

        // The last feedback sent belongs to this message. Its first field is the task id and its
        // third the code checked here.
        String[] receipt = PushManager.getInstance().getSentFeedbacks().get(PushManager.getInstance().getSentFeedbacks().size() - 1);
        assertEquals("task-7", receipt[0]);
        assertEquals("90001", receipt[2]);
    }

    @Test
    public void theClientIdIsKept() {
        deliver(app, PushManager.getInstance().deliverClientId(app, "cid-42"));
        // The client id is stored in the "clientid" preferences file under the key "clientid".
        assertEquals("cid-42", app.getSharedPreferences("clientid", Context.MODE_PRIVATE).getString("clientid", null));
    }
}
