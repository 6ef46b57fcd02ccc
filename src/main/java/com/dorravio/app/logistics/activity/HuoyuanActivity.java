/*
 * Shows a pull-to-refresh list of goods-source rows loaded through HuoyuanPresenter93, with
 * keyword search, a right-hand filter drawer and a hunt-box icon. initData binds the views,
 * creates the presenter and option loaders and registers with EventBus; initListeners then starts
 * the hunt-box fetch, the province-city-county cascade through ShengShiSP and the three option
 * loaders. Their callbacks fill the lists behind the drawer's adapters. initWidgets wires every
 * click and issues the first query. Each search, filter confirm, refresh or EventBus signal builds
 * or reuses searchParams, and results come back through showList, which replaces the rows, or
 * showPageList, which appends them.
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
import com.dorravio.app.bdt_common.db.HuntBoxVo;
import com.dorravio.app.bdt_common.sp.IGetShengShi;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.sp.ShengShiSP;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.SoftKeyboardUtils;
import com.dorravio.app.bdt_common.utils.StringUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.WXBindingUtils;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.bdt_common.view.CustomEditText;
import com.dorravio.app.bdt_common.view.ScrollGridView;
import com.dorravio.app.logistics.HuoyuanFabuActivity;
import com.dorravio.app.logistics.HuoyuanXiangqing2Activity;
import com.dorravio.app.logistics.HuoyuanXiangqingActivity;
import com.dorravio.app.logistics.R;
import com.dorravio.app.logistics.presenter.HuoyuanPresenter93;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import adapter.CityAdapter;
import adapter.GoodsSourceAdapter;
import adapter.ProvinceAdapter;
import adapter.PublishCategoryAdapter;

import app.adapter.CountyListAdapter;
import app.adapter.XianBean;
import app.hunt.HuntBoxFetcher;
import app.hunt.HuntBoxFetcherImpl;
import app.loader2.TonnageOptionLoader;
import app.loader2.TypeListLoader;
import app.loader2.WeightOptionLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import model.DataTableRequest;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.ThreadMode;

import contract.ImagePickHost;
import contract.CarCountyView;
import contract.CarTypeView;
import contract.CarPresenter;

import widget.LogisticsBean;
import widget.RegionBean;

@Route(path = "/logistics/HuoyuanActivity")
public class HuoyuanActivity extends BaseActivity
        implements ImagePickHost.SelectListener, CarTypeView.CarTypeViewCallback, CarCountyView.CarCountyViewCallback,
        CarPresenter.CarSourceViewCallback, ImagePickHost.DeleteListener, HuntBoxFetcher.Callback2 {

    public CommonToolbar commonToolbar;
    public DrawerLayout drawerLayout;
    public SmartRefreshLayout goodsRefreshLayout;
    public ListView goodsList, provinceList, cityList, countyList;
    public ScrollGridView carTypeGrid, carLengthGrid, weightGrid;
    public RadioButton clearButton, confirmButton;
    public ImageView publishButton, filterButton, searchButton, iv_goBack, huntBoxImage;
    public CustomEditText searchEdit;
    public RelativeLayout drawerFilterPanel;
    public LinearLayout drawerRegionPanel;
    public TextView departureText, destinationText;
    /**
     * Rebuilt from scratch on each buildRegionText call, so it only ever holds the latest
     * province-city-county path.
     */
    public StringBuilder selectedRegionText = new StringBuilder();

    /**
     * These lists are handed to their adapters in initData and are afterwards only cleared,
     * refilled or re-flagged, never reassigned.
     */
    public ArrayList<RegionBean> provinceItems = new ArrayList<>(), cityItems = new ArrayList<>();
    public ArrayList<XianBean> countyItems = new ArrayList<>();
    /**
     * In each option grid, tapping position 0 clears the matching filter value instead of reading
     * the item's map.
     */
    public ArrayList<LogisticsBean> carTypeItems = new ArrayList<>(), carLengthItems = new ArrayList<>(), weightItems = new ArrayList<>();
    public ProvinceAdapter regionAdapter;
    public CityAdapter cityAdapter;
    public CountyListAdapter countyAdapter;
    public PublishCategoryAdapter carTypeAdapter, carLengthAdapter, weightAdapter;
    public ShengShiSP shengShiSp;
    public PreManagerCustom customPrefs;
    public GoodsSourceAdapter goodsAdapter;
    public HuoyuanPresenter93 presenter;
    public String cityName = "";
    /**
     * 0 while the departure label is being filled and 1 for the destination; set by the two label
     * clicks and read by buildRegionText to decide which label and county id to update.
     */
    public int selectedRegionType;
    /**
     * The current query. Pull-to-refresh, load-more, the "goodSource" event and showResult all
     * reuse it, while search, filter confirm and the initial load replace it with a new instance.
     */
    public DataTableRequest searchParams;

    /**
     * Rows behind goodsAdapter; its size serves as the load-more offset.
     */
    public ArrayList<HashMap<String, String>> goodsData = new ArrayList<>();
    /**
     * Filter selections collected in the drawer; null means no restriction. Only confirmButton
     * turns them into query entries.
     */
    public String startCountyId, destCountyId, carTypeId, carLength, goodsWeight;
    public IGetShengShi shengShiListener;

    public TypeListLoader typeListLoader;
    public TonnageOptionLoader tonnageOptionLoader;
    public WeightOptionLoader weightOptionLoader;
    public HuntBoxFetcherImpl huntBoxPresenter;
    /**
     * Set only by onHuntBoxLoaded, so hunt-box taps before the fetch returns do nothing.
     */
    public HuntBoxVo.HuntBoxSonVo huntBoxInfo;

    /**
     * Joins each flagged province name and each flagged city name, every one followed by "—", then
     * appends the flagged county name. Only the county loop writes a label or stores a county_id,
     * so with no flagged county nothing visible changes.
     */
    private void buildRegionText() {
        selectedRegionText = new StringBuilder();
        for (int i = 0; i < provinceItems.size(); i++) {
            if (provinceItems.get(i).isFlag()) {
                if (provinceItems.get(i).getData().get("province_name") != null) {
                    selectedRegionText.append(provinceItems.get(i).getData().get("province_name"));
                    selectedRegionText.append("—");
                }
            }
        }
        for (int i = 0; i < cityItems.size(); i++) {
            if (cityItems.get(i).isFlag()) {
                if (cityItems.get(i).getData().get("city_name") != null) {
                    selectedRegionText.append(cityItems.get(i).getData().get("city_name"));
                    selectedRegionText.append("—");
                }
            }
        }
        // Example: with selectedRegionType 0 and flags on province P, city C and county X,
        // departureText becomes "P—C—X" and startCountyId takes X's county_id.
        for (int i = 0; i < countyItems.size(); i++) {
            if (countyItems.get(i).isFlag()) {
                selectedRegionText.append(countyItems.get(i).getHashMap().get("county_name"));
                if (selectedRegionType == 0) {
                    departureText.setText(selectedRegionText.toString());
                    startCountyId = countyItems.get(i).getHashMap().get("county_id");
                }
                if (selectedRegionType == 1) {
                    destinationText.setText(selectedRegionText.toString());
                    destCountyId = countyItems.get(i).getHashMap().get("county_id");
                }
            }
        }
    }

    /**
     * Restores both region labels to the placeholder, re-selects item 0 of each loaded option list
     * and nulls all five filter values. The region list flags and searchParams are left as they
     * are, so the shown rows stay until a new query runs.
     */
    private void resetFilterSelections() {
        departureText.setText("请选择");
        destinationText.setText("请选择");

        // The size checks keep get(0) from running on option lists whose loader has not yet
        // returned.
        if (carTypeItems.size() != 0) {
            for (int i = 0; i < carTypeItems.size(); i++)
                carTypeItems.get(i).setB(false);
            carTypeItems.get(0).setB(true);
            carTypeAdapter.notifyDataSetChanged();
        }

        if (carLengthItems.size() != 0) {
            for (int i = 0; i < carLengthItems.size(); i++)
                carLengthItems.get(i).setB(false);
            carLengthItems.get(0).setB(true);
            carLengthAdapter.notifyDataSetChanged();
        }

        if (weightItems.size() != 0) {
            for (int i = 0; i < weightItems.size(); i++)
                weightItems.get(i).setB(false);
            weightItems.get(0).setB(true);
            weightAdapter.notifyDataSetChanged();
        }

        startCountyId = null;
        destCountyId = null;
        carTypeId = null;
        carLength = null;
        goodsWeight = null;
    }

    /**
     * Must run after searchEdit is bound in initData. Work happens only when the field ends up
     * empty. A fresh query then reloads the list, so clearing the box brings back unfiltered
     * results. Typing text does not search by itself; the search button does that.
     */
    private void bindSearchWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                        searchParams = new DataTableRequest();
                    } else {
                        String keyword = searchEdit.getText().toString().trim();
                        searchParams = new DataTableRequest();
                        if (isNumeric(keyword)) {
                            if (ProvingUtil.isMobile(keyword)) {
                                searchParams.addData(Integer.valueOf(11), "%" + keyword + "%", null);
                            }
                        } else {
                            searchParams.addData(Integer.valueOf(20), "||%" + keyword + "%", null);
                            searchParams.addData(Integer.valueOf(21), "%" + keyword + "%", null);
                            searchParams.addData(Integer.valueOf(4), "%" + keyword + "%", null);
                            searchParams.addData(Integer.valueOf(2), "%" + keyword + "%", null);
                            searchParams.addData(Integer.valueOf(5), "%" + keyword + "%", null);
                            searchParams.addData(Integer.valueOf(6), "%" + keyword + "%", null);
                            searchParams.addData(Integer.valueOf(10), "%" + keyword + "%", null);
                            searchParams.addData(Integer.valueOf(47), "%" + keyword + "%", null);
                            searchParams.addData(Integer.valueOf(12), "%" + keyword + "%", null);
                            searchParams.addData(Integer.valueOf(13), "%" + keyword + "%", null);
                            searchParams.addData(Integer.valueOf(33), "%" + keyword + "%", null);
                            searchParams.addData(Integer.valueOf(35), "%" + keyword + "%", null);
                            searchParams.addData(Integer.valueOf(43), "%" + keyword + "%||", null);
                        }
                    }

                    // This trailing entry, with third argument -1, matches the last entry the
                    // search button appends.
                    searchParams.addData(Integer.valueOf(26), "", Integer.valueOf(-1));
                    presenter.loadGoods(searchParams, HuoyuanActivity.this);
                }
            }
        });
    }

    /**
     * Static entry points called from the county-click runnable and the clear button to reach the
     * private helpers.
     */
    public static void refreshRegionText(HuoyuanActivity activity) {
        activity.buildRegionText();
    }

    public static void resetFilters(HuoyuanActivity activity) {
        activity.resetFilterSelections();
    }

    /**
     * Starts the screen with no extras, so initWidgets takes the default-query path and cityName
     * stays null.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, HuoyuanActivity.class));
    }

    /**
     * String events arrive on the main thread, so the handler can touch adapters. Only
     * "goodSource" triggers a reload, and that reload keeps the current searchParams.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String s){
        //接收广播，来刷新货源列表
        if(s.equals("goodSource")){
            presenter.loadGoods(searchParams, HuoyuanActivity.this);
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_huoyuan;
    }

    @Override
    public void initListeners() {
        // The result arrives later in onHuntBoxLoaded, which sets huntBoxInfo and the icon.
        huntBoxPresenter = new HuntBoxFetcherImpl(this, this);
        huntBoxPresenter.fetchHuntBox();

        // The value may be null; the TextUtils.isEmpty check in initWidgets covers that before it
        // is added to the query.
        cityName = getIntent().getStringExtra("city");
        shengShiListener = new ShengShiCallback();
        // getAllShengData starts a cascade. The province callback requests the first province's
        // cities, and the city callback requests the first city's counties.
        shengShiSp = new ShengShiSP(this, (ShengShiCallback) shengShiListener);
        shengShiSp.getAllShengData();
        // The loaders are created in initData, which must therefore run before this method.
        typeListLoader.loadList();
        tonnageOptionLoader.loadOptions();
        weightOptionLoader.loadOptions();
        // The back-to-top button is hidden while row 0 is the first visible item and shown once
        // the list has scrolled past it.
        goodsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    iv_goBack.setVisibility(View.GONE);
                } else {
                    iv_goBack.setVisibility(View.VISIBLE);
                }
            }
        });
        iv_goBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goodsList.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy, so both Event handlers work only while
        // the activity is alive.
        EventBus.getDefault().register(this);
        commonToolbar = (CommonToolbar) findView(R.id.common_toolbar);
        customPrefs = PreManagerCustom.instance(this);
        // Each loader gets this activity as both context and callback; their results come back
        // through the list callbacks at the end of the class.
        typeListLoader = new TypeListLoader(this, this);
        tonnageOptionLoader = new TonnageOptionLoader(this, this);
        weightOptionLoader = new WeightOptionLoader(this, this);
        presenter = new HuoyuanPresenter93(this);
        goodsList = (ListView) findView(R.id.goods_list);
        filterButton = (ImageView) findView(R.id.iv_shaixuan_huoyuan);
        publishButton = (ImageView) findView(R.id.iv_fabu);
        searchEdit = (CustomEditText) findView(R.id.et_sousuo);
        searchEdit.clearFocus();
        searchButton = (ImageView) findView(R.id.iv_sousuo);
        // Wraps goodsList in the base class's status view, which showList and showPageList later
        // switch between the success and empty layouts.
        showStatusView(BaseActivity.StatusType.DEFAULT_STATUS, goodsList);
        goodsAdapter = new GoodsSourceAdapter(goodsData, this, presenter, this);
        goodsList.setAdapter(goodsAdapter);
        drawerLayout = (DrawerLayout) findView(R.id.dl_zhengti_cehua);
        drawerFilterPanel = (RelativeLayout) findView(R.id.rl_huoyuancehua1);
        drawerRegionPanel = (LinearLayout) findView(R.id.ll_huoyuancehua2);
        departureText = (TextView) findView(R.id.tv_huoyuanshifadi);
        destinationText = (TextView) findView(R.id.tv_huoyuanmudidi);
        provinceList = (ListView) findView(R.id.lv_shengfen);
        regionAdapter = new ProvinceAdapter(provinceItems, this);
        provinceList.setAdapter(regionAdapter);
        cityList = (ListView) findView(R.id.lv_diqu);
        cityAdapter = new CityAdapter(cityItems, this);
        cityList.setAdapter(cityAdapter);
        countyList = (ListView) findView(R.id.lv_xian);
        countyAdapter = new CountyListAdapter(countyItems, this);
        countyList.setAdapter(countyAdapter);
        carTypeGrid = (ScrollGridView) findView(R.id.gv_chexing);
        carLengthGrid = (ScrollGridView) findView(R.id.gv_chechang);
        weightGrid = (ScrollGridView) findView(R.id.gv_dunwei);
        carTypeAdapter = new PublishCategoryAdapter(carTypeItems, this, 11);
        carLengthAdapter = new PublishCategoryAdapter(carLengthItems, this, 12);
        weightAdapter = new PublishCategoryAdapter(weightItems, this, 13);
        carTypeGrid.setAdapter(carTypeAdapter);
        carLengthGrid.setAdapter(carLengthAdapter);
        weightGrid.setAdapter(weightAdapter);
        clearButton = (RadioButton) findView(R.id.rl_cheyuan_qingkong);
        confirmButton = (RadioButton) findView(R.id.rl_cheyuann_queren);
        huntBoxImage = (ImageView) findView(R.id.img_hunt_box);
        goodsRefreshLayout = (SmartRefreshLayout) findView(R.id.swipe_refresh);
        goodsRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        goodsRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        iv_goBack = (ImageView) findView(R.id.iv_goBack);
        // Called last, once searchEdit has been found, because the watcher dereferences it.
        bindSearchWatcher();
    }

    @Override
    public void initWidgets() {
        // A tap acts only once huntBoxInfo is loaded. While getIsOpen() is "false" it opens the
        // hunt-box dialog tagged "HY"; for any other value it shows a toast saying the box was
        // already opened.
        huntBoxImage.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                if(huntBoxInfo!=null){
                    if(huntBoxInfo.getIsOpen().equals("false")){
                        WXBindingUtils.openHuntBoxDialog("HY", HuoyuanActivity.this, getCurrentUser());
                    }else{
                        ToastUtil.showToast(HuoyuanActivity.this,"该宝箱已经开启过了");
                    }
                }

            }
        });

        // Every drawer callback is empty; drawer state is driven only by the filter button,
        // confirm and back press.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        publishButton.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                Intent intent = new Intent(HuoyuanActivity.this, HuoyuanFabuActivity.class);
                startActivity(intent);
            }
        });

        // The toolbar's right button opens MyGoodsReleaseListActivity.
        commonToolbar.getBtnRight().setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                MyGoodsReleaseListActivity.start(HuoyuanActivity.this);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds the keyword query. A blank keyword adds no keyword entries. A numeric
                // keyword that passes isMobile adds one entry under key 11. Other numbers add
                // three entries. Non-numeric text adds thirteen entries. In each multi-entry group
                // the first value is prefixed and the last suffixed with "||". Example: "abc"
                // gives "||%abc%", then eleven "%abc%", then "%abc%||".
                if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    searchParams = new DataTableRequest();
                } else {
                    String keyword = searchEdit.getText().toString().trim();
                    searchParams = new DataTableRequest();
                    // isNumeric uses Double.parseDouble, so values such as "12.5" or "1e3" also
                    // take the numeric branch and then fail isMobile.
                    if (isNumeric(keyword)) {
                        if (ProvingUtil.isMobile(keyword)) {
                            searchParams.addData(Integer.valueOf(11), "%" + keyword + "%", null);
                        } else {
                            searchParams.addData(Integer.valueOf(48), "||%" + keyword + "%", null);
                            searchParams.addData(Integer.valueOf(49), "%" + keyword + "%", null);
                            searchParams.addData(Integer.valueOf(3), "%" + keyword + "%||", null);
                        }
                    } else {
                        searchParams.addData(Integer.valueOf(20), "||%" + keyword + "%", null);
                        searchParams.addData(Integer.valueOf(21), "%" + keyword + "%", null);
                        searchParams.addData(Integer.valueOf(4), "%" + keyword + "%", null);
                        searchParams.addData(Integer.valueOf(2), "%" + keyword + "%", null);
                        searchParams.addData(Integer.valueOf(5), "%" + keyword + "%", null);
                        searchParams.addData(Integer.valueOf(6), "%" + keyword + "%", null);
                        searchParams.addData(Integer.valueOf(10), "%" + keyword + "%", null);

                        searchParams.addData(Integer.valueOf(12), "%" + keyword + "%", null);
                        searchParams.addData(Integer.valueOf(13), "%" + keyword + "%", null);
                        searchParams.addData(Integer.valueOf(47), "%" + keyword + "%", null);
                        searchParams.addData(Integer.valueOf(33), "%" + keyword + "%", null);
                        searchParams.addData(Integer.valueOf(35), "%" + keyword + "%", null);

                        searchParams.addData(Integer.valueOf(43), "%" + keyword + "%||", null);
                    }
                }

                // The keyboard is hidden before loading so it does not cover the refreshed list.
                SoftKeyboardUtils.hideSoftKeyboard(HuoyuanActivity.this);
                searchParams.addData(Integer.valueOf(26), "", Integer.valueOf(-1));
                presenter.loadGoods(searchParams, HuoyuanActivity.this);
            }
        });

        // Refresh reruns the current query from the start. Load more passes goodsData.size() as
        // the offset, so with 20 rows shown the next page starts at 20. showList and showPageList
        // each finish both indicators, since either gesture can lead to either callback.
        goodsRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadMoreGoods(searchParams, goodsData.size(), HuoyuanActivity.this);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.loadGoods(searchParams, HuoyuanActivity.this);
            }
        });

        // Each open shows the filter panel and hides the region panel, so the drawer never opens
        // on a leftover region list. The highlighted filter icon is reset only by the clear
        // button.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerFilterPanel.setVisibility(View.VISIBLE);
                drawerRegionPanel.setVisibility(View.GONE);
                drawerLayout.openDrawer(Gravity.RIGHT);//右边那个侧滑
                filterButton.setBackgroundResource(R.mipmap.shaixuan_true_20170907);
            }
        });

        // Opens the region panel and records which label the next county pick should fill.
        departureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardUtils.hideSoftKeyboard(HuoyuanActivity.this);
                drawerRegionPanel.setVisibility(View.VISIBLE);
                selectedRegionType = 0;
            }
        });

        destinationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardUtils.hideSoftKeyboard(HuoyuanActivity.this);
                drawerRegionPanel.setVisibility(View.VISIBLE);
                selectedRegionType = 1;
            }
        });

        // Tapping the already-selected province does nothing. Otherwise the province list is
        // single-selected and that province's cities are requested, which cascades to its first
        // city's counties.
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (provinceItems.get(position).isFlag()) {
                } else {
                    for (int i = 0; i < provinceItems.size(); i++) {
                        provinceItems.get(i).setFlag(false);
                    }
                    provinceItems.get(position).setFlag(true);
                    regionAdapter.notifyDataSetChanged();
                    shengShiSp.getAllShiData(provinceItems.get(position).getData().get("province_id"));
                }
            }
        });

        // Unlike provinces, re-tapping the selected city still re-requests its counties.
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < cityItems.size(); i++) {
                    cityItems.get(i).setFlag(false);
                }
                cityItems.get(position).setFlag(true);
                cityAdapter.notifyDataSetChanged();
                shengShiSp.getAllXianData(cityItems.get(position).getData().get("city_id"));
            }
        });

        // The county is flagged at once. After a 200 ms post on the main looper the region panel
        // closes and the labels are rebuilt from the flags.
        countyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < countyItems.size(); i++) {
                    countyItems.get(i).setFlag(false);
                }
                countyItems.get(position).setFlag(true);
                countyAdapter.notifyDataSetChanged();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawerRegionPanel.setVisibility(View.GONE);
                        refreshRegionText(HuoyuanActivity.this);
                    }
                }, 200);
            }
        });

        // Position 0 is the entry that onCarTypesLoaded prepends, so it maps to no car-type
        // filter. Any other position yields that item's TYPE_ID.
        carTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < carTypeItems.size(); i++) {
                    carTypeItems.get(i).setB(false);
                }
                carTypeItems.get(position).setB(true);
                carTypeAdapter.notifyDataSetChanged();
                if (position != 0)
                    carTypeId = carTypeItems.get(position).getHashMap().get("TYPE_ID");
                else
                    carTypeId = null;
            }
        });

        // Stores the item's display "name"; confirmButton trims it with StringUtil.mLongSubstring
        // before sending.
        carLengthGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < carLengthItems.size(); i++) {
                    carLengthItems.get(i).setB(false);
                }
                carLengthItems.get(position).setB(true);
                carLengthAdapter.notifyDataSetChanged();
                if (position != 0)
                    carLength = carLengthItems.get(position).getHashMap().get("name");
                else
                    carLength = null;
            }
        });

        // Same pattern as length: the "name" text is kept here and trimmed with
        // StringUtil.mPorSubstring on confirm.
        weightGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < weightItems.size(); i++) {
                    weightItems.get(i).setB(false);
                }
                weightItems.get(position).setB(true);
                weightAdapter.notifyDataSetChanged();
                if (position != 0)
                    goodsWeight = weightItems.get(position).getHashMap().get("name");
                else
                    goodsWeight = null;
            }
        });

        // Resets the selections and the filter icon without reloading or closing the drawer.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFilters(HuoyuanActivity.this);
                filterButton.setBackgroundResource(R.mipmap.shaixuan_cheyuan_20170830);
            }
        });

        // Builds a new query from only the non-empty filters under named keys, so any keyword
        // search in effect is dropped. The query is followed by the CREATE_TIME entry and a
        // reload, and then the drawer closes.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchParams = new DataTableRequest();
                if (!TextUtils.isEmpty(startCountyId))
                    searchParams.addData("START_COUNTY_ID", startCountyId, null);
                if (!TextUtils.isEmpty(destCountyId))
                    searchParams.addData("DESC_COUNTY_ID", destCountyId, null);
                if (!TextUtils.isEmpty(carTypeId))
                    searchParams.addData("CAR_TYPE", carTypeId, null);
                if (!TextUtils.isEmpty(carLength)) {
                    carLength = StringUtil.mLongSubstring(carLength);
                    searchParams.addData("CAR_LENGTH", carLength, null);
                }
                if (!TextUtils.isEmpty(goodsWeight)) {
                    goodsWeight = StringUtil.mPorSubstring(goodsWeight);
                    searchParams.addData("GOODS_WEIGHT", goodsWeight, null);
                }

                searchParams.addData("CREATE_TIME", "", Integer.valueOf(-1));
                presenter.loadGoods(searchParams, HuoyuanActivity.this);
                drawerLayout.closeDrawers();
            }
        });

        // The row owner decides the target. If the row's GOODS_USER_ID equals the stored custom
        // id, HuoyuanXiangqingActivity opens with the row plus all three option lists; otherwise
        // HuoyuanXiangqing2Activity opens with the row alone.
        goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String goodsUserId = goodsData.get(position).get("GOODS_USER_ID");
                if (customPrefs.getCustomID().equals(goodsUserId))
                    HuoyuanXiangqingActivity.start(HuoyuanActivity.this, goodsData.get(position), carTypeItems, carLengthItems, weightItems);
                else
                    HuoyuanXiangqing2Activity.start(HuoyuanActivity.this,goodsData.get(position));
            }
        });

        // Initial load. A "type_name" extra is placed in the search box and run through the search
        // button's handler. Otherwise the default query holds the CREATE_TIME entry and, when a
        // "city" extra exists, a two-argument province_id entry holding that value.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("type_name"))) {
            String type_name = getIntent().getStringExtra("type_name");
            searchEdit.setText(type_name);
            searchButton.performClick();
        } else {
            searchParams = new DataTableRequest();
            searchParams.addData("CREATE_TIME", "", Integer.valueOf(-1));
            if(!TextUtils.isEmpty(cityName)){
                searchParams.addData("province_id",cityName);
            }
            presenter.loadGoods(searchParams, HuoyuanActivity.this);
        }

    }

    /**
     * A HuntBoxVo event triggers a re-fetch, so the icon reflects the box's latest open state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HuntBoxVo vo){
        huntBoxPresenter.fetchHuntBox();
    }

    /**
     * Returns true for any string Double.parseDouble accepts, for example "138", "-2.5" or "1e5",
     * and false for "abc".
     */
    public boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Reached after a delete. On success it shows a "deleted" toast and reruns the current query;
     * on failure it shows the returned message.
     */
    @Override
    public void showResult(boolean success, String message) {
        if (success) {
            ToastUtil.showToast(this, "删除成功!");
            presenter.loadGoods(searchParams, HuoyuanActivity.this);
        } else {
            ToastUtil.showToast(this, message);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * Replaces all rows. An empty result switches the status view to its empty layout; otherwise
     * it shows the success layout.
     */
    @Override
    public void showList(List<HashMap<String, String>> list) {
        goodsData.clear();
        if(list.size()!=0){
            goodsData.addAll(list);
            statusView.showSuccessLayout();
        }else{
            goodsData.clear();
            statusView.showEmptyLayout();
        }

        goodsAdapter.notifyDataSetChanged();
        goodsRefreshLayout.finishLoadMore();
        goodsRefreshLayout.finishRefresh();
    }

    /**
     * Appends a page. An empty page leaves the rows alone and shows a "no more data" toast.
     */
    @Override
    public void showPageList(List<HashMap<String, String>> list) {
        if (list.size() != 0) {
            statusView.showSuccessLayout();
            goodsData.addAll(list);
            goodsAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.showToast(HuoyuanActivity.this, "没有更多数据！");
        }
        goodsRefreshLayout.finishLoadMore();
        goodsRefreshLayout.finishRefresh();
    }

    /**
     * Back closes an open right drawer first and leaves the screen only when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
            drawerLayout.closeDrawer(Gravity.RIGHT);
        else
            super.onBackPressed();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData.
        EventBus.getDefault().unregister(this);//接收广播的对象的生命周期，结束订阅广播
    }

    /**
     * Receives ShengShiSP's region data. The province and city callbacks each flag their first
     * entry and request the next level, so a fresh load ends with a default province, city and
     * county selected.
     */
    public class ShengShiCallback implements IGetShengShi {

        @Override
        public void getAllShengData(ArrayList<HashMap<String, String>> result) {
            // Example: 34 provinces give 34 unflagged beans; the first is then flagged and its
            // province_id starts the city request.
            provinceItems.clear();
            for (int i = 0; i < result.size(); i++) {
                RegionBean regionBean = new RegionBean(false, result.get(i));
                provinceItems.add(regionBean);
            }
            provinceItems.get(0).setFlag(true);
            regionAdapter.notifyDataSetChanged();
            shengShiSp.getAllShiData(provinceItems.get(0).getData().get("province_id"));
        }

        @Override
        public void getAllShiData(ArrayList<HashMap<String, String>> result) {
            cityItems.clear();

            for (int i = 0; i < result.size(); i++) {
                RegionBean regionBean = new RegionBean(false, result.get(i));
                cityItems.add(regionBean);
            }
            // With no cities the cascade stops there, so the county list keeps whatever it held
            // before.
            if (cityItems.isEmpty()) {
                cityAdapter.notifyDataSetChanged();
                return;
            }
            cityItems.get(0).setFlag(true);
            cityAdapter.notifyDataSetChanged();
            shengShiSp.getAllXianData(cityItems.get(0).getData().get("city_id"));
        }

        @Override
        public void getAllXianData(ArrayList<HashMap<String, String>> result) {
            String log = "getAllXianData: " + result.toString();
            countyItems.clear();

            for (int i = 0; i < result.size(); i++) {
                XianBean xianBean = new XianBean(false, result.get(i));
                countyItems.add(xianBean);
            }
            // The first county is flagged only when the list is non-empty; the adapter is notified
            // in both cases.
            if (!countyItems.isEmpty())
                countyItems.get(0).setFlag(true);
            countyAdapter.notifyDataSetChanged();

        }

        /**
         * The loader's show and dismiss signals map to hideLoading(true) and hideLoading(false) on
         * the activity.
         */
        @Override
        public void showLoading()
        {
            HuoyuanActivity.this.hideLoading(true);
        }

        @Override
        public void dismissLoading()
        {
            HuoyuanActivity.this.hideLoading(false);
        }
    }

    /**
     * Each of the three option callbacks ignores an empty list, so previously loaded items stay in
     * place.
     */
    @Override
    public void onWeightOptionsLoaded(ArrayList<LogisticsBean> list) {
        if(list.size()!=0) {
            weightItems.clear();
            weightItems.addAll(list);
            weightAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLengthList(ArrayList<LogisticsBean> list) {
        if(list.size()!=0) {
            carLengthItems.clear();
            carLengthItems.addAll(list);
            carLengthAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An extra "不限" entry is prepended and flagged, so 5 loaded types give 6 grid items and
     * position 0 means no car-type filter.
     */
    @Override
    public void onCarTypesLoaded(ArrayList<HashMap<String, String>> list) {
        if(list.size()!=0) {
            carTypeItems.clear();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("TYPE_NAME", "不限");
            LogisticsBean bean = new LogisticsBean(true, hashMap);
            carTypeItems.add(bean);

            for (int i = 0; i < list.size(); i++) {
                bean = new LogisticsBean(false, list.get(i));
                carTypeItems.add(bean);
            }
            carTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses only the HY part of the result. The icon becomes visible when a position is set. The
     * image changes only for position "HY": the opened icon when getIsOpen() is "true", the closed
     * icon otherwise.
     */
    @Override
    public void onHuntBoxLoaded(HuntBoxVo data) {
        huntBoxInfo =  data.getHY();
        if (huntBoxInfo!=null&&!TextUtils.isEmpty(huntBoxInfo.getPosition())) {
            huntBoxImage.setVisibility(View.VISIBLE);
            if (huntBoxInfo.getPosition().equals("HY")) {
                if (huntBoxInfo.getIsOpen().equals("true")) {
                    huntBoxImage.setImageResource(R.mipmap.hunt_box_is_open_icon);
                } else {
                    huntBoxImage.setImageResource(R.mipmap.hunt_box_icon);
                }
            }
        }

    }
}
