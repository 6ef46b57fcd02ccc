package com.dorravio.app.sell_truck.watch;

import android.content.Context;
import android.util.AttributeSet;

import com.dorravio.app.logistics.KCalendar;

import java.util.List;

/**
 * The month calendar of KCalendar under the names the time popup calls: setBgColor, clearBgColors,
 * addMarks, and a click listener told the tapped day's column (0 = Sunday) before its row.
 */
public class KCalendar2 extends KCalendar {

    public interface OnCalendarClickListener {
        /**
         * pos is the column (0 = Sunday) and row the grid row of the tapped day.
         */
        void onDateClick(int pos, int row, String date);
    }

    public KCalendar2(Context context) {
        this(context, null);
    }

    public KCalendar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gives the day "yyyy-MM-dd" the background resource res.
     */
    public void setBgColor(String date, int res) {
        setDateBackground(date, res);
    }

    public void clearBgColors() {
        clearSelection();
    }

    /**
     * Marks each day of dates ("yyyy-MM-dd"); color is the dot's colour, 0 for the default red.
     */
    public void addMarks(List<String> dates, int color) {
        setMarkedDates(dates, color);
    }

    public void setOnCalendarClickListener(final OnCalendarClickListener listener) {
        setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
            @Override
            public void onCalendarClick(int row, int col, String dateFormat) {
                listener.onDateClick(col, row, dateFormat);
            }
        });
    }
}
