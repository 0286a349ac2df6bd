/*
 * Supplies fragments for a ViewPager that repeats a fixed list of news entries and reports a very
 * large page count. getItem maps each page position back onto the list with modulo arithmetic
 * relative to mStartIndex. It passes gray on to the fragment only when a gray color was given.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.fragments.HotNewsPagerFragment;

import java.util.List;

public class HotNewsPagerAdapter extends FragmentStatePagerAdapter {

    private List<NewsXjsBaseEntity> mHotNewsList = null;
    private Context aty;

    /**
     * Position that maps to the first list entry; pages before it count backwards from the end of
     * the list.
     */
    private int mStartIndex = 0;

    public HotNewsPagerAdapter(Context aty, List<NewsXjsBaseEntity> mList,
                               FragmentManager fm) {
        super(fm);
        this.aty = aty;
        this.mHotNewsList = mList;
    }

    /**
     * -1 means no gray color was given, which selects the single-argument newInstance in getItem.
     */
    private int gray = -1;

    public HotNewsPagerAdapter(Context aty, List<NewsXjsBaseEntity> mList,
                               FragmentManager fm, int colorGray) {
        super(fm);

        gray = colorGray;
        this.aty = aty;
        this.mHotNewsList = mList;
    }

    @Override
    public Fragment getItem(int position) {
        // The list must not be empty, since its size is a modulo divisor. With three entries and
        // mStartIndex 0, position 7 gives 7 % 3 = 1, the second entry.
        if (gray == -1) {

            if (position >= mStartIndex)
                return HotNewsPagerFragment.newInstance(mHotNewsList.get((position - mStartIndex) % mHotNewsList.size()));
            else {
                // Below mStartIndex the distance is counted backwards. With mStartIndex 5,
                // position 3 and three entries, (5 - 3) % 3 = 2 gives index 3 - 2 = 1. A distance
                // that is a multiple of the size lands on index 0.
                if ((mStartIndex - position) % mHotNewsList.size() == 0)
                    return HotNewsPagerFragment.newInstance(mHotNewsList.get(0));
                else
                    return HotNewsPagerFragment.newInstance(mHotNewsList.get(mHotNewsList.size() - (mStartIndex - position) % mHotNewsList.size()));
            }
        } else {

            if (position >= mStartIndex)
                return HotNewsPagerFragment.newInstance(mHotNewsList.get((position - mStartIndex) % mHotNewsList.size()), gray);
            else {
                if ((mStartIndex - position) % mHotNewsList.size() == 0)
                    return HotNewsPagerFragment.newInstance(mHotNewsList.get(0), gray);
                else
                    return HotNewsPagerFragment.newInstance(mHotNewsList.get(mHotNewsList.size() - (mStartIndex - position) % mHotNewsList.size()), gray);
            }
        }
    }

    @Override
    public int getCount() {
        // The count is fixed and independent of the list size, so the pager keeps scrolling
        // through repeats of the list.
        return 100000;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every fragment when notifyDataSetChanged
        // is called.
        return POSITION_NONE;
    }


}
