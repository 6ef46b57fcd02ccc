/*
 * Checks the app's web pages for a logged-in user. For each page it covers the URL built, the
 * visit records stored on the stub server, how the chrome client answers the page's file input,
 * and how sharing ends when the share service reports an error. Pages are opened with the extras
 * their callers pass: an AdBannerVo under url, or a plain URL string. The WebView is driven
 * through its Robolectric shadow, reading the last loaded URL, the registered JavaScript interface
 * and the chrome client. pageRecords filters the visit records so that the app's own start record
 * is never counted.
 */
package com.dorravio.app.content;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.activity.CommWebViewActivity;
import com.dorravio.app.bdt_common.activity.CommentActivity;
import com.dorravio.app.bdt_common.db.AdBannerVo;
import com.dorravio.app.bdt_common.utils.JavaScriptinterface;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.bdt_common.view.MyTouxiangDialog;
import com.dorravio.app.home.activity.AdWebViewActivity;
import com.dorravio.app.home.activity.H5RedPageActivity;
import com.dorravio.app.home.activity.VisaAdWebViewActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.mine.activity.BillRedWorldActivity;
import com.dorravio.app.mine.activity.RunWorldActivity;
import com.dorravio.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad and ETC H5 pages (records, file chooser, share) and the list of activity pages. */
public class WebPagesTest extends ContentTest {

    /**
     * Stub server table holding ad page visit records, read through pageRecords.
     */
    private static final int AD_RECORDS = 413;

    @Before
    public void loggedIn() {
        // Runs before each test, so every page here is opened by a logged-in user.
        loginWithLocation();
    }

