/*
 * Binds CommentXjsDataItemEntity items into a ListView, each row showing the commenter's avatar,
 * name, content, relative time, reply count, praise count and praise state, with every child reply
 * inlined beneath it. Text sizes come from two resource integer arrays indexed by a
 * "FontSizeIndex" preference that is read once in the constructor, and they are applied when a row
 * is first inflated. The adapter changes no praise state itself. Instead it passes the tapped item
 * to the DataGridCallback given to setZanCallback, which must be set before any icon is tapped.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.CommentXjsDataItemEntity;
import com.neusoft.app.xjsdaily.phone.entity.CommentXjsDiscussChildEntity;
import com.neusoft.app.xjsdaily.phone.utils.DateUtil;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class ServiceCommentAdapterTotal extends BaseAdapter {
    /**
     * Holds one row's child views; it is filled once at inflation and reused through the view tag.
     */
    class ViewHolder {
        ImageView news_image_head;
        TextView tv_username;
        ImageView news_zan_image;
        TextView tv_zan_number;
        TextView tv_user_content;
        TextView tv_user_comment_time;
        TextView tv_user_comment_reply;
        LinearLayout content_child_view;
    }

    private ArrayList<CommentXjsDataItemEntity> mCommentList;
    private final Context mContext;
    private LayoutInflater mInflater;
    private DisplayImageOptions options2;
    /**
     * Per-index sizes for name, content and praise count (titleSizeArr) and for time and reply
     * count (textSizeArr), read from resource arrays.
     */
    private int[] titleSizeArr;
    private int[] textSizeArr;
    /**
     * Index into both size arrays; 1 is the default, and at that index the layout's own text sizes
     * are kept.
     */
    private int sizeIndex = 1;

    // 自定义类型的数量
    private static final int TYPE_MAX_COUNT = 2;

    // 整型变量，描述暂无评论时的LAYOUT
    private static final int LAYOUT_NULL = 0;

    // 整型变量，描述一般情况下的LAYOUT
    private static final int LAYOUT_NORMAL = 1;

    public ServiceCommentAdapterTotal(Context context,
                                      ArrayList<CommentXjsDataItemEntity> list) {
        mContext = context;
        mCommentList = list;
        mInflater = LayoutInflater.from(context);

        options2 = new DisplayImageOptions.Builder()
                .cacheInMemory(true).showImageOnFail(R.drawable.icon_people)
                .showImageOnLoading(R.drawable.icon_people)
                .showImageForEmptyUri(R.drawable.icon_people)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true).build();
        titleSizeArr = mContext.getResources().getIntArray(R.array.text_size_listview_title);
        textSizeArr = mContext.getResources().getIntArray(R.array.text_size_listview_sumarry);
        // Read only here, so a later change to the preference affects only adapters created
        // afterwards.
        sizeIndex = SharedPreferenceTools.getInt(mContext, "FontSizeIndex");
        // -1 is mapped to the default index 1, the same value the field starts with.
        if (sizeIndex == -1) {
            sizeIndex = 1;
        }

    }
    private DataGridCallback zanCallback;

    public DataGridCallback getZanCallback() {
        return zanCallback;
    }

    public void setZanCallback(DataGridCallback zanCallback) {
        this.zanCallback = zanCallback;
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

    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    /**
     * Every position reports LAYOUT_NORMAL, so all rows share one recycling pool and one layout.
     */
    public int getItemViewType(int position) {
        return LAYOUT_NORMAL;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.service_comment_item_total, parent, false);
            holder = new ViewHolder();
            holder.news_image_head = (ImageView) convertView
                    .findViewById(R.id.news_image_head);
            holder.tv_username = (TextView) convertView
                    .findViewById(R.id.tv_username);
            holder.news_zan_image = (ImageView) convertView
                    .findViewById(R.id.news_zan_image);
            holder.tv_zan_number = (TextView) convertView
                    .findViewById(R.id.tv_zan_number);
            holder.tv_user_content = (TextView) convertView
                    .findViewById(R.id.tv_user_content);
            holder.tv_user_comment_time = (TextView) convertView
                    .findViewById(R.id.tv_user_comment_time);

            holder.tv_user_comment_reply = (TextView) convertView
                    .findViewById(R.id.tv_user_comment_reply);

            holder.content_child_view = (LinearLayout) convertView.findViewById(R.id.content_child_view);

            // Sizes are set only at inflation and recycled rows keep them, which holds because
            // sizeIndex never changes after construction. Each array is used only if it has an
            // entry at sizeIndex. For example, index 2 needs a length of at least 3; otherwise
            // those views keep their XML sizes.
            if (sizeIndex != 1) {
                if (titleSizeArr != null && titleSizeArr.length > sizeIndex) {
                    holder.tv_username.setTextSize(titleSizeArr[sizeIndex]);
                    holder.tv_user_content.setTextSize(titleSizeArr[sizeIndex]);
                    holder.tv_zan_number.setTextSize(titleSizeArr[sizeIndex]);

                }
                if (textSizeArr != null && textSizeArr.length > sizeIndex) {
                    holder.tv_user_comment_time.setTextSize(textSizeArr[sizeIndex]);
                    holder.tv_user_comment_reply.setTextSize(textSizeArr[sizeIndex]);

                }
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommentXjsDataItemEntity comment = mCommentList.get(position);
        holder.tv_username.setText(comment.getUser_name());
        holder.tv_user_content.setText(comment.getContent());
        // An empty or null date leaves the time view unchanged; otherwise DateUtil parses the
        // string into a timestamp and formats it as display text.
        if (!TextUtils.isEmpty(comment.getCommentDate())) {
            long ts = DateUtil.getDateTime(comment.getCommentDate());
            String timeFormatText = DateUtil.getTimeFormatText(ts);
            holder.tv_user_comment_time.setText(timeFormatText);
        }

        // The reply count comes from discuss_count, joined as text, not from the size of
        // discuss_child.
        holder.tv_user_comment_reply.setText(comment.getDiscuss_count() + " 回复");

        List<CommentXjsDiscussChildEntity> discuss_child = comment.getDiscuss_child();

        // Clears replies added when this view was bound to an earlier item; without it a recycled
        // row would pile up children from earlier rows.
        holder.content_child_view.removeAllViews();

        // One item_child_reply_list view is inflated per child reply on every bind, showing "name:
        // " and then the content; a null or empty list leaves the container empty.
        if (discuss_child != null && discuss_child.size() > 0) {
            for (CommentXjsDiscussChildEntity entity : discuss_child) {
                View childView = mInflater.inflate(R.layout.item_child_reply_list, parent, false);
                TextView tv_author_name = (TextView) childView.findViewById(R.id.tv_author_name);
                TextView tv_discuss_content = (TextView) childView.findViewById(R.id.tv_discuss_content);
                tv_author_name.setText(entity.getUser_name() + ": ");
                tv_discuss_content.setText(entity.getContent());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.content_child_view.addView(childView, params);
            }
        }


        holder.tv_zan_number.setText(comment.getCountPraise());

        // Only the exact string "0" shows the un-praised icon; any other value, including null,
        // shows the praised one.
        if ("0".equals(comment.getIs_praise())){
            holder.news_zan_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_list_zan_un));

        }else {
            holder.news_zan_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_list_zan_ready));

        }

        // Loads the avatar into the head view, passing round_circle_default for both drawable
        // arguments.
        ImageLoaderManager.loadImage(mContext,comment.getUser_avatar(),holder.news_image_head,R.drawable.round_circle_default,R.drawable.round_circle_default);
        // A new listener is set on every bind so it captures this position's comment rather than
        // the one the recycled view held before.
        holder.news_zan_image
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        zanCallback.clickZan(comment);
                    }
                });

        return convertView;
    }


    /**
     * Implemented by the host to handle a praise tap; it receives the comment whose icon was
     * clicked.
     */
    public interface DataGridCallback {


        void clickZan(CommentXjsDataItemEntity comment);
    }
}
