/*
 * Shows a list of BJHNewsEntity items with a different row layout and holder class chosen by each
 * entity's thumbnailStyle. getItemViewType turns the style into a view type, onCreateViewHolder
 * passes that type to getHolder, which inflates the matching layout, and onBindViewHolder hands
 * the entity, position and context to the holder's setData before wiring the row tap to the
 * registered listener. Styles 0, 1, 2, 3, 5 and 8 map to the same number as the view type;
 * anything else falls back to RecyclerView's default type of 0.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BJHNewsEntity;
import com.neusoft.app.xjsdaily.phone.bjh.Holder.BJHAttentionNormalHolder;
import com.neusoft.app.xjsdaily.phone.bjh.Holder.BJHAttentionOneImageHolder;
import com.neusoft.app.xjsdaily.phone.bjh.Holder.BJHAttentionThreeImageHolder;
import com.neusoft.app.xjsdaily.phone.bjh.Holder.BJHAttentionTwoImageHolder;
import com.neusoft.app.xjsdaily.phone.bjh.Holder.BJHAttentionVideoHolder;
import com.neusoft.app.xjsdaily.phone.bjh.Holder.BjhAttentionNoImageHolder;
import com.neusoft.app.xjsdaily.phone.bjh.Holder.BjhBaseHolder;

import java.util.List;

public class BjhAttentionListAdapter extends RecyclerView.Adapter<BjhBaseHolder> {

    private List<BJHNewsEntity> entityList;
    /**
     * Null until setOnitemclickerListener is called; row taps call it directly, so set it before
     * rows can be tapped.
     */
    private OnItemClickListener mListener = null ;
    private Context context;
    public BjhAttentionListAdapter(List<BJHNewsEntity> entityList, Context context) {
        this.entityList = entityList;
        this.context = context;
    }
    public void setOnitemclickerListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public BjhBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BjhBaseHolder holder, final int position) {
        // Each holder subclass fills its own views from the entity; the adapter only supplies the
        // data.
        holder.setData(entityList.get(position),position,context);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time.
                mListener.onItemClick(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return entityList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // thumbnailStyle is a boxed Integer, so every comparison checks for null first to avoid an
        // unboxing exception.
        Integer thumbnailStyle=entityList.get(position).getThumbnailStyle();
        if (thumbnailStyle != null && thumbnailStyle == 0) {
            return 0;
        }
        if (thumbnailStyle != null && thumbnailStyle == 1) {
            return 1;
        }
        if (thumbnailStyle != null && thumbnailStyle == 2) {
            return 2;
        }
        if (thumbnailStyle != null && thumbnailStyle == 3) {
            return 3;
        }
        if (thumbnailStyle != null && thumbnailStyle == 5) {
            return 5;
        }
        if (thumbnailStyle != null && thumbnailStyle == 6) {
            // Style 6 and null or unlisted styles return the default type 0, so they render with
            // the normal single-image holder; for example a null style goes to
            // BJHAttentionNormalHolder.
            return super.getItemViewType(position);
        }
        if (thumbnailStyle != null && thumbnailStyle == 8) {
            return 8;
        }
        return super.getItemViewType(position);
    }
    /**
     * Covers every type getItemViewType can return (0, 1, 2, 3, 5, 8), so the null initial value
     * is replaced for all of them.
     */
    private BjhBaseHolder getHolder(ViewGroup parent, int viewType) {
        BjhBaseHolder baseHolder=null;
        if (viewType == 1) {
            View view=   LayoutInflater.from(parent.getContext()).inflate(R.layout.beijinghao_attention_single_big_image_layout, parent, false);
            baseHolder=  new BJHAttentionOneImageHolder(view);
        }
        if (viewType == 0) {
            View view=   LayoutInflater.from(parent.getContext()).inflate(R.layout.beijinghao_attention_single_image_layout, parent, false);
            baseHolder=   new BJHAttentionNormalHolder(view);
        }
        if (viewType == 2) {
            View view=   LayoutInflater.from(parent.getContext()).inflate(R.layout.beijinghao_attention_two_image_layout, parent, false);
            baseHolder=   new BJHAttentionTwoImageHolder(view);
        }
        if (viewType ==3) {
            View view=   LayoutInflater.from(parent.getContext()).inflate(R.layout.beijinghao_attention_three_image_layout, parent, false);
            baseHolder=   new BJHAttentionThreeImageHolder(view);
        }

        if (viewType == 5) {
            View view=   LayoutInflater.from(parent.getContext()).inflate(R.layout.beijinghao_attention_no_image_layout, parent, false);
            baseHolder=   new BjhAttentionNoImageHolder(view);
        }
        // Video rows (type 8) reuse the single big image layout of type 1 but bind through
        // BJHAttentionVideoHolder.
        if (viewType ==8) {
            View view=   LayoutInflater.from(parent.getContext()).inflate(R.layout.beijinghao_attention_single_big_image_layout, parent, false);
            baseHolder=   new BJHAttentionVideoHolder(view);
        }
        return baseHolder;
    }
    /**
     * 回调接口，provide call back when a item is clicked
     * @param <T>
     */
    public interface OnItemClickListener<T>
    {
        public void onItemClick(int position);


    }

}
