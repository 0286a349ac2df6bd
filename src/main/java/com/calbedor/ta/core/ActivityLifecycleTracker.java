/*
 * Turns Activity lifecycle callbacks into app-level startup, resume and suspend events and the
 * session string attached to them. It counts activities that are started but not yet stopped. In
 * onActivityStarted, the change from zero to one chooses between bas_resume and bas_startup. In
 * onActivityStopped, the change from one to zero emits bas_suspend with the foreground duration.
 * The open count and total visit count are persisted through PrefsStore, while sessionEnded, the
 * timestamps and the per-start event counter live only in memory. Each event passes through the
 * optional ApplicationEventListener and then to the AppEventListener sink.
 */
package com.calbedor.ta.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.calbedor.ta.ApplicationEventListener;
import com.calbedor.ta.core.util.Logger;
import com.calbedor.ta.core.util.PrefsStore;
import com.calbedor.ta.core.util.SdkUtils;
import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.entity.TRSLaunchMode;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 活动生命周期追踪器
 *
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * 打开次数 key
     */
    private final String openCountKey = "openCount";
    /**
     * 总访问次数 key
     */
    private final String sumVisitCountKey = "sumVisitCount";
    
    private Context context;
    /**
     * Receives each recorded event from recordEvent; a null sink drops it.
     */
    private AppEventListener eventSink;
    /**
     * Optional hook set after construction; while it is null, events reach the sink unchanged.
     */
    private ApplicationEventListener eventListener;
    
    /**
     * 当前活动的 Activity 数量
     */
    private volatile int activeCount;
    
    /**
     * 是否当 Application 中的所有 Activity 结束生命周期后退出，通过 TAConfigure 配置
     */
    private boolean quitWhenStackEmpty;
    /**
     * TaskRoot 是否已经销毁，标示该任务栈中的 Activity已全部销毁
     */
    private volatile boolean taskRootDestroyed = false;
    /**
     * 会话是否已经结束，和后台停留时长一起决定回到前台时记录恢复还是启动
     */
    private volatile boolean sessionEnded = true;
    /**
     * 当前会话起始时间
     */
    private long sessionStartTime;
    /**
     * 上次 Activity onStart() 的时间，用于和 Activity onStop() 对比，确定本次可见时长
     */
    private volatile long lastActiveTime;
    /**
     * 从前台转入后台时间，用于和下次回到前台的时间对比，判断后台停留是否超时
     */
    private volatile long lastStopTime;
    /**
     * 打开应用的次数
     */
    private int openCount;
    /**
     * 一次启动内连续访问的次数
     */
    private int startupVisitCount;
    /**
     * 总访问次数
     */
    private int sumVisitCount;
    /**
     * 启动方式
     */
    private TRSLaunchMode launchMode;
    /**
     * 事件序号计数器，每次 Activity 启动时重置
     */
    private AtomicInteger activityCounter;

    /**
     * Bound to the looper of the thread that constructs the tracker and used only for the delayed
     * exit check.
     */
    private volatile Handler handler = new Handler();
    
    /**
     * Loads the persisted counters, which are 0 when absent, and starts all three timestamps at
     * construction time. A first start within 30 s is therefore not a timeout, and because
     * sessionEnded starts as true it still records bas_startup, with DEFAULT mode unless the
     * intent overrides it.
     */
    ActivityLifecycleTracker(Context context, boolean quitWhenStackEmpty, 
                                    AppEventListener eventSink) {
        this.context = context.getApplicationContext();
        this.quitWhenStackEmpty = quitWhenStackEmpty;
        this.registerCallbacks(context);
        openCount = PrefsStore.getInt(this.context, openCountKey, 0);
        startupVisitCount = 0;
        sumVisitCount = PrefsStore.getInt(this.context, sumVisitCountKey, 0);
        sessionStartTime = lastActiveTime = lastStopTime = System.currentTimeMillis();
        activityCounter = new AtomicInteger(0);
        this.eventSink = eventSink;
    }

    private void registerCallbacks(Context context) {
        if (context == null) {
            return;
        }
        ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    void setEventListener(ApplicationEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * 有新的 Activity 创建，清除 TaskRoot 销毁标记。
     *
     * @param activity Context
     * @param bundle 参数
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Undoes a pending exit check, because the delayed task acts only while this flag is still
        // true.
        taskRootDestroyed = false;
    }

    /**
     * 应用回到前台（第一个可见的 Activity）时，如果会话未结束且在后台停留未超过 30 秒，
     * 提交应用恢复事件 bas_resume；否则提交应用启动事件 bas_startup，
     * 启动方式优先取启动 Activity 的{@link Intent}中携带的{@link TRSLaunchMode}。
     *
     * @param activity Context
     */
    @Override
    public void onActivityStarted(Activity activity) {
        try {
            // Runs for every started activity, so both visit counters grow per activity start
            // rather than per foreground transition.
            incrementVisitCount();
            // Event numbers handed out by nextActivityIndex restart at 0 for each started
            // activity.
            activityCounter.set(0);
            lastActiveTime = System.currentTimeMillis();
            // Only the change from no visible activity to one counts as coming to the foreground;
            // the finally block still runs on this early return.
            if(activeCount != 0) {
                return;
            }
            Logger.info("app went to foreground");
            // Example: stopped at t=100000 and started at t=125000 gives a gap of 25000, which is
            // not over 30000 and so is no timeout; at t=131000 the gap is 31000 and it is.
            boolean isDeadFromBackground = isBackgroundTimeout(
                    lastActiveTime, lastStopTime);
            String activityName = getActivityClassName(activity);
            // Resume needs a session not yet ended by onAppExited and a short background stay;
            // otherwise a new startup is recorded.
            if(false == sessionEnded && 
                    false == isDeadFromBackground) { // app from background.
                Logger.info("app resume from background, should record resume event.");
                recordEvent(activity, new TRSAppEvent("bas_resume", 
                        launchMode, buildSessionInfo(), lastActiveTime, activityName, 0));
                return;
            }
            Logger.info("app launched or run more than 30s in background, "
                    + "should record startup event.");
            incrementOpenCount();
            sessionStartTime = lastActiveTime;
            // The mode is FROM_BACKGROUND after a timeout and DEFAULT after an exit or a first
            // launch; a TRSLaunchMode extra on the starting Activity's intent overrides both.
            launchMode = isDeadFromBackground ? TRSLaunchMode.FROM_BACKGROUND
                            : TRSLaunchMode.DEFAULT;
            TRSLaunchMode intentMode = getLaunchModeFromIntent(activity);
            launchMode = intentMode == null ? 
                    launchMode : intentMode;
            recordEvent(activity, new TRSAppEvent("bas_startup", 
                    launchMode, buildSessionInfo(), lastActiveTime, activityName, 0));
        } catch(Exception e) {
            Logger.error("onActivityStarted error.", e);
        } finally {
            // Done in finally so the count and the session flag advance even if recording throws,
            // which keeps activeCount balanced against onActivityStopped.
            sessionEnded = false;
            ++activeCount;
        }
    }

    /**
     * 最后一个可见的 Activity 停止时，记录转入后台的时间，
     * 并提交挂起事件 bas_suspend，时长为本次前台停留时间。
     *
     * @param activity Context
     */
    @Override
    public void onActivityStopped(Activity activity) {
        try {
            activeCount--;
            if(activeCount != 0) {
                return;
            }
            Logger.info("app went to background");
            // Saves the stop time for the next timeout check; the duration runs from the latest
            // activity start, not from the session start.
            long durability = (lastStopTime = System.currentTimeMillis())
                    - lastActiveTime;
            String activityName = getActivityClassName(activity);
            recordEvent(activity, new TRSAppEvent(
                    "bas_suspend", launchMode, 
                    buildSessionInfo(), lastStopTime, activityName, durability));
        } catch(Exception e) {
            Logger.error("onActivityStopped() error.", e);
        }
    }

    /**
     * 任务栈根 Activity 销毁时做标记；如果配置了任务栈清空后退出，
     * 延时 300ms 后标记仍在（期间没有新的 Activity 创建）则调用{@link #onAppExited()}。
     *
     * @see {@link Activity#isTaskRoot()}
     * @see {@link #quitWhenStackEmpty}
     * @param activity
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        try{
            if(false == activity.isTaskRoot()) {
                return;
            }
            taskRootDestroyed = true;
            if(false == quitWhenStackEmpty) {
                return;
            }

            // After 300 ms the task checks the flag again. An onActivityCreated in between resets
            // the flag, so replacing the root activity does not end the session.
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if(taskRootDestroyed) {
                        onAppExited();
                    }
                }
            };
            handler.postDelayed(task, 300);
        } catch(Exception e) {
            Logger.error("onActivityDestroyed() error.", e);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState){}

    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityResumed(Activity activity) { }

    /**
     * The listener's result is used only when it equals the original event; otherwise, or when the
     * listener throws, the original is forwarded. The sink is called in finally, so it still gets
     * the event if the listener fails.
     */
    private void recordEvent(Activity activity, TRSAppEvent event) {
        Logger.info("record event---type:" + event.type() + " launchMode: " + event.launchMode() + " session:" + event.session());
        TRSAppEvent recorded = event;
        try {
            if(null != eventListener){
                // 监听器返回与原事件不相等的事件时，仍使用原事件
                if(!event.equals(recorded=eventListener.onEvent(activity, event))){
                    recorded=event;
                }
            }
        } catch(Exception e) {
            Logger.error("catch exception when call " +
                    "ApplicationEventListener#onEvent().", e);
        }finally{
            if(null != eventSink){
                eventSink.onAppEvent(recorded);
            }
        }
    }
    
    private void incrementOpenCount() {
        PrefsStore.putInt(context, openCountKey, ++openCount);
    }

    private void incrementVisitCount() {
        startupVisitCount++;
        PrefsStore.putInt(context, sumVisitCountKey, ++sumVisitCount);
    }

    private String getActivityClassName(Activity activity) {
        try {
            return activity.getComponentName().getShortClassName();
        } catch(Exception e) {
            Logger.error("getActivityComponentName()", e);
        }
        return "";
    }

    private TRSLaunchMode getLaunchModeFromIntent(Activity home) {
        if(null == home) {
            return null;
        }
        TRSLaunchMode result = null;
        try {
            Intent intent = home.getIntent();
            if(null == intent) {
                return null;
            }
            // The extra is looked up under the class's simple name; a value that is not a
            // TRSLaunchMode yields null.
            Serializable value = intent.getSerializableExtra(TRSLaunchMode.class
                    .getSimpleName());
            if(value instanceof TRSLaunchMode) {
                result = (TRSLaunchMode)value;
            }
        } catch(Exception e) {
            Logger.error("getLaunchModeFromActivity()", e);
        }
        return result;
    }
    /**
     * 所有 Activity 退出，标记当前会话结束。
     */
    private void onAppExited() {
        Logger.info("there is no living activity, app has exited.");
        // Forces the next foreground transition to record bas_startup even if it comes within 30
        // s.
        sessionEnded = true;
        startupVisitCount = 0;
    }
    
    /**
     * Returns the current value and then increments it, so after an activity start the first call
     * gives 0 and the next gives 1.
     */
    int nextActivityIndex() {
        return activityCounter.getAndIncrement();
    }
    

    /**
     * 构建会话标识
     * @return 启动时间_打开次数_本次启动访问次数_总访问次数_设备 ID
     */
    synchronized String buildSessionInfo() {
        // Example: open count 3, two activity starts since construction or the last exit, and 17
        // starts in total give <start time>_3_2_17_<device id>.
        return SdkUtils.formatTime(sessionStartTime) + "_" + openCount + "_"
                + startupVisitCount + "_" + sumVisitCount + "_"
                + SdkContext.getInstance().getDeviceId();
    }

    private boolean isBackgroundTimeout(long now, long lastStop) {
        return now - lastStop > 30000L;
    }
}
