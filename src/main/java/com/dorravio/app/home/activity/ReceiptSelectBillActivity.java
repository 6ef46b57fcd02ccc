/*
 * Lists one vehicle's bills with INVOICE_STATUS 0 and lets the user tick some of them, then passes
 * their PROXY_IDs and the total in yuan to TECOpenTicketConfirmActivity. initData binds the views
 * and registers for EventBus. initListeners reads the card id and plate from the intent, sets up
 * paging, the adapter and the month picker, and fetches the first page. billList is the one shared
 * list: the adapter shows it, fetchBills appends pages to it and uses its size as the server
 * offset, and each row has a local "check" flag that the selection handlers rewrite and the total
 * routines sum. Refresh and month selection clear it, so paging restarts at zero.
 */
package com.dorravio.app.home.activity;

import android.support.annotation.NonNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.home.adapter.ReceiptBillAdapter;
import app.net2.CryptoUtil;
import app.ui.DateUtil;

import com.bigkoo.pickerview.TimePickerView;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.SelfHashMap;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.home.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import model.ApiResponse;

import network.DialogJsonCallback;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.ThreadMode;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

/**
 * 车辆发票选择开票流水
 */
public class ReceiptSelectBillActivity extends BaseActivity {

    public CommonToolbar toolbar;
    public TextView tvTotalNum;
    public TextView tvTotalPrice;
    public TextView tvOpenInvoice;
    public RecyclerView rvBill;
    public SmartRefreshLayout smartRefreshLayout;
    public ImageView ivSelectAll;
    public TextView tvSelectAll;
    public LinearLayout llReceiptDate;
    public TextView tvReceiptDate;

    /**
     * Vehicle id from the intent, or 0 when the extra is absent; it is sent as the CARD_ID filter.
     */
    public int cardId;
    public String carNum;
    /**
     * Server-reported count of all matching bills from the last response; load-more compares it
     * with billList.size() to decide whether another page exists.
     */
    public int totalCount = 0;

    /**
     * Server rows, each with a local Boolean "check" key added on arrival; the adapter is built on
     * this list and is notified after each change.
     */
    public List<SelfHashMap<String, Object>> billList;
    public GridLayoutManager layoutManager;
    public ReceiptBillAdapter adapter;
    public PreManagerCustom preManager;
    /**
     * Tracks whether every row is checked; it drives the select-all toggle and its icon.
     */
    public boolean allChecked;
    /**
     * Sum of CASH over the checked rows, divided by 100 after summing; the invoice button passes
     * it on as money.
     */
    public double totalPrice = 0.00d;
    public LinearLayout llBottom;

    /**
     * Month filter bounds as plain dates without a time; an empty value means no EN_TIME bound is
     * added. The picker sets them and pull-to-refresh clears them.
     */
    public String startDate = "";
    public String endDate = "";
    //开票时间选择器
    public TimePickerView timePicker;

    @Override
    public int getLayoutId() {
        return R.layout.activity_receipt_select_bill;
    }

    /**
     * Stores the vehicle id and plate under "cardId" and "carNum", which initListeners reads back.
     */
    public static void start(Activity mSelf, int cardId, String carNum) {
        Intent intent = new Intent(mSelf, ReceiptSelectBillActivity.class);
        intent.putExtra("cardId", cardId);
        intent.putExtra("carNum", carNum);
        mSelf.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the subscriber is not kept after the screen
        // is destroyed.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Closes this screen when the string event "ConfirmSuccessActivity" is posted on the default
     * EventBus; other strings are ignored. Delivery on the main thread means finish() runs on the
     * UI thread.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String str) {
        switch (str) {
            case "ConfirmSuccessActivity":
                finish();
                break;
        }
    }

