/*
 * On each broadcast it picks a message for the current AppConfig.offlineCode, calls clearAllsp on
 * the shared PreManagerCustom and opens the login route with isExit set to true.
 */
package com.dorravio.app.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.ActivityCollector;

import app.constants.AppConfig;

/**
 * Description:强制下线广播接收器
 */
public class ForceOfflineReceiver extends BroadcastReceiver {

    public PreManagerCustom preManager;
    public String offlineMessage;

    @Override
    public void onReceive(Context context, Intent intent) {
        // -999 => 登陆超时,请重新登陆
        // -998 => 用户在其他设备登陆
        // -996 => 请登陆后再试
        int code = AppConfig.offlineCode;
        // Each of the three codes picks one fixed text. For -998 the first inner test passes and
        // the second fails, which lands on its else branch. Any other code leaves offlineMessage
        // as it was.
        if (code == -999 || code == -998 || code == -996) {
            if (code != -999) {
                if (code != -998) {
                    if (code == -996) {
                        offlineMessage = "\u8bf7\u767b\u5f55\u540e\u518d\u8bd5";
                    }
                } else {
                    offlineMessage = "\u60a8\u7684\u8d26\u53f7\u5df2\u5728\u5176\u4ed6\u8bbe\u5907\u767b\u9646,\u5982\u679c\u4e0d\u662f\u60a8\u672c\u4eba\u6240\u4e3a,\u8bf7\u5c1d\u8bd5\u91cd\u65b0\u767b\u5f55.";
                }
            } else {
                offlineMessage = "\u767b\u9646\u5df2\u8d85\u65f6,\u8bf7\u91cd\u65b0\u767b\u9646";
            }
        }
        String activityLog = "activity:"+ActivityCollector.activities.size()+"--" + ActivityCollector.activities.toString();
        preManager = PreManagerCustom.instance(context);
        preManager.clearAllsp();

        // A receiver has no Activity context, so the new-task flag is needed to start the login
        // screen from here.
        ARouter.getInstance().build("/home/LoginActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withBoolean("isExit", true)
                .navigation();
    }
}
