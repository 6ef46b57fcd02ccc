/*
 * Shows one station, passed in as a map of GROUP_* strings, on a Baidu map and offers dialing and
 * route navigation to it. initData binds the views and creates the map and an overlay manager
 * whose options are the live markerOptions list; initListeners needs those fields already set,
 * fills the text views, wraps the station's coordinates into a one-entry list and calls
 * showStations. showStations rebuilds markerOptions through buildMarkerOptions, adds them to the
 * map in batches and zooms to them. The navigation tap opens a route URI in the app with package
 * com.autonavi.minimap, using coordinates converted by bd09ToGcj02, when that app is installed;
 * otherwise it falls back to Baidu navigation.
 */
package com.dorravio.app.exchange.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.CalculationJuLI;
import com.dorravio.app.bdt_common.utils.CrashUtils;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.exchange.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.constants.AppConfig;

public class ExchangeStationMapActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener {

    public MapView mapView;
    public BaiduMap baiduMap;
    public OverlayManager overlayManager;
    /**
     * Holds the stations to draw; initListeners adds one entry to it that carries only
     * GROUP_LATITUDE and GROUP_LONGITUDE.
     */
    public List<HashMap<String, String>> stationList = new ArrayList<>();
    /**
     * The full map received under the "message" extra; both click handlers read it again at tap
     * time rather than copying values out.
     */
    public HashMap<String, String> stationInfo;
    public TextView nameText;
    public TextView addressText;
    public TextView telText;
    public ImageView navigationButton;
    /**
     * 百度地图覆盖物
     */
    public List<OverlayOptions> markerOptions = new ArrayList<OverlayOptions>();
    public List<OverlayOptions> pendingOptions = new ArrayList<OverlayOptions>();

    /**
     * 判断是否安装目标应用
     *
     * @param packname 目标应用安装后的包名
     * @return 是否已安装目标应用
     */
    private boolean isAppInstalled(String packname) {
        return CalculationJuLI.isInstallByread(this, packname);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_station_map;
    }

    @Override
    public void initWidgets() {

    }

