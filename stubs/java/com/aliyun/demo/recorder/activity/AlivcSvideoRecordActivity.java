// Stand-in for AliVC short-video SDK/demo AlivcSvideoRecordActivity (recorder screen), written from this app's callers.
// There is no camera/encoder SDK here: the screen closes at once with RESULT_CANCELED, i.e. no video.
// It must be declared in the manifest to be started on a device; if it is not, startRecord only logs.
package com.aliyun.demo.recorder.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.aliyun.demo.recorder.bean.AlivcRecordInputParam;

public class AlivcSvideoRecordActivity extends Activity {
    public static final String KEY_PARAM = "param";

    public static void startRecord(Context context, AlivcRecordInputParam param) {
        Intent intent = new Intent(context, AlivcSvideoRecordActivity.class);
        intent.putExtra(KEY_PARAM, param);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("AlivcSvideoRecordActivity", "short-video recorder is not available", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
