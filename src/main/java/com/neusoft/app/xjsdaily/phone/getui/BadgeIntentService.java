/*
 * Sets the launcher icon badge from a count carried in each intent. Each intent cancels the
 * notification posted for the previous one, builds a new empty notification, passes it with the
 * count to ShortcutBadger, and posts it under the next id.
 */
package com.neusoft.app.xjsdaily.phone.getui;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.neusoft.app.xjsdaily.phone.R;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeIntentService extends IntentService {
    private NotificationManager mNotificationManager;
    /**
     * Starts at 0, so the first intent cancels id 0, which was never posted, and then posts id 1.
     */
    private int notificationId = 0;
    public BadgeIntentService() {
        super("BadgeIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onHandleIntent(Intent intent) {
        if( intent != null ) {
            // A missing extra gives a count of 0.
            int badgeCount = intent.getIntExtra("badgeCount", 0);

            // Cancelling before incrementing removes the notification from the previous intent, so
            // this instance leaves at most one badge notification showing.
            mNotificationManager.cancel(notificationId);
            notificationId++;
            Notification notification = new Notification.Builder(getApplicationContext())
                    .setContentTitle("")
                    .setContentText("")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();
            // Called before notify, so any change it makes to the notification is what gets
            // posted.
            ShortcutBadger.applyNotification(getApplicationContext(), notification, badgeCount);
            mNotificationManager.notify(notificationId, notification);
        }
    }
}
