/*
 * Shows consumption bills in three tabs that share one RecyclerView and one SmartRefreshLayout.
 * Tabs 0 and 1 page through the consume-bill endpoint into consumeList through a BillListAdapter,
 * with modelId "77" or "341". Tab 2 pages through the order endpoint into orderBills through an
 * OrderBillAdapter, using the page and totalPage counters. A tab switch, a pull-to-refresh and the
 * calendar dialog's confirm button each clear the date filter or apply a new one, rebind the
 * adapter where needed and request from the start. EventBus HashMap events reload the consume
 * list, optionally with a card code.
 */
package app.bill;

import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorravio.app.bdt_common.activity.NewDZConsumeDetailsActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.OrderBillBean;
import com.dorravio.app.bdt_common.db.WJOrderBillVoList;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.home.R;
import com.dorravio.app.home.activity.ConsumeDetailsActivity;
import com.google.gson.Gson;
import com.haibin.calendarview.CalendarView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.adapter.BillListAdapter;
import app.adapter.OrderBillAdapter;
import config.ApiUrls;
import network.DialogJsonCallback;
import network.JsonCallback2;
import model.ApiResponse;
import model.ResponseData;
import app.page.BaseToolbarFragment;

/**
 * @Describe 账单-消费
 *           采用选项卡界面，弹出日历控件选择日期
 */
