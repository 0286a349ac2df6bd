/*
 * Shows the logged-in user's own comments in a paged, pull-to-refresh list, and lets the user
 * delete them, praise one, or open the article a comment belongs to. Every request goes through
 * UserMyCommentXjsLogic, which reports back to this activity through onLoadDataFinish or
 * onLoadDataError, keyed by a status value. mCurrentPage is shared state: refresh, retry and each
 * delete reply reset it to 1 and refetch, load-more increments it, and a failed later page steps
 * it back. selectMode switches row taps from opening details to flipping each entity's "1"/"0"
 * select flag. A rightward fling goes back.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.CommonXjsMyCommentListAdapter;
import com.neusoft.app.xjsdaily.phone.entity.MyCommentXjsItemEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserMyCommentXjsLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailActivityXjsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailLinkXjsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailXjsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.StremingDetailsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.VideoCompilationsActivity;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

public class UserAllCommentXjsNewActivity extends KJFragmentActivity implements
		UserMyCommentXjsLogic.UserMyCommentLogicHandler,CommonXjsMyCommentListAdapter.MyCommentAdapterCallback {
	/**
	 * The list adds header and footer rows, which is why item clicks read mNewsList at position -
	 * 1.
	 */
	private KJListView mStickyListView;
	/**
	 * Handed to the adapter in initData and changed in place by onLoadDataFinish; cleared when
	 * page 1 arrives, appended to for later pages.
	 */
	private List<MyCommentXjsItemEntity> mNewsList = null;
	private CommonXjsMyCommentListAdapter listAdapter;
	private UserMyCommentXjsLogic mUserMyCommentXjsLogic;
	/**
	 * Set in initData before the objects that need a context are built, including GestureListener,
	 * whose minDistance reads it.
	 */
	private Activity aty;
	private GestureDetector mGesture;
	// 对话框
	private Dialog progressDialog = null;
	// 网络连接失败布局
	@BindView(click = true, id = R.id.load_fail)
	private RelativeLayout loadFail;
	// 加载中
	@BindView(id = R.id.loading_Layout)
	private RelativeLayout loadingLayout;

	// 无数据布局
	@BindView(id = R.id.load_nodata)
	private RelativeLayout load_nodata;

	// 弹出框
	private ToastShow toast;

	// 多选控件
	@BindView(id = R.id.linearLayout_menu)
	private LinearLayout linearLayout_menu;

	@BindView(click = true, id = R.id.btnPass)
	private Button btnPass;
	@BindView(click = true, id = R.id.btnReback)
	private Button btnReback;
	@BindView(click = true, id = R.id.rl_back)
	private RelativeLayout rl_back;
	@BindView(click = true, id = R.id.txt_do)
	private TextView txt_do;

	// 模式
	private boolean selectMode;

	// 当前页数
	private int mCurrentPage=1 ;

	/**
	 * Holds the entity from the last clickZan so the StatusZanm reply knows which row to update.
	 */
	private MyCommentXjsItemEntity currentCommentEntity;

	@Override
	protected void setContent() {
		setContentView(R.layout.user_all_comment_xjs_new_list);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		//设置状态栏全透明
		StatusBarUtil.setTranslucentStatus(this);
		//修改状态栏的字体颜色
		StatusBarUtil.setLightStatusBar(this, true);
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Computed when the listener is constructed, so aty must already be set; initData assigns
		 * aty before creating the GestureDetector.
		 */
		int minDistance = CommonUtil.Dp2Px(aty, 60);

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// 向右滑动时返回
			if ((e2.getX() - e1.getX()) > minDistance
					&& Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()
							- e2.getY())
					&& Math.abs(velocityX) > 200) {
				// Triggers only when the finger moves right by more than 60dp, horizontal travel
				// exceeds vertical, and horizontal speed is above 200. Example: x 100 to 400 with
				// y 50 to 80 at speed 900 goes back.
				onBackPressed();
			}
			// Returning false leaves the fling unconsumed; dispatchTouchEvent ignores the
			// detector's result anyway.
			return false;
		}
	}

	// 监听和滑动事件相关代码
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Feeds every touch to the detector before normal dispatch, so a swipe over the list still
		// reaches onFling while the list keeps receiving the event.
		mGesture.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void initData() {
		super.initData();
		aty = this;
		// 显示弹出框
		toast = new ToastShow(aty);

		// 滑动监听实例化
		mGesture = new GestureDetector(this, new GestureListener());
		// The handler must be set before the first getUserMyCommentList call below, because
		// replies are delivered through it.
		mUserMyCommentXjsLogic = new UserMyCommentXjsLogic(this);
		mUserMyCommentXjsLogic.setmLogicHandler(this);
		progressDialog = new Dialog(aty, R.style.LodingDialog);
		progressDialog.setContentView(R.layout.loading_dialog);
		// Not cancelable, so it stays up until a delete reply or error calls stopProgressDialog.
		progressDialog.setCancelable(false);

		mStickyListView = ((KJListView) findViewById(R.id.service_comment_list));
		mNewsList = new ArrayList<MyCommentXjsItemEntity>();
		listAdapter = new CommonXjsMyCommentListAdapter(aty, mNewsList);
		listAdapter.setmCallback(this);
		mStickyListView.setKJListViewListener(new NewsLoadDataListener());
		mStickyListView.setPullRefreshEnable(true);
		mStickyListView.setPullLoadEnable(true);
		mStickyListView.setOnItemClickListener(new DetailListItemClickListener());
		mStickyListView.setAdapter(listAdapter);

		String token = getTokenFromDb();
		mCurrentPage=1;
		// Initial page-1 request; the reply clears the loading layout in onLoadDataFinish.
		mUserMyCommentXjsLogic.getUserMyCommentList(mCurrentPage, token);

	}

	/**
	 * Receives clicks for the views bound with click = true.
	 */
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.load_fail:
			// Retry after a failed first page: shows loading again and refetches page 1.
			loadingLayout.setVisibility(View.VISIBLE);
			loadFail.setVisibility(View.GONE);
			String token = getTokenFromDb();
			mCurrentPage = 1;
			mUserMyCommentXjsLogic.getUserMyCommentList(mCurrentPage, token);
			break;
		case R.id.txt_do:
			if (!selectMode) {
				// 不能在空列表进入编辑模式
				if (mNewsList != null && mNewsList.size() > 0) {
					setSelectMode(true);
				}
			} else {
				setSelectMode(false);
			}
			break;
		case R.id.rl_back:
			onBackPressed();
			break;
		case R.id.btnPass:
			// 点击全部删除功能
			String ids_all = "";
			// Joins every listed id, selected or not, with commas; ids 5 and 9 give "5,9,".
			for (MyCommentXjsItemEntity entity : mNewsList) {
				ids_all += entity.getId()+",";
			}

			if (!TextUtils.isEmpty(ids_all)) {
				// Drops the trailing comma, giving "5,9".
				ids_all = ids_all.substring(0, ids_all.length() - 1);
			}

			// An empty list leaves the string empty, so no dialog or request happens.
			if (!TextUtils.isEmpty(ids_all)) {
				startProgressDialog();
				String token_all = getTokenFromDb();
				// A single id has no comma and uses the one-item delete; "5" goes to
				// deletOneMyComment, "5,9" to deletMoreMyComment.
				if (ids_all.indexOf(",")==-1) {
					mUserMyCommentXjsLogic.deletOneMyComment(ids_all,token_all);
				}else{
					mUserMyCommentXjsLogic.deletMoreMyComment(ids_all,token_all);
				}

			}
			break;
		case R.id.btnReback:
			String ids = "";
			for (MyCommentXjsItemEntity entity_checked : mNewsList) {
				// Only rows whose select flag is "1" are included; the joining and one-or-many
				// choice then work as for btnPass.
				if ("1".equals(entity_checked.getIsSelect())){
					ids += entity_checked.getId()+",";
				}
			}

			if (!TextUtils.isEmpty(ids)) {
				ids = ids.substring(0, ids.length() - 1);
			}

			if (!TextUtils.isEmpty(ids)) {
				startProgressDialog();
				String token_checked = getTokenFromDb();
				if (ids.indexOf(",")==-1) {
					mUserMyCommentXjsLogic.deletOneMyComment(ids,token_checked);
				}else{
					mUserMyCommentXjsLogic.deletMoreMyComment(ids,token_checked);
				}

			}
			break;
		default:
			break;
		}
	}
	
	// 右侧按钮根据状态显示不同内容
	private void setSelectMode(boolean isEditMode) {
		if (isEditMode) {
			// Entering edit mode shows the delete menu and tells the adapter to draw rows in
			// select mode.
			txt_do.setText(R.string.user_like_title_right_return);
			linearLayout_menu.setVisibility(View.VISIBLE);
			selectMode = true;
			listAdapter.setSelectMode(selectMode);
			listAdapter.notifyDataSetChanged();
		} else {
			txt_do.setText(R.string.user_like_title_right_edit);
			linearLayout_menu.setVisibility(View.GONE);
			selectMode = false;
			listAdapter.setSelectMode(selectMode);
			// 重置所有选中状态
			for (MyCommentXjsItemEntity entity : mNewsList) {
				entity.setIsSelect("0");
			}
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public <T> void onLoadDataFinish(UserMyCommentXjsLogic.UserMyCommentLogicStatus logicStatus,
			Object t, int htStatusCode, String htFailMsg, String logicFailMsg,
			int resultCode) {
		try {
			List<MyCommentXjsItemEntity> list = null;
			switch (logicStatus) {
			// 点击赞之后
			case StatusZanm:
				// Updates the row locally instead of refetching.
				Toast.makeText(aty, R.string.post_zan_success_hint, Toast.LENGTH_SHORT).show();
				if(currentCommentEntity != null){
					currentCommentEntity.setIs_praise("1");
					String count = currentCommentEntity.getCountPraise();
					if(!TextUtils.isEmpty(count)){
						int iCount = 0;
						try{
							// A count of "12" becomes "13"; an unparseable count stays 0 and
							// becomes "1". An empty count is left unchanged.
							iCount = Integer.valueOf(count);
						}catch(Exception e){
						}
						iCount = iCount + 1;
						count = String.valueOf(iCount);
						currentCommentEntity.setCountPraise(count);
					}
					listAdapter.notifyDataSetChanged();
				}
				break;
			case StatusLoadList:
				// Loading, failure and no-data layouts are reset only while the loading layout is
				// still showing, which holds on the first load and after a retry.
				if (loadingLayout.getVisibility() != View.GONE) {
					loadingLayout.setVisibility(View.GONE);
					loadFail.setVisibility(View.GONE);
					load_nodata.setVisibility(View.GONE);
				}
				list = (List<MyCommentXjsItemEntity>) t;
				// Page 1 replaces the list; later pages append to it.
				if (mCurrentPage == 1) {
					mNewsList.clear();
					listAdapter.notifyDataSetChanged();
				}
				if (null != list && list.size() > 0) {
					mNewsList.addAll(list);
					listAdapter.notifyDataSetChanged();
				}
				mStickyListView.stopPullRefresh();
				mStickyListView.stopLoadMore();
				// A page with fewer than 10 items is treated as the last one; a page of 7 disables
				// load-more, a page of 10 keeps it on.
				if (list == null || list.size() < 10) {
					mStickyListView.setPullLoadEnable(false);
				} else {
					mStickyListView.setPullLoadEnable(true);
				}
				// The no-data layout follows the total list size after merging, not the size of
				// this page.
				if (mNewsList != null && mNewsList.size() == 0) {
					// 无数据的情况
					load_nodata.setVisibility(View.VISIBLE);
				}
				if (mNewsList != null && mNewsList.size() > 0) {
					// 有数据的情况
					load_nodata.setVisibility(View.GONE);
				}
				// A non-200 status still runs the list handling above, then shows the server
				// message.
				if (htStatusCode != 200) {
					Toast.makeText(aty, htFailMsg, Toast.LENGTH_SHORT).show();
				}
				break;
			case StatusCommitOne:
				stopProgressDialog();

				// Success shows a fixed hint, otherwise the server message; the list is refetched
				// from page 1 in both cases so deleted rows disappear.
				if (htStatusCode == 200) {
					toast.toastShow(getResources().getString(
			    			R.string.user_like_title_right_ok_hint));
				} else {
					toast.toastShow(htFailMsg);
				}

				// 提交后刷新当前页面的数据

				String token = getTokenFromDb();
				mCurrentPage = 1;
				mUserMyCommentXjsLogic.getUserMyCommentList(mCurrentPage, token);

				break;

			case StatusCommitMore:
				stopProgressDialog();

				// Same flow as the one-item delete, for several ids.
				if (htStatusCode == 200) {
					toast.toastShow(getResources().getString(
			    			R.string.user_like_title_right_ok_hint));
				} else {
					toast.toastShow(htFailMsg);
				}

				// 提交后刷新当前页面的数据
				String token2 = getTokenFromDb();
				mCurrentPage = 1;
				mUserMyCommentXjsLogic.getUserMyCommentList(mCurrentPage, token2);
				break;
			}

		} catch (Resources.NotFoundException e) {
			// Only Resources.NotFoundException is caught here; other exceptions propagate to the
			// caller.
			e.printStackTrace();
		}

	}

	@Override
	public void onLoadDataError(UserMyCommentXjsLogic.UserMyCommentLogicStatus logicStatus,
			int resultCode, String failMsg) {
		// Error path for the same status values as onLoadDataFinish.
		switch (logicStatus) {
		case StatusZanm:
			toast.toastShow(failMsg);
			break;
		case StatusLoadList:
			mStickyListView.stopPullRefresh();
			mStickyListView.stopLoadMore();
			// A page-1 failure shows the failure layout, which retries on tap. A later page rolls
			// mCurrentPage back, so after page 3 fails the counter returns to 2 and the next
			// load-more asks for 3 again.
			if(mCurrentPage==1){
				loadingLayout.setVisibility(View.GONE);
				loadFail.setVisibility(View.VISIBLE);
			} else {
				mCurrentPage--;
			}
			toast.toastShow(failMsg);
			break;
		case StatusCommitOne:
			// Deletes report a fixed network-failure text rather than failMsg.
			stopProgressDialog();
			toast.toastShow(getResources().getString(
					R.string.common_msg_network_fail));
			break;
		case StatusCommitMore:
			stopProgressDialog();
			Toast.makeText(aty, R.string.common_msg_network_fail, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Pull gestures on the list drive paging through mCurrentPage.
	 */
	private class NewsLoadDataListener implements KJListView.KJListViewListener {

		@Override
		public void onRefresh() {
			Log.e("test", "onRefresh");
			String token = getTokenFromDb();
			mCurrentPage=1;
			mUserMyCommentXjsLogic.getUserMyCommentList(mCurrentPage,token);

		}

		@Override
		public void onLoadMore() {
			Log.e("test", "onLoadMore");
			// 页数增加一页
			String token = getTokenFromDb();
			// Incremented before the request; onLoadDataError undoes it if the page fails.
			mCurrentPage++;
			mUserMyCommentXjsLogic.getUserMyCommentList(mCurrentPage,token);

		}

	}

	/**
	 * Keeps one Toast and replaces its text, so rapid messages overwrite each other instead of
	 * queueing.
	 */
	class ToastShow {
		private Context context;
		private Toast toast = null;

		public ToastShow(Context context) {
			this.context = context;
		}

		public void toastShow(String str) {
			if (toast == null) {
				toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
			} else {
				toast.setText(str);
			}
			toast.show();
		}
	}

	private class DetailListItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Header and footer rows have no entity behind them.
			if ((view instanceof KJListViewHeader)
					|| (view instanceof KJListViewFooter)) {
				return;
			}

			// 在本地做双击检测
			if (CommonUtil.isDoubleClick(aty)) {
				return;
			}

			// 编辑模式下， 实现点击选中
			if (!selectMode) {
				// 非编辑模式下进入详情页
			} else {
				// 编辑模式下点击
				MyCommentXjsItemEntity entity = mNewsList
						.get(position - 1);
				// In edit mode a tap flips the row's flag; list position 1 maps to index 0.
				if (entity != null) {
					if ("1".equals(entity.getIsSelect())) {
						entity.setIsSelect("0");
					} else {
						entity.setIsSelect("1");
					}
					listAdapter.notifyDataSetChanged();
				}

				return;
			}

			// 数据为空的情况不作任何处理
			if (mNewsList.size() <= 0 || (position - 1) >= mNewsList.size()) {
				return;
			}

			NewsXjsBaseEntity newsEntity = mNewsList.get(position - 1)
					.getArticle();
			Intent intent = new Intent();
			// Chooses the detail screen from the article's type string; some types open nothing.
			if ("0".equals(newsEntity.getType())) {
				// 新闻
				intent.setClass(aty, NewsDetailXjsActivity.class);
				intent.putExtra("id", newsEntity.getId());
				startActivity(intent);
			} else if ("1".equals(newsEntity.getType())) {
				// 新闻图看
				intent.setClass(aty, XjsImagePageActivity.class);
				intent.putExtra(XjsImagePageActivity.class.getName(), newsEntity);
				startActivity(intent);
			} else if ("2".equals(newsEntity.getType())) {
				// 视频集锦
				intent.setClass(aty, VideoCompilationsActivity.class);
				intent.putExtra("id", newsEntity.getId());
				startActivity(intent);
			} else if ("3".equals(newsEntity.getType())) {
				// 专题
				intent.setClass(aty, SubjectMoreNewsXjsActivity.class);
				intent.putExtra("id", newsEntity.getId());
				startActivity(intent);
			} else if ("4".equals(newsEntity.getType())) {
				// 链接
				// cms_app 交互连接
				if (newsEntity.getaUrl().contains("https://activity.example/cms_app/#/active?activityId=")){
					String activityId = "";
					if (newsEntity.getaUrl().contains("&isShare")){
						int start = newsEntity.getaUrl().indexOf("=");
						int end = newsEntity.getaUrl().indexOf("&");
						// With "&isShare" present, the id is the text between the first "=" and
						// the first "&"; a URL ending "activityId=42&isShare=1", where these are
						// the first "=" and "&", gives "42".
						activityId = newsEntity.getaUrl().substring(start+1,end);
					}else{
						// Otherwise it is everything after the first "=".
						activityId = newsEntity.getaUrl().substring(newsEntity.getaUrl().indexOf("=")+1);
					}
					intent.setClass(aty, NewsDetailActivityXjsActivity.class);
					intent.putExtra("id", activityId);
				}else{
					intent.setClass(aty, NewsDetailLinkXjsActivity.class);
					intent.putExtra("id", newsEntity.getId());
				}
				startActivity(intent);
			} else if ("5".equals(newsEntity.getType())) {
				// 公告

			} else if ("6".equals(newsEntity.getType())) {
				// 直播视频
				intent.setClass(aty, StremingDetailsActivity.class);
				intent.putExtra("id", newsEntity.getId());
				startActivity(intent);
			} else if ("7".equals(newsEntity.getType())) {
				// 标题链接
				intent.setClass(aty, NewsDetailActivityXjsActivity.class);
				// Title links pass aLinkID rather than the article id.
				intent.putExtra("id", newsEntity.getaLinkID());
				startActivity(intent);
			} else if ("8".equals(newsEntity.getType())) {
				// 在线投票产品
			} else if ("9".equals(newsEntity.getType())) {
				// 直播频道
				intent.setClass(aty, StremingDetailsActivity.class);
				intent.putExtra("id", newsEntity.getId());
				startActivity(intent);
			}else if ("10".equals(newsEntity.getType())) {
				intent.setClass(aty, NewsDetailLinkXjsActivity.class);
				intent.putExtra("id", newsEntity.getId());
				startActivity(intent);
			}else if ("11".equals(newsEntity.getType())) {
						
			
			}else if("17".equals(newsEntity.getType())){
				
				//音乐
				
				intent.setClass(aty,  MelodiousDetailsNewActivity.class);
				intent.putExtra("id", newsEntity.getId());
			    aty.startActivity(intent);
				
			}

		}
	}

	private void startProgressDialog() {
		// Shown by the delete buttons; stopProgressDialog dismisses it when the delete reply or
		// error arrives.
		progressDialog.show();
	}

	private void stopProgressDialog() {
		progressDialog.dismiss();
	}

	private String getTokenFromDb() {
		// Returns an empty token when not logged in; requests are still sent with it.
		boolean isLogined = UserLogic.isXjsLogin(aty);
		return isLogined ? UserLogic.getXjsLoginUserInfo(aty).getToken() : "";
	}


	/**
	 * Empty; this screen does not swap fragments.
	 */
	@Override
	protected void changeFragment(BaseFragment targetFragment) {
		
	}
	
	/**
	 * 操作列表点击事件
	 */
	@Override
	public void onItemClick(MyCommentXjsItemEntity entity) {
		// Flips the same "1"/"0" flag that the btnReback delete reads.
		if ("1".equals(entity.getIsSelect())) {
			entity.setIsSelect("0");
		} else {
			entity.setIsSelect("1");
		}
		
	}

	/**
	 * 我的评论点击赞操作
	 */
	@Override
	public void clickZan(MyCommentXjsItemEntity entity) {
		// Sends a praise only when is_praise is "0"; an already praised comment, or any other
		// value, sends nothing.
		currentCommentEntity = entity;
		if(currentCommentEntity!= null){
			if("0".equals(currentCommentEntity.getIs_praise())){
				String token = getTokenFromDb();
				mUserMyCommentXjsLogic.postXjsDoZan(currentCommentEntity.getId(),token);
			}
		}
	}
}
