/*
 * Shows a grouped list of services and a header image, both fetched from a server. initData first
 * calls changehead, which requests the header picture and loads it into head_img with Glide. It
 * then calls onRefresh, which requests the service groups, appends one locally built group of
 * sixteen entries, copies the result into mList, and either creates the RecyclerView adapter or
 * refreshes it. A tap is handled in two parts: the RecyclerView item listener stores the group
 * index in pos, and the adapter's child callback success(position) picks the entry within group
 * pos and opens its URL in NewsDetailLinkXjsActivity.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.ServiceTabAdapter;
import com.neusoft.app.xjsdaily.phone.entity.HeadModel;
import com.neusoft.app.xjsdaily.phone.entity.ServiceTabEntity;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailLinkXjsActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class ServiceTabFragment extends BaseFragment implements ServiceTabAdapter.OnChildClickListener {

    private static String TAG = ServiceTabFragment.class.getName();
    private View mView;

    private Activity aty;
    @BindView(id = R.id.top_title)
    private TextView top_title;

    /**
     * click = true registers head_img with the framework, so its taps reach widgetClick.
     */
    @BindView(id = R.id.head_img,click = true)
    private ImageView head_img;

    /**
     * The fragment takes no parameters, so the arguments bundle passed to setArguments is empty.
     */
    public static ServiceTabFragment newInstance() {

        Bundle args = new Bundle();

        ServiceTabFragment fragment = new ServiceTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.service_tab_layout, null);
        return mView;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        aty = getActivity();
            

    }

    @BindView(id = R.id.recycleView)
    private RecyclerView recycleView;

  /**
   * This is the adapter's backing list. It is filled once by the first successful response, then
   * cleared and refilled by later ones, and holds the server groups with the local group last.
   */
  List<ServiceTabEntity.DataBean> mList = new ArrayList<>();
    /**
     * Null until the first successful response reaches initRecyclerView. The refresh branch in
     * onRefresh uses it only when mList is non-empty, which happens in the same step that creates
     * it.
     */
    ServiceTabAdapter adapter;
    @Override
    protected void initData() {
        super.initData();

        changehead();
        onRefresh();

    }
    /**
     * Requests the service configuration with appid=0. Both callbacks go to mResponse, with flag 0
     * for a failure and 1 for a response body.
     */
    private void onRefresh() {
       OkHttpUtils.get().url("https://api.news-app.example/v3/api/services")
                .addParams("appid","0")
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
                    public void mResponse(String response, int flag) {
                        Log.e("okay", "服务配置:" + response);
          // Flag 0 returns right after logging, so a failed request leaves the current list and
          // adapter untouched.
          if (flag == 0) {return;}
                        ServiceTabEntity mServiceTabEntity = JsonTools.gsonToObject(response, ServiceTabEntity.class);
                        // Parsing may yield null. That case and a missing data list both end the
                        // handler before any UI change.
                        if (mServiceTabEntity == null || mServiceTabEntity.getData() == null) {return;}
                        // zdy is the list returned by getData(). bean1 is added to it below, and
                        // mList is later filled from getData(), which is how the local group ends
                        // up after the server groups.
                        List<ServiceTabEntity.DataBean>  zdy= mServiceTabEntity.getData();
                        ServiceTabEntity.DataBean bean1 = new ServiceTabEntity.DataBean();
                        bean1.setName("办事服务");
                        // Sixteen hard-coded entries follow, each with a display name, a local
                        // drawable resource id and a page URL. Only the first and ninth set isBold
                        // to "1"; the other fourteen leave it unset.
                        List<ServiceTabEntity.DataBean.ServicesBean> servics = new ArrayList<>();
                        ServiceTabEntity.DataBean.ServicesBean servicesBean1 = new ServiceTabEntity.DataBean.ServicesBean();
                        servicesBean1.setName("个人服务");
                        servicesBean1.setIcon("http://");
                        servicesBean1.setIsBold("1");
                        servicesBean1.setLocalResoureId(R.drawable.grfw);
                        servicesBean1.setUrl("http://zwfw.hubei.gov.cn/webview/fw/grfw.html?areaId=422800000000");
                        servics.add(servicesBean1);

                        ServiceTabEntity.DataBean.ServicesBean servicesBean2 = new ServiceTabEntity.DataBean.ServicesBean();
                        servicesBean2.setName("户籍办理");
                        servicesBean2.setLocalResoureId(R.drawable.hjgl);
                        servicesBean2.setUrl("http://zwfw.hubei.gov.cn/webview/fw/grfw.html?areaId=422800000000&type=zt&code=010");
                        servics.add(servicesBean2);

                        ServiceTabEntity.DataBean.ServicesBean servicesBean3 = new ServiceTabEntity.DataBean.ServicesBean();
                        servicesBean3.setName("教育科研");
                        servicesBean3.setLocalResoureId(R.drawable.jyky);
                        servicesBean3.setUrl("http://zwfw.hubei.gov.cn/webview/fw/grfw.html?areaId=422800000000&type=zt&code=020");
                        servics.add(servicesBean3);

                        ServiceTabEntity.DataBean.ServicesBean servicesBean4 = new ServiceTabEntity.DataBean.ServicesBean();
                        servicesBean4.setName("就业创业");
                        servicesBean4.setLocalResoureId(R.drawable.jycy);
                        servicesBean4.setUrl("http://zwfw.hubei.gov.cn/webview/fw/grfw.html?areaId=422800000000&type=zt&code=030");
                        servics.add(servicesBean4);

                        ServiceTabEntity.DataBean.ServicesBean servicesBean5 = new ServiceTabEntity.DataBean.ServicesBean();
                        servicesBean5.setName("证件办理");
                        servicesBean5.setLocalResoureId(R.drawable.zjbl);
                        servicesBean5.setUrl("http://zwfw.hubei.gov.cn/webview/fw/grfw.html?areaId=422800000000&type=zt&code=090");
                        servics.add(servicesBean5);

                        ServiceTabEntity.DataBean.ServicesBean servicesBean6 = new ServiceTabEntity.DataBean.ServicesBean();
                        servicesBean6.setName("职业资格");
                        servicesBean6.setLocalResoureId(R.drawable.zyzg);
                        servicesBean6.setUrl("http://zwfw.hubei.gov.cn/webview/fw/grfw.html?areaId=422800000000&type=zt&code=050");
                        servics.add(servicesBean6);

                        ServiceTabEntity.DataBean.ServicesBean servicesBean7 = new ServiceTabEntity.DataBean.ServicesBean();
                        servicesBean7.setName("交通出行");
                        servicesBean7.setLocalResoureId(R.drawable.jtcx);
                        servicesBean7.setUrl("http://zwfw.hubei.gov.cn/webview/fw/grfw.html?areaId=422800000000&type=zt&code=095");
                        servics.add(servicesBean7);

                        ServiceTabEntity.DataBean.ServicesBean servicesBean8 = new ServiceTabEntity.DataBean.ServicesBean();
                        servicesBean8.setName("出境入境");
                        servicesBean8.setLocalResoureId(R.drawable.cjrj);
                        servicesBean8.setUrl("http://zwfw.hubei.gov.cn/webview/fw/grfw.html?areaId=422800000000&type=zt&code=105");
                        servics.add(servicesBean8);

                        // The ninth entry starts a second run of eight entries, whose URLs use a
                        // different page path from the first eight.
                        ServiceTabEntity.DataBean.ServicesBean servicesBean9 = new ServiceTabEntity.DataBean.ServicesBean();
                        servicesBean9.setName("法人服务");
                        servicesBean9.setLocalResoureId(R.drawable.frfw);
                        servicesBean9.setIsBold("1");
                        servicesBean9.setUrl("http://zwfw.hubei.gov.cn/webview/fw/frfw.html?areaId=422800000000");
                        servics.add(servicesBean9);

                        ServiceTabEntity.DataBean.ServicesBean servicesBean10 = new ServiceTabEntity.DataBean.ServicesBean();
                        servicesBean10.setName("资格认证");
                        servicesBean10.setLocalResoureId(R.drawable.zzrz);
                        servicesBean10.setUrl("http://zwfw.hubei.gov.cn/webview/fw/frfw.html?areaId=422800000000&type=zt&code=015");
                        servics.add(servicesBean10);

                        ServiceTabEntity.DataBean.ServicesBean servicesBean11 = new ServiceTabEntity.DataBean.ServicesBean();
                        servicesBean11.setName("税收财务");
                        servicesBean11.setLocalResoureId(R.drawable.sscw);
                        servicesBean11.setUrl("http://zwfw.hubei.gov.cn/webview/fw/frfw.html?areaId=422800000000&type=zt&code=025");
                        servics.add(servicesBean11);

                        ServiceTabEntity.DataBean.ServicesBean servicesBean12 = new ServiceTabEntity.DataBean.ServicesBean();
                        servicesBean12.setName("人力资源");
                        servicesBean12.setLocalResoureId(R.drawable.rlzy);
                        servicesBean12.setUrl("http://zwfw.hubei.gov.cn/webview/fw/frfw.html?areaId=422800000000&type=zt&code=030");
                        servics.add(servicesBean12);

                        ServiceTabEntity.DataBean.ServicesBean servicesBean13 = new ServiceTabEntity.DataBean.ServicesBean();
                        servicesBean13.setName("投资审批");
                        servicesBean13.setLocalResoureId(R.drawable.tzsp);
                        servicesBean13.setUrl("http://zwfw.hubei.gov.cn/webview/fw/frfw.html?areaId=422800000000&type=zt&code=030");
                        servics.add(servicesBean13);

                        ServiceTabEntity.DataBean.ServicesBean servicesBean14 = new ServiceTabEntity.DataBean.ServicesBean();
                        servicesBean14.setName("商务贸易");
                        servicesBean14.setLocalResoureId(R.drawable.swmy);
                        servicesBean14.setUrl("http://zwfw.hubei.gov.cn/webview/fw/frfw.html?areaId=422800000000&type=zt&code=055");
                        servics.add(servicesBean14);
                        ServiceTabEntity.DataBean.ServicesBean servicesBean15 = new ServiceTabEntity.DataBean.ServicesBean();
                        servicesBean15.setName("涉外服务");
                        servicesBean15.setLocalResoureId(R.drawable.swfw);
                        servicesBean15.setUrl("http://zwfw.hubei.gov.cn/webview/fw/frfw.html?areaId=422800000000&type=zt&code=070");
                        servics.add(servicesBean15);
                        ServiceTabEntity.DataBean.ServicesBean servicesBean16 = new ServiceTabEntity.DataBean.ServicesBean();
                        servicesBean16.setName("农林牧渔");
                        servicesBean16.setLocalResoureId(R.drawable.nlmy);
                        servicesBean16.setUrl("http://zwfw.hubei.gov.cn/webview/fw/frfw.html?areaId=422800000000&type=zt&code=075");
                        servics.add(servicesBean16);
                        // The local group gets its full list of sixteen entries before it is
                        // appended to the server data.
                        bean1.setServices(servics);
                        zdy.add(bean1);
                        // Only code 200 updates the list; with any other code, the local group is
                        // built but dropped. For example, a 200 reply with three groups gives
                        // mList four groups, with the local one at index 3.
                        if (mServiceTabEntity.getCode() ==200){
                            // The first load creates the adapter around mList. Later loads reuse
                            // that adapter, clearing and refilling mList before
                            // notifyDataSetChanged so the adapter redraws from the new contents.
                            if(mList.isEmpty()){
                                 mList.addAll( mServiceTabEntity.getData());
                                 initRecyclerView(mList);
                            }else{
                                mList.clear();
                                mList.addAll( mServiceTabEntity.getData());
                                adapter.notifyDataSetChanged();
                    }
                }
            }});}

    /**
     * Reached only from the first successful response. It sets up a vertical linear layout and
     * builds ServiceTabAdapter over the passed list, which is mList. It also registers this
     * fragment as the adapter's child listener so that success receives child taps.
     */
    private void initRecyclerView(List<ServiceTabEntity.DataBean> list) {
        LinearLayoutManager manager = new LinearLayoutManager(aty);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(manager);

        adapter = new ServiceTabAdapter(list,aty);
        recycleView.setAdapter(adapter);
        adapter.setOnChildPositionListener(this);
        // This listener records which group row was tapped. success reads pos to find the group,
        // so the group index comes from here and the entry index comes from the adapter callback.
        recycleView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            pos =position;
            }
        });

    }
    /**
     * Group index read by success. It is -1 until onSimpleItemClick first assigns it.
     */
    int pos=-1;
    @Override
    public void success(int position) {
        if(mList.size()>0) {
            Intent mIntent = new Intent(aty, NewsDetailLinkXjsActivity.class);
            mIntent.putExtra("storyUrl", mList.get(pos).getServices().get(position).getUrl());
            startActivity(mIntent);
        }
    }



    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);

    }
    /**
     * Sets a light status bar on the host activity, then requests the header picture. The image
     * loads only when the response code is 200.
     */
    public void changehead(){
        StatusBarUtil.setLightStatusBar(aty,true);
        OkHttpUtils.get().url("https://api.news-app.example/v3/api/backpic")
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
                    public void mResponse(String response, int flag) {
                        Log.e("okay", "头部背景:" + response);
          // A failure returns after logging, leaving head_img as it was.
          if (flag == 0) {return;}
           HeadModel headModel = JsonTools.gsonToObject(response, HeadModel.class);
          if (headModel.getCode() ==200){
              // Glide.with(aty) ties the load to the host activity's lifecycle, and the picture
              // location comes from getData().getSkinPictures().
              Glide.with(aty).load(headModel.getData().getSkinPictures()).into(head_img);
          }
                    }});
    }

}
