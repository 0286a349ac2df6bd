/*
 * Shows a topic page. It first asks NewsLogic whether the story still exists, and only from that
 * callback does initData run a second time to build the list, the header and the callbacks. A
 * logged-in user then gets ServiceLogic.checkStoreInfo, whose result sets the collected flag and
 * chains into getTopicInfo. The StatusTopic callback fills newsList, the header and the paging
 * state. When the topic has sub-specials, all their stories sit in one list grouped by column, and
 * a sticky tab bar and a header grid follow the list through curPosition, mSubTopicClick and
 * scroll offsets. A bottom share dialog handles sharing, collecting (with a retry after login) and
 * copying the link.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.CommonListAdapter;
import com.neusoft.app.xjsdaily.phone.callback.IListLaunch;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.SpecialEntity;
import com.neusoft.app.xjsdaily.phone.entity.ThumbnailEntity;
import com.neusoft.app.xjsdaily.phone.entity.TopicEntity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.logic.PVCountLogic;
import com.neusoft.app.xjsdaily.phone.logic.ServiceLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.service.NewWebActivity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.NetworkUtils;
import com.neusoft.app.xjsdaily.phone.view.KJListViewExt;
import com.neusoft.app.xjsdaily.phone.view.SubColumnGridView;
import com.neusoft.app.xjsdaily.phone.wenzheng.QuestionOneActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.HorizontalListView;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

/**
 * 功  能：专题页面
 */

