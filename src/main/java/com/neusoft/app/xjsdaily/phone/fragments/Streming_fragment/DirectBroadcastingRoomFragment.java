/*
 * Shows the live-room message list for one live id, fetched page by page from a REST endpoint and
 * parsed with Gson into rows for StremingRoomAdapter. The caller starts loading with
 * setStreminData(id, headImg), which stores the id and head image; every later load reuses them.
 * Pull-to-refresh, the sort-order toggle, load-more and a 20-second CountTimer all change the
 * shared page and order fields and then call setStreminData again. Each response is appended to
 * the single live list that the adapter also holds. The timer runs between onStart and onPause.
 */
package com.neusoft.app.xjsdaily.phone.fragments.Streming_fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.DirectBroadcastingRoomAdapterModel;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.view.KJListViewExt;
import com.neusoft.app.xjsdaily.phone.xjs_adapter.StremingRoomAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/*******************************************************************************
 * 直播间
 ******************************************************************************/
public class DirectBroadcastingRoomFragment extends BaseFragment{
    /**
     * The adapter is built over the same live list that loads append to, so refresh and order
     * changes clear that list before reloading page 1.
     */
    private StremingRoomAdapter adapter;
    private KJListViewExt rv_streming_room;
    private List<DirectBroadcastingRoomAdapterModel.DataBean.LiveBean> live;
    /**
     * Kept in step with order: false pairs with order 0 (正序), true pairs with order 1 (倒序).
     */
    private boolean type = false;//判断是否是倒序
    private TextView tv_type;//显示正序还是倒序文本
    private ImageView iv_type;//显示正序还是倒序图标
    /**
     * One-based page index. Load-more and timer ticks raise it before a request, and a failed or
     * empty response lowers it again, so it never drops below 1.
     */
    private int page = 1;
    private int order = 0;//判断是倒序还是正序
    private String headImg;
    private CountTimer timer;
    /**
     * Stays null until a caller passes a non-empty id to setStreminData, so earlier refreshes and
     * timer ticks return without a request.
     */
    public String id;
    /**
     * Makes the timer skip its first tick, which fires as soon as start() is called.
     */
    private boolean isFirst = true;
    /**
     * Puts an empty channelId argument in the bundle; nothing in this class reads it back.
     */
    public static DirectBroadcastingRoomFragment newInstance() {
        DirectBroadcastingRoomFragment fragment = new DirectBroadcastingRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channelId", "");
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_direct_broadcasting_room, container,false);
        initWidget(view);
        return view;


    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        rv_streming_room = (KJListViewExt) root.findViewById(R.id.rv_streming_room);
        live = new ArrayList<>();
        adapter = new StremingRoomAdapter(getContext(),live);
        rv_streming_room.setAdapter(adapter);
        // Pull-to-refresh resets to page 1, and pull-up loads the next page through
        // NewsLoadDataListener.
        rv_streming_room.setKJListViewListener(new NewsLoadDataListener());
        rv_streming_room.setPullRefreshEnable(true);
        rv_streming_room.setPullLoadEnable(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //调整正序或者倒序
        tv_type = (TextView) getActivity().findViewById(R.id.tv_type);
        iv_type = (ImageView) getActivity().findViewById(R.id.iv_type);
        initType();
    }


