/*
 * Lists groups from string maps, showing each name and address and wiring two click actions per
 * row. Tapping the address view converts the stored and current coordinates and opens a route in
 * the app with package com.autonavi.minimap when it is installed, and otherwise opens Baidu map
 * navigation. Tapping the phone view opens the dialer. Coordinates come from the GROUP_LATITUDE
 * and GROUP_LONGITUDE strings and from the shared AppConfig.currentLocation.
 */
package app.galralin.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.dorravio.app.bdt_common.utils.CalculationJuLI;
import com.dorravio.app.bdt_common.utils.CrashUtils;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.Verdicts;
import com.dorravio.app.sell_truck.R;

import java.util.HashMap;
import java.util.List;

import app.constants.AppConfig;
import app.ui2.BaseViewHolderAdapter;

public class GroupAdapter extends BaseViewHolderAdapter<HashMap<String, String>> {
    /**
     * Set from the constructor and used to start navigation; the dialer and the toasts use
     * getContext() instead.
     */
    public Context context;
    // 经纬度转换参数
    public double qpi = 52.35987755982988;

    public GroupAdapter(Context context, List<HashMap<String, String>> datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.group_message_layout;
    }

    /**
     * Shifts longitude by 0.0065 and latitude by 0.006, moves to polar form with small sine and
     * cosine corrections scaled by qpi, then converts back. Example: latitude 0.006 and longitude
     * 0.0065 give zx = zy = 0, z = 0 and theta = -0.000003, so the result is (0, 0). The arguments
     * come latitude first, the reverse of the x/y order used inside.
     */
    public LatLng convertCoordinates(double bdLatitude, double bdLongitude) {
        double zx = bdLongitude - 0.0065;
        double zy = bdLatitude - 0.006;
        double z = Math.sqrt(zx * zx + zy * zy) - 0.00002 * Math.sin(zy * qpi);
        double theta = Math.atan2(zy, zx) - 0.000003 * Math.cos(zx * qpi);
        double gg_lon = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        // LatLng takes latitude first, so gg_lat, taken from sin, comes before gg_lon, taken from
        // cos.
        return new LatLng(gg_lat, gg_lon);
    }

    @Override
    public void bindView(ViewHolder holder, final HashMap<String, String> object, int position) {
        TextView tvname = (TextView) holder.findView(R.id.tv_groupname_grouplist);
        TextView tvaddress = (TextView) holder.findView(R.id.tv_groupaddress_grouplist);
        TextView phunumber = (TextView) holder.findView(R.id.tv_phonenumber_grouplist);
        TextView seeaddress = (TextView) holder.findView(R.id.tv_seeaddress_grouplist);
        tvname.setText(Verdicts.isEmptys(object.get("GROUP_NAME")));
        tvaddress.setText(Verdicts.isEmptys(object.get("GROUP_ADDRESS")));
        seeaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Checks the shared location and that both strings are non-empty.
                    // Double.valueOf below still throws on non-numeric text, which lands in the
                    // outer catch and shows the same toast.
                    if (AppConfig.currentLocation == null
                            || TextUtils.isEmpty(object.get("GROUP_LATITUDE"))
                            || TextUtils.isEmpty(object.get("GROUP_LONGITUDE"))) {
                        Toast.makeText(getContext(), "经纬度不全或初始化失败", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Both endpoints are converted before they go into the route URI; the Baidu
                    // paths below use the unconverted values.
                    LatLng groupLatLng = convertCoordinates(Double.valueOf(object.get("GROUP_LATITUDE")), Double.valueOf(object.get("GROUP_LONGITUDE")));
                    LatLng currentLatLng = convertCoordinates(AppConfig.currentLocation.latitude, AppConfig.currentLocation.longitude);
                    Intent intent = new Intent();
                    // Only the group name is URI-encoded; the coordinates are doubles whose text
                    // needs no escaping.
                    intent.setData(Uri.parse(
                            "androidamap://route?sourceApplication=DemoApp&slat="
                                    + currentLatLng.latitude + "&slon="
                                    + currentLatLng.longitude + "&sname=我的位置&dlat="
                                    + groupLatLng.latitude + "&dlon="
                                    + groupLatLng.longitude + "&dname="
                                    + Uri.encode(object.get("GROUP_NAME"))
                                    + "&dev=0&m=0&t=2&showType=1"));

                    try {
                        // 判断手机是否安装高德地图
                        if (hasAppDirectory("com.autonavi.minimap")) {
                            // 启动高德地图客户端进行导航
                            context.startActivity(intent);
                        } else {
                            // 百度地图客户端
                            // throws
                            // BaiduMapAppNotSupportNaviException
                            BaiduMapNavigation
                                    .openBaiduMapNavi(
                                            new NaviParaOption()
                                                    .startPoint(
                                                            AppConfig.currentLocation)
                                                    .endPoint(
                                                            new LatLng(
                                                                    Double.valueOf(object.get("GROUP_LATITUDE")),
                                                                    Double.valueOf(object.get("GROUP_LONGITUDE"))))
                                                    .startName("我的位置").endName(object.get("GROUP_NAME")),
                                            context);
                        }
                    } catch (Exception ex) {
                        // A failure from either branch is reported here, including a missing
                        // activity for the route intent. Baidu navigation is then tried once more
                        // with the raw coordinates.
                        CrashUtils.upload(ex, "乐视手机导航问题", 0);

                        NaviParaOption option = new NaviParaOption()
                                .startPoint(AppConfig.currentLocation)
                                .endPoint(new LatLng(Double.valueOf(object.get("GROUP_LATITUDE")),
                                        Double.valueOf(object.get("GROUP_LONGITUDE")))).
                                        startName("我的位置").endName(object.get("GROUP_NAME"));
                        // Only BaiduMapAppNotSupportNaviException is handled here; any other
                        // exception from this retry reaches the outer catch and shows the
                        // coordinate toast.
                        try {
                            BaiduMapNavigation.openBaiduMapNavi(option, context);
                        } catch (BaiduMapAppNotSupportNaviException exNa) {
                            exNa.printStackTrace();
                            ToastUtil.showToast(getContext(), "未安装高德地图或百度地图客户端");
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(getContext(), "经纬度不全或初始化失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

        phunumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; no call is placed
                // unless the user places it.
                if (!TextUtils.isEmpty(object.get("GROUP_TEL"))) {
                    // 系统拨号界面
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                            .parse("tel:" + object.get("GROUP_TEL")));
                    getContext().startActivity(intent);
                } else {
                    ToastUtil.showToast(getContext(), "电话号码为空");
                }
            }
        });
    }

    // 判断是否安装目标应用
    private boolean hasAppDirectory(String packageName) {
        return CalculationJuLI.isInstallByread(getContext(), packageName);
    }
}
