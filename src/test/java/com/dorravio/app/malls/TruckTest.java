/*
 * Drives the truck-sales screens through their widgets and checks both what they show and the rows
 * the stub server stores. The mall is filtered through filter, which opens one column of the
 * filter bar and taps a choice in the popup. Each column is reset with its "全部" or "不限" choice
 * before the next one is used, so the filters never stack. Bookings are made through
 * QuickCarActivity in a fixed order: name and phone, then the time popup, then the store picker,
 * then submit. They are then read back as model 67 rows for USER_ID 1001 through rows and cell.
 */
package com.dorravio.app.malls;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravio.app.host.AppHost;
import com.dorravio.app.sell_truck.R;
import com.dorravio.app.sell_truck.activity.CarTypeActivity;
import com.dorravio.app.sell_truck.activity.ChooseGroupListActivity;
import com.dorravio.app.sell_truck.activity.DaikuanjisuanActivity;
import com.dorravio.app.sell_truck.activity.GalraLinActivity;
import com.dorravio.app.sell_truck.activity.MyYuyueActivity;
import com.dorravio.app.sell_truck.activity.OnSaleTruckActivity;
import com.dorravio.app.sell_truck.activity.OnlineCustomerActivity;
import com.dorravio.app.sell_truck.activity.QuickCarActivity;
import com.dorravio.app.sell_truck.activity.TruckDetailsActivity;
import com.dorravio.app.sell_truck.activity.YuyueXiangqingActivity;
import com.google.gson.JsonObject;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Truck sales: the truck mall, a truck's page, booking a store visit, the type and store pickers, the loan calculator, the bookings, online service and the web page of trucks on sale. */
public class TruckTest extends MallTest {

    private static RecyclerView trucks(Activity mall) {
        return (RecyclerView) mall.findViewById(R.id.rv_sell_mall_truck);
    }

    /**
     * column is the position in the filter bar: 0 is sort, 1 is brand, 2 is price and 3 is the
     * type panel. choice is the exact text tapped in the popup that opens.
     */
    private static void filter(Activity mall, int column, String choice) {
        RecyclerView filters = (RecyclerView) mall.findViewById(R.id.rv_sell_truck_screen);
        item(filters, column).findViewById(R.id.ck_title_icon).performClick();
        AppHost.settle();
        clickText(popup().getContentView(), choice);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theTruckMallSortsFiltersAndOpensATruck() {
        Activity mall = open(GalraLinActivity.class);
        RecyclerView list = trucks(mall);
        assertEquals(4, list.getAdapter().getItemCount());
        // Sorting by ascending price puts "解放 J6L 自卸车" in the first row.
        filter(mall, 0, "价格升序");
        assertTrue(itemTexts(list, 0).toString(), itemTexts(list, 0).contains("解放 J6L 自卸车"));
        // Brand "东风" leaves one truck. "全部" clears the brand filter, then price "30-50万" leaves
        // three trucks, and "不限" clears that too, so the panel below filters all four.
        filter(mall, 1, "东风");
        assertEquals(1, list.getAdapter().getItemCount());
        filter(mall, 1, "全部");
        filter(mall, 2, "30-50万");
        assertEquals(3, list.getAdapter().getItemCount());
        filter(mall, 2, "不限");

        // the panel of type, length and load
        RecyclerView filters = (RecyclerView) mall.findViewById(R.id.rv_sell_truck_screen);
        item(filters, 3).findViewById(R.id.ck_title_icon).performClick();
        AppHost.settle();
        View panel = popup().getContentView();
        // Item 4 of the length grid in the panel is "9.6以上". The panel's "确定" applies it, leaving
        // only "重汽 豪沃TX 载货车".
        clickText(item((RecyclerView) panel.findViewById(R.id.gv_car_long), 4), "9.6以上");
        clickText(panel, "确定");
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(itemTexts(list, 0).contains("重汽 豪沃TX 载货车"));

        tapItem(list, 0);
        Activity details = AppHost.current();
        assertSame(TruckDetailsActivity.class, details.getClass());
        List<String> shown = texts(details);
        // The details page shows the price in 万, the engine model and a booking count of 1.
        assertTrue(shown.toString(), shown.contains("32.8万"));
        assertTrue(shown.contains("发动机型号:潍柴WP10H"));
        assertTrue(shown.contains("预约: 1"));
    }

    @Test
    public void aStoreVisitIsBookedForTheTruck() {
        signIn();
        // Signing in comes first, and the page is started directly with car_id 601 instead of
        // through the mall.
        Activity details = AppHost.start(intent(TruckDetailsActivity.class).putExtra("car_id", "601"));
        click(details, R.id.btn_go_subscribe);
        Activity quick = AppHost.current();
        assertSame(QuickCarActivity.class, quick.getClass());
        assertTrue(texts(quick).contains("预约:2次"));

        // Submitting empty checks the fields in a fixed order: name, then visit time, then store.
        // Each check stops at its own toast, so every field is filled only after its toast has
        // been seen.
        click(quick, R.id.tv_closeorder_quick);
        assertEquals("请填写姓名", toast());
        ((EditText) quick.findViewById(R.id.et_name_quick)).setText("张师傅");
        ((EditText) quick.findViewById(R.id.et_phoneNum_quick)).setText("13800000001");
        click(quick, R.id.tv_closeorder_quick);
        assertEquals("请选择预约时间", toast());
        click(quick, R.id.rl_daodianshijian_quick);
        // The time popup's confirm text is read from the popup itself rather than written into the
        // test.
        clickText(popup().getContentView(), popupConfirm());
        click(quick, R.id.tv_closeorder_quick);
        assertEquals("请选择预约门店", toast());

        click(quick, R.id.rl_yuyuemendian_quick);
        Activity stores = AppHost.current();
        assertSame(ChooseGroupListActivity.class, stores.getClass());
        ListView list = (ListView) stores.findViewById(R.id.lv_groupmessage_grouplist);
        assertEquals(1, list.getCount());
        // Tapping the only store returns to the booking screen, which now shows "北京解放4S店".
        tapRow(list, 0);
        assertTrue(texts(quick).contains("北京解放4S店"));
        click(quick, R.id.tv_closeorder_quick);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("预约成功，门店将尽快与您联系"));

        // The first model 67 row for USER_ID 1001 must hold car 601, store 501, the typed phone
        // and ORDER_STATUS "1".
        JsonObject booking = rows(67, "USER_ID", "1001").get(0);
        assertEquals("601", booking.get("CAR_ID").getAsString());
        assertEquals("501", booking.get("GROUP_ID").getAsString());
        assertEquals("13800000001", booking.get("ORDER_CUSTOM_TEL").getAsString());
        assertEquals("1", booking.get("ORDER_STATUS").getAsString());
    }

