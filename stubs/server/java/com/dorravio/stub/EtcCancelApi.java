package com.dorravio.stub;

/*
 * Stand-in back end: closing an ETC card (/etc/close/...). The causes live in data/90020.json (TYPE 1
 * the driver's reasons, TYPE 2 the reviewer's reasons to refuse), the applications in data/90021.json
 * (CLOSE_STATUS_ID 11 in review, 9 closed, 10 refused; RETURN_BALANCE_STATUS_ID 11 refund pending,
 * 9 refunded, 10 refund failed). The review itself is the service's back office, not the app.
 *   getCloseVerifyCauseList par {TYPE}               -> the causes of that type
 *   getApplyByCustomId      par {APPLY_CUSTOM_ID}    -> the customer's applications, newest first
 *   getApplyById            par {ID}                 -> one application
 *   apply                   par {the form}           -> a new application in review, for one of the
 *                                                       customer's ETC cards (model 52) with no open one
 *   updateApplyInfo         par {ID, [the form]}     -> a refused application (or one whose refund
 *                                                       failed) goes back to review with the new data
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EtcCancelApi {

    static final int CAUSES = 90020;
    static final int APPLICATIONS = 90021;

    private EtcCancelApi() {
    }

    static void register() {
        StubServer.route("/etc/close/getCloseVerifyCauseList", EtcCancelApi::causes);
        StubServer.route("/etc/close/getApplyByCustomId", EtcCancelApi::byCustomer);
        StubServer.route("/etc/close/getApplyById", EtcCancelApi::byId);
        StubServer.route("/etc/close/apply", EtcCancelApi::apply);
        StubServer.route("/etc/close/updateApplyInfo", EtcCancelApi::update);
    }

    static void causes(Call call) {
        String type = WaybillApi.text(par(call), "TYPE");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : Tables.get(CAUSES).rows) {
            if (row.get("TYPE").equals(type)) rows.add(row);
        }
        call.send(Call.envelope(true, rows.isEmpty() ? 0 : 1, "查询成功", rows, rows.size()));
    }

    static void byCustomer(Call call) {
        if (!call.tokenAccepted()) return;
        String customId = WaybillApi.text(par(call), "APPLY_CUSTOM_ID");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : Tables.get(APPLICATIONS).rows) {
            if (row.get("APPLY_CUSTOM_ID").equals(customId)) rows.add(0, row);
        }
        call.send(Call.envelope(true, rows.isEmpty() ? 0 : 1, rows.isEmpty() ? "暂无数据" : "查询成功", rows, rows.size()));
    }

    static void byId(Call call) {
        if (!call.tokenAccepted()) return;
        Map<String, String> row = WaybillApi.first(APPLICATIONS, "ID", WaybillApi.text(par(call), "ID"));
        if (row == null) {
            call.fail("申请不存在");
        } else {
            call.send(Call.envelope(true, 1, "查询成功", row, 1));
        }
    }

    static void apply(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        JsonObject par = par(call);
        String cardCode = WaybillApi.text(par, "ETC_CARD_CODE");
        Map<String, String> card = null;
        for (Map<String, String> row : Tables.get(EtcInvoiceApi.CARDS).rows) {
            String cardClass = row.get("CARD_CLASS");
            if (row.get("CARD_CODE").equals(cardCode) && session.customId.equals(row.get("CUSTOM_ID"))
                    && ("2".equals(cardClass) || "105".equals(cardClass))) card = row;
        }
        if (card == null) {
            call.fail("未查到该ETC卡，请核对卡号");
            return;
        }
        for (Map<String, String> row : Tables.get(APPLICATIONS).rows) {
            if (row.get("ETC_CARD_CODE").equals(cardCode) && !"10".equals(row.get("CLOSE_STATUS_ID"))) {
                call.fail("该ETC卡已提交注销申请");
                return;
            }
        }
        Map<String, String> row = new LinkedHashMap<>();
        copyForm(par, row);
        row.put("APPLY_CUSTOM_ID", session.customId);
        Map<String, String> cause = WaybillApi.first(CAUSES, "ID", row.get("CLOSE_CAUSE_ID"));
        row.put("CONTEXT", cause == null ? "" : cause.get("CONTEXT"));
        row.put("ETC_BALANCE_AMOUNT", card.get("ETC_BALANCE_AMT"));
        row.put("RETURN_BALANCE_AMOUNT", "1".equals(row.get("RETURN_BALANCE_FLAG")) ? card.get("ETC_BALANCE_AMT") : "0.00");
        row.put("APPLY_TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        toReview(row);
        call.send(Call.envelope(true, 1, "提交成功", Tables.get(APPLICATIONS).insert(row), 1));
    }

    static void update(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        JsonObject par = par(call);
        Map<String, String> row = WaybillApi.first(APPLICATIONS, "ID", WaybillApi.text(par, "ID"));
        if (row == null || !session.customId.equals(row.get("APPLY_CUSTOM_ID"))) {
            call.fail("申请不存在");
        } else if (!"10".equals(row.get("CLOSE_STATUS_ID")) && !"10".equals(row.get("RETURN_BALANCE_STATUS_ID"))) {
            call.fail("该申请正在处理中");
        } else {
            copyForm(par, row);
            if ("10".equals(row.get("CLOSE_STATUS_ID"))) {
                toReview(row);
            } else {
                // The card is closed already: only the refund is tried again.
                row.put("RETURN_BALANCE_STATUS_ID", "11");
                row.put("RETURN_BALANCE_STATUS_DESC", "");
                row.put("CLOSE_STATUS_DESC", "");
            }
            call.send(Call.envelope(true, 1, "提交成功", row, 1));
        }
    }

    private static void toReview(Map<String, String> row) {
        row.put("CLOSE_STATUS_ID", "11");
        row.put("RETURN_BALANCE_STATUS_ID", "11");
        row.put("CLOSE_STATUS_DESC", "审核中");
        row.put("CLOSE_VERIFY_CAUSE_ID", "");
        row.put("CLOSE_VERIFY_CAUSE_DESC", "");
        row.put("RETURN_BALANCE_STATUS_DESC", "");
    }

    /** The form's fields (all but ID) as text. */
    private static void copyForm(JsonObject par, Map<String, String> row) {
        for (Map.Entry<String, JsonElement> e : par.entrySet()) {
            if (!"ID".equals(e.getKey()) && !e.getValue().isJsonNull()) row.put(e.getKey(), e.getValue().getAsString());
        }
    }

    private static JsonObject par(Call call) {
        String par = call.plain("par");
        return par == null || par.isEmpty() ? new JsonObject() : JsonParser.parseString(par).getAsJsonObject();
    }
}
