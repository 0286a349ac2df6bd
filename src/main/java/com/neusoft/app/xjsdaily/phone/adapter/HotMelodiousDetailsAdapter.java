/*
 * Displays discussion entries in a RecyclerView, one row per entry, showing the author's nickname
 * and avatar, the text and a formatted time. Data arrives only through setHotData, which appends
 * to the internal list and refreshes the whole list. onCreateViewHolder inflates each row, and
 * onBindViewHolder fills it from the entry at that position.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.MelodiousDetails2Model;
import com.neusoft.app.xjsdaily.phone.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class HotMelodiousDetailsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Starts empty in the constructor and only grows, because setHotData appends and nothing here
     * removes entries.
     */
    private List<MelodiousDetails2Model.DataBeanX.DiscussBean.DataBean> xlist;

    public HotMelodiousDetailsAdapter(Context context) {
        this.context = context;
        this.xlist = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getView(R.layout.item_hot_melodious_details, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // A null entry, or one without a user, returns before any text or image is set, so the
        // row's views keep whatever they already showed.
        if (xlist.get(position) == null) {
            return;
        }
        if (xlist.get(position).getUser() == null) {
            return;
        }
        viewHolder.name.setText(xlist.get(position).getUser().getNickName());
        viewHolder.msg.setText(xlist.get(position).getContent());
        Glide.with(context).load(xlist.get(position).getUser().getHead()).into(viewHolder.img);
        // DateUtil.getDateTime turns the comment date into a long, and getTimeFormatText turns
        // that long into the text shown.
        long datetime = DateUtil.getDateTime(xlist.get(position).getCommentDate());
        viewHolder.sendTime.setText(DateUtil.getTimeFormatText(datetime));
    }

    @Override
    public int getItemCount() {
        return xlist.size();
    }

    /**
     * Appends rather than replaces, so passing the same page twice shows its entries twice. A null
     * or empty list is ignored and triggers no refresh.
     */
    public void setHotData(List<MelodiousDetails2Model.DataBeanX.DiscussBean.DataBean> list) {
        if (list == null) return;
        if (list.size() == 0) return;
        xlist.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Inflates with attachToRoot false, so the RecyclerView, not this call, adds the row to
     * parent.
     */
    private View getView(int layout, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, msg, sendTime;
        ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_hot_name);
            msg = itemView.findViewById(R.id.item_hot_msg);
            sendTime = itemView.findViewById(R.id.item_hot_time);
            img = itemView.findViewById(R.id.item_hot_icon);
        }
    }
}
