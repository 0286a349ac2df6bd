/*
 * Mutable crop settings whose constructor fills defaults: a 1:1 aspect ratio, 300x300 JPEG output,
 * scaling allowed and face detection off. Output is written to CropHelper's cache uri instead of
 * being returned in the intent. The fields are public, so callers adjust them before building
 * intents.
 */
package com.neusoft.app.xjsdaily.phone.view.imagecrop;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 裁剪参数
 */
public class CropParams {

	public static final String CROP_TYPE = "image/*";
	public static final String OUTPUT_FORMAT = Bitmap.CompressFormat.JPEG.toString();

	public static final int DEFAULT_ASPECT = 1;
	public static final int DEFAULT_OUTPUT = 300;

	public Uri uri;

	public String type;
	public String outputFormat;
	public String crop;

	public boolean scale;
	public boolean returnData;
	public boolean noFaceDetection;
	public boolean scaleUpIfNeeded;

	public int aspectX;
	public int aspectY;

	public int outputX;
	public int outputY;

	public CropParams() {
		uri = CropHelper.buildUri();
		type = CROP_TYPE;
		outputFormat = OUTPUT_FORMAT;
		// Passed to the crop intent as the string "true", not as a boolean.
		crop = "true";
		scale = true;
		returnData = false;
		noFaceDetection = true;
		scaleUpIfNeeded = true;
		aspectX = DEFAULT_ASPECT;
		aspectY = DEFAULT_ASPECT;
		outputX = DEFAULT_OUTPUT;
		outputY = DEFAULT_OUTPUT;
	}
}
