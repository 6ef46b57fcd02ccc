/*
 * Shows a news article in a WebView with a comment box and share options. The article row arrives
 * either as the "rowInfo" extra or is fetched by "news_id" through an encrypted doOperate post.
 * Both paths fill url and the share fields and then call setupWebView, which loads the page and
 * wires the share popup. The page URL carries the signed-in user's profile as encrypted JSON plus
 * the stored token, and posting a comment reloads the page. WebChromeClient callbacks move
 * fullscreen video into a black holder on the decor view, and the back key first closes the
 * comment panel, then walks web history.
 */
package com.dorravio.app.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.Verdicts;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.home.R;

import model.ApiResponse;
import app.constants.AppConfig;
import app.net2.CryptoUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;
import network.DialogJsonCallback;
import app.request.OperateRequest;
import com.lzy.okgo.model.Response;
import app.ui.ShareCallback;
import app.ui.ShareJsBridge;

import java.util.HashMap;

/**
 * Registers the activity under an ARouter path, so it can be opened by route as well as through
 * start().
 */
@Route(path = "/home/InformationWebActivity")
public class InformationWebActivity extends BaseActivity implements View.OnClickListener, ShareCallback {
    /**
     * Full load address: the article location plus appComment, the encrypted user profile, client
     * and type flags and the token. It is set only by the two load paths, before setupWebView
     * reads it.
     */
    public String url;
    public WebView webView;
    public PopupWindow popupWindow;
    public ProgressBar progressBar;
    /**
     * Non-null only between showCustomView and hideCustomView; it doubles as the "video is
     * fullscreen" flag that makes a second show request be refused.
     */
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public FrameLayout fullscreenHolder;
    /**
     * One shared match-parent params instance, used both for the video view inside the holder and
     * for the holder inside the decor view.
     */
    public static final FrameLayout.LayoutParams FULL_LAYOUT_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Article row keyed by column names such as NEWS_ID, NEWS_CONTEXT, NEWS_TITLE, NEWS_DESC and
     * NEWS_TOPIC_IMAGE; postComment reads NEWS_ID from it.
     */
    public HashMap<String, String> rowInfo;
    public String shareTitle;
    /**
     * Article address without the query, so shared links do not carry the token or the encrypted
     * profile.
     */
    public String shareUrl;
    public String shareImageUrl;
    public String shareText;
    public PreManagerCustom preManager;//本地存储信息
    public InputMethodManager inputMethodManager;//软盘管理者
    public RelativeLayout noDataLayout;//没有数据
    public RelativeLayout commentsLayout;//评论
    public RelativeLayout sendCommentLayout;//发表评论
    public TextView cancelCommentView;//取消
    public TextView sendCommentView;//发送
    public EditText commentEdit;//编辑框
    /**
     * Shown as the toolbar title, and the value "段子" also hides the comment entry. It becomes null
     * when the "type" extra is absent, which the isEmpty check in initListeners tolerates.
     */
    public String pageType = "";
    public CommonToolbar commonToolbar;
    /**
     * Profile sent to the page as the encrypted "par" query value; built once in initData, before
     * any URL is formed.
     */
    public HashMap<String, Object> userInfo;
    public String newsId;

    /**
     * Black backdrop for fullscreen video, added over the whole decor view.
     */
    public static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        /**
         * Consumes every touch so taps on the video area never reach the views underneath.
         */
        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    /**
     * Binds views, reads the intent extras and builds userInfo; it has to run before initListeners
     * because both URL builders encrypt userInfo.
     */
    @Override
    public void initData() {
        preManager = PreManagerCustom.instance(this);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        webView = findView(R.id.web);
        progressBar = findView(R.id.progressBar);
        noDataLayout = findView(R.id.rl_no_data);
        commentsLayout = findView(R.id.rl_web_comments);
        sendCommentLayout = findView(R.id.rl_send_comment);
        cancelCommentView = findView(R.id.tv_comment_cancel);
        sendCommentView = findView(R.id.tv_comment_send);
        commentEdit = findView(R.id.ed_comment_content);
        commonToolbar = findView(R.id.common_toolbar);
        pageType = getIntent().getStringExtra("type");
        rowInfo = (HashMap<String, String>) getIntent().getSerializableExtra("rowInfo");
        newsId = getIntent().getStringExtra("news_id");
        userInfo = new HashMap<>();
        // Avatar paths without "http" are treated as relative and prefixed with the site base, so
        // "upload/a.png" becomes the base plus "upload/a.png"; an empty avatar falls back to a
        // fixed default image.
        if (!TextUtils.isEmpty(preManager.getAvator())) {
            userInfo.put("img", preManager.getAvator().contains("http") ? preManager.getAvator() : "https://biz.newsapp.example/" + preManager.getAvator());
        } else {
            userInfo.put("img", "https://biz.newsapp.example/images/news/3e8cae73d14a1e70deba9871a6234a0e@2x.png");
        }
        userInfo.put("type", 2);
        userInfo.put("group", preManager.getGroupID());
        if (!TextUtils.isEmpty(preManager.getCustomAliasName())) {
            userInfo.put("name", preManager.getCustomAliasName());
        }
        // parseInt requires the stored customer ID to be a decimal string; anything else throws
        // NumberFormatException and stops initData at this point.
        userInfo.put("id", Integer.parseInt(preManager.getCustomID()));
    }

