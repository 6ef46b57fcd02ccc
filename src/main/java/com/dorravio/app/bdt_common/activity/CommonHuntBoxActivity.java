/*
 * Shows the treasure-box dialog for one position and, when its action button is pressed, asks the
 * server to open a box and then replaces itself with a result screen. The position arrives as the
 * "target" extra from start. initListeners stores it along with the preference manager that
 * supplies the customer id. initData binds the views that initWidgets wires up, so initData must
 * run first. requestOpenBox sends both values, broadcasts a HuntBoxVo event on any reply, starts
 * the prize or failure activity, and finishes this one.
 */
package com.dorravio.app.bdt_common.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.HuntBoxInfoVo;
import com.dorravio.app.bdt_common.db.HuntBoxVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;

import network.DialogJsonCallback;

import com.lzy.okgo.model.Response;
import model.ApiResponse;

import java.util.HashMap;
import com.lzy.okgo.OkGo;

public class CommonHuntBoxActivity extends BaseActivity {

    public String target = "";
    public PreManagerCustom preManager;

    /**
     * Launches this dialog from the given activity, passing target as the "target" extra that
     * initListeners reads back and requestOpenBox sends as the position.
     */
    public static void start(Activity activity, String target) {
        Intent intent = new Intent(activity, CommonHuntBoxActivity.class);
        intent.putExtra("target", target);
        activity.startActivity(intent);
    }

    /**
     * 0   10元话费
     * 1   10元优惠券
     * 2   10积分
     * 3   爱奇艺会员
     * 4   未中奖
     * -5  已达上限
     * 其他 未中奖
     * @param prize_type 奖品类型
     */
    private void showPrizeResult(int prize_type){
        // Picks the result screen by type. Type 4 and any unlisted value open the same failure
        // screen with code 4, so prize_type 7 takes the else branch. -5 passes code 5, which the
        // failure screen uses to show its limit text and icon.
        if(prize_type == 0){
            CommonHuntBoxOpenActivity.start(CommonHuntBoxActivity.this,"10元话费","活动结束后将充值到会员手机号");
        }else if(prize_type == 1){
            CommonHuntBoxOpenActivity.start(CommonHuntBoxActivity.this,"10元优惠劵","请到我的优惠券中查看");
        }else if(prize_type == 2){
            CommonHuntBoxOpenActivity.start(CommonHuntBoxActivity.this,"10积分","请到积分记录中查看");
        }else if(prize_type == 3){
            CommonHuntBoxOpenActivity.start(CommonHuntBoxActivity.this,"爱奇艺会员","活动结束后将充值到会员手机号");
        }else if(prize_type == 4){
            CommonHuntBoxOpenFailedActivity.start(CommonHuntBoxActivity.this,"您与奖品失之交臂！","再接再厉哦～",4);
        }else if(prize_type == -5){
            CommonHuntBoxOpenFailedActivity.start(CommonHuntBoxActivity.this,"开箱次数已达到上限","已开箱5次请明日再来",5);
        }else{
            CommonHuntBoxOpenFailedActivity.start(CommonHuntBoxActivity.this,"您与奖品失之交臂！","再接再厉哦～",4);
        }
        // Closes this dialog once the result screen has been started, so going back does not
        // return to the box that was just opened.
        finish();
    }

    @Override
    public void initWidgets() {
        // Assumes initData has already bound closeButton and actionButton; otherwise these calls
        // throw NullPointerException.
        closeButton.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });
        actionButton.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                requestOpenBox();
            }
        });
    }

    @Override
    public void initStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    public void requestOpenBox(){
        // Both values go into one map that Gson turns into a JSON object with keys customId and
        // position. That object is sent as the single "par" query parameter, not as separate
        // parameters.
        HashMap<String, Object> par = new HashMap<>();
        par.put("customId", preManager.getCustomID());
        par.put("position", target);

        OkGo.<ApiResponse<HuntBoxInfoVo>>get("https://app.example/market/activity/h5/open")
                .params("par",new com.google.gson.Gson().toJson(par))
                .execute(new DialogJsonCallback<ApiResponse<HuntBoxInfoVo>>((Activity) context,true) {
                    @Override
                    public void onFail(int code, String msg) {
                        super.onFail(code, msg);
                        ToastUtil.showToast(mContext,msg);
                        // A fresh HuntBoxVo is posted on the default EventBus on failure as well
                        // as on success, so subscribers hear about every finished request.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new HuntBoxVo());
                        // The server's -5 code becomes the failure screen's code 5 (limit
                        // reached). Every other failure code shows the generic failure screen with
                        // code 4.
                        if(code == -5){
                            CommonHuntBoxOpenFailedActivity.start(CommonHuntBoxActivity.this,"开箱次数已达到上限","已开箱5次请明日再来",5);
                        }else{
                            CommonHuntBoxOpenFailedActivity.start(CommonHuntBoxActivity.this,"您与奖品失之交臂！","再接再厉哦～",4);
                        }
                        finish();
                    }

                    @Override
                    public void onSuccess(Response<ApiResponse<HuntBoxInfoVo>> response, String message) {
                        super.onSuccess(response, message);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new HuntBoxVo());
                        ToastUtil.showToast(mContext,message);
                        // When the data or its current prize is null, no result screen is started
                        // and the dialog only closes at finish.
                        HuntBoxInfoVo huntBoxInfoVo = response.body().getData();
                        if(huntBoxInfoVo != null && huntBoxInfoVo.getCurrPrize() != null){
                            CommonHuntBoxOpenActivity.start(CommonHuntBoxActivity.this,huntBoxInfoVo.getCurrPrize().getPRIZE_NAME(),huntBoxInfoVo.getCurrPrize().getPRIZE_DESC());
                        }
                        finish();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_box_dialog;
    }

    @Override
    public void initListeners() {
        // getStringExtra returns null when the extra is absent, which replaces the "" default.
        target = getIntent().getStringExtra("target");
        preManager = PreManagerCustom.instance(this);
    }

    @Override
    public void initData() {
        setSliderEnabled(false);
        // closeImage and closeButton are bound to the same img_close view; the click listener is
        // attached through closeButton.
        closeImage = (ImageView) findView(R.id.img_close);
        actionButton = (ImageView) findView(R.id.img_btn);
        closeButton = (ImageView) findView(R.id.img_close);
    }

    public ImageView actionButton;
    public ImageView closeButton;
    public ImageView closeImage;
}
