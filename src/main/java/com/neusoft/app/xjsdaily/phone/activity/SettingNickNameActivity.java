/*
 * Edits the logged-in user's nickname. A text watcher enables saving only when the input is
 * non-empty and differs from the nickname passed in the "nickname" extra. Saving sends a parameter
 * map through UserLogic.doModifyUserInfo while a non-cancelable progress dialog shows. The
 * IListLaunch callbacks finish the flow: success stores the new name locally and returns it with
 * RESULT_OK, and failure shows an alert message. initWidget must create userLogic before any save
 * click.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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

public class SettingNickNameActivity extends KJFragmentActivity implements IListLaunch{
	@BindView(click = true, id = R.id.backBtn)
	private ImageView mBtnReturn;
	@BindView(click = true, id = R.id.saveBtn)
	private Button mSaveBtn;
	@BindView(click = true, id = R.id.icon_clear)
	private ImageView mClear;
	@BindView(id = R.id.input_nickname)
	private EditText mInputNickName;
	private User mUser;
	private String mOldNickName;
	private Dialog progressDialog = null;
	private UserLogic userLogic = null; 
	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}
	@Override
	protected void setContent() {
		setContentView(R.layout.setting_nickname);
	}
	@Override
	protected void initWidget() {
		super.initWidget();
		progressDialog = new Dialog(SettingNickNameActivity.this, R.style.LodingDialog);
		progressDialog.setContentView(R.layout.loading_dialog);
		progressDialog.setCancelable(false);
		userLogic=new UserLogic(); 
		userLogic.setDelegate(this);
	}
	@Override
	protected void initData() {
		super.initData();
		mInputNickName.addTextChangedListener(new NickNameTextWatcher());
		if(getIntent()!=null){
			// The old nickname is kept for the watcher's unchanged-name check, and the cursor is
			// placed at the end of the prefilled text.
			mOldNickName = getIntent().getExtras().getString("nickname");
			mInputNickName.setText(mOldNickName);
			mInputNickName.setSelection(mInputNickName.getText().length());
		}
		// Loaded user whose uuid and platform drive the save parameters and whose account is
		// updated on success.
		mUser = UserLogic.getLoginUserInfo(this);
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.backBtn:
			onBackPressed();
			break;
		case R.id.icon_clear:
			mInputNickName.setText("");
			break;
		case R.id.saveBtn:
			Map<String, String> params = new HashMap<String, String>();
			params.put(Constant.KEY_UDID, CommonUtil.getMachineId(SettingNickNameActivity.this));
			// The same uuid is sent under both "uuid" and "customerId".
			params.put("uuid",mUser.getUuid());
			params.put("customerId",mUser.getUuid());
			// Platform "0" sends the new name under the account key; any other platform sends it
			// as "platformUserId". Both are converted with stringToUnicode.
			if("0".equals(mUser.getPlatform())){
				params.put(Constant.KEY_ACCOUNT, CommonUtil.stringToUnicode(mInputNickName.getText().toString()));
			 } else {
				 params.put("platformUserId", CommonUtil.stringToUnicode(mInputNickName.getText().toString()));
			 }
			startProgressDialog();
			userLogic.doModifyUserInfo(params);
			break;
		default:
			break;
		}
	}
	class NickNameTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!TextUtils.isEmpty(mInputNickName.getText().toString())) {
				mClear.setVisibility(View.VISIBLE);
			} else {
				mClear.setVisibility(View.GONE);
			}
			// Save is enabled only for a non-empty name that differs from the original. Retyping
			// the old name disables it again.
			if (!TextUtils.isEmpty(mInputNickName.getText().toString())
					&& !mOldNickName.equals(mInputNickName.getText().toString())) {
				mSaveBtn.setEnabled(true);
				mSaveBtn.setBackgroundResource(R.drawable.round_button_red);

			} else {
				mSaveBtn.setEnabled(false);
				mSaveBtn.setBackgroundResource(R.drawable.round_button_gray);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	}
	@Override
	public void launchData(Object data, Object tag, Object extraObj) {
		// Only the modify-user-info tag is handled, compared by identity. The stored user's
		// account becomes the typed name before the result is returned to the caller.
		if(tag == UserLogic.MODIFY_ACTION.MODIFY_USERINFO){
			mUser.setAccount(mInputNickName.getText().toString());
			UserLogic.saveUserLoginStatus(this, mUser);
			stopProgressDialog();
			Intent intent = new Intent();
			intent.putExtra("nickname", mInputNickName.getText().toString());
			setResult(RESULT_OK,intent);
		    onBackPressed();
		}
	}
	
	@Override
	public void launchDataError(ErrorInfo error) {
		stopProgressDialog();
		// The code is turned into a string and parsed back to an int. A value of -1 shows the
		// generic network-failure text; any other value shows the server's message.
		int errorCode = Integer.parseInt(String.valueOf(error.getErrorCode()));
		String str = errorCode ==-1?getResources().getString(R.string.common_msg_network_fail):String.valueOf(error.getErrorMsg());
		showMsg(str);
	} 
	/**
	 * 提示信息
	 */
	private void showMsg(final String msg){
		CommonUtil.showAppMsg(this,msg,AppMsg.STYLE_ALERT);
	}
	/**
	 * 启动进度条
	 */
	private void startProgressDialog(){
        progressDialog.show();
    }
    
    /**
     * 结束进度条
     */
    private void stopProgressDialog(){
        progressDialog.dismiss();
    }
}
