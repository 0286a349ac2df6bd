/*
 * Signs a user in with a phone number and an SMS verification code. Text watchers keep the two
 * buttons enabled only while the needed fields are filled. A click validates the input, shows the
 * modal loading dialog and hands a key/value map to UserLogic, which reports back through
 * launchData or launchDataError because this activity is registered as its delegate in initWidget.
 * A confirmed code request starts a one-second countdown driven by Handler messages, and the
 * shared timer field tells both the handler and the watchers whether that countdown is running. A
 * successful login saves the user, broadcasts the change and leaves the screen.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class MyLoginPhoneCodeActivity extends KJFragmentActivity implements IListLaunch {
    private String TAG = MyLoginPhoneCodeActivity.class.getName();
    /**
     * Holds this activity so it can be passed as context and delegate in initWidget and as the
     * toast context in showMsg.
     */
    private MyLoginPhoneCodeActivity self;
    private UserLogic userLogic = null;
    /**
     * Built in initWidget and not cancelable, so the user cannot dismiss it; it is closed only
     * through stopProgressDialog, which launchData and launchDataError call.
     */
    private Dialog progressDialog = null;
    @BindView(click = true, id = R.id.backBtn)
    private ImageView backBtn;     //返回按钮
    @BindView(id = R.id.title)
    private TextView title;        //登录标题
    @BindView(id = R.id.input_auth)
    private EditText input_auth;          //验证码
    @BindView(click = true, id = R.id.get_checkcode_btn)
    private TextView getCheckCodeBtn;         //获取验证码
    @BindView(id = R.id.input_phone)
    private EditText inputPhone;              //手机号码
    @BindView(id = R.id.cb)
    private CheckBox cb;        //用户协议，隐私政策
    @BindView(click = true, id = R.id.tv_policy)
    private TextView tv_policy; //隐私政策
    @BindView(click = true, id = R.id.tv_clause)
    private TextView tv_clause; //服务条款
    @BindView(click = true, id = R.id.register_Btn)
    private Button registerBtn;       //登录按钮
    /**
     * Read from the launching intent's "type" extra in initData; it is 0 when the extra is absent.
     */
    private int type;
    @BindView(click = true, id = R.id.tv_login)
    private TextView tv_login;           //用户名密码登录
    @BindView(click = true, id = R.id.tv_register)
    private TextView tv_register;           //注册

    /**
     * Seconds left in the resend countdown. A value of 0 means no countdown is running, and only
     * then may the text watcher enable the get-code button.
     */
    private int timer = 0;
    /**
     * Created on the thread that constructs the activity, which is the UI thread, so handleMessage
     * may change views directly. A message with what 0 is one countdown tick.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Each tick decrements before updating the label. Starting from 60, the label
                    // shows 59 after one second, and the 60th tick reaches 0.
                    timer--;
                    getCheckCodeBtn.setText(getString(R.string.login_get_verificationcode_timer, timer));
                    // While time remains, the next tick is queued one second later; the chain
                    // stops by itself once timer reaches 0.
                    if (timer > 0) {
                        Message timerMessage = handler.obtainMessage(0);
                        handler.sendMessageDelayed(timerMessage, 1000);
                    } else {
                        // At 0 the button is re-enabled only if a phone number is typed, which
                        // matches the rule in AllTextWatcher. The label then returns to its send
                        // text.
                        if (!TextUtils.isEmpty(inputPhone.getText().toString())) {
                            getCheckCodeBtn.setEnabled(true);
                        } else {
                            getCheckCodeBtn.setEnabled(false);
                        }
                        getCheckCodeBtn.setText(getString(R.string.register_verification_code_send_label));
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void setContent() {
        setContentView(R.layout.register_main3_phone_code_login);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        self = this;
        StatusBarUtil.setTranslucentStatus(MyLoginPhoneCodeActivity.this);
        StatusBarUtil.setLightStatusBar(MyLoginPhoneCodeActivity.this, true);
        // The dialog and UserLogic are built here, before any click can call startProgressDialog
        // or send a UserLogic request.
        progressDialog = new Dialog(self, R.style.LodingDialog);
        progressDialog.setContentView(R.layout.loading_dialog);
        progressDialog.setCancelable(false);
        userLogic = new UserLogic();
        // Registering as delegate is what routes UserLogic results back to launchData and
        // launchDataError.
        userLogic.setDelegate(self);
    }

    @Override
    protected void initData() {
        super.initData();
        // Each field gets its own watcher instance, but every watcher reads both fields, so an
        // edit to either one re-evaluates both buttons.
        inputPhone.addTextChangedListener(new AllTextWatcher());
        input_auth.addTextChangedListener(new AllTextWatcher());
        // Starts disabled because both fields begin empty; AllTextWatcher decides when to turn it
        // on.
        registerBtn.setEnabled(false);
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.backBtn:
                Log.d(getLocalClassName(), "backBtn click");
                onBackPressed();
                break;

            case R.id.get_checkcode_btn:
                //判断用户的手机输入是否有效
                if (!CommonUtil.isMobile(inputPhone.getText().toString())) {
                    Toast.makeText(this, R.string.login_tel_input_error, Toast.LENGTH_SHORT).show();
                } else {
                    // The number goes under "phoneNumbers". The countdown does not start here; it
                    // waits until launchData confirms the send.
                    Map<String, String> input = new HashMap<>();
                    input.put("phoneNumbers", inputPhone.getText().toString());
                    startProgressDialog();
                    userLogic.doXjsSendVerificationCode(input);
                }
                break;

            case R.id.register_Btn:
                //用户手机验证登录
                String userPhone1 = inputPhone.getText().toString();
                String verification_code = input_auth.getText().toString();
                // Checks run in order and only the first failure is reported: empty fields, then
                // phone format, then the agreement checkbox. The watcher's enabling rule does not
                // look at the checkbox, so it is checked here.
                if (TextUtils.isEmpty(userPhone1) || TextUtils.isEmpty(verification_code)) {
                    Toast.makeText(this, R.string.login_tel_regist_error_loginbycode_hint, Toast.LENGTH_SHORT).show();
                } else if (!CommonUtil.isMobile(inputPhone.getText().toString())) {
                    Toast.makeText(this, R.string.login_tel_input_error, Toast.LENGTH_SHORT).show();
                } else if (!cb.isChecked()) {
                    Toast.makeText(this, R.string.checkbox_hint, Toast.LENGTH_SHORT).show();
                } else {
                    //验证码登录
                    Map<String, String> input = new HashMap<>();
                    input.put("phoneNumbers", userPhone1);
                    input.put("code", verification_code);
                    startProgressDialog();
                    userLogic.doSendDetailLoginXjs(input);
                }
                break;
            case R.id.tv_clause:
                //服务条款
                intent = new Intent(this, GovWebViewDetailActivity.class);
                bundle = new Bundle();
                bundle.putString("url", "https://api.portal.example/v3/api/use_protocol");
                bundle.putString("title", "服务条款");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_login:
                //密码登录
                ActivityUtils.skipActivityForResult(aty, MyLoginActivity.class, 0);
                finish();
                break;
            case R.id.tv_policy:
                //隐私政策
                intent = new Intent(this, GovWebViewDetailActivity.class);
                bundle = new Bundle();
                bundle.putString("url", "https://api.portal.example/v3/api/agreement");
                bundle.putString("title", "隐私政策");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_register:
                // 注册
                Bundle bundle1 = new Bundle();
                bundle1.putInt("type", 0);
                // Opens registration with type 0 in its bundle and finishes this screen.
                ActivityUtils.skipActivityForResult(aty, MyRegisterActivity.class, 1, bundle1);
                finish();
                break;
        }
    }


    /**
     * 处理登录和发送验证码的结果
     *
     * @param data   成功一般返回data为单个Object 调用方强转
     * @param action 请求时的标识
     * @param extra  附加信息
     */
    @Override
    public void launchData(Object data, Object action, Object extra) {
        // Actions are compared by identity with UserLogic's constants. Any other action falls
        // through and is ignored.
        if (action == UserLogic.USER_LOGIC_ACTION.LOGIN) {
            //登录
            stopProgressDialog();
            // A null result counts as a failed login, and the screen stays open for another try.
            if (data == null) {
                stopProgressDialog();
                showMsg(getResources().getString(R.string.login_msg_login_fail));
                return;
            }
            //登录成功，保存信息
            UserInfoXjsEntity user = (UserInfoXjsEntity) data;
            // The user is saved first. Then ACTION_LOGIN_SUCCESS and a "refreshData" broadcast
            // carrying type 1 are sent, and the screen closes.
            UserLogic.saveXjsUserLoginStatus(self, user);
            sendBroadcast(new Intent(Constant.ACTION_LOGIN_SUCCESS));
            Intent mIntent = new Intent("refreshData");
            mIntent.putExtra("type", 1);
            sendBroadcast(mIntent);
            onBackPressed();
        } else if (action == UserLogic.USER_SEND_VERIFICATIONCODE_ACTION.SEND_VERIFICATIONCODE) {
            //发送验证码
            stopProgressDialog();
            Toast.makeText(this, R.string.login_send_verificationcode, Toast.LENGTH_SHORT).show();
            // The button is disabled and timer set to 60 before the first tick is queued. Because
            // timer is no longer 0, typing during the countdown cannot re-enable the button.
            getCheckCodeBtn.setEnabled(false);
            timer = 60;
            getCheckCodeBtn.setText(getString(R.string.login_get_verificationcode_timer, timer));
            Message timerMessage = handler.obtainMessage(0);
            handler.sendMessageDelayed(timerMessage, 1000);
        }
    }

    /**
     * 请求失败提示
     *
     * @param errorInfo 错误信息
     */
    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        // Every failure dismisses the loading dialog and shows the error message from ErrorInfo in
        // a long toast.
        stopProgressDialog();
        Integer.parseInt(String.valueOf(errorInfo.getErrorCode()));
        showMsg(errorInfo.getErrorMsg());
    }

    private void showMsg(String tips) {
        Log.w(TAG, tips);
        Toast toast = Toast.makeText(self, tips, Toast.LENGTH_LONG);
        toast.show();
    }

    private void startProgressDialog() {
        progressDialog.show();
    }

    private void stopProgressDialog() {
        progressDialog.dismiss();
    }

    @Override
    protected void changeFragment(BaseFragment baseFragment) {

    }

    /**
     * Ignores the callback arguments and rereads the fields, so the same logic serves both inputs.
     */
    class AllTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String phone = inputPhone.getText().toString();
            String verifyCode = input_auth.getText().toString();

            // Typing may enable or disable the get-code button only when no countdown is running.
            if (timer == 0) {
                if (!TextUtils.isEmpty(phone)) {
                    getCheckCodeBtn.setEnabled(true);
                } else {
                    getCheckCodeBtn.setEnabled(false);
                }
            }

            // Login is enabled when both fields are non-empty; phone format and agreement are
            // checked only at click time.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(verifyCode)) {
                registerBtn.setEnabled(true);
            } else {
                registerBtn.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }
}
