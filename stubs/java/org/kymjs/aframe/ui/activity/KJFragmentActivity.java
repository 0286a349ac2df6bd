// Stand-in for KJFrame (org.kymjs.aframe) KJFragmentActivity, written from this app's callers.
package org.kymjs.aframe.ui.activity;

import android.support.v4.app.FragmentTransaction;

import org.kymjs.aframe.ui.fragment.BaseFragment;

/** BaseActivity that shows BaseFragments in a container view. */
public abstract class KJFragmentActivity extends BaseActivity {

    protected abstract void changeFragment(BaseFragment targetFragment);

    /** Replaces the fragment shown in the container resView. */
    protected void changeFragment(int resView, BaseFragment targetFragment) {
        changeFragment(resView, targetFragment, false);
    }

    /** As above; allowStateLoss commits even after the activity state was saved. */
    protected void changeFragment(int resView, BaseFragment targetFragment, boolean allowStateLoss) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(resView, targetFragment, targetFragment.getClass().getName());
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }
}
