/*
 * Covers the ETC hub's three entries and the NFC setup of the ETC screens. NFC is switched on only
 * in tests that call nfcPhone(). noNfc() turns the shadow hardware flag off after each test,
 * because ShadowNfcAdapter sets it through a static method and it would otherwise carry into later
 * tests.
 */
package com.dorravio.app.cards;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;

import com.dorravio.app.R;
import com.dorravio.app.home.activity.NewBillActivity;
import com.dorravio.app.home.activity.VisaAdWebViewActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.recharge.activity.ETCActivity;
import com.dorravio.app.recharge.activity.ETCBluetoothActivity;
import com.dorravio.app.recharge.activity.RechargeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ETC hub and its NFC screens. */
public class EtcTest extends CardsTest {

    @After
    public void noNfc() {
        ShadowNfcAdapter.setNfcHardwareExists(false);
    }

    /** The phone has NFC, switched on. */
    private static void nfcPhone() {
        // Sets the system feature, the hardware flag and the adapter's enabled state, which
        // together make the phone look NFC-capable and switched on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
    }

    @Test
    public void hubOpensRechargeBillsAndTheApplyPage() {
        signIn(PHONE_2, PASSWORD_2);
        Activity hub = AppHost.start(ETCActivity.class);
        click(hub, R.id.rl_etc_recharge);
        Activity recharge = AppHost.current();
        assertTrue(recharge instanceof RechargeActivity);
        assertTrue(texts(recharge).contains("NO.8600000000005006"));
        // Each sub-screen is finished and settled so the hub is current again before the next
        // click.
        recharge.finish();
        AppHost.settle();

        click(hub, R.id.rl_etc_bill);
        NewBillActivity bills = (NewBillActivity) AppHost.current();
        // The bills screen opens on page 2, the tab whose rows carry ETC order numbers.
        assertEquals(2, bills.viewPager.getCurrentItem());
        assertTrue(texts(bills.fragments.get(2).getView()).contains("订单号：ETC202405101000008601"));
        bills.finish();
        AppHost.settle();

        click(hub, R.id.btn_etc_apply);
        assertTrue(AppHost.current() instanceof VisaAdWebViewActivity);
    }

    @Test
    public void etcCardsAreReadByNfcWhileTheRechargeScreenIsOpen() {
        nfcPhone();
        signIn(PHONE_2, PASSWORD_2);
        Activity recharge = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class).putExtra("page", 1));
        ShadowNfcAdapter nfc = shadowOf(NfcAdapter.getDefaultAdapter(recharge));
        // Opening the recharge list enables NFC dispatch for that activity, with one tech list for
        // Mifare Classic cards and one for IsoDep cards.
        assertSame(recharge, nfc.getEnabledActivity());
        assertArrayEquals(new String[][]{{MifareClassic.class.getName()}, {IsoDep.class.getName()}}, nfc.getTechLists());

        Activity sync = AppHost.start(ETCBluetoothActivity.class);
        assertTrue(texts(sync).contains("同步"));
        click(sync, R.id.nfc_affirm_update);
        // With no card tapped, the sync action only brings up the read prompt dialog.
        assertTrue(texts(dialog()).contains(sync.getString(R.string.read_alter1)));
    }

    @Test
    public void loadingModeIsTitledLoad() {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ETCBluetoothActivity.class);
        // Mode 1 changes the bluetooth screen's title to the loading one.
        intent.putExtra(ETCBluetoothActivity.modeExtraKey, 1);
        assertTrue(texts(AppHost.start(intent)).contains("圈存"));
    }
}
