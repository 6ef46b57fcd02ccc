/*
 * Maps each route to a handler that reads its parameters from the call, filters and sorts data,
 * and replies through Call.envelope, with code 1 for results and 0 for an empty list. Rows come
 * from Tables by model number. Document collections and the other JSON data files are read lazily
 * from the directory given to load and cached in static maps, so load must run before any handler.
 * The add, remove and bind handlers change only these in-memory lists and rows. Distances use the
 * haversine formula on a 6371 km sphere, and a row without a position counts as Integer.MAX_VALUE
 * metres away.
 */
package com.dorravio.stub;

/*
 * Stand-in back end: the paths of the discover, news, settings and messages screens.
 *   /station/nearbyStation                      par {lon, lat, distance km (-1 any), type, op "1" = by price}
 *                                               -> stations of model 53 (one row each, goods "LNG:4.50;CNG:3.80"),
 *                                                  GROUP_DISTANCE in metres, nearest (or cheapest) first
 *   /logisticsDriver/nearbyGroup                lng, lat, distance, type -> businesses of model 7 of that type
 *   /ThirdLogisticsDriver/nearG7OilStation      param {lng, lat, distance} -> G7 stations (data/g7.json)
 *   /appLogisticsDriver/nearbyApps              myLng, myLat, distance -> other drivers' last positions (data/tracks.json)
 *   /zj/getData                                 par {name, item}: queryVclByMulFsV3 (vehicles near lon/lat within
 *                                               dist km), vQueryLicense (the licence of plate vclN, colour vco) (data/zj.json)
 *   /mdb/find                                   par MongoQuery {cn, start, length, order, par} -> documents (data/mongo/<cn>.json)
 *   /shop/assess/add                            par {user, shop, bill, service, device, traffic, comment...} -> a new assessment
 *                                               (document of bdt_shop_assess_new and grade row of model 251)
 *   /shop/assess/comment/add                    par {assessId, user, nickname, comment, comNickName...} -> a reply under it
 *   /app/req/do                                 par {user, group, method 1} -> the assessments written by the group's drivers
 *   /app/comment/add                            par {newsId, userId, userName, comment...} -> a comment under a news article
 *   /logistics/goods/recommend                  par {ui, lat, lon...} -> the newest goods of model 31 of other publishers
 *   /ext/queryCarIllegal                        par {code, vin, engine} -> the violations of the plate (data/violations.json);
 *                                               vin and engine are the trailing characters the user typed
 *   /app/doCancelAccount                        par {mobile, smsCode, cancelReason} -> removes the customer (code of /app/getAPPSmsCode)
 *   /app/logistics/customForGroupBindCard       par {f 1 accept / 0 reject, custom, card, g, gn} -> binds the card to the fleet
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ContentApi {

    static final int GROUPS = 7;
    static final int STATION_GOODS = 53;
    static final int GRADES = 251;
    static final int GOODS = 31;
    static final int CARDS = 52;
    static final String ASSESSMENTS = "bdt_shop_assess_new";

    /** Reads whole numbers of the data files as whole numbers (2001, not 2001.0). */
    private static final Gson READER = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static File dataDir;
    private static final Map<String, List<Map<String, Object>>> collections = new HashMap<>();
    private static final Map<String, JsonObject> files = new HashMap<>();

    private ContentApi() {
    }

    static void register() {
        StubServer.route("/station/nearbyStation", ContentApi::nearbyStations);
        StubServer.route("/logisticsDriver/nearbyGroup", ContentApi::nearbyGroups);
        StubServer.route("/ThirdLogisticsDriver/nearG7OilStation", ContentApi::nearbyG7Stations);
        StubServer.route("/appLogisticsDriver/nearbyApps", ContentApi::nearbyDrivers);
        StubServer.route("/zj/getData", ContentApi::truckData);
        StubServer.route("/mdb/find", ContentApi::find);
        StubServer.route("/shop/assess/add", ContentApi::addAssessment);
        StubServer.route("/shop/assess/comment/add", ContentApi::addReply);
        StubServer.route("/app/req/do", ContentApi::groupAssessments);
        StubServer.route("/app/comment/add", ContentApi::addNewsComment);
        StubServer.route("/logistics/goods/recommend", ContentApi::recommendGoods);
        StubServer.route("/ext/queryCarIllegal", ContentApi::violations);
        StubServer.route("/app/doCancelAccount", ContentApi::cancelAccount);
        StubServer.route("/app/logistics/customForGroupBindCard", ContentApi::answerBindRequest);
    }

    /** Back to the seed files (the tables themselves are Tables'). */
    static synchronized void load(File dir) {
        dataDir = dir;
        collections.clear();
        files.clear();
    }

    // ---- discover ----

    static void nearbyStations(Call call) {
        JsonObject par = CardApi.json(call, "par");
        if (par == null) return;
        double lat = number(par, "lat"), lng = number(par, "lon"), km = number(par, "distance");
        String type = text(par, "type");
        Map<String, Map<String, String>> stations = new LinkedHashMap<>();
        Map<String, BigDecimal> cheapest = new HashMap<>();
        for (Map<String, String> row : Tables.get(STATION_GOODS).rows) {
            if (!String.valueOf(type).equals(row.get("GROUP_TYPE")) || !"1".equals(row.get("SHOW_FLAG")) || !"1".equals(row.get("DELETE_FLAG"))) continue;
            String id = row.get("GROUP_ID_PRICE");
            String good = row.get("GOOD_NAME") + ":" + row.get("GOOD_SALES_PRICE");
            Map<String, String> station = stations.get(id);
            if (station == null) {
                int metres = metres(lat, lng, row.get("GROUP_LATITUDE"), row.get("GROUP_LONGITUDE"));
                if (km > 0 && metres > km * 1000) continue;
                station = new LinkedHashMap<>(row);
                station.put("GROUP_ID", id);
                station.put("GOOD_NAME", good);
                station.put("GROUP_DISTANCE", String.valueOf(metres));
                stations.put(id, station);
            } else {
                station.put("GOOD_NAME", station.get("GOOD_NAME") + ";" + good);
            }
            BigDecimal price = QueryRunner.number(row.get("GOOD_SALES_PRICE"));
            if (price != null && (cheapest.get(id) == null || price.compareTo(cheapest.get(id)) < 0)) {
                cheapest.put(id, price);
                station.put("GOOD_SALES_PRICE", row.get("GOOD_SALES_PRICE"));
            }
        }
        List<Map<String, String>> rows = new ArrayList<>(stations.values());
        if ("1".equals(text(par, "op"))) {
            rows.sort(Comparator.comparing(r -> cheapest.getOrDefault(r.get("GROUP_ID"), BigDecimal.ZERO)));
        } else {
            rows.sort(Comparator.comparingInt(r -> Integer.parseInt(r.get("GROUP_DISTANCE"))));
        }
        list(call, rows);
    }

    static void nearbyGroups(Call call) {
        double lat = number(call.param("lat")), lng = number(call.param("lng")), km = number(call.param("distance"));
        String type = call.param("type");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : Tables.get(GROUPS).rows) {
            if (!String.valueOf(type).equals(row.get("GROUP_TYPE_ID")) || !"1".equals(row.get("DELETE_FLAG"))) continue;
            int metres = metres(lat, lng, row.get("GROUP_LATITUDE"), row.get("GROUP_LONGITUDE"));
            if (km > 0 && metres > km * 1000) continue;
            Map<String, String> copy = new LinkedHashMap<>(row);
            copy.put("GROUP_TYPE", type);
            copy.put("GROUP_DISTANCE", String.valueOf(metres));
            rows.add(copy);
        }
        rows.sort(Comparator.comparingInt(r -> Integer.parseInt(r.get("GROUP_DISTANCE"))));
        list(call, rows);
    }

    static void nearbyG7Stations(Call call) {
        JsonObject param = CardApi.json(call, "param");
        if (param == null) return;
        double lat = number(param, "lat"), lng = number(param, "lng"), km = number(param, "distance");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : file("g7.json").getAsJsonArray("stations")) {
            JsonObject station = e.getAsJsonObject();
            if (km > 0 && metres(lat, lng, text(station, "STATION_LAT"), text(station, "STATION_LNG")) > km * 1000) continue;
            found.add(station);
        }
        found.sort(Comparator.comparingInt(s -> metres(lat, lng, text(s, "STATION_LAT"), text(s, "STATION_LNG"))));
        list(call, found);
    }

    static void nearbyDrivers(Call call) {
        double lat = number(call.param("myLat")), lng = number(call.param("myLng")), km = number(call.param("distance"));
        Sessions.Session session = call.session();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : file("tracks.json").getAsJsonArray("tracks")) {
            JsonObject track = e.getAsJsonObject();
            if (session != null && session.customId.equals(text(track, "CUSTOM_ID"))) continue;
            if (km > 0 && metres(lat, lng, text(track, "TRACK_LAT"), text(track, "TRACK_LON")) > km * 1000) continue;
            found.add(track);
        }
        list(call, found);
    }

    static void truckData(Call call) {
        JsonObject par = CardApi.json(call, "par");
        if (par == null) return;
        JsonObject item = par.has("item") ? par.getAsJsonObject("item") : new JsonObject();
        String name = text(par, "name");
        if ("queryVclByMulFsV3".equals(name)) {
            double lat = number(item, "lat"), lng = number(item, "lon"), km = number(item, "dist");
            List<JsonObject> vehicles = new ArrayList<>();
            for (JsonElement e : file("zj.json").getAsJsonArray("vehicles")) {
                JsonObject vehicle = e.getAsJsonObject();
                if (metres(lat, lng, text(vehicle, "latitude"), text(vehicle, "longitude")) <= km * 1000) vehicles.add(vehicle);
            }
            if (vehicles.isEmpty()) {
                call.send(Call.envelope(true, 0, "附近没有车辆", null, 0));
                return;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("vehicles", vehicles);
            call.send(Call.envelope(true, 1, "查询成功", data, vehicles.size()));
        } else if ("vQueryLicense".equals(name)) {
            for (JsonElement e : file("zj.json").getAsJsonArray("licences")) {
                JsonObject licence = e.getAsJsonObject();
                if (licence.get("vclN").getAsString().equals(text(item, "vclN")) && licence.get("vco").getAsString().equals(text(item, "vco"))) {
                    call.send(Call.envelope(true, 1, "查询成功", licence, 1));
                    return;
                }
            }
            call.fail("未查询到该车辆的行驶证信息");
        } else {
            call.fail("不支持的查询 " + name);
        }
    }

    // ---- assessments of stations (the document store) ----

    static void find(Call call) {
        JsonObject query = CardApi.json(call, "par");
        if (query == null) return;
        List<Map<String, Object>> documents = new ArrayList<>();
        JsonObject conditions = query.has("par") && query.get("par").isJsonObject() ? query.getAsJsonObject("par") : new JsonObject();
        for (Map<String, Object> document : collection(text(query, "cn"))) {
            boolean all = true;
            for (Map.Entry<String, JsonElement> c : conditions.entrySet()) {
                all &= QueryRunner.compare(String.valueOf(plain(document.get(c.getKey()))), QueryRunner.value(c.getValue())) == 0;
            }
            if (all) documents.add(document);
        }
        if (query.has("order") && query.get("order").isJsonObject()) {
            Comparator<Map<String, Object>> order = null;
            for (Map.Entry<String, JsonElement> o : query.getAsJsonObject("order").entrySet()) {
                Comparator<Map<String, Object>> one = Comparator.comparing(d -> String.valueOf(plain(d.get(o.getKey()))), QueryRunner::compare);
                if (!o.getValue().getAsBoolean()) one = one.reversed();
                order = order == null ? one : order.thenComparing(one);
            }
            if (order != null) documents.sort(order);
        }
        int start = query.has("start") ? query.get("start").getAsInt() : 0;
        int length = query.has("length") ? query.get("length").getAsInt() : 20;
        int from = Math.min(start, documents.size());
        List<Map<String, Object>> page = new ArrayList<>(documents.subList(from, length <= 0 ? documents.size() : Math.min(documents.size(), from + length)));
        if (page.isEmpty()) {
            call.send(Call.envelope(true, 0, "暂无数据", null, documents.size()));
        } else {
            call.send(Call.envelope(true, 1, "查询成功", page, documents.size()));
        }
    }

    static void addAssessment(Call call) {
        JsonObject par = CardApi.json(call, "par");
        if (par == null) return;
        int service = (int) number(par, "service"), device = (int) number(par, "device"), traffic = (int) number(par, "traffic");
        if (!par.has("shop") || !par.has("bill") || !par.has("user")) {
            call.fail("缺少评价对象");
            return;
        }
        if (service < 1 || service > 5 || device < 1 || device > 5 || traffic < 1 || traffic > 5) {
            call.fail("评分应为1到5分");
            return;
        }
        List<Map<String, Object>> documents = collection(ASSESSMENTS);
        for (Map<String, Object> d : documents) {
            if (QueryRunner.compare(String.valueOf(plain(d.get("bill"))), text(par, "bill")) == 0) {
                call.fail("该账单已评价");
                return;
            }
        }
        int id = 1;
        for (Map<String, Object> d : documents) id = Math.max(id, ((Number) d.get("id")).intValue() + 1);
        Map<String, Object> document = new LinkedHashMap<>();
        document.put("id", id);
        document.put("index", 0);
        document.put("nickname", text(par, "nickname"));
        document.put("head_img", text(par, "headImg"));
        document.put("bill", (int) number(par, "bill"));
        document.put("type", (int) number(par, "type"));
        document.put("show_flag", (int) number(par, "show"));
        document.put("shop", (int) number(par, "shop"));
        document.put("user", (int) number(par, "user"));
        document.put("service_grade", service);
        document.put("traffic_grade", traffic);
        document.put("device_grade", device);
        document.put("comment", text(par, "comment"));
        document.put("time", now());
        document.put("img_first", text(par, "firstImg"));
        document.put("img_second", text(par, "secondImg"));
        document.put("img_third", text(par, "thirdImg"));
        document.put("comments_num", 0);
        document.put("comments", new ArrayList<>());
        documents.add(document);
        Map<String, String> grade = new LinkedHashMap<>();
        grade.put("assess_id", String.valueOf(id));
        grade.put("shop_id", String.valueOf(document.get("shop")));
        grade.put("user_id", String.valueOf(document.get("user")));
        grade.put("bill_id", String.valueOf(document.get("bill")));
        grade.put("service_grade", String.valueOf(service));
        grade.put("traffic_grade", String.valueOf(traffic));
        grade.put("device_grade", String.valueOf(device));
        grade.put("assess_time", (String) document.get("time"));
        Tables.get(GRADES).insert(grade);
        // a comment earns points on the driver's member card (CommonApi's activity data)
        String user = String.valueOf(document.get("user"));
        try {
            CommonApi.addPoints(user, CommonApi.memberCard(user), CommonApi.activityData().get("commentPoints").getAsString(), "评价奖励");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        call.send(Call.envelope(true, 1, "评价成功", id, 1));
    }

    @SuppressWarnings("unchecked")
    static void addReply(Call call) {
        JsonObject par = CardApi.json(call, "par");
        if (par == null) return;
        String comment = text(par, "comment");
        if (comment == null || comment.isEmpty()) {
            call.fail("回复内容不能为空");
            return;
        }
        for (Map<String, Object> document : collection(ASSESSMENTS)) {
            if (QueryRunner.compare(String.valueOf(plain(document.get("id"))), String.valueOf(text(par, "assessId"))) != 0) continue;
            List<Map<String, Object>> replies = (List<Map<String, Object>>) document.get("comments");
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("id", replies.size() + 1);
            reply.put("index", (int) number(par, "index"));
            reply.put("user", (int) number(par, "user"));
            reply.put("type", (int) number(par, "type"));
            reply.put("nickname", text(par, "nickname"));
            reply.put("head_img", text(par, "headImg"));
            reply.put("com_to_nickname", text(par, "comNickName"));
            reply.put("comment", comment);
            reply.put("time", now());
            replies.add(reply);
            document.put("comments_num", replies.size());
            call.send(Call.envelope(true, 1, "回复成功", null, replies.size()));
            return;
        }
        call.fail("该评论不存在");
    }

    /** method 1: the assessments written by the drivers of the caller's group, newest first. */
    static void groupAssessments(Call call) {
        JsonObject par = CardApi.json(call, "par");
        if (par == null) return;
        if ((int) number(par, "method") != 1) {
            call.fail("不支持的请求");
            return;
        }
        String group = text(par, "group");
        List<String> members = new ArrayList<>();
        for (Map<String, String> customer : Tables.get(LoginApi.CUSTOMERS).rows) {
            if (group != null && QueryRunner.compare(group, String.valueOf(customer.get("GROUP_ID"))) == 0) members.add(customer.get("CUSTOM_ID"));
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, Object> document : collection(ASSESSMENTS)) {
            if (!members.contains(String.valueOf(plain(document.get("user"))))) continue;
            Map<String, String> row = new LinkedHashMap<>();
            row.put("id", String.valueOf(plain(document.get("id"))));
            row.put("type", String.valueOf(plain(document.get("type"))));
            row.put("shop", String.valueOf(plain(document.get("shop"))));
            row.put("nickname", (String) document.get("nickname"));
            row.put("head_img", (String) document.get("head_img"));
            row.put("content", (String) document.get("comment"));
            row.put("time", String.valueOf(millis((String) document.get("time"))));
            row.put("img_first", (String) document.get("img_first"));
            rows.add(row);
        }
        rows.sort(Comparator.comparing((Map<String, String> r) -> Long.valueOf(r.get("time"))).reversed());
        list(call, rows);
    }

    // ---- news ----

    static void addNewsComment(Call call) {
        JsonObject par = CardApi.json(call, "par");
        if (par == null) return;
        String comment = text(par, "comment");
        if (comment == null || comment.trim().isEmpty()) {
            call.fail("评论内容不能为空");
            return;
        }
        String newsId = text(par, "newsId");
        if (QueryRunner.byPk(Tables.get(11), String.valueOf(newsId)).isEmpty()) {
            call.fail("该资讯不存在");
            return;
        }
        List<Map<String, Object>> comments = collection("news_comment");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", comments.size() + 1);
        row.put("newsId", newsId);
        row.put("userId", text(par, "userId"));
        row.put("userName", text(par, "userName"));
        row.put("userImage", text(par, "userImage"));
        row.put("comment", comment);
        row.put("time", now());
        comments.add(row);
        call.send(Call.envelope(true, 1, "评论成功", "", 1));
    }

    static void recommendGoods(Call call) {
        JsonObject par = CardApi.json(call, "par");
        if (par == null) return;
        String user = text(par, "ui");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, String> row : Tables.get(GOODS).rows) {
            if (!"1".equals(row.get("DELETE_FLAG")) || String.valueOf(user).equals(row.get("GOODS_USER_ID"))) continue;
            Map<String, Object> copy = new LinkedHashMap<>(row);
            copy.put("pk", ModelApi.pkObject(row.get("pk")));
            rows.add(copy);
        }
        rows.sort(Comparator.comparing((Map<String, Object> r) -> String.valueOf(r.get("CREATE_TIME"))).reversed());
        list(call, rows.size() > 5 ? rows.subList(0, 5) : rows);
    }

    // ---- vehicle tools ----

    static void violations(Call call) {
        JsonObject par = CardApi.json(call, "par");
        if (par == null) return;
        String plate = text(par, "code"), vin = text(par, "vin"), engine = text(par, "engine");
        for (JsonElement e : file("violations.json").getAsJsonArray("vehicles")) {
            JsonObject vehicle = e.getAsJsonObject();
            if (!vehicle.get("plate").getAsString().equalsIgnoreCase(String.valueOf(plate))) continue;
            if (!tailMatches(text(vehicle, "vin"), vin) || !tailMatches(text(vehicle, "engine"), engine)) {
                call.fail("车架号或发动机号与车牌不符");
                return;
            }
            List<Map<String, Object>> info = new ArrayList<>();
            BigDecimal fines = BigDecimal.ZERO;
            int points = 0;
            for (JsonElement v : vehicle.getAsJsonArray("violations")) {
                Map<String, Object> one = READER.fromJson(v, new TypeToken<LinkedHashMap<String, Object>>() {
                }.getType());
                one.put("number", plate);
                one.put("penaltyPoint", v.getAsJsonObject().get("penaltyPoint").getAsInt());
                fines = fines.add(new BigDecimal(v.getAsJsonObject().get("fines").getAsString()));
                points += v.getAsJsonObject().get("penaltyPoint").getAsInt();
                info.add(one);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("times", String.valueOf(info.size()));
            data.put("fineTotal", fines.toPlainString());
            data.put("integralTotal", String.valueOf(points));
            data.put("info", info);
            call.send(Call.envelope(true, 1, info.isEmpty() ? "暂无违章记录" : "查询成功", data, info.size()));
            return;
        }
        call.fail("未查询到该车辆信息");
    }

    // ---- account and messages ----

    static void cancelAccount(Call call) {
        JsonObject par = CardApi.json(call, "par");
        if (par == null) return;
        String phone = text(par, "mobile");
        String code = text(par, "smsCode");
        Map<String, String> customer = LoginApi.customerByPhone(phone);
        if (code == null || !code.equals(LoginApi.lastSmsCode(phone))) {
            call.fail("验证码错误");
        } else if (customer == null) {
            call.fail("该手机号未注册");
        } else {
            Tables.get(LoginApi.CUSTOMERS).rows.remove(customer);
            call.send(Call.envelope(true, 1, "账户已注销", null, 0));
        }
    }

    static void answerBindRequest(Call call) {
        JsonObject par = CardApi.json(call, "par");
        if (par == null) return;
        String customer = text(par, "custom"), card = text(par, "card");
        Map<String, String> row = null;
        for (Map<String, String> c : Tables.get(CARDS).rows) {
            if ((String.valueOf(card).equals(c.get("CARD_ID")) || String.valueOf(card).equals(c.get("CARD_CODE")))
                    && String.valueOf(customer).equals(c.get("CUSTOM_ID"))) row = c;
        }
        if (row == null) {
            call.fail("未找到该卡片");
        } else if ("1".equals(text(par, "f"))) {
            row.put("GROUP_ID", text(par, "g"));
            row.put("GROUP_NAME", text(par, "gn"));
            call.send(Call.envelope(true, 1, "已同意绑定", "1", 1));
        } else {
            call.send(Call.envelope(true, 1, "已拒绝绑定", "0", 1));
        }
    }

    // ---- helpers ----

    private static void list(Call call, List<?> rows) {
        if (rows.isEmpty()) {
            call.send(Call.envelope(true, 0, "暂无数据", null, 0));
        } else {
            call.send(Call.envelope(true, 1, "查询成功", rows, rows.size()));
        }
    }

    private static synchronized List<Map<String, Object>> collection(String name) {
        List<Map<String, Object>> documents = collections.get(name);
        if (documents == null) {
            documents = new ArrayList<>();
            File file = new File(dataDir, "mongo/" + name + ".json");
            if (file.isFile()) {
                JsonObject json = read(file);
                List<Map<String, Object>> seeded = READER.fromJson(json.getAsJsonArray("documents"),
                        new TypeToken<List<LinkedHashMap<String, Object>>>() {
                        }.getType());
                documents.addAll(seeded);
            }
            collections.put(name, documents);
        }
        return documents;
    }

    private static synchronized JsonObject file(String name) {
        JsonObject json = files.get(name);
        if (json == null) {
            json = read(new File(dataDir, name));
            files.put(name, json);
        }
        return json;
    }

    private static JsonObject read(File file) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("bad data file " + file, e);
        }
    }

    /** A number of a document as text compares as a number: 2001.0 as 2001. */
    private static Object plain(Object value) {
        if (value instanceof Double && ((Double) value) == Math.rint((Double) value)) return ((Double) value).longValue();
        return value;
    }

    private static boolean tailMatches(String full, String typed) {
        return full != null && typed != null && !typed.isEmpty() && full.toUpperCase().endsWith(typed.toUpperCase());
    }

    /** Great-circle distance in metres; a row without a position is far away. */
    static int metres(double lat, double lng, String lat2, String lng2) {
        BigDecimal a = QueryRunner.number(lat2), b = QueryRunner.number(lng2);
        if (a == null || b == null) return Integer.MAX_VALUE;
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(a.doubleValue());
        double dp = p2 - p1, dl = Math.toRadians(b.doubleValue() - lng);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    private static double number(JsonObject o, String name) {
        return number(text(o, name));
    }

    private static double number(String text) {
        BigDecimal n = QueryRunner.number(text);
        return n == null ? 0 : n.doubleValue();
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? (o.get(name).isJsonPrimitive() ? o.get(name).getAsString() : o.get(name).toString()) : null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
