/*
 * Runs a keyword news search with a saved search history. On start, history entries are read from
 * NewsXjsDao into a grid, and any entry stored with flag 1 is restored as the selected one. A
 * search can come from the keyboard's search action, a tapped history item, the selected entry or
 * the retry view. Each one switches the screen from the history container to the result list and
 * asks NewsLogic for a page. Results come back through onLoadDataFinish or onLoadDataError, which
 * share mCurrentPage, mNewsList and mNewsListLastPage with the pull-refresh and load-more
 * listener. A selected history entry is handed back to the calling screen on back.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.CommonXjsListAdapter;
import com.neusoft.app.xjsdaily.phone.adapter.SearchCustomAdapter;
import com.neusoft.app.xjsdaily.phone.dao.NewsXjsDao;
import com.neusoft.app.xjsdaily.phone.entity.ColumnJshEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsSearchMainDataEntity;
import com.neusoft.app.xjsdaily.phone.entity.SearchCustomEntity;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;
import com.neusoft.app.xjsdaily.phone.view.KJListViewExt;
import com.neusoft.app.xjsdaily.phone.view.UnScrollGridView;
import com.neusoft.app.xjsdaily.phone.xjs_activity.XjsChannelActivity;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

/**
 * Acts as the callback for history-grid item actions, for NewsLogic load results and for list
 * subject links.
 */
