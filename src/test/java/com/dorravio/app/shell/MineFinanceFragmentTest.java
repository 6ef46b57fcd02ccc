/*
 * Robolectric tests of the "my" tab, reached through MainActivity's bottom bar by open, which also
 * waits for network answers before returning MainActivity.myFragment. Each test inserts or reads
 * server rows, clicks the tab's views, and checks its texts, its dialogs and each Intent it
 * starts, taking those Intents in click order with nextStart.
 */
package com.dorravio.app.shell;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dorravio.app.R;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.main.activity.MainActivity;

import org.junit.Test;

import java.util.Map;

import app.bill.MineFinanceFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The "my" tab: account, card and points summaries, the invite by QR code, and every entry it opens. */
public class MineFinanceFragmentTest extends ShellTest {

    @Test
    public void itSummarisesTheAccountCardsPointsAndOrders() throws Exception {
        // two parts-mall orders of this customer (the order statistics, model 66)
        serverInsert(66, "PAY_CUSTOM_ID", "1001", "ORDER_STATUS", "1", "ORDER_ID", "1");
        // Order 2 is the same customer's with another status, and order 3 belongs to customer
        // 1002, so a count of 2 shows the list keeps only this payer's orders, across both
        // statuses.
        serverInsert(66, "PAY_CUSTOM_ID", "1001", "ORDER_STATUS", "3", "ORDER_ID", "2");
        serverInsert(66, "PAY_CUSTOM_ID", "1002", "ORDER_STATUS", "1", "ORDER_ID", "3");
        MineFinanceFragment tab = open(PHONE, PASSWORD);
        assertEquals("老张", tab.tvUserName.getText().toString());
        // The bind-WeChat entry is shown for this account.
        assertEquals(View.VISIBLE, tab.tvBindWx.getVisibility());
        // cards 5001, 5002 and the member card 5009 of data/52.json
        assertEquals("卡片余额 ¥1550.50", tab.tvCardBalance.getText().toString());
        assertEquals("卡片张数 3", tab.tvCardNum.getText().toString());
        // The points total is shown with two decimals.
        assertEquals("550.00", tab.tvJf.getText().toString());
        assertEquals(2, tab.orderList.size());
        // the parts-mall bill entry hands them on
        tab.getView().findViewById(R.id.tv_parts_shop_bill).performClick();
        // The orders are handed on as a serializable list under hashMaps, so its size matches
        // orderList.
        assertEquals(2, ((java.util.List<?>) nextStart().getSerializableExtra("hashMaps")).size());
    }

    @Test
    public void theRecommendQrCodeInvitesAScannedDriver() throws Exception {
        MineFinanceFragment tab = open(PHONE, PASSWORD);
        // The click goes through the host activity; settleNetwork waits for the invite count
        // before the dialog is read.
        click(tab.getActivity(), R.id.tv_recommend);
        settleNetwork();
        assertTrue(tab.qrDialog.isShowing());
        assertEquals(PHONE, tab.qrDialog.tvPhone.getText().toString());
        // This account has invited no one yet, so the count reads 0.
        assertEquals("已邀请0人", tab.qrDialog.tvInviteCount.getText().toString());
        tab.qrDialog.btnScan.performClick();
        // Lets the capture screen come up before decodeOnScanner hands back the driver's phone as
        // the decoded text.
        AppHost.settle();
        decodeOnScanner(DRIVER_PHONE);
        Map<String, String> invited = serverRows(33, "CUSTOM_ID", "1003").get(0);
        // The invite is stored as this customer's id in the referee column of the driver's
        // customer row.
        assertEquals("1001", invited.get("REFEREE_CUSTOM_ID"));
        // The result appears in the tab's tip dialog, not in the QR dialog.
        assertEquals("您已成功邀请1位卡友 本次绑定尾号0003的卡友", tab.dialog.tvTips.getText().toString());
    }

