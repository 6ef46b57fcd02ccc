/*
 * A single row whose tap opens the first account-cancellation screen. Unlike the other screens
 * here, start is a plain static method, not a Companion.
 */
package com.dorravio.app.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.mine.R;

/**
 * Account safety, opened from the settings: the way into cancelling the driver account.
 */
public class KtUserSafeActivity extends BaseActivity {

    public RelativeLayout rlUserCancel;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, KtUserSafeActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_safe_layout;
    }

    @Override
    public void initData() {
        rlUserCancel = (RelativeLayout) findView(R.id.rlUserCancel);
    }

    @Override
    public void initListeners() {
        rlUserCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is not finished, so Back from the cancellation flow returns here.
                KtUserCancelActivity.Companion.start(KtUserSafeActivity.this);
            }
        });
    }

    /**
     * Nothing to fill in, since the row only carries a click.
     */
    @Override
    public void initWidgets() {
    }
}
