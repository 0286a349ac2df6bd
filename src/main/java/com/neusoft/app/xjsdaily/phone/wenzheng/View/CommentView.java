/*
 * Builds a comment bar from the commentlayout resource and lets a host screen set the count text
 * and attach separate click handlers to the share icon, the input area and the count area. Every
 * constructor runs initview, so the child views are looked up before any setter can be called.
 */
package com.neusoft.app.xjsdaily.phone.wenzheng.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;

/**
 * 类描述：自定义界面中编辑框和分享、评论的view
 * <p/>
 */
public class CommentView extends LinearLayout {
    private ImageView img_share;
    private TextView tv_pinglunnum;
    private LinearLayout ll_comment_count, ll_input;

    public CommentView(Context context) {
        super(context);
        initview(context);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initview(context);
    }

    public CommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initview(context);
    }

    /**
     * Inflating with this view as root adds the layout's children to this LinearLayout and returns
     * it, so the lookups search this view's own children.
     */
    private void initview(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.commentlayout, this);
        ll_input = (LinearLayout) view.findViewById(R.id.ll_input);
        ll_comment_count = (LinearLayout) view.findViewById(R.id.ll_comment_count);
        tv_pinglunnum = (TextView) view.findViewById(R.id.tv_pinglunnum);
        img_share = (ImageView) view.findViewById(R.id.img_share);
    }

    /**
     * Shows the given string unchanged in the count TextView.
     */
    public void setText(String num) {
        tv_pinglunnum.setText(num);
    }

    public void setShareButtonclicker(OnClickListener listener) {
        img_share.setOnClickListener(listener);
    }

    public void setEditTextOnclicker(OnClickListener listener) {
        ll_input.setOnClickListener(listener);
    }

    public void setCommentCountOnclicker(OnClickListener listener) {
        ll_comment_count.setOnClickListener(listener);
    }
}
