/*
 * Lists a customer's waybills whose status_id_pri equals 3 in a vertical RecyclerView, fetched
 * with an encrypted query to a remote service. initViews builds the adapter over the wayBills
 * list, initData runs an unfiltered first load, and the activity's filter callbacks reload with a
 * keyword or a city. Every successful response empties and refills the same wayBills list and then
 * notifies the adapter. Becoming visible makes this fragment the activity's filter callback.
 */
package app.bill;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import app.home.adapter.WayBillListAdapter;
import app.page.BaseToolbarFragment;
import app.net2.CryptoUtil;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.db.WayBillVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.home.R;
import com.dorravio.app.home.activity.WayBillDetailsActivity;
import com.dorravio.app.home.activity.WayBillListActivity;
import network.JsonCallback2;
import model.ResponseData;

import java.util.ArrayList;
import java.util.List;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class WayBillListFragment2 extends BaseToolbarFragment implements WayBillListAdapter.OnWayBillClickListener, WayBillListActivity.BillFilterCallback {
    /**
     * Filled only by the load callback; the adapter and click handler read the same instance.
     */
    public List<WayBillVo> wayBills;
    public PreManagerCustom preManager;
    public RecyclerView recyclerView;
    public WayBillListAdapter adapter;

    @Override
    public void initData() {
        loadWayBills("", 0);
    }

    @Override
    public void initViews(View view) {
        // Must be set before initData triggers loadWayBills, which reads the customer id from it.
        preManager = PreManagerCustom.instance(getContext());
        recyclerView = findView(R.id.rv_way_bill);
        showEmptyState(BaseActivity.StatusType.DEFAULT_STATUS, recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        wayBills = new ArrayList<>();
        adapter = new WayBillListAdapter(getActivity(), wayBills);
        recyclerView.setAdapter(adapter);
        adapter.setOnClickItemListener(this);
    }

    @Override
    public void initEvents() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.way_bill_all_layout;
    }

    /**
     * The base filter is the customer id plus status_id_pri = 3, sorted with setSort(-1) on
     * order_id from start 0 with length -1. A positive cityId takes priority: loadWayBills("", 7)
     * adds city_id = 7. With cityId 0 and keyword "x", the query adds a group matching
     * plan_order_num or province_name with like "x".
     */
    public void loadWayBills(final String plateNum, int cityId){
        try {
            // An empty stored customer id skips the request entirely and leaves the list
            // unchanged.
            if (!TextUtils.isEmpty(preManager.getCustomID())) {
                // A non-numeric customer id makes parseInt throw; the catch prints it and nothing
                // is sent.
                Query query = Query.create(420, getCurrentUser())
                        .where("custom_id_ref")
                        .equal(Integer.parseInt(preManager.getCustomID()))
                        .and("status_id_pri")
                        .equal(3)
                        .and("order_id")
                        .setSort(-1)
                        .setStart(0)
                        .setLength(-1)
                        .setClient(4)
                        .setVersion(VersionUtils.getVersionName(getActivity()));
                if (cityId > 0) {
                    query.and("city_id").equal(cityId);
                } else if (!TextUtils.isEmpty(plateNum)) {
                    query.andPart("plan_order_num").like(plateNum).or("province_name").like(plateNum).endPart();
                }
                //查询运单列表
                OkGo.<ResponseData<List<WayBillVo>>>post("https://service.example/app/query").params("par", CryptoUtil.encrypt(new com.google.gson.Gson().toJson(query)), new boolean[0])
                        .execute(new JsonCallback2<ResponseData<List<WayBillVo>>>(getActivity(), false, statusView) {
                            @Override
                            public void onSuccess(Response<ResponseData<List<WayBillVo>>> response, String body) {
                                super.onSuccess(response, body);
                                // Each response replaces the whole result set instead of adding to
                                // it.
                                wayBills.clear();
                                wayBills.addAll(response.body().data);
                                adapter.notifyDataSetChanged();
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWayBillClick(int position) {
        if (wayBills != null && wayBills.size() > 0) {
            // The click position is used as an index into wayBills, the list backing the adapter.
            WayBillDetailsActivity.start(getActivity(), wayBills.get(position));
        }
    }

    @Override
    public void filterByKeyword(String keyword, int cityId) {
        loadWayBills(keyword, cityId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Registering only while visible sends activity filters to the page currently on
            // screen.
            WayBillListActivity.setFilterCallback(this);
        }
    }

    @Override
    public void filterByCity(int cityId) {
        loadWayBills("", cityId);
    }
}
