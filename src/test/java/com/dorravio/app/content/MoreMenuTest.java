/*
 * Drives the "more" screen's grid in the test host. Each cell listed in CELLS is clicked, and the
 * intent it starts is checked against the expected activity class. Cell 24 must start a dial
 * intent, and each group header's divider must show its colour. Both tests start a fresh
 * MoreActivity through AppHost and reach rows by adapter position, so every position here must
 * match the grid's order with the headers counted in.
 */
package com.dorravio.app.content;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.dorravio.app.R;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.home.activity.MoreActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The "more" grid: every cell opens its screen; the group headers carry their colours. */
public class MoreMenuTest extends ContentTest {

    /** Cell position (headers at 0, 10, 13, 17, 20) and the screen it opens. */
    private static final Object[][] CELLS = {
            {1, "com.dorravio.app.home.activity.FindActivity"},
            {2, "com.dorravio.app.recharge.activity.RechargeCardListActivity"},
            {3, "com.dorravio.app.recharge.activity.ETCActivity"},
            {4, "com.dorravio.app.logistics.activity.HuoyuanActivity"},
            {5, "com.dorravio.app.mine.activity.CardManageActivity"},
            {6, "com.dorravio.app.home.activity.WeizhangActivity"},
            {7, "com.dorravio.app.home.activity.CarAttestationActivity"},
            {8, "com.dorravio.app.logistics.activity.CheyuanActivity"},
            {9, "com.dorravio.app.mine.activity.RunWorldActivity"},
            {11, "com.dorravio.app.home.activity.NewBillActivity"},
            {12, "com.dorravio.app.parts.activity.MyOrderActivity"},
            {14, "com.dorravio.app.exchange.activity.ExchangeActivity"},
            {15, "com.dorravio.app.sell_truck.activity.GalraLinActivity"},
            {16, "com.dorravio.app.parts.activity.PartsActivity"},
            {18, "com.dorravio.app.home.activity.NewsActivity"},
            {19, "com.dorravio.app.home.activity.NewJokeActivity"},
            {21, "com.dorravio.app.bdt_common.activity.CommonSignInActivity"},
            {22, "com.dorravio.app.home.activity.NewCouponsActivity"},
            {23, "com.dorravio.app.bdt_common.activity.NoticeActivity"},
    };

    @Test
    public void everyCellOpensItsScreen() {
        MoreActivity more = (MoreActivity) AppHost.start(MoreActivity.class);
        // Header positions are left out of CELLS, so only cells that should open a screen are
        // clicked in this loop.
        for (Object[] cell : CELLS) {
            row(more.recyclerView, (Integer) cell[0]).performClick();
            // nextStarted is expected to return the intent the click started. Asserting it is
            // non-null first gives a readable failure, instead of getComponent throwing on a
            // missing intent.
            Intent started = nextStarted();
            assertNotNull("cell " + cell[0] + " opened nothing", started);
            // The target is compared as a fully qualified class name string, so a renamed or moved
            // activity fails here with the cell number in the message.
            assertEquals("cell " + cell[0], cell[1], started.getComponent().getClassName());
        }
        // customer service: the dialler
        row(more.recyclerView, 24).performClick();
        // Only the action of the dial intent is checked. It is matched by action, not by a
        // component class like the cells above.
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
    }

    @Test
    public void eachGroupHeaderHasItsColour() {
        MoreActivity more = (MoreActivity) AppHost.start(MoreActivity.class);
        // Each pair is {adapter position, expected ARGB colour}. The leading ff is the alpha byte,
        // so every expected colour is fully opaque, as ColorDrawable.getColor reports it.
        int[][] headers = {{0, 0xffee6353}, {10, 0xff7774dc}, {13, 0xffec6fd1}, {17, 0xff55c095}, {20, 0xff69aadf}};
        for (int[] header : headers) {
            View line = row(more.recyclerView, header[0]).findViewById(R.id.view_item_more_one_line);
            // The cast assumes the divider's background is a plain ColorDrawable. Any other
            // drawable type fails with a ClassCastException rather than an assertion message.
            assertEquals("header " + header[0], header[1], ((ColorDrawable) line.getBackground()).getColor());
        }
    }
}
