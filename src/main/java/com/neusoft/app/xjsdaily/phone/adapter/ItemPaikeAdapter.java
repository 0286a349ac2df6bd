/*
 * Binds short-video items into RecyclerView rows that show a cover, the poster's avatar and
 * nickname, the video name and a follow button. Each bind reads its item from the base class's
 * list and styles the follow button from the item's isattention flag. The button is hidden when
 * the poster is the logged-in user. Tapping the button sends a follow or unfollow GET request, and
 * a 200 code flips the flag and the button. Tapping the avatar hands the poster's id and the last
 * parsed response to the subclass's click.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.entity.LoveModel;
import com.neusoft.app.xjsdaily.phone.entity.PaikeModel;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.widget.RCRelativeLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public abstract class ItemPaikeAdapter extends XJSBaseVideoListAdapter {
    private Point mScreenPoint = new Point();
    private OnItemBtnClick mItemBtnClick;

    private List<PaikeModel.DataBeanX.DataBean> xlist;
    /**
     * Shared by all rows; it holds the most recent follow response and stays null until one has
     * been parsed.
     */
    private LoveModel model;

    public interface OnItemBtnClick {
        void onDownloadClick(int position);
    }

    public ItemPaikeAdapter(Context context) {
        super(context);
    }


    public ItemPaikeAdapter(Context context, List<PaikeModel.DataBeanX.DataBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_item_video_list, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        // list and context are inherited from XJSBaseVideoListAdapter; the cast assumes that list
        // holds PaikeModel items.
        xlist = (List<PaikeModel.DataBeanX.DataBean>) list;
        if (list == null) {
            return;
        }

        final PaikeModel.DataBeanX.DataBean video = xlist.get(position);
        String picture_url = video.getPicture_url();
        ImageLoaderManager.loadImage(context, video.getUser().getHead(), myHolder.tx, R.drawable.default_pic_item_big,
                R.drawable.default_pic_item_big);
        ImageLoaderManager.loadImage(context, picture_url, myHolder.thumb);
        myHolder.nic.setText(video.getUser().getNickName());
        myHolder.wz.setText(video.getVideo_name());
        myHolder.tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Any non-zero isattention counts as followed and shows the gray background with "已关注".
        // Zero shows the rc_3dp background with "关注".
        if (video.getIsattention() != 0) {
            myHolder.layout.setBackground(context.getDrawable(R.drawable.gray_3dp));
            myHolder.gz.setText("已关注");
        } else {
            myHolder.layout.setBackground(context.getDrawable(R.drawable.rc_3dp));
            myHolder.gz.setText("关注");
        }

        UserInfoXjsEntity info = UserLogic.getXjsLoginUserInfo(context);
        // Hides the follow button when the poster's mobile equals the logged-in user's. If either
        // mobile is empty or no one is logged in, the visibility left by an earlier bind of this
        // holder stays.
        if (!TextUtils.isEmpty(video.getUser().getMobile())
                && info != null
                && !TextUtils.isEmpty(info.getMobile())) {
            if (video.getUser().getMobile().equals(info.getMobile())) {
                myHolder.layout.setVisibility(View.GONE);
            } else {
                myHolder.layout.setVisibility(View.VISIBLE);
            }
        }

        myHolder.gz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ispz = 0;//1表示关注   0表示取消关注
                // The request asks for the opposite of the current state: an unfollowed item sends
                // 1 and a followed one sends 0.
                if (video.getIsattention() == 0) {
                    ispz = 1;
                } else {
                    ispz = 0;
                }
                Map params = new HashMap<>();


                // Without a login no request is sent; the login screen opens instead and the tap
                // does nothing else.
                if (!UserLogic.isXjsLogin(context)) {
                    Intent intent = new Intent(context, MyLoginActivity.class);
                    context.startActivity(intent);
                    return;
                }
                // The token and the poster's member id go as query parameters, and ispz becomes
                // the last path segment of the URL.
                String token = UserLogic.getXjsLoginUserInfo(context).getToken();
                params.put("token", token);
                params.put("otheruserid", video.getMember_id());

                OkHttpUtils.get()
                        .url("https://api.news.example/v3/api/" + "followMember" + "/" + ispz)
                        .params(params)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.e("okay", "小视频关注失败：" + e.getMessage());
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("okay", "小视频关注成功：" + response);
                                model = JsonTools.gsonToObject(response, LoveModel.class);
                                // Any code other than 200 leaves the flag and the button
                                // unchanged, although model has already been replaced by this
                                // response.
                                if (model.getCode() != 200) return;

                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Flips according to the flag's value when the runnable
                                        // runs. It matches the request sent only if nothing
                                        // changed the flag in between.
                                        if (video.getIsattention() == 0) {
                                            video.setIsattention(1);
                                            myHolder.gz.setText("已关注");
                                            myHolder.layout.setBackground(context.getDrawable(R.drawable.gray_3dp));
                                        } else {
                                            video.setIsattention(0);
                                            myHolder.gz.setText("关注");
                                            myHolder.layout.setBackground(context.getDrawable(R.drawable.rc_3dp));
                                        }

                                    }
                                });

                            }
                        });
            }
        });
        // Replaces the empty listener set on tx above, because a view keeps only one click
        // listener.
        myHolder.tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes model as it stands at tap time, so it may hold the response from a follow
                // on a different row.
                click(video.getMember_id(), model);
            }
        });
    }

    public void setItemBtnClick(OnItemBtnClick itemBtnClick) {
        mItemBtnClick = itemBtnClick;
    }

    /**
     * Exposes the thumbnail as the cover view and xjs_root_view as the container view through
     * BaseHolder's overrides.
     */
    public final class MyHolder extends BaseHolder {
        private ViewGroup mRootView;
        private ImageView thumb;
        private TextView wz;
        private ImageView tx;
        private TextView nic;
        private TextView gz;
        private RCRelativeLayout layout;
        public ConstraintLayout playerView;

        MyHolder(View v) {
            super(v);

            thumb = v.findViewById(R.id.xjs_img_thumb);
            playerView = v.findViewById(R.id.xjs_player_view);
            mRootView = v.findViewById(R.id.xjs_root_view);
            wz = v.findViewById(R.id.textView7);
            tx = v.findViewById(R.id.paike_item_tx);
            nic = v.findViewById(R.id.textView6);
            gz = v.findViewById(R.id.xjs_item_gz);
            layout = v.findViewById(R.id.rc_relativeLayout);
        }

        @Override
        public ImageView getCoverView() {
            return thumb;
        }

        @Override
        public ViewGroup getContainerView() {
            return mRootView;
        }
    }

    /**
     * Subclasses implement this to react to a tap on the avatar.
     */
    public abstract void click(String memberId, LoveModel model);
}
