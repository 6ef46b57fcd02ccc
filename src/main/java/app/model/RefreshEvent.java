package app.model;

/**
 * Asks the pay-code screens to reload their cards; message says why.
 */
public class RefreshEvent {
    public String message;

    public RefreshEvent(String message) {
        this.message = message;
    }
}
