/*
 * Runs the app's main screen. Four tab fragments share one frame, and one of two bottom bars
 * switches between them: the plain icon bar, or an image bar built from the home ad list once that
 * list has at least 8 rows. At startup it registers a force-offline receiver, sends the ad, car,
 * driver and car-number queries, and starts PushService. Once per calendar day it also records the
 * visit and loads popup ads. Later, EventBus messages, location fixes, permission results and
 * presenter callbacks arrive on the callback methods. homeAdList is the shared state that decides
 * which bar switchTab, onBackPressed and onListLoaded use.
 */
package com.dorravio.app.main.activity;

import android.support.annotation.NonNull;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.listener.OnLocationSuccess;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.service.BaiduLocation;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.AdBannerVo;
import com.dorravio.app.bdt_common.db.ConfirmWayVo;
import com.dorravio.app.bdt_common.db.DriverBean;
import com.dorravio.app.bdt_common.db.DrivingBean;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.db.RedActivityVo;
import com.dorravio.app.bdt_common.db.UserCarInfoVo;
import com.dorravio.app.bdt_common.service.PushService;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.CrashUtils;
import com.dorravio.app.bdt_common.utils.EventStatisticsUtil;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.PermissionsUtils;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.utils.TimeUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.utils.WXBindingUtils;
import com.dorravio.app.bdt_common.utils.version.VersionUpdate;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.home.activity.AuthEditCarCodeActivity;
import com.dorravio.app.home.activity.ConfirmCWayBillInfoActivity;
import com.dorravio.app.main.R;
import com.dorravio.app.mine.activity.NewCommonOilPayCodeActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.bigcar.BigCarFragment;
import app.bigcar.MallFragment;
import app.bigcar.NewHomeFragment;

import app.bill.MineFinanceFragment;

import app.constants.AppConfig;

import app.driver3.CarInfoContract;
import app.driver3.CarInfoPresenter;

import app.net2.CryptoUtil;

import app.presenter2.AdBannerContract;
import app.presenter2.AdBannerPresenter;

import com.google.gson.Gson;

import model.ApiResponse;
import model.ResponseData;

import com.alibaba.android.arouter.launcher.ARouter;

import network.DialogJsonCallback;
import network.JsonCallback2;
import network.LocationUploader;

import com.youth.banner.loader.ImageLoader;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import config.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.model.Response;

/**
 * 主页面
 */

