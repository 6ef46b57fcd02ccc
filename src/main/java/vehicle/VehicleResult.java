package vehicle;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the nearby-vehicle query (/zj/getData, queryVclByMulFsV3): the vehicles found.
 */
public class VehicleResult implements Serializable {

    public List<VehicleItem> vehicles;

    public List<VehicleItem> getVehicles() {
        return vehicles;
    }
}
