/*
 * Supplies province, city and county lists to an IGetShengShi callback, either by filtering the
 * region JSON held by PreManagerCustom or, when that string is empty, by posting network requests.
 * Each getAll*Data method shows loading; the cached path dismisses it and answers at once, while
 * the network path tags its request with id 100, 200 or 300 and answers later in onSuccess. The
 * city and county methods keep their argument in shengID or shiID so the reply can be saved in the
 * "ShengShiSP" preferences under that key. Each reply and error callback dismisses loading first.
 */
package com.dorravio.app.bdt_common.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.net.RequestCallback;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;

import app.request.OperateRequest;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import com.google.gson.reflect.TypeToken;

import model.ApiResult;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

public class ShengShiSP implements RequestCallback {

    public Context context;
    public CommonDataSource commonDataSource;
    public IGetShengShi iGetShengShi;
    public Object allData;
    public ArrayList<HashMap<String, String>> list = new ArrayList<>();
    /**
     * Overwritten by each getAllShiData call and read when the id-200 reply arrives, so a second
     * call before that reply changes the key the reply is saved under.
     */
    public String shengID;
    /**
     * Plays the same role for getAllXianData and the id-300 reply.
     */
    public String shiID;
    public SharedPreferences.Editor editor;
    public Gson gson;
    public PreManagerCustom preManagerCustom;

    public ShengShiSP(Context context, IGetShengShi iGetShengShi) {
        this.context = context;
        this.iGetShengShi = iGetShengShi;
        commonDataSource = new CommonDataSource(context);
        preManagerCustom = PreManagerCustom.instance(context);
        gson = new Gson();
        // put() writes the fetched lists here; the editor was never made, so every reply threw.
        editor = context.getSharedPreferences("ShengShiSP", Context.MODE_PRIVATE).edit();
    }

    /**
     * Request id 100 routes the reply to the province case in onSuccess.
     */
    private void getAllShengDataByNet() {
        DataTableRequest dataTableRequest = new DataTableRequest();
        IRequest iRequest = new OperateRequest(context, 3, OperationType.Select.intValue(), 0, 100, dataTableRequest);
        iRequest.setRequestId(100);
        commonDataSource.post(iRequest, this);
        iGetShengShi.showLoading();
    }

    /**
     * commit() writes synchronously, so each network reply waits for the preferences file on the
     * calling thread.
     */
    private void put(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Keeps the first occurrence of each element in input order; maps compare by their entries, so
     * equal rows collapse, e.g. [A, B, A, C] becomes [A, B, C].
     */
    public static ArrayList removeDuplicateWithOrder(ArrayList list) {
        Set set = new HashSet();
        ArrayList newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            if (set.add(element)) newList.add(element);
        }
        return newList;
    }

