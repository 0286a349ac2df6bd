/*
 * Video channel list that requests articles for a fixed column id page by page through Retrofit,
 * removes items already seen on the previous page, and shows the rest in a pull-to-refresh list.
 * currentPage and currentModel are shared between the list listener and the response callback.
 * Refresh sets mode 0 and page 1, while load-more sets mode 1 and advances the page. The callback
 * uses the mode to stop the matching indicator and to decide whether mList is cleared before new
 * items are appended. Tapping a row opens a screen chosen by the item's numeric type, and per-item
 * play flags are reset when playback moves or the fragment pauses.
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

import cn.jzvd.JZVideoPlayer;

import com.neusoft.app.xjsdaily.phone.Interface.NetworkRequest;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.VideoBean;
import com.neusoft.app.xjsdaily.phone.activity.SubjectMoreNewsXjsActivity;
import com.neusoft.app.xjsdaily.phone.activity.XjsImagePageActivity;
import com.neusoft.app.xjsdaily.phone.adapter.VideoListViewAdapter;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailLinkXjsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailXjsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.StremingDetailsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.VideoCompilationsActivity;
import com.calbedor.ta.TAController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 视频频道
 */
public class VideoFragment extends BaseFragment implements VideoListViewAdapter.SubjectCallback {
    /**
     * Page to request next; stepped back when a later page fails or comes back empty, so the next
     * load-more asks for it again.
     */
    int currentPage = 1;
    /**
     * 0 after a refresh, 1 after a load-more; selects which indicator is stopped and whether mList
     * is replaced or appended to.
     */
    int currentModel = 0;
    private KJListView mListView;
    private VideoListViewAdapter videoAdapter;
    private Activity aty;
    /**
     * Backs row clicks and play flags, kept in the same order as the lists passed to
     * videoAdapter.refresh.
     */
    private List<VideoBean.DataBeanX.ArticleBean.DataBean> mList = new ArrayList<>();
    private Retrofit retrofit;
    private OkHttpClient.Builder builder = null;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        initMainView(view);
        return view;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // aty is the context used for the double-click check and for every intent started from a
        // row tap.
        aty = getActivity();
    }

    private void initMainView(View view) {
        mListView = view.findViewById(R.id.list_view);
        //设置适配器
        videoAdapter = new VideoListViewAdapter(getContext());
        videoAdapter.setSubjectCallback(VideoFragment.this);
        mListView.setKJListViewListener(new NewsLoadDataListener());
        mListView.setPullRefreshEnable(true);
        // Load-more stays off until a response shows the current page is not the last one.
        mListView.setPullLoadEnable(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows carry no item, so taps on them are ignored.
                if (view instanceof KJListViewHeader || view instanceof KJListViewFooter) {
                    return;
                }
                // A second tap within the double-click window opens nothing.
                if (CommonUtil.isDoubleClick(aty)) {
                    return;
                }

                Intent intent = new Intent();
                // Row positions are shifted by one because the header occupies row 0, so position
                // 1 maps to mList index 0.
                int type = Integer.parseInt(mList.get(position - 1).getType());
                String mId = mList.get(position - 1).getId();
                // Types 0–4, 6, 9 and 10 each open a screen with the item id and the fixed column
                // id; any other type leaves the tap without effect.
                switch (type) {
                    //新闻
                    case 0:
                        intent.setClass(aty, NewsDetailXjsActivity.class);
                        intent.putExtra("id", mId);
                        intent.putExtra("columnId", "ce9d6364012b42919b69521327e92036");
                        startActivity(intent);
                        break;
                    //图集
                    case 1:
                        intent.setClass(aty, XjsImagePageActivity.class);
                        // The gallery screen receives an entity with only its id set, under the
                        // activity class name as the key, instead of a plain id extra.
                        NewsXjsBaseEntity entity = new NewsXjsBaseEntity();
                        entity.setId(mId);
                        intent.putExtra(XjsImagePageActivity.class.getName(), entity);
                        intent.putExtra("columnId", "ce9d6364012b42919b69521327e92036");
                        startActivity(intent);
                        break;
                    //视频汇编
                    case 2:
                        intent.setClass(aty, VideoCompilationsActivity.class);
                        intent.putExtra("id", mId);
                        intent.putExtra("columnId", "ce9d6364012b42919b69521327e92036");
                        startActivity(intent);
                        break;
                    //专题新闻
                    case 3:
                        intent.setClass(aty, SubjectMoreNewsXjsActivity.class);
                        intent.putExtra("id", mId);
                        intent.putExtra("columnId", "ce9d6364012b42919b69521327e92036");
                        startActivity(intent);
                        break;
                    //外链新闻（跳转web界面）
                    case 4:
                    case 10:
                        intent.setClass(aty, NewsDetailLinkXjsActivity.class);
                        intent.putExtra("id", mId);
                        intent.putExtra("columnId", "ce9d6364012b42919b69521327e92036");
                        startActivity(intent);
                        break;
                    //专属直播(和直播页面共用)
                    //预告直播
                    case 6:
                    case 9:
                        intent.setClass(aty, StremingDetailsActivity.class);
                        intent.putExtra("id", mId);
                        intent.putExtra("columnId", "ce9d6364012b42919b69521327e92036");
                        startActivity(intent);
                        break;
                }
            }
        });
        mListView.setAdapter(videoAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Refresh and load-more both reach the request through initData, which also re-runs
        // super.initData() each time.
        phpHttp();
    }
    private void phpHttp() {
        try {
            // A new OkHttp client and Retrofit instance are built for each request.
            builder = new OkHttpClient.Builder();

            retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.news.example/")
                    .addConverterFactory(GsonConverterFactory.create()) //Gson转化器
                    .client(builder.build())
                    .build();
            NetworkRequest networkRequest = retrofit.create(NetworkRequest.class);
            // Arguments are the column id, a fixed "0" and the current page as a string.
            Call<VideoBean> call = networkRequest.getVideoBean("ce9d6364012b42919b69521327e92036","0",currentPage+"");
            call.enqueue(new Callback<VideoBean>() {
                @Override
                public void onResponse(Call<VideoBean> call, Response<VideoBean> response) {
                    try {
                        // The mode set by the listener decides which indicator to stop, since both
                        // gestures share this callback.
                        if (currentModel == 0) {
                            mListView.stopPullRefresh();
                        } else {
                            mListView.stopLoadMore();
                        }
                        int code = response.code();
                        if (code==200){
                            int current_page = response.body().getData().getArticle().getCurrent_page();
                            int last_page = response.body().getData().getArticle().getLast_page();
                            // Example: current_page 3 of last_page 3 turns load-more off;
                            // current_page 2 of 3 keeps it on.
                            if (current_page==last_page){
                                mListView.setPullLoadEnable(false);
                            }else{
                                mListView.setPullLoadEnable(true);
                            }
                            List<VideoBean.DataBeanX.ArticleBean.DataBean> data = response.body().getData().getArticle().getData();
                            // An empty page leaves the list unchanged and rolls the page back, so
                            // the same page is requested again later.
                            if (data==null||data.size()==0){
                                if (currentPage>1){
                                    currentPage--;
                                }
                                return;
                            }
                            List<VideoBean.DataBeanX.ArticleBean.DataBean> list = new ArrayList<>();
                            // Page 1 keeps everything and seeds laseList; later pages keep only
                            // ids absent from laseList, which then holds just this page's new
                            // items. Example: page 1 ids A,B, then page 2 ids B,C adds only C and
                            // laseList becomes [C].
                            if (currentPage==1){
                                laseList = new ArrayList<>();
                                laseList.addAll(response.body().getData().getArticle().getData());
                                list.addAll(laseList);
                            }else if (currentPage>1){
                                for (VideoBean.DataBeanX.ArticleBean.DataBean entity : response.body().getData().getArticle().getData()){
                                    if (!isExistEntity(entity)){
                                        list.add(entity);
                                    }
                                }
                                laseList.clear();
                                laseList.addAll(list);
                            }
                            videoAdapter.refresh(list,currentPage);
                            // A refresh clears mList only after a successful response, so items
                            // stay clickable while the request is in flight or if it fails.
                            if (currentModel == 0) {
                                mList.clear();
                            }
                            mList.addAll(list);
                        }else if(currentPage>1){
                            currentPage--;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<VideoBean> call, Throwable t) {
                    Log.e("TGA","请求失败 -----------> "+t.toString()+call);
                    // Same mode rule as in onResponse: a failed refresh stops the header and a
                    // failed load-more stops the footer.
                    if (currentModel == 0) {
                        mListView.stopPullRefresh();
                    } else {
                        mListView.stopLoadMore();
                    }
                    if (currentPage > 1) {
                        currentPage--;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        TAController.getRecorder().onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // All players are released and every play flag cleared before the analytics event, so no
        // item is still marked playing when the user returns.
        JZVideoPlayer.releaseAllVideos();
        for (int i = 0;i<mList.size();i++){
            mList.get(i).setPlay(false);
        }
        Map<String, Object> map = new HashMap();
        map.put("se_name", "点击视听中的视频栏目");
        map.put("se_objectType", "C90");
        UserInfoXjsEntity user = UserLogic.getXjsLoginUserInfo(getContext());
        if (null != user) {
            map.put("x_userid", user.getUserId());
            map.put("x_username", user.getNickName());
        }
        TAController.getRecorder().onPageEnd(this.getClass().getSimpleName(), map);
    }

    @Override
    public void playVideo(int position) {
        for (int i = 0;i<mList.size();i++){
            if (i!=position){
                mList.get(i).setPlay(false);
            }
        }
    }

    /**
     * Public counterpart of the reset in onPause, without the analytics event.
     */
    public void onPausePlayVideo(){
        JZVideoPlayer.releaseAllVideos();
        for (int i = 0;i<mList.size();i++){
            mList.get(i).setPlay(false);
        }
    }

    private class NewsLoadDataListener implements KJListView.KJListViewListener {

        @Override
        public void onRefresh() {
            Log.e("test", "onRefresh");
            currentModel = 0;
            currentPage = 1;
            initData();
        }

        @Override
        public void onLoadMore() {
            Log.e("test", "onLoadMore");
            currentModel = 1;
            // The page is advanced before the request; the callback steps it back if that page
            // fails or is empty.
            currentPage += 1;
            initData();
        }
    }


    /**
     * Items newly added from the latest loaded page; recreated on page 1 and overwritten after
     * each later page.
     */
    private List<VideoBean.DataBeanX.ArticleBean.DataBean> laseList;
    /**
     * 判断保存新闻附表的list队列中是否存在前台传过来的实体类
     *
     * @param entity
     * @return true;false;
     */
    private boolean isExistEntity(VideoBean.DataBeanX.ArticleBean.DataBean entity) {
        // Returns true when any item in laseList has an equal id, and false when laseList is null
        // or empty.
        boolean isExist = false;
        if (laseList != null && laseList.size() > 0) {
            for (VideoBean.DataBeanX.ArticleBean.DataBean entityLast : laseList) {
                if (entityLast.getId().equals(entity.getId())) {
                    isExist = true;
                }
            }
        }

        return isExist;
    }
}
