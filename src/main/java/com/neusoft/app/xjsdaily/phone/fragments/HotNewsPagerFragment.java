/*
 * Shows one hot-news picture, taken from a NewsXjsBaseEntity that a newInstance factory stores in
 * the arguments Bundle. The fragment must be created through one of the factories, because
 * initWidget reads "hotNews" and the optional "gray" value from getArguments(). The picture URL is
 * chosen from the entity's pic fields and is loaded by ImageLoaderManager with that gray value.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 热点新闻
 */
public class HotNewsPagerFragment extends BaseFragment {
	// 日志标签
	private static String TAG = NewsFragment.class.getName();
	//Activity
	private Activity aty;
	@BindView(id=R.id.hot_news_image)
	private ImageView hotNewsImage;
	@BindView(id=R.id.ad_text)
	private TextView adText;
	//ImageLoader参数
	private DisplayImageOptions options;
	
	//普通新闻
	private NewsXjsBaseEntity mHotNews;

	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
								Bundle arg2) {
		return arg0.inflate(R.layout.hot_news_page_layout, null);
	}

	public static HotNewsPagerFragment newInstance(NewsXjsBaseEntity hotNews) {
		final HotNewsPagerFragment f = new HotNewsPagerFragment();

		final Bundle args = new Bundle();
		args.putSerializable("hotNews", hotNews);
		f.setArguments(args);

		return f;
	}

	/**
	 * Same as the one-argument factory, but also stores the gray value that initWidget passes on
	 * to loadWhiteAndBlackImage.
	 */
	public static HotNewsPagerFragment newInstance(NewsXjsBaseEntity hotNews, int gray) {
		final HotNewsPagerFragment f = new HotNewsPagerFragment();

		final Bundle args = new Bundle();
		args.putSerializable("hotNews", hotNews);
		args.putInt("gray",gray);
		f.setArguments(args);

		return f;
	}

	@Override
	protected void initWidget(View view) {
		super.initWidget(view);
		aty = getActivity();
		// 缓存到内存和Disk Card
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
	    	.cacheOnDisk(true)
	    	.bitmapConfig(Bitmap.Config.RGB_565)
	    	.resetViewBeforeLoading(true)
	    	.build();
		
		//获取新闻信息
		mHotNews = (NewsXjsBaseEntity) getArguments().getSerializable("hotNews");
        int gray;
		try{
			// Bundle.getInt returns 0 when the key is absent, so instances from the one-argument
			// factory get gray 0. The -1 fallback applies only if this read throws.
			gray = getArguments().getInt("gray");
		}catch (Exception e){
			e.printStackTrace();
			gray = -1;
		}

		if (mHotNews != null) {
			int tmpWidth = CommonUtil.getScreenWidth(aty) * 9 / 16;
			// 加载图片
			String tempUrl = "";
			// 设置图片
			if (!TextUtils.isEmpty(mHotNews.getPic4())) {
				// Takes the first non-empty field in the order pic4, pic2, pic1, pic0. For
				// example, with pic4 empty and pic2 set, pic2 is used even if pic1 and pic0 are
				// also set.
				tempUrl = mHotNews.getPic4();
			}
			else if (!TextUtils.isEmpty(mHotNews.getPic2())) {
				tempUrl = mHotNews.getPic2();
			}
			else if (!TextUtils.isEmpty(mHotNews.getPic1())){
				tempUrl = mHotNews.getPic1();
			}else if (!TextUtils.isEmpty(mHotNews.getPic0())){
				tempUrl = mHotNews.getPic0();
			}
			// When all four fields are empty, tempUrl stays "" and no load starts, so the
			// ImageView keeps whatever the layout gave it.
			if (!"".equals(tempUrl)) {
				if(gray == -1){
				    gray = 0;
                }
				// The same default drawable is passed for both placeholder arguments, and gray is
				// 0 here whenever the read fell back to -1.
				ImageLoaderManager.loadWhiteAndBlackImage(aty, tempUrl,
						hotNewsImage,R.drawable.default_pic_item_big,R.drawable.default_pic_item_big,gray);
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
	}
}
