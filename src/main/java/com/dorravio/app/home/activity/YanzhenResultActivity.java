/*
 * Displays the vehicle record map returned by the verification query. start() puts the HashMap
 * into the intent, and initData reads it back and finds every TextView and the confirm button.
 * initListeners then copies map values into those views, adding "kg" to weights and "mm" to
 * dimensions through withUnit. initWidgets makes the confirm button close the screen. The single
 * key LINKMAN fills both the name view and the contact view.
 */
package com.dorravio.app.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.home.R;

import java.util.HashMap;

public class YanzhenResultActivity extends BaseActivity {


    public TextView nameView;
    public TextView telView;
    public TextView carNumView;
    public TextView carTypeView;
    public TextView contactNameView;
    public TextView areaNameView;
    public TextView brandView;
    public TextView vinView;
    public TextView totalWeightView;
    public TextView loadWeightView;
    public TextView towWeightView;
    public TextView innerLengthView;
    public TextView innerWidthView;
    public TextView innerHeightView;
    public TextView outerLengthView;
    public TextView outerWidthView;
    public TextView outerHeightView;
    public Button confirmButton;
    public TextView serviceNameView;
    public TextView serviceTelView;
    public HashMap<String, String> carData;

    /**
     * A HashMap is Serializable, so it can be passed as an extra; initData reads it back with
     * getSerializableExtra under the same "car_data" key.
     */
    public static void start(Activity activity, HashMap<String, String> carData) {
        Intent intent = new Intent(activity, YanzhenResultActivity.class);
        intent.putExtra("car_data", carData);
        activity.startActivity(intent);
    }
    @Override
    public void initWidgets() {
        // Confirm only calls finish, with no result set.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_yanzhen_result;
    }

    /**
     * Despite its name, this fills the views from carData, so it depends on carData and every view
     * having been assigned in initData. Plain fields pass map values straight to setText, while
     * weight and size fields go through withUnit.
     */
    @Override
    public void initListeners() {
        // With no extra, carData is null and every view keeps its layout default.
        if (carData != null) {
            nameView.setText(carData.get("LINKMAN"));
            telView.setText(carData.get("LINKMAN_PHONE"));
            carNumView.setText(carData.get("CAR_CODE"));
            carTypeView.setText(carData.get("CAR_TYPE"));
            // This reads the same LINKMAN key as nameView, so both views show the same text.
            contactNameView.setText(carData.get("LINKMAN"));
            areaNameView.setText(carData.get("CAR_AREA_NAME"));
            brandView.setText(carData.get("CAR_BRAND"));
            vinView.setText(carData.get("CAR_VIN"));
            // A TOTAL_WEIGHT of "12000" is shown as "12000kg".
            totalWeightView.setText(withUnit(carData.get("TOTAL_WEIGHT"), "kg"));
            loadWeightView.setText(withUnit(carData.get("LOAD_WEIGHT"), "kg"));
            towWeightView.setText(withUnit(carData.get("TOW_WEIGHT"), "kg"));
            innerLengthView.setText(withUnit(carData.get("IN_LONG"), "mm"));
            innerWidthView.setText(withUnit(carData.get("IN_WIDTH"), "mm"));
            innerHeightView.setText(withUnit(carData.get("IN_HEIGHT"), "mm"));
            outerLengthView.setText(withUnit(carData.get("OUT_LONG"), "mm"));
            outerWidthView.setText(withUnit(carData.get("OUT_WIDTH"), "mm"));
            outerHeightView.setText(withUnit(carData.get("OUT_HEIGHT"), "mm"));
            serviceNameView.setText(carData.get("SERVICE_GROUP"));
            serviceTelView.setText(carData.get("SERVICE_GROUP_PHONE"));
        }
    }

    /**
     * A missing value gives "" rather than a bare unit, so ("4200", "mm") yields "4200mm" and
     * (null, "mm") yields "". An empty but present value still yields the unit alone, "mm".
     */
    private String withUnit(String value, String unit) {
        return value == null ? "" : String.format("%s%s", value, unit);
    }

    @Override
    public void initData() {
        // This is an unchecked cast, and it yields null when the extra is absent, which
        // initListeners checks for.
        carData = (HashMap<String, String>) getIntent().getSerializableExtra("car_data");
        nameView = (TextView) findView(R.id.tv_yanzhen_result_name);
        telView = (TextView) findView(R.id.tv_yanzhen_result_tel);
        carNumView = (TextView) findView(R.id.tv_yanzhen_result_carnum);
        carTypeView = (TextView) findView(R.id.tv_yanzhen_result_cartype);
        contactNameView = (TextView) findView(R.id.tv_yanzhen_result_contact_name);
        areaNameView = (TextView) findView(R.id.tv_yanzhen_result_area_name);
        brandView = (TextView) findView(R.id.tv_yanzhen_result_brand);
        vinView = (TextView) findView(R.id.tv_yanzhen_result_vcode);
        totalWeightView = (TextView) findView(R.id.tv_yanzhen_result_count_weight);
        loadWeightView = (TextView) findView(R.id.tv_yanzhen_result_check_weight);
        towWeightView = (TextView) findView(R.id.tv_yanzhen_result_tow_weight);
        innerLengthView = (TextView) findView(R.id.tv_yanzhen_result_i_length);
        innerWidthView = (TextView) findView(R.id.tv_yanzhen_result_i_width);
        innerHeightView = (TextView) findView(R.id.tv_yanzhen_result_i_height);
        outerLengthView = (TextView) findView(R.id.tv_yanzhen_result_o_length);
        outerWidthView = (TextView) findView(R.id.tv_yanzhen_result_o_width);
        outerHeightView = (TextView) findView(R.id.tv_yanzhen_result_o_height);
        serviceNameView = (TextView) findView(R.id.tv_yanzhen_result_server_name);
        serviceTelView = (TextView) findView(R.id.tv_yanzhen_result_server_tel);
        confirmButton = (Button) findView(R.id.btn_yanzhen_result_confirm);
    }
}
