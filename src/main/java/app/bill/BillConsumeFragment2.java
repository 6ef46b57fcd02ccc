/*
 * Shows ETC consumption bill rows fetched from the server 20 at a time, filtered by card and by a
 * date range picked in a bottom calendar dialog. initViews registers for EventBus and sets up
 * pull-to-refresh, the adapter and the scroll listener through initRefresh, then makes the first
 * request. requestBills is the only place the query is built, and it reads the shared fields
 * startDate, endDate and cardCode. Paths that start over (card event, confirmed range, refresh)
 * clear bills and request offset 0. Load-more passes the current row count, and replies are
 * appended to bills.
 */
package app.bill;

import android.app.Dialog;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.DensityUtils;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.home.R;
import com.haibin.calendarview.CalendarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import android.support.annotation.NonNull;
import app.adapter.EtcBillAdapter;
import app.page.BaseToolbarFragment;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import model.ResponseData;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import network.JsonCallback2;
import com.haibin.calendarview.Calendar;
import com.lzy.okgo.model.Response;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the three calendar listeners so the CalendarView in the dialog reports taps, year
 * changes and range ends back into this fragment's fields.
 */
public class BillConsumeFragment2 extends BaseToolbarFragment implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener,
        CalendarView.OnCalendarRangeSelectListener {
    public TextView tvYear;
    public TextView tvLunar;
    public CalendarView calendarView;
    /**
     * These views are reassigned each time showCalendarDialog inflates a new dialog, so they
     * always refer to the most recently opened one.
     */
    public TextView tvCurrentDay,tvMonthDay,tvSelectDateStart,tvSelectDateEnd,tvSelectTime;
    public TextView tvCancel,tvSure;
    public ListView listView;
    public ImageView goBackView;
    public RelativeLayout timeLayout;
    public PreManagerCustom preManager;
    public SmartRefreshLayout smartRefreshLayout;
    public EtcBillAdapter adapter;
    /**
     * The same list object is handed to the adapter, so rows are added and cleared in place and
     * then announced with notifyDataSetChanged.
     */
    public ArrayList<HashMap<String,String>> bills = new ArrayList<>();
    /**
     * True only while a finger drags the list; onScroll does nothing otherwise.
     */
    public boolean isScrolling = false;
    /**
     * Holds the first visible item position seen at the last direction change, not a pixel offset.
     */
    public int lastScrollY;
    /**
     * The year the header's year label scrolls back to; it is reset to the current year on each
     * dialog open and follows each tapped day.
     */
    public int curYear;
    /**
     * Stays null until a card event arrives; while empty, no card filter is sent.
     */
    public String cardCode;
    /**
     * Filled by range selection and reset to "" by refresh; the range is sent only when both are
     * non-empty.
     */
    public String startDate,endDate;

    @Override
    public int getLayoutId() {
        return R.layout.bill_consume_fragment;
    }

    @Override
    public void initData() {



    }


    /**
     * Runs on the main thread for every posted HashMap, but acts only when "position" is "3",
     * taking "value" as the new card code. For example, {"position":"3","value":"A1"} clears the
     * list, stores A1 and requests offset 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HashMap<String,String> _item){
        if (_item!=null){
            if (_item.get("position").equals("3")){
                if (bills.size()>0){
                    bills.clear();
                    adapter.notifyDataSetChanged();
                }
                cardCode = _item.get("value");
                requestBills(0);
            }
        }
    }

    @Override
    public void initViews(View rootView) {

        // EventBus throws if the same subscriber registers twice, so the check keeps a second view
        // creation from failing.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        timeLayout = findView(R.id.rl_time);
        goBackView = findView(R.id.iv_goBack);
        listView = findView(R.id.lv_bill_recharge);
        smartRefreshLayout = findView(R.id.srl_bill_recharge);
        tvSelectTime = findView(R.id.tv_select_time);
        // "全部" ("All") marks that no date range is applied; refresh puts it back.
        tvSelectTime.setText("全部");

        preManager = PreManagerCustom.instance(getActivity());

        // Attaches the default status view to the list; the request callbacks later switch it to
        // the content or the empty layout.
        showEmptyState(BaseActivity.StatusType.DEFAULT_STATUS,listView);

        // initRefresh creates the adapter, so it comes before the first request whose reply calls
        // notifyDataSetChanged on it.
        initRefresh();
        requestBills(0);
    }

    @Override
    public void initEvents() {

        goBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToPosition(listView,0);
            }
        });

        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCalendarDialog();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so no events reach the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 滚动到指定位置
     */
    private void scrollToPosition(ListView listView,int position){
        // smoothScrollToPosition exists from API 8 (FROYO); older systems jump straight to the row
        // with setSelection.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
            listView.smoothScrollToPosition(position);
        }else{
            listView.setSelection(position);
        }
    }

    private void showCalendarDialog() {
        // Each open builds a new dialog and view tree, while startDate and endDate live in fields
        // and survive between opens.
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.calendar_popup_layout, null);
        tvCurrentDay = (TextView) inflate.findViewById(R.id.tv_current_day);
        tvMonthDay = (TextView) inflate.findViewById(R.id.tv_month_day);
        tvCancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        tvYear = (TextView) inflate.findViewById(R.id.tv_year);
        tvSure = (TextView) inflate.findViewById(R.id.tv_sure);
        tvLunar = (TextView) inflate.findViewById(R.id.tv_lunar);
        calendarView = (CalendarView) inflate.findViewById(R.id.calendarView);

        tvSelectDateStart = (TextView) inflate.findViewById(R.id.tv_select_date_start);
        tvSelectDateEnd = (TextView) inflate.findViewById(R.id.tv_select_date_end);

        curYear = calendarView.getCurYear();
        tvYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the calendar to curYear and switches the header to the bare year number,
                // hiding the lunar and year labels.
                calendarView.scrollToYear(curYear);
                tvLunar.setVisibility(View.GONE);
                tvYear.setVisibility(View.GONE);
                tvMonthDay.setText(String.valueOf(curYear));
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming needs both ends; after only a start tap endDate is "", so the toast
                // ("please choose start and end time") is shown and the dialog stays open.
                if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)){
                    if (bills.size()>0){
                        bills.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // requestBills reads the updated date fields, so this sends the new range from
                    // offset 0.
                    requestBills(0);
                    // Joins the two dates with an enlarged red arrow; Html.fromHtml turns the
                    // markup into styled text for the label.
                    String dateRange = startDate + "<font color='#ff0000'><big> ⇌ </big></font>" + endDate;
                    tvSelectTime.setText(Html.fromHtml(dateRange));
                    dialog.dismiss();
                }else {
                    ToastUtil.showToast(getActivity(),"请选择开始和结束时间");
                }

            }
        });
        // The header starts on today: current year, current month, and "今日" ("today") in the lunar
        // slot.
        tvYear.setText(calendarView.getCurYear() + "年");
        curYear = calendarView.getCurYear();
        tvMonthDay.setText(calendarView.getCurMonth() + "月");
        tvLunar.setText("今日");
        //监听日期选择
        calendarView.setOnCalendarSelectListener(this);