public class BillConsumeFragment extends BaseToolbarFragment implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener,
        CalendarView.OnCalendarRangeSelectListener, BillListAdapter.ItemClickListener, OrderBillAdapter.OnOrderClickListener {
    public static final String TAG = "BillConsumeFragment";
    public LinearLayoutManager layoutManager;  // 线性布局管理器
    public RecyclerView recyclerView; // RecyclerView

    /**
     * Both adapters are rebuilt on every tab switch or refresh, so these fields always hold the
     * adapter currently attached; the network callbacks notify through them.
     */
    public BillListAdapter consumeAdapter; //消费Adapter
    public OrderBillAdapter orderAdapter; //订单Adapter
     /**
      * One list instance is kept for the fragment's life and cleared in place, so every new
      * BillListAdapter wraps the same object that requestConsumeBills appends to.
      */
     public ArrayList<HashMap<String, String>> consumeList = new ArrayList<>(); // 数据集合
    /**
     * Created in initRefreshLayout, before any tab 2 branch, load-more check or onOrderSelected
     * reads it.
     */
    public List<OrderBillBean> orderBills; // 数据集合

    /**
     * Filled by initYearList with "全部" followed by one "N年" entry per year from 2012 to the
     * current year.
     */
    public ArrayList<String> yearList = new ArrayList<>();// 年份列表

    public RelativeLayout timeLayout; // 时间选择布局
    public TextView tvSelectTime;

    /**
     * Sent as the modelId request parameter: "77" for tab 0 and "341" for tab 1.
     */
    public String modelId = "77";// 账单类型

    public ImageView goBackView; // 回到顶部


    public TabLayout tabLayout;//选项卡布局
    public List<String> tabTitles = new ArrayList<>(); // 头部标题集合
    /**
     * Always equals the selected tab's position; the refresh, load-more, confirm and event
     * handlers branch on it.
     */
    public int tabType = 0; // 选项卡类型  0 LNG 1 柴油 2 天然气
    public SmartRefreshLayout smartRefreshLayout;

   public PreManagerCustom preManager;

    /**
     * Filled only while tab 2 is active, from the calendar range; an empty value means that bound
     * is left out of the order request.
     */
    public String startTimestamp = "", endTimestamp = ""; // 时间戳字符串
    /**
     * Page counter for the order list only. The consume list sends consumeList.size() instead.
     */
    public int page = 1;
    /**
     * Last totalPage reported by the order endpoint; onLoadMore stops asking once page exceeds it.
     */
    public int totalPage = 0;

    @Override
    public int getLayoutId() {
        return R.layout.bill_consumes_fragment;
    }

    @Override
    public void initData() {
        // requestConsumeBills reads preManager for customId, so preManager is assigned first. The
        // first load uses the default modelId "77" and position 0.
        preManager = PreManagerCustom.instance(this.getContext());
        //调用消费充值明细接口
        requestConsumeBills(0);
    }

    @Override
    public void initViews(View rootView) {
        // EventBus rejects a second registration of the same subscriber, so the guard lets
        // initViews run again without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        timeLayout = (RelativeLayout) findView(R.id.rl_time);
        tvSelectTime = (TextView) findView(R.id.tv_select_time);
        tvSelectTime.setText("全部");

        goBackView = (ImageView) findView(R.id.iv_goBack);
        recyclerView = (RecyclerView) findView(R.id.lv_bill_recharge);
        smartRefreshLayout = (SmartRefreshLayout) findView(R.id.srl_bill_recharge);

        tabLayout = (TabLayout) findView(R.id.tab_layout);
        // Titles must be added before the tabs, because createTabView reads them by index 0 to 2.
        tabTitles.add("LNG");
        tabTitles.add("柴油");
        tabTitles.add("天然气电子卡");
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(0)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(1)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(2)));

        showEmptyState(BaseActivity.StatusType.DEFAULT_STATUS, recyclerView);

        initYearList();

        initRefreshLayout();
    }

    private void initYearList() {
        Calendar calendar = Calendar.getInstance();
        int endYear = calendar.get(Calendar.YEAR);
        yearList.add("全部");
        // Example: when the current year is 2014, the list becomes "全部", "2012年", "2013年",
        // "2014年".
        for (int year = 2012; year <= endYear; year++) {
            yearList.add(year + "年");
        }
    }

    /**
     * 初始化第一个选项
     */
    private void initRefreshLayout() {
        // Created before the listener below can reach the tab 2 branches that clear and wrap it.
        orderBills = new ArrayList<>();
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this.getContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this.getContext()));
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh drops any date filter. The label, the day strings and the timestamps
                // are reset together, and page returns to 1 for tab 2.
                tvSelectTime.setText("全部");
                startDate = "";
                endDate = "";
                startTimestamp = "";
                endTimestamp = "";
                page = 1;
                if (tabType == 1) {
                    modelId = "341";
                    // A fresh adapter and layout manager are attached on the existing consumeList,
                    // so the list view is rebound even if tab 2's adapter was showing.
                    consumeAdapter = new BillListAdapter(getContext(), consumeList);
                    layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(consumeAdapter);
                    consumeAdapter.setOnClickItemListener(BillConsumeFragment.this);
                    // requestConsumeBills appends with addAll, so the old rows are cleared first
                    // or the reload would duplicate them.
                    if (consumeList.size() > 0) {
                        consumeList.clear();
                    }
                    requestConsumeBills(0);
                } else if (tabType == 2) {
                    // The list is cleared before the new adapter wraps it. Page was already reset
                    // above, so requestOrderBills asks for page 1.
                    if (orderBills.size() > 0) {
                        orderBills.clear();
                    }
                    orderAdapter = new OrderBillAdapter(getActivity(), orderBills);
                    LinearLayoutManager myLayoutManager = new LinearLayoutManager(getActivity());
                    myLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(myLayoutManager);
                    recyclerView.setAdapter(orderAdapter);
                    orderAdapter.setOnClickItemListener(BillConsumeFragment.this);
                    requestOrderBills();
                } else {
                    consumeAdapter = new BillListAdapter(getContext(), consumeList);
                    layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(consumeAdapter);
                    consumeAdapter.setOnClickItemListener(BillConsumeFragment.this);
                    if (consumeList.size() > 0) {
                        consumeList.clear();
                    }
                    modelId = "77";
                    requestConsumeBills(0);
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Tab 2 follows page and totalPage. The other tabs send the count of rows already
                // held as the page value: after one full page of 20 rows the request carries "20".
                if (tabType == 2) {
                    // No request is sent once the counter has passed totalPage. Both indicators
                    // are still finished so the footer does not stay spinning.
                    if (page > totalPage) {
                        ToastUtil.showToast(getActivity(), "没有更多数据了");
                        smartRefreshLayout.finishRefresh(true);
                        smartRefreshLayout.finishLoadMore(true);
                    } else {
                        requestOrderBills();
                    }
                } else {
                    requestConsumeBills(consumeList.size());
                }
            }
        });

        // Default binding for tab 0, so the first requestConsumeBills result from initData has an
        // adapter to notify.
        consumeAdapter = new BillListAdapter(getContext(), consumeList);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(consumeAdapter);
        consumeAdapter.setOnClickItemListener(this);

        // The cast works because every branch in this class installs a LinearLayoutManager. The
        // go-back button is hidden only while item 0 is the first visible row.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                    goBackView.setVisibility(View.GONE);
                } else {
                    goBackView.setVisibility(View.VISIBLE);
                }
                // A target that lay below the visible rows was only brought into view by
                // smoothScrollToPosition. On the next scroll-state change, scrollToPosition runs
                // again so the target's top is aligned with the list's top.
                if (pendingScroll) {
                    pendingScroll = false;
                    scrollToPosition(BillConsumeFragment.this.recyclerView, scrollTargetPosition);
                }
            }
        });
    }

    /**
     * Inflated with a null parent, so the root's layout_ attributes are not applied; TabLayout
     * sizes the custom view itself.
     */
    public View createTabView(int i) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.tab_item_bill_type_layout, null);
        TextView tabItemTitle = (TextView) inflate.findViewById(R.id.tab_item_title);
        tabItemTitle.setText(tabTitles.get(i));
        return inflate;
    }

    @Override
    public void initEvents() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                page = 1;
                // consumeList is cleared for every tab, including tab 2, so returning to tab 0 or
                // 1 never shows rows from a previous filter.
                consumeList.clear();
                // Set before branching, because the request callbacks, onLoadMore and the date
                // handlers read tabType later.
                tabType = tab.getPosition();
                startDate = "";
                endDate = "";
                startTimestamp = "";
                endTimestamp = "";
                tvSelectTime.setText("全部");
                if (tab.getPosition() == 1) { //切换到柴油选项卡
                    modelId = "341";
                    consumeAdapter = new BillListAdapter(getContext(), consumeList);
                    layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(consumeAdapter);
                    consumeAdapter.setOnClickItemListener(BillConsumeFragment.this);
                    requestConsumeBills(0);
                } else if (tab.getPosition() == 2) { // 切换到天然气电子卡选项卡
                    // Clearing before the new OrderBillAdapter wraps the list keeps page 1 from
                    // being appended after older orders.
                    if (orderBills.size() > 0) {
                        orderBills.clear();
                    }
                    orderAdapter = new OrderBillAdapter(getActivity(), orderBills);
                    LinearLayoutManager myLayoutManager = new LinearLayoutManager(getActivity());
                    myLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(myLayoutManager);
                    recyclerView.setAdapter(orderAdapter);
                    orderAdapter.setOnClickItemListener(BillConsumeFragment.this);
                    requestOrderBills();
                } else {
                    modelId = "77";
                    consumeAdapter = new BillListAdapter(getContext(), consumeList);
                    layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(consumeAdapter);
                    consumeAdapter.setOnClickItemListener(BillConsumeFragment.this);
                    requestConsumeBills(0);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        goBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scrollTargetPosition is 0 until the last branch of scrollToPosition stores a
                // deeper target, so a first tap scrolls to the top. A value of -1 is turned into
                // position 0.
                if (scrollTargetPosition != -1) {
                    scrollToPosition(recyclerView, scrollTargetPosition);
                } else {
                    scrollToPosition(recyclerView, scrollTargetPosition + 1);
                }
            }
        });

        //点击时间筛选，打开日历控件选择时间
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalendarDialog();
            }
        });
    }

    /**
     * Rebuilt on each requestConsumeBills call, so parameters from an earlier filter never carry
     * over.
     */
    public HashMap<String, String> requestParams2;
    /**
     * Set only by an EventBus event with position "1". Refreshes and tab switches do not reset it,
     * so later consume requests keep the card filter.
     */
    public String cardCode; //卡号
    /**
     * Both hold calendar day strings in the 8-digit form noted in onCalendarRangeSelect. Null at
     * first, which TextUtils.isEmpty treats as empty.
     */
    public String startDate, endDate; // 开始时间，结束时间

    /**
     * Used by the go-back button and by the deferred second pass in the scroll listener.
     */
    public int scrollTargetPosition;
    public boolean pendingScroll = false;

    /**
     * 列表滑动到指定位置
     */
    private void scrollToPosition(RecyclerView recyclerView, int position) {
        // first and last are the adapter positions of the first and last laid-out child views, so
        // the three branches pick a target above, inside or below the visible rows.
        int first = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int last = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (position < first) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= last) {
            // Example: rows 5 to 12 are laid out and the target is 8, so move is 3; child 3's top
            // offset is scrolled away and row 8 lands at the top edge.
            int move = position - first;
            if (move >= 0 && move < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(move).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            // Example: with rows 5 to 12 laid out and a target of 20, this scroll only brings 20
            // into view. The target and flag are stored so the scroll listener can finish the
            // alignment afterwards.
            recyclerView.smoothScrollToPosition(position);
            scrollTargetPosition = position;
            pendingScroll = true;
        }
    }

    /**
     * 请求消费充值明细(网络)
     */
    private void requestConsumeBills(int position) {
        // position goes out as the "page" value and rows is fixed at 20. The date pair is sent
        // only when both ends are set, and cardCode only when it is non-empty.
        try {
            requestParams2 = new HashMap<String, String>();
            if (!TextUtils.isEmpty(cardCode)) {
                requestParams2.put("cardCode", cardCode);
            }
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                requestParams2.put("startDate", startDate);
                requestParams2.put("endDate", endDate);
            }
            requestParams2.put("modelId", modelId);
            requestParams2.put("page", position + "");
            requestParams2.put("rows", "20");
            requestParams2.put("customId", preManager.getCustomID());
            String url = "https://app.fuelcard.example/customBill/getConsumeBillList";
            // The whole parameter map is serialised to JSON and posted as the single form field
            // "par".
            String requestParams = new Gson().toJson(requestParams2); // 请求数据（网络）的参数
            // Every callback finishes both the refresh and load-more indicators, so the header and
            // footer stop spinning whatever the outcome.
            OkGo.<ResponseData<List<HashMap<String, String>>>>post(url)
                    .params("par", requestParams)
                    .execute(new JsonCallback2<ResponseData<List<HashMap<String, String>>>>(getActivity(), true, statusView) {
                        @Override
                        public void onFail(int code, String error) {
                            super.onFail(code, error);
                            smartRefreshLayout.finishRefresh(true);
                            smartRefreshLayout.finishLoadMore(true);
                            ToastUtil.showToast(getActivity(), error);
                        }

                        @Override
                        public void onSuccess(Response<ResponseData<List<HashMap<String, String>>>> httpResponse, String msg) {
                            super.onSuccess(httpResponse, msg);
                            smartRefreshLayout.finishRefresh(true);
                            smartRefreshLayout.finishLoadMore(true);
                            statusView.showSuccessLayout();
                            if (httpResponse.body() != null) {
                                List<HashMap<String, String>> response = httpResponse.body().data;
                                if (response != null) {
                                    // Rows are appended to consumeList, which the current
                                    // consumeAdapter wraps. Any caller that reloads from the start
                                    // clears the list first.
                                    consumeList.addAll(response);
                                    consumeAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onSuccessNotData(Response<ResponseData<List<HashMap<String, String>>>> httpResponse, String msg) {
                            super.onSuccessNotData(httpResponse, msg);
                            smartRefreshLayout.finishRefresh(true);
                            smartRefreshLayout.finishLoadMore(true);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化订单账单数据
     */
    private void requestOrderBills() {
        // The target base URL travels inside the payload as "url". The user is identified by the
        // stored telephone number, and pages are 10 items long.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("url", ApiUrls.WJ_CUSTOM_BASE);
        params.put("username", preManager.gettelephoneNum());
        params.put("page", page + "");
        params.put("pageSize", "10");
        // Each timestamp bound is added on its own, unlike the consume request, which needs both
        // dates before sending either.
        if (!TextUtils.isEmpty(endTimestamp)) {
            params.put("endtime", endTimestamp);
        }
        if (!TextUtils.isEmpty(startTimestamp)) {
            params.put("startime", startTimestamp);
        }

        String url = "https://app.fuelcard.example/app/pubInterface";
        HashMap<String, String> paramMap = params;
        String s = new Gson().toJson(paramMap);
        // The list is read only in the onSuccessNotData override, the sole success handler
        // overridden here.
        OkGo.<ApiResponse<WJOrderBillVoList>>post(url)
                .params("par", s)
                .execute(new DialogJsonCallback<ApiResponse<WJOrderBillVoList>>(this.getActivity(), false, statusView) {
                    @Override
                    public void onFail(int code, String error) {
                        super.onFail(code, error);
                        smartRefreshLayout.finishRefresh(true);
                        smartRefreshLayout.finishLoadMore(true);
                        statusView.showErrorLayout();
                        ToastUtil.showToast(getActivity(), error);
                    }

                    @Override
                    public void onFail(String error) {
                        super.onFail(error);
                        statusView.showEmptyLayout();
                        smartRefreshLayout.finishRefresh(true);
                        smartRefreshLayout.finishLoadMore(true);
                    }

                    @Override
                    public void onSuccessNotData(Response<ApiResponse<WJOrderBillVoList>> httpResponse, String msg) {
                        super.onSuccessNotData(httpResponse, msg);
                        try {
                            // page advances on every such callback, even when no rows arrive.
                            // Example: page 1 loads with totalPage 1, page becomes 2, and the next
                            // onLoadMore sees 2 > 1 and sends nothing.
                            page++;
                            statusView.showSuccessLayout();
                            smartRefreshLayout.finishRefresh(true);
                            smartRefreshLayout.finishLoadMore(true);
                            WJOrderBillVoList response = httpResponse.body().data;
                            if (response != null) {
                                totalPage = response.getTotalPage();
                                // A totalPage of 0 shows the empty layout and leaves orderBills
                                // untouched.
                                if (totalPage == 0) {
                                    statusView.showEmptyLayout();
                                } else {
                                    List<OrderBillBean> data = response.getData();
                                    if (data != null && data.size() > 0) {
                                        orderBills.addAll(data);
                                        orderAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                statusView.showEmptyLayout();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * These views are reassigned each time showCalendarDialog builds a new dialog, and the
     * calendar callbacks below write to the most recent ones.
     */
    public TextView tvCurrentDay; // 当前日
    public TextView tvMonthDay; // 月日
    public TextView tvYear; // 年份
    public TextView tvLunar; // 农历
    public CalendarView calendarView; // 日历控件
    public TextView tvSelectDateStart, tvSelectDateEnd; // 选择时间的其始收尾
    public TextView tvCancel, tvSure; // 取消按钮和确定按钮
    public int year; // 当前年份

    /**
     * 显示日历控件并且进行相关操作
     */
    private void showCalendarDialog() {
        // A new Dialog and content view are built on every call. The fragment itself is the
        // calendar's select, year and range listener.
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.calendar_popup_layout, null);
        //初始化日期控件
        tvCurrentDay = (TextView) contentView.findViewById(R.id.tv_current_day);
        tvMonthDay = (TextView) contentView.findViewById(R.id.tv_month_day);
        tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tvYear = (TextView) contentView.findViewById(R.id.tv_year);
        tvSure = (TextView) contentView.findViewById(R.id.tv_sure);
        tvLunar = (TextView) contentView.findViewById(R.id.tv_lunar);
        calendarView = (CalendarView) contentView.findViewById(R.id.calendarView);
        tvSelectDateStart = (TextView) contentView.findViewById(R.id.tv_select_date_start);
        tvSelectDateEnd = (TextView) contentView.findViewById(R.id.tv_select_date_end);

        // year feeds the year picker; onCalendarSelect updates it when another day is chosen.
        year = calendarView.getCurYear();
        tvYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the year grid at the stored year and replaces the header with that year
                // alone.
                calendarView.showYearSelectLayout(year);
                tvYear.setVisibility(View.GONE);
                tvLunar.setVisibility(View.GONE);
                tvMonthDay.setText(String.valueOf(year));
            }
        });
        // 取消  关闭弹窗
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 确定  关闭弹窗并查询适合的时间段的订单消费详情
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ends must be set. Picking a new start clears endDate, so a lone start is
                // rejected here. Dates kept from an earlier confirm remain valid until a refresh
                // or a tab switch clears them.
                if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) { // 选择了时间查询
                    // Cleared for every tab, because requestConsumeBills appends and tabs 0 and 1
                    // restart at position 0.
                    if (consumeList.size() > 0) {
                        consumeList.clear();
                    }
                    if (tabType == 1) {
                        modelId = "341";
                        requestConsumeBills(0);
                    } else if (tabType == 2) {
                        // 天然气电子卡账单
                        page = 1;
                        orderBills.clear();
                        requestOrderBills();
                    } else {
                        modelId = "77";
                        requestConsumeBills(0);
                    }
                    // The label joins the two raw day strings with a red, enlarged ⇌, rendered
                    // through Html.fromHtml.
                    String replace = startDate + "<font color='#ff0000'><big> ⇌ </big></font>" + endDate;
                    tvSelectTime.setText(Html.fromHtml(replace));
                    dialog.dismiss();
                } else {
                    ToastUtil.showToast(getActivity(), "请选择开始和结束时间");
                }
            }
        });
        // 设置默认选中的当前日期
        tvYear.setText(calendarView.getCurYear() + "年");
        year = calendarView.getCurYear();
        tvMonthDay.setText(calendarView.getCurMonth() + "月" + calendarView.getCurDay() + "日");
        tvLunar.setText("今日");
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
        calendarView.setOnCalendarRangeSelectListener(this);
        // Range mode makes the calendar report a start day and then an end day through
        // onCalendarRangeSelect.
        calendarView.setSelectRangeMode();
        tvCurrentDay.setText(String.valueOf(calendarView.getCurDay()));
        contentView.findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToCurrent();
            }
        });

        // 底部弹出窗口显示的规定
        dialog.setContentView(contentView);
        // After setContentView the content view carries layout params from the dialog's container.
        // Its width is forced to the full screen width before showing.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        //设置弹出layout宽度为屏幕宽度
        layoutParams.width = getActivity().getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        //设置弹出layout从底部弹出
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 当年份改变时
     */
    @Override
    public void onYearChange(int year) {
        // While the year grid is open, the header shows only the chosen year.
        tvMonthDay.setText(String.valueOf(year));
    }

    /**
     * Ignored on tab 2, because the event only reloads the consume list. Position "1" stores the
     * value as cardCode before reloading; "11" reloads with the current card and dates. Both
     * restart from position 0 on a cleared list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HashMap<String, String> event) {
        if (tabType == 2) {
            return;
        }
        if (event != null) {
            if (event.get("position").equals("1")) {
                cardCode = event.get("value");
                if (consumeList.size() > 0) {
                    consumeList.clear();
                }
                requestConsumeBills(0);
            } else if (event.get("position").equals("11")) {
                if (consumeList.size() > 0) {
                    consumeList.clear();
                }
                requestConsumeBills(0);
            }
        }
    }

    @Override
    public void onCalendarSelectOutOfRange(com.haibin.calendarview.Calendar calendarDay) {

    }

    /**
     * 选择日期时调用该回调方法
     */
    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendarDay, boolean isClick) {
        tvLunar.setVisibility(View.GONE);
        tvYear.setVisibility(View.VISIBLE);
        tvMonthDay.setText(calendarDay.getMonth() + "月");
        tvYear.setText(calendarDay.getYear() + "年");
        tvLunar.setText(calendarDay.getLunar());
        year = calendarDay.getYear();
    }

    /**
     * @param calendarDay
     * @param isEnd       是否是结束时间 如果是开始时间,则上面的结束时间要给置空
     */
    @Override
    public void onCalendarRangeSelect(com.haibin.calendarview.Calendar calendarDay, boolean isEnd) {

        // A new start resets the end label to its placeholder and clears endDate, so an old end
        // never pairs with the new start.
        if (!isEnd) {
            if (!TextUtils.isEmpty(tvSelectDateEnd.getText())) {
                tvSelectDateEnd.setText("结束日期");
                endDate = "";
            }
            tvSelectDateStart.setText(calendarDay.getMonth() + "月" + calendarDay.getDay() + "日");
            // Timestamps are built only on tab 2, since only requestOrderBills sends them. The
            // start uses 00:00:00 and the end 23:59:59, so a one-day range covers that whole day.
            if (tabType == 2) {
                String s = calendarDay.toString();
                // s格式效果:20180102
                String yearPart = s.substring(0, 4); // 截取2018
                String monthPart = s.substring(4, 6); // 截取01
                String dayPart = s.substring(6, 8); // 截取02
                // 日期格式化为 2018-01-02 15:35:48 这种格式
                String formartTime = yearPart + "-" + monthPart + "-" + dayPart + " " + "00:00:00";
                startTimestamp = TimeUtilJL.getTimestamp(formartTime);
            }
            // The raw day string is stored for the consume filter and the confirm label, whichever
            // tab is active.
            startDate = calendarDay.toString();
        } else {
            if (tabType == 2) {
                String s = calendarDay.toString();
                // s格式效果:20180102
                String yearPart = s.substring(0, 4); // 截取2018
                String monthPart = s.substring(4, 6); // 截取01
                String dayPart = s.substring(6, 8); // 截取02
                // 日期格式化为 2018-01-02 15:35:48 这种格式
                String formartTime = yearPart + "-" + monthPart + "-" + dayPart + " " + "23:59:59";
                endTimestamp = TimeUtilJL.getTimestamp(formartTime);
            }
            endDate = calendarDay.toString();
            tvSelectDateEnd.setText("至 " + calendarDay.getMonth() + "月" + calendarDay.getDay() + "日");
        }
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendarDay) {

    }

    @Override
    public void onSelectOutOfRange(com.haibin.calendarview.Calendar calendarDay, boolean isOutOfMinRange) {

    }

    @Override
    public void onItemClick(int position) {
        // Branches on the row's CONSUME_BILL_STATUS: "3" only shows a toast, "0" or "-1" routes to
        // "/main/CashierErrorActivity", and any other status may open the detail screen.
        if (consumeList.get(position).get("CONSUME_BILL_STATUS").equals("3")) {
            ToastUtil.showToast(getActivity(), "该订单已撤销");
        } else if (consumeList.get(position).get("CONSUME_BILL_STATUS").equals("0")
                || consumeList.get(position).get("CONSUME_BILL_STATUS").equals("-1")) {
            ARouter.getInstance().build("/main/CashierErrorActivity").navigation();
        } else {
            // Rows whose PAY_TYPE_NAME is "卡卡转账" get a toast instead of the detail screen.
            if ("卡卡转账".equals(consumeList.get(position).get("PAY_TYPE_NAME"))) {
                ToastUtil.showToast(getActivity(), "卡卡转账不支持查询详情");
            } else {
                Intent intent = new Intent(getActivity(), ConsumeDetailsActivity.class);
                // The whole row map is passed as the "content" extra; HashMap is Serializable, so
                // it fits putExtra.
                intent.putExtra("content", consumeList.get(position));
                startActivity(intent);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initViews, so EventBus no longer delivers events to this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onOrderSelected(int position) {
        // position indexes orderBills, the list the current OrderBillAdapter wraps.
        NewDZConsumeDetailsActivity.launch(getActivity(), orderBills.get(position));
    }
}
