/*
 * Binds a list of news entities to list rows and picks one of several row layouts for each item
 * from the entity's template number. getItemViewType parses the template. getView inflates the
 * matching layout once, caches its child views in a ViewHolder, and on every bind fills in text,
 * sizes and images from the entity at that position. Pixel sizes come from the screen width and
 * text sizes from a stored preference index, and both are fixed once in the constructor. Section
 * rows pass taps to an optional SubjectCallback, and while none is set those taps do nothing.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.entity.ColumnJshEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.DateUtil;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.neusoft.app.xjsdaily.phone.utils.SettingsState;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.neusoft.app.xjsdaily.widget.RCImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.widget.HorizontalListView;

public class CommonSubjectMoreXjsListAdapter extends BaseAdapter {
	
	/**
	 * Context used for inflating, loading the font, reading preferences and loading images, and
	 * handed to each horizontal row's JSHListAdapter.
	 */
	private Context aty;
	/**
	 * Kept as the caller's own list reference, so the caller's changes show up after
	 * notifyDataSetChanged.
	 */
	private List<NewsXjsBaseEntity> mNewsList = null;
	private int wordSize = 1;
	/**
	 * Pixel sizes computed once from the screen width; rotating the screen or resizing the window
	 * does not recompute them for this adapter.
	 */
	private int width, height,width2, height2,width3, height3,width4, height4,widthBig, heightBig;
	private DisplayImageOptions options;
	private DisplayImageOptions options2;
	private DisplayImageOptions optionsBig;
	private DisplayImageOptions roundOptions;
	private LayoutInflater mInflater;//得到一个LayoutInfiater对象用来导入布局
	private Typeface typeFaceCustom;
	private SubjectCallback subjectCallback;
	private int[] titleSizeArr;
	private int[] textSizeArr;
	/**
	 * Index into titleSizeArr and textSizeArr; 1 means keep the sizes written in the row layouts.
	 */
	private int sizeIndex = 1;
	public CommonSubjectMoreXjsListAdapter(Context pContext,
			List<NewsXjsBaseEntity> list) {
		super();
		aty = pContext;
		mNewsList =  list;
		mInflater = LayoutInflater.from(pContext);
		width = CommonUtil.Dp2Px(pContext, 90);
		height = CommonUtil.Dp2Px(pContext, 70);
		width2 = CommonUtil.getScreenWidth(pContext) - CommonUtil.Dp2Px(pContext, 20);
		height2 = width2 / 3;
		// Three thumbnails share the width left after two 15-unit margins; if Dp2Px gives 45 on a
		// 1080-pixel screen, width3 = (1080 - 90) / 3 = 330 and height3 = 330 * 3 / 4 = 247 after
		// integer truncation.
		width3 = (CommonUtil.getScreenWidth(pContext) - CommonUtil.Dp2Px(pContext, 15) * 2) / 3;
		height3 = width3 * 3 / 4;
		// Width of the side image in plain rows; if Dp2Px gives 57 on a 1080-pixel screen, width4
		// = (1080 - 114) / 3 = 322 and height4 = 322 * 6 / 9 = 214.
		width4 = (CommonUtil.getScreenWidth(pContext) - CommonUtil.Dp2Px(pContext, 19) * 2) / 3;
		height4 = width4 * 6 / 9;
		// If Dp2Px gives 60 on a 1080-pixel screen, widthBig = 1020 and heightBig = 1020 * 9 / 16
		// - 2 = 573 - 2 = 571.
		widthBig = CommonUtil.getScreenWidth(pContext) - CommonUtil.Dp2Px(pContext, 20); // 16:9
		heightBig = widthBig * 9 / 16 - 2;
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build();
		// Used for the three-image and small-image rows: corners rounded by 18, the same default
		// drawable while loading, on failure and for an empty URI, RGB_565 to use two bytes per
		// pixel, and a reset so a recycled view does not briefly show the previous row's picture.
		options2 = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnFail(R.drawable.default_pic_item_big)
				.showImageOnLoading(R.drawable.default_pic_item_big)
				.showImageForEmptyUri(R.drawable.default_pic_item_big)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(18))
				.resetViewBeforeLoading(true).build();
		// Same placeholders as options2 but without a rounding displayer; the big-image row gets
		// its corners from setRadius(9) on the RCImageView.
		optionsBig = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnFail(R.drawable.default_pic_item_big)
				.showImageOnLoading(R.drawable.default_pic_item_big)
				.showImageForEmptyUri(R.drawable.default_pic_item_big)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true).build();
		roundOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(15))
				.resetViewBeforeLoading(true).build();
		// Loaded once and applied to section titles in template types 5, 6 and 10.
		typeFaceCustom = Typeface.createFromAsset(aty.getAssets(), "fonts/SweiB2SugarCJKscB.ttf");

		// Parallel arrays: sizeIndex picks the title size from the first and the source and time
		// size from the second, each passed to TextView.setTextSize, which reads the value as sp.
		titleSizeArr = pContext.getResources().getIntArray(R.array.text_size_listview_title);
		textSizeArr = pContext.getResources().getIntArray(R.array.text_size_listview_sumarry);
		// A stored -1 is treated as unset and mapped to index 1, which keeps the layout's own
		// sizes.
		sizeIndex = SharedPreferenceTools.getInt(pContext, "FontSizeIndex");
		if(sizeIndex == -1){
			sizeIndex = 1;
		}
	}
	@Override
	public int getCount() {
		// One row for each entity, with no extra header or footer rows.
		return mNewsList.size();
	}
	@Override
	public Object getItem(int position) {
		return mNewsList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when items are inserted or removed.
		return position;
	}
	public int getWordSize() {
		return wordSize;
	}
	public void setWordSize(int wordSize) {
		this.wordSize = wordSize;
	}

	/**
	 * Which fields are filled depends on the layout inflated for the row's type; the others stay
	 * null, so the bind switch in getView touches only the fields its own inflate branch set.
	 */
	private class ViewHolder {
		TextView title, txt_fenlei, txt_sj, service_title_more,service_list_item_title_detail;
		RCImageView iv_pic, image, image_media_1, image_media_2,
				image_media_3,rImage;
		LinearLayout parent_layout,linearLayout_iv_image,linearLayout_item_image;
		HorizontalListView news_horizontal_listview;// 横向listview
	}
	
	//getViewTypeCount方法：返回item类型的个数。getItemViewType返回的类型值超出该范围时，系统就会崩溃。
	@Override  
	public int getViewTypeCount() { 
		// Template numbers 0 through 999 fit within this count; each distinct number gets its own
		// recycling pool even when several numbers share the default layout.
		return 1000;  
	}  

	//作用：根据当前的position来获取当前对象的类型值
	@Override
	public int getItemViewType(int position) {
		// Examples: template "3" gives 3, null or "" gives 1, and "abc" throws inside the try and
		// leaves the default 1; any parseable number, such as "7", is returned as is and later
		// falls to the default layout.
		NewsXjsBaseEntity data=mNewsList.get(position);
		String template = data.getTemplate();
		if (TextUtils.isEmpty(template)){
			template = "1";
		}
		int type = 1;
		try{
		type = Integer.valueOf(template);
		}catch (Exception e){
			
		}
		return type ;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Computed once so that the inflate switch and the bind switch agree on the layout for
		// this position.
		final int sourceInt = getItemViewType(position);
		ViewHolder holder = null;
		// ListView hands back a convertView only from the same view type, so a recycled view's tag
		// always holds a ViewHolder built for this same layout.
		if (convertView == null) {
			holder = new ViewHolder();
			switch (sourceInt) {
			case 1:
				// 普通风格
				convertView = mInflater.inflate(R.layout.service_list_item, null);
				holder.parent_layout = (LinearLayout) convertView
						.findViewById(R.id.service_list_item_layout);
				holder.title = (TextView) convertView
						.findViewById(R.id.service_list_item_title);
				holder.image = (RCImageView) convertView.findViewById(R.id.service_list_item_image);
				holder.rImage = (RCImageView) convertView.findViewById(R.id.iv_image);
				holder.txt_fenlei = (TextView) convertView.findViewById(R.id.service_list_item_fenlei);
				holder.txt_sj = (TextView) convertView.findViewById(R.id.service_list_item_shijian);
				holder.linearLayout_iv_image = (LinearLayout) convertView.findViewById(R.id.linearLayout_iv_image);
				holder.linearLayout_item_image = (LinearLayout) convertView.findViewById(R.id.linearLayout_item_image);
				// Text sizes are set only when a row is inflated; since sizeIndex never changes
				// after construction, recycled rows keep the right size. The length checks skip an
				// index that the resource arrays do not cover.
				if(sizeIndex != 1){
					if(titleSizeArr != null && titleSizeArr.length > sizeIndex){
						holder.title.setTextSize(titleSizeArr[sizeIndex]);
					}
					if(textSizeArr != null && textSizeArr.length > sizeIndex){
						holder.txt_fenlei.setTextSize(textSizeArr[sizeIndex]);
						holder.txt_sj.setTextSize(textSizeArr[sizeIndex]);
					}
				}

				break;
			case 2:
				// 三组图样式
				convertView = mInflater.inflate(R.layout.service_list_item3, null);
				holder.parent_layout = (LinearLayout) convertView
						.findViewById(R.id.service_list_item3_layout);
				holder.title = (TextView) convertView
						.findViewById(R.id.service_list_item_title);
				holder.txt_fenlei = (TextView) convertView.findViewById(R.id.service_list_item_fenlei);
				holder.txt_sj = (TextView) convertView.findViewById(R.id.service_list_item_shijian);
				holder.image_media_1 = (RCImageView) convertView.findViewById(R.id.news_image_left);
				// The left image gets RelativeLayout params and the other two get LinearLayout
				// params; each params class has to match the container the view sits in within
				// this layout.
				holder.image_media_1.setLayoutParams(new RelativeLayout.LayoutParams(width3, height3));
				holder.image_media_2 = (RCImageView) convertView.findViewById(R.id.news_image_center);
				holder.image_media_2.setLayoutParams(new LinearLayout.LayoutParams(width3, height3));
				holder.image_media_3 = (RCImageView) convertView.findViewById(R.id.news_image_right);
				holder.image_media_3.setLayoutParams(new LinearLayout.LayoutParams(width3, height3));
				if(sizeIndex != 1){
					if(titleSizeArr != null && titleSizeArr.length > sizeIndex){
						holder.title.setTextSize(titleSizeArr[sizeIndex]);
					}
					if(textSizeArr != null && textSizeArr.length > sizeIndex){
						holder.txt_fenlei.setTextSize(textSizeArr[sizeIndex]);
						holder.txt_sj.setTextSize(textSizeArr[sizeIndex]);
					}
				}
				break;
			case 3:
				// 大图样式
				convertView = mInflater.inflate(R.layout.service_list_item2, null);
				holder.parent_layout = (LinearLayout) convertView
						.findViewById(R.id.service_list_item2_layout);
				holder.title = (TextView) convertView
						.findViewById(R.id.service_list_item_title);
				// Fixed at widthBig by heightBig, roughly 16:9, with a corner radius of 9 drawn by
				// the RCImageView.
				holder.iv_pic = (RCImageView) convertView.findViewById(R.id.service_list_item_image); // 16:9
				holder.iv_pic.setLayoutParams(new RelativeLayout.LayoutParams(widthBig, heightBig));
				holder.iv_pic.setRadius(9);
				holder.txt_fenlei = (TextView) convertView.findViewById(R.id.service_list_item_fenlei);
				holder.txt_sj = (TextView) convertView.findViewById(R.id.service_list_item_shijian);
				if(sizeIndex != 1){
					if(titleSizeArr != null && titleSizeArr.length > sizeIndex){
						holder.title.setTextSize(titleSizeArr[sizeIndex]);
					}
					if(textSizeArr != null && textSizeArr.length > sizeIndex){
						holder.txt_fenlei.setTextSize(textSizeArr[sizeIndex]);
						holder.txt_sj.setTextSize(textSizeArr[sizeIndex]);
					}
				}
				break;
			case 4:
				// 小图样式
				convertView = mInflater.inflate(R.layout.service_list_item24, null);
				holder.parent_layout = (LinearLayout) convertView
						.findViewById(R.id.service_list_item24_layout);
				holder.title = (TextView) convertView
						.findViewById(R.id.service_list_item_title);
				holder.image = (RCImageView) convertView
						.findViewById(R.id.service_list_item_image);
				holder.txt_fenlei = (TextView) convertView.findViewById(R.id.service_list_item_fenlei);
				holder.txt_sj = (TextView) convertView.findViewById(R.id.service_list_item_shijian);
				if(sizeIndex != 1){
					if(titleSizeArr != null && titleSizeArr.length > sizeIndex){
						holder.title.setTextSize(titleSizeArr[sizeIndex]);
					}
					if(textSizeArr != null && textSizeArr.length > sizeIndex){
						holder.txt_fenlei.setTextSize(textSizeArr[sizeIndex]);
						holder.txt_sj.setTextSize(textSizeArr[sizeIndex]);
					}
				}
				break;
			case 5:
				// 不规则看更多
				convertView = mInflater.inflate(R.layout.service_list_item25, null);
				holder.parent_layout = (LinearLayout) convertView
						.findViewById(R.id.service_list_item25_layout);
				holder.service_title_more = (TextView) convertView
						.findViewById(R.id.service_title_more);
				holder.title = (TextView) convertView
						.findViewById(R.id.service_list_item_title);
				holder.image = (RCImageView) convertView.findViewById(R.id.service_list_item_image);
				holder.txt_fenlei = (TextView) convertView.findViewById(R.id.service_list_item_fenlei);
				holder.txt_sj = (TextView) convertView.findViewById(R.id.service_list_item_shijian);
				holder.service_list_item_title_detail = (TextView) convertView.findViewById(R.id.service_list_item_title_detail);

				if(sizeIndex != 1){
					if(titleSizeArr != null && titleSizeArr.length > sizeIndex){
						holder.title.setTextSize(titleSizeArr[sizeIndex]);
						// The first article's title uses the same size as the section title.
						holder.service_list_item_title_detail.setTextSize(titleSizeArr[sizeIndex]);
					}
					if(textSizeArr != null && textSizeArr.length > sizeIndex){
						holder.txt_fenlei.setTextSize(textSizeArr[sizeIndex]);
						holder.txt_sj.setTextSize(textSizeArr[sizeIndex]);
					}
				}
				break;
			case 6:
				// jsh样式
				convertView = mInflater.inflate(R.layout.service_list_horizontal_jsh, null);
				holder.parent_layout = (LinearLayout) convertView.findViewById(R.id.service_list_item26_layout);
				holder.service_title_more = (TextView) convertView.findViewById(R.id.service_title_more);
				holder.title = (TextView) convertView.findViewById(R.id.service_list_item_title);
				holder.txt_fenlei = (TextView) convertView.findViewById(R.id.service_list_item_fenlei);
				holder.txt_sj = (TextView) convertView.findViewById(R.id.service_list_item_shijian);
				holder.news_horizontal_listview = (HorizontalListView) convertView.findViewById(R.id.news_horizontal_listview);
				// The horizontal list is forced visible here, so binding does not need to toggle
				// it.
				holder.news_horizontal_listview.setVisibility(View.VISIBLE);
				if(sizeIndex != 1){
					if(titleSizeArr != null && titleSizeArr.length > sizeIndex){
					}
					if(textSizeArr != null && textSizeArr.length > sizeIndex){
					}
				}
				break;
				case 10:
					//专题更多
					convertView = mInflater.inflate(R.layout.service_list_subject_more_column_title, null);
					holder.parent_layout = (LinearLayout) convertView.findViewById(R.id.service_list_item29_layout);
					holder.service_title_more = (TextView) convertView.findViewById(R.id.service_title_more);
					holder.title = (TextView) convertView.findViewById(R.id.service_list_item_title);
					if(sizeIndex != 1){
						if(titleSizeArr != null && titleSizeArr.length > sizeIndex){
							holder.title.setTextSize(titleSizeArr[sizeIndex]);
						}
					}
					break;
			default:
				// 普通风格
				convertView = mInflater.inflate(R.layout.service_list_item, null);
				holder.parent_layout = (LinearLayout) convertView
						.findViewById(R.id.service_list_item_layout);
				holder.title = (TextView) convertView
						.findViewById(R.id.service_list_item_title);
				holder.image = (RCImageView) convertView.findViewById(R.id.service_list_item_image);
				holder.rImage = (RCImageView) convertView.findViewById(R.id.iv_image);
				holder.txt_fenlei = (TextView) convertView.findViewById(R.id.service_list_item_fenlei);
				holder.txt_sj = (TextView) convertView.findViewById(R.id.service_list_item_shijian);
				holder.linearLayout_item_image = (LinearLayout) convertView.findViewById(R.id.linearLayout_item_image);

				holder.linearLayout_iv_image = (LinearLayout) convertView.findViewById(R.id.linearLayout_iv_image);
				if(sizeIndex != 1){
					if(titleSizeArr != null && titleSizeArr.length > sizeIndex){
						holder.title.setTextSize(titleSizeArr[sizeIndex]);
					}
					if(textSizeArr != null && textSizeArr.length > sizeIndex){
						holder.txt_fenlei.setTextSize(textSizeArr[sizeIndex]);
						holder.txt_sj.setTextSize(textSizeArr[sizeIndex]);
					}
				}
				break;
			}
			// Stored so a later recycled call can reach the cached views without calling
			// findViewById again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Final so the click listeners made below can capture the entity for this bind.
		final NewsXjsBaseEntity entity = mNewsList.get(position);
			SettingsState.getStateByKeyDefault(aty, Constant.SHARE_NIGHT_MODE, false);
		switch (sourceInt) { // 1普通,2三张图,3大图,4单张小图,5看更多,6横向jsh,10专题更多
		case 1:// 1普通
			holder.title.setText(entity.getTitle());
			// Source and time are written only when the entity has them; an empty value leaves the
			// TextView as it was.
			if(!TextUtils.isEmpty(entity.getSource())){
				holder.txt_fenlei.setText(entity.getSource());
			}
			if(!TextUtils.isEmpty(entity.getCreated_at())){
				// The created_at string becomes a long through DateUtil.getDateTime, and
				// getTimeFormatText turns that long into the display text.
				long longDiaoDu = DateUtil.getDateTime(entity.getCreated_at());
				holder.txt_sj.setText(DateUtil.getTimeFormatText(longDiaoDu));
			}

				// An entity whose flag is "1" shows no picture; any other value, including null,
				// shows one.
				if ("1".equals(entity.getAisneedtitleimage())) {
					holder.image.setVisibility(View.GONE);
					holder.rImage.setVisibility(View.GONE);
					holder.linearLayout_item_image.setVisibility(View.GONE);
					holder.linearLayout_iv_image.setVisibility(View.GONE);
					// Without a picture the title takes the full row width and both image views
					// shrink to 0 by 0, so they take no space even though the layout still holds
					// them.
					holder.title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					holder.image.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
					holder.rImage.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
				} else {
					holder.image.setVisibility(View.VISIBLE);
					holder.rImage.setVisibility(View.VISIBLE);
					holder.linearLayout_item_image.setVisibility(View.VISIBLE);
					holder.linearLayout_iv_image.setVisibility(View.VISIBLE);
					// With a picture the title gets two image widths beside one image; with width4
					// = 322 that is a 644-pixel title next to a 322 by 214 image.
					holder.title.setLayoutParams(new LinearLayout.LayoutParams(width4*2, LinearLayout.LayoutParams.WRAP_CONTENT));
					holder.image.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
					holder.rImage.setLayoutParams(new LinearLayout.LayoutParams(width4, height4));
					// The first non-empty URL wins, in the order pic3, pic0, pic1, pic2, pic4; if
					// only pic1 and pic4 are set, pic1 is used. If all are empty, nothing is
					// loaded.
					String url="";
					if(!TextUtils.isEmpty(entity.getPic3())){
						url=entity.getPic3();
					}
					else if(!TextUtils.isEmpty(entity.getPic0())){
						url=entity.getPic0();
					}
					else if(!TextUtils.isEmpty(entity.getPic1())){
						url=entity.getPic1();
					}
					else if(!TextUtils.isEmpty(entity.getPic2())){
						url=entity.getPic2();
					}
					else if(!TextUtils.isEmpty(entity.getPic4())){
						url=entity.getPic4();
					}
					if(!TextUtils.isEmpty(url)) {
						// Rounds the view itself, and showImage then loads through
						// ImageLoaderManager and not through the options built in the constructor.
						holder.rImage.setRadius(18);
						showImage(url, holder.rImage);

					}
				}
			
			break;
		case 2:
			// 三组图样式
			holder.title.setText(entity.getTitle());
			if(!TextUtils.isEmpty(entity.getSource())){
				holder.txt_fenlei.setText(entity.getSource());
			}
			if(!TextUtils.isEmpty(entity.getCreated_at())){
				long longDiaoDu = DateUtil.getDateTime(entity.getCreated_at());
				holder.txt_sj.setText(DateUtil.getTimeFormatText(longDiaoDu));
			}

				// The three images are hidden or shown together; the title and text lines stay in
				// both cases.
				if ("1".equals(entity.getAisneedtitleimage())) {
					holder.image_media_1.setVisibility(View.GONE);
					holder.image_media_2.setVisibility(View.GONE);
					holder.image_media_3.setVisibility(View.GONE);
				} else {
					holder.image_media_1.setVisibility(View.VISIBLE);
					holder.image_media_2.setVisibility(View.VISIBLE);
					holder.image_media_3.setVisibility(View.VISIBLE);
					// White shows behind the rounded corners and around images while they load.
					holder.image_media_1.setBackgroundColor(Color.WHITE);
					holder.image_media_2.setBackgroundColor(Color.WHITE);
					holder.image_media_3.setBackgroundColor(Color.WHITE);
					// Each slot loads only its own URL: pic0 into the left view, pic1 into the
					// center and pic2 into the right, and an empty URL skips that slot.
					if(!TextUtils.isEmpty(entity.getPic0())){

						ImageLoader.getInstance().displayImage(entity.getPic0(), holder.image_media_1, options2);
					}
					if(!TextUtils.isEmpty(entity.getPic1())){
						ImageLoader.getInstance().displayImage(entity.getPic1(), holder.image_media_2, options2);
					}
					if(!TextUtils.isEmpty(entity.getPic2())){
						ImageLoader.getInstance().displayImage(entity.getPic2(), holder.image_media_3, options2);
					}
				}

			break;
		case 3:
			// 大图样式
			holder.title.setText(entity.getTitle());
			if(!TextUtils.isEmpty(entity.getSource())){
				holder.txt_fenlei.setText(entity.getSource());
			}
			if(!TextUtils.isEmpty(entity.getCreated_at())){
				long longDiaoDu = DateUtil.getDateTime(entity.getCreated_at());
				holder.txt_sj.setText(DateUtil.getTimeFormatText(longDiaoDu));
			}
				// Same "1" rule as the other styles; when hidden, the big image view is set to
				// GONE and keeps its size params.
				if ("1".equals(entity.getAisneedtitleimage())) {
					holder.iv_pic.setVisibility(View.GONE);
				} else {
					holder.iv_pic.setVisibility(View.VISIBLE);
					// Same fallback order as the plain row: pic3, pic0, pic1, pic2, then pic4.
					String url="";
					if(!TextUtils.isEmpty(entity.getPic3())){
						url=entity.getPic3();
					}
					else if(!TextUtils.isEmpty(entity.getPic0())){
						url=entity.getPic0();
					}
					else if(!TextUtils.isEmpty(entity.getPic1())){
						url=entity.getPic1();
					}
					else if(!TextUtils.isEmpty(entity.getPic2())){
						url=entity.getPic2();
					}
					else if(!TextUtils.isEmpty(entity.getPic4())){
						url=entity.getPic4();
					}
					holder.iv_pic.setBackgroundColor(Color.WHITE);
					if(!TextUtils.isEmpty(url)) {
						// Loaded without a rounding displayer, since the view already draws its
						// own radius of 9.
						ImageLoader.getInstance().displayImage(url, holder.iv_pic, optionsBig);
					}

				}
			
			break;
		case 4:// 小图样式
			holder.title.setText(entity.getTitle());
			if(!TextUtils.isEmpty(entity.getSource())){
				holder.txt_fenlei.setText(entity.getSource());
			}
			if(!TextUtils.isEmpty(entity.getCreated_at())){
				long longDiaoDu = DateUtil.getDateTime(entity.getCreated_at());
				holder.txt_sj.setText(DateUtil.getTimeFormatText(longDiaoDu));
			}
				// The small image is hidden or shown as a whole; its size comes from the layout,
				// not from the width and height fields.
				if ("1".equals(entity.getAisneedtitleimage())) {
					holder.image.setVisibility(View.GONE);
				} else {
					holder.image.setVisibility(View.VISIBLE);
					String url="";
					if(!TextUtils.isEmpty(entity.getPic3())){
						url=entity.getPic3();
					}
					else if(!TextUtils.isEmpty(entity.getPic0())){
						url=entity.getPic0();
					}
					else if(!TextUtils.isEmpty(entity.getPic1())){
						url=entity.getPic1();
					}
					else if(!TextUtils.isEmpty(entity.getPic2())){
						url=entity.getPic2();
					}
					else if(!TextUtils.isEmpty(entity.getPic4())){
						url=entity.getPic4();
					}

					holder.image.setBackgroundColor(Color.WHITE);
					if(!TextUtils.isEmpty(url)) {
						// options2 rounds the corners and supplies the default drawable while
						// loading and on failure.
						ImageLoader.getInstance().displayImage(url, holder.image, options2);
					}

				}
			
			break;
		case 5:// 5看更多
			// The section's own title goes in the header, and the first article fills the detail
			// line below it.
			String sectionTitle = entity.getTitle();
			holder.title.setText(sectionTitle);

			// The custom font is applied on every bind; setTypeface with the same font again gives
			// the same result.
			if(typeFaceCustom != null){
				holder.title.setTypeface(typeFaceCustom);
			}
			// Only the first article is shown, and a null first element leaves the detail views as
			// they were.
			List<NewsXjsBaseEntity> articleList = entity.getArticle();
			if(articleList != null && articleList.size() > 0){
				NewsXjsBaseEntity articleDetailEntity = articleList.get(0);
				if(articleDetailEntity != null){
					String articleTitle = articleDetailEntity.getTitle();
					holder.service_list_item_title_detail.setText(articleTitle);
					if(!TextUtils.isEmpty(articleDetailEntity.getSource())){
						holder.txt_fenlei.setText(articleDetailEntity.getSource());
					}
					if(!TextUtils.isEmpty(articleDetailEntity.getCreated_at())){
						long longDiaoDu = DateUtil.getDateTime(articleDetailEntity.getCreated_at());
						holder.txt_sj.setText(DateUtil.getTimeFormatText(longDiaoDu));
					}
				}
			}else{
				// With no articles the three text views are cleared, so a recycled row does not
				// keep the previous section's article.
				holder.service_list_item_title_detail.setText("");
				holder.txt_fenlei.setText("");
				holder.txt_sj.setText("");
			}

			// The listener is set again on each bind so that a recycled row reports the entity it
			// now shows, not the one it was first built for.
			holder.service_title_more.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(subjectCallback != null){
						subjectCallback.goMore(entity);
					}
				}
			});
			break;
			case 6:// 横向jsh（父布局）
				if(typeFaceCustom != null){
					holder.title.setTypeface(typeFaceCustom);
				}
				// The "more" link on a horizontal section reports the parent entity through
				// goJshMore.
				holder.service_title_more.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(subjectCallback != null){
							subjectCallback.goJshMore(entity);
						}
					}
				});
				// A null column list becomes an empty list, so the inner adapter and the click
				// lookup below always get a non-null list.
				final List<ColumnJshEntity> transverseNewsList = entity.getColumn_jsh() != null ? entity.getColumn_jsh() : new ArrayList<ColumnJshEntity>();
				if(transverseNewsList != null){
					// A new inner adapter is made on every bind; the inner list's scroll position
					// is not kept when the row is recycled.
					JSHListAdapter hListAdapter = new JSHListAdapter(aty, transverseNewsList);
					holder.news_horizontal_listview.setAdapter(hListAdapter);
					hListAdapter.notifyDataSetChanged();
				}
				holder.news_horizontal_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The position in the horizontal list indexes the same list given to the
						// inner adapter, so the tapped item and the reported ColumnJshEntity
						// match.
						ColumnJshEntity columnJshEntity = transverseNewsList.get(position);
						if(subjectCallback != null){
							subjectCallback.goJshDetail(entity, columnJshEntity);
						}
					}
				});
			break;
			case 10:
				//专题更多（父布局）
				String title=entity.getTitle();
				// Only the title and the "more" link are bound; a tap reports the section entity
				// through goSubjectMoreDetail.
				holder.title.setText(title);
				if(typeFaceCustom != null){
					holder.title.setTypeface(typeFaceCustom);
				}
				holder.service_title_more.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(subjectCallback != null){
							subjectCallback.goSubjectMoreDetail(entity);
						}

					}
				});
			break;
		default:
			// 普通风格
			holder.title.setText(entity.getTitle());
			if(!TextUtils.isEmpty(entity.getSource())){
				holder.txt_fenlei.setText(entity.getSource());
			}
			if(!TextUtils.isEmpty(entity.getCreated_at())){
				long longDiaoDu = DateUtil.getDateTime(entity.getCreated_at());
				holder.txt_sj.setText(DateUtil.getTimeFormatText(longDiaoDu));
			}
				if ("1".equals(entity.getAisneedtitleimage())) {
					holder.image.setVisibility(View.GONE);
					holder.rImage.setVisibility(View.GONE);
					holder.linearLayout_item_image.setVisibility(View.GONE);
					holder.linearLayout_iv_image.setVisibility(View.GONE);
					holder.title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					holder.image.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
					holder.rImage.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
				} else {
					holder.image.setVisibility(View.VISIBLE);
					holder.rImage.setVisibility(View.VISIBLE);
					holder.linearLayout_item_image.setVisibility(View.VISIBLE);
					holder.linearLayout_iv_image.setVisibility(View.VISIBLE);
					holder.title.setLayoutParams(new LinearLayout.LayoutParams(width4*2, LinearLayout.LayoutParams.WRAP_CONTENT));
					holder.image.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
					holder.rImage.setLayoutParams(new LinearLayout.LayoutParams(width4, height4));
					String url="";
					if(!TextUtils.isEmpty(entity.getPic3())){
						url=entity.getPic3();
					}
					else if(!TextUtils.isEmpty(entity.getPic0())){
						url=entity.getPic0();
					}
					else if(!TextUtils.isEmpty(entity.getPic1())){
						url=entity.getPic1();
					}
					else if(!TextUtils.isEmpty(entity.getPic2())){
						url=entity.getPic2();
					}
					else if(!TextUtils.isEmpty(entity.getPic4())){
						url=entity.getPic4();
					}
					if(!TextUtils.isEmpty(url)) {
						holder.rImage.setRadius(18);
						showImage(url, holder.rImage);

					}
				}
			
			break;
		}
		return convertView;
	}

	/**
	 * Null until a caller sets one; every tap handler checks for null before calling it.
	 */
	public SubjectCallback getSubjectCallback() {
		return subjectCallback;
	}

	/**
	 * Takes effect for taps made after this call, since listeners read the field when tapped and
	 * not when bound.
	 */
	public void setSubjectCallback(SubjectCallback subjectCallback) {
		this.subjectCallback = subjectCallback;
	}

	private void showImage(String picUrl, ImageView iv_image){

		// A null URL loads nothing and leaves the view as it was; an empty string is passed on to
		// the loader.
		if(picUrl != null){
			/**解析参数：<p/>
			 *picUrl: 图片地址；<p/>
			 *iv_image：ImageView,即需要显示图片控件；<br/>
			 *本地化默认图片；<br/>
			 *网络加载失败默认图片；<br/>
			 *圆角图片角度,每个圆角的值；<p/>
			 */
			ImageLoaderManager.loadWhiteAndBlackImage(aty,picUrl, iv_image, R.drawable.default_pic_item_big, R.drawable.default_pic_item_big, 0);
		}
	}

	//接口回调
	public interface SubjectCallback {
		/**
		 * Called when an item in a horizontal row is tapped, with the row's entity and the tapped
		 * column item.
		 */
		void goJshDetail(NewsXjsBaseEntity entity, ColumnJshEntity columnJshEntity);
		/**
		 * Called from the "more" link of a horizontal row (type 6).
		 */
		void goJshMore(NewsXjsBaseEntity entity);
		/**
		 * Called from the "more" link of a section header row (type 10).
		 */
		void goSubjectMoreDetail(NewsXjsBaseEntity entity);
		/**
		 * Called from the "more" link of a section row that previews its first article (type 5).
		 */
		void goMore(NewsXjsBaseEntity entity);
	}
}
