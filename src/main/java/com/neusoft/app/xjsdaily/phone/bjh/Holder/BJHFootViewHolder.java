/*
 * List footer row for loading more: it only looks up its progress bar, and its setData is empty,
 * so binding a footer never reads the entity.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Holder;

import android.content.Context;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BJHNewsEntity;

public class BJHFootViewHolder extends BjhBaseHolder {
	/**
	 * 加载更多
	 */
	private ContentLoadingProgressBar	pb_progress;

	public BJHFootViewHolder(View view) {
		super(view);
		pb_progress = (ContentLoadingProgressBar) view.findViewById(R.id.pb_progress);
	}

	@Override
	public void setData(BJHNewsEntity entity, int position, Context aty) {

	}

}
