/*
 * Collects a feedback report made of a category from a server-loaded list, a description capped at
 * 300 characters, optional contact text and up to three photos from the camera or gallery. On
 * start it fetches the categories into a three-column grid, while a second grid shows the picked
 * images with add and remove actions. On commit it checks login, then uploads each image in its
 * own multipart request and gathers the returned URLs in picUrlList. When that list reaches the
 * size of imgList, it sets isSend and passes a message to MHandler, which posts one JSON request
 * with the token, category, text and attachments, and closes the screen on a 200 reply. With no
 * images, the upload step is skipped and MHandler is called at once.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.ProductProposal2Adapter;
import com.neusoft.app.xjsdaily.phone.adapter.ProductProposalAdapter;
import com.neusoft.app.xjsdaily.phone.commons.actionSheetMenu.ActionSheet;
import com.neusoft.app.xjsdaily.phone.commons.actionSheetMenu.entity.ActionSheetEntity;
import com.neusoft.app.xjsdaily.phone.entity.ProductModel;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.What;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import takephoto.app.TakePhoto;
import takephoto.app.TakePhotoActivity;
import takephoto.model.TImage;
import takephoto.model.TResult;
import takephoto.model.TakePhotoOptions;

/**
 * 产品建议
 */
public class ProductProposalActivity extends TakePhotoActivity implements View.OnClickListener , ActionSheet.OnActionSheetSelected {
    private RecyclerView productRv,productRv2;
    private ProductProposalAdapter adapter;
    private ProductProposal2Adapter adapter1;
    private TakePhoto takePhoto;
    /**
     * Images picked or captured so far; takeSuccess adds to it and click1 removes from it. The add
     * sheet is offered only while fewer than three are held, and gallery picks ask for at most
     * three minus the current count.
     */
    private ArrayList<TImage> imgList;
    private EditText opinionEt;
    private TextView countTv,commit;
    private RelativeLayout backLayout;
    /**
     * Character limit for the description; the counter text hard-codes the same 300.
     */
    private int fontNum=300;
    private EditText contact_information;
    /**
     * Category chips built from the server reply; null until the first successful type request.
     * Each entry's type is 1 when selected and 0 otherwise.
     */
    private List<What> whatList;
    /**
     * Gate for the final submit: set when all uploads have replied with URLs, or at once when
     * there are no images. MHandler clears it before posting, so a repeated message with it
     * cleared sends nothing.
     */
    private boolean isSend=false;
    /**
     * Sent as the "type" field: the index of the selected chip, or 0 when none is selected, so no
     * selection and the first chip both send 0.
     */
    private int send_type=0;
    private UserInfoXjsEntity user;
    private Dialog progressDialog;
    /**
     * Copy of the loaded categories, cleared and refilled on each type response.
     */
    private List<What> wList;
    /**
     * One map per uploaded image holding picUrl and type; rebuilt on every commit and serialized
     * as attach_urls.
     */
    private List<Map<String,Object>> picUrlList;

    @Override
    protected void initWidget() {
        super.initWidget();
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_proposal);

