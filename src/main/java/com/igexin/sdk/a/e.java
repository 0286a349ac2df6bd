/*
 * Tracks a push.pid marker file in the app's files directory; a creates it and b deletes it, each
 * first checking existence through c.
 */
package com.igexin.sdk.a;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class e {
    private String a;

    public e(Context context) {
        if (context == null)
            return;

        a = context.getFilesDir().getPath() + "/push.pid";
    }


    public void a() {
        if (!c()) {
            try {
                File file = new File(a);
                file.createNewFile();
            } catch (IOException e) {
            }
        }
    }


    public void b() {
        // Delete runs only when c saw the file, and its boolean result is ignored.
        if (c()) {
            File file = new File(a);
            file.delete();
        }
    }


    public boolean c() {
        File file = new File(a);
        return file.exists();
    }

}