public class SearchNewsXjsActivity extends KJFragmentActivity implements
		SearchCustomAdapter.SearchCustomGalleryColumnGridAdapterCallback,
		NewsLogic.NewsLogicHandler, CommonXjsListAdapter.SubjectCallback {

	/**
	 * Fields bound with click = true are exactly the ids that widgetClick switches on.
	 */
	@BindView(id = R.id.news_listview)
	private KJListViewExt mNewsListView;

	@BindView(id = R.id.grid_customer)
	private UnScrollGridView grid_customer;

	private CommonXjsListAdapter listAdapter;
	@BindView(id = R.id.container_layout)
	private LinearLayout container_layout;

	@BindView(id = R.id.loading_Layout)
	private RelativeLayout loadingLayout;

	@BindView(id = R.id.load_fail, click = true)
	private RelativeLayout loadFail;

	/**
	 * Index into mNewsList of the last opened item, which is the list position minus one.
	 */
	private int mSelcetedPos;

	@BindView(id = R.id.my_customer_Delete, click = true)
	private ImageView my_customer_Delete;

	@BindView(id = R.id.my_customer, click = true)
	private TextView my_customer;

	private Activity aty;

	@BindView(id = R.id.editQuery)
	private TextView editQuery;

	@BindView(id = R.id.textBack, click = true)
	private TextView textBack;

	@BindView(id = R.id.btn_delete, click = true)
	private TextView btn_delete;

	@BindView(id = R.id.fail_textView)
	private TextView fail_textView;

	@BindView(id = R.id.searchClear, click = true)
	private ImageButton searchClear;

	private NewsXjsDao mNewsXjsDao;

	private NewsLogic mLogic;

	private String keyword;

	private int mCurrentRecord = 0;

	/**
	 * One-based page of the latest request. Every new search resets it to 1, load more raises it,
	 * and a failed later page lowers it again.
	 */
	private int mCurrentPage = 1;

	/**
	 * Keyword of the current search. When it is empty, refresh, load more and retry do nothing.
	 */
	private String mSearchKeyword;

	/**
	 * Backing list of listAdapter. It is cleared and refilled in place, never reassigned, so the
	 * adapter keeps seeing it.
	 */
	private List<NewsXjsBaseEntity> mNewsList = null;

	/**
	 * Items of the most recently received page, which isExistEntity uses to drop duplicates.
	 */
	private List<NewsXjsBaseEntity> mNewsListLastPage = null;

	private List<SearchCustomEntity> mSearchCustomEntityList = null;

	private SearchCustomAdapter mSearchCustomAdapter;

	/**
	 * Selected history entry. It is mirrored by the DAO flag, shown in my_customer and returned
	 * from onBackPressed.
	 */
	private SearchCustomEntity currrentSearchCustomEntity;

	private GestureDetector mGesture;

	@Override
	protected void setContent() {
		setContentView(R.layout.search_main_xjs_layout);
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		aty = this;

		StatusBarUtil.setTranslucentStatus(this);

		StatusBarUtil.setLightStatusBar(this, true);

	}

	@Override
	protected void initData() {
		super.initData();

		mNewsXjsDao = new NewsXjsDao(aty);
		// Registering this activity as handler routes every search response to onLoadDataFinish or
		// onLoadDataError.
		mLogic = new NewsLogic(aty);
		mLogic.setmLogicHandler(this);

		mNewsList = new ArrayList<NewsXjsBaseEntity>();
		mNewsListLastPage = new ArrayList<NewsXjsBaseEntity>();
		listAdapter = new CommonXjsListAdapter(aty, mNewsList);
		listAdapter.setSubjectCallback(this);
		mNewsListView.setKJListViewListener(new NewsLoadDataListener());
		// Load-more starts enabled and is then switched on or off after each response by the
		// page-size check in onLoadDataFinish.
		mNewsListView.setPullRefreshEnable(true);
		mNewsListView.setPullLoadEnable(true);
		mNewsListView.setOnItemClickListener(new DetailListItemClickListener());
		mNewsListView.setAdapter(listAdapter);

		// Starting state: the history grid is visible and both the result list and the loading
		// view are hidden.
		fail_textView.setText("");
		loadingLayout.setVisibility(View.GONE);
		grid_customer.setVisibility(View.VISIBLE);
		mNewsListView.setVisibility(View.GONE);

		editQuery.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button shows only while the query has text, including text set by
				// onTextItemClick.
				if (editQuery.getText().length() > 0) {
					searchClear.setVisibility(View.VISIBLE);
				} else {
					searchClear.setVisibility(View.GONE);
				}

			}
		});

		// 绑定监听器
		editQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is handled. Returning false leaves the event unconsumed
				// either way.
				if (EditorInfo.IME_ACTION_SEARCH == actionId) {
					mSearchKeyword = editQuery.getText().toString();

					if (!TextUtils.isEmpty(mSearchKeyword)) {

						// The keyword is stored as a history entry with column id "custom" before
						// the search. The grid is then rebuilt from the database so the new entry
						// appears.
						SearchCustomEntity entity = new SearchCustomEntity();
						entity.setColumnid("custom");
						entity.setColumnName(mSearchKeyword);

						mNewsXjsDao.saveSearchCustom(entity);
						refreshLocalData();
						mNewsListView.setVisibility(View.VISIBLE);
						container_layout.setVisibility(View.GONE);

						mCurrentPage = 1;
						mLogic.getXjsSearchNewsList(mSearchKeyword, mCurrentPage);

						HideSoftKeyboard();

					}
				}
				return false;
			}
		});

		mSearchCustomEntityList = new ArrayList<SearchCustomEntity>();

		// History must be loaded first, then refreshCustomerColumn restores the selection from
		// flag 1.
		refreshLocalData();

		refreshCustomerColumn();

	}

	/**
	 * Builds a new adapter on every call, because mSearchCustomEntityList is replaced by a fresh
	 * DAO read rather than updated.
	 */
	private void refreshLocalData() {
		// 数据库中读取
		mSearchCustomEntityList = mNewsXjsDao.getAllSearchCustomList();
		mSearchCustomAdapter = new SearchCustomAdapter(aty, mSearchCustomEntityList, this);
		grid_customer.setAdapter(mSearchCustomAdapter);
		mSearchCustomAdapter.notifyDataSetChanged();
	}

	// 隐藏软键盘
	public void HideSoftKeyboard() {
		// Hides the keyboard for whichever view has focus. It does nothing when no view has focus
		// or the view has no window token.
		InputMethodManager imm = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			View curV = aty.getCurrentFocus();
			if (curV != null && curV.getWindowToken() != null) {
				imm.hideSoftInputFromWindow(curV.getWindowToken(), 0);
			}
		}

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {

		case R.id.textBack:
			HideSoftKeyboard();
			// 按下返回键
			onBackPressed();
			break;

		// Returns to the history view. Emptying mSearchKeyword also makes pull refresh and load
		// more do nothing until the next search.
		case R.id.searchClear:
			HideSoftKeyboard();
			mSearchKeyword = "";
			editQuery.setText("");
			mNewsListView.setVisibility(View.GONE);
			container_layout.setVisibility(View.VISIBLE);

			break;
		// Retry view: reloads page 1 of the last keyword, but only if there was one.
		case R.id.load_fail:
			if (!TextUtils.isEmpty(mSearchKeyword)) {
				mNewsListView.setVisibility(View.VISIBLE);
				container_layout.setVisibility(View.GONE);
				mCurrentPage = 1;
				mLogic.getXjsSearchNewsList(mSearchKeyword, mCurrentPage);

				HideSoftKeyboard();
			}
			break;

		// Searches with the selected entry's name. Unlike onTextItemClick, it leaves the query box
		// unchanged.
		case R.id.my_customer:
			if (currrentSearchCustomEntity != null) {
				// 根据关键字检索
				mSearchKeyword = currrentSearchCustomEntity.getColumnName();
				mNewsListView.setVisibility(View.VISIBLE);
				container_layout.setVisibility(View.GONE);
				mCurrentPage = 1;
				mLogic.getXjsSearchNewsList(mSearchKeyword, mCurrentPage);

				HideSoftKeyboard();
			}

			break;

		// Clears the selection flag in the DAO as well as in memory, so the entry is not restored
		// on the next start.
		case R.id.my_customer_Delete:
			// 取消选中
			mNewsXjsDao.setSearchCustomUn();
			currrentSearchCustomEntity = null;

			my_customer.setVisibility(View.GONE);
			my_customer_Delete.setVisibility(View.GONE);
			break;

		// Deletes entries by flag 0, the counterpart of the flag 1 that refreshCustomerColumn
		// reads as the selection, then rebuilds the grid.
		case R.id.btn_delete: // 删除搜索记录
			mNewsXjsDao.deleteSearchCustomByFlag(0);
			refreshLocalData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// 有选中的自定义栏目时回传给上一页
		if (currrentSearchCustomEntity != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("searchCustom", currrentSearchCustomEntity);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(55, intent);
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		} else {
			super.onBackPressed();
		}

	}

	@Override
	public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus loadStatus, Object obj, int errorCode, String errorMsg,
			String nextPageUrl) {

		switch (loadStatus) {
		case StatusSearchNews:
			// The loading and failure views are hidden together only when the loading view is not
			// already gone.
			if (loadingLayout.getVisibility() != View.GONE) {
				loadingLayout.setVisibility(View.GONE);
				loadFail.setVisibility(View.GONE);
			}
			NewsXjsSearchMainDataEntity mainEntity = (NewsXjsSearchMainDataEntity) obj;

			// Defaults to an empty list, so the size checks and the runnable below still work when
			// obj or its data is null.
			List<NewsXjsBaseEntity> list_news = new ArrayList<NewsXjsBaseEntity>();
			if (mainEntity != null && mainEntity.getData() != null) {
				list_news = mainEntity.getData();
			}
			if (list_news != null && list_news.size() > 0) {
				if (mCurrentPage == 1) {
					mNewsListLastPage.clear();
					mNewsList.clear();
				}
				for (NewsXjsBaseEntity po : list_news) {
					// 防止加进来的数据有重复的
					if (!isExistEntity(po)) {
						mNewsList.add(po);
					}
				}
				// The page just received becomes the list that duplicate checks compare against on
				// the next load more.
				mNewsListLastPage = new ArrayList<NewsXjsBaseEntity>();
				mNewsListLastPage = list_news;
				listAdapter.notifyDataSetChanged();
			} else if (mCurrentPage == 1) {
				mNewsListLastPage.clear();
				mNewsList.clear();
				listAdapter.notifyDataSetChanged();
			}

			mNewsListView.stopPullRefresh();
			mNewsListView.stopLoadMore();

			final List<NewsXjsBaseEntity> finalList_news = list_news;
			aty.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Any page with fewer than 10 items is treated as the last one. For example, 7
					// items disable load-more, while 10 keep it enabled.
					if (finalList_news.size() < 10) {
						mNewsListView.setPullLoadEnable(false);
					} else {
						mNewsListView.setPullLoadEnable(true);
					}

				}
			});

			// A non-200 code shows errorMsg after any returned data has already been applied.
			if (errorCode != 200)// 请求有误、状态码
			{
				Toast.makeText(aty, errorMsg, Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}// end switch

	}

	@Override
	public void onLoadDataError(NewsLogic.NewsLoadStatus loadStatus, int errorCode, String errorMsg) {

		switch (loadStatus) {
		case StatusSearchNews:
			if (mCurrentPage == 1) {
				loadingLayout.setVisibility(View.GONE);
				loadFail.setVisibility(View.VISIBLE);
			} else {
				mCurrentPage--;
			}
			mNewsListView.stopPullRefresh();
			mNewsListView.stopLoadMore();

			Toast.makeText(aty, errorMsg, Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}

	}

	/**
	 * 进入专题更多
	 */
	@Override
	public void goMore(NewsXjsBaseEntity entity) {
		if (entity != null) {
			String channelId = entity.getId();
			Intent intent = new Intent();
			intent.setClass(aty, SubjectMoreNewsXjsActivity.class);
			intent.putExtra("id", channelId);
			startActivity(intent);
		}
	}

	/**
	 * 打开更多焦点新闻页
	 */
	@Override
	public void goJshMore(NewsXjsBaseEntity jshEntity) {
		// The entity is only checked for null. Nothing from it is passed on.
		if (jshEntity != null) {
			Intent intent = new Intent();
			intent.setClass(this, MoreFocusNewsXjsActivity.class);
			startActivity(intent);
		}
	}

	/*
	 * 打开栏目页
	 */
	@Override
	public void goJshDetail(NewsXjsBaseEntity data, ColumnJshEntity entity) {
		if (data != null && entity != null) {
			Intent intent = new Intent();
			intent.setClass(this, XjsChannelActivity.class);
			intent.putExtra("id", entity.getId());
			intent.putExtra("title", entity.getTitle());

			startActivity(intent);
		}
	}

	@Override
	public void onAddItemClick(SearchCustomEntity currrentSearchCustomEntity) {
		// 标记选中
		if (currrentSearchCustomEntity != null) {
			this.currrentSearchCustomEntity = currrentSearchCustomEntity;
			mNewsXjsDao.setSearchCustom(currrentSearchCustomEntity.getId());

			my_customer.setVisibility(View.VISIBLE);
			my_customer_Delete.setVisibility(View.VISIBLE);

			String columnName = currrentSearchCustomEntity.getColumnName();
			my_customer.setText(columnName);
		}
	}

	@Override
	public void onRemoveItemClick(SearchCustomEntity currrentSearchCustomEntity) {
		// 删除
		if (currrentSearchCustomEntity != null) {
			mNewsXjsDao.deleteSearchCustomById(currrentSearchCustomEntity.getId());
			if (this.currrentSearchCustomEntity != null && this.currrentSearchCustomEntity.getId() == currrentSearchCustomEntity.getId()) {
				this.currrentSearchCustomEntity = null;
				my_customer.setVisibility(View.GONE);
				my_customer_Delete.setVisibility(View.GONE);
			}
			refreshLocalData();
		}

	}

	@Override
	public void onTextItemClick(SearchCustomEntity currrentSearchCustomEntity) {
		// 根据关键字检索
		if (currrentSearchCustomEntity != null) {
			mSearchKeyword = currrentSearchCustomEntity.getColumnName();
			mNewsListView.setVisibility(View.VISIBLE);
			container_layout.setVisibility(View.GONE);
			mCurrentPage = 1;

			editQuery.setText(mSearchKeyword);

			mLogic.getXjsSearchNewsList(mSearchKeyword, mCurrentPage);

			HideSoftKeyboard();

		}

	}

	/**
	 * When several entries carry flag 1, only the first becomes the selection. When none do, the
	 * views stay as they are.
	 */
	private void refreshCustomerColumn() {
		// 先去 数据库取出一个check为true的数据 如果有默认选中 更新上边的菜单
		List<SearchCustomEntity> list = mNewsXjsDao.getSearchCustomListByFlag(1);

		if (list != null && list.size() > 0) {
			currrentSearchCustomEntity = list.get(0);
			my_customer.setVisibility(View.VISIBLE);
			my_customer_Delete.setVisibility(View.VISIBLE);
			my_customer.setText(currrentSearchCustomEntity.getColumnName());
		}
	}

	/**
	 * 判断该条record是否已经在List中
	 */
	private boolean isExistEntity(NewsXjsBaseEntity po) {
		boolean isExist = false;
		if (mNewsListLastPage != null && mNewsListLastPage.size() > 0) {
			for (NewsXjsBaseEntity po1 : mNewsListLastPage) {
				if (po1.getId().equals(po.getId())) {
					isExist = true;
				}
			}
		}

		return isExist;
	}

	/**
	 * Goes back on a fling that moves right by more than 60 dp, is more horizontal than vertical
	 * and is faster than 200 px/s horizontally.
	 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		int min = CommonUtil.Dp2Px(aty, 60.0F);

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (e2.getX() - e1.getX() > min) {
				if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
					if (Math.abs(velocityX) > 200) {
						SearchNewsXjsActivity.this.onBackPressed();
					}
				}
			}

			return false;
		}
	}

	/**
	 * 新闻列表ListView item click Listener
	 *
	 */
	private class DetailListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Header and footer rows are not news items.
			if (view instanceof KJListViewHeader || view instanceof KJListViewFooter) {
				return;
			}

			// 防止连续单击后导致显示混乱
			if (CommonUtil.isDoubleClick(aty)) {
				return;
			}

			// Position 0 belongs to the list header, so position 1 maps to mNewsList index 0.
			if (mNewsList.size() > 0 && position - 1 < mNewsList.size()) // 位置减去列表头后取数据
			{
				NewsXjsBaseEntity entity = mNewsList.get(position - 1);

				mSelcetedPos = position - 1;
				CommonUtil.gotoNewsDetailPage(aty, entity);

			}
		}
	}

	private class NewsLoadDataListener implements KJListView.KJListViewListener {

		@Override
		public void onRefresh() {
			Log.e("test", "onRefresh");

			if (!TextUtils.isEmpty(mSearchKeyword)) {
				if (mNewsListLastPage != null) {
					mNewsListLastPage.clear();
				}

				mCurrentPage = 1;
				mLogic.getXjsSearchNewsList(mSearchKeyword, mCurrentPage);
			}

		}

		@Override
		public void onLoadMore() {
			Log.e("test", "onLoadMore");

			if (!TextUtils.isEmpty(mSearchKeyword)) {

				mCurrentPage += 1;
				mLogic.getXjsSearchNewsList(mSearchKeyword, mCurrentPage);
			}

		}

	}

}
