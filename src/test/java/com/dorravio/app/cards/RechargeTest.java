/*
 * Recharges the default user's first fuel card, 8600000000005001, through each way to pay, and
 * checks the screens and the stub data. rechargeScreen() takes the list's first card, pay() picks
 * an amount and a way and confirms, and payByBankCard() continues through the bank list, the
 * binding screen and the SMS code. The card's balance starts at 1250.50 in model 52, and the
 * failing and unpaid tests check that it is still there.
 */
package com.dorravio.app.cards;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.dorravio.app.R;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.recharge.activity.BDTRechargeActivity;
import com.dorravio.app.recharge.activity.BindBankCardActivity;
import com.dorravio.app.recharge.activity.RechargeCardListActivity;
import com.dorravio.app.recharge.activity.RechargeFailActivity;
import com.dorravio.app.recharge.activity.RechargeSuccessActivity;
import com.dorravio.stub.StubServer;

import app.constants.AppConfig;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Recharging a fuel card: choose the card, the amount and the way to pay. */
public class RechargeTest extends CardsTest {

    /** From the card list to the recharge screen of the first card (the user's own choice). */
    private BDTRechargeActivity rechargeScreen() {
        Activity list = open(RechargeCardListActivity.class);
        RecyclerView cards = list.findViewById(R.id.rv_card_manage);
        // The tap lands on the row's info block. Settle lets the choice register before
        // tv_determine confirms it.
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_card_info).performClick();
        AppHost.settle();
        click(list, R.id.tv_determine);
        return (BDTRechargeActivity) AppHost.current();
    }

    /** Picks a preset amount and a way to pay (0 WeChat, 1 bank card, 2 Alipay), then pays and confirms. */
    private static void pay(BDTRechargeActivity screen, int amountIndex, int way) {
        RecyclerView prices = screen.findViewById(R.id.rv_choose_price);
        prices.findViewHolderForAdapterPosition(amountIndex).itemView.performClick();
        ListView ways = screen.findViewById(R.id.lv_recharge_choose);
        // Position and id are both passed as the way's index.
        ways.performItemClick(ways.getChildAt(way), way, way);
        // Settle after choosing the way so the screen has taken it up before paying.
        AppHost.settle();
        click(screen, R.id.btn_go_pay);
        dialog().findViewById(R.id.submit).performClick();
        AppHost.settle();
    }

    /** The bank-card way: the bound bank card, the code the bank sent, then pay; returns the screen after. */
    private static Activity payByBankCard(BDTRechargeActivity screen, String code) {
        // Amount index 1 is 500.00, as the success screen shows.
        pay(screen, 1, 1);
        RecyclerView banks = AppHost.current().findViewById(R.id.rv_bank_card_list);
        // Bank row 0 is the card ending 3446. Tapping it opens the binding screen showing its
        // number.
        banks.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.settle();
        BindBankCardActivity bind = (BindBankCardActivity) AppHost.current();
        assertTrue(texts(bind).contains("6222020200112233446"));
        click(bind, R.id.btn_bind_bankcard_vcode);
        ((EditText) bind.findViewById(R.id.et_bind_bankcard_vcode)).setText(code == null ? StubServer.lastBankSmsCode("13800000001") : code);
        click(bind, R.id.btn_bind_bankcard_confirm);
        return AppHost.current();
    }

    @Test
    public void bankCardRechargeCreditsTheCardWithTheCodeTheBankSent() {
        BDTRechargeActivity screen = rechargeScreen();
        assertTrue(texts(screen).contains("已选择8600000000005001的卡片"));
        // The screen shows a 2% rate. The success screen ends with ¥10.00, which is 2% of the
        // 500.00 paid.
        assertTrue(texts(screen).contains("2%"));
        Activity success = payByBankCard(screen, null);
        assertTrue(success instanceof RechargeSuccessActivity);
        String shown = texts(success);
        // 1760.50 is 1250.50 plus 500.00.
        assertTrue(shown.contains("¥500.00 | ¥1760.50 | 8600000000005001"));
        assertTrue(shown.endsWith("¥10.00"));
        assertEquals("1760.50", cell(52, "CARD_ID", "5001", "CARD_BALANCE_AMOUNT"));
        // A recharge record 8003 for 500.00 is stored in model 80.
        assertEquals("500.00", cell(80, "RECHARGE_ID", "8003", "RECHAGER_AMOUNT"));
    }

    @Test
    public void aWrongBankCodeFailsTheRecharge() {
        Activity after = payByBankCard(rechargeScreen(), "000000");
        assertTrue(after instanceof RechargeFailActivity);
        assertEquals("1250.50", cell(52, "CARD_ID", "5001", "CARD_BALANCE_AMOUNT"));
    }

    @Test
    public void alipayRechargeStaysUnpaid() {
        BDTRechargeActivity screen = rechargeScreen();
        pay(screen, 0, 2);
        // The Alipay way stores a 200.00 order with status 0 in model 85 but never pays it. The
        // balance stays the same, and the recharge screen is still current.
        assertEquals("0", cell(85, "CARD_ID", "5001", "ORDER_STATUS"));
        assertEquals("200.00", cell(85, "CARD_ID", "5001", "ORDER_AMOUNT"));
        assertEquals("1250.50", cell(52, "CARD_ID", "5001", "CARD_BALANCE_AMOUNT"));
        assertTrue(AppHost.current() instanceof BDTRechargeActivity);
    }

    @Test
    public void wechatNeedsWechatOnThePhone() {
        BDTRechargeActivity screen = rechargeScreen();
        pay(screen, 0, 0);
        // WeChat is not installed under the test, so the request is refused and no model-85 order
        // exists for the card.
        assertEquals("您的手机未安装微信，或微信版本不支持APP支付", toast());
        assertEquals(null, row(85, "CARD_ID", "5001"));
        // leaving the recharge screen ends its recharge mode, so the cashier's bank-card pages read their order again
        screen.finish();
        AppHost.settle();
        assertFalse(AppConfig.isDebugMode);
    }

    @Test
    public void amountsBelowTenAreRefused() {
        BDTRechargeActivity screen = rechargeScreen();
        ListView ways = screen.findViewById(R.id.lv_recharge_choose);
        // Only the way is chosen from the list. The amount is typed, and 5 is under the floor of
        // 10.
        ways.performItemClick(ways.getChildAt(1), 1, 1);
        ((EditText) screen.findViewById(R.id.et_recharge_price)).setText("5");
        click(screen, R.id.btn_go_pay);
        assertEquals("请选择或者输入充值金额\n单张卡单次最多充值10000元,最少10元", toast());
    }

    @Test
    public void theCardListPutsTheMainCardFirstSearchesAndScans() {
        signIn(PHONE_2, PASSWORD_2);
        RechargeCardListActivity list = (RechargeCardListActivity) AppHost.start(RechargeCardListActivity.class);
        String shown = texts(list);
        // The main card 5004 comes before 5003 in the shown text.
        assertTrue(shown.indexOf("NO.8600000000005004") < shown.indexOf("NO.8600000000005003"));
        // Typing in the toolbar search narrows the list to the matching card.
        list.commonToolbar.getEdSearch().setText("5003");
        AppHost.settle();
        assertTrue(texts(list).contains("NO.8600000000005003"));
        assertFalse(texts(list).contains("NO.8600000000005004"));

        list.commonToolbar.getImgRightTow().performClick();
        AppHost.settle();
        // A scan of 'QR' followed by a card code opens the recharge screen with that card chosen.
        Activity recharge = scanned("QR8600000000005005");
        assertTrue(recharge instanceof BDTRechargeActivity);
        assertTrue(texts(recharge).contains("已选择8600000000005005的卡片"));
    }
}
