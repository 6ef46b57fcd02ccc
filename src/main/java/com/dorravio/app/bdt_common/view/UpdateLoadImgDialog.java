/*
 * Shows a dialog with camera, gallery, car-attestation and cancel buttons for picking an image.
 * The camera and gallery actions cast the context to Activity and start picks with request codes
 * 1000 and 10001. The calling Activity's result handling must match those codes. The camera target
 * path is left in the static AppConfig.photoPath, where that handler can read it. Only the
 * one-argument constructor builds the content view.
 */
package com.dorravio.app.bdt_common.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.utils.PermissionsUtils;
import com.dorravio.app.bdt_common.utils.PickImage;
import com.dorravio.app.bdt_common.utils.ToastUtil;

import java.util.ArrayList;

import app.constants.AppConfig;
import com.alibaba.android.arouter.launcher.ARouter;

public class UpdateLoadImgDialog extends Dialog {
    public Context mContest;
    public  RelativeLayout rlZong;
    public   Button btnPaizhao,btnXiangce,btnQuxiao,btnBigPng,btnDesc,btnCar;
    public LinearLayout llUser,llOne ;
    public UpdateLoadImgDialog(Context context) {
        super(context, R.style.erweimatanchuang);
        mContest = context;
        setCustomDialog();
    }

    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_changetouxiang, null);
        btnPaizhao = mView.findViewById(R.id.btn_paizhao);
        btnBigPng = mView.findViewById(R.id.btn_big_png);
        btnDesc = mView.findViewById(R.id.btn_desc);
        btnCar = mView.findViewById(R.id.btn_car);
        llUser = mView.findViewById(R.id.ll_user);
        llOne = mView.findViewById(R.id.ll_one);

        btnPaizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.CAMERA);
                // The camera opens only when this returns true. Otherwise a toast asks for camera
                // permission. The dialog is dismissed in both cases.
                boolean hasPermission = PermissionsUtils.requestPermission((Activity) mContest, permissions);
                if (hasPermission) {
                    AppConfig.photoPath = "";
                    // A timestamped name keeps each capture in its own file; the path is kept only
                    // in the static AppConfig.photoPath.
                    AppConfig.photoPath = AppConfig.cacheDir + "/touxiang" + System.currentTimeMillis() + ".png";
                    PickImage.pickImageFromCamera((Activity) mContest, AppConfig.photoPath, 1000);
                } else {
                    ToastUtil.showToast(mContest, "需要照相机权限");
                }
                dismiss();
            }
        });
        btnCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other buttons, this one leaves the dialog open after starting
                // navigation.
                ARouter.getInstance().build("/home/CarAttestationActivity").navigation();
            }
        });

        // Gallery results come back under request code 10001, which is distinct from the camera's
        // 1000, so one result handler can tell them apart.
        btnXiangce = mView.findViewById(R.id.btn_xiangce);
        btnXiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickImage.pickImageFromPhoto((Activity) mContest, 10001);
                dismiss();
            }
        });
        btnQuxiao = (Button) mView.findViewById(R.id.btn_quxiao);
        btnQuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
       rlZong = (RelativeLayout) mView.findViewById(R.id.rl_zong);
        // This is called after every view is looked up and wired, so the dialog shows the fully
        // configured layout.
        super.setContentView(mView);
    }

    /**
     * This constructor and the next one skip setCustomDialog. The dialog then has no content view,
     * and every public view field stays null.
     */
    public UpdateLoadImgDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public UpdateLoadImgDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

}
