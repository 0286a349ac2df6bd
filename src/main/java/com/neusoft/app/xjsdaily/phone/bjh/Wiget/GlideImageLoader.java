/*
 * Adapts the banner library's ImageLoader to Glide: each path, in any form Glide accepts, loads
 * into the ImageView with default_pic_item_big shown until the image arrives.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Wiget;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.neusoft.app.xjsdaily.phone.R;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_pic_item_big);

        Glide.with(context).load(path).apply(options).into(imageView);
    }
}
