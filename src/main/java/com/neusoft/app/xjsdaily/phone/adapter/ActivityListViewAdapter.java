/*
 * Shows activity entries as rows with a rounded cover image, a status badge, a title, a deadline
 * and a click count. The text size follows a font-size index read once from shared preferences,
 * and it is applied only when a row is first inflated. refresh swaps in a new list and triggers a
 * redraw. getView reads each field from the entry at that position on every bind.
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
import com.neusoft.app.xjsdaily.phone.entity.ActivityItemXjsEntity;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ActivityListViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Index into the title and summary size arrays. Value 1 is the medium size, which needs no
     * change because the layout already uses it.
     */
    private int sizeIndex = 1;
    private int[] titleSizeArr;// 字体尺寸
    private int[] textSizeArr;// 字体尺寸

    private List<ActivityItemXjsEntity> mDataList = new ArrayList<ActivityItemXjsEntity>();

    private DisplayImageOptions options2;


    public ActivityListViewAdapter(Context context) {
        mContext = context;
        // The default picture covers the loading, failed and empty-URI cases.
        // RoundedBitmapDisplayer(18) rounds the corners with a radius of 18 pixels, and RGB_565
        // halves the bitmap memory compared with ARGB_8888.
        options2 = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.default_pic_item_big)
                .showImageOnLoading(R.drawable.default_pic_item_big)
                .showImageForEmptyUri(R.drawable.default_pic_item_big)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(18))
                .resetViewBeforeLoading(true).build();
        titleSizeArr = mContext.getResources().getIntArray(R.array.text_size_listview_title);
        textSizeArr = mContext.getResources().getIntArray(R.array.text_size_listview_sumarry);
        // A stored value of -1 means no choice has been saved, and it falls back to 1. Because the
        // index is read only here, a later change in preferences reaches rows only through a new
        // adapter.
        sizeIndex = SharedPreferenceTools.getInt(mContext,
                "FontSizeIndex");
        if (sizeIndex == -1) {
            sizeIndex = 1;// 默认中等字体
        }
    }

    /**
     * A null or empty list is ignored, so the rows already shown stay in place. Otherwise the
     * given list replaces the current one by reference and the view redraws.
     */
    public void refresh(List<ActivityItemXjsEntity> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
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
        // New rows get the font-size override once. Recycled rows keep the size that was set when
        // they were inflated, which stays valid because sizeIndex does not change.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_activity_list, parent, false);
            holder = new ViewHolder();
            holder.iv_ship = (ImageView) convertView.findViewById(R.id.iv_ship);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.iv_count = (ImageView) convertView.findViewById(R.id.iv_count);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            if (sizeIndex != 1) {// 非中等字体修改字号
                // Each array is read only when it has an entry at sizeIndex. For example, with 3
                // sizes an index of 2 is used, but an index of 3 leaves that text at its layout
                // size.
                if (titleSizeArr != null && titleSizeArr.length > sizeIndex) {
                    holder.tv_title.setTextSize(titleSizeArr[sizeIndex]);
                }
                if (textSizeArr != null && textSizeArr.length > sizeIndex) {
                    holder.tv_time.setTextSize(textSizeArr[sizeIndex]);
                    holder.tv_count.setTextSize(textSizeArr[sizeIndex]);
                }
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(mDataList.get(position).getTitle());
        holder.tv_count.setText(mDataList.get(position).getClicknum() + "");
        // Rows whose activity type is "outerchain" hide the count and its icon but keep their
        // space (INVISIBLE, not GONE), so the row layout does not shift.
        if("outerchain".equals(mDataList.get(position).getActivityType())){
            holder.tv_count.setVisibility(View.INVISIBLE);
            holder.iv_count.setVisibility(View.INVISIBLE);
        }else{
            holder.tv_count.setVisibility(View.VISIBLE);
            holder.iv_count.setVisibility(View.VISIBLE);
        }

        String activityEnd = mDataList.get(position).getActivityEnd();
        // The last 9 characters are cut off, which the code expects to be a time suffix. A
        // 19-character value keeps its first 10 characters, followed by "截止". A value shorter than
        // 9 characters cannot be cut this way.
        String substring = activityEnd.substring(0, activityEnd.length() - 9);
        holder.tv_time.setText(substring+"截止");
        showImage(mDataList.get(position).getImagePath(),holder.iv_image);
        // The badge is picked by exact match on the status name: "已结束" and "进行中" each have their
        // own drawable, and any other name, including null, gets the third one.
        if ("已结束".equals(mDataList.get(position).getStatus_name())) {
            holder.iv_ship.setBackgroundResource(R.drawable.activity_end);
        }else if("进行中".equals(mDataList.get(position).getStatus_name())){
            holder.iv_ship.setBackgroundResource(R.drawable.activity_working);
        }else{
            holder.iv_ship.setBackgroundResource(R.drawable.activity_will);
        }
        return convertView;
    }

    /**
     * A null source skips the loader call entirely. An empty string still goes to the loader,
     * which shows the empty-URI placeholder.
     */
    private void showImage(String src,ImageView imageView) {
        if (src!= null) {
            ImageLoader.getInstance().displayImage(src, imageView, options2);
        }
    }

    private class ViewHolder {
        ImageView iv_ship;
        TextView tv_count;
        TextView tv_time;
        ImageView iv_count;
        TextView tv_title;
        ImageView iv_image;
    }
}
