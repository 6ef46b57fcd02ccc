package event;

import java.util.HashMap;

/**
 * Carries the chosen shop's row (GROUP_NAME, GROUP_ADDRESS, username, userphone) to the order
 * screen.
 */
public class ShopMessageEvent {
    public HashMap<String, String> data;

    public ShopMessageEvent(HashMap<String, String> data) {
        this.data = data;
    }

    public HashMap<String, String> getData() {
        return data;
    }
}
