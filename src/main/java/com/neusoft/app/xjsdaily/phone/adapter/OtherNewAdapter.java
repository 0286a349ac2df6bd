/*
 * Shows grid columns as text cells and supports a two-step removal. setRemove blanks the text of
 * the cell at that position, and remove later deletes that item from the list and resets the
 * marker. setVisible can likewise blank the last cell; unlike the other setters, it does not
 * refresh the grid by itself.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.ColumnXjsEntity;

import java.util.List;

/**
 * 其他（精选）栏目 gridview 适配器
 */
public class OtherNewAdapter extends BaseAdapter {
    private Context context;
    public List<ColumnXjsEntity> columnList;
    /** 是否显示最后一个条目（移入动画期间隐藏） */
    boolean isVisible = true;
    /** 要删除的位置 */
    public int remove_position = -1;

    public OtherNewAdapter(Context context, List<ColumnXjsEntity> columnList) {
        this.context = context;
        this.columnList = columnList;
    }

    @Override
    public int getCount() {
        return columnList == null ? 0 : columnList.size();
    }

    @Override
    public ColumnXjsEntity getItem(int position) {
        if (columnList != null && columnList.size() != 0) {
            return columnList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh cell and ignores convertView, so nothing is recycled and
        // every cell starts clean.
        View view = LayoutInflater.from(context).inflate(R.layout.channel_item, null);
        TextView item_text = (TextView) view.findViewById(R.id.text_item);
        // getItem returns null for an empty list, but with a count of zero no cell is requested.
        ColumnXjsEntity column = getItem(position);
        item_text.setText(column.getTitle());
        // Blanking the text instead of hiding the cell keeps the grid's layout and positions
        // unchanged.
        if (!isVisible && (position == columnList.size() - 1)) {
            item_text.setText("");
        }
        if (remove_position == position) {
            item_text.setText("");
        }
        return view;
    }

    /** 获取栏目列表 */
    public List<ColumnXjsEntity> getColumnLst() {
        return columnList;
    }

    /** 添加栏目 */
    public void addItem(ColumnXjsEntity column) {
        columnList.add(column);
        notifyDataSetChanged();
    }

    /** 设置删除的position */
    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    /** 删除栏目 */
    public void remove() {
        // An out-of-range marker, including the default -1, skips the deletion but still resets
        // the marker and refreshes.
        if (remove_position >= 0 && remove_position < columnList.size()) {
            columnList.remove(remove_position);
        }
        remove_position = -1;
        notifyDataSetChanged();
    }

    /** 设置最后一个条目是否可见 */
    public void setVisible(boolean visible) {
        // No notifyDataSetChanged here; the change shows on the next redraw.
        isVisible = visible;
    }
}
