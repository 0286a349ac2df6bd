/*
 * Shows one image entity in a zoomable PhotoView with a loading spinner. newInstance stores the
 * entity in the fragment arguments, and initWidget builds Universal Image Loader display options
 * and then reads the entity back.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhImageEntity;
import com.neusoft.app.xjsdaily.phone.utils.NetworkUtils;
import com.neusoft.app.xjsdaily.phone.utils.SettingsState;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

import uk.co.senab.photoview.PhotoView;

public class BjhImagePagerFragment extends BaseFragment {

	private static String TAG = BjhImagePagerFragment.class.getName();
	@BindView(id = R.id.image_news)
	private PhotoView imageNewsImage;
	@BindView(id = R.id.loading)
    private ProgressBar spinner;
	private BjhImageEntity mImageNews;
    private DisplayImageOptions options;
	private Activity aty;
	

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.fragment_bjh_image_pager, container,
				false);
	}

	/**
	 * Stores the entity as a Serializable under "imageNews"; initWidget reads the same key, so the
	 * two strings must stay identical.
	 */
	public static BjhImagePagerFragment newInstance(BjhImageEntity imageNews) {
		final BjhImagePagerFragment mBjhImagePagerFragment = new BjhImagePagerFragment();
		Bundle args = new Bundle();
		args.putSerializable("imageNews", imageNews);
		mBjhImagePagerFragment.setArguments(args);
		return mBjhImagePagerFragment;
	}

	@Override
	protected void initWidget(View root) {
		super.initWidget(root);
		// The host activity is kept for the settings and network lookups below.
		aty = getActivity();
		// Options cache each image in memory and on disk; RGB_565 uses 2 bytes per pixel instead
		// of the 4 of ARGB_8888, and resetViewBeforeLoading clears the view's previous image
		// before a new load starts.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading(true)
		.build();
		// Only a fragment created through newInstance has arguments here; one built with the bare
		// constructor gets null from getArguments().
		mImageNews = (BjhImageEntity) getArguments().getSerializable("imageNews");
		if (mImageNews != null) {
			// The check runs, but no image is loaded here either way
			if (SettingsState.getStateByKeyDefault(aty, "wifioadimage", false)
					&& NetworkUtils.isMobileType(aty)
					&& !(ImageLoader.getInstance().getDiskCache().get(mImageNews.getSrc()).exists())) {
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		
	}

}
