/*
 * Serves the follower check and the red-packet claim from the stub's tables alone. A claim that
 * passes the bill, WeChat-binding, follower and flag checks is only recorded, as a sent row in
 * model 175, and the bill's flag is set to 2; no transfer through WeChat is made. A bill whose
 * flag is 3 is refused like any other bill that is not to claim.
 */
package com.dorravio.stub;

/*
 * Stand-in back end: the red packets of consume bills, paid out through WeChat to followers of the
 * official account. Bills of model 77 carry REDPACK_FLAG (0 none, 1 to claim, 2 claimed, 3 expired);
 * the followers are model 176 (this stand-in's own number, UNIONID); the red-packet activities model
 * 174 (own number: RATE of the bill, at least MIN_AMOUNT); the red packets model 175 (STATUS 4 sent).
 *   /app/custom/isSubscribe     par = {unionid}                        -> code -2 when not a follower
 *   /app/custom/sendRedPackages par = {CONSUME_ID, unionid, ACTIVE_ID, ...} -> the bill's red packet is sent
 */

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RedPacketApi {

    static final int ACTIVITIES = 174;
    static final int RED_PACKETS = 175;
    static final int FOLLOWERS = 176;

    private RedPacketApi() {
    }

    static void register() {
        StubServer.route("/app/custom/isSubscribe", RedPacketApi::isSubscribe);
        StubServer.route("/app/custom/sendRedPackages", RedPacketApi::send);
    }

    static void isSubscribe(Call call) {
        if (!call.tokenAccepted()) return;
        JsonObject par = CardApi.json(call, "par");
        if (par == null) return;
        if (follower(CardApi.text(par, "unionid"))) {
            call.send(Call.envelope(true, 1, "已关注", "1", 1));
        } else {
            call.send(Call.envelope(false, -2, "未关注公众号", null, 0));
        }
    }

    static void send(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        JsonObject par = CardApi.json(call, "par");
        if (par == null) return;
        Map<String, String> bill = null;
        for (Map<String, String> row : Tables.get(BillApi.CONSUMES).rows) {
            if (String.valueOf(CardApi.text(par, "CONSUME_ID")).equals(row.get("CONSUME_ID"))) bill = row;
        }
        Map<String, String> activity = null;
        for (Map<String, String> row : Tables.get(ACTIVITIES).rows) {
            if (String.valueOf(CardApi.text(par, "ACTIVE_ID")).equals(row.get("ACTIVE_ID"))) activity = row;
        }
        String unionid = CardApi.text(par, "unionid");
        Map<String, String> customer = LoginApi.customerById(session.customId);
        if (bill == null || !session.customId.equals(bill.get("CUSTOM_ID"))) {
            call.fail("账单不存在");
        } else if (customer == null || unionid == null || !unionid.equals(customer.get("CUSTOM_WX_UNIONID"))) {
            call.fail("微信绑定异常,请解绑重试");
        } else if (!follower(unionid)) {
            call.send(Call.envelope(false, -2, "未关注公众号", null, 0));
        } else if ("2".equals(bill.get("REDPACK_FLAG"))) {
            call.fail("红包已领取");
        } else if (!"1".equals(bill.get("REDPACK_FLAG")) || activity == null) {
            call.fail("不符合活动规则");
        } else {
            BigDecimal amount = CardApi.number(bill.get("CONSUME_BILL_AMOUNT")).multiply(CardApi.number(activity.get("RATE")))
                    .max(CardApi.number(activity.get("MIN_AMOUNT"))).setScale(2, RoundingMode.HALF_UP);
            Map<String, String> packet = new LinkedHashMap<>();
            packet.put("CUSTOM_ID", session.customId);
            packet.put("BILL_ID", bill.get("CONSUME_ID"));
            packet.put("BILL_CODE", bill.get("CONSUME_BILL_CODE"));
            packet.put("CARD_CODE", bill.get("CONSUME_CARD_CODE"));
            packet.put("AMOUNT", amount.toPlainString());
            packet.put("STATUS", "4");
            packet.put("STATUS_DESC", "已发放");
            packet.put("SEND_TIME", RechargeApi.now());
            packet.put("NICK_NAME", String.valueOf(CardApi.text(par, "nickName")));
            packet.put("CARD_TEL", customer.get("CUSTOM_MOBILE"));
            packet.put("ACTIVE_DESC", activity.get("ACTIVE_DESC"));
            Tables.get(RED_PACKETS).insert(packet);
            bill.put("REDPACK_FLAG", "2");
            call.send(Call.envelope(true, 1, "红包已发放，请在微信中领取", amount.toPlainString(), 1));
        }
    }

    private static boolean follower(String unionid) {
        if (unionid == null) return false;
        for (Map<String, String> row : Tables.get(FOLLOWERS).rows) {
            if (unionid.equals(row.get("UNIONID"))) return true;
        }
        return false;
    }
}
