/*
 * Runs a home screen that combines an ad banner, a shortcut grid, a map of nearby stations and
 * QR-scan handling. initViews binds the views. initData builds the presenters, the map and a
 * one-shot location fix, then starts the loads. initEvents wires listeners that need baiduMap and
 * adBannerPresenter from initData. Base-fragment query results come back through onListLoaded,
 * onSelectLoaded, onOperateSuccess and onNotData, told apart by integer request codes. Direct OkGo
 * calls fetch stations, card data, activity pages and payments. AppConfig.currentLocation is
 * shared: the location callback fills it, and station loads and the locate button read it.
 */
package app.bigcar;

import android.support.annotation.RequiresApi;
import android.support.annotation.NonNull;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import app.bdt.com.camera.CaptureActivity;

import app.home.adapter.GuideAdapter;
import app.presenter2.AdBannerContract;
import app.presenter2.AdBannerPresenter;
import app.model.ConsumeRequest;
import app.driver3.CarInfoContract;
import app.driver3.CarInfoPresenter;
import app.net2.CryptoUtil;
import article.view.CommentView;
import app.constants.AppConfig;
import app.driver2.DriverListPresenter;
import event.WechatLoginEvent;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;
import network.DialogJsonCallback;
import network.JsonCallback2;
import app.page.BaseToolbarFragment;
import app.payment.PayScanHelper;
import app.request.OperateRequest;
import model.ApiResponse;
import model.ResponseData;
import statistics.EventIds;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.listener.OnLocationSuccess;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.service.BaiduLocation;
import com.dorravio.app.bdt_common.activity.CommWebViewActivity;
import com.dorravio.app.bdt_common.activity.CommonSearchActivity;
import com.dorravio.app.bdt_common.activity.NoticeActivity;
import com.dorravio.app.bdt_common.db.AdBannerVo;
import com.dorravio.app.bdt_common.db.CardCodeVo;
import com.dorravio.app.bdt_common.db.NotificationDBUtil;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.db.RedActivityVo;
import com.dorravio.app.bdt_common.db.UserCarInfoVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.CalculationJuLI;
import com.dorravio.app.bdt_common.utils.EventStatisticsUtil;
import com.dorravio.app.bdt_common.utils.FindPermissionsUtils;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.LogPrint;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.PermissionsUtils;
import com.dorravio.app.bdt_common.utils.StringUtil;
import com.dorravio.app.bdt_common.utils.TimeUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.utils.WXBindingUtils;
import com.dorravio.app.bdt_common.view.CashierPopupWindow;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.bdt_common.view.DismissDialog;
import com.dorravio.app.exchange.activity.NewAffirmOrderActivity;
import com.dorravio.app.home.R;
import com.dorravio.app.home.activity.AuthEditCarCodeActivity;
import com.dorravio.app.home.activity.GroupDetailsActivity;
import com.dorravio.app.home.activity.H5RedPageActivity;
import com.dorravio.app.home.activity.MoreActivity;
import com.dorravio.app.home.activity.NewsActivity;
import com.dorravio.app.home.activity.WeizhangActivity;
import com.dorravio.app.logistics.activity.HuoyuanActivity;
import com.dorravio.app.mine.activity.NewCommonOilPayCodeActivity;
import com.dorravio.app.mine.activity.PaymentCodeActivity;
import com.dorravio.app.recharge.activity.ETCActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import android.support.v4.widget.PopupWindowCompat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.model.Response;

/**
 * The listener interfaces let collaborators call straight back into this fragment. Grid taps land
 * in onGuideItemClick, map markers in onMarkerClick, permission results in onErrorPremissions and
 * onSuccessPremissions, ad lists in onAdsLoaded, and car data in onCarInfoLoaded and
 * onCarInfoFailed. The other overrides, such as showScannedGoods, answer the presenters built in
 * initViews and initData.
 */
public class NewHomeFragment extends BaseToolbarFragment implements GuideAdapter.OnItemClickListener, BaiduMap.OnMarkerClickListener, PermissionsUtils.PremissionsCall, AdBannerContract.AdBannerListener, CarInfoContract.Callback2, CommentView.CommentActionView {
    public TextView tvMessageCount, tvFind, tvViolation, tvGoods;
    public TextView tvNews, tvDistanceAll, tvDistance3, tvDistance5;
    public ImageView ivPayCenter, ivNotice;
    public ImageView ivMore;
    public ImageView ivRedActivity;
    public EditText etSearch;
    /**
     * Unread notification count for the current custom ID, refreshed in onResume; the "push" event
     * reads a fresh count into a local variable instead of this field.
     */
    public int unreadCount = 0;

    public MapView mapView;
    public BaiduMap baiduMap;
    public BaiduLocation baiduLocation;
    public AdBannerPresenter adBannerPresenter;
    public CarInfoPresenter carInfoPresenter;
    public LinearLayout llBackground;
    public GuideAdapter guideAdapter;
    public ArrayList<AdBannerVo> adBannerList;
    public List<HashMap<String, Object>> dataList;
    /**
     * Rows from the request with code 10006; onListLoaded replaces its contents and builds a
     * data-driven grid only when more than four rows arrive.
     */
    public List<HashMap<String, Object>> guideDataList;

    //邀请结果弹窗
    public DismissDialog inviteDialog;
    public SmartRefreshLayout refreshLayout;
    public DriverListPresenter driverListPresenter;
    public Banner banner;
    public RecyclerView rvGuide;
    public ImageView ivLocation;
    public IWXAPI wxApi;
    public PreManagerCustom preManager;

    /**
     * Shared Gson instance, used in onSelectLoaded to turn region rows into the JSON string kept
     * in preferences.
     */
    public com.google.gson.Gson gson = new com.google.gson.Gson();

    /**
     * Created in initMap; its getOverlayOptions returns overlayOptions itself, so zoomToSpan in
     * showStations frames whatever markers that list holds at the time.
     */
    public OverlayManager overlayManager;

    /**
     * Marker options for the current station set; showStations empties and refills it on each
     * draw, and initMap must create it before showStations runs.
     */
    public List<OverlayOptions> overlayOptions;
    /**
     * Distance filter sent as the "distance" field of the station request: 100 by default and
     * after tvDistance5, 30 after tvDistance3, -1 after tvDistanceAll.
     */
    public int searchDistance = 100;

    /**
     * Activity page URL with customId and unionid appended, built in loadRainActivity and handed
     * to the subscribe check; it stays empty until a load succeeds while a unionid is stored.
     */
    public String rainActivityUrl = "";

    public NewHomeFragment() {
        // Required empty public constructor
    }


