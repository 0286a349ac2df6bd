/*
 * Hosts the activity list: initData places one NewsXjsPagerActivityFragment, created when the
 * activity object is built, into R.id.container through the base class's changeFragment, after
 * initWidget has set a translucent, light status bar.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.view.View;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.fragments.NewsXjsPagerActivityFragment;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class ActivitiesActivity extends KJFragmentActivity {
	private BaseFragment content2 = NewsXjsPagerActivityFragment.newInstance();

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
		// Forwards to the base overload that takes the container id, so every fragment switch here
		// lands in R.id.container.
		changeFragment(R.id.container, targetFragment);
	}

	@Override
	protected void setContent() {
		setContentView(R.layout.activity_activities);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		aty = this;
		StatusBarUtil.setTranslucentStatus(ActivitiesActivity.this);
		StatusBarUtil.setLightStatusBar(ActivitiesActivity.this, true);
	}

	@Override
	protected void initData() {
		super.initData();
		//显示活动列表
		changeFragment(content2);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
