/*
 * Covers the settings screen and the account cancellation flow against the stub server. Each test
 * checks toasts, view visibility, the saved PreManagerCustom preferences and the rows the server
 * stored. The feedback test follows the dialog's validation order: message first, then title.
 * Another test toggles pay voice, clears a cached file, visits two pages and logs out. The
 * unbinding test first signs in through the callback intent, which stores an openid. Cancellation
 * walks three screens (notice, reason, SMS code) and ends with a login that the server refuses.
 */
package com.dorravio.app.content;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.activity.UserAgreementActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.view.SwitchView;
import com.dorravio.app.home.activity.LoginActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.main.activity.MainActivity;
import com.dorravio.app.mine.activity.KtAboutBDTActivity;
import com.dorravio.app.mine.activity.KtContactMeActivity;
import com.dorravio.app.mine.activity.KtSettingActivity;
import com.dorravio.app.mine.activity.KtUserCancelActivity;
import com.dorravio.app.mine.activity.KtUserCancelCodeActivity;
import com.dorravio.app.mine.activity.KtUserCancelDescActivity;
import com.dorravio.app.mine.activity.KtUserSafeActivity;
import com.dorravio.stub.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

import app.constants.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Settings (feedback, pay voice, cache, pages, log out, WeChat unbinding) and account cancellation by SMS code. */
public class SettingsTest extends ContentTest {

    /**
     * Stub server table read back to find the stored feedback row.
     */
    private static final int FEEDBACK = 169;

