/*
 * Drives the remaining waybill screens, one per test, as the trucker account that driver() names:
 * a listed waybill's track, recording an unloading with both weighing slips, accepting a pushed
 * order and being refused the same plan a second time, service groups passed in an intent, the
 * nearby-goods setting, and a goods source's dial button. Each test opens its screen with
 * AppHost.start, which first tears down the screens and services left from before. It then checks
 * what the screen shows and, where the app writes, the rows in StubServer or the preferences.
 */
package com.dorravio.app.freight;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.db.ConfirmWayVo;
import com.dorravio.app.bdt_common.db.GoodsSourceVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.home.BigCarSettingActivity;
import com.dorravio.app.home.activity.BigCarServerActivity;
import com.dorravio.app.home.activity.ConfirmCWayBillInfoActivity;
import com.dorravio.app.home.activity.GoodsSourceDetailsActivity;
import com.dorravio.app.home.activity.UnLoadingActivity;
import com.dorravio.app.home.activity.WayBillDetailsActivity;
import com.dorravio.app.home.activity.WayBillInfoActivity;
import com.dorravio.app.home.activity.WayBillListActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.stub.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The other waybill screens: the track, unloading, accepting a pushed order, service groups, settings, goods. */
public class WaybillScreensTest extends FreightTest {

    @Override
    protected String[] driver() {
        // Gives FreightTest the trucker's phone, then password, in that order.
        return new String[]{TRUCKER_PHONE, TRUCKER_PASSWORD};
    }

    @Test
    public void showsTheTrackOfAWaybill() {
        WayBillListActivity list = (WayBillListActivity) AppHost.start(WayBillListActivity.class);
        // Opens the row at index 1 of the waybill list, then the map button of the details screen
        // that opens.
        clickRow((RecyclerView) list.findViewById(R.id.rv_way_bill), 1);
        click(AppHost.current(), R.id.btn_way_map);
        WayBillInfoActivity track = (WayBillInfoActivity) AppHost.current();
        assertEquals("孙经理", text(track, R.id.tv_loader_name));
        assertEquals("保定市", text(track, R.id.tv_un_load_city_name));
        RecyclerView points = track.findViewById(R.id.rv_way_bill_info);
        // The track points arrive after the screen is shown, so the test waits for all four rows
        // before indexing 0 and 3, the first and last point.
        until("the track points", () -> rowTexts(points).size() == 4);
        List<String> rows = rowTexts(points);
        // The row text is the assertion message, so a failure shows what the row actually held.
        assertTrue(rows.get(0), rows.get(0).contains("石家庄市") && rows.get(0).contains("2024-05-03 10:30:00"));
        assertTrue(rows.get(3), rows.get(3).contains("保定市"));
    }

