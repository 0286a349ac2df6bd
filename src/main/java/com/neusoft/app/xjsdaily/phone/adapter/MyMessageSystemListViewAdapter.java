/*
 * Binds system-message entities to ListView rows, inflating a row only when no recycled view is
 * passed and keeping its child views in a holder stored as the view's tag. The text sizes for the
 * title and summary come from two integer resource arrays, read once at construction and indexed
 * by the saved font-size preference. Each bind copies the entity's title and summary and turns its
 * created_at string into display text through DateUtil.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.MyMessageSystemItemEntity;
import com.neusoft.app.xjsdaily.phone.utils.DateUtil;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 系统消息列表
 */
public class MyMessageSystemListViewAdapter extends BaseAdapter {

    /**
     * This holds the caller's list reference, not a copy, so changes the caller makes show up on
     * the next getCount or getView.
     */
    private List<MyMessageSystemItemEntity> mDataList;// 展示所有数据

    private Context mContext;

    private int sizeIndex = 1;

    private int[] titleSizeArr;

    private int[] textSizeArr;

    private DisplayImageOptions options2;

    /**
     * 参数初始化
     */
    public MyMessageSystemListViewAdapter(Context context, List<MyMessageSystemItemEntity> mList) {
        this.mDataList = mList;
        this.mContext = context;

        // While loading, on failure and for an empty URI, the same placeholder is shown, with
        // corners rounded at radius 18. RGB_565 uses two bytes per pixel instead of four.
        options2 = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnFail(R.drawable.default_pic_item_big)
                .showImageOnLoading(R.drawable.default_pic_item_big)
                .showImageForEmptyUri(R.drawable.default_pic_item_big).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(18))
                .resetViewBeforeLoading(true).build();

        titleSizeArr = mContext.getResources().getIntArray(R.array.text_size_listview_title);
        textSizeArr = mContext.getResources().getIntArray(R.array.text_size_listview_sumarry);
        // A stored value of -1 is treated as unset and falls back to index 1, which leaves the
        // layout's own text sizes in place.
        sizeIndex = SharedPreferenceTools.getInt(mContext, "FontSizeIndex");
        if (sizeIndex == -1) {
            sizeIndex = 1;
        }
    }

    @Override public int getCount() {
        // The row count tracks the shared list directly, so callers must keep it non-null.
        return mDataList.size();
    }

    @Override public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View mView;
        if (null == convertView) {
            holder = new ViewHolder();
            mView = LayoutInflater.from(mContext).inflate(R.layout.my_message_right_system_item, parent, false);
            holder.news_image_head = (ImageView) mView.findViewById(R.id.news_image_head);
            holder.tv_datetime = (TextView) mView.findViewById(R.id.tv_datetime);
            holder.tv_fromName = (TextView) mView.findViewById(R.id.tv_fromName);
            holder.tv_user_content = (TextView) mView.findViewById(R.id.tv_user_content);

            // Sizes are applied only when a row is inflated, because a recycled row keeps its
            // holder and sizes. The length check skips an out-of-range index: with sizeIndex 3 and
            // a three-element array, 3 > 3 fails and no size is set.
            if (sizeIndex != 1) {
                if (null != titleSizeArr && titleSizeArr.length > sizeIndex) {
                    holder.tv_user_content.setTextSize(titleSizeArr[sizeIndex]);
                    holder.tv_fromName.setTextSize(titleSizeArr[sizeIndex]);
                }

                // The date line uses the summary-size array, while the title and content both use
                // the title array.
                if (null != textSizeArr && textSizeArr.length > sizeIndex) {
                    holder.tv_datetime.setTextSize(textSizeArr[sizeIndex]);
                }
            }

            mView.setTag(holder);
        } else {
            mView = convertView;
            holder = (ViewHolder) mView.getTag();
        }

        holder.tv_fromName.setText(mDataList.get(position).getTitle());
        holder.tv_user_content.setText(mDataList.get(position).getSummary());
        // An empty created_at skips parsing, so DateUtil only ever receives non-empty strings.
        if (!TextUtils.isEmpty(mDataList.get(position).getCreated_at())) {
            long mDatetime = DateUtil.getDateTime(mDataList.get(position).getCreated_at());
            holder.tv_datetime.setText(DateUtil.getTimeFormatText(mDatetime));
        }

        return mView;
    }

    /**
     * A null URL returns without calling the loader.
     */
    private void showImage(String url, ImageView imageView) {

        if (url != null) {
            ImageLoader.getInstance().displayImage(url, imageView, options2);
        }

    }

    @Override public long getItemId(int position) {
        // The id is simply the position, so it is not stable across list changes.
        return position;
    }

    /**
     * The holder caches the views from findViewById so that recycled rows skip the lookup.
     */
    private class ViewHolder {
        ImageView news_image_head;

        TextView tv_datetime;

        TextView tv_fromName;

        TextView tv_user_content;

    }

}
