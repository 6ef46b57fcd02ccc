/*
 * Edits an existing car-source record that the caller hands over as a map, together with the
 * truck-type, length and weight option lists, and sends the changes back as an update request.
 * initListeners copies the intent extras into fields, prefills the form and starts the province,
 * city and county chain through ShengShiSP; the callbacks in ShengShiCallback refill the shared
 * lists and preselect the first entry at each level. A right-hand drawer is shared by two pickers:
 * the truck-type grid (leftPanel, menuType 11) and the region lists (rightPanel, menuType 0). The
 * picks are stored in carTypeId and countyId, and the request is built from them. Publishing
 * validates the form and then either sends the update at once or, if a new photo was picked,
 * uploads it first and sends the update from showToast. Either way, showSaveResult reports the
 * outcome and closes the screen.
 */
package com.dorravio.app.logistics;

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
import com.dorravio.app.bdt_common.utils.PickImage;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.SetCashierInputFilter;
import com.dorravio.app.bdt_common.utils.SetInputLengthFilter;
import com.dorravio.app.bdt_common.utils.SetPhoneInputFilter;
import com.dorravio.app.bdt_common.utils.SoftKeyboardUtils;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.Verdicts;
import com.dorravio.app.bdt_common.view.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import adapter.CityAdapter;
import adapter.ProvinceAdapter;
import app.constants.AppConfig;
import guide.view.ToastView;
import app.loader2.ItemRepository;
import model.DataTableRequest;
import app.presenter2.FileUploadPresenter;
import contract.CarPublishModel;
import app.adapter.CountyListAdapter;
import app.adapter.XianBean;
import widget.CalendarPopup;
import widget.CheckAdapter;
import widget.DateSelectListener;
import widget.LogisticsBean;
import widget.RegionBean;

public class CheyuanXiangqingActivity extends BaseActivity implements DateSelectListener, ToastView, CarPublishModel.RegionViewCallback, CarPublishModel.ItemSaveCallback {

    private CalendarPopup calendarPopup;
    private ArrayList<LogisticsBean> typeGridItems = new ArrayList<>();
    private CheckAdapter typeAdapter;
    private ArrayList<LogisticsBean> truckTypes = new ArrayList<>();
    private ArrayList<LogisticsBean> lengthList = new ArrayList<>();
    private ArrayList<LogisticsBean> weightList = new ArrayList<>();
    private ArrayList<RegionBean> provinces = new ArrayList<>();
    private ProvinceAdapter provinceAdapter;
    private ShengShiSP regionSp;
    private IGetShengShi regionCallback;
    private ArrayList<RegionBean> cities = new ArrayList<>();
    private CityAdapter cityAdapter;
    private ArrayList<XianBean> counties = new ArrayList<>();
    private CountyListAdapter countyAdapter;
    private StringBuilder regionBuilderText = new StringBuilder();
    private boolean imageChanged = false;
    private DrawerLayout drawerLayout;
    private ScrollView scrollView;
    private LinearLayout leftPanel;
    private LinearLayout rightPanel;
    private TextView locationText;
    private EditText addressEdit;
    private EditText contactEdit;
    private EditText contactPhoneEdit;
    private TextView truckTypeText;
    private EditText plateEdit;
    private EditText weightEdit;
    private EditText lengthEdit;
    private EditText remarkEdit;
    private ImageView photoImage;
    private Button publishButton;
    private GridView categoryGrid;
    private ListView provinceList;
    private ListView cityList;
    private ListView countyList;
    private int menuType;
    private String countyId;
    private String carTypeId;
    private TextView popRegionText;
    private PreManagerCustom prefManager;
    private FileUploadPresenter imageUploader;
    private String cameraImagePath;
    private String imagePath;
    private String imageUrl;
    private HashMap<String, String> carInfo;
    private ItemRepository publishPresenter;

    /**
     * Packs the record and the three option lists under fixed extra keys that initListeners reads
     * back with getSerializableExtra, so the keys must stay in step and the list elements must be
     * serializable.
     */
    public static void start(Activity activity, HashMap<String, String> carInfo, ArrayList<LogisticsBean> truckTypes, ArrayList<LogisticsBean> lengthList, ArrayList<LogisticsBean> weightList) {
        Intent intent = new Intent(activity, CheyuanXiangqingActivity.class);
        intent.putExtra("myFabuInfo", carInfo);
        intent.putExtra("chexingList", truckTypes);
        intent.putExtra("chechangList", lengthList);
        intent.putExtra("zaizhongList", weightList);
        activity.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_cheyuan_xiangqing;
    }

