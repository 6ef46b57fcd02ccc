package com.dorravio.app.bdt_common.newhttp.callback.view;

import a.z_2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.dorravio.app.bdt_common.R;

import l7.l_2;

public class RequestDialog extends Dialog {
    public Context  context;
    public ImageView loadingImage;
    public RequestDialog(@z_2 Context context) {
        super(context, R.style.dialog_background);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout);

        try{
            loadingImage = (ImageView) findViewById(R.id.img);
            l_2.K(context).B(R.mipmap.gif_loading).K0().D(loadingImage);
        }catch (Exception e){

        }
    }
}
