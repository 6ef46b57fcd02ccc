/*
 * Wraps an inflated layout holding a title label and a checkbox inside a RelativeLayout, and
 * exposes both as public fields. Callers set the title, the check state and a change listener
 * through thin methods that pass straight through to those two views.
 */
package com.dorravio.app.bdt_common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;

public class SwitchView extends RelativeLayout {
    public CheckBox checkBox;
    public TextView viewTitle;
    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with a null parent, so its root layout params are dropped when
        // addView attaches it.
        View view = View.inflate(context, R.layout.swich_layout,null);
        viewTitle = view.findViewById(R.id.tv_title_swich);
        checkBox = view.findViewById(R.id.cb_swich);
        addView(view);
    }

    public void selectBox(boolean checked){
        checkBox.setChecked(checked);
    }
    /**
     * Any earlier listener is replaced. The listener gets each change, including ones made through
     * selectBox.
     */
    public void setOnCheckListener(ICheckListener listener){
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                listener.selectCheck(b);
            }
        });
    }

    /**
     * Returns this so that the title can be set in a chain right after lookup.
     */
    public SwitchView setText(String text){
        viewTitle.setText(text);
        return this;
    }
}
