package com.dorravio.app.mine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorravio.app.mine.R;

/**
 * The user's own QR code (the phone number) with avatar, invite count and a scan button. The
 * views are public fields; the caller fills them and sets the scan listener.
 */
public class MyErweimaDialog extends Dialog {
    public ImageView imgAvatar;
    public TextView tvPhone;
    public ImageView imgQrCode;
    public LinearLayout layoutInviteCount;
    public TextView tvInviteCount;
    public Button btnScan;

    public MyErweimaDialog(Context context) {
        super(context, R.style.erweimatanchuang);
        setCustomDialog();
    }

    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.my_erweima_dialog_layout, null);
        imgAvatar = mView.findViewById(R.id.img_avatar);
        tvPhone = mView.findViewById(R.id.tv_phone);
        imgQrCode = mView.findViewById(R.id.img_qr_code);
        layoutInviteCount = mView.findViewById(R.id.ll_invite_count);
        tvInviteCount = mView.findViewById(R.id.tv_invite_count);
        btnScan = mView.findViewById(R.id.btn_scan);
        super.setContentView(mView);
    }
}
