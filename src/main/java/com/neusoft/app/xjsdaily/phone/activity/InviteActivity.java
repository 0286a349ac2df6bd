/*
 * Lets the logged-in user enter the invite code of the person who invited them, or shows that code
 * if one is already stored. Submitting a code of six or more characters sends the machine id, the
 * user's uuid and the code through UserLogic while a non-cancelable loading dialog shows.
 * UserLogic reports back through launchData or launchDataError, since this activity is registered
 * as its delegate. On success the code is stored in the saved user and the screen switches to the
 * "has code" panel.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.callback.IListLaunch;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class InviteActivity extends KJFragmentActivity implements IListLaunch {
    //填写邀请码之前
    @BindView(id = R.id.no_invitecode_layout)
    private RelativeLayout no_invitecode_layout;//填写邀请码时的界面数据
    @BindView(id = R.id.edit_invitecode)
    private EditText edit_invitecode;//邀请码编辑框
    //填写邀请码之后
    @BindView(id = R.id.has_invitecode_layout)
    private RelativeLayout has_invitecode_layout;//填写邀请码之后的界面数据
    @BindView(id = R.id.txt_invitecode)
    private TextView txt_invitecode;//邀请码显示

    @BindView(click = true,id = R.id.img_invitecode_ok)
    private ImageView img_invitecode_ok;//确定邀请码
    @BindView(click = true,id = R.id.backBtn)
    private ImageView backBtn;
    private User mUser;//当前登录的用户
    private Dialog progressDialog = null;//加载中对话框
    private UserLogic userLogic = null;//用户逻辑层对象

    @Override
    protected void setContent() {
        setContentView(R.layout.user_invite);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        //加载Dialog对象--加载时显示
        progressDialog = new Dialog(this,  R.style.LodingDialog);
        progressDialog.setContentView(R.layout.loading_dialog);
        progressDialog.setCancelable(false);

        userLogic = new UserLogic();
        // Without this delegate, UserLogic results would not reach launchData or launchDataError.
        userLogic.setDelegate(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mUser = UserLogic.getLoginUserInfo(this);
        // An empty or null stored inviter code shows the entry form; otherwise the stored code is
        // shown.
        if (TextUtils.isEmpty(mUser.getInviteCodeBy())) {
            no_invitecode_layout.setVisibility(View.VISIBLE);
            has_invitecode_layout.setVisibility(View.GONE);
        } else {
            no_invitecode_layout.setVisibility(View.GONE);
            has_invitecode_layout.setVisibility(View.VISIBLE);
            txt_invitecode.setText(mUser.getInviteCodeBy());
        }
    }
    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    /**
     * 重写控件点击方法
     * @param v 按下的控件View
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;
            case R.id.img_invitecode_ok://确定邀请码
                // Codes shorter than 6 characters, such as "12345", are rejected locally and no
                // request is sent.
                if (edit_invitecode.getText().length() < 6) {
                    Toast.makeText(this, R.string.user_msg_invalid_invitecode, Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, String> mapParam = new HashMap<String, String>();
                    mapParam.put(Constant.KEY_UDID, CommonUtil.getMachineId(this));
                    mapParam.put("uuid", mUser.getUuid());
                    mapParam.put("inviteCodeBy", edit_invitecode.getText().toString());
                    startProgressDialog();
                    userLogic.doInviteCode(mapParam);
                }
                break;
        }
    }
    @Override
    public void launchData(Object resultObj, Object tabId, Object extra) {
        // Only the INVITECODE action is handled, matched by reference.
        if (tabId == UserLogic.INVITECODE_ACTION.INVITECODE) {//确定邀请码成功
            // The code is read again from the edit box and saved so the next visit shows the "has
            // code" panel.
            mUser.setInviteCodeBy(edit_invitecode.getText().toString());
            UserLogic.saveUserLoginStatus(this, mUser);
            stopProgressDialog();
            no_invitecode_layout.setVisibility(View.GONE);
            has_invitecode_layout.setVisibility(View.VISIBLE);
            txt_invitecode.setText(edit_invitecode.getText().toString());
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorinfo) {
        stopProgressDialog();
        // An error code of -1 shows the generic network-failure text; any other code shows the
        // server's message, e.g. code 500 with message "expired" shows "expired".
        String msg = (Integer.parseInt(String.valueOf(errorinfo.getErrorCode())) == -1) ? getResources().getString(R.string.common_msg_network_fail) : String.valueOf(errorinfo.getErrorMsg());
        showMsg(msg);
    }
    //显示提示消息
    private void showMsg(String msg) {
        CommonUtil.showAppMsg(this, msg, AppMsg.STYLE_ALERT);
    }
    //加载对话框
    private void startProgressDialog() {
        progressDialog.show();
    }
    //关闭加载对话框
    private void stopProgressDialog() {
        progressDialog.dismiss();
    }
}
