/*
 * Fragment that shows one column's article list in a KJListView, loaded page by page through
 * `page`. The `type` argument picks the adapter: 3 uses PaikeActivityAdapter, and any other value
 * uses PaikewAdapter, whose item taps open ItemPaikeActivity. http() requests the current page.
 * onResume and pull-to-refresh reset `page` to 1, and load-more increments it. Each successful
 * response appends its items to `data1` (cleared on page 1) and hands only the new page to the
 * adapter. onResume and onPause report page start and end to the TAController recorder.
 */
package com.neusoft.app.xjsdaily.phone.fragments.seeing_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.PaikewDetailsCZBean;
import com.neusoft.app.xjsdaily.phone.activity.ItemPaikeActivity;
import com.neusoft.app.xjsdaily.phone.entity.PaikeModel;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.xjs_adapter.PaikeActivityAdapter;
import com.neusoft.app.xjsdaily.phone.xjs_adapter.PaikewAdapter;
import com.calbedor.ta.TAController;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * 拍客吧fragment
 */

public class PaikewFragment extends BaseFragment implements PaikewAdapter.OnItemClickListener {

    private KJListView rv_paikew;
    private FloatingActionButton fb_issue;
    private PaikeActivityAdapter paikeActivityAdapter;
    private PaikewAdapter paikewAdapter;
    /**
     * `data` holds only the items of the latest response, while `data1` gathers every page since
     * the last page-1 response and is what the detail screen receives.
     */
    private List<PaikeModel.DataBeanX.DataBean> data;
    private List<PaikeModel.DataBeanX.DataBean> data1;
    /**
     * Page number sent with the next request; it starts at 1.
     */
    private int page = 1;

    private OkHttpClient.Builder builder = null;
    /**
     * Stays -1 when no argument was given; only the value 3 changes which adapter is used.
     */
    private int type = -1;

    private ArrayList<PaikewDetailsCZBean> detailsCZBeans;

    /**
     * Puts `type` into the arguments bundle, which Android keeps when it recreates the fragment,
     * so initWidget can read it back.
     */
    public static PaikewFragment getFragment(int type) {
        PaikewFragment fragment = new PaikewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paikew, container, false);
        // Created together with the view, so each new view starts with an empty gathered list.
        data1 = new ArrayList<>();
        rv_paikew = (KJListView) view.findViewById(R.id.rv_paikew);

        return view;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        if (getArguments() != null) {
            type = getArguments().getInt("type", -1);
        }

