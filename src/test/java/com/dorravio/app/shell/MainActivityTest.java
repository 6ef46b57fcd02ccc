/*
 * Robolectric tests that log in with a fixture account, start MainActivity, and then drive it
 * through clicks, EventBus posts and a broadcast. After each action they check the visible
 * fragment, the started activity or Intent, the dialogs on screen, and the rows held by the server
 * side and preferences. Server rows that start-up must see are inserted before startMain.
 * AppHost.settle or settleNetwork runs after an action so posted work and network answers land
 * before any assertion. The private helpers check the bottom-bar highlight and a forced logout,
 * and shownDialogWith is package-visible so the other tab tests reuse it.
 */
package com.dorravio.app.shell;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.db.ConfirmWayVo;
import com.dorravio.app.bdt_common.db.RedActivityVo;
import com.dorravio.app.bdt_common.utils.TimeUtil;
import com.dorravio.app.home.activity.ConfirmCWayBillInfoActivity;
import com.dorravio.app.home.activity.LoginActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.main.activity.MainActivity;
import com.dorravio.app.mine.activity.NewCommonOilPayCodeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.bigcar.BigCarFragment;
import app.bigcar.MallFragment;
import app.bigcar.NewHomeFragment;
import app.bill.MineFinanceFragment;
import app.constants.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity: its tabs, the pay-code button, the ad bar, its start-up queries, back, its events and forced offline. */
public class MainActivityTest extends ShellTest {

    @Test
    public void theBottomButtonsSwitchTheFourTabs() throws Exception {
        MainActivity main = startMain(PHONE, PASSWORD);
        // Home is the tab shown right after start; assertShown also requires that only its label
        // carries the highlight colour.
        assertShown(main, NewHomeFragment.class, R.id.tv_home);
        click(main, R.id.ll_way_bill);
        assertShown(main, BigCarFragment.class, R.id.tv_way_bill);
        click(main, R.id.ll_shopping);
        assertShown(main, MallFragment.class, R.id.tv_shopping);
        click(main, R.id.ll_my);
        assertShown(main, MineFinanceFragment.class, R.id.tv_my);
        // Returning to home last proves the highlight moves back, not just forward through the
        // tabs.
        click(main, R.id.ll_home);
        assertShown(main, NewHomeFragment.class, R.id.tv_home);
    }

    @Test
    public void theMallTabLeadsToTheThreeMalls() throws Exception {
        MainActivity main = startMain(PHONE, PASSWORD);
        click(main, R.id.ll_shopping);
        // Each row pairs a button name, kept for reading only, with the activity class its click
        // must start; only column 1 is compared, so the row order must match the buttons array
        // below.
        String[][] malls = {{"ll_integral_mall", "com.dorravio.app.exchange.activity.ExchangeActivity"},
                {"ll_truck_mall", "com.dorravio.app.sell_truck.activity.GalraLinActivity"},
                {"ll_parts_mall", "com.dorravio.app.parts.activity.PartsActivity"}};
        // The mall fragment is read from MainActivity's field after the tab click above.
        MallFragment mall = main.shoppingFragment;
        View[] buttons = {mall.llIntegralMall, mall.llTruckMall, mall.llPartsMall};
        for (int i = 0; i < 3; i++) {
            buttons[i].performClick();
            // nextStart is taken once per pass, so each pass checks the start caused by its own
            // click.
            assertEquals(malls[i][1], nextStart().getComponent().getClassName());
        }
    }

    @Test
    public void thePayCodeButtonOpensThePayCode() throws Exception {
        MainActivity main = startMain(PHONE, PASSWORD);
        click(main, R.id.ll_sys);
        assertTrue(AppHost.current() instanceof NewCommonOilPayCodeActivity);
    }

