/*
 * Shows a card's recharge records in a ListView with pull-to-refresh and load-more. initViews
 * finds the views, and initData binds an adapter over dataList and fetches the first batch.
 * initEvents makes a pull clear the list and reload from 0, and load-more continue from the
 * current row count. Responses are appended to the shared dataList. When a load fails or returns
 * no data, the success layout stays if rows exist and the empty layout shows otherwise.
 */
package app.card2;

import android.support.annotation.NonNull;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import app.adapter.EtcOrderAdapter;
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
public class RechargeBillFragment extends BaseToolbarFragment {


    public SmartRefreshLayout refreshLayout;
    public ListView listView;

    public EtcOrderAdapter adapter;
    /**
     * Created with the fragment and shared with the adapter, so rows appended here appear after
     * notifyDataSetChanged.
     */
    public ArrayList<HashMap<String, String>> dataList = new ArrayList<>();

    /**
     * Empty by default; an empty or null id makes loadPage send nothing.
     */
    public String cardId = "";

    @SuppressLint("ValidFragment")
    public RechargeBillFragment(String cardId) {
        this.cardId = cardId;
    }

    @Override
    public void initData() {
        // Needs listView, which initViews assigns.
        adapter = new EtcOrderAdapter(getContext(), dataList);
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
                // Offset equals rows held: after one full batch of 20, the next request sends 20
                // as page.
                loadPage(dataList.size());
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Clearing first keeps the reloaded first batch from being appended after the old
                // rows.
                dataList.clear();
                adapter.notifyDataSetChanged();
                loadPage(0);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.card_bill_recharge_fragment;
    }

    /**
     * Requests 20 rows from offset start and appends them. The list is never cleared here; refresh
     * does that before calling.
     */
    private void loadPage(int start) {

        // Without a card id no request is made; only the refresh indicators are finished.
        if (TextUtils.isEmpty(cardId)) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }


        HashMap<String, String> map = new HashMap<>();
        map.put("cardId", cardId);
        map.put("page", "" + start);
        map.put("rows", "20");

        // Gson turns the map into one JSON string, which is sent as the form parameter par.
        PostRequest request = OkGo.post("https://api.billing.example/customBill/getETCRechargeBillList")
                .params("par", new com.google.gson.Gson().toJson(map));


        // Built with the extra arguments false and statusView. Each override calls super before
        // its own handling.
        request.execute(new JsonCallback2<ResponseData<List<HashMap<String, String>>>>(getActivity(), false, statusView) {


            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Keeps earlier pages on screen after a failure; the empty state appears only
                // when nothing has loaded.
                if (dataList.size() > 0) {
                    statusView.showSuccessLayout();
                } else {
                    statusView.showEmptyLayout();
                }
            }

            @Override
            public void onSuccess(Response<ResponseData<List<HashMap<String, String>>>> response, String message) {
                super.onSuccess(response, message);


                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                List<HashMap<String, String>> data = response.body().getData();
                // Null and empty payloads add nothing and leave the layout as super set it. Only a
                // non-empty batch switches to the success layout.
                if (data != null && data.size() > 0) {
                    dataList.addAll(data);
                    adapter.notifyDataSetChanged();
                    statusView.showSuccessLayout();
                }
            }

            @Override
            public void onSuccessNotData(Response<ResponseData<List<HashMap<String, String>>>> response, String message) {
                super.onSuccessNotData(response, message);


                // Decided after super returns, so this is the last layout set on this path.
                if (dataList.size() > 0) {
                    statusView.showSuccessLayout();
                } else {
                    statusView.showEmptyLayout();
                }

                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }
}
