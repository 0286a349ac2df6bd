/*
 * Screen where the logged-in user changes their password. initWidget builds a loading dialog that
 * cannot be cancelled and a UserLogic that reports back to this activity. initData puts a watcher
 * on all three fields and loads the current user. On save, the input is checked locally before the
 * request is sent with the dialog showing. The result arrives through launchData or
 * launchDataError, and both dismiss the dialog. Each eye icon toggles masking for its own field.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class SettingPasswordActivity extends KJFragmentActivity implements IListLaunch {

	@BindView(id = R.id.input_oldpassword)
	private EditText mInputOldpassword;

	@BindView(id = R.id.input_newpassword)
	private EditText mInputNewpassword;

	@BindView(id = R.id.input_newpassword_confirm)
	private EditText mInputNewpasswordConfirm;

	@BindView(click = true, id = R.id.icon_visibility_view)
	private ImageView mIconVisibilityView;

	@BindView(click = true, id = R.id.icon_visibility_view2)
	private ImageView mIconVisibilityView2;

	@BindView(click = true, id = R.id.icon_visibility_view3)
	private ImageView mIconVisibilityView3;

	// 返回按钮
	@BindView(click = true, id = R.id.backBtn)
	private ImageView mBtnReturn;

	@BindView(click = true, id = R.id.saveBtn)
	private Button mSaveBtn;

	/**
	 * Each flag belongs to one field; false means the next tap on its icon reveals the text, true
	 * means it masks it again.
	 */
	private boolean mIsVisiblity = false;
	private boolean mIsVisiblity2 = false;
	private boolean mIsVisiblity3 = false;

	/**
	 * Loaded in initData; its uuid goes into the save request, so it must be set before saving.
	 */
	private User mUser;

	private Dialog progressDialog = null;

	private UserLogic userLogic = null;

	@Override
	protected void setContent() {
		setContentView(R.layout.setting_password);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// The dialog cannot be cancelled, so it stays up while a request is pending until
		// stopProgressDialog runs from a callback.
		progressDialog = new Dialog(this, R.style.LodingDialog);
		progressDialog.setContentView(R.layout.loading_dialog);
		progressDialog.setCancelable(false);
		userLogic = new UserLogic();
		// Without the delegate, UserLogic results would not reach launchData or launchDataError.
		userLogic.setDelegate(this);
	}

	@Override
	protected void initData() {
		super.initData();

		mInputOldpassword.addTextChangedListener(new PasswordTextWatcher());
		mInputNewpassword.addTextChangedListener(new PasswordTextWatcher());
		mInputNewpasswordConfirm.addTextChangedListener(new PasswordTextWatcher());
		// The button stays disabled until the watcher sees text in all three fields.
		mSaveBtn.setEnabled(false);

		mUser = UserLogic.getLoginUserInfo(this);
	}

	@Override
	public void launchData(Object data, Object action, Object extra) {
		// Only a password-change result closes the dialog and leaves the screen.
		if (action == UserLogic.MODIFY_ACTION.MODIFY_PASSWORD) {
			stopProgressDialog();
			onBackPressed();
		}
	}

	@Override
	public void launchDataError(ErrorInfo error) {
		stopProgressDialog();
		String msg = "";
		// The code goes through a string before parsing to int. For example, -1 shows the
		// network-failure text from resources, while 5 shows the server's own error message.
		if (Integer.parseInt(String.valueOf(error.getErrorCode())) == -1) {
			msg = this.getResources().getString(R.string.common_msg_network_fail);
		} else {
			msg = String.valueOf(error.getErrorMsg());
		}
		showMsg(msg);
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// Delegates to onBackPressed, the same way the screen is left after a successful change.
		case R.id.backBtn:
			onBackPressed();
			break;
		case R.id.icon_visibility_view:
			if (mIsVisiblity) {
				mIconVisibilityView.setImageResource(R.drawable.icon_password_invisibility);
				mIsVisiblity = false;
				mInputOldpassword.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			} else {
				mIconVisibilityView.setImageResource(R.drawable.icon_password_visibility);
				mIsVisiblity = true;
				mInputOldpassword.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
			}
			// Moves the cursor to the end of the text after the masking change.
			mInputOldpassword.setSelection(mInputOldpassword.getText().length());
			break;
		case R.id.icon_visibility_view2:
			if (mIsVisiblity2) {
				mIconVisibilityView2.setImageResource(R.drawable.icon_password_invisibility);
				mIsVisiblity2 = false;
				mInputNewpassword.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			} else {
				mIconVisibilityView2.setImageResource(R.drawable.icon_password_visibility);
				mIsVisiblity2 = true;
				mInputNewpassword.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
			}
			// Same cursor reset as for the old-password field.
			mInputNewpassword.setSelection(mInputNewpassword.getText().length());
			break;

		case R.id.icon_visibility_view3:
			if (mIsVisiblity3) {
				mIconVisibilityView3.setImageResource(R.drawable.icon_password_invisibility);
				mIsVisiblity3 = false;
				mInputNewpasswordConfirm.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			} else {
				mIconVisibilityView3.setImageResource(R.drawable.icon_password_visibility);
				mIsVisiblity3 = true;
				mInputNewpasswordConfirm.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
			}
			// Same cursor reset for the confirm field.
			mInputNewpasswordConfirm.setSelection(mInputNewpasswordConfirm.getText().length());
			break;

		case R.id.saveBtn:
			// The button enables on any non-empty text, so lengths 1 to 5 still reach here. For
			// example, "12345" in any field shows the invalid-password toast before equality is
			// checked.
			if (mInputOldpassword.getText().length() >= 6
					&& mInputNewpassword.getText().length() >= 6
					&& mInputNewpasswordConfirm.getText().length() >= 6) {
				// The new password and its confirmation must match exactly, including case; the
				// old password is not compared.
				if (mInputNewpassword.getText().toString()
						.equals(mInputNewpasswordConfirm.getText().toString())) {
					// The request carries the device id, the user's uuid, the new password and the
					// old password.
					Map<String, String> params = new HashMap<String, String>();
					params.put(Constant.KEY_UDID, CommonUtil.getMachineId(this));
					params.put("uuid", mUser.getUuid());
					params.put(Constant.KEY_PASSWORD, mInputNewpassword.getText().toString());
					params.put("oldPassword", mInputOldpassword.getText().toString());
					// The dialog is shown before the call so that the callback's dismiss has
					// something to close.
					startProgressDialog();
					userLogic.doModifyPassword(params);
				} else {
					Toast.makeText(this, R.string.user_msg_password_different, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(this, R.string.user_msg_invalid_password, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Shows error text in the alert style; used for request failures, while local checks use
	 * toasts.
	 */
	private void showMsg(String message) {
		CommonUtil.showAppMsg(this, message, AppMsg.STYLE_ALERT);
	}

	/**
	 * A separate instance is attached to each field, but each one reads all three fields, so
	 * editing any one of them re-evaluates the button.
	 */
	class PasswordTextWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String strOld = mInputOldpassword.getText().toString();
			String strPassword = mInputNewpassword.getText().toString();
			String strConfirm = mInputNewpasswordConfirm.getText().toString();

			// A gray background marks the disabled state and red marks the enabled state, set
			// together with the enabled flag.
			if (TextUtils.isEmpty(strOld) || TextUtils.isEmpty(strPassword)
					|| TextUtils.isEmpty(strConfirm)) {
				mSaveBtn.setEnabled(false);
				mSaveBtn.setBackgroundResource(R.drawable.round_button_gray);
			} else {
				mSaveBtn.setEnabled(true);
				mSaveBtn.setBackgroundResource(R.drawable.round_button_red);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * Paired with stopProgressDialog, which both result callbacks call.
	 */
	private void startProgressDialog() {
		progressDialog.show();
	}

	private void stopProgressDialog() {
		progressDialog.dismiss();
	}

}
