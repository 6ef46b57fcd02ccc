/*
 * Shows a vehicle details web page for the signed-in customer in a WebView and lets the user share
 * that page through a bottom popup. initData registers with EventBus, asks for call and
 * phone-state permissions, and, when no plate number is stored, asks in a dialog whether to bind
 * one; either answer leads to loadWebView. loadWebView builds and loads the URL only once
 * permissionGranted is true; otherwise it asks again, and onRequestPermissionsResult retries it
 * after a full grant. The String event RunWorldActivity opens the share popup, whose buttons call
 * share with the shareUrl that loadWebView stored.
 */
package com.dorravio.app.mine.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.JavaScriptinterface;
import com.dorravio.app.bdt_common.utils.PermissionsUtils;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.mine.R;

import com.alibaba.android.arouter.launcher.ARouter;

import app.constants.AppConfig;

import app.net2.CryptoUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/mine/RunWorldActivity")
public class RunWorldActivity extends BaseActivity implements View.OnClickListener {
    public WebView webView;
    public PreManagerCustom preManager;
    public TelephonyManager telephonyManager;

    /**
     * Set by requestCallPermission and onRequestPermissionsResult; loadWebView reads it to choose
     * between loading the page and asking for permissions again.
     */
    public boolean permissionGranted;
    /**
     * A new window is made by each showPopupWindow call; onClick only runs from that popup's
     * views, so it is non-null there.
     */
    public PopupWindow popupWindow;
    /**
     * Stays empty until loadWebView runs with permissions granted; share uses it as both title URL
     * and link, so a share before that carries an empty string.
     */
    public String shareUrl = "";

    /**
     * Below Android M, permissions are granted at install, so this returns true without asking.
     * From M on it asks PermissionsUtils for both CALL_PHONE and READ_PHONE_STATE and stores the
     * outcome in permissionGranted. A false result leaves the field false until
     * onRequestPermissionsResult sets it.
     */
    private boolean requestCallPermission() {
        boolean granted = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            permissions.add(PermissionsUtils.CALL_PHONE);
            permissions.add(PermissionsUtils.READ_PHONE_STATE);
            granted = PermissionsUtils.requestPermission(this, permissions);
            permissionGranted = granted;
        } else {
            granted = true;
        }

