/*
 * Caches child-view lookups in a SparseArray stored as the parent view's tag, so findViewById runs
 * only once per id for each view.
 */
package com.neusoft.app.xjsdaily.phone.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderUtil {
	/**
	 * 万能ViewHolder
	 * @param view ViewHolder
	 * @param id 控件ID
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// The tag must be unset or already hold this cache; any other tag object makes this cast
		// throw ClassCastException.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if(viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if(childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
