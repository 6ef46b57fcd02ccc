/*
 * Contract for loading the user's vehicle check info, with callbacks for success and for failure.
 */
package app.driver3;

import com.dorravio.app.bdt_common.db.UserCarInfoVo;

/**
 * 验证车辆
 */
public interface CarInfoContract {

    //请求各类回调
    interface Callback2 {
        void onCarInfoLoaded(UserCarInfoVo userCarInfoVo);

        void onCarInfoFailed(String msg);
    }
    //请求车辆信息
    void loadCarInfo();

}
