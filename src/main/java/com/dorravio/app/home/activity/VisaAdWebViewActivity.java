/*
 * Shows a third-party H5 ad page in a WebView, lets the user share that page through ShareSDK, and
 * rewards a completed share with points from the server. The AdBannerVo passed under the "url"
 * extra gives the page address and share image, and both get the user's customId and clientType=4
 * appended to the page address. WebView callbacks drive the rest: the progress bar and toolbar
 * title track loading, a video's custom view is moved into a black full-screen holder on the decor
 * view, and file-chooser requests open a camera/gallery dialog whose result comes back through
 * onActivityResult. The two upload callback fields are shared by the chooser, the dialog and
 * onActivityResult, and each stored callback is answered once and then cleared.
 */
package com.dorravio.app.home.activity;

import android.support.annotation.RequiresApi;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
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
import com.dorravio.app.bdt_common.utils.PermissionsUtils;
import com.dorravio.app.bdt_common.utils.PickImage;
import com.dorravio.app.bdt_common.utils.TimeUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.utils.WBH5FaceVerifySDK;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.bdt_common.view.MyTouxiangDialog;
import com.dorravio.app.home.R;

import app.constants.AppConfig;
import app.net2.CryptoUtil;

import com.google.gson.Gson;

import com.lzy.okgo.OkGo;

import model.ApiResponse;
import model.ResponseData;

import network.DialogJsonCallback;
import network.JsonCallback2;

import com.lzy.okgo.model.Response;

import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 第三方H5广告链接加载
 */
