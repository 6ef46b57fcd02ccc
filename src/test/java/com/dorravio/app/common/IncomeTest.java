/*
 * Opens the income screen from the "my" tab through either of its two entries and checks which
 * page the pager starts on and what its fragments load. The data arrives after the screen is
 * shown, so each check polls with settle until a fragment's list reaches the expected size. Only
 * then does it compare the records and the totals displayed.
 */
package com.dorravio.app.common;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.activity.InComeActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.host.AppTest;

import org.junit.Test;

import integral.IntegralRecordFragment;
import redpacket.RedPacketFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** InComeActivity from the "my" tab: the points tab (balance, records) and the red-packet tab. */
public class IncomeTest extends AppTest {

    /**
     * The entry id decides the starting page: the points entry gives page 0, the red-packet entry
     * page 1. The cast fails if the click opened some other screen.
     */
    private InComeActivity openFromMyTab(int entry) {
        Activity main = login(PHONE, PASSWORD);
        click(main, R.id.ll_my);
        click(main, entry);
        return (InComeActivity) AppHost.current();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void thePointsEntryShowsTheBalanceAndBothRecordLists() {
        InComeActivity income = openFromMyTab(R.id.rl_integral);
        assertEquals(2, ((TabLayout) income.findViewById(R.id.tl_income)).getTabCount());
        assertEquals(0, ((ViewPager) income.findViewById(R.id.vp_income)).getCurrentItem());
        // Takes the first fragment the manager lists as the points page.
        IntegralRecordFragment points = (IntegralRecordFragment) income.getSupportFragmentManager().getFragments().get(0);
        for (int i = 0; i < 40 && points.scoreList.size() < 5; i++) AppHost.settle(250);
        // the three member cards of driver 1001: 320 + 80 + 150 points
        assertEquals("550.00", text(income, R.id.tv_integral_use_score));
        // the recharges of data/80.json, newest first
        assertEquals(5, points.scoreList.size());
        assertEquals("50", points.scoreList.get(0).getRECHARGE_SCORE());

        // Selecting the second tab inside the points page refills the same scoreList with the
        // other record list. That is why the wait is for exactly 20 rows, not at least 20.
        points.tabLayout.getTabAt(1).select();
        for (int i = 0; i < 40 && points.scoreList.size() != 20; i++) AppHost.settle(250);
        assertEquals(20, points.scoreList.size());
        assertEquals("积分抵扣", points.scoreList.get(0).getType_name());
    }

    @Test
    public void theRedPacketEntryOpensTheRedPacketTab() {
        InComeActivity income = openFromMyTab(R.id.rl_red_pack);
        assertEquals(1, ((ViewPager) income.findViewById(R.id.vp_income)).getCurrentItem());
        RedPacketFragment packets = null;
        // Finds the red-packet page by type, not by position. If several match, the last one is
        // kept; if none does, the poll below fails on a null.
        for (Object f : income.getSupportFragmentManager().getFragments()) {
            if (f instanceof RedPacketFragment) packets = (RedPacketFragment) f;
        }
        // The list and the totals are read separately, so the loop waits until there are three
        // packets and the expired total is filled in.
        for (int i = 0; i < 40 && (packets.redPackets.size() < 3 || text(income, R.id.tv_red_packet_out_data).isEmpty()); i++) AppHost.settle(250);
        // driver 1001's red packets of data/175.json: 1-6 and 17501-17503
        assertEquals(3, packets.redPackets.size());
        assertEquals("¥13.80", text(income, R.id.tv_red_packet_left));
        assertEquals("未领取：¥12.00", text(income, R.id.tv_no_red_packet_recive));
        assertEquals("已过期：¥8.00", text(income, R.id.tv_red_packet_out_data));
    }
}
