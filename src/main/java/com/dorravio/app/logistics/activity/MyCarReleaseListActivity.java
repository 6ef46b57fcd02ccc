/*
 * Shows the signed-in user's published vehicle listings in a pull-to-refresh list and sends taps
 * to a detail screen. initData creates the loaders, views and adapter. initListeners and
 * initWidgets then attach behaviour to those views, so they depend on initData having run first.
 * Rows live in releaseList, which the adapter was built with; the data callbacks change it in
 * place and then call notifyDataSetChanged. Full reloads all go through releasePresenter.loadList
 * with searchParams, whether they start from resume, pull-to-refresh, a successful delete or a
 * "carSource" bus message.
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
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.logistics.CheyuanFabuActivity;
import com.dorravio.app.logistics.CheyuanXiangqing2Activity;
import com.dorravio.app.logistics.CheyuanXiangqingActivity;
import com.dorravio.app.logistics.R;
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

import adapter.CarSourceAdapter;

import contract.CarPublishModel;
import contract.CarCountyView;
import contract.CarTypeView;
import contract.CarPresenter;

import app.loader2.ItemRepository;
import app.loader2.TonnageOptionLoader;
import app.loader2.TypeListLoader;
import app.loader2.WeightOptionLoader;

import model.DataTableRequest;

/**
 * 我的车源发布
 */
