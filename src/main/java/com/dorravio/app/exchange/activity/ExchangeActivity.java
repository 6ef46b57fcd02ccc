/*
 * Runs the points-exchange mall home screen: the points balance, an ad banner, a hunt box icon,
 * and a paged two-column goods grid narrowed by a search keyword and three filter popups (type,
 * points range, sort). Every goods load goes through loadGoods, which posts a request for one
 * 10-row page. Non-empty replies reach onGoodsLoaded, which appends to goodsList or replaces it
 * when isNewSearch is set; empty replies reach finishLoading. The search box, filter popups,
 * load-more and EventBus events share the filter fields (goodType, exchangeValue, sortKey), their
 * indices and the screenItems titles. initData binds views, starts the first loads and registers
 * with EventBus; onDestroy unregisters.
 */
package com.dorravio.app.exchange.activity;

import android.support.annotation.NonNull;

import app.exchange.adapter.ExchangeStationAdapter;
import app.exchange.adapter.ExchangeWindowAdapter;
import app.exchange.adapter.GoodsAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorravio.app.bdt_common.activity.CommonSignInActivity;
import com.dorravio.app.bdt_common.activity.InComeActivity;
import com.dorravio.app.bdt_common.activity.IntegralShoppingCarActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.AdBannerVo;
import com.dorravio.app.bdt_common.db.HuntBoxVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.AppBarStateChangeListener;
import com.dorravio.app.bdt_common.utils.EventStatisticsUtil;
import com.dorravio.app.bdt_common.utils.GetCommonScreenData;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.SoftKeyboardUtils;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.utils.WXBindingUtils;
import com.dorravio.app.bdt_common.view.CircleImageView;
import com.dorravio.app.bdt_common.view.CustomEditText;
import com.dorravio.app.exchange.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import app.presenter2.AdBannerContract;
import app.presenter2.AdBannerPresenter;
import network.DialogJsonCallback;
import config.ApiUrls;
import app.driver.OrderView;
import app.model.Code;
import app.adapter.ScreenFilterAdapter;
import app.hunt.HuntBoxFetcher;
import app.hunt.HuntBoxFetcherImpl;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;
import app.presenter.GroupPresenter;
import app.request.OperateRequest;
import model.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.model.Response;

//商城兑换主页
@Route(path = "/mall_exchange/ExchangeActivity")
public class ExchangeActivity extends BaseActivity implements OrderView.OrderViewActions, ExchangeWindowAdapter.OnItemClickListener, AdBannerContract.AdBannerListener, HuntBoxFetcher.Callback2 {

    public ImageView iv_exchange_back, iv_exchange_qiandao, iv_shopping_car, iv_ph_search, iv_exchange_certification;
    public CircleImageView iv_exchange_head;
    public Banner banner_exchange;
    //声明AppBarLayout
    public AppBarLayout appBarLayout;
    public RecyclerView rv_exchange_screen;
    //声明控件
    public TextView tv_exchange_score, view_line;//积分分值
    public CustomEditText search_edit;
    public RecyclerView rv_exchange;//商品列表
    public SmartRefreshLayout goodsRefreshLayout;
    public List<String> bannerUrls;
    public GoodsAdapter goodsAdapter;
    public GridLayoutManager gridLayoutManager;
    public Button btn_exchange_details;//积分明细
    public Button btn_exchange_more;//更多积分优惠
    public TextView btn_exchange_record;//兑换记录
    /**
     * The same drop-down icon is used for each of the three filter titles; it is passed with
     * screenTitles to GetCommonScreenData to build screenItems, one entry per title.
     */
    public int[] iconsId = {R.drawable.common_screen_down_checked, R.drawable.common_screen_down_checked, R.drawable.common_screen_down_checked};//按钮图标的ID

    public List<AdBannerVo> bannerAds;//轮播图广告
    /**
     * One map per filter title: TYPE_NAME holds the shown text and isClick a selection flag. The
     * search paths compare TYPE_NAME with the default titles to decide whether the titles must be
     * rebuilt.
     */
    public List<HashMap<String, Object>> screenItems;
    public String keyword;


    /**
     * isNewSearch is set by applySearch so the next non-empty page replaces goodsList instead of
     * being appended. pendingScroll and scrollTarget hold a scroll that smoothScrollToItem could
     * not finish in one step; the goods list scroll listener completes it on its next state
     * change.
     */
    public boolean isNewSearch, pendingScroll;
    public int scrollTarget;
    //是否需要搜索请求

    public AdBannerPresenter adBannerPresenter;
    /**
     * The same list object is passed to GoodsAdapter in initData; it is only cleared and refilled
     * in place after that.
     */
    public List<HashMap<String, String>> goodsList;
    public GroupPresenter presenter;
    /**
     * Summed points balance taken from onListLoaded and passed to the points campaign page; it
     * stays null until that reply arrives.
     */
    public String score;

    public View stationAnchor;
    public PreManagerCustom preManager;
    //兑换中心对应的选择字段，以及默认值的设置
    public String[] screenTitles = {"商品分类", "积分值", "排序"};
    public List<HashMap<String, String>> typeOptions = new ArrayList<>();

    public List<HashMap<String, String>> exchangeValueOptions = new ArrayList<>();
    public List<HashMap<String, String>> sortOptions = new ArrayList<>();
    //定义默认值
    public String goodType = "", exchangeValue = "", sortKey = "";
    //记录筛选按钮的应该显示的数值
    public int typeIndex, valueIndex, sortIndex;
    /**
     * appBarExpanded is true when the app bar is collapsed and false when it is expanded (see the
     * listener in initData); onKeyDown relies on this meaning. screenPopupShowing tracks the
     * filter popup for the back key.
     */
    public boolean appBarExpanded = false, screenPopupShowing = false;
    public PopupWindow screenPopup;
    public TextView screenLine;

