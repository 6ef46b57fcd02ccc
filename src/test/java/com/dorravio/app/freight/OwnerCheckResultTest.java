/*
 * Shows the trucker's finished owner check, filled from the server, and changes its plate through
 * the edit screen. A four-character plate is refused with a toast. A valid plate closes the edit
 * screen and returns to the same result instance, which then shows the new plate. The new plate is
 * also saved in the model 90030 row.
 */
package com.dorravio.app.freight;

import android.widget.EditText;

import com.dorravio.app.R;
import com.dorravio.app.home.activity.AuthEditCarCodeActivity;
import com.dorravio.app.home.activity.NewFaceAuthActivityFinish;
import com.dorravio.app.host.AppHost;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** A checked owner's result page and changing the plate on it. */
public class OwnerCheckResultTest extends FreightTest {

    @Override
    protected String[] driver() {
        // Runs as the trucker, whose owner check already holds plate 冀A10070.
        return new String[]{TRUCKER_PHONE, TRUCKER_PASSWORD};
    }

    @Test
    public void showsTheCheckAndChangesThePlate() {
        NewFaceAuthActivityFinish result = (NewFaceAuthActivityFinish) AppHost.start(NewFaceAuthActivityFinish.class);
        // The fields are filled after a request, so the test polls the plate before reading the
        // other fields.
        until("the check shown", () -> "冀A10070".equals(text(result, R.id.ed_car_code)));
        assertEquals("赵师傅", text(result, R.id.ed_user_name));
        assertEquals("130104198505050033", text(result, R.id.ed_identity_code));

        // The edit link opens AuthEditCarCodeActivity, which becomes the current activity.
        click(result, R.id.tv_edit);
        AuthEditCarCodeActivity edit = (AuthEditCarCodeActivity) AppHost.current();
        ((EditText) edit.findViewById(R.id.ed_car_code)).setText("冀A1");
        click(edit, R.id.tv_confirm);
        // "冀A1" is too short to be a plate, so confirm is refused locally.
        assertEquals("车牌号格式不正确", lastToast());
        ((EditText) edit.findViewById(R.id.ed_car_code)).setText("冀B88888");
        try {
            Thread.sleep(1000); // the confirm button takes one tap a second
        } catch (InterruptedException ignored) {
        }
        click(edit, R.id.tv_confirm);
        // Confirm closes the edit screen, and the same result instance must come back to the
        // front.
        until("back on the result", () -> AppHost.current() == result);
        // The result page reloads its data, so the new plate shows up only after a request.
        until("the new plate shown", () -> "冀B88888".equals(text(result, R.id.ed_car_code)));
        // The change is saved in the trucker's model 90030 row, keyed by phone.
        assertEquals("冀B88888", row(90030, "username", TRUCKER_PHONE).get("car_no"));
    }
}
