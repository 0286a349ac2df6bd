/*
 * Base type for request bodies: a content type plus an abstract encode method that gives the text
 * to send. create wraps a ready string, and FormBodyBuilder collects URL-encoded fields into a
 * FormBody.
 */
package com.calbedor.ta.http;

import android.text.TextUtils;

import com.calbedor.ta.core.util.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public abstract class RequestBody2 {

    private String contentType;

    public RequestBody2(String contentType){
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public static RequestBody2 create(String contentType, final String content){
        return new RequestBody2(contentType) {
            @Override
            public String encode() {
                // The content is returned unchanged, so it must already be in the declared format.
                return content;
            }
        };
    }

    public static final class FormBodyBuilder{
        private List<String> names;
        private List<String> values;

        public FormBodyBuilder(){
            this.names = new ArrayList<>();
            this.values = new ArrayList<>();
        }

        public FormBodyBuilder addField(String key, String value){
            // Empty keys are skipped; a null value becomes an empty string.
            if(TextUtils.isEmpty(key)) return this;

            try{
                // Both parts are URL-encoded as UTF-8, e.g. "a b" becomes "a+b", keeping the two
                // lists index-aligned.
                this.names.add(URLEncoder.encode(key, "UTF-8"));
                this.values.add(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            }catch (Exception e){
                Logger.error("addHeader(String name, String value)", e);
            }

            return this;
        }

        public RequestBody2 build(){
            FormBody body = new FormBody();
            // The builder's own lists are handed over, so fields added after build also appear in
            // that body.
            body.setNames(this.names);
            body.setValues(this.values);

            return body;
        }
    }

    public abstract String encode();
}
