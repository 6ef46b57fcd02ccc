/*
 * Reaches the card details screen as a user does, through the first row of the card list. The
 * tests check the shown balance, QR bitmap and bills, and the default-card toggle stored in
 * PreManagerCustom. They also check fleet bind and unbind by a scanned TMS_ code against model 52,
 * and the recharge screen the details open. details() goes through open, so each test signs in
 * anew.
 */
package com.dorravio.app.cards;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.mine.activity.CardDerailsNewActivity;
import com.dorravio.app.mine.activity.CardManageActivity;
import com.dorravio.app.recharge.activity.BDTRechargeActivity;

import org.junit.Test;

import app.net2.CryptoUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A card's details: balances, QR, default card, fleet bind and unbind by its TMS_ code, bill tabs, recharge. */
public class CardDetailsTest extends CardsTest {

    /** Opens the first card of the card list, as the user does. */
    private CardDerailsNewActivity details() {
        Activity list = open(CardManageActivity.class);
        RecyclerView cards = list.findViewById(R.id.rv_card_manage);
        // The row's holder exists only once the list is laid out; settle then lets the started
        // details screen become current.
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.settle();
        return (CardDerailsNewActivity) AppHost.current();
    }

    @Test
    public void showsBalanceQrBillsAndSetsTheDefaultCard() {
        CardDerailsNewActivity screen = details();
        String shown = texts(screen);
        assertTrue(shown.contains("¥1250.50"));
        assertTrue(shown.contains("卡号8600000000005001"));
        assertTrue(shown.contains("流水号：XF202405061020007701"));
        assertTrue(shown.contains("流水号：CZ202404011200008001"));
        // One consumption serial must be absent, which fails the test if the screen lists bills
        // beyond those of this card.
        assertTrue(!shown.contains("XF202406010805007702"));
        assertTrue(shown, shown.contains("¥1000.00") && shown.contains("¥680.00")); // 总充值 and 总消费 of its bills
        // The cast fails unless the image view holds a bitmap drawable, and the assertion then
        // requires that drawable to have a bitmap.
        assertNotNull(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.img_card_qr_code)).getDrawable()).getBitmap());

        click(screen, R.id.img_card_default);
        clickText(dialog(), "替换"); // the login made the member card 13800000001 the default
        assertEquals("设置默认支付卡片成功", toast());
        assertEquals("8600000000005001", PreManagerCustom.instance(screen).getDefaultCardCode());
        // Without this wait the second tap would fall inside OnSafetyClickListener's minimum delay
        // and be dropped, leaving the default set.
        pause();
        click(screen, R.id.img_card_default);
        assertEquals("取消默认支付卡片设置", toast());
        // Clearing the default stores an empty string, not null.
        assertEquals("", PreManagerCustom.instance(screen).getDefaultCardCode());
    }

    @Test
    public void bindsAndUnbindsAFleetByItsCode() {
        CardDerailsNewActivity screen = details();
        click(screen, R.id.tv_binding_group_name);
        // The fleet code is TMS_ followed by the group's JSON encrypted with CryptoUtil. The
        // dialog then names the group taken from that JSON.
        scanned("TMS_" + CryptoUtil.encrypt("{\"GroupId\":\"3001\",\"GroupName\":\"顺达物流\"}"));
        assertTrue(texts(dialog()).contains("您是否要绑定顺达物流"));
        clickText(dialog(), "确定");
        assertEquals("绑定成功", toast());
        // GROUP_ID of card 5001 moves from its seeded 1 to the scanned group's 3001, and back to 1
        // after the unbind below.
        assertEquals("3001", cell(52, "CARD_ID", "5001", "GROUP_ID"));
        assertTrue(texts(screen).contains("顺达物流"));

        click(screen, R.id.tv_binding_group_name);
        // With a fleet bound, tapping the name opens the unbind dialog instead of a scan, so that
        // dialog is confirmed directly.
        clickText(dialog(), "确定");
        assertEquals("解绑成功", toast());
        assertEquals("1", cell(52, "CARD_ID", "5001", "GROUP_ID"));
        assertTrue(texts(screen).contains("绑定物流,远程充值"));
    }

    @Test
    public void aCodeThatIsNoFleetsIsRefused() {
        CardDerailsNewActivity screen = details();
        click(screen, R.id.tv_binding_group_name);
        scanned("QR8600000000005002");
        // A plain card QR is not taken as a fleet code, and GROUP_ID stays at 1.
        assertEquals("识别二维码失败", toast());
        assertEquals("1", cell(52, "CARD_ID", "5001", "GROUP_ID"));
    }

    @Test
    public void rechargeOpensTheRechargeScreenForTheCard() {
        CardDerailsNewActivity screen = details();
        click(screen, R.id.btn_bdt_recharge);
        Activity recharge = AppHost.current();
        assertTrue(recharge instanceof BDTRechargeActivity);
        // The recharge screen names the card it was opened for, so the card number is passed along
        // when the details screen starts it.
        assertTrue(texts(recharge).contains("已选择8600000000005001的卡片"));
    }
}
