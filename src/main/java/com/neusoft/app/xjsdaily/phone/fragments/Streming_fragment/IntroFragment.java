/*
 * Loads one article by id from the REST API. The live head URL goes back to the caller through a
 * Handler message, and the article body is rendered as HTML in a WebView. Callers first let the
 * fragment inflate, so webView exists, and then call setStreminData with an id and a Handler. Link
 * taps inside the page open NewsDetailLinkXjsActivity instead of navigating inside the WebView,
 * and SSL errors stop the load.
 */
package com.neusoft.app.xjsdaily.phone.fragments.Streming_fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.IntroBean;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailLinkXjsActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.kymjs.aframe.ui.fragment.BaseFragment;

/*******************************************************************************
 * 直播详情
 ******************************************************************************/
public class IntroFragment extends BaseFragment{
    /**
     * Created in initWidget; setStreminData writes to it when the response arrives.
     */
    private WebView webView;

    /**
     * Puts an empty channelId argument in the bundle; nothing in this class reads it back.
     */
    public static IntroFragment newInstance() {
        IntroFragment fragment = new IntroFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channelId", "");
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container,false);
        initWidget(view);
        return view;


    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        webView = (WebView) root.findViewById(R.id.web_text);
        //设置背景色
        webView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        //隐藏滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient( new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //点击url的时候跳转app打开链接
                Intent intent = new Intent(getActivity(),NewsDetailLinkXjsActivity.class);
                intent.putExtra("storyUrl",url);
                startActivity(intent);
                return  true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler makes the WebView refuse any page whose certificate check
                // fails.
                handler.cancel();
            }
        } );
    }

    @Override
    protected void initData() {
        super.initData();
    }
    //获取数据
    public void setStreminData(String id,final Handler articleHandler) {
        // A network failure is only logged: the handler gets no message and the WebView stays
        // empty.
        OkHttpUtils
                .get()
                .url("https://api.newsapp.example/v3/api/articles/"+id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("LiveDebug","失败"+e.getMessage());
                    }

                    @Override
                    public void onResponse(String jsonString, int i) {
                        try {
                            IntroBean introBean = JsonTools.gsonToObject(jsonString, IntroBean.class);
                            // Any code other than 200 returns before the handler is notified.
                            if( introBean.getCode() != 200){
                                return;
                            }
                            // The message with what = 1 carries the live head URL as obj. It is
                            // sent before the content check, so the caller gets it even when the
                            // article body is empty.
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = introBean.getData().getArticle().getLiveHeadUrl();
                            articleHandler.sendMessage(message);
                            String content = introBean.getData().getArticle().getContent();
                            if (TextUtils.isEmpty(content)){
                                return;
                            }
                            webView.loadUrl(content);
                            // The content string is rendered as HTML markup in UTF-8, with no base
                            // URL.
                            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                            Log.e("LiveDebug","请求成功"+content);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

}
