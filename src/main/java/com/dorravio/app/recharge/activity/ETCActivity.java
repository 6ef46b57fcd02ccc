/*
 * Hosts a screen of shortcuts (apply, recharge, bill, cancel, back) and a hunt-box icon. initData
 * binds the views and registers on EventBus. initWidgets attaches click handlers, so it needs
 * initData to have run first. initListeners builds the HuntBoxFetcherImpl and starts a fetch; its
 * result arrives in onHuntBoxLoaded, which stores etcHuntBox for the icon's click handler. A
 * HuntBoxVo posted on the bus triggers another fetch, and onDestroy unregisters from the bus.
 */
package com.dorravio.app.recharge.activity;

import androidx.annotation.RequiresApi;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.AdBannerVo;
import com.dorravio.app.bdt_common.db.EtcCancelApplyVo;
import com.dorravio.app.bdt_common.db.HuntBoxVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.WXBindingUtils;
import com.dorravio.app.recharge.R;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import network.JsonCallback2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.ResponseData;

import org.greenrobot.eventbus.ThreadMode;

import app.hunt.HuntBoxFetcher;
import app.hunt.HuntBoxFetcherImpl;

@Route(path = "/etc/ETCActivity")
public class ETCActivity extends BaseActivity implements View.OnClickListener, HuntBoxFetcher.Callback2 {


    public RelativeLayout rechargeLayout, applyLayout, billLayout,cancelLayout;
    public Button applyButton;
    public ImageView backIcon,huntBoxImage;



    /**
     * Holds the ETC part of the last loaded box. It stays null until onHuntBoxLoaded runs, and
     * while it is null the icon click does nothing.
     */
    public HuntBoxVo.HuntBoxSonVo etcHuntBox;
    public HuntBoxFetcherImpl presenter;

    /**
     * Asks the server for this customer's cancel applications, then opens one of two screens
     * depending on whether any records come back.
     */
    private void queryCancelApplies(){
        try {
            // The customer ID is sent as JSON text in a single form parameter named "par", not as
            // separate fields.
            Map<String, Object> par = new HashMap<>();
            par.put("APPLY_CUSTOM_ID", PreManagerCustom.instance(this).getCustomID());
            OkGo.<ResponseData<List<EtcCancelApplyVo>>>post(
                    "https://app.payexchange.example/etc/close/getApplyByCustomId").params("par",
                    new Gson().toJson(par),
                    new boolean[0]).execute(new JsonCallback2<ResponseData<List<EtcCancelApplyVo>>>(ETCActivity.this, true) {
                @Override
                public void onSuccess(Response<ResponseData<List<EtcCancelApplyVo>>> response, String back) {
                    // The list is taken from the body's data and passed whole to the list screen
                    // under the key "EtcCancelApplyVo".
                    super.onSuccess(response, back);
                    //查询数据，不为空，有数据记录
                    List<EtcCancelApplyVo> cancelApplys=response.body().getData();
                    ARouter.getInstance().build("/home/EtcCancelListActivity").
                            withSerializable("EtcCancelApplyVo", (Serializable) cancelApplys).
                            navigation();
                }

                //没有数据
                @Override
                public void onSuccessNotData(Response<ResponseData<List<EtcCancelApplyVo>>> response, String back) {
                    // Reached when the call succeeds but holds no records, so the
                    // single-application screen opens instead of the list.
                    ARouter.getInstance().build("/home/EtcCancelOneActivity").navigation();
                }

            });


        }catch (Exception e){
            // Only exceptions thrown while the request is being built land here; network and parse
            // results go through the callback.
            e.printStackTrace();
        }

    }
    /**
     * Runs on the main thread for any HuntBoxVo posted on the bus. It ignores the payload and
     * fetches fresh data, which then arrives in onHuntBoxLoaded.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void Event(HuntBoxVo vo){
        presenter.fetchHuntBox();
    }

    @Override
    public void initWidgets() {
        applyLayout.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        billLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        // A click opens the dialog only when isOpen is exactly "false"; any other value shows the
        // already-opened toast.
        huntBoxImage.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                if(etcHuntBox!=null){
                    if(etcHuntBox.getIsOpen().equals("false")){
                        WXBindingUtils.openHuntBoxDialog("ETC",ETCActivity.this,getCurrentUser());
                    }else{
                        ToastUtil.showToast(ETCActivity.this,"该宝箱已经开启过了");
                    }

                }
            }
        });
    }

    @Override
    public void initStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_etc;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onClick(View view) {
        // Each branch compares the clicked view's ID against one widget, so a click on the cancel
        // row goes to queryCancelApplies.
        int id = view.getId();
        if(id == R.id.rl_etc_apply){
            ARouter.getInstance().build("/my_bigcar/ETCTicketManagesActivity").navigation();
        }
        if(id == R.id.rl_etc_recharge){
            ARouter.getInstance().build("/recharge/RechargeActivity").withInt("page", 1).navigation();
        }
        if(id == R.id.rl_etc_bill){
            ARouter.getInstance().build("/home/NewBillActivity").withInt("page", 2).navigation();
        }
        if(id == R.id.rl_etc_cancel){

            queryCancelApplies();

        }
        if(id == R.id.img_icon){
            finish();
        }
        if(id == R.id.btn_etc_apply){
            // The apply button opens a web page by wrapping a link that carries the customer ID in
            // an AdBannerVo and passing it under the key "url".
            AdBannerVo adBannerVo = new AdBannerVo();
            adBannerVo.setAd_link("https://wx.payexchange.example/etcApply/index.html?customId="+ PreManagerCustom.instance(this).getCustomID());
            adBannerVo.setAd_desc("示例ETC申请和办理");
            adBannerVo.setAd_image_path("https://biz.payexchange.example/resource/43/230_122.png");
            ARouter.getInstance().build("/home/VisaAdWebViewActivity").
                    withSerializable(
                            "url", adBannerVo).navigation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the bus stops calling Event after the
        // screen is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initListeners() {
        // The activity serves as both the context and the callback, so results come back to
        // onHuntBoxLoaded.
        presenter = new HuntBoxFetcherImpl(this,this);
        presenter.fetchHuntBox();
    }

    @Override
    public void initData() {
        // All views are looked up here, so this must run before initWidgets attaches listeners to
        // them.
        rechargeLayout = (RelativeLayout) findView(R.id.rl_etc_recharge);
        applyLayout = (RelativeLayout) findView(R.id.rl_etc_apply);
        billLayout = (RelativeLayout) findView(R.id.rl_etc_bill);
        applyButton = (Button) findView(R.id.btn_etc_apply);
        cancelLayout = (RelativeLayout) findView(R.id.rl_etc_cancel);
        backIcon = (ImageView) findView(R.id.img_icon);
        huntBoxImage = (ImageView) findView(R.id.img_hunt_box);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onHuntBoxLoaded(HuntBoxVo box) {
        this.etcHuntBox = box.getETC();
        // The icon is shown only when the box has a non-empty position. It takes an image only
        // when that position is "ETC"; otherwise it keeps its layout image.
        if(etcHuntBox!=null&&!TextUtils.isEmpty(etcHuntBox.getPosition())){
            huntBoxImage.setVisibility(View.VISIBLE);
            if(etcHuntBox.getPosition().equals("ETC")){
                // An isOpen of "true" picks the opened icon, and any other value picks the closed
                // one.
                if(etcHuntBox.getIsOpen().equals("true")){
                    huntBoxImage.setImageResource(R.mipmap.hunt_box_is_open_icon);
                }else{
                    huntBoxImage.setImageResource(R.mipmap.hunt_box_icon);
                }
            }

        }
    }
}
