/*
 * Runs a driver-licence verification form: scan a licence, check or edit the recognised fields,
 * submit a binding, and show the result of review. Tapping the licence image opens
 * SmartCameraActivity, and onActivityResult passes the returned path to uploadLicenseImage. The
 * upload's response map is stored in licenseInfo and fills the form, setting the sex and carType
 * codes. Submit validates the form and sends the binding, and its success dialog moves the screen
 * into the read-only review state. Whenever the page becomes visible, loadDriverInfo fetches the
 * stored driver record, and handleAuthStatus turns its status into a view state through
 * updateViewState and setFormState.
 */
package app.bill;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import model.ApiResponse;
import model.ResponseData;
import app.net2.CryptoUtil;
import network.DialogJsonCallback;
import network.JsonCallback2;
import app.page.BaseToolbarFragment;

import com.dorravio.app.bdt_common.activity.SmartCameraActivity;
import com.dorravio.app.bdt_common.db.DriverBean;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.PickImage;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.StringUtil;
import com.dorravio.app.bdt_common.utils.TimeUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.home.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.model.Response;

/**
 * 车主认证
 */
public class DriverAuthFragment extends BaseToolbarFragment implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult for the camera and matched in
     * onActivityResult.
     */
    public static final int REQUEST_SCAN = 1111;
    public TextView textTitle, scanningView, titleView, carTypeView;
    public ImageView licenseImage, authStatusImage;
    /**
     * Null until an upload succeeds, and submit refuses to send while it is null. The keys read
     * are url, addr, name, num, sex, vehicle_type, birth_date, issue_date, end_date and
     * start_date.
     */
    public HashMap<String, String> licenseInfo;
    public Button submitButton, unbindButton;
    public EditText nameEdit, codeEdit, addressEdit;
    public RadioButton maleRadio, femaleRadio;
    public View thirdHintView;
    /**
     * Set by setUserVisibleHint; initData only loads driver info while this is true.
     */
    public boolean visible = false;
    /**
     * sex is 1 for male and 2 for female, and stays 0 until something sets it. carType is 1 for
     * A1, 2 for A2, 5 for B2 and 0 for unknown, the same mapping the popup, the upload result and
     * setFormState use.
     */
    public int sex = 0, carType = 0;
    /**
     * The record chosen by loadDriverInfo, used by setFormState to fill the form. It is never
     * cleared, so once set it carries over into later loads.
     */
    public DriverBean driver;
    public PreManagerCustom preManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_che_zhu_ren_zheng;
    }

    @Override
    public void initData() {
        // Assigned here as well as in initViews because setUserVisibleHint calls initData
        // directly.
        preManager = PreManagerCustom.instance(getContext());

        if (visible) {
            loadDriverInfo();
        }
    }

    @Override
    public void initViews(View view) {

        preManager = PreManagerCustom.instance(getContext());

        thirdHintView = findView(R.id.tv_third_hint);
        licenseImage = (ImageView) findView(R.id.iv_driving_license);
        scanningView = (TextView) findView(R.id.tv_scanning);
        submitButton = (Button) findView(R.id.but_submission);
        authStatusImage = (ImageView) findView(R.id.iv_auth_status);
        titleView = (TextView) findView(R.id.tv_title);
        textTitle = (TextView) findView(R.id.tv_text_title);
        carTypeView = (TextView) findView(R.id.tv_car_type);
        nameEdit = (EditText) findView(R.id.et_user_name);
        codeEdit = (EditText) findView(R.id.et_drivers_code);

        maleRadio = (RadioButton) findView(R.id.radio_sex_man);
        femaleRadio = (RadioButton) findView(R.id.radio_sex_woman);

        addressEdit = (EditText) findView(R.id.tv_address);
        unbindButton = (Button) findView(R.id.but_un_band);
    }

    @Override
    public void initEvents() {

        licenseImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        carTypeView.setOnClickListener(this);

        // Unbinding uses its own listener instead of the shared onClick dispatch.
        unbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unbindDriver();
            }
        });

        maleRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the code changes here; the radio group handles the checked state itself.
                sex = 1;
            }
        });

        femaleRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sex = 2;
            }
        });
    }

    private void unbindDriver() {
        try {
            // Builds an upsert that matches the record by the transformed custom pk and sets its
            // DRIVER_ID to 0, with client 4 and the app version attached.
            Query instance = Query.create(33, getCurrentUser());
            instance = instance.where("pk").equal(StringUtil.getTransformationPK(preManager.getCustomPk()))
                    .upSert("DRIVER_ID", 0)
                    .setClient(4)
                    .setVersion(VersionUtils.getVersionName(getActivity()));

            //获取对象的json格式
            PostRequest<ResponseData<Object>> upsertRequest = OkGo.<ResponseData<Object>>post("https://service.example/app/upsert")
                    .params("par", new com.google.gson.Gson().toJson(instance));
            // On success, the locally stored driver id is also reset to 0, the string
            // "DriverFragment" is posted on the EventBus for subscribers, and the host activity is
            // closed.
            upsertRequest.execute(new JsonCallback2<ResponseData<Object>>(getActivity(), true) {
                @Override
                public void onSuccess(Response<ResponseData<Object>> response, String msg) {
                    preManager.setDRIVER_ID(0);
                    org.greenrobot.eventbus.EventBus.getDefault().post("DriverFragment");
                    ToastUtil.showToast(getActivity(), "解绑成功");
                    getActivity().finish();
                }

                @Override
                public void onFail(int code, String msg) {
                    ToastUtil.showToast(getActivity(), msg);
                }
            });
        } catch (Exception e) {
            // Failures while building the request are only printed, and no request is sent.
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the scan request that carries an intent is handled. Its
        // "data" extra is taken as the image path.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SCAN && data != null) {
            uploadLicenseImage(data.getStringExtra("data"));
        }
    }

    /**
     * Shows a full-screen, focusable popup of licence classes. Each option sets carType and the
     * label together, and tapping frame_layout closes it with no change.
     */
    private void showCarTypePopup(View anchor) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_car_type_layout, null);
        final PopupWindow window = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        contentView.findViewById(R.id.tv_select_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                carType = 1;
                carTypeView.setText("A1");
                window.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_select_tow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                carType = 2;
                carTypeView.setText("A2");
                window.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_select_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                carType = 5;
                carTypeView.setText("B2");
                window.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_select_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Other" sets carType to 0 and shows the same label as any other type 0.
                carType = 0;
                carTypeView.setText("未知");
                window.dismiss();
            }
        });
        contentView.findViewById(R.id.frame_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        window.setFocusable(true);
        // A background drawable is set so that setOutsideTouchable can take effect and outside
        // touches close the popup.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Three ids are handled: the licence image opens the camera, submit validates and sends,
        // and the car type label opens the popup.
        if (id == R.id.iv_driving_license) {
            startActivityForResult(new Intent(getActivity(), SmartCameraActivity.class), REQUEST_SCAN);
        } else if (id == R.id.but_submission) { // 提交
            // Checks run in order: licence uploaded, name present, number present, number accepted
            // by ProvingUtil.isIDCard, and address present. The first one that fails shows a toast
            // and nothing is sent.
            if (null == licenseInfo) {
                ToastUtil.showToast(getContext(), "请先上传证件");
            } else if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                ToastUtil.showToast(getContext(), "请输入姓名");
            } else if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                ToastUtil.showToast(getContext(), "请输入驾驶证号码");
                //判断身份证号码(是否正确)
            } else if (!ProvingUtil.isIDCard(codeEdit.getText().toString().trim())) {
                ToastUtil.showToast(getActivity(), "请填写正确的驾驶证号码");
            } else if (TextUtils.isEmpty(addressEdit.getText().toString())) {
                ToastUtil.showToast(getContext(), "请输入驾驶证地址");
            }  else {
                HashMap<String, Object> query = new HashMap<>();
                // getCustomID must return a numeric string, because parseInt throws otherwise, and
                // no catch surrounds this block.
                query.put("id", Integer.parseInt(preManager.getCustomID()));
                query.put("group", preManager.getGroupID());
                query.put("un", preManager.getcustomName());
                query.put("type", carType);
                query.put("sex", sex);
                query.put("num", codeEdit.getText().toString());
                query.put("name", nameEdit.getText().toString());
                // The image URL and the four dates come from the recognition result, converted by
                // TimeUtil. Name, number and address come from the fields, so any edits the user
                // made are sent.
                query.put("image", licenseInfo.get("url"));
                query.put("address", addressEdit.getText().toString());
                query.put("birthday", TimeUtil.getTransformationTime(licenseInfo.get("birth_date")));
                query.put("first", TimeUtil.getTransformationTime(licenseInfo.get("issue_date")));
                query.put("expire", TimeUtil.getTransformationTime(licenseInfo.get("end_date")));
                query.put("getDate", TimeUtil.getTransformationTime(licenseInfo.get("start_date")));
                // Sent as a GET, with the whole map serialised to JSON in the par parameter.
                GetRequest<ResponseData<Integer>> bindRequest = OkGo.<ResponseData<Integer>>get("https://service.example/app/logistics/driver/customBindingDriver")
                        .params("par", new com.google.gson.Gson().toJson(query));
                bindRequest.execute(new JsonCallback2<ResponseData<Integer>>(getActivity(), true) {
                    @Override
                    public void onSuccess(Response<ResponseData<Integer>> response, String msg) {
                        // Both success callbacks show the review dialog and store the returned
                        // driver id. Only this one catches exceptions, for example a null body.
                        try {
                            showReminderDialog();
                            preManager.setDRIVER_ID(response.body().data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccessNotData(Response<ResponseData<Integer>> response, String msg) {
                        showReminderDialog();
                        preManager.setDRIVER_ID(response.body().data);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtil.showToast(getActivity(), msg);
                    }
                });
            }
        } else if (id == R.id.tv_car_type) {
            // The popup is anchored below the licence image, not below the label that was tapped.
            showCarTypePopup(licenseImage);
        }
    }

    /**
     * 提交成功后的审核提示对话框
     */
    public void showReminderDialog() {
        // Confirming switches the view to state 3, which is read-only review, and then closes the
        // dialog. The dialog can also be cancelled without changing state.
        RelativeLayout inflate = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.reminder_dialog_layout, null, false);
        final CustomDialog.Builder customBuilder = new CustomDialog.Builder(getContext(), 6);
        customBuilder.setCancelable(true);
        final Dialog dialog = customBuilder.setGridView(inflate).create();
        dialog.show();
        inflate.findViewById(R.id.but_sure_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateViewState(3);
                dialog.dismiss();
            }
        });
    }

    public void uploadLicenseImage(String path) {
        // The picked image is first compressed through PickImage.compressImage(path, 1080, 200).
        // The current user goes along as JSON in "u".
        PostRequest<ApiResponse<HashMap<String, String>>> uploadRequest = OkGo.<ApiResponse<HashMap<String, String>>>post("https://service.example//file/upLoadDriver")
                .params("file", new File(PickImage.compressImage(path, 1080, 200)))
                .params("u", new com.google.gson.Gson().toJson(getCurrentUser()));
        uploadRequest.execute(new DialogJsonCallback<ApiResponse<HashMap<String, String>>>(getActivity(), true) {
            @Override
            public void onSuccess(Response<ApiResponse<HashMap<String, String>>> response, String msg) {
                ToastUtil.showToast(getActivity(), "驾驶证识别成功,请核对信息");
                // Replaces any earlier result, so the latest scan is what submit uses.
                licenseInfo = response.body().getData();
                if (!TextUtils.isEmpty(licenseInfo.get("url"))) {
                    // An http URL and a non-http value both go through the same loader here.
                    if (licenseInfo.get("url").contains("http")) {
                        GlideUtils.loadImageView(getContext(), licenseInfo.get("url"), licenseImage);
                    } else {
                        GlideUtils.loadImageView(getContext(), licenseInfo.get("url"), licenseImage);
                    }
                }
                addressEdit.setText(licenseInfo.get("addr"));
                nameEdit.setText(licenseInfo.get("name"));
                codeEdit.setText(licenseInfo.get("num"));
                // A sex value of 女 selects female (2), and any other value selects male (1). Both
                // the radio button and the code are set, because code changes do not trigger the
                // click listeners.
                if (licenseInfo.get("sex").equals("女")) {
                    femaleRadio.setChecked(true);
                    sex = 2;
                } else {
                    sex = 1;
                    maleRadio.setChecked(true);
                }
                // Maps the recognised class to carType, for example "B2" gives 5. Any class not
                // listed gives 0 and the 未知 label.
                if (licenseInfo.get("vehicle_type").equals("A2")) {
                    carType = 2;
                    carTypeView.setText("A2");
                } else if (licenseInfo.get("vehicle_type").equals("A1")) {
                    carType = 1;
                    carTypeView.setText("A1");
                } else if (licenseInfo.get("vehicle_type").equals("B2")) {
                    carType = 5;
                    carTypeView.setText("B2");
                } else {
                    carType = 0;
                    carTypeView.setText("未知");
                }
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                ToastUtil.showToast(getActivity(), "识别失败,请重试");
            }
        });
    }

    public void loadDriverInfo() {
        try {
            // With no stored driver id (0), no query is made and the view keeps its layout
            // defaults.
            if (preManager.getDRIVER_ID() != 0) {
                // Requests the driver's stored fields, including DRIVER_STATUS for the review
                // state. The DRVIER_TYPE spelling matches the getter used in setFormState, and the
                // JSON is encrypted by CryptoUtil before sending.
                Query instance = Query.create(34, getCurrentUser());
                instance = instance
                        .where("DRIVER_ID").equal(preManager.getDRIVER_ID())
                        .recField("DRIVER_TEL")
                        .recField("DRIVER_IDENTITY")
                        .recField("DRIVER_STATUS")
                        .recField("DRIVER_IMAGE")
                        .recField("DRIVER_CAR_CODE")
                        .recField("SEX_NAME")
                        .recField("DRIVER_NAME")
                        .recField("DRIVER_LICENCE")
                        .recField("DRIVER_ADDRESS")
                        .recField("DRVIER_TYPE")
                        .setClient(4)
                        .setVersion(VersionUtils.getVersionName(getActivity()));
                //获取对象的json格式
                PostRequest<ResponseData<List<DriverBean>>> queryRequest = OkGo.<ResponseData<List<DriverBean>>>post("https://service.example/app/query")
                        .params("par", CryptoUtil.encrypt(new com.google.gson.Gson().toJson(instance)));

                queryRequest.execute(new JsonCallback2<ResponseData<List<DriverBean>>>(getActivity(), true, null) {
                    @Override
                    public void onSuccess(Response<ResponseData<List<DriverBean>>> response, String msg) {
                        super.onSuccess(response, msg);
                        List<DriverBean> data = response.body().data;
                        // Each record with status 1 becomes driver and calls handleAuthStatus, so
                        // the last approved record wins. With records of status 6 and then 1,
                        // driver is the second and the view goes to state 4.
                        if (null != data && data.size() > 0) {
                            for (int i = 0; i < data.size(); i++) {
                                if (data.get(i).getDRIVER_STATUS() == 1) { // 审核通过
                                    driver = data.get(i);
                                    handleAuthStatus(data.get(i).getDRIVER_STATUS());
                                }
                            }
                            // If no record is approved and driver is still null, the first record
                            // decides the state. For example, a single record with status 4 leads
                            // to state 5.
                            if (null == driver) { // 没有审核通过的数据,取第一条
                                driver = data.get(0);
                                handleAuthStatus(data.get(0).getDRIVER_STATUS());
                            }
                        }
                    }

                    @Override
                    public void onSuccessNotData(Response<ResponseData<List<DriverBean>>> response, String msg) {
                        super.onSuccessNotData(response, msg);
                        // 这个司机从来没在平台上绑定过
                        handleAuthStatus(0);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        super.onFail(code, msg);
                        ToastUtil.showToast(getActivity(), msg);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // Each time the page becomes visible it reloads through initData. Any exception, such
            // as views not yet created, is ignored.
            if (getUserVisibleHint()) {
                visible = true;
                initData();
            } else {
                visible = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps server status to view state: 0 to 1 (editable), 1 and 3 to 4 (approved), 4 to 5
     * (failed), and 6 to 3 (in review). Any other status leaves the view as it is.
     */
    public void handleAuthStatus(int authStatus) {
        switch (authStatus) {
            case 0: // 0 未申请 车主认证界面
                updateViewState(1);
                break;

            case 1:
                updateViewState(4);
                break;

            case 3:
                updateViewState(4);
                break;

            case 4:
                updateViewState(5);
                break;

            case 6:
                updateViewState(3);
                break;
        }
    }

    /**
     * Only states 1, 3, 4 and 5 are handled. States set visibility but do not undo each other,
     * except where a case sets a view explicitly.
     */
    public void updateViewState(int state) {
        switch (state) {
            case 1://未认证，车主认证界面
                //底部文字隐藏
                thirdHintView.setVisibility(View.GONE);
                //底部提交按钮
                submitButton.setVisibility(View.VISIBLE);
                //显示扫描文字
                scanningView.setVisibility(View.VISIBLE);
                setFormState(true, driver);
                break;
            case 4://审核通过界面，表单仅支持查询
                thirdHintView.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                scanningView.setVisibility(View.INVISIBLE);
                setFormState(false, driver);
                authStatusImage.setVisibility(View.VISIBLE);
                textTitle.setVisibility(View.GONE);
                //解除绑定车主按钮
                if (!TextUtils.isEmpty(preManager.getCustomAuth()) && preManager.getCustomAuth().equals("0")) {
                    unbindButton.setVisibility(View.VISIBLE);
                }
                break;

            case 3: // 已申请 审核中,不可编辑
                thirdHintView.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.GONE);
                scanningView.setVisibility(View.INVISIBLE);
                setFormState(false, driver);
                textTitle.setText("申请已提交,不可编辑");
                break;

            case 5:// 认证失败，显示车主认证界面并弹出失败提示
                // State 5 reuses the editable layout of state 1 and then adds the failure dialog.
                updateViewState(1);
                showDefeatDialog();
                break;
        }
    }

    public void showDefeatDialog() {
        RelativeLayout inflate = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.defeat_dialog_layout, null, false);
        final CustomDialog.Builder customBuilder = new CustomDialog.Builder(getContext(), 6);
        customBuilder.setCancelable(true);
        final Dialog dialog = customBuilder.setGridView(inflate).create();
        dialog.show();
        inflate.findViewById(R.id.but_sure_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * When state is true, fields become focusable and clickable; when false, they are locked and
     * titleView is hidden, and passing true does not show it again. With a non-null bean, text
     * fields are only overwritten by non-empty values. The sex and carType codes are always
     * replaced, so getSEX_NAME must not be null.
     */
    public void setFormState(boolean state, DriverBean bean) {
        if (false == state) {
            titleView.setVisibility(View.GONE);
        }

        addressEdit.setFocusable(state);
        licenseImage.setClickable(state);
        nameEdit.setFocusable(state);
        codeEdit.setFocusable(state);
        carTypeView.setClickable(state);
        maleRadio.setClickable(state);
        femaleRadio.setClickable(state);
        if (null != bean) {
            if (!TextUtils.isEmpty(bean.getDRIVER_IMAGE())) {
                // http URLs use the loading variant of the Glide helper, and other values use the
                // plain one.
                if (bean.getDRIVER_IMAGE().contains("http")) {
                    GlideUtils.loadImageViewLoading(getContext(), bean.getDRIVER_IMAGE(), licenseImage);
                } else {
                    GlideUtils.loadImageView(getContext(), bean.getDRIVER_IMAGE(), licenseImage);
                }
            }
            if (!TextUtils.isEmpty(bean.getDRIVER_NAME())) {
                nameEdit.setText(bean.getDRIVER_NAME());
            }
            if (!TextUtils.isEmpty(bean.getDRIVER_ADDRESS())) {
                addressEdit.setText(bean.getDRIVER_ADDRESS());
            }
            if (!TextUtils.isEmpty(bean.getDRIVER_LICENCE())) {
                codeEdit.setText(bean.getDRIVER_LICENCE());
            }
            if (bean.getSEX_NAME().equals("女")) {
                femaleRadio.setChecked(true);
                sex = 2;
            } else {
                sex = 1;
                maleRadio.setChecked(true);
            }
            if (bean.getDRVIER_TYPE() == 1) {
                carType = 1;
                carTypeView.setText("A1");
            } else if (bean.getDRVIER_TYPE() == 2) {
                carType = 2;
                carTypeView.setText("A2");
            } else if (bean.getDRVIER_TYPE() == 5) {
                carType = 5;
                carTypeView.setText("B2");
            } else {
                carType = 0;
                carTypeView.setText("未知");
            }
        }
    }
}