    @Test
    public void nineBottomBarAdsReplaceTheBottomBar() throws Exception {
        // Nine rows of ad type 11 with a time window around the present are inserted before
        // start-up, since MainActivity loads these ads while starting.
        for (int i = 0; i < 9; i++) {
            serverInsert(43, "ad_type", "11", "ad_code", String.valueOf(i), "ad_image_path", "https://images.fuelcard.example/bar/" + i + ".png",
                    "ad_sart_time", "2024-01-01 00:00:00", "ad_end_time", "2099-12-31 23:59:59");
        }
        MainActivity main = startMain(PHONE, PASSWORD);
        // With these ads the plain bar rl_bottom is hidden, and the image bar rl_bottom_s with its
        // centre pay-code image is shown in its place.
        assertEquals(View.GONE, main.findViewById(R.id.rl_bottom).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_bottom_s).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_home_sys).getVisibility());
        assertEquals(9, main.homeAdList.size());
        // Index 8 is the last row inserted, so the list holds all nine rows in insertion order.
        assertEquals("https://images.fuelcard.example/bar/8.png", main.homeAdList.get(8).get("ad_image_path"));
        // The image bar's own buttons must still switch tabs and open the pay code, as the plain
        // bar does.
        click(main, R.id.img_home_my);
        assertTrue(visible(main) instanceof MineFinanceFragment);
        click(main, R.id.img_home_sys);
        assertTrue(AppHost.current() instanceof NewCommonOilPayCodeActivity);
    }

    @Test
    public void theFirstStartOfADayRecordsTheEntryAndShowsTheAdDialog() throws Exception {
        // One ad of type 20 is seeded before start so the daily ad dialog has content.
        serverInsert(43, "ad_type", "20", "ad_code", "1", "ad_link", "https://wx.fuelcard.example/ad/today.html",
                "ad_image_path", "https://images.fuelcard.example/ad/today.png", "ad_sart_time", "2024-01-01 00:00:00", "ad_end_time", "2099-12-31 23:59:59");
        MainActivity main = startMain(PHONE, PASSWORD);
        // Exactly one model 413 row for customer 1001 must exist after the first start, stamped
        // with today's date.
        List<Map<String, String>> entries = serverRows(413, "CUSTOM_ID", "1001");
        assertEquals(1, entries.size());
        assertTrue(entries.get(0).get("ENTER_TIME").startsWith(TimeUtil.getNowStr("yyyy-MM-dd")));
        // The day stamp saved in prefs marks today as seen; the second start below must find it
        // and skip both the record and the dialog.
        assertEquals(TimeUtil.getSignNowDate(), prefs().getTodayData());
        Dialog ad = shownDialogWith(R.id.banner_ad_img);
        assertNotNull(ad);
        assertEquals(1, main.bannerList.size());
        // The close image must dismiss the dialog, not merely hide its picture.
        ad.findViewById(R.id.img_close_bleak).performClick();
        assertFalse(ad.isShowing());

        // the same day again: no second record, no dialog
        AppHost.start(new Intent(main, MainActivity.class));
        // Waits for the second start's queries, so the row count below would catch a second
        // insert.
        settleNetwork();
        assertEquals(1, serverRows(413, "CUSTOM_ID", "1001").size());
        assertEquals(null, shownDialogWith(R.id.banner_ad_img));
    }

    @Test
    public void theCarDriverAndPlateQueriesStoreTheCertifiedCar() throws Exception {
        // The driver account is used because its car and licence are certified in the server data.
        startMain(DRIVER_PHONE, DRIVER_PASSWORD);
        // The plate and both certification flags are stored in prefs by the queries run at
        // start-up.
        assertEquals("京A12345", prefs().getCarNum());
        assertTrue(prefs().getCAR_STATUS());
        assertTrue(prefs().getDRIVER_STATUS());
    }

    @Test
    public void theLocationFixIsStoredAndUploaded() throws Exception {
        // The fix is supplied through these system properties before startMain, so it is present
        // when start-up reads the location.
        System.setProperty("bdt.location.lat", "38.0428");
        System.setProperty("bdt.location.lng", "114.5149");
        System.setProperty("bdt.location.cityCode", "150");
        System.setProperty("bdt.location.address", "河北省石家庄市长安区");
        try {
            startMain(PHONE, PASSWORD);
            // Latitude and longitude are doubles, so they are compared with a tolerance of 1e-9.
            assertEquals(38.0428, AppConfig.currentLocation.latitude, 1e-9);
            assertEquals(114.5149, AppConfig.currentLocation.longitude, 1e-9);
            assertEquals("150", AppConfig.cityCode);
            assertEquals("河北省石家庄市长安区", AppConfig.address);
            // The uploaded fix is read back as strings from the customer's server row.
            Map<String, String> me = serverRows(33, "CUSTOM_ID", "1001").get(0);
            assertEquals("38.0428", me.get("CUSTOM_LATITUDE"));
            assertEquals("114.5149", me.get("CUSTOM_LONGITUDE"));
        } finally {
            // Cleared in finally so a failing assertion cannot leave the fix set for later tests
            // run in the same JVM.
            System.clearProperty("bdt.location.lat");
            System.clearProperty("bdt.location.lng");
            System.clearProperty("bdt.location.cityCode");
            System.clearProperty("bdt.location.address");
        }
    }

    @Test
    public void backOnAnotherTabGoesHomeAndTwiceOnHomeLeaves() throws Exception {
        MainActivity main = startMain(PHONE, PASSWORD);
        click(main, R.id.ll_my);
        // Back on a non-home tab switches to home and does not leave the app.
        main.onBackPressed();
        AppHost.settle();
        assertTrue(visible(main) instanceof NewHomeFragment);
        assertFalse(shadowOf(main).isTaskMovedToBack());
        // The first back on home only shows the exit toast; the task stays in front.
        main.onBackPressed();
        assertEquals("再点一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(main).isTaskMovedToBack());
        // The second back in a row moves the task to the back rather than finishing MainActivity.
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    @Test
    public void theRedPacketRainEventShowsTheRainDialog() throws Exception {
        MainActivity main = startMain(PHONE, PASSWORD);
        prefs().setUnionid("u-stub-zhang");
        // No rain dialog shows before the event, so the dialog found afterwards comes from the
        // post.
        assertEquals(null, shownDialogWith(R.id.img_dialog));
        EventBus.getDefault().post(new RedActivityVo());
        settleNetwork();
        assertNotNull(shownDialogWith(R.id.img_dialog));
        // The dialog opens over MainActivity without starting another activity.
        assertEquals(main, AppHost.current());
    }

    @Test
    public void thePushCheckLogsOutAReplacedLoginOnly() throws Exception {
        MainActivity main = startMain(PHONE, PASSWORD);
        // While this login is still current, the push check leaves MainActivity in front.
        EventBus.getDefault().post("PushService");
        settleNetwork();
        assertEquals(main, AppHost.current());

        // Logging the same account in again from elsewhere replaces this session, so the same post
        // must now log it out.
        loginElsewhere(PHONE, PASSWORD);
        EventBus.getDefault().post("PushService");
        settleNetwork();
        assertLoggedOut();
    }

    @Test
    public void appOutClosesMainAndAPushedWaybillOpensItsConfirmation() throws Exception {
        MainActivity main = startMain(PHONE, PASSWORD);
        ConfirmWayVo vo = new ConfirmWayVo();
        // The posted object is handed whole to the confirmation screen under the extra
        // ConfirmWayVo; its plan number is checked below to show it is the same data.
        vo.setPlan("801");
        vo.setUser("9001");
        EventBus.getDefault().post(vo);
        AppHost.settle();
        Activity confirm = AppHost.current();
        assertTrue(confirm instanceof ConfirmCWayBillInfoActivity);
        assertEquals("801", ((ConfirmWayVo) confirm.getIntent().getSerializableExtra("ConfirmWayVo")).getPlan());

        // APPOUT is a plain string event; main still exists behind the confirmation screen and
        // must end.
        EventBus.getDefault().post("APPOUT");
        AppHost.settle();
        // Either state passes, because finishing and destruction may not both have happened by
        // this point.
        assertTrue(main.isFinishing() || main.isDestroyed());
    }

    @Test
    public void theForcedOfflineBroadcastLogsOut() throws Exception {
        MainActivity main = startMain(PHONE, PASSWORD);
        // The action string must equal the one MainActivity listens for, or nothing happens.
        main.sendBroadcast(new Intent("com.dorravio.app.main.FORCE_OFFLINE"));
        AppHost.settle();
        assertLoggedOut();
        // The toast tells the user the login has expired.
        assertEquals("登录失效,请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isDestroyed());
    }

    /**
     * Shared checks after a forced logout: LoginActivity is in front with isExit set, the login
     * flag is false and the stored customer id is empty.
     */
    private static void assertLoggedOut() {
        Activity login = AppHost.current();
        // The message names the activity in front, so a failure shows where the app went instead.
        assertTrue(String.valueOf(login), login instanceof LoginActivity);
        assertTrue(login.getIntent().getBooleanExtra("isExit", false));
        assertFalse(prefs().getisLogin());
        assertEquals("", prefs().getCustomID());
    }

    /** The dialog on screen that holds the view, or null. */
    static Dialog shownDialogWith(int id) {
        // getShownDialogs can include dialogs already closed, so isShowing is checked too, and the
        // view id tells the dialogs apart; the first match is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }

    /**
     * Checks the fragment class and that only the given label is blue (#4A90E2) while the other
     * three are grey (#666666).
     */
    private static void assertShown(MainActivity main, Class<? extends Fragment> tab, int textId) {
        assertEquals(tab, visible(main).getClass());
        for (int id : new int[]{R.id.tv_home, R.id.tv_way_bill, R.id.tv_shopping, R.id.tv_my}) {
            // Labels are looked up under rl_bottom, so this check fits only the plain bottom bar,
            // not the image bar.
            int colour = ((TextView) main.findViewById(R.id.rl_bottom).findViewById(id)).getCurrentTextColor();
            assertEquals(id == textId ? Color.parseColor("#4A90E2") : Color.parseColor("#666666"), colour);
        }
    }
}
