/*
 * Drives three shared screens in the test host and checks what each shows. A web page opened from
 * the help screen must load its URL with an "android" bridge tied to that page, and a title the
 * page reports must become the toolbar's title. The login screen's agreement link must open the
 * agreement page at its URL. The photo viewer must fetch an image uploaded to the test server and
 * show it. Each test starts a screen through AppHost, acts on it, and lets AppHost.settle run
 * pending work before it reads AppHost.current().
 */
package com.dorravio.app.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.activity.CommWebViewActivity;
import com.dorravio.app.bdt_common.activity.CommonPhotoViewActivity;
import com.dorravio.app.bdt_common.activity.HelpActivity;
import com.dorravio.app.bdt_common.activity.UserAgreementActivity;
import com.dorravio.app.bdt_common.utils.JavaScriptinterface;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.home.activity.LoginActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.host.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shared page screens: web pages with the "android" bridge, the agreement, help, the photo viewer. */
public class WebPagesTest extends AppTest {

    @Test
    public void aWebPageLoadsWithItsBridgeAndTitle() {
        // Any started activity will do as the launcher; launchWebView only needs an Activity to
        // start from.
        Activity from = AppHost.start(HelpActivity.class);
        CommWebViewActivity.launchWebView(from, "https://wx.exchange-app.example/app/userItem/integral.html");
        AppHost.settle();

        // Settle has run the start, so the current screen is the new web page; the cast fails if
        // another screen opened instead.
        CommWebViewActivity page = (CommWebViewActivity) AppHost.current();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.wv_ad));
        assertEquals("https://wx.exchange-app.example/app/userItem/integral.html", web.getLastLoadedUrl());
        // The object registered under "android" must hold this page as its activity, so that
        // scripts on the page act on this screen.
        assertSame(page, ((JavaScriptinterface) web.getJavascriptInterface("android")).activity);
        // the page's title becomes the screen's
        web.getWebChromeClient().onReceivedTitle(page.webView, "积分规则");
        assertEquals("积分规则", ((CommonToolbar) page.findViewById(R.id.common_toolbar)).getTvTitle().getText().toString());
    }

    @Test
    public void theAgreementLinkOfTheLoginScreenOpensTheAgreement() {
        Activity login = AppHost.start(LoginActivity.class);
        click(login, R.id.tv_agreement);

        Activity agreement = AppHost.current();
        assertTrue(String.valueOf(agreement), agreement instanceof UserAgreementActivity);
        assertEquals("http://wx.company.example/app/userItem/agree.html",
                shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void thePhotoViewerShowsTheImageOfItsUrl() throws Exception {
        // A 40×20 image gives the 2:1 ratio that isTheUpload looks for, so the check does not
        // depend on the pixel size the viewer scales it to.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The URL returned by the upload is the one the viewer gets as its IMG_URL extra.
        String url = Server.upload("photo.png", png.toByteArray());

        Activity viewer = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CommonPhotoViewActivity.class).putExtra("IMG_URL", url));
        ImageView photo = viewer.findViewById(R.id.photo_view);
        // The image arrives asynchronously, so this polls up to 40 times with 250 ms settles
        // (about 10 s) and stops as soon as the drawable matches. The assert below then prints
        // whatever drawable was found.
        for (int i = 0; i < 40 && !isTheUpload(photo.getDrawable()); i++) AppHost.settle(250);
        assertTrue(String.valueOf(photo.getDrawable()), isTheUpload(photo.getDrawable()));
    }

    private static boolean isTheUpload(Drawable d) {
        // The width must be twice the height, as in the 40×20 upload. A zero width is excluded
        // because a 0×0 drawable would pass the ratio (0 == 2·0).
        return d != null && d.getIntrinsicWidth() == 2 * d.getIntrinsicHeight() && d.getIntrinsicWidth() > 0;
    }
}
