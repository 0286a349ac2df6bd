/*
 * Turns a list of subscribed columns into ViewPager pages, creating a ColumnPagerFragment for each
 * column on demand. Because every page reports POSITION_NONE, changing the list and calling
 * notifyDataSetChanged rebuilds the pages from the new order.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.neusoft.app.xjsdaily.phone.entity.SubscribeColumnEntity;
import com.neusoft.app.xjsdaily.phone.fragments.ColumnPagerFragment;

import java.util.List;

/**
 * <p>
 * Title: ColumnPagerAdapter
 * </p>
 * <p>
 * Description: 栏目页数据适配器
 * </p>
 */
public class ColumnPagerAdapter extends FragmentStatePagerAdapter {

    private List<SubscribeColumnEntity> mSubscribeColumnList = null;
    private Context aty;

    public ColumnPagerAdapter(Context aty,
            List<SubscribeColumnEntity> subscribeColumnList,
            FragmentManager fm) {
        super(fm);
        this.aty = aty;
        mSubscribeColumnList = subscribeColumnList;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager discard and recreate every page on each data change, so reordered or
        // removed columns do not keep old fragments.
        return POSITION_NONE;
    }

    /**
     * 显示当前栏目
     */
    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment each time the pager asks, from the column at that position. The
        // list must be non-null and cover the position.
        return ColumnPagerFragment.newInstance((mSubscribeColumnList.get(position)));
    }

    @Override
    public int getCount() {
        return mSubscribeColumnList.size();
    }

}
