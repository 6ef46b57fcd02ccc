package callback;

/**
 * Reports the number picked in a SpinnerView (the year or month of the chosen item, else 0).
 */
public interface ValueCallback {

    void onValueSelected(int value);
}
