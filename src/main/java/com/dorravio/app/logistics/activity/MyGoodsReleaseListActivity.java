/*
 * Shows the signed-in user's published goods listings in a pull-to-refresh list and opens a detail
 * screen on tap. initData creates the loaders, presenter, views and adapter. initListeners starts
 * the option loads and wires the scroll-to-top button, and initWidgets wires publishing, refresh
 * and item taps, all relying on views assigned earlier. searchParams is built only in onResume, so
 * every later refresh, load-more, post-delete reload and "goodSource" bus reload reuses the query
 * from the last resume. Rows sit in releaseList, shared with the adapter: showList replaces them
 * and showPageList appends to them.
 */
package com.dorravio.app.logistics.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.logistics.HuoyuanFabuActivity;
import com.dorravio.app.logistics.HuoyuanXiangqing2Activity;
import com.dorravio.app.logistics.HuoyuanXiangqingActivity;
import com.dorravio.app.logistics.R;
import com.dorravio.app.logistics.presenter.HuoyuanPresenter93;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import widget.LogisticsBean;

import org.greenrobot.eventbus.ThreadMode;

import adapter.GoodsSourceAdapter;

import contract.ImagePickHost;
import contract.CarCountyView;
import contract.CarTypeView;
import contract.CarPresenter;

import app.loader2.TonnageOptionLoader;
import app.loader2.TypeListLoader;
import app.loader2.WeightOptionLoader;

import model.DataTableRequest;

/**
 * 我的货源发布
 */
