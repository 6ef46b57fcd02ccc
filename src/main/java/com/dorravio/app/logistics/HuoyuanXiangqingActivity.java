/*
 * Shows one stored goods-source record for editing and submits the changes. The record map and
 * three option lists arrive as intent extras from start; initData binds the views and adapters,
 * initListeners fills the form from the record and starts loading regions, and initWidgets wires
 * the click handlers. A right-side drawer holds two pickers: a grid of car types, and a cascading
 * province, city and county list whose data arrives through RegionCallback. On submit the form is
 * validated. If a new photo was picked, it is uploaded first and the request is built in showToast
 * once its URL returns; otherwise the request is built and sent at once.
 */
package com.dorravio.app.logistics;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.IGetShengShi;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.sp.ShengShiSP;
import com.dorravio.app.bdt_common.utils.EditTextUtils;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.PermissionsUtils;
import com.dorravio.app.bdt_common.utils.PickImage;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.SetCashierInputFilter;
import com.dorravio.app.bdt_common.utils.SetInputLengthFilter;
import com.dorravio.app.bdt_common.utils.SetPhoneInputFilter;
import com.dorravio.app.bdt_common.utils.SoftKeyboardUtils;
import com.dorravio.app.bdt_common.utils.TimeUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.Verdicts;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.bdt_common.view.CustomGoodsEditText;
import com.dorravio.app.logistics.presenter.HuoyuanPresenter93;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import app.adapter.CountyListAdapter;
import app.adapter.XianBean;
import app.constants.AppConfig;
import contract.ImagePickHost;
import app.presenter2.FileUploadPresenter;
import adapter.CityAdapter;
import adapter.ProvinceAdapter;
import guide.view.ToastView;
import model.DataTableRequest;
import widget.CalendarPopup;
import widget.CheckAdapter;
import widget.DateSelectListener;
import widget.LogisticsBean;
import widget.RegionBean;

/**
 * 货源详情页
 */
public class HuoyuanXiangqingActivity extends BaseActivity implements DateSelectListener, ToastView, ImagePickHost.ImagePickListener, ImagePickHost.ImageUploadListener {

    /**
     * Sends the edited record. Its outcome comes back through showResult or onPublishResult on
     * this activity, which it receives as the view argument of publish.
     */
    public HuoyuanPresenter93 publishPresenter;
    /**
     * Uploads the picked photo. It reports back through showToast, where a non-empty message is
     * taken as the uploaded image URL.
     */
    public FileUploadPresenter imagePresenter;
    public PreManagerCustom preManager;

    public ScrollView scrollView;
    public TextView popAnchorView;
    public TextView carLocationView;
    public EditText startAddressEdit;
    public TextView unloadLocationView;
    public EditText destAddressEdit;
    public EditText companyEdit;
    public EditText contactsEdit;
    public EditText telEdit;
    public CustomGoodsEditText goodsNameEdit;
    public CustomGoodsEditText goodsTypeEdit;
    public TextView carTypeView;
    public EditText priceEdit;
    public TextView endTimeView;
    public EditText remarkEdit;
    public ImageView goodsImageView;
    public Button publishButton;

    public DrawerLayout drawerLayout;
    public GridView optionGrid;
    /**
     * Backing list of the drawer grid. The car-type click handler clears and refills it on every
     * open, so it holds carTypes plus blank padding cells.
     */
    public ArrayList<LogisticsBean> optionItems = new ArrayList<>();
    public ArrayList<LogisticsBean> carTypes = new ArrayList<>();
    public ArrayList<LogisticsBean> carLengths = new ArrayList<>();
    public ArrayList<LogisticsBean> carLoads = new ArrayList<>();
    public CheckAdapter optionAdapter;

    public LinearLayout carTypeLayout;
    public LinearLayout regionLayout;
    public ListView provinceList;
    public ArrayList<RegionBean> provinceItems = new ArrayList<>();
    public ProvinceAdapter provinceAdapter;
    public ListView cityList;
    public ArrayList<RegionBean> cityItems = new ArrayList<>();
    public CityAdapter cityAdapter;
    public ListView countyList;
    public ArrayList<XianBean> countyItems = new ArrayList<>();
    public CountyListAdapter countyAdapter;

    /**
     * Rebuilt from scratch by updateRegionText on each county pick, so text from an earlier pick
     * never carries over.
     */
    public StringBuilder regionText = new StringBuilder();

    public CalendarPopup popwindow;

    /**
     * Receives the asynchronous province, city and county results that regionSp produces.
     */
    public IGetShengShi regionCallback;
    public ShengShiSP regionSp;

