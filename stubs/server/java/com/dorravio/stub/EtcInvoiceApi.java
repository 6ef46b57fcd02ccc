/*
 * Answers the invoicing routes from in-memory tables. Each accepted request goes through apply,
 * which inserts a status-1 row into the INVOICES table with the taxpayer's company name and the
 * fee as a plain decimal. Codes from sendSms are kept per phone in memory. smsAccepted removes a
 * code once it matches, so each code serves one application, and clear() empties them all. Waybill
 * and record applications also mark their sources as applied (billing_flag, INVOICE_STATUS), so a
 * second try fails. findInvoices turns rows into answers before it filters or groups them: the
 * amount becomes a number, and past status 1 the file URLs become a list.
 */
package com.dorravio.stub;

/*
 * Stand-in back end: the ETC invoicing service (/app/billing/...). Its applications live in the
 * table of data/90010.json (status 1 applying, 3 invoiced, 4 or 5 no invoice); ETC cards are the
 * cards of model 52 with CARD_CLASS 2 or 105 (CARD_BIND_CAR the plate, CARD_MOBILE the phone the
 * card is registered with); consumption records are model 246; taxpayers model 532; waybills 420.
 *   findetc            par {plateNum}                   -> {flag "1" and mobile} when the plate has an ETC card, else flag "0"
 *   getbindmobile      par {plateNum}                   -> the card's phone (code 0 when none)
 *   sendsms, manualbillingsms  par {plateNum, mobile, ...} -> "sends" a code to that phone (log, StubServer.lastSmsCode)
 *   individualbilling  par {num, plateNum, fee, taxplayerCode, [mobile, smsCode], ...}
 *                                                        -> applies for the invoice of a settled waybill (billing_flag 1)
 *   manualbilling      par {plateNum, fee, startTime, endTime, sourceAddr, destAddr, taxplayerCode, [mobile, smsCode]}
 *   billinginvoice     par {billNo (PROXY_IDs), taxplayerCode, customID} -> applies for the records' invoice
 *   findinvoice        par {num (customer), pageIndex, [startTime, endTime]} -> the applications by state, 10 a page;
 *                      par {num, plateNum | waybillNum} -> the invoiced ones of that plate or waybill
 */

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EtcInvoiceApi {

    static final int INVOICES = 90010;
    static final int CARDS = 52;
    static final int RECORDS = 246;
    static final int TAXPAYERS = 532;
    static final int PAGE = 10;

    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private EtcInvoiceApi() {
    }

    static void register() {
        StubServer.route("/app/billing/findetc", EtcInvoiceApi::findEtc);
        StubServer.route("/app/billing/getbindmobile", EtcInvoiceApi::bindMobile);
        StubServer.route("/app/billing/sendsms", EtcInvoiceApi::sendSms);
        StubServer.route("/app/billing/manualbillingsms", EtcInvoiceApi::sendSms);
        StubServer.route("/app/billing/individualbilling", EtcInvoiceApi::waybillInvoice);
        StubServer.route("/app/billing/manualbilling", EtcInvoiceApi::manualInvoice);
        StubServer.route("/app/billing/billinginvoice", EtcInvoiceApi::recordsInvoice);
        StubServer.route("/app/billing/findinvoice", EtcInvoiceApi::findInvoices);
    }

    static void clear() {
        smsCodes.clear();
    }

    static String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    static void findEtc(Call call) {
        JsonObject par = par(call);
        Map<String, String> card = etcCard(WaybillApi.text(par, "plateNum"));
        Map<String, String> data = new LinkedHashMap<>();
        data.put("flag", card == null ? "0" : "1");
        data.put("mobile", card == null ? "" : card.get("CARD_MOBILE"));
        call.send(Call.envelope(true, 1, "查询成功", data, 1));
    }

    static void bindMobile(Call call) {
        Map<String, String> card = etcCard(WaybillApi.text(par(call), "plateNum"));
        if (card == null || card.get("CARD_MOBILE") == null || card.get("CARD_MOBILE").isEmpty()) {
            call.send(Call.envelope(true, 0, "该车牌未绑定手机号", null, 0));
        } else {
            call.send(Call.envelope(true, 1, "查询成功", card.get("CARD_MOBILE"), 1));
        }
    }

    static void sendSms(Call call) {
        JsonObject par = par(call);
        String phone = WaybillApi.text(par, "mobile");
        if (etcCard(WaybillApi.text(par, "plateNum")) == null) {
            call.fail("该车辆未绑定ETC卡");
        } else if (phone == null || !phone.matches("1\\d{10}")) {
            call.fail("手机号格式不正确");
        } else {
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            StubServer.log("ETC invoice SMS code for " + phone + ": " + code);
            call.send(Call.envelope(true, 1, "验证码已发送", null, 0));
        }
    }

    static void waybillInvoice(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        JsonObject par = par(call);
        Map<String, String> order = null;
        for (Map<String, String> row : Tables.get(WaybillApi.WAYBILLS).rows) {
            if (session.customId.equals(row.get("custom_id_ref")) && row.get("plan_order_num") != null
                    && row.get("plan_order_num").equals(WaybillApi.text(par, "num"))) order = row;
        }
        if (order == null) {
            call.fail("运单不存在");
        } else if (!"0".equals(order.get("billing_flag"))) {
            call.fail("当前运单ETC票已申请");
        } else if (etcCard(WaybillApi.text(par, "plateNum")) == null) {
            call.fail("该车辆未绑定ETC卡");
        } else if (!smsAccepted(par)) {
            call.fail("验证码错误");
        } else {
            order.put("billing_flag", "1");
            Map<String, String> application = apply(session.customId, "waybill", par, WaybillApi.text(par, "fee"));
            application.put("waybillNum", order.get("plan_order_num"));
            call.send(Call.envelope(true, 1, "提交成功", application.get("id"), 1));
        }
    }

    static void manualInvoice(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        JsonObject par = par(call);
        if (etcCard(WaybillApi.text(par, "plateNum")) == null) {
            call.fail("该车辆未绑定ETC卡");
        } else if (!smsAccepted(par)) {
            call.fail("验证码错误");
        } else {
            Map<String, String> application = apply(session.customId, "manual", par, WaybillApi.text(par, "fee"));
            call.send(Call.envelope(true, 1, "提交成功", application.get("id"), 1));
        }
    }

    static void recordsInvoice(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        JsonObject par = par(call);
        List<Map<String, String>> records = new ArrayList<>();
        String billNo = WaybillApi.text(par, "billNo");
        for (String id : billNo == null ? new String[0] : billNo.split(",")) {
            Map<String, String> record = WaybillApi.first(RECORDS, "PROXY_ID", id.trim());
            if (record == null || !session.customId.equals(record.get("CUSTOM_ID")) || !"0".equals(record.get("INVOICE_STATUS"))) {
                call.fail("账单不存在或已开票");
                return;
            }
            records.add(record);
        }
        if (records.isEmpty()) {
            call.fail("请先选择开票账单");
            return;
        }
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, String> record : records) {
            total = total.add(new BigDecimal(record.get("CASH")));
            record.put("INVOICE_STATUS", "1");
        }
        Map<String, String> card = WaybillApi.first(CARDS, "CARD_ID", records.get(0).get("CARD_ID"));
        par.addProperty("plateNum", card == null ? "" : card.get("CARD_BIND_CAR"));
        Map<String, String> application = apply(session.customId, "bill", par, total.movePointLeft(2).toPlainString());
        application.put("billNo", billNo);
        call.send(Call.envelope(true, 1, "提交成功", application.get("id"), 1));
    }

    static void findInvoices(Call call) {
        if (!call.tokenAccepted()) return;
        JsonObject par = par(call);
        String customId = WaybillApi.text(par, "num");
        String plate = WaybillApi.text(par, "plateNum");
        String waybill = WaybillApi.text(par, "waybillNum");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, String> row : Tables.get(INVOICES).rows) {
            if (row.get("customId").equals(customId)) mine.add(answer(row));
        }
        if (plate != null || waybill != null) {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> row : mine) {
                boolean match = plate != null ? plate.equals(row.get("plateNum")) : waybill.equals(row.get("waybillNum"));
                if (match && "3".equals(row.get("status"))) found.add(row);
            }
            call.send(Call.envelope(true, found.isEmpty() ? 0 : 1, found.isEmpty() ? "暂无数据" : "查询成功", found, found.size()));
            return;
        }
        String start = WaybillApi.text(par, "startTime");
        String end = WaybillApi.text(par, "endTime");
        int from = par.has("pageIndex") ? Integer.parseInt(WaybillApi.text(par, "pageIndex")) : 0;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("applicationInvoice", group(mine, start, end, from, "1"));
        data.put("invoiced", group(mine, start, end, from, "3"));
        data.put("invalidInvoice", group(mine, start, end, from, "4", "5"));
        call.send(Call.envelope(true, 1, "查询成功", data, mine.size()));
    }

    /** The applications of these states applied for within the dates (yyyy-M-d H:mm:ss), newest first, one page. */
    private static Map<String, Object> group(List<Map<String, Object>> rows, String start, String end, int from, String... states) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            boolean state = false;
            for (String s : states) state |= s.equals(row.get("status"));
            String applied = (String) row.get("applyDate");
            if (state && (start == null || compareDates(applied, start) >= 0) && (end == null || compareDates(applied, end) <= 0)) all.add(row);
        }
        all.sort((a, b) -> ((String) b.get("applyDate")).compareTo((String) a.get("applyDate")));
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("count", all.size());
        group.put("data", new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()))));
        return group;
    }

    private static int compareDates(String a, String b) {
        return Long.compare(date(a), date(b));
    }

    private static long date(String text) {
        try {
            return new SimpleDateFormat("yyyy-M-d H:mm:ss").parse(text).getTime();
        } catch (Exception e) {
            throw new IllegalArgumentException("bad date " + text);
        }
    }

    private static Map<String, Object> answer(Map<String, String> row) {
        Map<String, Object> copy = new LinkedHashMap<>(row);
        copy.put("totalTaxAmount", new BigDecimal(row.get("totalTaxAmount")));
        // Past the application an invoice may come as several files: its URLs are a list.
        if (!"1".equals(row.get("status"))) {
            List<String> files = new ArrayList<>();
            for (String url : row.get("invoice").split(",")) if (!url.isEmpty()) files.add(url);
            copy.put("invoice", files);
        }
        return copy;
    }

    private static Map<String, String> apply(String customId, String kind, JsonObject par, String fee) {
        String taxCode = WaybillApi.text(par, "taxplayerCode");
        Map<String, String> taxpayer = null;
        for (Map<String, String> row : Tables.get(TAXPAYERS).rows) {
            if (customId.equals(row.get("CUSTOM_ID")) && row.get("TAXPAYER_CODE").equals(taxCode)) taxpayer = row;
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("customId", customId);
        row.put("kind", kind);
        row.put("status", "1");
        row.put("taxpayerCode", taxCode);
        row.put("companyName", taxpayer == null ? "" : taxpayer.get("COMPANY_NAME"));
        row.put("plateNum", WaybillApi.text(par, "plateNum"));
        row.put("waybillNum", "");
        row.put("applyDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        row.put("billingDate", "");
        row.put("totalTaxAmount", fee == null || fee.isEmpty() ? "0" : new BigDecimal(fee).toPlainString());
        row.put("invoiceType", "manual".equals(kind) ? "1" : "2");
        row.put("invoice", "");
        row.put("sourceAddr", WaybillApi.text(par, "sourceAddr"));
        row.put("destAddr", WaybillApi.text(par, "destAddr"));
        row.put("startTime", WaybillApi.text(par, "startTime"));
        row.put("endTime", WaybillApi.text(par, "endTime"));
        return Tables.get(INVOICES).insert(row);
    }

    /** With a phone (no phone on the card), the code sent to it; without one there is nothing to check. */
    private static boolean smsAccepted(JsonObject par) {
        String phone = WaybillApi.text(par, "mobile");
        if (phone == null) return true;
        String code = WaybillApi.text(par, "smsCode");
        if (code == null || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    /** The ETC card (class 2 or 105) bound to the plate, or null. */
    static Map<String, String> etcCard(String plate) {
        if (plate == null) return null;
        for (Map<String, String> row : Tables.get(CARDS).rows) {
            String cardClass = row.get("CARD_CLASS");
            if (plate.equals(row.get("CARD_BIND_CAR")) && ("2".equals(cardClass) || "105".equals(cardClass))) return row;
        }
        return null;
    }

    private static JsonObject par(Call call) {
        String par = call.plain("par");
        return par == null || par.isEmpty() ? new JsonObject() : JsonParser.parseString(par).getAsJsonObject();
    }
}
