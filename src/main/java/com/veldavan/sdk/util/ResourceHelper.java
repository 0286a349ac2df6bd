/*
 * Looks up the resource ids of layouts, ids, drawables, attrs and strings by name in the host
 * app's own package, through one shared instance. The first getInstance call fixes the context and
 * package name for as long as the class stays loaded, and later calls ignore their argument.
 */
package com.veldavan.sdk.util;

import android.content.Context;

/**
 * 按名字查找宿主应用的资源 id
 */
public class ResourceHelper {

    private static ResourceHelper instance;

    private final Context context;
    private final String packageName;

    private ResourceHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.packageName = this.context.getPackageName();
    }

    public static synchronized ResourceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceHelper(context);
        }
        return instance;
    }

    public int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public int getId(String name) {
        return getIdentifier(name, "id");
    }

    public int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    public int getAttrId(String name) {
        return getIdentifier(name, "attr");
    }

    public int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    private int getIdentifier(String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers need
        // to check for 0 before using the id.
        return context.getResources().getIdentifier(name, type, packageName);
    }
}
