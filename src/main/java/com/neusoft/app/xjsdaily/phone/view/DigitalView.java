/*
 * Shows one day's newspaper page by page. It asks DigitalPaperLogic for the date's page list. For
 * the current page it downloads the PDF through FileDownloadTaskFormOkHttp and renders it with
 * MuPDF inside a DigitalViewGroup, or loads the page's HTML address into a WebView in HTML mode.
 * Vertical flings reported by the group arrive in OnViewChange, which stores the index and loads
 * that page. Tapping a PDF link requests the article details and then opens NewsDetailActivity.
 * Failures show a retry panel whose click repeats either the list request or the page load, chosen
 * by mFailedType.
 */
package com.neusoft.app.xjsdaily.phone.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.artifex.mupdfdemo.ILinkClickDelegate;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.artifex.mupdfdemo.OutlineActivityData;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.NewsDetailActivity;
import com.neusoft.app.xjsdaily.phone.callback.IOriginalHandler;
import com.neusoft.app.xjsdaily.phone.dto.DownloadReqDto;
import com.neusoft.app.xjsdaily.phone.dto.DownloadResultDto;
import com.neusoft.app.xjsdaily.phone.entity.DigitalPaperNewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.OriginalEntity;
import com.neusoft.app.xjsdaily.phone.entity.ThumbnailEntity;
import com.neusoft.app.xjsdaily.phone.logic.DigitalPaperLogic;
import com.neusoft.app.xjsdaily.phone.logic.FileDownloadTaskFormOkHttp;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.ActivityUtils;

/**
 * 
 * 新闻原版（数字报）视图
 */
