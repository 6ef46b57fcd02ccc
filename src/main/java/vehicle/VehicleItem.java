package vehicle;

import java.io.Serializable;

/**
 * One vehicle of the nearby-vehicle query: its position, owner name and the time of its last track.
 */
public class VehicleItem implements Serializable {

    public String latitude;
    public String longitude;
    public String customName;
    public String trackTime;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getCustomName() {
        return customName;
    }

    public String getTrackTime() {
        return trackTime;
    }
}
