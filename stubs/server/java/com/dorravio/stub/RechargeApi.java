package com.dorravio.stub;

/*
 * Stand-in back end: recharging a fuel card (model 52), with the promotions of model 84, the
 * WeChat/Alipay recharge orders of model 85 and the recharges of model 80.
 *   /pay/getCardRechargeActive  par = {}                -> the rebate rate of the promotion running now
 *   /third/wechatPay            param = a PayOrder      -> an unpaid recharge order of incomeCard for
 *                               amount: payType 44 answers Alipay's order text, any other WeChat's
 *                               prepay fields. WeChat's and Alipay's servers are billing stand-ins
 *                               that never report a payment, so the order stays unpaid.
 *   /third/cpcnPay              param = a PayOrder (CPCN bank-card payments, payType 4):
 *       dealType 1  the bank "sends" a 6-digit code to pars.ACCOUNT_PHONE (log, StubServer.lastBankSmsCode);
 *                   desc = the txSN that names it
 *       dealType 3  pars.txSN, SMSValidationCode: the card is signed; data = the bank's id of the card (BANK_ID)
 *       dealType 2  pars.txSN, SMSValidationCode: amount (10 to 10000) goes onto the card incomeCard,
 *                   plus the promotion's rebate; a recharge row is added to model 80; data = its RECHARGE_ID
 *   /EtcRechargeDriver/doRecharge  param = an ETC recharge of the ETC card payCard (a CARD_ID of model 52,
 *                               its ETC account in model 481), orders in model 86:
 *       consumeType 1  the bank sends a code to pars.ACCOUNT_PHONE, as above; desc = the txSN
 *       consumeType 2  pars.txSN, SMSValidationCode: amount goes onto the ETC balance; a paid order; data = its ORDER_NO
 *       consumeType 3  an unpaid order: payType 44 answers Alipay's order text, any other WeChat's prepay fields
 * A code works once; a wrong code is refused.
 */

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RechargeApi {

    static final int PROMOTIONS = 84;
    static final int ORDERS = 85;
    static final int ETC_ACCOUNTS = 481;

    /** A code the bank sent: to which phone, and the code. */
    private static final class SmsCode {
        final String phone, code;

        SmsCode(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }
    }

    private static final Map<String, SmsCode> sent = new HashMap<>();
    private static final Map<String, String> lastCode = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private RechargeApi() {
    }

    static void register() {
        StubServer.route("/pay/getCardRechargeActive", RechargeApi::rechargeActive);
        StubServer.route("/third/wechatPay", RechargeApi::thirdPartyOrder);
        StubServer.route("/third/cpcnPay", RechargeApi::cpcnPay);
        StubServer.route("/EtcRechargeDriver/doRecharge", RechargeApi::etcRecharge);
    }

    static void clear() {
        sent.clear();
        lastCode.clear();
    }

    static String lastSmsCode(String phone) {
        return lastCode.get(phone);
    }

    static void rechargeActive(Call call) {
        if (!call.tokenAccepted()) return;
        BigDecimal rate = rebateRate();
        if (rate == null) {
            call.send(Call.envelope(true, 0, "暂无充值活动", null, 0));
        } else {
            call.send(Call.envelope(true, 1, "查询成功", rate.toPlainString(), 1));
        }
    }

    static void thirdPartyOrder(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        JsonObject order = CardApi.json(call, "param");
        if (order == null) return;
        Map<String, String> card = CardApi.card("CARD_CODE", CardApi.text(order, "incomeCard"));
        BigDecimal amount = CardApi.number(CardApi.text(order, "amount"));
        if (card == null) {
            call.fail("卡片不存在");
            return;
        }
        if (amount.compareTo(BigDecimal.TEN) < 0 || amount.compareTo(new BigDecimal(10000)) > 0) {
            call.fail("单张卡单次最多充值10000元,最少10元");
            return;
        }
        boolean alipay = "44".equals(CardApi.text(order, "payType"));
        Map<String, String> row = new LinkedHashMap<>();
        row.put("ORDER_NO", "CZ" + now().replaceAll("[^0-9]", "") + String.format("%04d", random.nextInt(10000)));
        row.put("CUSTOM_ID", session.customId);
        row.put("CARD_ID", card.get("CARD_ID"));
        row.put("CARD_CODE", card.get("CARD_CODE"));
        row.put("ORDER_AMOUNT", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        row.put("PAY_TYPE_NAME", alipay ? "支付宝充值" : "微信充值");
        row.put("ORDER_STATUS", "0");
        row.put("ORDER_TIME", now());
        Tables.get(ORDERS).insert(row);
        answerUnpaid(call, row, alipay, "油卡充值");
    }

    /** What WeChat's or Alipay's server gives for an order: Alipay's order text, or WeChat's prepay fields. */
    private static void answerUnpaid(Call call, Map<String, String> row, boolean alipay, String subject) {
        if (alipay) {
            String text = "app_id=stub-alipay&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + row.get("ORDER_TIME")
                    + "&biz_content={\"out_trade_no\":\"" + row.get("ORDER_NO") + "\",\"total_amount\":\"" + row.get("ORDER_AMOUNT")
                    + "\",\"subject\":\"" + subject + "\"}&sign=" + Long.toHexString(random.nextLong());
            call.send(Call.envelope(true, 1, "下单成功", text, 1));
        } else {
            Map<String, String> prepay = new LinkedHashMap<>();
            prepay.put("appid", "YOUR_WECHAT_APP_ID");
            prepay.put("partnerid", "stub-partner");
            prepay.put("prepayid", "wx" + row.get("ORDER_NO"));
            prepay.put("package1", "Sign=WXPay");
            prepay.put("noncestr", Long.toHexString(random.nextLong()));
            prepay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            prepay.put("sign", Long.toHexString(random.nextLong()));
            call.send(Call.envelope(true, 1, "下单成功", prepay, 1));
        }
        call.summary = "1 unpaid order " + row.get("ORDER_NO");
    }

    static void etcRecharge(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        JsonObject order = CardApi.json(call, "param");
        if (order == null) return;
        JsonObject pars = order.has("pars") && order.get("pars").isJsonObject() ? order.getAsJsonObject("pars") : new JsonObject();
        String consumeType = CardApi.text(order, "consumeType");
        if ("1".equals(consumeType)) {
            sendCode(call, CardApi.text(pars, "ACCOUNT_PHONE"));
            return;
        }
        if (!"2".equals(consumeType) && !"3".equals(consumeType)) {
            call.fail("不支持的交易类型");
            return;
        }
        Map<String, String> card = CardApi.card("CARD_ID", CardApi.text(order, "payCard"));
        Map<String, String> account = card == null ? null : etcAccount(card.get("CARD_CODE"));
        BigDecimal amount = CardApi.number(CardApi.text(order, "amount")).setScale(2, RoundingMode.HALF_UP);
        if (card == null || account == null || !session.customId.equals(card.get("CUSTOM_ID"))) {
            call.fail("ETC卡信息有误");
            return;
        }
        if (amount.compareTo(BigDecimal.ONE) < 0 || amount.compareTo(new BigDecimal(10000)) > 0) {
            call.fail("充值金额有误");
            return;
        }
        if ("2".equals(consumeType) && codeTaken(call, pars) == null) return;
        Map<String, String> row = new LinkedHashMap<>();
        row.put("ORDER_NO", "ETC" + now().replaceAll("[^0-9]", "") + String.format("%04d", random.nextInt(10000)));
        row.put("CUSTOM_ID", session.customId);
        row.put("CARD_ID", card.get("CARD_ID"));
        row.put("CARD_NUM", card.get("CARD_CODE"));
        row.put("ORDER_AMOUNT", amount.toPlainString());
        row.put("ORDER_TIME", now());
        if ("2".equals(consumeType)) {
            BigDecimal balance = CardApi.number(account.get("ETC_BALANCE_AMT")).add(amount).setScale(2, RoundingMode.HALF_UP);
            account.put("ETC_BALANCE_AMT", balance.toPlainString());
            row.put("CARD_BALANCE", balance.toPlainString());
            row.put("ORDER_STATUS", "1");
            row.put("PAY_TYPE_NAME", "银行卡");
            Tables.get(BillApi.ETC_RECHARGES).insert(row);
            call.send(Call.envelope(true, 1, "充值成功", row.get("ORDER_NO"), 1));
            call.summary = "1 ETC recharge of " + amount + " onto card " + card.get("CARD_ID");
        } else {
            boolean alipay = "44".equals(CardApi.text(order, "payType"));
            row.put("CARD_BALANCE", account.get("ETC_BALANCE_AMT"));
            row.put("ORDER_STATUS", "0");
            row.put("PAY_TYPE_NAME", alipay ? "支付宝" : "微信");
            Tables.get(BillApi.ETC_RECHARGES).insert(row);
            answerUnpaid(call, row, alipay, "ETC充值");
        }
    }

    private static Map<String, String> etcAccount(String cardCode) {
        for (Map<String, String> account : Tables.get(ETC_ACCOUNTS).rows) {
            if (cardCode != null && cardCode.equals(account.get("CARD_CODE"))) return account;
        }
        return null;
    }

    static void cpcnPay(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        JsonObject order = CardApi.json(call, "param");
        if (order == null) return;
        JsonObject pars = order.has("pars") && order.get("pars").isJsonObject() ? order.getAsJsonObject("pars") : new JsonObject();
        String dealType = CardApi.text(order, "dealType");
        if ("1".equals(dealType)) {
            sendCode(call, CardApi.text(pars, "ACCOUNT_PHONE"));
        } else if ("3".equals(dealType)) {
            if (codeTaken(call, pars) != null) {
                call.send(Call.envelope(true, 1, "签约成功", "CPCN" + String.format("%08d", random.nextInt(100000000)), 1));
            }
        } else if ("2".equals(dealType)) {
            recharge(call, session, order, pars);
        } else {
            call.fail("不支持的交易类型");
        }
    }

    private static void sendCode(Call call, String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            call.fail("手机号码格式不正确");
            return;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String txSN = "TX" + Long.toHexString(random.nextLong());
        sent.put(txSN, new SmsCode(phone, code));
        lastCode.put(phone, code);
        StubServer.log("bank SMS code for " + phone + ": " + code);
        call.send(Call.envelope(true, 1, txSN, null, 0));
    }

    /** The code of pars.txSN, when pars.SMSValidationCode is it (it is then used up); else null after answering. */
    private static SmsCode codeTaken(Call call, JsonObject pars) {
        SmsCode code = sent.get(String.valueOf(CardApi.text(pars, "txSN")));
        if (code == null) {
            call.fail("请重新获取验证码");
            return null;
        }
        if (!code.code.equals(CardApi.text(pars, "SMSValidationCode"))) {
            call.fail("验证码错误");
            return null;
        }
        sent.remove(CardApi.text(pars, "txSN"));
        return code;
    }

    private static void recharge(Call call, Sessions.Session session, JsonObject order, JsonObject pars) {
        Map<String, String> card = CardApi.card("CARD_CODE", CardApi.text(order, "incomeCard"));
        BigDecimal amount = CardApi.number(CardApi.text(order, "amount")).setScale(2, RoundingMode.HALF_UP);
        if (card == null) {
            call.fail("卡片不存在");
            return;
        }
        if (amount.compareTo(BigDecimal.TEN) < 0 || amount.compareTo(new BigDecimal(10000)) > 0) {
            call.fail("单张卡单次最多充值10000元,最少10元");
            return;
        }
        if (codeTaken(call, pars) == null) return;
        BigDecimal rate = rebateRate();
        BigDecimal award = rate == null || "5".equals(card.get("CARD_CLASS")) ? BigDecimal.ZERO.setScale(2)
                : amount.multiply(rate).setScale(2, RoundingMode.HALF_UP);
        BigDecimal balance = CardApi.number(card.get("CARD_BALANCE_AMOUNT")).add(amount).add(award).setScale(2, RoundingMode.HALF_UP);
        card.put("CARD_BALANCE_AMOUNT", balance.toPlainString());
        CardApi.add(card, "CARD_TOTAL_RECHARGE", amount);
        String now = now();
        Map<String, String> row = new LinkedHashMap<>();
        row.put("RECHARGE_CUSTOM_ID", session.customId);
        row.put("RECHARGE_CARD_ID", card.get("CARD_ID"));
        row.put("RECHARGE_CARD_CODE", card.get("CARD_CODE"));
        row.put("RECHARGE_CAR_CODE", card.get("CARD_BIND_CAR"));
        row.put("RECHAGER_AMOUNT", amount.toPlainString());
        row.put("RECHAGER_TOTAL_AWARD", award.toPlainString());
        row.put("RECHAGRE_AFTER_BALANCE", balance.toPlainString());
        row.put("RECHARGE_SCORE", "0");
        row.put("RECHARGE_TIME", now);
        row.put("RECHARGE_STATUS_NAME", "充值成功");
        row.put("PAY_TYPE_NAME", "银联充值");
        row.put("RECHARGE_USER_NAME", String.valueOf(CardApi.text(pars, "ACCOUNT_NAME")));
        row.put("GROUP_NAME", String.valueOf(CardApi.text(pars, "GROUP_NAME")));
        row.put("CLIENT_ID", "3");
        Map<String, String> written = Tables.get(BillApi.RECHARGES).insert(row);
        written.put("RECHARGE_CODE", "CZ" + now.replaceAll("[^0-9]", "") + written.get("RECHARGE_ID"));
        call.send(Call.envelope(true, 1, "充值成功", written.get("RECHARGE_ID"), 1));
        call.summary = "1 recharge of " + amount + " onto card " + card.get("CARD_ID");
    }

    /** The rate of the promotion running now (the best one), or null. */
    static BigDecimal rebateRate() {
        String now = now();
        BigDecimal best = null;
        for (Map<String, String> p : Tables.get(PROMOTIONS).rows) {
            if (now.compareTo(String.valueOf(p.get("START_TIME"))) < 0 || now.compareTo(String.valueOf(p.get("END_TIME"))) > 0) continue;
            BigDecimal rate = CardApi.number(p.get("REBATE_RATE"));
            if (best == null || rate.compareTo(best) > 0) best = rate;
        }
        return best;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