public class TopicActivity extends KJFragmentActivity implements
		ServiceLogic.ServiceLogicHandler, IListLaunch, CommonListAdapter.GetPosHandler , NewsLogic.NewsLogicHandler{

	/**
	 * Bound with click = true, so taps arrive in widgetClick.
	 */
	@BindView(click = true, id = R.id.btn_return)
	private Button mBtnReturn;
	@BindView(id = R.id.btn_more)
	private RelativeLayout mBtnMore;
	@BindView(click = true, id = R.id.layout_btn_share)
	private LinearLayout mBtnShare;
	/**
	 * Not bound from the layout: it is the collect icon inside the share dialog, assigned each
	 * time show2 builds the dialog, and updated by the collect and cancel callbacks.
	 */
	private ImageView mBtnStore;
	@BindView(id = R.id.topic_title)
	private TextView topicTitle;
	@BindView(id = R.id.topic_listview)
	private KJListViewExt topicListView;
	@BindView(id = R.id.loading_Layout)
	private RelativeLayout loadingLayout;
	@BindView(id = R.id.sub_column_listview)
	private HorizontalListView mSubColumnListView;
	@BindView(click = true, id = R.id.load_fail)
	private RelativeLayout loadFail;

	/**
	 * Paging cursor taken from the last plain-list StatusTopic response; reset to empty on refresh
	 * or retry so loading starts over.
	 */
	private String mCurrentRecord = "";
	private TopicEntity mCurrentTopic;
	private List<NewsEntity> newsList;
	private CommonListAdapter topicAdapter;

	/**
	 * Story being shown; built from the intent and used as the collect, share and comment payload.
	 * Its description is replaced by the topic description after each refresh, so shares carry
	 * that text.
	 */
	private NewsEntity mTopicEntity;
	private ServiceLogic mServiceLogic;
	private Dialog progressDialog = null;

	private ToastShow toast;
	private DisplayImageOptions options;
	private int textSize;

	// 顶部头信息
	private View topicHeaderView;

	// 当前点击
	private int curPosition = 0;
	/**
	 * Whether the user has collected this topic. The check and commit callbacks set it, the cancel
	 * callback clears it, and onBackPressed maps it to the result code.
	 */
	private Boolean mStoredFlag = false;
	/**
	 * Sub-specials from the latest topic response. Null or empty means a plain paged list;
	 * otherwise it drives both tab adapters and the grouped list.
	 */
	private List<SpecialEntity> mSubSpecials;
	private ColumnListviewAdapter columnAdapter;
	private UserLogic mUserLogic = null;
	private BroadcastReceiver mLoginReceiver;

	/**
	 * Time of the last accepted list tap, used by the 1000 ms repeat-tap guard.
	 */
	private long mDoubleClickTime = 0;
	/**
	 * Adapter position of the playing video row, reported through getPos; onScroll compares it
	 * with the visible range.
	 */
	private int mVideoPos = 0;
	private boolean mIsPause = false;//是否执行过onPause

	/**
	 * True for a first load or pull-down refresh, where the list is cleared and the header
	 * rebuilt; false for load-more, where results are appended.
	 */
	private boolean mIsRefresh = true;//是否下拉刷新
	
	//是否显示分享和收藏功能
	private boolean mShareShow = true;
	/**
	 * Set when the user picks a sub-special tab. The next qualifying onScroll consumes it instead
	 * of recomputing the tab, so the row that scrolled into view does not overwrite the tapped
	 * tab.
	 */
	private boolean mSubTopicClick = false;
	
	/**
	 * Pixel offset used both as the top offset when jumping to a column and as the threshold that
	 * decides, in onScroll, which row picks the tab.
	 */
	private final int TOP_DISTANCE = 110;

	private NewsLogic mLogic;
	/**
	 * True until NewsLogic answers the existence check; initData uses it to choose between
	 * starting that check and doing the full setup.
	 */
	private boolean mIsFirstIn = true;//是否第一次启动
	/**
	 * Set when collecting first needed a login; the login broadcast receiver then commits the
	 * collect once.
	 */
	private boolean mStorePending = false;//登录后是否需要收藏
	@Override
	protected void setContent() {
		setContentView(R.layout.topic_main_layout);
	}

	/**
	 * Runs in two passes. While mIsFirstIn is true it only rebuilds the story and starts the
	 * existence check. The NewsLogic callback clears mIsFirstIn and calls it again to build the UI
	 * and start loading.
	 */
	@Override
	protected void initData() {
		super.initData();
		// Guard so the second pass reuses the same NewsLogic instead of creating another.
		if(mLogic == null) {
			mLogic = new NewsLogic(this);
			mLogic.setmLogicHandler(this);
		}
		mTopicEntity = (NewsEntity) this.getIntent().getSerializableExtra(
				"ServiceEntity");
		mShareShow = this.getIntent().getBooleanExtra("shareShow", true);
		// Fallback when no serialized entity was passed: the story is rebuilt field by field from
		// string extras, with the single thumbnail URL wrapped in a one-item list.
		if (mTopicEntity == null) {
			mTopicEntity = new NewsEntity();
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null) {
				mTopicEntity.setStoryId(bundle.getString("storyId"));
				mTopicEntity.setTitle(bundle.getString("title"));
				mTopicEntity.setDescription(bundle.getString("description"));
				mTopicEntity.setStoryUrl(bundle.getString("storyUrl"));
				mTopicEntity.setShareUrl(bundle.getString("shareUrl"));
				mTopicEntity.setSpecialId(bundle.getString("specialId"));
				mTopicEntity.setChannelId(bundle.getString("channelId"));

				List<ThumbnailEntity> thumbnails = new ArrayList<ThumbnailEntity>();
				ThumbnailEntity thumbnail = new ThumbnailEntity();
				thumbnail.setThumbnailUrl(bundle.getString("thumbnails"));
				thumbnails.add(thumbnail);
				mTopicEntity.setThumbnails(thumbnails);
				
				mTopicEntity.setColumnId(bundle.getString("columnId"));
				// contentType arrives as a string extra and is parsed to an int here.
				mTopicEntity.setContentType(Integer.valueOf(bundle.getString("contentType")));
			}
		}
		
		if(mIsFirstIn) {
			// 先检查新闻是否存在
			mLogic.isNewsExist(mTopicEntity.getChannelId(),mTopicEntity.getStoryId());
		} else {
			// UI初始化
			toast = new ToastShow(this);
			// Images are cached in memory and on disk and decoded as RGB_565. The target view is
			// cleared before each load so recycled views do not show an old image.
			options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
					.resetViewBeforeLoading(true).build();

			// 通讯接口
			// 初始化通讯接口类和监听接口
			mServiceLogic = new ServiceLogic(this);
			mServiceLogic.setmLogicHandler(this);
			// UserLogic reports collect cancellation back to this activity through launchData and
			// launchDataError.
			mUserLogic = new UserLogic();
			mUserLogic.setDelegate(this);

			// 初始化HeaderView
			topicHeaderView = LayoutInflater.from(aty).inflate(
					R.layout.topic_header_layout, null);
			
			// The shareShow extra (default true) hides the more button while keeping its space in
			// the layout.
			if(mShareShow) {
				mBtnMore.setVisibility(View.VISIBLE);
			} else {
				mBtnMore.setVisibility(View.INVISIBLE);
			}
			
			
			// topic listview设置(可上下拉刷新)
			newsList = new ArrayList<NewsEntity>();
			topicListView
					.setOnItemClickListener(new TopicListItemClickListener());
			topicListView.setKJListViewListener(new TopicLoadDataListener());
			topicListView.setPullRefreshEnable(true);
			topicListView.setPullLoadEnable(true);
			
			// The adapter holds the same newsList instance, so every later clear or addAll must be
			// followed by notifyDataSetChanged.
			topicAdapter = new CommonListAdapter(aty, newsList);
			topicAdapter.setGetPosHandler(this);
			topicListView.setAdapter(topicAdapter);

			// 列表滑动监听接口
		    topicListView.setOnScrollListener(new AbsListView.OnScrollListener() {

		        @Override
		        public void onScrollStateChanged(AbsListView view, int scrollState) {
		        }

		        @Override
		        public void onScroll(AbsListView view, int firstVisibleItem,
		                             int visibleItemCount, int totalItemCount) {

		            // Releases all videos when the playing row leaves the visible range, counted
		            // in list indices after subtracting header views. Example: firstVisibleItem 3,
		            // 4 visible and 2 headers give rows 1 to 4, so mVideoPos 6 triggers a release.
		            // The release is skipped while paused and while a second-floor player is
		            // active.
		            if( (mVideoPos < (firstVisibleItem - topicListView.getHeaderViewsCount())
		            		|| mVideoPos >= (firstVisibleItem + visibleItemCount - topicListView.getHeaderViewsCount()))
		            		&& visibleItemCount > 0) {
		            	if(!mIsPause && JCVideoPlayerManager.getSecondFloor() == null) {
		        			JCVideoPlayer.releaseAllVideos();
		        		}
		            }

		            //滑动中后，判断第二个可见的是否是顶部条，如果是，那么就滑动到顶部条和顶部。这里是参照第一个与第二个做比较操作的显示
		            View mView = view.getChildAt(1);
		            // Child 1 is the second visible row. Its top decides which row's column picks
		            // the tab and whether the sticky tab bar shows.
		            if (mView != null) {
		                int top = mView.getTop();
		                // The second row is at or above TOP_DISTANCE, so the tab follows that
		                // row's column, at newsList index firstVisibleItem minus headers plus one.
		                // Example: firstVisibleItem 5 with 2 headers reads newsList[4]. The tab
		                // only moves when that column differs from the current tab's column.
		                if(firstVisibleItem>0&&top<=TOP_DISTANCE&&mSubSpecials!=null&&mSubSpecials.size()>0){
		                	if(mSubTopicClick) {
		            			mSubTopicClick = false;
		            		} else if(!mSubSpecials.get(curPosition).getColumnId().equals(newsList.get(firstVisibleItem-topicListView.getHeaderViewsCount()+1).getColumnId())) {
		                		for(int i = 0; i < mSubSpecials.size(); i++) {
		                			if(mSubSpecials.get(i).getColumnId().equals(newsList.get(firstVisibleItem-topicListView.getHeaderViewsCount()+1).getColumnId())) {
		                				curPosition = i;
		                				mSubColumnListView.scrollTo(getScrollX(curPosition));
		                				columnAdapter.notifyDataSetChanged();
		                				break;
		                			}
		                		}
		                	}
		                    mSubColumnListView.setVisibility(View.VISIBLE);
		                }else if(firstVisibleItem>1&&top>TOP_DISTANCE&&mSubSpecials!=null&&mSubSpecials.size()>0){
		                	if(mSubTopicClick) {
		            			mSubTopicClick = false;
		            		}else if(!mSubSpecials.get(curPosition).getColumnId().equals(newsList.get(firstVisibleItem-topicListView.getHeaderViewsCount()).getColumnId())) {
		                		for(int i = 0; i < mSubSpecials.size(); i++) {
		                			if(mSubSpecials.get(i).getColumnId().equals(newsList.get(firstVisibleItem-topicListView.getHeaderViewsCount()).getColumnId())) {
		                				curPosition = i;
		                				mSubColumnListView.scrollTo(getScrollX(curPosition));
		                				columnAdapter.notifyDataSetChanged();
		                				break;
		                			}
		                		}
		                	}
		                    mSubColumnListView.setVisibility(View.VISIBLE);
		                }else{
		                    mSubColumnListView.setVisibility(View.INVISIBLE);
		                }
		            }
		        }
		    });
			
			// A tab tap jumps the list to the first story whose column matches that sub-special,
			// TOP_DISTANCE pixels from the top. It marks the move as a click so onScroll does not
			// re-pick the tab.
			mSubColumnListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					curPosition = position;
					//标记为点击切换
					mSubTopicClick = true;
					if(newsList != null && newsList.size() > 0) {
						for(int i = 0 ; i < newsList.size(); i++) {
							if(mSubSpecials.get(curPosition).getColumnId().equals(newsList.get(i).getColumnId())) {
								topicListView.setSelectionFromTop(i+topicListView.getHeaderViewsCount(),  TOP_DISTANCE);
								break;
							}
						}
					}
					mSubColumnListView.scrollTo(getScrollX(curPosition));
					columnAdapter.notifyDataSetChanged();
				}
			});
			
			// 获取专题数据
			// 当前选中专题
			mCurrentTopic = new TopicEntity();
			// The topic request uses the story's specialId as topic id, its shareUrl as topic URL,
			// and its channel.
			mCurrentTopic.setTopicId(mTopicEntity.getSpecialId());
			mCurrentTopic.setTopicUrl(mTopicEntity.getShareUrl());
			mCurrentTopic.setChannelId(mTopicEntity.getChannelId());

			// Logged-in users get the collect state checked first, and StatusCheckStore then
			// chains into getTopicInfo. Both paths therefore end with a request for the first 10
			// stories from an empty cursor.
			if (UserLogic.isLogin(aty)) {
				User loginUser = UserLogic.getLoginUserInfo(aty);
				mServiceLogic.checkStoreInfo(mTopicEntity, loginUser);
			} else {
				mServiceLogic.getTopicInfo(mCurrentTopic, mCurrentRecord, 0,
						10);
			}
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Null until the second initData pass builds it. Rows are re-bound on return, and clearing
		// mIsPause lets onScroll release videos again.
		if(topicAdapter != null){
			topicAdapter.notifyDataSetChanged();
		}
		mIsPause = false;
	}

	/**
	 * 设置HeaderView数据
	 */
	private void setHeaderView(String topicPicUrl, String topicDesc) {
		// Fills the shared header view from the topic picture, the description and mSubSpecials.
		// It attaches the header only if at least one of them has content.
		TextView topicDesView = (TextView) topicHeaderView.findViewById(R.id.topic_desc);
		TextView topicTextView = (TextView) topicHeaderView.findViewById(R.id.topic_summary);
		SubColumnGridView columnGridView = (SubColumnGridView) topicHeaderView
				.findViewById(R.id.column_gridview);
		RelativeLayout divider = (RelativeLayout) topicHeaderView.findViewById(R.id.topic_divider);
		RelativeLayout subDivider = (RelativeLayout) topicHeaderView.findViewById(R.id.subtopic_divider);
		ImageView topicImg = (ImageView) topicHeaderView.findViewById(R.id.topic_image);
		int screenWidth = CommonUtil.getScreenWidth(aty);
		// The image keeps a 20:9 ratio to the screen width; for example, 1080 px wide gives 1080 *
		// 9 / 20 = 486 px high.
		int imgHeight = screenWidth * 9 / 20;
		topicImg.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, imgHeight));

		if (TextUtils.isEmpty(topicPicUrl)) {
			topicImg.setVisibility(View.GONE);
		} else {
			topicImg.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(topicPicUrl, topicImg,
					options);
		}

		if (TextUtils.isEmpty(topicDesc)) {
			topicDesView.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		} else {
			topicDesView.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
			topicDesView.setText(topicDesc);
		}
		
		//副专题
		if(mSubSpecials != null && mSubSpecials.size() > 0) {
			// With sub-specials, a new tab adapter goes on the sticky bar and a grid of
			// sub-special names shows in the header. The plain divider gives way to the sub-topic
			// divider.
			subDivider.setVisibility(View.VISIBLE);
			columnGridView.setVisibility(View.VISIBLE);
			divider.setVisibility(View.GONE);
			columnAdapter = new ColumnListviewAdapter();
			mSubColumnListView.setAdapter(columnAdapter);
			columnGridView.setAdapter(new SubColumnListAdapter());
		} else {
			subDivider.setVisibility(View.GONE);
			columnGridView.setVisibility(View.GONE);
			divider.setVisibility(View.VISIBLE);
		}

		// A count of 2 is taken to mean the topic header is already attached. It is removed before
		// possibly being re-added, so refreshes do not stack copies of it.
		if (topicListView.getHeaderViewsCount() == 2) {
			topicListView.removeHeaderView(topicHeaderView);
		}
		// Added as non-selectable, and only when there is a picture, a description or any
		// sub-special; otherwise the list starts directly with stories.
		if(!(TextUtils.isEmpty(topicPicUrl) && TextUtils.isEmpty(topicDesc)) || (mSubSpecials != null && mSubSpecials.size() > 0)) {
			topicListView.addHeaderView(topicHeaderView, null, false);
		}

	}

	/**
	 * Success callback from UserLogic.cancelUserStore: shows the cancel message and returns the
	 * dialog's collect icon to the plain state.
	 */
	@Override
	public void launchData(Object resultData, Object param, Object task) {
		toast.toastShow(getResources().getString(R.string.store_cancel));

		mBtnStore.setImageResource(R.drawable.icon_collection);
		mStoredFlag = false;
	}

	/**
	 * Failure callback from UserLogic. Only the message is shown; the collected flag stays as it
	 * was.
	 */
	@Override
	public void launchDataError(ErrorInfo msg) {
		toast.toastShow(msg.getErrorMsg());
	}

	// 记录当前视频所在位置
	@Override
	public void getPos(int pos) {
		mVideoPos = pos;
	}
	
	/**
	 * NewsLogic callback; only the existence check is handled. A code of 1001 hands the URL passed
	 * as data to NewWebActivity and closes this screen. Any other code runs the second initData
	 * pass.
	 */
	@Override
	public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus status, Object data,
			int code, String msg, String startRecord) {
		switch (status) {
		case StatusNewsExist:
			mIsFirstIn = false;
			// 返回1001时用网页打开
			if(code == 1001) {
				Intent mIntent = new Intent(this, NewWebActivity.class);
				Bundle mBundle = new Bundle();  
				String link = (String)data;
				
				mBundle.putString("title", "");
				mBundle.putString("storyUrl", link);
				mIntent.putExtras(mBundle);  
				startActivity(mIntent);
				
				this.onBackPressed();
			} else {
				// 初始化数据
				mTopicEntity = null;
				// The entity was cleared first, so initData rebuilds it from the intent extras.
				initData();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A failed existence check still goes on to the normal load, then shows the error text.
	 */
	@Override
	public void onLoadDataError(NewsLogic.NewsLoadStatus status, int errorCode,
			String errMessage) {
		switch (status) {
		case StatusNewsExist:
			mIsFirstIn = false;
			// 初始化数据
			mTopicEntity = null;
			initData();
			break;
		default:
			break;
		}
		toast.toastShow(errMessage);
	}
	
	/**
	 * ServiceLogic success callback for collecting, collect-state checks and topic loads.
	 */
	@Override
	public <T> void onLoadDataFinish(ServiceLogic.ServiceLogicStatus status, Object data,
			int errorCode, String errorMsg, Map<String, Object> obj) {
		switch (status) {
		case StatusCommitStore:
			toast.toastShow(getResources().getString(R.string.store_success));
			mBtnStore.setImageResource(R.drawable.icon_collection_selected);
			mStoredFlag = true;
			break;
		// errorCode 0 means not logged in or not collected; any other code is read as collected.
		// Either way the first topic page is requested next.
		case StatusCheckStore:
			// 未登录或未收藏
			if (errorCode == 0) {
				mStoredFlag = false;
			} else {
				mStoredFlag = true;
			}
			mServiceLogic.getTopicInfo(mCurrentTopic, mCurrentRecord, 0, 10);
			break;
		case StatusTopic:
		    // Cursor for the next page, read from the response map; only the plain-list branch
		    // stores it.
		    String temp_startRecord = obj.get(Constant.KEY_STARTRECORD).toString();
			// Hides the loading and failure overlays once data arrives.
			if(loadingLayout.getVisibility() != View.GONE){
				loadingLayout.setVisibility(View.GONE);
				loadFail.setVisibility(View.GONE);
			}
			
			mSubSpecials = (List<SpecialEntity>)obj.get("subSpecials");
			// 专题对应栏目新闻列表
			Map<String, List<NewsEntity>> subSpecialsStories = (Map<String, List<NewsEntity>>)obj.get("subSpecialsStories");
			
			
			// A refresh rebuilds the list from scratch and updates the title, the header and the
			// share description. Load-more skips this block and appends.
			if (mIsRefresh) {
				newsList.clear();
				String topicPicUrl = obj.get(Constant.KEY_TOPIC_PIC_URL)
						.toString();
				String topicDesc = obj.get(Constant.KEY_TOPIC_DESC).toString();
				mCurrentTopic.setTopicPicUrl(topicPicUrl);
				mCurrentTopic.setTopicDesc(topicDesc);
				mCurrentTopic.setTopicName(obj.get(Constant.KEY_TOPIC_TITLE).toString());
				//---这句代码是用来 给专题的分享内容赋值---
				mTopicEntity.setDescription(topicDesc);
				if(mCurrentTopic.getTopicName()!=null){
					topicTitle.setText(mCurrentTopic.getTopicName());
				}
				setHeaderView(topicPicUrl, topicDesc);
			}

			//----增加副专题---
			if(mSubSpecials != null && mSubSpecials.size() > 0) {
				//副专题新闻添加到集合
				for(SpecialEntity special : mSubSpecials) {
					// Stories are appended column by column in sub-special order. Each is tagged
					// with the column id (also set as its special id) and the sub-special name, so
					// onScroll and the tab taps can map rows to tabs. Columns with no entry in the
					// story map add nothing.
					String columnId = special.getColumnId();
					String columnName = special.getName();
					 //判断该栏目下是否有新闻
					if(subSpecialsStories.containsKey(columnId)) {
						List<NewsEntity> stories = subSpecialsStories.get(columnId);
						for(NewsEntity story : stories) {
							//添加新闻类型显示
							if(story.getContentType() == 3 || story.getContentType() == 10 || story.getContentType() == 9 || story.getContentType() == 11) {
								story.setThumbnailStyle(9);
							}
							story.setColumnId(columnId);
							story.setSpecialId(columnId);
							story.setSubTopicName(columnName);
						}
						newsList.addAll(stories);
					}
					
				}
				// Sub-special mode: the adapter is told to render the grouped layout, and
				// pull-to-load is switched off, so no further page is requested.
				topicAdapter.setmIsSubTopicFlag(true);
				topicAdapter.notifyDataSetChanged();

				topicListView.stopPullRefresh();
				topicListView.setPullLoadEnable(false);
			} else {
				// Plain topic: data holds this page of stories.
				List<NewsEntity> specialStories = (List<NewsEntity>)data;
				if(specialStories != null && specialStories.size() > 0){
					for(NewsEntity newsEntity : specialStories){
						if(newsEntity.getContentType() == 3 || newsEntity.getContentType() == 10 || newsEntity.getContentType() == 9 || newsEntity.getContentType() == 11) {
							newsEntity.setThumbnailStyle(9);
						}
					}
					newsList.addAll(specialStories);
				}
				topicAdapter.setmIsSubTopicFlag(false);
				topicAdapter.notifyDataSetChanged();

				mCurrentRecord = temp_startRecord;
				// A page shorter than 10 is treated as the last one, so load-more is turned off; a
				// full page of 10 keeps it on. Example: a response of 7 stories disables it.
				if (specialStories == null || specialStories.size() < 10) {
					topicListView.setPullLoadEnable(false);   //动态管理加载更多的条件。
				} else {
					topicListView.setPullLoadEnable(true);
				}
				topicListView.stopPullRefresh();
				topicListView.stopLoadMore(); 
			}
			
			//当网络有问题时候提示
			if(errorCode != 0){
				// A non-zero errorCode still arrives with data; the message is shown on top of it.
				toast.toastShow(errorMsg);
			}
			
			// Each successful topic load reports a page view for the story URL when one is set.
			if(mTopicEntity != null && !TextUtils.isEmpty(mTopicEntity.getStoryUrl())) {
				PVCountLogic pvCountLogic = new PVCountLogic(getApplicationContext());
				pvCountLogic.getUdid(mTopicEntity.getStoryUrl());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * ServiceLogic error callback. A failed collect only shows the message. A failed check still
	 * loads the topic, using the same errorCode rule as on success. A failed topic load shows the
	 * retry overlay only on refresh, so a failed load-more keeps the existing list.
	 */
	@Override
	public void onLoadDataError(ServiceLogic.ServiceLogicStatus status, int errorCode,
			String errMessage) {
		switch (status) {
		case StatusCommitStore:
			toast.toastShow(errMessage);
			break;
		case StatusCheckStore:
			// 未登录或未收藏
			if (errorCode == 0) {
				mStoredFlag = false;
			} else {
				mStoredFlag = true;
			}
			// 获取专题信息
			mServiceLogic.getTopicInfo(mCurrentTopic, mCurrentRecord, 0, 10);
			break;
		case StatusTopic:
			if(mIsRefresh){
				loadingLayout.setVisibility(View.GONE);
				loadFail.setVisibility(View.VISIBLE);
			}
			topicListView.stopPullRefresh();
			topicListView.stopLoadMore();
			toast.toastShow(errMessage);
			break;
		default:
			break;
		}
	}

	/**
	 * 功  能：点击监听
	 * 方法名：widgetClick
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Routes clicks by view id: back, collect, share dialog, comments, retry after a failed
		// load, and single-platform shares through CommonUtil.shareSingle.
		switch (v.getId()) {
			case R.id.btn_return:
				this.onBackPressed();
				break;
			case R.id.layout_btn_store:
				btnStoreClick();
				break;
			case R.id.layout_btn_share:
				btnShareClick();
				break;
			case R.id.layout_btn_comment:
				btnCommentClick();
				break;
			case R.id.load_fail:
				// Retry shows the loading overlay and restarts from an empty cursor.
				loadingLayout.setVisibility(View.VISIBLE);
				loadFail.setVisibility(View.GONE);
				if (mCurrentTopic != null) {
					mCurrentRecord = "";
					mServiceLogic.getTopicInfo(mCurrentTopic, mCurrentRecord, 0, 10);
				}
				break;
			case R.id.detail_qq_LinearLayout:
				CommonUtil.shareSingle(this, mTopicEntity, "", umShareListener, SHARE_MEDIA.QQ);
				break;
			case R.id.detail_weibo_LinearLayout:
				CommonUtil.shareSingle(this, mTopicEntity, "", umShareListener, SHARE_MEDIA.SINA);
				break;
			case R.id.detail_weixin_LinearLayout:
				CommonUtil.shareSingle(this, mTopicEntity, "", umShareListener, SHARE_MEDIA.WEIXIN);
				break;
			case R.id.detail_weixin_circle_LinearLayout:
				CommonUtil.shareSingle(this, mTopicEntity, "", umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
				break;
	        default:
	            break;
	    }
	}

	/**
	 * Views of the share dialog, reassigned each time show2 builds it.
	 */
	private LinearLayout linearLayoutQQ;
	private LinearLayout linearLayoutWeixin;
	private LinearLayout linearLayoutWeixinCircle;
	private LinearLayout linearLayoutWeibo;
	private LinearLayout linearLayoutShoucang;
	private LinearLayout linearLatoutcopyUrl;

	private void show2() {
		// Builds a bottom dialog as wide as the screen, 5 px above the bottom edge and at 0.8
		// opacity. It wires one share action per platform plus collect and copy link.
		final Dialog dialog = new Dialog(this, R.style.BottomDialog);
		View contentView = LayoutInflater.from(this).inflate(R.layout.share_list_item, null);
		dialog.setContentView(contentView);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
		params.width = getResources().getDisplayMetrics().widthPixels;
		contentView.setLayoutParams(params);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.y = 5;
		wl.alpha = 0.8f;
		window.setAttributes(wl);

		linearLayoutQQ=(LinearLayout) dialog.findViewById(R.id.qq_LinearLayout);
		linearLayoutQQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CommonUtil.shareSingle(TopicActivity.this, mTopicEntity, "", umShareListener, SHARE_MEDIA.QQ);
			}
		});
		linearLayoutWeixin=(LinearLayout) dialog.findViewById(R.id.weixin_LinearLayout);
		linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CommonUtil.shareSingle(TopicActivity.this, mTopicEntity, "", umShareListener, SHARE_MEDIA.WEIXIN);

			}
		});

		linearLayoutWeixinCircle=(LinearLayout) dialog.findViewById(R.id.weixin_circle_LinearLayout);
		linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CommonUtil.shareSingle(TopicActivity.this, mTopicEntity, "", umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
			}
		});

		linearLayoutWeibo=(LinearLayout) dialog.findViewById(R.id.weibo_LinearLayout);
		linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CommonUtil.shareSingle(TopicActivity.this, mTopicEntity, "", umShareListener, SHARE_MEDIA.SINA);
			}
		});

		linearLayoutShoucang=(LinearLayout) dialog.findViewById(R.id.shoucang_LinearLayout);
		// mBtnStore now points at this dialog's icon, so the collect callbacks update what the
		// user sees. Its first image follows mStoredFlag.
		mBtnStore=(ImageView) dialog.findViewById(R.id.shoucang_image);

		//显示收藏是否点亮
		if(mStoredFlag) {
			mBtnStore.setImageResource(R.drawable.icon_collection_selected);
		} else {
			mBtnStore.setImageResource(R.drawable.icon_collection);
		}

		linearLayoutShoucang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				btnStoreClick();
			}
		});
		linearLatoutcopyUrl=(LinearLayout) dialog.findViewById(R.id.copy_url_LinearLayout);
		linearLatoutcopyUrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Copies the share URL as plain text, closes the dialog and confirms with a toast.
				ClipboardManager mClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData mClipData = ClipData.newPlainText("text", mTopicEntity.getShareUrl());
				mClipboard.setPrimaryClip(mClipData);
				dialog.dismiss();
				toast.toastShow("已复制链接到剪贴板");
			}
		});
		dialog.show();
	}


	/**
	 * 功  能：分享
	 * 方法名：btnShareClick
	 */
	private void btnShareClick() {
		show2();
	}


	/**
	 * 功  能：收藏点击事件
	 * 方法名：btnStoreClick
	 */
	private void btnStoreClick() {
		// 已经收藏的,请求取消收藏
		if (UserLogic.isLogin(aty)) {
			// Logged in: a collected topic is cancelled through UserLogic, otherwise ServiceLogic
			// commits the collect. Logged out: mStorePending is set and the login screen opens,
			// and the login broadcast completes the collect.
			User loginUser = UserLogic.getLoginUserInfo(aty);
			if (mStoredFlag) {

	            // Cancel request parameters: the device id, plus the user id and a fixed channel
	            // id when a user is present, plus the story id.
	            Map<String, String> map = new HashMap<String, String>();
	            map.put(Constant.KEY_UDID, CommonUtil.getMachineId(this));
	            // 选取对应的应用的唯一标识
	            if (null != loginUser) {
	                map.put(Constant.KEY_USER_ID, loginUser.getUuid());
	                map.put("channelId", "5b165687a010550e5ddc0e6a");
	            }
	            map.put("storyId", mTopicEntity.getStoryId());

		        // The URL channel is the topic's own channel unless it equals one fixed id, in
		        // which case the other fixed id is used.
		        String channelId = !"5b165687a010550e5ddc0e6b".equals(mTopicEntity.getChannelId()) ? mTopicEntity.getChannelId() : "5b165687a010550e5ddc0e6a";

		        String url = "http://203.0.113.10:9180/rest/site/api/{userId}/{channelId}/favorite/delete";
		        // Both placeholders in the delete URL template are filled before the request is
		        // made.
		        url = url.replace("{userId}",loginUser.getUuid()).replace("{channelId}",channelId);
		        mUserLogic.cancelUserStore(map, url);

			} else {
				mServiceLogic.commitStoreInfo(mTopicEntity, loginUser);
			}

		} else {
			mStorePending = true;
			ActivityUtils.skipActivity(aty, MyLoginActivity.class);
		}
	}

	/**
	 * 功  能：评论按钮
	 * 方法名：btnCommentClick
	 */
	private void btnCommentClick() {
		// Opens comments with the same entity under the ServiceEntity key, sliding in from the
		// right.
		Intent intent = new Intent(this, NewsCommentActivity2.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ServiceEntity", mTopicEntity);
		intent.putExtras(bundle);
		startActivity(intent);
		aty.overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}

	/**
	 * 功  能：注册广播
	 * 方法名：registerBroadcast
	 */
	@Override
	public void registerBroadcast() {
		super.registerBroadcast();
		IntentFilter loginFilter = new IntentFilter(Constant.ACTION_LOGIN_SUCCESS);
		// Fires on login success. It acts only when a collect is pending and the share dialog's
		// icon exists. It clears the flag first, so a later login broadcast does not collect
		// again.
		mLoginReceiver = new BroadcastReceiver() {
 
            @Override
            public void onReceive(Context context, Intent intent) {      
            	if (!mStorePending || mBtnStore == null) {
            		return;
            	}
            	mStorePending = false;
            	User loginUser = UserLogic.getLoginUserInfo(aty);
            	mServiceLogic.commitStoreInfo(mTopicEntity, loginUser);
            }
        };
        registerReceiver(mLoginReceiver, loginFilter);
	}

	/**
	 * 功  能：注销广播
	 * 方法名：unRegisterBroadcast
	 */
	@Override
	public void unRegisterBroadcast() {
		// Only unregistered if registerBroadcast created the receiver.
		if(mLoginReceiver != null) {
			unregisterReceiver(mLoginReceiver);
		}
		super.unRegisterBroadcast();
	}

	/**
	 * 功  能：开始启动刷新
	 * 方法名：startProgressDialog
	 */
	private void startProgressDialog() {
		progressDialog.show();
	}

	/**
	 * 功  能：结束刷新
	 * 方法名：stopProgressDialog
	 */
	private void stopProgressDialog() {
		progressDialog.dismiss();
	}

	/**
	 * 功  能：事件分发
	 * 方法名：dispatchTouchEvent
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Keeps one Toast and swaps its text, so quick messages replace each other instead of queuing.
	 */
	class ToastShow {
		private Toast toast = null;
		private Context context = null;

		public ToastShow(Context context) {
			this.context = context;
		}

		public void toastShow(String msg) {
			if (toast == null) {
				toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			} else {
				toast.setText(msg);
			}
			toast.show();
		}
	}

	// 专题主列表项监听类
	private class TopicListItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * Opens the tapped story in the screen for its content type. Pull header and footer rows
		 * are ignored, and so are taps within 1000 ms of the last accepted one.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// 检查是否是下拉刷新项或者加载更多项
			if (!(view instanceof KJListViewHeader)
					&& !(view instanceof KJListViewFooter)) {
				// 防重复点击
				long currentTime = System.currentTimeMillis();
				if (currentTime - mDoubleClickTime < 1000) {
					return;
				}
				mDoubleClickTime = currentTime;

				// 点击新闻对象
				if (newsList.size() <= 0 || position - topicListView.getHeaderViewsCount() >= newsList.size()) {
					return;
				}
				NewsEntity newsEntity = newsList.get(position - topicListView.getHeaderViewsCount());


				Intent i = null;
				switch (newsEntity.getContentType()) {
					// Type 1 opens another instance of this activity, 2 the image pager, 4 the H5
					// screen, 11 the live screen, and any other type the standard detail screen.
					case 1:
						// 专题
						i = new Intent(aty, TopicActivity.class);
						break;
					case 2:
						// 图集
						i = new Intent(aty, ImagePagerActivity.class);
						break;
					case 4:
						// H5

						// 关联问政的问是H5类型，判断条件为如果是问政地址则跳转登陆界面
                        if ("https://question.example:8400/wenzheng/question/guodu".equals(newsEntity.getStoryUrl())) {
                            // For that one URL, the question flow opens for logged-in users and
                            // the login screen opens otherwise. The method returns early, so no
                            // detail screen opens and no read record is saved.
                            if (UserLogic.isLogin(aty)) {
                                Intent intent = new Intent(aty, QuestionOneActivity.class);
                                startActivity(intent);
                            } else {
                                ActivityUtils.skipActivity(aty, MyLoginActivity.class);
                            }
                            return;
                        } else {
                            i = new Intent(aty, NewsDetailH5Activity.class);
                        }
						break;

					case 11:
						// 新闻直播
						i = new Intent(aty, NewsDetailLiveActivity.class);
						break;
					default:
						// 普通新闻
						i = new Intent(aty, NewsDetailActivity.class);
						break;
				}


				// 传递新闻实体对象
				Bundle bundle = new Bundle();
				// Every target screen receives the story under the ServiceEntity key.
				bundle.putSerializable("ServiceEntity", newsEntity);
				i.putExtras(bundle);
				startActivity(i);

				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

		        // 储存阅读历史记录
		        if (NetworkUtils.isNetworkAvailable(aty)) {
		            // Read history is saved only when the network is available.
		            mLogic.saveReadRecord(newsEntity);
		        }

			}

		}
	}
	
	// 专题主数据更新类
	private class TopicLoadDataListener implements KJListView.KJListViewListener {

		/**
		 * Pull-down resets the cursor and sets mIsRefresh, so the result clears the list and
		 * rebuilds the header.
		 */
		@Override
		public void onRefresh() {
		  Log.e("test","onRefresh");
			//加载专题数据
			if (mCurrentTopic != null) {
				mCurrentRecord = "";
				mIsRefresh = true;
				mServiceLogic.getTopicInfo(mCurrentTopic, mCurrentRecord, 0,
						10);
			}
		}

		/**
		 * Load-more keeps the cursor, passes the current list size as the start offset and asks
		 * for 10 more. mIsRefresh false makes the result append.
		 */
		@Override
		public void onLoadMore() {
      Log.e("test","onLoadMore");

			//加载专题数据
			if (mCurrentTopic != null) {
				mIsRefresh = false;
				mServiceLogic.getTopicInfo(mCurrentTopic, mCurrentRecord,
						newsList.size(), 10);
			}
		}

	}
	
	/**
	 * The video player gets the first chance to consume back. Otherwise the result code tells the
	 * caller the collect state: RESULT_CANCELED when collected, RESULT_FIRST_USER when not.
	 */
	@Override
	public void onBackPressed() {
        if (JCVideoPlayer.backPress()) {
            return;
        }
        
        if(mStoredFlag) {
        	this.setResult(RESULT_CANCELED);
        } else {
        	this.setResult(RESULT_FIRST_USER);
        }
		super.onBackPressed();
	}

	/**
	 * 功  能：第三方分享回调监听类
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			/**
			 * 分享成功的监听
			 * @param platform 平台类型
			 */
		}

		// Only failures are reported, as a toast; result, cancel and start do nothing.
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			/**
			 * 分享失败的监听
			 * @param platform 平台类型
			 * @param t 错误原因
			 */
			toast.toastShow("分享失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			/**
			 * 分享取消的监听
			 * @param platform 平台类型
			 */
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {
			/**
			 * 分享开始的回调
			 * @param platform 平台类型
			 */
		}
	};

	/**
	 * Stops all videos when leaving, and sets mIsPause so onScroll does not release them again in
	 * the meantime.
	 */
	@Override
	public void onPause() {
		super.onPause();
		JCVideoPlayer.releaseAllVideos();
		mIsPause = true;
	}

	
	//增加副专题
	private class ColumnListviewAdapter extends BaseAdapter {
		/**
		 * Adapter for the sticky horizontal tab bar: one name per sub-special, red at curPosition
		 * and gray elsewhere.
		 */
		private LayoutInflater mInflater;

		public ColumnListviewAdapter() {
			mInflater = LayoutInflater.from(aty);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.news_column_item_subtopic,
						null);
				holder = new ViewHolder();

				holder.columnName = (TextView) convertView
						.findViewById(R.id.news_column_textview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position == curPosition) {
				holder.columnName.setTextColor(getResources().getColor(
						R.color.subtopic_font_red));
			} else {
				holder.columnName.setTextColor(getResources().getColor(
						R.color.subtopic_font_gray2));
			}
			// Records the tab text size in pixels for getScrollX. Until a tab is drawn it stays 0,
			// so every scroll distance comes out as 0.
			textSize =  (int) holder.columnName.getTextSize();
			holder.columnName.setText(mSubSpecials.get(position).getName());
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			return mSubSpecials.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return mSubSpecials.size();
		}

		private class ViewHolder {
			TextView columnName;
		}
	}

	private class SubColumnListAdapter extends BaseAdapter {
		
		/**
		 * Adapter for the grid of sub-special names in the header. A tap jumps the list to that
		 * column and moves the tab bar, the same way a bar tap does.
		 */
		private LayoutInflater mInflater;

		public SubColumnListAdapter() {
			mInflater = LayoutInflater.from(aty);
		}

		@Override
		public int getCount() {
			return mSubSpecials.size();
		}

		@Override
		public Object getItem(int position) {
			return mSubSpecials.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int index, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.topic_column_gridview_item, null);
				holder = new ViewHolder();
				
				holder.name = (TextView) convertView
						.findViewById(R.id.name);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(mSubSpecials.get(index).getName());
			// A new listener is set on each bind, capturing this row's index.
			holder.name.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					curPosition = index;
					//标记为点击切换
					mSubTopicClick = true;
					if(newsList != null && newsList.size() > 0) {
						for(int i = 0 ; i < newsList.size(); i++) {
							if(mSubSpecials.get(curPosition).getColumnId().equals(newsList.get(i).getColumnId())) {
								topicListView.setSelectionFromTop(i+topicListView.getHeaderViewsCount(),  TOP_DISTANCE);
								break;
							}
						}
					}
					mSubColumnListView.scrollTo(getScrollX(curPosition));
					columnAdapter.notifyDataSetChanged();
			}
		});
			
			return convertView;
		}

		private class ViewHolder {
			TextView name;
		}
	}

    // 计算副专题栏目条滚动到指定位置所需的横向距离
    private int getScrollX(int position){
        // Estimates the tab bar offset as each name's length plus one, times the recorded text
        // size, summed over names 0 to position - 2; position 0 or below gives 0. Example:
        // position 3, names of 2 and 4 characters, textSize 40 gives (3 * 40) + (5 * 40) = 320.
        if (position<=0)
            return 0;
        int x = 0;
        for (int i=0;i<position-1;i++){
            x += (mSubSpecials.get(i).getName().length() + 1) * textSize;
        }
        return x;
    }

	/**
	 * Required by the base activity and left empty here.
	 */
	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

}
