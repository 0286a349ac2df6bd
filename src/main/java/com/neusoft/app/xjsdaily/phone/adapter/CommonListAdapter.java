/*
 * Binds a list of NewsEntity rows to one of thirteen row layouts, chosen from each entity's
 * thumbnail style and thumbnails, and reuses views through a ViewHolder kept in each row's tag.
 * getView inflates and caches the views for a row's type, fills them from the entity, then applies
 * shared rules for category chips, the style icon and the read colour. Horizontal strip rows build
 * a nested instance of this adapter in transverse mode, and a broadcast receiver scrolls all such
 * strips together. Video rows share playing and paused flags through one static player listener.
 * The share sheet asks ServiceLogic or UserLogic for favourite state, and their callbacks update
 * the sheet's button and mIsStoredFlag.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldavan.sdk.view.FiadListView;
import com.veldavan.sdk.view.ListPosAdViewManager;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.ImagePagerActivity;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.activity.NewsDetailActivity;
import com.neusoft.app.xjsdaily.phone.activity.NewsDetailH5Activity;
import com.neusoft.app.xjsdaily.phone.activity.NewsDetailLiveActivity;
import com.neusoft.app.xjsdaily.phone.activity.SubscribeActivity;
import com.neusoft.app.xjsdaily.phone.activity.TopicActivity;
import com.neusoft.app.xjsdaily.phone.callback.IListLaunch;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.ThumbnailEntity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.logic.ServiceLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.DateUtil;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.neusoft.app.xjsdaily.phone.utils.NetworkUtils;
import com.neusoft.app.xjsdaily.phone.utils.SettingsState;
import com.neusoft.app.xjsdaily.phone.wenzheng.QuestionOneActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import fm.jiecao.jcvideoplayer_lib.JCUserAction;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.widget.HorizontalListView;
import org.kymjs.aframe.utils.DensityUtils;

public class CommonListAdapter extends BaseAdapter implements
		ServiceLogic.ServiceLogicHandler, IListLaunch {

	/**
	 * Rows bound by this adapter, held by reference. getCount, getItem and getView index it
	 * directly, so it must be non-null, and transverse cards compare story ids against its last
	 * element.
	 */
	private List<NewsEntity> mNewsList = null;

	/**
	 * Used for inflation, resources, image loading and starting activities; several click handlers
	 * cast it to Activity, so it must be one.
	 */
	private Context aty;

	private LayoutInflater mInflater;

	private int width;
	private int height;

	/**
	 * Full screen width minus 30dp. Large single covers use it with height4 or height6.
	 */
	private int width2;
	private int height2;

	/**
	 * One third of the screen width minus 50dp, for the three-cover row and the initial grid
	 * cells; height3 keeps a 4:3 box.
	 */
	private int width3;
	private int height3;
	/**
	 * height4 is a 9:5 box and height6 an 11:4 box on width2.
	 */
	private int height4;
	private int height6;

	/**
	 * Half the screen width minus 40dp, for two covers side by side, with a 4:3 height.
	 */
	private int width5;
	private int height5;

	/**
	 * Card size inside a horizontal strip, two thirds of the large-cover box.
	 */
	private int width_transverse;
	private int height_transverse;
	/**
	 * Cell size for three to six sub-column covers: screen width minus 50dp, split three ways, 4:3
	 * tall.
	 */
	private int width3_subColumn;
	private int height3_subColumn;

	/**
	 * Inline video fills the screen width at a 9:5 ratio.
	 */
	private int width_video;
	private int height_video;

	/**
	 * Reads and saves read records; getView greys titles that it reports as read.
	 */
	private NewsLogic mLogic;
	private int wordSize = 1;

	private boolean isLinkNews = false;

	/**
	 * Stores and checks favourites; it reports back through onLoadDataFinish and onLoadDataError
	 * on this adapter.
	 */
	private ServiceLogic mServiceLogic = null;
	private UserLogic mUserLogic = null;

	/**
	 * When set, rows of types 0, 1, 2, 3, 5 and 9 get a subtopic header at each change of columnId
	 * (see setSubTopicTitle).
	 */
	private boolean mIsSubTopicFlag = false;

	/**
	 * When false, getView attaches no click listener to the category chips.
	 */
	private boolean mCategoryBtnClickable = true;

	/**
	 * Image options without placeholders; only a lone sub-column cover uses them.
	 */
	private DisplayImageOptions options;
	private DisplayImageOptions options2;

	/**
	 * The entity whose share button was last tapped. The asynchronous store-check callbacks open
	 * the share sheet for it.
	 */
	private NewsEntity mSelectedEntity;

	/**
	 * Favourite state of the open share sheet. It is set by show() and by the store callbacks, and
	 * read when the favourite button is tapped.
	 */
	private boolean mIsStoredFlag;
	
	/**
	 * Supplies the ad views for type-10 rows.
	 */
	private ListPosAdViewManager mListPosAdViewManager;
	
	/**
	 * Grid covers are drawn with 20 px rounded corners.
	 */
	private DisplayImageOptions roundOptions;
	
	/**
	 * True only for the nested adapter built by setHorizontalNewsView. It switches types 1 and 9
	 * to card sizing and margins.
	 */
	private boolean mIsTransverse = false;
	
	// TextView两行所占据的高度
	// 设置别的列表中横列中文字占两行的高度
	private int twoLinesHeight;
	/**
	 * Every strip this adapter inflates; each type-11 inflation appends one. MoveEventReceiver
	 * scrolls all of them together.
	 */
	private List<HorizontalListView> mList_horizontalListView = new ArrayList<HorizontalListView>();
	
	/**
	 * Fixed strip height computed in the constructor and applied to each type-11 strip.
	 */
	private int transverseHeight;
	
	/**
	 * Strip items keyed by the row entity's special id; setHorizontalNewsView copies from it.
	 */
	private Map<String, List<NewsEntity>> mTransverseNewsList;
	/**
	 * Maximum number of cards in a strip before a "more" tile is appended.
	 */
	private int mTransverseDispCount;
	
	/**
	 * Keeps every strip in mList_horizontalListView in step. A "moveListView" broadcast carrying
	 * scrollX shifts each strip's mOffsetX by that delta, clamped to 0..mMaxX, and scrolls it
	 * there. Example: offset 100, max 400 and scrollX 350 give 450, which is clamped to 400. A
	 * broadcast carrying moveX instead resyncs each offset to the strip's mCurrentX.
	 */
	class MoveEventReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("moveListView")) {
				if (intent.hasExtra("scrollX")) {
					int scrollX = intent.getIntExtra("scrollX", 0);
					for (HorizontalListView horizontalListView : mList_horizontalListView) {
						// The delta is added to each strip's own offset, so strips at different
						// positions all move by the same amount.
						horizontalListView.mOffsetX += scrollX;
						if (horizontalListView.mOffsetX < 0) {
							horizontalListView.mOffsetX = 0;
						} else if (horizontalListView.mOffsetX > horizontalListView.mMaxX) {
							horizontalListView.mOffsetX = horizontalListView.mMaxX;
						}
						horizontalListView.scrollTo(horizontalListView.mOffsetX);
					}
				} else if (intent.hasExtra("moveX")) {
					for (HorizontalListView horizontalListView : mList_horizontalListView) {
						// The next scrollX delta then starts from where each strip actually is.
						horizontalListView.mOffsetX = horizontalListView.mCurrentX;
					}
					
				}
			}
		}
	};
	

	/**
	 * Returns the live list rather than a copy, so callers see the same strips the receiver moves.
	 */
	public List<HorizontalListView> getmList_horizontalListView() {
		return mList_horizontalListView;
	}
	
	/**
	 * Must be set before a type-11 row is bound, because setHorizontalNewsView reads it with no
	 * fallback.
	 */
	public void setmTransverseNewsList(Map<String, List<NewsEntity>> mTransverseNewsList) {
		this.mTransverseNewsList = mTransverseNewsList;
	}

	/**
	 * A strip with more items than this count shows this many cards plus one style-12 "more" tile.
	 */
	public void setmTransverseDispCount(int mTransverseDispCount) {
		this.mTransverseDispCount = mTransverseDispCount;
	}

	/**
	 * Set to true only on nested strip adapters.
	 */
	public void setmIsTransverse(boolean mIsTransverse) {
		this.mIsTransverse = mIsTransverse;
	}

	/**
	 * Turns the column-change headers of setSubTopicTitle on or off.
	 */
	public void setmIsSubTopicFlag(boolean mIsSubTopicFlag) {
		this.mIsSubTopicFlag = mIsSubTopicFlag;
	}

	/**
	 * Takes effect on the next bind of each row.
	 */
	public void setmCategoryBtnClickable(boolean mCategoryBtnClickable) {
		this.mCategoryBtnClickable = mCategoryBtnClickable;
	}
	
	/**
	 * 处理播放的回调
	 */
	public interface GetPosHandler {
		/**
		 * Called with the index in mNewsList of the row that a video player event belongs to, as
		 * counted by the JCUserAction listeners below.
		 */
		public void getPos(int position);
	}
	
	/**
	 * Optional; the player listeners skip it when it is null.
	 */
	private GetPosHandler mGetPosHandler;

	public void setGetPosHandler(GetPosHandler getPosHandler) {
		this.mGetPosHandler = getPosHandler;
	}
	
	/**
	 * Must be set before any type-10 row is bound, because getView dereferences it for every ad
	 * row.
	 */
	public void setAdViewManager(ListPosAdViewManager manager) {
		this.mListPosAdViewManager = manager;
	}

	/**
	 * Precomputes every pixel size once from the screen width, so binding never measures. Example:
	 * a 1080 px screen where Dp2Px returns 90, 150, 120 and 75 for 30, 50, 40 and 25. With integer
	 * division this gives width2 990, height2 330, height4 550, height6 360, width3 310, height3
	 * 232, width5 480, height5 360, width_transverse 660, height_transverse 366, width3_subColumn
	 * 310 and height_video 600.
	 */
	public CommonListAdapter(Context aty, List<NewsEntity> list) {
		this.aty = aty;
		this.mNewsList = list;
		mInflater = LayoutInflater.from(aty);
		mLogic = new NewsLogic(aty);

		width = CommonUtil.Dp2Px(aty, 90);
		height = CommonUtil.Dp2Px(aty, 70);

		width2 = CommonUtil.getScreenWidth(aty) - CommonUtil.Dp2Px(aty, 30);
		height2 = width2 / 3;

		width3 = (CommonUtil.getScreenWidth(aty) - CommonUtil.Dp2Px(aty, 50)) / 3;
		height3 = width3 * 3 / 4;
		// setSubColumnNewsView picks height6 for a lone cover whose coverLargeRatio is "11:4" and
		// height4 otherwise.
		height4 = width2 * 5 / 9;
		height6 = width2 * 4 / 11;

		width5 = (CommonUtil.getScreenWidth(aty) - CommonUtil.Dp2Px(aty, 40)) / 2;
		height5 = width5 * 3 / 4;
		
		// Transverse height derives from height4, not from the scaled width, so the card keeps the
		// 9:5 shape.
		width_transverse = width2 * 2 / 3;
		height_transverse = height4 * 2 / 3;
		
		width3_subColumn = (CommonUtil.getScreenWidth(aty) - CommonUtil.Dp2Px(aty, 25) * 2) / 3;
		height3_subColumn = width3_subColumn * 3 / 4;

		width_video = CommonUtil.getScreenWidth(aty);
		height_video = width_video * 5 / 9;
		
		 // Two 16sp lines plus 10sp and 2dp give the room for a two-line card title.
		 twoLinesHeight = CommonUtil.Dp2Px(aty, 2) + 2 * DensityUtils.sp2px(aty, 
		 16) + DensityUtils.sp2px(aty, 10);
		 
		 // Stacks the title allowance, another 12sp and 4sp, 36dp and the card image height. The
		 // strip therefore has a fixed height and does not depend on its cards.
		 transverseHeight = twoLinesHeight + DensityUtils.sp2px(aty, 12) +
		 CommonUtil.Dp2Px(aty, 36) + DensityUtils.sp2px(aty, 4) +
		 height_transverse;

		// Both logic objects call back into this adapter: ServiceLogic through onLoadDataFinish
		// and onLoadDataError, and UserLogic through launchData and launchDataError.
		mServiceLogic = new ServiceLogic(aty);
		mServiceLogic.setmLogicHandler(this);

		mUserLogic = new UserLogic();
		mUserLogic.setDelegate(this);

		//默认设置
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true).build();

		options2 = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnFail(R.drawable.default_pic_item_big)
				.showImageOnLoading(R.drawable.default_pic_item_big)
				.showImageForEmptyUri(R.drawable.default_pic_item_big)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true).build();
		
		// resetViewBeforeLoading clears a recycled cell before the new cover arrives.
		roundOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(20))
				.resetViewBeforeLoading(true).build();
	}

	public void setLinkNewsFlag(boolean linkFlag) {
		this.isLinkNews = linkFlag;
	}

	/**
	 * The count follows the shared list, so changes made elsewhere appear after
	 * notifyDataSetChanged.
	 */
	@Override
	public int getCount() {
		return mNewsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mNewsList.get(position);
	}

	/**
	 * Ids are positions, so they shift when rows are inserted or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getWordSize() {
		return wordSize;
	}

	public void setWordSize(int wordSize) {
		this.wordSize = wordSize;
	}

	/**
	 * Chooses the layout in a fixed order. Styles 10, 6, 11 and 12 win regardless of thumbnails.
	 * Otherwise a row with no thumbnails is type 5, a non-zero style is returned as is, and a null
	 * or zero style gives 0. Example: style 3 with no thumbnails becomes 5, and style 3 with one
	 * thumbnail stays 3. Types 0 to 4 and 7 to 9 therefore always have at least one thumbnail when
	 * bound.
	 */
	@Override
	public int getItemViewType(int position) {
		NewsEntity news = mNewsList.get(position);
		Integer thunmbnailStyle = news.getThumbnailStyle();
		if (thunmbnailStyle != null && thunmbnailStyle == 10) {
			 return 10;
		 }

		if (thunmbnailStyle != null && thunmbnailStyle == 6) {
			return 6;
		}
		if (thunmbnailStyle != null && thunmbnailStyle == 11) {
			return 11;
		}
		//横向列表样式1 没有边框的新闻样式
		if (thunmbnailStyle != null && thunmbnailStyle == 12) {
			return 12;
		}
		
		// Image layouts below this point need thumbnails, so any such style falls back to the
		// text-only layout.
		if (news.getThumbnails() == null || news.getThumbnails().size() == 0) {
			return 5;
		}

		if (thunmbnailStyle != null && thunmbnailStyle != 0) {
			return thunmbnailStyle;
		}

		return 0;
	}

	/**
	 * Every value getItemViewType returns must lie in 0..12, since the ListView keeps one recycle
	 * pool per type.
	 */
	@Override
	public int getViewTypeCount() {
		return 13;
	}

	/**
	 * Works in two passes. For a new row it inflates the layout for the type, caches the needed
	 * child views in a ViewHolder and stores the holder as the view's tag. It then binds the
	 * entity through a second switch on the same type. A recycled convertView always comes from
	 * the same type, so the fields the second switch reads were filled by the first. The category,
	 * style-icon and read-colour rules run after both switches.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		int itemViewType = getItemViewType(position);

		if (convertView == null) {
			holder = new ViewHolder();
			switch (itemViewType) {
			// Types 1 and 12 share one layout. Type 12 is the bare "more" tile of a strip and
			// hides almost everything in it.
			case 1:
			case 12:
				convertView = mInflater.inflate(R.layout.service_list_item2,
						null);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.service_list_item2_layout);
				holder.title = (TextView) convertView
						.findViewById(R.id.service_list_item_title);
				holder.title2 = (TextView) convertView
						.findViewById(R.id.service_list_item_title2);
				holder.image = (ImageView) convertView
						.findViewById(R.id.service_list_item_image);
				// The cover starts at full width and height4; the binder resizes it for strip
				// cards.
				holder.image.setLayoutParams(new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, height4));

				holder.commentCount = (TextView) convertView
						.findViewById(R.id.service_list_item_comment_count);
				holder.commentImage = (ImageView) convertView
						.findViewById(R.id.service_list_item_comment_image);
				holder.styleImage = (ImageView) convertView
						.findViewById(R.id.news_style_image);
				holder.time = (TextView) convertView
						.findViewById(R.id.service_list_item_time);
				holder.play_image = (ImageView) convertView
						.findViewById(R.id.play_image);
				holder.imageCollectionIcon = (ImageView) convertView
						.findViewById(R.id.news_image_collection_icon);
				holder.imageCollectionText = (TextView) convertView
						.findViewById(R.id.news_image_collection_text);
				holder.service_list_item_title_layout = (RelativeLayout) convertView
						.findViewById(R.id.service_list_item_title_layout);
				holder.service_list_item_title_layout2 = (RelativeLayout) convertView
						.findViewById(R.id.service_list_item_title_layout2);
				holder.service_list_item_comment_layout = (RelativeLayout) convertView
						.findViewById(R.id.service_list_item_comment_layout);
				holder.divide_line_bottom = (RelativeLayout) convertView
						.findViewById(R.id.divide_line_bottom);
				holder.subcolunm_divide_line_top = (RelativeLayout) convertView
						.findViewById(R.id.subcolunm_divide_line_top);
				holder.subcolunm_divide_line_bottom = (RelativeLayout) convertView
						.findViewById(R.id.subcolunm_divide_line_bottom);
				holder.subtopic_name_layout = (RelativeLayout) convertView
						.findViewById(R.id.subtopic_name_layout);
				holder.subtopic_name_title = (TextView) convertView
						.findViewById(R.id.subtopic_name_title);
				holder.subtopic_more = (TextView) convertView
						.findViewById(R.id.subtopic_more);

				holder.category = (LinearLayout) convertView
						.findViewById(R.id.service_list_item_category);
				holder.service_list_item_layout=(RelativeLayout)convertView.findViewById(R.id.service_list_item_layout);
				break;
			// Two covers side by side, each width5 by height5.
			case 2:
				convertView = mInflater.inflate(R.layout.service_list_item4,
						null);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.service_list_item4_layout);
				holder.title = (TextView) convertView
						.findViewById(R.id.service_list_item_title);
				holder.image = (ImageView) convertView
						.findViewById(R.id.news_image_left);
				holder.image.setLayoutParams(new RelativeLayout.LayoutParams(
						width5, height5));
				holder.image3 = (ImageView) convertView
						.findViewById(R.id.news_image_right);
				holder.image3.setLayoutParams(new LinearLayout.LayoutParams(
						width5, height5));

				holder.commentCount = (TextView) convertView
						.findViewById(R.id.service_list_item_comment_count);
				holder.commentImage = (ImageView) convertView
						.findViewById(R.id.service_list_item_comment_image);
				holder.styleImage = (ImageView) convertView
						.findViewById(R.id.news_style_image);
				holder.time = (TextView) convertView
						.findViewById(R.id.service_list_item_time);
				holder.imageCollectionIcon = (ImageView) convertView
						.findViewById(R.id.news_image_collection_icon);
				holder.imageCollectionText = (TextView) convertView
						.findViewById(R.id.news_image_collection_text);
				holder.subcolunm_divide_line_top = (RelativeLayout) convertView
						.findViewById(R.id.subcolunm_divide_line_top);
				holder.subcolunm_divide_line_bottom = (RelativeLayout) convertView
						.findViewById(R.id.subcolunm_divide_line_bottom);
				holder.subtopic_name_layout = (RelativeLayout) convertView
						.findViewById(R.id.subtopic_name_layout);
				holder.subtopic_name_title = (TextView) convertView
						.findViewById(R.id.subtopic_name_title);
				holder.subtopic_more = (TextView) convertView
						.findViewById(R.id.subtopic_more);

				holder.category = (LinearLayout) convertView
						.findViewById(R.id.service_list_item_category);
				break;
			// Three covers across, each width3 by height3.
			case 3:
				convertView = mInflater.inflate(R.layout.service_list_item3,
						null);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.service_list_item3_layout);
				holder.title = (TextView) convertView
						.findViewById(R.id.service_list_item_title);
				holder.image = (ImageView) convertView
						.findViewById(R.id.news_image_left);
				holder.image.setLayoutParams(new RelativeLayout.LayoutParams(
						width3, height3));
				holder.image2 = (ImageView) convertView
						.findViewById(R.id.news_image_center);
				holder.image2.setLayoutParams(new LinearLayout.LayoutParams(
						width3, height3));
				holder.image3 = (ImageView) convertView
						.findViewById(R.id.news_image_right);
				holder.image3.setLayoutParams(new LinearLayout.LayoutParams(
						width3, height3));

				holder.commentCount = (TextView) convertView
						.findViewById(R.id.service_list_item_comment_count);
				holder.commentImage = (ImageView) convertView
						.findViewById(R.id.service_list_item_comment_image);
				holder.styleImage = (ImageView) convertView
						.findViewById(R.id.news_style_image);
				holder.time = (TextView) convertView
						.findViewById(R.id.service_list_item_time);
				holder.imageCollectionIcon = (ImageView) convertView
						.findViewById(R.id.news_image_collection_icon);
				holder.imageCollectionText = (TextView) convertView
						.findViewById(R.id.news_image_collection_text);
				holder.subcolunm_divide_line_top = (RelativeLayout) convertView
						.findViewById(R.id.subcolunm_divide_line_top);
				holder.subcolunm_divide_line_bottom = (RelativeLayout) convertView
						.findViewById(R.id.subcolunm_divide_line_bottom);
				holder.subtopic_name_layout = (RelativeLayout) convertView
						.findViewById(R.id.subtopic_name_layout);
				holder.subtopic_name_title = (TextView) convertView
						.findViewById(R.id.subtopic_name_title);
				holder.subtopic_more = (TextView) convertView
						.findViewById(R.id.subtopic_more);

				holder.category = (LinearLayout) convertView
						.findViewById(R.id.service_list_item_category);
				break;
			// Heading row: only the title view is cached, and the binder writes fixed text into
			// it.
			case 4:
				convertView = mInflater.inflate(R.layout.topic_subfield_item,
						null);
				holder.title = (TextView) convertView
						.findViewById(R.id.topic_subfield_title);
				break;
			// Text-only row, used whenever an entity has no thumbnails.
			case 5:
				convertView = mInflater.inflate(R.layout.service_list_item5,
						null);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.service_list_item5_layout);
				holder.title = (TextView) convertView
						.findViewById(R.id.service_list_item_title);

				holder.commentCount = (TextView) convertView
						.findViewById(R.id.service_list_item_comment_count);
				holder.commentImage = (ImageView) convertView
						.findViewById(R.id.service_list_item_comment_image);
				holder.styleImage = (ImageView) convertView
						.findViewById(R.id.news_style_image);
				holder.time = (TextView) convertView
						.findViewById(R.id.service_list_item_time);
				holder.subcolunm_divide_line_top = (RelativeLayout) convertView
						.findViewById(R.id.subcolunm_divide_line_top);
				holder.subcolunm_divide_line_bottom = (RelativeLayout) convertView
						.findViewById(R.id.subcolunm_divide_line_bottom);
				holder.subtopic_name_layout = (RelativeLayout) convertView
						.findViewById(R.id.subtopic_name_layout);
				holder.subtopic_name_title = (TextView) convertView
						.findViewById(R.id.subtopic_name_title);
				holder.subtopic_more = (TextView) convertView
						.findViewById(R.id.subtopic_more);

				holder.category = (LinearLayout) convertView
						.findViewById(R.id.service_list_item_category);
				break;
			// builderSubColumnItem looks up the grid views and stores several of them in holder
			// fields named for other layouts.
			case 6:
				convertView = mInflater.inflate(R.layout.service_list_item6,
						null);
				holder = builderSubColumnItem(mInflater, convertView, holder);

				break;
			// Types 7 and 8 share the full-width video layout, with an inline player, share
			// shortcuts and an expandable summary.
			case 7:
			case 8:
				convertView = mInflater.inflate(R.layout.service_list_video,
						null);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.service_list_video_layout);
				holder.title = (TextView) convertView
						.findViewById(R.id.service_list_item_title);
				
				holder.image = (ImageView) convertView
						.findViewById(R.id.service_list_item_image);
				holder.image.setLayoutParams(new RelativeLayout.LayoutParams(
						width_video, height_video));
				holder.play_image = (ImageView) convertView
						.findViewById(R.id.play_image);

				holder.time = (TextView) convertView
						.findViewById(R.id.service_list_item_time);

				holder.duration = (TextView) convertView
						.findViewById(R.id.duration);
				holder.video_bottom_layout = (RelativeLayout) convertView
						.findViewById(R.id.video_bottom_layout);

				holder.service_list_item_summary_layout = (RelativeLayout) convertView
						.findViewById(R.id.service_list_item_summary_layout);
				holder.service_list_item_summary = (TextView) convertView
						.findViewById(R.id.service_list_item_summary);

				holder.commentImage = (ImageView) convertView
						.findViewById(R.id.service_list_item_comment_image);

				holder.commentCount = (TextView) convertView
						.findViewById(R.id.service_list_item_comment_count);
				holder.service_list_item_share_image = (ImageView) convertView
						.findViewById(R.id.service_list_item_share_image);
				holder.service_list_item_down_image = (ImageView) convertView
						.findViewById(R.id.service_list_item_down_image);

				holder.videoplayer = (JCVideoPlayerStandard) convertView
						.findViewById(R.id.videoplayer);
				holder.videoplayer.setLayoutParams(new RelativeLayout.LayoutParams(
						width_video, height_video));
				holder.weibo_image = (ImageView) convertView
						.findViewById(R.id.weibo_image);
				holder.weixin_circle_image = (ImageView) convertView
						.findViewById(R.id.weixin_circle_image);
				holder.weixin_image = (ImageView) convertView
						.findViewById(R.id.weixin_image);
				holder.media_layout = (RelativeLayout) convertView
						.findViewById(R.id.media_layout);
				holder.status_image = (ImageView) convertView
						.findViewById(R.id.status_image);

				holder.category = (LinearLayout) convertView
						.findViewById(R.id.service_list_item_category);
				break;
			// List video with a large cover, a player and the same two-title layout as type 1, so
			// it can also render as a strip card.
			case 9:
				convertView = mInflater.inflate(
						R.layout.service_list_item2_video, null);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.service_list_item2_layout);
				holder.title = (TextView) convertView
						.findViewById(R.id.service_list_item_title);
				holder.title2 = (TextView) convertView
						.findViewById(R.id.service_list_item_title2);
				holder.image = (ImageView) convertView
						.findViewById(R.id.service_list_item_image);
				holder.image.setLayoutParams(new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, height4));

				holder.commentCount = (TextView) convertView
						.findViewById(R.id.service_list_item_comment_count);
				holder.commentImage = (ImageView) convertView
						.findViewById(R.id.service_list_item_comment_image);
				holder.styleImage = (ImageView) convertView
						.findViewById(R.id.news_style_image);
				holder.time = (TextView) convertView
						.findViewById(R.id.service_list_item_time);
				holder.service_list_item_title_layout = (RelativeLayout) convertView
						.findViewById(R.id.service_list_item_title_layout);
				holder.service_list_item_title_layout2 = (RelativeLayout) convertView
						.findViewById(R.id.service_list_item_title_layout2);
				holder.service_list_item_comment_layout = (RelativeLayout) convertView
						.findViewById(R.id.service_list_item_comment_layout);
				holder.divide_line_bottom = (RelativeLayout) convertView
						.findViewById(R.id.divide_line_bottom);
				holder.subcolunm_divide_line_top = (RelativeLayout) convertView
						.findViewById(R.id.subcolunm_divide_line_top);
				holder.subcolunm_divide_line_bottom = (RelativeLayout) convertView
						.findViewById(R.id.subcolunm_divide_line_bottom);
				holder.videoplayer = (JCVideoPlayerStandard) convertView
						.findViewById(R.id.videoplayer);
				holder.videoplayer.setLayoutParams(new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, height4));
				holder.play_image = (ImageView) convertView
						.findViewById(R.id.play_image);

				holder.duration = (TextView) convertView
						.findViewById(R.id.duration);
				holder.video_bottom_layout = (RelativeLayout) convertView
						.findViewById(R.id.video_bottom_layout);
				holder.subtopic_name_layout = (RelativeLayout) convertView
						.findViewById(R.id.subtopic_name_layout);
				holder.subtopic_name_title = (TextView) convertView
						.findViewById(R.id.subtopic_name_title);
				holder.subtopic_more = (TextView) convertView
						.findViewById(R.id.subtopic_more);
				holder.media_layout = (RelativeLayout) convertView
						.findViewById(R.id.media_layout);
				holder.status_image = (ImageView) convertView
						.findViewById(R.id.status_image);
				holder.category = (LinearLayout) convertView
						.findViewById(R.id.service_list_item_category);
				holder.service_list_item_layout=(RelativeLayout)convertView.findViewById(R.id.service_list_item_layout);
				break;
			// Only the ad container is cached; the ad view itself is created on every bind.
			case 10:
				convertView = mInflater.inflate(R.layout.ad_view_model, null);
				holder.listPosAd_View = (RelativeLayout) convertView
						.findViewById(R.id.listPosAd_View);
				holder.subcolunm_divide_line_bottom = (RelativeLayout) convertView
						.findViewById(R.id.subcolunm_divide_line_bottom);
				break;
			case 11:{
				 convertView = mInflater.inflate(R.layout.service_list_horizontal	, null);
				 holder.news_horizontal_listview=(HorizontalListView)convertView.findViewById(R.id.news_horizontal_listview);
				 //保存listview
				 mList_horizontalListView.add(holder.news_horizontal_listview);

				// The strip gets the precomputed transverseHeight. It has just been added to
				// mList_horizontalListView so the receiver can scroll it with the others.
				holder.news_horizontal_listview.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, transverseHeight));
				holder.subcolunm_divide_line_bottom = (RelativeLayout) convertView
						.findViewById(R.id.subcolunm_divide_line_bottom);
				break;
			}
			// Type 0 and any other style value get a title with an optional small cover, which
			// setConvertView shows or hides.
			default:
				convertView = mInflater.inflate(R.layout.service_list_item,
						null);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.service_list_item_layout);
				holder.title = (TextView) convertView
						.findViewById(R.id.service_list_item_title);
				holder.image = (ImageView) convertView
						.findViewById(R.id.service_list_item_image);

				holder.commentCount = (TextView) convertView
						.findViewById(R.id.service_list_item_comment_count);
				holder.commentImage = (ImageView) convertView
						.findViewById(R.id.service_list_item_comment_image);
				holder.styleImage = (ImageView) convertView
						.findViewById(R.id.news_style_image);
				holder.time = (TextView) convertView
						.findViewById(R.id.service_list_item_time);
				holder.imageCollectionIcon = (ImageView) convertView
						.findViewById(R.id.news_image_collection_icon);
				holder.imageCollectionText = (TextView) convertView
						.findViewById(R.id.news_image_collection_text);
				holder.subcolunm_divide_line_top = (RelativeLayout) convertView
						.findViewById(R.id.subcolunm_divide_line_top);
				holder.subcolunm_divide_line_bottom = (RelativeLayout) convertView
						.findViewById(R.id.subcolunm_divide_line_bottom);
				holder.subtopic_name_layout = (RelativeLayout) convertView
						.findViewById(R.id.subtopic_name_layout);
				holder.subtopic_name_title = (TextView) convertView
						.findViewById(R.id.subtopic_name_title);
				holder.subtopic_more = (TextView) convertView
						.findViewById(R.id.subtopic_more);

				holder.category = (LinearLayout) convertView
						.findViewById(R.id.service_list_item_category);
				break;
			}

			// Storing the holder as the tag lets the else branch skip every findViewById when the
			// ListView passes back a recycled row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the listeners created below capture this row's entity; every bind
		// installs new listeners on the recycled views.
		final NewsEntity entity = mNewsList.get(position);
		
		switch (itemViewType) {
		case 1:

			// Both titles get the text because strip cards show title2 while normal rows show
			// title.
			holder.title.setText(entity.getTitle());

			holder.title2.setText(entity.getTitle());

			holder.commentImage.setVisibility(View.GONE);

			// A count of zero leaves the text empty instead of showing 0 with the comment label.
			if (entity.getCommentNum() == 0) {
				holder.commentCount.setText("");
			} else {
				holder.commentCount.setText(entity.getCommentNum() + "评论");
			}

			holder.time.setText(DateUtil.getTimeFormatText(entity
					.getPublishTime()));
			// Categories arrive as one comma-separated string and become one chip per part, so
			// "a,b" gives two chips. Old chips are removed first because a recycled row still
			// holds the previous entity's chips.
			if (StringUtils.isNotEmpty(entity.getCategorys())) {
				String[] category = entity.getCategorys().split(",");
				//是否显示分类按钮
				if (category != null && category.length > 0) {
					holder.category.removeAllViews();

					for (String cat : category) {
						createCategoriesItems(holder.category, cat);
					}

					holder.category.setVisibility(View.VISIBLE);
				}
			} else {
				holder.category.setVisibility(View.GONE);
			}

			if (entity.getThumbnails() != null
					&& entity.getThumbnails().size() != 0) {
				String thumbnailUrl = "";

				// The first thumbnail of type 2 supplies the large cover; if none has type 2, the
				// default big picture is shown.
				for (ThumbnailEntity thumbnail : entity.getThumbnails()) {
//					缩略图取图片 2
					if (thumbnail.getType() == 2) {
						thumbnailUrl = thumbnail.getThumbnailUrl();
						break;
					}
				}

				if (thumbnailUrl.equals("")) {
					holder.image
							.setImageResource(R.drawable.default_pic_item_big);
				} else {
					// 流量条件下，APP只显示缓存的图片
					if (!(SettingsState.getStateByKeyDefault(aty,
							"wifioadimage", false)
							&& NetworkUtils.isMobileType(aty)
							&& !ImageLoader.getInstance().getDiskCache().get(thumbnailUrl).exists())) {
						// Loads unless three things hold together: the setting stored under
						// "wifioadimage" is on, the device is on a mobile network, and the URL is
						// not in the disk cache. In that case nothing is loaded.
						ImageLoaderManager.loadImage(aty, thumbnailUrl,
								holder.image,
								R.drawable.default_pic_item_big,
								R.drawable.default_pic_item_big);
					}

				}

			}
//			如果是图文组图图标则显示，否则不显示
			if (entity.getContentType() == 2) {
				// The badge shows the image count followed by the picture label, for example 6
				// becomes 6 plus that label.
				holder.imageCollectionIcon.setVisibility(View.VISIBLE);
				holder.imageCollectionText.setVisibility(View.VISIBLE);
				holder.imageCollectionText.setText(entity.getImageCount()
						+ "图");
			} else {
				holder.imageCollectionIcon.setVisibility(View.GONE);
				holder.imageCollectionText.setVisibility(View.GONE);
			}

			// A subColumnFlag of "1" in the property map hides the title and comment bars and
			// leaves just the cover. Otherwise both bars show and the sub-column bottom divider is
			// hidden.
			if (entity.getMapProperties() != null) {
				if ("1".equals(entity.getMapProperties().get("subColumnFlag"))) {
					holder.service_list_item_title_layout.setVisibility(View.GONE);
					holder.service_list_item_comment_layout.setVisibility(View.GONE);
				}else {
					holder.service_list_item_title_layout.setVisibility(View.VISIBLE);
					holder.service_list_item_comment_layout.setVisibility(View.VISIBLE);
					holder.subcolunm_divide_line_bottom.setVisibility(View.GONE);
				}
			}else{
				holder.service_list_item_title_layout.setVisibility(View.VISIBLE);
				holder.service_list_item_comment_layout.setVisibility(View.VISIBLE);
				holder.subcolunm_divide_line_bottom.setVisibility(View.GONE);
			}
			
			// A strip card uses the title2 layout and shrinks the cover to width_transverse by
			// height_transverse. It gets 15dp left and 8dp top margins, plus a 15dp right margin
			// only when its story id matches the last row's, so the strip ends with the same gap
			// it starts with.
			if (mIsTransverse) {
				holder.service_list_item_title_layout.setVisibility(View.GONE);
				holder.service_list_item_title_layout2.setVisibility(View.VISIBLE);
				holder.image.setLayoutParams(new RelativeLayout.LayoutParams(
						width_transverse, height_transverse));
				holder.title2.setLayoutParams(new RelativeLayout.LayoutParams(
						width_transverse, ViewGroup.LayoutParams.WRAP_CONTENT));
				holder.divide_line_bottom.setVisibility(View.GONE);
				holder.service_list_item_layout.setLayoutParams(new LinearLayout.LayoutParams(
						width_transverse, height_transverse));
				// The params are read back after setLayoutParams so the margins go onto the object
				// the view now holds.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.service_list_item_layout.getLayoutParams();
				layoutParams.leftMargin = CommonUtil.Dp2Px(aty, 15);
				if (entity.getStoryId().equals(mNewsList.get(mNewsList.size() - 1).getStoryId())) {
					layoutParams.rightMargin = CommonUtil.Dp2Px(aty, 15);
				} else {
					layoutParams.rightMargin = 0;
				}
				layoutParams.topMargin = CommonUtil.Dp2Px(aty, 8);
				holder.service_list_item_layout.setLayoutParams(layoutParams);
			} else {
				// Normal rows undo any card sizing left on a recycled view.
				holder.service_list_item_title_layout2.setVisibility(View.GONE);
				holder.image.setLayoutParams(new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			
			// The play badge marks content types 3, 9, 10 and 11.
			if (entity.getContentType() == 3 || entity.getContentType() == 10
					|| entity.getContentType() == 9 || entity.getContentType() == 11) {
				holder.play_image.setVisibility(View.VISIBLE);
			} else {
				holder.play_image.setVisibility(View.GONE);
			}
			
			if (holder.subcolunm_divide_line_bottom.getVisibility() == View.GONE) {
				setBottomLine(holder, entity, position);
			}
			
			// Adds the column header when the subtopic flag requires one.
			setSubTopicTitle(holder, entity, position);
				break;
		case 2:

			holder.title.setText(entity.getTitle());

			holder.commentImage.setVisibility(View.GONE);

			if (entity.getCommentNum() == 0) {
				holder.commentCount.setText("");
			} else {
				holder.commentCount.setText(entity.getCommentNum() + "评论");
			}

			holder.time.setText(DateUtil.getTimeFormatText(entity
					.getPublishTime()));
			if (StringUtils.isNotEmpty(entity.getCategorys())) {
				String[] category = entity.getCategorys().split(",");

				if (category != null && category.length > 0) {
					holder.category.removeAllViews();

					for (String cat : category) {
						createCategoriesItems(holder.category, cat);
					}

					holder.category.setVisibility(View.VISIBLE);
				}
			} else {
				holder.category.setVisibility(View.GONE);
			}

			

			// Up to two covers come from type-1 thumbnails in order. The thumbnail list is
			// non-empty here because getItemViewType sends empty lists to type 5.
			ImageView[] imageList_img2 = new ImageView[] { holder.image,
					holder.image3 };

			List<ThumbnailEntity> thumbnails2 = entity.getThumbnails();
			List<ThumbnailEntity> thumbnails2CompList = new ArrayList<ThumbnailEntity>();
			for (ThumbnailEntity thumbnail : thumbnails2) {
//				缩略图取图片  第1个
				if (thumbnail.getType() == 1) {
					thumbnails2CompList.add(thumbnail);
				}
			}

			if (thumbnails2CompList.size() > 0) {
				for (int i = 0; i < thumbnails2CompList.size(); i++) {
					// Only the first two matching thumbnails have slots.
					if (i == 2) {
						break;
					}

					ThumbnailEntity t = thumbnails2CompList.get(i);

					String thumbnailUrl = t.getThumbnailUrl();

					ImageView image = imageList_img2[i];

					// 流量条件下，APP只显示缓存的图片
					if (SettingsState.getStateByKeyDefault(aty,
							"wifioadimage", false)
							&& NetworkUtils.isMobileType(aty)) {
						// With the cellular-saving setting on and a mobile network, only covers
						// already on disk are loaded.
						if(ImageLoader.getInstance().getDiskCache().get(thumbnailUrl).exists()) {
							ImageLoaderManager.loadImage(aty, thumbnailUrl,
									image,
									R.drawable.default_pic_item3,
									R.drawable.default_pic_item3);
						}
					} else {
						ImageLoaderManager.loadImage(aty, thumbnailUrl,
								image,
								R.drawable.default_pic_item3,
								R.drawable.default_pic_item3);
					}
				}

				// Fills unused slots from the right with the placeholder. With one cover, i starts
				// at 1, which is greater than 0, so image3 gets the default and the loop stops at
				// 0.
				if (thumbnails2CompList.size() < 2) {
					for (int i = 1; i > thumbnails2CompList.size() - 1; i--) {
						imageList_img2[i]
								.setImageResource(R.drawable.default_pic_item3);
					}
				}
			} else {
				// With no type-1 thumbnail at all, both slots show the placeholder.
				for (int i = 0; i < 2; i++) {
					imageList_img2[i]
							.setImageResource(R.drawable.default_pic_item3);
				}
			}

			if (entity.getContentType() == 2) {
				holder.imageCollectionIcon.setVisibility(View.VISIBLE);
				holder.imageCollectionText.setVisibility(View.VISIBLE);
				holder.imageCollectionText.setText(entity.getImageCount()
						+ "图");
			} else {
				holder.imageCollectionIcon.setVisibility(View.GONE);
				holder.imageCollectionText.setVisibility(View.GONE);
			}
			
			setBottomLine(holder, entity, position);
			
			setSubTopicTitle(holder, entity, position);
			break;
		case 3:

			holder.title.setText(entity.getTitle());

			holder.commentImage.setVisibility(View.GONE);

			if (entity.getCommentNum() == 0) {
				holder.commentCount.setText("");
			} else {
				holder.commentCount.setText(entity.getCommentNum() + "评论");
			}

			holder.time.setText(DateUtil.getTimeFormatText(entity
					.getPublishTime()));
			if (StringUtils.isNotEmpty(entity.getCategorys())) {
				String[] category = entity.getCategorys().split(",");

				if (category != null && category.length > 0) {
					holder.category.removeAllViews();

					for (String cat : category) {
						createCategoriesItems(holder.category, cat);
					}

					holder.category.setVisibility(View.VISIBLE);
				}
			} else {
				holder.category.setVisibility(View.GONE);
			}

			// Three-cover variant of the same scheme: up to three type-1 thumbnails, in order.
			ImageView[] imageList_img3 = new ImageView[] { holder.image,
					holder.image2, holder.image3 };

			List<ThumbnailEntity> thumbnails3 = entity.getThumbnails();
			List<ThumbnailEntity> thumbnails3CompList = new ArrayList<ThumbnailEntity>();
			for (ThumbnailEntity thumbnail : thumbnails3) {
//				缩略图取图片  第1个
				if (thumbnail.getType() == 1) {
					thumbnails3CompList.add(thumbnail);
				}
			}

			if (thumbnails3CompList.size() > 0) {
				for (int i = 0; i < thumbnails3CompList.size(); i++) {
					if (i == 3) {
						break;
					}

					ThumbnailEntity t = thumbnails3CompList.get(i);

					String thumbnailUrl = t.getThumbnailUrl();

					ImageView image = imageList_img3[i];

					// 流量条件下，APP只显示缓存的图片
					if (SettingsState.getStateByKeyDefault(aty,
							"wifioadimage", false)
							&& NetworkUtils.isMobileType(aty)) {
						if(ImageLoader.getInstance().getDiskCache().get(thumbnailUrl).exists()) {
							ImageLoaderManager.loadImage(aty, thumbnailUrl,
									image,
									R.drawable.default_pic_item3,
									R.drawable.default_pic_item3);
						}
					} else {
						ImageLoaderManager.loadImage(aty, thumbnailUrl,
								image,
								R.drawable.default_pic_item3,
								R.drawable.default_pic_item3);
					}
				}

				if (thumbnails3CompList.size() < 3) {
					// Resets unfilled slots from the right. One cover: i runs 2 then 1, resetting
					// image3 and image2. Two covers: only image3 is reset.
					for (int i = 2; i > thumbnails3CompList.size() - 1; i--) {
						imageList_img3[i]
								.setImageResource(R.drawable.default_pic_item3);
					}
				}
			} else {
				for (int i = 0; i < 3; i++) {
					imageList_img3[i]
							.setImageResource(R.drawable.default_pic_item3);
				}
			}

			if (entity.getContentType() == 2) {
				holder.imageCollectionIcon.setVisibility(View.VISIBLE);
				holder.imageCollectionText.setVisibility(View.VISIBLE);
				holder.imageCollectionText.setText(entity.getImageCount()
						+ "图");
			} else {
				holder.imageCollectionIcon.setVisibility(View.GONE);
				holder.imageCollectionText.setVisibility(View.GONE);
			}

			setBottomLine(holder, entity, position);
			
			setSubTopicTitle(holder, entity, position);
			break;
		case 4:

			// Type 4 always shows this fixed heading, not the entity title.
			holder.title.setText("焦点新闻");

			break;
		case 5:

			// Text-only row: title, comment text, time and chips.
			holder.title.setText(entity.getTitle());

			if (entity.getCommentNum() == 0) {
				holder.commentCount.setText("");
			} else {
				holder.commentCount.setText(entity.getCommentNum() + "评论");
			}

			holder.time.setText(DateUtil.getTimeFormatText(entity
					.getPublishTime()));
			if (StringUtils.isNotEmpty(entity.getCategorys())) {
				String[] category = entity.getCategorys().split(",");

				if (category != null && category.length > 0) {
					holder.category.removeAllViews();

					for (String cat : category) {
						createCategoriesItems(holder.category, cat);
					}

					holder.category.setVisibility(View.VISIBLE);
				}
			} else {
				holder.category.setVisibility(View.GONE);
			}

			setBottomLine(holder, entity, position);
			
			setSubTopicTitle(holder, entity, position);
			break;
		case 6:

			// Sub-column grid; it skips the shared read-colour rule below.
			setSubColumnNewsView(holder, entity);

			break;
		// Type 7 falls through, so types 7 and 8 bind identically.
		case 7:
			
		case 8:
			
			setLiveConvertView(holder, entity);

			break;
		case 9:

			setLiveNormalConvertView(holder, entity, position);
			
			setBottomLine(holder, entity, position);
			
			setSubTopicTitle(holder, entity, position);
			break;
			
		case 10:
			 // The manager is asked for a view with the story id as the slot key. When it returns
			 // one, the container is emptied first so a recycled row never holds two ads.
			 FiadListView fiadView = 
			 mListPosAdViewManager.newViewBySlot(aty, entity.getStoryId());
			 if (fiadView != null) {
				fiadView.createView();
				holder.listPosAd_View.removeAllViews();
				holder.listPosAd_View.addView(fiadView);
			 }
			
			break;
			
		case 11:
				// Builds the nested strip adapter and its card click handling.
				setHorizontalNewsView(holder, entity);
				
				setBottomLine(holder, entity, position);
			break;
		case 12:
			// Style 12 is the "more" tile that setHorizontalNewsView appends. Every text, badge
			// and divider is hidden, and the cover shows a fixed icon centred with 10dp side
			// margins.
			holder.commentImage.setVisibility(View.GONE);
			holder.imageCollectionIcon.setVisibility(View.GONE);
			holder.imageCollectionText.setVisibility(View.GONE);
			holder.service_list_item_title_layout.setVisibility(View.GONE);
			holder.service_list_item_comment_layout.setVisibility(View.GONE);
			holder.subcolunm_divide_line_bottom.setVisibility(View.GONE);

			holder.play_image.setVisibility(View.GONE);

			holder.subtopic_name_layout.setVisibility(View.GONE);
			
			holder.service_list_item_title_layout.setVisibility(View.GONE);
			holder.service_list_item_title_layout2.setVisibility(View.GONE);
			holder.divide_line_bottom.setVisibility(View.GONE);
			holder.image.setImageResource(R.drawable.icon_transverse_more);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            
            lp.leftMargin = CommonUtil.Dp2Px(aty, 10);
            lp.rightMargin = CommonUtil.Dp2Px(aty, 10);
			holder.image.setLayoutParams(lp);
			
			// The tile is 70dp wide and height_transverse tall, with the same strip margins as a
			// card. As the appended last item, it gets the 15dp right margin.
			holder.service_list_item_layout.setLayoutParams(new LinearLayout.LayoutParams(
					CommonUtil.Dp2Px(aty, 70), height_transverse));
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.service_list_item_layout.getLayoutParams();
			layoutParams.leftMargin = CommonUtil.Dp2Px(aty, 15);
			if (entity.getStoryId().equals(mNewsList.get(mNewsList.size() - 1).getStoryId())) {
				layoutParams.rightMargin = CommonUtil.Dp2Px(aty, 15);
			} else {
				layoutParams.rightMargin = 0;
			}
			layoutParams.topMargin = CommonUtil.Dp2Px(aty, 8);
			holder.service_list_item_layout.setLayoutParams(layoutParams);
			break;
		default:
			setConvertView(holder, entity);
			
			setBottomLine(holder, entity, position);
			
			setSubTopicTitle(holder, entity, position);
			break;
		}

		// Tapping a chip opens SubscribeActivity only when the property map has a non-empty
		// categoryColumnId. The row's channel id, that column id and categoryId are passed as
		// extras.
		if (holder.category != null && mCategoryBtnClickable) {
			holder.category.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(aty, SubscribeActivity.class);
					intent.putExtra("channelId",
							entity.getChannelId());

					if (entity.getMapProperties() != null
							&& !TextUtils.isEmpty((String) entity.getMapProperties()
									.get("categoryColumnId"))) {
						intent.putExtra(
								"columnId",
								entity.getMapProperties() == null ? ""
										: (String) entity.getMapProperties().get(
												"categoryColumnId"));
						intent.putExtra(
								"uuid",
								entity.getMapProperties() != null ? (String) entity
										.getMapProperties().get(
												"categoryId") : "");
						aty.startActivity(intent);
						((Activity) aty).overridePendingTransition(
								R.anim.in_from_right, R.anim.out_to_left);
					}
				}
			});
		}
		
		// The style icon, time and read colour apply only to types 0, 1, 2, 3, 5 and 12.
		if (!(itemViewType == 4 
				|| itemViewType == 6
				|| itemViewType == 7
				|| itemViewType == 8
				|| itemViewType == 9
				|| itemViewType == 10
				|| itemViewType == 11)) {
			// Content type 1 shows the topic icon and hides the time; type 8 hides both; any other
			// type shows the time only. Every branch hides the comment count.
			if (entity.getContentType() == 1) {
				//热词/专题
				holder.styleImage.setImageDrawable(aty.getResources()
						.getDrawable(R.drawable.icon_topic));

				holder.styleImage.setVisibility(View.VISIBLE);

				holder.commentCount.setVisibility(View.GONE);
				holder.time.setVisibility(View.GONE);
			}  else if (entity.getContentType() == 8) {
				holder.styleImage.setImageDrawable(null);

				holder.styleImage.setVisibility(View.GONE);

				holder.commentCount.setVisibility(View.GONE);
				holder.time.setVisibility(View.GONE);
			} else {
				holder.styleImage.setImageDrawable(null);

				holder.styleImage.setVisibility(View.GONE);

				holder.commentCount.setVisibility(View.GONE);
				holder.time.setVisibility(View.VISIBLE);
			}

			
			// Rows that NewsLogic reports as read get the gray title colour; the else branch
			// restores the normal colour on recycled views.
			if (mLogic.getReadRecord(entity)) {
				holder.title.setTextColor(aty.getResources().getColor(
						R.color.title_gray));
			} else {
				holder.title.setTextColor(aty.getResources().getColor(
						R.color.list_item_title_font));
			}
		}

		return convertView;
	}
	
	/**
	 * When mIsSubTopicFlag is set, shows a header on the first row and on any row whose columnId
	 * differs from the previous row's, so consecutive rows of one column share a header. Example:
	 * columns A, A, B, A give headers at 0, 2 and 3. The "more" link opens TopicActivity for this
	 * row's entity with shareShow false.
	 */
	private void setSubTopicTitle(ViewHolder holder, final NewsEntity entity, int position) {
		if (mIsSubTopicFlag) {
			if (position == 0) {
				holder.subtopic_name_layout.setVisibility(View.VISIBLE);
				holder.subtopic_name_title.setText(entity.getSubTopicName());
			} else {
				if (!entity.getColumnId().equals(mNewsList.get(position - 1).getColumnId())) {
					holder.subtopic_name_layout.setVisibility(View.VISIBLE);
					holder.subtopic_name_title.setText(entity.getSubTopicName());
				} else {
					holder.subtopic_name_layout.setVisibility(View.GONE);
				}
			}
		} else {
			holder.subtopic_name_layout.setVisibility(View.GONE);
		}

		holder.subtopic_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(aty, TopicActivity.class);

				Bundle bundle = new Bundle();
				bundle.putSerializable("ServiceEntity", entity);
				bundle.putBoolean("shareShow", false);
				intent.putExtras(bundle);

				aty.startActivity(intent);

				((Activity) aty).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
	}
	
	/**
	 * Appends one styled chip with a 5dp right gap. Callers clear the container before adding a
	 * new set.
	 */
	private void createCategoriesItems(LinearLayout linearLayout, String category) {
		TextView tv = new TextView(aty);
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

		layoutParams1.setMargins(0, 0, CommonUtil.Dp2Px(aty, 5), 0);

		tv.setLayoutParams(layoutParams1);

		tv.setBackgroundResource(R.drawable.shape_textview);

		tv.setText(category);

		tv.setTextAppearance(aty, R.style.category);

		linearLayout.addView(tv);
	}
	
	/**
	 * 设置横向list点击事件
	 * 
	 * @param holder
	 * @param entity
	 */
	private void setHorizontalNewsView(ViewHolder holder, final NewsEntity entity) {

			// Copies the strip's items from mTransverseNewsList under the row's special id, so
			// trimming never alters the shared map. The map must hold a list for that id, since
			// addAll does not accept null.
			final List<NewsEntity> transverseNewsList = new ArrayList<NewsEntity>();
			transverseNewsList.addAll(mTransverseNewsList.get(entity.getSpecialId()));

			if (transverseNewsList.size() > 0) {
		    	// If there are more items than mTransverseDispCount, drops items from the end down
		    	// to that count and appends a clone of this row's entity restyled as 12, the
		    	// "more" tile. Example: 8 items with a count of 5 removes 3 and adds the tile,
		    	// giving 6 cards.
		    	if (mTransverseDispCount < transverseNewsList.size()) {
		    		int listCnt = transverseNewsList.size() - mTransverseDispCount;
		    		for (int i = 0 ; i < listCnt; i++) {
		    			transverseNewsList.remove(transverseNewsList.size() - 1);
		    		}
		    		
		    		NewsEntity item = (NewsEntity) entity.clone();
	    			item.setThumbnailStyle(12);
	    			transverseNewsList.add(item);
		    	}

				// Each bind creates a new nested adapter in transverse mode, so its cards take the
				// transverse branches of types 1, 9 and 12.
				CommonListAdapter commonListAdapter = new CommonListAdapter(aty, transverseNewsList);
				commonListAdapter.setmIsTransverse(true);
				holder.news_horizontal_listview.setAdapter(commonListAdapter);
				
				// Card taps route by content type exactly as onSubColumnClick does, and the read
				// record is saved only when the network is available.
				holder.news_horizontal_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent;

						NewsEntity entity = transverseNewsList.get(position);
						switch (entity.getContentType()) {
						case 99:
							return;
						case 1:
							intent = new Intent(aty, TopicActivity.class);
							break;
						case 2:
							intent = new Intent(aty, ImagePagerActivity.class);
							break;
						case 4:
							// One fixed story URL is handled in the app. Logged-in users go to
							// QuestionOneActivity, others to the login screen, and no detail page
							// opens.
							if("https://wenzheng.example:8400/wenzheng/question/guodu".equals(entity.getStoryUrl())){
								if(UserLogic.isLogin(aty)){
									Intent intent1 = new Intent(aty,QuestionOneActivity.class);
									aty.startActivity(intent1);
								}else{
									ActivityUtils.skipActivity((Activity) aty, MyLoginActivity.class);
								}
								return;
							}
							intent = new Intent(aty, NewsDetailH5Activity.class);
							break;
						case 11:
							intent = new Intent(aty, NewsDetailLiveActivity.class);
							break;
						default:
							intent = new Intent(aty, NewsDetailActivity.class);
							break;
						}

						Bundle bundle = new Bundle();
						bundle.putSerializable("ServiceEntity", entity);
						intent.putExtras(bundle);

						aty.startActivity(intent);
						((Activity) aty).overridePendingTransition(
								R.anim.in_from_right, R.anim.out_to_left);
						if (NetworkUtils.isNetworkAvailable(aty)) {
							mLogic.saveReadRecord(entity);
						}

					}
				});
		}
		
	}

	/**
	 * Shows a grid of up to six sub-column entries and hides the whole block when the list is null
	 * or empty. The grid's second row is shown only when there are more than three entries.
	 */
	private void setSubColumnNewsView(ViewHolder holder, NewsEntity entity) {
		List<NewsEntity> subColumnList = entity.getSubColumnList();

		if (subColumnList != null && subColumnList.size() > 0) {
			holder.layout.setVisibility(View.VISIBLE);
			if (subColumnList.size() > 3) {
				holder.layoutBottom.setVisibility(View.VISIBLE);
			}else {
				holder.layoutBottom.setVisibility(View.GONE);
			}
			setSubColumnNewsContentView(holder, subColumnList);
			// Sizes cells by entry count. One entry gets a full-width cover, 11:4 when its
			// coverLargeRatio says so and 9:5 otherwise. Two entries get the two-column size, and
			// three to six get the grid size. Other counts keep the sizes already on the views.
			if (subColumnList.size() == 1) {
				if (subColumnList.get(0).getMapProperties() != null) {
					if ("11:4".equals(subColumnList.get(0).getMapProperties().get("coverLargeRatio"))) {
						holder.image.setLayoutParams(new LinearLayout.LayoutParams(width2, height6));
					}else {
						holder.image.setLayoutParams(new LinearLayout.LayoutParams(width2, height4));
					}
				}else {
					holder.image.setLayoutParams(new LinearLayout.LayoutParams(width2, height4));
				}
			}else if (subColumnList.size() == 2) {
				holder.image.setLayoutParams(new LinearLayout.LayoutParams(width5, height5));
				holder.image2.setLayoutParams(new LinearLayout.LayoutParams(width5, height5));
			}else if (subColumnList.size() == 3) {
				holder.image.setLayoutParams(new LinearLayout.LayoutParams(width3_subColumn, height3_subColumn));
				holder.image2.setLayoutParams(new LinearLayout.LayoutParams(width3_subColumn, height3_subColumn));
				holder.image3.setLayoutParams(new LinearLayout.LayoutParams(width3_subColumn, height3_subColumn));
			}else if (subColumnList.size() == 4) {
				holder.image.setLayoutParams(new LinearLayout.LayoutParams(width3_subColumn, height3_subColumn));
				holder.image2.setLayoutParams(new LinearLayout.LayoutParams(width3_subColumn, height3_subColumn));
				holder.image3.setLayoutParams(new LinearLayout.LayoutParams(width3_subColumn, height3_subColumn));
				holder.imageColBottomLeft.setLayoutParams(new LinearLayout.LayoutParams(width3_subColumn, height3_subColumn));
			}else if (subColumnList.size() == 5) {
				holder.image.setLayoutParams(new LinearLayout.LayoutParams(width3_subColumn, height3_subColumn));
				holder.image2.setLayoutParams(new LinearLayout.LayoutParams(width3_subColumn, height3_subColumn));
				holder.image3.setLayoutParams(new LinearLayout.LayoutParams(width3_subColumn, height3_subColumn));
				holder.imageColBottomLeft.setLayoutParams(new LinearLayout.LayoutParams(width3_subColumn, height3_subColumn));
				holder.imageColBottomCentor.setLayoutParams(new LinearLayout.LayoutParams(width3_subColumn, height3_subColumn));
			}else if (subColumnList.size() == 6) {
				holder.image.setLayoutParams(new LinearLayout.LayoutParams(width3_subColumn, height3_subColumn));
				holder.image2.setLayoutParams(new LinearLayout.LayoutParams(width3_subColumn, height3_subColumn));
				holder.image3.setLayoutParams(new LinearLayout.LayoutParams(width3_subColumn, height3_subColumn));
				holder.imageColBottomLeft.setLayoutParams(new LinearLayout.LayoutParams(width3_subColumn, height3_subColumn));
				holder.imageColBottomCentor.setLayoutParams(new LinearLayout.LayoutParams(width3_subColumn, height3_subColumn));
				holder.imageColBottomRight.setLayoutParams(new LinearLayout.LayoutParams(width3_subColumn, height3_subColumn));
			}
		} else {
			holder.layout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Slot i, from 0 to 5, owns one image view and one text view: the text shows the title when
	 * the entry has no usable cover, the image shows the cover otherwise. All pairs start hidden,
	 * so a recycled row keeps nothing from its previous entity. Entries after the sixth have no
	 * slot.
	 */
	private void setSubColumnNewsContentView(ViewHolder holder,
			List<NewsEntity> subColumnList) {
		setImageInvisiable(holder);
		holder.title.setVisibility(View.GONE);
		holder.commentCount.setVisibility(View.GONE);
		holder.time.setVisibility(View.GONE);
		holder.imageCollectionText.setVisibility(View.GONE);
		holder.txtColBottomCentor.setVisibility(View.GONE);
		holder.txtColBottomRight.setVisibility(View.GONE);
		
		for (int i = 0; i < subColumnList.size(); i++) {
			final NewsEntity subNews = subColumnList.get(i);

			String thumbnailUrl = "";
			if (subNews.getThumbnails() != null
					&& subNews.getThumbnails().size() > 0) {

				for (ThumbnailEntity thumbnail : subNews.getThumbnails()) {
					// A lone entry takes its type-2 thumbnail for the large cover; grid entries
					// each take their type-1 thumbnail.
					if (subColumnList.size() == 1) {
						if (thumbnail.getType() == 2) {
							thumbnailUrl = thumbnail.getThumbnailUrl();
							break;
						}
					}else {
						if (thumbnail.getType() == 1) {
							thumbnailUrl = thumbnail.getThumbnailUrl();
							break;
						}
					}
				}
			}

			// Without a cover, the title goes into the slot's text view, using the fields mapped
			// by builderSubColumnItem. For example, slot 1 is commentCount and slot 3 is
			// imageCollectionText.
			if (!StringUtils.isNotEmpty(thumbnailUrl)) {
				
//无图样式
				if (i == 0) {
					holder.title.setText(subNews.getTitle());
					holder.image.setVisibility(View.GONE);
					holder.title.setVisibility(View.VISIBLE);
					holder.title.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onSubColumnClick(subNews);
						}
					});
				} else if (i == 1) {
					holder.commentCount.setText(subNews.getTitle());
					holder.image2.setVisibility(View.GONE);
					holder.commentCount.setVisibility(View.VISIBLE);
					holder.commentCount.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onSubColumnClick(subNews);
						}
					});
				} else if (i == 2) {
					holder.time.setText(subNews.getTitle());
					holder.image3.setVisibility(View.GONE);
					holder.time.setVisibility(View.VISIBLE);
					holder.time.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onSubColumnClick(subNews);
						}
					});
				} else if (i == 3) {
					holder.imageCollectionText.setText(subNews.getTitle());
					holder.imageColBottomLeft.setVisibility(View.GONE);
					holder.imageCollectionText.setVisibility(View.VISIBLE);
					holder.imageCollectionText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onSubColumnClick(subNews);
						}
					});
				} else if (i == 4) {
					holder.txtColBottomCentor.setText(subNews.getTitle());
					holder.imageColBottomCentor.setVisibility(View.GONE);
					holder.txtColBottomCentor.setVisibility(View.VISIBLE);
					holder.txtColBottomCentor.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onSubColumnClick(subNews);
						}
					});
				} else if (i == 5) {
					holder.txtColBottomRight.setText(subNews.getTitle());
					holder.imageColBottomRight.setVisibility(View.GONE);
					holder.txtColBottomRight.setVisibility(View.VISIBLE);
					holder.txtColBottomRight.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onSubColumnClick(subNews);
						}
					});
				}
			} else {

				// 流量条件下，APP只显示缓存的图片
				if (SettingsState.getStateByKeyDefault(aty,
						"wifioadimage", false)
						&& NetworkUtils.isMobileType(aty)) {
					// Under the cellular-saving rule, an uncached cover leaves both the image and
					// the text of the slot hidden.
					if(!ImageLoader.getInstance().getDiskCache().get(thumbnailUrl).exists()) {
						continue;
					}
				}
				
				if (i == 0) {
					// A lone cover is drawn without rounding; grid covers use roundOptions.
					if (subColumnList.size() == 1) {
						ImageLoader.getInstance().displayImage(thumbnailUrl,
								holder.image, options);
					}else {
						ImageLoader.getInstance().displayImage(thumbnailUrl,
								holder.image, roundOptions);
					}
					 holder.title.setVisibility(View.GONE);
					 holder.image.setVisibility(View.VISIBLE);
					 
					 holder.image.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onSubColumnClick(subNews);
							}
						});
				} else if (i == 1) {
					ImageLoader.getInstance().displayImage(thumbnailUrl,
							holder.image2, roundOptions);
					 holder.commentCount.setVisibility(View.GONE);
					 holder.image2.setVisibility(View.VISIBLE);
					 
					 holder.image2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onSubColumnClick(subNews);
							}
						});
				} else if (i == 2) {
					ImageLoader.getInstance().displayImage(thumbnailUrl,
							holder.image3, roundOptions);
					 holder.time.setVisibility(View.GONE);
					 holder.image3.setVisibility(View.VISIBLE);
					 
					 holder.image3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onSubColumnClick(subNews);
							}
						});
				} else if (i == 3) {
					ImageLoader.getInstance().displayImage(thumbnailUrl,
							holder.imageColBottomLeft, roundOptions);
					holder.imageCollectionText.setVisibility(View.GONE);
					holder.imageColBottomLeft.setVisibility(View.VISIBLE);
					holder.imageColBottomLeft.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onSubColumnClick(subNews);
						}
					});
				} else if (i == 4) {
					ImageLoader.getInstance().displayImage(thumbnailUrl,
							holder.imageColBottomCentor, roundOptions);
					holder.txtColBottomCentor.setVisibility(View.GONE);
					holder.imageColBottomCentor.setVisibility(View.VISIBLE);
					holder.imageColBottomCentor.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onSubColumnClick(subNews);
						}
					});
				} else if (i == 5) {
					ImageLoader.getInstance().displayImage(thumbnailUrl,
							holder.imageColBottomRight, roundOptions);
					holder.txtColBottomRight.setVisibility(View.GONE);
					holder.imageColBottomRight.setVisibility(View.VISIBLE);
					holder.imageColBottomRight.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onSubColumnClick(subNews);
						}
					});
				}
			}
		}
	}

	/**
	 * Hides all six grid images; setSubColumnNewsContentView reveals the ones it fills.
	 */
	private void setImageInvisiable(ViewHolder holder) {
		holder.image.setVisibility(View.GONE);
		holder.image2.setVisibility(View.GONE);
		holder.image3.setVisibility(View.GONE);
		holder.imageColBottomLeft.setVisibility(View.GONE);
		holder.imageColBottomCentor.setVisibility(View.GONE);
		holder.imageColBottomRight.setVisibility(View.GONE);
	}

	/**
	 * Caches the grid: six images sized width3 by height3 until setSubColumnNewsView resizes them,
	 * and six title views. The top-row titles are stored in title, commentCount and time; the
	 * bottom-row titles in imageCollectionText, txtColBottomCentor and txtColBottomRight.
	 */
	private ViewHolder builderSubColumnItem(LayoutInflater mInflater, View convertView,ViewHolder holder) {
		holder.layout = (LinearLayout) convertView.findViewById(R.id.service_list_item6_layout);
		holder.layoutBottom = (LinearLayout) convertView.findViewById(R.id.service_list_item6_layout2);
		holder.image = (ImageView) convertView.findViewById(R.id.news_top_left);
		holder.image.setLayoutParams(new LinearLayout.LayoutParams(width3, height3));
		holder.image2 = (ImageView) convertView.findViewById(R.id.news_top_center);
		holder.image2.setLayoutParams(new LinearLayout.LayoutParams(width3, height3));
		holder.image3 = (ImageView) convertView.findViewById(R.id.news_top_right);
		holder.image3.setLayoutParams(new LinearLayout.LayoutParams(width3, height3));

		holder.imageColBottomLeft = (ImageView) convertView.findViewById(R.id.news_bottom_left);
		holder.imageColBottomLeft.setLayoutParams(new LinearLayout.LayoutParams(width3, height3));
		holder.imageColBottomCentor = (ImageView) convertView.findViewById(R.id.news_bottom_center);
		holder.imageColBottomCentor.setLayoutParams(new LinearLayout.LayoutParams(width3, height3));
		holder.imageColBottomRight = (ImageView) convertView.findViewById(R.id.news_bottom_right);
		holder.imageColBottomRight.setLayoutParams(new LinearLayout.LayoutParams(width3, height3));

		holder.title = (TextView) convertView.findViewById(R.id.txt_top_left);
		holder.commentCount = (TextView) convertView.findViewById(R.id.txt_top_center);
		holder.time = (TextView) convertView.findViewById(R.id.txt_top_right);

		holder.imageCollectionText = (TextView) convertView.findViewById(R.id.txt_bottom_left);
		holder.txtColBottomCentor = (TextView) convertView.findViewById(R.id.txt_bottom_center);
		holder.txtColBottomRight = (TextView) convertView.findViewById(R.id.txt_bottom_right);
		
		holder.subcolunm_divide_line_top = (RelativeLayout) convertView.findViewById(R.id.subcolunm_divide_line_top);
		holder.subcolunm_divide_line_bottom = (RelativeLayout) convertView.findViewById(R.id.subcolunm_divide_line_bottom);
		return holder;
	}

	/**
	 * Opens the page for a content type: 99 does nothing, 1 a topic, 2 the image pager, 4 the H5
	 * detail, 11 the live detail, and anything else the normal detail. The entity is passed under
	 * "ServiceEntity".
	 */
	private void onSubColumnClick(NewsEntity entity) {
		Intent intent;

		switch (entity.getContentType()) {
		case 99:
			return;
		case 1:
			intent = new Intent(aty, TopicActivity.class);
			break;
		case 2:
			intent = new Intent(aty, ImagePagerActivity.class);
			break;
		case 4:
			if("https://wenzheng.example:8400/wenzheng/question/guodu".equals(entity.getStoryUrl())){
				if(UserLogic.isLogin(aty)){
					Intent intent1 = new Intent(aty,QuestionOneActivity.class);
					aty.startActivity(intent1);
				}else{
					ActivityUtils.skipActivity((Activity) aty, MyLoginActivity.class);
				}
				return;
			}
			intent = new Intent(aty, NewsDetailH5Activity.class);
			break;
		case 11:
			intent = new Intent(aty, NewsDetailLiveActivity.class);
			break;
		default:
			intent = new Intent(aty, NewsDetailActivity.class);
			break;
		}

		Bundle bundle = new Bundle();
		bundle.putSerializable("ServiceEntity", entity);
		intent.putExtras(bundle);

		aty.startActivity(intent);
		((Activity) aty).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		// The read record is saved after the page starts and only when a network is available.
		// getView greys the title on the next bind.
		if (NetworkUtils.isNetworkAvailable(aty)) {
			mLogic.saveReadRecord(entity);
		}
	}

	/**
	 * Binds the type-0 row: title, comment text, time, category chips, an optional small cover
	 * from the first type-1 thumbnail, and the picture-set badge.
	 */
	private void setConvertView(final ViewHolder holder, final NewsEntity entity) {

		holder.title.setText(entity.getTitle());

		holder.commentImage.setVisibility(View.GONE);

		if (entity.getCommentNum() == 0) {
			holder.commentCount.setText("");
		} else {
			holder.commentCount.setText(entity.getCommentNum() + "评论");
		}

		holder.time.setText(DateUtil.getTimeFormatText(entity.getPublishTime()));
		if (StringUtils.isNotEmpty(entity.getCategorys())) {
			String[] category = entity.getCategorys().split(",");

			if (category != null && category.length > 0) {
				holder.category.removeAllViews();

				for (String cat : category) {
					createCategoriesItems(holder.category, cat);
				}

				holder.category.setVisibility(View.VISIBLE);
			}
		} else {
			holder.category.setVisibility(View.GONE);
		}

		String thumbnailUrl = "";
		List<ThumbnailEntity> thumbnails = entity.getThumbnails();
		if (thumbnails != null && thumbnails.size() > 0) {
			for (ThumbnailEntity thumbnail : thumbnails) {
//				缩略图取图片 1
				if (thumbnail.getType() == 1) {
					thumbnailUrl = thumbnail.getThumbnailUrl();
					break;
				}
			}
		}

		// With no URL, or when the cellular-saving rule forbids loading, the cover is hidden
		// rather than replaced by a placeholder.
		if (thumbnailUrl == null || thumbnailUrl.equals("")) {
			holder.image.setVisibility(View.GONE);
		} else {
			// 流量条件下，APP只显示缓存的图片
			if (SettingsState.getStateByKeyDefault(aty, "wifioadimage", false)
					&& NetworkUtils.isMobileType(aty)
					&& !ImageLoader.getInstance().getDiskCache().get(thumbnailUrl).exists()) {
				holder.image.setVisibility(View.GONE);
			} else {
				holder.image.setVisibility(View.VISIBLE);
				ImageLoaderManager.loadImage(aty, thumbnailUrl, holder.image,
						R.drawable.default_pic_item_big, R.drawable.default_pic_item3);
			}
		}

		if (entity.getContentType() == 2) {
			holder.imageCollectionIcon.setVisibility(View.VISIBLE);
			holder.imageCollectionText.setVisibility(View.VISIBLE);
			holder.imageCollectionText.setText(entity.getImageCount() + "图");
		} else {
			holder.imageCollectionIcon.setVisibility(View.GONE);
			holder.imageCollectionText.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds types 7 and 8. It first resets visibility to the defaults, then narrows it by live
	 * mode, status flag, content type and play state, in that order, so each later rule overrides
	 * the earlier ones.
	 */
	private void setLiveConvertView(final ViewHolder holder, final NewsEntity entity) {
		holder.title.setVisibility(View.VISIBLE);
		holder.time.setVisibility(View.VISIBLE);
		holder.duration.setVisibility(View.VISIBLE);
		holder.video_bottom_layout.setVisibility(View.VISIBLE);
		String dtliveMode;
		// dtlive_mode "1" shows a static cover instead of the inline player. dtliveMode records
		// the choice so the cover loads into the right view below.
		if (entity.getMapProperties() != null
				&& "1".equals(entity.getMapProperties().get("dtlive_mode"))) {
			holder.image.setVisibility(View.VISIBLE);
			holder.videoplayer.setVisibility(View.GONE);
			dtliveMode = "1";
		} else {
			holder.image.setVisibility(View.GONE);
			holder.videoplayer.setVisibility(View.VISIBLE);
			dtliveMode = "";
		}

		// status_flag "0" and "2" each show their own badge; any other value, or no map at all,
		// hides the badge.
		if (entity.getMapProperties() != null
				&& "0".equals(entity.getMapProperties().get("status_flag"))) {
			holder.status_image.setVisibility(View.VISIBLE);
			holder.status_image.setImageResource(R.drawable.icon_yugao);
		} else if (entity.getMapProperties() != null
				&& "2".equals(entity.getMapProperties().get("status_flag"))) {
			holder.status_image.setVisibility(View.VISIBLE);
			holder.status_image.setImageResource(R.drawable.icon_huikan);
		} else {
			holder.status_image.setVisibility(View.GONE);
		}

		if (entity.getContentType() == 3
				|| entity.getContentType() == 10
				|| entity.getContentType() == 11) {
			holder.duration.setVisibility(View.GONE);
			
		} else {
			holder.duration.setVisibility(View.VISIBLE);
		}

		
		// Play state is applied last. A playing video hides title, duration, bottom bar and badge;
		// a paused one brings back title and bottom bar. With neither flag set, the earlier
		// choices stand.
		if (entity.isPlaying()) {
			holder.title.setVisibility(View.GONE);
			holder.duration.setVisibility(View.GONE);
			holder.video_bottom_layout.setVisibility(View.GONE);
			holder.status_image.setVisibility(View.GONE);
		} else {
			if (entity.isPause()) {
				holder.title.setVisibility(View.VISIBLE);
				holder.duration.setVisibility(View.GONE);
				holder.video_bottom_layout.setVisibility(View.VISIBLE);
				holder.status_image.setVisibility(View.GONE);
			}
		}
		
		holder.title.setText(entity.getTitle());

		holder.commentImage.setVisibility(View.GONE);

		if (entity.getCommentNum() == 0) {
			holder.commentCount.setText("");
		} else {
			holder.commentCount.setText(entity.getCommentNum() + "评论");
		}
		
		if (StringUtils.isNotEmpty(entity.getCategorys())) {
			String[] category = entity.getCategorys().split(",");

			if (category != null && category.length > 0) {
				holder.category.removeAllViews();

				for (String cat : category) {
					createCategoriesItems(holder.category, cat);
				}

				holder.category.setVisibility(View.VISIBLE);
			}
		} else {
			holder.category.setVisibility(View.GONE);
		}

		holder.time.setText(DateUtil.getTimeFormatText(entity.getPublishTime()));

		// 直播录播的情况
		if (entity.getStoryResource() != null
				&& !TextUtils.isEmpty(entity.getStoryResource().getInfo())) {
			// The player is prepared only when the story resource has non-empty info. The story id
			// goes in as the second extra, and the player listener matches events against it in
			// objects[1].
			holder.videoplayer.setUp(entity.getStoryResource().getInfo(),
					JCVideoPlayerStandard.SCREEN_LAYOUT_LIST, "", entity.getStoryId());
		}

		List<ThumbnailEntity> thumbnails = entity.getThumbnails();
		if (thumbnails != null && thumbnails.size() > 0) {
			String thumbnailUrl = "";
			for (ThumbnailEntity thumbnail : thumbnails) {
//				缩略图取图片 2
				if (thumbnail.getType() == 2) {
					thumbnailUrl = thumbnail.getThumbnailUrl();
					break;
				}
			}

			// The cover goes to holder.image in live mode and to the player's thumbnail view
			// otherwise. An empty URL puts the default picture in the same target, and the
			// cellular-saving rule loads nothing.
			if (!thumbnailUrl.equals("")) {
				// 流量条件下，APP只显示缓存的图片
				if (SettingsState.getStateByKeyDefault(aty,
						"wifioadimage", false)
						&& NetworkUtils.isMobileType(aty)
						&& !ImageLoader.getInstance().getDiskCache().get(thumbnailUrl).exists()) {
					// 未缓存时不加载图片
				} else if ("1".equals(dtliveMode)) {
					ImageLoaderManager.loadImage(aty, thumbnailUrl, holder.image,
							R.drawable.default_pic_item_big, R.drawable.default_pic_item3);
				} else {
					ImageLoaderManager.loadImage(aty, thumbnailUrl,
							holder.videoplayer.thumbImageView,
							R.drawable.default_pic_item_big, R.drawable.default_pic_item3);
				}
			} else {
				if ("1".equals(dtliveMode)) {
					holder.image.setImageResource(R.drawable.default_pic_item_big);
				} else {
					holder.videoplayer.thumbImageView.setImageResource(R.drawable.default_pic_item_big);
				}
				
			}
		}
		
		// The listener is static on the player class, so each bind replaces the previous one. Any
		// row's listener serves all rows because it searches the whole mNewsList by story id.
		// Example: ids a, b, c and an event for b: a is cleared and i becomes 1, b matches and
		// getPos(1) is called, then c is cleared. Pause and completion mark the match paused; any
		// other event marks it playing and logs a playVideo event.
		JCVideoPlayerStandard.setJcUserAction(new JCUserAction() {
			@Override
			public void onEvent(int type, String url, int screen,
					Object... objects) {
				if (objects.length >= 2) {
					int i = 0;
					for (NewsEntity entity : mNewsList) {
						if (objects[1].equals(entity.getStoryId())) {
							if (mGetPosHandler != null) {
								mGetPosHandler.getPos(i);
							}
							
							if (type == ON_CLICK_PAUSE || type == ON_AUTO_COMPLETE) {
								entity.setPlaying(false);
								entity.setPause(true);
							} else {
								entity.setPlaying(true);
								entity.setPause(false);

								// 新闻集操作统计
								CommonUtil.setMaidian(aty,
										"playVideo",
										entity.getStoryId(),
										entity.getStoryUrl(),
										url);
							}
						} else {
							// Each non-matching entry is cleared. i counts only these entries,
							// which equals the match's index when story ids are unique.
							entity.setPlaying(false);
							entity.setPause(false);
							i++;
						}
					}
					// Rebinding every row applies the new flags through the play-state rules
					// above.
					CommonListAdapter.this.notifyDataSetChanged();
				}
			}
		});
		
		// Tapping the title opens the live detail for content type 11 and the normal detail
		// otherwise, then saves the read record when online.
		holder.title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;

				if (entity.getContentType() == 11) {
					intent = new Intent(aty, NewsDetailLiveActivity.class);
				} else {
					intent = new Intent(aty, NewsDetailActivity.class);
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("ServiceEntity", entity);
				intent.putExtras(bundle);
				aty.startActivity(intent);
				((Activity) aty).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				if (NetworkUtils.isNetworkAvailable(aty)) {
					mLogic.saveReadRecord(entity);
				}
			}
		});
		if (entity.getStoryResource() != null
				&& !TextUtils.isEmpty(entity.getStoryResource().getDisDuration())) {
			holder.duration.setText(entity.getStoryResource().getDisDuration());
		}
		
		holder.service_list_item_summary.setText(entity.getDescription());
		
		// The arrow toggles the summary panel; the open or closed state is kept only in the view.
		holder.service_list_item_down_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (holder.service_list_item_summary_layout.getVisibility()==View.VISIBLE) {
					holder.service_list_item_summary_layout.setVisibility(View.GONE);
					holder.service_list_item_down_image.setImageResource(R.drawable.down);
				}else {
					holder.service_list_item_summary_layout.setVisibility(View.VISIBLE);
					holder.service_list_item_down_image.setImageResource(R.drawable.up);
				}
			}
		});
		// The three share shortcuts call CommonUtil.shareSingle with their SHARE_MEDIA target and
		// the shared result listener.
		holder.weixin_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtil.shareSingle((Activity) aty, entity, "", umShareListener, SHARE_MEDIA.WEIXIN);
			}
		});
		holder.weixin_circle_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtil.shareSingle((Activity) aty, entity, "", umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
			}
		});
		holder.weibo_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtil.shareSingle((Activity) aty, entity, "", umShareListener, SHARE_MEDIA.SINA);
			}
		});
		
		// Stores the entity for the asynchronous store check, whose result opens the share sheet
		// through onLoadDataFinish or onLoadDataError. Guests get the sheet at once, marked as not
		// stored.
		holder.service_list_item_share_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectedEntity = entity;
				if (UserLogic.isLogin(aty)) {
					User user = UserLogic.getLoginUserInfo(aty);
					mServiceLogic.checkStoreInfo(entity, user);
				}else {
					show(entity, false);
				}
			}
		});
	}

	// 视频列表样式一的播放效果，以及直播标识
	private void setLiveNormalConvertView(final ViewHolder holder, final NewsEntity entity, int position) {
		// Binds type 9. It first resets the row to a normal list row, then switches to a static
		// cover in live mode or inside a strip. In a strip the player is never used: live-mode
		// cards hide the play icon and other cards show it over the cover.
		holder.duration.setVisibility(View.VISIBLE);
		holder.video_bottom_layout.setVisibility(View.VISIBLE);
		holder.service_list_item_title_layout.setVisibility(View.VISIBLE);
		holder.service_list_item_title_layout2.setVisibility(View.GONE);
		holder.image.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		String dtliveMode;
		if (entity.getMapProperties() != null
				&& "1".equals(entity.getMapProperties().get("dtlive_mode"))) {
			holder.image.setVisibility(View.VISIBLE);
			if (mIsTransverse) {
				holder.service_list_item_title_layout.setVisibility(View.GONE);
				holder.service_list_item_title_layout2.setVisibility(View.VISIBLE);
				holder.image.setLayoutParams(new RelativeLayout.LayoutParams(
						width_transverse, height_transverse));
				holder.title2.setLayoutParams(new RelativeLayout.LayoutParams(
						width_transverse, ViewGroup.LayoutParams.WRAP_CONTENT));
				holder.divide_line_bottom.setVisibility(View.GONE);
				holder.play_image.setVisibility(View.GONE);
			}
			holder.videoplayer.setVisibility(View.GONE);
			holder.video_bottom_layout.setVisibility(View.GONE);
			dtliveMode = "1";
		} else {
			if (!mIsTransverse) {
				holder.image.setVisibility(View.GONE);
				holder.videoplayer.setVisibility(View.VISIBLE);
				dtliveMode = "";
			} else {
				holder.service_list_item_title_layout.setVisibility(View.GONE);
				holder.service_list_item_title_layout2.setVisibility(View.VISIBLE);
				holder.image.setLayoutParams(new RelativeLayout.LayoutParams(
						width_transverse, height_transverse));
				holder.title2.setLayoutParams(new RelativeLayout.LayoutParams(
						width_transverse, ViewGroup.LayoutParams.WRAP_CONTENT));
				holder.divide_line_bottom.setVisibility(View.GONE);
				holder.play_image.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.VISIBLE);
				holder.videoplayer.setVisibility(View.GONE);
				dtliveMode = "1";
			}
		}

		// Strip sizing mirrors type 1: card box, 15dp left and 8dp top margins, and 15dp on the
		// right for the last card. The play icon is centred, and the bottom bar is pinned to the
		// media area's bottom, 30dp tall and card wide.
		if (mIsTransverse) {
			holder.service_list_item_layout.setLayoutParams(new LinearLayout.LayoutParams(
					width_transverse, height_transverse));
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.service_list_item_layout.getLayoutParams();
			layoutParams.leftMargin = CommonUtil.Dp2Px(aty, 15);
			if (entity.getStoryId().equals(mNewsList.get(mNewsList.size() - 1).getStoryId())) {
				layoutParams.rightMargin = CommonUtil.Dp2Px(aty, 15);
			} else {
				layoutParams.rightMargin = 0;
			}
			layoutParams.topMargin = CommonUtil.Dp2Px(aty, 8);
			holder.service_list_item_layout.setLayoutParams(layoutParams);
			
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.play_image.getLayoutParams();
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			holder.play_image.setLayoutParams(lp);
			
			RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams)holder.video_bottom_layout.getLayoutParams();
			lp2.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.media_layout);
			lp2.width = width_transverse;
			lp2.height = CommonUtil.Dp2Px(aty, 30);
			holder.video_bottom_layout.setLayoutParams(lp2);
			
		}

		if (entity.getMapProperties() != null
				&& "0".equals(entity.getMapProperties().get("status_flag"))) {
			holder.status_image.setVisibility(View.VISIBLE);
			holder.status_image.setImageResource(R.drawable.icon_yugao);
		} else if (entity.getMapProperties() != null
				&& "2".equals(entity.getMapProperties().get("status_flag"))) {
			holder.status_image.setVisibility(View.VISIBLE);
			holder.status_image.setImageResource(R.drawable.icon_huikan);
		} else {
			holder.status_image.setVisibility(View.GONE);
		}

		// Content types 3, 10 and 11 hide the duration and bottom bar, overriding what the
		// live-mode branch set.
		if (entity.getContentType() == 3
				|| entity.getContentType() == 10
				|| entity.getContentType() == 11) {
			holder.duration.setVisibility(View.GONE);
			
			holder.video_bottom_layout.setVisibility(View.GONE);
			
		} else {
			holder.duration.setVisibility(View.VISIBLE);
			
			holder.video_bottom_layout.setVisibility(View.VISIBLE);
		}
		
		// Unlike types 7 and 8, both playing and paused hide the duration, bottom bar and badge
		// here.
		if (entity.isPlaying()) {
			holder.duration.setVisibility(View.GONE);

			holder.video_bottom_layout.setVisibility(View.GONE);
			
			holder.status_image.setVisibility(View.GONE);
		} else {
			if (entity.isPause()) {
				holder.duration.setVisibility(View.GONE);

				holder.video_bottom_layout.setVisibility(View.GONE);
				
				holder.status_image.setVisibility(View.GONE);
			}
		}

		holder.title.setText(entity.getTitle());

		// title2 carries the same text because strip cards show it in place of title.
		holder.title2.setText(entity.getTitle());
		
		holder.commentImage.setVisibility(View.GONE);

		if (entity.getCommentNum() == 0) {
			holder.commentCount.setText("");
		} else {
			holder.commentCount.setText(entity.getCommentNum() + "评论");
		}

		holder.time.setText(DateUtil.getTimeFormatText(entity.getPublishTime()));

		// 直播录播的情况
		if (entity.getStoryResource() != null
				&& !TextUtils.isEmpty(entity.getStoryResource().getInfo())) {
			holder.videoplayer.setUp(entity.getStoryResource().getInfo(),
					JCVideoPlayerStandard.SCREEN_LAYOUT_LIST, "", entity.getStoryId());
		}

		if (StringUtils.isNotEmpty(entity.getCategorys())) {
			String[] category = entity.getCategorys().split(",");

			if (category != null && category.length > 0) {
				holder.category.removeAllViews();

				for (String cat : category) {
					createCategoriesItems(holder.category, cat);
				}

				holder.category.setVisibility(View.VISIBLE);
			}
		} else {
			holder.category.setVisibility(View.GONE);
		}

		List<ThumbnailEntity> thumbnails = entity.getThumbnails();
		if (thumbnails != null && thumbnails.size() > 0) {
			String thumbnailUrl = "";
			for (ThumbnailEntity thumbnail : thumbnails) {
//				缩略图取图片 2
				if (thumbnail.getType() == 2) {
					thumbnailUrl = thumbnail.getThumbnailUrl();
					break;
				}
			}

			if (!thumbnailUrl.equals("")) {
				// 流量条件下，APP只显示缓存的图片
				if (SettingsState.getStateByKeyDefault(aty,"wifioadimage", false)
						&& NetworkUtils.isMobileType(aty)
						&& !ImageLoader.getInstance().getDiskCache().get(thumbnailUrl).exists()) {
					// 未缓存时不加载图片
				} else if ("1".equals(dtliveMode)) {
					ImageLoaderManager.loadImage(aty, thumbnailUrl, holder.image,
							R.drawable.default_pic_item_big, R.drawable.default_pic_item3);
				} else {
					ImageLoaderManager.loadImage(aty, thumbnailUrl, holder.videoplayer.thumbImageView,
							R.drawable.default_pic_item_big, R.drawable.default_pic_item3);
				}
			} else {
				if ("1".equals(dtliveMode)) {
					holder.image.setImageResource(R.drawable.default_pic_item_big);
				} else {
					holder.videoplayer.thumbImageView.setImageResource(R.drawable.default_pic_item_big);
				}
			}
		}
		
		// 当不是横列表时，设置播放效果
		if (!mIsTransverse) {
			// Strip cards never show the player, so only normal rows install the shared static
			// listener; its handling matches setLiveConvertView's.
			JCVideoPlayerStandard.setJcUserAction(new JCUserAction() {
				@Override
				public void onEvent(int type, String url, int screen,
						Object... objects) {
					if (objects.length >= 2) {
						int i = 0;
						for (NewsEntity entity : mNewsList) {
							if (objects[1].equals(entity.getStoryId())) {
								if (mGetPosHandler != null) {
									mGetPosHandler.getPos(i);
								}
								
								if (type == ON_CLICK_PAUSE || type == ON_AUTO_COMPLETE) {
									entity.setPlaying(false);
									entity.setPause(true);
								} else {
									entity.setPlaying(true);
									entity.setPause(false);
	
									// 新闻集操作统计
									CommonUtil.setMaidian(aty,
											"playVideo",
											entity.getStoryId(),
											entity.getStoryUrl(),
											url);
								}
							} else {
								entity.setPlaying(false);
								entity.setPause(false);
								i++;
							}
						}
						CommonListAdapter.this.notifyDataSetChanged();
					}
				}
			});
		}

		if (entity.getStoryResource() != null
				&& !TextUtils.isEmpty(entity.getStoryResource().getDisDuration())) {
			holder.duration.setText(entity.getStoryResource().getDisDuration());
		}
		// Applied last, so a subColumnFlag of "1" hides the title and comment bars over any
		// earlier choice.
		if (entity.getMapProperties() != null) {
			if ("1".equals(entity.getMapProperties().get("subColumnFlag"))) {
				holder.service_list_item_title_layout.setVisibility(View.GONE);
				holder.service_list_item_comment_layout.setVisibility(View.GONE);
			}
		}
		
	}

	/**
	 * Favourite button of the share sheet shown most recently; the store callbacks change its
	 * icon.
	 */
	private ImageView mBtnStore;

	/**
	 * Shared by all share buttons; only success and failure show a toast.
	 */
	private UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(aty, "分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(aty, "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

	};

	/**
	 * Builds a bottom sheet for one entity with share targets, a favourite toggle and link copy.
	 * isStored sets both the icon and mIsStoredFlag.
	 */
	private void show(final NewsEntity entity, boolean isStored) {
		mIsStoredFlag = isStored;
		final Dialog bottomDialog = new Dialog(aty, R.style.BottomDialog);
		View contentView = LayoutInflater.from(aty).inflate(
				R.layout.share_list_item, null);
		bottomDialog.setContentView(contentView);
		// The params are read after setContentView and widened to the full display width.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView
				.getLayoutParams();
		layoutParams.width = aty.getResources().getDisplayMetrics().widthPixels;
		contentView.setLayoutParams(layoutParams);

		Window window = bottomDialog.getWindow();
		// The sheet sits at the bottom with a 5 px offset and 80% opacity.
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = window.getAttributes();
		params.y = 5;
		params.alpha = 0.8f;
		window.setAttributes(params);
		
		LinearLayout qq_LinearLayout=(LinearLayout) bottomDialog.findViewById(R.id.qq_LinearLayout);
		qq_LinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtil.shareSingle((Activity) aty, entity, "",
						umShareListener, SHARE_MEDIA.QQ);
			}
		});
	  
		LinearLayout weixin_LinearLayout=(LinearLayout) bottomDialog.findViewById(R.id.weixin_LinearLayout);
		weixin_LinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtil.shareSingle((Activity) aty, entity, "",
						umShareListener, SHARE_MEDIA.WEIXIN);
			}
		});
		
		LinearLayout weixin_circle_LinearLayout=(LinearLayout) bottomDialog.findViewById(R.id.weixin_circle_LinearLayout);
		weixin_circle_LinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtil.shareSingle((Activity) aty, entity, "",
						umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
			}
		});
		
		LinearLayout weibo_LinearLayout=(LinearLayout) bottomDialog.findViewById(R.id.weibo_LinearLayout);
		weibo_LinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtil.shareSingle((Activity) aty, entity, "",
						umShareListener, SHARE_MEDIA.SINA);
			}
		});

		LinearLayout shoucang_LinearLayout =(LinearLayout) bottomDialog
				.findViewById(R.id.shoucang_LinearLayout);
		mBtnStore = (ImageView) bottomDialog
				.findViewById(R.id.shoucang_image);
		if (isStored) {
			mBtnStore
					.setImageResource(R.drawable.icon_collection_selected);
		} else {
			mBtnStore
					.setImageResource(R.drawable.icon_collection);
		}
		// Reads mIsStoredFlag at tap time, so a store or cancel that finishes while the sheet is
		// open changes what the next tap does.
		shoucang_LinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				btnStoreClick(entity, mIsStoredFlag, bottomDialog);
			}
		});

		LinearLayout copy_url_LinearLayout = (LinearLayout) bottomDialog
				.findViewById(R.id.copy_url_LinearLayout);
		copy_url_LinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) aty
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the entity's share URL as plain text, then closes the sheet before the
				// toast appears.
				cmb.setPrimaryClip(ClipData
						.newPlainText("text", entity.getShareUrl()));
				
				bottomDialog.dismiss();
				Toast.makeText(aty, "已复制链接到剪贴板", Toast.LENGTH_SHORT)
						.show();
			}
		});

		bottomDialog.show();
	}
	
	/**
	 * Toggles the favourite. A stored entry is deleted through UserLogic with the device id and
	 * story id, and the reply arrives in launchData or launchDataError. An unstored entry is
	 * committed through ServiceLogic, and the reply arrives in onLoadDataFinish or
	 * onLoadDataError. Guests are sent to login and the sheet closes.
	 */
	private void btnStoreClick(NewsEntity entity, boolean isStored, Dialog dialog) {
		if (UserLogic.isLogin(aty)) {
			User user = UserLogic.getLoginUserInfo(aty);
			
			if (isStored) {
				Map<String, String> params = new HashMap<String, String>();
				params.put(Constant.KEY_UDID, CommonUtil.getMachineId(aty));
				params.put("storyId", entity.getStoryId());
				
				String channelId = "";
				// One specific channel id is replaced by another before the URL is built; all
				// other ids pass through unchanged.
				if ("5b165687a010550e5ddc0e6b".equals(entity.getChannelId())) {
					channelId = "5b165687a010550e5ddc0e6a";
				} else {
					channelId = entity.getChannelId();
				}
				
				// The template's {userId} and {channelId} placeholders are filled from the
				// logged-in user's uuid and the channel chosen above.
				String url = "http://203.0.113.10:9180/rest/site/api/{userId}/{channelId}/favorite/delete"
						.replace("{userId}", user.getUuid()).replace("{channelId}", channelId);
				
				mUserLogic.cancelUserStore(params, url);
			} else {
				mServiceLogic.commitStoreInfo(entity, user);
			}
		} else {
			ActivityUtils.skipActivity((Activity) aty, MyLoginActivity.class);
			dialog.dismiss();
			
		}
	}
	

	/**
	 * Handles ServiceLogic replies. A committed favourite lights the current sheet's button and
	 * sets mIsStoredFlag. A store check opens the sheet for mSelectedEntity, marked as stored when
	 * count is non-zero: count 0 shows the empty icon, count 1 the selected one.
	 */
	@Override
	public <T> void onLoadDataFinish(ServiceLogic.ServiceLogicStatus status, Object data,
			int count, String userId, Map<String, Object> others) {
		 switch (status) {   
		case StatusCommitStore :
			mBtnStore.setImageResource(R.drawable.icon_collection_selected);
			mIsStoredFlag = true;
			Toast.makeText(aty, aty.getResources().getString(R.string.store_success), Toast.LENGTH_SHORT).show();
			break;
		case StatusCheckStore:
			if (count == 0) {
				show(mSelectedEntity, false);
			} else {
				show(mSelectedEntity, true);
			}

			break;
		default:
			break;
		}
	}
	

	/**
	 * A failed commit only shows the message. A failed check still opens the sheet, treating the
	 * entry as not stored.
	 */
	@Override
	public void onLoadDataError(ServiceLogic.ServiceLogicStatus status, int code, String msg) {
		switch (status) {
		case StatusCommitStore:
			Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
			break;
		case StatusCheckStore:
			show(mSelectedEntity, false);
			break;

		default:
			break;
		}

	}

	/**
	 * UserLogic reports a successful favourite deletion here, and mIsStoredFlag is cleared so the
	 * next tap stores again.
	 */
	@Override
	public void launchData(Object data, Object data2, Object data3) {
		Toast.makeText(aty, aty.getResources().getString(R.string.store_cancel), Toast.LENGTH_SHORT).show();
		mBtnStore.setImageResource(R.drawable.icon_collection);
		mIsStoredFlag = false;
	}

	/**
	 * UserLogic failures only show the error message; the icon and flag are left as they were.
	 */
	@Override
	public void launchDataError(ErrorInfo err) {
		Toast.makeText(aty, err.getErrorMsg(), Toast.LENGTH_SHORT).show();
	}

	private void setBottomLine(ViewHolder holder, NewsEntity entity, int position) {
	}
	
	/**
	 * Caches child views per inflated row. Each layout fills only its own subset of fields and
	 * leaves the others null, so each binder touches only the fields its type's inflation set.
	 */
	private class ViewHolder {
		LinearLayout layout;
		LinearLayout layoutBottom;

		ImageView image;
		ImageView image2;
		ImageView image3;
		ImageView imageColBottomLeft;
		ImageView imageColBottomCentor;
		ImageView imageColBottomRight;

		TextView title;
		TextView title2;
		TextView commentCount;
		ImageView commentImage;
		ImageView styleImage;
		TextView time;
		TextView duration;

		RelativeLayout service_list_item_title_layout;
		RelativeLayout service_list_item_title_layout2;
		RelativeLayout service_list_item_comment_layout;
		RelativeLayout video_bottom_layout;
		RelativeLayout divide_line_bottom;
		
		RelativeLayout subtopic_name_layout;
		TextView subtopic_name_title;
		TextView subtopic_more;
		
		ImageView play_image;
		ImageView status_image;

		/**
		 * Chip container. getView checks it for null before attaching the click rule because types
		 * 4, 6, 10 and 11 never set it.
		 */
		LinearLayout category;

		TextView imageCollectionText;
		TextView txtColBottomCentor;
		TextView txtColBottomRight;

		ImageView imageCollectionIcon;
		RelativeLayout subcolunm_divide_line_top;
		RelativeLayout subcolunm_divide_line_bottom;

		RelativeLayout listPosAd_View;

		JCVideoPlayerStandard videoplayer;
		RelativeLayout media_layout;
		RelativeLayout service_list_item_summary_layout;
		TextView service_list_item_summary;
		ImageView service_list_item_down_image;
		ImageView service_list_item_share_image;
		RelativeLayout service_list_item_layout;
		
		HorizontalListView news_horizontal_listview;
		ImageView weibo_image;
		ImageView weixin_circle_image;
		ImageView weixin_image;
	}

}
