package order;

/**
 * Told which order menu row was tapped, by the row's title.
 */
public interface OrderListener {
    void onOrderItemClick(String title);
}
