package com.dorravio.stub;

/*
 * Stand-in back end: one request as the handlers see it (host, path, the parameters of the query
 * string, a form body or a multipart body, uploaded files) and the ways to answer it (the JSON
 * envelope the app's callbacks read, plain JSON, bytes).
 * Query strings keep '+' as it is: AsyncHttp puts raw Base64 there. Form bodies decode '+' as space.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Call {

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A file part of a multipart body. */
    public static final class Upload {
        public final String fileName;
        public final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public final HttpExchange exchange;
    public final String method;
    public final String host;
    public final String path;
    public final Map<String, List<String>> params = new LinkedHashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();
    boolean sent;
    String summary = "";

    Call(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        String hostHeader = exchange.getRequestHeaders().getFirst("Host");
        this.host = hostHeader == null ? "" : hostHeader.replaceAll(":\\d+$", "").toLowerCase();
        java.net.URI uri = exchange.getRequestURI();
        // A request target "//file/x" parses as authority "file" and path "/x": put it back.
        String rawPath = uri.getScheme() == null && uri.getRawAuthority() != null
                ? "/" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
        this.path = rawPath.replaceAll("/{2,}", "/");
        parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The first value of a parameter, or null. */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** A parameter the app may have encrypted (par, param, secretMsg): its plain text. */
    public String plain(String name) {
        return Sessions.decrypt(param(name), session());
    }

    /** The session of the token parameter, or null. */
    public Sessions.Session session() {
        return Sessions.get(param("token"));
    }

    /**
     * For paths that take an optional token: an unknown or replaced token is answered with the
     * app's login-expired codes and false is returned. AsyncHttp sends "token=null" while the app
     * has never stored one: that counts as no token.
     */
    public boolean tokenAccepted() {
        String token = param("token");
        if (token == null || token.isEmpty() || "null".equals(token)) return true;
        return sessionOrExpired() != null;
    }

    /** For paths that need a login: the session, or null after answering -999 / -998. */
    public Sessions.Session sessionOrExpired() {
        String token = param("token");
        Sessions.Session session = Sessions.get(token);
        if (session == null && Sessions.isReplaced(token)) {
            send(envelope(false, -998, "您的账号已在其他设备登录", null, 0));
        } else if (session == null) {
            send(envelope(false, -999, "登录已失效，请重新登录", null, 0));
        }
        return session;
    }

    /** The JSON envelope of the app's responses (ApiResponse, ApiResult, ResponseData, HttpResult). */
    public static Map<String, Object> envelope(boolean status, int code, String desc, Object data, int total) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("status", status);
        map.put("code", code);
        map.put("desc", desc);
        if (data != null) map.put("data", data);
        map.put("total", total);
        return map;
    }

    /** A failure: status false, code -1 and the message. */
    public void fail(String desc) {
        send(envelope(false, -1, desc, null, 0));
    }

    /** Answers with an object as JSON. */
    public void send(Object json) {
        if (json instanceof Map && ((Map<?, ?>) json).containsKey("code")) {
            Map<?, ?> map = (Map<?, ?>) json;
            summary = map.get("code") + " " + map.get("desc");
        }
        sendText(200, GSON.toJson(json), "application/json; charset=utf-8");
    }

    public void sendStatus(int status, String text) {
        summary = status + " " + text;
        sendText(status, text, "text/plain; charset=utf-8");
    }

    public void sendBytes(int status, byte[] bytes, String contentType) {
        try {
            sent = true;
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void sendText(int status, String text, String contentType) {
        sendBytes(status, text.getBytes(StandardCharsets.UTF_8), contentType);
    }

    private void parseQuery(String raw) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            add(percentDecode(name, false), percentDecode(value, false));
        }
    }

    private void parseForm(String body) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            add(percentDecode(name, true), percentDecode(value, true));
        }
    }

    private void add(String name, String value) {
        params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    private static String percentDecode(String text, boolean plusIsSpace) {
        try {
            return URLDecoder.decode(plusIsSpace ? text : text.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private void parseMultipart(byte[] body, String contentType) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) return;
        String boundary = contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') break;
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) break;
            int partEnd = next - 2; // CRLF before the next delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd < 0 || headerEnd > partEnd) break;
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, partEnd));
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    files.put(name, new Upload(fileName, content));
                } else {
                    add(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String headerValue(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
