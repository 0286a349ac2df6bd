/*
 * Binds a list of the user's comments into rows. Each row shows the commented article's title and
 * possibly a picture, plus the commenter's name, avatar, time, text, praise count and praise
 * state. A row's child views are looked up once at inflation and cached in a ViewHolder stored as
 * the view tag, so recycled rows skip the lookups. Font sizes come from a stored index that is
 * read once in the constructor and applied only when a row is first inflated. Praise taps, and
 * checkbox taps in select mode, go to a MyCommentAdapterCallback that the host supplies through
 * setmCallback.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.entity.MyCommentXjsItemEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.DateUtil;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.neusoft.app.xjsdaily.phone.utils.SettingsState;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.neusoft.app.xjsdaily.phone.view.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class CommonXjsMyCommentListAdapter extends BaseAdapter {

	private Context aty;
	private List<MyCommentXjsItemEntity> mNewsList = null;
	private LayoutInflater mInflater;

	private int width;
	private int height;

	private int width2;
	private int height2;

    private int width3;
    private int height3;

    private int width4;
    private int height4;

	private int wordSize = 1;
	private int[] titleSizeArr;
	private int[] textSizeArr;
	/**
	 * Index into both font-size arrays. Index 1 keeps the layout's own text sizes, and a stored -1
	 * is mapped back to 1 in the constructor.
	 */
	private int sizeIndex = 1;
	/**
	 * Read only while a row is being bound, so after changing it the host must refresh the list
	 * for visible rows to show or hide their checkboxes.
	 */
	private boolean isSelectMode;

	private MyCommentAdapterCallback mCallback;

	private DisplayImageOptions options2;

	/**
	 * Child views of one inflated row, found once and reused for every later binding of that row.
	 */
	private class ViewHolder {
		LinearLayout parent_layout;
		TextView title;
		RoundedImageView image;
		ImageView rImage;
		TextView tv_username;
		TextView tv_datetime;
		ImageView news_image_head;
		TextView tv_zan_number;
		ImageView news_zan_image;
		TextView tv_user_content;
		LinearLayout linearLayout_checkbox;
		CheckBox cbCheckBox;
	}

	/**
	 * The list is kept by reference, so the host can change it and then notify the adapter. The
	 * font arrays and size index are fixed at this point for the adapter's whole life.
	 */
	public CommonXjsMyCommentListAdapter(Context aty, List<MyCommentXjsItemEntity> list) {

		this.aty = aty;
		mNewsList = list;
		mInflater = LayoutInflater.from(aty);
		width = CommonUtil.Dp2Px(aty, 90);
		height = CommonUtil.Dp2Px(aty, 70);

		width2 = CommonUtil.getScreenWidth(aty) - CommonUtil.Dp2Px(aty, 20);
		height2 = width2 / 3;

		width3 = (CommonUtil.getScreenWidth(aty)- CommonUtil.Dp2Px(aty, 20)*2 ) / 3;
		height3 = width3*3/4;

        width4 = (CommonUtil.getScreenWidth(aty)- CommonUtil.Dp2Px(aty, 19)*2 ) / 3;
        height4 = width4*6/9;

		// Avatar options cache in memory and on disk, and use RGB_565, which takes half the bytes
		// per pixel of ARGB_8888. Corners are rounded with radius 50, and the default circle is
		// shown while loading, on failure and for an empty URI.
		options2 = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnFail(R.drawable.round_circle_default)
				.showImageOnLoading(R.drawable.round_circle_default)
				.showImageForEmptyUri(R.drawable.round_circle_default)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(50))
				.resetViewBeforeLoading(true).build();
		titleSizeArr = aty.getResources().getIntArray(R.array.text_size_listview_title);
		textSizeArr = aty.getResources().getIntArray(R.array.text_size_listview_sumarry);
		sizeIndex = SharedPreferenceTools.getInt(aty, "FontSizeIndex");
		if (sizeIndex ==-1){
			sizeIndex = 1;
		}
	}

	@Override
	public long getItemId(int potion) {
		return potion;
	}

	@Override
	public Object getItem(int arg0) {
		return mNewsList.get(arg0);
	}

	public int getCount() {
		return mNewsList.size();
	}

	public int getWordSize() {
		return wordSize;
	}

	public void setWordSize(int wordSize) {
		this.wordSize = wordSize;
	}

	/**
	 * 根据条目位置返回视图类型
	 */
	@Override
	public int getItemViewType(int position) {
		// The view type is the article's template number: a null entry or article gives 0, an
		// empty template gives 1, and template "3" gives 3. Every value must stay below the 1000
		// returned by getViewTypeCount, because ListView sizes its recycler by that count.
		int type = 0;
		MyCommentXjsItemEntity entity = mNewsList.get(position);
		if (entity == null) {
			return type;
		}
		NewsXjsBaseEntity item = entity.getArticle();
		if (item == null) {
			return type;
		}
		String template = item.getTemplate();
		if (TextUtils.isEmpty(template)) {
			template = "1";
		}
		try {
			type = Integer.valueOf(template);
		} catch (Exception e) {
			// 模板不是数字时按默认类型处理
			type = 1;
		}
		return type;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder hold = null;
		getItemViewType(position);
		if (convertView == null) {
			hold = new ViewHolder();
			convertView = mInflater.inflate(R.layout.service_list_item_mycomment,
					null);
			hold.parent_layout = (LinearLayout) convertView.findViewById(R.id.service_list_item_layout);
			hold.title = (TextView) convertView.findViewById(R.id.service_list_item_title);
			
			hold.image = (RoundedImageView) convertView.findViewById(R.id.service_list_item_image);
            hold.rImage = (ImageView) convertView.findViewById(R.id.iv_image);
			// Both image views start hidden, and the binding code hides them again on every pass.
			hold.image.setVisibility(View.GONE);
			hold.rImage.setVisibility(View.GONE);
			
			hold.news_image_head = (ImageView) convertView.findViewById(R.id.news_image_head);
			hold.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			hold.tv_datetime = (TextView) convertView.findViewById(R.id.tv_datetime);
			hold.tv_zan_number = (TextView) convertView.findViewById(R.id.tv_zan_number);
			hold.news_zan_image = (ImageView) convertView.findViewById(R.id.news_zan_image);
			hold.tv_user_content = (TextView) convertView.findViewById(R.id.tv_user_content);
			hold.linearLayout_checkbox = (LinearLayout) convertView.findViewById(R.id.linearLayout_checkbox);
			hold.cbCheckBox = (CheckBox) convertView.findViewById(R.id.cbCheckBox);
			// With any index other than 1, the title array sizes the title, name, content and
			// praise count, and the summary array sizes the time. Each array is used only if it
			// has more than sizeIndex entries, e.g. index 3 needs at least 4.
			if (sizeIndex != 1) {
				if (titleSizeArr != null && titleSizeArr.length > sizeIndex) {
					hold.title.setTextSize(titleSizeArr[sizeIndex]);
					hold.tv_username.setTextSize(titleSizeArr[sizeIndex]);
                    hold.tv_user_content.setTextSize(titleSizeArr[sizeIndex]);
                    hold.tv_zan_number.setTextSize(titleSizeArr[sizeIndex]);
				}
				if (textSizeArr != null && textSizeArr.length > sizeIndex) {
					hold.tv_datetime.setTextSize(textSizeArr[sizeIndex]);
				}
			}
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}

		final MyCommentXjsItemEntity entity = mNewsList.get(position);
		SettingsState.getStateByKeyDefault(aty, Constant.SHARE_NIGHT_MODE, false);
		//1.设置新闻条目
		NewsXjsBaseEntity item = entity.getArticle();
		if (item != null) {
			hold.title.setText(item.getTitle());
			//2.设置是否有标题图片
            if("1".equals(item.getAisneedtitleimage())){
            	// A flag of "1" collapses both images to 0x0 so the title spans the full row
            	// width.
            	hold.image.setVisibility(View.GONE);
    			hold.rImage.setVisibility(View.GONE);
            	hold.title.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				hold.image.setLayoutParams(new LinearLayout.LayoutParams(0,0));
				hold.rImage.setLayoutParams(new LinearLayout.LayoutParams(0,0));
            }else{
            	hold.image.setVisibility(View.GONE);
    			hold.rImage.setVisibility(View.GONE);
            	hold.title.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            	
            	// The first non-empty picture is picked in the order pic3, pic0, pic1, pic2, pic4
            	// and loaded into rImage. For example, with only pic1 and pic4 set, pic1 is used.
            	String url = "";
            	if (!TextUtils.isEmpty(item.getPic3())) {
					url = item.getPic3();
				} else {
					if (!TextUtils.isEmpty(item.getPic0())) {
						url = item.getPic0();
					} else if (!TextUtils.isEmpty(item.getPic1())) {
						url = item.getPic1();
					} else if (!TextUtils.isEmpty(item.getPic2())) {
						url = item.getPic2();
					} else if (!TextUtils.isEmpty(item.getPic4())) {
						url = item.getPic4();
					}
				}

				if (!TextUtils.isEmpty(url)) {
					showImage(url, hold.rImage);
				}
            }
			
        }

		hold.tv_username.setText(entity.getUser_name());
		hold.tv_user_content.setText(entity.getContent());
		// created_at is parsed to a timestamp by DateUtil.getDateTime and then rendered by
		// DateUtil.getTimeFormatText. If it is empty, the time text is left untouched.
		if (!TextUtils.isEmpty(entity.getCreated_at())) {
			long itemDate = DateUtil.getDateTime(entity.getCreated_at());
			hold.tv_datetime.setText(DateUtil.getTimeFormatText(itemDate));
		}

		hold.tv_zan_number.setText(entity.getCountPraise());
		// Is_praise "0" shows the un-praised icon, and any other value, null included, shows the
		// praised icon.
		if ("0".equals(entity.getIs_praise())){
			hold.news_zan_image.setImageDrawable(aty.getResources().getDrawable(R.drawable.comment_list_zan_un));
		}else{
			hold.news_zan_image.setImageDrawable(aty.getResources().getDrawable(R.drawable.comment_list_zan_ready));
		}
		if(!TextUtils.isEmpty(entity.getUser_avatar())){
			ImageLoader.getInstance().displayImage(entity.getUser_avatar(), hold.news_image_head, options2);
		}

		// Listeners are set again on every bind so that a recycled row reports the entity it
		// currently shows, not the one it was inflated for. mCallback is called without a null
		// check, so it must be set before a tap.
		hold.news_zan_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mCallback.clickZan(entity);
			}
		});

		if (isSelectMode){
			hold.linearLayout_checkbox.setVisibility(View.VISIBLE);
			// The box's state is taken from isSelect "1" at bind time. The click only hands the
			// entity to the callback, and the box's new state shows after the next bind.
			hold.cbCheckBox.setChecked("1".equals(entity.getIsSelect()));
			hold.cbCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mCallback.onItemClick(entity);
				}
			});
		}else{
			hold.linearLayout_checkbox.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Must be greater than every type getItemViewType can return, since template numbers are
		// used directly as types.
		return 1000;
	}

	public boolean isSelectMode() {
		return isSelectMode;
	}

	public void setSelectMode(boolean selectMode) {
		isSelectMode = selectMode;
	}

	public MyCommentAdapterCallback getmCallback() {
		return mCallback;
	}

	public void setmCallback(MyCommentAdapterCallback mCallback) {
		this.mCallback = mCallback;
	}

	/**
	 * Both drawable arguments are the big default picture, and a null URL skips the load.
	 */
	private void showImage(String url, ImageView imageView) {
		if (url != null) {
			ImageLoaderManager.loadImage(aty, url, imageView, R.drawable.default_pic_item_big, R.drawable.default_pic_item_big);
		}
	}

	/**
	 * Host hooks: clickZan for the praise icon, and onItemClick for the checkbox in select mode.
	 */
	public interface MyCommentAdapterCallback{
		void clickZan(MyCommentXjsItemEntity entity);
		void onItemClick(MyCommentXjsItemEntity entity);
	}

}
