/*
 * Lets a logged-in user pick one picture by camera or gallery and upload it to the activity named
 * by the "activity_id" extra. Tapping the placeholder opens an action sheet. The choice goes
 * through onClick(String) to selectPic, which hands off to TakePhoto, and takeSuccess passes the
 * result to showImg, which fills imgList and swaps the placeholder for the list. The upload button
 * runs http, which re-encodes the first image through compressImage and getFile and posts it as a
 * multipart file behind a progress dialog. imgList is shared by the adapter's delete callback, the
 * add button and the upload, and it holds at most one picture.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.PrettyPicturesActivityUpLoadAdapter;
import com.neusoft.app.xjsdaily.phone.commons.actionSheetMenu.ActionSheet;
import com.neusoft.app.xjsdaily.phone.commons.actionSheetMenu.entity.ActionSheetEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import takephoto.app.TakePhoto;
import takephoto.app.TakePhotoActivity;
import takephoto.compress.CompressConfig;
import takephoto.model.TImage;
import takephoto.model.TResult;
import takephoto.model.TakePhotoOptions;

public class PrettyPicturesActivityUpLoadActivity extends TakePhotoActivity implements View.OnClickListener, ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener{
    /**
     * Because it is not cancelable, only stopProgressDialog in the upload callback closes it.
     */
    private Dialog progressDialog = null;
    private ImageView imgBt;
    private ConstraintLayout cl ;
    private RecyclerView rv;
    private ConstraintLayout cl2;
    private TextView add;
    private TextView upload;
    /**
     * Text typed per list row, keyed by row position as a string. Keys "0" to "4" start empty, and
     * onEdit overwrites them.
     */
    private Map<String,String> etMap;
    private PrettyPicturesActivityUpLoadAdapter adapter;
    private ImageView backImage;
    private TakePhoto takePhoto;
    /**
     * Holds at most one image: showImg adds only into an empty list, and the add button computes
     * its room as 1 minus the size.
     */
    private ArrayList<TImage> imgList;
    private String activity_id;

    /**
     * The screen starts with the placeholder visible and the add bar hidden. TakePhoto is obtained
     * and configured before any pick can start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_pretty_activity_pictures_up_load,null));
        activity_id=getIntent().getStringExtra("activity_id");
        imgBt=findViewById(R.id.pretty_img_null);
        cl=findViewById(R.id.pretty_img_null_cl);
        rv=findViewById(R.id.pretty_rv);
        cl2=findViewById(R.id.pretty_add_cl);
        add=findViewById(R.id.pretty_add_tv);
        upload=findViewById(R.id.pretty_upload_tv);
        backImage=findViewById(R.id.imageView6);
        etMap=new HashMap<>();
        etMap.put("0","");
        etMap.put("1","");
        etMap.put("2","");
        etMap.put("3","");
        etMap.put("4","");
        cl2.setVisibility(View.GONE);
        imgList=new ArrayList<>();
        takePhoto=getTakePhoto();
        configTakePhotoOption(takePhoto);
        // The anonymous adapter calls back here: onclick(i) deletes row i, and onEdit records a
        // row's text.
        adapter=new PrettyPicturesActivityUpLoadAdapter(PrettyPicturesActivityUpLoadActivity.this) {
            @Override
            public void onclick(int i) {
                //删除
                imgList.remove(i);
                // Removing the last image returns the screen to the placeholder state instead of
                // showing an empty list.
                if (imgList.size()==0){
                    cl.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                    cl2.setVisibility(View.GONE);
                }else {
                    adapter.setData(imgList);
                }
            }

            @Override
            public void onEdit(int position, EditText editText) {
                etMap.put(""+position,editText.getText().toString());
            }
        };
        rv.setLayoutManager(new GridLayoutManager(this, 1));
        rv.setAdapter(adapter);
        rv.setNestedScrollingEnabled(false);
        imgBt.setOnClickListener(this);
        add.setOnClickListener(this);
        upload.setOnClickListener(this);
        backImage.setOnClickListener(this);

        progressDialog = new Dialog(this, R.style.LodingDialog);
        progressDialog.setContentView(R.layout.loading_dialog);
        progressDialog.setCancelable(false);
    }


    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    /**
     * TakePhoto calls this when a capture or selection succeeds, and the images go on to showImg.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        showImg(result.getImages());
    }

    /**
     * The parameter shadows the field: this.imgList is the kept list, and imgList is the new
     * result. New images are added only when nothing is kept yet, so one kept image plus one new
     * image still leaves one. The views switch to the list whenever the result is non-empty.
     */
    private void showImg(ArrayList<TImage> imgList){
        Log.e("okay",""+imgList);
        if (imgList==null){
            return;
        }
        if (this.imgList.size()<1){
            this.imgList.addAll(imgList);
        }

        if (imgList.size()>0){
            cl.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
            cl2.setVisibility(View.VISIBLE);
            adapter.setData(this.imgList);
        }
    }

    /**
     * Type 0 captures a photo into a timestamped jpg in the xjs folder on external storage,
     * creating the folder if it is missing. Any other type opens multiple selection with crop,
     * limited to i pictures.
     */
    private void selectPic(int i,int type){
    File file = new File(Environment.getExternalStorageDirectory(), "/xjs/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists())file.getParentFile().mkdirs();
        if (type==0){//拍照
            Uri imageUri = Uri.fromFile(file);
            takePhoto.onPickFromCapture(imageUri);
        }else {//相册
            takePhoto.onPickMultipleWithCrop(i,null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v==imgBt){
            List<ActionSheetEntity> entities=new ArrayList<>();
            entities.add(new ActionSheetEntity("record","拍照"));
            entities.add(new ActionSheetEntity("edit","相册选择"));
            ActionSheet.showSheet(this,this,this,entities);
        }else if (v==add){
            // With nothing kept, i is 1 and the gallery opens for one picture. With one kept, i is
            // 0 and a toast reports the limit.
            int i=1-imgList.size();
            if (i>0){
                selectPic(i,1);
            }else {
                Toast.makeText(PrettyPicturesActivityUpLoadActivity.this,"选择图片不能超过1张",Toast.LENGTH_SHORT).show();
            }

        }else if (v==upload){
            http();
        }else if (v==backImage){
            finish();
        }
    }

    /**
     * Stops when there is no image. With no user or an empty token, it opens the login screen
     * instead of uploading.
     */
    private void http(){
        if (imgList==null){
            return;
        }
        if (imgList.size()==0){
            return;
        }
        UserInfoXjsEntity userInfo=UserLogic.getXjsLoginUserInfo(PrettyPicturesActivityUpLoadActivity.this);
        if (userInfo==null){
            startActivity(new Intent(PrettyPicturesActivityUpLoadActivity.this,MyLoginActivity.class));
        }else {
            if (TextUtils.isEmpty(userInfo.getToken())){
                startActivity(new Intent(PrettyPicturesActivityUpLoadActivity.this,MyLoginActivity.class));
            }else {
                startProgressDialog();
                String token=userInfo.getToken();
                Map<String,String> map=new HashMap<>();
                map.put("token",token);
                map.put("activity_id",activity_id);
                // Only the first image is sent. It is decoded from its original path, shrunk by
                // compressImage and written to a new file by getFile, then posted under
                // "attach_url" together with token and activity_id.
                Bitmap bitmap= BitmapFactory.decodeFile(imgList.get(0).getOriginalPath());
                File file=getFile(compressImage(bitmap));
                OkHttpUtils.post()
                        .url("https://api.news.example/v3/api/activityPicUpload")
                        .addFile("attach_url", file.getName(),file)
                        .params(map)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                response(e.getMessage(),0);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                response(response,1);
                            }

                            // Both callbacks end here, and each closes the dialog first. Type 0 is
                            // an error and is only logged. On code 200, the first string in data
                            // is shown as a toast and the screen closes.
                            public void response(String response,int type){
                                Log.e("okay",""+response);
                                stopProgressDialog();
                                if (type==0){
                                }else {
                                    JsonActivityRepose json=JsonTools.gsonToObject(response,JsonActivityRepose.class);
                                    if (json.getCode()==200){
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(PrettyPicturesActivityUpLoadActivity.this,json.getData().get(0),Toast.LENGTH_SHORT).show();
                                                finish();
                                            }
                                        });
                                    }
                                }
                            }
                        });
            }
        }
    }



    private void startProgressDialog() {
        progressDialog.show();
    }

    private void stopProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * "record" takes a photo, and "edit" opens the gallery for one picture. Any other key is
     * ignored.
     */
    @Override
    public void onClick(String which) {
        if (which.equals("record")){
            selectPic(1,0);
        }else if (which.equals("edit")){
            selectPic(1,1);
        }
    }

    @Override
    public void onCancel(DialogInterface arg0) {

    }

    private void configCompress(TakePhoto takePhoto) {
        int maxSize = 800 * 1024;
        CompressConfig config;
        config = new CompressConfig.Builder()
                .setMaxSize(maxSize)
                .setMaxPixel(1024)
                .enableReserveRaw(true) //设置该参数可以在原图的基础上进行压缩
                .create();

        takePhoto.onEnableCompress(config, false);
    }

    /**
     * Selection uses TakePhoto's own gallery.
     */
    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true);//使用自带相册
        takePhoto.setTakePhotoOptions(builder.create());
    }


    /**
     * Encodes at JPEG quality 100. While the bytes exceed 8 MiB (8,388,608), it re-encodes at
     * quality 100, then 90, 80 and so on, and finally decodes the last bytes back into a Bitmap.
     * For example, a 10 MiB first encoding is redone at 100, which stays 10 MiB, then at 90, and
     * stops once it fits.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        //循环判断如果压缩后图片是否大于8mb,大于继续压缩
        while ( baos.toByteArray().length > 8*1024*1024) {
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to a new timestamped file in the xjs folder on
     * external storage, copying it in 800 KiB chunks. A write error is printed, and the File is
     * still returned.
     */
    public File getFile(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 0-100
        File file = new File(Environment.getExternalStorageDirectory()+"/xjs/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists())file.getParentFile().mkdirs();
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            InputStream is = new ByteArrayInputStream(baos.toByteArray());
            byte[] buffer = new byte[800*1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return  file;
    }
}
