/*
 * Hosts two ListeningFragment pages (arguments 0 and 1) in a ViewPager under a two-tab header.
 * Swiping and tapping keep the header and the pager in step: onPageSelected recolors the tabs for
 * the new page, and onClick recolors them and moves the pager. The selected tab shows white text
 * on blue and the other shows grey text on light grey.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.fragments.seeing_fragment.ListeningFragment;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.fragment.BaseFragment;

public class ListeningTabFragment extends BaseFragment {
	/**
	 * Each index matches a pager page: 0 is the first tab and 1 the second.
	 */
	private TextView textViews[];//头部Bar显示的内容
	private ViewPager vp;
	private List<Fragment> fragmentList;
	private MyPagerAdapter1 adapter;
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view = inflater.inflate(R.layout.activity_listening_tab, container, false);
		// Views are found here during inflation, because initData looks them up in the newly
		// inflated layout.
		initData(view);
		return view;
	}


	protected void initData(View view){
		vp=(ViewPager)view.findViewById(R.id.vp);
		textViews=new TextView[2];
		textViews[0]=(TextView)view.findViewById(R.id.listening_new_tv);
		textViews[1]=(TextView)view.findViewById(R.id.listening_all_tv);

		fragmentList= new ArrayList<Fragment>();
		fragmentList.add(ListeningFragment.getFragment(0));
		fragmentList.add(ListeningFragment.getFragment(1));

		/**
		 * 必须用getChildFragmentManager()
		 */
		adapter=new MyPagerAdapter1(getChildFragmentManager(),fragmentList);
		vp.setAdapter(adapter);
		vp.setCurrentItem(0);
		// Keeps one page on each side alive, so with two pages both stay created while switching.
		vp.setOffscreenPageLimit(1);
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Highlights only the tab whose index equals the selected page and resets the
				// other.
				for(int i=0;i<textViews.length;i++){
					if(i==arg0){
						textViews[i].setTextColor(Color.parseColor("#FFFFFF"));
						textViews[i].setBackgroundColor(Color.parseColor("#3366cc"));
					}else{
						textViews[i].setTextColor(Color.parseColor("#4d4d4d"));
						textViews[i].setBackgroundColor(Color.parseColor("#f2f3f4"));
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});

		//设置点击事件，与viewpage联动
		for(TextView tv:textViews){
			// The fragment itself receives these taps in onClick below.
			tv.setOnClickListener(this);
		}
	}



	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Views are matched by reference. When the page actually changes, setCurrentItem also
		// fires onPageSelected, which applies the same colors again.
		if(v == textViews[0]){
			textViews[0].setTextColor(Color.parseColor("#FFFFFF"));
			textViews[0].setBackgroundColor(Color.parseColor("#3366cc"));

			textViews[1].setTextColor(Color.parseColor("#4d4d4d"));
			textViews[1].setBackgroundColor(Color.parseColor("#f2f3f4"));
			vp.setCurrentItem(0);
		}else if(v==textViews[1]){
			textViews[1].setTextColor(Color.parseColor("#FFFFFF"));
			textViews[1].setBackgroundColor(Color.parseColor("#3366cc"));

			textViews[0].setTextColor(Color.parseColor("#4d4d4d"));
			textViews[0].setBackgroundColor(Color.parseColor("#f2f3f4"));
			vp.setCurrentItem(1);
		}
	}
}
