/*
 * Exercises the ETC invoice taxpayer flow. HistoryDutyCodeActivity is opened for a result from the
 * screen shown after login, and its filteredCodes list is what the tests wait on and read. The
 * toolbar's second right icon opens ETCGroupInfoActivity, where leaving the tax-code field runs a
 * lookup that fills the company title. Submitting either adds the company or, when the company has
 * no signed agreement, asks for an email address to send the agreement to. A row can be picked,
 * which returns the company as a HashMap extra, or deleted through a confirm dialog; the last test
 * feeds the two detail screens directly.
 */
package com.dorravio.app.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.activity.ETCDetailsActivity;
import com.dorravio.app.bdt_common.activity.ETCFinishDetailsActivity;
import com.dorravio.app.bdt_common.activity.ETCGroupInfoActivity;
import com.dorravio.app.bdt_common.activity.HistoryDutyCodeActivity;
import com.dorravio.app.bdt_common.db.BillingFindVoiceVo;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.host.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ETC invoices: the taxpayer history, adding a company (checked, or mailed the agreement), the invoice details. */
public class EtcInvoiceTest extends AppTest {

    /** The taxpayer history as the invoice screens open it, for a result. */
    private HistoryDutyCodeActivity openHistory() {
        // The screen returned by login is the caller, so the history has an activity to return its
        // result to, under request code 100.
        Activity invoice = login(PHONE, PASSWORD);
        invoice.startActivityForResult(new Intent(invoice, HistoryDutyCodeActivity.class), 100);
        AppHost.settle();
        HistoryDutyCodeActivity history = (HistoryDutyCodeActivity) AppHost.current();
        // The history starts with one company, and the method waits for it before returning.
        waitForRows(history, 1);
        return history;
    }

    private static void waitForRows(HistoryDutyCodeActivity history, int rows) {
        // Polls until the filtered list has the expected size, then asserts, so a timeout fails
        // showing both counts.
        for (int i = 0; i < 40 && history.filteredCodes.size() != rows; i++) AppHost.settle(250);
        assertEquals(rows, history.filteredCodes.size());
    }

    private static void waitForToast(int before) {
        for (int i = 0; i < 40 && ShadowToast.shownToastCount() == before; i++) AppHost.settle(250);
    }

