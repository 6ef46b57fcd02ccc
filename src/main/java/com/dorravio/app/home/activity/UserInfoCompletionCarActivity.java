/*
 * Collects vehicle registration and transport details and posts them as one JSON parameter to a
 * car-binding endpoint. The form is prefilled from a HashMap or a DrivingBean passed in the
 * launching Intent. initData binds the views, initWidgets attaches click and spinner listeners,
 * and initListeners reads the extras, prefills the fields and starts two plate-number lookups
 * whose responses fill more fields. onClick requires every text field to be filled before
 * submitCarInfo runs. On success the returned car id is saved in preferences, an EventBus string
 * event is posted and the screen closes.
 */
package com.dorravio.app.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.bigkoo.pickerview.TimePickerView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.DrivingBean;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.SetCashierInputFilter;
import com.dorravio.app.bdt_common.utils.SoftKeyboardUtils;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.utils.TimeUtilS;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.home.R;

import network.DialogJsonCallback;
import app.keyboard.PlateKeyboardHelper;
import model.ApiResponse;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.model.Response;

@Route(path = "/home/UserInfoCompletionCarActivity")
public class UserInfoCompletionCarActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bound in initData; onClick requires each of these to be non-empty before submitting, and
     * submitCarInfo reads their text directly.
     */
    public EditText etCode, etMaster, etUseType, etVin, etSendCompany, etRegist, etSend, etTotalWeight;
    public EditText etUseNum, etArchives, etCarType, etCarLength, etLoadWeight, etBrandName, etMasterType, etCarTypeNum;
    public Button btnConfirm;
    /**
     * None of these is shown in a view; they are set only from the intent extras in initListeners
     * and sent unchanged as engine, idImage and add, so a missing carMap key makes them null.
     */
    public String engineCode = "", idImageUrl = "", address = "";
    /**
     * Sent as "energy"; 1 when the first spinner item is selected, 2 for any other item.
     */
    public int energyType = 1;
    public PreManagerCustom preManager;
    public HashMap<String, String> carMap;
    public LinearLayout llLayout, llTow;
    public Spinner carTypeSpinner;
    public PlateKeyboardHelper plateKeyboard;
    public TimePickerView timePicker;
    public int pickerTarget = 0;//0，注册时间，1，发证日期

    /**
     * Builds the date picker once; its listener writes into etRegist or etSend depending on
     * pickerTarget at the moment of selection, so onClick sets pickerTarget before calling show.
     */
    private void initTimePicker() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        Date date = new Date();
        selectedDate.setTime(date);
        timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Dashes are stripped so the field holds only the digits in the order
                // TimeUtilS.getTime formats them.
                if (pickerTarget == 0) etRegist.setText(TimeUtilS.getTime(date).replace("-", ""));
                else etSend.setText(TimeUtilS.getTime(date).replace("-", ""));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setOutSideCancelable(false)
                .build();
    }

    /**
     * Launches the screen with a DrivingBean; initListeners reads it back under the same
     * "mDrivingBean" key, so the two key strings must match.
     */
    public static void startWithDrivingBean(Activity activity, DrivingBean drivingBean) {
        Intent intent = new Intent(activity, UserInfoCompletionCarActivity.class);
        intent.putExtra("mDrivingBean", drivingBean);
        activity.startActivity(intent);
    }

    /**
     * Passes the map as a Serializable extra under "carMap", the key initListeners reads.
     */
    public static void startWithCarMap(Activity activity, HashMap<String, String> carMap) {
        Intent intent = new Intent(activity, UserInfoCompletionCarActivity.class);
        intent.putExtra("carMap", carMap);
        activity.startActivity(intent);
    }



    @Override
    public void initWidgets() {
        // The date fields open the picker on click rather than relying on typed text.
        etSend.setOnClickListener(this);
        etRegist.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        llLayout.setOnClickListener(this);
        // Position 0 maps to energy 1 and every other position to 2, so any added spinner entries
        // would also send 2.
        carTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                if (position == 0) {
                    energyType = 1;
                } else {
                    energyType = 2;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    @Override
    public void initStatusBar() {
         StatusBarUtil.setTransparentForImageViewInFragment(this, null);

    }

    /**
     * 处理 车牌 键盘问题
     */
    public void initPlateKeyboard() {
        // Built up front so the touch listener normally reuses it; the else branch below rebuilds
        // it only if plateKeyboard has been set to null.
        plateKeyboard = new PlateKeyboardHelper(this, etCode, "冀");
        etCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On every touch the system keyboard is suppressed and the plate keyboard is shown
                // instead.
                if (plateKeyboard != null) {
                    plateKeyboard.disableSystemKeyboard();
                    plateKeyboard.showKeyboard();
                } else {
                    plateKeyboard = new PlateKeyboardHelper(UserInfoCompletionCarActivity.this, etCode, "冀");
                    plateKeyboard.disableSystemKeyboard();
                    plateKeyboard.showKeyboard();
                }
                etCode.setFocusable(true);
                etCode.setFocusableInTouchMode(true);
                // Moves the cursor to the end so new key presses append to the existing plate
                // text.
                if (!TextUtils.isEmpty(etCode.getText().toString())) {
                    etCode.setSelection(etCode.getText().toString().length());
                }

                // Returning false lets the EditText still handle the touch normally after this
                // listener.
                return false;
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the plate keyboard automatically once exactly seven characters are
                // entered; any other length leaves it open.
                if (s.length() == 7 && plateKeyboard != null && plateKeyboard.isKeyboardShowing()) {
                    plateKeyboard.hideKeyboard();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
    }

    /**
     * Called from onClick only after validation passes. Puts user identity values from preferences
     * and the form values into one flat map, serializes it with Gson and sends it as the single
     * "par" POST parameter.
     */
    public void submitCarInfo() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("ui", preManager.getCustomID());
        paramsMap.put("ut", 2);
        paramsMap.put("gi", preManager.getGroupID());
        paramsMap.put("ri", preManager.getCUSTOM_ROLE());
        paramsMap.put("ci", 4);

        paramsMap.put("id", preManager.getCustomID());
        paramsMap.put("code", etCode.getText().toString());
        paramsMap.put("vin", etVin.getText().toString());
        paramsMap.put("engine", engineCode);
        paramsMap.put("archives", etArchives.getText().toString());
        paramsMap.put("master", etMaster.getText().toString());
        paramsMap.put("idImage", idImageUrl);
        // brand and type are always sent as 0; the brand text travels separately as brandName.
        paramsMap.put("brand", 0);
        paramsMap.put("type", 0);

        paramsMap.put("regist", etRegist.getText().toString());
        paramsMap.put("un", preManager.getCustomAliasName());
        paramsMap.put("group", preManager.getGroupID());

        paramsMap.put("add", address);
        paramsMap.put("send", etSend.getText().toString());
        paramsMap.put("useType", etUseType.getText().toString());
        paramsMap.put("sendCompany", etSendCompany.getText().toString());
        paramsMap.put("totalWeight", etTotalWeight.getText().toString());
        paramsMap.put("useNum", etUseNum.getText().toString());
        paramsMap.put("typeName", etCarType.getText().toString());
        paramsMap.put("carLength", etCarLength.getText().toString());
        paramsMap.put("loadWeight", etLoadWeight.getText().toString());
        paramsMap.put("brandName", etBrandName.getText().toString());
        paramsMap.put("masterType", etMasterType.getText().toString());
        paramsMap.put("carTypeNum", etCarTypeNum.getText().toString());
        paramsMap.put("energy", energyType);


        PostRequest paramsServer = OkGo.post("https://api.carrier-service.example/app/logistics/car/customBindingCar");
        paramsServer.params("par", new com.google.gson.Gson().toJson(paramsMap), new boolean[0]);
        paramsServer.execute(new DialogJsonCallback<ApiResponse<Integer>>(this, true) {
            @Override
            public void onFail(int code, String error) {
                ToastUtil.showToast(UserInfoCompletionCarActivity.this, error);
            }

            @Override
            public void onSuccess(Response<ApiResponse<Integer>> data, String msg) {
                ToastUtil.showToast(UserInfoCompletionCarActivity.this, "提交成功");
                // Stores the integer returned in the response body as the car id before the screen
                // closes.
                preManager.setCAR_ID(data.body().data);
                // EventBus delivers this String to subscribers of String events, so the exact text
                // is what distinguishes the notification.
                org.greenrobot.eventbus.EventBus.getDefault().post("CheZhuRenZhengFragment");
                finish();
            }

            @Override
            public void onSuccessNotData(Response<ApiResponse<Integer>> data, String msg) {
                // Handled the same way as onSuccess, so a response without data still saves the id
                // field and closes the screen.
                ToastUtil.showToast(UserInfoCompletionCarActivity.this, "提交成功");
                preManager.setCAR_ID(data.body().data);
                org.greenrobot.eventbus.EventBus.getDefault().post("CheZhuRenZhengFragment");
                finish();
            }
        });
    }


    /**
     * Queries the data endpoint by plate number and fills total weight, length and load weight.
     * Each value arrives as an integer string and is divided by 1000. For example, a vclTon of
     * "4500" becomes 4.5 and is shown as "4.5". An empty or missing value leaves its field
     * unchanged.
     */
    public void queryVehicleLicense(String plate_num) {
        HashMap<String, Object> paramsMap = new HashMap<>();

        paramsMap.put("userId", preManager.getCustomID());
        paramsMap.put("userType", 2);
        paramsMap.put("clientType", 4);
        paramsMap.put("name", "vQueryLicenseV2");
        paramsMap.put("method", "1");
        HashMap<String, Object> item = new HashMap<>();
        item.put("vclN", plate_num);
        item.put("vco", 2);
        paramsMap.put("item", item);
        GetRequest paramsServer = OkGo.get("https://api.carrier-service.example/ext/getData");
        paramsServer.params("par", new com.google.gson.Gson().toJson(paramsMap), new boolean[0]);
        paramsServer.execute(new DialogJsonCallback<ApiResponse<HashMap<String, String>>>(this, false) {
            @Override
            public void onSuccess(Response<ApiResponse<HashMap<String, String>>> s, String ms) {
                // Any exception here, such as a non-integer value or null data, is caught and
                // printed, and the fields not yet set keep their previous text.
                try {
                    HashMap<String, String> vehicleInfo = s.body().data;
                    if (!TextUtils.isEmpty(vehicleInfo.get("vclTon"))) {
                        double ton = Integer.parseInt(vehicleInfo.get("vclTon"))/1000.0;
                        etTotalWeight.setText(ton+"");
                    }

                    if (!TextUtils.isEmpty(vehicleInfo.get("vclLng"))) {
                        double vclLng = Integer.parseInt(vehicleInfo.get("vclLng"))/1000.0;
                        etCarLength.setText(vclLng+ "");
                    }
                    if (!TextUtils.isEmpty(vehicleInfo.get("ldTn"))) {
                        double ldTn = Integer.parseInt(vehicleInfo.get("ldTn"))/1000.0;
                        etLoadWeight.setText(ldTn+"");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses the same request shape as queryVehicleLicense with a different name, and fills only the
     * road-transport number.
     */
    public void queryRoadTransport(String plate_num) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", preManager.getCustomID());
        paramsMap.put("userType", 2);
        paramsMap.put("clientType", 4);
        paramsMap.put("name", "vQueryRTCNo");
        paramsMap.put("method", "1");
        HashMap<String, Object> item = new HashMap<>();
        item.put("vclN", plate_num);
        item.put("vco", 2);
        paramsMap.put("item", item);
        GetRequest paramsServer = OkGo.get("https://api.carrier-service.example/ext/getData");
        paramsServer.params("par", new com.google.gson.Gson().toJson(paramsMap), new boolean[0]);
        paramsServer.execute(new DialogJsonCallback<ApiResponse<HashMap<String, String>>>(this, false) {
            @Override
            public void onSuccess(Response<ApiResponse<HashMap<String, String>>> s, String ms) {
                HashMap<String, String> vehicleInfo = s.body().data;
                if (vehicleInfo != null) {
                    // A missing key passes null, which leaves the EditText showing empty text.
                    etUseNum.setText(vehicleInfo.get("roadTransport"));
                }

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.userinfo_completioncar_layout;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.et_send) {
            // pickerTarget is set before show so the picker's listener writes to the issue-date
            // field.
            pickerTarget = 1;
            timePicker.show();
            SoftKeyboardUtils.hideSoftKeyboard(this);

        } else if (view.getId() == R.id.et_regist) {

            pickerTarget = 0;
            timePicker.show();
            SoftKeyboardUtils.hideSoftKeyboard(this);
        } else if (view.getId() == R.id.ll_layout) {
            finish();
        } else if (view.getId() == R.id.btn_confirm) {
            // The checks run in a fixed order and only the first empty field is reported;
            // submitCarInfo runs only when all sixteen fields are filled.
            if (TextUtils.isEmpty(etCode.getText().toString())) {
                ToastUtil.showToast(this, "请输入承运车牌号码");
            } else if (TextUtils.isEmpty(etMaster.getText().toString())) {
                ToastUtil.showToast(this, "请输入所有人");
            } else if (TextUtils.isEmpty(etUseType.getText().toString())) {
                ToastUtil.showToast(this, "请输入使用性质");
            } else if (TextUtils.isEmpty(etVin.getText().toString())) {
                ToastUtil.showToast(this, "请输入车辆识别代号");
            } else if (TextUtils.isEmpty(etSendCompany.getText().toString())) {
                ToastUtil.showToast(this, "请输入发证机关");
            } else if (TextUtils.isEmpty(etRegist.getText().toString())) {
                ToastUtil.showToast(this, "请输入注册日期");
            } else if (TextUtils.isEmpty(etSend.getText().toString())) {
                ToastUtil.showToast(this, "请输入发证日期");
            } else if (TextUtils.isEmpty(etTotalWeight.getText().toString())) {
                ToastUtil.showToast(this, "请输入总质量");
            } else if (TextUtils.isEmpty(etUseNum.getText().toString())) {
                ToastUtil.showToast(this, "请输入道路运输证号");
            } else if (TextUtils.isEmpty(etArchives.getText().toString())) {
                ToastUtil.showToast(this, "请输入行驶证号");
            } else if (TextUtils.isEmpty(etCarType.getText().toString())) {
                ToastUtil.showToast(this, "请输入承运车型");
            } else if (TextUtils.isEmpty(etCarLength.getText().toString())) {
                ToastUtil.showToast(this, "请输入承运车长");
            } else if (TextUtils.isEmpty(etLoadWeight.getText().toString())) {
                ToastUtil.showToast(this, "请输入承运载重");
            } else if (TextUtils.isEmpty(etBrandName.getText().toString())) {
                ToastUtil.showToast(this, "请输入承运车辆品牌");
            } else if (TextUtils.isEmpty(etMasterType.getText().toString())) {
                ToastUtil.showToast(this, "请输入车辆所有人类型");
            }else if (TextUtils.isEmpty(etCarTypeNum.getText().toString())) {
                ToastUtil.showToast(this, "请输入车辆类型代码");
            } else {
                submitCarInfo();
            }
        }
    }

    @Override
    public void initListeners() {
        try {
            // One filter array is shared by the three numeric fields.
            InputFilter[] filters = {new SetCashierInputFilter(this, 99, 1)};
            etTotalWeight.setFilters(filters);
            etCarLength.setFilters(filters);
            etLoadWeight.setFilters(filters);
            // preManager must exist before the lookups below and before submitCarInfo, because
            // both read user ids from it.
            preManager = PreManagerCustom.instance(this);
            carMap = (HashMap<String, String>) getIntent().getSerializableExtra("carMap");
            drivingBean = (DrivingBean) getIntent().getSerializableExtra("mDrivingBean");
            // Both setups use views that initData has already bound.
            initTimePicker();
            initPlateKeyboard();

            // Keys come from whoever built the map passed to startWithCarMap; an absent key gives
            // null text.
            if (carMap != null) {
                engineCode = carMap.get("engine_num");
                idImageUrl = carMap.get("url");
                address = carMap.get("addr");
                etVin.setText(carMap.get("vin"));
                etMaster.setText(carMap.get("owner"));
                etCode.setText(carMap.get("plate_num"));
                etRegist.setText(carMap.get("register_date"));
                etSend.setText(carMap.get("issue_date"));
                etUseType.setText(carMap.get("use_character"));
                etCarType.setText(carMap.get("vehicle_type"));
                etBrandName.setText(carMap.get("model"));

                // The lookups run only when a plate number is present.
                if (!TextUtils.isEmpty(carMap.get("plate_num"))) {
                    queryVehicleLicense(carMap.get("plate_num"));
                    queryRoadTransport(carMap.get("plate_num"));
                }
            }
            // If both extras are present, this block runs second and overwrites the shared fields
            // and views set from carMap.
            if (drivingBean != null) {
                engineCode = drivingBean.getCAR_ENGINE_CODE();
                idImageUrl = drivingBean.getCAR_IDIMAGE();
                address = drivingBean.getCAR_ADDRESS();
                etVin.setText(drivingBean.getCAR_VIN());
                etMaster.setText(drivingBean.getCAR_MASTER());
                etUseType.setText(drivingBean.getUSE_NATURE());
                etCode.setText(drivingBean.getCAR_CODE());
                etSendCompany.setText(drivingBean.getSEND_COMPANY());
                etSendCompany.setText(drivingBean.getSEND_COMPANY());
                etRegist.setText(drivingBean.getREGI_DATE());
                etSend.setText(drivingBean.getISSUE_DATE());
                etTotalWeight.setText(drivingBean.getTOTAL_WEIGHT());
                etUseNum.setText(drivingBean.getUSE_WAY_NUM());
                etArchives.setText(drivingBean.getCAR_LICENCE());
                etCarType.setText(drivingBean.getCAR_TYPE_NAME());
                etCarLength.setText(drivingBean.getCAR_LENGTH());
                etLoadWeight.setText(drivingBean.getLOAD_WEIGHT());
                etBrandName.setText(drivingBean.getBRAND_MODEL());
                etMasterType.setText(drivingBean.getCAR_MASTER_TYPE());
                etCarTypeNum.setText(drivingBean.getCAR_TYPE_NUM());
                // With a DrivingBean the plate number is fixed, so etCode is made non-editable.
                etCode.setFocusable(false);
                etCode.setEnabled(false);
                etCode.setFocusableInTouchMode(false);
                // Energy "2" selects the second spinner item, which through the selection listener
                // sets energyType to 2.
                if(drivingBean.getCAR_ENERGY().equals("2")){
                    carTypeSpinner.setSelection(1,true);
                }
                // These lookups complete asynchronously, so when their responses arrive they
                // overwrite the weight, length, load and transport-number values just copied from
                // the bean.
                queryVehicleLicense(drivingBean.getCAR_CODE());
                queryRoadTransport(drivingBean.getCAR_CODE());
            }

        } catch (Exception e) {
            // An exception anywhere above skips the rest of the setup, including any prefill after
            // the failing line.
            e.printStackTrace();
        }
    }

    /**
     * Set from the "mDrivingBean" extra; when non-null, it prefills the form and locks the plate
     * field.
     */
    public DrivingBean drivingBean;

    @Override
    public void initData() {
        // All views are bound here; the other init methods and onClick dereference these fields,
        // so this must run before them.
        etCode = (EditText) findView(R.id.et_code);
        etMaster = (EditText) findView(R.id.et_master);
        etUseType = (EditText) findView(R.id.et_useType);
        etVin = (EditText) findView(R.id.et_vin);
        etSendCompany = (EditText) findView(R.id.et_sendCompany);
        etRegist = (EditText) findView(R.id.et_regist);
        etSend = (EditText) findView(R.id.et_send);
        etTotalWeight = (EditText) findView(R.id.et_totalWeight);
        etUseNum = (EditText) findView(R.id.et_useNum);
        etArchives = (EditText) findView(R.id.et_archives);
        etCarType = (EditText) findView(R.id.et_energy);
        etCarLength = (EditText) findView(R.id.et_carLength);
        etLoadWeight = (EditText) findView(R.id.et_loadWeight);
        etBrandName = (EditText) findView(R.id.et_brandName);
        etMasterType = (EditText) findView(R.id.et_masterType);
        etCarTypeNum = (EditText) findView(R.id.et_carTypeNum);

        btnConfirm = (Button) findView(R.id.btn_confirm);
        llLayout = (LinearLayout) findView(R.id.ll_layout);
        llTow = (LinearLayout) findView(R.id.ll_tow);
        carTypeSpinner = (Spinner) findView(R.id.car_type_spinner);
    }




}
