/*
 * Serves a ViewPager one PublishPagerFragment per ColumnEntity. Each page is built on demand from
 * its list position, and the page count is the list size.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.neusoft.app.xjsdaily.phone.entity.ColumnEntity;
import com.neusoft.app.xjsdaily.phone.fragments.PublishPagerFragment;

import java.util.List;

public class PublishPagerAdapter extends FragmentStatePagerAdapter {
    private Context aty;

    private List<ColumnEntity> mColumnList = null;

    public PublishPagerAdapter(Context aty, List<ColumnEntity> columnList, FragmentManager fm) {
        super(fm);

        this.aty = aty;

        // The caller's list is kept by reference, so later changes to it show up here after
        // notifyDataSetChanged is called.
        this.mColumnList = columnList;
    }

    @Override
    public Fragment getItem(int paramInt) {

        return PublishPagerFragment.newInstance(mColumnList.get(paramInt));
    }

    @Override
    public int getCount() {

        return mColumnList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page on each
        // notifyDataSetChanged, so changed columns are shown again.
        return POSITION_NONE;
    }

}
