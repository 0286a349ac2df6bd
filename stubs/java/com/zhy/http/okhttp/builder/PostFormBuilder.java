// Stand-in for okhttputils (com.zhy.http.okhttp) PostFormBuilder, written from this app's callers.
package com.zhy.http.okhttp.builder;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final List<FileInput> files = new ArrayList<>();

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    public PostFormBuilder addFile(List<FileInput> fileInputs) {
        if (fileInputs != null) {
            files.addAll(fileInputs);
        }
        return this;
    }

    /** Each entry is sent as a part named key, with the entry key as its file name. */
    public PostFormBuilder files(String key, Map<String, File> fileMap) {
        if (fileMap != null) {
            for (Map.Entry<String, File> e : fileMap.entrySet()) {
                files.add(new FileInput(key, e.getKey(), e.getValue()));
            }
        }
        return this;
    }

    @Override
    protected void fill(Request.Builder b) {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder fb = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                fb.add(nonNull(e.getKey()), nonNull(e.getValue()));
            }
            body = fb.build();
        } else {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                mb.addFormDataPart(nonNull(e.getKey()), nonNull(e.getValue()));
            }
            for (FileInput f : files) {
                mb.addFormDataPart(f.key, f.filename, RequestBody.create(guessMediaType(f.filename), f.file));
            }
            body = mb.build();
        }
        b.url(url).post(body);
    }

    private static MediaType guessMediaType(String filename) {
        String type = null;
        try {
            type = URLConnection.getFileNameMap().getContentTypeFor(filename);
        } catch (Exception ignored) {
        }
        return MediaType.parse(type != null ? type : "application/octet-stream");
    }

    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String key, String filename, File file) {
            this.key = key;
            this.filename = filename;
            this.file = file;
        }

        @Override
        public String toString() {
            return "FileInput{key='" + key + "', filename='" + filename + "', file=" + file + "}";
        }
    }
}
