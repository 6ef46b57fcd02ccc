package app.listener;

/**
 * Told by the points-mall cart rows when a check is toggled or the list refreshed (onCartChanged),
 * and when a row's quantity is stepped, with the row position and the step as a signed string
 * ("1" or "-1").
 */
public interface CartActionListener {
    void onCartChanged();

    void onGoodNumChanged(int position, String change);
}
