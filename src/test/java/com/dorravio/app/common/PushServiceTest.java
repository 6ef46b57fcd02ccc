package com.dorravio.app.common;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.activity.NoticeActivity;
import com.dorravio.app.bdt_common.db.ConfirmWayVo;
import com.dorravio.app.bdt_common.db.NotificationBean;
import com.dorravio.app.bdt_common.db.NotificationDBUtil;
import com.dorravio.app.bdt_common.service.PushService;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.home.activity.ConfirmCWayBillInfoActivity;
import com.dorravio.app.home.activity.LoginActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.host.AppTest;
import com.dorravio.app.main.activity.MainActivity;
import com.dorravio.stub.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages: the socket MainActivity's PushService opens; messages stored, shown and posted. */
public class PushServiceTest extends AppTest {

    /** Sends a message once the user's socket is open; fails if it never opens. */
    static void pushWhenOpen(String userId, String json) {
        for (int i = 0; i < 100; i++) {
            AppHost.settle(200);
            if (StubServer.push(userId, json) > 0) return;
        }
        throw new AssertionError("the push socket of user " + userId + " never opened");
    }

    /** Lets the app run until the condition holds (the socket thread works beside the main looper). */
    static void settleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 50 && !condition.call(); i++) {
            AppHost.settle(200);
        }
    }

    static String message(int type, String context) {
        return "{\"msgType\":1,\"contextType\":1,\"businessTypeCode\":" + type + ",\"pushTime\":1700000000000,"
                + "\"context\":\"" + context.replace("\"", "\\\"") + "\"}";
    }

    @Test
    public void aMessageIsStoredNotifiedCountedAndListed() throws Exception {
        Activity main = login(PHONE, PASSWORD);
        assertTrue(main instanceof MainActivity);
        assertNotNull("MainActivity starts the push service", AppHost.service(PushService.class));

        pushWhenOpen("1001", message(14, "{\"title\":\"系统通知\",\"body\":\"明天系统维护\"}"));
        // the "push" event that the home tab's unread badge follows comes after the row is stored
        final TextView badge = main.findViewById(R.id.tv_home_message);
        settleUntil(() -> "1".contentEquals(badge.getText()));
        NotificationDBUtil db = new NotificationDBUtil(RuntimeEnvironment.getApplication(), "bdtpush");

        List<NotificationBean> rows = db.queryByType("1", "1001");
        assertEquals(1, rows.size());
        assertEquals("明天系统维护", rows.get(0).getContent());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("系统通知", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("1", badge.getText().toString());

        // tapping the notification opens the message centre, which lists the message under its kind
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(NoticeActivity.class.getName(), tap.getComponent().getClassName());
        Activity notices = AppHost.start(tap);
        List<String> texts = AppHost.visibleTexts(notices);
        assertTrue(texts.toString(), texts.contains("消息中心"));
        assertTrue(texts.toString(), texts.contains("明天系统维护"));
    }

    @Test
    public void aWaybillConfirmationOpensItsScreen() throws Exception {
        login(PHONE, PASSWORD);
        // the screen may close again at once (its waybill data is another area's)
        OpenedScreens confirms = OpenedScreens.of(ConfirmCWayBillInfoActivity.class);
        pushWhenOpen("1001", message(51, "{\"title\":\"运单确认\",\"body\":\"请确认运单\",\"user\":\"1001\",\"card\":\"8800001\","
                + "\"money\":\"1200\",\"plan\":\"77\",\"key\":\"k-77\"}"));
        settleUntil(() -> !confirms.opened.isEmpty());

        assertEquals(1, confirms.opened.size());
        Activity confirm = confirms.opened.get(0);
        ConfirmWayVo vo = (ConfirmWayVo) confirm.getIntent().getSerializableExtra("ConfirmWayVo");
        assertEquals("1200", vo.getMoney());
        assertEquals("77", vo.getPlan());
        // stored as already read: it does not count as unread
        NotificationDBUtil db = new NotificationDBUtil(RuntimeEnvironment.getApplication(), "bdtpush");
        assertEquals(0, db.queryByAll("1001"));
    }

    @Test
    public void aHeartbeatOfAnEndedLoginSignsTheUserOut() throws Exception {
        login(PHONE, PASSWORD);
        pushWhenOpen("1001", message(0, "1"));
        // the server forgets the login; the next heartbeat (every 5 minutes) is answered -1
        StubServer.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        settleUntil(() -> AppHost.current() instanceof LoginActivity);

        assertTrue(String.valueOf(AppHost.current()), AppHost.current() instanceof LoginActivity);
        assertFalse(PreManagerCustom.instance(RuntimeEnvironment.getApplication()).getisLogin());
        assertNull("the push service is stopped", AppHost.service(PushService.class));
    }
}
