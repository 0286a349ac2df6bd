// Stand-in for okhttputils (com.zhy.http.okhttp) PostStringBuilder, written from this app's callers.
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    private String content;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    protected void fill(Request.Builder b) {
        // A null content is posted here as an empty body; okhttputils rejects null content with an
        // exception.
        b.url(url).post(RequestBody.create(MEDIA_TYPE_PLAIN, nonNull(content)));
    }
}
