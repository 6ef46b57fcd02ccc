/*
 * Shows a full-window popup with a month calendar and three time-slot radio buttons. It passes the
 * picked date and slot to a TimeSelectListener as one string: the date, two spaces and the slot.
 * Creating a TimePopup creates the inner CalendarPopupWindow, whose constructor inflates the
 * layout, binds every control into the outer fields, registers the listeners and already displays
 * the window; show() displays it again below the anchor. The calendar click handler and the radio
 * group write the shared selectedDate and selectedSlot, which the confirm button reads. Confirm
 * uses today when no date was picked and refuses dates before today.
 */
package app.timepicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.sell_truck.R;
import com.dorravio.app.sell_truck.watch.KCalendar2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimePopup {

    public View anchorView;// 目标控件
    public Activity activity;
    public CalendarPopupWindow popup;// 弹出的日历窗口
    public TimeSelectListener listener;// 结果监听器
    public TextView tvConfirm;// 确认按钮
    public TextView tvCancel;// 取消按钮
    public TextView tvYearMonth;// 年月
    public TextView tvShowTime;// 年月日时显示
    public ImageView ivPrev;// 上一个月
    public ImageView ivNext;// 下一个月
    public KCalendar2 calendar;// 日历控件
    public RadioGroup timeGroup;

    /**
     * Set only by a click on a day of the shown month. Confirm fills in today if it is still
     * empty.
     */
    public String selectedDate = null;// 选中的日期
    /**
     * Defaults to the first slot, so confirming without touching the radio group sends
     * 09:00-12:00.
     */
    public String selectedSlot = "09:00-12:00";// 选中的时间
    public String pendingText;
    public String pendingDate = null;

    public TimePopup(View anchorView, Activity activity, TimeSelectListener listener) {
        this.anchorView = anchorView;
        this.activity = activity;
        this.listener = listener;
        // The popup appears during this call, because CalendarPopupWindow shows itself from its
        // constructor.
        popup = new CalendarPopupWindow(activity, anchorView);
    }

    /**
     * Parses a yyyy-MM-dd string, adds whole 24-hour periods (negative values go back), and
     * formats the result in the same pattern.
     */
    public static String addDays(String date, int days) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The long cast keeps days * 86,400,000 ms from overflowing int: at days = 25 the product,
        // 2,160,000,000, exceeds 2,147,483,647.
        d.setTime(d.getTime() + (long) days * 24 * 60 * 60 * 1000);
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd in the default time zone. The long is boxed into
     * DateFormat.format(Object), and an IllegalArgumentException gives an empty string.
     */
    private String formatMillis(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return format.format(millis);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * Returns local midnight of that day in epoch milliseconds. An unparseable string gives 1,
     * which is earlier than any current time, so confirm treats it as a past date.
     */
    private long parseMillis(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            return 1l;
        }
    }

    public class CalendarPopupWindow extends PopupWindow {

        public CalendarPopupWindow(Context context, View anchorView) {
            View view = View.inflate(context, R.layout.item_popup_time3, null);
            ivPrev = (ImageView) view.findViewById(R.id.iv_zuo);
            ivNext = (ImageView) view.findViewById(R.id.iv_you);
            tvYearMonth = (TextView) view.findViewById(R.id.tv_nianyue);
            tvCancel = (TextView) view.findViewById(R.id.tv_shijian_quxiao);
            tvConfirm = (TextView) view.findViewById(R.id.tv_shijian_queding);
            tvShowTime = (TextView) view.findViewById(R.id.tv_showtime_popup);
            calendar = (KCalendar2) view.findViewById(R.id.kc_rili2);
            timeGroup = (RadioGroup) view.findViewById(R.id.rg_timegroup_popup);
            Animation alphain = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            view.startAnimation(alphain);
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.push_bottom_in_1));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            // The window is displayed before the calendar state and listeners below are set.
            showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            tvYearMonth.setText(calendar.getCalendarYear() + "年"
                    + calendar.getCalendarMonth() + "月");
            if (selectedDate != null) {
                int selectedYear = Integer.parseInt(selectedDate.substring(0,
                        selectedDate.indexOf("-")));
                int selectedMonth = Integer.parseInt(selectedDate.substring(
                        selectedDate.indexOf("-") + 1,
                        selectedDate.lastIndexOf("-")));
                Integer.parseInt(selectedDate.substring(8, 10));
                tvYearMonth.setText(selectedYear + "年" + selectedMonth + "月");
                calendar.setYearMonth(selectedYear, selectedMonth);
                calendar.setBgColor(selectedDate, R.mipmap.riqi_dayuan_20170904);
            }
            List<String> toBeMarked = new ArrayList<String>();
            toBeMarked.add("2014-04-01");
            toBeMarked.add("2014-04-02");
            calendar.addMarks(toBeMarked, 0);
            calendar.setOnCalendarClickListener(new KCalendar2.OnCalendarClickListener() {
                @Override
                public void onDateClick(int pos, int row, String date) {
                    // The month is the text between the first and last '-', e.g. "03" parses to 3.
                    int clickedMonth = Integer.parseInt(date.substring(
                            date.indexOf("-") + 1, date.lastIndexOf("-")));
                    // A day from the neighbouring month only turns the page. Shown minus clicked
                    // equal to 1 means the previous month, and -11 covers the year boundary, e.g.
                    // shown 1 and clicked 12 give 1 - 12 = -11.
                    if (calendar.getCalendarMonth() - clickedMonth == 1 // 跨年跳转
                            || calendar.getCalendarMonth() - clickedMonth == -11) {
                        calendar.previousMonth();
                    } else if (clickedMonth - calendar.getCalendarMonth() == 1 // 跨年跳转
                            || clickedMonth - calendar.getCalendarMonth() == -11) {
                        // Reached when clicked minus shown is 1, or -11 for clicked 1 and shown
                        // 12.
                        calendar.nextMonth();
                    } else {
                        // Earlier highlights are cleared so only the newly selected day is marked.
                        calendar.clearBgColors();
                        calendar.setBgColor(date, R.mipmap.riqi_dayuan_20170904);
                        selectedDate = date;
                    }
                    // Runs after every click, including month turns that leave selectedDate as it
                    // was.
                    tvShowTime.setText(selectedDate + "  " + selectedSlot);
                }
            });
            calendar.setOnCalendarDateChangedListener(new KCalendar2.OnCalendarDateChangedListener() {
                @Override
                public void onDateChanged(int year, int month) {
                    tvYearMonth.setText(year + "年" + month + "月");
                }
            });
            ivPrev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    calendar.previousMonth();
                }
            });
            ivNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    calendar.nextMonth();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CalendarPopupWindow.this.dismiss();
                }
            });
            timeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Before a date has been picked the slot is stored but the text is not updated.
                    if (selectedDate == null) {
                        // Any id other than the second and third buttons is stored as the first
                        // slot here.
                        selectedSlot = checkedId == R.id.rb_secondtime_popup ? "12:00-15:00"
                                : checkedId == R.id.rb_thirdtime_popup ? "15:00-18:00"
                                : "09:00-12:00";
                        ToastUtil.showToast(activity, "请先选择日期");
                        return;
                    }
                    // With a date chosen, an id matching none of the three buttons keeps the
                    // previous slot.
                    if (checkedId == R.id.rb_firsttime_popup) {
                        selectedSlot = "09:00-12:00";
                        tvShowTime.setText(selectedDate + " 09:00-12:00");
                    } else if (checkedId == R.id.rb_secondtime_popup) {
                        selectedSlot = "12:00-15:00";
                        tvShowTime.setText(selectedDate + " 12:00-15:00");
                    } else if (checkedId == R.id.rb_thirdtime_popup) {
                        selectedSlot = "15:00-18:00";

                    }
                    // Runs in every branch and replaces the single-space text of the first two, so
                    // the display uses the same two spaces as the string sent to the listener.
                    tvShowTime.setText(selectedDate + "  " + selectedSlot);
                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(selectedDate)) {
                        selectedDate = formatMillis(System.currentTimeMillis());
                    }
                    // Compares the next day's local midnight with now, which accepts today and
                    // later. For today that midnight is still ahead; for yesterday it has already
                    // passed, so the toast shows and the popup stays open.
                    if (parseMillis(addDays(selectedDate, 1)) < System.currentTimeMillis()) {
                        Toast.makeText(activity,
                                "到店时间，应该是大于等于今日", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The popup is dismissed before the listener gets the date, two spaces and the
                    // slot.
                    CalendarPopupWindow.this.dismiss();
                    listener.onTimeSelected(selectedDate + "  " + selectedSlot);
                }

            });
        }
    }

    public void show() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        // Below API 24 the popup drops below the anchor. From 24 on, y is the anchor's top in the
        // window plus its height, the popup is placed on the decor view without gravity, and
        // update() applies the settings set above.
        if (Build.VERSION.SDK_INT < 24) {
            popup.showAsDropDown(anchorView);
        } else {
            int[] location = new int[2];
            anchorView.getLocationInWindow(location);
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0,
                    location[1] + anchorView.getHeight());
            popup.update();
        }
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }
}
