/*
 * Feeds a ListView with column entries; each row shows a title and a round icon loaded by
 * Universal Image Loader. The constructor builds display options shared by all rows. It also reads
 * the title and summary size arrays and the user's font size index from shared preferences.
 * getView reuses rows through a ViewHolder stored as the view's tag.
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
import com.neusoft.app.xjsdaily.phone.entity.ColumnJshEntity;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class JSHListAdapter extends BaseAdapter {

    private Context aty;
    private List<ColumnJshEntity> mColumnJshList = null;

    private LayoutInflater mInflater;
    private DisplayImageOptions options2;

    /**
     * Title and summary sizes from resources, meant to be indexed by sizeIndex, where 1 is the
     * default index.
     */
    private int[] titleSizeArr = null;
    private int[] textSizeArr = null;
    private int sizeIndex = 1;

    public JSHListAdapter(Context aty, List<ColumnJshEntity> columnJshList) {
        super();
        this.aty = aty;
        this.mColumnJshList = columnJshList;
        this.mInflater = LayoutInflater.from(this.aty);

        // One options object serves every row. Images are cached in memory and on disk, and
        // RGB_565 halves bitmap memory compared with ARGB_8888. Corners are rounded with a 50 px
        // radius, and the same placeholder shows while loading, on failure and for an empty URI.
        options2 = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.round_circle_default2)
                .showImageOnLoading(R.drawable.round_circle_default2)
                .showImageForEmptyUri(R.drawable.round_circle_default2)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(50))
                .resetViewBeforeLoading(true).build();

        titleSizeArr = this.aty.getResources().getIntArray(
                R.array.text_size_listview_title);
        textSizeArr = this.aty.getResources().getIntArray(
                R.array.text_size_listview_sumarry);

        // 获取到用户配置的字体大小
        sizeIndex = SharedPreferenceTools.getInt(aty, "FontSizeIndex");

        // A stored -1 is treated as unset and replaced by the default index 1.
        if (sizeIndex == -1) {
            sizeIndex = 1;
        }
    }

    @Override
    public int getCount() {
        return mColumnJshList.size();
    }

    @Override
    public Object getItem(int position) {
        return mColumnJshList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an entry if the list changes
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            // With a null root, the layout_ attributes on the row's root element are dropped at
            // inflation.
            convertView = mInflater.inflate(R.layout.news_column_jsh_item, null);
            holder = new ViewHolder();
            holder.news_column_textview = (TextView) convertView
                    .findViewById(R.id.news_column_textview);
            holder.news_column_imageview = (ImageView) convertView
                    .findViewById(R.id.news_column_imageview);

            if (sizeIndex != 1) {
                if (titleSizeArr != null) {
                    int size = titleSizeArr.length;
                }

            }

            // The holder is kept as the tag so that a recycled convertView skips the findViewById
            // calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ColumnJshEntity news = mColumnJshList.get(position);
        holder.news_column_textview.setText(news.getTitle());

        // No load is started for an empty icon URL.
        if (!TextUtils.isEmpty(news.getIconBig())) {
            ImageLoader.getInstance().displayImage(news.getIconBig(),
                    holder.news_column_imageview, options2);
        }
        return convertView;
    }

    /**
     * Caches the two row views, which are looked up once per inflated row.
     */
    private class ViewHolder {
        TextView news_column_textview;
        ImageView news_column_imageview;
    }
}
