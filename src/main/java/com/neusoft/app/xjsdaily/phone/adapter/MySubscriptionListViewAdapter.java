/*
 * Renders subscribable topics as ListView rows, each showing a title, a description, a round
 * banner icon and a subscribe button whose label and style follow the entity's subscribed flag.
 * Rows are recycled through a holder kept in the view's tag, and text sizes come from resource
 * arrays indexed by the saved font-size preference. A button click hands the row's entity to an
 * optional SubjectCallback, which is looked up when the click happens. The adapter itself never
 * changes the subscribed flag, so the row updates only after the data changes and the list is
 * redrawn.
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
import com.neusoft.app.xjsdaily.phone.entity.MySubcritionEntity;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 我的订阅
 */
public class MySubscriptionListViewAdapter extends BaseAdapter {

    /**
     * This may be null. Clicks are then ignored.
     */
    private SubjectCallback subjectCallback;

    private List<MySubcritionEntity> mDataList;// 展示所有数据

    private Context mContext;

    private int sizeIndex = 1;

    private int[] titleSizeArr;

    private int[] textSizeArr;

    private DisplayImageOptions options2;

    /**
     * 参数初始化
     */
    public MySubscriptionListViewAdapter(Context context, List<MySubcritionEntity> mList) {
        this.mDataList = mList;
        this.mContext = context;

        // The circular placeholder covers the loading, failure and empty-URI cases. Radius 50
        // rounds the banner into a circle-like icon.
        options2 = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnFail(R.drawable.round_circle_default2)
                .showImageOnLoading(R.drawable.round_circle_default2)
                .showImageForEmptyUri(R.drawable.round_circle_default2).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(50))
                .resetViewBeforeLoading(true).build();

        titleSizeArr = mContext.getResources().getIntArray(R.array.text_size_listview_title);
        textSizeArr = mContext.getResources().getIntArray(R.array.text_size_listview_sumarry);
        // -1 is treated as unset and mapped to index 1, the value for which no resizing happens.
        sizeIndex = SharedPreferenceTools.getInt(mContext, "FontSizeIndex");
        if (sizeIndex == -1) {
            sizeIndex = 1;
        }
    }

    @Override public int getCount() {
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
            mView = LayoutInflater.from(mContext).inflate(R.layout.item_right_xjs_new_layout, parent, false);
            holder.title = (TextView) mView.findViewById(R.id.tv_title);
            holder.tvBtn = (TextView) mView.findViewById(R.id.tv_btn);
            holder.name = (TextView) mView.findViewById(R.id.tv_name);
            holder.icon = (ImageView) mView.findViewById(R.id.iv_icon);

            // Resizing happens only at inflation and only when the index is inside each array, so
            // a preference larger than the array keeps the layout defaults.
            if (sizeIndex != 1) {
                if (null != titleSizeArr && titleSizeArr.length > sizeIndex) {
                    holder.title.setTextSize(titleSizeArr[sizeIndex]);
                }

                if (null != textSizeArr && textSizeArr.length > sizeIndex) {
                    holder.name.setTextSize(textSizeArr[sizeIndex]);
                }
            }

            mView.setTag(holder);
        } else {
            mView = convertView;
            holder = (ViewHolder) mView.getTag();
        }

        // The entity is captured as final so that the click listener created below refers to the
        // item bound in this call, even after the row view is recycled.
        final MySubcritionEntity mySubcritionEntity = mDataList.get(position);
        holder.title.setText(mySubcritionEntity.getTitle());
        holder.name.setText(mySubcritionEntity.getDescription());
        // Both branches set text, color and background, so a recycled row never keeps the previous
        // item's button state. For example, false gives "+ 订阅" on the blue corner background.
        if (!mySubcritionEntity.getSubscribed()) {
            holder.tvBtn.setText("+ 订阅");
            holder.tvBtn.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tvBtn.setBackgroundResource(R.drawable.corner_view_blue2);
        } else {
            holder.tvBtn.setText("已订阅");
            holder.tvBtn.setTextColor(mContext.getResources().getColor(R.color.black_4B));
            holder.tvBtn.setBackgroundResource(R.drawable.corner_view_white);
        }

        // A null banner URL skips loading entirely.
        showCropImage(mDataList.get(position).getBanner(), holder.icon);

        // A new listener is attached on every bind, replacing the one from the row's previous
        // item. The callback field is read at click time, so setting it after the rows exist still
        // works.
        holder.tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (subjectCallback != null) {
                    subjectCallback.focusNews(mySubcritionEntity);
                }
            }
        });

        return mView;
    }

    public SubjectCallback getSubjectCallback() {
        return subjectCallback;
    }

    public void setSubjectCallback(SubjectCallback subjectCallback) {
        this.subjectCallback = subjectCallback;
    }

    /**
     * This differs from a plain load only through options2, whose round displayer gives the crop
     * look. A null URL is ignored.
     */
    private void showCropImage(String url, ImageView imageView) {

        if (url != null) {
            ImageLoader.getInstance().displayImage(url, imageView, options2);
        }

    }

    @Override public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        // 标题
        TextView title;

        TextView tvBtn;

        TextView name;

        ImageView icon;
    }

    @SuppressWarnings("unused")
    public interface SubjectCallback {

        /**
         * The whole entity is passed, not only an id, so the receiver can read its subscribed
         * state.
         */
        void focusNews(MySubcritionEntity id);
    }
}
