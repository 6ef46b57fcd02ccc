/*
 * Shows one waybill's loading and unloading details over a map, fetches the vehicle's track points
 * for its order, and animates those points onto the map as a growing line. start() passes the
 * waybill in the launching intent; initData reads it and finds the views, initListeners builds the
 * overlay manager and track list and starts the fetch, and initWidgets wires the buttons and the
 * bottom sheet. A successful fetch refills the shared tracks list and calls drawRoute, whose
 * background thread posts steps to messageHandler on the main thread. drawGeneration tags each run
 * so the handler applies steps only from the newest run.
 */
package com.dorravio.app.home.activity;

import android.support.annotation.NonNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.db.WayBillVo;
import com.dorravio.app.bdt_common.db.WayLogisticsCarTrackVo;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.home.R;

import app.home.adapter.WayBillInfoAdapter;

import network.JsonCallback2;

import app.net2.CryptoUtil;

import com.google.gson.Gson;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import model.ResponseData;

import com.lzy.okgo.model.Response;

public class WayBillInfoActivity extends BaseActivity {

    public TextView loadProvinceView, loadCityView, loadCountyView;
    public TextView loadAddressView;
    public TextView loaderNameView, loaderTelView;

    public TextView unloadProvinceView, unloadCityView, unloadCountyView;
    public TextView unloadAddressView;
    public TextView unloaderNameView, unloaderTelView;

    public RecyclerView trackRecyclerView;
    public WayBillInfoAdapter trackAdapter;

    public BottomSheetBehavior bottomSheetBehavior;

    public MapView mapView;
    public BaiduMap baiduMap;
    public TextView goButton;
    public ImageView closeButton;

    /**
     * Fits the map to whatever overlayOptions holds at the time; both are created together in
     * initListeners and the handler appends to the list.
     */
    public OverlayManager overlayManager;
    public List<OverlayOptions> overlayOptions;
    public List<LatLng> routePoints;

    /**
     * The same list instance is handed to the adapter, so the fetch replaces its contents in place
     * rather than assigning a new list.
     */
    public List<WayLogisticsCarTrackVo> tracks;

    private Thread drawThread;
    /**
     * Incremented for every new draw and on destroy; messages carry the value they were started
     * with in Message.what, and any mismatch is dropped.
     */
    private int drawGeneration;

    public WayBillVo wayBill;

    /**
     * The extra key "WayBillVo" must match the one read back in initData.
     */
    public static void start(Activity activity, WayBillVo wayBillVo) {
        Intent intent = new Intent(activity, WayBillInfoActivity.class);
        intent.putExtra("WayBillVo", wayBillVo);
        activity.startActivity(intent);
    }

    @Override
    public void initData() {
        // Null when the activity is opened without the extra; initListeners skips the details and
        // the fetch in that case.
        wayBill = (WayBillVo) getIntent().getSerializableExtra("WayBillVo");


        loadProvinceView = (TextView) findView(R.id.tv_load_province_name);
        loadCityView = (TextView) findView(R.id.tv_load_city_name);
        loadCountyView = (TextView) findView(R.id.tv_load_county_name);
        loadAddressView = (TextView) findView(R.id.tv_load_address);
        loaderNameView = (TextView) findView(R.id.tv_loader_name);
        loaderTelView = (TextView) findView(R.id.tv_loader_tel);

        unloadProvinceView = (TextView) findView(R.id.tv_un_load_province_name);
        unloadCityView = (TextView) findView(R.id.tv_un_load_city_name);
        unloadCountyView = (TextView) findView(R.id.tv_un_load_county_name);
        unloadAddressView = (TextView) findView(R.id.tv_un_load_address);
        unloaderNameView = (TextView) findView(R.id.tv_un_loader_name);
        unloaderTelView = (TextView) findView(R.id.tv_un_loader_tel);


        trackRecyclerView = (RecyclerView) findView(R.id.rv_way_bill_info);
        mapView = (MapView) findView(R.id.bd_map_view);
        closeButton = (ImageView) findView(R.id.img_close);
        goButton = (TextView) findView(R.id.tv_go);


        showStatusView(StatusType.DEFAULT_STATUS, trackRecyclerView);
        // Starts collapsed, so onSlide works from the peek height until the sheet is dragged above
        // it.
        bottomSheetBehavior = BottomSheetBehavior.from(
                findView(R.id.ll_group_info)
        );
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

    }


