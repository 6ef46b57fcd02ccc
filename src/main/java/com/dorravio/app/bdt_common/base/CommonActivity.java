/*
 * Base activity that keeps one loading dialog and one confirm dialog per screen and offers
 * shortcut methods for them. onCreate stores the activity as context and caches its window
 * manager, which showLoadingDialog passes to ShowLoding when it first builds the loading dialog.
 * The loading dialog is built once and reused until a hide call that finds it showing cancels it
 * and clears the field. The next show then builds a fresh one with the type and message of that
 * call.
 */
package com.dorravio.app.bdt_common.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.dorravio.app.bdt_common.utils.ShowLoding;
import com.dorravio.app.bdt_common.view.CustomDialog;

import listener.OnDialogClickListener;

public abstract class CommonActivity extends AppCompatActivity{

    public Dialog loadingDialog;
    public CustomDialog customDialog;
    public WindowManager windowManager;

    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = this;

        windowManager = getWindowManager();

    }

    /**
     * With show true, the dialog is built only when none exists. A second call with a new message
     * while one is kept therefore shows the old text, and only canCancel is re-applied. With show
     * false, the dialog is cancelled and dropped only if it is showing. A built but hidden dialog
     * stays and is reused as it is.
     */
    public void showLoadingDialog(boolean show, final int type, final String msg, final boolean canCancel) {

        try {
            if (show) {
                if (loadingDialog == null)
                    loadingDialog = ShowLoding.ShowLodingDialog(this, type, msg,this,windowManager,canCancel);

                try {
                    loadingDialog.show();
                    loadingDialog.setCancelable(canCancel);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                    loadingDialog = null;
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Type 1 with a message, and never cancelable.
     */
    public void showLoadingMessage(boolean show, String msg) {
        showLoadingDialog(show, 1, msg, false);
    }

    public void showLoadingMessageCancelable(boolean show, String msg, boolean canCancel) {
        showLoadingDialog(show, 1, msg, canCancel);
    }

    /**
     * Type 0 with an empty message. Passing true shows that dialog, and passing false hides
     * whatever loading dialog is up.
     */
    public void hideLoading(boolean show) {
        showLoadingDialog(show, 0, "", false);
    }

    public void hideLoadingCancelable(boolean show, boolean canCancel) {
        showLoadingDialog(show, 0, "", canCancel);
    }


    public void showConfirmDialog(final String title, final String message, final String confirm, final String cancel,
                                  final boolean canCancel, final OnDialogClickListener listener) {
        // While a confirm dialog is already showing, a new request is dropped rather than queued.
        // Otherwise a new dialog replaces the stored one.
        if (customDialog == null || !customDialog.isShowing()) {
            CustomDialog.Builder builder = new CustomDialog.Builder(CommonActivity.this, 0);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(canCancel);
            builder.setPositiveButton(confirm, new android.content.DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Each button dismisses the dialog before calling the listener, which may be
                    // null.
                    dialogInterface.dismiss();
                    if (listener != null)
                        listener.onConfirm();
                }
            });
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    if (listener != null)
                        listener.onCancel();
                }
            });
            customDialog = builder.create();
            customDialog.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * No-op hook that subclasses may override.
     */
    public void onReady() {
    }

}
