/*
 * Places point exchanges end to end. Each order test opens a good's page and types a quantity,
 * then goes through the order screen, the store or address picker and the card picker, and enters
 * the pay password on the keypad. It then reads the back end's tables with cell and rows to
 * confirm points, stock and order rows. exchange() signs in once per test and returns whatever
 * screen the exchange button opens; pickCard drives KtSelectCardActivity and returns to the order
 * screen. Courier tests first add an address to the local address database, and refusals are
 * confirmed both by toast and by card 5001's balance staying at 320.
 */
package com.dorravio.app.malls;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.activity.IntegralShoppingCarActivity;
import com.dorravio.app.bdt_common.db.AddressRecord;
import com.dorravio.app.bdt_common.db.MyAddressDBHelper;
import com.dorravio.app.bdt_common.db.MyAddressDBUtil;
import com.dorravio.app.exchange.R;
import com.dorravio.app.exchange.activity.ExchangeDetailsActivity;
import com.dorravio.app.exchange.activity.ExchangeGroupListActivity;
import com.dorravio.app.exchange.activity.KtSelectCardActivity;
import com.dorravio.app.exchange.activity.NewAffirmOrderActivity;
import com.dorravio.app.exchange.activity.NewExchangeRecordActivity;
import com.dorravio.app.host.AppHost;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Exchanging goods for points: the good's page, the order screen (store or courier address, card,
 * pay password), the store and address picker, the card picker; the order placed on the back end
 * with the points debited.
 */
public class ExchangeOrderTest extends MallTest {

    /** The address database helper is a process-wide singleton; each test is a new process. */
    @Before
    public void newProcess() {
        // Clearing the static field makes the next address access build a new helper instead of
        // reusing one from the previous test's application.
        MyAddressDBHelper.dbHelper = null;
    }

    /**
     * JUnit creates a new test object for every test, so this flag only skips signIn on the second
     * and later exchange() calls within one test.
     */
    private boolean loggedIn;

    /** The good's page (as the goods grid opens it), with a quantity typed, then 兑换. */
    private Activity exchange(String goodId, int quantity) {
        if (!loggedIn) signIn();
        loggedIn = true;
        AppHost.start(intent(ExchangeDetailsActivity.class).putExtra("good_id", goodId).putExtra("intent_type", "exchange"));
        Activity details = AppHost.current();
        ((EditText) details.findViewById(R.id.et_exchange_details)).setText(String.valueOf(quantity));
        // Returns the screen the button leads to, normally NewAffirmOrderActivity; callers assert
        // its class where it matters.
        click(details, R.id.rbtn_exchange);
        return AppHost.current();
    }

