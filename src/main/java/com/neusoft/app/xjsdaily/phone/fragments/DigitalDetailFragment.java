/*
 * Shows two feeds, given by two URLs, in a ViewPager with two buttons that act as tabs. initWidget
 * fills the URL list and registers the page listener, and either it or setUserVisibleHint attaches
 * the adapter. mHasLoadedOnce, reset in initWidget, stops setUserVisibleHint from attaching the
 * adapter a second time. Page changes restyle the buttons and record curPosition, which
 * widgetClick reads to choose between switching pages and rebuilding the adapter.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.DigitalNewsPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class DigitalDetailFragment extends BaseFragment {

	private static String TAG = DigitalDetailFragment.class.getName();
	@BindView(id = R.id.news_pager)
	private ViewPager newsPager;

	private DigitalNewsPagerAdapter pagerAdapter;

	@BindView(id = R.id.bjrb_Btn, click = true)
	private Button bjrb_Btn;
	@BindView(id = R.id.bjwb_Btn, click = true)
	private Button bjwb_Btn;
	/**
	 * 避免重复加载Fragment
	 */
	private boolean mHasLoadedOnce = false;
	private Activity aty;
	/**
	 * 标记fragment是否可见
	 **/
	private boolean isVisibleToUser = false;
	/**
	 * The two feed URLs handed to every adapter built here.
	 */
	private List<String> mList = new ArrayList<String>();
	/**
	 * Index of the selected page, written by onPageSelected and the button handlers; starts at
	 * page 0.
	 */
	private int curPosition = 0;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup group,
			Bundle bundle) {
		return inflater.inflate(R.layout.digital_main_list_layout, null);
	}
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		aty = getActivity();
		// Clearing first keeps the list at exactly two URLs when initWidget runs again for a new
		// view; without it the URLs would pile up.
		mList.clear();
		// Reset so setUserVisibleHint attaches an adapter to the newly bound pager.
		mHasLoadedOnce = false;
		mList.add("https://paper.example/daily/publish/Handler");
		mList.add("https://paper.example/evening/publish/Handler");

		if (!isVisible() && isVisibleToUser) {
			pagerAdapter = new DigitalNewsPagerAdapter(aty, mList,
					getChildFragmentManager());
			// Keeps up to five pages on each side of the current one alive instead of letting them
			// be destroyed.
			newsPager.setOffscreenPageLimit(5);
			newsPager.setAdapter(pagerAdapter);
			// 初始化fragment完毕，并将mHasLoadedOnce设置位true，下次将不再加载数据
			mHasLoadedOnce = true;
		}
		newsPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				curPosition = position;
				// The selected button gets white text on gray and the other black text on white;
				// positions other than 0 and 1 leave both buttons unchanged.
				if (position == 0) {
					bjrb_Btn.setTextColor(getResources()
							.getColor(R.color.white));
					bjrb_Btn.setBackgroundResource(R.drawable.round_button_left_gray);

					bjwb_Btn.setTextColor(getResources()
							.getColor(R.color.black));
					bjwb_Btn.setBackgroundResource(R.drawable.round_button_right_white);
				} else if (position == 1) {
					bjrb_Btn.setTextColor(getResources()
							.getColor(R.color.black));
					bjrb_Btn.setBackgroundResource(R.drawable.round_button_left_white);

					bjwb_Btn.setTextColor(getResources()
							.getColor(R.color.white));
					bjwb_Btn.setBackgroundResource(R.drawable.round_button_right_gray);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
		});

	}
	/**
	 * 如果是与ViewPager一起使用，调用的是setUserVisibleHint
	 * 
	 * @see android.support.v4.app.Fragment#setUserVisibleHint(boolean)
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.isVisibleToUser = isVisibleToUser;

		if (isVisible() && isVisibleToUser) {// fragment可见时进行加载，加入了!mHasLoadedOnce这个标志是为了只加载一次
			if (!mHasLoadedOnce) {
				pagerAdapter = new DigitalNewsPagerAdapter(aty, mList,
						getChildFragmentManager());
				newsPager.setOffscreenPageLimit(5);
				newsPager.setAdapter(pagerAdapter);
				// 初始化fragment完毕，并将mHasLoadedOnce设置位true，下次将不再加载数据
				mHasLoadedOnce = true;
			}
		}

		// The flag is stored before the parent call so initWidget can read it later.
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bjrb_Btn:
			// When page 1 is shown, this scrolls to page 0. Otherwise the first button is already
			// selected, so the adapter is rebuilt and the same page is selected again: pressing it
			// on page 0 reloads page 0.
			if (curPosition == 1) {
				curPosition = 0;
				newsPager.setCurrentItem(curPosition, true);
			} else {
				pagerAdapter = new DigitalNewsPagerAdapter(aty, mList,
						getChildFragmentManager());
				newsPager.setOffscreenPageLimit(5);
				newsPager.setAdapter(pagerAdapter);
				newsPager.setCurrentItem(curPosition, true);
			}
			break;
		case R.id.bjwb_Btn:
			// The same as the first button with the pages swapped: this scrolls from 0 to 1, or
			// reloads page 1.
			if (curPosition == 0) {
				curPosition = 1;
				newsPager.setCurrentItem(curPosition, true);
			} else {
				pagerAdapter = new DigitalNewsPagerAdapter(aty, mList,
						getChildFragmentManager());
				newsPager.setOffscreenPageLimit(5);
				newsPager.setAdapter(pagerAdapter);
				newsPager.setCurrentItem(curPosition, true);
			}
			break;
		default:
			break;
		}
	}
}
