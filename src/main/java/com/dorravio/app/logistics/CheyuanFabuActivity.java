/*
 * Builds a form for publishing a vehicle listing: the user picks the vehicle's location through a
 * province, city and county cascade in a right-side drawer, picks a vehicle type from a grid in
 * the same drawer, fills in contact, plate, length, weight and remark fields, and attaches a photo
 * from the camera or the gallery. Publishing runs as a fixed chain: validateForm passes, the photo
 * at compressedPhotoPath is uploaded through FileUploadPresenter, the result arrives in showToast,
 * which builds a DataTableRequest for ItemRepository.insertItem, and showInsertResult then shows a
 * success dialog that finishes the activity and posts "carSource" on EventBus. Region lists, car
 * types and length and weight options load asynchronously into shared lists that the drawer click
 * handlers read, and drawerMode tells those handlers which drawer content is active. The views are
 * found in initData, so it must run before initWidgets attaches listeners to them.
 */
package com.dorravio.app.logistics;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.IGetShengShi;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.sp.ShengShiSP;
import com.dorravio.app.bdt_common.utils.EditTextUtils;
import com.dorravio.app.bdt_common.utils.PermissionsUtils2017;
import com.dorravio.app.bdt_common.utils.PickImage;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.SetCashierInputFilter;
import com.dorravio.app.bdt_common.utils.SetInputLengthFilter;
import com.dorravio.app.bdt_common.utils.SetPhoneInputFilter;
import com.dorravio.app.bdt_common.utils.SoftKeyboardUtils;
import com.dorravio.app.bdt_common.utils.TimeUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.AutoLineEditText;
import com.dorravio.app.bdt_common.view.CustomDialog;

import adapter.CityAdapter;
import adapter.ProvinceAdapter;
import app.constants.AppConfig;
import org.greenrobot.eventbus.EventBus;
import guide.view.ToastView;
import app.loader2.ItemRepository;
import app.loader2.TonnageOptionLoader;
import app.loader2.TypeListLoader;
import app.loader2.WeightOptionLoader;
import model.DataTableRequest;
import app.adapter.CountyListAdapter;
import app.adapter.XianBean;
import app.presenter2.FileUploadPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import contract.CarCountyView;
import contract.CarPresenter;
import contract.CarPublishModel;
import contract.CarTypeView;

import widget.CalendarPopup;
import widget.CheckAdapter;
import widget.DateSelectListener;
import widget.LogisticsBean;
import widget.RegionBean;

/**
 * Serves as its own callback for the date popup, the upload presenter (through ToastView), the
 * type and option loaders, the publish repository and the permission helper, so results from all
 * of them come back into this one instance.
 */
public class CheyuanFabuActivity extends BaseActivity implements DateSelectListener, ToastView, CarPublishModel.RegionViewCallback, CarTypeView.CarTypeViewCallback, CarCountyView.CarCountyViewCallback, CarPresenter.CarSourceViewCallback, PermissionsUtils2017.ApplyPermission {
    public PreManagerCustom customManager;                     //用户信息

    public ScrollView scrollView;
    /**
     * Backing list of the drawer grid; it is refilled from carTypeItems and then padded with blank
     * entries, so its positions match carTypeItems only up to carTypeItems.size().
     */
    public ArrayList<LogisticsBean> cehuaItems = new ArrayList<>();         // 抽屉数组
    /**
     * Index 0 is always the "不限" entry added by onCarTypesLoaded, which has no TYPE_ID; real types
     * start at index 1.
     */
    public ArrayList<LogisticsBean> carTypeItems = new ArrayList<>();         // 货车类型数组
    public ArrayList<LogisticsBean> lengthItems = new ArrayList<>();        // 车长
    public ArrayList<LogisticsBean> weightItems = new ArrayList<>();        // 载重

    public CheckAdapter cehuaAdapter;
    public GridView cehuaGrid;
    public DrawerLayout drawerLayout;
    public LinearLayout leftDrawerPanel;                         //抽屉中的车辆类型选择面板
    public LinearLayout rightDrawerPanel;                        //抽屉中的车辆所在地选择面板

