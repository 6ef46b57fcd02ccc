/*
 * Shows one cargo-source record, held as a string map, in read-only text views and an image, and
 * lets the user open the image or dial the publisher. The map comes from the "myFabuInfo" extra
 * set by start(). When a "goods_id" extra is present, a request is also sent, and a later load
 * whose first row replaces the map calls initListeners again to refill the screen. Both the fill
 * and the click handlers read the shared fabuInfo field, so they always reflect the latest record.
 * initData must run first, since it creates imageList and assigns every view the other methods
 * use.
 */
package com.dorravio.app.logistics;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.home.activity.PhotoViewerActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.Verdicts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.DataTableRequest;
import model.ModelData;

/**
 * 货源详情页面
 */

@Route(path = "/logistics/HuoyuanXiangqing2Activity")
public class HuoyuanXiangqing2Activity extends BaseActivity {

    /**
     * Read from the "goods_id" extra; start() never sets it, so only launches that add it send the
     * detail request.
     */
    public String goodsId;
    public TextView locationText;
    public TextView startAddressText;
    public TextView unloadPlaceText;
    public TextView unloadAddressText;
    public TextView companyText;
    public TextView contactText;
    public TextView phoneText;
    public TextView goodsNameText;
    public TextView goodsTypeText;
    public TextView carTypeText;
    public TextView carLengthText;
    public TextView weightText;
    public TextView priceText;
    public TextView validTimeText;
    public TextView remarkText;
    public ImageView photoImage;
    public Button publishButton;
    /**
     * Current record keyed by column names; null until either the extra or a loaded row supplies
     * it.
     */
    public HashMap<String, String> fabuInfo;

    /**
     * Reused single-entry list for the photo viewer; created in initData.
     */
    public List<String> imageList;

    /**
     * Packs the map as a Serializable extra that initData reads back with getSerializableExtra.
     */
    public static void start(Activity context, HashMap<String, String> map) {
        Intent intent = new Intent(context, HuoyuanXiangqing2Activity.class);
        intent.putExtra("myFabuInfo", map);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_huoyuan_xiangqing2;
    }

    @Override
    public void onSelectLoaded(ModelData modelData, int what) {
        // Only the first row is taken; a null or empty list keeps the existing record and views.
        List<HashMap<String, String>> mDataLists = modelData.getRowList();
        if (mDataLists != null && mDataLists.size() > 0) {
            fabuInfo = mDataLists.get(0);

            // Refills all fields and sets the image click listener again, replacing the earlier
            // one.
            initListeners();
        }
    }

