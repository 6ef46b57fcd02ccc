/*
 * Drives a map-based discovery screen. A scrollable tab bar picks a category, and selectTab turns
 * that choice into a network request or a nearby POI search. Each result becomes string-keyed row
 * maps or fuel station objects, which fill a RecyclerView bottom sheet and the map's markers.
 * Shared fields carry state between these steps: groupType picks marker icons and popup style, api
 * and requestParams hold the pending request for loadGroups, overlayOptions holds the markers the
 * overlay manager frames, and selectedGroup is the place the detail sheet and its buttons act on.
 * Setup needs a fixed order: initData binds views and the map, initListeners builds adapters, the
 * overlay manager, the tabs and the first load, and initWidgets attaches listeners to objects both
 * created.
 */
package com.dorravio.app.home.activity;

import android.support.annotation.NonNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.listener.OnLocationSuccess;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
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
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.service.BaiduLocation;
import com.dorravio.app.bdt_common.activity.RoutePlanningActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.FindG7GroupVo;
import com.dorravio.app.bdt_common.db.HuntBoxVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.CalculationJuLI;
import com.dorravio.app.bdt_common.utils.FindPermissionsUtils;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.PermissionsUtils;
import com.dorravio.app.bdt_common.utils.RcycleViewDLine;
import com.dorravio.app.bdt_common.utils.SoftKeyboardUtils;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.Verdicts;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.utils.WXBindingUtils;
import com.dorravio.app.bdt_common.view.CustomEditText;
import com.dorravio.app.home.R;
import com.umeng.analytics.MobclickAgent;

import app.adapter.GroupAdapter;
import model.ApiResponse;
import network.DialogJsonCallback;
import com.google.gson.internal.LinkedTreeMap;
import app.constants.AppConfig;
import app.net2.CryptoUtil;
import app.home.adapter.BigTabAdapter;
import app.home.adapter.DistanceListAdapter;
import app.home.adapter.StationGroupListAdapter;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import app.hunt.HuntBoxFetcher;
import app.hunt.HuntBoxFetcherImpl;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import vehicle.VehicleItem;
import vehicle.VehicleResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现页面
 */
