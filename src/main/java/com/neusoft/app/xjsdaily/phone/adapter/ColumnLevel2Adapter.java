/*
 * Renders second-level columns as list cells and styles each one from its own checked flag.
 * Checked items get the selected text style and a visible indicator; others get the plain style
 * with the indicator gone. Cells are recycled through a holder stored in the view tag. The adapter
 * keeps a reference to the caller's list, so changes to checked flags appear only after the caller
 * notifies the adapter.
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
import com.neusoft.app.xjsdaily.phone.entity.ColumnSecondEntity;

import java.util.List;

/**
 * 二级栏目横向列表适配器，选中项高亮
 */
public class ColumnLevel2Adapter extends BaseAdapter {
    private Context aty;
    private LayoutInflater mInflater;
    private List<ColumnSecondEntity.DataBean.SecondMenuBean> mColumnList;

    public ColumnLevel2Adapter(Context aty, List<ColumnSecondEntity.DataBean.SecondMenuBean> columnList) {
        this.aty = aty;
        this.mInflater = LayoutInflater.from(aty);
        this.mColumnList = columnList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return mColumnList == null ? 0 : mColumnList.size();
    }

    @Override
    public Object getItem(int position) {
        return mColumnList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the root layout parameters from the item layout are not
            // applied.
            convertView = mInflater.inflate(R.layout.news_column_item, null);
            holder = new ViewHolder();
            holder.columnName = (TextView) convertView.findViewById(R.id.news_column_textview);
            holder.iv_nav_indicator = (ImageView) convertView.findViewById(R.id.iv_nav_indicator);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ColumnSecondEntity.DataBean.SecondMenuBean column = mColumnList.get(position);
        // Both branches set the style and the indicator visibility, because a recycled cell may
        // still carry the other state.
        if (column.isChecked()) {
            // setTextAppearance resets text size, color and style from the given style resource.
            holder.columnName.setTextAppearance(aty, R.style.columnTitle_selected);
            holder.iv_nav_indicator.setVisibility(View.VISIBLE);
        } else {
            holder.columnName.setTextAppearance(aty, R.style.columnTitle);
            holder.iv_nav_indicator.setVisibility(View.GONE);
        }
        holder.columnName.setText(column.getName());
        return convertView;
    }

    private static class ViewHolder {
        TextView columnName;
        ImageView iv_nav_indicator;
    }
}
