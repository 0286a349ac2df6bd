// Stand-in for Getui push SDK (com.igexin.sdk) GTIntentService, written from this app's callers.
// Events reach the subclass through startService with an Intent built by PushManager.deliver*(...)
// (tests); onStartCommand hands them to the matching callback on the main thread.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {
    static final String EXTRA_KIND = "com.igexin.sdk.kind";
    static final String EXTRA_VALUE = "com.igexin.sdk.value";
    static final int KIND_SERVICE_PID = 1;
    static final int KIND_MESSAGE_DATA = 2;
    static final int KIND_CLIENT_ID = 3;
    static final int KIND_ONLINE_STATE = 4;
    static final int KIND_COMMAND_RESULT = 5;
    static final int KIND_NOTIFICATION_ARRIVED = 6;
    static final int KIND_NOTIFICATION_CLICKED = 7;

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Context context = this;
            switch (intent.getIntExtra(EXTRA_KIND, 0)) {
                case KIND_SERVICE_PID:
                    onReceiveServicePid(context, intent.getIntExtra(EXTRA_VALUE, 0));
                    break;
                case KIND_MESSAGE_DATA:
                    onReceiveMessageData(context, (GTTransmitMessage) intent.getSerializableExtra(EXTRA_VALUE));
                    break;
                case KIND_CLIENT_ID:
                    onReceiveClientId(context, intent.getStringExtra(EXTRA_VALUE));
                    break;
                case KIND_ONLINE_STATE:
                    onReceiveOnlineState(context, intent.getBooleanExtra(EXTRA_VALUE, false));
                    break;
                case KIND_COMMAND_RESULT:
                    onReceiveCommandResult(context, (GTCmdMessage) intent.getSerializableExtra(EXTRA_VALUE));
                    break;
                case KIND_NOTIFICATION_ARRIVED:
                    onNotificationMessageArrived(context, (GTNotificationMessage) intent.getSerializableExtra(EXTRA_VALUE));
                    break;
                case KIND_NOTIFICATION_CLICKED:
                    onNotificationMessageClicked(context, (GTNotificationMessage) intent.getSerializableExtra(EXTRA_VALUE));
                    break;
                default:
                    break;
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
