/*
 * Asks for a payment password twice through a VerifyView and compares the two entries. It shows a
 * toast for a match or a mismatch and closes the screen either way. initData binds the view,
 * initWidgets attaches the input-finished listener, and inputStep and firstInput carry state
 * between the entries.
 */
package com.dorravio.app.home.activity;

import android.app.Activity;
import android.content.Intent;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.keyview.OnPasswordInputFinish;
import com.dorravio.app.bdt_common.view.verifyview.VerifyView;
import com.dorravio.app.home.R;

public class VerifyPasswordActivity extends BaseActivity {
    public VerifyView verifyView;
    /**
     * Stays 1 until the first entry finishes, then becomes 2 so the next entry is compared.
     */
    public int inputStep = 1;
    public String firstInput;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, VerifyPasswordActivity.class));
    }

    @Override
    public void initWidgets() {
        verifyView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String password) {
                // The first entry is stored, the second one is compared against it
                if (inputStep == 1) {
                    firstInput = password;
                    // Clears the view so the second entry starts empty.
                    verifyView.clearPassword();
                    verifyView.getTitle().setText("请再次输入，以确认密码");
                    inputStep++;
                } else {
                    // Both outcomes finish the activity and nothing is stored, so after a mismatch
                    // the user must start over.
                    if (firstInput.equals(password)) {
                        ToastUtil.showToast(context, "密码相同");
                        finish();
                    } else {
                        ToastUtil.showToast(context, "密码不一致");
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_password;
    }

    @Override
    public void initListeners() {
        getTitleText().setText("设置支付密码");
        getLeftLayout().setOnClickListener(backClickListener);
    }

    @Override
    public void initData() {
        verifyView = (VerifyView) findView(R.id.pwd_view);
    }
}
