/*
 * An immutable value holding one app lifecycle event: its type string, launch mode, session,
 * activity name and two long values.
 */
package com.calbedor.ta.entity;

/**
 * 应用事件：启动 bas_startup、恢复 bas_resume、挂起 bas_suspend
 */
public class TRSAppEvent {
    private final String type;
    private final TRSLaunchMode launchMode;
    private final String session;
    private final long vt;
    private final String activityName;
    private final long dur;

    /**
     * All six fields are final and stored exactly as passed. There are no null checks, so any of
     * the reference fields may be null.
     */
    public TRSAppEvent(String type, TRSLaunchMode launchMode, String session, long vt,
                       String activityName, long dur) {
        this.type = type;
        this.launchMode = launchMode;
        this.session = session;
        this.vt = vt;
        this.activityName = activityName;
        this.dur = dur;
    }

    public String type() {
        return type;
    }

    public TRSLaunchMode launchMode() {
        return launchMode;
    }

    public String session() {
        return session;
    }

    public long vt() {
        return vt;
    }

    public String activityName() {
        return activityName;
    }

    public long dur() {
        return dur;
    }
}
