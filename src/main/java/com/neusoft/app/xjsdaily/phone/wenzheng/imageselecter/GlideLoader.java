/*
 * Plugs the image selector library's loader into the app's shared ImageLoaderManager, passing the
 * selector's photo drawable for both of its resource arguments.
 */
package com.neusoft.app.xjsdaily.phone.wenzheng.imageselecter;

import android.content.Context;
import android.widget.ImageView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.yancy.imageselector.ImageLoader;

public class GlideLoader implements ImageLoader {

	@Override
	public void displayImage(Context context, String path, ImageView imageView) {
		ImageLoaderManager.loadImage(context, path, imageView,
				R.mipmap.imageselector_photo, R.mipmap.imageselector_photo);
	}
}
