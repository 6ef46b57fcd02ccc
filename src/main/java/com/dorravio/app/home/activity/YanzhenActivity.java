/*
 * Collects a plate number and a plate colour code, checks them, and posts a licence query whose
 * returned field map opens YanzhenResultActivity. initData sets up the title bar, finds the views,
 * installs input filters and wires the two radio buttons that overwrite carColor. initWidgets then
 * attaches the click handling, so it depends on initData having run first. onClick validates the
 * input and calls submitLicenseQuery, which builds a VerifyTruthVo, serializes it with Gson into
 * the "par" form parameter, and turns each callback outcome into either a toast or navigation.
 */
package com.dorravio.app.home.activity;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.VerifyTruthVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.A2bigA;
import com.dorravio.app.bdt_common.utils.EditTextUtils;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.SetChineseInputFilter;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.home.R;

import network.DialogJsonCallback;

import java.util.HashMap;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.google.gson.Gson;
import model.ApiResponse;

/**
 * This path lets ARouter open the screen by string path instead of by class reference.
 */
@Route(path = "/home/YanzhenActivity")
public class YanzhenActivity extends BaseActivity implements View.OnClickListener {


    public EditText carNumEdit;
    public EditText carColorEdit;
    public Button confirmButton;
    public ImageView cancelCarNumIcon;
    public ImageView cancelColorIcon;
    public Button chooseColorButton;
    public TextView titleView;
    public RadioButton service1Radio;
    public RadioButton service12Radio;
    public PreManagerCustom preManager;
    /**
     * Starts at "2", the same code service1Radio sets, so a query still carries a colour code when
     * neither radio button is tapped.
     */
    public String carColor = "2";


    /**
     * The request combines fixed name, terminal type 4 and user type 1 with the saved customer ID
     * and an item map holding the plate under "vclN" and the colour code under "vco".
     */
    private void submitLicenseQuery(String vehicleNumber, String color) {
        VerifyTruthVo verifyTruthVo = new VerifyTruthVo();
        verifyTruthVo.setName("vQueryLicense");
        verifyTruthVo.setTerminalType(4);
        // parseInt needs the stored customer ID to be a decimal integer string; otherwise it
        // throws NumberFormatException before any request is sent.
        verifyTruthVo.setUserID(Integer.parseInt(preManager.getCustomID()));
        verifyTruthVo.setUserType(1);
        HashMap<String, String> item = new HashMap<>();
        item.put("vclN", vehicleNumber);
        item.put("vco", color);
        verifyTruthVo.setItem(item);
        String verJson = new Gson().toJson(verifyTruthVo);
        // The whole VerifyTruthVo goes out as a single JSON string in the form parameter "par",
        // and the reply is parsed into an ApiResponse whose data is a string-to-string map.
        PostRequest<ApiResponse<HashMap<String, String>>> postRequest = OkGo.<ApiResponse<HashMap<String, String>>>post("https://ext.truckverify.example/zj/getData").params("par", verJson);
        postRequest.execute(new DialogJsonCallback<ApiResponse<HashMap<String, String>>>(this, true) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                ToastUtil.showToast(YanzhenActivity.this, msg);
            }

            @Override
            public void onSuccess(Response<ApiResponse<HashMap<String, String>>> response, String msg) {
                // A success reply with null data only shows the server message; a non-null map is
                // handed unchanged to the result screen.
                if (response.body().getData() == null) {
                    ToastUtil.showToast(YanzhenActivity.this, msg);
                } else {
                    HashMap<String, String> carData = response.body().getData();
                    YanzhenResultActivity.start(YanzhenActivity.this, carData);
                }
            }

            @Override
            public void onSuccessNotData(Response<ApiResponse<HashMap<String, String>>> response, String msg) {
                // The base handling runs first, then the server message is shown as a toast.
                super.onSuccessNotData(response, msg);
                ToastUtil.showToast(YanzhenActivity.this, msg);
            }
        });
    }

    private void setupTitleAndListeners() {
        getTitleText().setText("车辆验真");
        // The left area of the title bar uses backClickListener, and the right-hand text and icon
        // are hidden.
        getLeftLayout().setOnClickListener(backClickListener);
        getRightText().setVisibility(View.GONE);
        getRightIcon().setVisibility(View.GONE);
    }

    @Override
    public void initWidgets() {
        // These fields are assigned in initData, so this method must run after it or these calls
        // would dereference null fields.
        confirmButton.setOnClickListener(this);
        cancelCarNumIcon.setOnClickListener(this);
        cancelColorIcon.setOnClickListener(this);
        chooseColorButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_yanzhen;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confrim_yanzhen) {
            // Both the check and the request use the uppercased text, so the value that passes
            // validation is exactly the value sent.
            if (!ProvingUtil.isCarNumber(carNumEdit.getText().toString().toUpperCase())) {
                ToastUtil.showToast(this, "请输入正确的车牌号");
                return;
            }
            // The colour code must be non-empty before the query is sent.
            if (TextUtils.isEmpty(carColor)) {
                ToastUtil.showToast(this, "请选择车牌颜色");
                return;
            }
            submitLicenseQuery(carNumEdit.getText().toString().toUpperCase(), carColor);
        } else if (v.getId() == R.id.iv_yanzhen_cannel_carnum) {
            // Clearing the colour text field below does not touch carColor; the code that is sent
            // comes only from the radio buttons.
            carNumEdit.setText("");
        } else if (v.getId() == R.id.iv_yanzhen_cannel_color) {
            carColorEdit.setText("");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {
        // This can run before the view lookups because it only uses the base class title-bar
        // getters.
        setupTitleAndListeners();
        carNumEdit = (EditText) findView(R.id.et_yanzhen_carnum);
        EditTextUtils.setCarNum(carNumEdit, this);
        carNumEdit.setTransformationMethod(new A2bigA());
        carColorEdit = (EditText) findView(R.id.et_yanzhen_color);
        // setFilters replaces the whole filter array, so SetChineseInputFilter becomes the only
        // filter on the colour field.
        InputFilter[] filters = {new SetChineseInputFilter(this)};
        carColorEdit.setFilters(filters);
        confirmButton = (Button) findView(R.id.btn_confrim_yanzhen);
        cancelCarNumIcon = (ImageView) findView(R.id.iv_yanzhen_cannel_carnum);
        cancelColorIcon = (ImageView) findView(R.id.iv_yanzhen_cannel_color);
        chooseColorButton = (Button) findView(R.id.btn_alert_choose);
        service1Radio = (RadioButton) findView(R.id.radio_service1);
        service12Radio = (RadioButton) findView(R.id.radio_service12);
        titleView = (TextView) findView(R.id.tv_yanzhen_title);
        // preManager must be set before any submit, because submitLicenseQuery reads the customer
        // ID from it.
        preManager = PreManagerCustom.instance(this);
        // The radio buttons only change carColor: service1Radio sets "2" and service12Radio sets
        // "1".
        service1Radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carColor = "2";
            }
        });
        service12Radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carColor = "1";
            }
        });
    }

    @Override
    public void initListeners() {

    }
}
