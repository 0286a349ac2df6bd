/*
 * Lets the user edit their news column tabs: a draggable grid holds the user's columns and a
 * second grid holds the remaining ones, both loaded from NewsXjsDao in initWidget. Outside edit
 * mode, tapping a user column finishes with result 10 and that column's position. Once btn_do
 * turns on editFlag, tapping an item flies a bitmap snapshot of it to the other grid's last cell,
 * and the adapters are updated when the animation ends. Leaving through the back key, the return
 * button, a second btn_do press or a right fling goes through onBackPressed. If the user adapter
 * reports a change, onBackPressed rewrites the stored columns and returns the new list.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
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
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;
import com.neusoft.app.xjsdaily.phone.view.DragGridView;
import com.neusoft.app.xjsdaily.phone.view.OtherGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 顶部条目拖拽和编辑
 */
public class ChannelXjsActivity extends KJFragmentActivity implements AdapterView.OnItemClickListener {

	/**
	 * Receives every touch through dispatchTouchEvent so a rightward fling anywhere on screen can
	 * close the page; it must be built in initWidget before any touch arrives.
	 */
	private GestureDetector mGesture;

	/**
	 * The grid and adapter on the receiving side of a move, read by the delayed runnable and by
	 * onAnimationEnd; both click branches point them at the non-draggable grid.
	 */
	private OtherGridView handleOtherGridView;

	private OtherNewAdapter handleOtherNewAdapter;

	private DragGridView userGridView;

	private OtherGridView otherGridViewJing;

	/** 用户栏目对应的适配器，可以拖动 **/
	DragNewAdapter userAdapter;
	/** 首页精选栏目的 对应的适配器，不可以拖动 **/
	OtherNewAdapter otherJingAdapter;

	/** 栏目数据访问 **/
	private NewsXjsDao mNewsXjsDao;
	/**
	 * Backs the draggable adapter and is loaded with first argument 1, while the list below uses
	 * 0.
	 */
	private List<ColumnXjsEntity> userChannelList;
	private List<ColumnXjsEntity> otherChannelListJing;

	/**
	 * True from an animation's start to its end; onItemClick drops taps while it is set so two
	 * moves never overlap.
	 */
	boolean isMove = false;

	/**
	 * Count of consecutive fixed columns at the head of the user list; those positions can't be
	 * moved out in edit mode.
	 */
	private int mStaticNumber = 0;

	/**
	 * Starts false; the first btn_do press sets it and relabels the button, the second press
	 * leaves the page.
	 */
	private boolean editFlag = false;

	public static String TAG = "ChannelXjsActivity";

	@BindView(id = R.id.details_textview_title)
	private TextView details_textview_title;

	@BindView(id = R.id.root_view)
	private RelativeLayout root_view;

	@BindView(id = R.id.my_category_text, click = false)
	private TextView my_category_text;

	@BindView(id = R.id.my_category_tip_text, click = false)
	private TextView my_category_tip_text;

	@BindView(id = R.id.btn_return, click = true)
	private ImageView backBtn;

