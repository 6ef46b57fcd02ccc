package com.dorravio.stub;

/*
 * Stand-in back end: paying at a station, on the cards of model 52, the goods prices of model 53,
 * the consume bills of model 77 and the customers' coupons (CouponApi's, data/coupons.json).
 *   /pay/doAppConsume (also /pay/doAPPConsume)  param = a PayOrder (plain or encrypted), token:
 *       payType 1                    -> WeChat app pay: a prepay order for WeChat (never paid here), data = the PayReq fields
 *       pars.payCards (consumeType 28, or dealClass 2 with orderStatus 1)
 *                                    -> split over the cards in turn; data = {"74": {"1": [consume ids]}}
 *       dealClass 2, orderStatus -1  -> the pay-code order is dropped
 *       payCard (payType 10)         -> one card; data = the consume id
 *     The cart's first good (a PRICE_ID of model 53) times its count is the bill; a coupon (unused,
 *     the customer's, bill above its minimum) comes off it; each card pays what its balance allows
 *     in turn; a shortfall is refused. Every card that pays gets a bill row in model 77, and what it
 *     paid is added to its CARD_TOTAL_CONSUME.
 *   /app/pubInterface  par = {url, ...}:
 *       card/payCode, card/netPayCode  username, cartId -> a new pay code for the card (valid until a station takes it or a minute has passed)
 *       card/payStatus, card/netBaseCode username      -> the bill of a pay code that a station took since the last ask
 *       card/detail   cartId           -> the card's balance
 *   /app/card/list  customId, token -> the customer's cards (model 52), for choosing the card to pay with
 *   /app/getQrCodeCardList  token -> the customer's cards by pay-code tab: oil (diesel, CARD_CLASS 5), lng (6, 7),
 *                           e_card (the others) with their count and total balance
 *   /pos/orderByUserCode  code (a member code) or customId, priceId, num -> a station's till makes an order, pushed to the
 *                          customer's sockets (type 42); the app pays it (dealClass 2, pars.payCards, couponIds, orderStatus 1)
 *                          or drops it (orderStatus -1)
 *   /pos/payByCode  pay_code, priceId, num [, groupName, operator] -> a station takes a pay code (test side: the station's till)
 * The pay password is checked by the app (the requests carry none).
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PayApi {

    static final int CARDS = 52;
    static final int PRICES = 53;
    static final int BILLS = 77;

    /** pay code -> {customId, cardId, expiry (epoch millis)} */
    private static final Map<String, String[]> payCodes = new HashMap<>();
    /** customer -> bills taken by a station through a pay code, not yet polled */
    private static final Map<String, List<Map<String, String>>> codeBills = new HashMap<>();
    /** customer -> the order a station's till made from the customer's member code, waiting for the app to pay it */
    private static final Map<String, JsonObject> stationOrders = new HashMap<>();
    /** WeChat prepay id -> order (unpaid) */
    static final Map<String, Map<String, String>> wechatOrders = new LinkedHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static final long PAY_CODE_LIFETIME = 60_000;

    private PayApi() {
    }

    static void register() {
        StubServer.route("/pay/doAppConsume", PayApi::consume);
        StubServer.route("/pay/doAPPConsume", PayApi::consume);
        StubServer.route("/app/pubInterface", PayApi::pubInterface);
        StubServer.route("/pos/payByCode", PayApi::payByCode);
        StubServer.route("/pos/orderByUserCode", PayApi::orderByUserCode);
        StubServer.route("/app/getQrCodeCardList", PayApi::qrCodeCardList);
    }

    static synchronized void clear() {
        payCodes.clear();
        codeBills.clear();
        stationOrders.clear();
        wechatOrders.clear();
    }

    static void qrCodeCardList(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        List<Map<String, String>> oil = new ArrayList<>();
        List<Map<String, String>> lng = new ArrayList<>();
        List<Map<String, String>> other = new ArrayList<>();
        BigDecimal amount = BigDecimal.ZERO;
        for (Map<String, String> card : Tables.get(CARDS).rows) {
            if (!session.customId.equals(card.get("CUSTOM_ID"))) continue;
            String cardClass = card.get("CARD_CLASS");
            if ("5".equals(cardClass)) {
                oil.add(card);
            } else if ("6".equals(cardClass) || "7".equals(cardClass)) {
                lng.add(card);
            } else {
                other.add(card);
                amount = amount.add(new BigDecimal(card.get("CARD_BALANCE_AMOUNT")));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("e_card", other);
        data.put("e_count", other.size());
        data.put("e_amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        data.put("lng", lng);
        data.put("oil", oil);
        call.send(Call.envelope(true, 1, "查询成功", data, other.size() + lng.size() + oil.size()));
    }

    // ---- paying ----

    static void consume(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        String param = call.plain("param");
        if (param == null || param.isEmpty()) {
            call.fail("缺少参数");
            return;
        }
        JsonObject order = JsonParser.parseString(param).getAsJsonObject();
        JsonObject pars = order.has("pars") && order.get("pars").isJsonObject() ? order.getAsJsonObject("pars") : new JsonObject();
        String payType = text(order, "payType");
        String dealClass = text(order, "dealClass");
        if ("5".equals(text(order, "consumeType"))) {
            CardApi.merge(call, session, order);
        } else if ("1".equals(payType)) {
            wechatPrepay(call, session, order);
        } else if ("2".equals(dealClass)) {
            JsonObject pending = stationOrders.remove(session.customId);
            if (pending == null) {
                call.fail("订单不存在或已取消");
            } else if ("-1".equals(text(pars, "orderStatus"))) {
                call.send(Call.envelope(true, 0, "订单已取消", null, 0));
            } else if (!pay(call, session, order, pending, text(pars, "payCards").split(","), text(pars, "couponIds"), true)) {
                stationOrders.put(session.customId, pending);
            }
        } else if (pars.has("payCards")) {
            pay(call, session, order, firstGood(order), text(pars, "payCards").split(","), null, true);
        } else if ("10".equals(payType) && order.has("payCard")) {
            pay(call, session, order, firstGood(order), new String[]{text(order, "payCard")}, null, false);
        } else {
            call.fail("不支持的支付方式");
        }
    }

    /** Pays the good (id: a PRICE_ID, num) from the cards in turn; answers the consume id(s); false when refused. */
    private static boolean pay(Call call, Sessions.Session session, JsonObject order, JsonObject good, String[] cardIds, String couponId, boolean many) {
        Map<String, String> price = good == null ? null : row(PRICES, "PRICE_ID", text(good, "id"));
        if (price == null) {
            call.fail("商品不存在");
            return false;
        }
        if (couponId == null && good.has("couponIds") && good.get("couponIds").isJsonArray() && good.getAsJsonArray("couponIds").size() > 0) {
            couponId = QueryRunner.value(good.getAsJsonArray("couponIds").get(0));
        }
        BigDecimal num = new BigDecimal(text(good, "num"));
        BigDecimal total = new BigDecimal(price.get("GOOD_SALES_PRICE")).multiply(num).setScale(2, RoundingMode.HALF_UP);
        List<Map<String, String>> cards = new ArrayList<>();
        BigDecimal balance = BigDecimal.ZERO;
        for (String id : cardIds) {
            Map<String, String> card = row(CARDS, "CARD_ID", id.trim());
            if (card == null || !session.customId.equals(card.get("CUSTOM_ID"))) {
                call.fail("卡片不存在");
                return false;
            }
            cards.add(card);
            balance = balance.add(new BigDecimal(card.get("CARD_BALANCE_AMOUNT")));
        }
        Map<String, String> coupon = null;
        BigDecimal off = BigDecimal.ZERO;
        if (couponId != null && !couponId.isEmpty()) {
            for (Map<String, String> c : CouponApi.coupons()) {
                if (couponId.equals(c.get("CUSTOM_COUPON_ID"))) coupon = c;
            }
            if (coupon == null || !session.customId.equals(coupon.get("CUSTOM_ID")) || !"1".equals(coupon.get("COUPON_STATUS"))
                    || total.compareTo(new BigDecimal(coupon.get("COUPON_MINIMUM_AMOUNT"))) <= 0) {
                call.fail("优惠券不可用");
                return false;
            }
            off = new BigDecimal(coupon.get("COUPON_AMOUNT")).setScale(2, RoundingMode.HALF_UP);
        }
        BigDecimal due = total.subtract(off);
        if (balance.compareTo(due) < 0) {
            call.fail("卡片余额不足");
            return false;
        }
        JsonObject pars = order.has("pars") && order.get("pars").isJsonObject() ? order.getAsJsonObject("pars") : new JsonObject();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        List<Integer> ids = new ArrayList<>();
        BigDecimal left = due;
        BigDecimal numLeft = num;
        for (int i = 0; i < cards.size() && (left.signum() > 0 || ids.isEmpty()); i++) {
            Map<String, String> card = cards.get(i);
            BigDecimal had = new BigDecimal(card.get("CARD_BALANCE_AMOUNT"));
            BigDecimal part = had.min(left);
            boolean last = part.compareTo(left) == 0;
            BigDecimal partNum = last || due.signum() == 0 ? numLeft : num.multiply(part).divide(due, 2, RoundingMode.HALF_UP);
            left = left.subtract(part);
            numLeft = numLeft.subtract(partNum);
            card.put("CARD_BALANCE_AMOUNT", had.subtract(part).setScale(2, RoundingMode.HALF_UP).toPlainString());
            CardApi.add(card, "CARD_TOTAL_CONSUME", part);
            Map<String, String> bill = new LinkedHashMap<>();
            bill.put("CUSTOM_ID", session.customId);
            bill.put("CONSUME_CARD_ID", card.get("CARD_ID"));
            bill.put("CONSUME_CARD_CODE", card.get("CARD_CODE"));
            bill.put("CONSUME_CAR_CODE", first(text(pars, "carNum"), card.get("CARD_BIND_CAR")));
            bill.put("CONSUME_TYPE", first(text(order, "consumeType"), "0"));
            bill.put("PAY_TYPE_ID", "10");
            bill.put("PAY_TYPE_NAME", "卡支付");
            bill.put("ORDER_TOTAL_PRICE", total.toPlainString());
            bill.put("CONSUME_PAY_AMOUNT", total.toPlainString());
            bill.put("CONSUME_BILL_AMOUNT", part.setScale(2, RoundingMode.HALF_UP).toPlainString());
            bill.put("CONSUME_COUPON_AMOUNT", i == 0 ? off.toPlainString() : "0");
            bill.put("CONSUME_AFTER_AMOUNT", card.get("CARD_BALANCE_AMOUNT"));
            bill.put("CONSUME_AFTER_SCROE", first(card.get("CARD_BALANCE_SCORE"), "0"));
            bill.put("TOTAL_AWARD_SCORE", "0");
            bill.put("REDPACK_FLAG", "0");
            bill.put("CONSUME_BILL_STATUS", "1");
            bill.put("CONSUME_TIME", now);
            bill.put("CONSUME_UUID", Long.toHexString(random.nextLong()));
            bill.put("GROUP_ID", first(price.get("GOOD_GROUP"), "0"));
            bill.put("GROUP_NAME", first(price.get("GROUP_NAME"), ""));
            bill.put("SHOP_ID", first(price.get("GOOD_GROUP"), "0"));
            bill.put("SHOP_SALES_NAME", first(text(order, "operator"), ""));
            bill.put("good_name", price.get("GOOD_NAME"));
            bill.put("good_price", price.get("GOOD_SALES_PRICE"));
            bill.put("good_nums", partNum.toPlainString());
            Map<String, String> row = Tables.get(BILLS).insert(bill);
            row.put("CONSUME_BILL_CODE", "XF" + now.replaceAll("[^0-9]", "") + row.get("CONSUME_ID"));
            ids.add(Integer.valueOf(row.get("CONSUME_ID")));
        }
        if (coupon != null) {
            coupon.put("COUPON_STATUS", "2");
            coupon.put("COUPON_USE_TIME", now);
        }
        if (many) {
            Map<String, Object> byColumn = new LinkedHashMap<>();
            byColumn.put("1", ids);
            Map<String, Object> byModel = new LinkedHashMap<>();
            byModel.put("74", byColumn);
            call.send(Call.envelope(true, 1, "支付成功", byModel, ids.size()));
        } else {
            call.send(Call.envelope(true, 1, "支付成功", String.valueOf(ids.get(0)), 1));
        }
        call.summary = "1 paid " + due + " from cards " + String.join(",", cardIds) + ", consume " + ids;
        return true;
    }

    /** WeChat app pay: a prepay order that WeChat would be asked to pay; nothing is paid here. */
    private static void wechatPrepay(Call call, Sessions.Session session, JsonObject order) {
        String prepayId = "wx" + Long.toHexString(random.nextLong());
        Map<String, String> record = new LinkedHashMap<>();
        record.put("customId", session.customId);
        record.put("amount", text(order, "amount"));
        record.put("status", "NOTPAY");
        wechatOrders.put(prepayId, record);
        Map<String, String> req = new LinkedHashMap<>();
        req.put("appid", "YOUR_WECHAT_APP_ID");
        req.put("partnerid", "1900000109");
        req.put("prepayid", prepayId);
        req.put("package1", "Sign=WXPay");
        req.put("noncestr", Long.toHexString(random.nextLong()));
        req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        req.put("sign", Long.toHexString(random.nextLong()).toUpperCase());
        call.send(Call.envelope(true, 1, "下单成功", req, 1));
    }

    // ---- pay codes ----

    static void pubInterface(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        JsonObject par = JsonParser.parseString(call.plain("par")).getAsJsonObject();
        String url = text(par, "url");
        if ("card/payCode".equals(url) || "card/netPayCode".equals(url)) {
            // netPayCode: the code of several cards (cartId "5001,5002"); the first one pays
            Map<String, String> card = row(CARDS, "CARD_ID", String.valueOf(text(par, "cartId")).split(",")[0]);
            if (card == null || !session.customId.equals(card.get("CUSTOM_ID"))) {
                call.fail("卡片不存在");
                return;
            }
            long now = System.currentTimeMillis();
            payCodes.values().removeIf(v -> Long.parseLong(v[2]) < now);
            String code = "86" + String.format("%016d", Math.abs(random.nextLong()) % 10000000000000000L);
            payCodes.put(code, new String[]{session.customId, card.get("CARD_ID"), String.valueOf(now + PAY_CODE_LIFETIME)});
            Map<String, String> data = new LinkedHashMap<>();
            data.put("pay_code", code);
            data.put("msg", "付款码每50秒自动更新，请勿泄露给他人");
            call.send(Call.envelope(true, 1, "获取成功", data, 1));
        } else if ("card/payStatus".equals(url) || "card/netBaseCode".equals(url)) {
            List<Map<String, String>> bills = codeBills.remove(session.customId);
            if (bills == null || bills.isEmpty()) {
                call.send(Call.envelope(true, 0, "未支付", null, 0));
                return;
            }
            // the card service's form of the bill: time in epoch milliseconds, the paying cards under "child"
            Map<String, String> row = bills.get(bills.size() - 1);
            Map<String, Object> bill = new LinkedHashMap<>(row);
            try {
                bill.put("CONSUME_TIME", String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(row.get("CONSUME_TIME")).getTime()));
            } catch (java.text.ParseException e) {
                throw new IllegalStateException(e);
            }
            Map<String, String> card = new LinkedHashMap<>();
            card.put("card_no", row.get("CONSUME_CARD_CODE"));
            card.put("card_name", "会员卡");
            card.put("mc_pay_money", row.get("CONSUME_BILL_AMOUNT"));
            List<Map<String, String>> child = new ArrayList<>();
            child.add(card);
            bill.put("child", child);
            Map<String, Object> wrapped = new LinkedHashMap<>();
            wrapped.put("data", bill);
            call.send(Call.envelope(true, 1, "支付成功", wrapped, 1));
        } else if ("card/detail".equals(url)) {
            Map<String, String> card = row(CARDS, "CARD_ID", text(par, "cartId"));
            if (card == null || !session.customId.equals(card.get("CUSTOM_ID"))) {
                call.fail("卡片不存在");
                return;
            }
            Map<String, String> detail = new LinkedHashMap<>();
            detail.put("CARD_BALANCE_AMOUNT", card.get("CARD_BALANCE_AMOUNT"));
            Map<String, Object> wrapped = new LinkedHashMap<>();
            wrapped.put("data", detail);
            call.send(Call.envelope(true, 0, "查询成功", wrapped, 1));
        } else {
            call.fail("不支持的接口 " + url);
        }
    }

    /** The station's till takes a pay code: the card pays for the goods, the bill waits for the app's poll. */
    static void payByCode(Call call) {
        String[] holder = payCodes.remove(String.valueOf(call.param("pay_code")));
        Map<String, String> price = row(PRICES, "PRICE_ID", call.param("priceId"));
        if (holder == null || Long.parseLong(holder[2]) < System.currentTimeMillis()) {
            call.fail("付款码无效或已过期");
            return;
        }
        if (price == null) {
            call.fail("商品不存在");
            return;
        }
        Map<String, String> card = row(CARDS, "CARD_ID", holder[1]);
        BigDecimal num = new BigDecimal(call.param("num"));
        BigDecimal due = new BigDecimal(price.get("GOOD_SALES_PRICE")).multiply(num).setScale(2, RoundingMode.HALF_UP);
        BigDecimal had = new BigDecimal(card.get("CARD_BALANCE_AMOUNT"));
        if (had.compareTo(due) < 0) {
            call.fail("卡片余额不足");
            return;
        }
        card.put("CARD_BALANCE_AMOUNT", had.subtract(due).toPlainString());
        CardApi.add(card, "CARD_TOTAL_CONSUME", due);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Map<String, String> bill = new LinkedHashMap<>();
        bill.put("CUSTOM_ID", holder[0]);
        bill.put("CONSUME_CARD_ID", card.get("CARD_ID"));
        bill.put("CONSUME_CARD_CODE", card.get("CARD_CODE"));
        bill.put("CONSUME_CAR_CODE", first(card.get("CARD_BIND_CAR"), ""));
        bill.put("PAY_TYPE_NAME", "付款码支付");
        bill.put("CONSUME_PAY_AMOUNT", due.toPlainString());
        bill.put("CONSUME_BILL_AMOUNT", due.toPlainString());
        bill.put("CONSUME_AFTER_AMOUNT", card.get("CARD_BALANCE_AMOUNT"));
        bill.put("CONSUME_TIME", now);
        bill.put("GROUP_NAME", first(price.get("GROUP_NAME"), ""));
        bill.put("SHOP_SALES_NAME", first(call.param("operator"), ""));
        bill.put("good_name", price.get("GOOD_NAME"));
        bill.put("good_price", price.get("GOOD_SALES_PRICE"));
        bill.put("good_nums", num.toPlainString());
        bill.put("unit", "L");
        bill.put("status", "1");
        bill.put("status_name", "已支付");
        Map<String, String> row = Tables.get(BILLS).insert(bill);
        row.put("CONSUME_BILL_CODE", "XF" + now.replaceAll("[^0-9]", "") + row.get("CONSUME_ID"));
        row.put("order_id", row.get("CONSUME_ID"));
        codeBills.computeIfAbsent(holder[0], k -> new ArrayList<>()).add(row);
        call.send(Call.envelope(true, 1, "支付成功", row, 1));
    }

    /** The station's till makes an order for the customer of a scanned member code; answers it and pushes it (type 42) as the app's ConsumeRequest reads it. */
    static void orderByUserCode(Call call) {
        Map<String, String> price = row(PRICES, "PRICE_ID", call.param("priceId"));
        String customId = call.param("customId");
        String code = call.param("code");
        if (code != null && code.length() > 6) {
            // the member code: a 6-character prefix ("BDT_1_", "G7_BT_") and {customID, ...} encrypted with the customer's secret
            try {
                customId = JsonParser.parseString(Sessions.decrypt(code.substring(6), null)).getAsJsonObject().get("customID").getAsString();
            } catch (RuntimeException e) {
                customId = null;
            }
        }
        if (price == null || LoginApi.customerById(customId) == null) {
            call.fail("商品或会员不存在");
            return;
        }
        JsonObject good = new JsonObject();
        good.addProperty("id", price.get("PRICE_ID"));
        good.addProperty("num", call.param("num"));
        stationOrders.put(customId, good);
        BigDecimal amount = new BigDecimal(price.get("GOOD_SALES_PRICE")).multiply(new BigDecimal(call.param("num"))).setScale(2, RoundingMode.HALF_UP);
        Map<String, String> request = new LinkedHashMap<>();
        request.put("good_name", price.get("GOOD_NAME"));
        request.put("good_price", price.get("GOOD_SALES_PRICE"));
        request.put("good_nums", call.param("num"));
        request.put("pay_amount", amount.toPlainString());
        request.put("group_name", price.get("GROUP_NAME"));
        StubServer.push(customId, PushSocket.message(42, new com.google.gson.Gson().toJsonTree(request).getAsJsonObject()));
        call.send(Call.envelope(true, 1, "下单成功", request, 1));
    }

    // ---- helpers ----

    private static JsonObject firstGood(JsonObject order) {
        if (!order.has("cart") || !order.get("cart").isJsonObject()) return null;
        JsonElement goods = order.getAsJsonObject("cart").get("goodList");
        if (goods == null || !goods.isJsonArray() || ((JsonArray) goods).size() == 0) return null;
        return ((JsonArray) goods).get(0).getAsJsonObject();
    }

    private static Map<String, String> row(int modelId, String column, String value) {
        if (value == null) return null;
        for (Map<String, String> row : Tables.get(modelId).rows) {
            if (value.equals(row.get(column))) return row;
        }
        return null;
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? QueryRunner.value(o.get(name)) : null;
    }

    private static String first(String a, String b) {
        return a == null || a.isEmpty() ? b : a;
    }
}