    /**
     * Last state reported by the app bar listener. onScreenClick opens a filter popup only when
     * this is COLLAPSED.
     */
    public AppBarStateChangeListener.State appBarState;

    public View screenView;
    public RecyclerView pop_exchange_screen;
    public ExchangeWindowAdapter popupAdapter;
    public ScreenFilterAdapter screenAdapter;//初始化筛选的标题
    public PopupWindow stationPopup;
    public View pop_station_view;
    public ListView pop_station;

    @Override
    public Context getContext() {
        return this;
    }

    public ImageView hunt_box_image;
    public HuntBoxVo.HuntBoxSonVo huntBoxSon;
    public static final String TAG = "ExchangeActivity";
    public HuntBoxFetcherImpl huntBoxPresenter;

    /**
     * A posted HuntBoxVo event starts a fresh fetch, and the result arrives in onHuntBoxLoaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HuntBoxVo event) {
        huntBoxPresenter.fetchHuntBox();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Code event) {
        // Only the value "1" reloads, and any other value is ignored. The list is cleared first
        // because onGoodsLoaded appends unless isNewSearch is set; page 0 is then loaded again
        // with the current filters and keyword.
        if (event.getValue().equals("1")) {
            goodsList.clear();
            loadGoods(0, goodType, exchangeValue, sortKey, keyword);
        }
    }

    @Override
    public void initWidgets() {
        //宝箱的处理
        hunt_box_image.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // The tap does nothing until onHuntBoxLoaded has stored an entry. An unopened box
                // ("false") opens the dialog, and any other state only shows a toast.
                if (huntBoxSon != null) {
                    if (huntBoxSon.getIsOpen().equals("false")) {
                        WXBindingUtils.openHuntBoxDialog("JF", ExchangeActivity.this, getCurrentUser());
                    } else {
                        ToastUtil.showToast(ExchangeActivity.this, "该宝箱已经开启过了");
                    }
                }
            }
        });
        //判断返回键
        iv_exchange_back.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                ExchangeActivity.this.finish();
            }
        });
        //跳转到签到页
        iv_exchange_qiandao.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                CommonSignInActivity.launch(ExchangeActivity.this);
            }
        });
        //跳转到积分明细
        btn_exchange_details.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                Intent intent = new Intent(ExchangeActivity.this, InComeActivity.class);
                startActivity(intent);
            }
        });
        //获取焦点时收起AppBarLayout
        search_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the search box collapses the app bar with animation so the box and the
                // list stay in view together.
                if (hasFocus) {
                    getAppBarLayout(ExchangeActivity.this).setExpanded(false, true);
                }
            }
        });
        //搜索监听，请求后台数据展示
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an emptied box acts here; a search with text runs from the search button.
                // Clearing resets the keyword, all three filters and their indices, re-enables
                // load-more and reloads page 0 without filters.
                if (s.toString().length() == 0) {
                    getRefreshLayout(ExchangeActivity.this).setNoMoreData(false);
                    isNewSearch = true;
                    if (1 != 0) {
                        keyword = "";
                        goodType = exchangeValue = sortKey = "";
                        typeIndex = valueIndex = sortIndex = 0;
                        isNewSearch = false;
                        getGoodsList(ExchangeActivity.this).clear();
                        // Each branch rebuilds all three titles, so the chain rebuilds once if any
                        // title differs from its default and leaves screenItems alone otherwise.
                        if (!screenItems.get(0).get("TYPE_NAME").equals("商品分类")) {
                            screenItems = GetCommonScreenData.getCommonScreenData(screenTitles, iconsId);
                            screenAdapter.setItems(screenItems);
                        } else if (!screenItems.get(1).get("TYPE_NAME").equals("积分值")) {
                            screenItems = GetCommonScreenData.getCommonScreenData(screenTitles, iconsId);
                            screenAdapter.setItems(screenItems);
                        } else if (!screenItems.get(2).get("TYPE_NAME").equals("排序")) {
                            screenItems = GetCommonScreenData.getCommonScreenData(screenTitles, iconsId);
                            screenAdapter.setItems(screenItems);
                        }
                        loadGoods(0, "", "", "", keyword);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //搜索按钮的  监听事件
        iv_ph_search.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // no-more-data is reset before searching so load-more works again, even if the
                // previous query had reached its last page.
                getRefreshLayout(ExchangeActivity.this).setNoMoreData(false);
                triggerSearch(ExchangeActivity.this);
            }
        });
        //商品列表的点击事件
        goodsAdapter.setOnItemClickListener(new GoodsAdapter.OnGoodsItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                EventStatisticsUtil.onEvent(ExchangeActivity.this, ApiUrls.EXCHANGE_GOODS_CLICK);
                //有货的时候再跳转，无货不跳转
                if (!((String) ((HashMap) getGoodsList(ExchangeActivity.this).get(position)).get("good_nums")).equals("0")) {
                    Intent intent = new Intent(ExchangeActivity.this, ExchangeDetailsActivity.class);
                    intent.putExtra("good_id", (String) ((HashMap) getGoodsList(ExchangeActivity.this).get(position)).get("good_id"));
                    intent.putExtra("intent_type", "exchange");
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(ExchangeActivity.this, "商品已下架");
                }
            }
        });

        // Whenever the filter popup closes, through an outside touch, screenLine or the back key,
        // this restores the goods list opacity and clears screenPopupShowing.
        screenPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getGoodsRecycler(ExchangeActivity.this).setAlpha(1.0f);
                setScreenPopupShowing(ExchangeActivity.this, false);
            }
        });
        //跳转到积分优惠
        btn_exchange_more.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                Intent intent = new Intent(ExchangeActivity.this, IntegralCampaignActivity.class);
                // score is null if the balance query has not answered yet.
                intent.putExtra("score", getScore(ExchangeActivity.this));
                startActivity(intent);
            }
        });
        //跳转到兑换记录
        btn_exchange_record.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                Intent intent = new Intent(ExchangeActivity.this, NewExchangeRecordActivity.class);
                startActivity(intent);
            }
        });
        // This listener applies only to an adapter that already exists when initWidgets runs.
        // initPopupList builds a new adapter each time a popup opens and sets this activity as its
        // listener.
        if (popupAdapter != null) {
            popupAdapter.setOnItemClickListener(new ExchangeWindowAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, int filterType) {
                    if (getScreenPopup(ExchangeActivity.this).isShowing()) {
                        getScreenPopup(ExchangeActivity.this).dismiss();
                        setScreenPopupShowing(ExchangeActivity.this, false);
                    }
                }
            });

        }
    }

    @Override
    public void onAdsLoaded(List<AdBannerVo> ads, int placeId) {
        // Replaces the stored ads and collects their image paths in the same order, so banner
        // position i maps to bannerAds.get(i) in the banner click handler.
        if (bannerAds.size() > 0) bannerAds.clear();
        List<String> bannerUrls = new ArrayList<>();
        for (AdBannerVo ad : ads) {
            bannerAds.add(ad);
            bannerUrls.add(ad.getAd_image_path());
        }
        banner_exchange.update(bannerUrls);
    }

    private void initRefreshLayout() {
        //设置 Footer 为 经典样式
        goodsRefreshLayout.setEnableRefresh(false);
        goodsRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        goodsRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (getGoodsList(ExchangeActivity.this) != null)
                    loadGoods(getGoodsList(ExchangeActivity.this).size(), getGoodType(ExchangeActivity.this), getExchangeValue(ExchangeActivity.this), getSortKey(ExchangeActivity.this), keyword);
            }
        });
    }

    //商品列表的集合
    public void onGoodsLoaded(List<HashMap<String, String>> rowList) {
        if (!TextUtils.isEmpty(search_edit.getText().toString())) {
            appBarLayout.setExpanded(false, false);
        }

        // loadGoods asks for 10 rows per page, so a shorter page is the last one.
        if (rowList.size() < 10) {
            goodsRefreshLayout.setNoMoreData(true);
        }
        // After a search or a filter choice, the list scrolls to scrollTarget, or to item 0 when
        // scrollTarget is -1 (-1 + 1). scrollTarget starts at 0 and later holds the last position
        // that smoothScrollToItem could not reach directly.
        if (scrollRequested) {
            if (scrollTarget != -1) {
                smoothScrollToItem(getGoodsRecycler(this), scrollTarget);
            } else {
                smoothScrollToItem(getGoodsRecycler(this), scrollTarget + 1);
            }
            scrollRequested = false;
        }
        // Only a non-empty reply to a new search replaces the rows; an empty one goes to
        // finishLoading instead. Clearing isNewSearch here makes later pages append.
        if (isNewSearch && rowList.size() > 0) {
            getGoodsList(this).clear();
        }
        isNewSearch = false;
        goodsRefreshLayout.finishLoadMore();
        // Rows are added after any clear, and the adapter is notified afterwards so the grid
        // redraws from the updated list.
        getGoodsList(this).addAll(rowList);
        goodsAdapter.notifyDataSetChanged();
        statusView.showSuccessLayout();
    }

    @Override
    public void onHuntBoxLoaded(HuntBoxVo huntBoxVo) {
        // Only the JF entry is used, and it is stored even when null, which makes the icon tap a
        // no-op. The icon becomes visible only when the entry has a position, and the open or
        // closed image is chosen only when that position is "JF".
        HuntBoxVo.HuntBoxSonVo jf = huntBoxVo.getJF();
        huntBoxSon = jf;
        if (jf != null && !TextUtils.isEmpty(jf.getPosition())) {
            hunt_box_image.setVisibility(View.VISIBLE);
            if (huntBoxSon.getPosition().equals("JF")) {
                if (huntBoxSon.getIsOpen().equals("true")) {
                    hunt_box_image.setImageResource(R.mipmap.hunt_box_is_open_icon);
                } else {
                    hunt_box_image.setImageResource(R.mipmap.hunt_box_icon);
                }
            }
        }
    }

    @Override
    public void dismissLoading() {
        this.hideLoading(false);
    }

    @Override
    public void onListLoaded(List<HashMap<String, Object>> list, int requestCode) {
        try {
            // Any exception is swallowed, such as one from an empty list or from a null column
            // value at toString. In that case score keeps its previous value.
            tv_exchange_score.setText(list.get(0).get("$SUM_CARD_BALANCE_SCORE") + "积分");
            score = list.get(0).get("$SUM_CARD_BALANCE_SCORE").toString();
        } catch (Exception e) {
            //积分数据缺失时不做处理
        }
    }


    private void initScreenList() {
        //初始筛选信息
        screenItems = GetCommonScreenData.getCommonScreenData(screenTitles, iconsId);//获取筛选里面数据
        int size = screenTitles.length;
        final GridLayoutManager manager = new GridLayoutManager(this, size);
        screenAdapter = new ScreenFilterAdapter(this, screenItems);
        //设置适配器的点击回调
        screenAdapter.setOnItemClickListener(new ScreenFilterAdapter.ScreenFilterListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The popup window is created on demand if it is missing. The click collapses the
                // app bar without animation and marks the item; onScreenClick then checks
                // appBarState to decide whether to open the popup.
                if (getScreenPopup(ExchangeActivity.this) == null) {
                    setScreenPopup(ExchangeActivity.this, new PopupWindow(ExchangeActivity.this));
                }
                getAppBarLayout(ExchangeActivity.this).setExpanded(false, false);
                screenAdapter.selectItem(position);
                screenAdapter.notifyDataSetChanged();
                onScreenItemClick(ExchangeActivity.this, position);
            }
        });
        rv_exchange_screen.setLayoutManager(manager);
        rv_exchange_screen.setAdapter(screenAdapter);
    }

    //初始化兑换相关
    private void initFilters() {
        // Both option builders skip the work when their list is already filled, so calling them
        // again adds no duplicate entries.
        initSortOptions();
        initValueOptions();
        //初始化宝箱的内容
        huntBoxPresenter = new HuntBoxFetcherImpl(this, this);
        // The hunt box fetch reports back through onHuntBoxLoaded, since this activity is passed
        // as the callback.
        huntBoxPresenter.fetchHuntBox();
    }

    private void loadCustomSummary() {
        try {
            // Builds a query for the stored custom ID, grouped by CUSTOM_ID, with sums of card
            // balance amount and card balance score and a count. If the stored ID is not numeric,
            // parseInt throws; the catch prints the error and no request is sent.
            Query query = Query.create(52, getCurrentUser());
            query.delTab("bdt_custom")
                    .delTab("sys_group")
                    .delTab("dim_card_type")
                    .delTab("dim_card_class")
                    .delTab("sys_user")
                    .delTab("dim_card_status")
                    .where("CUSTOM_ID").equal(Integer.valueOf(Integer.parseInt(PreManagerCustom.instance(ExchangeActivity.this).getCustomID())))
                    .group("CUSTOM_ID")
                    .sum("CARD_BALANCE_AMOUNT")
                    .sum("CARD_BALANCE_SCORE")
                    .count()
                    .setClient(4)
                    .setVersion(VersionUtils.getVersionName(this));
            requestQueryItem(this, query, false, 10052, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<HashMap<String, String>> stations = new ArrayList<>();
    public ExchangeStationAdapter stationAdapter;

    @Override
    public void showStations(List<HashMap<String, String>> orderResults) {
        // Replaces the station list with the new results, removes repeated entries, and passes
        // them to stationAdapter with the current search text before opening the station popup.
        if (stations.size() > 0) stations.clear();
        stations.addAll(orderResults);
        stations = removeDuplicates(stations);
        String stationLog = "getStationSuccess: " + stations.toString();
        stationAdapter.updateKeyword(stations, search_edit.getText().toString());
        stationAdapter.notifyDataSetChanged();
        showStationPopup();
    }

    @Override
    public void showLoading() {
        this.hideLoading(true);
    }

    //去重操作
    public static List removeDuplicates(List list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).equals(list.get(i))) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    public void finishLoading() {
        //如果没有数据就显示  未找到符合条件
        if (isNewSearch) {
            // An empty reply to a new search asks the presenter for stations that match the raw
            // search text. The empty layout is shown for a new search or whenever no rows are
            // held.
            presenter.searchStations(search_edit.getText().toString());
        }
        goodsRefreshLayout.finishRefresh();
        goodsRefreshLayout.finishLoadMore();
        goodsAdapter.notifyDataSetChanged();
        if (isNewSearch || goodsList.isEmpty()) {
            statusView.showEmptyLayout();
        }
    }

    @Override
    public void onErrorChildClick(View v) {
        // Retrying from the error view requests page 0 again with the current filters and keyword.
        loadGoods(0, goodType, exchangeValue, sortKey, keyword);
    }

    private void initBanner(Banner banner) {
        // The banner starts with one image URL; onAdsLoaded later replaces the images. Each path
        // is cast to String and loaded through GlideUtils.
        bannerUrls.add("http://cdn.example/banner_exchange.png");
        //为Banner设置图片加载器
        banner.setImages(bannerUrls).
                setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        GlideUtils.loadImageView(context, (String) path, imageView);
                    }
                })
                .start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // A tap does nothing until onAdsLoaded has filled bannerAds.
                if (bannerAds.size() > 0)
                    AdBannerPresenter.openAd(bannerAds.get(position));
            }
        });
    }

    //index 0-2 分别代表对应的商品分类、积分值、排序
    //点击回调的方法
    private void onScreenClick(int index) {
        //稍微判断下筛选里面的状态变化，是否显示 筛选状态
        if (appBarState == AppBarStateChangeListener.State.COLLAPSED) {
            // When the app bar is not collapsed, no popup opens and the title's isClick flag is
            // set back to "false".
            showScreenPopup(index);
        } else {
            screenItems.get(index).put("isClick", "false");
            screenAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static accessors and setters that let the anonymous listeners read and write this activity's
     * fields; each setter returns the value it stores.
     */
    public static String getExchangeValue(ExchangeActivity exchangeActivity) {
        return exchangeActivity.exchangeValue;
    }

