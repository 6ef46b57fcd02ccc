/*
 * Shows a month calendar in a full-screen popup and reports a confirmed day to a
 * DateSelectListener. Building a CalendarPopup creates the inner CalendarPopupWindow, whose
 * constructor inflates the layout, fills the outer class's view fields, wires the listeners and
 * already shows the window. showPopwindow shows it again below topView. Tapping a day of the shown
 * month stores it in date, while tapping a neighbouring month's day flips the month instead.
 * Confirm checks the date against today before dismissing and calling back.
 */
package widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.net2.BaseBean;

import com.dorravio.app.logistics.KCalendar;
import com.dorravio.app.logistics.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarPopup extends BaseBean {
    public View topView;
    public KCalendar mKCalendar;
    public ImageView ivZuo, ivYou;
    public TextView tvNianyue;
    public TextView tvQuxiao, tvQueding;
    public String xuanzeriqi;
    /**
     * The selected day's string, null until a day is tapped and set to today on confirm if still
     * empty. The calendar click listener writes it and the confirm button reads it.
     */
    public String date = null;
    public CalendarPopupWindow popupWindow;
    public Activity activity;

    public DateSelectListener callBack;

    public CalendarPopup(View topView, Activity activity, DateSelectListener callBack) {
        this.topView = topView;
        this.activity = activity;
        this.callBack = callBack;
        popupWindow = new CalendarPopupWindow(activity, topView);
    }

    /**
     * 格式化为 yyyy-MM-dd
     */
    private String formatDate(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String format = "";
        try {
            format = sdf.format(millis);
        } catch (IllegalArgumentException e) {
            format = "";
        }
        return format;
    }

    private long parseDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // A string that does not parse yields 1 ms after the epoch, which lies before any current
        // time.
        long time = 1;
        try {
            time = sdf.parse(date).getTime();
        } catch (ParseException e) {
            time = 1;
        }
        return time;
    }


    /**
     * Parses a yyyy-MM-dd string as local midnight and adds whole 24-hour blocks. If parsing
     * fails, the stack trace is printed and the next line throws NullPointerException on the null
     * date.
     */
    public static String getDateStr(String currentDaystr, int addCunt) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date reservedDate = null;
        try {
            reservedDate = formatter.parse(currentDaystr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
         // The 24L makes the product long before it can overflow. One day is 86,400,000 ms; with
         // int arithmetic, 25 days would be 2,160,000,000, above Integer.MAX_VALUE of
         // 2,147,483,647.
         Date newDate = new Date(reservedDate.getTime() + addCunt * 24L * 60L * 60L * 1000L);

        return new SimpleDateFormat("yyyy-MM-dd").format(newDate);
    }

    public void showPopwindow() {

        // A window that is already showing is dismissed first, so it can be shown again at the new
        // position.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);


        // From API 24 on, the popup is placed by hand at topView's window y plus its height,
        // directly below it.
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAsDropDown(topView);
        } else {
            int[] location = new int[2];
            topView.getLocationInWindow(location);
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, topView.getHeight() + location[1]);
            popupWindow.update();
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * As an inner class, its constructor assigns the outer popup's view fields and its listeners
     * read date, activity and callBack.
     */
    public class CalendarPopupWindow extends PopupWindow {
        public CalendarPopupWindow(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.item_popup_time, null);
            ivZuo = view.findViewById(R.id.iv_zuo);
            ivYou = view.findViewById(R.id.iv_you);
            tvNianyue = view.findViewById(R.id.tv_nianyue);
            tvQuxiao = view.findViewById(R.id.tv_shijian_quxiao);
            tvQueding = view.findViewById(R.id.tv_shijian_queding);
            mKCalendar = view.findViewById(R.id.kc_rili);
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
            view.startAnimation(animation);
            LinearLayout pickerContainerV = (LinearLayout) view.findViewById(R.id.ll_popup);
            Animation translateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_1);
            pickerContainerV.startAnimation(translateAnimation);
            // 设置弹出窗体的宽
            this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体的高
            this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体可点击
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            // 设置弹出窗体的View
            this.setContentView(view);

            // The window is shown here, during construction and before the listeners below are
            // attached, at the bottom of parent's window.
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

            // The header starts at the calendar's current year and month; the onDateChanged
            // listener below keeps it in step as the month changes.
            tvNianyue.setText(mKCalendar.getCalendarYear() + "年" + mKCalendar.getCalendarMonth() + "月");

            if (date != null) {
                int year = Integer.parseInt(date.substring(0, date.indexOf("-")));
                int month = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")));
                int day = Integer.parseInt(date.substring(8, 10));
                tvNianyue.setText(year + "年" + month + "月");
                mKCalendar.setYearMonth(year, month);
                mKCalendar.setDateBackground(date, R.mipmap.riqi_dayuan_20170904);
            }
            List<String> list = new ArrayList<>();
            list.add("2014-04-01");
            list.add("2014-04-02");
            mKCalendar.setMarkedDates(list, 0);

            mKCalendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {

                @Override
                public void onCalendarClick(int row, int col, String dateFormat) {

                    // Reads the month between the first and last dash of the tapped cell's string,
                    // to tell the shown month's days from neighbouring months' days in the grid.
                    int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));

                    // The shown month minus the tapped month is 1 for a previous-month cell, or
                    // -11 across a year boundary. For example, showing 1 and tapping a cell from
                    // 12 gives 1 - 12 = -11, so the calendar steps back a month instead of
                    // selecting.
                    if (mKCalendar.getCalendarMonth() - month == 1 // 跨年跳转
                            || mKCalendar.getCalendarMonth() - month == -11) {
                        mKCalendar.previousMonth();

                    } else if (month - mKCalendar.getCalendarMonth() == 1 // 跨年跳转
                            || month - mKCalendar.getCalendarMonth() == -11) {
                        // The mirror case: tapping a cell from 1 while 12 is shown gives 1 - 12 =
                        // -11, so the calendar steps forward.
                        mKCalendar.nextMonth();

                    } else {
                        // The old highlight is cleared before the new one is drawn and the string
                        // is saved.
                        mKCalendar.clearSelection();
                        mKCalendar.setDateBackground(dateFormat, R.mipmap.riqi_dayuan_20170904);
                        date = dateFormat;
                    }
                }
            });

            mKCalendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {

                @Override
                public void onDateChanged(int year, int month) {
                    tvNianyue.setText(year + "年" + month + "月");
                }
            });




            ivZuo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mKCalendar.previousMonth();
                }
            });

            ivYou.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mKCalendar.nextMonth();
                }
            });

            tvQuxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CalendarPopupWindow.this.dismiss();
                }
            });


            tvQueding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(date)) {
                        date = formatDate(System.currentTimeMillis());

                    }
                    // Compares local midnight at the start of the day after the selected date with
                    // now, which accepts today or any later day. Choosing today gives tomorrow's
                    // midnight, still ahead of now; choosing yesterday gives today's midnight,
                    // already past, so the toast is shown.
                    long nextDayMillis = parseDate(getDateStr(date, 1));
                    long currentTimeMillis = System.currentTimeMillis();
                    if (nextDayMillis < currentTimeMillis) {
                        Toast.makeText(activity, "选择的时间小于当前时间，请重新选择", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The popup closes before the listener runs, and only once the check has
                    // passed.
                    CalendarPopupWindow.this.dismiss();
                    callBack.onDateSelected(date);
                }
            });

        }


    }

}