    @Override
    public void initListeners() {
        if (fabuInfo != null) {
            carTypeText.setText(fabuInfo.get("CAR_TYPE_NAME"));
            // Load-place line: province, city and county values each pass through a Verdicts
            // helper and are joined directly.
            locationText.setText(Verdicts.isEmptySS(fabuInfo.get("province_name")) + Verdicts.isEmptys(fabuInfo.get("city_name")) + Verdicts.isEmptyS(fabuInfo.get("county_name43")));
            //其他信息
            startAddressText.setText(fabuInfo.get("START_ADDRESS"));
            unloadAddressText.setText(fabuInfo.get("DEST_ADDRESS"));
            // Unload-place line built the same way, reading the "_1" province and city keys and
            // the "county_name" key.
            unloadPlaceText.setText(Verdicts.isEmptySS(fabuInfo.get("province_name_1")) + Verdicts.isEmptys(fabuInfo.get("city_name_1")) + Verdicts.isEmptyS(fabuInfo.get("county_name")));
            companyText.setText(fabuInfo.get("GOODS_COMPANY"));
            contactText.setText(fabuInfo.get("GOODS_CONTACTS"));
            phoneText.setText(fabuInfo.get("GOODS_TEL"));
            goodsNameText.setText(fabuInfo.get("GOODS_NAME"));
            goodsTypeText.setText(fabuInfo.get("GOODS_TYPE"));
            carLengthText.setText(fabuInfo.get("CAR_LENGTH"));
            weightText.setText(fabuInfo.get("GOODS_WEIGHT"));
            // With no price, shows "面议"; otherwise appends a per-ton unit, so "120" becomes
            // "120元/吨".
            if (TextUtils.isEmpty(fabuInfo.get("GOODS_PRICE"))) {
                priceText.setText("面议");
            } else {
                priceText.setText(fabuInfo.get("GOODS_PRICE") + "元/吨");
            }
            // A missing or empty END_TIME leaves validTimeText untouched; otherwise only the first
            // ten characters are shown, so a shorter value makes substring throw
            // StringIndexOutOfBoundsException.
            if (!TextUtils.isEmpty(fabuInfo.get("END_TIME"))) {
                validTimeText.setText(fabuInfo.get("END_TIME").substring(0, 10));
            }
            remarkText.setText(fabuInfo.get("GOODS_DESC"));
            // An empty GOODS_IMAGE skips loading and leaves photoImage unchanged.
            if (!TextUtils.isEmpty(fabuInfo.get("GOODS_IMAGE"))) {
                GlideUtils.loadImageView(this, fabuInfo.get("GOODS_IMAGE"), photoImage);
            }
        }

        //点击查看货源图片
        photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Evaluated on each click, so it uses the record present at that moment.
                if (fabuInfo != null && !TextUtils.isEmpty(fabuInfo.get("GOODS_IMAGE"))) {
                    // Cleared before adding, so the viewer always receives a list of exactly one
                    // path.
                    imageList.clear();
                    imageList.add(fabuInfo.get("GOODS_IMAGE"));
                    PhotoViewerActivity.startWithLocalPaths(HuoyuanXiangqing2Activity.this, (ArrayList<String>) imageList, 0, 1);
                } else {
                    ToastUtil.showToast(HuoyuanXiangqing2Activity.this, "暂无图片");
                }
            }
        });
    }

    @Override
    public void initWidgets() {
        //拨打联系电话
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the dialer with GOODS_TEL filled in without placing the call; an empty or
                // missing number shows a toast instead.
                if (fabuInfo != null && !TextUtils.isEmpty(fabuInfo.get("GOODS_TEL"))) {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fabuInfo.get("GOODS_TEL")));
                    startActivity(dialIntent);
                } else {
                    ToastUtil.showToast(HuoyuanXiangqing2Activity.this, "发布者未填写联系电话！");
                }
            }
        });
    }

    @Override
    public void initData() {
        imageList = new ArrayList<>();
        getRightIcon().setVisibility(View.GONE);
        getLeftText().setVisibility(View.GONE);
        getTitleText().setText("货源详情");
        getRightText().setText("");
        getLeftLayout().setOnClickListener(backClickListener);

        //获取实例
        locationText = findView(R.id.tv_cheliangsuozaidi00);
        startAddressText = findView(R.id.tv_xiangxidizhi00);
        unloadPlaceText = findView(R.id.tv_xiehuodidian00);
        unloadAddressText = findView(R.id.et_xiehuoXiangxidizhi00);
        companyText = findView(R.id.tv_suoshugongsi00);
        contactText = findView(R.id.et_lianxiren);
        phoneText = findView(R.id.tv_lianxidianhua00);
        goodsNameText = findView(R.id.tv_huowumingcheng00);
        goodsTypeText = findView(R.id.tv_huowuleixing00);
        carTypeText = findView(R.id.tv_qingxuanze_chexing00);
        carLengthText = findView(R.id.tv_qingxuanze_chechang00);
        weightText = findView(R.id.tv_xuanzezaizhong00);
        priceText = findView(R.id.et_yunfei00);
        validTimeText = findView(R.id.tv_youxiaoshijian00);
        remarkText = findView(R.id.et_beizhu00);
        photoImage = findView(R.id.iv_cheyuanzhaopian);
        publishButton = findView(R.id.btn_fabu00);

        goodsId = getIntent().getStringExtra("goods_id");
        // Unchecked cast; with no extra, fabuInfo is null and the field fill is skipped until a
        // row loads.
        fabuInfo = (HashMap<String, String>) getIntent().getSerializableExtra("myFabuInfo");
        if (!TextUtils.isEmpty(goodsId)) {
            DataTableRequest dataTableRequest = new DataTableRequest();
            // GOODS_ID is the only value added to the request.
            dataTableRequest.addData("GOODS_ID", goodsId);
            requestListDataWithFlag(this, dataTableRequest, 31, 0, 1, true, 10001);
        }
    }
}
