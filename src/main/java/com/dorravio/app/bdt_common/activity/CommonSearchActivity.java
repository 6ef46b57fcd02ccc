/*
 * A search screen that keeps up to ten recent queries in preferences, lets the user pick one of
 * several categories from a grid, and then either runs a paged server search in place (category 0)
 * or routes the query text to another screen through ARouter. initData finds the views and
 * installs the load-more listener. initListeners builds the three lists and their adapters from
 * those views, so it depends on initData having run first. The search button and option clicks go
 * through search(), which records history and then calls navigateByType(). requestSearch fills
 * resultList, the same list instance the result adapter displays.
 */
package com.dorravio.app.bdt_common.activity;

import android.support.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.SearchHistoryBean;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CommonDialog;
import com.dorravio.app.bdt_common.view.CustomEditText;
import com.dorravio.app.bdt_common.view.ScrollRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import app.adapter.SearchHistoryAdapter;
import app.adapter.SearchOptionAdapter;
import app.adapter.SearchResultAdapter;

import app.json3.JsonUtil;

import app.net2.CryptoUtil;

import network.DialogJsonCallback;

import model.ApiResponse;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;

import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

/**
 * 搜索界面
 */
public class CommonSearchActivity extends BaseActivity implements SearchHistoryAdapter.OnSearchItemClickListener,
        SearchOptionAdapter.OnOptionClickListener, View.OnClickListener, SearchResultAdapter.SearchResultClickListener {

    public Button searchButton;
    public ImageView backImage;
    public CustomEditText searchEdit;
    public ScrollRecyclerView historyRecycler, optionRecycler;
    public RecyclerView resultRecycler;
    public TextView cleanHistoryText;
    public SearchHistoryAdapter historyAdapter;
    public SearchResultAdapter resultAdapter;
    public SearchOptionAdapter optionAdapter;
    public List<SearchHistoryBean> historyList;
    public List<HashMap<String, String>> optionList;
    public List<HashMap<String, String>> resultList;
    /**
     * Category labels loaded from the search_option string array; their indexes are the type codes
     * used throughout.
     */
    public String[] optionNames;
    /**
     * Index of the checked category; it starts at 0 to match the option initOptions checks by
     * default.
     */
    public int selectedType = 0;
    public TextView titleView;
    public PreManagerCustom preManager;
    public SmartRefreshLayout smartRefreshLayout;
    /**
     * Query text of the last server request, kept so load-more pages repeat that query even if the
     * edit box has changed since.
     */
    public String keyword;

    @Override
    public void initWidgets() {
        this.searchButton.setOnClickListener(this);
        this.searchEdit.setOnClickListener(this);
        this.backImage.setOnClickListener(this);
        this.cleanHistoryText.setOnClickListener(this);
    }

    @Override
    public void initStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.search_option), 0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Rebuilds every option map so only the clicked index is checked, then searches at once; with
     * an empty edit box, search() just shows a toast and returns.
     */
    @Override
    public void onOptionClick(View v, int position) {
        optionList.clear();
        selectedType = position;
        for (int i = 0; i < optionNames.length; i++) {
            HashMap<String, String> hashMap = new HashMap<>();
            if (i == position) {
                hashMap.put("isChecked", "true");
            } else {
                hashMap.put("isChecked", "false");
            }
            hashMap.put("name", optionNames[i]);
            optionList.add(hashMap);
        }

        optionAdapter.notifyDataSetChanged();
        search();
    }

    /**
     * The loop only acts when i equals the clicked position. SEARCH_TYPE holds the option index as
     * a string, written by search(). "0" reruns a server search from offset 0 with 20 rows; "1" to
     * "7" open the matching category screen with the stored text as type_name.
     */
    @Override
    public void onRecordClick(View v, int position) {
        for (int i = 0; i < historyList.size(); i++) {
            if (position == i) {
                if (historyList.get(i).getSEARCH_TYPE().equals("0")) {
                    if (resultList != null) {
                        resultList.clear();
                    }
                    // Re-enables load-more, which an earlier short page may have switched off.
                    smartRefreshLayout.setNoMoreData(false);
                    requestSearch(historyList.get(i).getSEARCH_BODY(), 0, 20);
                } else if (historyList.get(i).getSEARCH_TYPE().equals("1")) {
                    ARouter.getInstance().build("/mall_sell_truck/GalraLinActivity").withString("type_name", historyList.get(i).getSEARCH_BODY()).navigation();
                } else if (historyList.get(i).getSEARCH_TYPE().equals("2")) {
                    ARouter.getInstance().build("/mall_parts/PartsActivity").withString("type_name", historyList.get(i).getSEARCH_BODY()).navigation();
                } else if (historyList.get(i).getSEARCH_TYPE().equals("3")) {
                    ARouter.getInstance().build("/mall_exchange/ExchangeActivity").withString("type_name", historyList.get(i).getSEARCH_BODY()).navigation();
                } else if (historyList.get(i).getSEARCH_TYPE().equals("4")) {
                    ARouter.getInstance().build("/logistics/CheyuanActivity").withString("type_name", historyList.get(i).getSEARCH_BODY()).navigation();
                } else if (historyList.get(i).getSEARCH_TYPE().equals("5")) {
                    ARouter.getInstance().build("/logistics/HuoyuanActivity").withString("type_name", historyList.get(i).getSEARCH_BODY()).navigation();
                } else if (historyList.get(i).getSEARCH_TYPE().equals("6")) {
                    ARouter.getInstance().build("/home/NewsActivity").withString("type_name", historyList.get(i).getSEARCH_BODY()).navigation();
                } else if (historyList.get(i).getSEARCH_TYPE().equals("7")) {
                    ARouter.getInstance().build("/home/NewJokeActivity").withString("type_name", historyList.get(i).getSEARCH_BODY()).navigation();
                }
            }
        }
    }

    @Override
    public void onDeleteClick(View view, int position) {
        // This removes the entry at the clicked position, even when the same text is stored more
        // than once.
        for (int i = 0; i < historyList.size(); i++) {
            if (i == position) {
                historyList.remove(i);
                historyAdapter.notifyDataSetChanged();
                // Saves the shortened list back to preferences as JSON so the deletion survives a
                // restart.
                preManager.setSearchHistory(JsonUtil.toJson(historyList));
                return;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_search_layout;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search) {
            // Clears the no-more-data flag before a fresh search so load-more works again for the
            // new query.
            smartRefreshLayout.setNoMoreData(false);
            search();
        } else if (v.getId() == R.id.left_img_back) {
            finish();
        } else if (v.getId() == R.id.tv_clean_search_history) {
            showClearDialog();
        }
    }

    /**
     * The result row's modelID picks the detail screen. Most targets get the row's "ID", but "36"
     * passes "GOOD_ID". Rows with any other modelID do nothing, and every row must carry a modelID
     * key.
     */
    @Override
    public void onSearchItemClick(View view, HashMap<String, String> map) {
        if (map.get("modelID").equals("24")) {
            ARouter.getInstance().build("/sell_truck/TruckDetailsActivity").withString("car_id", map.get("ID")).navigation();
        } else if (map.get("modelID").equals("36")) {
            ARouter.getInstance().build("/parts/PartsDetailsActivity").withString("mGoodId", map.get("GOOD_ID")).navigation();
        } else if (map.get("modelID").equals("18")) {
            ARouter.getInstance().build("/exchange/ExchangeDetailsActivity").withString("good_id", map.get("ID")).navigation();
        } else if (map.get("modelID").equals("31")) {
            ARouter.getInstance().build("/logistics/HuoyuanXiangqing2Activity").withString("goods_id", map.get("ID")).navigation();
        } else if (map.get("modelID").equals("32")) {
            ARouter.getInstance().build("/logistics/CheyuanXiangqing2Activity").withString("car_id", map.get("ID")).navigation();
        } else if (map.get("modelID").equals("11")) {
            ARouter.getInstance().build("/home/InformationWebActivity").withString("news_id", map.get("ID")).navigation();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回键事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While results are showing, the first back press only hides them and restores the
            // history title. A second press finishes the screen.
            if (smartRefreshLayout.getVisibility() == View.VISIBLE) {
                smartRefreshLayout.setVisibility(View.GONE);
                titleView.setText("搜索记录");
            } else {
                finish();
            }
            // Returning false here stops the back key from reaching the superclass handler.
            return false;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initListeners() {
        preManager = PreManagerCustom.instance(this);
        // The result adapter is bound to this exact list instance, so later code clears and
        // refills it rather than replacing it.
        historyList = new ArrayList<>();
        optionList = new ArrayList<>();
        resultList = new ArrayList<>();
        initHistory();
        initOptions();
    }

    private void initHistory() {
        historyList = new ArrayList<>();
        // The clear-history label is shown only when some history string is stored.
        if (!TextUtils.isEmpty(preManager.getSearchHistory())) {
            //解析历史搜索记录，显示在历史搜索列表
            historyList = JsonUtil.fromJsonToSearchHistoryList(preManager.getSearchHistory());
            cleanHistoryText.setVisibility(View.VISIBLE);
        } else {
            cleanHistoryText.setVisibility(View.GONE);
        }
        historyAdapter = new SearchHistoryAdapter(this, historyList);
        historyAdapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        historyRecycler.setLayoutManager(layoutManager);
        historyRecycler.setAdapter(historyAdapter);
        // The result adapter is created here, together with the history one, so requestSearch can
        // notify it as rows arrive.
        resultAdapter = new SearchResultAdapter(this, resultList);
        resultAdapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        resultRecycler.setLayoutManager(layoutManager2);
        resultRecycler.setAdapter(resultAdapter);
    }

    private void initOptions() {
        optionNames = getResources().getStringArray(R.array.search_option);
        for (int i = 0; i < optionNames.length; i++) {
            HashMap<String, String> hashMap = new HashMap<>();
            // Index 0 starts checked, matching selectedType's initial 0, so a first search with no
            // option click runs the in-place server search.
            if (i == 0) {
                hashMap.put("isChecked", "true");
            } else {
                hashMap.put("isChecked", "false");
            }
            hashMap.put("name", optionNames[i]);
            optionList.add(hashMap);
        }
        optionAdapter = new SearchOptionAdapter(this, optionList);
        optionAdapter.setOnItemClickListener(this);
        // Lays the categories out in a grid of four columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        optionRecycler.setLayoutManager(layoutManager);
        optionRecycler.setAdapter(optionAdapter);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, CommonSearchActivity.class));
    }

    private void search() {
        if (TextUtils.isEmpty(searchEdit.getText().toString())) {
            ToastUtil.showToast(CommonSearchActivity.this, "请输入搜索内容");
            return;
        }
        // Any save that fails is preceded by this reset; the full list is written again further
        // down.
        preManager.setSearchHistory("");
        SearchHistoryBean searchHistoryBean = new SearchHistoryBean();
        searchHistoryBean.setSEARCH_BODY(searchEdit.getText().toString());
        // Sets the entry's type to the index of the checked option, as a string. For example, with
        // the third option checked the entry gets type "2" and that option's name.
        for (int i = 0; i < optionList.size(); i++) {
            if (optionList.get(i).get("isChecked").equals("true")) {
                searchHistoryBean.setSEARCH_TYPE("" + i);
                searchHistoryBean.setSEARCH_TYPE_NAME(optionList.get(i).get("name"));
            }
        }

        // The newest query goes first, so the history reads from newest to oldest.
        historyList.add(0, searchHistoryBean);
        List<SearchHistoryBean> newTimeList = new ArrayList<>();
        // Keeps only the first ten entries. If there were already ten, the insert makes eleven,
        // and the copy loop drops the oldest one at index 10.
        if (historyList.size() >= 10) {
            for (int i = 0; i < historyList.size(); i++) {
                if (i < 10) {
                    newTimeList.add(historyList.get(i));
                }
            }
            historyList.clear();
            historyList.addAll(newTimeList);

        }
        // Persists the trimmed list, then refreshes the view and shows the clear label now that
        // history exists.
        preManager.setSearchHistory(JsonUtil.toJson(historyList));
        historyAdapter.notifyDataSetChanged();
        cleanHistoryText.setVisibility(View.VISIBLE);
        navigateByType();
    }

    private void navigateByType() {


        // Type 0 searches in place. It clears the old results first, because requestSearch appends
        // rather than replaces, and it asks for offset 0 with 20 rows. Types 1 to 7 hand the query
        // text to other screens, and this one stays open.
        if (selectedType == 0) {
            if (resultList != null) {
                resultList.clear();
            }
            smartRefreshLayout.setNoMoreData(false);
            requestSearch(searchEdit.getText().toString(), 0, 20);
        } else if (selectedType == 1) {
            ARouter.getInstance().build("/mall_sell_truck/GalraLinActivity").withString("type_name", searchEdit.getText().toString()).navigation();
        } else if (selectedType == 2) {
            ARouter.getInstance().build("/mall_parts/PartsActivity").withString("type_name", searchEdit.getText().toString()).navigation();
        } else if (selectedType == 3) {
            ARouter.getInstance().build("/mall_exchange/ExchangeActivity").withString("type_name", searchEdit.getText().toString()).navigation();
        } else if (selectedType == 4) {
            ARouter.getInstance().build("/logistics/CheyuanActivity").withString("type_name", searchEdit.getText().toString()).navigation();
        } else if (selectedType == 5) {
            ARouter.getInstance().build("/logistics/HuoyuanActivity").withString("type_name", searchEdit.getText().toString()).navigation();
        } else if (selectedType == 6) {
            ARouter.getInstance().build("/home/NewsActivity").withString("type_name", searchEdit.getText().toString()).navigation();
        } else if (selectedType == 7) {
            ARouter.getInstance().build("/home/NewJokeActivity").withString("type_name", searchEdit.getText().toString()).navigation();
        }
    }

    private void showClearDialog() {
        new CommonDialog(this, R.style.Dialog, "您确定要清空历史记录吗", new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Cancelling does nothing here. Confirming empties the stored history even when
                // the in-memory list is already empty.
                if (confirm) {
                    preManager.setSearchHistory("");
                    if (historyList != null && historyList.size() > 0) {
                        historyList.clear();
                        historyAdapter.notifyDataSetChanged();
                        cleanHistoryText.setVisibility(View.GONE);
                    }
                    dialog.dismiss();
                }
            }
        }).show();
    }

    @Override
    public void initData() {
        searchButton = (Button) findView(R.id.btn_search);
        backImage = (ImageView) findView(R.id.left_img_back);
        searchEdit = (CustomEditText) findView(R.id.ed_search);
        historyRecycler = (ScrollRecyclerView) findView(R.id.rv_search_history);
        resultRecycler = (RecyclerView) findView(R.id.rv_search_data);
        optionRecycler = (ScrollRecyclerView) findView(R.id.rv_search_option);
        cleanHistoryText = (TextView) findView(R.id.tv_clean_search_history);
        titleView = (TextView) findView(R.id.title_name);
        smartRefreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        // The result list starts in the default status view; DialogJsonCallback later receives
        // statusView to switch it.
        showStatusView(StatusType.DEFAULT_STATUS, resultRecycler);
        // Pull-to-refresh is off, so only load-more at the bottom fetches data.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));//设置底部
        //加载更多回调
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // resultList.size() is used as the start offset, with 10 more rows per request.
                // After a first page of 20 rows, load-more sends start 20 and length 10, then
                // start 30, and so on.
                if (resultList != null) {
                    searchWith(CommonSearchActivity.this, keyword, resultList.size(), 10);
                }
            }
        });
    }

    /**
     * The page argument is sent as the start offset, not as a page number.
     */
    private void requestSearch(String searchDesc, int page, int pageSize) {
        keyword = searchDesc;
        HashMap<String, String> params = new HashMap<>();
        params.put("searchDesc", searchDesc);
        params.put("start", page + "");
        params.put("length", pageSize + "");
        // The request parameters are serialised to JSON with Gson, encrypted by CryptoUtil, and
        // posted as a single "param" field.
        PostRequest<ApiResponse<List<HashMap<String, String>>>> request = OkGo.<ApiResponse<List<HashMap<String, String>>>>post("https://app.example/AppSearchDriver/doSearch")
                .params("param", CryptoUtil.encrypt(new com.google.gson.Gson().toJson(params)));
        request.execute(new DialogJsonCallback<ApiResponse<List<HashMap<String, String>>>>(this, false, statusView) {

            @Override
            public void onSuccess(Response<ApiResponse<List<HashMap<String, String>>>> response, String msg) {
                super.onSuccess(response, msg);
                List<HashMap<String, String>> newData = response.body().data;
                // Any reply with fewer than 9 rows marks the list as complete, so load-more stops
                // offering further pages.
                if (newData.size() < 9) {
                    smartRefreshLayout.setNoMoreData(true);
                }
                // New rows are appended, so a first-page search must clear resultList beforehand;
                // navigateByType and onRecordClick both do so.
                resultList.addAll(newData);
                // Shows the results panel and switches the title; onKeyDown uses this visibility
                // to decide what the back key does.
                smartRefreshLayout.setVisibility(View.VISIBLE);
                titleView.setText("搜索结果");
                resultAdapter.notifyDataSetChanged();
                // Stops any running load-more or refresh animation, whether this call came from a
                // new search or from load-more.
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                // Shows the failure message as a toast and stops the loading footer, leaving the
                // rows already shown in place.
                ToastUtil.showToast(CommonSearchActivity.this, msg);
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }
            }

            // An empty reply always ends paging. If rows are already shown, the empty reply came
            // from a later page, so the existing list stays visible. Otherwise the base callback
            // handles the empty state and the panel opens with the results title.
            @Override
            public void onSuccessNotData(Response<ApiResponse<List<HashMap<String, String>>>> response, String msg) {
                smartRefreshLayout.setNoMoreData(true);
                if (resultList != null && resultList.size() > 0) {
                    CommonSearchActivity.this.statusView.showSuccessLayout();
                } else {
                    super.onSuccessNotData(response, msg);
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    titleView.setText("搜索结果");
                }

                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Static entry used by the load-more listener to reach the private request method of the given
     * activity.
     */
    public static void searchWith(CommonSearchActivity v, String id, int page, int pageSize) {
        v.requestSearch(id, page, pageSize);
    }
}
