/*
 * An AlertDialog whose content comes from a layout resource: the three-argument constructor stores
 * the id in layoutId, and onCreate sets it as the content view.
 */
package com.dorravio.app.exchange.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

public class GeneralSelectDialog extends AlertDialog {
    public int layoutId;
    public GeneralSelectDialog(Context context) {
        super(context);
    }

    public GeneralSelectDialog(Context context, int themeResId, int layoutId) {
        super(context, themeResId);
        this.layoutId = layoutId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
    }
}
