/*
 * Completes the trucker's record on the info-completion form and checks both the stub rows and the
 * validation. The form first loads the saved record and the truck, and then a new owner-statement
 * picture replaces the saved one. An ID number that differs from the driving licence holder is
 * refused. The licence holder's number then saves the form. The saved record is appended to model
 * 445, and the customer row in model 33 is updated.
 */
package com.dorravio.app.freight;

import android.widget.EditText;

import com.dorravio.app.R;
import com.dorravio.app.home.activity.UserInfoCompletionActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.stub.StubServer;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Completing a driver's record (信息补全): the saved record, a new statement picture, the same-person rule. */
public class InfoCompletionTest extends FreightTest {

    @Override
    protected String[] driver() {
        // The assertions below expect customer 1071's saved record and truck, so the test runs as
        // the trucker account and not as the default one.
        return new String[]{TRUCKER_PHONE, TRUCKER_PASSWORD};
    }

    @Test
    public void savesTheCompletedRecord() throws Exception {
        UserInfoCompletionActivity form = (UserInfoCompletionActivity) AppHost.start(UserInfoCompletionActivity.class);
        // The name field is filled from the server after the form loads, so the test polls for it
        // instead of reading it at once.
        until("the saved record", () -> "赵师傅".equals(text(form, R.id.et_master_name)));
        until("the truck", () -> form.drivingBean != null);
        assertEquals("6222020402000000008", text(form, R.id.et_bank_code));

        pickPicture(form, R.id.img_master, "owner-statement.png");
        // Before the pick, masterImageUrl already holds the saved picture's URL. Requiring that
        // "seed" is absent tells the new upload apart from that saved URL.
        until("the statement uploaded", () -> form.masterImageUrl.startsWith("https://media.example/upload/") && !form.masterImageUrl.contains("seed"));

        ((EditText) form.findViewById(R.id.et_master_num)).setText("130102198001010011");
        click(form, R.id.tv_submit);
        // "130102198001010011" is not the number on 1071's driving licence, so the same-person
        // rule refuses it.
        assertEquals("身份证信息与驾驶证信息必须为同一人", lastToast());
        ((EditText) form.findViewById(R.id.et_master_num)).setText("130104198505050033");
        try {
            Thread.sleep(1000); // the submit button takes one tap a second
        } catch (InterruptedException ignored) {
        }
        click(form, R.id.tv_submit);
        until("saved", form::isFinishing);
        assertEquals("信息补全成功", lastToast());
        List<Map<String, String>> records = StubServer.rows(445);
        // The new record is the last row in the list because rows are appended.
        Map<String, String> record = records.get(records.size() - 1);
        assertEquals(3, records.size()); // the seeded records of 1001 and 1071, and the new one
        assertEquals("1071", record.get("custom_id_ref"));
        assertEquals("冀A10070", record.get("car_code"));
        // The statement URL the form got back from the upload is the one written to the record.
        assertEquals(form.masterImageUrl, record.get("master_show_img"));
        // Model 33 holds customer 1071's bank card and identity picture, which the same submit
        // updates.
        Map<String, String> customer = row(33, "CUSTOM_ID", "1071");
        assertEquals("6222020402000000008", customer.get("BANK_CARD_NUM"));
        assertTrue(customer.get("CUSTOM_IDENTITY_IMG").startsWith("https://media.example/upload/"));
    }
}
