/*
 * Builds a row of tabs, each backed by a list fragment, from a per-user list fetched over HTTP.
 * onCreateView first looks up the TabLayout and ViewPager in initview, then initdate resolves a
 * user id and starts the request; that order matters because the response callback writes into
 * both views. On success each returned entry yields one tab title and one
 * BjhAddAttentionListFragment, which BjhAttentionPagerAdapter serves through the child fragment
 * manager.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bjh.Adapter.BjhAttentionPagerAdapter;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhAttentionDate;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhAttentionEntity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.kymjs.aframe.utils.StringUtils;

public class BjhJuZhenFragment extends Fragment {

    private ViewPager view_pager;

    private ArrayList<Fragment> fragments;


    private String userid;
    private TabLayout tabs;

    private String username;
    ArrayList<String> namelist;

    private BjhAttentionPagerAdapter pagerAdapter;

    private String url;

    public static BjhJuZhenFragment newInstance() {
        BjhJuZhenFragment fragment = new BjhJuZhenFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bjh_ju_zhen, container, false);
        initview(view);
        initdate();
        return view;
    }

    private void initdate() {
        // A logged-in user supplies its uuid and account; otherwise the device's ANDROID_ID is
        // used as the id and a fixed anonymous name as the user name.
        if(UserLogic.isLogin(getActivity())){
            User user=UserLogic.getLoginUserInfo(getActivity());
            userid=user.getUuid();
            username=user.getAccount();
        }else {

            userid = Settings.System.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            username="匿名用户";
        }
        url = "https://portal-api.example/api/bjhField/list/{userId}";
        // The id goes into the path as given; String.replace throws NullPointerException if userid
        // is null.
        url = url.replace("{userId}", userid);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The callback can arrive after the fragment is detached, when
                        // getActivity() returns null and the toast could not be shown.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // An empty body or a missing data list ends the callback with no tabs and
                        // no message.
                        if (!StringUtils.isEmpty(response)) {
                            fragments=new ArrayList<Fragment>();
                            BjhAttentionDate bja=gson.fromJson(response,BjhAttentionDate.class);
                            ArrayList<BjhAttentionEntity> bjhdelist=(ArrayList<BjhAttentionEntity>)bja.getData();
                            if (bjhdelist == null) {
                                return;
                            }
                            namelist=new ArrayList<String>();

                            // Names, tabs and fragments are appended in the same pass, so index i
                            // of namelist and fragments refers to the same entry; for three
                            // entries the pager gets three pages.
                            for (int i = 0; i < bjhdelist.size(); i++) {
                                namelist.add(bjhdelist.get(i).getName());
                                tabs.addTab(tabs.newTab().setText(bjhdelist.get(i).getName()));
                                BjhAddAttentionListFragment fragment=new BjhAddAttentionListFragment();
                                fragment.setDate(bjhdelist.get(i));
                                fragments.add(fragment);
                            }
                            // getChildFragmentManager needs the fragment to be attached, so a
                            // detached fragment stops here before the adapter is built.
                            if (!isAdded()) {
                                return;
                            }
                            pagerAdapter=new BjhAttentionPagerAdapter(getChildFragmentManager(),fragments,namelist);
                            view_pager.setAdapter(pagerAdapter);
                            // setupWithViewPager repopulates the tab row from the adapter's pages,
                            // replacing the tabs added in the loop above.
                            tabs.setupWithViewPager(view_pager);                //将TabLayout和ViewPager关联起来
                        }
                    }
                });
    }

    private void initview(View view) {

        tabs = (TabLayout) view.findViewById(R.id.tabs);
        view_pager = (ViewPager) view.findViewById(R.id.view_pager);
        // 设置选中标签指示条的颜色
        tabs.setSelectedTabIndicatorColor(Color.RED);
    }

}
