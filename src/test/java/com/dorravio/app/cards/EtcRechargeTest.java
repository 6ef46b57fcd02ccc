/*
 * Runs the ETC recharge of the second user's ETC card from the card list through an amount, a way
 * to pay and, for bank cards, a newly bound card with its SMS code. etcRecharge() signs in and
 * opens the recharge screen, pay() picks an amount and a way and confirms, and
 * payWithNewBankCard() fills the bank form on the screen that follows. Balances are read back from
 * model 481, and a failed or unpaid recharge must leave the balance at 320.00.
 */
package com.dorravio.app.cards;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.dorravio.app.R;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.recharge.activity.RechargeActivity;
import com.dorravio.app.recharge.activity.RechargeFailActivity;
import com.dorravio.app.recharge.activity.ZHETCBindBankCardActivity;
import com.dorravio.app.recharge.activity.ZHETCRechargeActivity;
import com.dorravio.app.recharge.activity.ZHETCRechargeSuccessActivity;
import com.dorravio.stub.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ETC recharge: the ETC cards (RechargeActivity, page 1), the BOC ETC recharge, its bank card, code and result. */
public class EtcRechargeTest extends CardsTest {

    /** The ETC recharge screen of customer 1002's ETC card, chosen on the ETC card list. */
    private ZHETCRechargeActivity etcRecharge() {
        signIn(PHONE_2, PASSWORD_2);
        // Page 1 of the recharge list is the ETC card list. The card-number check confirms the
        // right card is shown before recharging.
        Activity list = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class).putExtra("page", 1));
        assertTrue(texts(list).contains("NO.8600000000005006"));
        click(list, R.id.btn_recharge);
        return (ZHETCRechargeActivity) AppHost.current();
    }

    /**
     * Unlike the fuel-card helper, this one runs no settle between choosing the way and paying. In
     * these tests amount index 1 is 500 and index 0 is 200.
     */
    private static void pay(ZHETCRechargeActivity screen, int amountIndex, int way) {
        RecyclerView prices = screen.findViewById(R.id.rv_choose_price);
        prices.findViewHolderForAdapterPosition(amountIndex).itemView.performClick();
        ListView ways = screen.findViewById(R.id.lv_recharge_choose);
        ways.performItemClick(ways.getChildAt(way), way, way);
        click(screen, R.id.btn_go_pay);
        // The confirm dialog's submit sends the order, and settle lets the next screen start.
        dialog().findViewById(R.id.submit).performClick();
        AppHost.settle();
    }

    /** Fills the bank card form, asks for the code and pays with it (null: the code the bank sent). */
    private static Activity payWithNewBankCard(String code) {
        // Expects the bank-card binding screen to be current, which holds only after pay() with
        // way 1.
        ZHETCBindBankCardActivity bind = (ZHETCBindBankCardActivity) AppHost.current();
        ((EditText) bind.findViewById(R.id.et_bind_bankcard_code)).setText("6217000000123456786");
        ((EditText) bind.findViewById(R.id.et_bind_bankcard_name)).setText("李师傅");
        ((EditText) bind.findViewById(R.id.et_bind_bankcard_idname)).setText("140105198505050022");
        ((EditText) bind.findViewById(R.id.et_bind_bankcard_tel)).setText("13800000002");
        click(bind, R.id.btn_bind_bankcard_vcode);
        assertEquals("短信发送成功", toast());
        ((EditText) bind.findViewById(R.id.et_bind_bankcard_vcode)).setText(code == null ? StubServer.lastBankSmsCode("13800000002") : code);
        click(bind, R.id.btn_bind_bankcard_confirm);
        return AppHost.current();
    }

    @Test
    public void bankCardEtcRechargeRaisesTheEtcBalance() {
        ZHETCRechargeActivity screen = etcRecharge();
        assertTrue(texts(screen).contains("8600000000005006"));
        assertTrue(texts(screen).contains("¥320.00"));
        pay(screen, 1, 1);
        Activity result = payWithNewBankCard(null);
        assertTrue(result instanceof ZHETCRechargeSuccessActivity);
        assertTrue(texts(result).contains("¥500.00"));
        // 820.00 is the old 320.00 plus the 500.00 paid.
        assertTrue(texts(result).contains("¥820.00"));
        assertEquals("820.00", cell(481, "CARD_CODE", "8600000000005006", "ETC_BALANCE_AMT"));
    }

    @Test
    public void aWrongCodeFailsTheEtcRecharge() {
        pay(etcRecharge(), 1, 1);
        // A made-up code leads to the fail screen, and the balance stays at 320.00.
        assertTrue(payWithNewBankCard("000000") instanceof RechargeFailActivity);
        assertEquals("320.00", cell(481, "CARD_CODE", "8600000000005006", "ETC_BALANCE_AMT"));
    }

    @Test
    public void alipayEtcRechargeStaysUnpaid() {
        pay(etcRecharge(), 0, 2);
        // Way 2 stores an order with ORDER_STATUS 0 for 200.00 on card 5006, but no payment
        // completes, so the balance is unchanged.
        assertEquals("200.00", cell(86, "ORDER_STATUS", "0", "ORDER_AMOUNT"));
        assertEquals("5006", cell(86, "ORDER_STATUS", "0", "CARD_ID"));
        assertEquals("320.00", cell(481, "CARD_CODE", "8600000000005006", "ETC_BALANCE_AMT"));
    }
}
