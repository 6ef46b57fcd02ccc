/*
 * Lets the driver confirm a pickup or sign-for location on a map and attach an on-site photo
 * before the final step. initListeners reads the waybill from the intent, sets up the nearby place
 * search and the list adapter, and takes a location fix that centres the map and prefills the
 * address. Tapping the address row runs a nearby search that refills poiList. onItemClick marks
 * one row, and the confirm button copies that row's name into the address. The photo reaches
 * imageUrl through onActivityResult and the upload callback. Submitting writes the address and
 * photo onto the waybill, in fields chosen by its status, and opens NewWayBillTowActivity.
 */
package com.dorravio.app.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.listener.OnLocationSuccess;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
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
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.WayBillVo;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.PickImage;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.bdt_common.view.UpdateLoadImgDialog;
import com.dorravio.app.home.R;

import callback.UploadPresenter;
import app.callback.UserCallback;
import app.constants.AppConfig;
import app.home.adapter.WayAddressListAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class NewWayBillMapActivity extends BaseActivity implements View.OnClickListener, UserCallback.Confirmation, WayAddressListAdapter.OnAddressClickListener {
    public TextView addressText;
    public MapView mapView;
    public LinearLayout updateAddressLayout;
    public ImageView signImage;
    public Button submitButton;
    public CommonToolbar toolbar;
    public TextView titleText;
    public TextView statusText;
    public WayBillVo wayBill;

    public BaiduMap baiduMap;
    public BaiduLocation locationService;
    public LinearLayout poiListLayout;
    public PoiSearch poiSearch;
    public TextView cancelText;
    public TextView confirmText;
    public RecyclerView recyclerView;
    /**
     * Each row holds "address", "name" and "type"; "type" is "1" for the one selected row and "0"
     * for all others, and the list is cleared and refilled in place with notifyDataSetChanged
     * after each change.
     */
    public List<HashMap<String, String>> poiList;
    public WayAddressListAdapter adapter;
    /**
     * Filled from the location fix and used as the keyword of the nearby search; it stays empty
     * until that fix arrives.
     */
    public String currentAddress = "";
    /**
     * Set only by onImageUploaded; submitting is refused while it is empty.
     */
    public String imageUrl = "";
    public UploadPresenter uploadPresenter;
    public UpdateLoadImgDialog loadImgDialog;

    /**
     * The extra key must match the one initListeners reads back with getSerializableExtra.
     */
    public static void start(Activity activity, WayBillVo wayBillVo) {
        Intent intent = new Intent(activity, NewWayBillMapActivity.class);
        intent.putExtra("wayBillVo", wayBillVo);
        activity.startActivity(intent);
    }

    /**
     * Closes this screen when NewWayBillTowActivity posts its success event, so the flow does not
     * come back here after the order is saved; any other String on the bus is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String event) {
        if (event.equals("NewWayBillTowActivity")) {
            finish();
        }
    }

    /**
     * Relies on initListeners having already created poiSearch, poiList and the adapter; only the
     * nearby search result is handled, and the detail and indoor callbacks do nothing.
     */
    @Override
    public void initWidgets() {
        submitButton.setOnClickListener(this);
        updateAddressLayout.setOnClickListener(this);
        signImage.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    // A successful search replaces the whole list, so a row selected in an earlier
                    // search is dropped.
                    poiList.clear();
                    List<PoiInfo> allPoi = poiResult.getAllPoi();

                    for (int i = 0; i < allPoi.size(); i++) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("address", allPoi.get(i).address);
                        map.put("name", allPoi.get(i).name);
                        // Every new row starts unselected; the confirm handler reads "type" from
                        // each row, so every row must carry it.
                        map.put("type", "0");
                        poiList.add(map);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A null result or any error code, including no matches, leaves the previous
                    // list in place and only shows a toast.
                    ToastUtil.showToast(NewWayBillMapActivity.this, "附近没有您要搜索的地点");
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

    @Override
    public int getLayoutId() {
        return R.layout.new_way_bill_sign_in_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 needs the returned intent for the picked image's Uri; 1000 does not read data at
        // all. Either upload ends in onImageUploaded, which is what fills imageUrl.
        if (requestCode == 10001 && data != null && resultCode == RESULT_OK) {
            String path = PickImage.getPathFromUri(this, data.getData());
            uploadPresenter.uploadImage(path, 420, getCurrentUser());
        } else if (requestCode == 1000 && resultCode == RESULT_OK) {

            uploadPresenter.uploadImage(AppConfig.photoPath, 420, getCurrentUser());
        }

    }

    @Override
    public void onClick(View view) {
        if (R.id.btn_sign_for == view.getId()) {
            // Checks run in order, address first and then photo; the first that fails shows a
            // prompt worded by status and stops the submit.
            if (TextUtils.isEmpty(addressText.getText().toString())) {
                if (wayBill.getOrder_custom_status() == 2) {
                    ToastUtil.showToast(this, "请上传签收地址");
                } else {
                    ToastUtil.showToast(this, "请上传提货地址");
                }
                return;
            }
            if (TextUtils.isEmpty(imageUrl)) {
                if (wayBill.getOrder_custom_status() == 2) {
                    ToastUtil.showToast(this, "请上传现场签收照片");
                } else {
                    ToastUtil.showToast(this, "请上传现场提货照片");
                }
                return;
            }
            // Status 2 stores the address and photo in the unload fields, any other status in the
            // load fields; NewWayBillTowActivity reads the same pair back when it builds its
            // update.
            if (wayBill.getOrder_custom_status() == 2) {
                wayBill.setOrder_unload_address(addressText.getText().toString());
                wayBill.setUnload_address_img(imageUrl);
            } else {
                wayBill.setOrder_load_address(addressText.getText().toString());
                wayBill.setLoad_address_img(imageUrl);
            }
            // This screen stays open and finishes only when the success event arrives.
            NewWayBillTowActivity.start(this, wayBill);
        }
        if (R.id.img_sign_d == view.getId()) {
            loadImgDialog.show();
        }
        if (R.id.ll_update_address == view.getId()) {
            // The panel is shown at once, before results arrive; the search is centred on
            // AppConfig.currentLocation, not on the fix taken here, with radius 1000, at most 40
            // results and currentAddress as keyword.
            poiListLayout.setVisibility(View.VISIBLE);
            PoiNearbySearchOption option = new PoiNearbySearchOption();
            option.location(AppConfig.currentLocation);
            option.radius(1000);
            option.pageCapacity(40);
            option.keyword(currentAddress);
            poiSearch.searchNearby(option);
        }
        if (R.id.tv_cancel == view.getId()) {
            poiListLayout.setVisibility(View.GONE);
        }
        if (R.id.tv_confirm == view.getId()) {
            // take the name of the entry marked as selected
            for (int i = 0; i < poiList.size(); i++) {
                if (poiList.get(i).get("type").equals("1")) {
                    // onItemClick leaves at most one row at "1", so at most one name is written;
                    // if no row is selected the address keeps its current text.
                    addressText.setText(poiList.get(i).get("name"));
                }
            }
            poiListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stops location updates, frees the search and the map view, and unregisters from the bus that
     * initListeners registered with.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        locationService.stopLocation();
        poiSearch.destroy();
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(View view, int pos) {
        // "1" marks the clicked entry as selected, all others are reset to "0"
        for (int i = 0; i < poiList.size(); i++) {
            if (i == pos) {
                poiList.get(i).put("type", "1");
            } else {
                poiList.get(i).put("type", "0");
            }
        }
        // Redraws the whole list so the previous selection also clears on screen.
        adapter.notifyDataSetChanged();
    }

    /**
     * The map view is given the activity's pause and resume so its rendering follows the screen's
     * lifecycle.
     */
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
     * Needs the views bound by initData; it creates poiSearch, poiList and the adapter that
     * initWidgets and the click handlers then use.
     */
    @Override
    public void initListeners() {
        poiList = new ArrayList<>();
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        uploadPresenter = new UploadPresenter(this, this);
        loadImgDialog = new UpdateLoadImgDialog(this);
        wayBill = (WayBillVo) this.getIntent().getSerializableExtra("wayBillVo");
        // Only status 2 relabels the toolbar and texts; other statuses keep the layout's own
        // texts.
        if (wayBill.getOrder_custom_status() == 2) {
            toolbar.getTvTitle().setText("提货签收");
            statusText.setText("点击对签收现场实地拍照");
            titleText.setText("上传签收现场图片");
        }
        poiSearch = PoiSearch.newInstance();
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        locationService = new BaiduLocation(this);
        // stopLocation at the end of the callback means only the first fix moves the map and
        // writes the address; a fix that lands after a row was confirmed overwrites that choice.
        locationService.getMyPosition(10000, new OnLocationSuccess() {
            @Override
            public void getBdLocation(BDLocation location) {
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(location.getDirection())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                baiduMap.setMyLocationData(locData);

                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                // Centres the camera on the fix at zoom 15; the marker itself comes from
                // setMyLocationData above.
                builder.target(latLng).zoom(15.0f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                // The same text becomes the next search keyword and the prefilled address that
                // submit checks.
                currentAddress = location.getAddress().address;
                addressText.setText(location.getAddress().address);
                locationService.stopLocation();
            }
        });
        // The adapter is built over poiList itself, and row clicks are routed back to onItemClick.
        adapter = new WayAddressListAdapter(this, poiList);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Binds every view field; the other init methods and the click handlers dereference these
     * fields directly.
     */
    @Override
    public void initData() {
        addressText = (TextView) findView(R.id.tv_address);
        updateAddressLayout = (LinearLayout) findView(R.id.ll_update_address);
        signImage = (ImageView) findView(R.id.img_sign_d);
        mapView = (MapView) findView(R.id.map_view);
        submitButton = (Button) findView(R.id.btn_sign_for);
        toolbar = (CommonToolbar) findView(R.id.common_toolbar);
        statusText = (TextView) findView(R.id.tv_status);
        titleText = (TextView) findView(R.id.tv_title);
        poiListLayout = (LinearLayout) findView(R.id.ll_layout);
        cancelText = (TextView) findView(R.id.tv_cancel);
        confirmText = (TextView) findView(R.id.tv_confirm);
        recyclerView = (RecyclerView) findView(R.id.rl_view);
    }

    /**
     * Called by the upload presenter when an upload finishes; it overwrites any earlier URL and
     * shows the new photo in the photo slot.
     */
    @Override
    public void onImageUploaded(@NotNull String url) {
        imageUrl = url;
        GlideUtils.loadImageView(this, url, signImage);
    }
}