    @Override
    public void initData() {
        prefManager = PreManagerCustom.instance(this);
        imageUploader = new FileUploadPresenter(this, this);
        publishPresenter = new ItemRepository();
        InputFilter[] remarkFilters = {new SetInputLengthFilter(this, 100)};
        InputFilter[] lengthFilters = {new SetCashierInputFilter(this, 99, 1)};
        InputFilter[] weightFilters = {new SetCashierInputFilter(this, 99, 1)};
        getRightIcon().setVisibility(View.GONE);
        getLeftText().setVisibility(View.GONE);
        getTitleText().setText("车源详情");
        getRightText().setText("");
        getLeftLayout().setOnClickListener(backClickListener);
        scrollView = (ScrollView) findView(R.id.sv);
        popRegionText = (TextView) findView(R.id.tv_pop_xiangduidian);
        locationText = (TextView) findView(R.id.tv_cheliangsuozaidi);
        addressEdit = (EditText) findView(R.id.et_xiangxidizhi);
        EditTextUtils.setAddress(addressEdit, this);
        contactEdit = (EditText) findView(R.id.et_lianxiren);
        contactPhoneEdit = (EditText) findView(R.id.et_lianxidianhua);
        truckTypeText = (TextView) findView(R.id.tv_huocheleixing);
        plateEdit = (EditText) findView(R.id.et_chepaihao);
        EditTextUtils.setCarNum(plateEdit, this);
        remarkEdit = (EditText) findView(R.id.et_beizhu);
        remarkEdit.setFilters(remarkFilters);
        photoImage = (ImageView) findView(R.id.iv_cheyuanzhaopian);
        publishButton = (Button) findView(R.id.btn_fabu);
        drawerLayout = (DrawerLayout) findView(R.id.dl_zhengti_cehua);
        categoryGrid = (GridView) findView(R.id.gv_cehua);
        leftPanel = (LinearLayout) findView(R.id.ll_cheyuancehua1);
        rightPanel = (LinearLayout) findView(R.id.ll_cheyuancehua2);
        // The grid adapter is built over typeGridItems with 11, the same value menuType takes in
        // truck-type mode; the truck-type click handler also writes menuType into typeAdapter.type
        // before each refresh.
        typeAdapter = new CheckAdapter(typeGridItems, this, 11);
        categoryGrid.setAdapter(typeAdapter);
        provinceList = (ListView) findView(R.id.lv_shengfen);
        // ShengShiCallback and the click handlers only clear, add to and re-flag provinces, cities
        // and counties, and never reassign them, so these adapters keep pointing at the lists that
        // notifyDataSetChanged refreshes.
        provinceAdapter = new ProvinceAdapter(provinces, this);
        provinceList.setAdapter(provinceAdapter);
        cityList = (ListView) findView(R.id.lv_diqu);
        countyList = (ListView) findView(R.id.lv_xian);
        countyAdapter = new CountyListAdapter(counties, this);
        countyList.setAdapter(countyAdapter);
        cityAdapter = new CityAdapter(cities, this);
        cityList.setAdapter(cityAdapter);
        lengthEdit = (EditText) findView(R.id.et_release_car_long);
        weightEdit = (EditText) findView(R.id.et_release_car_pot);
        weightEdit.setFilters(weightFilters);
        lengthEdit.setFilters(lengthFilters);

    }

