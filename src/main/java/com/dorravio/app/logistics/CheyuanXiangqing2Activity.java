/*
 * Shows one vehicle-source record, held as a string map, in read-only text views and an image, and
 * lets the user open the image or dial the listed number. The map comes from the "myFabuInfo"
 * extra set by start(). When a "car_id" extra is present, a request is also sent, and a later load
 * whose first row replaces the map re-runs initListeners to refill the views. initData must run
 * first, because it creates imageList and looks up every view the other methods write to or attach
 * listeners to.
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
 * 车源详情页面
 */

@Route(path = "/logistics/CheyuanXiangqing2Activity")
public class CheyuanXiangqing2Activity extends BaseActivity{

    /**
     * Read from the "car_id" extra; start() never sets it, so only launches that add this extra
     * send the detail request.
     */
    public String carId;
    public TextView locationText;
    public TextView detailAddressText;
    public TextView companyText;
    public TextView contactText;
    public TextView phoneText;
    public TextView typeText;
    public TextView plateText;
    public TextView lengthText;
    public TextView weightText;
    public TextView remarkText;
    public ImageView photoImage;
    public Button publishButton;
    /**
     * Current record keyed by column names; null when the launch had no "myFabuInfo" extra and no
     * row has loaded yet.
     */
    public HashMap<String,String> fabuInfo;

    /**
     * Single-entry list handed to the photo viewer; created in initData, so the click handler
     * depends on initData having run.
     */
    public List<String> imageList;

    /**
     * The map travels as a Serializable extra, which is why initData reads it back with
     * getSerializableExtra and a cast.
     */
    public static void start(Activity context, HashMap<String,String> map) {
        Intent intent = new Intent(context, CheyuanXiangqing2Activity.class);
        intent.putExtra("myFabuInfo",map);
        context.startActivity(intent);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_cheyuan_xiangqing2;
    }

    @Override
    public void onSelectLoaded(ModelData modelData, int what) {
       // Only the first row is used; a null or empty row list leaves fabuInfo and the views as
       // they were.
       List<HashMap<String,String>> mDataLists =  modelData.getRowList();
        if (mDataLists != null && mDataLists.size() > 0) {
            fabuInfo = mDataLists.get(0);
            // Refills every field from the new record and sets the image click listener again,
            // replacing the earlier one.
            initListeners();
        }
    }

    @Override
    public void initListeners() {
        if (fabuInfo != null) {
            // Province, city and county each pass through a Verdicts helper and are concatenated
            // directly, with no separator added here.
            locationText.setText(Verdicts.isEmptySS(fabuInfo.get("province_name")) + Verdicts.isEmptys(fabuInfo.get("city_name")) + Verdicts.isEmptyS(fabuInfo.get("county_name")));
            typeText.setText(fabuInfo.get("TYPE_NAME"));
            detailAddressText.setText(fabuInfo.get("CAR_ADDRESS"));
            companyText.setText(fabuInfo.get("GROUP_NAME"));
            contactText.setText(fabuInfo.get("CAR_CONTACTS"));
            phoneText.setText(fabuInfo.get("CAR_CONTACTS_TEL"));
            plateText.setText(fabuInfo.get("CAR_CODE"));
            lengthText.setText(fabuInfo.get("CAR_LENGTH"));
            weightText.setText(fabuInfo.get("CAR_WEIGHT"));
            remarkText.setText(fabuInfo.get("CAR_DESC"));
            // A missing or empty CAR_IMAGE skips loading, so photoImage keeps whatever it already
            // shows.
            if (!TextUtils.isEmpty(fabuInfo.get("CAR_IMAGE"))) {
                GlideUtils.loadImageView(this, fabuInfo.get("CAR_IMAGE"), photoImage);
            }
        }

        //点击查看车源图片
        photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked at click time, so it uses whichever record fabuInfo holds then.
                if (fabuInfo != null && !TextUtils.isEmpty(fabuInfo.get("CAR_IMAGE"))) {
                    // Clearing first keeps the list at exactly one path across repeated clicks.
                    imageList.clear();
                    imageList.add(fabuInfo.get("CAR_IMAGE"));
                    PhotoViewerActivity.startWithLocalPaths(CheyuanXiangqing2Activity.this, (ArrayList<String>) imageList, 0, 0);
                } else {
                    ToastUtil.showToast(CheyuanXiangqing2Activity.this, "暂无图片");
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
                // ACTION_DIAL only opens the dialer with the number filled in; a missing or empty
                // number shows a toast instead.
                if (fabuInfo != null && !TextUtils.isEmpty(fabuInfo.get("CAR_CONTACTS_TEL"))) {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fabuInfo.get("CAR_CONTACTS_TEL")));
                    startActivity(dialIntent);
                } else {
                    ToastUtil.showToast(CheyuanXiangqing2Activity.this, "发布者未填写联系电话！");
                }
            }
        });
    }

    @Override
    public void initData() {
        imageList = new ArrayList<>();
        getRightIcon().setVisibility(View.GONE);
        getLeftText().setVisibility(View.GONE);
        getTitleText().setText("车源详情");
        getRightText().setText("");
        getLeftLayout().setOnClickListener(backClickListener);

        //得到实例
        locationText = findView(R.id.tv_cheliangsuozaidi00);
        detailAddressText = findView(R.id.et_xiangxidizhi00);
        companyText = findView(R.id.et_suoshugongsi00);
        contactText = findView(R.id.tv_lianxiren00);
        phoneText = findView(R.id.tv_lianxidianhua00);
        typeText = findView(R.id.tv_huocheleixing00);
        plateText = findView(R.id.tv_chepaihao00);
        lengthText = findView(R.id.tv_qingxuanze_chechang00);
        weightText = findView(R.id.tv_xuanzezaizhong00);
        remarkText = findView(R.id.et_beizhu00);
        photoImage = findView(R.id.iv_cheyuanzhaopian);
        publishButton = findView(R.id.btn_fabu);

        carId = getIntent().getStringExtra("car_id");
        // Unchecked cast; a missing extra yields null, and initListeners then skips filling the
        // fields.
        fabuInfo = (HashMap<String, String>) getIntent().getSerializableExtra("myFabuInfo");
        if (!TextUtils.isEmpty(carId)) {
            DataTableRequest dataTableRequest = new DataTableRequest();
            // CAR_ID is the only value put into the request.
            dataTableRequest.addData("CAR_ID",carId);
            requestListDataWithFlag(this,dataTableRequest, 32,0,1,true,10001);
        }
    }
}