    public static String getSortKey(ExchangeActivity exchangeActivity) {
        return exchangeActivity.sortKey;
    }

    public static SmartRefreshLayout getRefreshLayout(ExchangeActivity exchangeActivity) {
        return exchangeActivity.goodsRefreshLayout;
    }

    public static String getGoodType(ExchangeActivity exchangeActivity) {
        return exchangeActivity.goodType;
    }

    public static List getGoodsList(ExchangeActivity exchangeActivity) {
        return exchangeActivity.goodsList;
    }

    public static void triggerSearch(ExchangeActivity exchangeActivity) {
        exchangeActivity.applySearch();
    }

    public static String getScore(ExchangeActivity exchangeActivity) {
        return exchangeActivity.score;
    }

    public static boolean setScreenPopupShowing(ExchangeActivity exchangeActivity, boolean b) {
        exchangeActivity.screenPopupShowing = b;
        return b;
    }

    public static PopupWindow getStationPopup(ExchangeActivity exchangeActivity) {
        return exchangeActivity.stationPopup;
    }

    /**
     * isNewSearch makes a non-empty reply replace the current rows and an empty one report no
     * match in finishLoading. goodType, exchangeValue and sortKey are cleared, so only the
     * trimmed keyword applies.
     */
    private void applySearch() {
        isNewSearch = true;
        goodType = exchangeValue = sortKey = "";
        typeIndex = valueIndex = sortIndex = 0;
        // onGoodsLoaded consumes this flag when the reply arrives and scrolls the list.
        scrollRequested = true;
        keyword = search_edit.getText().toString().trim();
        appBarLayout.setExpanded(false, true);
        loadGoods(0, "", "", "", keyword);
        // The keyboard is hidden after the request is sent, and the title check below resets
        // screenItems when any filter label was changed.
        SoftKeyboardUtils.hideSoftKeyboard(this);
        if (!screenItems.get(0).get("TYPE_NAME").equals("商品分类")) {
            screenItems = GetCommonScreenData.getCommonScreenData(screenTitles, iconsId);
            screenAdapter.setItems(screenItems);
        } else if (!screenItems.get(1).get("TYPE_NAME").equals("积分值")) {
            screenItems = GetCommonScreenData.getCommonScreenData(screenTitles, iconsId);
            screenAdapter.setItems(screenItems);
        } else if (!screenItems.get(2).get("TYPE_NAME").equals("排序")) {
            screenItems = GetCommonScreenData.getCommonScreenData(screenTitles, iconsId);
            screenAdapter.setItems(screenItems);
        }
    }

