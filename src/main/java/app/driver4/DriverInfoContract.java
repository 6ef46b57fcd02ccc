/*
 * Pairs two load calls with a view interface whose callbacks receive the driver and driving
 * records.
 */
package app.driver4;

import com.dorravio.app.bdt_common.db.DriverBean;
import com.dorravio.app.bdt_common.db.DrivingBean;

public interface DriverInfoContract {

    void loadDriverInfo();
    void loadDrivingInfo();

    interface DriverInfoView{
        void onDriverLoaded(DriverBean driverBean);
        void onDrivingLoaded(DrivingBean drivingBean);
    }

}
