/*
 * Lists a person's album works as cells labeled as albums, each with its title, first picture and
 * the owner's nickname. Data arrives in pages through setMData: page 1 replaces the list, later
 * pages append, and the newest owner record is kept for the name line. Cells are recycled through
 * a holder in the view tag. The adapter attaches no click handling of its own.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.PaikePersonNewModel;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍客个人页 —— 相册（美图）列表
 */
public class PaikePersonMeituAdapter extends BaseAdapter {

    private Context context;
    /**
     * Created empty in the constructor and filled only through setMData.
     */
    private List<PaikePersonNewModel.DataBeanXXX.AtlasmaterialBean.DataBeanXX> xList;
    /**
     * Owner record from the last accepted setMData call; it can be null.
     */
    private PaikePersonNewModel.DataBeanXXX mData;

    public PaikePersonMeituAdapter(Context context) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_paike_person_material, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PaikePersonNewModel.DataBeanXXX.AtlasmaterialBean.DataBeanXX item = xList.get(position);
        holder.tv_type.setText("相册");
        holder.tv_title.setText(item.getTitle());
        // Loaded on every bind through the shared helper, with the same default drawable passed
        // for both fallback arguments.
        ImageLoaderManager.loadImage(context, item.getPicture_url1(), holder.iv_icon,
                R.drawable.default_pic_item_big, R.drawable.default_pic_item_big);
        // With no owner record, the name view is not touched and keeps what was last set.
        if (mData != null && mData.getOtheruser() != null) {
            holder.tv_name.setText(mData.getOtheruser().getNickName());
        }
        return convertView;
    }

    public void setMData(List<PaikePersonNewModel.DataBeanXXX.AtlasmaterialBean.DataBeanXX> list,
                         PaikePersonNewModel.DataBeanXXX data, int page) {
        // A null list returns early, so the owner record is not updated either.
        if (list == null) {
            return;
        }
        mData = data;
        // Any page other than 1 appends. Page 1 with 12 items followed by page 2 with 8 gives 20
        // items.
        if (page == 1) {
            xList.clear();
        }
        xList.addAll(list);
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        ImageView iv_icon;
        TextView tv_title, tv_type, tv_name;

        ViewHolder(View convertView) {
            iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        }
    }
}
