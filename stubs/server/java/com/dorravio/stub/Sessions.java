package com.dorravio.stub;

/*
 * Stand-in back end: the server's own login sessions (token -> customer, interface secret) and the
 * parameter encryption the app uses (app.crypto.DesUtils, DESede keyed by the secret repeated to 24
 * characters). Before a login the app encrypts with its fallback secret; after it, with the
 * nextSecret of its session.
 */

import app.crypto.DesUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Sessions {

    /** The secret the app uses while it has no nextSecret (app.net2.SecretProvider). */
    public static final String FALLBACK_SECRET = "YOUR_FALLBACK_SECRET";

    public static final class Session {
        public final String token;
        public final String customId;
        public final String secret;

        Session(String token, String customId, String secret) {
            this.token = token;
            this.customId = customId;
            this.secret = secret;
        }
    }

    private static final Map<String, Session> sessions = new LinkedHashMap<>();
    private static final Set<String> replaced = new HashSet<>();
    private static final SecureRandom random = new SecureRandom();

    private Sessions() {
    }

    /** A new session for the customer; the customer's earlier sessions end (pushed -1, answered -998). */
    static Session open(String customId) {
        List<Session> old = new ArrayList<>();
        for (Session s : sessions.values()) {
            if (s.customId.equals(customId)) old.add(s);
        }
        for (Session s : old) {
            sessions.remove(s.token);
            replaced.add(s.token);
            PushSocket.sessionEnded(s.token);
        }
        Session session = new Session(randomText(32), customId, randomText(16));
        sessions.put(session.token, session);
        return session;
    }

    static Session get(String token) {
        return token == null ? null : sessions.get(token);
    }

    static boolean isReplaced(String token) {
        return token != null && replaced.contains(token);
    }

    static void clear() {
        sessions.clear();
        replaced.clear();
    }

    /**
     * The plain text of a value the app may have encrypted: tried with the session's secret, the
     * fallback secret and every live session's secret. A value no key decrypts to clean text is
     * returned as it is (the app sends some parameters unencrypted).
     */
    static String decrypt(String value, Session session) {
        if (value == null || !isBase64OfBlocks(value)) return value;
        List<String> secrets = new ArrayList<>();
        if (session != null) secrets.add(session.secret);
        secrets.add(FALLBACK_SECRET);
        for (Session s : sessions.values()) secrets.add(s.secret);
        for (String secret : secrets) {
            String plain = DesUtils.decryptBase64(key(secret), value);
            if (plain != null && isClean(plain)) return plain;
        }
        return value;
    }

    /** Encrypts as the app's CryptoUtil does with this secret. */
    public static String encrypt(String plain, String secret) {
        return DesUtils.encryptBase64(key(secret), plain);
    }

    private static String key(String secret) {
        StringBuilder key = new StringBuilder();
        while (key.length() < 24) key.append(secret);
        return key.substring(0, 24);
    }

    private static boolean isClean(String plain) {
        for (int i = 0; i < plain.length(); i++) {
            char c = plain.charAt(i);
            if (c == '\uFFFD' || (c < ' ' && c != '\t' && c != '\r' && c != '\n')) return false;
        }
        return true;
    }

    private static boolean isBase64OfBlocks(String value) {
        int length = value.length();
        if (length == 0 || length % 4 != 0) return false;
        int padding = 0;
        for (int i = 0; i < length; i++) {
            char c = value.charAt(i);
            if (c == '=') {
                if (i < length - 2) return false;
                padding++;
            } else if (padding > 0 || !(Character.isLetterOrDigit(c) && c < 128 || c == '+' || c == '/')) {
                return false;
            }
        }
        int bytes = length / 4 * 3 - padding;
        return bytes > 0 && bytes % 8 == 0;
    }

    private static String randomText(int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) text.append(chars.charAt(random.nextInt(chars.length())));
        return text.toString();
    }
}
