/*
 * Backs a grid of image paths in which each cell shows the image at its path and, when one shared
 * flag is on, a delete marker. Callers pass in the path list and toggle the flag with
 * setIsShowDelete, which redraws every cell. Cells are recycled through a holder kept in the
 * view's tag.
 */
package com.neusoft.app.xjsdaily.phone.wenzheng.imageselecter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;

import java.util.List;

/**
 * Grid adapter for selected images, with an optional delete marker on each item.
 */
public class SelecterImageAdapter extends BaseAdapter {

	/**
	 * Holds the caller's own list rather than a copy, so edits the caller makes to it appear after
	 * notifyDataSetChanged.
	 */
	private List<String> result;
	private Context context;
	private LayoutInflater mLayoutInflater;
	/**
	 * One flag covers all cells; there is no per-item delete state.
	 */
	private boolean isShowDelete;

	public SelecterImageAdapter(Context context, List<String> result) {
		this.context = context;
		this.result = result;
		mLayoutInflater = LayoutInflater.from(context);
	}

	public void setIsShowDelete(boolean b) {
		this.isShowDelete = b;
		// Rebinds the visible cells so their markers match the new flag at once.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return result.size();
	}

	@Override
	public Object getItem(int position) {
		return result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyViewHolder myViewHolder;
		if (convertView == null) {
			myViewHolder = new MyViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.imageselecteritem, null);
			myViewHolder.delete = (ImageView) convertView.findViewById(R.id.delete);
			myViewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(myViewHolder);
		} else {
			myViewHolder = (MyViewHolder) convertView.getTag();
		}
		// Reloads the image on every bind, because a recycled cell still shows the previous item's
		// image.
		ImageLoaderManager.loadImage(context, result.get(position), myViewHolder.image);
		// Both branches are needed, since a recycled cell keeps whatever visibility it was last
		// given.
		if (isShowDelete)
			myViewHolder.delete.setVisibility(View.VISIBLE);
		else
			myViewHolder.delete.setVisibility(View.GONE);
		return convertView;
	}

	public class MyViewHolder {
		private ImageView image;
		private ImageView delete;
	}
}