    @Test
    public void anAdPageRecordsTheVisitAndHandsThePageAPickedImage() {
        // The banner has an id, a type, a relative link and an image path. The page resolves the
        // link against its host and appends customId and clientType, giving the URL asserted
        // below.
        AdBannerVo banner = new AdBannerVo();
        banner.setAd_id("9");
        banner.setAd_type("1");
        banner.setAd_link("activity/summer.html");
        banner.setAd_image_path("images/ad/9.png");
        // as AdBannerPresenter opens a tapped banner
        AdWebViewActivity page = (AdWebViewActivity) AppHost.start(
                new Intent(RuntimeEnvironment.getApplication(), AdWebViewActivity.class).putExtra("url", banner));
        assertEquals("https://biz.host.example/activity/summer.html?customId=1001&clientType=4", shadowOf(page.webView).getLastLoadedUrl());
        // The page registers a JavaScriptinterface under the name android, for its scripts to
        // call.
        assertTrue(shadowOf(page.webView).getJavascriptInterface("android") instanceof JavaScriptinterface);
        // Opening the page stores exactly one record, carrying the ad id, the user id and an enter
        // time.
        List<Map<String, String>> records = pageRecords();
        assertEquals(1, records.size());
        assertEquals("9", records.get(0).get("AD_ID"));
        assertEquals("1001", records.get(0).get("CUSTOM_ID"));
        assertNotNull(records.get(0).get("ENTER_TIME"));

        // the page's file input: the user picks an image from the gallery
        final Uri[][] picked = new Uri[1][];
        // The one-slot array lets the anonymous callback hand back its value. Passing null params
        // means the page named no accept types, and the app answers with its image-source dialog.
        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked[0] = value;
            }
        }, null);
        ((MyTouxiangDialog) ShadowDialog.getLatestDialog()).btnXiangce.performClick();
        AppHost.settle();
        // The last outside intent is the gallery chooser. Returning RESULT_OK with an image uri
        // must reach the callback as a one-element array.
        Intent chooser = AppHost.outsideIntents().get(AppHost.outsideIntents().size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, picked[0]);

        // sharing is an outside service that reports an error: no share bonus
        page.commonToolbar.getImgRightTow().performClick();
        // The share menu is a PopupWindow, fetched from the application's shadow.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.iv_pengyouquan_talkdetail).performClick();
        AppHost.settle();
        // The share service's error ends in the failure toast.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // leaving the page stamps the same record
        page.finish();
        // Finishing the page stamps an out time on the existing record instead of adding a second
        // one, so the count stays at one.
        AppHost.settle();
        records = pageRecords();
        assertEquals(1, records.size());
        assertNotNull(records.get(0).get("OUT_TIME"));
    }

    @Test
    public void theEtcApplyPageRecordsAVideoForTheFaceCheck() {
        AdBannerVo banner = new AdBannerVo();
        // as ETCActivity opens the ETC application
        banner.setAd_link("https://wx.payexchange.example/etcApply/index.html?customId=1001");
        banner.setAd_image_path("https://biz.payexchange.example/resource/43/230_122.png");
        VisaAdWebViewActivity page = (VisaAdWebViewActivity) AppHost.start(
                new Intent(RuntimeEnvironment.getApplication(), VisaAdWebViewActivity.class).putExtra("url", banner));
        WebView web = (WebView) page.findViewById(R.id.web_view);
        // Here the link is absolute. customId and clientType are appended after its own query, so
        // customId appears twice in the asserted URL.
        assertEquals("https://wx.payexchange.example/etcApply/index.html?customId=1001&customId=1001&clientType=4", shadowOf(web).getLastLoadedUrl());

        final Uri[][] recorded = new Uri[1][];
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // The params ask for video with capture enabled, so the chrome client is expected to start
        // video capture directly instead of a chooser.
        chrome.onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                recorded[0] = value;
            }
        }, new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{"video/*"};
            }

            @Override
            public boolean isCaptureEnabled() {
                return true;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        });
        AppHost.settle();
        // The last outside intent must be the camera's video capture; its result is fed back as
        // the recorded video.
        Intent camera = AppHost.outsideIntents().get(AppHost.outsideIntents().size() - 1);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        Uri video = Uri.parse("content://media/external/video/media/3");
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(video));
        assertArrayEquals(new Uri[]{video}, recorded[0]);

        ((CommonToolbar) page.findViewById(R.id.common_toolbar)).getImgRightTow().performClick();
        // The chat share icon also hits the failing share service, which ends in the same failure
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_weinxin_talkdetail).performClick();
        AppHost.settle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        page.finish();
        AppHost.settle();
        // Unlike the ad page, this page leaves no visit record after being opened and closed.
        assertTrue(pageRecords().isEmpty());
    }

    @Test
    public void activityPagesListOpensTheTappedPage() {
        List<HashMap<String, String>> pages = new ArrayList<>();
        pages.add(page("夏日加气节", "https://h5.market.example/activity/1.html"));
        pages.add(page("推荐有礼", "https://h5.market.example/activity/2.html"));
        // as the home tab opens a scanned code that names several activities
        Activity list = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), H5RedPageActivity.class)
                .putExtra("list", (Serializable) pages));
        // Tapping row 1 opens CommWebViewActivity with that row's activity_uri as its url extra.
        clickItem((android.support.v7.widget.RecyclerView) list.findViewById(R.id.rv_activity), 1);
        Activity web = AppHost.current();
        assertSame(CommWebViewActivity.class, web.getClass());
        assertEquals("https://h5.market.example/activity/2.html", web.getIntent().getStringExtra("url"));
    }

    @Test
    public void theFleetPageAsksForAPlateLoadsAndSharesThroughItsBridge() {
        RunWorldActivity page = (RunWorldActivity) AppHost.start(RunWorldActivity.class);
        // no plate bound: the driver may skip binding one
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        // With no plate bound, the page asks first. The cancel button skips binding and lets the
        // page load.
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.but_quxiao_dialog).performClick();
        AppHost.settle();
        // After the skip, the page loads the fleet URL for user 1001 and keeps that same string as
        // its share URL.
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://wx.fleet-portal.example/carDriver/toCarDetails?id=1001&par="));
        assertEquals(url, page.shareUrl);

        // the page's share button calls the "android" bridge, which opens the share menu
        ((JavaScriptinterface) shadowOf(page.webView).getJavascriptInterface("android")).share();
        // Calling share on the bridge, as the page's script would, opens the share menu.
        AppHost.settle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.iv_qq_talkdetail).performClick();
        AppHost.settle();
        // The failing share service's callback shows "onError" as the toast text.
        assertEquals("onError", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRedPacketPageSharesAndThenAsksForARating() {
        // as the bill's red-packet page opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillRedWorldActivity.class)
                .putExtra("url", "https://share.example/scanbill/two/redPacket.html?billId=3001")
                .putExtra("shopId", "2001").putExtra("billId", "3001");
        BillRedWorldActivity page = (BillRedWorldActivity) AppHost.start(intent);
        // The red-packet URL passed in is loaded exactly as given.
        assertEquals("https://share.example/scanbill/two/redPacket.html?billId=3001", shadowOf(page.webView).getLastLoadedUrl());
        ((JavaScriptinterface) shadowOf(page.webView).getJavascriptInterface("android")).share();
        AppHost.settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_weinxin_talkdetail).performClick();
        AppHost.settle();
        assertEquals("onError", ShadowToast.getTextOfLatestToast());

        // Recreation must give a new BillRedWorldActivity instance, neither leaving the page nor
        // opening the rating screen.
        page.recreate(); // the phone is turned: still the page
        AppHost.settle();
        Activity turned = AppHost.current();
        assertTrue(String.valueOf(turned), turned instanceof BillRedWorldActivity && turned != page);
        // Finishing the recreated page opens CommentActivity with the shopId and billId passed at
        // the start, so these extras survive recreation.
        turned.finish();
        AppHost.settle();
        Activity rating = AppHost.current();
        assertSame(CommentActivity.class, rating.getClass());
        assertEquals("2001", rating.getIntent().getStringExtra("shopId"));
        assertEquals("3001", rating.getIntent().getStringExtra("billId"));
    }

    /**
     * Builds one entry with ACTIVITY_NAME and activity_uri. The tapped entry's activity_uri is
     * what the list passes on as url.
     */
    private static HashMap<String, String> page(String name, String uri) {
        HashMap<String, String> page = new HashMap<>();
        page.put("ACTIVITY_NAME", name);
        page.put("activity_uri", uri);
        return page;
    }

    /** The visit records of ad pages (model 413; the daily record of the app's start has ad 0). */
    private static List<Map<String, String>> pageRecords() {
        List<Map<String, String>> out = new java.util.ArrayList<>();
        for (Map<String, String> r : StubServer.rows(AD_RECORDS)) {
            // Records with AD_ID "0" are skipped, so an empty result means no ad page was
            // recorded.
            if (!"0".equals(r.get("AD_ID"))) out.add(r);
        }
        return out;
    }
}
