/*
 * Lists one card's consume bills ten at a time, with currentPage and totalPages driving paging and
 * each page appended to billList for the OrderBillAdapter. initViews binds the views and registers
 * with EventBus, initData builds the list and adapter and fetches page 1, and initEvents wires
 * pull-to-refresh and load-more. Refresh, error retry, load-more and a matching EventBus message
 * all go through requestBills, whose success handler advances currentPage and appends rows.
 * Tapping a bill opens its detail screen, and onDestroy drops the bus registration.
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

import com.dorravio.app.bdt_common.activity.NewDZConsumeDetailsActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.OrderBillBean;
import com.dorravio.app.bdt_common.db.WJOrderBillVoList;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.page.BaseToolbarFragment;
import app.adapter.OrderBillAdapter;
import config.ApiUrls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import network.DialogJsonCallback;
import model.ApiResponse;

@SuppressLint("ValidFragment")
public class ConsumeBillFragment2 extends BaseToolbarFragment implements OrderBillAdapter.OnOrderClickListener {


    public ViewPager pager;
    public int tabIndex;

    public RecyclerView recyclerView;

    public SmartRefreshLayout smartRefreshLayout;
    public LinearLayout emptyLayoutTwo, emptyLayoutOne;
    /**
     * The adapter is built on this same list, so changes appear only after notifyDataSetChanged.
     */
    public List<OrderBillBean> billList;
    public OrderBillAdapter adapter;

    /**
     * Next page to request, starting at 1 and raised by one after each successful reply;
     * totalPages holds the page count from the last reply and stays 0 until one arrives.
     */
    public int currentPage = 1;
    public int totalPages = 0;

    public String cartId = "";

    @SuppressLint("ValidFragment")
    public ConsumeBillFragment2(ViewPager pager,int tb,String cartId) {
        this.pager = pager;
        this.tabIndex = tb;
        this.cartId = cartId;
    }


    /**
     * Sends the current page, a fixed page size of 10, the telephone number stored in preferences
     * and the card id, serialised by Gson into one JSON string posted as par.
     */
    private void requestBills() {
        HashMap<String, String> body = new HashMap<>();
        body.put("url", ApiUrls.consumeBillUrl);
        body.put("username", PreManagerCustom.instance(getActivity()).gettelephoneNum());
        body.put("cartId", cartId);
        body.put("page", "" + currentPage);
        body.put("pageSize", "10");


        OkGo.<ApiResponse<WJOrderBillVoList>>post("https://server.example/app/pubInterface")
                .params("par", new Gson().toJson(body))
                .execute(new DialogJsonCallback<ApiResponse<WJOrderBillVoList>>(getActivity(), false, statusView) {
                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);

                        // This failure shows the empty layout and closes both refresh indicators
                        // with success set to true.
                        statusView.showEmptyLayout();
                        smartRefreshLayout.finishRefresh(true);
                        smartRefreshLayout.finishLoadMore(true);
                    }

                    @Override
                    public void onSuccessNotData(Response<ApiResponse<WJOrderBillVoList>> response, String msg) {
                        super.onSuccessNotData(response, msg);
                        try {
                            // The counter advances before the body is read, so even a page without
                            // rows moves it on. With totalPages 3, pages 1, 2 and 3 are fetched,
                            // currentPage ends at 4, and load-more then stops.
                            currentPage += 1;
                            statusView.showSuccessLayout();
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                            WJOrderBillVoList info = response.body().data;
                            if (info != null) {

                                totalPages = info.getTotalPage();

                                // A total of 0 shows the empty layout. Otherwise rows are appended
                                // and never replace earlier pages, because clearing is done by the
                                // callers that reset to page 1.
                                if (totalPages == 0) {

                                    statusView.showEmptyLayout();
                                } else {

                                    List<OrderBillBean> orderBillBeans = info.getData();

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
                        // A failure with a code shows its message and the error layout;
                        // currentPage is not advanced, so a retry asks for the same page.
                        ToastUtil.showToast(getActivity(), msg);
                        statusView.showErrorLayout();
                    }
                });
    }

    /**
     * Runs on the main thread because it touches billList and the adapter. A message equal to the
     * detail activity's name resets to page 1 and reloads; the adapter redraws only when the new
     * page is appended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String message) {

        if(message.equals("NewDZConsumeDetailsActivity")){

            //刷新账单列表
            currentPage = 1;
            billList.clear();
            requestBills();
        }
    }

    @Override
    public void initData() {
        // Tab 0 reveals emptyLayoutTwo and any other tab reveals emptyLayoutOne; these views come
        // from initViews, which must run before this method.
        if(tabIndex==0){
            emptyLayoutTwo.setVisibility(View.VISIBLE);
        }else {
            emptyLayoutOne.setVisibility(View.VISIBLE);
        }
        billList = new ArrayList<>();
        adapter = new OrderBillAdapter(getActivity(), billList);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);


        adapter.setOnClickItemListener(this);
        requestBills();

    }

    @Override
    public void initViews(View view) {

        // The isRegistered guard stops a second initViews call from registering again, which
        // EventBus rejects with an exception; onDestroy undoes the registration.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        recyclerView = findView(R.id.rv_consume_bill);
        smartRefreshLayout = findView(R.id.smart_refresh_layout);
        emptyLayoutTwo = findView(R.id.ll_tow);
        emptyLayoutOne = findView(R.id.ll_one);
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
                // Otherwise it shows a "no more data" toast and stops.
                if (totalPages < currentPage) {
                    ToastUtil.showToast(getActivity(), "没有更多数据了");
                    // Both indicators are closed here because no request is sent, so no callback
                    // will close them.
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
                billList.clear();
                adapter.notifyDataSetChanged();
                currentPage = 1;
                requestBills();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.new_card_consume_bill_fragment_layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onErrorChildClick(View view) {
        super.onErrorChildClick(view);
        // Retries the same page and keeps the rows already loaded.
        requestBills();
    }

    @Override
    public void onOrderSelected(int position) {
        // position indexes billList, the same list the adapter draws from.
        NewDZConsumeDetailsActivity.launch(getActivity(), billList.get(position));
    }
}
