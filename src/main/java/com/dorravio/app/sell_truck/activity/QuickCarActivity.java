/*
 * Collects a booking for a store visit: a car model, a store, an arrival time, a name and a phone
 * number, then sends them in one encrypted POST. The car comes from the intent extra or from
 * CarTypeActivity under request code 8989. The store comes from ChooseGroupListActivity under
 * 9090, and that list is fetched for the chosen car's GOOD_ID. Both results arrive in
 * onActivityResult, which fills the matching panel. initListeners reads carInfo and views that
 * initData sets, so it depends on initData running first. On success, a dialog posts a
 * Code("quick") event on the default EventBus and closes the screen.
 */
package com.dorravio.app.sell_truck.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.home.RecordPresenter;

import app.timepicker.TimePopup;
import app.timepicker.TimeSelectListener;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.GalraLinListVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.EditTextUtils;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.SoftKeyboardUtils;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.Verdicts;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.sell_truck.R;

import app.model.Code;
import app.net2.CryptoUtil;
import network.JsonCallback2;
import model.ResponseData;

import java.util.HashMap;
import java.util.Map;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class QuickCarActivity extends BaseActivity implements View.OnClickListener, TimeSelectListener {
    public TextView anchorView;
    public RelativeLayout arriveTimeLayout;
    public RelativeLayout shopLayout;
    public RelativeLayout carTypeLayout;
    public TextView arriveTimeText;
    public RelativeLayout phoneLayout;
    public TextView submitButton;
    public String arriveTime = "";
    public RelativeLayout carInfoLayout;
    public TextView carInfoText;
    public TextView priceText;
    public TextView guidePriceText;
    public TextView orderCountText;
    /**
     * Number dialled by the phone row. It stays null until a car is passed in or chosen.
     */
    public String groupTel;
    /**
     * Selected store, or an empty map when none is chosen. A 9090 result replaces it, and choosing
     * another car clears it.
     */
    public HashMap<String,String> shopInfo;
    public RelativeLayout shopInfoLayout;
    public TextView shopNameText;
    public TextView shopAddressText;
    public EditText nameEdit;
    public EditText phoneEdit;
    public PreManagerCustom preManager;
    public TimePopup timePicker;
    /**
     * Car being booked: from the "quickcarmessage" extra in initData, or from a later 8989 result.
     */
    public GalraLinListVo carInfo;
    public RecordPresenter loadingDialog2;

    public static void start(Activity context) {
        context.startActivity(new Intent(context, QuickCarActivity.class));
    }

    /**
     * The extra put here is read in initData. initListeners then fills the car panel and turns off
     * clicks on the car-type row.
     */
    public static void startWithCarInfo(Activity context, GalraLinListVo carInfo) {
        Intent intent = new Intent(context, QuickCarActivity.class);
        intent.putExtra("quickcarmessage", carInfo);
        context.startActivity(intent);
    }

    @Override
    public void initWidgets() {
        arriveTimeLayout.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        carTypeLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }


    /**
     * The dialog is not cancelable, so its button is the only way out. That button posts the event
     * and finishes the activity.
     */
    public void showSuccessDialog(){
        RelativeLayout errorLayout;
        errorLayout = (RelativeLayout) QuickCarActivity.this.getLayoutInflater().inflate(
                R.layout.order_sure_dialog, null, false);
        CustomDialog.Builder builder=new CustomDialog.Builder(QuickCarActivity.this, 6);
        builder.setCancelable(false);
        builder.setGridView(errorLayout).create().show();
        errorLayout.findViewById(R.id.but_sure_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new Code("quick"));

                QuickCarActivity.this.finish();
            }
        });
    }

    @Override
    public void onTimeSelected(String time) {
        // The chosen time is shown in arriveTimeText, and the submit step reads it back from
        // there.
        arriveTimeText.setText(time);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_quick_car;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data is handled; a cancelled pick leaves the current car
        // and store as they were.
        if (requestCode == 8989 && resultCode == RESULT_OK && null != data) {
            carInfo = (GalraLinListVo) data.getSerializableExtra("cartypemessage");
            carInfoLayout.setVisibility(View.VISIBLE);
            carInfoText.setText(Verdicts.isEmptys(carInfo.getBRAND_NAME())+" "+
                    Verdicts.isEmptys(carInfo.getCAR_NAME())+" "+
                    Verdicts.isEmptys(carInfo.getCAR_TYPE())+" "+
                    Verdicts.isEmptys(carInfo.getTYPE_NAME()));
            priceText.setText("¥"+Verdicts.isEmptys(carInfo.getSALE_PRICE())+"万");
            guidePriceText.setText("厂商指导价:¥"+Verdicts.isEmptys(carInfo.getGUIDE_PRICE())+"万");
            orderCountText.setText("预约:"+Verdicts.isEmptys(carInfo.getCAR_METTING())+"次");
            // The store list depends on the car's GOOD_ID, so switching cars clears the earlier
            // store pick and hides its panel.
            groupTel = carInfo.getGROUP_TEL();
            shopInfo.clear();
            shopInfoLayout.setVisibility(View.GONE);
            shopNameText.setText("");
            shopAddressText.setText("");

        }else if (requestCode == 9090 && resultCode == RESULT_OK && null != data) {
            // The whole shopInfo instance is replaced by the map returned from
            // ChooseGroupListActivity.
            shopInfo = (HashMap<String, String>) data.getSerializableExtra("shopmessage");
            shopInfoLayout.setVisibility(View.VISIBLE);
            shopNameText.setText(Verdicts.isEmptys(shopInfo.get("GROUP_NAME")));
            shopAddressText.setText(Verdicts.isEmptys(shopInfo.get("GROUP_ADDRESS")));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_daodianshijian_quick) {
            SoftKeyboardUtils.hideSoftKeyboard(this);
            // The popup is created once, anchored to anchorView, and reused on later clicks.
            if (timePicker == null) {
                timePicker = new TimePopup(anchorView,this, this);
            }
            timePicker.show();

        } else if (id == R.id.rl_yuyuemendian_quick) {
            // A car must be chosen first, because the store list is requested with carInfo's
            // GOOD_ID.
            if (carInfo != null) {
                ChooseGroupListActivity.start(this, 9090,carInfo.getGOOD_ID());
            } else {
                ToastUtil.showToast(this, "请选择车型");
            }

        } else if (id == R.id.rl_pinpaichexing_quick) {//选择品牌车型
            CarTypeActivity.start(this, 8989);
        } else if (id == R.id.tv_servephone_quick) {//客服电话
            if (groupTel != null) {
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + groupTel));
                this.startActivity(phoneIntent);
            } else {
                ToastUtil.showToast(this, "请选择预约车型");
            }
        //开始提交预约
        } else if (id == R.id.tv_closeorder_quick) {
            String buttonContent = submitButton.getText().toString();
            // The booking is sent only when the button reads "开始预约"; any other button text makes
            // the click do nothing.
            if (buttonContent.equals("开始预约")) {
                // The checks run in order and stop at the first failure with its own toast: car,
                // name, phone, time, store.
                if (carInfo == null) {
                    ToastUtil.showToast(this, "请选择预约车型");
                    return;
                }

                // The name check fails, and the booking stops, whenever Verdicts.isEmptyb returns
                // false for the entered text.
                if (!Verdicts.isEmptyb(nameEdit.getText().toString())) {
                    ToastUtil.showToast(this, "请填写姓名");
                    return;
                }

                if (!ProvingUtil.isMobile(phoneEdit.getText().toString())) {
                    ToastUtil.showToast(this, "请填写正确的联系方式");
                    return;
                }

                if (!Verdicts.isEmptyb(arriveTimeText.getText().toString())) {
                    ToastUtil.showToast(this, "请选择预约时间");
                    return;
                }

                // An empty shopInfo covers both a store that was never picked and one cleared by a
                // car change.
                if (shopInfo == null || shopInfo.isEmpty()) {
                    ToastUtil.showToast(this, "请选择预约门店");
                    return;
                }
                // Integer.parseInt throws NumberFormatException on a null or non-numeric id. The
                // catch then prints the trace and shows a toast, and no request is sent.
                try {
                    Map<String, Object> params = new HashMap<>();
                    params.put("userId", Integer.parseInt(preManager.getCustomID()));
                    params.put("carId", Integer.parseInt(carInfo.getCAR_ID()));
                    params.put("mGroupId", Integer.parseInt(shopInfo.get("GROUP_ID")));
                    // Unlike the three ids above, gId is sent exactly as PreManagerCustom returns
                    // it, without parsing.
                    params.put("gId", preManager.getGroupID());
                    params.put("mTime", arriveTimeText.getText().toString());
                    // Each booking is sent with an orderStatus of 1.
                    params.put("orderStatus", 1);
                    params.put("mName", nameEdit.getText().toString());
                    params.put("mTel", phoneEdit.getText().toString());
                    // The map goes through com.google.gson.Gson and CryptoUtil.encrypt and travels as the single
                    // "par" parameter.
                    OkGo.<ResponseData<Object>>post("https://app.example/app/carsales/carmetting")
                            .params("par", CryptoUtil.encrypt(new com.google.gson.Gson().toJson(params)))
                            .execute(new JsonCallback2<ResponseData<Object>>(this, true) {
                                // onFail shows the server's error text; the form stays filled, so
                                // the user can submit again.
                                @Override
                                public void onFail(int resultCode, String error) {
                                    super.onFail(resultCode, error);
                                    ToastUtil.showToast(QuickCarActivity.this, error);
                                }

                                // Both success paths, with or without response data, count as a
                                // completed booking and open the same dialog.
                                @Override
                                public void onSuccess(Response<ResponseData<Object>> response, String msg) {
                                    super.onSuccess(response, msg);
                                    showSuccessDialog();
                                }

                                @Override
                                public void onSuccessNotData(Response<ResponseData<Object>> response, String msg) {
                                    super.onSuccessNotData(response, msg);
                                    showSuccessDialog();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(this, "预约提交失败");
                }

            }
        }
    }

    @Override
    public void initListeners() {
        getTitleText().setText("快速约车");
        getLeftLayout().setOnClickListener(backClickListener);
        // A car passed in locks the car-type row and fills the car panel the same way as the 8989
        // result, but leaves shopInfo untouched.
        if (carInfo != null) {
            carTypeLayout.setClickable(false);
            carInfoLayout.setVisibility(View.VISIBLE);
            carInfoText.setText(Verdicts.isEmptys(carInfo.getBRAND_NAME())+" "+
                    Verdicts.isEmptys(carInfo.getCAR_NAME())+" "+
                    Verdicts.isEmptys(carInfo.getCAR_TYPE())+" "+
                    Verdicts.isEmptys(carInfo.getTYPE_NAME()));
            priceText.setText("¥"+ Verdicts.isEmptys(carInfo.getSALE_PRICE())+"万");
            guidePriceText.setText("厂商指导价:¥"+Verdicts.isEmptys(carInfo.getGUIDE_PRICE())+"万");
            orderCountText.setText("预约:"+Verdicts.isEmptys(carInfo.getCAR_METTING())+"次");
            groupTel = carInfo.getGROUP_TEL();
        } else {
            carTypeLayout.setClickable(true);
        }

    }

    @Override
    public void initData() {
        // shopInfo starts empty rather than null, so the clear on a car change and the store check
        // both work before any store is picked.
        shopInfo = new HashMap<>();
        preManager = PreManagerCustom.instance(this);
        // The keyboard stays hidden when the screen opens, and the window pans rather than resizes
        // once the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        carInfo = (GalraLinListVo) this.getIntent().getSerializableExtra("quickcarmessage");
        anchorView = (TextView)this.findView(R.id.tv_xiangduidian_quick);
        arriveTimeLayout = (RelativeLayout) this.findView(R.id.rl_daodianshijian_quick);
        shopLayout = (RelativeLayout) this.findView(R.id.rl_yuyuemendian_quick);
        carTypeLayout = (RelativeLayout) this.findView(R.id.rl_pinpaichexing_quick);
        arriveTimeText = (TextView)findView(R.id.tv_arrivetimenum_quick);
        phoneLayout = (RelativeLayout) findView(R.id.tv_servephone_quick);
        submitButton = (TextView) findView(R.id.tv_closeorder_quick);

        carInfoLayout = (RelativeLayout) findView(R.id.rl_cartype_quick);
        // These text views are looked up inside their panel, so the ids only need to be unique
        // within that panel.
        carInfoText = (TextView) carInfoLayout.findViewById(R.id.tv_carmessage_quick);
        priceText = (TextView) carInfoLayout.findViewById(R.id.tv_price_qucik);
        guidePriceText = (TextView) carInfoLayout.findViewById(R.id.tv_car_pricequickcar);
        orderCountText = (TextView) carInfoLayout.findViewById(R.id.tv_ordernum_quick);

        shopInfoLayout = (RelativeLayout) findView(R.id.rl_yuyuemendianmessage_quick);
        shopNameText = (TextView)shopInfoLayout.findViewById(R.id.tv_shopName_quick);
        shopAddressText = (TextView) shopInfoLayout.findViewById(R.id.tv_shopaddress_quick);

        nameEdit = (EditText) findView(R.id.et_name_quick);
        phoneEdit = (EditText) findView(R.id.et_phoneNum_quick);
        EditTextUtils.setName(nameEdit,this);
    }

}
