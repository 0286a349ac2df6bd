/*
 * Lists table-of-contents entries for a digital edition, grouped by page. A page header with the
 * page id and name appears only on the first of consecutive entries that share a PNAMEID, followed
 * by the entry title and an optional image. Images are loaded with Universal Image Loader from
 * mDigitalUrl joined to each entry's relative path. The list is supplied in the constructor and
 * can be replaced with setmOriginalMuluList, and grouping only works as intended when entries of
 * the same page are adjacent.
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
import com.neusoft.app.xjsdaily.phone.entity.OriginalMuluEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MuluListViewAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<OriginalMuluEntity> mOriginalMuluList;
    private String mDigitalUrl;
    private DisplayImageOptions options;

    public MuluListViewAdapter(Context context, List<OriginalMuluEntity> originalMuluList, String DigitalUrl) {
        mInflater = LayoutInflater.from(context);
        mOriginalMuluList = originalMuluList;
        mDigitalUrl = DigitalUrl;

        // The default picture covers loading, failure and empty URIs. RGB_565 stores two bytes per
        // pixel instead of four, and resetViewBeforeLoading clears a recycled view's old image
        // before the new one arrives.
        options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.default_pic_item_big).showImageOnLoading(R.drawable.default_pic_item_big)
                .showImageForEmptyUri(R.drawable.default_pic_item_big).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true).build();

    }

    @Override
    public int getCount() {
        return mOriginalMuluList.size();
    }

    @Override
    public Object getItem(int position) {
        return mOriginalMuluList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating with a null parent means the root's XML layout params are not applied.
            convertView = mInflater.inflate(R.layout.digital_mulu_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.banTitleName = (TextView) convertView.findViewById(R.id.service_list_item_ban_title);
            viewHolder.titleName = (TextView) convertView.findViewById(R.id.service_list_item_title);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.service_list_item_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Show the page header only on the first item of each page
        if(position==0){
            viewHolder.banTitleName.setVisibility(View.VISIBLE);
        }else{
            // Each row compares its page id with the previous row's; for ids A, A, B, the header
            // is shown, hidden, then shown. This calls equals on the current item's id, so it must
            // not be null.
            if(mOriginalMuluList.get(position).getPNAMEID().equals(mOriginalMuluList.get(position-1).getPNAMEID())){
                viewHolder.banTitleName.setVisibility(View.GONE);
            }else{
                viewHolder.banTitleName.setVisibility(View.VISIBLE);
            }
        }

        viewHolder.banTitleName.setText(mOriginalMuluList.get(position).getPNAMEID()+"："+mOriginalMuluList.get(position).getPNAME());
        viewHolder.titleName.setText(mOriginalMuluList.get(position).getTitle());

        // The icon is shown only for a non-empty path that is not the literal text "null".
        if(!TextUtils.isEmpty(mOriginalMuluList.get(position).getImageUrl())&&!("null").equals(mOriginalMuluList.get(position).getImageUrl())){
            viewHolder.icon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.icon.setVisibility(View.GONE);
        }

        // displayImage runs even when the icon is hidden, requesting mDigitalUrl + "/" + path with
        // the same options.
        ImageLoader.getInstance().displayImage(mDigitalUrl + "/" + mOriginalMuluList.get(position).getImageUrl(), viewHolder.icon, options);
        return convertView;
    }

    private class ViewHolder {
        TextView banTitleName;
        TextView titleName;
        ImageView icon;
    }

    /**
     * The reference is swapped without notifying the view; rows change only after
     * notifyDataSetChanged is called.
     */
    public void setmOriginalMuluList(List<OriginalMuluEntity> mOriginalMuluList){
        this.mOriginalMuluList = mOriginalMuluList;
    }
}
