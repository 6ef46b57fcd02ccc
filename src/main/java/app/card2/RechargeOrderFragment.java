/*
 * Lists one card's recharge bills ten per page in a refreshable RecyclerView; currentPage names
 * the next page to fetch, and totalPages holds the count from the last reply. initViews binds the
 * views, initData builds billList and its BillRecyclerAdapter and loads page 1, and initEvents
 * attaches refresh and load-more. Every load goes through requestBills, whose success path
 * advances currentPage and appends rows to billList. Refresh and error retry clear the list and
 * reset to page 1 first.
 */
package app.card2;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.OrderRechargeBillVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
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
import app.adapter.BillRecyclerAdapter;
import config.ApiUrls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import network.DialogJsonCallback;
import model.ApiResponse;

@SuppressLint("ValidFragment")
public class RechargeOrderFragment extends BaseToolbarFragment {


    public ViewPager pager;
    public int tabIndex;
    public RecyclerView recyclerView;

    public BillRecyclerAdapter adapter;
    public SmartRefreshLayout smartRefreshLayout;
    public LinearLayout emptyLayoutTwo, emptyLayoutOne;
    /**
     * Backing list handed to the adapter; requestBills only appends to it, and refresh or retry
     * empties it.
     */
    public ArrayList<OrderRechargeBillVo.OrderRechargeBillBean> billList;

    public int currentPage = 1;
    public int totalPages = 0;

    public String cartId = "";

    @SuppressLint("ValidFragment")
    public RechargeOrderFragment(ViewPager pager, int tb, String cartId) {
        this.pager = pager;
        this.tabIndex = tb;
        this.cartId = cartId;
    }

    /**
     * Posts the recharge bill url, the stored telephone number, cartId, the page and a page size
     * of 10 as one Gson JSON string under the par parameter.
     */
    private void requestBills() {
        HashMap<String, String> body = new HashMap<>();
        body.put("url", ApiUrls.rechargeBillUrl);
        body.put("username", PreManagerCustom.instance(getActivity()).gettelephoneNum());
        body.put("cartId", cartId);
        body.put("page", "" + currentPage);
        body.put("pageSize", "10");


        OkGo.<ApiResponse<OrderRechargeBillVo>>post("https://server.example/app/pubInterface")
                .params("par", new Gson().toJson(body))
                .execute(new DialogJsonCallback<ApiResponse<OrderRechargeBillVo>>(getActivity(), false, statusView) {
                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);

                        // This failure path shows the empty layout and finishes both indicators
                        // with success set to true.
                        statusView.showEmptyLayout();
                        smartRefreshLayout.finishRefresh(true);
                        smartRefreshLayout.finishLoadMore(true);
                    }

                    @Override
                    public void onSuccessNotData(Response<ApiResponse<OrderRechargeBillVo>> response, String msg) {
                        super.onSuccessNotData(response, msg);
                        try {
                            // Counting the page before parsing means a reply with no rows still
                            // moves to the next page. With totalPages 2, pages 1 and 2 load,
                            // currentPage becomes 3, and load-more then reports that nothing is
                            // left.
                            currentPage += 1;
                            statusView.showSuccessLayout();
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                            OrderRechargeBillVo info = response.body().data;
                            if (info != null) {

                                totalPages = info.getTotalPage();

                                // A zero total shows the empty layout; otherwise a non-empty row
                                // list is appended and the adapter is told to redraw.
                                if (totalPages == 0) {

                                    statusView.showEmptyLayout();
                                } else {

                                    List<OrderRechargeBillVo.OrderRechargeBillBean> orderBillBeans = info.getData();

                                    if (orderBillBeans != null && orderBillBeans.size() > 0) {

                                        billList.addAll(orderBillBeans);
                                        adapter.notifyDataSetChanged();

                                    }

                                }

                            } else {
                                statusView.showEmptyLayout();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFail(int code, String msg) {
                        super.onFail(code, msg);
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // Shows the message and the error layout without advancing currentPage.
                        ToastUtil.showToast(getActivity(), msg);
                        statusView.showErrorLayout();
                    }
                });
    }

    @Override
    public void onErrorChildClick(View view) {

        // Error retry clears billList and restarts at page 1.
        billList.clear();
        // The adapter is notified right after clearing, so old rows do not stay on screen while
        // page 1 loads.
        adapter.notifyDataSetChanged();
        currentPage = 1;

        requestBills();
    }

    @Override
    public void initData() {

        // Tab 1 reveals emptyLayoutTwo and any other tab reveals emptyLayoutOne; these views come
        // from initViews, which must have run first.
        if (tabIndex == 1) {
            emptyLayoutTwo.setVisibility(View.VISIBLE);
        } else {
            emptyLayoutOne.setVisibility(View.VISIBLE);
        }

        billList = new ArrayList<>();
        adapter = new BillRecyclerAdapter(getActivity(), billList);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(OrientationHelper.VERTICAL);
        // Auto-measure lets the layout manager measure its rows, so the list can take its size
        // from them.
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);


        requestBills();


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
                // Load-more sends a request only while currentPage does not exceed totalPages.
                // Otherwise it shows a toast and stops.
                if (totalPages < currentPage) {
                    ToastUtil.showToast(getActivity(), "没有更多数据了");
                    // Both indicators close here because no request is sent whose callback would
                    // close them.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                } else {
                    requestBills();
                }
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh empties the list and redraws before asking for page 1, so rows from
                // earlier pages are not kept.
                billList.clear();
                adapter.notifyDataSetChanged();
                currentPage = 1;
                requestBills();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_card_recharge_bill_fragment_layout;
    }
}
