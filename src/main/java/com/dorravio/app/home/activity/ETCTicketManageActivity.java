/*
 * Shows a paged list of ETC invoices split across three tabs, lets the user filter it by a date
 * range picked in a bottom calendar dialog, and opens invoice or waybill details from list items.
 * The active tab (tabType), the load offset (pageIndex), the pending range (startDate/endDate) and
 * the last server result (billingData) are shared fields; tab changes, pull-to-refresh, load-more,
 * the calendar confirm button and an EventBus message all adjust them and then call fetchInvoices.
 * A successful fetch replaces or extends billingData and calls updateList, which redraws the count
 * label and rebuilds the adapter for the current tab. initData must run before initWidgets and
 * initListeners, since it binds the views they use.
 */
package com.dorravio.app.home.activity;

import android.support.annotation.NonNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.activity.ETCFinishDetailsActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.BillingFindVoiceVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.db.WayBillVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.home.R;
import com.haibin.calendarview.CalendarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.adapter.InvoiceAdapter;
import app.net2.CryptoUtil;

import network.DialogJsonCallback;
import network.JsonCallback2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.ApiResponse;
import model.ResponseData;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.ThreadMode;

import com.haibin.calendarview.Calendar;

import com.lzy.okgo.model.Response;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

/**
 * @description  发票管理
 */
@Route(path = "/my_bigcar/ETCTicketManageActivity")
public class ETCTicketManageActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnCalendarRangeSelectListener {

    public CommonToolbar commonToolbar;
    public RecyclerView recyclerView;
    public TabLayout tabLayout;
    public TextView countText, timeText;
    public SmartRefreshLayout smartRefreshLayout;
    /**
     * 0:已开票  1:开票中   2:无票申请
     */
    public int tabType = 1;
    /**
     * One background per tab position, read by createTabView; all three currently use the same
     * selector.
     */
    public int[] tabBackgrounds = {R.drawable.selector_tab, R.drawable.selector_tab, R.drawable.selector_tab};
    public InvoiceAdapter adapter;
    public PreManagerCustom preManager;
    /**
     * Holds all three invoice sections from the server at once; only the one matching tabType is
     * displayed, but paging appends to all of them.
     */
    public BillingFindVoiceVo billingData;
    /**
     * Sent as "pageIndex", but load-more sets it to the number of rows already held for the
     * current tab, so it acts as an item offset rather than a page number; 0 means a fresh load
     * that replaces billingData.
     */
    public int pageIndex = 0;
    /**
     * Order matches tab positions, which map to tabType 1, 0, 2 in onTabSelected rather than to
     * the position itself.
     */
    public String[] tabTitles = new String[]{"开票中", "已开票", "无票申请"};
    /**
     * Filled by the calendar callbacks as year-month-day without zero padding, given time suffixes
     * on confirm, and cleared by fetchInvoices once sent.
     */
    public String startDate, endDate;

    @Override
    public int getLayoutId() {
        return R.layout.etc_manage_layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initData so the bus stops delivering Event calls to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        // Registers first so refresh messages posted while the screen is open reach Event.
        EventBus.getDefault().register(this);
        recyclerView = findView(R.id.rl_manage);
        commonToolbar = findView(R.id.common_toolbar);
        countText = findView(R.id.tv_count);
        smartRefreshLayout = findView(R.id.smart_etc);
        timeText = findView(R.id.tv_time);
        tabLayout = findView(R.id.tl_ticket);
        initTabs();
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A pull-down resets to the first load and drops any date range, so the label goes
                // back to "全部" (all).
                pageIndex = 0;
                startDate = "";
                endDate = "";
                timeText.setText("全部");
                fetchInvoices();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // If no data has arrived yet, nothing happens here and the footer is not finished.
                if (billingData != null) {
                    if (tabType == 1) {
                        if (billingData.getApplicationInvoice().getData() != null && billingData.getApplicationInvoice().getData().size() > 0) {
                            // The offset equals rows already loaded for this tab; with 20 rows
                            // held the next request asks from offset 20.
                            pageIndex = billingData.getApplicationInvoice().getData().size();
                            fetchInvoices();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                    } else if (tabType == 2) {
                        if (billingData.getInvalidInvoice().getData() != null && billingData.getInvalidInvoice().getData().size() > 0) {
                            pageIndex = billingData.getInvalidInvoice().getData().size();
                            fetchInvoices();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                    } else {
                        // Remaining case is tabType 0, the invoiced tab.
                        if (billingData.getInvoiced().getData() != null && billingData.getInvoiced().getData().size() > 0) {
                            pageIndex = billingData.getInvoiced().getData().size();
                            fetchInvoices();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                    }
                }
            }

        });
    }

