// Stand-in for KJFrame (org.kymjs.aframe) BaseSplash, written from this app's callers.
package org.kymjs.aframe.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Full-screen splash: shows backImgView fading in, calls checkVersion() when the animation
 * starts and redirectTo() when it ends. Keys are swallowed meanwhile.
 */
public abstract class BaseSplash extends BaseActivity {
    protected static final long SPLASH_DURATION = 2000;

    protected ImageView backImgView;

    @Override
    protected void setContent() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        backImgView = new ImageView(this);
        backImgView.setScaleType(ImageView.ScaleType.FIT_XY);
        setContentView(backImgView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        AlphaAnimation anim = new AlphaAnimation(0.3f, 1.0f);
        anim.setDuration(SPLASH_DURATION);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                checkVersion();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                redirectTo();
            }
        });
        backImgView.startAnimation(anim);
    }

    /** Where to go once the splash is over; by default just closes the splash. */
    protected void redirectTo() {
        finish();
    }

    /** Whether this is the first start after install. */
    protected boolean firstsInstall() {
        return true;
    }

    protected void checkVersion() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
