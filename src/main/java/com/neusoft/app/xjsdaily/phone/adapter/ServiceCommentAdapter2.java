/*
 * Adapts a list of Comment2 entries for a ListView with two row layouts: a placeholder row showing
 * "暂无评论" when an entry's comment type is null or 0, and a full row with author, date, text and
 * praise count otherwise. getItemViewType picks the layout, and getView inflates or reuses it
 * through a ViewHolder and then binds the data. Praises are kept only in memory: a click records
 * the position in remPositionList, plays the animation and shows the count plus one, and later
 * binds of that position repeat that display.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.Comment2;
import com.neusoft.app.xjsdaily.phone.logic.CommentLogic;

import java.util.ArrayList;
import java.util.List;

public class ServiceCommentAdapter2 extends BaseAdapter {
	/**
	 * Caches a row's child views so findViewById runs once per inflated row; the placeholder
	 * layout fills only commentDetail and leaves the other fields null.
	 */
	class ViewHolder {
		TextView userName;
		TextView commentDate;
		TextView commentDetail;
		TextView commentZan;
		ImageView commentImage;

	}

	/**
	 * Notified before the row's own animation whenever a praise icon is clicked; it receives no
	 * position or comment.
	 */
	public interface SetZanAnimHandler {
		public void setZanAnim();
	}

	/* 定义数组存储首字母 */
	private String[] mSectionLetters;
	/* 定义数组存储索引位置 */
	private int[] mSectionIndices;
	private ArrayList<Comment2> mCommentList;
	private final Context mContext;
	private LayoutInflater mInflater;
	// 点赞动画
	private Animation mZanAnimation;
	/**
	 * Positions praised during this adapter's lifetime; entries are never removed, and a repeated
	 * click adds the same position again.
	 */
	private List<Integer> remPositionList = new ArrayList<Integer>();
	// 自定义类型的数量（即正常情况下或暂无评论时ListItem的长度）
	private static final int TYPE_MAX_COUNT = 2;
	// 整型变量，描述暂无评论时的LAYOUT
	private static final int LAYOUT_NULL = 0;
	// 整型变量，描述一般情况下的LAYOUT
	private static final int LAYOUT_NORMAL = 1;
	private CommentLogic mCommentLogic;
	private SetZanAnimHandler mSetZanAnimHandler;

	public void setmSetZanAnimHandler(SetZanAnimHandler mSetZanAnimHandler) {
		this.mSetZanAnimHandler = mSetZanAnimHandler;
	}

	public ServiceCommentAdapter2(Context context,
								  ArrayList<Comment2> list,
								  int mLocationType, CommentLogic commentLogic) {
		mContext = context;
		mCommentList = list;
		mCommentLogic = commentLogic;
		mInflater = LayoutInflater.from(context);
		// 加载zan动画
		mZanAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.zan_animation);

	}

	public int getCount() {
		return mCommentList.size();
	}

	public Object getItem(int position) {
		return mCommentList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Two types let the ListView keep placeholder and normal rows in separate recycling pools, so
	 * a recycled convertView carries the ViewHolder shape of the requested type.
	 */
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	public int getItemViewType(int position) {
		Comment2 comment = mCommentList.get(position);
		Integer type = comment.getCommentType();
		// A null or zero comment type marks the placeholder entry; any other value, such as 1 or
		// 2, gets the full layout.
		if (type == null || type == 0) {
			return LAYOUT_NULL;
		} else {
			return LAYOUT_NORMAL;
		}
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
				case LAYOUT_NULL:
					convertView = mInflater.inflate(
							R.layout.service_comment_null_item, parent, false);
					holder.commentDetail = (TextView) convertView
							.findViewById(R.id.comment_null);
					break;
				case LAYOUT_NORMAL:
					convertView = mInflater.inflate(R.layout.service_comment_item,
							parent, false);
					holder.userName = (TextView) convertView
							.findViewById(R.id.comment_username);
					holder.commentDate = (TextView) convertView
							.findViewById(R.id.comment_time);
					holder.commentDetail = (TextView) convertView
							.findViewById(R.id.comment_detail);
					holder.commentZan = (TextView) convertView
							.findViewById(R.id.comment_zan);
					holder.commentImage = (ImageView) convertView
							.findViewById(R.id.comment_image);
					break;
				default:
					break;
			}
			// The holder is stored on the view so the else branch can fetch it when the ListView
			// hands the row back for reuse.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Comment2 comment = mCommentList.get(position);
		switch (type) {
			case LAYOUT_NULL:
				holder.commentDetail.setText("暂无评论");
				break;
			case LAYOUT_NORMAL:
				holder.userName.setText(comment.getCreatedBy());
				holder.commentDate.setText(comment.getCreated());
				holder.commentDetail.setText(comment.getContent());
				holder.commentZan.setText(String.valueOf(comment.getZan()));
				final ViewHolder finalHolder = holder;
				holder.commentImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mSetZanAnimHandler != null) {
							mSetZanAnimHandler.setZanAnim();
						}
						finalHolder.commentImage.startAnimation(mZanAnimation);
						// Shows the stored count plus one without changing the Comment2; for a
						// stored zan of 7 the row reads 8.
						finalHolder.commentZan.setText(String.valueOf(mCommentList.get(position).getZan() + 1));
						finalHolder.commentImage.setBackgroundResource(R.drawable.support_after);
						remPositionList.add(position);
						Log.e("position", String.valueOf(position));
					}
				});
				// Scans the praised positions so a row bound again after scrolling keeps the
				// praised icon and the incremented count; unpraised rows get the default icon,
				// which also resets a recycled view.
				boolean isPraised = false;
				for (int i = 0; i < remPositionList.size(); i++) {
					if (position == remPositionList.get(i)) {
						isPraised = true;
					}
				}
				if (isPraised) {
					holder.commentImage.setBackgroundResource(R.drawable.support_after);
					holder.commentZan.setText(String.valueOf(mCommentList.get(position).getZan() + 1));
				} else {
					holder.commentImage.setBackgroundResource(R.drawable.support_before);
				}
				break;
		}

		return convertView;
	}

}
