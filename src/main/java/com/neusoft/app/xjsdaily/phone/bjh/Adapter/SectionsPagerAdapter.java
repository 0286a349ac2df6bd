/*
 * Serves three tabs to a ViewPager: suggestions, followed accounts and BjhJuZhenFragment. Tab
 * titles are read from string resources in TAB_TITLES order. Every position from 2 upward maps to
 * the third fragment, and getCount keeps positions within 0 to 2.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bjh.Fragment.BjhAttentionListFragment;
import com.neusoft.app.xjsdaily.phone.bjh.Fragment.BjhJuZhenFragment;
import com.neusoft.app.xjsdaily.phone.bjh.Fragment.BjhSuggestListFragment;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Index i titles the page that getItem returns for position i; the array's length must stay
     * equal to getCount.
     */
    private static final int[] TAB_TITLES = new int[]{R.string.tab_text_1, R.string.tab_text_2, R.string.tab_text_3};
    private final Context mContext;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // 碎片 推荐/关注/JuZhen
        if (position == 0) {
            return BjhSuggestListFragment.newInstance();
        }else if (position == 1){
            return BjhAttentionListFragment.newInstance();
        }else {
            return BjhJuZhenFragment.newInstance();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed on notifyDataSetChanged, so the ViewPager removes and
        // re-adds all pages instead of keeping them in place.
        return POSITION_NONE;
    }
}
