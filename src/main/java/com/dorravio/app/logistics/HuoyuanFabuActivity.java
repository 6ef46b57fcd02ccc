/*
 * Runs a form for publishing a cargo source: the user picks loading and unloading regions from a
 * province–city–county drawer, fills in contact and goods details, picks a vehicle type from a
 * grid, chooses a validity date and attaches a photo. The shared field regionLevel records which
 * control opened the drawer, so that later list and grid taps know whether to write the start
 * region, the destination region or the vehicle type. Publishing goes in stages: validateForm,
 * then a photo upload, then showToast receives the image URL and builds a DataTableRequest for
 * presenter.insert, and finally onPublishResult shows a success dialog or an error toast. Region
 * lists load in a chain: provinces, then the first province's cities, then the first city's
 * counties, each step started from the previous callback.
 */
package com.dorravio.app.logistics;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.IGetShengShi;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.sp.ShengShiSP;
import com.dorravio.app.bdt_common.utils.EditTextUtils;
import com.dorravio.app.bdt_common.utils.PermissionsUtils;
import com.dorravio.app.bdt_common.utils.PickImage;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.SetCashierInputFilter;
import com.dorravio.app.bdt_common.utils.SetChineseInputFilter;
import com.dorravio.app.bdt_common.utils.SetInputLengthFilter;
import com.dorravio.app.bdt_common.utils.SetPhoneInputFilter;
import com.dorravio.app.bdt_common.utils.SoftKeyboardUtils;
import com.dorravio.app.bdt_common.utils.TimeUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.AutoLineEditText;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.bdt_common.view.CustomGoodsEditText;
import com.dorravio.app.logistics.presenter.HuoyuanPresenter93;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import adapter.CityAdapter;
import adapter.ProvinceAdapter;
import app.adapter.CountyListAdapter;
import app.adapter.XianBean;
import app.constants.AppConfig;
import contract.CarCountyView;
import contract.CarPresenter;
import contract.CarTypeView;
import contract.ImagePickHost;
import guide.view.ToastView;
import app.loader2.TonnageOptionLoader;
import app.loader2.TypeListLoader;
import app.loader2.WeightOptionLoader;
import model.DataTableRequest;
import app.presenter2.FileUploadPresenter;
import widget.CalendarPopup;
import widget.CheckAdapter;
import widget.DateSelectListener;
import widget.LogisticsBean;
import widget.RegionBean;

/**
 * @Description: 货源发布页面
 */
public class HuoyuanFabuActivity extends BaseActivity implements DateSelectListener, ToastView, CarTypeView.CarTypeViewCallback, CarPresenter.CarSourceViewCallback, CarCountyView.CarCountyViewCallback, ImagePickHost.ImagePickListener {
    public TextView freightText, startRegionText, destRegionText, validDateText, carTypeText;
    public TextView popupAnchor;
    public EditText companyEdit, contactEdit, phoneEdit, priceEdit, carLengthEdit, carWeightEdit;
    public AutoLineEditText startAddressEdit, destAddressEdit, remarkEdit;
    public CustomGoodsEditText goodsNameEdit, goodsTypeEdit;
    public ImageView cargoImageView;
    public Button publishButton;
    public DrawerLayout drawerLayout;   //侧滑
    public GridView drawerGrid;      //抽屉网格
    public ListView provinceList;
    public ListView cityList;
    public ListView countyList;

    public CheckAdapter gridAdapter;
    public ScrollView scrollView;///滚动区域
    /*集合*/
    public ArrayList<LogisticsBean> gridItems = new ArrayList<LogisticsBean>();
    /**
     * Vehicle types from onCarTypesLoaded, with a synthetic "不限" entry at index 0 that has no
     * TYPE_ID, followed by the loaded entries in order.
     */
    public ArrayList<LogisticsBean> typeItems = new ArrayList<LogisticsBean>();
    /**
     * Filled by onLengthList and used only to bound grid taps when regionLevel is 12.
     */
    public ArrayList<LogisticsBean> cityItems = new ArrayList<LogisticsBean>();
    /**
     * Filled by onWeightOptionsLoaded and used only to bound grid taps when regionLevel is 13.
     */
    public ArrayList<LogisticsBean> countyItems = new ArrayList<LogisticsBean>();

    /**
     * Created on the first tap of the validity date field and reused after that.
     */
    public CalendarPopup popupWindow;

