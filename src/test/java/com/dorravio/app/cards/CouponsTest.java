/*
 * Checks the coupon screen for the third user, whose stub data holds one coupon in each state. It
 * then follows a usable coupon into a station's cashier.
 */
package com.dorravio.app.cards;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dorravio.app.R;
import com.dorravio.app.home.activity.NewCouponsActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.main.activity.CashierActivity;

import org.junit.Test;

import app.net2.CryptoUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The coupons (NewCouponsActivity): usable, used and expired tabs; a usable coupon is used at a station's code. */
public class CouponsTest extends CardsTest {

    @Test
    public void listsTheCouponsByState() {
        signIn("13800000003", "111111");
        NewCouponsActivity screen = (NewCouponsActivity) AppHost.start(NewCouponsActivity.class);
        String shown = texts(screen);
        // Each tab label carries its count in brackets, which is one coupon per state here.
        assertTrue(shown.contains("未使用(1)"));
        assertTrue(shown.contains("已使用(1)"));
        assertTrue(shown.contains("已过期(1)"));
        assertTrue(shown.contains("有效期:2023-02-28 23:59:59"));
    }

    @Test
    public void aUsableCouponOpensTheCashierOfTheScannedStation() {
        signIn("13800000003", "111111");
        NewCouponsActivity screen = (NewCouponsActivity) AppHost.start(NewCouponsActivity.class);
        RecyclerView usable = screen.findViewById(R.id.rv_coupons);
        // Tapping the first usable coupon's icon starts a scan. Settle lets that start finish
        // before the scan result is fed in.
        usable.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_icon).performClick();
        AppHost.settle();
        // A station code is '$' followed by the encrypted JSON. The cashier receives it decrypted,
        // as the code extra below shows.
        Activity next = scanned("$" + CryptoUtil.encrypt("{\"groupId\":\"2001\"}"));
        assertTrue(next instanceof CashierActivity);
        assertEquals("{\"groupId\":\"2001\"}", next.getIntent().getStringExtra("code"));
    }
}
