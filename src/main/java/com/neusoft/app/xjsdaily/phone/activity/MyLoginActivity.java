/*
 * Runs a login screen that signs the user in with phone and password through UserLogic, or through
 * Weibo, QQ or WeChat via Umeng's UMShareAPI. initWidget builds the progress dialog, makes this
 * activity UserLogic's delegate and registers it with EventBus, and onDestroy unregisters it.
 * Password results come back through launchData or launchDataError. A third-party login makes two
 * getPlatformInfo rounds: the first keeps its map in loginData, and the second builds the request
 * for userLogic.loginThree. A finished login saves the user, broadcasts ACTION_LOGIN_SUCCESS with
 * any incoming "newsid" extra, posts "8888" on EventBus and leaves through onBackPressed.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.callback.IListLaunch;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 登录
 */

public class MyLoginActivity extends KJFragmentActivity implements IListLaunch {

    /**
     * Log tag that showMsg writes each warning under.
     */
    private String TAG = MyLoginActivity.class.getName();

    private static String SUCCESS_CODE = "0";

    /**
     * Set to this activity in initWidget and used as the Context for the dialog, the UserLogic
     * delegate, saved login status and toasts, so it is null before initWidget runs.
     */
    private MyLoginActivity self;

    /**
     * Views with click = true are bound by id and have their clicks handled in widgetClick, which
     * switches on these same ids.
     */
    @BindView(click = true, id = R.id.backBtn)
    private ImageView backBtn;

    @BindView(click = true, id = R.id.loginBtn)
    private Button loginBtn;

    @BindView(click = true, id = R.id.imageView_qq)
    private ImageView imageView_qq;

    @BindView(click = true, id = R.id.imageView_wb)
    private ImageView imageView_wb;

    @BindView(click = true, id = R.id.imageView_wx)
    private ImageView imageView_wx;

    @BindView(click = true, id = R.id.forget_password_btn)
    private TextView forget_password_btn;
    @BindView(click = true, id = R.id.tv_verify)
    private TextView tv_verify;
    @BindView(click = true, id = R.id.tv_clause)
    private TextView tv_clause;
    @BindView(click = true, id = R.id.tv_policy)
    private TextView tv_policy;
    @BindView(click = true, id = R.id.tv_register)
    private TextView tv_register;


    /**
     * Bound without a click handler; only its checked state is read, and every login button
     * (password, Weibo, QQ, WeChat) refuses to start while it is unchecked.
     */
    @BindView(id = R.id.cb)
    private CheckBox cb;

    @BindView(click = true, id = R.id.input_phone)
    private EditText inputPhone;
    @BindView(click = true, id = R.id.input_password)
    private EditText inputPassword;

    /**
     * Created in initWidget with this activity as delegate, so password-login results arrive in
     * launchData and launchDataError.
     */
    private UserLogic userLogic = null;

    /**
     * Shown just before each network login request and dismissed in every success or failure
     * callback of that request.
     */
    private Dialog progressDialog = null;

    private UMShareAPI mShareAPI = null;

    /**
     * Holds the map from the first Umeng round (umAuthListener.onComplete), so umAuthSelfListener
     * can read access_token and openid from it; the second round therefore only works after the
     * first has stored this.
     */
    Map<String, String> loginData;


    @Override
    protected void setContent() {
        setContentView(R.layout.login_main2);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        self = this;
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setLightStatusBar(this, true);
        // 创建,初始化进度对话框
        progressDialog = new Dialog(self, R.style.LodingDialog);
        progressDialog.setContentView(R.layout.loading_dialog);
        // Not cancelable, so the back key cannot close it; only stopProgressDialog removes it.
        progressDialog.setCancelable(false);

        userLogic = new UserLogic();
        // Without this delegate, results of doLoginXjs would have no receiver and the dialog would
        // stay up.
        userLogic.setDelegate(self);

        // Must exist before any of loginSina, loginWx, loginQQ or onActivityResult runs, since
        // each calls it directly.
        mShareAPI = UMShareAPI.get(this);
        //注册EventBus服务
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no event is delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    //在主线程接收发过来的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tEvent(String event) {
        // Only two exact strings are acted on; any other posted String is ignored. The first
        // clears the saved login status and the cookie; the second runs the same success sequence
        // as a password login.
        if (event.equals("123456")) {
            //执行删除cookie操作
            UserLogic.removeXjsUserLoginStatus(this);
            CommonUtil.removeCookie(aty);
        } else if (event.equals("1234567")) {
            Intent intent = new Intent(Constant.ACTION_LOGIN_SUCCESS);
            // Forwards the "newsid" extra this activity was started with, if any, so receivers of
            // the success broadcast get it too.
            String newsid = getIntent().getStringExtra("newsid");
            if (StringUtils.isNotEmpty(newsid)) {
                intent.putExtra("newsid", newsid);
            }
            sendBroadcast(intent);
            // A second broadcast with type 1 goes out alongside the success broadcast.
            Intent intent1 = new Intent("refreshData");
            intent1.putExtra("type", 1);
            sendBroadcast(intent1);
            EventBus.getDefault().post("8888");
            // Closes the login screen once every notification has been sent.
            onBackPressed();
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * 通过新浪微博登录
     */
    private void loginSina() {
        // Starts the first of two rounds: umAuthListener receives this result and then calls
        // getPlatformInfo again with umAuthSelfListener.
        mShareAPI.getPlatformInfo(this, SHARE_MEDIA.SINA, umAuthListener);

    }

    /**
     * 微信登录
     */
    private void loginWx() {
        // Same two-round flow as loginSina, for WeChat.
        mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);

    }

    /**
     * QQ登录
     */
    private void loginQQ() {
        // Same two-round flow as loginSina, for QQ.
        mShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);
    }

