/*
 * Binds a list of NewsXjsBaseEntity items to list rows and picks one of three layouts for each
 * item from the number in its template string. getItemViewType turns that string into a type, and
 * getView uses the type twice. The first use happens only when no recycled view is given: it
 * inflates the layout, stores the child views in a ViewHolder kept in the view's tag and applies
 * the saved font size. The second use happens on every call and fills those views from the entity.
 * Type 6 rows forward taps to the SubjectCallback set through setSubjectCallback, and the taps do
 * nothing while none is set.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.neusoft.app.xjsdaily.phone.view.roundedimageview.RoundedImageView;
import com.neusoft.app.xjsdaily.widget.RCImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.widget.HorizontalListView;

public class MyMessageHotAdapter extends BaseAdapter{
	private Context aty;

	/**
	 * Holds the caller's list itself, not a copy, so the caller's later edits show after
	 * notifyDataSetChanged; it must be non-null because getCount, getItem and getView dereference
	 * it.
	 */
	private List<NewsXjsBaseEntity> mNewsList = null;

	private int width;
	private int height;
	private int width2;

	private int width3;
	private int height2;
	private int height3;

	private int width4;
	private int height4;

	private int widthBig;
	private int heightBig;

	private LayoutInflater mInflater;
	private SubjectCallback subjectCallback;
	private int wordSize = 1;
	/**
	 * Index into titleSizeArr and textSizeArr. The value 1 keeps the sizes from the layout XML,
	 * and any other value is applied only when the array is longer than the index.
	 */
	private int sizeIndex = 1;

	private Typeface typeFaceCustom;
	private int[] titleSizeArr;//适配文字大小
	private int[] textSizeArr;//适配文字大小
	
	/**
	 * Implemented by the host to receive navigation from type 6 rows: goJshMore when the more
	 * label is tapped, and goJshDetail with the row entity and the tapped ColumnJshEntity.
	 */
	public interface SubjectCallback {
		public void goJshDetail(NewsXjsBaseEntity entity,
								ColumnJshEntity caidanEntity);

		public void goJshMore(NewsXjsBaseEntity entity);

		public void goMore(NewsXjsBaseEntity entity);
	}

	public MyMessageHotAdapter(Context aty, List<NewsXjsBaseEntity> newsList) {
		this.aty = aty;
		this.mNewsList = newsList;
		mInflater = LayoutInflater.from(aty);

		width = CommonUtil.Dp2Px(aty, 90);
		height = CommonUtil.Dp2Px(aty, 70);

		// Pixel sizes for images derived from the screen width. For example, if Dp2Px(19) gives 57
		// on a 1080 px wide screen, width4 = (1080 - 114) / 3 = 322 and height4 = 322 * 6 / 9 =
		// 214, with integer division dropping the fraction.
		width2 = CommonUtil.getScreenWidth(aty) - CommonUtil.Dp2Px(aty, 20);
		height2 = width2 / 3;

		width3 = (CommonUtil.getScreenWidth(aty) - CommonUtil.Dp2Px(aty, 15) * 2) / 3;
		height3 = width3 * 3 / 4;

		width4 = (CommonUtil.getScreenWidth(aty) - CommonUtil.Dp2Px(aty, 19) * 2) / 3;
		height4 = width4 * 6 / 9;

		widthBig = CommonUtil.getScreenWidth(aty) - CommonUtil.Dp2Px(aty, 20);
		// A 16:9 height minus 2 px; a widthBig of 1020 gives 1020 * 9 / 16 = 573, then 571.
		heightBig = widthBig * 9 / 16 - 2;

		// Universal Image Loader option sets, all caching in memory and on disk and decoding to
		// RGB_565. options2 and optionsBig show default_pic_item_big while loading, on failure and
		// for an empty URI, and options2 and roundOptions round the corners with radii 18 and 15.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.build();
		options2 = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnFail(R.drawable.default_pic_item_big)
				.showImageOnLoading(R.drawable.default_pic_item_big).showImageForEmptyUri(R.drawable.default_pic_item_big).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(18)).resetViewBeforeLoading(true).build();
		optionsBig = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnFail(R.drawable.default_pic_item_big)
				.showImageOnLoading(R.drawable.default_pic_item_big).showImageForEmptyUri(R.drawable.default_pic_item_big).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build();
		roundOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(15)).resetViewBeforeLoading(true).build();

		// Loaded once here and reused for the title of every type 6 row instead of being created
		// per bind.
		typeFaceCustom = Typeface.createFromAsset(aty.getAssets(), "fonts/SweiB2SugarCJKscB.ttf");
		
		titleSizeArr = aty.getResources().getIntArray(R.array.text_size_listview_title);
		textSizeArr = aty.getResources().getIntArray(R.array.text_size_listview_sumarry);
		// A stored -1 is replaced by index 1, which getView treats as leaving the text sizes
		// unchanged.
		sizeIndex = SharedPreferenceTools.getInt(aty, "FontSizeIndex");
		if (sizeIndex == -1) {
			sizeIndex = 1;
		}
	}

	@Override
	public int getCount() {
		return mNewsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mNewsList.get(position);
	}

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

	@Override
	public int getViewTypeCount() {
		// Leaves room for every template number up to 999 that getItemViewType may return, so rows
		// of different templates are not recycled into each other.
		return 1000;
	}

	@Override
	public int getItemViewType(int position) {
		// A null or empty template counts as "1", and a non-numeric one such as "abc" also ends as
		// 1, while "85" gives 85.
		String template = this.mNewsList.get(position).getTemplate();
		if (TextUtils.isEmpty(template)) {
			template = "1";
		}
		int viewType = 1;
		try {
			viewType = Integer.valueOf(template);
		} catch (Exception e) {
			// non-numeric template falls back to type 1
		}
		return viewType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView, when given, was built for the same type, so its tag holds a ViewHolder
		// whose fields match the layout used below. Fields that belong to other layouts stay null.
		final NewsXjsBaseEntity entity = mNewsList.get(position);
		ViewHolder holder;
		int type = getItemViewType(position);
		// Layout lookup and font sizing run only for a new view; recycled views skip to binding
		// with the holder from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case 6:
				convertView = mInflater.inflate(R.layout.service_list_horizontal_jsh, null);
				holder.parent_layout = (LinearLayout) convertView.findViewById(R.id.service_list_item26_layout);
				holder.service_title_more = (TextView) convertView.findViewById(R.id.service_title_more);
				holder.title = (TextView) convertView.findViewById(R.id.service_list_item_title);
				holder.txt_fenlei = (TextView) convertView.findViewById(R.id.service_list_item_fenlei);
				holder.txt_sj = (TextView) convertView.findViewById(R.id.service_list_item_shijian);
				holder.news_horizontal_listview = (HorizontalListView) convertView.findViewById(R.id.news_horizontal_listview);
				// Only type 6 rows get the horizontal list, and it is shown from creation on.
				holder.news_horizontal_listview.setVisibility(View.VISIBLE);
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				// Types 1 to 5 share this layout with the default case; they differ only in how
				// the title and image are sized while binding.
				convertView = mInflater.inflate(R.layout.service_list_item, null);
				holder.parent_layout = (LinearLayout) convertView.findViewById(R.id.service_list_item_layout);

				holder.title = (TextView) convertView.findViewById(R.id.service_list_item_title);
				holder.image = (RCImageView) convertView.findViewById(R.id.service_list_item_image);

				holder.rImage = (RCImageView) convertView.findViewById(R.id.iv_image);

				holder.txt_fenlei = (TextView) convertView.findViewById(R.id.service_list_item_fenlei);
				holder.txt_sj = (TextView) convertView.findViewById(R.id.service_list_item_shijian);

				holder.linearLayout_item_image = (LinearLayout) convertView.findViewById(R.id.linearLayout_item_image);
				holder.linearLayout_iv_image = (LinearLayout) convertView.findViewById(R.id.linearLayout_iv_image);
				// Every image view starts hidden, and binding sets the visibility again because a
				// recycled row keeps the state of the previous item.
				holder.image.setVisibility(View.GONE);
				holder.linearLayout_item_image.setVisibility(View.GONE);
				holder.rImage.setVisibility(View.GONE);
				holder.linearLayout_iv_image.setVisibility(View.GONE);
				
				//适配文字大小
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
			case 85:
				convertView = mInflater.inflate(R.layout.item_activity_list, null);
				// The activity layout has no title or txt_fenlei fields, so only the tv_ and iv_
				// holder fields are filled for type 85.
				holder.iv_ship = (ImageView) convertView.findViewById(R.id.iv_ship);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
				holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
				holder.iv_count = (ImageView) convertView.findViewById(R.id.iv_count);
				
				holder.iv_image.setVisibility(View.GONE);
				
				//适配文字大小
				if(sizeIndex != 1){
					if(titleSizeArr != null && titleSizeArr.length > sizeIndex){
						holder.tv_title.setTextSize(titleSizeArr[sizeIndex]);
					}
					
					if(textSizeArr != null && textSizeArr.length > sizeIndex){
						holder.tv_count.setTextSize(textSizeArr[sizeIndex]);
						holder.tv_time.setTextSize(textSizeArr[sizeIndex]);
					}
				}
				break;
			default:
				convertView = mInflater.inflate(R.layout.service_list_item, null);
				holder.parent_layout = (LinearLayout) convertView.findViewById(R.id.service_list_item_layout);

				holder.title = (TextView) convertView.findViewById(R.id.service_list_item_title);
				holder.image = (RCImageView) convertView.findViewById(R.id.service_list_item_image);

				holder.rImage = (RCImageView) convertView.findViewById(R.id.iv_image);

				holder.txt_fenlei = (TextView) convertView.findViewById(R.id.service_list_item_fenlei);
				holder.txt_sj = (TextView) convertView.findViewById(R.id.service_list_item_shijian);

				holder.linearLayout_item_image = (LinearLayout) convertView.findViewById(R.id.linearLayout_item_image);
				holder.linearLayout_iv_image = (LinearLayout) convertView.findViewById(R.id.linearLayout_iv_image);
				holder.image.setVisibility(View.GONE);
				holder.rImage.setVisibility(View.GONE);
				holder.linearLayout_item_image.setVisibility(View.GONE);
				holder.linearLayout_iv_image.setVisibility(View.GONE);
				//适配文字大小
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
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String imgUrl = "";

		SettingsState.getStateByKeyDefault(aty, Constant.SHARE_NIGHT_MODE, false);

		switch (type) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			holder.title.setText(entity.getTitle());
			
			if (!TextUtils.isEmpty(entity.getSource())) {
				holder.txt_fenlei.setText(entity.getSource());
			}
			if(!TextUtils.isEmpty(entity.getCreated_at())){
				// The created_at string becomes a long through DateUtil and then display text;
				// rows with an empty value skip this step.
				long l = DateUtil.getDateTime(entity.getCreated_at());
				holder.txt_sj.setText(DateUtil.getTimeFormatText(l));
			}
			
			// The value "1" means no title image: the title takes the full width, and one shared
			// 0x0 params object collapses both image views.
			if ("1".equals(entity.getAisneedtitleimage())) {
				holder.image.setVisibility(View.GONE);
				holder.rImage.setVisibility(View.GONE);
				holder.linearLayout_item_image.setVisibility(View.GONE);
				holder.linearLayout_iv_image.setVisibility(View.GONE);
				// 不需要题图
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				holder.title.setLayoutParams(params);
				params = new LinearLayout.LayoutParams(0, 0);
				holder.image.setLayoutParams(params);
				holder.rImage.setLayoutParams(params);
			} else {
				holder.image.setVisibility(View.GONE);
				holder.linearLayout_item_image.setVisibility(View.GONE);
				holder.rImage.setVisibility(View.GONE);
				holder.linearLayout_iv_image.setVisibility(View.GONE);
				// 需要题图
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.title.setLayoutParams(params);
				imgUrl = "";
				// The first non-empty URL wins in the order pic3, pic0, pic1, pic2, pic4. For
				// example, an empty pic3 with pic0 "a.jpg" loads a.jpg, and when all five are
				// empty nothing is loaded.
				if (!TextUtils.isEmpty(entity.getPic3())) {
					imgUrl = entity.getPic3();
				} else if (!TextUtils.isEmpty(entity.getPic0())) {
					imgUrl = entity.getPic0();
				} else if (!TextUtils.isEmpty(entity.getPic1())) {
					imgUrl = entity.getPic1();
				} else if (!TextUtils.isEmpty(entity.getPic2())) {
					imgUrl = entity.getPic2();
				} else if (!TextUtils.isEmpty(entity.getPic4())) {
					imgUrl = entity.getPic4();
				}
				if (!TextUtils.isEmpty(imgUrl)) {
					holder.rImage.setRadius(18);
					showImage(imgUrl, holder.rImage);
				}
			}
			break;
		case 6:
			if (typeFaceCustom != null) {
				holder.title.setTypeface(typeFaceCustom);
			}
			// Listeners are replaced on each bind so that a recycled row reports the entity it now
			// shows, which the anonymous classes capture.
			holder.service_title_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (subjectCallback != null) {
						subjectCallback.goJshMore(entity);
					}
				}
			});
			// A null column list becomes an empty one, so the new JSHListAdapter and the click
			// handler below always get a list.
			final List<ColumnJshEntity> transverseNewsList = entity.getColumn_jsh() != null ? entity.getColumn_jsh() : new ArrayList<ColumnJshEntity>();
			if (transverseNewsList != null) {
				JSHListAdapter jshListAdapter = new JSHListAdapter(aty, transverseNewsList);
				holder.news_horizontal_listview.setAdapter(jshListAdapter);
				jshListAdapter.notifyDataSetChanged();
			}
			// position indexes the list captured at this bind, which is the same list given to the
			// adapter on the line above.
			holder.news_horizontal_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ColumnJshEntity entity1 = transverseNewsList.get(position);
					if (subjectCallback != null) {
						subjectCallback.goJshDetail(entity, entity1);
					}
				}
			});
			break;
		case 85:
			holder.tv_title.setText(entity.getTitle());
			// Concatenating with "" passes a String; setText with a bare int would treat the
			// number as a string resource id.
			holder.tv_count.setText(entity.getClicknum()+"");
			// Outer-chain activities hide the click count and its icon. INVISIBLE keeps their
			// space, so the row layout does not shift.
			if("outerchain".equals(entity.getActivityType())){
				holder.tv_count.setVisibility(View.INVISIBLE);
				holder.iv_count.setVisibility(View.INVISIBLE);
			}else{
				holder.tv_count.setVisibility(View.VISIBLE);
				holder.iv_count.setVisibility(View.VISIBLE);	
			}
			String endTime = entity.getActivityEnd();
			// Keeps all but the last nine characters of the end time; a null value, or one shorter
			// than nine characters, throws here.
			endTime = endTime.substring(0, endTime.length()-9);
			holder.tv_time.setText(endTime+"截止");
			showImage(entity.getImagePath(), holder.iv_image);
			holder.iv_image.setVisibility(View.GONE);
			// "已结束" selects activity_end and "进行中" selects activity_working. Any other status,
			// including null, selects activity_will, because the literal is the receiver of
			// equals.
			if("已结束".equals(entity.getStatus_name())){
				holder.iv_ship.setBackgroundResource(R.drawable.activity_end);			
			}else if("进行中".equals(entity.getStatus_name())){
				holder.iv_ship.setBackgroundResource(R.drawable.activity_working);
			}else{
				holder.iv_ship.setBackgroundResource(R.drawable.activity_will);
			}
			break;
		default:
			holder.title.setText(entity.getTitle());

			if (!TextUtils.isEmpty(entity.getSource())) {
				holder.txt_fenlei.setText(entity.getSource());
			}
			if(!TextUtils.isEmpty(entity.getCreated_at())){
				long l = DateUtil.getDateTime(entity.getCreated_at());
				holder.txt_sj.setText(DateUtil.getTimeFormatText(l));
			}
			
			if ("1".equals(entity.getAisneedtitleimage())) {
				holder.image.setVisibility(View.GONE);
				holder.rImage.setVisibility(View.GONE);
				holder.linearLayout_item_image.setVisibility(View.GONE);
				holder.linearLayout_iv_image.setVisibility(View.GONE);
				// 不需要题图
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				holder.title.setLayoutParams(params);
				params = new LinearLayout.LayoutParams(0, 0);
				holder.image.setLayoutParams(params);
				holder.rImage.setLayoutParams(params);
			} else {
				holder.image.setVisibility(View.GONE);
				holder.rImage.setVisibility(View.GONE);
				holder.linearLayout_item_image.setVisibility(View.GONE);
				holder.linearLayout_iv_image.setVisibility(View.GONE);
				// 需要题图
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width4 * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.title.setLayoutParams(params);
				params = new LinearLayout.LayoutParams(0, 0);
				holder.image.setLayoutParams(params);
				params = new LinearLayout.LayoutParams(width4, height4);
				holder.rImage.setLayoutParams(params);
				imgUrl = "";
				if (!TextUtils.isEmpty(entity.getPic3())) {
					imgUrl = entity.getPic3();
				} else if (!TextUtils.isEmpty(entity.getPic0())) {
					imgUrl = entity.getPic0();
				} else if (!TextUtils.isEmpty(entity.getPic1())) {
					imgUrl = entity.getPic1();
				} else if (!TextUtils.isEmpty(entity.getPic2())) {
					imgUrl = entity.getPic2();
				} else if (!TextUtils.isEmpty(entity.getPic4())) {
					imgUrl = entity.getPic4();
				}
				if (!TextUtils.isEmpty(imgUrl)) {
					holder.rImage.setRadius(18);
					showImage(imgUrl, holder.rImage);
				}
			}
			break;
		}
		return convertView;
	}

	public SubjectCallback getSubjectCallback() {
		return subjectCallback;
	}

	public void setSubjectCallback(SubjectCallback subjectCallback) {
		this.subjectCallback = subjectCallback;
	}

	/**
	 * Caches the child views found at inflation so binding avoids repeated findViewById calls;
	 * which fields are set depends on the layout the row's type inflated.
	 */
	private class ViewHolder {
		TextView tv_time;
		TextView tv_title;
		TextView tv_count;
		ImageView iv_image;
		ImageView iv_ship;
		ImageView iv_count;
		
		LinearLayout parent_layout;
		RCImageView image;
		RoundedImageView image_media_1;
		RoundedImageView image_media_2;
		RoundedImageView image_media_3;
		TextView title;
		TextView txt_fenlei;
		TextView txt_sj;
		RCImageView rImage;
		HorizontalListView news_horizontal_listview;
		LinearLayout linearLayout_item_image;
		LinearLayout linearLayout_iv_image;
		TextView service_title_more;
		TextView service_list_item_title_detail;
		private RCImageView iv_pic;
	}

	private DisplayImageOptions options;
	private DisplayImageOptions roundOptions;
	private DisplayImageOptions options2;
	private DisplayImageOptions optionsBig;

	/**
	 * A null URL skips loading, but an empty string is still passed on. default_pic_item_big is
	 * given to the loader for both of its drawable arguments.
	 */
	private void showImage(String url, ImageView iv) {
		if(url != null){
			ImageLoaderManager.loadWhiteAndBlackImage(aty,url, iv, R.drawable.default_pic_item_big, R.drawable.default_pic_item_big, 0);
		}
		
	}
}
