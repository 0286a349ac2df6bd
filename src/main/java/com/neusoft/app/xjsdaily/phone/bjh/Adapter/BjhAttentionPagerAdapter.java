/*
 * Serves pre-built fragments as pager pages, with tab titles taken from a parallel name list.
 * Index i gives both the fragment and its title, and the page count comes from the fragment list,
 * so namelist needs at least as many entries as fragments.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhAttentionEntity;

import java.util.ArrayList;

public class BjhAttentionPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<String> namelist;
    private ArrayList<Fragment> fragments;
    private BjhAttentionEntity bjhAttentionEntity;

    public BjhAttentionPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public BjhAttentionPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> namelist) {
        super(fm);
        this.fragments = fragments;
        this.namelist = namelist;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return namelist.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
