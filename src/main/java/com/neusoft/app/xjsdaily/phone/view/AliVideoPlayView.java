package com.neusoft.app.xjsdaily.phone.view;

import android.content.Context;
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
	private VideoAdapter mAdapter;
	private final List<PaikeModel.DataBeanX.DataBean> mList = new ArrayList<PaikeModel.DataBeanX.DataBean>();
	private VideoView mVideoView;
	/** 当前播放位置 */
	private int mCurrentPosition = -1;
	private boolean isPause = false;

	public AliVideoPlayView(Context context) {
		this(context, null);
	}

	public AliVideoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		mRecyclerView = new RecyclerView(context);
		mLayoutManager = new ViewPagerLayoutManager(context, OrientationHelper.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mAdapter = new VideoAdapter();
		mRecyclerView.setAdapter(mAdapter);
		addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mVideoView = new VideoView(context);
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.setLooping(true);
			}
		});
		mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
			@Override
			public void onInitComplete() {
				startPlay(mCurrentPosition < 0 ? 0 : mCurrentPosition);
			}

			@Override
			public void onPageRelease(boolean isNext, int position) {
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
		if (position >= 0 && position < mList.size()) {
			mRecyclerView.scrollToPosition(position);
			mCurrentPosition = position;
			isPause = false;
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
		if (!(holder instanceof VideoHolder)) {
			return;
		}
		stopPlay();
		mCurrentPosition = position;
		VideoHolder videoHolder = (VideoHolder) holder;
		String url = mList.get(position).getVideo_url();
		if (TextUtils.isEmpty(url)) {
			return;
		}
		videoHolder.container.addView(mVideoView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		videoHolder.cover.setVisibility(View.GONE);
		mVideoView.setVideoURI(Uri.parse(url));
		if (!isPause) {
			mVideoView.start();
		}
	}

	private void stopPlay() {
		mVideoView.stopPlayback();
		ViewGroup parent = (ViewGroup) mVideoView.getParent();
		if (parent != null) {
			parent.removeView(mVideoView);
			View cover = parent.findViewWithTag("cover");
			if (cover != null) {
				cover.setVisibility(View.VISIBLE);
			}
		}
	}

	private class VideoAdapter extends RecyclerView.Adapter<VideoHolder> {

		@Override
		public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			Context context = parent.getContext();
			FrameLayout root = new FrameLayout(context);
			root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			ImageView cover = new ImageView(context);
			cover.setTag("cover");
			cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
			root.addView(cover, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			LinearLayout info = new LinearLayout(context);
			info.setOrientation(LinearLayout.VERTICAL);
			int pad = (int) (12 * getResources().getDisplayMetrics().density);
			info.setPadding(pad, pad, pad, pad * 3);
			TextView name = new TextView(context);
			name.setTextColor(Color.WHITE);
			TextView title = new TextView(context);
			title.setTextColor(Color.WHITE);
			info.addView(name);
			info.addView(title);
			root.addView(info, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			return new VideoHolder(root, cover, name, title);
		}

		@Override
		public void onBindViewHolder(VideoHolder holder, int position) {
			PaikeModel.DataBeanX.DataBean video = mList.get(position);
			holder.cover.setVisibility(View.VISIBLE);
			ImageLoaderManager.loadImage(getContext(), video.getPicture_url(), holder.cover);
			holder.name.setText(video.getUser() != null ? "@" + video.getUser().getNickName() : "");
			holder.title.setText(video.getVideo_name());
		}

		@Override
		public int getItemCount() {
			return mList.size();
		}
	}

	private static class VideoHolder extends RecyclerView.ViewHolder {
		FrameLayout container;
		ImageView cover;
		TextView name;
		TextView title;

		VideoHolder(FrameLayout itemView, ImageView cover, TextView name, TextView title) {
			super(itemView);
			this.container = itemView;
			this.cover = cover;
			this.name = name;
			this.title = title;
		}
	}
}