    @Override
    public void initWidgets() {
        // Any touch on the page closes an open comment panel, discards the draft and hides the
        // keyboard; returning false still lets the WebView handle the touch as usual.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (sendCommentLayout.getVisibility() == View.VISIBLE) {
                    sendCommentLayout.setVisibility(View.GONE);
                    commentEdit.setText("");
                    hideKeyboard();
                }
                return false;
            }
        });
        commentsLayout.setOnClickListener(this);
        cancelCommentView.setOnClickListener(this);
        sendCommentView.setOnClickListener(this);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Hiding is only requested while some view is active in the input method, and it uses the
        // edit box's window token.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
        }
    }

    /**
     * Picks the load path: a news_id extra wins and defers setupWebView until the fetch returns;
     * otherwise rowInfo is used at once. With neither extra, url stays null and the WebView is
     * never set up.
     */
    @Override
    public void initListeners() {
        if (!TextUtils.isEmpty(newsId)) {
            loadNewsDetail(newsId);
            pageType="新闻资讯";
        }else {
            if (rowInfo != null) {
                String newsUrl = Verdicts.isEmptys(rowInfo.get("NEWS_CONTEXT"));
                // Absolute-or-relative rule: for newsUrl "news/1.html" the page gets base +
                // "news/1.html?appComment=1&par=..." while shareUrl keeps base + "news/1.html".
                if (newsUrl.contains("http")) {
                    url = newsUrl + "?appComment=1&par=" + CryptoUtil.encryptForUrl(new Gson().toJson(userInfo)) + "&clientType=1&type=1&token=" + preManager.getToken();
                    shareUrl = newsUrl;
                } else {
                    url = "https://biz.newsapp.example/" + newsUrl + "?appComment=1&par=" + CryptoUtil.encryptForUrl(new Gson().toJson(userInfo)) + "&clientType=1&type=1&token=" + preManager.getToken();
                    shareUrl = "https://biz.newsapp.example/" + newsUrl;
                }
                shareText = rowInfo.get("NEWS_DESC");
                shareTitle = rowInfo.get("NEWS_TITLE");
                // With no topic image, shareImageUrl stays null and share passes null as the
                // image.
                if (!TextUtils.isEmpty(rowInfo.get("NEWS_TOPIC_IMAGE"))) {
                    if (rowInfo.get("NEWS_TOPIC_IMAGE").contains("http")) {
                        shareImageUrl = rowInfo.get("NEWS_TOPIC_IMAGE");
                    } else {
                        shareImageUrl = "https://biz.newsapp.example/" + rowInfo.get("NEWS_TOPIC_IMAGE");
                    }
                }
                setupWebView();
            }
        }
        // Runs for both paths; in the news_id path pageType was already overwritten synchronously,
        // so the title does not wait for the fetch.
        if (!TextUtils.isEmpty(pageType)) {
            if (pageType.equals("段子")) {
                commentsLayout.setVisibility(View.GONE);
            }
            commonToolbar.getTvTitle().setText(pageType);
        }
    }

    /**
     * Fetches one row of table 11 by NEWS_ID with a Select operation. The request is also handed
     * to requestSingleItem with code 10001 before the direct OkGo post, whose "par" value comes
     * from OperateRequest.getNewUrl.
     */
    private void loadNewsDetail(String newsId) {
        DataTableRequest dataRequest = new DataTableRequest();
        dataRequest.addData("NEWS_ID", newsId);
        requestSingleItem(this, dataRequest, 11, false, 10001);
        OperateRequest urlBuilder = new OperateRequest<>(context, 11, OperationType.Select.intValue(), 0, -1, dataRequest);

        OkGo.<ApiResponse<ModelData<HashMap<String, String>>>>post("https://app.newsapp.example/app/doOperate")
                .params("par", urlBuilder.getNewUrl())
                .execute(new DialogJsonCallback<ApiResponse<ModelData<HashMap<String, String>>>>((Activity) context, false) {
                    @Override
                    public void onSuccess(Response<ApiResponse<ModelData<HashMap<String, String>>>> response, String message) {
                        // Takes the first row only, so the response must hold at least one row;
                        // the rest mirrors the rowInfo branch of initListeners and ends by setting
                        // up the WebView.
                        rowInfo = response.body().getData().getRowList().get(0);
                        String newsContext = Verdicts.isEmptys(rowInfo.get("NEWS_CONTEXT"));
                        if (newsContext.contains("http")) {
                            url = newsContext + "?appComment=1&par=" + CryptoUtil.encryptForUrl(new Gson().toJson(userInfo)) + "&clientType=1&type=1&token=" + preManager.getToken();
                            shareUrl = newsContext;
                        } else {
                            url = "https://biz.newsapp.example/" + newsContext + "?appComment=1&par=" + CryptoUtil.encryptForUrl(new Gson().toJson(userInfo)) + "&clientType=1&type=1&token=" + preManager.getToken();
                            shareUrl = "https://biz.newsapp.example/" + newsContext;
                        }
                        shareText = rowInfo.get("NEWS_DESC");
                        shareTitle = rowInfo.get("NEWS_TITLE");
                        if (!TextUtils.isEmpty(rowInfo.get("NEWS_TOPIC_IMAGE"))) {
                            if (rowInfo.get("NEWS_TOPIC_IMAGE").contains("http")) {
                                shareImageUrl = rowInfo.get("NEWS_TOPIC_IMAGE");
                            } else {
                                shareImageUrl = "https://biz.newsapp.example/" + rowInfo.get("NEWS_TOPIC_IMAGE");
                            }
                        }
                        setupWebView();
                    }

                    @Override
                    public void onSuccessNotData(Response<ApiResponse<ModelData<HashMap<String, String>>>> stringHttpResponse, String s) {
                        super.onSuccessNotData(stringHttpResponse, s);

                    }
                });
    }

    /**
     * Serves both the share popup's buttons, bound in showPopupWindow, and the comment controls
     * bound in initWidgets. popupWindow is non-null in the popup branches because those buttons
     * only exist after showPopupWindow created it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_countermand_popup) {
            // 关闭外部点击 小窗口消失
            popupWindow.dismiss();
        } else if (v.getId() == R.id.iv_weinxin_talkdetail) {
            share(InformationWebActivity.this, "Wechat", false);
            popupWindow.dismiss();
        } else if (v.getId() == R.id.iv_qq_talkdetail) {
            share(InformationWebActivity.this, "QQ", false);
            popupWindow.dismiss();
        } else if (v.getId() == R.id.iv_pengyouquan_talkdetail) {
            share(InformationWebActivity.this, "WechatMoments", false);
            popupWindow.dismiss();
        } else if (v.getId() == R.id.rl_web_comments) {
            // Opening the comment panel needs a signed-in user, otherwise only a login toast
            // appears; a tap while the panel is already visible does nothing.
            if (preManager.getisLogin()) {
                if (sendCommentLayout.getVisibility() == View.GONE) {
                    sendCommentLayout.setVisibility(View.VISIBLE);
                    commentEdit.setFocusable(true);
                    commentEdit.setFocusableInTouchMode(true);
                    commentEdit.requestFocus();
                    // toggleSoftInput flips the keyboard state, bringing it up here right after
                    // focus moves to the edit box.
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } else {
                ToastUtil.showToast(context, "请登录!");
            }
        } else if (v.getId() == R.id.tv_comment_cancel) {
            sendCommentLayout.setVisibility(View.GONE);
            hideKeyboard();
            commentEdit.setText("");
        } else if (v.getId() == R.id.tv_comment_send) {
            // Trimmed, so whitespace-only input counts as empty and is rejected.
            String content = commentEdit.getText().toString().trim();
            if ("".equals(content)) {
                ToastUtil.showToast(this, "请输入发送内容");
            } else {
                // The panel is cleared and closed before the request starts, so the draft is gone
                // whatever the server answers.
                sendCommentLayout.setVisibility(View.GONE);
                commentEdit.setText("");
                hideKeyboard();
                postComment(content);
            }
        }
    }

    /**
     * 发表评论
     */
    private void postComment(String content) {
        // Maps the stored user kind to userType 1 when getType() is true and 2 otherwise; client
        // is fixed to "4". The whole map is serialised with Gson and encrypted into the single
        // "par" field, and it depends on rowInfo having been filled by a load path.
        int userType;
        if (preManager.getType()) {
            userType = 1;
        } else {
            userType = 2;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("newsId", rowInfo.get("NEWS_ID"));
        params.put("userId", preManager.getCustomID());
        params.put("userType", String.valueOf(userType));
        params.put("groupId", String.valueOf(preManager.getGroupID()));
        params.put("userName", preManager.getCustomAliasName());
        params.put("client", "4");
        // Same avatar rule and default image as initData, so the comment and the page profile show
        // the same picture.
        if (!TextUtils.isEmpty(preManager.getAvator())) {
            params.put("userImage", preManager.getAvator().contains("http") ? preManager.getAvator() : "https://biz.newsapp.example/" + preManager.getAvator());
        } else {
            params.put("userImage", "https://biz.newsapp.example/images/news/3e8cae73d14a1e70deba9871a6234a0e@2x.png");
        }
        params.put("comment", content);
        OkGo.<ApiResponse<Object>>post("https://biz.newsapp.example/app/comment/add")
                .params("par", CryptoUtil.encrypt(new Gson().toJson(params)))
                .execute(new DialogJsonCallback<ApiResponse<Object>>(InformationWebActivity.this) {
                    // Every outcome, whether success, empty data, failure or error, reloads the
                    // page so its comment list is fetched again; only the toast text differs.
                    @Override
                    public void onSuccess(Response<ApiResponse<Object>> response, String message) {
                        // The toast joins the response's desc and data fields.
                        ToastUtil.showToast(InformationWebActivity.this, response.body().desc + response.body().data);
                        webView.reload();
                    }

                    @Override
                    public void onSuccessNotData(Response<ApiResponse<Object>> stringHttpResponse, String s) {
                        super.onSuccessNotData(stringHttpResponse, s);
                        webView.reload();
                        ToastUtil.showToast(InformationWebActivity.this, s);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        super.onFail(code, message);
                        ToastUtil.showToast(InformationWebActivity.this, message);
                        webView.reload();
                    }

                    // Unlike the coded onFail, this overload does not call super first.
                    @Override
                    public void onFail(String message) {
                        ToastUtil.showToast(InformationWebActivity.this, message);
                        webView.reload();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        webView.reload();
                        ToastUtil.showToast(InformationWebActivity.this, errorMsg);
                    }
                });
    }

    /**
     * Back-key order: close an open comment panel, then go back in web history, and only then fall
     * through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            //判断需不需要隐藏键盘
            if (sendCommentLayout.getVisibility() == View.VISIBLE) {
                sendCommentLayout.setVisibility(View.GONE);
                commentEdit.setText("");
                hideKeyboard();
                return true;
            }
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called once per load path after url and the share fields are set, so the toolbar's share
     * icon only responds once the article is known.
     */
    private void setupWebView() {
        commonToolbar.getImgRightTow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(webView);
            }
        });
        WebSettings settings = webView.getSettings();
        // JavaScript is needed for the "bdt" bridge, while file access of every kind stays off.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        // No cache, so every reload, including the one after posting a comment, fetches the page
        // again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setPluginState(WebSettings.PluginState.ON);
        // Mixed-content mode is set only above LOLLIPOP, that is on API 22 and later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setBlockNetworkImage(false);
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(InformationWebActivity.this);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            // At 100 the bar hides; any lower value shows it again, so reloads bring it back.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        webView.setWebViewClient(new InfoWebViewClient());
        // Exposes ShareJsBridge to page scripts under the name "bdt"; onDestroy removes it again.
        webView.addJavascriptInterface(new ShareJsBridge(this), "bdt");
        // When the WebView itself has focus, back goes through web history and finishes the
        // activity at the start of history; returning false after finish still lets the key travel
        // on.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_BACK) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    } else {
                        finish();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Leaves fullscreen: clears FLAG_FULLSCREEN, detaches the holder, clears customView, notifies
     * the page through the callback, then shows and reloads the WebView. Does nothing if no custom
     * view is showing.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        setFullscreenFlag(true);
        FrameLayout decorViewFulling = (FrameLayout) getWindow().getDecorView();
        decorViewFulling.removeView(fullscreenHolder);
        fullscreenHolder = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
        webView.reload();
    }

    /**
     * A request while a custom view is already shown is answered by hiding the new view at once,
     * so at most one holder is attached. Otherwise the view is wrapped in a FullscreenHolder on
     * top of the decor view and the window goes fullscreen.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        getWindow().getDecorView();
        FrameLayout decorViewFulling = (FrameLayout) getWindow().getDecorView();
        fullscreenHolder = new FullscreenHolder(this);
        fullscreenHolder.addView(view, FULL_LAYOUT_PARAMS);
        decorViewFulling.addView(fullscreenHolder, FULL_LAYOUT_PARAMS);
        customView = view;
        setFullscreenFlag(false);
        customViewCallback = callback;
    }

    /**
     * The flag means "leave fullscreen": true calls setFlags(0, FLAG_FULLSCREEN), clearing the
     * bit, while false sets it.
     */
    private void setFullscreenFlag(boolean flag) {
        int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (flag) {
            getWindow().setFlags(0, bits);
        } else {
            getWindow().setFlags(bits, bits);
        }
    }

    /**
     * Keeps navigation inside this WebView and turns load failures into the no-data view.
     */
    public class InfoWebViewClient extends WebViewClient {

        /**
         * Always reports the URL as handled: http and https links load in this same WebView, while
         * every other scheme is dropped and opens nothing.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isWebScheme(url)) {
                view.loadUrl(url);
            }
            return true;
        }

        /**
         * A null URL, or one whose parsed scheme is neither http nor https compared
         * case-insensitively, returns false.
         */
        private boolean isWebScheme(String url) {
            if (url == null) {
                return false;
            }
            String scheme = Uri.parse(url).getScheme();
            return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        }

        /**
         * Uses the older four-argument callback and shows the no-data overlay above whatever the
         * page drew.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            noDataLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Any certificate error cancels that load without asking the user.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }

    /**
     * Entry from ShareCallback: codes 1, 2 and 3 map to the same platforms as the three popup
     * buttons, and other codes are ignored.
     */
    @Override
    public void onShare(int type) {
        switch (type) {
            case 1:
                //微信
                share(InformationWebActivity.this, "Wechat", false);
                break;
            case 2:
                share(InformationWebActivity.this, "QQ", false);
                break;
            case 3:
                share(InformationWebActivity.this, "WechatMoments", false);
                break;
            default:
                break;
        }
    }

    /**
     * Launches with the "type" and "rowInfo" extras, so initListeners takes the rowInfo path.
     */
    public static void start(final Activity activity, String type, HashMap<String, String> map) {
        Intent intent = new Intent(activity, InformationWebActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("rowInfo", map);
        activity.startActivity(intent);
    }

    /**
     * Builds a new popup each time, 600 pixels high at the bottom of the screen, and routes its
     * four buttons to onClick; it also sets AppConfig.isRefreshing to true.
     */
    private void showPopupWindow(View view) {
        AppConfig.isRefreshing = true;
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(InformationWebActivity.this).inflate(
                R.layout.talkpopupwindowlayout, null);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, 600);
        popupWindow.setFocusable(true);//设置为true则popupWindow已外的区域是无法操作的
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        contentView.findViewById(R.id.btn_countermand_popup).setOnClickListener(this);
        contentView.findViewById(R.id.iv_weinxin_talkdetail).setOnClickListener(this);
        contentView.findViewById(R.id.iv_qq_talkdetail).setOnClickListener(this);
        contentView.findViewById(R.id.iv_pengyouquan_talkdetail).setOnClickListener(this);
    }

    /**
     * Fills the share sheet from the share fields set by the load path. Every caller passes silent
     * as false, so setSilent receives true, and a null platformName leaves the platform unset.
     */
    public void share(Context context, String platformName, boolean silent) {
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(!silent);
        if (platformName != null) {
            oks.setPlatform(platformName);
        }
        // 令编辑页面显示为Dialog模式
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode(true);
        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(shareTitle);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(shareUrl);
        // text是分享文本
        oks.setText(shareText);
        oks.setImageUrl(shareImageUrl);
        oks.setUrl(shareUrl);
        oks.setVenueName("ShareSDK");
        oks.setVenueDescription("This is a beautiful place!");
        // 启动分享GUI
        oks.show(context);
    }

    /**
     * Detaches the "bdt" bridge and destroys the WebView before the base teardown.
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.removeJavascriptInterface("bdt");
            webView.destroy();
        }
        super.onDestroy();
    }
}
