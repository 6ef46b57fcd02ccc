/*
 * Wraps the Baidu LocationClient so a caller can get location fixes through one callback.
 * getMyPosition creates the client and option if they are missing and stops any running request.
 * It then applies a fixed high-accuracy bd09ll configuration with the caller's interval and starts
 * locating. Results arrive in the inner MyLocationListener, which drops failed or empty fixes
 * before passing the BDLocation to OnLocationSuccess. The client, option and wrapped listener are
 * fields kept across calls, so repeated calls reconfigure and restart the same client.
 */
package com.baidu.mapapi.service;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.listener.OnLocationSuccess;
import com.baidu.mapapi.model.LatLng;

/**
 * Describe:百度地图定位类
 */
public class BaiduLocation {

    /*** 位置监听器 */
    public MyLocationListener listener;
    /*** 位置客户端 */
    public LocationClient client;
    /*** 位置客户端配置文件 */
    public LocationClientOption option;
    /*** 我的经纬度 */
    public LatLng myPosition;

    public Context context;

    public BaiduLocation(Context context) {
        this.context = context;
    }

    /***
     * 开始监听地址位置变化
     * @param scanSpan 间隔时间
     * @param listener 回调监听器
     */
    public void addListener(int scanSpan, OnLocationSuccess listener) {
        // Delegates entirely, so calling it twice restarts the same client rather than adding a
        // second one.
        getMyPosition(scanSpan, listener);
    }

    /***
     * 配置并启动定位，定位成功后回调
     *
     * @param scanSpan : 要<1000 表示经纬度只定位一次
     * @param listener 回调监听器，仅在首次创建位置监听者时使用
     */
    public void getMyPosition(int scanSpan, OnLocationSuccess listener) {
        if (client == null) {
            client = new LocationClient(context);
        }
        // This runs only after the client exists, because stopLocation dereferences client; each
        // call therefore restarts from a stopped client.
        stopLocation();
        if (option == null) {
            option = new LocationClientOption();
        }
        /**
         * 设置定位模式，默认高精度
         * LocationMode.Hight_Accuracy：高精度；
         * LocationMode. Battery_Saving：低功耗；
         * LocationMode. Device_Sensors：仅使用设备；
         */
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置坐标类型为百度经纬度坐标
        option.setCoorType("bd09ll");
        /**
         * 设置发起定位请求的间隔(ms)，大于等于1000ms才是有效的
         */
        option.setScanSpan(scanSpan);
        // 设置定位结果包含地址信息
        option.setIsNeedAddress(true);
        //可选，设置是否使用gps，默认false
        option.setOpenGps(true);
        option.setLocationNotify(false);
        /**
         * 设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，
         * 结果类似于“在北京天安门附近”
         */
        option.setIsNeedLocationDescribe(true);
        // 设置是否需要POI结果，可以在BDLocation.getPoiList里获取返回离我位置最进的poi
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(true);
        option.SetIgnoreCacheException(false);
        /**
         *可选，默认false，设置是否开启Gps模拟
         */
        option.setEnableSimulateGps(false);
        client.setLocOption(option);
        // The wrapper is built once, so a different OnLocationSuccess passed on a later call is
        // ignored and results keep going to the first callback.
        if (this.listener == null) {
            this.listener = new MyLocationListener(listener);
        }
        client.registerLocationListener(this.listener);
        client.start();
    }

    /***
     * 开启定位
     */
    public void startlocation() {
        // Requires getMyPosition to have created client first; on a fresh instance client is still
        // null.
        client.start();
    }

    /***
     * 结束定位
     */
    public void stopLocation() {
        // Same precondition as startlocation, and getMyPosition relies on it by creating client
        // before calling this.
        client.stop();
    }

    /**
     * 位置监听者
     */
    public class MyLocationListener implements BDLocationListener {
        public OnLocationSuccess listener;

        public MyLocationListener(OnLocationSuccess listener) {
            this.listener = listener;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            //获取定位类型、定位错误返回码，具体信息可以查看百度接口说明
            int type = location.getLocType();
            // Only GPS, offline and network fix types reach the callback; any other type code is
            // dropped with no notification.
            if (type == BDLocation.TypeGpsLocation
                    || type == BDLocation.TypeOffLineLocation
                    || type == BDLocation.TypeNetWorkLocation) {
                // Both coordinates are compared as strings with Double.MIN_VALUE. For example, a
                // latitude of 4.9E-324 gives "4.9E-324", which matches, so the fix is skipped; a
                // match on either coordinate blocks the callback.
                if (!String.valueOf(location.getLatitude()).equals(Double.MIN_VALUE + "") && !String.valueOf(location.getLongitude()).equals(Double.MIN_VALUE + "")) {
                    listener.getBdLocation(location);
                }
            }
        }
    }
}
