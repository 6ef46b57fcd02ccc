/*
 * Recharge screen that shows a single fragment chosen by the "page" extra and reads NFC cards
 * while it is in the foreground. initData sets up NFC if the device has the feature, builds the
 * fragment list and attaches the pager adapter. onResume turns on foreground dispatch and onPause
 * turns it off, so tags arrive in onNewIntent only while the screen is visible. Each tag gets a
 * fresh NfcCardReader that is given messageHandler, which turns message codes 1 to 3 into toasts.
 * NfcReaderHolder.reader always points at the newest reader.
 */
package com.dorravio.app.recharge.activity;

import android.support.annotation.RequiresApi;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.recharge.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

import app.nfc.HexUtils;
import app.nfc.NfcCardReader;
import app.nfc.NfcReaderHolder;

import app.recharge.BdtRechargeFragment;
import app.recharge.EtcRechargeFragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

@Route(path = "/recharge/RechargeActivity")
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds zero or one fragment. The pager adapter reads this same list on every call.
     */
    public List<Fragment> fragments;
    public ViewPager viewPager;
    public BdtRechargeFragment cardFragment;
    public EtcRechargeFragment recordFragment;
    public Button rechargeButton;
    /**
     * 0 selects the BDT fragment and 1 the ETC fragment. It is -1 when the extra is missing, and
     * then no fragment is added.
     */
    public int pageType;
    public String info;

    public LinearLayout bottomLayout;

    /**
     * Created with the default constructor, so messages run on the thread that builds the
     * activity. msg.obj is cast to String, and a non-String object would throw before the switch.
     */
    public Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String m = (String) msg.obj;
            switch (msg.what) {
                // Code 1 shows the payload after HexUtils.hexPrefixedToString. Any failure,
                // including a null payload, shows the card read error toast instead.
                case 1: {
                    try {
                        String beszhong = m.toString();
                        ToastUtil.showToast(RechargeActivity.this, HexUtils.hexPrefixedToString(beszhong));
                    } catch (Exception e) {
                        ToastUtil.showToast(RechargeActivity.this, "读卡异常");
                    }
                    break;
                }
                case 2: {
                    try {
                        String beszhong = m.toString();
                        // Shows characters 64 through 83, which is 20 characters. A payload
                        // shorter than 84 characters throws, and the error toast is shown instead.
                        ToastUtil.showToast(RechargeActivity.this, beszhong.substring(64, 84));
                    } catch (Exception e) {
                        ToastUtil.showToast(RechargeActivity.this, "读卡异常");
                    }
                    break;
                }
                // Code 3 shows the payload unchanged. Nothing catches an error here, so a null obj
                // would throw.
                case 3:
                    Toast.makeText(RechargeActivity.this, m.toString(), Toast.LENGTH_LONG).show();
                    break;
            }

        }
    };

    public NfcAdapter nfcAdapter;
    public PendingIntent nfcPendingIntent;
    public IntentFilter[] nfcIntentFilters;
    public String[][] nfcTechLists;
    public NfcCardReader nfcTask;

    /**
     * getDefaultAdapter gives null on devices without NFC, and then no field is set. If NFC is
     * turned off, only a toast is shown and nfcPendingIntent stays null, which makes onResume try
     * again.
     */
    private void initNfc() {
        // 检查设备是否支持NFC功能
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter != null) {
            if (!nfcAdapter.isEnabled()) {
                Toast.makeText(this, "系统设置中未启用NFC功能", Toast.LENGTH_LONG).show();
            } else {
                // 创建一个PendingIntent对象，以便Android能够在扫描到NFC标签时调用我们的应用程序
                nfcPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, RechargeActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
                //创建一个IntentFilter对象
                IntentFilter tech = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
                try {
                    tech.addDataType("*/*");
                } catch (IntentFilter.MalformedMimeTypeException e) {
                    throw new RuntimeException("fail", e);
                }
                nfcIntentFilters = new IntentFilter[]{tech};
                // Each inner array is one alternative, so a tag matches if it supports
                // MifareClassic or IsoDep.
                nfcTechLists = new String[][]{new String[]{MifareClassic.class.getName()}, new String[]{IsoDep.class.getName()}};
            }
        }
    }

    @Override
    public void initWidgets() {
        rechargeButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void onClick(View v) {
        // Acts only on the recharge button on the ETC page when the first selected card has class
        // "105". It then passes the whole selection on as CARD_LIST, and the cast needs the list
        // to be Serializable.
        if (v.getId() == R.id.btn_recharge && pageType == 1
                && recordFragment.selectedCards.get(0).get("CARD_CLASS").equals("105")) {//105类ETC卡
            ARouter.getInstance().build("/recharge/ZHETCRechargeActivity")
                    .withSerializable("CARD_LIST", (Serializable) recordFragment.selectedCards)
                    .navigation();
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // SINGLE_TOP in the pending intent delivers scanned tags here to the running instance
        // instead of starting a new activity.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
            // Dismisses the previous reader's dialog before replacing it, so old dialogs do not
            // pile up.
            if (nfcTask != null)
                nfcTask.dismissDialog();
            nfcTask = new NfcCardReader(messageHandler, intent);
            // Published in a static holder so other code can reach the reader for the latest tag.
            NfcReaderHolder.reader = nfcTask;
            nfcTask.processIntent();
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onResume() {
        super.onResume();
        // Foreground dispatch has to be enabled on every resume while the activity is in front. If
        // NFC was off during initData, initNfc runs again here once it is on. Any exception is
        // swallowed and leaves dispatch off.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
            try {
                if (nfcAdapter != null && nfcAdapter.isEnabled()) {
                    if (nfcPendingIntent == null) {
                        initNfc();
                    }
                    nfcAdapter.enableForegroundDispatch(this, nfcPendingIntent, nfcIntentFilters, nfcTechLists);
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disabling dispatch here pairs with enabling it in onResume. It runs whenever an adapter
        // exists, even if dispatch was never enabled.
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    /**
     * Raw accessor that the inner adapter uses to read the fragment list.
     */
    public static List getFragments(RechargeActivity rechargeActivity) {
        return rechargeActivity.fragments;
    }

    //充值Fragment的ViewPage适配器
    public class RechargeFragmentAdapter extends FragmentStatePagerAdapter {

        public RechargeFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reads the list size on each call, so the pager shows 0 or 1 page depending on
            // pageType.
            return getFragments(RechargeActivity.this).size();
        }

        @Override
        public Fragment getItem(int position) {
            // The index is not checked. The pager only asks for positions below getCount, which
            // keeps position at 0.
            return (Fragment) getFragments(RechargeActivity.this).get(position);
        }
    }

    @Override
    public void initData() {
        bottomLayout = findView(R.id.llayout_recharge_bottom);
        // NFC setup is skipped on devices without the feature, and then nfcAdapter stays null, so
        // onResume and onPause do nothing.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
            initNfc();
            // A placeholder reader built with an empty Intent, so NfcReaderHolder.reader is set
            // before any tag is scanned.
            nfcTask = new NfcCardReader(messageHandler, new Intent());
            NfcReaderHolder.reader = nfcTask;
        }

        viewPager = findView(R.id.vp_recharge);
        rechargeButton = findView(R.id.btn_recharge);
        // Must be read before the fragments are built and before onClick, which checks it.
        pageType = getIntent().getIntExtra("page", -1);
        fragments = new ArrayList();
        if (pageType == 0) {
            cardFragment = new BdtRechargeFragment();
            fragments.add(cardFragment);
        } else if (pageType == 1) {
            // The ETC fragment is given the bottom bar, which must already be found above.
            recordFragment = new EtcRechargeFragment(bottomLayout);
            fragments.add(recordFragment);
        }

        // Attached after the list is filled, so the first getCount already sees the chosen
        // fragment.
        viewPager.setAdapter(new RechargeFragmentAdapter(getSupportFragmentManager()));
    }

    @Override
    public void initListeners() {

    }


}
