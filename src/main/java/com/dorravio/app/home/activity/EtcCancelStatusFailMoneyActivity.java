/*
 * Shows a cancellation that failed on a cause the list screen routes here, and lets the user
 * resubmit it. initListeners reads the VO from the "EtcCancelApplyVo" extra and fills the card and
 * reason texts. The commit button sends the VO's ID to the update endpoint and closes the page,
 * and the response decides which result page opens next. The "see" button forwards the VO to
 * EtcCancelApplyActivity, and the back button opens the recharge screen.
 */
package com.dorravio.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.EtcCancelApplyVo;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.home.R;

import network.JsonCallback2;

import java.util.HashMap;

import model.ResponseData;

import com.alibaba.android.arouter.launcher.ARouter;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

public class EtcCancelStatusFailMoneyActivity extends BaseActivity implements View.OnClickListener {
    public TextView statusText;
    public TextView etcCardText;
    public TextView descText;
    public Button commitButton;
    public Button btnGoBack;
    public Button btnGoSee;

    public EtcCancelApplyVo applyVo;

    /**
     * applyId here carries the whole VO, stored under the extra key that initListeners reads back.
     */
    public static void launchStatusFailMoney(Context context,EtcCancelApplyVo applyId){
        Intent intent=new Intent(context,EtcCancelStatusFailMoneyActivity.class);
        intent.putExtra("EtcCancelApplyVo",applyId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.etc_cancel_status_fail_money;
    }

    @Override
    public void initData() {
        statusText=(TextView) findView(R.id.tv_status);
        btnGoBack=(Button) findView(R.id.btn_go_back);
        btnGoSee=(Button) findView(R.id.btn_go_see);
        commitButton=(Button) findView(R.id.btn_commit);
        etcCardText=(TextView) findView(R.id.tv_etc_card);
        descText=(TextView) findView(R.id.tv_etc_card_money);
    }

    @Override
    public void initWidgets() {
        btnGoSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(EtcCancelStatusFailMoneyActivity.this, EtcCancelApplyActivity.class);
                intent.putExtra("EtcCancelApplyVo",applyVo);
                startActivity(intent);
                finish();
            }
        });

        btnGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes to "/recharge/RechargeActivity" with the int extra "page" set to 1;
                // unlike the other buttons, it leaves this page open.
                ARouter.getInstance().build("/recharge/RechargeActivity").withInt("page",1).navigation();
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is asynchronous, so finish() runs right after sending, before any
                // response arrives; the callback then starts the next screen from this activity as
                // its context.
                submitApplyUpdate();
                finish();
            }
        });
    }

    /**
     * Sends {"ID": applyVo's ID} as the "par" JSON value, so applyVo must already be set by
     * initListeners. Exceptions thrown while building or sending the request are only printed.
     */
    public void submitApplyUpdate(){
        try{
            HashMap<String,Object> params=new HashMap<>();
            params.put("ID",applyVo.getID());
            GetRequest request= (GetRequest) OkGo.get("https://service.example/etc/close/updateApplyInfo").params("par", new com.google.gson.Gson().toJson(params),
                    new boolean[0]);
            request.execute(new JsonCallback2<ResponseData<EtcCancelApplyVo>>(this, true) {
                @Override
                public void onFail(int code, String errorMsg) {
                    // A failed request shows the error message it received as a toast.
                    ToastUtil.showToast(EtcCancelStatusFailMoneyActivity.this,errorMsg);
                }

                @Override
                public void onSuccess(Response<ResponseData<EtcCancelApplyVo>> response,String errorMsg) {
                    EtcCancelApplyVo vo=response.body().getData();
                    // Close "11" comes first, then close "9" with refund "11", then close "9" with
                    // refund "9". Each of these opens the status page with the returned VO. Close
                    // "9" with refund "10" opens this refund failure page again; any other refund
                    // code opens nothing.
                    if(vo.getCLOSE_STATUS_ID().equals("11")){
                        EtcCancelApplyStatusActivity.launchApplyStatus(EtcCancelStatusFailMoneyActivity.this,response.body().getData());
                    }else if (vo.getCLOSE_STATUS_ID().equals("9") && vo.getRETURN_BALANCE_STATUS_ID().equals("11")){
                        EtcCancelApplyStatusActivity.launchApplyStatus(EtcCancelStatusFailMoneyActivity.this,response.body().getData());
                    }else if(vo.getCLOSE_STATUS_ID().equals("9") && vo.getRETURN_BALANCE_STATUS_ID().equals("9")){
                        EtcCancelApplyStatusActivity.launchApplyStatus(EtcCancelStatusFailMoneyActivity.this,response.body().getData());
                    }else if(vo.getCLOSE_STATUS_ID().equals("9")){
                        if(vo.getRETURN_BALANCE_STATUS_ID().equals("10")){
                            launchStatusFailMoney(EtcCancelStatusFailMoneyActivity.this,vo);
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void initListeners() {
        applyVo= (EtcCancelApplyVo) getIntent().getSerializableExtra("EtcCancelApplyVo");
        if (applyVo!=null){
            // The card line always reports a failed cancellation here, whatever the refund code.
            etcCardText.setText("卡号："+applyVo.getETC_CARD_CODE()+"注销失败");
            // The reason appears without the "具体原因：" prefix that the plain failure page adds.
            descText.setText(applyVo.getCLOSE_STATUS_DESC());
        }else{
            ToastUtil.showToast(this,"数据异常");
        }
    }

    @Override
    public void onClick(View v) {

    }
}
