/*
 * Fetches the first page of comments for one news item and lists the hot comments followed by up
 * to ten new ones, with a like action on each row and a button that opens NewsCommentActivity.
 * Callers set the news id (as a string or a NewsEntity), title and comment type before the
 * fragment initialises. initData then picks the user id and calls getCommentlist. The response
 * builds allCommentlist, which the adapter and the like callback share: a like changes the row
 * locally, redraws, then sends the request. onAttach supplies the activity used to build the
 * adapter.
 */
package com.neusoft.app.xjsdaily.phone.wenzheng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.wenzheng.Bean.CommentBean;
import com.neusoft.app.xjsdaily.phone.wenzheng.Bean.HotCommentBean;
import com.neusoft.app.xjsdaily.phone.wenzheng.Bean.NewCommentBean;
import com.neusoft.app.xjsdaily.phone.wenzheng.View.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.StringUtils;

/**
 * 问政评论界面
 */
public class CommentFragment extends BaseFragment{

    @BindView(id = R.id.lv_listview, click = true)
    private MyListView lv_listview;
    /**
     * Clicks on this button are handled in widgetClick under its id.
     */
    @BindView(id = R.id.bt_lookmore, click = true)
    private Button bt_lookmore;

    NewsEntity mNewsEntity;

    private Activity mactivity;
    //获取评论使用的数据模型
    private CommentBean commentBean;

    private NewsCommnetAdapter newAdapter;

    private List<HotCommentBean> hotComment;

    private List<NewCommentBean> newComment;

    //用来装热帖和新帖的集合
    private List<HotCommentBean> allCommentlist;

    //用于标记点赞的id
    private String cmtid;

    //记录点赞者的id
    private String deviceid;
    //用户ID
    private String userid;
    //用户名
    private String username;

    //记录该条新闻是否有热帖
    private boolean hashotcomment;
    //用户信息
    private User user;

    private String newsid;//新闻id

    private String commenttype;//评论类型

