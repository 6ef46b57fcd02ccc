/*
 * Shows a truck sales screen with an ad banner, a brand grid, four filter headers that open
 * dropdown popups, a group spinner that appears when the app bar collapses, a search box and a
 * vertical truck list. The current filter lives in string fields (sortValue, brandValue,
 * priceValue, typeValue, longValue, tonnageValue), in groupId and in the search text. Each user
 * action updates those fields and then calls loadTruckList, which turns them into a JSON "par"
 * parameter and replaces truckList with the server's result. initData builds the views and
 * adapters that initListeners and loadTruckList read, so it must run before either of them. The
 * type, brand and grid-image requests fill lookup lists that later filter choices are mapped
 * against.
 */
package com.dorravio.app.sell_truck.activity;

import android.support.annotation.NonNull;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.AdBannerVo;
import com.dorravio.app.bdt_common.db.CarBrandVo;
import com.dorravio.app.bdt_common.db.CarGroupVo;
import com.dorravio.app.bdt_common.db.CarTypeVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.db.GalraLinListVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.AppBarStateChangeListener;
import com.dorravio.app.bdt_common.utils.EventStatisticsUtil;
import com.dorravio.app.bdt_common.utils.GetCommonScreenData;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.GvItemDecoration;
import com.dorravio.app.bdt_common.utils.SetInputLengthFilter;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CustomEditText;
import com.dorravio.app.sell_truck.R;
import com.dorravio.app.bdt_common.adapter.SpinnerCashierAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import app.presenter2.AdBannerContract;
import app.presenter2.AdBannerPresenter;
import app.adapter.ScreenFilterAdapter;
import app.net2.CryptoUtil;
import app.model.Code;
import app.galralin.adapter.BrandAdapter;
import app.galralin.adapter.CompanyAdapter;
import app.galralin.adapter.PopupListAdapter;
import app.galralin.adapter.GalraLinAdapter;
import app.galralin.adapter.UrlBuilder;

import model.ApiResponse;
import model.ResponseData;
import network.DialogJsonCallback;
import network.JsonCallback2;
import config.ApiUrls;
import model.DataTableRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.model.Response;

/**
 * 盟售车页面
 */