    @Override
    public int getLayoutId() {
        return R.layout.new_fragment_home;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The whole dispatch sits in one try, so any exception, such as a failed decrypt or a scan
        // that is not valid JSON for the HQT path, is printed and that result is dropped.
        try {
            if (requestCode == 1990 || requestCode == 1991) {//扫一扫
                if (resultCode == Activity.RESULT_OK) {
                    String uuid = data.getStringExtra("uuid");
                    if (!TextUtils.isEmpty(uuid)) {
                        // The tests run top to bottom and the first match wins, so an activity
                        // code that also contains "uid" goes to handleActivityCode and never
                        // reaches the user-code payment branch below.
                        if (uuid.contains("active/scan") && uuid.contains("uid")) {
                            handleActivityCode(uuid);
                        } else if (uuid.contains("$")) {//如果包含有$，代表是加油
                            // Only a leading "$" counts: "$abc" decrypts "abc" and opens the
                            // cashier route with the result as "code", while "ab$c" ends at the
                            // toast asking for a station code.
                            if (uuid.substring(0, 1).equals("$")) {
                                String substring = CryptoUtil.decrypt(uuid.toString().substring(1, uuid.length()));
                                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/main/CashierActivity")
                                        .withString("code", substring)
                                        .navigation();


                            } else {
                                ToastUtil.showToast(getActivity(), "请扫描油气站二维码");
                            }

                        } else if (uuid.contains("uid")) {//用户二维码支付
                            // Uses the CARD_ID that loadCardInfo stores in preferences, so a scan
                            // made before that load finishes passes whatever value preferences
                            // held before.
                            PayScanHelper.handleScanResult(getActivity(), preManager.getCARD_ID(), uuid);
                        } else if (uuid.contains("HQT")) {
                            // Text containing "HQT" and none of the earlier markers is treated by
                            // payByHqtCode as a JSON object.
                            payByHqtCode(uuid);
                        } else if (requestCode == 1991) {
                            // The phone-number invite path applies only to request 1991; under
                            // 1990 the same text falls through to driverListPresenter. The lookup
                            // result returns as request 1033, to onSelectLoaded when a row is
                            // found or to onNotData when none is.
                            if (StringUtil.isChinaPhoneLegal(uuid)) { //验证电话
                                DataTableRequest dataTableRequest = new DataTableRequest();
                                dataTableRequest.addData("CUSTOM_MOBILE", uuid);
                                loadFilteredPage(getActivity(), dataTableRequest, 33, 0, 1, true, 1033);
                            } else {
                                ToastUtil.showToast(getActivity(), "请扫描手机号二维码!");
                            }
                        } else {
                            // Any text matching none of the patterns above is handed to
                            // driverListPresenter.handleScanCode.
                            driverListPresenter.handleScanCode(uuid);

                        }
                    }
                }
            } else if (requestCode == 887) {
                // 887 is the request code loadNearbyStations uses when it opens the location
                // settings screen; coming back retries the station load, which waits again if
                // there is still no fix.
                loadNearbyStations();
            } else if (requestCode == 1001) {
                // 1001 comes from the plate-edit screen opened in onCarInfoLoaded; -1 is
                // Activity.RESULT_OK, so only a completed edit goes on to card management.
                if (resultCode == -1)com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/mine/CardManageActivity").navigation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on the main thread because it touches views. "push" rereads the unread count from the
     * local notification store and caps the label: 7 shows "7", 150 shows "99+". Unlike onResume,
     * it makes the label visible even when the count is 0.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String eventmsg) {
        try {
            if (eventmsg.equals("push")) {
                tvMessageCount.setVisibility(View.VISIBLE);
                int i = new NotificationDBUtil(getActivity(), "bdtpush").queryByAll(preManager.getCustomID());
                if (i > 99) {
                    tvMessageCount.setText("99+");
                } else {
                    tvMessageCount.setText("" + i);
                }
                //设置角标
                me.leolin.shortcutbadger.ShortcutBadger.applyCount(getActivity(), i);
            } else if (eventmsg.equals("CommonOilPayCodeActivity")) {
                //跳转油付码
                NewCommonOilPayCodeActivity.launch(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wires every click and map listener. It needs initViews (the views) and initData (baiduMap,
     * adBannerPresenter) to have run first, and it has no surrounding try, so a null field here
     * throws.
     */
    @SuppressLint("NewApi")
    @Override
    public void initEvents() {

        ivNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通知
                EventStatisticsUtil.onEvent(getActivity(), EventIds.NOTICE);

                NoticeActivity.startNoticeActivity(getActivity());

            }
        });

        // 搜索
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //搜索
                EventStatisticsUtil.onEvent(getActivity(), EventIds.SEARCH);
                CommonSearchActivity.start(getActivity());
            }
        });

        //下拉刷新
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener(){

            // Pull-to-refresh starts five loads. Several callbacks call finishRefresh (stations,
            // card info, onListLoaded, onNotDataMessage, onRequestFail), so the spinner stops when
            // the first of them returns.
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                //刷新
                adBannerPresenter.loadAds(4, 10005);
                queryAds(10, 10006);
                loadNearbyStations();
                loadCardInfo();
                loadRainActivity(false);
            }

            // Left empty: initViews turns load-more off for this layout.
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {

            }
        });

        //支付中心弹窗
        ivPayCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //支付中心


                EventStatisticsUtil.onEvent(getActivity(), EventIds.PAY_CENTER);

                CashierPopupWindow couponPopWindow = new CashierPopupWindow(getActivity());
                // Places the popup to the left of the icon: the x offset is minus the content's
                // measured width, less another 100 px. A 300 px wide content gives -400.
                int i = -couponPopWindow.getContentView().getMeasuredWidth();
                PopupWindowCompat.showAsDropDown(couponPopWindow, ivPayCenter, i - 100, 0, Gravity.START);
                // Scanning from here uses request 1991, which also enables the phone-number invite
                // path in onActivityResult.
                couponPopWindow.tvSys.setOnClickListener(new OnSafetyClickListener() {
                    @Override
                    public  void onSafetyClick(View view) {
                        //扫一扫
                        EventStatisticsUtil.onEvent(getActivity(), EventIds.SCAN);
                        CaptureActivity.startCaptureWithAlter(getActivity(), 1991, "您可以扫描商户，积分商城商品，卡友二维码");
                        couponPopWindow.dismiss();
                    }
                });
                couponPopWindow.tvUserCode.setOnClickListener(new OnSafetyClickListener() {
                    @Override
                    public  void onSafetyClick(View v) {
                        //公共油枪码
                        EventStatisticsUtil.onEvent(getActivity(), EventIds.OIL_PAY_CODE);
                        NewCommonOilPayCodeActivity.launch(getActivity());
                        couponPopWindow.dismiss();
                    }
                });


            }
        });

        // Position i indexes adBannerList directly. onAdsLoaded fills that list in the same order
        // as the banner images, which keeps the two in step. Before any ads load, the list is
        // empty and a click only records the event.
        banner.setOnBannerListener(new OnBannerListener() {//Banner的点击监听事件
            @Override
            public void OnBannerClick(int i) {
                EventStatisticsUtil.onEvent(getActivity(), EventIds.BANNER);

                if (adBannerList != null) {
                    if (adBannerList.size() > 0) {
                        /*跳转逻辑*/
                        adBannerPresenter.openAd(adBannerList.get(i));
                    }
                }
            }
        });
        // This shortcut and the four below it log an EventIds event and then open one screen each;
        // they keep no state in this fragment.
        tvFind.setOnClickListener(new OnSafetyClickListener(){
            @Override
            public void onSafetyClick(View view) {
                //发现
                EventStatisticsUtil.onEvent(getActivity(), EventIds.FIND);
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/home/FindActivity").navigation();
            }
        });

        tvViolation.setOnClickListener(new OnSafetyClickListener(){
            @Override
            public void onSafetyClick(View view) {
                //违章
                EventStatisticsUtil.onEvent(getActivity(), EventIds.VIOLATION);
                Intent i = new Intent(getActivity(), WeizhangActivity.class);
                startActivity(i);
            }
        });

        tvGoods.setOnClickListener(new OnSafetyClickListener(){
            @Override
            public void onSafetyClick(View view) {
                //货源
                EventStatisticsUtil.onEvent(getActivity(), EventIds.GOODS);
                HuoyuanActivity.launch(getActivity());
            }
        });

        tvNews.setOnClickListener(new OnSafetyClickListener(){
            @Override
            public void onSafetyClick(View view) {
                //新闻
                EventStatisticsUtil.onEvent(getActivity(), EventIds.NEWS);
                NewsActivity.start(getActivity());
            }
        });

        ivMore.setOnClickListener(new OnSafetyClickListener(){
            @Override
            public void onSafetyClick(View view) {
                //更多
                EventStatisticsUtil.onEvent(getActivity(), EventIds.MORE);
                Intent i = new Intent(getActivity(), MoreActivity.class);
                startActivity(i);
            }
        });

        //点击活动弹框
        ivRedActivity.setOnClickListener(new OnSafetyClickListener(){
            @Override
            public void onSafetyClick(View view) {
                // No stored openid means WeChat is not bound, so the binding prompt is shown
                // instead. With an openid, loadRainActivity(true) rebuilds the URL and then runs
                // the subscribe check.
                if (TextUtils.isEmpty(preManager.getOpenid())) {
                    //没有绑定微信
                    WXBindingUtils.showSuccessPop(getActivity(), "绑定微信关注“示例油卡”公众号", "立即绑定", "暂不绑定", true);
                } else {
                    //已经绑定微信
                    loadRainActivity(true);
                }
            }
        });

        //地图marker点击事件
        baiduMap.setOnMarkerClickListener(this);

        // Only the end of a pan or zoom is logged; the other callbacks are required by the
        // interface and left empty.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                EventStatisticsUtil.onEvent(getActivity(), EventIds.MAP_STATUS_CHANGE);
            }
        });
        /**
         *  //过滤加油站按钮
         */
        tvDistanceAll.setOnClickListener(new OnSafetyClickListener() {
            // Each of the three filter buttons sets searchDistance, highlights itself, greys the
            // other two and reloads stations, so all three handlers must change together. The -1
            // set here is sent as it is in the "distance" field.
            @Override
            public void onSafetyClick(View v) {
                searchDistance = -1;
                tvDistanceAll.setTextColor(getActivity().getResources().getColor(R.color.cornflowerblue));
                tvDistance3.setTextColor(getActivity().getResources().getColor(R.color.ab_face_dialog_content));
                tvDistance5.setTextColor(getActivity().getResources().getColor(R.color.ab_face_dialog_content));
                loadNearbyStations();
            }
        });
        tvDistance3.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                searchDistance = 30;
                tvDistance3.setTextColor(getActivity().getResources().getColor(R.color.cornflowerblue));
                tvDistanceAll.setTextColor(getActivity().getResources().getColor(R.color.ab_face_dialog_content));
                tvDistance5.setTextColor(getActivity().getResources().getColor(R.color.ab_face_dialog_content));
                loadNearbyStations();
            }
        });
        tvDistance5.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                searchDistance = 100;
                tvDistance5.setTextColor(getActivity().getResources().getColor(R.color.cornflowerblue));
                tvDistance3.setTextColor(getActivity().getResources().getColor(R.color.ab_face_dialog_content));
                tvDistanceAll.setTextColor(getActivity().getResources().getColor(R.color.ab_face_dialog_content));
                loadNearbyStations();
            }
        });
        //定位到当前位置
        ivLocation.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                //定位到当前位置

                try {
                    // With no fix yet the button does nothing. initMap's location callback is what
                    // sets currentLocation.
                    if (AppConfig.currentLocation == null) {
                        return;
                    }
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(AppConfig.currentLocation);
                    // Animates over 500 ms; newLatLng changes only the centre, so the current zoom
                    // level is kept.
                    baiduMap.animateMapStatus(mapStatusUpdate, 500);//定位到当前位置
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Order matters here. The presenters are built before loadAds. initMap runs before
     * loadNearbyStations so that baiduMap and overlayOptions exist. guideInfo is created before
     * initGuideGrid and loadCardInfo, which both use it. One try covers everything, so an
     * exception skips all remaining steps.
     */
    @Override
    public void initData() {
        try {

            //初始化车检P层
            carInfoPresenter = new CarInfoPresenter(getActivity(), this);
            adBannerPresenter = new AdBannerPresenter(getActivity(), getCurrentUser(), this);

            adBannerPresenter.loadAds(4, 10005);

            // EventBus throws if the same subscriber registers twice, hence the isRegistered
            // guard; onDestroy unregisters.
            if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
                org.greenrobot.eventbus.EventBus.getDefault().register(this);
            }
            requestLocationPermission();

            initMap();


            // guideInfo is shared by reference with each GuideAdapter; loadCardInfo and
            // onListLoaded write into it and then call notifyDataSetChanged to redraw.
            guideInfo = new HashMap<String, String>();
            initBanner();

            initGuideGrid();

            loadRainActivity(false);
            //首页导航广告
            queryAds(10, 10006);
            // An empty stored region triggers a fetch with request code 100212; onSelectLoaded
            // saves the rows, so later starts skip this request.
            if (preManager.getRegion().equals("")) {
                //没有省市信息，需要请求一下
                DataTableRequest dataTableRequest = new DataTableRequest();
                loadSimplePage(getActivity(), dataTableRequest, 212, false, 100212);
            }
            loadNearbyStations();

            loadCardInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the first copy of each element in its original order, using equals and hashCode
     * through the HashSet. Maps compare by their entries, so [{id=1}, {id=1}, {id=2}] becomes
     * [{id=1}, {id=2}]. A null list throws.
     */
    public static List removeDuplicates(List list) {
        HashSet hashSet = new HashSet();
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            if (hashSet.add(obj)) {
                arrayList.add(obj);
            }
        }
        return arrayList;
    }

    /**
     * Asks the server for the activity page URL of the current customer, sent as JSON in the "par"
     * parameter. Failure hides the activity icon and success shows it, so the icon follows the
     * latest result. With requestSubscribe true, the subscribe check runs after the URL step,
     * using the new URL or the old one when no unionid is stored.
     */
    private void loadRainActivity(boolean requestSubscribe) {
        HashMap hashMap = new HashMap();
        hashMap.put("CUSTOM_ID", PreManagerCustom.instance(getActivity()).getCustomID());
        ((GetRequest) OkGo.get("https://app.fuelcard.example/market/activity/getRainActivityURI")
                .params("par", new com.google.gson.Gson().toJson(hashMap), new boolean[0]))
                .execute(new DialogJsonCallback<ApiResponse<String>>(getActivity(), true) {
                    /*返回值string类型，是html地址*/
                    @Override
                    public void onFail(int i, String str) {
                        super.onFail(i, str);
                        ivRedActivity.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(Response<ApiResponse<String>> result, String msg) {
                        try {
                            ivRedActivity.setVisibility(View.VISIBLE);
                            String mUrl = result.body().getData();
                            // The URL is reset and rebuilt only when both the returned URL and a
                            // stored unionid are non-empty; otherwise rainActivityUrl keeps its
                            // previous value.
                            if (!TextUtils.isEmpty(mUrl)){
                                if (!TextUtils.isEmpty(preManager.getUnionid())) {
                                    rainActivityUrl = "";
                                    // Appends with "&" when the URL already has a query and with
                                    // "?" otherwise: "page?a=1" becomes "page?a=1&customId=…", and
                                    // "page" becomes "page?customId=…".
                                    if (mUrl.contains("?")) {
                                        rainActivityUrl = mUrl + "&customId=" + preManager.getCustomID() + "&unionid=" + preManager.getUnionid();
                                    } else {
                                        rainActivityUrl = mUrl + "?customId=" + preManager.getCustomID() + "&unionid=" + preManager.getUnionid();
                                    }

                                }
                            }
                            if (requestSubscribe){
                                WXBindingUtils.requestIsSubscribe(getActivity(), getCurrentUser(), rainActivityUrl);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    //扫描活动二维码
    private void handleActivityCode(String qrCode) {
        // Sends the scanned text and the numeric customer ID to the activity lookup. parseInt
        // throws on a non-numeric ID, and the outer catch swallows it, so no request goes out.
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("customId", Integer.parseInt(preManager.getCustomID()));
            hashMap.put("qrCode", qrCode);
            ((GetRequest) OkGo.get("https://app.fuelcard.example/market/activity/getActivityURI")
                    .params("par", new com.google.gson.Gson().toJson(hashMap), new boolean[0]))
                    .execute(new DialogJsonCallback<ApiResponse<List<HashMap<String, String>>>>(getActivity(), true) {
                        @Override
                        public void onFail(int i, String str) {
                            ToastUtil.showToast(getActivity(), str);
                        }

                        @Override
                        public void onSuccess(Response<ApiResponse<List<HashMap<String, String>>>> result, String msg) {
                            List<HashMap<String, String>> activityList = result.body().data;
                            // Several matches open the list page with the whole list, exactly one
                            // opens its "activity_uri" in the web view, and a null or empty list
                            // does nothing.
                            if (activityList != null && activityList.size() > 0) {
                                if (activityList.size() > 1) {
                                    Intent intent = new Intent(getActivity(), H5RedPageActivity.class);
                                    intent.putExtra("list", (Serializable) result.body().data);
                                    startActivity(intent);
                                } else {
                                    CommWebViewActivity.launchWebView(getActivity(), activityList.get(0).get("activity_uri"));
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces inviteDialog with a new dialog. Without a stored openid, it shows the bind section
     * and turns the close button into a WeChat login request. With an openid, it shows the
     * already-bound section, and the close button keeps the dialog's own behaviour.
     */
    private void showInviteSuccessDialog(String tips) {
        inviteDialog = new DismissDialog(getActivity());
        inviteDialog.tvTitle.setText("邀请成功!");
        if (TextUtils.isEmpty(preManager.getOpenid())) {
            inviteDialog.tvBandAlter.setVisibility(View.VISIBLE);
            inviteDialog.llWxNotBand.setVisibility(View.GONE);
            inviteDialog.llWxBand.setVisibility(View.VISIBLE);
            inviteDialog.btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // sendReq needs the WeChat app installed; without it only a toast appears and
                    // the dialog stays open.
                    if (!wxApi.isWXAppInstalled()) {
                        ToastUtil.showToast(getActivity(), "您还未安装微信客户端");
                    } else {
                        // Requests the snsapi_userinfo scope through the WeChat open SDK; the
                        // dialog closes only after the request has been sent.
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo_test";
                        wxApi.sendReq(req);
                        AppConfig.wxLogin = false;
                        inviteDialog.dismiss();
                    }
                }
            });
        } else {
            inviteDialog.tvBandAlter.setVisibility(View.GONE);
            inviteDialog.llWxNotBand.setVisibility(View.VISIBLE);
            inviteDialog.llWxBand.setVisibility(View.GONE);
        }


        inviteDialog.tvTips.setText(tips);
        inviteDialog.show();
    }

    /**
     * Like the other two builders, it overwrites inviteDialog, so the field holds only the latest
     * invite dialog.
     */
    private void showAlreadyInvitedDialog() {
        inviteDialog = new DismissDialog(getActivity());
        inviteDialog.tvTitle.setText("邀请失败!");
        inviteDialog.tvTips.setText("该用户已被邀请,不可重复邀请!");
        inviteDialog.show();
    }

    /**
     * Used by inviteCustomer when the scanned customer is the current user; the caller supplies
     * the tip text.
     */
    private void showInviteFailedDialog(String tips) {
        inviteDialog = new DismissDialog(getActivity());


        inviteDialog.tvTitle.setText("邀请失败!");
        inviteDialog.tvTips.setText(tips);
        inviteDialog.show();
    }

    /**
     * Without a location fix, it triggers a permission check and waits 3000 ms so that initMap's
     * one-shot fix can arrive; with a fix it runs at once. If there is still no fix after the
     * wait, it offers the location settings screen when location is off (request 887, retried in
     * onActivityResult), and in every no-fix case the load is skipped.
     */
    public void loadNearbyStations() {
        try {
            int delay = 0;
            if (AppConfig.currentLocation == null) {
                delay = 3000;//第一次需要延后
                FindPermissionsUtils.onCheckPermissions(getActivity());
            }


            // new Handler() binds to the calling thread's Looper, so this method has to be called
            // from a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (AppConfig.currentLocation == null) {
                            //未获取到定位
                            if (!StringUtil.isLocationEnabled(getActivity())) {
                                new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("未打开定位功能,是否前去打开定位?").
                                        setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivityForResult(intent, 887);//设置成功后回前页面,插入经纬度
                                        dialogInterface.dismiss();
                                    }
                                }).show();
                                ToastUtil.showToast(getActivity(), "请开启手机GPS定位");
                            }
                            return;
                        }
                        // Request body, sent as JSON in "par": the longitude and latitude of the
                        // fix, the current searchDistance, and the fixed values type "4" and
                        // source "2".
                        HashMap<String, String> map = new HashMap<>();
                        map.put("lon", AppConfig.currentLocation.longitude + "");
                        map.put("lat", AppConfig.currentLocation.latitude + "");
                        map.put("distance", searchDistance + "");
                        map.put("type", "4");
                        map.put("source", "2");
                        ((PostRequest) OkGo.post("https://app.fuelcard.example/station/nearbyStation")
                                .params("par", new com.google.gson.Gson().toJson(map), new boolean[0]))
                                .execute(new DialogJsonCallback<ApiResponse<List<HashMap<String, Object>>>>(getActivity(), true) {
                                    @Override
                                    public void onSuccess(Response<ApiResponse<List<HashMap<String, Object>>>> result, String msg) {
                                        super.onSuccess(result, msg);
                                        refreshLayout.finishRefresh();
                                        //处理数据
                                        List<HashMap<String, Object>> value = result.body().data;
                                        // Each field goes through row.get(key) + "", which turns a
                                        // missing or null value into the text "null"; valueOrEmpty
                                        // then maps that to "". Every field is copied as a string,
                                        // with GROUP_TYPE fixed to "4", so showStations and the
                                        // marker window handle only strings.
                                        List<HashMap<String, String>> stations = new ArrayList<>();
                                        for (int i = 0; i < value.size(); i++) {

                                            HashMap<String, Object> row = value.get(i);
                                            HashMap<String, String> station = new HashMap<>();
                                            station.put("GOOD_NAME", valueOrEmpty(row.get("GOOD_NAME") + ""));
                                            station.put("GOOD_SALES_PRICE", valueOrEmpty(row.get("GOOD_SALES_PRICE") + ""));
                                            station.put("GROUP_LATITUDE", valueOrEmpty(row.get("GROUP_LATITUDE") + ""));
                                            station.put("GROUP_TEL", valueOrEmpty(row.get("GROUP_TEL") + ""));
                                            station.put("GOOD_ID15", valueOrEmpty(row.get("GOOD_ID15") + ""));
                                            station.put("PRICE_ID", valueOrEmpty(row.get("PRICE_ID") + ""));
                                            station.put("GROUP_NAME", valueOrEmpty(row.get("GROUP_NAME") + ""));
                                            station.put("GOOD_GROUP", valueOrEmpty(row.get("GOOD_GROUP") + ""));
                                            station.put("QUERY_TYPE", valueOrEmpty(row.get("QUERY_TYPE") + ""));
                                            station.put("GROUP_ID_PRICE", valueOrEmpty(row.get("GROUP_ID_PRICE") + ""));
                                            station.put("GROUP_DISTANCE", valueOrEmpty(row.get("GROUP_DISTANCE") + ""));
                                            station.put("pk", valueOrEmpty(row.get("pk") + ""));
                                            station.put("GROUP_ADDRESS", valueOrEmpty(row.get("GROUP_ADDRESS") + ""));
                                            station.put("GROUP_LONGITUDE", valueOrEmpty(row.get("GROUP_LONGITUDE") + ""));
                                            station.put("GROUP_TYPE", "4");
                                            stations.add(station);
                                        }
                                        //在地图上显示加油站
                                        showStations(stations);

                                    }

                                    // An empty answer clears every overlay, so stations from the
                                    // previous filter disappear from the map.
                                    @Override
                                    public void onSuccessNotData(Response<ApiResponse<List<HashMap<String, Object>>>> result, String msg) {
                                        super.onSuccessNotData(result, msg);
                                        baiduMap.clear();
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }, delay);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Redraws the map from scratch: clears all overlays, then builds one marker per station whose
     * coordinates are present, with latitude below 90 and longitude below 180. Each marker carries
     * its station map in a Bundle under "hashmap", which onMarkerClick reads back. A non-numeric
     * coordinate makes Double.valueOf throw, the catch ends the loop, and none of the markers are
     * drawn.
     */
    public void showStations(List<HashMap<String, String>> posPointList) {
        try {
            baiduMap.clear();
            if (overlayOptions.size() > 0) {
                overlayOptions.clear();
            }
            Bundle bundle;
            for (int i = 0; i < posPointList.size(); i++) {
                HashMap<String, String> map = posPointList.get(i);
                OverlayOptions option;

                option = new MarkerOptions();
                bundle = new Bundle();//传值
                bundle.putSerializable("hashmap", map);
                if (!TextUtils.isEmpty(map.get("GROUP_LATITUDE")) && !TextUtils.isEmpty(map.get("GROUP_LONGITUDE"))) {
                    // Example: latitude "31.2" with longitude "121.5" is kept, while a longitude
                    // of "180" or more is skipped.
                    if (Double.valueOf(map.get("GROUP_LATITUDE")) < 90 && Double.valueOf(map.get("GROUP_LONGITUDE")) < 180) {
                        //设置生成的图标
                        ((MarkerOptions) option).icon(BitmapDescriptorFactory
                                .fromResource(R.mipmap.new_home_oil_icon));
                        ((MarkerOptions) option).position(new LatLng(Double.valueOf(map.get("GROUP_LATITUDE")),
                                Double.valueOf(map.get("GROUP_LONGITUDE"))));
                        // 将信息传递给监听器
                        ((MarkerOptions) option).extraInfo(bundle);
                        overlayOptions.add(option);
                    }
                }

            }
            // addOverlays draws the options, and zoomToSpan then fits the view to the same list
            // through overlayManager's getOverlayOptions.
            baiduMap.addOverlays(overlayOptions);
            overlayManager.zoomToSpan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" for null, for "" and for the literal text "null", and returns the input
     * otherwise: "null" gives "", "12.3" gives "12.3". This undoes the string concatenation in
     * loadNearbyStations, which turns null into "null".
     */
    public String valueOrEmpty(String string) {
        if (!TextUtils.isEmpty(string)) {
            if (string.equals("null")) {
                return "";
            }
        } else {
            return "";
        }
        return string;
    }

    /**
     * Builds a Query filtered on ad_type, with ad_sart_time and ad_end_time compared against the
     * current time through rgt and lgt, asking for six fields. loadWithCallback delivers the rows
     * to onListLoaded under the given request code, and only 10006 is handled there.
     */
    private void queryAds(int adType, int requestCode) {
        try {
            Query search = Query.create(43, getCurrentUser())
                    .where("ad_type").equal(Integer.valueOf(adType))
                    .and("ad_sart_time").rgt(TimeUtil.getNowStr())
                    .and("ad_end_time").lgt(TimeUtil.getNowStr())
                    .recField("ad_type")
                    .recField("type_name")
                    .recField("ad_desc")
                    .recField("ad_link")
                    .recField("ad_image_path")
                    .recField("ad_color")
                    .setClient(4).setVersion(VersionUtils.getVersionName(getActivity()));
            loadWithCallback(getActivity(), search, false, requestCode, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the card whose CARD_CODE equals the stored phone number, asking for one row (start
     * 0, length 1). A result stores CARD_ID in preferences for scan payments and puts
     * CARD_BALANCE_SCORE into guideInfo for the grid; an empty answer leaves both as they were.
     */
    private void loadCardInfo() {
        try {
            Query search = Query.create(52, getCurrentUser())
                    .where("CARD_CODE").equal(preManager.gettelephoneNum())
                    .setVersion(VersionUtils.getVersionName(getActivity())).setClient(4).setStart(0).setLength(1);
            ((PostRequest) OkGo.post("https://app.fuelcard.example/app/query").params("par", new com.google.gson.Gson().toJson(search), new boolean[0]))
                    .execute(new JsonCallback2<ResponseData<List<CardCodeVo>>>(getActivity()) {

                        @Override
                        public void onSuccess(Response<ResponseData<List<CardCodeVo>>> result, String msg) {
                            super.onSuccess(result, msg);
                            refreshLayout.finishRefresh();
                            List<CardCodeVo> responseData = result.body().getData();
                            if (responseData == null || responseData.isEmpty()) {
                                return;
                            }
                            preManager.setCARD_ID(responseData.get(0).getCARD_ID() + "");
                            guideInfo.put("CARD_BALANCE_SCORE", responseData.get(0).getCARD_BALANCE_SCORE());
                            // guideAdapter is either the default adapter or the data-driven one.
                            // Both hold this same guideInfo map, so notifying the current adapter
                            // shows the new balance.
                            guideAdapter.notifyDataSetChanged();


                        }


                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds adBannerList and the image list in one pass, so banner position i maps to
     * adBannerList.get(i). requestCode is ignored, so each ad load replaces the banner. The page
     * listener in initBanner reads ad_color from this same list.
     */
    @Override
    public void onAdsLoaded(List<AdBannerVo> data, int requestCode) {
        if (adBannerList.size() > 0) {
            adBannerList.clear();
        }
        ArrayList<Object> adBannerImageList = new ArrayList<>();
        for (AdBannerVo adBannerVo : data) {
            adBannerList.add(adBannerVo);
            adBannerImageList.add(adBannerVo.getAd_image_path());
        }
        banner.update(adBannerImageList);
    }

    /**
     * Stops the refresh spinner when a base-class load returns no data, so a pull-to-refresh
     * cannot stay spinning.
     */
    @Override
    public void onNotDataMessage(String message) {
        super.onNotDataMessage(message);
        refreshLayout.finishRefresh();
    }

    /**
     * 1033 is the mobile lookup started from a scanned phone code; when nothing is found, its
     * message is shown. Other codes are handled only by the base class.
     */
    @Override
    public void onNotData(String msg, int requestCode) {
        super.onNotData(msg, requestCode);
        if (requestCode == 1033) {
            ToastUtil.showToast(getActivity(), msg);
        }

    }

    /**
     * Also stops the spinner on a failed base-class request.
     */
    @Override
    public void onRequestFail(String error) {
        super.onRequestFail(error);
        refreshLayout.finishRefresh();
    }

    /**
     * Handles two request codes. For 10006, it replaces guideDataList: more than four rows build a
     * data-driven five-column adapter, so 6 rows give a new adapter while 3 rows restore
     * initGuideGrid's default. For 10026, the answer from queryCarInfo, it saves the plate from
     * the first row and, when present, the CAR_WARNING text for the grid.
     */
    @Override
    public void onListLoaded(List<HashMap<String, Object>> data, int requestCode) {
        refreshLayout.finishRefresh();
        if (requestCode == 10006) {
            guideDataList.clear();
            guideDataList.addAll(data);
            /*处理数据*/
            if (guideDataList != null) {
                if (guideDataList.size() > 4) {
                    // The new adapter replaces guideAdapter, so later notifyDataSetChanged calls
                    // from loadCardInfo and the 10026 branch reach it.
                    GuideAdapter adapter = new GuideAdapter(getContext(), getResources().getStringArray(R.array.home_title_name), data, guideIcons, guideInfo);
                    adapter.setOnItemClickListener(this);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
                    rvGuide.setLayoutManager(gridLayoutManager);
                    rvGuide.setAdapter(adapter);
                    guideAdapter = adapter;
                } else {
                    initGuideGrid();
                }
            }

        } else if (requestCode == 10026) {
            //车辆信息
            if (data != null) {
                if (data.size() > 0) {
                    // toString throws on a missing CAR_CODE, and the catch then also skips the
                    // CAR_WARNING step.
                    try {
                        //保存车牌号
                        preManager.setCarNum(data.get(0).get("CAR_CODE").toString());
                        //车辆年检提醒
                        if (data.get(0).get("CAR_WARNING") != null) {
                            guideInfo.put("CAR_WARNING", data.get(0).get("CAR_WARNING").toString());
                            guideAdapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * For 1033, it passes the first row's pk, REFEREE_CUSTOM_ID and CUSTOM_ID to inviteCustomer.
     * For 100212, it stores the region rows as JSON, which makes initData skip the fetch next
     * time, and reduces them to province pairs.
     */
    @Override
    public void onSelectLoaded(ModelData modelData, int requestCode) {
        switch (requestCode) {
            case 1033:
                ArrayList rowList = modelData.getRowList();
                inviteCustomer((String) ((HashMap) rowList.get(0)).get("pk"), (String) ((HashMap) rowList.get(0)).get("REFEREE_CUSTOM_ID"), (String) ((HashMap) rowList.get(0)).get("CUSTOM_ID"));
                break;
            case 100212:
                List regionRows = modelData.getRowList();
                preManager.setRegion(gson.toJson(regionRows));
                List<HashMap<String, Object>> value = new ArrayList<>();
                List<HashMap<String, Object>> listAd = new ArrayList<>();

                // Each region row gives one map of province_id and province_name. removeDuplicates
                // then collapses repeats, so three cities in one province leave a single entry.
                for (int i = 0; i < regionRows.size(); i++) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("province_id", ((HashMap) regionRows.get(i)).get("province_id"));
                    map.put("province_name", ((HashMap) regionRows.get(i)).get("province_name"));
                    listAd.add(map);
                }
                value.addAll(removeDuplicates(listAd));
                LogPrint.printLog(regionRows.toString());
                break;
        }

    }

    /**
     * Reached after the Update sent by inviteCustomer succeeds. It marks the referee as updated in
     * preferences, then submitInvite counts this user's invitees for the dialog text.
     */
    @Override
    public void onOperateSuccess(Object result, String msg, int requestCode) {
        super.onOperateSuccess(result, msg, requestCode);
        preManager.setIsUpdataReferee(true);//成功后把本地存值 true
        submitInvite();
    }


    /**
     * Selects CUSTOM_MOBILE for every customer whose REFEREE_CUSTOM_ID is the current user and
     * reports the number of rows. If the first row's mobile is longer than 10 characters, its
     * characters 7 to 10 are shown, so "12345678901" gives "8901". Every other outcome, failure
     * included, shows the general success text.
     */
    private void submitInvite() {
        DataTableRequest dataTableRequest = new DataTableRequest();
        dataTableRequest.addData("REFEREE_CUSTOM_ID", preManager.getCustomID());
        dataTableRequest.addItem("CUSTOM_MOBILE");
        OperateRequest up = new OperateRequest<DataTableRequest>(getActivity(), 33, OperationType.Select.intValue(), 0, -1, dataTableRequest);
        ((PostRequest) OkGo.post("https://app.fuelcard.example/app/doOperate")
                .params("par", up.getNewUrl(), new boolean[0]))
                .execute(new DialogJsonCallback<ApiResponse<ModelData>>(getActivity(), true) {
                    @Override
                    public void onSuccess(Response<ApiResponse<ModelData>> result, String msg) {
                        ModelData value = result.body().getData();
                        List rowList = value.getRowList();
                        if (rowList != null) {
                            if (rowList.size() > 0) {
                                // Rows are cast to LinkedTreeMap, the map type Gson produces for
                                // untyped JSON objects.
                                if (((LinkedTreeMap) rowList.get(0)).get("CUSTOM_MOBILE") != null && ((String) ((LinkedTreeMap) rowList.get(0)).get("CUSTOM_MOBILE")).length() > 10) {
                                    showInviteSuccessDialog("您已成功邀请" + rowList.size() + "位卡友 本次绑定尾号" + ((String) ((LinkedTreeMap) rowList.get(0)).get("CUSTOM_MOBILE")).substring(7, 11) + "的卡友");
                                } else {
                                    showInviteSuccessDialog("您已成功邀请并绑定该用户");
                                }

                            } else {
                                showInviteSuccessDialog("您已成功邀请并绑定该用户");
                            }
                        } else {
                            showInviteSuccessDialog("您已成功邀请并绑定该用户");
                        }

                    }

                    @Override
                    public void onFail(String errMsg) {
                        showInviteSuccessDialog("您已成功邀请并绑定该用户");
                    }
                });
    }

    /**
     * The current user cannot invite themselves. An empty referee, or a referee of "1" or "0",
     * counts as not yet invited and gets the current user as referee. The update comes back
     * through onOperateSuccess.
     */
    public void inviteCustomer(String pk, String refereeCustomId, String customId) {
        DataTableRequest dataTableRequest = new DataTableRequest();
        if (TextUtils.equals(customId, preManager.getCustomID())) {
            showInviteFailedDialog("您不能邀请自己");
        } else if (TextUtils.isEmpty(refereeCustomId) || refereeCustomId.equals("1") || refereeCustomId.equals("0")) {
            //推荐人为空、"1"或"0"时仍可邀请，否则提示已被邀请
            dataTableRequest.addData("pk", pk, null);
            // The current user becomes the referee, stamped with the current time and client "4",
            // the same client value the queries in this fragment set.
            dataTableRequest.addData("REFEREE_CUSTOM_ID", preManager.getCustomID());
            dataTableRequest.addData("REFEREE_TIME", TimeUtil.getNowStr());
            dataTableRequest.addData("REFEREE_CLIENT", "4");
            loadPage(getActivity(), dataTableRequest, 33, true, 1001, OperationType.Update);
        } else {
            showAlreadyInvitedDialog();
        }
    }


    /**
     * The MapView must receive the fragment's lifecycle calls; onPause, onResume and onDestroy
     * forward them.
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();

    }

    /**
     * Sets currentPage so that Event(WechatLoginEvent) acts only while this screen is current,
     * resumes the map, and rereads the unread count. A count of 0 hides the label and clears the
     * launcher badge, 1 to 99 shows the number, and anything above 99 shows "99+".
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            AppConfig.currentPage = "NewHomeFragment";
            mapView.onResume();
            /*消息统计*/
            //查询未读消息
            unreadCount = new NotificationDBUtil(getActivity(), "bdtpush").queryByAll(preManager.getCustomID());
            if (unreadCount > 0) {
                tvMessageCount.setVisibility(View.VISIBLE);
                if (unreadCount > 99) {
                    tvMessageCount.setText("99+");
                } else {
                    tvMessageCount.setText("" + unreadCount);
                }
                //设置角标
                me.leolin.shortcutbadger.ShortcutBadger.applyCount(getActivity(), unreadCount);
            } else {//0
                tvMessageCount.setVisibility(View.GONE);
                me.leolin.shortcutbadger.ShortcutBadger.removeCount(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views and creates preManager, wxApi and driverListPresenter, which initData and
     * initEvents both depend on. Any lookup failure is caught, so the fields after it stay null.
     */
    @Override
    @RequiresApi(api = 23)
    public void initViews(View view) {
        try {

            banner = (Banner) findView(R.id.ad_Banner);
            mapView = (MapView) findView(R.id.bd_map_view);
            refreshLayout = (SmartRefreshLayout) findView(R.id.srl_bill_recharge);
            dataList = new ArrayList<>();
            guideDataList = new ArrayList<>();
            tvMessageCount = (TextView) findView(R.id.tv_home_message);
            ivPayCenter = (ImageView) findView(R.id.iv_rightmoney_mainf);


            rvGuide = (RecyclerView) findView(R.id.rv_home_guide_one);

            llBackground = (LinearLayout) findView(R.id.ll_bg);

            etSearch = (EditText) findView(R.id.et_search_store);
            ivNotice = (ImageView) findView(R.id.iv_break);

            /*五个guide*/
            tvFind = (TextView) findView(R.id.tv_find);
            tvViolation = (TextView) findView(R.id.tv_violation);
            tvGoods = (TextView) findView(R.id.tv_goods);
            tvNews = (TextView) findView(R.id.tv_new);
            ivMore = (ImageView) findView(R.id.tv_move);
            ivRedActivity = (ImageView) findView(R.id.img_red_activity);
            // Hidden until loadRainActivity succeeds.
            ivRedActivity.setVisibility(View.GONE);

            tvDistanceAll = (TextView) findView(R.id.tv_distance_all);
            tvDistance3 = (TextView) findView(R.id.tv_distance_3);
            tvDistance5 = (TextView) findView(R.id.tv_distance_5);
            ivLocation = (ImageView) findView(R.id.img_location);
            //设置Header为 经典样式
            refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
            //关闭加载更多
            refreshLayout.setEnableLoadMore(false);

            preManager = PreManagerCustom.instance(getActivity());
            // The WeChat API object is created and registered with the same app id;
            // showInviteSuccessDialog uses it to send login requests.
            wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");

            driverListPresenter = new DriverListPresenter(this);
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * Requests fine location only; this fragment's onErrorPremissions handles the case where that
     * same permission is refused.
     */
    private void requestLocationPermission() {
        /*默认检查地图未定位*/
        List<String> permissionsList = new ArrayList<>();
        permissionsList.add(PermissionsUtils.ACCESS_FINE_LOCATION);
        PermissionsUtils.requestPermission(getActivity(), permissionsList);
    }

    /**
     * Starts the banner with one fixed image and an empty adBannerList, and onAdsLoaded later
     * swaps in the real images. Images are drawn with GlideUtils after a cast to String, so every
     * path given to the banner must be a String.
     */
    private void initBanner() {
        List<String> dta = new ArrayList<>();
        adBannerList = new ArrayList<>();
        //广告图
        String url = "http://images.fuelcard.example/banner1.png";
        dta.add(url+"");

        banner.setImages(dta).setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                GlideUtils.loadImageView(getActivity(), (String) path, imageView);
            }
        }).start();
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                try {
                    // Page i takes the colour of adBannerList entry i - 1 with "#" prefixed, so
                    // ad_color "FF8800" becomes #FF8800, and an empty colour falls back to
                    // #66B1F4. When i is larger than the list size, the first entry's colour is
                    // used. Any parse or index error is caught, and the background stays as it
                    // was.
                    if (adBannerList.size() >= i) {
                        if (!TextUtils.isEmpty(adBannerList.get(i - 1).getAd_color())) {
                            llBackground.setBackgroundColor(Color.parseColor("#" + adBannerList.get(i - 1).getAd_color()));
                        } else {
                            llBackground.setBackgroundColor(Color.parseColor("#66B1F4"));
                        }

                    } else {
                        llBackground.setBackgroundColor(Color.parseColor("#" + adBannerList.get(0).getAd_color()));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Drawable ids read from R.array.home_icon by initGuideGrid. Both adapter builders receive
     * this array, so initGuideGrid must run before a 10006 result arrives.
     */
    public int[] guideIcons;

    /**
     * Builds the default shortcut grid, five per row, from the title and icon arrays, with
     * guideInfo supplying status text. It replaces guideAdapter and is also the fallback when
     * onListLoaded gets four rows or fewer.
     */
    private void initGuideGrid() {
        TypedArray ar = getResources().obtainTypedArray(R.array.home_icon);
        int len = ar.length();
        guideIcons = new int[len];
        // An entry that is not a resource reads as 0, the default passed to getResourceId.
        for (int i = 0; i < len; i++)
            guideIcons[i] = ar.getResourceId(i, 0);
        guideAdapter = new GuideAdapter(getContext(), getResources().getStringArray(R.array.home_title_name), guideIcons, guideInfo);
        guideAdapter.setOnItemClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        rvGuide.setLayoutManager(gridLayoutManager);
        //配置适配器
        rvGuide.setAdapter(guideAdapter);
    }

    /**
     * Sets up the map, the marker overlay list and a one-shot location fix. The fix fills
     * AppConfig.currentLocation, which loadNearbyStations and the locate button wait on.
     */
    private void initMap() {
        try {
            //隐藏缩放控件
            mapView.showZoomControls(false);


            baiduMap = mapView.getMap();

            //开启定位图层
            baiduMap.setMyLocationEnabled(true);

            baiduMap.setViewPadding(0, 0, 0, 430);//设置地图LOGO位置

            overlayOptions = new ArrayList<OverlayOptions>();

            // The overlay manager reads the same overlayOptions list that showStations fills. Its
            // own marker and polyline handlers only return constants; station windows come from
            // the fragment's onMarkerClick, which initEvents registers.
            overlayManager = new OverlayManager(baiduMap) {

                @Override
                public List<OverlayOptions> getOverlayOptions() {
                    return overlayOptions;
                }

                //设置标记点被点击后的处理
                @Override
                public boolean onMarkerClick(Marker marker) {
                    return true;
                }

                /**
                 * 设置搜索线段被点击后的处理
                 */
                @Override
                public boolean onPolylineClick(Polyline polyline) {
                    return false;
                }
            };

            baiduLocation = new BaiduLocation(getActivity());
            // Takes one fix only, because the callback stops location after storing it. It feeds
            // the my-location layer enabled above and writes the shared AppConfig fields cityCode,
            // speed and currentLocation.
            baiduLocation.getMyPosition(10000, new OnLocationSuccess() {
                @Override
                public void getBdLocation(BDLocation location) {
                    // 构造定位数据
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())

                            .direction(location.getDirection()).latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();
                    // 设置定位数据

                    baiduMap.setMyLocationData(locData);
                    AppConfig.cityCode = location.getCityCode();
                    AppConfig.speed = location.getSpeed();
                    AppConfig.currentLocation = new LatLng(location.getLatitude(),
                            location.getLongitude());

                    baiduLocation.stopLocation();
                }
            });

            // Hides the MapView's second child when it is an ImageView or ZoomControls; a child of
            // any other type stays visible.
            View child = mapView.getChildAt(1);
            if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
                child.setVisibility(View.INVISIBLE);
            }

            // Map taps are only logged, and POI taps do nothing.
            baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    EventStatisticsUtil.onEvent(getActivity(), EventIds.MAP_CLICK);
                }

                @Override
                public void onMapPoiClick(MapPoi mapPoi) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Only a refused fine-location permission gets the non-cancelable help dialog. Its settings
     * button opens this app's details page on API 9 and above, and the older InstalledAppDetails
     * screen on 8 and below, with FLAG_ACTIVITY_NEW_TASK added.
     */
    @Override
    public void onErrorPremissions(String permission) {
        if (permission.equals(PermissionsUtils.ACCESS_FINE_LOCATION)){
            new AlertDialog.Builder(getActivity()).
                    setMessage("当前应用缺少必要权限。\n请点击“设置”-“权限”-“打开所需权限”").setTitle("帮助").setCancelable(false).
                    setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= 9) {
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= 8) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", getActivity().getPackageName());
                    }
                    startActivity(intent);
                    dialogInterface.dismiss();
                }
            }).show();
        }
    }

    /**
     * Nothing to do when the permission is granted; the location fix is requested separately in
     * initMap.
     */
    @Override
    public void onSuccessPremissions(String permission) {

    }

    /**
     * Status text keyed by CARD_BALANCE_SCORE and CAR_WARNING, shared by reference with the grid
     * adapter; initData creates it before any code that writes to it runs.
     */
    public HashMap<String, String> guideInfo;

    /**
     * Positions are grid positions: 0 is card management, 1 the recharge choice dialog, 2 vehicle
     * certification, 3 the ETC screen and 4 the loan application. These numbers must stay in step
     * with the order of the title and icon arrays, and any other position does nothing.
     */
    @Override
    public void onGuideItemClick(View view, int position) {

        if (position == 0) {
            //卡片管理
            EventStatisticsUtil.onEvent(getActivity(), EventIds.CARD_MANAGE);
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/mine/CardManageActivity").navigation();



        } else if (position == 4) {
            //申请贷款
            EventStatisticsUtil.onEvent(getActivity(), EventIds.APPLY_LOAN);
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/home/ApplyLoanActivity").navigation();


        } else if (position == 2) {
            //车辆认证状态
            EventStatisticsUtil.onEvent(getActivity(), EventIds.CAR_ATTESTATION);
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/home/CarAttestationActivity").navigation();



        } else if (position == 1) {
            //油卡充值
            EventStatisticsUtil.onEvent(getActivity(), EventIds.OIL_RECHARGE);
            showRechargeDialog(getActivity());

        } else if (position == 3) {
            //ETC充值
            EventStatisticsUtil.onEvent(getActivity(), EventIds.ETC);
            startActivity(new Intent(getActivity(), ETCActivity.class));

        }
    }

    /**
     * Shows two choices in a cancelable custom dialog. Each choice closes the dialog before
     * logging and opening its route, and the ETC option opens the recharge screen with "page" set
     * to 1.
     */
    private void showRechargeDialog(Activity activity) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_recharge_login, null);
        CustomDialog.Builder builder = new CustomDialog.Builder(activity, 6);
        builder.setCancelable(true);
        final Dialog dialog = builder.setGridView(contentView).create();
        dialog.show();
        contentView.findViewById(R.id.tv_dialog_bdt_recharge).setOnClickListener(new OnSafetyClickListener(){
            @Override
            public void onSafetyClick(View view) {
                //油气充值
                dialog.dismiss();
                EventStatisticsUtil.onEvent(getActivity(), EventIds.RECHARGE_CARD);
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/recharge/RechargeCardListActivity").navigation();
            }
        });
        contentView.findViewById(R.id.tv_dialog_etc_recharge).setOnClickListener(new OnSafetyClickListener(){
            @Override
            public void onSafetyClick(View view) {
                //ETC充值
                dialog.dismiss();
                EventStatisticsUtil.onEvent(getActivity(), EventIds.RECHARGE_ETC);
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/recharge/RechargeActivity").withInt("page", 1).navigation();
            }
        });

    }

    /**
     *        marker点击事件
     */
    public HashMap<String, String> selectedStation;
    /**
     * A marker without an extra Bundle returns false and is left to the map. Otherwise the station
     * map saved by showStations becomes selectedStation, an info window is shown 60 px above the
     * marker, and the map animates to the marker over 500 ms. Returning true marks the click as
     * handled.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        EventStatisticsUtil.onEvent(getActivity(), EventIds.MARKER_CLICK);
        try {
            Bundle bd = marker.getExtraInfo();
            if (null == bd) {
                return false;
            }

            LatLng ll = marker.getPosition();
            try {
                // selectedStation is a field, so the detail and navigation handlers always read
                // the station from the latest marker click.
                selectedStation = (HashMap<String, String>) bd.get("hashmap");
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.new_marker_item, null);
                // Tapping the window itself closes it.
                view.setOnClickListener(new OnSafetyClickListener(){
                    @Override
                    public void onSafetyClick(View view) {
                        if (null != baiduMap) {
                            baiduMap.hideInfoWindow();
                        }
                    }
                });
                TextView tv_group_name = (TextView) view.findViewById(com.dorravio.app.bdt_common.R.id.tv_group_name);
                TextView tv_group_price = (TextView) view.findViewById(com.dorravio.app.bdt_common.R.id.tv_group_price);
                TextView tv_distance = (TextView) view.findViewById(com.dorravio.app.bdt_common.R.id.tv_distance);
                TextView tv_desc = (TextView) view.findViewById(com.dorravio.app.bdt_common.R.id.tv_desc);
                LinearLayout ll_distance = (LinearLayout) view.findViewById(com.dorravio.app.bdt_common.R.id.ll_distance);
                if (null != selectedStation) {
                    if (!TextUtils.isEmpty(selectedStation.get("GROUP_NAME"))) {
                        tv_group_name.setText(selectedStation.get("GROUP_NAME"));
                    }
                    if (!TextUtils.isEmpty(selectedStation.get("GOOD_NAME"))) {
                        tv_group_price.setText(StringUtil.getStringGoodName(selectedStation.get("GOOD_NAME")));
                    }
                    if (!TextUtils.isEmpty(selectedStation.get("GROUP_DISTANCE"))) {
                        // Distances over 1000 show whole kilometres by integer division, so 2500
                        // gives "2KM", while 1000 and below show metres, so "800" gives "800M". A
                        // non-integer value such as "12.5" makes parseInt throw, and the catch
                        // shows the location-data toast with no window.
                        int distance = Integer.parseInt(selectedStation.get("GROUP_DISTANCE"));
                        if (distance > 1000) {
                            tv_distance.setText(distance / 1000 + "KM");
                        } else {
                            tv_distance.setText(selectedStation.get("GROUP_DISTANCE") + "M");
                        }
                    }
                    tv_desc.setOnClickListener(new OnSafetyClickListener(){
                        @Override
                        public void onSafetyClick(View v) {
                            EventStatisticsUtil.onEvent(getActivity(), EventIds.STATION_DETAILS);
                            Intent i = new Intent(getActivity(), GroupDetailsActivity.class);
                            i.putExtra("group_data", selectedStation);
                            startActivity(i);
                        }
                    });
                    ll_distance.setOnClickListener(new OnSafetyClickListener(){
                        @Override
                        public void onSafetyClick(View v) {
                            EventStatisticsUtil.onEvent(getActivity(), EventIds.STATION_NAVIGATION);
                            CalculationJuLI.getOption(getActivity(), selectedStation);
                        }
                    });

                }

                LatLng llInfo = ll;
                InfoWindow mInfoWindow = new InfoWindow(view, llInfo, -60);


                // 显示InfoWindow
                if (baiduMap != null) {
                    baiduMap.showInfoWindow(mInfoWindow);
                }
            } catch (Exception e) {
                ToastUtil.showToast(getActivity(), "地理位置数据异常");
            }
            LatLng latLng = new LatLng((ll.latitude + ll.latitude) / 2, (ll.longitude + ll.longitude) / 2);
            MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(latLng);
            baiduMap.animateMapStatus(status, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return true;
    }

    /**
     * Releases the MapView and unregisters from EventBus, matching the guarded registration in
     * initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        mapView.onDestroy();//百度地图


        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Sets currentPage whether the fragment is being hidden or shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppConfig.currentPage = "NewHomeFragment";

    }


    /**
     * showLoading and dismissLoading pass presenter loading states to the base class's setLoading.
     */
    @Override
    public void showLoading() {
        setLoading(true);
    }


    @Override
    public void dismissLoading() {
        setLoading(false);
    }


    /**
     * Parses the scanned text as a JSON object; text that is not JSON throws, the catch swallows
     * it and nothing is sent. The parsed object is nested with the stored phone number under
     * "pars", with dealClass and terminal fixed at "4". The returned bill fills a ConsumeRequest
     * marked "HQT", which PaymentCodeActivity receives as "paymentCodeEvent".
     */
    public void payByHqtCode(String uuid) {
        try {
            // Gson with HashMap.class turns JSON numbers into Double and nested objects into maps,
            // so qrCode is resent as parsed data, not as the scanned text.
            HashMap<String, String> hashMap = new com.google.gson.Gson().fromJson(uuid, HashMap.class);
            HashMap<String, Object> para_map = new HashMap<>();
            para_map.put("qrCode", hashMap);
            para_map.put("customTel", preManager.gettelephoneNum());
            HashMap<String, Object> map = new HashMap<>();
            map.put("dealClass", "4");
            map.put("terminal", "4");
            map.put("pars", para_map);
            // Unlike the other requests in this fragment, this one posts its JSON under the
            // parameter name "param".
            String s = new com.google.gson.Gson().toJson(map);
            ((PostRequest) OkGo.post("https://app.fuelcard.example/pay/doAPPConsume").params("param", s, new boolean[0])).execute(new DialogJsonCallback<ApiResponse<HashMap<String, String>>>(getActivity(), true) {
                @Override
                public void onFail(int i, String str) {
                    ToastUtil.showToast(getActivity(), str);
                }

                @Override
                public void onSuccess(Response<ApiResponse<HashMap<String, String>>> response, String msg) {
                    try {
                        HashMap<String, String> consumeBill = response.body().data;

                        ConsumeRequest consumeRequest = new ConsumeRequest();
                        consumeRequest.setCONSUME_BILL_CODE(consumeBill.get("CONSUME_BILL_CODE"));
                        consumeRequest.setGood_name(consumeBill.get("good_name"));
                        consumeRequest.setGood_nums(consumeBill.get("good_nums"));
                        consumeRequest.setGood_price(consumeBill.get("good_price"));
                        // The bill's CONSUME_BILL_AMOUNT becomes pay_amount and STATION_NAME
                        // becomes group_name; the other keys keep their names.
                        consumeRequest.setPay_amount(consumeBill.get("CONSUME_BILL_AMOUNT"));
                        consumeRequest.setGroup_name(consumeBill.get("STATION_NAME"));
                        consumeRequest.setHQTGroup("HQT");
                        Intent intent = new Intent(getActivity(), PaymentCodeActivity.class);
                        intent.putExtra("paymentCodeEvent", consumeRequest);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * A failed car-data load leads to the identity authentication prompt.
     */
    @Override
    public void onCarInfoFailed(String msg) {
        showAuthDialog();
    }

    /**
     * An empty car number opens plate editing with request 1001 and "Home" set, and a completed
     * edit then reaches card management through onActivityResult. With a plate, card management
     * opens at once.
     */
    @Override
    public void onCarInfoLoaded(UserCarInfoVo mUserCarInfo) {
        if (TextUtils.isEmpty(mUserCarInfo.getCar_no())) { /*车牌号为空前往车牌编辑*/
            Intent intent = new Intent(getActivity(), AuthEditCarCodeActivity.class);
            intent.putExtra("Home", true);
            startActivityForResult(intent, 1001);
        } else {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/mine/CardManageActivity").navigation();
        }

    }

    /**
     * Only the first item is ordered, with "choose_num" set to "1" in the map passed along; an
     * empty list does nothing.
     */
    @Override
    public void showScannedGoods(List<HashMap<String, String>> groupList) {
        if (groupList.size() > 0) {
            //去跳转
            HashMap<String, String> myMap = groupList.get(0);
            myMap.put("choose_num", "1");
            NewAffirmOrderActivity.launchWithGoodsMap(getActivity(), myMap, 0);
        }
    }

    @Override
    public void onScannedGoodsEmpty() {
        ToastUtil.showToast(getContext(), "识别失败,请重试");
    }

    //查询当前车辆信息
    public void queryCarInfo() {
        // Loads the car whose CAR_ID is stored in preferences, and the answer reaches onListLoaded
        // as 10026. Integer.valueOf throws on a non-numeric ID, and the catch drops the request.
        try {
            Query search = Query.create(26, getCurrentUser())
                    .where("CAR_ID").equal(Integer.valueOf(preManager.getCAR_ID())).setClient(4)
                    .setVersion(VersionUtils.getVersionName(getActivity()));
            loadWithCallback(getActivity(), search, false, 10026, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is not cancelable, so one of its three views must close it. The close icon and
     * the "not now" text only dismiss it, while the auth image opens the face-auth route first.
     */
    public void showAuthDialog() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.auth_dialog, null);
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity(), 6);
        builder.setCancelable(false);
        final Dialog dialog = builder.setGridView(contentView).create();
        dialog.show();

        dialog.findViewById(R.id.img_close_bleak).setOnClickListener(new OnSafetyClickListener(){
            @Override
            public void onSafetyClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_not_auth).setOnClickListener(new OnSafetyClickListener(){
            @Override
            public void onSafetyClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.img_auth).setOnClickListener(new OnSafetyClickListener(){
            @Override
            public void onSafetyClick(View view) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/home/NewFaceAuthActivity").navigation();
                dialog.dismiss();
            }
        });

    }

    /**
     * Acts only on "WX" events, and only while currentPage names this fragment (set by onResume
     * and onHiddenChanged), so a login result reported while another screen is current is ignored
     * here.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(WechatLoginEvent wechatLoginEvent) {
        if (wechatLoginEvent.getType().equals("WX")) {
            if (AppConfig.currentPage.equals("NewHomeFragment")) {
                //本页面回跳 判断是否需要刷新页面
                WXBindingUtils.requestWechatBinding(getActivity(), preManager);
            }
        }
    }

    /**
     * Passes false, so unlike a tap on the activity icon, no subscribe check follows the reload.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RedActivityVo redActivityVo) {
        /*H5推送红包领取对话框,需要重新赋值才能拿到url中的任务id*/
        loadRainActivity(false);
    }


}
