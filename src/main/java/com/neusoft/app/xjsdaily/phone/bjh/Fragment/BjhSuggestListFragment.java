/*
 * Shows a paged list of news entries in a RecyclerView wrapped in a SmartRefreshLayout. When the
 * view is created, it picks an identifier: the logged-in user's uuid, or the device's ANDROID_ID
 * otherwise. It then loads the first page and wires pull-down to reload and pull-up to fetch the
 * next page. The first page replaces the list and adapter and hands any recommended items to the
 * parent fragment. Later pages are appended to that same list, using the last story id and page
 * size from the previous page as a cursor. Tapping an item opens an image, video or web screen
 * depending on its content type.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.BJHImagePagerActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.BJHVideoPlayActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.BjhWebViewActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Adapter.BjhSuggestListAdapter;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BJHNewsEntity;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhDate;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.kymjs.aframe.utils.StringUtils;

public class BjhSuggestListFragment extends Fragment {

    private RecyclerView recycler;
    private SwipeRefreshLayout refreshlayout;
    private static final String ARG_SECTION_NUMBER = "section_number";
    private BjhSuggestListAdapter adapter;
    private View view;
    /**
     * Shared by the first-page load, the paging appends and the click handler; adapter positions
     * index straight into this list.
     */
    private List<BJHNewsEntity> entityList;
    private Context aty;
    /**
     * Paging cursor taken from the last item of the most recent non-empty page; it stays null
     * until such a page arrives, and requestMoredata does nothing while it is null.
     */
    private String lastStoryId;
    /**
     * Size of the latest page as text, sent back as the lc segment of the next request.
     */
    private String lastCount;
    /**
     * Last path segment of every request, so it must be set in onCreateView before the first
     * initdata call.
     */
    private String uuid;
    private String count;
    private SmartRefreshLayout smartrefresh;

    public BjhSuggestListFragment() {
    }


    /**
     * Attaches an empty arguments bundle, so getArguments() is non-null in onCreate.
     */
    public static BjhSuggestListFragment newInstance() {
        BjhSuggestListFragment fragment = new BjhSuggestListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getInt(ARG_SECTION_NUMBER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_placeholder, container, false);
        // Kept as a field because the network callbacks and the click handler use it after this
        // method returns.
        aty=getActivity();
        if (UserLogic.isLogin(aty)) {
            uuid = UserLogic.getLoginUserInfo(aty).getUuid();
        } else {
            uuid = Settings.System.getString(aty.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        recycler= (RecyclerView) view.findViewById(R.id.recycler);
        smartrefresh=(SmartRefreshLayout)view.findViewById(R.id.smartrefresh);
        smartrefresh.setEnableLoadMore(true);
        smartrefresh.setEnableRefresh(true);
        // The request is asynchronous, so its callback runs after the listeners below are attached
        // and the view is returned.
        initdata();
        //下拉刷新
        smartrefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initdata();
            }
        });
        //加载更多
        smartrefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                requestMoredata();
            }
        });
        return  view;
    }
    /**
     * Loads the first page with the literal cursor "blank" and lc 10; for a uid of abc the tail of
     * the URL becomes /c/10/ls/blank/lc/10/abc.json.
     */
    private void initdata() {
        String path = "https://ie.bjd.com.cn/rest/site/api/{channelId}/bjhStory/{columnId}/1/list/c/{count}/ls/{lastStoryId}/lc/{lastCount}/{uid}.json"
                .replace("{channelId}", "bjrbbeijinghao")
                .replace("{columnId}", "bjh")
                .replace("{count}", "10")
                .replace("{lastStoryId}", "blank")
                .replace("{lastCount}", "10")
                .replace("{uid}", uuid);
        OkHttpUtils.get()//
                .url(path)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Stops the pull-down spinner on failure; the list shown before is left
                        // unchanged.
                        smartrefresh.finishRefresh();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Called before parsing so the spinner stops even when the body is empty.
                        smartrefresh.finishRefresh();
                        Gson gson = new Gson();
                        if (!StringUtils.isEmpty(response)) {
                            BjhDate bjhDate = gson.fromJson(response, BjhDate.class);
                            // The list is later grown in place by requestMoredata, so it must be
                            // mutable; Gson fills List fields with an ArrayList.
                            entityList = (ArrayList<BJHNewsEntity>) bjhDate.getData().getBjhList();
                            List<BJHNewsEntity> bjhRecommendsList = bjhDate.getData().getBjhRecommends();
                            // The cast requires this fragment to be nested inside a
                            // BjhHomeFragment, which shows the recommended items.
                            BjhHomeFragment parentFragment = (BjhHomeFragment) getParentFragment();
                            if (bjhRecommendsList.size() > 0) {
                                parentFragment.setBinnar(bjhRecommendsList);
                            }
                            // Set even for an empty page, e.g. "0"; lastStoryId is only replaced
                            // when the page has items, so it keeps its earlier value otherwise.
                            lastCount = String.valueOf(entityList.size());
                            if (entityList.size() > 0) {
                                lastStoryId = entityList.get(entityList.size() - 1).getLastStoryId();
                            }
                            // A new adapter is built on every reload, so the appends in
                            // requestMoredata notify whichever adapter was created last.
                            adapter = new BjhSuggestListAdapter(entityList, aty);
                            recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                            recycler.setAdapter(adapter);
                            adapter.setOnitemclickerListener(new BjhSuggestListAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // Position comes from the adapter built over entityList, so it
                                    // also covers items appended by paging.
                                    BJHNewsEntity bjhNewsEntity = entityList.get(position);
                                    int contentType = bjhNewsEntity.getContentType();
                                    Intent intent = new Intent();

                                    // Type 2 opens the image pager and type 9 opens the video
                                    // player; any other type falls back to the web view.
                                    if (contentType == 2) {//图集
                                        intent = new Intent(aty, BJHImagePagerActivity.class);
                                    } else if (contentType == 9) {//视频
                                        intent = new Intent(aty, BJHVideoPlayActivity.class);
                                    } else {
                                        intent = new Intent(aty, BjhWebViewActivity.class);
                                    }
                                    Bundle bundle = new Bundle();
                                    // The target activity reads the entity under the key
                                    // "ServiceEntity", so the entity must be Serializable.
                                    bundle.putSerializable("ServiceEntity", bjhNewsEntity);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                });
    }

    public void requestMoredata() {
        // Without a cursor there is no next page to request, so the load-more spinner is simply
        // stopped.
        if (lastStoryId == null) {
            smartrefresh.finishLoadMore();
            return;
        }
        // Asks for the page after the previous one; if that page held 10 items ending in story id
        // X, the path contains ls/X/lc/10.
        String path = "https://ie.bjd.com.cn/rest/site/api/{channelId}/bjhStory/{columnId}/1/list/c/{count}/ls/{lastStoryId}/lc/{lastCount}/{uid}.json"
                .replace("{channelId}", "bjrbbeijinghao")
                .replace("{columnId}", "bjh")
                .replace("{count}", "10")
                .replace("{lastStoryId}", lastStoryId)
                .replace("{lastCount}", lastCount)
                .replace("{uid}", uuid);
        OkHttpUtils.get()//
                .url(path)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        smartrefresh.finishLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        if (!StringUtils.isEmpty(response)) {
                            BjhDate bjhDate = gson.fromJson(response, BjhDate.class);
                            List<BJHNewsEntity> bjhList = (ArrayList<BJHNewsEntity>) bjhDate.getData().getBjhList();
                            // An empty page leaves the cursor unchanged, so the next pull-up
                            // repeats the same request.
                            if (bjhList.size() > 0) {
                                lastCount = String.valueOf(bjhList.size());
                                lastStoryId = bjhList.get(bjhList.size() - 1).getLastStoryId();
                            }
                            // Appends to the list the current adapter was built on; no new adapter
                            // is created here.
                            for (int i = 0; i < bjhList.size(); i++) {
                                entityList.add(bjhList.get(i));
                            }
                            // Redraws the whole list rather than only the inserted range.
                            adapter.notifyDataSetChanged();
                            smartrefresh.finishLoadMore();
                        }
                    }
                });
    }
    @Override
    public void onResume() {
        // Adds nothing beyond the base lifecycle step.
        super.onResume();
    }

}
