/*
 * Lets a user pick up to a fixed number of images from the camera or gallery, caption each one,
 * give a title, and send them all as one multipart POST. The intent's "type" extra picks the mode:
 * type 1 is a collection upload with limits taken from intent extras, and it may ask for a
 * certificate afterwards; any other value posts to the picture endpoint with a limit of nine.
 * Picked images flow from the photo library's takeSuccess into showImg, which holds them in
 * imgList. Captions typed in the adapter are kept in etMap under the same index as their image.
 * http() runs on a worker thread, reads both collections, sets the form field names by index, and
 * hands every UI change back through runOnUiThread.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.PrettyPicturesUpLoadAdapter;
import com.neusoft.app.xjsdaily.phone.commons.actionSheetMenu.ActionSheet;
import com.neusoft.app.xjsdaily.phone.commons.actionSheetMenu.entity.ActionSheetEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.calbedor.ta.TAController;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import takephoto.app.TakePhoto;
import takephoto.app.TakePhotoActivity;
import takephoto.model.TImage;
import takephoto.model.TResult;
import takephoto.model.TakePhotoOptions;

/**
 * Acts as the click listener for its own views, the receiver of the action-sheet choice, and the
 * dialog cancel listener passed to the action sheet.
 */
public class PrettyPicturesUpLoadActivity extends TakePhotoActivity implements View.OnClickListener, ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {
    private ImageView imgBt;
    private ConstraintLayout cl;
    private RecyclerView rv;
    private ConstraintLayout cl2;
    private TextView add;
    private TextView upload;
    private EditText title;
    private PrettyPicturesUpLoadAdapter adapter;
    private Map<String, String> etMap;
    private ConstraintLayout back;
    private ConstraintLayout base;
    private TextView prtty_title;
    /**
     * Upload size cap in megabytes, read by the static compressImage. Because it is static it
     * outlives the activity, so onCreate resets it to 8.0 each time. In type 1, a value of 0 picks
     * the branch that sends the original files without compression.
     */
    private static double size = 8.0;//图片压缩大小

    /**
     * 进度条对话框
     */
    private Dialog progressDialog = null;
    /**
     * Kept as strings and parsed with Integer.parseInt wherever they are used. Both stay "" unless
     * type is 1, and http() skips the minimum-count check while the minimum is "".
     */
    private String upLoadPicMaxNum = "";
    private String upLoadPicMinNum = "";
    /**
     * Base address of the certificate request; the activity id and a memberId query are appended
     * to it after a successful collection upload.
     */
    private String certificateUrl = "https://cms.newsapp.example/xjs-cms/api/article/certificate/";
    private TextView font_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(this).inflate(R.layout.activity_pretty_pictures_up_load, null);
        setContentView(view);
        init();
        // Undoes any value left in the static field by an earlier type-1 screen, so every mode
        // other than type 1 compresses to 8 MB.
        PrettyPicturesUpLoadActivity.size = 8.0;
        // Type 1 overrides the defaults with intent extras: for example, a missing "picMaxNum"
        // becomes "5" and a missing "picMinNum" becomes "1".
        if (getIntent().getIntExtra("type", -1) == 1) {
            prtty_title.setText("征集上传");
            upLoadPicMaxNum = getIntent().getStringExtra("picMaxNum");
            if (TextUtils.isEmpty(upLoadPicMaxNum)) {
                upLoadPicMaxNum = "5";
            }
            upLoadPicMinNum = getIntent().getStringExtra("picMinNum");
            if (TextUtils.isEmpty(upLoadPicMinNum)) {
                upLoadPicMinNum = "1";
            }
            // Example: "2" gives a cap of 2 * 1024 * 1024 = 2097152 bytes in compressImage, while
            // an empty extra gives 0, which means the originals are sent as they are.
            String size = getIntent().getStringExtra("uploadpicmaxsize");
            if (TextUtils.isEmpty(size)) {
                PrettyPicturesUpLoadActivity.size = 0;
            } else {
                PrettyPicturesUpLoadActivity.size = Double.parseDouble(size);
                // Clamping a negative value to 0 sends the upload down the uncompressed branch,
                // not into compressImage with a negative byte limit.
                if (PrettyPicturesUpLoadActivity.size <= 0) {
                    PrettyPicturesUpLoadActivity.size = 0;
                }
            }
        }

