// Stand-in for MuPDF viewer (com.artifex.mupdfdemo, customised fork) OutlineActivityData, written from this app's callers.
package com.artifex.mupdfdemo;

/** Outline (table of contents) state shared with the outline screen. */
public class OutlineActivityData {
    public int position;
    private static OutlineActivityData singleton;

    public static void set(OutlineActivityData d) {
        singleton = d;
    }

    public static OutlineActivityData get() {
        if (singleton == null) {
            singleton = new OutlineActivityData();
        }
        return singleton;
    }
}
