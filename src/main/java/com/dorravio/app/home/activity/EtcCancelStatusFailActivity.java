/*
 * Shows why an ETC cancellation or its refund failed, using a serialized EtcCancelApplyVo passed
 * under "EtcCancelApplyVo". initListeners picks the heading from the status codes and shows the
 * reason text. The "see" button forwards the same VO to EtcCancelApplyActivity and closes this
 * page, and the back button just closes it.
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

public class EtcCancelStatusFailActivity extends BaseActivity implements View.OnClickListener {
    public TextView statusText;
    public TextView etcCardText;
    public TextView descText;
    public Button btnGoBack;
    public Button btnGoSee;

    public EtcCancelApplyVo applyVo;

    /**
     * The list screen calls this for a failed refund, and for a failed close whose cause ids lack
     * "9".
     */
    public static void launchStatusFail(Context context,EtcCancelApplyVo applyVo){
        Intent intent=new Intent(context,EtcCancelStatusFailActivity.class);
        intent.putExtra("EtcCancelApplyVo",applyVo);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.etc_cancel_status_fail;
    }

    @Override
    public void initData() {
        statusText=(TextView) findView(R.id.tv_status);
        btnGoBack=(Button) findView(R.id.btn_go_back);
        btnGoSee=(Button) findView(R.id.btn_go_see);
        etcCardText=(TextView) findView(R.id.tv_etc_card);
        descText=(TextView) findView(R.id.tv_etc_desc);
    }

    @Override
    public void initWidgets() {
        btnGoSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(EtcCancelStatusFailActivity.this, EtcCancelApplyActivity.class);
                intent.putExtra("EtcCancelApplyVo",applyVo);
                startActivity(intent);
                finish();
            }
        });

        btnGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initListeners() {
        applyVo= (EtcCancelApplyVo) getIntent().getSerializableExtra("EtcCancelApplyVo");

        if(applyVo!=null){
            //注销失败
            if(applyVo.getCLOSE_STATUS_ID().equals("10")){
                statusText.setText("注销失败！");
                etcCardText.setText("卡号："+applyVo.getETC_CARD_CODE()+"注销失败");
            //退款失败
            }else if(applyVo.getRETURN_BALANCE_STATUS_ID().equals("10")){
                statusText.setText("退款失败！");
                etcCardText.setText("卡号："+applyVo.getETC_CARD_CODE()+"退款失败");
            }
            // Runs for any non-null VO, whichever branch matched, and prefixes CLOSE_STATUS_DESC
            // with "具体原因：".
            descText.setText("具体原因："+applyVo.getCLOSE_STATUS_DESC());
        }else {
            ToastUtil.showToast(this,"数据异常");
        }
    }

    @Override
    public void onClick(View v) {

    }
}
