// Stand-in for TakePhoto (org.devio.takephoto, repackaged as takephoto.*) TakePhotoActivity, written from this app's
// callers. The field aty (read undeclared by activity/PrettyPicturesUpLoadActivity) and the initWidget() hook
// (overridden with a super call by activity/ProductProposalActivity) are provided here.
package takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import takephoto.model.TResult;

public class TakePhotoActivity extends Activity implements TakePhoto.TakeResultListener {

    private static final String TAG = "TakePhotoActivity";

    protected Activity aty;
    private TakePhoto takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        aty = this;
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        initWidget();
    }

    /** 子类在 onCreate 之后做界面初始化 */
    protected void initWidget() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.i(TAG, "takeSuccess：" + (result.getImage() == null ? "" : result.getImage().getOriginalPath()));
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, "takeCancel");
    }
}
