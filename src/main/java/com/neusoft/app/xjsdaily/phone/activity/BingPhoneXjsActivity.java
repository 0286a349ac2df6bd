/*
 * Lets the logged-in user bind a new phone number in two steps: request an SMS code for the
 * number, then submit the number, the code and the stored login token. Text watchers on both
 * fields keep the send and next buttons enabled only for input of the right length. UserLogic
 * reports results back through launchData or launchDataError, and both close the blocking progress
 * dialog opened before each request. A successful code request starts a 60-second countdown,
 * driven by the shared timer field and Handler messages. The "type" intent extra, read as -1 when
 * absent, decides whether leaving posts an EventBus string and whether the saved user info gets
 * the new number.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.callback.IListLaunch;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.BaseActivity;

public class BingPhoneXjsActivity extends BaseActivity implements IListLaunch {
    @BindView(id = R.id.et_tel)
    private EditText et_tel;
    @BindView(id = R.id.et_ver)
    private EditText et_ver;
    @BindView(id = R.id.tv_send_ver)
    private TextView tv_send_ver;
    @BindView(id = R.id.btn_next)
    private Button btn_next;
    @BindView(id = R.id.tv_title)
    private TextView tv_title;
    @BindView(id = R.id.backBtn)
    private ConstraintLayout backBtn;

    /**
     * Created in onCreate with this activity as its delegate, so request results arrive in
     * launchData or launchDataError.
     */
    private UserLogic userLogic = null;
    /**
     * Non-cancelable loading dialog, shown before each request and dismissed in both callbacks.
     */
    private Dialog progressDialog = null;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_bing_phone);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    /**
     * Seconds left in the resend countdown; set to 60 after a code is sent and counted down only
     * by the handler below.
     */
    private int timer = 0;
    /**
     * Each message with what 0 stands for one elapsed second: it decrements timer, shows the new
     * value and reposts itself one second later while timer is above 0. Starting from 60, the 60th
     * message shows 0, posts nothing more and restores the label.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                timer--;
                tv_send_ver.setText(getString(R.string.login_get_verificationcode_timer, timer));
                if (timer > 0) {
                    Message m = handler.obtainMessage(0);
                    //每隔一秒向handler发送消息
                    handler.sendMessageDelayed(m, 1000);
                } else {
                    tv_send_ver.setText("获取验证码");
                    // The send button comes back only if the phone field still holds exactly 11
                    // characters, the same rule the phone watcher applies.
                    if (et_tel.getText().length() == 11) {
                        setSendBtnDisabled(false);
                    } else {
                        setSendBtnDisabled(true);
                    }

                }
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Optional title extra; without it the default change-phone title is shown.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        } else {
            tv_title.setText("更换手机号");
        }
        userLogic = new UserLogic();
        userLogic.setDelegate(this);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 1001 is set on every back-button exit, in both branches.
                setResult(1001);
                // A missing extra reads as -1, so only an explicit type of 0 posts the EventBus
                // string before finishing.
                if (getIntent().getIntExtra("type", -1) != 0) {
                    finish();
                } else {
                    EventBus.getDefault().post("123456");
                    finish();
                }
            }
        });

        progressDialog = new Dialog(this, R.style.LodingDialog);
        progressDialog.setContentView(R.layout.loading_dialog);
        progressDialog.setCancelable(false);

        et_tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is the only check here: any 11 characters enable sending the code.
                if (et_tel.getText().length() == 11) {
                    setSendBtnDisabled(false);
                } else {
                    setSendBtnDisabled(true);
                }

                showLoginBtnLogic();
            }
        });

        et_ver.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                showLoginBtnLogic();
            }
        });

        tv_send_ver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever the phone field holds; the button can only be tapped while the
                // watcher or the countdown has left it enabled.
                Map<String, String> mParams = new HashMap<>();
                mParams.put("phoneNumbers", et_tel.getText().toString());
                startProgressDialog();
                userLogic.doXjsSendVerificationCode(mParams);
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> mParams = new HashMap<>();
                mParams.put("phoneNumbers", et_tel.getText().toString());
                mParams.put("code", et_ver.getText().toString());

                // Binding needs the saved login token; without a login the user is sent to
                // MyLoginActivity and no request is made.
                if (UserLogic.isXjsLogin(aty)) {
                    UserInfoXjsEntity userinfo = UserLogic.getXjsLoginUserInfo(aty);

                    mParams.put("token", userinfo.getToken());
                    startProgressDialog();
                    userLogic.doXjsBingingiPhone(mParams);
                } else {
                    ActivityUtils.skipActivity(aty, MyLoginActivity.class);
                }


            }
        });
    }

    private void showLoginBtnLogic() {
        // Next is enabled only with exactly 11 phone characters and at least 4 code characters.
        // For example, an 11-character number with the code "123" keeps it disabled.
        if (et_tel.getText().length() != 11 || et_ver.getText().length() <= 3) {
            setNextBtnDisabled(true);
        } else {
            setNextBtnDisabled(false);
        }
    }

    private void startProgressDialog() {
        progressDialog.show();
    }

    private void stopProgressDialog() {
        progressDialog.dismiss();
    }


    /**
     * 参数为 true 时禁用获取验证码按钮，为 false 时启用
     */
    private void setSendBtnDisabled(boolean disabled) {
        if (disabled) {
            tv_send_ver.setEnabled(false);
            tv_send_ver.setBackgroundResource(R.drawable.shape_button_disable_bg);
            tv_send_ver.setTextColor(aty.getResources().getColor(R.color.black_44));
        } else {
            tv_send_ver.setEnabled(true);
            tv_send_ver.setBackgroundResource(R.drawable.shape_button_bg);
            tv_send_ver.setTextColor(aty.getResources().getColor(R.color.white));
        }
    }

    /**
     * 参数为 true 时禁用下一步按钮，为 false 时启用
     */
    private void setNextBtnDisabled(boolean disabled) {
        if (disabled) {
            btn_next.setEnabled(false);
            btn_next.setBackgroundResource(R.drawable.shape_button_disable_bg);
            btn_next.setTextColor(aty.getResources().getColor(R.color.black_44));
        } else {
            btn_next.setEnabled(true);
            btn_next.setBackgroundResource(R.drawable.shape_logout);
            btn_next.setTextColor(aty.getResources().getColor(R.color.white));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // As with the back button, only type 0 posts the EventBus string, here after the default
        // back handling.
        if (getIntent().getIntExtra("type", -1) != 0) {
        } else {
            EventBus.getDefault().post("123456");
        }

    }

    @Override
    public void launchData(Object data, Object type, Object tag) {
        // Result types are compared by reference against UserLogic's constants.
        if (type == UserLogic.USER_SEND_VERIFICATIONCODE_ACTION.SEND_VERIFICATIONCODE) {
            stopProgressDialog();
            Toast.makeText(this, R.string.login_send_verificationcode, Toast.LENGTH_SHORT).show();

            // The send button stays disabled during the countdown; the handler re-enables it when
            // timer reaches 0.
            tv_send_ver.setEnabled(false);
            tv_send_ver.setBackgroundResource(R.drawable.shape_button_disable_bg);
            tv_send_ver.setTextColor(aty.getResources().getColor(R.color.black));
            timer = 60;
            tv_send_ver.setText(getString(R.string.login_get_verificationcode_timer, timer));
            // The first tick is delayed one second, so the label shows 60 for a full second before
            // it drops to 59.
            Message message = handler.obtainMessage(0);
            handler.sendMessageDelayed(message, 1000);
        } else if (type == UserLogic.USER_BIND_PHONE.USER_BIND_PHONE) {
            stopProgressDialog();
            // Only for type 0 is the locally stored user info given the entered number and saved
            // again, followed by a different EventBus string.
            if (getIntent().getIntExtra("type", -1) != 0) {
            } else {
                UserInfoXjsEntity userinfo = UserLogic.getXjsLoginUserInfo(this);
                userinfo.setMobile(et_tel.getText().toString());
                UserLogic.saveXjsUserLoginStatus(this, userinfo);
                EventBus.getDefault().post("1234567");
            }
            // RESULT_OK here, against 1001 on the back button, lets the caller tell a successful
            // bind from simply leaving.
            setResult(RESULT_OK);
            Toast.makeText(this, "绑定手机号成功", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        // Every failure closes the dialog opened before the request and shows the server's message
        // as a toast.
        stopProgressDialog();
        Integer.parseInt(String.valueOf(errorInfo.getErrorCode()));

        showMsg(errorInfo.getErrorMsg());

    }

    private void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
