/*
 * Lists a card's consumption bills in a RecyclerView with pull-to-refresh and load-more, and opens
 * a detail screen when a row is tapped. initViews finds the views. initData chooses a header
 * layout from tabIndex, creates dataList and the adapter, and fetches the first batch. initEvents
 * adds refresh, which clears the list and reloads from 0, and load-more, which continues from the
 * current row count. Responses are appended to dataList, which the adapter shares, and the error
 * view's retry also requests from 0.
 */
package app.card2;

import android.support.annotation.NonNull;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import app.adapter.BillListAdapter;
import app.page.BaseToolbarFragment;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.mine.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import network.JsonCallback2;
import model.ResponseData;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.model.Response;

@SuppressLint("ValidFragment")
public class ConsumeBillFragment extends BaseToolbarFragment implements BillListAdapter.ItemClickListener {

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public BillListAdapter adapter;
    /**
     * Null until initData runs. The refresh listeners and onItemClick dereference it, so they rely
     * on initData having run first.
     */
    public List<HashMap<String, String>> dataList;

    public String cardId = "";
    public ViewPager viewPager;
    /**
     * Picks the header layout in initData: 0 shows towLayout, and any other value shows oneLayout.
     */
    public int tabIndex;
    public LinearLayout towLayout;
    public LinearLayout oneLayout;

    @SuppressLint("ValidFragment")
    public ConsumeBillFragment(ViewPager viewPager, int index, String cardId) {
        this.viewPager = viewPager;
        this.tabIndex = index;
        this.cardId = cardId;
    }

    @Override
    public void initData() {
        // Only one of the two layouts is made visible; the other keeps the visibility set by the
        // layout file.
        if (tabIndex == 0) {
            towLayout.setVisibility(View.VISIBLE);
        } else {
            oneLayout.setVisibility(View.VISIBLE);
        }
        dataList = new ArrayList<>();
        adapter = new BillListAdapter(getActivity(), dataList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter);
        // The fragment itself receives taps, which onItemClick handles.
        adapter.setOnClickItemListener(this);
        loadPage(0);
    }

    @Override
    public void initViews(View view) {
        recyclerView = (RecyclerView) findView(R.id.rv_consume_bill);
        refreshLayout = (SmartRefreshLayout) findView(R.id.smart_refresh_layout);
        towLayout = (LinearLayout) findView(R.id.ll_tow);
        oneLayout = (LinearLayout) findView(R.id.ll_one);
        showEmptyState(BaseActivity.StatusType.DEFAULT_STATUS, recyclerView);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
    }

    @Override
    public void initEvents() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Offset equals rows held: with 40 rows loaded, the next request sends 40 as page.
                loadPage(dataList.size());
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Clearing before the reload keeps the first batch from being appended after the
                // old rows.
                dataList.clear();
                adapter.notifyDataSetChanged();
                loadPage(0);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.card_consume_bill_fragment_layout;
    }

    /**
     * Requests 20 rows from offset start and appends them. It does not clear dataList, so refresh
     * clears the list before calling it.
     */
    private void loadPage(int start) {

        // An empty card id sends nothing; the refresh and load-more indicators are finished at once.
        if (TextUtils.isEmpty(cardId)) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("cardId", cardId);
        map.put("page", "" + start);
        map.put("rows", "20");
        // A fixed extra parameter that the card consume and recharge requests do not send.
        map.put("modelId", "77");

        // The map is serialized by Gson into one JSON string and sent as the single form parameter
        // par.
        PostRequest request = OkGo.post("https://api.billing.example/customBill/getConsumeBillList")
                .params("par", new com.google.gson.Gson().toJson(map));


        // This callback is built with two extra arguments, false and statusView. Each override
        // calls super first, so the inherited handling runs before the list logic here.
        request.execute(new JsonCallback2<ResponseData<List<HashMap<String, String>>>>(getActivity(), false, statusView) {


            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(Response<ResponseData<List<HashMap<String, String>>>> response, String message) {
                super.onSuccess(response, message);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                List<HashMap<String, String>> data = response.body().getData();
                // A null payload and an empty payload both leave dataList and the status layout as
                // super left them. Only a non-empty batch is appended and switches to the success
                // layout.
                if (data != null && data.size() > 0) {
                    dataList.addAll(data);
                    adapter.notifyDataSetChanged();
                    statusView.showSuccessLayout();
                }
            }

            @Override
            public void onSuccessNotData(Response<ResponseData<List<HashMap<String, String>>>> response, String message) {
                super.onSuccessNotData(response, message);
                // When rows are already loaded, the success layout is forced back on. With none,
                // the layout is left as super set it.
                if (dataList.size() > 0) {
                    statusView.showSuccessLayout();
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        Bundle bundle = new Bundle();
        // position indexes dataList directly. This matches the adapter's rows because the adapter
        // was built on this same list.
        HashMap<String, String> hashMap = dataList.get(position);
        // The whole row map is passed under the key content; HashMap is Serializable, which
        // putSerializable requires.
        bundle.putSerializable("content", hashMap);
        // Navigates by route path through ARouter, with the bundle attached as extras.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/home/ConsumeDetailsActivity").with(bundle).navigation();
    }

    @Override
    public void onErrorChildClick(View view) {
        super.onErrorChildClick(view);
        // After the inherited handler runs, this retries by requesting from offset 0 again.
        loadPage(0);
    }
}
