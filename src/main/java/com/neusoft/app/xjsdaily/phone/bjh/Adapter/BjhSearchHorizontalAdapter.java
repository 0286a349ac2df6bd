/*
 * Binds a horizontal RecyclerView of account avatars and names, followed by one extra fixed entry
 * with an add icon. Every row, including the extra one, reports its adapter position to a single
 * listener. When the extra entry is tapped, the listener receives an index equal to the data size.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhUserDtosBean;

import java.util.List;

/**
 * 北京号搜索结果（横向列表），最后一项为“添加关注”
 */
public class BjhSearchHorizontalAdapter extends RecyclerView.Adapter<BjhSearchHorizontalAdapter.MyViewHolder> {
    private List<BjhUserDtosBean> mDatas;
    private Context aty;
    private OnItemClickListener mListener;

    public BjhSearchHorizontalAdapter(List<BjhUserDtosBean> datas, Context aty) {
        this.mDatas = datas;
        this.aty = aty;
    }

    public void setOnitemclickerListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(aty).inflate(R.layout.bjh_search_horizontal_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Positions below the data size are real accounts. The one position past the end (index 3
        // when there are 3 accounts) is the add entry, which exists even when the list is null or
        // empty.
        if (position < getDataSize()) {
            BjhUserDtosBean bean = mDatas.get(position);
            Glide.with(aty).load(bean.getHeadUrl()).into(holder.iv_head);
            holder.tv_name.setText(bean.getName());
        } else {
            // 添加关注
            holder.iv_head.setImageResource(R.drawable.subscribe_add_icon);
            holder.tv_name.setText("添加");
        }
        // The listener field is read at click time, so a listener set after binding still takes
        // effect. The position passed is the one captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
    }

    private int getDataSize() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemCount() {
        // Always one more than the data size, for the trailing add entry: 0 accounts give 1 row,
        // and 5 give 6.
        return getDataSize() + 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_head;
        TextView tv_name;

        MyViewHolder(View itemView) {
            super(itemView);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
