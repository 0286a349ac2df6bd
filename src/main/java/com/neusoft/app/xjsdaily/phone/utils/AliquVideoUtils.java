/*
 * Opens either the video recorder or the media-import editor on the given activity. Both public
 * entry points stop first if a publish view has been set and is still publishing, and they do
 * nothing below API 18. The editor path checks the storage read and write permissions and only
 * requests them when any is missing. The recorder path starts at once, with one of two parameter
 * sets chosen by a flag.
 */
package com.neusoft.app.xjsdaily.phone.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;

import com.aliyun.apsara.alivclittlevideo.constants.LittleVideoParamConfig;
import com.aliyun.apsara.alivclittlevideo.net.NetWatchdog;
import com.aliyun.apsara.alivclittlevideo.utils.Common;
import com.aliyun.apsara.alivclittlevideo.view.publish.AlivcVideoPublishView;
import com.aliyun.demo.recorder.activity.AlivcSvideoRecordActivity;
import com.aliyun.demo.recorder.bean.AlivcRecordInputParam;
import com.aliyun.svideo.common.utils.PermissionUtils;
import com.aliyun.svideo.editor.MediaActivity;
import com.aliyun.svideo.editor.bean.AlivcEditInputParam;

public class AliquVideoUtils {
    /**
     * Request code under which the storage permission result is delivered to the activity's
     * permission callback.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;
    /**
     * Storage permissions the editor path needs before it can import media.
     */
    String[] permission = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    AlertDialog openAppDetDialog;
    private Activity activity;
    private Common commonUtils;
    private NetWatchdog netWatchdog;
    private boolean isHome = true;
    /**
     * Set from outside. While it reports publishing, setRecord and setEdit return without doing
     * anything; while it is null, they go ahead.
     */
    public AlivcVideoPublishView mAlivcVideoPublishView;
    /**
     * Keeps the activity that starts each screen and receives the permission results.
     */
    public AliquVideoUtils(Activity activity){
        this.activity=activity;

    }
    public void setRecord(boolean isShortVideo) {
        if (mAlivcVideoPublishView != null) {
            if (mAlivcVideoPublishView.isPublishing()) {
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            jumpToRecorder(isShortVideo);
        }
    }
    public void setEdit() {

        if (mAlivcVideoPublishView != null) {
            if (mAlivcVideoPublishView.isPublishing()) {
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            jumpToEditor();
        }
    }

    private void jumpToEditor() {
        // When a permission is missing, this call only asks for it and does not open the editor.
        if (!PermissionUtils.checkPermissionsGroup(activity, permission)) {
            PermissionUtils.requestPermissions(activity, permission, PERMISSION_REQUEST_CODE);
        } else {
            // A GOP of 125 at 25 frames per second puts a keyframe every 5 seconds. The duration
            // limits come from the recorder's activity settings, not from editor values.
            AlivcEditInputParam editInputParam = new AlivcEditInputParam.Builder()
                    .setRatio(3)
                    .setScaleMode(LittleVideoParamConfig.Editor.VIDEO_SCALE)
                    .setVideoQuality(LittleVideoParamConfig.Editor.VIDEO_QUALITY)
                    .setFrameRate(25)
                    .setGop(125)
                    .setDurationMin(LittleVideoParamConfig.Recorder.MIN_DURATION_ACTIVITY)
                    .setDurationMax(LittleVideoParamConfig.Recorder.MAX_DURATION_ACTIVITY)
                    .build();
            MediaActivity.startImport(activity, editInputParam);
        }
    }
    private void jumpToRecorder(boolean isShortVideo) {
        // true takes the duration limits from LittleVideoParamConfig; false uses a fixed range of
        // 2 to 180 seconds.
        if (isShortVideo) {
            // 时长上限和下限随后被活动配置覆盖
            AlivcRecordInputParam build = new AlivcRecordInputParam.Builder()
                    .setResolutionMode(3)
                    .setRatioMode(2)
                    .setMaxDuration(60000)
                    .setMinDuration(2000) //最短2s
                    .setVideoQuality(LittleVideoParamConfig.Recorder.VIDEO_QUALITY)
                    .setGop(5)
                    .setVideoCodec(LittleVideoParamConfig.Recorder.VIDEO_CODEC)
                    .setMaxDuration(LittleVideoParamConfig.Recorder.MAX_DURATION_ACTIVITY)
                    .setMinDuration(LittleVideoParamConfig.Recorder.MIN_DURATION_ACTIVITY)
                    .build();
            AlivcSvideoRecordActivity.startRecord(activity, build);
        } else {
            //采集3分钟
            AlivcRecordInputParam build = new AlivcRecordInputParam.Builder()
                    .setResolutionMode(3)

                    .setRatioMode(2)
                    .setMaxDuration(180000) //短视频最长3分钟

                    .setMinDuration(2000)  //最短2s

                    .setVideoQuality(LittleVideoParamConfig.Recorder.VIDEO_QUALITY)

                    .setGop(5)

                    .setVideoCodec(LittleVideoParamConfig.Recorder.VIDEO_CODEC)
                    .build();
            AlivcSvideoRecordActivity.startRecord(activity, build);
        }
    }

}
