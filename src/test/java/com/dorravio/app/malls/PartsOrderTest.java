/*
 * Runs the parts order flow end to end: UI steps on the order, invoice, card picker and keypad
 * screens, then checks of the back end's rows through rows and cell. The helpers must run in
 * order. buy opens the confirm screen, the confirm button brings up the pay channel popup,
 * payWithCard picks a card, and keypad then types the password into the latest popup. The address
 * comes from a local database whose static helper the @Before clears, so a test sees an address
 * only after it calls savedAddress.
 */
package com.dorravio.app.malls;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.db.AddressRecord;
import com.dorravio.app.bdt_common.db.MyAddressDBHelper;
import com.dorravio.app.bdt_common.db.MyAddressDBUtil;
import com.dorravio.app.exchange.activity.KtSelectCardActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.parts.R;
import com.dorravio.app.parts.activity.ConfirmOrderActivity;
import com.dorravio.app.parts.activity.CustomerServiceActivity;
import com.dorravio.app.parts.activity.FaPiaoActivity;
import com.dorravio.app.parts.activity.IntegralOrderActivity;
import com.dorravio.app.parts.activity.MyOrderActivity;
import com.dorravio.app.parts.activity.OrderDetailsActivity;
import com.dorravio.app.parts.activity.OrderStatusActivity;
import com.dorravio.app.parts.activity.PartsDetailsActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Parts orders: confirming and paying one with a card, the order hub, orders by status, an order's details, receipt and after-sales. */
public class PartsOrderTest extends MallTest {

    @Before
    public void newProcess() {
        // Clears the static helper before each test, so the address database is reached anew as
        // after a fresh start.
        MyAddressDBHelper.dbHelper = null;
    }

    /** The customer's saved default address (EditAddressActivity stores it so). */
    private static void savedAddress() {
        AddressRecord address = new AddressRecord();
        address.setPrepleName("王师傅");
        address.setPhone("13900000009");
        address.setProvince("河北省-石家庄市-长安区");
        address.setInDetailAddress("中山路100号物流园");
        address.setAddressbelong("1234");
        // Marked first, so the confirm screen shows this address as the receiver; the tests check
        // the name 王师傅 there.
        address.setFirst(true);
        // Written through the app's own DB util into the addressrecord table, where the order
        // screen reads saved addresses.
        new MyAddressDBUtil(RuntimeEnvironment.getApplication(), "addressrecord").add(address);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The part's page, 立即购买: the order screen for it, the other goods of the cart unchecked. */
    private static Activity buy(String goodId) {
        // The part is chosen through the mGoodId extra that the details page reads.
        Activity details = AppHost.start(intent(PartsDetailsActivity.class).putExtra("mGoodId", goodId));
        click(details, R.id.btn_mall_parts_buy);
        Activity order = AppHost.current();
        // Fails at once if the buy tap did not open the confirm screen, instead of failing later
        // on a missing view.
        assertSame(ConfirmOrderActivity.class, order.getClass());
        return order;
    }

    /** 油卡支付 on the pay channel sheet, then card row i of the card picker. */
    private static void payWithCard(Activity order, int i) {
        // Precondition: the latest popup must be the pay channel sheet, which pressing the order's
        // confirm button brings up.
        clickText(popup().getContentView(), "油卡支付");
        Activity picker = AppHost.current();
        assertSame(KtSelectCardActivity.class, picker.getClass());
        // Card row i is laid out, and clicking its ll_card_info area selects it. tv_determine then
        // confirms the choice, and keypad reads the popup that follows.
        item((RecyclerView) picker.findViewById(R.id.rv_card_manage), i).findViewById(R.id.ll_card_info).performClick();
        click(picker, R.id.tv_determine);
    }

    @Test
    public void buyingAPartPaysTheOrderWithTheCard() {
        savedAddress();
        signIn();
        // Part 203 goes into the cart first, so the order screen for 201 lists it too, unchecked.
        click(AppHost.start(intent(PartsDetailsActivity.class).putExtra("mGoodId", "203")), R.id.btn_mall_parts_add);
        Activity order = buy("201");
        ListView goods = (ListView) order.findViewById(R.id.lv_scrollview_confirm);
        // Two lines are shown: the bought part 201 and the cart's other good, 203.
        assertEquals(2, goods.getCount());
        assertEquals("王师傅", text(order, R.id.tv_name_addressitem));

        click(order, R.id.rl_fapiao_affirmorder);
        Activity invoice = AppHost.current();
        assertSame(FaPiaoActivity.class, invoice.getClass());
        ((EditText) invoice.findViewById(R.id.et_taitou_fapiao)).setText("王师傅");
        // Confirming the invoice returns to the same order activity, which then shows the personal
        // title built from the entered name.
        click(invoice, R.id.but_sure_editaddress);
        assertSame(order, AppHost.current());
        assertEquals("个人(王师傅)", text(order, R.id.tv_showfapiaomessage_confirmorder));

        click(order, R.id.but_sureorder_affirmorder);
        // the unchecked brake pads left the order; it is paid by card
        assertEquals(1, goods.getCount());
        payWithCard(order, 0);
        // PAY_PASSWORD belongs to customer 1001, so this payment goes through and the success
        // dialog appears.
        keypad(PAY_PASSWORD);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("购买成功"));

        // Model 66 holds both order lines and order headers. The line for good 201 gives
        // ORDER_ID_GOODS, and that id is then looked up as ORDER_ID to reach the header.
        JsonObject line = rows(66, "GOOD_ID", "201").get(0);
        String orderId = line.get("ORDER_ID_GOODS").getAsString();
        JsonObject header = rows(66, "ORDER_ID", orderId).get(0);
        // Status 1 marks the paid order; the next test shows an unpaid order at 0.
        assertEquals("1", header.get("ORDER_STATUS").getAsString());
        assertEquals("5001", header.get("PAY_CARD_ID").getAsString());
        assertEquals("河北省-石家庄市-长安区 中山路100号物流园", header.get("ORDER_ADDRESS").getAsString());
        assertEquals("王师傅", header.get("BILL_TITLE").getAsString());
        // No row of model 66 names good 203 any longer.
        assertTrue(rows(66, "GOOD_ID", "203").isEmpty());
        // The failing-payment test sees 1250.50 on card 5001, so this charge took 1250.50 -
        // 1205.50 = 45.00.
        assertEquals("1205.50", cell(52, "CARD_ID", "5001", "CARD_BALANCE_AMOUNT"));
        // Stock drops from 20 to 19 and sales rise from 35 to 36, the figures the part's page
        // shows in PartsTest.
        assertEquals("19", cell(36, "GOOD_ID", "201", "PART_STOCK"));
        assertEquals("36", cell(36, "GOOD_ID", "201", "PART_SALES"));
    }

