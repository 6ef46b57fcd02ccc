/*
 * Drives the points mall's home screen against the seeded back end through the MallTest helpers.
 * Each test logs in through open, then reads the score, the goods RecyclerView, the filter bar and
 * the search box. AppHost.settle() runs after each action that loads data or opens a screen, so
 * adapter counts and AppHost.current() show its result. The filter test chains its choices, so
 * each later expectation depends on the earlier filters still being in force.
 */
package com.dorravio.app.malls;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorravio.app.exchange.R;
import com.dorravio.app.exchange.activity.ExchangeActivity;
import com.dorravio.app.exchange.activity.ExchangeDetailsActivity;
import com.dorravio.app.exchange.activity.ExchangeStationGoodsActivity;
import com.dorravio.app.host.AppHost;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The points mall's home (ExchangeActivity): score, banner, the goods grid with its filters, paging and search, the station popup. */
public class ExchangeTest extends MallTest {

    /**
     * The tests keep this one reference across paging, filtering and searching and reread its
     * adapter count after each step.
     */
    private static RecyclerView goods(Activity mall) {
        return (RecyclerView) mall.findViewById(R.id.rv_exchange);
    }

    /**
     * Takes the first shown text of item i as the good's name. item measures the list, lays it out
     * and scrolls to i first, so any position below the item count can be read, not only the
     * visible ones.
     */
    private static String name(RecyclerView list, int i) {
        return itemTexts(list, i).get(0);
    }

    @Test
    public void scoreBannerAndPagedGoods() {
        Activity mall = open(ExchangeActivity.class);
        // the points of the customer's three cards (320 + 80 + 150)
        assertEquals("550积分", ((android.widget.TextView) mall.findViewById(R.id.tv_exchange_score)).getText().toString());
        RecyclerView list = goods(mall);
        // 12 goods on sale in stock, newest first, 10 a page
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("车用吸尘器", name(list, 0));
        assertTrue(itemTexts(list, 0).contains("350积分"));
        ((SmartRefreshLayout) mall.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Lets the second page arrive before the count is read: the first page's 10 plus the
        // remaining 2 makes 12.
        AppHost.settle();
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("车载冰箱", name(list, 11));

        // the banner shows the points mall's ad; a tap opens its page
        Banner banner = (Banner) mall.findViewById(R.id.banner_exchange);
        // The banner's first ImageView is clicked as its slide, and settling lets the ad screen
        // start before AppHost.current() is read.
        first(banner, ImageView.class).performClick();
        AppHost.settle();
        // The ad screen is matched by its class name as a string, so this test imports nothing
        // from the module that declares it.
        assertEquals("com.dorravio.app.home.activity.AdWebViewActivity", AppHost.current().getClass().getName());
    }

    @Test
    public void filtersNarrowTheGrid() {
        Activity mall = open(ExchangeActivity.class);
        RecyclerView filters = (RecyclerView) mall.findViewById(R.id.rv_exchange_screen);
        // Each filter column opens a popup from its ck_title_icon. popup() returns the latest
        // popup, so settle must run before it is read.
        item(filters, 0).findViewById(R.id.ck_title_icon).performClick();
        AppHost.settle();
        clickText(popup().getContentView(), "汽车用品");
        RecyclerView list = goods(mall);
        assertEquals(5, list.getAdapter().getItemCount());
        // The item's texts are passed as the failure message, so a wrong good shows what the grid
        // held.
        for (int i = 0; i < 5; i++) assertTrue(itemTexts(list, i).toString(), itemTexts(list, i).get(0).matches("车用吸尘器|座椅靠垫|车载充电器|洗车套装|行车记录仪"));

        item(filters, 1).findViewById(R.id.ck_title_icon).performClick();
        AppHost.settle();
        clickText(popup().getContentView(), "401-600");
        // The first column's choice stays in force, so adding a range in the second column narrows
        // those five goods to one.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("行车记录仪", name(list, 0));

        item(filters, 1).findViewById(R.id.ck_title_icon).performClick();
        AppHost.settle();
        // A new range in the same column replaces 401-600 rather than adding to it, so a different
        // single good is left.
        clickText(popup().getContentView(), "600以上");
        assertEquals("洗车套装", name(list, 0));
        assertEquals(1, list.getAdapter().getItemCount());

        item(filters, 0).findViewById(R.id.ck_title_icon).performClick();
        AppHost.settle();
        // Both filters go back to 全部 before sorting, so the sort covers all 12 goods and the first
        // page shows 10 of them.
        clickText(popup().getContentView(), "全部");
        item(filters, 1).findViewById(R.id.ck_title_icon).performClick();
        AppHost.settle();
        clickText(popup().getContentView(), "全部");
        item(filters, 2).findViewById(R.id.ck_title_icon).performClick();
        AppHost.settle();
        clickText(popup().getContentView(), "积分升序");
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("颈枕", name(list, 0));
        assertEquals("雨伞", name(list, 1));
    }

    @Test
    public void searchFindsGoodsOrElseTheStations() {
        Activity mall = open(ExchangeActivity.class);
        EditText search = (EditText) mall.findViewById(R.id.search_edit);
        search.setText("杯");
        click(mall, R.id.iv_ph_search);
        RecyclerView list = goods(mall);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("保温杯", name(list, 0));
        // Tapping the single hit opens its details page, whose shown texts include its points
        // price.
        tapItem(list, 0);
        assertSame(ExchangeDetailsActivity.class, AppHost.current().getClass());
        assertTrue(texts(AppHost.current()).contains("兑换积分:120分"));

        // no good is called so: the stations whose name has it pop up instead
        mall = AppHost.start(ExchangeActivity.class);
        ((EditText) mall.findViewById(R.id.search_edit)).setText("长安街");
        // No good matches this text, so the station popup is what the search shows.
        click(mall, R.id.iv_ph_search);
        // The station list is the first ListView inside the latest popup.
        ListView stations = first(popup().getContentView(), ListView.class);
        assertEquals(1, stations.getCount());
        // Row 0 is built straight from the adapter's getView rather than taken from the list's
        // children.
        List<String> shown = texts(stations.getAdapter().getView(0, null, stations));
        assertEquals("长安街加气站", shown.get(0));
        // clickText climbs from the matching text to its nearest clickable parent, which opens
        // that station's goods screen.
        clickText(stations.getAdapter().getView(0, null, stations), "长安街加气站");
        assertSame(ExchangeStationGoodsActivity.class, AppHost.current().getClass());
    }
}
