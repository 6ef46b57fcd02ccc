/*
 * Drives the ETC invoice screens as the seeded trucker, with the app host running the screens and
 * the stub server holding the data. The first test tries one waybill that already has an invoice,
 * then fills in the invoice form for the other waybill. It then checks the server's rows and walks
 * the three tabs of the invoice management screen. The second test searches issued invoices by
 * plate and by waybill number. openDetails reaches each waybill through the waybill list and
 * relies on the list's row order.
 */
package com.dorravio.app.freight;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dorravio.app.R;
import com.dorravio.app.home.activity.ETCOpenTicketActivity;
import com.dorravio.app.home.activity.ETCSearchActivity;
import com.dorravio.app.home.activity.ETCTicketManageActivity;
import com.dorravio.app.home.activity.WayBillDetailsActivity;
import com.dorravio.app.home.activity.WayBillListActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.stub.StubServer;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ETC invoices of waybills: applying from a waybill, the invoice management tabs, searching issued invoices. */
public class EtcWaybillInvoiceTest extends FreightTest {

    @Override
    protected String[] driver() {
        // The base class's @Before signIn reads driver() before each test, so overriding it makes
        // every test here run as the trucker instead of the first seeded user.
        return new String[]{TRUCKER_PHONE, TRUCKER_PASSWORD};
    }

    @Test
    public void appliesForTheInvoiceOfASettledWaybill() {
        // YD20240504004 already has an invoice, so its ETC button shows a dialog rather than
        // opening the form.
        WayBillDetailsActivity details = openDetails("YD20240504004");
        click(details, R.id.btn_etc_open);
        assertTrue(dialogShows("当前运单ETC票已被物流公司或司机开具"));

        details = openDetails("YD20240503003");
        click(details, R.id.btn_etc_open);
        // The form starts with the signed-in trucker's phone, the same value as TRUCKER_PHONE.
        ETCOpenTicketActivity form = (ETCOpenTicketActivity) AppHost.current();
        assertEquals("13900000012", form.mobile);
        // An empty tax-code field stops the submit with a toast before anything is sent.
        click(form, R.id.btn_submit);
        assertEquals("请填写公司税号", lastToast());
        ((EditText) form.findViewById(R.id.et_duty_code)).setText("91130100MA0000001X");
        ((EditText) form.findViewById(R.id.et_title)).setText("石家庄宏达物流有限公司");
        click(form, R.id.btn_submit);
        // Submitting asks for confirmation first, and only the dialog's sure button sends the
        // application.
        clickDialogView(R.id.but_sure_dialog);
        // The reply can come in after the main looper goes quiet, so the test polls instead of
        // asserting at once.
        until("the application went in", () -> dialogShows("提交成功"));
        assertEquals("1", row(420, "order_id", "4203").get("billing_flag"));
        List<Map<String, String>> applications = StubServer.rows(90010);
        // A new application is added at the end of the model's rows, so the last row is the one
        // just sent.
        Map<String, String> application = applications.get(applications.size() - 1);
        assertEquals("YD20240503003", application.get("waybillNum"));
        assertEquals("2100.00", application.get("totalTaxAmount"));
        assertEquals("石家庄宏达物流有限公司", application.get("companyName"));
        // The success dialog's button leads straight to the management screen that the next lines
        // inspect.
        clickDialogButton("发票管理");

        ETCTicketManageActivity manage = (ETCTicketManageActivity) AppHost.current();
        RecyclerView list = manage.recyclerView;
        List<String> rows = rowsOf(list, 1);
        assertTrue(rows.get(0), rows.get(0).contains("开票中") && rows.get(0).contains("冀A10070"));
        // Each tab selection reloads the same recycler list, so the waits below check its contents
        // again rather than holding earlier rows.
        manage.tabLayout.getTabAt(1).select();
        until("the invoiced tab", () -> rowTexts(list).size() == 1 && rowTexts(list).get(0).contains("¥4500.00"));
        // The details link in the invoiced row opens the waybill that was refused at the start.
        clickInRow(list, 0, R.id.tv_order_details);
        WayBillDetailsActivity invoiced = (WayBillDetailsActivity) AppHost.current();
        assertEquals("YD20240504004", text(invoiced, R.id.tv_plan_order_num));
        // Closing the details and settling makes the management screen current again before its
        // next tab is selected.
        invoiced.finish();
        AppHost.settle();
        manage.tabLayout.getTabAt(2).select();
        until("the no-invoice tab", () -> rowTexts(list).size() == 1 && rowTexts(list).get(0).contains("进出站不明确"));
    }

    @Test
    public void searchesIssuedInvoicesByPlateOrWaybill() {
        ETCSearchActivity search = (ETCSearchActivity) AppHost.start(ETCSearchActivity.class);
        EditText box = search.findViewById(R.id.ed_search);
        box.setText("冀A10070");
        // The search runs on the keyboard's search action, not on a button, so the editor action
        // is fired directly.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle();
        RecyclerView list = search.findViewById(R.id.rv_search);
        until("the results", () -> rowTexts(list).size() == 1);
        List<String> rows = rowTexts(list);
        assertTrue(rows.get(0), rows.get(0).contains("石家庄宏达物流有限公司") && rows.get(0).contains("运单详情"));
        clickInRow(list, 0, R.id.tv_order_details);
        assertEquals("YD20240504004", text(AppHost.current(), R.id.tv_plan_order_num));

        // A fresh search screen means the plate search's results cannot satisfy the wait for the
        // waybill search.
        search = (ETCSearchActivity) AppHost.start(ETCSearchActivity.class);
        box = search.findViewById(R.id.ed_search);
        box.setText("YD20240504004");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.rv_search);
        until("the results", () -> rowTexts(found).size() == 1);
        box.setText("冀A66666");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle();
        // A plate with no invoices leaves the previous single row in place instead of clearing the
        // list.
        assertEquals("no invoice of that plate: the last results stay", 1, rowTexts(found).size());
    }

    /** The details of one of the driver's settled waybills, opened from the waybill list. */
    private static WayBillDetailsActivity openDetails(String orderNum) {
        WayBillListActivity list = (WayBillListActivity) AppHost.start(WayBillListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_way_bill);
        // YD20240504004 is expected in row 0 and any other number in row 1; the assertion below
        // fails if the list order differs.
        clickRow(rows, "YD20240504004".equals(orderNum) ? 0 : 1);
        WayBillDetailsActivity details = (WayBillDetailsActivity) AppHost.current();
        assertEquals(orderNum, text(details, R.id.tv_plan_order_num));
        return details;
    }
}
