package com.neusoft.app.xjsdaily.phone.utils;

/**
 * Description: viewPage作为容器，里面若是video界面的监听
 */

public interface OnViewPagerListener {

    /**
     * onInitComplete
     */
    void onInitComplete();

    /**
     * release
     * @param isNext
     * @param position current index
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * select
     * @param position
     * @param isBottom
     */
    void onPageSelected(int position, boolean isBottom);

}
