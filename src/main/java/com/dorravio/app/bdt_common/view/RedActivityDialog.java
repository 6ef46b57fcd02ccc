/*
 * A dialog that, when built with the context-only constructor, inflates its own layout and keeps
 * its texts, buttons and two layout sections in public fields. Callers can fill in those fields or
 * show and hide them, and three of the views close the dialog. The other constructors only pass
 * through to Dialog.
 */
package com.dorravio.app.bdt_common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;

/**
 * 活动红包dialog
 */

public class RedActivityDialog extends Dialog {

    /**
     * Only this constructor builds the content; with the other two constructors every public view
     * field stays null.
     */
    public RedActivityDialog(Context context) {
        super(context, R.style.erweimatanchuang);
        setCustomDialog();
    }

    public RedActivityDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public RedActivityDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public TextView btnBand;
    public TextView btnClose;
    public LinearLayout llWxBand;
    public LinearLayout llWxNotBand;
    public TextView tvBandAlter;
    public TextView tvTitle;
    public Button btnCloseTo;
    public TextView tvBandAlterTow;


    /**
     * All three click handlers only dismiss the dialog, so a caller that needs to act on a tap
     * must set its own listener, which replaces this one.
     */
    private void setCustomDialog() {

        View mView = LayoutInflater.from(getContext()).inflate(R.layout.red_activity_dialog, null);

        tvBandAlter = mView.findViewById(R.id.tv_band_alter);
        tvTitle = mView.findViewById(R.id.tv_title);
        btnClose = mView.findViewById(R.id.btn_close);
        btnBand = mView.findViewById(R.id.btn_band);
        btnCloseTo = mView.findViewById(R.id.btn_close_to);
        llWxBand = mView.findViewById(R.id.ll_wx_band);
        llWxNotBand = mView.findViewById(R.id.ll_not_wx_band);
        tvBandAlterTow = mView.findViewById(R.id.tv_band_alter_tow);

        btnBand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnCloseTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        super.setContentView(mView);
    }


}
