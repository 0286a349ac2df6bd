/*
 * Shows a paged list of live-stream items and opens a detail screen when one is tapped. Each
 * request asks for the page held in the shared page field. The callback merges three groups into
 * one list and tags each item with a label: items live now, teasers and replays. It drops items
 * whose id appeared on the previous page, passes the rest to the adapter and appends them to
 * stremingDataList, which backs tap positions. Pull-to-refresh resets page to 1 and empties that
 * list before requesting; load-more increments page first, and failed or rejected responses step
 * it back.
 */
package com.neusoft.app.xjsdaily.phone.fragments.seeing_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.StremingData;
import com.neusoft.app.xjsdaily.phone.entity.StreamingListModel;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.view.KJListViewExt;
import com.neusoft.app.xjsdaily.phone.xjs_activity.StremingDetailsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_adapter.StremingAdapter;
import com.calbedor.ta.TAController;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

public class StreamingFragment extends BaseFragment {
    private KJListViewExt lv;
    private StremingAdapter adapter;
    /**
     * Items from every loaded page, appended in the same order as the data handed to the adapter,
     * because click(p) indexes into it by the tapped row position.
     */
    private List<StremingData> stremingDataList = new ArrayList<>();
    /*分页加载次页码*/
    private int page= 1;
    /**
     * Holds only the items added from the most recently loaded page; it is rebuilt on every
     * successful page, so duplicate checks look back exactly one page.
     */
    private List<StremingData> lastList;

