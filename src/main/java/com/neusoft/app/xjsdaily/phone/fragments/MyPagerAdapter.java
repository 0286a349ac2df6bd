/*
 * Feeds a ViewPager from two parallel lists: fragment i is shown under title i, and the page count
 * comes from the fragment list alone.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 视听页（视频、直播、悦听、拍客、美图）标签页适配器
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;
    /**
     * Must be at least as long as the fragment list, or getPageTitle throws
     * IndexOutOfBoundsException for the extra pages.
     */
    private List<String> mTitleList;

    public MyPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        this.mFragmentList = fragmentList;
        this.mTitleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position);
    }
}
