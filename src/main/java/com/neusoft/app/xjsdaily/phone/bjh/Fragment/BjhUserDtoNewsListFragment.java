/*
 * Lists one account's stories with pull-to-refresh and paging, using the same adapter and the same
 * item-opening rules as the suggest list. setData takes the column id from the account's
 * ChannelUUID; the id survives recreation through onSaveInstanceState and is restored in
 * onCreateView. refreshdata works out the user id, POSTs to the first-page URL, rebuilds the
 * adapter over the returned list and records the cursor in lastStoryId and lastCount. loadmoredata
 * sends that cursor and appends to the same list. Load-more is switched on only after a page of at
 * least 10 items, so loadmoredata never runs before a cursor exists.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.BJHImagePagerActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.BJHVideoPlayActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.BjhWebViewActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Adapter.BjhSuggestListAdapter;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BJHNewsEntity;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhDate;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhUserDtosBean;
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

public class BjhUserDtoNewsListFragment extends Fragment {

    private BjhUserDtosBean bjhUserDtosBean;
    private RecyclerView recycler;
    private BjhSuggestListAdapter adapter;
    private List<BJHNewsEntity> entityList;
    private Context aty;
    private String count;
    private String uuid;
    private String lastStoryId;
    private String lastCount;
    /**
     * Column id placed in the request URL and sent as the POST body. It comes from setData or from
     * the saved state.
     */
    private String columnId;
    private String ChannelUUID;
    private SmartRefreshLayout smartrefresh;

    public BjhUserDtoNewsListFragment() {
        // Required empty public constructor
    }

    /**
     * Called on an existing instance; the new fragment's arguments carry this instance's
     * ChannelUUID under the key channelUUID.
     */
    public BjhUserDtoNewsListFragment newInstance() {
        BjhUserDtoNewsListFragment fragment = new BjhUserDtoNewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channelUUID", ChannelUUID);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * bjhUserDtosBean must be non-null, because getChannelUUID is called on it directly. It must
     * be called before onCreateView, which starts a request with columnId.
     */
    public void setData(BjhUserDtosBean bjhUserDtosBean) {
        this.bjhUserDtosBean = bjhUserDtosBean;
        columnId = bjhUserDtosBean.getChannelUUID();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the column id is saved, not the bean, because the list needs nothing else to
        // reload.
        outState.putString("columnId", columnId);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bjh_user_dto_news_list, container, false);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        smartrefresh = (SmartRefreshLayout) view.findViewById(R.id.smartrefresh);

        // Load-more stays off until refreshdata receives a full page, which also sets the cursor
        // that loadmoredata needs.
        smartrefresh.setEnableLoadMore(false);
        smartrefresh.setEnableRefresh(true);

        aty = getActivity();
        // The saved value is used only when setData has not already set columnId.
        if (columnId == null && savedInstanceState != null) {
            columnId = savedInstanceState.getString("columnId");
        }

        refreshdata();

        //下拉刷新
        smartrefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新数据
                refreshdata();
            }
        });

        //加载更多
        smartrefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadmoredata();
            }
        });
        return view;
    }

    /**
     * The user id is looked up again on every refresh, so a login that happens after the view was
     * created is used on the next pull.
     */
    public void refreshdata() {
        if (UserLogic.isLogin(aty)) {
            uuid = UserLogic.getLoginUserInfo(aty).getUuid();
        } else {
            uuid = Settings.System.getString(aty.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        // Same template as the suggest list, but with 2 in the path segment after the column id
        // and with the account's column id. It always asks for the first page: count 10, "blank"
        // as lastStoryId and "10" as lastCount.
        String path = "https://ie.bjd.com.cn/rest/site/api/{channelId}/bjhStory/{columnId}/2/list/c/{count}/ls/{lastStoryId}/lc/{lastCount}/{uid}.json"
                .replace("{channelId}", "bjrbbeijinghao")
                .replace("{columnId}", columnId)
                .replace("{count}", "10")
                .replace("{lastStoryId}", "blank")
                .replace("{lastCount}", "10")
                .replace("{uid}", uuid);
        // The request is a POST that carries the column id both in the URL and as the body string.
        OkHttpUtils.postString()//
                .url(path)//
                .content(columnId)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the user sees a toast, load-more is switched off and the
                        // refresh indicator stops; the current list is kept.
                        Toast.makeText(aty, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                        smartrefresh.setEnableLoadMore(false);
                        smartrefresh.finishRefresh();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        if (!StringUtils.isEmpty(response)) {
                            BjhDate bjhDate = gson.fromJson(response, BjhDate.class);
                            // entityList becomes the parsed list and is shared with the new
                            // adapter, so rows appended by loadmoredata appear after
                            // notifyDataSetChanged.
                            entityList = (ArrayList<BJHNewsEntity>) bjhDate.getData().getBjhList();
                            if (entityList != null) {
                                adapter = new BjhSuggestListAdapter(entityList, aty);
                                recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                                recycler.setAdapter(adapter);
                                //刷新刷新控件
                                smartrefresh.finishRefresh();
                                // The cursor is recorded only for a non-empty page; an empty page
                                // keeps the previous values.
                                if (entityList.size() > 0) {
                                    lastCount = String.valueOf(entityList.size());
                                    lastStoryId = entityList.get(entityList.size() - 1).getLastStoryId();
                                }
                                // The threshold matches the requested count of 10: 7 items means
                                // the last page was reached, so load-more goes off; 10 items
                                // switches it on.
                                if (entityList.size() < 10) {
                                    smartrefresh.setEnableLoadMore(false);
                                } else {
                                    smartrefresh.setEnableLoadMore(true);
                                }
                                adapter.setOnitemclickerListener(new BjhSuggestListAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        // The position indexes entityList, which is the list the
                                        // adapter shows, so it stays valid after appends.
                                        BJHNewsEntity bjhNewsEntity = entityList.get(position);
                                        int contentType = bjhNewsEntity.getContentType();
                                        Intent intent = new Intent();

                                        // Content type 2 opens the image pager, 9 opens the video
                                        // player, and any other value opens the web view.
                                        if (contentType == 2) {//图集
                                            intent = new Intent(aty, BJHImagePagerActivity.class);
                                        } else if (contentType == 9) {//视频
                                            intent = new Intent(aty, BJHVideoPlayActivity.class);
                                        } else {
                                            intent = new Intent(aty, BjhWebViewActivity.class);
                                        }
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("ServiceEntity", bjhNewsEntity);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                smartrefresh.setEnableLoadMore(false);
                            }
                        } else {
                            smartrefresh.setEnableLoadMore(false);
                        }
                    }
                });
    }

    /**
     * Only reachable through the load-more listener, which is enabled only after a full page, so
     * entityList, adapter, lastStoryId and lastCount are set by then.
     */
    public void loadmoredata() {
        String path = "https://ie.bjd.com.cn/rest/site/api/{channelId}/bjhStory/{columnId}/2/list/c/{count}/ls/{lastStoryId}/lc/{lastCount}/{uid}.json"
                .replace("{channelId}", "bjrbbeijinghao")
                .replace("{columnId}", columnId)
                .replace("{count}", "10")
                .replace("{lastStoryId}", lastStoryId)
                .replace("{lastCount}", lastCount)
                .replace("{uid}", uuid);
        OkHttpUtils.postString()//
                .url(path)//
                .content(columnId)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the indicator stops and the cursor is unchanged, so the next
                        // load-more retries the same page.
                        smartrefresh.finishLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        if (!StringUtils.isEmpty(response)) {
                            BjhDate bjhDate = gson.fromJson(response, BjhDate.class);
                            List<BJHNewsEntity> bjhList = (ArrayList<BJHNewsEntity>) bjhDate.getData().getBjhList();
                            // Appends into the list the adapter holds; notifyDataSetChanged below
                            // redraws it.
                            for (int i = 0; i < bjhList.size(); i++) {
                                entityList.add(bjhList.get(i));
                            }
                            // Moves the cursor forward; for example, a page of 10 gives lastCount
                            // "10" and the lastStoryId of its tenth item.
                            if (bjhList.size() > 0) {
                                lastCount = String.valueOf(bjhList.size());
                                lastStoryId = bjhList.get(bjhList.size() - 1).getLastStoryId();
                            }
                            adapter.notifyDataSetChanged();
                            smartrefresh.finishLoadMore();
                            // A short page, for example 4 items, marks the end and switches
                            // load-more off.
                            if (bjhList.size() < 10) {
                                smartrefresh.setEnableLoadMore(false);
                            } else {
                                smartrefresh.setEnableLoadMore(true);
                            }
                        }
                    }
                });
    }
}
