/*
 * Hosts a web page given by the "url" intent extra and closes at once when that extra is empty.
 * Upload requests from the page are held as pending callbacks and answered through a camera,
 * gallery or cancel dialog, then onActivityResult. A String posted on EventBus that matches the
 * class name opens a bottom share popup whose buttons start a one-key share. initListeners
 * configures the WebView that initData looks up, so initData must run first. onDestroy tears down
 * the WebView and, unless the activity is only being recreated for a configuration change, opens
 * CommentActivity.
 */
package com.dorravio.app.mine.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.activity.CommentActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.JavaScriptinterface;
import com.dorravio.app.bdt_common.utils.PermissionsUtils;
import com.dorravio.app.bdt_common.utils.PickImage;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.MyTouxiangDialog;
import com.dorravio.app.mine.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.constants.AppConfig;

@Route(path = "/mine/BillRedWorldActivity")
public class BillRedWorldActivity extends BaseActivity implements View.OnClickListener {
    public WebView webView;
    public PreManagerCustom preManager;
    public String shopId;
    public String billId;
    public PopupWindow popupWindow;
    //自定义相关变量
    public static final int REQUEST_PICK_IMAGE = 10000;
    /**
     * These hold the pending answer to the page's upload request. fileCallback takes one Uri and
     * comes from the openFileChooser overloads. filePathCallback takes an array and comes from
     * onShowFileChooser. Each is set to null after it has been answered once, and the page waits
     * until it gets an answer.
     */
    public ValueCallback<Uri> fileCallback;
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Path the camera writes to, built when the camera button is pressed, for example cacheDir +
     * "/touxiang1700000000000.png" at that millisecond. The camera result is turned back into a
     * media Uri from this path.
     */
    public String cameraImagePath;
    public MyTouxiangDialog avatarDialog;

    public String url = "";
    public static void start(Activity activity){
        Intent intent = new Intent(activity,BillRedWorldActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Gallery results under REQUEST_PICK_IMAGE build one Uri per clip item when several were
     * picked. Any other request code is the camera one, answered with the saved file's Uri on
     * success and null otherwise. The callback is cleared in both branches so the next request can
     * be stored.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleChooseResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK_IMAGE && filePathCallback != null) {
            Uri result[] = null;
            if (resultCode == RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null){
                    result = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++){
                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        result[i] = uri;
                    }
                }
                // When both clip data and a data string come back, the single Uri from the data
                // string replaces the clip array.
                if (dataString != null)
                    result = new Uri[] { Uri.parse(dataString) };
            }
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else {
            Uri result[] = resultCode == RESULT_OK ? new Uri[]{PickImage.getMediaUriFromPath(this, cameraImagePath)} : null;
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }

