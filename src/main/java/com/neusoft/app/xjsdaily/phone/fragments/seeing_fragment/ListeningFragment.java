/*
 * Shows a paged list of audio articles from one remote column in one of two modes, chosen by the
 * type argument: 1 for the main listening list and 0 for the full list. initWidget picks the
 * adapter, initData loads page 1, and the pull listener resets or advances page before calling
 * data() again. Each response is parsed into the model that matches Constant.isOld and the mode,
 * then handed to the adapter. The rows are also copied into a parallel list so onClick can map a
 * tapped position back to an article id. Failed or empty pages roll page back through pageErr.
 */
package com.neusoft.app.xjsdaily.phone.fragments.seeing_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.ListemingBean;
import com.neusoft.app.xjsdaily.phone.activity.MelodiousDetailsNewActivity;
import com.neusoft.app.xjsdaily.phone.adapter.ListeningAllAdapter;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.entity.ListeningAllModel;
import com.neusoft.app.xjsdaily.phone.entity.ListeningNewModel;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.view.KJListViewExt;
import com.neusoft.app.xjsdaily.phone.xjs_activity.MelodiousDetailsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_adapter.ListenimgAdapter;
import com.neusoft.app.xjsdaily.phone.xjs_adapter.ListeningNewAdapter;
import com.calbedor.ta.TAController;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * 悦听
 */
public class ListeningFragment extends BaseFragment implements ListenimgAdapter.OnItemClickListener, ListeningNewAdapter.OnItemClickListener, ListeningAllAdapter.OnItemClickListener {
    /**
     * List with pull-to-refresh and pull-to-load-more; both indicators are stopped in the error
     * path and in every response path.
     */
    private KJListViewExt rv;
    private ListenimgAdapter adapter;//悦听
    private ListeningNewAdapter adapter1;//最新
    private ListeningAllAdapter allAdapter;//全部
    /**
     * One-based page of the latest request. onRefresh sets it to 1, onLoadMore adds one before
     * requesting, and pageErr takes one back when a later page fails.
     */
    private int page = 1;
    /**
     * These lists mirror the rows given to each adapter. Each is cleared on page 1 and appended on
     * later pages so onClick can read the id at a tapped position; only the list for the active
     * path is filled.
     */
    private List<ListemingBean.DataBeanX.ArticleBean.DataBean> data = new ArrayList<>();
    private List<ListeningNewModel.DataBeanX.ArticleBean.DataBean> data1 = new ArrayList<>();
    private List<ListeningAllModel.DataBeanX.ArticleBean.DataBean> data2 = new ArrayList<>();

    /**
     * Holds only the rows kept from the previous page, not from all pages; the next page is
     * deduplicated against it by id and then replaces it. Example: page 1 gives A, B, C; page 2
     * gives C, D, so only D is shown and this list becomes [D].
     */
    private List<ListeningNewModel.DataBeanX.ArticleBean.DataBean> laseList;//用来比较避免重复添加数据
    private List<ListeningAllModel.DataBeanX.ArticleBean.DataBean> laseList1;//用来比较避免重复添加数据

    private int type = -1;

