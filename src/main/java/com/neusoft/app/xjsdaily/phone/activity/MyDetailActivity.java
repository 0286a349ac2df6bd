/*
 * Shows the logged-in user's profile and lets the user change the avatar, nickname and sex, open
 * the password screen, or log out. initData fills the views from the stored User. Avatar and sex
 * clicks record the choice in mItemSelected and open an ActionMenu, whose pick arrives in
 * onActionClick. Avatar and sex changes post a parameter map to UserLogic.doModifyUserInfo behind
 * a progress dialog. launchData or launchDataError closes that dialog, and on success launchData
 * writes the change into the local User, so mItemSelected must still hold the choice that started
 * the request.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.callback.IListLaunch;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.SplashLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.ActionMenu;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.view.imagecrop.CropHandler;
import com.neusoft.app.xjsdaily.phone.view.imagecrop.CropHelper;
import com.neusoft.app.xjsdaily.phone.view.imagecrop.CropParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class MyDetailActivity extends KJFragmentActivity implements
        ActionMenu.OnActionMenuSelected, DialogInterface.OnCancelListener, CropHandler, IListLaunch {
    @BindView(id=R.id.user_icon)
	private CircleImageView userIcon;

	@BindView(id=R.id.nickname)
	private TextView nickName;

	@BindView(id=R.id.sex)
	private TextView sex;

	@BindView(id=R.id.user_avatar, click=true)
	private RelativeLayout userAvatar;

	@BindView(id=R.id.user_nickname, click=true)
	private RelativeLayout userNickname;

	@BindView(id=R.id.user_sex, click=true)
	private RelativeLayout userSex;

	@BindView(id=R.id.user_modify_password, click=true)
	private RelativeLayout userModifyPassword;

	@BindView(id=R.id.unLogin_Btn, click=true)
	private Button unLoginBtn;
	
	@BindView(click=true,id=R.id.backBtn)
	private ImageView backBtn;

	/**
	 * Which menu is active: 0 for avatar, 1 for sex. It decides whether onActionClick or
	 * onPhotoCropped sends the request, and which field launchData saves.
	 */
	private int mItemSelected;

	/**
	 * Uses the same codes as the stored sex string: 0 secret, 1 male, 2 female.
	 */
	private int mSexSelected;

	/**
	 * Shared by the camera intent, the gallery crop, decoding in onPhotoCropped and cleanup in
	 * onDestroy; its uri is where the image file is written.
	 */
	private CropParams mCropParams = new CropParams();

	/**
	 * Kept so launchData can store the same bitmap, encoded as a string, after the server accepts
	 * it.
	 */
	private Bitmap mCropImage;

	private DisplayImageOptions options;

	private User mUser;

	private String TAG = MyDetailActivity.class.getName();

	private Dialog progressDialog = null;

	private UserLogic userLogic = null;


	@Override
	protected void setContent() {
		setContentView(R.layout.user_detail);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true).build();

		// 进度条
		progressDialog = new Dialog(this, R.style.LodingDialog);
		progressDialog.setContentView(R.layout.loading_dialog);
		// The back key cannot close the loading dialog; only stopProgressDialog can, so every
		// request must end in launchData or launchDataError.
		progressDialog.setCancelable(false);
		
		userLogic = new UserLogic();
		// Server replies come back to this activity through the IListLaunch methods launchData and
		// launchDataError.
		userLogic.setDelegate(this);
	}

	@Override
	protected void initData() {
		super.initData();

		// mUser is used without a null check here and in later requests, so a stored login user is
		// assumed.
		mUser = UserLogic.getLoginUserInfo(this);

		// An avatar is either a URL starting with "http", loaded by ImageLoader, or an encoded
		// string decoded by CommonUtil; launchData stores the second form.
		if (TextUtils.isEmpty(mUser.getAvatar())) {
			userIcon.setBackgroundResource(R.drawable.default_avatar);
		} else {
			if (mUser.getAvatar().startsWith("http")) {
				ImageLoader
						.getInstance()
						.displayImage(mUser.getAvatar(), userIcon, options);
			}else{
				userIcon.setImageBitmap(
			               CommonUtil.convertStringToIcon(mUser.getAvatar()));
			}
		}

		nickName.setText(mUser.getAccount());
		// An empty sex or "0" shows secret, "1" male and "2" female; any other value leaves the
		// layout's text.
		if (TextUtils.isEmpty(mUser.getSex()) || "0".equals(mUser.getSex())) {
			sex.setText(getResources().getString(R.string.user_sex_secret_label));
		} else if ("1".equals(mUser.getSex())) {
			sex.setText(getResources().getString(R.string.user_sex_male_label));
		} else if ("2".equals(mUser.getSex())) {
			sex.setText(getResources().getString(R.string.user_sex_female_label));
		}

		// The password row is enabled only when platform is "0".
		if ("0".equals(mUser.getPlatform())) {
			userModifyPassword.setEnabled(true);
		} else {
			userModifyPassword.setEnabled(false);
		}

		// Asks the cropper for a 400 by 400 output image.
		mCropParams.outputX = 400;
		mCropParams.outputY = 400;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0: nickname edit, 127: album crop, 128: camera capture
		if (requestCode == 0) {
			// Data is null when the nickname screen closes without a result. Only the label
			// changes here, not mUser.
			if (data != null) {
				nickName.setText(data.getStringExtra("nickname"));
			}
		} else if (requestCode == CropHelper.REQUEST_CAMERA
				|| requestCode == CropHelper.REQUEST_CROP) {
			CropHelper.handleResult(this, requestCode, resultCode, data);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.unLogin_Btn://退出登录
			// Clears the local login first, then closes this screen.
			unLogin();
			onBackPressed();
			break;
		case R.id.user_avatar:// 修改头像
			// Set before the menu opens so onActionClick knows that a photo action, not a sex
			// choice, follows.
			mItemSelected = 0;
			ActionMenu.showMenu(this, this, this, mItemSelected);
			break;
		case R.id.user_modify_password:// 修改密码
			ActivityUtils.skipActivity(aty,SettingPasswordActivity.class);
			break;
		case R.id.user_nickname:// 修改昵称
			Bundle nickNameBundle = new Bundle();
			// Passes the current nickname to the edit screen; request code 0 matches the branch in
			// onActivityResult.
			nickNameBundle.putString("nickname", nickName.getText().toString());
			ActivityUtils.skipActivityForResult(aty,
					SettingNickNameActivity.class, 0, nickNameBundle);
			break;
		case R.id.user_sex:// 修改性别
			mItemSelected = 1;
			ActionMenu.showMenu(this, this, this, mItemSelected);
			break;
		case R.id.backBtn:
			onBackPressed();
			break;
		default:
			break;

		}
	}

	/**
	 * Deletes every stored User row, sends a "del" device-id update and broadcasts "refreshData"
	 * with type 1 to listening receivers.
	 */
	public void unLogin() {
		CommonUtil.getLocalDb(aty).deleteAll(User.class);

		SplashLogic splashLogic = new SplashLogic();
		splashLogic.updateDeviceId(this,"del","");
		
		Intent mIntent = new Intent("refreshData");
		mIntent.putExtra("type", 1);
		sendBroadcast(mIntent);
	}

	@Override
	public void onActionClick(int actionId) {
		switch (actionId) {
		case R.id.takephoto:// 照相机获取
			startActivityForResult(CropHelper.buildCaptureIntent(
					mCropParams.uri), CropHelper.REQUEST_CAMERA);
			break;
		case R.id.album:// 相册获取
			// Only the gallery path clears the cached crop file at the shared uri before starting.
			CropHelper.clearCachedCropFile(mCropParams.uri);
			startActivityForResult(
					CropHelper.buildCropFromGalleryIntent(mCropParams),
					CropHelper.REQUEST_CROP);
			break;
		case R.id.sex_male:
			mSexSelected = 1;
			sex.setText(getResources().getString(R.string.user_sex_male_label));
			break;
		case R.id.sex_female:
			mSexSelected = 2;
			sex.setText(getResources().getString(R.string.user_sex_female_label));
			break;

		case R.id.sex_secret:
			mSexSelected = 0;
			sex.setText(getResources().getString(R.string.user_sex_secret_label));
			break;

		}
		// Runs after any menu action while mItemSelected is 1. If the id matched no sex case,
		// mSexSelected keeps its old value, which starts at 0. For example, picking female sets
		// mSexSelected to 2 and sends sex "2".
		if (mItemSelected == 1) {
			Map<String, String> mParams = new HashMap<String, String>();
			mParams.put(Constant.KEY_UDID, CommonUtil.getMachineId(this));
			mParams.put("uuid", mUser.getUuid());
			// The user's uuid is sent both as uuid and as customerId.
			mParams.put("customerId", mUser.getUuid());
			mParams.put("sex", String.valueOf(mSexSelected));
			startProgressDialog();
			userLogic.doModifyUserInfo(mParams);
		}

	}

	@Override
	public void onPhotoCropped(Uri uri) {
		// 拿到剪切后的图片进行处理

		mCropImage = CropHelper.decodeUriAsBitmap(this, mCropParams.uri);
		userIcon.setImageBitmap(mCropImage);
		// Only the avatar flow uploads; the bitmap is sent as a string from
		// CommonUtil.convertIconToString.
		if (mItemSelected == 0) {
			Map<String, String> mParams = new HashMap<String, String>();
			mParams.put(Constant.KEY_UDID, CommonUtil.getMachineId(this));
			mParams.put("uuid", mUser.getUuid());
			mParams.put("customerId", mUser.getUuid());
			mParams.put("avatar",
					CommonUtil.convertIconToString(mCropImage));
			startProgressDialog();
			userLogic.doModifyUserInfo(mParams);
		}
	}

	@Override
	public void onCropCancel() {
	}

	@Override
	public void onCropFailed(String message) {
	}

	@Override
	public CropParams getCropParams() {
		return mCropParams;
	}

	@Override
	protected void onDestroy() {
		// Removes the temporary crop file when the screen is destroyed.
		if (getCropParams() != null) {
			CropHelper.clearCachedCropFile(getCropParams().uri);
		}
		super.onDestroy();
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
		
	}

	@Override
	public void launchData(Object data, Object action, Object extra) {
		stopProgressDialog();
		// Only a modify-user-info reply updates the local user; other actions just close the
		// dialog.
		if (action == UserLogic.MODIFY_ACTION.MODIFY_USERINFO) {
			// With mItemSelected 0 the cropped bitmap is re-encoded as the avatar; with 1 the
			// chosen code, such as "2", becomes the sex; then the user is saved again.
			if (mItemSelected == 0) {
				mUser.setAvatar(
						CommonUtil.convertIconToString(mCropImage));
			} else if (mItemSelected == 1) {
				mUser.setSex(String.valueOf(mSexSelected));
			}
			UserLogic.saveUserLoginStatus(this, mUser);
		}

	}

	@Override
	public void launchDataError(ErrorInfo errorInfo) {
		stopProgressDialog();
		// Error code -1 shows the network-failure text; any other code shows the server's message.
		if(Integer.parseInt(String.valueOf(errorInfo.getErrorCode()))==-1){
			showMsg(getResources().getString(R.string.common_msg_network_fail));
		}else{
			showMsg(String.valueOf(errorInfo.getErrorMsg()));
		}
	}
	
	private void showMsg(String msg){
		CommonUtil.showAppMsg(this, msg, AppMsg.STYLE_ALERT);
	}

	private void startProgressDialog() {
		progressDialog.show();
	}

	private void stopProgressDialog() {
		progressDialog.dismiss();
	}
	
	@Override
	public Activity getContext() {
		return this;
	}
}
