/*
 * Turns each news column into its page fragment, choosing the fragment kind from the column's
 * fields. The state adapter destroys fragments that leave the window and saves their state.
 * POSITION_NONE forces every page to be rebuilt after notifyDataSetChanged, so a changed column
 * list recreates its pages.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.neusoft.app.xjsdaily.phone.entity.ColumnXjsEntity;
import com.neusoft.app.xjsdaily.phone.fragments.NewsXjsLocalPagerFragment;
import com.neusoft.app.xjsdaily.phone.fragments.NewsXjsPagerFragment;
import com.neusoft.app.xjsdaily.phone.fragments.NewsXjsPagerSearchFragment;
import com.neusoft.app.xjsdaily.phone.fragments.NewsXjsPagerSecondFragment;

import java.util.List;

/**
 * <p>
 * Title: NewsPagerAdapter
 * </p>
 * <p>
 * Description: 新闻栏目页数据适配器
 * </p>
 */
public class NewsPagerAdapter extends FragmentStatePagerAdapter {

    /** 自定义搜索栏目（NewsLogic 追加的栏目 id） */
    private static final String SEARCH_COLUMN_ID = "-1";
    /** 带二级菜单的栏目类型 */
    private static final String SECOND_MENU_TYPE = "3";

    private List<ColumnXjsEntity> mColumnList = null;
    private Context aty;

    public NewsPagerAdapter(Context aty, List<ColumnXjsEntity> columnList,
                            FragmentManager fm) {
        super(fm);
        this.aty = aty;
        mColumnList = columnList;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * 显示当前栏目
     */
    @Override
    public Fragment getItem(int position) {
        // The checks run in order, and a column takes the first rule it matches. The search id
        // "-1" wins over a region code, which wins over type "3". For example, id "5" with region
        // code "650100" and type "3" yields the local fragment, not the second-menu one. A
        // two-character region code such as "65" falls through to the type test.
        ColumnXjsEntity column = mColumnList.get(position);
        if (SEARCH_COLUMN_ID.equals(column.getColumnid())) {
            // 搜索栏目
            return NewsXjsPagerSearchFragment.newInstance(column, position);
        } else if (!TextUtils.isEmpty(column.getRegion_code())
                && column.getRegion_code().length() > 2) {
            // 本地栏目
            return NewsXjsLocalPagerFragment.newInstance(column, position);
        } else if (SECOND_MENU_TYPE.equals(column.getType())) {
            // 二级菜单栏目
            return NewsXjsPagerSecondFragment.newInstance(column, position);
        } else {
            return NewsXjsPagerFragment.newInstance(column, position);
        }
    }

    @Override
    public int getCount() {
        return mColumnList.size();
    }

}
