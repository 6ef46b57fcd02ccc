/*
 * Shows the details of one truck for sale, fetched by the car id passed in the launching intent,
 * and offers three actions: booking a viewing, opening a loan calculator, and dialing the seller.
 * The car id read in initData drives loadCarList, whose callback fills every text view, the image
 * and the fields that later clicks rely on (carVo, phone, salePrice, brandAndName, imageUrl). A
 * "quick" code received over EventBus repeats the same load. Loan results that come back with
 * request code 1000 update the payment views and are stored so they can be passed back to the
 * calculator on the next open.
 */
package com.dorravio.app.sell_truck.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.home.activity.PhotoViewerActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.GalraLinListVo;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.DataHandling;
import com.dorravio.app.bdt_common.utils.EventStatisticsUtil;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.sell_truck.R;
import com.google.gson.Gson;

import app.model.Code;
import model.ApiResponse;
import network.DialogJsonCallback;
import statistics.EventIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.model.Response;

/**
 * 车源详情
 */
@Route(path = "/sell_truck/TruckDetailsActivity")
public class TruckDetailsActivity extends BaseActivity implements View.OnClickListener {
    public Button lendersButton, subscribeButton;
    public TextView nameText, priceText, guidePriceText, subText, carNameText, carTypeText, brandText, modelText, driverText;
    public TextView horsepowerText, weightText, gearNumberText, fuelConsText, exhaustNormText, engineNoText, gearboxNoText;
    public ImageView carImage;
    /**
     * carId comes from the intent extra "car_id"; phone stays null until a load succeeds, and the
     * dial click checks for that.
     */
    public String carId, phone;
    public TextView monthPayText, firstPayText, termValueText;

    /**
     * The last loan choices returned by the calculator, handed back to it on the next open so they
     * can be reused.
     */
    public String month = "";
    public int paymentVal = 0;
    public String salePrice = "", brandAndName = "", guidePrice = "";


    /**
     * The first record of the last successful load; it stays null until then, and the booking
     * click checks for that.
     */
    public GalraLinListVo carVo;

    public LinearLayout phoneLayout;

    /**
     * photoUrls is cleared and refilled with the single current image each time the image is
     * tapped.
     */
    public List<String> imageUrlList, photoUrls;

    public List<HashMap<String, String>> photoMaps;
    public String imageUrl;

    /**
     * Puts the id under the key "car_id", the same key initData reads back.
     */
    public static void start(Activity activity, String car_id) {
        Intent intent = new Intent(activity, TruckDetailsActivity.class);
        intent.putExtra("car_id", car_id);
        activity.startActivity(intent);
    }

    /**
     * Runs on the main thread because it ends up touching views; only a code whose value is
     * "quick" triggers a reload of the same car.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Code code) {
        if (code.getValue().equals("quick")) {
            loadCarList(carId);
        }
    }

    /**
     * Both buttons are looked up in initData, so this must run after it or the field reads are
     * still null.
     */
    @Override
    public void initWidgets() {
        subscribeButton.setOnClickListener(this);
        lendersButton.setOnClickListener(this);
    }


