/*
 * Pages through a fixed list of ready-made views. Each page is added to the container when needed
 * and removed when the pager drops it, and the view itself serves as the page key.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * <p>
 * Title: DigitalPagerAdapter
 * </p>
 * <p>
 * Description: 视图翻页适配器（数字报、直播详情）
 * </p>
 */
public class DigitalPagerAdapter extends PagerAdapter {

    private List<View> mViews = null;

    public DigitalPagerAdapter(List<View> views) {
        this.mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view still attached to an earlier parent is detached first, because adding a view that
        // already has a parent throws IllegalStateException.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so edits to the
     * view list show up.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
