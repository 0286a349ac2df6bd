/*
 * Shows a story's images in a swipeable pager with title, caption and credits, and a bottom bar
 * for likes, comments, favourites, sharing and saving the current image. initData runs in two
 * passes. The first pass only asks NewsLogic whether the story exists, and that callback clears
 * mIsFirstIn and calls initData again to do the real setup. The second pass starts asynchronous
 * requests: ServiceLogic checks the favourite state and then loads the image list, and NewsLogic
 * fetches like and comment counts, and each callback fills its views. Shared fields such as
 * mStoredFlag, mImageList and imgPosition connect the callbacks, the click handlers and the share
 * dialog.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.ImagePagerAdapter;
import com.neusoft.app.xjsdaily.phone.callback.IListLaunch;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.dto.SupportCommentSearchDto;
import com.neusoft.app.xjsdaily.phone.entity.Comment2;
import com.neusoft.app.xjsdaily.phone.entity.ImageEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.ThumbnailEntity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.helper.DownloadWebImgTask;
import com.neusoft.app.xjsdaily.phone.logic.CommentLogic;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.logic.PVCountLogic;
import com.neusoft.app.xjsdaily.phone.logic.ServiceLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.service.NewWebActivity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.LocalCacheUtil;
import com.neusoft.app.xjsdaily.phone.view.ServiceCommentDialog;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * Receives results from ServiceLogic, CommentLogic, NewsLogic, UserLogic (through IListLaunch) and
 * the image download task. The onLoadDataFinish and onLoadDataError overloads are told apart by
 * the type of their status enum.
 */
public class ImagePagerActivity extends KJFragmentActivity implements ServiceLogic.ServiceLogicHandler,CommentLogic.CommentLogicHandler,IListLaunch,NewsLogic.NewsLogicHandler,DownloadWebImgTask.IDownloadWebImgTask{
	
	/**
	 * Because click = true, taps on this view reach widgetClick.
	 */
	@BindView(id = R.id.layout_btn_share,click = true)
	private ImageView mBtnShare;
	
	/**
	 * Favourite icon inside the share dialog. It is assigned only when show2 builds that dialog,
	 * so it has no value until the dialog has been opened once.
	 */
	private ImageView mBtnStore;
	
	@BindView(click = true,id = R.id.btn_return)
	private ImageView mBackBtn = null;
	
	/**
	 * The story on screen. It comes from the "ServiceEntity" extra or, if that is absent, is built
	 * from separate extras, and it is passed to the share, favourite and comment screens.
	 */
	private NewsEntity mNewsEntity = null;
	
	private ServiceLogic serviceLogic = null;
	
	/**
	 * Key for the image-list request, holding the story id, title and channel id copied from
	 * mNewsEntity.
	 */
	private ImageEntity mImageEntity = null;
	
	/**
	 * The same list instance is passed to mImageAdapter and is filled in place, so the adapter
	 * sees every added image.
	 */
	private List<ImageEntity> mImageList = null;
	
	@BindView(id = R.id.image_pager)
	private ViewPager mImagePager = null;
	
	@BindView(id = R.id.image_title)
	private TextView mImageTitle = null;
	
	@BindView(id = R.id.image_page_num)
	private TextView mImagePageNum = null;
	
	@BindView(id = R.id.image_scrollview)
	private ScrollView mImageScrollview = null;
	
	@BindView(id = R.id.image_desc)
	private TextView mImageDesc = null;
	
	@BindView(id = R.id.sheying)
	private TextView mSheying = null;
	
	@BindView(id = R.id.jianzhi)
	private TextView mJianzhi = null;
	
	@BindView(id = R.id.bianji)
	private TextView mBianji = null;
	
	@BindView(id=R.id.divide_line)
	private ImageView mDivideLine;
	
	private ImagePagerAdapter mImageAdapter = null;
	
	//--loading相关---
	@BindView(id = R.id.loading_Layout)
	private RelativeLayout loadingLayout;
	
	/**
	 * Tapping the failure overlay retries the same request chain as the first load.
	 */
	@BindView(id = R.id.load_fail,click = true)
	 private RelativeLayout loadFail;
	
	@BindView(id = R.id.fail_textView)
	private TextView failText;
	//--loading相关---
	
	private RelativeLayout comment_layout;
	private ImageView img_share;
	private TextView tv_writeinput;
	private ImageView img_voiceinput;
	private TextView tv_pinglunnum;
	private ImageView imageView2;
	private ImageView img_zan;
	private ImageView img_comment;
	private TextView txt_zan;
	private TextView txt_comment;
	private CommentLogic mCommentLogic;
	private Dialog progressDialog = null;
	private LinearLayout ll_input;
	private LinearLayout ll_comment_count;
	/**
	 * Comment text from when the dialog was last closed. The next dialog opens with it, so a draft
	 * is kept.
	 */
	private String mCommentDetail = null;
	
	private LinearLayout linearLayoutQQ;																//QQ
	private LinearLayout linearLayoutWeixin;													//微信
	private LinearLayout linearLayoutWeixinCircle;
	private LinearLayout linearLayoutWeibo;														//微博
	private LinearLayout linearLayoutShoucang;//收藏
	private LinearLayout linearLatoutcopyUrl;//复制链接
	/**
	 * Index of the selected page. The download button and downloadFinish both save the image at
	 * this index.
	 */
	private int imgPosition = 0;
	
