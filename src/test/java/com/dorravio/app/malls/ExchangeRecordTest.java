/*
 * Checks the exchange-record screens for customer 1001: the paid and finished tabs of
 * NewExchangeRecordActivity, and the details screen reached from a record's goods list. From the
 * details screen the tests follow the parcel trace, the receipt confirmation and the cancel
 * request; a last test covers the points campaign page. shownList finds the RecyclerView of
 * whichever tab the pager shows, so a test switches tabs with setCurrentItem and settle() before
 * reading it. Changes made through the UI are confirmed in the back end's tables with cell.
 */
package com.dorravio.app.malls;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dorravio.app.bdt_common.activity.ExpressInfoActivity;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.exchange.R;
import com.dorravio.app.exchange.activity.IntegralCampaignActivity;
import com.dorravio.app.exchange.activity.NewExchangeRecordActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.parts.activity.IntegralDetailsActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The exchange records (paid and finished tabs), an exchange's details with its parcel and receipt, and the points campaign page. */
public class ExchangeRecordTest extends MallTest {

    /** The record list of the pager's current tab. */
    private static RecyclerView shownList(Activity records) {
        // The list is taken from the fragment at the pager's current position; in these tests
        // position 0 shows paid records and 1 finished ones.
        ViewPager pager = (ViewPager) records.findViewById(R.id.vp_record);
        Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return (RecyclerView) tab.getView().findViewById(R.id.rv_exchange_record);
    }

    @Test
    public void paidAndFinishedTabsListTheCustomersOwnRecords() {
        Activity records = open(NewExchangeRecordActivity.class);
        RecyclerView paid = shownList(records);
        // customer 1002's order of status 3 is not among 1001's
        assertEquals(1, paid.getAdapter().getItemCount());
        assertTrue(itemTexts(paid, 0).contains("订单编号:JF202405020001"));
        assertTrue(itemTexts(paid, 0).contains("行车记录仪"));

        ((ViewPager) records.findViewById(R.id.vp_record)).setCurrentItem(1);
        AppHost.settle();
        RecyclerView finished = shownList(records);
        assertEquals(1, finished.getAdapter().getItemCount());
        assertTrue(itemTexts(finished, 0).contains("订单编号:JF202404150002"));
        // The item's texts are passed as the failure message, so a mismatch shows what the row
        // contained.
        assertTrue(itemTexts(finished, 0).toString(), itemTexts(finished, 0).contains("共2件商品"));
    }

    @Test
    public void detailsShowTheParcelAndConfirmTheReceipt() {
        Activity records = open(NewExchangeRecordActivity.class);
        // Each record row holds its own RecyclerView of goods, and tapping a good opens
        // IntegralDetailsActivity.
        RecyclerView goods = (RecyclerView) item(shownList(records), 0).findViewById(R.id.rl_record_unpaid_time);
        tapItem(goods, 0);
        Activity details = AppHost.current();
        assertSame(IntegralDetailsActivity.class, details.getClass());
        List<String> shown = texts(details);
        assertTrue(shown.toString(), shown.contains("JF202405020001"));
        assertTrue(shown.contains("顺丰速运"));
        assertTrue(shown.contains("SF1000000001"));
        assertTrue(shown.contains("共1件商品"));

        ((CommonToolbar) details.findViewById(R.id.common_toolbar)).getBtnRight().performClick();
        AppHost.settle();
        Activity trace = AppHost.current();
        assertSame(ExpressInfoActivity.class, trace.getClass());
        assertTrue(texts(trace).contains("快件已到达【北京东城集散中心】"));
        // Finishing the trace screen returns to the details screen, where the receipt is then
        // confirmed.
        trace.finish();
        AppHost.settle();

        click(details, R.id.integral_confirm_order);
        // Confirming in the dialog sets this order's order_status to 2.
        clickText(dialog(), "确定");
        assertEquals("确认收货成功", toast());
        assertEquals("2", cell(269, "order_num", "JF202405020001", "order_status"));
        // back on the records, the order has moved to the finished tab
        assertSame(records, AppHost.current());
        RecyclerView paid = shownList(records);
        // After the receipt, the paid tab's list is either absent or hidden, and the finished tab
        // grows from 1 record to 2.
        assertTrue(paid == null || !paid.isShown());
        ((ViewPager) records.findViewById(R.id.vp_record)).setCurrentItem(1);
        AppHost.settle();
        assertEquals(2, shownList(records).getAdapter().getItemCount());
    }

    @Test
    public void aPaidExchangeCanBeAskedBackWithAReason() {
        Activity records = open(NewExchangeRecordActivity.class);
        RecyclerView goods = (RecyclerView) item(shownList(records), 0).findViewById(R.id.rl_record_unpaid_time);
        // The cancel button sits on the good's row inside the record, not on the record row
        // itself.
        item(goods, 0).findViewById(R.id.btn_order_cancel).performClick();
        AppHost.settle();
        Dialog ask = dialog();
        clickText(ask, "提交申请");
        // An empty reason is refused by toast, and the same dialog is used again for the second
        // attempt.
        assertEquals("请输入商品撤销原因", toast());
        first(ask.getWindow().getDecorView(), EditText.class).setText("买错了");
        clickText(ask, "提交申请");
        assertEquals("撤销申请提交成功", toast());
        assertEquals("1", cell(269, "order_num", "JF202405020001", "iscancel"));
        // The request marks the order with iscancel 1 and stores the typed reason in table 272
        // under order_id 1.
        assertEquals("买错了", cell(272, "order_id", "1", "cause"));
        // once asked, the record offers no second request
        goods = (RecyclerView) item(shownList(records), 0).findViewById(R.id.rl_record_unpaid_time);
        assertFalse(item(goods, 0).findViewById(R.id.btn_order_cancel).isShown());
    }

    @Test
    public void campaignPageShowsTheScoreAndLeadsToTheRecords() {
        signIn();
        // The score arrives as a string extra and appears on the page as the same text.
        Activity campaign = AppHost.start(intent(IntegralCampaignActivity.class).putExtra("score", "400"));
        assertTrue(texts(campaign).contains("积分活动"));
        assertTrue(texts(campaign).contains("400"));
        clickText(campaign, "记录");
        assertSame(NewExchangeRecordActivity.class, AppHost.current().getClass());
    }
}
