/*
 * Shows the url extra in a full-screen WebView with JavaScript on, titled by the title extra.
 */
package com.zalbezo.needs.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 显示一个网页，extras: "title", "url"
 */
public class UrlPage extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());//链接在本页内打开
        setContentView(webView);
        // The client is set before loading, so redirects also stay in this view.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
