/*
 * Lists a person's activity works, showing each as a video or picture cell with the owner's
 * nickname, and hands taps to the subclass through mClick. Data arrives in pages through setMData:
 * page 1 replaces the list, later pages append, and the latest owner record is kept for the
 * nickname. The internal list is filled only through setMData, and that same list is passed to
 * mClick.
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
import com.neusoft.app.xjsdaily.phone.entity.PaikePersonNewModel;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍客个人页 —— 活动作品列表（type=0 图片，type=1 视频）
 */
public abstract class PaikeActiveAdapter extends BaseAdapter {

    private Context context;
    /**
     * Created empty in the constructor, so getCount works before any data arrives.
     */
    private List<PaikePersonNewModel.DataBeanXXX.AvtivitymaterialBean.DataBeanX> xList;
    /**
     * Latest owner record from setMData; it can be null, and then names are not set.
     */
    private PaikePersonNewModel.DataBeanXXX mData;

    public PaikeActiveAdapter(Context context) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_paike_person_material, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PaikePersonNewModel.DataBeanXXX.AvtivitymaterialBean.DataBeanX item = xList.get(position);
        // Type 1 is a video; any other value, not only 0, takes the picture branch.
        if (item.getType() == 1) {//视频
            holder.tv_type.setText("视频");
            // Falls back to the title when the video name is null or empty.
            holder.tv_title.setText(TextUtils.isEmpty(item.getVideo_name()) ? item.getTitle() : item.getVideo_name());
            // Videos get the placeholder drawable; no thumbnail is loaded for them.
            holder.iv_icon.setImageResource(R.drawable.default_pic_item_big);
        } else {//图片
            holder.tv_type.setText("图片");
            holder.tv_title.setText(item.getTitle());
            ImageLoaderManager.loadImage(context, item.getPicture_url1(), holder.iv_icon,
                    R.drawable.default_pic_item_big, R.drawable.default_pic_item_big);
        }
        // When no owner is known, the name view is left unchanged, so a recycled cell keeps
        // whatever name it last showed.
        if (mData != null && mData.getOtheruser() != null) {
            holder.tv_name.setText(mData.getOtheruser().getNickName());
        }
        // A new listener is attached on every bind so that it captures this row's position and
        // item; the whole list is passed along with the position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClick(position, item.getType(), xList);
            }
        });
        return convertView;
    }

    public void setMData(List<PaikePersonNewModel.DataBeanXXX.AvtivitymaterialBean.DataBeanX> list,
                         PaikePersonNewModel.DataBeanXXX data, int page) {
        // A null page is ignored entirely, leaving both the list and the owner record untouched.
        if (list == null) {
            return;
        }
        mData = data;
        // With page 1 holding 10 items, the list has 10. Page 2 with 10 more gives 20. Page 1
        // again resets the list to its own items.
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

    /**
     * 点击作品
     *
     * @param position 位置
     * @param type     作品类型 0图片 1视频
     * @param xlist    作品列表
     */
    public abstract void mClick(int position, int type, List<PaikePersonNewModel.DataBeanXXX.AvtivitymaterialBean.DataBeanX> xlist);
}