    @Override
    public void initWidgets() {
        tvOpenInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Builds a comma-separated list of checked PROXY_IDs; for example, checked
                    // rows with PROXY_ID 12.0 and 35.0 give "12,35,", and the substring below cuts
                    // it to "12,35".
                    String proxyIds = "";
                    for (int i = 0; i < billList.size(); i++) {
                        if ((boolean) billList.get(i).get("check")) {
                            //映射 PROXY_ID 作为开票的依据
                            Double proxyId = (Double) billList.get(i).get("PROXY_ID");
                            // The id is cast to Double and truncated to an int, so 12.0 is written
                            // as 12.
                            int item = proxyId.intValue();
                            proxyIds += item + ",";
                        }
                    }
                    // An empty string means no row was checked, so the user is prompted to pick
                    // bills and the confirm screen does not open.
                    if (TextUtils.isEmpty(proxyIds)) {
                        ToastUtil.showToast(ReceiptSelectBillActivity.this, "请先选择开票账单");
                    } else {
                        String substring = proxyIds.substring(0, proxyIds.length() - 1);
                        // totalPrice is already in yuan here, because refreshCheckState or
                        // refreshTotalPrice divided it by 100.
                        String money = BigDecimalUtil.getDoubleNumValue("" + totalPrice);
                        TECOpenTicketConfirmActivity.start(ReceiptSelectBillActivity.this, substring, money);
                    }
                } catch (Exception e) {
                    // Any exception from the loop, such as a PROXY_ID that fails the Double cast,
                    // is printed and the click has no other effect.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initListeners() {
        // Uses toolbar and other views bound in initData, so initData must have run first.
        // preManager must be set before fetchBills reads the custom id.
        preManager = PreManagerCustom.instance(this);
        Intent intent = this.getIntent();
        //车辆id
        cardId = intent.getIntExtra("cardId", 0);
        carNum = intent.getStringExtra("carNum");
        if (!TextUtils.isEmpty(carNum)) {
            toolbar.getTvTitle().setText(carNum);
        }
        // initAdapter must run before fetchBills because fetchBills uses billList.size() as its
        // offset.
        initRefreshLayout();
        initAdapter();
        //加载车辆未开票账单
        fetchBills();
        initDatePicker();
    }

