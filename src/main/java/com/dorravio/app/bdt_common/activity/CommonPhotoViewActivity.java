/*
 * Displays a single image from the "IMG_URL" extra in a zoomable PhotoView; no widgets or
 * listeners are set up.
 */
package com.dorravio.app.bdt_common.activity;

import android.text.TextUtils;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.github.chrisbanes.photoview.PhotoView;

public class CommonPhotoViewActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activty_photoview_layout;
    }

    @Override
    public void initData() {
        PhotoView pv = (PhotoView) findView(R.id.photo_view);
        // An absent or empty URL leaves the view as the layout defines it. Otherwise add_icon is
        // set first, so it shows until GlideUtils puts the loaded image into the same view.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("IMG_URL"))){
            pv.setImageResource(R.mipmap.add_icon);
            GlideUtils.loadImageView(this,getIntent().getStringExtra("IMG_URL"),pv);
        }
    }

    @Override
    public void initWidgets() {

    }

    @Override
    public void initListeners() {

    }

}
