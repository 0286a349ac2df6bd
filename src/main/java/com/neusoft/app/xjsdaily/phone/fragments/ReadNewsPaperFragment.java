/*
 * Shows a chosen newspaper's web edition in a WebView, with a spinner to switch papers and a
 * header image fetched from a remote API. initWidget stores the activity; initData then calls
 * changehead, which starts the header request, and initView, which configures the WebView and
 * loads the first paper. The spinner's titles and the URL list are parallel, so a selected title
 * is turned into its index and then its URL. Web links stay inside the WebView, while archive,
 * package, payment and download URLs are handed to other apps through ACTION_VIEW intents.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.HeadModel;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.angmarch.views.NiceSpinner;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class ReadNewsPaperFragment extends BaseFragment {
    private static String TAG = ReadNewsPaperFragment.class.getName();
    @BindView(id = R.id.webview)
    private WebView webview;
    private Activity aty;
    private View mView;
    /**
     * Parallel to PaperUrlList: the title at index i belongs to the URL at index i, so both lists
     * must keep the same order and length.
     */
    private final List<String> PaperTitleList = Arrays.asList(
            "示例日报",
            "示例晚报",
            "人民日报",
            "湖北日报"
    );
    private final List<String> PaperUrlList = Arrays.asList(
            "http://szb.daily-paper.example/esrb/",
            "http://szb.daily-paper.example/eswb/",
            "http://paper.people.com.cn/",
            "https://epaper.hubeidaily.net/"

    );
    @BindView(id = R.id.spinner)
    private NiceSpinner spinner;

    @BindView(id = R.id.head_img, click = true)
    private ImageView head_img;
    @BindView(id = R.id.top_title)
    private TextView top_title;


    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static ReadNewsPaperFragment newInstance() {
        ReadNewsPaperFragment fragment = new ReadNewsPaperFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        mView = arg0.inflate(R.layout.read_newspaper_layout, null);

        return mView;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // changehead and the WebView callbacks use aty, so it has to be set before initData runs.
        aty = getActivity();

    }

    @Override
    protected void initData() {
        super.initData();
        changehead();

        initView();
    }

    private void initView() {
        WebSettings settings = webview.getSettings();
        // Overview mode with a wide viewport fits the page to the screen width; zoom controls let
        // the reader enlarge the page.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Payment-scheme URLs are also caught when a page starts loading and sent to an
                // external app; if the intent fails, the exception is printed and the page load
                // continues.
                try {
                    if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        Intent intent;
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An empty URL returns false, leaving WebView to handle it.
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                // http and https links are loaded in this same WebView and reported as handled.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    // Other URLs are opened externally only when they look like an archive, a
                    // package or a payment link; any other non-web URL, and any failure to start
                    // an activity, still returns true, so the WebView does not load it.
                    if (url.contains(".apk") || url.contains(".rar") || url.contains(".zip")
                            || url.startsWith("alipays:") || url.startsWith("alipay")
                    ) {
                        Intent intent;
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    return true;
                }
                return true;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url;
                // Request-based variant used from API 21; it extracts the URL and then applies the
                // same rules as the string variant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    url = request.getUrl().toString();
                } else {
                    url = request.toString();
                }
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    if (url.contains(".apk") || url.contains(".rar") || url.contains(".zip")
                            || url.startsWith("alipays:") || url.startsWith("alipay")
                    ) {
                        Intent intent;
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    return true;
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hides the page on a load error; choosing a paper in the spinner makes the
                // WebView visible again.
                webview.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load.
                handler.cancel();
            }
        });
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Downloads are handed to the system as a view intent rather than fetched by the
                // WebView.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });
        spinner.attachDataSource(PaperTitleList);
        // Index 0 matches the first URL loaded at the end of initView.
        spinner.setSelectedIndex(0);
        spinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                webview.setVisibility(View.VISIBLE);
                // Maps the selected item's text back to its index in PaperTitleList, then loads
                // the URL at that index.
                webview.loadUrl(
                PaperUrlList.get(PaperTitleList.indexOf(adapterView.getItemAtPosition(i).toString())));
            }
        });
        webview.loadUrl(PaperUrlList.get(0));
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
    }
    public void changehead() {

        // Switches the status bar to its light style before the header image is fetched.
        StatusBarUtil.setLightStatusBar(this.aty, true);

        // Asynchronous GET for the header background image.
        OkHttpUtils
                .get()
                .url("https://api.app.daily-paper.example/v3/api/backpic")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are passed on with type 0, which mResponse only logs.
                        mResponse(e.getMessage(), 0);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mResponse(response, 1);

                    }

                    public void mResponse(String response, int type) {


                        Log.e("okay", "头部背景:" + response);
                        if (type==0) return;

        // Parses the JSON into HeadModel; only a code of 200 loads the skin picture into head_img
        // through Glide.
        HeadModel headModel1 = JsonTools.gsonToObject(response, HeadModel.class);

                        if (headModel1.getCode()==200) {

                            Glide.with(aty).load(headModel1.getData().getSkinPictures()).into(head_img);

                        }
                    }
                });
    }


}
