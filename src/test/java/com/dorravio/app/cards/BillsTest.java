/*
 * Opens NewBillActivity and reads the texts of its fragments by index: 0 recharges, 1 consumption,
 * 2 ETC recharges and 3 ETC tolls. It checks which serial numbers each list shows. A typed card
 * number and a scanned card both narrow the recharge list.
 */
package com.dorravio.app.cards;

import android.app.Activity;
import android.widget.EditText;

import com.dorravio.app.R;
import com.dorravio.app.home.activity.NewBillActivity;
import com.dorravio.app.host.AppHost;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Bills: the four tabs of NewBillActivity (recharge, consume, ETC recharge, ETC consume), search and scan by card. */
public class BillsTest extends CardsTest {

    @Test
    public void showsRechargeAndConsumeBillsAndSearchesByCard() {
        NewBillActivity screen = (NewBillActivity) open(NewBillActivity.class);
        String recharges = texts(screen.fragments.get(0).getView());
        assertTrue(recharges.contains("流水号：CZ202404011200008001"));
        assertTrue(recharges.contains("流水号：CZ202405201530008002"));
        // Passing the list as the assertion message puts every shown recharge in the failure
        // report.
        assertFalse(recharges, recharges.contains("流水号：null")); // no points record among the recharges
        assertTrue(texts(screen.fragments.get(1).getView()).contains("流水号：XF202405061020007701"));

        ((EditText) screen.findViewById(R.id.et_bill_search)).setText("5002");
        // Searching 5002 keeps the recharge ending 8002 and drops the one ending 8001.
        click(screen, R.id.iv_bill_search);
        recharges = texts(screen.fragments.get(0).getView());
        assertTrue(recharges.contains("流水号：CZ202405201530008002"));
        assertFalse(recharges.contains("流水号：CZ202404011200008001"));
    }

    @Test
    public void scanningACardShowsItsBills() {
        NewBillActivity screen = (NewBillActivity) open(NewBillActivity.class);
        click(screen, R.id.iv_bill_scan);
        // The scan result is sent back as the camera screen's result. The scanned card then
        // appears on the screen, and only its recharge, ending 8001, stays in the list.
        scanned("QR8600000000005001");
        assertTrue(texts(screen).contains("8600000000005001"));
        String recharges = texts(screen.fragments.get(0).getView());
        assertTrue(recharges.contains("流水号：CZ202404011200008001"));
        assertFalse(recharges.contains("流水号：CZ202405201530008002"));
    }

    @Test
    public void showsEtcRechargesAndTolls() {
        // ETC bills belong to the second customer. This test signs in as that customer and starts
        // the screen directly, because open would sign in as 1001.
        signIn(PHONE_2, PASSWORD_2);
        NewBillActivity screen = (NewBillActivity) AppHost.start(NewBillActivity.class);
        assertTrue(texts(screen.fragments.get(2).getView()).contains("订单号：ETC202405101000008601"));
        // The toll row is matched as one joined string, so the order of its fields on screen is
        // part of the check.
        assertTrue(texts(screen.fragments.get(3).getView()).contains("入口 | 石家庄 | 出口 | 保定 | 卡号 | 8600000000005006 | 车牌号 | 冀A12345 | 金额 | -¥45.00"));
    }
}
