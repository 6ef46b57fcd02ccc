/*
 * Draws one month as 42 day cells and lets callers select, mark and page through days. The
 * constructor builds a weekday header and a 6 by 7 grid of TextViews once, then shows the current
 * month. showMonth refills every cell from calendarYear and calendarMonth, records each cell's
 * date string in dayDates and applies the backgrounds and markedDates maps; each setter and month
 * change ends by calling it. Cell clicks report the row, column and date stored for that cell.
 */
package com.dorravio.app.logistics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Month grid calendar: a header of weekday names (Sunday first) over 6 rows of 7 days. Days of the
 * previous and next month fill the first and last rows in grey. Days are addressed as "yyyy-MM-dd".
 * A day can carry a background resource (the selection) and a mark (a dot under the number).
 */
public class KCalendar extends LinearLayout {

    public interface OnCalendarClickListener {
        void onCalendarClick(int row, int col, String dateFormat);
    }

    public interface OnCalendarDateChangedListener {
        void onDateChanged(int year, int month);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ROWS = 6;
    private static final int COLS = 7;

    private int calendarYear;
    private int calendarMonth; // 1-12
    /**
     * Reused across months; showMonth only rewrites their text, colour, background and dot.
     */
    private final TextView[][] dayViews = new TextView[ROWS][COLS];
    /**
     * Parallel to dayViews: the "yyyy-MM-dd" date each cell shows now, read when a cell is
     * clicked.
     */
    private final String[][] dayDates = new String[ROWS][COLS];
    /**
     * Keyed by date string rather than by cell, so a background follows its day across month
     * changes and lasts until clearSelection.
     */
    private final HashMap<String, Integer> backgrounds = new HashMap<>();
    private final HashMap<String, Integer> markedDates = new HashMap<>();
    private OnCalendarClickListener onCalendarClickListener;
    private OnCalendarDateChangedListener onCalendarDateChangedListener;

    public KCalendar(Context context) {
        this(context, null);
    }

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        for (String name : WEEK) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setText(name);
            header.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int row = 0; row < ROWS; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (int col = 0; col < COLS; col++) {
                // Copies of the loop indexes for the anonymous listener, which looks up dayDates
                // at click time and so reports the month shown then.
                final int r = row;
                final int c = col;
                TextView day = new TextView(context);
                day.setGravity(Gravity.CENTER);
                day.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCalendarClickListener != null) {
                            onCalendarClickListener.onCalendarClick(r, c, dayDates[r][c]);
                        }
                    }
                });
                dayViews[row][col] = day;
                line.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        Calendar now = Calendar.getInstance();
        calendarYear = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January's 0 becomes 1 here.
        calendarMonth = now.get(Calendar.MONTH) + 1;
        showMonth();
    }

    public int getCalendarYear() {
        return calendarYear;
    }

    public int getCalendarMonth() {
        return calendarMonth;
    }

    /**
     * month is 1-12 like calendarMonth; unlike previousMonth and nextMonth, this does not notify
     * the date-changed listener.
     */
    public void setYearMonth(int year, int month) {
        calendarYear = year;
        calendarMonth = month;
        showMonth();
    }

    public void previousMonth() {
        // January steps back to December of the previous year.
        if (calendarMonth == 1) {
            calendarYear--;
            calendarMonth = 12;
        } else {
            calendarMonth--;
        }
        showMonth();
        if (onCalendarDateChangedListener != null) {
            onCalendarDateChangedListener.onDateChanged(calendarYear, calendarMonth);
        }
    }

    public void nextMonth() {
        if (calendarMonth == 12) {
            calendarYear++;
            calendarMonth = 1;
        } else {
            calendarMonth++;
        }
        showMonth();
        if (onCalendarDateChangedListener != null) {
            onCalendarDateChangedListener.onDateChanged(calendarYear, calendarMonth);
        }
    }

    /**
     * Gives the day ("yyyy-MM-dd") the background resource res.
     */
    public void setDateBackground(String date, int res) {
        backgrounds.put(date, res);
        showMonth();
    }

    /**
     * Removes every day background set by setDateBackground.
     */
    public void clearSelection() {
        backgrounds.clear();
        showMonth();
    }

    /**
     * Marks the given days ("yyyy-MM-dd") with a dot of the given colour; 0 means red.
     */
    public void setMarkedDates(List<String> dates, int color) {
        // Adds to the marks already set without clearing them; a date passed again takes the newer
        // colour.
        for (String date : dates) {
            markedDates.put(date, color);
        }
        showMonth();
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.onCalendarClickListener = listener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        this.onCalendarDateChangedListener = listener;
    }

    private void showMonth() {
        Calendar day = Calendar.getInstance();
        // Clearing first drops the time of day and any leftover fields, so set gives midnight on
        // the 1st.
        day.clear();
        day.set(calendarYear, calendarMonth - 1, 1);
        // The grid starts on the Sunday on or before the first of the month.
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        int dot = (int) (4 * getResources().getDisplayMetrics().density);
        // 42 cells always cover the month: at most 6 leading days plus 31 days is 37, and the rest
        // spill into the next month.
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                String date = String.format(Locale.CHINA, "%04d-%02d-%02d", day.get(Calendar.YEAR),
                        day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
                TextView view = dayViews[row][col];
                dayDates[row][col] = date;
                view.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                // Only the month number is compared; the grid spans at most three consecutive
                // months, so a match means calendarMonth itself.
                view.setTextColor(day.get(Calendar.MONTH) + 1 == calendarMonth ? Color.BLACK : Color.GRAY);
                Integer res = backgrounds.get(date);
                if (res != null) {
                    view.setBackgroundResource(res);
                } else {
                    // Resetting to 0 clears a background left on this reused cell by the previous
                    // month.
                    view.setBackgroundResource(0);
                }
                Integer color = markedDates.get(date);
                if (color != null) {
                    GradientDrawable mark = new GradientDrawable();
                    mark.setShape(GradientDrawable.OVAL);
                    mark.setColor(color == 0 ? Color.RED : color);
                    mark.setSize(dot, dot);
                    view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, mark);
                } else {
                    view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                // Steps one day; Calendar rolls the month and year over, e.g. 31 December to 1
                // January.
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }
}
