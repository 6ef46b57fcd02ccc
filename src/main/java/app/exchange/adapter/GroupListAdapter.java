/*
 * Binds each group, a string map with GROUP_NAME, GROUP_ADDRESS, GROUP_LATITUDE, GROUP_LONGITUDE
 * and GROUP_TEL keys, to a list row and wires two click actions. The address action needs the
 * shared AppConfig.currentLocation. It converts both points with bd09ToGcj02 and opens a route
 * through the androidamap URI when isAppInstalled finds package com.autonavi.minimap. Otherwise it
 * hands the unconverted points to BaiduMapNavigation. The phone action opens the dialer with
 * GROUP_TEL, and any failure to read or parse the coordinates ends in the same short toast.
 */
package app.exchange.adapter;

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
import com.dorravio.app.exchange.R;
import app.constants.AppConfig;
import app.ui2.BaseViewHolderAdapter;

import java.util.HashMap;
import java.util.List;

public class GroupListAdapter extends BaseViewHolderAdapter<HashMap<String, String>> {

    /**
     * Same context that is given to the base adapter; navigation launches use this field, while
     * toasts and dialing go through getContext().
     */
    public Context context;
    /**
     * Fixed factor used by bd09ToGcj02: π × 3000 / 180 = 50π / 3, about 52.36.
     */
    public double xPi = Math.PI * 3000.0 / 180.0;

    public GroupListAdapter(Context context, List<HashMap<String, String>> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.group_message_layout;
    }

    /**
     * 百度转高德地图
     */
    public LatLng bd09ToGcj02(double lat, double lng) {
        // Shifts the point by fixed offsets and turns it into a radius z and an angle theta. It
        // nudges z by a sine of y and theta by a cosine of x, both scaled by xPi, then turns the
        // result back into lng and lat. Inputs are in degrees, and the returned LatLng takes
        // latitude first.
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);

        return new LatLng(gg_lat, gg_lng);
    }

    @Override
    public void bindView(ViewHolder holder, final HashMap<String, String> group, int posion) {
        TextView tv_groupname_grouplist = (TextView) holder.findView(R.id.tv_groupname_grouplist);
        TextView tv_groupaddress_grouplist = (TextView) holder.findView(R.id.tv_groupaddress_grouplist);
        TextView tv_phonenumber_grouplist = (TextView) holder.findView(R.id.tv_phonenumber_grouplist);
        tv_groupname_grouplist.setText(Verdicts.isEmptys(group.get("GROUP_NAME")));
        tv_groupaddress_grouplist.setText(Verdicts.isEmptys(group.get("GROUP_ADDRESS")));


        final TextView tv_seeaddress_grouplist = (TextView) holder.findView(R.id.tv_seeaddress_grouplist);
        // The listener captures the final group map, so every click acts on the item that was
        // bound to this row.
        tv_seeaddress_grouplist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Three things must hold before any parsing: a known current location, a
                    // non-empty latitude string and a non-empty longitude string; otherwise the
                    // else branch shows a toast.
                    if (AppConfig.currentLocation != null&&!TextUtils.isEmpty(group.get("GROUP_LATITUDE"))&&!TextUtils.isEmpty(group.get("GROUP_LONGITUDE"))) {


                        // Double.valueOf throws NumberFormatException on non-numeric text, and the
                        // outer catch turns that into the same toast as missing coordinates.
                        LatLng latLng = bd09ToGcj02(Double.valueOf(group.get("GROUP_LATITUDE")), Double.valueOf(group.get("GROUP_LONGITUDE")));//转高德地图
                        LatLng currLatLng = bd09ToGcj02(AppConfig.currentLocation.latitude, AppConfig.currentLocation.longitude);

                        Intent intent = new Intent();

                        // The converted coordinates go into the route URI; only the destination
                        // name is URI-encoded, while the numbers are appended in Double's default
                        // string form.
                        String uri = "androidamap://route?sourceApplication=示例应用&slat="
                                + currLatLng.latitude + "&slon=" + currLatLng.longitude + "&sname=我的位置&dlat=" + latLng.latitude
                                + "&dlon=" + latLng.longitude + "&dname=" + Uri.encode(group.get("GROUP_NAME")) + "&dev=0&m=0&t=2&showType=1";
                        intent.setData(Uri.parse(uri));

                        // 如果没有安装高德地图，则使用百度地图
                        try {
                            // isInstalled is decided before anything is launched, so when the
                            // package exists, a failing startActivity also lands in the catch
                            // below.
                            boolean isInstalled = isAppInstalled(GroupListAdapter.this,"com.autonavi.minimap");
                            if(isInstalled) {
                                context.startActivity(intent);
                            } else {
                                // This branch passes the raw stored coordinates and
                                // AppConfig.currentLocation, not the converted points, with a
                                // fixed start label.
                                NaviParaOption para = new NaviParaOption().startPoint(AppConfig.currentLocation)
                                        .endPoint(new LatLng(Double.valueOf(group.get("GROUP_LATITUDE")), Double.valueOf(group.get("GROUP_LONGITUDE"))))
                                        .startName("我的位置").endName(group.get("GROUP_NAME"));
                                BaiduMapNavigation.openBaiduMapNavi(para, context);
                            }
                        } catch (Exception e) {
                            // Any failure above, including one from the Baidu branch, is reported
                            // and then Baidu navigation is tried once more. If that is not
                            // supported either, the user is told.
                            CrashUtils.upload(e, "乐视手机导航问题", 0);
                            NaviParaOption para = new NaviParaOption().startPoint(AppConfig.currentLocation)
                                    .endPoint(new LatLng(Double.valueOf(group.get("GROUP_LATITUDE")), Double.valueOf(group.get("GROUP_LONGITUDE"))))
                                    .startName("我的位置").endName(group.get("GROUP_NAME"));
                            try {
                                BaiduMapNavigation.openBaiduMapNavi(para, context);
                            } catch (BaiduMapAppNotSupportNaviException e1) {
                                e1.printStackTrace();
                                ToastUtil.showToast(getContext(), "未安装高德地图或百度地图客户端");
                            }
                        }

                    } else {

                        Toast.makeText(getContext(),"经纬度不全或初始化失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Same message as the else branch, so a null location, missing or unparsable
                    // coordinates and any navigation error that escapes all look alike to the
                    // user.
                    Toast.makeText(getContext(),"经纬度不全或初始化失败",Toast.LENGTH_SHORT).show();
                }
            }
        });


        tv_phonenumber_grouplist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An absent or empty GROUP_TEL shows a toast instead of dialing.
                if (!TextUtils.isEmpty(group.get("GROUP_TEL"))) {
                    // ACTION_DIAL only fills the dialer with the number and the user still places
                    // the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + group.get("GROUP_TEL")));
                    getContext().startActivity(intent);
                } else {
                    ToastUtil.showToast(getContext(),"电话号码为空");
                }
            }
        });

    }

    /**
     * Static helper that takes an adapter instance only to reach its private isPackageDirExists;
     * uri is a package name such as com.autonavi.minimap.
     */
    public static boolean isAppInstalled(GroupListAdapter context, String uri) {
        return context.isPackageDirExists(uri);
    }

    private boolean isPackageDirExists(String uri) {
        // The answer comes straight from CalculationJuLI.isInstallByread, using the adapter's
        // context.
        return CalculationJuLI.isInstallByread(getContext(), uri);
    }

}