    private OkHttpClient.Builder builder = null;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_streaming, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        lv = view.findViewById(R.id.rv_waterfall);
        // The adapter reports taps through click(p); the item is read from stremingDataList rather
        // than from the adapter.
        adapter = new StremingAdapter(getContext()) {
            @Override
            public void click(int p) {
                Intent intent = new Intent(getActivity(), StremingDetailsActivity.class);
                if (stremingDataList!=null){
                    // An empty list means nothing has loaded yet or a refresh has just cleared it,
                    // so the tap starts no activity.
                    if (stremingDataList.size()==0){
                        return;
                    }
                    // Takes the first non-null picture URL in the order pic3, pic0, pic1, pic2,
                    // pic4; if all are null the extra stays an empty string.
                    String imgUrl = "";
                    if (stremingDataList.get(p).getPic3()!=null){
                        imgUrl = stremingDataList.get(p).getPic3();
                    }else if(stremingDataList.get(p).getPic0()!=null){
                        imgUrl = stremingDataList.get(p).getPic0();
                    }else if(stremingDataList.get(p).getPic1()!=null){
                        imgUrl = stremingDataList.get(p).getPic1();
                    }else if(stremingDataList.get(p).getPic2()!=null){
                        imgUrl = stremingDataList.get(p).getPic2();
                    }else if(stremingDataList.get(p).getPic4()!=null){
                        imgUrl = stremingDataList.get(p).getPic4();
                    }
                    intent.putExtra("imgUrl",imgUrl);
                    intent.putExtra("id",stremingDataList.get(p).getId());
                    getActivity().startActivity(intent);
                }
            }
        };
        lv.setAdapter(adapter);
        lv.setKJListViewListener(new NewsLoadDataListener());
        lv.setPullRefreshEnable(true);
        // The first page is requested as soon as the view is built, with page still at 1.
        http();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics recorder can time the visit under this
        // class's simple name.
        TAController.getRecorder().onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Map<String, Object> map = new HashMap();
        map.put("se_name", "点击视听中的直播栏目");
        map.put("se_objectType", "C90");
        // User id and nickname are attached only when a logged-in user exists; otherwise the event
        // carries just the two fixed keys.
        UserInfoXjsEntity user = UserLogic.getXjsLoginUserInfo(getContext());
        if (null != user) {
            map.put("x_userid", user.getUserId());
            map.put("x_username", user.getNickName());
        }
        TAController.getRecorder().onPageEnd(this.getClass().getSimpleName(), map);
    }

    private class NewsLoadDataListener implements KJListView.KJListViewListener{
        @Override
        public void onRefresh() {
            // Clearing before the request makes the response's page==1 branch rebuild lastList and
            // the accumulated list from scratch.
            page = 1;
            stremingDataList.clear();
            http();
        }

        @Override
        public void onLoadMore() {
            // The page is advanced before the request; on error the handler decrements it again,
            // so the next load-more retries the same page.
            page++;
            http();
        }
    }

    private void http() {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("appid", "0");
            map.put("page", "" +page);
            GetBuilder builder = OkHttpUtils.get().url("https://api.news.example/v3/api/new_live_articles/0");

            builder.params(map).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Both outcomes go through mResponse; type 0 marks a failure, where response
                    // is only the exception message and is just logged.
                    mResponse(e.getMessage(), 0);
                }

                @Override
                public void onResponse(String response, int id) {
                    mResponse(response, 1);
                }
                private void mResponse(String response,int type){
                    Log.e("okay","直播列表：" + response);
                    // Both indicators are stopped because the callback does not know whether a
                    // refresh or a load-more started the request.
                    lv.stopPullRefresh();
                    lv.stopLoadMore();
                    if (type==0){
                        // Rolled back only above 1, so a failed first page leaves page at 1.
                        if (page > 1){
                            page--;
                        }
                        return;
                    }
                    try {
                        StreamingListModel listModel = JsonTools.gsonToObject(response, StreamingListModel.class);
                        StreamingListModel.DataBeanX data = listModel.getData();
                        // Load-more is switched on or off from has_more before the status code is
                        // checked.
                        boolean has_more = listModel.getData().isHas_more();
                        if (has_more){
                            lv.setPullLoadEnable(true);
                        }else{
                            lv.setPullLoadEnable(false);
                        }
                        if (listModel.getCode()==200){
                            //获取直播数据
                            List<StremingData> list = new ArrayList<>();
                            //正在直播
                            if (data.getLive_articles_now()!=null){
                                // Each group is labelled before it is added, so the combined list
                                // keeps the order live now, teaser, replay.
                                for (int i = 0;i<data.getLive_articles_now().size();i++){
                                    listModel.getData().getLive_articles_now().get(i).setType("直播中");
                                }
                                list.addAll(listModel.getData().getLive_articles_now());
                            }
                            //直播预告
                            if (data.getLive_articles_teaser()!=null){
                                for (int i = 0;i<listModel.getData().getLive_articles_teaser().size();i++){
                                    listModel.getData().getLive_articles_teaser().get(i).setType("直播预告");
                                }
                                list.addAll(listModel.getData().getLive_articles_teaser());
                            }
                            //直播回放
                            if (data.getData().getReport_articles()!=null){
                                for (int i = 0;i<listModel.getData().getData().getReport_articles().size();i++){
                                    listModel.getData().getData().getReport_articles().get(i).setType("回放");
                                }
                                list.addAll(listModel.getData().getData().getReport_articles());
                            }
                            //去除重复数据
                            List<StremingData> news = new ArrayList<>();
                            if (list.size()!=0){
                                // Example: page 1 returns ids A,B, both are shown and lastList
                                // becomes [A,B]; page 2 returns B,C, only C is kept and lastList
                                // becomes [C].
                                if (page==1){
                                    lastList = new ArrayList<>();
                                    lastList.addAll(list);
                                    news.addAll(lastList);
                                }else if(page>1){
                                    for (StremingData model : list){
                                        if (!isExistEntity(model)){
                                            news.add(model);
                                        }
                                    }
                                    lastList.clear();
                                    lastList.addAll(news);
                                }
                                // The adapter receives only the new, de-duplicated items together
                                // with the page number.
                                adapter.setData(news,page);
                                stremingDataList.addAll(news);
                            }
                        }else{
                            // A non-200 code rolls the page back so the same page is requested on
                            // the next load-more.
                            page--;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 判断保存新闻附表的list队列中是否存在前台传过来的实体类
     *
     * @param entity
     * @return true;false;
     */
    private boolean isExistEntity(StremingData entity) {
        // Linear scan comparing ids with equals; returns false when lastList is null or empty, as
        // before the first page arrives.
        boolean isExist = false;
        if (lastList != null && lastList.size() > 0) {
            for (StremingData entityLast : lastList) {
                if (entityLast.getId().equals(entity.getId())) {
                    isExist = true;
                }
            }
        }

        return isExist;
    }

}
