/*
 * Shows the UnionPay payment web page for a PayOrder passed in through the Intent, and reports
 * back whether the payment finished. start() puts the order and the request code into the Intent.
 * initData then reads them and finds the views, and initListeners calls loadPayPage, which
 * encrypts the order's JSON into the page URL. The WebViewClient watches each page start and calls
 * sendResult(true) when the fixed return address begins loading; the back key calls
 * sendResult(false). Both outcomes go through sendResult, which sets the result with the request
 * code as result code and finishes.
 */
package com.dorravio.app.recharge.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.recharge.R;

import app.net2.CryptoUtil;
import app.pay.PayOrder;

import com.google.gson.Gson;

/**
 * 银联支付网页 需要传入PayOrder
 * Result 返回值  boolean=>success
 */
public class UnionpayRechargeWebActivity extends BaseActivity {

    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Null when the Intent has no "pay" extra. In that case loadPayPage only shows a toast and the
     * page stays blank.
     */
    public PayOrder payInfo;
    /**
     * Read from the "cood" extra and later used as the result code. It is -1 when the extra is
     * missing, which is the same value as Activity.RESULT_OK.
     */
    public int requestCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_unionpay_web;
    }

    @Override
    public void initWidgets() {

    }

    @Override
    public void initListeners() {
        loadPayPage();
    }

    @Override
    public void initData() {
        setSliderEnabled(false);
        webView = (WebView) findView(R.id.wv_unipay);
        progressBar = (ProgressBar) findView(R.id.progressBar1);
        payInfo = (PayOrder) getIntent().getSerializableExtra("pay");
        requestCode = getIntent().getIntExtra("cood", -1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the user leaves through sendResult(false) instead of the
        // default handling. It does not step back through the WebView's page history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendResult(false);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 打开支付页面，请求码同时作为结果码返回
     */
    public static void start(Activity activity, PayOrder payOrder, int requestCode) {
        Intent intent = new Intent(activity, UnionpayRechargeWebActivity.class);
        intent.putExtra("pay", payOrder);
        intent.putExtra("cood", requestCode);
        // The same code is also stored as an extra so sendResult can return it as the result code.
        // The caller can then match result to request with one number.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 加载页面
     */
    public void loadPayPage() {
        // Needs initData to have run first, because webView and payInfo are only set there.
        if (payInfo == null) {
            ToastUtil.showToast(this, "初始化失败，请稍后重试！");
            return;
        }
        WebSettings setting = webView.getSettings();                                              //获取设置
        setting.setJavaScriptEnabled(true);                                                        //设置支持JS的
        setting.setLoadWithOverviewMode(true);                                                    //设置支持全局视图
        setting.setDisplayZoomControls(false);                                                    //不显示缩放控件
        setting.setAllowFileAccess(true);                                                        //设置支持读取文件
        //设置支持缩放
        setting.setBuiltInZoomControls(true);
        // The order is serialized with Gson, encrypted with CryptoUtil.encryptForUrl and sent as
        // the single param query value of the page URL.
        String json = new Gson().toJson(payInfo);
        String jsonLog = "onClick: " + json;
        String param = CryptoUtil.encryptForUrl(json);
        String paramLog = "onClick: 加密后WAP请求参数" + param;
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.loadUrl("https://etc.payapp.example/EtcDriver/getAndroidPayPageInfo?param=" + param);
        String urlLog = "https://etc.payapp.example/EtcDriver/getAndroidPayPageInfo?param=" + param;
        webView.setWebViewClient(new UnionpayWebViewClient());
        UnionpayWebChromeClient client = new UnionpayWebChromeClient();
        webView.setWebChromeClient(client);
    }

    private void sendResult(boolean flag) {
        Intent data = new Intent();
        data.putExtra("success", flag);
        // The request code is passed as the result code, so callers compare resultCode with their
        // own request code and read the boolean "success" extra from the data Intent.
        setResult(requestCode, data);
        finish();
    }


    public class UnionpayWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // This is an exact string match, so the return address must arrive with the same
            // scheme and trailing slash. Reaching it is taken as a successful payment and closes
            // the screen.
            if ("http://www.payapp.example/".equals(url)) {
                sendResult(true);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * Cancelling without calling super means a page with any certificate error never loads and
         * no result is sent. The user stays here until pressing back.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //证书错误时取消加载
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * Returning true for every URL means the WebView never navigates on its own. Ordinary
         * links are loaded again through view.loadUrl, and URLs containing the bank's ad address
         * are dropped so nothing loads for them.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String urlLog = "shouldOverrideUrlLoading: URL===" + url;
            if (url.startsWith("baidumap://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            } else if (url.startsWith("upwrp://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            } else if (url.contains("https://www.95516.com/ads")) {
                //不加载银联广告页
            } else {
                view.loadUrl(url);
            }
            return true;
        }

    }

    public class UnionpayWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirms the alert at once and returns true, so no dialog appears and the page
            // script carries on as if the user tapped OK.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            String progressLog = "onProgressChanged: 当前加载进度:" + newProgress;
            //如果进度为100 隐藏,否则显示 progressBar进度控件
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                // Shows the bar again when a later load starts after a finished one. For example,
                // 100 hides it, then a new page reporting 10 makes it visible at 10.
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }
}
