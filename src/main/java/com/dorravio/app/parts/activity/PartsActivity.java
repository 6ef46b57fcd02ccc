/*
 * Runs a parts-shop screen with a collapsible header, an ad banner, type and brand grids, a
 * three-column filter bar (brand, type, sort) and a paged parts list fed by RecordListPresenter.
 * initListeners builds a DataTableRequest and asks the presenter for the first page, and results
 * come back through showFilterItems, showBatch and showRemark. Every filter choice, whether from
 * the grids or the popup, goes through onExchangeItemClick, which rebuilds queryParams and reloads
 * from offset 0. search() does the same for the text box. The filter popup only opens while the
 * app bar is collapsed, and scrollToPosition uses the pendingScroll flag to reach an off-screen
 * row in two steps.
 */
package com.dorravio.app.parts.activity;

import android.support.annotation.NonNull;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.AdBannerVo;
import com.dorravio.app.bdt_common.utils.AppBarStateChangeListener;
import com.dorravio.app.bdt_common.utils.EventStatisticsUtil;
import com.dorravio.app.bdt_common.utils.GetCommonScreenData;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.SetInputLengthFilter;
import com.dorravio.app.bdt_common.utils.SoftKeyboardUtils;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CustomEditText;
import com.dorravio.app.parts.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import app.adapter.ScreenFilterAdapter;
import app.contract.ItemContract;
import app.mall.BrandAdapter;
import app.mall.ExchangeWindowAdapter;
import app.mall.MallPartsTypeAdapter;
import app.mall.PartsListAdapter;
import app.presenter2.AdBannerContract;
import app.presenter2.AdBannerPresenter;
import app.presenter3.RecordListPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.DataTableRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.youth.banner.listener.OnBannerListener;

import util.holder.StringHolder;

import config.ApiUrls;

/**
 * 配件商城
 */
@Route(path = "/mall_parts/PartsActivity")
public class PartsActivity extends BaseActivity implements ItemContract.ItemView, View.OnClickListener, ExchangeWindowAdapter.ExchangeItemClickListener, AdBannerContract.AdBannerListener {

    /**
     * Set to true when the app bar reports COLLAPSED and to false when it reports EXPANDED; other
     * states leave it unchanged.
     */
    private boolean appBarExpanded = false;

    private SmartRefreshLayout smartRefreshLayout;

    private ImageView backIcon, searchButton, cartButton, backButton;
    private RecyclerView typeRecycler, brandRecycler, partsRecycler, screenRecycler;
    private PartsListAdapter partsAdapter;
    private MallPartsTypeAdapter typeAdapter;
    private BrandAdapter brandAdapter;
    /**
     * Rows shown by partsAdapter, which holds this same list, so each clear or addAll must be
     * followed by notifyDataSetChanged; its size is also the offset for load-more.
     */
    private List<HashMap<String, String>> partsData;

    private CustomEditText searchEdit;

    private List<String> bannerUrls;

    private  View screenLine, popupView;

    private TextView popupLine;

    /**
     * The index of each title is the column number used everywhere: 0 brand, 1 type, 2 sort,
     * matching status in onExchangeItemClick and column in setupPopupList.
     */
    private String[] screenTitles = {"品牌", "类型", "排序"};

    private int[] screenIcons = {
            R.drawable.common_screen_down_checked,
            R.drawable.common_screen_down_checked,
            R.drawable.common_screen_down_checked};

    /**
     * One map per filter column; this class writes its "TYPE_NAME" label and its "isClick" flag,
     * and screenAdapter renders them.
     */
    private List<HashMap<String, Object>> screenItems;

    /**
     * True between showPopup and dismissal; the back key checks it to close the popup instead of
     * the screen.
     */
    private boolean popupShowing = false;

    private RecyclerView popupRecycler;

    /**
     * The query currently in force; it is replaced with a new request on every search or filter
     * change and reused as is by load-more and the EventBus reload.
     */
    private DataTableRequest queryParams = null;

    /**
     * Stays null until the first offset callback; openScreenMenu treats null like any state other
     * than COLLAPSED.
     */
    private AppBarStateChangeListener.State appBarState;

    private ScreenFilterAdapter screenAdapter;

    private PopupWindow popupWindow;

