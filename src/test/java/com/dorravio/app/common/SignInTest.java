/*
 * Signs a driver in for the day from the "my" tab. It then checks the toast, the button label, the
 * count of days signed, the card score on the server and the ranking list. A second driver without
 * a member card is refused. Replies arrive only after settling, so the toast count is recorded
 * before a click and polled until it moves.
 */
package com.dorravio.app.common;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.activity.CommonSignInActivity;
import com.dorravio.app.bdt_common.activity.RankingListActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.host.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Daily sign-in (a point on the member card, the month's count) and the sign-in ranking. */
public class SignInTest extends AppTest {

    /** From the "my" tab of the main screen, as the user goes. */
    private CommonSignInActivity openSignIn(String phone, String password) {
        // Credentials are passed in so the second test can log in as the driver without a card.
        Activity main = login(phone, password);
        click(main, R.id.ll_my);
        click(main, R.id.tv_sign_in);
        return (CommonSignInActivity) AppHost.current();
    }

    private static void waitForToast(int before) {
        // Polls until the toast count moves past before. After 40 polls it gives up, and the next
        // assertion reads whatever toast is latest.
        for (int i = 0; i < 40 && ShadowToast.shownToastCount() == before; i++) AppHost.settle(250);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void signingInMarksTheDayOnceAndRanksTheDriver() throws Exception {
        CommonSignInActivity screen = openSignIn(PHONE, PASSWORD);
        assertEquals("签到", text(screen, R.id.tv_sign_in));

        // Taken before the click, since the success toast only comes once the reply is handled.
        int toasts = ShadowToast.shownToastCount();
        click(screen, R.id.tv_sign_in);
        waitForToast(toasts);
        assertEquals("签到成功，获得1积分", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 20 && !"已签到".equals(text(screen, R.id.tv_sign_in)); i++) AppHost.settle(250);
        assertEquals("已签到", text(screen, R.id.tv_sign_in));
        assertEquals("您已累计签到1天，继续加油!", text(screen, R.id.tv_sign_nums));
        // 151 is one point above 150, matching HuntBoxTest's 160 for the same card after 10
        // points.
        for (Map<String, String> card : Server.rows(52)) {
            if ("5009".equals(card.get("CARD_ID"))) assertEquals("151", card.get("CARD_BALANCE_SCORE"));
        }
        // A second sign-in on the same day is refused by toast, read without waiting.
        click(screen, R.id.tv_sign_in);
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());

        click(screen, R.id.tv_ranking_list);
        RankingListActivity ranking = (RankingListActivity) AppHost.current();
        for (int i = 0; i < 40 && ranking.rankList.isEmpty(); i++) AppHost.settle(250);
        assertEquals("累计签到1天", text(ranking, R.id.tv_ran_king_day));
        // Raw cast of the rank list to rows of maps, read by column name.
        List<Map<String, Object>> rows = (List) ranking.rankList;
        assertEquals(5, rows.size());
        assertEquals("李师傅", rows.get(0).get("USER_NAME"));
        assertEquals("赵师傅", rows.get(1).get("USER_NAME")); // 9 days, reached earlier than 王师傅
        assertEquals("老张", rows.get(4).get("USER_NAME"));
        RecyclerView list = ranking.findViewById(R.id.rl_ran_king);
        // The adapter shows each of the five rows.
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void aDriverWithoutAMemberCardCannotSignIn() {
        CommonSignInActivity screen = openSignIn("13800000002", "654321");
        click(screen, R.id.tv_sign_in);
        assertEquals("会员卡片ID有误", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the button label unchanged.
        assertEquals("签到", text(screen, R.id.tv_sign_in));
    }
}