    @Test
    public void recordsTheUnloading() throws Exception {
        // The order id 4202 given here is the key used later to find the stored row.
        UnLoadingActivity unloading = (UnLoadingActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UnLoadingActivity.class)
                .putExtra("orderId", "4202").putExtra("goodsUnit", "吨"));
        assertEquals("吨", text(unloading, R.id.tv_unit_one));
        ((EditText) unloading.findViewById(R.id.ed_load_num)).setText("30.5");
        ((EditText) unloading.findViewById(R.id.ed_unload_num)).setText("30.2");
        // Confirming with both weights typed but no slip uploaded must be refused with a toast,
        // and the screen stays open.
        click(unloading, R.id.btn_confirm);
        assertEquals("请上传装车过磅单", lastToast());
        click(unloading, R.id.img_upload);
        // Each slip is chosen from the gallery button of the dialog that the upload image opens.
        clickDialogView(R.id.btn_xiangce);
        pickInGallery(unloading, photo("load-slip.png"));
        // The upload finishes asynchronously; the activity's path field is set only when it is
        // done, so the next step waits for it.
        until("the load slip uploaded", () -> unloading.uploadImagePath != null);
        click(unloading, R.id.img_up_unload);
        clickDialogView(R.id.btn_xiangce);
        pickInGallery(unloading, photo("unload-slip.png"));
        until("the unload slip uploaded", () -> unloading.unloadImagePath != null);
        click(unloading, R.id.btn_confirm);
        until("unloaded", unloading::isFinishing);
        assertEquals("卸货完成", lastToast());
        // The weights are stored as the typed strings, so "30.5" and "30.2" come back unchanged.
        Map<String, String> order = row(420, "order_id", "4202");
        assertEquals("3", order.get("order_custom_status"));
        assertEquals("30.5", order.get("goods_weight"));
        assertEquals("30.2", order.get("goods_unload_weight"));
        // Only the file name is checked, because the stored image value holds more than the name.
        assertTrue(order.get("unload_ticket_img").contains("unload-slip"));
    }

    @Test
    public void acceptsAPushedOrderOnce() {
        ConfirmCWayBillInfoActivity order = (ConfirmCWayBillInfoActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ConfirmCWayBillInfoActivity.class)
                .putExtra("ConfirmWayVo", pushed("4151")));
        // The plan details are loaded after start, so the test waits until the plan number is
        // shown before checking the other fields.
        until("the plan shown", () -> "JH20240601".equals(text(order, R.id.tv_plan_num)));
        assertEquals("冀A10070", text(order, R.id.tv_plan_car_code));
        assertEquals("建材 水泥", text(order, R.id.tv_plan_goods_name));
        assertEquals("1301230000001234", text(order, R.id.tv_etc_card_code));
        // Counting the rows first makes the later check independent of the seeded data.
        int before = StubServer.rows(420).size();
        click(order, R.id.btn_confirm);
        until("accepted", order::isFinishing);
        assertEquals("创建成功", lastToast());
        List<Map<String, String>> rows = StubServer.rows(420);
        assertEquals(before + 1, rows.size());
        // Takes the last row as the new order, which relies on created rows being appended at the
        // end.
        Map<String, String> created = rows.get(rows.size() - 1);
        assertEquals("1071", created.get("custom_id_ref"));
        assertEquals("1", created.get("order_custom_status"));
        assertEquals("水泥", created.get("order_goods_name"));
        // The stored ETC money is the pushed order's etcPrice, "300".
        assertEquals("300", created.get("order_etc_money"));

        // The same push is sent again; pushed("4151") rebuilds an identical order, including its
        // key "k-4151".
        ConfirmCWayBillInfoActivity again = (ConfirmCWayBillInfoActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ConfirmCWayBillInfoActivity.class)
                .putExtra("ConfirmWayVo", pushed("4151")));
        click(again, R.id.btn_confirm);
        until("refused", () -> dialogShows("您已接过该计划的运单，请先完成运输"));
        assertFalse(again.isFinishing());
        // The refusal must not add a row; the count stays before + 1.
        assertEquals(before + 1, StubServer.rows(420).size());
    }

    @Test
    public void listsServiceGroups() {
        ArrayList<HashMap<String, String>> groups = new ArrayList<>();
        HashMap<String, String> group = new HashMap<>();
        group.put("GROUP_NAME", "石家庄宏达物流");
        group.put("GROUP_TEL", "0311-80000001");
        groups.add(group);
        BigCarServerActivity screen = (BigCarServerActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), BigCarServerActivity.class)
                .putExtra("mapServerGroup", (Serializable) groups));
        List<String> rows = rowTexts((RecyclerView) screen.findViewById(R.id.rl_group_list));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("石家庄宏达物流") && rows.get(0).contains("0311-80000001"));
    }

    @Test
    public void keepsTheBigCarSettings() {
        BigCarSettingActivity settings = (BigCarSettingActivity) AppHost.start(BigCarSettingActivity.class);
        PreManagerCustom prefs = PreManagerCustom.instance(settings);
        // The test starts from whatever value the preference already holds, so it works from
        // either state.
        boolean before = prefs.getNearbyGoods();
        CheckBox nearby = settings.switchNearbyGoods.checkBox;
        assertEquals(before, nearby.isChecked());
        nearby.performClick();
        // The preference is read straight after the click with no settle, so the click must write
        // it synchronously.
        assertEquals(!before, prefs.getNearbyGoods());
        assertEquals("大卡设置", text(settings, R.id.tv_toolbar_title));
    }

    @Test
    public void showsAGoodsSourceAndDialsItsGroup() {
        GoodsSourceVo goods = new GoodsSourceVo();
        goods.setGROUP_NAME("石家庄宏达物流");
        goods.setGROUP_TEL("0311-80000001");
        goods.setProvince_name_loading("河北省");
        goods.setProvince_name_unload("山西省");
        goods.setGoods_weight("30");
        GoodsSourceDetailsActivity screen = (GoodsSourceDetailsActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), GoodsSourceDetailsActivity.class)
                .putExtra("goodsSourceVo", goods));
        List<String> texts = AppHost.visibleTexts(screen);
        // contains compares whole texts, so "30" must be a view's entire trimmed text (or hint),
        // not part of one.
        assertTrue(texts.toString(), texts.contains("石家庄宏达物流") && texts.contains("山西省") && texts.contains("30"));
        click(screen, R.id.img_phone);
        // AppHost records intents for components outside the app; the last one must be the
        // dialer's tel: URI with the group's number.
        assertEquals("tel:0311-80000001", AppHost.outsideIntents().get(AppHost.outsideIntents().size() - 1).getData().toString());
    }

    /** A pushed order as MainActivity receives it: the plan, the driver's ETC card and the advances. */
    private static ConfirmWayVo pushed(String plan) {
        // The ETC card and ETC price set here are the values asserted on screen and in the created
        // row; the key comes from the plan, so equal plans give equal orders.
        ConfirmWayVo vo = new ConfirmWayVo();
        vo.setPlan(plan);
        vo.setUser("9001");
        vo.setKey("k-" + plan);
        vo.setMoney("0");
        vo.setEtc("1301230000001234");
        vo.setEtcPrice("300");
        vo.setAppend("0");
        vo.setDesc("");
        return vo;
    }
}
