/*
 * Feeds a ViewPager with banner pages that wrap around. A large fixed page count is mapped onto a
 * short banner list with modulo, so paging forward keeps cycling through the same entries.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.neusoft.app.xjsdaily.phone.bjh.Entity.BJHNewsEntity;
import com.neusoft.app.xjsdaily.phone.bjh.Fragment.BjhHomeBannerPagerFragment;

import java.util.List;

/**
 * 北京号首页 banner 轮播适配器（定时翻到下一页，循环显示）
 */
public class BjhHomeViewpagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    private List<BJHNewsEntity> mBannerList;

    public BjhHomeViewpagerAdapter(FragmentManager fm, Context context, List<BJHNewsEntity> bannerList) {
        super(fm);
        mContext = context;
        mBannerList = bannerList;
    }

    @Override
    public Fragment getItem(int position) {
        // Modulo maps any of the many virtual positions onto a real entry: with 3 banners,
        // position 7 shows entry 1. getCount returns 0 for a null or empty list, so this line is
        // not reached without data.
        return BjhHomeBannerPagerFragment.newInstance(mBannerList.get(position % mBannerList.size()));
    }

    @Override
    public int getCount() {
        if (mBannerList == null || mBannerList.size() == 0) {
            return 0;
        }
        return 100000;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page fragment, so a replaced
        // banner list shows up.
        return POSITION_NONE;
    }
}
