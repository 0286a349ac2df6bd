/*
 * Shows a list of video entries in a ListView. Each row is built from the item_personage_head_list
 * layout and shows an optional activity tag, a title, the time since upload, a mm:ss duration and
 * a cover image. Callers feed pages of entries through setMData, which resets the list on page 1
 * and appends otherwise, and getView renders rows from that shared list. Subclasses supply mClick,
 * which runs when a row's layout is tapped and receives the row position together with the
 * adapter's whole list.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.PaikePersonNewModel;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.neusoft.app.xjsdaily.widget.RCImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class PaikewPersonageNewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list for every row. It is created empty in the constructor and filled only through
     * setMData, so it is never null.
     */
    private List<PaikePersonNewModel.DataBeanXXX.MaterialBean.DataBean> xList;

    public PaikewPersonageNewAdapter(Context context) {
        this.context = context;
        xList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return xList.size();
    }

    @Override
    public Object getItem(int position) {
        return xList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when the ListView has no recycled view to offer. Otherwise the
        // ViewHolder stored in the tag is reused, so the findViewById lookups happen once per row
        // view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_personage_head_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // An empty or null activity clears the tag text. Without this, a recycled row would
            // still show the previous entry's tag.
            if (!TextUtils.isEmpty(xList.get(position).getActivity())) {
                holder.item_personage_type_tv.setText("#" + xList.get(position).getActivity() + "#");
            } else {
                holder.item_personage_type_tv.setText("");
            }
            holder.title.setText(xList.get(position).getVideo_name());
            // Age in milliseconds between now and the parsed creation time, turned into seconds on
            // the next line. If the creation time fails to parse, the exception is printed and the
            // rest of the time text is left unchanged.
            long seconds = new Date().getTime() - Long.parseLong(dateToStamp(xList.get(position).getCreatetime()));
            seconds = seconds / 1000;
            String ago;
            // Picks the largest unit that fits, counting a month as 30 days and a year as 365
            // days. For example, 5400 seconds is below 86400, so it shows 5400 / 3600 = 1, giving
            // "1小时前".
            if (seconds < 60) {
                ago = seconds + "秒";
            } else if (seconds < 3600) {
                ago = seconds / 60 + "分钟";
            } else if (seconds < 86400) {
                ago = seconds / 3600 + "小时";
            } else if (seconds < 2592000) {
                ago = seconds / 86400 + "天";
            } else if (seconds < 31536000) {
                ago = seconds / 2592000 + "月";
            } else {
                ago = seconds / 31536000 + "年";
            }
            holder.time.setText(ago + "前");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Duration in seconds is shown as two-digit minutes and seconds. For example, 5 gives
            // 00:05 and 75 gives 01:15, while 3700 gives 61:40 because minutes are not wrapped
            // into hours.
            int video_time = xList.get(position).getVideo_time();
            if (video_time < 10) {
                holder.videoTime.setText("00:0" + video_time);
            } else if (video_time < 60) {
                holder.videoTime.setText("00:" + video_time);
            } else {
                int min = video_time / 60;
                int se = video_time % 60;
                if (min < 10) {
                    if (se < 10) {
                        holder.videoTime.setText("0" + min + ":0" + se);
                    } else {
                        holder.videoTime.setText("0" + min + ":" + se);
                    }
                } else {
                    if (se < 10) {
                        holder.videoTime.setText(min + ":0" + se);
                    } else {
                        holder.videoTime.setText(min + ":" + se);
                    }
                }
            }
            ImageLoaderManager.loadImage(context, xList.get(position).getPicture_url(), holder.img);
            // A new listener is set on every bind and replaces the one from the view's previous
            // row, so a tap reports the position this row is now showing.
            holder.cl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClick(position, xList);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * A null list is ignored. Page 1 replaces the current rows and any other page appends; an
     * empty list still triggers a redraw.
     */
    public void setMData(List<PaikePersonNewModel.DataBeanXXX.MaterialBean.DataBean> list, int page) {
        if (list == null) {
            return;
        }
        if (page == 1) {
            xList.clear();
        }
        xList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string in the device's default time zone and returns its
     * epoch milliseconds as text. A malformed string throws ParseException back to getView.
     */
    private String dateToStamp(String s) throws ParseException {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        res = String.valueOf(ts);
        return res;
    }

    private static class ViewHolder {
        RCImageView img;
        TextView title, time, videoTime, item_personage_type_tv;
        ConstraintLayout cl;

        ViewHolder(View convertView) {
            this.title = (TextView) convertView.findViewById(R.id.item_paike_person_title);
            this.time = (TextView) convertView.findViewById(R.id.item_paike_person_time);
            this.img = (RCImageView) convertView.findViewById(R.id.item_paike_person_img);
            this.videoTime = (TextView) convertView.findViewById(R.id.item_paike_person_video_time);
            this.cl = (ConstraintLayout) convertView.findViewById(R.id.item_person_cl);
            this.item_personage_type_tv = (TextView) convertView.findViewById(R.id.item_personage_type_tv);
        }
    }

    /**
     * Called with the tapped row's position and the adapter's own list object, so the subclass can
     * look up the entry.
     */
    public abstract void mClick(int position, List<PaikePersonNewModel.DataBeanXXX.MaterialBean.DataBean> xlist);
}
