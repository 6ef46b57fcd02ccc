/*
 * Drives the goods-source board: its first page and load-more paging, deleting a user's own row,
 * searching by phone, number or text, and the drawer's region and weight filter. Each search or
 * filter goes through clickForNewRows, which waits until the list's row texts differ from those
 * before the click. The pick helper taps the province, city and county lists in turn, settling
 * after each one so the next list is filled. Server-side effects are checked through the stub
 * server's model 31 rows.
 */
package com.dorravio.app.freight;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravio.app.R;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.logistics.activity.HuoyuanActivity;
import com.dorravio.stub.StubServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The goods-source board (货源): list, paging and deleting own rows, the search rules, the drawer filter. */
public class GoodsSourceListTest extends FreightTest {

    @Test
    public void listsPagesAndDeletesOwnRows() {
        // After sign-in the home screen is current, and its goods entry opens the board.
        click(AppHost.current(), R.id.tv_goods); // the home tab's 货源
        HuoyuanActivity board = (HuoyuanActivity) AppHost.current();
        ListView list = board.findViewById(R.id.goods_list);
        // The first page holds 10 rows.
        List<String> rows = rowsOf(list, 10);
        assertTrue(rows.get(0), rows.get(0).contains("货品:化肥") && rows.get(0).contains("太原市") && rows.get(0).contains("石家庄市"));
        ((SmartRefreshLayout) board.findViewById(R.id.swipe_refresh)).autoLoadMore();
        // the board's 12 rows and the 3 older goods of data/31.json that have no counties (701-703)
        until("the second page", () -> rowTexts(list).size() == 15);

        // Another user's row at position 1 hides the own-row controls, which only the user's own
        // row at position 0 shows.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.rl_wofabude).getVisibility());
        View own = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, own.findViewById(R.id.rl_wofabude).getVisibility());
        own.findViewById(R.id.tv_wode_shanchu).performClick();
        // Deleting asks for confirmation in a dialog first.
        clickDialogButton("确定");
        // After the delete the board reloads its first page, so it shows 10 rows and not the 14
        // that remain.
        until("the deleted row gone", () -> rowTexts(list).size() == 10);
        // The server lost exactly one of its 15 rows, and the loop below confirms it was goods
        // 3112.
        assertEquals(14, StubServer.rows(31).size());
        for (Map<String, String> row : StubServer.rows(31)) assertFalse("3112".equals(row.get("GOODS_ID")));
    }

    @Test
    public void searchesAPhoneNumberANumberOrText() {
        HuoyuanActivity board = (HuoyuanActivity) AppHost.start(HuoyuanActivity.class);
        ListView list = board.findViewById(R.id.goods_list);

        // A phone number matches the contact's phone, so every row shows that contact's name.
        search(board, "13900000011");
        List<String> rows = rowsOf(list, 4);
        for (String row : rows) assertTrue(row, row.contains("王师傅"));

        // A bare number matches the weight, and here also a goods name that contains 30, which
        // brings the count to 5.
        search(board, "30");
        rows = rowsOf(list, 5); // with 701, 钢材 30吨
        assertTrue(rows.get(4), rows.get(4).contains("货品:钢材 30吨"));
        for (String row : rows) assertTrue(row, row.contains("重量:30吨"));

        // Other text matches the goods name.
        search(board, "钢材");
        rows = rowsOf(list, 5); // with 701, 钢材 30吨
        for (String row : rows) assertTrue(row, row.contains("货品:钢材"));
    }

    @Test
    public void filtersByFromAndToCountiesAndWeight() {
        HuoyuanActivity board = (HuoyuanActivity) AppHost.start(HuoyuanActivity.class);
        ListView list = board.findViewById(R.id.goods_list);
        click(board, R.id.iv_shaixuan_huoyuan);
        // The start field opens the cascading province, city and county lists that pick taps.
        click(board, R.id.tv_huoyuanshifadi);
        // provinces 北京市, 河北省, 山西省 (the region cache that the home tab keeps, model 212, leaves out 中国); 保定市's counties 莲池区, 竞秀区
        pick(board, 1, 1, 1);
        click(board, R.id.tv_huoyuanmudidi);
        // Province 2, city 0, county 0 give the destination named in the assertion below.
        pick(board, 2, 0, 0);
        assertEquals("河北省—保定市—竞秀区", ((TextView) board.findViewById(R.id.tv_huoyuanshifadi)).getText().toString());
        assertEquals("山西省—太原市—小店区", ((TextView) board.findViewById(R.id.tv_huoyuanmudidi)).getText().toString());
        ((GridView) board.findViewById(R.id.gv_dunwei)).performItemClick(null, 4, 4);
        // Confirming the drawer must change the list, or clickForNewRows times out.
        clickForNewRows(board, R.id.rl_cheyuann_queren, list);
        List<String> rows = rowsOf(list, 4);
        for (String row : rows) assertTrue(row, row.contains("保定市") && row.contains("太原市") && row.contains("重量:30吨"));

        // Only the weight is chosen again before confirming, and the list is expected to end up
        // empty.
        click(board, R.id.iv_shaixuan_huoyuan);
        ((GridView) board.findViewById(R.id.gv_dunwei)).performItemClick(null, 2, 2);
        clickForNewRows(board, R.id.rl_cheyuann_queren, list);
        // rowsOf with a count of 0 waits until the list is empty.
        rowsOf(list, 0);
    }

    private static void pick(HuoyuanActivity board, int province, int city, int county) {
        ((ListView) board.findViewById(R.id.lv_shengfen)).performItemClick(null, province, province);
        // Each settle lets the next list fill from the choice just made before it is tapped.
        AppHost.settle();
        ((ListView) board.findViewById(R.id.lv_diqu)).performItemClick(null, city, city);
        AppHost.settle();
        ((ListView) board.findViewById(R.id.lv_xian)).performItemClick(null, county, county);
        AppHost.settle();
    }

    private static void search(HuoyuanActivity board, String text) {
        ((EditText) board.findViewById(R.id.et_sousuo)).setText(text);
        // Because this waits for the list to change, consecutive searches must give different rows
        // or the test times out.
        clickForNewRows(board, R.id.iv_sousuo, (ListView) board.findViewById(R.id.goods_list));
    }
}
