package com.neusoft.app.xjsdaily.phone.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;

public class TestActivity extends Activity {

    WebView webView;
    String url;
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        webView = (WebView) findViewById(R.id.webView);
        textView = (TextView) findViewById(R.id.back);

        url = getIntent().getStringExtra("url");

        UserInfoXjsEntity userInfo = UserLogic.getXjsLoginUserInfo(TestActivity.this);

        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        String macString = wm.getConnectionInfo().getMacAddress();   //macString就是WiFi的mac地址


        String deviceMac = "";
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE);

        // deviceMac stays empty unless READ_PHONE_STATE is granted, because getDeviceId requires
        // that permission.
        if (ActivityCompat.checkSelfPermission(TestActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
        {
            String deviceId = tm.getDeviceId();
            deviceMac = deviceId;
        }

        // Both branches set the same four cookie names, so the page receives all of them either
        // way, with empty values when logged out.
        if (userInfo == null)
        {
            synCookies(TestActivity.this, url, "personId=");
            synCookies(TestActivity.this, url, "token=");
            synCookies(TestActivity.this, url, "deviceId=");
            synCookies(TestActivity.this, url, "personName=");
        }
        else {
            synCookies(TestActivity.this, url, "personId=" + userInfo.getUserId());
            synCookies(TestActivity.this, url, "token=" + userInfo.getToken());
            synCookies(TestActivity.this, url, "deviceId=" + deviceMac);

            synCookies(TestActivity.this, url, "personName=" + userInfo.getName());
            Log.e("personId", userInfo.getUserId());
            Log.e("deviceId", macString);

        }

        Log.e("webView", url+"");

        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);

        // Cached content is used whenever present, even if stale, and the network is used only
        // otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Compatibility mode lets some http subresources load on an https page; the setter
            // exists only from Lollipop on.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);

        webView.loadUrl("http://" + url);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestActivity.this.finish();
            }
        });

    }

    // 用于添加cookie
    public void synCookies(Context context, String url, String cookie) {
        // createInstance must run before CookieSyncManager.getInstance, which otherwise throws;
        // sync then writes the new cookie to storage.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Each call stores one name=value pair for the url, so the four calls in onCreate add four
        // separate cookies.
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 清除WebView中的缓存的Cookie
     * @param context
     */

    public static void removeCookie(Context context){
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        // Removes every cookie for every site, not only the ones that synCookies set.
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    protected void configWebView(WebView wv, boolean useCache) {
        //        WebView是否使用缓存
        if (!useCache) {
            // With useCache true the existing cache mode is left as it is.
            wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // An empty WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        wv.setWebViewClient(new WebViewClient() {
        });
        wv.setWebChromeClient(new WebChromeClient());

    }
}
