/*
 * Tests the "my car sources" and "my goods" lists reached from the two boards' toolbars. Each list
 * shows only account 1001's rows. Opening a row and pressing back returns to the same list, which
 * reloads. Deleting the first row after confirming the dialog removes one stub row. The car list's
 * publish button opens the publish screen.
 */
package com.dorravio.app.freight;

import android.view.View;
import android.widget.ListView;

import com.dorravio.app.R;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.logistics.CheyuanFabuActivity;
import com.dorravio.app.logistics.CheyuanXiangqingActivity;
import com.dorravio.app.logistics.HuoyuanXiangqingActivity;
import com.dorravio.app.logistics.activity.CheyuanActivity;
import com.dorravio.app.logistics.activity.HuoyuanActivity;
import com.dorravio.app.logistics.activity.MyCarReleaseListActivity;
import com.dorravio.app.logistics.activity.MyGoodsReleaseListActivity;
import com.dorravio.stub.StubServer;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** "My car sources" and "my goods": only the driver's own rows, open, come back, delete, publish. */
public class MyReleasesTest extends FreightTest {

    @Test
    public void myCarSources() {
        CheyuanActivity board = (CheyuanActivity) AppHost.start(CheyuanActivity.class);
        // The toolbar's right button on the car board opens the driver's own list. settle() lets
        // that start run before current() is read.
        board.toolbar.getBtnRight().performClick();
        AppHost.settle();
        MyCarReleaseListActivity mine = (MyCarReleaseListActivity) AppHost.current();
        ListView list = mine.findViewById(R.id.car_list);
        // rowsOf is asked for four row texts, and each must carry the driver's name, so rows of
        // other drivers would fail the loop.
        List<String> rows = rowsOf(list, 4);
        for (String row : rows) assertTrue(row, row.contains("张师傅"));

        list.performItemClick(null, 0, 0);
        AppHost.settle();
        assertTrue(AppHost.current() instanceof CheyuanXiangqingActivity);
        AppHost.current().onBackPressed();
        AppHost.settle();
        assertEquals(mine, AppHost.current());
        // The list reloads when shown again, so the test waits until the four rows are back.
        until("the list reloaded", () -> rowTexts(list).size() == 4);

        // getView builds row 0's view on its own, and the delete button is clicked on that built
        // view and not on the row the list shows.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_wode_shanchu).performClick();
        clickDialogButton("确定");
        until("the row deleted", () -> rowTexts(list).size() == 3);
        // After one deletion, model 32 holds 11 car source rows.
        assertEquals(11, StubServer.rows(32).size());

        click(mine, R.id.iv_fabu);
        // The publish button opens the car source publish screen directly.
        assertTrue(AppHost.current() instanceof CheyuanFabuActivity);
    }

    @Test
    public void myGoods() {
        HuoyuanActivity board = (HuoyuanActivity) AppHost.start(HuoyuanActivity.class);
        // The goods board keeps its toolbar in commonToolbar, whose right button opens the
        // driver's own goods.
        board.commonToolbar.getBtnRight().performClick();
        AppHost.settle();
        MyGoodsReleaseListActivity mine = (MyGoodsReleaseListActivity) AppHost.current();
        ListView list = mine.findViewById(R.id.ptrlv_cheyuan);
        // 1001's goods: 3103, 3106, 3109, 3112 and the older 703 (家具 10吨, no contact) of data/31.json
        List<String> rows = rowsOf(list, 5);
        // Only the first four rows are checked for the name, since the older row 703 has no
        // contact to show.
        for (String row : rows.subList(0, 4)) assertTrue(row, row.contains("张师傅"));
        assertTrue(rows.get(4), rows.get(4).contains("货品:家具 10吨"));

        // Row 1 is opened this time, and the goods detail screen must open.
        list.performItemClick(null, 1, 1);
        AppHost.settle();
        assertTrue(AppHost.current() instanceof HuoyuanXiangqingActivity);
        AppHost.current().onBackPressed();
        AppHost.settle();
        until("the list reloaded", () -> rowTexts(list).size() == 5);

        View own = list.getAdapter().getView(0, null, list);
        own.findViewById(R.id.tv_wode_shanchu).performClick();
        clickDialogButton("确定");
        until("the row deleted", () -> rowTexts(list).size() == 4);
        // After one deletion, model 31 holds 14 goods rows.
        assertEquals(14, StubServer.rows(31).size());
    }
}
