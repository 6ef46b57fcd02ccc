package com.dorravio.stub;

/*
 * Stand-in back end: the paths of the shared screens and services (bdt_common).
 *   /app/apk/<file>   the installation package of a version row of model 49 (its APP_PATH), as a
 *                     zip holding the version; 404 for a file no version row names
 *   /AppSearchDriver/doSearch  param = {searchDesc, start, length} (encrypted)
 *                     -> the items of data/search.json whose title or desc holds the text, a page
 *                        of them from start; total = all matches
 *   /app/queryCustomSign   customID       -> the customer's sign-in days of this month (oldest
 *                        first), each with SIGN_NUMS = the days of the month so far
 *   pay.fuelcard.example/pay/doAppConsume  param = {consumeType 31, incomeCard, pars.customID}
 *                     -> signs in for today: a day record, 1 point on the card (model 52, with its
 *                        record in model 80) and the month's count in the ranking (model 47); once a day
 *   /market/activity/h5/getCustomActivityInfo  par = {customId}  -> the boxes of data/huntbox.json,
 *                        by position: isOpen ("true" once the driver opened it today), position
 *   /market/activity/h5/open  par = {customId, position} -> opens the driver's box of that position:
 *                        the prize (currPrize), -4 for an empty box, -1 for a box opened today,
 *                        -5 once the day's limit of boxes is reached; points go onto the member card
 *   /game/bill/redirectGamePage  par = {consumeId, customId}  -> the game id of the bill
 *   /game/bill/getIsOpenGoldenEgg  par = {consumeId}        -> 1 while the bill's game is not played
 *   /game/bill/getPrizesInfo     par = {sId}                -> draws the bill's prize once
 *                        (data/activity.json billPrizes; points onto the member card)
 *   /game/bill/getScanBillActivePageURL                     -> the bill activity page (billActivePageUrl)
 *   (/shop/assess/add and /mdb/find are ContentApi's; a comment's commentPoints go onto the member card here)
 *   /app/custom/getActiveGroupURL  par = {groupId}          -> the station group's activity page, or none
 *   /express/getOrder    par = {c: tracking number, e: carrier abbreviation (optional)}
 *                     -> the parcel's trace from data/express.json (no, name, list of time/content)
 *   /app/billing/checkvs     par = {taxplayerCode, companyName, customId} -> the company of model 499 must
 *                        have that name; with its invoice agreement signed it joins the driver's
 *                        taxpayer history (model 532) and "1" is answered, else "0" (an e-mail is needed)
 *   /app/billing/sandvsemail par = {..., companyEmail} -> the agreement goes to that address; the
 *                        company joins the history as not yet usable (USE_STATUS 0)
 *   /push/msgType/getMsgTypeList  par = {customId}  -> the message kinds of data/msgtype.json with the
 *                        driver's MSG_TYPE_POWER ("1" on, "0" off; on until switched)
 *   /push/msgType/power           par = {customId, msgTypeId, power} -> switches a kind on or off
 * The ranking of model 47 is seeded for the current month from data/sign.json (load()).
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class CommonApi {

    static final int VERSIONS = 49;
    static final int CARDS = 52;
    static final int SIGN_RANKING = 47;
    static final int POINT_RECORDS = 80;
    static final int COMPANIES = 499;
    static final int TAXPAYER_HISTORY = 532;
    /** Sign-in days: CUSTOM_ID, DETAIL_DATA_ID (yyyyMMdd), MONTH_ID, DETAIL_TYPE, DETAIL_SCORE, CARD_ID. */
    private static final List<Map<String, String>> signDays = new ArrayList<>();
    /** Boxes opened: CUSTOM_ID, position, day (yyyyMMdd). */
    private static final List<Map<String, String>> openedBoxes = new ArrayList<>();
    /** Prizes drawn in the bill game, by consume id. */
    private static final Map<String, Map<String, Object>> billPrizes = new LinkedHashMap<>();
    /** Message kinds a driver switched: customer id + ":" + kind -> "1" / "0". */
    private static final Map<String, String> messagePowers = new LinkedHashMap<>();
    /** The package files the version rows of data/49.json name. */
    private static final String[] PACKAGES = {"bdt-driver-0.9.apk", "bdt-driver-1.0.apk", "bdt-owner-1.0.apk"};

    private CommonApi() {
    }

    static void register() {
        for (String name : PACKAGES) StubServer.route("/app/apk/" + name, CommonApi::apk);
        StubServer.route("/AppSearchDriver/doSearch", CommonApi::search);
        StubServer.route("/app/queryCustomSign", CommonApi::signDays);
        StubServer.route("pay.fuelcard.example/pay/doAppConsume", CommonApi::signIn);
        StubServer.route("/market/activity/h5/getCustomActivityInfo", CommonApi::boxes);
        StubServer.route("/market/activity/h5/open", CommonApi::openBox);
        StubServer.route("/game/bill/redirectGamePage", CommonApi::billGame);
        StubServer.route("/game/bill/getIsOpenGoldenEgg", CommonApi::billGameOpen);
        StubServer.route("/game/bill/getPrizesInfo", CommonApi::billPrize);
        StubServer.route("/game/bill/getScanBillActivePageURL", CommonApi::billActivePage);
        StubServer.route("/app/custom/getActiveGroupURL", CommonApi::groupActivityPage);
        StubServer.route("/express/getOrder", CommonApi::expressTrace);
        StubServer.route("/app/billing/checkvs", CommonApi::checkCompany);
        StubServer.route("/app/billing/sandvsemail", CommonApi::sendAgreement);
        StubServer.route("/push/msgType/getMsgTypeList", CommonApi::messageKinds);
        StubServer.route("/push/msgType/power", CommonApi::messagePower);
    }

    static void messageKinds(Call call) throws IOException {
        if (par(call) == null) return;
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        List<Map<String, String>> kinds = new ArrayList<>();
        for (JsonElement e : dataFile("msgtype.json").getAsJsonArray("types")) {
            Map<String, String> kind = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) kind.put(f.getKey(), f.getValue().getAsString());
            kind.put("CUSTOM_ID", session.customId);
            String power = messagePowers.get(session.customId + ":" + kind.get("MSG_TYPE_ID"));
            kind.put("MSG_TYPE_POWER", power == null ? "1" : power);
            kinds.add(kind);
        }
        call.send(Call.envelope(true, 1, "查询成功", kinds, kinds.size()));
    }

    static void messagePower(Call call) throws IOException {
        JsonObject par = par(call);
        if (par == null) return;
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        String kind = text(par, "msgTypeId");
        String power = text(par, "power");
        boolean known = false;
        for (JsonElement e : dataFile("msgtype.json").getAsJsonArray("types")) {
            known |= kind.equals(e.getAsJsonObject().get("MSG_TYPE_ID").getAsString());
        }
        if (!known || !(power.equals("0") || power.equals("1"))) {
            call.fail("消息类型不存在");
            return;
        }
        messagePowers.put(session.customId + ":" + kind, power);
        call.send(Call.envelope(true, 1, "1".equals(power) ? "已开启" : "已关闭", null, 1));
    }

    private static JsonObject dataFile(String name) throws IOException {
        File file = new File(new File(StubServer.dir(), "data"), name);
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static void checkCompany(Call call) {
        JsonObject par = par(call);
        if (par == null) return;
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        Map<String, String> company = company(call, par);
        if (company == null) return;
        if (!"1".equals(company.get("USE_STATUS"))) {
            call.send(Call.envelope(true, 1, "该公司未签署开票协议，请填写公司邮箱", "0", 1));
            return;
        }
        addToHistory(session.customId, company, "1");
        call.send(Call.envelope(true, 1, "添加成功", "1", 1));
    }

    static void sendAgreement(Call call) {
        JsonObject par = par(call);
        if (par == null) return;
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        Map<String, String> company = company(call, par);
        if (company == null) return;
        String email = text(par, "companyEmail");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            call.fail("邮箱格式不正确");
            return;
        }
        company.put("COMPANY_EMAIL", email);
        StubServer.log("invoice agreement of " + company.get("TAXPAYER_CODE") + " mailed to " + email);
        addToHistory(session.customId, company, company.get("USE_STATUS"));
        call.send(Call.envelope(true, 1, "发送成功", "1", 1));
    }

    /** The company of the tax code, when the title is its name; null after answering otherwise. */
    private static Map<String, String> company(Call call, JsonObject par) {
        String code = text(par, "taxplayerCode").trim();
        for (Map<String, String> row : Tables.get(COMPANIES).rows) {
            if (code.equals(row.get("TAXPAYER_CODE"))) {
                if (!text(par, "companyName").trim().equals(row.get("COMPANY_NAME"))) {
                    call.fail("发票抬头与税号不符");
                    return null;
                }
                return row;
            }
        }
        call.fail("未查询到该税号的企业");
        return null;
    }

    /** The company in the driver's taxpayer history (model 532): a deleted entry comes back. */
    private static void addToHistory(String customId, Map<String, String> company, String useStatus) {
        Map<String, String> entry = null;
        for (Map<String, String> row : Tables.get(TAXPAYER_HISTORY).rows) {
            if (customId.equals(row.get("CUSTOM_ID")) && company.get("TAXPAYER_CODE").equals(row.get("TAXPAYER_CODE"))) entry = row;
        }
        if (entry == null) {
            entry = new LinkedHashMap<>();
            entry.put("CUSTOM_ID", customId);
            entry = Tables.get(TAXPAYER_HISTORY).insert(entry);
            entry.put("ID", entry.get("pk").substring(entry.get("pk").indexOf(':') + 1));
        }
        for (String field : new String[]{"TAXPAYER_CODE", "COMPANY_NAME", "COMPANY_ADDR", "COMPANY_TEL", "COMPANY_ACCOUNT", "COMPANY_BANK"}) {
            entry.put(field, company.get(field));
        }
        entry.put("USE_STATUS", useStatus);
        entry.put("DELETE_FLAG", "1");
    }

    static void expressTrace(Call call) throws IOException {
        JsonObject par = par(call);
        if (par == null || !call.tokenAccepted()) return;
        String number = text(par, "c");
        String carrier = text(par, "e");
        File file = new File(new File(StubServer.dir(), "data"), "express.json");
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (number.equals(order.get("no").getAsString()) && (carrier.isEmpty() || carrier.equals(order.get("abb").getAsString()))) {
                Map<String, Object> trace = new LinkedHashMap<>();
                trace.put("no", number);
                trace.put("name", order.get("name").getAsString());
                trace.put("list", Call.GSON.fromJson(order.get("list"), List.class));
                call.send(Call.envelope(true, 1, "查询成功", trace, 1));
                return;
            }
        }
        call.fail("暂无物流信息");
    }

    /** After the tables are (re)loaded: no sign-in days yet, this month's ranking from data/sign.json. */
    static synchronized void load(File dataDir) {
        signDays.clear();
        openedBoxes.clear();
        billPrizes.clear();
        messagePowers.clear();
        File file = new File(dataDir, "sign.json");
        if (!file.isFile()) return;
        try {
            JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : json.getAsJsonArray("ranking")) {
                Map<String, String> row = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) row.put(field.getKey(), field.getValue().getAsString());
                row.put("MONTH_ID", month());
                Tables.get(SIGN_RANKING).insert(row);
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("bad data file " + file, e);
        }
    }

    static void signDays(Call call) {
        if (!call.tokenAccepted()) return;
        List<Map<String, String>> days = daysOf(call.param("customID"), month());
        for (Map<String, String> day : days) day.put("SIGN_NUMS", String.valueOf(days.size()));
        call.send(Call.envelope(true, days.isEmpty() ? 0 : 1, days.isEmpty() ? "暂无签到" : "查询成功", days, days.size()));
    }

    static void signIn(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        JsonObject param;
        try {
            param = JsonParser.parseString(call.plain("param")).getAsJsonObject();
        } catch (RuntimeException e) {
            call.fail("参数无法解析");
            return;
        }
        if (!"31".equals(param.get("consumeType").getAsString())) {
            call.fail("不支持的消费类型");
            return;
        }
        String customId = session.customId;
        String cardId = param.has("incomeCard") ? param.get("incomeCard").getAsString() : "";
        Map<String, String> card = null;
        for (Map<String, String> row : Tables.get(CARDS).rows) {
            if (cardId.equals(row.get("CARD_ID")) && customId.equals(row.get("CUSTOM_ID"))) card = row;
        }
        if (card == null) {
            call.fail("会员卡不存在");
            return;
        }
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        for (Map<String, String> day : daysOf(customId, month())) {
            if (today.equals(day.get("DETAIL_DATA_ID"))) {
                call.fail("今日已签到");
                return;
            }
        }
        Map<String, String> day = new LinkedHashMap<>();
        day.put("DETAIL_ID", String.valueOf(signDays.size() + 1));
        day.put("CUSTOM_ID", customId);
        day.put("CARD_ID", cardId);
        day.put("DETAIL_DATA_ID", today);
        day.put("MONTH_ID", month());
        day.put("DETAIL_TYPE", "1");
        day.put("DETAIL_SCORE", "1");
        signDays.add(day);
        addPoints(customId, card, "1", "签到");
        Map<String, String> total = null;
        for (Map<String, String> row : Tables.get(SIGN_RANKING).rows) {
            if (customId.equals(row.get("CUSTOM_ID")) && month().equals(row.get("MONTH_ID"))) total = row;
        }
        if (total == null) {
            Map<String, String> customer = LoginApi.customerById(customId);
            total = new LinkedHashMap<>();
            total.put("CUSTOM_ID", customId);
            String alias = customer == null ? null : customer.get("CUSTOM_ALIAS");
            total.put("USER_NAME", alias == null || alias.isEmpty() ? (customer == null ? customId : customer.get("CUSTOM_NAME")) : alias);
            total.put("MONTH_ID", month());
            total.put("SIGN_NUMS", "0");
            total = Tables.get(SIGN_RANKING).insert(total);
        }
        total.put("SIGN_NUMS", String.valueOf(Integer.parseInt(total.get("SIGN_NUMS")) + 1));
        total.put("UPDATE_TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        call.send(Call.envelope(true, 1, "签到成功，获得1积分", "1", 1));
    }

    static void boxes(Call call) throws IOException {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        Map<String, Object> boxes = new LinkedHashMap<>();
        for (JsonElement e : huntBoxData().getAsJsonArray("boxes")) {
            String position = e.getAsJsonObject().get("position").getAsString();
            Map<String, String> box = new LinkedHashMap<>();
            box.put("isOpen", String.valueOf(openedToday(session.customId, position)));
            box.put("position", position);
            boxes.put(position, box);
        }
        call.send(Call.envelope(true, 1, "查询成功", boxes, boxes.size()));
    }

    static void openBox(Call call) throws IOException {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        String position;
        try {
            position = JsonParser.parseString(call.plain("par")).getAsJsonObject().get("position").getAsString();
        } catch (RuntimeException e) {
            call.fail("参数无法解析");
            return;
        }
        JsonObject data = huntBoxData();
        JsonObject box = null;
        for (JsonElement e : data.getAsJsonArray("boxes")) {
            if (position.equals(e.getAsJsonObject().get("position").getAsString())) box = e.getAsJsonObject();
        }
        if (box == null) {
            call.fail("活动不存在");
            return;
        }
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        int openedToday = 0;
        for (Map<String, String> opened : openedBoxes) {
            if (opened.get("CUSTOM_ID").equals(session.customId) && opened.get("day").equals(today)) openedToday++;
        }
        if (openedToday >= data.get("dailyLimit").getAsInt()) {
            call.send(Call.envelope(false, -5, "今日开箱次数已达上限", null, 0));
            return;
        }
        if (openedToday(session.customId, position)) {
            call.fail("该宝箱今日已开启");
            return;
        }
        Map<String, String> opened = new LinkedHashMap<>();
        opened.put("CUSTOM_ID", session.customId);
        opened.put("position", position);
        opened.put("day", today);
        openedBoxes.add(opened);
        if (!box.has("PRIZE_NAME")) {
            call.send(Call.envelope(false, -4, "很遗憾，宝箱是空的", null, 0));
            return;
        }
        if (box.has("POINTS")) addPoints(session.customId, memberCard(session.customId), box.get("POINTS").getAsString(), "宝箱奖励");
        Map<String, String> prize = new LinkedHashMap<>();
        for (String field : new String[]{"PRIZE_NAME", "PRIZE_DESC", "PRIZE_ALIAS"}) prize.put(field, box.get(field).getAsString());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("currPrize", prize);
        call.send(Call.envelope(true, 1, "恭喜您获得" + prize.get("PRIZE_NAME"), result, 1));
    }

    static void billGame(Call call) {
        JsonObject par = par(call);
        if (par == null || call.sessionOrExpired() == null) return;
        String consumeId = text(par, "consumeId");
        if (consumeId.isEmpty()) {
            call.fail("账单不存在");
            return;
        }
        call.send(Call.envelope(true, 1, "查询成功", "BILL-" + consumeId, 1));
    }

    static void billGameOpen(Call call) {
        JsonObject par = par(call);
        if (par == null || !call.tokenAccepted()) return;
        if (billPrizes.containsKey(text(par, "consumeId"))) {
            call.fail("该账单已参与过活动");
        } else {
            call.send(Call.envelope(true, 1, "可以参与", "1", 1));
        }
    }

    static void billPrize(Call call) throws IOException {
        JsonObject par = par(call);
        if (par == null) return;
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        String sId = text(par, "sId");
        if (!sId.startsWith("BILL-")) {
            call.fail("活动不存在");
            return;
        }
        String consumeId = sId.substring(5);
        if (billPrizes.containsKey(consumeId)) {
            call.fail("您已经参与过活动了");
            return;
        }
        com.google.gson.JsonArray prizes = activityData().getAsJsonArray("billPrizes");
        long number;
        try {
            number = Long.parseLong(consumeId);
        } catch (NumberFormatException e) {
            call.fail("账单不存在");
            return;
        }
        JsonObject drawn = prizes.get((int) (number % prizes.size())).getAsJsonObject();
        Map<String, Object> prize = new LinkedHashMap<>();
        prize.put("id", billPrizes.size() + 1);
        prize.put("consumeId", (int) number);
        prize.put("customId", Integer.parseInt(session.customId));
        prize.put("prizeId", drawn.get("prizeId").getAsInt());
        prize.put("prizeName", drawn.get("prizeName").getAsString());
        prize.put("prizeNum", drawn.get("prizeNum").getAsDouble());
        prize.put("dateId", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        prize.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        billPrizes.put(consumeId, prize);
        if (drawn.get("prizeName").getAsString().contains("积")) {
            addPoints(session.customId, memberCard(session.customId), drawn.get("prizeNum").getAsString(), "账单抽奖");
        }
        call.send(Call.envelope(true, 1, "开奖成功", prize, 1));
    }

    static void billActivePage(Call call) throws IOException {
        if (par(call) == null || !call.tokenAccepted()) return;
        String url = activityData().get("billActivePageUrl").getAsString();
        call.send(Call.envelope(true, url.isEmpty() ? 0 : 1, url.isEmpty() ? "暂无活动" : "查询成功", url.isEmpty() ? null : url, 0));
    }

    static void groupActivityPage(Call call) throws IOException {
        JsonObject par = par(call);
        if (par == null || !call.tokenAccepted()) return;
        JsonObject urls = activityData().getAsJsonObject("groupActivityUrls");
        String groupId = text(par, "groupId");
        if (urls.has(groupId)) {
            call.send(Call.envelope(true, 1, "查询成功", urls.get(groupId).getAsString(), 1));
        } else {
            call.send(Call.envelope(true, 0, "暂无活动", null, 0));
        }
    }

    /** Points onto a card of the driver (none: no card to credit), with their record (model 80). */
    static void addPoints(String customId, Map<String, String> card, String points, String why) {
        if (card == null) return;
        java.math.BigDecimal score = QueryRunner.number(card.get("CARD_BALANCE_SCORE"));
        card.put("CARD_BALANCE_SCORE", (score == null ? java.math.BigDecimal.ZERO : score).add(new java.math.BigDecimal(points)).toPlainString());
        Map<String, String> record = new LinkedHashMap<>();
        record.put("RECHARGE_CUSTOM_ID", customId);
        record.put("CLIENT_ID", "3");
        record.put("RECHARGE_TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        record.put("RECHARGE_SCORE", points);
        record.put("PAY_TYPE_NAME", why);
        Tables.get(POINT_RECORDS).insert(record);
    }

    /** The driver's member card: the card whose code is the driver's phone, or null. */
    static Map<String, String> memberCard(String customId) {
        Map<String, String> customer = LoginApi.customerById(customId);
        for (Map<String, String> card : Tables.get(CARDS).rows) {
            if (customer != null && customer.get("CUSTOM_MOBILE").equals(card.get("CARD_CODE"))) return card;
        }
        return null;
    }

    /** The par parameter as JSON (plain or encrypted), or null after answering a failure. */
    private static JsonObject par(Call call) {
        try {
            return JsonParser.parseString(call.plain("par")).getAsJsonObject();
        } catch (RuntimeException e) {
            call.fail("参数无法解析");
            return null;
        }
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    static JsonObject activityData() throws IOException {
        File file = new File(new File(StubServer.dir(), "data"), "activity.json");
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static boolean openedToday(String customId, String position) {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        for (Map<String, String> opened : openedBoxes) {
            if (opened.get("CUSTOM_ID").equals(customId) && opened.get("position").equals(position) && opened.get("day").equals(today)) return true;
        }
        return false;
    }

    private static JsonObject huntBoxData() throws IOException {
        File file = new File(new File(StubServer.dir(), "data"), "huntbox.json");
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static List<Map<String, String>> daysOf(String customId, String month) {
        List<Map<String, String>> days = new ArrayList<>();
        for (Map<String, String> day : signDays) {
            if (day.get("CUSTOM_ID").equals(customId) && day.get("MONTH_ID").equals(month)) days.add(new LinkedHashMap<>(day));
        }
        days.sort((a, b) -> a.get("DETAIL_DATA_ID").compareTo(b.get("DETAIL_DATA_ID")));
        return days;
    }

    private static String month() {
        return new SimpleDateFormat("yyyyMM").format(new Date());
    }

    static void search(Call call) throws IOException {
        if (!call.tokenAccepted()) return;
        String param = call.plain("param");
        JsonObject query;
        try {
            query = JsonParser.parseString(param).getAsJsonObject();
        } catch (RuntimeException e) {
            call.fail("参数无法解析");
            return;
        }
        String text = query.has("searchDesc") ? query.get("searchDesc").getAsString().trim() : "";
        if (text.isEmpty()) {
            call.fail("请输入搜索内容");
            return;
        }
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> item : searchItems()) {
            if (String.valueOf(item.get("title")).contains(text) || String.valueOf(item.get("desc")).contains(text)) found.add(item);
        }
        int start = query.has("start") ? query.get("start").getAsInt() : 0;
        int length = query.has("length") ? query.get("length").getAsInt() : 20;
        int from = Math.max(0, Math.min(start, found.size()));
        List<Map<String, String>> page = new ArrayList<>(found.subList(from, Math.min(found.size(), from + Math.max(0, length))));
        call.send(Call.envelope(true, page.isEmpty() ? 0 : 1, page.isEmpty() ? "暂无数据" : "查询成功", page, found.size()));
    }

    private static List<Map<String, String>> searchItems() throws IOException {
        File file = new File(new File(StubServer.dir(), "data"), "search.json");
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        List<Map<String, String>> items = new ArrayList<>();
        for (JsonElement e : json.getAsJsonArray("items")) {
            Map<String, String> item = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) item.put(field.getKey(), field.getValue().getAsString());
            items.add(item);
        }
        return items;
    }

    static void apk(Call call) throws IOException {
        Map<String, String> version = null;
        for (Map<String, String> row : Tables.get(VERSIONS).rows) {
            if (call.path.equals("/" + row.get("APP_PATH"))) version = row;
        }
        if (version == null) {
            call.sendStatus(404, "no version has this package");
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("APP_TYPE=" + version.get("APP_TYPE") + "\nAPP_VERSION=" + version.get("APP_VERSION") + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        call.sendBytes(200, bytes.toByteArray(), "application/vnd.android.package-archive");
        call.summary = "200 package " + version.get("APP_VERSION");
    }
}
