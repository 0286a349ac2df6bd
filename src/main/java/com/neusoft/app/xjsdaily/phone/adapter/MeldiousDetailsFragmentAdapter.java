/*
 * Serves a fixed list of fragments as tabs. FragmentPagerAdapter keeps the fragments it creates in
 * the manager, so getItem is asked for a page only when no fragment for it exists yet.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 悦听详情 / 拍客个人页 标签页适配器
 */
public class MeldiousDetailsFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public MeldiousDetailsFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
