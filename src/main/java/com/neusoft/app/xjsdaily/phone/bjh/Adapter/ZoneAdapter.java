/*
 * Binds zone entries to rows through the hooks of BjhBaseRecyclerAdapter, showing each zone's name
 * and a red marker for entries whose selected flag is set. Selection lives on the BjhZoneDtos
 * objects, so changing it means updating those flags and rebinding the rows.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bjh.Base.BjhBaseRecyclerAdapter;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhZoneDtos;

import java.util.List;

public class ZoneAdapter extends BjhBaseRecyclerAdapter<BjhZoneDtos> {
    public ZoneAdapter(List<BjhZoneDtos> datas) {
        super(datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // With a null root, the layout parameters declared on the item's root element are not
        // applied, and the RecyclerView supplies default ones.
        View view = View.inflate(parent.getContext(), R.layout.beijinghao_zone_item, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, BjhZoneDtos datas) {
        MyViewHolder holder= (MyViewHolder) viewHolder;
        holder.tv_city.setText(datas.getName());
        // Both branches set the visibility, so a recycled holder never keeps the marker from an
        // earlier entry.
        if (datas.isSelected()) {
            holder.v_red.setVisibility(View.VISIBLE);
        } else {
            holder.v_red.setVisibility(View.INVISIBLE);
        }
    }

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
