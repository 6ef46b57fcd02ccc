/*
 * Shows a web page, given as the "URL" extra, in a WebView with a toolbar whose title follows the
 * page title and a progress bar that hides at 100%. Web links stay inside the view, and SSL errors
 * cancel the load. Video that asks for fullscreen is moved into a black overlay on the window's
 * decor view. It is moved back when the page hides it. customView, fullscreenContainer and
 * customViewCallback hold that overlay state between enterFullscreen and exitFullscreen.
 */
package com.dorravio.app.bdt_common.activity;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.view.CommonToolbar;

/**
 * app 协议
 */
public class UserAgreementActivity extends BaseActivity {

    public CommonToolbar commonToolbar;
    public WebView webView;
    public FrameLayout fullscreenContainer;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Shared MATCH_PARENT parameters used both for the video view inside the holder and for the
     * holder in the decor view.
     */
    public static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    public ProgressBar progressBar;

    private void setupWebView() {

        WebChromeClient client = new WebChromeClient();


        WebSettings settings = webView.getSettings();
        // JavaScript and file access are on, the cache is disabled and cleared, and wide viewport
        // with overview mode fits the page to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        webView.clearCache(true);
        webView.clearFormData();
        // A missing "URL" extra passes null to loadUrl; initListeners swallows any exception
        // thrown from this setup.
        webView.loadUrl(getIntent().getStringExtra("URL"));
        webView.setWebChromeClient(client);
        // This client replaces the one set just above, so only these overrides take effect.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
                // An empty full-size frame is shown while a video loads.
                FrameLayout frameLayout = new FrameLayout(UserAgreementActivity.this);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onHideCustomView() {
                exitFullscreen();
            }



            // 监听加载进度
            public void onProgressChanged(WebView view, int newProgress) {
                // Activity和Webview根据加载程度决定进度条的进度显示
                // 当加载到100%的时候 进度条自动消失
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
// 监听加载的网页标题
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A null title leaves the toolbar text unchanged.
                if (title != null){
                    commonToolbar.getTvTitle().setText(title);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback requestedOrientation) {
                enterFullscreen(view,requestedOrientation);
            }
        });

        webView.setWebViewClient(new AgreementWebViewClient());
    }

    public class AgreementWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling aborts the load whenever a certificate error occurs, so such pages do not
            // display.
            sslErrorHandler.cancel();
        }

        /**
         * Web links open inside this WebView; other schemes (tel:, mailto:, intent:) go to their
         * own app. Returning true stops the system from handling the URL as well.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            if (openNonWebLink(Uri.parse(s))) {
                return true;
            }
            webView.loadUrl(s);
            return true;
        }
    }

    private void exitFullscreen() {
        // Only acts when a custom view is showing, so a repeated hide call does nothing.
        if (customView == null) {
            return;
        }
        // Passing true clears FLAG_FULLSCREEN; the overlay is removed and the state fields nulled
        // before the page is told the view is hidden.
        setFullscreenFlag(true);
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        decorView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
        // The page is reloaded after leaving fullscreen.
        webView.reload();
    }

    private void setFullscreenFlag(boolean fullscreenFlag) {
        // setFlags with FLAG_FULLSCREEN as the mask: true writes 0 and clears the flag, false sets
        // it.
        int flag = fullscreenFlag ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void enterFullscreen(View view, WebChromeClient.CustomViewCallback requestedOrientation) {
        // If a custom view is already shown, the new request is refused by telling its callback
        // the view is hidden.
        if (customView != null) {
            requestedOrientation.onCustomViewHidden();
            return;
        }
        getWindow().getDecorView();
        // The decor view is a FrameLayout, so the holder can be laid over the whole window,
        // including the toolbar.
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, FULL_SCREEN_PARAMS);
        decorView.addView(fullscreenContainer, FULL_SCREEN_PARAMS);
        customView = view;
        setFullscreenFlag(false);
        // Kept so exitFullscreen can notify the page when the view is removed.
        customViewCallback = requestedOrientation;
    }

    @Override
    public void initWidgets() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.user_agreement_layout;
    }



    @Override
    public void onDestroy() {
        // The WebView is stopped, detached from its clients and destroyed after the superclass
        // teardown, then the field is nulled.
        super.onDestroy();
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }

    @Override
    public void initListeners() {
        // Any exception during WebView setup is silently dropped, leaving the page unloaded or
        // partly configured.
        try{
            setupWebView();
        }catch (Exception e){

        }
    }

    @Override
    public void initData() {
        webView = (WebView)findView(R.id.web_view);
        commonToolbar = (CommonToolbar)findView(R.id.common_toolbar);
        progressBar = (ProgressBar)findView(R.id.progressBar);
    }

    public static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            // The black background fills around letterboxed video.
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Consumes every touch so nothing reaches the WebView beneath the overlay.
            return true;
        }

    }

}
