/*
 * Shows two DigitalListView pages, "bjrb" and "bjwb", in a ViewPager, with two toggle buttons
 * above it, and builds the pages only once the fragment both has its view and is marked visible to
 * the user. The pages can be built in two places. initWidget builds them when the visible hint
 * came before the view existed. setUserVisibleHint builds them when the hint comes while the
 * fragment is already shown, and mHasLoadedOnce stops it from building them a second time. Swipes
 * and button taps share curPosition, so the button colours follow whichever page is selected.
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
import com.neusoft.app.xjsdaily.phone.adapter.DigitalPagerAdapter;
import com.neusoft.app.xjsdaily.phone.view.DigitalListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 *
 * 数字版列表Fragment
 *
 */
public class DigitalListFragment extends BaseFragment{
	// 日志标签
	private static String TAG = DigitalListFragment.class.getName();
	
	private Activity aty;
	@BindView(id=R.id.news_pager)
	private ViewPager newsPager;
	@BindView(id=R.id.bjrb_Btn,click = true)
	private Button bjrb_Btn;
	@BindView(id=R.id.bjwb_Btn,click = true)
	private Button bjwb_Btn;
	//fragment加载标志
	private boolean mHasLoadedOnce = false;
	// 为了区分是否需要加载布局
	private boolean isVisibleToUser = false;
	// 信息列表
	private List<View> mViews = new ArrayList<>();
	// 列表View
	private DigitalListView mDigitalListView1;
    private DigitalListView mDigitalListView2;
	// 列表Adapter
	private DigitalPagerAdapter pagerAdapter;
    private int curPosition = 0;

	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
								Bundle arg2) {
		return arg0.inflate(R.layout.digital_main_list_layout, null);
	}
	
	@Override
	protected void initWidget(View arg0) {
		super.initWidget(arg0);
		aty = getActivity();
		// Clears the list and the flag so a recreated view does not keep page views from an
		// earlier one.
		mViews.clear();
		mHasLoadedOnce = false;
		// Handles the case where setUserVisibleHint(true) ran before the view existed and could
		// not build the pages because the fragment was not yet visible.
		if(!isVisible() && isVisibleToUser){
            mDigitalListView1 = new DigitalListView(aty,"bjrb");
            mDigitalListView2 = new DigitalListView(aty,"bjwb");
            mViews.add(mDigitalListView1);
            mViews.add(mDigitalListView2);
            pagerAdapter = new DigitalPagerAdapter(mViews);
            // With only two pages, any limit of 1 or more keeps both pages attached, so switching
            // pages never destroys a list.
            newsPager.setOffscreenPageLimit(5);
            newsPager.setAdapter(pagerAdapter);
			mHasLoadedOnce = true;
		}
        // The listener is added on every initWidget call, whether or not the pages were built on
        // this pass.
        newsPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Remembers the selected page so widgetClick can tell whether a tap means a change
                // of page.
                curPosition = position;
                // Page 0 gives the left (bjrb) button a gray background with white text and the
                // right button white with black text; page 1 swaps the two.
                if(position == 0){
                    bjrb_Btn.setTextColor(getResources().getColor(R.color.white));
                    bjrb_Btn.setBackgroundResource(R.drawable.round_button_left_gray);
                    bjwb_Btn.setTextColor(getResources().getColor(R.color.black));
                    bjwb_Btn.setBackgroundResource(R.drawable.round_button_right_white);
                }else if(position == 1){
                    bjrb_Btn.setTextColor(getResources().getColor(R.color.black));
                    bjrb_Btn.setBackgroundResource(R.drawable.round_button_left_white);
                    bjwb_Btn.setTextColor(getResources().getColor(R.color.white));
                    bjwb_Btn.setBackgroundResource(R.drawable.round_button_right_gray);
                }
            }
        });
	}

	/**
	 * 首次对用户可见时创建并加载列表
	 * @see android.support.v4.app.Fragment#setUserVisibleHint(boolean)
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.isVisibleToUser = isVisibleToUser;
		// isVisible() ensures the view and aty exist, since both are set up by initWidget. Without
		// !mHasLoadedOnce, a second true hint would append two more views, leaving four entries in
		// mViews.
		if(isVisible() && isVisibleToUser && !mHasLoadedOnce){
            mDigitalListView1 = new DigitalListView(aty,"bjrb");
            mDigitalListView2 = new DigitalListView(aty,"bjwb");
            mViews.add(mDigitalListView1);
            mViews.add(mDigitalListView2);
            pagerAdapter = new DigitalPagerAdapter(mViews);
            newsPager.setOffscreenPageLimit(5);
            newsPager.setAdapter(pagerAdapter);
			mHasLoadedOnce = true;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bjrb_Btn:
                // Moves the pager only when the other page is showing, so tapping the button of
                // the current page does nothing. setCurrentItem then fires onPageSelected, which
                // recolours the buttons.
                if(curPosition == 1){
                    curPosition = 0;
                    newsPager.setCurrentItem(curPosition,true);
                }
                break;
            case R.id.bjwb_Btn:
                if(curPosition == 0){
                    curPosition = 1;
                    newsPager.setCurrentItem(curPosition,true);
                }
                break;
            default:
                break;
        }
    }
}
