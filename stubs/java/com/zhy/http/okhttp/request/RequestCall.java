// Stand-in for okhttputils (com.zhy.http.okhttp) RequestCall, written from this app's callers.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the request on OkHttp's worker threads. parseNetworkResponse runs there;
 * onBefore/onResponse/onError/onAfter are delivered on the main thread.
 */
public class RequestCall {
    private final OkHttpRequestBuilder<?> builder;
    private Call call;

    public RequestCall(OkHttpRequestBuilder<?> builder) {
        this.builder = builder;
    }

    public Call getCall() {
        return call;
    }

    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        // The id handed to every callback is fixed at 0 here, while okhttputils passes the id set
        // on the request builder.
        final int id = 0;
        Request request;
        // A RuntimeException from building the request, such as a bad url, reaches the callback
        // here as onError then onAfter, while okhttputils throws it to the caller when the request
        // is built.
        try {
            request = builder.buildRequest();
        } catch (final RuntimeException e) {
            // malformed url etc.: report it like a failed call
            if (callback != null) {
                utils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(null, e, id);
                        callback.onAfter(id);
                    }
                });
            }
            return;
        }
        final Request req = request;
        // From a worker thread, onBefore is posted to the main thread here, while okhttputils
        // calls it on the calling thread before enqueueing.
        if (callback != null) {
            utils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onBefore(req, id);
                }
            });
        }
        call = utils.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(utils, callback, c, e, id);
            }

            @Override
            public void onResponse(final Call c, Response response) {
                if (callback == null) {
                    response.close();
                    return;
                }
                try {
                    if (c.isCanceled()) {
                        deliverError(utils, callback, c, new IOException("Canceled!"), id);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        deliverError(utils, callback, c,
                                new IOException("request failed , reponse's code is : " + response.code()), id);
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                            callback.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    deliverError(utils, callback, c, e, id);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(OkHttpUtils utils, final Callback<?> callback, final Call call,
                                     final Exception e, final int id) {
        if (callback == null) {
            return;
        }
        utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }
}
