/*
 * Traffic-violation lookup screen. If a plate number is stored, initData shows it and queries the
 * bound car; onListLoaded then saves the plate and calls queryViolation with isQueryMode still
 * false, which fills the summary counts. With no stored plate, a dialog offers to bind a vehicle
 * license instead. For a manual lookup, the user enters the plate through a plate keyboard plus
 * the VIN and engine number, and the query button opens the result screen. Car rules loaded from
 * the server set the input hints and the list of plate prefixes, and a camera capture is uploaded
 * for recognition to prefill the fields.
 */
package com.dorravio.app.home.activity;

import android.support.annotation.RequiresApi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.activity.SmartCameraActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.CarRuleVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.db.ViolationVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.home.R;

import app.keyboard.PlateKeyboardHelper;

import network.JsonCallback2;
import network.DialogJsonCallback;

import app.net2.CryptoUtil;
import model.ResponseData;
import model.ApiResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.model.Response;

/***
 * 违章查询界面
 */

@Route(path = "/home/WeizhangActivity")
public class WeizhangActivity extends BaseActivity implements View.OnClickListener {
    public TextView xiangduiText, selectText, carNumText, timesText, integralText, fineText;
    public EditText plateEdit, engineEdit, vinEdit;
    public Button queryButton;
    public PreManagerCustom preManager;
    public RadioButton radioService1, radioService12;
    /**
     * Holds the server's plate rules; loadCarRules first sets it to an empty list, and the plate
     * text watcher searches it for a matching code_prefix.
     */
    public List<CarRuleVo> carRules;
    public CommonToolbar commonToolbar;
    public RelativeLayout authLayout;
    public ImageView selectImage;
    /**
     * Set only by a violation response outside query mode; the plate image click needs it to be
     * non-null before opening the result screen.
     */
    public ViolationVo violation;

    public PlateKeyboardHelper plateKeyboard;
    /**
     * The same value goes to startActivityForResult and is checked in onActivityResult, so results
     * from other requests are ignored.
     */
    public int requestCode = 1111; // 用于识别行驶证


    @Override
    public int getLayoutId() {
        return R.layout.activity_weizhang;
    }