    private void initRefreshLayout() {
        //设置刷新样式
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setTextSizeTitle(20.0F));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setTextSizeTitle(20.0F));
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            //加载
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //如果总数量大于 当前已加载的账单数量就从服务器加载
                if (totalCount > billList.size()) {
                    //加载账单列表
                    fetchBills();
                }
                // Load-more is ended at once whether or not a fetch started; when one did,
                // fetchBills ends it again on response. Example: with totalCount 45 and 40 rows
                // loaded, rows 40 to 44 are requested; with 45 rows loaded nothing is requested.
                refreshLayout.finishLoadMore();
            }

            //刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing first makes the next fetch start at offset 0, and resetting both dates
                // removes the month filter, so refresh reloads every uninvoiced bill and the label
                // returns to showing all.
                billList.clear();
                startDate = "";
                endDate = "";
                tvReceiptDate.setText("全部");
                //加载车辆账单
                fetchBills();
            }
        });
    }

    private void initAdapter() {
        billList = new ArrayList<>();
        showStatusView(StatusType.DEFAULT_STATUS, smartRefreshLayout);
        adapter = new ReceiptBillAdapter(billList);
        // A one-column grid, so the rows stack as a vertical list.
        layoutManager = new GridLayoutManager(this, 1);
        rvBill.setLayoutManager(layoutManager);
        rvBill.setAdapter(adapter);
        adapter.setOnItemClickListener(new ReceiptBillAdapter.ReceiptItemListener() {
            @Override
            public void onCheckChanged() {
                // A single row's check changed, so the count, the total and the all-checked state
                // are all recomputed.
                refreshCheckState();
            }

            @Override
            public void onItemClick(View view, int pos) {
            }

            @Override
            public void onItemChildClick(View view, int pos) {

            }
        });
        ivSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets every row to the opposite of the current all-checked state and sets the
                // icon here, because refreshTotalPrice below recomputes only the count and the
                // total.
                if (allChecked) {
                    allChecked = false;
                    //循环把每一条都改为不选择
                    for (int i = 0; i < billList.size(); i++) {
                        billList.get(i).put("check", false);
                    }
                    ivSelectAll.setImageResource(R.mipmap.receipt_bill_false);
                } else {
                    allChecked = true;
                    //循环把每一条都改为选择
                    for (int i = 0; i < billList.size(); i++) {
                        billList.get(i).put("check", true);
                    }
                    ivSelectAll.setImageResource(R.mipmap.receipt_bill_true);
                }
                adapter.notifyDataSetChanged();
                refreshTotalPrice();
            }
        });
    }

    /**
     * 加载用户车辆的未开发票的账单
     */
    private void fetchBills() {
        // Requests the next page of up to 20 bills for this customer and vehicle with
        // INVOICE_STATUS 0, sorted on EN_TIME with sort -1, starting at billList.size(); after 20
        // rows the next call asks for rows 20 to 39. The query is serialized with Gson, encrypted
        // with CryptoUtil and posted as the parameter par. A custom id that Integer.parseInt
        // rejects throws, is caught below, and no request is sent.
        try {
            Query query = Query.create(246, getCurrentUser()).where("CUSTOM_ID").equal(Integer.parseInt(preManager.getCustomID())).
                    and("CARD_ID").equal(cardId)
                    .and("INVOICE_STATUS")
                    .equal(0)
                    .and("EN_TIME")
                    .setSort(-1)
                    .setStart(billList.size()).setLength(20)
                    .setClient(4).setVersion(VersionUtils.getVersionName(this));
            // The month filter bounds EN_TIME from the start of startDate's day to the end of
            // endDate's day; for example, an endDate ending in -31 becomes -31 23:59:59.
            if (!TextUtils.isEmpty(startDate)) {
                query.and("EN_TIME").lgt(startDate + " 00:00:00");
            }
            if (!TextUtils.isEmpty(endDate)) {
                query.and("EN_TIME").rgt(endDate + " 23:59:59");
            }
            ((PostRequest) OkGo.post("https://api.invoice-app.example/app/query").params("par", CryptoUtil.encrypt(new com.google.gson.Gson().toJson(query)), new boolean[0])).
                    execute(new DialogJsonCallback<ApiResponse<List<SelfHashMap<String, Object>>>>(this, false, statusView) {
                        @Override
                        public void onSuccess(Response<ApiResponse<List<SelfHashMap<String, Object>>>> response, String msg) {
                            super.onSuccess(response, msg);
                            // total counts every matching bill, not just this page. Zero shows the
                            // empty layout and hides the bottom bar.
                            totalCount = response.body().total;
                            if (totalCount == 0) {
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                statusView.showEmptyLayout();
                                llBottom.setVisibility(View.GONE);
                            } else {
                                List<SelfHashMap<String, Object>> data = response.body().getData();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                statusView.showSuccessLayout();
                                // New rows start unchecked and are appended, so rows already
                                // loaded keep their check state across load-more.
                                for (SelfHashMap<String, Object> app_billing : data) {
                                    app_billing.put("check", false);
                                    billList.add(app_billing);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onSuccessNotData(Response<ApiResponse<List<SelfHashMap<String, Object>>>> response, String msg) {
                            // Runs when the response has no data. It stops both indicators and
                            // shows the empty layout, but leaves totalCount and the bottom bar
                            // unchanged.
                            super.onSuccessNotData(response, msg);
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                            statusView.showEmptyLayout();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recounts the checked rows and their CASH sum from billList, updates the select-all icon,
     * then converts the total from fen to yuan. Example: checked CASH 1250 and 300 give 1550,
     * shown as 15.5 through getNumber_2. With an empty list, totalNum and size are both 0, so
     * allChecked becomes true.
     */
    private void refreshCheckState() {
        totalPrice = 0.00d;
        int totalNum = 0;
        for (int i = 0; i < billList.size(); i++) {
            boolean checked = billList.get(i).getBoolean("check");
            double cash = billList.get(i).getDouble("CASH");
            if (checked) {
                totalPrice += cash;
                totalNum++;
            }
        }
        if (billList.size() == totalNum) {
            allChecked = true;
            ivSelectAll.setImageResource(R.mipmap.receipt_bill_true);
        } else {
            allChecked = false;
            ivSelectAll.setImageResource(R.mipmap.receipt_bill_false);
        }
        tvTotalNum.setText("已选" + totalNum + "笔");
        // 金额由分换算为元
        if (totalPrice > 0) {
            totalPrice = totalPrice / 100.0;
        }
        tvTotalPrice.setText("¥" + BigDecimalUtil.getNumber_2(totalPrice + ""));
    }

    /**
     * Computes the same count and sum as refreshCheckState but leaves allChecked and the icon
     * alone, because the select-all handler sets them itself. The total is shown by plain
     * concatenation, so 1550 becomes "¥15.5".
     */
    private void refreshTotalPrice() {
        totalPrice = 0.00d;
        int totalNum = 0;
        for (int i = 0; i < billList.size(); i++) {
            boolean checked = billList.get(i).getBoolean("check");
            double cash = billList.get(i).getDouble("CASH");
            if (checked) {
                totalPrice += cash;
                totalNum++;
            }
        }
        tvTotalNum.setText("已选" + totalNum + "笔");
        // 金额由分换算为元
        if (totalPrice > 0) {
            totalPrice = totalPrice / 100.0;
        }
        tvTotalPrice.setText("¥" + totalPrice);
    }

    /**
     * 日期选择器
     */
    private void initDatePicker() {
        // The picker shows only year and month, since only the first two type flags are true. A
        // selection limits the filter to that month: startDate is the 1st, and endDate is today's
        // day for the current month or the month's last day otherwise.
        timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                int year = DateUtil.yearOf(date);
                int month = DateUtil.monthOf(date);
                //当前时间
                Date dateParam = new Date();
                int currentYear = DateUtil.yearOf(dateParam);
                int currentMonth = DateUtil.monthOf(dateParam);
                //所选月份的1号
                startDate = year + "-" + (month) + "-01";
                int i = 0;
                if (year == currentYear && currentMonth == month) {
                    // 当前月份截止到今天
                    i = DateUtil.dayOfMonth(dateParam);
                } else {
                    // 其他月份截止到当月最后一天
                    i = DateUtil.daysInMonth(year, month);
                }
                // endDate pads the month to two digits. The label is set before the day is
                // appended, so it shows only year and month, such as year-03.
                if (month > 9) {
                    endDate = year + "-" + (month);
                } else {
                    endDate = year + "-0" + (month);
                }
                tvReceiptDate.setText(endDate);
                // Pads the day to two digits: day 7 gives year-03-07 and day 31 gives year-03-31.
                if (i > 9) {
                    endDate = endDate + "-" + i;
                } else {
                    endDate = endDate + "-0" + i;
                }
                // 按所选月份重新加载
                billList.clear();
                // Clearing and notifying before the fetch empties the list at once, and paging
                // restarts at offset 0 under the new filter.
                adapter.notifyDataSetChanged();
                fetchBills();
            }
        }).setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消").setSubmitText("确定").setOutSideCancelable(false).build();
        tvReceiptDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePicker.show();
            }
        });
    }

    @Override
    public void initData() {
        // Registers here and unregisters in onDestroy, so Event can close the screen while it
        // exists.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Binds the view fields that initWidgets and initListeners use, so this must have run
        // before either of them.
        toolbar = (CommonToolbar) findView(R.id.common_toolbar);
        tvTotalNum = (TextView) findView(R.id.tv_receiptBill_totalNum);
        tvTotalPrice = (TextView) findView(R.id.tv_receiptBill_totalPrice);
        tvOpenInvoice = (TextView) findView(R.id.tv_open_invoice);
        rvBill = (RecyclerView) findView(R.id.rv_receiptBill);
        smartRefreshLayout = (SmartRefreshLayout) findView(R.id.srl_receiptBill);
        ivSelectAll = (ImageView) findView(R.id.iv_receiptBill_all);
        tvSelectAll = (TextView) findView(R.id.tv_receiptBill_all);
        llReceiptDate = (LinearLayout) findView(R.id.ll_receipt_date);
        tvReceiptDate = (TextView) findView(R.id.tv_receipt_date);
        llBottom = (LinearLayout) findView(R.id.ll_bottom);
        showStatusView(StatusType.DEFAULT_STATUS, rvBill);
    }
}
