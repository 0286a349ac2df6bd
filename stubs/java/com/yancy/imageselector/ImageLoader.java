// Stand-in for ImageSelector (com.yancy.imageselector) ImageLoader, written from this app's callers
// (wenzheng/imageselecter/GlideLoader implements it).
package com.yancy.imageselector;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
