/*
 * Gives a driving route screen where the user types a start and an end place, with Baidu place
 * suggestions, asks Baidu route search for driving routes, and draws each returned route on the
 * map. Station records are loaded once from a server at start-up into stationList. For the
 * selected route, drawRouteLines keeps only the stations near its step points, sorts them by price
 * and adds them as markers through addRouteOverlays and addStationMarkers. Changing the route tab
 * or the show-all checkbox waits 500 ms and then redraws from the kept lastRouteResult.
 * RouteLineOverlay reads the activity's routeDimmed and showEndpointIcons flags while it draws.
 */
package com.dorravio.app.bdt_common.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManagerTest;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.newhttp.callback.view.RequestDialog;
import com.dorravio.app.bdt_common.utils.CalculationJuLI;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.SoftKeyboardUtils;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.utils.StringUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;

import app.comment.MapFragmentPagerAdapter;
import app.constants.AppConfig;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import model.ApiResponse;
import network.DialogJsonCallback;
import route.DrivingRouteFragment;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.OkGo;

/**
 * Acts as its own listener for map clicks, marker clicks, route-plan results, suggestion results
 * and the swap button, so every Baidu callback lands in this one object and works on its shared
 * fields.
 */
public class RoutePlanningActivity extends BaseActivity implements BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener, BaiduMap.OnMarkerClickListener, OnGetSuggestionResultListener, View.OnClickListener {


    /**
     * Marker options for the current station markers. addRouteOverlays replaces this list on every
     * draw, and the overlay manager created in initListeners returns it from getOverlayOptions.
     */
    public List<OverlayOptions> markerOptions;
    /**
     * Holds the anonymous manager from initListeners until the first route draw, after which each
     * drawRouteLines pass replaces it with the RouteLineOverlay of the last route drawn.
     */
    public OverlayManagerTest overlayManager = null;
    /**
     * RouteLineOverlay reads this flag; while it stays false, no start or terminal icon is drawn.
     */
    public boolean showEndpointIcons = false;

    /**
     * drawRouteLines sets this just before each route's overlay is added, so
     * RouteLineOverlay.getLineColor sees the value for that route.
     */
    public boolean routeDimmed = false;
    public ImageView swapButton;
    public LinearLayout headLayout;

    //相关属性
    public MapView mapView;
    public BaiduMap baiduMap;
    public RoutePlanSearch routeSearch = null;
    /**
     * Stays -1 until searchButtonProcess starts a driving search, which sets it to 1.
     */
    public int searchMode = -1;

    public SuggestionSearch suggestionSearch = null;
    public AutoCompleteTextView startSearchEdit, endSearchEdit;
    /**
     * Suggestion keys from the latest suggestion result, rebuilt on every callback.
     */
    public List suggestionList;
    public ArrayAdapter startAdapter, endAdapter;
    /**
     * Tells onGetSuggestionResult which field's adapter gets the results; each text watcher sets
     * it just before it sends its request.
     */
    public boolean editingStart = true;
    public TextView groupOneText;
    public TextView groupTwoText;
    public TextView groupThreeText;

    //tab
    public TabLayout routeTabs;
    public ViewPager routePager;
    public LinearLayout tailLayout;
    /**
     * Parallel to routeInfoList: drawRouteLines adds one fragment and one info map per route line,
     * in the same order, for the tab adapter.
     */
    public List<Fragment> routeFragments;
    public List<HashMap<String, String>> routeInfoList;
    public RequestDialog requestDialog;//加载的进度条
    /**
     * Index of the route whose stations are shown. It is reset to 0 by a new search and changed by
     * a tab selection.
     */
    public int selectedRouteIndex = 0;
    public String nearbyStationUrl = "https://app.example/station/nearbyStation";
    /**
     * Master station list. It is filled only by the nearby-station response, and drawRouteLines
     * copies it before filtering so that this list itself is never shortened.
     */
    public List<HashMap<String, String>> stationList; //油站list
    /**
     * Set by filterStationsNear to the number of stations it kept, then written into the "num"
     * entry of the route being drawn.
     */
    public int stationCount = 0;

    /**
     * The last successful driving result, kept so tab changes and checkbox toggles can redraw
     * without a new search.
     */
    public DrivingRouteResult lastRouteResult;

