/*
 * Tests the trucker's waybill lists. The finished list is opened from the home waybill tab. The
 * list is narrowed by a text search and then by a province and city picked in the filter panel. A
 * row opens its details. The unusual list is reached from the list's toolbar. A search with no
 * match hides it, and an empty search shows it again. Its cancelled row opens a page that shows
 * the cancel reason.
 */
package com.dorravio.app.freight;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.dorravio.app.R;
import com.dorravio.app.home.activity.WayBillCancelDetailsActivity;
import com.dorravio.app.home.activity.WayBillDetailsActivity;
import com.dorravio.app.home.activity.WayBillListActivity;
import com.dorravio.app.home.activity.WayUnusualListActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.main.activity.MainActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The waybill lists: all waybills with search and city filter, the unusual ones, their detail pages. */
public class WaybillListTest extends FreightTest {

    @Override
    protected String[] driver() {
        // Runs as the trucker, whose waybills the rows below name.
        return new String[]{TRUCKER_PHONE, TRUCKER_PASSWORD};
    }

    @Test
    public void listsSearchesFiltersByCityAndOpensDetails() {
        // the 运单 tab's finished waybills
        MainActivity main = (MainActivity) AppHost.current();
        // Switches the bottom bar to the 运单 tab so that wayBillFragment is shown.
        click(main, R.id.ll_way_bill);
        // The finished-waybills entry opens WayBillListActivity. settle() runs that start before
        // current() is read.
        main.wayBillFragment.llFinishWay.performClick();
        AppHost.settle();
        WayBillListActivity screen = (WayBillListActivity) AppHost.current();
        RecyclerView list = screen.findViewById(R.id.rv_way_bill);
        // The two finished waybills are listed, with YD20240504004 first and YD20240503003 second.
        List<String> rows = rowsOf(list, 2);
        assertTrue(rows.get(0), rows.get(0).contains("YD20240504004") && rows.get(0).contains("已完成") && rows.get(0).contains("4500.00元"));
        assertTrue(rows.get(1), rows.get(1).contains("YD20240503003") && rows.get(1).contains("待结算"));

        ((EditText) screen.findViewById(R.id.et_bill_search)).setText("山西");
        // The search text "山西" matches only YD20240504004, so one row is left.
        click(screen, R.id.iv_bill_search);
        rows = rowsOf(list, 1);
        assertTrue(rows.get(0), rows.get(0).contains("YD20240504004"));

        // Opens the filter panel with the province and city lists.
        click(screen, R.id.tv_screen);
        // provinces 北京市, 河北省, 山西省 (the region cache that the home tab keeps, model 212, leaves out 中国): 河北省, then its first city 石家庄市
        ((ListView) screen.findViewById(R.id.lv_shengfen)).performItemClick(null, 1, 1);
        // Picking a province fills the city list. settle() lets that happen before a city is
        // clicked.
        AppHost.settle();
        ((ListView) screen.findViewById(R.id.lv_diqu)).performItemClick(null, 0, 0);
        // The city filter results load asynchronously, so the test polls until only YD20240503003
        // is listed.
        until("the Shijiazhuang waybills", () -> rowTexts(list).size() == 1 && rowTexts(list).get(0).contains("YD20240503003"));

        clickRow(list, 0);
        WayBillDetailsActivity details = (WayBillDetailsActivity) AppHost.current();
        assertEquals("YD20240503003", text(details, R.id.tv_plan_order_num));
        assertEquals("待结算", text(details, R.id.tv_status_name));
        assertEquals("农资化肥", text(details, R.id.tv_order_goods_name));
        // The card price of 500.00元 and the total of 800.00元 are shown as separate fields.
        assertEquals("500.00元", text(details, R.id.tv_card_price));
        assertEquals("800.00元", text(details, R.id.tv_total_price));
        assertEquals("1301230000001234", text(details, R.id.tv_etc_card_code));
    }

    @Test
    public void listsUnusualWaybillsAndShowsWhyOneWasCancelled() {
        // The list is started directly here, without going through the home tab.
        WayBillListActivity screen = (WayBillListActivity) AppHost.start(WayBillListActivity.class);
        // The toolbar's right button opens the unusual (cancelled) waybills.
        screen.commonToolbar.getBtnRight().performClick();
        AppHost.settle();
        WayUnusualListActivity unusual = (WayUnusualListActivity) AppHost.current();
        RecyclerView list = unusual.findViewById(R.id.rv_way_bill);
        List<String> rows = rowsOf(list, 1);
        assertTrue(rows.get(0), rows.get(0).contains("YD20240505005") && rows.get(0).contains("已取消"));
        ((EditText) unusual.findViewById(R.id.et_bill_search)).setText("YD20240501");
        click(unusual, R.id.iv_bill_search);
        // No unusual waybill matches "YD20240501", so the list is hidden and the empty page is
        // shown.
        assertFalse("no rows: the empty page shows", list.isShown());
        ((EditText) unusual.findViewById(R.id.et_bill_search)).setText("");
        // An empty search restores the full unusual list.
        click(unusual, R.id.iv_bill_search);
        assertTrue(list.isShown());
        clickRow(list, 0);
        WayBillCancelDetailsActivity cancelled = (WayBillCancelDetailsActivity) AppHost.current();
        // visibleTexts collects the texts on screen, so the order number and the cancel reason can
        // be checked without view ids.
        List<String> texts = AppHost.visibleTexts(cancelled);
        assertTrue(texts.toString(), texts.contains("YD20240505005") && texts.contains("货主取消发货"));
    }
}
