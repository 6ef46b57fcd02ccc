/*
 * Shows a customer's bill history in one list, with two tabs: electronic-card bills and LNG order
 * bills. The field billType records which tab is active and decides which loader, adapter and date
 * fields are used. A bottom calendar dialog picks a date range, pull-to-refresh clears the range
 * and reloads, and load-more fetches the next batch for the active tab. Card bills are appended to
 * billList and order bills to orderBills, and each request's callback ends the refresh and
 * load-more animations. A card code posted through EventBus restarts the card list filtered by
 * that code.
 */
package app.bill;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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

import app.adapter.BillAdapter;
import app.adapter.BillRecyclerAdapter;
import app.page.BaseToolbarFragment;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.OrderRechargeBillVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.home.R;
import com.haibin.calendarview.CalendarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import config.ApiUrls;
import model.ApiResponse;
import model.ResponseData;
import network.DialogJsonCallback;
import network.JsonCallback2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.model.Response;

/**
 * 充值账单记录
 */

public class RechargeBillFragment extends BaseToolbarFragment implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnCalendarRangeSelectListener {
    /**
     * The calendar and the text views up to currentDayText are bound again each time
     * showDatePicker builds a new dialog, so the calendar callbacks always update the latest
     * dialog's views.
     */
    public CalendarView calendarView;//日历
    public TextView yearText;
    public TextView monthDayText;
    public TextView cancelText;
    public TextView confirmText;
    public TextView lunarText;
    public TextView currentDayText;
    /**
     * Year shown by the year picker; it follows the calendar's current year and then whatever day
     * the user selects.
     */
    public int currentYear;
    public PreManagerCustom customManager;

    public RecyclerView recyclerView;//订单充值/扣款
    public TabLayout tabLayout;
    public List<String> tabTitles = new ArrayList<>();
    public BillRecyclerAdapter orderAdapter;//lng订单账单
    /**
     * Rows of the order tab, held across load-more calls. The field is created in initData, and
     * every order adapter is built on this same list.
     */
    public List<OrderRechargeBillVo.OrderRechargeBillBean> orderBills;

    public TextView startDateText;
    public TextView endDateText;
    public TextView selectTimeText;
    public ImageView goBackView;
    public RelativeLayout timeLayout;//选择时间
    public SmartRefreshLayout smartRefreshLayout;
    public BillAdapter billAdapter;
    /**
     * Rows of the card tab. Each map is one bill record as returned by the server, and BillAdapter
     * renders this same list, so changes here must be followed by notifyDataSetChanged.
     */
    public ArrayList<HashMap<String, String>> billList = new ArrayList<HashMap<String, String>>();
    /**
     * Range filter for card bills. Both hold calendar.toString() of the chosen days and are sent
     * only when both are non-empty; an empty string means no range.
     */
    public String startDate;//时间支出收入请求用
    public String endDate;//时间
    /**
     * Deferred scroll target: when scrollToItem cannot reach a row in one step it stores the
     * position here and sets needsScroll, and the scroll listener finishes the move once scrolling
     * stops.
     */
    public int scrollTarget;
    public boolean needsScroll;
    public LinearLayoutManager layoutManager;
    //电子卡单号

    public String cardCode;
    /**
     * Range filter for order bills as timestamps from TimeUtilJL; they are filled only while
     * billType is 1, with the start at 00:00:00 and the end at 23:59:59 of the picked days.
     */
    public String startTime = "";
    public String endTime = "";


    /**
     * Equals the selected tab position, so 0 means the card tab and 1 means the order tab, as in
     * the tab order set in initViews.
     */
    public int billType = 0;//0电子卡账单1订单账单
    /**
     * Next order page to request; it starts at 1, goes up by one after each successful order
     * response, and is compared with totalPages before load-more.
     */
    public int pageIndex = 1;
    public int totalPages = 0;

    @Override
    public int getLayoutId() {
        return R.layout.bill_recharge_fragment;
    }

    @Override
    public void initData() {
        // The list and the preferences manager must exist before any load, because both loaders
        // read customManager and the order callbacks add to orderBills.
        orderBills = new ArrayList<>();
        customManager = PreManagerCustom.instance(getContext());
        // The first load is for the card tab, because tab 0 is the default, with a page value of 0
        // and no date range.
        loadBills(0);
    }

