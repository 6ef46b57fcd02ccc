/*
 * Exercises LoginActivity through its views: password login, SMS-code login with a code read back
 * from StubServer, the checks that reject empty or short input before any request, and a staff
 * account that picks a customer by phone in a dialog. Each test drives the screen with the AppTest
 * helpers login and click. It then reads the latest toast and the current activity and confirms
 * the session through PreManagerCustom, which the screen writes on success. findEdit and
 * findButton walk a dialog's view tree because the dialog's fields are not looked up by id.
 */
package com.dorravio.app.login;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.home.activity.LoginActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.host.AppTest;
import com.dorravio.app.main.activity.MainActivity;
import com.dorravio.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** LoginActivity: password and SMS-code login against the stand-in back end, and what it refuses. */
public class LoginTest extends AppTest {

    private PreManagerCustom prefs;

    @Before
    public void guideSeen() {
        // Every test starts with the first-start flag off, in the same preferences the screens
        // read.
        prefs = PreManagerCustom.instance(RuntimeEnvironment.getApplication());
        prefs.setFirstStart(false);
    }

    @Test
    public void passwordLoginStoresTheSessionAndOpensMain() {
        Activity after = login(PHONE, PASSWORD);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertSame(MainActivity.class, after.getClass());
        assertTrue(prefs.getisLogin());
        assertEquals("1001", prefs.getCustomID());
        assertEquals("张师傅", prefs.getcustomName());
        assertEquals(PHONE, prefs.gettelephoneNum());
        // Only the lengths are asserted for token and secret, 32 and 16 characters; their values
        // are not checked.
        assertEquals(32, prefs.getToken().length());
        assertEquals(16, prefs.getNextSecret().length());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Activity after = login(PHONE, "999999");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // The latest dialog is the one shown while the request ran; it must be dismissed after the
        // refusal, and the password field is emptied for a retry.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertSame(LoginActivity.class, after.getClass());
        assertEquals("", ((EditText) after.findViewById(R.id.et_login_pwd)).getText().toString());
        assertFalse(prefs.getisLogin());
    }

    @Test
    public void emptyOrShortFieldsAreRefusedBeforeAnyRequest() {
        // Each empty field gives its own toast; login() returns the screen it ends on, and the
        // variable is reused for the next step.
        Activity login = login("", PASSWORD);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        login = login(PHONE, "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // SMS-code mode (the screen's default): the code must have six digits
        login = AppHost.start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_tel)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("123");
        // Three digits fail the six-digit check of SMS-code mode.
        click(login, R.id.btn_login);
        assertEquals("请输入六位验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_login_tel)).setText("");
        click(login, R.id.btn_login_vcode);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getisLogin());
        // No code was recorded for PHONE, so none of the refused attempts reached the send-code
        // request.
        assertEquals(null, StubServer.lastSmsCode(PHONE));
    }

    @Test
    public void smsCodeLoginWithTheCodeTheServerSent() {
        Activity login = AppHost.start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_tel)).setText(PHONE);
        click(login, R.id.btn_login_vcode);
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        // The send button is disabled right after a successful send.
        assertFalse(login.findViewById(R.id.btn_login_vcode).isEnabled());
        String code = StubServer.lastSmsCode(PHONE);

        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(code.equals("000000") ? "111111" : "000000");
        click(login, R.id.btn_login);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getisLogin());

        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(code);
        click(login, R.id.btn_login);
        assertSame(MainActivity.class, AppHost.current().getClass());
        assertTrue(prefs.getisLogin());
        assertEquals("1001", prefs.getCustomID());
        // Only the presence of a token is checked here, not its value.
        assertNotEquals("", prefs.getToken());
    }

    @Test
    public void staffAccountActsAsTheCustomerWhosePhoneItEnters() {
        // A staff login sets the admin flag and opens a dialog instead of MainActivity; the
        // session ends up as the customer whose phone is typed (customer 1002 here), not as the
        // staff account.
        login("13800000009", "900900");
        assertTrue(prefs.getIsAdmin());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The phone field is the first EditText found by walking the dialog's decor view.
        EditText phone = findEdit(ask.getWindow().getDecorView());
        phone.setText("13800000002");
        findButton(ask.getWindow().getDecorView(), "确定").performClick();
        // settle() lets the request started by the button finish before the current screen is
        // checked.
        AppHost.settle();
        assertSame(MainActivity.class, AppHost.current().getClass());
        assertTrue(prefs.getisLogin());
        assertEquals("1002", prefs.getCustomID());
        assertEquals("李师傅", prefs.getcustomName());
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree
     * holds none.
     */
    private static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Button findButton(View v, String text) {
        // contentEquals compares the String with the button's CharSequence by content, so styled
        // text still matches; the first match in depth-first order wins, and null means no button
        // has that text.
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
