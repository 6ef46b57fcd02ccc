/*
 * Runs three screens directly by class and checks only what they show and how they answer input.
 */
package com.dorravio.app.cards;

import android.app.Activity;
import android.content.Intent;

import com.dorravio.app.home.activity.GetBankCardActivity;
import com.dorravio.app.home.activity.VerifyPasswordActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.recharge.activity.PayStationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Screens that nothing starts, run by name: the station pay form, the bank-card amount form, the password check. */
public class FormsTest extends CardsTest {

    @Test
    public void stationPayFormShowsItsFields() {
        String shown = texts(open(PayStationActivity.class));
        // The toolbar texts come first in the screen's text, so the start of the string is
        // checked.
        assertTrue(shown.startsWith("支付 | 清空"));
        assertTrue(shown.contains("付款码"));
    }

    @Test
    public void bankCardAmountFormFollowsItsMode() {
        signIn();
        // The same activity class serves both forms. Flag 1 sets it up for withdrawal, and flag 2
        // for a balance top-up that shows a per-card limit.
        Activity withdraw = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), GetBankCardActivity.class).putExtra("flag", 1));
        assertTrue(texts(withdraw).contains("银行卡提现"));
        assertTrue(texts(withdraw).contains("立即提现"));
        Activity topUp = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), GetBankCardActivity.class).putExtra("flag", 2));
        assertTrue(texts(topUp).contains("余额充值"));
        assertTrue(texts(topUp).contains("该卡本次最多可充值¥10,000.00元"));
    }

    @Test
    public void passwordEnteredTwiceMustMatch() {
        Activity screen = open(VerifyPasswordActivity.class);
        // The first six digits only bring up the prompt to repeat. The second entry decides the
        // outcome.
        keypad(screen.getWindow().getDecorView(), "123456");
        assertTrue(texts(screen).contains("请再次输入，以确认密码"));
        keypad(screen.getWindow().getDecorView(), "123456");
        assertEquals("密码相同", toast());
        assertTrue(screen.isFinishing());

        // A new instance is started because the first one finished after the match.
        screen = AppHost.start(VerifyPasswordActivity.class);
        keypad(screen.getWindow().getDecorView(), "123456");
        keypad(screen.getWindow().getDecorView(), "654321");
        // A different second entry gives the mismatch toast.
        assertEquals("密码不一致", toast());
    }
}
