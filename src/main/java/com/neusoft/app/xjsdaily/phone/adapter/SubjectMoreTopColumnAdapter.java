/*
 * Lists column entries as plain text rows for an adapter-backed view. Each row inflates
 * subject_more_top_column and reads its title from the shared columnList at the same position. The
 * list is held by reference and is public, so outside changes appear after the next
 * notifyDataSetChanged. addItem appends and refreshes in one step, while setListDate only swaps
 * the reference.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.SubjectMoreColumnItemEntity;

import java.util.List;

/**
 * @功能：顶部频道选中时的适配器
 *
 */
public class SubjectMoreTopColumnAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Starts at -1 and changes only through setCurPosition.
	 */
	private int curPosition = -1;
	
	public List<SubjectMoreColumnItemEntity> columnList;
	private TextView item_text;
	
	public SubjectMoreTopColumnAdapter(Context context,List<SubjectMoreColumnItemEntity> columnList){
		this.context = context;
		this.columnList = columnList;
	}

	@Override
	public int getCount() {
		return columnList == null ? 0 : columnList.size();
	}

	@Override
	public SubjectMoreColumnItemEntity getItem(int position) {
		// Returns null for a null or empty list, but a non-empty list with an out-of-range
		// position still throws from List.get.
		if(columnList != null && columnList.size() != 0){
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
		View view = LayoutInflater.from(context).inflate(R.layout.subject_more_top_column, null);
		item_text = (TextView) view.findViewById(R.id.text_item);
		
		SubjectMoreColumnItemEntity item = getItem(position);
		item_text.setText(item.getTitle());
		return view;
	}
	
	public List<SubjectMoreColumnItemEntity> getColumnLst(){
		return columnList;
	}
	
	public void addItem(SubjectMoreColumnItemEntity entity){
		columnList.add(entity);
		notifyDataSetChanged();
	}
	
	/**
	 * Callers must call notifyDataSetChanged afterwards for the new list to be drawn.
	 */
	public void setListDate(List<SubjectMoreColumnItemEntity> columnLis){
		this.columnList = columnLis;
	}
	
	public int getCurPosition() {  
        return curPosition;  
    }  
  
    public void setCurPosition(int curPosition) {  
        this.curPosition = curPosition;  
    }  

}
