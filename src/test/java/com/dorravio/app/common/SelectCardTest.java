/*
 * Opens the card picker as the pay-code screen would, with HelpActivity as caller and two fuel
 * tabs. The card lists are built in memory. The tests tap cards and check the running count, the
 * summed balance and the result intent. On the first tab, showing e_card, two cards are picked
 * freely. On the second, showing oil, a card with no balance is refused and a third pick is turned
 * down.
 */
package com.dorravio.app.common;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.activity.CommonSelectCardActivity;
import com.dorravio.app.bdt_common.activity.HelpActivity;
import com.dorravio.app.bdt_common.db.CardTypeListVo;
import com.dorravio.app.bdt_common.db.KtCardCodeVo;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.host.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CommonSelectCardActivity: the cards of each fuel, as the pay-code screen hands them over, picked and returned. */
public class SelectCardTest extends AppTest {

    /**
     * Builds one card with the given id, code and balance; every card here shares CARD_CLASS 160.
     */
    private static KtCardCodeVo card(String id, String code, double balance) {
        KtCardCodeVo vo = new KtCardCodeVo();
        vo.CARD_ID = id;
        vo.CARD_CODE = code;
        vo.CARD_BALANCE_AMOUNT = balance;
        vo.CARD_CLASS = 160;
        return vo;
    }

    private static CommonSelectCardActivity open(String flag) {
        CardTypeListVo types = new CardTypeListVo();
        // Two cards for the first tab, 1250.50 and 300, whose sum of 1550.50 the petrol test
        // expects after picking both.
        types.e_card = new ArrayList<>(Arrays.asList(card("5001", "8600000000005001", 1250.50), card("5002", "8600000000005002", 300)));
        // Four cards for the second tab. The last has balance 0 so it can be refused, and the
        // first two give 800 + 120 = 920.
        types.oil = new ArrayList<>(Arrays.asList(card("6001", "8700000000006001", 800), card("6002", "8700000000006002", 120),
                card("6003", "8700000000006003", 60), card("6004", "8700000000006004", 0)));
        // lng gets an empty list, not null.
        types.lng = new ArrayList<>();
        Activity payCode = AppHost.start(HelpActivity.class);
        // Passes the two tab names, an empty list of already chosen cards, the card lists, the
        // flag handed back in the result, and request code 10000.
        CommonSelectCardActivity.launchForResult(payCode, Arrays.asList("汽油", "柴油"), new ArrayList<KtCardCodeVo>(), types, flag, 10000);
        AppHost.settle();
        return (CommonSelectCardActivity) AppHost.current();
    }

    private static void tapCard(CommonSelectCardActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rv_card_manage);
        list.measure(0, 0);
        list.layout(0, 0, 720, 20000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_card_info).performClick();
        AppHost.settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void petrolCardsArePickedFreelyAndReturned() {
        CommonSelectCardActivity screen = open("汽油");
        assertEquals("选中多张卡时，将优先扣除金额大的卡片", text(screen, R.id.tv_desc));
        // Confirming with nothing picked only shows the prompt toast.
        click(screen, R.id.tv_determine);
        assertEquals("请选择支付卡片", ShadowToast.getTextOfLatestToast());

        tapCard(screen, 0);
        tapCard(screen, 1);
        assertEquals("已选2张卡", text(screen, R.id.tv_select_option_sum));
        assertEquals("1550.50", text(screen, R.id.tv_balance));
        click(screen, R.id.tv_determine);

        // Confirming sets RESULT_OK and a result intent carrying the flag and the picked cards.
        // The list cast below is unchecked.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("汽油", result.getStringExtra("flag"));
        List<KtCardCodeVo> cards = (List<KtCardCodeVo>) result.getSerializableExtra("SELECT_CARD");
        assertTrue(cards.get(0).getCHECK() && cards.get(1).getCHECK());
    }

    @Test
    public void dieselTakesAtMostTwoCardsWithMoney() {
        CommonSelectCardActivity screen = open("汽油");
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
        AppHost.settle();
        assertEquals("最多选择两张卡片支付", text(screen, R.id.tv_desc));

        tapCard(screen, 3);
        assertEquals("卡片余额不足", ShadowToast.getTextOfLatestToast());
        tapCard(screen, 0);
        tapCard(screen, 1);
        // A third pick after two is refused. The toast repeats the limit, card 2 stays unchecked,
        // and the count and sum stay at two cards.
        tapCard(screen, 2);
        assertEquals("最多选择两张卡片支付", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.cardList.get(2).getCHECK());
        assertEquals("已选2张卡", text(screen, R.id.tv_select_option_sum));
        assertEquals("920.00", text(screen, R.id.tv_balance));
    }
}
