package com.dorravio.stub;

/*
 * Stand-in back end: the customers' bills, read from the model tables that payments and recharges
 * write (newest first):
 *   /customBill/getConsumeBillList      par = {modelId (77 card consumes, 341 LNG), ...} -> consume bills
 *   /customBill/getRechargeBillList     par = {...}                                      -> recharges (model 80)
 *   /customBill/getETCRechargeBillList  par = {...}                                      -> ETC recharge orders (model 86)
 *   /customBill/getETCConsumeBillList   par = {...}                                      -> ETC tolls (model 87, this stand-in's own number)
 * Each takes the session customer's rows of a card (model 80 also holds points records, which
 * have none); cardId (one card), cardCode (part of the card number), startDate and endDate (days,
 * both ends kept) narrow them; page is the number of rows already shown and rows the size of the page.
 */

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class BillApi {

    static final int CONSUMES = 77;
    static final int RECHARGES = 80;
    static final int ETC_RECHARGES = 86;
    static final int ETC_TOLLS = 87;

    /** The columns of a bill table: customer, card id, card number, time. */
    private static final class Columns {
        final String custom, cardId, cardCode, time;

        Columns(String custom, String cardId, String cardCode, String time) {
            this.custom = custom;
            this.cardId = cardId;
            this.cardCode = cardCode;
            this.time = time;
        }
    }

    private static final Columns CONSUME = new Columns("CUSTOM_ID", "CONSUME_CARD_ID", "CONSUME_CARD_CODE", "CONSUME_TIME");
    private static final Columns RECHARGE = new Columns("RECHARGE_CUSTOM_ID", "RECHARGE_CARD_ID", "RECHARGE_CARD_CODE", "RECHARGE_TIME");
    private static final Columns ETC_RECHARGE = new Columns("CUSTOM_ID", "CARD_ID", "CARD_NUM", "ORDER_TIME");
    private static final Columns ETC_TOLL = new Columns("CUSTOM_ID", "CARD_ID", "CARD_NO", "IC_TRANS_TIME");

    private BillApi() {
    }

    static void register() {
        StubServer.route("/customBill/getConsumeBillList", call -> {
            JsonObject par = CardApi.json(call, "par");
            if (par == null) return;
            String model = CardApi.text(par, "modelId");
            bills(call, par, model == null ? CONSUMES : Integer.parseInt(model), CONSUME);
        });
        StubServer.route("/customBill/getRechargeBillList", call -> bills(call, RECHARGES, RECHARGE));
        StubServer.route("/customBill/getETCRechargeBillList", call -> bills(call, ETC_RECHARGES, ETC_RECHARGE));
        StubServer.route("/customBill/getETCConsumeBillList", call -> bills(call, ETC_TOLLS, ETC_TOLL));
    }

    private static void bills(Call call, int model, Columns columns) {
        JsonObject par = CardApi.json(call, "par");
        if (par != null) bills(call, par, model, columns);
    }

    private static void bills(Call call, JsonObject par, int model, Columns columns) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        String cardId = CardApi.text(par, "cardId");
        String cardCode = CardApi.text(par, "cardCode");
        String from = day(CardApi.text(par, "startDate"));
        String to = day(CardApi.text(par, "endDate"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : Tables.get(model).rows) {
            if (!session.customId.equals(row.get(columns.custom)) || row.get(columns.cardId) == null) continue;
            if (cardId != null && !cardId.equals(row.get(columns.cardId))) continue;
            if (cardCode != null && !String.valueOf(row.get(columns.cardCode)).contains(cardCode)) continue;
            String day = day(row.get(columns.time));
            if (from != null && to != null && (day == null || day.compareTo(from) < 0 || day.compareTo(to) > 0)) continue;
            rows.add(row);
        }
        rows.sort(Comparator.comparing((Map<String, String> r) -> String.valueOf(r.get(columns.time))).reversed());
        int start = number(CardApi.text(par, "page"), 0);
        int length = number(CardApi.text(par, "rows"), 20);
        List<Map<String, String>> page = rows.subList(Math.min(start, rows.size()), Math.min(start + length, rows.size()));
        boolean some = !page.isEmpty();
        call.send(Call.envelope(true, some ? 1 : 0, some ? "查询成功" : "暂无账单", new ArrayList<>(page), rows.size()));
    }

    /** yyyyMMdd of a date or time text, or null. */
    private static String day(String text) {
        if (text == null) return null;
        String digits = text.replaceAll("[^0-9]", "");
        return digits.length() < 8 ? null : digits.substring(0, 8);
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
