// Stand-in for TakePhoto (org.devio.takephoto, repackaged as takephoto.*) TakePhotoImpl, written from this app's
// callers: camera capture and multi-pick through the system intents, the picked images copied to files so callers
// get a file path from TImage.getOriginalPath(), optional JPEG compression.
package takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import takephoto.compress.CompressConfig;
import takephoto.model.CropOptions;
import takephoto.model.TImage;
import takephoto.model.TResult;
import takephoto.model.TakePhotoOptions;

public class TakePhotoImpl implements TakePhoto {

    public static final int RC_PICK_PICTURE_FROM_CAPTURE = 1003;
    public static final int RC_PICK_MULTIPLE = 1008;
    private static final String KEY_CAPTURE_PATH = "takephoto_capture_path";
    private static final String KEY_LIMIT = "takephoto_limit";

    private final Activity activity;
    private final TakeResultListener listener;
    private TakePhotoOptions takePhotoOptions;
    private CompressConfig compressConfig;
    private String capturePath;
    private int limit = 1;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            capturePath = savedInstanceState.getString(KEY_CAPTURE_PATH);
            limit = savedInstanceState.getInt(KEY_LIMIT, 1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_CAPTURE_PATH, capturePath);
        outState.putInt(KEY_LIMIT, limit);
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.takePhotoOptions = options;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored here, so no progress dialog appears while compressing,
        // unlike TakePhoto, which shows one when it is true.
        this.compressConfig = config;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        capturePath = outPutUri.getPath();
        Uri target = outPutUri;
        if ("file".equals(outPutUri.getScheme())) {
            try {
                target = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                        new File(capturePath));
            } catch (Exception e) {
                target = outPutUri; // 没有配置 FileProvider 时直接使用 file:// 地址
            }
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, target);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, RC_PICK_PICTURE_FROM_CAPTURE);
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions cropOptions) {
        // cropOptions is ignored and nothing is ever cropped, unlike TakePhoto, which crops each
        // picked image when it is not null.
        this.limit = limit < 1 ? 1 : limit;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, this.limit > 1);
        start(intent, RC_PICK_MULTIPLE);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            listener.takeFail(TResult.of(null), "无法打开: " + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK_PICTURE_FROM_CAPTURE && requestCode != RC_PICK_MULTIPLE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        ArrayList<TImage> images = new ArrayList<TImage>();
        try {
            if (requestCode == RC_PICK_PICTURE_FROM_CAPTURE) {
                if (capturePath == null || !new File(capturePath).exists()) {
                    listener.takeFail(TResult.of(images), "拍照失败");
                    return;
                }
                images.add(TImage.of(capturePath, TImage.FromType.CAMERA));
            } else {
                List<Uri> uris = new ArrayList<Uri>();
                if (data != null) {
                    ClipData clip = data.getClipData();
                    if (clip != null) {
                        for (int i = 0; i < clip.getItemCount(); i++) {
                            uris.add(clip.getItemAt(i).getUri());
                        }
                    } else if (data.getData() != null) {
                        uris.add(data.getData());
                    }
                }
                for (int i = 0; i < uris.size() && i < limit; i++) {
                    images.add(TImage.of(toFilePath(uris.get(i), i), TImage.FromType.OTHER));
                }
                if (images.isEmpty()) {
                    listener.takeFail(TResult.of(images), "没有选择图片");
                    return;
                }
            }
            if (compressConfig != null) {
                for (TImage image : images) {
                    compress(image);
                }
            }
        } catch (Exception e) {
            listener.takeFail(TResult.of(images), e.getMessage());
            return;
        }
        listener.takeSuccess(TResult.of(images));
    }

    /** 选中的图片复制到应用缓存目录，返回文件路径 */
    private String toFilePath(Uri uri, int index) throws Exception {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File out = new File(workDir(), System.currentTimeMillis() + "_" + index + ".jpg");
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new java.io.FileNotFoundException(uri.toString());
        }
        OutputStream os = new FileOutputStream(out);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
        } finally {
            in.close();
            os.close();
        }
        return out.getAbsolutePath();
    }

    private File workDir() {
        File base = activity.getExternalCacheDir();
        if (base == null) {
            base = activity.getCacheDir();
        }
        File dir = new File(base, "takephoto");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** 按 maxPixel 缩小尺寸、按 maxSize 降低 JPEG 质量 */
    private void compress(TImage image) throws Exception {
        String path = image.getOriginalPath();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return;
        }
        int maxPixel = compressConfig.getMaxPixel();
        int sample = 1;
        while (maxPixel > 0 && Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= maxPixel) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxPixel > 0 && longSide > maxPixel) {
            float f = (float) maxPixel / longSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * f)),
                    Math.max(1, (int) (bitmap.getHeight() * f)), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > compressConfig.getMaxSize() && quality > 10) {
            quality -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        bitmap.recycle();
        File out = new File(workDir(), "compress_" + System.currentTimeMillis() + "_" + new File(path).getName());
        FileOutputStream fos = new FileOutputStream(out);
        try {
            baos.writeTo(fos);
        } finally {
            fos.close();
        }
        image.setCompressPath(out.getAbsolutePath());
        image.setCompressed(true);
        if (!compressConfig.isEnableReserveRaw() && image.getFromType() == TImage.FromType.CAMERA) {
            new File(path).delete();
            image.setOriginalPath(out.getAbsolutePath());
        }
    }
}
