/*
 * Collects a company tax code and invoice title, checks them with the server and either returns
 * them to other screens or asks for an email address. When the tax code field loses focus with
 * more than 14 characters, queryCompanyName looks up the company and fills in and locks the title.
 * Submit requires both fields and calls checkCompanyInfo. A reply of "0" opens
 * EtcOpenTicketDialog, whose validated email goes to sendTicketEmail. Any other reply posts the
 * code and title on the default EventBus and closes the screen.
 */
package com.dorravio.app.bdt_common.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.DutyCodeVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.bdt_common.view.EtcOpenTicketDialog;

import app.net2.CryptoUtil;
import network.DialogJsonCallback;
import network.JsonCallback2;
import model.ResponseData;
import model.ApiResponse;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.GetRequest;

public class ETCGroupInfoActivity extends BaseActivity {
    public CommonToolbar commonToolbar;
    public EditText dutyCodeEdit;
    public EditText titleEdit;
    public Button submitButton;
    public TextView descText;
    public EtcOpenTicketDialog openTicketDialog;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ETCGroupInfoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.etc_group_layout;
    }


    @Override
    public void initListeners() {
        // The lookup runs only when focus leaves the field (b is false) and the text is longer
        // than 14 characters. For example, a 15-character code triggers it and a 14-character one
        // does not. It is sent again each time focus leaves with a qualifying code.
        dutyCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    if (!TextUtils.isEmpty(dutyCodeEdit.getText().toString())) {
                        if (dutyCodeEdit.getText().toString().length() > 14) {
                            queryCompany(ETCGroupInfoActivity.this, dutyCodeEdit.getText().toString());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        commonToolbar = (CommonToolbar) findView(R.id.common_toolbar);
        dutyCodeEdit = (EditText) findView(R.id.et_duty_code);
        titleEdit = (EditText) findView(R.id.et_title);
        submitButton = (Button) findView(R.id.btn_submit);
        descText = (TextView) findView(R.id.tv_desc);
    }

    /**
     * This is a static entry point that only forwards to the private instance lookup.
     */
    public static void queryCompany(ETCGroupInfoActivity activity, String companyNumber) {
        activity.queryCompanyName(companyNumber);
    }

    private void queryCompanyName(String companyNumber) {
        try {
            // The query asks for at most one row (start 0, length 1) whose TAXPAYER_CODE equals
            // the typed code. It is serialized with Gson and encrypted by CryptoUtil, then sent as
            // the par parameter.
            Query query = Query.create(499, getCurrentUser())
                    .where("TAXPAYER_CODE").equal(companyNumber)
                    .setClient(4)
                    .setStart(0)
                    .setLength(1)
                    .setVersion(VersionUtils.getVersionName(this));
            PostRequest request = OkGo.post("https://app.example/app/query")
                    .params("par", CryptoUtil.encrypt(new com.google.gson.Gson().toJson(query)));
            request.execute(new JsonCallback2<ResponseData<List<DutyCodeVo>>>(this, false) {
                @Override
                public void onSuccess(Response<ResponseData<List<DutyCodeVo>>> response, String result) {
                    super.onSuccess(response, result);
                    List<DutyCodeVo> companyList = response.body().getData();
                    // When no company matches, the title is left as it is and stays editable.
                    if (companyList.isEmpty()) {
                        return;
                    }
                    DutyCodeVo companyInfo = companyList.get(0);
                    titleEdit.setText(companyInfo.getCOMPANY_NAME());
                    // Making the title unfocusable stops the user from editing the looked-up name.
                    // Nothing here makes it focusable again. A later code that matches nothing
                    // therefore leaves the earlier name locked in place, while a later match just
                    // overwrites the text.
                    titleEdit.setFocusable(false);
                    titleEdit.setFocusableInTouchMode(false);
                    descText.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception ex) {
            // A failure while building or encrypting the request is only printed. No request is
            // sent and the user sees no message.
            ex.printStackTrace();
        }
    }

    @Override
    public void initWidgets() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tax code is checked before the title, so only the first missing field is
                // reported.
                if (TextUtils.isEmpty(dutyCodeEdit.getText().toString())) {
                    ToastUtil.showToast(ETCGroupInfoActivity.this, "请填写公司税号");
                    return;
                }
                if (TextUtils.isEmpty(titleEdit.getText().toString())) {
                    ToastUtil.showToast(ETCGroupInfoActivity.this, "请填写发票抬头");
                    return;
                }
                checkCompanyInfo();
            }
        });
    }

    /**
     * Unlike the lookup, this sends the par parameter as plain Gson JSON without encryption. The
     * map keys, including the spelling "taxplayerCode", form the request body as written.
     */
    public void checkCompanyInfo() {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("taxplayerCode", dutyCodeEdit.getText().toString());
        requestMap.put("companyName", titleEdit.getText().toString());
        requestMap.put("customId", PreManagerCustom.instance(ETCGroupInfoActivity.this).getCustomID());
        GetRequest request = OkGo.get("https://app.example/app/billing/checkvs")
                .params("par", new com.google.gson.Gson().toJson(requestMap));
        request.execute(new DialogJsonCallback<ApiResponse<String>>(ETCGroupInfoActivity.this, false) {
            @Override
            public void onFail(int status, String msg) {
                ToastUtil.showToast(ETCGroupInfoActivity.this, msg);
            }

            @Override
            public void onSuccess(Response<ApiResponse<String>> response, String result) {
                String data = response.body().data;
                if (data.equals("0")) {//弹出邮箱输入
                    showOpenTicketDialog(ETCGroupInfoActivity.this);
                } else {//添加成功
                    ToastUtil.showToast(ETCGroupInfoActivity.this, "添加成功");
                    HashMap<String, String> etcMap = new HashMap<>();
                    etcMap.put("code", dutyCodeEdit.getText().toString());
                    etcMap.put("title", titleEdit.getText().toString());
                    // Any subscriber registered for a HashMap event receives the code and title
                    // before this screen finishes.
                    org.greenrobot.eventbus.EventBus.getDefault().post(etcMap);
                    ETCGroupInfoActivity.this.finish();
                }
            }
        });
    }

    /**
     * This is a static entry point that only forwards to the instance method that builds the
     * dialog.
     */
    public static void showOpenTicketDialog(ETCGroupInfoActivity activity) {
        activity.createOpenTicketDialog();
    }

    private void createOpenTicketDialog() {
        // Each call builds a new dialog and replaces the field. When the email is empty or fails
        // ProvingUtil.isEmail, a toast is shown and the dialog stays open for another try.
        openTicketDialog = new EtcOpenTicketDialog(this, R.style.Dialog, new EtcOpenTicketDialog.OnCloseListener() {
            @Override
            public void onClick(String email) {
                if (TextUtils.isEmpty(email)) {
                    ToastUtil.showToast(ETCGroupInfoActivity.this, "请输入邮箱号");
                    return;
                }
                if (!ProvingUtil.isEmail(email)) {
                    ToastUtil.showToast(ETCGroupInfoActivity.this, "请输入正确邮箱号");
                    return;
                }
                sendTicketEmail(email);
            }
        });
        openTicketDialog.show();
    }

    /**
     * This sends the same three fields as checkCompanyInfo plus companyEmail, again as plain JSON
     * in par.
     */
    public void sendTicketEmail(String email) {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("taxplayerCode", dutyCodeEdit.getText().toString());
        requestMap.put("companyName", titleEdit.getText().toString());
        requestMap.put("customId", PreManagerCustom.instance(ETCGroupInfoActivity.this).getCustomID());
        requestMap.put("companyEmail", email);
        GetRequest request = OkGo.get("https://app.example/app/billing/sandvsemail")
                .params("par", new com.google.gson.Gson().toJson(requestMap));
        request.execute(new DialogJsonCallback<ApiResponse<String>>(ETCGroupInfoActivity.this, false) {
            @Override
            public void onFail(int status, String msg) {
                ToastUtil.showToast(ETCGroupInfoActivity.this, msg);
                // The dialog is closed on both failure and success. The null check matters because
                // only createOpenTicketDialog assigns the field.
                if (openTicketDialog != null) {
                    if (openTicketDialog.isShowing()) {
                        openTicketDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSuccess(Response<ApiResponse<String>> response, String result) {
                ToastUtil.showToast(ETCGroupInfoActivity.this, "发送成功");
                if (openTicketDialog != null) {
                    if (openTicketDialog.isShowing()) {
                        openTicketDialog.dismiss();
                    }
                }
            }
        });
    }
}
