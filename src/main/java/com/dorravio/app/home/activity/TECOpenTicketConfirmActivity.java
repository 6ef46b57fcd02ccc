/*
 * Confirms an invoice request for bills chosen on the previous screen. start passes the
 * comma-separated bill ids under "cardNo" with a money string, and initListeners reads them into
 * billNo and money. The user picks an invoice title and tax code through HistoryDutyCodeActivity,
 * whose result fills tvGroupName and tvCode. Submitting shows a confirm dialog; on confirmation
 * submitInvoice sends billNo, the tax code and the custom id, and on success it opens
 * ConfirmSuccessActivity and finishes.
 */
package com.dorravio.app.home.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.activity.HistoryDutyCodeActivity;
import com.dorravio.app.bdt_common.activity.UserAgreementActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.home.R;

import java.util.HashMap;

import model.ApiResponse;

import network.DialogJsonCallback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

/**
 * 电子账单确认发票
 */
public class TECOpenTicketConfirmActivity extends BaseActivity {

    public RelativeLayout groupLayout;
    public LinearLayout ticketInfoLayout;
    public TextView tvGroupName;
    public TextView tvCode;
    public Button btnSubmit;
    public TextView tvEtcDesc;

    /**
     * Comma-separated PROXY_ID list, read from the "cardNo" extra.
     */
    public String billNo;
    public String money;
    public PreManagerCustom preManager;

    @Override
    public int getLayoutId() {
        return R.layout.etc_ticket_confirm_layout;
    }

    public static void start(Activity mSelf, String billNo, String money) {
        Intent intent = new Intent(mSelf, TECOpenTicketConfirmActivity.class);
        intent.putExtra("cardNo", billNo);
        intent.putExtra("money", money);
        mSelf.startActivity(intent);
    }

    @Override
    public void initWidgets() {
        groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TECOpenTicketConfirmActivity.this, HistoryDutyCodeActivity.class);
                // Request code 1001 is matched in onActivityResult.
                startActivityForResult(intent, 1001);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt uses the current tvGroupName text, which onActivityResult fills once
                // a title is picked.
                openConfirmDialog("您确定要为" + tvGroupName.getText().toString() + "开具ETC发票吗？");
            }
        });
        tvEtcDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TECOpenTicketConfirmActivity.this, UserAgreementActivity.class);
                // Opens the agreement page in UserAgreementActivity through the "URL" extra.
                intent.putExtra("URL", "http://wx.invoice-portal.example/app/userItem/etcagree.html");
                startActivity(intent);
            }
        });
    }

    private void openConfirmDialog(String message) {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_exit_login, null);
        final CustomDialog.Builder builder = new CustomDialog.Builder(this, 6);
        // The dialog cannot be cancelled, so only its two buttons close it.
        builder.setCancelable(false);
        TextView tvmessage = (TextView) view.findViewById(R.id.tv_message_dialog);
        tvmessage.setText(message);
        final Dialog dialog = builder.setGridView(view).create();
        dialog.show();
        view.findViewById(R.id.but_quxiao_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.but_sure_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定按钮
                submitInvoice();
                // submitInvoice only starts an asynchronous request, so the dialog closes without
                // waiting for the result.
                dialog.dismiss();
            }
        });
    }


    /**
     * 提交确认发票
     */
    public void submitInvoice() {
        // Sent as plain JSON under par in a GET request. taxplayerCode is read from tvCode, so it
        // holds whatever that view shows if no title was picked.
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("billNo", billNo);
        paramMap.put("taxplayerCode", tvCode.getText().toString());
        paramMap.put("customID", preManager.getCustomID());
        ((GetRequest) OkGo.get("https://api.invoice-app.example/app/billing/billinginvoice").params("par",
                new com.google.gson.Gson().toJson(paramMap), new boolean[0]))
                .execute(new DialogJsonCallback<ApiResponse>(TECOpenTicketConfirmActivity.this) {

                    @Override
                    public void onFail(int code, String msg) {
                        // A failure shows the message as a toast and the screen stays open, so the
                        // user can submit again.
                        ToastUtil.showToast(TECOpenTicketConfirmActivity.this, msg);
                    }

                    @Override
                    public void onSuccess(Response<ApiResponse> response, String msg) {
                        // Opens the success screen and closes this one.
                        Intent intent = new Intent(TECOpenTicketConfirmActivity.this, ConfirmSuccessActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses only an OK result for request 1001 that carries data. The dutyInfo extra is cast to
        // a map, its title and code are cast to CharSequence and shown, and the ticket info block
        // becomes visible.
        if ((requestCode == 1001) && (resultCode == RESULT_OK) && data != null) {
            HashMap<String, Object> dutyMap = (HashMap<String, Object>) data.getSerializableExtra("dutyInfo");
            ticketInfoLayout.setVisibility(View.VISIBLE);
            tvGroupName.setText((CharSequence) dutyMap.get("title"));
            tvCode.setText((CharSequence) dutyMap.get("code"));
        }
    }

    @Override
    public void initListeners() {
        preManager = PreManagerCustom.instance(this);
        Intent intent = this.getIntent();
        // The bill ids arrive under the "cardNo" key that start writes.
        billNo = intent.getStringExtra("cardNo");
        money = intent.getStringExtra("money");
    }


    @Override
    public void initData() {
        groupLayout = (RelativeLayout) findView(R.id.rl_select_open_group);
        ticketInfoLayout = (LinearLayout) findView(R.id.ll_ticket_info);
        tvGroupName = (TextView) findView(R.id.tv_group_name);
        tvCode = (TextView) findView(R.id.tv_code);
        btnSubmit = (Button) findView(R.id.btn_submit);
        tvEtcDesc = (TextView) findView(R.id.tv_etc_desc);
    }

}