    /**
     * 控件点击
     *
     * @param view 控件
     */
    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        switch (view.getId()) {
            // 本次登录
            case R.id.loginBtn: {
                String phone = inputPhone.getText().toString();
                String password = inputPassword.getText().toString();
                // StringUtils.isEmpty is true only for null or "", so a password of spaces passes
                // this check.
                if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(password)) {
                    Toast.makeText(this, R.string.login_msg_check_fail, Toast.LENGTH_SHORT).show();

                } else {
                    // The phone format is checked before the checkbox, so a bad number shows its
                    // own toast even when the box is unchecked; break leaves the switch without a
                    // request.
                    if (!CommonUtil.isMobile(phone)) {
                        Toast.makeText(this, R.string.login_tel_input_error, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (cb.isChecked()) {
                        // Request keys are "mobile" and "password"; the values are read from the
                        // inputs again here.
                        Map<String, String> loginData = new HashMap<String, String>();
                        loginData.put("mobile", inputPhone.getText().toString());
                        loginData.put("password", inputPassword.getText().toString());
                        // The dialog must be shown before the request because launchData and
                        // launchDataError both dismiss it.
                        startProgressDialog();
                        userLogic.doLoginXjs(loginData);
                    } else {
                        Toast.makeText(this, R.string.checkbox_hint, Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            }
            // 新浪微博登录
            case R.id.imageView_wb:
                if (cb.isChecked()) {
                    loginSina();
                } else {
                    Toast.makeText(this, R.string.checkbox_hint, Toast.LENGTH_SHORT).show();
                }
                break;
            // QQ登录
            case R.id.imageView_qq:
                if (cb.isChecked()) {
                    loginQQ();
                } else {
                    Toast.makeText(this, R.string.checkbox_hint, Toast.LENGTH_SHORT).show();
                }
                break;
            // 微信登录
            case R.id.imageView_wx:
                if (cb.isChecked()) {
                    loginWx();
                } else {
                    Toast.makeText(this, R.string.checkbox_hint, Toast.LENGTH_SHORT).show();
                }
                break;
            // 忘记密码
            case R.id.forget_password_btn: {
                Bundle params = new Bundle();
                params.putInt("type", 1);
                break;
            }
            // 返回
            case R.id.backBtn:
                finish();
                break;
            case R.id.tv_verify:
                Bundle params1 = new Bundle();
                params1.putInt("type", 0);
                // Opens the code-login screen with type 0 and request code 0, then closes this
                // screen.
                ActivityUtils.skipActivityForResult(aty, MyLoginPhoneCodeActivity.class, 0, params1);
                finish();
                break;
            case R.id.tv_clause: {
                // Opens the terms page in a web view, passing the page address and title in a
                // Bundle under "url" and "title".
                Intent intent = new Intent(MyLoginActivity.this, GovWebViewDetailActivity.class);
                Bundle b = new Bundle();
                b.putString("url", "https://api.newsapp.example/v3/api/use_protocol");
                b.putString("title", "服务条款");
                intent.putExtras(b);
                startActivity(intent);
                break;
            }
            case R.id.tv_policy: {
                // Same web view as the terms page, with the privacy-policy address and title.
                Intent intent = new Intent(MyLoginActivity.this, GovWebViewDetailActivity.class);
                Bundle b = new Bundle();
                b.putString("url", "https://api.newsapp.example/v3/api/agreement");
                b.putString("title", "隐私政策");
                intent.putExtras(b);
                startActivity(intent);
                break;
            }
            case R.id.tv_register: {
                Bundle params = new Bundle();
                params.putInt("type", 0);
                // Opens registration with type 0 and request code 0, then finishes this screen.
                ActivityUtils.skipActivityForResult(aty, MyRegisterActivity.class, 0, params);
                finish();
                break;
            }
            default:
                break;
        }
    }


    /**
     * 友盟分享、登录的回调初始化
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // First round done: toast, keep the map in loginData, then ask the same platform again
            // with umAuthSelfListener to get profile fields.
            Toast.makeText(MyLoginActivity.this, aty.getResources().getString(R.string.um_wx_oauth_finish), Toast.LENGTH_SHORT).show();
            loginData = data;
            mShareAPI.getPlatformInfo(MyLoginActivity.this, platform, umAuthSelfListener);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // The throwable's message is appended to the error text; a null message is appended as
            // "null".
            Toast.makeText(MyLoginActivity.this, aty.getResources().getString(R.string.um_wx_oauth_error) + t.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(MyLoginActivity.this, aty.getResources().getString(R.string.um_wx_oauth_cancel), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 登录回调 开始进行注册登陆
     * 成功后，发送广播，登陆成功
     */
    private UMAuthListener umAuthSelfListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A null profile map shows a failure toast without opening the dialog or sending any
            // request.
            if (data != null) {
                startProgressDialog();
                Map<String, String> thridLoginInfo = new HashMap<>();
                // Field sources differ per platform. WeChat and QQ take access_token and openid
                // from the first-round loginData. Weibo reads its token from loginData under
                // "accessToken" and its id from "idstr" in the profile map. Any other platform
                // leaves the map empty, and it is still sent.
                if (platform == SHARE_MEDIA.WEIXIN) {
                    thridLoginInfo.put("access_token", loginData.get("access_token"));
                    thridLoginInfo.put("type", "wechat");
                    thridLoginInfo.put("username", data.get("screen_name"));
                    thridLoginInfo.put("unionId", data.get("unionid"));
                    thridLoginInfo.put("head", data.get("iconurl"));
                    thridLoginInfo.put("id", loginData.get("openid"));
                } else if (platform == SHARE_MEDIA.QQ) {
                    thridLoginInfo.put("access_token", loginData.get("access_token"));
                    thridLoginInfo.put("type", "qq");
                    thridLoginInfo.put("id", loginData.get("openid"));
                    thridLoginInfo.put("head", data.get("iconurl"));
                    thridLoginInfo.put("username", data.get("screen_name"));
                } else if (platform == SHARE_MEDIA.SINA) {
                    thridLoginInfo.put("access_token", loginData.get("accessToken"));
                    thridLoginInfo.put("type", "weibo");
                    thridLoginInfo.put("id", data.get("idstr"));
                    thridLoginInfo.put("head", data.get("avatar_hd"));
                    thridLoginInfo.put("username", data.get("screen_name"));
                }
                // Results go to this anonymous listener, not to the activity's own launchData, and
                // it repeats the same error handling as launchDataError.
                userLogic.loginThree(thridLoginInfo, new IListLaunch() {
                    @Override
                    public void launchData(Object data, Object action, Object extra) {
                        if (data == null) {
                            stopProgressDialog();
                            String msg = aty.getResources().getString(R.string.login_msg_login_fail);
                            showMsg(msg);
                        } else {
                            UserInfoXjsEntity user = (UserInfoXjsEntity) data;
                            UserLogic.saveXjsUserLoginStatus(self, user);
                            stopProgressDialog();
                            // An account without a mobile number is saved and then sent to the
                            // bind-phone screen; this screen stays open and no success broadcast
                            // is sent.
                            if (TextUtils.isEmpty(user.getMobile())) {
                                //弹出绑定手机界面
                                Intent intent = new Intent(MyLoginActivity.this, BingPhoneXjsActivity.class);
                                intent.putExtra("title", "绑定手机号");
                                intent.putExtra("type", 0);
                                startActivity(intent);
                            } else {
                                //登录成功
                                Intent intent = new Intent(Constant.ACTION_LOGIN_SUCCESS);
                                String newsid = getIntent().getStringExtra("newsid");
                                if (StringUtils.isNotEmpty(newsid)) {
                                    intent.putExtra("newsid", newsid);
                                }
                                sendBroadcast(intent);
                                Intent intent1 = new Intent("refreshData");
                                intent1.putExtra("type", 1);
                                sendBroadcast(intent1);
                                EventBus.getDefault().post("8888");
                                onBackPressed();
                            }
                        }
                    }

                    @Override
                    public void launchDataError(ErrorInfo error) {
                        stopProgressDialog();
                        String msg = null;
                        // 错误类型-网络错误
                        if (Integer.parseInt(String.valueOf(error.getErrorCode()))
                                == -1) {
                            msg = aty.getResources().getString(R.string.common_msg_network_fail);
                        } else {
                            msg = String.valueOf(error.getErrorMsg());
                        }
                        showMsg(msg);
                    }

                });
            } else {
                // Failures in the second round show a fixed long toast; cancelling it shows
                // nothing.
                Toast.makeText(self, "登陆失败", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(self, "登陆失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    /**
     * 友盟分享、登录的回调设置
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result to Umeng first so third-party login callbacks fire. After that,
        // request code 0 with RESULT_OK closes this screen.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * 接口回调
     */
    @Override
    public void launchData(Object data, Object action, Object extra) {
        // 是否登录返回
        if (action == UserLogic.USER_LOGIC_ACTION.LOGIN) {
            if (data == null) {
                stopProgressDialog();
                String msg = aty.getResources().getString(R.string.login_msg_login_fail);
                showMsg(msg);
            } else {
                // A non-null result is cast to UserInfoXjsEntity and stored before the dialog
                // closes and the success broadcasts go out.
                UserInfoXjsEntity user = (UserInfoXjsEntity) data;
                UserLogic.saveXjsUserLoginStatus(self, user);
                stopProgressDialog();
                Intent intent = new Intent(Constant.ACTION_LOGIN_SUCCESS);
                String newsid = getIntent().getStringExtra("newsid");
                if (StringUtils.isNotEmpty(newsid)) {
                    intent.putExtra("newsid", newsid);
                }
                sendBroadcast(intent);
                Intent intent1 = new Intent("refreshData");
                intent1.putExtra("type", 1);
                sendBroadcast(intent1);
                EventBus.getDefault().post("8888");
                onBackPressed();
            }
        }
        // 获取用户信息返回
        else if (action == UserLogic.USER_LOGIC_ACTION.GET_USER_INFO) {
            if (data == null) {
                stopProgressDialog();
                String msg = aty.getResources().getString(R.string.login_msg_userinfo_fail);
                showMsg(msg);
            } else {
                User user = (User) data;
                UserLogic.saveUserLoginStatus(self, user);
                stopProgressDialog();
                Intent intent = new Intent(Constant.ACTION_LOGIN_SUCCESS);
                String newsid = getIntent().getStringExtra("newsid");
                if (StringUtils.isNotEmpty(newsid)) {
                    intent.putExtra("newsid", newsid);
                }
                EventBus.getDefault().post("8888");
                sendBroadcast(intent);
                onBackPressed();
            }
        }
    }

    /**
     * 接口错误
     */
    @Override
    public void launchDataError(ErrorInfo error) {
        stopProgressDialog();
        String msg = null;
        // 错误类型-网络错误
        if (Integer.parseInt(String.valueOf(error.getErrorCode()))
                == -1) {
            msg = aty.getResources().getString(R.string.common_msg_network_fail);
        } else {
            msg = String.valueOf(error.getErrorMsg());
        }
        showMsg(msg);
    }


    /**
     * 显示信息
     *
     * @param msg ："失败信息"
     */
    private void showMsg(String msg) {
        // Each message is both logged as a warning and shown as a short toast.
        Log.w(TAG, msg);
        Toast.makeText(self, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 打开进度条
     */
    private void startProgressDialog() {
        // Callers pair this with stopProgressDialog in every result callback of the request.
        progressDialog.show();
    }

    /**
     * 关闭进度条
     */
    private void stopProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * 检测密码
     *
     */
    class PasswordTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads both fields whichever one changed, so the button state always depends on both.
            String phone = inputPhone.getText().toString();
            String password = inputPassword.getText().toString();

            // The login button is enabled only when both phone and password are non-empty. For
            // example, phone "138..." with an empty password leaves it disabled.
            if (phone != null && !phone.isEmpty() && password != null && !password.isEmpty()) {
                loginBtn.setEnabled(true);
            } else {
                loginBtn.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    //监听手机号码

    class PhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same rule as PasswordTextWatcher, applied when the phone field changes.
            String phone = inputPhone.getText().toString();
            String password = inputPassword.getText().toString();

            if (phone != null && !phone.isEmpty() && password != null && !password.isEmpty()) {
                loginBtn.setEnabled(true);
            } else {
                loginBtn.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
