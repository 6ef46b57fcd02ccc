package event;

/**
 * Posted when a parts order changed; message says how ("0" after a cancel).
 */
public class OrderUpdateEvent {
    public String message;

    public OrderUpdateEvent(String message) {
        this.message = message;
    }
}
