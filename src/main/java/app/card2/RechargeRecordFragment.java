/*
 * Shows one card's recharge records as rows of string maps, loaded twenty at a time into
 * rechargeList, which BillAdapter displays. Every load passes rechargeList.size() as the page
 * value, so the position moves by the number of rows already held rather than by a counter.
 * initViews binds the views, initData creates the list and adapter and makes the first load, and
 * initEvents wires refresh and load-more. Nothing is sent while cardId is empty.
 */
package app.card2;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.mine.R;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.page.BaseToolbarFragment;
import app.adapter.BillAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import network.JsonCallback2;
import model.ResponseData;

@SuppressLint("ValidFragment")
public class RechargeRecordFragment extends BaseToolbarFragment {


    public ViewPager pager;
    public int tabIndex;

    public RecyclerView recyclerView;
    public ArrayList<HashMap<String, String>> rechargeList;
    public BillAdapter adapter;
    public LinearLayout emptyLayoutTwo,emptyLayoutOne;
    public SmartRefreshLayout smartRefreshLayout;
    /**
     * Card whose records are requested; an empty value makes loadPage return without sending a
     * request.
     */
    public String cardId = "";

    @SuppressLint("ValidFragment")
    public RechargeRecordFragment(ViewPager pager, int tb, String cardId) {
        this.pager = pager;
        this.tabIndex = tb;
        this.cardId = cardId;
    }

    @Override
    public void initData() {

        if(tabIndex==1){
            emptyLayoutTwo.setVisibility(View.VISIBLE);
        }else{
            emptyLayoutOne.setVisibility(View.VISIBLE);
        }

        rechargeList = new ArrayList<>();
        // The adapter gets the same list that loadPage appends to, so rows appear after
        // notifyDataSetChanged.
        adapter = new BillAdapter(getActivity(), "1", rechargeList);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(OrientationHelper.VERTICAL);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);


        // The list was just created, so the first load sends page 0.
        loadPage(rechargeList.size());

    }

    @Override
    public void initViews(View view) {

        emptyLayoutTwo = findView(R.id.ll_tow);

        emptyLayoutOne = findView(R.id.ll_one);

        recyclerView = findView(R.id.rv_recharger_bill);
        smartRefreshLayout = findView(R.id.smart_refresh_layout);

        showEmptyState(BaseActivity.StatusType.DEFAULT_STATUS, recyclerView);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));

    }

    @Override
    public void initEvents() {
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Sends the current row count, so after one full batch of 20 rows it sends 20, and
                // after two batches it sends 40.
                loadPage(rechargeList.size());
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing first makes the following load send page 0.
                rechargeList.clear();
                adapter.notifyDataSetChanged();

                loadPage(rechargeList.size());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.card_recharge_bill_fragment_layout;
    }

    @Override
    public void onErrorChildClick(View view) {

        // Retry keeps the loaded rows and repeats the load at the current row count.
        loadPage(rechargeList.size());
    }

    /**
     * page is whatever the caller passes, always the list size here, and rows fixes the batch at
     * 20.
     */
    private void  loadPage(int page){

        // Returns before building the request, so no callback runs.
        if(TextUtils.isEmpty(cardId)){

            return;
        }

        final HashMap<String, String> map = new HashMap<>();
        map.put("cardId", cardId);
        map.put("page", page + "");
        map.put("rows", "20");


        OkGo.<ResponseData<List<HashMap<String, String>>>>post("https://server.example/customBill/getRechargeBillList")
                .params("par", new Gson().toJson(map))
                .execute(new JsonCallback2<ResponseData<List<HashMap<String, String>>>>(getActivity(), false, statusView) {
                    @Override
                    public void onSuccess(Response<ResponseData<List<HashMap<String, String>>>> response, String msg) {
                        super.onSuccess(response, msg);

                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        List<HashMap<String, String>> data = response.body().data;
                        // Only a non-empty batch is appended and switches to the success layout;
                        // an empty or null batch leaves the list and layout as they were.
                        if (data != null && data.size() > 0) {
                            rechargeList.addAll(data);

                            adapter.notifyDataSetChanged();

                            statusView.showSuccessLayout();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // This override does not call super, so only the toast and the closing of
                        // the indicators happen here.
                        ToastUtil.showToast(getActivity(), msg);
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSuccessNotData(Response<ResponseData<List<HashMap<String, String>>>> response, String msg) {
                        super.onSuccessNotData(response, msg);

                        // With rows already held, the success layout stays shown; with none, the
                        // current layout is left in place.
                        if (rechargeList.size() > 0) {
                            statusView.showSuccessLayout();
                        }

                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                });

    }
}