@Route(path = "/mall_sell_truck/GalraLinActivity")
public class GalraLinActivity extends BaseActivity implements View.OnClickListener, PopupListAdapter.PopupListListener,
        CompanyAdapter.OnCompanyClickListener, BrandAdapter.OnBrandClickListener, AdBannerContract.AdBannerListener {

    /**
     * Visible only while the app bar is collapsed, as set by the offset listener in initData;
     * choosing a row sets groupId and reloads the list.
     */
    public Spinner companySpinner;//加盟商/商圈列表
    /**
     * Wraps truckList itself, so clearing or filling truckList and then calling
     * notifyDataSetChanged is how the list on screen changes.
     */
    public GalraLinAdapter truckAdapter;//车辆列表
    /**
     * Fetches banner ads through loadAds and opens a clicked ad; its results come back through
     * onAdsLoaded because this activity is passed in as the listener.
     */
    public AdBannerPresenter adBannerManager;
    /**
     * Kept in the same order as the image paths handed to the banner, so a banner click position
     * indexes straight into it.
     */
    public ArrayList<AdBannerVo> adBanners;

    /**
     * Its top offset is read into appBarTop whenever the window gains focus.
     */
    public LinearLayout chooseLayout;//筛选布局

    public PreManagerCustom preManager;

    public LinearLayout topLayout, financeLayout, calculatorLayout, mySubscribeLayout;
    public CustomEditText searchEdit;
    public DataTableRequest shareManager = null;
    public ImageView backImage, goTopImage;
    public RecyclerView screenRecyclerView;
    /**
     * Four header rows keyed by "TYPE_NAME", one per entry of screenTitles; the popup handlers
     * overwrite a row's TYPE_NAME with the chosen value, so the header shows the current choice.
     */
    public List<HashMap<String, Object>> screenItems;
    /**
     * Server list filled by loadCarTypes; loadTruckList matches typeValue against TYPE_NAME here
     * to find the typeId it sends.
     */
    public List<CarTypeVo> carTypes = new ArrayList<>();
    /**
     * Server list filled by loadCarBrands; loadTruckList maps brandValue to BRAND_ID through it,
     * and brandFilterItems mirrors its order after a leading "全部" row.
     */
    public List<CarBrandVo> carBrands = new ArrayList<>();


    /**
     * Tracks only the EXPANDED and COLLAPSED states; intermediate states leave the last value in
     * place.
     */
    public boolean appBarCollapsed = false;
    public AppBarStateChangeListener.State appBarState;

    public List<CarGroupVo> groupList;
    public SpinnerCashierAdapter spinnerAdapter;
    /**
     * Set true by a tap on the search box's right-hand icon and false by any popup choice; while
     * it is true, emptying the search text clears every filter value and reloads.
     */
    public boolean screenChanged = false;

    public View popupView;
    public List<GalraLinListVo> truckList;
    public PopupListAdapter popupListAdapter;
    public LinearLayout onlineLayout;
    /**
     * One icon per header, index-aligned with screenTitles; only the fourth header uses the other
     * drawable.
     */
    public int[] screenIcons = {R.drawable.common_screen_down_checked, R.drawable.common_screen_down_checked, R.drawable.common_screen_down_checked, R.drawable.common_screen_un_down_checked};

    /**
     * The length of this array sets the span count of the header grid, and position 3 opens the
     * combined screen popup instead of a single list.
     */
    public String[] screenTitles = {"排序", "品牌", "价格", "筛选"};
    /**
     * Each filter string is sent to the server only when it is non-empty, so "" means the filter
     * is off.
     */
    public String sortValue = "";
    public String priceValue = "";
    public String brandValue = "";
    public String typeValue = "";
    //排序下标
    public int typeSelectedIndex;
    /**
     * Like typeSelectedIndex and priceSelectedIndex, it is handed to PopupListAdapter so a
     * reopened popup marks the current choice.
     */
    public int brandSelectedIndex;
    public int priceSelectedIndex;
    /**
     * Loaded from resources in initListeners; the position chosen in the sort popup selects the
     * entry that becomes sortValue.
     */
    public String[] typeNames;//排序数组
    /**
     * The chosen entry is reshaped into priceValue in onPopupItemClick before it is sent.
     */
    public String[] priceNames;//价格数组
    public PopupWindow popupWindow;
    /**
     * Recorded each time the window gains focus, once layout has given chooseLayout a real
     * position.
     */
    public int appBarTop;
    public RecyclerView popupRecyclerView;
    /**
     * Index 0 is the "全部" row added by loadCarBrands, which means no brand filter; rows from index
     * 1 follow carBrands in order.
     */
    public List<HashMap<String, String>> brandFilterItems;
    /**
     * Lets the spinner's first callback at position 0 pass without a reload.
     */
    public boolean firstGroupSelection = true;
    /**
     * "0" means no group filter; any other value is sent as childGroupId.
     */
    public String groupId = "0";

    public LinearLayoutManager truckLayoutManager;
    public SmartRefreshLayout smartRefreshLayout;
    public RecyclerView truckListView;
    public AppBarLayout appBarLayout;
    public Button subsidiaryCarMoreButton, brandCarMoreButton;

    /**
     * Holds a placeholder image so the banner has content before onAdsLoaded replaces it.
     */
    public List<String> bannerUrls;
    /**
     * Type rows from the server without the leading "不限" row, kept so the reset button can rebuild
     * typeItems.
     */
    public List<HashMap<String, String>> typeFilterItems;
    /**
     * Rows for the three grids of the screen popup; each map has TYPE_NAME and an isClick flag of
     * "true" or "false", and selectFilterItem keeps at most one row per list flagged "true".
     */
    public List<HashMap<String, String>> typeItems, longItems, tonnageItems;
    /**
     * Like tonnageNames, loaded from resources; fillFilterItems turns it into rows whose first
     * entry starts selected.
     */
    public String[] longNames;//车长数组
    public String[] tonnageNames;//载重数组

    public RecyclerView popupView_car_type;
    public RecyclerView popupView_car_long;
    public RecyclerView popupView_car_tonnage;
    public Banner adBanner;
    /**
     * The three UrlBuilder adapters are built again each time the screen popup opens; the
     * selection carries over because it is stored in the row maps.
     */
    public UrlBuilder typeAdapter;
    public UrlBuilder longAdapter;
    public UrlBuilder tonnageAdapter;
    public TextView screenLine;
    public String longValue="";
    public String tonnageValue="";
    public BrandAdapter brandGridAdapter;
    /**
     * Rows from the loadAdBanners query holding "ad_image_path"; they drive the brand grid, and
     * onItemClickBrand matches these paths against brand names.
     */
    public List<HashMap<String, Object>> brandItems;
    public RecyclerView brandRecyclerView;
    public ScreenFilterAdapter screenAdapter;

    @Override
    public void initStatusBar() {
        // Makes the status bar translucent so the banner image can extend beneath it.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus is gained after layout, so getTop returns a measured value here rather than 0.
        if (hasFocus) {
            appBarTop = chooseLayout.getTop();
        }
    }

    @Override
    public void initListeners() {
        // The three lists must exist before fillFilterItems adds to them and before the screen
        // popup builds adapters over them.
        typeItems = new ArrayList<>();
        longItems = new ArrayList<>();
        tonnageItems = new ArrayList<>();
        typeNames = getResources().getStringArray(R.array.sell_truck_type);
        priceNames = getResources().getStringArray(R.array.sell_truck_price);
        longNames = getResources().getStringArray(R.array.sell_car_long);
        tonnageNames = getResources().getStringArray(R.array.sell_car_tonnage);
        // Length and tonnage rows come from local resources and are ready at once; type rows wait
        // for loadCarTypes.
        fillFilterItems(tonnageNames, tonnageItems);
        fillFilterItems(longNames, longItems);
        popupWindow = new PopupWindow(this);
        shareManager = new DataTableRequest();
        // All four requests run in parallel, and each callback updates its own list; loadTruckList
        // reads searchEdit and the filter fields, so initData must already have run.
        loadAdBanners();//加载广告
        loadCarTypes();//加载分类
        loadCarBrands();//加载品牌
        loadTruckList();//加载车辆列表
    }

    /**
     *初始化组件
     */
    @Override
    public void initData() {
        // Acquires the shared-preferences manager for this context.
        preManager = PreManagerCustom.instance(this);
        // Registration is paired with the unregister in onDestroy; it is what lets Event receive
        // posted Code objects.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // An optional "type_name" extra is placed in the search box, so the first loadTruckList
        // call already filters by that text.
        String keyword = getIntent().getStringExtra("type_name");
        adBanners = new ArrayList<>();
        companySpinner = findView(R.id.spinner);
        backImage = findView(R.id.iv_mall_back);
        chooseLayout = findView(R.id.ll_sell_truck_choose);
        topLayout = findView(R.id.ll_subscribe);
        mySubscribeLayout = findView(R.id.ll_my_subscribe);
        onlineLayout = findView(R.id.ll_online);
        calculatorLayout = findView(R.id.ll_jsq);
        financeLayout = findView(R.id.ll_finanical);
        subsidiaryCarMoreButton = findView(R.id.btn_subsidiary_car_more);
        brandCarMoreButton = findView(R.id.btn_brand_car_more);

        adBanner = findView(R.id.vp_sell_mall_banner);
        smartRefreshLayout = findView(R.id.refreshLayout);
        setupRefreshLayout();
        searchEdit = findView(R.id.search_edit);
        // The text is set before the TextWatcher below is attached, so prefilling does not trigger
        // a reset.
        if (!TextUtils.isEmpty(keyword)) {
            searchEdit.setText(keyword);

        }
        // Returning false lets the EditText still handle the touch itself for focus and cursor
        // placement; handleSearchTouch only reacts to taps on the right-hand icon.
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleSearchTouch(event);
                return false;
            }
        });
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing without animation moves the filters and list up as soon as the user
                // starts searching.
                appBarLayout.setExpanded(false, false);

            }
        });
        // Caps input through SetInputLengthFilter, which is configured with 20.
        InputFilter[] filter = {new SetInputLengthFilter(this, 20)};
        searchEdit.setFilters(filter);
        // Assigned after the search listeners are created, which is fine because those listeners
        // run only on later user input.
        appBarLayout = findView(R.id.appbar_view);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                appBarState = state;
                // The spinner is shown only in the collapsed state, when the banner and brand grid
                // are scrolled away.
                if (appBarState == AppBarStateChangeListener.State.EXPANDED) {
                    appBarCollapsed = false;
                    companySpinner.setVisibility(View.GONE);
                } else if (appBarState == AppBarStateChangeListener.State.COLLAPSED) {
                    appBarCollapsed = true;
                    companySpinner.setVisibility(View.VISIBLE);
                }
            }
        });

        bannerUrls = new ArrayList<>();
        // Starts the banner on the placeholder list; real images arrive later through onAdsLoaded.
        setupBanner(adBanner);

        adBannerManager = new AdBannerPresenter(this, getCurrentUser(), this);
        // Requests ads with the arguments 5 and 10001; the answer arrives asynchronously in
        // onAdsLoaded.
        adBannerManager.loadAds(5, 10001);
        brandItems = new ArrayList<>();
        brandFilterItems = new ArrayList<>();
        brandRecyclerView = findView(R.id.rv_sell_mall_brand);
        // The adapter starts out empty and is filled by loadAdBanners; clicks on its rows reach
        // onItemClickBrand.
        brandGridAdapter = new BrandAdapter(brandItems, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        brandRecyclerView.setLayoutManager(gridLayoutManager);
        // Turning off nested scrolling lets the grid scroll with the page content instead of
        // consuming the scroll itself.
        brandRecyclerView.setNestedScrollingEnabled(false);
        brandRecyclerView.setAdapter( brandGridAdapter);
        brandRecyclerView.addItemDecoration(new GvItemDecoration(this, 0));
        brandGridAdapter.notifyDataSetChanged();
        groupList = new ArrayList<>();
        spinnerAdapter = new SpinnerCashierAdapter(this);
        companySpinner.setAdapter(spinnerAdapter);
        truckListView = findView(R.id.rv_sell_mall_truck);
        truckList = new ArrayList<>();
        // The cast holds because truckList was just created as an ArrayList, and the adapter
        // shares that same list object.
        truckAdapter = new GalraLinAdapter((ArrayList<GalraLinListVo>) truckList);
        truckLayoutManager = new LinearLayoutManager(this);
        truckLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        truckListView.setLayoutManager(truckLayoutManager);
        truckListView.setAdapter(truckAdapter);
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    appBarLayout.setExpanded(false, false);
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A reset happens only when the text becomes empty after a clear-icon tap; groupId
                // and the spinner keep their values.
                if (s.toString().length() == 0) {
                    if (screenChanged == true) {
                        priceValue = "";
                        brandValue = "";
                        sortValue = "";
                        typeValue = "";
                        longValue="";
                        tonnageValue="";
                        appBarLayout.setExpanded(false, false);
                        loadTruckList();

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setupScreenRecycler();
        setupCompanySpinner();
        truckListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Visibility of the back-to-top button depends only on whether position 0 is the
                // first visible item.
                int firstVisibleItemPosition = truckLayoutManager.findFirstVisibleItemPosition();//获取第一个可见的ITEM
                int lastHoldPosition = truckLayoutManager.findLastVisibleItemPosition();
                int lastCompletePosition = truckLayoutManager.getItemCount();
                String s = "onScrollStateChanged: " + firstVisibleItemPosition;
                String s1 = "onScrollStateChanged: " + lastCompletePosition;
                // Dragging the list takes focus away from the search box so the soft keyboard's
                // target is released.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    searchEdit.clearFocus();
                }
                if (firstVisibleItemPosition == 0) {
                    goTopImage.setVisibility(View.GONE);
                } else {
                    goTopImage.setVisibility(View.VISIBLE);
                }

                // A smooth scroll to an item below the screen usually stops with that item at the
                // bottom; the second call on the next state change then finds it visible and
                // scrolls it to the top.
                if (pendingScroll) {
                    pendingScroll = false;
                    scrollToPosition(truckListView, pendingPosition);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                String s = "onScrolled: " + dy;
            }
        });
        // Found after the scroll listener is registered, which is fine because that listener only
        // fires once the user scrolls.
        goTopImage = (ImageView) findView(R.id.iv_goBack);
        goTopImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pendingPosition is 0 until scrollToPosition records a target below the visible
                // range; a stored -1 is turned into 0 by the other branch.
                if (pendingPosition != -1) {
                    scrollToPosition(truckListView, pendingPosition);
                } else {
                    scrollToPosition(truckListView, pendingPosition + 1);
                }
            }
        });
        // The truck list starts in the base class's default status until the first load reports
        // success or emptiness.
        showStatusView(StatusType.DEFAULT_STATUS, truckListView);
    }

    private void setupRefreshLayout() {
        // With refresh and auto load-more off, only a manual pull-up at the bottom reaches
        // onLoadMore.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);
        ClassicsFooter footer = new ClassicsFooter(this).setTextSizeTitle(20f);
        smartRefreshLayout.setRefreshFooter(footer);

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (truckList != null) {
                    // loadTruckList always asks for the whole list from index 0, so load-more
                    // fetches the full filtered list again instead of a next page, then ends the
                    // footer animation in its callback.
                    loadTruckList();
                }
            }
        });
    }

    private void setupScreenRecycler() {
        screenRecyclerView = findView(R.id.rv_sell_truck_screen);

        // A fresh PopupWindow is created here; the header click handler creates another one only
        // if onDestroy has cleared it.
        popupWindow = new PopupWindow(this);

        if (screenItems != null) {
            screenItems.clear();
        }
        // Builds the default header rows from screenTitles and screenIcons; handleSearchTouch uses
        // the same call to restore them.
        screenItems = GetCommonScreenData.getCommonScreenData(screenTitles, screenIcons);
        // The span count equals the header count, so all four headers sit on one row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, screenTitles.length);
        screenAdapter = new ScreenFilterAdapter(this, screenItems);
        screenAdapter.setOnItemClickListener(new ScreenFilterAdapter.ScreenFilterListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The app bar collapses before the popup is shown so the popup anchors right below
                // it.
                searchEdit.clearFocus();
                if (popupWindow == null) {
                    popupWindow = new PopupWindow(GalraLinActivity.this);
                }
                appBarLayout.setExpanded(false, false);

                showPopupWindow(position);
                screenAdapter.selectItem(position);
                screenAdapter.notifyDataSetChanged();

            }
        });
        screenRecyclerView.setLayoutManager(layoutManager);
        screenRecyclerView.setAdapter(screenAdapter);
        // Clears search focus on any touch, and returns false so the header grid still receives
        // the event.
        screenRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchEdit.clearFocus();
                return false;
            }
        });
    }

    /**
     * 处理搜索框触摸事件
     */
    private boolean handleSearchTouch(MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right-hand drawable; the caller ignores the
        // boolean returned here because onTouch always returns false.
        Drawable drawable = searchEdit.getCompoundDrawables()[2];
        if (drawable == null) {//无删除按钮
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {//屏幕触摸的手势不是抬起手势
            return true;
        }
        //判断当前触摸点是否在删除按钮区域
        if (event.getX() > searchEdit.getWidth() -
                searchEdit.getPaddingRight() - drawable.getIntrinsicWidth()) {
            priceValue = "";
            brandValue = "";
            sortValue = "";
            typeValue = "";
            longValue="";
            tonnageValue="";
            // Marking screenChanged lets the TextWatcher reset the filters and reload once more
            // when the text becomes empty.
            screenChanged = true;
            appBarLayout.setExpanded(false, false);
            loadTruckList();
            // Headers are rebuilt with default titles when the first label differs from "商品分类";
            // the second and third checks run only when the labels before them matched.
            if (!screenItems.get(0).get("TYPE_NAME").equals("商品分类")) {
                screenItems = GetCommonScreenData.getCommonScreenData(screenTitles, screenIcons);
                screenAdapter.setItems(screenItems);
            } else if (!screenItems.get(1).get("TYPE_NAME").equals("积分值")) {
                screenItems = GetCommonScreenData.getCommonScreenData(screenTitles, screenIcons);
                screenAdapter.setItems(screenItems);
            } else if (!screenItems.get(2).get("TYPE_NAME").equals("排序")) {
                screenItems = GetCommonScreenData.getCommonScreenData(screenTitles, screenIcons);
                screenAdapter.setItems(screenItems);
            }
        }
        return false;
    }

    //加盟商/商圈
    private void setupCompanySpinner() {

        // Clears search focus on touch, and returns false so the spinner still opens normally.
        companySpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchEdit.clearFocus();
                return false;
            }
        });
        companySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                searchEdit.clearFocus();
                // A first callback at position 0 is consumed without a reload; a non-zero first
                // selection loads directly and leaves the flag set.
                if (firstGroupSelection) {
                    if (position == 0) {
                        firstGroupSelection = false;
                    } else {
                        // groupList must have an entry for each spinner row, since the position
                        // indexes it directly.
                        groupId = groupList.get(position).getGROUP_ID();
                        loadTruckList();
                    }
                } else {
                    groupId = groupList.get(position).getGROUP_ID();
                    loadTruckList();
                }
                String s = "onItemSelected: " + groupList.get(position).getGROUP_ID() + "" + firstGroupSelection;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onAdsLoaded(List<AdBannerVo> ads, int adType) {
        // Replaces adBanners rather than appending, keeping it index-aligned with the image list
        // built next.
        if (adBanners.size() > 0) {
            adBanners.clear();
        }
        ArrayList<String> banners = new ArrayList<>();
        for (AdBannerVo vo : ads) {
            adBanners.add(vo);
            banners.add(vo.getAd_image_path());
        }
        // With an empty ads list the banner gets an empty list, and OnBannerClick then ignores
        // clicks.
        adBanner.update(banners);
    }

    @Override
    public void onOperateSuccess(Object result, String title, int mode) {
        // Keeps the app bar collapsed while a search term is active.
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            appBarLayout.setExpanded(false, false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sell_truck;
    }

    @Override
    public void onClick(View v) {
        // Each navigation branch logs a statistics event before opening its screen; the finance
        // branch only shows a toast.
        int id = v.getId();
        if (id == R.id.iv_mall_back) {
            finish();
        } else if (id == R.id.ll_subscribe) {
            EventStatisticsUtil.onEvent(this, ApiUrls.EVENT_SUBSCRIBE);
            QuickCarActivity.start(this);
        } else if (id == R.id.ll_my_subscribe) {
            EventStatisticsUtil.onEvent(this, ApiUrls.EVENT_MY_SUBSCRIBE);
            MyYuyueActivity.start(this);
        } else if (id == R.id.ll_online) {
            EventStatisticsUtil.onEvent(this, ApiUrls.EVENT_ONLINE_CUSTOMER);
            OnlineCustomerActivity.start(this);
        } else if (id == R.id.ll_jsq) {
            EventStatisticsUtil.onEvent(this, ApiUrls.EVENT_CALCULATOR);
            DaikuanjisuanActivity.start(this);
        } else if (id == R.id.ll_finanical) {
            EventStatisticsUtil.onEvent(this, ApiUrls.EVENT_FINANCE);
            ToastUtil.showToast(this, "敬请期待金融");
        } else if (id == R.id.search_edit) {
            appBarLayout.setExpanded(false, false);
        } else if (id == R.id.search_tv) {
            appBarLayout.setExpanded(false, false);
        } else if (id == R.id.btn_subsidiary_car_more) {
            appBarLayout.setExpanded(false, false);
        } else if (id == R.id.btn_brand_car_more) {
            appBarLayout.setExpanded(false, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the register in initData, so events are no longer delivered to a
        // destroyed activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // Dismissing avoids leaving the popup window attached to a finished activity; the field is
        // cleared afterwards.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 加载车辆列表
     */
    public void loadTruckList() {
        HashMap<String, String> params = new HashMap<>();
        // Page index 0 with page count -1 is sent on every call, so each load returns the whole
        // filtered list.
        params.put("pageIndex", "0");
        params.put("pageCount", "-1");
        // The trimmed text is not used; whatever the box holds, spaces included, is sent as
        // carName.
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            params.put("carName", searchEdit.getText().toString());
        }
        if (!TextUtils.isEmpty(typeValue)) {
            // A linear scan maps the chosen name to its id; if several types share the name, the
            // last one wins, and with no match typeId is left out.
            for (int i = 0; i < carTypes.size(); i++) {
                if (carTypes.get(i).getTYPE_NAME().equals(typeValue)) {
                    params.put("typeId", carTypes.get(i).getTYPE_ID());
                }
            }
        }
        if (!TextUtils.isEmpty(brandValue)) {

            // Same lookup as for types, matching brandValue against carBrands by BRAND_NAME.
            for (int i = 0; i < carBrands.size(); i++) {
                if (carBrands.get(i).getBRAND_NAME().equals(brandValue)) {
                    params.put("brandId", carBrands.get(i).getBRAND_ID());
                }
            }
        }
        if (!TextUtils.isEmpty(sortValue)) {
            // Maps the sort label to the server code: "价格降序" is 2, "价格升序" is 1, "最新发布" is 4 and
            // "预约次数" is 3; any other label sends no carSort.
            if (sortValue.equals("价格降序")) {
                params.put("carSort", "2");
            } else if (sortValue.equals("价格升序")) {
                params.put("carSort", "1");
            } else if (sortValue.equals("最新发布")) {
                params.put("carSort", "4");
            } else if (sortValue.equals("预约次数")) {
                params.put("carSort", "3");
            }


        }
        // priceValue, longValue and tonnageValue have already been reshaped by the popup handlers
        // into the range form that is sent.
        if (!TextUtils.isEmpty(priceValue)) {
            params.put("carPrice", priceValue);
        }
        if (!TextUtils.isEmpty(longValue)){
            params.put("carLen", longValue);
        }
        if (!TextUtils.isEmpty(tonnageValue)){
            params.put("carLoad", tonnageValue);
        }
        // The default "0" leaves out childGroupId, so all groups are listed.
        if (!groupId.equals("0")) {
            params.put("childGroupId", groupId);
        }

        ((GetRequest) OkGo.get("https://app.example/app/carsales/loadstorecarlist")
                .params("par", new com.google.gson.Gson().toJson(params), new boolean[0]))
                .execute(new DialogJsonCallback<ApiResponse<List<GalraLinListVo>>>(GalraLinActivity.this, true) {

            @Override
            public void onSuccess(Response<ApiResponse<List<GalraLinListVo>>> response, String msg) {
                // A non-empty result replaces truckList; on an empty result the list keeps its old
                // items, which is why most callers clear truckList before they reload.
                if (response.body().data.size() > 0) {
                    if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                        appBarLayout.setExpanded(false, false);
                    }
                    truckList.clear();
                    statusView.showSuccessLayout();
                    truckList.addAll(response.body().data);
                } else {
                    statusView.showEmptyLayout();
                    smartRefreshLayout.finishRefresh();
                }
                // The footer is ended on every success, whether or not the result was empty.
                smartRefreshLayout.finishLoadMore();
                truckAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int errorCode, String msg) {
                // On failure the list data is left untouched, the empty layout is shown and both
                // refresh states are ended.
                statusView.showEmptyLayout();
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                truckAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    @SuppressLint("NewApi")
    public void initWidgets() {
        // Registers this activity as the shared click handler; the search box's earlier anonymous
        // click listener is replaced, and both collapse the app bar.
        backImage.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        mySubscribeLayout.setOnClickListener(this);
        onlineLayout.setOnClickListener(this);
        calculatorLayout.setOnClickListener(this);
        financeLayout.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        subsidiaryCarMoreButton.setOnClickListener(this);
        brandCarMoreButton.setOnClickListener(this);
        truckAdapter.setOnItemClickListener(new GalraLinAdapter.GalraLinItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                EventStatisticsUtil.onEvent(GalraLinActivity.this, ApiUrls.EVENT_TRUCK_DETAIL);
                Intent intent = new Intent(GalraLinActivity.this, TruckDetailsActivity.class);
                // The clicked position indexes truckList, which the adapter displays, and the car
                // id goes to the details screen as "car_id".
                intent.putExtra("car_id", truckList.get(position).getCAR_ID());
                startActivity(intent);
            }
        });
    }

    private void setupBanner(final Banner banner) {
        // Placeholder image shown until ads load; onAdsLoaded replaces the whole list.
        bannerUrls.add("http://images.example/mall_banner2.png");
        banner.setImages(bannerUrls)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        // Paths are cast to String, so every entry passed to the banner must be a
                        // string.
                        GlideUtils.loadImageView(context, (String) path, imageView);
                    }
                })
                .start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Clicks on the placeholder are ignored because adBanners is still empty then;
                // afterwards, positions line up with adBanners.
                if (adBanners.size() > 0) {
                    adBannerManager.openAd(adBanners.get(position));
                }
            }
        });
    }

    @Override
    public void onPopupItemClick(View view, int position, int popupType) {
        // A popup choice ends the clear-icon reset mode, so emptying the search box later keeps
        // these filters.
        screenChanged=false;
        if (truckList != null) {
            // Clearing first means an empty result does not leave stale trucks on screen.
            truckList.clear();
        }
        switch (popupType) {
            case 0:
                typeSelectedIndex = position;
                sortValue = typeNames[position];
                // Position 0 restores the "排序" title in the header, but sortValue still takes
                // typeNames[0] and goes through the same carSort mapping.
                if (position == 0) {
                    screenItems.get(0).put("TYPE_NAME", "排序");
                } else {
                    screenItems.get(0).put("TYPE_NAME", sortValue);
                }
                break;
            case 1:
                brandSelectedIndex = position;
                // Position 0 is the "全部" row of brandFilterItems, so it switches the brand filter
                // off and restores the "品牌" title.
                if (position == 0) {
                    brandValue = "";
                    screenItems.get(1).put("TYPE_NAME", "品牌");
                } else {
                    // Read from brandFilterItems, whose positions line up with the brand popup
                    // built in setupPopupLists.
                    brandValue = brandFilterItems.get(position).get("BRAND_NAME");
                    screenItems.get(1).put("TYPE_NAME", brandValue);
                }
                break;
            case 2:
                priceSelectedIndex = position;
                // Position 0 turns the price filter off and restores the "价格" title.
                if (position == 0) {
                    priceValue = "";
                    screenItems.get(2).put("TYPE_NAME", "价格");
                } else {
                    priceValue = priceNames[position];
                    // The header shows the full entry, and only priceValue is reshaped afterwards.
                    screenItems.get(2).put("TYPE_NAME", priceValue);
                    // Ranges lose their last character, so an entry such as "10-20万" would become
                    // "10-20"; entries without a dash lose their last three characters and gain a
                    // leading "-".
                    if (priceValue.contains("-")) {

                        priceValue = priceValue.substring(0, priceValue.length() - 1);

                    } else {
                        priceValue = "-" + priceValue.substring(0, priceValue.length() - 3);
                    }
                }
                break;
        }
        // Refreshes the header labels, reloads with the new filter and closes the popup.
        screenAdapter.notifyDataSetChanged();
        loadTruckList();
        popupWindow.dismiss();
    }

    @Override
    public void onItemClickCompany(View v) {
        // The row view's tag must be an Integer spinner position; changing the selection fires
        // onItemSelected, which sets groupId and reloads.
        companySpinner.setSelection((Integer) v.getTag());
        appBarLayout.setExpanded(false, false);
    }

    @Override
    public void onItemLongClickCompany(View v) {

    }

    @Override
    public void onItemClickBrand(View v) {
        // Setting empty text runs the TextWatcher, which also resets all filters and reloads when
        // screenChanged is true, before the brand filter is applied.
        searchEdit.setText("");//清空检索框
        truckList.clear();
        // Every brand row is tested against the clicked grid row's image path, so the last
        // matching row wins; with no match, brandValue and brandSelectedIndex keep their earlier
        // values.
        for (int i = 0; i < brandFilterItems.size(); i++) {
            String brand_name = brandFilterItems.get(i).get("BRAND_NAME");
            String brand_img_name = brandItems.get((Integer) v.getTag()).get("ad_image_path").toString();
            if (brand_img_name.contains(brand_name)) {
                brandValue = brand_name;
                brandSelectedIndex = i;
            } else if (brand_img_name.contains("陕汽") && brand_name.contains("德龙")) {
                brandValue = brand_name;
                brandSelectedIndex = i;
            } else if (brand_img_name.contains("德龙") && brand_name.contains("陕汽")) {
                brandValue = brand_name;
                brandSelectedIndex = i;
            } else if (brand_img_name.contains("一汽") && brand_name.contains("解放")) {
                brandValue = brand_name;
                brandSelectedIndex = i;
            } else if (brand_img_name.contains("解放") && brand_name.contains("一汽")) {
                brandValue = brand_name;
                brandSelectedIndex = i;
            }
        }
        // The brand header shows the matched name, so it reads empty if brandValue was never set.
        screenItems.get(1).put("TYPE_NAME", brandValue);
        screenAdapter.notifyDataSetChanged();
        loadTruckList();
        appBarLayout.setExpanded(false, false);
    }


    /**
     * 加载商品分类
     */
    public void loadCarTypes() {
        try {
            // Asks for every row whose DELETE_FLAG is 1, with four type fields; start 0 and length
            // -1 request all rows, and the JSON is encrypted before it is posted as "par".
            Query query = Query.create(50, this.getCurrentUser())
                    .where("DELETE_FLAG").equal(1)
                    .recField("TYPE_ID")
                    .recField("TYPE_NAME")
                    .recField("TYPE_ICON")
                    .recField("TYPE_DESC")
                    .setClient(4)
                    .setStart(0).setLength(-1).setVersion(VersionUtils.getVersionName(this));
            ((PostRequest) OkGo.post("https://app.example/app/query")
                    .params("par", CryptoUtil.encrypt(new com.google.gson.Gson().toJson(query)), new boolean[0]))
                    .execute(new JsonCallback2<ResponseData<List<CarTypeVo>>>((Activity) this.context, true) {
                @Override
                public void onSuccess(Response<ResponseData<List<CarTypeVo>>> response, String msg) {
                    // Replaces carTypes, then keeps name-only rows in typeFilterItems so the reset
                    // button can rebuild typeItems later.
                    carTypes.clear();
                    carTypes.addAll(response.body().getData());
                    List<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
                    for (int i = 0; i < carTypes.size(); i++) {
                        HashMap<String, String> item = new HashMap<String, String>();
                        item.put("TYPE_NAME", carTypes.get(i).getTYPE_NAME());
                        itemList.add(item);
                    }
                    typeFilterItems = itemList;
                    // A fresh adapter is needed because fillDefaultTypeItems calls
                    // typeAdapter.notifyDataSetChanged.
                    typeAdapter = new UrlBuilder(typeItems);
                    fillDefaultTypeItems(itemList);
                }
            });
        } catch (Exception ex) {
            // Any exception while building or encrypting the query is printed, and no request is
            // sent.
            ex.printStackTrace();
        }
    }

    public void fillDefaultTypeItems(List<HashMap<String, String>> dataList) {

        // An empty list leaves typeItems unchanged, so the grid keeps its earlier rows.
        if (dataList.size() == 0) {
            return;
        }
        typeItems.clear();
        // The "不限" row goes first and starts selected, so by default no type filter is applied.
        HashMap<String, String> anyTypeItem=new HashMap<>();
        anyTypeItem.put("TYPE_NAME","不限");
        anyTypeItem.put("isClick","true");
        typeItems.add(anyTypeItem);
        for (int i = 0; i < dataList.size(); i++) {
            // The same map objects are placed in typeItems, so typeFilterItems shares their
            // isClick flags, and a reset writes them back to "false".
            dataList.get(i).put("isClick","false");
            typeItems.add(dataList.get(i));
        }
        typeAdapter.notifyDataSetChanged();
    }
    public void fillFilterItems(String[] orglist, List<HashMap<String, String>> list) {
        // The target list is cleared first, so the call rebuilds it; a null list would fail at
        // add.
        if (list != null) {
            list.clear();
        }
        for (int i = 0; i < orglist.length; i++) {
            HashMap<String, String> item = new HashMap<>();
            item.put("TYPE_NAME", orglist[i]);
            // The first entry starts selected, matching the default "no filter" state.
            if (i == 0) {
                item.put("isClick", "true");
            } else {
                item.put("isClick", "false");
            }
            list.add(item);
        }
    }
    /**
     * 加载品牌
     */
    public void loadCarBrands() {
        try {
            // Asks for every brand whose BRAND_FLAG is 1, with four fields, and posts the
            // encrypted JSON the same way loadCarTypes does.
            Query query = Query.create(23, this.getCurrentUser())
                    .where("BRAND_FLAG").equal(1)
                    .recField("BRAND_NAME")
                    .recField("BRAND_AD_IMAGE")
                    .recField("BRAND_ID")
                    .recField("PRODUCER_LOGO")
                    .setClient(4)
                    .setStart(0).setLength(-1).setVersion(VersionUtils.getVersionName(this));
            ((PostRequest) OkGo.post("https://app.example/app/query")
                    .params("par", CryptoUtil.encrypt(new com.google.gson.Gson().toJson(query)), new boolean[0]))
                    .execute(new JsonCallback2<ResponseData<List<CarBrandVo>>>((Activity) this.context, true) {
                @Override
                public void onSuccess(Response<ResponseData<List<CarBrandVo>>> response, String msg) {
                    carBrands.clear();
                    carBrands.addAll(response.body().getData());

                    // Rows are appended without clearing brandFilterItems, so "全部" stays at index
                    // 0 only while this callback has run once.
                    HashMap<String, String> hashQuanbu = new HashMap<>();
                    hashQuanbu.put("BRAND_NAME", "全部");
                    brandFilterItems.add(hashQuanbu);
                    for (int i = 0; i < carBrands.size(); i++) {
                        HashMap<String, String> item = new HashMap<>();
                        item.put("BRAND_NAME", carBrands.get(i).getBRAND_NAME());
                        brandFilterItems.add(item);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Enforces single selection: every row flagged "true" is reset, then the chosen row is flagged
     * and its TYPE_NAME returned; every row must carry an isClick value.
     */
    private String selectFilterItem(List<HashMap<String, String>> list, int position,UrlBuilder adapter) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).get("isClick").equals("true")){
                list.get(i).put("isClick","false");
            }
        }
        list.get(position).put("isClick", "true");
        adapter.notifyDataSetChanged();
        return list.get(position).get("TYPE_NAME");
    }

    /**
     * Fills the brand grid, not the banner: rows with ad_type 1 and their "ad_image_path" are
     * appended to brandItems without clearing.
     */
    public void loadAdBanners() {
        try {
            Query query = Query.create(43, getCurrentUser())
                    .where("ad_type").equal(1)
                    .recField("ad_image_path")
                    .setClient(4)
                    .setStart(0).setLength(-1)
                    .setVersion(VersionUtils.getVersionName(this));
            ((PostRequest) OkGo.post("https://app.example/app/query")
                    .params("par", CryptoUtil.encrypt(new com.google.gson.Gson().toJson(query)), new boolean[0]))
                    .execute(new JsonCallback2<ResponseData<List<HashMap<String, Object>>>>((Activity) this.context, true) {
                @Override
                public void onSuccess(Response<ResponseData<List<HashMap<String, Object>>>> response, String msg) {
                    brandItems.addAll(response.body().getData());
                    brandGridAdapter.notifyDataSetChanged();

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 弹出筛选项框
    private void showPopupWindow(int column) {
        // Columns 0 to 2 share one list layout whose screen_line area dismisses the popup; column
        // 3 inflates the combined type, length and tonnage screen.
        if (column != 3) {
            popupView = LayoutInflater.from(this).inflate(R.layout.view_exchange_choose, null);
            popupRecyclerView = popupView.findViewById(R.id.rv_exchange_window);
            screenLine = popupView.findViewById(R.id.screen_line);
            screenLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        } else {
            popupView = LayoutInflater.from(this).inflate(R.layout.popup_sell_truck_screen, null);
            RadioButton resetButton = popupView.findViewById(R.id.rl_cheyuan_qingkong);
            RadioButton confirmButton = popupView.findViewById(R.id.rl_cheyuann_queren);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (truckList != null) {
                        truckList.clear();
                    }
                    // "不限" means no filter and becomes an empty string.
                    if (typeValue.equals("不限")) {
                        typeValue = "";
                    }
                    if (longValue.equals("不限")) {
                        longValue = "";

                    }else {
                        // A length ending in "以上" becomes "-" plus the text without those two
                        // characters, so "N以上" turns into "-N"; a dash range is sent as it is.
                        if (longValue.contains("以上")){
                            longValue="-"+longValue.substring(0,longValue.length()-2);
                        }else if (longValue.contains("-")){
                        }
                    }
                    if (tonnageValue.equals("不限")) {
                        tonnageValue = "";
                    } else if (Arrays.asList(tonnageNames).contains(tonnageValue)) {
                        if (tonnageValue.contains("以上")){
                            tonnageValue="-"+tonnageValue.substring(0,tonnageValue.length()-2);
                        }else if (tonnageValue.contains("-")){
                            // A dash range loses its last character, such as a trailing unit.
                            tonnageValue=tonnageValue.substring(0,tonnageValue.length()-1);
                        }
                    }
                    // Dismisses first, then reloads with the confirmed values.
                    popupWindow.dismiss();
                    loadTruckList();
                }
            });
            resetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset restores the default selection rows without reloading; the list
                    // changes only on confirm. tonnageAdapter and longAdapter are set by
                    // setupPopupLists(3) before this button can be tapped.
                    typeValue="";
                    longValue = "";
                    tonnageValue = "";
                    if (typeFilterItems != null) {
                        fillDefaultTypeItems(typeFilterItems);
                    }
                    fillFilterItems(tonnageNames,tonnageItems);
                    fillFilterItems(longNames, longItems);
                    tonnageAdapter.notifyDataSetChanged();
                    longAdapter.notifyDataSetChanged();

                }
            });
            popupView_car_type = popupView.findViewById(R.id.gv_car_type);
            popupView_car_long = popupView.findViewById(R.id.gv_car_long);
            popupView_car_tonnage = popupView.findViewById(R.id.gv_car_tonnage);
        }
        // Binds adapters before setContentView so the popup shows filled lists.
        setupPopupLists(column);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(popupView);
        // A transparent background drawable is what lets a PopupWindow close on outside touches on
        // older Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        //支持7.0
        if (Build.VERSION.SDK_INT != 24) {
            popupWindow.showAsDropDown(appBarLayout);
        } else {
            int[] windowPos = new int[2];
            appBarLayout.getLocationOnScreen(windowPos);
            int x = windowPos[0];
            int y = windowPos[1];
            popupWindow.showAtLocation(appBarLayout, Gravity.NO_GRAVITY, 0, y + appBarLayout.getHeight());
        }
    }

    private void setupPopupLists(int column) {
        GridLayoutManager gridLayoutManager;
        switch (column) {
            case 0:
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
                // The sort popup uses a single column; all three selected indices are passed so
                // the adapter can mark the current row for this popup type.
                popupListAdapter = new PopupListAdapter(typeNames, 0, typeSelectedIndex, brandSelectedIndex, priceSelectedIndex);
                popupRecyclerView.setLayoutManager(linearLayoutManager);
                break;
            case 1:
                EventStatisticsUtil.onEvent(this, ApiUrls.EVENT_BRAND_FILTER);
                // Brands use three columns and prices two; each adapter gets its popup type so
                // clicks reach onPopupItemClick with the matching case.
                gridLayoutManager = new GridLayoutManager(this, 3);
                popupListAdapter = new PopupListAdapter(brandFilterItems, 1, typeSelectedIndex, brandSelectedIndex, priceSelectedIndex);
                popupRecyclerView.setLayoutManager(gridLayoutManager);
                break;
            case 2:
                gridLayoutManager = new GridLayoutManager(this, 2);
                popupListAdapter = new PopupListAdapter(priceNames, 2, typeSelectedIndex, brandSelectedIndex, priceSelectedIndex);
                popupRecyclerView.setLayoutManager(gridLayoutManager);
                break;
            case 3:
                GridLayoutManager typeGridLayoutManager = new GridLayoutManager(this, 3);
                GridLayoutManager longGridLayoutManager = new GridLayoutManager(this, 3);
                GridLayoutManager tonnageGridLayoutManager = new GridLayoutManager(this, 3);
                // New adapters are built on each open, while the selection stays in the rows'
                // isClick flags.
                typeAdapter = new UrlBuilder(typeItems);

                typeAdapter.setOnItemClickListener(new UrlBuilder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The chosen TYPE_NAME is stored right away but is only used when confirm
                        // calls loadTruckList.
                        typeValue = selectFilterItem(typeItems, position,typeAdapter);
                    }
                });
                longAdapter = new UrlBuilder(longItems);
                longAdapter.setOnItemClickListener(new UrlBuilder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        longValue = selectFilterItem(longItems, position,longAdapter);
                    }
                });

                tonnageAdapter = new UrlBuilder(tonnageItems);
                tonnageAdapter.setOnItemClickListener(new UrlBuilder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        tonnageValue = selectFilterItem(tonnageItems, position,tonnageAdapter);

                    }
                });
                popupView_car_type.setLayoutManager(typeGridLayoutManager);
                popupView_car_long.setLayoutManager(longGridLayoutManager);
                popupView_car_tonnage.setLayoutManager(tonnageGridLayoutManager);
                break;
            default:
                break;
        }
        // Only the list popups report through onPopupItemClick; the screen popup applies its
        // values through its confirm button.
        if (column != 3) {
            popupListAdapter.setOnItemClickListener(GalraLinActivity.this);
            screenChanged = false;
            popupRecyclerView.setAdapter(popupListAdapter);
        } else {
            popupView_car_type.setAdapter(typeAdapter);
            popupView_car_long.setAdapter(longAdapter);
            popupView_car_tonnage.setAdapter(tonnageAdapter);
        }
    }

    /**
     * Set when a target lies below the visible range, so the scroll listener can finish the move
     * once the first scroll settles.
     */
    public boolean pendingScroll;
    public int pendingPosition;

    private void scrollToPosition(RecyclerView recyclerView, int position) {
        // These are the adapter positions of the first and last laid-out children. Example: with 5
        // to 12 visible, target 8 is child 3 and is scrolled by its top offset; target 20 scrolls
        // down and is recorded as pending.
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // If the item is before the first visible one, use smoothScrollToPosition
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // If the item is already visible, scroll it to the top of the screen
            int childIndex = position - firstItem;
            if (childIndex >= 0 && childIndex < recyclerView.getChildCount()) {
                View view = recyclerView.getChildAt(childIndex);
                recyclerView.smoothScrollBy(0, view.getTop());
            }
        } else {
            // If the item is after the last visible one, use smoothScrollToPosition and set a flag
            recyclerView.smoothScrollToPosition(position);
            pendingPosition = position;
            // The scroll listener reads the flag on the next scroll state change and calls this
            // method again, now through the visible branch.
            pendingScroll = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key always finishes this screen, and returning false skips the default
                // handling.
                finish(); //返回上一个activity
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Code code) {
        // Runs on the main thread; a posted Code with value "quick" clears the list and reloads it
        // with the current filters, and getValue must not be null.
        if (code.getValue().equals("quick")) {

            if (truckList.size() > 0) {
                truckList.clear();
            }
            loadTruckList();
        }

    }

}
