/*
 * Shows a paged list of red packets filtered by the selected tab's status, plus balance, unclaimed
 * and expired totals. initViews wires the tabs, pull-to-refresh and an adapter over the shared
 * redPackets list. initData runs only while visible; it starts the list query and three total
 * queries through loadFilteredPage, whose results come back in onSelectLoaded or onNotData. The
 * list query posts a Gson-serialized Query with OkGo and appends each page to redPackets, which is
 * cleared on refresh and on tab change. setUserVisibleHint switches visible and resets to the
 * first tab each time the page is shown.
 */
package redpacket;

import android.support.annotation.NonNull;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.adapter.RedPacketAdapter;
import app.page.BaseToolbarFragment;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.db.RedPacketVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import model.DataTableRequest;
import model.ModelData;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import network.JsonCallback2;
import model.ResponseData;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.lzy.okgo.request.PostRequest;

/**
 * Red packet list with three totals; the requestType values 99, 495 and 100 route each total's
 * response to its own TextView.
 */
public class RedPacketFragment extends BaseToolbarFragment {

    /**
     * Supplies the customer id for every query; it is assigned in both initViews and
     * setUserVisibleHint.
     */
    public PreManagerCustom preManager;

    public TextView balanceText;
    public TabLayout tabLayout;
    public RecyclerView recyclerView;
    public SmartRefreshLayout redPacketRefreshLayout;
    public LinearLayoutManager layoutManager;
    public RedPacketAdapter adapter;
    /**
     * Shared with the adapter. Its size is the start offset for the next page, so it must hold
     * only rows of the current tabStatus.
     */
    public List<RedPacketVo> redPackets = new ArrayList();
    public TextView unclaimedText;
    public TextView expiredText;
    /**
     * Status sent with list queries: 4, 95 or 99 for tabs 0, 1 and 2. It starts at 4 to match the
     * first tab.
     */
    public int tabStatus = 4;
    /**
     * Gates every list and total query; it is true only while the page is shown.
     */
    public boolean visible = false;
    /**
     * Reassigned by each total query, so it holds only the latest one's parameters.
     */
    public DataTableRequest requestParams;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_income_redpacket;
    }

    @Override
    public void initEvents() {

    }

    /**
     * Fetches status-99 rows for this customer; onSelectLoaded sums them into balanceText.
     */
    private void queryBalance() {
        requestParams = new DataTableRequest();
        requestParams.addData("CUSTOM_ID", preManager.getCustomID());
        requestParams.addData("STATUS", "99");//查的余额
        requestParams.addData("SEND_TIME", "", -1);
        // The final 99 is the requestType that onSelectLoaded and onNotData match for the balance.
        loadFilteredPage(getActivity(), requestParams, 175,
                0, -1, false, 99);
    }

    private void queryExpired() {
        requestParams = new DataTableRequest();
        requestParams.addData("CUSTOM_ID", preManager.getCustomID());
        requestParams.addData("STATUS", "100");//查的已过期
        requestParams.addData("SEND_TIME", "", -1);
        loadFilteredPage(getActivity(), requestParams, 175,
                0, -1, false, 100);
    }

    private void queryUnclaimed() {
        requestParams = new DataTableRequest();
        requestParams.addData("CUSTOM_ID", preManager.getCustomID());
        // Two statuses in one query, which is why its requestType is 495 and not a single status.
        requestParams.addData("STATUS", "4,95");//查的未领取
        requestParams.addData("SEND_TIME", "", -1);
        loadFilteredPage(getActivity(), requestParams, 175,
                0, -1, false, 495);
    }

    @Override
    public void initData() {
        // Nothing is fetched while hidden; setUserVisibleHint calls this again once visible is
        // true.
        if (visible) {
            // The list starts at offset 0 for the current tab, while the three totals do not
            // depend on the tab.
            queryRedPackets(tabStatus, 0);
            queryBalance();
            queryUnclaimed();
            queryExpired();
        }
    }

    @Override
    public void initViews(View rootView) {

        preManager = PreManagerCustom.instance(getActivity());

        balanceText = (TextView) findView(R.id.tv_red_packet_left);
        tabLayout = (TabLayout) findView(R.id.tl_red_packet);
        recyclerView = (RecyclerView) findView(R.id.rv_red_packet_lead);
        redPacketRefreshLayout = (SmartRefreshLayout) findView(R.id.srl_red_packet);
        unclaimedText = (TextView) findView(R.id.tv_no_red_packet_recive);
        expiredText = (TextView) findView(R.id.tv_red_packet_out_data);

        // Adds one tab per string; onTabSelected maps only positions 0 to 2, so any further tab
        // leaves tabStatus unchanged.
        String[] titleNames = getResources().getStringArray(R.array.red_packet_tab_title_name);
        for (int i = 0; i < titleNames.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titleNames[i]));
        }
        redPacketRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        redPacketRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        redPacketRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The start is the count already loaded; with pages of 20, two pages loaded give a
                // next start of 40.
                queryRedPackets(tabStatus, redPackets.size());
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears and redraws before querying, so the page from offset 0 is not appended
                // after old rows.
                if (redPackets.size() > 0) {
                    redPackets.clear();
                }
                adapter.notifyDataSetChanged();
                queryRedPackets(tabStatus, 0);
            }
        });

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new RedPacketAdapter(getActivity(), redPackets);
        recyclerView.setAdapter(adapter);

        showEmptyState(BaseActivity.StatusType.DEFAULT_STATUS, recyclerView);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Rows still in flight for the old status are dropped later by the status check in
                // onSuccess.
                if (redPackets.size() > 0) {
                    redPackets.clear();
                }
                if (tab.getPosition() == 0) {
                    tabStatus = 4;
                    // While hidden, only tabStatus changes, and initData fetches the list later.
                    if (visible) {
                        queryRedPackets(4, 0);
                    }
                }
                if (tab.getPosition() == 1) {
                    tabStatus = 95;
                    if (visible) {
                        queryRedPackets(95, 0);
                    }
                }
                if (tab.getPosition() == 2) {
                    tabStatus = 99;
                    if (visible) {
                        queryRedPackets(99, 0);
                    }
                }
                // Redraws the emptied list at once, before any page arrives.
                adapter.notifyDataSetChanged();
            }
        });
        showEmptyState(BaseActivity.StatusType.DEFAULT_STATUS, recyclerView);

        adapter.setOnItemClickListener(new RedPacketAdapter.RedPacketClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }

    @Override
    public void onNotData(String message, int requestType) {
        super.onNotData(message, requestType);
        if (requestType == 99) {
            balanceText.setText("¥0.00");
        }
        if (requestType == 495) {
            unclaimedText.setText("未领取：" + "¥0.00");
        }
        if (requestType == 100) {
            expiredText.setText("已过期：" + "¥0.00");
        }
    }

    @Override
    public void onRequestFail(String msg) {
        super.onRequestFail(msg);
    }

    @Override
    public void onSelectLoaded(ModelData mvo, int requestType) {
        super.onSelectLoaded(mvo, requestType);
        // Sums AMOUNT over every row as a double before formatting; for example, rows of 1.50 and
        // 2.25 give 3.75.
        if (requestType == 99) {
            List<HashMap<String, String>> mapsBalance = mvo.getRowList();
            double balanceAll = 0;
            for (int i = 0; i < mapsBalance.size(); i++) {
                // A null or non-numeric AMOUNT makes parseDouble throw, and the balance text is
                // then not updated.
                balanceAll = balanceAll + Double.parseDouble(mapsBalance.get(i).get("AMOUNT"));
            }
            balanceText.setText("¥" + BigDecimalUtil.getNumber_1(String.valueOf(balanceAll)));
        }
        if (requestType == 495) {
            List<HashMap<String, String>> unclaimedAll = mvo.getRowList();
            double unclaimedD = 0;
            for (int i = 0; i < unclaimedAll.size(); i++) {
                unclaimedD = unclaimedD + Double.parseDouble(unclaimedAll.get(i).get("AMOUNT"));
            }
            unclaimedText.setText("未领取：" + "¥" + BigDecimalUtil.getNumber_1(String.valueOf(unclaimedD)));
        }
        if (requestType == 100) {
            List<HashMap<String, String>> expiredAll = mvo.getRowList();
            double expiredD = 0;
            for (int i = 0; i < expiredAll.size(); i++) {
                expiredD = expiredD + Double.parseDouble(expiredAll.get(i).get("AMOUNT"));
            }
            expiredText.setText("已过期：" + "¥" + BigDecimalUtil.getNumber_1(String.valueOf(expiredD)));
        }

    }

    /**
     * 分页查询红包记录
     */
    private void queryRedPackets(int tabStatus, int start) {
        // Any exception here, such as parseInt on a non-numeric customer id, is printed and the
        // refresh indicators are left running.
        try {
            //查询红包信息
            Query query = Query.create(175, getCurrentUser())
                    .where("CUSTOM_ID")
                    .equal(Integer.parseInt(preManager.getCustomID()))
                    .and("STATUS")
                    .equal(tabStatus)
                    .and("SEND_TIME")
                    .setSort(-1)
                    .setStart(start)
                    .setLength(20)
                    .setClient(4)
                    .setVersion(VersionUtils.getVersionName(getActivity()));

            // The parameter shadows the field, so this final copy is what the callback compares
            // against RedPacketFragment.this.tabStatus.
            final int requestedStatus = tabStatus;
            // The whole Query travels as Gson JSON in the single form field par.
            PostRequest request = OkGo.post("https://api.service.example/app/query")
                    .params("par", new com.google.gson.Gson().toJson(query));

            // Each override calls super first, so JsonCallback2's own handling runs before the
            // refresh state is closed.
            request.execute(new JsonCallback2<ResponseData<List<RedPacketVo>>>(getActivity(), true,
                    statusView) {
                @Override
                public void onFail(int code, String error) {
                    super.onFail(code, error);
                    // Both finish calls run in every outcome, so neither the header nor the footer
                    // spinner stays active, whichever gesture started the load.
                    redPacketRefreshLayout.finishRefresh(true);
                    redPacketRefreshLayout.finishLoadMore(true);
                    ToastUtil.showToast(RedPacketFragment.this.getActivity(), error);
                }

                @Override
                public void onSuccess(Response<ResponseData<List<RedPacketVo>>> resp, String desc) {
                    super.onSuccess(resp, desc);
                    redPacketRefreshLayout.finishRefresh(true);
                    redPacketRefreshLayout.finishLoadMore(true);
                    // A page for a status that is no longer selected is dropped.
                    if (requestedStatus != RedPacketFragment.this.tabStatus) {
                        return;
                    }
                    // Appends rather than replaces, so paging builds on the rows shown; resets
                    // happen only in onRefresh, onTabSelected and setUserVisibleHint.
                    redPackets.addAll(resp.body().data);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<List<RedPacketVo>>> resp, String desc) {
                    super.onSuccessNotData(resp, desc);
                    // Leaves redPackets untouched and only stops the spinners.
                    redPacketRefreshLayout.finishRefresh(true);
                    redPacketRefreshLayout.finishLoadMore(true);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // If the views do not exist yet, the tabLayout access throws and the empty catch ends the
        // call with visible already true.
        super.setUserVisibleHint(isVisibleToUser);
        try {
            preManager = PreManagerCustom.instance(getActivity());
            if (getUserVisibleHint()) {
                visible = true;
                TabLayout.Tab firstTab = tabLayout.getTabAt(0);
                // Selected with visible unset so only initData below queries the list.
                visible = false;
                firstTab.select();
                visible = true;
                // Tab 0 may already be selected, and then select() leaves the list as it was.
                redPackets.clear();
                adapter.notifyDataSetChanged();
                // visible is true now, so this fetches the list for the current tabStatus and all
                // three totals.
                initData();
            } else {
                // A hidden page stops new queries from initData and the tab listener.
                visible = false;
            }
        } catch (Exception e) {}

    }

}
