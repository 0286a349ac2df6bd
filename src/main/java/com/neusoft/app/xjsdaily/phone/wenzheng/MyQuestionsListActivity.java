/*
 * Shows a list of questions fetched over HTTP and opens a detail screen for the one tapped.
 * initData sends a GET, adding the logged-in user's id as myUserId when there is one. The callback
 * hides the loading layout and then shows either the failure layout, the empty placeholder, or the
 * list. For a non-empty list it copies the items into beanlist, binds a MyQuestionAdapter over it,
 * and installs a click handler. That handler reads beanlist by click position and copies the
 * item's fields into Intent extras for QuestionDetailActivity.
 */
package com.neusoft.app.xjsdaily.phone.wenzheng;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.wenzheng.WenZhengAdapter.MyQuestionAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * Function：我的问题列表页
 */
public class MyQuestionsListActivity extends KJFragmentActivity {

    private ImageView btn_return;
    private MyQuestionAdapter adapter;
    /**
     * Backs the adapter and is read by position in the click handler, so both see the same order;
     * entries are only appended here, never cleared.
     */
    private ArrayList<WenZhengQuestions.ListBean> beanlist = new ArrayList<>();
    private ListView lv_questionlist;
    private String userid;
    private RelativeLayout loading_Layout,load_fail,rv_null;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_my_questions_list);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        lv_questionlist = findViewById(R.id.lv_questionlist);
        btn_return = findViewById(R.id.btn_return);
        loading_Layout = findViewById(R.id.loading_Layout);
        load_fail = findViewById(R.id.load_fail);
        rv_null = findViewById(R.id.rv_null);
        //返回
        btn_return.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        Map<String, String> map = new HashMap<>();
        // When not logged in, myUserId is left out and the request goes out with an empty
        // parameter map.
        if (UserLogic.isLogin(aty)) {
            userid = UserLogic.getLoginUserInfo(aty).getUuid();
            map.put("myUserId",userid);
        }
        OkHttpUtils
                .get()
                .url("https://questions.example:8400/wenzheng/question/list")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only the failure layout is shown; the list and rv_null keep
                        // their state.
                        load_fail.setVisibility(View.VISIBLE);
                        loading_Layout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response,int id) {
                        load_fail.setVisibility(View.GONE);
                        loading_Layout.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        WenZhengQuestions wenZhengQuestions = gson.fromJson(response, WenZhengQuestions.class);
                        List<WenZhengQuestions.ListBean> list = wenZhengQuestions.getList();
                        // An empty list shows the rv_null placeholder and leaves the ListView with
                        // no adapter or click listener.
                        if (list.size() == 0){
                            rv_null.setVisibility(View.VISIBLE);
                        }else {
                            for (int i = 0;i < list.size();i++){
                                beanlist.add(list.get(i));
                            }
                            // The adapter is created after the copy, so it sees every returned
                            // item in response order.
                            adapter = new MyQuestionAdapter(MyQuestionsListActivity.this, beanlist);
                            lv_questionlist.setAdapter(adapter);
                            lv_questionlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                                    //防止快速点击
                                    lv_questionlist.setEnabled(false);
                                    // The list is disabled on click and re-enabled 500 ms later
                                    // through postDelayed, so further taps in that window are
                                    // dropped and one tap starts one detail screen.
                                    lv_questionlist.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            lv_questionlist.setEnabled(true);
                                        }
                                    }, 500);
                                    Intent intent = new Intent();
                                    intent.putExtra("uuid",beanlist.get(position).getUuid());
                                    intent.putExtra("title",beanlist.get(position).getTitle());
                                    intent.putExtra("field", beanlist.get(position).getFieldName());
                                    intent.putExtra("status",beanlist.get(position).getStatus());
                                    intent.putExtra("created",beanlist.get(position).getCreated());
                                    intent.putExtra("createdBy",beanlist.get(position).getUuid());
                                    intent.putExtra("detail",beanlist.get(position).getDetail());
                                    intent.putExtra("imageurl",beanlist.get(position).getTitleImg());
                                    intent.putExtra("name",beanlist.get(position).getName());
                                    intent.putExtra("anonymous",beanlist.get(position).getAnonymous());

                                    WenZhengQuestions.Answer answer = beanlist.get(position).getAnswer();
                                    // Reply fields, replyStatus among them, are added only when
                                    // the item has an answer; for an unanswered question these
                                    // extras are absent from the Intent.
                                    if (answer != null){
                                        intent.putExtra("replyStatus",beanlist.get(position).getReplyStatus());
                                        intent.putExtra("createdBy2",answer.getCreatedBy());
                                        intent.putExtra("created2",answer.getCreated());
                                        intent.putExtra("content",answer.getContent());
                                        intent.putExtra("person",answer.getReplyPerson());
                                    }
                                    intent.putExtra("upVoteNumber",beanlist.get(position).getUpVoteNumber());

                                    intent.setClass(MyQuestionsListActivity.this, QuestionDetailActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Left empty; this screen switches no fragments.
     */
    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }
}
