/*
 * Shows two message pages in a swipeable pager and keeps a two-state switch at the top in step
 * with whichever page is visible. A tap on the switch moves the pager, and a swipe moves the
 * switch. currentSelectFragment holds the page index both sides agree on: 0 for the left fragment,
 * 1 for the right. initViewPager relies on subjectViewPager having been looked up in setContent
 * before it runs. Both the back area and the gohome widget close the screen.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.BaseViewPagerAdapter;
import com.neusoft.app.xjsdaily.phone.fragments.MyMessageLeftHotFragment;
import com.neusoft.app.xjsdaily.phone.fragments.MyMessageRightSystemFragment;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;
import com.neusoft.app.xjsdaily.phone.view.customswitch.SwitchView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class MyXjsMessageMainActivity extends KJFragmentActivity {

	private ViewPager subjectViewPager;
	private SwitchView switchview;
	private BaseViewPagerAdapter mBasePageAdapter;
	/**
	 * Index of the page currently shown: 0 is MyMessageLeftHotFragment, 1 is
	 * MyMessageRightSystemFragment. It starts at 0 to match the pager's first item.
	 */
	private int currentSelectFragment = 0;
	private RelativeLayout rl_back;

	/**
	 * Pager pages in order, so a fragment's position in this list is the value kept in
	 * currentSelectFragment.
	 */
	private List<BaseFragment> mFragments = new ArrayList<BaseFragment>();

	@Override
	protected void setContent() {
		setContentView(R.layout.my_message_main_activity);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		switchview = (SwitchView) findViewById(R.id.switchview);
		subjectViewPager = (ViewPager) findViewById(R.id.subject_view_pager);
		// Checked means page 1 and unchecked means page 0. The index guard skips the switch update
		// and the scroll when the new state already matches the page shown.
		switchview.setOnClickCheckedListener(new SwitchView.onClickCheckedListener() {
			@Override
			public void onClick() {
				if (switchview.isChecked()) {
					if (currentSelectFragment != 1) {
						currentSelectFragment = 1;
						changeNavigate(currentSelectFragment);
						subjectViewPager
								.setCurrentItem(currentSelectFragment, true);
					}
				} else {
					if (currentSelectFragment != 0) {
						currentSelectFragment = 0;
						changeNavigate(currentSelectFragment);
						subjectViewPager
								.setCurrentItem(currentSelectFragment, true);
					}
				}
			}
		});
		rl_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		StatusBarUtil.setTranslucentStatus(this);
		StatusBarUtil.setLightStatusBar(this, true);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViewPager();
	}

	private void initViewPager() {
		// Clearing first keeps the list at exactly two pages if this method runs more than once.
		mFragments.clear();
		MyMessageLeftHotFragment fVideoHot = new MyMessageLeftHotFragment();
		MyMessageRightSystemFragment fVideoRecommend = new MyMessageRightSystemFragment();
		// The order of adding fixes the positions: the hot fragment is page 0 (switch unchecked)
		// and the system fragment is page 1 (switch checked).
		mFragments.add(fVideoHot);
		mFragments.add(fVideoRecommend);
		mBasePageAdapter = new BaseViewPagerAdapter(this, mFragments);
		subjectViewPager.setOffscreenPageLimit(0);
		subjectViewPager.setAdapter(mBasePageAdapter);
		subjectViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// A swipe updates the switch first and then the stored index, so a later tap on the
			// switch is compared against the page now shown.
			switch (position) {
			case 0:
				changeNavigate(0);
				break;
			case 1:
				changeNavigate(1);
				break;
			}
			currentSelectFragment = position;
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// The gohome widget closes the screen, in addition to the rl_back listener set in
		// setContent.
		case R.id.imageview_gohome:

			finish();
			break;
		}
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}

	@Override
	protected void initData() {
		super.initData();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 顶部切换
	 */
	private void changeNavigate(int Tag) {
		// Values other than 0 and 1 leave the switch unchanged.
		if (Tag == 0) {
			switchview.setChecked(false);
		} else if (Tag == 1) {
			switchview.setChecked(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
