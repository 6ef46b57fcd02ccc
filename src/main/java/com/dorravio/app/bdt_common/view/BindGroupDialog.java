/*
 * Dialog showing an avatar, user name, phone number and an image from its inflated layout, with
 * the views exposed as public fields for callers to fill. Every constructor calls setCustomDialog
 * right after super, so the fields are set before the caller receives the instance. The close icon
 * dismisses the dialog, and the one-argument constructor applies a fixed style.
 */
package com.dorravio.app.bdt_common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;

public class BindGroupDialog extends Dialog {
    public CircleImageView civ;
    public TextView tvUserName;
    public TextView tvUserPhone;
    public ImageView ivErweima;
    public ImageView ivGuanbi;

    public BindGroupDialog(Context context) {
        super(context, R.style.erweimatanchuang);
        setCustomDialog();
    }

    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.bind_group_dialog_layout, null);
        civ = mView.findViewById(R.id.civ);
        tvUserName = mView.findViewById(R.id.tv_user_name);
        tvUserPhone = mView.findViewById(R.id.tv_user_phone);
        ivErweima = mView.findViewById(R.id.iv_erweima);
        ivGuanbi = mView.findViewById(R.id.iv_guanbi);
        ivGuanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Goes through super, so any override of setContentView in a subclass is bypassed.
        super.setContentView(mView);
    }

    public BindGroupDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCustomDialog();
    }

    public BindGroupDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setCustomDialog();
    }
}
