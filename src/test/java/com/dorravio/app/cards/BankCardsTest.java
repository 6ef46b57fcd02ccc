/*
 * Drives the bank-card screens through a signed-in session from CardsTest. It checks each outcome
 * on screen or in a toast, and in back-end model 82 read with cell and row. Unbinding opens a
 * row's swipe menu by scrolling and then confirms a dialog. Adding a card goes through
 * addCardForm, which also requests the bank's code, and then a confirm click.
 */
package com.dorravio.app.cards;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorravio.app.R;
import com.dorravio.app.home.activity.AddBankCardActivity;
import com.dorravio.app.home.activity.NewBankCardActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.stub.StubServer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The customer's bank cards: the list, unbinding by the swipe menu, adding a card with the bank's code. */
public class BankCardsTest extends CardsTest {

    @Test
    public void unbindsACardFromItsSwipeMenu() {
        Activity screen = open(NewBankCardActivity.class);
        assertTrue(texts(screen).contains("**** **** **** 3446"));
        // the row swiped open (scrolled by its right menu's width), then its menu item tapped
        ViewGroup row = (ViewGroup) ((NewBankCardActivity) screen).recyclerView.getChildAt(0);
        // Scrolling by the menu's width reveals it as a swipe would without replaying touches; the
        // width comes from the laid-out view, so the row must already be measured.
        row.scrollTo(row.findViewById(R.id.swipe_right).getWidth(), 0);
        // The matched text view may not be clickable itself, so the loop below climbs to its first
        // clickable parent, as clickRow does.
        View item = find(screen.getWindow().getDecorView(), "解除绑定");
        while (!item.isClickable()) item = (View) item.getParent();
        item.performClick();
        AppHost.settle();
        assertTrue(texts(dialog()).contains("您确定要解绑卡片么？"));
        clickText(dialog(), "解绑");
        // The back end keeps the card's row and marks it with DELETE_FLAG -1.
        assertEquals("-1", cell(82, "BANK_CARD_ID", "8201", "DELETE_FLAG"));
        // screen is still the list activity opened at the start, so its texts show the list as
        // refreshed after the unbind.
        assertFalse(texts(screen).contains("**** **** **** 3446"));
    }

    /** Fills the add-card form and asks the bank for a code. */
    private AddBankCardActivity addCardForm(String cardNumber) {
        Activity list = open(NewBankCardActivity.class);
        click(list, R.id.rl_add_bank_card);
        AddBankCardActivity form = (AddBankCardActivity) AppHost.current();
        ((EditText) form.findViewById(R.id.et_bind_bankcard_code)).setText(cardNumber);
        ((EditText) form.findViewById(R.id.et_bind_bankcard_name)).setText("张师傅");
        ((EditText) form.findViewById(R.id.et_bind_bankcard_idname)).setText("130102198001010011");
        ((EditText) form.findViewById(R.id.et_bind_bankcard_tel)).setText("13800000001");
        // The code request is the last step, so a refusal such as an already bound card shows as a
        // toast right after this call returns.
        click(form, R.id.btn_bind_bankcard_vcode);
        return form;
    }

    @Test
    public void addsACardSignedWithTheBanksCode() {
        AddBankCardActivity form = addCardForm("6228480012345678903");
        ((EditText) form.findViewById(R.id.et_bind_bankcard_vcode)).setText(StubServer.lastBankSmsCode("13800000001"));
        click(form, R.id.btn_bind_bankcard_confirm);
        assertEquals("添加银行卡成功", toast());
        // A newly added card carries DELETE_FLAG 1, against -1 for an unbound one.
        assertEquals("1", cell(82, "BANK_ACCOUNT_CODE", "6228480012345678903", "DELETE_FLAG"));
        assertTrue(cell(82, "BANK_ACCOUNT_CODE", "6228480012345678903", "BANK_ID").startsWith("CPCN"));
        // The card is tied to customer 1001, the one signIn uses.
        assertEquals("1001", cell(82, "BANK_ACCOUNT_CODE", "6228480012345678903", "CUSTOM_ID39"));
    }

    @Test
    public void aCardAlreadyBoundOrAWrongCodeIsRefused() {
        addCardForm("6222020200112233446");
        // A number already bound in model 82 is refused at the code request, before any code is
        // typed.
        assertEquals("此银行卡已绑定，请换卡绑定", toast());

        // addCardForm calls open again, so this second form comes from a fresh sign-in and list
        // screen.
        AddBankCardActivity form = addCardForm("6228480012345678903");
        ((EditText) form.findViewById(R.id.et_bind_bankcard_vcode)).setText("000000");
        click(form, R.id.btn_bind_bankcard_confirm);
        assertEquals("验证码错误", toast());
        // row returns null when nothing matches, so the wrong code left no record for the card at
        // all.
        assertEquals(null, row(82, "BANK_ACCOUNT_CODE", "6228480012345678903"));
    }
}
