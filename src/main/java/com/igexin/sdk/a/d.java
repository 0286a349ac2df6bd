/*
 * Keeps a one-way init.pid marker file in the app's files directory: a creates it only if b finds
 * it missing, and nothing here removes it.
 */
package com.igexin.sdk.a;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class d {
    private String a;

    public d(Context context) {
        if (context == null)
            return;

        a = context.getFilesDir().getPath() + "/init.pid";
    }


    public void a() {
        if (!b()) {
            try {
                File file = new File(a);
                file.createNewFile();
            } catch (IOException e) {
            }
        }
    }

    public boolean b() {
        File file = new File(a);
        return file.exists();
    }

}