    /**
     * Empty string means no car type is chosen, and CAR_TYPE is then left out of the request. Grid
     * position 0 and resetForm both set it to empty.
     */
    public String carTypeId;   //车型ID
    /**
     * Set only by updateRegionText when a county is picked while selectedType is 0; it is not
     * loaded from the record. While it is empty, START_COUNTY_ID is left out of the request.
     * descCountyId follows the same rule for selectedType 1.
     */
    public String startCountyId;
    public String descCountyId;
    public EditText weightEdit;
    public EditText lengthEdit;
    /**
     * Records which picker the drawer is serving: 0 is the start location, 1 is the unload
     * location, and 11 is the car-type grid. The drawer callbacks read it later to know which
     * field to update.
     */
    public int selectedType;
    /**
     * The record being edited, read from the "myFabuInfo" extra. Its "pk" value is sent with every
     * submit.
     */
    public HashMap<String, String> fabuInfo;
    /**
     * Set to true only when a gallery or camera result is accepted, and back to false by
     * resetForm. The publish handler reads it to choose between uploading first and submitting
     * directly.
     */
    public boolean imageChanged=false;
    /**
     * Local path of the picked image. For the camera it is the compressed output; for the gallery
     * it is the path resolved from the URI, without compression. The upload reads this file.
     */
    public String compressedPath;
    /**
     * Holds the URL reported by a successful upload. It is added to the request only on the upload
     * path.
     */
    public String uploadedImageUrl;
    /**
     * Target file for the camera capture, built just before the camera opens. onActivityResult
     * checks that this file exists before using it.
     */
    public String imagePath;


    /**
     * 启动界面
     */
    public static void start(Activity activity, HashMap<String, String> fabuInfo, ArrayList<LogisticsBean> chexingList,
                             ArrayList<LogisticsBean> chechangList, ArrayList<LogisticsBean> zaizhongList) {
        // The extra keys used here must match the keys initListeners reads back. All four values
        // are passed as Serializable extras, so the lists and the map must stay serializable.
        Intent intent = new Intent(activity, HuoyuanXiangqingActivity.class);
        intent.putExtra("myFabuInfo", fabuInfo);

        intent.putExtra("chexingList", chexingList);
        intent.putExtra("chechangList", chechangList);
        intent.putExtra("zaizhongList", zaizhongList);
        activity.startActivity(intent);
    }


    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one toast for it.
     * Only the two locations, company, contact, phone, goods name and goods type are required.
     * Price, car type, length, weight, end time and remark may stay empty.
     */
    private boolean validateInput() {
        // An unpicked location still shows the placeholder text. That text must match the literal
        // used in resetForm and in the publish code, or these checks stop detecting an empty pick.
        if ("请选择".equals(carLocationView.getText())) {
            ToastUtil.showToast(this, "请选择车辆所在地");
            return false;
        }
        if ("请选择".equals(unloadLocationView.getText())) {
            ToastUtil.showToast(this, "请选择车辆所在地");
            return false;
        }
        if(TextUtils.isEmpty(companyEdit.getText())){
            ToastUtil.showToast(this, "请填写所属物流公司");
            return false;
        }
        if(TextUtils.isEmpty(contactsEdit.getText())){
            ToastUtil.showToast(this, "请填写联系人");
            return false;
        }
        if(TextUtils.isEmpty(telEdit.getText())){
            ToastUtil.showToast(this, "请填写联系电话");
            return false;
        }
        // Runs only after the emptiness check, on the trimmed number. Surrounding spaces therefore
        // do not fail the format test.
        if (!ProvingUtil.isMobile(telEdit.getText().toString().trim())) {
            ToastUtil.showToast(this, "手机号码不规范");
            return false;
        }
        if(TextUtils.isEmpty(goodsNameEdit.getText())){
            ToastUtil.showToast(this, "请填写货物名称");
            return false;
        }
        if(TextUtils.isEmpty(goodsTypeEdit.getText())){
            ToastUtil.showToast(this, "请填写货物类型");
            return false;
        }
        return true;
    }

    /**
     * Puts every field back into the state that validateInput and the submit code treat as empty:
     * placeholder text for the pickers, empty ids and blank inputs. Clearing imageChanged keeps
     * the next submit from uploading the discarded photo.
     */
    private void resetForm() {
        carLocationView.setText("请选择");
        startCountyId = "";
        startAddressEdit.setText("");
        unloadLocationView.setText("请选择");
        descCountyId = "";
        destAddressEdit.setText("");
        companyEdit.setText("");
        contactsEdit.setText("");
        telEdit.setText("");
        goodsNameEdit.setText("");
        goodsTypeEdit.setText("");
        carTypeView.setText("请选择");
        carTypeId = "";
        weightEdit.setText("");
        lengthEdit.setText("");
        priceEdit.setText("");
        endTimeView.setText("请选择");
        remarkEdit.setText("");
        // Only the preview goes back to the default drawable. compressedPath is cleared as well,
        // so no stale file can be uploaded.
        goodsImageView.setImageResource(R.mipmap.shangchuantupian_20170901);
        imageChanged = false;
        compressedPath = null;
    }


