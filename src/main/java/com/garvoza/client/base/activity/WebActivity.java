/*
 * Takes the toolbar title and the page URL from two intent extras and loads the page in a
 * JavaScript-enabled web view. When no URL is given, it writes an error string into the page body
 * instead. The progress bar follows loading and hides at 100. The back key and the navigation
 * arrow both go through onBackPressed, so either one steps back through the web history before
 * closing. onDestroy destroys the web view.
 */
package com.garvoza.client.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.R;
import com.garvoza.client.base.base.GeneralActivity;

/**
 * 网页: shows the page of the extra "this is web url" under the title of "this is web title"
 * (agreement, privacy, price, notice and event pages). Back steps back in the page history first.
 */
@Route(path = "/base/WebActivity")
public class WebActivity extends GeneralActivity {

    private static final String WEB_URL = "this is web url";
    private static final String WEB_TITLE = "this is web title";

    private WebView webView;
    private ContentLoadingProgressBar progressBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar, getIntent().getStringExtra(WEB_TITLE));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progressbar);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    // Visibility is set only when it changes, so repeated progress updates just
                    // move the bar.
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });

        String url = getIntent().getStringExtra(WEB_URL);
        //没有地址: 页面里显示出错文字
        if (TextUtils.isEmpty(url)) {
            String js = getString(R.string.web_error);
            // A javascript: URL runs the script in the current, still empty page and replaces its
            // body with the error text from resources.
            webView.loadUrl("javascript:document.body.innerHTML=\"" + js + "\"");
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // webView is null until initOnCreate assigns it; in that case back falls through to the
        // default handling.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroy frees the web view before the activity goes away; the view must not be used
            // afterwards.
            webView.destroy();
        }
        super.onDestroy();
    }
}