    /**
     * Popup list for brands; showFilterItems puts a "全部" (all) entry at index 0, so index i here
     * is index i-1 in brandParts.
     */
    private List<HashMap<String, String>> brandList = new ArrayList<>();

    private List<HashMap<String, String>> classList = new ArrayList<>();

    /**
     * Sort labels added by initListeners; onExchangeItemClick maps them to sort fields by
     * comparing the text.
     */
    private List<HashMap<String, String>> sortList = new ArrayList<>();

    /**
     * Brand rows shown in the brand grid, without the leading "all" entry, which is why grid
     * clicks pass position + 1.
     */
    private List<HashMap<String, String>> brandParts = new ArrayList<>();

    private List<HashMap<String, String>> classParts = new ArrayList<>();

    private AppBarLayout appBar;

    private ExchangeWindowAdapter popupAdapter;

    private String className = "";

    /**
     * An empty string means no brand filter; it is still sent as BRAND_NAME in the filter query.
     */
    private String brandName = "";

    private String sortName = "";

    /**
     * Selected index in each popup list, where 0 means all/default; all three are passed to every
     * ExchangeWindowAdapter so it can mark the current choice.
     */
    private int brandPosition;
    private int classPosition;
    private int sortPosition;

    private String selectedGoodId;

    private RecordListPresenter presenter;

    private Banner banner;

    private ArrayList<AdBannerVo> banners;

    /**
     * Set by a search with text; only while it is true does clearing the search box reload the
     * unfiltered list.
     */
    private boolean searching=false;
    /**
     * Asks the next showBatch to scroll the list once, after a new search or filter.
     */
    private boolean needScrollRestore = false;

    private LinearLayoutManager listLayoutManager;
    /**
     * Starts at 0 and is changed only by the off-screen branch of scrollToPosition, which stores
     * its target here for the second step.
     */
    private int scrollPosition;
    /**
     * Set when a smooth scroll was started toward an off-screen row; the next scroll-state change
     * clears it and finishes the scroll.
     */
    private boolean pendingScroll = false;

    private AdBannerPresenter adBannerPresenter;

    @Override
    public int getLayoutId() {
        // Layout containing every view looked up in initData and initScreen.
        return R.layout.activity_parts;
    }

    private void initRefresh() {

        // With pull-down refresh off, only the load-more footer triggers loads; the refresh
        // listener below stays wired but is not reached by pulling.
        smartRefreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(PartsActivity.this));

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh empties the list and reruns initListeners, which requests page 0 again
                // with a fresh query.
                smartRefreshLayout.setNoMoreData(false);
                if(partsData != null)
                    partsData.clear();
                partsAdapter.notifyDataSetChanged();

