/*
 * Shows a joke page in a WebView with a back button and a progress bar. initData binds the views
 * and loads a page built from the "joke_content" extra, falling back to a fixed portal page when
 * it is empty, and initWidgets then wires the back button and progress updates.
 */
package com.dorravio.app.home.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.home.R;

public class JokeDetailsActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;
    public WebView webView;
    public String jokeContent;
    public ProgressBar progressBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_joke_details;
    }

    /**
     * Uses views bound in initData, so initData must have run first.
     */
    @Override
    public void initWidgets() {
        backButton.setOnClickListener(this);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hides the bar at 100; lower values only move it, so once hidden it stays hidden
                // for later loads.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_joke_back) {
            finish();
        }
    }

    @Override
    public void initData() {
        backButton = findView(R.id.iv_joke_back);
        webView = findView(R.id.web_joke);
        progressBar = findView(R.id.pb_joke);
        // A non-empty value is appended to the site base; null or empty loads the fallback page
        // instead.
        jokeContent = getIntent().getStringExtra("joke_content");
        if (!TextUtils.isEmpty(jokeContent)) {
            webView.loadUrl("https://biz.newsapp.example//" + jokeContent);
        }else {
            webView.loadUrl("http://www.portal.example/");
        }
        //支持js
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
    }

    /**
     * Nothing to register here, since all wiring happens in initWidgets.
     */
    @Override
    public void initListeners() {

    }
}