    public TextView popAreaText;                        //有效时间弹窗的锚点
    public TextView addressText;                        //车辆所在地
    public ListView provinceList;
    public ListView cityList;
    public ListView countyList;
    public EditText lengthEdit;                        //  车长
    public EditText weightEdit;                        //  载重

    public ArrayList<RegionBean> provinceItems = new ArrayList<>();
    public ProvinceAdapter provinceAdapter;
    public ArrayList<RegionBean> cityItems = new ArrayList<>();
    public CityAdapter cityAdapter;
    public ArrayList<XianBean> countyItems = new ArrayList<>();
    public CountyListAdapter countyAdapter;
    /**
     * Rebuilt from scratch on every refreshAddressText call, so it never carries text from an
     * earlier selection.
     */
    public StringBuilder addressBuilder = new StringBuilder();
    public CalendarPopup areaPopup;                     //有效时间选择弹窗
    public TextView validityTimeText;                         //有效时间
    public AutoLineEditText detailAddressEdit;                       //详细地址编辑文本
    public EditText contactNameEdit;                                  //联系人编辑文本
    public EditText contactPhoneEdit;                              //联系电话
    public TextView carTypeText;                                   //车辆类型选择文本
    /**
     * Sent as CAR_TYPE; it is set to "" when the "不限" entry at position 0 is chosen.
     */
    public String carTypeId;
    public EditText plateNumberEdit;                                //车牌号
    public AutoLineEditText remarkEdit;                             // 备注
    public ImageView photoImage;
    /**
     * Target file for camera captures, named in doSuccess; onActivityResult reads it back for
     * request code 10000.
     */
    public String photoPath;                                    //拍照保存路径
    public Button btnPublish;

    /**
     * Only 0 and 11 are assigned in this class; refreshAddressText writes startCountyId and the
     * address text only in mode 0, and the grid handler updates the type fields only in mode 11.
     */
    public int drawerMode;                                      //0 车辆所在地，11 车辆类型
    /**
     * Filled only by refreshAddressText while drawerMode is 0 and reset to "" by clearForm; it is
     * sent as START_COUNTY_ID.
     */
    public String startCountyId;                               //车辆所在地, 是所在地选中的县id,传给后台

    public FileUploadPresenter imageUploader;                     //图片上传
    /**
     * Set from the gallery path or from the compressed camera photo and nulled by clearForm; an
     * empty value blocks publishing with "请上传图片".
     */
    public String compressedPhotoPath;                         //待上传的车辆照片路径
    /**
     * Holds the image-source dialog from showImageSourceDialog; doSuccess and doFailed dismiss it,
     * so that dialog must exist before a permission result arrives.
     */
    public Dialog dialog;
    public ItemRepository publishPresenter;                       // 发布车源
    /**
     * Kept from the upload result and sent as CAR_IMAGE with the publish request.
     */
    public String uploadedImageUrl;                                     // 图片上传成功的返回的url

    public ShengShiSP shengShiSp;                             //三级联动
    public IGetShengShi shengShiCallback;
    public TypeListLoader typeListLoader;
    public TonnageOptionLoader tonnageOptionLoader;
    public WeightOptionLoader weightOptionLoader;

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onDateSelected(String dateStr) {

    }

