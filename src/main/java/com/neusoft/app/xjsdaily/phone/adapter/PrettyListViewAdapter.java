/*
 * Renders article entries in a ListView with a title, a cover image, an optional author line and a
 * formatted creation time. Text sizes come from two resource arrays, indexed by a font size
 * setting that is read once from shared preferences in the constructor. A change to that setting
 * therefore shows only in adapters created afterwards. Data arrives through refresh, which either
 * replaces or appends rows. A SubjectCallback can be stored and read back through its setter and
 * getter; getView does not call it.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.VideoBean;
import com.neusoft.app.xjsdaily.phone.utils.DateUtil;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;

import java.util.ArrayList;
import java.util.List;

public class PrettyListViewAdapter extends BaseAdapter {
    /**
     * Index into both size arrays. The preference value replaces it in the constructor, and a
     * negative result falls back to 1.
     */
    private int sizeIndex = 1;
    private int[] titleSizeArr;
    private int[] textSizeArr;
    private List<VideoBean.DataBeanX.ArticleBean.DataBean> mDataList = new ArrayList<VideoBean.DataBeanX.ArticleBean.DataBean>();
    private Context mContext;//上下文
    private SubjectCallback subjectCallback;

    public PrettyListViewAdapter(Context mContext) {
        this.mContext = mContext;

        titleSizeArr = mContext.getResources().getIntArray(R.array.text_size_listview_title);//获取文字大小
        textSizeArr = mContext.getResources().getIntArray(R.array.text_size_listview_sumarry);//获取文字大小
        // This value must stay within the length of both text size arrays, because getView indexes
        // them directly.
        this.sizeIndex = SharedPreferenceTools.getInt(mContext, "FontSizeIndex");
        if (sizeIndex < 0)
            sizeIndex = 1;

    }

    /**
     * Null or empty input is ignored with no redraw. When refresh == 1 the rows are cleared first;
     * any other value appends.
     */
    public void refresh(List<VideoBean.DataBeanX.ArticleBean.DataBean> newsList, int refresh) {
        if (newsList != null && newsList.size() != 0) {
            if (refresh == 1) {
                mDataList.clear();
            }
            mDataList.addAll(newsList);
            notifyDataSetChanged();
        }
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pretty_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.iv_ship = (ImageView) convertView.findViewById(R.id.iv_ship);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
            viewHolder.iv_pretty = (ImageView) convertView.findViewById(R.id.iv_pretty);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Sizes are reapplied on every bind, so recycled rows follow the current index.
        viewHolder.tv_title.setTextSize(titleSizeArr[sizeIndex]);
        viewHolder.tv_source.setTextSize(textSizeArr[sizeIndex]);
        viewHolder.tv_time.setTextSize(textSizeArr[sizeIndex]);
        viewHolder.tv_title.setText(mDataList.get(position).getTitle());
        // Uses pic4 when it is non-null and pic0 otherwise, each concatenated with an empty string
        // before loading.
        showImage(mDataList.get(position).getPic4()!=null?mDataList.get(position).getPic4() + "":mDataList.get(position).getPic0() + "", viewHolder.iv_pretty);

        // With no author, the line is made INVISIBLE rather than GONE, so it keeps its space and
        // the row layout does not shift.
        if (!TextUtils.isEmpty( mDataList.get(position).getOriginalauthor() ) ){
            viewHolder.tv_time.setText( "作者:"+ mDataList.get(position).getOriginalauthor());
            viewHolder.tv_time.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tv_time.setText("");
            viewHolder.tv_time.setVisibility(View.INVISIBLE);
        }

        // The raw created_at value is parsed by DateUtil.getDateTime and then turned into display
        // text by getTimeFormatText.
        String created_at = DateUtil.getTimeFormatText(DateUtil.getDateTime(mDataList.get(position).getCreated_at()));
        viewHolder.tv_source.setText(created_at);
        return convertView;
    }


    private class ViewHolder {
        TextView tv_title;
        TextView tv_time;
        TextView tv_source;
        ImageView iv_pretty;
        ImageView iv_ship;
    }

    /**
     * The same default_pic_item_big drawable serves as both the loading placeholder and the error
     * image.
     */
    private void showImage(String url, ImageView imageView) {
        if (url != null) {
            ImageLoaderManager.loadImage(mContext, url, imageView, R.drawable.default_pic_item_big, R.drawable.default_pic_item_big);
        }
    }

    public SubjectCallback getSubjectCallback() {
        return subjectCallback;
    }

    public void setSubjectCallback(SubjectCallback subjectCallback) {
        this.subjectCallback = subjectCallback;
    }

    public interface SubjectCallback {
        void playVideo(int p);
    }
}
