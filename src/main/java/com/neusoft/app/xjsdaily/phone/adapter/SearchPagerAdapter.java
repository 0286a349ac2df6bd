/*
 * Serves a ViewPager one SearchPagerFragment per tab name, all built from the single search
 * keyword given at construction. The tab count is the size of the name list, and pages are rebuilt
 * whenever the data set changes.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.fragments.SearchPagerFragment;

import java.util.List;

public class SearchPagerAdapter extends FragmentStatePagerAdapter {
    private Context aty;

    private String mKeyword;

    private List<String> mColumnNameList = null;

    public SearchPagerAdapter(Context aty, List<String> columnNameList, String keyword, FragmentManager fm) {
        super(fm);

        this.aty = aty;
        this.mColumnNameList = columnNameList;
        this.mKeyword = keyword;
    }

    @Override
    public Fragment getItem(int paramInt) {

        // Both branches build the same fragment from the keyword. A tab matching Constant.BJH_NAME
        // therefore gets the same page as any other tab.
        if (Constant.BJH_NAME.equals(mColumnNameList.get(paramInt))) {
            return SearchPagerFragment.newInstance(mKeyword);
        } else {
            return SearchPagerFragment.newInstance(mKeyword);
        }

    }

    @Override
    public int getCount() {

        return mColumnNameList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager recreate all pages on notifyDataSetChanged, for example
        // after a new keyword.
        return POSITION_NONE;
    }

}
