/*
 * Hands the app a WeChat pay result with errCode −2, which WechatApp documents as cancelled, and
 * checks that WXPayEntryActivity opens with a dialog showing that result.
 */
package com.dorravio.app.pay;

import com.dorravio.app.host.AppHost;
import com.dorravio.app.wxapi.WXPayEntryActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class WXPayEntryTest extends PayTest {

    @Test
    public void showsThePayResultItIsHanded() {
        WechatApp.answerPay(-2, "wx0001");
        AppHost.settle();
        assertTrue(AppHost.current() instanceof WXPayEntryActivity);
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(java.util.Arrays.asList("微信支付结果", "用户取消支付")));
    }
}
