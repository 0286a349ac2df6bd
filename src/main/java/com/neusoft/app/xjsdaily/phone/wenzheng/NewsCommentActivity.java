/*
 * Shows the comments for one news item, lets the reader post a comment and like single comments,
 * all through HTTP calls to a comments service. initData reads the news id, title, comment type
 * and entry mode from the launching Intent. It records the logged-in user, or falls back to the
 * device IMEI as the user id, then loads the first page. getCommentlist rebuilds one list with hot
 * comments first and newest comments after; getNextCommentlist appends later pages of newest
 * comments to that same list, and the pull listener drives both. onFocusChange switches between
 * the collapsed write bar and the expanded input panel with the soft keyboard, and clicks, the
 * layout resize listener and outside touches all reach it.
 */
package com.neusoft.app.xjsdaily.phone.wenzheng;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.SettingsState;
import com.neusoft.app.xjsdaily.phone.wenzheng.Bean.CommentBean;
import com.neusoft.app.xjsdaily.phone.wenzheng.Bean.HotCommentBean;
import com.neusoft.app.xjsdaily.phone.wenzheng.Bean.NewCommentBean;
import com.neusoft.app.xjsdaily.phone.wenzheng.Bean.NewsCommentBean;
import com.neusoft.app.xjsdaily.phone.wenzheng.View.NoTouchLinearLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.utils.StringUtils;

/**
 * Fields marked with BindView are looked up from the layout ids; the ones declared with click=true
 * are the ids that widgetClick switches on.
 */
public class NewsCommentActivity extends KJFragmentActivity
{
    @BindView(id = R.id.lv_comment)
    private KJListView lv_comment;
    @BindView(id = R.id.rl_input)
    private RelativeLayout rl_input;
    @BindView(id = R.id.edit_comment)
    private EditText edit_comment;
    @BindView(click = true, id = R.id.tv_write)
    private TextView tv_write;
    @BindView(click = true, id = R.id.btn_sent)
    private Button btn_sent;
    @BindView(click = true, id = R.id.btn_cancle)
    private Button btn_cancle;
    @BindView(click = true, id = R.id.img_back)
    private ImageView img_back;

    /**
     * The expanded input panel, which holds edit_comment; it is looked up in initWidget rather
     * than bound, and onFocusChange toggles its visibility opposite to rl_input.
     */
    private NoTouchLinearLayout edit_vg_lyt;
    private RelativeLayout loading_Layout;
    private RelativeLayout load_fail;

    private User user;
    private String newsid;
    private String title;
    private CommentBean commentBean;
    private List<HotCommentBean> hotComment;
    /**
     * Adapter data shared with the like callback: hot entries sit at indices 0 to hot count minus
     * one and newest entries follow, and later pages are appended to this same instance.
     */
    private List<HotCommentBean> allCommentlist;
    private List<NewCommentBean> newComment;
    private NewsCommnetAdapter newAdapter;
    /**
     * Sent as-is as the page size; curPage is 1-based, reset to 1 on every full load and moved
     * forward before each next-page request.
     */
    private String pageSize = "10";
    private int curPage = 1;
    private String content;//输入的评论内容
    private ArrayList<NewsCommentBean> hotbeens = new ArrayList<>();
    private ArrayList<NewsCommentBean> newbeans = new ArrayList<>();
    private ArrayList<NewsCommentBean> alllist = new ArrayList<>();

    /**
     * Entry modes compared against the parsed TYPE extra; only WRITEPUT changes behaviour here, by
     * opening the input panel at start.
     */
    private int WRITEPUT = 0;//从撰写评论按钮进入页面
    private int VOICEPUT = 1;
    private int LOOK = 2;
    private int type;//跳转的方式

    private String commenttype;//评论类型

    private String deviceid;
    private String userid;
    private String username;
    private String imgurl;

    private boolean showeditinput = false;
    private boolean showvoiceinput = false;

    private String cmtid;
    private String URL = "https://comments.example:8402/comment/commentapi/commentlist";//获取评论列表

    /**
     * Tells the adapter whether the leading entries of allCommentlist are hot comments; set on
     * each first-page load.
     */
    private boolean hashotcomment;

