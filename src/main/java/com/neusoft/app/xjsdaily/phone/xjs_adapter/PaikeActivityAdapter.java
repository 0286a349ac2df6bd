/*
 * Turns a list of video items into rows showing the activity tag, title, duration, author and
 * cover image, and starts ItemPaikeActivity when a row is tapped. Callers feed pages through
 * refresh, where page 1 replaces the contents and later pages append. getView reuses row views
 * through a ViewHolder stored as the view tag. Each tap passes the whole loaded list and the
 * tapped position.
 */
package com.neusoft.app.xjsdaily.phone.xjs_adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.ItemPaikeActivity;
import com.neusoft.app.xjsdaily.phone.entity.PaikeModel;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍客 —— 活动列表（单列），点击进入小视频播放
 */
public class PaikeActivityAdapter extends BaseAdapter {

    private Context context;
    /**
     * Changes only in refresh, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<PaikeModel.DataBeanX.DataBean> list = new ArrayList<>();

    public PaikeActivityAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null page still counts: on page 1 it empties the list, and on later pages it changes
     * nothing.
     */
    public void refresh(List<PaikeModel.DataBeanX.DataBean> data, int page) {
        if (page == 1) {
            this.list.clear();
        }
        if (data != null) {
            this.list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift when the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_paike_activity, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PaikeModel.DataBeanX.DataBean item = list.get(position);
        // Recycled rows keep their earlier state, so the title is explicitly shown or hidden for
        // every item; an activity "Run" is shown as "#Run#".
        if (!TextUtils.isEmpty(item.getActivity())) {
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText("#" + item.getActivity() + "#");
        } else {
            holder.tv_title.setVisibility(View.GONE);
        }
        holder.tv_content.setText(item.getVideo_name());
        holder.tv_time.setText(formatTime(item.getVideo_time()));
        // The name is cleared when there is no user, so a recycled row does not show the previous
        // author.
        if (item.getUser() != null) {
            holder.tv_name.setText(item.getUser().getNickName());
        } else {
            holder.tv_name.setText("");
        }
        ImageLoaderManager.loadImage(context, item.getPicture_url(), holder.iv_icon,
                R.drawable.xjs_bg_zw, R.drawable.xjs_bg_zw);
        // The listener is replaced on each bind so that it captures this row's position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ItemPaikeActivity.class);
                // Passes the adapter's full list, cast to Serializable, with the tapped index
                // under "position".
                intent.putExtra("data", (Serializable) list);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /** 视频时长 mm:ss */
    private String formatTime(int seconds) {
        // Splits seconds into minutes and seconds, each padded to two digits; for example, 125
        // gives "02:05". Minutes are not wrapped into hours, so 3725 gives "62:05".
        int minute = seconds / 60;
        int second = seconds % 60;
        return (minute < 10 ? "0" + minute : "" + minute) + ":" + (second < 10 ? "0" + second : "" + second);
    }

    private static class ViewHolder {
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_content;
        TextView tv_time;
        TextView tv_name;

        ViewHolder(View itemView) {
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
