/*
 * Collects an ETC application form for a vehicle, checks it and submits it through a
 * RequestListPresenter, while a FileUploadPresenter uploads a photo taken with the camera or
 * picked from the gallery. initData finds the views, sets input filters, builds the province popup
 * and asks the presenter to load existing records; if records come back, fillCustomerInfo copies
 * the first one into the form and locks it. The photo path runs from a chooser dialog to an
 * external picker, then onActivityResult, then the upload, then showToast, which sets
 * uploadedPhotoUrl and photoUploaded. submitApply needs photoUploaded to be true, so a request
 * goes out only after an upload has reported a non-empty URL.
 */
package com.dorravio.app.recharge.activity;

import androidx.annotation.RequiresApi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.EditTextUtils;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.PickImage;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.SetCashierInputFilter;
import com.dorravio.app.bdt_common.utils.SetChineseInputFilter;
import com.dorravio.app.bdt_common.utils.SetPhoneInputFilter;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.bdt_common.view.MyScrollGridView;
import com.dorravio.app.recharge.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui2.BaseViewHolderAdapter;
import guide.view.ToastView;
import app.constants.AppConfig;
import app.contract.RequestListContract;
import app.presenter5.RequestListPresenter;
import app.adapter.ProvinceAdapter;
import app.adapter.ProvinceItem;
import model.DataTableRequest;
import app.presenter2.FileUploadPresenter;

/**
 * Acts as its own click listener for the province label, submit button and photo, as the View2
 * side of the request presenter, and as the ToastView that receives upload results.
 */
public class ETCApplyActivity extends BaseActivity implements View.OnClickListener, RequestListContract.View2, ToastView {
    public EditText etCarNum;

    public TextView carProvinceText;

    /**
     * Used only as the parent view passed to showAtLocation; the popup itself is placed at the
     * bottom of the window.
     */
    public TextView popAnchorView;
    /**
     * 客户名称
     */
    public EditText etName;
    /**
     * 用户身份证号码
     */
    public EditText etID;
    /**
     * 手机号
     */
    public EditText etTel;
    /**
     * 地址
     */
    public EditText etAds;
    /**
     * 车辆类型
     */
    public Button btTypeClass;
    /**
     * 车辆类别
     */
    public Button btType;
    /**
     * 载重
     */
    public EditText etWeight;
    /**
     * 发动机型号
     */
    public EditText etFAType;
    /**
     * 车品牌
     */
    public EditText etCarBrand;
    /**
     * 车长
     */
    public EditText etCarLength;
    /**
     * 车宽
     */
    public EditText etCarWidth;
    /**
     * 车高
     */
    public EditText etCarHeight;
    /**
     * 车辆颜色
     */
    public EditText etCarColor;
    /**
     * 车辆识别代号
     */
    public EditText etCarVin;
    /**
     * 照片
     */
    public ImageView ivPhote;
    /**
     * 提交按钮
     */
    public Button btApply;
    /**
     * Serves two calls: loadRequests in initData fetches any existing record, and insertRequest in
     * submitApply sends the form.
     */
    public RequestListPresenter applyPresenter;
    /**
     * 上传  图片  url
     */
    public String uploadedPhotoUrl;
    /**
     * 上传图片是否上传成功
     */
    public boolean photoUploaded;

    /**
     * Built with this activity as both arguments, so upload outcomes reach showToast, which stores
     * the URL and success flag.
     */
    public FileUploadPresenter imageUploader;
    /**
     * 相机拍照文件路径
     */
    public String cameraPhotoPath;
    /**
     * 车辆类型
     */
    public String vehicleType;
    /**
     * 车辆类别
     */
    public String vehicleClass;
    /**
     * 车辆类型选择
     */
    public int selectedTypeIndex;
    /**
     * 车辆类别选择
     */
    public int selectedClassIndex;
    /**
     * 省份选择
     */
    public MyScrollGridView provinceGridView;
    /**
     * 省份选择适配器
     */
    public ProvinceAdapter provinceAdapter;
    /**
     * 省份数据集合
     */
    public ArrayList<ProvinceItem> provinceList = new ArrayList<>();

