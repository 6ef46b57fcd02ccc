/*
 * Shows one fixed web page of trucks on sale in a WebView with JavaScript and zoom enabled.
 * initData finds the views, starts the load and applies the settings, and initWidgets then wires
 * the back button and a progress client that updates the bar until loading completes.
 */
package com.dorravio.app.sell_truck.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.sell_truck.R;

/**
 * 在售车辆Activity
 */
public class OnSaleTruckActivity extends BaseActivity implements View.OnClickListener {

    public WebView webView;
    public ProgressBar progressBar;
    public ImageView backButton, shareButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_onsale_truck;
    }

    @Override
    public void initData() {
        backButton = (ImageView) findView(R.id.iv_onsale_back);
        shareButton = (ImageView) findView(R.id.iv_onsale_share);
        progressBar = (ProgressBar) findView(R.id.pb_onsale);
        webView = (WebView) findView(R.id.web_onsale);
        webView.loadUrl("http://www.onsale-trucks.example/");
        webView.getSettings().setJavaScriptEnabled(true);//启用js交互
        webView.getSettings().setSupportZoom(true);//设置是否支持缩放view
        webView.getSettings().setUseWideViewPort(true);//将图片调整到适合webView的大小
        // SINGLE_COLUMN together with wide view port and overview mode fits the page to the screen
        // width.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕的大小
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initWidgets() {
        backButton.setOnClickListener(this);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the bar shows the current percentage; at 100 it is hidden.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完毕后将进度条隐藏起来
                } else {
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so it is the only view that
        // finishes the screen here.
        if (v.getId() == R.id.iv_onsale_back) {
            finish();
        }
    }
}
