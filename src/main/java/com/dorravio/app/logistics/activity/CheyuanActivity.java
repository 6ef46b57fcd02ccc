/*
 * A vehicle-source listing screen with keyword search, pull-to-refresh paging and a right-hand
 * drawer that filters by region (province, then city, then county), car type, length and weight.
 * Each search box, filter, launch and event handler builds a DataTableRequest into requestParams
 * and passes it to carModel with this activity as the callback. Rows come back through
 * onRefreshData, which replaces carData, or onLoadMoreData, which appends to it, and carAdapter
 * redraws from that shared list. Option lists arrive through the loader callbacks, and region
 * lists arrive through AreaCallback. initWidgets and initListeners use views and objects assigned
 * in initData, so initData must run first; EventBus is registered there and unregistered in
 * onDestroy.
 */
package com.dorravio.app.logistics.activity;

import android.support.annotation.NonNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.IGetShengShi;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.sp.ShengShiSP;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.SoftKeyboardUtils;
import com.dorravio.app.bdt_common.utils.StringUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.bdt_common.view.CustomEditText;
import com.dorravio.app.bdt_common.view.ScrollGridView;
import com.dorravio.app.logistics.CheyuanFabuActivity;
import com.dorravio.app.logistics.CheyuanXiangqing2Activity;
import com.dorravio.app.logistics.CheyuanXiangqingActivity;
import com.dorravio.app.logistics.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.ThreadMode;

import adapter.CarSourceAdapter;
import adapter.CityAdapter;
import adapter.ProvinceAdapter;
import adapter.PublishCategoryAdapter;

import app.adapter.CountyListAdapter;
import app.adapter.XianBean;

import app.loader2.ItemRepository;
import app.loader2.TonnageOptionLoader;
import app.loader2.TypeListLoader;
import app.loader2.WeightOptionLoader;

import model.DataTableRequest;

import contract.CarCountyView;
import contract.CarPresenter;
import contract.CarPublishModel;
import contract.CarTypeView;

import widget.LogisticsBean;
import widget.RegionBean;

/**
 * The route path lets the screen be opened through ARouter by path as well as through start.
 */