    /**
     * Rebuilds the location label from the flagged entry in each region list, joined with an em
     * dash. For example, flagged province "A", city "B" and county "C" give "A—B—C". The click
     * handlers and callbacks flag at most one entry per list. A province or city whose name is
     * null is skipped, and the county name has no separator after it.
     */
    private void buildRegionText() {
        // A new builder on each call, so a previous selection never leaks into the new text.
        regionBuilderText = new StringBuilder();
        for (int i = 0; i < provinces.size(); i++) {
            if (provinces.get(i).isFlag()) {
                if (provinces.get(i).getData().get("province_name") != null) {
                    regionBuilderText.append(provinces.get(i).getData().get("province_name"));
                    regionBuilderText.append("—");
                }
            }
        }
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).isFlag()) {
                if (cities.get(i).getData().get("city_name") != null) {
                    regionBuilderText.append(cities.get(i).getData().get("city_name"));
                    regionBuilderText.append("—");
                }
            }
        }
        for (int i = 0; i < counties.size(); i++) {
            if (counties.get(i).isFlag()) {
                regionBuilderText.append(counties.get(i).getHashMap().get("county_name"));
                // countyId is taken from the flagged county only in region mode. If no county is
                // flagged, the previous countyId is kept.
                if (menuType == 0) {
                    countyId = counties.get(i).getHashMap().get("county_id");
                }
            }
        }
        if (menuType == 0) {
            locationText.setText(regionBuilderText.toString());
        }
    }


    @Override
    public void initWidgets() {
        // Asks for confirmation before clearing the form. On confirm, resetForm runs and the
        // scroll view returns to the top.
        getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(getContext(), 0);
                builder.setTitle("请确认是否清空数据?");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                resetForm();
                                scrollView.scrollTo(0, 0);
                                dialog.dismiss();
                            }
                        });

                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });
        getLeftLayout().setOnClickListener(backClickListener);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first failing check in isFormValid shows its own message and stops the
                // publish.
                if (isFormValid()) {
                    if (imageChanged) {
                        // The upload result comes back through showToast, because the uploader was
                        // constructed with this activity as its ToastView. The update request is
                        // only sent from there, once a URL arrives.
                        imageUploader.uploadFile(new File(imagePath), 99, getCurrentUser());
                    } else {
                        // This path has no new photo, so no image field is added and the stored
                        // image is left as it is.
                        DataTableRequest updateRequest = new DataTableRequest();
                        // pk identifies the record being edited, and GROUP_NAME is passed back
                        // unchanged from the incoming record.
                        updateRequest.addData("pk", carInfo.get("pk"), null);
                        // Optional fields are added only when non-empty. For example, countyId is
                        // only set after the user picks a county in the drawer, so an untouched
                        // location sends no START_COUNTY_ID.
                        if (!TextUtils.isEmpty(countyId)) {
                            updateRequest.addData("START_COUNTY_ID", countyId, null);
                        }
                        if (!TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
                            updateRequest.addData("CAR_ADDRESS", addressEdit.getText().toString().trim(), null);
                        }
                        updateRequest.addData("GROUP_NAME", carInfo.get("GROUP_NAME"), null);
                        // Contact, phone and plate are always sent; isFormValid has already
                        // ensured that they are not empty.
                        updateRequest.addData("CAR_CONTACTS", contactEdit.getText().toString().trim(), null);
                        updateRequest.addData("CAR_CONTACTS_TEL", contactPhoneEdit.getText().toString().trim(), null);
                        if (!TextUtils.isEmpty(carTypeId)) {
                            updateRequest.addData("CAR_TYPE", carTypeId, null);
                        }
                        updateRequest.addData("CAR_CODE", plateEdit.getText().toString().trim(), null);
                        if (!TextUtils.isEmpty(lengthEdit.getText().toString())) {
                            updateRequest.addData("CAR_LENGTH", lengthEdit.getText().toString(), null);
                        }
                        if (!TextUtils.isEmpty(weightEdit.getText().toString())) {
                            updateRequest.addData("CAR_WEIGHT", weightEdit.getText().toString(), null);
                        }
                        if (!TextUtils.isEmpty(remarkEdit.getText().toString().trim())) {
                            updateRequest.addData("CAR_DESC", remarkEdit.getText().toString(), null);
                        }
                        // This activity is also the ItemSaveCallback, so the outcome arrives in
                        // showSaveResult.
                        publishPresenter.updateItem(updateRequest, CheyuanXiangqingActivity.this);
                    }
                }
            }
        });
        locationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardUtils.hideSoftKeyboard(CheyuanXiangqingActivity.this);
                // menuType 0 puts the drawer in region mode, which buildRegionText checks before
                // it writes countyId and the location label. The region lists are in rightPanel,
                // so the grid panel is hidden.
                menuType = 0;
                leftPanel.setVisibility(View.GONE);
                rightPanel.setVisibility(View.VISIBLE);
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Taps on padding cells are ignored. For example, 7 truck types are padded to 9
                // cells, so taps at positions 7 and 8 return here.
                if (menuType == 11 && position >= truckTypes.size())
                    return;
                if (menuType == 12 && position >= lengthList.size())
                    return;
                if (menuType == 13 && position >= weightList.size())
                    return;
                // Single selection: every cell is cleared and then only the tapped one is checked.
                for (int i = 0; i < typeGridItems.size(); i++) {
                    typeGridItems.get(i).setB(false);
                }
                typeGridItems.get(position).setB(true);
                typeGridItems.toString();
                typeAdapter.notifyDataSetChanged();
                // Waits 200 ms after the grid refresh is requested, then closes the drawer and
                // applies the pick.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        if (menuType == 11) {
                            // Position 0 counts as no choice: the label goes back to the
                            // placeholder that isFormValid rejects, and an empty carTypeId keeps
                            // CAR_TYPE out of the request.
                            if (position != 0) {
                                truckTypeText.setText((CharSequence) truckTypes.get(position).getHashMap().get("TYPE_NAME"));
                                carTypeId = truckTypes.get(position).getHashMap().get("TYPE_ID");
                            } else {
                                truckTypeText.setText("请选择");
                                carTypeId = "";
                            }
                        }
                    }
                }, 200);
            }
        });
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the province that is already selected does nothing, so its loaded cities
                // and counties stay. Any other province triggers a city load, and its callback
                // preselects the first city and loads that city's counties.
                if (!provinces.get(position).isFlag()) {
                    for (int i = 0; i < provinces.size(); i++) {
                        provinces.get(i).setFlag(false);
                    }
                    provinces.get(position).setFlag(true);
                    provinces.toString();
                    provinceAdapter.notifyDataSetChanged();
                    regionSp.getAllShiData(provinces.get(position).getData().get("province_id"));
                }

            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the province list, a city is re-selected and its counties reloaded even
                // when the same row is tapped again.
                for (int i = 0; i < cities.size(); i++) {
                    cities.get(i).setFlag(false);
                }
                cities.get(position).setFlag(true);
                cities.toString();
                cityAdapter.notifyDataSetChanged();
                regionSp.getAllXianData(cities.get(position).getData().get("city_id"));

            }
        });
        countyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < counties.size(); i++) {
                    counties.get(i).setFlag(false);
                }
                counties.toString();
                counties.get(position).setFlag(true);
                counties.toString();
                countyAdapter.notifyDataSetChanged();
                // After 200 ms the drawer closes and buildRegionText writes the chosen path and
                // county id, so a county tap is what commits the location.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        buildRegionText();
                    }
                }, 200);

            }
        });
        truckTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardUtils.hideSoftKeyboard(CheyuanXiangqingActivity.this);
                // Switches the shared grid to truck types: menuType and the adapter type are both
                // set to 11. The items are replaced with truckTypes and padded to a full row of
                // three before the refresh.
                menuType = 11;
                typeAdapter.type = menuType;
                typeGridItems.clear();
                typeGridItems.addAll(truckTypes);
                padTypeGrid();
                typeAdapter.notifyDataSetChanged();
                leftPanel.setVisibility(View.VISIBLE);
                rightPanel.setVisibility(View.GONE);
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePicker();
            }
        });
    }

    // Fills the grid with empty cells until the item count is a multiple of three
    private void padTypeGrid() {
        // Recursion adds at most two cells; an empty list stays empty because 0 % 3 is 0. For
        // example, 7 items become 8 and then 9. Padding cells carry an empty map and are
        // unchecked, which is why the grid click handler bounds-checks the position.
        if (typeGridItems.size() % 3 != 0) {
            typeGridItems.add(new LogisticsBean(false, new HashMap<String, String>()));
            padTypeGrid();
        }
    }


    @Override
    public void initListeners() {
        // The province load starts here; its callback chain fills all three region lists. regionSp
        // is used by the province and city click handlers, so it must exist before the drawer can
        // be used.
        regionCallback = new ShengShiCallback();
        regionSp = new ShengShiSP(this, (ShengShiCallback) regionCallback);
        regionSp.getAllShengData();
        carInfo = (HashMap<String, String>) getIntent().getSerializableExtra("myFabuInfo");
        truckTypes.addAll((ArrayList<LogisticsBean>) getIntent().getSerializableExtra("chexingList"));
        // Finds the truck type whose TYPE_ID equals the record's CAR_TYPE, then copies its id into
        // carTypeId and its name into the label. With no match, carTypeId stays null and the label
        // is not set here.
        for (int i = 0; i < truckTypes.size(); i++) {
            if (carInfo.get("CAR_TYPE").equals(truckTypes.get(i).getHashMap().get("TYPE_ID"))) {
                String carType = carInfo.get("CAR_TYPE");
                String typeId = truckTypes.get(i).getHashMap().get("TYPE_ID");
                carTypeId = truckTypes.get(i).getHashMap().get("TYPE_ID");
                truckTypeText.setText(truckTypes.get(i).getHashMap().get("TYPE_NAME"));
                String typeName = truckTypes.get(i).getHashMap().get("TYPE_NAME");
            }
        }
        lengthList.addAll((ArrayList<LogisticsBean>) getIntent().getSerializableExtra("chechangList"));
        weightList.addAll((ArrayList<LogisticsBean>) getIntent().getSerializableExtra("zaizhongList"));
        // Only the names are shown; countyId is not taken from the record, so the location is not
        // re-sent unless the user picks a county.
        locationText.setText(Verdicts.isEmptySS(carInfo.get("province_name")) + Verdicts.isEmptys(carInfo.get("city_name")) + Verdicts.isEmptyS(carInfo.get("county_name")));
        addressEdit.setText(carInfo.get("CAR_ADDRESS"));
        contactEdit.setText(carInfo.get("CAR_CONTACTS"));
        contactPhoneEdit.setText(carInfo.get("CAR_CONTACTS_TEL"));
        plateEdit.setText(carInfo.get("CAR_CODE"));
        lengthEdit.setText(carInfo.get("CAR_LENGTH"));
        weightEdit.setText(carInfo.get("CAR_WEIGHT"));
        remarkEdit.setText(carInfo.get("CAR_DESC"));
        // The stored photo is only displayed. imageChanged stays false, so saving without picking
        // a new photo skips the upload.
        if (!TextUtils.isEmpty(carInfo.get("CAR_IMAGE"))) {
            GlideUtils.loadImageView(this, carInfo.get("CAR_IMAGE"), photoImage);
        }
        publishButton = (Button) findView(R.id.btn_fabu);
        // The phone field gets SetPhoneInputFilter, and the contact name field gets the name
        // handling from EditTextUtils.
        InputFilter phoneFilter = new SetPhoneInputFilter(this);
        EditTextUtils.setName(contactEdit, this);
        InputFilter[] contactFilter = {phoneFilter};
        contactPhoneEdit.setFilters(contactFilter);
    }


    @Override
    public void onDateSelected(String date) {

    }

    /**
     * Receives the upload result. An empty URL means the upload failed: a message is shown,
     * nothing is sent and the screen stays open for another try. Otherwise the same fields as the
     * direct path are sent, plus the uploaded URL under the integer key 33.
     */
    @Override
    public void showToast(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast(CheyuanXiangqingActivity.this, "图片上传失败，请稍后重试");
        } else {
            imageUrl = url;
            DataTableRequest updateRequest = new DataTableRequest();
            updateRequest.addData("pk", carInfo.get("pk"), null);
            if (!TextUtils.isEmpty(countyId)) {
                updateRequest.addData("START_COUNTY_ID", countyId, null);
            }
            if (!TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
                updateRequest.addData("CAR_ADDRESS", addressEdit.getText().toString().trim(), null);
            }
            updateRequest.addData("GROUP_NAME", carInfo.get("GROUP_NAME"), null);
            updateRequest.addData("CAR_CONTACTS", contactEdit.getText().toString().trim(), null);
            updateRequest.addData("CAR_CONTACTS_TEL", contactPhoneEdit.getText().toString().trim(), null);
            if (!TextUtils.isEmpty(carTypeId)) {
                updateRequest.addData("CAR_TYPE", carTypeId, null);
            }
            updateRequest.addData("CAR_CODE", plateEdit.getText().toString().trim(), null);
            if (!TextUtils.isEmpty(lengthEdit.getText().toString())) {
                updateRequest.addData("CAR_LENGTH", lengthEdit.getText().toString(), null);
            }
            if (!TextUtils.isEmpty(weightEdit.getText().toString())) {
                updateRequest.addData("CAR_WEIGHT", weightEdit.getText().toString(), null);
            }
            if (!TextUtils.isEmpty(remarkEdit.getText().toString().trim())) {
                // Here the remark is sent trimmed.
                updateRequest.addData("CAR_DESC", remarkEdit.getText().toString().trim(), null);
            }
            updateRequest.addData(33, imageUrl, null);
            publishPresenter.updateItem(updateRequest, CheyuanXiangqingActivity.this);
        }
    }

    /**
     * Runs the checks in screen order and stops at the first failure with a matching message. The
     * location and truck-type checks compare the label with the placeholder that resetForm and the
     * grid's first cell set. The phone must pass ProvingUtil.isMobile after trimming. Length and
     * weight are required here, even though the request builders only add them when they are
     * non-empty.
     */
    private boolean isFormValid() {
        if ("请选择".equals(locationText.getText())) {
            ToastUtil.showToast(this, "请选择车辆所在地");
            return false;
        }
        if (TextUtils.isEmpty(contactEdit.getText())) {
            ToastUtil.showToast(this, "请填写联系人");
            return false;
        }
        if (TextUtils.isEmpty(contactPhoneEdit.getText())) {
            ToastUtil.showToast(this, "请填写联系电话");
            return false;
        }
        if (!ProvingUtil.isMobile(contactPhoneEdit.getText().toString().trim())) {
            ToastUtil.showToast(this, "手机号码不规范");
            return false;
        }
        if ("请选择".equals(truckTypeText.getText())) {
            ToastUtil.showToast(this, "请选择货车类型");
            return false;
        }
        if (TextUtils.isEmpty(plateEdit.getText())) {
            ToastUtil.showToast(this, "请填写车牌号");
            return false;
        }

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
    public void onBackPressed() {
        // Back closes an open drawer first, and only leaves the screen when the drawer is shut.
        if (drawerLayout.isDrawerOpen(findViewById(R.id.rl_cheyuanfabucehua))) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns the activity itself, for the presenter interfaces this screen implements.
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * Clears what the user entered and the selected county. carTypeId is kept, but the truck-type
     * placeholder blocks publishing until a new type is picked, and that pick overwrites it.
     * Setting imageChanged to false means a leftover imagePath is no longer uploaded.
     */
    private void resetForm() {
        locationText.setText("请选择");
        countyId = "";
        addressEdit.setText("");
        contactEdit.setText("");
        contactPhoneEdit.setText("");
        truckTypeText.setText("请选择");
        plateEdit.setText("");
        lengthEdit.setText("");
        weightEdit.setText("");
        remarkEdit.setText("");
        photoImage.setImageResource(R.mipmap.shangchuantupian_20170901);
        imageChanged = false;
    }

    /**
     * Shows the insert outcome and closes the screen, whether it succeeded or failed.
     */
    @Override
    public void showInsertResult(boolean isSuccess, String message) {
        if (isSuccess) {
            ToastUtil.showToast(this, "车源发布成功！");
        } else {
            ToastUtil.showToast(this, "车源发布失败：" + message);
        }
        finish();
    }

    /**
     * On success, the string "carSource" is posted on the default EventBus for subscribers,
     * followed by a success message. On failure, the server message is shown. The screen finishes
     * either way.
     */
    @Override
    public void showSaveResult(boolean isSuccess, String message) {
        if (isSuccess) {
            org.greenrobot.eventbus.EventBus.getDefault().post("carSource");
            ToastUtil.showToast(this, "修改成功！");
        } else {
            ToastUtil.showToast(this, message);
        }
        finish();
    }

    /**
     * Receives region data from ShengShiSP and chains the levels: a province result requests the
     * first province's cities, and a city result requests the first city's counties. Each level
     * clears and refills its list in place and then notifies its adapter.
     */
    public class ShengShiCallback implements IGetShengShi {

        @Override
        public void getAllShengData(ArrayList<HashMap<String, String>> maps) {
            provinces.clear();
            for (int i = 0; i < maps.size(); i++) {
                RegionBean regionBean = new RegionBean(false, maps.get(i));
                provinces.add(regionBean);
            }
            // The first province is preselected, so the drawer opens with a full default path
            // already loaded.
            provinces.get(0).setFlag(true);
            provinceAdapter.notifyDataSetChanged();
            regionSp.getAllShiData(provinces.get(0).getData().get("province_id"));
        }

        @Override
        public void getAllShiData(ArrayList<HashMap<String, String>> maps) {
            cities.clear();
            for (int i = 0; i < maps.size(); i++) {
                RegionBean regionBean = new RegionBean(false, maps.get(i));
                cities.add(regionBean);
            }
            // With no cities, the adapter is refreshed and the chain stops without requesting
            // counties.
            if (cities.isEmpty()) {
                cityAdapter.notifyDataSetChanged();
                return;
            }
            cities.get(0).setFlag(true);
            cityAdapter.notifyDataSetChanged();
            regionSp.getAllXianData(cities.get(0).getData().get("city_id"));
        }

        @Override
        public void getAllXianData(ArrayList<HashMap<String, String>> maps) {
            String message = "getAllXianData: " + maps.toString();
            counties.clear();
            for (int i = 0; i < maps.size(); i++) {
                XianBean regionBean = new XianBean(false, maps.get(i));
                counties.add(regionBean);
            }
            // The first county is flagged only when the list is not empty.
            if (!counties.isEmpty()) {
                counties.get(0).setFlag(true);
            }
            countyAdapter.notifyDataSetChanged();
        }

        /**
         * Loading state is forwarded to the base activity's hideLoading, with true when loading
         * starts and false when it ends.
         */
        @Override
        public void showLoading() {
            hideLoading(true);
        }

        @Override
        public void dismissLoading() {
            hideLoading(false);
        }
    }


    /**
     * Offers the camera or the gallery for the car photo.
     */
    public void openImagePicker() {
        showImageSourceDialog("选择", "选择打开方式", "拍照", "图库", true);
    }

    /**
     * The positive button, labelled with albumButtonTxt, starts the camera with request code
     * 10000. The negative button, labelled with capture, opens the gallery with request code 100.
     * onActivityResult tells the two apart by these codes.
     */
    public void showImageSourceDialog(String title, String message, String albumButtonTxt, String capture, boolean hasCancelButton) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this, 0);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(hasCancelButton);
        builder.setPositiveButton(albumButtonTxt,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A new timestamped file under AppConfig.cacheDir for each shot. The path
                        // is kept in a field because onActivityResult needs it to find the file
                        // once the camera returns.
                        cameraImagePath = AppConfig.cacheDir + "/" + "cheyuan" + System.currentTimeMillis() + ".png";
                        PickImage.pickImageFromCamera(CheyuanXiangqingActivity.this, cameraImagePath, 10000);
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(capture,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PickImage.pickImageFromPhoto(CheyuanXiangqingActivity.this, 100);
                        dialog.dismiss();
                    }
                });
        CustomDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Results that are not RESULT_OK, or that carry other request codes, change nothing. A gallery
     * result is resolved from its URI to a file path, decoded and shown. A camera result is first
     * checked for the file, then compressed with the arguments 1080 and 100, writing back to the
     * same path. Both set imagePath and imageChanged, so the next publish uploads the image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100) {
            if (data != null) {
                Uri uri = data.getData();
                imagePath = PickImage.getPathFromUri(context, uri);
                Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);
                photoImage.setImageBitmap(myBitmap);
                imageChanged = true;
            }
        } else if (requestCode == 10000 && resultCode == RESULT_OK) {
            File file = new File(cameraImagePath);
            if (file.exists()) {
                imagePath = PickImage.compressImage(this, cameraImagePath, cameraImagePath, 1080, 100);
                Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);
                photoImage.setImageBitmap(myBitmap);
                // imageChanged is set only after a usable image is shown. Until the form is cleared,
                // every later save goes through the upload path.
                imageChanged = true;
            } else {
                showShortToast("相机遇到错误,请从图库选择照片!");
            }

        }

    }
}
