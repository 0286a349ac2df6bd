/*
 * Supplies the pages of a fragment pager: page 0 is a DigitalFragment built from the first handler
 * URL, and every later page from the second, both with argument 0. The page count is the size of
 * the given list.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.neusoft.app.xjsdaily.phone.fragments.DigitalFragment;

import java.util.List;

public class DigitalNewsPagerAdapter extends FragmentStatePagerAdapter {

    private Context aty;
    private List<String> mList = null;


    public DigitalNewsPagerAdapter(Context aty, List<String> mList, FragmentManager fm) {
        super(fm);
        this.aty = aty;
        this.mList = mList;
    }

    /**
     * 根据position获得具体的fragment
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return DigitalFragment.newInstance("https://ie.daily.example/daily/publish/Handler", 0);
        } else {
            return DigitalFragment.newInstance("https://ie.daily.example/evening/publish/Handler",0);
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page each time notifyDataSetChanged
        // is called, instead of keeping the existing fragments.
        return POSITION_NONE;
    }
}
