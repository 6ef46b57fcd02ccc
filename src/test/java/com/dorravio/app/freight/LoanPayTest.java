/*
 * Runs the service-fee payment for the trucker's approved loan on a device without WeChat. Opening
 * the loan screen lands on the pay page, and the pay button only shows a toast. The loan's
 * service_status stays "0". The result page is then opened directly with a failure message and
 * closed with its back button.
 */
package com.dorravio.app.freight;

import android.content.Intent;

import com.dorravio.app.R;
import com.dorravio.app.home.activity.ApplyLoanActivity;
import com.dorravio.app.home.activity.ApplyLoanPayActivity;
import com.dorravio.app.home.activity.ApplyPayStatusActivity;
import com.dorravio.app.host.AppHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An approved loan's service fee: the pay page, WeChat pay (not on this device: unpaid), the result page. */
public class LoanPayTest extends FreightTest {

    @Override
    protected String[] driver() {
        // Runs as the trucker, whose loan 52501 in model 525 is already approved with a fee due.
        return new String[]{TRUCKER_PHONE, TRUCKER_PASSWORD};
    }

    @Test
    public void leavesTheFeeUnpaidWithoutWechat() {
        // With an approved loan, the loan screen forwards to the pay page, which is why the test
        // waits on AppHost.current().
        AppHost.start(ApplyLoanActivity.class);
        until("the pay page", () -> AppHost.current() instanceof ApplyLoanPayActivity);
        ApplyLoanPayActivity pay = (ApplyLoanPayActivity) AppHost.current();
        // The description is built from the approved quota of 15.00万元 and a fee of 300.00元.
        assertEquals("审批贷款额度为15.00万元，请支付服务费300.00元，后续为您提供更多服务", text(pay, R.id.tv_desc_info));
        click(pay, R.id.btn_go_pay);
        assertEquals("您的手机未安装微信，或微信版本不支持APP支付", lastToast());
        // With no WeChat, no payment happens, so the loan's service_status in model 525 stays "0".
        assertEquals("0", row(525, "examine_id", "52501").get("service_status"));

        // WeChat reports back through WXPayEntryActivity, which opens the result page.
        ApplyPayStatusActivity result = (ApplyPayStatusActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ApplyPayStatusActivity.class)
                .putExtra("msg", "支付失败"));
        assertEquals("支付失败", text(result, R.id.tv_status));
        click(result, R.id.btn_go_back);
        // The back button finishes the result page.
        assertTrue(result.isFinishing());
    }
}
