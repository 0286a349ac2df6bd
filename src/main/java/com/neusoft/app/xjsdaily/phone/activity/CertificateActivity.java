/*
 * Shows the logged-in user's certificates in a pull-to-refresh list, fetched one page at a time by
 * an HTTP GET that carries the login token and a page number. The page field is the shared state.
 * Refresh resets it to 1 and load-more increments it, and each response hands its items to the
 * adapter together with that page. The response's next-page URL decides whether further loading is
 * offered.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.CertificateAdapter;
import com.neusoft.app.xjsdaily.phone.entity.CertificateModel;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.view.KJListViewExt;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.ui.activity.BaseActivity;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * 我的证书
 */
public class CertificateActivity extends BaseActivity implements View.OnClickListener, KJListView.KJListViewListener {
    private KJListViewExt rv;
    private ConstraintLayout back;
    private CertificateAdapter adapter;
    /**
     * Page that http() requests next; starts at 1.
     */
    private int page = 1;
    private List<CertificateModel.DataBeanX.DataBean> list;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_certificate);
        // Views are looked up and wired before the first request, so the response callback can
        // update rv and adapter.
        initdata();
        http();
    }

    private void initdata() {
        rv = (KJListViewExt) findViewById(R.id.certificate_rv);
        back = (ConstraintLayout) findViewById(R.id.constraintLayout9);
        adapter = new CertificateAdapter(this);
        rv.setAdapter(adapter);
        rv.setKJListViewListener(this);
        rv.setPullRefreshEnable(true);
        back.setOnClickListener(this);
        list = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.constraintLayout9:
                finish();
                break;
        }
    }

    private void http() {
        // 如果没有登录 就直接返回
        if (!UserLogic.isXjsLogin(this)) {
            return;
        }
        UserInfoXjsEntity userinfo = UserLogic.getXjsLoginUserInfo(this);
        // Also returns when no user info is stored, so no request is sent and the list stays as it
        // is.
        if (userinfo == null) {
            return;
        }
        Map<String, String> mParams = new HashMap<>();
        mParams.put("token", userinfo.getToken());
        mParams.put("page", page+"");
        OkHttpUtils.get()
                .url("https://api.news.example/v3/api/getCertificateList")
                .params(mParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mResponse(e.getMessage(),0);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                            mResponse(response,1);
                    }
                    // Both callbacks end here; ok 0 marks a network error, which is only logged.
                    private void mResponse(String response,int ok) {
                        try {
                            Log.e("okay","证书:"+response);
                            if (ok == 0)
                                return;
                            CertificateModel model = JsonTools.gsonToObject(response, CertificateModel.class);
                            // An empty or missing next_page_url turns load-more off, so after the
                            // last page onLoadMore is no longer offered.
                            if (TextUtils.isEmpty(model.getData().getNext_page_url())) {
                                rv.setPullLoadEnable(false);
                            } else {
                                rv.setPullLoadEnable(true);
                            }
                            if (model.getCode() == 200) {
                               // Items reach the adapter only when the code is 200, and they are
                               // passed along with the current page number.
                               adapter.setData(model.getData().getData(),page);
                            }
                            // The refresh and load indicators are stopped after any parsed
                            // response, whatever its code.
                            rv.stopPullRefresh();
                            rv.stopLoadMore();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        page = 1;
        http();
    }

    @Override
    public void onLoadMore() {
        // Incremented before fetching, so the request asks for the page after the last one loaded.
        page++;
        http();
    }
}