@Route(path = "/logistics/MyCarReleaseListActivity")
public class MyCarReleaseListActivity extends BaseActivity implements
        CarPublishModel.ItemDeleteView,
        CarPublishModel.ItemListView,
        CarTypeView.CarTypeViewCallback,
        CarCountyView.CarCountyViewCallback,
        CarPresenter.CarSourceViewCallback {

    public ListView carListView;

    public CarSourceAdapter adapter;

    /**
     * The adapter is constructed with this same list object; the callbacks below only clear or
     * extend it in place before notifying the adapter.
     */
    public ArrayList<HashMap<String, String>> releaseList = new ArrayList<>();

    public ItemRepository releasePresenter;

    public com.scwang.smartrefresh.layout.SmartRefreshLayout releaseRefreshLayout;

    public ImageView publishButton;

    public ImageView scrollTopButton;
    /**
     * Holds two entries: CAR_TIME with an empty value and -1, and CAR_USER_ID set to the stored
     * custom ID. It is rebuilt in initListeners and again on every onResume.
     */
    public DataTableRequest searchParams;//查询我的车源
    public TypeListLoader typeListLoader;
    public TonnageOptionLoader tonnageOptionLoader;
    public WeightOptionLoader weightOptionLoader;


    /**
     * The three option lists are filled by the loader callbacks below and passed to
     * CheyuanXiangqingActivity when the tapped row belongs to the current user. They stay empty
     * until a callback delivers a non-empty list.
     */
    public ArrayList<LogisticsBean> typeItems = new ArrayList<>();
    public ArrayList<LogisticsBean> lengthItems = new ArrayList<>();
    public ArrayList<LogisticsBean> statusItems = new ArrayList<>();

    public PreManagerCustom preferences;

    /**
     * Opens this screen with a plain explicit intent that carries no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyCarReleaseListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy, so Event receives String posts for the
        // whole life of the activity.
        EventBus.getDefault().register(this);
        preferences = PreManagerCustom.instance(this);
        releasePresenter = new ItemRepository();
        typeListLoader = new TypeListLoader(this, this);
        tonnageOptionLoader = new TonnageOptionLoader(this, this);
        weightOptionLoader = new WeightOptionLoader(this, this);

        publishButton = (ImageView) findView(R.id.iv_fabu);
        carListView = (ListView) findView(R.id.car_list);
        scrollTopButton = (ImageView) findView(R.id.iv_goBack);
        releaseRefreshLayout = (SmartRefreshLayout) findView(R.id.swipe_refresh);
        releaseRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        releaseRefreshLayout.setRefreshFooter(new ClassicsFooter(this));

        // The adapter receives the shared row list, the presenter and this activity.
        adapter = new CarSourceAdapter(releaseList, this, releasePresenter, this);
        carListView.setAdapter(adapter);
        showStatusView(BaseActivity.StatusType.DEFAULT_STATUS, carListView);
    }

    @Override
    public void initListeners() {
        searchParams = new DataTableRequest();
        // These are the same two query entries that onResume builds. The first page is requested
        // right after the three option loads start.
        searchParams.addData("CAR_TIME", "", -1);
        searchParams.addData("CAR_USER_ID", preferences.getCustomID(), null);
        typeListLoader.loadList();
        tonnageOptionLoader.loadOptions();
        weightOptionLoader.loadOptions();
        releasePresenter.loadList(searchParams, this);
        // 列表回到顶部时隐藏返回顶部按钮
        carListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The first visible index decides visibility. With row 3 at the top the button
                // shows, and once row 0 is back at the top it hides.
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
                // Scrolls smoothly to row 0. The scroll listener then hides this button once row 0
                // becomes the first visible row.
                carListView.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_myrelease_list;
    }

    @Override
    public void initWidgets() {
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyCarReleaseListActivity.this, CheyuanFabuActivity.class);
                startActivity(intent);
            }
        });

        releaseRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Passes the number of rows already shown, together with the current query. For
                // example, with 20 rows loaded the call receives 20.
                releasePresenter.loadPage(searchParams, releaseList.size(), MyCarReleaseListActivity.this);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reruns the current query from the start.
                releasePresenter.loadList(searchParams, MyCarReleaseListActivity.this);
            }
        });

        carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes releaseList directly. A row whose CAR_USER_ID equals the stored
                // custom ID opens the owner's detail screen with the cached option lists. Any
                // other row, including one with no CAR_USER_ID, opens the other detail screen with
                // only the row map.
                String userId = releaseList.get(position).get("CAR_USER_ID");
                if (preferences.getCustomID().equals(userId)) {
                    CheyuanXiangqingActivity.start(MyCarReleaseListActivity.this, releaseList.get(position),
                            typeItems, lengthItems, statusItems);
                } else {
                    CheyuanXiangqing2Activity.start(MyCarReleaseListActivity.this, releaseList.get(position));
                }
            }
        });
    }

    @Override
    public void showLoading() {
        // showLoading and dismissLoading both forward to hideLoading, with true and false
        // respectively.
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
    public void onRefreshData(List<HashMap<String, String>> list) {
        hideLoading(false);
        // The list is cleared before the size check, so an empty result leaves no stale rows and
        // switches to the empty layout.
        releaseList.clear();
        if (list.size() != 0) {
            releaseList.addAll(list);
            statusView.showSuccessLayout();
        } else {
            statusView.showEmptyLayout();
            releaseList.clear();
        }
        adapter.notifyDataSetChanged();
        // Both the refresh and the load-more indicators are finished, so whichever gesture is
        // active stops.
        releaseRefreshLayout.finishRefresh();
        releaseRefreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMoreData(List<HashMap<String, String>> list) {
        // An empty page leaves the rows and the status layout unchanged, but the indicators are
        // still ended.
        if (list.size() != 0) {
            releaseList.addAll(list);
            adapter.notifyDataSetChanged();
        }
        releaseRefreshLayout.finishRefresh();
        releaseRefreshLayout.finishLoadMore();
    }

    @Override
    public void showDeleteResult(boolean isSuccess, String message) {
        if (isSuccess) {
            ToastUtil.showToast(this, "删除成功!");
            // After a successful delete the whole list is requested again rather than the row
            // being removed locally. On failure the given message is toasted and the rows are
            // kept.
            releasePresenter.loadList(searchParams, this);
        } else {
            ToastUtil.showToast(this, message);
        }
    }

    @Override
    public void onCarTypesLoaded(ArrayList<HashMap<String, String>> result) {
        result.toString();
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
     * "carSource" triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String message) {
        if (message.equals("carSource")) {
            releasePresenter.loadList(searchParams, this);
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
        // On every return to the foreground, the shown rows are dropped and the query is rebuilt
        // from the currently stored custom ID. The first page is then requested, so the list is
        // reloaded after publishing or detail screens close.
        if (releaseList.size() > 0) {
            releaseList.clear();
            adapter.notifyDataSetChanged();
        }
        searchParams = new DataTableRequest();
        searchParams.addData("CAR_TIME", "", -1);
        searchParams.addData("CAR_USER_ID", preferences.getCustomID(), null);
        releasePresenter.loadList(searchParams, this);
    }
}
