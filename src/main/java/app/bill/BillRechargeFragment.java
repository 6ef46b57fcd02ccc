/*
 * Shows ETC recharge records fetched 20 at a time, filtered by card and by a date range from a
 * bottom calendar dialog. The card code comes first from the host activity's intent extra in
 * initData, then from EventBus posts with position "2". requestRecharges tags each request with
 * requestGeneration, and a request from offset 0 raises it. Callbacks drop replies whose tag no
 * longer matches, so an older reply cannot append rows into a restarted records list. Load-more
 * keeps the current generation, so its reply is appended after the rows already held.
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
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import android.support.annotation.NonNull;
import app.adapter.EtcOrderAdapter;
import app.page.BaseToolbarFragment;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import model.ResponseData;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import network.JsonCallback2;
import com.lzy.okgo.model.Response;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as listener for the dialog's CalendarView, so selections are stored in this fragment's
 * fields.
 */
public class BillRechargeFragment extends BaseToolbarFragment implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener,
        CalendarView.OnCalendarRangeSelectListener {

    public TextView tvYear;
    public TextView tvLunar;
    public CalendarView calendarView;
    public TextView tvCurrentDay,tvMonthDay,tvSelectDateStart,tvSelectDateEnd,tvSelectTime;
    public TextView tvCancel,tvSure;
    public ListView listView;
    /**
     * year and month are filled by initYears from the device clock; month is 1-based.
     */
    public int year,month;
    public String startDate,endDate,cardCode;
    public ImageView goBackView;
    public RelativeLayout timeLayout;
    public boolean isScrolling = false;
    public int lastScrollY;
    public PreManagerCustom preManager;
    public SmartRefreshLayout smartRefreshLayout;
    /**
     * Holds "全部" followed by one label per year from 2012 to the current year inclusive, so it has
     * (current year − 2010) entries.
     */
    public ArrayList<String> years = new ArrayList();
    /**
     * Rebuilt for every request, so it holds the parameters of the latest one.
     */
    public HashMap<String,String> params;
    public EtcOrderAdapter adapter;
    /**
     * The year the header's year label returns to; it starts at the current year and follows each
     * tapped day.
     */
    public int selectedYear;
    /**
     * Shared by reference with the adapter, so rows are appended or cleared in place and then
     * announced.
     */
    public ArrayList<HashMap<String,String>> records = new ArrayList<>();
    /**
     * Incremented for each request from offset 0; each callback compares it with the value it
     * captured to tell current replies from stale ones.
     */
    private int requestGeneration;

    @Override
    public int getLayoutId() {
        return R.layout.bill_consume_fragment;
    }


    @Override
    public void initViews(View rootView) {

        // The check stops a second registration, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        timeLayout = findView(R.id.rl_time);
        goBackView = findView(R.id.iv_goBack);
        tvSelectTime = findView(R.id.tv_select_time);
        tvSelectTime.setText("全部");

        listView = findView(R.id.lv_bill_recharge);
        smartRefreshLayout = findView(R.id.srl_bill_recharge);
        // Attaches the default status view to the list; request callbacks switch it to content or
        // empty.
        showEmptyState(BaseActivity.StatusType.DEFAULT_STATUS,listView);

        initYears();
        // initRefresh creates the adapter that later replies notify.
        initRefresh();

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
    public void initData() {

        // preManager must be set before requestRecharges, which reads the customer id from it. A
        // missing "cardCode" extra leaves cardCode null, so no card filter is sent.
        preManager = PreManagerCustom.instance(getContext());
        cardCode = getActivity().getIntent().getStringExtra("cardCode");
        requestRecharges(0);

    }

    private void initYears(){
        // This is java.util.Calendar; the calendar library's Calendar is written with its full
        // name below. MONTH is 0-based, hence the +1.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        years.add("全部");
        for (int i = 2012; i <= year; i++) {
            years.add(i + "年");
        }
    }

    private void showCalendarDialog() {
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

        // Each open starts the header's year at today's year, while startDate and endDate persist
        // from earlier opens.
        selectedYear = calendarView.getCurYear();
        tvYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to selectedYear and changes the header to the bare year number, hiding
                // the lunar and year labels.
                calendarView.scrollToYear(selectedYear);
                tvLunar.setVisibility(View.GONE);
                tvYear.setVisibility(View.GONE);
                tvMonthDay.setText(String.valueOf(selectedYear));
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
                // Both ends are required; after only a start tap endDate is "" and the toast asks
                // for both dates.
                if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)){
                    if (records.size()>0){
                        records.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // Offset 0 raises requestGeneration, so any reply still pending for the old
                    // range is ignored.
                    requestRecharges(0);
                    // The label shows both dates joined by an enlarged red arrow, rendered from
                    // markup by Html.fromHtml.
                    String dateRange = startDate + "<font color='#ff0000'><big> ⇌ </big></font>" + endDate;
                    tvSelectTime.setText(Html.fromHtml(dateRange));
                    dialog.dismiss();
                }else{
                    ToastUtil.showToast(getActivity(),"请选择开始和结束时间");
                }

            }
        });
        tvYear.setText(calendarView.getCurYear() + "年");
        selectedYear = calendarView.getCurYear();
        tvMonthDay.setText(calendarView.getCurMonth() + "月");
        tvLunar.setText("今日");
