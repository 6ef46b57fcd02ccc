/*
 * Shows the goods of one exchange station in a two-column grid, loaded from a server operation and
 * narrowed by three dropdown filters. initListeners reads the "message" map from the starting
 * intent, takes its shop_id and makes the first load from position 0. Load-more asks again from
 * the current list size, while a filter choice in onItemClick clears the list, updates typeId,
 * scoreValue or sortType and reloads from 0. A single PopupWindow under lineView holds the choice
 * list of whichever filter tab was tapped, and popupShowing mirrors it for the back key. scrollTo,
 * together with pendingScroll and scrollPosition, finishes a smooth scroll to an off-screen row
 * with a second alignment once scrolling changes state.
 */
package com.dorravio.app.exchange.activity;

import android.support.annotation.NonNull;

import app.exchange.adapter.ExchangeWindowAdapter;
import app.exchange.adapter.GoodsAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.driver.OrderView;

import app.adapter.ScreenFilterAdapter;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.AdBannerVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.AppBarStateChangeListener;
import com.dorravio.app.bdt_common.utils.GetCommonScreenData;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.exchange.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import app.presenter.GroupPresenter;
import app.request.OperateRequest;

import app.model.Code;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

import app.presenter2.AdBannerContract;
import app.presenter2.AdBannerPresenter;

import network.DialogJsonCallback;

import model.ApiResponse;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.model.Response;

/**
 * Acts as the listener for the filter popup's choices, the ad presenter's callbacks and the
 * OrderView actions through which goods types arrive in appendOrders.
 */
public class ExchangeStationGoodsActivity extends BaseActivity implements OrderView.OrderViewActions, View.OnClickListener, OnBannerListener, ExchangeWindowAdapter.OnItemClickListener, AdBannerContract.AdBannerListener {
    public TextView lineView;
    public RecyclerView goodsRecycler;
    public GoodsAdapter goodsAdapter;
    public GridLayoutManager gridLayoutManager;
    public PreManagerCustom preManager;
    public ImageView backView, goBackView, mapView;
    public View emptyView;
    public TextView nameText;
    public AppBarStateChangeListener.State appBarState;
    //下拉刷新加载更多
    public SmartRefreshLayout goodsRefreshLayout;
    /**
     * Passed to goodsAdapter at creation; rows are appended here and the adapter is then notified,
     * and the list is cleared before every reload from position 0.
     */
    public List<HashMap<String, String>> goodsList;
    /**
     * Set by onItemClick and read by the next successful load, which scrolls and then sets it back
     * to false.
     */
    public boolean scrollAfterLoad = false;
    /**
     * Set when scrollTo had to smooth-scroll toward a row below the visible range; the scroll
     * listener then calls scrollTo again and clears it.
     */
    public boolean pendingScroll;
    /**
     * Starts at 0 and is changed only by scrollTo's below-visible branch.
     */
    public int scrollPosition;
    public String shopId;

    //toolbar
    public Toolbar toolbar9;
    public TextView screenLine;

    //筛选
    public RecyclerView screenRecycler;
    public ScreenFilterAdapter screenAdapter;
    public List<HashMap<String, Object>> screenData;
    public AdBannerPresenter presenter;

    /**
     * The array length sets the filter bar's column count, and indexes 0 to 2 match the
     * choosedTitleIndex values handled in onItemClick.
     */
    public String[] screenTitles = {"商品分类", "积分值", "排序"};
    public int[] screenIcons = {R.drawable.common_screen_down_checked, R.drawable.common_screen_down_checked, R.drawable.common_screen_down_checked};
    public PopupWindow popupWindow;
    public View filterView;
    public ExchangeWindowAdapter chooseAdapter;
    public RecyclerView chooseRecycler;
    public HashMap<String, String> messageMap;

    /**
     * An empty string means that filter is off; loadGoods adds a request field only for non-empty
     * values.
     */
    public String typeId = "", typeName = "", scoreValue = "", sortType = "";

