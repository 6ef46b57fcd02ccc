/*
 * A form screen that collects a driver's identity card, bank card, vehicle licence, driving
 * licence and two declaration photos, along with matching text fields, and submits them as one
 * record. initData binds the views and preferences, and initListeners builds the presenters and
 * dialog and then calls queryCarDriverInfo. That query prefills the images and text from a saved
 * row, then starts the driver profile load and queryDrivingInfo. Tapping an image sets uploadType
 * and shows the dialog, and onActivityResult uses uploadType to send a picked photo to recognition
 * or a plain upload, whose callbacks fill the six image URL fields and the text boxes. Submit
 * checks everything in a fixed order and then runs upsertLogisticsInfo, onInfoCompleted, possibly
 * upsertCustomInfo, and finally finish.
 */
package com.dorravio.app.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.ApplyLoanUserVo;
import com.dorravio.app.bdt_common.db.CarDriverInfoVo;
import com.dorravio.app.bdt_common.db.DriverBean;
import com.dorravio.app.bdt_common.db.DrivingBean;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.PickImage;
import com.dorravio.app.bdt_common.utils.StringUtil;
import com.dorravio.app.bdt_common.utils.TimeUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.UpdateLoadImgDialog;
import com.dorravio.app.home.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import app.driver4.DriverInfoContract;
import app.driver4.DriverInfoPresenter;
import app.driver4.ImageUploadContract;
import app.driver4.ImageUploadPresenter;
import app.callback.UserCallback;
import callback.UploadPresenter;
import app.constants.AppConfig;
import app.net2.CryptoUtil;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import network.JsonCallback2;
import model.ResponseData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The presenters receive this activity as their callback target, so the recognition, upload and
 * driver-profile results all arrive in the overridden methods near the bottom of the class.
 */
public class UserInfoCompletionActivity extends BaseActivity implements DriverInfoContract.DriverInfoView, ImageUploadContract.ImageUploadView, UserCallback.Confirmation {

    /**
     * The image slots that open the upload dialog. Each slot also shows the photo whose URL is
     * held in the field of the same topic.
     */
    public ImageView imgIdentity, imgBank, imgDriving, imgDrive, imgMaster, imgBusiness;
    public TextView tvSubmit;
    /**
     * Slide-in panels for editing recognised text. Confirm buttons, the dimmed views and dialog
     * actions toggle them between VISIBLE and GONE.
     */
    public LinearLayout llDrive, llBank, llIdentity;
    public View viewIdentity, viewDrive, viewBank;

    /**
     * One dialog is shared by all six image slots. Its rows and buttons are re-shown or hidden on
     * every tap, so its contents depend on which slot set uploadType last.
     */
    public UpdateLoadImgDialog loadImgDialog;
    /**
     * Used by onActivityResult for every uploadType other than 1, 3 and 4, with the argument 33
     * and the current user.
     */
    public UploadPresenter recordPresenter;

    // 1 身份证, 2 银行卡, 3 行驶证, 4 驾驶证, 5 车主声明, 6 企业声明
    public int uploadType = 0;

    /**
     * Sends truck and driving licence photos for recognition. Results come back through
     * onTruckLicenseRecognized and onDriverLicenseRecognized.
     */
    public ImageUploadPresenter imageUploadPresenter;

    /**
     * Filled by ID card recognition or the saved record. etMasterType is never set by recognition,
     * so the user must type it before the ID checks pass.
     */
    public EditText etMasterName, etMasterNum, etMasterType, etMasterAddress, etOpenBank, etBankCode;//身份证及银行卡信息
    /**
     * etDriveDateStart and etDriveDateEnd are parsed with Integer.parseInt on submit, so they must
     * hold digits only.
     */
    public EditText etDriveName, etDriveNum, etDriveCarType, etDriveAuthority, etDriveDateStart, etDriveDateEnd, etDriveCard;//驾驶证信息
    public Button btnDriveConfirm, btnBankConfirm, btnConfirm;
    /**
     * Assigned in initData. Every network method reads it, so it must be set before initListeners
     * triggers the first query.
     */
    public PreManagerCustom preManager;

    /**
     * Submit is blocked while any one of these six is empty. They are set from the saved record,
     * from recognition results, or from onImageUploaded, depending on uploadType.
     */
    public String bankImageUrl, idImageUrl, carIdImageUrl, driverImageUrl, companyImageUrl, masterImageUrl;
    /**
     * Set to true in onDriverLoaded when the driver status is 1 or 6. Nothing in this class sets
     * it back to false.
     */
    public boolean driverVerified = false;
    /**
     * Mirrors whether queryDrivingInfo found a row. When it is false, a recognised truck licence
     * opens the car completion screen.
     */
    public boolean hasDrivingInfo = false;
    /**
     * The first row returned by queryDrivingInfo, or null. Submit needs it non-null with a car
     * type name, and upsertLogisticsInfo reads the car code, car type name and use-way number from
     * it.
     */
    public DrivingBean drivingBean;


