/*
 * Shows zone names in a RecyclerView, one beijinghao_zone_item row per BjhZoneDtos entry. A click
 * listener can be stored through setOnitemclickerListener; its callback takes a row position and
 * an item.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhZoneDtos;

import java.util.ArrayList;

public class BjhZoneAdapter extends RecyclerView.Adapter<BjhZoneAdapter.MyViewHolder> {
    private Context aty;
    /**
     * Built once from the constructor's context and reused for every row.
     */
    private LayoutInflater layoutInflater;
    private ArrayList<BjhZoneDtos> bjhZoneDtolist;
    private OnItemClickListener onItemClickListener = null;

    public BjhZoneAdapter(ArrayList<BjhZoneDtos> bjhZoneDtolist, Context aty) {
        this.bjhZoneDtolist = bjhZoneDtolist;
        this.aty = aty;
        layoutInflater = LayoutInflater.from(aty);
    }


    /**
     * 定义点击事件的接口，供外部类实现
     *
     * @param <T>
     */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }


    /**
     * 外部调用时设置该事件
     *
     * @param onitemclickerListener
     */
    public void setOnitemclickerListener(OnItemClickListener onitemclickerListener) {
        this.onItemClickListener = onitemclickerListener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = layoutInflater.inflate(R.layout.beijinghao_zone_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final BjhZoneDtos dtos = bjhZoneDtolist.get(position);
        // Binding sets only the name text; the v_red view keeps whatever visibility the layout
        // gives it.
        holder.tv_city.setText(dtos.getName());

    }

    @Override
    public int getItemCount() {
        return bjhZoneDtolist.size();
    }

    /**
     * Holds the name text and the red marker view for one row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private View v_red;
        private TextView tv_city;

        public MyViewHolder(View itemView) {
            super(itemView);
            v_red = itemView.findViewById(R.id.v_red);
            tv_city = (TextView) itemView.findViewById(R.id.tv_city);
        }
    }
}
