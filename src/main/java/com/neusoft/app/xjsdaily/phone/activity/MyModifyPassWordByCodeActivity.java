/*
 * Resets a password using a phone number, an SMS verification code and a new password typed twice.
 * Four text watchers keep the submit button enabled only while all four fields are filled. The
 * get-code button stays enabled while a number is present and no countdown runs. Clicks validate
 * input, show the modal loading dialog and pass a map to UserLogic, which calls back into
 * launchData or launchDataError with this activity as its delegate. A confirmed code send starts a
 * 60-second countdown on the Handler through the shared timer field; a confirmed change shows a
 * success toast and leaves the screen.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.callback.IListLaunch;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class MyModifyPassWordByCodeActivity extends KJFragmentActivity implements IListLaunch {
    private String TAG = MyModifyPassWordByCodeActivity.class.getName();
    private MyModifyPassWordByCodeActivity self;
    private UserLogic userLogic = null;
    /**
     * Not cancelable, so it stays up until stopProgressDialog runs from launchData or
     * launchDataError.
     */
    private Dialog progressDialog = null;
    @BindView(click = true, id = R.id.backBtn)
    private ConstraintLayout backBtn;     //返回按钮
    @BindView(id = R.id.title)
    private TextView title;        //标题
    @BindView(id = R.id.input_password)
    private EditText inputPassword;          //新密码
    @BindView(id = R.id.input_password2)
    private EditText inputPassword2;          //确认密码
    @BindView(id = R.id.input_auth)
    private EditText input_auth;          //验证码
    @BindView(click = true, id = R.id.get_checkcode_btn)
    private TextView getCheckCodeBtn;         //获取验证码
    @BindView(id = R.id.input_phone)
    private EditText inputPhone;              //手机号码
    @BindView(click = true, id = R.id.register_Btn)
    private Button registerBtn;       //提交按钮
    private int type;
    /**
     * Remaining countdown seconds. At 0 no countdown is running, which is what lets AllTextWatcher
     * toggle the get-code button.
     */
    private int timer = 0;
    /**
     * Bound to the UI thread that builds the activity, so each tick can update the button text
     * directly.
     */
    final Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // Decrement comes first: from 60 the label reads 59 after one second, and the
                    // chain ends on the tick that reaches 0.
                    timer--;
                    getCheckCodeBtn.setText(getString(R.string.login_get_verificationcode_timer, timer));
                    if (timer > 0) {
                        Message timerMessage = handler.obtainMessage(0);
                        handler.sendMessageDelayed(timerMessage, 1000);
                    } else {
                        // When the countdown ends, the button is restored only if a phone number
                        // is present, using the same rule as the watcher.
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
        setContentView(R.layout.modify_password_bycode_main2);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        self = this;
        StatusBarUtil.setTranslucentStatus(MyModifyPassWordByCodeActivity.this);
        StatusBarUtil.setLightStatusBar(MyModifyPassWordByCodeActivity.this, true);
        progressDialog = new Dialog(self, R.style.LodingDialog);
        progressDialog.setContentView(R.layout.loading_dialog);
        progressDialog.setCancelable(false);
        userLogic = new UserLogic();
        // This delegate registration is what delivers UserLogic results to launchData and
        // launchDataError.
        userLogic.setDelegate(self);
    }

    @Override
    protected void initData() {
        super.initData();
        // All four fields share one rule. Each watcher rereads every field, so an edit anywhere
        // re-evaluates both buttons.
        inputPassword.addTextChangedListener(new AllTextWatcher());
        inputPassword2.addTextChangedListener(new AllTextWatcher());
        inputPhone.addTextChangedListener(new AllTextWatcher());
        input_auth.addTextChangedListener(new AllTextWatcher());
        // Starts disabled because all four fields start empty.
        registerBtn.setEnabled(false);
        type = getIntent().getIntExtra("type", 0);
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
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
                    // The countdown is not started here; it begins only when launchData reports
                    // the send succeeded.
                    Map<String, String> input = new HashMap<>();
                    input.put("phoneNumbers", inputPhone.getText().toString());
                    startProgressDialog();
                    userLogic.doXjsSendVerificationCode(input);
                }
                break;

            case R.id.register_Btn:
                //通过验证码修改密码
                String password1 = inputPassword.getText().toString();
                String password2 = inputPassword2.getText().toString();
                String userPhone = inputPhone.getText().toString();
                String verification_code = input_auth.getText().toString();
                // Validation stops at the first failure, in this order: any empty field, phone
                // format, new password length, then whether the two passwords match.
                if (TextUtils.isEmpty(userPhone) || TextUtils.isEmpty(verification_code) || TextUtils.isEmpty(password1) || TextUtils.isEmpty(password2)) {
                    Toast.makeText(this, R.string.login_tel_regist_error_modifyby_hint, Toast.LENGTH_SHORT).show();
                } else if (!CommonUtil.isMobile(inputPhone.getText().toString())) {
                    Toast.makeText(this, R.string.login_tel_input_error, Toast.LENGTH_SHORT).show();
                } else if (inputPassword.getText().length() < 6 || inputPassword.getText().length() > 20) {
                    Toast.makeText(this, R.string.user_msg_invalid_password, Toast.LENGTH_SHORT).show();
                } else if (!password1.equals(password2)) {
                    Toast.makeText(this, R.string.login_tel_noequal_password_error_loginbycode_hint, Toast.LENGTH_SHORT).show();
                } else {
                    //修改密码
                    Map<String, String> input = new HashMap<>();
                    input.put("phoneNumbers", userPhone);
                    input.put("code", verification_code);
                    input.put("password", password1);
                    input.put("confirm_password", password2);
                    startProgressDialog();
                    userLogic.doXjsModifyPassWordByCode(input);
                }
                break;
        }
    }

    /**
     * 处理修改密码和发送验证码的结果
     *
     * @param data   成功一般返回data为单个Object 调用方强转
     * @param action 请求时的标识
     * @param extra  附加信息
     */
    @Override
    public void launchData(Object data, Object action, Object extra) {
        // Matches the action tag by identity. Results with any other tag are ignored.
        if (action == UserLogic.MODIFY_ACTION.MODIFY_PASSWORD) {
            stopProgressDialog();
            // A null result is reported as a network failure, and the screen stays open so the
            // user can retry.
            if (data == null) {
                stopProgressDialog();
                showMsg(getResources().getString(R.string.common_msg_network_fail));
                return;
            } else {
                // On success the toast is shown and the screen then closes with onBackPressed.
                showMsg(getResources().getString(R.string.modify_password_msg_success_hint));
            }
            onBackPressed();
        } else if (action == UserLogic.USER_SEND_VERIFICATIONCODE_ACTION.SEND_VERIFICATIONCODE) {
            //发送验证码
            stopProgressDialog();
            Toast.makeText(this, R.string.login_send_verificationcode, Toast.LENGTH_SHORT).show();
            // Disabling the button and setting timer to 60 before queuing the first tick keeps the
            // watcher from re-enabling it mid-countdown.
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
        // Any request failure closes the loading dialog and shows ErrorInfo's message as a long
        // toast.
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

    class AllTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String password = inputPassword.getText().toString();
            String password2 = inputPassword2.getText().toString();
            String phone = inputPhone.getText().toString();
            String verifycode = input_auth.getText().toString();

            // The get-code button follows the phone field only while no countdown runs.
            if (timer == 0) {
                if (!TextUtils.isEmpty(phone)) {
                    getCheckCodeBtn.setEnabled(true);
                } else {
                    getCheckCodeBtn.setEnabled(false);
                }
            }

            // Submit needs all four fields non-empty; format, length and matching are checked at
            // click time.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password2) && !TextUtils.isEmpty(verifycode) && !TextUtils.isEmpty(password)) {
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
