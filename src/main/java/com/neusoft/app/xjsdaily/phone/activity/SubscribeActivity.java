/*
 * Shows subscribable categories as a horizontal tab strip above a pager of their pages, and lets
 * the user subscribe to or unsubscribe from the category on screen. initData connects both views
 * to the shared mSubscribeCategoryList, registers a receiver and asks NewsLogic for the list.
 * Results come back through onLoadDataFinish or onLoadDataError, which fill the list, pick the
 * starting page and switch between the loading, failure and success views. curPosition and
 * mCurrentSubscribeCategoryEntity track the selected page and are kept in step by page changes.
 * The button is redrawn from the entity's isSubscribed flag after every change, and each change is
 * announced with a "refreshData" broadcast that this activity's own receiver ignores.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.SubscribePagerAdapter;
import com.neusoft.app.xjsdaily.phone.entity.SubscribeCategoryEntity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.fragments.MySubscribePagerFragment;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.view.CustomViewPager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.HorizontalListView;
import org.kymjs.aframe.utils.DensityUtils;

/**
 * 类功能描述：订阅栏目的选择和推荐订阅专题
 */
public class SubscribeActivity extends KJFragmentActivity implements NewsLogic.NewsLogicHandler {
	
	// 当前类的名字
	private static String TAG = SubscribeActivity.class.getName();
	/**
	 * Requests the category list and subscription changes; the answers arrive in onLoadDataFinish
	 * and onLoadDataError because initData registers this activity as its handler.
	 */
	private NewsLogic mLogic; 
	// 跳转到该页面的频道id
	private String mChannelId;
	// 跳转到该页面的频道下的栏目ID
	private String mColumnId;
	// 跳转到该页面的栏目ID
	private String mUuid;
	
	@BindView(id = R.id.subscribe_column_listview)
	private HorizontalListView subscribe_column_listview;
	@BindView(id = R.id.subscribe_pager)
	private CustomViewPager subscribe_pager;
	// 返回按钮
	@BindView(id = R.id.backBtn, click = true)
	private ImageView backBtn;
	// 订阅按钮
	@BindView(id = R.id.subscribeBtn, click = true)
	private TextView subscribeBtn;
	// ColumnListView的适配器
	private ColumnListviewAdapter columnAdapter;
	// 订阅栏目的数据
	private List<SubscribeCategoryEntity> mSubscribeCategoryList = null;
	// 订阅页面的适配器
	private SubscribePagerAdapter pagerAdapter;
	/**
	 * Index of the selected page; the strip adapter colours the item at this index blue, and each
	 * list load resets it to 0 before searching for the requested uuid.
	 */
	private int curPosition = 0;
	// 组件正在加载VIew
	@BindView(id = R.id.loading_Layout)
	private RelativeLayout loadingLayout;
	// 组件获取失败VIew
	@BindView(click = true, id = R.id.load_fail)
	private RelativeLayout loadFail;
	// 当前点击的订阅
	private SubscribeCategoryEntity mCurrentSubscribeCategoryEntity;
	// 登录用户ID
	private String mUid;
	// 动态注册的广播
	private RefreshDataReceiver mReceiver;
	// 文字大小
	private int textSize;
	
	@Override
	protected void setContent() {
		setContentView(R.layout.subscribe_layout);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
	}
	
