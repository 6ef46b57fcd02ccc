/*
 * Lets the user change the phone number bound to a card. initData reads the card from the intent,
 * and initWidgets shows its code and the current number. The confirm button checks the number with
 * ProvingUtil.isMobile before updateBindPhone sends one update operation. The callback closes the
 * screen with RESULT_OK on success or shows the server's message on failure.
 */
package com.dorravio.app.mine.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.KtCardCodeVo;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.mine.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import app.request.OperateRequest;
import model.ApiResponse;
import model.DataTableRequest;
import model.OperationType;
import network.DialogJsonCallback;

/**
 * Binds a phone number to one card, opened from the card details with the card ("KtCardCodeVo"),
 * the number bound now ("num", null when none) and the type (1 none bound yet, 2 one bound). The
 * number is saved to the card record (model 52, CARD_BIND_MOBILE); answers RESULT_OK when saved.
 */
public class KtEditCardBindPhoneActivity extends BaseActivity {

    public KtCardCodeVo cardInfo;
    public TextView tvCardCode;
    public EditText etPhone;
    public Button btnConfirm;

    @Override
    public int getLayoutId() {
        return R.layout.edit_card_bind_phone_layout;
    }

    @Override
    public void initData() {
        cardInfo = (KtCardCodeVo) getIntent().getSerializableExtra("KtCardCodeVo");
        tvCardCode = (TextView) findView(R.id.tv_edit_card_code);
        etPhone = (EditText) findView(R.id.et_edit_card_phone);
        btnConfirm = (Button) findView(R.id.btn_edit_card_phone);
    }

    @Override
    public void initWidgets() {
        tvCardCode.setText(cardInfo.getCARD_CODE());
        // A missing "num" extra gives null, which leaves the field empty.
        etPhone.setText(getIntent().getStringExtra("num"));
    }

    @Override
    public void initListeners() {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = etPhone.getText().toString().trim();
                // The trimmed text is checked, so surrounding spaces neither fail the check nor
                // get sent.
                if (!ProvingUtil.isMobile(phone)) {
                    ToastUtil.showToast(KtEditCardBindPhoneActivity.this, "请输入正确的手机号");
                } else {
                    updateBindPhone(phone);
                }
            }
        });
    }

    /**
     * 修改卡片绑定手机号
     */
    private void updateBindPhone(String phone) {
        DataTableRequest data = new DataTableRequest();
        // The card id goes under "pk" beside the new CARD_BIND_MOBILE value, both in one
        // DataTableRequest.
        data.addData("pk", cardInfo.getCARD_ID());
        data.addData("CARD_BIND_MOBILE", phone);
        // Built afresh on each confirm, so every tap sends the text in the field at that moment.
        OperateRequest dataRequest = new OperateRequest(this, 52, OperationType.Update.intValue(), 0, 1, data);
        OkGo.<ApiResponse<Object>>post("https://app.cardpay.example/app/doOperate")
                .params("par", dataRequest.getNewUrl())
                .execute(new DialogJsonCallback<ApiResponse<Object>>(KtEditCardBindPhoneActivity.this) {
                    @Override
                    public void onSuccess(Response<ApiResponse<Object>> response, String message) {
                        ToastUtil.showToast(KtEditCardBindPhoneActivity.this, "修改成功");
                        // The result is set before finish so it is delivered to the screen that
                        // opened this one.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(String message) {
                        // On failure the screen stays open with the message shown, so the user can
                        // correct the number and confirm again.
                        ToastUtil.showToast(KtEditCardBindPhoneActivity.this, message);
                    }
                });
    }
}
