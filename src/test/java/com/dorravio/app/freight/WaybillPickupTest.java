/*
 * Takes the trucker's waybill YD20240501001 through pickup and then signing. Each pass goes
 * through three screens in order: NewWayBillOneActivity, then NewWayBillMapActivity for a site
 * photo, then NewWayBillTowActivity for the slip or receipt photo. Each photo screen refuses its
 * button until its photo has uploaded. A photo is picked by tapping the image, choosing the album
 * in the dialog, and passing a file to pickInGallery. After each pass the flow closes, and the
 * test checks order 4201 in model 420. Pickup sets status 2, and signing sets status 3.
 */
package com.dorravio.app.freight;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorravio.app.R;
import com.dorravio.app.home.activity.NewWayBillMapActivity;
import com.dorravio.app.home.activity.NewWayBillOneActivity;
import com.dorravio.app.home.activity.NewWayBillTowActivity;
import com.dorravio.app.home.fragment.WayBillIntransitInfoFragment;
import com.dorravio.app.host.AppHost;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Waybills in transit: picking up (提货) and signing for (签收) through the three flow screens. */
public class WaybillPickupTest extends FreightTest {

    @Override
    protected String[] driver() {
        // Runs as the trucker, who has two waybills in transit.
        return new String[]{TRUCKER_PHONE, TRUCKER_PASSWORD};
    }

    @Test
    public void picksUpThenSignsFor() throws Exception {
        WayBillIntransitInfoFragment inTransit = (WayBillIntransitInfoFragment) AppHost.start(WayBillIntransitInfoFragment.class);
        RecyclerView list = inTransit.findViewById(R.id.rv_way_bill);
        // The trucker has exactly two waybills in transit.
        assertEquals(2, list.getAdapter().getItemCount());
        // YD20240502002 comes first, so the waybill to pick up, YD20240501001, is at index 1.
        assertEquals("YD20240502002", inTransit.wayBills.get(0).getPlan_order_num());
        assertEquals("YD20240501001", inTransit.wayBills.get(1).getPlan_order_num());

        // Pick up waybill 1 (待提货).
        inTransit.onWayBillClick(1);
        AppHost.settle();
        NewWayBillOneActivity one = (NewWayBillOneActivity) AppHost.current();
        assertEquals("运单号:YD20240501001", text(one, R.id.tv_way_order_id));
        // The button opens the map screen with the load address.
        click(one, R.id.btn_sign_for);
        NewWayBillMapActivity map = (NewWayBillMapActivity) AppHost.current();
        assertEquals("北京市东城区东长安街", text(map, R.id.tv_address));
        click(map, R.id.btn_sign_for);
        // Without a site photo, the button only shows a toast and stays on the map screen.
        assertEquals("请上传现场提货照片", lastToast());
        click(map, R.id.img_sign_d);
        clickDialogView(R.id.btn_xiangce);
        pickInGallery(map, photo("site.png"));
        // imageUrl is empty until the upload returns, so the test polls it.
        until("the site photo uploaded", () -> !map.imageUrl.isEmpty());
        // With the photo uploaded, the same button opens the slip screen.
        click(map, R.id.btn_sign_for);
        NewWayBillTowActivity tow = (NewWayBillTowActivity) AppHost.current();
        assertEquals("北京市东城区东长安街", text(tow, R.id.tv_location));
        click(tow, R.id.btn_sign_for);
        // The slip is required before pickup can finish.
        assertEquals("请上传提货单", lastToast());
        click(tow, R.id.img_sign_d);
        clickDialogView(R.id.btn_xiangce);
        pickInGallery(tow, photo("slip.png"));
        until("the slip uploaded", () -> !tow.imageUrl.isEmpty());
        click(tow, R.id.btn_sign_for);
        // Finishing pickup closes every flow screen, leaving no current activity.
        until("the flow closed", () -> AppHost.current() == null);
        assertEquals("提货成功", lastToast());
        Map<String, String> order = row(420, "order_id", "4201");
        // Pickup sets order_custom_status to "2" and stores the load address and both photo URLs.
        assertEquals("2", order.get("order_custom_status"));
        assertEquals("北京市东城区东长安街", order.get("order_load_address"));
        assertTrue(order.get("load_ticket_img").startsWith("https://media.example/upload/"));
        assertTrue(order.get("load_address_img").startsWith("https://media.example/upload/"));
        // The load time is written at pickup, so it is no longer empty.
        assertNotEquals("", order.get("load_time"));

        // Sign for it (待签收) the same way.
        inTransit = (WayBillIntransitInfoFragment) AppHost.start(WayBillIntransitInfoFragment.class);
        // The restarted fragment reloads the list, and index 1 now has status 2, which means it
        // waits to be signed for.
        assertEquals(2, inTransit.wayBills.get(1).getOrder_custom_status());
        inTransit.onWayBillClick(1);
        AppHost.settle();
        one = (NewWayBillOneActivity) AppHost.current();
        // With status 2, the first screen shows "待签收" and the same button leads into signing.
        assertEquals("待签收", text(one, R.id.tv_way_status));
        click(one, R.id.btn_sign_for);
        NewWayBillMapActivity signMap = (NewWayBillMapActivity) AppHost.current();
        click(signMap, R.id.img_sign_d);
        clickDialogView(R.id.btn_xiangce);
        pickInGallery(signMap, photo("site2.png"));
        until("the site photo uploaded", () -> !signMap.imageUrl.isEmpty());
        click(signMap, R.id.btn_sign_for);
        NewWayBillTowActivity signTow = (NewWayBillTowActivity) AppHost.current();
        // On the signing pass, the last screen's button reads "我已完成签收".
        assertEquals("我已完成签收", ((TextView) signTow.findViewById(R.id.btn_sign_for)).getText().toString());
        click(signTow, R.id.img_sign_d);
        clickDialogView(R.id.btn_xiangce);
        pickInGallery(signTow, photo("receipt.png"));
        until("the receipt uploaded", () -> !signTow.imageUrl.isEmpty());
        click(signTow, R.id.btn_sign_for);
        // Signing also closes the whole flow.
        until("the flow closed", () -> AppHost.current() == null);
        assertEquals("签收成功", lastToast());
        order = row(420, "order_id", "4201");
        // Signing sets order_custom_status to "3" and stores the unload address and receipt URL.
        assertEquals("3", order.get("order_custom_status"));
        assertEquals("北京市东城区东长安街", order.get("order_unload_address"));
        assertTrue(order.get("unload_ticket_img").startsWith("https://media.example/upload/"));
    }
}
