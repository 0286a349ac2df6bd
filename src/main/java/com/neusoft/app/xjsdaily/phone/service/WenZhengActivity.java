/*
 * Hosts WenZhengFragment in a fragment activity and routes every fragment change into the
 * framlayout container of its layout.
 */
package com.neusoft.app.xjsdaily.phone.service;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.wenzheng.WenZhengFragment;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 问政页面
 *
 */
public class WenZhengActivity extends KJFragmentActivity {


    @Override
    protected void setContent() {
        setContentView(R.layout.activity_wen_zheng);
        // Runs after setContentView, so the framlayout container exists when the fragment is
        // placed.
        changeFragment(new WenZhengFragment());
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
        changeFragment(R.id.framlayout, targetFragment);
    }
}
