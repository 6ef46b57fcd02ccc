/*
 * Callback through which TimePopup delivers the confirmed date and time-slot text.
 */
package app.timepicker;

public interface TimeSelectListener {
	public void onTimeSelected(String date);
}
