/*
 * Checks the ETC card closing flow against StubServer table 90021, which holds the trucker's close
 * applications. openList starts the list screen from those rows, turned into EtcCancelApplyVo
 * objects, so each test begins from the stub's data. One test reads the result page that each
 * application's status leads to. Another resubmits a refused application after replacing its
 * pictures, and a third fills a new application from the cause screen to the review page. Each
 * test ends by reading the changed row back from the stub.
 */
package com.dorravio.app.freight;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.db.EtcCancelApplyVo;
import com.dorravio.app.home.activity.EtcCancelApplyActivity;
import com.dorravio.app.home.activity.EtcCancelApplyStatusActivity;
import com.dorravio.app.home.activity.EtcCancelListActivity;
import com.dorravio.app.home.activity.EtcCancelOneActivity;
import com.dorravio.app.home.activity.EtcCancelStatusFailActivity;
import com.dorravio.app.home.activity.EtcCancelStatusFailMoneyActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.stub.StubServer;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Closing an ETC card: the applications and their result pages, sending a refused one again, a new one. */
public class EtcCancelTest extends FreightTest {

    @Override
    protected String[] driver() {
        return new String[]{TRUCKER_PHONE, TRUCKER_PASSWORD};
    }

    @Test
    public void showsEachApplicationsResult() {
        EtcCancelListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.rl_cancel_list);
        // Four applications are listed. Because openList inserts each row at the front, row 0 of
        // the list is the last row of the table.
        rowsOf(rows, 4);

        // Row 3 is the refunded application. Its page shows only the third section, with the card
        // number and the balance.
        clickRow(rows, 3);
        EtcCancelApplyStatusActivity closed = (EtcCancelApplyStatusActivity) AppHost.current();
        assertEquals("退款成功！", text(closed, R.id.tv_status));
        // the refund's section holds the card and the money; the in-review one stays hidden
        assertTrue(closed.etcCardThreeText.isShown() && closed.balanceMoneyThreeText.isShown());
        assertEquals("卡号：1301230000090201注销成功", text(closed, R.id.tv_etc_card_three));
        assertEquals("余额（¥56.00）将在20-30个工作日退回", text(closed, R.id.tv_etc_card_money_three));
        assertFalse(closed.oneLayout.isShown() || closed.twoLayout.isShown());
        // finish followed by settle returns to the list before the next row is clicked, so the
        // same list view is reused.
        closed.finish();
        AppHost.settle();

        // A failed refund opens the fail page with the stated reason.
        clickRow(rows, 0);
        EtcCancelStatusFailActivity refund = (EtcCancelStatusFailActivity) AppHost.current();
        assertEquals("退款失败！", text(refund, R.id.tv_status));
        assertEquals("具体原因：银行卡号与开户名不一致", text(refund, R.id.tv_etc_desc));
        refund.finish();
        AppHost.settle();