    @Override
    public void initWidgets() {
        // The toolbar's second right icon opens the rules image dialog.
        commonToolbar.getImgRightTow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRuleDialog();
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs discards the date filter and offset so the new tab starts with an
                // unfiltered first load.
                startDate = "";
                endDate = "";
                timeText.setText("全部");
                pageIndex = 0;
                // Position 0 is the "开票中" tab, which is tabType 1; position 1 is tabType 0;
                // position 2 stays 2.
                if (tab.getPosition() == 0) {
                    tabType = 1;
                } else if (tab.getPosition() == 1) {
                    tabType = 0;
                } else if (tab.getPosition() == 2) {
                    tabType = 2;
                }
                fetchInvoices();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCalendarDialog();
            }
        });
    }

    @Override
    public void initListeners() {
        countText.setText(Html.fromHtml("共<font color='#4dbbf6'>0</font>张"));
        preManager = PreManagerCustom.instance(this);
        showStatusView(BaseActivity.StatusType.DEFAULT_STATUS, recyclerView);
        // An empty result object lets updateList show the empty state and zero count before the
        // first response arrives.
        billingData = new BillingFindVoiceVo();
        updateList();
        fetchInvoices();
    }

    /**
     * Picks the section for tabType; a missing section or a count of zero shows the empty layout
     * and leaves the previous adapter in place.
     */
    private void updateList() {
        if (tabType == 1) {
            BillingFindVoiceVo.ApplicationInvoice applicationInvoice = billingData.getApplicationInvoice();
            if (applicationInvoice == null || applicationInvoice.getCount() == 0) {
                statusView.showEmptyLayout();
                countText.setText(Html.fromHtml("共<font color='#4dbbf6'>0</font>张"));
                return;
            }
            // The count comes from the section's server count, not the list size; a count of 12
            // renders "共12张" with the 12 in blue.
            String formatCount = "共<font color='#4dbbf6'>" + applicationInvoice.getCount() + "</font>张";
            countText.setText(Html.fromHtml(formatCount));
        } else if (tabType == 2) {
            BillingFindVoiceVo.InvalidInvoice invalidInvoice = billingData.getInvalidInvoice();
            if (invalidInvoice == null || invalidInvoice.getCount() == 0) {
                statusView.showEmptyLayout();
                countText.setText(Html.fromHtml("共<font color='#4dbbf6'>0</font>张"));
                return;
            }
            String formatCount = "共<font color='#4dbbf6'>" + invalidInvoice.getCount() + "</font>张";
            countText.setText(Html.fromHtml(formatCount));
        } else {
            BillingFindVoiceVo.Invoiced invoiced = billingData.getInvoiced();
            if (invoiced == null || invoiced.getCount() == 0) {
                statusView.showEmptyLayout();
                countText.setText(Html.fromHtml("共<font color='#4dbbf6'>0</font>张"));
                return;
            }
            String formatCount = "共<font color='#4dbbf6'>" + invoiced.getCount() + "</font>张";
            countText.setText(Html.fromHtml(formatCount));
        }
        statusView.showSuccessLayout();
        // A new adapter and layout manager are built on every call, so each page load redraws the
        // whole list from billingData.
        adapter = new InvoiceAdapter(this, billingData, tabType);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Row taps only open details on the invoiced tab (tabType 0); the position indexes that
        // tab's list in billingData.
        adapter.setOnItemClickListener(new InvoiceAdapter.InvoiceClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //点击请求发票，展示发票详情
                if (tabType == 0) {
                    BillingFindVoiceVo.Invoiced invoiced = billingData.getInvoiced();
                    List<BillingFindVoiceVo.InvoicedData> invoicedData = invoiced.getData();
                    BillingFindVoiceVo.InvoicedData data = invoicedData.get(position);
                    ETCFinishDetailsActivity.start(ETCTicketManageActivity.this, data);
                }
            }

            @Override
            public void onActionClick(View view, int position) {
                //点击运单详情，展示运单详情
                if (tabType == 1) {
                    BillingFindVoiceVo.ApplicationInvoice applicationInvoice = billingData.getApplicationInvoice();
                    List<BillingFindVoiceVo.ApplicationInvoiceData> applicationInvoiceData = applicationInvoice.getData();
                    String waybillNum = applicationInvoiceData.get(position).getWaybillNum();
                    showWaybillDetail(waybillNum);
                } else if (tabType != 2) {
                    BillingFindVoiceVo.Invoiced invoiced = billingData.getInvoiced();
                    List<BillingFindVoiceVo.InvoicedData> invoicedDataList = invoiced.getData();
                    String waybillNum = invoicedDataList.get(position).getWaybillNum();
                    showWaybillDetail(waybillNum);
                }
            }
        });
    }

    public static void launch(Activity activity) {
        // Static entry point that starts this screen from any activity.
        activity.startActivity(new Intent(activity, ETCTicketManageActivity.class));
    }

    private void initTabs() {
        // Each custom view is built from the same position index used by tabTitles and
        // tabBackgrounds, so valid positions are 0 to 2.
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(0)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(1)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(2)));
    }

    /**
     * Tab选项卡视图
     */
    public View createTabView(int position) {
        // Inflated without a parent; TabLayout attaches it when the tab is set.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_bill_layout, null);
        TextView tabTitle = view.findViewById(R.id.tab_item_title);
        tabTitle.setText(tabTitles[position]);
        TextView tabTitleView = view.findViewById(R.id.tab_item_title_line);
        tabTitleView.setBackgroundResource(tabBackgrounds[position]);
        return view;
    }

    /**
     * Reassigned each time the calendar dialog opens, so the calendar callbacks always update the
     * views of the most recent dialog.
     */
    public CalendarView calendarView;
    public TextView currentDayText, cancelButton, yearText, monthDayText, sureButton, lunarText, startDateText, endDateText;

    /**
     * Builds a new bottom dialog on each call; the selected range is kept in the activity's
     * startDate/endDate fields, not in the dialog.
     */
    private void showCalendarDialog() {
        Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.calendar_popup_layout, null);
        currentDayText = view.findViewById(R.id.tv_current_day);
        monthDayText = view.findViewById(R.id.tv_month_day);
        cancelButton = view.findViewById(R.id.tv_cancel);
        yearText = view.findViewById(R.id.tv_year);
        sureButton = view.findViewById(R.id.tv_sure);
        lunarText = view.findViewById(R.id.tv_lunar);
        calendarView = view.findViewById(R.id.calendarView);
        startDateText = view.findViewById(R.id.tv_select_date_start);
        endDateText = view.findViewById(R.id.tv_select_date_end);
        currentYear = calendarView.getCurYear();
        yearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the year grid at the last selected year and shows that year in the header
                // instead of month and day.
                calendarView.showYearSelectLayout(currentYear);
                lunarText.setVisibility(View.GONE);
                yearText.setVisibility(View.GONE);
                monthDayText.setText(String.valueOf(currentYear));
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no range picked the dialog stays open and a prompt asks for a time.
                if (TextUtils.isEmpty(endDate) && TextUtils.isEmpty(startDate)) {
                    ToastUtil.showToast(ETCTicketManageActivity.this, "请选择时间");
                    return;
                }
                // A single picked day becomes a whole-day range: start gets " 00:00:00" and end
                // becomes the same day with " 23:59:59".
                if (TextUtils.isEmpty(endDate) && !TextUtils.isEmpty(startDate)) {
                    endDate = startDate + " 23:59:59";
                    startDate = startDate + " 00:00:00";
                } else if (!TextUtils.isEmpty(endDate) && !TextUtils.isEmpty(startDate)) {
                    startDate = startDate + " 00:00:00";
                    endDate = endDate + " 23:59:59";
                }
                // The label is set before fetchInvoices, which clears the date fields after
                // copying them into the request.
                timeText.setText(startDate + "至" + endDate);
                pageIndex = 0;
                fetchInvoices();
                dialog.dismiss();
            }
        });
        yearText.setText(String.valueOf(calendarView.getCurYear()) + "年");
        currentYear = calendarView.getCurYear();
        monthDayText.setText(calendarView.getCurMonth() + "月" + calendarView.getCurDay() + "日");
        lunarText.setText("今日");
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
        calendarView.setOnCalendarRangeSelectListener(this);
        // Range mode makes the calendar report first and second taps through
        // onCalendarRangeSelect.
        calendarView.setSelectRangeMode();
        currentDayText.setText(String.valueOf(calendarView.getCurDay()));
        view.findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.scrollToCurrent();
            }
        });
        dialog.setContentView(view);
        // Stretches the dialog content to the full screen width; the window is anchored to the
        // bottom.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Year the year grid opens at; set from today on open and from each selected day afterwards.
     */
    public int currentYear;

    @Override
    public void onCalendarSelectOutOfRange(Calendar day) {
    }

    /**
     * 年份改变
     *
     * @param year 年份
     */
    @Override
    public void onYearChange(int year) {
        monthDayText.setText(String.valueOf(year));
    }

    @Override
    public void onSelectOutOfRange(Calendar calendar, boolean isClick) {

    }

    /**
     * Updates the dialog header for the tapped day: month in the large text, year beside it, and
     * the lunar label hidden.
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        lunarText.setVisibility(View.GONE);
        yearText.setVisibility(View.VISIBLE);

        monthDayText.setText(calendar.getMonth() + "月");

        yearText.setText(String.valueOf(calendar.getYear()) + "年");
        lunarText.setText(calendar.getLunar());
        currentYear = calendar.getYear();
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onCalendarRangeSelect(Calendar calendar, boolean isEnd) {
        // The first tap of a range starts a new one, so an end date already shown is reset to the
        // "结束日期" placeholder and cleared.
        if (!isEnd) {
            if (!TextUtils.isEmpty(endDateText.getText())) {
                endDateText.setText("结束日期");
                endDate = "";
            }
            startDateText.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
            // Month and day are not zero padded, so a single-digit month yields one digit.
            startDate = calendar.getYear() + "-" + calendar.getMonth()
                    + "-" + calendar.getDay();
        } else {
            endDate = calendar.getYear() + "-" + calendar.getMonth()
                    + "-" + calendar.getDay();
            endDateText.setText("至 " + calendar.getMonth() + "月" + calendar.getDay() + "日");
        }
    }

    /**
     * 获取发票列表
     */
    private void fetchInvoices() {
        // Sends the customer id, offset and, when both exist, the date range as one JSON string in
        // the "par" form field.
        Map<String, String> params = new HashMap<>();
        params.put("num", preManager.getCustomID());
        params.put("pageIndex", pageIndex + "");
        // The range is sent only when both ends are set and is cleared once copied, so it applies
        // to this request alone.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            params.put("startTime", startDate);
            params.put("endTime", endDate);
            startDate = "";
            endDate = "";
        }
        PostRequest request = OkGo.post("https://app.freightpay.example/app/billing/findinvoice").params("par", new Gson().toJson(params), new boolean[0]);
        request.execute(new DialogJsonCallback<ApiResponse<BillingFindVoiceVo>>(this, true, smartRefreshLayout) {

            @Override
            public void onSuccess(Response<ApiResponse<BillingFindVoiceVo>> response, String message) {
                super.onSuccess(response, message);
                // Offset 0 replaces all sections; otherwise each section's new rows are appended
                // to the held lists, which is what load-more reads its next offset from.
                if (pageIndex == 0) {
                    billingData = response.body().getData();
                } else {
                    BillingFindVoiceVo data = response.body().getData();
                    billingData.getInvoiced().getData().addAll(data.getInvoiced().getData());
                    billingData.getApplicationInvoice().getData().addAll(data.getApplicationInvoice().getData());
                    billingData.getInvalidInvoice().getData().addAll(data.getInvalidInvoice().getData());
                }
                updateList();
            }

            @Override
            public void onFail(int code, String message) {
                // The error layout covers the list, and the server's message is shown as a toast.
                super.onFail(code, message);
                statusView.showErrorLayout();
                ToastUtil.showToast(ETCTicketManageActivity.this, message);
            }
        });

    }

    /**
     * Looks up one waybill by number for the current customer and opens its details.
     */
    public void showWaybillDetail(String waybillNumber) {
        try {

            // The customer id is parsed as an integer here; a non-numeric id throws and is caught
            // below, so no request is sent.
            Query query = Query.create(420, getCurrentUser())
                    .where("custom_id_ref").equal(Integer.parseInt(preManager.getCustomID()))
                    .and("plan_order_num").equal(waybillNumber)
                    .and("order_id")
                    .setSort(-1)
                    .setStart(0)
                    .setLength(-1)
                    .setClient(4)
                    .setVersion(VersionUtils.getVersionName(this));
            // Unlike the invoice list request, this payload goes through CryptoUtil.encrypt before it is
            // sent.
            PostRequest request = OkGo.post("https://app.freightpay.example/app/query").params("par", CryptoUtil.encrypt(new Gson().toJson(query)), new boolean[0]);
            request.execute(new JsonCallback2<ResponseData<List<WayBillVo>>>(this, true) {
                @Override
                public void onSuccessNotData(Response<ResponseData<List<WayBillVo>>> response, String message) {
                    // A reply with no data shows "未查询到运单信息" (no waybill information found).
                    super.onSuccessNotData(response, message);
                    ToastUtil.showToast(ETCTicketManageActivity.this, "未查询到运单信息");
                }

                @Override
                public void onSuccess(Response<ResponseData<List<WayBillVo>>> response, String message) {
                    super.onSuccess(response, message);
                    // Only the first matching waybill is opened; an empty list does nothing.
                    List<WayBillVo> data = response.body().data;
                    if (null != data && data.size() > 0) {
                        WayBillDetailsActivity.start(ETCTicketManageActivity.this, data.get(0));
                    }

                }

            });
        } catch (Exception e) {
            // Errors while building or sending the query are only printed; the user sees nothing.
            e.printStackTrace();
        }
    }

    /**
     * Bus messages are delivered on the main thread; the string "ETCTicketManageActivity" triggers
     * a refetch with the current tab, offset and any pending range.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String event) {
        if (event.equals("ETCTicketManageActivity")) {
            fetchInvoices();
        }
    }


    /**
     * Shows the rules image in a dialog that closes on back or when its content is tapped.
     */
    private void showRuleDialog() {
        View openCardView = LayoutInflater.from(this).inflate(com.dorravio.app.bdt_common.R.layout.open_card__dialog, null);
        CustomDialog.Builder openCardDialog = new CustomDialog.Builder(this, 6);
        openCardDialog.setCancelable(true);
        Dialog dialog = openCardDialog.setGridView(openCardView).create();
        ImageView imageView = dialog.findViewById(R.id.img_icon);
        imageView.setImageResource(R.mipmap.etc_rule);
        dialog.show();
        // The listener is on the inflated root, so a tap anywhere on the content dismisses the
        // dialog.
        openCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

}
