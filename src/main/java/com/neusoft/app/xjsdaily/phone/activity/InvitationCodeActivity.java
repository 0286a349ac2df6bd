/*
 * Lets the user bind an inviter's code and copy their own invite code. The intent decides which
 * panel shows: "invitation" equal to 0 shows the entry form, any other value shows the inviter
 * code already bound. A global layout listener scrolls the form so the input stays above the soft
 * keyboard. Submitting posts the code and the intent's token to the server; a 200 reply toasts
 * success and closes the screen, any other reply toasts the server's message.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.widget.RCRelativeLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.ui.activity.BaseActivity;

public class InvitationCodeActivity extends BaseActivity implements View.OnClickListener {
    private ConstraintLayout invitation_code_back;
    private LinearLayout invitation_cl;
    private RCRelativeLayout invitation_rc;
    private TextView invidition_code_commit_tv;
    private EditText invidition_code_commit_et;
    private RCRelativeLayout rcRelativeLayout;
    private ConstraintLayout invitation_cl_yes;
    private TextView invitation_code_band_yes;
    private TextView invitation_yqm_tv;
    private TextView invitation_copy;
    @Override
    protected void setContent() {
        setContentView(R.layout.activity_invitation_code);
        // Must run after setContentView and before the visibility changes below, which use the
        // views it looks up.
        init();
        // The default of -1 means a missing extra falls to the else branch and shows the
        // bound-code panel.
        if ( getIntent().getIntExtra("invitation",-1)==0){
            rcRelativeLayout.setVisibility(View.VISIBLE);
            invitation_cl_yes.setVisibility(View.GONE);
        }else {
            rcRelativeLayout.setVisibility(View.GONE);
            invitation_cl_yes.setVisibility(View.VISIBLE);
            invitation_code_band_yes.setText(getIntent().getStringExtra("inviterCode"));
        }
        String myCode = getIntent().getStringExtra("myCode");
        invitation_yqm_tv.setText(myCode);
        //键盘弹出时滚动布局，保证输入框不被键盘遮挡
        final int offset=250;//额外上移的距离
        invitation_cl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取可见区域
                Rect r = new Rect();
                // r.bottom is the lowest visible pixel of the window, which moves up when the
                // keyboard opens.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = getWindow().getDecorView().getHeight();
                //键盘的高度
                int  juli=screenHeight-r.bottom;
                //键盘遮住输入框的高度
                int  tupV=juli- (screenHeight-invitation_rc.getBottom());

                if(tupV>0){
                    //让输入框始终不被遮挡
                    invitation_cl.scrollTo(0,tupV+offset);
                }else {
                    // When the keyboard closes, juli drops to 0, tupV becomes zero or negative,
                    // and the scroll resets.
                    invitation_cl.scrollTo(0,0);
                }
            }
        });
    }

    private void init() {
        invitation_cl=findViewById(R.id.invitation_cl);
        invitation_rc=findViewById(R.id.invitation_rc);
        invitation_code_back=findViewById(R.id.invitation_code_back);
        invidition_code_commit_tv=findViewById(R.id.invidition_code_commit_tv);
        invidition_code_commit_et=findViewById(R.id.invidition_code_commit_et);
        rcRelativeLayout=findViewById(R.id.invitation_code_band_no);
        invitation_cl_yes=findViewById(R.id.invitation_cl_yes);
        invitation_code_band_yes=findViewById(R.id.invitation_code_band_yes);
        invitation_yqm_tv=findViewById(R.id.invitation_yqm_tv);
        invitation_copy=findViewById(R.id.invitation_copy);
        invidition_code_commit_tv.setOnClickListener(this);
        invitation_code_back.setOnClickListener(this);
        invitation_copy.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.invidition_code_commit_tv:
                // Empty input is ignored without any message.
                if(!TextUtils.isEmpty(invidition_code_commit_et.getText())){
                    http(invidition_code_commit_et.getText().toString());
                }

                break;
            case R.id.invitation_code_back:
                finish();
                break;
            case R.id.invitation_copy:
                String content=invitation_yqm_tv.getText().toString();
                if(copy(content)){
                    Toast.makeText(aty, "复制成功", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Returns false if getting the clipboard or setting the clip throws, and no toast is shown in
     * that case.
     */
    private boolean copy(String content) {
        // 得到剪贴板管理器
        try {
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("Label", content));
            return  true;
        }catch (Exception e){
            return  false;
        }

    }

    /**
     * Sends form fields "code" and "token"; the token comes from the intent extra and is sent as
     * given.
     */
    private void http(String invite_code) {
        Map<String,String> map=new HashMap<>();
        map.put("code",invite_code);
        map.put("token",getIntent().getStringExtra("token"));
        OkHttpUtils.post().url("https://api.news.example/v3/api/setcode")
                .params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The error path passes ok = 0, so mResponse only logs the message.
                mResponse(e.getMessage(), 0);
            }

            @Override
            public void onResponse(String response, int id) {
                mResponse(response,1);
            }

            private void mResponse(String response, int ok) {
                try {
                    Log.e("okay","发送邀请码:"+response);
                    if (ok==0) return;
                    // A reply that cannot be parsed throws here and is only printed by the catch
                    // below.
                    SendInvitationCodeModel sendInvitationCodeModel = JsonTools.gsonToObject(response, SendInvitationCodeModel.class);
                    if(sendInvitationCodeModel.getCode()==200){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(InvitationCodeActivity.this, "绑定邀请人成功", Toast.LENGTH_SHORT).show();
                            }
                        });

                        // On success the activity closes straight after queuing the toast.
                        finish();

                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(InvitationCodeActivity.this, sendInvitationCodeModel.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
