/*
 * Opens ExchangeStationGoodsActivity with a station map passed as the "message" extra, and checks
 * the station's goods and its map screen. The first test filters the goods by category and follows
 * one good through its details page to the order screen, where the station and its stock must
 * show. The second test opens the station on the map and taps its phone number, which must leave
 * the app as a dial intent. Both tests build the extra from station().
 */
package com.dorravio.app.malls;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorravio.app.exchange.R;
import com.dorravio.app.exchange.activity.ExchangeDetailsActivity;
import com.dorravio.app.exchange.activity.ExchangeStationGoodsActivity;
import com.dorravio.app.exchange.activity.ExchangeStationMapActivity;
import com.dorravio.app.exchange.activity.NewAffirmOrderActivity;
import com.dorravio.app.host.AppHost;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** One station's goods (ExchangeStationGoodsActivity) with its filters, its goods exchanged there, and the station on the map. */
public class StationGoodsTest extends MallTest {

    /** The station row as the station popup of the points mall hands it over (a model 214 row). */
    private static HashMap<String, String> station() {
        // A fresh map is built on each call. Its name, address and phone are the texts and the
        // number that the tests look for later.
        HashMap<String, String> station = new HashMap<>();
        station.put("GROUP_ID", "301");
        station.put("shop_id", "301");
        station.put("GROUP_NAME", "长安街加气站");
        station.put("GROUP_ADDRESS", "北京市东城区东长安街1号");
        station.put("GROUP_TEL", "01065550201");
        station.put("GROUP_LATITUDE", "39.9120");
        station.put("GROUP_LONGITUDE", "116.4010");
        return station;
    }

    @Test
    public void theStationsGoodsFilterAndGoToItsOrder() {
        // The station map goes in as the "message" extra, and the name shown in tv_name must come
        // from it.
        Activity goods = open(intent(ExchangeStationGoodsActivity.class).putExtra("message", station()));
        assertEquals("长安街加气站", ((TextView) goods.findViewById(R.id.tv_name)).getText().toString());
        RecyclerView list = (RecyclerView) goods.findViewById(R.id.rv_exchange);
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(itemTexts(list, 0).contains("库存：10"));

        RecyclerView filters = (RecyclerView) goods.findViewById(R.id.rv_exchange_screen);
        // The first filter column opens a popup of categories. Choosing "家用电器" narrows the four
        // goods to two, with "电热水壶" listed first.
        item(filters, 0).findViewById(R.id.ck_title_icon).performClick();
        AppHost.settle();
        clickText(popup().getContentView(), "家用电器");
        assertEquals(2, list.getAdapter().getItemCount());
        List<String> first = itemTexts(list, 0);
        assertEquals("电热水壶", first.get(0));

        // Tapping the first filtered good opens ExchangeDetailsActivity, and its exchange button
        // then opens NewAffirmOrderActivity on top.
        tapItem(list, 0);
        Activity details = AppHost.current();
        assertSame(ExchangeDetailsActivity.class, details.getClass());
        click(details, R.id.rbtn_exchange);
        Activity order = AppHost.current();
        assertSame(NewAffirmOrderActivity.class, order.getClass());
        // the order is for pickup at this station, with its stock of the good
        List<String> shown = texts(order);
        assertTrue(shown.toString(), shown.contains("长安街加气站"));
        assertTrue(shown.contains("(您已选择可兑门店服务)"));
        assertTrue(shown.contains("库存:3个"));
    }

    @Test
    public void theStationOnTheMapCanBeCalled() {
        Activity goods = open(intent(ExchangeStationGoodsActivity.class).putExtra("message", station()));
        click(goods, R.id.station_map_position);
        Activity map = AppHost.current();
        assertSame(ExchangeStationMapActivity.class, map.getClass());
        assertTrue(texts(map).contains("北京市东城区东长安街1号"));
        click(map, R.id.station_tel);
        // The newest intent sent outside the app is the dial request, and its tel: URI carries the
        // GROUP_TEL value from station().
        Intent dial = AppHost.outsideIntents().get(AppHost.outsideIntents().size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:01065550201"), dial.getData());
    }
}
