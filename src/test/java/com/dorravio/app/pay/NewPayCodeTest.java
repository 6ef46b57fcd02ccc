/*
 * Checks the newer pay code screen. Opened three times in a row from the main screen's entry, each
 * code it shows is paid at a station's till, and the screen's own poll then moves on to the bill.
 * For customer 1002, who holds several card kinds, it checks the newbie guide and the three fuel
 * tabs. For each tab it checks the summed balance shown and the code format drawn. The guide is
 * shown only the first time the screen opens.
 */
package com.dorravio.app.pay;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.activity.NewDZConsumeDetailsActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.main.R;
import com.dorravio.app.mine.activity.NewCommonOilPayCodeActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.net2.CryptoUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewPayCodeTest extends PayTest {

    @Test
    public void theCodeOnScreenIsAcceptedByTheTillEachTime() throws Exception {
        Activity main = AppHost.current(); // MainActivity after the login
        // Three rounds show that each newly drawn code is accepted, not only the first one.
        for (int i = 0; i < 3; i++) {
            click(main, R.id.ll_sys);
            Activity screen = AppHost.current();
            assertTrue(String.valueOf(screen), screen instanceof NewCommonOilPayCodeActivity);
            ImageView code = (ImageView) screen.findViewById(R.id.imgCode);
            settleUntil(() -> code.getDrawable() != null);
            // One unit of price 7001 is paid with the code just read from the screen.
            assertTrue(stationTakes(shownCode(code), "7001", "1").contains("支付成功"));
            settleUntil(() -> AppHost.current() instanceof NewDZConsumeDetailsActivity); // the screen's poll finds the payment
            assertTrue(String.valueOf(AppHost.current()), AppHost.current() instanceof NewDZConsumeDetailsActivity);
            // Backs out until the main screen is on top; the bound of three stops the loop if
            // screens keep reappearing.
            for (int back = 0; back < 3 && AppHost.current() != main; back++) {
                AppHost.current().finish();
                AppHost.settle();
            }
        }
    }

    @Test
    public void gasLngAndDieselTabsAfterTheNewbieGuide() throws Exception {
        logIn("13800000002", "654321"); // customer 1002: three gas cards, an LNG card and a diesel card
        Activity screen = AppHost.start(NewCommonOilPayCodeActivity.class);
        ImageView code = (ImageView) screen.findViewById(R.id.imgCode);
        settleUntil(() -> code.getDrawable() != null);

        assertNotNull(screen.findViewById(R.id.img_guide_close)); // the guide's first page over the screen
        click(screen, R.id.img_guide_close);
        // Closing the guide removes its view from the screen, so the lookup finds nothing.
        assertNull(screen.findViewById(R.id.img_guide_close));

        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tab titles live in each tab's custom view, not in the tab's own text.
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_item_title)).getText().toString());
        }
        assertEquals(Arrays.asList("汽油", "LNG", "柴油"), titles);
        assertTrue(AppHost.visibleTexts(screen).toString(), AppHost.visibleTexts(screen).contains("258.00元")); // the three cards of the gas tab together
        // On the gas tab the code is the server's 18-digit pay code starting with 86, not an
        // encrypted one.
        assertTrue(shownCode(code).matches("86\\d{16}")); // the server's pay code

        tabs.getTabAt(1).select();
        AppHost.settle();
        assertTrue(AppHost.visibleTexts(screen).contains("1800.00元"));
        // The LNG tab draws a prefixed, encrypted code that carries the customer id instead.
        assertEquals("BDT_1_", shownCode(code).substring(0, 6));
        assertTrue(CryptoUtil.decrypt(shownCode(code).substring(6)).contains("\"customID\":\"1002\""));

        tabs.getTabAt(2).select();
        AppHost.settle();
        assertTrue(AppHost.visibleTexts(screen).contains("960.00元"));
        // The diesel tab uses yet another prefix, so each tab draws its own kind of code.
        assertEquals("G7_BT_", shownCode(code).substring(0, 6));

        screen.finish();
        AppHost.settle();
        Activity again = AppHost.start(NewCommonOilPayCodeActivity.class);
        assertNull(again.findViewById(R.id.img_guide_close)); // the guide shows once
    }
}
