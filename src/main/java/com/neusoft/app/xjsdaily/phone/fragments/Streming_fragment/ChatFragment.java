/*
 * Shows a live chat room's discussion list and keeps it current by polling. setLTData fetches one
 * page of discussions for a user id over HTTP, parses the reply into ChatModel, passes the
 * online-user count to StremingDetailsActivity.handler and hands the discussions to
 * ChatRoomAdapter. Pull-to-refresh, load-more and a repeating CountTimer all share the page
 * counter, and each changes it before calling setLTData. The response handler steps the counter
 * back when a later page comes back empty or with a non-200 code. The timer runs from onStart
 * until onPause.
 */
package com.neusoft.app.xjsdaily.phone.fragments.Streming_fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.ChatModel;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.view.KJListViewExt;
import com.neusoft.app.xjsdaily.phone.xjs_activity.StremingDetailsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_adapter.ChatRoomAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

public class ChatFragment extends BaseFragment {

    private KJListViewExt rv_chat;

    private ChatRoomAdapter adapter;

    /**
     * Page number sent with the request; 1 asks for the newest discussions, and larger values page
     * back from the last received comment date.
     */
    private int page = 1;
    private String userId;
    /**
     * Last non-empty batch from the server; its final entry's comment date anchors the next page
     * request.
     */
    private List<ChatModel.DataBean.DiscussesBean> discusses;

    /**
     * Cleared on the first timer tick and never set back, so only the first tick of this
     * fragment's life skips the fetch.
     */
    private boolean isFirst = true;

    private CountTimer timer;

    public static String token;

    /**
     * Stores an empty "channelId" argument, which nothing in this class reads.
     */
    public static ChatFragment newInstance() {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putString("channelId", "");
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root_view = inflater.inflate(R.layout.fragment_chat, container, false);
        initWidget(root_view);
        return root_view;
    }

    /**
     * Wires the list to the chat adapter and to this class's refresh and load-more listener, with
     * both pull directions enabled.
     */
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        rv_chat = parentView.findViewById(R.id.rv_chat);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new ChatRoomAdapter(getContext());

        rv_chat.setAdapter(adapter);
        rv_chat.setKJListViewListener(new NewsLoadDataListener());
        rv_chat.setPullRefreshEnable(true);
        rv_chat.setPullLoadEnable(true);
    }

    @Override
    protected void initData() {
        super.initData();
    }


    /**
     * Returns at once for a null or empty id, so a tick or pull before the id is known only moves
     * page.
     */
    public void setLTData(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        this.userId = userId;

        Map<String, String> map = new HashMap<>();
        // For page 1 the anchor is the current time formatted with KJListView.sdf. For later pages
        // it is the commentDate of the last item in the previous batch, and it stays empty when
        // there is no previous batch.
        String dis_time = "";
        if (page == 1) {
            dis_time = KJListView.sdf.format(new java.util.Date());
            map.put("discuss_time", KJListView.sdf.format(new java.util.Date()));
        } else if (discusses != null && discusses.size() > 0) {
            dis_time = discusses.get(discusses.size() - 1).getCommentDate();
            map.put("discuss_time", discusses.get(discusses.size() - 1).getCommentDate());
        }

        String url = "https://api.live-chat.example/v3/api/live_info/" + userId + "?time=&discuss_time=" + dis_time + "&order_type&type=1&page=" + page;
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("okay", "聊天室异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Both pull indicators are stopped before parsing, so they end even if
                            // parsing throws.
                            rv_chat.stopPullRefresh();
                            rv_chat.stopLoadMore();
                            Log.e("okay", "聊天室：" + page + ":" + response);

                            ChatModel chatModel = JsonTools.gsonToObject(response, ChatModel.class);
                            // Any code other than 200 counts as failure. A parse exception is only
                            // printed, and page keeps whatever increment led here.
                            if (chatModel.getCode() == 200) {
                                /**
                                 * 在线人数
                                 */
                                Message msg = Message.obtain();
                                // The activity's handler receives what = 2 with the online-user
                                // value as obj. The message goes out for every 200 response, even
                                // one with no discussions.
                                msg.what = 2;
                                msg.obj = chatModel.getData().getOnline_users();
                                StremingDetailsActivity.handler.sendMessage(msg);
                                if (chatModel.getData().getDiscusses() == null || chatModel.getData().getDiscusses().size() == 0) {
                                    // Undoes the caller's increment so the next request retries
                                    // the same page: at page 3 a tick moves it to 4, and an empty
                                    // answer sets it back to 3.
                                    if (page > 1) {
                                        page--;
                                    }
                                    return;
                                }
                                // Replaced only with a non-empty list, so the next page's anchor
                                // comes from a real batch.
                                discusses = chatModel.getData().getDiscusses();
                                // The adapter gets the page number along with the batch.
                                adapter.refresh(discusses, page);
                            } else {
                                if (page > 1) {
                                    page--;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public void onStart() {
        super.onStart();
        if (timer == null) {
            // Ticks every 20 seconds for up to 24 hours; the timer is created once and restarted
            // on each onStart.
            timer = new CountTimer(24 * 60 * 60 * 1000, 20 * 1000);
        }
        timer.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops polling while paused, and onStart restarts the same timer with its full
        // 24-hour span.
        if (timer != null) {
            timer.cancel();
        }
    }

    class CountTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // CountDownTimer delivers a tick right after start, and skipping it avoids a fetch at
            // the fragment's first start.
            if (isFirst) {
                isFirst = false;
            } else {
                // Each later tick asks for the next older page, not a fresh first page.
                page++;
                setLTData(userId);
            }
        }

        @Override
        public void onFinish() {

        }
    }

    private class NewsLoadDataListener implements KJListView.KJListViewListener {

        /**
         * Clearing the last batch removes the anchor, so page 1 is requested with the current
         * time.
         */
        @Override
        public void onRefresh() {
            if (discusses != null) {
                discusses.clear();
            }
            page = 1;
            setLTData(userId);
        }

        @Override
        public void onLoadMore() {
            // Moves one page older; a failed or empty answer steps page back.
            page++;
            setLTData(userId);
        }
    }
}
