/*
 * Downloads an APK over HTTP into a fixed folder under external Downloads, reports whole-number
 * progress to the MProgress callback, and then posts a map through EventBus so a listener can
 * start installation. getApk must finish before updata is called, because updata opens the file at
 * the same path, named from R.string.apk_name. The response is handled on OkHttp's callback
 * thread, so progress calls and the EventBus post happen off the main thread.
 */
package com.neusoft.app.xjsdaily.phone.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.neusoft.app.xjsdaily.phone.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class DownLoaderApkUpData {

    /**
     * Both getApk and updata build the APK path from this folder, so changing it moves both the
     * write and the install.
     */
    private String savePath = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/es_apk";//apk保存到SD卡的路径
    private MProgress mProgress;
    /**
     * getApk calls this with values derived from bytes read over the reported length, once each
     * time the whole number changes.
     */
    public interface MProgress{
        void progress(int progress);
    }

    public DownLoaderApkUpData(MProgress mPro){
            mProgress = mPro;
    }

      /**
       * start is taken before enqueueing, so the logged duration includes waiting for the response
       * as well as reading it.
       */
      public void getApk(Activity context, String url){
        long start = System.currentTimeMillis();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.
                Builder().url(url).addHeader("Connection","close").build()).enqueue(new Callback() {

          @Override
          public void onFailure(Call call, IOException e) {
            Log.e("okay","下载失败");
          }

          @Override
          public void onResponse(Call call, Response response) throws IOException {

            byte[] buf = new byte[2048];
            InputStream is = null;
            FileOutputStream fos = null;
            // 储存下载文件的目录
            File apkDir = new File(savePath);
            // mkdir creates only the last folder, so the Downloads parent must already exist for
            // the file to be opened below.
            if (!apkDir.exists()) {
              apkDir.mkdir();
            }
            try {
              is = response.body().byteStream();
              //获取apk文件的长度
              long size = response.body().contentLength();
              File file = new File(savePath, context.getString(R.string.apk_name)+".apk");
              if(file.exists()){
                file.delete();
              }
              fos = new FileOutputStream(file);
              long sum = 0;
              int len;
              // progress2 starts at -1 so the first read always reports, even when it computes 0.
              int progress, progress2 = -1;
              while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // The fraction is truncated to an int. For example, 2048 of 10000 bytes gives
                // 20.48, which is reported as 20. Later reads are reported only when this value
                // differs from the last one, so there is one callback per step rather than one per
                // 2048-byte read.
                progress = (int) ((sum * 1.0f / size) * 100);

                // 下载中
                if (progress2 != progress) {
                  mProgress.progress(progress);
                  progress2 = progress;
                  Log.e("okay","下载进度" + progress);
                  Log.e("okay","正在下载" + progress + "%");
                }
              }
              fos.flush();
              Log.e("okay","下载完成，用时："+(System.currentTimeMillis()-start));
            } catch (Exception e) {
              // 下载异常时记录日志
              Log.e("okay","下载失败"+e.getMessage());
              // Returning here skips the EventBus post, so a failed download sends no install
              // signal; the finally block still closes both streams.
              return;
            } finally {
              if (is != null) {
                try {
                  is.close();
                } catch (IOException e) {
                  Log.e("okay","11"+e.getMessage());
                }
              }
              if (fos != null) {
                try {
                  fos.close();
                } catch (IOException e) {
                  Log.e("okay","22"+e.getMessage());
                }
              }
            }
              // Reached only after the whole body was written. The key is the text 安装 and the
              // value is the folder, not the file path.
              Map<String,String> map = new HashMap<>();
              map.put("安装",savePath);
              EventBus.getDefault().post(map);
          }
      });
    }

    /**
     * 下载完成后，自动安装apk
     */
    public void updata(Activity context){
        Intent intent;
      try {
          intent = new Intent(Intent.ACTION_VIEW);
          File apkfile = new File(savePath + "/"+ context.getString(R.string.apk_name)+".apk");
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          // From Android N a file URI cannot be handed to another app, so a content URI from
          // FileProvider with read permission is used. getUriForFile throws if no provider matches
          // packageName.fileprovider, and the catch below only logs that.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
              Uri photoURI = FileProvider.getUriForFile(context, context.getPackageName()+".fileprovider", apkfile);
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
              intent.setDataAndType(photoURI, "application/vnd.android.package-archive");
          } else {

              intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
          }
          context.startActivity(intent);
      }catch (Exception e){
          Log.e("okay","无法安装"+e.getMessage());
      }

    }
}
