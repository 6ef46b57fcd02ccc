/*
 * Checks that the success activity, opened with one consume id in its consumeIdList extra, loads
 * that bill and shows its number, station, amount and time.
 */
package com.dorravio.app.pay;

import android.app.Activity;
import android.content.Intent;

import com.dorravio.app.host.AppHost;
import com.dorravio.app.main.activity.G7CashierManyCardSuccessActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertTrue;

public class G7SuccessTest extends PayTest {

    @Test
    public void showsTheThirdPartyStationBill() {
        List<Integer> ids = new ArrayList<>(Arrays.asList(8801));
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), G7CashierManyCardSuccessActivity.class)
                .putExtra("consumeIdList", (java.io.Serializable) ids));
        // The bill comes from the server, so this polls until its number is on top before reading
        // every visible text.
        List<String> texts = AppHost.visibleTexts(waitForText("G7202403150930001"));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("G7202403150930001", "G7合作站(石家庄)", "¥300.00", "消费时间：2024-03-15 09:30:00")));
    }
}
