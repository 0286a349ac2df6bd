/*
 * Runs the main news screen: a horizontal strip of column tabs kept in step with a ViewPager of
 * column pages, a draggable floating ad, and a header image. Columns are first filled from JSON
 * cached in shared preferences, then replaced when the NewsLogic callback delivers the network
 * list. Both adapters read the single mColumnList, so every change to it must notify both. The
 * broadcast receivers and activity results only set isColumnRefresh or edit columns in place;
 * onResume then reloads the list when the flag is set. initWidget sets up and starts every load,
 * and initData then fetches the header background.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.veldavan.sdk.view.ListPosAdViewManager;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.ChannelXjsActivity;
import com.neusoft.app.xjsdaily.phone.activity.MainActivity;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.activity.PrettyPicturesUpLoadActivity;
import com.neusoft.app.xjsdaily.phone.activity.SearchNewsXjsActivity;
import com.neusoft.app.xjsdaily.phone.activity.TabActivity;
import com.neusoft.app.xjsdaily.phone.adapter.NewsPagerAdapter;
import com.neusoft.app.xjsdaily.phone.bean.PushBean;
import com.neusoft.app.xjsdaily.phone.callback.IDataLaunch;
import com.neusoft.app.xjsdaily.phone.commons.CrashApplication;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.commons.actionSheetMenu.ActionSheet;
import com.neusoft.app.xjsdaily.phone.commons.actionSheetMenu.entity.ActionSheetEntity;
import com.neusoft.app.xjsdaily.phone.dao.NewsXjsDao;
import com.neusoft.app.xjsdaily.phone.dto.ColumnNewXjsDto;
import com.neusoft.app.xjsdaily.phone.entity.ADSDataEntity;
import com.neusoft.app.xjsdaily.phone.entity.ColumnXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.ColumnXjsNetEntity;
import com.neusoft.app.xjsdaily.phone.entity.HeadModel;
import com.neusoft.app.xjsdaily.phone.entity.SearchCustomEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.logic.SplashLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.AliquVideoUtils;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;
import com.neusoft.app.xjsdaily.phone.view.CustomViewPager;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailLinkXjsActivity;
import com.calbedor.ta.TAController;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.HorizontalListView;

public class NewsFragment extends BaseFragment implements NewsLogic.NewsLogicHandler, ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener, IDataLaunch {
	/**
	 * Logging tag built from the class name; the shown code logs under other literal tags.
	 */
	private static String TAG = NewsFragment.class.getName();
	@BindView(id = R.id.news_column_listview)
	private HorizontalListView mColumnListView;
	@BindView(id = R.id.news_pager)
	private CustomViewPager newsPager;
	@BindView(click = true, id = R.id.add_column)
	private ImageView add_column;
	@BindView(click = true, id = R.id.btn_search)
	private LinearLayout btn_search;
	@BindView(click = true, id = R.id.btn_camera)
	private ImageView btn_camera;
	@BindView(id = R.id.head_img)
	private ImageView head_img;
	@BindView(id = R.id.bg_layout)
	private RelativeLayout bg_layout;
	@BindView(id = R.id.news_pager_layout)
	private RelativeLayout news_pager_layout;
	@BindView(id = R.id.ad_layout)
	private RelativeLayout ad_layout;
	@BindView(id = R.id.ad_image)
	private ImageView ad_image;
	@BindView(click = true, id = R.id.close_image)
	private ImageView close_image;
	@BindView(id = R.id.jianyin_view)
	private ImageView jianyin_view;
	/**
	 * Tab strip adapter; it reads curPosition to decide which tab is drawn as selected.
	 */
	private ColumnListviewAdapter columnAdapter;
	/**
	 * Builds one page per entry of mColumnList, so it must be notified after every change to that
	 * list.
	 */
	private NewsPagerAdapter pagerAdapter;
	private Activity aty;
	/**
	 * Static, so the value is shared by every instance of this fragment.
	 */
	public static int location;
	// データ
	private List<ColumnXjsEntity> mColumnList = null;
	private NewsLogic mLogic;
	private SplashLogic mSplashLogic;
	private NewsXjsDao mNewsXjsDao;
	private String mChannelId;
	private BroadcastReceiver changeCityReceiver;
	private BroadcastReceiver refreshColumnReceiver;
	/**
	 * Static and set to the first column after each load and to the selected column on every page
	 * change; the tab click handler needs it to be non-null.
	 */
	public static ColumnXjsEntity mCurrentColumn;
	/**
	 * Index of the selected page; getView compares against it to highlight a tab, and getScrollX
	 * uses it as the scroll target.
	 */
	private int curPosition = 0;
	@BindView(id = R.id.loading_Layout)
	private RelativeLayout loadingLayout;
	@BindView(click = true, id = R.id.load_fail)
	private RelativeLayout loadFail; //加载失败
	private RefreshStyleReceiver mReceiver;
	private String mBgStyle;
	private int mWindowWidth = 0;
	private ListPosAdViewManager mListPosAdViewManager = new ListPosAdViewManager();

	/**
	 * Size of the pager container, captured once after the first layout; the ad drag uses it as
	 * the right and bottom bounds and sees 0 before then.
	 */
	private int news_pager_layout_width = 0;
	private int news_pager_layout_height = 0;
	/**
	 * Target of a tap on the floating ad; set in launchData and empty until an ad arrives.
	 */
	private String mAdLinkUrl;
	/**
	 * Touch point at ACTION_DOWN, in coordinates relative to the ad view itself.
	 */
	private int mLastX;
	private int mLastY;
	/**
	 * Press and release times; a gap under 200 ms is treated as a tap rather than a drag.
	 */
	private long startTime = 0;
	private long endTime = 0;
	private int mLeft;
	private int mTop;
	private int mRight;
	private int mBottom;
	private AliquVideoUtils aliquVideoUtils;

	public NewsFragment() {
		super();
	}

	/**
	 * The bundle starts empty, so getArguments() in initWidget is non-null but "channelId" reads
	 * as null unless a caller adds it.
	 */
	public static NewsFragment newInstance() {
		NewsFragment fragment = new NewsFragment();
		Bundle arg = new Bundle();
		fragment.setArguments(arg);
		return fragment;
	}

	private View mView;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.news_main_layout_first, null);
		// Created here so the record and edit actions in onClick(String) have a helper ready.
		aliquVideoUtils = new AliquVideoUtils(getActivity());
		return mView;
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		aty = getActivity();
		// The upload camera button is shown only on API 26 (Android 8.0) and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			btn_camera.setVisibility(View.VISIBLE);
		} else {
			btn_camera.setVisibility(View.GONE);
		}
		mChannelId = getArguments().getString("channelId");
		mWindowWidth = CommonUtil.getScreenWidth(aty) - CommonUtil.Dp2Px(aty, 125);
		mBgStyle = "0";

		mLogic = new NewsLogic(aty);
		mLogic.setmLogicHandler(this);

		mSplashLogic = new SplashLogic();
		mSplashLogic.setDelegate(this);

		mNewsXjsDao = new NewsXjsDao(aty);

		mColumnList = new ArrayList<>();
		columnAdapter = new ColumnListviewAdapter();
		mColumnListView.setAdapter(columnAdapter);
		mColumnListView.setDividerWidth(50);

		// 设置ViewPager组件
		pagerAdapter = new NewsPagerAdapter(aty, mColumnList, getChildFragmentManager());
		// Keeps up to 20 pages on each side of the current one alive, so switching columns does
		// not rebuild their fragments.
		newsPager.setOffscreenPageLimit(20);
		newsPager.setAdapter(pagerAdapter);
		// Only page selection matters here; the empty onPageScrolled satisfies the adapter-style
		// listener.
		newsPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Selection order matters: curPosition must be set before the scroll and the
				// redraw, since both read it.
				curPosition = position;
				mColumnListView.scrollTo(getScrollX(curPosition));
				columnAdapter.notifyDataSetChanged();
				mCurrentColumn = mColumnList.get(curPosition);
				mListPosAdViewManager.pauseVideo();
			}
		});

		// 点击栏目，设置页面中当前栏目的对应ViewPager位置
		mColumnListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ColumnXjsEntity column = mColumnList.get(position);
				// Tapping the tab that is already selected does nothing; the comparison is by
				// column id, not by position.
				if (mCurrentColumn.getColumnid().equals(column.getColumnid())) {
					return; // 相同的不处理
				}
				newsPager.setCurrentItem(position, true);

			}
		});

		// Records the container size for the drag bounds once it is known after layout.
		news_pager_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed at once so the size is captured only from the first layout pass; later
				// size changes are not recorded.
				news_pager_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				news_pager_layout_width = news_pager_layout.getWidth();
				news_pager_layout_height = news_pager_layout.getHeight();
			}
		});

		ad_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mLastX = x;
						mLastY = y;
						startTime = System.currentTimeMillis();
						break;
					case MotionEvent.ACTION_MOVE:
						// Because event coordinates are relative to the ad view, and the view
						// moves with the finger, the delta stays measured from the original grab
						// point, so mLastX and mLastY need no update during the move.
						int dx = x - mLastX;
						int dy = y - mLastY;

						mLeft = ad_layout.getLeft() + dx;
						mTop = ad_layout.getTop() + dy;
						mRight = ad_layout.getRight() + dx;
						mBottom = ad_layout.getBottom() + dy;

						// Left and top are clamped at 0; a move past the right or bottom edge
						// instead undoes that step's dx or dy. For example, with width 1080, right
						// 1070 and dx 20, right becomes 1090, so left is taken back by 20.
						if (mLeft < 0) {
							mLeft = 0;
						}
						if (mTop < 0) {
							mTop = 0;
						}

						if (mRight > news_pager_layout_width) {
							mLeft = mLeft - dx;
						}

						if (mBottom > news_pager_layout_height) {
							mTop = mTop - dy;
						}

						// A new LayoutParams drops any alignment rules from the layout file, so
						// from now on the position comes only from the two margins.
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						layoutParams.leftMargin = mLeft;
						layoutParams.topMargin = mTop;
						ad_layout.setLayoutParams(layoutParams);
						break;
					case MotionEvent.ACTION_UP:
						endTime = System.currentTimeMillis();
						// A release within 200 ms of the press counts as a tap. A link with the
						// app-scheme prefix is parsed into a PushBean and opens the tab activity;
						// any other non-empty link opens in the detail web page.
						if (endTime - startTime < 200) {
							//点击事件
							if (!TextUtils.isEmpty(mAdLinkUrl)) {
								if (mAdLinkUrl.startsWith("esrbapp")) {
									PushBean pushBean = h5ToActivity(mAdLinkUrl);
									if (pushBean != null) {
										Intent intent = new Intent(getActivity(), TabActivity.class);
										intent.putExtra(MainActivity.class.getName(), pushBean);
										ActivityUtils.skipActivity(getActivity(), intent);
									}
								} else {
									Intent intentNewDetail = new Intent(getActivity(), NewsDetailLinkXjsActivity.class);
									intentNewDetail.putExtra("storyUrl", mAdLinkUrl);
									startActivity(intentNewDetail);
								}
							}

						}
						break;
				}
				// Returning true for every event claims the gesture, which is what lets MOVE and
				// UP events reach this listener after DOWN.
				return true;
			}
		});
		close_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad_layout.setVisibility(View.GONE);
			}
		});

		// Registered on the host activity; onDestroyView unregisters this and the two receivers
		// below.
		mReceiver = new RefreshStyleReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("refreshStyle");
		aty.registerReceiver(mReceiver, filter);

		// 修改城市动态广播監聽
		IntentFilter changeCityFilter = new IntentFilter("changeCityData");
		changeCityReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// When a city column arrives, each column whose region code is longer than two
				// characters and ends in "00" takes its title and id. For example, "650100"
				// matches, while "65" does not because it is too short.
				ColumnXjsEntity column = (ColumnXjsEntity) intent.getSerializableExtra("ColumnData");
				if (column != null) {
					for (ColumnXjsEntity column1 : mColumnList) {
						if (!TextUtils.isEmpty(column1.getRegion_code())) {
							if (column1.getRegion_code().length() > 2) {
								if (column1.getRegion_code().endsWith("00")) {
									column1.setTitle(column.getTitle());
									column1.setColumnid(column.getColumnid());
									columnAdapter.notifyDataSetChanged();
								}
							}
						}
					}
				}
			}
		};
		aty.registerReceiver(changeCityReceiver, changeCityFilter);

		IntentFilter refreshColumnFilter = new IntentFilter("refreshColumn");
		refreshColumnReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only sets the flag; the reload happens on the next onResume.
				isColumnRefresh = true;
			}
		};
		aty.registerReceiver(refreshColumnReceiver, refreshColumnFilter);

		// Order matters: hide content, show cached columns at once, then ask the network for fresh
		// columns and for the floating ad.
		loadingLayout();
		getShareLocalColumnData();
		mLogic.getNewsColumnListXjsNew();
		getFloatAd();


	}

	@Override
	protected void initData() {
		super.initData();
		changehead();
	}

	/**
	 * Asks for float-type ads for the current region; the list comes back through launchData.
	 */
	private void getFloatAd() {
		Map<String, String> params = new HashMap<>();
		params.put("appid", "0");
		params.put("region_code", CrashApplication.currentRegionCode);
		params.put("type", "float");
		mSplashLogic.getXjsADSInfo(params);
	}

	@Override
	public void launchData(Object data, Object action) {
		// The action is compared by identity against the enum constant; only the ads-info result
		// is handled.
		if (action == SplashLogic.FLASH_LOGIC_ACTION.GET_ADS_INFO) {
			List<ADSDataEntity> dataEntities = (List<ADSDataEntity>) data;
			if (dataEntities != null && dataEntities.size() > 0) {
				ad_layout.setVisibility(View.VISIBLE);
				// Picks one ad by weight, shows its image in the floating box, and keeps its link
				// for the tap handler.
				ADSDataEntity dataEntity = getRandomAD(dataEntities);
				Glide.with(aty).load(dataEntity.getContent()).into(ad_image);
				mAdLinkUrl = dataEntity.getLinkUrl();
			}
		}
	}

	@Override
	public void launchDataError(ErrorInfo errorInfo) {

	}

	// 按权重随机选取一条广告
	private ADSDataEntity getRandomAD(List<ADSDataEntity> items) {
		ADSDataEntity result = null;
		int totalweight = 0;
		for (ADSDataEntity adEntity : items) {
			totalweight += Integer.valueOf(adEntity.getWeight());
		}
		for (ADSDataEntity adEntity : items) {
			int randomweight = (int) Math.floor(Math.random() * totalweight + 1);
			if (Integer.valueOf(adEntity.weight) >= randomweight) {
				result = adEntity;
				break;
			}
			totalweight -= Integer.valueOf(adEntity.weight);
		}
		return result;
	}

	/**
	 * After the fixed prefix is removed, the path splits on "/": segment 1 is the id, segment 2
	 * the URL-encoded title, and segment 3 the integer type. For example, "x/42/News%20Title/3"
	 * gives id "42", title "News Title" and type 3. Missing segments, a non-numeric type or a null
	 * input all yield null.
	 */
	public PushBean h5ToActivity(String tobean) {
		if (tobean != null) {
			try {
				String s = tobean.replace("esrbapp://esrbapp/", "");
				String[] split = s.split("/");
				for (int i = 0; i < split.length; i++) {
					Log.e("devlog", "" + split[i]);
				}
				PushBean pushBean = new PushBean();
				PushBean.DataBean dataBean = new PushBean.DataBean();
				dataBean.setType(Integer.valueOf(split[3]));
				dataBean.setId(split[1]);
				pushBean.setActivityId(split[1]);
				Log.e("devlog", URLDecoder.decode(split[2], "UTF-8"));
				pushBean.setTitle(URLDecoder.decode(split[2], "UTF-8"));
				pushBean.setData(dataBean);
				return pushBean;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}

	}

	/**
	 * Pixel text size from the last tab bound in getView; getScrollX reads it, and it is 0 until a
	 * tab has been drawn.
	 */
	private int textSize;

	public void changehead() {
		StatusBarUtil.setLightStatusBar(aty, true);
		// Requests the header background; onError sends s = 0, which mResponse ignores, and a
		// successful body is parsed as HeadModel.
		OkHttpUtils.get().url("https://api.newsapp.example/v3/api/backpic").build().execute(new StringCallback() {


			@Override
			public void onError(Call call, Exception e, int id) {
				mResponse(e.getMessage(), 0);

			}

			@Override
			public void onResponse(String response, int id) {
				mResponse(response, 1);
			}

			public void mResponse(String body, int s) {
				Log.e("okay", "头部背景:" + body);
				if (s == 0) {
					return;
				}
				HeadModel headModel = JsonTools.gsonToObject(body, HeadModel.class);
				if (headModel.getCode() == 200) {
					// The callback can arrive after the fragment has detached; without this check
					// Glide would get a null activity.
					if (getActivity() == null) {
						return;
					}
					Glide.with(getActivity()).load(headModel.getData().getSkinPictures()).into(head_img);

				}
			}


		});
	}

	/**
	 * Sums (title length + 1) × textSize over columns 0 to position − 2. For example, with
	 * two-character titles, textSize 40 and position 3, the result is 3·40 + 3·40 = 240. Positions
	 * 0 and 1 give 0.
	 */
	private int getScrollX(int position) {
		int scrollx = 0;
		if (position <= 0) {
			return 0;

		}
		for (int i = 0; i < position - 1; i++) {
			int length = mColumnList.get(i).getTitle().length();
			int l = (length + 1) * textSize;
			scrollx += l;
		}
		return scrollx;
	}

	private boolean isColumnRefresh = false;

	@Override
	public void onResume() {
		super.onResume();
		// Reloads columns after a channel edit or a "refreshColumn" broadcast; onLoadDataFinish
		// clears the flag once the new list is applied.
		if (isColumnRefresh) {
			mLogic.getNewsColumnListXjsNew();
		}
		TAController.getRecorder().onPageStart(getClass().getSimpleName());

	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page timing begun in onResume, adding user id and nickname only when a user is
		// logged in.
		Map<String, Object> eventAttributes = new HashMap<>();
		eventAttributes.put("se_name", "点击主画面新闻栏目");
		eventAttributes.put("se_objectType", "C90");
		UserInfoXjsEntity userInfo = UserLogic.getXjsLoginUserInfo(getContext());
		if (userInfo != null) {
			eventAttributes.put("x_userid", userInfo.getUserId());
			eventAttributes.put("x_username", userInfo.getNickName());
		}
		TAController.getRecorder().onPageEnd(getClass().getSimpleName(), eventAttributes);
	}

	@Override
	public void onDestroyView() {
		// Each receiver is unregistered once and then set to null, so a second onDestroyView does
		// not unregister it twice.
		if (aty != null) {
			if (mReceiver != null) {
				aty.unregisterReceiver(mReceiver);
				mReceiver = null;
			}
			if (changeCityReceiver != null) {
				aty.unregisterReceiver(changeCityReceiver);
				changeCityReceiver = null;
			}
			if (refreshColumnReceiver != null) {
				aty.unregisterReceiver(refreshColumnReceiver);
				refreshColumnReceiver = null;
			}
		}
		super.onDestroyView();
	}

	/**
	 * Hides tabs, pager and the failure view while columns load.
	 */
	private void loadingLayout() {
		mColumnListView.setVisibility(View.GONE);
		newsPager.setVisibility(View.GONE);
		loadFail.setVisibility(View.GONE);
	}

	/**
	 * Posts to the UI thread, so it works from whichever thread the load callback runs on.
	 */
	private void dispalyLayoutSuccess() {
		aty.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mColumnListView.setVisibility(View.VISIBLE);
				newsPager.setVisibility(View.VISIBLE);
				loadFail.setVisibility(View.GONE);
			}
		});
	}

	private void dispalyPaperListFail() {
		mColumnListView.setVisibility(View.GONE);
		newsPager.setVisibility(View.GONE);
		loadFail.setVisibility(View.VISIBLE);
	}


	@Override
	public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus loadStatus, Object dto, int resultCode, String message, String lastStoryId) {
		switch (loadStatus) {
			case StatusLoadColumnNew:
				List<ColumnXjsEntity> tempList = (List<ColumnXjsEntity>) dto;
				if (tempList != null && tempList.size() > 0) {
					try {
						dispalyLayoutSuccess();
						// The list is replaced only when it is still empty or a refresh was asked
						// for; otherwise the columns already on screen, including those from the
						// cache, stay.
						if ((mColumnList != null && mColumnList.size() == 0) || isColumnRefresh) {
							isColumnRefresh = false;
							mColumnList.clear();
							mColumnList.addAll(tempList);
							pagerAdapter.notifyDataSetChanged();
							columnAdapter.notifyDataSetChanged();
							if (mColumnList.size() > 0) {
								mCurrentColumn = mColumnList.get(0);
							}
						}
					} catch (Exception e) {
					}
				} else {
					dispalyPaperListFail();
					aty.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(aty, aty.getResources().getString(R.string.common_msg_network_fail), Toast.LENGTH_SHORT).show();
						}
					});
					// The string is read here but its value is not used.
					aty.getResources().getString(R.string.common_msg_network_fail);
				}
				// Runs after both the success and the empty branch, with argument 0.
				mLogic.getNewsColumnListXjs(0);
				break;

			default:
				break;
		}
	}

	/**
	 * Any load error swaps to the retry view and shows the server message.
	 */
	@Override
	public void onLoadDataError(NewsLogic.NewsLoadStatus loadStatus, int resultCode, String message) {
		dispalyPaperListFail();
		Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			// Request code 0; onActivityResult acts only on result code 55.
			case R.id.add_column:
				Intent channelPage = new Intent(aty, ChannelXjsActivity.class);
				channelPage.putExtra("channelId", mChannelId);
				startActivityForResult(channelPage, 0);
				aty.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			case R.id.btn_camera:
				// Uploads need a logged-in user with a non-empty token; otherwise the login screen
				// opens instead of the action sheet.
				UserInfoXjsEntity xjsLoginUserInfo = UserLogic.getXjsLoginUserInfo(getContext());
				if (xjsLoginUserInfo == null) {
					startActivity(new Intent(getContext(), MyLoginActivity.class));
					return;
				}
				if (TextUtils.isEmpty(xjsLoginUserInfo.getToken())) {
					startActivity(new Intent(getContext(), MyLoginActivity.class));
					return;
				}
				List<ActionSheetEntity> sheetEntities = new ArrayList<>();
				sheetEntities.add(new ActionSheetEntity("sp", "小视频上传"));
				sheetEntities.add(new ActionSheetEntity("camera", "美图上传"));
				// The choice comes back through onClick(String) with tag "sp" or "camera".
				ActionSheet.showSheet(aty, this, this, sheetEntities);
				break;
			case R.id.btn_search:
				// A quick second tap is ignored, so only one search page opens.
				if (CommonUtil.isDoubleClick(aty)) {
					return;
				}
				Intent search = new Intent(aty, SearchNewsXjsActivity.class);
				startActivityForResult(search, 1);
				aty.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			// Retry: show the loading state and request the columns again.
			case R.id.load_fail:
				loadingLayout();
				mLogic.getNewsColumnListXjsNew();
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 添加栏目后回调页面刷新
		if (resultCode == 55) {
			isColumnRefresh = true;
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}


	private class ColumnListviewAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public ColumnListviewAdapter() {
			mInflater = LayoutInflater.from(aty);
		}

		@Override
		public int getCount() {
			return mColumnList.size();
		}

		@Override
		public Object getItem(int position) {
			return mColumnList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		public View getView(int position, View convertView, final ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.news_column_item, null);
				holder = new ViewHolder();
				holder.columnName = (TextView) convertView.findViewById(R.id.news_column_textview);
				holder.iv_nav_indicator = (ImageView) convertView.findViewById(R.id.iv_nav_indicator);
				holder.divider = (ImageView) convertView.findViewById(R.id.divide_line);
				holder.columnName.getPaint().setFakeBoldText(true);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only the tab at curPosition gets the selected style and indicator, so a redraw is
			// needed after curPosition changes.
			if (position == curPosition) {
				holder.columnName.setTextAppearance(aty, R.style.columnTitle_selected);
				holder.iv_nav_indicator.setVisibility(View.VISIBLE);
			} else {
				holder.columnName.setTextAppearance(aty, R.style.columnTitle);
				holder.iv_nav_indicator.setVisibility(View.GONE);
			}
			holder.columnName.setText(mColumnList.get(position).getTitle());
			// Saves the pixel text size for getScrollX.
			textSize = (int) holder.columnName.getTextSize();
			// Tab width is (title length + 1) × (textSize − 6) pixels. For example, a
			// two-character title at textSize 42 gives 3 × 36 = 108.
			convertView.setLayoutParams(new ViewGroup.LayoutParams(((mColumnList.get(position).getTitle().length() + 1) * (textSize - 6)), ViewGroup.LayoutParams.WRAP_CONTENT));
			holder.columnName.setVisibility(View.VISIBLE);

			return convertView;
		}

		private class ViewHolder {
			TextView columnName;
			TextView columnName2;
			TextView columnName3;
			ImageView iv_nav_indicator;
			ImageView divider;
		}

	}


	/**
	 * Rebuilds columns from the JSON last stored under "StatusLoadColumnNew". It maps each network
	 * entity to a column entity when the code is 200, then appends one custom search column with
	 * id -1 if the DAO has flag-1 entries.
	 */
	private void getShareLocalColumnData() {
		String columnData = SharedPreferenceTools.getString(aty, "StatusLoadColumnNew");
		if (!TextUtils.isEmpty(columnData)) {
			ColumnNewXjsDto columnNewXjsDto;
			if (!TextUtils.isEmpty(columnData)) {
				columnNewXjsDto = JsonTools.gsonToObject(columnData, ColumnNewXjsDto.class);
			} else {
				columnNewXjsDto = new ColumnNewXjsDto();
			}
			int code = columnNewXjsDto.getCode();
			String msg = columnNewXjsDto.getMsg();
			List<ColumnXjsNetEntity> data = new ArrayList<>();
			List<ColumnXjsEntity> columns = new ArrayList<>();
			if (code == 200) {
				data = columnNewXjsDto.getData();
			}
			if (data != null && data.size() > 0) {
				for (ColumnXjsNetEntity columnXjsNetEntity : data) {
					ColumnXjsEntity columnEntity = new ColumnXjsEntity();
					columnEntity.setColumnid(columnXjsNetEntity.getId());
					columnEntity.setColumnorder(columnXjsNetEntity.getOrder());
					columnEntity.setApporder(columnXjsNetEntity.getApporder());
					columnEntity.setStatus(columnXjsNetEntity.getStatus());
					columnEntity.setTitle(columnXjsNetEntity.getTitle());
					columnEntity.setTop(columnXjsNetEntity.getTop());
					columnEntity.setCanBeHide(columnXjsNetEntity.getCanBeHide());
					columnEntity.setCanBeMove(columnXjsNetEntity.getCanBeMove());
					columnEntity.setHide(columnXjsNetEntity.getHide());
					columnEntity.setOption(columnXjsNetEntity.getOption());
					columnEntity.setExtField(columnXjsNetEntity.getExtField());
					columnEntity.setType(columnXjsNetEntity.getType());
					columnEntity.setCanaddads(columnXjsNetEntity.getCanaddads());
					columnEntity.setSysDeleteFlag(columnXjsNetEntity.getSysDeleteFlag());
					columnEntity.setColumntype(columnXjsNetEntity.getColumntype());
					columnEntity.setRecommend(columnXjsNetEntity.getRecommend());
					columnEntity.setOrderId(columnXjsNetEntity.getOrderId());
					columnEntity.setStaticColumn(columnXjsNetEntity.getStaticColumn());
					columnEntity.setRegion_code(columnXjsNetEntity.getRegion_code());
					columns.add(columnEntity);
				}
			}
			List<SearchCustomEntity> searchCustomList1 = mNewsXjsDao.getSearchCustomListByFlag(1);
			if (searchCustomList1 != null && searchCustomList1.size() > 0) {
				// Only the first flag-1 entry is used, and only its column name.
				SearchCustomEntity searchCustomEntity = searchCustomList1.get(0);
				ColumnXjsEntity mColumn = new ColumnXjsEntity();
				mColumn.setId(-1);
				mColumn.setTitle(searchCustomEntity.getColumnName());
				mColumn.setColumnid("-1");
				columns.add(mColumn);
			}
			// An empty result leaves the current list and screen untouched.
			if (columns.size() > 0) {
				if (mColumnList != null) {
					mColumnList.clear();
					mColumnList.addAll(columns);
					dispalyLayoutSuccess();
					if (pagerAdapter != null && columnAdapter != null) {
						pagerAdapter.notifyDataSetChanged();
						columnAdapter.notifyDataSetChanged();
						if (mColumnList.size() > 0) {
							mCurrentColumn = mColumnList.get(0);
						}
					}
				}
			}
		}
	}


	@Override
	public void onClick(String tag) {
		// "sp" opens a second sheet whose "record" and "edit" tags come back into this same
		// method; "record" and "edit" reset the upload flag before starting the video helper.
		if ("camera".equals(tag)) {
			startActivity(new Intent(getActivity(), PrettyPicturesUpLoadActivity.class));
		} else if ("sp".equals(tag)) {
			List<ActionSheetEntity> sheetEntities = new ArrayList<>();
			sheetEntities.add(new ActionSheetEntity("record", "拍摄"));
			sheetEntities.add(new ActionSheetEntity("edit", "本地读取"));
			ActionSheet.showSheet(aty, this, this, sheetEntities);
		} else if ("record".equals(tag)) {
			CommonUtil.setVideoUploadFlag(aty, "0", "");
			aliquVideoUtils.setRecord(true);
		} else if ("edit".equals(tag)) {
			CommonUtil.setVideoUploadFlag(aty, "0", "");
			aliquVideoUtils.setEdit();
		}
	}


	/**
	 * Registered for the "refreshStyle" action; onReceive does nothing.
	 */
	class RefreshStyleReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}

	}


}
