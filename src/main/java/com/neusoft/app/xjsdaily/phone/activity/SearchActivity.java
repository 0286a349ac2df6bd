/*
 * Runs a keyword search screen over four sources picked by buttons. General news and two
 * digital-paper editions are requested through NewsLogic and come back through
 * onLoadDataFinish/onLoadDataError into one KJListViewExt. Beijinghao results are fetched directly
 * with OkHttpUtils into two RecyclerViews. mSelectBtn records the active source and decides which
 * adapter, paging step and click handling apply, while mCurrentRecord and pageNumber carry paging
 * state between requests. A digital-paper click first asks DigitalPaperLogic for article info, and
 * its separate callback opens the detail screen using mSelectedItemUrl saved at click time.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.CommonListAdapter;
import com.neusoft.app.xjsdaily.phone.adapter.MuluListViewAdapter;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.AttentionUserDetaileActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.BJHImagePagerActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.BJHVideoPlayActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.BjhAddAttentionActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.BjhWebViewActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Adapter.BjhSearchHorizontalAdapter;
import com.neusoft.app.xjsdaily.phone.bjh.Adapter.BjhSuggestListAdapter;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BJHNewsEntity;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhDateBean;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhSearchEntity;
import com.neusoft.app.xjsdaily.phone.callback.IOriginalHandler;
import com.neusoft.app.xjsdaily.phone.entity.DigitalPaperNewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.OriginalMuluEntity;
import com.neusoft.app.xjsdaily.phone.entity.ThumbnailEntity;
import com.neusoft.app.xjsdaily.phone.logic.DigitalPaperLogic;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.NetworkUtils;
import com.neusoft.app.xjsdaily.phone.view.KJListViewExt;
import com.neusoft.app.xjsdaily.phone.wenzheng.QuestionOneActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

/**
 * Acts as the result handler for both NewsLogic (news and digital search lists) and
 * DigitalPaperLogic (article info). It also acts as the CommonListAdapter position handler so it
 * learns which row is playing video.
 */
