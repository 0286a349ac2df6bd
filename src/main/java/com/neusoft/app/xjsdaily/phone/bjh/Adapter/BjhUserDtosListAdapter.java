/*
 * Lists account entries with an avatar, name, intro and a follow toggle, binding rows through the
 * onCreate and onBind hooks of BjhBaseRecyclerAdapter. A tap on the toggle first identifies the
 * current user: the logged-in account or, when nobody is logged in, the device's ANDROID_ID with
 * an anonymous name. It then sends a follow request over HTTP. On a success code it flips the
 * entry's followed flag, mirrors the change into local storage through UserDaoUtil and posts a
 * BjhEventmsg on EventBus. From the tap until the request ends, the button is unclickable and
 * shows a progress bar.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bjh.Base.BjhBaseRecyclerAdapter;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhDate;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhEventmsg;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhUserDtosBean;
import com.neusoft.app.xjsdaily.phone.bjh.UserDaoUtil;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class BjhUserDtosListAdapter extends BjhBaseRecyclerAdapter<BjhUserDtosBean> {
    /**
     * Context used for inflating, image loading, login lookups and local storage; only the
     * two-argument constructor sets it.
     */
    private Context aty;
    /**
     * Filled on each tap before the request URL is built, and shared by all rows of the adapter.
     */
    private String username, userid;
    private UserDaoUtil userDaoUtil;

    public BjhUserDtosListAdapter(List<BjhUserDtosBean> datas) {
        super(datas);
    }

    public BjhUserDtosListAdapter(List<BjhUserDtosBean> datas, Context aty) {
        super(datas);
        this.aty = aty;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(aty);
        // Created here so that it exists before a follow click on any bound row needs it.
        userDaoUtil = new UserDaoUtil(aty);
        View view = layoutInflater.inflate(R.layout.beijinghao_attention_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int RealPosition, final BjhUserDtosBean bjhUserDtosBean) {
        MyViewHolder holder = (MyViewHolder) viewHolder;

        Glide.with(aty).load(bjhUserDtosBean.getHeadUrl()).into(holder.iv_head);
        holder.tv_unit.setText(bjhUserDtosBean.getName());
        holder.tv_intreduce.setText(bjhUserDtosBean.getIntro());
        // 0未关注  1已关注
        if ("0".equals(bjhUserDtosBean.getFollowed())) {
            holder.rl_attention.setVisibility(View.VISIBLE);
            holder.tv_attention.setText("关注");
        } else {
            holder.tv_attention.setText("已关注");
            holder.rl_attention.setVisibility(View.VISIBLE);
            holder.tv_attention.setTextColor(Color.parseColor("#bfbfbf"));
            holder.rl_attention.setBackgroundResource(R.drawable.attention_circle_line_gray);

        }
        holder.rl_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks repeat taps while the request is in flight; each callback path below
                // makes the button clickable again.
                holder.rl_attention.setClickable(false);

                if (UserLogic.isLogin(aty)) {
                    User users = UserLogic.getLoginUserInfo(aty);
                    userid = users.getUuid();
                    username = users.getAccount();
                } else {
                    // When nobody is logged in, the device's ANDROID_ID serves as the user id and
                    // a fixed anonymous name is used.
                    userid = Settings.System.getString(aty.getContentResolver(), Settings.Secure.ANDROID_ID);
                    username = "匿名用户";

                }
                holder.tv_attention.setVisibility(View.GONE);
                holder.pb_attention.setVisibility(View.VISIBLE);
                // The three placeholders are replaced, as path segments, by the user id, the user
                // name and the listed account's uuid.
                String url = "https://bjh.newsportal.example/api/bjhFollow/follow/{userId}/{username}/{bjhUserId}".replace("{userId}", userid).replace("{username}", username).replace("{bjhUserId}", bjhUserDtosBean.getUuid());
                OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        holder.pb_attention.setVisibility(View.INVISIBLE);
                        holder.tv_attention.setVisibility(View.VISIBLE);
                        holder.rl_attention.setClickable(true);
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        // A reply counts as success only when it parses and its code is "0"; any
                        // other code restores the button without changing state.
                        BjhDate date = new Gson().fromJson(response, BjhDate.class);
                        if (date != null && "0".equals(date.getCode())) {
                            // The state change is applied after a 500 ms delay, so the progress
                            // bar stays visible at least that long after the reply.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    holder.pb_attention.setVisibility(View.INVISIBLE);
                                    holder.tv_attention.setVisibility(View.VISIBLE);
                                    // The entry's current flag decides the direction. "1" means
                                    // this tap unfollowed, so the flag becomes "0" and the entry
                                    // is removed locally. Otherwise the flag becomes "1" and the
                                    // entry is stored locally.
                                    if ("1".equals(bjhUserDtosBean.getFollowed())) {
                                        holder.tv_attention.setText("关注");
                                        holder.rl_attention.setClickable(true);
                                        bjhUserDtosBean.setFollowed("0");//取消关注 服务器数据变化
                                        userDaoUtil.deletebjhUser(bjhUserDtosBean);

                                    } else {

                                        holder.tv_attention.setText("已关注");
                                        holder.rl_attention.setClickable(true);
                                        bjhUserDtosBean.setFollowed("1");//已经关注 服务器数据变化
                                        userDaoUtil.addbjhUser(bjhUserDtosBean);
                                        holder.rl_attention.setVisibility(View.VISIBLE);
                                        holder.rl_attention.setBackgroundResource(R.drawable.attention_circle_line_gray);

                                    }
                                    // Posted after either direction as a new, empty BjhEventmsg
                                    // for any subscribers.
                                    EventBus.getDefault().post(new BjhEventmsg());
                                }
                            }, 500);
                        } else {
                            holder.pb_attention.setVisibility(View.INVISIBLE);
                            holder.tv_attention.setVisibility(View.VISIBLE);
                            holder.rl_attention.setClickable(true);
                        }
                    }
                });


            }
        });


    }

    /**
     * Looks up the row's views once per holder so that binding does not repeat the findViewById
     * calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_head;
        private TextView tv_unit;
        private TextView tv_intreduce;
        private RelativeLayout rl_attention;
        private TextView tv_attention;
        private ProgressBar pb_attention;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
            tv_intreduce = (TextView) itemView.findViewById(R.id.tv_intreduce);
            rl_attention = (RelativeLayout) itemView.findViewById(R.id.rl_attention);
            tv_attention = (TextView) itemView.findViewById(R.id.tv_attention);
            pb_attention = (ProgressBar) itemView.findViewById(R.id.pb_attention);
        }
    }
}