    /** On the order screen: the card picker, card row i, 确定. */
    private static void pickCard(Activity order, int i) {
        click(order, R.id.rl_xuanzekapian_affirmorder);
        Activity picker = AppHost.current();
        assertSame(KtSelectCardActivity.class, picker.getClass());
        // Row i is picked by clicking its card-info area and confirmed with tv_determine; in these
        // tests row 0 is card 5001, whose number the order screen then shows.
        item((RecyclerView) picker.findViewById(R.id.rv_card_manage), i).findViewById(R.id.ll_card_info).performClick();
        click(picker, R.id.tv_determine);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aQuantityOfNoneBecomesOne() {
        // A typed quantity of 0 reaches the order screen as one item.
        assertEquals("共1件商品", text(exchange("102", 0), R.id.tv_showgoodsdetail_affirm));
    }

    @Test
    public void storePickupDebitsThePointsAndTheStoresStock() {
        Activity order = exchange("102", 2);
        assertSame(NewAffirmOrderActivity.class, order.getClass());
        assertEquals("共2件商品", text(order, R.id.tv_showgoodsdetail_affirm));
        // 2 items at 120 points each give the 240.00 total.
        assertEquals("合计：240.00积分", text(order, R.id.tv_userfennum_affirmorder2));

        click(order, R.id.rl_showaddress_affirm);
        Activity stores = AppHost.current();
        assertSame(ExchangeGroupListActivity.class, stores.getClass());
        assertEquals("共2家门店", text(stores, R.id.tv_allshopnum_grouplist));
        ListView list = (ListView) stores.findViewById(R.id.lv_groupmessage_grouplist);
        // Row 0 is checked by rendering its view from the adapter before it is tapped.
        assertEquals("长安街加气站", texts(list.getAdapter().getView(0, null, list)).get(0));
        tapRow(list, 0);
        // Choosing a store finishes the picker and returns to the same order instance, which then
        // shows the store name and the pickup note.
        assertSame(order, AppHost.current());
        assertEquals("长安街加气站", text(order, R.id.tv_name_addressitem));
        assertEquals("(您已选择可兑门店服务)", text(order, R.id.tv_address_instructions));

        pickCard(order, 0);
        assertEquals("8600000000005001", text(order, R.id.tv_carmessage_affirmorder));
        click(order, R.id.but_sureorder_affirmorder);
        keypad(PAY_PASSWORD);
        Dialog done = dialog();
        assertTrue(done.isShowing());
        assertTrue(texts(done.getWindow().getDecorView()).contains("兑换成功"));

        // the back end holds the exchange: 2 x 120 points off card 5001, 2 fewer at the store
        assertEquals("80", cell(52, "CARD_ID", "5001", "CARD_BALANCE_SCORE"));
        // Store 2 reads 3 and the good's total reads 18, each lowered by the ordered quantity of
        // 2.
        assertEquals("3", cell(214, "store_id", "2", "good_stroe"));
        assertEquals("18", cell(18, "good_id", "102", "good_nums"));
        List<JsonObject> records = rows(269, "good_id35", "102");
        // The newest row for good 102 is the last in the list. Its status is 1 for store pickup,
        // against 3 for the courier order below, and its address is the store name, two spaces,
        // then the store's address.
        JsonObject record = records.get(records.size() - 1);
        assertEquals("1", record.get("order_status").getAsString());
        assertEquals("2", record.get("good_num36").getAsString());
        assertEquals("长安街加气站  北京市东城区东长安街1号", record.get("order_address").getAsString());

        // The success dialog's record link opens NewExchangeRecordActivity, where the new order
        // number must be listed.
        clickText(done, "查看记录");
        Activity records2 = AppHost.current();
        assertSame(NewExchangeRecordActivity.class, records2.getClass());
        assertTrue(texts(records2).contains("订单编号:" + record.get("order_num").getAsString()));
    }

    @Test
    public void courierOrderGoesToTheSavedAddress() {
        AddressRecord address = new AddressRecord();
        address.setPrepleName("王师傅");
        address.setPhone("13900000009");
        address.setProvince("河北省-石家庄市-长安区");
        address.setInDetailAddress("中山路100号物流园");
        address.setCountyId("130102");
        address.setAddressbelong("1234");
        // The address is stored in the local addressrecord table before the order screen opens, so
        // the picker's saved-address tab can list it.
        new MyAddressDBUtil(RuntimeEnvironment.getApplication(), "addressrecord").add(address);

        Activity order = exchange("105", 1);
        click(order, R.id.rl_showaddress_affirm);
        Activity picker = AppHost.current();
        TabLayout tabs = (TabLayout) picker.findViewById(R.id.tabtitle);
        // Tab 1 holds the saved-address list (sl_address_list); without switching, the picker
        // shows the store list used for pickup.
        tabs.getTabAt(1).select();
        AppHost.settle();
        tapRow((ListView) picker.findViewById(R.id.sl_address_list), 0);
        assertSame(order, AppHost.current());
        // The saved region's dash-separated parts are shown joined without dashes, and the contact
        // name fills the editable receiver field.
        assertEquals("河北省石家庄市长安区", text(order, R.id.tv_name_addressitem));
        assertEquals("王师傅", ((EditText) order.findViewById(R.id.tv_exchange_username)).getText().toString());

        pickCard(order, 0);
        click(order, R.id.but_sureorder_affirmorder);
        keypad(PAY_PASSWORD);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("兑换成功"));

        // One good 105 costs 260 points, so 320 - 260 = 60; a courier order lowers good_warehous
        // rather than a store's stock.
        assertEquals("60", cell(52, "CARD_ID", "5001", "CARD_BALANCE_SCORE"));
        assertEquals("4", cell(18, "good_id", "105", "good_warehous"));
        JsonObject record = rows(269, "good_id35", "105").get(0);
        assertEquals("3", record.get("order_status").getAsString());
        assertEquals("13900000009", record.get("order_tel").getAsString());
        // The courier order row keeps the saved phone, and its address is the joined region, two
        // spaces, then the detail line.
        assertEquals("河北省石家庄市长安区  中山路100号物流园", record.get("order_address").getAsString());
    }