        // init must run before http, because the category callback writes to wList and the adapter
        // that init creates.
        init();
        http();
        takePhoto = getTakePhoto();
        configTakePhotoOption(takePhoto);
    }
    private void init(){
        productRv=findViewById(R.id.product_rv);
        productRv2=findViewById(R.id.product_rv2);
        opinionEt=findViewById(R.id.product_opinion_et);
        countTv=findViewById(R.id.product_proposal_count_tv);
        contact_information=findViewById(R.id.product_contact_information_et);
        commit=findViewById(R.id.product_commit);
        backLayout=findViewById(R.id.rl_back);
        // Single-select chips: tapping the selected chip clears it, and tapping another selects it
        // and clears the rest. Example with three chips and the first selected: tapping index 2
        // gives types 0,0,1 and send_type 2; tapping index 2 again gives all 0 and send_type 0.
        adapter=new ProductProposalAdapter(this) {
            @Override
            public void click(final int position) {
                for(int i=0;i<whatList.size();i++){
                    if(i==position){
                        if(whatList.get(i).getType()==1){
                            whatList.get(i).setType(0);
                            send_type=0;
                        }else {
                            whatList.get(i).setType(1);
                            send_type=position;
                        }
                    }else {
                        whatList.get(i).setType(0);
                    }
                    // Inside the loop, so the adapter is re-bound once per chip rather than once
                    // per tap.
                    adapter.setData(whatList);
                }
            }
        };
        productRv.setLayoutManager(new GridLayoutManager(this, 3));
        productRv.setAdapter(adapter);
        wList=new ArrayList<>();
        adapter1=new ProductProposal2Adapter(this) {
            @Override
            public void click(int position) {
                // The sheet keys "record" and "edit" are routed by onClick(String) to camera
                // capture or gallery picking.
                if(position<4&&imgList.size()<3) {
                    List<ActionSheetEntity> entities = new ArrayList<>();
                    entities.add(new ActionSheetEntity("record", "拍照"));
                    entities.add(new ActionSheetEntity("edit", "相册选择"));
                    ActionSheet.showSheet(ProductProposalActivity.this, ProductProposalActivity.this, null, entities);
                }
            }

            @Override
            public void click1(int position) {
                // Removes by adapter position, so the thumbnail positions must line up with
                // imgList indexes.
                imgList.remove(position);
                adapter1.setData(imgList);
            }
        };
        productRv2.setLayoutManager(new GridLayoutManager(this, 3));
        productRv2.setAdapter(adapter1);
        // Non-cancelable loading dialog shown during uploads and the submit; only
        // stopProgressDialog closes it.
        progressDialog = new Dialog(this, R.style.LodingDialog);
        progressDialog.setContentView(R.layout.loading_dialog);
        progressDialog.setCancelable(false);
        imgList=new ArrayList<>();
        opinionEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//监听前的文本
            private int selectionStart;
            private int selectionEnd;
            private boolean isEdit = true;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // temp keeps the sequence passed to beforeTextChanged, and afterTextChanged
                // compares its length with fontNum.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = opinionEt.getSelectionStart();
                selectionEnd = opinionEt.getSelectionEnd();
                // Over the limit, it deletes from one before the selection start to the selection
                // end, sets the text again and restores the cursor to the old start.
                if (temp.length() > fontNum) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    opinionEt.setText(s);
                    opinionEt.setSelection(tempSelection);
                }
                // Shows the current length against the limit, for example "45/300".
                countTv.setText(opinionEt.getText().length()+"/300");
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the description is required; contact text and images may be empty.
                if(TextUtils.isEmpty(opinionEt.getText())){
                    Toast.makeText(ProductProposalActivity.this,"请输入描述的问题",Toast.LENGTH_SHORT).show();
                }else {
                    picHttp();
                }
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void http(){
        // Loads the feedback categories used to fill the first grid.
        OkHttpUtils.get().url("https://api.newsapp.example/v3/api/feedback_type").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mResponse(e.getMessage(),0);
            }

            @Override
            public void onResponse(String response, int id) {
                mResponse(response,1);
            }

            private void mResponse(String response,int ok) {
                Log.e("okay", "" + response);
                // Cleared before the outcome is checked, so a failed request also leaves wList
                // empty.
                wList.clear();
                if(ok==0){

                }else {
                    ProductModel productModel= JsonTools.gsonToObject(response,ProductModel.class);
                    // Only code 200 builds the list; each data entry's name becomes one unselected
                    // chip.
                    if(productModel.getCode()==200){
                        whatList=new ArrayList<>();
                        for(int i=0;i<productModel.getData().size();i++){
                            What what=new What();
                            what.setTitle(productModel.getData().get(i).getName());
                            what.setType(0);
                            whatList.add(what);
                        }
                        wList.addAll(whatList);
                        adapter.setData(whatList);
                    }
                }
            }
        });
    }

    private void picHttp(){
        // A missing user or an empty token sends the user to the login screen without uploading
        // anything.
        user = UserLogic.getXjsLoginUserInfo(this);
        if (user == null) {
            stopProgressDialog();
            startActivity(new Intent(ProductProposalActivity.this, MyLoginActivity.class));
            return;
        }else if(TextUtils.isEmpty(user.getToken())){
            stopProgressDialog();
            startActivity(new Intent(ProductProposalActivity.this, MyLoginActivity.class));
            return;
        }
        // Returns early when CommonUtil.isDoubleClick reports true, before the dialog is shown.
        if(CommonUtil.isDoubleClick(this))return;
        startProgressDialog();
        // A fresh list for each commit, so URLs from an earlier attempt are not sent again.
        picUrlList=new ArrayList<>();
        // handleMessage is called directly instead of through sendMessage, so the submit runs on
        // whichever thread makes the call.
        MHandler mHandler=new MHandler();
        Map<String,String> params=new HashMap<>();
        params.put("token",user.getToken());
        // With no images, it goes straight to the submit, with an empty attach_urls.
        if(imgList.size()==0){
            isSend=true;
            Message message=Message.obtain();
            message.what=1;
            mHandler.handleMessage(message);
        }else {
            for(int i=0;i<imgList.size();i++){
                Map<String,Object> pMap=new HashMap<>();
                // Each image starts as a placeholder with an empty URL and type 0. It is added to
                // picUrlList only after a 200 upload reply, with its type switched to 1.
                pMap.put("picUrl","");
                pMap.put("type","0");
                // Decodes the original file, with "/updata_apk" removed from its path, then
                // re-encodes it through compressImage and getFile into a new JPEG under /xjs/
                // before the upload.
                Bitmap bitmap = BitmapFactory.decodeFile(imgList.get(i).getOriginalPath().replace("/updata_apk",""));
                final File file = getFile(compressImage(bitmap));
                // Records which loop pass started this upload, for the completion switch below.
                int index=i;
                // Each image is its own multipart POST, with field attach_url plus the token
                // param, so replies can arrive in any order.
                OkHttpUtils.post()
                        .url("https://api.newsapp.example/v3/api/feedback/upload_pic")
                        .addFile("attach_url",file.getName(),file)
                        .params(params)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                mResponse(e.getMessage(),0);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                mResponse(response,1);
                            }

                            private void mResponse(String response,int ok) {
                                try{
                                    Log.e("okay", "pic:" + response);
                                    // A failed upload only closes the dialog. That image never
                                    // enters picUrlList, so the list stays short of imgList's size
                                    // and no submit follows.
                                    if(ok==0){
                                        stopProgressDialog();
                                    }else {
                                        ProPicModel proPicModel= JsonTools.gsonToObject(response,ProPicModel.class);
                                        if(proPicModel.getCode()==200){
                                            // Takes the first element of the reply's data as the
                                            // stored URL.
                                            pMap.put("picUrl",""+proPicModel.getData().get(0));
                                            pMap.put("type","1");
                                            picUrlList.add(pMap);
                                            // Nothing happens until every image has a URL; the
                                            // reply that fills the list runs the check.
                                            if(picUrlList.size()!=imgList.size()){

                                            }else {
                                                // index belongs to the upload whose reply completed
                                                // the list, which need not be the last one started.
                                                // Each case checks that the first index+1 entries
                                                // have type 1. Example with three images where the
                                                // second upload replies last: case 1 checks entries
                                                // 0 and 1.
                                                switch (index){
                                                    case 0:
                                                        if(picUrlList.get(0).get("type").equals("1")){
                                                            isSend=true;
                                                        }
                                                        break;
                                                    case 1:
                                                        if(picUrlList.get(0).get("type").equals("1")&&picUrlList.get(1).get("type").equals("1")){
                                                            isSend=true;
                                                        }
                                                        break;
                                                    case 2:
                                                        if(picUrlList.get(0).get("type").equals("1")&&picUrlList.get(1).get("type").equals("1")&&picUrlList.get(2).get("type").equals("1")){
                                                            isSend=true;
                                                        }
                                                        break;
                                                }
                                                if(isSend){
                                                    Message message=Message.obtain();
                                                    message.what=1;
                                                    mHandler.handleMessage(message);
                                                }
                                            }
                                        }
                                    }
                                }catch (Exception e){
                                    // Any parse or lookup error closes the dialog without
                                    // submitting.
                                    e.printStackTrace();
                                    stopProgressDialog();
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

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
        // Appends the picked or captured images and refreshes the thumbnail grid.
        imgList.addAll(result.getImages());
        adapter1.setData(imgList);// 选择返回的图片集合
    }

    /**
     * Does the final submit for message what 1 while isSend is set; any other value is ignored.
     */
    private class MHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
           switch (msg.what){
               case 1:
                   if(isSend){
                       // Cleared first, so another message sends nothing until a new commit sets
                       // the flag again.
                       isSend=false;
                       Map<String,Object> params=new HashMap<>();
                       params.put("token",""+user.getToken());
                       params.put("type",""+send_type);
                       params.put("question",""+opinionEt.getText());
                       // content carries the contact text, while the description goes in question.
                       params.put("content",""+contact_information.getText());
                       // attach_urls is an empty string when there are no images; otherwise it is
                       // an array of the picUrl/type maps, which Gson writes as a JSON array of
                       // objects.
                       if(picUrlList.size()==0){
                           params.put("attach_urls","");
                       }else {
                           params.put("attach_urls",picUrlList.toArray());
                       }
                       // Reuses the OkHttpUtils shared client but builds the request by hand, so
                       // the body is sent as raw application/json.
                       OkHttpClient mOkHttpClient= OkHttpUtils.getInstance().getOkHttpClient();
                       Gson gson=new Gson();
                       String jsonString = gson.toJson(params);
                       Request request = new Request.Builder()
                               .post(RequestBody.create(MediaType.parse("application/json"), jsonString))
                               .url("https://api.newsapp.example/v3/api/feedback")
                               .build();
                       // OkHttp enqueue callbacks run off the main thread, so the toast and finish
                       // are posted through runOnUiThread.
                       mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                           @Override
                           public void onFailure(Call call, IOException e) {
                              mResponse(e.getMessage(), 0);
                           }

                           @Override
                           public void onResponse(Call call, Response response) throws IOException {
                               mResponse(response.body().string(), 1);
                           }

                           private void mResponse(String response, int ok) {
                               Log.e("okay","send:"+response);
                               stopProgressDialog();
                               if(ok==0){

                               }else {
                                   // Only code 200 closes the screen; other codes and failures
                                   // just hide the dialog and leave the form filled in.
                                   SendModel sendModel=JsonTools.gsonToObject(response,SendModel.class);
                                   if(sendModel.getCode()==200){
                                       runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               Toast.makeText(ProductProposalActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                                               finish();
                                           }
                                       });
                                   }
                               }
                           }
                       });
                   }
                   break;
               default:
                   break;
           }
        }
    }

    private void startProgressDialog(){
        progressDialog.show();
    }

    private void stopProgressDialog(){
        progressDialog.dismiss();
    }

    /**
     * 配置TakePhoto选项
     */
    private void configTakePhotoOption(TakePhoto takePhoto) {
        // Asks TakePhoto to use its own gallery for picking, then applies the options to the
        // instance passed in.
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * Encodes as JPEG and steps the quality down by 10 while the result is over 8 MB (8388608
     * bytes), then decodes the bytes back into a Bitmap. Example: a first encode of 10 MB is
     * retried at quality 100, then 90, 80 and so on, stopping at the first result at or under 8
     * MB.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        while (baos.toByteArray().length > 8 * 1024 * 1024) { //循环判断如果压缩后图片是否大于8M,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to a new file under /xjs/ on external storage, named
     * by the current time in milliseconds, and creates the folder if needed. If writing throws,
     * the error is printed and the File is still returned.
     */
    public File getFile(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        File file = new File(Environment.getExternalStorageDirectory() + "/xjs/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            InputStream is = new ByteArrayInputStream(baos.toByteArray());
            // Copies through an 8 MB buffer, so an encoded image up to that size is written in a
            // single read.
            byte[] buffer = new byte[8 * 1024 * 1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * type 0 captures one photo into a new time-named file; any other type opens multi-pick with
     * crop, limited to couts images.
     */
    private void selectPic(final int couts, final int type) {
        File file = new File(Environment.getExternalStorageDirectory(), "/xjs/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if(type==0){
            Uri imageUri = Uri.fromFile(file);
            takePhoto.onPickFromCapture(imageUri);
        }else {
            takePhoto.onPickMultipleWithCrop(couts, null);
        }

    }

    @Override
    public void onClick(String scene) {
        // "record" captures one photo. "edit" asks for the remaining slots, for example 3-1 = 2
        // when one image is held; an empty list gives 3 either way.
        if (scene.equals("record")) {
            selectPic(1,0);
        } else if (scene.equals("edit")) {
            if(imgList.size()==0){
                selectPic(3,1);
            }else {
                selectPic(3-imgList.size(),1);
            }
        }
    }
}
