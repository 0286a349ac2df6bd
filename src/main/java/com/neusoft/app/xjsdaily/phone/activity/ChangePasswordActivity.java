/*
 * Password-reset screen: the user enters a phone number, requests an SMS code, then submits the
 * code with a new password typed twice. Clicks on bound views arrive in widgetClick, which
 * dispatches to sendCode or submission. Both pass their own IListLaunch callbacks to one shared
 * UserLogic. A 60-second CountDownTimer relabels the code button each second and makes it
 * clickable again at the end; it is cancelled in onDestroy.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.callback.IListLaunch;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.StringUtils;
import com.neusoft.app.xjsdaily.phone.utils.ToastUtils;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 找回密码
 */

public class ChangePasswordActivity extends KJFragmentActivity {

    /**
     * Views bound with click = true have their taps handled in widgetClick.
     */
    @BindView(id = R.id.backBtn, click = true)
    private ImageView mBtnBack;
    @BindView(id = R.id.phoneNmuber, click = true)
    private EditText phoneNmuber;// 手机号

    @BindView(id = R.id.newPassword, click = true)
    private EditText newPasswordEdit;// 输入新密码
    @BindView(id = R.id.checkPassword)
    private EditText checkPasswordEdit;// 再次输入密码

    @BindView(id = R.id.verificationCode, click = true)
    private TextView verificationCode;// 验证码
    @BindView(id = R.id.verificationCodeEdit, click = true)
    private EditText verificationCodeEdit;// 验证码
    @BindView(id = R.id.submission, click = true)
    private Button submission;

    /**
     * One instance serves both the SMS request and the password change.
     */
    private UserLogic userLogic = new UserLogic();


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_change_password);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * 验证码倒计时
     */

    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder; for example, 59400 ms left shows 59.
            verificationCode.setText((millisUntilFinished / 1000) + "秒后重发");
        }

        @Override
        public void onFinish() {
            verificationCode.setText("重新发送");
            // Clickability is restored only here, so after a valid request the button stays
            // unclickable for the full 60 seconds.
            verificationCode.setClickable(true);
        }
    };

    /**
     * 销毁验证码倒计时
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any further ticks from reaching the view once the activity is
        // destroyed.
        timer.cancel();
    }

    /**
     * 控件点击
     *
     * @param v 被点击的控件
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;
            case R.id.verificationCode:
                sendCode();
                break;
            case R.id.submission:
                submission();
                break;
        }
    }

    private void sendCode() {
        String phoneId = phoneNmuber.getText().toString();

        // Only numbers accepted by StringUtils.isChinaPhoneLegal start the countdown and the
        // request; any other input gets just a toast.
        if (StringUtils.isChinaPhoneLegal(phoneId)) {
            // The countdown starts as the request goes out. The callbacks below are empty, so the
            // outcome changes neither the label nor clickability.
            timer.start();
            verificationCode.setClickable(false);

            userLogic.sendSms(phoneId, new IListLaunch() {
                @Override
                public void launchData(Object data, Object type, Object tag) {

                }

                @Override
                public void launchDataError(ErrorInfo errorInfo) {

                }
            });
        } else {
            ToastUtils.showToast(this, "请输入正确手机号");
        }
    }

    private void submission() {
        String phoneId = phoneNmuber.getText().toString();
        String randomCode = verificationCodeEdit.getText().toString();
        String password = newPasswordEdit.getText().toString();
        String passwordRepeat = checkPasswordEdit.getText().toString();
        // Checks run in order and stop at the first failure, so at most one toast appears: empty
        // fields first, then length, then the match.
        if (TextUtils.isEmpty(phoneId)) {
            ToastUtils.showToast(this, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(randomCode)) {
            ToastUtils.showToast(this, "请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(this, "请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(passwordRepeat)) {
            ToastUtils.showToast(this, "请输入确认密码");
            return;
        }
        // Accepted length is 6 to 20 characters inclusive; 5 or 21 characters is rejected.
        if (password.length() < 6 || password.length() > 20) {
            ToastUtils.showToast(this, getString(R.string.user_msg_invalid_password));
            return;
        }
        // Compared only after the length check, so a 5-character password is reported as invalid
        // even if the two entries also differ.
        if (!password.equals(passwordRepeat)) {
            ToastUtils.showToast(this, "两次密码不一致");
            return;
        }

        // The phone number is checked here only for emptiness, not for format, and both password
        // entries are sent.
        userLogic.changePassword(phoneId, randomCode, password, passwordRepeat, new IListLaunch() {
            @Override
            public void launchData(Object data, Object type, Object tag) {
                // On success the returned data's text is shown and the screen stays open.
                ToastUtils.showToast(ChangePasswordActivity.this, data.toString());
            }

            @Override
            public void launchDataError(ErrorInfo errorInfo) {
                ToastUtils.showToast(ChangePasswordActivity.this, errorInfo.getErrorMsg());
            }
        });
    }

}
