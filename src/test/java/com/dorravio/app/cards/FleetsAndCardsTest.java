/*
 * Checks the default user's fleet screen and the fuel-card application, reading results from both
 * the screen and the stub data. Joining a fleet goes through a scanned code, and leaving goes
 * through a row's unbind button and a confirm dialog. The card application depends on whether the
 * user's car licence has been checked.
 */
package com.dorravio.app.cards;

import android.app.Activity;

import com.dorravio.app.R;
import com.dorravio.app.home.activity.BindGroupActivity;
import com.dorravio.app.home.activity.CardOpenCardActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.mine.activity.CardManageActivity;

import org.junit.Test;

import app.net2.CryptoUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The fleets a driver joins (BindGroupActivity) and applying for a fuel card (CardOpenCardActivity). */
public class FleetsAndCardsTest extends CardsTest {

    @Test
    public void joinsAFleetByItsCodeAndLeavesOne() {
        BindGroupActivity screen = (BindGroupActivity) open(BindGroupActivity.class);
        assertTrue(texts(screen).contains("安运物流"));
        // The default user starts in one fleet, so the counter reads 1.
        assertEquals("1", screen.groupNumText.getText().toString());

        click(screen, R.id.tv_sweep_one_sweep);
        // A fleet code is 'TMS_' followed by encrypted JSON holding the group id, the group name
        // and a user id.
        scanned("TMS_" + CryptoUtil.encrypt("{\"GroupId\":\"3001\",\"GroupName\":\"顺达物流\",\"UserId\":\"9001\"}"));
        assertEquals("绑定成功", toast());
        assertTrue(texts(screen).contains("顺达物流"));
        assertEquals("2", screen.groupNumText.getText().toString());

        // Row 0 is the fleet held before the scan, group 3002, not the newly joined 3001. After
        // unbinding, the count goes from 2 back to 1, and 3002's row is gone from model 558.
        clickRow(screen.groupRecycler.findViewHolderForAdapterPosition(0).itemView, "解绑");
        click(dialog().getWindow().getDecorView(), R.id.but_sure_dialog);
        assertEquals("解绑成功", toast());
        assertNull(row(558, "GROUP_ID", "3002"));
        assertEquals("1", screen.groupNumText.getText().toString());
    }

    @Test
    public void showsTheDriversOwnCode() {
        BindGroupActivity screen = (BindGroupActivity) open(BindGroupActivity.class);
        click(screen, R.id.tv_group_code);
        assertTrue(screen.groupDialog.isShowing());
        assertEquals("13800000001", screen.groupDialog.tvUserPhone.getText().toString());
        assertNotNull(screen.groupDialog.ivErweima.getDrawable());
    }

    @Test
    public void aDriverWithACheckedCarGetsACard() {
        signIn("13800000003", "111111");
        Activity screen = AppHost.start(CardOpenCardActivity.class);
        click(screen, R.id.btn_confirm);
        assertTrue(texts(dialog()).contains("申请成功"));
        // The new card's code is not known ahead of time, so it is read from the stored row and
        // then looked for on screen. Class 13 is the class the application creates.
        String code = cell(52, "CUSTOM_ID", "1003", "CARD_CODE");
        assertEquals("13", cell(52, "CUSTOM_ID", "1003", "CARD_CLASS"));
        assertTrue(texts(screen).contains(code));
        assertTrue(texts(screen).contains("查看卡片"));
        // The same button now leads to card management.
        click(screen, R.id.btn_confirm);
        assertTrue(AppHost.current() instanceof CardManageActivity);
    }

    @Test
    public void aDriverWithoutACarIsAskedToCheckOne() {
        Activity screen = open(CardOpenCardActivity.class);
        click(screen, R.id.btn_confirm);
        assertTrue(texts(dialog()).contains("申请卡片需认证行驶证，当前未认证，是否进行认证？"));
        // No class-13 card is created while the car is not checked.
        assertNull(row(52, "CARD_CLASS", "13"));
    }

    /**
     * Clicks inside any view tree, such as a dialog's decor view, then settles so the click's
     * effects are in place before the next assertion.
     */
    private static void click(android.view.View root, int id) {
        root.findViewById(id).performClick();
        AppHost.settle();
    }
}
