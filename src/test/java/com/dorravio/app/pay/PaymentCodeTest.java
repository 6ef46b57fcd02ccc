/*
 * Checks the payment screen of an order that a station's till created from customer 1001's member
 * code. openScannedOrder asks the till for the order, reads its data object as a ConsumeRequest,
 * and starts the screen with it and card 5001 as the extras the push hands on. One test pays using
 * the single coupon. The other recreates the activity and pays without a coupon, which shows that
 * the order survives the new instance.
 */
package com.dorravio.app.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.dorravio.app.host.AppHost;
import com.dorravio.app.main.R;
import com.dorravio.app.main.activity.CashierManyCardSuccessActivity;
import com.dorravio.app.mine.activity.PaymentCodeActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.model.ConsumeRequest;

import static org.junit.Assert.assertTrue;

public class PaymentCodeTest extends PayTest {

    /** A station's till scanned customer 1001's member code for 20 L of 0#柴油; the order reaches the app as the push hands it on. */
    static Activity openScannedOrder() throws Exception {
        // 20 units of price 7001 at 7.50 make an order of 150.00.
        String answer = till("orderByUserCode?customId=1001&priceId=7001&num=20");
        // Only the answer's "data" object is the order; the rest of the answer is skipped.
        ConsumeRequest order = new Gson().fromJson(JsonParser.parseString(answer).getAsJsonObject().get("data"), ConsumeRequest.class);
        HashMap<String, String> card = new HashMap<>();
        card.put("CARD_ID", "5001");
        card.put("CARD_CODE", "8600000000005001");
        card.put("CARD_CLASS", "1");
        // The card is a map of strings, with its balance kept as text.
        card.put("CARD_BALANCE_AMOUNT", "1250.50");
        List<HashMap<String, String>> cards = new ArrayList<>();
        cards.add(card);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentCodeActivity.class)
                .putExtra("mSelectCardList", (Serializable) cards).putExtra("paymentCodeEvent", order);
        return AppHost.start(intent);
    }

    @Test
    public void scannedOrderPaidWithCouponAndCard() throws Exception {
        Activity screen = openScannedOrder();
        // The coupon count appears once the screen's coupon answer has arrived, so the spinner has
        // its rows.
        waitForText("1张优惠券可用");
        ((Spinner) screen.findViewById(R.id.sp_cashier_coupons)).setSelection(1);
        AppHost.settle();
        click(screen, R.id.btn_pay);
        typePayPassword(PAY_PASSWORD);
        // 150.00 less the 10.00 coupon leaves 140.00 to pay.
        Activity success = waitForText("¥140.00");
        assertTrue(success instanceof CashierManyCardSuccessActivity);
        assertTrue(AppHost.visibleTexts(success).contains("¥140.00"));
    }

    @Test
    public void aTurnedScreenKeepsTheOrderToPay() throws Exception {
        Activity screen = openScannedOrder();
        waitForText("1张优惠券可用");
        screen.recreate(); // the phone is turned
        AppHost.settle();
        Activity turned = AppHost.current();
        // Recreation must yield a new payment screen instance, not the old one.
        assertTrue(String.valueOf(turned), turned instanceof PaymentCodeActivity && turned != screen);
        click(turned, R.id.btn_pay);
        typePayPassword(PAY_PASSWORD);
        // No coupon was chosen on the recreated screen, so the full 150.00 is paid.
        assertTrue(waitForText("¥150.00") instanceof CashierManyCardSuccessActivity);
    }
}
