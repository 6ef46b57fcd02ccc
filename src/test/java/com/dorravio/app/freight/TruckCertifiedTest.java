/*
 * Shows the trucker's certified truck and driving licence on the two tabs of the certification
 * screen, then unbinds the truck. Both tabs load from the server, so each is polled for its text.
 * The unbind button is on the truck tab. Confirming the dialog closes the screen and sets the
 * customer's CAR_ID to "0".
 */
package com.dorravio.app.freight;

import android.view.View;

import com.dorravio.app.R;
import com.dorravio.app.home.activity.CarAttestationActivity;
import com.dorravio.app.host.AppHost;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** A certified driver's truck and driving licence, and unbinding the truck. */
public class TruckCertifiedTest extends FreightTest {

    @Override
    protected String[] driver() {
        // Runs as the trucker, who has truck 冀A10070 bound.
        return new String[]{TRUCKER_PHONE, TRUCKER_PASSWORD};
    }

    @Test
    public void showsTheTruckAndLicenceAndUnbindsTheTruck() {
        CarAttestationActivity screen = (CarAttestationActivity) AppHost.start(CarAttestationActivity.class);
        until("the truck shown", () -> "冀A10070".equals(text(screen, R.id.ed_cashier_car_code)));
        assertEquals("LZZ1BLSF6EW000001", text(screen, R.id.tv_car_vin));
        // The unbind button is shown only for a bound truck.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.but_untying).getVisibility());

        // Tab 1 shows the driving licence. settle() lets the tab switch run before the poll.
        screen.tabLayout.getTabAt(1).select();
        AppHost.settle();
        until("the licence shown", () -> "A1".equals(text(screen, R.id.tv_car_type)));

        // The test goes back to tab 0 because the unbind button is on the truck tab.
        screen.tabLayout.getTabAt(0).select();
        AppHost.settle();
        click(screen, R.id.but_untying);
        clickDialogView(R.id.but_sure_dialog_comment);
        until("unbound", screen::isFinishing);
        assertEquals("解绑成功", lastToast());
        // Unbinding sets the trucker's CAR_ID in model 33 to "0".
        assertEquals("0", row(33, "CUSTOM_ID", "1071").get("CAR_ID"));
    }
}
