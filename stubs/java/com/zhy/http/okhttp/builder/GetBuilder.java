// Stand-in for okhttputils (com.zhy.http.okhttp) GetBuilder, written from this app's callers.
package com.zhy.http.okhttp.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    protected void fill(Request.Builder b) {
        HttpUrl parsed = HttpUrl.parse(url == null ? "" : url);
        if (parsed == null) {
            throw new IllegalArgumentException("unexpected url: " + url);
        }
        HttpUrl.Builder ub = parsed.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null) {
                ub.addQueryParameter(e.getKey(), nonNull(e.getValue()));
            }
        }
        b.url(ub.build()).get();
    }
}
