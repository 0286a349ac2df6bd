/*
 * Fills a grid of search subscription items, showing each SearchCustomEntity's name with an add
 * icon and a remove icon. Taps on the name, add or remove view are passed with that row's entity
 * to the SearchCustomGalleryColumnGridAdapterCallback given at construction. The list can be
 * appended to through addItem, which refreshes the grid, or swapped through setListDate, which
 * does not.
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
import com.neusoft.app.xjsdaily.phone.entity.SearchCustomEntity;

import java.util.List;

/**
 * 搜索订阅gridview item
 * 
 */

public class SearchCustomAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public and also replaceable through setListDate. All counting and lookups read whatever list
     * is held at the moment.
     */
    public List<SearchCustomEntity> columnList;
    /**
     * These view fields are overwritten on every getView call, so they only hold the views of the
     * row built most recently.
     */
    private TextView item_text;
    private ImageView add_button;
    private ImageView img_remove;
    private SearchCustomGalleryColumnGridAdapterCallback mCallback;

    public SearchCustomAdapter(Context context,List<SearchCustomEntity> columnList, SearchCustomGalleryColumnGridAdapterCallback callaback) {
        this.context = context;
        this.columnList = columnList;
        this.mCallback = callaback;
    }

    @Override
    public int getCount() {
        // A null list counts as an empty grid.
        return null == columnList ? 0 : columnList.size();
    }

    @Override
    public SearchCustomEntity getItem(int position) {
        // Gives null for a null or empty list. Otherwise the position must be within the list's
        // range.
        if (columnList == null || columnList.size() == 0) {
            return null;
        }
        return columnList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so no state carries
        // over between rows.
        View itemView = LayoutInflater.from(context).inflate(R.layout.channel_item_search_customer, null);
        item_text = (TextView) itemView.findViewById(R.id.text_item);
        add_button = (ImageView) itemView.findViewById(R.id.icon_new);
        img_remove = (ImageView) itemView.findViewById(R.id.img_remove);
        final SearchCustomEntity column = getItem(position);
        item_text.setText(column.getColumnName());

        // Each listener captures this row's own entity, so a tap reports the item that was bound,
        // not one taken from the shared view fields.
        add_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallback.onAddItemClick(column);
            }
        });
        img_remove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallback.onRemoveItemClick(column);
            }
        });
        item_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallback.onTextItemClick(column);
            }
        });
        return itemView;
    }

    public List<SearchCustomEntity> getColumnLst() {
        return this.columnList;
    }

    public void addItem(SearchCustomEntity mcolumn) {
        columnList.add(mcolumn);
        // Refreshes the grid right away so the added item appears.
        this.notifyDataSetChanged();
    }

    /**
     * Only swaps the reference. The caller must call notifyDataSetChanged for the grid to show the
     * new list.
     */
    public void setListDate(List<SearchCustomEntity> list) {
        this.columnList = list;
    }

    public interface SearchCustomGalleryColumnGridAdapterCallback {
        public void onTextItemClick(SearchCustomEntity mcolumn);

        public void onAddItemClick(SearchCustomEntity column);

        public void onRemoveItemClick(SearchCustomEntity column);
    }

}
