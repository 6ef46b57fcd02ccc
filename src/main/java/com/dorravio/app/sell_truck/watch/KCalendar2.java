package com.dorravio.app.sell_truck.watch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Month calendar: a row of weekday names (Sunday first) over a grid of 6 rows by 7 days. The first
 * and last rows are filled with the days of the neighbouring months, shown grey. A day can be given
 * a background resource and a mark (a dot under the number). A tap on a day reports its grid
 * position and the day as "yyyy-MM-dd"; turning the month reports the new year and month (1-12).
 */
public class KCalendar2 extends LinearLayout {

    public interface OnCalendarClickListener {
        /**
         * pos is the column (0 = Sunday) and row the grid row of the tapped day.
         */
        void onDateClick(int pos, int row, String date);
    }

    public interface OnCalendarDateChangedListener {
        void onDateChanged(int year, int month);
    }

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ROWS = 6;
    private static final int COLS = 7;

    private int calendarYear;
    private int calendarMonth;// 1-12
    private final TextView[][] cells = new TextView[ROWS][COLS];
    private final String[][] cellDates = new String[ROWS][COLS];
    private final Map<String, Integer> bgColors = new HashMap<>();
    private final Map<String, Integer> marks = new HashMap<>();
    private OnCalendarClickListener clickListener;
    private OnCalendarDateChangedListener dateChangedListener;

    public KCalendar2(Context context) {
        this(context, null);
    }

    public KCalendar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout weekRow = new LinearLayout(context);
        weekRow.setOrientation(HORIZONTAL);
        for (String name : WEEK_NAMES) {
            TextView tv = new TextView(context);
            tv.setText(name);
            tv.setGravity(Gravity.CENTER);
            weekRow.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int row = 0; row < ROWS; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (int col = 0; col < COLS; col++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                final int r = row;
                final int c = col;
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onDateClick(c, r, cellDates[r][c]);
                        }
                    }
                });
                cells[row][col] = cell;
                line.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        Calendar today = Calendar.getInstance();
        calendarYear = today.get(Calendar.YEAR);
        calendarMonth = today.get(Calendar.MONTH) + 1;
        showMonth();
    }

    public int getCalendarYear() {
        return calendarYear;
    }

    public int getCalendarMonth() {
        return calendarMonth;
    }

    public void setYearMonth(int year, int month) {
        calendarYear = year;
        calendarMonth = month;
        showMonth();
    }

    public void previousMonth() {
        if (calendarMonth == 1) {
            calendarYear--;
            calendarMonth = 12;
        } else {
            calendarMonth--;
        }
        showMonth();
        notifyDateChanged();
    }

    public void nextMonth() {
        if (calendarMonth == 12) {
            calendarYear++;
            calendarMonth = 1;
        } else {
            calendarMonth++;
        }
        showMonth();
        notifyDateChanged();
    }

    /**
     * Gives the day "yyyy-MM-dd" the background resource res.
     */
    public void setBgColor(String date, int res) {
        bgColors.put(date, res);
        showMonth();
    }

    public void clearBgColors() {
        bgColors.clear();
        showMonth();
    }

    /**
     * Marks each day of dates ("yyyy-MM-dd"); color is the dot's colour, 0 for the default red.
     */
    public void addMarks(List<String> dates, int color) {
        for (String date : dates) {
            marks.put(date, color);
        }
        showMonth();
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        this.dateChangedListener = listener;
    }

    private void notifyDateChanged() {
        if (dateChangedListener != null) {
            dateChangedListener.onDateChanged(calendarYear, calendarMonth);
        }
    }

    private void showMonth() {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(calendarYear, calendarMonth - 1, 1);
        // Step back to the Sunday on or before the 1st, which opens the grid.
        day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        float density = getResources().getDisplayMetrics().density;
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                String date = String.format(Locale.CHINA, "%04d-%02d-%02d", day.get(Calendar.YEAR),
                        day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
                TextView cell = cells[row][col];
                cellDates[row][col] = date;
                cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                cell.setTextColor(day.get(Calendar.MONTH) + 1 == calendarMonth ? Color.BLACK : Color.GRAY);
                Integer bg = bgColors.get(date);
                if (bg != null) {
                    cell.setBackgroundResource(bg);
                } else {
                    cell.setBackgroundDrawable(null);
                }
                Integer mark = marks.get(date);
                if (mark != null) {
                    ShapeDrawable dot = new ShapeDrawable(new OvalShape());
                    int size = (int) (4 * density);
                    dot.setIntrinsicWidth(size);
                    dot.setIntrinsicHeight(size);
                    dot.getPaint().setColor(mark == 0 ? Color.RED : mark);
                    cell.setCompoundDrawablesWithIntrinsicBounds(null, null, null, dot);
                } else {
                    cell.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }
}
