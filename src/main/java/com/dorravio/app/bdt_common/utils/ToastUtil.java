package com.dorravio.app.bdt_common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static Toast toast = null;//程序运行生命周期中只存在一个Toast
    public static String oldMsg;
    public static long oneTime = 0;
    public static long twoTime = 0;

    /**
     * @param msg      显示的内容
     */
    public static void showToast(Context context, String msg) {
        if(toast == null){

            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.show();
            oneTime=System.currentTimeMillis();
        } else {
            twoTime=System.currentTimeMillis();
            if(msg.equals(oldMsg)){
                if(twoTime-oneTime>0){
                    toast.show();
                }
            } else{
                oldMsg = msg;
                toast.setText(msg);
                toast.show();
            }
        }
        oneTime=twoTime;
    }

    public static void showToast(Context context, int resources) {
        showToast(context, context.getString(resources));
    }

}