    public DriverInfoPresenter driverInfoPresenter;
    /**
     * True when the saved-record query returned no rows. In that case onDriverLoaded takes the
     * driving licence image from the driver profile instead of keeping the saved URL.
     */
    public boolean isFirstLoad = true;

    /**
     * Copied from the truck licence recognition map in onTruckLicenseRecognized. Any missing key
     * leaves the field null rather than empty.
     */
    public String engineNum = "", vin = "", owner = "", issueDate = "", registerDate = "";

    /**
     * Codes sent by bindCustomDriver. sex is 2 for a female recognition result and 1 otherwise;
     * vehicleType maps A1 to 1, A2 to 2, B2 to 5 and anything else to 0.
     */
    public int sex = 1, vehicleType = 0;
    /**
     * Taken from the driving licence recognition "addr" entry. bindCustomDriver does nothing while
     * it is empty.
     */
    public String driverAddress = "";
    public ApplyLoanUserVo idCardInfo;

    /**
     * Sends the whole form as a single upsert for query 445 and is reached only from the submit
     * button after every check has passed.
     */
    private void upsertLogisticsInfo() {
        try {
            // Gathers every text field, all six image URLs, three values from drivingBean, the
            // custom id and the current time. Three parseInt calls run while this is built, so any
            // non-numeric text throws before the request is sent.
            Query query = Query.create(445, getCurrentUser())
                    .upSert("id_num", etMasterNum.getText().toString())
                    .upSert("name", etMasterName.getText().toString())
                    .upSert("id_type", etMasterType.getText().toString())
                    .upSert("id_address", etMasterAddress.getText().toString())
                    .upSert("bank_num", etBankCode.getText().toString())
                    .upSert("create_card_bank", etOpenBank.getText().toString())
                    .upSert("drive_car_type", etDriveCarType.getText().toString())
                    .upSert("drive_send_company", etDriveAuthority.getText().toString())
                    .upSert("drive_use_begin", Integer.parseInt(etDriveDateStart.getText().toString()))
                    .upSert("drive_use_end", Integer.parseInt(etDriveDateEnd.getText().toString()))
                    .upSert("custom_id_ref", Integer.parseInt(preManager.getCustomID()))
                    .upSert("id_img", idImageUrl).upSert("bank_img", bankImageUrl).upSert("car_id_img", carIdImageUrl).upSert("driver_id_img", driverImageUrl)
                    .upSert("company_show_img", companyImageUrl).upSert("master_show_img", masterImageUrl)
                    .upSert("car_code", drivingBean.getCAR_CODE()).upSert("car_type_name", drivingBean.getCAR_TYPE_NAME())
                    .upSert("rtc_num", drivingBean.getUSE_WAY_NUM())
                    .upSert("qc_num", etDriveCard.getText().toString())
                    .upSert("create_time", TimeUtil.getNowStr()).setClient(4).setVersion(VersionUtils.getVersionName(UserInfoCompletionActivity.this));
            // The query is sent as plain Gson JSON in the "par" parameter, unlike
            // queryDrivingInfo, which encrypts it.
            PostRequest<ResponseData<Object>> request = OkGo.<ResponseData<Object>>post("https://service.example/app/upsert")
                    .params("par", new Gson().toJson(query), new boolean[0]);
            request.execute(new JsonCallback2<ResponseData<Object>>(UserInfoCompletionActivity.this, true) {
                @Override
                public void onFail(int code, String message) {
                    // A failure only shows the server message and leaves the form open with its
                    // data intact, so the user can submit again.
                    ToastUtil.showToast(UserInfoCompletionActivity.this, message);
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<Object>> response, String message) {
                    // The completion steps live only in onSuccessNotData. onSuccess is not
                    // overridden here, so a reply routed there runs just the base handling.
                    super.onSuccessNotData(response, message);
                    // The flag is stored before onInfoCompleted, because that call may finish the
                    // activity right away.
                    preManager.setIsLogisticsInfo(true);
                    onInfoCompleted();

                    // Broadcasts a string event on the default bus. This class's own Event handler
                    // ignores it because it only reacts to a different string.
                    EventBus.getDefault().post("NewWayBillTowActivity");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // For example, a start date of "20200101" parses to 20200101, but "2020-01-01" throws
            // NumberFormatException and shows the driving licence prompt. Any other exception
            // shows its message, and a null message appears as "null" through String.valueOf.
            ToastUtil.showToast(UserInfoCompletionActivity.this, e instanceof NumberFormatException ? "请填写驾驶证相关信息" : String.valueOf(e.getMessage()));
        }
    }

    /**
     * Loads the saved record used to prefill the screen, then chains the driver profile load and
     * queryDrivingInfo whether or not a row exists.
     */
    private void queryCarDriverInfo() {
        try {
            // Filters on the current custom id and asks for one row (start 0, length 1), ordered
            // on info_id with sort -1.
            Query query = Query.create(445, getCurrentUser())
                    .where("custom_id_ref").equal(Integer.parseInt(preManager.getCustomID()))
                    .and("info_id").setSort(-1).setStart(0).setLength(1).setClient(4).setVersion(VersionUtils.getVersionName(UserInfoCompletionActivity.this));
            PostRequest<ResponseData<List<CarDriverInfoVo>>> request = OkGo.<ResponseData<List<CarDriverInfoVo>>>post("https://service.example/app/query")
                    .params("par", new Gson().toJson(query), new boolean[0]);
            request.execute(new JsonCallback2<ResponseData<List<CarDriverInfoVo>>>(UserInfoCompletionActivity.this, true, null) {
                @Override
                public void onSuccess(Response<ResponseData<List<CarDriverInfoVo>>> response, String message) {
                    super.onSuccess(response, message);
                    // isFirstLoad is set before loadDriverInfo is called, so that onDriverLoaded
                    // can see whether a saved driving licence image exists.
                    isFirstLoad = response.body().data == null || response.body().data.isEmpty();
                    driverInfoPresenter.loadDriverInfo();
                    queryDrivingInfo();
                    List<CarDriverInfoVo> data = response.body().data;
                    // Only the first row is used. The image URLs and photos are always copied, and
                    // each text group is written only when its key value is non-empty. For
                    // example, a row with a bank number but no name fills the bank fields and
                    // leaves the ID and licence fields blank.
                    if (data != null && data.size() > 0) {
                        bankImageUrl = data.get(0).getBank_img();
                        idImageUrl = data.get(0).getId_img();
                        carIdImageUrl = data.get(0).getCar_id_img();
                        driverImageUrl = data.get(0).getDriver_id_img();
                        companyImageUrl = data.get(0).getCompany_show_img();
                        masterImageUrl = data.get(0).getMaster_show_img();

                        GlideUtils.loadImageView(UserInfoCompletionActivity.this, data.get(0).getBank_img(), imgBank);
                        GlideUtils.loadImageView(UserInfoCompletionActivity.this, data.get(0).getId_img(), imgIdentity);
                        GlideUtils.loadImageView(UserInfoCompletionActivity.this, data.get(0).getCar_id_img(), imgDriving);
                        GlideUtils.loadImageView(UserInfoCompletionActivity.this, data.get(0).getDriver_id_img(), imgDrive);
                        GlideUtils.loadImageView(UserInfoCompletionActivity.this, data.get(0).getMaster_show_img(), imgMaster);
                        GlideUtils.loadImageView(UserInfoCompletionActivity.this, data.get(0).getCompany_show_img(), imgBusiness);
                        if (!TextUtils.isEmpty(data.get(0).getBank_num())) {
                            etBankCode.setText(data.get(0).getBank_num());
                            etOpenBank.setText(data.get(0).getCreate_card_bank());
                        }
                        if (!TextUtils.isEmpty(data.get(0).getName())) {
                            etMasterName.setText(data.get(0).getName());
                            etMasterNum.setText(data.get(0).getId_num());
                            etMasterType.setText(data.get(0).getId_type());
                            etMasterAddress.setText(data.get(0).getId_address());
                        }
                        // The licence name and number are copied from the same name and id_num as
                        // the ID fields, so a prefilled form passes the same-person checks on
                        // submit.
                        if (!TextUtils.isEmpty(data.get(0).getDrive_car_type())) {
                            etDriveCarType.setText(data.get(0).getDrive_car_type());
                            etDriveName.setText(data.get(0).getName());
                            etDriveNum.setText(data.get(0).getId_num());
                            etDriveAuthority.setText(data.get(0).getDrive_send_company());
                            etDriveDateStart.setText(data.get(0).getDrive_use_begin());
                            etDriveDateEnd.setText(data.get(0).getDrive_use_end());
                            etDriveCard.setText(data.get(0).getQc_num());
                        }

                    }
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<List<CarDriverInfoVo>>> response, String message) {
                    super.onSuccessNotData(response, message);
                    // On a no-data reply isFirstLoad keeps its previous value (true on the first
                    // load), so the driver profile image is used.
                    driverInfoPresenter.loadDriverInfo();
                    queryDrivingInfo();

                }
            });
        } catch (Exception e) {
            // If building the query throws, for example on a non-numeric custom id, the error is
            // only logged and neither the driver profile nor the driving info is requested.
            e.printStackTrace();
        }
    }

    /**
     * Copies the ID number and image and the bank number and image into the query 33 row matched
     * by the transformed custom pk. Every reply ends the activity.
     */
    private void upsertCustomInfo() {
        try {
            Query query = Query.create(33, getCurrentUser()).where("pk").equal(StringUtil.getTransformationPK(preManager.getCustomPk()))
                    .upSert("CUSTOM_IDENTITY", etMasterNum.getText().toString()).upSert("CUSTOM_IDENTITY_IMG", idImageUrl)
                    .upSert("BANK_CARD_IMG", bankImageUrl).upSert("BANK_CARD_NUM", etBankCode.getText().toString())
                    .setClient(4).setVersion(VersionUtils.getVersionName(UserInfoCompletionActivity.this));
            PostRequest<ResponseData<Object>> request = OkGo.<ResponseData<Object>>post("https://service.example/app/upsert")
                    .params("par", new Gson().toJson(query), new boolean[0]);
            request.execute(new JsonCallback2<ResponseData<Object>>(UserInfoCompletionActivity.this, true) {
                @Override
                public void onFail(int code, String message) {
                    // On failure the activity closes without caching anything, so the bank number
                    // stays empty in preferences.
                    finish();
                }

                @Override
                public void onSuccess(Response<ResponseData<Object>> response, String message) {
                    super.onSuccess(response, message);
                    // The same four values are cached on both success paths, so that later screens
                    // read them without a query.
                    preManager.setBankCardImg(bankImageUrl);
                    preManager.setBankCardNum(etBankCode.getText().toString());
                    preManager.setCustomIDEntity(etMasterNum.getText().toString());
                    preManager.setCUSTOM_IDENTITY_IMG(idImageUrl);
                    finish();
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<Object>> response, String message) {
                    super.onSuccessNotData(response, message);
                    preManager.setBankCardImg(bankImageUrl);
                    preManager.setBankCardNum(etBankCode.getText().toString());
                    preManager.setCustomIDEntity(etMasterNum.getText().toString());
                    preManager.setCUSTOM_IDENTITY_IMG(idImageUrl);
                    finish();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Runs after the upsert succeeds. When no bank card number is cached yet, the customer record
     * is updated first and finish happens in that request's callbacks; otherwise the screen closes
     * at once.
     */
    private void onInfoCompleted() {
        ToastUtil.showToast(UserInfoCompletionActivity.this, "信息补全成功");
        if (TextUtils.isEmpty(preManager.getBankCardNum())) {
            upsertCustomInfo();

        } else {
            finish();
        }
    }

    /**
     * Delivered on the main thread. Only the exact string "CheZhuRenZhengFragment" triggers a
     * reload of the driving info; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String str) {
        if (str.equals("CheZhuRenZhengFragment")) {
            queryDrivingInfo();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_info_completion_layout;
    }

    /**
     * Wires all click handlers. It uses views from initData and the dialog built in initListeners,
     * so both must run before it.
     */
    @Override
    public void initWidgets() {
        // The panel closes only when all four ID fields are filled. Otherwise it stays open and a
        // prompt is shown.
        btnConfirm.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                if (TextUtils.isEmpty(etMasterAddress.getText().toString()) || TextUtils.isEmpty(etMasterNum.getText().toString()) || TextUtils.isEmpty(etMasterType.getText().toString()) || TextUtils.isEmpty(etMasterName.getText().toString())) {
                    ToastUtil.showToast(UserInfoCompletionActivity.this, "请填写身份证相关信息");
                } else {
                    llIdentity.setVisibility(View.GONE);
                }
            }
        });
        // All seven licence fields must be non-empty before the panel closes, the same set that
        // submit checks.
        btnDriveConfirm.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                if (TextUtils.isEmpty(etDriveName.getText().toString()) || TextUtils.isEmpty(etDriveNum.getText().toString()) || TextUtils.isEmpty(etDriveCarType.getText().toString()) || TextUtils.isEmpty(etDriveAuthority.getText().toString())
                        || TextUtils.isEmpty(etDriveDateStart.getText().toString()) || TextUtils.isEmpty(etDriveDateEnd.getText().toString()) || TextUtils.isEmpty(etDriveCard.getText().toString())) {
                    ToastUtil.showToast(UserInfoCompletionActivity.this, "请填写驾驶证相关信息");
                } else {
                    llDrive.setVisibility(View.GONE);
                }

            }
        });
        btnBankConfirm.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                if (TextUtils.isEmpty(etBankCode.getText().toString()) || TextUtils.isEmpty(etOpenBank.getText().toString())) {
                    ToastUtil.showToast(UserInfoCompletionActivity.this, "请填写银行卡相关信息");
                } else {
                    llBank.setVisibility(View.GONE);
                }

            }
        });
        // The three views close their panels without any field check, unlike the confirm buttons.
        viewIdentity.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                llIdentity.setVisibility(View.GONE);
            }
        });
        viewDrive.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                llDrive.setVisibility(View.GONE);
            }
        });
        viewBank.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                llBank.setVisibility(View.GONE);
            }
        });
        // Reopens the edit panel for the type last tapped: 1 for ID, 2 for bank and 4 for licence.
        // Type 3 opens the car completion screen with drivingBean, which may be null, and types 5
        // and 6 only close the dialog.
        loadImgDialog.btnDesc.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                loadImgDialog.dismiss();
                if (uploadType == 1) {
                    llIdentity.setVisibility(View.VISIBLE);
                } else if (uploadType == 2) {
                    llBank.setVisibility(View.VISIBLE);
                } else if (uploadType == 3) {
                    UserInfoCompletionCarActivity.startWithDrivingBean(UserInfoCompletionActivity.this, drivingBean);
                } else if (uploadType == 4) {
                    llDrive.setVisibility(View.VISIBLE);
                }
            }
        });
        // Opens the photo viewer on the URL for types 1 to 4. For types 5 or 6 no branch matches,
        // so the viewer gets an empty list.
        loadImgDialog.btnBigPng.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                loadImgDialog.dismiss();

                ArrayList<String> urlListBeanList = new ArrayList<>();
                if (uploadType == 1) {
                    urlListBeanList.add(idImageUrl);
                } else if (uploadType == 2) {
                    urlListBeanList.add(bankImageUrl);
                } else if (uploadType == 3) {
                    urlListBeanList.add(carIdImageUrl);
                } else if (uploadType == 4) {
                    urlListBeanList.add(driverImageUrl);
                }
                PhotoViewerActivity.start(UserInfoCompletionActivity.this, urlListBeanList, 0);
            }
        });
        // The ID, bank and licence slots share one pattern: hide btnCar, show llOne, and show
        // llUser only when a URL already exists, so a first upload offers no view or edit actions.
        imgIdentity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImgDialog.btnCar.setVisibility(View.GONE);
                uploadType = 1;
                loadImgDialog.llOne.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(idImageUrl)) {
                    loadImgDialog.llUser.setVisibility(View.GONE);
                } else {
                    loadImgDialog.llUser.setVisibility(View.VISIBLE);
                }
                loadImgDialog.show();
            }
        });
        imgBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImgDialog.btnCar.setVisibility(View.GONE);
                uploadType = 2;
                loadImgDialog.llOne.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(bankImageUrl)) {
                    loadImgDialog.llUser.setVisibility(View.GONE);
                } else {
                    loadImgDialog.llUser.setVisibility(View.VISIBLE);
                }
                loadImgDialog.show();
            }
        });
        // When carIdImageUrl is empty, btnCar and llOne are not touched and keep whatever
        // visibility the previous tap left. When a URL exists, llOne is hidden and btnCar is shown
        // instead.
        imgDriving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadType = 3;
                if (TextUtils.isEmpty(carIdImageUrl)) {
                    loadImgDialog.llUser.setVisibility(View.GONE);
                } else {
                    loadImgDialog.llUser.setVisibility(View.VISIBLE);
                    loadImgDialog.btnCar.setVisibility(View.VISIBLE);
                    loadImgDialog.llOne.setVisibility(View.GONE);
                }
                loadImgDialog.show();
            }
        });
        imgDrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadImgDialog.btnCar.setVisibility(View.GONE);
                uploadType = 4;
                loadImgDialog.llOne.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(driverImageUrl)) {
                    loadImgDialog.llUser.setVisibility(View.GONE);
                } else {
                    loadImgDialog.llUser.setVisibility(View.VISIBLE);
                }
                loadImgDialog.show();
            }
        });
        // The declaration slots always hide llUser, so they never offer viewing or editing, even
        // after an upload.
        imgMaster.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                uploadType = 5;
                loadImgDialog.llOne.setVisibility(View.VISIBLE);
                loadImgDialog.llUser.setVisibility(View.GONE);
                loadImgDialog.show();
            }
        });
        imgBusiness.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                uploadType = 6;
                loadImgDialog.llOne.setVisibility(View.VISIBLE);
                loadImgDialog.llUser.setVisibility(View.GONE);
                loadImgDialog.show();
            }
        });
        // Checks run in a fixed order and stop at the first failure: the six images, the licence
        // fields, the bank fields, the ID fields, a non-zero CAR_ID, drivingBean with a car type
        // name, and then matching ID and licence numbers and names. For example, with all images
        // present but an empty licence card field, only the licence prompt appears.
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(idImageUrl)) {
                    ToastUtil.showToast(UserInfoCompletionActivity.this, "请上传身份证照片");
                } else if (TextUtils.isEmpty(bankImageUrl)) {
                    ToastUtil.showToast(UserInfoCompletionActivity.this, "请上传银行卡照片");
                } else if (TextUtils.isEmpty(carIdImageUrl)) {
                    ToastUtil.showToast(UserInfoCompletionActivity.this, "请上传行驶证照片");
                } else if (TextUtils.isEmpty(driverImageUrl)) {
                    ToastUtil.showToast(UserInfoCompletionActivity.this, "请上传驾驶证照片");
                } else if (TextUtils.isEmpty(masterImageUrl)) {
                    ToastUtil.showToast(UserInfoCompletionActivity.this, "请上传车主声明照片");
                } else if (TextUtils.isEmpty(companyImageUrl)) {
                    ToastUtil.showToast(UserInfoCompletionActivity.this, "请上传企业声明照片");
                } else if (TextUtils.isEmpty(etDriveName.getText().toString()) || TextUtils.isEmpty(etDriveNum.getText().toString()) || TextUtils.isEmpty(etDriveCarType.getText().toString()) || TextUtils.isEmpty(etDriveAuthority.getText().toString())
                        || TextUtils.isEmpty(etDriveDateStart.getText().toString()) || TextUtils.isEmpty(etDriveDateEnd.getText().toString()) || TextUtils.isEmpty(etDriveCard.getText().toString())) {
                    ToastUtil.showToast(UserInfoCompletionActivity.this, "请填写驾驶证相关信息");
                } else if (TextUtils.isEmpty(etBankCode.getText().toString()) || TextUtils.isEmpty(etOpenBank.getText().toString())) {
                    ToastUtil.showToast(UserInfoCompletionActivity.this, "请填写银行卡相关信息");
                } else if (TextUtils.isEmpty(etMasterAddress.getText().toString()) || TextUtils.isEmpty(etMasterNum.getText().toString()) || TextUtils.isEmpty(etMasterType.getText().toString()) || TextUtils.isEmpty(etMasterName.getText().toString())) {
                    ToastUtil.showToast(UserInfoCompletionActivity.this, "请填写身份证相关信息");
                } else if (preManager.getCAR_ID() == 0) {
                    ToastUtil.showToast(UserInfoCompletionActivity.this, "请上传行驶证信息");
                } else if (drivingBean == null || TextUtils.isEmpty(drivingBean.getCAR_TYPE_NAME())) {
                    ToastUtil.showToast(UserInfoCompletionActivity.this, "请前往车辆认证重新上传行驶证并完善信息");
                } else if (!etMasterNum.getText().toString().equals(etDriveNum.getText().toString())) {
                    ToastUtil.showToast(UserInfoCompletionActivity.this, "身份证信息与驾驶证信息必须为同一人");
                } else if (!etMasterName.getText().toString().equals(etDriveName.getText().toString())) {
                    ToastUtil.showToast(UserInfoCompletionActivity.this, "身份证信息与驾驶证信息必须为同一人");
                } else {
                    upsertLogisticsInfo();
                }
            }
        });
    }

    /**
     * Loads the vehicle row for the cached CAR_ID. With a CAR_ID of 0 it sends nothing, and
     * drivingBean and hasDrivingInfo keep their current values.
     */
    public void queryDrivingInfo() {
        try {
            if(preManager.getCAR_ID()!=0) {
                Query query = Query.create(26, getCurrentUser()).where("CAR_ID").equal(preManager.getCAR_ID()).setClient(4);
                query.setVersion(VersionUtils.getVersionName(context));
                PostRequest<ResponseData<List<DrivingBean>>> request = OkGo.<ResponseData<List<DrivingBean>>>post("https://service.example/app/query")
                        .params("par", CryptoUtil.encrypt(new Gson().toJson(query)), new boolean[0]);
                // It relies on the base class's context field being an Activity, since the value
                // is cast directly.
                request.execute(new JsonCallback2<ResponseData<List<DrivingBean>>>((Activity) context, false) {
                    @Override
                    public void onFail(int code, String message) {
                        ToastUtil.showToast(mContext, message);
                    }

                    @Override
                    public void onSuccess(Response<ResponseData<List<DrivingBean>>> response, String message) {
                        super.onSuccess(response, message);
                        List<DrivingBean> data = response.body().data;
                        // An empty or null list sets drivingBean to null, which later blocks
                        // submit with the prompt to redo vehicle verification.
                        drivingBean = data != null && !data.isEmpty() ? data.get(0) : null;
                        if (drivingBean != null) {
                            hasDrivingInfo = true;
                            // A found row replaces carIdImageUrl and the photo, even if the user
                            // uploaded a different licence image earlier.
                            carIdImageUrl = drivingBean.getCAR_IDIMAGE();
                            GlideUtils.loadImageView(UserInfoCompletionActivity.this, drivingBean.getCAR_IDIMAGE(), imgDriving);
                        } else {
                            hasDrivingInfo = false;
                        }
                    }
                });
            }
        }catch (Exception ex){

        }
    }
    /**
     * Binds the customer to a driver through a GET whose "par" is JSON built from the cached ids,
     * the recognised sex and vehicle codes, the licence image and the address.
     */
    public void bindCustomDriver() {
        try {
            // driverAddress is filled only by driving licence recognition, so without a recognised
            // licence this returns without a request.
            if (TextUtils.isEmpty(driverAddress)) {
                return;
            }
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("id", Integer.parseInt(preManager.getCustomID()));
            hashMap.put("group", preManager.getGroupID());
            hashMap.put("un", preManager.getcustomName());
            hashMap.put("type", vehicleType);
            hashMap.put("sex", sex);
            hashMap.put("image", driverImageUrl);
            hashMap.put("address", driverAddress);
            GetRequest<ResponseData<Integer>> request = OkGo.<ResponseData<Integer>>get("https://service.example/app/logistics/driver/customBindingDriver")
                    .params("par", new Gson().toJson(hashMap), new boolean[0]);
            request.execute(new JsonCallback2<ResponseData<Integer>>(UserInfoCompletionActivity.this, false) {
                @Override
                public void onSuccess(Response<ResponseData<Integer>> response, String message) {
                    // The returned integer is stored as the driver id, and nothing else is done
                    // with the reply.
                    preManager.setDRIVER_ID(response.body().data);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        // The registration is paired with unregister in onDestroy. Without it, the Event handler
        // would receive nothing.
        EventBus.getDefault().register(this);
        recordPresenter = new UploadPresenter(this, UserInfoCompletionActivity.this);
        loadImgDialog = new UpdateLoadImgDialog(this);
        driverInfoPresenter = new DriverInfoPresenter(this, getCurrentUser(), this);
        imageUploadPresenter = new ImageUploadPresenter(this, getCurrentUser(), this);
        // The first network load starts here, so preManager from initData and the presenters
        // created above must already exist.
        queryCarDriverInfo();

    }

    @Override
    public void initData() {
        imgIdentity = (ImageView) findView(R.id.img_identity);
        imgBank = (ImageView) findView(R.id.img_bank);
        imgDriving = (ImageView) findView(R.id.img_driving);
        imgDrive = (ImageView) findView(R.id.img_drive);
        tvSubmit = (TextView) findView(R.id.tv_submit);
        imgMaster = (ImageView) findView(R.id.img_master);
        imgBusiness = (ImageView) findView(R.id.img_business);
        viewIdentity = findView(R.id.view_identity);
        viewDrive = findView(R.id.view_drive);
        viewBank = findView(R.id.view_bank);
        llDrive = (LinearLayout) findView(R.id.ll_drive);
        llBank = (LinearLayout) findView(R.id.ll_bank);
        llIdentity = (LinearLayout) findView(R.id.ll_identity);
        etDriveName = (EditText) findView(R.id.et_drive_name);
        etDriveNum = (EditText) findView(R.id.et_drive_num);
        etDriveCarType = (EditText) findView(R.id.et_drive_car_type);
        etDriveAuthority = (EditText) findView(R.id.et_drive_authority);
        etDriveDateStart = (EditText) findView(R.id.et_drive_date_start);
        etDriveDateEnd = (EditText) findView(R.id.et_drive_date_end);
        etDriveCard = (EditText) findView(R.id.et_drive_card);
        etBankCode = (EditText) findView(R.id.et_bank_code);
        etOpenBank = (EditText) findView(R.id.et_open_bank);
        etMasterAddress = (EditText) findView(R.id.et_master_address);
        etMasterNum = (EditText) findView(R.id.et_master_num);
        etMasterType = (EditText) findView(R.id.et_master_type);
        etMasterName = (EditText) findView(R.id.et_master_name);
        btnDriveConfirm = (Button) findView(R.id.btn_drive_confirm);
        btnBankConfirm = (Button) findView(R.id.btn_bank_confirm);
        btnConfirm = (Button) findView(R.id.btn_confirm);

        // Assigned after the views are bound, and read by every query that runs later.
        preManager = PreManagerCustom.instance(this);

    }

    /**
     * Uploads the compressed photo (PickImage.compressImage with 1080 and 200) with type "face"
     * for ID recognition, then fills the name, number and address and opens the ID panel.
     */
    public void uploadIdCard(String image) {
        try {
            PostRequest<ResponseData<ApplyLoanUserVo>> post = OkGo.<ResponseData<ApplyLoanUserVo>>post("https://service.example/app/carsales/uploadtruckidcard")
                    .params("file", new File(PickImage.compressImage(image, 1080, 200)))
                    .params("type", "face", new boolean[0]);
            post.execute(new JsonCallback2<ResponseData<ApplyLoanUserVo>>(UserInfoCompletionActivity.this, true) {
                @Override
                public void onFail(int code, String message) {
                    ToastUtil.showToast(UserInfoCompletionActivity.this, message);
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<ApplyLoanUserVo>> response, String message) {
                    // The result is read in onSuccessNotData, and idCardInfo is dereferenced
                    // straight away, so this branch expects the body to carry data.
                    idCardInfo = response.body().data;
                    llIdentity.setVisibility(View.VISIBLE);
                    idImageUrl = idCardInfo.getUrl();
                    etMasterName.setText(idCardInfo.getName());
                    etMasterNum.setText(idCardInfo.getNum());
                    etMasterAddress.setText(idCardInfo.getAddress());
                    GlideUtils.loadImageView(UserInfoCompletionActivity.this, idImageUrl, imgIdentity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the driver profile requested after the saved-record query.
     */
    @Override
    public void onDriverLoaded(DriverBean driverBean) {

        // The profile image is used only when no saved record exists, so a saved licence URL is
        // never overwritten here.
        if (isFirstLoad) {
            driverImageUrl = driverBean.getDRIVER_IMAGE();
            GlideUtils.loadImageView(this, driverBean.getDRIVER_IMAGE(), imgDrive);
        }

        if (driverBean.getDRIVER_STATUS() == 1 || driverBean.getDRIVER_STATUS() == 6) {
            driverVerified = true;
        }
    }

    @Override
    public void onDrivingLoaded(DrivingBean drivingBean) {
    }

    @Override
    public void onTruckLicenseRecognized(HashMap<String, String> resultMap) {
        // The photo and URL are updated only for a non-empty "url". The five text values are
        // copied even when they are absent.
        if (!TextUtils.isEmpty(resultMap.get("url"))) {
            GlideUtils.loadImageView(this, resultMap.get("url"), imgDriving);
            carIdImageUrl = resultMap.get("url");
        }
        engineNum = resultMap.get("engine_num");
        vin = resultMap.get("vin");
        owner = resultMap.get("owner");
        issueDate = resultMap.get("issue_date");
        registerDate = resultMap.get("register_date");

        // When no vehicle row exists yet, the whole recognition map goes to the car completion
        // screen so the vehicle can be registered.
        if (!hasDrivingInfo) {
            UserInfoCompletionCarActivity.startWithCarMap(this, resultMap);
        }
    }

    /**
     * Fills the driving licence panel from the recognition map and records the address, sex and
     * vehicle codes that bindCustomDriver sends.
     */
    @Override
    public void onDriverLicenseRecognized(HashMap<String, String> resultMap) {
        if (!TextUtils.isEmpty(resultMap.get("url"))) {
            GlideUtils.loadImageView(this, resultMap.get("url"), imgDrive);
            driverImageUrl = resultMap.get("url");
        }
        driverAddress = resultMap.get("addr");
        if (resultMap.get("sex").equals("女")) {

            sex = 2;
        } else {

            sex = 1;
        }
        // For example, "B2" maps to 5 and "C1" falls to the else branch, giving 0, while the raw
        // text still goes into etDriveCarType.
        if (resultMap.get("vehicle_type").equals("A2")) {

            vehicleType = 2;
        } else if (resultMap.get("vehicle_type").equals("A1")) {

            vehicleType = 1;
        } else if (resultMap.get("vehicle_type").equals("B2")) {

            vehicleType = 5;
        } else {

            vehicleType = 0;
        }
        // The panel opens so the user can check the recognised values. etDriveAuthority and
        // etDriveCard are not filled and must be typed in.
        llDrive.setVisibility(View.VISIBLE);
        etDriveCarType.setText(resultMap.get("vehicle_type"));
        etDriveName.setText(resultMap.get("name"));
        etDriveNum.setText(resultMap.get("num"));
        etDriveDateStart.setText(resultMap.get("start_date"));
        etDriveDateEnd.setText(resultMap.get("end_date"));
    }

    /**
     * Stores the uploaded URL in the field for the current uploadType. Type 1 has no branch
     * because ID photos go through uploadIdCard instead. Only the bank upload also opens its
     * panel.
     */
    @Override
    public void onImageUploaded(@NotNull String imageUrl) {
        if (uploadType == 2) {
            bankImageUrl = imageUrl;
            GlideUtils.loadImageView(UserInfoCompletionActivity.this, imageUrl, imgBank);
            llBank.setVisibility(View.VISIBLE);
        } else if (uploadType == 3) {
            carIdImageUrl = imageUrl;
            GlideUtils.loadImageView(UserInfoCompletionActivity.this, imageUrl, imgDriving);
        } else if (uploadType == 4) {
            driverImageUrl = imageUrl;
            GlideUtils.loadImageView(UserInfoCompletionActivity.this, imageUrl, imgDrive);
        } else if (uploadType == 5) {
            masterImageUrl = imageUrl;
            GlideUtils.loadImageView(this, imageUrl, imgMaster);
        } else if (uploadType == 6) {
            companyImageUrl = imageUrl;
            GlideUtils.loadImageView(this, imageUrl, imgBusiness);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For 10001, only a non-null Intent is checked, not resultCode, and the image path comes
        // from the returned URI.
        if (requestCode == 10001 && data != null) {
            // uploadType decides where the picked picture goes. Types 3 and 4 go to licence
            // recognition and type 1 goes to ID card recognition. Every other value, including 2,
            // 5, 6 and the initial 0, takes the plain upload, whose result comes back through
            // onImageUploaded.
            if (uploadType == 3) {
                imageUploadPresenter.uploadTruckLicense(PickImage.getPathFromUri(UserInfoCompletionActivity.this, data.getData()));
            } else if (uploadType == 4) {
                imageUploadPresenter.uploadDriverLicense(PickImage.getPathFromUri(UserInfoCompletionActivity.this, data.getData()));
            } else if (uploadType == 1) {
                uploadIdCard(PickImage.getPathFromUri(UserInfoCompletionActivity.this, data.getData()));
            } else {
                recordPresenter.uploadImage(PickImage.getPathFromUri(UserInfoCompletionActivity.this, data.getData()), 33, getCurrentUser());
            }

        } else if (requestCode == 1000 && resultCode == RESULT_OK) {
            // For 1000, the result must be OK and the photo file must exist at
            // AppConfig.photoPath. If it does, the same uploadType routing is applied to that
            // file.
            if (new File(AppConfig.photoPath).exists()) {
                if (uploadType == 3) {
                    imageUploadPresenter.uploadTruckLicense(AppConfig.photoPath);
                } else if (uploadType == 4) {
                    imageUploadPresenter.uploadDriverLicense(AppConfig.photoPath);
                } else if (uploadType == 1) {
                    uploadIdCard(AppConfig.photoPath);
                } else {
                    recordPresenter.uploadImage(AppConfig.photoPath, 33, getCurrentUser());
                }

            } else {
                // A missing file is reported, and the user is told to choose from the gallery
                // instead.
                showShortToast("相机遇到错误,请从图库选择照片!");
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering after the base teardown stops further string events from reaching this
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