    public TypeListLoader typeListLoader;
    public TonnageOptionLoader tonnageOptionLoader;
    public WeightOptionLoader weightOptionLoader;
    /**
     * TYPE_ID of the chosen vehicle type; set to an empty string when "不限" is chosen or the form
     * is cleared, and null until the user makes a choice.
     */
    public String carTypeCode;
    public PreManagerCustom customManager;
    public IGetShengShi areaCallback;
    public ShengShiSP areaProvider;
    public HuoyuanPresenter93 presenter;
    /*适配器*/
    public ProvinceAdapter provinceAdapter;
    public ArrayList<RegionBean> provinceRegions = new ArrayList<RegionBean>();
    public CityAdapter cityAdapter;
    public ArrayList<RegionBean> cityRegions = new ArrayList<RegionBean>();
    public CountyListAdapter countyAdapter;
    public ArrayList<XianBean> countyRegions = new ArrayList<XianBean>();///县区
    /**
     * photoPath is the file the camera writes to. compressedPhotoPath is the image that will be
     * uploaded, either the gallery file or the compressed camera file; a null or empty value makes
     * publishing stop with a prompt to add a picture.
     */
    public String photoPath, compressedPhotoPath;
    public FileUploadPresenter uploadPresenter;
    /**
     * The county ids are written by updateRegionText, depending on regionLevel, and are sent as
     * START_COUNTY_ID and DESC_COUNTY_ID.
     */
    public String uploadedImageUrl, startCountyId, destCountyId;
    /**
     * 0 means the drawer edits the loading region, 1 the unloading region and 11 the vehicle type
     * grid; the grid tap guard also checks 12 and 13.
     */
    public int regionLevel;
    /**
     * Replaced by a new builder on every updateRegionText call, so the text never carries over
     * from an earlier pick.
     */
    public StringBuilder regionText = new StringBuilder();
    public LinearLayout gridPanel;  // 车型参数网格
    public LinearLayout cityPanel;  // 省市县列表
    @Override
    public void initListeners() {
        // Province loading starts the region chain, because AreaDataCallback.getAllShengData
        // requests the cities of the first province. The three loaders used below are created in
        // initData, so this method has to run after it.
        areaCallback = new AreaDataCallback();
        areaProvider = new ShengShiSP(this, areaCallback);
        areaProvider.getAllShengData();
        typeListLoader.loadList();
        weightOptionLoader.loadOptions();
        tonnageOptionLoader.loadOptions();
    }

    @Override
    public void initData() {
        // Only the contact field gets this filter; the phone field gets its own filter a few lines
        // below.
        InputFilter[] filter = {new SetChineseInputFilter(HuoyuanFabuActivity.this)};
        customManager = PreManagerCustom.instance(HuoyuanFabuActivity.this);
        uploadPresenter = new FileUploadPresenter(HuoyuanFabuActivity.this, HuoyuanFabuActivity.this);
        presenter = new HuoyuanPresenter93(this); // 初始化 presenter
        typeListLoader = new TypeListLoader(HuoyuanFabuActivity.this, HuoyuanFabuActivity.this);
        tonnageOptionLoader = new TonnageOptionLoader(HuoyuanFabuActivity.this, HuoyuanFabuActivity.this);
        weightOptionLoader = new WeightOptionLoader(HuoyuanFabuActivity.this, HuoyuanFabuActivity.this);

        // Title bar: the right-hand text is turned into the "清空" (clear) action that initWidgets
        // wires to a confirm dialog.
        getLeftText().setVisibility(View.GONE);
        getRightIcon().setVisibility(View.GONE);
        getTitleText().setText("货源发布");
        getRightText().setText("清空");
        getRightText().setTextColor(Color.parseColor("#5A5A5A"));
        getRightText().setTextSize(14);

        scrollView = (ScrollView) findView(R.id.sv);
        freightText = (TextView) findView(R.id.tv_yunfei);
        popupAnchor = (TextView) findView(R.id.tv_pop_xiangduidian);
        startRegionText = (TextView) findView(R.id.tv_cheliangsuozaidi);
        startAddressEdit = (AutoLineEditText) findView(R.id.et_xiangxidizhi);
        destRegionText = (TextView) findView(R.id.tv_xiehuodidian);
        destAddressEdit = (AutoLineEditText) findView(R.id.et_xiehuoXiangxidizhi);
        companyEdit = (EditText) findView(R.id.et_suoshugongsi);
        contactEdit = (EditText) findView(R.id.et_lianxiren);
        contactEdit.setFilters(filter);
        phoneEdit = (EditText) findView(R.id.et_lianxidianhua);
        InputFilter[] filters = {new SetPhoneInputFilter(HuoyuanFabuActivity.this)};
        phoneEdit.setFilters(filters);
        goodsNameEdit = (CustomGoodsEditText) findView(R.id.tv_huowumingcheng);
        goodsTypeEdit = (CustomGoodsEditText) findView(R.id.tv_huowuleixing);
        carTypeText = (TextView) findView(R.id.tv_qingxuanze_chexing);
        priceEdit = (EditText) findView(R.id.et_yunfei);
        validDateText = (TextView) findView(R.id.tv_youxiaoshijian);
        remarkEdit = (AutoLineEditText) findView(R.id.et_beizhu);
        InputFilter[] remarkFilters = {new SetInputLengthFilter(HuoyuanFabuActivity.this, 100)};
        remarkEdit.setFilters(remarkFilters);
        cargoImageView = (ImageView) findView(R.id.iv_cheyuanzhaopian);
        publishButton = (Button) findView(R.id.btn_fabu);
/*侧滑*/
        drawerLayout = (DrawerLayout) findView(R.id.dl_zhengti_cehua);
        drawerGrid = (GridView) findView(R.id.gv_cehua);
        // 布局容器
        gridPanel = (LinearLayout) findView(R.id.ll_cheyuancehua1);
        cityPanel = (LinearLayout) findView(R.id.ll_cheyuancehua2);
        // The adapter type 11 matches the regionLevel value the vehicle type picker sets, and the
        // carTypeText click sets it again before each display.
        gridAdapter = new CheckAdapter(gridItems, HuoyuanFabuActivity.this, 11);
        drawerGrid.setAdapter(gridAdapter);
        provinceList = (ListView) findView(R.id.lv_shengfen);
        // Each list adapter wraps the same ArrayList instance that AreaDataCallback clears and
        // refills, so notifyDataSetChanged is enough to show new data.
        provinceAdapter = new ProvinceAdapter(provinceRegions, HuoyuanFabuActivity.this);
        provinceList.setAdapter(provinceAdapter);
        cityList = (ListView) findView(R.id.lv_diqu);
        cityAdapter = new CityAdapter(cityRegions, HuoyuanFabuActivity.this);
        cityList.setAdapter(cityAdapter);
        countyList = (ListView) findView(R.id.lv_xian);
        countyAdapter = new CountyListAdapter(countyRegions, HuoyuanFabuActivity.this);
        countyList.setAdapter(countyAdapter);
        carWeightEdit = (EditText) findView(R.id.et_release_car_pot);
        carLengthEdit = (EditText) findView(R.id.et_release_car_long);
//车长
        InputFilter[] carFilter = {new SetCashierInputFilter(HuoyuanFabuActivity.this, 99, 1)};
        carLengthEdit.setFilters(carFilter);
        InputFilter[] weightFilter = {new SetCashierInputFilter(HuoyuanFabuActivity.this, 99, 1)};
        carWeightEdit.setFilters(weightFilter);
        InputFilter[] moneyFilter = {new SetCashierInputFilter(HuoyuanFabuActivity.this, 1000000, 1)};
        priceEdit.setFilters(moneyFilter);
        //用户名中文过滤
        EditTextUtils.setName(companyEdit, this);
        EditTextUtils.setName(contactEdit, this);
    }