    @Test
    public void feedbackIsCheckedAndSaved() {
        loginWithLocation();
        Activity settings = AppHost.start(KtSettingActivity.class);
        // After a phone login the unbind button stays hidden. The unbinding test below sees it
        // visible after a sign-in that stores an openid.
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.tvVersionName)).getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.btnUntyingWX).getVisibility());

        click(settings, R.id.rlFeedBackSetting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Validation runs in a fixed order: an empty message is refused first, then a missing
        // title. Each prompt is therefore checked before the next field is filled.
        dialog.findViewById(R.id.but_tijiao_submit).performClick();
        assertEquals("请填写您的宝贵意见", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_message_submit)).setText("加气站排队太久，希望增加窗口");
        dialog.findViewById(R.id.but_tijiao_submit).performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_title_submit)).setText("排队");
        // The complaint option chosen here is expected to produce the complaint thank-you toast
        // and comment_type "4" in the stored row.
        dialog.findViewById(R.id.rb_tousu_submit).performClick();
        dialog.findViewById(R.id.but_tijiao_submit).performClick();
        // Settling lets the submit request finish before the toast and the server rows are read.
        AppHost.settle();
        assertEquals("谢谢您的投诉，我们会立刻处理", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> feedback = StubServer.rows(FEEDBACK);
        assertEquals(1, feedback.size());
        assertEquals("排队", feedback.get(0).get("comment_title"));
        assertEquals("加气站排队太久，希望增加窗口", feedback.get(0).get("comment_context"));
        assertEquals("4", feedback.get(0).get("comment_type"));
        // The row must carry the signed-in user's id.
        assertEquals("1001", feedback.get(0).get("comment_user_id"));
    }

    @Test
    public void switchesCacheAndPagesAndLogOut() throws Exception {
        loginWithLocation();
        PreManagerCustom prefs = PreManagerCustom.instance(RuntimeEnvironment.getApplication());
        Activity settings = AppHost.start(KtSettingActivity.class);
        ((SwitchView) settings.findViewById(R.id.payVoiceSetting)).checkBox.performClick();
        assertFalse(prefs.getPayVoiceSetting());

        // A file is put in the app cache dir so the clear action has something to delete.
        // createNewFile returning true proves the file did not exist beforehand.
        File cached = new File(AppConfig.cacheDir, "touxiang1.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        click(settings, R.id.rlClearSetting);
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        // Each sub-page is finished and settled before the next click, so the settings screen is
        // back on top when it is clicked again.
        click(settings, R.id.rlAboutSetting);
        assertSame(KtAboutBDTActivity.class, AppHost.current().getClass());
        AppHost.current().finish();
        AppHost.settle();
        click(settings, R.id.rlContactSetting);
        assertSame(KtContactMeActivity.class, AppHost.current().getClass());
        AppHost.current().finish();
        AppHost.settle();

        click(settings, R.id.btnOutLogin);
        // The log-out confirmation must be accepted. Afterwards the login screen is current, the
        // login flag is false and the token is an empty string.
        ShadowDialog.getLatestDialog().findViewById(R.id.but_sure_dialog).performClick();
        AppHost.settle();
        assertSame(LoginActivity.class, AppHost.current().getClass());
        assertFalse(prefs.getisLogin());
        assertEquals("", prefs.getToken());
    }

    @Test
    public void aWechatAccountIsUnboundFromTheSettings() {
        PreManagerCustom prefs = PreManagerCustom.instance(RuntimeEnvironment.getApplication());
        // The first-start flag is turned off before launching, so the sign-in result ends on
        // MainActivity, as asserted below.
        prefs.setFirstStart(false);
        // 李师傅 signs in with WeChat (his account is bound)
        AppHost.start(wechatAnswer(StubServer.wechatCode("o-stub-li")));
        // wechatAnswer wraps a stub-issued code. The stub resolves that code to the openid
        // o-stub-li, which the app stores in its preferences.
        assertSame(MainActivity.class, AppHost.current().getClass());
        assertEquals("o-stub-li", prefs.getOpenid());

        Activity settings = AppHost.start(KtSettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btnUntyingWX).getVisibility());
        click(settings, R.id.btnUntyingWX);
        // Unbinding also needs the confirmation dialog; afterwards the button is hidden again.
        ShadowDialog.getLatestDialog().findViewById(R.id.but_sure_dialog).performClick();
        AppHost.settle();
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, settings.findViewById(R.id.btnUntyingWX).getVisibility());
        assertEquals("", prefs.getUnionid());
        // Rows of stub table 33 are scanned for customer 1002. That customer's union id must be
        // "0" on the server, while the local union id becomes an empty string.
        for (Map<String, String> customer : StubServer.rows(33)) {
            if ("1002".equals(customer.get("CUSTOM_ID"))) assertEquals("0", customer.get("CUSTOM_WX_UNIONID"));
        }

        // the account safety page replaces the settings
        click(settings, R.id.rlUserSafe);
        // Opening account safety finishes the settings activity instead of stacking on top of it.
        assertSame(KtUserSafeActivity.class, AppHost.current().getClass());
        assertTrue(settings.isFinishing() || settings.isDestroyed());
    }

    @Test
    public void theAccountIsCancelledWithAnSmsCode() {
        loginWithLocation();
        Activity notice = AppHost.start(KtUserCancelActivity.class);
        // PHONE comes from ContentTest and is shown in the notice as the account about to be
        // cancelled.
        assertTrue(AppHost.visibleTexts(notice).contains("您将注销" + PHONE + "的司机账户"));
        click(notice, R.id.tvCancel);
        assertSame(UserAgreementActivity.class, AppHost.current().getClass());
        // The agreement page receives its address in the URL extra, and the exact string is
        // asserted.
        assertEquals("https://wx.freight-app.example//app/userItem/cancel.html", AppHost.current().getIntent().getStringExtra("URL"));
        AppHost.current().finish();
        AppHost.settle();

        click(notice, R.id.tvNext);
        // Next is refused with a prompt until the agreement checkbox is ticked.
        assertEquals("请勾选阅读并同意《示例司机平台账户注销须知》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) notice.findViewById(R.id.checkBox)).setChecked(true);
        click(notice, R.id.tvNext);
        Activity reason = AppHost.current();
        assertSame(KtUserCancelDescActivity.class, reason.getClass());
        ((EditText) reason.findViewById(R.id.etCancelDesc)).setText("换车了");
        // After a reason is entered, next opens the SMS code screen.
        click(reason, R.id.tvNext);

        Activity code = AppHost.current();
        assertSame(KtUserCancelCodeActivity.class, code.getClass());
        click(code, R.id.tvNext);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(code, R.id.btnLoginCode);
        // Requesting a code disables its button straight away.
        assertFalse(code.findViewById(R.id.btnLoginCode).isEnabled());
        // lastSmsCode returns the code the stub sent. The wrong entry is whichever of 000000 and
        // 111111 differs from it, so the failing attempt can never match by chance.
        String sms = StubServer.lastSmsCode(PHONE);
        ((EditText) code.findViewById(R.id.etSmsCode)).setText(sms.equals("000000") ? "111111" : "000000");
        click(code, R.id.tvNext);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code leaves the user on the code screen.
        assertSame(code, AppHost.current());

        ((EditText) code.findViewById(R.id.etSmsCode)).setText(sms);
        click(code, R.id.tvNext);
        assertEquals("账户已注销", ShadowToast.getTextOfLatestToast());
        // A correct code cancels the account and returns to the login screen.
        assertSame(LoginActivity.class, AppHost.current().getClass());

        // Logging in again with the same phone and password is refused as unregistered, which
        // shows the account is gone on the server side.
        login(PHONE, PASSWORD);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
    }
}