public class DigitalView extends LinearLayout implements DigitalViewGroup.OnViewChangeListener, IOriginalHandler,
        FileDownloadTaskFormOkHttp.DownLoadListener, ILinkClickDelegate {

    /** 上下文 */
    private Activity aty;
    /**
     * loadingLayout and loadFail are switched as a pair: loading hides the retry panel, and a
     * failure hides the spinner.
     */
    private RelativeLayout loadingLayout;
    private RelativeLayout loadFail;
    private FrameLayout digitalLayout;
    /**
     * Holds one content view at a time, either the PDF reader or a WebView; every branch of
     * createUI calls removeAllViews before adding.
     */
    private DigitalViewGroup viewgroup;
    /** 总版数 */
    private int totalPaper = 0;
    /** 当前位置 */
    private int currentPaper = 0;
    /** PDF阅读视图 */
    private MuPDFReaderView mDocView;
    /**
     * Open MuPDF document for the page on screen; openFile destroys the previous one before
     * opening another.
     */
    private MuPDFCore core;
    /** 当前显示的PDF文件的文件名 */
    private String mFileName;
    /**
     * PDF downloads and renders each page file; HTML loads the page's HTML publish address
     * directly.
     */
    private DisplayMode mode = DisplayMode.PDF;
    /**
     * Receives a copy of each successful page-list result, so another screen such as a table of
     * contents can stay in step.
     */
    private IOriginalHandler mLogicHandler = null;
    /**
     * Extra listener told of each page change after currentPaper is updated.
     */
    private DigitalViewGroup.OnViewChangeListener mOnViewChangeListener = null;
    /** 是否第一次加载界面 */
    private boolean flipTipShown = false;
    /** 防快速连续点击 */
    private long mDoubleClickTime = 0;
    /**
     * Full article address built in onLinkClick, then used as the story URL for every
     * NewsDetailActivity launch.
     */
    private String newsInfoUrlStr;
    private String mDigitalUrl;
    private String mDate;
    private FrameLayout tipLayout;
    private DigitalPaperLogic mDigitalPaperLogic;
    private List<OriginalEntity> originalList;
    private String date;
    /**
     * 0 means the page-list request failed and 1 means the page document could not be opened; the
     * retry click branches on it.
     */
    private int mFailedType;

    public DigitalView(Activity activity, String digitalUrl, String date) {
        super(activity);
        this.aty = activity;
        this.mDigitalUrl = digitalUrl;
        this.mDate = date;
        LayoutInflater.from(aty).inflate(R.layout.yuanban_fragment, this);
        this.loadingLayout = (RelativeLayout) findViewById(R.id.loading_Layout);
        this.loadFail = (RelativeLayout) findViewById(R.id.load_fail);
        this.digitalLayout = (FrameLayout) findViewById(R.id.digital_layout);
        this.viewgroup = (DigitalViewGroup) findViewById(R.id.digital_viewgroup);
        this.tipLayout = (FrameLayout) findViewById(R.id.tip_layout);
        loadFail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.setVisibility(View.VISIBLE);
                loadFail.setVisibility(View.GONE);
                // Type 0 fetches the page list for mDate again; type 1 reloads the page at
                // currentPaper.
                if (mFailedType == 0) {
                    getOriginalColumnListFromServer(mDate);
                } else if (mFailedType == 1) {
                    setDigitalPaper(currentPaper);
                }
            }
        });
        viewgroup.setOnViewChangeListener(this);
        // Start on the first page; currentPaper is also 0 until a page change or setter moves it.
        viewgroup.setmCurScreen(0);
        mDigitalPaperLogic = new DigitalPaperLogic(aty);
        // Results of both the page-list and the article requests come back through
        // onLoadDataFinish.
        mDigitalPaperLogic.setmLogicHandler(this);
        originalList = new ArrayList<OriginalEntity>();
        getOriginalColumnListFromServer(mDate);
    }

    /**
     * 从服务器获取报纸数据
     * 
     * @param date
     *            发布日期
     */
    public void getOriginalColumnListFromServer(String date) {
        // The date goes to the request as a parameter, and the endpoint path is appended to the
        // base digital address.
        mDigitalPaperLogic.getOriginalList(mDigitalUrl + "/APIOriginalPDFListForPhone.ashx", date);
    }

    @Override
    public void onLoadDataFinish(int actionTag, int resultCode, Object serviceData, String errorMsg) {
        // On success the list replaces originalList and sets the group's page count, so the edge
        // checks in DigitalViewGroup use the new total before the current page loads.
        if (actionTag == DigitalPaperLogic.REQUEST_ORIGINAL_LIST && resultCode == 0) {
            // 获取报纸，初始化报纸可查看页数，并展示报纸
            originalList = (List<OriginalEntity>) serviceData;
            totalPaper = originalList.size();
            viewgroup.setTotalScreen(totalPaper);
            // Hiding both panels here also clears a retry panel left from an earlier failure.
            if (loadingLayout.getVisibility() != View.GONE) {
                loadingLayout.setVisibility(View.GONE);
                loadFail.setVisibility(View.GONE);
            }
            if (mLogicHandler != null) {
                // 同步目录索引界面列表数据
                mLogicHandler.onLoadDataFinish(actionTag, resultCode, serviceData, errorMsg);
            }
            loadPaperData(currentPaper);
        }
        if (actionTag == DigitalPaperLogic.REQUEST_ORIGINAL_LIST && resultCode != 0) {
            // 获取报纸失败后显示重新加载view
            mFailedType = 0;
            loadingLayout.setVisibility(View.GONE);
            loadFail.setVisibility(View.VISIBLE);
            Toast.makeText(aty, errorMsg, Toast.LENGTH_SHORT).show();
        } else if (actionTag == DigitalPaperLogic.REQUEST_NEWS_INFO) {
            // 获取新闻详情
            if (resultCode == 0) {
                // 成功直接跳转详情页面
                List<DigitalPaperNewsEntity> digitalPaperNewsList = (List<DigitalPaperNewsEntity>) serviceData;
                // Every article outcome opens NewsDetailActivity with IsDigital set to 1. Only a
                // non-empty result adds the id, share URL, title, summary and one thumbnail, all
                // taken from the first entry; otherwise only the story URL is passed.
                if (digitalPaperNewsList == null || digitalPaperNewsList.size() == 0) {
                    // 无数据时仅以链接地址跳转到新闻详情页面
                    NewsEntity tempEntity = new NewsEntity();
                    tempEntity.setStoryUrl(newsInfoUrlStr);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("ServiceEntity", tempEntity);
                    mBundle.putInt("IsDigital", 1);
                    ActivityUtils.skipActivity(aty, NewsDetailActivity.class, mBundle);
                } else {
                    DigitalPaperNewsEntity digitalPaperNews = digitalPaperNewsList.get(0);
                    NewsEntity serviceEntity = new NewsEntity();
                    serviceEntity.setStoryUrl(newsInfoUrlStr);
                    serviceEntity.setStoryId(digitalPaperNews.getNewsId());
                    serviceEntity.setShareUrl(digitalPaperNews.getNewsUrl());
                    serviceEntity.setTitle(digitalPaperNews.getTitle());
                    serviceEntity.setDescription(digitalPaperNews.getSummary());
                    serviceEntity.setChannelId("5b165687a010550e5ddc0e6a");
                    List<ThumbnailEntity> thumbnailList = new ArrayList<ThumbnailEntity>();
                    ThumbnailEntity tempmbnail = new ThumbnailEntity();
                    tempmbnail.setThumbnailUrl(digitalPaperNews.getPicUrl());
                    thumbnailList.add(tempmbnail);
                    serviceEntity.setThumbnails(thumbnailList);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("ServiceEntity", serviceEntity);
                    mBundle.putInt("IsDigital", 1);
                    ActivityUtils.skipActivity(aty, NewsDetailActivity.class, mBundle);
                }
            } else {
                // 失败跳转到新闻详情页面
                NewsEntity tempEntity = new NewsEntity();
                tempEntity.setStoryUrl(newsInfoUrlStr);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("ServiceEntity", tempEntity);
                mBundle.putInt("IsDigital", 1);
                ActivityUtils.skipActivity(aty, NewsDetailActivity.class, mBundle);
            }
        }
    }

    /**
     * 根据成员变量中存放的各个版面的列表和position的值，来判断并加载此页内容。
     * 
     * @param currentPage
     *            要加载的版面位置
     */
    private void loadPaperData(int currentPage) {
        // An empty list shows the no-data message, and an index past the end shows the last-page
        // message (with 5 pages, index 5); in both cases nothing is loaded.
        if (originalList == null || originalList.size() < 1) {
            showMsg(getResources().getString(R.string.data_none));
            return;
        }
        if (currentPage > originalList.size() - 1) {
            showMsg(getResources().getString(R.string.last_page));
            return;
        }
        // Callers must pass 0 or more, because only the upper bound is checked above.
        OriginalEntity oEntity = originalList.get(currentPage);
        if (mode == DisplayMode.HTML) {
            // 以HTML方式展示该版面
            createUI(currentPaper, oEntity.getHtmlPublishPath());
            return;
        }
        // 加载PDF文件过程中加载窗口显示，加载错误窗口不显示
        loadingLayout.setVisibility(View.VISIBLE);
        loadFail.setVisibility(View.GONE);
        DownloadReqDto downloadReq = new DownloadReqDto();
        downloadReq.setFileType(DownloadReqDto.FileType.PDF);
        downloadReq.setUrl(oEntity.getPdfPublishPath());
        // The download tip is chosen by which publication the base address belongs to; any other
        // address leaves it unset.
        if (mDigitalUrl.contains("https://epaper.example/daily/publish/Handler")) {
            downloadReq.setTip("bjrb");
        } else if (mDigitalUrl.contains("https://epaper.example/evening/publish/Handler")) {
            downloadReq.setTip("bjwb");
        }
        // A new task is made for each page load; it reports back through onDownLoadPublish with
        // the saved file and onDownLoadFinish.
        FileDownloadTaskFormOkHttp downloadTask = new FileDownloadTaskFormOkHttp(aty);
        downloadTask.setDownLoadListener(this);
        downloadTask.execute(new DownloadReqDto[] { downloadReq });

    }

    /***
     * 展示新闻原版内容
     * 
     * @param currentPage
     *            当前版面位置
     * @param data
     *            报纸的地址或文件路径
     */
    private void createUI(int currentPage, String data) {
        // Children are added at this view's current laid-out size, so both values are 0 if it runs
        // before the first layout.
        int height = getHeight();
        int width = getWidth();
        if (mode == DisplayMode.HTML) {
            // 设置报纸以HTML显示
            viewgroup.removeAllViews();
            WebView showWebView = new WebView(aty);
            CommonUtil.enableWebViewCache(showWebView, true);
            showWebView.loadUrl(data);
            viewgroup.addView(showWebView, width, height);
            return;
        }
        // 报纸文件路径
        String docPath = Uri.decode(data);
        // 利用报纸文件路径，转换出报纸文件对象
        core = openFile(docPath);
        // A failed open and a password-protected file are handled alike: an empty WebView, the
        // retry panel, and type 1, so a retry reloads the same page.
        if (core == null) {
            // 文件打开失败，显示空白页并提示加载失败
            viewgroup.removeAllViews();
            WebView showWebView = new WebView(aty);
            // 开启缓存
            CommonUtil.enableWebViewCache(showWebView, true);
            mFailedType = 1;
            loadingLayout.setVisibility(View.GONE);
            loadFail.setVisibility(View.VISIBLE);
            Toast.makeText(aty, aty.getString(R.string.common_msg_network_fail), Toast.LENGTH_SHORT).show();
            viewgroup.addView(showWebView, width, height);
            return;
        } else if (core.needsPassword()) {
            // 文件需要密码，显示空白页并提示加载失败
            viewgroup.removeAllViews();
            WebView showWebView = new WebView(aty);
            // 开启缓存
            CommonUtil.enableWebViewCache(showWebView, true);
            mFailedType = 1;
            loadingLayout.setVisibility(View.GONE);
            loadFail.setVisibility(View.VISIBLE);
            Toast.makeText(aty, aty.getString(R.string.common_msg_network_fail), Toast.LENGTH_SHORT).show();
            viewgroup.addView(showWebView, width, height);
            return;
        }
        mDocView = null;
        // onMoveToChild is skipped while core is null, so the reader does nothing when no document
        // is open.
        mDocView = new MuPDFReaderView(aty) {
            @Override
            protected void onMoveToChild(int i) {
                if (DigitalView.this.core == null) {
                    return;
                }
                super.onMoveToChild(i);
            }

        };
        mDocView.setLinksEnabled(true);
        // Link taps in the PDF are delivered to onLinkClick through this delegate.
        mDocView.setDelegate(this);
        mDocView.setAdapter(new MuPDFPageAdapter(aty, core));
        SharedPreferences preferences = aty.getPreferences(Context.MODE_PRIVATE);
        // Restores the page index stored under "page" plus the file name, such as "page" +
        // "p01.pdf", and defaults to the first page.
        mDocView.setDisplayedViewIndex(preferences.getInt("page" + mFileName, 0));
        viewgroup.removeAllViews();
        viewgroup.addView(mDocView, width, height);
    }

    /**
     * 利用报纸文件路径，转换出MuPDF报纸文件对象
     * 
     * @param path
     *            报纸数据地址
     * @return MuPDF报纸文件
     */
    private MuPDFCore openFile(String path) {
        int lastSlashPos;
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        // 采取分割URL路径的方式，生成PDF数据缓存文件名
        lastSlashPos = path.lastIndexOf('/');
        mFileName = new String(lastSlashPos == -1 ? path : path.substring(lastSlashPos + 1));
        // Releases the previous document before opening the next, so only one MuPDFCore is held at
        // a time.
        if (core != null) {
            core.onDestroy();
            core = null;
        }
        try {
            core = new MuPDFCore(path);
            // New file: drop the old outline data
            OutlineActivityData.set(null);
        } catch (Exception e) {
            // Any open error returns null, and createUI treats null as a load failure.
            return null;
        }
        return core;
    }

    /***
     * 用于展示提示信息
     * 
     * @param msg
     */
    private void showMsg(String msg) {
        Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
    }

    private enum DisplayMode {
        PDF, HTML
    }

    @Override
    public void onLinkClick(String linkString) {
        if (StringUtils.isEmpty(linkString)) {
            return;
        }
        // Taps within 1000 ms of the last accepted tap are ignored, so one tap sends one article
        // request.
        if (System.currentTimeMillis() - mDoubleClickTime < 1000) {
            return;
        }
        mDoubleClickTime = System.currentTimeMillis();
        // For a link such as "a/Handler/d.ashx?newsId=42&p=1", the part after "/Handler" is
        // appended to mDigitalUrl, and the newsId becomes "42".
        String newsInfoUrl = StringUtils.substringAfter(linkString, "/Handler");
        newsInfoUrlStr = String.format("%s%s", mDigitalUrl, newsInfoUrl);
        String machineId = CommonUtil.getMachineId(aty);
        // If no '&' follows newsId, StringUtils.substringBetween returns null, and null is sent as
        // the id.
        String newsId = StringUtils.substringBetween(newsInfoUrlStr, "newsId=", "&");
        mDigitalPaperLogic.getNewsInfo(aty, mDigitalUrl + "/apinewsInfo.ashx", newsId, machineId);
    }

    @Override
    public void OnViewChange(int page) {
        // Called by DigitalViewGroup after a fling. The index is stored here and in the group,
        // outside listeners are told, and then the page loads.
        currentPaper = page;
        viewgroup.setmCurScreen(currentPaper);
        if (mOnViewChangeListener != null) {
            mOnViewChangeListener.OnViewChange(page);
        }
        loadPaperData(currentPaper);
    }

    @Override
    public void ViewBorderCheck(int index) {
        // DigitalViewGroup passes -1 for a fling before the first page and totalPaper for one past
        // the last page; any other value shows nothing.
        if (index == totalPaper) {
            showMsg(getResources().getString(R.string.last_page));
        } else if (index == -1) {
            showMsg(getResources().getString(R.string.first_page));
        }
    }

    /***
     * 报纸文件下载完成的回调，展示下载的文件
     * 
     * @param result
     *            下载结果
     */
    @Override
    public void onDownLoadPublish(DownloadResultDto[] result) {
        // Each result is rendered in turn, but createUI clears the group each time, so the last
        // file is the one left on screen.
        if (result != null && result.length >= 1) {
            for (DownloadResultDto file : result) {
                createUI(currentPaper, file.getPath());
            }
        }
    }

    @Override
    public void onDownLoadFinish() {
        if (loadingLayout.getVisibility() != View.GONE) {
            loadingLayout.setVisibility(View.GONE);
            loadFail.setVisibility(View.GONE);
        }
        // The up/down flip hint is shown only after the first finished download for this view.
        if (!flipTipShown) {
            flipTipShown = true;
            toastUpDownFlip();
        }
    }

    /**
     * Moves to a page and loads it; setCurrentPaper below only records the index without loading
     * anything.
     */
    public void setDigitalPaper(int currentPaper) {
        this.currentPaper = currentPaper;
        viewgroup.setmCurScreen(currentPaper);
        loadPaperData(this.currentPaper);
    }

    public void setCurrentPaper(int currentPaper) {
        this.currentPaper = currentPaper;
        viewgroup.setmCurScreen(currentPaper);
    }

    public void setmLogicHandler(IOriginalHandler mLogicHandler) {
        this.mLogicHandler = mLogicHandler;
    }

    public void setOnViewChangeListener(DigitalViewGroup.OnViewChangeListener onViewChangeListener) {
        this.mOnViewChangeListener = onViewChangeListener;
    }

    /**
     * Shows the flip hint overlay for 2000 ms, then hides it through a runnable posted on the
     * overlay.
     */
    private void toastUpDownFlip() {
        tipLayout.setVisibility(VISIBLE);
        tipLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipLayout.setVisibility(GONE);
            }
        }, 2000);
    }
}
