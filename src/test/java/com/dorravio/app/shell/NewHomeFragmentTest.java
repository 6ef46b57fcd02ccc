/*
 * Robolectric tests of the home tab, reached as MainActivity.homeFragment: banner ads with
 * pictures loaded through Glide, the guide grid, stations drawn as Baidu map overlays and filtered
 * by distance, the unread badge refreshed by a push event, routing of scanned codes, and the
 * header entries. Every scan goes through scan, which opens the pay-centre popup, taps its scan
 * item and hands the text to decodeOnScanner, so all scan tests share one path. bannerPage finds
 * an ad's page inside the banner's ViewPager by the page position stored in its layout params.
 */
package com.dorravio.app.shell;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.dorravio.app.R;
import com.dorravio.app.bdt_common.activity.CommWebViewActivity;
import com.dorravio.app.bdt_common.activity.CommonSearchActivity;
import com.dorravio.app.bdt_common.activity.NoticeActivity;
import com.dorravio.app.bdt_common.db.NotificationBean;
import com.dorravio.app.bdt_common.db.NotificationDBUtil;
import com.dorravio.app.home.activity.GroupDetailsActivity;
import com.dorravio.app.home.activity.H5RedPageActivity;
import com.dorravio.app.home.activity.MoreActivity;
import com.dorravio.app.home.activity.NewsActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.main.activity.CashierActivity;
import com.dorravio.app.main.activity.MainActivity;
import com.dorravio.app.mine.activity.NewCommonOilPayCodeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.bigcar.NewHomeFragment;
import app.net2.CryptoUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: banners, guide grid, stations on the map, message badge, scan routing, its entries. */
public class NewHomeFragmentTest extends ShellTest {

    @Test
    public void theBannerShowsTheRunningAdsAndOpensThem() throws Exception {
        MainActivity main = startMain(PHONE, PASSWORD);
        NewHomeFragment home = main.homeFragment;
        // The banner holds two ads after start-up; the first one's picture path is checked.
        assertEquals(2, home.adBannerList.size());
        assertEquals("https://images.fuelcard.example/ad/banner-lng.png", home.adBannerList.get(0).getAd_image_path());
        // the stand-in answers the ad's picture, which Glide loads into the banner's page
        ImageView picture = (ImageView) bannerPage(home, 0);
        // The picture arrives asynchronously, so this settles in steps of 250 up to 40 times and
        // stops as soon as the view has a drawable.
        for (int i = 0; i < 40 && picture.getDrawable() == null; i++) AppHost.settle(250);
        assertNotNull("the banner shows the ad's picture", picture.getDrawable());
        // Tapping the second ad opens the news screen.
        tapBanner(home, 1);
        assertTrue(AppHost.current() instanceof NewsActivity);
    }

