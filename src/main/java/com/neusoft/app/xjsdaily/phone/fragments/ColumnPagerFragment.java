/*
 * Shows the categories of one subscription column, passed in through newInstance, as a grid where
 * each category can be opened, subscribed to or unsubscribed from. NewsLogic performs the requests
 * and reports back to onLoadDataFinish and onLoadDataError, which update mSubscribeCategoryList
 * and the lazily created adapter. Subscribe taps are throttled by isSubscribing, and the tapped
 * entity is kept in mSubscribeCategoryEntity so the callback knows which item to update. A
 * "refreshData" broadcast receiver, registered in initWidget and unregistered in onDestroyView,
 * toggles the management icons, reloads after a login, or syncs one category's subscribed state.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.ChannelActivity;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.activity.SubscribeActivity;
import com.neusoft.app.xjsdaily.phone.entity.SubscribeCategoryEntity;
import com.neusoft.app.xjsdaily.phone.entity.SubscribeColumnEntity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.view.SubColumnGridView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 订阅&专栏
 */
public class ColumnPagerFragment extends BaseFragment implements
		NewsLogic.NewsLogicHandler {
	private static String TAG = ColumnPagerFragment.class.getName();

	@BindView(id = R.id.loading_Layout)
	private RelativeLayout loadingLayout;
	@BindView(id = R.id.grid_column)
	private SubColumnGridView grid_column;

	@BindView(id = R.id.load_fail, click = true)
	private RelativeLayout loadFail;

	/**
	 * Non-null only while showLoadingLayout has put a progress bar into loadingLayout;
	 * hideLoadingLayout removes it and clears the field.
	 */
	private ProgressBar mBusyIndicator = null;
	/**
	 * The host activity must be a ChannelActivity because its manage-mode flag and setManageDone
	 * are used here.
	 */
	private ChannelActivity aty;
	private List<SubscribeCategoryEntity> mSubscribeCategoryList = new ArrayList<SubscribeCategoryEntity>();
	private ColumnGridViewAdapter mAdapter;
	private boolean mHasLoadedOnce = false;
	private boolean isVisibleToUser = false;

	private NewsLogic mLogic;

	/**
	 * Holds an empty string when nobody is logged in; the long-click handler checks for empty to
	 * send the user to login.
	 */
	private String mUid; // 用户ID
	private SubscribeColumnEntity mSubscribeColumnEntity;
	private RefreshDataReceiver mReceiver; // 数据刷新广播

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup group,
			Bundle bundle) {
		return inflater.inflate(R.layout.column_page_layout, null);
	}

	/**
	 * The entity is stored under "column", the key initWidget reads back.
	 */
	public static ColumnPagerFragment newInstance(
			SubscribeColumnEntity mSubscribeColumnEntity) {
		ColumnPagerFragment mColumnFragment = new ColumnPagerFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("column", mSubscribeColumnEntity);
		mColumnFragment.setArguments(bundle);
		return mColumnFragment;
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		aty = (ChannelActivity) getActivity();
		mLogic = new NewsLogic(aty);
		mLogic.setmLogicHandler(this);
		if (UserLogic.isLogin(aty)) {
			User mUser = UserLogic.getLoginUserInfo(aty);
			mUid = mUser.getUuid();
		} else {
			mUid = "";
		}
		mSubscribeColumnEntity = (SubscribeColumnEntity) getArguments()
				.getSerializable("column");

		// Without a column argument no request is made, so the grid stays empty.
		if (mSubscribeColumnEntity != null) {
			mLogic.getSubscribeCategoryList(
					mSubscribeColumnEntity.getChannelId(),
					mSubscribeColumnEntity.getUuid(), mUid);
		}
		mReceiver = new RefreshDataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("refreshData");
		// The receiver is registered on the activity, so it must be unregistered in onDestroyView.
		aty.registerReceiver(mReceiver, filter);
	}

	@Override
	public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus loadStatus, Object obj,
			int code, String msg, String lastStoryId) {
		switch (loadStatus) {
		case StatusSubscribeCategory:// / 获取专栏
			if (loadingLayout.getVisibility() != View.GONE) {
				hideLoadingLayout();
				loadFail.setVisibility(View.GONE);
			}
			// Clearing and refilling keeps the same list object the adapter reads from; a null
			// result leaves the grid empty.
			mSubscribeCategoryList.clear();
			if (obj != null) {
				mSubscribeCategoryList.addAll((List<SubscribeCategoryEntity>) obj);
			}
			// The adapter is created on the first successful load, which is why the receiver
			// checks for null before notifying.
			if (mAdapter == null) {
				mAdapter = new ColumnGridViewAdapter();
				grid_column.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
			break;
		case StatusSubscribe:// / 订阅专栏
			// The throttle is reset on success and on error, so the next tap can send a request.
			isSubscribing = false;
			// Only result code 0 changes the local state and sets the static refresh flag on
			// MySubscribePagerFragment.
			if (code == 0) {
				MySubscribePagerFragment.refreshDataFlag = true;
				// Only one request is in flight at a time, so the entity saved at tap time is the
				// one this reply belongs to.
				mSubscribeCategoryEntity.setIsSubscribed(1);
				mAdapter.notifyDataSetChanged();
			}
			break;
		case StatusUnsubscribe:// / 取消订阅专栏
			isSubscribing = false;
			if (code == 0) {
				MySubscribePagerFragment.refreshDataFlag = true;
				mSubscribeCategoryEntity.setIsSubscribed(0);
				mAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadDataError(NewsLogic.NewsLoadStatus loadStatus, int code, String msg) {
		switch (loadStatus) {
		case StatusSubscribe:// / 订阅专栏
		case StatusUnsubscribe:// / 取消订阅专栏
			isSubscribing = false;
			// Both subscribe errors show the server message as a toast.
			Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
			break;
		case StatusSubscribeCategory:// / 获取专栏
			hideLoadingLayout();
			// The fail layout is clickable, and widgetClick uses it to retry the load.
			loadFail.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	// 节流防快
	private boolean isSubscribing = false;

	/**
	 * Set just before each subscribe or unsubscribe request and read in the success callback.
	 */
	private SubscribeCategoryEntity mSubscribeCategoryEntity;

	private class ColumnGridViewAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public ColumnGridViewAdapter() {
			super();
			mInflater = LayoutInflater.from(aty);
		}

		public int getCount() {
			return mSubscribeCategoryList.size();
		}

		public Object getItem(int position) {
			return mSubscribeCategoryList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Listeners are attached again on every bind and capture the current entity, so a recycled
		 * view always acts on the item it now shows.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.column_concern_item, null);
				holder = new ViewHolder();
				holder.columnName = (TextView) convertView
						.findViewById(R.id.column_concern_textview); // 订阅专栏名称
				holder.subscribe_add_view = (ImageView) convertView
						.findViewById(R.id.subscribe_add_view); // 加减控制ICON
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final SubscribeCategoryEntity entity = mSubscribeCategoryList
					.get(position);
			// 填充数据
			holder.columnName.setText(entity.getCategory()); // 填充 订阅专栏名称
			// The flag is set for every item by the type 0 broadcast, which turns manage mode on
			// or off.
			if (entity.isShowSubscribed()) {
				holder.subscribe_add_view.setVisibility(View.VISIBLE); // 显示ADD&DEL
																		// ICON
			} else {
				holder.subscribe_add_view.setVisibility(View.GONE); // 隐藏ADD&DEL
																	// ICON
			}
			// A value of 1 means subscribed; any other value is drawn as not subscribed.
			if (entity.getIsSubscribed() == 1) {
				holder.subscribe_add_view
						.setImageResource(R.drawable.subscribe_del_icon); // 已订阅
				holder.columnName
						.setBackgroundResource(R.drawable.round_button_blue_transparent2); // 设置背景颜色----蓝色
				holder.columnName.setTextColor(aty.getResources().getColor(
						R.color.subscribe_item_blue_bg)); // 设置字体颜色----蓝色
			} else {
				holder.subscribe_add_view
						.setImageResource(R.drawable.subscribe_add_icon); // 未订阅
				holder.columnName
						.setBackgroundResource(R.drawable.round_button_gray_transparent2); // 设置背景颜色----------灰色
				holder.columnName.setTextColor(aty.getResources().getColor(
						R.color.default_text)); // 设置字体颜色----灰色
			}
			holder.columnName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// In manage mode a tap does not open the category page.
					if (!aty.ismManageFlag()) {
						// 跳转频道页面
						Intent intent = new Intent(aty,
								SubscribeActivity.class);
						intent.putExtra("channelId", entity.getChannelId());
						intent.putExtra("columnId", entity.getColumnId());
						intent.putExtra("uuid", entity.getUuid());
						aty.startActivity(intent);
						aty.overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
					}
				}
			});

			holder.columnName.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Long press needs a login. When logged in and not yet managing, it broadcasts
					// type 0 with manageFlag true, which this fragment also receives, and then
					// tells the host to switch modes.
					if (TextUtils.isEmpty(mUid)) {
						ActivityUtils.skipActivity(aty, MyLoginActivity.class);
					} else {
						if (!aty.ismManageFlag()) {
							Intent intent = new Intent("refreshData");
							intent.putExtra("type", 0);
							intent.putExtra("manageFlag", true);
							aty.sendBroadcast(intent);
							aty.setManageDone();
						}
					}
					return false;
				}
			});
			holder.subscribe_add_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Ignores taps while a request is pending.
					if (!isSubscribing) {
						isSubscribing = true;
					} else {
						return;
					}
					mSubscribeCategoryEntity = entity;

					// The current state picks the request: subscribed items are unsubscribed and
					// the rest are subscribed.
					if (entity.getIsSubscribed() == 1) {
						mLogic.unSubscribeCategory(entity.getUuid(), mUid);
					} else {
						mLogic.subscribeCategory(entity.getUuid(), mUid);
					}
				}
			});
			return convertView;
		}

		private class ViewHolder {
			TextView columnName; // 专栏名称
			ImageView subscribe_add_view; // 增减IMG VIEW
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.load_fail:
			// The retry shows the loading indicator again before reissuing the same request as
			// initWidget.
			showLoadingLayout();
			loadFail.setVisibility(View.GONE);
			if (mSubscribeColumnEntity != null) {
				mLogic.getSubscribeCategoryList(
						mSubscribeColumnEntity.getChannelId(),
						mSubscribeColumnEntity.getUuid(), mUid);
			}
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Setting the field to null afterwards makes a second onDestroyView skip the unregister
		// call.
		if (mReceiver != null) {
			aty.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	class RefreshDataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("refreshData")) {
				// A broadcast with no "type" extra is handled as type 0.
				if (intent.getIntExtra("type", 0) == 0) {
					for (SubscribeCategoryEntity entity : mSubscribeCategoryList) {
						// A missing "manageFlag" counts as false, which hides the add and remove
						// icons.
						if (intent.getBooleanExtra("manageFlag", false)) {
							entity.setShowSubscribed(true);
						} else {
							entity.setShowSubscribed(false);
						}
					}
					// 数据尚未加载完成时适配器还未创建
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				} else if (intent.getIntExtra("type", 0) == 1) {
					// 刷新数据
					User mUser = UserLogic.getLoginUserInfo(aty);
					mUid = mUser.getUuid();
					if (mSubscribeColumnEntity != null) {
						mLogic.getSubscribeCategoryList(
								mSubscribeColumnEntity.getChannelId(),
								mSubscribeColumnEntity.getUuid(), mUid);
					}
				} else if (intent.getIntExtra("type", 0) == 2) {
					for (SubscribeCategoryEntity entity : mSubscribeCategoryList) {
						// Type 2 updates only the first category whose uuid matches and then
						// stops.
						if (intent.getStringExtra("uuid")
								.equals(entity.getUuid())) {
							entity.setIsSubscribed(intent.getIntExtra(
									"isSubscribed", 0));
							break;
						}
					}
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	private void showLoadingLayout() {
		// Each call inflates a fresh progress bar and detaches it from its inflated parent, since
		// a view can only have one parent, before adding it to loadingLayout.
		mBusyIndicator = null;
		LayoutInflater mLayoutInflater = LayoutInflater.from(aty);
		RelativeLayout mRelativeLayout = (RelativeLayout) mLayoutInflater
				.inflate(R.layout.loading_progressbar, null);
		mBusyIndicator = (ProgressBar) mRelativeLayout
				.findViewById(R.id.load_progressBar);
		mRelativeLayout.removeView(mBusyIndicator);
		loadingLayout.addView(mBusyIndicator);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	private void hideLoadingLayout() {
		// Safe to call when nothing is showing, because the bar is only removed if one was added.
		if (mBusyIndicator != null) {
			loadingLayout.removeView(mBusyIndicator);
			mBusyIndicator = null;
		}
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
