/*
 * Binds a list of BJHNewsEntity items to RecyclerView rows. Each row shows the title, author name,
 * intro, avatar, publish time, first thumbnail, like state and count, and a play marker for
 * content type 9. A click on the whole row goes to a registered listener, while taps on the
 * avatar, comment and share areas open the author detail screen, the comment screen or the share
 * helper directly. Tapping like posts a request with OkHttpUtils and, once a response arrives,
 * updates the icon, the shown count and the entity's statistics. The uid and mVersion fields that
 * request uses are shared by every row and refilled on each bind.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.NewsCommentActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.AttentionUserDetaileActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BJHNewsEntity;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhUserDtosBean;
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
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.utils.StringUtils;

/**
 * Keeps a reference to the caller's list rather than a copy, and getItemCount reads its size, so
 * changes to that list must be followed by the adapter's notify calls.
 */
public class BJHMyfocusListAdapter extends RecyclerView.Adapter<BJHMyfocusListAdapter.MyViewHolder> {


    /**
     * Used for inflating, Glide loads, starting activities and package lookups; the share handler
     * casts it to Activity, so it must be one there.
     */
    private Context aty;
    private LayoutInflater mInflater;
    private List<BJHNewsEntity> entities;
    /**
     * Stays null until setOnitemclickerListener is called, and row clicks call it without a check,
     * so set it before rows can be tapped.
     */
    private OnItemClickListener mListener = null ;

