/*
 * Supplies a ViewPager with one fragment per image of a photo set, in list order and with no
 * wrap-around. The list passed in is kept by reference, so getItem and getCount both read its
 * current contents.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhImageEntity;
import com.neusoft.app.xjsdaily.phone.bjh.Fragment.BjhImagePagerFragment;

import java.util.List;

/**
 * 北京号图集翻页适配器
 */
public class BjhImagePagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    private List<BjhImageEntity> mImageList;

    public BjhImagePagerAdapter(FragmentManager fm, Context context, List<BjhImageEntity> imageList) {
        super(fm);
        mContext = context;
        mImageList = imageList;
    }

    @Override
    public Fragment getItem(int position) {
        return BjhImagePagerFragment.newInstance(mImageList.get(position));
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so getItem is never asked for a position.
        return mImageList == null ? 0 : mImageList.size();
    }
}