    private void initPopupList(int type) {
        // Popup type 0 shows typeOptions in a vertical list, type 1 shows the points ranges in a
        // three-column grid, and type 2 shows sortOptions in a vertical list. All three indices go
        // to the adapter whichever type is shown.
        switch (type) {
            case 0:
                //商品分类
                LinearLayoutManager manager = new LinearLayoutManager(this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                popupAdapter = new ExchangeWindowAdapter(typeOptions, 0, typeIndex, valueIndex, sortIndex);
                pop_exchange_screen.setLayoutManager(manager);
                break;
            case 1:
                //积分值
                GridLayoutManager manager1 = new GridLayoutManager(this, 3);
                popupAdapter = new ExchangeWindowAdapter(exchangeValueOptions, 1, typeIndex, valueIndex, sortIndex);
                pop_exchange_screen.setLayoutManager(manager1);
                break;
            case 2:
                //排序
                LinearLayoutManager manager2 = new LinearLayoutManager(this);
                manager2.setOrientation(LinearLayoutManager.VERTICAL);
                popupAdapter = new ExchangeWindowAdapter(sortOptions, 2, typeIndex, valueIndex, sortIndex);
                pop_exchange_screen.setLayoutManager(manager2);
                break;
        }
        // A fresh adapter is built each time a popup opens, and this activity receives its clicks
        // in onItemClick(View, int, int).
        popupAdapter.setOnItemClickListener(this);
        pop_exchange_screen.setAdapter(popupAdapter);
    }

    private void initSortOptions() {
        if (sortOptions.size() == 0) {
            // Order matters: loadGoods maps the label at index 1 to a -1 good_score entry and the
            // label at index 2 to a 1 entry. The first label matches no branch, so it adds no
            // ordering entry.
            String[] sortStrings = new String[]{"默认顺序", "积分降序", "积分升序"};
            for (int i = 0; i < 3; i++) {
                HashMap<String, String> sortOption = new HashMap<>();
                sortOption.put("sort", sortStrings[i]);
                sortOptions.add(sortOption);
            }
        }
    }

    public static PopupWindow getScreenPopup(ExchangeActivity exchangeActivity) {
        return exchangeActivity.screenPopup;

    }

    public static AppBarLayout getAppBarLayout(ExchangeActivity exchangeActivity) {
        return exchangeActivity.appBarLayout;
    }

    public static PopupWindow setScreenPopup(ExchangeActivity exchangeActivity, PopupWindow popupWindow) {
        exchangeActivity.screenPopup = popupWindow;
        return exchangeActivity.screenPopup;
    }

    public static void onScreenItemClick(ExchangeActivity exchangeActivity, int position) {
        exchangeActivity.onScreenClick(position);
    }

    private void initValueOptions() {
        if (exchangeValueOptions.size() == 0) {
            // In onItemClick, index 0 clears the filter, and a range such as 0-200 becomes 0#200.
            // The last label loses its two-character suffix and gets a leading #, so it becomes
            // #600.
            String[] exchangeValues = new String[]{"全部", "0-200", "201-400", "401-600", "600以上"};
            for (int i = 0; i < 5; i++) {
                HashMap<String, String> exchange_value = new HashMap<>();
                exchange_value.put("exchange_value", exchangeValues[i]);
                exchangeValueOptions.add(exchange_value);
            }
        }
    }

    public static int getScrollTarget(ExchangeActivity exchangeActivity) {
        return exchangeActivity.scrollTarget;
    }

    public static boolean setAppBarExpanded(ExchangeActivity exchangeActivity, boolean b) {
        exchangeActivity.appBarExpanded = b;
        return b;
    }

    public static CustomEditText getSearchEdit(ExchangeActivity exchangeActivity) {
        return exchangeActivity.search_edit;
    }

    public static boolean isScrollPending(ExchangeActivity exchangeActivity) {
        return exchangeActivity.pendingScroll;
    }

    public static boolean setScrollPending(ExchangeActivity exchangeActivity, boolean b) {
        exchangeActivity.pendingScroll = b;
        return b;
    }

    public static void scrollRecyclerTo(ExchangeActivity exchangeActivity, RecyclerView goodsRecycler, int position) {
        exchangeActivity.smoothScrollToItem(goodsRecycler, position);
    }

    /**
     * 展示筛选选项布局(商品分类、积分值、排序)
     */
    private void showScreenPopup(int index) {

        // The flag is set before showing; the dismiss listener and the back handlers clear it
        // again.
        screenPopupShowing = true;
        if (screenView == null) {
            // The content view is inflated once and reused, and only its adapter is rebuilt for
            // each index.
            screenView = LayoutInflater.from(this).inflate(R.layout.view_exchange_choose, null);
            pop_exchange_screen = (RecyclerView) screenView.findViewById(R.id.rv_exchange_window);
            screenLine = (TextView) screenView.findViewById(R.id.screen_line);

        }
        // Outside touch together with a background drawable lets a tap outside close the popup.
        // The popup is full width and as tall as its list.
        initPopupList(index);
        // 设置PopupWindow的点击事件，不设置的话点击外部无法消失
        screenPopup.setOutsideTouchable(true);
        // 设置PopupWindow显示View
        screenPopup.setContentView(screenView);
        screenPopup.setBackgroundDrawable(new ColorDrawable(0));
        // 设置PopupWindow的宽高
        screenPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        screenPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出的位置
        //SDK版本为24时单独处理
        if (Build.VERSION.SDK_INT == 24) {
            int[] location = new int[2];
            view_line.getLocationOnScreen(location);
            int locationX = location[0];
            int locationY = location[1];
            screenPopup.showAtLocation(view_line, Gravity.NO_GRAVITY, 0, locationY + view_line.getHeight());
        } else {
            screenPopup.showAsDropDown(view_line);
        }
        // Tapping screenLine inside the popup closes it, which fires the dismiss listener set in
        // initWidgets.
        screenLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getScreenPopup(ExchangeActivity.this).dismiss();
            }
        });
    }

    public ImageView goTopImage;
    public boolean scrollRequested = false;

    /**
     * 显示门店列表弹窗
     */
    public void showStationPopup() {
        // A new content view is inflated on every call and the ListView is rebound to
        // stationAdapter; tapping view_station inside it closes the popup.
        View popStation = LayoutInflater.from(this).inflate(R.layout.pop_exchange_station, null, false);
        pop_station = (ListView) popStation.findViewById(R.id.pop_station);
        pop_station_view = popStation.findViewById(R.id.view_station);
        pop_station.setAdapter(stationAdapter);
        stationPopup.setContentView(popStation);
        stationPopup.setOutsideTouchable(true);
        stationPopup.setBackgroundDrawable(new ColorDrawable(0));
        stationPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        stationPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (Build.VERSION.SDK_INT == 24) {
            int[] location = new int[2];
            stationAnchor.getLocationOnScreen(location);
            int locationX = location[0];
            int locationY = location[1];
            stationPopup.showAsDropDown(stationAnchor);
        } else {
            stationPopup.showAsDropDown(stationAnchor);
        }
        pop_station_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStationPopup(ExchangeActivity.this).dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange;
    }

    @Override
    public void initListeners() {
        // The avatar loads only when a path is stored; otherwise the default image stays.
        if (!TextUtils.isEmpty(preManager.getAvator())) {
            GlideUtils.loadImageView(this, preManager.getAvator(), iv_exchange_head);
        }
    }

    @Override
    public void appendOrders(List<HashMap<String, String>> orderResults) {
        // An added first entry comes before the server's type rows. Position 0 in the type popup
        // therefore means all types, and onItemClick maps it to an empty goodType.
        HashMap<String, String> good_type = new HashMap<>();
        good_type.put("good_type_name", "全部");
        typeOptions.add(good_type);
        typeOptions.addAll(orderResults);
    }

    //处理返回的键代码
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        /* 判断是否是按下了back键 */

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");

            // When the box had text, clearing it fires the text watcher, which resets all filters
            // and reloads page 0.
            if (search_edit.isFocused()) {
                search_edit.clearFocus();
                search_edit.setText("");
            }
            //没收齐或者说没展开时，直接关闭当前页面
            if (appBarExpanded) {
                if (stationPopup.isShowing()) {
                    stationPopup.dismiss();
                }
                //  期间判断筛选框的状态
                if (screenPopupShowing) {
                    screenPopup.dismiss();
                    screenPopupShowing = false;
                } else {
                    appBarLayout.setExpanded(true, false);
                }
            } else {
                finish();
            }
            return false;

        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onBackPressed() {
        //监听关闭
        if (screenPopup.isShowing()) {
            screenPopup.dismiss();
            screenPopupShowing = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in initData, so events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Three cases, based on the first and last laid-out children. A target above the view scrolls
     * to it directly. A visible target is scrolled by its child's top so it lands at the top: with
     * first 4 and last 9, position 6 uses child 2. A target below the view is first scrolled into
     * view, and pendingScroll lets the scroll listener repeat the call to align it.
     */
    private void smoothScrollToItem(RecyclerView recyclerView, int position) {
        int firstVisibleItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastVisibleItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (position < firstVisibleItem) {

            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastVisibleItem) {
            int movePosition = position - firstVisibleItem;
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePosition).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            recyclerView.smoothScrollToPosition(position);
            scrollTarget = position;
            pendingScroll = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Focus and the keyboard are dropped whenever the screen pauses, so the keyboard does not
        // stay open over the next screen.
        search_edit.clearFocus();
        SoftKeyboardUtils.hideSystemSoftKeyboard(this);
    }

    /**
     * Requests one page of 10 goods starting at row offset start, so start 20 asks for rows 20 to
     * 29. Empty type and score values are still sent; sort and name are added only when non-empty.
     * Rows go to onGoodsLoaded, empty replies to finishLoading, and failures only end the
     * load-more.
     */
    public void loadGoods(int start, String good_type_name, String good_score, String sort, String good_name) {
        DataTableRequest dataTableRequest = new DataTableRequest();
        dataTableRequest.addData("good_type_name", good_type_name);
        dataTableRequest.addData("good_score", good_score);
        if (!TextUtils.isEmpty(sort)) {
            // The descending and ascending labels add good_score a second time, with -1 or 1 as
            // the third argument. The sales label adds good_sales with 1.
            if (sort.equals("积分降序")) {
                dataTableRequest.addData("good_score", good_score, -1);
            } else if (sort.equals("积分升序")) {
                dataTableRequest.addData("good_score", good_score, 1);
            } else if (sort.equals("销量从高到低")) {
                dataTableRequest.addData("good_sales", "", 1);

            }
        }
        if (!TextUtils.isEmpty(good_name))
            dataTableRequest.addData("good_name", "%" + good_name + "%", null);

        dataTableRequest.addData("good_nums", "#1");
        dataTableRequest.addData("good_flag", "1");
        dataTableRequest.addData("good_id", "", -1);
        dataTableRequest.addData("seckill_flag", "0");
        // Selects from table 18 at row offset start, with at most 10 rows.
        OperateRequest operateRequest = new OperateRequest<HashMap<String, String>>(this, 18, OperationType.Select.intValue(), start, 10, dataTableRequest);
        ((PostRequest) OkGo.post("https://app.example/app/doOperate").params("par", operateRequest.getNewUrl(), new boolean[0])).execute(new DialogJsonCallback<ApiResponse<ModelData<HashMap<String, String>>>>((Activity) context) {
            @Override
            public void onSuccess(Response<ApiResponse<ModelData<HashMap<String, String>>>> response, String message) {
                ModelData<HashMap<String, String>> modelData = response.body().data;
                List<HashMap<String, String>> goodsList = modelData.getRowList();
                onGoodsLoaded(goodsList);
            }

            @Override
            public void onSuccessNotData(Response<ApiResponse<ModelData<HashMap<String, String>>>> response, String message) {
                // With search text present, an empty reply also collapses the app bar, matching
                // onGoodsLoaded.
                if (!TextUtils.isEmpty(getSearchEdit(ExchangeActivity.this).getText().toString())) {
                    getAppBarLayout(ExchangeActivity.this).setExpanded(false, false);
                }
                finishLoading();
            }

            @Override
            public void onFail(String message) {
                if (!TextUtils.isEmpty(getSearchEdit(ExchangeActivity.this).getText().toString())) {
                    getAppBarLayout(ExchangeActivity.this).setExpanded(false, false);
                }
                // A failed page only ends the load-more spinner; goodsList, isNewSearch and
                // scrollRequested stay as they were.
                getRefreshLayout(ExchangeActivity.this).finishLoadMore();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position, int filterType) {
        //条件走起
        goodsRefreshLayout.setNoMoreData(false);
        isNewSearch = false;
        search_edit.clearFocus();
        if (goodsList != null) {
            goodsList.clear();

        }
        if (filterType == 0) {
            typeIndex = position;
            // Position 0 is the added first entry from appendOrders, so it clears the type filter
            // and restores the default title.
            if (position == 0) {
                goodType = "";
                screenItems.get(filterType).put("TYPE_NAME", "商品分类");
            } else {
                goodType = typeOptions.get(position).get("good_type_name");
                screenItems.get(filterType).put("TYPE_NAME", goodType);
            }
        } else if (filterType == 1) {
            valueIndex = position;
            if (position == 0) {
                exchangeValue = "";
                screenItems.get(filterType).put("TYPE_NAME", "积分值");
            } else {
                exchangeValue = exchangeValueOptions.get(position).get("exchange_value");
                screenItems.get(filterType).put("TYPE_NAME", exchangeValue);
                if (exchangeValue.contains("-")) {
                    exchangeValue = exchangeValue.replace("-", "#");
                } else {
                    // The label drops its last two characters and gains a leading #: the last
                    // label becomes #600, while 201-400 became 201#400 in the branch above.
                    exchangeValue = "#" + exchangeValue.substring(0, exchangeValue.length() - 2);
                }
            }
        } else if (filterType == 2) {
            sortIndex = position;
            // The sort label is stored as it is; loadGoods turns it into an ordering entry.
            sortKey = sortOptions.get(position).get("sort");
            screenItems.get(filterType).put("TYPE_NAME", sortKey);
        }
        screenAdapter.notifyDataSetChanged();
        // The request is sent before scrollRequested is set, and onGoodsLoaded reads that flag
        // when the reply arrives.
        loadGoods(0, goodType, exchangeValue, sortKey, keyword);
        screenPopup.dismiss();
        screenPopupShowing = false;
        scrollRequested = true;
    }

    @Override
    public void initData() {

        bannerAds = new ArrayList<>();
        //先初始化
        preManager = PreManagerCustom.instance(this);
        // The balance query and ad load start before the views are bound; their replies update
        // tv_exchange_score and the banner.
        loadCustomSummary();
        adBannerPresenter = new AdBannerPresenter(this, getCurrentUser(), this);
        presenter = new GroupPresenter(this);
        EventBus.getDefault().register(this);
        iv_exchange_head = (CircleImageView) findView(R.id.iv_exchange_head);
        view_line = (TextView) findView(R.id.view_line);
        stationAnchor = findView(R.id.popstationline);
        rv_exchange = (RecyclerView) findView(R.id.rv_exchange);
        tv_exchange_score = (TextView) findView(R.id.tv_exchange_score);
        iv_exchange_back = (ImageView) findView(R.id.iv_exchange_back);
        iv_exchange_qiandao = (ImageView) findView(R.id.iv_exchange_qiandao);
        banner_exchange = (Banner) findView(R.id.banner_exchange);
        appBarLayout = (AppBarLayout) findView(R.id.appbar_view);
        btn_exchange_details = (Button) findView(R.id.btn_exchange_details);
        search_edit = (CustomEditText) findView(R.id.search_edit);
        hunt_box_image = (ImageView) findView(R.id.img_hunt_box);
        // A type_name extra fills the search box and the keyword, so the first loadGoods below
        // already searches by it.
        String type_name = getIntent().getStringExtra("type_name");
        if (!TextUtils.isEmpty(type_name)) {
            search_edit.setText(type_name);
            keyword = type_name;
        }
        iv_ph_search = (ImageView) findView(R.id.iv_ph_search);
        rv_exchange_screen = (RecyclerView) findView(R.id.rv_exchange_screen);
        iv_exchange_certification = (ImageView) findView(R.id.iv_exchange_certification);
        goodsRefreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        iv_exchange_certification.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                ARouter.getInstance().build("/home/CarAttestationActivity").withInt("page", 1).navigation();
            }
        });
        bannerUrls = new ArrayList<>();
        initBanner(banner_exchange);
        adBannerPresenter.loadAds(7, 1001);
        // goodsList must exist before GoodsAdapter is built on it and before the first load
        // appends to it.
        goodsList = new ArrayList<>();
        //注意这里的填充规则
        goodsAdapter = new GoodsAdapter(this, goodsList, "0");
        gridLayoutManager = new GridLayoutManager(this, 2);
        rv_exchange.setLayoutManager(gridLayoutManager);
        rv_exchange.setAdapter(goodsAdapter);
        loadGoods(0, goodType, exchangeValue, sortKey, keyword);
        btn_exchange_more = (Button) findView(R.id.btn_exchange_more);
        btn_exchange_record = (TextView) findView(R.id.btn_exchange_record);
        // 首先实例化screen 对应的初始化布局
        screenPopup = new PopupWindow(this);
        stationPopup = new PopupWindow(this);
        stationAdapter = new ExchangeStationAdapter(ExchangeActivity.this, stations);
        initRefreshLayout();
        initFilters();
        // Maps the app bar state onto appBarExpanded as the inverse: EXPANDED stores false and
        // COLLAPSED stores true. Other states only update appBarState.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                appBarState = state;
                if (state == State.EXPANDED) {
                    setAppBarExpanded(ExchangeActivity.this, false);
                } else if (state == State.COLLAPSED) {
                    setAppBarExpanded(ExchangeActivity.this, true);
                }
            }
        });
        showStatusView(BaseActivity.StatusType.DEFAULT_STATUS, rv_exchange);
        initScreenList();
        // On each scroll state change, the go-to-top button hides while item 0 is first visible. A
        // pending scroll from smoothScrollToItem is then run once more, so the target aligns to
        // the top.
        rv_exchange.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int firstItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                int lastItemPosition = gridLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = gridLayoutManager.getItemCount();
                String firstPositionLog = "onScrollStateChanged: " + firstItemPosition;
                String totalCountLog = "onScrollStateChanged: " + totalItemCount;
                if (firstItemPosition == 0) {
                    goTopImage.setVisibility(View.GONE);
                } else {
                    goTopImage.setVisibility(View.VISIBLE);
                }
                if (isScrollPending(ExchangeActivity.this)) {
                    setScrollPending(ExchangeActivity.this, false);
                    scrollRecyclerTo(ExchangeActivity.this, getGoodsRecycler(ExchangeActivity.this), getScrollTarget(ExchangeActivity.this));
                }
            }
        });
        //回到顶部
        goTopImage = (ImageView) findView(R.id.iv_goBack);
        iv_shopping_car = (ImageView) findView(R.id.iv_shopping_car);
        iv_shopping_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExchangeActivity.this, IntegralShoppingCarActivity.class);
                startActivity(intent);
            }
        });
        goTopImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to scrollTarget, or to item 0 when scrollTarget is -1.
                if (getScrollTarget(ExchangeActivity.this) != -1) {
                    scrollRecyclerTo(ExchangeActivity.this, getGoodsRecycler(ExchangeActivity.this), getScrollTarget(ExchangeActivity.this));

                } else {
                    scrollRecyclerTo(ExchangeActivity.this, getGoodsRecycler(ExchangeActivity.this), getScrollTarget(ExchangeActivity.this) + 1);
                }

            }
        });

    }

    public static RecyclerView getGoodsRecycler(ExchangeActivity exchangeActivity) {
        return exchangeActivity.rv_exchange;
    }


}