        // Configured here before any pick, so the action-sheet handlers can use takePhoto
        // directly.
        takePhoto = getTakePhoto();
        configTakePhotoOption(takePhoto);

        // The anonymous subclass gives the adapter its two callbacks: removing an image at a
        // position, and storing the caption typed at a position.
        adapter = new PrettyPicturesUpLoadAdapter(this) {
            @Override
            public void onclick(int p) {
                // Guards against a delete event arriving when nothing is left to remove.
                if (imgList.size() <= 0) return;
                imgList.remove(p);
                // Shifts each later caption down one slot so captions stay paired with their
                // images. Example: captions A, B, C with p = 1 become A, C after the loop, and the
                // next line clears the old slot 2.
                for (int i = p; i < imgList.size(); i++) {
                    etMap.put(i + "", etMap.get((i + 1) + ""));
                }
                // Blanks the slot left free at the end, so a newly added image does not inherit a
                // stale caption.
                etMap.put(imgList.size() + "", "");
                // Once the last image is gone, the empty placeholder comes back and the list and
                // the add/submit area are hidden.
                if (imgList.size() == 0) {
                    cl.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                    cl2.setVisibility(View.GONE);
                } else {
                    adapter.setData(imgList);
                }
            }

            @Override
            public void onEdit(int p, EditText et) {
                // Keyed by the position as a string, which is the same key http() reads when it
                // builds the caption fields.
                etMap.put(p + "", et.getText().toString());
            }
        };

