/*
 * Wires the SDK's recording pipeline together and exposes it through IRecorder. Construction sets
 * up ServiceLocator, then the event dispatcher, the lifecycle tracker with this service as its
 * event sink, the shake debugger and the page timer. App events from the tracker return through
 * onAppEvent to the dispatcher and the shake debugger. Custom and page events are stamped with the
 * tracker's session string before dispatch. The recording and configuration methods catch and log
 * their exceptions instead of throwing them.
 */
package com.calbedor.ta.core;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.calbedor.ta.ApplicationEventListener;
import com.calbedor.ta.IRecorder;
import com.calbedor.ta.TAConfigure;
import com.calbedor.ta.core.util.Logger;
import com.calbedor.ta.core.util.SdkUtils;
import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.entity.TRSUserAccount;

import java.util.Map;

/**
 * TA 服务类，初始化配置、事件处理。
 *
 */
public class TAService implements IRecorder, AppEventListener, ConfigListener,
        LocationListener {

    /**
     * 服务类配置
     */
    private TAConfigure configure;
    /**
     * 追踪者接口实现。
     */
    private TrackerApi eventDispatcher;
    /**
     * 活动生命周期追踪器
     */
    private ActivityLifecycleTracker lifecycleTracker;
    /**
     * 摇一摇调试器，用于监听摇一摇事件发送调试请求
     */
    private ShakeDebugger shakeDebugger;
    /**
     * 页面计时器
     */
    private PageTimer pageTimer;

    public TAService(Context context, TAConfigure configure) throws Exception {

        // Services are registered before any component is created; an exception from any step
        // propagates, and the service is not built.
        ServiceLocator.init(context, configure);
        this.configure = configure;

        eventDispatcher = new EventDispatcher(context, configure);
        lifecycleTracker =
                new ActivityLifecycleTracker(context, configure.asQuitWhenStackEmpty(), this);
        shakeDebugger = new ShakeDebugger(configure);
        pageTimer = new PageTimer();

        eventDispatcher.initConfigure(configure);
    }

    @Override
    public void onAppEvent(TRSAppEvent event) {
        try {
            // The dispatcher records first; if it throws, the shake debugger is not told about the
            // event either.
            eventDispatcher.recordAppEvent(event);
            shakeDebugger.onAppEvent(event);
        } catch(Exception e) {
            Logger.error("TAService#onEvent(TRSAppEvent).", e);
        }
    }

    @Override
    public void onEvent(String eventCode, Map<String, Object> params) {
        try {
            // An empty code goes into the catch below, so it is only logged.
            if (TextUtils.isEmpty(eventCode)) {
                throw new Exception("event code is empty.");
            }
            EventParams eventParams = new EventParams();
            eventParams.addParams(params);
            eventParams.setVisitTime(System.currentTimeMillis());
            eventParams.setEventCode(eventCode);
            // The page-name field carries the tracker's session string, not the name of a page.
            eventParams.setPageName(lifecycleTracker.buildSessionInfo());
            // Numbers restart at 0 after each activity start, so they order events within the
            // current activity.
            eventParams.setEventNumber(lifecycleTracker.nextActivityIndex());
            // For A0010, the page type comes from the se_pt parameter and the referrer is the page
            // that last ended in the page timer.
            if ("A0010".equals(eventCode)) {
                eventParams.setPageType(SdkUtils.getString(params, "se_pt"));
                eventParams.setReferrer(pageTimer.getCurrentPage());
            }
            eventDispatcher.recordPageEvent(eventParams);
        } catch (Exception e) {
            Logger.infoWithError("MJ record event error.", e);
        }

    }

    @Override
    public void onPageStart(String pageName) {
        try {
            Logger.info("on page start: " + pageName);
            pageTimer.recordStart(pageName);
        } catch (Exception e) {
            Logger.infoWithError("record page start error.", e);
        }
    }

    @Override
    public void onPageEnd(String pageName, Map<String, Object> pageParams) {

        try {
            Logger.info("on page end: " + pageName);
            // Removes the start entry, so a second onPageEnd for the same page without a new start
            // gets null and is only logged.
            PageTimer.PageStart startInfo = pageTimer.takeStart(pageName);

            if (startInfo == null) {
                Logger.warn("onPageEnd get a null pageInfo, " +
                        " probably not call onPageStart() method.");
                return;
            }
            long pageStartTimestamp = startInfo.startTime;

            if (pageStartTimestamp <= 0) {
                Logger.warn("start timestamp is 0.");
                return;
            }
            // Example: a start at 1000 and an end at 4500 give a duration of 3500, recorded with
            // visit time 1000.
            long dur = System.currentTimeMillis() - pageStartTimestamp;

            EventParams eventParams = new EventParams();
            eventParams.setReferrer(startInfo.page);
            eventParams.setPageType(pageName);
            eventParams.addParams(pageParams);
            eventParams.setEventCode("A0010");
            eventParams.setPageName(lifecycleTracker.buildSessionInfo());
            eventParams.setVisitTime(pageStartTimestamp);
            eventDispatcher.recordPageEventAt(eventParams, dur);
        } catch (Exception e) {
            Logger.infoWithError("record page end error.", e);
        }
    }

    @Override
    public void onEvent(TRSAccountEventType eventType, TRSUserAccount account) {
        try {
            eventDispatcher.recordAccountEvent(eventType, account);
        } catch(Exception e) {
            Logger.error("onEvent(TRSAccountEventType, TRSUserAccount)", e);
        }
    }

    @Override
    public void updateConfigure(TAConfigure configure) {
        try {
            // The stored configure is replaced before forwarding, so getConfigure returns the new
            // one even if a component then fails.
            this.configure = configure;
            eventDispatcher.updateConfigure(configure);
            shakeDebugger.updateConfigure(configure);
        } catch(Exception e) {
            Logger.error("TAService#onConfigureChanged()", e);
        }
    }

    @Override
    public void setLocation(double latitude, double longitude) {
        try {
            eventDispatcher.setLocation(latitude, longitude);
        } catch(Exception e) {
            Logger.error("TAService#onLatLngChanged()", e);
        }
    }

    public TAConfigure getConfigure() {
        return this.configure;
    }

    public void setEventListener(ApplicationEventListener eventListener) {
        // Does nothing when the tracker is absent.
        if (null != lifecycleTracker)
            lifecycleTracker.setEventListener(eventListener);
    }

    public void setSelfDeviceId(String oldDeviceId, String newDeviceId) {
        try {
            eventDispatcher.sendSelfDeviceId(oldDeviceId, newDeviceId);
        } catch (Exception e) {
            Logger.error("setSelfDeviceId(String, String)", e);
        }
    }

    public void setCorrelationWithOthers(String deviceId, String clientCode, 
            Map<String, String> extras) {
        try {
            eventDispatcher.setCorrelation(deviceId, clientCode, extras);
        } catch(Exception e) {
            Logger.error("setCorrelationWithOthers()", e);
        }
    }



    /**
     * Runs the checks in order and throws on the first failure: a context, the main process, the
     * main thread, a configure, a non-empty app key and a positive mpId.
     */
    public static void checkInitParams(final Context context, final TAConfigure configure)
            throws Exception {
        if (context == null) {
            throw new Exception("context == null");
        }
        if (!SdkUtils.isMainProcess(context)) {
            throw new Exception("you must init SDK in main process.");
        }
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new Exception("you must init SDK in main thread.");
        }
        if (null == configure) {
            throw new Exception("TAConfigure == null.");
        }
        if (TextUtils.isEmpty(configure.appKey())) {
            throw new Exception("TA appkey is empty.");
        }
        if (configure.mpId() <= 0) {
            throw new Exception("TA mpId is not available.");
        }
    }

}
