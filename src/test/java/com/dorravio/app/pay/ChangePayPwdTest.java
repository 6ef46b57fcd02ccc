/*
 * Tests changing the pay password with an SMS code. openWithCode starts the screen, requests a
 * code and waits until StubServer has recorded one for PHONE. A matching pair of new passwords
 * with the right code finishes the screen, and after logIn the stored pay password is the new one.
 * Mismatched passwords or a wrong code are refused, and the stored pay password stays
 * PAY_PASSWORD.
 */
package com.dorravio.app.pay;

import android.app.Activity;

import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.main.R;
import com.dorravio.app.mine.activity.ChangePayPwdActivity;
import com.dorravio.stub.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChangePayPwdTest extends PayTest {

    private Activity openWithCode() {
        Activity screen = AppHost.start(ChangePayPwdActivity.class);
        click(screen, R.id.tv_send_code);
        // The wait ends only once a code exists, so the later reads of lastSmsCode never see null.
        settleUntil(() -> StubServer.lastSmsCode(PHONE) != null);
        return screen;
    }

    @Test
    public void smsCodeCheckedAndNewPayPasswordStored() {
        Activity screen = openWithCode();
        String code = StubServer.lastSmsCode(PHONE);
        type(screen, R.id.edit_code, code);
        type(screen, R.id.edit_new_pwd, "654321");
        type(screen, R.id.edit_new_pwd2, "654321");
        click(screen, R.id.but_pay_pwd_ok);
        settleUntil(screen::isFinishing);

        assertEquals("修改支付密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // logIn comes before the read, so the value checked is the one held after a fresh login.
        logIn();
        assertEquals("654321", PreManagerCustom.instance(RuntimeEnvironment.getApplication()).getCustomPayPwd());
    }

    @Test
    public void wrongSmsCodeOrDifferentPasswordsAreRefused() {
        Activity screen = openWithCode();
        String code = StubServer.lastSmsCode(PHONE);
        type(screen, R.id.edit_code, code);
        type(screen, R.id.edit_new_pwd, "654321");
        type(screen, R.id.edit_new_pwd2, "654320");
        click(screen, R.id.but_pay_pwd_ok);
        // The mismatch toast is asserted without settling, while the wrong code below needs a
        // wait.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        // The wrong code is chosen to differ from the real one: "000000", or "111111" if "000000"
        // was the code sent.
        type(screen, R.id.edit_code, code.equals("000000") ? "111111" : "000000");
        type(screen, R.id.edit_new_pwd2, "654321");
        click(screen, R.id.but_pay_pwd_ok);
        // The code error shows only after settling, so the test waits for that exact toast before
        // asserting.
        settleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
        logIn();
        assertEquals(PAY_PASSWORD, PreManagerCustom.instance(RuntimeEnvironment.getApplication()).getCustomPayPwd());
    }
}
