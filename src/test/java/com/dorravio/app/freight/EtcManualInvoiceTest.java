/*
 * Fills the manual ETC invoice form ETCManualInvoiceActivity as the trucker, reaching it through
 * the 我的 tab and the invoice hub. It checks the order of the form's rules and the stored
 * application. The SMS code is read back with StubServer.lastSmsCode, and a code that surely
 * differs is sent first so the refusal is seen before the right one goes in. pickCity selects a
 * province and its first city in the form's two lists. wheels walks a dialog's view tree to reach
 * the date picker's WheelViews.
 */
package com.dorravio.app.freight;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.bigkoo.pickerview.lib.WheelView;
import com.dorravio.app.R;
import com.dorravio.app.home.activity.ETCManualInvoiceActivity;
import com.dorravio.app.home.activity.ETCTicketManagesActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.main.activity.MainActivity;
import com.dorravio.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A manual ETC invoice: taxpayer, stations' cities, times, plate, the SMS code, the application. */
public class EtcManualInvoiceTest extends FreightTest {

    @Override
    protected String[] driver() {
        return new String[]{TRUCKER_PHONE, TRUCKER_PASSWORD};
    }

    @Test
    public void appliesWithAnSmsCode() {
        // 我的 → 发票
        MainActivity main = (MainActivity) AppHost.current();
        click(main, R.id.ll_my);
        click(main, R.id.tv_invoice);
        ETCTicketManagesActivity hub = (ETCTicketManagesActivity) AppHost.current();
        // Hub row 4 opens the manual form.
        clickRow((RecyclerView) hub.findViewById(R.id.rv_ticket_manage), 4);
        ETCManualInvoiceActivity form = (ETCManualInvoiceActivity) AppHost.current();

        click(form, R.id.tv_select_open_group);
        // History row 0 is the taxpayer whose code fills the duty code field.
        clickInRow((RecyclerView) AppHost.current().findViewById(R.id.rv_history), 0, R.id.ll_layout);
        assertEquals("91130100MA0000001X", text(form, R.id.et_duty_code));
        click(form, R.id.btn_submit);
        // With only the taxpayer set, the first rule still unmet is the entry city.
        assertEquals("请选择进站城市", lastToast());

        // provinces 北京市, 河北省, 山西省 (the region cache that the home tab keeps, model 212, leaves out 中国)
        click(form, R.id.et_input_city);
        // The entry is province 2, 山西省, with its first city 太原市; the exit is province 1, 河北省, with
        // its first city 石家庄市.
        pickCity(form, 2);
        click(form, R.id.et_out_city);
        pickCity(form, 1);
        assertEquals("山西省太原市", text(form, R.id.et_input_city));
        assertEquals("河北省石家庄市", text(form, R.id.et_out_city));
        click(form, R.id.et_input_time);
        // The first WheelView in the dialog is moved back one item for the entry time, while the
        // exit keeps the picker's default, so the two times differ.
        WheelView year = wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0);
        year.setCurrentItem(year.getCurrentItem() - 1);
        clickDialogButton("确定");
        click(form, R.id.et_out_time);
        clickDialogButton("确定");
        // The picker fills whole hours, so minutes and seconds are both zero.
        assertTrue(text(form, R.id.et_input_time).endsWith(":00:00"));
        ((EditText) form.findViewById(R.id.et_phone_code)).setText("13900000012");
        ((EditText) form.findViewById(R.id.ed_cashier_car_code)).setText("冀A10070");
        click(form, R.id.tv_send_code);
        // The wrong code is built to differ from the real one whatever that is: 111111 if the code
        // is 000000, otherwise 000000.
        String code = StubServer.lastSmsCode("13900000012");
        ((EditText) form.findViewById(R.id.et_fare)).setText("350");
        ((EditText) form.findViewById(R.id.et_message_code)).setText(code.equals("000000") ? "111111" : "000000");
        // Submitting goes through a confirm dialog, and the refusal arrives later, so until waits
        // for its toast.
        click(form, R.id.btn_submit);
        clickDialogView(R.id.but_sure_dialog);
        until("the refusal", () -> "验证码错误".equals(lastToast()));
        ((EditText) form.findViewById(R.id.et_message_code)).setText(code);
        click(form, R.id.btn_submit);
        clickDialogView(R.id.but_sure_dialog);
        // With the right code the stub accepts the application, and the success dialog's button
        // closes the form.
        until("the application went in", () -> dialogShows("提交成功"));
        clickDialogButton("知道了");
        assertTrue(form.isFinishing());

        List<Map<String, String>> applications = StubServer.rows(90010);
        // The new application is the last row of table 90010. It is marked kind manual, with the
        // typed fare as its amount and the entry city as sourceAddr.
        Map<String, String> application = applications.get(applications.size() - 1);
        assertEquals("manual", application.get("kind"));
        assertEquals("350", application.get("totalTaxAmount"));
        assertEquals("山西省太原市", application.get("sourceAddr"));
        assertEquals("冀A10070", application.get("plateNum"));
    }

    /**
     * Clicks the given province, then its first city; the settle between them lets the city list
     * fill for that province.
     */
    private static void pickCity(ETCManualInvoiceActivity form, int province) {
        ((ListView) form.findViewById(R.id.lv_shengfen)).performItemClick(null, province, province);
        AppHost.settle();
        ((ListView) form.findViewById(R.id.lv_diqu)).performItemClick(null, 0, 0);
        AppHost.settle();
    }

    /**
     * Collects WheelViews depth first in child order, so the list follows the order of the
     * dialog's layout.
     */
    private static List<WheelView> wheels(View v) {
        List<WheelView> found = new java.util.ArrayList<>();
        if (v instanceof WheelView) found.add((WheelView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) found.addAll(wheels(((ViewGroup) v).getChildAt(i)));
        }
        return found;
    }
}
