/*
 * Receives the date string confirmed in CalendarPopup after the popup closes.
 */
package widget;

public interface DateSelectListener {
    void onDateSelected(String time);
}
