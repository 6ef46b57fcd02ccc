package com.dorravio.stub;

/*
 * Stand-in for the push server (wss://msg.push-host.example:8989/ws/getPushMsg?userId&roleId&
 * clientTypeId&token&groupId), on Java-WebSocket's server. A socket belongs to the user of its
 * token. The app's heartbeat (businessTypeCode 0, its login in "target") is answered with a
 * heartbeat (code 0, which the app drops); a socket or heartbeat whose token is no longer a login,
 * and the sockets of a login that a newer login replaced, get businessTypeCode -1 (the app then
 * closes the socket and checks its login). StubServer.push sends a message to a user's sockets.
 */

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

final class PushSocket extends WebSocketServer {

    private static PushSocket current;

    /** Open sockets and the token each was opened with. */
    private final Map<WebSocket, String> tokens = new LinkedHashMap<>();
    private final CountDownLatch listening = new CountDownLatch(1);
    private volatile Exception startError;

    PushSocket(InetSocketAddress address, SSLContext ssl) {
        super(address);
        setReuseAddr(true);
        setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ssl));
        current = this;
    }

    @Override
    public void onStart() {
        StubServer.log("push socket listening on " + getAddress());
        listening.countDown();
    }

    /** Waits until the socket listens; throws what stopped it (a busy port) otherwise. */
    void awaitStart() throws Exception {
        if (!listening.await(10, TimeUnit.SECONDS) && startError == null) throw new IllegalStateException("push socket did not start");
        if (startError != null) throw startError;
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake) {
        Map<String, String> query = query(handshake.getResourceDescriptor());
        String token = query.get("token");
        Sessions.Session session;
        synchronized (StubServer.class) {
            session = Sessions.get(token);
        }
        if (session == null || !session.customId.equals(query.get("userId"))) {
            StubServer.log("push socket of user " + query.get("userId") + ": not a login, sent -1");
            socket.send(message(-1, "登录已失效"));
            return;
        }
        synchronized (this) {
            tokens.put(socket, token);
        }
        StubServer.log("push socket open for user " + session.customId);
    }

    @Override
    public void onMessage(WebSocket socket, String text) {
        String token = null;
        try {
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            if (message.has("target")) {
                token = JsonParser.parseString(message.get("target").getAsString()).getAsJsonObject().get("token").getAsString();
            }
        } catch (RuntimeException e) {
            StubServer.log("push socket: unreadable message " + text);
            return;
        }
        boolean live;
        synchronized (StubServer.class) {
            live = Sessions.get(token) != null;
        }
        socket.send(live ? message(0, "1") : message(-1, "登录已失效"));
    }

    @Override
    public void onClose(WebSocket socket, int code, String reason, boolean remote) {
        synchronized (this) {
            tokens.remove(socket);
        }
    }

    @Override
    public void onError(WebSocket socket, Exception e) {
        StubServer.log("push socket error: " + e);
        if (socket == null && listening.getCount() > 0) {
            startError = e;
            listening.countDown();
        }
    }

    /** Sends the text to every open socket of the user; returns how many. */
    int send(String userId, String json) {
        int sent = 0;
        for (WebSocket socket : sockets()) {
            Sessions.Session session = Sessions.get(tokens.get(socket));
            if (session != null && session.customId.equals(userId) && socket.isOpen()) {
                socket.send(json);
                sent++;
            }
        }
        StubServer.log("push to user " + userId + ": " + sent + " socket(s)");
        return sent;
    }

    /** A login ended by a newer one: its sockets get -1. */
    static void sessionEnded(String token) {
        PushSocket socketServer = current;
        if (socketServer == null) return;
        for (WebSocket socket : socketServer.sockets()) {
            if (token.equals(socketServer.tokens.get(socket)) && socket.isOpen()) {
                socket.send(message(-1, "您的账号已在其他设备登录"));
            }
        }
    }

    private synchronized List<WebSocket> sockets() {
        return new ArrayList<>(tokens.keySet());
    }

    /** A system message: its context a title and this body. */
    private static String message(int businessTypeCode, String body) {
        JsonObject context = new JsonObject();
        context.addProperty("title", "系统消息");
        context.addProperty("body", body);
        return message(businessTypeCode, context);
    }

    /** A message as the app's PushService reads it: businessTypeCode, context (JSON text), pushTime. */
    static String message(int businessTypeCode, JsonObject context) {
        JsonObject message = new JsonObject();
        message.addProperty("msgType", 0);
        message.addProperty("contextType", 1);
        message.addProperty("businessTypeCode", businessTypeCode);
        message.addProperty("context", context.toString());
        message.addProperty("pushTime", System.currentTimeMillis());
        return message.toString();
    }

    private static Map<String, String> query(String resource) {
        Map<String, String> map = new LinkedHashMap<>();
        String raw = URI.create("ws://push" + resource).getRawQuery();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return map;
    }
}
