/*
 * Geographic helpers: great-circle distance in kilometres, a square range test built from a
 * metres-to-degrees conversion, a fixed coordinate offset conversion, and launching navigation.
 * The navigation methods use the route URI when isInstallByread finds com.autonavi.minimap and
 * otherwise open Baidu map navigation; failures end in a toast. Distance and range methods share
 * the EARTH_RADIUS field.
 */
package com.dorravio.app.bdt_common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;

import java.text.DecimalFormat;
import java.util.HashMap;

import app.constants.AppConfig;

/**
 * 计算仓库经纬度到当前经纬度距离管理类
 */
public class CalculationJuLI {
    /**
     * Kilometres: getDistance returns kilometres from it and getDegrees multiplies by 1000 for
     * metres.
     */
    public double EARTH_RADIUS = 6378.137;
    public static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

    private double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * Subtracts fixed offsets from longitude and latitude, corrects radius and angle with small
     * sine and cosine terms, and rebuilds the point; arguments and result are latitude first.
     */
    public static LatLng bd_decrypt(double bd_lat, double bd_lon) {
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double gg_lon = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new LatLng(gg_lat, gg_lon);
    }


    public String getDegrees(int meter) {
        // Metres per degree from 2πR/360 with π taken as 3.14, about 111263; 1000 metres gives
        // ".008988", with no leading zero because of the "#" pattern.
        double perimeterMeters = 2 * EARTH_RADIUS * 1000 * 3.14 / 360;
        DecimalFormat decimalFormat = new DecimalFormat("#.000000");
        double v = meter / perimeterMeters;
        return decimalFormat.format(v);
    }


    //打开高德或百度地图导航
    public static void getOption(Context context, LatLng from, LatLng to, String fromCityName, String toCityName) {
        // Uses from and to as given and URI-encodes the place names; any exception, including a
        // failed Baidu launch, ends in the same toast.
        try {
            String uri = "androidamap://route?sourceApplication=ExampleApp&slat="+from.latitude+"&slon="+from.longitude+"&sname="+Uri.encode(fromCityName)+"&dlat="+to.latitude+"&dlon="+to.longitude+"&dname="+Uri.encode(toCityName)+"&dev=0&m=0&t=2&showType=1";
            Intent intent = new Intent();
            intent.setData(Uri.parse(uri));
            if (isInstallByread(context, "com.autonavi.minimap")){
                context.startActivity(intent);
            }else {
                NaviParaOption para = new NaviParaOption().startPoint(from).endPoint(to)
                        .startName(fromCityName).endName(toCityName);

                BaiduMapNavigation.openBaiduMapNavi(para, context);
            }
        }catch (Exception e){
            Toast.makeText(context, "经纬度不全或初始化失败", Toast.LENGTH_SHORT).show();
        }
    }

    ///计算地球上任意两点(经纬度)距离
    public double getDistance(LatLng start, LatLng end) {
        // Either point null gives 0, the same as two equal points.
        if (start != null && end != null) {
            return getDistance(start.latitude, start.longitude, end.latitude, end.longitude);
        }
        return 0;
    }

    //判断点是否在范围内：纬度最小，纬度最大，经度最小，经度最大
    public boolean isScope(LatLng center, int meter, LatLng point) {
        // Builds a box of the same degree half-width in latitude and longitude around center;
        // bounds are strict, so a point on the edge is outside. For 1000 metres the half-width is
        // about 0.008988 degrees.
        Double minLatitude = center.latitude - Double.valueOf(getDegrees(meter));
        Double maxLatitude = center.latitude + Double.valueOf(getDegrees(meter));
        Double minLongitude = center.longitude - Double.valueOf(getDegrees(meter));
        Double maxLongitude = center.longitude + Double.valueOf(getDegrees(meter));
        return (minLatitude < point.latitude && maxLatitude > point.latitude && minLongitude < point.longitude && maxLongitude > point.longitude);
    }

    public double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);

        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        // Haversine formula on a sphere of EARTH_RADIUS.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimals of a kilometre: 1.23456 becomes 1.2346.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    //前往仓库
    //自行调用判断百度高德地图是否安装
    public static void getOption(Context context, HashMap<String, String> hashMap) {
        // Needs AppConfig.currentLocation and non-empty GROUP_LATITUDE and GROUP_LONGITUDE in
        // hashMap, else a toast; a non-numeric coordinate throws in this outer try and gives the
        // same toast.
        try {
            if (AppConfig.currentLocation != null&&!TextUtils.isEmpty(hashMap.get("GROUP_LATITUDE"))&&!TextUtils.isEmpty(hashMap.get("GROUP_LONGITUDE"))) {
                // Both ends pass through bd_decrypt for the route URI, while the Baidu options
                // below get the unconverted values.
                LatLng data = bd_decrypt(Double.valueOf(hashMap.get("GROUP_LATITUDE")), Double.valueOf(hashMap.get("GROUP_LONGITUDE")));

                LatLng start = bd_decrypt(AppConfig.currentLocation.latitude, AppConfig.currentLocation.longitude);

                String uri = "androidamap://route?sourceApplication=ExampleApp&slat=" + start.latitude + "&slon=" + start.longitude + "&sname=我的位置&dlat=" + data.latitude + "&dlon=" + data.longitude + "&dname=" + Uri.encode(hashMap.get("GROUP_NAME")) + "&dev=0&m=0&t=2&showType=1";
                Intent intent = new Intent();
                intent.setData(Uri.parse(uri));
                try {
                    if (isInstallByread(context, "com.autonavi.minimap")) {
                        context.startActivity(intent);
                    } else {
                        NaviParaOption para = new NaviParaOption().startPoint(AppConfig.currentLocation).endPoint(new LatLng(Double.valueOf(hashMap.get("GROUP_LATITUDE")), Double.valueOf(hashMap.get("GROUP_LONGITUDE"))))
                                .startName("我的位置").endName(hashMap.get("GROUP_NAME"));
                        BaiduMapNavigation.openBaiduMapNavi(para, context);
                    }

                } catch (Exception e) {
                    // Any failure while launching is reported, then Baidu navigation is retried.
                    // If Baidu cannot navigate either, the user is told. Other errors reach the
                    // outer toast.
                    CrashUtils.upload(e, "乐视手机导航问题", 0);
                    NaviParaOption para = new NaviParaOption().startPoint(AppConfig.currentLocation).endPoint(new LatLng(Double.valueOf(hashMap.get("GROUP_LATITUDE")), Double.valueOf(hashMap.get("GROUP_LONGITUDE"))))
                            .startName("我的位置").endName(hashMap.get("GROUP_NAME"));

                    try {
                        BaiduMapNavigation.openBaiduMapNavi(para, context);
                    } catch (BaiduMapAppNotSupportNaviException p) {
                        p.printStackTrace();
                        Toast.makeText(context, "未安装高德地图或百度地图客户端", Toast.LENGTH_SHORT).show();
                    }
                }
            }else {
                Toast.makeText(context, "经纬度不全或初始化失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, "经纬度不全或初始化失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only NameNotFoundException maps to false; getPackageInfo returning means the package is
     * installed.
     */
    public static boolean isInstallByread(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
