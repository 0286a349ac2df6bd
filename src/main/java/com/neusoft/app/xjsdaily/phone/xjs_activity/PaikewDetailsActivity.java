/*
 * Shows a vertically paged list of videos passed in through the "data" intent extra. initData has
 * to run before initView, because initView hands the list it reads straight to the adapter.
 * Playback is stopped when the activity pauses, and a back press goes first to the video player.
 * autoPlayVideo picks which player to start based on how much of it is visible on screen.
 */
package com.neusoft.app.xjsdaily.phone.xjs_activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.PaikewDetailsCZBean;
import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.VideoBean;
import com.neusoft.app.xjsdaily.phone.utils.OnViewPagerListener;
import com.neusoft.app.xjsdaily.phone.utils.ViewPagerLayoutManager;
import com.neusoft.app.xjsdaily.phone.xjs_adapter.PaikewDetailsAdapter;

import java.util.ArrayList;

public class PaikewDetailsActivity extends AppCompatActivity  implements View.OnClickListener{
  private  RecyclerView rv_makinglsit;
    private PaikewDetailsAdapter paikewDetailsAdapter;
    private ViewPagerLayoutManager mLayoutManager;
    private ArrayList<PaikewDetailsCZBean> detailsCZBeans;
    private JZVideoPlayerStandard jz;
    private String TAG="ZGW";
    private ArrayList<VideoBean.DataBeanX.ArticleBean.DataBean> data1;
    /**
     * Set by onScrolled and read by autoPlayVideo to limit which children are checked.
     */
    private int lastVisibleItem;
    private int firstVisibleItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paikew_details);
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();

        // The list comes in as a Serializable extra under the key "data".
        data1 = (ArrayList<VideoBean.DataBeanX.ArticleBean.DataBean>) intent.getSerializableExtra("data");
        int type = intent.getIntExtra("type",-1);
        for (int i=0;i<data1.size();i++){
            Log.e("GW","data--------->"+data1.get(i).getVideo_url());
        }
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // jz starts as the player inside a separately inflated item layout. autoPlayVideo later
        // replaces it with players found among the RecyclerView's live children.
        View  homeLayout = inflater.inflate(R.layout.item_paikewdetails_list, null);
         jz = (JZVideoPlayerStandard) homeLayout.findViewById(R.id.jv_smallvideo);
        rv_makinglsit = (RecyclerView) findViewById(R.id.rv_makinglsit);

        paikewDetailsAdapter = new PaikewDetailsAdapter(this);
        mLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        rv_makinglsit.setLayoutManager(mLayoutManager);
        rv_makinglsit.setAdapter(paikewDetailsAdapter);

        // Gives the intent's video list to the adapter for display.
        paikewDetailsAdapter.refresh(data1);
    }

    private void initView1() {
    }
    private  void addListener(){
        rv_makinglsit.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast needs the RecyclerView's layout manager to be a LinearLayoutManager.
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // An idle or dragging list tries to start a visible video. A settling fling
                // releases all players so nothing plays while the list flies by.
                switch (newState){
                    case RecyclerView.SCROLL_STATE_IDLE://滚动停止
                        autoPlayVideo(recyclerView);
                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING://拖动
                        autoPlayVideo(recyclerView);
                        break;

                    case RecyclerView.SCROLL_STATE_SETTLING://惯性滚动
                        JZVideoPlayerStandard.releaseAllVideos();
                        break;
                }
            }
        });
    }

    private void autoPlayVideo(RecyclerView view) {
        // When the first and last visible positions are both 0, only one item is on screen, and
        // its player is started straight away.
        if(firstVisibleItem==0 && lastVisibleItem==0 && view.getChildAt(0)!=null){//判断只有一个视频并且在视频在可视区域内自动播放
            jz = null;
            if(view != null && view.getChildAt(0)!=null){
                jz = (JZVideoPlayerStandard) view.getChildAt(0)
                        .findViewById(R.id.jv_smallvideo);
            }
            if(jz != null){
                jz.startVideo();
            }
        }
        // Walks the child views from index 0 to lastVisibleItem. A player starts only if its
        // bottom edge is fully shown and no more than 100 px of its top is hidden. For example, a
        // 600 px player showing rows 40 to 600 plays; one showing rows 150 to 600 releases all
        // players and the loop goes on to the next child.
        for(int i = 0; i <= lastVisibleItem && view != null && view.getChildAt(i)!=null; i++) {
            jz = (JZVideoPlayerStandard) view.getChildAt(i)
                    .findViewById(R.id.jv_smallvideo);
            if(jz != null){
                Rect rect = new Rect();
                jz.getLocalVisibleRect(rect);
                int videoheight = jz.getHeight();
                if(rect.top <= 100 && rect.bottom >= videoheight){
                    jz.startVideo();
                    // Stops at the first player that qualifies, so at most one video is started
                    // per call.
                    return;
                }else{
                    JZVideoPlayerStandard.releaseAllVideos();
                }
            }else{
                JZVideoPlayerStandard.releaseAllVideos();
            }
        }
    }

    private void initListener() {
        // These page callbacks only write to the log.
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                Log.e(TAG,"onInitComplete");
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                Log.e(TAG,"释放位置:"+position+" 下一页:"+isNext);

            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Log.e(TAG, "选中位置:" + position + "  " + "是否是滑动到底部:" + isBottom);
            }
        });
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // Lets the player use the back press first, for example to leave full screen. The activity
        // closes only when the player reports it did not handle the press.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player when the activity leaves the foreground, so no video keeps playing
        // in the background.
        JZVideoPlayer.releaseAllVideos();
    }
}
