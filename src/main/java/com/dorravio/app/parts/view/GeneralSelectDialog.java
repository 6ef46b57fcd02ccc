/*
 * Shows a caller-chosen layout as an AlertDialog: the three-argument constructor stores the layout
 * resource in ResID, and onCreate installs it as the content view.
 */
package com.dorravio.app.parts.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

public class GeneralSelectDialog extends AlertDialog {
    public int ResID;

    public GeneralSelectDialog(Context context) {
        super(context);
    }

    public GeneralSelectDialog(Context context, int theme, int resLayout) {
        super(context, theme);
        this.ResID = resLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置填充的布局
        this.setContentView(ResID);
    }
}
