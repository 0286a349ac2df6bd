/*
 * Placeholder RecyclerView adapter that always shows exactly one row from item_null_data. The
 * detail tabs use it when a list has no data, and its type picks the message.
 */
package com.neusoft.app.xjsdaily.phone.fragments.music;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;

class ThisAdapter extends RecyclerView.Adapter {
    private Context context;
    private int type = 0;

    public ThisAdapter(Context context, int type) {
        this.context = context;
        this.type = type;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_null_data, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VH vh = (VH) holder;

        // Type 1, the comments tab, shows a prompt to post a view; every other type shows the
        // plain no-data text.
        if (type == 1) {
            vh.tv.setText("暂无观点，快来发表");
        } else {
            vh.tv.setText("暂无数据");
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at one row, whatever the type.
        return 1;
    }

    private class VH extends RecyclerView.ViewHolder {
        TextView tv;

        public VH(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.nodata_textView);
        }
    }
}
