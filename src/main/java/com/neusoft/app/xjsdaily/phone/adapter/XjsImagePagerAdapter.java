/*
 * Supplies a view pager with one fragment per image attachment, and builds each page from the list
 * entry at its position. FragmentStatePagerAdapter keeps only the nearby pages alive and restores
 * the others from their saved state.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.neusoft.app.xjsdaily.phone.bean.ImagePageBean;
import com.neusoft.app.xjsdaily.phone.fragments.XjsImagePagerFragment;

import java.util.List;

public class XjsImagePagerAdapter extends FragmentStatePagerAdapter {
    private List<ImagePageBean.DataBean.ArticleBean.AttachmentBean> mImageNewsList = null;
    private Context context;

    /**
     * The list is kept by reference and is not copied, so later changes to it appear only after
     * notifyDataSetChanged.
     */
    public XjsImagePagerAdapter(Context context, List<ImagePageBean.DataBean.ArticleBean.AttachmentBean> mImageNewsList, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.mImageNewsList = mImageNewsList;
    }

    @Override
    public Fragment getItem(int i) {
        return XjsImagePagerFragment.newInstance(mImageNewsList.get(i));
    }

    @Override
    public int getCount() {
        return mImageNewsList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every page as changed on a data-set
        // change, so each page is rebuilt from the current list instead of being reused.
        return POSITION_NONE;
    }
}
