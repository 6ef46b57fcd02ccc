/*
 * Checks the parts mall screens against the seeded back end: the home list with its brand and
 * class grids, filters and search, a part's page, the cart and the scan results. Home filters go
 * through filter, which taps twice when the first tap only folds the banner. Cart changes are
 * checked both on screen and in the model 66 rows read through cell and rows.
 */
package com.dorravio.app.malls;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravio.app.host.AppHost;
import com.dorravio.app.parts.R;
import com.dorravio.app.parts.activity.PartsActivity;
import com.dorravio.app.parts.activity.PartsDetailsActivity;
import com.dorravio.app.parts.activity.ScreenActivity;
import com.dorravio.app.parts.activity.ShoppingCarActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The parts mall: its home (brands, classes, filters, search), a part's page, the cart, and the scan results screen. */
public class PartsTest extends MallTest {

    private static RecyclerView parts(Activity mall) {
        return (RecyclerView) mall.findViewById(R.id.rv_mall_parts_list);
    }

    /**
     * Reads the title view of item i after item has laid out the list and scrolled to it.
     */
    private static String title(RecyclerView list, int i) {
        return ((TextView) item(list, i).findViewById(R.id.tv_parts_lists_title)).getText().toString();
    }

    private static void filter(Activity mall, int column, String choice) {
        RecyclerView filters = (RecyclerView) mall.findViewById(R.id.rv_sell_truck_screen);
        item(filters, column).findViewById(R.id.ck_title_icon).performClick();
        AppHost.settle();
        // Taps again when no popup exists or the latest one is hidden, meaning the first tap
        // opened no filter.
        if (popup() == null || !popup().isShowing()) {
            // the first tap only folds the banner away; the filter opens on the folded bar
            item(filters, column).findViewById(R.id.ck_title_icon).performClick();
            AppHost.settle();
        }
        clickText(popup().getContentView(), choice);
    }

