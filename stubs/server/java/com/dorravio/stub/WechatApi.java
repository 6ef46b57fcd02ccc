/*
 * Hands out one-time codes for the accounts of wechat.json, trades each code for a token, and
 * checks that token against the openid in userinfo. WeChat checks appid and secret, lets a code
 * expire within minutes and lets a token expire after expires_in. This stub reads neither appid,
 * secret nor grant_type, and its codes and tokens last until the next load.
 */
package com.dorravio.stub;

/*
 * Stand-in for WeChat's sign-in server (api.weixin.qq.com), as a plain sign-in stand-in: the
 * accounts are those of data/wechat.json; StubServer.wechatCode(openid) gives the code that WeChat
 * would hand the app after the user agrees.
 *   /sns/oauth2/access_token  appid, secret, code, grant_type -> access_token, openid, unionid (a code works once)
 *   /sns/userinfo             access_token, openid            -> openid, nickname, unionid, ...
 * Errors answer errcode/errmsg as WeChat does.
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class WechatApi {

    private static final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, String> accessTokens = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private WechatApi() {
    }

    static void register() {
        StubServer.route("api.weixin.qq.com/sns/oauth2/access_token", WechatApi::accessToken);
        StubServer.route("api.weixin.qq.com/sns/userinfo", WechatApi::userInfo);
    }

    static synchronized void load(File dataDir) {
        accounts.clear();
        codes.clear();
        accessTokens.clear();
        File file = new File(dataDir, "wechat.json");
        if (!file.isFile()) return;
        try {
            JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : json.getAsJsonArray("accounts")) {
                JsonObject account = e.getAsJsonObject();
                accounts.put(account.get("openid").getAsString(), account);
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("bad data file " + file, e);
        }
    }

    static String issueCode(String openid) {
        if (!accounts.containsKey(openid)) throw new IllegalArgumentException("no WeChat account " + openid + " in data/wechat.json");
        String code = "wxcode-" + Long.toHexString(random.nextLong());
        codes.put(code, openid);
        return code;
    }

    static void accessToken(Call call) {
        String openid = codes.remove(String.valueOf(call.param("code")));
        if (openid == null) {
            error(call, 40029, "invalid code");
            return;
        }
        String token = "wxtoken-" + Long.toHexString(random.nextLong());
        accessTokens.put(token, openid);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("access_token", token);
        answer.put("expires_in", 7200);
        answer.put("refresh_token", "wxrefresh-" + Long.toHexString(random.nextLong()));
        answer.put("openid", openid);
        answer.put("scope", "snsapi_userinfo");
        answer.put("unionid", accounts.get(openid).get("unionid").getAsString());
        call.send(answer);
        call.summary = "access_token for " + openid;
    }

    static void userInfo(Call call) {
        String openid = accessTokens.get(String.valueOf(call.param("access_token")));
        if (openid == null || !openid.equals(call.param("openid"))) {
            error(call, 40001, "invalid credential, access_token is invalid or not latest");
            return;
        }
        call.send(accounts.get(openid));
        call.summary = "userinfo of " + openid;
    }

    private static void error(Call call, int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errcode", code);
        answer.put("errmsg", message);
        call.send(answer);
        call.summary = "errcode " + code;
    }
}
