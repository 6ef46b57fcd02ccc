package com.dorravio.stub;

/*
 * Stand-in for the app's back end (test side): one JDK HttpsServer on 443 and HttpServer on 80 for
 * every placeholder host of the hosts file, and the push WebSocket on 8989. Paths are routed to the
 * handler classes registered in register() (ModelApi, LoginApi, WechatApi); other areas add their
 * own classes there. Data lives in memory for the life of the JVM, seeded from stubs/server/data.
 *
 * Robolectric loads this class again in each sandbox class loader; the server itself runs once, in
 * the system class loader, and the static methods of a sandbox copy hand over to it.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.Provider;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** A handler of one path. */
    public interface Handler {
        void handle(Call call) throws Exception;
    }

    private static final Map<String, Handler> routes = new LinkedHashMap<>();
    private static boolean started;
    private static File dir;
    private static HttpsServer https;
    private static HttpServer http;
    private static PushSocket push;

    private StubServer() {
    }

    /** Starts the servers once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (forwarding()) {
            forward("start", new Class<?>[0]);
            return;
        }
        if (started) return;
        try {
            dir = baseDir();
            register();
            Tables.load(new File(dir, "data"));
            WechatApi.load(new File(dir, "data"));
            ContentApi.load(new File(dir, "data"));
            CommonApi.load(new File(dir, "data"));
            InetAddress address = bindAddress();
            SSLContext ssl = sslContext(new File(dir, "stub.p12"), "changeit".toCharArray());
            ExecutorService threads = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            HttpHandler handler = StubServer::dispatch;
            https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", handler);
            https.setExecutor(threads);
            https.start();
            http = HttpServer.create(new InetSocketAddress(address, 80), 50);
            http.createContext("/", handler);
            http.setExecutor(threads);
            http.start();
            push = new PushSocket(new InetSocketAddress(address, 8989), ssl);
            push.start();
            push.awaitStart();
            started = true;
            log("started on " + address.getHostAddress() + " (443, 80, push 8989), data " + new File(dir, "data"));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in back end did not start", e);
        }
    }

    /** Back to the seeded data: tables, sessions, SMS codes, WeChat codes. */
    public static synchronized void reset() {
        if (forwarding()) {
            forward("reset", new Class<?>[0]);
            return;
        }
        Tables.load(new File(baseDir(), "data"));
        Sessions.clear();
        LoginApi.clear();
        WechatApi.load(new File(baseDir(), "data"));
        RechargeApi.clear();
        CouponApi.clear();
        PayApi.clear();
        ContentApi.load(new File(baseDir(), "data"));
        CommonApi.load(new File(baseDir(), "data"));
        EtcInvoiceApi.clear();
    }

    /** The last SMS code the server "sent" to this phone (a login code, else an ETC invoice code), or null. */
    public static synchronized String lastSmsCode(String phone) {
        if (forwarding()) return (String) forward("lastSmsCode", new Class<?>[]{String.class}, phone);
        String code = LoginApi.lastSmsCode(phone);
        return code != null ? code : EtcInvoiceApi.lastSmsCode(phone);
    }

    /** The last code the bank (CPCN) "sent" to this phone for a bank-card payment or signing, or null. */
    public static synchronized String lastBankSmsCode(String phone) {
        if (forwarding()) return (String) forward("lastBankSmsCode", new Class<?>[]{String.class}, phone);
        return RechargeApi.lastSmsCode(phone);
    }

    /** An OAuth code for a WeChat account of data/wechat.json, as WeChat gives the app after consent. */
    public static synchronized String wechatCode(String openid) {
        if (forwarding()) return (String) forward("wechatCode", new Class<?>[]{String.class}, openid);
        return WechatApi.issueCode(openid);
    }

    /** Sends a push message (the JSON text as the app reads it) to the user's open sockets; returns how many. */
    public static synchronized int push(String userId, String json) {
        if (forwarding()) return (Integer) forward("push", new Class<?>[]{String.class, String.class}, userId, json);
        return push == null ? 0 : push.send(userId, json);
    }

    /** A copy of the rows of a model's table as the server now holds them (what a test checks). */
    @SuppressWarnings("unchecked")
    public static synchronized List<Map<String, String>> rows(int modelId) {
        if (forwarding()) return (List<Map<String, String>>) forward("rows", new Class<?>[]{int.class}, modelId);
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> row : Tables.get(modelId).rows) copy.add(new LinkedHashMap<>(row));
        return copy;
    }

    /** Adds a path (e.g. "/app/query") or a host and path ("server.example/app/query"). */
    public static synchronized void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Every area registers its paths here. */
    private static void register() {
        ModelApi.register();
        LoginApi.register();
        WechatApi.register();
        CardApi.register();
        BillApi.register();
        RechargeApi.register();
        FleetApi.register();
        RedPacketApi.register();
        CouponApi.register();
        ShellApi.register();
        PayApi.register();
        ContentApi.register();
        CommonApi.register();
        WaybillApi.register();
        FreightApi.register();
        EtcInvoiceApi.register();
        EtcCancelApi.register();
        CertifyApi.register();
        LoanApi.register();
        MallApi.register();
    }

    static File dir() {
        return dir;
    }

    static void log(String message) {
        System.out.println("[stub-server] " + message);
    }

    private static void dispatch(HttpExchange exchange) {
        Call call = null;
        try {
            call = new Call(exchange);
            Handler handler;
            synchronized (StubServer.class) {
                handler = routes.get(call.host + call.path);
                if (handler == null) handler = routes.get(call.path);
            }
            for (String prefix : ModelApi.PICTURE_PATHS) {
                if (handler == null && (call.host + call.path).startsWith(prefix)) handler = ModelApi::picture;
            }
            if (handler == null && call.path.startsWith(ModelApi.UPLOAD_PREFIX)) {
                handler = ModelApi::download;
            }
            if (handler == null) {
                log(call.method + " " + call.host + call.path + " -> 404 (no stand-in for this path)");
                call.sendStatus(404, "no stand-in for " + call.path);
                return;
            }
            synchronized (StubServer.class) {
                handler.handle(call);
            }
            log(call.method + " " + call.host + call.path + " -> " + call.summary);
        } catch (Throwable e) {
            log("error on " + (call == null ? "?" : call.host + call.path) + ": " + e);
            e.printStackTrace(System.out);
            try {
                if (call != null && !call.sent) call.sendStatus(500, String.valueOf(e));
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    /** stubs/server: the folder of the hosts file, else stubs/server below the working directory. */
    private static File baseDir() {
        String explicit = System.getProperty("stub.dir");
        if (explicit != null) return new File(explicit);
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts != null && new File(hosts).getParentFile() != null) return new File(hosts).getParentFile();
        return new File("stubs/server");
    }

    /** The address the hosts file gives the app's hosts. */
    private static InetAddress bindAddress() throws Exception {
        try {
            return InetAddress.getByName("app.service.example");
        } catch (Exception e) {
            log("app.service.example does not resolve (no -Djdk.net.hosts.file?); binding to 127.0.0.1");
            return InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        }
    }

    /** TLS with a private Conscrypt provider: the JDK's own TLS breaks once Robolectric installs Conscrypt. */
    private static SSLContext sslContext(File p12, char[] password) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(p12)) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        // Conscrypt is on the test class path at run time only (Robolectric's runtime dependency).
        Provider conscrypt = (Provider) Class.forName("org.conscrypt.OpenSSLProvider").getDeclaredConstructor().newInstance();
        SSLContext context = SSLContext.getInstance("TLS", conscrypt);
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** True in a copy of this class that is not the system class loader's (a Robolectric sandbox). */
    private static boolean forwarding() {
        return systemCopy() != null;
    }

    private static Class<?> systemCopy() {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (StubServer.class.getClassLoader() == system) return null;
        try {
            Class<?> copy = Class.forName(StubServer.class.getName(), true, system);
            return copy == StubServer.class ? null : copy;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static Object forward(String name, Class<?>[] types, Object... args) {
        try {
            Method method = systemCopy().getMethod(name, types);
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
