/*
 * Shows a web page inside a fragment. When the view is created, it reads the "customContent"
 * preference and loads it as a URL into the bound WebView, while a Chrome client keeps the
 * progress bar in step with loading. When that preference is missing or empty, a string resource
 * is written into the page body instead. Back presses step through the WebView history before the
 * fragment lets the host handle them.
 */
package com.garvoza.client.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.R2;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.rxmvp.BasePresenter;

public class MapTitle extends BaseFragment {

    @BindView(R2.id.web_view)
    WebView webView;
    @BindView(R2.id.progressbar)
    ContentLoadingProgressBar progressBar;

    @Override
    protected void initOnCreateView(ViewGroup container, View view, Bundle savedInstanceState) {
        // The default is null, so a missing preference reaches loadUrl's empty check the same way
        // an empty string does.
        loadUrl(App.getMyPreferences().getString("customContent", null));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_map_title;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    private void loadUrl(String url){
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value shows it again, so a later navigation
                // redisplays it after an earlier page finished.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }else {
                    if (progressBar.getVisibility() != View.VISIBLE){
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }

        });

        if (TextUtils.isEmpty(url)){
            String js = getString(R.string.web_error);
            // Replaces the current body's HTML through a javascript: URL rather than navigating
            // anywhere.
            webView.loadUrl("javascript:document.body.innerHTML=\""+js+"\"");
        }else {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyBack() {
        // Returns true when it consumed the back press by going back in page history; false leaves
        // the press to the caller.
        if(webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
