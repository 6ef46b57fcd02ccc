/*
 * Lets the user enter, change or clear the plate bound to a card. initData reads the card from the
 * intent and creates a CardInfoPresenter with this screen as its view. The confirm button
 * validates the field and calls saveCarBinding, with type 3 for a new plate or type 4 with an
 * empty plate. The presenter reports back through the LoginPresenterCallback methods here.
 */
package com.dorravio.app.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.KtCardCodeVo;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.mine.R;

import app.card.CardInfoPresenter;
import app.ui.contract.LoginView;

/**
 * Binds a car plate to one card, opened from the card details with the card ("KtCardCodeVo"), the
 * plate bound now ("num") and the type (3 none bound yet, 4 one bound). A new plate is saved
 * through CardInfoPresenter; an emptied field clears the binding. Answers RESULT_OK when saved.
 */
public class EditCarNumActivity extends BaseActivity implements LoginView.LoginPresenterCallback {

    public KtCardCodeVo cardInfo;
    public TextView tvCardCode;
    public EditText etCarNum;
    public Button btnConfirm;
    public CardInfoPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.edit_car_num_layout;
    }

    @Override
    public void initData() {
        cardInfo = (KtCardCodeVo) getIntent().getSerializableExtra("KtCardCodeVo");
        tvCardCode = (TextView) findView(R.id.tv_edit_card_code);
        etCarNum = (EditText) findView(R.id.et_edit_car_num);
        btnConfirm = (Button) findView(R.id.btn_edit_car_num);
        // Tied to this screen; onDestroy destroys it.
        presenter = new CardInfoPresenter(this);
    }

    @Override
    public void initWidgets() {
        tvCardCode.setText(cardInfo.getCARD_CODE());
        etCarNum.setText(getIntent().getStringExtra("num"));
    }

    @Override
    public void initListeners() {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String carNum = etCarNum.getText().toString().trim();
                if (TextUtils.isEmpty(carNum)) {
                    // With no "type" extra this reads 3, so an empty field clears the binding only
                    // when the screen was opened with type 4.
                    if (getIntent().getIntExtra("type", 3) == 4) {
                        // An empty plate sent with type 4 is the request that removes the current
                        // binding.
                        presenter.saveCarBinding(4, cardInfo.getCARD_ID(), "", getCurrentUser(), EditCarNumActivity.this);
                    } else {
                        ToastUtil.showToast(EditCarNumActivity.this, "请输入车牌号");
                    }
                } else if (!ProvingUtil.isCarNo(carNum)) {
                    ToastUtil.showToast(EditCarNumActivity.this, "车牌号格式不正确");
                } else {
                    // Any valid plate goes out with type 3, even when it replaces one already
                    // bound.
                    presenter.saveCarBinding(3, cardInfo.getCARD_ID(), carNum, getCurrentUser(), EditCarNumActivity.this);
                }
            }
        });
    }

    @Override
    public void onCarBindingSaved() {
        ToastUtil.showToast(this, "修改成功");
        // RESULT_OK lets the opening screen know that a change was saved.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showVerifyError(String tip) {
        ToastUtil.showToast(this, tip);
    }

    @Override
    public void onPasswordVerified() {
    }

    @Override
    public void showLoading() {
        // The presenter's show and dismiss requests both go through BaseActivity's hideLoading,
        // with true and false respectively.
        hideLoading(true);
    }

    @Override
    public void dismissLoading() {
        hideLoading(false);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }
}
