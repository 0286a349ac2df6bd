/*
 * Shows a vertical, page-at-a-time list of short videos and plays the one on screen in a loop. A
 * single VideoView is shared: startPlay moves it into the current item's container and hides that
 * item's cover, and stopPlay halts it, detaches it and shows the cover again.
 * ViewPagerLayoutManager callbacks drive the switching, and the host forwards its pause, resume
 * and destroy events. mCurrentPosition records the playing item, and isPause keeps a newly chosen
 * item from auto-starting while paused.
 */
package com.neusoft.app.xjsdaily.phone.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.neusoft.app.xjsdaily.phone.activity.PaikewPersonageNewActivity;
import com.neusoft.app.xjsdaily.phone.adapter.ItemPaikeAdapter;
import com.neusoft.app.xjsdaily.phone.adapter.XJSBaseVideoListAdapter;
import com.neusoft.app.xjsdaily.phone.entity.LoveModel;
import com.neusoft.app.xjsdaily.phone.entity.PaikeModel;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.neusoft.app.xjsdaily.phone.utils.OnViewPagerListener;
import com.neusoft.app.xjsdaily.phone.utils.ViewPagerLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：拍客小视频全屏播放，上下滑动切换视频，当前页自动播放
 */
public class AliVideoPlayView extends FrameLayout {

	private RecyclerView mRecyclerView;
	private ViewPagerLayoutManager mLayoutManager;
	private ItemPaikeAdapter mAdapter;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
	 * keeps the same reference.
	 */
	private final List<PaikeModel.DataBeanX.DataBean> mList = new ArrayList<PaikeModel.DataBeanX.DataBean>();
	private VideoView mVideoView;
	/** 当前播放位置 */
	private int mCurrentPosition = -1;
	private boolean isPause = false;
	/** 正在播放条目的封面 */
	private View mCover;

	public AliVideoPlayView(Context context) {
		this(context, null);
	}

	public AliVideoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		mRecyclerView = new RecyclerView(context);
		mLayoutManager = new ViewPagerLayoutManager(context, OrientationHelper.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mAdapter = new ItemPaikeAdapter(context, mList) {
			@Override
			public void click(String memberId, LoveModel model) {
				// 点击作者头像：进入拍客个人页（带关注）
				Intent intent = new Intent(getContext(), PaikewPersonageNewActivity.class);
				intent.putExtra("id", memberId);
				intent.putExtra("type", 0);
				intent.putExtra("model", model);
				getContext().startActivity(intent);
			}
		};
		mRecyclerView.setAdapter(mAdapter);
		addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mVideoView = new VideoView(context);
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Each video repeats until playback is stopped.
				mp.setLooping(true);
			}
		});
		mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
			@Override
			public void onInitComplete() {
				// When the first page is ready, playback resumes at the stored position, or at
				// item 0 when nothing was chosen yet.
				startPlay(mCurrentPosition < 0 ? 0 : mCurrentPosition);
			}

			@Override
			public void onPageRelease(boolean isNext, int position) {
				// Only the playing item's release stops playback; releases of other items are
				// ignored.
				if (position == mCurrentPosition) {
					stopPlay();
				}
			}

			@Override
			public void onPageSelected(int position, boolean isBottom) {
				if (position != mCurrentPosition) {
					startPlay(position);
				}
			}
		});
	}

	/**
	 * 刷新视频列表并定位到 position
	 */
	public void refreshVideoList(List<PaikeModel.DataBeanX.DataBean> list, int position) {
		mList.clear();
		if (list != null) {
			mList.addAll(list);
		}
		mAdapter.notifyDataSetChanged();
		// Out-of-range positions, including any position on an empty list, show the new list
		// without scrolling or playing.
		if (position >= 0 && position < mList.size()) {
			mRecyclerView.scrollToPosition(position);
			mCurrentPosition = position;
			isPause = false;
			// Posted so the scroll and data change are laid out first. Before that,
			// findViewHolderForAdapterPosition may return null, and startPlay would do nothing.
			post(new Runnable() {
				@Override
				public void run() {
					startPlay(mCurrentPosition);
				}
			});
		}
	}

	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	public void onPause() {
		isPause = true;
		if (mVideoView.isPlaying()) {
			mVideoView.pause();
		}
	}

	public void onResume() {
		isPause = false;
		if (mCurrentPosition >= 0) {
			// Resumes the shared VideoView after onPause; this is skipped when nothing has ever
			// been chosen.
			mVideoView.start();
		}
	}

	public void onDestroy() {
		stopPlay();
	}

	private void startPlay(int position) {
		if (position < 0 || position >= mList.size()) {
			return;
		}
		RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
		// If there is no holder yet (the item is not laid out) or the holder has an unexpected
		// type, the current playback and position are left untouched.
		if (!(holder instanceof XJSBaseVideoListAdapter.BaseHolder)) {
			return;
		}
		// The previous item is stopped before mCurrentPosition changes. An item with an empty URL
		// therefore still becomes current, but with no video attached.
		stopPlay();
		mCurrentPosition = position;
		XJSBaseVideoListAdapter.BaseHolder videoHolder = (XJSBaseVideoListAdapter.BaseHolder) holder;
		String url = mList.get(position).getVideo_url();
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Index 0 puts the video beneath the container's other children, so overlays from the item
		// layout stay on top.
		videoHolder.getContainerView().addView(mVideoView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		videoHolder.getCoverView().setVisibility(View.GONE);
		mCover = videoHolder.getCoverView();
		mVideoView.setVideoURI(Uri.parse(url));
		// While paused, the URI is loaded but not started; onResume starts it.
		if (!isPause) {
			mVideoView.start();
		}
	}

	private void stopPlay() {
		mVideoView.stopPlayback();
		// Detaching lets the same VideoView be added to the next item's container, because a view
		// can have only one parent.
		ViewGroup parent = (ViewGroup) mVideoView.getParent();
		if (parent != null) {
			parent.removeView(mVideoView);
		}
		if (mCover != null) {
			mCover.setVisibility(View.VISIBLE);
			mCover = null;
		}
	}
}
