/*
 * Sends POST requests over HttpURLConnection, either blocking or on a new thread with a callback.
 * Both paths share openConnection, which sets timeouts, headers and the body, and wrap the
 * response code and input stream in an HttpResponse2.
 */
package com.calbedor.ta.http;

import com.calbedor.ta.core.util.Logger;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;

public class HttpClient {

    /**
     * Every request is a POST with 5-second connect and read timeouts.
     */
    private HttpURLConnection openConnection(String url, Map<String, String> headers,
                               RequestBody2 body) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
        urlConnection.setConnectTimeout(5000);
        urlConnection.setReadTimeout(5000);
        urlConnection.setRequestMethod("POST");
        urlConnection.setDoInput(true);

        //设置请求头
        if(headers != null){
            // Headers must be set before the output stream is opened, because that starts the
            // connection and later property changes are rejected.
            for(Map.Entry<String, String> e : headers.entrySet()){
                urlConnection.setRequestProperty(e.getKey(), e.getValue());
            }
        }

        //设置请求体
        if(body != null){
            urlConnection.setDoOutput(true);
            // Set after the caller's headers, so this Content-Type replaces any given in headers.
            urlConnection.setRequestProperty("Content-Type", body.getContentType());

            OutputStream out = urlConnection.getOutputStream();
            // The body is written as UTF-8 and the streams are closed before the connection is
            // returned.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
            writer.write(body.encode());
            writer.flush();
            writer.close();
            out.close();
        }

        return urlConnection;
    }

    public void postAsync(final String url, final Map<String, String> headers, final RequestBody2 body,
                          final HttpCallback2 callback){

        // Each call starts its own thread, and the callback runs on that thread, not on the
        // caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    HttpURLConnection conn = openConnection(url, headers, body);
                    int code = conn.getResponseCode();
                    if(callback != null) {
                        callback.onResponse(conn, new HttpResponse2(code, conn.getInputStream()));
                    }
                }catch (Exception e){
                    if(callback != null){
                        callback.onError(e);
                    }
                    Logger.error("post()", e);
                }
            }
        }).start();
    }
    /**
     * Blocking version; IO failures are thrown to the caller instead of being logged.
     */
    public HttpResponse2 post(String url, Map<String, String> headers, RequestBody2 body) throws IOException{
        HttpURLConnection conn = openConnection(url, headers, body);
        int code = conn.getResponseCode();

        return new HttpResponse2(code, conn.getInputStream());
    }


    public interface HttpCallback2{
        void onResponse(HttpURLConnection request, HttpResponse2 response) throws JSONException;

        void onError(Exception e);
    }

}
