/*
 * Shows a horizontal strip of news column titles above a swipeable pager with one page per column,
 * and keeps the two in step through curPosition, mCurrentColumn and the static location. The
 * column list is requested from NewsLogic. The result comes back through onLoadDataFinish or
 * onLoadDataError, which fill mColumnList and switch between the content and failure views.
 * Toolbar buttons open the column editor, search, or an upload action sheet whose picks arrive in
 * onClick(String). onActivityResult applies an edited column list or a chosen position. A separate
 * HTTP request loads the header background image.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.veldavan.sdk.view.ListPosAdViewManager;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.ChannelXjsActivity;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.activity.PrettyPicturesUpLoadActivity;
import com.neusoft.app.xjsdaily.phone.activity.SearchNewsXjsActivity;
import com.neusoft.app.xjsdaily.phone.adapter.NewsPagerAdapter;
import com.neusoft.app.xjsdaily.phone.commons.actionSheetMenu.ActionSheet;
import com.neusoft.app.xjsdaily.phone.commons.actionSheetMenu.entity.ActionSheetEntity;
import com.neusoft.app.xjsdaily.phone.dao.NewsXjsDao;
import com.neusoft.app.xjsdaily.phone.entity.ColumnXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.HeadModel;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.AliquVideoUtils;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;
import com.neusoft.app.xjsdaily.phone.view.CustomViewPager;
import com.calbedor.ta.TAController;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.HorizontalListView;

public class NewsColumnFragment extends BaseFragment implements
		NewsLogic.NewsLogicHandler, ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {
	private static String TAG = NewsColumnFragment.class.getName();
	private RefreshStyleReceiver mReceiver;
	@BindView(id = R.id.news_column_listview, click = false)
	private HorizontalListView mColumnListView;
	@BindView(id = R.id.news_pager)
	private CustomViewPager newsPager;
	@BindView(id = R.id.loading_Layout, click = false)
	private RelativeLayout loadingLayout;
	@BindView(id = R.id.load_fail, click = true)
	private RelativeLayout loadFail;
	@BindView(id = R.id.add_column, click = true)
	private ImageView add_column;
	@BindView(id = R.id.btn_search, click = true)
	private ImageView btn_search;
	@BindView(id = R.id.btn_camera, click = true)
	private ImageView btn_camera;
	@BindView(id = R.id.head_img1)
	private ImageView head_img;

	private ColumnListviewAdapter columnAdapter;
	private NewsPagerAdapter pagerAdapter;
	private Activity aty;
	private String mChannelId;
	private NewsLogic mLogic;
	private NewsXjsDao mNewsXjsDao;
	/**
	 * Static, so it is shared by every instance; it is written when a page is selected or a strip
	 * item is tapped.
	 */
	public static int location;

	/**
	 * Both adapters read this list. After initWidget creates it, the code only clears and refills
	 * it in place and never reassigns it.
	 */
	private List<ColumnXjsEntity> mColumnList = null;
	/**
	 * Index of the selected column; getView compares each row against it to pick the highlighted
	 * style.
	 */
	private int curPosition = 0;
	private int mWindowWidth = 0;
	private String mBgStyle;

	@BindView(id = R.id.bg_layout)
	private RelativeLayout bg_layout;
	/**
	 * 栏目固定文字大小
	 */
	private int textSize;

	/**
	 * Stays null until the column list loads; the strip click listener and onActivityResult
	 * compare column ids against it.
	 */
	private ColumnXjsEntity mCurrentColumn;

	private ListPosAdViewManager mListPosAdViewManager = new ListPosAdViewManager();
	private AliquVideoUtils aliquVideoUtils;

	/**
	 * Stores an empty channelId argument; initWidget reads it back and passes it to the column
	 * editor.
	 */
	public static NewsColumnFragment newInstance() {
		NewsColumnFragment newFragment = new NewsColumnFragment();
		Bundle bundle = new Bundle();
		bundle.putString("channelId", "");
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup group,
								Bundle bundle) {
		View mView = inflater.inflate(R.layout.news_main_layout_column, null);
		aliquVideoUtils = new AliquVideoUtils(getActivity());
		return mView;
	}

	@Override
	protected void initWidget(View mView) {
		super.initWidget(mView);// 该方法不要省略
		aty = getActivity();
		// The camera upload button is shown only on API level 26 (O) and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			btn_camera.setVisibility(View.VISIBLE);
		}else {
			btn_camera.setVisibility(View.GONE);
		}
		// Depends on the arguments bundle that newInstance sets.
		mChannelId = getArguments().getString("channelId");
		mWindowWidth = CommonUtil.getScreenWidth(aty)
				- CommonUtil.Dp2Px(aty, 125);
		mBgStyle = "0";
		mLogic = new NewsLogic(aty);
		mLogic.setmLogicHandler(this);
		mNewsXjsDao = new NewsXjsDao(aty);
		mColumnList = new ArrayList<ColumnXjsEntity>();
		columnAdapter = new ColumnListviewAdapter();
		mColumnListView.setAdapter(columnAdapter);
		mColumnListView.setDividerWidth(50);
		setColumnStyle();
		pagerAdapter = new NewsPagerAdapter(aty, mColumnList,
				getChildFragmentManager());
		// Keeps up to 20 pages on each side of the current one alive.
		newsPager.setOffscreenPageLimit(20);
		newsPager.setAdapter(pagerAdapter);
		newsPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// Every pager change, whether from a swipe or from a strip tap, comes through
				// here, so this is where the highlight, strip scroll, current column and paused
				// video are kept in step.
				curPosition = index;
				location = index;
				mColumnListView.scrollTo(getScrollX(curPosition));
				columnAdapter.notifyDataSetChanged();
				mCurrentColumn = mColumnList.get(curPosition);
				mListPosAdViewManager.pauseVideo();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
		});
		mColumnListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				ColumnXjsEntity column = mColumnList.get(position);
				// Tapping the already-selected column does nothing; otherwise moving the pager
				// triggers onPageSelected, which updates the highlight.
				if (mCurrentColumn.getColumnid().equals(column.getColumnid())) {
					return;// 跳过当前选中。
				}
				location = position;
				newsPager.setCurrentItem(position, true);
			}
		});

		// Registered on the host activity; onDestroyView unregisters it.
		mReceiver = new RefreshStyleReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("refreshStyle");
		aty.registerReceiver(mReceiver, mFilter);
		// Hides the strip, pager and failure view, then asks for the column list. The reply
		// arrives in onLoadDataFinish or onLoadDataError.
		loadingLayout();
		mLogic.getNewsColumnListXjs(1);//获取栏目
		changehead();
	}

	/**
	 * 更改头部背景
	 */
	public void changehead() {
		StatusBarUtil.setLightStatusBar(aty, true);
		// Both callbacks funnel into mResponse, with status 0 for an error and 1 for a response.
		OkHttpUtils.get().url("https://api.news.example/v3/api/backpic")
				.build().
				execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						mResponse(e.getMessage(), 0);
					}

					@Override
					public void onResponse(String response, int id) {
						mResponse(response, 1);
					}

					public void mResponse(String response, int status) {
						Log.e("okay", "头部背景:" + response);
						// On error only the message is logged and the header keeps its current
						// image.
						if (status == 0) {
							return;
						}
						HeadModel model = JsonTools.gsonToObject(response, HeadModel.class);
						// The image loads only when the response code is 200. The getActivity
						// check skips it if the fragment has detached before the callback runs.
						if (model.getCode() == 200) {
							if (getActivity() == null) {
								return;
							}
							Glide.with(getActivity()).load(model.getData().getSkinPictures()).into(head_img);
						}
					}
				});
	}

	/**
	 * 获取滚动距离
	 */
	private int getScrollX(int selectPos) {
		// Adds textSize × (title length + 1) for the titles at indices 0 through selectPos − 2.
		// For example, with textSize 40, selectPos 3 and two 2-character titles first, the result
		// is 40×3 + 40×3 = 240. Positions 0 and 1 both give 0.
		if (selectPos <= 0)
			return 0;
		int totalLength = 0;
		for (int i = 0; i < selectPos - 1; i++) {
			String title = mColumnList.get(i).getTitle();
			int numChar = title.length() + 1;
			totalLength = totalLength + textSize * numChar;
		}
		return totalLength;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the page-end record in onPause.
		TAController.getRecorder().onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		// The user id and nickname are added only when a logged-in user is stored.
		Map<String, Object> pausedProps = new HashMap<String, Object>();
		pausedProps.put("se_name", "点击主画面频道栏目");// 页面功能名
		pausedProps.put("se_objectType", "C90");// 业务菜单唯一标识
		UserInfoXjsEntity userinfo = UserLogic.getXjsLoginUserInfo(getContext());
		if (userinfo != null) {
			pausedProps.put("x_userid", userinfo.getUserId());// 用户唯一标识
			pausedProps.put("x_username", userinfo.getNickName());// 用户名
		}
		TAController.getRecorder().onPageEnd(this.getClass().getSimpleName(),
				pausedProps);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the field after unregistering makes a second call a no-op.
		if (mReceiver != null) {
			aty.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/**
	 * Only the strip, pager and failure view are hidden here; loadingLayout itself is not touched.
	 */
	private void loadingLayout() {
		mColumnListView.setVisibility(View.GONE);
		newsPager.setVisibility(View.GONE);
		loadFail.setVisibility(View.GONE);
	}

	private void dispalyLayoutSuccess() {
		// Posted to the UI thread so it is safe to call from a load callback that runs off the
		// main thread.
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
	public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus status, Object obj,
									 int code, final String msg,
									 final String lastStoryId) {
		// Only StatusLoadColumn is handled. The list is read back from NewsXjsDao with (1,
		// "column") rather than taken from obj. A null or empty result shows the failure view and
		// a network-failure toast.
		switch (status) {
			case StatusLoadColumn:
				List<ColumnXjsEntity> columnList1 = mNewsXjsDao
						.getColumnList(1, "column");
				if (columnList1 == null || columnList1.size() <= 0) {
					dispalyPaperListFail();
					String noDataMsg = aty.getResources().getString(
							R.string.common_msg_network_fail);
					Toast.makeText(aty, noDataMsg, Toast.LENGTH_SHORT).show();
					break;
				}
				dispalyLayoutSuccess();
				// The list is refilled before the adapters are notified on the UI thread.
				mColumnList.clear();
				mColumnList.addAll(columnList1);
				aty.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pagerAdapter.notifyDataSetChanged();
						columnAdapter.notifyDataSetChanged();
					}
				});
				// The first column becomes current, but curPosition is left unchanged.
				if (mColumnList.size() > 0)
					mCurrentColumn = mColumnList.get(0);
				break;
		}
	}

	@Override
	public void onLoadDataError(NewsLogic.NewsLoadStatus status, int errorCode,
								String msgError) {
		dispalyPaperListFail();
		Toast.makeText(aty, msgError, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		Intent intent;
		switch (v.getId()) {
			case R.id.add_column:
				// Opens the column editor with request code 0; its answer is handled by the
				// resultCode 10 branch of onActivityResult.
				intent = new Intent(aty, ChannelXjsActivity.class);
				intent.putExtra("channelId", mChannelId);
				startActivityForResult(intent, 0);
				aty.overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				break;
			case R.id.btn_camera:
				// Upload needs a stored user with a non-empty token; otherwise the login screen
				// opens. The two-option sheet that follows reports back through onClick(String).
				UserInfoXjsEntity userInfo = UserLogic.getXjsLoginUserInfo(getContext());
				if(userInfo == null){
					startActivity(new Intent(getContext(), MyLoginActivity.class));
					return;
				}
				if(TextUtils.isEmpty(userInfo.getToken())){
					startActivity(new Intent(getContext(), MyLoginActivity.class));
					return;
				}
				List<ActionSheetEntity> actionData = new ArrayList<>();
				actionData.add(new ActionSheetEntity("sp", "小视频上传"));
				actionData.add(new ActionSheetEntity("camera", "美图上传"));
				ActionSheet.showSheet(aty, this, this,actionData);
				break;
			case R.id.btn_search:
				// Ignores rapid repeat taps so search does not open twice.
				if (CommonUtil.isDoubleClick(aty)) {
					return;
				}
				Intent intent1 = new Intent(aty, SearchNewsXjsActivity.class);
				startActivityForResult(intent1, 11);
				aty.overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				break;
			// Retry: hides the views again and repeats the column request.
			case R.id.load_fail:
				loadingLayout();
				mLogic.getNewsColumnListXjs(1);
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 10 carries an optional "columnList" and an optional "pos", with −1 meaning
		// none. Result code 55 only broadcasts "refreshColumn".
		if (resultCode == 10) {
			Serializable list = data.getSerializableExtra("columnList");
			int pos = data.getIntExtra("pos", -1);
			if (list != null) {
				List<ColumnXjsEntity> columnList = (List<ColumnXjsEntity>) list;
				mColumnList.clear();
				mColumnList.addAll(columnList);
				pagerAdapter.notifyDataSetChanged();

				// With no position given, the previously current column is found again by id in
				// the new list. The loop does not break, so if ids repeat, the last match wins.
				if (pos == -1) {
					for (int i = 0; i < mColumnList.size(); i++) {
						if (StringUtils.equals(mColumnList.get(i).getColumnid(),
								mCurrentColumn.getColumnid())) {
							curPosition = i;
							mColumnListView.scrollTo(getScrollX(curPosition));
							newsPager.setCurrentItem(curPosition);
							columnAdapter.notifyDataSetChanged();
						}
					}
				} else {
					// An explicit position becomes the selection and replaces mCurrentColumn.
					curPosition = pos;
					mCurrentColumn = mColumnList.get(curPosition);
					mColumnListView.scrollTo(getScrollX(curPosition));
					newsPager.setCurrentItem(curPosition);
					columnAdapter.notifyDataSetChanged();
				}
			} else if (pos != -1) {
				curPosition = pos;
				mCurrentColumn = mColumnList.get(curPosition);
				mColumnListView.scrollTo(getScrollX(curPosition));
				newsPager.setCurrentItem(curPosition);
				columnAdapter.notifyDataSetChanged();
			}
		} else if (resultCode == 55) {
			Intent sendIntent = new Intent("refreshColumn");
			aty.sendBroadcast(sendIntent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reads mColumnList directly, so its count and items follow every in-place change; item ids
	 * are the positions.
	 */
	private class ColumnListviewAdapter extends BaseAdapter {
		private LayoutInflater mInflater = LayoutInflater.from(aty);

		public ColumnListviewAdapter() {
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

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.news_column_item, null);
				holder = new ViewHolder();
				holder.columnName = (TextView) convertView
						.findViewById(R.id.news_column_textview);
				holder.iv_nav_indicator = (ImageView) convertView
						.findViewById(R.id.iv_nav_indicator);
				holder.divider = (ImageView) convertView
						.findViewById(R.id.divide_line);
				// Fake bold is set once per inflated row and stays on when the row is reused.
				holder.columnName.getPaint().setFakeBoldText(true);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The selected row gets the selected style and a visible indicator; every other row
			// gets the plain style with the indicator hidden.
			if (position == curPosition) {
				holder.columnName.setTextAppearance(aty,
						R.style.columnTitle_selected);
				holder.iv_nav_indicator.setVisibility(View.VISIBLE);
			} else {
				holder.columnName.setTextAppearance(aty, R.style.columnTitle);
				holder.iv_nav_indicator.setVisibility(View.GONE);
			}
			holder.columnName.setText(mColumnList.get(position).getTitle());
			// Taken after the style is applied, so it reflects that style's size; getScrollX reads
			// this value.
			textSize = (int) holder.columnName.getTextSize();
			// 按标题字数设置条目宽度
			ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
					(textSize - 6)
							* (mColumnList.get(position).getTitle().length() + 1),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(param);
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
	 * 设置栏目风格
	 */
	private void setColumnStyle() {

	}

	class RefreshStyleReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

		}
	}

	@Override
	public void onClick(String t) {
		// "camera" opens picture upload directly, while "sp" opens a second sheet offering
		// "record" and "edit". Both of those reset the video upload flag to "0" before starting
		// the recorder or editor.
		if ("camera".equals(t)) {
			startActivity(new Intent(getActivity(), PrettyPicturesUpLoadActivity.class));
		} else if ("sp".equals(t)) {
			List<ActionSheetEntity> data = new ArrayList<>();
			data.add(new ActionSheetEntity("record", "拍摄"));
			data.add(new ActionSheetEntity("edit", "本地读取"));
			ActionSheet.showSheet(aty, this, this,data);
		} else if ("record".equals(t)) {
			CommonUtil.setVideoUploadFlag(aty, "0", "");
			aliquVideoUtils.setRecord(true);
		}  else if ("edit".equals(t)) {
			CommonUtil.setVideoUploadFlag(aty, "0", "");
			aliquVideoUtils.setEdit();
		}
	}


	@Override
	public void onCancel(DialogInterface dialog) {

	}
}
