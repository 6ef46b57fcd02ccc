/*
 * Nothing slides in this stub: a fling swaps the month or year at once, while the library pages
 * months and years in ViewPagers that follow the finger.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for haibin CalendarView: draws one month (week bar, then the days with their lunar day
 * or scheme text), or, after showYearSelectLayout, the twelve months of a year. A horizontal
 * fling turns the month (or the year in the year grid); a tap picks a day (or opens the tapped
 * month). Picking follows the mode: one day (the default, onCalendarSelect) or a range after
 * setSelectRangeMode (onCalendarRangeSelect with isEnd false for the start, true for the end; a day
 * before the start begins a new range). An intercept listener can refuse days. Showing another
 * month reports its first day (today in the current month) to onCalendarSelect with isClick false,
 * and a change of year goes to onYearChange. No date limits are set, so the out-of-range calls are
 * never made.
 */
public class CalendarView extends View {

    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECT_DEFAULT = 0;
    private static final int SELECT_RANGE = 2;

    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int showYear;
    private int showMonth;
    private boolean yearMode;
    private int selectYear;
    private int selectMode = SELECT_DEFAULT;
    private Calendar selected;
    private Calendar rangeStart;
    private Calendar rangeEnd;
    private Map<String, Calendar> schemeDates = new HashMap<>();

