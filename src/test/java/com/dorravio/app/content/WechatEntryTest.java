/*
 * Drives the WeChat answer screen through its outcomes that are not a plain login and checks what
 * each leaves behind: the screen on top, the toast text and the stored preference values.
 * guideSeen runs before every test and clears the first-start flag in PreManagerCustom. The same
 * prefs object is then read to compare the token and WeChat ids before and after an answer
 * arrives. Answers are SDK response objects with only errCode set, or login codes issued by the
 * stub, and they are handed to the inherited wechatAnswer.
 */
package com.dorravio.app.content;

import android.app.Activity;

import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.home.activity.InformationWebActivity;
import com.dorravio.app.home.activity.NewsActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.main.activity.MainActivity;
import com.dorravio.stub.StubServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** WXEntryActivity's other answers: consent refused or cancelled, a driver already logged in, the answer to a share. */
public class WechatEntryTest extends ContentTest {

    /**
     * The app's preference store, set up in guideSeen and read by the tests to compare session
     * values.
     */
    private PreManagerCustom prefs;

    @Before
    public void guideSeen() {
        prefs = PreManagerCustom.instance(RuntimeEnvironment.getApplication());
        // Cleared before every test, so each one starts with the first-start flag off.
        prefs.setFirstStart(false);
    }

    @Test
    public void refusedOrCancelledConsentIsToldAndTheScreenCloses() {
        // the entry screen closes: nothing is left on screen
        assertNull(AppHost.start(wechatAnswer(answer(BaseResp.ErrCode.ERR_AUTH_DENIED))));
        // Both refusal codes end the same way, with no activity left, and differ only in the toast
        // text. That text is checked right after each start because ShadowToast reports only the
        // latest toast.
        assertEquals("用户拒绝授权", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.start(wechatAnswer(answer(BaseResp.ErrCode.ERR_USER_CANCEL))));
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoggedInDriverKeepsHisSessionAndGetsTheWechatIds() {
        loginWithLocation();
        // The token is captured after login so the test can show that the answer does not replace
        // the session.
        String token = prefs.getToken();
        Activity main = AppHost.current();
        // StubServer.wechatCode turns the openid o-stub-wang into a login code, and the asserts
        // below expect the union id u-stub-wang for it. MainActivity still on top after settle
        // means the entry screen closed without leaving another screen.
        main.startActivity(wechatAnswer(StubServer.wechatCode("o-stub-wang")));
        AppHost.settle();
        assertSame(MainActivity.class, AppHost.current().getClass());
        assertEquals("u-stub-wang", prefs.getUnionid());
        assertEquals("o-stub-wang", prefs.getOpenid());
        // The token and customer id are unchanged, so the answer adds the WeChat ids without
        // logging the driver in again.
        assertEquals(token, prefs.getToken());
        assertEquals("1001", prefs.getCustomID());
        // the home tab, which the answer is for, binds the WeChat account to the driver
        for (Map<String, String> customer : StubServer.rows(33)) {
            if ("1001".equals(customer.get("CUSTOM_ID"))) assertEquals("u-stub-wang", customer.get("CUSTOM_WX_UNIONID"));
        }
    }

    @Test
    public void theAnswerToAShareClosesAtOnce() {
        loginWithLocation();
        String token = prefs.getToken();
        String unionid = prefs.getUnionid();
        // The share starts from a news article: item 0 opens InformationWebActivity, and the tap
        // on the image from getImgRightTow comes before the share's answer.
        NewsActivity news = (NewsActivity) AppHost.start(NewsActivity.class);
        clickItem(news.recyclerView, 0);
        InformationWebActivity article = (InformationWebActivity) AppHost.current();
        article.commonToolbar.getImgRightTow().performClick();
        // An ERR_OK SendMessageToWX response carries no auth code, so the session values must stay
        // as they were.
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        article.startActivity(wechatAnswer(shared));
        AppHost.settle();
        // The same article stays on top, so the entry screen closed without routing anywhere.
        assertSame(article, AppHost.current());
        assertEquals(token, prefs.getToken());
        assertEquals(unionid, prefs.getUnionid());
    }

    /**
     * Builds a bare auth response with only errCode set, which is enough for the refusal paths.
     */
    private static SendAuth.Resp answer(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        return resp;
    }
}