    /**
     * 加载车辆列表
     */
    public void loadCarList(String carid) {
        // The server expects the filter as a JSON object under one "par" query parameter, for
        // example par={"carId":"42"}.
        HashMap<String, String> param = new HashMap<>();
        param.put("carId", carid);
        GetRequest postRequest = (GetRequest) OkGo
                .get("https://app.truckmall.example/app/carsales/loadstorecarlist")
                .params("par", new Gson().toJson(param));
        postRequest.execute(new DialogJsonCallback<ApiResponse<List<GalraLinListVo>>>(this, true) {
            @Override
            public void onSuccess(Response<ApiResponse<List<GalraLinListVo>>> response, String msg) {
                // An empty result leaves every view and field as it was, so carVo and phone stay
                // null and the buttons show their fallback toasts.
                if (response.body().data.isEmpty()) {
                    return;
                }
                // Only the first record is used even if the server returns several.
                carVo = response.body().data.get(0);
                // Kept for the loan calculator, for example a brand of "A" and a name of "B" give
                // "A B".
                brandAndName = carVo.getBRAND_NAME() + " " + carVo.getCAR_NAME();
                getNameView(TruckDetailsActivity.this).setText(carVo.getBRAND_NAME() + " " + carVo.getCAR_NAME());
                salePrice = carVo.getSALE_PRICE();
                setCarPhone(TruckDetailsActivity.this, carVo.getGROUP_TEL());
                guidePrice = carVo.getGUIDE_PRICE();

                // Prices arrive as plain strings, so a sale price of "12.5" is shown as "12.5万"
                // with no formatting applied.
                getPriceView(TruckDetailsActivity.this).setText(salePrice + "万");
                getGuidePriceView(TruckDetailsActivity.this).setText("厂商指导价:" + "¥" + guidePrice + "万");
                getSubView(TruckDetailsActivity.this).setText("预约: " + carVo.getCAR_METTING());
                // Stored so the image click can open the full-screen viewer only once a URL is
                // known.
                imageUrl = carVo.getCAR_IMAGE();
                GlideUtils.loadImageView(TruckDetailsActivity.this, carVo.getCAR_IMAGE(), getCarImageView(TruckDetailsActivity.this));
                carNameText.setText("名称:" + carVo.getCAR_NAME());
                carTypeText.setText("类型:" + carVo.getTYPE_NAME());
                brandText.setText("品牌:" + carVo.getBRAND_NAME());
                modelText.setText("型号:" + carVo.getCAR_MODEL());
                driverText.setText("驱动:" + carVo.getDRIVER());

                horsepowerText.setText("马力:" + carVo.getCAR_HORSEPOWER());
                weightText.setText("重量:" + carVo.getCAR_WEIGHT());
                gearNumberText.setText("档位:" + carVo.getGEAR_NUMBER());
                fuelConsText.setText("油耗:" + carVo.getCAR_FUEL_CON());
                exhaustNormText.setText("排放标准:" + carVo.getEXHAUST_NORM());
                engineNoText.setText("发动机型号:" + carVo.getENGINE_NO());
                gearboxNoText.setText("变速箱型号:" + carVo.getGEARBOX_NO());
            }

        });
    }

    /**
     * These static helpers read or write the activity's own fields and are used from the anonymous
     * callback.
     */
    public static TextView getNameView(TruckDetailsActivity activity) {
        return activity.nameText;
    }

    public static TextView getPriceView(TruckDetailsActivity activity) {
        return activity.priceText;
    }

    public static TextView getGuidePriceView(TruckDetailsActivity activity) {
        return activity.guidePriceText;
    }

    public static TextView getSubView(TruckDetailsActivity activity) {
        return activity.subText;
    }

    public static ImageView getCarImageView(TruckDetailsActivity activity) {
        return activity.carImage;
    }