public class SearchActivity extends KJFragmentActivity implements
		NewsLogic.NewsLogicHandler, IOriginalHandler, CommonListAdapter.GetPosHandler {
	// 分类列表
	@BindView(id = R.id.news_listview)
	private KJListViewExt mNewsListView;
	private CommonListAdapter listAdapter;//文图
	/**
	 * Beijinghao story list shared by the first-page and load-more requests; requestMoredata
	 * appends to it in place, so it must already be set by requestNewsdata.
	 */
	private ArrayList<BJHNewsEntity> newsEntities;
	/**
	 * This adapter and digitalWanbaoListAdapter wrap the same mOriginalNewsList instance, so
	 * clearing or appending that list affects whichever one is attached to the list view.
	 */
	private MuluListViewAdapter digitalListAdapter;
	private MuluListViewAdapter digitalWanbaoListAdapter;
	private SmartRefreshLayout smartrefresh;
	private NewsLogic mLogic;
	/**
	 * Paging cursor for the shared list: a page index stepped by 1 for news, but a record offset
	 * stepped by 10 for digital papers; 0 marks a fresh search and makes the callbacks attach the
	 * adapter instead of notifying it.
	 */
	private int mCurrentRecord = 0;
	private List<NewsEntity> mNewsList = null;
	private List<OriginalMuluEntity> mOriginalNewsList = null;
	private String keyword;
	/**
	 * Next Beijinghao page to request: set to 1 after page 0 loads and increased after each
	 * successful load-more.
	 */
	private int pageNumber;
	@BindView(id = R.id.search_keyword)
	private EditText keywordText;
	@BindView(click = true, id = R.id.searchBtn)
	private TextView searchBtn;//文图按钮
	@BindView(click = true, id = R.id.searchBeiJingHaoBtn)
	private TextView searchBeiJingHaoBtn;//北京号按钮
	@BindView(click = true, id = R.id.searchDigitalBtn)
	private TextView searchDigitalBtn;//电子报按钮
	@BindView(click = true, id = R.id.searchWanbaoDigitalBtn)
	private TextView searchWanbaoDigitalBtn;//晚报电子板
	@BindView(click = true, id = R.id.btn_return)
	private ImageView btnReturn;
	@BindView(id = R.id.fail_textView)
	private TextView fail_textView;
	@BindView(click = true, id = R.id.load_fail)
	private RelativeLayout loadFail;// 加载失败提示框
	@BindView(id = R.id.loading_Layout)
	private RelativeLayout loadingLayout;// 加载提示框
	@BindView(id = R.id.rcv_hao)
	private RecyclerView rcv_hao;//横向滚动的RecyclerView
	@BindView(id = R.id.rcv_news)
	private RecyclerView rcv_news;//北京号新闻列表
	@BindView(id = R.id.ll_bjh_search)
	private LinearLayout ll_bjh_search;//北京号搜索结果布局
	private BjhSuggestListAdapter adapter;
	private GestureDetector mGesture;
	private int mSelectBtn = 0; // 0:新闻列表  1：电子报北京本报  2: 电子报北京晚报  3: 北京号
	private DigitalPaperLogic mDigitalPaperLogic;
	/**
	 * Time of the last accepted list click, used to ignore clicks within 1000 ms of it.
	 */
	private long mDoubleClickTime = 0;
	/**
	 * Set when a digital-paper item is clicked and read later by the article-info callback, so
	 * that callback relies on this click having happened first.
	 */
	private String mSelectedItemUrl;
	private String mChannelId;
	private int mVideoPos = 0;// 正在播放视频的位置
	private boolean mIsPause = false;

	@Override
	protected void setContent() {
		setContentView(R.layout.search_main_layout);
	}

	@Override
	protected void initData() {
		super.initData();
		// The detector is fed every touch from dispatchTouchEvent, so a horizontal fling is seen
		// even over child views that consume touches.
		mGesture = new GestureDetector(this,
				new GestureListener());
		mLogic = new NewsLogic(aty);
		mLogic.setmLogicHandler(this);
		mDigitalPaperLogic = new DigitalPaperLogic(this);
		mDigitalPaperLogic.setmLogicHandler(this);
		fail_textView.setText("");
		loadingLayout.setVisibility(View.GONE);
		mNewsList = new ArrayList<NewsEntity>();
		mOriginalNewsList = new ArrayList<OriginalMuluEntity>();
		// Both the news adapter and the digital adapters are created once around lists that are
		// cleared and refilled, so later searches reuse them without reallocating.
		listAdapter = new CommonListAdapter(aty, mNewsList);
		listAdapter.setGetPosHandler(this);
		digitalListAdapter = new MuluListViewAdapter(aty,
				mOriginalNewsList,
				"https://news.example/bjd/publish/Handler");
		digitalWanbaoListAdapter = new MuluListViewAdapter(aty,
				mOriginalNewsList,
				"https://news.example/bjdWanbao/publish/Handler");
		mNewsListView.setKJListViewListener(new NewsLoadDataListener());
		// Pull-down refresh is disabled; only load-more at the bottom triggers
		// NewsLoadDataListener.onLoadMore.
		mNewsListView.setPullRefreshEnable(false);
		mNewsListView.setPullLoadEnable(true);
		// 列表点击事件
		mNewsListView.setOnItemClickListener(new DetailListItemClickListener());
		mNewsListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// Releases playing video when its row scrolls out of view. The -1 offsets account
				// for the header row. Example: firstVisibleItem 5 and visibleItemCount 4 keep
				// video while mVideoPos is 4 to 7; with mVideoPos 2 all videos are released,
				// unless the activity is paused or a second-floor player exists.
				if (!(mVideoPos >= firstVisibleItem - 1 && mVideoPos < firstVisibleItem
						+ visibleItemCount - 1)) {
					if (visibleItemCount > 0) {
						// While paused, onPause has already released videos, so scroll events are
						// ignored.
						if (mIsPause)
							return;
						if (JCVideoPlayerManager.getSecondFloor() == null) {
							JCVideoPlayer.releaseAllVideos();
						}
					}
				}
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.btn_return:
				HideSoftKeyboard();
				onBackPressed();
				break;
			case R.id.searchBeiJingHaoBtn://北京号点击
				HideSoftKeyboard();
				// Each search button sets mSelectBtn before any request so the callbacks and click
				// listener interpret results for that source; an empty keyword only shows a
				// warning but still leaves mSelectBtn changed.
				mSelectBtn = 3;
				keyword = String.valueOf(keywordText.getText());
				if (StringUtils.isNotEmpty(keyword)) {
					loadingLayout.setVisibility(View.VISIBLE);
					loadFail.setVisibility(View.GONE);
					// Beijinghao results use a separate layout, so the shared list view is hidden
					// here and shown again by the other buttons.
					ll_bjh_search.setVisibility(View.VISIBLE);
					mNewsListView.setVisibility(View.GONE);
					requestBeijinghaoData();
				} else {
					Toast.makeText(aty,
							getResources().getString(R.string.search_warn),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.searchBtn: // 文图
				HideSoftKeyboard();
				mSelectBtn = 0;
				keyword = String.valueOf(keywordText.getText());
				if (StringUtils.isNotEmpty(keyword)) {
					// A new search resets the cursor and clears old rows before the request, so
					// onLoadDataFinish sees mCurrentRecord 0 and re-attaches the adapter.
					mCurrentRecord = 0;
					mNewsList.clear();
					mLogic.getSearchNewsList(keyword, mCurrentRecord,
							10, "5b165687a010550e5ddc0e6a");
					loadingLayout.setVisibility(View.VISIBLE);
					loadFail.setVisibility(View.GONE);
					ll_bjh_search.setVisibility(View.GONE);
					mNewsListView.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(aty,
							getResources().getString(R.string.search_warn),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.searchDigitalBtn: // 电子报
				HideSoftKeyboard();
				mSelectBtn = 1;
				keyword = String.valueOf(keywordText.getText());
				if (StringUtils.isNotEmpty(keyword)) {
					mCurrentRecord = 0;
					// Both digital buttons clear the same list because the two digital adapters
					// share it.
					mOriginalNewsList.clear();
					mLogic.getSearchDigitalNewsList(
							"https://news.example/bjd/publish/Handler",
							keyword, mCurrentRecord, 10);
					loadingLayout.setVisibility(View.VISIBLE);
					loadFail.setVisibility(View.GONE);
					ll_bjh_search.setVisibility(View.GONE);
					mNewsListView.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(aty,
							getResources().getString(R.string.search_warn),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.searchWanbaoDigitalBtn: // 晚报电子报
				HideSoftKeyboard();
				mSelectBtn = 2;
				keyword = String.valueOf(keywordText.getText());
				if (StringUtils.isNotEmpty(keyword)) {
					mCurrentRecord = 0;
					mOriginalNewsList.clear();
					mLogic.getSearchDigitalNewsList(
							"https://news.example/bjdWanbao/publish/Handler",
							keyword, mCurrentRecord, 10);
					loadingLayout.setVisibility(View.VISIBLE);
					loadFail.setVisibility(View.GONE);
					ll_bjh_search.setVisibility(View.GONE);
					mNewsListView.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(aty,
							getResources().getString(R.string.search_warn),
							Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	/**
	 * 北京号搜索
	 */
	public void requestBeijinghaoData() {
		// Replaces the placeholder with the raw keyword text, so the keyword goes into the URL
		// path without any encoding step in this code.
		String url = "https://media.example/api/neusoft/searchBJH/{keyword}".replace("{keyword}",
				keyword);
		// Loads the account results; the callback builds a new horizontal adapter on every
		// response and hides the loading panel only here, so a failed request leaves the loading
		// panel visible.
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {

			}

			@Override
			public void onResponse(String response, int i) {
				Gson gson = new Gson();
				BjhDateBean dateBean = gson.fromJson(response, BjhDateBean.class);
				// The data list is used unchecked, so a response without data would fail at the
				// adapter or size lookups below.
				ArrayList bjhUserDtosBeans = (ArrayList) dateBean.getData();
				loadingLayout.setVisibility(View.GONE);
				BjhSearchHorizontalAdapter searchHorizontalAdapter = new BjhSearchHorizontalAdapter(bjhUserDtosBeans, SearchActivity.this);
				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SearchActivity.this);
				rcv_hao.setLayoutManager(linearLayoutManager);
				linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
				rcv_hao.setAdapter(searchHorizontalAdapter);
				searchHorizontalAdapter.setOnitemclickerListener(new BjhSearchHorizontalAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(int pos) {
						// A position equal to the data size is treated as an extra item past the
						// accounts and opens BjhAddAttentionActivity; any other position passes
						// that account to the detail screen.
						if (pos != bjhUserDtosBeans.size()) {
							Intent intent = new Intent();
							intent.setClass(SearchActivity.this, AttentionUserDetaileActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("BjhUserDtosBean", (Serializable) bjhUserDtosBeans.get(pos));
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							Intent intent = new Intent();
							intent.setClass(aty, BjhAddAttentionActivity.class);
							startActivity(intent);
						}
					}
				});
			}
		});
		// The refresh layout is looked up and its listeners rebound on every Beijinghao search,
		// and load-more is re-enabled here so a previous short result does not block paging for
		// the new keyword.
		smartrefresh = (SmartRefreshLayout) findViewById(R.id.smartrefresh);
		smartrefresh.setEnableLoadMore(true);//开启加载功能
		smartrefresh.setEnableRefresh(false);//禁止下拉刷新
		smartrefresh.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				requestNewsdata();
			}
		});
		smartrefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				requestMoredata();
			}
		});
		// The story request runs alongside the account request started above; their callbacks may
		// arrive in either order.
		requestNewsdata();

	}

	/**
	 * 请求北京号新闻数据
	 */
	private void requestNewsdata() {
		String id = "bjrbbeijinghao";//新闻
		String url = "https://news.example/rest/site/api/{channelId}/story/list"
				.replace("{channelId}", id);
		Map<String, String> params = new HashMap<String, String>();
		params.put("app", "1");
		// Always requests page 0; paging onward is left to requestMoredata through pageNumber.
		params.put("pageNumber", "0");
		params.put("pageSize", "10");
		params.put("keywords", keyword);
		OkHttpUtils.get().params(params).url(url).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int i) {
						// On failure load-more is switched off and the failure panel shown, so the
						// user must search again to retry.
						smartrefresh.finishRefresh();
						smartrefresh.setEnableLoadMore(false);//禁止上拉加载
						fail_textView.setText("");
						loadingLayout.setVisibility(View.GONE);
						loadFail.setVisibility(View.VISIBLE);
						Toast.makeText(aty,getResources().getString(R.string.common_msg_network_fail),Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String response, int i) {
						smartrefresh.finishRefresh();
						// Marks page 0 as loaded so the next load-more asks for page 1; this
						// happens even when the response body is empty.
						pageNumber = 1;
						Gson gson = new Gson();
						BjhSearchEntity searchEntitiesBeans;
						if (!org.kymjs.aframe.utils.StringUtils.isEmpty(response)) {
							searchEntitiesBeans = gson.fromJson(response,
									BjhSearchEntity.class);
							newsEntities = (ArrayList<BJHNewsEntity>) searchEntitiesBeans.getData();
							// Fewer than the 10 requested items means no further page, so
							// load-more is disabled.
							if (newsEntities.size() < 10) {
								smartrefresh.setEnableLoadMore(false);//禁止上拉加载
							}
							adapter = new BjhSuggestListAdapter(newsEntities, aty);
							rcv_news.setLayoutManager(new LinearLayoutManager(SearchActivity.this));
							rcv_news.setAdapter(adapter);
							adapter.setOnitemclickerListener(new BjhSuggestListAdapter.OnItemClickListener() {
								@Override
								public void onItemClick(int pos) {//点击新闻跳转到对应的界面
									// Opens the screen by content type: 2 goes to the image pager,
									// 9 to the video player and everything else to the web view,
									// all receiving the story as "ServiceEntity".
									final BJHNewsEntity newsModel = newsEntities.get(pos);
									int contentType = newsModel.getContentType();
									Intent intent = new Intent();
									switch (contentType) {
										case 2:
											intent = new Intent(aty,
													BJHImagePagerActivity.class);
											break;
										case 9:
											intent = new Intent(
													aty, BJHVideoPlayActivity.class);
											break;
										default:
											intent = new Intent(
													aty,
													BjhWebViewActivity.class);
											break;
									}
									Bundle b = new Bundle();
									b.putSerializable("ServiceEntity", newsModel);
									intent.putExtras(b);
									startActivity(intent);
								}
							});

						}
					}
				});
	}

	/**
	 * 上拉加载更多
	 */
	private void requestMoredata() {
		String id = "bjrbbeijinghao";
		String url = "https://news.example/rest/site/api/{channelId}/story/list"
				.replace("{channelId}", id);
		Map<String, String> params = new HashMap<String, String>();
		params.put("app", "1");
		// Example: after the first page pageNumber is 1, so this asks for page 1 and a successful
		// reply moves it to 2.
		params.put("pageNumber", String.valueOf(pageNumber));
		params.put("pageSize", "10");
		params.put("keywords", keyword);
		OkHttpUtils.get().params(params).url(url).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int i) {
						smartrefresh.finishLoadMore();
						Toast.makeText(aty,getResources().getString(R.string.common_msg_network_fail),Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String response, int i) {
						smartrefresh.finishLoadMore();
						// The page counter advances before the body is checked, so an empty body
						// still skips that page next time.
						pageNumber = pageNumber + 1;
						Gson gson = new Gson();
						BjhSearchEntity searchEntitiesBeans;
						if (!StringUtils.isEmpty(response)) {
							searchEntitiesBeans = gson.fromJson(response,BjhSearchEntity.class);
							ArrayList<BJHNewsEntity> entities_list = (ArrayList<BJHNewsEntity>) searchEntitiesBeans.getData();
							for (int j = 0; j < entities_list.size(); j++) {
								// Appends into newsEntities, which the current adapter and item
								// click listener also read, so positions beyond the first page
								// resolve correctly.
								newsEntities.add(entities_list.get(j));
							}
							adapter.notifyDataSetChanged();
							if (entities_list.size() < 10) {
								smartrefresh.setEnableLoadMore(false);//禁止上拉加载
							}
						}
					}
				});
	}

	@Override
	public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus status, Object data,
									 int code, String message, String hasnextpage) {
		switch (status) {
			case StatusSearchNews:
				// Handles news search results: rewrites thumbnail styles, appends to mNewsList,
				// and attaches or refreshes the adapter depending on whether this is the first
				// page.
				if (loadingLayout.getVisibility() != View.GONE)
					loadingLayout.setVisibility(View.GONE);
				List<NewsEntity> result = (List<NewsEntity>) data;
				// Content types 3, 9, 10 and 11 are all forced to thumbnail style 9 before the
				// rows are added, so the adapter renders them alike.
				if (result != null && result.size() > 0) {
					for (NewsEntity newsModel : result) {
						// 这几种类型统一使用缩略图样式9
						if (newsModel.getContentType() == 3
								|| newsModel.getContentType() == 10
								|| newsModel.getContentType() == 9
								|| newsModel.getContentType() == 11) {
							newsModel
									.setThumbnailStyle(9);
						}
					}
					mNewsList.addAll(result);
				}
				// On the first page the adapter is set on the list view; later pages only notify
				// it, since mNewsList is already bound.
				if (mCurrentRecord == 0) {
					mNewsListView.setAdapter(listAdapter);// 使用自定义的Adapter
				} else {
					listAdapter.notifyDataSetChanged();
				}
				// result is dereferenced here without the null check used above, so a null data
				// object fails at this point. Zero items stops further load-more for news.
				if (result.size() == 0) {
					mNewsListView.setPullLoadEnable(false);
				} else {
					mNewsListView.setPullLoadEnable(true);
				}
				mNewsListView.stopPullRefresh();
				mNewsListView.stopLoadMore();
				// A non-zero code on the first page shows the failure panel and a "no result"
				// toast once, because the panel check skips repeats; on later pages the server
				// message is shown instead.
				if (code != 0) {
					if (mCurrentRecord == 0) {
						if (loadFail.getVisibility() == View.GONE) {
							fail_textView.setText("");
							loadFail.setVisibility(View.VISIBLE);
							Toast.makeText(aty,getResources().getString(R.string.search_warn_result),Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case StatusSearchDigitalNews:
				if (loadingLayout.getVisibility() != View.GONE)
					loadingLayout.setVisibility(View.GONE);
				List<OriginalMuluEntity> digitalResult = (List<OriginalMuluEntity>) data;
				if (digitalResult != null && digitalResult.size() > 0) {
					mOriginalNewsList.addAll(digitalResult);
				}
				if (mCurrentRecord == 0) {
					// The first page attaches the adapter whose base address matches the selected
					// edition (1 or 2), since item links are resolved against it.
					if (mSelectBtn == 1){
						mNewsListView.setAdapter(digitalListAdapter);
					} else if (mSelectBtn == 2){
						mNewsListView.setAdapter(digitalWanbaoListAdapter);
					}
				} else {
					if (mSelectBtn == 1)
						digitalListAdapter.notifyDataSetChanged();
					else if (mSelectBtn == 2)
						digitalWanbaoListAdapter.notifyDataSetChanged();
				}
				// Digital paging stops when a page returns fewer than 10 records, unlike news,
				// which stops only on an empty page.
				if (digitalResult.size() < 10) {
					mNewsListView.setPullLoadEnable(false);
				} else {
					mNewsListView.setPullLoadEnable(true);
				}
				mNewsListView.stopPullRefresh();
				mNewsListView.stopLoadMore();
				if (code != 0) {
					if (mCurrentRecord == 0) {
						if (loadFail.getVisibility() == View.GONE) {
							fail_textView.setText("");
							loadFail.setVisibility(View.VISIBLE);
							Toast.makeText(aty,getResources().getString(R.string.search_warn_result),Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}
	}

	/**
	 * Handles request failures for both list searches: the failure panel appears only for the
	 * first page, while any page stops the load-more footer and shows the message.
	 */
	@Override
	public void onLoadDataError(NewsLogic.NewsLoadStatus status, int code,
								String message) {
		switch (status) {
			case StatusSearchNews:
			case StatusSearchDigitalNews:
				if (mCurrentRecord == 0) {
					fail_textView.setText("");
					loadingLayout.setVisibility(View.GONE);
					loadFail.setVisibility(View.VISIBLE);
				}
				mNewsListView.stopLoadMore();
				Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
				break;
		}
	}

	// 列表点击监听器
	private class DetailListItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// Header and footer rows of the list are not data items and are skipped.
			if ((view instanceof KJListViewHeader)
					|| (view instanceof KJListViewFooter)) {
				return;
			}
			// Example: a second tap 400 ms after the last accepted one is ignored; one at 1200 ms
			// goes through and resets the timer.
			if ((System.currentTimeMillis() - mDoubleClickTime) < 1000) { // 防止快速双击
				return;
			}
			mDoubleClickTime = System.currentTimeMillis();
			if (mSelectBtn == 0) {
				Intent intent = null;
				// List positions include the header row, so position 3 maps to mNewsList index 2;
				// the size check keeps the footer position from indexing past the list.
				if (mNewsList.size() > 0 && position - 1 < mNewsList.size()) {
					NewsEntity newsModel = mNewsList.get(position - 1);
					int contentType = newsModel.getContentType();
					// 如果是专题
					switch (contentType) {
						// Chooses the detail screen from the content type: 1 topic, 2 image pager,
						// 4 H5 page, 11 live, anything else the default detail screen.
						case 1:
							intent = new Intent(aty, TopicActivity.class);
							break;
						case 2:
							intent = new Intent(aty, ImagePagerActivity.class);
							break;
						case 4:
							// One specific type-4 story URL leads to the question flow instead,
							// requiring login first; it returns early so no intent is started and
							// no read record is saved.
							if ("https://forum.example:8400/wenzheng/question/guodu".equals(newsModel
									.getStoryUrl())) {
								if (UserLogic.isLogin(aty)) {
									Intent intentQuestion = new Intent(
											aty,
											QuestionOneActivity.class);
									startActivity(intentQuestion);
								} else {
									ActivityUtils
											.skipActivity(aty, MyLoginActivity.class);
								}
								return;
							} else {
								intent = new Intent(aty, NewsDetailH5Activity.class);
							}
							break;
						case 11:
							intent = new Intent(aty, NewsDetailLiveActivity.class);
							break;
						default:
							intent = new Intent(aty, NewsDetailActivity.class);
							break;
					}
					Bundle b = new Bundle();
					b.putSerializable("ServiceEntity", newsModel);
					intent.putExtras(b);
					startActivity(intent);
					aty.overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
					// 保存阅读记录
					if (!NetworkUtils.isNetworkAvailable(aty))
						return;
					mLogic.saveReadRecord(newsModel);
				}
			} else if (mSelectBtn == 1) {
				if (mOriginalNewsList.size() > 0
						&& position - 1 < mOriginalNewsList.size()) {
					OriginalMuluEntity newsModel = mOriginalNewsList
							.get(position - 1);
					// The item's relative link is appended to the edition base address and kept in
					// mSelectedItemUrl for the later callback.
					mSelectedItemUrl = "https://news.example/bjd/publish/Handler"
							+ mOriginalNewsList.get(position - 1).getNewURL();
					// Example: a link ending "?newsId=123&page=2" yields "123". If either marker
					// is missing, substringBetween returns null and that null is passed on.
					String newsId = StringUtils.substringBetween(
							mSelectedItemUrl, "newsId=", "&");
					// 通过接口获取新闻信息
					mDigitalPaperLogic.getNewsInfo(
							aty,
							"https://news.example/bjd/publish/Handler/apinewsInfo.ashx",
							newsId, CommonUtil.getMachineId(aty));
				}
			} else if (mSelectBtn == 2) {
				if (mOriginalNewsList.size() > 0
						&& position - 1 < mOriginalNewsList.size()) {
					OriginalMuluEntity newsModel = mOriginalNewsList
							.get(position - 1);
					mSelectedItemUrl = "https://news.example/bjdWanbao/publish/Handler"
							+ mOriginalNewsList.get(position - 1).getNewURL();

					String newsId = StringUtils.substringBetween(
							mSelectedItemUrl, "newsId=", "&");
					// 通过接口获取新闻信息
					mDigitalPaperLogic
							.getNewsInfo(
									aty,
									"https://news.example/bjdWanbao/publish/Handler/apinewsInfo.ashx",
									newsId, CommonUtil.getMachineId(aty));
				}
			}

		}
	}

	/**
	 * Bottom load-more handler for the shared list; the step size differs per source because news
	 * passes a page index while digital papers pass a record offset.
	 */
	private class NewsLoadDataListener implements KJListView.KJListViewListener {

		@Override
		public void onRefresh() {
			Log.e("test", "onRefresh");

		}

		@Override
		public void onLoadMore() {
			Log.e("test", "onLoadMore");
			if (mSelectBtn == 0) {
				// Example: news goes from record 0 to 1 (next page); digital goes from 0 to 10
				// (next ten records).
				mCurrentRecord = mCurrentRecord + 1;
				mLogic.getSearchNewsList(keyword, mCurrentRecord,
						10, "5b165687a010550e5ddc0e6a");
			} else if (mSelectBtn == 1) {
				mCurrentRecord = mCurrentRecord + 10;
				mLogic.getSearchDigitalNewsList(
						"https://news.example/bjd/publish/Handler",
						keyword, mCurrentRecord, 10);
			} else if (mSelectBtn == 2) {
				mCurrentRecord = mCurrentRecord + 10;
				mLogic.getSearchDigitalNewsList(
						"https://news.example/bjdWanbao/publish/Handler",
						keyword, mCurrentRecord, 10);
			}
		}

	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}

	@Override
	public void onBackPressed() {
		// The player library gets the back press first, and the screen closes only if it reports
		// that it did not handle it.
		if (JCVideoPlayer.backPress()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes through the detector before normal dispatch; the detector's return
		// value is ignored so child views still receive the event.
		mGesture.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Minimum horizontal travel for the swipe-back, taken from CommonUtil.Dp2Px(aty, 60) once
		 * when the listener is created.
		 */
		int min = CommonUtil.Dp2Px(aty, 60);

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// 从左向右滑动（左->右）
			if (e2.getX() - e1.getX() > min
					&& Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()
							- e2.getY()) && Math.abs(velocityX) > 200) {
				SearchActivity.this.onBackPressed();
			}
			// Returning false leaves the fling unconsumed for other handlers.
			return false;
		}

	}

	public void HideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) aty
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when a focused view with a window token exists; otherwise
		// nothing happens.
		if (imm != null) {
			View view = aty.getCurrentFocus();
			if (view != null && view.getWindowToken() != null)
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public void onLoadDataFinish(int requestType, int result, Object data,
								 String message) {
		// 点击电子报某篇文章，获取新闻信息的回调函数
		if (requestType == DigitalPaperLogic.REQUEST_NEWS_INFO) {
			if (result == 0) {
				List<DigitalPaperNewsEntity> lResult = (List<DigitalPaperNewsEntity>) data;
				// With a successful, non-empty result the first entry fills id, share URL, title,
				// summary and a single thumbnail, and the channel id is fixed.
				if (lResult != null && lResult.size() != 0) {
					DigitalPaperNewsEntity dData = lResult.get(0);
					NewsEntity newsModel = new NewsEntity();
					newsModel.setStoryUrl(mSelectedItemUrl);
					newsModel.setStoryId(dData.getNewsId());
					newsModel.setShareUrl(dData.getNewsUrl());
					newsModel.setTitle(dData.getTitle());
					newsModel.setDescription(dData.getSummary());
					newsModel.setChannelId("5b165687a010550e5ddc0e6a");
					List<ThumbnailEntity> thumbnails = new ArrayList<ThumbnailEntity>();
					ThumbnailEntity t = new ThumbnailEntity();
					t.setThumbnailUrl(dData.getPicUrl());
					thumbnails.add(t);
					newsModel.setThumbnails(thumbnails);
					Bundle b = new Bundle();
					b.putSerializable("ServiceEntity", newsModel);
					b.putInt("IsDigital", 1); // 是否是电子报新闻的一个标识
					ActivityUtils.skipActivity(aty, NewsDetailActivity.class, b);
				} else {
					// 一些电子报底面的文章无法获取
					NewsEntity newsModel = new NewsEntity();
					newsModel.setStoryUrl(mSelectedItemUrl);
					Bundle b = new Bundle();
					b.putSerializable("ServiceEntity", newsModel);
					b.putInt("IsDigital", 1); // 是否是电子报新闻的一个标识
					ActivityUtils.skipActivity(aty, NewsDetailActivity.class, b);
				}
			} else {
				NewsEntity newsModel = new NewsEntity();
				newsModel.setStoryUrl(mSelectedItemUrl);
				Bundle b = new Bundle();
				b.putSerializable("ServiceEntity", newsModel);
				b.putInt("IsDigital", 1); // 是否是电子报新闻的一个标识
				ActivityUtils.skipActivity(aty, NewsDetailActivity.class, b);
			}
		}
	}

	@Override
	public void getPos(int pos) {
		// Called by CommonListAdapter to report the row that is playing video, which the scroll
		// listener compares against the visible range.
		mVideoPos = pos;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Videos are released on pause, and mIsPause stops the scroll listener from acting until
		// onResume clears it.
		JCVideoPlayer.releaseAllVideos();
		mIsPause = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		mIsPause = false;
	}
}
