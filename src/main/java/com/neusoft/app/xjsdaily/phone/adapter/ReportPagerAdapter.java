/*
 * Serves a ViewPager one fragment per ColumnEntity and picks the fragment class from the column's
 * style. The page count is the list size, and every page is rebuilt when the data set changes.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.neusoft.app.xjsdaily.phone.entity.ColumnEntity;
import com.neusoft.app.xjsdaily.phone.fragments.ReportListFragment;
import com.neusoft.app.xjsdaily.phone.fragments.ReportUserFragment;

import java.util.List;

public class ReportPagerAdapter extends FragmentStatePagerAdapter {
    private Context aty;

    private List<ColumnEntity> mColumnList = null;

    public ReportPagerAdapter(Context aty, List<ColumnEntity> columnList, FragmentManager fm) {
        super(fm);

        this.aty = aty;

        this.mColumnList = columnList;
    }

    @Override
    public Fragment getItem(int paramInt) {

        int columnStyle = mColumnList.get(paramInt).getColumnStyle();

        // Style 1 builds a ReportListFragment and style 2 a ReportUserFragment, each from the same
        // column. Any other style value falls to the default branch.
        switch (columnStyle) {
        case 1:
            return ReportListFragment.newInstance(mColumnList.get(paramInt));
        case 2:
            return ReportUserFragment.newInstance(mColumnList.get(paramInt));
        default:
            // Styles other than 1 or 2 give no fragment, so the caller's list must hold only those
            // two styles.
            return null;
        }

    }

    @Override
    public int getCount() {

        return mColumnList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager to discard and recreate all pages on notifyDataSetChanged.
        return POSITION_NONE;
    }

}
