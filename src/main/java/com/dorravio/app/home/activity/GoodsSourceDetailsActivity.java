/*
 * Shows the details of one goods source passed in by the caller, and lets the user open the phone
 * dialer for the group's number. start() packs a GoodsSourceVo into the launching intent under the
 * key "goodsSourceVo". initData binds every view field from the layout. initListeners reads the
 * object back, fills the text views and loads the goods image. initWidgets wires the phone icon.
 * Both of those methods dereference view fields that only initData assigns, so initData must run
 * before either of them.
 */
package com.dorravio.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.GoodsSourceVo;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.home.R;

/**
 * 货源详情
 */
@Route(path = "/home/GoodsSourceDetailsActivity")
public class GoodsSourceDetailsActivity extends BaseActivity {

    /**
     * View references stay null until initData binds them.
     */
    public Button butReceipt;
    public ImageView imgGoodsSource;
    public ImageView imgPhone;
    public TextView tvGroupName;
    public TextView tvGroupPhone;
    public TextView tvUnGroup;

    public TextView tvEndAddress;
    public TextView tvStartAddress;
    public TextView tvNeedCarLength;
    public TextView tvGoodsWeight;

    public TextView tvStartPersonInfo;
    public TextView tvStartAddressInfo;
    public TextView tvStartTimeInfo;
    public TextView tvStartPhoneInfo;

    public TextView tvEndPersonInfo;
    public TextView tvEndAddressInfo;
    public TextView tvEndTimeInfo;
    public TextView tvEndPhoneInfo;
    public TextView tvUnitPrice;

    /**
     * Set in initListeners from the launching intent, and null if the extra is absent; the phone
     * click handler reads it each time it is clicked.
     */
    public GoodsSourceVo goodsSourceVo;

    /**
     * The extra key must match the one read in initListeners, and the object travels as a
     * Serializable extra.
     */
    public static void start(Context context, GoodsSourceVo goodsSourceVo) {
        Intent starter = new Intent(context, GoodsSourceDetailsActivity.class);
        starter.putExtra("goodsSourceVo", goodsSourceVo);

        context.startActivity(starter);
    }

    @Override
    public void initWidgets() {
        // 拨打电话
        imgPhone.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // Dials only when the object was loaded and its group phone number is non-empty;
                // otherwise a toast is shown. ACTION_DIAL opens the dialer with the number filled
                // in, so a value such as 123 becomes the URI tel:123 and no call is placed.
                if (goodsSourceVo != null && !TextUtils.isEmpty(goodsSourceVo.getGROUP_TEL())) {
                    Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + goodsSourceVo.getGROUP_TEL()));
                    GoodsSourceDetailsActivity.this.context.startActivity(i);
                } else
                    ToastUtil.showToast(GoodsSourceDetailsActivity.this.context, "电话号码为空");
            }
        });
    }

    @Override
    public void initStatusBar() {
        //设置状态栏透明
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_source_details_layout;
    }

    @Override
    public void initListeners() {
        // If no extra was passed, the object is null and every view keeps its layout default.
        goodsSourceVo = (GoodsSourceVo) getIntent().getSerializableExtra("goodsSourceVo");
        if (goodsSourceVo != null) {
            // 设置车队信息
            tvGroupName.setText(goodsSourceVo.getGROUP_NAME());
            tvGroupPhone.setText(goodsSourceVo.getGROUP_TEL());

            tvEndAddress.setText(goodsSourceVo.getProvince_name_unload());
            tvStartAddress.setText(goodsSourceVo.getProvince_name_loading());
            tvNeedCarLength.setText(goodsSourceVo.getNeed_car_length());
            tvGoodsWeight.setText(goodsSourceVo.getGoods_weight());

            tvStartPersonInfo.setText(goodsSourceVo.getLoading_people_name());
            tvStartPhoneInfo.setText(goodsSourceVo.getLoading_tel());
            tvStartAddressInfo.setText(goodsSourceVo.getLoading_address());
            tvStartTimeInfo.setText(goodsSourceVo.getLoading_time());

            tvEndPersonInfo.setText(goodsSourceVo.getUnload_people_name());
            tvEndPhoneInfo.setText(goodsSourceVo.getUnload_tel());
            tvEndAddressInfo.setText(goodsSourceVo.getUnload_address());
            tvEndTimeInfo.setText(goodsSourceVo.getUnload_time());
            tvUnitPrice.setText(goodsSourceVo.getTotal_price());

            // Loads the goods image from the object's path into the goods image view.
            GlideUtils.loadImageView(this, goodsSourceVo.getGoods_img_path(), imgGoodsSource);
        }
    }

    @Override
    public void initData() {
        // Each lookup casts to the widget type declared in the layout, and a mismatched id or type
        // fails here at startup.
        butReceipt = (Button) findView(R.id.but_receipt);
        imgGoodsSource = (ImageView) findView(R.id.img_goods_source);
        imgPhone = (ImageView) findView(R.id.img_phone);
        tvGroupName = (TextView) findView(R.id.tv_group_name);
        tvGroupPhone = (TextView) findView(R.id.tv_group_phone);
        tvUnGroup = (TextView) findView(R.id.tv_un_group);

        tvEndAddress = (TextView) findView(R.id.tv_end_address);
        tvStartAddress = (TextView) findView(R.id.tv_start_address);
        tvNeedCarLength = (TextView) findView(R.id.tv_need_car_length);
        tvGoodsWeight = (TextView) findView(R.id.tv_goods_weight);

        tvStartPersonInfo = (TextView) findView(R.id.tv_start_person_info);
        tvStartAddressInfo = (TextView) findView(R.id.tv_start_address_info);
        tvStartTimeInfo = (TextView) findView(R.id.tv_start_time_info);
        tvStartPhoneInfo = (TextView) findView(R.id.tv_start_phone_info);

        tvEndPersonInfo = (TextView) findView(R.id.tv_end_person_info);
        tvEndAddressInfo = (TextView) findView(R.id.tv_end_address_info);
        tvEndTimeInfo = (TextView) findView(R.id.tv_end_time_info);
        tvEndPhoneInfo = (TextView) findView(R.id.tv_end_phone_info);

        tvUnitPrice = (TextView) findView(R.id.tv_unit_price);
    }
}
