/*
 * Binds one followed-account video item to its row views and wires the row's share, comment, like
 * and avatar clicks. setData fills the title, author, time and first thumbnail, then resolves the
 * app version and a user id into fields that the like listener reads later. The like listener
 * posts a form request, and on success it updates the icon and count in place. Rendering stops
 * early when the entity has no map properties or no author, so the views after each check are only
 * set when that data exists.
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
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.utils.StringUtils;

public class BJHAttentionVideoHolder extends BjhBaseHolder {

    private TextView tv_item_title;
    private TextView tv_unit;
    private TextView tv_time;
    private ImageView iv_item_image;
    private LinearLayout ll_share;
    private LinearLayout ll_comment;
    private LinearLayout ll_like;
    private ImageView iv_like;
    private TextView tv_likenum;
    private TextView tv_comment;
    private CircleImageView iv_head;
    private TextView tv_intro;
    private TextView tv_unit2;
    /**
     * Both are overwritten on every setData call and read when the like button is clicked. uid is
     * the logged-in user's uuid or, when logged out, the machine id.
     */
    private String uid, mVersion;
    private User user;

    /**
     * Child views are looked up once per holder so that each later bind only sets their contents.
     */
    public BJHAttentionVideoHolder(View view) {
        super(view);
        tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
        tv_unit = (TextView) view.findViewById(R.id.tv_unit);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        iv_item_image = (ImageView) view.findViewById(R.id.iv_item_image);
        ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
        ll_comment = (LinearLayout) view.findViewById(R.id.ll_comment);
        ll_like = (LinearLayout) view.findViewById(R.id.ll_like);
        iv_like = (ImageView) view.findViewById(R.id.iv_like);
        tv_likenum = (TextView) view.findViewById(R.id.tv_likenum);
        tv_comment = (TextView) view.findViewById(R.id.tv_comment);
        iv_head = (CircleImageView) view.findViewById(R.id.iv_head);
        tv_intro = (TextView) view.findViewById(R.id.tv_intro);
        tv_unit2 = (TextView) view.findViewById(R.id.tv_unit2);
    }

    @Override
    public void setData(final BJHNewsEntity entity, int position, final Context aty) {
        //设置标题
        tv_item_title.setText(entity.getTitle());

        // The author name shows only when the map properties, the user and the name are all
        // non-null. If any one is missing, tv_unit is hidden.
        if (entity.getMapProperties() != null) {
            if (entity.getMapProperties().getBjhUser() != null) {
                if (entity.getMapProperties().getBjhUser().getName() != null) {
                    tv_unit.setText(entity.getMapProperties().getBjhUser().getName());
                    tv_unit.setVisibility(View.VISIBLE);
                } else {
                    tv_unit.setVisibility(View.GONE);
                }

            } else {
                tv_unit.setVisibility(View.GONE);
            }
        } else {
            tv_unit.setVisibility(View.GONE);
        }
        //设置时间
        tv_time.setText(DateUtil.getTimeFormatText(entity.getPublishTime()));

        // Only the first thumbnail is loaded, so the list must have at least one element.
        Glide.with(aty).load(entity.getThumbnails().get(0).getThumbnailUrl()).into(iv_item_image);
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BjhShareUtils bjhShareUtils = new BjhShareUtils();
                bjhShareUtils.btnShareClickCenter((Activity)aty, entity);
            }
        });
        ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment screen receives a new NewsEntity carrying only the story id, the
                // title and the story URL as the share URL. The keyboard is not opened, because
                // showIME is false.
                Intent intent = new Intent(aty, NewsCommentActivity.class);
                Bundle bundle = new Bundle();
                NewsEntity newsEntity = new NewsEntity();
                newsEntity.setStoryId(entity.getStoryId());
                newsEntity.setTitle(entity.getTitle());
                newsEntity.setShareUrl(entity.getStoryUrl());
                bundle.putSerializable("ServiceEntity", newsEntity);
                bundle.putBoolean("showIME", false);
                intent.putExtras(bundle);
                aty.startActivity(intent);
            }
        });
        // If the package lookup throws NameNotFoundException, the version falls back to "1.0".
        PackageManager manager = aty.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(aty.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            mVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            mVersion = "1.0";
        }


        // The id is resolved at bind time, not at click time, so a login after binding is only
        // picked up on the next bind.
        if (UserLogic.isLogin(aty)) {
            user = UserLogic.getLoginUserInfo(aty);
            uid = user.getUuid();
        } else {
            uid = CommonUtil.getMachineId(aty);
        }
        //喜欢
        ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A request is sent only while the like flag equals "0". Any other value,
                // including "1", makes the click do nothing.
                if (!entity.getMapProperties().getBjhStatistics().getLikeFlag().equals("0")) {
                    return;
                }
                // The form carries the user id, the article id, the version, the platform and the
                // current time in milliseconds.
                Map<String, String> map = new HashMap<>();
                map.put("uid", uid);
                map.put("articleid", entity.getStoryId());
                map.put("version", mVersion);
                map.put("platform", "android");
                map.put("version", mVersion);
                map.put("time", String.valueOf(System.currentTimeMillis()));
                map.put("token", "");
                PostFormBuilder postFormBuilder = OkHttpUtils.post().url("http://203.0.113.167/comment/rest/articlelike/add");
                postFormBuilder.params(map).build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // The new count text is computed before addLike runs. For example,
                                // a stored count of 4 is displayed as 5 and is then incremented on
                                // the entity, so a later bind of the same entity shows the updated
                                // count.
                                iv_like.setBackgroundResource(R.drawable.bjh_like_icon);
                                tv_likenum.setText(String.valueOf(entity.getMapProperties().getBjhStatistics().getLikesCnt() + 1));
                                entity.getMapProperties().getBjhStatistics().addLike();
                            }
                        });
            }
        });
        // Without map properties, the like icon, counts, avatar, intro and second name view are
        // not touched here.
        if (entity.getMapProperties() == null) {
            return;
        }
        // A flag other than "0" or "1" leaves the icon as it was.
        if (entity.getMapProperties().getBjhStatistics().getLikeFlag().equals("0")) {
            iv_like.setBackgroundResource(R.drawable.unlike);
        } else if (entity.getMapProperties().getBjhStatistics().getLikeFlag().equals("1")) {
            iv_like.setBackgroundResource(R.drawable.bjh_like_icon);
        }
        // A count of zero or less shows as empty text rather than "0", and the same applies to the
        // comment count below.
        if (entity.getMapProperties().getBjhStatistics().getLikesCnt() > 0) {
            tv_likenum.setText(String.valueOf(entity.getMapProperties().getBjhStatistics().getLikesCnt()));
        } else {
            tv_likenum.setText("");
        }
        if (entity.getMapProperties().getBjhStatistics().getCommentsCnt() > 0) {
            tv_comment.setText(String.valueOf(entity.getMapProperties().getBjhStatistics().getCommentsCnt()));
        } else {
            tv_comment.setText("");
        }

        // Without an author, the avatar, its click handler, the intro and tv_unit2 are left unset.
        if (entity.getMapProperties().getBjhUser() == null) {
            return;
        }
        Glide.with(aty).load(entity.getMapProperties().getBjhUser().getHeadUrl()).into(iv_head);
        // Tapping the avatar opens the author detail screen with the author object put into the
        // bundle under "BjhUserDtosBean".
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(aty, AttentionUserDetaileActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("BjhUserDtosBean", entity.getMapProperties().getBjhUser());
                intent.putExtras(bundle);
                aty.startActivity(intent);
            }
        });
        // StringUtils.isEmpty covers both null and empty text, and either case shows an empty
        // intro.
        if (!StringUtils.isEmpty(entity.getMapProperties().getBjhUser().getIntro())) {
            tv_intro.setText(entity.getMapProperties().getBjhUser().getIntro());
        } else {
            tv_intro.setText("");
        }
        if (!StringUtils.isEmpty(entity.getMapProperties().getBjhUser().getName())) {
            tv_unit2.setText(entity.getMapProperties().getBjhUser().getName());
        } else {
            tv_unit2.setText("");
        }

    }

}
