/*
 * Shows a paginated list of articles for one leader, identified by the "leaderId" intent extra and
 * titled with the "leaderName" extra. initData builds the adapter over the shared mNewsList, wires
 * the list's pull-to-refresh and load-more listener, then calls getLeaderArticle to fetch page 1.
 * A refresh reloads page 1 and replaces the list. A load-more first increments page, then loadMore
 * appends the results, and a failed request steps page back. Item taps and the adapter's subject
 * callbacks open detail or channel screens.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.CommonXjsListAdapter;
import com.neusoft.app.xjsdaily.phone.dto.LeaderArticleDto;
import com.neusoft.app.xjsdaily.phone.entity.ColumnJshEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;
import com.neusoft.app.xjsdaily.phone.xjs_activity.XjsChannelActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

public class LeaderArticleActivity extends KJFragmentActivity implements CommonXjsListAdapter.SubjectCallback {
    /**
     * Backing list shared with the adapter; getLeaderArticle clears and refills it, loadMore
     * appends to it, and item clicks index into it.
     */
    private List<NewsXjsBaseEntity> mNewsList = null;
    @BindView(id = R.id.news_listview)
    private KJListView mNewsListView;
    private CommonXjsListAdapter listAdapter;
    @BindView(click = true, id = R.id.rl_back)
    private RelativeLayout rl_back;
    private static String TAG=LeaderArticleActivity.class.getName();
    @BindView(id = R.id.img_back)
    private ImageView img_back;
    @BindView(id = R.id.top_title)
    private TextView top_title;
    @BindView(id = R.id.head_img)
    private ImageView head_img;
    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadingLayout;
    @BindView(click = true, id = R.id.load_fail)
    private RelativeLayout loadFail;
    private String leaderId="";
    /**
     * Page number substituted into the request URL; getLeaderArticle resets it to 1, onLoadMore
     * raises it before calling loadMore, and a failed loadMore lowers it again, so after two
     * successful load-mores it is 3.
     */
    private int page=1;
    @Override
    protected void setContent() {
        setContentView(R.layout.activity_leader_article);
    }
    @Override
    protected void initWidget() {
        super.initWidget();
        // aty is the context handed to the adapter, the double-click check and the intents below.
        aty = this;
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    @Override
    protected void initData() {
        super.initData();
        // leaderId feeds the request URL, the "ID" query parameter and the detail-page call in the
        // item click listener.
        leaderId=getIntent().getStringExtra("leaderId");
        top_title.setText(getIntent().getStringExtra("leaderName"));
        mNewsList=new ArrayList<>();
        // 设置listview
        listAdapter = new CommonXjsListAdapter(aty,mNewsList);
        listAdapter.setSubjectCallback(this);

        NewsLoadDataListener mNewsListener = new NewsLoadDataListener();
        mNewsListView.setKJListViewListener(mNewsListener);
        mNewsListView.setPullRefreshEnable(true);
        mNewsListView.setPullLoadEnable(true);
        mNewsListView.setOnItemClickListener(new DetailListItemClickListener());

        mNewsListView.setAdapter(listAdapter);
        // The loading overlay stays visible and the failure view hidden until the first request
        // answers.
        loadingLayout.setVisibility(View.VISIBLE);
        loadFail.setVisibility(View.GONE);

        getLeaderArticle();

    }

    private void getLeaderArticle() {
        // Resetting to 1 makes a refresh restart pagination, so the next load-more asks for page
        // 2.
        page=1;
        // The URL is built by replacing the {id} and {page} placeholders, so with page 1 the query
        // ends in "?page=1"; leaderId is also sent as the "ID" parameter.
        OkHttpUtils
                .get()
                .url("https://api.newsapp.example/v3/api/leader_articles/{id}/?page={page}".replace("{id}", leaderId).replace("{page}", ""+page))
                .addParams("ID",leaderId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        //onFailure
                        loadingLayout.setVisibility(View.GONE);
                        // The failure view is clickable (click = true) and retries through
                        // widgetClick.
                        loadFail.setVisibility(View.VISIBLE);
                        mNewsListView.stopPullRefresh();
                    }

                    @Override
                    public void onResponse(String responseString, int i) {
                        loadingLayout.setVisibility(View.GONE);
                        loadFail.setVisibility(View.GONE);
                        mNewsListView.stopPullRefresh();
                        // The response is parsed with Gson, and the list is replaced only when
                        // code is 200 and data is non-null; otherwise the previous items stay on
                        // screen.
                        LeaderArticleDto dto=JsonTools.gsonToObject(responseString,LeaderArticleDto.class);
                        if (dto.getCode()==200&&dto.getData()!=null)
                        {
                            // Clearing before addAll replaces the contents in place instead of
                            // appending to the old first page.
                            mNewsList.clear();
                            mNewsList.addAll(dto.getData());
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                })
                ;
    }
    /**
     * Requests whatever page currently holds, which onLoadMore has already incremented.
     */
    private void loadMore() {

        OkHttpUtils
                .get()
                .url("https://api.newsapp.example/v3/api/leader_articles/{id}/?page={page}".replace("{id}", leaderId).replace("{page}", ""+page))
                .addParams("ID",leaderId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Undoes the increment so the next load-more asks for the same page again.
                        page--;
                        mNewsListView.stopPullRefresh();
                        mNewsListView.stopLoadMore();
                    }

                    @Override
                    public void onResponse(String responseString, int i) {
                        mNewsListView.stopPullRefresh();
                        mNewsListView.stopLoadMore();
                        LeaderArticleDto dto=JsonTools.gsonToObject(responseString,LeaderArticleDto.class);
                        if (dto.getCode()==200&&dto.getData()!=null)
                        {
                            int size=dto.getData().size();
                            // A 200 response with an empty page means there is nothing further, so
                            // loadMoreOk is called on the list instead of appending.
                            if (size!=0)
                            {
                                mNewsList.addAll(dto.getData());
                                listAdapter.notifyDataSetChanged();
                            }else {
                                mNewsListView.loadMoreOk();
                            }
                        }
                    }
                })
        ;

    }
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId())
        {
            case R.id.rl_back:
                finish();
                break;
            // Retry shows the loading overlay again and reloads from page 1.
            case R.id.load_fail:
                loadingLayout.setVisibility(View.VISIBLE);
                loadFail.setVisibility(View.GONE);
                getLeaderArticle();
                break;
            default:
                break;
        }

    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    public void goMore(NewsXjsBaseEntity news) {
        if(null != news){
            String id = news.getId();
            Intent it =new Intent();
            it.setClass(aty,SubjectMoreNewsXjsActivity.class);
            it.putExtra("id", id);
            startActivity(it);
        }
    }

    private class NewsLoadDataListener implements KJListView.KJListViewListener {
        @Override
        public void onRefresh()
        {
            // 监听下拉事件
            Log.e("test", "onRefresh");
            try
            {
                // With TabActivity.isNetWork false the refresh returns without issuing a request.
                if (!TabActivity.isNetWork) {
                    return;
                }
                getLeaderArticle();

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadMore()
        {
            // Incremented before the request so loadMore fetches the next page.
            page++;
            loadMore();
            Log.e("test", "onLoadMore");
        }
    }

    private class DetailListItemClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The KJListView header and footer rows are not articles and are ignored.
            boolean bHeaderOrFooter = (view instanceof KJListViewHeader)
                    || (view instanceof KJListViewFooter);
            if (bHeaderOrFooter)
            {
                return;
            } else
            {
                // CommonUtil.isDoubleClick filters repeated taps.
                if (CommonUtil.isDoubleClick(aty))
                {
                    return;
                }
                // The id argument, cast to int, indexes mNewsList, and that entry is passed with
                // leaderId to CommonUtil.gotoOssNewsDetailPageSaveRecord.
                CommonUtil.gotoOssNewsDetailPageSaveRecord(aty, mNewsList.get((int)id),leaderId);
            }
        }
    }

    @Override
    public void goJshMore(NewsXjsBaseEntity news) {
        if(null != news){
            Intent it =new Intent();
            it.setClass(LeaderArticleActivity.this, MoreFocusNewsXjsActivity.class);
            startActivity(it);
        }
    }

    @Override
    public void goJshDetail(NewsXjsBaseEntity news, ColumnJshEntity columnEntity) {
        if(null != news && null != columnEntity){
            Intent it =new Intent();
            it.setClass(LeaderArticleActivity.this, XjsChannelActivity.class);
            it.putExtra("id", columnEntity.getId());
            it.putExtra("title", columnEntity.getTitle());
            startActivity(it);
        }
    }
}
