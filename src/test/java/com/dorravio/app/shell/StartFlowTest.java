/*
 * Starts the app from its launcher intent under different stored preferences and checks which
 * screen opens and how the first screens behave. Every test begins with the preferences ShellTest
 * clears: left as they are, the consent opens over the guide; with only first start cleared, login
 * opens; with a stored session, main opens. The consent tests check that back is refused, the
 * refuse reminder, and where its text links lead. The guide test continues to login and switches
 * between the two forms one field serves.
 */
package com.dorravio.app.shell;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.activity.AuthorizeActivity;
import com.dorravio.app.bdt_common.activity.UserAgreementActivity;
import com.dorravio.app.home.activity.LoginActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.main.activity.GuideActivity;
import com.dorravio.app.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SplashActivity's three ways out, the first-start guide with its privacy consent, and the login forms. */
public class StartFlowTest extends ShellTest {

    @Test
    public void firstStartShowsTheGuideWithTheConsentOnTop() {
        Activity consent = AppHost.start(AppHost.launcherIntent());
        assertTrue(consent instanceof AuthorizeActivity);
        // "agree" closes the consent: the guide started it and is below it
        click(consent, R.id.btn_agree);
        Activity guide = AppHost.current();
        assertTrue(guide instanceof GuideActivity);
        // The guide's pager holds four pages.
        assertEquals(4, ((ViewPager) guide.findViewById(R.id.vp_guide)).getAdapter().getCount());
    }

    @Test
    public void aStoredSessionOpensMain() throws Exception {
        // storeSession signs in at the back end and also clears first start, so the launcher skips
        // both the consent and the guide.
        storeSession(PHONE, PASSWORD);
        assertTrue(AppHost.start(AppHost.launcherIntent()) instanceof MainActivity);
    }

    @Test
    public void withoutASessionSplashRoutesToLogin() {
        // First start is cleared but no login flag is stored, so the launcher goes to login.
        prefs().setFirstStart(false);
        assertTrue(AppHost.start(AppHost.launcherIntent()) instanceof LoginActivity);
    }

    @Test
    public void theConsentBlocksBackAndRemindsOnRefuse() {
        Activity consent = AppHost.start(AppHost.launcherIntent());
        // A back press takes both the down and the up: an activity acts on the up of a key it saw
        // go down.
        consent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        consent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppHost.settle();
        // After settling, the consent is still on top, so the back press did not close it.
        assertEquals(consent, AppHost.current());

        click(consent, R.id.btn_refuse);
        // The reminder is the last dialog created, which is the one the refuse click opened.
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        // Compares the full reminder text, so any change to that string breaks this test.
        assertEquals("请同意并接受星桥的隐私政策后，再开始使用我们的服务。", ((TextView) reminder.findViewById(R.id.tv_message_dialog)).getText().toString());
        reminder.findViewById(R.id.but_sure_dialog).performClick();
        assertFalse(reminder.isShowing());
        // The sure button closes only the dialog; the consent stays on top and still waits for an
        // answer.
        assertEquals(consent, AppHost.current());
    }

    @Test
    public void theConsentLinksOpenTheAgreementPages() {
        Activity consent = AppHost.start(AppHost.launcherIntent());
        List<String> urls = new ArrayList<>();
        // The links are visited in order: the title's spans first, then the body's.
        for (int id : new int[]{R.id.tv_title, R.id.tv_body}) {
            TextView text = consent.findViewById(id);
            for (ClickableSpan link : ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)) {
                // The span's onClick is called directly, with no touch; each page is closed before
                // the next link, so the consent is back on top each time.
                link.onClick(text);
                AppHost.settle();
                Activity page = AppHost.current();
                assertTrue(page instanceof UserAgreementActivity);
                // Each agreement page is told what to show by its URL extra, which is recorded
                // here.
                urls.add(page.getIntent().getStringExtra("URL"));
                page.finish();
                AppHost.settle();
            }
        }
        // Three links in all, in title-then-body order; the privacy page is reached by two of
        // them.
        assertEquals("[http://wx.xingqiao.example/app/userItem/secret.html, http://wx.xingqiao.example/app/userItem/agree.html,"
                + " http://wx.xingqiao.example/app/userItem/secret.html]", urls.toString());
        assertEquals(consent, AppHost.current());
    }

    @Test
    public void goOnTheGuideOpensLoginWithItsTwoForms() {
        Activity consent = AppHost.start(AppHost.launcherIntent());
        click(consent, R.id.btn_agree);
        click(AppHost.current(), R.id.tv_go);
        Activity login = AppHost.current();
        assertTrue(login instanceof LoginActivity);
        // Going on from the guide clears the first-start flag, so later launches skip the consent
        // and the guide.
        assertFalse(prefs().getFirstStart());

        // SMS-code form first: the code button is there, the field asks for the code
        EditText field = login.findViewById(R.id.et_login_pwd);
        CheckBox type = login.findViewById(R.id.cb_login_type);
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login_vcode).getVisibility());
        // The checkbox label names the form a click switches to: on the code form it offers
        // password login.
        assertEquals("密码登录", type.getText().toString());
        // the password form
        type.performClick();
        assertEquals(View.GONE, login.findViewById(R.id.btn_login_vcode).getVisibility());
        // The same field serves both forms; only its hint changes, and the code button is hidden.
        assertEquals("请输入密码", field.getHint().toString());
        assertEquals("验证码登录", type.getText().toString());
        // and back
        type.performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login_vcode).getVisibility());
        // Switching back shows the code button again and restores the code hint.
        assertEquals("请输入验证码", field.getHint().toString());
    }
}
