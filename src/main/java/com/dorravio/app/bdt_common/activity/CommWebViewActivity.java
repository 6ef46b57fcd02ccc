/*
 * Shows a web page in a WebView with a progress bar and a toolbar whose title follows the page
 * title. launchWebView passes the page address as the "url" extra. initData binds the views, then
 * initListeners reads that extra, configures the WebView and loads the page, so it depends on
 * initData having run first. JavaScript is enabled with a bridge object exposed as "android",
 * caching is off, and onDestroy tears the WebView down.
 */
package com.dorravio.app.bdt_common.activity;

import android.support.annotation.RequiresApi;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.JavaScriptinterface;
import com.dorravio.app.bdt_common.view.CommonToolbar;

@Route(path = "/bdt_common/CommWebViewActivity")
public class CommWebViewActivity extends BaseActivity {

    public WebView webView;
    public PreManagerCustom preManager;
    public CommonToolbar commonToolbar;
    public ProgressBar progressBar;
    public String url;

    /**
     * Starts this screen from the given activity, with url as the only extra.
     */
    public static void launchWebView(Activity activity, String url) {
        Intent intent = new Intent(activity, CommWebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * Sets the WebView options and the navigation and progress callbacks, then loads url last so
     * every callback is in place before the first page starts.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initWebView() {
        WebChromeClient chromeClient = new WebChromeClient();
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavaScriptinterface(this), "android");
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setAllowFileAccess(true); // 允许访问文件
        mWebSettings.setSupportZoom(true); // 支持缩放
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络获取数据.
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            // Any certificate error cancels the load, so pages with an invalid certificate are not
            // shown.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }

            // Links that openNonWebLink handles are consumed. Every other link is loaded in this
            // same WebView, and returning true in both cases keeps the system from opening the
            // link elsewhere.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (openNonWebLink(request.getUrl())) {
                    return true;
                }

                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar is hidden once loading reaches 100 and shown with the current value
                // below that.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Only a non-null page title replaces the toolbar text, so the previous title
                // stays otherwise.
                if (title != null) commonToolbar.getTvTitle().setText(title);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    /**
     * The clients are cleared before the WebView is detached from its parent and destroyed, so no
     * callback reaches the views afterwards; the field is then nulled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁webview的加载
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
        webView = null;
    }

    /**
     * Any exception during setup is printed, and the screen stays open without a loaded page.
     */
    @Override
    public void initListeners() {
        try {
            preManager = PreManagerCustom.instance(this);
            url = getIntent().getStringExtra("url");
            initWebView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        webView = (WebView) findView(R.id.wv_ad);
        progressBar = (ProgressBar) findView(R.id.progressBar);
        commonToolbar = (CommonToolbar) findView(R.id.common_toolbar);
    }

    @Override
    public void initWidgets() {

    }
}
