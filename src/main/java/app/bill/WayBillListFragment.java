/*
 * Lists the current user's waybills and reloads them when the host WayBillListActivity applies a
 * keyword or city filter. initViews reads the stored preferences and creates the RecyclerView, the
 * adapter and the shared wayBills list. initData then runs an unfiltered load, so initViews has to
 * come first. loadWayBills builds a Query, encrypts its Gson JSON with CryptoUtil and posts it,
 * and the reply replaces wayBills in place. The fragment passes itself to
 * WayBillListActivity.setFilterCallback whenever it becomes visible, and row taps reported by the
 * adapter open WayBillDetailsActivity.
 */
package app.bill;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.db.WayBillVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.home.R;
import com.dorravio.app.home.activity.WayBillDetailsActivity;
import com.dorravio.app.home.activity.WayBillListActivity;

import app.home.adapter.WayBillListAdapter;
import app.page.BaseToolbarFragment;
import app.net2.CryptoUtil;
import network.JsonCallback2;
import model.ResponseData;

import java.util.ArrayList;
import java.util.List;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.model.Response;

public class WayBillListFragment extends BaseToolbarFragment implements WayBillListAdapter.OnWayBillClickListener, WayBillListActivity.BillFilterCallback {

    public RecyclerView recyclerView;
    /**
     * Shared with WayBillListAdapter. It is cleared and refilled on each reply.
     */
    public List<WayBillVo> wayBills;
    public WayBillListAdapter adapter;

    public PreManagerCustom preManager;

    @Override
    public int getLayoutId() {
        return R.layout.way_bill_all_layout;
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void initData() {
        // An empty key and cityId 0 give the base query with no extra filter.
        loadWayBills("",0);
    }

    @Override
    public void initViews(View view) {
        preManager = PreManagerCustom.instance(getContext());

        recyclerView = (RecyclerView) findView(R.id.rv_way_bill);
        showEmptyState(BaseActivity.StatusType.DEFAULT_STATUS, recyclerView);//默认加载状态
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL); // 设置竖直方向
        recyclerView.setLayoutManager(layoutManager);

        wayBills = new ArrayList<>();
        adapter = new WayBillListAdapter(getActivity(), wayBills);
        recyclerView.setAdapter(adapter);
        adapter.setOnClickItemListener(this);
    }

    /**
     * 网络请求数据
     */
    public void loadWayBills(String key, int cityId) {
        try{
            // No request is made when the stored custom ID is empty.
            if (!TextUtils.isEmpty(preManager.getCustomID())){
                // The app's version name is attached to the query through setVersion.
                String v = VersionUtils.getVersionName(getActivity());
                Query query = Query.create(420, getCurrentUser());//访问的表
                query.where("custom_id_ref").equal(Integer.parseInt(preManager.getCustomID()))
                        .and("order_id").setSort(-1)
                        .and("status_id_pri").equal(5, false)
                        .setStart(0)
                        .setLength(-1)
                        .setClient(4)
                        .setVersion(v);
                // A positive cityId wins over key. filterByCity(12) adds city_id = 12 and ignores
                // key. cityId 0 with key "A1" adds a grouped clause matching plan_order_num or
                // province_name like "A1".
                if (cityId > 0){
                    query.and("city_id").equal(cityId);
                } else if (!TextUtils.isEmpty(key)){
                    query.andPart("plan_order_num").like(key).or("province_name").like(key).endPart();
                }
                PostRequest postRequest = OkGo.post("https://service.example/app/query")
                        .params("par", CryptoUtil.encrypt(new com.google.gson.Gson().toJson(query)));
                postRequest.execute(new JsonCallback2<ResponseData<List<WayBillVo>>>(getActivity(), false, statusView) {

                    @Override
                    public void onSuccess(Response<ResponseData<List<WayBillVo>>> response, String msg) {
                        super.onSuccess(response, msg);
                        // The reply replaces every row in place. statusView is handed to
                        // JsonCallback2 rather than switched here.
                        List<WayBillVo> rowList = response.body().data;
                        wayBills.clear();
                        wayBills.addAll(rowList);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onWayBillClick(int position) {
        // Guards against an empty list; position comes from the adapter's click.
        if (wayBills != null && wayBills.size() > 0){
            WayBillDetailsActivity.start(getActivity(), wayBills.get(position));
        }
    }

    @Override
    public void filterByKeyword(String keyword, int type) {
        // Keyword search passes cityId 0 so that the keyword clause applies.
        loadWayBills(keyword,0);
    }

    @Override
    public void filterByCity(int cityId) {
        // City filtering passes an empty key.
        loadWayBills("",cityId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Uses the argument directly and registers only when the page becomes visible, so filter
        // callbacks from the host activity reach the page last shown.
        if (isVisibleToUser){
            WayBillListActivity.setFilterCallback(this);
        }
    }
}
