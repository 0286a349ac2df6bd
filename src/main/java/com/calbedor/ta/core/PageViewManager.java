/*
 * Keeps a second, persisted view of visits driven by Activity callbacks, logging STARTUP, RESUME
 * and SUSPEND under TAG. Each callback builds a fresh VisitState that loads all six values from
 * PrefsStore, changes some and writes them back. Apart from startedCount, the stored preferences
 * are the only state carried between callbacks. The openCount and sumVisitCount keys have the same
 * names as the ones ActivityLifecycleTracker writes.
 */
package com.calbedor.ta.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.calbedor.ta.core.util.PrefsStore;

public class PageViewManager implements Application.ActivityLifecycleCallbacks {
    public static String TAG = "PVManager2";
    private Context context;
    private AppEventListener eventSink;
    private volatile int startedCount;

    private final String visitStartKey = "visitStartTimestamp";
    private final String visitEndKey = "visitEndTimestamp";
    private final String startupKey = "startupTimestamp";
    private final String openCountKey = "openCount";
    private final String startupVisitKey = "startupVisiCount";
    private final String sumVisitKey = "sumVisitCount";

    public PageViewManager(Context context, AppEventListener eventSink) {
        this.context = context;
        this.eventSink = eventSink;
        registerCallbacks(context);
    }

    private void registerCallbacks(Context context) {
        if (context == null) {
            return;
        }
        ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        try {
            // Only the first visible activity is checked, and RESUME is logged when checkStartup
            // finds no new session; the increment in finally runs either way.
            if (startedCount == 0) {
                if (!new VisitState().checkStartup(activity)) {
                    Log.d(TAG, "RESUME");
                }
            }
        } finally {
            startedCount++;
        }



    }

    @Override
    public void onActivityResumed(Activity activity) {
        new VisitState().onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        new VisitState().onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount == 0) {
            Log.d(TAG, "SUSPEND");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity.isTaskRoot()) {
            // When the root activity is destroyed, the visit is expired after 300 ms with no
            // further check.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new VisitState().expireVisit();
                }
            }, 300);
        }
    }

    public String describeState() {
        return new VisitState().loadState().toString();
    }


    private class VisitState {
        long startupTime;
        long visitStartTime;
        long visitEndTime;
        int openCount;
        int startupVisitCount;
        int sumVisitCount;

        @Override
        public String toString() {
            return "";
        }

        /**
         * Writes all six fields, unchanged ones included, so it must come after loadState or the
         * stored values are overwritten with zeros.
         */
        private VisitState saveState() {
            PrefsStore.putLong(context, startupKey, startupTime);
            PrefsStore.putLong(context, visitStartKey, visitStartTime);
            PrefsStore.putLong(context, visitEndKey, visitEndTime);
            PrefsStore.putInt(context, openCountKey, openCount);
            PrefsStore.putInt(context, startupVisitKey, startupVisitCount);
            PrefsStore.putInt(context, sumVisitKey, sumVisitCount);
            return this;
        }

        private VisitState loadState() {
            long now = System.currentTimeMillis();
            // Missing timestamps default to the current time, so on a first run now minus
            // visitEndTime is about 0, and a task-root activity is not a new session.
            startupTime = PrefsStore.getLong(context, startupKey, now);
            visitStartTime = PrefsStore.getLong(context, visitStartKey, now);
            visitEndTime = PrefsStore.getLong(context, visitEndKey, now);
            openCount = PrefsStore.getInt(context, openCountKey, 0);
            startupVisitCount = PrefsStore.getInt(context, startupVisitKey, 0);
            sumVisitCount = PrefsStore.getInt(context, sumVisitKey, 0);
            return this;
        }

        void onResume(Activity home) {
            loadState();
            long now = System.currentTimeMillis();

            // On a new session the counters are reset or incremented and saved at once; the visit
            // start and the cleared end are saved again below.
            if (isNewSession(home)) {
                openCount++;
                startupTime = now;
                startupVisitCount = 0;
                sumVisitCount++;
                saveState();
                Log.d(TAG, "STARTUP");
            }
            visitStartTime = now;
            // A stored end of 0 means the visit is still open; until onPause writes a real time,
            // isNewSession sees a gap of more than 30 s.
            visitEndTime = 0L;
            saveState();
        }

        void expireVisit() {
            loadState();
            // Moves the last visit end back by 30 s. For example, a pause at 100000 becomes 70000,
            // so a resume at 100500 gives a 30500 gap and counts as a new session.
            visitEndTime -= 30000L;
            saveState();
        }

        void onPause(Activity home) {
            loadState();
            visitEndTime = System.currentTimeMillis();
            saveState();
        }

        boolean checkStartup(Activity home) {
            loadState();
            return isNewSession(home);
        }

        private boolean isNewSession(Activity home) {
            long now = System.currentTimeMillis();
            // A non-root activity always counts as a new session; a root activity does so only
            // after more than 30 s since the stored visit end.
            if (!home.isTaskRoot()) return true;
            if (now - visitEndTime > 30000L) return true;
            return false;
        }

        boolean exceedsDuration(long now, long duration) {
            // Compares against the visitStartTime field as it stands, so loadState must run first
            // to get the stored value.
            return now - visitStartTime > duration;
        }
    }
}
