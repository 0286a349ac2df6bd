/*
 * Manages a push_at.pid marker file in the app's files directory: b creates it only when c reports
 * it absent, and a deletes it.
 */
package com.igexin.sdk.a;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class c {
    private String a;

    public c(Context context) {
        if (context == null)
            return;
        a = context.getFilesDir().getPath() + "/push_at.pid";
    }

    public void a() {
        try {
            File file = new File(a);
            file.delete();
        } catch (Exception e) {
        }
    }

    public void b() {
        if (c()) {
            try {
                File file = new File(a);
                file.createNewFile();
            } catch (IOException e) {
            }
        }
    }

    /**
     * True means the marker is absent, the inverse of the existence checks in d and e.
     */
    public boolean c() {
        File file = new File(a);
        return !file.exists();
    }

}