        // Refused for arrears (cause 9): after a recharge the driver sends it again as it is.
        clickRow(rows, 1);
        // Row 90203 reaching status 11 is what until waits for; it is the same status a new
        // application gets in appliesToCloseACard.
        EtcCancelStatusFailMoneyActivity arrears = (EtcCancelStatusFailMoneyActivity) AppHost.current();
        assertEquals("ETC卡存在欠费，请充值后重新提交", text(arrears, R.id.tv_etc_card_money));
        click(arrears, R.id.btn_commit);
        until("sent again", () -> "11".equals(row(90021, "ID", "90203").get("CLOSE_STATUS_ID")));
    }

    @Test
    public void sendsARefusedApplicationAgainWithNewPictures() throws Exception {
        EtcCancelListActivity list = openList();
        clickRow((RecyclerView) list.findViewById(R.id.rl_cancel_list), 2);
        EtcCancelStatusFailActivity refused = (EtcCancelStatusFailActivity) AppHost.current();
        // Row 2 was refused at the closing step itself, and its button reopens the form with the
        // old values, so the plate is already filled and the button reads 提交.
        assertEquals("注销失败！", text(refused, R.id.tv_status));
        click(refused, R.id.btn_go_see);
        EtcCancelApplyActivity form = (EtcCancelApplyActivity) AppHost.current();
        assertEquals("提交", text(form, R.id.tv_submit));
        assertEquals("冀A55502", text(form, R.id.ed_car_code));
        // Submitting straight away stops at the ID back picture.
        click(form, R.id.tv_submit);
        assertEquals("请上传身份证反面照", lastToast());
        // Each picture is uploaded on its own, and until waits for its URL field before the next
        // pick.
        pickPicture(form, R.id.img_identity_bank, "id-back.png");
        until("the ID back uploaded", () -> form.idCardBackUrl != null && !form.idCardBackUrl.isEmpty());
        pickPicture(form, R.id.img_etc_cancel_card, "card.png");
        until("the card photo uploaded", () -> form.etcCardPhotoUrl != null && !form.etcCardPhotoUrl.isEmpty());
        click(form, R.id.tv_submit);
        until("sent again", () -> AppHost.current() instanceof EtcCancelApplyStatusActivity);
        // Resending puts row 90202 back in review with status 11, clears its refusal cause and
        // stores the new upload URL.
        Map<String, String> row = row(90021, "ID", "90202");
        assertEquals("11", row.get("CLOSE_STATUS_ID"));
        assertEquals("", row.get("CLOSE_VERIFY_CAUSE_ID"));
        assertTrue(row.get("IDCARD_BACK_PHOTO_URL"), row.get("IDCARD_BACK_PHOTO_URL").startsWith("https://media.example/upload/licence-"));
    }

    @Test
    public void appliesToCloseACard() throws Exception {
        EtcCancelListActivity list = openList();
        // A new application starts on the cause screen, where next with no cause chosen shows a
        // toast.
        click(list, R.id.btn_next);
        EtcCancelOneActivity cause = (EtcCancelOneActivity) AppHost.current();
        click(cause, R.id.btn_next);
        assertEquals("请选择注销原因", lastToast());
        RecyclerView causes = cause.findViewById(R.id.rv_desc);
        rowsOf(causes, 5);
        // Cause row 3 is stored as CLOSE_CAUSE_ID 4, one more than the row index, and the rb_one
        // choice is stored as RETURN_BALANCE_FLAG 0.
        clickRow(causes, 3);
        click(cause, R.id.rb_one);
        click(cause, R.id.btn_next);
        EtcCancelApplyActivity form = (EtcCancelApplyActivity) AppHost.current();
        pickPicture(form, R.id.img_identity_front, "id-front.png");
        pickPicture(form, R.id.img_identity_bank, "id-back.png");
        pickPicture(form, R.id.img_car_info, "licence.png");
        pickPicture(form, R.id.img_etc_cancel_card, "card.png");
        // The wait lets the uploads set their URL fields before the text fields are typed and
        // submitted.
        until("the pictures uploaded", () -> form.drivingLicenseUrl != null && form.etcCardPhotoUrl != null && form.idCardBackUrl != null);
        type(form, R.id.ed_user_name, "赵师傅");
        type(form, R.id.ed_identity_code, "130104198505050033");
        type(form, R.id.ed_phone, "13900000012");
        type(form, R.id.ed_car_code, "冀A66666");
        type(form, R.id.ed_etc_card_code, "1301230000009999");
        click(form, R.id.tv_submit);
        // The stub refuses an unknown card number with a toast and the form stays open; the known
        // number typed next goes through.
        until("refused", () -> "未查到该ETC卡，请核对卡号".equals(lastToast()));
        type(form, R.id.ed_etc_card_code, "1301230000005072");
        click(form, R.id.tv_submit);
        until("in review", () -> AppHost.current() instanceof EtcCancelApplyStatusActivity);
        EtcCancelApplyStatusActivity review = (EtcCancelApplyStatusActivity) AppHost.current();
        // A new application shows only the first, in-review section.
        assertTrue(review.oneLayout.isShown());
        assertEquals("您的注销申请正在审核中，请耐心等待", ((TextView) review.oneLayout.getChildAt(0)).getText().toString());
        assertFalse(review.twoLayout.isShown() || review.threeLayout.isShown());
        List<Map<String, String>> rows = StubServer.rows(90021);
        // The new application is appended as the last row of table 90021.
        Map<String, String> row = rows.get(rows.size() - 1);
        assertEquals("11", row.get("CLOSE_STATUS_ID"));
        assertEquals("4", row.get("CLOSE_CAUSE_ID"));
        assertEquals("0", row.get("RETURN_BALANCE_FLAG"));
        assertEquals("不再需要ETC", row.get("CONTEXT"));
        assertTrue(row.get("DRIVING_LICENSE_PHOTO_URL").contains("licence"));
    }

    /** The list as ETCActivity opens it, with the driver's applications it fetched. */
    private static EtcCancelListActivity openList() {
        // Each stub row is turned into JSON and then into EtcCancelApplyVo by its keys. Inserting
        // at index 0 puts the table's rows in reverse order.
        List<Map<String, String>> rows = StubServer.rows(90021);
        ArrayList<EtcCancelApplyVo> applications = new ArrayList<>();
        for (Map<String, String> row : rows) applications.add(0, new Gson().fromJson(new Gson().toJson(row), EtcCancelApplyVo.class));
        // The list is passed as a Serializable extra under the key EtcCancelApplyVo.
        return (EtcCancelListActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), EtcCancelListActivity.class)
                .putExtra("EtcCancelApplyVo", (Serializable) applications));
    }
}