	/**
	 * Whether the story is in the user's favourites. It sets both favourite icons, decides whether
	 * btnStoreClick adds or removes, and picks the result code in onBackPressed.
	 */
	private Boolean mStoredFlag = false;//收藏标识
	private UserLogic userLogic = null;
	/**
	 * True when the favourite action came from the bottom-bar icon instead of the share dialog.
	 * The callbacks then skip mBtnStore, which may not be assigned.
	 */
	private boolean storeisfromcomment = false;
	
	@BindView(id = R.id.layout_btn_download,click=true)
	private ImageView mBtnDownload;
	
	@BindView(id=R.id.btn_more)
	private RelativeLayout mBtnMore;
	
	private NewsLogic mNewsLogic = null;
	private DownloadWebImgTask downloadTask = null;
	
	/**
	 * 是否滑动
	 */
	private boolean misScrolled;
	/**
	 * The logged-in user's uuid, or the device's machine id for guests. It is sent with like and
	 * like-state requests.
	 */
	private String mUid;
	/**
	 * App version name, or "1.0" if the package lookup fails. It is sent with like requests.
	 */
	private String mVersion;
	private Animation mZanAnimation;
	/**
	 * Like-button drawables before and after liking, chosen from the story's "dianzanSelect"
	 * property in initData.
	 */
	private int mZanImageBeforeResId;
	private int mZanImageAfterResId;
	
	@BindView(id=R.id.zan_image)
	private ImageView mZanImage;
	
	/**
	 * Created only in the second pass of initData.
	 */
	private ToastShow toast ;
	
	/**封装一个toast显示对象**/
	class ToastShow{
		
		private Context context;
		/**
		 * One Toast is reused, so a new message replaces the text on screen instead of queuing
		 * another toast.
		 */
		private Toast toast = null;
		
		public ToastShow(Context context){
			this.context = context ;
		}
		
		/**
		 * Creates the Toast on the first call and only changes its text after that, then shows it.
		 */
		public void toastShow(String text){
			if(toast == null){
				toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			}
			else{
				toast.setText(text);
			}
			toast.show();
		}
	}
	
