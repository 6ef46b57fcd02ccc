/*
 * Keeps one WebSocket connection to the push server open for the logged-in customer and turns each
 * incoming message into a system notification, a stored NotificationBean record or an EventBus
 * event, reconnecting after failures. onCreate reads login data through PreManagerCustom and calls
 * initSocket. The client's onOpen starts a five-minute heartbeat, onMessage hands each text frame
 * to parseMessage, and onClose and onError drop the client and try again two seconds later. The
 * webSocket field is shared by the socket thread and the main thread, but it is set to null only
 * on the main-thread handler. onDestroy sets stopped so that no heartbeat or reconnect goes on
 * afterwards.
 */
package com.dorravio.app.bdt_common.service;

import android.support.annotation.Nullable;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.activity.NoticeActivity;
import com.dorravio.app.bdt_common.db.BusinessTypeCodeConstant;
import com.dorravio.app.bdt_common.db.ConfirmWayVo;
import com.dorravio.app.bdt_common.db.NotificationBean;
import com.dorravio.app.bdt_common.db.NotificationDBUtil;
import com.dorravio.app.bdt_common.db.RedActivityVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.TimeUtil;

import org.greenrobot.eventbus.EventBus;

import com.google.gson.Gson;

import org.java_websocket.client.WebSocketClient;

import java.io.IOException;
import java.net.URI;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.java_websocket.handshake.ServerHandshake;

