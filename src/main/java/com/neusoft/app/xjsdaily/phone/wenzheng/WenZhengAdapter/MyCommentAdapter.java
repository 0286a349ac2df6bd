/*
 * Feeds a list of the user's own comments into row views, binding each comment's author, time,
 * support count, address, content and source title. Rows are recycled through a MyViewHolder kept
 * in the view tag. The adapter itself listens for taps on the support icon and forwards them to
 * the OnClickCallback given at construction. The row position is stored as the icon's tag so the
 * callback can tell which comment was tapped.
 */
package com.neusoft.app.xjsdaily.phone.wenzheng.WenZhengAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.utils.NewTimeUtils;
import com.neusoft.app.xjsdaily.phone.wenzheng.Bean.MyComment;

import java.util.ArrayList;

import org.kymjs.aframe.utils.StringUtils;

public class MyCommentAdapter extends BaseAdapter implements View.OnClickListener {
    ArrayList<MyComment.MycommentsBean> beanlist = null;
    private OnClickCallback mCallback;

    private Context aty;
    private LayoutInflater mInflater;

    /**
     * Keeps a reference to the caller's list, not a copy, so changes to that list are what
     * getCount and getView read next.
     */
    public MyCommentAdapter(Context aty, ArrayList<MyComment.MycommentsBean> beanlist, OnClickCallback mCallback) {
        this.aty = aty;
        this.beanlist = beanlist;
        this.mInflater = LayoutInflater.from(aty);
        this.mCallback = mCallback;
    }

    @Override
    public void onClick(View v) {
        mCallback.click(v);
    }

    @Override
    public int getCount() {
        return beanlist.size();
    }

    @Override
    public Object getItem(int position) {
        return beanlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply list positions, so an id is not tied to one comment if the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyViewHolder holder;
        // A new row is inflated and its views looked up once; a recycled row reuses the holder
        // stored in its tag, which is why the text fields below fall back to an empty string
        // instead of being left alone.
        if (convertView == null) {
            holder = new MyViewHolder();
            convertView = mInflater.inflate(R.layout.mycomment_item, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_likenum = (TextView) convertView.findViewById(R.id.tv_likenum);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.img_support = (ImageView) convertView.findViewById(R.id.img_support);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.cb_delete = (CheckBox) convertView.findViewById(R.id.cb_delete);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.ll_replycontent = (LinearLayout) convertView.findViewById(R.id.ll_replycontent);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        holder.img_support.setOnClickListener(this);
        if (!StringUtils.isEmpty(beanlist.get(position).getUsername())) {
            holder.tv_name.setText(beanlist.get(position).getUsername());
        } else {
            holder.tv_name.setText("");
        }
        // Created is turned into text with String.valueOf and passed to
        // NewTimeUtils.getDifferTime, whose result is shown in place of the raw value.
        if (!StringUtils.isEmpty(String.valueOf(beanlist.get(position).getCreated()))) {
            String time = String.valueOf(beanlist.get(position).getCreated());
            time = NewTimeUtils.getDifferTime(time);
            holder.tv_time.setText(time);
        }

        // A negative support count leaves the view's previous text in place.
        if (beanlist.get(position).getSupports() >= 0) {
            holder.tv_likenum.setText(String.valueOf(beanlist.get(position).getSupports()));
        }
        if (!StringUtils.isEmpty(beanlist.get(position).getAddress())) {
            holder.tv_address.setText(beanlist.get(position).getAddress());
        } else {
            holder.tv_address.setText("");
        }
        // The icon shows like or unlike according to isSupport for this comment.
        if (!beanlist.get(position).isSupport()) {
            holder.img_support.setBackgroundResource(R.drawable.unlike);
        } else {
            pressed = true;
            holder.img_support.setBackgroundResource(R.drawable.like);
        }
        if (!StringUtils.isEmpty(beanlist.get(position).getContent())) {
            holder.tv_content.setText(beanlist.get(position).getContent());
        } else {
            holder.tv_content.setText("");
        }
        if (!StringUtils.isEmpty(beanlist.get(position).getTitle())) {
            // A title such as ABC is shown as 原文:ABC.
            holder.tv_title.setText("原文:" + beanlist.get(position).getTitle());
        } else {
            holder.tv_title.setText("");
        }
        // Set after binding so the callback reached through onClick can read this row's position
        // from the clicked icon.
        holder.img_support.setTag(position);

        beanlist.get(position).getCommentReplies().size();
        return convertView;
    }

    private boolean pressed = false;

    /**
     * Holds one row's looked-up child views so recycling skips findViewById.
     */
    public class MyViewHolder {
        private TextView tv_address, tv_title, tv_likenum, tv_name, tv_time, tv_content;
        private ImageView img_support;
        private ListView lv_reply;
        private CheckBox cb_delete;
        private LinearLayout ll_replycontent;
    }

    public interface OnClickCallback {
        void click(View view);
    }
}
