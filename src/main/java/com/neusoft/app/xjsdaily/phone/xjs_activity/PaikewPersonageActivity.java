/*
 * Shows another user's short-video profile, driven by the "id" and "type" intent extras and the
 * stored login token. setContent calls initView before http, so the views and adapter already
 * exist when the single fetch of the user's details and video list comes back and fills the header
 * and the grid. setContent also sets the follow button's visibility from type and from whether the
 * profile belongs to the logged-in user. The fetched model is shared by the click handlers:
 * tapping a video builds the data handed to ItemPaikeActivity from it, and the follow button reads
 * its isattention flag and writes the new state back into it.
 */
package com.neusoft.app.xjsdaily.phone.xjs_activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.ItemPaikeActivity;
import com.neusoft.app.xjsdaily.phone.entity.LoveModel;
import com.neusoft.app.xjsdaily.phone.entity.PaikeModel;
import com.neusoft.app.xjsdaily.phone.entity.PaikePersonageModel;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.neusoft.app.xjsdaily.phone.xjs_adapter.PaikewPersonageAdapter;
import com.neusoft.app.xjsdaily.widget.RCImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.ui.activity.BaseActivity;

public class PaikewPersonageActivity extends BaseActivity {
    private RecyclerView rv;
    private PaikewPersonageAdapter adapter;
    private RCImageView iv_head;
    private ImageView iv_back;
    private ImageView iv_attention;
    private TextView tv_name;
    private TextView tv_works;
    private TextView tv_attention;
    private TextView tv_fans;
    private TextView tv_praise;
    /**
     * Stays null until a fetch with code 200 has been parsed; the follow click handler returns
     * early while it or its data is null.
     */
    private PaikePersonageModel model;
    private LoveModel loveModel;
    /**
     * Read from the "type" extra, or -1 when the extra is absent. Value 0 allows the follow button
     * to show and makes video taps skip sending the "data" list.
     */
    private int type = -1;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_paikew_personage);
        String id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type",-1);
        // Blank when no user is logged in, and still sent in the query string in that case.
        String token = "";
        UserInfoXjsEntity xjsLoginUserInfo = UserLogic.getXjsLoginUserInfo(this);
        if (xjsLoginUserInfo!=null){
            token = xjsLoginUserInfo.getToken();
        }else {
            token = "";
        }
        // Must run before http and before the visibility code below, since both use views and the
        // adapter that initView creates.
        initView(id,token);
        http(id,token);
        // With type 0 the follow button shows for guests and on any profile except the logged-in
        // user's own. For example, a logged-in user whose id equals the "id" extra sees no button.
        // Every other type hides it.
        if (type==0){
            loveModel = (LoveModel) getIntent().getSerializableExtra("model");
            if(TextUtils.isEmpty(token)){
                iv_attention.setVisibility(View.VISIBLE);
            }else{
                // A non-empty token here means login info was found above, so the user is looked
                // up again to compare the profile id with the logged-in user's id.
                if(id.equals( UserLogic.getXjsLoginUserInfo(this).getUserId() )){
                    iv_attention.setVisibility(View.GONE);
                }else{
                    iv_attention.setVisibility(View.VISIBLE);
                }
            }

        }else{
            iv_attention.setVisibility(View.GONE);
        }

    }

    private void http(String id,String token) {
        // Sends the other user's id and the token as query parameters. Both callbacks pass through
        // onResult, with status 0 for errors and 1 for replies.
        OkHttpUtils.get().url("https://api.example/v3/api/otherSmallVideoList?otheruserid="+id+"&token="+token).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                onResult(e.getMessage(),0);
            }

            @Override
            public void onResponse(String response, int id) {
                onResult(response,1);
            }
            // status 0 means the request failed, 1 means a response arrived
            void onResult(String response,int status){
                Log.e("okay",""+response);
                // On failure only the log line runs, and the views keep their layout defaults.
                if (status==0){
                    return;
                }
                // Stored on the activity so that the tap and follow handlers read the same parsed
                // data.
                PaikewPersonageActivity.this.model = JsonTools.gsonToObject(response,PaikePersonageModel.class);
                // Only code 200 updates the screen; any other code leaves the views as they were.
                if (model.getCode()==200){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageLoaderManager.loadImage(PaikewPersonageActivity.this, model.getData().getOtheruser().getHead(), iv_head, R.drawable.default_pic_item_big, R.drawable.default_pic_item_big);
                            // Any non-zero isattention shows the followed drawable gz2, and 0
                            // shows gz1. The follow toggle later uses the same mapping.
                            if (model.getData().getIsattention()!=0){
                                iv_attention.setImageDrawable(getResources().getDrawable(R.drawable.gz2));
                            }else{
                                iv_attention.setImageDrawable(getResources().getDrawable(R.drawable.gz1));
                            }
                            tv_name.setText(model.getData().getOtheruser().getNickName());
                            // Each count is joined to an empty string so that setText receives
                            // text.
                            tv_works.setText(""+model.getData().getMaterialnumber());
                            tv_attention.setText(""+model.getData().getFollownumber());
                            tv_fans.setText(""+model.getData().getFansnumber());
                            tv_praise.setText(""+model.getData().getLikes());
                            adapter.setMData(model.getData().getMaterial().getData());
                        }
                    });
                }
            }
        });
    }

    private void initView(String id,String token) {
        rv = (RecyclerView) findViewById(R.id.tv_Personage_lsit);
        iv_head = (RCImageView) findViewById(R.id.iv_head);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_attention = (ImageView) findViewById(R.id.iv_attention);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_works = (TextView) findViewById(R.id.tv_works);
        tv_attention = (TextView) findViewById(R.id.tv_attention);
        tv_fans = (TextView) findViewById(R.id.tv_fans);
        tv_praise = (TextView) findViewById(R.id.tv_praise);
        // The adapter's mClick opens ItemPaikeActivity at the tapped position.
        adapter = new PaikewPersonageAdapter(this) {
            @Override
            public void mClick(int position) {
                Intent intent = new Intent();
                intent.setClass(PaikewPersonageActivity.this, ItemPaikeActivity.class);
                // For types other than 0, the profile's videos are rebuilt as PaikeModel beans so
                // the player gets data in the shape it reads. All beans share one UserBean holding
                // the owner's nickname and head image, and each carries the owner's id and follow
                // flag. With type 0 only the type and position are sent.
                if (type!=0){
                    PaikePersonageModel.DataBeanX x = model.getData();
                    PaikeModel.DataBeanX.DataBean.UserBean userBean = new PaikeModel.DataBeanX.DataBean.UserBean();
                    userBean.setNickName(x.getOtheruser().getNickName());
                    userBean.setHead(x.getOtheruser().getHead());
                    List<PaikeModel.DataBeanX.DataBean> dataBeans = new ArrayList<>();
                    for (int i = 0; i < x.getMaterial().getData().size(); i++) {
                        PaikeModel.DataBeanX.DataBean dataBean = new PaikeModel.DataBeanX.DataBean();
                        dataBean.setVideo_name(x.getMaterial().getData().get(i).getVideo_name());
                        dataBean.setIsattention(x.getIsattention());
                        dataBean.setMember_id(x.getOtheruser().getId());
                        dataBean.setVideo_url(x.getMaterial().getData().get(i).getVideo_url());
                        dataBean.setUser(userBean);
                        dataBeans.add(dataBean);
                    }
                    intent.putExtra("data", (Serializable) dataBeans);
                }
                intent.putExtra("type",type);
                intent.putExtra("position",position);
                startActivity(intent);
            }
        };
        // A grid with a span count of 1 lays the videos out in a single column.
        rv.setLayoutManager(new GridLayoutManager(this, 1));
        rv.setAdapter(adapter);
        iv_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model == null || model.getData() == null) {
                    return;
                }
                // 1 follows the user, 0 unfollows
                int follow = 1;
                // An isattention of 0 sends follow=1 (follow), and any other value sends 0
                // (unfollow). The value is appended to the request path.
                if (model.getData().getIsattention()==0){
                    follow = 1;
                }else {
                    follow = 0;
                }
                Map<String, String> params = new HashMap<>();
                // token and id are the values that setContent passed to initView.
                params.put("token", token);
                params.put("otheruserid", id);
                OkHttpUtils.get().url("https://api.example/v3/api/followMember/" + follow).params(params).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("okay","小视频关注失败："+e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("okay","小视频关注成功："+response);
                        loveModel = JsonTools.gsonToObject(response,LoveModel.class);
                        // Only a 200 reply changes state. The local flag is flipped from its
                        // current value, the icon is swapped to match, and the preference "love"
                        // is stored as "1" after following or "0" after unfollowing.
                        if(loveModel.getCode()==200){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (model.getData().getIsattention() != 0) {
                                        model.getData().setIsattention(0);
                                        iv_attention.setImageDrawable(getResources().getDrawable(R.drawable.gz1));
                                        SharedPreferenceTools.setString(PaikewPersonageActivity.this,"love","0");
                                    } else {
                                        model.getData().setIsattention(1);
                                        iv_attention.setImageDrawable(getResources().getDrawable(R.drawable.gz2));
                                        SharedPreferenceTools.setString(PaikewPersonageActivity.this,"love","1");
                                    }

                                }
                            });
                        }
                    }
                });

            }
        });
    }
}
