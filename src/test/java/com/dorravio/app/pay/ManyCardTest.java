/*
 * Drives the many-card cashier, where a purchase larger than one card's balance is split over
 * cards 5001 and 5002 and paid with the pay password. The results are checked on the success
 * screen and in the server's balances afterwards. openManyCard reaches that screen through the
 * single-card cashier's refusal dialog, and enterCount sets the litres through the count dialog.
 * Both let the app run so the screens' network answers arrive before the next step. The second
 * test first spends part of card 5001 by its pay code, so the server refuses the split the screen
 * still offers.
 */
package com.dorravio.app.pay;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import com.dorravio.app.host.AppHost;
import com.dorravio.app.main.R;
import com.dorravio.app.main.activity.CashierErrorActivity;
import com.dorravio.app.main.activity.CashierManyCardActivity;
import com.dorravio.app.main.activity.CashierManyCardSuccessActivity;
import com.yzy.voice.VoicePlay;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManyCardTest extends PayTest {

    /** From the cashier with card 5002: 180 L (1350.00) is more than one card holds, so both cards are offered. */
    static Activity openManyCard() {
        Activity cashier = CashierTest.openCashier(1);
        type(cashier, R.id.ed_cashier_goods_count, "180");
        click(cashier, R.id.txt_cashier_pay_to);
        // The cashier refuses a single card and asks for payment with several cards; tests fail
        // here if the amount ever fits one card.
        assertTrue(dialogTexts().contains("单张卡片余额不足  请多卡支付"));
        // Confirming that dialog is what opens the many-card screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.but_sure_dialog).performClick();
        // The fuel row's name and unit price show only once the screen's price answer has arrived,
        // so waiting for it returns the loaded screen.
        return waitForText("0#柴油/7.5元");
    }

    static void enterCount(Activity many, String count) {
        click(many, R.id.et_input_num);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = (RecyclerView) dialog.findViewById(R.id.recycler_view_num);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_many_input)).setText(count);
        dialog.findViewById(R.id.tv_dialog_yes).performClick();
        AppHost.settle();
    }

    @Test
    public void paymentSplitOverTwoCardsShowsEveryBill() {
        Activity many = openManyCard();
        assertTrue(many instanceof CashierManyCardActivity);
        assertTrue(AppHost.visibleTexts(many).contains("已选择2张卡片"));
        enterCount(many, "180");
        Spinner coupons = many.findViewById(R.id.sp_cashier_coupons);
        coupons.setSelection(1);
        AppHost.settle();
        enterCount(many, "180"); // a new amount lists the coupons again, none chosen
        assertEquals(0, coupons.getSelectedItemPosition());
        coupons.setSelection(1); // 10.00 off
        AppHost.settle();
        click(many, R.id.btn_pay);
        typePayPassword(PAY_PASSWORD);

        // 180 L at 7.50 is 1350.00, less the 10.00 coupon, so 1340.00 is due.
        Activity success = waitForText("¥1340.00");
        assertTrue(success instanceof CashierManyCardSuccessActivity);
        List<String> texts = AppHost.visibleTexts(success);
        // 1340.00 due: card 5001 pays all its 1250.50, card 5002 the other 89.50
        assertTrue(texts.toString(), texts.contains("¥1340.00"));
        assertTrue(texts.toString(), texts.contains("¥10.00"));
        assertTrue(texts.toString(), texts.contains("8600000000005001"));
        assertTrue(texts.toString(), texts.contains("8600000000005002"));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("¥1250.50", "¥89.50"))); // each card's own part
        // The voice announcement reads the paid sum as a double, so 1340.00 becomes "1340.0".
        assertEquals("1340.0", VoicePlay.with(success).getLastText());
        // Reopening the cashier reads the balances the server now holds: card 5001 has 1250.50 −
        // 1250.50 = 0.00 left, and card 5002 ends at 210.50, so it held 300.00 before its 89.50.
        assertTrue(CashierTest.serverCards(CashierTest.openCashier(0)).containsAll(java.util.Arrays.asList("余额:¥0.00", "余额:¥210.50")));
    }

    @Test
    public void serverRefusalOpensTheErrorScreenOnce() throws Exception {
        Activity many = openManyCard();
        // meanwhile card 5001 pays 750.00 at a station by its pay code: the balances on screen are stale
        many.startActivity(new android.content.Intent(many, com.dorravio.app.mine.activity.CommonOilPayCodeActivity.class)
                .putExtras(PayCodeTest.openPayCodeIntent()));
        AppHost.settle();
        Activity payCode = AppHost.current();
        // 100 units of price 7001 at 7.50 is the 750.00, so the server holds 500.50 on card 5001
        // while the many-card screen still offers 1250.50.
        assertTrue(stationTakes(shownCode((android.widget.ImageView) payCode.findViewById(R.id.imgCode)), "7001", "100").contains("支付成功"));
        // Finishing the pay code screen puts the many-card screen back on top for the next clicks.
        payCode.finish();
        AppHost.settle();

        enterCount(many, "180");
        click(many, R.id.btn_pay);
        typePayPassword(PAY_PASSWORD);
        // The server refuses the stale split, and the app opens its error screen with the balance
        // reason.
        Activity error = waitForText("可能的原因：卡片余额不足");
        assertTrue(error instanceof CashierErrorActivity);
        assertTrue(AppHost.visibleTexts(error).toString(), AppHost.visibleTexts(error).contains("可能的原因：卡片余额不足"));
        click(error, R.id.cashier_back_recharge);
        // The back button returns to the very same many-card activity, so no second error screen
        // is left stacked above it.
        assertTrue(String.valueOf(AppHost.current()), AppHost.current() == many);
    }
}
