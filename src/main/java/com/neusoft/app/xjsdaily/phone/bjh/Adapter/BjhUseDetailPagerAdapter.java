/*
 * Supplies the four tab pages of a user detail screen to a ViewPager. Each fragment in
 * fragmentList is paired with the title at the same index in namelist. The constructor that takes
 * a BjhUserDtosBean passes that bean to the pages that use it. The other constructor fills the
 * same four slots without passing any bean to the fragments it adds.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhUserDtosBean;
import com.neusoft.app.xjsdaily.phone.bjh.Fragment.BjhUserDtoElementFragment;
import com.neusoft.app.xjsdaily.phone.bjh.Fragment.BjhUserDtoIntroductionFragment;
import com.neusoft.app.xjsdaily.phone.bjh.Fragment.BjhUserDtoNewsListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 北京号用户详情界面 碎片适配
 * 头部是用户的详细信息，下方是TabLayout碎片界面，包括全部、文章、动态、简介
 */
public class BjhUseDetailPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Titles by position; their order must match the order in which fragments are added to
     * fragmentList.
     */
    private String[] namelist = {"全部","文章","动态","简介"};
    private BjhUserDtosBean bjhUserDtosBean;
    public BjhUseDetailPagerAdapter(FragmentManager fm) {
        super(fm);
        BjhUserDtoNewsListFragment  bjhUserdtoallfragment = new BjhUserDtoNewsListFragment();
        bjhUserdtoallfragment.setData(bjhUserDtosBean);
        fragmentList.add(new BjhUserDtoNewsListFragment());//全部
        fragmentList.add(new BjhUserDtoNewsListFragment());//文章
        fragmentList.add(new BjhUserDtoElementFragment());//动态
        fragmentList.add(new BjhUserDtoIntroductionFragment());//简介

    }


    /**
     * Both news-list pages and the introduction page receive the bean through setData; the element
     * page gets no data here.
     */
    public BjhUseDetailPagerAdapter(FragmentManager fm, BjhUserDtosBean bjhUserDtosBean) {
        super(fm);
        this.bjhUserDtosBean = bjhUserDtosBean;
        BjhUserDtoNewsListFragment  bjhUserdtoallfragment = new BjhUserDtoNewsListFragment();
        bjhUserdtoallfragment.setData(bjhUserDtosBean);
        fragmentList.add(bjhUserdtoallfragment);//全部
        BjhUserDtoNewsListFragment  bjhUserdtoallfragment1 = new BjhUserDtoNewsListFragment();
        bjhUserdtoallfragment1.setData(bjhUserDtosBean);
        fragmentList.add(bjhUserdtoallfragment1);//文章
        fragmentList.add(new BjhUserDtoElementFragment());//动态
        BjhUserDtoIntroductionFragment bjhUserDtoIntroductionFragment = new BjhUserDtoIntroductionFragment();
        bjhUserDtoIntroductionFragment.setData(bjhUserDtosBean);
        fragmentList.add(bjhUserDtoIntroductionFragment);//简介

    }

    /**
     * Returns the instance built in the constructor rather than a new one, so the page shows
     * whatever data was set there.
     */
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return namelist[position];
    }

    /**
     * Fixed at four, the size of both fragmentList and namelist; a larger count would index past
     * them.
     */
    @Override
    public int getCount() {
        return 4;
    }
}