	@BindView(id = R.id.btn_do, click = true)
	private TextView btnDo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeShowNight();
	}

	private void changeShowNight() {
		StatusBarUtil.setTranslucentStatus(this);
		StatusBarUtil.setLightStatusBar(this, true);

	}

	@Override
	protected void setContent() {
		setContentView(R.layout.channel_xjs_main_layout);
	}

	@Override
	protected void initWidget() {

		// Created here rather than in the field initializer because GestureListener reads aty when
		// it is built.
		mGesture = new GestureDetector(this, new GestureListener());

		userGridView = (DragGridView) findViewById(R.id.userGridView);
		otherGridViewJing = (OtherGridView) findViewById(R.id.otherGridView_jing);

		mNewsXjsDao = new NewsXjsDao(aty);
		userChannelList = mNewsXjsDao.getColumnList(1, "column");
		otherChannelListJing = mNewsXjsDao.getColumnList(0, "column");

		userAdapter = new DragNewAdapter(aty, userChannelList);
		userGridView.setAdapter(userAdapter);

		otherJingAdapter = new OtherNewAdapter(aty, otherChannelListJing);
		otherGridViewJing.setAdapter(otherJingAdapter);

		// 设置GRIDVIEW的ITEM的点击监听
		userGridView.setOnItemClickListener(this);
		otherGridViewJing.setOnItemClickListener(this);

		// 统计列表开头连续的固定栏目数量
		for (int i = 0; i < userChannelList.size(); i++) {
			// The loop stops at the first column whose flag isn't 1, so flags [1,1,0,1] give
			// mStaticNumber 2 and the trailing 1 is not counted.
			if (1 != userChannelList.get(i).getStaticColumn().intValue()) {
				break;
			}
			mStaticNumber = i + 1;
		}
		// The adapter and the drag grid receive the same count.
		userAdapter.setmStaticNumber(mStaticNumber);
		userGridView.setmStaticNumber(mStaticNumber);

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

		switch (v.getId()) {
		case R.id.btn_do:
			if (editFlag) {
				onBackPressed();
			} else {
				editFlag = true;
				btnDo.setText("完成");

			}
			break;
		case R.id.btn_return:
			onBackPressed();
			break;
		}
	}

	/**
	 * 栏目的点击事件：非编辑状态下点击用户栏目直接返回该栏目位置，
	 * 编辑状态下在用户栏目与精选栏目之间移动条目
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

		// 如果点击时，某一项正在移动，则此次点击事件无效
		if (isMove) {
			return;
		}

		// 此处处理GridView的ITEM点击时的触发事件
		switch (parent.getId()) {
		// 帮助用户定制频道，是否添加对应的栏目
		case R.id.otherGridView_jing:
			if (!editFlag) {
				return;
			}

			// A bitmap copy of the tapped cell becomes the view that flies, so the real cell can
			// stay put until the adapters change.
			final ImageView moveImageViewJing = getView(view);
			if (moveImageViewJing != null) {
				TextView newTextView = (TextView) view.findViewById(R.id.text_item);
				final int[] startLocationJing = new int[2];
				newTextView.getLocationInWindow(startLocationJing);
				final ColumnXjsEntity channel = ((OtherNewAdapter) parent.getAdapter()).getItem(position);

				// The column is added to the target adapter hidden, so a destination cell exists
				// to measure; onAnimationEnd makes it visible again.
				userAdapter.setVisible(false);
				userAdapter.addItem(channel);
				handleOtherGridView = otherGridViewJing;
				handleOtherNewAdapter = otherJingAdapter;
				// The 50 ms delay gives the grid time to lay out the new last cell before its
				// window position is read. Any exception ends the runnable with no animation and
				// no removal.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						try {
							int[] endLocationJing = new int[2];
							userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocationJing);
							MoveAnim(moveImageViewJing, startLocationJing, endLocationJing, channel, otherGridViewJing);
							// Only records the source position; the item leaves this adapter
							// through remove() in onAnimationEnd.
							otherJingAdapter.setRemove(position);
						} catch (Exception e) {
						}
					}
				}, 50L);
			}

			break;
		// 用户选择的 频道栏目对应的 GridView
		case R.id.userGridView:
			// 非编辑状态下点击栏目，返回所点栏目的位置
			if (!editFlag) {
				// Result code 10 with the tapped index under "pos" tells the caller which tab to
				// show.
				Bundle mBundle = new Bundle();
				mBundle.putInt("pos", position);
				Intent mIntent = new Intent();
				mIntent.putExtras(mBundle);
				setResult(10, mIntent);
				finish();
				// 返回动画特效
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			} else {
				// Taps on the leading fixed columns (index below mStaticNumber) do nothing in edit
				// mode.
				if (position >= mStaticNumber) {
					final ImageView moveImageView = getView(view);
					if (moveImageView != null) {
						TextView newTextView = (TextView) view.findViewById(R.id.text_item);
						final int[] startLocation = new int[2];
						newTextView.getLocationInWindow(startLocation);
						final ColumnXjsEntity channel = ((DragNewAdapter) parent.getAdapter()).getItem(position);
						otherJingAdapter.setVisible(false);
						otherJingAdapter.addItem(channel);
						handleOtherGridView = otherGridViewJing;
						handleOtherNewAdapter = otherJingAdapter;
						new Handler().postDelayed(new Runnable() {
							public void run() {
								try {
									int[] endLocation = new int[2];
									handleOtherGridView.getChildAt(handleOtherGridView.getLastVisiblePosition()).getLocationInWindow(
											endLocation);
									MoveAnim(moveImageView, startLocation, endLocation, channel, userGridView);
									userAdapter.setRemove(position);
								} catch (Exception e) {
								}
							}
						}, 50L);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 点击ITEM移动动画
	 * 
	 * @param moveView
	 * @param startLocation
	 * @param endLocation
	 * @param moveChannel
	 * @param clickGridView
	 */
	private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final ColumnXjsEntity moveChannel, final GridView clickGridView) {
		// Read from the snapshot before it is attached and then used as its margins inside the
		// overlay.
		int[] initLocation = new int[2];
		// 获取传递过来的VIEW的坐标
		moveView.getLocationInWindow(initLocation);
		// 得到要移动的VIEW,并放入对应的容器中
		final ViewGroup moveViewGroup = getMoveViewGroup();
		final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
		// 创建移动动画
		TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
		moveAnimation.setDuration(300L);// 动画时间
		// 动画配置
		AnimationSet moveAnimationSet = new AnimationSet(true);
		moveAnimationSet.setFillAfter(false);// 动画效果执行完毕后，View对象不保留在终止的位置
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// 标记移动中，期间忽略点击
				isMove = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The snapshot is dropped before the adapters refresh, so the flying copy and the
				// revealed cell don't both show.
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
				// Cleared only after both adapters are updated, so a new tap can't act on a
				// half-moved list.
				isMove = false;

			}
		});
	}

	/**
	 * 获取移动的VIEW，放入对应ViewGroup布局容器
	 * 
	 * @param viewGroup
	 * @param view
	 * @param initLocation
	 * @return
	 */
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		int x = initLocation[0];
		int y = initLocation[1];
		// The snapshot is placed with margins in the overlay LinearLayout, so x and y become its
		// on-screen offset.
		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}

	/**
	 * 创建移动的ITEM对应的ViewGroup布局容器
	 */
	private ViewGroup getMoveViewGroup() {
		ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(this);
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	/**
	 * 获取点击的Item的截图View
	 * 
	 * @param view
	 * @return
	 */
	private ImageView getView(View view) {
		// Any old cache is cleared so the capture shows the cell as it is now. createBitmap keeps
		// a copy, since turning the cache off right after releases the cached bitmap.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(cache);
		return iv;
	}

	/**
	 * 退出时候保存GridView数据
	 */
	@Override
	public void onBackPressed() {
		// With no change, the default back runs and no result is set, so the caller keeps its
		// tabs.
		if (userAdapter.isListChanged()) {
			saveChannel();
			// 把新的栏目列表返回给上一页面
			Bundle bundle = new Bundle();
			// The list from the adapter is cast to Serializable to go in the Bundle, so its
			// runtime type has to be serializable.
			bundle.putSerializable("columnList", (Serializable) userAdapter.getColumnLst());
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(10, intent);
			finish();
			// 返回动画特效
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

			Log.d(TAG, "数据发生改变");
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 保存对应关系
	 */
	private void saveChannel() {
		// Stored columns are deleted first, then the user and other lists are written again in
		// full from the adapters.
		mNewsXjsDao.deleteAllColumn();
		mNewsXjsDao.saveUserColumn(userAdapter.getColumnLst());

		List<ColumnXjsEntity> columnLstSaveJing = new ArrayList<ColumnXjsEntity>();
		
		List<ColumnXjsEntity> columnLst = otherJingAdapter.getColumnLst();
		// A null or empty other list is saved as an empty list.
		if (null != columnLst && 0 < columnLst.size()) {
			columnLstSaveJing.addAll(columnLst);
		}

		
		// The user list's size is passed with the other columns.
		mNewsXjsDao.saveOtherColumn(columnLstSaveJing, userAdapter.getColumnLst().size());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees the event first, but normal dispatch still runs, so grid taps and
		// drags keep working.
		mGesture.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Minimum rightward travel of 60 dp, converted to pixels for the current screen.
		 */
		int min = CommonUtil.Dp2Px(aty, 60);

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Needs rightward travel above min that is longer than the vertical travel, plus speed
			// over 200 px/s; e.g. dx 250 px, dy 40 px, velocityX 900 closes the page. Returning
			// false never consumes the fling.
			if (e2.getX() - e1.getX() > min && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
				if (Math.abs(velocityX) > 200) {
					// 右滑返回
					onBackPressed();
				}
			}
			return false;
		}

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

}
