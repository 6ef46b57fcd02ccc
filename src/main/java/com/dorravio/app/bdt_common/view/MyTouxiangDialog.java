/*
 * Dialog that, when built with the context-only constructor, inflates a layout holding three
 * buttons and a container and keeps them in public fields. No click handling is set here, so
 * callers attach their own listeners to the buttons.
 */
package com.dorravio.app.bdt_common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dorravio.app.bdt_common.R;

public class MyTouxiangDialog extends Dialog {

    public MyTouxiangDialog(Context context) {
        // Only this constructor inflates the content; the other two leave every public view field
        // null.
        super(context, R.style.erweimatanchuang);
        setCustomDialog();
    }

    public MyTouxiangDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public MyTouxiangDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public Button btnPaizhao;
    public Button btnXiangce;
    public Button btnQuxiao;
    public RelativeLayout rlZong;

    private void setCustomDialog() {

        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_changetouxiang, null);

        btnPaizhao = mView.findViewById(R.id.btn_paizhao);
        btnXiangce = mView.findViewById(R.id.btn_xiangce);
        btnQuxiao = mView.findViewById(R.id.btn_quxiao);
        rlZong = mView.findViewById(R.id.rl_zong);

        super.setContentView(mView);
    }
}
