/*
 * Loan applications live only in the in-memory rows of model 525, and nothing here moves
 * examine_status off 0. The pay order for the service fee is built locally. WeChat Pay's app
 * orders carry a prepayid issued by WeChat and a sign computed with the merchant key. Here the
 * prepayid is made from the serial, and the noncestr and sign are random hex, so WeChat would not
 * accept this order.
 */
package com.dorravio.stub;

/*
 * Stand-in back end: truck loans, on model 525 (examine_status 0 in review, 1 approved, 2 or -1
 * refused; service_status 0 service fee unpaid, 1 paid). The review is the lender's back office.
 *   /driver/loan/create        param {userId, name, idCard, age, phone, applyQuota, idCardFrontImg,
 *                              idCardAfterImg, drivingLicenseImg, creditReportingImg}
 *                              -> a new application in review, or a refused one sent again;
 *                                 refused while one is in review or approved
 *   /driver/loan/create/order  param {examineId} -> a WeChat pay order for the service fee of an
 *                              approved loan (the fee stays unpaid until WeChat's server says so,
 *                              which the stand-in never does)
 */

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LoanApi {

    static final int LOANS = 525;

    private static final SecureRandom random = new SecureRandom();

    private LoanApi() {
    }

    static void register() {
        StubServer.route("/driver/loan/create", LoanApi::create);
        StubServer.route("/driver/loan/create/order", LoanApi::payOrder);
    }

    static void create(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        JsonObject param = JsonParser.parseString(call.plain("param")).getAsJsonObject();
        if (!session.customId.equals(WaybillApi.text(param, "userId"))) {
            call.fail("用户信息不一致");
            return;
        }
        Map<String, String> loan = WaybillApi.first(LOANS, "user_id", session.customId);
        if (loan != null && ("0".equals(loan.get("examine_status")) || "1".equals(loan.get("examine_status")))) {
            call.fail("您已有贷款申请，请勿重复提交");
            return;
        }
        if (loan == null) {
            loan = new LinkedHashMap<>();
            loan.put("user_id", session.customId);
            loan.put("create_time", now());
            loan = Tables.get(LOANS).insert(loan);
        }
        loan.put("examine_name", WaybillApi.text(param, "name"));
        loan.put("idCard", WaybillApi.text(param, "idCard"));
        loan.put("examine_age", WaybillApi.text(param, "age"));
        loan.put("examine_phone", WaybillApi.text(param, "phone"));
        loan.put("apply_quota", WaybillApi.text(param, "applyQuota"));
        loan.put("idCard_front_img", WaybillApi.text(param, "idCardFrontImg"));
        loan.put("idCard_after_img", WaybillApi.text(param, "idCardAfterImg"));
        loan.put("driving_license_img", WaybillApi.text(param, "drivingLicenseImg"));
        loan.put("credit_reporting_img", WaybillApi.text(param, "creditReportingImg"));
        loan.put("examine_status", "0");
        loan.put("service_status", "0");
        loan.put("refuse_type", "");
        loan.put("remarks", "");
        loan.put("update_time", now());
        call.send(Call.envelope(true, 1, "提交成功", null, 0));
    }

    static void payOrder(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        JsonObject param = JsonParser.parseString(call.plain("param")).getAsJsonObject();
        Map<String, String> loan = WaybillApi.first(LOANS, "examine_id", WaybillApi.text(param, "examineId"));
        if (loan == null || !session.customId.equals(loan.get("user_id"))) {
            call.fail("贷款申请不存在");
        } else if (!"1".equals(loan.get("examine_status"))) {
            call.fail("贷款申请尚未审批通过");
        } else if ("1".equals(loan.get("service_status"))) {
            call.fail("服务费已支付");
        } else {
            String serial = "LS" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + loan.get("examine_id");
            loan.put("serial_no", serial);
            loan.put("order_create_time", now());
            Map<String, String> order = new LinkedHashMap<>();
            order.put("appid", "YOUR_WECHAT_APP_ID");
            order.put("partnerid", "1900000109");
            order.put("prepayid", "wx" + serial);
            order.put("package1", "Sign=WXPay");
            order.put("noncestr", Long.toHexString(random.nextLong()));
            order.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            order.put("sign", Long.toHexString(random.nextLong()).toUpperCase());
            call.send(Call.envelope(true, 1, "下单成功", order, 1));
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
