/*
 * A dialog that, when built with the context-only constructor, inflates its own layout and keeps a
 * title, tips text, bind text, three buttons and two layout sections in public fields. Callers can
 * fill in those fields or show and hide them, and the three buttons close the dialog. The other
 * two constructors only pass through to Dialog and build no content.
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

public class DismissDialog extends Dialog {

    /**
     * Only this constructor inflates the layout and fills the public view fields; with the other
     * two constructors every view field stays null.
     */
    public DismissDialog(Context context) {
        super(context, R.style.erweimatanchuang);
        setCustomDialog();
    }

    public DismissDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public DismissDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public TextView tvTitle;
    public TextView tvTips;
    public Button btnClose;
    public TextView tvBandAlter;
    public Button btnBand;
    public Button btnCloseTo;
    public LinearLayout llWxNotBand;
    public LinearLayout llWxBand;


    /**
     * All three click handlers only dismiss the dialog, so a caller that needs to act on a tap
     * must set its own listener, which replaces this one.
     */
    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dismiss_dialog, null);
        tvTitle = mView.findViewById(R.id.tv_title);
        tvTips = mView.findViewById(R.id.tv_tips);
        btnClose = mView.findViewById(R.id.btn_close);
        tvBandAlter = mView.findViewById(R.id.tv_band_alter);
        btnBand = mView.findViewById(R.id.btn_band);
        btnCloseTo = mView.findViewById(R.id.btn_close_to);
        llWxNotBand = mView.findViewById(R.id.ll_wx_not_band);
        llWxBand = mView.findViewById(R.id.ll_wx_band);

        btnCloseTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnBand.setOnClickListener(new View.OnClickListener() {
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