    @Override
    protected void setContent()
    {
        setContentView(R.layout.activity_news_comment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData()
    {
        super.initData();

        loading_Layout = (RelativeLayout) findViewById(R.id.loading_Layout);
        load_fail = (RelativeLayout) findViewById(R.id.load_fail);

        // When nobody is logged in, userid stays null, so the list requests below send deviceid in
        // its place.
        if (UserLogic.isLogin(aty))
        {
            User user = UserLogic.getLoginUserInfo(aty);
            userid = user.getUuid();
            username = user.getAccount();
            imgurl = user.getAvatar();
        }

        deviceid = CommonUtil.getIMEI(this);

        Intent intent = getIntent();
        newsid = intent.getStringExtra("newsid");
        title = intent.getStringExtra("title");
        String TYPE = intent.getStringExtra("TYPE");//跳转的类型
        commenttype = intent.getStringExtra("commenttype");

        // TYPE must be a decimal string when present; "0" opens the input panel at once, and a
        // non-numeric value makes parseInt throw.
        if (!StringUtils.isEmpty(TYPE))
        {
            type = Integer.parseInt(TYPE);
            if (type == WRITEPUT)
            {
                showeditinput = true;
                onFocusChange(showeditinput);
            }
        }

        // The first page is requested in every entry mode, including when the input panel is
        // opened.
        getCommentlist();
    }

    @Override
    public void widgetClick(View v)
    {
        super.widgetClick(v);
        switch (v.getId())
        {
            case R.id.tv_write://撰写评论
                showeditinput = true;
                onFocusChange(showeditinput);
                break;
            case R.id.btn_sent://发表评论
                // Kept in a field because sentNewsContent reads it; only a truly empty string is
                // rejected, so whitespace-only text is still posted.
                content = edit_comment.getText().toString();
                if (content.isEmpty())
                {
                    Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                } else
                {
                    sentNewsContent();
                }
                break;
            case R.id.btn_cancle://取消
                showeditinput = false;
                onFocusChange(showeditinput);
                break;
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.load_fail:
                getCommentlist();
                break;
        }
    }

    /**
     * 发表新闻内容（撰写评论）
     */
    private void sentNewsContent()
    {
        // Identity is read again at send time, so a login made after the screen opened is used;
        // anonymous posts send the device id with empty username and avatar.
        Map<String, String> params = new HashMap<>();
        params.put("newsid", newsid);
        params.put("title", title);
        if (UserLogic.isLogin(aty))
        {
            User user = UserLogic.getLoginUserInfo(aty);
            imgurl = user.getAvatar();
            params.put("userid", user.getUuid());
            params.put("username", user.getAccount());
            if (StringUtils.isEmpty(user.getAvatar()))
            {
                params.put("imgurl", "");
            } else
            {
                params.put("imgurl", user.getAvatar());
            }
        } else
        {
            params.put("imgurl", "");
            params.put("userid", deviceid);
            params.put("username", "");
        }
        String deviceToken = SettingsState.getValueByKey(aty, "deviceToken");//设备号

        // Null and empty both become "", so the deviceToken parameter is always present in the
        // post.
        if (deviceToken == null || "".equals(deviceToken))
        {
            deviceToken = "";
        }

        params.put("deviceToken", deviceToken);
        params.put("telephonetype", "android");
        params.put("content", content);//内容
        params.put("commenttype", commenttype);//评论类型
        params.put("channel", "bjrb");

        OkHttpUtils
                .post()
                .url("https://comments.example:8402/comment/commentapi/addcomment")
                .params(params)
                .build()
                .execute(new StringCallback()
                {


                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        // On a network failure the panel closes but the typed text stays in
                        // edit_comment for another try.
                        showeditinput = false;
                        onFocusChange(showeditinput);
                        Toast.makeText(NewsCommentActivity.this, "评论失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        // The reply is matched as an exact string against two known JSON bodies;
                        // any other body, even the same fields in another order, shows no toast
                        // but still closes the panel and clears the text.
                        if (response.equals("{\"msg\":\"添加评论成功\",\"success\":\"1\"}"))
                        {
                            Toast.makeText(NewsCommentActivity.this, "已提交", Toast.LENGTH_SHORT).show();
                        } else if (response.equals("{\"msg\":\"已经添加过评论\",\"success\":\"0\"}"))
                        {
                            Toast.makeText(NewsCommentActivity.this, "请勿重复评论", Toast.LENGTH_SHORT).show();
                        }
                        showeditinput = false;
                        onFocusChange(showeditinput);
                        edit_comment.setText("");
                    }
                });
    }

    @Override
    protected void initWidget()
    {
        super.initWidget();
        // Any resize this layout reports closes the input panel, keeping the panel in step with
        // the keyboard being dismissed by the system.
        edit_vg_lyt = (NoTouchLinearLayout) findViewById(R.id.edit_vg_lyt);
        //当布局检测到软键盘变化时，收起软键盘并隐藏相关view
        edit_vg_lyt.setOnResizeListener(new NoTouchLinearLayout.OnResizeListener()
        {
            @Override
            public void OnResize()
            {
                onFocusChange(false);
            }
        });
    }

    /**
     * 获取评论列表
     */
    public void getCommentlist()
    {
        // The pull listener and pull-refresh are set again on every call, including refreshes
        // started by the listener itself.
        lv_comment.setKJListViewListener(new LoadCommentListListener());
        lv_comment.setPullRefreshEnable(true);

        Map<String, String> params = new HashMap<>();
        params.put("newsid", newsid);
        // The logged-in uuid is sent when known, otherwise the device id, matching the identity
        // used for posting and liking.
        if (!StringUtils.isEmpty(userid))
        {
            params.put("userid", userid);
        } else
        {
            params.put("userid", deviceid);
        }
        // A refresh always restarts from page 1, so later load-more calls continue from page 2.
        curPage = 1;
        params.put("curPage", String.valueOf(curPage));
        params.put("pageSize", pageSize);
        OkHttpUtils
                .get()
                .url(URL)
                .params(params)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        // On failure the error layout replaces the loading layout and the
                        // pull-refresh indicator is stopped, while any list already shown stays.
                        load_fail.setVisibility(View.VISIBLE);
                        loading_Layout.setVisibility(View.GONE);//显示加载失败页面，加载动画消失
                        lv_comment.stopPullRefresh();//停止下拉刷新
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        Gson gson = new Gson();
                        if (!StringUtils.isEmpty(response))
                        {
                            // An empty body skips all of the parsing and list building, but the
                            // refresh indicator is still stopped at the end.
                            commentBean = gson.fromJson(response, CommentBean.class);
                            hotComment = commentBean.getHotComment();
                            newComment = commentBean.getNewComment();

                            // Load-more is enabled only after a first page arrives, so
                            // getNextCommentlist never runs before allCommentlist and newAdapter
                            // exist; the next check turns it off again when fewer than 10 newest
                            // comments came back, e.g. 7 newest means no further paging, and hot
                            // comments do not count.
                            lv_comment.setPullLoadEnable(true);//首页已取到，方可上拉加载
                            //判断newComment的数量是否小于10，是，则显示“没有更多”无法继续上拉加载
                            if (newComment == null || newComment.size() < 10)
                                lv_comment.setPullLoadEnable(false);
                            //如果listview的每项数据来自不同的bean，则需将数据添加到一个集合中，使用这个合并后的集合进行bean
                            allCommentlist = new ArrayList<HotCommentBean>();
                            // Hot comments go in first so their indices match the hot count given
                            // to the adapter.
                            if(hotComment!=null&&hotComment.size()!=0){
                                for (int i = 0; i < hotComment.size(); i++)
                                {
                                    allCommentlist.add(hotComment.get(i));
                                }
                                hashotcomment = true;
                            }else {
                                hashotcomment = false;
                            }
                            if (newComment!=null&&newComment.size()!=0)
                            {
                                for (int i = 0; i < newComment.size(); i++)
                                {
                                    allCommentlist.add(newComment.get(i));
                                }
                            }


                            // A fresh adapter is built on each full load; with 3 hot and 10 newest
                            // comments the list holds 13 entries, the hot count is 3 and the flag
                            // is true.
                            newAdapter = new NewsCommnetAdapter(NewsCommentActivity.this, allCommentlist,hotComment != null ? hotComment.size() : 0,hashotcomment,
                                    new NewsCommnetAdapter.OnClickCallback()
                                    {
                                        @Override
                                        public void click(View v)
                                        {
                                            // The clicked view's tag holds its index in
                                            // allCommentlist; the count is raised and the entry
                                            // marked as liked before the server answers, and
                                            // neither change is undone on error or on an "already
                                            // liked" reply.
                                            allCommentlist.get((Integer) v.getTag()).setSupports(allCommentlist.get((Integer) v.getTag()).getSupports() + 1);
                                            allCommentlist.get((Integer) v.getTag()).setSupport(true);
                                            newAdapter.notifyDataSetChanged();
                                            // The comment id is taken from the same entry that was
                                            // just updated, so the request matches the row the
                                            // user tapped.
                                            cmtid = allCommentlist.get((Integer) v.getTag()).getCmtid();
                                            Map<String, String> params = new HashMap<String, String>();
                                            params.put("cmtid", cmtid);
                                            if (UserLogic.isLogin(aty))
                                            {
                                                User user = UserLogic.getLoginUserInfo(aty);
                                                params.put("userid", user.getUuid());
                                            } else
                                            {
                                                params.put("userid", deviceid);
                                            }
                                            OkHttpUtils
                                                    .get()
                                                    .params(params)
                                                    .url("https://comments.example:8402/comment/commentapi/great")
                                                    .build()
                                                    .execute(new StringCallback()
                                                    {
                                                        @Override
                                                        public void onError(Call call, Exception e, int id)
                                                        {
                                                            System.out.println("aaa点赞失败");
                                                        }

                                                        @Override
                                                        public void onResponse(String response, int id)
                                                        {
                                                            System.out.println("aaa:e.getLocalizedMessage() = " + response.toString());
                                                            if (StringUtils.isEmpty(response))
                                                            {

                                                            } else
                                                            {
                                                                // Exact string match again: the success body needs
                                                                // no further action, the "already liked" body shows
                                                                // a toast, and any other reply is ignored.
                                                                if (response.equals("{\"msg\":\"点赞成功\",\"success\":\"1\"}"))
                                                                {

                                                                } else if (response.equals("{\"msg\":\"已经点赞\",\"success\":\"0\"}"))
                                                                {
                                                                    Toast.makeText(NewsCommentActivity.this, "已经点过赞了", Toast.LENGTH_SHORT).show();

                                                                }
                                                            }
                                                        }
                                                    });
                                            // Runs right after the request is started, not after
                                            // its reply, so the list already shows the local
                                            // increment.
                                            newAdapter.notifyDataSetChanged();
                                        }
                                    });

                            // Setting a new adapter replaces whatever the list showed before, so a
                            // refresh never duplicates entries.
                            lv_comment.setAdapter(newAdapter);

                            load_fail.setVisibility(View.GONE);
                            loading_Layout.setVisibility(View.GONE);

                            lv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener()
                            {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                {
                                }
                            });
                        }
                        lv_comment.stopPullRefresh();//停止下拉刷新

                    }

                });
    }

    /**
     * 获取跟多评论列表
     */
    public void getNextCommentlist()
    {
        Map<String, String> params = new HashMap<>();
        params.put("newsid", newsid);

        if (!StringUtils.isEmpty(userid))
        {
            params.put("userid", userid);
        } else
        {
            params.put("userid", deviceid);
        }
        // Raised before the request, e.g. after a refresh curPage is 1 and this asks for page 2;
        // the error handler lowers it back, so the next attempt asks for the same page again.
        curPage = curPage + 1;
        params.put("curPage", String.valueOf(curPage));
        params.put("pageSize", pageSize);
        OkHttpUtils
                .get()
                .url(URL)
                .params(params)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        // Rolling back keeps curPage on the last page that actually loaded.
                        curPage = curPage - 1;
                        lv_comment.stopLoadMore();//停止当前的加载进度
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        Gson gson = new Gson();
                        if (!StringUtils.isEmpty(response))
                        {
                            commentBean = gson.fromJson(response, CommentBean.class);
                            // Only the newest comments are taken from later pages; hot comments
                            // were placed once by the first-page load and are not added again.
                            newComment = commentBean.getNewComment();

                            //如果listview的每项数据来自不同的bean，则需将数据添加到一个集合中，使用这个合并后的集合进行bean
                            if (newComment!=null&&newComment.size()!=0)
                            {
                                for (int i = 0; i < newComment.size(); i++)
                                {
                                    // Appending to the list the adapter already holds lets
                                    // notifyDataSetChanged show the new rows without a new
                                    // adapter.
                                    allCommentlist.add(newComment.get(i));
                                }
                            }

                            //判断newComment的数量是否小于9，是，则显示“没有更多”无法继续上拉加载
                            if (newComment == null || newComment.size() < 9)
                                lv_comment.setPullLoadEnable(false);

                            newAdapter.notifyDataSetChanged();
                            lv_comment.stopLoadMore();//停止当前的加载进度

                            lv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener()
                            {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                {
                                }
                            });
                        }

                    }

                });
    }

    /**
     * 控制输入框的状态，是否获得焦点
     */
    private void onFocusChange(final boolean hasFocus)
    {

        //延时 100毫秒 显示软键盘
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                // Runs 100 ms after the call on the thread that created the Handler; calls made in
                // quick succession run in order, so the last one decides the final state.
                InputMethodManager inputManager = (InputMethodManager) edit_comment.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus)
                {
                    // Showing: focus moves to the field, the keyboard is forced up, the panel
                    // appears and the write bar hides.
                    edit_comment.requestFocus();
                    //调用系统展示软键盘
                    inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                    edit_vg_lyt.setVisibility(View.VISIBLE);
                    rl_input.setVisibility(View.GONE);
                } else
                {
                    // Hiding uses the field's window token to close the keyboard, then restores
                    // the write bar in place of the panel.
                    inputManager.hideSoftInputFromWindow(edit_comment.getWindowToken(), 0);
                    edit_vg_lyt.setVisibility(View.GONE);
                    rl_input.setVisibility(View.VISIBLE);
                }

            }

        }, 100);
    }

    /**
     * 点击非键盘区域，键盘消失
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // On a press outside the focused field the panel closes, but the event is still dispatched
        // so the touched view handles it as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev))
            {
                onFocusChange(false);
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev))
        {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 判断点击位置是否在输入框区域之外
     */
    public boolean isShouldHideInput(View v, MotionEvent event)
    {
        // Only a focused EditText can trigger hiding; with no focus or another focused view this
        // returns false and nothing closes.
        if (v != null && (v instanceof EditText))
        {
            int[] leftTop = {0, 0};

            //获取输入框在窗口中的位置
            v.getLocationInWindow(leftTop);


            // The hit box is widened around the field: 50 px to the left and above, 70 px past the
            // right edge and 250 px below the bottom edge. For a field at (100,800) sized 500x80
            // the box spans x 50 to 670 and y 750 to 1130, so a tap at (600,1000) keeps the panel
            // open.
            int left = leftTop[0]- 50;
            int top = leftTop[1]- 50;
            int bottom = top + v.getHeight() + 300 ;
            int right = left + v.getWidth() + 120;

            // Both sides of each bound are strict, so a touch exactly on the widened edge counts
            // as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom)
            {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Left empty; this screen swaps no fragments and only provides the required override.
     */
    @Override
    protected void changeFragment(BaseFragment targetFragment)
    {

    }

    /**
     * Connects the list's pull gestures to the loaders: pulling down reloads page 1 and pulling up
     * fetches the next page.
     */
    private class LoadCommentListListener implements KJListView.KJListViewListener
    {
        @Override
        public void onRefresh()
        {//下拉刷新
            getCommentlist();
        }

        @Override
        public void onLoadMore()
        {//加载更多
            getNextCommentlist();
        }
    }

}
