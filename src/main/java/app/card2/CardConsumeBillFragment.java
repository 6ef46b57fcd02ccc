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
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jc.i_2;
import network.JsonCallback2;
import result.ResponseData;

/**
 * cardId arrives through the constructor instead of a Bundle, which is why the ValidFragment lint
 * check is suppressed.
 */
@SuppressLint("ValidFragment")
public class CardConsumeBillFragment extends BaseToolbarFragment {


    public SmartRefreshLayout refreshLayout;
    public ListView listView;

    public EtcBillAdapter adapter;
    public ArrayList<HashMap<String, String>> dataList = new ArrayList<>();

    /**
     * An empty id makes loadPage return without sending anything.
     */
    public String cardId = "";

    @SuppressLint("ValidFragment")
    public CardConsumeBillFragment(String cardId) {
        this.cardId = cardId;
    }

    @Override
    public void initData() {
        adapter = new EtcBillAdapter(getContext(), dataList);
        listView.setAdapter(adapter);
        loadPage(0);
    }

    @Override
    public void initViews(View view) {
        listView = (ListView) findView(R.id.lv_bill_recharge);
        refreshLayout = (SmartRefreshLayout) findView(R.id.smart_refresh_layout);

        showEmptyState(BaseActivity.StatusType.DEFAULT_STATUS, listView);

        refreshLayout.s(new ClassicsHeader(getActivity()));
        refreshLayout.B(new ClassicsFooter(getActivity()));
    }

    @Override
    public void initEvents() {

        refreshLayout.K(new nc.b_2() {
            @Override
            public void g(@NonNull i_2 layout) {
                // The next request's start is the row count already shown, so "page" carries a row
                // offset. With 20 rows per load, the second load sends 20 and the third 40.
                loadPage(dataList.size());
            }
        });

        refreshLayout.c0(new nc.d_2() {
            @Override
            public void m(@NonNull i_2 layout) {
                // Clear before reloading so the fresh first page replaces old rows instead of
                // following them.
                dataList.clear();
                loadPage(0);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.card_bill_consume_fragment;
    }

    private void loadPage(int start) {
        try {
            // With no card id nothing is sent and neither refreshLayout call below runs.
            if (TextUtils.isEmpty(cardId))
                return;

            HashMap<String, String> map = new HashMap<>();
            map.put("cardId", cardId);
            map.put("page", "" + start);
            map.put("rows", "20");

            ub.f_2 request = (ub.f_2) ib.b_2.w("https://api.billing.example/customBill/getETCConsumeBillList")
                    .params("par", new com.google.gson.Gson().toJson(map));

            request.execute(new JsonCallback2<ResponseData<List<HashMap<String, String>>>>(getActivity()) {


                @Override
                public void onFail(int code, String msg) {
                    // Unlike the other two bill fragments, this callback never calls super. A
                    // failure shows the empty state even when rows are already listed.
                    statusView.showEmpty();
                    refreshLayout.E();
                    refreshLayout.e();
                }

                @Override
                public void onSuccess(tb.f_2<ResponseData<List<HashMap<String, String>>>> response, String message) {
                    refreshLayout.E();
                    refreshLayout.e();
                    // A null list leaves rows and status view unchanged. An empty list still calls
                    // showContent.
                    if (response.a().getData() != null) {
                        List<HashMap<String, String>> data = response.a().getData();
                        dataList.addAll(data);
                        adapter.notifyDataSetChanged();

                        statusView.showContent();
                    }
                }

                @Override
                public void onSuccessNotData(tb.f_2<ResponseData<List<HashMap<String, String>>>> response, String message) {
                    refreshLayout.E();
                    refreshLayout.e();

                    // An empty reply keeps the loaded rows and shows the empty state only when
                    // nothing has loaded.
                    if (dataList.size() > 0) {
                        statusView.showContent();
                    } else {
                        statusView.showEmpty();
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building or sending the request is printed and swallowed, so the
            // screen keeps its current state.
            e.printStackTrace();
        }
    }


}
