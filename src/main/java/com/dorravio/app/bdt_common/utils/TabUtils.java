/*
 * Inflates the tab item layout with no parent, sets title on its tab_item_title text view, and
 * returns the view for use as a custom tab.
 */
package com.dorravio.app.bdt_common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;

public class TabUtils {

    public static View getTabView(Context context, String title) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_item_bill_type_layout, null);
        TextView tabTitleTv = view.findViewById(R.id.tab_item_title);
        tabTitleTv.setText(title);
        return view;
    }

}
