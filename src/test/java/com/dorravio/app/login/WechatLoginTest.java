/*
 * Follows a WeChat login from the intent WeChat would send to WXEntryActivity, through binding a
 * phone on WXLoginActivity, to a later direct login. It also checks that the bind form rejects bad
 * phones before calling the server. StubServer issues the WeChat code for an open id and records
 * the SMS codes it sends. wechatAnswer wraps such a code in the extras that WXEntryActivity
 * receives. Progress is judged by the current activity, the toast texts and the session fields in
 * PreManagerCustom.
 */
package com.dorravio.app.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.home.activity.LoginActivity;
import com.dorravio.app.home.activity.WXLoginActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.host.AppTest;
import com.dorravio.app.main.activity.MainActivity;
import com.dorravio.app.wxapi.WXEntryActivity;
import com.dorravio.stub.StubServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * A first WeChat login: WeChat hands WXEntryActivity the code of an account no customer is bound
 * to, the back end asks for a phone, and WXLoginActivity binds it with an SMS code.
 */
public class WechatLoginTest extends AppTest {

    private PreManagerCustom prefs;

    @Before
    public void guideSeen() {
        prefs = PreManagerCustom.instance(RuntimeEnvironment.getApplication());
        prefs.setFirstStart(false);
    }

    @Test
    public void unboundWechatAccountBindsAPhoneWithAnSmsCode() {
        // For a code that no customer is bound to, the entry screen hands over to WXLoginActivity,
        // and the union id is already stored before any phone is bound.
        AppHost.start(wechatAnswer(StubServer.wechatCode("o-stub-wang")));
        Activity bind = AppHost.current();
        assertSame(WXLoginActivity.class, bind.getClass());
        assertEquals("u-stub-wang", prefs.getUnionid());

        ((EditText) bind.findViewById(R.id.edit_self_phone)).setText(PHONE);
        click(bind, R.id.tv_send_code);
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.findViewById(R.id.tv_send_code).isEnabled());
        String code = StubServer.lastSmsCode(PHONE);

        ((EditText) bind.findViewById(R.id.edit_code)).setText(code.equals("000000") ? "111111" : "000000");
        click(bind, R.id.but_bind_wx);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getisLogin());

        ((EditText) bind.findViewById(R.id.edit_code)).setText(code);
        click(bind, R.id.but_bind_wx);
        assertSame(MainActivity.class, AppHost.current().getClass());
        assertTrue(prefs.getisLogin());
        assertEquals("1001", prefs.getCustomID());
        // The union id is still stored after the bind, next to customer 1001's session.
        assertEquals("u-stub-wang", prefs.getUnionid());

        // the account is now bound: after logging out, a WeChat login logs straight in
        Activity login = AppHost.start(LoginActivity.class);
        // Opening LoginActivity clears the login flag, and that is what logs the customer out
        // here.
        assertFalse(prefs.getisLogin());
        // Started from the login screen, as WeChat would start it; the account is bound now, so
        // the bind screen is skipped and MainActivity follows.
        login.startActivity(wechatAnswer(StubServer.wechatCode("o-stub-wang")));
        AppHost.settle();
        assertSame(MainActivity.class, AppHost.current().getClass());
        assertTrue(prefs.getisLogin());
        assertEquals("1001", prefs.getCustomID());
    }

    @Test
    public void phoneFormatIsCheckedBeforeAnyRequest() {
        Activity bind = AppHost.start(WXLoginActivity.class);
        click(bind, R.id.tv_send_code);
        // With no phone typed, the send-code button is refused with its own message.
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.edit_self_phone)).setText("1380000");
        click(bind, R.id.but_bind_wx);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        // No SMS code was recorded for the short number, so the format check ran before any
        // request.
        assertEquals(null, StubServer.lastSmsCode("1380000"));
    }

    /** The intent WeChat starts the app's WXEntryActivity with after the user agreed to log in. */
    private static Intent wechatAnswer(String code) {
        // Builds an approved auth response and copies it into the extras; the command type is
        // taken from the response itself so the two agree.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // content and sdkVersion are held in locals so that the checksum call receives exactly the
        // values put into the extras.
        int sdkVersion = 0x27000D00;
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", sdkVersion);
        extras.putString("_mmessage_appPackage", "com.tencent.mm");
        extras.putByteArray("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putInt("_wxapi_command_type", resp.getType());
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
    }
}
