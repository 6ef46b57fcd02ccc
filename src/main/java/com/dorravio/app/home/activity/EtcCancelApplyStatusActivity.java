/*
 * Shows the result of an ETC card cancellation request, whose data arrives as a serialized
 * EtcCancelApplyVo under the "EtcCancelApplyVo" extra. initData looks up the views, and
 * initWidgets wires the two buttons. initListeners depends on those views: it reads the extra and
 * reveals one of three layouts according to the close and refund status codes. The VO it reads is
 * kept in applyVo so the "see" button can forward it to EtcCancelApplyActivity.
 */
package com.dorravio.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.EtcCancelApplyVo;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.home.R;

public class EtcCancelApplyStatusActivity extends BaseActivity implements View.OnClickListener {

    public ImageView imgStatus;
    public TextView statusText;
    public TextView etcCardText;
    public TextView etcCardThreeText;
    public TextView balanceMoneyText;
    public TextView balanceMoneyThreeText;
    public Button btnGoBack;
    public Button btnGoSee;

    public LinearLayout threeLayout;
    public LinearLayout twoLayout;
    public LinearLayout oneLayout;

    public EtcCancelApplyVo applyVo;

    /**
     * Static entry point used by the list and money-failure screens; the extra key here must match
     * the one read back in initListeners.
     */
    public static void launchApplyStatus(Context context, EtcCancelApplyVo applyVo){
        Intent intent=new Intent(context,EtcCancelApplyStatusActivity.class);
        intent.putExtra("EtcCancelApplyVo",applyVo);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.etc_cancel_apply_status;
    }

    @Override
    public void initData() {
        imgStatus=(ImageView) findView(R.id.img_status);
        statusText=(TextView) findView(R.id.tv_status);
        btnGoBack=(Button) findView(R.id.btn_go_back);
        btnGoSee=(Button) findView(R.id.btn_go_see);
        threeLayout=(LinearLayout) findView(R.id.ll_layout_three);
        twoLayout=(LinearLayout) findView(R.id.ll_layout_tow);
        oneLayout=(LinearLayout) findView(R.id.ll_layout_one);
        etcCardText=(TextView) findView(R.id.tv_etc_card);
        etcCardThreeText=(TextView) findView(R.id.tv_etc_card_three);
        balanceMoneyText=(TextView) findView(R.id.tv_etc_card_money);
        balanceMoneyThreeText=(TextView) findView(R.id.tv_etc_card_money_three);
    }

    @Override
    public void initWidgets() {
        btnGoSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the same VO and then finishes, so backing out of the apply screen does
                // not return to this page.
                Intent intent=new Intent(EtcCancelApplyStatusActivity.this, EtcCancelApplyActivity.class);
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
        // The branches are tested in order and at most one runs. A status pair that matches none
        // of them leaves every layout and text as the layout file set them.
        applyVo= (EtcCancelApplyVo) getIntent().getSerializableExtra("EtcCancelApplyVo");
        if (applyVo!=null){
            // Close code "11" only reveals the first layout; no text is filled in for it.
            if (applyVo.getCLOSE_STATUS_ID().equals("11")){
                oneLayout.setVisibility(View.VISIBLE);
            }else if (applyVo.getCLOSE_STATUS_ID().equals("9") && applyVo.getRETURN_BALANCE_STATUS_ID().equals("11")){
                statusText.setText("审核成功！");
                twoLayout.setVisibility(View.VISIBLE);
                etcCardText.setText("卡号："+applyVo.getETC_CARD_CODE()+"注销成功");
                // The amount is wrapped in a red font tag and rendered by Html.fromHtml. An
                // ETC_BALANCE_AMOUNT of 12.5 reads "余额（¥12.5）将在20-30个工作日退回", with the bracketed
                // part in red.
                String html = "余额<font color='#ff0000'>（¥" + applyVo.getETC_BALANCE_AMOUNT() + "）</font>将在20-30个工作日退回";
                balanceMoneyText.setText(Html.fromHtml(html));
            }else if(applyVo.getCLOSE_STATUS_ID().equals("9") && applyVo.getRETURN_BALANCE_STATUS_ID().equals("9")){
                threeLayout.setVisibility(View.VISIBLE);
                statusText.setText("退款成功！");
                // Unlike the branch above, this one shows RETURN_BALANCE_AMOUNT and fills the
                // third layout's own card and amount views instead of the shared ones.
                String cmHtml = "余额<font color='#ff0000'>（¥" + applyVo.getRETURN_BALANCE_AMOUNT() + "）</font>将在20-30个工作日退回";
                etcCardThreeText.setText("卡号：" + applyVo.getETC_CARD_CODE() + "注销成功");
                balanceMoneyThreeText.setText(Html.fromHtml(cmHtml));
            }
        }else{
            // Without a VO, only a toast reading "数据异常" appears and the screen stays open.
            ToastUtil.showToast(this,"数据异常");
        }
    }

    @Override
    public void onClick(View v) {

    }
}
