/*
 * Accepts tracking calls and turns them into background tasks run on a fixed thread pool. A
 * UserContextParams session holds the account and location; each event task is given the session
 * reference current when it is submitted. Account and location calls reassign the session through
 * UserContextParams helpers rather than sending anything, apart from the account report on login
 * or modify. Configuration changes go both into the session and to the shared visibility listener,
 * which controls upload batching.
 */
package com.calbedor.ta.core;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ta.TAConfigure;
import com.calbedor.ta.core.util.Logger;
import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.entity.TRSUserAccount;
import com.calbedor.ta.upload.AppEventTask;
import com.calbedor.ta.upload.CorrelationReporter;
import com.calbedor.ta.upload.DeviceIdSender;
import com.calbedor.ta.upload.DurationEventTask;
import com.calbedor.ta.upload.UserAccountReporter;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 事件派发器.<br/>
 * 通过一个{@link ExecutorService}把事件分发到后台任务进行处理。
 * 其中事件包括：<br/>
 * <ul>
 *     <li>{@link #recordAppEvent(TRSAppEvent)}发送一个App事件</li>
 *     <li>{@link #recordPageEvent(EventParams)}记录一次页面访问</li>
 *     <li>{@link #recordPageEventAt(EventParams, long)}记录一次页面持续访问</li>
 *     <li>{@link #recordAccountEvent(TRSAccountEventType, TRSUserAccount)}记录一次用户行为</li>
 *     <li>{@link #updateConfigure(TAConfigure)}更新配置</li>
 *     <li>{@link #setCorrelation(String, String, Map)}设置用户关联</li>
 *     <li>{@link #setLocation(double, double)}设置地理位置</li>
 * </ul>
 */
public class EventDispatcher implements TrackerApi {
    private UserContextParams session;
    private ExecutorService executor;

    /**
     * Both arguments are required, and an Exception is thrown before any state is built.
     */
    EventDispatcher(Context context, TAConfigure configure) throws Exception{
        if(context == null) throw new Exception("context == null.");
        if(configure == null) throw new Exception("configure is empty.");

        session = new UserContextParams(context, configure);
        // Four worker threads may run tasks at the same time, so tasks can finish in a different
        // order than they were submitted.
        executor = Executors.newFixedThreadPool(4);
        // Pushes the initial configure to the visibility listener so its debug flag and batch
        // threshold match from the start.
        ServiceLocator.getVisibilityListener().updateConfigure(configure);
    }

    @Override
    public void initConfigure(TAConfigure configure){
        // Only a non-empty self device id is sent, with a null old id because this is the first
        // report.
        if(configure == null) return;

        if(!TextUtils.isEmpty(configure.selfDeviceId())){
            executor.execute(new DeviceIdSender(null, configure.selfDeviceId()));
        }
    }

    /**
     * 发送用户的设备ID
     * @param oldId 原设备ID
     * @param newId 现设备ID
     */
    @Override
    public void sendSelfDeviceId(String oldId, String newId){
        // An empty new id is ignored; a null or empty old id is passed through as is.
        if(TextUtils.isEmpty(newId)) return;

        executor.execute(new DeviceIdSender(oldId, newId));
    }

    /**
     * 发送用户自定义的关联关系数据。
     *
     * @param deviceId   关联的设备ID
     * @param clientCode 机器码（以 machineCode 上报）
     * @param extras     关联的数据映射
     */
    @Override
    public void setCorrelation(String deviceId, String clientCode, Map<String, String> extras) {
        // Nothing is sent without a device id and at least one extra entry; clientCode may be
        // empty.
        if(TextUtils.isEmpty(deviceId) || extras == null || extras.isEmpty()) return;

        executor.execute(new CorrelationReporter(deviceId, clientCode, extras));
    }

    /**
     * 发送一个App事件
     *
     * @param appEvent 事件数据
     * @see TRSAppEvent
     */
    @Override
    public void recordAppEvent(TRSAppEvent appEvent) {
        if (appEvent == null) return;

        Logger.log("dispatch app event data. [" + appEvent.toString() + "]");
        executor.execute(new AppEventTask(session, appEvent));
    }

    /**
     * 记录一次页面访问
     *
     * @param page 页面参数
     * @see EventParams
     */
    @Override
    public void recordPageEvent(EventParams page) {
        // page must not be null because toString is called on it before submitting; a duration of
        // 0 marks a plain visit.
        Logger.log("dispatch page event data.[" + page.toString() + "]");
        executor.execute(new DurationEventTask(session, page, 0L));
    }

    /**
     * 记录一次持续访问
     *
     * @param page     页面参数
     * @param duration 持续时长
     */
    @Override
    public void recordPageEventAt(EventParams page, long duration) {
        // page must not be null, as in recordPageEvent.
        Logger.log("dispatch page event data.[" + page.toString() + "] dur:" + duration);
        executor.execute(new DurationEventTask(session, page, duration));
    }

    /**
     * 更新配置信息
     * @param configuration 配置
     */
    @Override
    public void updateConfigure(TAConfigure configuration){
        // The session is reassigned first, so tasks submitted after this call see the new
        // configuration.
        session = UserContextParams.withConfigure(session, configuration);
        ServiceLocator.getVisibilityListener().updateConfigure(configuration);
    }

    /**
     * 跟踪用户行为
     *
     * @param actionType  用户行为类型
     * @param accountData 用户所关联的账户
     * @see TRSAccountEventType
     * @see TRSUserAccount
     */
    @Override
    public void recordAccountEvent(TRSAccountEventType actionType, TRSUserAccount accountData) {
        if(actionType == null) return;

        switch (actionType){
            // MODIFY and LOGIN share one path: the account goes into the session and is also
            // reported to the server.
            case MODIFY:
            case LOGIN:
                session = UserContextParams.withAccount(session, accountData);
                executor.execute(new UserAccountReporter(accountData));
                break;

            // LOGOUT clears the account from the session without any report; the cast picks the
            // TRSUserAccount overload for the null argument. Any other value does nothing.
            case LOGOUT:
                session = UserContextParams.withAccount(session, (TRSUserAccount) null);
                break;
        }
    }

    /**
     * 设置地理位置
     * @param latitude 纬度
     * @param longitude 经度
     */
    @Override
    public void setLocation(double latitude, double longitude) {
        // The location is stored as a two-element array, latitude first and then longitude.
        session = UserContextParams.withLocation(session, new double[]{latitude, longitude});
    }

}