    @Test
    public void everyEntryOpensItsScreen() throws Exception {
        MineFinanceFragment tab = open(PHONE, PASSWORD);
        // Each row holds a view id, the activity class name its click must start, and the expected
        // int page extra, or null where the page is not checked; rows are clicked in order.
        Object[][] entries = {
                {R.id.tv_integral_shop_bill, "com.dorravio.app.exchange.activity.NewExchangeRecordActivity", null},
                {R.id.tv_parts_shop_bill, "com.dorravio.app.parts.activity.OrderStatusActivity", null},
                {R.id.tv_car_shop_bill, "com.dorravio.app.sell_truck.activity.MyYuyueActivity", null},
                {R.id.tv_bill_consume, "com.dorravio.app.home.activity.NewBillActivity", 1},
                {R.id.tv_bill_recharge, "com.dorravio.app.home.activity.NewBillActivity", null},
                {R.id.tv_etc_bill_consume, "com.dorravio.app.home.activity.NewBillActivity", 3},
                {R.id.tv_etc_bill_recharge, "com.dorravio.app.home.activity.NewBillActivity", 2},
                {R.id.ll_user_info, "com.dorravio.app.mine.activity.KtUserInfoActivity", null},
                {R.id.img_user_herd, "com.dorravio.app.mine.activity.KtUserInfoActivity", null},
                {R.id.rl_integral, "com.dorravio.app.bdt_common.activity.InComeActivity", null},
                {R.id.rl_coupon, "com.dorravio.app.home.activity.NewCouponsActivity", null},
                {R.id.rl_red_pack, "com.dorravio.app.bdt_common.activity.InComeActivity", null},
                {R.id.img_top_right, "com.dorravio.app.mine.activity.KtSettingActivity", null},
                {R.id.img_top_left, "com.dorravio.app.bdt_common.activity.NoticeActivity", null},
                {R.id.tv_bank_card, "com.dorravio.app.home.activity.NewBankCardActivity", null},
                {R.id.tv_invoice, "com.dorravio.app.home.activity.ETCTicketManagesActivity", null},
                {R.id.tv_weizhang, "com.dorravio.app.home.activity.WeizhangActivity", null},
                {R.id.tv_bind_group, "com.dorravio.app.home.activity.BindGroupActivity", null},
                {R.id.tv_car_locus, "com.dorravio.app.mine.activity.RunWorldActivity", null},
                {R.id.tv_pay_pwd, "com.dorravio.app.mine.activity.ChangePayPwdActivity", null},
                {R.id.tv_car_auth, "com.dorravio.app.home.activity.CarAttestationActivity", null},
                {R.id.tv_diver_auth, "com.dorravio.app.home.activity.CarAttestationActivity", 1},
                {R.id.tv_user_auth, "com.dorravio.app.home.activity.FaceAuthActivity", null},
                {R.id.tv_sign_in, "com.dorravio.app.bdt_common.activity.CommonSignInActivity", null}};
        for (Object[] entry : entries) {
            tab.getView().findViewById((Integer) entry[0]).performClick();
            Intent opened = nextStart();
            assertEquals(entry[1], opened.getComponent().getClassName());
            if (entry[2] != null) {
                // A default of -1 never equals an expected page (1 to 3), so a missing extra fails
                // instead of passing.
                assertEquals(entry[2], opened.getIntExtra("page", -1));
            }
        }
        // the red packets are the income screen's second kind
        tab.getView().findViewById(R.id.rl_red_pack).performClick();
        // The loop only checked the class; type 1 is what sets the red-packet entry apart from the
        // points entry.
        assertEquals(1, nextStart().getIntExtra("type", 0));
        // the service phone: the dialer
        tab.getView().findViewById(R.id.tv_phone).performClick();
        // The phone entry opens the dialer with ACTION_DIAL rather than calling directly.
        assertEquals(Intent.ACTION_DIAL, nextStart().getAction());
        // the shopping cart: which cart first
        tab.getView().findViewById(R.id.tv_shop_car).performClick();
        // The cart entry first shows a chooser, found here by its points-cart option; picking
        // parts starts the parts cart.
        Dialog carts = MainActivityTest.shownDialogWith(R.id.tv_dialog_integral);
        carts.findViewById(R.id.tv_dialog_parts).performClick();
        assertEquals("com.dorravio.app.parts.activity.ShoppingCarActivity", nextStart().getComponent().getClassName());
    }

    /**
     * Opens the my tab and waits for its network answers, so the returned fragment already shows
     * its summaries.
     */
    private static MineFinanceFragment open(String phone, String password) throws Exception {
        MainActivity main = startMain(phone, password);
        click(main, R.id.ll_my);
        settleNetwork();
        return main.myFragment;
    }
}