    /**
     * The inflater is created once from the given context and reused for every row.
     */
    public BJHMyfocusListAdapter(Context aty, List<BJHNewsEntity> entities) {
        this.aty = aty;
        this.entities = entities;
        mInflater = LayoutInflater.from(aty);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = mInflater.inflate(R.layout.beijinghao_myfocus_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // getMapProperties, getBjhUser and getBjhStatistics are dereferenced without checks, so
        // every entity needs them filled in.
        final BJHNewsEntity entity = entities.get(position);
        holder.tv_item_title.setText(entity.getTitle());
        final BjhUserDtosBean bjhUser = entity.getMapProperties().getBjhUser();
        holder.tv_unit.setText(bjhUser.getName());
        // An empty intro hides the view with GONE so it takes no space; a non-empty one sets
        // VISIBLE again, because a reused holder may have hidden it.
        if(!StringUtils.isEmpty(bjhUser.getIntro())){
            holder.tv_intreduce.setText(bjhUser.getIntro());
            holder.tv_intreduce.setVisibility(View.VISIBLE);
         }else{
            holder.tv_intreduce.setVisibility(View.GONE);
        }
        holder.tv_time.setText(DateUtil.getTimeFormatText(entity.getPublishTime()));
        // Only the first thumbnail is shown; with none, loading null clears the image so a reused
        // holder does not keep the previous row's picture.
        if(entity.getThumbnails().size()>0){
            Glide.with(aty).load(entity.getThumbnails().get(0).getThumbnailUrl()).into(holder.iv_item_image);
        }else{
            Glide.with(aty).load((String) null).into(holder.iv_item_image);
        }
        Glide.with(aty).load(bjhUser.getHeadUrl()).into(holder.iv_head);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time, so the listener receives the index
                // the row had when it was last bound.
                mListener.onItemClick(position);

            }
        });

        holder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(aty,AttentionUserDetaileActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("BjhUserDtosBean",entity.getMapProperties().getBjhUser());
                intent.putExtras(bundle);
                aty.startActivity(intent);
            }
        });
        //shareurl 分享链接
        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BjhShareUtils utils= new BjhShareUtils();
                   // The cast requires the adapter to have been built with an Activity context.
                   utils.btnShareClickCenter((Activity) aty,entity);

            }
        });
        //评论
        holder.ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(aty, NewsCommentActivity.class);
                Bundle bundle = new Bundle();
                // The comment screen takes a NewsEntity, so only the story id, the title and the
                // story URL (as the share URL) are copied from the item.
                NewsEntity newsEntity = new NewsEntity();
                newsEntity.setStoryId(entity.getStoryId());
                newsEntity.setTitle(entity.getTitle());
                newsEntity.setShareUrl(entity.getStoryUrl());
                bundle.putSerializable("ServiceEntity", newsEntity);
                //是否显示评论输入框
                bundle.putBoolean("showIME", false);
                intent.putExtras(bundle);
                aty.startActivity(intent);
            }
        });
        //是否已经点赞了
        if(entity.getMapProperties().getBjhStatistics().getLikeFlag().equals("0"))
        {
            holder.iv_like.setBackgroundResource(R.drawable.unlike);

        }else if(entity.getMapProperties().getBjhStatistics().getLikeFlag().equals("1"))
        {
            holder.iv_like.setBackgroundResource(R.drawable.bjh_like_icon);
        }
        //点赞数
        if(entity.getMapProperties().getBjhStatistics().getLikesCnt()>0){
            // A count of zero or less shows blank text instead of "0"; a count of 3 shows "3".
            holder.tv_likenum.setText(String.valueOf(entity.getMapProperties().getBjhStatistics().getLikesCnt()));
        }else{
            holder.tv_likenum.setText("");
        }


        // contentType 9 是视频
        if(entity.getContentType()== 9){
            // Any other type hides the overlay so a reused holder does not keep it.
            holder.play_image.setVisibility(View.VISIBLE);
        }else{
            holder.play_image.setVisibility(View.GONE);
        }
        //点赞
        holder.ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an item with flag "0" sends a request; tapping one with flag "1" does
                // nothing.
                if(entity.getMapProperties().getBjhStatistics().getLikeFlag().equals("0")) {
                    // uid and mVersion are read from the adapter fields at click time; the bind
                    // below has already filled them by then.
                    Map<String,String> map=new HashMap<String, String>();
                    //用户ID，无userId则取用户机器Id
                     map.put("uid",uid);
                     //资讯ID
                     map.put("articleid",entity.getStoryId());
                     //客户端版本号
                     map.put("version",mVersion);
                       //手机类型
                       map.put("platform","android");
                       //客户端版号
                       map.put("version",mVersion);
                       //当前时间
                       map.put("time",String.valueOf(System.currentTimeMillis()));
                       //token
                       map.put("token","");
                        // The request runs asynchronously, so the row changes only when a response
                        // arrives, and the empty onError leaves it as it was.
                        OkHttpUtils
                                .post()
                                .url("http://203.0.113.10/comment/rest/articlelike/add")
                                .params(map)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int i) {


                                    }

                                    @Override
                                    public void onResponse(String s, int i) {
                                        holder.iv_like.setBackgroundResource(R.drawable.bjh_like_icon);
                                        // The value shown is the stored count plus one, read
                                        // before addLike runs; a stored count of 4 shows "5".
                                        holder.tv_likenum.setText(String.valueOf(entity.getMapProperties().getBjhStatistics().getLikesCnt()+1));
                                        entity.getMapProperties().getBjhStatistics().addLike();

                                    }
                                });

                }else if(entity.getMapProperties().getBjhStatistics().getLikeFlag().equals("1"))
                {

                }
            }
        });
        // Runs on every bind, after the listeners are attached; the values are only read when like
        // is tapped, so they are ready by then.
        PackageManager packageManager = aty.getPackageManager();
        try {
            mVersion = packageManager.getPackageInfo(aty.getPackageName(),PackageManager.GET_CONFIGURATIONS).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to "1.0" if the app's own package cannot be found.
            mVersion = "1.0";
        }
        // A logged-in user is identified by their uuid, anyone else by the device's machine id.
        if(UserLogic.isLogin(aty)){
            user = UserLogic.getLoginUserInfo(aty);
            uid = user.getUuid();
        }else{
            uid = CommonUtil.getMachineId(aty);
        }


    }
    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnitemclickerListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }
    /**
     * The logged-in user from the latest bind, kept only so its uuid can be read.
     */
    private User user;
    private String uid;
    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * Looks up each row view once at creation so binds only set values; the adapter reads these
     * fields directly.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_item_image;
        private CircleImageView iv_head;
        private TextView tv_unit;
        private TextView tv_time;
        private TextView tv_item_title;
        private TextView tv_intreduce;
        private LinearLayout ll_share;
        private LinearLayout ll_comment;
        private LinearLayout ll_like;
        private TextView tv_likenum;
        private ImageView iv_like;
        private ImageView play_image;

        public MyViewHolder(View view) {
            super(view);
            this.iv_head= (CircleImageView) view.findViewById(R.id.iv_head);
            this.iv_item_image= (ImageView) view.findViewById(R.id.iv_item_image);
            this.tv_unit= (TextView) view.findViewById(R.id.tv_unit);
            // tv_intreduce is bound to the view whose id is tv_intro.
            this.tv_intreduce= (TextView) view.findViewById(R.id.tv_intro);
            this.tv_item_title= (TextView) view.findViewById(R.id.tv_item_title);
            this.ll_share= (LinearLayout) view.findViewById(R.id.ll_share);
            this.ll_comment= (LinearLayout) view.findViewById(R.id.ll_comment);
            this.ll_like= (LinearLayout) view.findViewById(R.id.ll_like);
            this.iv_like= (ImageView) view.findViewById(R.id.iv_like);
            this.tv_likenum= (TextView) view.findViewById(R.id.tv_likenum);
            this.play_image= (ImageView) view.findViewById(R.id.play_image);
            this.tv_time=(TextView)view.findViewById(R.id.tv_time);
        }
    }
    /**
     * Version name from the package manager, or "1.0", sent with like requests.
     */
    private String mVersion;
    /**
     * 回调接口，provide call back when a item is clicked
     * @param <T>
     */
    public interface OnItemClickListener<T>
    {
        public void onItemClick(int position);


    }
    public void supportArtical(){

    }

}