//监听日期选择
        calendarView.setOnCalendarSelectListener(this);
//监听年份变化
        calendarView.setOnYearChangeListener(this);
//滑动选择日期区间
        calendarView.setOnCalendarRangeSelectListener(this);
        // Range mode makes the first tap the start and the second the end.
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
        // The cast relies on setContentView having given the root MarginLayoutParams; the width
        // becomes the screen width for a full-width bottom sheet.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) inflate.getLayoutParams();
        layoutParams.width = getActivity().getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(false);
        // An outside touch closes the dialog without applying the chosen range.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 滚动到指定位置
     */
    private void scrollToPosition(ListView listView,int position){
        // Below API 8 (FROYO) there is no smooth scroll, so the list jumps with setSelection.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
            listView.smoothScrollToPosition(position);
        }else{
            listView.setSelection(position);
        }
    }

    @Override
    public void onYearChange(int year) {
        // While the year list is browsed, the header shows only the year number.
        tvMonthDay.setText(String.valueOf(year));
    }
    /**
     * These out-of-range callbacks are required by the interfaces and ignore taps outside the
     * calendar's range.
     */
    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendarDay) {

    }

    @Override
    public void onSelectOutOfRange(com.haibin.calendarview.Calendar calendarDay, boolean b) {

    }

    @Override
    public void onCalendarSelectOutOfRange(com.haibin.calendarview.Calendar calendarDay) {

    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        tvLunar.setVisibility(View.GONE);
        tvYear.setVisibility(View.VISIBLE);
        // The header shows month and day of the tapped date, e.g. "5月10日" for May 10, and
        // selectedYear moves to its year.
        tvMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        tvYear.setText(calendar.getYear() + "年");
        tvLunar.setText(calendar.getLunar());
        selectedYear = calendar.getYear();
    }

    @Override
    public void onCalendarRangeSelect(com.haibin.calendarview.Calendar calendarDay, boolean b) {
        // b is false for a range's first end. That tap stores the start and clears any old end, so
        // a new pair always begins empty. The closing tap sets endDate and labels it with "至"
        // ("to").
        if (!b){
            tvSelectDateStart.setText(calendarDay.getMonth() + "月" + calendarDay.getDay() + "日");
            // This toString() value is the date string sent to the server.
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
        // The footer gives load-more its own indicator at the bottom of the list.
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        //刷新界面
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The row count is sent as "page": with 20 rows held, the next request asks from
                // 20, keeping the current generation.
                requestRecharges(records.size());
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh drops the date filter, keeps cardCode, and reloads from offset 0, which
                // also invalidates older pending replies.
                tvSelectTime.setText("全部");
                startDate = "";
                endDate = "";
                if (records.size()>0){
                    records.clear();
                    adapter.notifyDataSetChanged();
                }
                requestRecharges(0);
            }
        });

        adapter = new EtcOrderAdapter(getContext(),records);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView,  int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Direction tracking only runs during a finger drag and once the list's bottom
                // reaches the screen height.
                if (isScrolling && DensityUtils.getScreenViewBottomHeight(listView)>=(DensityUtils.getScreenHeight(getActivity()))) {
                    // 当满屏幕时
                    if (firstVisibleItem > lastScrollY) {
                        // 如果滚动的距离大于起始高度，说明起始位置已经移出屏幕
                        goBackView.setVisibility(View.VISIBLE);
                    } else if (firstVisibleItem < lastScrollY) {
                        // 当火箭出现在屏幕上，并且滑动距离满足隐藏距离时，将火箭隐藏

                        goBackView.setVisibility(View.GONE);
                    } else {
                        // 当火箭滚动位移为0时，不去管它
                        return;
                    }
                    // 将此次的firstVisibleItem y值，赋给lastScrollY, 做下次的比较
                    lastScrollY = firstVisibleItem;
                }
            }
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    //当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://空闲状态
                        // After scrolling stops the button is shown unless the first row is
                        // visible.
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
                        // A fling clears the flag so onScroll ignores post-release movement.
                        isScrolling = false;

                        break;
                }
            }
        });
    }


    private void requestRecharges(int _page){
        try {

            // A request from offset 0 starts a new list, so replies to earlier requests are ignored.
            if (_page == 0){
                requestGeneration++;
            }
            // Captured by the callbacks below. If a load-more is sent under generation 3 and the
            // user then refreshes, the counter becomes 4 and the late load-more reply is dropped.
            final int generation = requestGeneration;
            // Filters are added only when set: both dates or none, and the card code only if
            // non-empty.
            params = new HashMap<>();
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
            // The parameter map travels as JSON in the single form field "par"; the reply is
            // parsed into ResponseData wrapping a list of row maps.
            OkGo.<ResponseData<List<HashMap<String,String>>>>post("https://app.example/customBill/getETCRechargeBillList")
                    .params("par",new Gson().toJson(params)
                    ).execute(new JsonCallback2<ResponseData<List<HashMap<String,String>>>>(getActivity(),true,statusView) {
                @Override
                public void onSuccess(Response<ResponseData<List<HashMap<String,String>>>> response, String message) {
                    // The base callback runs before the generation check, so its handling applies
                    // to stale replies too.
                    super.onSuccess(response,message);
                    if (generation != requestGeneration){
                        return;
                    }
                    // Both indicators are finished as successful because this callback serves
                    // refresh and load-more alike.
                    smartRefreshLayout.finishRefresh(true);
                    smartRefreshLayout.finishLoadMore(true);
                    // A null body or null data list appends nothing, but the content layout is
                    // still shown below.
                    if (response.body() != null){
                        List<HashMap<String,String>> pageRows = response.body().data;
                        if (pageRows !=  null){
                            records.addAll(pageRows);
                            adapter.notifyDataSetChanged();

                        }
                    }
                   statusView.showSuccessLayout();
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<List<HashMap<String,String>>>> response, String message) {
                    // The base no-data handling also runs before the stale check.
                    super.onSuccessNotData(response, message);
                    if (generation != requestGeneration){
                        return;
                    }
                    smartRefreshLayout.finishRefresh(true);
                    smartRefreshLayout.finishLoadMore(true);
                    // The empty state is shown only when no earlier pages are held in records.
                    if (records.isEmpty()){
                        statusView.showEmptyLayout();
                    }else{
                        statusView.showSuccessLayout();
                    }
                }

                @Override
                public void onFail(int code, String message) {
                    // The base failure handling runs even for replies that are then dropped as
                    // stale.
                    super.onFail(code, message);
                    if (generation != requestGeneration){
                        return;
                    }
                    smartRefreshLayout.finishRefresh(true);
                    smartRefreshLayout.finishLoadMore(true);
                    // A failure shows the server message as a toast, and the empty state when no
                    // records are held.
                    if (records.isEmpty()){
                        statusView.showEmptyLayout();
                    }else{
                        statusView.showSuccessLayout();
                    }
                    // The toast shows the message passed to onFail, after the status view has been
                    // chosen.
                    ToastUtil.showToast(getActivity(),message);

                }
            });

        }catch (Exception e){
            // Exceptions thrown while building or sending the request are printed and swallowed;
            // the generation may already have been raised.
            e.printStackTrace();

        }
    }


    /**
     * Runs on the main thread for every posted HashMap and acts only when "position" is "2",
     * taking "value" as the card code. The list is cleared and reloaded from offset 0 under a new
     * generation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HashMap<String,String> _item){
        if (_item!=null){
            if (_item.get("position").equals("2")){
                cardCode = _item.get("value");
                if (records.size()>0){
                    records.clear();
                    adapter.notifyDataSetChanged();
                }
                requestRecharges(0);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initViews so events stop once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
