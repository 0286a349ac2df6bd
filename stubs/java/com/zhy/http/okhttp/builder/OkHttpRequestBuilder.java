// Stand-in for okhttputils (com.zhy.http.okhttp) OkHttpRequestBuilder, written from this app's callers.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers = new LinkedHashMap<>();
    protected Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return self();
    }

    public T tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public T addHeader(String key, String val) {
        headers.put(key, val);
        return self();
    }

    /** null is accepted and means no parameters. */
    public T params(Map<String, String> params) {
        // This copies the map, so later changes to the caller's map are not sent; okhttputils
        // keeps the caller's map itself.
        this.params = new LinkedHashMap<>();
        if (params != null) {
            this.params.putAll(params);
        }
        return self();
    }

    public T addParams(String key, String val) {
        params.put(key, val);
        return self();
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    /** Called by RequestCall on execute(); may throw for a malformed url. */
    public Request buildRequest() {
        Request.Builder b = new Request.Builder().tag(tag);
        Headers.Builder hb = new Headers.Builder();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            hb.set(e.getKey(), nonNull(e.getValue()));
        }
        b.headers(hb.build());
        fill(b);
        return b.build();
    }

    /** Sets url and method/body on the request. */
    protected abstract void fill(Request.Builder b);

    protected static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
