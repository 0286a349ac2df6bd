/*
 * Shows a news column's second-level menu as a horizontal strip and swaps the matching child
 * content fragment into a container when a menu item is picked. Loading is lazy: the first time
 * the fragment becomes visible to the user, it reads the column from its arguments and requests
 * the menu over HTTP. The response fills the menu list and a child-fragment list index for index,
 * then selects the first entry. initWidget creates the adapter and both lists, so it must run
 * before a response arrives. A tap on the failure view retries the request, and resume and pause
 * report page start and end once a column is set.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.ColumnLevel2Adapter;
import com.neusoft.app.xjsdaily.phone.entity.ColumnSecondEntity;
import com.neusoft.app.xjsdaily.phone.entity.ColumnXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.calbedor.ta.TAController;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.HorizontalListView;

/**
 * Implements ViewFactory so makeView can supply the image views a ViewSwitcher swaps between.
 */
public class NewsXjsPagerSecondFragment extends BaseFragment implements
        ViewSwitcher.ViewFactory {

    @BindView(click = false, id = R.id.linearLayout_parent)
    private RelativeLayout linearLayout_parent;

    @BindView(id = R.id.column_level2_scroll)
    private HorizontalListView column_level2_scroll;

    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadingLayout;

    /**
     * click = true routes taps on the failure view to widgetClick, which retries the request.
     */
    @BindView(click = true, id = R.id.load_fail)
    private RelativeLayout loadFail;

    // 当前栏目
    private ColumnXjsEntity mCurrentColumn;

    private Activity aty;
    /**
     * Menu items, kept parallel to fragmentList: entry i of one belongs to entry i of the other,
     * because onResponse appends to both in the same loop.
     */
    List<ColumnSecondEntity.DataBean.SecondMenuBean> cloumn2List;
    private ColumnLevel2Adapter column2Adapter;
    List<BaseFragment> fragmentList;
    private BroadcastReceiver nightSuccessReceiver;
    private static String TAG = NewsXjsPagerSecondFragment.class.getName();
    /**
     * Set only after a request has started, so later visibility changes do not request again; the
     * retry path in widgetClick ignores it.
     */
    private boolean mHasLoadedOnce = false;// 是否已经加载过了
    private boolean isVisibleToUser = false;// 是否对用户可见
    private int mStartIndex = 0;

    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_page_xjs_second_layout, null);
    }

    /**
     * The column is stored under "column" and the location under "position"; setUserVisibleHint
     * reads both, and onResponse passes the position on to every child fragment.
     */
    public static NewsXjsPagerSecondFragment newInstance(ColumnXjsEntity column,
                                                         int location) {
        NewsXjsPagerSecondFragment fragment = new NewsXjsPagerSecondFragment();
        Bundle args = new Bundle();
        args.putSerializable("column", column);
        args.putInt("position", location);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        aty = getActivity();
        cloumn2List = new ArrayList<>();
        fragmentList = new ArrayList<>();
        column2Adapter = new ColumnLevel2Adapter(aty,
                cloumn2List);
        column_level2_scroll.setAdapter(column2Adapter);
        this.column_level2_scroll.setDividerWidth(50);
        column_level2_scroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps a single selection: with three items and position 1, the flags become
                // false, true, false.
                for (int i = 0; i < cloumn2List.size(); i++) {
                    cloumn2List.get(i).setChecked(i==position?true:false);
                }
                column2Adapter.notifyDataSetChanged();
                // 替换子栏目页面
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.container, fragmentList.get(position)).commit();
                // Flags the newly shown child as visible so it can start its own loading.
                fragmentList.get(position).setUserVisibleHint(true);
            }
        });
    }

    /**
     * Requests the menu for mCurrentColumn's column id, so mCurrentColumn must already be set;
     * results arrive through the callback below.
     */
    private void getColumnSecondList() {
        OkHttpUtils
                .get()
                .url("https://api.daily-news.example/v3/api/getSecondMenu")
                .addParams("column_id", mCurrentColumn.getColumnid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingLayout.setVisibility(View.GONE);
                        loadFail.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The callback can run after the fragment is detached; the steps below use
                        // the arguments and the child fragment manager, which need an attached
                        // fragment.
                        if (!isAdded()) {
                            return;
                        }
                        loadingLayout.setVisibility(View.GONE);
                        loadFail.setVisibility(View.GONE);
                        ColumnSecondEntity result = JsonTools.gsonToObject(response, ColumnSecondEntity.class);
                        // Only code 200 is handled; any other code leaves both lists empty, with
                        // loading hidden and no failure view shown.
                        if (result.getCode() == 200){//成功
                            for (int i = 0; i < result.getData().getSecondMenu().size(); i++) {
                                ColumnSecondEntity.DataBean.SecondMenuBean secondMenuItem = result.getData().getSecondMenu().get(i);
                                SecondContentFragment secondContentFragment = SecondContentFragment.newInstance(secondMenuItem, getArguments().getInt("position"));
                                cloumn2List.add(secondMenuItem);
                                fragmentList.add(secondContentFragment);
                            }

                            // An empty menu selects nothing and leaves the container as it is.
                            if (!fragmentList.isEmpty()){
                                cloumn2List.get(0).setChecked(true);
                                column2Adapter.notifyDataSetChanged();
                                // 替换子栏目页面
                                getChildFragmentManager().beginTransaction()
                                        .replace(R.id.container, fragmentList.get(0)).commitAllowingStateLoss();
                                fragmentList.get(0).setUserVisibleHint(true);
                            }
                        }

                    }
                });
    }

    // 对用户可见且尚未加载过时加载二级栏目
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        // The shared location is updated on every call, visible or not.
        NewsFragment.location = getArguments().getInt("position");
        // isVisible() is false until the view is added and shown, so a hint delivered before that
        // does not load; the flag is set only when a column was found, so a missing column allows
        // a later attempt.
        if (isVisible() && isVisibleToUser && !mHasLoadedOnce) {
            mCurrentColumn = (ColumnXjsEntity) getArguments().getSerializable(
                    "column");
            if (mCurrentColumn != null) {
                getColumnSecondList();
                mHasLoadedOnce = true;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mCurrentColumn is set only when loading starts, so page tracking begins only after the
        // column was first shown to the user.
        if (mCurrentColumn != null) {
            TAController.getRecorder().onPageStart(
                    this.getClass().getSimpleName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCurrentColumn != null) {
            // Attributes sent with the page-end event: a fixed name and type plus the column's id
            // and title.
            Map<String, Object> variables = new HashMap<String, Object>();
            variables.put("se_name", "带二级栏目的一级栏目栏目");
            variables.put("se_objectType", "C90");//对象类型
            variables.put("se_classID",
                    mCurrentColumn.getId());
            variables.put("se_classShortName",
                    mCurrentColumn.getTitle());
            // User fields are added only when the login info lookup returns non-null.
            UserInfoXjsEntity entity = UserLogic.getXjsLoginUserInfo(getContext());
            if (entity != null){
                variables.put("x_userid",entity.getUserId());
                variables.put("x_username",entity.getNickName());
            }

            TAController.getRecorder().onPageEnd(
                    this.getClass().getSimpleName(), variables);
        }
    }

    /**
     * 监听Activity的回调
     */
    @Override
    public void onActivityResult(int request, int result, Intent data) {
        // Only delegates to the base class.
        super.onActivityResult(request, result, data);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // 出错画面
            case R.id.load_fail:
                // Retry: show loading again, hide the failure view, and repeat the request for the
                // same column.
                loadingLayout.setVisibility(View.VISIBLE);
                loadFail.setVisibility(View.GONE);
                getColumnSecondList();
                break;
            default:
                break;
        }
    }

    /*
     * 背景图片imageview修饰
     */
    @Override
    public View makeView() {
        // Black background, center-crop scaling and full size in both directions, so each image
        // fills the switcher.
        ImageView i = new ImageView(aty);
        i.setBackgroundColor(Color.BLACK);
        i.setScaleType(ImageView.ScaleType.CENTER_CROP);
        i.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        return i;
    }
}
