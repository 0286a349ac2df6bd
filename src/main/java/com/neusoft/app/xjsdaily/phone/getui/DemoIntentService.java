/*
 * Receives Getui push callbacks and turns each pass-through payload into a local notification plus
 * a badge update. onReceiveMessageData parses the JSON payload into a PushBean and posts a
 * notification whose tap and delete actions both broadcast to NotificationClickReceiver with the
 * bean attached. It then raises the shared static notificationCount, hands it to BadgeUtil and
 * reports receipt through PushManager. NotificationClickReceiver lowers the same counter. The
 * other callbacks log their data, store the client id in preferences, or route command results by
 * action code.
 */
package com.neusoft.app.xjsdaily.phone.getui;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bean.PushBean;
import com.neusoft.app.xjsdaily.phone.utils.BadgeUtil;
import com.neusoft.app.xjsdaily.phone.utils.NotificationManagerUtils;

import java.util.Date;

/**
 * 继承 GTIntentService 接收来自个推的消息
 */
public class DemoIntentService extends GTIntentService {

    private static final String TAG = "onReceiveOnlineState";
    private static int cnt;
    /**
     * Shared with NotificationClickReceiver and NotificationRemoveReceiver, which decrement it. It
     * lives only in process memory, so it is back at 0 whenever the process starts again.
     */
    public static int notificationCount = 0;//用于记录角标数

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // The payload bytes are decoded with the platform default charset. Malformed JSON makes
        // Gson throw, and a bean without data fails at getData below; either case ends the method
        // before any notification is posted.
        String content = new String(msg.getPayload());
        Log.e(TAG, "receiver payload = " + content);
        Gson gson = new Gson();
        PushBean bean = gson.fromJson(content, PushBean.class);
        // Casting the millisecond clock to int keeps only its low 32 bits, so the id can be
        // negative. Two messages in the same millisecond share an id, and the second notification
        // replaces the first.
        int notifyId = (int) new Date().getTime();
        //点击通知的intent，点击后消失
        Intent clickIntent = new Intent(this, NotificationClickReceiver.class);
        clickIntent.putExtra("data", bean);//传过去pushbean
        clickIntent.setAction("notification_clicked");
        // Both PendingIntents use notifyId as request code but differ in action, so Android keeps
        // them as two separate intents. FLAG_UPDATE_CURRENT lets a repeated id refresh the
        // attached bean rather than keep an old one.
        PendingIntent ContentIntent = PendingIntent.getBroadcast(this, notifyId,
                clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        //清除通知时的intent
        Intent cancelIntent = new Intent(this, NotificationClickReceiver.class);
        cancelIntent.setAction("notification_cancelled");
        cancelIntent.putExtra("data", bean);//传过去pushbean
        PendingIntent DeleteIntent = PendingIntent.getBroadcast(this, notifyId,
                cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        //设置通知样式
        Notification build;
        // The channel id comes from NotificationManagerUtils; on platform versions that require
        // notification channels, a notification without a valid channel is not shown.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), NotificationManagerUtils.createNotificationChannel(this))
                .setContentTitle(bean.getData().getTheme())   //标题
                .setContentText(bean.getData().getMsg())    //内容
                .setSmallIcon(R.drawable.app_icon)// 小图标
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.app_icon))// 大图标
                .setContentIntent(ContentIntent)
                .setDefaults(Notification.DEFAULT_ALL)   //默认属性：震动，灯光等
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                .setCategory(Notification.CATEGORY_REMINDER)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setDeleteIntent(DeleteIntent);
        // Because of setAutoCancel(true), a tap removes the notification and sends only the
        // content broadcast, while a swipe or clear-all sends only the delete broadcast. Each
        // notification the user acts on therefore yields one broadcast.
        build = notificationBuilder.build();
        //显示通知
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getApplicationContext());
        notificationManagerCompat.notify(notifyId, build);
        // The count rises only after notify returns, so a failure while building or posting leaves
        // the badge unchanged.
        notificationCount = notificationCount + 1;
        BadgeUtil.applyBadgeCount(context, notificationCount);

        // Reports the message as received to Getui for this task and message id; the returned flag
        // is only logged.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        Log.e(TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        Log.e(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid);

        Log.d(TAG, "----------------------------------------------------------------------------------------------");
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);

        // Keeps the latest client id in the private preferences file clientid under the key
        // clientid, overwriting any earlier value. commit writes synchronously on the callback
        // thread.
        SharedPreferences preferences = getSharedPreferences("clientid", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("clientid", clientid);
        editor.putInt("age", 28);
        editor.commit();
        sendMessage(clientid, 1);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

        // Each listed code is cast to its matching command message subclass; any other code gets
        // only the log line above.
        int action = cmdMessage.getAction();

        if (action == 10009) {//设置标签结果
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10010) {//绑定别名结果
            bindAliasResult((BindAliasCmdMessage) cmdMessage);
        } else if (action == 10011) {//解绑别名结果
            unbindAliasResult((UnBindAliasCmdMessage) cmdMessage);
        } else if ((action == 10006)) {//第三方回执结果
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    /**
     * Only logs the message fields; nothing here touches notificationCount or the badge.
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        Log.d(TAG, "onNotificationMessageArrived -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid +
                "\npkg = " + pkg + "\ncid = " + cid + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        Log.d(TAG, "onNotificationMessageClicked -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid +
                "\npkg = " + pkg + "\ncid = " + cid + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

    private void sendMessage(String data, int what) {
    }

    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        setTagCmdMsg.getSn();
        setTagCmdMsg.getCode();
    }

    private void bindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
        bindAliasCmdMessage.getSn();
        bindAliasCmdMessage.getCode();
    }

    private void unbindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
        unBindAliasCmdMessage.getSn();
        unBindAliasCmdMessage.getCode();
    }

    /**
     * Only logs the receipt fields delivered with action 10006.
     */
    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Log.d(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result
                + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }
}
