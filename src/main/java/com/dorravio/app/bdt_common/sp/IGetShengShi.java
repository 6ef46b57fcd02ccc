/*
 * Receives loading start and stop signals and the three levels of region lists, each delivered as
 * a list of string maps.
 */
package com.dorravio.app.bdt_common.sp;

import java.util.ArrayList;
import java.util.HashMap;

public interface IGetShengShi {
    void showLoading();
    void dismissLoading();
    void getAllShengData(ArrayList<HashMap<String, String>> shengDataList);
    void getAllShiData(ArrayList<HashMap<String, String>> shiDataList);
    void getAllXianData(ArrayList<HashMap<String, String>> xianDataList);
}
