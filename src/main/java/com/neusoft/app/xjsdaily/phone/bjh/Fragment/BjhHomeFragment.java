/*
 * Hosts a screen with an auto-advancing banner pager, a search entry and a tab pager whose pages
 * come from SectionsPagerAdapter. Views are bound through the base fragment's BindView
 * annotations, and clicks on views marked click=true arrive in widgetClick. inflaterView caches
 * the root view, so a recreated view reuses the same tree. setBinnar receives banner stories from
 * a caller, builds the banner adapter and starts a timer that advances the banner every 5 seconds;
 * onDestroy cancels that timer. Child pages call jumptoJuzhen to switch tabs.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.SearchActivity;
import com.neusoft.app.xjsdaily.phone.adapter.HotNewsPagerAdapter;
import com.neusoft.app.xjsdaily.phone.bjh.Adapter.BjhHomeViewpagerAdapter;
import com.neusoft.app.xjsdaily.phone.bjh.Adapter.SectionsPagerAdapter;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BJHNewsEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.view.ViewPagerRolling;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.StringUtils;

public class BjhHomeFragment extends BaseFragment {
	private static final int TIMER = 999;
	private static boolean flag = true;
	@BindView(click = true, id = R.id.rl_search)
	private RelativeLayout rl_search;
	@BindView(id = R.id.viewpager, click = true)
	private ViewPager viewpager_banner;
	@BindView(id = R.id.view_group)
	private LinearLayout linearLayout;
	@BindView(id = R.id.collapsing_toolbar)
	private CollapsingToolbarLayout collapsing_toolbar;
	@BindView(id = R.id.hot_news_bg)
	private RelativeLayout hotNewsBg;
	@BindView(id = R.id.hot_news_image)
	private ImageView hotNewsImage;
	private HotNewsPagerAdapter hotNewsPagerAdapter;
	@BindView(id = R.id.hot_news_tittle)
	private TextView hotNewsTittle;
	@BindView(id = R.id.play_image)
	private ImageView playImage;
	@BindView(id = R.id.rll)
	private RelativeLayout rll;

	@BindView(id = R.id.banner)
	private Banner banner;
	/**
	 * Built by setBinnar with one entry per story at the same index, using "" where a title or
	 * thumbnail is missing.
	 */
	private ArrayList<String> bannerimgurllist;
	private ArrayList<String> bannertitlelist;
	private String Tag = BjhHomeFragment.class.getName();
	private Activity aty;
	@BindView(id = R.id.news_image_switcher)
	private ViewPagerRolling mImageSwitcher;
	private SectionsPagerAdapter sectionsPagerAdapter;
	@BindView(id = R.id.view_pager)
	private ViewPager viewPager;
	@BindView(id = R.id.tabs)
	private TabLayout tabs;
	/**
	 * getInstance reads this field but does not assign it.
	 */
	public static BjhHomeFragment bjhHomeFragment;
	private View view;
	private int currentPosition = -1;
	private int mStartIndex = 0;

	/**
	 * Returns the static instance when it is set; otherwise it returns a new fragment without
	 * storing it.
	 */
	public static synchronized BjhHomeFragment getInstance() {

		if (null == bjhHomeFragment) {
			return new BjhHomeFragment();
		}
		return bjhHomeFragment;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Log.i("bjhhome", "inflaterView");

		// A View can have only one parent, so the cached view is detached from its old container
		// before being returned; re-adding an attached view throws IllegalStateException.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();

			if (parent != null) {
				parent.removeView(view);
			}

			return view;
		}

		view = inflater.inflate(R.layout.fragment_bjh_home, null);
		return view;

	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		aty = getActivity();

	}

	private ImageView[] tips;
	/**
	 * Saved in onSaveInstanceState and restored in onCreate.
	 */
	private boolean isfistvisible=true;
	/**
	 * The running banner timer, kept so that a later setBinnar call or onDestroy can cancel it.
	 */
	private Timer bannerTimer;
	public void jumptoJuzhen() {
		// Index 2 of the tab pager; the offscreen limit of 5 keeps that page alive.
		viewPager.setCurrentItem(2);
	}

	public void setBinnar(List<BJHNewsEntity> bannerlist) {
		bannerimgurllist = new ArrayList<>();
		bannertitlelist = new ArrayList<>();

		// Both lists stay aligned with bannerlist, e.g. a story with no thumbnails still adds ""
		// for its image.
		for (int i = 0; i < bannerlist.size(); i++) {

			String title = bannerlist.get(i).getTitle();
			if (!StringUtils.isEmpty(title)) {
				bannertitlelist.add(title);
			} else {
				bannertitlelist.add("");
			}
			if (bannerlist.get(i).getThumbnails().size() > 0) {
				String imgurl = bannerlist.get(i).getThumbnails().get(0).getThumbnailUrl();
				bannerimgurllist.add(imgurl);
			} else {
				bannerimgurllist.add("");
			}
		}
		// 16:9 height from the screen width in integer math, e.g. 1080 * 9 / 16 = 607.
		int bannerheigh = CommonUtil.getScreenWidth(aty) * 9 / 16;
		CollapsingToolbarLayout.LayoutParams params = new CollapsingToolbarLayout.LayoutParams(CollapsingToolbarLayout.LayoutParams.MATCH_PARENT, bannerheigh);
		viewpager_banner.setLayoutParams(params);

		// getChildFragmentManager needs the fragment to be attached, so an unattached call stops
		// after filling the lists and sizing the pager.
		if (!isAdded()) {
			return;
		}

		BjhHomeViewpagerAdapter bjhhomeviewpageradapter = new BjhHomeViewpagerAdapter(getChildFragmentManager(), getActivity(), bannerlist);

		viewpager_banner.setAdapter(bjhhomeviewpageradapter);

		// The Handler belongs to the calling thread's Looper; Timer tasks run on a background
		// thread, so they send messages here instead of touching the ViewPager directly.
		final Handler h = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 1) {
					int i = viewpager_banner.getCurrentItem();
					// Moves one page forward; behaviour past the last page depends on the
					// adapter's count.
					viewpager_banner.setCurrentItem(i + 1);
				}
				super.handleMessage(msg);
			};
		};

		// Cancelling the previous timer stops repeated setBinnar calls from stacking timers that
		// would each advance the pager.
		if (bannerTimer != null) {
			bannerTimer.cancel();
		}
		Timer timer = new Timer();
		bannerTimer = timer;
		TimerTask task = new TimerTask() {
			public void run() {// 每隔几秒执行一次run方法
				Message msg = new Message();
				msg.what = 1;
				h.sendMessage(msg);
			}
		};

		// The first tick fires immediately (delay 0), then one every 5000 ms.
		timer.schedule(task, 0, 5000);

	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		if (v.getId() == R.id.rl_search) {
			// Search is scoped to this section's channel id and opens with a slide-in transition.
			Intent intentSearch = new Intent(aty, SearchActivity.class);
			intentSearch.putExtra("channelId", "bjrbbeijinghao");// 北京号id，
			startActivity(intentSearch);
			aty.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("bjhhome", "onResume");

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("bjhhome", "onCreate");
		// The flag is restored only when saved state exists; a first creation keeps the default
		// true.
		if (null!=savedInstanceState) {
			 isfistvisible = savedInstanceState.getBoolean("isfistvisible");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isfistvisible",isfistvisible);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i("bjhhome", "onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("bjhhome", "onDestroy");
		// Cancelling stops the background thread from posting further page moves after the
		// fragment is destroyed.
		if (bannerTimer != null) {
			bannerTimer.cancel();
			bannerTimer = null;
		}


	}



	@Override
	public void onStart() {
		super.onStart();
		Log.i("bjhhome", "onStart");
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Log.i("bjhhome", "onAttach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("bjhhome", "onCreateView");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i("bjhhome", "onActivityCreated");
		// Because the child fragment manager is used, the tab pages are children of this fragment.
		sectionsPagerAdapter = new SectionsPagerAdapter(getContext(), getChildFragmentManager());
		viewPager.setAdapter(sectionsPagerAdapter);
		// A zero-height indicator hides the selected-tab underline.
		tabs.setSelectedTabIndicatorHeight(0);
		tabs.setupWithViewPager(viewPager);
		// Keeps up to 5 pages on each side of the current one alive, so their lists are not
		// rebuilt when swiping back.
		viewPager.setOffscreenPageLimit(5);
	}
}