    /** The confirm button text of the visit-time popup. */
    private static String popupConfirm() {
        // Reads the text of tv_shijian_queding from the popup that is currently open, so it only
        // works while the visit-time popup is showing.
        return ((TextView) popup().getContentView().findViewById(R.id.tv_shijian_queding)).getText().toString();
    }

    @Test
    public void theQuickBookingPicksTheTypeAndThenTheStore() {
        Activity mall = open(GalraLinActivity.class);
        clickText(mall, "快速约车");
        Activity quick = AppHost.current();
        click(quick, R.id.rl_yuyuemendian_quick);
        // Without a truck type, opening the store picker is refused with the "请选择车型" toast.
        assertEquals("请选择车型", toast());

        click(quick, R.id.rl_pinpaichexing_quick);
        Activity types = AppHost.current();
        assertSame(CarTypeActivity.class, types.getClass());
        TabLayout tabs = (TabLayout) types.findViewById(R.id.tl_discover2);
        assertEquals(3, tabs.getTabCount());
        ((ViewPager) types.findViewById(R.id.vp_cartype_cartype)).setCurrentItem(2);
        AppHost.settle();
        ListView cars = null;
        ViewPager pager = (ViewPager) types.findViewById(R.id.vp_cartype_cartype);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView l = (ListView) pager.getChildAt(i).findViewById(R.id.lv_car_brand);
            if (l != null && l.getCount() == 1) cars = l;
        }
        assertTrue(texts(cars.getAdapter().getView(0, null, cars)).toString(), texts(cars.getAdapter().getView(0, null, cars)).contains("¥32.8万"));
        tapRow(cars, 0);
        // Picking a car closes the type picker and returns to the same QuickCarActivity instance,
        // which then shows the car's price.
        assertSame(quick, AppHost.current());
        assertTrue(texts(quick).contains("¥32.8万"));
        click(quick, R.id.rl_yuyuemendian_quick);
        ListView stores = (ListView) AppHost.current().findViewById(R.id.lv_groupmessage_grouplist);
        // With this type chosen, the store list begins with "石家庄重卡城", not the Beijing store used
        // in the other bookings.
        assertEquals("石家庄重卡城", texts(stores.getAdapter().getView(0, null, stores)).get(0));
    }

    @Test
    public void theLoanCalculatorWorksOutTheMonthlyPayment() {
        Activity mall = open(GalraLinActivity.class);
        clickText(mall, "贷款计算");
        Activity loan = AppHost.current();
        assertSame(DaikuanjisuanActivity.class, loan.getClass());
        // Calculating before a brand is chosen only raises a toast.
        click(loan, R.id.tv_calculation);
        assertEquals("请选择车辆品牌类型", toast());

        click(loan, R.id.tv_card_brand);
        Activity types = AppHost.current();
        // This takes the first row of the first page's brand list, a car priced at 38.5万.
        ListView cars = (ListView) ((ViewPager) types.findViewById(R.id.vp_cartype_cartype)).getChildAt(0).findViewById(R.id.lv_car_brand);
        tapRow(cars, 0);
        assertEquals("38.5万", text(loan, R.id.tv_card_price));
        ((TagFlowLayout) loan.findViewById(R.id.payment_flow)).getChildAt(3).performClick();
        ((TagFlowLayout) loan.findViewById(R.id.term_flow)).getChildAt(1).performClick();
        click(loan, R.id.tv_calculation);
        // 70% of 385,000 yuan over 24 months at 4.75% a year
        assertEquals("¥11793.19", text(loan, R.id.tv_month_pay));
        assertEquals("*24期", text(loan, R.id.tv_loan_month_num));
        // The first payment is the 30% down payment, 385,000 × 0.3 = 115,500 yuan, shown as
        // 11.55万. The monthly ¥11793.19 matches the equal-instalment formula
        // P·r(1+r)^n/((1+r)^n−1) with P = 269,500, r = 0.0475/12 and n = 24.
        assertEquals("¥11.55万", text(loan, R.id.tv_first_month_return));
    }

    @Test
    public void bookingsAreListedAndCancelled() {
        signIn();
        // Truck 604 is booked in the same order as above, without the empty-field checks.
        Activity details = AppHost.start(intent(TruckDetailsActivity.class).putExtra("car_id", "604"));
        click(details, R.id.btn_go_subscribe);
        Activity quick = AppHost.current();
        ((EditText) quick.findViewById(R.id.et_name_quick)).setText("张师傅");
        ((EditText) quick.findViewById(R.id.et_phoneNum_quick)).setText("13800000001");
        click(quick, R.id.rl_daodianshijian_quick);
        clickText(popup().getContentView(), popupConfirm());
        click(quick, R.id.rl_yuyuemendian_quick);
        tapRow((ListView) AppHost.current().findViewById(R.id.lv_groupmessage_grouplist), 0);
        click(quick, R.id.tv_closeorder_quick);

        Activity bookings = AppHost.start(MyYuyueActivity.class);
        ListView list = (ListView) bookings.findViewById(R.id.lv);
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The new booking is the only row, and it shows "等待受理" (waiting).
        assertTrue(texts(row).toString(), texts(row).contains("等待受理"));
        clickText(row, "查看详情");
        Activity booking = AppHost.current();
        assertSame(YuyueXiangqingActivity.class, booking.getClass());
        assertTrue(texts(booking).contains("北京解放4S店"));
        click(booking, R.id.rl_quxiaoyuyue);
        clickText(dialog(), "确定");
        assertEquals("取消预约成功！", toast());
        // Confirming the cancel dialog sets ORDER_STATUS to "-1" in the model 67 row and returns
        // to the bookings list.
        assertEquals("-1", cell(67, "USER_ID", "1001", "ORDER_STATUS"));
        assertSame(bookings, AppHost.current());
        // The row is rebuilt from the adapter after returning, so it must now read "已取消"
        // (cancelled).
        row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row).toString(), texts(row).contains("已取消"));
    }

    @Test
    public void aBookingShowsItsTrucksBookingCount() {
        // customer 1002 has booked truck 603, whose page says "预约: 1"
        Activity main = signInAtHome("13800000002", "654321");
        click(main, R.id.ll_my);
        click(main, R.id.tv_car_shop_bill);
        Activity bookings = AppHost.current();
        assertSame(MyYuyueActivity.class, bookings.getClass());
        ListView list = (ListView) bookings.findViewById(R.id.lv);
        View row = list.getAdapter().getView(0, null, list);
        // The leading space and the full-width colon are part of the exact text in the row.
        assertTrue(texts(row).toString(), texts(row).contains(" 预约：1次"));
    }

    @Test
    public void onlineServiceListsTheInstitutionsAndTheirStaff() {
        Activity service = open(OnlineCustomerActivity.class);
        ExpandableListView groups = (ExpandableListView) service.findViewById(R.id.lv_expand);
        assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
        // the service centre among the institutions (GROUP_TYPE_ID 11) of the seed groups
        int g = 0;
        while (!texts(groups.getExpandableListAdapter().getGroupView(g, false, null, groups)).contains("卡车之家客服中心")) g++;
        // While every group is collapsed, flat position g is group g, so this click expands the
        // service-centre group.
        groups.performItemClick(null, g, g);
        AppHost.settle();
        // The staff texts are collected only so that the next assertion can show them if the count
        // of 2 is wrong.
        java.util.List<String> staff = new java.util.ArrayList<>();
        for (int i = 0; i < groups.getExpandableListAdapter().getChildrenCount(g); i++) {
            staff.addAll(texts(groups.getExpandableListAdapter().getChildView(g, i, false, null, groups)));
        }
        assertEquals(staff.toString(), 2, groups.getExpandableListAdapter().getChildrenCount(g));
        assertTrue(texts(groups.getExpandableListAdapter().getChildView(g, 0, false, null, groups)).contains("客服小刘"));

        Activity web = AppHost.start(OnSaleTruckActivity.class);
        WebView page = first(web.getWindow().getDecorView(), WebView.class);
        // The web screen's WebView is found in the window, and the shadow's last loaded URL must
        // be the on-sale trucks page.
        assertEquals("http://www.onsale-trucks.example/", shadowOf(page).getLastLoadedUrl());
    }
}
