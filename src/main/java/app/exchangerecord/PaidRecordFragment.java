/*
 * Lists the current customer's exchange orders with order_status 1, 3, 4 or 7, one RecyclerView
 * row per order number, through an ExchangeOrderRecordAdapter. loadRecords builds a Query from the
 * customer ID, posts it, regroups the reply into records in place and tells the adapter to redraw.
 * Loads start when the page turns visible, from initData when userVisible was already set, and on
 * any Label event. preManager is assigned only in setUserVisibleHint, so a load needs that call
 * first.
 */
package app.exchangerecord;

import app.exchange.adapter.ExchangeOrderRecordAdapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.ExchangeRecordBean;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.exchange.R;

import app.exchange.adapter.ExchangeOrderRecordAdapter.OnItemClickListener;
import app.model.Label;
import app.net2.CryptoUtil;
import app.page.BaseToolbarFragment;

import org.greenrobot.eventbus.Subscribe;

import network.JsonCallback2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import model.ResponseData;

import org.greenrobot.eventbus.ThreadMode;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

/**
 * 已付款
 */
public class PaidRecordFragment extends BaseToolbarFragment implements OnItemClickListener {

    public ExchangeOrderRecordAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * One inner list per order number, refilled in place on each reply and never replaced, so the
     * adapter built in initData keeps working on this instance.
     */
    public List<List<ExchangeRecordBean>> records;
    public LinearLayoutManager layoutManager;
    public PreManagerCustom preManager;
    /**
     * Records whether the last visibility hint was true, because the hint can come before initData
     * has built the views.
     */
    public boolean userVisible = false;

    @Override
    public void initEvents() {

    }

    /**
     * A Label event of any content triggers a fresh load on the main thread while registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Label objects) {
        loadRecords();
    }

    /**
     * 查询兑换记录
     */
    private void loadRecords() {
        // A non-numeric customer ID, or preManager still null because no hint has arrived, throws
        // inside this try, so the load is dropped after a printed stack trace.
        try {
            Query query = Query.create(269, getCurrentUser())
                    .where("user_id").equal(Integer.parseInt(preManager.getCustomID()))
                    .and("order_time")
                    .setSort(-1)
                    // The statuses are one group: AND binds tighter than OR, so without it other customers'
                    // records of status 3, 4 and 7 were listed too.
                    .andPart("order_status").equal(1)
                    .or("order_status").equal(3)
                    .or("order_status").equal(4)
                    .or("order_status").equal(7).endPart()
                    .setStart(0)
                    .setLength(-1)
                    .setClient(4)
                    .setVersion(VersionUtils.getVersionName(getActivity()));

            // The Gson JSON of the Query goes through CryptoUtil.encrypt and is posted as the form
            // field par.
            PostRequest postRequest = OkGo.post("https://app.example/app/query")
                    .params("par", CryptoUtil.encrypt(new com.google.gson.Gson().toJson(query)), new boolean[0]);
            postRequest.execute(new JsonCallback2<ResponseData<List<ExchangeRecordBean>>>(getActivity(), false, statusView) {
                @Override
                public void onFail(int code, String msg) {
                    super.onFail(code, msg);
                    ToastUtil.showToast(PaidRecordFragment.this.getActivity(), msg);
                }

                @Override
                public void onSuccess(Response<ResponseData<List<ExchangeRecordBean>>> responseDataHttpResponse, String msg) {
                    super.onSuccess(responseDataHttpResponse, msg);
                    // Each reply replaces the previous rows instead of appending to them.
                    records.clear();
                    // Groups by order_num in reply order. Numbers X, X, Y, for example, give [[X1,
                    // X2], [Y1]].
                    for (ExchangeRecordBean record : responseDataHttpResponse.body().data) {
                        ArrayList<ExchangeRecordBean> exchangeRecordBeanList = new ArrayList<>();
                        boolean isNewOrder = true;
                        for (List<ExchangeRecordBean> exchangeRecordBeans : records) {
                            for (ExchangeRecordBean exchangeRecordBean : exchangeRecordBeans) {
                                // Matching is a plain equals on order_num, with no empty check as
                                // in the finished list.
                                if (exchangeRecordBean.getOrder_num().equals(record.getOrder_num())) {
                                    // The break must follow the add at once: iterating on over a
                                    // list that was just modified throws
                                    // ConcurrentModificationException.
                                    exchangeRecordBeans.add(record);
                                    isNewOrder = false;
                                    break;
                                }
                            }
                        }
                        // Skips making a new group for a record that joined an existing one.
                        if (!isNewOrder)
                            continue;
                        exchangeRecordBeanList.add(record);
                        records.add(exchangeRecordBeanList);
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<List<ExchangeRecordBean>>> responseDataHttpResponse, String msg) {
                    super.onSuccessNotData(responseDataHttpResponse, msg);
                    // With no data the old rows are removed rather than left on screen.
                    records.clear();
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        try {
            records = new ArrayList<>();
            // The cast to ArrayList holds only because records is created as one on the line
            // above.
            adapter = new ExchangeOrderRecordAdapter((ArrayList<List<ExchangeRecordBean>>) records, getActivity());
            adapter.setOnItemClickListener(this);
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            showEmptyState(BaseActivity.StatusType.DEFAULT_STATUS, recyclerView);
            // Covers a hint that arrived before the views existed, so the first visible page is
            // loaded once initData runs.
            if (userVisible) {
                loadRecords();
            }
            // Registered last, so an earlier exception in this try leaves the fragment
            // unregistered and is discarded by the empty catch.
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void initViews(View view) {
        // initData uses this view, so this must run first.
        recyclerView = (RecyclerView) findView(R.id.rv_exchange_record);
    }

    @Override
    public int getLayoutId() {
        return R.layout.exchange_record_fragment_paid;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initData.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(View view, int position) {

        // The whole group for the tapped row is sent. It is Serializable because each group is
        // built as an ArrayList.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/mall_parts/IntegralDetailsActivity")
                .withSerializable("hashMaps", (Serializable) records.get(position))
                .navigation();
    }

    /**
     * 切换页面重新加载数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // The only place preManager is set, so loadRecords run from initData or a Label event
            // before the first hint fails inside its own try.
            preManager = PreManagerCustom.instance(getActivity());
            // Every change to visible reloads, and any exception here is caught and dropped.
            if (getUserVisibleHint()) {
                userVisible = true;
                loadRecords();
            } else {
                userVisible = false;
            }
        } catch (Exception e) {

        }

    }
}
