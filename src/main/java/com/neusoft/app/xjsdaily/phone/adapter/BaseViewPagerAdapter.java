/*
 * Serves a caller-supplied list of fragments as the pages of a ViewPager, using the activity's
 * support fragment manager. Titles are always empty. Every page reports POSITION_NONE, so a data
 * change rebuilds all pages.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.fragment.BaseFragment;

public class BaseViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds the caller's list itself, so Clear empties that list for the caller too.
     */
    public List<BaseFragment> mFragments = new ArrayList<BaseFragment>();

    public BaseViewPagerAdapter(FragmentActivity fragmentActivity,
            List<BaseFragment> fragments) {
        super(fragmentActivity.getSupportFragmentManager());
        mFragments = fragments;
    }

    /**
     * After clearing, notifyDataSetChanged is still needed for the pager to drop its pages.
     */
    public void Clear() {
        mFragments.clear();
    }

    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    public int getCount() {
        return mFragments.size();
    }

    public CharSequence getPageTitle(int position) {
        return "";
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /**
     * Return {@link #POSITION_NONE}.
     */
    @Override
    public int getItemPosition(Object object) {
        // Treats every page as changed, so notifyDataSetChanged recreates them all instead of
        // keeping stale fragments.
        return POSITION_NONE;
    }
}
