/*
 * Opens the waybill tab through the main screen and checks what it loaded from the server, where
 * its entries lead, and what scanning a code does. scan taps the tab's scan entry and feeds the
 * scanner a code. Outcomes are read from the latest toast and from the server's rows for customer
 * 1001. The tests therefore compare row counts: six before a scan, seven after a valid one.
 */
package com.dorravio.app.shell;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.dorravio.app.R;
import com.dorravio.app.home.activity.BigCarServerActivity;
import com.dorravio.app.home.activity.UserInfoCompletionActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.bigcar.BigCarFragment;
import app.net2.CryptoUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The waybill tab: counts by status, driver info, service groups, the TMS_ALLOT_ scan and its entries. */
public class BigCarFragmentTest extends ShellTest {

    @Test
    public void itShowsTheWaybillCountsAndTheServiceGroups() throws Exception {
        BigCarFragment tab = open(PHONE, PASSWORD);
        // The three status counts come from the server's answer that open waits for.
        assertEquals("3", tab.tvWayBill.getText().toString());
        assertEquals("2", tab.tvFinishBill.getText().toString());
        assertEquals("1", tab.tvErrorBill.getText().toString());
        // The group count is shown in parentheses padded with spaces.
        assertEquals(" (2) ", tab.tvServerGroup.getText().toString());
        // Loading the tab stores the driver info id and a logistics flag in the preferences.
        assertEquals("71", prefs().getUserInfoId());
        assertTrue(prefs().getIsLogisticsInfo());

        tab.tvServerGroup.performClick();
        AppHost.settle();
        Activity groups = AppHost.current();
        assertTrue(groups instanceof BigCarServerActivity);
        // The groups screen gets the whole group list through its intent, here both groups.
        assertEquals(2, ((List<?>) groups.getIntent().getSerializableExtra("mapServerGroup")).size());
    }

    @Test
    public void aTmsAllotCodeCreatesTheWaybill() throws Exception {
        BigCarFragment tab = open(PHONE, PASSWORD);
        MainActivity main = (MainActivity) tab.getActivity();
        // The plan and user ids travel encrypted after the prefix.
        scan(main, "TMS_ALLOT_" + CryptoUtil.encrypt("{\"plan_id\":\"802\",\"user_id\":\"9002\"}"));
        assertEquals("提交成功,等待确认", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> orders = serverRows(420, "custom_id_ref", "1001");
        Map<String, String> created = orders.get(orders.size() - 1);
        // Customer 1001 holds six rows before, so one valid scan makes seven, and the last row is
        // the new one.
        assertEquals(7, orders.size());
        assertEquals("802", created.get("plan_id_ref"));
        assertEquals("0", created.get("order_custom_status"));
        // The new row is linked to the info id 71 stored when the tab loaded.
        assertEquals("71", created.get("info_id_ref"));
    }

    @Test
    public void otherCodesCreateNoWaybill() throws Exception {
        BigCarFragment tab = open(PHONE, PASSWORD);
        MainActivity main = (MainActivity) tab.getActivity();
        // Without a user id the scan is rejected as being for the wrong user.
        scan(main, "TMS_ALLOT_" + CryptoUtil.encrypt("{\"plan_id\":\"802\"}"));
        assertEquals("当前登录用户有误", ShadowToast.getTextOfLatestToast());
        // A plan id the server does not know is rejected as a missing plan.
        scan(main, "TMS_ALLOT_" + CryptoUtil.encrypt("{\"plan_id\":\"899\",\"user_id\":\"9002\"}"));
        assertEquals("运单计划不存在", ShadowToast.getTextOfLatestToast());
        // A code without the prefix, here a phone number, is rejected as not being a waybill code.
        scan(main, "13800000003");
        assertEquals("您扫描的二维码不是运单二维码", ShadowToast.getTextOfLatestToast());
        // None of the three rejected scans added a row.
        assertEquals(6, serverRows(420, "custom_id_ref", "1001").size());
    }

    @Test
    public void withoutDriverInfoTheScanAsksToCompleteIt() throws Exception {
        // Customer 1002 has no driver info, so the scan entry shows a dialog instead of opening
        // the scanner.
        BigCarFragment tab = open("13800000002", "654321");
        tab.rlSys.performClick();
        AppHost.settle();
        Dialog ask = MainActivityTest.shownDialogWith(R.id.img_btn);
        assertNotNull(ask);
        ask.findViewById(R.id.img_btn).performClick();
        AppHost.settle();
        assertTrue(AppHost.current() instanceof UserInfoCompletionActivity);
    }

    @Test
    public void itsEntriesOpenTheirScreens() throws Exception {
        BigCarFragment tab = open(PHONE, PASSWORD);
        assertEquals("暂无绑定车辆", tab.tvBindCar.getText().toString());
        // Each entry view is paired with the class name its click must start.
        Object[][] entries = {
                {tab.llStayWay, "com.dorravio.app.home.fragment.WayBillIntransitInfoFragment"},
                {tab.llErrorWay, "com.dorravio.app.home.activity.WayUnusualListActivity"},
                {tab.llFinishWay, "com.dorravio.app.home.activity.WayBillListActivity"},
                {tab.imgEditUser, "com.dorravio.app.home.activity.UserInfoCompletionActivity"},
                {tab.tvBindCar, "com.dorravio.app.home.activity.CarAttestationActivity"},
                {tab.rlUserCode, "com.dorravio.app.mine.activity.UserCarCodeActivity"}};
        for (Object[] entry : entries) {
            ((android.view.View) entry[0]).performClick();
            // Clicks do not settle here; nextStart reads the next started intent, so each click is
            // checked in order.
            assertEquals(entry[1], nextStart().getComponent().getClassName());
        }
    }

    private static BigCarFragment open(String phone, String password) throws Exception {
        MainActivity main = startMain(phone, password);
        click(main, R.id.ll_way_bill);
        // The tab's network answers must arrive before its fields are read.
        settleNetwork();
        return main.wayBillFragment;
    }

    private static void scan(MainActivity main, String code) {
        // The scan entry must be tapped first so the scanner is waiting for the code.
        main.wayBillFragment.rlSys.performClick();
        AppHost.settle();
        decodeOnScanner(code);
    }
}
