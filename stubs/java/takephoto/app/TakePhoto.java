// Stand-in for TakePhoto (org.devio.takephoto, repackaged as takephoto.*) app.TakePhoto, written from this app's callers.
package takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import takephoto.compress.CompressConfig;
import takephoto.model.CropOptions;
import takephoto.model.TResult;
import takephoto.model.TakePhotoOptions;

public interface TakePhoto {

    /** 拍照，照片保存到 outPutUri（file:// 路径） */
    void onPickFromCapture(Uri outPutUri);

    /** 从相册选择最多 limit 张图片（cropOptions 为 null 时不裁剪） */
    void onPickMultipleWithCrop(int limit, CropOptions cropOptions);

    void setTakePhotoOptions(TakePhotoOptions options);

    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
