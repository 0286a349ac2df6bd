/*
 * Lets the user move news channels between a "my channels" drag grid and an "other channels" grid,
 * with a flying animation for each move. Both lists are read from NewsXjsDao in initWidget and
 * handed to their adapters. A tap appends the entry, hidden, to the target adapter and snapshots
 * the tapped cell as an ImageView. After 50 ms it measures where the new cell sits and animates
 * the snapshot there in an overlay on the window's decor view. When the animation ends, the target
 * is shown and the entry leaves the source adapter. isMove blocks taps during the animation, and
 * onPause writes both lists back and sends the "channelChangeRefresh" broadcast.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.DragNewAdapter;
import com.neusoft.app.xjsdaily.phone.adapter.OtherNewAdapter;
import com.neusoft.app.xjsdaily.phone.dao.NewsXjsDao;
import com.neusoft.app.xjsdaily.phone.entity.ColumnXjsEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.view.DragGridView;
import com.neusoft.app.xjsdaily.phone.view.OtherGridView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * One instance is the item-click listener for both grids; onItemClick tells them apart by the
 * parent view's id.
 */
public class ChannelXjsNewFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private static String TAG = ChannelXjsNewFragment.class.getName();

	private GestureDetector mGesture;

	private DragGridView userGridView;
	private OtherGridView otherGridViewJing;

	private DragNewAdapter userAdapter;
	private OtherNewAdapter otherJingAdapter;

	private OtherGridView handleOtherGridView;
	private OtherNewAdapter handleOtherNewAdapter;

	/** 其他频道列表 */
	private List<ColumnXjsEntity> otherChannelListJing;

	/** 用户频道列表 */
	private List<ColumnXjsEntity> userChannelList;

	/** 是否在移动，由于这里的动画时间较长，所以这true的话请不要让他执行动画 */
	boolean isMove = false;
	/**
	 * Number of leading positions in the user grid that cannot be moved out; it is 0 until
	 * initData sets it to 1.
	 */
	private int mStaticNumber = 0;
	private NewsXjsDao mNewsXjsDao;
	@BindView(click = false, id = R.id.relativeLayout_title_bar)
	private RelativeLayout relativeLayout_title_bar;
	@BindView(click = false, id = R.id.title_bar)
	private LinearLayout title_bar;
	@BindView(click = false, id = R.id.details_textview_title)
	private TextView details_textview_title;
	@BindView(click = false, id = R.id.my_category_text)
	private TextView my_category_text;
	@BindView(click = false, id = R.id.my_category_tip_text)
	private TextView my_category_tip_text;

	@BindView(click = false, id = R.id.root_view)
	private RelativeLayout root_view;
	private Activity aty;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup group,
			Bundle bundle) {
		View view = inflater.inflate(R.layout.channel_xjs_main_fragment_layout,
				null);
		userGridView = (DragGridView) view.findViewById(R.id.userGridView);
		otherGridViewJing = (OtherGridView) view
				.findViewById(R.id.otherGridView_jing);
		return view;
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		aty = getActivity();
		mNewsXjsDao = new NewsXjsDao(aty);
		// The list fetched with argument 1 backs the user grid and the one fetched with 0 backs
		// the other grid; saveChannel later writes both back.
		userChannelList = mNewsXjsDao.getColumnList(1);
		otherChannelListJing = mNewsXjsDao.getColumnList(0);
		userAdapter = new DragNewAdapter(aty, userChannelList);
		userGridView.setAdapter(userAdapter);
		otherJingAdapter = new OtherNewAdapter(aty, otherChannelListJing);
		otherGridViewJing.setAdapter(otherJingAdapter);
		// 设置GRIDVIEW的ITEM的点击监听
		userGridView.setOnItemClickListener(this);
		otherGridViewJing.setOnItemClickListener(this);
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Threshold of 60 dp converted to pixels. It is computed when the listener is constructed,
		 * so aty must already be set by then.
		 */
		int min = CommonUtil.Dp2Px(aty, 60.0F);

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// Only a rightward swipe longer than min and more horizontal than vertical passes this
			// test; onFling returns false in every case.
			if (e2.getX() - e1.getX() > min
					&& Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()
							- e2.getY())) {
				Math.abs(velocityX);
			}
			return false;
		}
	}

	@Override
	protected void initData() {
		// 设置静态栏目的数目为1，第一个栏目不可移除
		mStaticNumber = 1;
		// The adapter and the grid get the same count, so both treat position 0 as fixed.
		userAdapter.setmStaticNumber(mStaticNumber);
		userGridView.setmStaticNumber(mStaticNumber);
	}

	/** GridView的onItemClick事件 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 如果点击时，某个栏目正在删除动画执行，则操作无效
		if (isMove) {
			return;
		}
		final ColumnXjsEntity channel;
		final int[] startLocation;

		// The grid that was tapped decides the direction: user to other, or other to user.
		switch (parent.getId()) {
		case R.id.userGridView:

			// 静态栏目不可移除
			if (position < mStaticNumber) {
				return;
			}
			// 获取点击的Item的对应View，
			final ImageView moveImageView = getView(view);
			if (moveImageView != null) {
				TextView newTextView = (TextView) view
						.findViewById(R.id.text_item);
				startLocation = new int[2];
				// The start point is the text view's top-left corner in window coordinates, which
				// is the same space used for the end point.
				newTextView.getLocationInWindow(startLocation);
				channel = ((DragNewAdapter) parent.getAdapter()).getItem(position);// 获取点击的频道内容
				// The target adapter is hidden while the entry is appended and is shown again in
				// onAnimationEnd, so the cell appears only once the snapshot lands.
				otherJingAdapter.setVisible(false);
				// 添加到最后一个
				otherJingAdapter.addItem(channel);
				handleOtherGridView = otherGridViewJing;
				handleOtherNewAdapter = otherJingAdapter;
				// The short delay gives the target grid time to lay out the appended cell, so its
				// last visible child can be measured as the end point.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						try {

							// 获取终点的坐标
							int[] endLocation = new int[2];
							handleOtherGridView
									.getChildAt(
											handleOtherGridView
													.getLastVisiblePosition())
									.getLocationInWindow(endLocation);
							MoveAnim(moveImageView, startLocation, endLocation,
									channel, userGridView);
							// The position is only marked here; userAdapter.remove() in
							// onAnimationEnd takes the entry out.
							userAdapter.setRemove(position);
						} catch (Exception e) {
						}

					}
				}, 50L);

			}
			break;
		case R.id.otherGridView_jing:

			final ImageView mImageView = getView(view);
			if (mImageView != null) {
				TextView mTextView = (TextView) view
						.findViewById(R.id.text_item);
				startLocation = new int[2];
				mTextView.getLocationInWindow(startLocation);
				channel = ((OtherNewAdapter) parent.getAdapter()).getItem(position);
				userAdapter.setVisible(false);
				// 添加到最后一个
				userAdapter.addItem(channel);
				// In both branches the handle fields point at the other grid, so onAnimationEnd
				// works on otherJingAdapter whichever way the move went.
				handleOtherGridView = otherGridViewJing;
				handleOtherNewAdapter = otherJingAdapter;
				new Handler().postDelayed(new Runnable() {
					public void run() {
						try {
							// 获取终点的坐标
							int[] endLocation = new int[2];
							userGridView
									.getChildAt(
											userGridView
													.getLastVisiblePosition())
									.getLocationInWindow(endLocation);
							MoveAnim(mImageView, startLocation, endLocation,
									channel, otherGridViewJing);
							// Marks the tapped position in the other adapter;
							// handleOtherNewAdapter.remove() drops it when the animation ends.
							otherJingAdapter.setRemove(position);
						} catch (Exception e) {
						}

					}
				}, 50L);

			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取点击的Item的对应View，
	 */
	private ImageView getView(View view) {
		// The old cache is destroyed first so the snapshot shows the cell as it looks now; caching
		// is switched off again once the bitmap is made.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(aty);
		iv.setImageBitmap(cache);
		return iv;
	}

	/**
	 * 点击ITEM移动动画
	 */
	private void MoveAnim(final View moveView, int[] startLocation,
			int[] endLocation, final ColumnXjsEntity moveChannel,
			final GridView clickGridView) {
		// The floating view gets these coordinates as its margins in the overlay.
		int[] initLocation = new int[2];
		// 获取传递过来的VIEW的坐标
		moveView.getLocationInWindow(initLocation);
		// 得到要移动的VIEW,并放入对应的容器中
		final ViewGroup moveViewGroup = getMoveViewGroup();
		final View mMoveView = getMoveView(moveViewGroup, moveView,
				initLocation);
		// 创建移动动画
		TranslateAnimation moveAnimation = new TranslateAnimation(
				startLocation[0], endLocation[0], startLocation[1],
				endLocation[1]);

		moveAnimation.setDuration(300L);// 动画时间
		// 动画配置
		AnimationSet moveAnimationSet = new AnimationSet(true);
		moveAnimationSet.setFillAfter(false);// 动画效果执行完毕后，View对象不保留在终止的位置
		moveAnimationSet.addAnimation(moveAnimation);
		// The listener is attached right after startAnimation. The animation only runs on later
		// frames, so onAnimationStart still fires.
		mMoveView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// 移动过程中设置移动标志为TRUE
				isMove = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				moveViewGroup.removeView(mMoveView);
				// instanceof 方法判断2边实例是不是一样，判断点击的是DragGrid还是OtherGridView
				if (clickGridView instanceof DragGridView) {
					handleOtherNewAdapter.setVisible(true);
					handleOtherNewAdapter.notifyDataSetChanged();
					userAdapter.remove();
				} else {
					userAdapter.setVisible(true);
					userAdapter.notifyDataSetChanged();
					handleOtherNewAdapter.remove();
				}
				// Taps are accepted again only after the cleanup above has run.
				isMove = false;
			}

		});
	}

	/**
	 * 得到要移动的VIEW,并放入对应的容器中
	 */
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		int x = initLocation[0];
		int y = initLocation[1];
		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margins are what place the snapshot at initLocation inside the full-window
		// LinearLayout.
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}

	/**
	 * 创建移动的ITEM对应的ViewGroup布局容器
	 */
	private ViewGroup getMoveViewGroup() {
		// The decor view spans the whole window, so an overlay added to it can float over both
		// grids during the move.
		ViewGroup moveViewGroup = (ViewGroup) aty.getWindow().getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(aty);
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The channel lists are persisted every time the fragment pauses.
		saveChannel();
	}

	/** 保存栏目 **/
	private void saveChannel() {
		// Deleting first keeps saved rows from piling up on the previous ones. The user list is
		// saved before the other list, which also gets the user list size as a parameter.
		mNewsXjsDao.deleteAllColumn();
		mNewsXjsDao.saveUserColumn(userAdapter.getColumnLst());
		List<ColumnXjsEntity> otherChannelList = new ArrayList<ColumnXjsEntity>();
		List<ColumnXjsEntity> otherChannelListJing_dao = otherJingAdapter
				.getColumnLst();
		if (otherChannelListJing_dao != null
				&& otherChannelListJing_dao.size() > 0) {
			otherChannelList.addAll(otherChannelListJing_dao);
		}
		mNewsXjsDao.saveOtherColumn(otherChannelList, userAdapter
				.getColumnLst().size());
		// 发广播
		Intent intent = new Intent("channelChangeRefresh");
		// Other components that register for "channelChangeRefresh" reload their channels when it
		// arrives.
		aty.sendBroadcast(intent);
	}

	private void changeShowNight() {
	}
}
