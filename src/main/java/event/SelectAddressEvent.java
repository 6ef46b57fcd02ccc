package event;

import java.util.HashMap;

/**
 * Posted when the user picked a delivery address on the address list.
 */
public class SelectAddressEvent {
    public HashMap<String, String> address;

    public SelectAddressEvent(HashMap<String, String> address) {
        this.address = address;
    }

    public HashMap<String, String> getAddress() {
        return address;
    }
}