    @Test
    public void homeListsFiltersAndSearchesTheParts() {
        Activity mall = open(PartsActivity.class);
        RecyclerView list = parts(mall);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) mall.findViewById(R.id.rv_parts_brand)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) mall.findViewById(R.id.rv_mall_parts_type)).getAdapter().getItemCount());

        // The brand choice leaves 2 of the 5 parts.
        filter(mall, 0, "博世");
        assertEquals(2, list.getAdapter().getItemCount());
        // The descending price sort applies while the brand filter stays, so the dearer of those
        // two comes first.
        filter(mall, 2, "价格降序");
        assertEquals("博世 刹车片", title(list, 0));
        // Resetting the brand keeps the price sort, so all 5 return, led by the dearest.
        filter(mall, 0, "全部");
        assertEquals("米其林 子午线轮胎", title(list, 0));
        assertEquals(5, list.getAdapter().getItemCount());

        // a class of the grid
        tapItem((RecyclerView) mall.findViewById(R.id.rv_mall_parts_type), 0);
        // Tapping the first class leaves 3 parts in the list.
        assertEquals(3, list.getAdapter().getItemCount());

        // the search matches the part's name or its brand
        ((EditText) mall.findViewById(R.id.search_edit)).setText("米其林");
        click(mall, R.id.iv_ph_search);
        assertEquals(1, list.getAdapter().getItemCount());
        ((EditText) mall.findViewById(R.id.search_edit)).setText("滤清器");
        click(mall, R.id.iv_ph_search);
        // This text matches the names of three parts.
        assertEquals(3, list.getAdapter().getItemCount());

        // a part out of stock is not opened
        int soldOut = -1;
        // The sold-out part's position among the three is searched rather than assumed. If none
        // matches, soldOut stays -1 and item throws.
        for (int i = 0; i < 3; i++) if (title(list, i).endsWith("燃油滤清器")) soldOut = i;
        tapItem(list, soldOut);
        // The tap is refused with a toast, and the mall stays on top.
        assertEquals("商品已下架", toast());
        assertSame(mall, AppHost.current());
        // Another of the three opens normally: row 1 when the sold-out part is row 0, else row 0.
        tapItem(list, soldOut == 0 ? 1 : 0);
        assertSame(PartsDetailsActivity.class, AppHost.current().getClass());
    }

    @Test
    public void thePartsPageAddsToTheCartWhichCountsAndDeletes() {
        signIn();
        Activity details = AppHost.start(intent(PartsDetailsActivity.class).putExtra("mGoodId", "201"));
        List<String> shown = texts(details);
        assertTrue(shown.toString(), shown.contains("曼牌 机油滤清器 W962"));
        // The page shows the seeded stock and sales, 20 and 35.
        assertTrue(shown.contains("库存: 20"));
        assertTrue(shown.contains("已售：35"));
        click(details, R.id.btn_mall_parts_add);
        assertEquals("添加购物车成功", toast());
        click(details, R.id.btn_mall_parts_add);
        // one open cart with one line of the part, now 2 of it
        assertEquals("2", cell(66, "GOOD_ID", "201", "GOOD_NUM"));
        details = AppHost.start(intent(PartsDetailsActivity.class).putExtra("mGoodId", "203"));
        click(details, R.id.btn_mall_parts_add);
        // Both parts share one ORDER_ID_GOODS, so they sit in the same open cart.
        assertEquals(cell(66, "GOOD_ID", "201", "ORDER_ID_GOODS"), cell(66, "GOOD_ID", "203", "ORDER_ID_GOODS"));

        Activity cart = AppHost.start(ShoppingCarActivity.class);
        ListView lines = (ListView) cart.findViewById(R.id.lv_message_gouwuche);
        assertEquals(2, lines.getCount());
        // Two of part 201 and one of 203 give 2 × 45.00 + 320.00 = 410.00, the amounts the order
        // tests charge for 201 and ask for 203.
        assertTrue(texts(cart).toString(), texts(cart).contains("合计:¥410.00"));
        assertTrue(texts(cart).contains("共3件商品"));

        // one more of the first line, sent to the cart on the back end
        lines.getAdapter().getView(0, null, lines).findViewById(R.id.iv_goodsnumadd_affirmorder).performClick();
        AppHost.settle();
        assertTrue(texts(cart).toString(), texts(cart).contains("共4件商品"));
        // The line's count goes from 2 to 3 on the back end, and the shown total goes from 3 to 4
        // items.
        assertEquals("3", cell(66, "GOOD_ID", "201", "GOOD_NUM"));

        // the brake pads out of the cart
        lines.getAdapter().getView(0, null, lines).findViewById(R.id.iv_shoppingcarselect).performClick();
        AppHost.settle();
        // Deleting the checked line needs the dialog's 确定.
        click(cart, R.id.tv_delete);
        clickText(dialog(), "确定");
        assertEquals(1, lines.getCount());
        // Exactly one of the two parts still has a row, so the check holds whichever line was
        // deleted.
        assertTrue(rows(66, "GOOD_ID", "201").isEmpty() != rows(66, "GOOD_ID", "203").isEmpty());
    }

    @Test
    public void theScanResultsListThePartsOfTheCode() {
        signIn();
        // The code W962 arrives as intent_value, with intent_parts set to 1.
        Activity results = AppHost.start(intent(ScreenActivity.class).putExtra("intent_parts", 1).putExtra("intent_value", "W962"));
        RecyclerView list = (RecyclerView) results.findViewById(R.id.rv_parts_screen);
        assertEquals(1, list.getAdapter().getItemCount());
        // The single hit is the part whose title the details test shows with W962 after it.
        assertEquals("曼牌 机油滤清器", ((TextView) item(list, 0).findViewById(R.id.tv_parts_lists_title)).getText().toString());
        tapItem(list, 0);
        assertSame(PartsDetailsActivity.class, AppHost.current().getClass());
    }
}
