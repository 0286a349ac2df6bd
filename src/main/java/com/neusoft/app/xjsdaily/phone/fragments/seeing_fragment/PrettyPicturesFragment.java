/*
 * Fragment that shows a paged article list for one column in a KJListView through
 * PrettyListViewAdapter. initData() requests `currentPage`. Pull-to-refresh sets `currentModel` to
 * 0 and the page to 1, and load-more sets `currentModel` to 1 and increments the page. The shared
 * response handler stops the matching indicator and steps the page back after a failure, a non-200
 * code or an empty page. On later pages it drops items already present in `laseList`, then passes
 * the new items to the adapter and mirrors them into `mList`. Tapping a row of type "1" opens
 * XjsImagePageActivity for that item.
 */
package com.neusoft.app.xjsdaily.phone.fragments.seeing_fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.VideoBean;
import com.neusoft.app.xjsdaily.phone.activity.XjsImagePageActivity;
import com.neusoft.app.xjsdaily.phone.adapter.PrettyListViewAdapter;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.calbedor.ta.TAController;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

import retrofit2.Retrofit;

/**
 * Description:视听界面-美图界面
 */

public class PrettyPicturesFragment extends BaseFragment{
    private Activity aty;
    private Retrofit retrofit;
    private PrettyListViewAdapter videoAdapter; //视听适配器
    private KJListView mListView;
    /**
     * Mirrors what the adapter shows, so a list position minus one gives the tapped item.
     */
    private List<VideoBean.DataBeanX.ArticleBean.DataBean> mList = new ArrayList<VideoBean.DataBeanX.ArticleBean.DataBean>();  //视听实体
    /**
     * On later pages, any incoming item whose id is in this list is dropped. After each such page
     * the list holds only that page's kept items, so each page is compared only with the one
     * before it.
     */
    private List<VideoBean.DataBeanX.ArticleBean.DataBean> laseList; //用于保存上次加载的数据
    //分页
    int currentPage = 1;
    /**
     * 0 means refresh and 1 means load-more; it decides which indicator to stop and whether
     * `mList` is cleared.
     */
    int currentModel = 0;