        return granted;
    }

    /**
     * Launches through a plain explicit intent; the class is also reachable through its ARouter
     * path.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RunWorldActivity.class);
        activity.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_run_world;
    }

    @Override
    public void initData() {
        // This registration pairs with the unregister in onDestroy; Event needs it to receive the
        // popup trigger.
        EventBus.getDefault().register(this);
        preManager = PreManagerCustom.instance(this);
        StatusBarUtil.transparentStatusBar(this);
        // webView must be assigned before loadWebView runs, which happens either directly below or
        // from one of the dialog buttons.
        webView = (WebView) findView(R.id.wv_run_world);
        permissionGranted = requestCallPermission();

        // A null or empty stored plate number shows a non-cancelable prompt. Skipping only loads
        // the page; binding loads it and then routes to the car attestation screen.
        if (TextUtils.isEmpty(PreManagerCustom.instance(this).getCarNum())) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_exit_login, null);
            CustomDialog.Builder builder = new CustomDialog.Builder(this, 6);
            final Dialog dialog;
            builder.setCancelable(false);
            ((TextView) dialogView.findViewById(R.id.tv_message_dialog)).setText("你未绑定车牌号是否去绑定？");
            dialog = builder.setGridView(dialogView).create();
            dialog.show();
            TextView but_quxiao_dialog = (TextView) dialogView.findViewById(R.id.but_quxiao_dialog);
            but_quxiao_dialog.setText("跳过");
            but_quxiao_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadWebView();
                    dialog.dismiss();
                }
            });
            dialogView.findViewById(R.id.but_sure_dialog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    loadWebView();
                    ARouter.getInstance().build("/home/CarAttestationActivity").navigation();
                }
            });
        } else {
            loadWebView();
        }
    }

    /**
     * The MissingPermission lint is suppressed because the device id read below is guarded by
     * permissionGranted rather than by a direct permission check.
     */
    @SuppressLint("MissingPermission")
    private void loadWebView(){
        // JavaScript is switched on before the bridge is added, so page scripts can reach
        // JavaScriptinterface under the name android; onDestroy removes the same name.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavaScriptinterface(this), "android");
        // 设置可以支持缩放
        webView.getSettings().setSupportZoom(true);
        // 设置是否可以访问本地文件
        webView.getSettings().setAllowFileAccess(true);
        // 设置是否使用WideViewPort方式
        webView.getSettings().setUseWideViewPort(true);
        // LOAD_NO_CACHE makes each load go to the network instead of using cached copies.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置webvivew的显示
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        // 用webveiw在当前界面打开链接
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        // Without the permissions the device id cannot be read, so the page is not loaded and the
        // request is repeated; after a full grant, onRequestPermissionsResult calls this method
        // again.
        if (permissionGranted) {
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // The map is serialized with Gson into JSON with the keys id, code and type, in
            // HashMap order. It is passed through CryptoUtil.encryptForUrl and appended as the par
            // query parameter after the plain id parameter.
            HashMap<String, String> params = new HashMap<>();
            params.put("id", preManager.getCustomID());
            params.put("code", preManager.getCarNum());
            // getDeviceId needs READ_PHONE_STATE, which is why this branch depends on
            // permissionGranted.
            params.put("type", telephonyManager.getDeviceId());
            // Stored so that share sends the same address that the WebView loads.
            shareUrl = "https://wx.fleet-portal.example/carDriver/toCarDetails?id=" + preManager.getCustomID() + "&par=" + CryptoUtil.encryptForUrl(new Gson().toJson(params));
            webView.loadUrl("https://wx.fleet-portal.example/carDriver/toCarDetails?id=" + preManager.getCustomID() + "&par=" + CryptoUtil.encryptForUrl(new Gson().toJson(params)));
            String url = "https://wx.fleet-portal.example/carDriver/toCarDetails?id=" + preManager.getCustomID() + "&par=" + CryptoUtil.encryptForUrl(new Gson().toJson(params));
        } else {
            requestCallPermission();
        }
    }

    @Override
    public void initWidgets() {

    }

    @Override
    public void initListeners() {

    }
    /**
     * Runs on the main thread, which showPopupWindow needs to create and show a window. Every
     * String post reaches this method, but only the exact text RunWorldActivity acts; the push
     * string posted by TheNewsActivity, for example, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String event) {
        if (event.equals("RunWorldActivity")) {

            showPopupWindow(webView);
        }
    }

    /**
     * First sets AppConfig.isRefreshing. setSilent receives the negation of isSilent, so onClick's
     * calls with false ask OnekeyShare for silent mode. A null platname leaves the platform unset;
     * onClick passes Wechat, QQ or WechatMoments.
     */
    public void share(final Context context, String platname, boolean isSilent) {
        AppConfig.isRefreshing = true;
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(!isSilent);
        if (platname != null) {

            oks.setPlatform(platname);
        }
        // 令编辑页面显示为Dialog模式
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode(true);
        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();
        oks.setTitle("行天下");
        oks.setTitleUrl(shareUrl);
        oks.setText("耗油耗气 行驶里程 尽在其中");
        // The icon bitmap is decoded again on every share call.
        oks.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_panel));
        oks.setUrl(shareUrl);


        oks.setVenueName("ShareSDK");
        oks.setVenueDescription("This is a beautiful place!");
        // Each outcome shows a toast: completion shows a success message, while errors and cancels
        // show the plain callback name.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtil.showToast(RunWorldActivity.this, "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.showToast(RunWorldActivity.this, "onError");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.showToast(RunWorldActivity.this, "onCancel");
            }
        });
        oks.show(context);
    }

    @Override
    public void onClick(View view) {
        // All four ids belong to the popup view. Every branch dismisses the popup; the share
        // branches do so after starting the share.
        int id = view.getId();
        if (id == R.id.btn_countermand_popup) {
            popupWindow.dismiss();
        } else if (id == R.id.iv_weinxin_talkdetail) {
            share(this, "Wechat", false);
            popupWindow.dismiss();
        } else if (id == R.id.iv_qq_talkdetail) {
            share(this, "QQ", false);
            popupWindow.dismiss();
        } else if (id == R.id.iv_pengyouquan_talkdetail) {
            share(this, "WechatMoments", false);
            popupWindow.dismiss();
        }
    }

    /**
     * Any requestCode is handled the same way. It returns early if the page is already allowed, if
     * the request ended with no results, or on any single denial; for example, results GRANTED,
     * DENIED leave permissionGranted false and nothing loads.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionGranted || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // Set before loadWebView so that its permissionGranted check passes and the page loads.
        permissionGranted = true;
        loadWebView();
    }

    @Override
    public void onDestroy() {
        // The bridge is removed and the WebView destroyed before super.onDestroy; the null check
        // covers a destroy that happens before initData assigned webView.
        if (webView != null) {
            webView.removeJavascriptInterface("android");
            webView.destroy();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a fresh bottom-anchored popup on each call; the view passed in only supplies the
     * window token that showAtLocation needs.
     */
    public void showPopupWindow(View view) {
        // 加载布局文件
        View popupView = LayoutInflater.from(this).inflate(R.layout.talkpopupwindowlayout, null);
        // 设置PopupWindow的宽度和高度
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        // Height is a fixed 600 pixels, and the width fills the parent.
        int height = 600;
        popupWindow = new PopupWindow(popupView, width, height);
        // 设置PopupWindow的焦点状态
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // 设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // 显示PopupWindow
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Listeners are attached after showing; all of them go to onClick, which tells them apart
        // by id.
        popupView.findViewById(R.id.btn_countermand_popup).setOnClickListener(this);
        popupView.findViewById(R.id.iv_weinxin_talkdetail).setOnClickListener(this);
        popupView.findViewById(R.id.iv_qq_talkdetail).setOnClickListener(this);
        popupView.findViewById(R.id.iv_pengyouquan_talkdetail).setOnClickListener(this);
    }
}
