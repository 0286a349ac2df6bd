// Stand-in for KJFrame (org.kymjs.aframe) BaseActivity, written from this app's callers.
package org.kymjs.aframe.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import org.kymjs.aframe.ui.AnnotateUtil;

/**
 * Template activity. onCreate: no title bar, portrait, setRootView() (which calls setContent()),
 * @BindView binding, initialize() (initWidget() then initData(), the order the app's screens rely on), registerBroadcast().
 * onDestroy calls unRegisterBroadcast(). Views bound with click=true route to widgetClick(View).
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    public Activity aty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        aty = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setRootView();
        AnnotateUtil.initBindView(this);
        initialize();
        registerBroadcast();
    }

    /** Sets the layout; subclasses normally call setContentView here. */
    protected abstract void setContent();

    public void setRootView() {
        setContent();
    }

    public void initialize() {
        initWidget();
        initData();
    }

    protected void initData() {
    }

    protected void initWidget() {
    }

    public void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    public void registerBroadcast() {
    }

    public void unRegisterBroadcast() {
    }

    @Override
    protected void onDestroy() {
        unRegisterBroadcast();
        super.onDestroy();
    }
}
