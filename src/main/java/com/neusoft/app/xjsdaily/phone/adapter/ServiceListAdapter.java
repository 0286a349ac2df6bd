/*
 * Shows a grid of service icons. Each ServiceEntity contributes only its image resource ID, which
 * is bound into the single ImageView of a recycled cell.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.ServiceEntity;

import java.util.List;

public class ServiceListAdapter extends BaseAdapter {
    private Context aty;
    private LayoutInflater mInflater;

    private List<ServiceEntity> mServiceList = null;

    public ServiceListAdapter(Context context, List<ServiceEntity> list) {
        aty = context;
        mServiceList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list given to the constructor is kept by reference and must not be null; changes to
        // it appear after notifyDataSetChanged.
        return mServiceList.size();
    }

    @Override
    public Object getItem(int position) {
        return mServiceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Runs only when no recycled cell is offered; the tag keeps the holder for later
            // reuse.
            convertView = mInflater.inflate(R.layout.service_gridview_item, null);
            holder.serviceImage = (ImageView) convertView.findViewById(R.id.service_item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each bind overwrites the image, so a recycled cell shows this entry's icon rather than
        // the previous one.
        holder.serviceImage.setImageResource(mServiceList.get(position).getServiceImageResID());
        return convertView;
    }

    private class ViewHolder {
        ImageView serviceImage;
    }
}
