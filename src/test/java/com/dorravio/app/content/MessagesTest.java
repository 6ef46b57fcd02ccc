/*
 * Tests the push message flow from socket to screens. Before each test, the user logs in and the
 * test waits until the PushService started by the app has an open web socket. push() then sends a
 * JSON message through StubServer.push and waits for a new notification. The tests open the
 * message centre, the per-kind list TheNewsActivity and the kinds page. They check counts, read
 * marks, the screen each message opens, and how binding answers change the card table.
 */
package com.dorravio.app.content;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.activity.NoticeActivity;
import com.dorravio.app.bdt_common.service.PushService;
import com.dorravio.app.home.activity.WeizhangActivity;
import com.dorravio.app.home.activity.InformationWebActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.mine.activity.NewsNoticeActivity;
import com.dorravio.app.mine.activity.TheNewsActivity;
import com.dorravio.stub.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushed messages: stored in the local bdtpush database, counted by kind, listed, each opening its screen. */
public class MessagesTest extends ContentTest {

    /**
     * The test application, used as the context for intents and for the notification manager.
     */
    private Application app;

    @Before
    public void loggedInWithThePushSocket() throws Exception {
        app = RuntimeEnvironment.getApplication();
        loginWithLocation();
        // the push service MainActivity started, which the host runs
        PushService push = AppHost.service(PushService.class);
        // Waits up to 300 × 50 ms (15 s) for the socket to open without asserting that it did;
        // push() retries in any case.
        for (int i = 0; i < 300 && (push.webSocket == null || !push.webSocket.isOpen()); i++) {
            Thread.sleep(50);
        }
        AppHost.settle();
    }

    @Test
    public void aNotificationOpensTheMessageCentreAndEachMessageItsScreen() throws Exception {
        // The two codes land in different kinds: the violation message at centre item 5, the news
        // message at item 4.
        push("41", "违章提醒", "您的车辆有一条新的违章记录");
        push("36", "资讯推荐", "23");
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, shown.size());
        // The notification's pending intent holds the intent the system would start when it is
        // tapped.
        Intent tapped = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(NoticeActivity.class.getName(), tapped.getComponent().getClassName());

        NoticeActivity centre = (NoticeActivity) AppHost.start(tapped);
        Map<String, Object> violations = centre.items.get(5);
        assertEquals("违章消息", violations.get("title"));
        assertEquals(1, violations.get("count"));
        assertEquals("您的车辆有一条新的违章记录", violations.get("content"));
        // Item 0's kind received no message, so its count is 0.
        assertEquals(0, centre.items.get(0).get("count"));

        // Tapping nc_norice in row 5 opens the list for that kind.
        clickItemChild(centre.recyclerView, 5, R.id.nc_norice);
        TheNewsActivity list = (TheNewsActivity) AppHost.current();
        assertTrue(AppHost.visibleTexts(list).contains("违章消息"));
        assertEquals(1, list.notifications.size());
        tapRow(list.listView, 0);
        assertSame(WeizhangActivity.class, AppHost.current().getClass());
        // Opening a message marks it read.
        assertTrue(list.notifications.get(0).isRead());

