/*
 * Shows a loading dialog: the constructor applies a dialog style and keeps the context for Glide,
 * and onCreate inflates the layout and plays an animated GIF resource in its image view.
 */
package com.dorravio.app.bdt_common.newhttp.callback.view;

import android.support.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.dorravio.app.bdt_common.R;

import com.bumptech.glide.Glide;

public class RequestDialog extends Dialog {
    public Context  context;
    public ImageView loadingImage;
    public RequestDialog(@NonNull Context context) {
        super(context, R.style.dialog_background);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout);

        // Exceptions from the view lookup or the GIF load are ignored, so the dialog still appears
        // without the animation.
        try{
            loadingImage = (ImageView) findViewById(R.id.img);
            Glide.with(context).load(R.mipmap.gif_loading).asGif().into(loadingImage);
        }catch (Exception e){

        }
    }
}
