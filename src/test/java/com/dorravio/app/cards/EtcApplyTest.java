/*
 * Fills the ETC application form, supplies a licence photo by faking the camera's result, submits,
 * and checks the saved application. Order matters here. Submit is refused until a photo has been
 * uploaded, and the photo is only taken up once the camera intent returns.
 */
package com.dorravio.app.cards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.dorravio.app.R;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.recharge.activity.ETCApplyActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Applying for an ETC card: the vehicle and owner form, a licence photo, submit (model 154). */
public class EtcApplyTest extends CardsTest {

    /**
     * Sets a form field by view id. The id must name an EditText, or the cast fails.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void submitsTheApplicationWithItsLicencePhoto() throws Exception {
        ETCApplyActivity screen = (ETCApplyActivity) open(ETCApplyActivity.class);
        type(screen, R.id.et_etc_apply_name, "张师傅");
        type(screen, R.id.et_etc_apply_id, "130102198001010011");
        type(screen, R.id.et_etc_apply_tel, "13800000001");
        type(screen, R.id.et_etc_apply_ads, "河北省石家庄市长安区");
        type(screen, R.id.et_etc_apply_car_num, "A88888");
        type(screen, R.id.et_etc_apply_weight, "30");
        type(screen, R.id.et_etc_apply_fa_type, "WP10");
        type(screen, R.id.et_etc_apply_brand, "解放");
        type(screen, R.id.et_etc_apply_length, "12");
        type(screen, R.id.et_etc_apply_width, "2.5");
        type(screen, R.id.et_etc_apply_height, "3.8");
        type(screen, R.id.et_etc_apply_color, "黄");
        type(screen, R.id.et_etc_apply_vcode, "LFWSRXRJ8A1000001");
        click(screen, R.id.btn_etc_apply_sub);
        // Every text field is filled, so the only refusal left is the missing licence photo.
        assertEquals("请上传驾驶证正面照", toast());

        // the licence photo, taken with the phone's camera
        click(screen, R.id.iv_etc_apply_photo);
        clickText(dialog(), "拍照");
        // The camera start is the last intent sent outside the app. It is kept so the result can
        // be delivered against it.
        Intent camera = AppHost.outsideIntents().get(AppHost.outsideIntents().size() - 1);
        // No camera runs under Robolectric, so a small PNG is written where the screen expects the
        // picture. The parent folder may not exist yet, hence mkdirs.
        File photo = new File(screen.cameraPhotoPath);
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data, so the screen has to read the photo from cameraPhotoPath
        // rather than from the intent.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        AppHost.settle();
        assertEquals("照片上传成功", toast());

        click(screen, R.id.btn_etc_apply_sub);
        assertEquals("您的ETC申请已成功提交", toast());
        assertTrue(screen.isFinishing());
        // The stored plate carries a 京 prefix ahead of the typed A88888.
        assertEquals("京A88888", cell(154, "custom_id", "1001", "custom_car"));
        assertEquals("WP10", cell(154, "custom_id", "1001", "custom_engine"));
        // The photo field holds the address the upload returned, so only its prefix is checked.
        assertTrue(cell(154, "custom_id", "1001", "custom_car_identity").startsWith("https://media.example/upload/"));
    }
}
