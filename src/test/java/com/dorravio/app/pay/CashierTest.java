/*
 * Drives CashierActivity for the scanned station. openCashier starts it with the STATION code,
 * opens the card picker, chooses a row and waits for that card's balance to show. serverCards
 * reopens the same picker to read the balances the server now holds, so that failed payments can
 * be shown to leave both cards untouched. The tests cover a card payment with a coupon, a wrong
 * pay password, and a WeChat payment answered with an error by the stub WechatApp.
 */
package com.dorravio.app.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.dorravio.app.host.AppHost;
import com.dorravio.app.main.R;
import com.dorravio.app.main.activity.CashierActivity;
import com.dorravio.app.main.activity.CashierSuccessActivity;
import com.yzy.voice.VoicePlay;

import com.dorravio.app.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CashierTest extends PayTest {

    /** The cashier of the scanned station code, with the customer's card of that list row chosen. */
    static Activity openCashier(int cardRow) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashierActivity.class).putExtra("code", STATION);
        Activity cashier = AppHost.start(intent);
        click(cashier, R.id.iv_cashier_scan);
        // The card picker counts as open once card 5002's number is visible.
        Activity select = waitForText("NO.8600000000005002");
        clickRow(select, R.id.rv_card_manage, cardRow);
        click(select, R.id.tv_determine);
        // Row 0 is the card holding 1,250.50 元. Any other row is taken to be the 300.00 元 card, so
        // only rows 0 and 1 work here.
        waitForText(cardRow == 0 ? "1,250.50元" : "300.00元");
        return cashier;
    }

    /** The card balances the server now holds, as the card picker lists them. */
    static List<String> serverCards(Activity cashier) {
        click(cashier, R.id.iv_cashier_scan);
        return AppHost.visibleTexts(waitForText("NO.8600000000005002"));
    }

    @Test
    public void cardPayWithCouponDebitsTheCardAndShowsTheBill() {
        Activity cashier = openCashier(0);
        type(cashier, R.id.ed_cashier_goods_count, "20");
        ((Spinner) cashier.findViewById(R.id.sp_cashier_coupons)).setSelection(1);
        AppHost.settle();
        assertTrue(AppHost.visibleTexts(cashier).contains("优惠10.00元"));
        click(cashier, R.id.txt_cashier_pay_to);
        typePayPassword(PAY_PASSWORD);

        Activity success = waitForText("¥1110.50");
        assertTrue(success instanceof CashierSuccessActivity);
        List<String> texts = AppHost.visibleTexts(success);
        // 20 L at 7.50 is 150.00, less the 10.00 coupon gives 140.00, and 1250.50 − 140.00 =
        // 1110.50 is the new balance.
        assertTrue(texts.toString(), texts.contains("¥140.00"));   // paid: 20 L at 7.50 less the coupon
        assertTrue(texts.toString(), texts.contains("¥1110.50"));  // the card's new balance, from the server
        assertTrue(texts.toString(), texts.contains("¥10.00"));
        // The amount paid is also spoken through VoicePlay, as "140.00".
        assertEquals("140.00", VoicePlay.with(success).getLastText());
    }

    @Test
    public void wrongPayPasswordIsRefused() {
        Activity cashier = openCashier(0);
        type(cashier, R.id.ed_cashier_goods_count, "20");
        click(cashier, R.id.txt_cashier_pay_to);
        typePayPassword("123456");

        assertTrue(AppHost.current() instanceof CashierActivity);
        assertTrue(dialogTexts().toString(), dialogTexts().contains("账号支付密码错误，请重新输入"));
        // After the refused password, the card the server holds still shows its full 1250.50.
        assertTrue(serverCards(cashier).contains("余额:¥1250.50"));
    }

    @Test
    public void wechatPayGoesToWechatAndStaysUnpaid() throws Exception {
        WechatApp.install();
        Activity cashier = openCashier(0);
        // 250 L × 7.50 = 1875.00, which is more than either 1250.50 or 300.00.
        type(cashier, R.id.ed_cashier_goods_count, "250"); // 1875.00: more than both cards hold
        click(cashier, R.id.txt_cashier_pay_to);
        assertTrue(dialogTexts().contains("请先充值再支付 或微信支付（无返点）"));
        // In the top-up dialog, the button with this id starts the WeChat payment.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_bdt_recharge).performClick();
        AppHost.settle();

        Intent toWechat = AppHost.outsideIntents().get(AppHost.outsideIntents().size() - 1);
        assertEquals(WechatApp.PACKAGE, toWechat.getComponent().getPackageName());
        // The prepay id travels in the intent to WeChat under "_wxapi_payreq_prepayid" and starts
        // with "wx".
        String prepayId = toWechat.getStringExtra("_wxapi_payreq_prepayid");
        assertTrue(prepayId.startsWith("wx"));
        // WechatApp answers the payment with code -1. This lands on WXPayEntryActivity with an
        // error dialog, and both balances stay unchanged.
        WechatApp.answerPay(-1, prepayId);
        AppHost.settle();
        assertTrue(AppHost.current() instanceof WXPayEntryActivity);
        assertTrue(dialogTexts().toString(), dialogTexts().contains("支付错误,请稍候再试"));
        assertTrue(serverCards(cashier).containsAll(Arrays.asList("余额:¥1250.50", "余额:¥300.00")));
    }
}