    @Override
    public void initListeners() {
        // Requires a HashMap extra under "message"; the lines below use it with no null check.
        stationInfo = (HashMap<String, String>) getIntent().getSerializableExtra("message");
        nameText.setText(stationInfo.get("GROUP_NAME"));
        telText.setText(stationInfo.get("GROUP_TEL"));
        addressText.setText(stationInfo.get("GROUP_ADDRESS"));
        getTitleText().setText(stationInfo.get("GROUP_NAME"));
        // Only the two coordinate strings are copied into the marker entry, so the "hashmap"
        // bundle attached to the marker carries no name, address or phone.
        HashMap<String, String> station = new HashMap<>();
        station.put("GROUP_LATITUDE", stationInfo.get("GROUP_LATITUDE"));
        station.put("GROUP_LONGITUDE", stationInfo.get("GROUP_LONGITUDE"));
        getLeftIcon().setOnClickListener(backClickListener);
        stationList.add(station);
        showStations(stationList);
        telText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or absent number shows a toast instead; ACTION_DIAL only opens the
                // dialer with the number filled in, so no call permission is involved.
                if (!TextUtils.isEmpty(stationInfo.get("GROUP_TEL"))) {
                    Intent phone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + stationInfo.get("GROUP_TEL")));
                    startActivity(phone);
                } else ToastUtil.showToast(ExchangeStationMapActivity.this, "电话号码为空");
            }
        });
        navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String message = "onClick: " + AppConfig.currentLocation;
                    //判断我的位置中经纬度是否为空或初始化失败失败
                    if (AppConfig.currentLocation == null
                            || TextUtils.isEmpty(stationInfo.get("GROUP_LATITUDE"))
                            || TextUtils.isEmpty(stationInfo.get("GROUP_LONGITUDE"))) {
                        Toast.makeText(ExchangeStationMapActivity.this, "经纬度不全或初始化失败", Toast.LENGTH_SHORT).show();
                    } else {
                        // Both points pass through bd09ToGcj02 for this URI only; the Baidu
                        // navigation branches below use the raw values.
                        LatLng stationLocation = bd09ToGcj02(Double.valueOf(stationInfo.get("GROUP_LATITUDE")), Double.valueOf(stationInfo.get("GROUP_LONGITUDE")));
                        LatLng myLocation = bd09ToGcj02(AppConfig.currentLocation.latitude, AppConfig.currentLocation.longitude);
                        Intent intent = new Intent();
                        // Only the destination name is URI-encoded, since the other query values
                        // are numbers or fixed text.
                        intent.setData(Uri.parse("androidamap://route?sourceApplication="
                                + "示例商城" + "&slat=" + myLocation.latitude
                                + "&slon=" + myLocation.longitude + "&sname=" + "我的位置"
                                + "&dlat=" + stationLocation.latitude + "&dlon="
                                + stationLocation.longitude
                                + "&dname=" + Uri.encode(stationInfo.get("GROUP_NAME"))
                                + "&dev=" + 0 + "&m=" + 0 + "&t=" + 2 +"&showType=1"));
                        try {
                            // The install check alone picks the branch; if startActivity still
                            // throws, the catch below reports it and tries Baidu navigation.
                            if (isAppInstalled("com.autonavi.minimap")) {
                                startActivity(intent);
                            } else {
                                // If this call throws, the catch below reports it and repeats the
                                // same navigation request once more.
                                NaviParaOption naviParaOption = new NaviParaOption().startPoint(AppConfig.currentLocation)
                                        .endPoint(new LatLng(Double.valueOf(stationInfo.get("GROUP_LATITUDE"))
                                                , Double.valueOf(stationInfo.get("GROUP_LONGITUDE"))))
                                        .startName("我的位置").endName(stationInfo.get("GROUP_NAME"));
                                //跳转到百度地图API
                                BaiduMapNavigation.openBaiduMapNavi(naviParaOption, ExchangeStationMapActivity.this);
                            }
                        } catch (Exception e) {
                            // Reports the failure through CrashUtils before the Baidu navigation
                            // retry.
                            CrashUtils.upload(e, "乐视手机导航问题", 0);
                            NaviParaOption naviParaOption = new NaviParaOption().startPoint(AppConfig.currentLocation)
                                    .endPoint(new LatLng(Double.valueOf(stationInfo.get("GROUP_LATITUDE"))
                                            , Double.valueOf(stationInfo.get("GROUP_LONGITUDE"))))
                                    .startName("我的位置").endName(stationInfo.get("GROUP_NAME"));
                            // If this retry fails because the Baidu app cannot navigate, the user
                            // is told; other exceptions reach the outer catch and its toast.
                            try {
                                BaiduMapNavigation.openBaiduMapNavi(naviParaOption, ExchangeStationMapActivity.this);
                            } catch (BaiduMapAppNotSupportNaviException e1) {
                                e1.printStackTrace();
                                ToastUtil.showToast(ExchangeStationMapActivity.this, "未安装高德地图或百度地图客户端");
                            }
                        }
                    }
                } catch (Exception e) {
                    // Also catches the NumberFormatException from a coordinate string that
                    // Double.valueOf cannot parse, so that case shows the same message as the
                    // missing-data check.
                    Toast.makeText(ExchangeStationMapActivity.this, "经纬度不全或初始化失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Subtracts fixed offsets from the point, takes its polar radius and angle, applies small sine
     * and cosine corrections scaled by OFFSET_ANGLE, then converts back, latitude first. Example:
     * lat 0.006, lon 0.0065 gives x = y = 0, so z = 0 and both returned coordinates are zero
     * whatever theta is.
     */
    public LatLng bd09ToGcj02(double lat, double lon) {
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * OFFSET_ANGLE);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * OFFSET_ANGLE);
        double gg_lat = z * Math.sin(theta);
        double gg_lng = z * Math.cos(theta);
        return new LatLng(gg_lat, gg_lng);
    }

    /**
     * 偏移角度 x * OFFSET_ANGLE
     */
    public double OFFSET_ANGLE = 52.35987755982988;

    /**
     * Rebuilds markerOptions in place, one grow-animated marker per station with the station's map
     * as a "hashmap" bundle extra. A station whose latitude or longitude is null or non-numeric
     * makes Double.valueOf throw and the catch skips it, so markerOptions can be shorter than
     * stations.
     */
    public void buildMarkerOptions(List<HashMap<String, String>> stations) {
        if (markerOptions.size() > 0) {
            markerOptions.clear();
        }
        for (int i = 0; i < stations.size(); i++) {
            HashMap<String, String> hashmap = stations.get(i);
            // 位置
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.animateType(MarkerOptions.MarkerAnimateType.grow);
            Bundle bundle = new Bundle();
            bundle.putSerializable("hashmap", hashmap);
            try {
                LatLng latLng = new LatLng(Double.valueOf(hashmap.get("GROUP_LATITUDE")), Double.valueOf(hashmap.get("GROUP_LONGITUDE")));
                // 添加覆盖物图标
                markerOption.icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.icon_station_position));
                markerOption.position(latLng);
                markerOption.extraInfo(bundle);
                markerOptions.add(markerOption);
            } catch (final Exception e) {
                e.toString();
            }
        }
    }

    /**
     * Clears the map, rebuilds the markers and adds them in batches of 100, at most four batches,
     * so at most the first 400 are drawn. Example with 250 markers: num = 250 / 100 + 1 = 3,
     * giving sublists 0–100, 100–200 and, since 300 is not below 250, 200–250. With 500 markers
     * num is capped at 4 and markers 400–499 are not added.
     */
    public void showStations(final List<HashMap<String, String>> stations) {
        baiduMap.clear();
        // 设置marker ，在地图上增加覆盖物
        buildMarkerOptions(stations);
        int num = 0;
        if (this.markerOptions.size() / 100 + 1 <= 4) {
            num = this.markerOptions.size() / 100 + 1;
        } else {
            num = 4;
        }
        for (int i = 0; i < num; i++) {
            // Fewer than 100 markers means num is 1, so the whole list is added once; an empty
            // list also takes this branch.
            if (this.markerOptions.size() < 100) {
                this.baiduMap.addOverlays(this.markerOptions);
            } else if ((i + 1) * 100 < this.markerOptions.size()) {
                String s = i * 100 + "+" + ((i + 1) * 100 - 1);
                this.baiduMap.addOverlays(this.markerOptions.subList(i * 100, (i + 1) * 100));
            } else {
                // With exactly 100 markers both passes land here: i = 0 adds sublist(0, 100) and i
                // = 1 adds the empty sublist(100, 100).
                this.baiduMap.addOverlays(this.markerOptions.subList(i * 100, this.markerOptions.size()));
            }
        }
        // Ends the base class loading state on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading(false);
            }
        });
        //将所有标注物都放置在可见区域
        this.overlayManager.zoomToSpan();
    }

    @Override
    public void initData() {
        // Must run before initListeners, which uses these views, baiduMap and overlayManager.
        mapView = (MapView) findView(R.id.station_map);
        nameText = (TextView) findView(R.id.station_name);
        addressText = (TextView) findView(R.id.station_address);
        telText = (TextView) findView(R.id.station_tel);
        navigationButton = (ImageView) findView(R.id.station_navigation);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        // Registers the activity itself, whose onMarkerClick returns false; the overlay manager
        // below has its own onMarkerClick returning true.
        baiduMap.setOnMarkerClickListener(this);
        // getOverlayOptions returns the markerOptions field itself, so the manager sees each
        // rebuild made by buildMarkerOptions.
        overlayManager = new OverlayManager(baiduMap) {
            @Override
            public List<OverlayOptions> getOverlayOptions() {
                return markerOptions;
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
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