    @Test
    public void theGuideGridOpensItsEntries() throws Exception {
        MainActivity main = startMain(PHONE, PASSWORD);
        RecyclerView grid = main.findViewById(R.id.rv_home_guide_one);
        // With no guide ads seeded the grid shows five entries, the first being card management.
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals("卡片管理", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Entry 1 is null because it shows a chooser dialog instead of starting a screen; that
        // dialog is handled after the loop.
        String[] opened = {"com.dorravio.app.mine.activity.CardManageActivity", null,
                "com.dorravio.app.home.activity.CarAttestationActivity", "com.dorravio.app.recharge.activity.ETCActivity",
                "com.dorravio.app.home.activity.ApplyLoanActivity"};
        for (int i = 0; i < 5; i++) {
            grid.getChildAt(i).performClick();
            if (opened[i] != null) {
                assertEquals(opened[i], nextStart().getComponent().getClassName());
            }
        }
        // the recharge entry asks which recharge first
        Dialog which = MainActivityTest.shownDialogWith(R.id.tv_dialog_bdt_recharge);
        which.findViewById(R.id.tv_dialog_etc_recharge).performClick();
        Intent etc = nextStart();
        assertEquals("com.dorravio.app.recharge.activity.RechargeActivity", etc.getComponent().getClassName());
        // Page 1 selects the ETC recharge page of the recharge screen.
        assertEquals(1, etc.getIntExtra("page", 0));
    }

    @Test
    public void fiveGuideAdsMakeTheGridFromTheServer() throws Exception {
        // Five rows of ad type 10 are seeded before start so the grid is built from them.
        for (int i = 0; i < 5; i++) {
            serverInsert(43, "ad_type", "10", "ad_code", String.valueOf(i), "ad_image_path", "https://images.fuelcard.example/guide/" + i + ".png",
                    "ad_sart_time", "2024-01-01 00:00:00", "ad_end_time", "2099-12-31 23:59:59");
        }
        MainActivity main = startMain(PHONE, PASSWORD);
        assertEquals(5, main.homeFragment.guideDataList.size());
        RecyclerView grid = main.findViewById(R.id.rv_home_guide_one);
        assertEquals(5, grid.getAdapter().getItemCount());
        // Position 2 still opens car certification, as in the grid without guide ads.
        grid.getChildAt(2).performClick();
        assertEquals("com.dorravio.app.home.activity.CarAttestationActivity", nextStart().getComponent().getClassName());
    }

    @Test
    public void theStationsNearTheFixAreOnTheMapByDistance() throws Exception {
        MainActivity main = startMain(PHONE, PASSWORD);
        NewHomeFragment home = main.homeFragment;
        // the first query waits 3 s for the first fix
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settleNetwork();
        // Six stations are drawn in overlay order, nearest first.
        assertEquals("[长安街加气站, 华北LNG加气站, 丰台物流园加油站, 京东加气站, 廊坊高速服务区加气站, 燕山加气站]", stationNames(home).toString());
        // The 3 filter keeps the four nearest of those six.
        click(main, R.id.tv_distance_3);
        settleNetwork();
        assertEquals("[长安街加气站, 华北LNG加气站, 丰台物流园加油站, 京东加气站]", stationNames(home).toString());
        click(main, R.id.tv_distance_all);
        settleNetwork();
        // The all filter draws every station, eight in total.
        assertEquals(8, stationNames(home).size());

        // a marker's window: name, goods and distance; its details open the station
        Marker first = (Marker) home.baiduMap.getOverlays().get(0);
        home.baiduMap.clickMarker(first);
        assertEquals("长安街加气站", ((TextView) home.mapView.findViewById(R.id.tv_group_name)).getText().toString());
        // Goods are joined as "name price unit;" for each fuel the station sells.
        assertEquals("LNG 4.20元/公斤;CNG 3.50元/升;", ((TextView) home.mapView.findViewById(R.id.tv_group_price)).getText().toString());
        // The distance is shown in metres with an M suffix, here 473M.
        assertEquals("473M", ((TextView) home.mapView.findViewById(R.id.tv_distance)).getText().toString());
        home.mapView.findViewById(R.id.tv_desc).performClick();
        AppHost.settle();
        Activity details = AppHost.current();
        assertTrue(details instanceof GroupDetailsActivity);
        // The whole station map is passed as group_data; its GROUP_ID_PRICE of 201 identifies the
        // station.
        assertEquals("201", ((HashMap<?, ?>) details.getIntent().getSerializableExtra("group_data")).get("GROUP_ID_PRICE"));
    }

    @Test
    public void theMessageBadgeCountsUnreadMessages() throws Exception {
        MainActivity main = startMain(PHONE, PASSWORD);
        TextView badge = main.homeFragment.tvMessageCount;
        // With no unread messages the badge is hidden.
        assertEquals(View.GONE, badge.getVisibility());
        // Writes straight into the local notification database bdtpush: two unread messages for
        // customer 1001.
        NotificationDBUtil db = new NotificationDBUtil(RuntimeEnvironment.getApplication(), "bdtpush");
        for (int i = 0; i < 2; i++) {
            NotificationBean bean = new NotificationBean();
            bean.setTitle("通知" + i);
            bean.setCustomeId("1001");
            bean.setRead(false);
            db.add(bean);
        }
        // The push string event makes the tab recount the unread messages.
        EventBus.getDefault().post("push");
        AppHost.settle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void aStationCodeOpensItsCashier() throws Exception {
        MainActivity main = startMain(PHONE, PASSWORD);
        // A station code is the station's JSON, encrypted with CryptoUtil and prefixed with $; the
        // cashier must receive the decrypted JSON unchanged in its code extra.
        String station = "{\"userName\":\"长安街加气站\",\"userID\":\"9201\",\"groupID\":\"201\",\"groupName\":\"长安街加气站\"}";
        scan(main, "$" + CryptoUtil.encrypt(station));
        Activity cashier = AppHost.current();
        assertTrue(String.valueOf(cashier), cashier instanceof CashierActivity);
        assertEquals(station, cashier.getIntent().getStringExtra("code"));
    }

    @Test
    public void anActivityCodeOpensItsActivityPages() throws Exception {
        MainActivity main = startMain(PHONE, PASSWORD);
        // uid 201 opens a single web page, while uid 202 opens a list page holding two activities.
        scan(main, "https://h5.fuelcard.example/active/scan?uid=201");
        Activity page = AppHost.current();
        assertTrue(String.valueOf(page), page instanceof CommWebViewActivity);
        // Back returns to main, since scan opens the popup from main.
        back(main);
        scan(main, "https://h5.fuelcard.example/active/scan?uid=202");
        Activity list = AppHost.current();
        assertTrue(String.valueOf(list), list instanceof H5RedPageActivity);
        assertEquals(2, ((List<?>) list.getIntent().getSerializableExtra("list")).size());
    }

    @Test
    public void aPhoneCodeInvitesThatDriver() throws Exception {
        MainActivity main = startMain(PHONE, PASSWORD);
        scan(main, DRIVER_PHONE);
        Map<String, String> invited = serverRows(33, "CUSTOM_ID", "1003").get(0);
        assertEquals("1001", invited.get("REFEREE_CUSTOM_ID"));
        // REFEREE_CLIENT is stored as 4 for an invite made by scanning.
        assertEquals("4", invited.get("REFEREE_CLIENT"));
        assertEquals("您已成功邀请1位卡友 本次绑定尾号0003的卡友", main.homeFragment.inviteDialog.tvTips.getText().toString());

        // the same driver again: already invited
        scan(main, DRIVER_PHONE);
        assertEquals("该用户已被邀请,不可重复邀请!", main.homeFragment.inviteDialog.tvTips.getText().toString());
        // one's own code: refused, and the driver does not become their own referee
        scan(main, PHONE);
        assertEquals("您不能邀请自己", main.homeFragment.inviteDialog.tvTips.getText().toString());
        // The customer's own referee stays null, not an empty string.
        assertEquals(null, serverRows(33, "CUSTOM_ID", "1001").get(0).get("REFEREE_CUSTOM_ID"));
        // text that is no phone number
        scan(main, "hello");
        // Text that is no phone number only gives a toast and opens no dialog.
        assertEquals("请扫描手机号二维码!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void itsEntriesOpenTheirScreens() throws Exception {
        MainActivity main = startMain(PHONE, PASSWORD);
        // Each row pairs a view id with a Class or a class-name string; the loop turns both into a
        // class name before comparing.
        Object[][] entries = {
                {R.id.et_search_store, CommonSearchActivity.class}, {R.id.iv_break, NoticeActivity.class},
                {R.id.tv_move, MoreActivity.class}, {R.id.tv_new, NewsActivity.class},
                {R.id.tv_violation, "com.dorravio.app.home.activity.WeizhangActivity"},
                {R.id.tv_goods, "com.dorravio.app.logistics.activity.HuoyuanActivity"}};
        for (Object[] entry : entries) {
            main.findViewById((Integer) entry[0]).performClick();
            String expected = entry[1] instanceof Class ? ((Class<?>) entry[1]).getName() : (String) entry[1];
            assertEquals(expected, nextStart().getComponent().getClassName());
        }
        // the pay-centre popup: the oil pay code
        main.findViewById(R.id.iv_rightmoney_mainf).performClick();
        // payCentre returns the popup the click just opened.
        payCentre().tvUserCode.performClick();
        assertEquals(NewCommonOilPayCodeActivity.class.getName(), nextStart().getComponent().getClassName());
    }

    // ---- helpers ----

    /** Scans a code from the pay-centre popup: the capture screen decodes it and hands it back. */
    private static void scan(MainActivity main, String code) {
        // Each scan opens the popup again from main, so main must be in front when it is called.
        click(main, R.id.iv_rightmoney_mainf);
        payCentre().tvSys.performClick();
        AppHost.settle();
        decodeOnScanner(code);
    }

    private static com.dorravio.app.bdt_common.view.CashierPopupWindow payCentre() {
        // The latest popup of the application is taken as the cashier popup the last click opened;
        // the cast fails otherwise.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (com.dorravio.app.bdt_common.view.CashierPopupWindow) popup;
    }

    private static List<String> stationNames(NewHomeFragment home) {
        List<String> names = new ArrayList<>();
        // Each overlay carries its station map under the extra key hashmap, so names come out in
        // overlay order.
        for (Overlay o : home.baiduMap.getOverlays()) {
            names.add((String) ((HashMap<?, ?>) o.getExtraInfo().getSerializable("hashmap")).get("GROUP_NAME"));
        }
        return names;
    }

    /** Taps the banner's image of the ad at this position. */
    private static void tapBanner(NewHomeFragment home, int position) throws Exception {
        bannerPage(home, position).performClick();
        // Settles so the activity started by the tap is current when the caller checks.
        AppHost.settle();
    }

    /** The banner's image of the ad at this position. */
    private static View bannerPage(NewHomeFragment home, int position) throws Exception {
        // The ViewPager is searched among the banner's direct children; if several matched, the
        // last would win.
        ViewPager pager = null;
        for (int i = 0; i < home.banner.getChildCount(); i++) {
            if (home.banner.getChildAt(i) instanceof ViewPager) pager = (ViewPager) home.banner.getChildAt(i);
        }
        // ViewPager.LayoutParams.position is not public, so it is read by reflection to match a
        // child view to its page index.
        java.lang.reflect.Field page = ViewPager.LayoutParams.class.getDeclaredField("position");
        page.setAccessible(true);
        // With more than one ad the banner puts an extra page before the first, so ad 0 is page 1;
        // with two ads, position 1 gives page 2, and a single ad sits at page 0.
        int wanted = home.adBannerList.size() > 1 ? position + 1 : position;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (page.getInt(child.getLayoutParams()) == wanted) return child;
        }
        // Only pages built by the pager are children, so a page that is off screen is reported as
        // missing.
        throw new AssertionError("no page " + wanted);
    }
}
