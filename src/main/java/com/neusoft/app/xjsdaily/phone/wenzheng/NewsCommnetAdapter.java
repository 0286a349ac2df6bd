/*
 * Binds a list of comment beans to list rows, each showing the author, a relative time, the
 * support count and like state, the content, an address, an avatar and any nested replies. getView
 * reuses recycled rows through MyViewHolder, so every per-row state is set again or cleared on
 * each call. Taps on the like icon or the count go to the caller's callback, and the icon is
 * tagged with its row position. A radio group change only redraws the list.
 */
package com.neusoft.app.xjsdaily.phone.wenzheng;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.neusoft.app.xjsdaily.phone.utils.NewTimeUtils;
import com.neusoft.app.xjsdaily.phone.wenzheng.Bean.HotCommentBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.kymjs.aframe.utils.StringUtils;

public class NewsCommnetAdapter extends BaseAdapter implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	// 上下文
	private Context context;

	// list集合
	private List<HotCommentBean> alllist;

	// 新评
	private int count;
	private boolean pressed=false;
	/**
	 * When true, row 0 shows the hot label and every other row hides it.
	 */
	private  boolean hashotcomment;
	// 创建此对象的目的是获取相应控件的实例
	private LayoutInflater mlLayoutInflater;

	/**
	 * Lets the owner handle clicks on a row's like icon or support count; the adapter does no
	 * handling of its own.
	 */
	public interface OnClickCallback {
		void click(View v);
	}

	/**
	 * Must not be null, because onClick calls it without a check.
	 */
	private OnClickCallback mCallback;

	/**
	 * count is the index of the single row that gets the new label, and hashotcomment decides
	 * whether row 0 gets the hot label. The list is held by reference, so a change to it shows
	 * only after notifyDataSetChanged.
	 */
	public NewsCommnetAdapter(Context context,
			List<HotCommentBean> alllist,int count,boolean hashotcomment, OnClickCallback callback) {
		this.context = context;
		this.count = count;
		this.alllist = alllist;
		this.mCallback = callback;
		this.hashotcomment=hashotcomment;
		// Caches images in memory and on disk, decodes them as RGB_565 (2 bytes per pixel) and
		// clears the target view before each load.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true).build();
		mlLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return alllist.size();

	}

	@Override
	public Object getItem(int position) {
		return alllist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids are not stable when the list is reordered.
		return position;
	}

	private DisplayImageOptions options;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MyViewHolder holder;
		// The lookups run only when a new row is inflated; a recycled row reuses the holder stored
		// in its tag.
		if (convertView == null) {
			holder = new MyViewHolder();
			convertView = mlLayoutInflater.inflate(R.layout.news_comment_item,
					null);
			// 获得相应控件的实例
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_likenum = (TextView) convertView
					.findViewById(R.id.tv_likenum);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_hot = (TextView) convertView.findViewById(R.id.tv_hot);
			holder.tv_new = (TextView) convertView.findViewById(R.id.tv_new);
			holder.img_support = (ImageView) convertView
					.findViewById(R.id.img_support);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.cim_head = (CircleImageView) convertView
					.findViewById(R.id.cim_head);
			holder.ll_replycontent = (LinearLayout) convertView
					.findViewById(R.id.ll_replycontent);

			// 将含有此布局的convertView绑定到holder中
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
			// A recycled row still holds the reply views of the row it showed before, so they are
			// removed before new ones are added.
			holder.ll_replycontent.removeAllViews();

		}
		// Both labels are set on every branch, because a recycled view keeps the visibility it had
		// for its earlier row.
		if(hashotcomment){
			if(position==0){
				holder.tv_hot.setVisibility(View.VISIBLE);
			}else{
				holder.tv_hot.setVisibility(View.GONE);
			}
		}else{
			holder.tv_hot.setVisibility(View.GONE);
		}

		// For example, with count 3 only the row at index 3 shows the new label, and with count -1
		// no row does.
		if (position == count)
			holder.tv_new.setVisibility(View.VISIBLE);
		else
			holder.tv_new.setVisibility(View.GONE);

		if (!StringUtils.isEmpty(alllist.get(position).getUsername())) {
			holder.tv_name.setText(alllist.get(position).getUsername());
		} else {
			holder.tv_name.setText("");
		}

		if (!StringUtils.isEmpty(alllist.get(position).getCreated() + "")) {
			String time = NewTimeUtils.getDifferTime(alllist.get(position)
					.getCreated() + "");
			holder.tv_time.setText(time);
		}
		if (alllist.get(position).getSupports() >= 0) {
			holder.tv_likenum.setText(alllist.get(position).getSupports() + "");
		}

		// A comment that is already supported gets the filled icon and a disabled button, so it
		// can't be supported twice from this row.
		if (!alllist.get(position).isSupport()) {
			holder.img_support.setEnabled(true);
			holder.img_support.setBackgroundResource(R.drawable.unlike);
		}else{
			pressed=true;
			holder.img_support.setEnabled(false);
			holder.img_support.setBackgroundResource(R.drawable.like);
		}

		if (!StringUtils.isEmpty(alllist.get(position).getContent())) {
			holder.tv_content.setText(alllist.get(position).getContent());
		} else {
			holder.tv_content.setText("");
		}
		if (!StringUtils.isEmpty(alllist.get(position).getAddress())) {
			holder.tv_address.setText(alllist.get(position).getAddress());
		} else {
			holder.tv_address.setText("");
		}
		ImageLoaderManager.loadImage(context, alllist.get(position)
				.getImgurl(), holder.cim_head, R.drawable.head,
				R.drawable.head);
		holder.tv_likenum.setOnClickListener(this);

		holder.img_support.setOnClickListener(this);
		// The click callback reads this tag to find which comment's icon was tapped.
		holder.img_support.setTag(position);
		// Each reply gets its own vertical block with a grey fixed label, the reply text and its
		// relative time.
		if (alllist.get(position).getCommentReplies() != null
				&& alllist.get(position).getCommentReplies().size() != 0) {
			for (int i = 0; i < alllist.get(position).getCommentReplies()
					.size(); i++) {
				LinearLayout linearLayout = new LinearLayout(context);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

				TextView secondComment = new TextView(context);
				secondComment.setText("小编回复");
				secondComment.setTextColor(Color.parseColor("#9d9d9d"));

				TextView commentContent = new TextView(context);
				commentContent.setText(alllist.get(position)
						.getCommentReplies().get(i).getContent());

				TextView commentTime = new TextView(context);
				String time0 = NewTimeUtils.getDifferTime(alllist
						.get(position).getCommentReplies().get(i).getCreated()
						+ "");
				commentTime.setText(time0);
				commentTime.setTextColor(Color.parseColor("#9d9d9d"));
				// 回复之间的分隔线
				TextView img = new TextView(context);
				img.setBackgroundResource(R.color.black);
				img.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 1));
				linearLayout.addView(secondComment);
				linearLayout.addView(commentContent);
				linearLayout.addView(commentTime);
				// The 1-pixel-high divider goes only between replies: with 3 replies it follows
				// the first and the second, but not the third.
				if (i != (alllist.get(position).getCommentReplies().size() - 1))
					linearLayout.addView(img);
				holder.ll_replycontent.addView(linearLayout);
			}
			holder.ll_replycontent.setVisibility(View.VISIBLE);
		} else {
			holder.ll_replycontent.setVisibility(View.GONE);
			holder.ll_replycontent.removeAllViews();
		}

		return convertView;

	}

	/**
	 * Caches the views of one row so getView skips findViewById when the row is recycled.
	 */
	public class MyViewHolder {
		private TextView tv_name, tv_content, tv_hot, tv_new, tv_likenum,
				tv_address;

		private CircleImageView cim_head;

		private TextView tv_time;

		private CheckBox cb_like;

		private ImageView img_support;

		private LinearLayout ll_replycontent;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any change in a group this adapter listens to redraws every visible row from the current
		// list.
		this.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Passes the tapped view on unchanged, so the callback tells the icon from the count by
		// the view itself and reads the row position from its tag.
		mCallback.click(v);
	}
}
