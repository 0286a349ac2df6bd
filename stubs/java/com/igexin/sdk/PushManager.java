// Stand-in for Getui push SDK (com.igexin.sdk) PushManager, written from this app's callers.
// No push server: initialize/registerPushIntentService only record the classes, turnOn/OffPush keep a flag,
// sendFeedbackMessage records the receipt. Tests deliver events to the registered intent service with
// the deliver*(...) methods (each returns the Intent it started, or null when no service is registered).
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends Service> pushServiceClass;
    private Class<? extends GTIntentService> intentServiceClass;
    private boolean pushOn = true;
    private final List<String[]> feedbacks = new ArrayList<String[]>();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<? extends Service> userServiceClass) {
        this.pushServiceClass = userServiceClass;
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentServiceClass) {
        this.intentServiceClass = userIntentServiceClass;
    }

    public synchronized Class<? extends Service> getPushServiceClass() {
        return pushServiceClass;
    }

    public synchronized Class<? extends GTIntentService> getIntentServiceClass() {
        return intentServiceClass;
    }

    public synchronized void turnOnPush(Context context) {
        pushOn = true;
    }

    public synchronized void turnOffPush(Context context) {
        pushOn = false;
    }

    public synchronized boolean isPushTurnedOn(Context context) {
        return pushOn;
    }

    /** Records the receipt {taskId, messageId, actionId}; false when an id is missing. */
    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (taskId == null || taskId.length() == 0 || messageId == null || messageId.length() == 0) {
            return false;
        }
        feedbacks.add(new String[]{taskId, messageId, String.valueOf(actionId)});
        return true;
    }

    /** For tests: receipts sent so far, each {taskId, messageId, actionId}. */
    public synchronized List<String[]> getSentFeedbacks() {
        return new ArrayList<String[]>(feedbacks);
    }

    public Intent deliverServicePid(Context context, int pid) {
        return deliver(context, GTIntentService.KIND_SERVICE_PID, pid);
    }

    public Intent deliverMessageData(Context context, GTTransmitMessage msg) {
        return deliver(context, GTIntentService.KIND_MESSAGE_DATA, msg);
    }

    public Intent deliverClientId(Context context, String clientId) {
        return deliver(context, GTIntentService.KIND_CLIENT_ID, clientId);
    }

    public Intent deliverOnlineState(Context context, boolean online) {
        return deliver(context, GTIntentService.KIND_ONLINE_STATE, online);
    }

    public Intent deliverCommandResult(Context context, GTCmdMessage msg) {
        return deliver(context, GTIntentService.KIND_COMMAND_RESULT, msg);
    }

    public Intent deliverNotificationArrived(Context context, GTNotificationMessage msg) {
        return deliver(context, GTIntentService.KIND_NOTIFICATION_ARRIVED, msg);
    }

    public Intent deliverNotificationClicked(Context context, GTNotificationMessage msg) {
        return deliver(context, GTIntentService.KIND_NOTIFICATION_CLICKED, msg);
    }

    private Intent deliver(Context context, int kind, Serializable value) {
        Class<? extends GTIntentService> cls = getIntentServiceClass();
        if (cls == null) {
            return null;
        }
        Intent intent = new Intent(context, cls);
        intent.putExtra(GTIntentService.EXTRA_KIND, kind);
        intent.putExtra(GTIntentService.EXTRA_VALUE, value);
        context.startService(intent);
        return intent;
    }
}
