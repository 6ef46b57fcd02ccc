/*
 * SMS codes and face checks are kept in two in-memory maps keyed by phone number, and clear()
 * empties both. No SMS is sent. The certify id is made here rather than requested from Aliyun's
 * face-verification service, and flag 3 asks only that one was handed out for the phone, not that
 * any face was checked.
 */
package com.dorravio.stub;

/*
 * Stand-in back end: signing in, on the customers of model 33 (data/33.json).
 *   /app/getAPPSmsCode   param = phone (encrypted)           -> "sends" a 6-digit code (log, lastSmsCode)
 *   /app/checkSmsCode    tel, smsCode                        -> checks it
 *   /app/doLogin         userName, pwd, customImei           -> password login
 *   /app/doLoginSms      tel, smsCode, customImei            -> SMS-code login
 *   /app/doLoginAliyun   param, flag 1 (device id: its accounts), 2 (phone: face check),
 *                        3 (phone: login after the face check)
 *   /app/checkLoginDriver token                              -> is the login still valid
 *   /AppWechatLoginDriver/unionidLogin     openid, unionid, customImei -> login of the bound account
 *   /AppWechatLoginDriver/doWechatSmsLogin openid, unionid, tel, smsCode, customImei -> bind and login
 *   /AppWechatLoginDriver/appWechatBinding appid (openid), unionid, token -> bind to the logged-in account
 *   /AppWechatLoginDriver/doCancellation   unionid, token     -> unbind
 * A login answers desc = token, nextSecret, data = [the customer row with "nextsecret"].
 */

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LoginApi {

    static final int CUSTOMERS = 33;

    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Map<String, String> faceChecks = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private LoginApi() {
    }

    static void register() {
        StubServer.route("/app/getAPPSmsCode", LoginApi::sendSmsCode);
        StubServer.route("/app/checkSmsCode", LoginApi::checkSmsCode);
        StubServer.route("/app/doLogin", LoginApi::passwordLogin);
        StubServer.route("/app/doLoginSms", LoginApi::smsLogin);
        StubServer.route("/app/doLoginAliyun", LoginApi::faceLogin);
        StubServer.route("/app/checkLoginDriver", LoginApi::checkLogin);
        StubServer.route("/AppWechatLoginDriver/unionidLogin", LoginApi::unionidLogin);
        StubServer.route("/AppWechatLoginDriver/doWechatSmsLogin", LoginApi::wechatSmsLogin);
        StubServer.route("/AppWechatLoginDriver/appWechatBinding", LoginApi::wechatBinding);
        StubServer.route("/AppWechatLoginDriver/doCancellation", LoginApi::wechatCancellation);
    }

    static void clear() {
        smsCodes.clear();
        faceChecks.clear();
    }

    static String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    static void sendSmsCode(Call call) {
        String phone = call.plain("param");
        if (phone == null || !phone.matches("1\\d{10}")) {
            call.fail("手机号码格式不正确");
            return;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        StubServer.log("SMS code for " + phone + ": " + code);
        call.send(Call.envelope(true, 1, "验证码发送成功", null, 0));
    }

    static void checkSmsCode(Call call) {
        if (codeMatches(call.param("tel"), call.param("smsCode"))) {
            call.send(Call.envelope(true, 1, "验证成功", null, 0));
        } else {
            call.fail("验证码错误");
        }
    }

    static void passwordLogin(Call call) {
        Map<String, String> customer = customerByPhone(call.param("userName"));
        if (customer == null) {
            call.fail("该手机号未注册");
        } else if (!String.valueOf(call.param("pwd")).equals(customer.get("CUSTOM_PWD"))) {
            call.fail("密码错误");
        } else {
            login(call, customer);
        }
    }

    static void smsLogin(Call call) {
        String phone = call.param("tel");
        Map<String, String> customer = customerByPhone(phone);
        if (!codeMatches(phone, call.param("smsCode"))) {
            call.fail("验证码错误");
        } else if (customer == null) {
            call.fail("该手机号未注册");
        } else {
            smsCodes.remove(phone);
            login(call, customer);
        }
    }

    /** flag 1: the accounts of a device (code 2 with several); 2: start a face check; 3: log in after it. */
    static void faceLogin(Call call) {
        String param = call.plain("param");
        String flag = String.valueOf(call.param("flag"));
        if ("1".equals(flag)) {
            List<Map<String, String>> accounts = new ArrayList<>();
            for (Map<String, String> row : Tables.get(CUSTOMERS).rows) {
                if (param != null && !param.isEmpty() && param.equals(row.get("CUSTOM_IMEI"))) accounts.add(publicRow(row));
            }
            if (accounts.isEmpty()) {
                call.fail("该设备没有登录过的账号，请先用手机号登录");
            } else if (accounts.size() > 1) {
                call.send(Call.envelope(true, 2, "请选择账号", accounts, accounts.size()));
            } else {
                String certifyId = startFaceCheck(accounts.get(0).get("CUSTOM_MOBILE"));
                call.send(Call.envelope(true, 1, certifyId, accounts, 1));
            }
        } else if ("2".equals(flag)) {
            Map<String, String> customer = customerByPhone(param);
            if (customer == null) {
                call.fail("该手机号未注册");
                return;
            }
            List<Map<String, String>> rows = new ArrayList<>();
            rows.add(publicRow(customer));
            call.send(Call.envelope(true, 1, startFaceCheck(param), rows, 1));
        } else if ("3".equals(flag)) {
            Map<String, String> customer = customerByPhone(param);
            if (customer == null) {
                call.fail("该手机号未注册");
            } else if (faceChecks.remove(param) == null) {
                call.fail("请先完成人脸认证");
            } else {
                login(call, customer);
            }
        } else {
            call.fail("参数错误");
        }
    }

    static void checkLogin(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session != null) call.send(Call.envelope(true, 1, "登录有效", session.customId, 1));
    }

    static void unionidLogin(Call call) {
        String unionid = call.param("unionid");
        Map<String, String> customer = customerByUnionid(unionid);
        if (customer == null) {
            call.send(Call.envelope(true, 2, "请绑定手机号", null, 0));
        } else {
            remember(customer, "CUSTOM_WX_OPENID", call.param("openid"));
            login(call, customer);
        }
    }

    static void wechatSmsLogin(Call call) {
        String phone = call.param("tel");
        String unionid = call.param("unionid");
        Map<String, String> customer = customerByPhone(phone);
        Map<String, String> holder = customerByUnionid(unionid);
        if (!codeMatches(phone, call.param("smsCode"))) {
            call.fail("验证码错误");
        } else if (customer == null) {
            call.fail("该手机号未注册");
        } else if (unionid == null || unionid.isEmpty()) {
            call.fail("微信信息为空，请重新授权");
        } else if (holder != null && holder != customer) {
            call.fail("该微信已绑定其他账号");
        } else if (bound(customer) && !unionid.equals(customer.get("CUSTOM_WX_UNIONID"))) {
            call.fail("该手机号已绑定其他微信");
        } else {
            smsCodes.remove(phone);
            customer.put("CUSTOM_WX_OPENID", String.valueOf(call.param("openid")));
            customer.put("CUSTOM_WX_UNIONID", unionid);
            login(call, customer);
        }
    }

    static void wechatBinding(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        Map<String, String> customer = customerById(session.customId);
        if (customer == null) {
            call.fail("账号不存在");
            return;
        }
        String unionid = call.param("unionid");
        Map<String, String> holder = customerByUnionid(unionid);
        if (unionid == null || unionid.isEmpty()) {
            call.fail("微信信息为空，请重新授权");
        } else if (holder != null && holder != customer) {
            call.fail("该微信已绑定其他账号");
        } else {
            customer.put("CUSTOM_WX_OPENID", String.valueOf(call.param("appid")));
            customer.put("CUSTOM_WX_UNIONID", unionid);
            call.send(Call.envelope(true, 1, "绑定成功", null, 0));
        }
    }

    static void wechatCancellation(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        Map<String, String> customer = customerById(session.customId);
        if (customer == null || !bound(customer)) {
            call.fail("该账号未绑定微信");
            return;
        }
        customer.put("CUSTOM_WX_OPENID", "0");
        customer.put("CUSTOM_WX_UNIONID", "0");
        call.send(Call.envelope(true, 1, "解绑成功", null, 0));
    }

    /** A new session: token in desc, nextSecret, the customer row (with "nextsecret") in data. */
    private static void login(Call call, Map<String, String> customer) {
        remember(customer, "CUSTOM_IMEI", call.param("customImei"));
        Sessions.Session session = Sessions.open(customer.get("CUSTOM_ID"));
        Map<String, String> row = new LinkedHashMap<>(customer);
        row.put("nextsecret", session.secret);
        List<Map<String, String>> rows = new ArrayList<>();
        rows.add(row);
        Map<String, Object> answer = Call.envelope(true, 1, session.token, rows, 1);
        answer.put("nextSecret", session.secret);
        call.send(answer);
        call.summary = "1 login of customer " + customer.get("CUSTOM_ID");
    }

    private static String startFaceCheck(String phone) {
        String certifyId = "certify-" + String.format("%08d", random.nextInt(100000000));
        faceChecks.put(phone, certifyId);
        return certifyId;
    }

    private static boolean codeMatches(String phone, String code) {
        return phone != null && code != null && code.equals(smsCodes.get(phone));
    }

    private static void remember(Map<String, String> customer, String column, String value) {
        if (value != null && !value.isEmpty()) customer.put(column, value);
    }

    private static boolean bound(Map<String, String> customer) {
        String unionid = customer.get("CUSTOM_WX_UNIONID");
        return unionid != null && !unionid.isEmpty() && !"0".equals(unionid);
    }

    /** A customer row without its passwords, for account lists. */
    private static Map<String, String> publicRow(Map<String, String> row) {
        Map<String, String> copy = new LinkedHashMap<>(row);
        copy.remove("CUSTOM_PWD");
        copy.remove("PAY_PWD");
        return copy;
    }

    static Map<String, String> customerByPhone(String phone) {
        return customerBy("CUSTOM_MOBILE", phone);
    }

    static Map<String, String> customerById(String id) {
        return customerBy("CUSTOM_ID", id);
    }

    private static Map<String, String> customerByUnionid(String unionid) {
        if (unionid == null || unionid.isEmpty() || "0".equals(unionid)) return null;
        return customerBy("CUSTOM_WX_UNIONID", unionid);
    }

    private static Map<String, String> customerBy(String column, String value) {
        if (value == null) return null;
        for (Map<String, String> row : Tables.get(CUSTOMERS).rows) {
            if (value.equals(row.get(column))) return row;
        }
        return null;
    }
}
