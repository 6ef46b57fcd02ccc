/*
 * Checks the codes a logged-in customer shows, each read back from its bitmap as a scanner would
 * and, where encrypted, decrypted. The member code, sent to a station's till, produces an order
 * that the app opens as a payment screen. A customer with a truck gets a truck code, while
 * customer 1001 without one gets a toast and no image. A card code passed in an extra is shown
 * enlarged. shownCode reads real pixels, which is why the class runs with native graphics.
 */
package com.dorravio.app.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.dorravio.app.host.AppHost;
import com.dorravio.app.main.R;
import com.dorravio.app.mine.activity.CommonQRPhotoViewActivity;
import com.dorravio.app.mine.activity.PaymentCodeActivity;
import com.dorravio.app.mine.activity.UserCarCodeActivity;
import com.dorravio.app.mine.activity.UserCodeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Arrays;

import app.net2.CryptoUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The member's own codes: the member code a station scans, the truck code, a card code enlarged. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberCodeTest extends PayTest {

    @Test
    public void memberCodeScannedByAStationBringsItsOrder() throws Exception {
        UserCodeActivity.launchUserCode(AppHost.current()); // from MainActivity after the login
        AppHost.settle();
        Activity screen = AppHost.current();
        ImageView image = (ImageView) screen.findViewById(R.id.img_code);
        // The code arrives from the server, so the image stays empty until its answer is drawn.
        settleUntil(() -> image.getDrawable() != null);
        String code = shownCode(image);
        // The code is a plain prefix followed by ciphertext; the prefix is six characters, so the
        // rest is decrypted.
        assertEquals("BDT_1_", code.substring(0, 6));
        assertTrue(CryptoUtil.decrypt(code.substring(6)).contains("\"customName\":\"老张\""));

        // the order reaches the app as a push (message type 42) on the socket of MainActivity's push service
        assertTrue(till("orderByUserCode?priceId=7001&num=20&code=" + URLEncoder.encode(code, "UTF-8")).contains("下单成功"));
        // 20 units of price 7001 at 7.50 is 150.00, the sum the order screen shows.
        Activity order = waitForText("150.00");
        assertTrue(order instanceof PaymentCodeActivity);
        assertTrue(AppHost.visibleTexts(order).toString(), AppHost.visibleTexts(order).containsAll(Arrays.asList("150.00", "示例加油站", "0#柴油")));
    }

    @Test
    public void truckCodeOfTheCustomersTruck() throws Exception {
        logIn("13800000003", "111111"); // customer 1003 drives truck 3001
        Activity screen = AppHost.start(UserCarCodeActivity.class);
        ImageView image = (ImageView) screen.findViewById(R.id.img_code);
        settleUntil(() -> image.getDrawable() != null);
        String code = shownCode(image);
        // The truck code's prefix is eight characters long, so decryption starts after it.
        assertEquals("TMS_CAR_", code.substring(0, 8));
        assertTrue(CryptoUtil.decrypt(code.substring(8)).contains("\"carCode\":\"京A12345\""));
    }

    @Test
    public void noTruckNoTruckCode() {
        // The customer logged in before each test has no truck, so the screen refuses to draw a
        // code.
        Activity screen = AppHost.start(UserCarCodeActivity.class);
        assertEquals("车辆信息有误,请重新上传", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ((ImageView) screen.findViewById(R.id.img_code)).getDrawable());
    }

    @Test
    public void cardCodeShownEnlarged() throws Exception {
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CommonQRPhotoViewActivity.class)
                .putExtra("card", "CARD8600000000005001"));
        // The extra's whole text, prefix included, is what the enlarged code carries.
        assertEquals("CARD8600000000005001", shownCode((ImageView) screen.findViewById(R.id.photo_view)));
    }
}