        // back on the message centre the violation is read; the news one opens its article
        AppHost.current().finish();
        AppHost.settle();
        list.finish();
        AppHost.settle();
        // Once the violation screen and the list are both closed, the centre's count for that kind
        // reads 0.
        assertEquals(0, centre.items.get(5).get("count"));
        clickItemChild(centre.recyclerView, 4, R.id.nc_norice);
        tapRow(((TheNewsActivity) AppHost.current()).listView, 0);
        Activity article = AppHost.current();
        assertSame(InformationWebActivity.class, article.getClass());
        String url = shadowOf((android.webkit.WebView) article.findViewById(R.id.web)).getLastLoadedUrl();
        // The news message's body, 23, becomes the article id in the URL. The prefix check leaves
        // room for further query parameters.
        assertTrue(url, url.startsWith("https://biz.newsapp.example/news/2019/23.html?appComment=1"));
    }

    @Test
    public void aFleetBindingIsAcceptedOrRejected() throws Exception {
        // The extra pairs go into the message context as card, user, group and groupName.
        push("45", "绑定申请", "燕赵车队申请绑定您的卡片8600000000005001", "card", "5001", "user", "2001", "group", "7", "groupName", "燕赵车队");
        push("45", "绑定申请", "顺达车队申请绑定您的卡片8600000000005002", "card", "5002", "user", "2002", "group", "8", "groupName", "顺达车队");
        // Type 1 opens the list of binding requests directly.
        Intent intent = new Intent(app, TheNewsActivity.class).putExtra("type", 1);
        TheNewsActivity list = (TheNewsActivity) AppHost.start(intent);
        assertEquals(2, list.notifications.size());

        // The list order is not assumed: accept is the row of card 5001, and 1 - accept is the
        // other row.
        int accept = list.notifications.get(0).getCard().equals("5001") ? 0 : 1;
        tapRow(list.listView, accept);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.but_sure_dialog).performClick();
        AppHost.settle();
        assertEquals("已发送", ShadowToast.getTextOfLatestToast());

        tapRow(list.listView, 1 - accept);
        ShadowDialog.getLatestDialog().findViewById(R.id.but_quxiao_dialog).performClick();
        AppHost.settle();

        Map<String, String> groups = new HashMap<>();
        // Table 52 maps card ids to group ids after both answers: the accepted card 5001 moves to
        // group 7, while the rejected 5002 reads group 1.
        for (Map<String, String> card : StubServer.rows(52)) groups.put(card.get("CARD_ID"), card.get("GROUP_ID"));
        assertEquals("7", groups.get("5001"));
        assertEquals("1", groups.get("5002"));

        // a handled request opens no dialog again
        Dialog last = ShadowDialog.getLatestDialog();
        tapRow(list.listView, 0);
        assertSame(last, ShadowDialog.getLatestDialog());

        // clearing empties this kind
        click(list, R.id.tv_toolbar_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.but_sure_dialog_comment).performClick();
        AppHost.settle();
        assertTrue(list.notifications.isEmpty());
    }

    @Test
    public void theMessageKindsPageListsItsKinds() {
        Activity page = AppHost.start(NewsNoticeActivity.class);
        List<String> texts = AppHost.visibleTexts(page);
        // The kinds page shows its title with a count of 7 and has no clear action.
        assertTrue(texts.contains("消息(7)"));
        assertTrue(texts.contains("订单消息"));
        assertTrue(texts.contains("未支付订单提醒"));
        assertFalse(texts.contains("清空"));
    }

    /** The back end pushes a message over the socket; waits until the app has stored it. */
    private void push(String code, String title, String body, String... more) throws Exception {
        JSONObject context = new JSONObject().put("title", title).put("body", body);
        // more is read as key, value pairs; an odd length would throw on the last key.
        for (int i = 0; i < more.length; i += 2) context.put(more[i], more[i + 1]);
        // The context is sent as a JSON string inside the message, not as a nested object, and
        // pushTime is a fixed time in milliseconds.
        JSONObject message = new JSONObject().put("businessTypeCode", code).put("context", context.toString())
                .put("pushTime", 1561939200000L);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The count before the push lets the wait below see when the new notification arrives.
        int before = shadowOf(manager).getAllNotifications().size();
        // the socket may still be (re)connecting after the app's start
        int sockets = 0;
        for (int i = 0; i < 100 && sockets == 0; i++) {
            // StubServer.push returns the number of sockets it reached for user "1001". A result
            // of 0 means the app is not connected yet, so the push is retried every 100 ms, up to
            // 100 times.
            sockets = StubServer.push("1001", message.toString());
            if (sockets == 0) Thread.sleep(100);
        }
        // Exactly one socket must have received the message.
        assertEquals(1, sockets);
        // Waits up to 100 settles of 100 ms for a new notification without asserting one came; the
        // calling test checks the result.
        for (int i = 0; i < 100 && shadowOf(manager).getAllNotifications().size() == before; i++) {
            AppHost.settle(100);
        }
    }
}