    @Override
    public void initWidgets() {
        queryButton.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the camera request is handled, and a missing result intent
        // is ignored.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            if (data == null) return;
            // The captured image path is read from the "data" extra of the result intent and
            // passed on for upload.
            String path = data.getStringExtra("data");
            File imgFile = new File(path);
            recognizeVehicle(imgFile);
        }
    }

    /**
     * 调用识别接口完成行驶证识别
     */
    public void recognizeVehicle(File imgFile) {
        ((PostRequest) OkGo.post("https://api.service.example//file/upLoadTruck")
                .params("file", imgFile)
                .params("u", new com.google.gson.Gson().toJson(getCurrentUser())))
                .execute(new DialogJsonCallback<ApiResponse<HashMap<String, String>>>(this, true) {

                    @Override
                    public void onSuccess(Response<ApiResponse<HashMap<String, String>>> res, String msg) {
                        ToastUtil.showToast(WeizhangActivity.this, "行驶证识别成功,请核对信息");
                        // VIN and engine fields are overwritten from the vin and engine_num keys;
                        // the plate is filled only when it has more than 2 characters, so a value
                        // like "AB" leaves the typed plate unchanged.
                        HashMap<String, String> data = res.body().getData();
                        /** 自动填充车架号 **/
                        vinEdit.setText(data.get("vin"));
                        /** 自动填充发动机号 **/
                        engineEdit.setText(data.get("engine_num"));
                        /** 自动填充车牌号 **/
                        if (!TextUtils.isEmpty(data.get("plate_num")) && data.get("plate_num").length() > 2) {
                            plateEdit.setText(data.get("plate_num"));
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // The base failure handling runs first, then a retry prompt is shown.
                        super.onFail(errCode, errMsg);
                        ToastUtil.showToast(WeizhangActivity.this, "识别失败,请重试");
                    }
                });
    }

    @Override
    public void initListeners() {
        // Runs first so carRules is already a list when the plate watcher added below fires.
        loadCarRules();

        // 初始化车牌键盘
        plateKeyboard = new PlateKeyboardHelper(
                this,
                plateEdit,
                "冀"
        );

        // 触摸输入框时显示车牌键盘
        plateEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The helper is already built in initListeners, so this branch only runs if it was
                // cleared; both branches suppress the system keyboard and show the plate keyboard.
                if (plateKeyboard == null) {
                    plateKeyboard = new PlateKeyboardHelper(
                            WeizhangActivity.this,
                            plateEdit,
                            "冀" // 设置默认省份
                    );
                    plateKeyboard.disableSystemKeyboard(); // 禁用系统默认键盘
                    plateKeyboard.showKeyboard();
                } else {
                    plateKeyboard.disableSystemKeyboard(); // 禁用系统默认键盘
                    plateKeyboard.showKeyboard();
                }
                // Keeps the field focusable and moves the cursor to the end of any existing text.
                plateEdit.setFocusable(true);
                plateEdit.setFocusableInTouchMode(true);
                if (!TextUtils.isEmpty(plateEdit.getText().toString())) {
                    plateEdit.setSelection(plateEdit.getText().toString().length());
                }
                // Returning false leaves the touch unconsumed, so the EditText still runs its own
                // touch handling.
                return false;
            }
        });

        // 添加文本变化监听器
        plateEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // At exactly 2 characters the text is compared with each rule's code_prefix; a
                // match with vin_length 6 sets the VIN hint to ask for the last 6 characters. A
                // later match overwrites an earlier one, and exceptions such as a null prefix are
                // swallowed.
                if (s.length() == 2) {
                    try {
                        for (int i = 0; i < carRules.size(); i++) {
                            if (carRules.get(i).getCode_prefix().equals(s.toString())) {
                                vinEdit.setHint("输入车架号后" + carRules.get(i).getVin_length() + "位");
                                engineEdit.setHint("输入发动机号后" + carRules.get(i).getEngine_length() + "位");
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // Once the text reaches 7 characters, the plate keyboard is hidden if it is
                // showing.
                if (s.length() == 7) {
                    if (plateKeyboard != null && plateKeyboard.isKeyboardShowing()) {
                        plateKeyboard.hideKeyboard(); // 隐藏键盘
                    }
                }
            }
        });
    }

    /***
     * 查询车牌绑定信息
     */
    public void queryCarNum() {
        try {
            // Looks up the car with the stored CAR_ID and CAR_STATUS 2; a non-numeric id makes
            // Integer.valueOf throw, which is caught and printed.
            Query query = Query.create(26, getCurrentUser())
                    .where("CAR_ID")
                    .equal(Integer.valueOf(preManager.getCAR_ID()))
                    .and("CAR_STATUS")
                    .equal(2)
                    .setClient(4)
                    .setVersion(
                            VersionUtils.getVersionName(this));
            // Tag 10026 is the value onListLoaded checks to route this result.
            requestQueryItem(this,query, false, 10026, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 加载车牌规则
     */
    public void loadCarRules() {
        try {
            // Reset to an empty list so the text watcher iterates nothing until the response
            // replaces it.
            carRules = new ArrayList<>();
            Query query = Query.create(432, getCurrentUser())
                    .where("cr_use_flag")
                    .equal(1)
                    .setStart(0)
                    .setLength(-1)
                    .setClient(4)
                    .setVersion(
                            VersionUtils.getVersionName(this));
            ((PostRequest) OkGo.post("https://api.service.example/app/query")
                    .params("par", CryptoUtil.encrypt(new com.google.gson.Gson().toJson(query))))
                    .execute(new JsonCallback2<ResponseData<List<CarRuleVo>>>(this, false, statusView) {
                        @Override
                        public void onSuccess(Response<ResponseData<List<CarRuleVo>>> response, String msg) {
                            super.onSuccess(response, msg);
                            // The response list replaces the placeholder.
                            carRules = response.body().data;
                            // Collects the distinct first character of each non-empty prefix,
                            // separated by spaces: prefixes "XA", "XB" and "YA" give "X Y ". The
                            // label is updated each time a new character is added.
                            String data = "";
                            for (int i = 0; i < carRules.size(); i++) {
                                if (!TextUtils.isEmpty(carRules.get(i).getCode_prefix()) && carRules.get(i).getCode_prefix().length() >= 1 && !data.contains(carRules.get(i).getCode_prefix().substring(0, 1))) {
                                    data = data + carRules.get(i).getCode_prefix().substring(0, 1) + " ";
                                    selectText.setText(data);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        setSliderEnabled(false);
        preManager = PreManagerCustom.instance(this);
        xiangduiText = (TextView) findView(R.id.tv_xiangdui_pop);
        plateEdit=(EditText) findView(R.id.ed_cashier_car_code);
        engineEdit=(EditText) findView(R.id.et_shurufadongji);
        vinEdit=(EditText) findView(R.id.et_shuruchejia);
        queryButton = (Button) findView(R.id.btn_chexun);
        radioService1 = (RadioButton) findView(R.id.radio_service1);
        radioService12 = (RadioButton) findView(R.id.radio_service12);
        selectText = (TextView) findView(R.id.tv_select);
        carNumText = (TextView) findView(R.id.tv_chepaihao);
        timesText = (TextView) findView(R.id.weizhangshu2);
        integralText = (TextView) findView(R.id.koufen2);
        fineText = (TextView) findView(R.id.fakuan2);
        authLayout =(RelativeLayout)findView(R.id.is_auth_layout);
        selectImage =(ImageView)findView(R.id.img_select);
        commonToolbar = (CommonToolbar) findView(R.id.com_toolbar);
        // The toolbar's right icon opens the camera with requestCode, and its result returns
        // through onActivityResult.
        commonToolbar.getImgRightTow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**拍照识别行驶证**/
                Intent intent = new Intent(WeizhangActivity.this, SmartCameraActivity.class);
                startActivityForResult(intent, requestCode);
            }
        });

        /***
         * 点击车牌查看违章记录
         */
        selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result screen opens only after a violation summary has been loaded and a
                // plate is displayed.
                if(violation!=null&&!TextUtils.isEmpty(carNumText.getText().toString()))
                WeizhangResultActivity.start(WeizhangActivity.this,carNumText.getText().toString(),violation);
            }
        });
        // With no stored plate, a non-cancelable dialog offers to bind a vehicle; otherwise the
        // plate is shown, the auth layout is revealed, and the bound car is queried.
        if (TextUtils.isEmpty(PreManagerCustom.instance(this).getCarNum())) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_exit_login, null);

            CustomDialog.Builder builder = new CustomDialog.Builder(this
                    , 6);
            builder.setCancelable(false);
            TextView mDialogMessage = (TextView) dialogView.findViewById(R.id.tv_message_dialog);
            mDialogMessage.setText("绑定行驶证,自动获取认证信息");
            Dialog customDialogForButtonClick = builder
                    .setGridView(dialogView)
                    .create();
            customDialogForButtonClick.show();

            // The view with id but_quxiao_dialog is labelled as the bind action and opens the car
            // attestation route.
            TextView mDialogSureButton = (TextView) dialogView.findViewById(R.id.but_quxiao_dialog);
            mDialogSureButton.setText("立即绑定");
            mDialogSureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /***开启车辆认证界面**/
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/home/CarAttestationActivity")
                            .navigation();
                    customDialogForButtonClick.dismiss();
                }
            });
            // The view with id but_sure_dialog is labelled as the decline action and only closes
            // the dialog.
            TextView mDialogCancelButton = (TextView) dialogView.findViewById(R.id.but_sure_dialog);
            mDialogCancelButton.setText("暂不绑定");
            mDialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialogForButtonClick.dismiss();
                }
            });
        } else {
            carNumText.setText(PreManagerCustom.instance(this).getCarNum());
            authLayout.setVisibility(View.VISIBLE);
            /** 自动查询车牌绑定信息 **/
            queryCarNum();
        }
        /**
         * 选择车辆类型
         */
        radioService1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // vehicleType is used only for manual queries; the bound-car path in onListLoaded
                // always passes "01".
                vehicleType = "01";// 修改当前车辆类型为01
            }
        });
        radioService12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vehicleType = "02";// 修改当前车辆类型为02
            }
        });
    }

    /** 车辆类型 **/
    public String vehicleType = "01";
    /**
     * Set to true by the first validated manual query and never reset in this class, so every
     * later violation response opens the result screen.
     */
    public boolean isQueryMode = false;

    @Override
    public void onListLoaded(List<HashMap<String, Object>> result, int requestTag) {
        super.onListLoaded(result, requestTag);
        // Only results tagged 10026 with at least one row are used, and only the first row is
        // read; a missing column makes toString throw, and that exception is swallowed.
        if (result != null && result.size() > 0 && requestTag == 10026) {
            try {
                /** 保存车牌号 **/
                preManager.setCarNum(result.get(0).get("CAR_CODE").toString());
                // Uses the bound car's CAR_VIN, CAR_CODE and CAR_ENGINE_CODE columns with type
                // "01"; isQueryMode is still false here unless a manual query already ran.
                queryViolation("01", result.get(0).get("CAR_VIN").toString(), result.get(0).get("CAR_CODE").toString(), result.get(0).get("CAR_ENGINE_CODE").toString());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Checks the plate, then the VIN, then the engine number, and shows a prompt for the first
        // empty one; VIN and engine are trimmed first, so whitespace-only input counts as empty.
        if (v.getId() == R.id.btn_chexun) {// 进行车辆查询
            /**验证数据相关**/
            if (TextUtils.isEmpty(plateEdit.getText())) {
                ToastUtil.showToast(WeizhangActivity.this, "请输入车牌号码");
            } else if (TextUtils.isEmpty(vinEdit.getText().toString().trim())) {
                ToastUtil.showToast(WeizhangActivity.this, "请输入完整的车架号");
            } else if (TextUtils.isEmpty(engineEdit.getText().toString().trim())) {
                ToastUtil.showToast(WeizhangActivity.this, "请输入发动机号码");
            } else {
                isQueryMode = true;
                queryViolation(vehicleType, vinEdit.getText().toString().trim(), plateEdit.getText().toString().trim(), engineEdit.getText().toString().trim());
            }
        }
    }

    private void queryViolation(final String type, String vin, String code, String engine) {
        // Sends the stored customer, group and role ids, fixed ut 2 and ci 4, and the plate, type,
        // VIN and engine, as plain JSON in "par" without the CryptoUtil encryption used for
        // app/query.
        HashMap<String, Object> params = new HashMap<>();
        params.put("ui", preManager.getCustomID());
        params.put("ut", 2);
        params.put("gi", preManager.getGroupID());
        params.put("ci", 4);
        params.put("ri", preManager.getroleID());
        params.put("code", code);
        params.put("type", type);
        params.put("vin", vin);
        params.put("engine", engine);
        ((PostRequest) OkGo.post("https://api.service.example/ext/queryCarIllegal")
                .params("par", new com.google.gson.Gson().toJson(params)))
                .execute(new JsonCallback2<ResponseData<ViolationVo>>(this, true) {
                    // Non-null data in query mode opens the result screen with the current plate
                    // text; otherwise it is stored in violation and fills the count, fine and
                    // points labels.
                    @Override
                    public void onSuccess(Response<ResponseData<ViolationVo>> response, String msg) {
                        try {
                            if (response.body().getData() != null) {
                                if (isQueryMode) {
                                    WeizhangResultActivity.start(WeizhangActivity.this, plateEdit.getText().toString(), response.body().getData());
                                } else {
                                    violation = response.body().getData();
                                    /** 更改上一次查询信息 **/
                                    timesText.setText(violation.getTimes());
                                    fineText.setText(violation.getFineTotal());
                                    integralText.setText(violation.getIntegralTotal());
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    // Handles this response exactly like onSuccess, so a reply taking this path
                    // still updates the screen when it carries data.
                    @Override
                    public void onSuccessNotData(Response<ResponseData<ViolationVo>> response, String msg) {
                        try {
                            if (response.body().getData() != null) {
                                if (isQueryMode) {
                                    WeizhangResultActivity.start(WeizhangActivity.this, plateEdit.getText().toString(), response.body().getData());
                                } else {
                                    violation = response.body().getData();
                                    /** 更改上一次查询信息 **/
                                    timesText.setText(violation.getTimes());
                                    fineText.setText(violation.getFineTotal());
                                    integralText.setText(violation.getIntegralTotal());
                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // Any failure shows the server's error message as a toast.
                        ToastUtil.showToast(WeizhangActivity.this, errMsg);
                    }
                });
    }
}