import app.model.ConsumeRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends Service {
    public static final String SERVICE_NAME = "service";
    /**
     * Raised before each notify, so the first notification gets id 2 and every later one a fresh
     * id, so no notification replaces an earlier one.
     */
    public int notificationId = 1;
    /**
     * Rebuilt on every initSocket call that gets past its early return, even when no new client is
     * created.
     */
    public URI socketUri;
    /**
     * The current client, or null; initSocket builds a new client only while this is null, so
     * every path that wants a reconnect must clear it first.
     */
    public WebSocketClient webSocket;
    /**
     * Opened in onCreate on "bdtpush"; showNotification adds one record per notification shown.
     */
    public NotificationDBUtil notificationDb;


    /**
     * Called from parseMessage on the socket thread. It shows the notification first, then stores
     * a record built from the raw parsed values. "-1" means a key was absent from the message.
     */
    @SuppressLint("NewApi")
    private void showNotification(String title, String content, String notificaType,
                                 String time, String cardCode, String orderId, String coinsbody, String coinsmsgtitle, String coinsmsgbody, String linkUrl,
                                 String money, String etc, String key, String plan, String desc, String append, String etcPrice, String cardPrice, String user, String group, String card, String groupName) {
        notificationId = notificationId + 1;
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder mBuilder;
        // The channel is created on every call; creating a channel whose ID already exists does
        // not make a second one.
        if (Build.VERSION.SDK_INT >= 26) {
            //只在Android O之上需要渠道
            String CHANNEL_ONE_ID = "channel_id_1";
            String CHANNEL_ONE_NAME = "channel_push_1";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(notificationChannel);
            mBuilder = new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID);
        } else {
            mBuilder = new Notification.Builder(getApplicationContext());
        }
        Intent intent = new Intent(getApplicationContext(), NoticeActivity.class);


        // Every notification shares request code 0 and the same Intent with no extras, so tapping
        // any of them opens NoticeActivity without saying which message it was. FLAG_IMMUTABLE:
        // without a mutability flag PendingIntent throws from Android 12 on.
        PendingIntent mPending = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);


        // 点击后自动消失
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setTicker("通知消息");
        mBuilder.setAutoCancel(true);

        // Title falls back to coinsmsgtitle when the message had no "title". If both keys were
        // absent, the shown title is the literal "-1".
        if (!title.equals("-1"))
            mBuilder.setContentTitle(title);
        else
            mBuilder.setContentTitle(coinsmsgtitle);

        // Text prefers coinsmsgbody over body. Example: body "A" with no coinsmsgbody shows "A";
        // with coinsmsgbody "B" it shows "B".
        if (!coinsmsgbody.equals("-1"))
            mBuilder.setContentText(coinsmsgbody);
        else
            mBuilder.setContentText(content);
        mBuilder.setWhen(System.currentTimeMillis());
        // DEFAULT_ALL asks for the default sound, vibration and lights.
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.setStyle(new Notification.BigTextStyle());
        mBuilder.setContentIntent(mPending);
        manager.notify(notificationId, mBuilder.build());
        // The record keeps the raw values, "-1" markers included, not the fallback title and text
        // that were shown.
        NotificationBean bean = new NotificationBean();
        bean.setTitle(title);
        bean.setContent(content);
        bean.setNotificaType(notificaType);
        bean.setNotificaTypeBig(BusinessTypeCodeConstant.getTYpe(notificaType));
        bean.setRead(false);
        bean.setTime(time);
        bean.setCardCode(cardCode);
        bean.setOrderId(orderId);
        bean.setCoinsTitle(coinsmsgtitle);
        bean.setCoinsMessage(coinsmsgbody);
        bean.setCoinsBody(coinsbody);
        bean.setLinkUrl(linkUrl);
        // Stamps the record with the customer ID current when the message arrives.
        bean.setCustomeId(customManager.getCustomID());
        if (notificaType.equals("45")) {
            bean.setCard(card);
            bean.setGroupName(groupName);
            bean.setGroup(group);
            bean.setUser(user);
        }
        // Type 51 records are stored as already read. Optional fields are copied only when
        // non-empty, so otherwise the bean keeps its own defaults. ConfirmWayVo, by contrast, gets
        // all ten values, empty strings included.
        if (notificaType.equals("51")) {
            bean.setRead(true);
            bean.setCard(card);
            bean.setUser(user);
            if (!TextUtils.isEmpty(money)) {
                bean.setMoney(money);
            }
            if (!TextUtils.isEmpty(etc)) {
                bean.setEtc(etc);
            }
            if (!TextUtils.isEmpty(key)) {
                bean.setKey(key);
            }
            if (!TextUtils.isEmpty(plan)) {
                bean.setPlan(plan);
            }
            if (!TextUtils.isEmpty(desc)) {
                bean.setDesc(desc);
            }
            if (!TextUtils.isEmpty(append)) {
                bean.setAppend(append);
            }
            if (!TextUtils.isEmpty(etcPrice)) {
                bean.setEtcPrice(etcPrice);
            }
            if (!TextUtils.isEmpty(cardPrice)) {
                bean.setCardPrice(cardPrice);
            }
            ConfirmWayVo confirmWayVo = new ConfirmWayVo();
            confirmWayVo.setCard(card);
            confirmWayVo.setEtc(etc);
            confirmWayVo.setKey(key);
            confirmWayVo.setMoney(money);
            confirmWayVo.setPlan(plan);
            confirmWayVo.setUser(user);
            confirmWayVo.setDesc(desc);
            confirmWayVo.setAppend(append);
            confirmWayVo.setCardPrice(cardPrice);
            confirmWayVo.setEtcPrice(etcPrice);
            EventBus.getDefault().post(confirmWayVo);
        }
        // Type 51 records are also stored and announced. The plain String "push" reaches
        // subscribers of String events after every stored record.
        notificationDb.add(bean);
        EventBus.getDefault().post("push");
    }



    /**
     * Rescheduling comes first, so the beat keeps repeating every 300000 ms (five minutes) even
     * when a send throws. It stops only through removeCallbacks in onClose or onDestroy. Each beat
     * sends only while a network is connected.
     */
    public Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 300000);
            try {
                //网络连接时发送心跳
                if (isNetworkConnected(getApplicationContext())) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("groupId", customManager.getGroupID());
                    map.put("roleId", customManager.getCUSTOM_ROLE());
                    map.put("clientTypeId", 4);
                    map.put("token", customManager.getToken());
                    map.put("userId", customManager.getCustomID());
                    HashMap<String, Object> hashMap = new HashMap<>();
                    // "target" is a JSON string nested inside the outer JSON, not an object.
                    hashMap.put("target", new Gson().toJson(map));
                    hashMap.put("msgType", 0);
                    hashMap.put("contextType", 1);
                    hashMap.put("context", "1");
                    // Business type 0 marks the heartbeat; parseMessage drops any incoming message
                    // whose businessTypeCode is "0".
                    hashMap.put("businessTypeCode", 0);
                    String logMessage = "run: " + new Gson().toJson(hashMap);
                    // Once the token or customer ID is empty, the beat closes and forgets the
                    // client instead of sending. The reconnect that onClose then schedules returns
                    // early in initSocket for the same reason.
                    if (TextUtils.isEmpty(customManager.getToken()) || TextUtils.isEmpty(customManager.getCustomID())) {
                        webSocket.close();
                        webSocket = null;
                    } else
                        webSocket.send(new Gson().toJson(hashMap));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Created during field initialisation, so it is bound to the main thread that constructs the
     * service. Heartbeats, reconnects and forgetSocket's clearing all run there.
     */
    public Handler handler = new Handler();
    public PreManagerCustom customManager;
    /**
     * Set only in onDestroy; initSocket checks it so that queued reconnects do nothing after the
     * service ends.
     */
    public boolean stopped;

    // 为 wss 连接设置 SSL socket
    private void initSslSocket() {
        // A TLS context initialised with null key and trust managers uses the platform defaults.
        // This must run after webSocket is assigned and before connect(), because setSocket
        // supplies the socket the client will connect over.
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            sslContext.init(null, null, new java.security.SecureRandom());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        SSLSocketFactory ssf = sslContext.getSocketFactory();
        try {
            webSocket.setSocket(ssf.createSocket());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an active network exists, reports isConnected and is in state
     * CONNECTED. It returns false when there is no ConnectivityManager or no active network.
     */
    public static boolean isNetworkConnected(Context mContext) {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * The frame is JSON with businessTypeCode, an optional pushTime and a "context" field that
     * holds another JSON document as a string, parsed a second time. A missing "context", or a
     * missing required key under type 42, throws JSONException, which is caught; the message is
     * then dropped.
     */
    private void parseMessage(String message) {
        String context, content, title, notificaType, pushTime, cardCode, orderId, coinsbody, coinsmsgtitle, coinsmsgbody, linkUrl, goodName, hsetGood, thirdGroup;
        String money = "", etc = "", key = "", plan = "", desc = "", append = "", etcPrice = "", cardPrice = "";
        try {
            JSONObject json = new JSONObject(message);
            // A missing businessTypeCode yields "", which matches none of the special types and so
            // ends in showNotification.
            notificaType = (json.has("businessTypeCode")) ? json.get("businessTypeCode").toString() : "";
            if (notificaType.equals("0")) {
                return;
            }
            context = json.get("context").toString();
            JSONObject jsonContext = new JSONObject(context);
            String userName = (jsonContext.has("user")) ? jsonContext.get("user").toString() : "";
            String groupMsg = (jsonContext.has("group")) ? jsonContext.get("group").toString() : "";
            String card = (jsonContext.has("card")) ? jsonContext.get("card").toString() : "";
            String groupName = (jsonContext.has("groupName")) ? jsonContext.get("groupName").toString() : "";
            // user, group, card and groupName default to "", while the fields below default to the
            // "-1" marker that showNotification tests.
            title = (jsonContext.has("title")) ? jsonContext.get("title").toString() : "-1";
            content = (jsonContext.has("body")) ? jsonContext.get("body").toString() : "-1";
            orderId = (jsonContext.has("orderId")) ? jsonContext.get("orderId").toString() : "-1";
            cardCode = (jsonContext.has("cardCode")) ? jsonContext.get("cardCode").toString() : "-1";
            // coinsbody and content are both read from the same "body" key.
            coinsbody = (jsonContext.has("body")) ? jsonContext.get("body").toString() : "-1";
            coinsmsgbody = (jsonContext.has("coinsmsgbody")) ? jsonContext.get("coinsmsgbody").toString() : "-1";
            coinsmsgtitle = (jsonContext.has("coinsmsgtitle")) ? jsonContext.get("coinsmsgtitle").toString() : "-1";
            linkUrl = (jsonContext.has("linkUrl")) ? jsonContext.get("linkUrl").toString() : "-1";
            pushTime = (json.has("pushTime")) ? TimeUtil.getTimeStrByLong((Long) json.get("pushTime")) : "-1";
            // Type -1 closes the current client and posts the "PushService" event. onClose then
            // schedules a reconnect unless the close code is 1007.
            if (notificaType.equals("-1")) {
                if (webSocket != null) {
                    webSocket.close();
                }
                postServiceEvent();
                return;
            }
            // Type 42 produces only a ConsumeRequest event, with no notification or record. Note
            // that goodName comes from "group_name" and hsetGood from "good_name".
            if (notificaType.equals("42")) {
                if (jsonContext.has("thirdGroup")) {
                    thirdGroup = jsonContext.get("thirdGroup").toString();
                    // With thirdGroup present, only "G7" posts an event, and it carries the
                    // qrcode_str value. Any other thirdGroup value is ignored.
                    if("G7".equals(thirdGroup)){
                        String good_price = jsonContext.get("good_price").toString();
                        goodName = jsonContext.get("group_name").toString();
                        String pay_amount = jsonContext.get("pay_amount").toString();
                        hsetGood = jsonContext.get("good_name").toString();
                        String good_nums = jsonContext.get("good_nums").toString();
                        String url = jsonContext.get("qrcode_str").toString();
                        ConsumeRequest request = new ConsumeRequest(good_price, goodName, pay_amount, hsetGood, good_nums, thirdGroup, url);
                        EventBus.getDefault().post(request);
                    }
                } else {
                    String good_price = jsonContext.get("good_price").toString();
                    goodName = jsonContext.get("group_name").toString();
                    String pay_amount = jsonContext.get("pay_amount").toString();
                    hsetGood = jsonContext.get("good_name").toString();
                    String good_nums = jsonContext.get("good_nums").toString();
                    ConsumeRequest request = new ConsumeRequest(good_price, goodName, pay_amount, hsetGood, good_nums);
                    EventBus.getDefault().post(request);
                }
            } else if (notificaType.equals("57")) {
                // Type 57 only signals subscribers with an empty RedActivityVo.
                EventBus.getDefault().post(new RedActivityVo());
            } else {
                // Only type 51 fills the eight extra fields; every other type passes them to
                // showNotification as "".
                if (notificaType.equals("51")) {
                    money = jsonContext.has("money") ? jsonContext.get("money").toString() : "";
                    etc = jsonContext.has("etc") ? jsonContext.get("etc").toString() : "";
                    key = jsonContext.has("key") ? jsonContext.get("key").toString() : "";
                    plan = jsonContext.has("plan") ? jsonContext.get("plan").toString() : "";
                    desc = jsonContext.has("desc") ? jsonContext.get("desc").toString() : "";
                    append = jsonContext.has("append") ? jsonContext.get("append").toString() : "";
                    etcPrice = jsonContext.has("etcPrice") ? jsonContext.get("etcPrice").toString() : "";
                    cardPrice = jsonContext.has("cardPrice") ? jsonContext.get("cardPrice").toString() : "";
                }
                showNotification(title, content, notificaType, pushTime, cardCode, orderId, coinsbody, coinsmsgtitle, coinsmsgbody, linkUrl, money, etc, key, plan, desc, append, etcPrice, cardPrice, userName, groupMsg, card, groupName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The query carries the same identity as the heartbeat target (userId, roleId, clientTypeId 4,
     * token, groupId). It is read from preferences on each call, so a new login is picked up at
     * the next connect.
     */
    public String buildSocketUrl() {
        PreManagerCustom preManager = PreManagerCustom.instance(getApplicationContext());
        String baseSocketUrl = "wss://msg.push-host.example:8989/ws/getPushMsg?" +
                "userId=" + preManager.getCustomID() +
                "&roleId=" + preManager.getCUSTOM_ROLE() +
                "&clientTypeId=" + 4 +
                "&token=" + preManager.getToken() +
                "&groupId=" + preManager.getGroupID();
        return baseSocketUrl;

    }


    /**
     * Called from onCreate and from the reconnect runnables; action is used only in the log text.
     * When a client already exists, nothing beyond rebuilding socketUri happens.
     */
    public void initSocket(String action) {
        // Without a token and customer ID no connection is attempted, and nothing here retries
        // later. A stopped service does not connect again either (the reconnect of onClose and
        // onError comes 2 s after the close that onDestroy makes).
        if (stopped || TextUtils.isEmpty(customManager.getToken()) || TextUtils.isEmpty(customManager.getCustomID())) {
            return;
        }
        try {
            String socketUrl = buildSocketUrl();
            socketUri = new URI(socketUrl);
            String logMessage = "initSocket: " + socketUri + "   " + action;
            org.java_websocket.drafts.Draft_6455 draft = new org.java_websocket.drafts.Draft_6455();
            if (webSocket == null) {
                webSocket = new WebSocketClient(socketUri, draft) {
                    @Override
                    public void onOpen(ServerHandshake handshakeData) {
                        // onOpen runs on the library's socket thread, so the heartbeat is handed
                        // to the main handler, where its first beat runs at once.
                        handler.post(heartbeatRunnable);
                    }

                    @Override
                    public void onMessage(String message) {
                        // Runs on the socket thread, so showNotification and its database write
                        // happen there too.
                        parseMessage(message);
                        String logMessage = "onMessage  " + message;
                    }

                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                        try {
                            String logMessage = "onClose: " + code;
                            handler.removeCallbacks(heartbeatRunnable);//取消请求
                            // 1007 数据格式不正确导致的连接关闭，不重连
                            if (code != 1007) {
                                forgetSocket(this);
                                // The reconnect goes to the service's main-thread handler: a
                                // Looper.prepare()/loop() here blocked the socket thread for good.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        initSocket("onClose");
                                    }
                                }, 2000);
                            } else {
                                // With code 1007, webSocket still points to this closed client, so
                                // later initSocket calls return without connecting.
                                if (webSocket != null) {
                                    webSocket.close();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        try {
                            String logMessage = "onError: " + ex.getMessage();
                            // If both onError and onClose fire for one failure, two reconnects are
                            // queued. The second finds the first one's new client in webSocket and
                            // does nothing. forgetSocket's clearing is posted ahead of the 2000 ms
                            // delay, so the field is null by the time the first reconnect runs.
                            forgetSocket(this);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    initSocket("onError");
                                }
                            }, 2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // The SSL socket has to be in place before connect() below.
                if (buildSocketUrl().contains("wss")) {
                    initSslSocket();
                }
                // connect() returns at once; the handshake ends later on the library's thread in
                // onOpen, or in onError or onClose.
                webSocket.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Closes the socket and, on the main thread, forgets it if it is still the current one. */
    private void forgetSocket(final WebSocketClient socket) {
        socket.close();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The identity check stops a late clear for an old client from wiping a client
                // created since.
                if (webSocket == socket) {
                    webSocket = null;
                }
            }
        });
    }

    /**
     * Subscribers of String events receive "PushService"; parseMessage sends it when the server
     * sends type -1.
     */
    public void postServiceEvent() {
        EventBus.getDefault().post("PushService");
    }

    @Override
    public void onCreate() {
        // customManager must be set before initSocket, which reads the token and customer ID from
        // it. notificationDb must exist before any message can arrive.
        customManager = PreManagerCustom.instance(getApplicationContext());
        notificationDb = new NotificationDBUtil(getApplicationContext(), "bdtpush");
        initSocket("onCreate");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it only runs when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps the default restart behaviour of Service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopped: no heartbeat and no reconnect (both went on after stopService before).
        stopped = true;
        handler.removeCallbacks(heartbeatRunnable);
        // Closing fires onClose, which queues one more reconnect. That reconnect, like any already
        // queued, returns early because stopped is now set.
        if (webSocket != null) {
            webSocket.close();
        }
    }
}
