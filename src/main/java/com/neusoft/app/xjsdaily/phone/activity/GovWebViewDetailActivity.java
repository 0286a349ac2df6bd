/*
 * Opens a web page in the inherited web screen, taking its address from the "url" intent extra
 * once the base setup has run.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import com.neusoft.app.xjsdaily.phone.service.NewWebActivity;

/**
 * 协议页（服务条款、隐私政策）：用WebView打开传入的url，标题为title
 */
public class GovWebViewDetailActivity extends NewWebActivity {

    @Override
    protected void initWidget() {
        super.initWidget();
        url = getIntent().getStringExtra("url");
    }
}
