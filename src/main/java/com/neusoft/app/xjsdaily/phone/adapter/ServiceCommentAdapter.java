/*
 * Shows a comment list split into two sticky-header sections. Positions below the hot-comment
 * count fall under a "redu" header and the rest under a "zuixin" header. Comments whose type is
 * null or 0 are drawn as a "暂无评论" placeholder row, and all others as a full comment with a like
 * button. Likes are tracked only in memory, by list position, and add one to the displayed count.
 * The section boundary set in the constructor can be moved later with setSection, which updates
 * both header ids and section lookups.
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
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.Comment2;
import com.neusoft.app.xjsdaily.phone.logic.CommentLogic;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ServiceCommentAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    private CommentLogic mCommentLogic;
    private ArrayList<Comment2> mCommentList;
    private final Context mContext;
    private LayoutInflater mInflater;

    private Animation mZanAnimation;
    /**
     * Count of leading hot comments. Positions 0 up to this count minus 1 form the hot section.
     */
    private int mHotCommentNum;
    /**
     * Two entries: the first position of the hot section, always 0, and the first position of the
     * latest section, which equals mHotCommentNum. These double as header ids.
     */
    private int[] mSectionIndices;
    private String[] mSectionLetters;
    private static final int LAYOUT_NULL = 0;
    private static final int LAYOUT_NORMAL = 1;
    private static final int TYPE_MAX_COUNT = 2;

    /**
     * Positions liked since this adapter was created. Because they are keyed by position, they
     * stay tied to positions and not to comments if the list changes.
     */
    private List<Integer> remPositionList = new ArrayList<Integer>();

    public ServiceCommentAdapter(Context mContext, ArrayList<Comment2> commentList, int hotCommentCount, 
            CommentLogic commentLogic) {
        this.mContext = mContext;
        this.mCommentList = commentList;
        this.mHotCommentNum = hotCommentCount;
        this.mCommentLogic = commentLogic;
        mInflater = LayoutInflater.from(mContext);
        mZanAnimation = AnimationUtils.loadAnimation(mContext, R.anim.zan_animation);

        mSectionIndices = new int[2];
        mSectionIndices[0] = 0;
        mSectionIndices[1] = mHotCommentNum;

    }

    /**
     * Moves the section boundary. The list must be refreshed before the headers regroup.
     */
    public void setSection(int number) {
        mHotCommentNum = number;
        mSectionIndices[1] = mHotCommentNum;
    }

    @Override
    public int getCount() {
        return mCommentList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCommentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        Integer type = mCommentList.get(position).getCommentType();
        // A null or 0 comment type selects the placeholder layout, and any other value selects the
        // full comment layout.
        if (type == null || type.intValue() == 0) {
            return LAYOUT_NULL;
        } else
            return LAYOUT_NORMAL;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int type = getItemViewType(position);
        if (convertView == null) {
            // With two view types declared, the list only hands back a convertView inflated for
            // the same type, so the tag's holder has the fields this type needs.
            switch (type) {
            case LAYOUT_NORMAL:
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.service_comment_item, parent, false);
                holder.userName = (TextView) convertView.findViewById(R.id.comment_username);
                holder.commentDate = (TextView) convertView.findViewById(R.id.comment_time);
                holder.commentDetail = (TextView) convertView.findViewById(R.id.comment_detail);
                holder.commentZan = (TextView) convertView.findViewById(R.id.comment_zan);
                holder.commentImage = (ImageView) convertView.findViewById(R.id.comment_image);
                break;
            case LAYOUT_NULL:
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.service_comment_null_item, parent, false);
                holder.commentDetail = (TextView) convertView.findViewById(R.id.comment_null);
                break;
            default:
                holder = new ViewHolder();
                break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Comment2 comment = mCommentList.get(position);
        switch (type) {
        case LAYOUT_NORMAL:
            holder.userName.setText(comment.getCreatedBy());
            holder.commentDate.setText(comment.getCreated());
            holder.commentDetail.setText(comment.getContent());
            holder.commentZan.setText(String.valueOf(comment.getZan()));

            // 控制更新zan number
            holder.commentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first tap on a position counts. The displayed count becomes the
                    // stored count plus one, but the Comment2 object is left unchanged.
                    if (!remPositionList.contains(position)) {
                        holder.commentImage.startAnimation(mZanAnimation);
                        holder.commentZan.setText(String.valueOf(mCommentList.get(position).getZan() + 1));
                        holder.commentImage.setBackgroundResource(R.drawable.support_after);
                        remPositionList.add(position);
                        Log.e("position", String.valueOf(position));
                    }
                }
            });

            // 判断当前position是否已赞 recycle和重新加载更新
            boolean isPraised = false;
            // This re-derives the liked state on every bind, because reused rows and re-created
            // rows would otherwise show the old icon and the unincremented count.
            for (int i = 0; i < remPositionList.size(); i++) {
                if (position == remPositionList.get(i)) {
                    isPraised = true;
                }
            }

            if (isPraised) {
                holder.commentImage.setBackgroundResource(R.drawable.support_after);
                // The stored count is never increased, so the +1 must be applied again each time a
                // liked row is bound.
                holder.commentZan.setText(String.valueOf(mCommentList.get(position).getZan() + 1));
            } else {
                holder.commentImage.setBackgroundResource(R.drawable.support_before);
            }

            break;

        case LAYOUT_NULL:
            holder.commentDetail.setText("暂无评论");
            break;
        default:
            break;
        }

        return convertView;
    }

    class ViewHolder {
        TextView userName;
        TextView commentDate;
        TextView commentDetail;
        TextView commentZan;
        ImageView commentImage;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.service_comment_header, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.comment_image);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // Picks the header image by section: hot for positions below mHotCommentNum, latest for
        // the rest.
        if (position < mHotCommentNum) {
            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.redu));
        } else {
            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.zuixin));
        }

        return convertView;
    }

    class HeaderViewHolder {
        ImageView image;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with the same id share one header. With 3 hot comments, positions 0–2 get id 0 and
        // position 3 onward gets id 3. With 0 hot comments, every row gets id 0, so only the
        // latest header appears.
        if (position < mHotCommentNum) {
            return mSectionIndices[0];
        } else {
            return mSectionIndices[1];
        }
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections are clamped to 0 or 1, so lookups never go past the two-entry
        // array.
        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mSectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // This returns the section just before the first start that lies past the position. With 3
        // hot comments, position 1 fails the 1 < 0 check and passes 1 < 3, giving 0. Position 5
        // passes neither check and falls through to 1.
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    @Override
    public Object[] getSections() {
        // mSectionLetters is never assigned in this class, so this returns null.
        return mSectionLetters;
    }

}