    @Override
    public void initWidgets() {
        // The title bar's right text ("清空") asks for confirmation, then resets every field and
        // scrolls the form back to the top.
        getRightText().setOnClickListener(new View.OnClickListener() {// 清空数据
            @Override
            public void onClick(View view) {
                CustomDialog.Builder builder = new CustomDialog.Builder(getContext(), 0);
                builder.setTitle("请确认是否清空数据?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearForm();
                        scrollView.scrollTo(0, 0);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        getLeftLayout().setOnClickListener(backClickListener);
        btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs first and the photo is checked afterwards, so the photo toast
                // shows only once every text field has passed. The upload result comes back
                // through showToast, which sends the publish request.
                if (validateForm()) {
                    if (!TextUtils.isEmpty(compressedPhotoPath)) {
                        imageUploader.uploadFile(new File(compressedPhotoPath), 32, getCurrentUser());
                    } else ToastUtil.showToast(CheyuanFabuActivity.this, "请上传图片");

                }
            }
        });
        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardUtils.hideSoftKeyboard(CheyuanFabuActivity.this);
                // Mode 0 marks the region cascade as active, so refreshAddressText will write the
                // address text and startCountyId when a county is tapped.
                drawerMode = 0;
                leftDrawerPanel.setVisibility(View.GONE);
                rightDrawerPanel.setVisibility(View.VISIBLE);
                drawerLayout.openDrawer(Gravity.RIGHT);

            }
        });
        cehuaGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // The grid is padded to a multiple of 3 with blank entries; these guards ignore
                // taps on cells beyond the real list of the active mode.
                if (drawerMode == 11 && position >= carTypeItems.size()) {
                    return;
                }
                if (drawerMode == 12 && position >= lengthItems.size()) {
                    return;
                }
                if (drawerMode == 13 && position >= weightItems.size()) {
                    return;
                }
                // Single selection: every entry is unflagged before the tapped one is flagged.
                for (int i = 0; i < cehuaItems.size(); i++) {
                    cehuaItems.get(i).setB(false);
                }
                cehuaItems.get(position).setB(true);
                cehuaItems.toString();
                cehuaAdapter.notifyDataSetChanged();
                // The drawer closes 200 ms later, after notifyDataSetChanged has redrawn the
                // checked cell; the type fields are updated in the same delayed step.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        if (drawerMode == 11) {
                            // Position 0 is the "不限" entry, which has no TYPE_ID, so choosing it
                            // restores the "请选择" placeholder that validateForm rejects.
                            if (position != 0) {
                                carTypeText.setText(carTypeItems.get(position).getHashMap().get("TYPE_NAME"));
                                carTypeId = carTypeItems.get(position).getHashMap().get("TYPE_ID");
                            } else {
                                carTypeText.setText("请选择");
                                carTypeId = "";
                            }
                        } // 车辆类型
                    }
                }, 200);
            }
        });
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the province that is already flagged does nothing, so its city list is
                // not requested again; a new province requests its cities, and getAllShiData then
                // cascades down to the counties.
                if (!provinceItems.get(i).isFlag()) {
                    for (int j = 0; j < provinceItems.size(); j++) {
                        provinceItems.get(j).setFlag(false);
                    }
                    provinceItems.get(i).setFlag(true);
                    provinceItems.toString();
                    provinceAdapter.notifyDataSetChanged();
                    shengShiSp.getAllShiData(provinceItems.get(i).getData().get("province_id"));
                }

            }
        });

        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Unlike the province list this has no already-selected check, so tapping the
                // current city requests its counties again and resets the county choice to the
                // first entry.
                for (int j = 0; j < cityItems.size(); j++) {
                    cityItems.get(j).setFlag(false);
                }
                cityItems.get(i).setFlag(true);
                cityItems.toString();
                cityAdapter.notifyDataSetChanged();
                shengShiSp.getAllXianData(cityItems.get(i).getData().get("city_id"));
            }
        });

        countyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Only a county tap closes the drawer and updates the address; choosing a province
                // or city alone leaves addressText unchanged.
                for (int j = 0; j < countyItems.size(); j++) {
                    countyItems.get(j).setFlag(false);
                }
                countyItems.toString();
                countyItems.get(position).setFlag(true);
                countyItems.toString();
                countyAdapter.notifyDataSetChanged();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        // Builds the address from whichever province, city and county are flagged
                        // at the moment the delayed task runs.
                        refreshAddressText();
                    }
                }, 200);
            }
        });


        carTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoftKeyboardUtils.hideSoftKeyboard(CheyuanFabuActivity.this);
                // The adapter's type is kept in step with drawerMode, and the grid is refilled
                // from carTypeItems and padded before the type panel is shown.
                drawerMode = 11;
                cehuaAdapter.type = drawerMode;
                cehuaItems.clear();
                cehuaItems.addAll(carTypeItems);
                // For example, "不限" plus 7 loaded types gives 8 entries, and one blank is added to
                // make 9, which fills three rows of 3.
                padCehuaItems();
                cehuaAdapter.notifyDataSetChanged();
                leftDrawerPanel.setVisibility(View.VISIBLE);
                rightDrawerPanel.setVisibility(View.GONE);
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        validityTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is created lazily on the first tap and reused after that, anchored to
                // popAreaText and reporting back through onDateSelected.
                if (areaPopup == null) areaPopup = new CalendarPopup(popAreaText,
                        CheyuanFabuActivity.this, CheyuanFabuActivity.this);
                areaPopup.showPopwindow();
            }
        });
        photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPickImageClick();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cheyuan_fabu;
    }

    @Override
    public void initData() {
        // Creates the helpers and presenters and finds every view; initWidgets and initListeners
        // use these fields, so this must run before them.
        customManager = PreManagerCustom.instance(this);
        imageUploader = new FileUploadPresenter(this, this);
        publishPresenter = new ItemRepository();// 发布车源单
        typeListLoader = new TypeListLoader(this, this);
        tonnageOptionLoader = new TonnageOptionLoader(this, this);
        weightOptionLoader = new WeightOptionLoader(this, this);

        getRightIcon().setVisibility(View.GONE);
        getLeftText().setVisibility(View.GONE);
        getTitleText().setText("车源发布");
        getRightText().setText("清空");
        getRightText().setTextColor(Color.parseColor("#5A5A5A"));
        getRightText().setTextSize(14);
        scrollView = (ScrollView) findView(R.id.sv);
        popAreaText = (TextView) findView(R.id.tv_pop_xiangduidian);
        addressText = (TextView) findView(R.id.tv_cheliangsuozaidi);
        detailAddressEdit = (AutoLineEditText) findView(R.id.et_xiangxidizhi);

        contactNameEdit = (EditText) findView(R.id.et_lianxiren);
        EditTextUtils.setName(contactNameEdit, this);
        contactPhoneEdit = (EditText) findView(R.id.et_lianxidianhua);
        carTypeText = (TextView) findView(R.id.tv_huocheleixing);
        plateNumberEdit = (EditText) findView(R.id.et_chepaihao);
        // Limits the remark to the length given to SetInputLengthFilter, 100.
        InputFilter[] remarkFilters = {new SetInputLengthFilter(this, 100)};
        remarkEdit = (AutoLineEditText) findView(R.id.et_beizhu);
        remarkEdit.setFilters(remarkFilters);
        validityTimeText = (TextView) findView(R.id.tv_youxiaoshijian);
        photoImage = (ImageView) findView(R.id.iv_cheyuanzhaopian);
        btnPublish = (Button) findView(R.id.btn_fabu);
        drawerLayout = (DrawerLayout) findView(R.id.dl_zhengti_cehua);
        cehuaGrid = (GridView) findView(R.id.gv_cehua);
        leftDrawerPanel = (LinearLayout) findView(R.id.ll_cheyuancehua1);
        rightDrawerPanel = (LinearLayout) findView(R.id.ll_cheyuancehua2);

        // The grid adapter shares cehuaItems by reference, so changes to that list show after
        // notifyDataSetChanged.
        cehuaAdapter = new CheckAdapter(cehuaItems, this, 11);
        cehuaGrid.setAdapter(cehuaAdapter);

        provinceList = (ListView) findView(R.id.lv_shengfen);
        provinceAdapter = new ProvinceAdapter(provinceItems, this);
        provinceList.setAdapter(provinceAdapter);

        cityList = (ListView) findView(R.id.lv_diqu);

        countyList = (ListView) findView(R.id.lv_xian);

        countyAdapter = new CountyListAdapter(countyItems, this);
        countyList.setAdapter(countyAdapter);

        cityAdapter = new CityAdapter(cityItems, this);
        cityList.setAdapter(cityAdapter);


        weightEdit = (EditText) findView(R.id.et_release_car_pot);
        lengthEdit = (EditText) findView(R.id.et_release_car_long);

        // Length and weight use separate filter arrays with the same SetCashierInputFilter
        // arguments.
        InputFilter[] lengthFilters = {new SetCashierInputFilter(this, 99, 1)};

        lengthEdit.setFilters(lengthFilters);
        InputFilter[] weightFilters = {new SetCashierInputFilter(this, 99, 1)};
        weightEdit.setFilters(weightFilters);

        // Restricts phone input through SetPhoneInputFilter; validateForm still checks the full
        // number with ProvingUtil.isMobile.
        InputFilter[] filters_phone = {new SetPhoneInputFilter(this)};
        contactPhoneEdit.setFilters(filters_phone);

        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Single-line remarks are right-aligned and multi-line remarks switch to left
                // alignment; an empty field also clears the hint. The same rule runs again in
                // afterTextChanged.
                if (s.length() > 0) {
                    if (remarkEdit.getLineCount() > 1) {
                        remarkEdit.setGravity(Gravity.LEFT | Gravity.TOP);
                    } else {
                        remarkEdit.setGravity(Gravity.RIGHT | Gravity.TOP);
                    }
                } else {
                    remarkEdit.setHint("");
                    remarkEdit.setGravity(Gravity.RIGHT | Gravity.TOP);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    if (remarkEdit.getLineCount() > 1) {
                        remarkEdit.setGravity(Gravity.LEFT | Gravity.TOP);
                    } else {
                        remarkEdit.setGravity(Gravity.RIGHT | Gravity.TOP);
                    }
                } else {
                    remarkEdit.setHint("");
                    remarkEdit.setGravity(Gravity.RIGHT | Gravity.TOP);
                }

            }
        });
    }

    @Override
    public void initListeners() {
        // Starts every asynchronous load: provinces (which cascade to cities and counties through
        // ShengShiCallback), car types, and length and weight options. It also registers this
        // activity with PermissionsUtils2017 so that permission results reach doSuccess and
        // doFailed.
        shengShiCallback = new ShengShiCallback();
        shengShiSp = new ShengShiSP(this, shengShiCallback);
        shengShiSp.getAllShengData();
        typeListLoader.loadList();
        tonnageOptionLoader.loadOptions();
        weightOptionLoader.loadOptions();
        PermissionsUtils2017.setApplyPermission(this);
    }

    @Override
    public void showToast(String text) {
        // Receives the upload result: empty text is treated as a failed upload, and any other text
        // is taken as the uploaded image URL and the publish request is sent.
        if (TextUtils.isEmpty(text)) ToastUtil.showToast(this, "图片上传失败，请稍后重试");
        else {
            uploadedImageUrl = text;
            DataTableRequest car_souce = new DataTableRequest();
            car_souce.addData("START_COUNTY_ID", startCountyId, null);
            // The detail address, remark and user name are added only when non-empty. Length and
            // weight are sent as typed, without trimming.
            if (!TextUtils.isEmpty(detailAddressEdit.getText().toString().trim()))
                car_souce.addData("CAR_ADDRESS", detailAddressEdit.getText().toString().trim(), null);
            car_souce.addData("CAR_GROUP_ID", String.valueOf(customManager.getGroupID()), null);
            car_souce.addData("CAR_CONTACTS", contactNameEdit.getText().toString().trim(), null);
            car_souce.addData("CAR_CONTACTS_TEL", contactPhoneEdit.getText().toString().trim(), null);
            car_souce.addData("CAR_TYPE", carTypeId, null);
            car_souce.addData("CAR_CODE", plateNumberEdit.getText().toString().trim(), null);

            car_souce.addData("CAR_LENGTH", lengthEdit.getText().toString(), null);
            car_souce.addData("CAR_WEIGHT", weightEdit.getText().toString(), null);
            // The destination county is always sent as "0", and the user type as "1".
            car_souce.addData("DESC_COUNTY_ID", "0", null);
            if (!TextUtils.isEmpty(remarkEdit.getText().toString().trim()))
                car_souce.addData("CAR_DESC", remarkEdit.getText().toString().trim(), null);
            // The publish time comes from the device clock at send time, not from the
            // validity-time field.
            car_souce.addData("CAR_TIME", TimeUtil.getNowStr(), null);
            car_souce.addData("CAR_USER_ID", customManager.getCustomID(), null);

            if (!TextUtils.isEmpty(customManager.getcustomName()))
                car_souce.addData("CAR_USER_NAME", customManager.getcustomName(), null);
            car_souce.addData("CAR_USER_TYPE", "1", null);
            car_souce.addData("CAR_IMAGE", uploadedImageUrl, null);
            // The outcome comes back through showInsertResult.
            publishPresenter.insertItem(car_souce, this);

        }
    }

    @Override
    public void doSuccess(int requestCode) {
        // Runs once the permissions requested with code 1 are granted; the photo is saved under
        // the cache directory, named with the current time in milliseconds so that each capture
        // gets a new file.
        photoPath = AppConfig.cacheDir + "/cheyuan" + System.currentTimeMillis() + ".png";
        // Request code 10000 routes the result to the camera branch of onActivityResult.
        PickImage.pickImageFromCamera(CheyuanFabuActivity.this, photoPath, 10000);
        dialog.dismiss();
    }

    @Override
    public void doFailed(int requestCode) {
        ToastUtil.showToast(this, "需要照相机权限");
        dialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the gallery pick from showImageSourceDialog; that file's path is used and
        // shown without compression.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            if (data != null) {
                Uri uri = data.getData();
                compressedPhotoPath = PickImage.getPathFromUri(context, uri);
                Bitmap image = BitmapFactory.decodeFile(compressedPhotoPath);
                photoImage.setImageBitmap(image);
            }
        } else if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            // Code 10000 is the camera capture: the file at photoPath is compressed through
            // PickImage, with the same path given as both source and target, and the returned path
            // becomes the upload file.
            File file = new File(photoPath);
            if (file.exists()) {
                compressedPhotoPath = PickImage.compressImage(CheyuanFabuActivity.this, photoPath, photoPath, 1080, 100);
                Bitmap image = BitmapFactory.decodeFile(compressedPhotoPath);
                photoImage.setImageBitmap(image);
            } else {
                // A missing file after the camera returned OK shows this toast and leaves
                // compressedPhotoPath unchanged.
                showShortToast("相机遇到错误,请从图库选择照片!");
            }
        }
    }

    public void showImageSourceDialog(String title, String message, String positive, String negative, boolean cancel) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this, 0);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancel);
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            // The positive choice (camera) first requests storage and camera permissions with
            // request code 1; the result lands in doSuccess or doFailed, which also dismiss this
            // dialog.
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionsUtils2017.needPermission(CheyuanFabuActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1, CheyuanFabuActivity.this);
            }
        });
        builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative choice opens the gallery with request code 100 and dismisses the
                // dialog at once.
                PickImage.pickImageFromPhoto(CheyuanFabuActivity.this, 100);
                dialog.dismiss();
            }
        });
        // Stored in the field so that the permission callbacks can dismiss it later.
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // While the drawer is open, Back only closes it; the activity finishes only on a Back
        // press made with the drawer closed.
        if (drawerLayout.isDrawerOpen(CheyuanFabuActivity.this.findViewById(R.id.rl_cheyuanfabucehua))) {
            drawerLayout.closeDrawers();
        } else super.onBackPressed();
    }

    public void onPickImageClick() {
        showImageSourceDialog("选择", "选择打开方式", "拍照", "图库", true);
    }

    @Override
    public Context getContext() {
        return CheyuanFabuActivity.this;
    }

    /**
     * Restores the "请选择" placeholders that validateForm treats as unset and nulls the photo path.
     * Region, type and option lists and their selections stay as they are, as does carTypeId.
     */
    private void clearForm() {
        addressText.setText("请选择");
        startCountyId = "";
        detailAddressEdit.setText("");
        contactNameEdit.setText("");
        contactPhoneEdit.setText("");
        carTypeText.setText("请选择");
        plateNumberEdit.setText("");
        weightEdit.setText("");
        lengthEdit.setText("");
        remarkEdit.setText("");
        photoImage.setImageResource(R.mipmap.shangchuantupian_20170901);
        compressedPhotoPath = null;
    }

    /**
     * Shown after a successful insert; the dialog cannot be cancelled, so the only way out is its
     * confirm button.
     */
    private void showPublishSuccessDialog() {
        RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate
                (R.layout.layout_question_group, null, false);
        CustomDialog.Builder builder = new CustomDialog.Builder(this, 6);
        TextView titleText = (TextView) layout.findViewById(R.id.tv_title_dialog);
        titleText.setText("发布成功");
        TextView messageText = (TextView) layout.findViewById(R.id.tv_message_dialog);
        messageText.setText("审核中，请您耐心等待！");
        builder.setCancelable(false);
        final Dialog dialog = builder.setGridView(layout).create();
        dialog.show();
        layout.findViewById(R.id.but_sure_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses, finishes the activity and then posts "carSource" on the default
                // EventBus for any subscriber listening for that string.
                dialog.dismiss();
                finish();
                EventBus.getDefault().post("carSource");
            }
        });
    }

    /**
     * 验证表单数据，只验证，不保存
     */
    private boolean validateForm() {
        // Checks run in a fixed order and stop at the first failure, which shows its own toast.
        // Both selectors are judged unset by comparing their text with the "请选择" placeholder.
        if ("请选择".equals(addressText.getText())) {
            ToastUtil.showToast(this, "请选择车辆所在地");
            return false;
        }
        if (TextUtils.isEmpty(detailAddressEdit.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入详细地址");
            return false;
        }
        if (TextUtils.isEmpty(contactNameEdit.getText())) {
            ToastUtil.showToast(this, "请填写联系人");
            return false;
        }
        if (TextUtils.isEmpty(contactPhoneEdit.getText())) {
            ToastUtil.showToast(this, "请填写联系电话");
            return false;
        }

        // The phone and plate checks run on the text only after the empty checks pass, so an empty
        // field gets the "please fill in" toast rather than the format toast.
        if (!ProvingUtil.isMobile(contactPhoneEdit.getText().toString().trim())) {
            ToastUtil.showToast(this, "请检查输入的手机号格式");
            return false;
        }
        if ("请选择".equals(carTypeText.getText())) {
            ToastUtil.showToast(this, "请选择货车类型");
            return false;
        }
        if (TextUtils.isEmpty(plateNumberEdit.getText())) {
            ToastUtil.showToast(this, "请填写车牌号");
            return false;
        }
        if (!ProvingUtil.isCarNumber(plateNumberEdit.getText().toString())) {
            ToastUtil.showToast(this, "请填写正确的车牌号");
            return false;
        }
        // Length and weight are checked only for presence here; their values are limited by the
        // input filters set in initData.
        if (TextUtils.isEmpty(lengthEdit.getText().toString())) {
            ToastUtil.showToast(this, "请输入车长");
            return false;
        }
        if (TextUtils.isEmpty(weightEdit.getText().toString())) {
            ToastUtil.showToast(this, "请输入载重");
            return false;
        }

        return true;
    }

    @Override
    public void showInsertResult(boolean isSuccess, String msg) {
        // On failure the server message is appended to the toast, and the form keeps its content
        // for another try.
        if (isSuccess) {
            showPublishSuccessDialog();
        } else {
            ToastUtil.showToast(this, "车源发布失败：" + msg);
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwarded to PermissionsUtils2017, which this activity registered with in initListeners.
        PermissionsUtils2017.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCarTypesLoaded(ArrayList<HashMap<String, String>> typeList) {

        // An empty result adds nothing, not even "不限". A non-empty one gets "不限", flagged as
        // selected, prepended at index 0, followed by each loaded type unflagged. Entries are
        // appended without clearing earlier ones.
        if (typeList.size() != 0) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("TYPE_NAME", "不限");
            LogisticsBean logisticsBean = new LogisticsBean(true, hashMap);
            carTypeItems.add(logisticsBean);
            for (int i = 0; i < typeList.size(); i++) {
                LogisticsBean logisticsBean1 = new LogisticsBean(false, typeList.get(i));
                carTypeItems.add(logisticsBean1);
            }
        }
    }

    @Override
    public void onLengthList(ArrayList<LogisticsBean> options) {
        options.toString();
        // An empty option list keeps the previous lengthItems rather than clearing them.
        if (options.size() != 0) {
            lengthItems.clear();
            lengthItems.addAll(options);
            lengthItems.toString();
        }
    }

    @Override
    public void onWeightOptionsLoaded(ArrayList<LogisticsBean> options) {
        options.toString();
        // An empty option list keeps the previous weightItems.
        if (options.size() != 0) {
            weightItems.clear();
            weightItems.addAll(options);
            weightItems.toString();
        }

    }

    // 补齐空项，使抽屉网格的条目数为 3 的倍数
    private void padCehuaItems() {
        // Recurses, adding one blank entry per call until the size is a multiple of 3; an empty
        // list (size 0) gets no padding.
        if (cehuaItems.size() % 3 != 0) {
            cehuaItems.add(new LogisticsBean(false, new HashMap<String, String>()));
            padCehuaItems();
        }
    }

    /**
     * Joins the flagged names with "—", for example province P, city C and county X give "P—C—X".
     * Province and city names are skipped when their map entry is null, and the county name is
     * appended without a separator after it.
     */
    private void refreshAddressText() {
        addressBuilder = new StringBuilder();
        for (int i = 0; i < provinceItems.size(); i++)
            if (provinceItems.get(i).isFlag()) {
                if (provinceItems.get(i).getData().get("province_name") != null) {
                    addressBuilder.append(provinceItems.get(i).getData().get("province_name"));
                    addressBuilder.append("—");
                }
            }
        for (int i = 0; i < cityItems.size(); i++)
            if (cityItems.get(i).isFlag()) {
                if (cityItems.get(i).getData().get("city_name") != null) {
                    addressBuilder.append(cityItems.get(i).getData().get("city_name"));
                    addressBuilder.append("—");
                }
            }
        for (int i = 0; i < countyItems.size(); i++)
            if (countyItems.get(i).isFlag()) {
                addressBuilder.append(countyItems.get(i).getHashMap().get("county_name"));
                // startCountyId follows the flagged county only while the location drawer (mode 0)
                // is active.
                if (drawerMode == 0) startCountyId = countyItems.get(i).getHashMap().get("county_id");
            }
        // Only mode 0 writes the text; in any other mode the built string is discarded.
        switch (drawerMode) {
            case 0://所在地
                addressText.setText(addressBuilder.toString());
                break;
        }
    }

    /**
     * Receives the three levels of the region cascade from ShengShiSP; each level preselects its
     * first entry and requests the next level, so one province load ends with a full province,
     * city and county default.
     */
    public class ShengShiCallback implements IGetShengShi {

        @Override
        public void getAllShengData(ArrayList<HashMap<String, String>> result) {
            // Replaces the province list and flags the first entry, then requests that province's
            // cities.
            provinceItems.clear();
            for (int i = 0; i < result.size(); i++) {
                RegionBean bean = new RegionBean(false, result.get(i));
                provinceItems.add(bean);
            }
            provinceItems.get(0).setFlag(true);
            provinceAdapter.notifyDataSetChanged();
            shengShiSp.getAllShiData(provinceItems.get(0).getData().get("province_id"));
        }

        @Override
        public void getAllShiData(ArrayList<HashMap<String, String>> result) {
            // An empty city list hides the list view and clears the cities and counties. Otherwise
            // the list is shown, the first city is selected and its counties are requested.
            if (result.size() == 0) {
                cityList.setVisibility(View.GONE);
                cityItems.clear();
                countyItems.clear();
                countyAdapter.notifyDataSetChanged();
            } else {
                cityList.setVisibility(View.VISIBLE);
                cityItems.clear();
                for (int i = 0; i < result.size(); i++) {
                    RegionBean bean = new RegionBean(false, result.get(i));
                    cityItems.add(bean);
                }
                cityItems.get(0).setFlag(true);
                shengShiSp.getAllXianData(cityItems.get(0).getData().get("city_id"));
            }
            // Runs on both branches, so the city list redraws after being cleared or refilled.
            cityAdapter.notifyDataSetChanged();
        }

        @Override
        public void getAllXianData(ArrayList<HashMap<String, String>> result) {

            String str = "getAllXianData: " + result.toString();
            // Replaces the county list; the click handler later flags a single county among these
            // entries.
            countyItems.clear();
            for (int i = 0; i < result.size(); i++) {
                XianBean bean = new XianBean(false, result.get(i));
                countyItems.add(bean);
            }
            // Preselects the first county, so a county is flagged once a non-empty list has loaded.
            // An empty list leaves nothing flagged.
            if (!countyItems.isEmpty()) countyItems.get(0).setFlag(true);
            countyAdapter.notifyDataSetChanged();
        }

        @Override
        public void showLoading() {
            // Forwards the loading state to the activity's hideLoading, with true while loading
            // and false when finished.
            CheyuanFabuActivity.this.hideLoading(true);
        }

        @Override
        public void dismissLoading() {
            CheyuanFabuActivity.this.hideLoading(false);
        }
    }

}
