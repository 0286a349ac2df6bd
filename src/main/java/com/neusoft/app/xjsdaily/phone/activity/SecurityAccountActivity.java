/*
 * Shows whether a user is logged in and lets them link a WeChat, QQ or Weibo account to that
 * login. initWidget finds the views, fills them from the saved user info through getInfo, and
 * wires the click handlers. Tapping a platform row that is not yet linked asks the Umeng share API
 * for that platform's info with umAuthListener. Its onComplete keeps the returned map in loginData
 * and asks again with umAuthSelfListener. That second listener merges both maps with the saved
 * token into request parameters and sends them through userLogic.doXjsBindAccount. On success it
 * writes the returned names into the saved user info and re-runs getInfo to refresh the labels.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.callback.IListLaunch;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsNetEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 安全中心
 */
public class SecurityAccountActivity extends KJFragmentActivity {
    private RelativeLayout rl_back;
    private RelativeLayout accountData;
    private TextView account_hint;
    private RelativeLayout modifyPassword;
    private RelativeLayout wechat;
    private TextView wechatName;
    private RelativeLayout qq;
    private TextView qqName;
    private RelativeLayout weibo;
    private TextView weiboName;
    /**
     * These three flags become true in getInfo when the saved user has a non-empty name for that
     * platform. Each row's click handler checks its flag, so tapping a linked row does nothing.
     */
    private boolean webchatFlag = false;
    private boolean qqFlag = false;
    private boolean weboFlag = false;
    private String str_wechatName;
    private String str_qqName;
    private String str_weiboName;
    private String doFlag = "";
    private Dialog progressDialog = null;
    private UMShareAPI mShareAPI = null;
    /**
     * Copied from the saved user info in getInfo and sent as the "token" bind parameter. It stays
     * "" when no user is saved.
     */
    private String token = "";
    private UserLogic userLogic;
    /**
     * Set by umAuthListener.onComplete and read by umAuthSelfListener for the WeChat and QQ
     * openid, so the second callback relies on the first one having run.
     */
    Map<String, String> loginData;


    @Override
    protected void setContent() {
        setContentView(R.layout.activity_security_account);
        // Created here, before initWidget, because the bind callback uses it to send the request.
        userLogic = new UserLogic();

    }

