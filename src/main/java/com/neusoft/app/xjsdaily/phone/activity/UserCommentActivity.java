/*
 * Shows the user's comments in a pull-to-refresh list that loads ten at a time through UserLogic,
 * and opens the related news or gallery when a row is tapped. initWidget creates UserLogic with
 * this activity as its delegate; initData wires the refresh and load-more callbacks, binds the
 * adapter to dataList and starts the first refresh. Results return asynchronously through
 * launchData or launchDataError. currentRecord is shared between request building and result
 * handling and decides whether results replace or extend the list.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.devspark.appmsg.AppMsg;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.UserCommentAdapter;
import com.neusoft.app.xjsdaily.phone.callback.IListLaunch;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.entity.Comment;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * 用户评论列表
 */
public class UserCommentActivity extends KJFragmentActivity implements
		IListLaunch {

	@BindView(click = true, id = R.id.backBtn)
	private ImageView backBtn;

	// list数据
	private List<Comment> dataList;
	private UserCommentAdapter adapter;

	@BindView(id = R.id.comment_listview)
	private KJListView listview;

	private String TAG = UserCommentActivity.class.getName();

	private UserCommentActivity self;
	private UserLogic userLogic = null;
	/** 当前记录起始位置 */
	private int currentRecord = 0;

	@Override
	protected void setContent() {
		setContentView(R.layout.user_comment_list);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		self = this;
		userLogic = new UserLogic();
		userLogic.setDelegate(self);
		// The touch listener set in initData calls mGesture on every event, so it must already
		// exist.
		mGesture = new GestureDetector(this, new GestureListener());
	}

	@Override
	protected void initData() {
		super.initData();

		// Load-more starts enabled; launchData later turns it off or on from the size of each
		// page.
		listview.setPullLoadEnable(true);
		listview.setKJListViewListener(new KJListView.KJListViewListener() {

			@Override
			public void onRefresh() {
				self.refrensh();
			}

			@Override
			public void onLoadMore() {
				self.loadMore();
			}

		});

		dataList = new ArrayList<Comment>();
		adapter = new UserCommentAdapter(self, dataList);
		listview.setAdapter(adapter);
		startLoad();

		// Detects a tap by hand: the DOWN and UP points must hit the same row, that row must be
		// above 0, and horizontal drift must be under 10 px. For example, down at row 3 x=50 and
		// up at row 3 x=55 opens dataList index 2.
		listview.setOnTouchListener(new View.OnTouchListener() {
			float x;
			float y;
			float ux;
			float uy;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x = event.getX();
					y = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					ux = event.getX();
					uy = event.getY();

					int item = listview.pointToPosition((int) x, (int) y);
					int uitem = listview.pointToPosition((int) ux, (int) uy);

					if (item == uitem && item > 0 && uitem > 0
							&& Math.abs(x - ux) < 10) {
						// List position n maps to dataList index n-1, since position 0 is never
						// treated as a data row.
						if (dataList.size() > 0 && item - 1 < dataList.size()) {
							Intent it;
							// Content type 2 opens the image pager; any other value opens the news
							// detail screen.
							if (2 == dataList.get(
									item - 1).getContentType()) {// 图集
								it = new Intent(aty, ImagePagerActivity.class);
							} else {// 新闻
								it = new Intent(aty, NewsDetailActivity.class);
							}

							Bundle b = new Bundle();
							Comment c = dataList.get(item - 1);
							if (c != null) {
								NewsEntity news = new NewsEntity();
								news.setStoryUrl(c.getNewsUrl());
								news.setColumnId(c.getColumnId());
								news.setStoryId(c.getDetailId());
								news.setTitle(c.getDetailTitle());
								news.setNewsType(String.valueOf(c
										.getDetailType()));
								news.setCanComment(1);
								news.setContentType(c.getContentType());

								news.setCommentNum(c.getZanNum());

								b.putSerializable("ServiceEntity", news);
								it.putExtras(b);
								startActivity(it);
								overridePendingTransition(
										R.anim.in_from_right,
										R.anim.out_to_left);

							}
						}
					}
				}
				// Every event also goes to the gesture detector, and its result decides whether
				// this listener consumes the event.
				return mGesture.onTouchEvent(event);
			}
		});

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.backBtn:
			Log.d(getLocalClassName(), "backBtn click");
			onBackPressed();
			break;
		}
	}

	/**
	 * 第一次加载数据
	 */
	private void startLoad() {
		// Clears old rows before the refresh starts, so they are not shown during the reload.
		dataList.clear();
		adapter.notifyDataSetChanged();
		listview.startPullRefresh();
	}

	/**
	 * 下拉刷新
	 */
	private void refrensh() {
		// Resetting to 0 makes launchData replace the list instead of appending.
		currentRecord = 0;
		Map<String, String> params = new HashMap<String, String>();
		// The device id is always sent; the account and password go only when a user is logged in.
		// The request asks for 10 records starting at currentRecord.
		params.put(Constant.KEY_UDID, CommonUtil.getMachineId(self));
		User user = UserLogic.getLoginUserInfo(aty);
		if (user != null) {
			params.put(Constant.KEY_USER_ID, user.getAccount());
			params.put(Constant.KEY_COOKIE, user.getPassword());
		}

		params.put(Constant.KEY_STARTRECORD, "" + currentRecord);
		params.put(Constant.KEY_LEN, "10");
		params.put(Constant.KEY_TYEP, Constant.TYPE_NEWS);
		userLogic.getUserCommentList(params);
	}

	/**
	 * 分页加载
	 */
	private void loadMore() {
		// Same request as refrensh, but it keeps currentRecord, so it asks for the page that
		// follows.
		Map<String, String> params = new HashMap<String, String>();
		params.put(Constant.KEY_UDID, CommonUtil.getMachineId(self));
		User user = UserLogic.getLoginUserInfo(aty);
		if (user != null) {
			params.put(Constant.KEY_USER_ID, user.getAccount());
			params.put(Constant.KEY_COOKIE, user.getPassword());
		}
		params.put(Constant.KEY_STARTRECORD, "" + currentRecord);
		params.put(Constant.KEY_LEN, "10");
		params.put(Constant.KEY_TYEP, Constant.TYPE_NEWS);
		userLogic.getUserCommentList(params);
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}

	private GestureDetector mGesture;

	/** 手势处理类 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Uses a fixed 60 px threshold and returns true once it has gone back.
			if (e2.getX() - e1.getX() > 60
					&& Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()
							- e2.getY()) && Math.abs(velocityX) > 200) {
				// 右滑返回
				onBackPressed();
				return true;
			}
			return false;
		}
	}

	@SuppressWarnings("unused")
	private void setTabSelectStatus(FrameLayout tab, boolean selectStatus) {
		tab.setSelected(selectStatus);
		dataList.clear();
		adapter.notifyDataSetChanged();
		if (selectStatus) {
			listview.startPullRefresh();
		}

	}

	@Override
	public void launchData(Object data, Object tab, Object page) {
		// Ignores results for any other action. Null data leaves the list unchanged, but the
		// indicators still stop.
		if (tab == UserLogic.USER_COMMENT_ACTION.LOADDATA) {
			if (data == null) {
				Log.w(TAG, "result is empty.");
			} else {
				if (currentRecord == 0) {
					dataList.clear();
				}
				List<Comment> commentList = (List<Comment>) data;
				dataList.addAll(commentList);
				adapter.notifyDataSetChanged();

				// The next start position comes from page, which must be numeric text or parseInt
				// throws.
				currentRecord = Integer.parseInt(String.valueOf(page));
				// A short page ends paging; for example, 7 results disable load-more.
				if (commentList.size() < 10) {
					listview.setPullLoadEnable(false);
				} else {
					listview.setPullLoadEnable(true);
				}
			}
			listview.stopPullRefresh();
			listview.stopLoadMore();
		}
	}

	@Override
	public void launchDataError(ErrorInfo info) {
		// Both indicators are stopped first, so the list never stays stuck in a loading state
		// after a failure.
		listview.stopPullRefresh();
		listview.stopLoadMore();
		int errorCode = Integer.parseInt(String.valueOf(info.getErrorCode()));
		String msg = "";
		// Error code -1 shows the local network-failure text; any other code shows the message
		// supplied with the error.
		if (errorCode == -1) {
			msg = self.getResources().getString(
					R.string.common_msg_network_fail);
		} else {
			msg = String.valueOf(info.getErrorMsg());
		}
		showMsg(msg);
	}

	private void showMsg(String msg) {
		Log.w(TAG, msg);
		CommonUtil.showAppMsg(self, msg, AppMsg.STYLE_ALERT);
	}

}
