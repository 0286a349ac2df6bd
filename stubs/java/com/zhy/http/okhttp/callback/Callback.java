// Stand-in for okhttputils (com.zhy.http.okhttp) callback.Callback, written from this app's callers.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Main thread, before the request is sent. */
    public void onBefore(Request request, int id) {
    }

    /** Main thread, after onResponse or onError. */
    public void onAfter(int id) {
    }

    /** Worker thread: turns the (successful) response into the value passed to onResponse. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** Main thread. call is null when the request could not be built. */
    public abstract void onError(Call call, Exception e, int id);

    /** Main thread. */
    public abstract void onResponse(T response, int id);
}
