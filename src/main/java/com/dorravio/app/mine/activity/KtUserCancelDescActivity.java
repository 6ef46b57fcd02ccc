/*
 * Collects a free-text cancellation reason and passes it to KtUserCancelCodeActivity when "next"
 * is tapped. It then finishes itself, so Back from the code step skips this screen.
 */
package com.dorravio.app.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.mine.R;

/**
 * Second step of the account cancellation: the driver writes the reason, which goes on to the SMS
 * code step as its "desc".
 */
public final class KtUserCancelDescActivity extends BaseActivity {
    public static final Companion Companion = new Companion();

    public EditText etCancelDesc;
    public TextView tvNext;

    public static final class Companion {
        public final void start(Activity activity) {
            activity.startActivity(new Intent(activity, KtUserCancelDescActivity.class));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_cancel_desc_layout;
    }

    @Override
    public void initData() {
        etCancelDesc = (EditText) findView(R.id.etCancelDesc);
        tvNext = (TextView) findView(R.id.tvNext);
    }

    @Override
    public void initListeners() {
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reason is passed untrimmed and is not checked, so an empty reason goes on as
                // "".
                KtUserCancelCodeActivity.Companion.start(KtUserCancelDescActivity.this, etCancelDesc.getText().toString());
                // Finishing after the start removes this step from the back stack.
                finish();
            }
        });
    }

    @Override
    public void initWidgets() {
    }
}
