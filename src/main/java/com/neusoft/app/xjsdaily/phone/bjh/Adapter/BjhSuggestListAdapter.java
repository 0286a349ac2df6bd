/*
 * Feeds a RecyclerView of news entries and picks a holder type for each row from the entry's
 * thumbnailStyle. getItemViewType maps the style to a view type. onCreateViewHolder then inflates
 * the matching layout and holder through getHolder. onBindViewHolder hands the entity to that
 * holder's setData and wires a row click to the listener given through setOnitemclickerListener.
 * The list is stored as passed, not copied, so edits to it show only after the caller notifies the
 * adapter.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BJHNewsEntity;
import com.neusoft.app.xjsdaily.phone.bjh.Holder.BJHNoImageHolder;
import com.neusoft.app.xjsdaily.phone.bjh.Holder.BJHNormalHolder;
import com.neusoft.app.xjsdaily.phone.bjh.Holder.BJHOneImageHolder;
import com.neusoft.app.xjsdaily.phone.bjh.Holder.BJHThreeImageHolder;
import com.neusoft.app.xjsdaily.phone.bjh.Holder.BJHTwoImageHolder;
import com.neusoft.app.xjsdaily.phone.bjh.Holder.BJHVideoHolder;
import com.neusoft.app.xjsdaily.phone.bjh.Holder.BjhBaseHolder;

import java.util.List;

public class BjhSuggestListAdapter extends RecyclerView.Adapter<BjhBaseHolder> {
    /**
     * Backing data; the position sent to the click listener indexes into this list.
     */
    private List<BJHNewsEntity> entityList;
    private Context context;
    /**
     * Set through setOnitemclickerListener; each row click calls it with the bound position, so it
     * has to be set before rows are tapped.
     */
    private OnItemClickListener mListener = null;

    public BjhSuggestListAdapter(List<BJHNewsEntity> entityList, Context context) {
        this.entityList = entityList;
        this.context = context;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position);
    }

    public void setOnitemclickerListener(OnItemClickListener listener){
        this.mListener = listener;
    }

    @Override
    public BjhBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(BjhBaseHolder holder, final int position) {

        BJHNewsEntity entity = entityList.get(position);
        // 绑定view事件  委托到各自的holder内部进行处理
        holder.setData(entity, position, context);

        // The handler captures the position at bind time, and a fresh handler replaces the old one
        // each time the holder is rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return entityList.size();
    }

    /**
     * 告诉适配器 用什么类型的holder去绑定这个view
     * 通过bean的thumbnailStyle字段去判断
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Styles 0, 1, 2, 3, 5 and 8 pass through as their own view type. Style 6, null and any
        // other value fall to the RecyclerView default of 0, so they get the normal single-image
        // holder. For example, a style of 4 yields view type 0.
        Integer type = entityList.get(position).getThumbnailStyle();
        if (type != null && type == 0) {
            return 0;
        } else if (type != null && type == 1) {
            return 1;
        } else if (type != null && type == 2) {
            return 2;
        } else if (type != null && type == 3) {
            return 3;
        } else if (type != null && type == 5) {
            //没有图
            return 5;
        } else if (type != null && type == 6) {
            return super.getItemViewType(position);
        } else if (type != null && type == 8) {
            //视频
            return 8;
        }

        return super.getItemViewType(position);
    }

    /**
     * Builds the holder for a view type. Each value getItemViewType can return (0, 1, 2, 3, 5, 8)
     * has its own branch, and the matching branch sets the holder. Layouts are inflated with
     * attachToRoot false because RecyclerView attaches the row itself.
     */
    private BjhBaseHolder getHolder(ViewGroup parent, int viewType) {
        // 获取holder
        BjhBaseHolder holder = null;

        if (viewType == 1) {
            View oneView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.beijinghao_single_big_image_layout, parent, false);

            holder = new BJHOneImageHolder(oneView);
        }else
            {
                holder = null;
            }

        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.beijinghao_single_image_layout, parent, false);
            holder = new BJHNormalHolder(view);
        }

        if (viewType == 2) {
            View twoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.beijinghao_two_image_layout, parent, false);
            holder = new BJHTwoImageHolder(twoView);
        }

        if (viewType == 3) {
            View threeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.beijinghao_three_image_layout, parent, false);
            holder = new BJHThreeImageHolder(threeView);
        }

        if (viewType == 5) {
            View noImageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.beijinghao_no_image_layout, parent, false);
            holder = new BJHNoImageHolder(noImageView);
        }

        if (viewType == 8) {
            // Video rows reuse the big-image layout of type 1 but bind through the video holder.
            View videoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.beijinghao_single_big_image_layout, parent, false);
            holder = new BJHVideoHolder(videoView);
        }

        return holder;
    }
}