    /**
     * The stations near the selected route, sorted by price. The three group texts open entries 0,
     * 1 and 2 of this list.
     */
    public List<HashMap<String, String>> sortedStations;
    public CheckBox allStationsCheckBox;
    /**
     * When false, addStationMarkers caps the markers at the first three stations.
     */
    public boolean showAllStations = true;


    /**
     * 绘制路线并筛选沿途油站
     */
    private void drawRouteLines(DrivingRouteResult result, int selectRoute) {
        // The loading dialog is dismissed here because tab and checkbox redraws show it before
        // their delayed call to this method.
        if (requestDialog != null && requestDialog.isShowing()) {
            requestDialog.dismiss();
        }
        // Clears every route, marker and window before all routes are drawn again, so a redraw
        // never stacks on top of the old overlays.
        baiduMap.clear();
        routeFragments = new ArrayList<>();
        routeInfoList = new ArrayList<>();

        // Each route line gets its own overlay, info map and fragment. Only the route whose index
        // equals selectRoute gets station markers.
        for (int i = 0; i < result.getRouteLines().size(); i++) {
            //创建DrivingRouteOverlay实例
            RouteLineOverlay overlay = new RouteLineOverlay(baiduMap);
            this.overlayManager = overlay;

            // Collects the entrance point of each driving step; station distances are measured
            // only against these points, not against the whole polyline.
            List<LatLng> roadLatLngArray = new ArrayList<>();
            for (int j = 0; j < result.getRouteLines().get(i).getAllStep().size(); j++) {
                DrivingRouteLine.DrivingStep step = result.getRouteLines().get(i).getAllStep().get(j);
                if (step instanceof DrivingRouteLine.DrivingStep) {
                    roadLatLngArray.add(step.getEntrance().getLocation());
                }
            }

            // filterStationsNear removes the matches from the list it is given, so each route gets
            // a fresh copy of stationList and every route is measured against all stations.
            List<HashMap<String, String>> oldList = new ArrayList<>();
            oldList.addAll(stationList);
            // For the selected route the kept stations are sorted by price and drawn as markers
            // and the line is not dimmed. Other routes still run the filter, only to set
            // stationCount for their "num" entry, and are marked dimmed.
            if (i == selectRoute) {
                sortedStations = filterStationsNear(roadLatLngArray, oldList);
                routeDimmed = false;
                sortByPrice(sortedStations);
                addRouteOverlays(sortedStations);
            } else {
                filterStationsNear(roadLatLngArray, oldList);
                routeDimmed = true;
            }

            // The map keeps one marker-click listener, so the activity's own onMarkerClick is kept
            // as that listener and still receives clicks once a route is drawn.
            baiduMap.setOnMarkerClickListener(this);

            //设置驾车线路数据
            overlay.setData(result.getRouteLines().get(i));

            //地图上绘制DrivingRouteOverlay
            overlay.addToMap();

            // The loop calls zoomToSpan for every route in turn, so the view ends fitted to the
            // last route in the list.
            overlay.zoomToSpan();


            //添加数据
            HashMap<String, String> infoData = new HashMap<>();
            // Distance is rounded to one decimal place: 12345 gives 12345 / 100 = 123.45, which
            // rounds to 123, divided by 10 gives 12.3, shown as "12.3公里". A distance of zero or
            // less leaves the key out.
            if (result.getRouteLines().get(i).getDistance() > 0) {
                infoData.put("Distance", (double) Math.round(result.getRouteLines().get(i).getDistance() / 100d) / 10 + "公里");
            }
            if (result.getRouteLines().get(i).getDuration() > 0) {
                infoData.put("Duration", StringUtil.secToTime(result.getRouteLines().get(i).getDuration()));
            }
            // stationCount was set by the filter call earlier in this same pass, so "num" holds
            // this route's own station count.
            infoData.put("num", "" + stationCount);//油站数量
            infoData.put("strLatitude", result.getRouteLines().get(0).getStarting().getLocation().latitude + "");//起点纬度
            infoData.put("strLongitude", result.getRouteLines().get(0).getStarting().getLocation().longitude + "");//起点经度
            infoData.put("endLatitude", result.getRouteLines().get(0).getTerminal().getLocation().latitude + "");//结束纬度
            infoData.put("endLongitude", result.getRouteLines().get(0).getTerminal().getLocation().longitude + "");//终点经度
            infoData.put("strName", this.startSearchEdit.getText().toString());//启程名
            infoData.put("endName", this.endSearchEdit.getText().toString());//结束名
            routeInfoList.add(infoData);
            // The fragment is created empty here; the tab adapter built in onGetDrivingRouteResult
            // pairs it with the info map at the same index.
            DrivingRouteFragment routeFragment = new DrivingRouteFragment();
            routeFragments.add(routeFragment);
        }
    }

