/*
 * Walks two identity checks through their forms on the default account and checks what the stub
 * server saved. The owner check uploads both ID card pictures and then submits. It is refused
 * twice on the plate and passes on the third try. The three-factor check is refused once for an ID
 * number already used by another account. It then passes, and a reopened form shows the checked
 * state. Each wait uses until(), which polls a condition, because uploads and submits finish
 * asynchronously.
 */
package com.dorravio.app.freight;

import android.app.Activity;
import android.widget.EditText;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.home.activity.FaceAuthActivity;
import com.dorravio.app.home.activity.NewFaceAuthActivity;
import com.dorravio.app.host.AppHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The owner check (车主认证) and the three-factor ID check of a driver not yet checked. */
public class IdentityTest extends FreightTest {

    @Test
    public void checksTheOwnerWithIdPicturesAndAPlate() throws Exception {
        NewFaceAuthActivity form = (NewFaceAuthActivity) AppHost.start(NewFaceAuthActivity.class);
        pickPicture(form, R.id.img_identity_front, "front.png");
        // The submit needs the upload URL, so the test waits until the activity stores the URL
        // returned by the upload.
        until("the front uploaded", () -> form.faceUrl != null);
        pickPicture(form, R.id.img_identity_bank, "back.png");
        until("the back uploaded", () -> form.backUrl != null);
        type(form, R.id.ed_user_name, "张师傅");
        type(form, R.id.ed_identity_code, "130102198001010011");
        type(form, R.id.ed_car_code, "冀A1234");
        click(form, R.id.tv_submit);
        // "冀A1234" has only four digits after the letter, so the form refuses it before any
        // request is sent.
        assertEquals("车牌号格式不正确", lastToast());
        type(form, R.id.ed_car_code, "冀A1234."); // a dot typed for the last digit
        // Clears the earlier toast so the next assertion can only pass if a second refusal toast
        // is actually shown.
        ShadowToast.reset();
        click(form, R.id.tv_submit);
        assertEquals("车牌号格式不正确", lastToast());
        type(form, R.id.ed_car_code, "冀A12345");
        click(form, R.id.tv_submit);
        until("checked", form::isFinishing);
        // Reads the stub row of model 90030 whose username is the account phone, which is where
        // the owner check is stored.
        Map<String, String> check = row(90030, "username", PHONE);
        assertEquals("张师傅", check.get("name"));
        assertEquals("冀A12345", check.get("car_no"));
        assertTrue(check.get("id_card_face").startsWith("https://media.example/upload/"));
        // A successful check also writes "1" to the local custom-auth preference, so later screens
        // can read the state without a request.
        assertEquals("1", PreManagerCustom.instance(form).getCustomAuth());
    }

    @Test
    public void checksNameIdAndPhoneOnce() throws Exception {
        FaceAuthActivity form = (FaceAuthActivity) AppHost.start(FaceAuthActivity.class);
        // The phone field starts filled with the logged-in account's phone.
        assertEquals(PHONE, text(form, R.id.ed_phone));
        pickPicture(form, R.id.img_identity_front, "front.png");
        until("the front uploaded", () -> form.frontUrl != null);
        pickPicture(form, R.id.img_identity_bank, "back.png");
        until("the back uploaded", () -> form.backUrl != null);
        type(form, R.id.ed_user_name, "张师傅");
        type(form, R.id.ed_identity_code, "130104198505050033");
        click(form, R.id.tv_submit);
        // "130104198505050033" is already used by another account in the stub data, so the server
        // refuses it and the form stays open.
        until("refused", () -> "该身份证已被其他账号认证".equals(lastToast()));
        type(form, R.id.ed_identity_code, "130102198001010011");
        click(form, R.id.tv_submit);
        until("checked", form::isFinishing);
        // The three-factor result is stored in model 548 under customer 1001.
        Map<String, String> auth = row(548, "CUSTOM_ID", "1001");
        assertEquals("130102198001010011", auth.get("IDEN_NUM"));

        // A fresh instance loads the saved check from the server, so the test waits for the submit
        // button text to change to "已认证".
        FaceAuthActivity again = (FaceAuthActivity) AppHost.start(FaceAuthActivity.class);
        until("shown as checked", () -> "已认证".equals(text(again, R.id.tv_submit)));
        assertEquals("130102198001010011", text(again, R.id.ed_identity_code));
    }
}