    @Test
    public void theOrderIsRefusedUntilItIsCompleteAndPaidRight() {
        Activity order = exchange("101", 2);
        click(order, R.id.but_sureorder_affirmorder);
        // Without a store, the confirm button and the card row give the same toast, so a card
        // cannot be chosen before a store.
        assertEquals("请选择兑换门店", toast());
        click(order, R.id.rl_xuanzekapian_affirmorder);
        assertEquals("请选择兑换门店", toast());

        click(order, R.id.rl_showaddress_affirm);
        tapRow((ListView) AppHost.current().findViewById(R.id.lv_groupmessage_grouplist), 0);
        click(order, R.id.but_sureorder_affirmorder);
        assertEquals("请选择支付卡片", toast());

        // 2 x 300 points are more than either card holds (80 and 320)
        pickCard(order, 1);
        click(order, R.id.but_sureorder_affirmorder);
        assertEquals("所选卡片积分不足", toast());
        // pickCard can be called again on the same order to replace the chosen card.
        pickCard(order, 0);
        click(order, R.id.but_sureorder_affirmorder);
        assertEquals("所选卡片积分不足", toast());

        // 3 umbrellas are more than the one store that has them holds (2)
        order = exchange("108", 3);
        click(order, R.id.rl_showaddress_affirm);
        tapRow((ListView) AppHost.current().findViewById(R.id.lv_groupmessage_grouplist), 0);
        pickCard(order, 0);
        click(order, R.id.but_sureorder_affirmorder);
        // This stock refusal comes right after the confirm button, before the keypad is used.
        assertEquals("库存不足", toast());

        // one good: a wrong pay password is refused, nothing is exchanged
        order = exchange("101", 1);
        click(order, R.id.rl_showaddress_affirm);
        tapRow((ListView) AppHost.current().findViewById(R.id.lv_groupmessage_grouplist), 0);
        pickCard(order, 0);
        click(order, R.id.but_sureorder_affirmorder);
        keypad("111111");
        // Here the wrong password is reported inside a dialog, while the flash sale below reports
        // it as a toast.
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("账号支付密码错误，请重新输入"));
        // Card 5001 keeps its 320 points and good 101 has no order row, so the failed payment
        // changed nothing.
        assertEquals("320", cell(52, "CARD_ID", "5001", "CARD_BALANCE_SCORE"));
        assertTrue(rows(269, "good_id35", "101").isEmpty());
    }

    @Test
    public void theServerRefusesACourierOrderBeyondTheWarehouse() {
        AddressRecord address = new AddressRecord();
        address.setPrepleName("王师傅");
        address.setPhone("13900000009");
        address.setProvince("北京市-北京市-东城区");
        address.setInDetailAddress("东长安街1号院");
        address.setAddressbelong("1234");
        new MyAddressDBUtil(RuntimeEnvironment.getApplication(), "addressrecord").add(address);
        // two umbrellas by courier, but the warehouse holds one: the back end refuses, nothing is debited
        Activity order = exchange("108", 2);
        click(order, R.id.rl_showaddress_affirm);
        ((TabLayout) AppHost.current().findViewById(R.id.tabtitle)).getTabAt(1).select();
        AppHost.settle();
        tapRow((ListView) AppHost.current().findViewById(R.id.sl_address_list), 0);
        pickCard(order, 0);
        click(order, R.id.but_sureorder_affirmorder);
        keypad(PAY_PASSWORD);
        // The order gets as far as the keypad; the refusal text arrives only after the pay
        // password is entered.
        assertEquals("雨伞库存不足", toast());
        assertEquals("320", cell(52, "CARD_ID", "5001", "CARD_BALANCE_SCORE"));
        // Exactly one row for good 108 remains, so the refused order added none.
        assertTrue(rows(269, "good_id35", "108").size() == 1);
    }

    @Test
    public void theCartOrdersAllItsSelectedGoodsByCourier() {
        AddressRecord address = new AddressRecord();
        address.setPrepleName("王师傅");
        address.setPhone("13900000009");
        address.setProvince("北京市-北京市-东城区");
        address.setInDetailAddress("东长安街1号院");
        address.setAddressbelong("1234");
        new MyAddressDBUtil(RuntimeEnvironment.getApplication(), "addressrecord").add(address);

        // the good's page puts one more of it in the cart, which already holds a 保温杯
        open(intent(ExchangeDetailsActivity.class).putExtra("good_id", "106"));
        // rbtn_exchange_buy puts the good into the cart instead of opening an order.
        click(AppHost.current(), R.id.rbtn_exchange_buy);
        assertEquals("添加购物车成功", toast());
        click(AppHost.current(), R.id.iv_shopping_car);
        Activity cart = AppHost.current();
        assertSame(IntegralShoppingCarActivity.class, cart.getClass());
        ListView list = (ListView) cart.findViewById(R.id.lv_integral_shopping_car);
        // Two cart rows: the item already there and good 106 just added.
        assertEquals(2, list.getCount());
        click(cart, R.id.iv_shopping_car_select_all);
        // Selecting every row gives 200 points, the same total the order screen then shows.
        assertEquals("合计：200.00积分", text(cart, R.id.tv_shopping_car_total));

        click(cart, R.id.btn_shopping_car_settle);
        Activity order = AppHost.current();
        assertSame(NewAffirmOrderActivity.class, order.getClass());
        assertEquals("合计：200.00积分", text(order, R.id.tv_userfennum_affirmorder2));
        click(order, R.id.rl_showaddress_affirm);
        // The cart's order goes straight to the saved-address list without switching tabs.
        tapRow((ListView) AppHost.current().findViewById(R.id.sl_address_list), 0);
        pickCard(order, 0);
        click(order, R.id.but_sureorder_affirmorder);
        keypad(PAY_PASSWORD);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("兑换成功"));

        // 320 - 200 = 120 remain on card 5001.
        assertEquals("120", cell(52, "CARD_ID", "5001", "CARD_BALANCE_SCORE"));
        String orderNum = rows(269, "good_id35", "106").get(0).get("order_num").getAsString();
        // Both goods carry the same order number, so the cart becomes a single order; get(1) skips
        // the first row listed for good 102.
        assertEquals(orderNum, rows(269, "good_id35", "102").get(1).get("order_num").getAsString());
        // Nothing is left for customer 1001 in table 19 once the selected goods are ordered.
        assertTrue(rows(19, "user_id", "1001").isEmpty());
    }

    @Test
    public void aFlashSaleIsCheckedAgainstThePayPasswordOnTheServer() {
        AddressRecord address = new AddressRecord();
        address.setPrepleName("王师傅");
        address.setPhone("13900000009");
        address.setProvince("北京市-北京市-东城区");
        address.setInDetailAddress("东长安街1号院");
        address.setAddressbelong("1234");
        new MyAddressDBUtil(RuntimeEnvironment.getApplication(), "addressrecord").add(address);

        Activity order = exchange("114", 1);
        click(order, R.id.rl_showaddress_affirm);
        Activity picker = AppHost.current();
        // a flash sale is couriered only
        assertEquals(1, ((TabLayout) picker.findViewById(R.id.tabtitle)).getTabCount());
        tapRow((ListView) picker.findViewById(R.id.sl_address_list), 0);
        pickCard(order, 0);
        click(order, R.id.but_sureorder_affirmorder);
        keypad("111111");
        // The wrong password for a flash sale comes back as a toast, and card 5001 keeps its 320
        // points.
        assertEquals("支付密码错误", toast());
        assertEquals("320", cell(52, "CARD_ID", "5001", "CARD_BALANCE_SCORE"));

        pause();
        // The same order screen is reused, so the address and card picked before stay selected for
        // the second try.
        click(order, R.id.but_sureorder_affirmorder);
        keypad(PAY_PASSWORD);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("兑换成功"));
        // 200 points are taken (320 - 200 = 120), and the warehouse count reads 1 afterwards.
        assertEquals("120", cell(52, "CARD_ID", "5001", "CARD_BALANCE_SCORE"));
        assertEquals("1", cell(18, "good_id", "114", "good_warehous"));
    }
}
