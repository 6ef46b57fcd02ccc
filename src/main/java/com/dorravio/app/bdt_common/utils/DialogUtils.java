/*
 * Shows a two-button dialog built from the dialog_exit_login layout, marked not cancelable, with
 * its texts filled from the arguments. The first button only dismisses it; the second dismisses it
 * and navigates through ARouter to the route "/mine/ChangePayPwdActivity".
 */
package com.dorravio.app.bdt_common.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.view.CustomDialog;

public class DialogUtils {
    /**
     * 对话框强制退出
     */
    public static void showDialog(final Context context, String content, String message, String button1, String button2) {
        View dialog_layout = LayoutInflater.from(context).inflate(R.layout.dialog_exit_login, null);
        final CustomDialog.Builder payDialog = new CustomDialog.Builder(context, 6);
        payDialog.setCancelable(false);
        // The texts are paired by view id: message goes into tv_message_dialog and content into
        // tv_title_dialog.
        TextView title = (TextView) dialog_layout.findViewById(R.id.tv_message_dialog);
        title.setText(message);

        TextView message_dialog = (TextView) dialog_layout.findViewById(R.id.tv_title_dialog);
        message_dialog.setText(content);
        Button but_quxiao_dialog = (Button) dialog_layout.findViewById(R.id.but_quxiao_dialog);
        but_quxiao_dialog.setText(button1);
        Button but_sure_dialog = (Button) dialog_layout.findViewById(R.id.but_sure_dialog);
        but_sure_dialog.setText(button2);
        // The dialog is created and shown before the click listeners are attached. Both listeners
        // capture psdDialog, which is why it is final.
        final Dialog psdDialog = payDialog.setGridView(dialog_layout).create();
        psdDialog.show();
        but_quxiao_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                psdDialog.dismiss();
            }
        });
        but_sure_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                psdDialog.dismiss();
                ARouter.getInstance().build("/mine/ChangePayPwdActivity").navigation();
            }
        });

    }
}
