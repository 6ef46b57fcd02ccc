/*
 * Loads the message kinds from the server, switches one kind off through its row's switch, and
 * reopens the screen to see that the server kept the change. switchOf lays the list out again for
 * every lookup, so no row holder is kept across clicks, and open polls until the list has arrived.
 */
package com.dorravio.app.common;

import android.support.v7.widget.RecyclerView;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.activity.MessageSetUpActivity;
import com.dorravio.app.bdt_common.view.SwitchView;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.host.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** MessageSetUpActivity (started by nothing, run by name): the message kinds switched on and off on the server. */
public class MessageSetUpTest extends AppTest {

    private static SwitchView switchOf(MessageSetUpActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rv_message);
        // Without a measure and a layout no rows are bound, and findViewHolderForAdapterPosition
        // would return null. The 20000-pixel height leaves room for all seven rows.
        list.measure(0, 0);
        list.layout(0, 0, 720, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.switch_view_customer);
    }

    private static MessageSetUpActivity open() {
        MessageSetUpActivity screen = (MessageSetUpActivity) AppHost.start(MessageSetUpActivity.class);
        for (int i = 0; i < 40 && screen.messageSetList.isEmpty(); i++) AppHost.settle(250);
        return screen;
    }

    @Test
    public void aKindSwitchedOffStaysOff() {
        login(PHONE, PASSWORD);
        MessageSetUpActivity screen = open();
        assertEquals(7, screen.messageSetList.size());
        assertEquals("活动消息", screen.messageSetList.get(3).getMSG_TYPE_NAME());
        assertTrue(switchOf(screen, 3).checkBox.isChecked());

        switchOf(screen, 3).checkBox.performClick();
        // Waits up to 40 times 250 ms for the item's power to read "0", the off value.
        for (int i = 0; i < 40 && !"0".equals(screen.messageSetList.get(3).getMSG_TYPE_POWER()); i++) AppHost.settle(250);
        assertEquals("0", screen.messageSetList.get(3).getMSG_TYPE_POWER());

        // opened again, the server still has it off
        screen = open();
        assertFalse(switchOf(screen, 3).checkBox.isChecked());
        assertTrue(switchOf(screen, 0).checkBox.isChecked());
    }
}
