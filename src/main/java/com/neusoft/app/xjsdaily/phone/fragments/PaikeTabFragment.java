/*
 * Hosts three PaikewFragment pages, created with 1, 2 and 3, in a ViewPager with one text tab per
 * page. Index i is the same across textViews, fragmentList and the pager position. Swiping to a
 * page recolors the tabs so only the selected one is highlighted, and tapping a tab moves the
 * pager to its page. The pages are managed by the child fragment manager because they are nested
 * inside this fragment.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.fragments.seeing_fragment.PaikewFragment;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.fragment.BaseFragment;

public class PaikeTabFragment extends BaseFragment {
    private ViewPager    vp;                                                                //拍客界面的viewpager
    private PaikeTab     adapter;                                                             //拍客界面的viewpager适配器
    private List<Fragment> fragmentList;                                                    //viewpager装载拍客的fragemnt
    /**
     * Index order must match fragmentList: onPageSelected and onClick both map tab i to page i.
     */
    private TextView[]   textViews;                                                           //文字标签


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View view = inflater.inflate( R.layout.activity_paike_tab,container,false);
        initData(view);
        return view;
    }


    /**
     * An overload taking the root view, called directly from inflaterView; it is not the
     * framework's parameterless initData.
     */
    protected void initData(View view) {
        vp = (ViewPager) view.findViewById(R.id.vp);           //初始化viewpager

        textViews = new TextView[3];         //文字栏
        textViews[0] = (TextView) view.findViewById(R.id.paike_new_tv);
        textViews[1] = (TextView) view.findViewById(R.id.paike_hot_tv);
        textViews[2] = (TextView) view.findViewById(R.id.paike_activity_tv);

        fragmentList = new ArrayList<Fragment>();          //装载拍客的fragemnt

        // One fragment class serves all three tabs, told apart only by the number passed in.
        PaikewFragment fragment = PaikewFragment.getFragment(1);      //分别代表最新、热门、活动，为了少写几个fragment，这里直接传参加以区分
        PaikewFragment fragment1 = PaikewFragment.getFragment(2);
        PaikewFragment fragment2 = PaikewFragment.getFragment(3);

        fragmentList.add(fragment);
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);

        adapter = new PaikeTab(getChildFragmentManager(),fragmentList);             //初始化adapter（由于此fragment在fragment里面初始化且开启viewpager，此处必须要传入getChildFragmentManager()）

        vp.setAdapter(adapter);
        vp.setCurrentItem(0);
        // A limit of 5 is above the page count of 3, so once created, every page stays alive and
        // is not rebuilt when swiped away and back.
        vp.setOffscreenPageLimit(5);                               //此方法加载的页面在全部加载完毕，不进行二次加载
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Highlights the tab at the selected position and gives the other two the normal
                // colors.
                for (int i = 0; i < textViews.length; i++) {
                    if (i == position) {                                                      //当选种为选中标签
                        textViews[i].setTextColor(Color.parseColor("#FFFFFF"));
                        textViews[i].setBackgroundColor(Color.parseColor("#3366cc"));
                    } else {
                        textViews[i].setTextColor(Color.parseColor("#4d4d4d"));
                        textViews[i].setBackgroundColor(Color.parseColor("#f2f3f4"));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        for (TextView textView : textViews) {          //遍历
            // The fragment itself is the click listener, so tab taps arrive in onClick below.
            textView.setOnClickListener(this);
        }
    }




    @Override
    public void onClick(View v) {
        // Compares against the tab views themselves, so any other view passed here leaves the
        // pager where it is.
        super.onClick(v);
        if (v == textViews[0]) {                       //最新
            vp.setCurrentItem(0);
        } else if (v == textViews[1]) {                //热门
            vp.setCurrentItem(1);
        } else if (v == textViews[2]) {                //活动
            vp.setCurrentItem(2);
        }

    }

}
