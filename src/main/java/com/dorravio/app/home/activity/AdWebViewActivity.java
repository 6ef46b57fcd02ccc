/*
 * Shows the web page of an advertisement banner passed in the intent: it builds the page URL,
 * loads it in a JavaScript-enabled WebView, and records the visit. An upsert on entry stores the
 * server's returned row in adRecord, and onDestroy sends that row back with an exit time. The
 * chrome client sends page file-upload requests to an image-source dialog. The camera or gallery
 * result returns through onActivityResult to whichever pending callback is set. Video fullscreen
 * is handled by adding a black holder to the decor view. A toolbar button opens a share popup, and
 * a completed share triggers a points request.
 */
package com.dorravio.app.home.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.AdBannerVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.JavaScriptinterface;
import com.dorravio.app.bdt_common.utils.PermissionsUtils;
import com.dorravio.app.bdt_common.utils.PickImage;
import com.dorravio.app.bdt_common.utils.TimeUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.bdt_common.view.MyTouxiangDialog;
import com.dorravio.app.home.R;

import app.constants.AppConfig;
import app.net2.CryptoUtil;

import model.ApiResponse;
import model.ResponseData;

import com.google.gson.Gson;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import network.DialogJsonCallback;
import network.JsonCallback2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registered with ARouter so the screen can be opened by this path.
 */
