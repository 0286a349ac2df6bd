/*
 * Lazily creates and caches the shared services: the event store, the upload thread acting as
 * visibility listener, the HTTP client and the API sender. Each getter checks for null, then takes
 * a lock and checks again, so concurrent first calls make one instance. The event store and sender
 * read SdkContext, so init must run before those getters.
 */
package com.calbedor.ta.core;

import android.content.Context;

import com.calbedor.ta.TAConfigure;
import com.calbedor.ta.http.HttpClient;

/**
 * 共享 所有服务 促进扩展；
 */
public class ServiceLocator {
    private static EventStore eventStore;
    private static HttpClient eventDispatcher;
    private static HttpSender httpSender;
    private static VisibilityListener visibilityListener;

    public static EventStore getEventStore() {
        if (eventStore != null) {
            return eventStore;
        }
        synchronized (EventStore.class) {
            if (eventStore == null) {
                eventStore = new SqliteDataStore(SdkContext.getInstance().getContext());
            }
        }
        return eventStore;
    }

    public static VisibilityListener getVisibilityListener() {
        if (visibilityListener != null) {
            return visibilityListener;
        }
        synchronized (VisibilityListener.class) {
            if (visibilityListener == null) {
                // DataUploadThread serves as the listener that is notified when events are stored.
                visibilityListener = new DataUploadThread();
            }
        }
        return visibilityListener;
    }

    static HttpClient getHttpClient() {
        if (eventDispatcher != null) {
            return eventDispatcher;
        }
        synchronized (HttpClient.class) {
            if (eventDispatcher == null) {
                eventDispatcher = new HttpClient();
            }
        }
        return eventDispatcher;
    }

    public static HttpSender getHttpSender() {
        if (httpSender != null) {
            return httpSender;
        }
        synchronized (HttpSender.class) {
            if (httpSender == null) {
                // Bound to the url in SdkContext when first built; the cached sender keeps that
                // url.
                httpSender = new TAApiClient(SdkContext.getInstance().getUrl());
            }
        }
        return httpSender;
    }

    /**
     * 初始化 SdkContext
     *
     * @param context
     * @param configure
     */
    static void init(Context context, TAConfigure configure) {
        // Only sets up SdkContext; the services themselves are made on first request.
        SdkContext.init(context, configure);
    }
}