@Route(path = "/home/FindActivity")
public class FindActivity extends BaseActivity implements BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener,
        View.OnClickListener, GroupAdapter.OnGroupClickListener, BigTabAdapter.OnBigTabClickListener,
        DistanceListAdapter.OnDistanceClickListener, PermissionsUtils.PremissionsCall, StationGroupListAdapter.OnStationClickListener, HuntBoxFetcher.Callback2 {

    public TabLayout tabLayout;
    public MapView mapView;
    public BaiduMap baiduMap;
    public TextView btnComment;
    public TextView cardAdapter;
    public RecyclerView rvGoods;
    public GroupAdapter groupAdapter;
    public RelativeLayout llMoreGoods;
    public ImageView imgMoreType;
    public RelativeLayout rlBigGroupBg;
    public RecyclerView rvBigGroup;
    public RelativeLayout findDistance;
    public ImageView imgBack, imgRoutePlanning;
    public CustomEditText consumeIdList;
    public TextView imgRedState;
    public Button btnSearch;
    public RecyclerView rvGroupDistance;
    /**
     * Search radius sent with category requests; -1 is the first distance option, and
     * onDistanceClick maps rows 1 to 3 to 30, 50 and 100. loadG7Stations replaces -1 with 10000,
     * while the other requests pass -1 unchanged.
     */
    public int distance = -1;
    /**
     * Holds the "type" intent extra read in initListeners: "3" opens on the third tab, any other
     * non-empty value skips the initial gas station load, and a missing value loads gas stations.
     */
    public String type = "";
    public BottomSheetBehavior bottomSheetBehavior, groupInfoBehavior;
    public TextView billInfo, consumeUuid, billList, redPackFlag, redActivityDialog;
    public RelativeLayout TAG;
    public TextView firstOilName, firstOilPrice, secondOilName, secondOilPrice;
    public LinearLayout priceLayout;
    public LinearLayout llSeeGroupMap, llGroupPhone, billId, llGroupInfo;
    /**
     * Built in initListeners over baiduMap; its getOverlayOptions returns the overlayOptions list
     * itself, so zoomToSpan always frames whatever markers that list held last.
     */
    public OverlayManager overlayManager;
    /**
     * Marker options for the category on screen, cleared and refilled by addMarkers, showG7Markers
     * and the POI search listener; the same list is handed to the map and read back by
     * overlayManager.
     */
    public List<OverlayOptions> overlayOptions;
    public List<OverlayOptions> extraOverlays;
    public PoiSearch poiSearch;
    public boolean isFirstLoad = true;
    //商家类型
    public int groupType = 4;
    public BigTabAdapter bigTabAdapter;
    /**
     * Tab titles from the find_tab array; their count sets how many tabs initTabs builds and the
     * grid items BigTabAdapter shows.
     */
    public String[] tabTitles;
    public DistanceListAdapter distanceAdapter;
    public Marker locationMarker;
    /**
     * Rows behind the current GroupAdapter; onGroupClick indexes it by list position, so it must
     * match the adapter last attached to rvGoods.
     */
    public List<HashMap<String, String>> goodsList;
    /**
     * Distance filter rows, each with "name" and an "icon" flag that is "true" only for the
     * selected row; onDistanceClick refills this same list so the adapter keeps its reference.
     */
    public List<HashMap<String, String>> distanceItems;
    /**
     * Averaged ratings as maps of shop_id and score, filled asynchronously by loadShopScores; rows
     * fetched before it arrives get no score and showGroupInfo falls back to its default.
     */
    public List<HashMap<String, String>> shopScores;
    public BaiduLocation baiduLocation;
    /**
     * Endpoint of the pending category request; selectTab sets it before calling requestStations
     * or loadGroups, which read the field rather than take a URL argument.
     */
    public String api = "https://app.freight-service.example/station/nearbyStation";
    /**
     * Form parameters loadGroups posts; selectTab rebuilds it for tabs 2 to 4. The gas station
     * branches build a local map with the same name, which leaves this field as it was.
     */
    public HttpParams requestParams;
    /**
     * Sort flag: empty for distance order, "1" while the price sort toggle is on; the request
     * sends it as "op" only when it is non-empty.
     */
    public String sortOp = "";
    /**
     * Place the detail sheet and its call, navigate and detail buttons work on. It is set from a
     * list row, from a marker's bundle, or for fuel stations from a small map holding only
     * coordinates and phone.
     */
    public HashMap<String, String> selectedGroup;
    public PreManagerCustom preManager;
    public HuntBoxFetcherImpl presenter;
    /**
     * FJ entry of the last hunt box result; it stays null until onHuntBoxLoaded runs, and while
     * null the icon click does nothing.
     */
    public HuntBoxVo.HuntBoxSonVo huntBox;
    public ImageView imgHuntBox;
    /**
     * Tab that selectTab last ran for; onDistanceClick reloads this same category with the new
     * radius.
     */
    public int tabIndex = 0;
    /**
     * Fuel station objects from loadG7Stations; onItemClick indexes it by the tapped list
     * position.
     */
    public List<FindG7GroupVo> stationList;
    /**
     * Server-wide gas station count from loadTotalCount; it stays 0 until that response arrives,
     * which makes the count labels fall back to the result size.
     */
    public int totalCount = 0;
    public CalculationJuLI calculationJuLI;


    /**
     * Attaches the click, touch and search listeners. It uses views found in initData and
     * groupAdapter, poiSearch and overlayOptions made in initListeners, so it must run after both.
     */
    @Override
    public void initWidgets() {
        llSeeGroupMap.setOnClickListener(this);
        llGroupPhone.setOnClickListener(this);
        billId.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        rlBigGroupBg.setOnClickListener(this);
        groupAdapter.setOnItemClickListener(this);
        imgMoreType.setOnClickListener(this);
        llMoreGoods.setOnClickListener(this);
        findDistance.setOnClickListener(this);
        imgRoutePlanning.setOnClickListener(this);
        // OnSafetyClickListener wraps the tap. The box dialog opens only when the loaded entry's
        // isOpen is the text "false"; any other value shows the already-opened toast.
        imgHuntBox.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                if (huntBox != null) {
                    if (huntBox.getIsOpen().equals("false")) {
                        WXBindingUtils.openHuntBoxDialog("FJ", FindActivity.this, getCurrentUser());
                    } else {
                        ToastUtil.showToast(FindActivity.this, "该宝箱已经开启过了");
                    }
                }
            }
        });
        imgRedState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the price sort between "1" and empty, with the text color showing which
                // state is on.
                if (TextUtils.isEmpty(sortOp)) {
                    sortOp = "1";
                    imgRedState.setTextColor(getResources().getColor(R.color.sortColor));
                } else {
                    sortOp = "";
                    imgRedState.setTextColor(getResources().getColor(R.color.dividerColor));

                }
                // Whatever tab is showing, this switches back to the gas station query (groupType
                // 4) and resends it with the new sort flag, without changing the selected tab.
                imgRoutePlanning.setVisibility(View.VISIBLE);
                findDistance.setVisibility(View.VISIBLE);
                api = "https://app.freight-service.example/station/nearbyStation";
                groupType = 4;
                HashMap<String, String> requestParams = new HashMap<>();
                requestParams.put("lon", AppConfig.currentLocation.longitude + "");
                requestParams.put("lat", AppConfig.currentLocation.latitude + "");
                requestParams.put("distance", distance + "");
                //距离排序不要传op这个参数
                if (!TextUtils.isEmpty(sortOp)) {
                    requestParams.put("op", sortOp);
                }

                requestParams.put("type", groupType + "");
                requestParams.put("source", "2");
                requestStations(requestParams);
            }
        });
        // Dragging on the header collapses the list sheet; returning false lets the view still get
        // its click, which onClick uses to toggle the sheet.
        llMoreGoods.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                return false;
            }
        });
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMarkerClickListener(this);
        // Receives the toilet search started by selectTab index 6. Each POI becomes a marker whose
        // bundle holds name, address and phone under the keys onMarkerClick reads for groupType 8.
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    //获取POI检索结果
                    List<PoiInfo> allPois = poiResult.getAllPoi();
                    // The shared list is reused so overlayManager.zoomToSpan frames only these
                    // POIs; selectTab already cleared the map before starting the search.
                    if (overlayOptions.size() > 0) {
                        overlayOptions.clear();
                    }
                    for (PoiInfo info : allPois) {
                        MarkerOptions options = new MarkerOptions();
                        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.cesuo_dingwei));
                        options.position(info.location);
                        options.animateType(MarkerOptions.MarkerAnimateType.grow);
                        Bundle bundle = new Bundle();
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("GROUP_NAME", info.name);
                        hashMap.put("GROUP_ADDRESS", info.address);
                        hashMap.put("PHOTO", info.phoneNum);
                        bundle.putSerializable("hashmap", hashMap);
                        options.extraInfo(bundle);
                        overlayOptions.add(options);
                    }
                    baiduMap.addOverlays(overlayOptions);
                    overlayManager.zoomToSpan();
                } else {
                    // An error or null result leaves the map empty and only shows a toast.
                    ToastUtil.showToast(FindActivity.this, "附近没有您要搜索的地点");
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
    }

    /**
     * Callback from HuntBoxFetcherImpl. It keeps the FJ entry and shows the icon only when that
     * entry has a position; the opened or closed image is chosen only when the position is "FJ". A
     * null FJ entry leaves the icon as it was.
     */
    @Override
    public void onHuntBoxLoaded(HuntBoxVo result) {
        huntBox = result.getFJ();
        if (huntBox != null) {
            if (!TextUtils.isEmpty(huntBox.getPosition())) {
                imgHuntBox.setVisibility(View.VISIBLE);
                if (huntBox.getPosition().equals("FJ")) {
                    if (huntBox.getIsOpen().equals("true")) { //宝箱是否开启
                        imgHuntBox.setImageResource(R.mipmap.hunt_box_is_open_icon);
                    } else {
                        imgHuntBox.setImageResource(R.mipmap.hunt_box_icon);
                    }
                }
            }
        }
    }


    /**
     * Asks only for fine location; a refusal comes back through onErrorPremissions.
     */
    private void requestLocationPermission() {
        List<String> permissions = new ArrayList<>();
        permissions.add(PermissionsUtils.ACCESS_FINE_LOCATION);
        PermissionsUtils.requestPermission(this, permissions);
    }

    /**
     * A grant needs no action here; the position itself comes from the BaiduLocation callback set
     * up in initListeners.
     */
    @Override
    public void onSuccessPremissions(String permission) {
    }

    /**
     * Handles only a refused fine-location permission: a dialog that cannot be cancelled offers to
     * close or to open the app's system settings page. Other permissions are ignored.
     */
    @Override
    public void onErrorPremissions(String permission) {
        if (permission.equals(PermissionsUtils.ACCESS_FINE_LOCATION)) {
            new AlertDialog.Builder(this)
                    .setMessage("当前应用缺少必要权限。\n请点击“设置”-“权限”-“打开所需权限”")
                    .setTitle("帮助")
                    .setCancelable(false)
                    .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //开启设置页
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // API 9 and later open the application details settings action with a
                            // package URI; older releases fall back to the settings app's
                            // installed-app screen by class name. The two conditions cover every
                            // SDK level, so an action is always set before startActivity.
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

    /**
     * Builds one custom tab per title, taking the left drawable from find_tab_icon at the same
     * index. The first tab starts with white text so it looks selected before any listener runs.
     */
    private void initTabs() {
        TypedArray imageId = getResources().obtainTypedArray(R.array.find_tab_icon);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < tabTitles.length; i++) {
            View customView = LayoutInflater.from(this).inflate(R.layout.find_tab_item, null);
            TextView tab_name = (TextView) customView.findViewById(R.id.tv_name);
            if (i == 0) {
                tab_name.setTextColor(getResources().getColor(R.color.white));
            }
            tab_name.setText(tabTitles[i]);
            tab_name.setCompoundDrawablesWithIntrinsicBounds(imageId.getResourceId(i, 0), 0, 0, 0);
            // The TextView itself is the custom view; updateTabColor's findViewById on it returns
            // that same view because its own id is tv_name.
            tabLayout.addTab(tabLayout.newTab().setCustomView(tab_name));
        }
        // Recycled only after every tab has read its icon id; the array must not be used after
        // this.
        imageId.recycle();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabColor(tab, false);
            }

            // Only a change of tab reloads through selectTab; reselecting does nothing here, which
            // is why onSortClick also calls selectTab directly.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab(tab.getPosition());
                updateTabColor(tab, true);
            }
        });
    }

    /**
     * Gives the selected tab white text and the others black, matching the first tab's start state
     * in initTabs.
     */
    private void updateTabColor(TabLayout.Tab tab, boolean isSelect) {
        TextView tab_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
        if (isSelect) {
            tab_name.setTextColor(getResources().getColor(R.color.white));
        } else {
            tab_name.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Central category switch. Without a known location it only toasts and rechecks permissions.
     * Otherwise it hides the detail sheet, clears the map and the per-tab controls, then sets
     * groupType, api and parameters for the index and starts the matching asynchronous load, which
     * later redraws markers and list.
     */
    private void selectTab(int index) {
        if (AppConfig.currentLocation == null) {
            ToastUtil.showToast(this, "未获取到当前位置信息");
            FindPermissionsUtils.onCheckPermissions(this);
            return;
        }
        groupInfoBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        findDistance.setVisibility(View.GONE);
        this.tabIndex = index;
        // Removes the previous category's markers so results of two categories never mix on the
        // map.
        baiduMap.clear();
        imgRoutePlanning.setVisibility(View.GONE);
        imgRedState.setVisibility(View.GONE);
        if (index == 0) {//加气站
            imgRedState.setVisibility(View.VISIBLE);
            imgRoutePlanning.setVisibility(View.VISIBLE);
            findDistance.setVisibility(View.VISIBLE);
            api = "https://app.freight-service.example/station/nearbyStation";
            groupType = 4;
            // Gas stations go through requestStations, which posts these values as one JSON string
            // under "par" rather than as form fields; the radius -1 is sent as it stands.
            HashMap<String, String> requestParams = new HashMap<>();
            requestParams.put("lon", AppConfig.currentLocation.longitude + "");
            requestParams.put("lat", AppConfig.currentLocation.latitude + "");
            requestParams.put("distance", distance + "");
            //距离排序不要传op这个参数
            if (!TextUtils.isEmpty(sortOp)) {
                requestParams.put("op", sortOp);
            }
            requestParams.put("type", groupType + "");
            requestParams.put("source", "2");
            requestStations(requestParams);
        } else if (index == 1) {//加油站
            // Fuel stations use their own endpoint and object type; loadG7Stations and
            // showG7Markers handle their list and markers.
            findDistance.setVisibility(View.VISIBLE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            groupType = 3;
            loadG7Stations();
        } else if (index == 2) {//维修站
            findDistance.setVisibility(View.VISIBLE);
            // Tabs 2 and 3 differ only in groupType (7 or 11); both post form fields with "lng"
            // rather than "lon", plus "ob" set to "1", through loadGroups.
            api = "https://biz.freight-service.example/logisticsDriver/nearbyGroup";
            groupType = 7;
            requestParams = new HttpParams();
            requestParams.put("lng", AppConfig.currentLocation.longitude);
            requestParams.put("lat", AppConfig.currentLocation.latitude);
            requestParams.put("distance", distance);
            requestParams.put("type", groupType);
            requestParams.put("ob", "1");
            loadGroups();
        } else if (index == 3) {
            findDistance.setVisibility(View.VISIBLE);
            api = "https://biz.freight-service.example/logisticsDriver/nearbyGroup";
            groupType = 11;
            requestParams = new HttpParams();
            requestParams.put("lng", AppConfig.currentLocation.longitude);
            requestParams.put("lat", AppConfig.currentLocation.latitude);
            requestParams.put("distance", distance);
            requestParams.put("type", groupType);
            requestParams.put("ob", "1");
            loadGroups();
        } else if (index == 4) {//卡友信息
            findDistance.setVisibility(View.GONE);
            llMoreGoods.setVisibility(View.GONE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            // Nearby drivers use their own parameter names and a fixed distance of 80 whatever
            // radius is chosen; loadGroups draws only markers for groupType -1, so the list sheet
            // stays hidden.
            api = "https://biz.freight-service.example/appLogisticsDriver/nearbyApps";
            groupType = -1;
            requestParams = new HttpParams();
            requestParams.put("myLng", AppConfig.currentLocation.longitude);
            requestParams.put("myLat", AppConfig.currentLocation.latitude);
            requestParams.put("distance", 80 + "");
            loadGroups();
        } else if (index == 5) {//卡友停靠点
            findDistance.setVisibility(View.GONE);
            groupType = -2;
            rvGoods.setVisibility(View.GONE);
            llMoreGoods.setVisibility(View.GONE);
            //先隐藏信息窗口
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            // Vehicle stops come from an encrypted request whose rows carry CUSTOM_NAME and
            // TRACK_TIME for the marker popup.
            loadVehicles();
        } else if (index == 6) {//公共厕所
            findDistance.setVisibility(View.GONE);
            groupType = 8;
            if (goodsList.size() > 0) {
                goodsList.clear();
            }
            llMoreGoods.setVisibility(View.GONE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            baiduMap.clear();
            // Radius 3000 * 10 gives 30000 metres around the current location for the keyword 厕所;
            // results arrive in the POI listener set up in initWidgets.
            PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
            poiNearbySearchOption.location(AppConfig.currentLocation);
            poiNearbySearchOption.radius(3000 * 10);
            poiNearbySearchOption.keyword("厕所");
            poiSearch.searchNearby(poiNearbySearchOption);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        // The category grid would cover the new results, so it is closed if open.
        if (rlBigGroupBg.getVisibility() == View.VISIBLE) {
            rlBigGroupBg.setVisibility(View.GONE);
        }
        // Clearing focus and hiding the keyboard sit in their own try, so an exception there is
        // swallowed after the load has already started.
        try {
            consumeIdList.clearFocus();
            SoftKeyboardUtils.hideSystemSoftKeyboard(FindActivity.this);
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds overlayOptions from row maps without touching the map; addMarkersAndShow then adds
     * and frames them. A row needs non-empty GROUP_LATITUDE and GROUP_LONGITUDE below 90 and 180,
     * otherwise it is skipped; a value that is not a number ends the loop through the catch,
     * keeping the markers built so far.
     */
    private void addMarkers(List<HashMap<String, String>> sites) {
        try {
            if (overlayOptions.size() > 0) {
                overlayOptions.clear();
            }
            for (int i = 0; i < sites.size(); i++) {
                HashMap<String, String> info = sites.get(i);
                MarkerOptions options = new MarkerOptions();
                Bundle bundle = new Bundle();
                // The whole row travels on the marker under "hashmap"; onMarkerClick reads it back
                // as selectedGroup.
                bundle.putSerializable("hashmap", info);
                if (!TextUtils.isEmpty(info.get("GROUP_LATITUDE")) && !TextUtils.isEmpty(info.get("GROUP_LONGITUDE"))) {
                    if (Double.valueOf(info.get("GROUP_LATITUDE")) < 90.0
                            && Double.valueOf(info.get("GROUP_LONGITUDE")) < 180.0) {
                        // The icon follows groupType; a code with no branch here leaves the icon
                        // unset.
                        if (groupType == 4) {
                            options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.jiaqi_dingwei));
                        } else if (groupType == 3) {
                            options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.jiayou_dingwei));
                        } else if (groupType == 7) {
                            options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.weixiu_dingwei));
                        } else if (groupType == 11) {
                            options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.shouche_option_icon));
                        } else if (groupType == -2) {//卡友停靠点
                            options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_bigcar_nearby_car));
                        } else if (groupType == -1) {
                            options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.nearby_kayou_icon));
                        } else if (groupType == 15) { //轮胎
                            options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_tyre));
                        }
                        // Latitude comes first: a row with GROUP_LATITUDE "31.2" and
                        // GROUP_LONGITUDE "121.5" puts the marker at LatLng(31.2, 121.5).
                        options.position(new LatLng(Double.valueOf(info.get("GROUP_LATITUDE")), Double.valueOf(info.get("GROUP_LONGITUDE"))));
                        options.extraInfo(bundle);
                        overlayOptions.add(options);
                    }
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Posts location and radius as a JSON string under "param", sending 10000 when no radius is
     * chosen. On success the response list becomes stationList, gets its own adapter whose clicks
     * go to onItemClick, and is drawn by showG7Markers.
     */
    private void loadG7Stations() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("lng", AppConfig.currentLocation.longitude + "");
        hashMap.put("lat", AppConfig.currentLocation.latitude + "");
        if (distance == -1) {
            hashMap.put("distance", 10000 + "");
        } else {
            hashMap.put("distance", distance + "");
        }
        String url = "https://app.freight-service.example/ThirdLogisticsDriver/nearG7OilStation";
        OkGo.<ApiResponse<List<FindG7GroupVo>>>post(url)
                .params("param", new Gson().toJson(hashMap))
                .execute(new DialogJsonCallback<ApiResponse<List<FindG7GroupVo>>>(this, true, statusView) {
                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                        ToastUtil.showToast(FindActivity.this, message);
                    }

                    @Override
                    public void onSuccess(Response<ApiResponse<List<FindG7GroupVo>>> response, String message) {
                        super.onSuccess(response, message);
                        stationList.clear();
                        // The adapter and onItemClick both work from this new list object, so list
                        // positions map to the same stations.
                        stationList = response.body().data;
                        btnComment.setText(stationList.size() + "条记录");
                        cardAdapter.setText(stationList.size() + "条记录");
                        StationGroupListAdapter stationGroupListAdapter = new StationGroupListAdapter(FindActivity.this, stationList);
                        LinearLayoutManager manager = new LinearLayoutManager(FindActivity.this);
                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                        rvGoods.setLayoutManager(manager);
                        stationGroupListAdapter.setOnItemClickListener(FindActivity.this);
                        rvGoods.setAdapter(stationGroupListAdapter);
                        rvGoods.setVisibility(View.VISIBLE);
                        showG7Markers(stationList);
                    }

                    // An empty result clears the map and shows zero in both count labels, keeping
                    // the header visible while the list sheet is hidden; the previous adapter
                    // stays attached.
                    @Override
                    public void onSuccessNotData(Response<ApiResponse<List<FindG7GroupVo>>> response, String message) {
                        super.onSuccessNotData(response, message);
                        baiduMap.clear();
                        btnComment.setText("0条记录");
                        cardAdapter.setText("0条记录");
                        llMoreGoods.setVisibility(View.VISIBLE);
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    }

                });
    }

    /**
     * Builds a nested request: item holds dist "30", the location and page 1, and the outer map
     * adds a query name, terminal type, the user's custom id and user type. Its JSON is encrypted
     * with CryptoUtil and posted as "par".
     */
    private void loadVehicles() {
        HashMap<String, Object> item = new HashMap<>();
        item.put("dist", "30");
        item.put("lon", AppConfig.currentLocation.longitude);
        item.put("lat", AppConfig.currentLocation.latitude);
        Integer one = 1;
        item.put("pageNum", one);
        HashMap<String, Object> params = new HashMap<>();
        params.put("item", item);
        params.put("name", "queryVclByMulFsV3");
        params.put("terminalType", 4);
        params.put("userID", PreManagerCustom.instance(this).getCustomID());
        params.put("userType", one);
        OkGo.<ApiResponse<VehicleResult>>post("https://ext.freight-service.example/zj/getData")
                .params("par", CryptoUtil.encrypt(new Gson().toJson(params)))
                .execute(new DialogJsonCallback<ApiResponse<VehicleResult>>(this, true) {
                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                        // A failure only clears the map; no toast is shown.
                        baiduMap.clear();
                    }

                    @Override
                    public void onSuccess(Response<ApiResponse<VehicleResult>> response, String message) {
                        super.onSuccess(response, message);
                        // Each vehicle becomes a row using the GROUP_ keys addMarkers reads, plus
                        // the name and track time the popup in onMarkerClick shows.
                        List<VehicleItem> vehicles = response.body().getData().getVehicles();
                        if (goodsList.size() > 0) {
                            goodsList.clear();
                        }
                        for (int i = 0; i < vehicles.size(); i++) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("GROUP_LATITUDE", vehicles.get(i).getLatitude());
                            hashMap.put("GROUP_LONGITUDE", vehicles.get(i).getLongitude());
                            hashMap.put("CUSTOM_NAME", vehicles.get(i).getCustomName());
                            hashMap.put("TRACK_TIME", vehicles.get(i).getTrackTime());
                            goodsList.add(hashMap);
                        }
                        addMarkersAndShow(goodsList);
                    }

                    @Override
                    public void onSuccessNotData(Response<ApiResponse<VehicleResult>> response, String message) {
                        super.onSuccessNotData(response, message);
                        baiduMap.clear();
                    }
                });
    }

    /**
     * Posts the fields requestParams to api, both set by selectTab, so they must be prepared
     * before this call. For groupType -1 the rows become markers only; for other categories they
     * fill goodsList with scores merged in, replace the list adapter and become markers.
     */
    private void loadGroups() {
        OkGo.<ApiResponse<List<HashMap<String, String>>>>post(api)
                .params(requestParams)
                .execute(new DialogJsonCallback<ApiResponse<List<HashMap<String, String>>>>(this, true, statusView) {
            @Override
            public void onFail(String message) {
                super.onFail(message);
                ToastUtil.showToast(FindActivity.this, message);
            }

            @Override
            public void onSuccess(Response<ApiResponse<List<HashMap<String, String>>>> response, String message) {
                super.onSuccess(response, message);
                List<HashMap<String, String>> result = response.body().data;
                // A null data list returns without touching map or list, leaving the previous
                // category on screen.
                if (result == null) {
                    return;
                }
                if (goodsList.size() > 0) {
                    goodsList.clear();
                }
                if (groupType == -1) {
                    List<HashMap<String, String>> data = new ArrayList<>();
                    for (HashMap<String, String> hashMap : result) {
                        // Driver rows report TRACK_LON and TRACK_LAT; copying them into the GROUP_
                        // keys lets addMarkers place them.
                        hashMap.put("GROUP_LONGITUDE", hashMap.get("TRACK_LON"));
                        hashMap.put("GROUP_LATITUDE", hashMap.get("TRACK_LAT"));
                        data.add(hashMap);
                    }
                    addMarkersAndShow(data);
                    rvGoods.setVisibility(View.GONE);
                } else {
                    // Same count rule as in requestStations: the server total is shown only for
                    // the gas station category with no radius and a total larger than the rows
                    // received.
                    if (totalCount > result.size() && groupType == 4 && distance == -1) {
                        btnComment.setText(totalCount + "条记录");
                        cardAdapter.setText(totalCount + "条记录");
                    } else {
                        btnComment.setText(result.size() + "条记录");
                        cardAdapter.setText(result.size() + "条记录");
                    }
                    llMoreGoods.setVisibility(View.VISIBLE);
                    // Each row is compared with every score. Matching uses GROUP_ID_PRICE when
                    // present, else GROUP_ID, and a later match overwrites an earlier one.
                    for (HashMap<String, String> hashMap : result) {
                        if (shopScores != null && shopScores.size() > 0) {
                            for (int i = 0; i < shopScores.size(); i++) {
                                if (!TextUtils.isEmpty(hashMap.get("GROUP_ID_PRICE"))) {
                                    if (hashMap.get("GROUP_ID_PRICE").equals(shopScores.get(i).get("shop_id"))) {
                                        hashMap.put("score", shopScores.get(i).get("score"));
                                    }
                                } else {
                                    if (hashMap.get("GROUP_ID").equals(shopScores.get(i).get("shop_id"))) {
                                        hashMap.put("score", shopScores.get(i).get("score"));
                                    }
                                }
                            }
                        }
                        goodsList.add(hashMap);
                    }
                    // A new adapter is built each time over the refreshed goodsList, so
                    // onGroupClick positions line up with what is shown.
                    groupAdapter = new GroupAdapter(FindActivity.this, goodsList, true);
                    LinearLayoutManager manager = new LinearLayoutManager(FindActivity.this);
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    rvGoods.setLayoutManager(manager);
                    groupAdapter.setOnItemClickListener(FindActivity.this);
                    rvGoods.setAdapter(groupAdapter);
                    rvGoods.setVisibility(View.VISIBLE);
                    addMarkersAndShow(result);
                }
            }

            @Override
            public void onSuccessNotData(Response<ApiResponse<List<HashMap<String, String>>>> response, String message) {
                super.onSuccessNotData(response, message);
                baiduMap.clear();
                btnComment.setText("0条记录");
                cardAdapter.setText("0条记录");
                llMoreGoods.setVisibility(View.VISIBLE);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }

        });
    }

    /**
     * Order matters: the map is cleared, overlayOptions is rebuilt, the markers are added, and
     * zoomToSpan frames them through overlayManager reading that same list.
     */
    public void addMarkersAndShow(List<HashMap<String, String>> data) {
        baiduMap.clear();
        addMarkers(data);
        baiduMap.addOverlays(overlayOptions);
        overlayManager.zoomToSpan();
    }

    /**
     * Gas station query: the parameter map goes as one JSON string under "par" to the field api.
     * Values come back as Objects and are copied into string maps, with absent fields turned into
     * empty strings, GROUP_TYPE fixed to "4" and GROUP_ID picked by fallback; the rows are then
     * scored, listed and drawn as markers.
     */
    private void requestStations(HashMap<String, String> params) {
        OkGo.<ApiResponse<List<HashMap<String, Object>>>>post(api)
                .params("par", new Gson().toJson(params))
                .execute(new DialogJsonCallback<ApiResponse<List<HashMap<String, Object>>>>(this, true, statusView) {
            @Override
            public void onFail(String message) {
                super.onFail(message);
                ToastUtil.showToast(FindActivity.this, message);
            }

            @Override
            public void onSuccess(Response<ApiResponse<List<HashMap<String, Object>>>> response, String message) {
                super.onSuccess(response, message);
                try {
                    List<HashMap<String, Object>> result = response.body().data;
                    List<HashMap<String, String>> data = new ArrayList<>();
                    for (int i = 0; i < result.size(); i++) {
                        HashMap<String, Object> map = result.get(i);
                        HashMap<String, String> station = new HashMap<>();
                        // Appending "" turns a null value into the text "null", which safeString
                        // maps to an empty string; an absent GROUP_DISTANCE therefore ends as ""
                        // and showGroupInfo shows no distance.
                        station.put("GOOD_NAME", safeString(map.get("GOOD_NAME") + ""));
                        station.put("GOOD_SALES_PRICE", safeString(map.get("GOOD_SALES_PRICE") + ""));
                        station.put("GROUP_LATITUDE", safeString(map.get("GROUP_LATITUDE") + ""));
                        station.put("GROUP_TEL", safeString(map.get("GROUP_TEL") + ""));
                        station.put("GOOD_ID15", safeString(map.get("GOOD_ID15") + ""));
                        station.put("PRICE_ID", safeString(map.get("PRICE_ID") + ""));
                        station.put("GROUP_NAME", safeString(map.get("GROUP_NAME") + ""));
                        station.put("GOOD_GROUP", safeString(map.get("GOOD_GROUP") + ""));
                        station.put("QUERY_TYPE", safeString(map.get("QUERY_TYPE") + ""));
                        station.put("GROUP_ID_PRICE", safeString(map.get("GROUP_ID_PRICE") + ""));
                        station.put("GROUP_DISTANCE", safeString(map.get("GROUP_DISTANCE") + ""));
                        station.put("pk", safeString(map.get("pk") + ""));
                        station.put("GROUP_ADDRESS", safeString(map.get("GROUP_ADDRESS") + ""));
                        station.put("GROUP_LONGITUDE", safeString(map.get("GROUP_LONGITUDE") + ""));
                        station.put("GROUP_TYPE", "4");
                        // Example: GROUP_ID null and GOOD_GROUP "G12" gives "null" and then "G12".
                        // If both are null, ID is used, and if that is null too, safeString stores
                        // an empty GROUP_ID.
                        String id = map.get("GROUP_ID") + "";
                        String goodGroupId = map.get("GOOD_GROUP") + "";
                        String port = map.get("ID") + "";

                        // 依次取 GROUP_ID、GOOD_GROUP、ID 中第一个有效值
                        if (TextUtils.isEmpty(id) || "null".equals(id)) {
                            id = goodGroupId;
                        }
                        if (TextUtils.isEmpty(id) || "null".equals(id)) {
                            id = port;
                        }
                        station.put("GROUP_ID", safeString(id));
                        data.add(station);
                    }
                    if (goodsList.size() > 0) {
                        goodsList.clear();
                    }
                    // Example: with totalCount 1200 from loadTotalCount and 50 rows here on the
                    // gas tab without a radius, both labels read 1200条记录. After a radius is
                    // picked, or when more rows arrive than totalCount, they read the row count.
                    if (totalCount > data.size() && groupType == 4 && distance == -1) {
                        btnComment.setText(totalCount + "条记录");
                        cardAdapter.setText(totalCount + "条记录");
                    } else {
                        btnComment.setText(data.size() + "条记录");
                        cardAdapter.setText(data.size() + "条记录");
                    }
                    llMoreGoods.setVisibility(View.VISIBLE);
                    for (HashMap<String, String> hashMap : data) {
                        //为加气站添加评分数据
                        if (shopScores != null && shopScores.size() > 0) {
                            for (int i = 0; i < shopScores.size(); i++) {
                                if (!TextUtils.isEmpty(hashMap.get("GROUP_ID_PRICE"))) {
                                    if (hashMap.get("GROUP_ID_PRICE").equals(shopScores.get(i).get("shop_id"))) {
                                        hashMap.put("score", shopScores.get(i).get("score"));
                                    }
                                } else {
                                    // The GROUP_ID fallback can leave an empty id, so an empty one
                                    // is skipped instead of being compared with the scores.
                                    if (!TextUtils.isEmpty(hashMap.get("GROUP_ID"))) {
                                        if (hashMap.get("GROUP_ID").equals(shopScores.get(i).get("shop_id"))) {
                                            hashMap.put("score", shopScores.get(i).get("score"));
                                        }
                                    }
                                }
                            }
                        }
                        goodsList.add(hashMap);
                    }
                    groupAdapter = new GroupAdapter(FindActivity.this, goodsList, true);
                    LinearLayoutManager manager = new LinearLayoutManager(FindActivity.this);
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    rvGoods.setLayoutManager(manager);
                    groupAdapter.setOnItemClickListener(FindActivity.this);
                    rvGoods.setAdapter(groupAdapter);
                    rvGoods.setVisibility(View.VISIBLE);
                    addMarkersAndShow(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccessNotData(Response<ApiResponse<List<HashMap<String, Object>>>> response, String message) {
                super.onSuccessNotData(response, message);
                baiduMap.clear();
                btnComment.setText("0条记录");
                cardAdapter.setText("0条记录");
                llMoreGoods.setVisibility(View.VISIBLE);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }

        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.find_layout;
    }


    // Finds the views, so it is the one BaseActivity calls first (initData, initListeners, initWidgets).
    @Override
    public void initData() {
        // Reads the distance extra, starts the score and total-count requests, asks for location
        // permission, registers with EventBus, and binds the views, both bottom sheets and the
        // map. Everything sits in one try, so an exception part way skips the remaining bindings
        // and is only logged.
        stationList = new ArrayList<>();
        try {
            // Any non-empty "distance" extra starts with the 100 radius; initListeners then marks
            // the fourth distance row, which onDistanceClick also maps to 100.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("distance"))) {
                distance = 100;
            }
            loadShopScores();  //获取加气站评分
            requestLocationPermission();
            preManager = PreManagerCustom.instance(this);
            // Registration lets the two Event methods receive posts; onDestroy unregisters this
            // same instance.
            EventBus.getDefault().register(this);
            tabLayout = (TabLayout) findView(R.id.find_tab);
            mapView = (MapView) findView(R.id.bd_map_view);
            btnComment = (TextView) findView(R.id.tv_good_num);
            cardAdapter = (TextView) findView(R.id.tv_consume_good_num_value);
            rvGoods = (RecyclerView) findView(R.id.rv_goods_view);
            llMoreGoods = (RelativeLayout) findView(R.id.ll_more_goods);
            imgMoreType = (ImageView) findView(R.id.img_more_type);
            rvBigGroup = (RecyclerView) findView(R.id.rv_big_group);
            rlBigGroupBg = (RelativeLayout) findView(R.id.rl_big_group_bg);
            findDistance = (RelativeLayout) findView(R.id.find_distance);
            rvGroupDistance = (RecyclerView) findView(R.id.rv_group_distance);
            imgBack = (ImageView) findView(R.id.left_img_back);
            consumeIdList = (CustomEditText) findView(R.id.ed_search);
            imgRedState = (TextView) findView(R.id.tv_sort_price);
            imgRoutePlanning = (ImageView) findView(R.id.img_route_planning);
            imgHuntBox = (ImageView) findView(R.id.img_hunt_box); //宝箱
            // Focusing the search field hides the list sheet and the detail sheet.
            consumeIdList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                        groupInfoBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    }
                }
            });
            btnSearch = (Button) findView(R.id.btn_search);
            llGroupInfo = (LinearLayout) findView(R.id.ll_group_info);
            View bottomSheet = findViewById(R.id.ll_bottom_sheet);
            // The list sheet starts collapsed and the detail sheet hidden. Hiding the detail sheet
            // by any path also hides the map's info window through the callback below.
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            groupInfoBehavior = BottomSheetBehavior.from(findViewById(R.id.ll_group_info));
            groupInfoBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            groupInfoBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    switch (newState) {
                        case BottomSheetBehavior.STATE_HIDDEN://隐藏状态
                            if (baiduMap != null) {
                                baiduMap.hideInfoWindow();
                            }
                            break;
                    }
                }
            });
            baiduMap = mapView.getMap();
            baiduMap.setMyLocationEnabled(true);
            baiduMap.setViewPadding(0, 0, 0, 430);
            billInfo = (TextView) findView(R.id.tv_group_score);
            consumeUuid = (TextView) findView(R.id.tv_group_name);
            billList = (TextView) findView(R.id.tv_group_address);
            redPackFlag = (TextView) findView(R.id.tv_aiiName_groupitem);
            redActivityDialog = (TextView) findView(R.id.tv_distance);
            TAG = (RelativeLayout) findView(R.id.rl_aiiName);
            firstOilName = (TextView) findView(R.id.tv_oiiname1_groupitem);
            firstOilPrice = (TextView) findView(R.id.tv_oiimoney_groupitem);
            secondOilName = (TextView) findView(R.id.tv_oiiname2_groupitem);
            secondOilPrice = (TextView) findView(R.id.tv_oiimoney2_groupitem);
            priceLayout = (LinearLayout) findView(R.id.ll_group_price_layout);
            llSeeGroupMap = (LinearLayout) findView(R.id.ll_see_group_map);
            llGroupPhone = (LinearLayout) findView(R.id.ll_group_phone);
            billId = (LinearLayout) findView(R.id.ll_find_come_here);
            showStatusView(BaseActivity.StatusType.DEFAULT_STATUS, rvGoods);
            loadTotalCount();//获取加气站总数
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Delivered on the main thread. The "GroupDetailsActivity" message reopens the detail sheet
     * for selectedGroup and centres the map on it, the same display onMarkerClick builds for list
     * categories; with no selection it does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String name) {
        if (name.equals("GroupDetailsActivity")) {
            if (null != selectedGroup) {
                Button btn = new Button(this);
                btn.setBackgroundResource(R.drawable.map_select_shap_back);
                llGroupInfo.setVisibility(View.VISIBLE);
                //底部弹出窗口
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                groupInfoBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                String good = "";
                if (selectedGroup.containsKey("GOOD_NAME") && !TextUtils.isEmpty(selectedGroup.get("GOOD_NAME"))) {
                    good = selectedGroup.get("GOOD_NAME");
                }

                showGroupInfo(selectedGroup.get("GROUP_NAME"), selectedGroup.get("GROUP_ADDRESS"), selectedGroup.get("GOOD_TYPE_NAME"), selectedGroup.get("score"), selectedGroup.get("GROUP_TYPE"), good, selectedGroup.get("GROUP_LATITUDE"), selectedGroup.get("GROUP_LONGITUDE"), selectedGroup.get("GROUP_DISTANCE"), null);
                View view = new View(this);
                view.setBackgroundResource(R.mipmap.oval_icon);
                LatLng p = new LatLng(Double.valueOf(selectedGroup.get("GROUP_LATITUDE")), Double.valueOf(selectedGroup.get("GROUP_LONGITUDE")));
                InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), p, 20, new InfoWindow.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick() {
                        if (baiduMap != null) {
                            //隐藏弹框
                            baiduMap.hideInfoWindow();
                            groupInfoBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                        }
                    }
                });

                if (baiduMap != null) {
                    baiduMap.showInfoWindow(infoWindow);
                }
                // Averaging a point with itself yields that point, so this centres the map on the
                // selected place over 500 ms.
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng((p.latitude + p.latitude) / 2, (p.longitude + p.longitude) / 2));
                baiduMap.animateMapStatus(update, 500);
            }
        }
    }

    /**
     * Any HuntBoxVo posted on the bus triggers a new fetch, whose result comes back through
     * onHuntBoxLoaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HuntBoxVo hushBoxVo) {
        presenter.fetchHuntBox();
    }


    /**
     * Maps null-like text to empty: null, "" and the literal "null" all become "", any other value
     * is returned as is. Callers build the argument with + "", so absent keys arrive as "null".
     */
    public String safeString(String value) {
        if (TextUtils.isEmpty(value) || value.equals("null")) {
            value = "";
        }
        return value;
    }

    //加气站总数
    public void loadTotalCount() {
        // Queries the count of rows whose GROUP_TYPE_ID equals 4, encrypted as one Query, and
        // writes the response's total into totalCount and both labels. Without a success
        // totalCount stays 0, so the count rule falls back to the row count. Since this runs
        // asynchronously, whichever of this response and the first station result arrives last
        // sets the label text.
        try {
            Query query = Query.create(7, getCurrentUser()).
                    where("GROUP_TYPE_ID").equal(4).
                    setClient(4).
                    setVersion(VersionUtils.getVersionName(this));
            OkGo.<ApiResponse<Object>>post("https://app.freight-service.example/app/query")
                    .params("par", CryptoUtil.encrypt(new Gson().toJson(query)))
                    .execute(new DialogJsonCallback<ApiResponse<Object>>((Activity) context, false) {
                        @Override
                        public void onSuccess(Response<ApiResponse<Object>> response, String message) {
                            super.onSuccess(response, message);
                            totalCount = response.body().total;
                            btnComment.setText(totalCount + "条记录");
                            cardAdapter.setText(totalCount + "条记录");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取加气站评分信息
    public void loadShopScores() {
        // Resets shopScores, then requests the averages of three grades grouped by shop_id with
        // start 0 and length -1, sent as one encrypted Query.
        shopScores = new ArrayList<>();
        try {
            Query query = Query.create(251, getCurrentUser()).
                    group("shop_id").
                    avg("service_grade").
                    avg("traffic_grade").
                    avg("device_grade").
                    setClient(4).
                    setStart(0).
                    setLength(-1).
                    setVersion(VersionUtils.getVersionName(this));
            OkGo.<ApiResponse<List<LinkedTreeMap<String, String>>>>post("https://app.freight-service.example/app/query")
                    .params("par", CryptoUtil.encrypt(new Gson().toJson(query)))
                    .execute(new DialogJsonCallback<ApiResponse<List<LinkedTreeMap<String, String>>>>((Activity) context, false) {
                        @Override
                        public void onFail(String message) {
                            super.onFail(message);
                        }

                        @Override
                        public void onSuccess(Response<ApiResponse<List<LinkedTreeMap<String, String>>>> response, String message) {
                            super.onSuccess(response, message);
                            if (response.body().data != null) {
                                List<LinkedTreeMap<String, String>> data = response.body().data;
                                for (LinkedTreeMap<String, String> hashMap : data) {
                                    try {
                                        // The score is the mean of the three averages: 4.0, 5.0
                                        // and 4.5 sum to 13.5 and give 4.5, which BigDecimalUtil
                                        // formats before storing. A row missing a grade or holding
                                        // non-numeric text throws, and the inner catch skips just
                                        // that row.
                                        float sum = Float.parseFloat(hashMap.get("$AVG_service_grade")) + Float.parseFloat(hashMap.get("$AVG_device_grade")) + Float.parseFloat((hashMap.get("$AVG_traffic_grade")));
                                        double score = sum / 3;
                                        HashMap<String, String> item = new HashMap<>();
                                        item.put("shop_id", hashMap.get("shop_id") + "");
                                        item.put("score", BigDecimalUtil.getDoubleNumValue(score + ""));
                                        shopScores.add(item);
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the objects the callbacks share and fires the first load: the hunt box fetch,
     * distance rows, marker and row lists, three adapters, the POI search, a one-shot location fix
     * and the overlay manager, then the tabs. It uses rvGoods, rvBigGroup, rvGroupDistance and
     * baiduMap from initData, so it must run after it.
     */
    @Override
    public void initListeners() {
        try {
            presenter = new HuntBoxFetcherImpl(this, this);  //宝箱
            presenter.fetchHuntBox();

            calculationJuLI = new CalculationJuLI();
            distanceItems = new ArrayList<>();
            String[] distances = getResources().getStringArray(R.array.group_distance);
            for (int i = 0; i < distances.length; i++) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("name", distances[i]);
                // Highlights the row matching the start radius: with distance 100, set only when
                // initData saw the distance extra, row 3 is marked; otherwise row 0, the no-radius
                // option, is.
                if (distance == 100) {
                    if (i == 3) {
                        hashMap.put("icon", "true");
                    } else {
                        hashMap.put("icon", "false");
                    }
                } else {
                    if (i == 0) {
                        hashMap.put("icon", "true");
                    } else {
                        hashMap.put("icon", "false");
                    }
                }

                distanceItems.add(hashMap);
            }
            // These lists are created here and only refilled afterwards, so overlayManager and the
            // adapters can keep their references.
            overlayOptions = new ArrayList<>();
            extraOverlays = new ArrayList<>();
            goodsList = new ArrayList<>();
            groupAdapter = new GroupAdapter(this, goodsList, true);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rvGoods.setLayoutManager(manager);
            rvGoods.setAdapter(groupAdapter);

            tabTitles = getResources().getStringArray(R.array.find_tab);
            TypedArray imageId = getResources().obtainTypedArray(R.array.big_find_tab_icon);
            bigTabAdapter = new BigTabAdapter(this, tabTitles, imageId);
            bigTabAdapter.setOnItemClickListener(FindActivity.this);
            rvBigGroup.addItemDecoration(new RcycleViewDLine(1, 1, getResources().getColor(R.color.common_color_division_line)));
            GridLayoutManager gridManager = new GridLayoutManager(this, 3);
            rvBigGroup.setLayoutManager(gridManager);
            rvBigGroup.setAdapter(bigTabAdapter);
            distanceAdapter = new DistanceListAdapter(this, distanceItems);
            distanceAdapter.setOnItemClickListener(FindActivity.this);
            LinearLayoutManager distanceManager = new LinearLayoutManager(this);
            distanceManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvGroupDistance.setLayoutManager(distanceManager);
            rvGroupDistance.setAdapter(distanceAdapter);

            poiSearch = PoiSearch.newInstance();
            baiduLocation = new BaiduLocation(FindActivity.this);
            // The callback stores city code, speed and position in AppConfig, then stops updates
            // after the first fix. It arrives asynchronously, so the location check below can
            // still see null on the first launch.
            baiduLocation.getMyPosition(10000, new OnLocationSuccess() {
                @Override
                public void getBdLocation(BDLocation bdLocation) {
                    MyLocationData locData = new MyLocationData.Builder().
                            accuracy(bdLocation.getRadius()).
                            direction(bdLocation.getDirection()).
                            latitude(bdLocation.getLatitude()).
                            longitude(bdLocation.getLongitude()).build();
                    baiduMap.setMyLocationData(locData);
                    //记录定位数据
                    AppConfig.cityCode = bdLocation.getCityCode();
                    AppConfig.speed = bdLocation.getSpeed();
                    AppConfig.currentLocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    baiduLocation.stopLocation();
                }
            });
            // Marker clicks on this manager return true and polyline clicks false;
            // getOverlayOptions hands back the shared list, so refilling that list is enough for
            // zoomToSpan.
            overlayManager = new OverlayManager(baiduMap) {
                @Override
                public boolean onPolylineClick(Polyline polyline) {
                    return false;
                }

                @Override
                public boolean onMarkerClick(Marker marker) {
                    return true;
                }

                @Override
                public List<OverlayOptions> getOverlayOptions() {
                    return overlayOptions;
                }
            };
            initTabs();
            // With no location yet, the permission check runs and the initial request and location
            // marker are skipped; nothing loads from here in that case.
            if (AppConfig.currentLocation == null) {
                FindPermissionsUtils.onCheckPermissions(FindActivity.this);
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("lon", AppConfig.currentLocation.longitude + "");
            params.put("lat", AppConfig.currentLocation.latitude + "");
            params.put("distance", distance + "");
            params.put("type", groupType + "");
            params.put("source", "2");
            // A "type" of "3" selects the third tab, which reaches selectTab(2) through the tab
            // listener; any other non-empty type loads nothing, and no type loads gas stations
            // with the start radius.
            type = getIntent().getStringExtra("type");
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("3")) {
                    groupType = 7;
                    tabLayout.getTabAt(2).select();
                }
            } else {
                requestStations(params);
            }
            // The current-location marker carries no extra info, so onMarkerClick returns false
            // for it. The camera then moves to the user at zoom 17.
            OverlayOptions locationOptions = new MarkerOptions().position(AppConfig.currentLocation).icon(BitmapDescriptorFactory.fromResource(R.mipmap.cesuo_dingwei)).zIndex(9).draggable(true);
            //当前位置
            locationMarker = (Marker) baiduMap.addOverlay(locationOptions);
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(AppConfig.currentLocation, 17);
            baiduMap.animateMapStatus(update);

        } catch (Exception e) {
        }

    }

    /**
     * Redraws the map for fuel stations. Each marker carries the FindG7GroupVo itself, so
     * onMarkerClick reads it back as an object rather than a map. The try sits inside the loop, so
     * a station whose coordinates fail to parse is skipped alone; coordinates of 90 or 180 and
     * above are also skipped.
     */
    public void showG7Markers(List<FindG7GroupVo> data) {
        baiduMap.clear();
        if (overlayOptions.size() > 0) {
            overlayOptions.clear();
        }
        for (int i = 0; i < data.size(); i++) {
            FindG7GroupVo info = data.get(i);
            MarkerOptions options = new MarkerOptions();
            Bundle bundle = new Bundle();
            bundle.putSerializable("hashmap", info);
            try {

                if (Double.valueOf(info.getSTATION_LAT()) < 90.0
                        && Double.valueOf(info.getSTATION_LNG()) < 180.0) {
                    options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.jiayou_dingwei));
                    options.position(new LatLng(Double.valueOf(info.getSTATION_LAT()), Double.valueOf(info.getSTATION_LNG())));
                    options.extraInfo(bundle);
                    overlayOptions.add(options);
                }
            } catch (Exception e) {

            }

        }
        // Adds markers in batches of 100 over at most four passes. With 250 markers, three passes
        // add 0–100, 100–200 and 200–250; under 100 one pass adds them all. With 450 markers the
        // passes stop at four, so the map gets the first 400.
        int subTime = 0;
        if (overlayOptions.size() / 100 + 1 <= 4) {
            subTime = overlayOptions.size() / 100 + 1;
        } else {
            subTime = 4;
        }
        //分批给地图添加点
        for (int t = 0; t < subTime; t++) {
            if (overlayOptions.size() < 100) {
                baiduMap.addOverlays(overlayOptions);
            } else {
                if ((t + 1) * 100 < overlayOptions.size()) {
                    baiduMap.addOverlays(overlayOptions.subList(t * 100, (t + 1) * 100));
                } else {
                    baiduMap.addOverlays(overlayOptions.subList(t * 100, overlayOptions.size()));
                }
            }
        }
        // The loading indicator is dismissed once the markers have been added, just before
        // zoomToSpan frames them.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading(false);
            }
        });
        overlayManager.zoomToSpan();
    }

    /**
     * Maps the row to a radius: 0 to -1, 1 to 30, 2 to 50, 3 to 100; any other position keeps the
     * old value. It then marks only that row, closes the panel and reloads the current tab with
     * the new radius.
     */
    @Override
    public void onDistanceClick(View view, int position) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        SoftKeyboardUtils.hideSoftKeyboard(FindActivity.this);
        //距离
        if (position == 0) {
            distance = -1;
        } else if (position == 1) {
            distance = 30;
        } else if (position == 2) {
            distance = 50;
        } else if (position == 3) {
            distance = 100;
        }
        List<HashMap<String, String>> disList = new ArrayList<>();
        for (int i = 0; i < distanceItems.size(); i++) {
            HashMap<String, String> hashMap = new HashMap<>();
            if (i == position) {
                hashMap.put("icon", "true");
            } else {
                hashMap.put("icon", "false");
            }
            hashMap.put("name", distanceItems.get(i).get("name"));
            disList.add(hashMap);
        }
        // Clearing and refilling the same list keeps the adapter's reference valid for
        // notifyDataSetChanged.
        distanceItems.clear();
        distanceItems.addAll(disList);
        distanceAdapter.notifyDataSetChanged();
        findDistance.setVisibility(View.GONE);
        selectTab(tabIndex);
    }

    /**
     * Opens the detail screen for the tapped row. The row map becomes selectedGroup, which the
     * later GroupDetailsActivity event and the sheet buttons reuse. One specific service number is
     * rewritten to another before the map is passed on.
     */
    @Override
    public void onGroupClick(View view, int position) {
        selectedGroup = goodsList.get(position);
        String tel = selectedGroup.get("GROUP_TEL");
        if (tel.equals("4000001111") || tel.equals("400-000-1111")) {
            selectedGroup.put("GROUP_TEL", "400-000-2222");
        }
        Intent intent = new Intent(this, GroupDetailsActivity.class);
        intent.putExtra("group_data", selectedGroup);
        startActivity(intent);
    }

    /**
     * Fuel station row tap: fills the detail sheet from the station object. selectedGroup becomes
     * a map with only the station's coordinates and, when present, its phone, which the navigate
     * and call buttons read.
     */
    @Override
    public void onItemClick(View view, int subPosition) {
        llGroupInfo.setVisibility(View.VISIBLE);
        //底部弹出窗口
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        groupInfoBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        showGroupInfo(stationList.get(subPosition).getSTATION_NAME(), stationList.get(subPosition).getSTATION_ADRESS(), "柴油", null, "3", null, stationList.get(subPosition).getSTATION_LAT(), stationList.get(subPosition).getSTATION_LNG(), null, stationList.get(subPosition).getGood());
        try {
            selectedGroup = new HashMap<>();
            selectedGroup.put("GROUP_LATITUDE", stationList.get(subPosition).getSTATION_LAT());
            selectedGroup.put("GROUP_LONGITUDE", stationList.get(subPosition).getSTATION_LNG());
            if (!TextUtils.isEmpty(stationList.get(subPosition).getSTATION_TEL())) {
                selectedGroup.put("GROUP_TEL", stationList.get(subPosition).getSTATION_TEL());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the detail sheet. goods is name:price text, optionally two pairs joined by ";";
     * goodsList, when given, overwrites the prices with the station's first two goods. The detail
     * button is hidden for fuel station goods and shown whenever the groupType field, not the
     * argument, is 4.
     */
    public void showGroupInfo(String groupName, String groupAddress, String groupTypeName, String score, String groupType, String goods,
                              String groupLatitude, String groupLongitude, String groupDistance, List<FindG7GroupVo.GoopInfo> goodsList) {
        consumeUuid.setSelected(true);
        consumeUuid.setText(Verdicts.isEmptys(groupName));
        billList.setText(Verdicts.isEmptys(groupAddress));
        redPackFlag.setText(Verdicts.isEmptys(groupTypeName));
        // With no score yet the rating shows 4.5.
        if (TextUtils.isEmpty(score)) {
            billInfo.setText("4.5");
        } else {
            billInfo.setText(score);
        }
        // The tag row is hidden only for type "7"; the groupType argument must not be null here.
        if (groupType.equals("7")) {
            TAG.setVisibility(View.INVISIBLE);
        } else {
            TAG.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(goods)) {
            priceLayout.setVisibility(View.VISIBLE);
            // Only the first two pairs are read. Example: "A:5.2;B:7.1" shows A at 5.2元/升 and B at
            // 7.1元/升 and makes the second row visible; a name equal to AppConfig.FUEL_LNG gets
            // 元/公斤 instead.
            if (goods.contains(";")) {
                String[] oilPairs = goods.split(";");
                List<String> goodNameList = new ArrayList<>();
                for (int i = 0; i < oilPairs.length; i++) {
                    goodNameList.add(oilPairs[i]);
                }
                for (int i = 0; i < 2; i++) {
                    if (goodNameList.get(i).contains(":")) {
                        String[] nameAndPrice = goodNameList.get(i).split(":");
                        if (i == 0) {
                            firstOilName.setText(nameAndPrice[0]);
                            if (nameAndPrice[0].equals(AppConfig.FUEL_LNG)) {
                                firstOilPrice.setText(nameAndPrice[1] + "元/公斤");
                            } else {
                                firstOilPrice.setText(nameAndPrice[1] + "元/升");
                            }
                        } else {
                            secondOilName.setText(nameAndPrice[0]);
                            if (nameAndPrice[0].equals(AppConfig.FUEL_LNG)) {
                                secondOilPrice.setText(nameAndPrice[1] + "元/公斤");
                            } else {
                                secondOilPrice.setText(nameAndPrice[1] + "元/升");
                            }
                            secondOilName.setVisibility(View.VISIBLE);
                            secondOilPrice.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // A single pair fills the first slot and hides the second; text without ":" leaves
                // the price views as they were.
                if (goods.contains(":")) {
                    String[] nameAndPrice = goods.split(":");
                    firstOilName.setText(nameAndPrice[0]);
                    if (nameAndPrice[0].equals(AppConfig.FUEL_LNG)) {
                        firstOilPrice.setText(nameAndPrice[1] + "元/公斤");
                    } else {
                        firstOilPrice.setText(nameAndPrice[1] + "元/升");
                    }
                    secondOilName.setVisibility(View.GONE);
                    secondOilPrice.setVisibility(View.GONE);
                }
            }
        } else {
            priceLayout.setVisibility(View.GONE);
        }
        // Fuel station goods name each line from GOOD_NAME plus GOOD_TYPE and always use 元/升;
        // entries past the second are ignored.
        if (null != goodsList) {
            llSeeGroupMap.setVisibility(View.GONE);
            priceLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < goodsList.size(); i++) {
                if (i == 0) {
                    firstOilPrice.setText(goodsList.get(i).getGOOD_PRICE() + "元/升");
                    String name = "";
                    if (!TextUtils.isEmpty(goodsList.get(i).getGOOD_NAME())) {
                        name += goodsList.get(i).getGOOD_NAME();
                    }
                    if (!TextUtils.isEmpty(goodsList.get(i).getGOOD_TYPE())) {
                        name += goodsList.get(i).getGOOD_TYPE();
                    }
                    firstOilName.setText(name);
                }
                if (i == 1) {
                    secondOilName.setVisibility(View.VISIBLE);
                    secondOilPrice.setVisibility(View.VISIBLE);
                    secondOilPrice.setText(goodsList.get(i).getGOOD_PRICE() + "元/升");
                    String name = "";
                    if (!TextUtils.isEmpty(goodsList.get(i).getGOOD_NAME())) {
                        name += goodsList.get(i).getGOOD_NAME();
                    }
                    if (!TextUtils.isEmpty(goodsList.get(i).getGOOD_TYPE())) {
                        name += goodsList.get(i).getGOOD_TYPE();
                    }
                    secondOilName.setText(name);
                }
            }
        }
        if (this.groupType == 4) {
            llSeeGroupMap.setVisibility(View.VISIBLE);
        }
        //距离长度
        try {
            // The distance is an integer string in metres: 2500 shows "2km" because integer
            // division drops the rest, and 800 or exactly 1000 show "800m" or "1000m". Text that
            // is not an integer, such as "12.5", throws and clears the view.
            if (!TextUtils.isEmpty(groupDistance)) {
                int length = Integer.parseInt(groupDistance);
                if (length > 1000) {
                    length = length / 1000;
                    redActivityDialog.setText(length + "km");
                } else {
                    redActivityDialog.setText(groupDistance + "m");
                }
            }
        } catch (Exception e) {
            redActivityDialog.setText("");
            e.printStackTrace();
        }
    }

    /**
     * Routes clicks from the views registered in initWidgets by id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_more_goods) {
            findDistance.setVisibility(View.GONE);
            rlBigGroupBg.setVisibility(View.GONE);
            // The header toggles the list sheet between hidden and collapsed; an expanded or
            // moving sheet is left as it is.
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
            try {
                consumeIdList.clearFocus();
                SoftKeyboardUtils.hideSystemSoftKeyboard(FindActivity.this);
            } catch (Exception e) {
            }
        } else if (v.getId() == R.id.img_more_type) {
            // Toggles the category grid and closes the list sheet and distance panel so they do
            // not overlap it.
            if (rlBigGroupBg.getVisibility() == View.VISIBLE) {
                rlBigGroupBg.setVisibility(View.GONE);
            } else {
                rlBigGroupBg.setVisibility(View.VISIBLE);
            }
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            findDistance.setVisibility(View.GONE);
            SoftKeyboardUtils.hideSoftKeyboard(FindActivity.this);
        } else if (v.getId() == R.id.rl_big_group_bg) {
            rlBigGroupBg.setVisibility(View.GONE);
        } else if (v.getId() == R.id.left_img_back) {//关闭界面
            finish();
        } else if (v.getId() == R.id.btn_search) {//搜索
            SoftKeyboardUtils.hideSystemSoftKeyboard(FindActivity.this);
            // Non-empty search text opens the search screen with the current groupType as text;
            // empty text only shows a toast.
            if (!TextUtils.isEmpty(consumeIdList.getText().toString())) {
                //搜索商家
                NewGroupListScreenActivity.start(FindActivity.this, consumeIdList.getText().toString(), groupType + "");
            } else {
                ToastUtil.showToast(this, "请输入搜索内容");
            }
        } else if (v.getId() == R.id.ll_find_come_here) {//到这里去
            if (null != selectedGroup) {
                // Navigation needs selectedGroup, which a list row, a marker or a fuel station row
                // sets.
                CalculationJuLI.getOption(this, selectedGroup);
            } else {
                ToastUtil.showToast(this, "数据有误");
            }
        } else if (v.getId() == R.id.ll_group_phone) {//拨打电话
            if (null != selectedGroup) {
                if (!TextUtils.isEmpty(selectedGroup.get("GROUP_TEL"))) {
                    String tel = selectedGroup.get("GROUP_TEL");
                    // The same number rewrite as onGroupClick is applied and stored back before
                    // dialling; ACTION_DIAL only opens the dialer with the number filled in.
                    if (tel.equals("4000001111") || tel.equals("400-000-1111")) {
                        selectedGroup.put("GROUP_TEL", "400-000-2222");
                    }
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + selectedGroup.get("GROUP_TEL"))));
                } else {
                    ToastUtil.showToast(this, "电话号码为空");
                }
            } else {
                ToastUtil.showToast(this, "数据有误");
            }
        } else if (v.getId() == R.id.ll_see_group_map) {//查看商家详情
            if (null != selectedGroup) {
                Intent intent = new Intent(FindActivity.this, GroupDetailsActivity.class);
                intent.putExtra("group_data", selectedGroup);
                startActivityForResult(intent, 1001);
            } else {
                ToastUtil.showToast(this, "数据有误");
            }
        } else if (v.getId() == R.id.img_route_planning) {//路线规划
            startActivity(new Intent(FindActivity.this, RoutePlanningActivity.class));

        }
    }

    @Override
    public void onDestroy() {
        // Releases the map view, stops location updates, destroys the POI search and unregisters
        // from EventBus; the null checks cover setups that failed before those objects were made.
        super.onDestroy();

        mapView.onDestroy();
        if (baiduLocation != null) {
            baiduLocation.stopLocation();
        }
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        //注销本订阅者
        EventBus.getDefault().unregister(FindActivity.this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes one layer per press: category grid, then the list sheet when collapsed or
        // expanded, then the detail sheet when collapsed, and only then finishes. The superclass
        // is not called for back, so the screen closes only through the last branch.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //显示大类
            if (rlBigGroupBg.getVisibility() == View.VISIBLE) {
                rlBigGroupBg.setVisibility(View.GONE);
            } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED
                    || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else if (groupInfoBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                groupInfoBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onMapClick(LatLng latLng) {
        // Hiding the detail sheet also hides the info window through its state callback.
        groupInfoBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    /**
     * 地图Marker覆盖物点击事件监听
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Shows the popup for a tapped marker. A marker with no extra info, such as the location
        // marker, returns false. Otherwise selectedGroup comes from the bundle, except for fuel
        // stations whose bundle holds a FindG7GroupVo. Drivers, vehicles and toilets get a text
        // info window; list categories open the detail sheet with an oval marker. The map then
        // centres on the point, and an exception anywhere is swallowed while true is still
        // returned.
        try {
            Bundle bundle = marker.getExtraInfo();
            //为null直接返回
            if (bundle == null) {
                return false;
            }
            LatLng point = marker.getPosition();
            if (groupType != 3) {
                selectedGroup = (HashMap<String, String>) bundle.get("hashmap");
            }
            Button btn = new Button(this);
            btn.setPadding(10, 0, 10, 0);
            btn.setBackgroundResource(R.mipmap.map_marker_icon);
            // Drivers and vehicle stops show the custom name over the track time, normalised by
            // Verdicts and formatted by TimeUtilJL.
            if (groupType == -2 || groupType == -1) {
                String userName = selectedGroup.get("CUSTOM_NAME");
                userName = Verdicts.isEmptys(userName);
                String trackTime = selectedGroup.get("TRACK_TIME");
                trackTime = Verdicts.isEmptys(trackTime);
                trackTime = TimeUtilJL.getBiaozhunTime(trackTime);
                btn.setText(userName + "\n" + trackTime);
            } else if (groupType == 8) { //厕所
                // Toilets show name, address and update time on three lines, from the keys the POI
                // listener stored.
                String userName = selectedGroup.get("GROUP_NAME");
                String address = selectedGroup.get("GROUP_ADDRESS");
                String updateTime = selectedGroup.get("UPDATE_TIME");
                userName = Verdicts.isEmptys(userName);
                address = Verdicts.isEmptys(address);
                updateTime = Verdicts.isEmptys(updateTime);
                updateTime = TimeUtilJL.getBiaozhunTime(updateTime);
                btn.setText(userName + "\n" + address + "\n" + updateTime);
            } else if (groupType == 15) {
                // Builds a custom info window whose navigate button uses selectedGroup; a failure
                // while building it only shows a toast.
                try {
                    View customMarkerItem;
                    customMarkerItem = LayoutInflater.from(this).inflate(R.layout.marker_item_test, null);
                    TextView tv_name = (TextView) customMarkerItem.findViewById(com.dorravio.app.bdt_common.R.id.tv_name);
                    TextView tv_address = (TextView) customMarkerItem.findViewById(com.dorravio.app.bdt_common.R.id.tv_address);
                    Button btn_go_here = (Button) customMarkerItem.findViewById(com.dorravio.app.bdt_common.R.id.btn_go_here);
                    btn_go_here.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != selectedGroup) {
                                CalculationJuLI.getOption(FindActivity.this, selectedGroup);
                            } else {
                                ToastUtil.showToast(FindActivity.this, "数据有误");
                            }
                        }
                    });
                    tv_name.setText(selectedGroup.get("GROUP_NAME"));
                    tv_address.setText(selectedGroup.get("GROUP_ADDRESS"));
                    InfoWindow infoWindow = new InfoWindow(customMarkerItem, point, -40);
                    if (baiduMap != null) {
                        baiduMap.showInfoWindow(infoWindow);
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(FindActivity.this, "地理位置数据异常");
                }
            } else {
                // groupType 8 is handled by an earlier branch, so this check is true whenever this
                // branch runs.
                if (groupType != 8) {
                    llGroupInfo.setVisibility(View.VISIBLE);
                    //底部弹出窗口
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    groupInfoBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    String good = "";
                    // Non-fuel categories read the row map; fuel stations read the station object
                    // and then replace selectedGroup with coordinates and phone only.
                    if (groupType != 3) {
                        if (selectedGroup.containsKey("GOOD_NAME") && !TextUtils.isEmpty(selectedGroup.get("GOOD_NAME"))) {
                            good = selectedGroup.get("GOOD_NAME");
                        }
                        showGroupInfo(selectedGroup.get("GROUP_NAME"), selectedGroup.get("GROUP_ADDRESS"), selectedGroup.get("GOOD_TYPE_NAME"), selectedGroup.get("score"), selectedGroup.get("GROUP_TYPE"), good, selectedGroup.get("GROUP_LATITUDE"), selectedGroup.get("GROUP_LONGITUDE"), selectedGroup.get("GROUP_DISTANCE"), null);
                    } else {//加油站地图详情
                        FindG7GroupVo vo = (FindG7GroupVo) bundle.get("hashmap");
                        showGroupInfo(vo.getSTATION_NAME(), vo.getSTATION_ADRESS(), "柴油", null, "3", null, vo.getSTATION_LAT(), vo.getSTATION_LNG(), null, vo.getGood());
                        try {
                            selectedGroup = new HashMap<>();
                            selectedGroup.put("GROUP_LATITUDE", vo.getSTATION_LAT());
                            selectedGroup.put("GROUP_LONGITUDE", vo.getSTATION_LNG());
                            if (!TextUtils.isEmpty(vo.getSTATION_TEL())) {
                                selectedGroup.put("GROUP_TEL", vo.getSTATION_TEL());
                            }
                        } catch (Exception e) {
                        }
                    }
                }

            }
            // Text popups hide on tap; the detail sheet is not involved for these categories.
            if (groupType == -2 || groupType == -1 || groupType == 8) {
                InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(btn), point, -47, new InfoWindow.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick() {
                        if (baiduMap != null) {
                            baiduMap.hideInfoWindow();
                        }
                    }
                });
                if (baiduMap != null) {
                    baiduMap.showInfoWindow(infoWindow);
                }
            } else {
                // Only 3, 4, 7 and 11 get the oval marker; tapping it hides the window and the
                // detail sheet together.
                if (groupType == 3 || groupType == 4 || groupType == 7 || groupType == 11) {
                    View view = new View(this);
                    view.setBackgroundResource(R.mipmap.oval_icon);
                    InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), point, 20, new InfoWindow.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick() {
                            if (baiduMap != null) {
                                //隐藏弹框
                                baiduMap.hideInfoWindow();
                                groupInfoBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                            }
                        }
                    });
                    if (baiduMap != null) {
                        baiduMap.showInfoWindow(infoWindow);
                    }
                }
            }
            // Averaging the point with itself yields the point, so the map centres on the marker
            // over 500 ms.
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng((point.latitude + point.latitude) / 2, (point.longitude + point.longitude) / 2));
            baiduMap.animateMapStatus(update, 500);
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public void onPause() {
        // Forwards the pause to the MapView lifecycle and the analytics agent; onResume mirrors
        // it.
        super.onPause();
        mapView.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Category grid tap: hides the detail sheet, selects the matching tab and calls selectTab
     * directly, so choosing the tab already shown still reloads it. When the tab does change, the
     * tab listener also runs selectTab for the same index.
     */
    @Override
    public void onSortClick(View view, int position) {
        groupInfoBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        tabLayout.getTabAt(position).select();
        selectTab(position);
    }
}
