/*
 * Static shortcuts that each get the ResourceHelper instance for the context and ask it for the id
 * of a layout, view, drawable, attribute or string resource by name.
 */
package com.veldavan.sdk.util;

import android.content.Context;

public class ResHelper {

    public static int getLayout(Context ctx, String name) {
        return ResourceHelper.getInstance(ctx).getLayoutId(name);
    }

    public static int getViewID(Context ctx, String name) {
        return ResourceHelper.getInstance(ctx).getId(name);
    }


    public static int getDrawable(Context ctx, String name) {
        return ResourceHelper.getInstance(ctx).getDrawableId(name);
    }

    public static int getAttr(Context ctx, String name) {
        return ResourceHelper.getInstance(ctx).getAttrId(name);
    }

    public static int getString(Context ctx, String name) {
        return ResourceHelper.getInstance(ctx).getStringId(name);
    }

}
