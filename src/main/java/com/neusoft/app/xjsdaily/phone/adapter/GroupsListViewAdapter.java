/*
 * Fills each row of the group list with its name, title, status and background image. Rows are
 * recycled through a holder kept in the view tag. Each image is loaded asynchronously by the
 * shared ImageLoader, using one options set that is built in the constructor and reused for every
 * row.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.GroupsListEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 群组（话题）列表适配器
 */
public class GroupsListViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<GroupsListEntity.DataObjectBean.DataBean> mDataList;
    /**
     * Built once. The same placeholder is used while loading, on failure and for an empty address.
     * Caching is on in memory and on disk. RGB_565 uses two bytes per pixel instead of four for
     * ARGB_8888. Corners are rounded with an 18-pixel radius. The view is cleared before each load
     * so a recycled row does not show the previous image.
     */
    private DisplayImageOptions options;

    public GroupsListViewAdapter(Context context, List<GroupsListEntity.DataObjectBean.DataBean> dataList) {
        mContext = context;
        mDataList = dataList;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.default_pic_item_big)
                .showImageOnLoading(R.drawable.default_pic_item_big)
                .showImageForEmptyUri(R.drawable.default_pic_item_big)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(18))
                .resetViewBeforeLoading(true).build();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent with attachToRoot false, so the row keeps its layout
            // parameters without being added to the parent here.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_groups_list, parent, false);
            holder = new ViewHolder();
            holder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupsListEntity.DataObjectBean.DataBean item = mDataList.get(position);
        holder.tv_name.setText(item.getName());
        holder.tv_title.setText(item.getTitle());
        holder.tv_status.setText(item.getStatus());
        // Runs on every bind, including recycled rows, so the view is pointed at the current
        // item's image address.
        ImageLoader.getInstance().displayImage(item.getBgImage(), holder.iv_bg, options);
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_bg;
        TextView tv_name;
        TextView tv_title;
        TextView tv_status;
    }
}
