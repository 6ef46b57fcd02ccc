/*
 * Reads the card passed in by Companion.start and shows its code. When the button is tapped, it
 * checks that both password fields match and are not empty. It then posts an Update for that card
 * row and closes only once the server accepts the change. The BaseActivity hooks depend on each
 * other: initData fills the fields that initListeners, initWidgets and changeCardPwd dereference,
 * so it must run before them.
 */
package com.dorravio.app.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.KtCardCodeVo;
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
 * Changes the use password of one card, opened from the card details with the card: the new
 * password, typed twice, is saved to the card record (model 52).
 */
public final class KtUpCodePwdActivity extends BaseActivity {
    /**
     * The one shared instance callers go through, as KtUpCodePwdActivity.Companion.start(activity,
     * card).
     */
    public static final Companion Companion = new Companion();

    public KtCardCodeVo cardInfo;
    public TextView tvCardCode;
    public EditText etNewPwd;
    public EditText etNewPwd2;
    public Button btnUpPwd;

    public static final class Companion {
        public final void start(Activity activity, KtCardCodeVo cardInfo) {
            Intent intent = new Intent(activity, KtUpCodePwdActivity.class);
            // The extra key must stay the same as the one initData reads back. initWidgets and
            // changeCardPwd dereference the card, so the activity needs this extra.
            intent.putExtra("cardInfo", cardInfo);
            activity.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.up_code_pwd_layout;
    }

    @Override
    public void initData() {
        cardInfo = (KtCardCodeVo) getIntent().getSerializableExtra("cardInfo");
        tvCardCode = (TextView) findView(R.id.tvCardCode);
        etNewPwd = (EditText) findView(R.id.etNewPwd);
        etNewPwd2 = (EditText) findView(R.id.etNewPwd2);
        btnUpPwd = (Button) findView(R.id.btnUpPwd);
    }

    @Override
    public void initListeners() {
        btnUpPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is not trimmed, so spaces count: "abc" and "abc " fail the match. The
                // empty check comes first, so an empty first field always gets the "enter a new
                // password" toast, whatever the second field holds.
                String pwd = etNewPwd.getText().toString();
                if (pwd.isEmpty()) {
                    ToastUtil.showToast(KtUpCodePwdActivity.this, "请输入新密码");
                } else if (!pwd.equals(etNewPwd2.getText().toString())) {
                    ToastUtil.showToast(KtUpCodePwdActivity.this, "两次输入的密码不一致");
                } else {
                    changeCardPwd(pwd);
                }
            }
        });
    }

    @Override
    public void initWidgets() {
        tvCardCode.setText(cardInfo.getCARD_CODE());
    }

    /**
     * 修改卡片使用密码
     */
    private void changeCardPwd(String pwd) {
        DataTableRequest data = new DataTableRequest();
        // "pk" picks which card row the update touches. CARD_PASSWORD receives the text exactly as
        // typed.
        data.addData("pk", cardInfo.getCARD_ID());
        data.addData("CARD_PASSWORD", pwd);
        OperateRequest dataRequest = new OperateRequest(this, 52, OperationType.Update.intValue(), 0, 1, data);
        // The whole request, serialized by getNewUrl, travels as the single form parameter "par".
        OkGo.<ApiResponse<Object>>post("https://app.cardpay.example/app/doOperate")
                .params("par", dataRequest.getNewUrl())
                .execute(new DialogJsonCallback<ApiResponse<Object>>(KtUpCodePwdActivity.this) {
                    @Override
                    public void onSuccess(Response<ApiResponse<Object>> response, String message) {
                        ToastUtil.showToast(KtUpCodePwdActivity.this, "修改卡片密码成功");
                        // Closing only here means that on failure the typed passwords stay on
                        // screen for another try, with the server's message shown.
                        finish();
                    }

                    @Override
                    public void onFail(String message) {
                        ToastUtil.showToast(KtUpCodePwdActivity.this, message);
                    }
                });
    }
}
