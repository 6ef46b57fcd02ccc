/*
 * Exercises the car-source board CheyuanActivity against rows held in StubServer table 32: order
 * and paging, the search box, the drawer filter and deleting a row the logged-in driver posted.
 * Each test opens the board, drives its views directly by resource id, and reads row texts through
 * the inherited rowsOf and rowTexts. It then compares those texts with the seeded data. The search
 * helper types into the box and taps the search icon through clickForNewRows, so each query goes
 * through the same tap a user makes.
 */
package com.dorravio.app.freight;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dorravio.app.R;
import com.dorravio.app.home.activity.MoreActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.logistics.activity.CheyuanActivity;
import com.dorravio.stub.StubServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The car-source board (车源): list and paging, the search rules, the drawer filter, deleting own rows. */
public class CarSourceListTest extends FreightTest {

    @Test
    public void listsNewestFirstAndPagesOn() {
        click(AppHost.current(), R.id.tv_move); // the home tab's 更多, then 车源
        // The MoreActivity menu is measured and laid out by hand at 720 pixels wide with up to
        // 20000 pixels of height. That gives every item, position 8 included, a view holder;
        // without a layout, findViewHolderForAdapterPosition returns null.
        RecyclerView menu = ((MoreActivity) AppHost.current()).recyclerView;
        menu.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, 720, menu.getMeasuredHeight());
        menu.findViewHolderForAdapterPosition(8).itemView.performClick();
        AppHost.settle();
        CheyuanActivity board = (CheyuanActivity) AppHost.current();
        ListView list = board.findViewById(R.id.car_list);
        // The first page shows ten rows, newest first, with the plate 冀A10077 in the lead.
        List<String> rows = rowsOf(list, 10);
        assertTrue(rows.get(0), rows.get(0).contains("冀A10077"));
        ((SmartRefreshLayout) board.findViewById(R.id.smart_refresh)).autoLoadMore();
        // autoLoadMore asks for the next page. Twelve rows in all means the second page added two,
        // and the last of them is 冀A10000.
        AppHost.settle();
        rows = rowsOf(list, 12);
        assertTrue(rows.get(11), rows.get(11).contains("冀A10000"));
    }

    @Test
    public void searchesAPhoneNumberANumberOrText() {
        CheyuanActivity board = (CheyuanActivity) AppHost.start(CheyuanActivity.class);
        ListView list = board.findViewById(R.id.car_list);

        // An 11-digit phone number matches the contact, so each of the four rows belongs to 赵师傅.
        search(board, "13900000012");
        List<String> rows = rowsOf(list, 4);
        for (String row : rows) assertTrue(row, row.contains("赵师傅"));

        // A short number matches the load, so all four rows show 32 tonnes.
        search(board, "32");
        rows = rowsOf(list, 4);
        for (String row : rows) assertTrue(row, row.contains("载重：32吨"));

        // Text matches the place, so all four rows carry 保定市竞秀区.
        search(board, "保定");
        rows = rowsOf(list, 4);
        for (String row : rows) assertTrue(row, row.contains("保定市竞秀区"));

        // An unmatched term empties the list, which rowsOf with a count of zero checks.
        search(board, "没有这个");
        rowsOf(list, 0);
    }

    @Test
    public void filtersByCountyTypeAndLength() {
        CheyuanActivity board = (CheyuanActivity) AppHost.start(CheyuanActivity.class);
        // The filter icon opens the drawer, and the start-place field opens its three-level
        // picker.
        click(board, R.id.iv_shaixuan_huoyuan);
        click(board, R.id.tv_huoyuanshifadi);
        ListView provinces = board.findViewById(R.id.lv_shengfen);
        ListView cities = board.findViewById(R.id.lv_diqu);
        ListView counties = board.findViewById(R.id.lv_xian);
        // provinces 北京市, 河北省, 山西省 (the region cache that the home tab keeps, model 212, leaves out 中国); 保定市's counties 莲池区, 竞秀区
        provinces.performItemClick(null, 1, 1);
        // Position 1 at each level picks 河北省, then 保定市, then 竞秀区. The settle after each click lets
        // the next list fill before it is clicked.
        AppHost.settle();
        cities.performItemClick(null, 1, 1);
        AppHost.settle();
        counties.performItemClick(null, 1, 1);
        AppHost.settle();
        assertEquals("河北省—保定市—竞秀区", ((android.widget.TextView) board.findViewById(R.id.tv_huoyuanshifadi)).getText().toString());
        ((GridView) board.findViewById(R.id.gv_chexing)).performItemClick(null, 2, 2);
        ((GridView) board.findViewById(R.id.gv_chechang)).performItemClick(null, 2, 2);
        // Grid position 2 is chosen in both the type grid and the length grid, so confirming
        // filters to 厢式车, 13 m, in 保定市.
        ListView list = board.findViewById(R.id.car_list);
        clickForNewRows(board, R.id.rl_cheyuann_queren, list);
        List<String> rows = rowsOf(list, 4);
        for (String row : rows) assertTrue(row, row.contains("车型：厢式车") && row.contains("车长：13米") && row.contains("保定市"));

        // Only the type is changed, to grid position 1, and after confirming the list holds no
        // rows.
        click(board, R.id.iv_shaixuan_huoyuan);
        ((GridView) board.findViewById(R.id.gv_chexing)).performItemClick(null, 1, 1);
        clickForNewRows(board, R.id.rl_cheyuann_queren, list);
        rowsOf(list, 0);
    }

    @Test
    public void deletesOnlyOwnRows() {
        CheyuanActivity board = (CheyuanActivity) AppHost.start(CheyuanActivity.class);
        ListView list = board.findViewById(R.id.car_list);
        // Row 1 belongs to another driver, so its own-row strip rl_wofabude is hidden; row 0 is
        // the driver's and shows it.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.rl_wofabude).getVisibility());
        View own = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, own.findViewById(R.id.rl_wofabude).getVisibility());
        // The row is deleted and the dialog confirmed; until waits for the reload to replace row 0
        // before the rows are read.
        own.findViewById(R.id.tv_wode_shanchu).performClick();
        clickDialogButton("确定");
        until("the list reloaded", () -> !rowTexts(list).get(0).contains("冀A10077"));
        List<String> rows = rowsOf(list, 10);
        assertFalse(rows.get(0), rows.get(0).contains("冀A10077"));
        // Table 32 has one row fewer, and the deleted car id 3212 is gone from it.
        assertEquals(11, StubServer.rows(32).size());
        for (Map<String, String> row : StubServer.rows(32)) assertFalse("3212".equals(row.get("CAR_ID")));
    }

    /**
     * Types the query and taps the search icon, handing the list to clickForNewRows.
     */
    private static void search(CheyuanActivity board, String text) {
        ((EditText) board.findViewById(R.id.et_sousuo)).setText(text);
        clickForNewRows(board, R.id.iv_sousuo, (ListView) board.findViewById(R.id.car_list));
    }
}