@Route(path = "/home/VisaAdWebViewActivity")
public class VisaAdWebViewActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * 支持视频全屏播放
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Holder added to the decor view while a video is full screen; null when no custom view is
     * shown.
     */
    private FrameLayout fullscreenContainer;
    /**
     * Non-null exactly while a video custom view is on screen; enterFullscreen and exitFullscreen
     * both check it to avoid showing or hiding twice.
     */
    private View customView;
    CommonToolbar commonToolbar;
    private PreManagerCustom preManager;
    /**
     * Built once in initListeners, then extended by shareToPlatform each time a share starts.
     */
    private String url;
    AdBannerVo adBanner;
    String imageUrl;
    HashMap<String, Object> params;
    /**
     * Share sheet created anew by showPopupWindow; onClick dismisses it after any of its four
     * buttons.
     */
    PopupWindow popupWindow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ad_webview;
    }

    @Override
    public void initWidgets() {
    }

    /**
     * Undoes enterFullscreen: clears the window's full-screen flag, removes the holder from the
     * decor view, tells WebView the custom view is hidden, then shows the WebView again and
     * reloads its page.
     */
    private void exitFullscreen() {
        if (customView == null) {
            return;
        }
        setFullscreenFlag(true);
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        decorView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
        webView.reload();
    }

    /**
     * 支持视频全屏placeholder for custom view discreet while it's showing.
     */
    public static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        /**
         * Consumes every touch so nothing under the full-screen video reacts while it plays.
         */
        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * One shared match-parent size, used both for the video inside the holder and for the holder
     * inside the decor view.
     */
    private static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Wires the WebView's two clients and starts loading url, so url must already be built; the
     * face-verify SDK applies its settings first.
     */
    private void setupWebView() {
        WBH5FaceVerifySDK.getInstance().setWebViewSettings(webView, getApplicationContext());
        webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Any certificate error cancels that load; the page is never shown over a
                        // failed SSL check.
                        handler.cancel();
                    }

                    // Web navigation is kept inside this WebView; other schemes go to their own
                    // app. Only the request-based overload exists here, so this applies from API
                    // 21 on.
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        if (openNonWebLink(request.getUrl())) {
                            return true;
                        }
                        // Loads the web link in this same WebView and returns true, so the system
                        // never opens a browser for it.
                        view.loadUrl(request.getUrl().toString());
                        return true;
                    }
                });
        webView.setWebChromeClient(
                new WebChromeClient() {

                    @Override
                    public View getVideoLoadingProgressView() {
                        // Gives WebView an empty full-size frame to show while a video buffers.
                        FrameLayout frameLayout = new FrameLayout(VisaAdWebViewActivity.this);
                        frameLayout.setLayoutParams(
                                new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        return frameLayout;
                    }

                    @Override
                    public void onHideCustomView() {
                        exitFullscreen();
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // At 100 the bar is hidden; any lower value shows it again, so a new
                        // navigation brings the bar back.
                        if (newProgress == 100) {
                            progressBar.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress(newProgress);
                        }
                        super.onProgressChanged(view, newProgress);
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        // The page's own title replaces the toolbar title; a null title keeps the
                        // old one.
                        if (title != null) {
                            commonToolbar.getTvTitle().setText(title);
                        }
                    }

                    @Override
                    public void onShowCustomView(View view, CustomViewCallback callback) {
                        enterFullscreen(view, callback);
                    }

                    @Override
                    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                                     FileChooserParams fileChooserParams) {
                        // The face-verify SDK may take the request to record video; otherwise the
                        // Uri[] callback is stored and the picker dialog is shown. Both paths
                        // return true, so the callback must later get exactly one onReceiveValue,
                        // from onActivityResult or cancelFileChooser.
                        if (WBH5FaceVerifySDK.getInstance().recordVideoForApi21(webView, filePathCallback, VisaAdWebViewActivity.this, fileChooserParams)) {
                            return true;
                        } else {
                            uploadMessageAboveL = filePathCallback;
                            showImagePickerDialog();
                            return true;
                        }
                    }

                    // openFileChooser has no @Override because the public WebChromeClient API does
                    // not declare it; these forms store the single-Uri callback instead of the
                    // Uri[] one.
                    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                        uploadMessage = uploadMsg;
                        showImagePickerDialog();
                    }

                    // Same as the three-argument form: the face-verify SDK gets the first chance,
                    // else the callback is stored and the picker is shown.
                    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                        if (WBH5FaceVerifySDK.getInstance().recordVideoForApiBelow21(uploadMsg, acceptType, VisaAdWebViewActivity.this)) {
                            return;
                        } else {
                            uploadMessage = uploadMsg;
                            showImagePickerDialog();
                        }
                    }

                    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                        if (WBH5FaceVerifySDK.getInstance().recordVideoForApiBelow21(uploadMsg, acceptType, VisaAdWebViewActivity.this)) {
                            return;
                        } else {
                            uploadMessage = uploadMsg;
                            showImagePickerDialog();
                        }
                    }
                });
        // Runs after both clients are set, so the first page already reports progress and title.
        webView.loadUrl(url);
    }

    @Override
    public void initListeners() {
        try {
            preManager = PreManagerCustom.instance(this);
            // Reads the banner from the "url" extra; if it is missing, the null access throws, the
            // catch below prints it, and setupWebView never runs, leaving a blank page.
            adBanner = (AdBannerVo) getIntent().getSerializableExtra("url");
            if (adBanner.getAd_link().contains("http") || adBanner.getAd_link().contains("www.")) {
                url = adBanner.getAd_link();
            } else {
                url = "https://web.service.example/" + adBanner.getAd_link();
            }

            // Picks the separator so the query stays valid: "…/a.html" gets
            // "?customId=…&clientType=4", while "…/a.html?x=1" gets "&customId=…&clientType=4".
            if (url.contains("?")) {
                url = url + "&customId=" + preManager.getCustomID() + "&clientType=4";
            } else {
                url = url + "?customId=" + preManager.getCustomID() + "&clientType=4";
            }

            // Same relative-path rule as the link, but only "http" marks a complete address; the
            // result is the share image.
            if (adBanner.getAd_image_path().contains("http")) {
                imageUrl = adBanner.getAd_image_path();
            } else {
                imageUrl = "https://web.service.example/" + adBanner.getAd_image_path();
            }
            commonToolbar.getImgRightTow().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //分享
                    showPopupWindow(webView);
                }
            });
            // Needs webView, progressBar and commonToolbar already bound by initData.
            setupWebView();
        } catch (Exception e) {
            // Any failure in the setup above is only printed; the activity stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // Binds the three views that initListeners and the WebView callbacks use.
        webView = (WebView) findView(R.id.web_view);
        progressBar = (ProgressBar) findView(R.id.progressBar);
        commonToolbar = (CommonToolbar) findView(R.id.common_toolbar);

    }

    /**
     * Request code for the gallery chooser; 1000 is the code used for the camera.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 10000;
    /**
     * At most one of these two callbacks is pending at a time: uploadMessage for the legacy
     * single-Uri chooser, uploadMessageAboveL for onShowFileChooser.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;// 5.0以上
    MyTouxiangDialog pickerDialog;
    private String cameraImagePath;

    @TargetApi(21)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        // For the camera code, the result is the photo saved at cameraImagePath rather than
        // anything in the intent; RESULT_OK gives a one-element array from that path, any other
        // result gives null.
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || uploadMessageAboveL == null) {
            Uri[] results = resultCode == Activity.RESULT_OK
                    ? new Uri[]{PickImage.getMediaUriFromPath(VisaAdWebViewActivity.this, cameraImagePath)} : null;
            uploadMessageAboveL.onReceiveValue(results);
            uploadMessageAboveL = null;
            return;
        }

        Uri[] results = null;

        // Gallery path: a cancelled pick or a missing intent leaves results null, which tells the
        // page no file was chosen.
        if (resultCode == Activity.RESULT_OK && intent != null) {

            String dataString = intent.getDataString();


            ClipData clipData = intent.getClipData();

            // A multi-select result lists every chosen item, e.g. three photos give a
            // three-element array.
            if (clipData != null) {

                results = new Uri[clipData.getItemCount()];

                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }

            }

            // When the intent also has a data string, it replaces the clip list with that single
            // Uri.
            if (dataString != null) {

                results = new Uri[]{Uri.parse(dataString)};

            }

        }

        // Answers the page once and clears the field so a later result cannot reuse the callback.
        uploadMessageAboveL.onReceiveValue(results);

        uploadMessageAboveL = null;

    }

    /**
     * 选择头像
     */
    private void showImagePickerDialog() {
        // The dialog cannot be dismissed by back or by touching outside, so the pending callback
        // is always settled through one of its three buttons.
        pickerDialog = new MyTouxiangDialog(this);
        pickerDialog.setCanceledOnTouchOutside(false);
        pickerDialog.setCancelable(false);
        pickerDialog.btnPaizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> permission = new ArrayList<>();
                permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permission.add(Manifest.permission.CAMERA);
                // Needs both storage and camera permission; if requestPermission returns false,
                // the pending callback is answered with null so the page is not left waiting.
                if (PermissionsUtils.requestPermission(VisaAdWebViewActivity.this, permission)) {
                    //拍照权限
                    cameraImagePath = AppConfig.cacheDir + "/touxiang" + System.currentTimeMillis() + ".png";
                    PickImage.pickImageFromCamera(VisaAdWebViewActivity.this, cameraImagePath, 1000);
                } else {
                    ToastUtil.showToast(VisaAdWebViewActivity.this, "需要照相机权限");
                    cancelFileChooser();
                }

                pickerDialog.dismiss();
            }
        });
        pickerDialog.btnXiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens any image picker; its result comes back under FILE_CHOOSER_REQUEST_CODE.
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_REQUEST_CODE);
                pickerDialog.dismiss();
            }
        });
        // Cancel answers the page with null before closing the dialog.
        pickerDialog.btnQuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelFileChooser();
                pickerDialog.dismiss();
            }
        });
        pickerDialog.show();
    }

    /**
     * Answers whichever callback is pending with null and clears it; calling it with nothing
     * pending does nothing.
     */
    private void cancelFileChooser() {
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Face-verify results take priority and end handling here.
        if (WBH5FaceVerifySDK.getInstance().receiveH5FaceVerifyResult(requestCode, resultCode, data)) {
            return;
        }

        // Only the gallery code and the camera code 1000 belong to the file chooser; any other
        // result is ignored.
        if (requestCode != FILE_CHOOSER_REQUEST_CODE && requestCode != 1000) {
            return;
        }


        // A result that arrives with no callback pending, e.g. after cancelFileChooser, is
        // dropped.
        if (uploadMessage == null && uploadMessageAboveL == null) {
            return;
        }

        // The single Uri for the legacy callback: null when the pick failed or returned no data.
        Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();


        if (uploadMessageAboveL != null) {
            // With no data a gallery result is answered with null; a camera result is read from
            // cameraImagePath, since cameras often return no data.
            if (data == null && requestCode != 1000) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            } else {
                handleFileChooserResult(requestCode, resultCode, data);
            }
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends the exit-time record only when params has been filled.
        if (params != null) {
            saveOutTimeRecord(params);
        }
        // Stops loading and drops the client, then detaches the WebView from its parent before
        // destroying it and clearing the field.
        webView.stopLoading();
        webView.setWebViewClient(null);
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
        webView = null;
    }

    private void saveOutTimeRecord(HashMap<String, Object> params) {
        try {
            // Builds an upsert query setting OUT_TIME to the current time for rows whose pk
            // matches params; the query is turned into JSON with Gson, encrypted, and posted as
            // "par". Errors are only printed.
            Query query = Query.create(413, getCurrentUser()).where("pk").equal(params).upSert("OUT_TIME", TimeUtil.getNowStr())
                    .setClient(4).setVersion(VersionUtils.getVersionName(this));

            ((PostRequest) OkGo.post("https://api.service.example/app/upsert")
                    .params("par", CryptoUtil.encrypt(new Gson().toJson(query))))
                    .execute(new JsonCallback2<ResponseData<HashMap<String, Object>>>(this, false) {
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The boolean is reversed from what the name suggests: true passes 0 under the FLAG_FULLSCREEN
     * mask and clears it, false sets it. exitFullscreen calls it with true and enterFullscreen
     * with false.
     */
    private void setFullscreenFlag(final boolean enabled) {
        int flag = enabled ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void enterFullscreen(View view, WebChromeClient.CustomViewCallback callback) {
        // When a video is already full screen, the new view is refused at once by telling WebView
        // it is hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        getWindow().getDecorView();
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        // Puts the video in a fresh black holder over the whole decor view and keeps the callback
        // for exitFullscreen.
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, FULL_SCREEN_PARAMS);
        decorView.addView(fullscreenContainer, FULL_SCREEN_PARAMS);
        customView = view;
        setFullscreenFlag(false);
        customViewCallback = callback;
    }

    /**
     * 显示popupwindow
     *
     * @param rootView
     */
    private void showPopupWindow(View rootView) {
        // Sets the shared AppConfig.isRefreshing flag before the share sheet is shown.
        AppConfig.isRefreshing = true;
        View inflate = LayoutInflater.from(this).inflate(R.layout.talkpopupwindowlayout, null);
        // The sheet fills the width, is 600 px tall, sits at the bottom of the screen, and is
        // focusable; its four buttons are handled by this activity's onClick.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, 600);
        // popupView即popupWindow的布局，ture设置focusAble.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // 设置好参数之后再show
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        inflate.findViewById(R.id.btn_countermand_popup).setOnClickListener(this);
        inflate.findViewById(R.id.iv_weinxin_talkdetail).setOnClickListener(this);
        inflate.findViewById(R.id.iv_qq_talkdetail).setOnClickListener(this);
        inflate.findViewById(R.id.iv_pengyouquan_talkdetail).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each share button names a ShareSDK platform and passes false, so the share is sent
        // silently without an edit page.
        int id = v.getId();
        if (id == R.id.btn_countermand_popup) {
            popupWindow.dismiss();
        } else if (id == R.id.iv_weinxin_talkdetail) {
            shareToPlatform(this, "Wechat", false);
            popupWindow.dismiss();
        } else if (id == R.id.iv_qq_talkdetail) {
            shareToPlatform(this, "QQ", false);
            popupWindow.dismiss();
        } else if (id == R.id.iv_pengyouquan_talkdetail) {
            shareToPlatform(this, "WechatMoments", false);
            popupWindow.dismiss();
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // A completed share shows a toast and then asks the server to add points.
        ToastUtil.showToast(this,"分享成功");
        addShareIntegral();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        ToastUtil.showToast(this, "分享失败");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtil.showToast(this, "分享取消");
    }

    /**
     * 分享加积分
     */
    private void addShareIntegral() {
        // Sends phone number, customId and groupId as a JSON "par" field; the dialog callback
        // shows the server message on success.
        preManager = PreManagerCustom.instance(this);
        HashMap<String, Object> map = new HashMap<>();
        map.put("phoneNum", preManager.gettelephoneNum());
        map.put("customId", preManager.getCustomID());
        map.put("groupId", "" + preManager.getGroupID());
        ((PostRequest)OkGo.post("https://api.service.example/app/integral/operater/addIntegral")
                .params("par", new Gson().toJson(map)))
                .execute(new DialogJsonCallback<ApiResponse>(this) {
                    @Override
                    public void onSuccess(Response<ApiResponse> apiResponseHttpResponse, String msg) {
                        super.onSuccess(apiResponseHttpResponse, msg);
                        ToastUtil.showToast(VisaAdWebViewActivity.this,msg);
                    }
                });
    }

    /**
     * 分享到app客户端
     *
     * @param context
     * @param platformToShare
     */
    public void shareToPlatform(Context context, String platformToShare, boolean
            editPageShow) {
        // Marks the shared link with share=true using the right separator; the change is kept in
        // url, so each later share appends it again.
        if (!url.contains("?")) {
            url = url + "?share=true";
        } else {
            url = url + "&share=true";
        }
        OnekeyShare oks = new OnekeyShare();
        // editPageShow false makes the share silent; CLASSIC theme and dialog mode apply only when
        // the edit page is shown.
        oks.setSilent(!editPageShow);
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }
        // 令编辑页面显示为Dialog模式
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode(true);
        oks.disableSSOWhenAuthorize();
        oks.setTitle("畅行ETC申请和办理");
        oks.setTitleUrl(url);
        oks.setImageUrl(imageUrl);
        oks.setUrl(url);
        oks.setVenueName("ShareSDK");
        oks.setVenueDescription("This is a beautiful place!");
        // The share outcome comes back to this activity's onComplete, onError or onCancel.
        oks.setCallback(this);
        oks.show(context);
    }
}
