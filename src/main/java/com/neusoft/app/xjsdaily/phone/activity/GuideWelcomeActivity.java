/*
 * Shows the first-run welcome screen. On setup it greets the user with the app name and asks only
 * for those listed permissions that are not yet granted. Tapping the enter view, wired through the
 * click-bound field, stores the guideWel flag as true and replaces this screen with the tab
 * screen. Nothing in this class waits for the permission answer before it allows entry.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.utils.SettingsState;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 首次运行的欢迎引导页：申请应用需要的权限，点击“立即体验”后记下已看过引导（guideWel）并进入主画面
 */
public class GuideWelcomeActivity extends KJFragmentActivity {

    /** 启动页检查的权限 */
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * Request code passed to requestPermissions; the system hands it back together with the user's
     * answer.
     */
    private static final int REQUEST_PERMISSION = 100;

    @BindView(id = R.id.guide_text)
    private TextView guideText;
    /**
     * click = true makes the framework route taps on this view to widgetClick.
     */
    @BindView(id = R.id.guide_enter, click = true)
    private TextView guideEnter;// 立即体验

    @Override
    protected void setContent() {
        setContentView(R.layout.guide_welcome_activity);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        guideText.setText("欢迎使用" + getString(R.string.app_name));
        requestMissingPermissions();
    }

    /**
     * Collects each listed permission whose check is not PERMISSION_GRANTED and requests them all
     * in one call. If only CAMERA is missing, the dialog asks for that permission alone. When all
     * six are granted, no request is made.
     */
    private void requestMissingPermissions() {
        List<String> missing = new ArrayList<String>();
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), REQUEST_PERMISSION);
        }
    }

    @Override
    public void widgetClick(View v) {
        // Calls the base handler first, then acts only on the enter view's id; any other id falls
        // to default and does nothing here.
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.guide_enter:
                gotoTabActivity();
                break;
            default:
                break;
        }
    }

    private void gotoTabActivity() {
        // Records that the guide was seen, then opens the tab screen. finish() then removes this
        // screen so Back does not return to the guide.
        SettingsState.setStateByKey(this, "guideWel", true);
        Intent intent = new Intent(this, TabActivity.class);
        ActivityUtils.skipActivity(this, intent);
        finish();
    }

    /**
     * This screen swaps no fragments, so the hook is left empty.
     */
    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
