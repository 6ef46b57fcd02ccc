/*
 * Checks the points record and red-packet fragments against the default user's stub data. The
 * points fragment is the income screen's first fragment. The red-packet fragment is added by hand
 * to a started income screen and marked visible with setUserVisibleHint(true), so it behaves as a
 * page being shown.
 */
package com.dorravio.app.cards;

import android.support.v4.app.FragmentActivity;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.activity.InComeActivity;
import com.dorravio.app.host.AppHost;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import integral.IntegralRecordFragment;
import redpacket.RedPacketFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Points (IntegralRecordFragment: balance, earned and spent history, paged) and red packets (RedPacketFragment). */
public class PointsTest extends CardsTest {

    @Test
    public void showsThePointsBalanceAndPagesTheHistory() {
        InComeActivity screen = (InComeActivity) open(InComeActivity.class);
        IntegralRecordFragment points = (IntegralRecordFragment) screen.getSupportFragmentManager().getFragments().get(0);
        String shown = texts(points.getView());
        // the points of cards 5001, 5002 and 5009: 320 + 80 + 150
        assertTrue(shown.contains("550.00"));
        assertTrue(shown.contains("+100积分"));
        assertTrue(shown.contains("+50积分"));

        // Tab 1 holds the spent history, and its first page brings 20 entries.
        points.tabLayout.getTabAt(1).select();
        AppHost.settle();
        assertEquals(20, points.scoreList.size());
        assertEquals("31", points.scoreList.get(0).getCONSUME_USERSCORE());
        assertTrue(texts(points.getView()).contains("积分抵扣"));
        ((SmartRefreshLayout) points.getView().findViewById(R.id.srl_intergral)).autoLoadMore();
        AppHost.settle();
        assertEquals(24, points.scoreList.size());
        assertEquals("10", points.scoreList.get(23).getCONSUME_USERSCORE());
    }

    @Test
    public void showsTheRedPacketsByStatusWithTheirTotals() {
        signIn();
        FragmentActivity host = (FragmentActivity) AppHost.start(InComeActivity.class);
        RedPacketFragment packets = new RedPacketFragment();
        // commitNow attaches the fragment synchronously, so its view exists for the calls that
        // follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, packets).commitNow();
        packets.setUserVisibleHint(true);
        AppHost.settle();
        String shown = texts(packets.getView());
        // driver 1001's red packets of data/175.json: 17501-17503 and 1-6
        assertTrue(shown.contains("¥13.80"));
        assertTrue(shown.contains("未领取：¥12.00"));
        assertTrue(shown.contains("已过期：¥8.00"));
        // The first tab lists 3 packets with 17503 first. After tab 2 is selected, 17501 heads the
        // list.
        assertEquals(3, packets.redPackets.size());
        assertEquals("17503", packets.redPackets.get(0).getID());
        packets.tabLayout.getTabAt(2).select();
        AppHost.settle();
        assertEquals("17501", packets.redPackets.get(0).getID());
        assertFalse(texts(packets.getView()).isEmpty());
    }
}
