/*
 * Checks two read-only screens that are fed through intent extras. The parcel trace is fetched
 * from the express endpoint, converted to ExpressInfoVo by a Gson round trip and shown by
 * ExpressInfoActivity as a header plus one list row per step. A hand-filled OrderBillBean is
 * launched into NewDZConsumeDetailsActivity, whose texts are checked by view id. When that screen
 * finishes it posts a string event, which a Listener registered on the EventBus default bus
 * counts.
 */
package com.dorravio.app.common;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.activity.ExpressInfoActivity;
import com.dorravio.app.bdt_common.activity.HelpActivity;
import com.dorravio.app.bdt_common.activity.NewDZConsumeDetailsActivity;
import com.dorravio.app.bdt_common.db.ExpressInfoVo;
import com.dorravio.app.bdt_common.db.OrderBillBean;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.host.AppTest;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The read-only detail screens: the parcel trace and the consume bill. */
public class DetailScreensTest extends AppTest {

    /**
     * Reads a TextView's text by id; an id that is missing or not a TextView throws instead of
     * returning.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theParcelTraceOfTheStandInIsListed() throws Exception {
        // the trace as the order screen fetches it, then hands it over
        Map<String, Object> answer = Server.post("https://api.shop.example/express/getOrder", "{\"c\":\"SF1234567890\",\"e\":\"SF\"}");
        // Serialising the data map back to JSON and parsing it as ExpressInfoVo turns the generic
        // answer into the typed object the extra carries.
        ExpressInfoVo trace = new Gson().fromJson(new Gson().toJson(answer.get("data")), ExpressInfoVo.class);
        Activity order = AppHost.start(HelpActivity.class);
        order.startActivity(new Intent(order, ExpressInfoActivity.class).putExtra("expressInfoVo", trace));
        AppHost.settle();

        Activity screen = AppHost.current();
        assertEquals("快递单号:SF1234567890", text(screen, R.id.tv_order_number));
        assertEquals("承运公司:顺丰速运", text(screen, R.id.tv_order_logistics));
        RecyclerView steps = screen.findViewById(R.id.rl_express_info);
        // The four steps of the trace give four adapter rows.
        assertEquals(4, steps.getAdapter().getItemCount());
        assertTrue(AppHost.visibleTexts(screen).contains("已签收，签收人：本人"));
        // an unknown parcel has no trace
        assertEquals(-1.0, Server.post("https://api.shop.example/express/getOrder", "{\"c\":\"SF0000000000\"}").get("code"));
    }

    /** Counts the screen's closing event, as the card and pay-code screens receive it. */
    public static class Listener {
        /**
         * Counts matching events; it is read after the screen finishes.
         */
        int closed;

        @Subscribe
        public void onEvent(String event) {
            // Only an event string equal to the detail screen's class name counts; any other
            // string posted on the bus is ignored.
            if ("NewDZConsumeDetailsActivity".equals(event)) closed++;
        }
    }

    @Test
    public void aConsumeBillIsShownAndItsClosingAnnounced() {
        OrderBillBean bill = new OrderBillBean();
        bill.CONSUME_BILL_CODE = "XF20240322001";
        bill.GROUP_NAME = "石家庄长安加油站";
        // With the sales name empty, the custom-alias row is expected to be hidden, which is
        // checked below.
        bill.SHOP_SALES_NAME = "";
        bill.PAY_TYPE_NAME = "油卡支付";
        bill.good_name = "0#柴油";
        bill.good_nums = "120";
        bill.unit = "升";
        bill.good_price = "7.20";
        bill.CONSUME_BILL_AMOUNT = "864.00";
        bill.CONSUME_PAY_AMOUNT = "850.00";
        bill.CONSUME_CARD_CODE = "8600000000005001";
        bill.CONSUME_CAR_CODE = "冀A12345";
        // Consume time in epoch milliseconds; the screen formats it as a date after the time
        // label.
        bill.CONSUME_TIME = "1711080000000";
        HashMap<String, String> card = new HashMap<>();
        card.put("card_no", "8600000000005001");
        card.put("card_name", "石家庄车队");
        card.put("mc_pay_money", "850");
        // The single card map supplies the pay-card row that is shown by its number.
        bill.setMapList(new ArrayList<>(Arrays.asList(card)));
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        // The listener is unregistered in finally, so a failed assertion cannot leave it on the
        // shared default bus.
        try {
            Activity bills = AppHost.start(HelpActivity.class);
            NewDZConsumeDetailsActivity.launch(bills, bill);
            AppHost.settle();
            Activity screen = AppHost.current();
            assertEquals("XF20240322001", text(screen, R.id.bill_order_num));
            // Quantity and unit are joined with no space, and the price gets a ¥ prefix.
            assertEquals("120升", text(screen, R.id.tv_bill_count_info));
            assertEquals("¥7.20", text(screen, R.id.tv_bill_price_info));
            assertEquals("¥850.00", text(screen, R.id.bill_pay_money));
            assertEquals(View.GONE, screen.findViewById(R.id.ll_custom_alias).getVisibility());
            assertTrue(text(screen, R.id.bill_pay_time).startsWith("消费时间：2024-03-22"));
            List<String> shown = AppHost.visibleTexts(screen);
            assertTrue(shown.toString(), shown.contains("支付卡号：8600000000005001"));

            // Finishing the screen must post the closing event exactly once.
            screen.finish();
            AppHost.settle();
            assertEquals(1, listener.closed);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }
}
