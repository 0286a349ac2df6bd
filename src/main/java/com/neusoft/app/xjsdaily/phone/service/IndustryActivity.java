/*
 * Shows a paged, pull-to-refresh list of industry news articles beneath a header that features the
 * latest article, and opens either one in IndustryNewsDetailActivity. initWidget inflates the
 * header, which immediately requests the latest article, and initData loads page one through
 * requestNewsList. A pull-to-refresh repeats both requests, while load-more calls
 * requestNextNewsList to append to the shared alllist. Pages hold ten articles, and a page shorter
 * than that turns load-more off. Header taps and list taps pass the same five extras to the detail
 * screen.
 */
package com.neusoft.app.xjsdaily.phone.service;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.service.ServiceAdapter.IndustryListAdapter;
import com.neusoft.app.xjsdaily.phone.service.servicebean.ArticleBean;
import com.neusoft.app.xjsdaily.phone.service.servicebean.ArticleList;
import com.neusoft.app.xjsdaily.phone.service.servicebean.LastOneNewsBean;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListView.KJListViewListener;

/**
 * 
 * @Description: 行业新闻
 * @ClassName: IndustryActivity
 */
public class IndustryActivity extends KJFragmentActivity {

    /**
     * Click enabled, so the back image is handled in widgetClick.
     */
    @BindView(id = R.id.img_back, click = true)
    private ImageView img_back;
    // 列表顶部的头视图
    private View headerView;
    /**
     * Header parts, filled in when the latest-article response arrives; rl_top is hidden if that
     * response reports failure.
     */
    private RelativeLayout rl_top;
    private ImageView img_top;
    private TextView tv_top;
    /**
     * Shown when a list request fails; tapping it reloads page one through widgetClick.
     */
    @BindView(id = R.id.load_fail, click = true)
    private RelativeLayout load_fail;
    @BindView(id = R.id.loading_Layout, click = false)
    private RelativeLayout loading_Layout;
    private IndustryListAdapter adapter;
    private LinearLayout ll_news_question;
    /** 加载列表 */
    private KJListView lv_industry;
    /** 当前页数 */
    private int curPage = 1;
    /**
     * Articles shown so far: created anew on each successful first-page load and appended to by
     * later pages, with the adapter holding it by reference.
     */
    private ArrayList<ArticleBean> alllist;
    /**
     * Holds only the most recently appended page.
     */
    private ArrayList<ArticleBean> beanlist = new ArrayList<>();
    private String voteId;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_industry);

    }

    protected void initData() {
        super.initData();

        requestNewsList();
    }

    protected void initWidget() {
        super.initWidget();

        lv_industry = (KJListView) findViewById(R.id.lv_industry);
        lv_industry.setPullRefreshEnable(true);
        lv_industry.setPullLoadEnable(true);
        lv_industry.setKJListViewListener(new LoadListListener());
        initHeaderView();
        // The header is added before any adapter is set, which happens later in the first
        // response. Passing false marks it as not selectable, so taps on it go to the listener
        // installed in requestLastOneNews.
        lv_industry.addHeaderView(headerView, null, false);

        lv_industry.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Disables the list for 500 ms so a quick second tap cannot open the detail screen
                // twice.
                lv_industry.setEnabled(false);
                lv_industry.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lv_industry.setEnabled(true);
                    }
                }, 500);
                Intent intent = new Intent();
                // The position is two ahead of the index into alllist, and one of those rows is
                // the header view added above; the first article row arrives as position 2 and
                // reads alllist.get(0).
                position = position - 2;
                intent.putExtra("storyUrl", alllist.get(position).getDetail());
                intent.putExtra("storyId", alllist.get(position).getUuid());
                intent.putExtra("title", alllist.get(position).getTitle());
                intent.putExtra("picture", alllist.get(position).getPicture());
                intent.putExtra("voteId", alllist.get(position).getVoteId());
                intent.setClass(IndustryActivity.this,
                        IndustryNewsDetailActivity.class);
                startActivity(intent);

            }
        });

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.load_fail:// 加载失败
                requestNewsList();
                break;
        }
    }

    /**
     * Inflates the header, sizes its image to a 16:9 strip of the screen width, then starts the
     * latest-article request that fills it.
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(
                R.layout.industry_headview, null);
        rl_top = (RelativeLayout) headerView.findViewById(R.id.rl_top);
        img_top = (ImageView) headerView.findViewById(R.id.img_top);
        tv_top = (TextView) headerView.findViewById(R.id.tv_top);
        // For example, a width of 1080 gives 1080 * 9 / 16 = 607 px after integer division.
        int height = CommonUtil.getScreenWidth(this) * 9 / 16;
        LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, height);
        img_top.setLayoutParams(params);
        requestLastOneNews();
    }

    /**
     * Refresh reloads both the first page and the header article; load-more fetches only the next
     * page.
     */
    private class LoadListListener implements KJListViewListener {

        @Override
        public void onRefresh() {
            requestNewsList();
            requestLastOneNews();
        }

        @Override
        public void onLoadMore() {
            requestNextNewsList();

        }
    }

    /**
     * Resets to page one and re-enables both gestures, since an earlier short page may have turned
     * load-more off.
     */
    private void requestNewsList() {
        curPage = 1;
        lv_industry.setPullRefreshEnable(true);
        lv_industry.setPullLoadEnable(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("curPage", "1");
        map.put("pageSize", "10");

        OkHttpUtils.get().url("https://api.example:8404/serve/article/list").params(map).build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        load_fail.setVisibility(View.VISIBLE);
                        loading_Layout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        load_fail.setVisibility(View.GONE);
                        loading_Layout.setVisibility(View.GONE);

                        ArticleList articlelist = gson.fromJson(response,
                                ArticleList.class);
                        // An empty or missing page leaves alllist and the adapter as they were.
                        if (articlelist != null
                                && articlelist.getArticleList().size() != 0) {
                            // A new list and a new adapter replace the old ones, so a refresh
                            // drops earlier pages.
                            alllist = new ArrayList<ArticleBean>();
                            // Fewer than ten articles means no further page; 4 articles, for
                            // example, turns load-more off.
                            if (articlelist.getArticleList().size() < 10) {
                                lv_industry.setPullLoadEnable(false);
                            }
                            for (int i = 0; i < articlelist.getArticleList()
                                    .size(); i++) {
                                alllist.add(articlelist.getArticleList().get(i));
                            }

                            adapter = new IndustryListAdapter(alllist,
                                    IndustryActivity.this);
                            lv_industry.setAdapter(adapter);
                            lv_industry.stopPullRefresh();
                        }
                    }
                });

    }

    /**
     * 分页加载
     */
    private void requestNextNewsList() {

        Map<String, String> map = new HashMap<String, String>();
        // curPage is raised before sending, so it names the page being requested; from page 1 this
        // asks for page 2.
        curPage += 1;
        map.put("curPage", String.valueOf(curPage));
        map.put("pageSize", "10");

        OkHttpUtils.get().url("https://api.example:8404/serve/article/list").params(map).build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        load_fail.setVisibility(View.VISIBLE);
                        loading_Layout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        load_fail.setVisibility(View.GONE);
                        loading_Layout.setVisibility(View.GONE);
                        ArticleList articlelist = gson.fromJson(response,
                                ArticleList.class);
                        // Empty pages change nothing; otherwise the page is appended to alllist,
                        // which a successful requestNewsList must already have created.
                        if (articlelist != null
                                && articlelist.getArticleList().size() != 0) {
                            beanlist = (ArrayList<ArticleBean>) articlelist
                                    .getArticleList();
                            if (beanlist.size() < 10) {
                                lv_industry.setPullLoadEnable(false);
                            }
                            for (int i = 0; i < beanlist.size(); i++) {
                                alllist.add(beanlist.get(i));
                            }
                            // The adapter shares alllist, so notifying it shows the appended rows.
                            adapter.notifyDataSetChanged();
                            lv_industry.stopLoadMore();
                        }
                    }
                });
    }

    // 获取最新一条行业新闻
    private void requestLastOneNews() {
        // Fetches the single latest article for the header; a failed call leaves the header as it
        // was.
        OkHttpUtils.get().url("https://api.example:8404/serve/article/latestOne").build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        LastOneNewsBean lastOneNewsBean = gson.fromJson(
                                response, LastOneNewsBean.class);
                        // On success the header shows the article's title and picture and becomes
                        // a link to it; otherwise the whole top block is hidden.
                        if (lastOneNewsBean.isSuccess()) {
                            // Final so the click listener below can capture it; each successful
                            // response installs a new listener bound to its own article.
                            final ArticleBean newsBean = lastOneNewsBean
                                    .getArticle();
                            tv_top.setText(newsBean.getTitle());
                            ImageLoaderManager.loadImage(IndustryActivity.this,
                                    newsBean.getPicture(), img_top,
                                    R.drawable.detail_btn_background,
                                    R.drawable.detail_btn_background);
                            headerView
                                    .setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // Sends the same extras as a list tap, so the detail
                                            // screen handles the header article like any list
                                            // item.
                                            Intent intent = new Intent();
                                            intent.putExtra("storyUrl",
                                                    newsBean.getDetail());
                                            intent.putExtra("storyId",
                                                    newsBean.getUuid());
                                            intent.putExtra("title",
                                                    newsBean.getTitle());
                                            intent.putExtra("picture",
                                                    newsBean.getPicture());
                                            intent.putExtra("voteId",
                                                    newsBean.getVoteId());

                                            intent.setClass(
                                                    IndustryActivity.this,
                                                    IndustryNewsDetailActivity.class);
                                            startActivity(intent);

                                        }

                                    });
                        } else {
                            rl_top.setVisibility(View.GONE);
                        }

                    }
                });
    }

    /**
     * This screen switches no fragments, so the override does nothing.
     */
    @Override
    protected void changeFragment(BaseFragment targetFragmen) {

    }

}
