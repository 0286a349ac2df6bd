package com.neusoft.app.xjsdaily.phone.xjs_activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.callback.IListLaunch;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsNetEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 个人资料：修改头像、昵称、性别、生日、地址
 */
public class UserDataXjsActivity extends KJFragmentActivity implements IListLaunch {

    /**
     * Request code for matching the picker result in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    @BindView(id = R.id.img_back, click = true)
    private ImageView img_back;// 返回
    @BindView(id = R.id.img_head, click = true)
    private ImageView img_head;// 头像
    @BindView(id = R.id.et_nickname)
    private EditText et_nickname;// 昵称
    @BindView(id = R.id.tv_sex, click = true)
    private TextView tv_sex;// 性别
    @BindView(id = R.id.tv_birthday, click = true)
    private TextView tv_birthday;// 生日
    @BindView(id = R.id.et_address)
    private EditText et_address;// 地址
    @BindView(id = R.id.tv_save, click = true)
    private TextView tv_save;// 保存

    private UserLogic mUserLogic;
    private UserInfoXjsEntity mUser;

    @Override
    protected void setContent() {
        setContentView(R.layout.user_data_xjs_activity);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mUserLogic = new UserLogic();
        mUserLogic.setDelegate(this);
        // Read from the locally saved login. Null means nobody is logged in.
        mUser = UserLogic.getXjsLoginUserInfo(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Finishing matters because save() and onActivityResult read mUser's token without a null
        // check.
        if (mUser == null) {
            // 未登录
            ActivityUtils.skipActivity(this, com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity.class);
            finish();
            return;
        }
        // The saved copy is shown first. Sex and birthday appear only after the server reply.
        et_nickname.setText(mUser.getNickName());
        et_address.setText(mUser.getAddress());
        showHead(mUser.getHead());
        // 取最新的资料（含性别、生日）
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", mUser.getToken());
        mUserLogic.doXjsGetUserInfo(params);
    }

    private void showHead(String head) {
        if (!TextUtils.isEmpty(head)) {
            Glide.with(this).load(head).into(img_head);
        }
    }

    /**
     * Empty nickname or address from the server does not overwrite the fields. Sex and birthday
     * are always overwritten and become blank when unknown. The head image reloads only for a
     * non-empty URL.
     */
    private void showNetUser(UserInfoXjsNetEntity data) {
        if (data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.getNickName())) {
            et_nickname.setText(data.getNickName());
        }
        if (!TextUtils.isEmpty(data.getAddress())) {
            et_address.setText(data.getAddress());
        }
        tv_sex.setText(sexText(data.getSex()));
        tv_birthday.setText(data.getBirthday() == null ? "" : data.getBirthday());
        showHead(data.getHead());
    }

    /** 性别：1 男 2 女 */
    private String sexText(String sex) {
        if ("1".equals(sex)) {
            return "男";
        } else if ("2".equals(sex)) {
            return "女";
        }
        return "";
    }

    /**
     * Inverse of sexText. Nothing chosen sends "".
     */
    private String sexValue(String text) {
        if ("男".equals(text)) {
            return "1";
        } else if ("女".equals(text)) {
            return "2";
        }
        return "";
    }

    /** 把本地保存的登录用户更新为服务器返回的资料 */
    private void saveUser(UserInfoXjsNetEntity data) {
        // Re-reads the saved login so fields absent from the reply, such as the token, are kept.
        // Unlike showNetUser, it copies every field, empty ones included.
        UserInfoXjsEntity entity = UserLogic.getXjsLoginUserInfo(this);
        if (entity == null || data == null) {
            return;
        }
        entity.setNickName(data.getNickName());
        entity.setAddress(data.getAddress());
        entity.setSex(data.getSex());
        entity.setBirthday(data.getBirthday());
        entity.setHead(data.getHead());
        UserLogic.saveXjsUserLoginStatus(this, entity);
        // Later token reads use the updated entity.
        mUser = entity;
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.img_head: {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // Fails when no app handles ACTION_PICK for images, so a toast is shown instead.
                try {
                    startActivityForResult(intent, REQUEST_PICK_IMAGE);
                } catch (Exception e) {
                    Toast.makeText(this, "无法打开相册", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.tv_sex: {
                final String[] items = {"男", "女"};
                new AlertDialog.Builder(this).setTitle("性别").setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes items: 0 is 男 and 1 is 女, matching sexValue.
                        tv_sex.setText(items[which]);
                    }
                }).show();
                break;
            }
            case R.id.tv_birthday: {
                // The picker opens on today's date, not on the saved birthday.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker month is zero-based, hence + 1. Month 0 and day 5 give
                        // "-01-05".
                        tv_birthday.setText(String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                break;
            }
            case R.id.tv_save:
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        // Only the nickname is required. Sex, birthday and address may be sent empty.
        String nickName = et_nickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", mUser.getToken());
        params.put("nickName", nickName);
        params.put("sex", sexValue(tv_sex.getText().toString()));
        params.put("birthday", tv_birthday.getText().toString());
        params.put("address", et_address.getText().toString().trim());
        mUserLogic.doXjsChangeUserInfo(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only this request code, an OK result and a returned URI. Cancelling the picker
        // does nothing.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The picker returns a content URI, but the upload takes a File, so the image is
            // copied first.
            File file = copyToCache(data.getData());
            if (file == null) {
                Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", mUser.getToken());
            mUserLogic.doUpLoadUserIcon(file, params);
        }
    }

    /** 把选中的图片复制到缓存目录再上传 */
    private File copyToCache(Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // The timestamp makes the name unique per pick. The name ends in .jpg whatever the
            // picked format.
            File file = new File(getCacheDir(), "head_" + System.currentTimeMillis() + ".jpg");
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return file;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                // 忽略
            }
        }
    }

    @Override
    public void launchData(final Object data, final Object action, Object extra) {
        // Views are touched only inside runOnUiThread, so this works whatever thread calls it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (action == UserLogic.USER_INFO.USER_INFO_GET) {
                    showNetUser((UserInfoXjsNetEntity) data);
                    saveUser((UserInfoXjsNetEntity) data);
                } else if (action == UserLogic.USER_INFO.USER_INFO_CHANGE) {
                    saveUser((UserInfoXjsNetEntity) data);
                    showNetUser((UserInfoXjsNetEntity) data);
                    Toast.makeText(UserDataXjsActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    // Tells other screens registered for "refreshData" that the profile changed.
                    sendBroadcast(new Intent("refreshData"));
                } else if (action == UserLogic.USER_INFO.USER_HEAD_UPLOAD) {
                    // The upload reply is a message string. When it is empty, a default success
                    // text is shown.
                    Toast.makeText(UserDataXjsActivity.this, TextUtils.isEmpty((String) data) ? "头像上传成功" : (String) data,
                            Toast.LENGTH_SHORT).show();
                    // 重新取资料以得到新头像地址
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", mUser.getToken());
                    mUserLogic.doXjsGetUserInfo(params);
                }
            }
        });
    }

    @Override
    public void launchDataError(final ErrorInfo errorInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Errors without a message are not shown.
                if (errorInfo != null && !TextUtils.isEmpty(errorInfo.getErrorMsg())) {
                    Toast.makeText(UserDataXjsActivity.this, errorInfo.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
