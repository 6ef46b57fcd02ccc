/*
 * Shows the signed-in user's vehicle license record, lets them scan a new license for server
 * recognition, and lets them unbind a car. loadDrivingInfo fetches the records for the stored
 * CAR_ID and picks one. handleStatus then maps that record's server status to a screen state drawn
 * by updateViewState. A scan goes through SmartCameraActivity, onActivityResult and
 * recognizeLicense, which fills the form, keeps the recognized fields in recognitionResult and
 * opens UserInfoCompletionCarActivity; the submit button reuses that map. Unbinding posts a string
 * event, and this fragment's own subscriber answers it by reloading. preManager holds the shared
 * car id and user fields.
 */
package app.bill;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.keyboard.PlateKeyboardHelper;
import app.net2.CryptoUtil;
import app.page.BaseToolbarFragment;

import com.dorravio.app.bdt_common.activity.SmartCameraActivity;
import com.dorravio.app.bdt_common.db.DrivingBean;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.PickImage;
import com.dorravio.app.bdt_common.utils.StringUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.home.R;
import com.dorravio.app.home.activity.UserInfoCompletionCarActivity;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import model.ApiResponse;
import model.ResponseData;
import network.DialogJsonCallback;
import network.JsonCallback2;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DriverLicenseFragment extends BaseToolbarFragment implements View.OnClickListener {

    public TextView titleView;
    public View thirdHintView;
    public ImageView licenseImage, authStatusImage;
    public TextView scanningText;
    public Button submitButton, unbindButton;

    public PreManagerCustom preManager;
    /**
     * Written by setUserVisibleHint. initViews checks it to load the data when the page became
     * visible before its views existed.
     */
    public boolean visible = false;
    public boolean flag;
    /**
     * Holds the last record with CAR_STATUS 2 from the latest load, or else the first record;
     * handleStatus passes it on to the view.
     */
    public DrivingBean currentBean = null; // 展示的状态的数据

    public EditText plateEdit, engineCodeEdit, vinEdit, companyEdit;


    public PlateKeyboardHelper plateKeyboard;

    /**
     * Request code that links the camera launch in onClick to its result in onActivityResult.
     */
    public static final int REQUEST_SCAN = 0x457;
    public TextView textTitle;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_jia_shi_yuan_ren_zheng;
    }

    @Override
    public void initEvents() {
        licenseImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        unbindButton.setOnClickListener(this);

    }

    @Override
    public void initViews(View view) {
        try {
            preManager = PreManagerCustom.instance(getContext());
            if (visible) {
                loadDrivingInfo();
            }
            thirdHintView = (View) findView(R.id.tv_third_hint);
            licenseImage = (ImageView) findView(R.id.iv_driving_license);
            scanningText = (TextView) findView(R.id.tv_scanning);
            submitButton = (Button) findView(R.id.but_submission);
            unbindButton = (Button) findView(R.id.but_untying);
            engineCodeEdit = (EditText) findView(R.id.et_car_enging_code);
            vinEdit = (EditText) findView(R.id.tv_car_vin);
            companyEdit = (EditText) findView(R.id.et_car_company);
            authStatusImage = (ImageView) findView(R.id.iv_auth_status);
            titleView = (TextView) findView(R.id.tv_title);
            textTitle = (TextView) findView(R.id.tv_text_title);
            plateEdit = (EditText) findView(R.id.ed_cashier_car_code);
            // This registration pairs with unregister in onDestroy and enables the Event
            // subscriber below.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }

    }

    @Override
    public void initData() {
        // The helper is built here once; the touch listener rebuilds it if the field is ever null.
        plateKeyboard = new PlateKeyboardHelper(getActivity(), plateEdit, "冀");
        plateEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (plateKeyboard == null) {
                    plateKeyboard = new PlateKeyboardHelper(getActivity(), plateEdit, "冀");
                    // The system keyboard is disabled before the custom keyboard opens, so only
                    // the plate keyboard appears.
                    plateKeyboard.disableSystemKeyboard();
                    plateKeyboard.showKeyboard();
                } else {
                    plateKeyboard.disableSystemKeyboard();
                    plateKeyboard.showKeyboard();
                }

                plateEdit.setFocusable(true);
                plateEdit.setFocusableInTouchMode(true);
                // Moves the cursor to the end of the existing text so that new keys append to it.
                if (!TextUtils.isEmpty(plateEdit.getText().toString())) {
                    plateEdit.setSelection(plateEdit.getText().toString().length());
                }

                // Returning false lets the EditText still handle the touch itself, for example to
                // take focus.
                return false;
            }
        });
        plateEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint text is shown only while the field is empty.
                if (s.length() > 0) {
                    plateEdit.setHint("");
                } else {
                    plateEdit.setHint("请输入车牌号");
                }

                // Once the plate reaches exactly 7 characters, an open custom keyboard closes by
                // itself; at any other length it is left as it is.
                if (s.length() == 7 && plateKeyboard != null && plateKeyboard.isKeyboardShowing()) {
                    plateKeyboard.hideKeyboard();

                }
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // This can run before the fragment has an activity. In that case the load is skipped
            // here, visible stays true, and initViews loads the data instead.
            if (getUserVisibleHint()) {
                visible = true;
                if (getActivity() != null) {
                    if (visible) {
                        loadDrivingInfo();
                    }
                }
            } else {
                visible = false;
            }
        } catch (Exception e) {

        }
    }

    /**
     * 根据状态展示视图
     */
    public void updateViewState(int status, DrivingBean dbean) {
        // Screen states: 1 and 2 are editable, with scanning and submit shown; 5 is state 1 plus a
        // failure dialog; 3 and 7 are read-only and marked as submitted; 4 is read-only and bound,
        // with the unbind button and status badge. Any other value changes nothing.
        switch (status) {
            case 1:
            case 2:
                thirdHintView.setVisibility(View.GONE);
                scanningText.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                showDrivingInfo(true, dbean);

                break;
            case 5:
                // Recursing into state 1 draws the editable layout, and the failure dialog then
                // opens on top of it.
                updateViewState(1, dbean);
                showFailDialog();
                break;
            case 3:
            case 7:
                thirdHintView.setVisibility(View.VISIBLE);
                scanningText.setVisibility(View.INVISIBLE);
                submitButton.setVisibility(View.GONE);
                showDrivingInfo(false, dbean);
                // Replaces the heading text so the user sees that the submitted application can no
                // longer be edited.
                textTitle.setText("申请已提交,不可编辑");
                break;
            case 4:
                thirdHintView.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                scanningText.setVisibility(View.INVISIBLE);
                unbindButton.setVisibility(View.VISIBLE);
                showDrivingInfo(false, dbean);
                authStatusImage.setVisibility(View.VISIBLE);
                // In the bound state the heading is hidden entirely instead of being given new
                // text.
                textTitle.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 加载行驶证数据
     */
    public void loadDrivingInfo() {
        try {
            // With a stored car id of 0 nothing is requested, and the screen keeps its initial
            // layout.
            if (preManager.getCAR_ID() != 0) {
                // Query type 35 is filtered on the stored CAR_ID and tagged with client 4 and the
                // app version. It is serialized to JSON, encrypted, and sent as the par parameter.
                Query query = Query.create(35, getCurrentUser()).where("CAR_ID").equal(preManager.getCAR_ID()).setClient(4).setVersion(VersionUtils.getVersionName(getActivity()));
                ((PostRequest) OkGo.post("https://app.example/app/query").params("par", CryptoUtil.encrypt(new Gson().toJson(query)))).execute(new JsonCallback2<ResponseData<List<DrivingBean>>>(getActivity(), true, null) {
                    @Override
                    public void onFail(int code, String info) {
                        super.onFail(code, info);
                        ToastUtil.showToast(getActivity(), info);
                    }

                    @Override
                    public void onSuccessNotData(Response<ResponseData<List<DrivingBean>>> response, String message) {
                        super.onSuccessNotData(response, message);
                        // A reply with no data is treated as status 0, which gives the editable
                        // state 1 with no record and a blank form.
                        handleStatus(0, null);
                    }

                    @Override
                    public void onSuccess(Response<ResponseData<List<DrivingBean>>> response, String message) {
                        super.onSuccess(response, message);

                        List<DrivingBean> drivingBeans = response.body().data;
                        currentBean = null;
                        // The loop does not stop at the first match, so the last status-2 item
                        // wins. For statuses [5, 2, 7, 2] the fourth item is chosen. For [5, 7]
                        // none match, so the first item is shown, and its status 5 opens state 5
                        // with the failure dialog.
                        for (DrivingBean item : drivingBeans) {
                            if (item.getCAR_STATUS() == 2) {
                                currentBean = item;
                            }
                        }
                        if (currentBean != null) {
                            handleStatus(currentBean.getCAR_STATUS(), currentBean);
                        } else {
                            if (drivingBeans != null && drivingBeans.size() > 0) {
                                currentBean = drivingBeans.get(0);
                                handleStatus(drivingBeans.get(0).getCAR_STATUS(), drivingBeans.get(0));
                            }
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 展示行驶证数据
     */
    public void showDrivingInfo(boolean isCanEdit, DrivingBean drivingBean) {
        // Switching to read-only hides titleView, but switching back to editable does not show it
        // again.
        if (!isCanEdit) {
            titleView.setVisibility(View.GONE);
        }

        // Only the VIN field, the owner field and the image tap follow isCanEdit; the engine code
        // and plate fields keep their current focus settings.
        vinEdit.setFocusable(isCanEdit);
        companyEdit.setFocusable(isCanEdit);
        licenseImage.setClickable(isCanEdit);

        // With a null record only focus and visibility change, so the text the user typed stays.
        // This is the path the reminder dialog takes.
        if (drivingBean != null) {
            if (!TextUtils.isEmpty(drivingBean.getCAR_IDIMAGE())) {
                // Values containing http are loaded with loadImageViewLoading; any other non-empty
                // value is loaded with loadImageView.
                if (drivingBean.getCAR_IDIMAGE().contains("http")) {
                    GlideUtils.loadImageViewLoading(getContext(), drivingBean.getCAR_IDIMAGE(), licenseImage);
                } else {
                    GlideUtils.loadImageView(getContext(), drivingBean.getCAR_IDIMAGE(), licenseImage);
                }
            }
            engineCodeEdit.setText(drivingBean.getCAR_ENGINE_CODE());
            vinEdit.setText(drivingBean.getCAR_VIN());
            companyEdit.setText(drivingBean.getCAR_MASTER());
            String code = drivingBean.getCAR_CODE();
            // An empty plate code is not written, so text already in the plate field is kept.
            if (!TextUtils.isEmpty(code)) {
                plateEdit.setText(code);
            }
        }
    }

    /**
     * 展示失败的弹框
     */
    public void showFailDialog() {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.defeat_dialog_layout, null, false);
        CustomDialog.Builder builder = new CustomDialog.Builder(getContext(), 6);
        builder.setCancelable(true);
        // The dialog can be dismissed with back or a tap outside, as well as with its confirm
        // button.
        final Dialog dialog = builder.setGridView(dialogView).create();
        dialog.show();

        TextView textTitle = (TextView) dialog.findViewById(R.id.tv_message_dialog);
        textTitle.setText("本次未通过行驶证认证，可以再次认证");

        View sureTextView = dialogView.findViewById(R.id.but_sure_dialog);
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 展示提醒的弹框
     */
    public void showReminderDialog() {
        RelativeLayout dialogView = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.reminder_dialog_layout, null, false);
        final CustomDialog.Builder builder = new CustomDialog.Builder(getContext(), 6);
        builder.setCancelable(true);
        final Dialog dialog = builder.setGridView(dialogView).create();
        dialog.show();

        View sureTextView = dialogView.findViewById(R.id.but_sure_dialog);
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming moves the screen to read-only state 3 with no record, so the form
                // keeps the values that were just bound.
                updateViewState(3, null);
                dialog.dismiss();
            }
        });
    }

    /**
     * 处理状态
     */
    public void handleStatus(int status, DrivingBean dbean) {
        // Maps server status to screen state: 0 to 1, 5 to 5, 7 to 7, and both 2 and 3 to 4. Any
        // other status, such as 1, leaves the screen as it is. For example, a record with
        // CAR_STATUS 3 shows state 4 with the unbind button.
        switch (status) {
            case 0:
                updateViewState(1, dbean);
                break;
            case 5:
                updateViewState(5, dbean);
                break;
            case 7:
                updateViewState(7, dbean);
                break;
            case 2:
                updateViewState(4, dbean);
                break;
            case 3:
                updateViewState(4, dbean);
                break;
        }
    }

    /**
     * 请求解除车辆绑定
     */
    private void requestUnbind() {
        try {
            // Query type 33 sets CAR_ID to 0 on the record whose pk matches the transformed stored
            // pk. Unlike the load query, it is sent as plain JSON.
            Query query = Query.create(33, getCurrentUser())
                    .where("pk")
                    .equal(StringUtil.getTransformationPK(preManager.getCustomPk()))
                    .upSert("CAR_ID", 0)
                    .setClient(4)
                    .setVersion(VersionUtils.getVersionName(getActivity()));
            ((PostRequest) OkGo.post("https://app.example/app/upsert").params("par", new Gson().toJson(query)))
                    .execute(new JsonCallback2<ResponseData<Object>>(getActivity(), true) {
                        @Override
                        public void onFail(int code, String info) {
                            ToastUtil.showToast(getActivity(), info);
                        }

                        @Override
                        public void onSuccess(Response<ResponseData<Object>> response, String message) {
                            // The local car id and plate are cleared before the event is posted.
                            // The reload this fragment's Event handler starts then finds CAR_ID 0
                            // and requests nothing. After that the hosting activity closes.
                            preManager.setCAR_ID(0);
                            preManager.setCarNum("");
                            EventBus.getDefault().post("CheZhuRenZhengFragment");
                            ToastUtil.showToast(getActivity(), "解绑成功");
                            getActivity().finish();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示确认是否解绑的弹框
     */
    private void showUnbindDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_comment, null);
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity(), 6);
        // The dialog cannot be cancelled, so the user has to answer yes or no.
        builder.setCancelable(false);
        final Dialog dialog = builder.setGridView(view).create();
        dialog.show();
        TextView button = (TextView) view.findViewById(R.id.but_sure_dialog_comment);
        TextView button2 = (TextView) view.findViewById(R.id.but_quxiao_dialog_comment);
        TextView textTitle = (TextView) view.findViewById(R.id.tv_message_dialog_comment);
        textTitle.setText("您是否要解除行驶证绑定");
        button.setText("是");
        button2.setText("否");
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // requestUnbind runs asynchronously; the dialog closes at once rather than waiting
                // for the reply.
                requestUnbind();
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.but_submission) {
            // Submitting needs recognitionResult, and only a successful recognizeLicense call sets
            // it. Before that, the button just shows a toast and returns.
            if (recognitionResult == null) {
                ToastUtil.showToast(getContext(), "请先上传证件");
                return;
            }
            UserInfoCompletionCarActivity.startWithCarMap(getActivity(), recognitionResult);
        } else if (id == R.id.iv_driving_license) {
            // The camera result comes back to onActivityResult under REQUEST_SCAN.
            startActivityForResult(new Intent(getActivity(), SmartCameraActivity.class), REQUEST_SCAN);
        } else if (id == R.id.but_untying) {
            showUnbindDialog();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Only a successful REQUEST_SCAN result that carries an intent is handled; the image
            // path arrives in its data extra.
            if (requestCode == REQUEST_SCAN && data != null) {

                String path = data.getStringExtra("data");
                recognizeLicense(path);
            }
        }
    }

    /**
     * 绑定车辆信息
     */
    private void bindCar(String plate, String engineCode, String vin, String company, String picUrl) {
        // Needs a finished recognition, because the register and issue dates are read from
        // recognitionResult. The stored customer id goes through Integer.parseInt, which throws
        // NumberFormatException if the id is not numeric. brand and type are always sent as 0.
        Map<String, Object> map = new HashMap<>();
        map.put("engine", engineCode);
        map.put("idImage", picUrl);
        map.put("brand", 0);
        map.put("type", 0);
        map.put("master", company);
        map.put("regist", recognitionResult.get("register_date"));
        map.put("send", recognitionResult.get("issue_date"));
        map.put("id", Integer.parseInt(preManager.getCustomID()));
        map.put("code", plate);
        map.put("group", preManager.getGroupID());
        map.put("vin", vin);
        map.put("un", preManager.getcustomName());
        ((GetRequest) OkGo.get("https://app.example/app/logistics/car/customBindingCar").params("par", new Gson().toJson(map)))
                .execute(new JsonCallback2<ResponseData<Integer>>(getActivity(), true) {

                    @Override
                    public void onFail(int code, String info) {
                        ToastUtil.showToast(getActivity(), info);
                    }

                    @Override
                    public void onSuccess(Response<ResponseData<Integer>> response, String message) {
                        try {
                            // The reminder dialog opens first, then the returned integer is stored
                            // as CAR_ID so later loads query the new car. Any exception in these
                            // steps is shown as a toast.
                            showReminderDialog();
                            preManager.setCAR_ID(response.body().data);
                        } catch (Exception e) {
                            ToastUtil.showToast(getActivity(), e.getMessage());
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String msg) {
        // Runs on the main thread. Only this exact string triggers a reload, and it is the string
        // requestUnbind posts.
        if (msg.equals("CheZhuRenZhengFragment")) {
            loadDrivingInfo();
        }
    }

    /**
     * Fields of the recognized license, keyed by server names such as url, engine_num, vin, owner,
     * plate_num, register_date and issue_date. The map stays null until recognizeLicense succeeds,
     * and onClick and bindCar both read it.
     */
    public HashMap<String, String> recognitionResult;

    /**
     * 识别行驶证
     */
    public void recognizeLicense(String path) {
        // The image is compressed with the arguments 1080 and 200 before upload, and the current
        // user is sent as JSON in the u parameter.
        File file = new File(PickImage.compressImage(path, 1080, 200));
        ((PostRequest) ((PostRequest) OkGo
                .post("https://app.example//file/upLoadTruck")
                .params("file", file))
                .params("u", new Gson().toJson(getCurrentUser())))
                .execute(new DialogJsonCallback<ApiResponse<HashMap<String, String>>>(getActivity(), true) {
                    @Override
                    public void onFail(int code, String info) {
                        super.onFail(code, info);
                        ToastUtil.showToast(getActivity(), "识别失败,请重试");
                    }

                    @Override
                    public void onSuccess(Response<ApiResponse<HashMap<String, String>>> response, String message) {
                        ToastUtil.showToast(getActivity(), "行驶证识别成功,请核对信息");
                        // The map is stored before the form is filled, so the submit button can
                        // use it right away.
                        recognitionResult = response.body().getData();
                        if (!TextUtils.isEmpty(recognitionResult.get("url"))) {
                            if (recognitionResult.get("url").contains("http")) {
                                GlideUtils.loadImageView(getContext(), recognitionResult.get("url"), licenseImage);
                            } else {
                                GlideUtils.loadImageView(getContext(), recognitionResult.get("url"), licenseImage);
                            }
                        }
                        engineCodeEdit.setText(recognitionResult.get("engine_num"));
                        vinEdit.setText(recognitionResult.get("vin"));
                        companyEdit.setText(recognitionResult.get("owner"));
                        // The plate field is overwritten only when the server returned a plate
                        // number.
                        if (!TextUtils.isEmpty(recognitionResult.get("plate_num"))) {
                            plateEdit.setText(recognitionResult.get("plate_num"));
                        }
                        // Opens the completion screen at once with the same map that the submit
                        // button passes later.
                        UserInfoCompletionCarActivity.startWithCarMap(getActivity(), recognitionResult);
                    }
                });
    }
}
