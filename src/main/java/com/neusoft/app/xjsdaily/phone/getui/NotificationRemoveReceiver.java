/*
 * Lowers the shared notificationCount and refreshes the launcher badge when a
 * notification_cancelled broadcast arrives; any other action leaves both unchanged.
 */
package com.neusoft.app.xjsdaily.phone.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import me.leolin.shortcutbadger.ShortcutBadger;

//消息清理时做的相应处的receiver，即android:deleteIntent
public class NotificationRemoveReceiver extends BroadcastReceiver {
    private String TAG = NotificationRemoveReceiver.class.getSimpleName();
    private Context aty;

    @Override
    public void onReceive(Context aty, Intent intent) {
        Log.i("TAG", "userClick:我被删除啦！！！ ");
        this.aty = aty;
        String action = intent.getAction();
        if ("notification_cancelled".equals(action)) {
            // Unlike NotificationClickReceiver, the decrement happens only for this action.
            DemoIntentService.notificationCount--;
            ShortcutBadger.applyCount(aty, DemoIntentService.notificationCount);
        }
    }

}