    private void initType(){
        iv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                // Each tap flips the order and reloads from page 1. For example, from 正序 (type
                // false, order 0) a tap shows 倒序 and requests order_type=1.
                if (!type){
                    tv_type.setText("倒序");
                    iv_type.setImageResource(R.drawable.daix);
                    type =true;
                    order =1;
                    // The list is cleared before reloading so the first page of the new order
                    // replaces the rows instead of being appended after them.
                    live.clear();
                    setStreminData(id,headImg);
                }else{
                    tv_type.setText("正序");
                    iv_type.setImageResource(R.drawable.zx);
                    type =false;
                    order =0;
                    live.clear();
                    setStreminData(id,headImg);
                }
            }
        });

        // The label toggles the order exactly as the icon does.
        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                if (!type){
                    tv_type.setText("倒序");
                    iv_type.setImageResource(R.drawable.daix);
                    type =true;
                    order =1;
                    live.clear();
                    setStreminData(id,headImg);
                }else{
                    tv_type.setText("正序");
                    iv_type.setImageResource(R.drawable.zx);
                    type =false;
                    order =0;
                    live.clear();
                    setStreminData(id,headImg);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }
    //获取数据
    public void setStreminData(String id, String headImg) {
        // An empty id ends the call before the stored id, head image or any request is touched.
        if (TextUtils.isEmpty(id)){
            return;
        }
        this.id = id;
        this.headImg = headImg;
        String time ="";
        // Page 1 is anchored at the current time and turns load-more back on. Later pages use the
        // createTimestamp of the last row already shown as the cursor.
        if (page == 1){
            time = KJListView.sdf.format( new Date());
            rv_streming_room.setPullLoadEnable(true);
        }else if(page > 1){
            if (null != live && live.size() > 0){
                time = live.get(live.size()-1).getCreateTimestamp();
            }else{
                time = KJListView.sdf.format( new Date());
            }
        }
        // For example, order 1 and page 3 give ".../live_info/<id>?time=<last row's
        // createTimestamp>&discuss_time=&order_type=1&type=0&page=3".
        String url = "https://api.newsapp.example/v3/api/live_info/"+this.id
                +"?time="+time
                +"&discuss_time="
                +"&order_type="+this.order
                +"&type=0"
                +"&page="+this.page;
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("LiveDebug","失败1"+e.getMessage());
                        DirectBroadcastingRoomFragment.this.rv_streming_room.stopPullRefresh();
                        DirectBroadcastingRoomFragment.this.rv_streming_room.stopLoadMore();
                        // Undoes the increment made by load-more or a timer tick, so the same page
                        // is requested again next time.
                        if (page > 1){
                            page--;
                        }
                    }

                    @Override
                    public void onResponse(String jsonString, int i) {
                        try {
                            // The refresh and load-more indicators are stopped before parsing, so
                            // they stop even when parsing throws.
                            DirectBroadcastingRoomFragment.this.rv_streming_room.stopPullRefresh();
                            DirectBroadcastingRoomFragment.this.rv_streming_room.stopLoadMore();
                            DirectBroadcastingRoomAdapterModel model  = JsonTools.gsonToObject(jsonString, DirectBroadcastingRoomAdapterModel.class);
                            Log.e("okay","直播间:"+page+":"+jsonString);
                            if( model.getCode() == 200){
                                List<DirectBroadcastingRoomAdapterModel.DataBean.LiveBean> lives = model.getData().getLive();
                                // Rows are appended, and the adapter receives the whole list
                                // together with the current page.
                                if (null != lives && lives.size() != 0){
                                    live.addAll( lives);
                                    adapter.refresh(live,DirectBroadcastingRoomFragment.this.headImg,0,page);
                                    if (page == 1){
                                        // After the first page, the list is scrolled back to the
                                        // top 50 ms later.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                rv_streming_room.setSelection(0);
                                            }
                                        },50);
                                    }
                                }else{
                                    // An empty page reverts the page counter and turns off
                                    // load-more until the next page-1 load turns it on again.
                                    if (page > 1){
                                        page--;
                                    }
                                    rv_streming_room.setPullLoadEnable(false);
                                }
                            }else{
                                if (page > 1){
                                    page--;
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        //启动定时加载
        if (null == timer){
            // The timer is created once and reused. It runs for 24 hours at 20-second intervals,
            // which gives up to 4320 ticks.
            timer=new CountTimer(86400000, 20000);
        }
        timer.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops the ticks while the fragment is paused; onStart restarts the same timer
        // from its full duration.
        if (null != timer){
            timer.cancel();
        }
    }

    /**
     * 判断更新线程
     */
    class CountTimer extends CountDownTimer {
        /**
         * @param millisInFuture    总时间
         * @param countDownInterval 间隔时间
         */
        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (isFirst){
                isFirst = false;
            }else{
                // Every tick after the first requests the next page for the stored id and head
                // image, which has the same effect as a load-more.
                page++;
                setStreminData(id,headImg);
            }


        }

        @Override
        public void onFinish() {

        }
    }

    private class NewsLoadDataListener implements KJListView.KJListViewListener {
        @Override
        public void onRefresh() {
            // The list is cleared and page 1 is fetched again in the current order.
            page = 1;
            live.clear();
            setStreminData(id,headImg);
        }
        @Override
        public void onLoadMore() {
            page++;
            setStreminData(id,headImg);
        }
    }
}
