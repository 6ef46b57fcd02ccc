/*
 * LinearLayout that inflates a title text and an icon into itself. It fills both from the XML
 * attributes title_name and title_icon, leaving the layout defaults when an attribute is missing.
 */
package com.dorravio.app.bdt_common.view;

import android.support.annotation.NonNull;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;

public class CommonScreenView extends LinearLayout {
    public TextView tvTitleName;
    public ImageView imgTitleIcon;

    /**
     * Only an attribute-taking constructor exists, so the view is built from XML or with an
     * explicit AttributeSet.
     */
    public CommonScreenView(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonScreenView);
        initView(context, typedArray);
    }

    private void initView(Context context, TypedArray a) {
        // Passing this as the root attaches the inflated children directly to this layout.
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_common_screen, this);
        tvTitleName = inflate.findViewById(R.id.tv_title_name);
        imgTitleIcon = inflate.findViewById(R.id.img_title_icon);

        String titleName = a.getString(R.styleable.CommonScreenView_title_name);
        if (!TextUtils.isEmpty(titleName)) {
            tvTitleName.setText(titleName);
        }
        // -1 is the sentinel for a missing attribute; in that case the icon from the layout is
        // kept.
        int titleIcon = a.getResourceId(R.styleable.CommonScreenView_title_icon, -1);
        if (titleIcon != -1) {
            imgTitleIcon.setImageResource(titleIcon);
        }
        // Called after both reads; the TypedArray must not be used after this.
        a.recycle();
    }

    public TextView getTvTitleName() {
        return tvTitleName;
    }

    public ImageView getImgTitleIcon() {
        return imgTitleIcon;
    }
}