    /**
     * Array order fixes grid positions; index 0 is preselected in initProvinceList, matching the
     * "京" label set at the end of initData.
     */
    public String[] provinceNames = {"京", "沪", "浙", "苏", "粤", "鲁",
            "晋", "冀", "豫", "川", "渝", "辽", "吉", "黑",
            "皖", "鄂", "湘", "赣", "闽", "陕", "甘", "宁",
            "蒙", "津", "贵", "云", "桂", "琼", "青", "新", "藏", "台"};

    /**
     * Created once in initProvincePopup and reused on every tap of the province label.
     */
    public PopupWindow provincePopup;

    /**
     * 启动页面
     *
     * @param activity
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ETCApplyActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_etc_apply;
    }

    /**
     * 初始化省份选择弹窗
     */
    private void initProvincePopup() {
        View rootView = getLayoutInflater().inflate(R.layout.pop_shengfen, null);
        provincePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        provincePopup.setFocusable(true);
        // An empty ColorDrawable background is what lets the outside-touchable setting dismiss the
        // popup on taps outside it.
        provincePopup.setBackgroundDrawable(new ColorDrawable());
        provincePopup.setOutsideTouchable(true);
        provincePopup.setTouchable(true);
        provincePopup.setAnimationStyle(R.style.mypopwindow_anim_style);

        /**
         * 弹窗关闭时恢复窗口透明度
         */
        provincePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Undoes the 0.5 dimming applied in onClick; it runs on every dismissal, whether from
            // an outside tap or the delayed dismiss after a selection.
            public void onDismiss() {
                WindowManager.LayoutParams windowParams = getWindow().getAttributes();
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
        provinceGridView = (MyScrollGridView) rootView.findViewById(R.id.msgv_shengshi);
        provinceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final String test = position + "";
                // Clearing every flag before setting the tapped one keeps exactly one province
                // selected.
                for (int i = 0; i < provinceList.size(); i++) {
                    provinceList.get(i).setB(false);
                }
                provinceList.get(position).setB(true);
                provinceAdapter.notifyDataSetChanged();
                // Waits 200 ms so the refreshed highlight is visible, then closes the popup and
                // writes the chosen item's getJian text into the label; position is final so the
                // Runnable can read it later.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        provincePopup.dismiss();
                        carProvinceText.setText(provinceList.get(position).getJian());
                    }
                }, 200);
            }
        });

    }


    @Override
    public void initData() {
        setSliderEnabled(false);
        initTitleBar();
        // The presenter is created and loadRequests is called before any view lookups;
        // onCustomerInfoLoaded and onCustomerInfoFailed below are this activity's side of that
        // contract.
        applyPresenter = new RequestListPresenter(this);
        imageUploader = new FileUploadPresenter(this, this); // 绑定图片上传
        applyPresenter.loadRequests();
        etCarNum = (EditText) findView(R.id.et_etc_apply_car_num);
        carProvinceText = (TextView) findView(R.id.tv_etc_apply_car);
        popAnchorView = (TextView) findView(R.id.pop);
        etName = (EditText) findView(R.id.et_etc_apply_name);
        etID = (EditText) findView(R.id.et_etc_apply_id);
        etTel = (EditText) findView(R.id.et_etc_apply_tel);
        etAds = (EditText) findView(R.id.et_etc_apply_ads);
        btTypeClass = (Button) findView(R.id.btn_etc_apply_typeclass);
        btType = (Button) findView(R.id.btn_etc_apply_type);
        etWeight = (EditText) findView(R.id.et_etc_apply_weight);
        etFAType = (EditText) findView(R.id.et_etc_apply_fa_type);
        etCarBrand = (EditText) findView(R.id.et_etc_apply_brand);
        etCarLength = (EditText) findView(R.id.et_etc_apply_length);
        etCarWidth = (EditText) findView(R.id.et_etc_apply_width);
        etCarHeight = (EditText) findView(R.id.et_etc_apply_height);
        etCarColor = (EditText) findView(R.id.et_etc_apply_color);
        etCarVin = (EditText) findView(R.id.et_etc_apply_vcode);
        ivPhote = (ImageView) findView(R.id.iv_etc_apply_photo);
        btApply = (Button) findView(R.id.btn_etc_apply_sub);
        EditTextUtils.setName(etName, this);
        // setFilters replaces any filters already on the field, so each field holds only the
        // filter set here.
        InputFilter[] filters = {new SetPhoneInputFilter(this)};
        etTel.setFilters(filters);
        EditTextUtils.setAddress(etAds, this);
        // Weight, length, width and height all use a SetCashierInputFilter with the same
        // arguments, each as a separate instance.
        InputFilter[] weightFilters = {new SetCashierInputFilter(this, 99, 1)};
        etWeight.setFilters(weightFilters);
        InputFilter[] lengthFilters = {new SetCashierInputFilter(this, 99, 1)};
        etCarLength.setFilters(lengthFilters);
        InputFilter[] widthFilters = {new SetCashierInputFilter(this, 99, 1)};
        etCarWidth.setFilters(widthFilters);
        InputFilter[] heightFilters = {new SetCashierInputFilter(this, 99, 1)};
        etCarHeight.setFilters(heightFilters);
        InputFilter[] colorFilters = {new SetChineseInputFilter(this)};
        etCarColor.setFilters(colorFilters);

        // Order matters: initProvincePopup assigns provinceGridView and initProvinceList fills
        // provinceList, and both must happen before the adapter is built and attached.
        initProvincePopup();
        initProvinceList();
        provinceAdapter = new ProvinceAdapter(this, provinceList);
        provinceGridView.setAdapter(provinceAdapter);
        provinceAdapter.notifyDataSetChanged();
        carProvinceText.setText("京");
    }

    private void initProvinceList() {
        for (int i = 0; i < provinceNames.length; i++) {
            provinceList.add(new ProvinceItem(false, provinceNames[i]));
        }
        // Marks the first entry selected so the grid opens with the same province that the label
        // shows by default.
        provinceList.get(0).setB(true);
    }

    @Override
    public void initWidgets() {
        // Relies on the views found in initData; calling this before them would hit null fields.
        carProvinceText.setOnClickListener(this);
        btTypeClass.setOnClickListener(this);
        btType.setOnClickListener(this);
        btApply.setOnClickListener(this);
        ivPhote.setOnClickListener(this);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        getLeftText().setVisibility(View.GONE);
        getTitleText().setText("ETC申请");
        getRightText().setVisibility(View.GONE);
        getRightIcon().setVisibility(View.GONE);
        getLeftLayout().setOnClickListener(backClickListener);
    }

    @Override
    public void onCustomerInfoLoaded(List<HashMap<String, String>> data) {
        // Passes true, so a non-null list goes on to be copied into the form.
        fillCustomerInfo(true, data != null ? data : null);
    }

    /**
     * 自动填写数据到控件上
     *
     * @param isRequest
     */
    private void fillCustomerInfo(boolean isRequest, List<HashMap<String, String>> dataList) {
        // Only the first record is read; with a false flag or a null list nothing changes and the
        // form stays empty and editable.
        if (isRequest && (dataList != null)) {
            etName.setText(dataList.get(0).get("custom_name"));
            etID.setText(dataList.get(0).get("custom_identity"));
            etTel.setText(dataList.get(0).get("custom_tel"));
            etAds.setText(dataList.get(0).get("custom_post_address"));
            etWeight.setText(dataList.get(0).get("custom_car_ton"));
            etFAType.setText(dataList.get(0).get("custom_engine"));
            etCarBrand.setText(dataList.get(0).get("custom_car_brand"));
            etCarLength.setText(dataList.get(0).get("custom_car_length"));
            etCarWidth.setText(dataList.get(0).get("custom_car_width"));
            etCarHeight.setText(dataList.get(0).get("custom_car_high"));
            // Key spellings, including cusom_car_color and custom_car_num holding the VIN field,
            // match those submitApply writes, so a saved record round-trips into the same fields.
            etCarColor.setText(dataList.get(0).get("cusom_car_color"));
            etCarVin.setText(dataList.get(0).get("custom_car_num"));
            // The photo comes from custom_car_identity, the key that submitApply fills with
            // uploadedPhotoUrl.
            GlideUtils.loadImageView(this, dataList.get(0).get("custom_car_identity"), ivPhote);

            // Every filled field and the photo are disabled, so a customer whose record is already
            // on file sees it read-only; the plate inputs and the two type buttons are not touched
            // here.
            etName.setEnabled(false);
            etID.setEnabled(false);
            etTel.setEnabled(false);
            etAds.setEnabled(false);
            etWeight.setEnabled(false);
            etFAType.setEnabled(false);
            etCarBrand.setEnabled(false);
            etCarLength.setEnabled(false);
            etCarWidth.setEnabled(false);
            etCarHeight.setEnabled(false);
            etCarColor.setEnabled(false);
            etCarVin.setEnabled(false);
            ivPhote.setEnabled(false);

            // Disabling submit means a loaded record cannot be sent again from this screen.
            btApply.setEnabled(false);
        }
    }

    @Override
    public void onCustomerInfoFailed() {
        // The failure path passes false, so the form is left empty and editable for a new
        // application.
        fillCustomerInfo(false, null);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onClick(View v) {
        // The province check is a separate if, so the submit/photo chain is still tested
        // afterwards; a province tap matches neither branch.
        int id = v.getId();
        if (id == R.id.tv_etc_apply_car) {
            // Dims the whole window to half opacity while the popup is open; the popup's dismiss
            // listener sets it back to 1.
            WindowManager.LayoutParams windowParams = getWindow().getAttributes();
            windowParams.alpha = 0.5f;
            getWindow().setAttributes(windowParams);
            provincePopup.showAtLocation(popAnchorView, Gravity.BOTTOM, 0, 0);
        }
        if (id == R.id.btn_etc_apply_sub) {
            submitApply();
        } else if (id == R.id.iv_etc_apply_photo) {
            onPickImageClick();
        }
    }

    /**
     * 提交
     */
    private void submitApply() {
        // Checks run in this order and only the first failure shows a toast; brand is sent with
        // the request but is not required.
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入客户名称");
        }else if (TextUtils.isEmpty(etID.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入您的身份证号码");
        } else if (TextUtils.isEmpty(etTel.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入您的手机号");
        } else if (TextUtils.isEmpty(etAds.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入您的联系地址");
        } else if (!ProvingUtil.isCarNumber(carProvinceText.getText().toString().trim() + etCarNum.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入正确车牌号码");
        } else if (TextUtils.isEmpty(etWeight.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入载重");
        } else if (TextUtils.isEmpty(etFAType.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入发动机型号");
        } else if (TextUtils.isEmpty(etCarLength.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入车长");
        } else if (TextUtils.isEmpty(etCarWidth.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入车宽");
        } else if (TextUtils.isEmpty(etCarHeight.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入车高");
        } else if (TextUtils.isEmpty(etCarColor.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入车牌颜色");
        } else if (TextUtils.isEmpty(etCarVin.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入车辆识别代码");
        } else if (!photoUploaded) {
            ToastUtil.showToast(this, "请上传驾驶证正面照");
        } else {
            // Field keys mirror those read in fillCustomerInfo; custom_id comes from
            // PreManagerCustom, and custom_car carries the same combined plate string that was
            // validated above.
            DataTableRequest request = new DataTableRequest();
            request.addData("custom_type", "2", null);
            request.addData("custom_id", PreManagerCustom.instance(this).getCustomID(), null);
            request.addData("custom_name", etName.getText().toString().trim(), null);
            request.addData("custom_identity", etID.getText().toString().trim(), null);
            request.addData("custom_tel", etTel.getText().toString().trim(), null);
            request.addData("custom_post_address", etAds.getText().toString().trim(), null);
            request.addData("custom_car", carProvinceText.getText().toString().trim() + etCarNum.getText().toString().trim(), null);
            request.addData("custom_engine", etFAType.getText().toString().trim(), null);
            request.addData("custom_car_ton", etWeight.getText().toString().trim(), null);
            request.addData("custom_car_brand", etCarBrand.getText().toString().trim(), null);
            request.addData("custom_car_length", etCarLength.getText().toString().trim(), null);
            request.addData("custom_car_width", etCarWidth.getText().toString().trim(), null);
            request.addData("custom_car_high", etCarHeight.getText().toString().trim(), null);
            request.addData("cusom_car_color", etCarColor.getText().toString().trim(), null);
            request.addData("custom_car_num", etCarVin.getText().toString().trim(), null);
            // Safe to read here because the photoUploaded check above guarantees showToast stored
            // a non-empty URL.
            request.addData("custom_car_identity", uploadedPhotoUrl, null);
            applyPresenter.insertRequest(request);
        }
    }

    /**
     * 选择照片
     */
    public void onPickImageClick() {
        showPickImageDialog();
    }

    /**
     * 拍照确认对话框
     *
     * @param title
     * @param message
     * @param cancel
     * @param back
     * @param type
     */
    public void showCameraDialog(String title, String message, String cancel, String back, boolean type) {
        // type sets whether the dialog can be cancelled; the positive button, labelled with the
        // cancel argument, launches the camera, while the negative one only closes the dialog.
        CustomDialog.Builder builder = new CustomDialog.Builder(this, 0);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(type);
        builder.setPositiveButton(cancel, new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Each capture gets a fresh file name, e.g. a clock value of 12345 gives cacheDir
                // + "/jsz12345.png"; onActivityResult later reads this field under request code
                // 1000.
                cameraPhotoPath = AppConfig.cacheDir + "/jsz" + System.currentTimeMillis() + ".png";
                PickImage.pickImageFromCamera(ETCApplyActivity.this, cameraPhotoPath, 1000);
            }
        });
        builder.setNegativeButton(back,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Kept in the inherited customDialog field before being shown.
        customDialog = builder.create();
        customDialog.show();
    }

    public void showPickImageDialog() {
        View picDlgView = LayoutInflater.from(this).inflate(R.layout.dialog_comment, null);
        CustomDialog.Builder builder = new CustomDialog.Builder(ETCApplyActivity.this, 6);
        builder.setCancelable(true);
        TextView dialogTitle = (TextView) picDlgView.findViewById(R.id.tv_title_dialog_comment);
        dialogTitle.setText("选择");
        TextView dialogMessage = (TextView) picDlgView.findViewById(R.id.tv_message_dialog_comment);
        dialogMessage.setText("选择打开方式");
        // The layout's confirm button is relabelled as the gallery choice and its cancel button as
        // the camera choice.
        Button galleryButton = (Button) picDlgView.findViewById(R.id.but_sure_dialog_comment);
        galleryButton.setText("图库");
        Button cameraButton = (Button) picDlgView.findViewById(R.id.but_quxiao_dialog_comment);
        cameraButton.setText("拍照");
        final Dialog dialog = builder.setGridView(picDlgView).create();
        dialog.show();
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 is the gallery branch in onActivityResult.
                PickImage.pickImageFromPhoto(ETCApplyActivity.this, 100);
                dialog.dismiss();
            }
        });
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path must be set before launching, because the camera writes to it and case
                // 1000 reads it back.
                cameraPhotoPath = AppConfig.cacheDir + "/jsz" + System.currentTimeMillis() + ".png";
                PickImage.pickImageFromCamera(ETCApplyActivity.this, cameraPhotoPath, 1000);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showToast(String message) {
        // A non-empty message is treated as the uploaded photo's URL; an empty or null one counts
        // as a failed upload.
        if (!TextUtils.isEmpty(message)) {
            uploadedPhotoUrl = message.toString();
            photoUploaded = true;
            ToastUtil.showToast(this, "照片上传成功");
        } else {
            // uploadedPhotoUrl keeps any earlier value, but submitApply checks this flag first, so
            // that value is not sent after a failure.
            photoUploaded = false;
            ToastUtil.showToast(this, "照片上传失败");
        }

    }

    @Override
    public void showError(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void onApplySuccess() {
        // The toast still uses this activity as its context after finish has been called.
        finish();
        ToastUtil.showToast(this, "您的ETC申请已成功提交");
    }

    @Override
    public Context getContext() {
        return ETCApplyActivity.this;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera runs in another app, and this activity may be recreated meanwhile; saving the
        // path lets case 1000 find the captured file afterwards.
        outState.putString("cameraPhotoPath", cameraPhotoPath);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the path before onActivityResult runs for the camera request.
        cameraPhotoPath = savedInstanceState.getString("cameraPhotoPath");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, leaving the preview and upload state
        // unchanged.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case 100:
                    //data.getData 返回的是Uri 需要转化为绝对path
                    if (data != null) {
                        // The gallery returns a content Uri, which PickImage converts to a file
                        // path so it can be decoded for the preview and wrapped in a File for
                        // upload.
                        String uriPath = PickImage.getPathFromUri(ETCApplyActivity.this, data.getData());
                        Bitmap bitmap = BitmapFactory.decodeFile(uriPath);
                        ivPhote.setImageBitmap(bitmap);
                        File file = new File(uriPath);
                        // Upload runs asynchronously through imageUploader, and its outcome
                        // arrives in showToast.
                        imageUploader.uploadFile(file, 154, getCurrentUser());
                    }
                    break;
                case 1000:
                    File file = new File(cameraPhotoPath);
                    // If the camera wrote no file at the saved path, the user is told to use the
                    // gallery instead and no upload starts.
                    if (file.exists()) {
                        // Source and destination are the same path, and the returned path is the
                        // one decoded and uploaded.
                        String compressPath = PickImage.compressImage(ETCApplyActivity.this, cameraPhotoPath, cameraPhotoPath, 1080, 100);
                        Bitmap bitmap = BitmapFactory.decodeFile(compressPath);
                        ivPhote.setImageBitmap(bitmap);
                        file = new File(compressPath);
                        imageUploader.uploadFile(file, 154, getCurrentUser());
                    } else {
                        ToastUtil.showToast(getContext(), "相机遇到错误,请从图库选择照片!");
                    }
                    break;
            }
    }

    /**
     * 车辆类型对话框适配器
     */
    public class VehicleTypeAdapter extends BaseViewHolderAdapter<HashMap<String, String>> {
        /**
         * 1 shows each item's TYPE_NAME and 2 its CLASS_NAME; the default 0 matches neither
         * branch, so bindView sets no text until setMode is called.
         */
        public int mode; //1:类型；2：类别

        public VehicleTypeAdapter(Context context, List<HashMap<String, String>> data) {
            super(context, data);
        }


        @Override
        public int getLayoutId() {
            return R.layout.item_etc_type_class;
        }

        @Override
        public void bindView(BaseViewHolderAdapter.ViewHolder holder, HashMap<String, String> bean, int position) {
            TextView tvClassName = (TextView) holder.findView(R.id.tv_item_etc_type_class);
            if (getMode() == 1) {//类型
                tvClassName.setText(bean.get("TYPE_NAME"));
            } else if (getMode() == 2) {//类别
                tvClassName.setText(bean.get("CLASS_NAME"));
            }
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }
    }

}
