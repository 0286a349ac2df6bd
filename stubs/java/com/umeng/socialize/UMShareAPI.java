// Stand-in for UMeng share SDK (com.umeng.socialize) UMShareAPI, written from this app's callers.
// There is no WeChat/QQ/Weibo client here: a sign-in request ends in onError, unless a test has handed in
// a user for that platform with setSignInResult(...).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;
    private static final Map<SHARE_MEDIA, Map<String, String>> signInResults = new HashMap<SHARE_MEDIA, Map<String, String>>();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * For tests only: the data a sign-in on {@code platform} answers with (keys as the real SDK gives them,
     * e.g. access_token, openid, screen_name, iconurl, unionid, idstr, avatar_hd). {@code null} removes it.
     */
    public static synchronized void setSignInResult(SHARE_MEDIA platform, Map<String, String> data) {
        if (data == null) {
            signInResults.remove(platform);
        } else {
            signInResults.put(platform, new HashMap<String, String>(data));
        }
    }

    /** For tests only: forget every handed-in user. */
    public static synchronized void clearSignInResults() {
        signInResults.clear();
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        answerAuth(platform, UMAuthListener.ACTION_GET_PROFILE, listener);
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        answerAuth(platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // no platform client activity is ever started
    }

    private void answerAuth(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final Map<String, String> data;
        synchronized (UMShareAPI.class) {
            Map<String, String> given = signInResults.get(platform);
            data = given == null ? null : new HashMap<String, String>(given);
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (data != null) {
                    listener.onComplete(platform, action, data);
                } else {
                    listener.onError(platform, action,
                            new Throwable("no " + platform + " client available for sign-in"));
                }
            }
        });
    }

    static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