    private OnCalendarSelectListener calendarSelectListener;
    private OnCalendarRangeSelectListener calendarRangeSelectListener;
    private OnYearChangeListener yearChangeListener;
    private OnCalendarInterceptListener calendarInterceptListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final GestureDetector gestureDetector;

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarRangeSelectListener {
        void onCalendarSelectOutOfRange(Calendar calendar);

        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        curDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        showYear = curYear;
        showMonth = curMonth;
        selected = day(curYear, curMonth, curDay);
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    turn(velocityX < 0 ? 1 : -1);
                    return true;
                }
                return false;
            }
        });
    }

    // ---------------------------------------------------------------- API

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        calendarSelectListener = listener;
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        calendarRangeSelectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        calendarInterceptListener = listener;
        invalidate();
    }

    public void setSelectRangeMode() {
        selectMode = SELECT_RANGE;
        rangeStart = null;
        rangeEnd = null;
        invalidate();
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        this.schemeDates = schemeDates == null ? new HashMap<String, Calendar>() : schemeDates;
        invalidate();
    }

    public void showYearSelectLayout(int year) {
        yearMode = true;
        selectYear = year;
        invalidate();
    }

    public void scrollToCurrent() {
        yearMode = false;
        if (selectMode == SELECT_DEFAULT) {
            selected = day(curYear, curMonth, curDay);
        }
        showMonth(curYear, curMonth);
    }

    public void scrollToYear(int year) {
        yearMode = false;
        showMonth(year, 1);
    }

    // ---------------------------------------------------------------- work

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private static int daysInMonth(int year, int month) {
        return new java.util.GregorianCalendar(year, month - 1, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Column (0 = Sunday) of the month's first day. */
    private static int firstColumn(int year, int month) {
        return new java.util.GregorianCalendar(year, month - 1, 1).get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private void showMonth(int year, int month) {
        int oldYear = showYear;
        showYear = year;
        showMonth = month;
        invalidate();
        if (year != oldYear && yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
        if (calendarSelectListener != null) {
            boolean current = year == curYear && month == curMonth;
            calendarSelectListener.onCalendarSelect(day(year, month, current ? curDay : 1), false);
        }
    }

    private void turn(int step) {
        if (yearMode) {
            selectYear += step;
            invalidate();
            if (yearChangeListener != null) {
                yearChangeListener.onYearChange(selectYear);
            }
            return;
        }
        int month = showMonth + step;
        int year = showYear;
        if (month > 12) {
            month = 1;
            year++;
        } else if (month < 1) {
            month = 12;
            year--;
        }
        showMonth(year, month);
    }

    private float weekBarHeight() {
        return 40 * density;
    }

    private void onTap(float x, float y) {
        float cellWidth = getWidth() / 7f;
        if (yearMode) {
            int column = (int) (x / (getWidth() / 3f));
            int row = (int) (y / (getHeight() / 4f));
            if (column >= 0 && column < 3 && row >= 0 && row < 4) {
                yearMode = false;
                showMonth(selectYear, row * 3 + column + 1);
            }
            return;
        }
        if (y < weekBarHeight()) {
            return;
        }
        float cellHeight = (getHeight() - weekBarHeight()) / 6f;
        int index = (int) ((y - weekBarHeight()) / cellHeight) * 7 + (int) (x / cellWidth);
        int dayOfMonth = index - firstColumn(showYear, showMonth) + 1;
        // Cells before the first day or after the last are left blank and taps on them are
        // ignored, while the library's default month view shows the neighbouring months' days in
        // those cells.
        if (dayOfMonth < 1 || dayOfMonth > daysInMonth(showYear, showMonth)) {
            return;
        }
        Calendar calendar = dayWithScheme(showYear, showMonth, dayOfMonth);
        if (calendarInterceptListener != null && calendarInterceptListener.onCalendarIntercept(calendar)) {
            calendarInterceptListener.onCalendarInterceptClick(calendar, true);
            return;
        }
        if (selectMode == SELECT_RANGE) {
            if (rangeStart == null || rangeEnd != null || calendar.compareTo(rangeStart) < 0) {
                rangeStart = calendar;
                rangeEnd = null;
                invalidate();
                if (calendarRangeSelectListener != null) {
                    calendarRangeSelectListener.onCalendarRangeSelect(calendar, false);
                }
            } else {
                rangeEnd = calendar;
                invalidate();
                if (calendarRangeSelectListener != null) {
                    calendarRangeSelectListener.onCalendarRangeSelect(calendar, true);
                }
            }
        } else {
            selected = calendar;
            invalidate();
            if (calendarSelectListener != null) {
                calendarSelectListener.onCalendarSelect(calendar, true);
            }
        }
    }

    private Calendar dayWithScheme(int year, int month, int dayOfMonth) {
        Calendar calendar = day(year, month, dayOfMonth);
        Calendar scheme = schemeDates.get(calendar.toString());
        if (scheme != null) {
            calendar.setScheme(scheme.getScheme());
            calendar.setSchemeColor(scheme.getSchemeColor());
        }
        return calendar;
    }

    private boolean isSelected(Calendar calendar) {
        if (selectMode == SELECT_RANGE) {
            if (rangeStart == null) {
                return false;
            }
            if (rangeEnd == null) {
                return calendar.compareTo(rangeStart) == 0;
            }
            return calendar.compareTo(rangeStart) >= 0 && calendar.compareTo(rangeEnd) <= 0;
        }
        return selected != null && calendar.compareTo(selected) == 0;
    }

    // ---------------------------------------------------------------- view

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (320 * density), widthMeasureSpec);
        int height = resolveSize((int) (weekBarHeight() + 6 * 52 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (yearMode) {
            drawYear(canvas);
        } else {
            drawMonth(canvas);
        }
    }

    /**
     * Only the twelve month names are drawn, whereas the library's year view draws each month as a
     * small grid of its days.
     */
    private void drawYear(Canvas canvas) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 4f;
        textPaint.setTextSize(16 * density);
        for (int i = 0; i < 12; i++) {
            float cx = (i % 3) * cellWidth + cellWidth / 2;
            float cy = (i / 3) * cellHeight + cellHeight / 2;
            textPaint.setColor(selectYear == curYear && i + 1 == curMonth ? 0xFF1E90FF : 0xFF333333);
            canvas.drawText((i + 1) + "月", cx, cy, textPaint);
        }
    }

    private void drawMonth(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float barHeight = weekBarHeight();
        float cellHeight = (getHeight() - barHeight) / 6f;
        textPaint.setTextSize(13 * density);
        textPaint.setColor(0xFF666666);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEKS[i], i * cellWidth + cellWidth / 2, barHeight / 2 + 5 * density, textPaint);
        }
        int first = firstColumn(showYear, showMonth);
        int days = daysInMonth(showYear, showMonth);
        for (int d = 1; d <= days; d++) {
            int index = first + d - 1;
            float cx = (index % 7) * cellWidth + cellWidth / 2;
            float top = barHeight + (index / 7) * cellHeight;
            Calendar calendar = dayWithScheme(showYear, showMonth, d);
            boolean isSelected = isSelected(calendar);
            if (isSelected) {
                fillPaint.setColor(0xFF1E90FF);
                canvas.drawCircle(cx, top + cellHeight / 2, Math.min(cellWidth, cellHeight) / 2 - 2 * density, fillPaint);
            }
            boolean today = showYear == curYear && showMonth == curMonth && d == curDay;
            textPaint.setTextSize(16 * density);
            textPaint.setColor(isSelected ? Color.WHITE : today ? 0xFF1E90FF : 0xFF333333);
            canvas.drawText(String.valueOf(d), cx, top + cellHeight / 2, textPaint);
            String sub = calendar.getScheme() != null ? calendar.getScheme() : calendar.getLunar();
            textPaint.setTextSize(10 * density);
            textPaint.setColor(isSelected ? Color.WHITE : calendar.getScheme() != null ? calendar.getSchemeColor() : 0xFF999999);
            canvas.drawText(sub, cx, top + cellHeight / 2 + 14 * density, textPaint);
        }
    }
}
