/*
 * Drives the single-card recharge screen, started with a one-entry card_info list, through its ETC
 * and fuel-card paths. open() builds the entry from a card code and class and passes a TAC. The
 * class picks the path: class 2 leads to the UnionPay web page, and class 1 leads to the bank-card
 * list. The ETC test decrypts the web page's order to check what was sent.
 */
package com.dorravio.app.cards;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.dorravio.app.R;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.recharge.activity.BankCardListActivity;
import com.dorravio.app.recharge.activity.RechargeDetailsActicity;
import com.dorravio.app.recharge.activity.UnionpayRechargeWebActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import app.net2.CryptoUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The one-card recharge screen (route /recharge/RechargeDetailsActivity, started with its "card_info"). */
public class RechargeDetailsTest extends CardsTest {

    /**
     * The card_info extra is an ArrayList of maps keyed CARD_CODE and CARD_CLASS. The tac extra
     * reappears in the ETC order as pars.lastTac.
     */
    private RechargeDetailsActicity open(String cardCode, String cardClass) {
        signIn();
        HashMap<String, String> card = new HashMap<>();
        card.put("CARD_CODE", cardCode);
        card.put("CARD_CLASS", cardClass);
        ArrayList<HashMap<String, String>> cards = new ArrayList<>();
        cards.add(card);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeDetailsActicity.class)
                .putExtra("card_info", cards).putExtra("tac", "0A1B2C3D");
        return (RechargeDetailsActicity) AppHost.start(intent);
    }

    @Test
    public void etcRechargeGoesThroughTheUnionpayPage() throws Exception {
        RechargeDetailsActicity screen = open("8600000000005006", "2");
        assertTrue(texts(screen).contains("ETC充值"));
        ((EditText) screen.findViewById(R.id.et_recharge_price)).setText("300");
        click(screen, R.id.btn_recharge_go);
        UnionpayRechargeWebActivity page = (UnionpayRechargeWebActivity) AppHost.current();
        WebView web = page.findViewById(R.id.wv_unipay);
        String url = shadowOf(web).getLastLoadedUrl();
        // The order follows this prefix, encrypted by CryptoUtil and then URL-encoded.
        String prefix = "https://etc.payapp.example/EtcDriver/getAndroidPayPageInfo?param=";
        assertTrue(url.startsWith(prefix));
        // Undoes those steps in reverse order: URL-decode, decrypt, then parse the JSON.
        JsonObject order = JsonParser.parseString(CryptoUtil.decrypt(URLDecoder.decode(url.substring(prefix.length()), "UTF-8"))).getAsJsonObject();
        assertEquals("8600000000005006", order.get("incomeCard").getAsString());
        // amount is a number in the order, 300 from the typed text.
        assertEquals(300.0, order.get("amount").getAsDouble(), 0);
        assertEquals("0A1B2C3D", order.getAsJsonObject("pars").get("lastTac").getAsString());
        // The bank's page, once paid, goes to the return address the order named.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://www.payapp.example/", null);
        AppHost.settle();
        // It is the recharge screen, not only the web page, that finishes.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void etcAmountsAboveFiveThousandAreRefused() {
        RechargeDetailsActicity screen = open("8600000000005006", "2");
        // The field is set directly, skipping the price picker. 6000 is over the 5000 cap for a
        // single recharge of this card, so the toast gives the allowed range.
        screen.amount = 6000;
        click(screen, R.id.btn_recharge_go);
        assertEquals("请选择或者输入充值金额\n单张卡单次最多充值5000元,最少1元", toast());
    }

    @Test
    public void bankCardPayOpensTheBankCardsWithTheCardAndAmount() {
        RechargeDetailsActicity screen = open("8600000000005001", "1");
        assertTrue(texts(screen).contains("易付卡充值"));
        RecyclerView prices = screen.findViewById(R.id.rv_choose_price);
        // Price index 1 and way 1 (bank card) are chosen. The bank-card list then holds this
        // card's code and 500.0.
        prices.findViewHolderForAdapterPosition(1).itemView.performClick();
        ListView ways = screen.findViewById(R.id.lv_recharge_choose);
        ways.performItemClick(ways.getChildAt(1), 1, 1);
        click(screen, R.id.btn_recharge_go);
        dialog().findViewById(R.id.submit).performClick();
        AppHost.settle();
        BankCardListActivity banks = (BankCardListActivity) AppHost.current();
        assertEquals("8600000000005001", banks.rCode);
        assertEquals(500.0, banks.price, 0);
        // The bound bank card is shown masked down to its last four digits.
        assertTrue(texts(banks).contains("**** **** **** 3446"));
    }
}