    @Override
    public void setRootView() {
        super.setRootView();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        aty = this;
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setLightStatusBar(this,true);
        // Not cancelable, so the user cannot dismiss it while a bind request runs. Both the
        // success and error paths of the request close it.
        progressDialog = new Dialog(aty, R.style.LodingDialog);
        progressDialog.setContentView(R.layout.loading_dialog);
        progressDialog.setCancelable(false);

        // Obtained before the click listeners are set, because they and onActivityResult all go
        // through this instance.
        mShareAPI = UMShareAPI.get(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        accountData = (RelativeLayout) findViewById(R.id.accountData);
        account_hint = (TextView) findViewById(R.id.account_hint);
        modifyPassword = (RelativeLayout) findViewById(R.id.modifyPassword);
        wechat = (RelativeLayout) findViewById(R.id.wechat);
        wechatName = (TextView) findViewById(R.id.wechatName);
        qq = (RelativeLayout) findViewById(R.id.qq);
        qqName = (TextView) findViewById(R.id.qqName);
        weibo = (RelativeLayout) findViewById(R.id.weibo);
        weiboName = (TextView) findViewById(R.id.weiboName);
        // Runs after every findViewById above, because it writes into account_hint and the three
        // name TextViews.
        getInfo();
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        modifyPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SecurityAccountActivity.this,MyModifyPassWordByCodeActivity.class));
            }
        });
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: a saved WeChat name of "abc" made webchatFlag true, so this tap starts
                // no new binding.
                if(!webchatFlag){
                    bindAccountWx();
                }
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!qqFlag){
                    bindAccountQQ();
                }
            }
        });
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!weboFlag){
                    bindAccountSina();
                }
            }
        });

    }


    /**
     * Reads the saved user. When none is saved, the hint, names and flags stay as they are. Flags
     * are only ever set to true here, so calling it again after a bind can add names but never
     * clears a flag.
     */
    private void getInfo(){
        UserInfoXjsEntity userInfoXjsEntity = UserLogic.getXjsLoginUserInfo(aty);
        if(userInfoXjsEntity !=null){
            account_hint.setText("已登录");
            token = userInfoXjsEntity.getToken();
            if (!TextUtils.isEmpty(userInfoXjsEntity.getWechatName())){
                webchatFlag = true;
                wechatName.setText(userInfoXjsEntity.getWechatName());
            }
            if (!TextUtils.isEmpty(userInfoXjsEntity.getQqName())){
                qqFlag = true;
                qqName.setText(userInfoXjsEntity.getQqName());
            }
            if (!TextUtils.isEmpty(userInfoXjsEntity.getWeiboName())){
                weboFlag = true;
                weiboName.setText(userInfoXjsEntity.getWeiboName());
            }
        }

    }


    /**
     * 新浪微博
     */
    private void bindAccountSina() {
        // The three bind methods share umAuthListener. The callbacks tell the platforms apart by
        // the SHARE_MEDIA value they receive.
        mShareAPI.getPlatformInfo(this, SHARE_MEDIA.SINA, umAuthListener);
    }

    /**
     * 使用umeng组件获取当前用户 微信 信息
     */
    private void bindAccountWx() {
        mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    /***
     * QQ
     **/
    private void bindAccountQQ(){
        mShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);
    }


    /**
     * 第三方授权回调，授权完成后再获取用户信息
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(final SHARE_MEDIA platform, int action, final Map<String, String> data) {
            Toast.makeText(SecurityAccountActivity.this, aty.getResources().getString(R.string.um_wx_oauth_finish),
                    Toast.LENGTH_SHORT).show();
            // Keeps the first result for later, then requests the same platform again so
            // umAuthSelfListener can build the bind request.
            loginData = data;
            mShareAPI.getPlatformInfo(SecurityAccountActivity.this, platform, umAuthSelfListener);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(SecurityAccountActivity.this, aty.getResources().getString(R.string.um_wx_oauth_error)
                    + throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(SecurityAccountActivity.this, aty.getResources().getString(R.string.um_wx_oauth_cancel),
                    Toast.LENGTH_SHORT).show();
        }
    };
    private UMAuthListener umAuthSelfListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> info) {
            // A null info map skips the request and shows a login-failure toast.
            if(info!=null) {
                startProgressDialog();
                Map<String, String> params = new HashMap<>();
                // Per platform: WeChat takes unionid and screen_name from this map and openid from
                // loginData. QQ takes openid from loginData. Weibo takes idstr and screen_name
                // only from this map.
                if (platform == SHARE_MEDIA.WEIXIN) {
                    params.put("type", "wechat");
                    params.put("token", token);
                    params.put("unionId", info.get("unionid"));
                    params.put("account_name", info.get("screen_name"));
                    params.put("account", loginData.get("openid"));
                } else if (platform == SHARE_MEDIA.QQ) {
                    params.put("type", "qq");
                    params.put("token",token);
                    params.put("account", loginData.get("openid"));
                    params.put("account_name", info.get("screen_name"));
                } else if (platform == SHARE_MEDIA.SINA) {
                    params.put("type", "weibo");
                    params.put("token",token);
                    params.put("account", info.get("idstr"));
                    params.put("account_name", info.get("screen_name"));
                }

                // The callback treats null data as failure and shows the generic login-fail
                // string. Otherwise it casts data to UserInfoXjsNetEntity.
                userLogic.doXjsBindAccount(params, new IListLaunch() {
                    @Override
                    public void launchData(Object data, Object action, Object extra) {
                        if (data == null) {
                            stopProgressDialog();
                            Resources res = aty.getResources();
                            String errorMsg = res.getString(R.string.login_msg_login_fail);
                            showMsg(errorMsg);
                        } else {
                            UserInfoXjsNetEntity userInfoXjsNetEntity = (UserInfoXjsNetEntity)data;
                            stopProgressDialog();
                            // The saved entity is updated and saved only while a login still
                            // exists. getInfo then reads these new names back into the labels.
                            if(UserLogic.isXjsLogin(aty)) {
                                UserInfoXjsEntity userInfoXjsEntity= UserLogic.getXjsLoginUserInfo(aty);
                                userInfoXjsEntity.setWechatName(userInfoXjsNetEntity.getWechatName());
                                userInfoXjsEntity.setWeiboName(userInfoXjsNetEntity.getWeiboName());
                                userInfoXjsEntity.setQqName(userInfoXjsNetEntity.getQqName());
                                UserLogic.saveXjsUserLoginStatus(SecurityAccountActivity.this, userInfoXjsEntity);
                            }
                            Toast.makeText(aty, "绑定成功", Toast.LENGTH_LONG).show();
                            getInfo();
                        }
                    }

                    @Override
                    public void launchDataError(ErrorInfo errorInfo) {
                        stopProgressDialog();
                        String msg;
                        // The error code is turned into text and parsed as an int. A value of -1
                        // picks the network-failure string; any other value shows the server's own
                        // message.
                        if (Integer.parseInt(String.valueOf(errorInfo.getErrorCode())) == -1) {
                            msg = aty.getResources().getString(R.string.common_msg_network_fail);
                        } else {
                            msg = String.valueOf(errorInfo.getErrorMsg());
                        }
                        showMsg(msg);
                    }
                });
            }else{
                Toast.makeText(aty, "登陆失败", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
            Toast.makeText(aty, "登陆失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int i) {

        }
    };



    /**
     * 重写onActivityResult方法，把第三方平台授权页面的返回结果交给umeng处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The lifecycle and framework overrides below only pass through to the superclass.
     */
    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {}



    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void registerBroadcast() {
        super.registerBroadcast();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void unRegisterBroadcast() {
        super.unRegisterBroadcast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    /**
     * Both dialog helpers act on the dialog built once in initWidget.
     */
    private void startProgressDialog() {
        progressDialog.show();
    }

    private void stopProgressDialog() {
        progressDialog.dismiss();
    }



    private void showMsg(String msg) {
        Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
    }

}
