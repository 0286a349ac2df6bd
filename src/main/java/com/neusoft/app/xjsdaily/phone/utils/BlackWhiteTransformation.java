/*
 * Glide transformation that turns each image into a grey, fully opaque copy of the same size.
 * Glide calls transform, which hands the bitmap to convertToBlackWhite. The pool and the requested
 * output size are not used.
 */
package com.neusoft.app.xjsdaily.phone.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

//灰度变换
public class BlackWhiteTransformation extends BitmapTransformation {
    /**
     * Reads all pixels into one array, indexed as width * row + col, and replaces each pixel with
     * its weighted grey value.
     */
    private Bitmap convertToBlackWhite(Bitmap bitmap){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int alpha = 0xFF << 24;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int pixel = pixels[width * row + col];
                int red = (pixel & 0x00FF0000) >> 16;
                int green = (pixel & 0x0000FF00) >> 8;
                int blue = pixel & 0x000000FF;
                // The weights 0.3, 0.59 and 0.11 turn red 200, green 100, blue 50 into 60 + 59 +
                // 5.5 = 124.5. This is truncated to 124, so the pixel becomes 0xFF7C7C7C.
                int grey = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
                grey = alpha | (grey << 16) | (grey << 8) | grey;
                pixels[width * row + col] = grey;
            }
        }

        Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        newBmp.setPixels(pixels, 0, width, 0, 0, width, height);

        newBmp = ThumbnailUtils.extractThumbnail(newBmp, width, height);

        return newBmp;
    }
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return convertToBlackWhite(toTransform);
    }


    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