    @Override
    public void initWidgets() {
        getRightText().setOnClickListener(new View.OnClickListener() {///清空
            @Override
            public void onClick(View v) {
                // Clearing only happens after the user confirms in the dialog; cancel simply
                // dismisses it.
                CustomDialog.Builder builder = new CustomDialog.Builder(getContext(), 0);
                builder.setTitle("请确认是否清空数据?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After the fields are reset the scroll view jumps back to the top, so the
                        // first field is visible again.
                        clearFormFields();
                        scrollView.scrollTo(0, 0); // 确认数据时，滑动到最顶部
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
        // Publishing stops at the first failed check. With a valid form and no photo it only shows
        // a toast. Otherwise it uploads the photo, and submission goes on in showToast, which
        // takes the resulting image URL.
        publishButton.setOnClickListener(new View.OnClickListener() {///点击发布
            @Override
            public void onClick(View v) {
                {
                    if (validateForm()) {
                        // 验证通过后执行发布逻辑（先上传图片）
                        if (!TextUtils.isEmpty(compressedPhotoPath)) {
                            uploadPresenter.uploadFile(new File(compressedPhotoPath), 31, getCurrentUser());
                        } else {
                            ToastUtil.showToast(HuoyuanFabuActivity.this, "请上传图片");
                        }
                    }
                }
            }
        });

        // Sets regionLevel to 0 before the drawer opens, so the later county pick is written to
        // the loading region and startCountyId.
        startRegionText.setOnClickListener(new View.OnClickListener() {///装车地区
            @Override
            public void onClick(View v) {
                SoftKeyboardUtils.hideSoftKeyboard(HuoyuanFabuActivity.this);
                regionLevel = 0;
                gridPanel.setVisibility(View.GONE);
                cityPanel.setVisibility(View.VISIBLE);
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        // Same as the loading region, but regionLevel 1 sends the county pick to the unloading
        // label and destCountyId.
        destRegionText.setOnClickListener(new View.OnClickListener() { //卸货地区
            @Override
            public void onClick(View v) {
                SoftKeyboardUtils.hideSoftKeyboard(HuoyuanFabuActivity.this);
                regionLevel = 1;
                gridPanel.setVisibility(View.GONE);
                cityPanel.setVisibility(View.VISIBLE);
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        // The grid holds padding cells past the end of the source list, and taps on those
        // positions are ignored. For example, 6 loaded types plus "不限" make 7 items, padded to 9,
        // so with regionLevel 11 a tap on position 7 or 8 returns early. A valid tap marks only
        // that cell, and after 200 ms the drawer closes and the vehicle type is applied.
        drawerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // 验证位置有效性
                if (getRegionLevel(HuoyuanFabuActivity.this) == 11 && position >= getTypeItems(HuoyuanFabuActivity.this).size()) {
                    return;
                }
                if (getRegionLevel(HuoyuanFabuActivity.this) == 12 && position >= getCityItems(HuoyuanFabuActivity.this).size()) {
                    return;
                }
                if (getRegionLevel(HuoyuanFabuActivity.this) == 13 && position >= getCountyItems(HuoyuanFabuActivity.this).size()) {
                    return;
                }
                // Clears every flag first, so that only one grid cell is shown as selected.
                for (int i = 0; i < getGridItems(HuoyuanFabuActivity.this).size(); i++) {
                    getGridItems(HuoyuanFabuActivity.this).get(i).setB(false);
                }
                getGridItems(HuoyuanFabuActivity.this).get(position).setB(true);
                getGridItems(HuoyuanFabuActivity.this).toString();
                getGridAdapter(HuoyuanFabuActivity.this).notifyDataSetChanged();
                // The 200 ms delay lets the new selection state appear before the drawer closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        if (getRegionLevel(HuoyuanFabuActivity.this) == 11) {
                            // Position 0 is the "不限" entry that onCarTypesLoaded puts first. It
                            // has no TYPE_ID, so choosing it resets the label to "请选择" and sets an
                            // empty type code.
                            if (position != 0) {
                                getCarTypeText(HuoyuanFabuActivity.this).setText(getTypeItems(HuoyuanFabuActivity.this).get(position).getHashMap().get("TYPE_NAME"));
                                setCarTypeCode(HuoyuanFabuActivity.this, getTypeItems(HuoyuanFabuActivity.this).get(position).getHashMap().get("TYPE_ID"));
                            } else {
                                getCarTypeText(HuoyuanFabuActivity.this).setText("请选择");
                                setCarTypeCode(HuoyuanFabuActivity.this, "");
                            }
                        }
                    }
                }, 200);
            }
        });
        // Tapping the province that is already selected does nothing. Another province becomes the
        // only flagged entry and its cities are requested, and that in turn reloads the counties
        // through AreaDataCallback.
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RegionBean province = getProvinceRegions(HuoyuanFabuActivity.this).get(position);
                if (!province.isFlag()) {
                    // 更新省份选择状态
                    for (int i = 0; i < getProvinceRegions(HuoyuanFabuActivity.this).size(); i++) {
                        getProvinceRegions(HuoyuanFabuActivity.this).get(i).setFlag(false);
                    }
                    province.setFlag(true);
                    getProvinceRegions(HuoyuanFabuActivity.this).toString();
                    getProvinceAdapter(HuoyuanFabuActivity.this).notifyDataSetChanged();

                    // 加载对应城市数据
                    getAreaProvider(HuoyuanFabuActivity.this).getAllShiData(
                            getProvinceRegions(HuoyuanFabuActivity.this).get(position).getData().get("province_id"));
                }
            }
        });

        // Unlike provinces, every city tap, including one on the selected city, marks that city
        // and requests its counties again.
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 更新城市选择状态
                for (int i = 0; i < getCityRegions(HuoyuanFabuActivity.this).size(); i++) {
                    getCityRegions(HuoyuanFabuActivity.this).get(i).setFlag(false);
                }
                getCityRegions(HuoyuanFabuActivity.this).get(position).setFlag(true);
                getCityRegions(HuoyuanFabuActivity.this).toString();
                getCityAdapter(HuoyuanFabuActivity.this).notifyDataSetChanged();

                // 加载对应县区数据
                getAreaProvider(HuoyuanFabuActivity.this).getAllXianData(
                        getCityRegions(HuoyuanFabuActivity.this).get(position).getData().get("city_id"));
            }
        });

        // Picking a county ends the region selection. After 200 ms the drawer closes and
        // updateRegionText writes the combined label and county id for the current regionLevel.
        countyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 更新县区选择状态
                for (int i = 0; i < getCountyRegions(HuoyuanFabuActivity.this).size(); i++) {
                    getCountyRegions(HuoyuanFabuActivity.this).get(i).setFlag(false);
                }
                getCountyRegions(HuoyuanFabuActivity.this).toString();
                getCountyRegions(HuoyuanFabuActivity.this).get(position).setFlag(true);
                getCountyRegions(HuoyuanFabuActivity.this).toString();

                // 通知适配器数据变更
                getCountyAdapter(HuoyuanFabuActivity.this).notifyDataSetChanged();

                // 关闭抽屉并更新地区文本
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        refreshRegionText(HuoyuanFabuActivity.this);
                    }
                }, 200);
            }
        });

        // Fills the grid from typeItems each time it opens, so a list that was padded earlier is
        // never padded twice.
        carTypeText.setOnClickListener(new View.OnClickListener() {///车型参数
            @Override
            public void onClick(View v) {
                SoftKeyboardUtils.hideSoftKeyboard(HuoyuanFabuActivity.this);
                regionLevel = 11;
                // 设置网格适配器类型并填充数据
                getGridAdapter(HuoyuanFabuActivity.this).type = 11;
                getGridItems(HuoyuanFabuActivity.this).clear();
                getGridItems(HuoyuanFabuActivity.this).addAll(getTypeItems(HuoyuanFabuActivity.this));

                // 调整网格数据使其为3的倍数
                padGridItemsFor(HuoyuanFabuActivity.this);

                // 通知适配器数据更新
                getGridAdapter(HuoyuanFabuActivity.this).notifyDataSetChanged();
                gridPanel.setVisibility(View.VISIBLE);
                cityPanel.setVisibility(View.GONE);
                // 打开侧滑抽屉
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        // The popup is anchored to popupAnchor and reports the picked date back through
        // onDateSelected.
        validDateText.setOnClickListener(new View.OnClickListener() {///有效时间
            @Override
            public void onClick(View v) {
                SoftKeyboardUtils.hideSoftKeyboard(HuoyuanFabuActivity.this);
                if (getPopupWindow(HuoyuanFabuActivity.this) == null) {
                    setPopupWindow(HuoyuanFabuActivity.this, new CalendarPopup(getPopupAnchor(HuoyuanFabuActivity.this), HuoyuanFabuActivity.this, HuoyuanFabuActivity.this));
                }
                getPopupWindow(HuoyuanFabuActivity.this).showPopwindow();
            }
        });
        cargoImageView.setOnClickListener(new View.OnClickListener() {///点击上传照片
            @Override
            public void onClick(View v) {
                openImagePicker();
            }
        });
    }

    //选择图片来源弹窗
    public void showImageSourceDialog(String title, String message, String cameraText, String albumText, boolean cancelable) {
        CustomDialog.Builder builder = new CustomDialog.Builder(HuoyuanFabuActivity.this, 0);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(cameraText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The camera is only launched when requestPermission reports that both storage and
                // camera permissions are already held. Otherwise the user only sees a toast, and
                // has to tap the option again after granting them.
                ArrayList<String> ars = new ArrayList<String>();
                ars.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                ars.add(Manifest.permission.CAMERA);
                boolean has = PermissionsUtils.requestPermission(HuoyuanFabuActivity.this, ars);
                if (has) {
                    // A timestamp in the file name gives each capture its own file in the cache
                    // directory; photoPath keeps that path for onActivityResult.
                    setPhotoPath(HuoyuanFabuActivity.this, AppConfig.cacheDir + "/huoyuan" + System.currentTimeMillis() + ".png");
                    PickImage.pickImageFromCamera(HuoyuanFabuActivity.this, getPhotoPath(HuoyuanFabuActivity.this), 10000);
                } else {
                    ToastUtil.showToast(HuoyuanFabuActivity.this, "需要照相机权限");
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(albumText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PickImage.pickImageFromPhoto(HuoyuanFabuActivity.this, 100);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Every entry to the photo picker goes through this method with fixed titles and a cancelable
     * dialog.
     */
    public void openImagePicker() {
        showImageSourceDialog("选择", "选择打开方式", "拍照", "图库", true);
    }

    @Override
    public void showToast(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            ToastUtil.showToast(this, "图片上传失败，请稍后重试");
            return;
        } else {
            // 成功获取图片URL，存储并继续提交流程
            uploadedImageUrl = imageUrl;
        }
        DataTableRequest dataTable = new DataTableRequest();
        // START_COUNTY_ID is always added, but DESC_COUNTY_ID is only added when the unloading
        // label no longer shows "请选择"; validateForm requires both regions before this is reached.
        dataTable.addData("START_COUNTY_ID", startCountyId, null);
        if (!TextUtils.isEmpty(startAddressEdit.getText().toString().trim())) {
            dataTable.addData("START_ADDRESS", startAddressEdit.getText().toString().trim(), null);
        }
        if (!"请选择".equals(destRegionText.getText().toString())) {
            dataTable.addData("DESC_COUNTY_ID", destCountyId, null);
        }
        if (!TextUtils.isEmpty(destAddressEdit.getText().toString().trim())) {
            dataTable.addData("DEST_ADDRESS", destAddressEdit.getText().toString().trim(), null);
        }
        // Company, contact, phone, goods name and goods type are required by validateForm, so they
        // are added without an emptiness check.
        dataTable.addData("GOODS_COMPANY", companyEdit.getText().toString().trim());
        dataTable.addData("GOODS_CONTACTS", contactEdit.getText().toString().trim());
        dataTable.addData("GOODS_TEL", phoneEdit.getText().toString().trim());
        dataTable.addData("GOODS_NAME",goodsNameEdit.getText().toString().trim());
        dataTable.addData("GOODS_TYPE", goodsTypeEdit.getText().toString().trim());
        dataTable.addData("CAR_TYPE", carTypeCode, null);
        // Optional fields are only added when filled. Car length and weight are sent untrimmed,
        // and price and remark trimmed.
        if (!TextUtils.isEmpty(carLengthEdit.getText().toString())) {
            dataTable.addData("CAR_LENGTH", carLengthEdit.getText().toString());
        }
        if (!TextUtils.isEmpty(carWeightEdit.getText().toString())) {
            dataTable.addData("GOODS_WEIGHT", carWeightEdit.getText().toString(), null);
        }
        if (!TextUtils.isEmpty(priceEdit.getText().toString().trim())) {
            dataTable.addData("GOODS_PRICE", priceEdit.getText().toString().trim(), null);
        }
        if (!"请选择".equals(validDateText.getText().toString())) {
            // The picked date gets the end of that day appended, so a label D becomes "D
            // 23:59:59".
            dataTable.addData("END_TIME", validDateText.getText().toString().trim() + " 23:59:59", null);
        }
        if (!TextUtils.isEmpty(remarkEdit.getText().toString().trim())) {
            dataTable.addData("GOODS_DESC", remarkEdit.getText().toString().trim(), null);
        }
        // Creation and start time are both set to the current time when the request is built.
        dataTable.addData("CREATE_TIME", TimeUtil.getNowStr());
        dataTable.addData("START_TIME", TimeUtil.getNowStr());
        // The publisher's identity comes from PreManagerCustom; the group id is converted to a
        // string and the name is only sent when not empty.
        dataTable.addData("GOODS_USER_ID", customManager.getCustomID(), null);
        if (!TextUtils.isEmpty(customManager.getcustomName())) {
            dataTable.addData("GOODS_USER_NAME", customManager.getcustomName(), null);
        }
        dataTable.addData("GOODS_USER_TYPE", "1", null);
        dataTable.addData("GOODS_GROUP_ID", String.valueOf(customManager.getGroupID()), null);
        dataTable.addData("GOODS_IMAGE", uploadedImageUrl, null);
        // The result of the insert arrives in onPublishResult.
        presenter.insert(dataTable, HuoyuanFabuActivity.this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_huoyuan_fabu2;
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(findViewById(R.id.rl_cheyuanfabucehua))) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onDateSelected(String date) {
        validDateText.setText(date);
    }

    @Override
    public void onLengthList(ArrayList<LogisticsBean> cityItems) {
        cityItems.toString();
        if (cityItems.size() != 0) {
            getCityItems(HuoyuanFabuActivity.this).clear();
            getCityItems(HuoyuanFabuActivity.this).addAll(cityItems);
            getCityItems(HuoyuanFabuActivity.this).toString();
        }
    }

    @Override
    public void onWeightOptionsLoaded(ArrayList<LogisticsBean> countyItems) {
        countyItems.toString();
        if (countyItems.size() != 0) {
            getCountyItems(HuoyuanFabuActivity.this).clear();
            getCountyItems(HuoyuanFabuActivity.this).addAll(countyItems);
            getCountyItems(HuoyuanFabuActivity.this).toString();
        }
    }

    @Override
    public void onCarTypesLoaded(ArrayList<HashMap<String, String>> list) {
        if (list.size() != 0) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("TYPE_NAME", "不限");
            LogisticsBean logisticsBean = new LogisticsBean(true, hashMap);
            typeItems.add(logisticsBean);

            for (int i = 0; i < list.size(); i++) {
                logisticsBean = new LogisticsBean(false, list.get(i));
                typeItems.add(logisticsBean);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((resultCode == -1) && (requestCode == 100)) {
            if (data != null) {
                // compressedPhotoPath is only changed here, in the camera branch below and in
                // clearFormFields; the publish button uploads whatever it holds.
                compressedPhotoPath = PickImage.getPathFromUri(context, data.getData());
                Bitmap bitmap = BitmapFactory.decodeFile(compressedPhotoPath);
                cargoImageView.setImageBitmap(bitmap);
            }
        } else if ((requestCode == 10000) && (resultCode == -1)) {
            File file = new File(photoPath);
            if (file.exists()) {
                compressedPhotoPath = PickImage.compressImage(this, photoPath, photoPath, 1080, 100);
                Bitmap bitmap = BitmapFactory.decodeFile(compressedPhotoPath);
                cargoImageView.setImageBitmap(bitmap);
            } else {
                showShortToast("相机遇到错误,请从图库选择照片!");
            }
        }
    }

    /**
     * Receives region data from ShengShiSP and refills the list backing each adapter; loading
     * start and end are sent to hideLoading.
     */
    public class AreaDataCallback implements IGetShengShi {
        @Override
        public void dismissLoading() {
            hideLoading(false);
        }

        @Override
        public void getAllShengData(ArrayList<HashMap<String, String>> shengData) {
            getProvinceRegions(HuoyuanFabuActivity.this).clear();
            for (int i = 0; i < shengData.size(); i++) {
                RegionBean regionBean = new RegionBean(false, shengData.get(i));
                getProvinceRegions(HuoyuanFabuActivity.this).add(regionBean);
            }
            getProvinceRegions(HuoyuanFabuActivity.this).get(0).setFlag(true);
            getProvinceAdapter(HuoyuanFabuActivity.this).notifyDataSetChanged();
            getAreaProvider(HuoyuanFabuActivity.this).getAllShiData(getProvinceRegions(HuoyuanFabuActivity.this).get(0).getData().get("province_id"));
        }

        @Override
        public void getAllShiData(ArrayList<HashMap<String, String>> shiData) {
            getCityRegions(HuoyuanFabuActivity.this).clear();
            for (int i = 0; i < shiData.size(); i++) {
                RegionBean regionBean = new RegionBean(false, shiData.get(i));
                getCityRegions(HuoyuanFabuActivity.this).add(regionBean);
            }
            // It requests the counties of the first city, then marks that city selected.
            if (getCityRegions(HuoyuanFabuActivity.this).isEmpty()) {
                getCityAdapter(HuoyuanFabuActivity.this).notifyDataSetChanged();
                return;
            }
            getAreaProvider(HuoyuanFabuActivity.this).getAllXianData(getCityRegions(HuoyuanFabuActivity.this).get(0).getData().get("city_id"));
            getCityRegions(HuoyuanFabuActivity.this).get(0).setFlag(true);
            getCityAdapter(HuoyuanFabuActivity.this).notifyDataSetChanged();
        }

        @Override
        public void getAllXianData(ArrayList<HashMap<String, String>> xianData) {
            String string_shixian = "getAllXianData: " + xianData.toString();
            getCountyRegions(HuoyuanFabuActivity.this).clear();
            for (int i = 0; i < xianData.size(); i++) {
                XianBean regionBean = new XianBean(false, xianData.get(i));
                getCountyRegions(HuoyuanFabuActivity.this).add(regionBean);
            }
            // The first county of a non-empty list is pre-selected.
            if (!getCountyRegions(HuoyuanFabuActivity.this).isEmpty()) {
                getCountyRegions(HuoyuanFabuActivity.this).get(0).setFlag(true);
            }
            getCountyAdapter(HuoyuanFabuActivity.this).notifyDataSetChanged();
        }

        @Override
        public void showLoading() {
            hideLoading(true);
        }
    }

    /**
     * Joins the names of the flagged province, city and county with "—". For example, province P,
     * city C and county X give "P—C—X". The flagged county's id goes to startCountyId when
     * regionLevel is 0, or destCountyId when it is 1. With no flagged county the text ends in "—"
     * and no id is written.
     */
    private void updateRegionText() {
        regionText = new StringBuilder();

        // 添加省份名称
        for (int i = 0; i < getProvinceRegions(HuoyuanFabuActivity.this).size(); i++) {
            RegionBean region = getProvinceRegions(HuoyuanFabuActivity.this).get(i);
            if (region.isFlag() && region.getData().get("province_name") != null) {
                regionText.append(region.getData().get("province_name"));
                regionText.append("—");
            }
        }

        // 添加城市名称
        for (int i = 0; i < getCityRegions(HuoyuanFabuActivity.this).size(); i++) {
            RegionBean region = getCityRegions(HuoyuanFabuActivity.this).get(i);
            if (region.isFlag() && region.getData().get("city_name") != null) {
                regionText.append(region.getData().get("city_name"));
                regionText.append("—");
                String string_shixian = "LoadSuozaidi: " + region.getData().get("city_id");
            }
        }

        // 添加县区名称
        for (int i = 0; i < getCountyRegions(HuoyuanFabuActivity.this).size(); i++) {
            XianBean region = getCountyRegions(HuoyuanFabuActivity.this).get(i);
            if (region.isFlag()) {
                regionText.append(region.getHashMap().get("county_name"));
                if (regionLevel == 0) {
                    startCountyId = region.getHashMap().get("county_id");
                    String string_shixian = "LoadSuozaidi: " + startCountyId;
                }
                if (regionLevel == 1) {
                    destCountyId = region.getHashMap().get("county_id");
                    String string_shixian = "LoadSuozaidi: " + destCountyId;
                }
            }
        }

        // 根据regionLevel设置到对应的TextView
        if (regionLevel == 0) {
            startRegionText.setText(regionText.toString());
        } else if (regionLevel == 1) {
            destRegionText.setText(regionText.toString());
        }
    }

    // 清空表单所有字段
    private void clearFormFields() {
        startRegionText.setText("请选择");
        startCountyId = "";
        startAddressEdit.setText("");
        destRegionText.setText("请选择");
        destCountyId = "";
        destAddressEdit.setText("");
        companyEdit.setText("");
        contactEdit.setText("");
        phoneEdit.setText("");
        goodsNameEdit.setText("");
        goodsTypeEdit.setText("");
        carTypeText.setText("请选择");
        carTypeCode = "";
        carWeightEdit.setText("");
        carLengthEdit.setText("");
        priceEdit.setText("");
        validDateText.setText("请选择");
        remarkEdit.setText("");
        cargoImageView.setImageResource(R.mipmap.shangchuantupian_20170901);
        compressedPhotoPath = null;
    }


    /**
     * Shows a dialog that cannot be cancelled. Its confirm button posts the string "goodSource" on
     * the default EventBus, dismisses the dialog and finishes the activity.
     */
    private void showSubmitSuccessDialog() {
        // 获取对话框布局
        RelativeLayout exitLayout = (RelativeLayout) getLayoutInflater()
                .inflate(R.layout.layout_question_group, null, false);

        // 创建对话框
        CustomDialog.Builder builder = new CustomDialog.Builder(this, 6);
        TextView tvTitle = (TextView) exitLayout.findViewById(R.id.tv_title_dialog);
        TextView tvMessage = (TextView) exitLayout.findViewById(R.id.tv_message_dialog);
        tvTitle.setText("发布成功");
        tvMessage.setText("审核中，请您耐心等待！");

        builder.setCancelable(false)
                .setGridView(exitLayout);
        final Dialog dialog = builder.create();
        dialog.show();

        // 设置确定按钮点击事件
        exitLayout.findViewById(R.id.but_sure_dialog)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        org.greenrobot.eventbus.EventBus.getDefault().post("goodSource");
                        dialog.dismiss();
                        finish();
                    }
                });
    }

    // 验证表单是否通过
    private boolean validateForm() {
        // 1. 验证装车所在地
        if ("请选择".equals(startRegionText.getText())) {
            ToastUtil.showToast(HuoyuanFabuActivity.this, "请选择装车所在地");
            return false;
        }

        // 2. 验证卸货所在地
        if ("请选择".equals(destRegionText.getText())) {
            ToastUtil.showToast(HuoyuanFabuActivity.this, "请选择卸货所在地");
            return false;
        }

        // 3. 验证所属物流公司
        if (TextUtils.isEmpty(companyEdit.getText())) {
            ToastUtil.showToast(HuoyuanFabuActivity.this, "请填写所属物流公司");
            return false;
        }

        // 4. 验证联系人
        if (TextUtils.isEmpty(contactEdit.getText())) {
            ToastUtil.showToast(HuoyuanFabuActivity.this, "请填写联系人");
            return false;
        }

        // 5. 验证联系电话
        if (TextUtils.isEmpty(phoneEdit.getText())) {
            ToastUtil.showToast(HuoyuanFabuActivity.this, "请填写联系电话");
            return false;
        }
        if (!ProvingUtil.isMobile(phoneEdit.getText().toString().trim())) {
            ToastUtil.showToast(HuoyuanFabuActivity.this, "手机号码不规范");
            return false;
        }

        // 6. 验证货物名称
        if (TextUtils.isEmpty(goodsNameEdit.getText())) {
            ToastUtil.showToast(HuoyuanFabuActivity.this, "请填写货物名称");
            return false;
        }

        // 7. 验证货物类型
        if (TextUtils.isEmpty(goodsTypeEdit.getText())) {
            ToastUtil.showToast(HuoyuanFabuActivity.this, "请填写货物类型");
            return false;
        }

        // 8. 验证有效时间
        if (validDateText.getText().equals("请选择")) {
            ToastUtil.showToast(HuoyuanFabuActivity.this, "请选择有效时间");
            return false;
        }

        return true; // 所有必填项填写完整，返回true
    }

    /**
     * Adds empty beans one call at a time until the size is a multiple of three: 7 becomes 8 and
     * then 9, and 8 becomes 9. At most two beans are added, and an empty list stays empty because
     * 0 % 3 is 0.
     */
    private void padGridItems() {
        // 确保项目数量是3的倍数
        if (gridItems.size() % 3 != 0) {
            gridItems.add(new LogisticsBean(false, new HashMap<>()));
            padGridItems();
        }
    }



    // 静态访问器方法
    public static ArrayList<LogisticsBean> getGridItems(HuoyuanFabuActivity activity) {
        return activity.gridItems;
    }

    public static CheckAdapter getGridAdapter(HuoyuanFabuActivity activity) {
        return activity.gridAdapter;
    }

    public static TextView getCarTypeText(HuoyuanFabuActivity activity) {
        return activity.carTypeText;
    }

    public static String setCarTypeCode(HuoyuanFabuActivity activity, String code) {
        return activity.carTypeCode = code;
    }

    public static ArrayList<RegionBean> getProvinceRegions(HuoyuanFabuActivity activity) {
        return activity.provinceRegions;
    }

    public static ProvinceAdapter getProvinceAdapter(HuoyuanFabuActivity activity) {
        return activity.provinceAdapter;
    }

    public static ShengShiSP getAreaProvider(HuoyuanFabuActivity activity) {
        return activity.areaProvider;
    }

    public static ArrayList<RegionBean> getCityRegions(HuoyuanFabuActivity activity) {
        return activity.cityRegions;
    }

    public static CityAdapter getCityAdapter(HuoyuanFabuActivity activity) {
        return activity.cityAdapter;
    }

    public static ArrayList<XianBean> getCountyRegions(HuoyuanFabuActivity activity) {
        return activity.countyRegions;
    }

    public static CountyListAdapter getCountyAdapter(HuoyuanFabuActivity activity) {
        return activity.countyAdapter;
    }

    /**
     * Calls the private updateRegionText, so the county listener can refresh the region label.
     */
    public static void refreshRegionText(HuoyuanFabuActivity activity) {
        activity.updateRegionText();
    }

    /**
     * Calls the private padGridItems for the vehicle type picker.
     */
    public static void padGridItemsFor(HuoyuanFabuActivity activity) {
        activity.padGridItems();
    }

    @Override
    public void onPublishResult(boolean success, String msg) {
        if (success) {
            // 发布成功：显示成功对话框
            showSubmitSuccessDialog();
        } else {
            // 发布失败：显示错误提示
            ToastUtil.showToast(this, "货源发布失败：" + msg);
        }
    }
    // 静态获取器方法
    public static ScrollView getScrollView(HuoyuanFabuActivity activity) {
        return activity.scrollView;
    }

    public static ArrayList<LogisticsBean> getCityItems(HuoyuanFabuActivity activity) {
        return activity.cityItems;
    }

    public static ArrayList<LogisticsBean> getCountyItems(HuoyuanFabuActivity activity) {
        return activity.countyItems;
    }

    public static ArrayList<LogisticsBean> getTypeItems(HuoyuanFabuActivity activity) {
        return activity.typeItems;
    }

    public static int getRegionLevel(HuoyuanFabuActivity activity) {
        return activity.regionLevel;
    }

    public static int setRegionLevel(HuoyuanFabuActivity activity, int level) {
        return activity.regionLevel = level;
    }

    public static LinearLayout getGridPanel(HuoyuanFabuActivity activity) {
        return activity.gridPanel;
    }

    public static LinearLayout getCityPanel(HuoyuanFabuActivity activity) {
        return activity.cityPanel;
    }

    public static DrawerLayout getDrawerLayout(HuoyuanFabuActivity activity) {
        return activity.drawerLayout;
    }

    /**
     * Runs validateForm and clearFormFields from outside an instance method; they behave exactly
     * as the private methods do.
     */
    public static boolean isFormValid(HuoyuanFabuActivity activity) {
        return activity.validateForm();
    }
    public static void clearForm(HuoyuanFabuActivity activity) {
        activity.clearFormFields();
    }
    /**
     * popupWindow stays null until the first tap on the date field creates it.
     */
    public static CalendarPopup getPopupWindow(HuoyuanFabuActivity activity) {
        return activity.popupWindow;
    }

    public static CalendarPopup setPopupWindow(HuoyuanFabuActivity activity, CalendarPopup popup) {
        return activity.popupWindow = popup;
    }

    public static TextView getPopupAnchor(HuoyuanFabuActivity activity) {
        return activity.popupAnchor;
    }

    /**
     * photoPath is set just before the camera opens, and onActivityResult reads it.
     */
    public static String getPhotoPath(HuoyuanFabuActivity activity) {
        return activity.photoPath;
    }

    public static String setPhotoPath(HuoyuanFabuActivity activity, String path) {
        return activity.photoPath = path;
    }

    public static String getCompressedPhotoPath(HuoyuanFabuActivity activity) {
        return activity.compressedPhotoPath;
    }

    public static FileUploadPresenter getUploadPresenter(HuoyuanFabuActivity activity) {
        return activity.uploadPresenter;
    }
}