    /**
     * Sorts the list in place in ascending price order, so index 0 is the cheapest station. That
     * entry gets the red marker and the first group text, and index 1 gets the yellow marker and
     * the second group text.
     */
    private void sortByPrice(List<HashMap<String, String>> stations) {
        Collections.sort(stations, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
                // Prices are compared as numbers, not strings; a GOOD_SALES_PRICE that does not
                // parse sorts after every valid price.
                if (Double.valueOf(parsePrice(o1.get("GOOD_SALES_PRICE"))).equals(Double.valueOf(parsePrice(o2.get("GOOD_SALES_PRICE")))))
                    return 0;
                else
                    return Double.valueOf(parsePrice(o1.get("GOOD_SALES_PRICE"))).compareTo(Double.valueOf(parsePrice(o2.get("GOOD_SALES_PRICE"))));
            }
        });
    }

    /**
     * Turns a price string into a number for sorting. A null or non-numeric string makes the parse
     * throw and returns Double.MAX_VALUE, so for example "6.5" sorts before "N/A".
     */
    private static double parsePrice(String price) {
        try {
            return Double.parseDouble(price);
        } catch (Exception e) {
            return Double.MAX_VALUE;
        }
    }

    /**
     * Builds one MarkerOptions per station from an inflated badge view, storing the station map in
     * its extra bundle under "hashmap" so onMarkerClick can read it back.
     */
    private void addStationMarkers(List<HashMap<String, String>> stationList) {
        this.markerOptions.clear();
        // The cap is three only when showAllStations is false: 5 stations give 3 markers, 2
        // stations give 2, and when the flag is true all 5 give markers.
        int stop = showAllStations ? stationList.size() : (stationList.size() > 2 ? 3 : stationList.size());
        for (int i = 0; i < stop; i++) {
            HashMap<String, String> itemHashMap = stationList.get(i);
            Bundle bundle = new Bundle();

            MarkerOptions markerOptions = new MarkerOptions();
            bundle.putSerializable("hashmap", itemHashMap);
            try {
                // A station is drawn only when its latitude is below 90 and its longitude below
                // 180. A missing or bad number throws, and the catch skips that station without
                // stopping the loop.
                if (Double.valueOf(itemHashMap.get("GROUP_LATITUDE")) < 90 && Double.valueOf(itemHashMap.get("GROUP_LONGITUDE")) < 180) {
                    View mBadge = View.inflate(this, R.layout.item_mark_layout, null);
                    TextView btPrice = mBadge.findViewById(R.id.tv_price);
                    ImageView imgIcon = mBadge.findViewById(R.id.img_icon);
                    // Badge colour follows the position in the sorted list: 0 is red, 1 is yellow,
                    // and later stations keep the layout's own look.
                    if (i == 0) {
                        imgIcon.setImageResource(R.mipmap.oil_red_icon_big);
                        btPrice.setBackgroundResource(R.drawable.oil_red_bg_shape);
                    } else if (i == 1) {
                        imgIcon.setImageResource(R.mipmap.oil_yellow_icon_big);
                        btPrice.setBackgroundResource(R.drawable.oil_yellow_bg_shape);
                    }
                    btPrice.setText(itemHashMap.get("GOOD_SALES_PRICE"));

                    // The badge view is turned into the bitmap used as the marker icon, so the
                    // price text set above is part of the image.
                    markerOptions.icon(BitmapDescriptorFactory.fromView(mBadge));
                    markerOptions.position(new LatLng(Double.valueOf(itemHashMap.get("GROUP_LATITUDE")), Double.valueOf(itemHashMap.get("GROUP_LONGITUDE"))));
                    markerOptions.extraInfo(bundle);
                    this.markerOptions.add(markerOptions);

                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Makes the status bar transparent and sets it to light mode.
     */
    @Override
    public void initStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Creates the suggestion search, wires both address fields to it, sets up the overlay manager
     * and then starts the station request.
     */
    @Override
    public void initListeners() {
        // One SuggestionSearch serves both fields, and its results come back to
        // onGetSuggestionResult.
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);
        startSearchEdit = (AutoCompleteTextView) findViewById(R.id.start_search);
        startSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field sends no request, so clearing the text leaves the old suggestions
                // in place.
                if (s.length() <= 0) {
                    return;
                }
                // The request always uses the fixed city "北京" with the typed text as the keyword.
                editingStart = true;
                /**
                 * 使用建议搜索服务获取建议列表，结果在onGetSuggestionResult()中更新
                 */
                suggestionSearch.requestSuggestion((new SuggestionSearchOption()).keyword(s.toString()).city("北京"));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The end field works like the start field but sets editingStart to false, so results go
        // to endAdapter.
        endSearchEdit = (AutoCompleteTextView) findViewById(R.id.ent_search);
        endSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() <= 0) {
                    return;
                }
                editingStart = false;
                /**
                 * 使用建议搜索服务获取建议列表，结果在onGetSuggestionResult()中更新
                 */
                suggestionSearch.requestSuggestion((new SuggestionSearchOption()).keyword(s.toString()).city("北京"));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Both adapters start empty; onGetSuggestionResult later replaces them with filled ones. A
        // threshold of 1 lets the dropdown show after one typed character.
        startAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line);
        startSearchEdit.setAdapter(startAdapter);
        startSearchEdit.setThreshold(1);
        endAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line);
        endSearchEdit.setAdapter(endAdapter);
        endSearchEdit.setThreshold(1);

        //实例化UI对象
        overlayManager = new OverlayManagerTest(baiduMap) {
            @Override
            public List<OverlayOptions> getOverlayOptions() {
                return RoutePlanningActivity.this.markerOptions;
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

        // The station request is sent at setup, so stations are usually in stationList before the
        // first route result arrives. If they are not, the filter finds none.
        loadNearbyStations();

    }

    /**
     * Hooks up map, marker, swap button, group text, tab and checkbox listeners. baiduMap must
     * already be set by initData.
     */
    @Override
    public void initWidgets() {
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMarkerClickListener(this);

        swapButton.setOnClickListener(this);

        // Each group text opens the info window for a fixed rank in sortedStations: the first for
        // 0, the second for 1, the third for 2. The size checks skip ranks that do not exist.
        groupOneText.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                if (sortedStations != null && sortedStations.size() > 0) {
                    LatLng latLng = new LatLng(Double.parseDouble(sortedStations.get(0).get("GROUP_LATITUDE")), Double.parseDouble(sortedStations.get(0).get("GROUP_LONGITUDE")));
                    showStationInfoWindow(latLng, sortedStations.get(0));
                }
            }
        });
        groupTwoText.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                if (sortedStations != null && sortedStations.size() > 1) {
                    LatLng latLng = new LatLng(Double.parseDouble(sortedStations.get(1).get("GROUP_LATITUDE")), Double.parseDouble(sortedStations.get(1).get("GROUP_LONGITUDE")));

                    showStationInfoWindow(latLng, sortedStations.get(1));
                }
            }
        });
        groupThreeText.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                if (sortedStations != null && sortedStations.size() > 2) {
                    LatLng latLng = new LatLng(Double.parseDouble(sortedStations.get(2).get("GROUP_LATITUDE")), Double.parseDouble(sortedStations.get(2).get("GROUP_LONGITUDE")));
                    showStationInfoWindow(latLng, sortedStations.get(2));
                }
            }
        });
        // Selecting a tab shows the loading dialog, then after 500 ms redraws every route with the
        // chosen index as selected. The redraw only happens once lastRouteResult exists.
        routePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                if (requestDialog != null) {
                    requestDialog.show();
                }

                // The Handler is created on the UI thread, so the delayed redraw also runs there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (lastRouteResult != null) {
                            selectedRouteIndex = position;
                            drawRouteLines(lastRouteResult, position);
                        }
                    }
                }, 500);


            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The checkbox switches between all stations and the first three, redrawing the current
        // route after 500 ms. The flag is also set again inside the delayed runnable to the same
        // isChecked value.
        allStationsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // With no filtered stations the cap is stored but nothing is redrawn.
                showAllStations = isChecked;
                if (sortedStations != null && sortedStations.size() > 0) {
                    if (requestDialog != null) {
                        requestDialog.show();
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isChecked) {
                                showAllStations = true;

                            } else {
                                showAllStations = false;
                            }
                            if (lastRouteResult != null) {
                                drawRouteLines(lastRouteResult, selectedRouteIndex);
                            }
                        }
                    }, 500);


                }
            }
        });
    }

    /**
     * Sends the current location to the nearby-station endpoint and, on success, replaces
     * stationList with one string map per returned station.
     */
    private void loadNearbyStations() {
        stationList = new ArrayList<>();
        nearbyStationUrl = "https://app.example/station/nearbyStation";
        // The query is sent as one JSON string in the "par" form field, with longitude and
        // latitude from AppConfig.currentLocation and fixed distance, type and source values.
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("lon", AppConfig.currentLocation.longitude + ""); //经度
        queryMap.put("lat", AppConfig.currentLocation.latitude + ""); //纬度
        queryMap.put("distance", "-1"); //范围
        queryMap.put("type", "4");
        queryMap.put("source", "2");
        OkGo.<ApiResponse<List<HashMap<String, Object>>>>post(nearbyStationUrl)
                .params("par", new com.google.gson.Gson().toJson(queryMap))
                .execute(new DialogJsonCallback<ApiResponse<List<HashMap<String, Object>>>>(this, true, statusView) {
                    @Override
                    public void onSuccess(Response<ApiResponse<List<HashMap<String, Object>>>> response, String body) {
                        super.onSuccess(response, body);
                        try {
                            // Each server value is turned into text with "" + value before
                            // StringUtil.isNullToString, so every field in the map is a String.
                            List<HashMap<String, Object>> tempList = response.body().data;
                            List<HashMap<String, String>> newList = new ArrayList<>();
                            // A station that throws while being converted is dropped and the loop
                            // goes on with the next one; an error outside the loop leaves
                            // stationList as it was.
                            for (int i = 0; i < tempList.size(); i++) {
                                try {
                                    HashMap<String, Object> tempHashMap = tempList.get(i);
                                    HashMap<String, String> stringHashMap = new HashMap<>();
                                    stringHashMap.put("GOOD_NAME", StringUtil.isNullToString(tempHashMap.get("GOOD_NAME") + ""));
                                    stringHashMap.put("GOOD_SALES_PRICE", StringUtil.isNullToString("" + tempHashMap.get("GOOD_SALES_PRICE")));
                                    stringHashMap.put("GROUP_LATITUDE", StringUtil.isNullToString("" + tempHashMap.get("GROUP_LATITUDE")));
                                    stringHashMap.put("GOOD_ID15", StringUtil.isNullToString("" + tempHashMap.get("GOOD_ID15")));
                                    stringHashMap.put("PRICE_ID", StringUtil.isNullToString("" + tempHashMap.get("PRICE_ID")));
                                    stringHashMap.put("GROUP_NAME", StringUtil.isNullToString("" + tempHashMap.get("GROUP_NAME")));
                                    stringHashMap.put("GOOD_GROUP", StringUtil.isNullToString("" + tempHashMap.get("GOOD_GROUP")));
                                    stringHashMap.put("QUERY_TYPE", StringUtil.isNullToString("" + tempHashMap.get("QUERY_TYPE")));
                                    stringHashMap.put("GROUP_ID_PRICE", StringUtil.isNullToString("" + tempHashMap.get("GROUP_ID_PRICE")));
                                    stringHashMap.put("GROUP_DISTANCE", StringUtil.isNullToString("" + tempHashMap.get("GROUP_DISTANCE")));
                                    stringHashMap.put("pk", StringUtil.isNullToString("" + tempHashMap.get("pk")));
                                    stringHashMap.put("GROUP_ADDRESS", StringUtil.isNullToString(tempHashMap.get("GROUP_ADDRESS") + ""));
                                    stringHashMap.put("GROUP_LONGITUDE",StringUtil.isNullToString(tempHashMap.get("GROUP_LONGITUDE") + ""));
                                    // GROUP_TYPE is always set to "4" here, whatever the server
                                    // returned.
                                    stringHashMap.put("GROUP_TYPE","4");

                                    newList.add(stringHashMap);
                                } catch (Exception e) {

                                }

                            }
                            // The list is cleared in place and not replaced, so any reference
                            // already taken to stationList sees the new contents.
                            if (stationList != null) {
                                stationList.clear();
                            }
                            stationList.addAll(newList);
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * 取出距离路线点小于30的油站，并从newStationList中移除
     *
     * @param roadLatLngArray
     * @param newStationList
     */
    private List<HashMap<String, String>> filterStationsNear(List<LatLng> roadLatLngArray, List<HashMap<String, String>> newStationList) {
        // Runs the outer loop over route points and the inner loop over stations. A station closer
        // than 30 CalculationJuLI units to any point is moved from newStationList to the result,
        // so each station appears at most once, in the order it was first matched.
        List<HashMap<String, String>> filteredStationList = new ArrayList<>();
        try {
            for (int i = 0; i < roadLatLngArray.size(); i++) {
                for (int j = 0; j < newStationList.size(); j++) {
                    try {
                        CalculationJuLI calculationJuLI = new CalculationJuLI();
                        // Stations with an empty latitude or longitude are skipped, and a parse or
                        // distance error skips only that station.
                        if (!TextUtils.isEmpty(newStationList.get(j).get("GROUP_LATITUDE")) && !TextUtils.isEmpty(newStationList.get(j).get("GROUP_LONGITUDE"))) {
                            int distance = (int) calculationJuLI.getDistance(roadLatLngArray.get(i), new LatLng(Double.parseDouble(newStationList.get(j).get("GROUP_LATITUDE").trim()), Double.parseDouble(newStationList.get(j).get("GROUP_LONGITUDE").trim())));
                            if (distance < 30) {
                                filteredStationList.add(newStationList.get(j));
                                // After a removal, j-- makes the next pass read the same index
                                // again, which now holds the following station. For example,
                                // removing index 2 of five makes the old index 3 the new index 2.
                                newStationList.remove(j);
                                j--;
                            }

                        }

                    } catch (Exception e) {

                    }
                }
            }
            // Updates the shared count that drawRouteLines writes into the current route's "num"
            // entry.
            stationCount = filteredStationList.size();


        } catch (Exception e) {
            e.printStackTrace();
        }
        return filteredStationList;
    }


    /**
     * The swap button exchanges the two field texts. Each setText fires that field's watcher and
     * sends a suggestion request; the end field is set last, so editingStart is left false.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_transformation) {
            String txStart = this.startSearchEdit.getText().toString();
            String txEnd = this.endSearchEdit.getText().toString();
            this.startSearchEdit.setText(txEnd);
            this.endSearchEdit.setText(txStart);
        }


    }


    /**
     * Releases both search objects and the map view before the base class teardown; the null
     * checks cover searches that were never created.
     */
    @Override
    public void onDestroy() {
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        if (suggestionSearch != null) {
            suggestionSearch.destroy();
        }
        this.mapView.onDestroy();
        super.onDestroy();
    }


    //必须实现的事件
    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {

    }

    /**
     * Handles the driving search result: it reports any failure, then draws the routes and builds
     * the route tabs.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        if (requestDialog != null && requestDialog.isShowing()) {
            requestDialog.dismiss();
        }

        // A toast is shown for a null result and for every error code, including the
        // ambiguous-address case, which then returns on the next check.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        }

        // A null result or an ambiguous address stops here. Any other error falls through, and the
        // NO_ERROR check below then skips drawing.
        if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            tailLayout.setVisibility(View.VISIBLE);
            // A success with no route lines shows the tail panel but draws nothing and keeps the
            // previous lastRouteResult.
            if (result.getRouteLines().size() > 0) {
                lastRouteResult = result;
                drawRouteLines(result, 0);
                //tab
                MapFragmentPagerAdapter mapFragmentPagerAdapter = new MapFragmentPagerAdapter(getSupportFragmentManager(), routeFragments, routeInfoList);
                // drawRouteLines must run first because it builds the routeFragments and
                // routeInfoList that the adapter is made from; the tabs then follow the pager.
                this.routePager.setAdapter(mapFragmentPagerAdapter);
                this.routeTabs.setupWithViewPager(this.routePager);
            }

        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult result) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {

    }

    /**
     * 发起检索
     *
     * @param v
     */
    public void searchButtonProcess(View v) {
        if (TextUtils.isEmpty(this.startSearchEdit.getText().toString())) {
            ToastUtil.showToast(this, "请输入起点");
            return;
        }
        if (TextUtils.isEmpty(this.endSearchEdit.getText().toString())) {
            ToastUtil.showToast(this, "请输入终点");
            return;
        }

        // Shows the loading dialog, which is dismissed in onGetDrivingRouteResult or
        // drawRouteLines, and hides the keyboard before the asynchronous search.
        if (requestDialog != null && !requestDialog.isShowing()) {
            requestDialog.show();
        }
        SoftKeyboardUtils.hideSystemSoftKeyboard(this);

        //清空，重新查找
        baiduMap.clear();

        // Both plan nodes use the fixed city "北京" with the typed place names, as the suggestion
        // requests do.
        PlanNode stNode = PlanNode.withCityNameAndPlaceName("北京", this.startSearchEdit.getText().toString());
        PlanNode enNode = PlanNode.withCityNameAndPlaceName("北京", this.endSearchEdit.getText().toString());
        // Only the view with id drive starts a search; its result comes back through
        // onGetDrivingRouteResult.
        if (v.getId() == R.id.drive) {
            selectedRouteIndex = 0;
            routeSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(stNode)
                    .to(enNode));
            searchMode = 1;
        }
    }

    /**
     * 地图单击
     */
    @Override
    public void onMapClick(LatLng point) {
        // A tap on empty map closes any open station info window.
        baiduMap.hideInfoWindow();

    }

    @Override
    public void onMapPoiClick(MapPoi poi) {

    }

    /**
     * Only station markers carry an extra bundle. A marker without one returns false, so the click
     * is not consumed. A station marker opens its info window from the map stored under "hashmap".
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        try {
            Bundle extraInfo = marker.getExtraInfo();
            if (extraInfo == null) {
                return false;
            }
            showStationInfoWindow(marker.getPosition(), (HashMap<String, String>) extraInfo.get("hashmap"));
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * 标准自定义地图类
     */
    public class RouteLineOverlay extends DrivingRouteOverlay {

        /**
         * Route overlay whose endpoint icons and line colour come from the activity's current
         * showEndpointIcons and routeDimmed values at draw time.
         */
        public RouteLineOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        /**
         * With showEndpointIcons false, null is returned, so the start point gets no icon; the
         * terminal marker below works the same way.
         */
        @Override
        public BitmapDescriptor getStartMarker() {
            if (showEndpointIcons) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (showEndpointIcons) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
            }
            return null;
        }

        /**
         * Dimmed routes use the login_edtext_bg colour; the selected route gets 0 from this
         * method.
         */
        @Override
        public int getLineColor() {
            if (routeDimmed) {
                return getResources().getColor(R.color.login_edtext_bg);
            }
            return 0;
        }
    }

    /**
     * Binds views and creates the map and route search objects. Later setup steps depend on
     * baiduMap being set here, since initWidgets and initListeners dereference it.
     */
    @Override
    public void initData() {

        this.mapView = (MapView) findViewById(R.id.map);
        this.routeTabs = (TabLayout) findViewById(R.id.route_tab);
        this.routePager = (ViewPager) findViewById(R.id.route_page);
        this.groupOneText = (TextView) findViewById(R.id.tv_group_one);
        this.groupTwoText = findViewById(R.id.tv_group_tow);
        this.groupThreeText = findViewById(R.id.tv_group_three);
        this.allStationsCheckBox = findViewById(R.id.ck_all);
        // Fixed tab mode with a zero-height indicator means the selected tab shows no underline.
        this.routeTabs.setTabMode(TabLayout.MODE_FIXED);
        this.routeTabs.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.white));

        this.routeTabs.setSelectedTabIndicatorHeight(0);
        this.tailLayout = (LinearLayout) findViewById(R.id.ll_tail);
        this.headLayout = (LinearLayout) findViewById(R.id.ll_head);
        this.swapButton = (ImageView) findViewById(R.id.img_transformation);
        baiduMap = this.mapView.getMap();
        baiduMap.setOnMapClickListener(this);
        //初始化驾车路线相关
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
        // The dialog cannot be closed by tapping outside it, so it stays up until the code
        // dismisses it.
        requestDialog = new RequestDialog(this);
        requestDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.route_planning_layout;
    }

    /**
     * The MapView lifecycle is forwarded, as the Baidu map SDK needs onResume and onPause relayed
     * from the host.
     */
    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    public void addRouteOverlays(final List<HashMap<String, String>> stationList) {
        // A fresh list is made first because addStationMarkers calls clear on this field and it
        // starts out null.
        this.markerOptions = new ArrayList<>();
        addStationMarkers(stationList);
        // 每次最多添加100个覆盖物，最多4次
        int loop = markerOptions.size() / 100 + 1;
        // Markers are added in slices of 100, at most four slices. For example, 250 markers give 3
        // slices: 0–100, 100–200 and 200–250. With 450 markers the count is capped at 4, so
        // markers after index 400 are not added.
        if (loop > 4) {
            loop = 4;
        } else {
            loop = markerOptions.size() / 100 + 1;
        }
        for (int i = 0; i < loop; i++) {
            // Below 100 markers the loop runs once and adds the whole list in one call.
            if (markerOptions.size() < 100) {
                baiduMap.addOverlays(markerOptions);
            } else {
                if ((i + 1) * 100 < markerOptions.size()) {
                    baiduMap.addOverlays(markerOptions.subList(i * 100, (i + 1) * 100));
                } else {
                    baiduMap.addOverlays(markerOptions.subList(i * 100, markerOptions.size()));
                }
            }
        }
        // Loading is hidden through runOnUiThread, so this works from any calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading(false);
            }
        });
    }

    /**
     * Puts the non-null suggestion keys into a new adapter on whichever field typed last, as
     * recorded in editingStart. A null result or a null suggestion list leaves both adapters
     * unchanged.
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        if (res == null || res.getAllSuggestions() == null) {
            return;
        }
        suggestionList = new ArrayList<String>();
        for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
            if (info.key != null) {
                suggestionList.add(info.key);
            }
        }
        // A new adapter is set on each result instead of filling the old one, so the dropdown
        // always shows only the latest keys.
        if (editingStart) {
            startAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line
                    , suggestionList);
            startSearchEdit.setAdapter(startAdapter);
            startAdapter.notifyDataSetChanged();

        } else {
            endAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line
                    , suggestionList);
            endSearchEdit.setAdapter(endAdapter);
            endAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Shows a window with the station's name and address above the given point and moves the map
     * there.
     */
    private void showStationInfoWindow(LatLng latLng, final HashMap<String, String> info) {
        View view = LayoutInflater.from(RoutePlanningActivity.this).inflate(R.layout.marker_item_test, null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_address = view.findViewById(R.id.tv_address);
        Button btn_go_here = view.findViewById(R.id.btn_go_here);
        // The go-here button passes the station map to CalculationJuLI.getOption, or shows a toast
        // when it has none.
        btn_go_here.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info != null) {
                    CalculationJuLI.getOption(RoutePlanningActivity.this, info);
                } else {
                    ToastUtil.showToast(RoutePlanningActivity.this, "数据有误");
                }
            }
        });

        tv_name.setText(info.get("GROUP_NAME"));
        tv_address.setText(info.get("GROUP_ADDRESS"));
        // The -40 offset places the window 40 pixels above the point so it sits over the marker
        // badge.
        InfoWindow infoWindow = new InfoWindow(view, latLng, -40);
        if (null != baiduMap) {
            baiduMap.showInfoWindow(infoWindow);
        }
        // The midpoint of latLng with itself is latLng again, for example (30.5 + 30.5) / 2 =
        // 30.5, so the map centres on the station over 500 ms.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng((latLng.latitude + latLng.latitude) / 2, (latLng.longitude + latLng.longitude) / 2));
        baiduMap.animateMapStatus(update, 500);
    }
}
