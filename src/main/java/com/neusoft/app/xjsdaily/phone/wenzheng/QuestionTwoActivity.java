package com.neusoft.app.xjsdaily.phone.wenzheng;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 问政提问第二步：填写问题标题和内容（可匿名），连同上一步选的街道和详细地址一起提交
 */
public class QuestionTwoActivity extends KJFragmentActivity {
    private static String TAG = QuestionTwoActivity.class.getName();

    /** 提交问题接口（与街道、问题列表接口同一服务） */
    private static final String URL_ADD_QUESTION = "https://wenzheng.newsapp.example:8400/wenzheng/question/add";

    @BindView(click = true, id = R.id.img_back)
    private ImageView img_back;// 返回
    @BindView(id = R.id.tv_address)
    private TextView tv_address;// 提问地址
    @BindView(id = R.id.et_title)
    private EditText et_title;// 标题
    @BindView(id = R.id.et_detail)
    private EditText et_detail;// 内容
    @BindView(id = R.id.cb_anonymous)
    private CheckBox cb_anonymous;// 匿名
    @BindView(click = true, id = R.id.tv_submit)
    private TextView tv_submit;// 提交

    /**
     * address and streetid come from the first step's intent extras. A null value is sent as "".
     */
    private String address;
    private String streetid;
    /**
     * Blocks repeat submits while a request is in flight. Both onError and onResponse clear it.
     */
    private boolean isSubmitting = false;

    @Override
    protected void setContent() {
        setContentView(R.layout.question_two_activity);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        Intent intent = getIntent();
        address = intent.getStringExtra("address");
        streetid = intent.getStringExtra("streetid");
    }

    @Override
    protected void initData() {
        super.initData();
        tv_address.setText(address == null ? "" : address);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.tv_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        if (isSubmitting) {
            return;
        }
        // A user who is not logged in goes to the login page, and nothing is sent. The typed text
        // stays on this page.
        if (!UserLogic.isLogin(this)) {
            ActivityUtils.skipActivity(this, MyLoginActivity.class);
            return;
        }
        // Input is trimmed, so whitespace-only title or content counts as empty.
        String title = et_title.getText().toString().trim();
        String detail = et_detail.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "请输入问题标题", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(detail)) {
            Toast.makeText(this, "请输入问题内容", Toast.LENGTH_SHORT).show();
            return;
        }
        User user = UserLogic.getLoginUserInfo(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", user.getUuid());
        // The nickname is used when it is non-empty, otherwise the account.
        params.put("name", TextUtils.isEmpty(user.getNickName()) ? user.getAccount() : user.getNickName());
        params.put("title", title);
        params.put("detail", detail);
        params.put("anonymous", cb_anonymous.isChecked() ? "0" : "1");
        params.put("streetId", streetid == null ? "" : streetid);
        params.put("address", address == null ? "" : address);
        // Set before the request starts, so a second tap during the call returns early.
        isSubmitting = true;
        OkHttpUtils.post().url(URL_ADD_QUESTION).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                isSubmitting = false;
                Log.i(TAG, "提交问题失败", e);
                Toast.makeText(QuestionTwoActivity.this, R.string.common_msg_network_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                isSubmitting = false;
                boolean ok = false;
                try {
                    // Only a JSON body with "success" true counts. A missing key or an unparseable
                    // body counts as failure.
                    ok = new JSONObject(response).optBoolean("success");
                } catch (Exception e) {
                    Log.i(TAG, "Json解析失败。");
                }
                if (ok) {
                    Toast.makeText(QuestionTwoActivity.this, "提交成功，请等待审核", Toast.LENGTH_SHORT).show();
                    // The page closes only on success. On failure the input stays for a retry.
                    finish();
                } else {
                    Toast.makeText(QuestionTwoActivity.this, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
