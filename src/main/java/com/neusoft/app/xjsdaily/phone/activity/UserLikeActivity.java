/*
 * Shows the logged-in user's favorites in a pull-to-refresh list and lets the user open or remove
 * each entry. Pages of 10 items are requested through UserLogic, which reports back through
 * launchData or launchDataError, using the action flag to tell a page load from a removal. pageNum
 * decides whether an arriving page replaces the list (page 0) or is appended to it. deletePosition
 * is shared between the tap and long-press handlers, the removal result and onActivityResult. All
 * of them must treat it as an index into dataList, which is one less than the list view position
 * because of the header row. Inline video playback is released when the playing row scrolls out of
 * view or the activity pauses.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.devspark.appmsg.AppMsg;
import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.CommonListAdapter;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.BJHImagePagerActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.BJHVideoPlayActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.BjhWebViewActivity;
import com.neusoft.app.xjsdaily.phone.callback.IListLaunch;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.wenzheng.QuestionOneActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

public class UserLikeActivity extends KJFragmentActivity implements IListLaunch, CommonListAdapter.GetPosHandler {
    private String TAG = UserLikeActivity.class.getName();

    @BindView(id = R.id.like_listview)
    private KJListView listview;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and then
     * notifyDataSetChanged is called. Index i here appears at list view position i + 1 because of
     * the header.
     */
    private List<NewsEntity> dataList;
    @BindView(click = true, id = R.id.backBtn)
    private ImageView backBtn;

    private UserLogic userLogic = null;
    /**
     * Index into dataList of the row last tapped or long-pressed. It stays -1 until one of those
     * happens, and it is read when a removal succeeds or a detail screen returns
     * RESULT_FIRST_USER.
     */
    private int deletePosition = -1;
    private UserLikeActivity self;
    @BindView(id = R.id.rv_null)
    private RelativeLayout rv_null;
    private Dialog progressDialog = null;
    /**
     * Zero-based page index sent with each request. launchData clears the list only when it is 0,
     * so refresh must reset it before requesting.
     */
    private int pageNum = 0;
    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadingLayout;
    @BindView(id = R.id.load_fail, click = true)
    private RelativeLayout loadFail;
    /**
     * Time of the last accepted item tap, used for the one-second debounce in
     * DetailListItemClickListener.
     */
    private long mDoubleClickTime = 0;
    private GestureDetector mGesture;
    private CommonListAdapter adapter;

    @Override
    protected void setContent() {
        setContentView(R.layout.user_like_list);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        self = this;
        userLogic = new UserLogic();
        // Every asynchronous result from userLogic comes back to this activity through the
        // IListLaunch callbacks launchData and launchDataError.
        userLogic.setDelegate(self);

        // Non-cancelable spinner shown only while a favorite removal is in flight. Both the
        // success path and the error path for CANCEL_STORE dismiss it.
        progressDialog = new Dialog(self, R.style.LodingDialog);
        progressDialog.setContentView(R.layout.loading_dialog);
        progressDialog.setCancelable(false);
        // 实例化手势监听器
        mGesture = new GestureDetector(UserLikeActivity.this, new GestureListener());
    }

    @Override
    protected void initData() {
        super.initData();
        // Paging starts enabled. launchData turns it off after an empty page and back on after a
        // non-empty one.
        this.listview.setPullLoadEnable(true);
        this.listview.setKJListViewListener(new KJListView.KJListViewListener() {
            @Override
            public void onRefresh() {
                self.refrensh();
            }

            @Override
            public void onLoadMore() {
                self.loadMore();
            }
        });
        dataList = new ArrayList<NewsEntity>();
        adapter = new CommonListAdapter(self, dataList);
        // The adapter reports the row of the playing video through getPos, which stores it in
        // mVideoPos for the scroll listener.
        adapter.setGetPosHandler(this);
        this.listview.setAdapter(adapter);
        // 首次自动去获取信息
        startLoad();
        this.listview.setOnItemClickListener(new DetailListItemClickListener());

        this.listview.setOnItemLongClickListener(new DetailListItemLongClickListener());
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Both bounds are shifted by one for the header. With firstVisibleItem 5 and
                // visibleItemCount 4, playback is kept for mVideoPos 4 to 7 and released for any
                // other value.
                if (
                // 非当前播放的就释放
                mVideoPos < firstVisibleItem - 1 || mVideoPos >= firstVisibleItem + visibleItemCount - 1) {
                    // Nothing is released while the list is empty on screen or while paused, and
                    // not while JCVideoPlayerManager reports a second-floor player.
                    if (visibleItemCount > 0 && !mIsPause) {
                        if (JCVideoPlayerManager.getSecondFloor() == null) {
                            JCVideoPlayer.releaseAllVideos();
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
    }

    @Override
    public void getPos(int pos) {
        mVideoPos = pos;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the pause flag lets the scroll listener release off-screen videos again.
        mIsPause = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is used by every detail launch here. A RESULT_FIRST_USER reply removes
        // the entry at deletePosition, the row that opened that screen.
        if (requestCode == 0 && resultCode == RESULT_FIRST_USER) {
            this.dataList.remove(deletePosition);
            this.adapter.notifyDataSetChanged();
            if (dataList != null && dataList.size() != 0) {
                rv_null.setVisibility(View.GONE);
            } else {
                rv_null.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.backBtn:
                Log.d(this.getLocalClassName(), "backBtn click");
                onBackPressed();
                break;
            // Retry after a failed first load: show the spinner, hide the failure and empty views,
            // then request page 0 again.
            case R.id.load_fail:
                loadingLayout.setVisibility(View.VISIBLE);
                loadFail.setVisibility(View.GONE);
                rv_null.setVisibility(View.GONE);
                refrensh();
                break;
        }
    }

    /**
     * 首次自动触发的加载数据函数
     */
    private void startLoad() {
        // 先把页面显示为空
        this.dataList.clear();
        // Notifying before the request makes the old rows disappear at once instead of staying
        // until the response arrives.
        this.adapter.notifyDataSetChanged();
        this.refrensh();
    }

    /**
     * 下拉刷新
     */
    private void refrensh() {
        // Resetting to 0 makes launchData replace the list rather than append to it.
        this.pageNum = 0;
        Map<String, String> map = new HashMap<String, String>();
        // The query carries the device id, the page number and a fixed page size of 10.
        map.put(Constant.KEY_UDID, CommonUtil.getMachineId(self));
        User user = UserLogic.getLoginUserInfo(aty);
        map.put(Constant.KEY_PAGE_NUMBER, pageNum + "");
        map.put(Constant.KEY_PAGE_SIZE, "10");
        // The URL placeholders are filled with the user's uuid and with two fixed channel ids
        // joined by a comma.
        String url = "http://203.0.113.10:9180/rest/site/api/{userId}/{channelId}/favorite/list/outComment";
        url = url.replace("{userId}", user.getUuid());
        url = url.replace("{channelId}", "5b165687a010550e5ddc0e6a" + "," + "bjrbbeijinghao");
        // The request is asynchronous, and its result arrives in launchData under the LOADDATA
        // action.
        this.userLogic.getUserLikeList(map, url);
    }

    /**
     * 上拉加载的时候才触发的加载数据函数
     */
    private void loadMore() {
        // The page number is advanced before the request, so the response is appended because
        // pageNum is no longer 0.
        pageNum += 1;
        Map<String, String> map = new HashMap<String, String>();
        map.put(Constant.KEY_UDID, CommonUtil.getMachineId(self));
        User user = UserLogic.getLoginUserInfo(aty);
        map.put(Constant.KEY_PAGE_NUMBER, pageNum + "");
        map.put(Constant.KEY_PAGE_SIZE, "10");
        String url = "http://203.0.113.10:9180/rest/site/api/{userId}/{channelId}/favorite/list/outComment";
        url = url.replace("{userId}", user.getUuid());
        url = url.replace("{channelId}", "5b165687a010550e5ddc0e6a" + "," + "bjrbbeijinghao");
        this.userLogic.getUserLikeList(map, url);
    }

    /**
     * 设置tab按钮的选中状态
     */
    private void setTabSelectStatus(FrameLayout tabView, boolean selectStatus) {
        // Clearing the list and then calling startPullRefresh fires the listener's onRefresh,
        // which runs refrensh and reloads page 0.
        tabView.setSelected(selectStatus);
        this.dataList.clear();
        this.adapter.notifyDataSetChanged();
        if (selectStatus == true) {
            // 触发下拉刷新
            this.listview.startPullRefresh();
        }
    }

    @Override
    public void launchData(Object result, Object action, Object other) {
        if (action == UserLogic.USER_LIKE_ACTION.LOADDATA) {
            // The full-screen loading layout is visible only during the first load. Any later
            // load-data response finds it already gone.
            if (loadingLayout.getVisibility() != View.GONE) {
                loadingLayout.setVisibility(View.GONE);
                loadFail.setVisibility(View.GONE);
            }
            // A null result leaves the list unchanged. Only the refresh and load-more indicators
            // are stopped below.
            if (result == null) {
                Log.w(TAG, "result is empty.");
            } else {
                if (pageNum == 0) {
                    this.dataList.clear();
                }
                List<NewsEntity> tmp = (List<NewsEntity>) result;
                if (tmp != null && tmp.size() > 0) {
                    for (NewsEntity news : tmp) {
                        int contentType = news.getContentType();
                        // Entries with content types 3, 9, 10 or 11 get thumbnail style 9 before
                        // they reach the adapter.
                        if (contentType == 3 || contentType == 10 || contentType == 9 || contentType == 11) {
                            news.setThumbnailStyle(9);
                        }
                    }
                    this.dataList.addAll(tmp);
                }
                adapter.notifyDataSetChanged();
                // An empty page turns off pull-to-load, so no further pages are requested until a
                // non-empty response turns it on again. For example, if page 2 returns nothing,
                // loadMore stops firing.
                if (tmp.size() == 0) {
                    // 无数据时关闭上拉加载
                    this.listview.setPullLoadEnable(false);
                } else {
                    this.listview.setPullLoadEnable(true);
                }
                // This check looks only at the page just received. The later check on the whole
                // dataList overrides it: if page 1 comes back empty after a full page 0, the empty
                // view is shown here and hidden again below.
                if (tmp != null && tmp.size() != 0) {
                    rv_null.setVisibility(View.GONE);
                } else {
                    rv_null.setVisibility(View.VISIBLE);
                }
            }
            // Both indicators are stopped because the same response can answer either a
            // pull-refresh or a load-more.
            this.listview.stopPullRefresh();
            this.listview.stopLoadMore();
            // The empty view finally depends on the total number of rows held, not on the last
            // page.
            if (dataList != null && dataList.size() != 0) {
                rv_null.setVisibility(View.GONE);
            } else {
                rv_null.setVisibility(View.VISIBLE);
            }
        } else if (action == UserLogic.USER_LIKE_ACTION.CANCEL_STORE) {
            stopProgressDialog();
            // 列表子视图的下标相对于第一个可见项
            View viewItem = listview.getChildAt(deletePosition + 1 - listview.getFirstVisiblePosition());
            if (viewItem != null) {
                viewItem.setAnimation(AnimationUtils.loadAnimation(aty, R.anim.left_out));
            }
            // The entry is removed right after the animation is set, in the same callback.
            this.dataList.remove(deletePosition);
            this.adapter.notifyDataSetChanged();
            showMsg(self.getResources().getString(R.string.store_cancel));
            if (dataList != null && dataList.size() != 0) {
                rv_null.setVisibility(View.GONE);
            } else {
                rv_null.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorinfo) {
        // KEY_FLAG in the error's user info carries the action of the failed request, which
        // decides which UI state to undo.
        if (UserLogic.USER_LIKE_ACTION.LOADDATA == errorinfo.getUserInfo().get(Constant.KEY_FLAG)) {
            // Only a failed first page replaces the screen with the failure layout. A failed later
            // page just stops the indicators and keeps the rows already loaded.
            if (pageNum == 0) {
                loadingLayout.setVisibility(View.GONE);
                loadFail.setVisibility(View.VISIBLE);
                rv_null.setVisibility(View.GONE);
            }
            this.listview.stopPullRefresh();
            this.listview.stopLoadMore();
        } else if (UserLogic.USER_LIKE_ACTION.CANCEL_STORE == errorinfo.getUserInfo().get(Constant.KEY_FLAG)) {
            stopProgressDialog();
        }
        String message;
        // Error code -1 shows the local network-failure string. Any other code shows the message
        // supplied with the error.
        if (Integer.parseInt(String.valueOf(errorinfo.getErrorCode())) == -1) {
            message = self.getResources().getString(R.string.common_msg_network_fail);
        } else {
            message = String.valueOf(errorinfo.getErrorMsg());
        }
        showMsg(message);
    }

    /**
     * 显示Msg
     */
    private void showMsg(String msg) {
        Log.w(TAG, msg);
        CommonUtil.showAppMsg(self, msg, AppMsg.STYLE_ALERT);
    }

    /**
     * 弹出软件内旋转条
     */
    private void startProgressDialog() {
        progressDialog.show();
    }

    /**
     * 结束软件内旋转条
     */
    private void stopProgressDialog() {
        progressDialog.dismiss();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    private class DetailListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps on the pull header or the load-more footer are ignored.
            if (view instanceof KJListViewHeader || view instanceof KJListViewFooter) {
                return;
            }
            //防止多次点击
            if (System.currentTimeMillis() - mDoubleClickTime < 1000) {
                return;
            }
            mDoubleClickTime = System.currentTimeMillis();
            // Position 0 is the header, so position p maps to dataList index p - 1. The size check
            // keeps the footer position from reaching get().
            if (dataList.size() > 0 && position - 1 < dataList.size()) {
                // Recorded so that a RESULT_FIRST_USER reply from the detail screen removes this
                // entry.
                deletePosition = position - 1;
                NewsEntity newsEntity = dataList.get(position - 1);
                Intent intent;
                Bundle bundle = new Bundle();
                // The content type picks the screen. Type 11 opens live, type 4 opens the H5 page,
                // type 2 opens a gallery, and type 1 opens a topic. Everything else opens plain
                // news detail, except entries of the fixed channel id, which open a video player
                // (type 9) or a web page.
                switch (newsEntity.getContentType()) {
                    case 11:
                        // 直播
                        intent = new Intent(aty, NewsDetailLiveActivity.class);
                        break;
                    case 4:
                        // One fixed story URL is not opened as H5. It goes to the question screen
                        // when the user is logged in and to login otherwise.
                        if ("https://app.example:8400/wenzheng/question/guodu".equals(newsEntity.getStoryUrl())) {
                            if (UserLogic.isLogin(aty)) {
                                Intent intentToQuestion = new Intent(aty, QuestionOneActivity.class);
                                startActivity(intentToQuestion);
                            }else {
                                ActivityUtils.skipActivity(aty, MyLoginActivity.class);
                            }
                            // Returning here skips startActivityForResult, so these screens never
                            // trigger the removal in onActivityResult.
                            return;
                        }
                        intent = new Intent(aty, NewsDetailH5Activity.class);
                        break;
                    case 2:
                        // 图集
                        Intent intentImg;
                        if ("bjrbbeijinghao".equals(newsEntity.getChannelId())) {
                            intentImg = new Intent(aty, BJHImagePagerActivity.class);
                            // Screens for the fixed channel receive the entity as Gson JSON under
                            // ServiceEntityjson. The others receive it as a Serializable under
                            // ServiceEntity.
                            bundle.putString("ServiceEntityjson",new Gson().toJson(newsEntity));
                            intentImg.putExtras(bundle);
                            startActivityForResult(intentImg, 0);
                            aty.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            return;
                        }
                        intent = new Intent(aty, ImagePagerActivity.class);
                        break;
                    case 1:
                        // 专题
                        intent = new Intent(aty, TopicActivity.class);
                        break;
                    default:
                        //北京号
                        if ("bjrbbeijinghao".equals(newsEntity.getChannelId())) {
                            Intent intentVideo;
                            if (newsEntity.getContentType() == 9) {
                                //点播
                                intentVideo = new Intent(aty, BJHVideoPlayActivity.class);
                            } else {
                                //详情
                                intentVideo = new Intent(aty, BjhWebViewActivity.class);
                            }
                            bundle.putString("ServiceEntityjson", new Gson().toJson(newsEntity));
                            intentVideo.putExtras(bundle);
                            startActivityForResult(intentVideo, 0);
                            aty.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            return;
                        }
                        // 其它类型，当作普通的新闻显示
                        intent = new Intent(aty, NewsDetailActivity.class);
                        break;
                }
                // These extras are shared by every branch that reaches the end of the switch: the
                // entity itself plus its IsDigital flag.
                bundle.putSerializable("ServiceEntity", newsEntity);
                bundle.putInt("IsDigital", newsEntity.getIsDigitalNews());
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
                aty.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        }

    }

    private class DetailListItemLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            if (view instanceof KJListViewHeader || view instanceof KJListViewFooter) {
                // Returning true consumes the long press, so no item click follows it.
                return true;
            } else {
                // Positions past the data are the footer and are ignored.
                if (dataList.size() <= 0 || position - 1 >= dataList.size()) {
                    return true;
                }
                // Captured before the dialog opens. The CANCEL_STORE success in launchData removes
                // exactly this index.
                deletePosition = position - 1;
                new AlertDialog.Builder(self)
                        .setTitle("取消收藏")
                        .setMessage("确定取消该条收藏？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put(Constant.KEY_UDID, CommonUtil.getMachineId(self));
                                User user = UserLogic.getLoginUserInfo(aty);
                                if (user != null) {
                                    map.put(Constant.KEY_USER_ID, user.getUuid());
                                    // The user id and channel id go into the parameters only when
                                    // a user is logged in.
                                    map.put("channelId", dataList.get(position - 1).getChannelId());
                                }
                                map.put("storyId", dataList.get(position - 1).getStoryId());
                                String channelId = dataList.get(position - 1).getChannelId();
                                // One fixed channel id is replaced by another before it goes into
                                // the delete URL. The channelId parameter in the map keeps the
                                // entry's own value.
                                if ("5b165687a010550e5ddc0e6b".equals(channelId)) {
                                    channelId = "5b165687a010550e5ddc0e6a";
                                }
                                String url = "http://203.0.113.10:9180/rest/site/api/{userId}/{channelId}/favorite/delete";
                                url = url.replace("{userId}", user.getUuid());
                                url = url.replace("{channelId}", channelId);
                                // The spinner blocks the screen until launchData or
                                // launchDataError handles CANCEL_STORE.
                                startProgressDialog();
                                userLogic.cancelUserStore(map, url);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
            return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Videos are released here directly. Setting mIsPause stops the scroll listener from
        // releasing anything while the activity is in the background.
        JCVideoPlayer.releaseAllVideos();
        mIsPause = true;
    }

    /*------------------------------------视频-----------------------------*/
    //当前视屏位置
    private int mVideoPos = 0;

    //是否暂停了
    private boolean mIsPause = false;

    /**
     * A rightward fling acts like Back. It needs more than 60 px of rightward travel, more
     * horizontal than vertical movement, and more than 200 px/s horizontal speed. For example, dx
     * 80, dy 20 and vx 500 trigger it, while dx 80 with dy 120 does not.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // e1：第1个ACTION_DOWN MotionEvent
            // e2：最后一个ACTION_MOVE MotionEvent
            // velocityX：X轴上的移动速度，像素/秒
            // velocityY：Y轴上的移动速度，像素/秒
            // 触发条件 ：
            // X轴的坐标位移大于FLING_MIN_DISTANCE，且移动速度大于FLING_MIN_VELOCITY个像素/秒
            final int FLING_MIN_DISTANCE = 60, FLING_MIN_VELOCITY = 200;
            if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
                    && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())
                    && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                // 向右滑动返回
                onBackPressed();
                return true;
            }
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player handles Back itself, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
