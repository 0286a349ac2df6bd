/*
 * Shows the images passed in the intent in a swipeable pager with a "current/total" counter, and
 * saves the shown image to a local images folder. The pager listener keeps imgPosition up to date,
 * and both the download button and the download callback read it. Saving first looks for "<md5 of
 * url>.jpg" in the images folder. If that is missing, it copies the cached file of the same md5
 * name (no extension), or else starts a DownloadWebImgTask whose completion comes back through
 * downloadFinish. Once the local file exists, a media-scan broadcast is sent so the system picks
 * it up.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.ImagePagerAdapter;
import com.neusoft.app.xjsdaily.phone.entity.ImageEntity;
import com.neusoft.app.xjsdaily.phone.helper.DownloadWebImgTask;
import com.neusoft.app.xjsdaily.phone.utils.LocalCacheUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

//启动图片浏览器-无底部bar，并可进行缩放、轮播切换等操作，提供单张图片下载功能
public class ImageShowActivity extends KJFragmentActivity implements DownloadWebImgTask.IDownloadWebImgTask{

    /**
     * click = true makes the framework route taps on this view to widgetClick.
     */
    @BindView(id = R.id.image_pager,click = true)
    private ViewPager mImagePager = null;//ViewPager对象
    @BindView(id = R.id.image_page_num)
    private TextView mImagePageNum = null;//浏览进度显示
    @BindView(id = R.id.image_download,click = true)
    private ImageView mImagedownload = null;//下载按钮
    @BindView(id = R.id.btn_return,click = true)
    private ImageView mBackBtn = null;//返回按钮

    private ImagePagerAdapter mImageAdapter = null;//ViewPager适配器
    private List<ImageEntity> mImageList = null;//图片集---List<ImageEntity>
    private int imgPosition;//当前选中图片角标
    /**
     * Set to false when a drag starts and true once the pager settles, so at idle it tells whether
     * the drag actually moved the pager.
     */
    private boolean misScrolled;//拖动后是否发生了翻页滑动
    private DownloadWebImgTask.IDownloadWebImgTask task;//IDownloadWebImgTask对象
    /**
     * Only set when neither the local nor the cached file exists; this activity is registered as
     * its completion handler.
     */
    private DownloadWebImgTask downloadTask = null;//DownloadWebImgTask对象

    @Override
    protected void setContent() {
        setContentView(R.layout.image_show_main_layout);//设置布局
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        super.initData();
        //获得Intent数据
        mImageList = (List<ImageEntity>) getIntent().getSerializableExtra("imgUrls");//图片集---List<ImageEntity>
        // The start index is used as a list index without a range check, so it must be within the
        // image list.
        imgPosition = getIntent().getIntExtra("imgPosition", 0);//选中的图片角标---默认角标为0
        //实例化图片适配器，并为ViewPager设置适配器
        mImageAdapter = new ImagePagerAdapter(aty, mImageList, getSupportFragmentManager());
        mImagePager.setAdapter(mImageAdapter);
        //为ViewPager添加OnPageChangeListener事件监听器
        mImagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ImageEntity image = mImageList.get(position);//通过角标获取图片集中指定图片
                // Passes a 1-based index and the adapter count, e.g. position 2 in a 5-image list
                // passes 3 and 5.
                String imageViewNum = getString(R.string.viewpager_indicator, (position + 1), mImageAdapter.getCount());//"角标/共几张"字符串
                mImagePageNum.setText(imageViewNum);//显示进度字符串
                // The download button and downloadFinish both read this index to pick the image to
                // save.
                imgPosition = position;//记录选中的图片角标
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state)
                {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        misScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        misScrolled = true;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        // A drag on the first page that ends without a settling phase, such as
                        // pulling past the left edge, counts as a swipe back and closes the
                        // viewer.
                        if (mImagePager.getCurrentItem() == 0 && !misScrolled)
                        {
                            onBackPressed();
                        }
                        // Reset so that later idle events without a new drag do not close the
                        // viewer.
                        misScrolled = true;
                        break;
                }
            }
        });
        mImagePager.setCurrentItem(imgPosition);//设置ViewPager中选中的图片
        // The counter is also set here so it is right even when the start index is 0 and no page
        // change is reported.
        String imageViewNum = getString(R.string.viewpager_indicator, (imgPosition + 1), mImageAdapter.getCount());//"角标/共几张"字符串
        mImagePageNum.setText(imageViewNum);//显示"当前张数/总共几张字符串"
    }

    /**
     * 控件点击监听事件
     * @param v 被点击的View
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_return://返回上一页
                onBackPressed();
                break;
            case R.id.image_download://保存图片
                ImageEntity entity = mImageList.get(imgPosition);//获取图片
                // The md5 of the image URL names the file in both places: with ".jpg" in the
                // images folder and without it in the cache folder.
                String imgUrlFileName = new Md5FileNameGenerator().generate(entity.getImageUrl());//imgUrlFileName---图片Url
                imgUrlFileName = imgUrlFileName + ".jpg";//设置图片Url后缀
                //拿到图片的缓存
                File imgLocal = new File(LocalCacheUtil.getImagesDir(aty), imgUrlFileName);
                //判断图片的缓存是否存在
                if(!imgLocal.exists()){
                    //进一步判断图片是否在文件缓存中
                    File imgCache = new File(LocalCacheUtil.getCacheImgDir(aty), new Md5FileNameGenerator().generate(entity.getImageUrl()));
                    if(imgCache.exists()){//缓存中有
                        try {
                            // On copy failure the error toast is shown and break skips the scan
                            // and the success toast.
                            FileUtils.copyFile(imgCache, imgLocal);
                        } catch (IOException e) {
                            Toast.makeText(aty,getResources().getString(R.string.image_download_error), Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }else{//缓存中没有，去下载图片
                        // The download runs asynchronously and break leaves at once; the result is
                        // handled in downloadFinish.
                        downloadTask = new DownloadWebImgTask(aty, null);
                        downloadTask.setmLogicHandler(this);
                        downloadTask.execute(entity.getImageUrl());
                        break;
                    }
                }
                // The scan broadcast is sent when the file was already present or the copy just
                // made it.
                if (imgLocal.exists()){
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);//通过Intent---开始扫描指定文件
                    intent.setData(Uri.fromFile(imgLocal));//设置Uri---指定文件存储位置
                    sendBroadcast(intent);//发送广播
                }
                Toast.makeText(aty,getResources().getString(R.string.image_download_succ), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    /**
     * 图片下载完成
     */
    @Override
    public void downloadFinish() {
        // Uses imgPosition as it is when the callback arrives, not as it was at click time.
        ImageEntity entity = mImageList.get(imgPosition);
        /* 寻找文件图片文件是否存在 */
        String imgUrlFileName = new Md5FileNameGenerator().generate(entity.getImageUrl());
        imgUrlFileName = imgUrlFileName + ".jpg";
        File imgLocal = new File(LocalCacheUtil.getImagesDir(aty), imgUrlFileName);
        // Repeats the click handler's two-step lookup; if neither file exists, the fail message is
        // shown and no scan is sent.
        if(!imgLocal.exists())
        {
            File imgCache = new File(LocalCacheUtil.getCacheImgDir(aty), new Md5FileNameGenerator().generate(entity.getImageUrl()));
            if(imgCache.exists())
            {
                try {
                    FileUtils.copyFile(imgCache, imgLocal);
                } catch (IOException e) {
                    Toast.makeText(aty,getResources().getString(R.string.image_download_error), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            else
            {
                Toast.makeText(aty,getResources().getString(R.string.image_download_fail), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (imgLocal.exists())
        {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(imgLocal));
            sendBroadcast(intent);
        }
        Toast.makeText(aty,getResources().getString(R.string.image_download_succ), Toast.LENGTH_SHORT).show();
    }
}