    //获取省
    public void getAllShengData() {
        iGetShengShi.showLoading();
        // TextUtils.isEmpty is also true for null, so a missing region string falls back to the
        // network too.
        if (TextUtils.isEmpty(preManagerCustom.getRegion())) {
            //获取网络数据
            getAllShengDataByNet();
        } else {
            iGetShengShi.dismissLoading();
            // The cached string is a JSON array of flat string maps whose rows carry province,
            // city and county fields, so the same province can appear in many rows.
            ArrayList<HashMap<String, String>> dataList = gson.fromJson(preManagerCustom.getRegion(), new TypeToken<ArrayList<HashMap<String, String>>>() {
            }.getType());
            ArrayList<HashMap<String, String>> uniqueProvinces = new ArrayList<>();
            ArrayList<HashMap<String, String>> provinces = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                // Rows named "中国" are dropped; every row must have province_name, since equals is
                // called on it.
                if (!dataList.get(i).get("province_name").equals("中国")) {
                    // Only id and name are copied so that rows of the same province become equal
                    // maps and collapse in the dedup below.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("province_id", dataList.get(i).get("province_id"));
                    map.put("province_name", dataList.get(i).get("province_name"));
                    provinces.add(map);
                }
            }
            uniqueProvinces.addAll(removeDuplicateWithOrder(provinces));
            iGetShengShi.getAllShengData(uniqueProvinces);
        }
    }

    //获取市
    public void getAllShiData(String shengID) {
        this.shengID = shengID;
        iGetShengShi.showLoading();
        if (TextUtils.isEmpty(preManagerCustom.getRegion())) {
            DataTableRequest dataTableRequest = new DataTableRequest();
            dataTableRequest.addData(Integer.valueOf(1), shengID, null);
            IRequest iRequest = new OperateRequest(context, 4, OperationType.Select.intValue(), 0, 1000, dataTableRequest);
            // shengID goes into the request data; request id 200 routes the reply to the city case
            // in onSuccess.
            iRequest.setRequestId(200);
            commonDataSource.post(iRequest, this);
        } else {
            iGetShengShi.dismissLoading();
            ArrayList<HashMap<String, String>> cities = new ArrayList<>();
            ArrayList<HashMap<String, String>> dataList = gson.fromJson(preManagerCustom.getRegion(), new TypeToken<ArrayList<HashMap<String, String>>>() {
            }.getType());
            for (int i = 0; i < dataList.size(); i++) {
                // A row without province_id is skipped rather than throwing, since equals is
                // called on shengID.
                if (shengID.equals(dataList.get(i).get("province_id"))) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("city_id", dataList.get(i).get("city_id"));
                    map.put("city_name", dataList.get(i).get("city_name"));
                    map.put("province_id", dataList.get(i).get("province_id"));
                    cities.add(map);
                }
            }
            iGetShengShi.getAllShiData(removeDuplicateWithOrder(cities));
        }
    }

    //获取县
    public void getAllXianData(String shiID) {
        iGetShengShi.showLoading();
        this.shiID = shiID;
        if (TextUtils.isEmpty(preManagerCustom.getRegion())) {
            DataTableRequest dataTableRequest = new DataTableRequest();
            dataTableRequest.addData(Integer.valueOf(1), this.shiID, null);
            IRequest iRequest = new OperateRequest(context, 5, OperationType.Select.intValue(), 0, 1000, dataTableRequest);
            iRequest.setRequestId(300);
            commonDataSource.post(iRequest, this);
        } else {
            iGetShengShi.dismissLoading();
            ArrayList<HashMap<String, String>> counties = new ArrayList<>();
            ArrayList<HashMap<String, String>> dataList = gson.fromJson(preManagerCustom.getRegion(), new TypeToken<ArrayList<HashMap<String, String>>>() {
            }.getType());
            for (int i = 0; i < dataList.size(); i++) {
                if (shiID.equals(dataList.get(i).get("city_id"))) {
                    // A county row named the same as its city is shown as "全市"; city_name must be
                    // present. Example: city_name "A" and county_name "A" give county_name "全市".
                    if (dataList.get(i).get("city_name").equals(dataList.get(i).get("county_name"))) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("county_id", dataList.get(i).get("county_id"));
                        map.put("county_name", "全市");
                        map.put("city_id", dataList.get(i).get("city_id"));
                        counties.add(map);
                    } else {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("county_id", dataList.get(i).get("county_id"));
                        map.put("county_name", dataList.get(i).get("county_name"));
                        map.put("city_id", dataList.get(i).get("city_id"));
                        counties.add(map);
                    }
                }
            }
            // Unlike the province and city lists, county rows are not deduplicated, so repeated
            // rows reach the callback repeatedly.
            iGetShengShi.getAllXianData(counties);
        }
    }


    /**
     * Loading is already shown by the posting methods, so nothing is needed when a request starts.
     */
    @Override
    public void onStart(int requestId) {

    }

    /**
     * Request id picks the case, and response.data must be a ModelData or the cast throws. Network
     * rows reach the callback as returned, without the filtering and dedup of the cached paths.
     */
    @Override
    public void onSuccess(int requestId, ApiResult<Object> response) {
        iGetShengShi.dismissLoading();
        String msg = "requestId:" + requestId + "/response" + response.toString();
        ModelData modelData;
        ArrayList<HashMap<String, String>> dataList;
        switch (requestId) {
            case 100:
                modelData = (ModelData) response.data;
                dataList = modelData.getRowList();
                iGetShengShi.getAllShengData(dataList);
                // Province rows go under the fixed key "allShengData", after the callback; the
                // city and county cases save first, so a failing save there stops delivery.
                put("allShengData", gson.toJson(dataList));
                break;
            case 200:
                modelData = (ModelData) response.data;
                dataList = modelData.getRowList();
                put(shengID, gson.toJson(dataList));
                iGetShengShi.getAllShiData(dataList);
                break;
            case 300:
                modelData = (ModelData) response.data;
                put(shiID, gson.toJson(modelData.getRowList()));
                iGetShengShi.getAllXianData(modelData.getRowList());
                break;
            case 2002:
                String msg1 = "onSuccess: " + response.data.toString();
                break;
        }
    }

    /**
     * Only dismisses loading; no list reaches the callback for that request. The other two error
     * methods do the same.
     */
    @Override
    public void onNodata(int requestId, ApiResult<Object> response) {
        iGetShengShi.dismissLoading();
        String msg = "requestId:" + requestId + "/response" + response.toString();
    }

    @Override
    public void onServerError(int requestId, ApiResult<Object> response) {
        iGetShengShi.dismissLoading();
        String msg = "requestId:" + requestId + "/response" + response.toString();
    }

    @Override
    public void onFailure(int requestId, int code, Throwable error) {
        iGetShengShi.dismissLoading();
        String msg = "requestId:" + requestId + "/error" + error.toString();
    }
}
