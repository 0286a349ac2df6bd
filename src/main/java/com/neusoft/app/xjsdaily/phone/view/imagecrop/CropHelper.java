/*
 * Static helpers for a take-photo-or-pick-image-then-crop flow. A caller builds a capture or
 * gallery-crop intent and starts it with REQUEST_CAMERA or REQUEST_CROP, then passes
 * onActivityResult into handleResult. After a successful camera result, handleResult starts the
 * crop action on the same uri with REQUEST_CROP. After a successful crop it hands the handler the
 * uri from its params. All output goes to one fixed cache file, which clearCachedCropFile deletes
 * and decodeUriAsBitmap can read back.
 */
package com.neusoft.app.xjsdaily.phone.view.imagecrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 拍照/相册选图后裁剪的工具类
 */
public class CropHelper {

	public static final String TAG = "CropHelper";

	/** 相册裁剪 */
	public static final int REQUEST_CROP = 127;
	/** 拍照 */
	public static final int REQUEST_CAMERA = 128;

	public static final String CROP_CACHE_FILE_NAME = "crop_cache_file.jpg";

	/**
	 * 裁剪结果的缓存文件
	 */
	public static Uri buildUri() {
		// If the external storage directory is unavailable, the JVM temp directory is used. In
		// both cases the file name is the same fixed constant, so each crop overwrites the
		// previous one.
		File dir = Environment.getExternalStorageDirectory();
		if (dir == null) {
			dir = new File(System.getProperty("java.io.tmpdir"));
		}
		return Uri.fromFile(dir).buildUpon().appendPath(CROP_CACHE_FILE_NAME).build();
	}

	/**
	 * 处理 onActivityResult 的结果
	 */
	public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
		if (handler == null) {
			return;
		}
		// Result codes other than RESULT_OK and RESULT_CANCELED are ignored without any callback.
		if (resultCode == Activity.RESULT_CANCELED) {
			handler.onCropCancel();
		} else if (resultCode == Activity.RESULT_OK) {
			CropParams cropParams = handler.getCropParams();
			// The params supply both the output uri and the crop settings, so nothing can continue
			// without them.
			if (cropParams == null) {
				handler.onCropFailed("CropHandler's params MUST NOT be null!");
				return;
			}
			switch (requestCode) {
				case REQUEST_CROP:
					Log.d(TAG, "Photo cropped!");
					// The cropped image is read from the params uri, not from the result intent,
					// matching the EXTRA_OUTPUT given when the crop was started.
					handler.onPhotoCropped(cropParams.uri);
					break;
				case REQUEST_CAMERA:
					// The camera has written its photo to params.uri. The crop intent reads from
					// and writes back to that same uri.
					Intent intent = buildCropFromUriIntent(cropParams);
					Activity context = handler.getContext();
					if (context != null) {
						context.startActivityForResult(intent, REQUEST_CROP);
					} else {
						handler.onCropFailed("CropHandler's context MUST NOT be null!");
					}
					break;
				// Unknown request codes fall through silently, so an activity can pass every
				// result here.
				default:
					break;
			}
		}
	}

	public static boolean clearCachedCropFile(Uri uri) {
		if (uri == null || uri.getPath() == null) {
			return false;
		}
		File file = new File(uri.getPath());
		if (file.exists()) {
			boolean result = file.delete();
			if (result) {
				Log.i(TAG, "Cached crop file cleared.");
			} else {
				Log.e(TAG, "Failed to clear cached crop file.");
			}
			return result;
		}
		// false means either that there was nothing to delete or that the delete failed; the log
		// tells the two apart only when the file existed.
		return false;
	}

	/**
	 * 拍照
	 */
	public static Intent buildCaptureIntent(Uri uri) {
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
	}

	/**
	 * 从相册选择并裁剪
	 */
	public static Intent buildCropFromGalleryIntent(CropParams params) {
		// The crop extras ride on the picker intent itself, and EXTRA_OUTPUT points at the params
		// uri where the result is expected.
		return buildCropIntent(Intent.ACTION_GET_CONTENT, params).setType(params.type);
	}

	/**
	 * 裁剪拍好的照片
	 */
	public static Intent buildCropFromUriIntent(CropParams params) {
		// The photo uri is both the input data and, through buildCropIntent, the output target.
		return buildCropIntent("com.android.camera.action.CROP", params).setDataAndType(params.uri, params.type);
	}

	private static Intent buildCropIntent(String action, CropParams params) {
		// Every crop setting is copied from CropParams under the extra keys the crop activity
		// reads. The data is set to null here; callers add data or a type afterwards.
		return new Intent(action, null)
				.putExtra("crop", params.crop)
				.putExtra("scale", params.scale)
				.putExtra("aspectX", params.aspectX)
				.putExtra("aspectY", params.aspectY)
				.putExtra("outputX", params.outputX)
				.putExtra("outputY", params.outputY)
				.putExtra("return-data", params.returnData)
				.putExtra("outputFormat", params.outputFormat)
				.putExtra("noFaceDetection", params.noFaceDetection)
				.putExtra("scaleUpIfNeeded", params.scaleUpIfNeeded)
				.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
	}

	public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
		if (context == null || uri == null) {
			return null;
		}
		InputStream is = null;
		try {
			is = context.getContentResolver().openInputStream(uri);
			// decodeStream returns null for content it cannot decode. Only a missing file is
			// caught; any other exception propagates after the stream is closed.
			return BitmapFactory.decodeStream(is);
		} catch (FileNotFoundException e) {
			Log.e(TAG, "decodeUriAsBitmap", e);
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
	}
}
