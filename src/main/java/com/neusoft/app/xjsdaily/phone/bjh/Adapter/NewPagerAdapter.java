/*
 * Serves two pages to a ViewPager: a suggestion list at position 0 and the followed list at every
 * other position. Each getItem call creates a new fragment through newInstance. Because saveState
 * returns null, no page state is stored. POSITION_NONE makes every page count as changed when the
 * adapter is notified, so pages are rebuilt rather than restored.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.neusoft.app.xjsdaily.phone.bjh.Fragment.BjhAttentionListFragment;
import com.neusoft.app.xjsdaily.phone.bjh.Fragment.BjhSuggestListFragment;

public class NewPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    public NewPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    public NewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // 平台界面碎片
        if (position == 0) {
            return BjhSuggestListFragment.newInstance();
        } else {
            return BjhAttentionListFragment.newInstance();

        }
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public int getCount() {
        // Fixed at two, so getItem only sees positions 0 and 1.
        return 2;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
