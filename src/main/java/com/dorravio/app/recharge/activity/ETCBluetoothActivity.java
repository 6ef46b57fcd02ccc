/*
 * Shows a card-information screen whose title and NFC action depend on an int passed in the
 * launching Intent. start stores the type under modeExtraKey, initData looks up the card views,
 * and initListeners reads the same key back to choose the toolbar title and wires the NFC button
 * to a shared reader dialog.
 */
package com.dorravio.app.recharge.activity;

import androidx.annotation.RequiresApi;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.recharge.R;

import app.nfc.NfcReaderHolder;

public class ETCBluetoothActivity extends BaseActivity {

    public static final String TAG = "ETCBluetoothActivity";

    public RadioButton rbCardEtc;
    public RadioButton rbCardSuccess;
    public TextView tvCardNum;
    public TextView tvDriverNum;
    public ImageView ivCardType;
    public TextView tvETCBalance;
    public LinearLayout llETCBalance;
    public Button btBluetoothUpdate;
    public LinearLayout llCardInfo;
    //======================================toolbar==========================================
    public static String modeExtraKey;
    public CommonToolbar toolbar;
    public Button btnfcUpdate;
    /**
     * Filled in initListeners from the Intent extra; 0 is used when the extra is absent.
     */
    public int cardType = 0;

    /**
     * Writes the type under modeExtraKey, the same static key initListeners reads, so both must
     * see the same value.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ETCBluetoothActivity.class);
        intent.putExtra(modeExtraKey, type);
        context.startActivity(intent);

    }

    @Override
    public int getLayoutId() {
        return R.layout.etc_bluetooth_layout;
    }

    @Override
    public void initData() {
        rbCardEtc = (RadioButton) findView(R.id.rb_recharge_card_etc);
        rbCardSuccess = (RadioButton) findView(R.id.rb_recharge_success_card);
        tvCardNum = (TextView) findView(R.id.tv_item_card_num);
        tvDriverNum = (TextView) findView(R.id.tv_item_card_driver_num);
        ivCardType = (ImageView) findView(R.id.img_item_card_type);
        tvETCBalance = (TextView) findView(R.id.tv_item_card_etc_balance);
        llETCBalance = (LinearLayout) findView(R.id.ll_etc_yue);
        btBluetoothUpdate = (Button) findView(R.id.bluetooth_affirm_update);
        llCardInfo = (LinearLayout) findView(R.id.ll_card_info);
        toolbar = (CommonToolbar) findView(R.id.common_toolbar);
        btnfcUpdate = (Button) findView(R.id.nfc_affirm_update);
    }

    @Override
    public void initWidgets() {
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void initListeners() {
        // A value of 1 selects the "圈存" title and any other value, including the default 0,
        // selects "同步".
        cardType = getIntent().getIntExtra(
                modeExtraKey, 0);
        if (cardType == 1) {
            toolbar.getTvTitle().setText("圈存");
        } else {
            toolbar.getTvTitle().setText("同步");
        }
        // Each tap asks the shared NfcReaderHolder.reader to show its dialog over this activity
        // with the read_alter1 string.
        btnfcUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NfcReaderHolder.reader.showDialog(ETCBluetoothActivity.this, getResources().getString(R.string.read_alter1));
            }
        });
    }

}
