/*
 * Shows a card's consumption bills as a pull-to-refresh, load-more list of string maps. Views are
 * found in initViews, the adapter is bound and the first batch fetched in initData, and initEvents
 * wires the refresh layout: a pull clears the list and reloads from 0, and load-more continues
 * from the current row count. Each response is appended to the shared dataList, which the adapter
 * reads, and each callback finishes both refresh indicators.
 */
package app.card2;

import android.support.annotation.NonNull;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import app.adapter.EtcBillAdapter;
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
public class CardConsumeBillFragment extends BaseToolbarFragment {


    public SmartRefreshLayout refreshLayout;
    public ListView listView;

    public EtcBillAdapter adapter;
    /**
     * Backing list handed to the adapter by reference. The shown code fills it with addAll and
     * empties it with clear rather than reassigning it, so the adapter always reads the current
     * rows.
     */
    public ArrayList<HashMap<String, String>> dataList = new ArrayList<>();

    /**
     * Empty by default; an empty or null id makes loadPage return without sending a request.
     */
    public String cardId = "";

    @SuppressLint("ValidFragment")
    public CardConsumeBillFragment(String cardId) {
        this.cardId = cardId;
    }

    @Override
    public void initData() {
        // Needs listView from initViews. The adapter holds dataList itself, so later appends only
        // need notifyDataSetChanged.
        adapter = new EtcBillAdapter(getContext(), dataList);
        listView.setAdapter(adapter);
        loadPage(0);
    }

    @Override
    public void initViews(View view) {
        listView = (ListView) findView(R.id.lv_bill_recharge);
        refreshLayout = (SmartRefreshLayout) findView(R.id.smart_refresh_layout);

        showEmptyState(BaseActivity.StatusType.DEFAULT_STATUS, listView);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
    }

    @Override
    public void initEvents() {

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // The offset is the number of rows already held: after one full batch of 20, the
                // next call sends 20 as page.
                loadPage(dataList.size());
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Clearing and notifying before the fetch removes stale rows from the screen, and
                // keeps page 0 from being appended after the old rows.
                dataList.clear();
                adapter.notifyDataSetChanged();
                loadPage(0);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.card_bill_consume_fragment;
    }

    /**
     * Requests 20 rows starting at start and appends them to dataList. It never clears the list
     * itself, so any caller that reloads must clear first.
     */
    private void loadPage(int start) {
        try {
            // With no card id nothing is sent; the refresh and load-more indicators are finished.
            if (TextUtils.isEmpty(cardId)) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                return;
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("cardId", cardId);
            // Sent as a string: 0 for the first batch and dataList.size() for later ones.
            map.put("page", "" + start);
            map.put("rows", "20");

            // Gson serializes the whole map into one JSON string, sent as the form parameter par,
            // e.g. {"page":"0","rows":"20",...}, with key order left to HashMap.
            PostRequest request = OkGo.post("https://api.billing.example/customBill/getETCConsumeBillList")
                    .params("par", new com.google.gson.Gson().toJson(map));

            // OkGo runs this asynchronously, so the method returns before any callback fires. The
            // try block therefore only catches errors raised while building and dispatching the
            // request.
            request.execute(new JsonCallback2<ResponseData<List<HashMap<String, String>>>>(getActivity()) {


                @Override
                public void onFail(int code, String msg) {
                    // Unlike the other two bill fragments, this callback never calls super. A
                    // failure keeps the loaded rows and shows the empty state only when nothing
                    // has loaded.
                    if (dataList.size() > 0) {
                        statusView.showSuccessLayout();
                    } else {
                        statusView.showEmptyLayout();
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

                @Override
                public void onSuccess(Response<ResponseData<List<HashMap<String, String>>>> response, String message) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // A null payload leaves both the list and the status layout untouched. An
                    // empty list adds no rows but still switches to the success layout.
                    if (response.body().getData() != null) {
                        List<HashMap<String, String>> data = response.body().getData();
                        dataList.addAll(data);
                        adapter.notifyDataSetChanged();

                        statusView.showSuccessLayout();
                    }
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<List<HashMap<String, String>>>> response, String message) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();

                    // Keeps earlier pages visible when a later load returns no data, and shows the
                    // empty layout only when nothing has loaded.
                    if (dataList.size() > 0) {
                        statusView.showSuccessLayout();
                    } else {
                        statusView.showEmptyLayout();
                    }
                }
            });
        } catch (Exception e) {
            // Only the stack trace is printed; this path does not finish the refresh indicators.
            e.printStackTrace();
        }
    }


}
