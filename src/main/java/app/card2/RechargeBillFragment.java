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
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jc.i_2;
import network.JsonCallback2;
import result.ResponseData;

@SuppressLint("ValidFragment")
public class RechargeBillFragment extends BaseToolbarFragment {


    public SmartRefreshLayout refreshLayout;
    public ListView listView;

    public EtcOrderAdapter adapter;
    public ArrayList<HashMap<String, String>> dataList = new ArrayList<>();

    public String cardId = "";

    /**
     * cardId comes through the constructor, not a Bundle, hence the ValidFragment suppression.
     */
    @SuppressLint("ValidFragment")
    public RechargeBillFragment(String cardId) {
        this.cardId = cardId;
    }

    @Override
    public void initData() {
        adapter = new EtcOrderAdapter(getContext(), dataList);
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
                // The start offset equals rows already loaded: 0, then 20, then 40 while full
                // pages keep coming.
                loadPage(dataList.size());
            }
        });

        refreshLayout.c0(new nc.d_2() {
            @Override
            public void m(@NonNull i_2 layout) {
                // Clearing first makes the refreshed first page replace the list rather than
                // append to it.
                dataList.clear();
                loadPage(0);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.card_bill_recharge_fragment;
    }

    private void loadPage(int start) {

        // Without a card id no request is made and neither refreshLayout call below runs.
        if (TextUtils.isEmpty(cardId))
            return;


        HashMap<String, String> map = new HashMap<>();
        map.put("cardId", cardId);
        map.put("page", "" + start);
        map.put("rows", "20");

        ub.f_2 request = (ub.f_2) ib.b_2.w("https://api.billing.example/customBill/getETCRechargeBillList")
                .params("par", new com.google.gson.Gson().toJson(map));


        // statusView goes to the callback and every override calls super first, so base handling
        // runs before the list and refreshLayout are touched. There is no try/catch here, unlike
        // CardConsumeBillFragment.
        request.execute(new JsonCallback2<ResponseData<List<HashMap<String, String>>>>(getActivity(), false, statusView) {


            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                refreshLayout.E();
                refreshLayout.e();
                // Shows the empty state after any failure, even when earlier pages are on screen.
                statusView.showEmpty();
            }

            @Override
            public void onSuccess(tb.f_2<ResponseData<List<HashMap<String, String>>>> response, String message) {
                super.onSuccess(response, message);


                refreshLayout.E();
                refreshLayout.e();

                List<HashMap<String, String>> data = response.a().getData();
                // Both null and empty data leave the list and status view as they were; only
                // non-empty data switches to content.
                if (data != null && data.size() > 0) {
                    dataList.addAll(data);
                    adapter.notifyDataSetChanged();
                    statusView.showContent();
                }
            }

            @Override
            public void onSuccessNotData(tb.f_2<ResponseData<List<HashMap<String, String>>>> response, String message) {
                super.onSuccessNotData(response, message);


                // An empty page after loaded rows keeps showing them; the empty state appears only
                // when nothing has loaded.
                if (dataList.size() > 0) {
                    statusView.showContent();
                } else {
                    statusView.showEmpty();
                }

                refreshLayout.E();
                refreshLayout.e();
            }
        });
    }
}
