/*
 * Applies for a truck loan as the default account 1001 and then reopens the loan screen to see the
 * pending state. The form checks the required pictures in order and refuses an empty submit at the
 * ID front picture. Three pictures upload through pickPicture. The credit report photo comes from
 * PhotoAlbumActivity's result. After submit, the new row in model 525 is checked. A second start
 * of ApplyLoanActivity then redirects to the state page.
 */
package com.dorravio.app.freight;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dorravio.app.R;
import app.localfile.LocalFileItem;
import com.dorravio.app.home.activity.ApplyLoanActivity;
import com.dorravio.app.home.activity.ApplyLoanFailActivity;
import com.dorravio.app.home.activity.PhotoAlbumActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.stub.StubServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Applying for a truck loan: pictures, credit report photos, the application, its state afterwards. */
public class LoanTest extends FreightTest {

    @Test
    public void appliesAndThenSeesItInReview() throws Exception {
        ApplyLoanActivity form = (ApplyLoanActivity) AppHost.start(ApplyLoanActivity.class);
        // An empty submit stops at the first check, the missing ID front picture.
        click(form, R.id.tv_submit);
        assertEquals("请上传身份证正面照", lastToast());
        pickPicture(form, R.id.img_identity_front, "front.png");
        // Each upload URL must be non-null and non-empty, since the field may start empty instead
        // of null.
        until("the front uploaded", () -> form.idCardFrontUrl != null && !form.idCardFrontUrl.isEmpty());
        pickPicture(form, R.id.img_identity_bank, "back.png");
        until("the back uploaded", () -> form.idCardBackUrl != null && !form.idCardBackUrl.isEmpty());
        pickPicture(form, R.id.img_car_info, "licence.png");
        until("the licence uploaded", () -> form.drivingLicenseUrl != null && !form.drivingLicenseUrl.isEmpty());

        // Tapping the first cell of the credit report grid opens the album screen.
        clickRow((RecyclerView) form.findViewById(R.id.rv_group_image), 0);
        PhotoAlbumActivity album = (PhotoAlbumActivity) AppHost.current();
        // The album (the phone's pictures) hands back the one the driver ticked.
        ArrayList<LocalFileItem> picked = new ArrayList<>();
        picked.add(new LocalFileItem(photo("credit.png").getAbsolutePath()));
        // The result must be set before finish() so that the form receives the picked list in its
        // activity result. It then uploads the photo and adds it to photoBeans.
        album.setResult(Activity.RESULT_OK, new Intent().putExtra("selectpicture", picked));
        album.finish();
        until("the credit photo uploaded", () -> form.photoBeans.size() == 1 && form.photoBeans.get(0).getPhotoUrl().startsWith("https://"));

        type(form, R.id.ed_user_name, "张师傅");
        type(form, R.id.ed_identity_code, "130102198001010011");
        type(form, R.id.ed_age, "44");
        type(form, R.id.ed_phone, PHONE);
        type(form, R.id.ed_quota, "20");
        click(form, R.id.tv_submit);
        // Model 525 already holds one row, so a count of two means the application arrived.
        until("submitted", () -> StubServer.rows(525).size() == 2);
        List<Map<String, String>> loans = StubServer.rows(525);
        // Index 1 is the new application because rows are appended after the existing one.
        Map<String, String> loan = loans.get(1);
        assertEquals("1001", loan.get("user_id"));
        assertEquals("0", loan.get("examine_status"));
        assertEquals("20", loan.get("apply_quota"));
        assertEquals(form.photoBeans.get(0).getPhotoUrl(), loan.get("credit_reporting_img"));

        AppHost.start(ApplyLoanActivity.class);
        // With an application under review, the loan screen forwards to ApplyLoanFailActivity,
        // which shows the "申请中！" state.
        until("the state page", () -> AppHost.current() instanceof ApplyLoanFailActivity);
        assertEquals("申请中！", text(AppHost.current(), R.id.tv_status));
        click(AppHost.current(), R.id.btn_go_back);
        // The back button either finishes the state page or leaves no activity open. Both cases
        // count as closed.
        assertTrue(AppHost.current() == null || AppHost.current().isFinishing());
    }
}