    public static ListeningFragment getFragment(int type) {
        ListeningFragment listeningFragment = new ListeningFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        listeningFragment.setArguments(bundle);
        return listeningFragment;
    }

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_listening, viewGroup, false);
        initWidget(inflate);
        return inflate;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        rv = (KJListViewExt) parentView.findViewById(R.id.rv_listming);

        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.fgx));
        // The default is -1, and any value other than 0 or 1 leaves the list without an adapter.
        type = getArguments().getInt("type", -1);
        switch (type) {
            case 1://悦听
                // With Constant.isOld the older adapter and the data list are used instead of the
                // newer adapter and data1.
                if (Constant.isOld) {
                    adapter = new ListenimgAdapter(getContext());
                    rv.setAdapter(adapter);
                    adapter.setOnItemClickListener(this);
                } else {
                    adapter1 = new ListeningNewAdapter(getContext());
                    rv.setAdapter(adapter1);
                    adapter1.setOnItemClickListener(this);
                }
                break;
            case 0:
                allAdapter = new ListeningAllAdapter(getContext());
                rv.setAdapter(allAdapter);
                allAdapter.setOnItemClickListener(this);
                break;
        }

        // Both pulls start enabled; each successful response then turns load-more off when the
        // server reports no further page.
        rv.setPullLoadEnable(true);
        rv.setPullRefreshEnable(true);
        rv.setKJListViewListener(new NewsLoadDataListener());

    }

    @Override
    protected void initData() {
        super.initData();
        data();
    }

    //悦听、最新
    private void data() {
        // Maps the mode to the isyuetingnew parameter: mode 0 sends "2", any other mode sends "1",
        // and Constant.isOld overrides both with "0".
        String type = "1";
        if (this.type == 0) {//type  显示1、全部
            type = "2";
        } else {
            type = "1";
        }
        if (Constant.isOld) {
            type = "0";
        }
        Map<String, String> map = new HashMap<>();
        map.put("column_id", "82dfc224e32c4c62aff3a6e90ff70e4b");
        map.put("hide_top", "0");
        // The page is read when the request is built, so the listener must change page before
        // calling data().
        map.put("page", page + "");
        map.put("isyuetingnew", type);

        Log.e("okay", "" + map.toString());
        OkHttpUtils
                .get()
                .url("https://api.app.example/v3/api/articles")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        mResponse(e.getMessage(), 0);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        mResponse(s, 1);
                    }

                    // Shared handler for both callbacks: type 0 carries the error message and type
                    // 1 the response body. Any exception while parsing or reading the nested
                    // model, such as a missing data object, is caught and printed. The list then
                    // keeps its rows, and its indicators are already stopped.
                    private void mResponse(String response, int type) {
                        try {
                            rv.stopPullRefresh();
                            rv.stopLoadMore();
                            switch (type) {
                                case 0://错误
                                    pageErr();
                                    break;
                                case 1://请求成功
                                    if (Constant.isOld) {
                                        ListemingBean listemingBean = JsonTools.gsonToObject(response, ListemingBean.class);
                                        // A code other than 200 is handled like a failed request,
                                        // so a later page number is rolled back.
                                        if (listemingBean.getCode() != 200) {
                                            pageErr();
                                            return;
                                        }
                                        // An empty next-page URL marks the last page and turns
                                        // load-more off. This runs before the empty-rows check, so
                                        // even an empty page updates it.
                                        if (TextUtils.isEmpty(listemingBean.getData().getArticle().getNext_page_url())) {
                                            rv.setPullLoadEnable(false);
                                        } else {
                                            rv.setPullLoadEnable(true);
                                        }
                                        if (listemingBean.getData().getArticle().getData() == null || listemingBean.getData().getArticle().getData().size() == 0) {
                                            pageErr();
                                            return;
                                        }
                                        rv.stopPullRefresh();
                                        rv.stopLoadMore();
                                        // The adapter receives the page number with the rows. The
                                        // mirror list is cleared only on page 1 so it stays
                                        // aligned with the adapter's rows.
                                        adapter.refresh(listemingBean.getData().getArticle().getData(), page);
                                        if (page == 1) data.clear();
                                        data.addAll(listemingBean.getData().getArticle().getData());
                                    } else {
                                        // The field is named through ListeningFragment.this
                                        // because the handler's own parameter, also called type,
                                        // shadows it.
                                        if (ListeningFragment.this.type == 1) {
                                            ListeningNewModel listeningNewModel = JsonTools.gsonToObject(response, ListeningNewModel.class);
                                            if (listeningNewModel.getCode() != 200) {
                                                pageErr();
                                                return;
                                            }
                                            if (TextUtils.isEmpty(listeningNewModel.getData().getArticle().getNext_page_url())) {
                                                rv.setPullLoadEnable(false);
                                            } else {
                                                rv.setPullLoadEnable(true);
                                            }
                                            if (listeningNewModel.getData().getArticle().getData() == null || listeningNewModel.getData().getArticle().getData().size() == 0) {
                                                pageErr();
                                                return;
                                            }
                                            rv.stopPullRefresh();
                                            rv.stopLoadMore();
                                            List<ListeningNewModel.DataBeanX.ArticleBean.DataBean> newDatas = new ArrayList<>();
                                            // Page 1 starts a fresh comparison list and keeps
                                            // every row.
                                            if (page == 1) {
                                                laseList = new ArrayList<>();
                                                laseList.addAll(listeningNewModel.getData().getArticle().getData());
                                                newDatas.addAll(laseList);

                                            } else if (page > 1) {
                                                // Later pages drop any row whose id is already among
                                                // the previous page's kept rows; the comparison list
                                                // is then replaced by the rows kept now.
                                                for (ListeningNewModel.DataBeanX.ArticleBean.DataBean entity : listeningNewModel.getData().getArticle().getData()) {
                                                    if (!isExistEntity(entity)) {
                                                        newDatas.add(entity);
                                                    }
                                                }

                                                laseList.clear();
                                                laseList.addAll(newDatas);
                                            }

                                            adapter1.refresh(newDatas, page);
                                            if (page == 1) data1.clear();
                                            data1.addAll(newDatas);
                                        } else if (ListeningFragment.this.type == 0) {
                                            Log.e("okay", "悦听" + ListeningFragment.this.type + ":" + response);
                                            ListeningAllModel listeningAllModel = JsonTools.gsonToObject(response, ListeningAllModel.class);
                                            if (listeningAllModel.getCode() != 200) {
                                                pageErr();
                                                return;
                                            }
                                            // The full list also checks for a missing article
                                            // block before reading its rows.
                                            if (listeningAllModel.getData().getArticle() == null) {
                                                pageErr();
                                                return;
                                            }
                                            if (listeningAllModel.getData().getArticle().getData() == null || listeningAllModel.getData().getArticle().getData().size() == 0) {
                                                pageErr();
                                                return;
                                            }
                                            // The full list decides load-more from last_page
                                            // instead of a next-page URL, and only after the empty
                                            // check. Example: with last_page 3, page 3 turns
                                            // load-more off and page 2 leaves it on.
                                            if (listeningAllModel.getData().getArticle().getLast_page() <= page) {
                                                rv.setPullLoadEnable(false);
                                            } else {
                                                rv.setPullLoadEnable(true);
                                            }
                                            List<ListeningAllModel.DataBeanX.ArticleBean.DataBean> newData = new ArrayList<>();
                                            // Same page-1 and deduplication steps as in mode 1,
                                            // using laseList1 and isExistEntity1.
                                            if (page == 1) {
                                                laseList1 = new ArrayList<>();
                                                laseList1.addAll(listeningAllModel.getData().getArticle().getData());
                                                newData.addAll(laseList1);

                                            } else if (page > 1) {
                                                for (ListeningAllModel.DataBeanX.ArticleBean.DataBean entity : listeningAllModel.getData().getArticle().getData()) {
                                                    if (!isExistEntity1(entity)) {
                                                        newData.add(entity);
                                                    }
                                                }

                                                laseList1.clear();
                                                laseList1.addAll(newData);
                                            }
                                            allAdapter.refresh(newData, page);
                                            if (page == 1) data2.clear();
                                            data2.addAll(newData);
                                        }
                                    }
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page timing under the class's simple name; onPause ends it under the same name.
        TAController.getRecorder().onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Event attributes sent when the page ends. The user id and nickname are added only when a
        // logged-in user is found.
        Map map = new HashMap();
        map.put("se_name", "点击视听中的悦听栏目");//点击视听中的悦听栏目
        map.put("se_objectType", "C90");
        UserInfoXjsEntity userInfo = UserLogic.getXjsLoginUserInfo(getContext());
        if (userInfo != null) {
            map.put("x_userid", userInfo.getUserId());
            map.put("x_username", userInfo.getNickName());
        }
        TAController.getRecorder().onPageEnd(getClass().getSimpleName(), map);
    }

    /**
     * Undoes the page step of a failed load-more, so the next pull asks for the same page again;
     * page 1 stays 1. Example: loading page 3 fails, page drops back to 2, and the next pull
     * requests page 3 again.
     */
    private void pageErr() {
        if (page > 1) {
            page = page - 1;
        }
        rv.stopPullRefresh();
        rv.stopLoadMore();
    }

    @Override
    public void onClick(int position) { //跳转详细页
        // The position indexes the mirror list of the active path, which assumes the adapter rows
        // and that list were filled from the same pages.
        if (Constant.isOld) {
            Intent intent = new Intent(getContext(), MelodiousDetailsActivity.class);
            intent.putExtra("id", data.get(position).getId());
            startActivity(intent);
        } else {
            // The double-tap guard applies only on the newer path.
            if (CommonUtil.isDoubleClick(getContext())) {
                return;
            }
            Intent intent = new Intent(getContext(), MelodiousDetailsNewActivity.class);
            // Mode 1 reads ids from data1; any other mode reads from data2.
            if (type == 1) {
                intent.putExtra("id", data1.get(position).getId());
            } else {
                intent.putExtra("id", data2.get(position).getId());
            }
            startActivity(intent);
        }

    }

    //判断重复ListeningNewModel
    private boolean isExistEntity(ListeningNewModel.DataBeanX.ArticleBean.DataBean dataBean) {
        // Scans the previous page's kept rows and returns true if any id matches by equals; it
        // returns false when that list is null or empty. getId().equals is called on each stored
        // row, so stored ids must not be null.
        boolean isExist = false;
        if (laseList != null && laseList.size() > 0) {
            for (ListeningNewModel.DataBeanX.ArticleBean.DataBean entity : laseList) {
                if (entity.getId().equals(dataBean.getId())) {
                    isExist = true;
                }
            }
        }
        return isExist;
    }

    //判断重复ListeningAllModel
    private boolean isExistEntity1(ListeningAllModel.DataBeanX.ArticleBean.DataBean dataBean) {
        // Same check as isExistEntity, but over laseList1 for the full-list model.
        boolean isExist = false;
        if (laseList1 != null && laseList1.size() > 0) {
            for (ListeningAllModel.DataBeanX.ArticleBean.DataBean entity : laseList1) {
                if (entity.getId().equals(dataBean.getId())) {
                    isExist = true;
                }
            }
        }
        return isExist;
    }

    /**
     * Ties the list's pull gestures to data(): refresh resets to page 1, and load-more steps
     * forward one page.
     */
    private class NewsLoadDataListener implements KJListView.KJListViewListener {

        @Override
        public void onRefresh() {
            page = 1;
            data();

        }

        @Override
        public void onLoadMore() {
            page++;
            data();
        }
    }
}