    private void showDatePicker() {


        // A new dialog and new views are made on every open, so the fields above point at the
        // newest calendar and the previous range is not shown.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.calendar_popup_layout, null);
        currentDayText = rootView.findViewById(R.id.tv_current_day);
        monthDayText = rootView.findViewById(R.id.tv_month_day);
        cancelText = rootView.findViewById(R.id.tv_cancel);
        yearText = rootView.findViewById(R.id.tv_year);
        confirmText = rootView.findViewById(R.id.tv_sure);
        lunarText = rootView.findViewById(R.id.tv_lunar);
        calendarView = rootView.findViewById(R.id.calendarView);
        startDateText = rootView.findViewById(R.id.tv_select_date_start);
        endDateText = rootView.findViewById(R.id.tv_select_date_end);

        currentYear = calendarView.getCurYear();
        // Tapping the year switches the calendar to its year grid and puts the year in the
        // month/day slot; onYearChange then keeps that slot current.
        yearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.showYearSelectLayout(currentYear);
                lunarText.setVisibility(View.GONE);
                yearText.setVisibility(View.GONE);
                monthDayText.setText(String.valueOf(currentYear));
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ends of the range are needed. Picking a new start in onCalendarRangeSelect
                // clears endDate, so a half-picked range is rejected here with a toast.
                if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {

                    // Order reloads restart at page 1 with an empty list; the card list is cleared
                    // and requested again with a page value of 0, so the range replaces the old
                    // rows instead of adding to them.
                    if (billType == 1) {
                        //订单账单
                        pageIndex = 1;
                        orderBills.clear();
                        loadOrderBills();
                    } else {
                        //电子卡账单
                        if (billList.size() > 0) {
                            billList.clear();
                        }
                        loadBills(0);
                    }
                    // The label shows the start and end strings with a red double arrow between
                    // them, rendered as HTML by Html.fromHtml.
                    String timeStr = startDate + "<font color='#ff0000'><big> ⇌ </big></font>" + endDate;
                    selectTimeText.setText(Html.fromHtml(timeStr));
                    dialog.dismiss();
                } else {
                    ToastUtil.showToast(getActivity(), "请选择开始和结束时间");
                }

            }
        });

        yearText.setText(calendarView.getCurYear() + "年");
        currentYear = calendarView.getCurYear();
        monthDayText.setText(calendarView.getCurMonth() + "月" + calendarView.getCurDay() + "日");
        lunarText.setText("今日");
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
        //双重监听
        calendarView.setOnCalendarRangeSelectListener(this);
        calendarView.setSelectRangeMode();
        currentDayText.setText(String.valueOf(calendarView.getCurDay()));

        rootView.findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToCurrent();
            }
        });

        dialog.setContentView(rootView);
        // Setting the width to the display's pixel width makes the dialog span the screen, and the
        // gravity call pins it to the bottom.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        layoutParams.width = this.getActivity().getResources().getDisplayMetrics().widthPixels;
        rootView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void initViews(View rootView) {
        // Registration is checked first, so running initViews again does not register twice;
        // onDestroy removes the registration.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        timeLayout = (RelativeLayout) findView(R.id.rl_time);
        selectTimeText = (TextView) findView(R.id.tv_select_time);
        selectTimeText.setText("全部");
        goBackView = (ImageView) findView(R.id.iv_goBack);
        recyclerView = (RecyclerView) findView(R.id.lv_bill_recharge);
        smartRefreshLayout = (SmartRefreshLayout) findView(R.id.srl_bill_recharge);
        tabLayout = (TabLayout) findView(R.id.tab_layout);
        // The title order fixes the meaning of tab positions: 0 is the card tab and 1 is the LNG
        // order tab, matching billType.
        tabTitles.add("电子卡");
        tabTitles.add("LNG");
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(0)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(1)));
        // The status view starts in its default state until the first response sets success, empty
        // or error.
        showEmptyState(BaseActivity.StatusType.DEFAULT_STATUS, recyclerView);
        setupList();
    }

    @Override
    public void initEvents() {
        goBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to scrollTarget, which starts at 0. A value of -1 is replaced by 0, so
                // with no stored target the list goes back to its first row.
                if (scrollTarget != -1) {
                    scrollToItem(recyclerView, scrollTarget);
                } else {
                    scrollToItem(recyclerView, scrollTarget + 1);
                }
            }
        });
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //切换时清空数据清空时间
                billList.clear();
                billType = tab.getPosition();
                startDate = "";
                endDate = "";
                startTime = "";
                endTime = "";
                pageIndex = 1;
                selectTimeText.setText("全部");
                if (tab.getPosition() == 1) {
                    //订单账单
                    orderBills.clear();
                    // Each order visit gets a new adapter and layout manager over the cleared
                    // list, so the list shows only data loaded after the switch.
                    orderAdapter = new BillRecyclerAdapter(getActivity(), orderBills);
                    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                    manager.setOrientation(OrientationHelper.VERTICAL);
                    manager.setAutoMeasureEnabled(true);
                    recyclerView.setLayoutManager(manager);
                    recyclerView.setAdapter(orderAdapter);
                    loadOrderBills();

                } else {
                    //电子卡
                    layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(OrientationHelper.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);
                    //适配器
                    billAdapter = new BillAdapter(getContext(), "1", billList);
                    recyclerView.setAdapter(billAdapter);
                    // billList was cleared above, so this passes 0 and the card list is fetched
                    // again from the start.
                    loadBills(billList.size());
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HashMap<String, String> event) {
        // Card-code events only affect the card tab; on the order tab they are ignored, and the
        // code is not stored.
        if (billType == 1) {
            return;
        }
        // Only events whose "position" entry is "0" are handled; the map's "value" becomes the
        // card filter, and the list is cleared and loaded from 0.
        if (event != null && event.get("position").equals("0")) {//电子卡
            cardCode = event.get("value");
            if (billList.size() > 0) {
                billList.clear();
            }
            loadBills(0);
        }
    }


    @Override
    public void onYearChange(int year) {

        // While the year grid is open, the slot that normally shows the month holds the chosen
        // year.
        monthDayText.setText(year + "");
    }

    /**
     * Required by the range listener; picks outside the allowed range are ignored.
     */
    @Override
    public void onSelectOutOfRange(com.haibin.calendarview.Calendar calendar, boolean isClick) {

    }

    /**
     * Required by the select listener; out-of-range selections are ignored.
     */
    @Override
    public void onCalendarSelectOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    /**
     * 日历滑动选择时
     */
    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        // Any selected day switches the header from the "today" label to year and month, and
        // currentYear follows the selection so the year picker opens on it.
        lunarText.setVisibility(View.GONE);
        yearText.setVisibility(View.VISIBLE);
        monthDayText.setText(calendar.getMonth() + "月");
        yearText.setText(calendar.getYear() + "年");
        lunarText.setText(calendar.getLunar());
        currentYear = calendar.getYear();
    }

    /**
     * 日期点选
     */

    @Override
    public void onCalendarRangeSelect(com.haibin.calendarview.Calendar calendar, boolean isEnd) {
        // The first tap of a range sets the start and clears any old end, so confirm stays blocked
        // until a second tap sets the end.
        if (!isEnd) {
            startDateText.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
            startDate = calendar.toString();
            endDate = "";
            endTime = "";
            endDateText.setText("");
            if (billType == 1) {
                String chooseTime = calendar.toString();
                StringBuilder builder = new StringBuilder();
                // The first eight characters of calendar.toString() are read as yyyy, MM and dd,
                // so the string must start with a yyyyMMdd date. It becomes "yyyy-MM-dd 00:00:00",
                // which TimeUtilJL turns into the start timestamp.
                builder.append(chooseTime.substring(0, 4)).append("-")//年
                        .append(chooseTime.substring(4, 6)).append("-")//月
                        .append(chooseTime.substring(6, 8)).append(" 00:00:00");
                startTime = TimeUtilJL.getTimestamp(builder.toString());
            }
        } else {
            if (billType == 1) {
                String chooseTime = calendar.toString();
                StringBuilder builder = new StringBuilder();
                // Same slicing as the start, but with 23:59:59, so the end day is included in the
                // order query.
                builder.append(chooseTime.substring(0, 4)).append("-")//年
                        .append(chooseTime.substring(4, 6)).append("-")//月
                        .append(chooseTime.substring(6, 8)).append(" 23:59:59");
                endTime = TimeUtilJL.getTimestamp(builder.toString());
            }
            endDate = calendar.toString();
            endDateText.setText("至 " + calendar.getMonth() + "月" + calendar.getDay() + "日");
        }

    }

    /**
     * Sets up the card tab's list as the default view, then wires refresh, load-more and the
     * scroll listener shared by both tabs; the tab listener and onRefresh swap adapters later.
     */
    private void setupList() {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        billAdapter = new BillAdapter(getContext(), "1", billList);
        recyclerView.setAdapter(billAdapter);

        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        //设置 Footer
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            /**
             * 加载更多
             */
            @Override
            public void onLoadMore(@android.support.annotation.NonNull RefreshLayout refreshLayout) {
                // pageIndex was already raised after the last success. For example, with
                // totalPages 3 and pages 1 to 3 loaded, pageIndex is 4, so the toast shows and
                // both animations stop without a request.
                if (billType == 1) {
                    // pageIndex 是下一次要加载的页码
                    if (pageIndex > totalPages) {
                        ToastUtil.showToast(getActivity(), "没有更多数据了");
                        smartRefreshLayout.finishRefresh(true);
                        smartRefreshLayout.finishLoadMore(true);
                        return;
                    }
                    loadOrderBills();
                } else {
                    // Card load-more passes the number of rows already held as the page value;
                    // after one batch of 20 rows it sends 20.
                    loadBills(billList.size());
                }

            }


            /**
             * 下拉刷新
             * 重置
             */
            @Override
            public void onRefresh(@android.support.annotation.NonNull RefreshLayout refreshLayout) {
                // Refresh resets the visible label and both date filters, so pulling down always
                // returns the active tab to the unfiltered list; the card code is not reset.
                selectTimeText.setText("全部");
                startDate = "";
                endDate = "";
                startTime = "";
                endTime = "";
                pageIndex = 1;
                if (billType == 1) {
                    //订单账单
                    orderBills.clear();
                    orderAdapter = new BillRecyclerAdapter(getActivity(), orderBills);
                    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                    manager.setOrientation(OrientationHelper.VERTICAL);
                    manager.setAutoMeasureEnabled(true);
                    recyclerView.setLayoutManager(manager);
                    recyclerView.setAdapter(orderAdapter);
                    loadOrderBills();
                } else {
                    //电子卡
                    if (billList.size() > 0) {
                        billList.clear();
                    }
                    layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(OrientationHelper.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);
                    //适配器
                    billAdapter = new BillAdapter(getContext(), "1", billList);
                    recyclerView.setAdapter(billAdapter);
                    // billList was emptied just above, so this always requests from 0.
                    loadBills(billList.size());
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The back-to-top view shows whenever the first visible row is past position 0.
                LinearLayoutManager currentManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The layout manager is read from the view here because the tabs and refresh
                // replace it with new instances.
                int firstVisibleItemPosition = currentManager.findFirstVisibleItemPosition();

                if (firstVisibleItemPosition <= 0) {
                    goBackView.setVisibility(View.GONE);
                } else {
                    goBackView.setVisibility(View.VISIBLE);
                }
                // This completes the second step of scrollToItem: once the first smooth scroll
                // stops, the stored target is now on screen and is handled again.
                if (needsScroll) {
                    needsScroll = false;
                    scrollToItem(RechargeBillFragment.this.recyclerView, scrollTarget);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews, so no events arrive at a destroyed fragment.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * 电子卡账单
     */
    public HashMap<String, String> requestParams;

    /**
     * Requests one batch of up to 20 card bills and adds the result to billList; callers clear the
     * list first when they need a fresh list.
     */
    private void loadBills(int startIndex) {
        try {
            requestParams = new HashMap<>();
            //如果输入了卡号
            if (!TextUtils.isEmpty(cardCode)) {
                requestParams.put("cardCode", cardCode);
            }
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                requestParams.put("startDate", startDate);
                requestParams.put("endDate", endDate);
            }
            requestParams.put("customId", customManager.getCustomID());
            requestParams.put("page", startIndex + "");
            requestParams.put("rows", "20");
            // All parameters are serialized with Gson into one JSON string sent as the single form
            // field "par".
            PostRequest request = OkGo.post("https://service.example/customBill/getRechargeBillList").params("par", new com.google.gson.Gson().toJson(requestParams));
            // The status view is passed to the callback so it can show load states; every branch
            // stops the refresh and load-more animations so the list is not left spinning.
            request.execute(new JsonCallback2<ResponseData<List<HashMap<String, String>>>>(getActivity(), true, statusView) {
                @Override
                public void onFail(int failCode, String message) {
                    super.onFail(failCode, message);
                    smartRefreshLayout.finishRefresh(true);
                    smartRefreshLayout.finishLoadMore(true);
                    ToastUtil.showToast(getActivity(), message);
                }

                @Override
                public void onSuccess(Response<ResponseData<List<HashMap<String, String>>>> response, String message) {
                    super.onSuccess(response, message);
                    smartRefreshLayout.finishRefresh(true);
                    smartRefreshLayout.finishLoadMore(true);
                    // New rows are appended, never replaced. A null body or null data leaves the
                    // list unchanged and only ends the animations.
                    if (response.body() != null) {
                        List<HashMap<String, String>> billInfo = response.body().data;
                        if (billInfo != null) {
                            billList.addAll(billInfo);
                            billAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<List<HashMap<String, String>>>> response, String message) {
                    super.onSuccessNotData(response, message);
                    smartRefreshLayout.finishRefresh(true);
                    smartRefreshLayout.finishLoadMore(true);
                }
            });
        } catch (Exception e) {
            // Failures while building or sending the request are only printed, so the animations
            // keep running if this path is taken.
            e.printStackTrace();
        }
    }

    /**
     * 订单充值
     */
    private void loadOrderBills() {
        HashMap<String, String> param = new HashMap<>();
        param.put("url", ApiUrls.ORDER_RECHARGE_BILL);
        param.put("username", customManager.gettelephoneNum());
        param.put("page", pageIndex + "");
        param.put("pageSize", "10");
        // Each time bound is sent only if set, so order bills can be filtered by start alone, end
        // alone, both, or neither; the keys are "startime" and "endtime".
        if (!TextUtils.isEmpty(endTime)) {
            param.put("endtime", endTime);
        }
        if (!TextUtils.isEmpty(startTime)) {
            param.put("startime", startTime);
        }
        PostRequest request = OkGo.post("https://service.example/app/pubInterface").params("par", new com.google.gson.Gson().toJson(param));
        // Results for the order tab are handled in onSuccessNotData, which moves the page forward,
        // updates totalPages and appends rows.
        request.execute(new DialogJsonCallback<ApiResponse<OrderRechargeBillVo>>(getActivity(), false, statusView) {
            @Override
            public void onSuccessNotData(Response<ApiResponse<OrderRechargeBillVo>> response, String message) {
                super.onSuccessNotData(response, message);
                try {
                    // The page moves forward before the body is read, so even a response with no
                    // rows moves pageIndex on by one.
                    pageIndex++;
                    statusView.showSuccessLayout();
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    ApiResponse<OrderRechargeBillVo> respone = response.body();
                    OrderRechargeBillVo orderInfo = respone.data;
                    if (orderInfo != null) {
                        totalPages = orderInfo.getTotalPage();
                        // A total of zero pages shows the empty layout; otherwise any rows are
                        // appended to the shared list behind orderAdapter.
                        if (totalPages == 0) {
                            statusView.showEmptyLayout();
                        } else {
                            List<OrderRechargeBillVo.OrderRechargeBillBean> orderlist = orderInfo.getData();
                            if (orderlist != null && orderlist.size() > 0) {
                                orderBills.addAll(orderlist);
                                orderAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        statusView.showEmptyLayout();
                    }
                } catch (Exception e) {
                    // A null body or unexpected data makes the line above throw; the exception is
                    // only printed, after the animations have already been stopped.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                // This failure variant shows the empty layout, while the coded variant below shows
                // the error layout and a toast.
                statusView.showEmptyLayout();
                smartRefreshLayout.finishRefresh(true);
                smartRefreshLayout.finishLoadMore(true);
            }

            @Override
            public void onFail(int failCode, String message) {
                super.onFail(failCode, message);
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                statusView.showErrorLayout();
                ToastUtil.showToast(getActivity(), message);
            }

        });
    }

    /**
     * The position must be 0 or 1, because tabTitles holds exactly the two titles added in
     * initViews.
     */
    public View createTabView(int position) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_item_bill_type_layout, null);
        TextView titleView = (TextView) view.findViewById(R.id.tab_item_title);
        titleView.setText(tabTitles.get(position));

        return view;
    }

    /**
     * 滚动到指定的item
     */
    private void scrollToItem(RecyclerView recyclerView, int position) {

        // firstItem and lastItem are the adapter positions of the first and last attached
        // children, so they bound the rows now laid out.
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

        if (position < firstItem) {
            //如果跳转位置在第一个位置之前（已经显示的项之前），就smoothScrollToPosition可以直接跳转
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            //跳转位置在第一个可见项之后，最后一个可见项之前
            //smoothScrollBy来滑动到指定位置
            int movePosition = position - firstItem;
            // movePosition is the child index of the target. For example, with firstItem 5 and a
            // target of 8 it is 3, and scrolling by that child's top moves row 8 to the top of the
            // list.
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePosition).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            //如果要跳转的位置在最后可见项之后，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            //再通过onScrollStateChanged控制再次调用当前方法，从而执行上面的两个判断条件
            recyclerView.smoothScrollToPosition(position);
            // The target and flag are stored so the scroll listener calls this method again once
            // this scroll settles; by then the row is on screen and the middle branch aligns it.
            scrollTarget = position;
            needsScroll = true;
        }

    }

    /**
     * Required by the select listener; an out-of-range calendar is ignored.
     */
    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

}
