/*
 * Binds article entries into list rows, each showing a title, a relative publish time and one
 * thumbnail loaded with Glide. Rows are recycled through a ViewHolder kept in each view's tag.
 * Text sizes come from two resource arrays indexed by a stored font-size preference, and thumbnail
 * dimensions are computed once from the screen width in the constructor. refresh either replaces
 * or extends the backing list depending on the page number, and a tap on a row is reported to the
 * registered listener by position.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.ListeningAllModel;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.DateUtil;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.neusoft.app.xjsdaily.widget.RCImageView;

import java.util.ArrayList;
import java.util.List;

public class ListeningAllAdapter extends BaseAdapter {
    public interface OnItemClickListener {
        void onClick(int position);
    }

    private Context context;
    private OnItemClickListener listener;
    private ArrayList<ListeningAllModel.DataBeanX.ArticleBean.DataBean> data;
    /**
     * Index 1 is the default font size; getView only overrides the layout's text sizes when the
     * index differs from 1.
     */
    private int sizeIndex = 1;
    private int[] textSizeArr;
    private int[] titleSizeArr;
    /**
     * width4 is one third of the screen width after removing a 19dp margin on each side; for
     * example, if Dp2Px returns 57 for 19dp, a 1080px-wide screen gives (1080 - 114) / 3 = 322.
     * height4 is 6/9 of that width, so 322 * 6 / 9 truncates to 214.
     */
    private int width4;
    private int height4;

    public ListeningAllAdapter(Context context) {
        this.context = context;
        data = new ArrayList<ListeningAllModel.DataBeanX.ArticleBean.DataBean>();
        titleSizeArr = context.getResources().getIntArray(R.array.text_size_listview_title);
        textSizeArr = context.getResources().getIntArray(R.array.text_size_listview_sumarry);
        sizeIndex = SharedPreferenceTools.getInt(context, "FontSizeIndex");
        width4 = (CommonUtil.getScreenWidth(context) - (CommonUtil.Dp2Px(context, 19)*2))/3;
        height4 = (width4*6)/9;
        // A negative stored index falls back to the default size 1.
        if (sizeIndex < 0) {
            sizeIndex = 1;
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so it identifies a different item after refresh reorders
        // or clears the list.
        return i;
    }

    private static class ViewHolder {
        LinearLayout parent_layout;
        TextView title;
        RCImageView rImage;
        RCImageView image;
        TextView txt_fenlei;
        TextView txt_sj;
        LinearLayout linearLayout_item_image;
        LinearLayout linearLayout_iv_image;

        ViewHolder(View convertView) {
            this.parent_layout = (LinearLayout) convertView.findViewById(R.id.service_list_item_layout);
            this.title = (TextView) convertView.findViewById(R.id.service_list_item_title);
            this.rImage = (RCImageView) convertView.findViewById(R.id.iv_image);
            this.image = (RCImageView) convertView.findViewById(R.id.service_list_item_image);
            this.txt_fenlei = (TextView) convertView.findViewById(R.id.service_list_item_fenlei);
            this.txt_sj = (TextView) convertView.findViewById(R.id.service_list_item_shijian);
            this.linearLayout_item_image = (LinearLayout) convertView.findViewById(R.id.linearLayout_item_image);
            this.linearLayout_iv_image = (LinearLayout) convertView.findViewById(R.id.linearLayout_iv_image);

        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The layout is inflated against the parent without attaching to it, so its XML layout
        // params are resolved for this ListView.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.service_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Any exception during binding is printed, and the row is returned with whatever content
        // it already had.
        try {
            ListeningAllModel.DataBeanX.ArticleBean.DataBean item = data.get(position);
            // The length checks keep a stored index that is larger than the resource arrays from
            // indexing out of range; in that case the XML sizes stay.
            if (sizeIndex != 1) {
                if (titleSizeArr != null && titleSizeArr.length > sizeIndex) {
                    viewHolder.title.setTextSize(titleSizeArr[sizeIndex]);
                }
                if (textSizeArr != null && textSizeArr.length > sizeIndex) {
                    viewHolder.txt_fenlei.setTextSize(textSizeArr[sizeIndex]);
                    viewHolder.txt_sj.setTextSize(textSizeArr[sizeIndex]);
                }
            }
            viewHolder.title.setText(item.getTitle());
            // The time text is only written when created_at is non-empty.
            if (!TextUtils.isEmpty(item.getCreated_at())) {
                long ttt = DateUtil.getDateTime(item.getCreated_at());
                viewHolder.txt_sj.setText(DateUtil.getTimeFormatText(ttt));
            }

            // The in-memory cache is skipped while all variants are cached on disk, and the same
            // default picture serves as both the loading placeholder and the error image.
            RequestOptions options = new RequestOptions().priority(Priority.HIGH).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.default_pic_item_big)
                    .placeholder(R.drawable.default_pic_item_big);

            String url = "";
            // Every row takes the same layout: the title spans two thumbnail columns, the second
            // image view collapses to 0x0, and rImage gets the width4 by height4 thumbnail size.
            viewHolder.title.setLayoutParams(new LinearLayout.LayoutParams(width4*2, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder.image.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            viewHolder.rImage.setLayoutParams(new LinearLayout.LayoutParams(width4, height4));
            // The first non-empty field wins, in the order pic3, pic0, pic1, pic2, pic4; if all
            // five are empty, url stays the empty string.
            if(!TextUtils.isEmpty(item.getPic3())){
                url = item.getPic3();
            } else if(!TextUtils.isEmpty(item.getPic0())){
                url=item.getPic0();
            }else if(!TextUtils.isEmpty(item.getPic1())){
                url=item.getPic1();
            }else if(!TextUtils.isEmpty(item.getPic2())){
                url=item.getPic2();
            }else if(!TextUtils.isEmpty(item.getPic4())){
                url=item.getPic4();
            }
            Glide.with(context).load(url).apply(options).into(viewHolder.rImage);

            // A new click listener is set on each bind so that it captures this row's current
            // position.
            viewHolder.parent_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Page 1 clears the list before adding, and later pages append to it. The grid is redrawn
     * through notifyDataSetChanged.
     */
    public void refresh(List<ListeningAllModel.DataBeanX.ArticleBean.DataBean> List, int currentPage) {
        if (currentPage == 1) {
            data.clear();
        }
        data.addAll(List);
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
