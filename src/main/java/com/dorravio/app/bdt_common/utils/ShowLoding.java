/*
 * Builds a full-screen loading dialog that the back key cannot cancel, from the showloding layout.
 * An image runs the showloding animation, an optional tip shows title, and an optional back button
 * finishes the given activity. The window is sized to the width and height of the default display
 * of the passed WindowManager. The method never calls show(), so callers show and dismiss the
 * returned dialog themselves.
 */
package com.dorravio.app.bdt_common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;

public class ShowLoding {
    public Context context;
    //加载页面dialog
    public  static  Dialog ShowLodingDialog(final Context context, int flag, String title, final Activity activity, WindowManager windowManager, boolean isVisibility){
        View v = LayoutInflater.from(context).inflate(R.layout.showloding, null);
        LinearLayout layout = v.findViewById(R.id.dialog_view);
        ImageView img = v.findViewById(R.id.img);
        TextView tip = v.findViewById(R.id.tip);
        ImageView back = v.findViewById(R.id.back);
        // activity is used only when isVisibility is true, by the back button's click handler;
        // when isVisibility is false the button is removed from the layout with GONE.
        if(isVisibility){
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }else{
            back.setVisibility(View.GONE);
        }
        img.startAnimation(AnimationUtils.loadAnimation(context,R.anim.showloding));
        tip.setText(title);
        // flag 1 shows the tip, and any other value hides it; the text is set in both cases.
        if(flag==1){
            tip.setVisibility(View.VISIBLE);
        }else{
            tip.setVisibility(View.GONE);
        }
        Dialog loadingDialog = new Dialog(context, R.style.showloding);
        loadingDialog.setCancelable(false);//不可以用“返回键”取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        Display display = windowManager.getDefaultDisplay();
        attributes.width = display.getWidth();
        attributes.height = display.getHeight();
        window.setAttributes(attributes);

        return loadingDialog;
    }
}
