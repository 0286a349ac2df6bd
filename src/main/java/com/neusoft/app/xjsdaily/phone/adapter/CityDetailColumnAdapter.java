/*
 * Shows column titles as a text list with one highlighted position, built like the city region
 * list but from ColumnXjsNetEntity titles and a different row layout. The caller picks the
 * highlighted row with setCurPosition and then redraws. getView inflates a new row on every call
 * and ignores convertView. A null list counts as zero rows.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.ColumnXjsNetEntity;

import java.util.List;

public class CityDetailColumnAdapter extends BaseAdapter {

    private Context context;
    /**
     * 条目上的文本
     */
    private TextView item_text;

    /**
     * -1 means no row is highlighted, since no position can be negative.
     */
    private int curPosition = -1;

    public List<ColumnXjsNetEntity> columnList;

    public CityDetailColumnAdapter(Context context,
            List<ColumnXjsNetEntity> columnList) {
        this.context = context;
        this.columnList = columnList;
    }

    // 获取条目总数
    public int getCount() {
        return columnList == null ? 0:columnList.size();
    }

    // 根据index位置获取条目实体
    public ColumnXjsNetEntity getItem(int position) {
        // Returns null when the list is null or empty. The view never asks for a row then, because
        // getCount reports zero.
        if (columnList != null && columnList.size() != 0) {
            return columnList.get(position);
        } else {
            return null;
        }
    }

    // 获取条目ID
    public long getItemId(int position) {
        return position;
    }

    // 获取条目对应的View，设置条目内容
    public View getView(int position, View view, ViewGroup arg2) {
        // Inflates a new row on every call, so item_text holds only the most recently built row's
        // text view.
        view = LayoutInflater.from(context).inflate(
                R.layout.channel_city_detail_customer, null);
        item_text = (TextView) view.findViewById(R.id.text_item);
        ColumnXjsNetEntity entity = this.getItem(position);
        String channelName = entity.getTitle();
        item_text.setText(channelName);
        // Setting a style in both branches is needed, because otherwise the row would keep
        // whatever style its layout had.
        if (position == curPosition) {
            item_text.setTextAppearance(context, R.style.columnCityTitle_selected);
        }
        else {
            item_text.setTextAppearance(context, R.style.columnCityTitle);
        }
        return view;
    }

    public List<ColumnXjsNetEntity> getColumnLst() {
        return columnList;
    }

    // 添加内容条目,更新界面
    public void addItem(ColumnXjsNetEntity ce) {
        // Adds to the stored list directly, so a null list cannot take items, and the caller's
        // list grows as well.
        columnList.add(ce);
        notifyDataSetChanged();
    }

    // 根据最新的数据源，更新适配器数据
    public void setListDate(List<ColumnXjsNetEntity> list) {
        // Swaps the reference without a redraw. The caller must call notifyDataSetChanged for the
        // list to update.
        columnList = list;
    }

    public int getCurPosition() {
        return curPosition;
    }

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }
}
