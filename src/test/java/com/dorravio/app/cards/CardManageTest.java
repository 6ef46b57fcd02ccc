/*
 * Covers the card list of CardManageActivity for customer 1001, and for customer 1002 when
 * merging. The tests list and search cards, bind a scanned card after its password, unbind a
 * checked card after its password, and merge a card's balance into the main card with the pay
 * keypad. Each wrong password is followed by the right one in the same test, and model 52 is read
 * after both to show that the first left the card unchanged.
 */
package com.dorravio.app.cards;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dorravio.app.R;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.mine.activity.CardManageActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Card management: the list, search, bind by scan and card password, unbind, merge into the main card. */
public class CardManageTest extends CardsTest {

    @Test
    public void listsAndSearchesTheCustomersCards() {
        Activity screen = open(CardManageActivity.class);
        assertTrue(texts(screen).contains("8600000000005001"));
        assertTrue(texts(screen).contains("8600000000005002"));
        // 5001, 5002 and the member card 5009 (CARD_CODE his phone)
        assertTrue(texts(screen).contains("3张"));
        ((CardManageActivity) screen).commonToolbar.getEdSearch().setText("5002");
        // Typing in the toolbar search filters without a button press, so letting the app settle
        // is enough before reading the list.
        AppHost.settle();
        assertFalse(texts(screen).contains("8600000000005001"));
        assertTrue(texts(screen).contains("8600000000005002"));
    }

    @Test
    public void bindsAScannedCardWithItsPassword() {
        Activity screen = open(CardManageActivity.class);
        click(screen, R.id.img_add_card);
        // Binding a scanned card takes two dialogs: a confirmation, then the card password typed
        // with type().
        scanned("QR8600000000005005");
        clickText(dialog(), "确定");
        type(dialog(), "111111");
        clickText(dialog(), "确定");
        assertEquals("卡片密码错误", toast());
        // CUSTOM_ID 0 marks a card with no customer, and a wrong password leaves it that way.
        assertEquals("0", cell(52, "CARD_ID", "5005", "CUSTOM_ID"));

        click(screen, R.id.img_add_card);
        scanned("QR8600000000005005");
        clickText(dialog(), "确定");
        type(dialog(), "666666");
        clickText(dialog(), "确定");
        assertEquals("绑定卡片成功", toast());
        // The card now belongs to 1001, the signed-in customer.
        assertEquals("1001", cell(52, "CARD_ID", "5005", "CUSTOM_ID"));
        assertTrue(texts(screen).contains("8600000000005005"));
    }

    @Test
    public void unbindsTheCheckedCardWithItsPassword() {
        Activity screen = open(CardManageActivity.class);
        // Position 1 is the second row, card 5002, as the dialog text below confirms.
        check(screen, 1);
        click(screen, R.id.btn_card_manage_unbind);
        assertTrue(texts(dialog()).contains("是否解绑8600000000005002?"));
        clickText(dialog(), "确定");
        type(dialog(), "000000");
        clickText(dialog(), "确定");
        // The unbind refusal uses its own message, which differs from the bind refusal, so each
        // flow asserts its own text.
        assertEquals("密码错误，请重新操作", toast());
        assertEquals("1001", cell(52, "CARD_ID", "5002", "CUSTOM_ID"));

        check(screen, 1);
        click(screen, R.id.btn_card_manage_unbind);
        clickText(dialog(), "确定");
        type(dialog(), "502502");
        clickText(dialog(), "确定");
        assertEquals("解绑成功", toast());
        assertEquals("0", cell(52, "CARD_ID", "5002", "CUSTOM_ID"));
        assertFalse(texts(screen).contains("8600000000005002"));
    }

    @Test
    public void mergesACardIntoTheMainCard() {
        signIn(PHONE_2, PASSWORD_2);
        Activity screen = AppHost.start(CardManageActivity.class);
        click(screen, R.id.btn_card_manage_merge);
        // Merging with nothing checked is refused by a toast before any dialog opens.
        assertEquals("您还未选择要合并的卡片", toast());
        check(screen, 0);
        click(screen, R.id.btn_card_manage_merge);
        // Checking position 0 picks card 5003; the target 5004 is the customer's main card, which
        // the user does not choose.
        assertTrue(texts(dialog()).contains("确定将尾号5003卡里余额转到尾号5004卡里吗？"));
        clickText(dialog(), "确定");
        // keypad maps 1 to 9 onto keyboard positions 0 to 8, 0 onto 10 and < onto 11, so 111111
        // taps position 0 six times.
        keypad("111111");
        assertEquals("密码错误", toast());
        // Six deletes first clear the six digits left from the wrong attempt, then the correct pay
        // password is typed.
        keypad("<<<<<<503503");
        assertTrue(texts(dialog()).contains("合并成功"));
        // The whole balance moved: 5004 ends at 108.00 and 5003 at 0.00.
        assertEquals("108.00", cell(52, "CARD_ID", "5004", "CARD_BALANCE_AMOUNT"));
        assertEquals("0.00", cell(52, "CARD_ID", "5003", "CARD_BALANCE_AMOUNT"));
    }

    /** Checks the card at this position of the list (its round check mark). */
    private static void check(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rv_card_manage);
        // The round check mark is clicked rather than the row, because a row click opens the
        // card's details, as details() in CardDetailsTest does.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rb_item_recharge).performClick();
        AppHost.settle();
    }
}