    @Override
    public int getLayoutId() {
        return R.layout.way_bill_info_layout;
    }

    @Override
    public void initWidgets() {
        // Redraws from the current tracks list without fetching again.
        goButton.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View view) {
                refreshRoute(WayBillInfoActivity.this);
            }
        });
        closeButton.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Both settled states refit the map to the overlays; any exception from the fit is
                // dropped so a state change never crashes the screen.
                try {
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        overlayManager.zoomToSpan();
                    } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        overlayManager.zoomToSpan();
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Above the collapsed position the offset is scaled by the full sheet height,
                // below it by the peek height. With an 800 px sheet, offset 0.25 gives moveY 200
                // and the map shifts up 200 px; offset 0.6 gives 480, which is above 400, so the
                // last translation is kept.
                float height = slideOffset > 0 ? bottomSheet.getHeight() :
                        bottomSheetBehavior.getPeekHeight();
                float moveY = height * slideOffset;
                if (moveY < 0) {
                    mapView.setTranslationY(0);
                } else if (moveY <= 400) {
                    mapView.setTranslationY(-moveY);
                }
            }
        });
    }

    @Override
    public void initStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }


    /**
     * Requires initListeners to have created tracks and trackAdapter and wayBill to be non-null;
     * any exception while building or sending the query is swallowed.
     */
    public void fetchTracks() {
        try {
            if (!TextUtils.isEmpty(wayBill.getOrder_id() + "")) {
                Query query = Query.create(430, getCurrentUser())
                        .where("plan_order_id_ref").equal(wayBill.getOrder_id())
                        .setStart(0).setLength(-1).setClient(4)
                        .setVersion(VersionUtils.getVersionName(this));

                // The query is serialized with Gson, encrypted, and sent as the single "par" form
                // field; statusView is passed to the callback for its status display.
                OkGo
                        .<ResponseData<List<WayLogisticsCarTrackVo>>>post("https://app.waybill.example/app/query")
                        .params("par", CryptoUtil.encrypt(new Gson().toJson(query)))
                        .execute(new JsonCallback2<ResponseData<List<WayLogisticsCarTrackVo>>>(WayBillInfoActivity.this, false, statusView) {
                            @Override
                            public void onSuccess(Response<ResponseData<List<WayLogisticsCarTrackVo>>> response, String result) {
                                super.onSuccess(response, result);
                                // Clearing first means a repeated fetch never duplicates points,
                                // and the route is redrawn from the new contents.
                                tracks.clear();
                                tracks.addAll(response.body().data);
                                trackAdapter.notifyDataSetChanged();
                                refreshRoute(WayBillInfoActivity.this);
                            }
                        });
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupting the thread makes its next sleep throw and end the run; bumping the
        // generation and removing queued messages keeps any step already posted from touching the
        // map after it is destroyed.
        if (drawThread != null) {
            drawThread.interrupt();
        }
        drawGeneration++;
        messageHandler.removeCallbacksAndMessages(null);
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }


    /**
     * Relies on initData having already found the views and read wayBill.
     */
    @Override
    public void initListeners() {
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        // The 430 px bottom padding keeps zoomToSpan fitting overlays into the map area above that
        // strip.
        baiduMap.setViewPadding(0, 0, 0, 430);

        overlayOptions = new ArrayList<>();
        // getOverlayOptions returns the live list, so zoomToSpan sees everything the handler has
        // added; marker taps are consumed while polyline taps are not.
        overlayManager = new OverlayManager(baiduMap) {
            @Override
            public List<OverlayOptions> getOverlayOptions() {
                return overlayOptions;
            }

            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }

            @Override
            public boolean onPolylineClick(Polyline polyline) {
                return false;
            }
        };
        tracks = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        trackRecyclerView.setLayoutManager(layoutManager);

        trackAdapter = new WayBillInfoAdapter(this, tracks);
        trackRecyclerView.setAdapter(trackAdapter);


        // Both the address fields and the track fetch depend on the waybill, so neither happens
        // without it.
        if (wayBill != null) {

            unloaderTelView.setText(wayBill.getUnloader_tel());
            unloaderNameView.setText(wayBill.getUnloader_name());
            unloadAddressView.setText(wayBill.getUnload_address());
            unloadCountyView.setText(wayBill.getUnload_county_name());
            unloadCityView.setText(wayBill.getCity_name_unload());
            unloadProvinceView.setText(wayBill.getProvince_name_unload());

            loaderTelView.setText(wayBill.getLoader_tel());
            loaderNameView.setText(wayBill.getLoader_name());
            loadAddressView.setText(wayBill.getLoad_address());
            loadCountyView.setText(wayBill.getLoad_county_name());
            loadCityView.setText(wayBill.getCity_name());
            loadProvinceView.setText(wayBill.getProvince_name());
            fetchTracks();
        }
    }


    /**
     * Must run on the main thread: it clears the map and overlay list directly and only the
     * thread's later work is off the main thread.
     */
    private void drawRoute() {
        // Stops a previous run and discards its queued steps before the generation is advanced, so
        // two runs never interleave on the map.
        if (drawThread != null) {
            drawThread.interrupt();
        }
        messageHandler.removeCallbacksAndMessages(null);
        final int generation = ++drawGeneration;
        // The thread iterates this snapshot, so a later fetch replacing tracks cannot change the
        // list mid-loop.
        final List<WayLogisticsCarTrackVo> trackList = new ArrayList<>(tracks);
        baiduMap.clear();
        overlayOptions.clear();
        drawThread = new Thread() {

            @Override
            public void run() {
                super.run();
                List<LatLng> points = new ArrayList<>();
                List<OverlayOptions> pending = new ArrayList<>();
                for (int i = 0; i < trackList.size(); i++) {

                    LatLng latLng = new LatLng(trackList.get(i).getLat(), trackList.get(i).getLon());
                    points.add(latLng);
                    // The first point gets the start marker and the last gets the end marker; a
                    // one-point list gives that point both.
                    if (i == 0) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.statr_icon));
                        markerOptions.position(latLng);
                        pending.add(markerOptions);

                    }
                    if (i == trackList.size() - 1) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.end_icon));
                        markerOptions.position(latLng);
                        pending.add(markerOptions);
                    }
                    // Steps are sent from the third point on, 100 ms apart, so markers gathered at
                    // indices 0 and 1 ride along with the index 2 step. With four points, one step
                    // carries three points and the start marker, the next four points and the end
                    // marker.
                    if (i > 1) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            // An interrupt from drawRoute or onDestroy ends the run without
                            // posting further steps.
                            return;
                        }
                        // points is copied because the loop keeps adding to it; pending is handed
                        // over whole and then replaced so each overlay is posted once.
                        messageHandler.obtainMessage(generation,
                                new Pair<List<LatLng>, List<OverlayOptions>>(new ArrayList<>(points), pending))
                                .sendToTarget();
                        pending = new ArrayList<>();
                    }

                }
            }
        };
        drawThread.start();
    }

    /**
     * Adds a 10 px polyline through every point collected so far, adds the overlays new since the
     * last step to the map, then fits the view to them.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Steps from an older run or from after destroy carry a stale generation and are
            // ignored.
            if (msg.what != drawGeneration) {
                return;
            }
            Pair<List<LatLng>, List<OverlayOptions>> step = (Pair<List<LatLng>, List<OverlayOptions>>) msg.obj;
            routePoints = step.first;
            List<OverlayOptions> newOverlays = step.second;

            // Each step draws a new line through all points so far, so later lines overlay the
            // earlier shorter ones rather than extending them.
            PolylineOptions polylineOptions = new PolylineOptions()
                    .width(10)
                    .color(-1426128896)
                    .points(routePoints);
            newOverlays.add(polylineOptions);
            overlayOptions.addAll(newOverlays);
            baiduMap.addOverlays(newOverlays);
            overlayManager.zoomToSpan();
        }
    };

    /**
     * Static entry point used by the go button and the fetch callback; it only delegates to
     * drawRoute.
     */
    public static void refreshRoute(WayBillInfoActivity activity) {
        activity.drawRoute();
    }

}