    private OkHttpClient.Builder builder = null;
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        aty = getActivity();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pretty_pictures, container, false);
        // The list, adapter and listeners are set up while inflating, so they exist before any
        // response arrives.
        initMainView(view);
        return view;
    }

    private void initMainView(View v){
        mListView = (KJListView) v.findViewById(R.id.list_view);

        //初始化适配器
        videoAdapter = new PrettyListViewAdapter(getContext());

        mListView.setKJListViewListener(new NewsLoadDataListener()); //下拉刷新、上拉加载监听
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the list's header or footer view do nothing.
                if(view instanceof KJListViewHeader || view instanceof KJListViewFooter){

                }else if(CommonUtil.isDoubleClick(aty)){//判断双击
                }else{
                    // Positions are offset by one for the header, so a tap at position 1 reads
                    // mList index 0; items whose type is not "1" are ignored.
                    if(!mList.get(position-1).getType().equals("1")){
                        return;
                    }
                    Intent intent = new Intent(getContext(),XjsImagePageActivity.class);
                    // Copies the item's fields into the entity that XjsImagePageActivity reads
                    // under its own class name.
                    NewsXjsBaseEntity entity = new NewsXjsBaseEntity();
                    entity.setId(mList.get(position-1).getId());
                    entity.setTitle(mList.get(position-1).getTitle());
                    entity.setSource(mList.get(position-1).getSource());
                    entity.setCreated_at(mList.get(position-1).getCreated_at());
                    entity.setPic0(mList.get(position-1).getPic0());
                    entity.setPic1(mList.get(position-1).getPic1());
                    entity.setPic2(mList.get(position-1).getPic2());
                    entity.setPic3(mList.get(position-1).getPic3());
                    entity.setPic4(mList.get(position-1).getPic4());
                    entity.setShareUrl(mList.get(position-1).getShareUrl());
                    intent.putExtra(XjsImagePageActivity.class.getName(),entity);
                    // The same column id as the list request.
                    intent.putExtra("columnId","ad3f17a02dfe46b182ee1963335e0451");
                    startActivity(intent);
                }

            }
        });
        mListView.setAdapter(videoAdapter);
    }
    private class NewsLoadDataListener implements KJListView.KJListViewListener {

        @Override
        public void onRefresh() {
            Log.e("test", "onRefresh");
            // Refresh mode: the response will clear `mList` and restart from page 1.
            currentModel = 0;
            currentPage = 1;
            initData();

        }

        @Override
        public void onLoadMore() {
            Log.e("test", "onLoadMore");
            // Load-more mode: the page is advanced before the request.
            currentModel = 1;
            currentPage++;
            initData();
        }
    }
    @Override
    protected void initData() {
        super.initData();

        Map<String, String> headMap = new HashMap<>();
        headMap.put("column_id", "ad3f17a02dfe46b182ee1963335e0451");
        headMap.put("hide_top", "0");
        headMap.put("page", currentPage + "");

        OkHttpUtils.get().url("https://api.news.example/v3/api/articles").params(headMap).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures go through the same handler, with result 0 and the error message in
                // place of the body.
                response(e.getMessage(),0);
            }

            @Override
            public void onResponse(String response, int id) {
                response(response,1);
            }

            public void response(String response,int result) {
                try {
                    Log.e("okay", "美图列表："+currentPage+":" + response);
                    // Only the indicator of the gesture that started the request is stopped.
                    if (currentModel == 0) {
                        mListView.stopPullRefresh();
                    } else {
                        mListView.stopLoadMore();
                    }
                    // On failure the page is stepped back so the next load-more asks for it again:
                    // if page 3 fails, it becomes 2, and the next load-more requests 3.
                    if (result ==0){
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        return;
                    }
                    VideoBean bean = JsonTools.gsonToObject(response, VideoBean.class);

                    // A non-200 code is treated like a failure and steps the page back the same
                    // way.
                    if (bean.getCode() != 200) {
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        return;
                    }


                    // When the current page is the last page, load-more is switched off.
                    if (bean.getData().getArticle().getCurrent_page() == bean.getData().getArticle().getLast_page()) {
                        mListView.setPullLoadEnable(false);
                    } else {
                        mListView.setPullLoadEnable(true);
                    }
                    // An empty page steps the page back and leaves the adapter and `mList`
                    // unchanged.
                    if (bean.getData().getArticle().getData() == null || bean.getData().getArticle().getData().size() == 0) {
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        return;
                    }
                    List<VideoBean.DataBeanX.ArticleBean.DataBean> bn = new ArrayList<VideoBean.DataBeanX.ArticleBean.DataBean>();
                    // Page 1 starts a new `laseList` and takes every item.
                    if (currentPage == 1) {
                        laseList = new ArrayList<VideoBean.DataBeanX.ArticleBean.DataBean>();
                        laseList.addAll(bean.getData().getArticle().getData());
                        bn.addAll(laseList);
                    } else if (currentPage > 1) {
                        // For example, if the previous page had ids A and B and this page has B
                        // and C, only C is kept.
                        for (VideoBean.DataBeanX.ArticleBean.DataBean videoBeanEntity : bean.getData().getArticle().getData()) {
                            if (!isExistEntity(videoBeanEntity))
                                bn.add(videoBeanEntity);
                        }
                        laseList.clear();
                        laseList.addAll(bn);
                    }
                    // The adapter gets only the newly kept items plus the page number.
                    videoAdapter.refresh(bn, currentPage);
                    // In refresh mode `mList` is emptied first, so its indexes keep matching the
                    // list rows.
                    if (currentModel == 0) {
                        mList.clear();
                    }
                    mList.addAll(bn);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Scans `laseList` and returns true if any entry has an equal id; returns false when
     * `laseList` is null or empty.
     */
    private boolean isExistEntity(VideoBean.DataBeanX.ArticleBean.DataBean videoBeanEntity) {
        boolean isExist = false;
        if (laseList != null && laseList.size() > 0) {
            for (VideoBean.DataBeanX.ArticleBean.DataBean lastVideoBean : laseList) {
                if (lastVideoBean.getId().equals(videoBeanEntity.getId())) {
                    isExist = true;
                }
            }
        }
        return isExist;
    }

    @Override
    public void onResume() {
        super.onResume();
        String pageName = getClass().getSimpleName();
        TAController.getRecorder().onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics attributes for the page-end event; the user id and nickname are added only
        // when a user is logged in.
        Map<String,Object> map = new HashMap<>();
        map.put("se_name","点击视听中的美图栏目");
        map.put("se_objectType","C90");

        UserInfoXjsEntity userEntity = UserLogic.getXjsLoginUserInfo(getContext());
        if(userEntity!=null ){
            map.put("x_userid",userEntity.getUserId());
            map.put("x_username",userEntity.getNickName());
        }
        String pageName = getClass().getSimpleName();
        TAController.getRecorder().onPageEnd(pageName,map);
    }


}