    private static View row(HistoryDutyCodeActivity history, int position, int id) {
        RecyclerView list = history.findViewById(R.id.rv_history);
        // Measuring and laying the list out over a 720 × 20000 area binds holders for the rows, so
        // findViewHolderForAdapterPosition does not return null.
        list.measure(0, 0);
        list.layout(0, 0, 720, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Opens the add screen from the history's toolbar and fills the tax code, leaving the field. */
    private static ETCGroupInfoActivity addCompany(HistoryDutyCodeActivity history, String code) {
        history.commonToolbar.getImgRightTow().performClick();
        AppHost.settle();
        ETCGroupInfoActivity add = (ETCGroupInfoActivity) AppHost.current();
        EditText codeEdit = add.findViewById(R.id.et_duty_code);
        codeEdit.setText(code);
        // The lookup runs on focus loss, so after setText the focus listener is called directly
        // with hasFocus false.
        codeEdit.getOnFocusChangeListener().onFocusChange(codeEdit, false);
        // Waits until the looked-up company title appears.
        for (int i = 0; i < 40 && ((TextView) add.findViewById(R.id.et_title)).getText().length() == 0; i++) AppHost.settle(250);
        return add;
    }

    @Test
    public void aSignedCompanyIsLookedUpAddedAndPicked() {
        HistoryDutyCodeActivity history = openHistory();
        ETCGroupInfoActivity add = addCompany(history, "91130100MA07L8XX1K");
        assertEquals("石家庄顺达物流有限公司", ((TextView) add.findViewById(R.id.et_title)).getText().toString());
        assertEquals(View.VISIBLE, add.findViewById(R.id.tv_desc).getVisibility());
        int toasts = ShadowToast.shownToastCount();
        click(add, R.id.btn_submit);
        waitForToast(toasts);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        AppHost.settle();
        // After a successful add the add screen closes and the history, back in front, reloads to
        // two rows.
        assertTrue(AppHost.current() == history);
        waitForRows(history, 2);

        ((EditText) history.findViewById(R.id.ed_search_s)).setText("顺达");
        assertEquals(1, history.filteredCodes.size());
        row(history, 0, R.id.ll_layout).performClick();
        // Picking a row sets RESULT_OK with the company map under dutyInfo, including its code and
        // bank.
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        HashMap<String, String> picked = (HashMap<String, String>) shadowOf(history).getResultIntent().getSerializableExtra("dutyInfo");
        assertEquals("91130100MA07L8XX1K", picked.get("code"));
        assertEquals("工商银行石家庄长安支行", picked.get("open_bank"));
    }

    @Test
    public void anUnsignedCompanyGetsTheAgreementByMailAndCannotBePickedYet() {
        HistoryDutyCodeActivity history = openHistory();
        ETCGroupInfoActivity add = addCompany(history, "91140100MA0KQ2YY3P");
        click(add, R.id.btn_submit);
        Dialog mail = null;
        // Submitting this company opens the email dialog; the loop polls until the dialog exists
        // and is showing.
        for (int i = 0; i < 40 && ((mail = ShadowDialog.getLatestDialog()) == null || !mail.isShowing()); i++) AppHost.settle(250);
        EditText email = mail.findViewById(R.id.edit_input);
        // A string with no at sign fails the dialog's format check.
        email.setText("caiwu.jintong");
        mail.findViewById(R.id.btn_config).performClick();
        assertEquals("请输入正确邮箱号", ShadowToast.getTextOfLatestToast());
        email.setText("caiwu@jintong.example");
        int toasts = ShadowToast.shownToastCount();
        mail.findViewById(R.id.btn_config).performClick();
        waitForToast(toasts);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        // Both screens are closed and the history is opened again from the screen now in front. It
        // reloads and lists the unsigned company beside the first.
        add.finish();
        AppHost.settle();
        history.finish();
        AppHost.settle();
        AppHost.current().startActivityForResult(new Intent(RuntimeEnvironment.getApplication(), HistoryDutyCodeActivity.class), 100);
        AppHost.settle();
        history = (HistoryDutyCodeActivity) AppHost.current();
        waitForRows(history, 2);
        // Row order is not relied on: the unsigned company's position is found from its tax code.
        int unsigned = "91140100MA0KQ2YY3P".equals(history.filteredCodes.get(0).getTAXPAYER_CODE()) ? 0 : 1;
        row(history, unsigned, R.id.ll_layout).performClick();
        // An unsigned company cannot be picked; the tap only shows the refusal toast.
        assertEquals("该公司未签署开票协议，暂不能开票", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeletedCompanyLeavesTheHistory() {
        HistoryDutyCodeActivity history = openHistory();
        ETCGroupInfoActivity add = addCompany(history, "91130100MA07L8XX1K");
        click(add, R.id.btn_submit);
        waitForRows(history, 2);

        // Each delete needs the confirm dialog's sure button, after which the list shrinks by one.
        row(history, 0, R.id.ll_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.but_sure_dialog).performClick();
        waitForRows(history, 1);
        // the last one deleted: the history gives way to the add screen
        row(history, 0, R.id.ll_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.but_sure_dialog).performClick();
        // Deleting the last company replaces the history with the add screen; this is polled
        // because the delete answer is asynchronous.
        for (int i = 0; i < 40 && !(AppHost.current() instanceof ETCGroupInfoActivity); i++) AppHost.settle(250);
        assertTrue(String.valueOf(AppHost.current()), AppHost.current() instanceof ETCGroupInfoActivity);
    }

    @Test
    public void theInvoiceDetailsShowWhatTheListHandsOver() {
        Activity list = AppHost.start(com.dorravio.app.bdt_common.activity.HelpActivity.class);
        // The details screen receives the applied-invoice object directly, with only the displayed
        // fields filled.
        BillingFindVoiceVo.ApplicationInvoiceData applied = new BillingFindVoiceVo.ApplicationInvoiceData();
        applied.waybillNum = "YD20240301001";
        applied.companyName = "石家庄顺达物流有限公司";
        applied.plateNum = "冀A12345";
        applied.applyDate = "2024-03-02";
        applied.taxpayerCode = "91130100MA07L8XX1K";
        ETCDetailsActivity.start(list, applied);
        AppHost.settle();
        Activity details = AppHost.current();
        assertEquals("YD20240301001", ((TextView) details.findViewById(R.id.tv_waybillNum)).getText().toString());
        assertEquals("冀A12345", ((TextView) details.findViewById(R.id.tv_plateNum)).getText().toString());

        BillingFindVoiceVo.InvoicedData invoiced = new BillingFindVoiceVo.InvoicedData();
        // Each URL in the invoice array becomes one row of the finished-invoice list, two here.
        invoiced.invoice = new String[]{"https://media.example/upload/invoice-1.pdf", "https://media.example/upload/invoice-2.pdf"};
        ETCFinishDetailsActivity.start(list, invoiced);
        AppHost.settle();
        RecyclerView pages = AppHost.current().findViewById(R.id.rv_invoice);
        assertEquals(2, pages.getAdapter().getItemCount());
    }
}
