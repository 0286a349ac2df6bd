/*
 * Supplies one ImagePagerFragment per image entry to a ViewPager, with a page count equal to the
 * list size. The list is held by reference, so changes to it count once the adapter is notified.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.neusoft.app.xjsdaily.phone.entity.ImageEntity;
import com.neusoft.app.xjsdaily.phone.fragments.ImagePagerFragment;

import java.util.List;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    private List<ImageEntity> mImageNewsList = null;
    private Context aty;

    public ImagePagerAdapter(Context aty, List<ImageEntity> listImg,
                             FragmentManager fm) {
        super(fm);
        this.aty = aty;
        this.mImageNewsList = listImg;
    }

    @Override
    public Fragment getItem(int position) {

        return ImagePagerFragment.newInstance(mImageNewsList.get(position));
    }

    @Override
    public int getCount() {
        return mImageNewsList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page fragment be rebuilt after notifyDataSetChanged, so list
        // changes show up.
        return POSITION_NONE;
    }


}
