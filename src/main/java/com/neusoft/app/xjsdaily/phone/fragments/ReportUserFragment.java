package com.neusoft.app.xjsdaily.phone.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.callback.IDataLaunch;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.entity.ColumnEntity;
import com.neusoft.app.xjsdaily.phone.entity.UploadFileEntity;
import com.neusoft.app.xjsdaily.phone.entity.UploadInfoEntity;
import com.neusoft.app.xjsdaily.phone.logic.UploadLogic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 我要爆料：填写标题、内容、姓名、电话，可附图片，提交爆料
 */
public class ReportUserFragment extends BaseFragment implements IDataLaunch {

    private static final int REQUEST_PICK_IMAGE = 1;

    @BindView(id = R.id.et_title)
    private EditText et_title;// 标题
    @BindView(id = R.id.et_content)
    private EditText et_content;// 内容
    @BindView(id = R.id.et_name)
    private EditText et_name;// 姓名
    @BindView(id = R.id.et_phone)
    private EditText et_phone;// 电话
    @BindView(id = R.id.tv_add_pic, click = true)
    private TextView tv_add_pic;// 添加图片
    @BindView(id = R.id.tv_submit, click = true)
    private TextView tv_submit;// 提交

    private Activity aty;
    private UploadLogic mUploadLogic;
    private List<UploadFileEntity> mUploadList = new ArrayList<UploadFileEntity>();
    private boolean isSubmitting = false;

    public static ReportUserFragment newInstance(ColumnEntity mColumnEntity) {
        ReportUserFragment fragment = new ReportUserFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("column", mColumnEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.report_user_fragment, null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        aty = getActivity();
        mUploadLogic = new UploadLogic(aty);
        mUploadLogic.setmDataHandler(this);
        showPicCount();
    }

    private void showPicCount() {
        tv_add_pic.setText(mUploadList.isEmpty() ? "添加图片" : "添加图片（已选" + mUploadList.size() + "张）");
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_add_pic: {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                try {
                    startActivityForResult(intent, REQUEST_PICK_IMAGE);
                } catch (Exception e) {
                    Toast.makeText(aty, "无法打开相册", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.tv_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        if (isSubmitting) {
            return;
        }
        String title = et_title.getText().toString().trim();
        String content = et_content.getText().toString().trim();
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            Toast.makeText(aty, "请填写爆料标题和内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(aty, "请填写联系电话", Toast.LENGTH_SHORT).show();
            return;
        }
        UploadInfoEntity entity = new UploadInfoEntity();
        entity.setTitle(title);
        entity.setContent(content);
        entity.setName(name);
        entity.setTelephone(phone);
        entity.setUploadList(new ArrayList<UploadFileEntity>(mUploadList));
        isSubmitting = true;
        mUploadLogic.uploadInfo(entity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            File file = copyToCache(data.getData());
            if (file != null) {
                UploadFileEntity fileEntity = new UploadFileEntity();
                fileEntity.setFileName(file.getName());
                fileEntity.setFilePath(file.getAbsolutePath());
                fileEntity.setFileSize((int) file.length());
                mUploadList.add(fileEntity);
                showPicCount();
            }
        }
    }

    /** 把选中的图片复制到缓存目录再上传 */
    private File copyToCache(Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = aty.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            File file = new File(aty.getCacheDir(), "report_" + System.currentTimeMillis() + ".jpg");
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
    public void launchData(Object data, Object action) {
        isSubmitting = false;
        Map<String, String> result = (Map<String, String>) data;
        String code = result == null ? null : result.get("code");
        String msg = result == null ? null : result.get("msg");
        if ("0".equals(code) || "200".equals(code)) {
            Toast.makeText(aty, TextUtils.isEmpty(msg) ? "爆料提交成功" : msg, Toast.LENGTH_SHORT).show();
            et_title.setText("");
            et_content.setText("");
            mUploadList.clear();
            showPicCount();
        } else {
            Toast.makeText(aty, TextUtils.isEmpty(msg) ? "爆料提交失败" : msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        isSubmitting = false;
        Toast.makeText(aty, errorInfo == null ? getString(R.string.common_msg_network_fail) : errorInfo.getErrorMsg(),
                Toast.LENGTH_SHORT).show();
    }
}