@Route(path = "/logistics/MyGoodsReleaseListActivity")
public class MyGoodsReleaseListActivity extends BaseActivity implements
        ImagePickHost.SelectListener,
        CarTypeView.CarTypeViewCallback,
        CarCountyView.CarCountyViewCallback,
        CarPresenter.CarSourceViewCallback,
        ImagePickHost.DeleteListener {

    public ListView goodsListView;

    public GoodsSourceAdapter adapter;

    /**
     * The adapter is constructed with this same list object; the callbacks only clear or extend it
     * in place before notifying the adapter.
     */
    public ArrayList<HashMap<String, String>> releaseList = new ArrayList<>();

    /**
     * Runs the full and paged goods loads and is also handed to the adapter.
     */
    public HuoyuanPresenter93 goodsPresenter;

    public com.scwang.smartrefresh.layout.SmartRefreshLayout releaseRefreshLayout;

    public ImageView publishButton;

    public ImageView scrollTopButton;

    public TypeListLoader typeListLoader;
    public TonnageOptionLoader tonnageOptionLoader;
    public WeightOptionLoader weightOptionLoader;

    /**
     * The three option lists are filled by the loader callbacks and passed to
     * HuoyuanXiangqingActivity for rows the current user owns. They stay empty until a callback
     * delivers data.
     */
    public ArrayList<LogisticsBean> typeItems = new ArrayList<>();
    public ArrayList<LogisticsBean> lengthItems = new ArrayList<>();
    public ArrayList<LogisticsBean> statusItems = new ArrayList<>();


    public PreManagerCustom preferences;

    /**
     * Assigned only in onResume, with CREATE_TIME set to an empty value and -1, and GOODS_USER_ID
     * set to the stored custom ID.
     */
    public DataTableRequest searchParams;//获取我的货源参数

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyGoodsReleaseListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy, so Event receives String posts for the
        // whole life of the activity.
        EventBus.getDefault().register(this);
        preferences = PreManagerCustom.instance(this);
        typeListLoader = new TypeListLoader(this, this);
        tonnageOptionLoader = new TonnageOptionLoader(this, this);
        weightOptionLoader = new WeightOptionLoader(this, this);
        // The presenter is built with this activity and must exist before the adapter below, which
        // receives it.
        goodsPresenter = new HuoyuanPresenter93(this);

        goodsListView = (ListView) findView(R.id.ptrlv_cheyuan);
        publishButton = (ImageView) findView(R.id.iv_fabu);
        releaseRefreshLayout = (SmartRefreshLayout) findView(R.id.swipe_refresh);
        showStatusView(BaseActivity.StatusType.DEFAULT_STATUS, goodsListView);
        adapter = new GoodsSourceAdapter(releaseList, this, goodsPresenter, this);
        goodsListView.setAdapter(adapter);
        releaseRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        releaseRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
    }

    @Override
    public void initListeners() {
        // Only the option loads start here. The list itself is first requested from onResume.
        typeListLoader.loadList();
        tonnageOptionLoader.loadOptions();
        weightOptionLoader.loadOptions();

        // The button is looked up here, before the scroll listener that toggles it and its click
        // handler are attached.
        scrollTopButton = (ImageView) findView(R.id.iv_goBack);
        // 列表回到顶部时隐藏返回顶部按钮
        goodsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With row 3 at the top the button shows, and once row 0 is back at the top it
                // hides.
                if (firstVisibleItem == 0) {
                    scrollTopButton.setVisibility(View.GONE);
                } else {
                    scrollTopButton.setVisibility(View.VISIBLE);
                }
            }
        });

        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls smoothly to row 0, after which the scroll listener hides this button.
                goodsListView.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activty_mygoods_list;
    }

    @Override
    public void initWidgets() {
        // The tap reaches onSafetyClick of the project's OnSafetyClickListener and opens
        // HuoyuanFabuActivity. onResume reloads the list when the user returns.
        publishButton.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                Intent intent = new Intent(MyGoodsReleaseListActivity.this, HuoyuanFabuActivity.class);
                startActivity(intent);
            }
        });

        releaseRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Passes the number of rows already shown with the query from the last resume. For
                // example, 20 loaded rows give 20.
                goodsPresenter.loadMoreGoods(searchParams, releaseList.size(), MyGoodsReleaseListActivity.this);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reruns the query from the last resume from the start.
                goodsPresenter.loadGoods(searchParams, MyGoodsReleaseListActivity.this);
            }
        });

        goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes releaseList directly. A row whose GOODS_USER_ID equals the
                // stored custom ID opens the owner's detail screen with the cached option lists,
                // while any other row, including one without GOODS_USER_ID, opens the other detail
                // screen.
                String userId = releaseList.get(position).get("GOODS_USER_ID");
                if (preferences.getCustomID().equals(userId)) {
                    HuoyuanXiangqingActivity.start(MyGoodsReleaseListActivity.this, releaseList.get(position), typeItems, lengthItems, statusItems);
                } else {
                    HuoyuanXiangqing2Activity.start(MyGoodsReleaseListActivity.this, releaseList.get(position));
                }
            }
        });
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showPageList(List<HashMap<String, String>> list) {
        // The indicators end first, whatever the page holds. An empty page leaves the rows and the
        // layout as they were, and a non-empty one is appended after the current rows.
        releaseRefreshLayout.finishLoadMore();
        releaseRefreshLayout.finishRefresh();
        if (list.size() != 0) {
            statusView.showSuccessLayout();
            releaseList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showList(List<HashMap<String, String>> list) {
        releaseRefreshLayout.finishLoadMore();
        releaseRefreshLayout.finishRefresh();
        // The list is cleared before the size check, so an empty result shows the empty layout
        // with no stale rows, and a non-empty one replaces every row.
        releaseList.clear();
        if (list.size() != 0) {
            releaseList.addAll(list);
            statusView.showSuccessLayout();
        } else {
            releaseList.clear();
            statusView.showEmptyLayout();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showResult(boolean isSuccess, String message) {
        if (isSuccess) {
            ToastUtil.showToast(this, "删除成功!");
            // After a successful delete the whole list is requested again rather than the row
            // being removed locally. On failure the given message is toasted and the rows are
            // kept.
            goodsPresenter.loadGoods(searchParams, this);
        } else {
            ToastUtil.showToast(this, message);
        }
    }

    @Override
    public void onCarTypesLoaded(ArrayList<HashMap<String, String>> result) {
        // An empty result keeps the previous typeItems. Otherwise the list is rebuilt with a
        // leading TYPE_NAME "不限" entry flagged true, then one unflagged bean per row; for example,
        // 3 rows give 4 items.
        if (result.size() != 0) {
            typeItems.clear();
            HashMap<String, String> allmap = new HashMap<>();
            allmap.put("TYPE_NAME", "不限");
            LogisticsBean allOffer = new LogisticsBean(true, allmap);
            typeItems.add(allOffer);
            for (int i = 0; i < result.size(); i++) {
                LogisticsBean bean = new LogisticsBean(false, result.get(i));
                typeItems.add(bean);
            }
        }
    }

    @Override
    public void onLengthList(ArrayList<LogisticsBean> list) {
        // lengthItems is replaced only by a non-empty list; an empty delivery keeps the earlier
        // values.
        if (list.size() != 0) {
            lengthItems.clear();
            lengthItems.addAll(list);
        }
    }

    @Override
    public void onWeightOptionsLoaded(ArrayList<LogisticsBean> list) {
        // statusItems follows the same rule: a non-empty list replaces it and an empty one is
        // ignored.
        if (list.size() != 0) {
            statusItems.clear();
            statusItems.addAll(list);
        }
    }

    /**
     * Runs on the main thread for every String posted to the default bus, but only the exact text
     * "goodSource" triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String message) {
        if (message.equals("goodSource")) {
            goodsPresenter.loadGoods(searchParams, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the bus stops holding and calling this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every return to the foreground, the shown rows are dropped and a fresh query is built
        // from the currently stored custom ID. The first page is then requested; later refresh and
        // load-more calls reuse that query.
        if (releaseList.size() > 0) {
            releaseList.clear();
            adapter.notifyDataSetChanged();
        }
        searchParams = new DataTableRequest();
        searchParams.addData("CREATE_TIME", "", -1);
        searchParams.addData("GOODS_USER_ID", preferences.getCustomID(), null);
        goodsPresenter.loadGoods(searchParams, MyGoodsReleaseListActivity.this);
    }
}