                initListeners();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                if (partsData != null) {
                    // The next page starts at the number of rows already held; with 40 rows
                    // loaded, the request asks from offset 40 with the same queryParams, so
                    // filters carry over.
                    presenter.loadItem(partsData.size(), queryParams);
                }
            }
        });
    }

    @Override
    public void initWidgets() {
        backIcon.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cartButton.setOnClickListener(this);
        searchEdit.setOnClickListener(this);

        typeAdapter.setOnItemClickListener(new MallPartsTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Grid position p maps to classList index p + 1 because of the leading "all"
                // entry; status 1 selects the type column.
                PartsActivity.this.onExchangeItemClick(view, position + 1, 1);
                screenAdapter.selectItem(1);
                // Collapses without animation so the filter bar and list come into view.
                appBar.setExpanded(false, false);
            }
        });
        partsAdapter.setOnItemClickListener(new PartsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                EventStatisticsUtil.onEvent(PartsActivity.this, ApiUrls.PARTS_ITEM_CLICK);
                // Only rows whose PART_STOCK is non-empty and not "0" open the details screen;
                // others show a toast that the item is off the shelf.
                if (!TextUtils.isEmpty(partsData.get(position).get("PART_STOCK")) && !partsData.get(position).get("PART_STOCK").equals("0")) {
                    Intent intent = new Intent(PartsActivity.this, PartsDetailsActivity.class);
                    selectedGoodId = partsData.get(position).get("GOOD_ID");
                    if (!TextUtils.isEmpty(selectedGoodId)) {
                        intent.putExtra("mGoodId", selectedGoodId);
                    } else {
                        // When GOOD_ID is empty a fixed literal is sent, so the extra is always
                        // present.
                        intent.putExtra("mGoodId", "fff");
                    }
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(PartsActivity.this, "商品已下架");
                }
            }
        });
    }

    @Override
    public void initData() {
        // Needed for the Event subscriber below; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        banners = new ArrayList<>();
        // initScreen later replaces this PopupWindow with a new one.
        popupWindow = new PopupWindow(this);

        presenter = new RecordListPresenter(this);

        banner = (Banner) findView(R.id.banner_parts);

        screenRecycler = (RecyclerView) findView(R.id.rv_sell_truck_screen);

        screenLine = findView(R.id.rv_exchange_screen_line);
        appBar = (AppBarLayout) findView(R.id.appbar_view);
        cartButton = (ImageView) findView(R.id.iv_parts_mall_gwc);
        typeRecycler = (RecyclerView) findView(R.id.rv_mall_parts_type);
        brandRecycler = (RecyclerView) findView(R.id.rv_parts_brand);
        backIcon = (ImageView) findView(R.id.iv_mall_back);
        smartRefreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);

        searchButton = (ImageView) findView(R.id.iv_ph_search);
        searchEdit = (CustomEditText) findView(R.id.search_edit);
        // A non-empty "type_name" extra pre-fills the box, and initListeners turns that text into
        // name filters whenever it builds its query.
        String partName = getIntent().getStringExtra("type_name");
        if (!TextUtils.isEmpty(partName)) {
            searchEdit.setText(partName);
        }
       //设置输入框的最大长度只能20字
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new SetInputLengthFilter(PartsActivity.this,20);
        searchEdit.setFilters(filters);
        partsRecycler = (RecyclerView) findView(R.id.rv_mall_parts_list);
        // Focusing the box collapses the header so the results list stays visible above the
        // keyboard.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    appBar.setExpanded(false, false);
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String searchText = s.toString();
                // Typing does not query; only emptying the box after a text search resets to an
                // unfiltered first page. The flag is cleared so repeated empty edits do not reload
                // again.
                if(searchText.length()==0){
                    if (searching) {
                        queryParams = new DataTableRequest();
                        if (partsData != null) {
                            partsData.clear();
                            partsAdapter.notifyDataSetChanged();
                        }
                        presenter.loadItem(0, queryParams);
                        searching = false;
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Stored for openScreenMenu, which decides between toggling the bar and opening
                // the popup.
                appBarState = state;
                if (state == State.EXPANDED) {
                    appBarExpanded = false;
                    //展开状态

                } else if (state == State.COLLAPSED) {
                    appBarExpanded = true;
                    //折叠状态

                }
            }
        });

        // The banner starts with one built-in image; onAdsLoaded later swaps in the ad images.
        initBanner(banner);

        /*****************************广告*********************/
        adBannerPresenter = new AdBannerPresenter(this, getCurrentUser(), this);

        // Ads arrive through onAdsLoaded because this activity is passed as the listener.
        adBannerPresenter.loadAds(6, 10001);

        initTypeList();

        initBrandList();
        // initPartsList must come before initScreen, whose scroll listener uses partsRecycler and
        // listLayoutManager.
        initPartsList();
        initRefresh();
        initScreen();
    }

    @Override
    public void initListeners() {
        // A fresh request drops any filter; search text becomes two patterns, so "pump" gives
        // "||%pump%" for BRAND_NAME and "%pump%||" for PART_NAME.
        queryParams = new DataTableRequest();
        if (!TextUtils.isEmpty(searchEdit.getText().toString())){
            queryParams.addData("BRAND_NAME", "||%" + searchEdit.getText() + "%", null);
            queryParams.addData("PART_NAME", "%" + searchEdit.getText() + "%||", null);
        }
        presenter.loadItems();
        presenter.refreshItems();
        // The first page always starts at offset 0.
        presenter.loadItem(0, queryParams);
        String[] sortLabels = {"默认顺序", "价格降序", "价格升序", "最新发布", "销量降序"};
        // Index 0 is the default order, matching sortPosition 0, which adds no sort field.
        for (int i = 0; i < 5; i++) {
            HashMap<String, String> sortItem = new HashMap<>();
            sortItem.put("sort", sortLabels[i]);
            sortList.add(sortItem);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_mall_back) {
            finish();
        } else if (id == R.id.iv_parts_mall_gwc) {
            ARouter.getInstance().build("/mall_parts/ShoppingCarActivity").navigation();
        } else if (id == R.id.iv_ph_search) {
            // Clears the end-of-list state so load-more works again for the new result set.
            smartRefreshLayout.setNoMoreData(false);
            search();

        } else if (id == R.id.search_edit) {
            appBar.setExpanded(false, false);
        } else if (id == R.id.ll_parts_brand) {
            appBar.setExpanded(false, false);
            openScreenMenu(1);

        } else if (id == R.id.ll_parts_type) {
            appBar.setExpanded(false, false);
            openScreenMenu(0);

        } else if (id == R.id.ll_parts_sort) {
            appBar.setExpanded(false, false);
            openScreenMenu(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * 销毁菜单
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            System.out.println("按下了back键   onKeyDown()");
            // The back key closes an open popup first; it finishes the screen only when no popup
            // is showing. Both paths return false.
            if (popupShowing) {
                popupWindow.dismiss();
                popupShowing = false;
            } else {
                finish();
            }
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initBrandList() {
        // The brand grid uses brandParts, which has no "all" entry, shown in 5 columns.
        brandAdapter = new BrandAdapter(brandParts);
        //设置布局管理器
        LinearLayoutManager layoutManager = new GridLayoutManager(PartsActivity.this, 5);
        //设置为垂直布局，这也是默认的
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        brandRecycler.setLayoutManager(layoutManager);
        brandRecycler.setAdapter(brandAdapter);
        brandAdapter.setOnItemClickListener(new BrandAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Grid position p becomes brandList index p + 1; status 0 selects the brand
                // column, and selectItem(0) highlights it.
                PartsActivity.this.onExchangeItemClick(view, position + 1, 0);
                screenAdapter.selectItem(0);
                appBar.setExpanded(false, false);
            }
        });
    }

    private void initPartsList() {
        partsData = new ArrayList<>();
        // The adapter holds partsData itself, so every later change to the list shows after
        // notifyDataSetChanged.
        partsAdapter = new PartsListAdapter(partsData);

        listLayoutManager = new LinearLayoutManager(this);
        listLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        partsRecycler.setLayoutManager(listLayoutManager);
        partsRecycler.setAdapter(partsAdapter);
    }

    private void initTypeList() {

        GridLayoutManager layoutManager = new GridLayoutManager(PartsActivity.this, 4);

        // The type grid uses classParts, which has no "all" entry, shown in 4 columns.
        typeAdapter = new MallPartsTypeAdapter(classParts);

        typeRecycler.setLayoutManager(layoutManager);
        typeRecycler.setAdapter(typeAdapter);
    }


    private void initScreen() {

        // search() calls this method again, so each call creates a new popup and a new filter
        // adapter, and the filter labels return to their titles.
        popupWindow = new PopupWindow(PartsActivity.this);
        if (screenItems != null) {
            screenItems.clear();
        }
        screenItems = GetCommonScreenData.getCommonScreenData(screenTitles, screenIcons);

        // One grid column per filter title, so the three filters sit side by side.
        GridLayoutManager layoutManager = new GridLayoutManager(this, screenTitles.length);
        screenAdapter = new ScreenFilterAdapter(this, screenItems);
        screenAdapter.setOnItemClickListener(new ScreenFilterAdapter.ScreenFilterListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Recreates the popup if it is missing before openScreenMenu may show it.
                if (popupWindow == null) {
                    popupWindow = new PopupWindow(PartsActivity.this);
                }
                appBar.setExpanded(false, false);
                screenAdapter.selectItem(position);
                screenAdapter.notifyDataSetChanged();
                openScreenMenu(position);

            }
        });
        screenRecycler.setLayoutManager(layoutManager);
        screenRecycler.setAdapter(screenAdapter);
        partsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The back button is hidden only while row 0 is the first visible row.
                int firstVisibleItem = listLayoutManager.findFirstVisibleItemPosition();

                int lastVisibleItem = listLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = listLayoutManager.getItemCount();
                if (firstVisibleItem == 0) {

                    backButton.setVisibility(View.GONE);
                }
                else
                    backButton.setVisibility(View.VISIBLE);

                // This is the second step of an off-screen scroll: once the list has moved,
                // scrollToPosition runs again and can align the target row.
                if (pendingScroll) {
                    pendingScroll = false;
                    scrollToPosition(partsRecycler, scrollPosition);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        backButton = (ImageView) findView(R.id.iv_goBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A position of -1 is mapped to 0; otherwise the list scrolls to the last stored
                // target, which is row 0 until a deferred scroll has set it.
                if (scrollPosition != -1) {
                    scrollToPosition(partsRecycler, scrollPosition);
                } else
                    scrollToPosition(partsRecycler, scrollPosition+1);
            }
        });
    }

    /**
     * Resets all three filters and their labels, clears the rows, and loads page 0; partsAdapter
     * is refreshed when showBatch adds the new rows.
     */
    private void search() {
        className = "";
        brandName = "";
        sortName = "";
        brandPosition = 0;
        classPosition = 0;
        sortPosition = 0;
        screenItems.clear();
        initScreen();
        // The next showBatch then scrolls the list once.
        needScrollRestore = true;
        queryParams = new DataTableRequest();
        if (partsData != null) {
            partsData.clear();
        }
        if(!TextUtils.isEmpty(searchEdit.getText())){
            // Only a non-empty search sets searching, so clearing the box later can undo it; the
            // keyboard is hidden for the same case.
            searching = true;
            queryParams.addData("BRAND_NAME", "||%" + searchEdit.getText() + "%", null);
            queryParams.addData("PART_NAME", "%" + searchEdit.getText() + "%||", null);
            SoftKeyboardUtils.hideSoftKeyboard(this);
            presenter.loadItem(0, queryParams);
        }else{
            presenter.loadItem(0, queryParams);
        }
    }

    private void initBanner(Banner banner) {
        bannerUrls = new ArrayList<>();
        bannerUrls.add("http://images.example/mall_banner.png");
        banner.setBannerStyle(2);
        banner.setImages(bannerUrls).setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each path is expected to be a String image URL, which Glide loads into the
                // slide.
                GlideUtils.loadImageView(context, (String) path, imageView);
            }
        }).start();

        banner.setOnBannerListener(new OnBannerListener() {

            @Override
            public void OnBannerClick(int position) {

                // banners stays empty until ads load, so taps on the built-in image do nothing;
                // once ads load, position indexes banners, whose order matches the image list.
                if(banners.size()>0){
                    adBannerPresenter.openAd(banners.get(position));
                }

            }
        });
    }

    private void openScreenMenu(int position) {
        smartRefreshLayout.setNoMoreData(false);
        // While the header is not collapsed, a tap only sets the column's "isClick" to "false" and
        // redraws the bar; the popup opens only when the header is collapsed.
        if (appBarState != AppBarStateChangeListener.State.COLLAPSED) {  //展开状态
            screenItems.get(position).put("isClick", "false");
            screenAdapter.notifyDataSetChanged();
        } else {
            showPopup(position);
        }
    }

    /**
     * Builds a new adapter holding the current three selections. Columns 0 and 1 use a 3-column
     * grid and column 2 a single list. Any other value keeps the previous adapter.
     */
    private void setupPopupList(int column) {
        switch (column) {
            case 0:
                //设置布局管理器
                GridLayoutManager brandLayoutManager = new GridLayoutManager(PartsActivity.this, 3);
                popupAdapter = new ExchangeWindowAdapter(brandList, 0, brandPosition, classPosition, sortPosition);
                popupRecycler.setLayoutManager(brandLayoutManager);
                break;
            case 1:
                //设置布局管理器
                GridLayoutManager classLayoutManager = new GridLayoutManager(PartsActivity.this, 3);
                popupAdapter = new ExchangeWindowAdapter(classList, 1, brandPosition, classPosition, sortPosition);
                popupRecycler.setLayoutManager(classLayoutManager);
                break;
            case 2:

                //设置布局管理器
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                //设置为垂直布局，这也是默认的
                layoutManager.setOrientation(OrientationHelper.VERTICAL);
                popupAdapter = new ExchangeWindowAdapter(sortList, 2, brandPosition, classPosition, sortPosition);
                popupRecycler.setLayoutManager(layoutManager);
                break;

        }
        // Choices made in the popup go to onExchangeItemClick.
        popupAdapter.setOnItemClickListener(this);
        popupRecycler.setAdapter(popupAdapter);
    }

    private void showPopup(int column) {
        popupShowing = true;
        // The popup layout is inflated once and reused; popupRecycler and popupLine exist only
        // after this runs, and setupPopupList needs them.
        if (popupView == null) {
            popupView = LayoutInflater.from(this).inflate(R.layout.view_exchange_choose, null);
            popupRecycler = (RecyclerView) popupView.findViewById(R.id.rv_exchange_window);
            popupLine = (TextView) popupView.findViewById(R.id.screen_line);
        }
        setupPopupList(column);
        popupWindow.setOutsideTouchable(true);
        // Covers dismissal by outside taps, which do not pass through onExchangeItemClick or the
        // back key.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupShowing = false;
            }
        });
        popupWindow.setContentView(popupView);
        // Setting a background drawable lets outside touches dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);//设置宽度
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);//设置高度
        // On API level 24 the popup is placed by absolute screen coordinates just below
        // screenLine; other versions anchor it with showAsDropDown.
        if (Build.VERSION.SDK_INT == 24) {
            int[] location = new int[2];

            screenLine.getLocationOnScreen(location);

            int x = location[0];
            int y = location[1];
            popupWindow.showAtLocation(screenLine, Gravity.NO_GRAVITY, 0, y + screenLine.getHeight());
        }
        else
            popupWindow.showAsDropDown(screenLine);

        // Tapping the popup's own line closes it.
        popupLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onExchangeItemClick(View view, int position, int status) {
        // searching must be false before the text is cleared, or the TextWatcher would start its
        // own unfiltered reload alongside this one.
        searching=false;
        searchEdit.setText("");
        if (popupAdapter != null) {
            // Moves the highlight in the open popup's list to the new choice.
            popupAdapter.setPosition(position, status);
        }
        if (partsData!=null) {
            partsData.clear();
            partsAdapter.notifyDataSetChanged();
        }
        if (status == 0) {
            brandPosition = position;
            // Position 0 is the "all" entry: the filter is cleared and the title label restored.
            // For brandList [all, A, B], position 2 sets brandName to B and labels column 0 with
            // B.
            if (position == 0) {
                brandName = "";
                screenItems.get(status).put("TYPE_NAME", "品牌");
            } else {
                brandName = brandList.get(position).get("BRAND_NAME");
                screenItems.get(0).put("TYPE_NAME", brandName);
                screenItems.get(0).put("isClick", "true");
            }
        } else if (status == 1) {
            classPosition = position;
            if (position == 0) {
                className = "";
                screenItems.get(status).put("TYPE_NAME", "类型");
            } else {
                className = classList.get(position).get("CLASS_NAME");
                screenItems.get(1).put("TYPE_NAME", className);
                screenItems.get(1).put("isClick", "true");
            }
        } else if (status == 2) {
            sortPosition = position;
            // For position 0 the label is "默认顺序" (default order), which matches none of the sort
            // branches below, so no sort field is added.
            sortName = sortList.get(position).get("sort");
            if (position == 0) {
                screenItems.get(2).put("TYPE_NAME", "排序");
            } else {
                screenItems.get(2).put("TYPE_NAME", sortName);
            }
        }
        screenAdapter.notifyDataSetChanged();

        // The new query keeps the other columns' choices but drops the search text. Descending
        // labels add their field with -1 and ascending with 1, so "价格升序" (price ascending) adds
        // SALE_PRICE with 1.
        queryParams = new DataTableRequest();
        queryParams.addData("CLASS_NAME", className);
        queryParams.addData("BRAND_NAME", brandName);
        if (!TextUtils.isEmpty(sortName)) {
            if (sortName.equals("价格降序")) {
                queryParams.addData("SALE_PRICE", "", -1);
            } else if (sortName.equals("价格升序")) {
                queryParams.addData("SALE_PRICE", "", 1);
            } else if (sortName.equals("最新发布")) {
                queryParams.addData("CREATE_TIME", "", -1);
            } else if (sortName.equals("销量降序")) {
                queryParams.addData("PART_SALES", "", -1);
            }
        }

        presenter.loadItem(0, queryParams);
        // Dismissal also runs for grid taps, when no popup may be open, and resets the flag either
        // way.
        popupWindow.dismiss();
        popupShowing = false;
        needScrollRestore = true;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(StringHolder nums) {

        // A "0" value clears the rows and reloads page 0 with the current query; showBatch
        // refreshes the adapter.
        if (nums.getValue().equals("0")) {
            partsData.clear();
            presenter.loadItem(0, queryParams);
        }
    }

    @Override
    public void showFilterItems(List<HashMap<String, String>> items, int type) {
        // Stops any refresh or load-more spinner before the lists are updated.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // 99: brand list, 100: class list; each gets a leading "all" entry for the popup
        if (type == 99) {
            // The "all" entry goes to index 0 of the popup list only; the grid list gets just the
            // server rows.
            HashMap<String, String> all = new HashMap<>();
            all.put("BRAND_NAME", "全部");
            brandList.add(all);
            brandList.addAll(items);
            brandParts.addAll(items);
            brandAdapter.notifyDataSetChanged();
        } else if (type == 100) {
            HashMap<String, String> all = new HashMap<>();
            all.put("CLASS_NAME", "全部");
            classList.add(all);
            classList.addAll(items);
            classParts.addAll(items);
            typeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRemark(String remark) {
        // Keeps the header collapsed while a search is active, so the results stay in view.
        if(!TextUtils.isEmpty(searchEdit.getText().toString())){
            appBar.setExpanded(false, false);
        }
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        partsAdapter.notifyDataSetChanged();
    }

    @Override
    public void showBatch(List<HashMap<String, String>> items) {
        if(!TextUtils.isEmpty(searchEdit.getText().toString())){
            appBar.setExpanded(false, false);
        }
        // A batch smaller than the 20 rows asked for is taken as the end of the list.
        if (items.size() < 20) {
            smartRefreshLayout.setNoMoreData(true);
        }

        smartRefreshLayout.finishLoadMore();
        // This runs before the new rows are appended, so it uses the current layout; the flag
        // makes it happen once per new query.
        if (needScrollRestore) {
            if (scrollPosition != -1) {
                scrollToPosition(partsRecycler, scrollPosition);
            } else
                scrollToPosition(partsRecycler, scrollPosition+1);
            needScrollRestore = false;
        }
        // Rows are appended, so load-more pages follow the rows already held; a new query clears
        // the list before it loads.
        partsData.addAll(items);
        partsAdapter.notifyDataSetChanged();
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void scrollToPosition(RecyclerView recycler, int position) {
        // Reads the adapter positions of the first and last attached children to decide which of
        // three cases applies.
        int firstItem = recycler.getChildLayoutPosition(recycler.getChildAt(0));
        int lastItem = recycler.getChildLayoutPosition(recycler.getChildAt(recycler.getChildCount() - 1));
        // If visible rows are 10 to 18, target 3 is above the window and is smooth-scrolled into
        // view.
        if (position < firstItem) {
            recycler.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // Target 12 is child index 2; scrolling by that child's top moves it to the top edge
            // of the list.
            int childIndex = position - firstItem;
            if (childIndex >= 0 && childIndex < recycler.getChildCount()) {
                int top = recycler.getChildAt(childIndex).getTop();
                recycler.smoothScrollBy(0, top);
            }
        } else {
            // Target 30 lies below the window: the list smooth-scrolls toward it, and the stored
            // position with pendingScroll lets the scroll listener call this method again to align
            // it.
            recycler.smoothScrollToPosition(position);
            scrollPosition = position;
            pendingScroll = true;
        }
    }

    @Override
    public void onAdsLoaded(List<AdBannerVo> ads, int requestId) {
        // The old ads are dropped and rebuilt in the same order as the image paths, so a banner
        // click position indexes the matching ad.
        if(banners.size()>0){
            banners.clear();
        }
        List<String> bannerImagePaths = new ArrayList<>();

        for (AdBannerVo ad : ads) {
            banners.add(ad);
            bannerImagePaths.add(ad.getAd_image_path());

        }
        banner.update(bannerImagePaths);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {

    }
}