@Route(path = "/logistics/CheyuanActivity")
public class CheyuanActivity extends BaseActivity implements CarPublishModel.ItemListView, CarTypeView.CarTypeViewCallback
        , CarCountyView.CarCountyViewCallback, CarPresenter.CarSourceViewCallback, CarPublishModel.ItemDeleteView {
    /**
     * This is the same list object passed to carAdapter, so it is only cleared and refilled in
     * place, never reassigned. Its size also serves as the offset for load-more requests.
     */
    public ArrayList<HashMap<String, String>> carData = new ArrayList<>();
    public CarSourceAdapter carAdapter;
    public ItemRepository carModel;
    public TypeListLoader typeListLoader;
    public TonnageOptionLoader tonnageOptionLoader;
    public WeightOptionLoader weightOptionLoader;
    /**
     * This holds the current query. Refresh, load-more, the "carSource" event and the post-delete
     * reload all reuse it, so whichever handler last assigned it decides what those reloads fetch.
     */
    public DataTableRequest requestParams;
    public CustomEditText searchEdit;
    public ImageView searchButton;
    public SmartRefreshLayout refreshLayout;
    public ListView carListView;
    public CommonToolbar toolbar;
    public ListView topList;

    /**
     * 筛选
     */
    public ImageView filterButton;
    public DrawerLayout drawerLayout;
    public RelativeLayout drawerFilterPanel;
    public LinearLayout drawerRegionPanel;
    public TextView locationText;
    public ListView provinceList;
    public ListView cityList;
    public ListView countyList;
    /**
     * The region lists are handed to their adapters in initData and are mutated in place by
     * AreaCallback and the click handlers. The flag on each item marks the single selected row.
     */
    public ArrayList<RegionBean> provinces = new ArrayList<>();
    public ArrayList<RegionBean> cities = new ArrayList<>();
    public ArrayList<XianBean> counties = new ArrayList<>();
    /**
     * carTypes begins with a "不限" placeholder at index 0, followed by the server entries.
     * carTypesRaw receives the same server entries without the placeholder and is not cleared in
     * this class.
     */
    public ArrayList<LogisticsBean> carTypes = new ArrayList<>();
    public ArrayList<LogisticsBean> carTypesRaw = new ArrayList<>();
    public ArrayList<LogisticsBean> carLengths = new ArrayList<>();
    public ArrayList<LogisticsBean> carWeights = new ArrayList<>();
    public ProvinceAdapter provinceAdapter;
    public CityAdapter cityAdapter;
    public CountyListAdapter countyAdapter;
    public ScrollGridView carTypeGrid;
    public ScrollGridView carLengthGrid;
    public ScrollGridView carWeightGrid;
    public PublishCategoryAdapter carTypeAdapter;
    public PublishCategoryAdapter carLengthAdapter;
    public PublishCategoryAdapter carWeightAdapter;
    public RadioButton clearButton;
    public RadioButton confirmButton;
    /**
     * These hold the chosen filter values, where null means no restriction. A click on index 0 of
     * a grid sets its value to null, and clearFilterSelection nulls all four.
     */
    public String countyId;
    public String carTypeId;
    public String carLength;
    public String carWeight;
    public IGetShengShi shengShiCallback;
    public ShengShiSP shengShiSp;
    public PreManagerCustom prefManager;
    public ImageView backToTopButton;
    public ImageView publishButton;

    public static void start(Activity context) {
        Intent starter = new Intent(context, CheyuanActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cheyuan;
    }

    /**
     * This is called on the main thread for every String posted to the default EventBus. Only
     * "carSource" reloads the first page with the current requestParams.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String s) {
        if (s.equals("carSource")) {
            carModel.loadList(requestParams,this);
        }
    }

    @Override
    public void initData() {
        // Registration happens before any view lookup and is paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        toolbar = (CommonToolbar)findView(R.id.common_toolbar);
        carListView = (ListView) findView(R.id.car_list);
        toolbar.getBtnRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCarReleaseListActivity.start(CheyuanActivity.this);
            }
        });
        prefManager = PreManagerCustom.instance(this);
        carModel = new ItemRepository();
        typeListLoader = new TypeListLoader(this, this);
        tonnageOptionLoader = new TonnageOptionLoader(this, this);
        weightOptionLoader = new WeightOptionLoader(this, this);
        // The status view created here is the statusView that onRefreshData later switches between
        // its success and empty layouts.
        showStatusView(BaseActivity.StatusType.DEFAULT_STATUS, carListView);
        filterButton = (ImageView) findView(R.id.iv_shaixuan_huoyuan);
        publishButton = (ImageView) findView(R.id.iv_fabu);
        searchEdit = (CustomEditText) findView(R.id.et_sousuo);
        searchEdit.clearFocus();
        searchButton = (ImageView) findView(R.id.iv_sousuo);
        // The adapter is built over carData itself, so later addAll and clear calls on carData are
        // what it displays after notifyDataSetChanged.
        carAdapter = new CarSourceAdapter(carData, this,carModel,this);
        carListView.setAdapter(carAdapter);
        drawerLayout = (DrawerLayout) findView(R.id.dl_zhengti_cehua);
        drawerFilterPanel = (RelativeLayout) findView(R.id.rl_huoyuancehua1);
        drawerRegionPanel = (LinearLayout) findView(R.id.ll_huoyuancehua2);
        locationText = (TextView) findView(R.id.tv_huoyuanshifadi);
        provinceList = (ListView) findView(R.id.lv_shengfen);
        provinceAdapter = new ProvinceAdapter(provinces, this);
        provinceList.setAdapter(provinceAdapter);
        cityList = (ListView) findView(R.id.lv_diqu);
        cityAdapter = new CityAdapter(cities, this);
        cityList.setAdapter(cityAdapter);
        countyList = (ListView) findView(R.id.lv_xian);
        countyAdapter = new CountyListAdapter(counties, this);
        countyList.setAdapter(countyAdapter);
        carTypeGrid = (ScrollGridView) findView(R.id.gv_chexing);
        carLengthGrid = (ScrollGridView) findView(R.id.gv_chechang);
        carWeightGrid = (ScrollGridView) findView(R.id.gv_dunwei);
        // Each grid gets its own adapter over its own list. The third constructor argument differs
        // per grid and is passed through as given.
        carTypeAdapter = new PublishCategoryAdapter(carTypes, this, 0x0B);
        carLengthAdapter = new PublishCategoryAdapter(carLengths, this, 0x0C);
        carWeightAdapter = new PublishCategoryAdapter(carWeights, this, 0x0D);
        carTypeGrid.setAdapter(carTypeAdapter);
        carLengthGrid.setAdapter(carLengthAdapter);
        carWeightGrid.setAdapter(carWeightAdapter);
        clearButton = (RadioButton) findView(R.id.rl_cheyuan_qingkong);
        confirmButton = (RadioButton) findView(R.id.rl_cheyuann_queren);
        refreshLayout = (SmartRefreshLayout) findView(R.id.smart_refresh);
        backToTopButton = (ImageView) findView(R.id.iv_goBack);
        // The watcher is attached only after searchEdit has been looked up above.
        initSearchWatcher();
    }

    @Override
    public void initWidgets() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or whitespace-only query only resets requestParams to a blank request,
                // and no load is issued here.
                if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    requestParams = new DataTableRequest();
                } else {
                    String nameValue = searchEdit.getText().toString().trim();
                    requestParams = new DataTableRequest();
                    // The query is split three ways. A numeric string accepted by
                    // ProvingUtil.isMobile becomes one wildcard condition. Any other numeric
                    // string, for example "9.6", becomes two conditions, "||9.6" and "9.6||".
                    // Non-numeric text such as "abc" becomes ten conditions, "||%abc%", eight
                    // copies of "%abc%" and "%abc%||". The search replaces any drawer filter,
                    // since requestParams is rebuilt from scratch.
                    if (isNumeric(nameValue)) {
                        if (ProvingUtil.isMobile(nameValue)) {
                            requestParams.addData(8, "%" + nameValue + "%", null);
                        } else {
                            requestParams.addData(5, "||" + nameValue, null);
                            requestParams.addData(6, nameValue + "||", null);
                        }
                    } else {
                        requestParams.addData(2, "||%" + nameValue + "%", null);
                        requestParams.addData(4, "%" + nameValue + "%", null);
                        requestParams.addData(7, "%" + nameValue + "%", null);
                        requestParams.addData(13, "%" + nameValue + "%", null);
                        requestParams.addData(17, "%" + nameValue + "%", null);
                        requestParams.addData(20, "%" + nameValue + "%", null);

                        requestParams.addData(22, "%" + nameValue + "%", null);
                        requestParams.addData(24, "%" + nameValue + "%", null);
                        requestParams.addData(37, "%" + nameValue + "%", null);
                        requestParams.addData(33, "%" + nameValue + "%||", null);
                    }
                    // The keyboard is hidden before the list reloads with the new query.
                    SoftKeyboardUtils.hideSoftKeyboard(CheyuanActivity.this);
                    carModel.loadList(requestParams,CheyuanActivity.this);
                }
            }
        });
        /**
         * 跳转发布车源
         */
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheyuanActivity.this, CheyuanFabuActivity.class);
                startActivity(intent);
            }
        });
        // Refresh reloads from the start with the current query. Load-more passes the number of
        // rows already held, for example 20 after one page of 20, so the next request continues
        // after them.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                carModel.loadList(requestParams, CheyuanActivity.this);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                carModel.loadPage(requestParams, carData.size(), CheyuanActivity.this);
            }
        });

        /**
         * 筛选
         */
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer always opens on the type, length and weight panel, with the region
                // panel hidden. The filter icon switches to its active image until clear resets
                // it.
                drawerFilterPanel.setVisibility(View.VISIBLE);
                drawerRegionPanel.setVisibility(View.GONE);
                drawerLayout.openDrawer(Gravity.RIGHT);
                filterButton.setBackgroundResource(R.mipmap.shaixuan_true_20170907);
                SoftKeyboardUtils.hideSoftKeyboard(CheyuanActivity.this);
            }
        });
        locationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The region panel is shown on top of the filter panel. The delayed county handler
                // hides it again.
                drawerRegionPanel.setVisibility(View.VISIBLE);
            }
        });
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {  // 省份列表点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the already selected province does nothing, so its cities are not
                // fetched again. Otherwise only this row is flagged, and its province_id is
                // requested. The reply goes to AreaCallback.getAllShiData, which selects the first
                // city and goes on to fetch that city's counties. shengShiSp is assigned in
                // initListeners, so that method must have run before a tap.
                if (!provinces.get(position).isFlag()) {
                    for (int i = 0; i < provinces.size(); ++i) {
                        provinces.get(i).setFlag(false);
                    }
                    provinces.get(position).setFlag(true);
                    provinceAdapter.notifyDataSetChanged();
                    shengShiSp.getAllShiData(provinces.get(position).getData().get("province_id"));
                }
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {      //城市列表点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike provinces, a city tap always refetches counties, even for the city
                // already selected.
                for (int i = 0; i < cities.size(); ++i) {
                    cities.get(i).setFlag(false);
                }
                cities.get(position).setFlag(true);
                cityAdapter.notifyDataSetChanged();
                shengShiSp.getAllXianData(cities.get(position).getData().get("city_id"));
            }
        });
        countyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {   //县区列表点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < counties.size(); ++i) {
                    counties.get(i).setFlag(false);
                }
                counties.get(position).setFlag(true);
                countyAdapter.notifyDataSetChanged();
                // The panel closes and the location text is rebuilt 200 ms after the tap, on a
                // Handler tied to the main thread's looper. updateLocationText reads the flags set
                // just above.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawerRegionPanel.setVisibility(View.GONE);
                        refreshLocation(CheyuanActivity.this);
                    }
                }, 200);
            }
        });
        carTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < carTypes.size(); ++i) {
                    carTypes.get(i).setB(false);
                }
                carTypes.get(position).setB(true);
                carTypeAdapter.notifyDataSetChanged();
                // Index 0 is the "不限" placeholder added in onCarTypesLoaded, so choosing it
                // removes the type filter. Other entries contribute their TYPE_ID.
                if (position != 0) {
                    carTypeId = carTypes.get(position).getHashMap().get("TYPE_ID");
                } else {
                    carTypeId = null;
                }
            }
        });
        carLengthGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < carLengths.size(); ++i) {
                    carLengths.get(i).setB(false);
                }
                carLengths.get(position).setB(true);
                carLengthAdapter.notifyDataSetChanged();
                if (position != 0) {
                    // The length and weight grids store the display "name" of the item. confirm
                    // shortens it with StringUtil before sending it.
                    carLength = carLengths.get(position).getHashMap().get("name");
                } else {
                    carLength = null;
                }
            }
        });
        carWeightGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < carWeights.size(); ++i) {
                    carWeights.get(i).setB(false);
                }
                carWeights.get(position).setB(true);
                carWeightAdapter.notifyDataSetChanged();
                if (position != 0) {
                    carWeight = carWeights.get(position).getHashMap().get("name");
                } else {
                    carWeight = null;
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() { // 清空筛选条件
            @Override
            public void onClick(View v) {
                // Clearing resets the selections and the icon but does not reload the list. The
                // current requestParams stays in effect until the next confirm, search or refresh.
                resetFilterFor(CheyuanActivity.this);
                filterButton.setBackgroundResource(R.mipmap.shaixuan_cheyuan_20170830);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {   //确认筛选条件
            @Override
            public void onClick(View v) {
                // The request is rebuilt from the drawer state alone, so any earlier search
                // conditions are dropped. The region condition is added only once a county has
                // been picked, and it sends cityId, which updateLocationText sets together with
                // countyId.
                requestParams = new DataTableRequest();
                if (!TextUtils.isEmpty(countyId)) {
                    requestParams.addData("city_id", String.valueOf(cityId), null);
                }

                if (!TextUtils.isEmpty(carTypeId)) {
                    requestParams.addData("CAR_TYPE", carTypeId, null);
                }

                if (!TextUtils.isEmpty(carLength)) {
                    // The stored selection is replaced by its shortened form before it is sent.
                    carLength = StringUtil.mLongSubstring(carLength);
                    requestParams.addData("CAR_LENGTH", carLength, null);
                }
                if (!TextUtils.isEmpty(carWeight)) {
                    carWeight = StringUtil.mPorSubstring(carWeight);
                    requestParams.addData("CAR_WEIGHT", carWeight, null);
                }
                // CAR_TIME is added with the same arguments as in the default launch query.
                requestParams.addData("CAR_TIME", "", -1);
                carModel.loadList(requestParams,CheyuanActivity.this);
                drawerLayout.closeDrawers();
            }
        });
        carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the row's CAR_USER_ID equals the signed-in id from prefManager, the first
                // detail screen opens with the row and the three option lists. Otherwise the
                // second detail screen opens with the row only.
                String userId = carData.get(position).get("CAR_USER_ID");
                if (prefManager.getCustomID().equals(userId)) {
                    CheyuanXiangqingActivity.start(CheyuanActivity.this, carData.get(position), carTypes, carLengths, carWeights);
                } else {
                    CheyuanXiangqing2Activity.start(CheyuanActivity.this, carData.get(position));
                }

            }
        });
        // A "type_name" extra fills the search box and runs the search button's handler, so it
        // follows that handler's rules. Without it, the default query with CAR_TIME loads the
        // first page.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("type_name"))) {
            String searchStr = getIntent().getStringExtra("type_name");
            searchEdit.setText(searchStr);
            searchButton.performClick();
        } else {
            requestParams = new DataTableRequest();
            requestParams.addData("CAR_TIME", "", -1);
            carModel.loadList(requestParams,this);
        }
    }

    @Override
    public void onCarTypesLoaded(ArrayList<HashMap<String, String>> data) {
        // An empty result keeps the previous entries. Otherwise the list is rebuilt with the
        // selected "不限" placeholder first and the server entries after it, unselected.
        if (data.size() != 0) {
            carTypes.clear();
            HashMap<String, String> map = new HashMap<>();
            map.put("TYPE_NAME", "不限");
            LogisticsBean logisticsBean = new LogisticsBean(true, map);
            carTypes.add(logisticsBean);
            for (int i = 0; i < data.size(); ++i) {
                LogisticsBean carType = new LogisticsBean(false, data.get(i));
                carTypes.add(carType);
                carTypesRaw.add(carType);
            }
            carTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLengthList(ArrayList<LogisticsBean> beans) {
        // The loader already supplies complete beans, including whatever sits at index 0, so the
        // list is replaced as is. An empty reply is ignored.
        if (beans.size() != 0) {
            carLengths.clear();
            carLengths.addAll(beans);
            carLengthAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onWeightOptionsLoaded(ArrayList<LogisticsBean> beans) {
        // The weight list follows the same rule as the length list: it is replaced by a non-empty
        // result and left unchanged by an empty one.
        if (beans.size() != 0) {
            carWeights.clear();
            carWeights.addAll(beans);
            carWeightAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The builder is recreated on each update, so text from an earlier selection never carries
     * over.
     */
    public StringBuilder locationBuilder = new StringBuilder();
    /**
     * 更新位置
     */
    private void updateLocationText() {
        // The label is built from the flagged province, city and county in that order, joined with
        // "—". For province A, city B and county C it reads "A—B—C". As a side effect, this sets
        // cityId and countyId, which confirm reads.
        locationBuilder = new StringBuilder();
        for (int i = 0; i < provinces.size(); ++i) {
            if (provinces.get(i).isFlag() && provinces.get(i).getData().get("province_name") != null) {
                locationBuilder.append(provinces.get(i).getData().get("province_name"));
                locationBuilder.append("—");
            }
        }
        for (int i = 0; i < cities.size(); ++i) {
            if (cities.get(i).isFlag() && cities.get(i).getData().get("city_name") != null) {
                locationBuilder.append(cities.get(i).getData().get("city_name"));
                locationBuilder.append("—");
                // city_id must be an integer string, or parseInt throws NumberFormatException
                // here.
                cityId = Integer.parseInt(cities.get(i).getData().get("city_id"));
            }

        }
        for (int i = 0; i < counties.size(); ++i) {
            if (counties.get(i).isFlag()) {
                locationBuilder.append(counties.get(i).getHashMap().get("county_name"));
                countyId = counties.get(i).getHashMap().get("county_id");
            }
        }
        locationText.setText(locationBuilder.toString());
    }

    /**
     * This stays 0 until a city has been written through updateLocationText.
     */
    public int cityId;

    /**
     * These static wrappers call the private instance methods on the activity passed in. Anonymous
     * listeners here call them with CheyuanActivity.this.
     */
    public static void refreshLocation(CheyuanActivity activity) {
        activity.updateLocationText();
    }

    public static void resetFilterFor(CheyuanActivity activity) {
        activity.clearFilterSelection();
    }


    /**
     * Each option grid goes back to index 0, which is the "不限" placeholder for car types and the
     * first loaded entry for the other two. The region list flags and cityId are left as they are,
     * and only the label and countyId are reset.
     */
    private void clearFilterSelection() {
        locationText.setText("请选择");
        if (carTypes.size() != 0) {
            for (int i = 0; i < carTypes.size(); ++i) {
                carTypes.get(i).setB(false);
            }
            carTypes.get(0).setB(true);
            carTypeAdapter.notifyDataSetChanged();
        }
        if (carLengths.size() != 0) {
            for (int i = 0; i < carLengths.size(); ++i) {
                carLengths.get(i).setB(false);
            }
            carLengths.get(0).setB(true);
            carLengthAdapter.notifyDataSetChanged();
        }
        if (carWeights.size() != 0) {
            for (int i = 0; i < carWeights.size(); ++i) {
                carWeights.get(i).setB(false);
            }
            carWeights.get(0).setB(true);
            carWeightAdapter.notifyDataSetChanged();
        }
        countyId = null;
        carTypeId = null;
        carLength = null;
        carWeight = null;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open filter drawer first and leaves the screen only when the drawer is
        // already closed.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    private void initSearchWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The body runs only after the box has been emptied. The trimmed text is then
                // empty, so requestParams becomes a blank request and the full list reloads
                // without the CAR_TIME condition.
                if (s.length() == 0) {
                    if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                        requestParams = new DataTableRequest();
                    } else {
                        String nameValue = searchEdit.getText().toString().trim();
                        requestParams = new DataTableRequest();
                        if (isNumeric(nameValue)) {
                            if (ProvingUtil.isMobile(nameValue)) {
                                requestParams.addData(8, "%" + nameValue + "%", null);
                            } else {
                                requestParams.addData(5, "||" + nameValue, null);
                                requestParams.addData(6, nameValue + "||", null);
                            }
                        } else {
                            requestParams.addData(2, "||%" + nameValue + "%", null);
                            requestParams.addData(4, "%" + nameValue + "%", null);
                            requestParams.addData(7, "%" + nameValue + "%", null);
                            requestParams.addData(13, "%" + nameValue + "%", null);
                            requestParams.addData(17, "%" + nameValue + "%", null);
                            requestParams.addData(20, "%" + nameValue + "%", null);

                            requestParams.addData(22, "%" + nameValue + "%", null);
                            requestParams.addData(24, "%" + nameValue + "%", null);
                            requestParams.addData(37, "%" + nameValue + "%", null);
                            requestParams.addData(33, "%" + nameValue + "%||", null);
                        }
                    }
                    carModel.loadList(requestParams,CheyuanActivity.this);
                }
            }
        });
    }


    @Override
    public void showDeleteResult(boolean status, String error) {
        // After a successful delete, the first page is reloaded with the current query so the
        // deleted row disappears. On failure, the given error text is shown instead.
        if (status) {
            ToastUtil.showToast(this, "删除成功!");
            carModel.loadList(requestParams,this);//跟新删除之后的数据
        } else {
            ToastUtil.showToast(this, error);
        }
    }

    /**
     * 判断字符串是否是数字
     */
    public boolean isNumeric(String str) {
        // Double.parseDouble also accepts signs, decimals, exponents, "NaN", "Infinity" and
        // surrounding whitespace, so "1e3" counts as numeric while "12a" does not. A null argument
        // throws NullPointerException, which this catch does not handle.
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Each level replaces its list, selects index 0 and fetches the next level for it: province →
     * city → county. An empty province or city result makes get(0) throw.
     */
    public class AreaCallback implements IGetShengShi {

        @Override
        public void getAllShengData(ArrayList<HashMap<String, String>> result) {
            provinces.clear();
            for (int i = 0; i < result.size(); ++i) {
                RegionBean regionBean = new RegionBean(false, result.get(i));
                provinces.add(regionBean);
            }
            provinces.get(0).setFlag(true);
            provinceAdapter.notifyDataSetChanged();
            shengShiSp.getAllShiData(provinces.get(0).getData().get("province_id"));
        }

        @Override
        public void getAllShiData(ArrayList<HashMap<String, String>> result) {
            // An empty city list is shown as empty and the method returns early without a county
            // fetch, so the counties list keeps whatever it held before.
            cities.clear();
            for (int i = 0; i < result.size(); ++i) {
                RegionBean regionBean = new RegionBean(false,result.get(i));
                cities.add(regionBean);
            }
            if (cities.isEmpty()) {
                cityAdapter.notifyDataSetChanged();
                return;
            }
            cities.get(0).setFlag(true);
            cityAdapter.notifyDataSetChanged();
            shengShiSp.getAllXianData(cities.get(0).getData().get("city_id"));
        }

        @Override
        public void getAllXianData(ArrayList<HashMap<String, String>> result) {
            // The county list may be empty, in which case nothing is selected and only the adapter
            // is refreshed.
            counties.clear();
            for (int i = 0; i < result.size(); ++i) {
                XianBean xianBean=new XianBean(false,result.get(i));
                counties.add(xianBean);
            }
            if (counties.size() != 0) {
                counties.get(0).setFlag(true);
            }
            countyAdapter.notifyDataSetChanged();
        }

        @Override
        public void showLoading() {
            // Loading state is routed to hideLoading, with true when loading starts and false when
            // it ends, the same as in the activity's own overrides.
            hideLoading(true);
        }

        @Override
        public void dismissLoading() {
            hideLoading(false);
        }
    }

    @Override
    public void initListeners() {
        // The region chain begins by fetching all provinces, and the reply cascades through
        // AreaCallback. The three option loaders created in initData are started here, so initData
        // must have run first.
        shengShiCallback = new AreaCallback();
        shengShiSp = new ShengShiSP(this, shengShiCallback);
        shengShiSp.getAllShengData();
        typeListLoader.loadList();
        tonnageOptionLoader.loadOptions();
        weightOptionLoader.loadOptions();

        carListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button is hidden only while the first row is the topmost visible
                // item.
                if (firstVisibleItem == 0)
                    backToTopButton.setVisibility(View.GONE);
                else
                    backToTopButton.setVisibility(View.VISIBLE);
            }
        });

        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carListView.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public void showLoading() {
        hideLoading(true);
    }

    @Override
    public void dismissLoading() {
        hideLoading(false);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onLoadMoreData(List<HashMap<String, String>> result) {
        // Rows are appended after the existing ones. Both the load-more and refresh indicators are
        // stopped even when the page is empty, so neither spinner is left running.
        if (result.size() != 0) {
            carData.addAll(result);
            carAdapter.notifyDataSetChanged();
        }
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onRefreshData(List<HashMap<String, String>> result) {
        // The list is emptied before the new result is added, so each refresh replaces all rows.
        // The status view shows the empty layout for an empty result and the success layout
        // otherwise.
        carData.clear();
        if (result.size() != 0) {
            carData.addAll(result);
            statusView.showSuccessLayout();
        } else {
            statusView.showEmptyLayout();
            carData.clear();
        }
        carAdapter.notifyDataSetChanged();
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the register call in initData, so no further "carSource" events reach the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