        // A one-column grid, so each image and its caption field take a full row.
        rv.setLayoutManager(new GridLayoutManager(this, 1));
        rv.setAdapter(adapter);
        rv.setNestedScrollingEnabled(false);
        // 进度对话框
        this.progressDialog = new Dialog(this, com.neusoft.app.xjsdaily.phone.R.style.LodingDialog);
        progressDialog.setContentView(R.layout.loading_dialog);
        // The dialog cannot be dismissed by the user, so it stays up until an upload callback
        // calls stopProgressDialog.
        progressDialog.setCancelable(false);
    }


    private void init() {
        imgBt = findViewById(R.id.pretty_img_null);
        cl = findViewById(R.id.pretty_img_null_cl);
        rv = findViewById(R.id.pretty_rv);
        cl2 = findViewById(R.id.pretty_add_cl);
        back = findViewById(R.id.constraintLayout5);
        add = findViewById(R.id.pretty_add_tv);
        upload = findViewById(R.id.pretty_upload_tv);
        // The upload view stays hidden and its click branch is empty; submission goes through the
        // add view instead.
        upload.setVisibility(View.GONE);
        base = findViewById(R.id.base_cl);
        title = findViewById(R.id.editText4);
        prtty_title = findViewById(R.id.prtty_title);
        font_num = findViewById(R.id.font_num);

        etMap = new HashMap<>();
        imgList = new ArrayList<>();

        // Seeds keys "0" to "8" so that an image whose caption was never edited sends "" instead
        // of null. Nine keys match the default limit of nine images.
        etMap.put("0", "");
        etMap.put("1", "");
        etMap.put("2", "");
        etMap.put("3", "");
        etMap.put("4", "");
        etMap.put("5", "");
        etMap.put("6", "");
        etMap.put("7", "");
        etMap.put("8", "");

        cl2.setVisibility(View.GONE);

        imgBt.setOnClickListener(this);
        add.setOnClickListener(this);
        upload.setOnClickListener(this);
        base.setOnClickListener(this);
        back.setOnClickListener(this);

        // 显示已输入的字数
        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 100. For example, typing "abc" shows "3/100".
                font_num.setText(s.length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * takePhoto
     */
    private TakePhoto takePhoto;
    /**
     * Images in selection order; index i here pairs with key String.valueOf(i) in etMap.
     */
    private ArrayList<TImage> imgList;

    /**
     * Cancel and failure only delegate to the base class, so the current selection stays
     * unchanged.
     */
    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Each successful pick, from the camera or the gallery, lands in showImg.
        showImg(result.getImages());
    }

    /**
     * 显示图片
     */
    private void showImg(ArrayList<TImage> images) {
        Log.e("okay", images + "");
        // A null or empty result is ignored, so nothing on screen changes.
        if (images == null || images.size() == 0) {
            return;
        }
        if (getIntent().getIntExtra("type", -1) == 1) {
            // A batch is added only as a whole. Example: with a cap of 5, 3 images already chosen
            // and 3 more picked, 6 > 5, so none of the three are added.
            if (images.size() + imgList.size() <= Integer.parseInt(upLoadPicMaxNum)) {
                imgList.addAll(images);
            }
        } else {
            if (images.size() + imgList.size() <= 9) {
                imgList.addAll(images);
            }
        }
        // The layout switch depends on the incoming batch, not on whether it was added, so the
        // list view shows whenever the result had any images.
        if (images.size() > 0) {
            cl.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
            cl2.setVisibility(View.VISIBLE);
            adapter.setData(imgList);
        }
    }

    private void selectPic(int limit, int type) {
        // The file is named by the current time in milliseconds inside an "xjs" folder on external
        // storage; the parent folder is created first so the camera can write there.
        File file = new File(Environment.getExternalStorageDirectory() + "/xjs/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // Only the camera path uses this file, as the capture target. The gallery path picks up to
        // limit images and passes null crop options.
        if (type == 0) {
            Uri imageUri = Uri.fromFile(file);
            takePhoto.onPickFromCapture(imageUri);
        } else {
            takePhoto.onPickMultipleWithCrop(limit, null);
        }
    }

    @Override
    public void onClick(View view) {
        // Refuses to open the sheet once the cap is reached, so the user cannot start a pick that
        // showImg would discard.
        if (view == imgBt) {
            if (getIntent().getIntExtra("type", -1) == 1) {
                if (imgList.size() >= Integer.parseInt(upLoadPicMaxNum)) {
                    Toast.makeText(this, "选择图片不能超过" + upLoadPicMaxNum + "张", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                if (imgList.size() >= 9) {
                    Toast.makeText(this, "选择图片不能超过9张", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The keys "record" and "edit" are what onClick(String) matches to start the camera or
            // the gallery.
            List<ActionSheetEntity> entities = new ArrayList<>();
            ActionSheetEntity e = new ActionSheetEntity("record", "拍照");
            ActionSheetEntity e1 = new ActionSheetEntity("edit", "相册选择");
            entities.add(e);
            entities.add(e1);
            ActionSheet.showSheet(this, this, this, entities);
        } else if (view == add) {
            // Ignores a rapid second tap, and sends a user who is not logged in to the login
            // screen before any upload.
            if (CommonUtil.isDoubleClick(aty))
                return;
            if (!UserLogic.isXjsLogin(aty)) {
                Intent in = new Intent(this, MyLoginActivity.class);
                startActivity(in);
                return;
            }
            // http() decodes and compresses every bitmap, so it runs off the main thread; its UI
            // work goes through runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    http();
                }
            }).start();
        } else if (view == upload) {

        } else if (view == base) {

        } else if (view == back) {
            // Closes the screen and drops the current selection.
            finish();
        }
    }

    /**
     * 图片上传相关
     */
    private void http() {
        // Checks run in this order: login token, at least one image, a non-empty title, then the
        // minimum count. Only after all of them pass does it show the progress dialog and build
        // the request.
        try {
            final UserInfoXjsEntity entity = UserLogic.getXjsLoginUserInfo(this);
            // A missing user or empty token opens the login screen and sends nothing.
            if (entity == null || TextUtils.isEmpty(entity.getToken())) {
                Intent in = new Intent(this, MyLoginActivity.class);
                startActivity(in);
                return;
            }
            // With no images it returns without any message.
            if (imgList == null || imgList.size() == 0) return;
            if (TextUtils.isEmpty(title.getText())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PrettyPicturesUpLoadActivity.this, "请输入标题", Toast.LENGTH_LONG).show();
                    }
                });
                return;
            }
            // Example: a minimum of "2" with one image shows a toast and stops. In non-type-1 mode
            // the minimum is "", so this check is skipped.
            if (!"".equals(upLoadPicMinNum) && imgList.size() < Integer.parseInt(upLoadPicMinNum)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PrettyPicturesUpLoadActivity.this, "请上传至少" + upLoadPicMinNum + "张图片", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            // The dialog is shown only after every early return, so a failed check never leaves it
            // on screen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startProgressDialog();
                }
            });
            String token = entity.getToken();
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            List<PostFormBuilder.FileInput> files = new ArrayList<>();
            // The collection form carries the title as pictures_name and the activity id from the
            // intent, alongside the token.
            if (getIntent().getIntExtra("type", -1) == 1) {//征集上传
                map.put("pictures_name", title.getText().toString() + "");
                map.put("activity_id", getIntent().getStringExtra("activity_id"));
                // A nonzero cap compresses each image and sets "size" to "1"; a zero cap takes the
                // else branch, which sends originals with "size" set to "0".
                if (size != 0) {
                    map.put("size", "1");
                    for (int i = 0; i < imgList.size(); i++) {
                        // The first image uses unsuffixed names and later ones add i + 1. Three
                        // images give attach_url, attach_url_2 and attach_url_3 with matching
                        // picture_name fields, and there is no attach_url_1.
                        if (i == 0) {
                            // Decodes the original file, with "/updata_apk" removed from its path,
                            // and writes a recompressed copy under the size cap for upload.
                            File file = compressImage(BitmapFactory.decodeFile(imgList.get(i).getOriginalPath().replace("/updata_apk", "")));
                            files.add(new PostFormBuilder.FileInput("attach_url", file.getName(), file));
                            map.put("picture_name", etMap.get(i + ""));
                        } else {
                            File file = compressImage(BitmapFactory.decodeFile(imgList.get(i).getOriginalPath().replace("/updata_apk", "")));
                            files.add(new PostFormBuilder.FileInput("attach_url_" + (i + 1), file.getName(), file));
                            map.put("picture_name_" + (i + 1), etMap.get(i + ""));
                        }
                    }
                    // One multipart POST sends all files together with the form fields.
                    OkHttpUtils.post()
                            .url("https://cms.newsapp.example/xjs-cms/api/article/activityPicUpload")
                            .addFile(files)
                            .params(map)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    response(e.getMessage(), 0);
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    response(response, 1);
                                }

                                // Both callbacks route here. The dialog is dismissed before the
                                // flag check, so an error (flag 0) also clears it, and then the
                                // method returns without a message.
                                public void response(String response, int flag) {
                                    Log.e("okay", "征集：" + response);
                                    stopProgressDialog();
                                    if (flag == 0) return;
                                    // A code of 200 counts as success; any other code shows the
                                    // server's msg.
                                    final JsonRepose json = JsonTools.gsonToObject(response, JsonRepose.class);
                                    if (json.getCode() == 200) {
                                        // Records an upload event with the user's id and nickname,
                                        // if a user is still logged in.
                                        Map<String, Object> se = new HashMap<>();
                                        se.put("se_name", "美图上传");
                                        se.put("se_objectType", "C01");
                                        UserInfoXjsEntity xjsEntity = UserLogic.getXjsLoginUserInfo(PrettyPicturesUpLoadActivity.this);
                                        if (xjsEntity != null) {
                                            //添加用户信息
                                            se.put("x_userid", xjsEntity.getUserId());
                                            se.put("x_username", xjsEntity.getNickName());
                                        }
                                        TAController.getRecorder().onEvent("A0050", se);

                                        //判断征集活动是否生成证书
                                        if (!TextUtils.isEmpty(getIntent().getStringExtra("hascertificate"))) {
                                            if (getIntent().getStringExtra("hascertificate").equals("1")) {
                                                //生成
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(PrettyPicturesUpLoadActivity.this, "图片上传成功，正在生成证书请等待...", Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                                //生成证书的接口
                                                String url = certificateUrl + getIntent().getStringExtra("activity_id") + "?memberId=" + xjsEntity.getUserId();
                                                OkHttpUtils.get()
                                                        .url(url)
                                                        .build()
                                                        .execute(new StringCallback() {
                                                            @Override
                                                            public void onError(Call call, Exception e, int id) {
                                                                mResponse(e.getMessage(), 0);
                                                            }

                                                            @Override
                                                            public void onResponse(String response, int id) {
                                                                mResponse(response, 1);
                                                            }

                                                            // On a request error it returns before finish(), so
                                                            // the screen stays open with no message after the
                                                            // upload has already succeeded.
                                                            private void mResponse(String response, int ok) {
                                                                Log.e("okay", "生成证书1:" + response);

                                                                if (ok == 0) return;
                                                                final SeeCertificateModel model = JsonTools.gsonToObject(response, SeeCertificateModel.class);
                                                                // Status 200 opens SeeCertificateActivity with
                                                                // getDate() as the "img" extra and shows the upload
                                                                // response's first data entry. Status 50000 shows
                                                                // getDate() as a message instead.
                                                                if (model.getStatus() == 200) {
                                                                    Intent intent = new Intent();
                                                                    intent.setClass(PrettyPicturesUpLoadActivity.this, SeeCertificateActivity.class);
                                                                    intent.putExtra("img", model.getDate());
                                                                    startActivity(intent);
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            Toast.makeText(PrettyPicturesUpLoadActivity.this, (CharSequence) json.getData().get(0), Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    });
                                                                } else if (model.getStatus() == 50000) {
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            Toast.makeText(PrettyPicturesUpLoadActivity.this, "" + model.getDate(), Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    });
                                                                }
                                                                // Any parsed certificate response closes the screen,
                                                                // whatever its status.
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        finish();
                                                                    }
                                                                });

                                                            }
                                                        });
                                            } else {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(PrettyPicturesUpLoadActivity.this, (CharSequence) json.getData().get(0), Toast.LENGTH_LONG).show();
                                                        finish();
                                                    }
                                                });
                                            }
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(PrettyPicturesUpLoadActivity.this, (CharSequence) json.getData().get(0), Toast.LENGTH_LONG).show();
                                                    finish();
                                                }
                                            });
                                        }
                                    } else {
                                        // On a non-200 code the screen stays open with its images,
                                        // captions and title intact, so tapping add sends them
                                        // again.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(PrettyPicturesUpLoadActivity.this, json.getMsg(), Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                }
                            });
                } else {
                    // Sends the picked files as they are, with no decoding or compression; the
                    // field names follow the same scheme as the compressed branch.
                    map.put("size", "0");
                    for (int i = 0; i < imgList.size(); i++) {
                        File file = new File(imgList.get(i).getOriginalPath().replace("/updata_apk", ""));
                        // The ternaries give the same names as the if/else above: attach_url and
                        // picture_name for index 0, and a suffix i + 1 after that.
                        files.add(new PostFormBuilder.FileInput(i == 0 ? "attach_url" : "attach_url_" + (i + 1), file.getName(), file));
                        map.put(i == 0 ? "picture_name" : "picture_name_" + (i + 1), etMap.get(i + ""));
                    }
                    OkHttpUtils.post()
                            .url("https://cms.newsapp.example/xjs-cms/api/article/activityPicUpload")
                            .addFile(files)
                            .params(map)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    response(e.getMessage(), 0);
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    response(response, 1);
                                }

                                // Handles the response exactly like the compressed branch above:
                                // it dismisses the dialog, logs an event, and may request a
                                // certificate.
                                public void response(String response, int flag) {
                                    Log.e("okay", "征集：" + response);
                                    stopProgressDialog();
                                    if (flag == 0) return;
                                    final JsonRepose json = JsonTools.gsonToObject(response, JsonRepose.class);
                                    if (json.getCode() == 200) {
                                        Map<String, Object> se = new HashMap<>();
                                        se.put("se_name", "美图上传");
                                        se.put("se_objectType", "C01");
                                        UserInfoXjsEntity xjsEntity = UserLogic.getXjsLoginUserInfo(PrettyPicturesUpLoadActivity.this);
                                        if (xjsEntity != null) {
                                            //添加用户信息
                                            se.put("x_userid", xjsEntity.getUserId());
                                            se.put("x_username", xjsEntity.getNickName());
                                        }
                                        TAController.getRecorder().onEvent("A0050", se);

                                        //判断征集活动是否生成证书
                                        if (!TextUtils.isEmpty(getIntent().getStringExtra("hascertificate"))) {
                                            if (getIntent().getStringExtra("hascertificate").equals("1")) {
                                                //生成
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(PrettyPicturesUpLoadActivity.this, "图片上传成功，正在生成证书请等待...", Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                                //生成证书的接口
                                                String url = certificateUrl + getIntent().getStringExtra("activity_id") + "?memberId=" + xjsEntity.getUserId();
                                                OkHttpUtils.get()
                                                        .url(url)
                                                        .build()
                                                        .execute(new StringCallback() {
                                                            @Override
                                                            public void onError(Call call, Exception e, int id) {
                                                                mResponse(e.getMessage(), 0);
                                                            }

                                                            @Override
                                                            public void onResponse(String response, int id) {
                                                                mResponse(response, 1);
                                                            }

                                                            private void mResponse(String response, int ok) {
                                                                Log.e("okay", "生成证书1:" + response);

                                                                if (ok == 0) return;
                                                                final SeeCertificateModel model = JsonTools.gsonToObject(response, SeeCertificateModel.class);
                                                                if (model.getStatus() == 200) {
                                                                    Intent intent = new Intent();
                                                                    intent.setClass(PrettyPicturesUpLoadActivity.this, SeeCertificateActivity.class);
                                                                    intent.putExtra("img", model.getDate());
                                                                    startActivity(intent);
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            Toast.makeText(PrettyPicturesUpLoadActivity.this, (CharSequence) json.getData().get(0), Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    });
                                                                } else if (model.getStatus() == 50000) {
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            Toast.makeText(PrettyPicturesUpLoadActivity.this, "" + model.getDate(), Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    });
                                                                }
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        finish();
                                                                    }
                                                                });

                                                            }
                                                        });
                                            } else {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(PrettyPicturesUpLoadActivity.this, (CharSequence) json.getData().get(0), Toast.LENGTH_LONG).show();
                                                        finish();
                                                    }
                                                });
                                            }
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(PrettyPicturesUpLoadActivity.this, (CharSequence) json.getData().get(0), Toast.LENGTH_LONG).show();
                                                    finish();
                                                }
                                            });
                                        }
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(PrettyPicturesUpLoadActivity.this, json.getMsg(), Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                }
                            });
                }
            } else {//美图上传//我的活动上传
                // Every image is compressed using the 8 MB cap set in onCreate. Fields are
                // numbered from 1: attach_url_1 with content1, attach_url_2 with content2, and so
                // on.
                for (int i = 0; i < imgList.size(); i++) {
                    File file = compressImage(BitmapFactory.decodeFile(imgList.get(i).getOriginalPath().replace("/updata_apk", "")));
                    files.add(new PostFormBuilder.FileInput("attach_url_" + (i + 1), file.getName(), file));
                    map.put("content" + (i + 1), etMap.get(i + ""));
                }
                map.put("title", title.getText().toString() + "");
                // This endpoint gets the title as "title", and its success path has no analytics
                // event or certificate step.
                OkHttpUtils.post()
                        .url("https://api.atlas.example/v3/api/atlasmaterial")
                        .addFile(files)
                        .params(map)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                response(e.getMessage(), 0);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                response(response, 1);
                            }

                            // On success it shows the first data entry and closes; on a non-200
                            // code it shows msg and keeps the selection for another try.
                            public void response(String response, int flag) {
                                Log.e("okay", "美图：" + response);
                                stopProgressDialog();
                                if (flag == 0) return;
                                final JsonRepose json = JsonTools.gsonToObject(response, JsonRepose.class);
                                if (json.getCode() == 200) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(PrettyPicturesUpLoadActivity.this, (CharSequence) json.getData().get(0), Toast.LENGTH_LONG).show();
                                            finish();
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(PrettyPicturesUpLoadActivity.this, json.getMsg(), Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }

                            }
                        });
            }
        } catch (Exception e) {
            // Any exception, such as a non-numeric limit reaching parseInt or a bitmap that fails
            // to decode, is only printed, and the method returns.
            e.printStackTrace();
        }
    }

    /**
     * 开启进度条对话框
     */
    private void startProgressDialog() {
        progressDialog.show();
    }

    /**
     * 停止进度条对话框
     */
    private void stopProgressDialog() {
        // Called at the start of every upload callback, before the error flag is checked.
        progressDialog.dismiss();
    }

    /**
     * Receives the action-sheet key chosen in onClick(View).
     */
    @Override
    public void onClick(String s) {
        if (s.equals("record")) {
            // The camera always adds exactly one image; the limit argument matters only for the
            // gallery.
            selectPic(1, 0);
        } else if (s.equals("edit")) {
            if (getIntent().getIntExtra("type", -1) == 1) {
                // The gallery picker is capped at the remaining room. Example: a cap of "5" with 2
                // images chosen allows 3 more.
                int remanent = Integer.parseInt(upLoadPicMaxNum) - imgList.size();
                if (remanent > 0) {
                    selectPic(remanent, 1);
                } else {
                    Toast.makeText(this, "选择图片不能超过" + upLoadPicMaxNum + "张", Toast.LENGTH_SHORT).show();
                }
            } else {
                int remanent = 9 - imgList.size();
                if (remanent > 0) {
                    selectPic(remanent, 1);
                } else {
                    Toast.makeText(this, "选择图片不能超过9张", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // Uses the library's own gallery screen, which supports picking several images at once.
        builder.setWithOwnGallery(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * 设置图片压缩到多大
     *
     * @param image 源图片
     * @return 图片文件
     */
    public static File compressImage(Bitmap image) {
        // Re-encodes the bitmap as JPEG, lowering the quality until the bytes fit within size
        // megabytes, then writes them to a new file on external storage and returns that file.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        //循环判断压缩后图片是否大于 size MB，大于则继续压缩
        double szie1 = PrettyPicturesUpLoadActivity.size * 1024 * 1024;
        // Quality steps down 100, 95, 90 and so on. After the pass at 5 it drops to 0, encodes
        // once more and stops, so there are at most 20 re-encodes even if the result is still too
        // large.
        while (baos.toByteArray().length > szie1 && options > 0) {
            baos.reset();
            options -= 5;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        //保存图片
        File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        // Open and write failures are only printed, and the file object is returned either way.
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                //写到文件里面
                out.write(baos.toByteArray());
                out.flush();
                //关闭输出流
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Logs the final encoded size in bytes.
        Log.e("okay", baos.size() + "");
        return file;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