    public boolean filterChanged;

    /**
     * Passed to every new ExchangeWindowAdapter together with the list being shown.
     */
    public int typeIndex, scoreIndex, sortIndex;//筛选栏下标

    /**
     * Set when the popup opens and cleared by every dismissal path, including the dismiss
     * listener, so onKeyDown can decide between closing the popup and finishing.
     */
    public boolean popupShowing = false;


    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_station_goods;
    }



    @Override
    public void initData() {
        preManager = PreManagerCustom.instance(this);
        // Loaded ads come back to this activity through onAdsLoaded.
        presenter = new AdBannerPresenter(this, getCurrentUser(), this);
        // The goods types of the 商品分类 filter come through appendOrders, as in ExchangeActivity
        // (nothing asked for them, so that filter offered nothing).
        new GroupPresenter(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        lineView = (TextView) findView(R.id.view_line);
        goodsRecycler = (RecyclerView) findView(R.id.rv_exchange);
        backView = (ImageView) findView(R.id.iv_station_back);
        nameText = (TextView) findView(R.id.tv_name);
        mapView = (ImageView) findView(R.id.station_map_position);
        screenRecycler = (RecyclerView) findView(R.id.rv_exchange_screen);
        goodsRefreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        ClassicsFooter classicsFooter = new ClassicsFooter(this).setTextSizeTitle(20);
        goodsRefreshLayout.setRefreshFooter(classicsFooter);
        presenter.loadAds(7, 1001);
        goodsList = new ArrayList<>();
        // The grid shows whatever goodsList holds after notifyDataSetChanged, so loads only append
        // rows and notify.
        goodsAdapter = new GoodsAdapter(this, (ArrayList) goodsList, "1");
        gridLayoutManager = new GridLayoutManager(this, 2);
        goodsRecycler.setLayoutManager(gridLayoutManager);
        goodsRecycler.setAdapter(goodsAdapter);
        // Created empty here; showPopup sets its content, size and position on every open.
        popupWindow = new PopupWindow(this);

        initRefresh();
        initFilterData();

        showStatusView(StatusType.DEFAULT_STATUS, goodsRecycler);
        initScreen();

        goodsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Position 0 as first visible item means the grid is at its top, where the go-back
                // button is hidden.
                int top = gridLayoutManager.findFirstVisibleItemPosition();
                gridLayoutManager.getItemCount();

                if (top == 0) {
                    //在最顶部,隐藏
                    goBackView.setVisibility(View.GONE);
                } else {
                    goBackView.setVisibility(View.VISIBLE);
                }
                // Completes a scroll that scrollTo started toward a row below the screen: by now
                // the row is visible, so scrollTo takes its visible branch and moves it to the
                // top.
                if (pendingScroll) {
                    pendingScroll = false;
                    scrollTo(goodsRecycler, scrollPosition);
                }
            }
        });
        // The scroll listener reads goBackView only when it is called, which happens once the user
        // scrolls, after this assignment.
        goBackView = (ImageView) findView(R.id.iv_goBack);
        goBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A scrollPosition of -1 becomes -1 + 1 = 0, so the button then scrolls to the
                // first row.
                if (scrollPosition != -1) {
                    scrollTo(goodsRecycler, scrollPosition);
                } else {
                    scrollTo(goodsRecycler, scrollPosition + 1);
                }
            }
        });

        // Runs for every dismissal, including outside touches, so the grid's alpha and
        // popupShowing are reset in one place.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                goodsRecycler.setAlpha(1.0f);
                popupShowing = false;

            }
        });
        if (chooseAdapter != null) {
            chooseAdapter.setOnItemClickListener(new ExchangeWindowAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, int choosedTitleIndex) {

                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupShowing = false;
                    }

                }
            });
        }

    }

    //加载刷新
    private void initRefresh() {
        // Pull-to-refresh is off; only the bottom load-more gesture asks for data.
        goodsRefreshLayout.setEnableRefresh(false);
        goodsRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (getGoodsList(ExchangeStationGoodsActivity.this) != null) {
                    // The current row count is the start position, so with 20 rows held the next
                    // request starts at 20, with the same type, score, sort and shop as the list
                    // already shown.
                    loadGoods(getGoodsList(ExchangeStationGoodsActivity.this).size(), getTypeId(ExchangeStationGoodsActivity.this), getScoreValue(ExchangeStationGoodsActivity.this), getSortType(ExchangeStationGoodsActivity.this), shopId);
                }
            }
        });
    }

    /**
     * 初始化筛选栏
     */
    private void initScreen() {
        //获取当前筛选栏数据
        screenData = GetCommonScreenData.getCommonScreenData(screenTitles, screenIcons);
        // One column per filter title, so three equal cells in one row.
        GridLayoutManager gridLayout = new GridLayoutManager(this, screenTitles.length);
        screenAdapter = new ScreenFilterAdapter(this, screenData);
        screenAdapter.setOnItemClickListener(new ScreenFilterAdapter.ScreenFilterListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (popupWindow == null) {
                    popupWindow = new PopupWindow(ExchangeStationGoodsActivity.this);
                }
                // Marks the tapped tab and redraws the bar before the popup for that tab opens.
                screenAdapter.selectItem(position);
                screenAdapter.notifyDataSetChanged();
                showFilter(position);


            }
        });
        screenRecycler.setLayoutManager(gridLayout);
        screenRecycler.setAdapter(screenAdapter);
    }

    //筛选
    public List<HashMap<String, String>> typeList = new ArrayList<>();
    public List<HashMap<String, String>> scoreList = new ArrayList<>();


    public List<HashMap<String, String>> sortList = new ArrayList<>();

    private void initFilterData() {

        //sort
        initSortData();
        //score
        initScoreData();
    }


    //distinct
    public static List removeDuplicates(List list) {
        // Removes duplicates in place, keeping each first occurrence; j walks from the end down to
        // i + 1, so a removal never shifts an index still to be checked. Example: [a, b, a, c, b]
        // becomes [a, b, c]. Uses equals and returns the same list it was given.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).equals(list.get(i))) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    /**
     * Builds a new list of first occurrences in their original order, using the HashSet's hashCode
     * and equals; the input list is left as it was.
     */
    public static List distinctList(List list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Object item : list) {
            if (set.add(item)) {
                newList.add(item);
            }
        }
        return newList;
    }

    private void showFilter(int position) {
        showPopup(position);

    }

    //点击toolbar的筛选栏弹出筛选
    private void setupFilterList(int position) {
        // Only positions 0 to 2 build a new adapter: types as a vertical list, score ranges as a
        // three-column grid, sort orders as a vertical list, each marked with the current three
        // indexes.
        switch (position) {
            case 0:
                LinearLayoutManager manager = new LinearLayoutManager(this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                chooseAdapter = new ExchangeWindowAdapter(typeList, 0, typeIndex, scoreIndex, sortIndex);
                chooseRecycler.setLayoutManager(manager);
                break;
            case 1:
                GridLayoutManager gridManager = new GridLayoutManager(this, 3);
                chooseAdapter = new ExchangeWindowAdapter(scoreList, 1, typeIndex, scoreIndex, sortIndex);
                chooseRecycler.setLayoutManager(gridManager);
                break;
            case 2:
                LinearLayoutManager manager2 = new LinearLayoutManager(this);
                manager2.setOrientation(LinearLayoutManager.VERTICAL);
                chooseAdapter = new ExchangeWindowAdapter(sortList, 2, typeIndex, scoreIndex, sortIndex);
                chooseRecycler.setLayoutManager(manager2);
                break;
        }
        // This activity's onItemClick handles the choice, replacing any listener set earlier.
        chooseAdapter.setOnItemClickListener(this);
        chooseRecycler.setAdapter(chooseAdapter);
    }

    private void initSortData() {
        String[] sortLabels = {"默认顺序", "积分降序", "积分升序"};
        // The size check keeps the labels from being added twice if this runs again.
        if (sortList.size() == 0) {
            for (int i = 0; i < sortLabels.length; i++) {
                HashMap<String, String> map = new HashMap<>();
                map.put("sort", sortLabels[i]);
                sortList.add(map);
            }
        }

    }

    private void initScoreData() {
        // onItemClick turns these into range strings: "0-200" becomes "0#200", and "600以上" loses
        // its last two characters and becomes "#600". New labels must either contain "-" or end in
        // a two-character suffix. Index 0 means no score filter.
        String[] scoreLabels = {"全部", "0-200", "201-400", "401-600", "600以上"};
        if (scoreList.size() == 0) {
            for (int i = 0; i < scoreLabels.length; i++) {
                HashMap<String, String> map = new HashMap<>();
                map.put("exchange_value", scoreLabels[i]);
                scoreList.add(map);
            }
        }
    }

    //弹出筛选框
    private void showPopup(int position) {
        // Set before the popup is shown so a back press during opening already closes it.
        popupShowing = true;
        //创建弹出框
        if (filterView == null) {
            // Runs only on the first open; the inflated view and its chooseRecycler and screenLine
            // are reused for every later open.
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            filterView = layoutInflater.inflate(R.layout.view_exchange_choose, null);
            chooseRecycler = (RecyclerView) filterView.findViewById(R.id.rv_exchange_window);
            screenLine = (TextView) filterView.findViewById(R.id.screen_line);
        }
        setupFilterList(position);


        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(filterView);
        // A transparent, non-null background is set together with outside-touchable so taps
        // outside the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        //设置弹出窗体的宽和高
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // On API 24 the popup is placed with showAtLocation at lineView's screen y plus its
        // height, which puts it just below lineView at the left edge, the same spot showAsDropDown
        // uses on other versions.
        if (Build.VERSION.SDK_INT != 24) {
            popupWindow.showAsDropDown(lineView);
        } else {
            int[] location = new int[2];
            lineView.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];

            //再展示
            popupWindow.showAtLocation(lineView, Gravity.NO_GRAVITY, 0, y + lineView.getHeight());
        }
        // Tapping the line area of the popup dismisses it, and the dismiss listener clears
        // popupShowing.
        screenLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }


    //把当前第一个可见的屏幕显示到该记录滚动到第一个位置
    private void scrollTo(RecyclerView recyclerView, int index) {
        //获取第一个可见的位置
        int topItemPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        //获取最后一个可见位置
        int bottomItemPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        // With visible rows 4 to 9: index 2 is above, so a plain smooth scroll brings it in; index
        // 6 is visible, so toTopIndex is 2 and scrolling by that child's top moves row 6 to the
        // top; index 15 is below, so the smooth scroll only brings it into view and the second
        // alignment is left to the scroll listener.
        if (index < topItemPosition) {
            //点击顶端位置上的产品
            recyclerView.smoothScrollToPosition(index);
        } else if (index <= bottomItemPosition) {
            //点击可见位置上的产品

            int toTopIndex = index - topItemPosition;
            if (toTopIndex >= 0 && toTopIndex < recyclerView.getChildCount()) {
                recyclerView.smoothScrollBy(0, recyclerView.getChildAt(toTopIndex).getTop());
            }
        } else {
            //点击可见以下的产品
            recyclerView.smoothScrollToPosition(index);
            scrollPosition = index;
            pendingScroll = true;
        }
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Code event) {
        // Posted Code events are handled on the main thread; value "1" reloads the first page with
        // the current filters after clearing the rows.
        if (event.getValue().equals("1")) {

            goodsList.clear();
            loadGoods(0, typeId, scoreValue, sortType, shopId);

        }
    }


    @Override
    public void initWidgets() {
        goodsAdapter.setOnItemClickListener(new GoodsAdapter.OnGoodsItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A good_stroe value of "0" shows a toast instead of opening the detail screen;
                // otherwise the detail screen gets good_id and the whole row map.
                if (!goodsList.get(position).get("good_stroe").equals("0")) {
                    Intent intent = new Intent(ExchangeStationGoodsActivity.this, ExchangeDetailsActivity.class);
                    intent.putExtra("good_id", goodsList.get(position).get("good_id"));
                    intent.putExtra("station", (Serializable) goodsList.get(position));
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(ExchangeStationGoodsActivity.this, "商品已下架");
                }
            }
        });
        if (chooseAdapter != null) {
            chooseAdapter.setOnItemClickListener(new ExchangeWindowAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, int choosedTitleIndex) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupShowing = false;
                    }
                }
            });
        }
    }


    @Override
    public void initListeners() {
        // Precondition: the starting intent carries this map with GROUP_NAME and shop_id, which
        // fill the title, the shop used by every load, and the map screen's extra.
        messageMap = (HashMap<String, String>) getIntent().getSerializableExtra("message");

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExchangeStationGoodsActivity.this.finish();
            }
        });
        mapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ExchangeStationGoodsActivity.this, ExchangeStationMapActivity.class);
                intent.putExtra("message", messageMap);
                startActivity(intent);
            }
        });
        nameText.setText(messageMap.get("GROUP_NAME"));
        shopId = messageMap.get("shop_id");
        loadGoods(0, typeId, scoreValue, sortType, shopId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // A visible popup takes the back press first; only when it is closed does the activity go
        // back.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupShowing = false;
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key itself and returns false on both paths, closing the popup when
        // popupShowing is true and finishing otherwise, without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            if (popupShowing) {
                popupWindow.dismiss();
                popupShowing = false;
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void OnBannerClick(int position) {

    }

    @Override
    public void onAdsLoaded(List<AdBannerVo> list, int type) {
        if (list.size() > 0) {
            ArrayList imagePaths = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                imagePaths.add(list.get(0).getAd_image_path());
            }
        }
    }


    @Override
    public void showLoading() {
        // Both loading callbacks go through BaseActivity's hideLoading, with true to show and
        // false to hide.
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
    public void appendOrders(List<HashMap<String, String>> ordersMap) {
        // Puts an entry for all types with id "0" ahead of the received types, so index 0 of
        // typeList is the choice onItemClick maps to an empty typeId; each call appends another
        // such entry and the whole received list.
        HashMap<String, String> map = new HashMap<>();
        map.put("good_type_name", "全部");
        map.put("good_type_id", "0");
        typeList.add(map);
        typeList.addAll(ordersMap);

    }

    @Override
    public void showStations(List<HashMap<String, String>> ordersMap) {

    }


    /**
     * Static accessors read or write instance fields for the anonymous callbacks; each setter
     * returns the value it was given.
     */
    public static boolean isPendingScroll(ExchangeStationGoodsActivity instance) {
        return instance.pendingScroll;
    }

    public static boolean setPendingScroll(ExchangeStationGoodsActivity instance, boolean bool) {
        instance.pendingScroll = bool;
        return bool;
    }

    public static RecyclerView getGoodsRecycler(ExchangeStationGoodsActivity instance) {
        return instance.goodsRecycler;
    }

    public static void scrollToPosition(ExchangeStationGoodsActivity instance, RecyclerView goodsRecycler, int scrollPosition) {
        instance.scrollTo(goodsRecycler, scrollPosition);
    }

    public static boolean isScrollAfterLoad(ExchangeStationGoodsActivity instance) {
        return instance.scrollAfterLoad;
    }

    public static boolean setScrollAfterLoad(ExchangeStationGoodsActivity instance, boolean afterLoad) {
        instance.scrollAfterLoad = afterLoad;
        return afterLoad;
    }

    public static GoodsAdapter getGoodsAdapter(ExchangeStationGoodsActivity instance) {
        return instance.goodsAdapter;
    }

    public static int getScrollPosition(ExchangeStationGoodsActivity instance) {
        return instance.scrollPosition;
    }

    public static SmartRefreshLayout getRefreshLayout(ExchangeStationGoodsActivity instance) {
        return instance.goodsRefreshLayout;
    }

    public static List getGoodsList(ExchangeStationGoodsActivity instance) {
        return instance.goodsList;
    }

    public static String getTypeId(ExchangeStationGoodsActivity instance) {
        return instance.typeId;
    }

    public static String getScoreValue(ExchangeStationGoodsActivity instance) {
        return instance.scoreValue;
    }

    public static String getSortType(ExchangeStationGoodsActivity instance) {
        return instance.sortType;
    }

    /**
     * Ends both refresh and load-more spinners and redraws; the empty layout appears only when no
     * rows are held, so an empty load-more page keeps the rows already shown.
     */
    public void refreshComplete() {
        goodsRefreshLayout.finishRefresh();
        goodsRefreshLayout.finishLoadMore();
        goodsAdapter.notifyDataSetChanged();
        if (goodsList.isEmpty()) {
            statusView.showEmptyLayout();
        }
    }

    public static PopupWindow getPopupWindow(ExchangeStationGoodsActivity instance) {
        return instance.popupWindow;
    }

    public static PopupWindow setPopupWindow(ExchangeStationGoodsActivity instance, PopupWindow window) {
        instance.popupWindow = window;
        return window;
    }

    public static void showFilterAt(ExchangeStationGoodsActivity instance, int position) {
        instance.showFilter(position);
    }

    public static boolean setPopupShowing(ExchangeStationGoodsActivity instance, boolean showing) {
        instance.popupShowing = showing;
        return showing;
    }

    @Override
    public void onErrorChildClick(View view) {
        // Retrying from the error layout requests the first page again with the current filters.
        loadGoods(0, typeId, scoreValue, sortType, shopId);
    }

    /**
     * choosedTitleIndex picks which filter changed (0 type, 1 score, 2 sort) and position indexes
     * that filter's list. The rows are cleared first so the reload from 0 replaces them rather
     * than appending.
     */
    @Override
    public void onItemClick(View view, int position, int choosedTitleIndex) {
        filterChanged = false;

        if (goodsList != null) {
            goodsList.clear();
        }

        if (choosedTitleIndex == 0)//商品分类
        {

            typeIndex = position;
            // Index 0 is the all-types entry added by appendOrders: it turns the type filter off
            // and restores the tab title; typeName keeps its previous value.
            if (position == 0) {
                typeId = "";
                screenData.get(0).put("TYPE_NAME", "商品分类");
            } else {
                typeId = typeList.get(position).get("good_type_id");
                typeName = typeList.get(position).get("good_type_name");
                screenData.get(0).put("TYPE_NAME", typeName);
            }
        } else if (choosedTitleIndex == 1)//积分
        {

            scoreIndex = position;
            if (position == 0) {
                scoreValue = "";
                screenData.get(1).put("TYPE_NAME", "积分值");
            } else {
                // The tab shows the label as chosen, while the request value is rewritten:
                // "201-400" becomes "201#400".
                scoreValue = scoreList.get(position).get("exchange_value");
                screenData.get(1).put("TYPE_NAME", scoreValue);
                if (scoreValue.contains("-"))
                    scoreValue = scoreValue.replace("-", "#");
                else
                    scoreValue = "#" + scoreValue.substring(0, scoreValue.length() - 2);
            }
        } else if (choosedTitleIndex == 2)//排序
        {
            // Every index, 0 included, stores its label; the first label matches no branch in
            // loadGoods, so it adds no sort field.
            sortIndex = position;
            sortType = sortList.get(position).get("sort");

            screenData.get(2).put("TYPE_NAME", sortType);
        }
        screenAdapter.notifyDataSetChanged();


        loadGoods(0, typeId, scoreValue, sortType, shopId);
        popupWindow.dismiss();
        popupShowing = false;

        // Set after the request is started; the response callback, which runs later, reads it and
        // clears it.
        scrollAfterLoad = true;

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }


    /**
     * position is the start of the page: 0 for a first page or a filter change, the current row
     * count for load-more.
     */
    public void loadGoods(final int position, String typeId, String scoreValue, String sortValue, String shopId) {

        DataTableRequest dataTableRequest = new DataTableRequest();
        dataTableRequest.addData("shop_id", shopId);
        // Of the sortList labels, only the second and third match here, adding a good_score
        // ordering of -1 and 1 that carries the current scoreValue.
        if (!TextUtils.isEmpty(sortValue)) {
            if (sortValue.equals("积分降序")) {
                dataTableRequest.addData("good_score", scoreValue, -1);
            } else if (sortValue.equals("积分升序")) {
                dataTableRequest.addData("good_score", scoreValue, 1);
            } else if (sortValue.equals("销量从高到低")) {
                dataTableRequest.addData("good_sales", "", 1);
            }
        }
        if (!TextUtils.isEmpty(typeId)) {
            dataTableRequest.addData(32, typeId);
        }
        if (!TextUtils.isEmpty(scoreValue)) {
            dataTableRequest.addData("good_score", scoreValue);
        }
        // These two fields are added on every request, whatever the filters.
        dataTableRequest.addData("good_nums", "#1");
        dataTableRequest.addData("good_id", "", -1);
        // The built request travels as the single "par" parameter, taken from getNewUrl.
        OperateRequest operateRequest = new OperateRequest<>(this, 214, OperationType.Select.intValue(), position, 10, dataTableRequest);
        PostRequest request = OkGo.post("https://app.shop.example/app/doOperate").params("par", operateRequest.getNewUrl());
        request.execute(new DialogJsonCallback<ApiResponse<ModelData<HashMap<String, String>>>>((Activity) context) {
            @Override
            public void onSuccess(Response<ApiResponse<ModelData<HashMap<String, String>>>> response, String msg) {

                // Runs only after a filter change: scrolls the grid to scrollPosition, or to 0
                // when it is -1, then clears the flag so later pages do not scroll.
                if (isScrollAfterLoad(ExchangeStationGoodsActivity.this)) {
                    if (getScrollPosition(ExchangeStationGoodsActivity.this) != -1) {
                        scrollToPosition(ExchangeStationGoodsActivity.this, getGoodsRecycler(ExchangeStationGoodsActivity.this), getScrollPosition(ExchangeStationGoodsActivity.this));
                    } else {
                        scrollToPosition(ExchangeStationGoodsActivity.this, getGoodsRecycler(ExchangeStationGoodsActivity.this), getScrollPosition(ExchangeStationGoodsActivity.this) + 1);
                    }
                    setScrollAfterLoad(ExchangeStationGoodsActivity.this, false);
                }

                getRefreshLayout(ExchangeStationGoodsActivity.this).finishLoadMore();
                // Appends the received rows; after a clear and a request from 0 these are the
                // whole first page.
                getGoodsList(ExchangeStationGoodsActivity.this).addAll(response.body().data.getRowList());
                getGoodsAdapter(ExchangeStationGoodsActivity.this).notifyDataSetChanged();
                statusView.showSuccessLayout();
            }

            @Override
            public void onSuccessNotData(Response<ApiResponse<ModelData<HashMap<String, String>>>> response, String msg) {
                // No rows in the response: loading ends and the empty layout shows if nothing is
                // held.
                refreshComplete();
            }

            @Override
            public void onFail(String msg) {
                // On failure the loading state ends and the list is redrawn from the rows held.
                getRefreshLayout(ExchangeStationGoodsActivity.this).finishLoadMore();
                getGoodsAdapter(ExchangeStationGoodsActivity.this).notifyDataSetChanged();
            }
        });
    }

}