    /**
     * A new dialog is built for each request and cannot be closed by Back or an outside touch, so
     * one of its three buttons must run. Each button either starts a picker or answers the pending
     * callback.
     */
    private void buildAvatarDialog() {
        avatarDialog = new MyTouxiangDialog(this);
        avatarDialog.setCanceledOnTouchOutside(false);
        avatarDialog.setCancelable(false);

        avatarDialog.btnPaizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.CAMERA);
                // The camera starts only when requestPermission returns true, using request code
                // 1000, which onActivityResult accepts alongside REQUEST_PICK_IMAGE. Otherwise the
                // pending upload is answered with null.
                boolean isRequestPermission = PermissionsUtils.requestPermission(BillRedWorldActivity.this, permissions);
                if (isRequestPermission) {
                    cameraImagePath = AppConfig.cacheDir
                            + "/touxiang" + System.currentTimeMillis() + ".png";
                    PickImage.pickImageFromCamera(BillRedWorldActivity.this, cameraImagePath, 1000);
                } else {
                    ToastUtil.showToast(BillRedWorldActivity.this, "需要照相机权限");
                    cancelFileChooser();
                }
                avatarDialog.dismiss();
            }
        });

        avatarDialog.btnXiangce.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                // The chooser result comes back to onActivityResult under REQUEST_PICK_IMAGE.
                BillRedWorldActivity.this.startActivityForResult(Intent.createChooser(intent, "Image Chooser"), REQUEST_PICK_IMAGE);
                avatarDialog.dismiss();
            }
        });
        avatarDialog.btnQuxiao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancelFileChooser();
                avatarDialog.dismiss();
            }
        });
        avatarDialog.show();
    }

    /**
     * Answering null tells the WebView nothing was chosen. Both callbacks are checked because
     * which one is pending depends on the chooser method the WebView called.
     */
    private void cancelFileChooser() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    /**
     * Runs on the main thread for every String posted to the default bus while registered. Only
     * the exact class name opens the popup, anchored to the WebView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String event){
        if(event.equals("BillRedWorldActivity")){
            showPopupWindow(
                    webView
            );
        }
    }

    public void showShareDialog(Context context, String platforms,boolean isFullScreen) {
        AppConfig.isRefreshing = true;
        OnekeyShare oks = new OnekeyShare();
        // Every caller in this class passes false for isFullScreen, which turns silent mode on. A
        // null platforms leaves the platform unset.
        oks.setSilent(!isFullScreen);

        if (platforms != null) {
            oks.setPlatform(platforms);
        }
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode(true);
        oks.disableSSOWhenAuthorize();
        oks.setTitle("机不可失，时不再来！");
        // The title link, the share link and the local url all carry the same address with the
        // current unionid appended, so preManager must already be set by initData.
        oks.setTitleUrl("https://share.example/scanbill/two/scanToSharePage?unionid="+preManager.getUnionid());
        String url = "https://share.example/scanbill/two/scanToSharePage?unionid="+preManager.getUnionid();
        oks.setText("别再犹豫,一起瓜分两千万吧！");
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.red_page_icon);
        oks.setImageData(bitmap);
        oks.setUrl("https://share.example/scanbill/two/scanToSharePage?unionid="+preManager.getUnionid());
        oks.setVenueName("ShareSDK");
        oks.setVenueDescription("This is a beautiful place!");

        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtil.showToast(BillRedWorldActivity.this, "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.showToast(BillRedWorldActivity.this, "onError");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.showToast(BillRedWorldActivity.this, "onCancel");
            }
        });

        oks.show(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_run_world;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Camera results use 1000 and gallery results use REQUEST_PICK_IMAGE. A result with no
        // pending callback is ignored.
        if (requestCode == REQUEST_PICK_IMAGE || requestCode == 1000) {
            if (fileCallback == null && filePathCallback == null) {
                return;
            }
            // For the single-Uri callback, a cancelled result or a missing intent gives null;
            // otherwise it gives the intent's data Uri. For example, a gallery pick sends that
            // content Uri straight to fileCallback.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (filePathCallback != null){
                handleChooseResult(requestCode, resultCode, intent);
            } else if (fileCallback != null) {
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // These ids come from the popup layout. Each share button starts a share for one platform
        // name and then closes the popup.
        if (id == R.id.btn_countermand_popup) {
            popupWindow.dismiss();
        } else if (id == R.id.iv_weinxin_talkdetail) {
            showShareDialog(this, "Wechat",false);
            popupWindow.dismiss();
        } else if (id == R.id.iv_qq_talkdetail) {
            showShareDialog(this, "QQ",false);
            popupWindow.dismiss();
        } else if (id == R.id.iv_pengyouquan_talkdetail) {
            showShareDialog(this, "WechatMoments",false);
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // The bridge is removed under the same name it was added with, before the WebView is
        // destroyed.
        if (webView != null) {
            webView.removeJavascriptInterface("android");
            webView.destroy();
        }
        super.onDestroy();
        // A configuration change only recreates the activity, so CommentActivity opens only when
        // the page is really left. It carries the extras read in initListeners.
        if (!isChangingConfigurations()) {
            Intent intent = new Intent(this, CommentActivity.class);
            intent.putExtra("shopId", shopId);
            intent.putExtra("billId", billId);
            startActivity(intent);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first. Only when no history is left does the default
        // handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super
                .onKeyDown(keyCode, event);
    }
    public void showPopupWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.talkpopupwindowlayout, null);
        // The popup is full width and 600 pixels high, shown at the bottom of the screen, and
        // focusable so it takes key input such as Back.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, 600);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        contentView.findViewById(R.id.btn_countermand_popup).setOnClickListener(this);
        contentView.findViewById(R.id.iv_weinxin_talkdetail).setOnClickListener(this);
        contentView.findViewById(R.id.iv_qq_talkdetail).setOnClickListener(this);
        contentView.findViewById(R.id.iv_pengyouquan_talkdetail).setOnClickListener(this);
    }

    @Override
    public void initWidgets() {

    }

    @Override
    public void initListeners() {
        try {
            // JavaScript is enabled and JavaScriptinterface is exposed to the page under the name
            // "android", which onDestroy removes.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new JavaScriptinterface(this), "android");
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 排版适应屏幕
            webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
            // LOAD_NO_CACHE makes every load fetch the page from the network instead of the cache.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(new WebChromeClient() {
                // These overloads carry no @Override because they are not public WebChromeClient
                // methods. Older WebView versions call them by signature, and each stores a
                // single-Uri callback before opening the dialog.
                public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                    fileCallback=uploadMsg;
                    buildAvatarDialog();
                }

                public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                    fileCallback=uploadMsg;
                    buildAvatarDialog();
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                    fileCallback=uploadMsg;
                    buildAvatarDialog();
                }

                @Override
                public boolean onShowFileChooser(WebView webView,
                                                 ValueCallback<Uri[]> _filePathCallback,
                                                 WebChromeClient.FileChooserParams fileChooserParams) {
                    filePathCallback = _filePathCallback;
                    buildAvatarDialog();
                    // Returning true tells the WebView that this activity will answer
                    // filePathCallback itself.
                    return true;
                }
            });
            // url, shopId and billId are read here. With no url the activity finishes instead of
            // loading.
            Intent intent = getIntent();
             url = intent.getStringExtra("url");
            shopId = intent.getStringExtra("shopId");
            billId = intent.getStringExtra("billId");
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            } else {
                finish();
            }
        }catch (Exception e){

        }
    }

    @Override
    public void initData() {
        // Registers for the String events handled by Event, and onDestroy unregisters.
        EventBus.getDefault().register(this);
        preManager = PreManagerCustom.instance(this);
        StatusBarUtil.transparentStatusBar(this);
        webView=(WebView)findView(R.id.wv_run_world);
    }
}
