/*
 * Dialog that shows a loading layout with a message, taken from the three-argument constructor or
 * from the public content field.
 */
package com.dorravio.app.bdt_common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;

/**
 * Description : Loading对话框
 */

public class LoadingDialog extends Dialog {

    public Context context;
    public String content;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public LoadingDialog(Context context, int themeResId,String content) {
        super(context, themeResId);
        this.context = context;
        this.content = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);

        TextView tvLoadingText = (TextView) findViewById(R.id.tv_loading_text);
        // content is read only here, when the dialog is first created, so later changes to the
        // field do not update the shown text.
        tvLoadingText.setText(content);
    }

}
