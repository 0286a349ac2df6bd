/*
 * Shows the user's follow list or fan list, chosen by the int extra "type" (0 follow, 1 fan).
 * initWidget reads type and the login token. initData sets up the title and list, then calls
 * http(). http() sends a GET with token and type, and both the success and error callbacks go to
 * onResult. onResult parses the JSON into Member rows, replaces mList, and toggles the empty view.
 * Tapping a row opens PaikewPersonageNewActivity for that member. mList is shared by onResult, the
 * click listener and MemberAdapter.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 我的关注（type=0）/我的粉丝（type=1）列表，点击用户打开他的作品页
 */
public class FollowAndFansActivity extends KJFragmentActivity {

    /** 关注/粉丝列表接口 */
    private static final String URL_FOLLOW_LIST = "https://api.daily.example/v3/api/followList";

    @BindView(id = R.id.img_back, click = true)
    private ImageView img_back;// 返回
    @BindView(id = R.id.tv_title)
    private TextView tv_title;// 标题
    @BindView(id = R.id.listView)
    private ListView listView;
    @BindView(id = R.id.load_nodata)
    private RelativeLayout load_nodata;

    /**
     * Any value other than 0 is treated as the fan list, both in the title and in the request.
     */
    private int type;// 0 关注 1 粉丝
    /**
     * Starts as "" so the request always has a token parameter. When no user is logged in, "" is
     * sent.
     */
    private String token = "";
    private List<Member> mList = new ArrayList<Member>();
    private MemberAdapter mAdapter;

    /** 列表中的一个用户 */
    private static class Member {
        /**
         * All three fields come from optString, so a missing JSON key gives "" rather than null.
         */
        String id;
        String head;
        String nickName;
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.follow_and_fans_activity);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // A missing extra defaults to 0, which means the follow list.
        type = getIntent().getIntExtra("type", 0);
        // If getXjsLoginUserInfo returns null, the token keeps its "" default.
        UserInfoXjsEntity user = UserLogic.getXjsLoginUserInfo(this);
        if (user != null) {
            token = user.getToken();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        tv_title.setText(type == 0 ? "我的关注" : "我的粉丝");
        load_nodata.setVisibility(View.GONE);
        mAdapter = new MemberAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mList directly, which works because the adapter rows are built
                // in the same order as mList.
                Member member = mList.get(position);
                Intent intent = new Intent(FollowAndFansActivity.this, PaikewPersonageNewActivity.class);
                intent.putExtra("id", member.id);
                // Passes type 1 to the target activity along with the member id.
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        // The list starts empty and fills only when the response arrives, since nothing is cached
        // locally.
        http();
    }

    private void http() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("type", String.valueOf(type));
        // Both callbacks run on the UI thread here, which onResult needs because it touches views
        // and the adapter.
        OkHttpUtils.get().url(URL_FOLLOW_LIST).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A null response is how onResult tells a network failure apart from a server
                // reply.
                onResult(null);
            }

            @Override
            public void onResponse(String response, int id) {
                onResult(response);
            }
        });
    }

    /**
     * Builds a fresh list, then replaces mList with it even on failure, so any error leaves the
     * screen empty with the no-data view. The toast shows the server msg for a non-200 code, the
     * network-failure string for a null response or a parse error, and nothing on success.
     */
    private void onResult(String response) {
        List<Member> list = new ArrayList<Member>();
        String msg = null;
        try {
            if (response != null) {
                JSONObject json = new JSONObject(response);
                msg = json.optString("msg");
                // Only code 200 counts as success. On any other code, the rows stay empty and the
                // server's msg remains set for the toast.
                if (json.optInt("code") == 200) {
                    Object data = json.opt("data");
                    JSONArray arr = null;
                    // Two shapes are accepted: data as a bare array, or data as an object with an
                    // inner "data" array. Any other shape gives an empty list without an error.
                    if (data instanceof JSONArray) {
                        arr = (JSONArray) data;
                    } else if (data instanceof JSONObject) {
                        arr = ((JSONObject) data).optJSONArray("data");
                    }
                    // The null check on arr is part of the loop condition, so a missing array just
                    // skips the loop.
                    for (int i = 0; arr != null && i < arr.length(); i++) {
                        // getJSONObject throws if an element is not an object. The catch below
                        // then replaces msg, and rows parsed before that element are still shown.
                        JSONObject o = arr.getJSONObject(i);
                        Member m = new Member();
                        m.id = o.optString("id");
                        m.head = o.optString("head");
                        m.nickName = o.optString("nickName");
                        list.add(m);
                    }
                    // msg is cleared on success, so a non-empty server message on a 200 reply is
                    // never shown.
                    msg = null;
                }
            } else {
                msg = getString(R.string.common_msg_network_fail);
            }
        } catch (Exception e) {
            msg = getString(R.string.common_msg_network_fail);
        }
        // Clearing and refilling mList in place keeps the adapter and the click listener reading
        // the same list object.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        load_nodata.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        // TextUtils.isEmpty skips both null and "", so a non-200 reply with no msg key shows no
        // toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    /**
     * An inner class that reads the outer mList on every call, so notifyDataSetChanged after
     * changing mList is enough to redraw.
     */
    private class MemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            ImageView head;
            TextView name;
            // Rows are built in code with no layout file. The two child views are saved in the tag
            // so a recycled row can be refilled without looking them up again.
            if (convertView == null) {
                row = new LinearLayout(FollowAndFansActivity.this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                // Padding is 10 dp converted to pixels, and the avatar is four times that. For
                // example, at density 2.0, pad is 20 px and the avatar is 80 by 80 px.
                int pad = (int) (10 * getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad, pad, pad);
                head = new ImageView(FollowAndFansActivity.this);
                head.setLayoutParams(new LinearLayout.LayoutParams(pad * 4, pad * 4));
                name = new TextView(FollowAndFansActivity.this);
                name.setPadding(pad, 0, 0, 0);
                row.addView(head);
                row.addView(name);
                row.setTag(new Object[]{head, name});
            } else {
                row = (LinearLayout) convertView;
            }
            // The tag array order is fixed when the row is built: index 0 is the avatar and index
            // 1 is the name.
            Object[] holder = (Object[]) row.getTag();
            head = (ImageView) holder[0];
            name = (TextView) holder[1];
            Member m = mList.get(position);
            name.setText(m.nickName);
            if (!TextUtils.isEmpty(m.head)) {
                Glide.with(FollowAndFansActivity.this).load(m.head).into(head);
            } else {
                // Clearing the image stops a recycled row from showing the previous member's
                // avatar when this member has none.
                head.setImageDrawable(null);
            }
            return row;
        }
    }
}
