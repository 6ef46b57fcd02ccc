/*
 * Drives the treasure-box screens from start to finish. open starts a box for a position code,
 * presses its button and waits for the screen that replaces it. The tests then read that result
 * screen's texts and, for a prize, the card row on the server. Boxes opened by one driver in a
 * test count toward a daily limit, so the order of opens in the second test matters.
 */
package com.dorravio.app.common;

import android.app.Activity;
import android.widget.TextView;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.activity.CommonHuntBoxActivity;
import com.dorravio.app.bdt_common.activity.CommonHuntBoxOpenActivity;
import com.dorravio.app.bdt_common.activity.CommonHuntBoxOpenFailedActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.host.AppTest;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The treasure box: opening it shows the prize, a miss, or the day's limit. */
public class HuntBoxTest extends AppTest {

    /** Opens the box of a position as the screens do once the driver may take part; returns the result screen. */
    private static Activity open(Activity from, String position) {
        CommonHuntBoxActivity.start(from, position);
        AppHost.settle();
        Activity box = AppHost.current();
        click(box, R.id.img_btn);
        // Polls at most 40 times, 250 ms each, until the box screen is replaced. If it never is,
        // the box itself is returned and the caller's instanceof check fails, printing it.
        for (int i = 0; i < 40 && AppHost.current() == box; i++) AppHost.settle(250);
        return AppHost.current();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aBoxWithAPrizeShowsItAndCreditsThePoints() throws Exception {
        Activity main = login(PHONE, PASSWORD);
        Activity result = open(main, "JF");
        assertTrue(String.valueOf(result), result instanceof CommonHuntBoxOpenActivity);
        assertEquals("10积分", text(result, R.id.tv_center));
        assertEquals("请到积分记录中查看", text(result, R.id.tv_desc));
        // Reads every row of model 52 and checks card 5009 only. 160 fits a score of 150 plus the
        // 10 points shown, as SignInTest's 151 fits 150 plus one.
        for (Map<String, String> card : Server.rows(52)) {
            if ("5009".equals(card.get("CARD_ID"))) assertEquals("160", card.get("CARD_BALANCE_SCORE"));
        }
        click(result, R.id.img_close);
        assertTrue("back on the screen the box was opened from", AppHost.current() == main);
    }

    @Test
    public void anEmptyBoxIsAMissAndTheSixthBoxOfTheDayIsRefused() {
        Activity main = login(PHONE, PASSWORD);
        Activity miss = open(main, "HY");
        assertTrue(String.valueOf(miss), miss instanceof CommonHuntBoxOpenFailedActivity);
        assertEquals("您与奖品失之交臂！", text(miss, R.id.tv_center));
        // Each result screen is finished before the next box is opened from main.
        miss.finish();
        // Four more boxes bring the count to five, whatever they hold, so the sixth, XW, must be
        // refused.
        for (String position : new String[]{"KP", "MM", "WL", "FJ"}) {
            open(main, position).finish();
        }
        Activity limit = open(main, "XW");
        assertTrue(String.valueOf(limit), limit instanceof CommonHuntBoxOpenFailedActivity);
        assertEquals("开箱次数已达到上限", text(limit, R.id.tv_center));
        assertEquals("机会已经用尽…", text(limit, R.id.tv_bottom_desc));
    }
}
