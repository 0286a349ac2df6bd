/*
 * Binds one text-only article item in a list of followed accounts: the title, author name,
 * relative publish time, like and comment counts, and the author's avatar and intro. The
 * constructor looks up the child views once, and setData fills them and sets click handlers for
 * share, comment, like and avatar, each of which captures the entity and the passed Context.
 * Before it sets the like handler, setData stores the app version name and a user id in fields
 * that the handler reads at click time. A like click posts a form request and, on a successful
 * reply, updates the icon, the count and the entity's counter.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.NewsCommentActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.AttentionUserDetaileActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BJHNewsEntity;
import com.neusoft.app.xjsdaily.phone.bjh.Wiget.BjhShareUtils;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.DateUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.utils.StringUtils;

public class BjhAttentionNoImageHolder extends BjhBaseHolder {
    private    TextView tv_item_title;
    private   TextView tv_unit;
    private    TextView tv_time;
    private   LinearLayout ll_share;
    private   LinearLayout ll_comment;
    private   LinearLayout ll_like;
    private   ImageView iv_like;
    private   TextView tv_likenum;
    private   TextView tv_comment;
    private CircleImageView iv_head;
    private TextView tv_intro;
    private TextView tv_unit2;
    /**
     * The like handler reads user, uid and mVersion when it is clicked, not when it is bound, so
     * it sends the values left by this holder's most recent setData call.
     */
    private User user;
    private String uid;
    private String mVersion;

    /**
     * Each view is looked up once per holder and reused every time the holder is rebound to
     * another entity.
     */
    public BjhAttentionNoImageHolder(View itemView) {
        super(itemView);
        tv_item_title=itemView.findViewById(R.id.tv_item_title1);
        tv_unit=itemView.findViewById(R.id.tv_unit1);
        tv_time=itemView.findViewById(R.id.tv_time1);
        ll_share=itemView.findViewById(R.id.ll_share);
        ll_comment=itemView.findViewById(R.id.ll_comment);
        ll_like=itemView.findViewById(R.id.ll_like);
        iv_like=itemView.findViewById(R.id.iv_like);
        tv_likenum=itemView.findViewById(R.id.tv_likenum);
        tv_comment=itemView.findViewById(R.id.tv_comment);
        iv_head=itemView.findViewById(R.id.iv_head);
        tv_intro=itemView.findViewById(R.id.tv_intro);
        tv_unit2=itemView.findViewById(R.id.tv_unit2);
    }

    @Override
    public void setData(final BJHNewsEntity entity, int position, final Context aty) {
        tv_item_title.setText(entity.getTitle());
        // The author label is hidden when the map properties, the user or the name is null, but an
        // empty name still shows it, as a visible label with no text.
        if (entity.getMapProperties()==null){
            tv_unit.setVisibility(View.GONE);
        }else {
            if (entity.getMapProperties().getBjhUser()==null) {
                tv_unit.setVisibility(View.GONE);
            }else {
                if (entity.getMapProperties().getBjhUser().getName()==null){
                    tv_unit.setVisibility(View.GONE);
                }else {
                    tv_unit.setText(entity.getMapProperties().getBjhUser().getName());
                    tv_unit.setVisibility(View.VISIBLE);
                }
            }
        }

       tv_time.setText(DateUtil.getTimeFormatText(entity.getPublishTime()));

        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share helper takes an Activity, so the Context passed to setData must be an
                // Activity when share is clicked, or the cast fails.
                new BjhShareUtils().btnShareClickCenter((Activity) aty,entity);
            }
        });
        ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(aty, NewsCommentActivity.class);
                Bundle bundle = new Bundle();
                // The comment screen gets only a small NewsEntity with story id, title and share
                // URL, under the key "ServiceEntity", and showIME is passed as false.
                NewsEntity newsEntity = new NewsEntity();
                newsEntity.setStoryId(entity.getStoryId());
                newsEntity.setTitle(entity.getTitle());
                newsEntity.setShareUrl(entity.getStoryUrl());
                bundle.putSerializable("ServiceEntity",newsEntity);
                bundle.putBoolean("showIME", false);
                intent.putExtras(bundle);
                aty.startActivity(intent);
            }
        });
        // The version name is read again on every bind, and "1.0" is used if the package lookup
        // throws NameNotFoundException.
        PackageManager mPackageManager = aty.getPackageManager();
        try {
            PackageInfo mPackageInfo = mPackageManager.getPackageInfo(
                    aty.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            mVersion = mPackageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            mVersion = "1.0";
        }
        // A logged-in user is identified by the account uuid and anyone else by the machine id, so
        // a like always carries some id.
        if (UserLogic.isLogin(aty)) {
            user = UserLogic.getLoginUserInfo(aty);
            uid = user.getUuid();
        } else {
            uid = CommonUtil.getMachineId(aty);
        }
        ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request is sent only when likeFlag is "0". The "1" branch is empty, so clicks
                // on a liked item, or on one with any other flag value, do nothing.
                if (entity.getMapProperties().getBjhStatistics().getLikeFlag().equals("0")){
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("uid", uid);//用户id
                    map.put("articleid", entity.getStoryId());//资讯id
                    map.put("version", mVersion);
                    map.put("platform", "android");
                    map.put("version", mVersion);
                    // The time parameter is the current epoch time in milliseconds, as a string.
                    map.put("time", String.valueOf(System.currentTimeMillis()));
                    map.put("token", "");
                    OkHttpUtils.post()
                            .url("http://203.0.113.10/comment/rest/articlelike/add")
                            .params(map)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                }
                                @Override
                                public void onResponse(String response, int id) {
                                    // The reply body is not checked. The shown count is likesCnt +
                                    // 1, taken before addLike runs, so a count of 4 shows "5".
                                    iv_like.setBackgroundResource(R.drawable.bjh_like_icon);
                                    tv_likenum.setText(String.valueOf(entity.getMapProperties().getBjhStatistics().getLikesCnt()+1));
                                    entity.getMapProperties().getBjhStatistics().addLike();
                                }
                            });
                }else if (entity.getMapProperties().getBjhStatistics().getLikeFlag().equals("1")){
                }
            }
        });
        // With no map properties, binding stops here, and the like icon, counts, avatar and intro
        // keep what an earlier bind of this holder set.
        if (entity.getMapProperties()==null){
            return;
        }
        if (entity.getMapProperties().getBjhStatistics().getLikeFlag().equals("0")){
            iv_like.setBackgroundResource(R.drawable.unlike);
        }else if (entity.getMapProperties().getBjhStatistics().getLikeFlag().equals("1")){
            iv_like.setBackgroundResource(R.drawable.bjh_like_icon);
        }

        // Only positive counts are shown, so 3 shows "3" while 0 leaves the text empty. The
        // comment count below works the same way.
        if (entity.getMapProperties().getBjhStatistics().getLikesCnt()>0){
            tv_likenum.setText(String.valueOf(entity.getMapProperties().getBjhStatistics().getLikesCnt()));
        }else {
            tv_likenum.setText("");
        }

        if (entity.getMapProperties().getBjhStatistics().getCommentsCnt()>0){
            tv_comment.setText(String.valueOf(entity.getMapProperties().getBjhStatistics().getCommentsCnt()));
        }else {
            tv_comment.setText("");
        }
        // With no author object, the avatar, its click handler, the intro and the second name
        // label are not updated.
        if (entity.getMapProperties().getBjhUser()==null){
            return;
        }
        Glide.with(aty).load(entity.getMapProperties().getBjhUser().getHeadUrl()).into(iv_head);
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(aty, AttentionUserDetaileActivity.class);
                Bundle mBundle = new Bundle();
                // The whole author object is passed to the detail screen under the key
                // "BjhUserDtosBean".
                mBundle.putSerializable("BjhUserDtosBean", entity.getMapProperties().getBjhUser());
                intent.putExtras(mBundle);
                aty.startActivity(intent);
            }
        });
        // The intro and the second name label are cleared when empty rather than hidden, so a
        // recycled holder does not show the previous item's text.
        if (!StringUtils.isEmpty(entity.getMapProperties().getBjhUser().getIntro())){
            tv_intro.setText(entity.getMapProperties().getBjhUser().getIntro());
        }else {
            tv_intro.setText("");
        }
        if (!StringUtils.isEmpty(entity.getMapProperties().getBjhUser().getName())){
            tv_unit2.setText(entity.getMapProperties().getBjhUser().getName());
        }else {
            tv_unit2.setText("");
        }

    }
}
