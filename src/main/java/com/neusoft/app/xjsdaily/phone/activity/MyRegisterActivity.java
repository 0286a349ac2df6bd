/*
 * Registers a user with a phone number, an SMS verification code and a password, and logs them in
 * on success. initWidget builds the loading dialog and a UserLogic whose delegate is this
 * activity, so request results come back through launchData or launchDataError. Text watchers and
 * the agreement checkbox keep the send-code and register buttons enabled only while the inputs
 * allow it, and widgetClick validates the form again before sending either request. After a code
 * is sent, the shared timer field drives a 60-second countdown on the send-code button through the
 * handler, and the watchers leave that button alone while the countdown runs.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.callback.IListLaunch;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.commons.CrashApplication;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class MyRegisterActivity extends KJFragmentActivity implements IListLaunch {

    private static String SUCCESS_CODE = "0";

    @BindView(id = R.id.backBtn, click = true)
    private ImageView backBtn;

    @BindView(id = R.id.title)
    private TextView title;

    @BindView(id = R.id.input_phone)
    private EditText inputPhone;
    @BindView(id = R.id.input_auth)
    private EditText input_auth;
    @BindView(id = R.id.get_checkcode_btn, click = true)
    private TextView getCheckCodeBtn;
    @BindView(id = R.id.input_password)
    private EditText inputPassword;

    @BindView(id = R.id.register_Btn, click = true)
    private Button registerBtn;

    @BindView(id = R.id.cb)
    private CheckBox cb;
    @BindView(id=R.id.txt_goLogin,click = true)
    private TextView txt_goLogin;
    @BindView(id=R.id.tv_policy,click = true)
    private TextView tv_policy;
    @BindView(id=R.id.tv_clause,click = true)
    private TextView tv_clause;

    /**
     * Holds this activity; set in initWidget and used as the dialog context, the UserLogic
     * delegate and the context for saving the login.
     */
    private MyRegisterActivity self;
    /**
     * Read from the launching intent's "type" extra; it is 0 when the extra is absent.
     */
    private int type;

    private UserLogic userLogic = null;
    private Dialog progressDialog = null;
    private String TAG = MyRegisterActivity.class.getName();
    /**
     * Seconds left in the verification-code countdown. 0 means no countdown is running, and only
     * then may the watcher re-enable the send-code button.
     */
    private int timer = 0;
    @Override
    protected void setContent() {
        setContentView(R.layout.register_main2);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        self = this;
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setLightStatusBar(this, true);
        //进度条初始化
        progressDialog = new Dialog(self, R.style.LodingDialog);
        progressDialog.setContentView(R.layout.loading_dialog);
        // Back cannot dismiss the dialog, so only stopProgressDialog closes it; both result
        // callbacks call it.
        progressDialog.setCancelable(false);

        //业务处理对象
        userLogic = new UserLogic();
        // Set before any request is made, because UserLogic reports results only through the
        // IListLaunch callbacks on this activity.
        userLogic.setDelegate(self);
    }

    @Override
    protected void initData() {
        super.initData();
        // The watchers keep no state and read all three fields themselves, so an edit in any field
        // re-evaluates both buttons.
        inputPassword.addTextChangedListener(new AllTextWatcher());
        inputPhone.addTextChangedListener(new AllTextWatcher());
        input_auth.addTextChangedListener(new AllTextWatcher());
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reuses the watcher's check by calling onTextChanged directly; it ignores its
                // arguments, so ticking or unticking the agreement box updates the register button
                // at once.
                new AllTextWatcher().onTextChanged("", 0, 0, 0);
            }
        });
        // Disabled until the watcher sees all three fields filled and the box ticked.
        registerBtn.setEnabled(false);
        type = getIntent().getIntExtra("type",0);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) { }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.backBtn: {
               Log.d(getLocalClassName(), "backBtn click");
               onBackPressed();
                break;
            }
            case R.id.get_checkcode_btn:{
                // The number format is checked before the dialog is shown, so a malformed number
                // sends no request and leaves no dialog open.
                if(!CommonUtil.isMobile(inputPhone.getText().toString())){
                    Toast.makeText(this,R.string.login_tel_input_error,Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String,String> params = new HashMap<>();
                params.put("phoneNumbers",inputPhone.getText().toString());
                startProgressDialog();
                userLogic.doXjsSendVerificationCode(params);
                break;
            }
            case R.id.register_Btn: {
                String pwd = inputPassword.getText().toString();
                String phoneNum = inputPhone.getText().toString();
                String verification = input_auth.getText().toString();
                // Repeats the watcher's emptiness check, then adds the phone-format and
                // password-length checks that the watcher does not make.
                if (cb.isChecked()
                        && !TextUtils.isEmpty(phoneNum)
                        && !TextUtils.isEmpty(verification)
                        && !TextUtils.isEmpty(pwd)){
                    if(!CommonUtil.isMobile(inputPhone.getText().toString())){
                        Toast.makeText(this,R.string.login_tel_input_error,Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Both bounds are inclusive: 6 and 20 characters pass, while 5 or 21 are
                    // rejected with a toast.
                    if (inputPassword.getText().length() < 6
                            || inputPassword.getText().length() > 20) {
                        Toast.makeText(this, R.string.user_msg_invalid_password, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("phoneNumbers",     phoneNum);
                    params.put("code",             verification);
                    params.put("password",         pwd);
                    // The form has one password field, so the same value is sent as its own
                    // confirmation.
                    params.put("confirm_password", pwd);
                    params.put("citycode",         CrashApplication.currentRegionCode);
                    startProgressDialog();
                    userLogic.doSendDetailRegistXjs(params);
                } else {
                    Toast.makeText(this, R.string.login_tel_regist_error_hint, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.txt_goLogin:{
                startActivity(new Intent(this,MyLoginActivity.class));
                finish();
                break;
            }
            case R.id.tv_clause:{//服务条款
                Intent intent = new Intent(this,GovWebViewDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url","https://api.app.example/v3/api/use_protocol");
                bundle.putString("title","服务条款");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.tv_policy:{//隐私政策
                Intent intent = new Intent(this,GovWebViewDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url","https://api.app.example/v3/api/agreement");
                bundle.putString("title","隐私政策");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void launchData(Object object, Object action, Object status) {

        // Actions are compared by reference against UserLogic's action constants.
        if (action == UserLogic.USER_REGISTER_ACTION.REGISTER) {
            stopProgressDialog();
            // A null result counts as failure and shows the login-failure message; the dialog is
            // already closed above.
            if (object == null) { // 报错提示
                stopProgressDialog();
                showMsg(getResources().getString(R.string.login_msg_login_fail));
                return;
            }

            // On success the result is saved as the logged-in user, so registering also logs the
            // user in; the broadcasts and the event tell other screens before this one goes back.
            UserInfoXjsEntity userInfo = (UserInfoXjsEntity) object;
            UserLogic.saveXjsUserLoginStatus(self, userInfo);

            sendBroadcast(new Intent(Constant.ACTION_LOGIN_SUCCESS));
            sendBroadcast(new Intent("refreshData").putExtra("type",1));
            EventBus.getDefault().post("8888");
            showMsg(getResources().getString(R.string.regist_msg_success_hint));
            onBackPressed();
        } else if (action == UserLogic.USER_SEND_VERIFICATIONCODE_ACTION.SEND_VERIFICATIONCODE) {
            stopProgressDialog();
            //发送验证码成功
            Toast.makeText(this,R.string.login_send_verificationcode,Toast.LENGTH_SHORT).show();
            // Disables the button and starts the countdown at 60; the first tick is posted 1000 ms
            // later, and the handler keeps reposting until timer reaches 0.
            getCheckCodeBtn.setEnabled(false);
            timer = 60;
            getCheckCodeBtn.setText(getString(R.string.login_get_verificationcode_timer, timer));
            final Message message = handler.obtainMessage(0);
            handler.sendMessageDelayed(message, 1000);
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        // Handles failure for both requests, sending a code and registering, and shows the
        // server's message.
        stopProgressDialog();
        Integer.parseInt(String.valueOf(errorInfo.getErrorCode()));
        String errorMsg = errorInfo.getErrorMsg();

        showMsg(errorMsg);
    }

    /**
     * Recomputes the enabled state of both buttons from the current field contents; the
     * TextWatcher arguments are never used.
     */
    class AllTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String pwd = inputPassword.getText().toString();
            String phoneNum = inputPhone.getText().toString();
            String verification = input_auth.getText().toString();
            // Skipped while a countdown runs, so typing a number cannot re-enable the send-code
            // button early.
            if (timer == 0){
                if (!TextUtils.isEmpty(phoneNum)){
                    getCheckCodeBtn.setEnabled(true);
                }
                else{
                    getCheckCodeBtn.setEnabled(false);
                }
            }

            // Register needs the box ticked and all three fields non-empty; formats are checked
            // only on click.
            if (cb.isChecked()
                    && !TextUtils.isEmpty(phoneNum)
                    && !TextUtils.isEmpty(verification)
                    && !TextUtils.isEmpty(pwd)) {
                registerBtn.setEnabled(true);
            } else {
                registerBtn.setEnabled(false);
            }
        }
        @Override
        public void afterTextChanged(Editable s) { }
    }

    /**
     * Logs at warning level and shows a long toast.
     */
    private void showMsg(String msg) {
        Log.w(TAG, msg);
        Toast.makeText(self, msg, Toast.LENGTH_LONG).show();
    }

    private void startProgressDialog() {
        progressDialog.show();
    }

    private void stopProgressDialog() {
        progressDialog.dismiss();
    }
    /**
     * Drives the countdown: each message with what 0 decrements timer, updates the label, and
     * reposts itself 1 s later while timer is above 0. For example, after a send sets timer to 60,
     * the first tick shows 59 and the sixtieth tick, about 60 s after the send, reaches 0 and
     * restores the button.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            /**
             * 验证码60秒倒计时
             */
            if (msg.what == 0) {
                // Decremented before the label update, so the label goes 60, 59, ... 0.
                timer--;
                getCheckCodeBtn.setText(getString(R.string.login_get_verificationcode_timer, timer));
                if (timer > 0) {
                    final Message message = handler.obtainMessage(0);
                    handler.sendMessageDelayed(message, 1000);
                } else {
                    // At zero the button is re-enabled only if a phone number is present, which
                    // matches the watcher's rule.
                    if (!TextUtils.isEmpty(inputPhone.getText().toString())){
                        getCheckCodeBtn.setEnabled(true);
                    }
                    else{
                        getCheckCodeBtn.setEnabled(false);
                    }
                    getCheckCodeBtn.setText(getString(R.string.register_verification_code_send_label));
                }
            }
            super.handleMessage(msg);
        }
    };
}
