/*
 * Collects the details for a manual ETC invoice request, validates them on the client, and posts
 * them to a billing service in two steps: first a request for an SMS code, then the invoice
 * submission itself. A right-side drawer holds linked province and city lists that fill the entry
 * or exit city field, and one time picker fills the entry or exit time. cityPickTarget and
 * timePickMode record which field the shared drawer or picker is filling. When the custom plate
 * keyboard hides, the bound mobile number is looked up; if one is found, phoneAutoFilled is set
 * and both validation and submission skip the phone and SMS code fields. A selected tax record
 * from HistoryDutyCodeActivity fills the tax number and title and supplies extra company fields
 * for the SMS request.
 */
package com.dorravio.app.home.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.activity.HistoryDutyCodeActivity;
import com.dorravio.app.bdt_common.activity.UserAgreementActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.IGetShengShi;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.sp.ShengShiSP;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.SoftKeyboardUtils;
import com.dorravio.app.bdt_common.utils.TimeUtilS;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.logistics.R;

import org.greenrobot.eventbus.EventBus;
import com.lzy.okgo.OkGo;
import com.google.gson.Gson;
import app.keyboard.PlateKeyboardHelper;
import model.ApiResponse;
import com.bigkoo.pickerview.TimePickerView;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.model.Response;

import adapter.CityAdapter;
import adapter.ProvinceAdapter;
import network.DialogJsonCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import widget.RegionBean;

/**
 * Registered with ARouter under this path, so it can be opened by route string as well as by
 * class.
 */
