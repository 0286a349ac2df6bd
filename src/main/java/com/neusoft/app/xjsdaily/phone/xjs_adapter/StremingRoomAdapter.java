/*
 * Feeds a ListView of live-broadcast posts: each row shows a shared avatar, the post time, its
 * text and its author, then either one video player or up to three image thumbnails. The list
 * given at construction is replaced by refresh, which also supplies the avatar URL used for every
 * row. getView binds a recycled row through its ViewHolder. Tapping a thumbnail calls mIntent,
 * which gathers that post's image URLs and opens ImageShowActivity at the tapped index. Rows are
 * recycled, so each media branch in getView sets the visibility of the containers it relies on
 * rather than trusting the previous row's state.
 */
package com.neusoft.app.xjsdaily.phone.xjs_adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.DirectBroadcastingRoomAdapterModel;
import com.neusoft.app.xjsdaily.phone.activity.ImageShowActivity;
import com.neusoft.app.xjsdaily.phone.entity.ImageEntity;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.neusoft.app.xjsdaily.phone.view.JZ;
import com.neusoft.app.xjsdaily.widget.RCImageView;
import com.neusoft.app.xjsdaily.widget.RCRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class StremingRoomAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing rows for the list; refresh swaps in the caller's list object itself, so getCount,
     * getView and mIntent all read whatever that list holds.
     */
    private List<DirectBroadcastingRoomAdapterModel.DataBean.LiveBean> live;
    /**
     * Avatar URL loaded into every row's icon; it stays null until refresh stores one.
     */
    private String imgHeadUrl;

    public StremingRoomAdapter(Context context, List<DirectBroadcastingRoomAdapterModel.DataBean.LiveBean> live) {
        this.context = context;
        this.live = live;
    }

    /**
     * Replaces the rows only when isRefresh is 0 and the new list has at least one item; otherwise
     * nothing changes and the old rows and avatar URL stay on screen.
     */
    public void refresh(List<DirectBroadcastingRoomAdapterModel.DataBean.LiveBean> live, String imgHeadUrl, int isRefresh, int pageIndex) {
        if (isRefresh == 0 && live != null && live.size() > 0) {
            this.live = live;
            this.imgHeadUrl = imgHeadUrl;
            this.notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return live.size();
    }

    @Override
    public Object getItem(int position) {
        return live.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new row is inflated once and its holder is stored in the view's tag, so recycled rows
        // skip the view lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_stremingroom_list, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Captured as a final value at bind time so the click listeners below pass the same count
        // that decided how many thumbnails were shown.
        final int imgCount = this.live.get(position).getAttachment().size();
        if (holder != null) {
            // Every row gets the same avatar; the default round drawable serves as both
            // placeholder and error image.
            ImageLoaderManager.loadImage(context, imgHeadUrl,
                    holder.iv_icon, R.drawable.round_circle_default, R.drawable.round_circle_default);
            holder.tv_time.setText(this.live.get(position).getCreateAt());
            holder.tv_matter.setText(this.live.get(position).getAContent());
            /**
             * 是否向外显示发布人
             */
            if("1".equals(this.live.get(position).getSysAuthorsIsShow())){
                // The author name is shown only when the flag is exactly the string "1"; any other
                // value, null included, falls through to the fixed literal name.
                holder.tv_r.setText(this.live.get(position).getSysAuthors());
            }else{
                holder.tv_r.setText("示例新闻直播员");
            }
            // Video takes precedence: if the post has any video attachment, only the first video
            // is set up and all three image thumbnails are hidden, even when image attachments
            // also exist.
            if (this.live.get(position).getAttachment_video() != null && this.live.get(position).getAttachment_video().size() > 0) {
                holder.ll.setVisibility(View.VISIBLE);
                holder.iv1.setVisibility(View.GONE);
                holder.iv2.setVisibility(View.GONE);
                holder.iv3.setVisibility(View.GONE);
                holder.video_rc1.setVisibility(View.VISIBLE);
                DirectBroadcastingRoomAdapterModel.DataBean.LiveBean.AttachmentBean model = this.live.get(position).getAttachment_video().get(0);
                holder.jz_video.setUp((String) model.getAttUrl(), JZVideoPlayer.SCREEN_WINDOW_NORMAL);
                holder.jz_video.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The thumbnail prefers attPath and falls back to attPathUrl; when both are empty
                // no image is requested.
                if (!TextUtils.isEmpty(model.getAttPath())) {
                    ImageLoaderManager.loadImage(context, model.getAttPath(),
                            holder.jz_video.thumbImageView, R.drawable.default_pic_item_big, R.drawable.default_pic_item_big);
                } else if (!TextUtils.isEmpty(model.getAttPathUrl())) {
                    ImageLoaderManager.loadImage(context, model.getAttPathUrl(), holder.jz_video.thumbImageView, R.drawable.default_pic_item_big, R.drawable.default_pic_item_big);
                }
            } else {
                holder.video_rc1.setVisibility(View.GONE);
                // The image count picks the layout: 0 hides the whole media area, 1 and 2 show
                // that many slots, and 3 or more share the default branch and show only the first
                // three. For example, with 5 attachments, iv1 to iv3 show attachments 0 to 2.
                switch (imgCount) {
                    case 0:
                        holder.ll.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder.ll.setVisibility(View.VISIBLE);
                        holder.iv1.setVisibility(View.VISIBLE);
                        holder.iv2.setVisibility(View.GONE);
                        holder.iv3.setVisibility(View.GONE);
                        ImageLoaderManager.loadRoundImage(context, this.live.get(position).getAttachment().get(0).getAttPathUrl(), holder.iv1, 3, R.drawable.default_pic_item_big,
                                R.drawable.default_pic_item_big);
                        break;
                    case 2:
                        holder.ll.setVisibility(View.VISIBLE);
                        holder.iv1.setVisibility(View.VISIBLE);
                        holder.iv2.setVisibility(View.VISIBLE);
                        holder.iv3.setVisibility(View.GONE);
                        ImageLoaderManager.loadRoundImage(context, this.live.get(position).getAttachment().get(0).getAttPathUrl(), holder.iv1, 3, R.drawable.default_pic_item_big,
                                R.drawable.default_pic_item_big);
                        ImageLoaderManager.loadRoundImage(context, this.live.get(position).getAttachment().get(1).getAttPathUrl(), holder.iv2, 3, R.drawable.default_pic_item_big,
                                R.drawable.default_pic_item_big);
                        break;
                    case 3:
                    default:
                        holder.ll.setVisibility(View.VISIBLE);
                        holder.iv1.setVisibility(View.VISIBLE);
                        holder.iv2.setVisibility(View.VISIBLE);
                        holder.iv3.setVisibility(View.VISIBLE);
                        ImageLoaderManager.loadRoundImage(context, this.live.get(position).getAttachment().get(0).getAttPathUrl(), holder.iv1, 3, R.drawable.default_pic_item_big,
                                R.drawable.default_pic_item_big);
                        ImageLoaderManager.loadRoundImage(context, this.live.get(position).getAttachment().get(1).getAttPathUrl(), holder.iv2, 3, R.drawable.default_pic_item_big,
                                R.drawable.default_pic_item_big);
                        ImageLoaderManager.loadRoundImage(context, this.live.get(position).getAttachment().get(2).getAttPathUrl(), holder.iv3, 3, R.drawable.default_pic_item_big,
                                R.drawable.default_pic_item_big);
                        break;
                }
            }
        }
        // Listeners are attached on every bind so a recycled row opens the viewer for its current
        // position; the index argument 0, 1 or 2 matches the thumbnail slot.
        holder.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIntent(imgCount, 0, position);
            }
        });
        holder.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIntent(imgCount, 1, position);
            }
        });
        holder.iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIntent(imgCount, 2, position);
            }
        });
        return view;
    }

    /**
     * Gives up when the post or its attachment list is null or empty. Otherwise it builds an
     * ImageEntity per image in attachment order and passes the list as "imgUrls" and the tapped
     * slot as "imgPosition". Example: imgCount 3 and a tap on iv2 send three URLs with imgPosition
     * 1.
     */
    private void mIntent(final int imgCount, int index, int position) {
        ArrayList<ImageEntity> list = new ArrayList<>();
        if (this.live.get(position) == null) {
            return;
        }
        if(this.live.get(position).getAttachment()==null||this.live.get(position).getAttachment().size()==0){
            return;
        }
        // Loops up to the count captured when the row was bound, not the attachment list's current
        // size.
        for (int i = 0; i < imgCount; i++) {
            ImageEntity imageEntity = new ImageEntity();
            imageEntity.setImageUrl(this.live.get(position).getAttachment().get(i).getAttPathUrl());
            list.add(imageEntity);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("imgUrls", list);
        bundle.putInt("imgPosition", index);
        Intent intent = new Intent(context, ImageShowActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    class ViewHolder {

        private ImageView iv_icon;
        private RCImageView iv1;
        private RCImageView iv2;
        private RCImageView iv3;
        private TextView tv_time;
        private TextView tv_matter;
        private ConstraintLayout ll;
        private TextView tv_r;
        private RCRelativeLayout video_rc1;
        private JZ jz_video;

        public ViewHolder(View v) {
            this.iv_icon = v.findViewById(R.id.streming_iv_icon);
            this.iv1 = v.findViewById(R.id.iv1);
            this.iv2 = v.findViewById(R.id.iv2);
            this.iv3 = v.findViewById(R.id.iv3);
            this.tv_time = v.findViewById(R.id.tv_time);
            this.tv_matter = v.findViewById(R.id.tv_matter);
            this.ll = v.findViewById(R.id.ll);
            this.tv_r = v.findViewById(R.id.tv_r);
            this.video_rc1 = v.findViewById(R.id.video_rc1);
            this.jz_video = v.findViewById(R.id.jz_video);
        }

    }
}
