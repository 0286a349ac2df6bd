/*
 * Renders one banner page for a story passed in through arguments, showing its first thumbnail and
 * title, and opens a viewer chosen by content type when tapped. newInstance stores the entity
 * under "imageNews", and onCreateView reads it back before binding views, so the fragment has to
 * be created through newInstance.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.BJHImagePagerActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.BJHVideoPlayActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.BjhWebViewActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BJHNewsEntity;

import org.kymjs.aframe.utils.StringUtils;

/**
 * 首页BANNER轮播的fragment
 * 
 */
public class BjhHomeBannerPagerFragment extends Fragment {

	/**
	 * Read back from the arguments in initdata.
	 */
	private BJHNewsEntity newsEntity;
	private ImageView iv;

	private TextView hot_news_tittle;
	private FrameLayout content;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bjh_home_banner_pager, container, false);
		// initdata must run first, because initview dereferences newsEntity.
		initdata();
		initview(view);
		return view;
	}

	public static BjhHomeBannerPagerFragment newInstance(BJHNewsEntity content) {
		BjhHomeBannerPagerFragment fragment = new BjhHomeBannerPagerFragment();
		Bundle args = new Bundle();
		// Fragment arguments are kept by the framework, so the story is still there if the
		// fragment is recreated.
		args.putSerializable("imageNews", content);
		fragment.setArguments(args);
		return fragment;
	}

	private void initdata() {
		newsEntity = (BJHNewsEntity) getArguments().getSerializable("imageNews");
	}

	private void initview(View view) {
		iv = (ImageView) view.findViewById(R.id.iv);
		// Only the first thumbnail is shown; an empty thumbnail list leaves the image unset, and
		// an empty title leaves the text unset.
		if (!newsEntity.getThumbnails().isEmpty()) {
			Glide.with(getActivity()).load(newsEntity.getThumbnails().get(0).getThumbnailUrl()).into(iv);
		}

		hot_news_tittle = (TextView) view.findViewById(R.id.hot_news_tittle);// 标题
		if (!StringUtils.isEmpty(newsEntity.getTitle())) {
			hot_news_tittle.setText(newsEntity.getTitle());
		}

		content = (FrameLayout) view.findViewById(R.id.content);
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int type = newsEntity.getContentType();
				Intent intent = new Intent();
				// Type 2 opens the image pager, 9 the video player, and anything else the web
				// view; here the entity is passed as a Serializable under "ServiceEntity", not as
				// JSON.
				switch (type) {
				case 2:
					intent = new Intent(getActivity(), BJHImagePagerActivity.class);
					break;
				case 9:
					intent = new Intent(getActivity(), BJHVideoPlayActivity.class);
					break;
				default:
					intent = new Intent(getActivity(), BjhWebViewActivity.class);
					break;
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("ServiceEntity", newsEntity);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
}
