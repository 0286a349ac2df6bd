/*
 * Records a voice clip from the microphone within time limits passed in the intent, and hands the
 * file path back to the caller. initWidget reads maxTime, minTime, input and project from string
 * extras. The record button alternates between startRecord and stopRecord, and a permission
 * request loops back into startRecord once granted. While recording, mTick runs once a second on
 * mHandler to count seconds and stops the recording by itself at maxTime. A clip that ends shorter
 * than minTime, or whose stop fails, is discarded; the submit button appears only for a kept clip,
 * which is returned with result code 2.
 */
package com.neusoft.app.xjsdaily.phone.xjs_activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;

import java.io.File;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 活动页的录音：按活动要求的最短/最长时间录一段语音，
 * 完成后把录音文件和H5表单中的输入框id（input）返回给活动页（resultCode 2）
 */
public class VoiceActivity extends KJFragmentActivity {

    private static final int REQUEST_RECORD_AUDIO = 1;

    @BindView(id = R.id.img_back, click = true)
    private ImageView img_back;// 返回
    @BindView(id = R.id.tv_project)
    private TextView tv_project;// 活动项目
    @BindView(id = R.id.tv_time)
    private TextView tv_time;// 录音时长
    @BindView(id = R.id.tv_record, click = true)
    private TextView tv_record;// 开始/停止
    @BindView(id = R.id.tv_submit, click = true)
    private TextView tv_submit;// 完成

    /**
     * Limits are in whole seconds. These defaults apply when the extra is missing or is not an
     * integer.
     */
    private int maxTime = 60;// 秒
    private int minTime = 0;// 秒
    private String input;
    private String project;

    private MediaRecorder mRecorder;
    private File mFile;
    private boolean isRecording = false;
    /**
     * Whole seconds counted by mTick since the start, so stopping after 4.5 s leaves 4.
     */
    private int mSeconds = 0;
    private Handler mHandler = new Handler();
    /**
     * Re-posts itself every 1000 ms until maxTime is reached. stopRecord and onDestroy remove it,
     * so no tick runs after the recording ends.
     */
    private Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSeconds++;
            showTime();
            // With maxTime 60, the 60th tick stops the recording instead of scheduling another
            // one.
            if (mSeconds >= maxTime) {
                stopRecord();
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void setContent() {
        setContentView(R.layout.voice_activity);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        Intent intent = getIntent();
        maxTime = parseSeconds(intent.getStringExtra("maxTime"), 60);
        minTime = parseSeconds(intent.getStringExtra("minTime"), 0);
        input = intent.getStringExtra("input");
        project = intent.getStringExtra("project");
    }

    /**
     * Extras arrive as strings. For example, " 30 " parses to 30 after trimming, while "abc" or an
     * empty value falls back to def.
     */
    private int parseSeconds(String value, int def) {
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        tv_project.setText(project == null ? "" : project);
        tv_submit.setVisibility(View.GONE);
        showTime();
    }

    private void showTime() {
        // Shows elapsed time over the limit as mm:ss; for example, mSeconds 75 with maxTime 90
        // gives "01:15 / 01:30".
        tv_time.setText(String.format("%02d:%02d / %02d:%02d", mSeconds / 60, mSeconds % 60, maxTime / 60, maxTime % 60));
    }

    private void startRecord() {
        // Without the permission, the method requests it and returns; onRequestPermissionsResult
        // calls startRecord again once it is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            return;
        }
        try {
            // Prefers the external cache directory and falls back to the internal cache when that
            // is unavailable. The timestamp gives each take a distinct file name.
            mFile = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                    "voice_" + System.currentTimeMillis() + ".aac");
            mRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            // Any setup failure releases the half-configured recorder and leaves isRecording
            // false, so the button still offers to start.
            releaseRecorder();
            Toast.makeText(this, "无法录音", Toast.LENGTH_SHORT).show();
            return;
        }
        // State and timer are set only after start has succeeded, and the first tick fires one
        // second later.
        isRecording = true;
        mSeconds = 0;
        showTime();
        tv_record.setText("停止");
        tv_submit.setVisibility(View.GONE);
        mHandler.postDelayed(mTick, 1000);
    }

    private void stopRecord() {
        // The pending tick is cancelled first so it cannot call stopRecord a second time.
        mHandler.removeCallbacks(mTick);
        isRecording = false;
        tv_record.setText("重新录音");
        try {
            if (mRecorder != null) {
                mRecorder.stop();
            }
        } catch (Exception e) {
            // 录音时间过短时stop会失败
            mFile = null;
        }
        releaseRecorder();
        // A null file marks a failed stop. Short takes are rejected too: with minTime 5, a take
        // stopped at mSeconds 3 is dropped and mFile is cleared, so submit cannot return it.
        if (mFile == null || mSeconds < minTime) {
            Toast.makeText(this, "录音时间不能少于" + minTime + "秒", Toast.LENGTH_SHORT).show();
            mFile = null;
            return;
        }
        // Submit shows only for an accepted take, and the next startRecord hides it again.
        tv_submit.setVisibility(View.VISIBLE);
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since a single permission is requested; a denial
        // leaves the screen idle.
        if (requestCode == REQUEST_RECORD_AUDIO && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecord();
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.tv_record:
                if (isRecording) {
                    stopRecord();
                } else {
                    startRecord();
                }
                break;
            case R.id.tv_submit:
                // The extras "filename" and "input", with result code 2, form what the caller
                // receives; input is passed back exactly as it arrived.
                if (mFile != null) {
                    Intent intent = new Intent();
                    intent.putExtra("filename", mFile.getAbsolutePath());
                    intent.putExtra("input", input);
                    setResult(2, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mTick);
        // A recording still running when the screen closes is stopped before release. Stop errors
        // are ignored because the take will not be submitted.
        if (isRecording) {
            try {
                mRecorder.stop();
            } catch (Exception e) {
                // 忽略
            }
        }
        releaseRecorder();
        super.onDestroy();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
