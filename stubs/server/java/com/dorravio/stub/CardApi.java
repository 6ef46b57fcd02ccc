package com.dorravio.stub;

/*
 * Stand-in back end: the customers' fuel cards (model 52, data/52.json) and what is done with them.
 *   /app/card/list                     customId, token           -> the session customer's cards, total
 *   /app/card/bind                     par = {customID, cardCode, cardPwd} -> binds an active card nobody
 *                                                                   holds, when its password matches
 *   /app/logistics/customCardBindGroup par = {custom, g, card, gn} -> the customer's card joins fleet g
 *                                                                   (GROUP_ID, GROUP_NAME32); g 1 is none
 *   (/pay/doAppConsume, served by PayApi, hands a PayOrder with consumeType 5 here: the whole balance
 *    of payCard moves to incomeCard, both the customer's: a merge)
 *   /ocean/register                    par = {customId, carId} -> a new card of class 13 for the session
 *                                      customer, whose car it is and whose driving licence is checked
 *                                      (CUSTOM_AUTH 1); -1003 not the customer's car, -1004 not checked
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CardApi {

    static final int CARDS = 52;

    private CardApi() {
    }

    static void register() {
        StubServer.route("/app/card/list", CardApi::list);
        StubServer.route("/app/card/bind", CardApi::bind);
        StubServer.route("/app/logistics/customCardBindGroup", CardApi::bindGroup);
        StubServer.route("/ocean/register", CardApi::openCard);
    }

    static void list(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> card : Tables.get(CARDS).rows) {
            if (session.customId.equals(card.get("CUSTOM_ID"))) rows.add(card);
        }
        call.send(Call.envelope(true, rows.isEmpty() ? 0 : 1, rows.isEmpty() ? "暂无卡片" : "查询成功", rows, rows.size()));
    }

    static void bind(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        JsonObject par = json(call, "par");
        if (par == null) return;
        Map<String, String> card = card("CARD_CODE", text(par, "cardCode"));
        if (card == null) {
            call.fail("卡片不存在");
        } else if (!"1".equals(card.get("CARD_STATUS"))) {
            call.fail("该卡不可绑定");
        } else if (!String.valueOf(text(par, "cardPwd")).equals(card.get("CARD_PASSWORD"))) {
            call.fail("卡片密码错误");
        } else if (session.customId.equals(card.get("CUSTOM_ID"))) {
            call.fail("您已绑定该卡");
        } else if (!"0".equals(card.get("CUSTOM_ID"))) {
            call.fail("该卡已被他人绑定");
        } else {
            card.put("CUSTOM_ID", session.customId);
            call.send(Call.envelope(true, 0, "绑定成功", null, 0));
        }
    }

    static void bindGroup(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        JsonObject par = json(call, "par");
        if (par == null) return;
        Map<String, String> card = card("CARD_ID", text(par, "card"));
        String group = text(par, "g");
        if (card == null || !session.customId.equals(card.get("CUSTOM_ID"))) {
            call.fail("该卡片不是您绑定的卡");
        } else if (group == null || group.isEmpty()) {
            call.fail("物流公司信息有误");
        } else if ("1".equals(group) && "1".equals(card.get("GROUP_ID"))) {
            call.fail("该卡片未绑定物流公司");
        } else if (!"1".equals(group) && !"1".equals(card.get("GROUP_ID"))) {
            call.fail("该卡片已绑定物流公司，请先解绑");
        } else {
            card.put("GROUP_ID", group);
            card.put("GROUP_NAME32", "1".equals(group) ? "" : text(par, "gn"));
            call.send(Call.envelope(true, 0, "1".equals(group) ? "解绑成功" : "绑定成功", null, 0));
        }
    }

    /** A PayOrder with consumeType 5 (PayApi hands it over): the merge. */
    static void merge(Call call, Sessions.Session session, JsonObject order) {
        Map<String, String> from = card("CARD_ID", text(order, "payCard"));
        Map<String, String> to = card("CARD_ID", text(order, "incomeCard"));
        if (from == null || to == null || from == to
                || !session.customId.equals(from.get("CUSTOM_ID")) || !session.customId.equals(to.get("CUSTOM_ID"))) {
            call.fail("卡片信息有误");
            return;
        }
        if (!"100".equals(to.get("CARD_CLASS"))) {
            call.fail("只能合并到手机号卡");
            return;
        }
        BigDecimal amount = number(from.get("CARD_BALANCE_AMOUNT"));
        if (amount.signum() <= 0) {
            call.fail("卡片余额为0不能合并");
            return;
        }
        to.put("CARD_BALANCE_AMOUNT", number(to.get("CARD_BALANCE_AMOUNT")).add(amount).setScale(2).toPlainString());
        from.put("CARD_BALANCE_AMOUNT", "0.00");
        call.send(Call.envelope(true, 1, "合并成功", amount.toPlainString(), 1));
    }

    static void openCard(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        JsonObject par = json(call, "par");
        if (par == null) return;
        Map<String, String> customer = LoginApi.customerById(session.customId);
        String carId = text(par, "carId");
        if (customer == null || carId == null || "0".equals(carId) || !carId.equals(customer.get("CAR_ID"))) {
            call.send(Call.envelope(false, -1003, "未查询到您的车辆信息，请先认证行驶证", null, 0));
            return;
        }
        if (!"1".equals(customer.get("CUSTOM_AUTH"))) {
            call.send(Call.envelope(false, -1004, "您的行驶证未认证，请先认证", null, 0));
            return;
        }
        for (Map<String, String> card : Tables.get(CARDS).rows) {
            if (session.customId.equals(card.get("CUSTOM_ID")) && "13".equals(card.get("CARD_CLASS"))) {
                call.fail("您已申请过卡片");
                return;
            }
        }
        Map<String, String> row = new java.util.LinkedHashMap<>();
        row.put("CARD_CLASS", "13");
        row.put("CUSTOM_ID", session.customId);
        row.put("GROUP_ID", "1");
        row.put("CARD_BALANCE_AMOUNT", "0.00");
        row.put("CARD_BALANCE_SCORE", "0");
        row.put("CARD_BIND_MOBILE", customer.get("CUSTOM_MOBILE"));
        row.put("CARD_BIND_CAR_ID", carId);
        row.put("CARD_STATUS", "1");
        Map<String, String> card = Tables.get(CARDS).insert(row);
        card.put("CARD_CODE", "86000000000" + String.format("%05d", Integer.parseInt(card.get("CARD_ID"))));
        card.put("CARD_ENCODE", "QR" + card.get("CARD_CODE"));
        card.put("CARD_PASSWORD", String.format("%06d", new java.security.SecureRandom().nextInt(1000000)));
        call.send(Call.envelope(true, 1, "申请成功", card, 1));
    }

    static Map<String, String> card(String column, String value) {
        if (value == null) return null;
        for (Map<String, String> card : Tables.get(CARDS).rows) {
            if (value.equals(card.get(column))) return card;
        }
        return null;
    }

    /** Adds an amount to a money column of a card row (CARD_TOTAL_CONSUME, CARD_TOTAL_RECHARGE). */
    static void add(Map<String, String> card, String column, BigDecimal amount) {
        card.put(column, number(card.get(column)).add(amount).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
    }

    static BigDecimal number(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /** A parameter holding JSON (plain or encrypted), or null after answering a failure. */
    static JsonObject json(Call call, String name) {
        String text = call.plain(name);
        if (text == null || text.isEmpty()) {
            call.fail("缺少参数");
            return null;
        }
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            call.fail("参数无法解析");
            return null;
        }
    }

    static String text(JsonObject json, String name) {
        JsonElement e = json.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