        rv_paikew = (KJListView) parentView.findViewById(R.id.rv_paikew);
        fb_issue = (FloatingActionButton) parentView.findViewById(R.id.fb_issue);
        // Only one of the two adapters is created, and the response handler checks `type` again to
        // refresh the same one.
        if (type == 3) {
            paikeActivityAdapter = new PaikeActivityAdapter(getContext());
            rv_paikew.setAdapter(paikeActivityAdapter);
        } else {
            paikewAdapter = new PaikewAdapter(getContext()) {
                @Override
                public void onItemViewclick(boolean isLeft, int position) {
                    Intent intent = new Intent(getActivity(), ItemPaikeActivity.class);
                    // The whole gathered list is passed, and "position" indexes into it.
                    intent.putExtra("data", (Serializable) data1);
                    // Each row shows two items, so the row is mapped to a list index: row 3 gives
                    // index 6 for the left item and 7 for the right one.
                    if (isLeft) {
                        intent.putExtra("position", position * 2);
                    } else {
                        intent.putExtra("position", position * 2 + 1);
                    }
                    startActivity(intent);
                }
            };
            paikewAdapter.setOnItemClickListener(this);

            rv_paikew.setAdapter(paikewAdapter);
        }
        // Load-more stays off until http() switches it on and the first response decides whether
        // more pages exist.
        rv_paikew.setKJListViewListener(new NewsLoadDataListener());
        rv_paikew.setPullRefreshEnable(true);
        rv_paikew.setPullLoadEnable(false);
    }


    @Override
    protected void initData() {
        super.initData();
        http();

    }

    /**
     * 列表网络请求
     */
    private void http() {

        final UserInfoXjsEntity userXjsEntity = UserLogic.getXjsLoginUserInfo(getContext());
        // Enabled before the request; the response turns it off again once the last page is
        // reached.
        rv_paikew.setPullLoadEnable(true);

        Map<String, String> headMap = new HashMap<>();
        headMap.put("column_id", "419a84ba6650444cbd418d77d2bb8a82");
        headMap.put("page", page + "");
        // The token is added only when a logged-in user exists.
        if (userXjsEntity != null) {
            headMap.put("token", userXjsEntity.getToken());
        }

        OkHttpUtils.get().url("https://api.news.example/v3/api/articles").params(headMap).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("okay", "请求失败 -----------> " + e.getMessage());
                // Both indicators are stopped, because the failing request may have come from
                // either refresh or load-more.
                rv_paikew.stopPullRefresh();
                rv_paikew.stopLoadMore();
            }

            @Override
            public void onResponse(String response, int id) {
                try {

                    Log.e("okay", "paike:" + response);
                    try {
                        PaikeModel model = JsonTools.gsonToObject(response, PaikeModel.class);
                        // Any code other than 200 ends handling here, leaving the lists and
                        // adapters unchanged.
                        if (model.getCode() != 200)
                            return;
                        // When the server's last page equals the page just requested, for example
                        // both 3, load-more is turned off.
                        if (model.getData().getLast_page() == page) {
                            rv_paikew.setPullLoadEnable(false);
                        } else {
                            rv_paikew.setPullLoadEnable(true);
                        }
                        // A page-1 response replaces the gathered list instead of appending to it.
                        if (page == 1) {
                            data1.clear();
                        }
                        data = model.getData().getData();
                        data1.addAll(data);
                        rv_paikew.stopPullRefresh();
                        rv_paikew.stopLoadMore();

                        // The adapter receives only this page's items together with the page
                        // number.
                        if (type == 3) {
                            paikeActivityAdapter.refresh(data, page);
                        } else {
                            paikewAdapter.refresh(data, page);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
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
        // Each resume goes back to the first page and reloads the list.
        page = 1;
        http();
        String pageName = getClass().getSimpleName();
        TAController.getRecorder().onPageStart(pageName);

    }

    @Override
    public void onPause() {
        super.onPause();
        Map<String, Object> map = new HashMap<>();
        // Analytics attributes sent with the page-end event; the user fields are added only when
        // logged in.
        map.put("se_name", "点击视听中的拍客栏目");
        map.put("se_objectType", "C90");

        UserInfoXjsEntity userEntity = UserLogic.getXjsLoginUserInfo(getContext());
        if (userEntity != null) {
            map.put("x_userid", userEntity.getUserId());
            map.put("x_username", userEntity.getNickName());
        }
        String pageName = getClass().getSimpleName();
        TAController.getRecorder().onPageEnd(pageName, map);
    }


    private class NewsLoadDataListener implements KJListView.KJListViewListener {
        @Override
        public void onRefresh() {
            // A pull-to-refresh starts over from page 1 and empties the last page's list before
            // the request.
            page = 1;
            if (data != null) {
                data.clear();
            }
            http();
        }

        @Override
        public void onLoadMore() {
            // The page is incremented before the request, so http() asks for the next page.
            page++;
            http();
        }

    }

    @Override
    public void onClick(int position) {

        // Rebuilds `detailsCZBeans` on every tap from the latest page in `data`: the bean created
        // here is added once per item, and each time it is given the loop index as its type and
        // that item's video URL.
        PaikewDetailsCZBean bean = new PaikewDetailsCZBean();
        detailsCZBeans= new ArrayList<>();
            for (int i = 0;i<data.size();i++) {
                bean.setType(i);
                bean.setVideoUrl(data.get(i).getVideo_url());
                detailsCZBeans.add(bean);
            }

    }
}