@Route(path = "/home/ETCManualInvoiceActivity")
//手动开票
public class ETCManualInvoiceActivity extends BaseActivity implements PlateKeyboardHelper.KeyboardHideListener {
    /**
     * Both lists are backed by the provinces and cities lists below, and their adapters are
     * refreshed after each change.
     */
    public ListView provinceList, cityList;   //省会listview
    public DrawerLayout drawerLayout;      //菜单布局
    /**
     * entryCityInput holds the entry city and exitCityInput the exit city; each is filled as
     * province name plus city name from the drawer.
     */
    public EditText entryCityInput, exitCityInput;                   //进站市
    public Button submitButton;                            //提交发票
    public ProvinceAdapter provinceAdapter;             //省会adapter
    public CityAdapter cityAdapter;                    //市adapter
    public ArrayList<RegionBean> provinces = new ArrayList<>();  //省集合
    public ArrayList<RegionBean> cities = new ArrayList<>();     //市集合
    /**
     * provinceName is set on a province tap and cityName on a city tap; both are joined into the
     * chosen city field's text.
     */
    public String provinceName, cityName;               //城市名
    public IGetShengShi shengShiCallback;      //省市会调
    public ShengShiSP shengShiProvider;        //省市
    /**
     * Set by the city field click handlers before the drawer opens, and read by the city list
     * click handler to pick which field to fill.
     */
    public int cityPickTarget = 0;     //0进站城市，1：出站城市
    /**
     * 0 means the picker fills entryTimeInput; any other value goes to the exit branch, and the
     * exit field's click handler sets 1.
     */
    public int timePickMode = 0;//选择器模式
    public TimePickerView timePicker;          //时间选择器
    public EditText exitTimeInput, entryTimeInput, plateInput, smsCodeInput, taxNumberInput, invoiceTitleInput, fareInput, phoneInput;
    public PlateKeyboardHelper plateKeyboard;// 车牌键盘工具类
    public PreManagerCustom customManager;//获取用户信息
    public CommonToolbar commonToolbar;     //标题栏
    public TextView selectGroupView; //选择团体
    /**
     * Filled from the HistoryDutyCodeActivity result; keys read here are code, title, address,
     * tel, open_bank and bank.
     */
    public HashMap<String, String> dutyInfo;
    public TextView sendCodeView;
    public LinearLayout etcInfoLayout;
    public TextView etcDescView;
    //是否获取到了手机号
    public boolean phoneAutoFilled = false;
    /**
     * Hidden when the plate lookup returns a mobile number and shown otherwise; phoneAutoFilled
     * only turns true on that same success path, and nothing in this class sets it back to false.
     */
    public LinearLayout phoneInfoLayout;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code passed to startActivityForResult by the select-group click
        // handler, so only that result is handled here.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Fills the tax number and title fields, shows the ETC info block and clears
                    // the select-group label; the whole map is kept for sendSmsCode.
                    dutyInfo = (HashMap<String, String>) data.getSerializableExtra("dutyInfo");
                    taxNumberInput.setText(dutyInfo.get("code"));
                    invoiceTitleInput.setText(dutyInfo.get("title"));
                    etcInfoLayout.setVisibility(View.VISIBLE);
                    selectGroupView.setText("");
                }
            }
        }
    }

    /**
     * Counts down 60 seconds in 1-second ticks, so the label shows 59, 58 and so on. It is started
     * only after a successful SMS request, which also disables the send view; onFinish enables it
     * again.
     */
    public CountDownTimer smsCountdown = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeView.setText((millisUntilFinished / 1000) + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            sendCodeView.setText("获取验证码");
            sendCodeView.setEnabled(true);
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its ticks stop updating sendCodeView after the activity is
        // destroyed.
        smsCountdown.cancel();
    }

    @Override
    public int getLayoutId() {
        return com.dorravio.app.home.R.layout.etc_manual_invoice_layout;
    }

    @Override
    public void initData() {
        // Binds every view used later; customManager supplies the customId sent with the invoice.
        provinceList = (ListView) findView(com.dorravio.app.home.R.id.lv_shengfen);
        cityList = (ListView) findView(com.dorravio.app.home.R.id.lv_diqu);
        drawerLayout = (DrawerLayout) findView(com.dorravio.app.home.R.id.drawer_layout);
        entryCityInput = (EditText) findView(com.dorravio.app.home.R.id.et_input_city);
        exitCityInput = (EditText) findView(com.dorravio.app.home.R.id.et_out_city);
        submitButton = (Button) findView(com.dorravio.app.home.R.id.btn_submit);
        smsCodeInput = (EditText) findView(com.dorravio.app.home.R.id.et_message_code);
        sendCodeView = (TextView) findView(com.dorravio.app.home.R.id.tv_send_code);
        phoneInput = (EditText) findView(com.dorravio.app.home.R.id.et_phone_code);
        taxNumberInput = (EditText) findView(com.dorravio.app.home.R.id.et_duty_code);
        invoiceTitleInput = (EditText) findView(com.dorravio.app.home.R.id.et_title);
        exitTimeInput = (EditText) findView(com.dorravio.app.home.R.id.et_out_time);
        entryTimeInput = (EditText) findView(com.dorravio.app.home.R.id.et_input_time);
        plateInput = (EditText) findView(com.dorravio.app.home.R.id.ed_cashier_car_code);
        fareInput = (EditText) findView(com.dorravio.app.home.R.id.et_fare);
        commonToolbar = (CommonToolbar) findView(com.dorravio.app.home.R.id.common_toolbar);
        selectGroupView = (TextView) findView(com.dorravio.app.home.R.id.tv_select_open_group);
        etcInfoLayout = (LinearLayout) findView(com.dorravio.app.home.R.id.ll_etc_info);
        etcDescView = (TextView) findView(com.dorravio.app.home.R.id.tv_etc_desc);
        phoneInfoLayout = (LinearLayout) findView(com.dorravio.app.home.R.id.ll_phone_info);

        customManager = PreManagerCustom.instance(this);

    }

    @Override
    public void initListeners() {
        // The time field click handlers call timePicker.show(), and the plate touch handler relies
        // on plateKeyboard, so these helpers must be built before those views are tapped.
        initPlateInput();
        initListViews();
        initTimePicker();
    }

    @Override
    public void initWidgets() {
        //选择团体
        selectGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result comes back through onActivityResult with request code 1001.
                Intent intent = new Intent(ETCManualInvoiceActivity.this, HistoryDutyCodeActivity.class);
                startActivityForResult(intent, 1001);
            }
        });
        commonToolbar.getImgRightTow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageDialog("手动开票须知", "1. 进站时间如在72小时内、20天以外可立即开出，如进站时间为72小时之外，20天以内，暂不能开票，可在进站时间20天后再次申请开票；2.车牌号已绑定ETC卡，且ETC卡产生消费后填写以上信息方可开具发票；3.ETC开票时，所选的时间段内" +
                        "进站城市及出站城市必须匹配，如不匹配将有可能开票失败；5. 输入手机号时，请确认该手机号为ETC卡绑定的手机号；5. 提交后在路安司机版和路安物流版ETC发票管理页面可查看开票状态及记录；");
            }
        });
        //获取验证码
        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 1 runs the shared checks and then asks for an SMS code.
                validateAndSubmit(1);

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 2 runs the shared checks, also needs the fare and, unless the phone was
                // auto-filled, the SMS code, then asks for confirmation.
                validateAndSubmit(2);
            }
        });

        //选择出站时间
        exitTimeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records that the shared picker is now filling the exit time before showing it.
                timePickMode = 1;
                timePicker.show();
                SoftKeyboardUtils.hideSoftKeyboard(ETCManualInvoiceActivity.this);
            }
        });

        //选择进站时间
        entryTimeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickMode = 0;
                timePicker.show();
                SoftKeyboardUtils.hideSoftKeyboard(ETCManualInvoiceActivity.this);
            }
        });
        //选择进站城市
        entryCityInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records that the drawer's city pick goes to the entry field; the exit handler
                // below sets 1.
                cityPickTarget = 0;
                drawerLayout.openDrawer(Gravity.RIGHT);
                SoftKeyboardUtils.hideSoftKeyboard(ETCManualInvoiceActivity.this);
            }
        });
        //选择出站城市
        exitCityInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityPickTarget = 1;
                drawerLayout.openDrawer(Gravity.RIGHT);
                SoftKeyboardUtils.hideSoftKeyboard(ETCManualInvoiceActivity.this);
            }
        });
        etcDescView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ETCManualInvoiceActivity.this, UserAgreementActivity.class);
                // The agreement page address goes in the "URL" extra that UserAgreementActivity
                // reads.
                intent.putExtra("URL", "http://wx.user-terms.example/app/userItem/etcagree.html");
                startActivity(intent);
            }
        });
    }

    //校验并提交
    private void validateAndSubmit(int sendCode) {
        // Checks run in a fixed order and stop at the first failure with one toast, so the user
        // sees one missing item at a time.
        if (TextUtils.isEmpty(taxNumberInput.getText())) {
            ToastUtil.showToast(ETCManualInvoiceActivity.this, "请填写公司税号");
            return;
        }
        if (TextUtils.isEmpty(invoiceTitleInput.getText())) {
            ToastUtil.showToast(ETCManualInvoiceActivity.this, "请填写发票抬头");
            return;
        }
        if (TextUtils.isEmpty(entryCityInput.getText())) {
            ToastUtil.showToast(ETCManualInvoiceActivity.this, "请选择进站城市");
            return;
        }
        if (TextUtils.isEmpty(exitCityInput.getText())) {
            ToastUtil.showToast(ETCManualInvoiceActivity.this, "请选择出站城市");
            return;
        }
        if (TextUtils.isEmpty(entryTimeInput.getText())) {
            ToastUtil.showToast(ETCManualInvoiceActivity.this, "请选择进站时间");
            return;
        }
        if (TextUtils.isEmpty(exitTimeInput.getText())) {
            ToastUtil.showToast(ETCManualInvoiceActivity.this, "请选择出站时间");
            return;
        }
        // phone stays empty when the number was auto-filled; in that case sendSmsCode is called
        // with an empty mobile value.
        String phone = "";
        if (!phoneAutoFilled) {
            if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                ToastUtil.showToast(ETCManualInvoiceActivity.this, "请填写手机号");
                return;
            }
            // The phone is trimmed before the format check, and that trimmed value is what the SMS
            // request sends.
            phone = phoneInput.getText().toString().trim();
            if (!ProvingUtil.verifyPhone(phone)) {
                ToastUtil.showToast(ETCManualInvoiceActivity.this, "手机号格式不正确");
                return;
            }
        }

        if (TextUtils.isEmpty(plateInput.getText().toString())) {
            ToastUtil.showToast(ETCManualInvoiceActivity.this, "请填写车牌号");
            return;
        }
        // A plate must be non-empty and pass ProvingUtil.isCarNo in both modes, because the SMS
        // request and the submission both send the plate.
        if (!ProvingUtil.isCarNo(plateInput.getText().toString())) {
            ToastUtil.showToast(ETCManualInvoiceActivity.this, "车牌号格式不正确");
            return;
        }
        // Values other than 1 and 2 pass validation and then do nothing.
        if (sendCode == 1) {
            sendSmsCode(phone);
        } else if (sendCode == 2) {
            if (TextUtils.isEmpty(fareInput.getText().toString())) {
                ToastUtil.showToast(ETCManualInvoiceActivity.this, "请填写运费");
                return;
            }

            // The SMS code is only needed when the user typed the phone; the auto-filled path
            // sends neither mobile nor smsCode.
            if (!phoneAutoFilled) {
                if (TextUtils.isEmpty(smsCodeInput.getText())) {
                    ToastUtil.showToast(ETCManualInvoiceActivity.this, "请输入验证码");
                    return;
                }
            }

            // Nothing is sent yet; submitInvoice runs only from the dialog's confirm button.
            showConfirmDialog("您确定要为" + invoiceTitleInput.getText().toString() + "开具ETC发票吗？");
        }

    }

    private void showConfirmDialog(String msg) {
        View inflate = LayoutInflater.from(ETCManualInvoiceActivity.this).inflate(com.dorravio.app.home.R.layout.dialog_exit_login, null);
        // The dialog is non-cancelable, so only the cancel or confirm button inside the inflated
        // view closes it.
        final CustomDialog.Builder builder = new CustomDialog.Builder(ETCManualInvoiceActivity.this, 6);
        builder.setCancelable(false);
        ((TextView) inflate.findViewById(com.dorravio.app.home.R.id.tv_message_dialog)).setText(msg);
        final Dialog dialog = builder.setGridView(inflate).create();
        dialog.show();
        inflate.findViewById(com.dorravio.app.home.R.id.but_quxiao_dialog).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        inflate.findViewById(com.dorravio.app.home.R.id.but_sure_dialog).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Field values are read again at the moment of confirmation, not when the dialog
                // was built.
                submitInvoice(taxNumberInput.getText().toString(), invoiceTitleInput.getText().toString());
                dialog.dismiss();
            }
        });
    }

    private void showMessageDialog(String title, String msg) {
        // This layout and its ids come from the com.dorravio.app.logistics R class, while the
        // other layouts here come from com.dorravio.app.home.R.
        RelativeLayout contentView = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_question_group, null, false);
        final CustomDialog.Builder builder = new CustomDialog.Builder(ETCManualInvoiceActivity.this, 6);
        TextView textTitle = (TextView) contentView.findViewById(R.id.tv_title_dialog);
        textTitle.setText(title);
        TextView textContent = (TextView) contentView.findViewById(R.id.tv_message_dialog);
        textContent.setText(msg);
        builder.setCancelable(false);
        final Dialog dialog = builder.setGridView(contentView).create();
        dialog.show();
        View sureButton = contentView.findViewById(R.id.but_sure_dialog);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    // 动态初始化省会
    private void initListViews() {
        // The adapters share the provinces and cities lists, so the callback only has to change
        // those lists and call notifyDataSetChanged.
        provinceAdapter = new ProvinceAdapter(provinces, this);
        provinceList.setAdapter(provinceAdapter);
        cityAdapter = new CityAdapter(cities, this);
        cityList.setAdapter(cityAdapter);

        shengShiCallback = new ShengShiCallback();
        shengShiProvider = new ShengShiSP(this, shengShiCallback);
        // Starts loading provinces; ShengShiCallback.getAllShengData then selects the first one
        // and asks for its cities.
        shengShiProvider.getAllShengData();

        //省菜单点击事件
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the province that is already selected does nothing, so its city list is
                // not reloaded.
                if (!provinces.get(position).isFlag()) {
                    for (int i = 0; i < provinces.size(); i++) {
                        provinces.get(i).setFlag(false);
                    }
                    provinces.get(position).setFlag(true);
                    provinceAdapter.notifyDataSetChanged();
                    // Only one province stays flagged; its name is kept for the city label and its
                    // province_id loads the city list through getAllShiData.
                    provinceName = provinces.get(position).getData().get("province_name");
                    shengShiProvider.getAllShiData(provinces.get(position).getData().get("province_id"));
                }
            }
        });
        //市菜单点击事件
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception thrown in this block is caught and discarded.
                try {
                    for (int i = 0; i < cities.size(); i++) {
                        cities.get(i).setFlag(false);
                    }
                    cities.get(position).setFlag(true);
                    cities.toString();
                    cityAdapter.notifyDataSetChanged();
                    String cityId = cities.get(position).getData().get("city_id"); //点击的id
                    cityName = cities.get(position).getData().get("city_name");   //点击的city名
                    // A row with an empty city_id updates the selection flags but fills no field;
                    // the drawer still closes.
                    if (!TextUtils.isEmpty(cities.get(position).getData().get("city_id"))) {
                        // If no province was tapped yet, the name falls back to this fixed value.
                        // For example, with entry mode (0) and city name C, the entry field shows
                        // that fallback followed by C.
                        if (TextUtils.isEmpty(provinceName)) {
                            provinceName = "北京市";
                        }
                        if (cityPickTarget == 0) {
                            entryCityInput.setText(provinceName + cityName);
                        } else {
                            exitCityInput.setText(provinceName + cityName);
                        }
                    }
                    drawerLayout.closeDrawer(Gravity.END);
                } catch (Exception e) {
                }
            }
        });
    }

    private void initTimePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Only the first four units are enabled in setType, which in this picker are year, month,
        // day and hour, so minutes and seconds are added here as text.
        timePicker = new TimePickerView.Builder(ETCManualInvoiceActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (timePickMode == 0) {
                    // between is the value TimeUtilS.getBetweenMinutes returns for the chosen
                    // hour; it is compared against 0, 72 and 480 below.
                    long between = TimeUtilS.getBetweenMinutes(TimeUtilS.getTimeS(date) + ":00:00");
                    // For the entry time, zero or a negative value is refused with a toast and the
                    // field keeps its old value.
                    if (between <= 0) {
                        ToastUtil.showToast(ETCManualInvoiceActivity.this, "进站时间不能大于当前时间");
                        return;
                    }

                    // Values from 72 to 480 inclusive clear the entry field and show the notice
                    // dialog. For example, 100 is refused, while 50 or 500 is accepted.
                    if (between >= 72 && between <= 480) {
                        entryTimeInput.setText("");
                        showMessageDialog("提示", "进站时间需为72小时内或20天之外 注:如不在此时间段内,可在进站时间20天后再次申请开票");
                        return;
                    }
                    // An accepted entry time is stored at the top of the chosen hour, as getTimeS
                    // output plus ":00:00".
                    String timeS = TimeUtilS.getTimeS(date);
                    entryTimeInput.setText(timeS + ":00:00");
                } else {
                    // For the exit time only negative values are refused, so zero is allowed here,
                    // unlike the entry branch.
                    long between = TimeUtilS.getBetweenMinutes(TimeUtilS.getTimeS(date) + ":00:00");
                    if (between < 0) {
                        ToastUtil.showToast(ETCManualInvoiceActivity.this, "出站时间不能大于当前时间");
                        return;
                    }
                    // When between is 0 the exit time keeps the top of the hour; otherwise it is
                    // pushed to ":59:59", so the whole chosen hour is included.
                    if (between == 0) {
                        exitTimeInput.setText(TimeUtilS.getTimeS(date) + ":00:00");
                    } else {
                        exitTimeInput.setText(TimeUtilS.getTimeS(date) + ":59:59");
                    }
                }
            }
        })
                .setType(new boolean[]{true, true, true, true, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .build();
    }

    /**
     * 发送短信
     *
     * @param phoneStr 手机号
     */
    private void sendSmsCode(String phoneStr) {
        // Request fields use the server's names; plateColor is always sent as "1".
        HashMap<String, String> params = new HashMap();
        params.put("plateNum", plateInput.getText().toString());
        params.put("plateColor", "1");
        params.put("mobile", phoneStr);
        params.put("beginTime", entryTimeInput.getText().toString());
        params.put("endTime", exitTimeInput.getText().toString());
        params.put("companyName", invoiceTitleInput.getText().toString());
        params.put("taxplayerCode", taxNumberInput.getText().toString());
        // The four company fields are added only when the selected tax record has a non-empty
        // address. "bank" is filled from the record's open_bank, and "account" from its bank.
        if (dutyInfo != null && !TextUtils.isEmpty(dutyInfo.get("address"))) {
            params.put("companyAddr", dutyInfo.get("address"));
            params.put("companyTel", dutyInfo.get("tel"));
            params.put("bank", dutyInfo.get("open_bank"));
            params.put("account", dutyInfo.get("bank"));
        }
        ((PostRequest) OkGo.post("https://api.invoice-app.example/app/billing/manualbillingsms").params("par", new Gson().toJson(params), new boolean[0])).execute(new DialogJsonCallback<ApiResponse>(this) {

            @Override
            public void onSuccess(Response<ApiResponse> response, String message) {
                ToastUtil.showToast(ETCManualInvoiceActivity.this, message);
                // The countdown and the disabled send view start only after the server accepts the
                // request; on failure the user can tap again at once.
                smsCountdown.start();
                sendCodeView.setEnabled(false);
            }

            @Override
            public void onFail(int code, String message) {
                ToastUtil.showToast(ETCManualInvoiceActivity.this, message);
            }

        });
    }

    //提交开票
    private void submitInvoice(String taxNumber, String invoiceTitle) {
        HashMap<String, String> params = new HashMap();
        // Mobile and SMS code are added only when the user typed the phone; with an auto-filled
        // phone the request relies on the plate and customId.
        if (!phoneAutoFilled) {
            params.put("mobile", phoneInput.getText().toString());
            params.put("smsCode", smsCodeInput.getText().toString());
        }
        // The whole map is serialized with Gson and sent as the single form parameter "par", the
        // same way as the SMS and lookup requests.
        params.put("customId", customManager.getCustomID());
        params.put("fee", fareInput.getText().toString());
        params.put("plateNum", plateInput.getText().toString());
        params.put("endTime", exitTimeInput.getText().toString());
        params.put("startTime", entryTimeInput.getText().toString());
        params.put("sourceAddr", entryCityInput.getText().toString());
        params.put("destAddr", exitCityInput.getText().toString());
        params.put("taxplayerCode", taxNumber);

        ((PostRequest) OkGo.post("https://api.invoice-app.example/app/billing/manualbilling").params("par", new Gson().toJson(params), new boolean[0])).execute(new DialogJsonCallback<ApiResponse>(this) {

            @Override
            public void onSuccess(Response<ApiResponse> response, String msg) {

                // The success dialog has two exits; both finish this activity so the form cannot
                // be sent twice from the same screen.
                final CustomDialog.Builder builder = new CustomDialog.Builder(ETCManualInvoiceActivity.this, 9);
                builder.setTitle("提交成功");
                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Posts the string "ETCTicketManageActivity" on the default EventBus
                        // before finishing, for any subscriber that listens for that string.
                        EventBus.getDefault().post("ETCTicketManageActivity");
                        finish();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("发票管理", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Opens the invoice management screen directly instead of posting the
                        // event.
                        ETCTicketManageActivity.launch(ETCManualInvoiceActivity.this);
                        finish();
                    }
                });
                builder.create().show();
            }

            //开票失败时执行
            @Override
            public void onFail(int code, String message) {
                ToastUtil.showToast(ETCManualInvoiceActivity.this, message);
            }
        });
    }

    // 取地址的接口回调
    public class ShengShiCallback implements IGetShengShi {
        /**
         * Loading state is passed to the base class: showLoading calls hideLoading(true) and
         * dismissLoading calls hideLoading(false).
         */
        @Override
        public void showLoading() {
            hideLoading(true);
        }

        @Override
        public void getAllShengData(ArrayList<HashMap<String, String>> datas) {
            // Rebuilds the province list from scratch with every row unflagged.
            provinces.clear();
            for (int i = 0; i < datas.size(); i++) {
                RegionBean provinceBean = new RegionBean(false, datas.get(i));
                provinces.add(provinceBean);
            }
            // The first province is flagged and its cities are requested right away, so the city
            // list is filled before the user taps anything. This reads index 0, so it expects at
            // least one province.
            provinces.get(0).setFlag(true);
            provinceAdapter.notifyDataSetChanged();
            shengShiProvider.getAllShiData(provinces.get(0).getData().get("province_id"));
        }

        @Override
        public void getAllShiData(ArrayList<HashMap<String, String>> datas) {
            cities.clear();
            for (int i = 0; i < datas.size(); i++) {
                RegionBean cityBean = new RegionBean(false, datas.get(i));
                cities.add(cityBean);
            }
            // With no cities the list is just refreshed empty, and no county request is made.
            if (cities.isEmpty()) {
                cityAdapter.notifyDataSetChanged();
                return;
            }
            cities.get(0).setFlag(true);
            cityAdapter.notifyDataSetChanged();
            // The first city is flagged and its counties are requested, but getAllXianData below
            // ignores the result.
            shengShiProvider.getAllXianData(cities.get(0).getData().get("city_id"));
        }

        /**
         * Counties are not used on this screen, so the result is dropped.
         */
        @Override
        public void getAllXianData(ArrayList<HashMap<String, String>> datas) {
        }

        @Override
        public void dismissLoading() {
            hideLoading(false);
        }
    }

    /**
     * Sets up the plate field so it uses the custom plate keyboard, and closes that keyboard once
     * seven characters are entered.
     */
    public void initPlateInput() {
        // This activity is registered as the hide listener, so onKeyboardHide runs the bound-phone
        // lookup.
        plateKeyboard = new PlateKeyboardHelper(this, plateInput, "冀");
        plateKeyboard.setKeyboardHideListener(this);

        plateInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // If the helper is missing it is created again; either way the system keyboard is
                // turned off before the plate keyboard shows.
                if (plateKeyboard == null) {
                    plateKeyboard = new PlateKeyboardHelper(ETCManualInvoiceActivity.this, plateInput, "冀");
                    plateKeyboard.disableSystemKeyboard();
                    plateKeyboard.showKeyboard();
                } else {
                    plateKeyboard.disableSystemKeyboard();
                    plateKeyboard.showKeyboard();
                }

                // The cursor is moved to the end so new characters are added after the existing
                // plate text.
                plateInput.setFocusable(true);
                plateInput.setFocusableInTouchMode(true);
                if (!TextUtils.isEmpty(plateInput.getText().toString()))
                    plateInput.setSelection(plateInput.getText().toString().length());
                // Returning false lets the EditText handle the touch itself as usual.
                return false;
            }
        });


        plateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // At exactly seven characters the plate keyboard is hidden if it is showing;
                // longer or shorter input leaves it open.
                if (s.length() == 7) {
                    if (plateKeyboard != null && plateKeyboard.isKeyboardShowing())
                        plateKeyboard.hideKeyboard();
                }
            }
        });
    }

    @Override
    public void onKeyboardHide() {
        // Runs the lookup only for plates longer than six characters, so at least seven; shorter
        // input sends no request and leaves the phone fields as they are.
        HashMap<String, String> params = new HashMap();
        //获取绑定信息
        if (!TextUtils.isEmpty(plateInput.getText().toString()) && plateInput.getText().toString().length() > 6) {
            params.put("plateNum", plateInput.getText().toString());
            ((PostRequest) OkGo.post("https://api.invoice-app.example/app/billing/getbindmobile").params("par", new Gson().toJson(params), new boolean[0])).execute(new DialogJsonCallback<ApiResponse<String>>(this, false) {
                @Override
                public void onSuccess(Response<ApiResponse<String>> response, String message) {
                    // A non-empty number fills phoneInput, hides the phone block and sets
                    // phoneAutoFilled. An empty number, a no-data reply, an error or a failure all
                    // show the phone block so the user can type the number.
                    if (!TextUtils.isEmpty(response.body().data)) {
                        phoneInput.setText(response.body().data);
                        phoneInfoLayout.setVisibility(View.GONE);
                        phoneAutoFilled = true;
                    } else {
                        phoneInfoLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSuccessNotData(Response<ApiResponse<String>> response, String message) {
                    phoneInfoLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(String message) {
                    phoneInfoLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFail(int code, String message) {
                    phoneInfoLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

}
