/*
 * Feeds one SubscribePagerFragment per subscribe category to a view pager, building each page from
 * the category at the same index in the list passed in.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.neusoft.app.xjsdaily.phone.entity.SubscribeCategoryEntity;
import com.neusoft.app.xjsdaily.phone.fragments.SubscribePagerFragment;

import java.util.List;

public class SubscribePagerAdapter extends FragmentStatePagerAdapter {

	private Context aty;
	private List<SubscribeCategoryEntity> mColumnList = null;
	
	public SubscribePagerAdapter(Context aty,
			List<SubscribeCategoryEntity> columnList, FragmentManager fm) {
		super(fm);
		this.aty = aty;
		mColumnList = columnList;
		
	}

	@Override
	public Fragment getItem(int position) {
		return SubscribePagerFragment
				.newInstance(mColumnList.get(position));
	}

	@Override
	public int getCount() {
		return mColumnList.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as moved, so notifyDataSetChanged
		// destroys and rebuilds all pages from the current list.
		return POSITION_NONE;
	}
}
