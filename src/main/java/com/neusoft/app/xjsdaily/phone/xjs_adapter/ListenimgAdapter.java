/*
 * Shows a paged list of article items, each row with a title, a source, a formatted creation time
 * and one thumbnail. Text sizes come from two resource arrays indexed by a saved font size
 * setting, and the constructor reads them once. refresh replaces or appends data. getView binds
 * each row through a holder that also sizes the title and thumbnail from the screen width. Row
 * clicks are passed by position to an optional listener.
 */
package com.neusoft.app.xjsdaily.phone.xjs_adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.ListemingBean;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.DateUtil;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.neusoft.app.xjsdaily.widget.RCImageView;

import java.util.ArrayList;
import java.util.List;

public class ListenimgAdapter extends BaseAdapter {
	/**
	 * Changed only by refresh: cleared on page 1 and appended to otherwise.
	 */
	private ArrayList<ListemingBean.DataBeanX.ArticleBean.DataBean> data = new ArrayList<>();
	private Context context;
	private OnItemClickListener listener;

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public ListenimgAdapter(Context context) {
		this.context = context;
		titleSizeArr = context.getResources().getIntArray(R.array.text_size_listview_title);
		textSizeArr = context.getResources().getIntArray(R.array.text_size_listview_sumarry);
		// Index into both size arrays; a negative result falls back to 1, the same value as the
		// field default.
		sizeIndex = SharedPreferenceTools.getInt(context, "FontSizeIndex");
		if (sizeIndex < 0) {
			sizeIndex = 1; //default
		}
	}

	/**
	 * Page 1 clears existing rows first, and any other page appends. data must not be null, since
	 * addAll is called on it unchecked.
	 */
	public void refresh(List<ListemingBean.DataBeanX.ArticleBean.DataBean> data, int page) {
		if (page == 1) {
			this.data.clear();
		}
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.service_list_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ListemingBean.DataBeanX.ArticleBean.DataBean item = data.get(position);
		// The creation time is turned into a long by DateUtil and then formatted into the text
		// shown in txt_sj.
		long pubtime = DateUtil.getDateTime(item.getCreated_at());
		String ptimet = DateUtil.getTimeFormatText(pubtime);

		// set size
		holder.title.setTextSize(titleSizeArr[sizeIndex]);
		// Both secondary texts use the summary-size array at the same sizeIndex as the title, and
		// all three are set again on every bind.
		holder.txt_fenlei.setTextSize(textSizeArr[sizeIndex]);
		holder.txt_sj.setTextSize(textSizeArr[sizeIndex]);

		holder.title.setText(item.getTitle());
		holder.txt_fenlei.setText(item.getSource());
		holder.txt_sj.setText(ptimet);
		holder.rImage.setRadius(18);
		// pic3 takes priority over pic4. When both are null no load happens, and a recycled row
		// keeps the previous item's image.
		if (data.get(position).getPic3() != null) {
			ImageLoaderManager.loadImage(context, item.getPic3(), holder.rImage, R.drawable.default_pic_item_big, R.drawable.default_pic_item_big);
		} else if (item.getPic4() != null) {
			ImageLoaderManager.loadImage(context, data.get(position).getPic4(), holder.rImage, R.drawable.default_pic_item_big, R.drawable.default_pic_item_big);
		}
		// A new listener is set on each bind, so the captured position always matches the item the
		// recycled row now shows.
		holder.parent_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(position);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		LinearLayout parent_layout;
		TextView title;
		RCImageView image;
		RCImageView rImage;
		TextView txt_sj;
		TextView txt_fenlei;

		public ViewHolder(View convertView) {
			// The thumbnail is a third of the screen width less two 19dp margins, and its height
			// is 3/4 of that. For example, a 1080px screen where 19dp is 57px gives (1080-114)/3 =
			// 322 wide and 241 high. The title gets twice that width at the same height.
			width4 = (CommonUtil.getScreenWidth(context) - CommonUtil.Dp2Px(context, 19) * 2) / 3;
			height4 = width4 * 3 / 4;
			parent_layout = (LinearLayout) convertView.findViewById(R.id.service_list_item_layout);
			title = (TextView) convertView.findViewById(R.id.service_list_item_title);
			title.setLayoutParams(new LinearLayout.LayoutParams(width4 * 2, height4));
			image = (RCImageView) convertView.findViewById(R.id.service_list_item_image);
			// Zero-size layout params give this view no space in the row; only rImage is ever
			// loaded with a picture.
			image.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

			rImage = (RCImageView) convertView.findViewById(R.id.iv_image);
			rImage.setLayoutParams(new LinearLayout.LayoutParams(width4, height4));

			txt_sj = (TextView) convertView.findViewById(R.id.service_list_item_shijian);
			txt_fenlei = (TextView) convertView.findViewById(R.id.service_list_item_fenlei);

			// The font is loaded from assets each time a holder is built, which is once per
			// inflated row.
			Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SweiB2SugarCJKscB.ttf");
			if (typeface != null) {
				title.setTypeface(typeface);
			}
		}
	}

	/**
	 * Shared by every holder and recomputed, to the same values, in each ViewHolder constructor.
	 */
	private int width4, height4;
    private int[] titleSizeArr;
    private int[] textSizeArr;
    private int sizeIndex = 1;

	public interface OnItemClickListener {
		void onClick(int position);
	}
}
