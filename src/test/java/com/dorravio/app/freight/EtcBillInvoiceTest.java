/*
 * Follows one ETC invoice from the invoice hub to the success page as the trucker: pick a card,
 * select all its consumption records, choose a taxpayer, then confirm. Each screen is reached by a
 * click and cast from AppHost.current. The hub and bill screens are kept so their finishing can be
 * checked once the success page shows. Afterwards the stub tables are read: the records in table
 * 246 must be marked invoiced, and the last row of table 90010 must carry the application's total,
 * plate and taxpayer code.
 */
package com.dorravio.app.freight;

import android.support.v7.widget.RecyclerView;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.activity.HistoryDutyCodeActivity;
import com.dorravio.app.home.activity.ConfirmSuccessActivity;
import com.dorravio.app.home.activity.ETCOpenTicketCardActivity;
import com.dorravio.app.home.activity.ETCTicketManagesActivity;
import com.dorravio.app.home.activity.ReceiptSelectBillActivity;
import com.dorravio.app.home.activity.TECOpenTicketConfirmActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.stub.StubServer;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ETC invoices from consumption records: the hub, a card, the records, the taxpayer, the confirmation. */
public class EtcBillInvoiceTest extends FreightTest {

    @Override
    protected String[] driver() {
        return new String[]{TRUCKER_PHONE, TRUCKER_PASSWORD};
    }

    @Test
    public void invoicesTheRecordsOfACard() {
        ETCTicketManagesActivity hub = (ETCTicketManagesActivity) AppHost.start(ETCTicketManagesActivity.class);
        // The driver has two cards, and hub row 2 opens the card list for invoicing.
        assertEquals(2, hub.cardCodeList.size());
        clickRow((RecyclerView) hub.findViewById(R.id.rv_ticket_manage), 2);
        ETCOpenTicketCardActivity cards = (ETCOpenTicketCardActivity) AppHost.current();
        RecyclerView cardList = cards.findViewById(R.id.rl_card_list);
        List<String> rows = rowsOf(cardList, 2);
        assertTrue(rows.get(0), rows.get(0).contains("冀A10070"));
        // Card 冀A10070 comes first, and tapping it opens its records.
        clickRow(cardList, 0);

        ReceiptSelectBillActivity bills = (ReceiptSelectBillActivity) AppHost.current();
        RecyclerView billList = bills.findViewById(R.id.rv_receiptBill);
        // There are five records, the first at 井陉站 for ¥15.00.
        rows = rowsOf(billList, 5);
        assertTrue(rows.get(0), rows.get(0).contains("井陉站") && rows.get(0).contains("¥15.00"));
        click(bills, R.id.tv_open_invoice);
        // With nothing selected, the invoice button only shows a toast.
        assertEquals("请先选择开票账单", lastToast());
        click(bills, R.id.iv_receiptBill_all);
        // Select-all sums all five records, giving a count of 5 and a total of ¥287.8. The same
        // amount reaches the stub as 287.80, with two decimals.
        assertEquals("已选5笔", text(bills, R.id.tv_receiptBill_totalNum));
        assertEquals("¥287.8", text(bills, R.id.tv_receiptBill_totalPrice));
        click(bills, R.id.tv_open_invoice);

        TECOpenTicketConfirmActivity confirm = (TECOpenTicketConfirmActivity) AppHost.current();
        click(confirm, R.id.rl_select_open_group);
        HistoryDutyCodeActivity taxpayers = (HistoryDutyCodeActivity) AppHost.current();
        RecyclerView taxpayerList = taxpayers.findViewById(R.id.rv_history);
        // Taxpayer row 1 has no signed agreement, so choosing it only shows a toast and stays on
        // the list. Row 0 is accepted and returns to the confirm screen with its company name.
        clickInRow(taxpayerList, 1, R.id.ll_layout);
        assertEquals("该公司未签署开票协议，暂不能开票", lastToast());
        clickInRow(taxpayerList, 0, R.id.ll_layout);
        assertEquals(confirm, AppHost.current());
        assertEquals("石家庄宏达物流有限公司", text(confirm, R.id.tv_group_name));
        click(confirm, R.id.btn_submit);
        // Submitting asks for confirmation in a dialog, and the success page comes later, so until
        // waits for it.
        clickDialogView(R.id.but_sure_dialog);
        until("the success page", () -> AppHost.current() instanceof ConfirmSuccessActivity);
        // Reaching success finishes the hub and the bill list behind it.
        assertTrue(hub.isFinishing() && bills.isFinishing());

        // Every consumption record in table 246 now carries INVOICE_STATUS 1.
        for (Map<String, String> record : StubServer.rows(246)) assertEquals("1", record.get("INVOICE_STATUS"));
        List<Map<String, String>> applications = StubServer.rows(90010);
        // The application just made is the last row of table 90010.
        Map<String, String> application = applications.get(applications.size() - 1);
        assertEquals("1", application.get("status"));
        assertEquals("287.80", application.get("totalTaxAmount"));
        assertEquals("冀A10070", application.get("plateNum"));
        assertEquals("91130100MA0000001X", application.get("taxpayerCode"));

        // The success page's button opens the hub again.
        click(AppHost.current(), R.id.btn_etc_open);
        assertTrue(AppHost.current() instanceof ETCTicketManagesActivity);
    }
}