@Route(path = "/main/MainActivity")
public class MainActivity extends BaseActivity implements View.OnClickListener, OnLocationSuccess,
        PermissionsUtils.PremissionsCall, AdBannerContract.AdBannerListener,CarInfoContract.Callback2 {
    /**
     * Maps a tab's view id to the value switchTab read for it. Because the map is static, it
     * outlives any one MainActivity and is shared by every instance.
     */
    public static final HashMap<Integer, Fragment> fragmentCache = new HashMap<>();
    /**
     * Set by the first back press on the home tab and cleared by a background thread 3000 ms
     * later. A second press inside that window sends the task to the back.
     */
    public boolean backPressedOnce = false;

    /**
     * The plain bar's tab containers. Four of them route clicks to onClick, so each view id
     * doubles as the tab id in switchTab. sysLayout instead opens the pay code screen.
     */
    public LinearLayout homeLayout, wayBillLayout, myLayout, shoppingLayout, sysLayout;

    /**
     * Assigned in initFragments. Each show*Fragment method replaces fragmentTransaction with a new
     * transaction and commits it at once, so the field only ever holds the most recent
     * transaction.
     */
    public FragmentManager fragmentManager;
    public FragmentTransaction fragmentTransaction;

    /**
     * Each tab fragment stays null until its show method first adds it, unless initFragments
     * recovers it from saved state.
     */
    public NewHomeFragment homeFragment;
    public BigCarFragment wayBillFragment;
    public MineFinanceFragment myFragment;
    public MallFragment shoppingFragment;

    /**
     * switchTab resets all four icons and texts to the unselected look before it highlights one.
     */
    public ImageView homeIcon, wayBillIcon, shoppingIcon, myIcon, sysIcon;
    public TextView homeText, wayBillText, shoppingText, myText, sysText;
    public PreManagerCustom preManager;
    /**
     * The view id last passed to selectTab. onBackPressed reads it to choose between going home
     * and the double-press exit.
     */
    public int selectedTabId;
    /**
     * onCarInfoLoaded starts a screen only while this is false. It starts out true.
     */
    public boolean carAuthPending = true;

    public AdBannerPresenter adBannerPresenter;
    /**
     * Registered in initListeners and unregistered in onDestroy.
     */
    public OfflineReceiver offlineReceiver;

    /**
     * Created in initWidgets. onDestroy stops it only if it was created.
     */
    public BaiduLocation locationService;


    /**
     * bottomLayout is the plain icon bar and bottomSlideLayout is the ad-image bar. switchTab and
     * onListLoaded show exactly one of them, depending on whether homeAdList has at least 8 rows.
     */
    public LinearLayout bottomSlideLayout, bottomLayout;

    /**
     * The image bar's slots. The first four reuse onClick, so their ids act as tab ids. homeAdSys
     * opens the pay code screen.
     */
    public ImageView homeAdHome, homeAdWayBill, homeAdShopping, homeAdMy, homeAdSys;

    /**
     * Rows from the ad list query. In the image bar, index n is a tab's normal image and n+4 its
     * selected image: home 0/4, way bill 1/5, shopping 2/6, my 3/7. Index 8, when present, fills
     * homeAdSys.
     */
    public List<HashMap<String, Object>> homeAdList;

    public CarInfoPresenter carInfoPresenter;
    /**
     * Refilled by onAdsLoaded. showAdBanner reads it both for the page images and to map a clicked
     * page index back to its ad.
     */
    public List<AdBannerVo> bannerList;


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initListeners() {
        // This relies on initData having set preManager and adBannerPresenter. Any exception here,
        // such as a null one, skips every later step, including the first tab selection and
        // starting PushService.
        try {
            //执行登录其他设备操作
            offlineReceiver = new OfflineReceiver();
            // The action must match the broadcast the app sends for forced logout. OfflineReceiver
            // handles it.
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.dorravio.app.main.FORCE_OFFLINE");
            if (Build.VERSION.SDK_INT >= 33) {
                //仅接收本应用发出的广播 (Context.RECEIVER_NOT_EXPORTED)
                registerReceiver(offlineReceiver, filter, 0x4);
            } else {
                // Below level 33 the two-argument overload is used, and it takes no flags.
                registerReceiver(offlineReceiver, filter);
            }

            // These three queries run asynchronously. The ad list and car number come back through
            // onListLoaded; driver and car info come back in their own callbacks.
            queryAdList();
            queryCarInfo();
            queryDriverInfo();
            // initData left homeAdList empty, so unless the ad list has already arrived, this
            // first selection takes the plain-bar branch and shows the home fragment.
            selectTab(R.id.ll_home);

            // Compares the stored date with today's date string. For example, the first launch on
            // a new day stores the new date, uploads the visit and loads popup ads; a second
            // launch the same day skips all three.
            if (!preManager.getTodayData().equals(TimeUtil.getSignNowDate())) {
                preManager.setTodayData(TimeUtil.getSignNowDate());
                uploadEnterRecord();
                // The popup ads this loads arrive in onAdsLoaded, which opens the banner dialog.
                adBannerPresenter.loadAds(20, 10003);
            }
            // Unlike queryCarInfo, this runs even when no car id is stored.
            queryCarNumber();

            //启动消息推送服务
            Intent talkIntent = new Intent(this, PushService.class);
            // The service is stopped again both in onDestroy and when OfflineReceiver forces a
            // logout.
            startService(talkIntent);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入记录
     */
    private void uploadEnterRecord() {
        // Integer.parseInt throws on an empty or non-numeric custom id. The catch below then
        // swallows it, so no visit record is sent.
        try {
            //提交进入日志
            Query query = Query.create(413, getCurrentUser()).upSert("CUSTOM_ID", Integer.parseInt(preManager.getCustomID())).upSert("CLIENT_TYPE_ID", 4).upSert("AD_ID", 0).upSert("AD_TYPE", 0).upSert("ENTER_TIME", TimeUtil.getNowStr()).setClient(4).setVersion(VersionUtils.getVersionName(this));
            // The query is serialized to JSON with Gson and encrypted with CryptoUtil, then sent
            // as the single "par" form parameter.
            PostRequest<ResponseData<HashMap<String, Object>>> request = OkGo.<ResponseData<HashMap<String, Object>>>post("https://server.example/app/upsert").params("par", CryptoUtil.encrypt(new Gson().toJson(query)));
            // The anonymous callback overrides nothing, so this method never inspects the
            // response.
            request.execute(new JsonCallback2<ResponseData<HashMap<String, Object>>>(this, false) {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initStatusBar() {
        //将图片铺满状态栏
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
    }

    @Override
    public void initData() {
        // A single try covers everything here, so an exception at any step leaves every later
        // field unset, including both presenters.
        try {
            // Created here so that onAdsLoaded can clear it and add to it without a null check.
            bannerList = new ArrayList<>();

            preManager = PreManagerCustom.instance(this);
            homeLayout = findView(R.id.ll_home);
            wayBillLayout = findView(R.id.ll_way_bill);
            shoppingLayout = findView(R.id.ll_shopping);
            myLayout = findView(R.id.ll_my);
            sysLayout = findView(R.id.ll_sys);
            homeIcon = findView(R.id.img_home);
            wayBillIcon = findView(R.id.img_way_bill);
            shoppingIcon = findView(R.id.img_shopping);
            myIcon = findView(R.id.img_my);
            sysIcon = findView(R.id.img_sys);
            homeText = findView(R.id.tv_home);
            wayBillText = findView(R.id.tv_way_bill);
            shoppingText = findView(R.id.tv_shopping);
            myText = findView(R.id.tv_my);
            sysText = findView(R.id.tv_sys);

            bottomSlideLayout = findView(R.id.rl_bottom_s);
            bottomLayout = findView(R.id.rl_bottom);

            homeAdHome = findView(R.id.img_home_s);
            homeAdWayBill = findView(R.id.img_home_way_bill);
            homeAdShopping = findView(R.id.img_home_shopping);
            homeAdMy = findView(R.id.img_home_my);
            homeAdSys = findView(R.id.img_home_sys);

            // Starts empty so that switchTab uses the plain bar until the ad list query fills
            // this.
            homeAdList = new ArrayList<>();

            //请求权限
            requestPermissions();

            //注册EventBus
            EventBus.getDefault().register(this);

            // This must run before any show*Fragment call, because those read fragmentManager. It
            // also recovers restored fragments, so none is added a second time.
            initFragments();

            setSliderEnabled(false);
            // When no default card code is stored, the phone number is saved in its place.
            if (TextUtils.isEmpty(preManager.getDefaultCardCode())) {
                //默认进入卡ID
                preManager.setDefaultCardCode(preManager.gettelephoneNum());
            }

            // Both presenters must exist before initListeners runs. It calls
            // adBannerPresenter.loadAds, and the car info callbacks arrive through carInfoPresenter.
            adBannerPresenter = new AdBannerPresenter(this, getCurrentUser(), this);
            carInfoPresenter = new CarInfoPresenter(this, this);
            //崩溃日志上传
            CrashUtils.upload(getCurrentUser(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 活动推送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RedActivityVo message) {
        // The message's contents are not read. Any RedActivityVo post just triggers
        // loadRainActivityUrl, which may open the red packet dialog.
        loadRainActivityUrl();
    }

    //刷新登录状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String message) {
        // Only two strings have an effect. "PushService" fires a login check request with an empty
        // callback, and "APPOUT" finishes this activity. Any other string is ignored.
        if (message.equals("PushService")) {
            OkGo.<ApiResponse<String>>get("https://server.example/app/checkLoginDriver").execute(new DialogJsonCallback<ApiResponse<String>>(this, false) {
            });
        } else if (message.equals("APPOUT")) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ConfirmWayVo vo) {
        // Each ConfirmWayVo posted opens the waybill confirmation screen with that object.
        ConfirmCWayBillInfoActivity.launch(this, vo);
    }

    @Override
    public void initWidgets() {
        // If creating or starting the location service throws, none of the click listeners below
        // are set.
        try {
            //百度定位
            locationService = new BaiduLocation(this);
            // Position results are delivered to getBdLocation, because this activity passes itself
            // as the listener.
            locationService.getMyPosition(200000, this);

            homeLayout.setOnClickListener(this);
            wayBillLayout.setOnClickListener(this);
            myLayout.setOnClickListener(this);
            shoppingLayout.setOnClickListener(this);
            homeAdHome.setOnClickListener(this);
            homeAdWayBill.setOnClickListener(this);
            homeAdShopping.setOnClickListener(this);
            homeAdMy.setOnClickListener(this);
            homeAdSys.setOnClickListener(this);

            // Both sysLayout and homeAdSys go through OnSafetyClickListener and open the pay code
            // screen; they never go through selectTab.
            sysLayout.setOnClickListener(new OnSafetyClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    openOilPayCode();
                }
            });
            homeAdSys.setOnClickListener(new OnSafetyClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    openOilPayCode();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新当前位置
     */
    @Override
    public void getBdLocation(BDLocation location) {
        try {
            String sLocation = location.getLatitude() + " lat" + location.getLongitude() + " Lng";
            // Latitude, longitude, city code, speed and address are written to static AppConfig
            // fields. If reading the address throws, the values before it stay stored, and the
            // upload below is skipped.
            AppConfig.currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
            AppConfig.cityCode = location.getCityCode();
            AppConfig.speed = location.getSpeed();
            AppConfig.address = location.getAddress().address;

            // Runs only after every AppConfig location field has been updated.
            LocationUploader.uploadLocation(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for all seven permissions in one request, and the outcome for each arrives separately.
     */
    private void requestPermissions() {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(PermissionsUtils.READ_EXTERNAL_STORAGE);
        permissionList.add(PermissionsUtils.WRITE_EXTERNAL_STORAGE);
        permissionList.add(PermissionsUtils.CAMERA);
        permissionList.add(PermissionsUtils.ACCESS_FINE_LOCATION);
        permissionList.add(PermissionsUtils.READ_PHONE_STATE);
        permissionList.add(PermissionsUtils.CALL_PHONE);
        permissionList.add(PermissionsUtils.SYSTEM_ALERT_WINDOW);

        PermissionsUtils.requestPermission(this, permissionList);
    }



    /**
     * A granted permission needs no action.
     */
    @Override
    public void onSuccessPremissions(String permission) {

    }

    @Override
    public void onErrorPremissions(String permission) {
        // Only a denied fine location permission shows the dialog. Other denials are ignored.
        if (permission.equals(PermissionsUtils.ACCESS_FINE_LOCATION)) {
            showPermissionDialog(false);
        }
    }

    /**
     * Shows a dialog only when finish is false; passing true does nothing. The dialog can't be
     * cancelled, and its buttons either close it or open this app's settings page.
     */
    public void showPermissionDialog(boolean finish) {
        if (!finish) {//强制要求权限
            new AlertDialog.Builder(this).setMessage("当前应用缺少必要权限。\n请点击“设置”-“权限”-“打开所需权限”").setTitle("帮助").setCancelable(false).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // On level 9 and above it opens the system app details page for this package.
                    // Otherwise it falls back to the older settings activity, which takes the
                    // package name as an extra.
                    if (Build.VERSION.SDK_INT >= 9) {
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= 8) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                    }
                    startActivity(intent);
                    dialog.dismiss();
                }
            }).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionsUtils maps the raw results back to onSuccessPremissions and
        // onErrorPremissions on this activity.
        PermissionsUtils.onPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onClick(View v) {
        //点击切换
        selectTab(v.getId());
    }

    /**
     * 切换页面
     */
    @SuppressLint("RestrictedApi")
    private void selectTab(int tabId) {
        // Runs on every tab selection, before the switch.
        VersionUpdate update = new VersionUpdate(this);
        update.getVersionCode();

        switchTab(tabId);
        // Recorded even if switchTab swallowed an exception, so onBackPressed sees the requested
        // tab.
        selectedTabId = tabId;
    }

    private Fragment switchTab(final int tabId) {
        // Holds the cache entry read for this tab. The same value is stored back and returned.
        final Fragment[] mFragment = {fragmentCache.get(tabId)};
        try {
            homeIcon.setImageResource(R.mipmap.home_not_select_icon);
            wayBillIcon.setImageResource(R.mipmap.finance_not_select_icon);
            shoppingIcon.setImageResource(R.mipmap.shopping_not_select_icon);
            myIcon.setImageResource(R.mipmap.person_not_select_icon);
            homeText.setTextColor(Color.parseColor("#666666"));
            wayBillText.setTextColor(Color.parseColor("#666666"));
            shoppingText.setTextColor(Color.parseColor("#666666"));
            myText.setTextColor(Color.parseColor("#666666"));
            // The image bar needs rows 0 to 7, because the selected images sit at 4 to 7. For
            // example, with 8 rows, choosing img_home_shopping puts row 6 in the shopping slot and
            // rows 0, 1 and 3 in the others.
            if (homeAdList != null && homeAdList.size() >= 8) {
                bottomLayout.setVisibility(View.GONE);
                sysLayout.setVisibility(View.GONE);
                bottomSlideLayout.setVisibility(View.VISIBLE);
                homeAdSys.setVisibility(View.VISIBLE);
                // The image bar branch switches fragments on every click, without checking the
                // cache entry.
                if (tabId == R.id.img_home_s) {
                    GlideUtils.loadImageView(this, homeAdList.get(4).get("ad_image_path").toString(), homeAdHome);
                    GlideUtils.loadImageView(this, homeAdList.get(1).get("ad_image_path").toString(), homeAdWayBill);
                    GlideUtils.loadImageView(this, homeAdList.get(2).get("ad_image_path").toString(), homeAdShopping);
                    GlideUtils.loadImageView(this, homeAdList.get(3).get("ad_image_path").toString(), homeAdMy);
                    showHomeFragment();
                } else if (tabId == R.id.img_home_shopping) {
                    GlideUtils.loadImageView(this, homeAdList.get(0).get("ad_image_path").toString(), homeAdHome);
                    GlideUtils.loadImageView(this, homeAdList.get(1).get("ad_image_path").toString(), homeAdWayBill);
                    GlideUtils.loadImageView(this, homeAdList.get(6).get("ad_image_path").toString(), homeAdShopping);
                    GlideUtils.loadImageView(this, homeAdList.get(3).get("ad_image_path").toString(), homeAdMy);
                    showShoppingFragment();
                } else if (tabId == R.id.img_home_way_bill) {
                    GlideUtils.loadImageView(this, homeAdList.get(0).get("ad_image_path").toString(), homeAdHome);
                    GlideUtils.loadImageView(this, homeAdList.get(5).get("ad_image_path").toString(), homeAdWayBill);
                    GlideUtils.loadImageView(this, homeAdList.get(2).get("ad_image_path").toString(), homeAdShopping);
                    GlideUtils.loadImageView(this, homeAdList.get(3).get("ad_image_path").toString(), homeAdMy);
                    showWayBillFragment();
                } else if (tabId == R.id.img_home_my) {
                    GlideUtils.loadImageView(this, homeAdList.get(0).get("ad_image_path").toString(), homeAdHome);
                    GlideUtils.loadImageView(this, homeAdList.get(1).get("ad_image_path").toString(), homeAdWayBill);
                    GlideUtils.loadImageView(this, homeAdList.get(2).get("ad_image_path").toString(), homeAdShopping);
                    GlideUtils.loadImageView(this, homeAdList.get(7).get("ad_image_path").toString(), homeAdMy);
                    showMyFragment();
                }
                fragmentCache.put(tabId, mFragment[0]);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                sysLayout.setVisibility(View.VISIBLE);
                bottomSlideLayout.setVisibility(View.GONE);
                homeAdSys.setVisibility(View.GONE);
                // The plain bar only switches when the lookup above returned null. It then
                // highlights the chosen icon and text in blue.
                if (mFragment[0] == null) {
                    if (tabId == R.id.ll_home) {
                        homeIcon.setImageResource(R.mipmap.home_select_icon);
                        homeText.setTextColor(Color.parseColor("#4A90E2"));
                        showHomeFragment();
                    } else if (tabId == R.id.ll_shopping) {
                        // The shopping, way bill and my tabs each log a statistics event; home
                        // logs none.
                        EventStatisticsUtil.onEvent(this, ApiUrls.EVENT_SHOPPING);
                        shoppingIcon.setImageResource(R.mipmap.shopping_select_icon);
                        shoppingText.setTextColor(Color.parseColor("#4A90E2"));
                        showShoppingFragment();
                    } else if (tabId == R.id.ll_way_bill) {
                        EventStatisticsUtil.onEvent(this, ApiUrls.EVENT_WAY_BILL);
                        wayBillIcon.setImageResource(R.mipmap.finance_select_icon);
                        wayBillText.setTextColor(Color.parseColor("#4A90E2"));
                        showWayBillFragment();
                    } else if (tabId == R.id.ll_my) {
                        EventStatisticsUtil.onEvent(this, ApiUrls.EVENT_MY);
                        myIcon.setImageResource(R.mipmap.person_select_icon);
                        myText.setTextColor(Color.parseColor("#4A90E2"));
                        showMyFragment();
                    }
                    fragmentCache.put(tabId, mFragment[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mFragment[0];
    }

    /**
     * Hides every tab fragment that exists inside the caller's transaction. The show method then
     * shows or adds one fragment in that same transaction, so after the commit only that one is
     * visible.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (wayBillFragment != null) {
            transaction.hide(wayBillFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
        if (shoppingFragment != null) {
            transaction.hide(shoppingFragment);
        }
    }

    @Override
    public void onBackPressed() {
        // Away from home, in either bar, back returns to the home id that matches the bar
        // currently in use. On home it runs the double-press exit.
        if (selectedTabId != R.id.ll_home && selectedTabId != R.id.img_home_s) {
            selectTab(homeAdList != null && homeAdList.size() >= 8 ? R.id.img_home_s : R.id.ll_home);
        } else {
            if (!backPressedOnce) {
                Toast.makeText(this, "再点一次退出", Toast.LENGTH_SHORT).show();
                backPressedOnce = true;
                // For example, a press at 0 s shows the toast, and a second press at 2 s
                // backgrounds the task. A press at 4 s finds the flag cleared and shows the toast
                // again.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000);
                        } catch (Exception e) {

                        }
                        backPressedOnce = false;
                    }
                }.start();
            } else {
                // The task goes to the background and this activity is not finished.
                moveTaskToBack(true);
            }
        }
    }


    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        // After a restore, the manager already holds the old fragments. Matching them by class to
        // the fields lets the show methods reuse them instead of adding duplicates to frame_main.
        if (savedState != null) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof NewHomeFragment) {
                    homeFragment = (NewHomeFragment) fragment;
                } else if (fragment instanceof BigCarFragment) {
                    wayBillFragment = (BigCarFragment) fragment;
                } else if (fragment instanceof MallFragment) {
                    shoppingFragment = (MallFragment) fragment;
                } else if (fragment instanceof MineFinanceFragment) {
                    myFragment = (MineFinanceFragment) fragment;
                }
            }
        }

    }

    /**
     * This method and the three after it follow one pattern. Each opens a transaction, hides all
     * tab fragments, and then shows its own fragment or creates and adds it on first use.
     */
    private void showHomeFragment() {
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        if (homeFragment != null) {
            fragmentTransaction.show(homeFragment);
        } else {
            homeFragment = new NewHomeFragment();
            fragmentTransaction.add(R.id.frame_main, homeFragment);
        }
        // commit only schedules the transaction. If state has already been saved, it throws, and
        // switchTab's catch absorbs that.
        fragmentTransaction.commit();
    }

    private void showWayBillFragment() {
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        if (wayBillFragment != null) {
            fragmentTransaction.show(wayBillFragment);
        } else {
            wayBillFragment = new BigCarFragment();
            fragmentTransaction.add(R.id.frame_main, wayBillFragment);
        }
        fragmentTransaction.commit();
    }

    private void showShoppingFragment() {
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        if (shoppingFragment != null) {
            fragmentTransaction.show(shoppingFragment);
        } else {
            shoppingFragment = new MallFragment();
            fragmentTransaction.add(R.id.frame_main, shoppingFragment);
        }
        fragmentTransaction.commit();
    }

    private void showMyFragment() {
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        if (myFragment != null) {
            fragmentTransaction.show(myFragment);
        } else {
            myFragment = new MineFinanceFragment();
            fragmentTransaction.add(R.id.frame_main, myFragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code that onCarInfoLoaded uses to open AuthEditCarCodeActivity. A
        // successful plate authentication then goes straight to the pay code screen.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            //认证车牌号成功，跳转卡中心
           NewCommonOilPayCodeActivity.launch(this);
        }

        // The result is passed on to each visible fragment only. Hidden tabs and null entries in
        // the manager's list are skipped.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver must have been registered in initListeners for this call to succeed.
        unregisterReceiver(offlineReceiver);
        EventBus.getDefault().unregister(this);
        stopService(new Intent(this, PushService.class));
        if (locationService != null) {
            locationService.stopLocation();
        }
    }

    @Override
    public void onAdsLoaded(List<AdBannerVo> tripVos, int requestCode) {
        // 在回调中填充广告数据
        try {
            // bannerList is replaced and the dialog shown only when the list is non-empty and its
            // first ad has a non-null link. Otherwise the old bannerList stays as it was. A null
            // list throws, and the catch below handles it.
            if (tripVos.size() > 0) {
                if (tripVos.get(0).getAd_link() != null) {
                    if (bannerList.size() > 0) {
                        bannerList.clear();
                    }
                    for (AdBannerVo vo : tripVos) {
                        bannerList.add(vo);
                    }
                    showAdBanner(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动广告页
     */
    private void showAdBanner(Activity activity) {
        // Builds the popup: a Banner inside a custom dialog that can't be cancelled. It closes
        // only through the close image or a page click.
        View adView = LayoutInflater.from(activity).inflate(R.layout.dialog_banner, null);
        Banner banner = adView.findViewById(R.id.banner_ad_img);
        ImageView close = adView.findViewById(R.id.img_close_bleak);

        List<String> imagesURLTest = new ArrayList<>();
        // start() runs with this one fixed URL. update() below then replaces the pages with the
        // image paths from bannerList, in list order.
        imagesURLTest.add("http://images.example/banner1.png");
        banner.setImages(imagesURLTest).setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                GlideUtils.loadImageView(MainActivity.this, (String) path, imageView);
            }
        }).start();

        //设置图片资源
        List<String> imagesURL = new ArrayList<>();
        for (AdBannerVo vo : bannerList) {
            imagesURL.add(vo.getAd_image_path());
        }
        banner.update(imagesURL);

        CustomDialog.Builder builder = new CustomDialog.Builder(activity, 6);
        builder.setCancelable(false);
        final Dialog dialog = builder.setGridView(adView).create();
        dialog.show();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {
                try {
                    // Page index i matches position i in bannerList, because imagesURL was built
                    // from bannerList in the same order.
                    if (bannerList != null && bannerList.size() > 0) {
                        //打开广告业务
                        adBannerPresenter.openAd(bannerList.get(i));
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 广播
     * 收到离线通知
     */
    public class OfflineReceiver extends BroadcastReceiver {
        /**
         * Each of the three offline codes adds its own toast before the generic one. For example,
         * -998 shows the other-device message and then the generic message. Then it stops the push
         * service, clears the stored preferences, opens the login screen as the root of a new
         * task, and finishes this activity.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //发生登录失效,或者需要登录的情况
            //强制退出某个activity,退出整个应用
            if (AppConfig.offlineCode == -996) {
                ToastUtil.showToast(MainActivity.this, "请登录后再试");
            } else if (AppConfig.offlineCode == -998) {//其他设备登陆,如果不是本人所为,请尝试重新登录
                ToastUtil.showToast(MainActivity.this, "您的账号已在其他设备登陆,如果不是您本人所为,请尝试重新登录.");
            } else if (AppConfig.offlineCode == -999) {
                ToastUtil.showToast(MainActivity.this, "登陆已超时,请重新登陆");
            }
            ToastUtil.showToast(MainActivity.this, "登录失效,请重新登录");
            Intent pushServiceIntent = new Intent(MainActivity.this, PushService.class);
            stopService(pushServiceIntent);
            PreManagerCustom.instance(context).clearAllsp();

            //跳转登录
            ARouter.getInstance().build("/home/LoginActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).withBoolean("isExit", true).navigation();

            // 结束当前activity;
            finish();
        }
    }

    /**
     * 执行首页广告弹框
     */
    public void showRedPacketDialog(String redUrl) {
        // The dialog can be cancelled. A tap on the layout's root or on the cancel image closes
        // it.
        View adView = LayoutInflater.from(this).inflate(R.layout.activity_red_dialog, null);
        ImageView adImageView = adView.findViewById(R.id.img_dialog);
        ImageView cancel = adView.findViewById(R.id.img_cancel);
        CustomDialog.Builder builder = new CustomDialog.Builder(this, 6);
        builder.setCancelable(true);
        final Dialog dialog = builder.setGridView(adView).create();
        dialog.show();
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                dialog.dismiss();
            }
        });
        adImageView.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                //微信未绑定情况下
                if (TextUtils.isEmpty(preManager.getOpenid())) {
                    WXBindingUtils.showSuccessPop(MainActivity.this, "绑定微信关注“示例服务”公众号领取红包", "立即绑定", "暂不绑定", true);
                } else {
                    WXBindingUtils.requestIsSubscribe(MainActivity.this, getCurrentUser(), redUrl);
                }

                dialog.dismiss();
            }
        });
    }

    /**
     * 获取活动地址
     */
    private void loadRainActivityUrl() {
        HashMap<String, Object> map = new HashMap<>();
        // The custom id goes in as the stored string. uploadEnterRecord, in contrast, parses it to
        // an int.
        map.put("CUSTOM_ID", PreManagerCustom.instance(MainActivity.this).getCustomID());

        GetRequest<ApiResponse<String>> request = OkGo.<ApiResponse<String>>get("https://server.example/market/activity/getRainActivityURI").params("par", new Gson().toJson(map));
        request.execute(new DialogJsonCallback<ApiResponse<String>>(this, false) {

            @Override
            public void onSuccess(Response<ApiResponse<String>> fullResponse, String msg) {
                try {
                    ApiResponse<String> bean = fullResponse.body();
                    String redUrl = bean.getData();
                    // The dialog only appears when the returned URL and the unionid are both
                    // non-empty. If the URL already has a query, the parameters are joined with
                    // "&"; if it has none, they start with "?".
                    if (!TextUtils.isEmpty(redUrl) && !TextUtils.isEmpty(preManager.getUnionid())) {
                        if (redUrl.contains("?")) {
                            redUrl = redUrl + "&customId=" + preManager.getCustomID() + "&unionid=" + preManager.getUnionid() + "&clientType=" + 4;
                        } else {
                            redUrl = redUrl + "?customId=" + preManager.getCustomID() + "&unionid=" + preManager.getUnionid() + "&clientType=" + 4;
                        }
                        showRedPacketDialog(redUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void queryDriverInfo() {
        try {
            // Skipped when no driver id is stored. A zero id therefore sends no request.
            if (preManager.getDRIVER_ID() != 0) {
                Query query = Query.create(34, getCurrentUser()).where("DRIVER_ID").equal(preManager.getDRIVER_ID()).recField("DRIVER_TEL").recField("DRIVER_IDENTITY").recField("DRIVER_STATUS").recField("DRIVER_IMAGE").recField("DRIVER_CAR_CODE").recField("SEX_NAME").recField("DRIVER_NAME").recField("DRIVER_LICENCE").recField("DRVIER_TYPE").setClient(4).setVersion(VersionUtils.getVersionName(this));

                PostRequest<ResponseData<List<DriverBean>>> request = OkGo.<ResponseData<List<DriverBean>>>post("https://server.example/app/query").params("par", CryptoUtil.encrypt(new Gson().toJson(query)));
                request.execute(new JsonCallback2<ResponseData<List<DriverBean>>>(this, false) {
                    @Override
                    public void onSuccess(Response<ResponseData<List<DriverBean>>> fullResponse, String msg) {
                        super.onSuccess(fullResponse, msg);
                        try {
                            ResponseData<List<DriverBean>> bean = fullResponse.body();
                            List<DriverBean> beanArr = bean.data;
                            // DRIVER_STATUS is set to true if any row has status 1. This callback
                            // never sets it back to false. Null data throws inside the inner try
                            // and is caught there.
                            for (DriverBean beanInfo : beanArr) {
                                if (beanInfo.getDRIVER_STATUS() == 1) {
                                    preManager.setDRIVER_STATUS(true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取首页广告列表
     */
    public void queryAdList() {
        try {
            // Asks for type 11 ads within a start and end time window relative to now, returning
            // the link and image path fields among others.
            Query query = Query.create(43, getCurrentUser()).where("ad_type").equal(11).and("ad_sart_time").rgt(TimeUtil.getNowStr()).and("ad_end_time").lgt(TimeUtil.getNowStr()).and("ad_code").setSort(1).recField("ad_type").recField("type_name").recField("ad_desc").recField("ad_link").recField("ad_image_path").setClient(4).setVersion(VersionUtils.getVersionName(this));

            // 10043 is not 10026, so onListLoaded treats this result as the home ad list.
            requestQueryItem(this, query, false, 10043, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取车牌
     */
    public void queryCarNumber() {
        try {
            Query query = Query.create(26, getCurrentUser()).where("CAR_ID").equal(preManager.getCAR_ID()).setClient(4).setVersion(VersionUtils.getVersionName(this));

            // The result comes back to onListLoaded as 10026, which stores the first row's
            // CAR_CODE.
            requestQueryItem(this, query, false, 10026, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void queryCarInfo() {
        try {
            // Skipped when no car id is stored.
            if (preManager.getCAR_ID() != 0) {
                Query query = Query.create(35, getCurrentUser()).where("CAR_ID").equal(preManager.getCAR_ID()).recField("CAR_MOBILE").recField("CAR_LICENCE").recField("CAR_STATUS").recField("CAR_IDIMAGE").recField("CAR_CODE").recField("CAR_COMPANY").recField("CAR_VIN").recField("CAR_ENGINE_CODE").setClient(4).setVersion(VersionUtils.getVersionName(this));

                PostRequest<ResponseData<List<DrivingBean>>> request = OkGo.<ResponseData<List<DrivingBean>>>post("https://server.example/app/query").params("par", CryptoUtil.encrypt(new Gson().toJson(query)));
                // The outer try only covers building and sending the request. This callback runs
                // later, outside it, and has no try of its own.
                request.execute(new JsonCallback2<ResponseData<List<DrivingBean>>>(this, false) {
                    @Override
                    public void onSuccess(Response<ResponseData<List<DrivingBean>>> fullResponse, String msg) {
                        super.onSuccess(fullResponse, msg);
                        ResponseData<List<DrivingBean>> bean = fullResponse.body();
                        List<DrivingBean> beanArr = bean.data;
                        if (beanArr == null) {
                            return;
                        }
                        // Each row with status 2 stores its car code and marks the car status as
                        // true. If several rows match, the last one's code remains.
                        for (DrivingBean beanInfo : beanArr) {
                            if (beanInfo.getCAR_STATUS() == 2) {
                                preManager.setCarNum(beanInfo.getCAR_CODE());
                                preManager.setCAR_STATUS(true);
                            }
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onListLoaded(List<HashMap<String, Object>> dataArr, int requestCode) {
        // Any code other than 10026 is treated as the home ad list.
        if (requestCode == 10026) {
            try {
                if (dataArr != null && dataArr.size() > 0) {
                    preManager.setCarNum(dataArr.get(0).get("CAR_CODE").toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                if (dataArr != null) {
                    // A null list leaves homeAdList as it was. A list with fewer than 8 rows is
                    // stored, but the bar is not switched here.
                    homeAdList = dataArr;
                    // Shows the image bar with home selected: row 4 in the home slot and rows 1 to
                    // 3 in the rest. It neither changes the visible fragment nor updates
                    // selectedTabId.
                    if (homeAdList != null && homeAdList.size() >= 8) {
                        bottomLayout.setVisibility(View.GONE);
                        sysLayout.setVisibility(View.GONE);
                        bottomSlideLayout.setVisibility(View.VISIBLE);
                        homeAdSys.setVisibility(View.VISIBLE);
                        GlideUtils.loadImageView(this, homeAdList.get(4).get("ad_image_path").toString(), homeAdHome);
                        GlideUtils.loadImageView(this, homeAdList.get(1).get("ad_image_path").toString(), homeAdWayBill);
                        GlideUtils.loadImageView(this, homeAdList.get(2).get("ad_image_path").toString(), homeAdShopping);
                        GlideUtils.loadImageView(this, homeAdList.get(3).get("ad_image_path").toString(), homeAdMy);
                        // Row 8 is optional, and it is only read when the list has more than 8
                        // rows.
                        if (homeAdList.size() > 8) GlideUtils.loadImageView(this, homeAdList.get(8).get("ad_image_path").toString(), homeAdSys);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void openOilPayCode(){
        NewCommonOilPayCodeActivity.launch(this);
    }



    @Override
    public void onCarInfoLoaded(UserCarInfoVo vo) {
        // Nothing happens while carAuthPending is true. Otherwise an empty car number opens plate
        // authentication for result 1001, and any other value opens the pay code screen directly.
        if (TextUtils.isEmpty(vo.getCar_no()) && !carAuthPending) {
            Intent intent = new Intent(MainActivity.this, AuthEditCarCodeActivity.class);
            intent.putExtra("Home", true);
            startActivityForResult(intent, 1001);
        } else {
            if (!carAuthPending) {
                NewCommonOilPayCodeActivity.launch(this);
            }
        }
    }

    @Override
    public void onCarInfoFailed(String errorMsg) {
        // Any failure while loading car info shows the authentication prompt.
        showAuthDialog();
    }

    /**
     * A prompt that can't be cancelled. The close and decline views only dismiss it. The auth
     * image opens the face authentication route and then dismisses it.
     */
    public void showAuthDialog() {
        View adView = LayoutInflater.from(this).inflate(com.dorravio.app.home.R.layout.auth_dialog, null);
        CustomDialog.Builder builder = new CustomDialog.Builder(this, 6);
        builder.setCancelable(false);
        final Dialog dialog = builder.setGridView(adView).create();
        dialog.show();
        dialog.findViewById(com.dorravio.app.home.R.id.img_close_bleak).setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(com.dorravio.app.home.R.id.tv_not_auth).setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(com.dorravio.app.home.R.id.img_auth).setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                ARouter.getInstance().build("/home/NewFaceAuthActivity").navigation();
                dialog.dismiss();
            }
        });
    }
}