//监听年份变化
        calendarView.setOnYearChangeListener(this);
//滑动选择日期区间
        calendarView.setOnCalendarRangeSelectListener(this);
        // In range mode the first tap sets the start and the second the end, each reported through
        // onCalendarRangeSelect.
        calendarView.setSelectRangeMode();
        tvCurrentDay.setText(String.valueOf(calendarView.getCurDay()));
        View currentDateView = inflate.findViewById(R.id.fl_current);
        currentDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToCurrent();
            }
        });
//绑定popView
        dialog.setContentView(inflate);
        // The cast expects the root's params to be MarginLayoutParams once setContentView has
        // attached it. The width is set to the screen width so the sheet spans the screen.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) inflate.getLayoutParams();
        layoutParams.width = getActivity().getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(false);
        // Touching outside closes the dialog without applying the selection, like the cancel
        // button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onYearChange(int year) {
        // While the year list is browsed, the header shows the year number only.
        tvMonthDay.setText(String.valueOf(year));
    }
    /**
     * These out-of-range callbacks are required by the listener interfaces, and taps outside the
     * calendar's range are ignored.
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendarDay) {

    }

    @Override
    public void onSelectOutOfRange(Calendar calendarDay, boolean b) {

    }

    @Override
    public void onCalendarSelectOutOfRange(Calendar calendarDay) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Shows the tapped day's month, year and lunar text and moves curYear to that year. A
        // tapped day in May of year Y gives "5月" and "Y年".
        tvLunar.setVisibility(View.GONE);
        tvYear.setVisibility(View.VISIBLE);
        tvMonthDay.setText(calendar.getMonth() + "月");
        tvYear.setText(calendar.getYear() + "年");
        tvLunar.setText(calendar.getLunar());
        curYear = calendar.getYear();
    }

    @Override
    public void onCalendarRangeSelect(Calendar calendarDay, boolean b) {
        // b is false for the first end of a range. That tap stores the start and clears any old
        // end, so a new pair always begins empty. The second tap sets endDate and shows "至" ("to")
        // before it.
        if (!b){
            tvSelectDateStart.setText(calendarDay.getMonth() + "月" + calendarDay.getDay() + "日");
            // The calendar day's toString() is the date string sent to the server.
            startDate = calendarDay.toString();
            endDate = "";
            tvSelectDateEnd.setText("");
        }else {
            endDate = calendarDay.toString();
            tvSelectDateEnd.setText("至 " + calendarDay.getMonth() + "月" + calendarDay.getDay() + "日");
        }

    }

    private void initRefresh(){
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        //刷新界面
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The "page" value is the number of rows already held: with 40 rows, the next
                // request asks from 40.
                requestBills(bills.size());
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Refresh drops the date filter but keeps cardCode, then reloads from offset 0.
                if (bills.size()>0){
                    bills.clear();
                }
                startDate = "";
                endDate = "";
                tvSelectTime.setText("全部");
                requestBills(0);

            }
        });


        adapter = new EtcBillAdapter(getContext(),bills);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView,  int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Only during a finger drag, and only when the list's bottom reaches the screen
                // height, does scroll direction toggle the back-to-top button. Moving down (first
                // visible item grows) shows it, moving up hides it, and no change returns early
                // without updating lastScrollY.
                if (isScrolling && DensityUtils.getScreenViewBottomHeight(listView)>=(DensityUtils.getScreenHeight(getActivity()))) {
                    if (firstVisibleItem > lastScrollY) {
                        goBackView.setVisibility(View.VISIBLE);
                    } else if (firstVisibleItem < lastScrollY) {
                        goBackView.setVisibility(View.GONE);
                    } else {
                        return;
                    }
                    lastScrollY = firstVisibleItem;
                }
            }
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    //当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://空闲状态
                        // When scrolling stops the button is shown unless the first row is visible
                        // again.
                        isScrolling = false;
                        goBackView.setVisibility(View.VISIBLE);
                        if (listView.getFirstVisiblePosition()==0){
                            goBackView.setVisibility(View.GONE);
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://触摸滚动
                        isScrolling = true;
                        break;
                    //由于用户的操作，屏幕产生惯性滑动
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        // A fling clears the flag, so onScroll ignores movement after the finger
                        // lifts.
                        isScrolling = false;
                        break;
                }
            }
        });
    }

    private void requestBills(int _page){
        try {

            // Date and card filters are added only when set; without them the query carries just
            // customId, page and rows.
            HashMap<String,String> params = new HashMap<>();
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)){
                params.put("startDate",startDate);
                params.put("endDate",endDate);
            }

            if (!TextUtils.isEmpty(cardCode)){
                params.put("cardCode", cardCode);
            }
            params.put("customId",preManager.getCustomID());
            params.put("page","" + _page);
            params.put("rows","20");
            // The whole map is sent as JSON in the single form field "par", and the reply is
            // parsed into ResponseData holding a list of row maps.
            OkGo.<ResponseData<List<HashMap<String,String>>>>post("https://app.example/customBill/getETCConsumeBillList")
                    .params("par",new Gson().toJson(params)
                    ).execute(new JsonCallback2<ResponseData<List<HashMap<String,String>>>>(getActivity()) {
                @Override
                public void onSuccess(Response<ResponseData<List<HashMap<String,String>>>> response, String message) {
                    // Both indicators are finished because the same callback serves refresh and
                    // load-more.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    // A null data list appends nothing and leaves the status view as it was.
                    if (response.body().getData() != null){
                        List<HashMap<String,String>> pageRows = response.body().data;
                        bills.addAll(pageRows);
                        adapter.notifyDataSetChanged();
                        statusView.showSuccessLayout();
                    }

                }

                @Override
                public void onSuccessNotData(Response<ResponseData<List<HashMap<String,String>>>> response, String message) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    // A reply without data keeps the rows already held visible and shows the empty
                    // layout only when none are held.
                    if (bills.size()>0){
                        statusView.showSuccessLayout();
                    }else {
                        statusView.showEmptyLayout();
                    }
                }

                @Override
                public void onFail(int code, String message) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    statusView.showEmptyLayout();
                }
            });

        }catch (Exception e){
            // Exceptions thrown while building or sending the request are printed and swallowed.
            e.printStackTrace();

        }
    }

}
