/*
 * Holds an HTTP status code and a body that reads its stream once into cached text. readText
 * drains and closes the stream, so toString and getStatus, which both call it, rely on that cache
 * for later reads.
 */
package com.calbedor.ta.http;

import android.text.TextUtils;

import com.calbedor.ta.core.util.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class HttpResponse2 {
    private int code;
    private ResponseBody body;

    HttpResponse2(int code, InputStream content){
        this.code = code;
        this.body = new ResponseBody(content);
    }

    public boolean isSuccessful(){
        // Only status 200 counts as success; other 2xx codes do not.
        return this.code == 200;
    }

    public int getCode() {
        return code;
    }

    public ResponseBody getBody() {
        return body;
    }

    @Override
    public String toString(){
        // Reading the body here consumes the stream.
        return String.format(Locale.getDefault(), "{code: %d, body:%s}", this.code, this.body.readText());
    }

    public static class ResponseBody{
        private InputStream stream;
        private String cachedText;

        public ResponseBody(InputStream is){
            this.stream = is;
        }

        public String readText(){
            // No stream gives an empty string.
            if(this.stream == null) return "";

            if(!TextUtils.isEmpty(this.cachedText)) return this.cachedText;

            try{
                StringBuffer sb = new StringBuffer();
                String line;
                BufferedReader reader = new BufferedReader(new InputStreamReader(this.stream));
                while((line = reader.readLine()) != null){
                    // Lines are joined without separators, and the reader uses the platform
                    // default charset.
                    sb.append(line);
                }
                this.stream.close();
                this.cachedText = sb.toString();

                return this.cachedText;
            }catch (Exception e){
                Logger.error("Body.string()", e);
            }

            return "";
        }

        public String getStatus(){
            try{
                // Returns the "status" field of a JSON body, or "" when it is missing or the body
                // is not valid JSON.
                return new org.json.JSONObject(readText()).optString("status");
            }catch (Exception e){
                return "";
            }
        }
    }
}