    /**
     * Assigns the field and returns the same value.
     */
    public static String setCarPhone(TruckDetailsActivity activity, String phone) {
        return activity.phone = phone;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_truck_details;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request code 1000 are handled; any other code or a cancelled
        // result leaves the views unchanged.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {

                if (data != null) {
                    String s = "onActivityResult: " + data.getExtras().toString();
                    //设置首付
                    String firstPay = String.valueOf(data.getExtras().getDouble("firstPay"));
                    if (DataHandling.getStringHandling(firstPay)) {
                        String result = BigDecimalUtil.getNumber_2(firstPay);
                        firstPayText.setText("¥" + result);
                    }


                    //设置期数
                    String termValue = data.getExtras().getString("mTermValItem");
                    if (DataHandling.getStringHandling(termValue)) {
                        termValueText.setText(termValue);
                    }

                    //设置每月供款
                    String monthPay = data.getExtras().getString("mMonthPay");
                    if (DataHandling.getStringHandling(monthPay)) {
                        monthPayText.setText(monthPay);
                    }
                    // Stored even when missing (null month, 0 for paymentVal), and passed
                    // unchanged to the next calculator launch.
                    month = data.getExtras().getString("month");
                    paymentVal = data.getExtras().getInt("paymentVal");
                }

            }

        }
    }

    @Override
    public void initListeners() {

    }


    @Override
    public void onClick(View v) {
        // The three id checks are separate ifs, but a view has only one id, so at most one branch
        // runs per click.
        if (v.getId() == R.id.btn_go_subscribe) {
            // The statistics event is logged before the null check, so it is counted even when
            // details failed to load.
            EventStatisticsUtil.onEvent(this, EventIds.ADD_ACTION_SELL_APPOINTMENT_ORDER);
            if (carVo != null) {
                QuickCarActivity.startWithCarInfo(this, carVo);
            } else {
                ToastUtil.showToast(this, "获取车辆详情失败,请返回上级页面");
            }
        }
        if (v.getId() == R.id.tv_lenders_toolBox) {

            // Opens even before the car has loaded, in which case the name and price are still the
            // empty strings set at declaration.
            DaikuanjisuanActivity.startWithCar(this, brandAndName, salePrice, true, month, paymentVal);
        }
        if (v.getId() == R.id.ll_truck_details_phone) {
            EventStatisticsUtil.onEvent(this, EventIds.ADD_ACTION_SELL_CALL_ORDER);

            if (phone != null) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
            } else {
                ToastUtil.showToast(this, "请选择预约车型");
            }
        }

    }

    @Override
    public void initData() {
        imageUrlList = new ArrayList<>();
        photoUrls = new ArrayList<>();
        // Registered here and unregistered in onDestroy, so "quick" codes reach only a live
        // instance.
        EventBus.getDefault().register(this);
        // The intent must carry "car_id"; without it nothing is loaded and the screen stays empty.
        carId = getIntent().getStringExtra("car_id");
        lendersButton = (Button) findView(R.id.tv_lenders_toolBox);
        phoneLayout = (LinearLayout) findView(R.id.ll_truck_details_phone);
        // The phone row gets this activity as its listener, and onClick tells it apart by its id.
        phoneLayout.setOnClickListener(this);
        carImage = (ImageView) findView(R.id.iv_truckShow);
        firstPayText = (TextView) findView(R.id.tv_firstprice);
        termValueText = (TextView) findView(R.id.tv_month_data);
        monthPayText = (TextView) findView(R.id.tv_month_pay);


        nameText = (TextView) findView(R.id.tv_truck_details_name);
        priceText = (TextView) findView(R.id.tv_truck_details_price);
        guidePriceText = (TextView) findView(R.id.tv_truck_guide_price);
        subText = (TextView) findView(R.id.tv_truck_details_sub);
        subscribeButton = (Button) findView(R.id.btn_go_subscribe);

        carNameText = (TextView) findView(R.id.CAR_NAME);
        carTypeText = (TextView) findView(R.id.TYPE_NAME);
        brandText = (TextView) findView(R.id.BRAND_NAME);
        modelText = (TextView) findView(R.id.CAR_MODEL);
        driverText = (TextView) findView(R.id.DRIVER);
        horsepowerText = (TextView) findView(R.id.CAR_HORSEPOWER);
        weightText = (TextView) findView(R.id.CAR_WEIGHT);
        gearNumberText = (TextView) findView(R.id.GEAR_NUMBER);
        fuelConsText = (TextView) findView(R.id.CAR_FUEL_CON);
        exhaustNormText = (TextView) findView(R.id.EXHAUST_NORM);
        engineNoText = (TextView) findView(R.id.ENGINE_NO);
        gearboxNoText = (TextView) findView(R.id.GEARBOX_NO);
        photoMaps = new ArrayList<>();
        // No request is sent for a null or empty id.
        if (!TextUtils.isEmpty(carId)) {
            loadCarList(carId);
        }

        carImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(imageUrl)) {
                    photoUrls.clear();
                    photoUrls.add(imageUrl);
                    // The list is cast to ArrayList, which holds because it was created as one in
                    // initData.
                    PhotoViewerActivity.startWithLocalPaths(TruckDetailsActivity.this, (ArrayList<String>) photoUrls, 1, 2);
                }

            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps EventBus from holding on to and calling into the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
