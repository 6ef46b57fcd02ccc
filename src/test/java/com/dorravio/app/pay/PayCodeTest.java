/*
 * Checks the pay code screen of card 5001, opened with the extras openPayCodeIntent builds;
 * ManyCardTest reuses those extras too. The test reads the first code, then moves the main
 * looper's clock past the refresh timer so a new code is drawn. It pays the new code at the till
 * and lets the screen's poll open the bill.
 */
package com.dorravio.app.pay;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import com.dorravio.app.bdt_common.activity.NewDZConsumeDetailsActivity;
import com.dorravio.app.bdt_common.db.KtCardCodeVo;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.main.R;
import com.dorravio.app.mine.activity.CommonOilPayCodeActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayCodeTest extends PayTest {

    /** The pay code screen of card 5001, as the card picker opens it. */
    static Activity openPayCode() {
        return AppHost.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), CommonOilPayCodeActivity.class)
                .putExtras(openPayCodeIntent()));
    }

    /** The extras the card picker opens the pay code screen of card 5001 with. */
    static android.os.Bundle openPayCodeIntent() {
        KtCardCodeVo card = new KtCardCodeVo();
        card.setCARD_ID("5001");
        card.setCARD_CODE("8600000000005001");
        // This balance is what the screen shows as "1250.50元".
        card.setCARD_BALANCE_AMOUNT(1250.50);
        android.os.Bundle extras = new android.os.Bundle();
        extras.putSerializable("KtCardCodeVo", card);
        extras.putBoolean("type", true);
        return extras;
    }

    @Test
    public void codeRefreshedOnItsTimerAndThePaymentPolled() throws Exception {
        Activity screen = openPayCode();
        ImageView image = (ImageView) screen.findViewById(R.id.imgCode);
        settleUntil(() -> image.getDrawable() != null);
        String first = shownCode(image);
        assertTrue(AppHost.visibleTexts(screen).contains("1250.50元"));

        // Advances only the main looper's clock by 50 seconds, so the refresh timer fires without
        // the test waiting that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        settleUntil(() -> {
            try {
                // A code that cannot be read yet, for example while the image is being replaced,
                // counts as not changed.
                return !first.equals(shownCode(image));
            } catch (Exception e) {
                return false;
            }
        });
        String second = shownCode(image);
        assertNotEquals(first, second);
        // Paying with the refreshed code shows the new code is one the server accepts.
        assertTrue(stationTakes(second, "7001", "10").contains("支付成功"));
        // Another five seconds of looper time lets the screen's poll run and find the payment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settleUntil(() -> AppHost.current() instanceof NewDZConsumeDetailsActivity);
        Activity bill = AppHost.current();
        assertTrue(bill instanceof NewDZConsumeDetailsActivity);
        // 10 units at 7.50 give the ¥75.00 charged to card 5001.
        assertTrue(AppHost.visibleTexts(bill).toString(), AppHost.visibleTexts(bill).containsAll(java.util.Arrays.asList("¥75.00", "支付卡号：8600000000005001", "10L")));
    }
}
