/*
 * Shows a certificate image whose URL arrives in the "img" intent extra, and lets the user share
 * it or save it to the device gallery. setContent loads the image with Glide and routes the back,
 * share and download clicks to onClick. Share wraps the URL in a StoryXjsNetEntity and opens a
 * bottom dialog, where each platform button passes the URL to CommonUtil.shareXjsPaper;
 * umShareListener reports the result. Download fetches the URL on a new thread, decodes it into
 * the bitmap field, and hands it to saveImageToGallery. That method writes a JPEG file, registers
 * it with the media store, and shows a toast on the UI thread.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.StoryXjsNetEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.kymjs.aframe.ui.activity.BaseActivity;

/**
 * 查看证书
 */
public class SeeCertificateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Written by the download thread and then passed to saveImageToGallery.
     */
    private Bitmap bitmap;
    private ConstraintLayout back;//返回
    private ConstraintLayout share;//分享
    private ImageView down;//下载
    private ImageView img;//证书图片
    private String imgUrl;//证书的图片地址

    // 新浪微博布局
    private LinearLayout linearLayoutWeibo;
    // QQ布局
    private LinearLayout linearLayoutQQ;
    // 微信布局
    private LinearLayout linearLayoutWeixin;
    // 微信朋友圈布局
    private LinearLayout linearLayoutWeixinCircle;


    @Override
    protected void setContent() {
        setContentView(R.layout.activity_see_certificate);
        back=(ConstraintLayout)findViewById(R.id.constraintLayout10);
        share=(ConstraintLayout) findViewById(R.id.see_certificate_share);
        img=(ImageView) findViewById(R.id.imageView25);
        down=(ImageView) findViewById(R.id.imageView27);
        back.setOnClickListener(this);
        share.setOnClickListener(this);
        // No case in onClick matches the certificate image, so tapping it only reaches
        // super.onClick.
        img.setOnClickListener(this);
        down.setOnClickListener(this);
        // This single URL is used to display, share and download the certificate.
        imgUrl=getIntent().getStringExtra("img");//获取证书地址
        //加载图片
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerInside()
                .dontAnimate();
        Glide.with(this).load(imgUrl).apply(options).into(img);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.constraintLayout10:
                finish();
                break;
            case R.id.see_certificate_share:
                // The entity exists only to carry the URL, because showPaperShare reads it back
                // through getApicshare.
                StoryXjsNetEntity storyXjsNetEntity=new StoryXjsNetEntity();
                storyXjsNetEntity.setApicshare(imgUrl);
                showPaperShare(storyXjsNetEntity);
                break;
            case R.id.imageView27:
                // The download runs on a new thread because Android rejects network access on the
                // main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        URL url = null;
                        try {
                            url = new URL(imgUrl);
                        } catch (MalformedURLException malformedException) {
                            malformedException.printStackTrace();
                        }
                        // A malformed URL ends the download silently, with no toast shown.
                        if (url == null) {
                            return;
                        }

                        try {
                            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                            connection.setDoInput(true);
                            connection.connect();
                            InputStream inputStream = connection.getInputStream();
                            // decodeStream returns null when the bytes are not a decodable image.
                            bitmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        }
                        // Nothing is saved unless a bitmap exists.
                        if (bitmap!=null){
                            saveImageToGallery(SeeCertificateActivity.this,bitmap);
                        }
                    }
                }).start();
                break;
        }
    }

    /**
     * 分享结果回调
     */

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(SeeCertificateActivity.this, "分享成功",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(SeeCertificateActivity.this, "分享失败",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    private void showPaperShare(final StoryXjsNetEntity entity) {
        final Dialog bottomDialogPaper = new Dialog(SeeCertificateActivity.this,R.style.BottomDialog);
        View contentView = LayoutInflater.from(SeeCertificateActivity.this).inflate(R.layout.xjs_share_paper_item_bottem, null);
        bottomDialogPaper.setContentView(contentView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        // Makes the dialog content as wide as the screen.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        int windowHeight = getResources().getDisplayMetrics().heightPixels;
        Window window = bottomDialogPaper.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        // With BOTTOM gravity, y lifts the dialog 14dp above the bottom edge.
        wl.y = CommonUtil.Dp2Px(this, 14);
        wl.alpha = 1.0f;
        window.setAttributes(wl);
        //确定图片宽高比 9:16
        ImageView iv = (ImageView) bottomDialogPaper.findViewById(R.id.image_paper);
        // The preview's width is 9/16 of (screen height − 145dp). Example: a 1920px screen at
        // density 3 gives 1920 − 435 = 1485, and 1485 × 0.5625 = 835.3, which is cast to 835px.
        // Only the width is written back.
        int height = windowHeight - CommonUtil.Dp2Px(this, 145);
        ViewGroup.LayoutParams imageLayoutParams = iv.getLayoutParams();
        imageLayoutParams.width = (int) (height * 0.5625);
        iv.setLayoutParams(imageLayoutParams);
        // Universal Image Loader shows the share_paper_default drawable while loading, on failure
        // and for an empty URI. It decodes as RGB_565 and rounds the corners by 1px.
        DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.share_paper_default)  //设置图片下载或解码过程中发生错误显示的图片
                .showImageOnLoading(R.drawable.share_paper_default) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.share_paper_default) //设置图片Uri为空或是错误的时候显示的图片
                .cacheOnDisk(true)      //下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)        //设置图片的解码类型
                .displayer(new RoundedBitmapDisplayer(1))
                .resetViewBeforeLoading(true)
                .build();
        // Display is requested only when the entity holds a non-empty URL.
        if (entity != null && !TextUtils.isEmpty(entity.getApicshare())) {
            ImageLoader.getInstance().displayImage(entity.getApicshare(), iv, mOptions);
        }
        linearLayoutWeixin = (LinearLayout) bottomDialogPaper.findViewById(R.id.weixin_LinearLayout);
        linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every platform button shares the same URL with an empty second argument and then
                // closes the dialog. Only the SHARE_MEDIA target changes between buttons.
                CommonUtil.shareXjsPaper(SeeCertificateActivity.this, entity.getApicshare(), "", umShareListener, SHARE_MEDIA.WEIXIN);
                bottomDialogPaper.dismiss();
            }
        });
        linearLayoutWeixinCircle = (LinearLayout) bottomDialogPaper.findViewById(R.id.weixin_circle_LinearLayout);
        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsPaper(SeeCertificateActivity.this, entity.getApicshare(), "", umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
                bottomDialogPaper.dismiss();
            }
        });
        linearLayoutQQ = (LinearLayout) bottomDialogPaper.findViewById(R.id.qq_LinearLayout);
        linearLayoutQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsPaper(SeeCertificateActivity.this, entity.getApicshare(), "", umShareListener, SHARE_MEDIA.QQ);
                bottomDialogPaper.dismiss();
            }
        });
        linearLayoutWeibo = (LinearLayout) bottomDialogPaper.findViewById(R.id.weibo_LinearLayout);
        linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsPaper(SeeCertificateActivity.this, entity.getApicshare(), "", umShareListener, SHARE_MEDIA.SINA);
                bottomDialogPaper.dismiss();
            }
        });
        //返回按钮
        RelativeLayout btn_back = (RelativeLayout) bottomDialogPaper.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialogPaper.dismiss();
            }
        });
        bottomDialogPaper.show();
    }

    /**
     * Called from the download thread. That is why the toast below goes through runOnUiThread.
     */
    public void saveImageToGallery(Context context,Bitmap bmp){
        //生成路径
        final File appDir = new File(Environment.getExternalStorageDirectory(), "xjs");
        // mkdir creates only this one folder, named "xjs", under the external storage root.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is a millisecond timestamp, so each save gets a different file unless two
        // happen within the same millisecond.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);

        //保存图片
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A write failure returns before the gallery insert, the toast and the scan broadcast,
            // so the user sees no message.
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        //通知相册更新
        try {
            // If this insert fails, the error is only logged and the toast and broadcast still
            // run.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SeeCertificateActivity.this,"图片已经保存到"+appDir.getPath(),Toast.LENGTH_SHORT).show();
            }
        });
        // Asks the media scanner to index the new file so gallery apps can list it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(file.getPath()))));
    }


}