	@Override
	protected void initData() {
		super.initData();
		mLogic = new NewsLogic(this);
		mLogic.setmLogicHandler(this);
		// Without a login mUid stays empty, so a tap on the subscribe button opens the login
		// screen instead of calling NewsLogic.
		if (UserLogic.isLogin(this)) {
			mUid = UserLogic.getLoginUserInfo(this).getUuid();
		} else {
			mUid = "";
		}
		// 18sp converted to pixels and used as the width of one character; strip item widths and
		// scroll offsets are both computed from it, so they stay consistent.
		textSize = DensityUtils.sp2px(SubscribeActivity.this,18);
		// 数据源
		mSubscribeCategoryList = new ArrayList<SubscribeCategoryEntity>();
		// 将ColumnListView绑定适配器
		columnAdapter = new ColumnListviewAdapter();
		subscribe_column_listview.setAdapter(columnAdapter);
		// 绑定数据
		pagerAdapter = new SubscribePagerAdapter(this, mSubscribeCategoryList, getSupportFragmentManager());
		// 设置缓存的页面数
		subscribe_pager.setOffscreenPageLimit(20);
		// The pager adapter holds the same list object as the strip adapter, so filling
		// mSubscribeCategoryList in onLoadDataFinish feeds both once they are notified; the
		// offscreen limit keeps up to 20 pages on each side alive.
		subscribe_pager.setAdapter(pagerAdapter);
		// ViewPager监听事件
		subscribe_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Strip clicks also end up here through setCurrentItem, so this one listener keeps
				// the strip, the current entity and the button in step for both swipes and clicks.
				curPosition = position;
				// 将CloumnListview滑动到当前被选中的页面
				subscribe_column_listview.scrollTo(getScrollX(curPosition));
				// Rebinds the strip so that getView recolours the item whose position now equals
				// curPosition.
				columnAdapter.notifyDataSetChanged();
				mCurrentSubscribeCategoryEntity  = mSubscribeCategoryList.get(curPosition);
				// 设置订阅按钮
				setSubscribeBtn();
				// 释放视频
				JCVideoPlayer.releaseAllVideos();
			}
		});
		// 点击ColumnListView对应的跳转Pager
		subscribe_column_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SubscribeCategoryEntity mColumnEntity = mSubscribeCategoryList.get(position);
				// Clicking the category already on screen does nothing; any other click animates
				// the pager to it and onPageSelected does the rest.
				if(mCurrentSubscribeCategoryEntity.getUuid().equals(mColumnEntity.getUuid())){
					return;
				}
				subscribe_pager.setCurrentItem(position, true);
			}
		});
		
		// 注册广播接收者
		mReceiver = new RefreshDataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("refreshData");
		// Listens for "refreshData" broadcasts for the whole lifetime of the activity; onDestroy
		// unregisters it.
		registerReceiver(mReceiver, filter);

		// Hides the subscribe button and the failure view until the request answers.
		loadingLayout();
		// 截取传入的数据
		mChannelId = this.getIntent().getStringExtra("channelId");
		// Missing extras become empty strings; mUuid selects the starting page once the list
		// arrives.
		mColumnId = this.getIntent().getStringExtra("columnId") == null ? ""
				: this.getIntent().getStringExtra("columnId");
		mUuid = this.getIntent().getStringExtra("uuid") != null ? this.getIntent().getStringExtra("uuid") : "";
		// 获取订阅列表数据
		mLogic.getSubscribeCategoryList(mChannelId, mColumnId,mUid);
	}
	/**
	 * 获取HorizontalListView的ScrollX值
	 * @param position
	 * @return
	 */
	private int  getScrollX(int position){
		
		int scrollX = 0;
		if(position <= 0){
			return scrollX;
		}else{
			// Sums the widths of the first position-1 items with the same (length+1)*textSize
			// formula as getView. For position 3 with names of 2 and 4 characters the offset is
			// 3*textSize + 5*textSize = 8*textSize; positions 0 and 1 give 0.
			for (int i = 0; i < position-1; i++) {
				int category_length = mSubscribeCategoryList.get(i).getCategory().length();
				scrollX = scrollX + ((category_length+1) * textSize);
			}
		}
		return scrollX;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//判断广播是否已经注册  
        if (mReceiver != null) {  
        	unregisterReceiver(mReceiver);  
            // Clearing the reference makes the null check skip any repeated unregister.
            mReceiver = null;  
        } 
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// 返回按钮
		case R.id.backBtn:
			onBackPressed();
			break;
		// 刷新按钮
		case R.id.load_fail:
			loadingLayout();
			// Retries the same request that initData made, after the loading view is restored.
			mLogic.getSubscribeCategoryList(mChannelId, mColumnId,mUid);
			break;
		// 订阅按钮
		case R.id.subscribeBtn:
			// 是否登录
			if(TextUtils.isEmpty(mUid)){
				// A later type 1 "refreshData" broadcast refreshes mUid and reloads the list in
				// the receiver.
				ActivityUtils.skipActivity(SubscribeActivity.this, MyLoginActivity.class);
				return;
			}
			// 判断按钮显示何种状态
			if(mCurrentSubscribeCategoryEntity.getIsSubscribed() == 1){
				mLogic.unSubscribeCategory(mCurrentSubscribeCategoryEntity.getUuid(),mUid);
			}else{
				mLogic.subscribeCategory(mCurrentSubscribeCategoryEntity.getUuid(),mUid);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus loadStatus, Object obj, int statusCode, String exception, String status) {
		switch (loadStatus) {
		// 订阅栏目
		case StatusSubscribeCategory:
			// Clearing first means a reload replaces the previous categories instead of appending
			// to them.
			mSubscribeCategoryList.clear();
			curPosition = 0;
			if (obj != null) {
				List<SubscribeCategoryEntity> subscribeColumnList = (List<SubscribeCategoryEntity>) obj;
				// 如果获取订阅栏目成功
				if (subscribeColumnList.size() > 0) {
					mSubscribeCategoryList.addAll(subscribeColumnList);
					// 确定跳转到哪个栏目去
					for (int i = 0; i < mSubscribeCategoryList.size(); i++) {
						// Opens the category whose uuid came with the intent, so a uuid matching
						// the third entry gives curPosition 2; with no match curPosition stays 0.
						if (mUuid.equals(mSubscribeCategoryList.get(i).getUuid())) {
							curPosition = i; 
							break;
						}
					}
					columnAdapter.notifyDataSetChanged();
					pagerAdapter.notifyDataSetChanged();
					// Set here directly because setCurrentItem fires no onPageSelected when the
					// pager is already on curPosition, as happens with position 0.
					mCurrentSubscribeCategoryEntity = mSubscribeCategoryList.get(curPosition);
					// 设置订阅按钮
					setSubscribeBtn();
					subscribe_pager.setCurrentItem(curPosition, false);
					// 显示有Layout
					dispalyLayoutSuccess();
				} else {
					dispalyPaperListFail();
				}
			}else{
				dispalyPaperListFail();
			}
			
			break;
		case StatusSubscribe:
			// Status code 0 counts as success; any other code leaves the entity and the button
			// unchanged.
			if(0 == statusCode){
				// The static flag on MySubscribePagerFragment is raised, and a type 2 broadcast
				// carries the uuid and new state; the name extra lets this activity's receiver
				// skip its own broadcast.
				MySubscribePagerFragment.refreshDataFlag = true;
				mCurrentSubscribeCategoryEntity.setIsSubscribed(1);
				// 设置订阅按钮
				setSubscribeBtn();
				// 发送广播
				Intent intent = new Intent("refreshData");
				intent.putExtra("name", "SubscribeActivity");
				intent.putExtra("type", 2);
				intent.putExtra("uuid", mCurrentSubscribeCategoryEntity.getUuid());
				intent.putExtra("isSubscribed", 1);
				sendBroadcast(intent);
			}
			break;
		case StatusUnsubscribe:
			// Mirror of the subscribe branch, with isSubscribed set to 0.
			if(0 == statusCode){
				MySubscribePagerFragment.refreshDataFlag = true;
				mCurrentSubscribeCategoryEntity.setIsSubscribed(0);
				// 设置订阅按钮
				setSubscribeBtn();
				// 发送广播
				Intent intent = new Intent("refreshData");
				intent.putExtra("name", "SubscribeActivity");
				intent.putExtra("type", 2);
				intent.putExtra("uuid", mCurrentSubscribeCategoryEntity.getUuid());
				intent.putExtra("isSubscribed", 0);
				sendBroadcast(intent);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 设置订阅按钮
	 */
	private void setSubscribeBtn() {
		// Only the value 1 counts as subscribed; any other value shows the unsubscribed text with
		// a blue background and blue text.
		if(mCurrentSubscribeCategoryEntity.getIsSubscribed() == 1 ){
			subscribeBtn.setText(getResources().getString(R.string.subscribe_done));
			subscribeBtn.setBackgroundResource(R.drawable.round_button_gray_transparent2);
			subscribeBtn.setTextColor(getResources().getColor(R.color.black));
		}else{
			subscribeBtn.setText(getResources().getString(R.string.subscribe_undo));
			subscribeBtn.setBackgroundResource(R.drawable.round_button_blue_transparent2);
			subscribeBtn.setTextColor(getResources().getColor(R.color.subscribe_item_blue_bg));
		}
	}

	@Override
	public void onLoadDataError(NewsLogic.NewsLoadStatus loadStatus, int statusCode, String exception) {
		switch (loadStatus) {
		// 获取订阅列表数据
		case StatusSubscribeCategory:
			// No break: a failed list load shows the failure view and then also the toast with the
			// exception text.
			dispalyPaperListFail();
		case StatusSubscribe:
		case StatusUnsubscribe:
			Toast.makeText(this, exception, Toast.LENGTH_SHORT).show(); 
			break;
		default:
			break;
		}
	}
	
	// ------------------------内部类-------------------

	/**
	 * ColumnListView适配器
	 * 
	 */
	private class ColumnListviewAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public ColumnListviewAdapter() {
			mInflater = LayoutInflater.from(aty);
		}

		@Override
		public int getCount() {
			return mSubscribeCategoryList.size();
		}

		@Override
		public Object getItem(int position) {
			return mSubscribeCategoryList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			
			// A new row is inflated only when no recycled view is offered, and its TextView is
			// cached in the tag for reuse.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.concern_column_item, null);
				holder = new ViewHolder();
				holder.columnName = (TextView) convertView.findViewById(R.id.concern_column_textview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position == curPosition) {
				holder.columnName.setTextColor(getResources().getColor(R.color.subscribe_item_blue_bg));
			} else {
				holder.columnName.setTextColor(getResources().getColor(R.color.black));
			}
			holder.columnName.setText(mSubscribeCategoryList.get(position).getCategory());
			// The width is (characters+1)*textSize, so a two-character name gets 3*textSize;
			// getScrollX relies on the same formula.
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					(mSubscribeCategoryList.get(position).getCategory().length()+1)*textSize,
							ViewGroup.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(layoutParams);
			return convertView;
		}

		private class ViewHolder {
			TextView columnName;
		}

	}
	
	/**
	 * 登录完成获取订阅的栏目
	 */
	class RefreshDataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Type 1 refreshes mUid from the stored user info. If a list was already loaded, it is
			// reloaded for the current entity's channel and column rather than the intent's.
			if(action.equals("refreshData")){
				if(intent.getIntExtra("type", 0) == 1){
					User user = UserLogic.getLoginUserInfo(aty);
					mUid = user.getUuid();
					if(null != mCurrentSubscribeCategoryEntity){
						loadingLayout();
						mLogic.getSubscribeCategoryList(mCurrentSubscribeCategoryEntity.getChannelId(), mCurrentSubscribeCategoryEntity.getColumnId(),mUid);
					}
				}else if(intent.getIntExtra("type", 0) == 2 && !"SubscribeActivity".equals(intent.getStringExtra("name"))){
					// 新的订阅/取消订阅
					if(null != mCurrentSubscribeCategoryEntity){
						// For type 2 from any sender other than this activity, sets the flag on
						// the category on screen and redraws the button; a missing extra defaults
						// to 0, which is unsubscribed.
						mCurrentSubscribeCategoryEntity.setIsSubscribed(intent.getIntExtra("isSubscribed", 0));
						setSubscribeBtn();
					}
				}
			}
		}
	}
	
	/**
	 * 组件正在加载VIew
	 */
	private void loadingLayout() {
		// Each of the three state helpers sets all three views, and the subscribe button is
		// visible only in the success state.
		loadingLayout.setVisibility(View.VISIBLE);
		loadFail.setVisibility(View.GONE);
		subscribeBtn.setVisibility(View.GONE);
	}

	/**
	 * 组件获取数据成功VIew
	 */
	private void dispalyLayoutSuccess() {
		loadingLayout.setVisibility(View.GONE);
		loadFail.setVisibility(View.GONE);
		subscribeBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * 组件获取数据失败VIew
	 */
	private void dispalyPaperListFail() {
		loadingLayout.setVisibility(View.GONE);
		loadFail.setVisibility(View.VISIBLE);
		subscribeBtn.setVisibility(View.GONE);
	}
}
