/*
 * Shows one driving route's distance, duration and a count read from a string map, and starts
 * navigation between its start and end points when the navigation label is tapped. The map travels
 * in the fragment arguments: newInstance stores it, onAttach and initData read it back into
 * routeInfo, and the click handler reads coordinates and names from it.
 */
package route;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import app.page.BaseToolbarFragment;

import com.baidu.mapapi.model.LatLng;
import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.utils.CalculationJuLI;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.ToastUtil;

import java.util.HashMap;

/**
 * @description: 驾车路线信息页面Fragment
 */
@SuppressLint("ValidFragment")
public class DrivingRouteFragment extends BaseToolbarFragment {

    public TextView tvDistance;
    public TextView tvGroupNum;
    public TextView tvTime;
    public TextView tvNavigation;

    public static String routeArgKey = "DrivingRouteLine";
    public static String numKey = "num";

    public HashMap<String, String> routeInfo;

    public static Fragment newInstance(HashMap<String, String> routeInfo){
        Fragment fragment = new DrivingRouteFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(routeArgKey, routeInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        tvDistance = findView(R.id.tv_distance);
        tvGroupNum = findView(R.id.tv_group_num);
        tvTime = findView(R.id.tv_time);
        tvNavigation = findView(R.id.tv_navigation);
    }

    @Override
    public void initEvents() {
        tvNavigation.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                if(routeInfo==null)return;
                try{
                    // Each coordinate key must hold a decimal string. A missing key makes
                    // parseDouble throw NullPointerException and malformed text throws
                    // NumberFormatException; both land in the catch below, which shows a toast
                    // instead of navigating.
                    LatLng strLatLng = new LatLng(Double.parseDouble(routeInfo.get("strLatitude")), Double.parseDouble(routeInfo.get("strLongitude")));
                    LatLng endLatLng = new LatLng(Double.parseDouble(routeInfo.get("endLatitude")), Double.parseDouble(routeInfo.get("endLongitude")));
                    CalculationJuLI.getOption(getActivity(), strLatLng, endLatLng, routeInfo.get("strName"), routeInfo.get("endName"));
                }catch (Exception e){
                    ToastUtil.showToast(getActivity(), "导航失败");
                }
            }
        });
    }

    @Override
    public void initData() {
        // Needs the arguments set by newInstance; without them getArguments() returns null and
        // this line throws.
        routeInfo = (HashMap<String, String>) getArguments().getSerializable(routeArgKey);
        tvGroupNum.setText("途径气站"+routeInfo.get(numKey)+"个");
        tvDistance.setText(routeInfo.get("Distance"));
        tvTime.setText(routeInfo.get("Duration"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.route_page_item;
    }

    /**
     * Only rewrites the arguments; routeInfo and the shown text keep the old route until onAttach
     * or initData read them again.
     */
    public void setRouteInfo(HashMap<String, String> routeInfo){
        getArguments().putSerializable(routeArgKey, routeInfo);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        routeInfo = (HashMap<String, String>) getArguments().getSerializable(routeArgKey);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
