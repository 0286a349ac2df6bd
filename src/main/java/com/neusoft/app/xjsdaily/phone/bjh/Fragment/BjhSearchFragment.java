/*
 * Shows search results for one keyword: a horizontal list of matching accounts and a vertical,
 * paged list of stories, both inside a SmartRefreshLayout. The keyword comes from the arguments
 * written by newInstance. A pull-to-refresh calls requestBeijinghaoData, which itself also starts
 * requestNewsdata, and then calls requestNewsdata directly; a load-more gesture calls
 * requestMoredata. The story requests share pageNumber, newsEntities and adapter: requestNewsdata
 * loads page 0 and resets them, and requestMoredata appends later pages only once that first page
 * has set newsEntities and adapter.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.AttentionUserDetaileActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.BJHImagePagerActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.BJHVideoPlayActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.BjhAddAttentionActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.BjhWebViewActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Adapter.BjhSearchHorizontalAdapter;
import com.neusoft.app.xjsdaily.phone.bjh.Adapter.BjhSuggestListAdapter;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BJHNewsEntity;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhDateBean;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhSearchEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.utils.StringUtils;

public class BjhSearchFragment extends Fragment {


    private String keyword;

    /**
     * Both RecyclerView fields are assigned by findViewById in initview.
     */
    @BindView(id = R.id.rcv_hao)
    private RecyclerView rcv_hao;

    @BindView(id = R.id.rcv_news)
    private RecyclerView rcv_news;

    /**
     * Index of the next story page for load-more: requestNewsdata fetches page 0 and sets it to 1,
     * and each load-more response adds one, so the requests go 0, 1, 2 and so on.
     */
    private int pageNumber;
    private SmartRefreshLayout smartrefresh;

    /**
     * The list the story adapter was built from; load-more appends into it and then calls
     * notifyDataSetChanged, and item clicks read it at click time.
     */
    private ArrayList<BJHNewsEntity> newsEntities;
    private ArrayList<BJHNewsEntity> addEntities;
    private BjhSuggestListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static BjhSearchFragment newInstance(String keyword) {
        BjhSearchFragment fragment = new BjhSearchFragment();
        Bundle bundle=new Bundle();
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_bjh_search, container, false);
        // initdate reads the keyword from the arguments, which exist only when the fragment came
        // from newInstance.
        initdate();
        initview(view);

        return view;
    }

    private void initdate() {
        keyword=getArguments().getString("keyword");
    }

    private void initview(View view) {
        smartrefresh = (SmartRefreshLayout) view.findViewById(R.id.smartrefresh);
        rcv_hao = (RecyclerView) view.findViewById(R.id.rcv_hao);
        rcv_news = (RecyclerView) view.findViewById(R.id.rcv_news);
        // Load-more starts enabled and is switched off once a story page returns fewer than 10
        // items; no code in this class enables it again.
        smartrefresh.setEnableLoadMore(true);
        smartrefresh.setEnableRefresh(true);
        smartrefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // A refresh reloads the account row and page 0 of the stories.
                requestBeijinghaoData();
                requestNewsdata();
            }
        });
        smartrefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                requestMoredata();
            }
        });
    }

    /**
     * Fetches accounts matching the keyword, placed into the path as given, and fills the
     * horizontal row; a failed request leaves the row unchanged.
     */
    public void requestBeijinghaoData() {
        String url = "https://portal-api.example/api/neusoft/searchBJH/{keyword}";
        url = url.replace("{keyword}", keyword);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BjhDateBean bjhDateBean = gson.fromJson(response, BjhDateBean.class);
                        // Declared final so the click listener below can capture it.
                        final ArrayList bjhUserDtosBeans = (ArrayList) bjhDateBean.getData();
                        BjhSearchHorizontalAdapter horizontalAdapter=new BjhSearchHorizontalAdapter(bjhUserDtosBeans,getActivity());


                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        rcv_hao.setLayoutManager(layoutManager);
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        rcv_hao.setAdapter(horizontalAdapter);
                        // A position equal to the list size, one past the last account, opens the
                        // add-attention screen; any smaller position opens
                        // AttentionUserDetaileActivity with that account under "BjhUserDtosBean".
                        // With four accounts, position 4 opens the add screen and position 2 the
                        // third account.
                        horizontalAdapter.setOnitemclickerListener(new BjhSearchHorizontalAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                if(position==bjhUserDtosBeans.size()){
                                    Intent intent = new Intent();
                                    // 设置要启动的Activity
                                    intent.setClass(getActivity(), BjhAddAttentionActivity.class);
                                    // 启动活动
                                    startActivity(intent);
                                }else {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), AttentionUserDetaileActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("BjhUserDtosBean", (Serializable) bjhUserDtosBeans.get(position));
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                            }
                        });
                    }
                });
        // Also starts the first story page, so calling this public method alone reloads both
        // lists.
        requestNewsdata();
    }

    /**
     * Loads the first story page for the keyword and replaces the list and adapter, which also
     * restarts paging.
     */
    private void requestNewsdata(){
        String url = "https://content-api.example/rest/site/api/{channelId}/story/list";
        url = url.replace("{channelId}", "bjrbbeijinghao");
        Map<String, String> params = new HashMap<>();
        params.put("app", "1");
        // Always page 0; the page size of 10 matches the threshold checked in both responses.
        params.put("pageNumber", "0");
        params.put("pageSize", "10");
        params.put("keywords", keyword);

        OkHttpUtils
                .get()
                .params(params)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // Resets paging on every successful response, so the next load-more asks
                        // for page 1 whatever was loaded before.
                        smartrefresh.finishRefresh();
                        pageNumber = 1;
                        Gson gson = new Gson();
                        if (!StringUtils.isEmpty(response)) {
                            BjhSearchEntity bjhSearchEntity = gson.fromJson(response, BjhSearchEntity.class);
                            newsEntities = (ArrayList<BJHNewsEntity>) bjhSearchEntity.getData();
                            // A short page means no more results: 7 items, for example, turn
                            // load-more off, while exactly 10 leave it on.
                            if(newsEntities.size()<10){
                                smartrefresh.setEnableLoadMore(false);
                            }

                            // Each refresh builds a new adapter and listener; the listener reads
                            // the newsEntities field when clicked, so appended stories are
                            // reachable too.
                            adapter = new BjhSuggestListAdapter(newsEntities, getActivity());
                            rcv_news.setLayoutManager(new LinearLayoutManager(getActivity()));
                            rcv_news.setAdapter(adapter);
                            adapter.setOnitemclickerListener(new BjhSuggestListAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    BJHNewsEntity entity = newsEntities.get(position);
                                    int contentType = entity.getContentType();
                                    Intent mIntent = new Intent();
                                    // contentType 9 opens the video player, 2 the image pager and
                                    // any other value the web view; each gets the entity under
                                    // "ServiceEntity".
                                    switch (contentType) {
                                        case 9:
                                            mIntent = new Intent(getActivity(), BJHVideoPlayActivity.class);
                                            break;
                                        case 2:
                                            mIntent = new Intent(getActivity(), BJHImagePagerActivity.class);
                                            break;
                                        default:
                                            mIntent = new Intent(getActivity(), BjhWebViewActivity.class);
                                            break;
                                    }
                                    Bundle bundle = new Bundle();// 创建Bundle对象
                                    bundle.putSerializable("ServiceEntity", entity);// 装入数据
                                    mIntent.putExtras(bundle);
                                    startActivity(mIntent);

                                }
                            });
                        }
                    }
                });
    }

    /**
     * Fetches page pageNumber with the same channel, size and keyword as the first page and
     * appends it.
     */
    private void requestMoredata(){
        String url = "https://content-api.example/rest/site/api/{channelId}/story/list";
        url = url.replace("{channelId}", "bjrbbeijinghao");
        Map<String, String> params = new HashMap<>();
        params.put("app", "1");
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", "10");
        params.put("keywords", keyword);

        OkHttpUtils
                .get()
                .params(params)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // pageNumber advances on each successful response, before the checks
                        // below: after page 1 arrives the next request asks for page 2.
                        smartrefresh.finishLoadMore();
                        pageNumber++;
                        Gson gson = new Gson();
                        // Appending needs a first page already loaded; without newsEntities and
                        // adapter the fetched items are dropped.
                        if (!StringUtils.isEmpty(response) && newsEntities != null && adapter != null) {
                            BjhSearchEntity bjhSearchEntity = gson.fromJson(response, BjhSearchEntity.class);
                            addEntities = (ArrayList<BJHNewsEntity>) bjhSearchEntity.getData();
                            for (int i=0;i<addEntities.size();i++){
                                newsEntities.add(addEntities.get(i));
                            }
                            // Same rule as the first page: a final page of, say, 4 items disables
                            // further load-more.
                            if(addEntities.size()<10){
                                smartrefresh.setEnableLoadMore(false);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

    }


}