    /**
     * Every handler here reads views and adapters that initData assigns. Those views must
     * therefore exist before these listeners fire.
     */
    @Override
    public void initWidgets() {
        //右上角清空数据
        getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing only happens after the user confirms. The confirm branch resets the
                // form and scrolls back to the top before dismissing.
                CustomDialog.Builder builder = new CustomDialog.Builder(getContext(), 0);
                builder.setTitle("请确认是否清空数据?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetForm();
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

        //返回
        getLeftLayout().setOnClickListener(backClickListener);

        //点击发布
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless validateInput passes.
                if (validateInput()) {
                    if(imageChanged){
                        // When a new image was picked, only the upload starts here. The request is
                        // built later in showToast, after the URL arrives, so the same fields are
                        // then read from the views at that later moment.
                        imagePresenter.uploadFile(new File(compressedPath), 93, getCurrentUser());
                    }else{
                        // With no new image, the request carries only text fields and no image
                        // entry. The stored image therefore stays as it was.
                        DataTableRequest dt = new DataTableRequest();
                        // The record key from the intent identifies which stored record is
                        // updated.
                        dt.addData("pk",fabuInfo.get("pk"),null);
                        // Optional values are added only when non-empty, so a blank optional field
                        // is left out of the request rather than sent as an empty string.
                        if (!TextUtils.isEmpty(startCountyId)) {
                            dt.addData("START_COUNTY_ID",startCountyId,null);
                        }
                        if (!TextUtils.isEmpty(startAddressEdit.getText().toString().trim())) {
                            dt.addData("START_ADDRESS",startAddressEdit.getText().toString().trim(),null);
                        }
                        if (!TextUtils.isEmpty(descCountyId)) {
                            dt.addData("DESC_COUNTY_ID",descCountyId,null);
                        }
                        if (!TextUtils.isEmpty(destAddressEdit.getText().toString().trim())) {
                            dt.addData("DEST_ADDRESS",destAddressEdit.getText().toString().trim(),null);
                        }
                        // These five are always added. validateInput has already ensured that none
                        // of them is empty.
                        dt.addData("GOODS_COMPANY",companyEdit.getText().toString().trim(),null);
                        dt.addData("GOODS_CONTACTS",contactsEdit.getText().toString().trim(),null);

                        dt.addData("GOODS_TEL",telEdit.getText().toString().trim(),null);
                        dt.addData("GOODS_NAME",goodsNameEdit.getText().toString().trim(),null);
                        dt.addData("GOODS_TYPE",goodsTypeEdit.getText().toString().trim(),null);
                        if (!TextUtils.isEmpty(carTypeId)) {
                            dt.addData("CAR_TYPE",carTypeId,null);
                        }
                        if (!TextUtils.isEmpty(lengthEdit.getText().toString())) {
                            dt.addData("CAR_LENGTH",lengthEdit.getText().toString(),null);
                        }
                        if (!TextUtils.isEmpty(weightEdit.getText().toString())) {
                            dt.addData("GOODS_WEIGHT",weightEdit.getText().toString(),null);
                        }
                        if (!TextUtils.isEmpty(priceEdit.getText().toString().trim())) {
                            dt.addData("GOODS_PRICE",priceEdit.getText().toString().trim(),null);
                        }
                        // The picker and the record both give a day string. Appending " 23:59:59"
                        // makes the deadline the end of that day. The placeholder text means no
                        // date was chosen.
                        if (!"请选择".equals(endTimeView.getText().toString())) {
                            dt.addData("END_TIME",endTimeView.getText().toString().trim() + " 23:59:59",null);
                        }
                        if (!TextUtils.isEmpty(remarkEdit.getText().toString().trim())) {
                            dt.addData("GOODS_DESC",remarkEdit.getText().toString().trim(),null);
                        }
                        // The same request is sent for a direct edit and after an upload; the
                        // upload path only adds its two extra entries.
                        publishPresenter.publish(dt, HuoyuanXiangqingActivity.this);
                    }

                }
            }
        });

        //车辆所在地
        carLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardUtils.hideSoftKeyboard(HuoyuanXiangqingActivity.this);
                // Marks the start location as the target, so updateRegionText writes startCountyId
                // and carLocationView. The region panel is shown and the car-type panel hidden
                // before the drawer opens.
                selectedType = 0;
                carTypeLayout.setVisibility(View.GONE);
                regionLayout.setVisibility(View.VISIBLE);
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        //卸货地点
        unloadLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardUtils.hideSoftKeyboard(HuoyuanXiangqingActivity.this);
                // Same flow as the start location, but selectedType 1 sends the result to
                // descCountyId and unloadLocationView.
                selectedType = 1;
                carTypeLayout.setVisibility(View.GONE);
                regionLayout.setVisibility(View.VISIBLE);
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        //抽屉车型的点击
        optionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Taps on the blank padding cells beyond the real list are ignored. For example,
                // with 7 car types the grid holds 9 cells, and positions 7 and 8 return here.
                if (selectedType == 11 && position >= carTypes.size()) return;
                if (selectedType == 12 && position >= carLengths.size()) return;
                if (selectedType == 13 && position >= carLoads.size()) return;

                // Single selection: every flag is cleared before the tapped cell is set. Because
                // optionItems shares its beans with carTypes, this also updates carTypes.
                for (int i = 0; i < optionItems.size(); i++) {
                    optionItems.get(i).setB(false);
                }
                optionItems.get(position).setB(true);
                optionItems.toString();
                optionAdapter.notifyDataSetChanged();
                // The drawer close and the label update run 200 ms later, so the refreshed check
                // mark shows briefly before the drawer slides shut.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        if (selectedType == 11) {
                            // Position 0 acts as the no-choice entry. It puts the placeholder back
                            // and clears carTypeId, so CAR_TYPE is left out of the next submit.
                            if (position != 0) {
                                carTypeView.setText(carTypes.get(position).getHashMap().get("TYPE_NAME"));
                                carTypeId = carTypes.get(position).getHashMap().get("TYPE_ID");
                            } else {
                                carTypeView.setText("请选择");
                                carTypeId = "";
                            }
                        }
                    }
                }, 200);
            }
        });

        //抽屉地区的点击
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the province that is already flagged does nothing. A new province flags
                // only itself and asks regionSp for its cities; the reply arrives in
                // RegionCallback.getAllShiData.
                if (!provinceItems.get(position).isFlag()) {
                    for (int i = 0; i < provinceItems.size(); i++) {
                        provinceItems.get(i).setFlag(false);
                    }
                    provinceItems.get(position).setFlag(true);
                    provinceItems.toString();
                    provinceAdapter.notifyDataSetChanged();
                    // Starts the cascade: the city reply flags the first city and requests its
                    // counties, and that reply flags the first county.
                    regionSp.getAllShiData(provinceItems.get(position).getData().get("province_id"));
                }
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike provinces, a city tap always reloads its counties, even if that city is
                // already flagged.
                for (int i = 0; i < cityItems.size(); i++) {
                    cityItems.get(i).setFlag(false);
                }
                cityItems.get(position).setFlag(true);
                cityItems.toString();
                cityAdapter.notifyDataSetChanged();
                // Picking a province or city changes no form text. Only a county tap calls
                // updateRegionText.
                regionSp.getAllXianData(cityItems.get(position).getData().get("city_id"));
            }
        });
        countyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flags only the tapped county, then closes the drawer after the same 200 ms delay
                // and writes the combined region text and county id.
                for (int i = 0; i < countyItems.size(); i++) {
                    countyItems.get(i).setFlag(false);
                }

                countyItems.toString();
                countyItems.get(position).setFlag(true);
                countyItems.toString();
                countyAdapter.notifyDataSetChanged();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        updateRegionText();
                    }
                }, 200);

            }
        });

        //选择车型
        carTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardUtils.hideSoftKeyboard(HuoyuanXiangqingActivity.this);
                // Both selectedType and the adapter's own type field are set to 11. The grid
                // handler's guards and label update depend on this value.
                selectedType = 11;
                optionAdapter.type = 11;
                optionItems.clear();
                // optionItems receives the same bean objects as carTypes. setB in the grid
                // handler therefore also marks the beans in carTypes, and the check survives
                // reopening the drawer. The list is refilled on every open and then padded.
                optionItems.addAll(carTypes);
                // Pads the list to a multiple of three cells after every refill, because the clear
                // removes the earlier padding.
                padOptionItems();
                optionAdapter.notifyDataSetChanged();
                carTypeLayout.setVisibility(View.VISIBLE);
                regionLayout.setVisibility(View.GONE);
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        //选择日期
        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardUtils.hideSoftKeyboard(HuoyuanXiangqingActivity.this);
                // The calendar popup is created on first use only and then reused. Its date comes
                // back through onDateSelected.
                if (popwindow == null)
                    popwindow = new CalendarPopup(popAnchorView, HuoyuanXiangqingActivity.this, HuoyuanXiangqingActivity.this);
                popwindow.showPopwindow();
            }
        });

        //上传车源照片-调用系统拍照或从图库获取
        goodsImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoPicker();
            }
        });

    }


    public void showPhotoPicker() {
        //调用拍照选择
        showPickerDialog("选择", "选择打开方式", "拍照", "图库", true);
    }

    /**
     * The positive button opens the camera and the negative button opens the gallery. Each path
     * uses its own request code, which onActivityResult matches to decide how to load the result.
     */
    public void showPickerDialog(String title, String msg, String posBtnStr, String negBtnStr, boolean cancelable) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this, 0);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(posBtnStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArrayList<String> permissions = new ArrayList<String>();
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.CAMERA);
                // The camera opens only when PermissionsUtils reports both storage and camera
                // access. Otherwise only a toast is shown and imagePath keeps its old value.
                if (PermissionsUtils.requestPermission(HuoyuanXiangqingActivity.this, permissions)) {
                    //图片放到怎么样的地方
                    imagePath = AppConfig.cacheDir + "/huoyuan" + System.currentTimeMillis() + ".png";
                    // Request code 10000 must match the camera branch in onActivityResult.
                    PickImage.pickImageFromCamera(HuoyuanXiangqingActivity.this, imagePath, 10000);
                } else {
                    ToastUtil.showToast(HuoyuanXiangqingActivity.this,"需要照相机权限");
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(negBtnStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Request code 100 must match the gallery branch in onActivityResult.
                PickImage.pickImageFromPhoto(HuoyuanXiangqingActivity.this, 100);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Joins the flagged province, city and county names with "—". For example, flagged province A,
     * city B and county C give "A—B—C". The text and the county id go to the start or unload
     * location according to selectedType.
     */
    private void updateRegionText() {
        regionText = new StringBuilder();
        for (int i = 0; i < provinceItems.size(); i++) {
            if (provinceItems.get(i).isFlag() && provinceItems.get(i).getData().get("province_name") != null) {
                regionText.append(provinceItems.get(i).getData().get("province_name"));
                regionText.append("—");
            }
        }

        for (int i = 0; i < cityItems.size(); i++) {
            if (cityItems.get(i).isFlag() && cityItems.get(i).getData().get("city_name") != null) {
                regionText.append(cityItems.get(i).getData().get("city_name"));
                regionText.append("—");
            }
        }

        // County names are appended without a null check. The county_id from the flagged county is
        // stored in the id field chosen by selectedType. If no county is flagged, the text ends
        // with "—" and the id keeps its earlier value.
        for (int i = 0; i < countyItems.size(); i++) {
            if (countyItems.get(i).isFlag()) {
                regionText.append(countyItems.get(i).getHashMap().get("county_name"));
                if (selectedType == 0) {
                    startCountyId = countyItems.get(i).getHashMap().get("county_id");
                }
                if (selectedType == 1) {
                    descCountyId = countyItems.get(i).getHashMap().get("county_id");
                }
            }
        }

        // Any selectedType other than 0 or 1 builds the text but writes it to neither location
        // view.
        if (selectedType == 0) {
            carLocationView.setText(regionText.toString());
        } else if (selectedType == 1) {
            unloadLocationView.setText(regionText.toString());
        }
    }

    /**
     * Adds one blank, unchecked bean and recurses until the size divides by three. For example, 7
     * items become 8 and then 9. An empty list is already a multiple of three and stays empty.
     */
    private void padOptionItems() {
        if (optionItems.size() % 3 != 0) {
            optionItems.add(new LogisticsBean(false, new HashMap<String, String>()));
            padOptionItems();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_huoyuan_xiangqing;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 相册选择
        if (resultCode == RESULT_OK && requestCode == 100) {
            if (data != null) {
                Uri uri = data.getData();
                // The gallery file is used as is, with no compression step, unlike the camera
                // path.
                compressedPath = PickImage.getPathFromUri(context, uri);
                Bitmap bitmap = BitmapFactory.decodeFile(compressedPath);
                goodsImageView.setImageBitmap(bitmap);
                imageChanged=true;
            }
        }
        // 相机拍照
        else if (requestCode == 10000 && resultCode == RESULT_OK) {
            File imageFile = new File(imagePath);
            if (imageFile.exists()) {
                // Compresses in place: input and output are the same path. The returned path
                // becomes the file that is previewed and later uploaded.
                compressedPath = PickImage.compressImage(this, imagePath, imagePath, 1080, 100);
                Bitmap bitmap = BitmapFactory.decodeFile(compressedPath);
                goodsImageView.setImageBitmap(bitmap);
                imageChanged=true;
            } else {
                showShortToast("相机遇到错误,请从图库选择照片!");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. It leaves the screen only when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(findViewById(R.id.rl_cheyuanfabucehua))) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Writes to views that initData assigns, so initData must already have run. It starts the
     * region cascade and then copies the record and option lists from the intent into the form.
     */
    @Override
    public void initListeners() {
        regionCallback = new RegionCallback();
        regionSp = new ShengShiSP(HuoyuanXiangqingActivity.this, regionCallback);
        // The province reply arrives in RegionCallback.getAllShengData, which then chains the city
        // and county loads.
        regionSp.getAllShengData();

        // The map and lists are read back under the keys written in start.
        fabuInfo = (HashMap<String, String>) getIntent().getSerializableExtra("myFabuInfo");
        // carTypes is filled before the matching loop below and before any open of the car-type
        // picker.
        carTypes.addAll((ArrayList<LogisticsBean>) getIntent().getSerializableExtra("chexingList"));
        carTypes.toString();

        // carTypeId and the label are taken only when the record's CAR_TYPE matches a TYPE_ID in
        // the list; otherwise the placeholder stays. A missing CAR_TYPE matches no entry.
        for (int i = 0; i < carTypes.size(); i++) {
            if (fabuInfo.get("CAR_TYPE") != null && fabuInfo.get("CAR_TYPE").equals(carTypes.get(i).getHashMap().get("TYPE_ID"))) {
                String chexingId = fabuInfo.get("CAR_TYPE");
                String chexingId1 = carTypes.get(i).getHashMap().get("TYPE_ID");
                carTypeId = carTypes.get(i).getHashMap().get("TYPE_ID");
                carTypeView.setText(carTypes.get(i).getHashMap().get("TYPE_NAME"));
                String chexingQuancheng = carTypes.get(i).getHashMap().get("TYPE_NAME");
            }
        }
        // carLengths and carLoads are only read by the grid handler's guards for selectedType 12
        // and 13.
        carLengths.addAll((ArrayList<LogisticsBean>) getIntent().getSerializableExtra("chechangList"));
        carLoads.addAll((ArrayList<LogisticsBean>) getIntent().getSerializableExtra("zaizhongList"));

        fabuInfo.toString();
        // Shows the stored location names, but the county ids stay empty. Until a county is picked
        // again, the submit leaves out START_COUNTY_ID and DESC_COUNTY_ID.
        carLocationView.setText(Verdicts.isEmptySS(fabuInfo.get("province_name")) + Verdicts.isEmptys(fabuInfo.get("city_name")) + Verdicts.isEmptyS(fabuInfo.get("county_name43")));
        startAddressEdit.setText(fabuInfo.get("START_ADDRESS"));
        unloadLocationView.setText(Verdicts.isEmptySS(fabuInfo.get("province_name_1")) + Verdicts.isEmptys(fabuInfo.get("city_name_1")) + Verdicts.isEmptyS(fabuInfo.get("county_name")));
        destAddressEdit.setText(fabuInfo.get("DEST_ADDRESS"));
        companyEdit.setText(fabuInfo.get("GOODS_COMPANY"));
        contactsEdit.setText(fabuInfo.get("GOODS_CONTACTS"));
        telEdit.setText(fabuInfo.get("GOODS_TEL"));
        goodsNameEdit.setText(fabuInfo.get("GOODS_NAME"));
        goodsTypeEdit.setText(fabuInfo.get("GOODS_TYPE"));
        lengthEdit.setText(fabuInfo.get("CAR_LENGTH"));
        weightEdit.setText(fabuInfo.get("GOODS_WEIGHT"));
        priceEdit.setText(fabuInfo.get("GOODS_PRICE"));
        // Shows only the first ten characters of the stored END_TIME, so a non-empty value needs
        // at least ten characters. On submit, " 23:59:59" is appended again.
        if(!TextUtils.isEmpty(fabuInfo.get("END_TIME"))){
            endTimeView.setText(fabuInfo.get("END_TIME").substring(0, 10));
        }
        remarkEdit.setText(fabuInfo.get("GOODS_DESC"));

        // The stored image is loaded only for the preview. imageChanged stays false, so an
        // unchanged image is never uploaded again.
        if(!TextUtils.isEmpty(fabuInfo.get("GOODS_IMAGE"))) GlideUtils.loadImageView(this,fabuInfo.get("GOODS_IMAGE"),goodsImageView);

        // The phone filter is attached after the record's number is filled in above.
        InputFilter[] filters = {new SetPhoneInputFilter(this)};
        telEdit.setFilters(filters);
    }

    /**
     * Creates the presenters, configures the title bar and binds every view and adapter.
     * initListeners and initWidgets later read all of these fields.
     */
    @Override
    public void initData() {
        preManager = PreManagerCustom.instance(this);
        imagePresenter = new FileUploadPresenter(this,this);
        publishPresenter = new HuoyuanPresenter93(this);

        getRightIcon().setVisibility(View.GONE);
        getLeftText().setVisibility(View.GONE);
        getTitleText().setText("货源详情");
        getRightText().setText("");

        //返回
        getLeftLayout().setOnClickListener(backClickListener);
        // This filter array, built with 100 as its argument, is applied to the remark field only.
        InputFilter[] filters = {new SetInputLengthFilter(this, 100)};

        scrollView = (ScrollView) findView(R.id.sv);
        popAnchorView = (TextView) findView(R.id.tv_pop_xiangduidian);
        carLocationView = (TextView) findView(R.id.tv_cheliangsuozaidi);
        startAddressEdit = (EditText) findView(R.id.et_xiangxidizhi);

        unloadLocationView = (TextView) findView(R.id.tv_xiehuodidian);
        destAddressEdit = (EditText) findView(R.id.et_xiehuoXiangxidizhi);
        companyEdit = (EditText) findView(R.id.et_suoshugongsi);
        contactsEdit = (EditText) findView(R.id.et_lianxiren);
        telEdit = (EditText) findView(R.id.et_lianxidianhua);
        goodsNameEdit = (CustomGoodsEditText) findView(R.id.tv_huowumingcheng);
        goodsTypeEdit = ((CustomGoodsEditText) findView(R.id.tv_huowuleixing));
        carTypeView = (TextView) findView(R.id.tv_qingxuanze_chexing);

        priceEdit = (EditText) findView(R.id.et_yunfei);
        endTimeView = (TextView) findView(R.id.tv_youxiaoshijian);
        remarkEdit = (EditText) findView(R.id.et_beizhu);
        remarkEdit.setFilters(filters);
        goodsImageView = ((ImageView) findView(R.id.iv_cheyuanzhaopian));
        publishButton = (Button) findView(R.id.btn_fabu);

        drawerLayout = (DrawerLayout) findView(R.id.dl_zhengti_cehua);
        optionGrid = (GridView) findView(R.id.gv_cehua);
        carTypeLayout = (LinearLayout) findView(R.id.ll_cheyuancehua1);
        regionLayout = (LinearLayout) findView(R.id.ll_cheyuancehua2);

        // The grid adapter holds the optionItems list itself. The handlers therefore change that
        // list in place and call notifyDataSetChanged instead of replacing the list.
        optionAdapter = new CheckAdapter(optionItems, this, 11);
        optionGrid.setAdapter(optionAdapter);

        provinceList = (ListView) findView(R.id.lv_shengfen);
        provinceAdapter = new ProvinceAdapter(provinceItems, HuoyuanXiangqingActivity.this);
        provinceList.setAdapter(provinceAdapter);
        cityList = (ListView) findView(R.id.lv_diqu);
        cityAdapter = new CityAdapter(cityItems, this);
        cityList.setAdapter(cityAdapter);
        countyList = (ListView) findView(R.id.lv_xian);
        countyAdapter = new CountyListAdapter(countyItems, this);
        countyList.setAdapter(countyAdapter);

        weightEdit = ((EditText) findView(R.id.et_release_car_pot));
        lengthEdit = ((EditText) findView(R.id.et_release_car_long));

        // Length and weight get identical filter settings; price below uses a larger first
        // argument.
        InputFilter[] lengthFilters = {new SetCashierInputFilter(this, 99, 1)};
        lengthEdit.setFilters(lengthFilters);
        InputFilter[] weightFilters = {new SetCashierInputFilter(this, 99, 1)};
        weightEdit.setFilters(weightFilters);

        InputFilter[] priceFilters = {new SetCashierInputFilter(this, 1000000, 1)};
        priceEdit.setFilters(priceFilters);

        EditTextUtils.setAddress(startAddressEdit,this);
        EditTextUtils.setAddress(destAddressEdit,this);

        EditTextUtils.setName(companyEdit,this);
        EditTextUtils.setName(contactsEdit,this);

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Calendar callback: the chosen day string replaces the placeholder. The publish code then
     * appends the end-of-day time to it.
     */
    @Override
    public void onDateSelected(String time) {
        endTimeView.setText(time);
    }

    /**
     * Reports a publish outcome as a toast only. Unlike showResult, it neither closes the screen
     * nor posts an event.
     */
    @Override
    public void onPublishResult(boolean isSuccess, String msg) {
        if (isSuccess) {
            ToastUtil.showToast(this, "货源发布成功！");
        } else {
            ToastUtil.showToast(this, "货源发布失败：" + msg);
        }
    }

    /**
     * On success, posts the string "goodSource" on the default EventBus so subscribers can react
     * to the edit, then toasts and closes the screen. On failure, it toasts the message and stays
     * open.
     */
    @Override
    public void showResult(boolean isSuccess, String msg) {
        if (isSuccess) {
            // The event is posted before finish, so it goes out while this screen is still alive.
            org.greenrobot.eventbus.EventBus.getDefault().post("goodSource");
            ToastUtil.showToast(this,"修改成功！");
            finish();
        } else {
            ToastUtil.showToast(this, msg);
        }
    }

    /**
     * Used as the upload callback: an empty message means the upload failed. Any other message is
     * taken as the image URL, and the full request is built and sent from here.
     */
    @Override
    public void showToast(String msg) {
        //图片上传成功的回调
        if(TextUtils.isEmpty(msg)){
            ToastUtil.showToast(this,"图片上传失败，请稍后重试");
        }else{
            uploadedImageUrl=msg;
            //发布
            DataTableRequest dt = new DataTableRequest();
            // These entries repeat the rules of the direct-submit branch in the publish handler. A
            // change to one field's handling must be made in both places.
            dt.addData("pk",fabuInfo.get("pk"),null);
            if (!TextUtils.isEmpty(startCountyId)) {
                dt.addData("START_COUNTY_ID",startCountyId,null);
            }
            if (!TextUtils.isEmpty(startAddressEdit.getText().toString().trim())) {
                dt.addData("START_ADDRESS",startAddressEdit.getText().toString().trim(),null);
            }
            if (!TextUtils.isEmpty(descCountyId)) {
                dt.addData("DESC_COUNTY_ID",descCountyId,null);
            }
            if (!TextUtils.isEmpty(destAddressEdit.getText().toString().trim())) {
                dt.addData("DEST_ADDRESS",destAddressEdit.getText().toString().trim(),null);
            }
            dt.addData("GOODS_COMPANY",companyEdit.getText().toString().trim(),null);
            dt.addData("GOODS_CONTACTS",contactsEdit.getText().toString().trim(),null);

            dt.addData("GOODS_TEL",telEdit.getText().toString().trim(),null);
            dt.addData("GOODS_NAME",goodsNameEdit.getText().toString().trim(),null);
            dt.addData("GOODS_TYPE",goodsTypeEdit.getText().toString().trim(),null);
            if (!TextUtils.isEmpty(carTypeId)) {
                dt.addData("CAR_TYPE",carTypeId,null);
            }
            if (!TextUtils.isEmpty(lengthEdit.getText().toString())) {
                dt.addData("CAR_LENGTH",lengthEdit.getText().toString(),null);
            }
            if (!TextUtils.isEmpty(weightEdit.getText().toString())) {
                dt.addData("GOODS_WEIGHT",weightEdit.getText().toString(),null);
            }
            if (!TextUtils.isEmpty(priceEdit.getText().toString().trim())) {
                dt.addData("GOODS_PRICE",priceEdit.getText().toString().trim(),null);
            }
            if (!"请选择".equals(endTimeView.getText().toString())) {
                dt.addData("END_TIME",endTimeView.getText().toString().trim() + " 23:59:59",null);
            }
            if (!TextUtils.isEmpty(remarkEdit.getText().toString().trim())) {
                dt.addData("GOODS_DESC",remarkEdit.getText().toString().trim(),null);
            }
            //如果需要修改图片的话，才加入图片的参数
            dt.addData(Integer.valueOf(9),uploadedImageUrl,null);
            dt.addData(Integer.valueOf(26),TimeUtil.getNowStr(),null);

            // After this call, the outcome arrives through the same callbacks as a direct submit.
            publishPresenter.publish(dt,this);
        }
    }

    /**
     * Receives the region loader's results and fills the three region lists, flagging the first
     * entry of each level. Each non-empty level then requests the next, so one province load ends
     * with a default province, city and county flagged.
     */
    public class RegionCallback implements IGetShengShi {


        /**
         * Loading state is forwarded to the activity's hideLoading with true on start and false on
         * finish.
         */
        @Override
        public void showLoading() {
            hideLoading(true);
        }

        @Override
        public void dismissLoading() {
            hideLoading(false);
        }

        //得到所有的省份数据
        @Override
        public void getAllShengData(ArrayList<HashMap<String, String>> provinceItems) {
            // The outer list is cleared first, so a repeated load replaces the provinces instead
            // of adding to them.
            HuoyuanXiangqingActivity.this.provinceItems.clear();
            for (int i = 0; i < provinceItems.size(); i++) {
                RegionBean regionBean = new RegionBean(false, provinceItems.get(i));
                HuoyuanXiangqingActivity.this.provinceItems.add(regionBean);
            }
            // The first province is flagged by default. This line reads index 0, so it expects at
            // least one province in the result.
            HuoyuanXiangqingActivity.this.provinceItems.get(0).setFlag(true);
            provinceAdapter.notifyDataSetChanged();
            // Loads the cities of the default province, which in turn defaults the first city.
            regionSp.getAllShiData(HuoyuanXiangqingActivity.this.provinceItems.get(0).getData().get("province_id"));
        }

        //得到所有的市数据
        @Override
        public void getAllShiData(ArrayList<HashMap<String, String>> result) {
            // Replaces the city list with the new province's cities, all unflagged at first.
            HuoyuanXiangqingActivity.this.cityItems.clear();
            for (int i = 0; i < result.size(); i++) {
                RegionBean regionBean = new RegionBean(false, result.get(i));
                HuoyuanXiangqingActivity.this.cityItems.add(regionBean);
            }
            // With no cities, the list is refreshed empty and the county load is skipped. The
            // county list then keeps whatever it showed before.
            if (HuoyuanXiangqingActivity.this.cityItems.isEmpty()) {
                cityAdapter.notifyDataSetChanged();
                return;
            }
            // Flags the first city by default and requests its counties.
            HuoyuanXiangqingActivity.this.cityItems.get(0).setFlag(true);
            cityAdapter.notifyDataSetChanged();
            regionSp.getAllXianData(HuoyuanXiangqingActivity.this.cityItems.get(0).getData().get("city_id"));
        }

        //得到所有的县数据
        @Override
        public void getAllXianData(ArrayList<HashMap<String, String>> result) {
            String str = "getAllXianData: " + result.toString();
            // Replaces the county list with the counties of the chosen city.
            HuoyuanXiangqingActivity.this.countyItems.clear();
            for (int i = 0; i < result.size(); i++) {
                XianBean bean = new XianBean(false, result.get(i));
                HuoyuanXiangqingActivity.this.countyItems.add(bean);
            }
            // The first county is flagged only when the result is non-empty. An empty result
            // leaves no county flagged, so updateRegionText adds no county name or id.
            if (!HuoyuanXiangqingActivity.this.countyItems.isEmpty()) {
                HuoyuanXiangqingActivity.this.countyItems.get(0).setFlag(true);
            }
            countyAdapter.notifyDataSetChanged();
        }
    }
}