    private String title;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment , container, false);
        // The list is assigned here from the inflated view, so it is ready when the network
        // response arrives later.
        lv_listview = (MyListView) view.findViewById(R.id.lv_listview);
        return view;
    }
    public void setId(String newsid) {
        this.newsid = newsid;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setCommentType(String commenttype) {
        this.commenttype = commenttype;
    }

    /**
     * When a NewsEntity is set, its story id takes precedence over the string id, both in
     * getCommentlist and in widgetClick.
     */
    public void setId(NewsEntity newsEntity) {
        this.mNewsEntity = newsEntity;
    }
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.bt_lookmore://查看更多
                Intent intent = new Intent();
                intent.setClass(getActivity(), NewsCommentActivity.class);
                // Without an entity, any commenttype other than "wenzheng", including null, is
                // sent as "wenzhenghead". With an entity, a type is added only for "common" or
                // "digital", and otherwise no commenttype extra is sent.
                if(mNewsEntity == null){
                    if(!StringUtils.isEmpty(commenttype)&&commenttype.equals("wenzheng")) {
                        intent.putExtra("newsid", newsid);
                        intent.putExtra("commenttype","wenzheng");
                        intent.putExtra("title",title);
                    }else{
                        intent.putExtra("newsid", newsid);
                        intent.putExtra("commenttype","wenzhenghead");
                        intent.putExtra("title",title);
                    }
                }else{
                    intent.putExtra("newsid", mNewsEntity.getStoryId());
                    intent.putExtra("title", mNewsEntity.getTitle());
                    if(!StringUtils.isEmpty(commenttype) && commenttype.equals("common")){
                        intent.putExtra("commenttype","common");
                    }else if(!StringUtils.isEmpty(commenttype) && commenttype.equals("digital")){
                        intent.putExtra("commenttype","digital");
                    }
                }

                startActivity(intent);
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // A logged-in user is identified by the account uuid and name; otherwise the device IMEI
        // becomes userid and username stays unset.
        if(UserLogic.isLogin(getActivity())){//判断是否是登录状态
            User user = UserLogic.getLoginUserInfo(getActivity());
            this.userid = user.getUuid();
            this.username = user.getAccount();
        }else{
            this.userid = CommonUtil.getIMEI(getActivity());//设备号
        }
        getCommentlist();
    }
    public void getCommentlist(){
        Map<String,String> params = new HashMap<>();
        if(mNewsEntity == null){
            params.put("newsid",newsid);
        }else{
            params.put("newsid",mNewsEntity.getStoryId());
        }
        params.put("userid",userid);
        // Only page 1, with at most 10 items, is ever requested here.
        params.put("curPage","1");
        params.put("pageSize","10");

        OkHttpUtils
                .get()
                .url("https://wenzheng.news.example:8402/comment/commentapi/commentlist")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    // Errors are ignored, so the list keeps no adapter and the button keeps its
                    // layout text.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // An empty body leaves the view untouched, and a non-empty one rebuilds
                        // allCommentlist from scratch on each response.
                        if(!StringUtils.isEmpty(response)) {
                            commentBean = gson.fromJson(response, CommentBean.class);
                            hotComment = commentBean.getHotComment();
                            newComment = commentBean.getNewComment();
                            allCommentlist = new ArrayList<HotCommentBean>();
                            //将热帖放到集合中
                            if(hotComment != null && hotComment.size() != 0){
                                for(int i=0;i<hotComment.size();i++){
                                    allCommentlist.add(hotComment.get(i));
                                }
                                // hashotcomment is set only when at least one hot comment exists,
                                // and the adapter receives it.
                                hashotcomment = true;
                            }
                            if(newComment != null && newComment.size() != 0){
                                //将新帖放到集合中，最多10条
                                int newsize = newComment.size()<10? newComment.size() :10;
                                for (int i=0;i<newsize;i++) {
                                    allCommentlist.add(newComment.get(i));
                                }
                            }
                            // With no rows at all, the button text is replaced with a message and
                            // the hot-comment flag is cleared.
                            if(allCommentlist.size() == 0){
                                bt_lookmore.setText("\u6682\u65e0\u8bc4\u8bba\uff0c\u6b22\u8fce\u7559\u8a00");
                                hashotcomment = false;
                            }
                            int hotsize = hotComment != null ? hotComment.size() : 0;
                            newAdapter = new NewsCommnetAdapter(mactivity,allCommentlist,hotsize,hashotcomment, new NewsCommnetAdapter.OnClickCallback() {
                                @Override
                                public void click(View view) {//这里设置对应的点赞数加1
                                    // The view tag holds the row's position in allCommentlist; the
                                    // count is incremented and marked as supported before the
                                    // server replies.
                                    allCommentlist.get((int) view.getTag()).setSupports(allCommentlist.get((int) view.getTag()).getSupports()+1);
                                    allCommentlist.get((int) view.getTag()).setSupport(true);
                                    cmtid = allCommentlist.get((int)view.getTag()).getCmtid();
                                    newAdapter.notifyDataSetChanged();

                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("cmtid", cmtid); //评论id
                                    params.put("deviceid", deviceid); //设备号
                                    // When userid is empty, both userid and username are sent as
                                    // empty strings.
                                    if (!StringUtils.isEmpty(userid)) {
                                        params.put("userid", userid);
                                        params.put("username", username);
                                    } else {
                                        params.put("userid", "");
                                        params.put("username", "");
                                    }

                                    OkHttpUtils.get()
                                            .params(params)
                                            .url("https://wenzheng.news.example:8402/comment/commentapi/great")
                                            .build()
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onError(Call call, Exception e, int id) {
                                                    System.out.println("aaa\u70b9\u8d5e\u5931\u8d25");
                                                }

                                                @Override
                                                public void onResponse(String response, int id) {
                                                    // The reply is matched as exact JSON text, and only
                                                    // the one whose success is "0" shows a toast; in
                                                    // every case the locally incremented count is left
                                                    // as is.
                                                    if (StringUtils.isEmpty(response)) {
                                                        return;
                                                    } else if (response.equals("{\"msg\":\"\u70b9\u8d5e\u6210\u529f\",\"success\":\"1\"}")) {
                                                        return;
                                                    } else if (response.equals("{\"msg\":\"\u5df2\u7ecf\u70b9\u8d5e\",\"success\":\"0\"}")) {
                                                        Toast.makeText(getContext(), "\u5df2\u7ecf\u70b9\u8fc7\u8d5e\u4e86", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                }
                                            });

                                }
                            });
                            lv_listview.setAdapter(newAdapter);
                            //在线程中延时1秒后刷新列表
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1000);
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    newAdapter.notifyDataSetChanged();
                                                }
                                            });
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                            //条目点击暂不处理
                            lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                }
                            });
                        }
                    }
                });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context is cast to Activity; a non-Activity context would throw
        // ClassCastException here.
        this.mactivity = (Activity) context;
    }

}
