/*
 * Drives a consume bill's detail screen through the UI the way a signed-in user would. It checks
 * both what the screen shows and what the stub data then holds. Each test reaches the screen
 * through details(), so a bill code must belong to the signed-in user's consume bills. Red-packet
 * outcomes are checked twice: on screen through toasts and dialogs, and in stored records through
 * cell().
 */
package com.dorravio.app.cards;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.dorravio.app.R;
import com.dorravio.app.home.activity.ConsumeDetailsActivity;
import com.dorravio.app.home.activity.NewBillActivity;
import com.dorravio.app.host.AppHost;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A consume bill's details: the bill, its comments and replies, its red packet behind the WeChat checks. */
public class ConsumeDetailsTest extends CardsTest {

    /** Opens the consume bill from the bills' consume tab, as the user does. */
    private static ConsumeDetailsActivity details(String billCode) {
        NewBillActivity bills = (NewBillActivity) AppHost.start(NewBillActivity.class);
        // Fragment index 1 is the consume tab. The row is matched by its whole serial-number
        // label, and the detail screen is whatever activity is current after the tap.
        clickRow(bills.fragments.get(1).getView(), "流水号：" + billCode);
        return (ConsumeDetailsActivity) AppHost.current();
    }

    @Test
    public void showsTheBillAndRepliesToItsComment() {
        signIn();
        ConsumeDetailsActivity screen = details("XF202405061020007701");
        String shown = texts(screen);
        assertTrue(shown.contains("XF202405061020007701"));
        assertTrue(shown.contains("示例加油站"));
        assertTrue(shown.contains("加油快，服务好"));
        assertTrue(shown.contains("感谢您的支持"));
        assertTrue(shown.contains("评论(1)"));

        click(screen, R.id.tv_replay_commentitem);
        View reply = dialog().getWindow().getDecorView();
        // Submitting an empty reply must be refused, so the toast is checked before any text is
        // typed.
        clickRow(reply, "提交");
        assertEquals("请输入回复内容", toast());
        ((EditText) reply.findViewById(R.id.et_message_submit)).setText("下次还来");
        // Once the reply is typed, submit is tapped again, and settle lets the reply request and
        // the refresh finish before the screen is read.
        reply.findViewById(R.id.but_tijiao_submit).performClick();
        AppHost.settle();
        assertEquals("回复成功", toast());
        assertTrue(texts(screen).contains("下次还来"));
    }

    @Test
    public void aFollowerClaimsTheBillsRedPacket() {
        signIn(PHONE_2, PASSWORD_2);
        ConsumeDetailsActivity screen = details("XF202406050915007703");
        // the bill has a red packet to claim: its dialog shows at once
        clickRow(dialog().getWindow().getDecorView(), "领取红包");
        assertEquals("红包已发放，请在微信中领取", toast());
        // Claiming sets the bill's REDPACK_FLAG to 2 and records a 4.00 packet under bill 7703 in
        // model 175. In the unbound case below, the flag stays 1.
        assertEquals("2", cell(77, "CONSUME_ID", "7703", "REDPACK_FLAG"));
        assertEquals("4.00", cell(175, "BILL_ID", "7703", "AMOUNT"));
        click(screen, R.id.img_red_state);
        assertEquals("已领取", toast());
    }

    @Test
    public void withoutWechatTheRedPacketAsksToBindIt() {
        signIn();
        ConsumeDetailsActivity screen = details("XF202406010805007702");
        click(screen, R.id.img_red_state);
        assertTrue(texts(dialog()).contains("绑定微信关注“星途出行”公众号领取红包"));
        assertEquals("1", cell(77, "CONSUME_ID", "7702", "REDPACK_FLAG"));
    }
}