    @Test
    public void anOrderWithoutAddressOrWithTooLittleMoneyOrTheWrongPasswordIsNotPaid() {
        signIn();
        // No savedAddress call has been made yet, so confirming stops at the address toast before
        // any payment.
        Activity order = buy("203");
        click(order, R.id.but_sureorder_affirmorder);
        assertEquals("请选择收货地址", toast());

        savedAddress();
        order = buy("203");
        click(order, R.id.but_sureorder_affirmorder);
        // 320 yuan is more than card 5002's 300
        payWithCard(order, 1);
        assertEquals("余额不足，请重新请选卡", toast());
        // After the card is refused, the confirm button is pressed again to bring the pay channel
        // sheet back.
        click(order, R.id.but_sureorder_affirmorder);
        payWithCard(order, 0);
        keypad("111111");
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("账号支付密码错误，请重新输入"));
        // The order id is found through good 203's line and its header read. The status stays 0
        // and card 5001 keeps 1250.50, so neither failure charged anything.
        assertEquals("0", cell(66, "ORDER_ID", rows(66, "GOOD_ID", "203").get(0).get("ORDER_ID_GOODS").getAsString(), "ORDER_STATUS"));
        assertEquals("1250.50", cell(52, "CARD_ID", "5001", "CARD_BALANCE_AMOUNT"));
    }

    @Test
    public void aCompanyInvoiceNeedsItsTaxIdAndForVatItsRegistration() {
        signIn();
        Activity invoice = AppHost.start(FaPiaoActivity.class);
        // Choosing the company invoice makes the tax id required, so confirming with only a title
        // is refused with a toast.
        click(invoice, R.id.rb_danwei_faixian);
        ((EditText) invoice.findViewById(R.id.et_taitou_fapiao)).setText("示例物流有限公司");
        click(invoice, R.id.but_sure_editaddress);
        assertEquals("纳税人识别码", toast());
        ((EditText) invoice.findViewById(R.id.et_shibiema_fapiao)).setText("91130100MA0000000X");
        // With rb_zhuanpiao_faixian checked, the registration fields are also required, and the
        // first one missing is the registered address.
        click(invoice, R.id.rb_zhuanpiao_faixian);
        click(invoice, R.id.but_sure_editaddress);
        assertEquals("请填写注册地址", toast());
        // A refused confirm leaves the invoice screen open.
        assertTrue(!invoice.isFinishing());
        ((EditText) invoice.findViewById(R.id.et_zhucedizhi_fapiao)).setText("石家庄市长安区和平路88号");
        ((EditText) invoice.findViewById(R.id.et_zhucedianhua_fapiao)).setText("03115550502");
        ((EditText) invoice.findViewById(R.id.et_kaihuyinhang_fapiao)).setText("示例银行石家庄分行");
        ((EditText) invoice.findViewById(R.id.et_yinhangzhanghu_fapiao)).setText("6222020200000000000");
        click(invoice, R.id.but_sure_editaddress);
        // Once every field is filled, the screen finishes and hands back a FaPiaoBean as the
        // fapiaobean result extra.
        assertTrue(invoice.isFinishing());
        com.dorravio.app.parts.entity.FaPiaoBean bean = (com.dorravio.app.parts.entity.FaPiaoBean)
                org.robolectric.Shadows.shadowOf(invoice).getResultIntent().getSerializableExtra("fapiaobean");
        assertEquals("91130100MA0000000X", bean.getNaShuiRenShiBieMa());
        // isFaPiaoLeiXing reads false once rb_zhuanpiao_faixian was chosen.
        assertTrue(!bean.isFaPiaoLeiXing());
    }

    @Test
    public void theOrderHubLeadsToThePaidOrderItsReceiptAndAfterSales() {
        Activity hub = open(MyOrderActivity.class);
        assertTrue(texts(hub).contains("配件商城订单"));
        clickText(hub, "配件商城订单");
        Activity status = AppHost.current();
        assertSame(OrderStatusActivity.class, status.getClass());
        ViewPager pager = (ViewPager) status.findViewById(R.id.vp_cartype_cartype);
        // Page 1 of the status pager is expected to hold the seeded order.
        pager.setCurrentItem(1);
        AppHost.settle();
        ListView orders = null;
        // The pager keeps several pages as children, so each is searched for a filled
        // lv_shopping_car list backed by OrderListAdapter. The last match wins, and orders stays
        // null if no page has such a list.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            ListView list = (ListView) page.findViewById(R.id.lv_shopping_car);
            if (list != null && list.getAdapter() != null && list.getCount() > 0 && list.getAdapter().getClass().getSimpleName().equals("OrderListAdapter")) orders = list;
        }
        // Row 0 is built from the adapter and must be the seeded order PJ202404200001.
        View paid = orders.getAdapter().getView(0, null, orders);
        assertTrue(texts(paid).contains("PJ202404200001"));
        ListView lines = (ListView) paid.findViewById(R.id.parts_list_view);
        // Tapping the order's first part line opens that order's details.
        tapRow(lines, 0);

        Activity details = AppHost.current();
        assertSame(OrderDetailsActivity.class, details.getClass());
        List<String> shown = texts(details);
        assertTrue(shown.toString(), shown.contains("待收货"));
        assertTrue(shown.contains("¥176.00"));
        assertTrue(shown.contains("共2件商品"));

        click(details, R.id.tv_confirm_service);
        Activity service = AppHost.current();
        assertSame(CustomerServiceActivity.class, service.getClass());
        // Sending with an empty explanation is refused with a toast.
        click(service, R.id.tv_confirm_customer_service);
        assertEquals("请输入说明", toast());
        ((EditText) service.findViewById(R.id.et_service_explain)).setText("滤芯尺寸不对");
        ((EditText) service.findViewById(R.id.et_service_explain_details)).setText("请换一个C25860");
        click(service, R.id.tv_confirm_customer_service);
        assertEquals("售后服务申请成功", toast());
        // Model 169 stores the request with the order number in comment_desc, the entered title in
        // comment_title and the customer in comment_user_id.
        JsonObject request = rows(169, "comment_desc", "PJ202404200001").get(0);
        assertEquals("滤芯尺寸不对", request.get("comment_title").getAsString());
        assertEquals("1001", request.get("comment_user_id").getAsString());

        // The service screen has closed after its success, leaving the details screen on top.
        assertSame(details, AppHost.current());
        click(details, R.id.tv_confirm_order);
        // Receipt is confirmed only through the dialog's 确定. Order 1 then moves to status 2, and
        // the app returns to the order hub.
        clickText(dialog(), "确定");
        assertEquals("确认收货成功", toast());
        assertEquals("2", cell(66, "ORDER_ID", "1", "ORDER_STATUS"));
        assertSame(MyOrderActivity.class, AppHost.current().getClass());
    }

    @Test
    public void thePointsOrdersScreenSortsTheOrdersIntoItsTabs() {
        signIn();
        ArrayList<HashMap<String, String>> orders = new ArrayList<>();
        // Each row of model 19 for user 1001 becomes a string map holding only its primitive
        // values, since the screen takes the orders as the serializable hashMaps extra.
        for (JsonObject row : rows(19, "user_id", "1001")) {
            HashMap<String, String> order = new HashMap<>();
            for (Map.Entry<String, com.google.gson.JsonElement> e : row.entrySet()) {
                if (e.getValue().isJsonPrimitive()) order.put(e.getKey(), e.getValue().getAsString());
            }
            orders.add(order);
        }
        Activity screen = AppHost.start(intent(IntegralOrderActivity.class).putExtra("hashMaps", (Serializable) orders));
        List<String> shown = texts(screen);
        assertTrue(shown.toString(), shown.contains("未支付"));
        assertTrue(shown.contains("保温杯"));
        assertTrue(shown.contains("120积分"));
    }
}
