/*
 * Feeds a ViewPager from a single fragment list with no titles, so page titles fall back to the
 * FragmentPagerAdapter default.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 悦听页（最新、全部）viewpager 适配器
 */
public class MyPagerAdapter1 extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;

    public MyPagerAdapter1(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        // The list is kept as given, and the pager sees changes to it only after
        // notifyDataSetChanged.
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
