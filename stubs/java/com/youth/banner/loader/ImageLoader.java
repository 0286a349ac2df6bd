// Stand-in for youth Banner (com.youth.banner) loader.ImageLoader, written from this app's callers
// (bjh/Wiget/GlideImageLoader overrides displayImage).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