	@Override
	protected void setContent() {
		setContentView(R.layout.image_pager_main_layout);
	}
	
	
	@Override
	protected void initData() {
		super.initData();
		// The comment bar's controls are looked up inside comment_layout, not the whole window.
		comment_layout = (RelativeLayout)findViewById(R.id.comment_layout);
		ll_input = (LinearLayout)comment_layout.findViewById(R.id.ll_input);
		ll_comment_count = (LinearLayout)comment_layout.findViewById(R.id.ll_comment_count);
		tv_pinglunnum = (TextView)comment_layout.findViewById(R.id.tv_pinglunnum);
		img_share = (ImageView)comment_layout.findViewById(R.id.img_share);
		tv_writeinput = (TextView)comment_layout.findViewById(R.id.tv_writeinput);
		img_voiceinput = (ImageView)comment_layout.findViewById(R.id.img_voiceinput);
		imageView2 = (ImageView)comment_layout.findViewById(R.id.imageView2);
		img_zan = (ImageView)comment_layout.findViewById(R.id.img_zan);
		img_comment = (ImageView)comment_layout.findViewById(R.id.img_comment);
		txt_zan = (TextView)comment_layout.findViewById(R.id.txt_zan);
		txt_comment = (TextView)comment_layout.findViewById(R.id.txt_comment);
		
		// Every bar control uses the activity as its listener, so all their taps go through
		// widgetClick.
		imageView2.setOnClickListener(ImagePagerActivity.this);
		ll_comment_count.setOnClickListener(ImagePagerActivity.this);
		tv_writeinput.setOnClickListener(ImagePagerActivity.this);
		img_voiceinput.setOnClickListener(ImagePagerActivity.this);
		img_share.setOnClickListener(ImagePagerActivity.this);
		img_zan.setOnClickListener(ImagePagerActivity.this);
		img_comment.setOnClickListener(ImagePagerActivity.this);
		// The null check makes the second pass reuse the NewsLogic made in the first.
		if(mNewsLogic == null){
			mNewsLogic = new NewsLogic(this);
			mNewsLogic.setmLogicHandler(this);
		}
		// The second pass runs after mNewsEntity was set to null, so the story is read from the
		// intent again here.
		mNewsEntity = (NewsEntity) getIntent().getSerializableExtra("ServiceEntity");
		//推送入口进入的
		if(mNewsEntity == null){
			mNewsEntity = new NewsEntity();
			// Used by a push-notification launch. Fields come from individual string extras, and a
			// single thumbnail is built from the "thumbnails" string.
			Bundle bundle = getIntent().getExtras();
			if(bundle!=null){
				//storyID为特定新闻内容，获取的id
			mNewsEntity.setStoryId(bundle.getString("storyId"));
			mNewsEntity.setTitle(bundle.getString("title"));
			mNewsEntity.setDescription(bundle.getString("description"));
			mNewsEntity.setStoryUrl(bundle.getString("storyUrl"));
			mNewsEntity.setShareUrl(bundle.getString("shareUrl"));
			ArrayList<ThumbnailEntity> thlist = new ArrayList<ThumbnailEntity>();
			ThumbnailEntity thum = new ThumbnailEntity();
			thum.setThumbnailUrl(bundle.getString("thumbnails"));
			thlist.add(thum);
			mNewsEntity.setThumbnails(thlist);
			mNewsEntity.setChannelId(bundle.getString("channelId"));
			mNewsEntity.setColumnId(bundle.getString("columnId"));
			mNewsEntity.setContentType(Integer.valueOf(bundle.getString("contentType")));
			}
		}
		// First pass: only checks whether the story exists. The StatusNewsExist callback, on
		// success or error, clears mIsFirstIn and calls initData again, which then takes the else
		// branch.
		if(mIsFirstIn){
			mNewsLogic.isNewsExist(mNewsEntity.getChannelId(), mNewsEntity.getStoryId());
		}else{
			// Everything from here down runs only in the second pass.
			toast =  new ToastShow(this);
			if(!StringUtils.isEmpty(String.valueOf(mNewsEntity.getCommentNum())))
				tv_pinglunnum.setText(String.valueOf(mNewsEntity.getCommentNum()));
			else
				tv_pinglunnum.setText("0");
			serviceLogic = new ServiceLogic(aty);
			serviceLogic.setmLogicHandler(this);
			userLogic = new UserLogic();
			userLogic.setDelegate(this);
			mCommentLogic = new CommentLogic(this);
			mCommentLogic.setmLogicHandler(this);
			
			mZanAnimation = AnimationUtils.loadAnimation(this, R.anim.zan_animation);
			// The loading and failure overlays are made black with white text to match the dark
			// gallery.
			loadingLayout.setBackgroundColor(getResources().getColor(R.color.black));
			loadFail.setBackgroundColor(getResources().getColor(R.color.black));
			failText.setTextColor(getResources().getColor(R.color.white));
			mImageList = new ArrayList<ImageEntity>();
			mImageAdapter = new ImagePagerAdapter(aty, mImageList, getSupportFragmentManager());
			mImagePager.setAdapter(mImageAdapter);
			mImagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int pos) {
					// Saves the page index so the download button acts on the image being viewed.
					imgPosition = pos;
					ImageEntity entity = mImageList.get(pos);
					mImageTitle.setText(entity.getNewsTitle());
					// The indicator shows current/total. Only the digits of the current number get
					// the image_page_num style. For example, index 9 gives "10", so the span
					// covers the first two characters.
					String strPageNum = getString(R.string.viewpager_indicator, (pos+1), mImageAdapter.getCount());
					SpannableString spanText = new SpannableString(strPageNum);
					spanText.setSpan(new TextAppearanceSpan(ImagePagerActivity.this, R.style.image_page_num), 0, String.valueOf((pos+1)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mImagePageNum.setText(spanText	, TextView.BufferType.SPANNABLE);
					mImageDesc.setText(entity.getDescription());
					// The scroll is posted so it runs after the new caption is laid out, which
					// returns the caption box to its top.
					mImageScrollview.post(new Runnable() {
						@Override
						public void run() {
							mImageScrollview.fullScroll(ScrollView.FOCUS_UP);//置顶
						}
					});
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
					// Exit gesture: a drag sets misScrolled to false and settling sets it to true.
					// If the pager goes idle on page 0 without settling, the drag did not change
					// the page, meaning the user pulled right past the first image, so the
					// activity closes. Going idle then sets the flag back to true.
					switch (state) {
					case ViewPager.SCROLL_STATE_IDLE:
						// 在第一页继续右滑时退出
						if (mImagePager.getCurrentItem() == 0&& !misScrolled) {
							onBackPressed();
						} 
						misScrolled = true;
						break;
					case ViewPager.SCROLL_STATE_SETTLING:
						misScrolled = true;
						break;
					case ViewPager.SCROLL_STATE_DRAGGING:
						misScrolled = false;
						break;
					}
				}
			});
			// A progress dialog that cannot be cancelled, shown while a comment is being posted.
			progressDialog = new Dialog(aty,R.style.LodingDialog);
			progressDialog.setContentView(R.layout.loading_dialog);
			progressDialog.setCancelable(false);
			
			mImageEntity = new ImageEntity();
			mImageEntity.setNewsId(mNewsEntity.getStoryId());
			mImageEntity.setNewsTitle(mNewsEntity.getTitle());
			mImageEntity.setChannelId(mNewsEntity.getChannelId());
			// Logged-in users get a favourite check first, and the StatusCheckStore callback then
			// asks for the images. Guests go straight to the image request.
			if(UserLogic.isLogin(aty)){
				User user = UserLogic.getLoginUserInfo(aty);
				mUid = user.getUuid();
				serviceLogic.checkStoreInfo(mNewsEntity, user);
			}else{
				mUid = CommonUtil.getMachineId(aty);
				serviceLogic.getImageInfo(mImageEntity);
			}
			 
			//获取版本号
			PackageManager manager = aty.getPackageManager();
			PackageInfo info = null;
			try {
				info = manager.getPackageInfo(aty.getPackageName(), PackageManager.GET_CONFIGURATIONS);
				mVersion = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				mVersion = "1.0";
			}
			//点赞图标样式
			if(mNewsEntity.getMapProperties()!=null){
				String property  = (String) mNewsEntity.getMapProperties().get("dianzanSelect");
				if ("2".equals(property)) {
					mZanImageBeforeResId = R.drawable.support_live_candle_before;
					mZanImageAfterResId=R.drawable.support_live_candle_after;
				} else if("3".equals(property)){
					mZanImageBeforeResId = R.drawable.support_live_bless_before;
					mZanImageAfterResId = R.drawable.support_live_bless_after;
				} else {
					mZanImageBeforeResId = R.drawable.support_before;
					mZanImageAfterResId = R.drawable.support_after;
				}
				img_zan.setImageResource(mZanImageBeforeResId);
			}
			 
			// Asks for the like count, comment count and whether this uid has already liked. The
			// answer arrives as StatusNewsSupportCommentSearch.
			mNewsLogic.newsSupportCommentSearch(mUid, mNewsEntity.getStoryId(), mVersion);
		}
		
	}

	@Override
	public <T> void onLoadDataFinish(ServiceLogic.ServiceLogicStatus loadStatus, Object result, int flagCode,
			String errorMsg, Map<String, Object> map) {
		// The favourite check always leads on to the image request, so the images load after the
		// favourite state is known.
		switch (loadStatus) {
		case StatusCheckStore:
			// flagCode 0 means not a favourite. Any other value is treated as a favourite.
			if(flagCode==0){
			  mStoredFlag = false;
			  imageView2.setImageResource(R.drawable.news_unstore_icon);
			}else{
			  mStoredFlag = true;
			  imageView2.setImageResource(R.drawable.news_store_icon);
			}
			serviceLogic.getImageInfo(mImageEntity);
			break;
		case StatusCommitStore:
			toast.toastShow(getResources().getString(R.string.store_success));
			// When the request came from the bottom bar, only the bar icon is updated, because
			// mBtnStore may not exist.
			if(storeisfromcomment){
				imageView2.setImageResource(R.drawable.news_store_icon);
			}
			else{
				mBtnStore.setImageResource(R.drawable.icon_collection_selected);
				imageView2.setImageResource(R.drawable.news_store_icon);
			}
			mStoredFlag = true;
			break;
		case StatusImage:
			// The overlays are hidden and the more button shown only while loading is still
			// visible.
			if(loadingLayout.getVisibility()!=View.GONE){
				loadingLayout.setVisibility(View.GONE);
				loadFail.setVisibility(View.GONE);
				mBtnMore.setVisibility(View.VISIBLE);
			}
			List<ImageEntity> mlist = (List<ImageEntity>) result;
			// A null or empty list leaves the pager empty, but the page view below is still
			// counted.
			if(mlist != null  && mlist.size() > 0){
			    mImageList.addAll(mlist);
			    mImageAdapter.notifyDataSetChanged();
				ImageEntity entity = mImageList.get(0);
				mImageTitle.setText(entity.getNewsTitle());
				// The first page is shown here, so the style span covers one character, the "1".
				String strPageNum = getString(R.string.viewpager_indicator, 1, mImageAdapter.getCount());
				SpannableString spanText = new SpannableString(strPageNum);
				spanText.setSpan(new TextAppearanceSpan(this, R.style.image_page_num), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mImagePageNum.setText(spanText	, TextView.BufferType.SPANNABLE);
				mImageDesc.setText(entity.getDescription());
				//摄影 监制 编辑
				if(TextUtils.isEmpty(entity.getPhotographer())|| "null".equals(entity.getPhotographer())){
					mSheying.setVisibility(View.GONE);
				}else{
					mSheying.setText("摄影："+entity.getPhotographer());
				}
				if(TextUtils.isEmpty(entity.getProducer())|| "null".equals(entity.getProducer())){
					mJianzhi.setVisibility(View.GONE);
				}else{
					mJianzhi.setText("监制："+entity.getProducer());
				}
				if(TextUtils.isEmpty(entity.getSigneditor())|| "null".equals(entity.getSigneditor())){
					mBianji.setVisibility(View.GONE);
				}else{
					mBianji.setText("编辑："+entity.getSigneditor());
				}
				// The divider is hidden only when all three credit lines are hidden.
				if(mSheying.getVisibility() == View.GONE && mJianzhi.getVisibility() == View.GONE  && mBianji.getVisibility() == View.GONE){
					//隐藏分割线
					mDivideLine.setVisibility(View.GONE);
				}
				mImageScrollview.post(new Runnable() {
					@Override
					public void run() {
						mImageScrollview.fullScroll(ScrollView.FOCUS_UP);//置顶
					}
				});
				//添加一个逻辑，如果NewsEntity里面的description里面为空，那么就把imageentity里面的description放入其中
				if(TextUtils.isEmpty(mNewsEntity.getDescription())){
	    			for(ImageEntity image:mImageList){
	    				if(!TextUtils.isEmpty(image.getDescription())){
	    					mNewsEntity.setDescription(image.getDescription());
	    					break;
	    				}
	    			}
	    		}
				//如果还是为空
				if(TextUtils.isEmpty(mNewsEntity.getDescription())){
					mNewsEntity.setDescription(mNewsEntity.getTitle());
				}
	    		
			}
			//统计浏览量
			if (mNewsEntity != null && !TextUtils.isEmpty(mNewsEntity.getStoryUrl())) {
				new PVCountLogic(getApplicationContext()).getUdid(mNewsEntity.getStoryUrl());
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onLoadDataError(ServiceLogic.ServiceLogicStatus loadStatus, int flagCode, String errorMsg) {
		switch (loadStatus) {
		// A failed favourite check still leads on to the image request, and flagCode sets the flag
		// the same way as on success.
		case StatusCheckStore:
			if(flagCode==0)
				mStoredFlag = false;
			else
				mStoredFlag=true;
			serviceLogic.getImageInfo(mImageEntity);
			break;
		case StatusCommitStore:
			toast.toastShow(errorMsg);
			break;
		case StatusImage:
			// A failed image load shows the retry overlay and hides the more button.
			loadingLayout.setVisibility(View.GONE);
		    loadFail.setVisibility(View.VISIBLE);
		    mBtnMore.setVisibility(View.GONE);
			toast.toastShow(errorMsg);
			break;
		default:
			break;
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_return://返回
			onBackPressed();
			break;
		case R.id.layout_btn_share://分享
		case R.id.img_share:
			btnShareClick();
			break;
		// A saved copy is stored in the images directory, named with the MD5 of the image URL plus
		// ".jpg". If it is missing, it is copied from the image cache file with the same MD5 name
		// and no extension. If that is missing too, DownloadWebImgTask fetches the URL and
		// downloadFinish does the copy.
		case R.id.layout_btn_download:
			ImageEntity entity = mImageList.get(imgPosition);
			String imageUriKey = new Md5FileNameGenerator().generate(entity.getImageUrl());
			String dirKey = imageUriKey + ".jpg";
			File resultImg = new File(LocalCacheUtil.getImagesDir(aty), dirKey);
			if(!resultImg.exists()){
				File pic = new File(LocalCacheUtil.getCacheImgDir(aty), imageUriKey);
				if(!pic.exists()){
					downloadTask = new DownloadWebImgTask(aty,null);
					downloadTask.setmLogicHandler(ImagePagerActivity.this);
					downloadTask.execute(entity.getImageUrl());
			    	// Returns early, so the success toast is shown by downloadFinish instead.
			    	return;
				}
				try {
					FileUtils.copyFile(pic, resultImg);
				} catch (IOException e) {
					Toast.makeText(aty, getResources().getString(R.string.image_download_error), Toast.LENGTH_SHORT).show();
					// The break skips the success toast below.
					break;
				}
			}
			if(resultImg.exists()){
				// 通知相册更新
				Intent intentbc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intentbc.setData(Uri.fromFile(resultImg));
				sendBroadcast(intentbc);
			}
			Toast.makeText(aty, getResources().getString(R.string.image_download_succ), Toast.LENGTH_SHORT).show();
			break;
		case R.id.layout_btn_store://收藏
			btnStoreClick();
			break;
		case R.id.imageView2://收藏
			// Marks the request as coming from the bottom bar so the callbacks update only
			// imageView2.
			storeisfromcomment = true;
			btnStoreClick();
			break;
		case R.id.tv_writeinput://评论
			// Opens the comment screen with the keyboard shown. The img_comment case opens the
			// same screen without it.
			Intent intent = new Intent(this,
					NewsCommentActivity.class);
			Bundle destBundle = new Bundle();
			destBundle.putSerializable("ServiceEntity", mNewsEntity);
			destBundle.putBoolean("showIME", true);
			intent.putExtras(destBundle);
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.layout_btn_comment://评论
			   btnCommentClick();
			break;
		case R.id.img_voiceinput:
			// 语音输入
			Intent intentvoice = new Intent();
			intentvoice.setClass(this, com.neusoft.app.xjsdaily.phone.wenzheng.NewsCommentActivity.class);
			intentvoice.putExtra("TYPE", 1);
			intentvoice.putExtra("newsid", mNewsEntity.getStoryId());
			intentvoice.putExtra("title", mNewsEntity.getTitle());
			intentvoice.putExtra("commenttype", "common");//详细评论页
			startActivity(intentvoice);
			break;
		case R.id.ll_comment_count:
			Intent intentcount = new Intent();
			intentcount.setClass(this, com.neusoft.app.xjsdaily.phone.wenzheng.NewsCommentActivity.class);
			intentcount.putExtra("newsid", mNewsEntity.getStoryId());
			intentcount.putExtra("title", mNewsEntity.getTitle());
			intentcount.putExtra("commenttype", "common");//详细评论页
			startActivity(intentcount);
			break;
		case R.id.load_fail:
			loadingLayout.setVisibility(View.VISIBLE);
			loadFail.setVisibility(View.GONE);
			// Retries with the same choice as initData: favourite check for logged-in users, image
			// request for guests.
			if(UserLogic.isLogin(aty)){
				User user = UserLogic.getLoginUserInfo(aty);
				serviceLogic.checkStoreInfo(mNewsEntity, user);
			}else{
				serviceLogic.getImageInfo(mImageEntity);
			}
			break;
		case R.id.detail_comment_content:
			showCommentDialog();
			break;
		case R.id.detail_weibo_LinearLayout:
			//微博分享
			CommonUtil.shareSingle(this,mNewsEntity,"",umShareListener,SHARE_MEDIA.SINA);
			break;
		case R.id.detail_weixin_circle_LinearLayout:
			CommonUtil.shareSingle(this,mNewsEntity,"",umShareListener,SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.detail_qq_LinearLayout:
			CommonUtil.shareSingle(this,mNewsEntity,"",umShareListener,SHARE_MEDIA.QQ);
			break;
		case R.id.detail_weixin_LinearLayout:
			CommonUtil.shareSingle(this,mNewsEntity,"",umShareListener,SHARE_MEDIA.WEIXIN);
			break;
		case R.id.img_comment:
			Intent intent1 = new Intent(this,NewsCommentActivity.class);
			Bundle destBundle1 = new Bundle();
			destBundle1.putSerializable("ServiceEntity", mNewsEntity);
			destBundle1.putBoolean("showIME", false);
			intent1.putExtras(destBundle1);
			startActivityForResult(intent1, 0);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.img_zan://点赞
			// The result arrives in the NewsLogic callback as StatusNewsSupport.
			mNewsLogic.commitNewsSupport(mUid, mNewsEntity.getStoryId(), mVersion);
			break;
		default:
			break;
		}
	}
	
	//创建评论框
		private void showCommentDialog(){
			// The screen width is read here and applied to the dialog after show().
			DisplayMetrics metrics =  new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int mScreenWidth = metrics.widthPixels;
			ServiceCommentDialog commentDialog = new ServiceCommentDialog(this,mCommentDetail);
			// 设置评论完成回调
			commentDialog.setCommentHandler(new NewsCommentActivity.CommentDialogHandler(){
				@Override
				public void onDialogDismissListener(boolean commitFlag,String content) {
					mCommentDetail = content;
					Comment2 mcomment = new Comment2();
					mcomment.setNewsID(mNewsEntity.getStoryId());
					mcomment.setContent(content);
					//点击发布按钮
					if(commitFlag) {
						if(StringUtils.equals(mNewsEntity.getCanComment()+"", Constant.TYPE_CAN_COMMENT))
						{
							startProgressDialog();
							User user = UserLogic.getLoginUserInfo(aty);
							mCommentLogic.commitCommentInfo(mcomment, user);
						}
						else
							toast.toastShow(getResources().getString(R.string.comment_error));
					}
				}
			});
			commentDialog.show();
			// 设置对话框大小 
			commentDialog.getWindow().setLayout(mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	
	/**分享**/
	private void btnShareClick(){
		show2();//弹窗形式的分享
	}
	private void show2(){
		 // Builds the share sheet: as wide as the screen, anchored at the bottom, raised 5 pixels
		 // and drawn at 0.8 alpha.
		 final Dialog bottomDialog = new Dialog(this,R.style.BottomDialog);
		 View contentView = LayoutInflater.from(this).inflate(R.layout.share_list_item,null);
			bottomDialog.setContentView(contentView);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
			params.width = getResources().getDisplayMetrics().widthPixels;
			contentView.setLayoutParams(params);
			Window  window = bottomDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.y = 5;
			layoutParams.alpha = 0.8f;
			window.setAttributes(layoutParams);
			linearLayoutQQ = (LinearLayout) bottomDialog.findViewById(R.id.qq_LinearLayout);
			linearLayoutQQ.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CommonUtil.shareSingle(ImagePagerActivity.this,mNewsEntity,"",umShareListener,SHARE_MEDIA.QQ);
				}
			});
			linearLayoutWeixin = (LinearLayout) bottomDialog.findViewById(R.id.weixin_LinearLayout);
			linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CommonUtil.shareSingle(ImagePagerActivity.this,mNewsEntity,"",umShareListener,SHARE_MEDIA.WEIXIN);
				}
			});
			linearLayoutWeixinCircle = (LinearLayout) bottomDialog.findViewById(R.id.weixin_circle_LinearLayout);
			linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CommonUtil.shareSingle(ImagePagerActivity.this,mNewsEntity,"",umShareListener,SHARE_MEDIA.WEIXIN_CIRCLE);
				}
			});
			linearLayoutWeibo = (LinearLayout) bottomDialog.findViewById(R.id.weibo_LinearLayout);
			linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CommonUtil.shareSingle(ImagePagerActivity.this,mNewsEntity,"",umShareListener,SHARE_MEDIA.SINA);
				}
			});

			linearLayoutShoucang = (LinearLayout) bottomDialog.findViewById(R.id.shoucang_LinearLayout);
			mBtnStore = (ImageView) bottomDialog.findViewById(R.id.shoucang_image);
			// Both favourite icons are synced from mStoredFlag each time the sheet is built.
			if(mStoredFlag){
				mBtnStore.setImageResource(R.drawable.icon_collection_selected);
				imageView2.setImageResource(R.drawable.news_store_icon);
			}else{
				mBtnStore.setImageResource(R.drawable.icon_collection);
				imageView2.setImageResource(R.drawable.news_unstore_icon);
			}
			linearLayoutShoucang.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clears the bottom-bar marker so the callbacks update the sheet's icon as
					// well.
					storeisfromcomment = false;
					btnStoreClick();
				}
			});

			//设置链接部分
			linearLatoutcopyUrl = (LinearLayout) bottomDialog.findViewById(R.id.copy_url_LinearLayout);
			linearLatoutcopyUrl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Copies the story's share URL to the clipboard and closes the sheet.
					ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					cmb.setPrimaryClip(ClipData.newPlainText("text", mNewsEntity.getShareUrl()));
					bottomDialog.dismiss();
					toast.toastShow("已复制链接到剪贴板");					
				}
			});
			
			bottomDialog.show();
	}
	
	/**收藏**/
	private void btnStoreClick(){
		// For a logged-in user this toggles the favourite. A stored story is removed through
		// userLogic, answered in launchData or launchDataError. Otherwise it is added through
		// serviceLogic, answered as StatusCommitStore. A guest gets a pending favourite and is
		// sent to login, and mLoginReceiver finishes the add.
		if (UserLogic.isLogin(aty)) {
			User user = UserLogic.getLoginUserInfo(aty);
			
			if(mStoredFlag){//当前为收藏状态
				Map<String,String> params = new HashMap<String,String>();
				params.put(Constant.KEY_UDID, CommonUtil.getMachineId(this));
				String channelId = null;
				if(user!=null){
					params.put(Constant.KEY_USER_ID, user.getUuid());
					channelId = "5b165687a010550e5ddc0e6a";
					params.put("channelId", channelId);
				}
				params.put("storyId",mNewsEntity.getStoryId());
				// The URL's channel id comes from the story, except that the one id value checked
				// below is swapped for the other listed value.
				channelId = mNewsEntity.getChannelId();
				if("5b165687a010550e5ddc0e6b".equals(mNewsEntity.getChannelId())) {
					channelId = "5b165687a010550e5ddc0e6a";
				}
				String url = "http://203.0.113.10:9180/rest/site/api/{userId}/{channelId}/favorite/delete".
						replace("{userId}", user.getUuid()).replace("{channelId}", channelId);
				userLogic.cancelUserStore(params, url);
			}else{
			  serviceLogic.commitStoreInfo(mNewsEntity,user);
			}
		   } else {
			mStorePending = true;
			ActivityUtils.skipActivity(aty, MyLoginActivity.class);
		   }
	}
	 /**评论**/
	private void btnCommentClick(){
  	    // Opens NewsCommentActivity2 with the story, using the same slide-in animation as the
  	    // other comment screens.
  	    Intent intent = new Intent(this,NewsCommentActivity2.class);
  		Bundle destBundle = new Bundle();
  		destBundle.putSerializable("ServiceEntity", mNewsEntity);
  		intent.putExtras(destBundle);
  		startActivity(intent);
  		aty.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
    }
	
	private BroadcastReceiver mLoginReceiver;
	/**
	 * Set when a guest taps favourite. Only mLoginReceiver reads it.
	 */
	private boolean mStorePending = false;//登录后是否需要收藏
	@Override
	public void registerBroadcast() {
		super.registerBroadcast();
		IntentFilter filter = new IntentFilter(Constant.ACTION_LOGIN_SUCCESS);
		// On login success, adds the favourite only if one was pending. The flag is cleared first,
		// so a repeated broadcast does not add it twice.
		mLoginReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (!mStorePending) {
					return;
				}
				mStorePending = false;
				User user = UserLogic.getLoginUserInfo(aty);
				serviceLogic.commitStoreInfo(mNewsEntity,user);
			}
		};
		registerReceiver(mLoginReceiver, filter);
	}

	@Override
	public void unRegisterBroadcast() {
		// The receiver exists only if registerBroadcast ran, so it is unregistered only when set.
		if(mLoginReceiver!=null)
		   unregisterReceiver(mLoginReceiver);
		super.unRegisterBroadcast();
	}



	@Override
	protected void changeFragment(BaseFragment targetFrgament) {

	}


	  @Override
	  public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus loadStatus, Object result, int flagCode,
	      String errorMsg, String extra) {
	    // Handles NewsLogic results for the existence check, liking and the count lookup.
	    switch (loadStatus) {
	    case StatusNewsExist:
	      mIsFirstIn = false;
	      // Code 1001 opens the URL from result in NewWebActivity and closes this activity. Any
	      // other code goes on with the second pass of initData.
	      if(flagCode == 1001){
	        Intent intentNewWebActivity = new Intent(this, NewWebActivity.class);
	        Bundle bundle = new Bundle();
	        bundle.putString("title", "");
	        bundle.putString("storyUrl", (String) result);
	        intentNewWebActivity.putExtras(bundle);
	        startActivity(intentNewWebActivity);
	        
	        onBackPressed();
	        return;
	      }
	      // Clearing the story makes the second pass rebuild it from the intent.
	      mNewsEntity = null;
	      initData();
	      break;
	    case StatusNewsSupport:
	      // After a successful like: shows the after image, plays the animation and disables the
	      // button so it cannot be liked twice.
	      if(flagCode == 0){
	        img_zan.setImageResource(mZanImageAfterResId);
	        img_zan.startAnimation(mZanAnimation);
	        img_zan.setEnabled(false);
	        String zanText = txt_zan.getText().toString();
	        // For example, "41" becomes "42", "999" becomes "999+" because 1000 > 999, and "999+"
	        // stays the same.
	        if("999+".equals(zanText) || Integer.valueOf(zanText).intValue()+1>999){
	        	txt_zan.setText("999+");
	        }
	        else{
	        	txt_zan.setText(String.valueOf(Integer.valueOf(zanText).intValue()+1));
	        	// Made visible because a count of zero was hidden when the counts loaded.
	        	txt_zan.setVisibility(View.VISIBLE);
	        }
	        txt_zan.setTextColor(getResources().getColor(R.color.comment_red));
	        CommonUtil.setMaidian(this, "praise", mNewsEntity.getStoryId(), mNewsEntity.getStoryUrl(),"");
	      }else{
	        Toast.makeText(aty, errorMsg, Toast.LENGTH_SHORT).show();
	      }
	      break;
	    case StatusNewsSupportCommentSearch:
	      if(flagCode == 0){
		        SupportCommentSearchDto dto = (SupportCommentSearchDto) result;
		        if(dto!=null){
		          // Counts over 999 show as "999+", and a count of zero hides its label.
		          if(dto.getLikesCnt()>999){
		        	txt_zan.setText("999+");
		          }
		          else{
		            txt_zan.setText(String.valueOf(dto.getLikesCnt()));
		            if(dto.getLikesCnt() == 0){
		            	txt_zan.setVisibility(View.INVISIBLE);
		            }
		          }
		          if(dto.getCommentsCnt()>999){
		        	txt_comment.setText("999+");
		          }
		          else{
		            txt_comment.setText(String.valueOf(dto.getCommentsCnt()));
		            if(dto.getCommentsCnt() == 0){
		            	txt_comment.setVisibility(View.INVISIBLE);
		            }
		          }
		          // If this uid has already liked, the button shows the after state and is
		          // disabled.
		          if(dto.getLikeFlag()>0){
		            img_zan.setImageResource(mZanImageAfterResId);
		        	img_zan.setEnabled(false);
			        txt_zan.setTextColor(getResources().getColor(R.color.comment_red));
		          }else{
		            img_zan.setImageResource(mZanImageBeforeResId);
		          }
		        }
	      }
	      break;
	    }
	  }
	  
	  @Override
	  public void onLoadDataError(NewsLogic.NewsLoadStatus loadStatus, int flagCode, String errorMsg) {
	    switch (loadStatus) {
	      case StatusNewsExist:
	        // A failed existence check goes on with the second pass, as a success without code
	        // 1001 does.
	        mIsFirstIn = false;
	        mNewsEntity = null;
	        initData();
	        break;
	    }
	  }

	@Override
	public void downloadFinish() {
		// Repeats the save steps for the image at imgPosition as it is when the task finishes.
		ImageEntity entity = mImageList.get(imgPosition);
		String imageUriKey = new Md5FileNameGenerator().generate(entity.getImageUrl());
		String dirKey = imageUriKey + ".jpg";
		File resultImg = new File(LocalCacheUtil.getImagesDir(aty), dirKey);
		if(!resultImg.exists()){
			File pic = new File(LocalCacheUtil.getCacheImgDir(aty), imageUriKey);
			if(!pic.exists()){
				Toast.makeText(aty, getResources().getString(R.string.image_download_fail), Toast.LENGTH_SHORT).show();
			}
			else{
				try {
					FileUtils.copyFile(pic, resultImg);
				} catch (IOException e) {
					Toast.makeText(aty, getResources().getString(R.string.image_download_error), Toast.LENGTH_SHORT).show();
				}
			}
		}
		if(resultImg.exists()){
			// 通知相册更新
			Intent intentbc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intentbc.setData(Uri.fromFile(resultImg));
			sendBroadcast(intentbc);
		}
		Toast.makeText(aty, getResources().getString(R.string.image_download_succ), Toast.LENGTH_SHORT).show();
	}

	@Override
	public <T> void onLoadDataFinish(CommentLogic.CommentLogicStatus loadStatus, Object result,int flagCode, String errorMsg,String count,int TYPE_COMMON) {
		switch (loadStatus) {
			case StatusCommitComment:
				stopProgressDialog();
				toast.toastShow(errorMsg);
				break;
		}
	}

	@Override
	public void onLoadDataError(CommentLogic.CommentLogicStatus loadStatus, int flagCode, String errorMsg) {
		switch (loadStatus) {
		   case StatusCommitComment:
			stopProgressDialog();
			toast.toastShow(errorMsg);
			break;
			}
	}
	
	/** 显示 **/
	private void startProgressDialog() {
		progressDialog.show();
	}
	
	/**关闭**/
	private void stopProgressDialog() {
		progressDialog.dismiss();
	}

	@Override
	public void launchData(Object result,Object launchParam,Object deleteResultParam) {
		toast.toastShow(getResources().getString(R.string.store_cancel));
		if(storeisfromcomment){
			imageView2.setImageResource(R.drawable.news_unstore_icon);
		}
		else{
			mBtnStore.setImageResource(R.drawable.icon_collection);
			imageView2.setImageResource(R.drawable.news_unstore_icon);
		}
		mStoredFlag = false;
	}
  
  @Override
  public void launchDataError(ErrorInfo data) {
	  toast.toastShow(data.getErrorMsg());
  }
  
  	@Override
	public void onBackPressed() {
		if(mStoredFlag){
			setResult(Activity.RESULT_CANCELED);
		}
		else{
			setResult(Activity.RESULT_FIRST_USER);
		}
		super.onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Chooses which pass initData runs. It is set to false by the existence-check callbacks.
	 */
	private boolean mIsFirstIn = true;
	 /**
	  * Share listener passed to every share call. Only a failure gives the user feedback.
	  */
	 private UMShareListener umShareListener = new UMShareListener() {
		 /**
		  * @descrption 分享开始的回调
		  * @param platform 平台类型
		  */
		 @Override
		 public void onStart(SHARE_MEDIA platform) {

		 }

		 /**
		  * @descrption 分享成功的回调
		  * @param platform 平台类型
		  */
		 @Override
		 public void onResult(SHARE_MEDIA platform) {
			 
		 }

		 /**
		  * @descrption 分享失败的回调
		  * @param platform 平台类型
		  * @param t 错误原因
		  */
		 @Override
		 public void onError(SHARE_MEDIA platform, Throwable t) {
			 toast.toastShow("分享失败");
		 }

		 /**
		  * @descrption 分享取消的回调
		  * @param platform 平台类型
		  */
		 @Override
		 public void onCancel(SHARE_MEDIA platform) {
			
		 }
	 };

}