@Route(path = "/home/AdWebViewActivity")
public class AdWebViewActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
    public ProgressBar progressBar;
    public WebView webView;
    /**
     * Holds the single-URI callback from the openFileChooser hooks. It is reset to null once
     * answered, so each callback gets exactly one value.
     */
    public ValueCallback<Uri> filePathCallback;
    /**
     * Request code for the gallery chooser. The camera uses 1000, and onActivityResult accepts
     * both.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 10000;
    public String pageUrl;
    public AdBannerVo adBanner;
    public CommonToolbar commonToolbar;
    public PopupWindow sharePopup;
    public PreManagerCustom preManager;
    /**
     * Holds the row returned by the entry upsert. Whether it is non-null decides if onDestroy
     * writes an exit time.
     */
    public HashMap<String, Object> adRecord;
    public String shareImageUrl;
    public MyTouxiangDialog avatarDialog;
    /**
     * Target file for the camera shot. handleFileChooserResult turns it into a media URI when the
     * result is not from the gallery request.
     */
    public String cameraImagePath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ad_webview;
    }

    @Override
    public void initListeners() {
        // Any exception while setting up is only printed, so the activity stays open with whatever
        // was initialised.
        try {
            preManager = PreManagerCustom.instance(this);
            // The banner arrives as a Serializable under the key "url". Without it the screen
            // closes at once.
            adBanner = (AdBannerVo) getIntent().getSerializableExtra("url");
            if (adBanner != null) {
                // An ad_desc of exactly "false" hides the share button.
                if (!TextUtils.isEmpty(adBanner.getAd_desc()) && adBanner.getAd_desc().equals("false")) {
                    commonToolbar.getImgRightTow().setVisibility(View.GONE);
                }
                if (!adBanner.getAd_link().contains("http") && !adBanner.getAd_link().contains("www.")) {
                    pageUrl = "https://biz.host.example/" + adBanner.getAd_link();
                } else {
                    pageUrl = adBanner.getAd_link();
                }
                // A query string is appended to or started. For example, "x.html?a=1" becomes
                // "x.html?a=1&customId=<id>&clientType=4". After this step pageUrl always contains
                // "?".
                if (pageUrl.contains("?")) {
                    pageUrl = pageUrl + "&customId=" + preManager.getCustomID() + "&clientType=4";
                } else {
                    pageUrl = pageUrl + "?customId=" + preManager.getCustomID() + "&clientType=4";
                }
                // The share image path follows the same rule: it is used directly if it contains
                // "http", otherwise it is prefixed with the host.
                if (adBanner.getAd_image_path().contains("http")) {
                    shareImageUrl = adBanner.getAd_image_path();
                } else {
                    shareImageUrl = "https://biz.host.example/" + adBanner.getAd_image_path();
                }
                commonToolbar.getImgRightTow().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPopupWindow(webView);
                    }
                });
                // The page starts loading before the visit is recorded. A failure in recordAdEnter
                // is caught inside it and does not affect the page.
                initWebView();
                recordAdEnter();//记录广告浏览量
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initData() {
        webView = (WebView) findView(R.id.web_view);
        progressBar = (ProgressBar) findView(R.id.progressBar);
        commonToolbar = (CommonToolbar) findView(R.id.common_toolbar);

    }

    @Override
    public void initWidgets() {

    }

    /**
     * Configures the WebView, installs both clients, then loads pageUrl. The clients are set
     * before loadUrl so the first load already goes through them.
     */
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScriptinterface is exposed to page scripts under the name "android".
        webSettings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavaScriptinterface(AdWebViewActivity.this), "android");
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // setMediaPlaybackRequiresUserGesture exists from API 17, so the call is guarded.
        if (Build.VERSION.SDK_INT >= 17) {
            //自动播放视频不需要手势触发
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        // With LOAD_NO_CACHE every load goes to the network, so each visit gets the current ad
        // content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // The condition is strictly greater than 21, so API 21 keeps the platform's default
        // mixed-content handling.
        if (Build.VERSION.SDK_INT > 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setBlockNetworkImage(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any SSL error cancels the load rather than proceeding.
                sslErrorHandler.cancel();
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // If openNonWebLink reports that it handled the URL, the navigation ends there.
                // Otherwise the URL is loaded in this same WebView and does not open outside the
                // app.
                if (openNonWebLink(request.getUrl())) {
                    return true;
                }
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            // These three openFileChooser variants do not override anything. Each stores the
            // single-URI callback and shows the source dialog.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                AdWebViewActivity.this.filePathCallback = uploadMsg;
                showAvatarDialog();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType) {
                AdWebViewActivity.this.filePathCallback = uploadMsg;
                showAvatarDialog();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                AdWebViewActivity.this.filePathCallback = uploadMsg;
                showAvatarDialog();

            }

            // Stores the array callback. Returning true means the WebView waits for this activity
            // to answer it through onActivityResult or cancelFileChooser.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                filePathCallbacks = filePathCallback;
                showAvatarDialog();
                return true;
            }

            /**
             * 视频进入全屏播放时调用
             */
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                enterFullscreen(view, callback);
            }

            /**
             * 视频播放退出全屏会被调用的
             */
            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            /**
             * 视频加载时显示的视图
             */
            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(AdWebViewActivity.this);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it and updates its progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }

            //获取webview的TITLE值
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title fills the toolbar, and share later reuses it as the share title.
                if (title != null) {
                    commonToolbar.getTvTitle().setText(title);
                }
            }
        });
        webView.loadUrl(pageUrl);
    }

    /**
     * Pending array callback from onShowFileChooser. It is answered and cleared in
     * onActivityResult, handleFileChooserResult or cancelFileChooser.
     */
    public ValueCallback<Uri[]> filePathCallbacks;

    /**
     * Builds the URI array for the array callback. For the gallery code it reads the result
     * intent. For any other code it uses the camera file at cameraImagePath.
     */
    @TargetApi(21)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed gallery pick leaves results null, which tells the WebView no file
        // was chosen.
        if (requestCode == REQUEST_CODE_FILE_CHOOSER && filePathCallbacks != null) {
            Uri[] results = null;
            if (resultCode == RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // With a multi-item clip each item's URI is collected, one array slot per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When a single data string is present it replaces any clip results, so a plain
                // single pick yields a one-element array.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            filePathCallbacks.onReceiveValue(results);
            filePathCallbacks = null;
        } else {
            // Reached for the camera code 1000. The photo was written to cameraImagePath, so its
            // media URI is delivered whether or not the result intent is null.
            Uri[] results = new Uri[]{PickImage.getMediaUriFromPath(this, cameraImagePath)};
            filePathCallbacks.onReceiveValue(results);
            filePathCallbacks = null;
        }
    }

    /**
     * 图片来源选择的弹出窗
     */
    private void showAvatarDialog() {
        // A new dialog is built on each upload request.
        avatarDialog = new MyTouxiangDialog(this);
        // The dialog cannot be dismissed by touch or back, so the pending callback is resolved
        // only through one of its three buttons.
        avatarDialog.setCanceledOnTouchOutside(false);
        avatarDialog.setCancelable(false);
        avatarDialog.btnPaizhao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ArrayList<String> permissionList = new ArrayList<>();
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionList.add(Manifest.permission.CAMERA);
                // Only when both permissions are already granted is a fresh file path built and
                // the camera started with request code 1000. Otherwise the pending callback is
                // cancelled so the page is not left waiting.
                if (PermissionsUtils.requestPermission(AdWebViewActivity.this, permissionList)) {
                    // The millisecond timestamp gives each shot its own file name.
                    cameraImagePath = AppConfig.cacheDir + "/touxiang" + System.currentTimeMillis() + ".png";
                    PickImage.pickImageFromCamera(AdWebViewActivity.this, cameraImagePath, 1000);
                } else {
                    ToastUtil.showToast(AdWebViewActivity.this, "需要照相机权限");
                    cancelFileChooser();
                }
                avatarDialog.dismiss();
            }
        });
        avatarDialog.btnXiangce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                // The pick returns to onActivityResult under REQUEST_CODE_FILE_CHOOSER.
                startActivityForResult(Intent.createChooser(i, "Image Chooser"), REQUEST_CODE_FILE_CHOOSER);
                avatarDialog.dismiss();
            }
        });
        avatarDialog.btnQuxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cancel answers the pending callback with null before closing the dialog.
                cancelFileChooser();
                avatarDialog.dismiss();
            }
        });
        avatarDialog.show();
    }

    /**
     * Answers whichever callback is pending with null and clears it, so the WebView can start a
     * new file request.
     */
    private void cancelFileChooser() {
        if (filePathCallbacks != null) {
            filePathCallbacks.onReceiveValue(null);
            filePathCallbacks = null;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery and camera request codes are handled here.
        if (requestCode == REQUEST_CODE_FILE_CHOOSER || requestCode == 1000) {
            // This value is used only for the single-URI callback. It is null on cancel or when no
            // intent came back.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            // With no pending callback there is nothing to answer.
            if (filePathCallback == null && filePathCallbacks == null) {
                return;
            }
            if (filePathCallbacks != null) {
                // A null intent is a failure unless it is a successful camera result, because the
                // camera writes to the file and may return no intent. Example: code 1000 with
                // RESULT_OK and null data goes to handleFileChooserResult, while code 1000 with
                // RESULT_CANCELED shows the toast and delivers null.
                if (data == null && (requestCode != 1000 || resultCode != RESULT_OK)) {
                    if (requestCode == 1000) {
                        ToastUtil.showToast(this, "拍照失败请从相册选取");
                    }
                    filePathCallbacks.onReceiveValue(null);
                    filePathCallbacks = null;
                } else {
                    handleFileChooserResult(requestCode, resultCode, data);
                }
            } else if (filePathCallback != null) {
                // The single-URI callback gets the intent's URI or null. It never receives the
                // camera file from this path.
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            }
        }

    }

    /**
     * Posts phone number, custom id and group id as JSON in the "par" parameter. The server's
     * message text is shown as a toast on success.
     */
    private void addIntegral() {
        preManager = PreManagerCustom.instance(this);
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("phoneNum", preManager.gettelephoneNum());
        queryMap.put("customId", preManager.getCustomID());
        // Concatenating with "" turns the group id into a string to match the map's value type.
        queryMap.put("groupId", preManager.getGroupID() + "");
        ((PostRequest) OkGo.post("https://app.host.example/app/integral/operater/addIntegral").params("par",
                new Gson().toJson(queryMap), new boolean[0])).execute(new DialogJsonCallback<ApiResponse>(this) {
            @Override
            public void onSuccess(Response<ApiResponse> response, String t) {
                super.onSuccess(response, t);
                ToastUtil.showToast(AdWebViewActivity.this, t);
            }


        });
    }

    /**
     * 记录广告退出时间
     */
    private void saveAdRecord(HashMap<String, Object> queryMap) {
        // Failures are printed only, so closing the page is never blocked by this request.
        try {
            // Targets the same 413 query as recordAdEnter, matching on "pk" with the row saved at
            // entry and upserting only OUT_TIME. The JSON is encrypted before it is posted.
            Query query = Query.create(413, getCurrentUser()).where("pk").equal(queryMap)
                    .upSert("OUT_TIME", TimeUtil.getNowStr())
                    .setClient(4).setVersion(VersionUtils.getVersionName(this));
            ((PostRequest) OkGo.post("https://app.host.example/app/upsert").params("par", CryptoUtil.encrypt(new Gson().toJson(query)), new boolean[0])).execute(new JsonCallback2<ResponseData<HashMap<String, Object>>>(this, false) {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录广告进入的次数
     */
    private void recordAdEnter() {
        // A NumberFormatException from any parseInt below is caught here. In that case nothing is
        // sent, adRecord stays null and no exit time is written later.
        try {
            // Custom id, ad id and ad type are sent as integers, so each must be a numeric string.
            Query query = Query.create(413, getCurrentUser()).upSert("CUSTOM_ID", Integer.parseInt(preManager.getCustomID()))
                    .upSert("CLIENT_TYPE_ID", 4)
                    .upSert("AD_ID", Integer.parseInt(adBanner.getAd_id()))
                    .upSert("AD_TYPE", Integer.parseInt(adBanner.getAd_type()))
                    .upSert("ENTER_TIME", TimeUtil.getNowStr())
                    .setClient(4).setVersion(VersionUtils.getVersionName(this));
            ((PostRequest) OkGo.post("https://app.host.example/app/upsert").params("par", CryptoUtil.encrypt(new Gson().toJson(query)), new boolean[0])).execute(new JsonCallback2<ResponseData<HashMap<String, Object>>>(this, false) {
                @Override
                public void onSuccess(Response<ResponseData<HashMap<String, Object>>> response, String t) {
                    super.onSuccess(response, t);
                    // The returned row is kept so onDestroy can match it when writing the exit
                    // time.
                    adRecord = response.body().getData();
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<HashMap<String, Object>>> response, String t) {
                    super.onSuccessNotData(response, t);
                    // The data-less success path stores whatever data the body holds. If that is
                    // null, onDestroy skips the exit record.
                    adRecord = response.body().getData();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same match-parent parameters are used both for the video view inside the holder and for
     * the holder inside the decor view.
     */
    public static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams
            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    public View customView;
    public FrameLayout fullscreenContainer;
    public WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * show true passes 0 under the FLAG_FULLSCREEN mask, which clears the flag. show false sets
     * it. So entering video calls this with false and leaving calls it with true.
     */
    private void setFullscreenFlag(boolean show) {
        int flag = show ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * A black container for fullscreen video.
     */
    public static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        /**
         * Consuming every touch stops touches from reaching the page beneath the video.
         */
        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    private void enterFullscreen(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view is shown at a time. A second request is refused at once through its
        // own callback.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        View decor = this.getWindow().getDecorView();
        // The holder is added straight to the window's decor view so it covers the whole screen,
        // toolbar included.
        FrameLayout activityNonVideoView = (FrameLayout) this.getWindow().getDecorView();
        fullscreenContainer = new AdWebViewActivity.FullscreenHolder(this);

        fullscreenContainer.addView(view, FULL_SCREEN_PARAMS);
        activityNonVideoView.addView(fullscreenContainer, FULL_SCREEN_PARAMS);
        customView = view;
        // The callback is kept so hideCustomView can tell the WebView the view was dismissed.
        setFullscreenFlag(false);
        customViewCallback = callback;
    }

    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        // Restores the status bar before the holder is removed.
        setFullscreenFlag(true);
        FrameLayout activityNonVideoView = (FrameLayout) this.getWindow().getDecorView();
        activityNonVideoView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // Notifies the WebView that the custom view is gone, using the callback saved on entry.
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
        // The page is reloaded after leaving fullscreen.
        webView.reload();
    }


    /*************************分享功能************************/


    private void showPopupWindow(View view) {
        AppConfig.isRefreshing = true;
        View contentView = LayoutInflater.from(this).inflate(R.layout.talkpopupwindowlayout, null);
        // The popup spans the width and is 600 pixels tall, anchored to the bottom of the given
        // view.
        sharePopup = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, 600);
        sharePopup.setFocusable(true);
        sharePopup.setTouchable(true);
        sharePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        //设置显示的位置
        sharePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // All four buttons route to this activity's onClick, which picks an action by view id.
        contentView.findViewById(R.id.btn_countermand_popup).setOnClickListener(this);
        contentView.findViewById(R.id.iv_weinxin_talkdetail).setOnClickListener(this);
        contentView.findViewById(R.id.iv_qq_talkdetail).setOnClickListener(this);
        contentView.findViewById(R.id.iv_pengyouquan_talkdetail).setOnClickListener(this);
    }

    /**
     * Cancel only closes the popup. Each platform button starts a share to its platform name and
     * then closes the popup.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_countermand_popup) {
            sharePopup.dismiss();
        } else if (i == R.id.iv_weinxin_talkdetail) {
            share(AdWebViewActivity.this, "Wechat", false);
            sharePopup.dismiss();
        } else if (i == R.id.iv_qq_talkdetail) {
            share(AdWebViewActivity.this, "QQ", false);
            sharePopup.dismiss();
        } else if (i == R.id.iv_pengyouquan_talkdetail) {
            share(AdWebViewActivity.this, "WechatMoments", false);
            sharePopup.dismiss();
        }
    }

    /**
     * 分享当前网页
     *
     * @param platformTo QQ Wechat WechatMoments
     * @param silent     为 true 时显示编辑页面，为 false 时直接分享
     */
    public void share(Context context, final String platformTo, boolean silent) {
        // Adds share=true only once, and it stays in pageUrl for later shares and for the share
        // link. Since initListeners always leaves a "?" in pageUrl, "&share=true" is the branch
        // normally taken.
        if (!pageUrl.contains("share=true")) {
            if (!pageUrl.contains("?")) {
                pageUrl = pageUrl + "?share=true";
            } else {
                pageUrl = pageUrl + "&share=true";
            }
        }
        // onClick passes silent as false, so setSilent(true) is applied and the share goes
        // straight to the chosen platform. The title is read from the toolbar, which holds the
        // page title if one was received.
        OnekeyShare oks = new OnekeyShare();
        // 是否直接分享
        oks.setSilent(!silent);
        // 指定分享平台，和slient一起使用可以直接分享到微信好友和朋友圈
        if (platformTo != null) {
            oks.setPlatform(platformTo);
        }
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        // 编辑页面以Dialog模式显示
        oks.setDialogMode(true);
        // 授权时禁用SSO方式
        oks.disableSSOWhenAuthorize();


        // 标题取自页面标题
        oks.setTitle(commonToolbar.getTvTitle().getText().toString());
        // 标题链接
        oks.setTitleUrl(pageUrl);

        // 分享图片
        oks.setImageUrl(shareImageUrl);
        // 分享链接
        oks.setUrl(pageUrl);

        // 分享结果回调
        oks.setCallback(this);
        // The result of the share comes back through onComplete, onError or onCancel below.
        oks.setVenueName("ShareSDK");
        oks.setVenueDescription("This is a beautiful place!");
        oks.show(context);

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        ToastUtil.showToast(AdWebViewActivity.this, "分享成功");
        // Only a completed share requests the points award.
        addIntegral();

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        ToastUtil.showToast(AdWebViewActivity.this, "分享失败");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtil.showToast(AdWebViewActivity.this, "分享取消");
    }

    /**
     * 页面退出时记录广告退出时间并停止加载
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The exit time is written only when the entry upsert returned a row.
        if (adRecord != null) {
            saveAdRecord(adRecord);
        }
        // Teardown order: stop loading, drop the client so no callbacks arrive, detach from the
        // parent, then destroy and clear the reference.
        webView.stopLoading();
        webView.setWebViewClient(null);
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
        webView = null;
    }

}
