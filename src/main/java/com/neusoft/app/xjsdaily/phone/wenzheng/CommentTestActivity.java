/*
 * Hosts a CommentFragment in framlayout and wires a bottom comment bar whose controls open
 * NewsCommentActivity. setContent inflates the layout, finds the bar's views in initview, then
 * shows the fragment. widgetClick handles the comment count area, the text input and the voice
 * input; each starts NewsCommentActivity, and the two input variants add a TYPE extra.
 */
package com.neusoft.app.xjsdaily.phone.wenzheng;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.wenzheng.View.CommentView;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class CommentTestActivity extends KJFragmentActivity implements View.OnClickListener{
    /**
     * The fragment is created with the activity, and no news id, title or type is set on it here.
     */
    private CommentFragment fragment = new CommentFragment();
    @BindView(id = R.id.framlayout, click = true)
    private FrameLayout framlayout;

    private LinearLayout comment_layout;

    private LinearLayout ll_input;//输入框所在的布局
    private LinearLayout ll_comment_count;//评论数所在的布局
    private TextView tv_pinglunnum;//参与评论数
    private ImageView img_share;//分享
    private TextView tv_writeinput;//写入法输入
    private ImageView img_voiceinput;//语音输入法
    private CommentView comment;

    private String newsid;
    private int type;
    private int WRITEPUT = 0;
    private int VOICEPUT = 1;
    private int LOOK = 2;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_comment_test);
        // The bar views are looked up and given listeners before the fragment is placed into the
        // container.
        initview();
        changeFragment(fragment);

    }

    /**
      * 底部评论所在的控件，在这里进行findViewById()
      */
    private void initview(){
        comment_layout = (LinearLayout) findViewById(R.id.comment_layout);
        // The bar's child views are searched inside comment_layout rather than across the whole
        // window.
        ll_input = (LinearLayout) comment_layout.findViewById(R.id.ll_input);
        ll_comment_count = (LinearLayout) comment_layout.findViewById(R.id.ll_comment_count);
        tv_pinglunnum = (TextView) comment_layout.findViewById(R.id.tv_pinglunnum);
        img_share = (ImageView) comment_layout.findViewById(R.id.img_share);
        tv_writeinput = (TextView) comment_layout.findViewById(R.id.tv_writeinput);
        img_voiceinput = (ImageView) comment_layout.findViewById(R.id.img_voiceinput);

        ll_comment_count.setOnClickListener(this);
        tv_writeinput.setOnClickListener(this);
        img_voiceinput.setOnClickListener(this);
        img_share.setOnClickListener(this);
    }
    @Override
    protected void changeFragment(BaseFragment targetFragment) {
        changeFragment(R.id.framlayout, targetFragment, true);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        Intent intent;
        switch (v.getId()) {
            // The count area opens the comment screen with no extras.
            case R.id.ll_comment_count://跳转到评论查看的界面
                intent = new Intent();
                intent.setClass(CommentTestActivity.this, NewsCommentActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_writeinput://手动写入数据
                intent = new Intent();
                intent.setClass(CommentTestActivity.this, NewsCommentActivity.class);
                // TYPE is passed as the string "0" here.
                intent.putExtra("TYPE", "0");
                startActivity(intent);
                break;
            case R.id.img_voiceinput://语音写入数据

                intent = new Intent();
                intent.setClass(CommentTestActivity.this, NewsCommentActivity.class);
                // Here TYPE is passed as the int VOICEPUT (1), not as a string like the text-input
                // case, so the receiver sees a different extra type under the same key.
                intent.putExtra("TYPE", VOICEPUT);
                startActivity(intent);
                break;
        }
    }
}
