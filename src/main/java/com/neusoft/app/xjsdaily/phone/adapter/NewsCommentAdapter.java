/*
 * Shows a list of comments in which each row can embed a nested list of its parent comments, drawn
 * by another instance of this adapter in parent mode. In parent mode, rows get a blue background
 * and a 1-based floor number instead of an avatar and a time. Otherwise they show the avatar, time
 * and an optional source-title bar. Taps on the row body, the like icon and the title bar all go
 * to the ClickCommentHandler as types 0, 1 and 2, along with the list and position. The activity
 * passed in serves as the context and as the handler for every nested adapter.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.NewsCommentActivity;
import com.neusoft.app.xjsdaily.phone.entity.CommentEntity;
import com.neusoft.app.xjsdaily.phone.utils.DateUtil;
import com.neusoft.app.xjsdaily.phone.view.ListViewNesting;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.kymjs.aframe.utils.StringUtils;

public class NewsCommentAdapter extends BaseAdapter {
    private NewsCommentActivity mContext;
    private LayoutInflater mlLayoutInflater;
    private ClickCommentHandler mHandler;
    private List<CommentEntity> mCommentList;
    private DisplayImageOptions options;
    /**
     * This is true only for nested adapters that list a comment's parents.
     */
    private boolean mIsParent;

    public void setmHandler(ClickCommentHandler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * The list reference is kept as is, so later edits by the caller show up on the next getView.
     */
    public NewsCommentAdapter(NewsCommentActivity mContext, List<CommentEntity> mlist, boolean isParent) {
        this.mContext = mContext;
        this.mCommentList = mlist;
        mIsParent = isParent;
        mlLayoutInflater = LayoutInflater.from(mContext);
        // The head drawable stands in for avatars while loading, on failure and for an empty URL.
        // No displayer is set, so rounding comes from CircleImageView.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnFail(R.drawable.head).showImageOnLoading(R.drawable.head).showImageForEmptyUri(R.drawable.head)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build();
    }

    @Override
    public int getCount() {

        return mCommentList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCommentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder = null;
        // All child views are looked up once per inflated row and cached in the tag, so recycled
        // rows reuse them.
        if (convertView == null) {
            myViewHolder = new MyViewHolder();

            convertView = mlLayoutInflater.inflate(R.layout.my_comment_item, null);
            myViewHolder.comment_ly = (RelativeLayout) convertView.findViewById(R.id.comment_ly);
            myViewHolder.title_ly = (RelativeLayout) convertView.findViewById(R.id.title_ly);
            myViewHolder.clickable_ly = (LinearLayout) convertView.findViewById(R.id.clickable_ly);
            myViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            myViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            myViewHolder.tv_likenum = (TextView) convertView.findViewById(R.id.tv_likenum);
            myViewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            myViewHolder.tv_hot = (TextView) convertView.findViewById(R.id.tv_hot);
            myViewHolder.tv_new = (TextView) convertView.findViewById(R.id.tv_new);
            myViewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            myViewHolder.img_support = (ImageView) convertView.findViewById(R.id.img_support);
            myViewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            myViewHolder.cim_head = (CircleImageView) convertView.findViewById(R.id.cim_head);
            myViewHolder.lv_sub_comment = (ListViewNesting) convertView.findViewById(R.id.lv_sub_comment);
            myViewHolder.order_num = (TextView) convertView.findViewById(R.id.order_num);

            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        //评论标记,1:最新评论,2:最新热门评论
        if (mCommentList.get(position).getType() == 1) {
            myViewHolder.tv_hot.setVisibility(View.GONE);
            myViewHolder.tv_new.setVisibility(View.VISIBLE);
        } else if (mCommentList.get(position).getType() == 2) {
            myViewHolder.tv_hot.setVisibility(View.VISIBLE);
            myViewHolder.tv_new.setVisibility(View.GONE);
        } else {
            myViewHolder.tv_hot.setVisibility(View.GONE);
            myViewHolder.tv_new.setVisibility(View.GONE);
        }

        // In parent mode, position 0 shows "1" and position 4 shows "5". No avatar is loaded
        // there, because cim_head is hidden.
        if (mIsParent) {
            myViewHolder.comment_ly.setBackgroundResource(R.color.comment_blue);
            myViewHolder.order_num.setText(String.valueOf(position + 1));
            myViewHolder.cim_head.setVisibility(View.GONE);
            myViewHolder.tv_time.setVisibility(View.GONE);
            myViewHolder.order_num.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.comment_ly.setBackgroundResource(R.color.comment_gray);
            // getUser() is used without a null check, so every comment must carry a user.
            ImageLoader.getInstance().displayImage(mCommentList.get(position).getUser().getHeadPortraitUrl(), myViewHolder.cim_head, options);
            myViewHolder.cim_head.setVisibility(View.VISIBLE);
            myViewHolder.tv_time.setVisibility(View.VISIBLE);
            myViewHolder.order_num.setVisibility(View.GONE);
        }



        // The title bar appears only for top-level rows whose comment has a non-empty title, shown
        // with the "原文:" prefix. Every other case hides it.
        if (!TextUtils.isEmpty(mCommentList.get(position).getTitle()) && !mIsParent) {
            myViewHolder.title_ly.setVisibility(View.VISIBLE);
            myViewHolder.tv_title.setText("原文:" + mCommentList.get(position).getTitle());
        } else {
            myViewHolder.title_ly.setVisibility(View.GONE);
        }

        // An empty nickname is set to "" explicitly, so a recycled row never shows the previous
        // author.
        if (!StringUtils.isEmpty(mCommentList.get(position).getUser().getNickname())) {
            myViewHolder.tv_name.setText(mCommentList.get(position).getUser().getNickname());
        } else {
            myViewHolder.tv_name.setText("");
        }

        if (!StringUtils.isEmpty(mCommentList.get(position).getCreatetime())) {
            // createtime is parsed as a long timestamp, so a non-numeric string makes Long.valueOf
            // throw NumberFormatException.
            String timeFormatText = DateUtil.getTimeFormatText(Long.valueOf(mCommentList.get(position).getCreatetime()));
            myViewHolder.tv_time.setText(timeFormatText);
        }

        myViewHolder.tv_likenum.setText(String.valueOf(mCommentList.get(position).getLikesCnt()));
        // INVISIBLE hides a zero count but keeps its space, so the layout does not shift between
        // rows.
        if (mCommentList.get(position).getLikesCnt() == 0) {
            myViewHolder.tv_likenum.setVisibility(View.INVISIBLE);
        } else {
            myViewHolder.tv_likenum.setVisibility(View.VISIBLE);
        }

        //赞标志,0:未赞;1:已赞
        if (mCommentList.get(position).getLikesFlag() > 0) {
            myViewHolder.img_support.setEnabled(false);
            myViewHolder.img_support.setBackgroundResource(R.drawable.support_after);
            myViewHolder.tv_likenum.setTextColor(mContext.getResources().getColor(R.color.comment_red));
        } else {
            myViewHolder.img_support.setEnabled(true);
            myViewHolder.img_support.setBackgroundResource(R.drawable.support_before);
            myViewHolder.tv_likenum.setTextColor(mContext.getResources().getColor(R.color.light_gray));
        }

        if (!StringUtils.isEmpty(mCommentList.get(position).getComment())) {
            myViewHolder.tv_content.setText(mCommentList.get(position).getComment());
        }

        // A non-null parents list builds a fresh nested adapter on every bind. Since nested
        // adapters run this same code, parents of parents nest again.
        if (mCommentList.get(position).getParents() == null) {
            myViewHolder.lv_sub_comment.setVisibility(View.GONE);
        } else {
            myViewHolder.lv_sub_comment.setVisibility(View.VISIBLE);
            NewsCommentAdapter mNewsCommentAdapter = new NewsCommentAdapter(mContext, mCommentList.get(position).getParents(), true);
            // Nested rows report to the activity directly, with the nested list and position, not
            // with the outer row's.
            mNewsCommentAdapter.setmHandler(mContext);
            myViewHolder.lv_sub_comment.setAdapter(mNewsCommentAdapter);
        }

        // The final position is captured per bind, so each listener reports the item currently
        // shown in the row.
        myViewHolder.clickable_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHandler != null) {
                    mHandler.onClickCommentListener(mCommentList, position, 0);
                }
            }
        });
        myViewHolder.img_support.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mHandler != null) {
                    mHandler.onClickCommentListener(mCommentList, position, 1);
                }
            }
        });
        myViewHolder.title_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHandler != null) {
                    mHandler.onClickCommentListener(mCommentList, position, 2);
                }
            }
        });

        return convertView;
    }

    public class MyViewHolder {
        private TextView tv_hot, tv_new, tv_title, tv_name, tv_time, tv_likenum, tv_content, tv_address, order_num;
        private CircleImageView cim_head;
        private ImageView img_support;
        private RelativeLayout comment_ly, title_ly;
        private LinearLayout clickable_ly;
        private ListViewNesting lv_sub_comment;
    }

    /**
     * In type, 0 is a tap on the row body, 1 a tap on the like icon and 2 a tap on the
     * source-title bar.
     */
    public interface ClickCommentHandler {
        void onClickCommentListener(List<CommentEntity> mCommentList, int position, int type);
    }
}
