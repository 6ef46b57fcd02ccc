/*
 * Serves the shell's location upload, activity lookups and waybill creation from the stub's tables
 * and data/activities.json. That file is read again on each lookup, so edits to it take effect
 * without a restart. A missing file means no activities; an unreadable or malformed one fails the
 * request with IllegalStateException. The scanned merchant is taken from the first uid= value in
 * the code, so a code without one finds nothing.
 */
package com.dorravio.stub;

/*
 * Stand-in back end: the paths of the main shell (MainActivity and its tabs).
 *   /logisticsDriver/uploadLocation  customId, lat, lon, token -> stored on the customer (model 33)
 *   /market/activity/getRainActivityURI  par = {CUSTOM_ID}     -> the page of the running red-packet rain
 *   /market/activity/getActivityURI      par = {customId, qrCode} -> the running activities of the
 *                                       merchant whose code was scanned (uid=... in the code)
 *   /logistics/plan/order/customCreateOrder par = {c, u, user, userType, info, p}
 *                                    -> a waybill (model 420) for the customer on the plan (model 415)
 * Activities are the rows of data/activities.json (read as they are; nothing changes them).
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ShellApi {

    static final int GROUPS = 7;
    static final int PLANS = 415;
    static final int ORDERS = 420;

    private ShellApi() {
    }

    static void register() {
        StubServer.route("/logisticsDriver/uploadLocation", ShellApi::uploadLocation);
        StubServer.route("/market/activity/getRainActivityURI", ShellApi::rainActivity);
        StubServer.route("/market/activity/getActivityURI", ShellApi::scannedActivities);
        StubServer.route("/logistics/plan/order/customCreateOrder", ShellApi::createOrder);
    }

    static void uploadLocation(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        Map<String, String> customer = LoginApi.customerById(session.customId);
        if (customer == null || call.param("lat") == null || call.param("lon") == null) {
            call.fail("缺少参数");
            return;
        }
        customer.put("CUSTOM_LATITUDE", call.param("lat"));
        customer.put("CUSTOM_LONGITUDE", call.param("lon"));
        customer.put("LOCATION_TIME", now());
        call.send(Call.envelope(true, 0, "上传成功", null, 0));
    }

    static void rainActivity(Call call) {
        if (par(call) == null || !call.tokenAccepted()) return;
        for (JsonObject activity : activities()) {
            if ("rain".equals(text(activity, "activity_type")) && running(activity)) {
                call.send(Call.envelope(true, 1, "查询成功", text(activity, "activity_uri"), 1));
                return;
            }
        }
        call.send(Call.envelope(true, 0, "暂无活动", null, 0));
    }

    static void scannedActivities(Call call) {
        JsonObject par = par(call);
        if (par == null || !call.tokenAccepted()) return;
        String code = par.has("qrCode") ? par.get("qrCode").getAsString() : "";
        Matcher uid = Pattern.compile("uid=([^&]+)").matcher(code);
        List<Map<String, String>> found = new ArrayList<>();
        if (uid.find()) {
            for (JsonObject activity : activities()) {
                if (uid.group(1).equals(text(activity, "group_uid")) && "scan".equals(text(activity, "activity_type")) && running(activity)) {
                    Map<String, String> row = new LinkedHashMap<>();
                    for (Map.Entry<String, JsonElement> e : activity.entrySet()) row.put(e.getKey(), e.getValue().getAsString());
                    found.add(row);
                }
            }
        }
        if (found.isEmpty()) {
            call.fail("该二维码没有进行中的活动");
        } else {
            call.send(Call.envelope(true, 1, "查询成功", found, found.size()));
        }
    }

    static void createOrder(Call call) {
        JsonObject par = par(call);
        if (par == null) return;
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        String planId = text(par, "p");
        Map<String, String> plan = null;
        for (Map<String, String> row : Tables.get(PLANS).rows) {
            if (planId != null && planId.equals(row.get("plan_id_pri"))) plan = row;
        }
        if (plan == null) {
            call.fail("运单计划不存在");
            return;
        }
        if (!nonNull(plan.get("user_id_ref")).equals(text(par, "u"))) {
            call.fail("二维码与运单计划不符");
            return;
        }
        Map<String, String> customer = LoginApi.customerById(session.customId);
        Map<String, String> order = new LinkedHashMap<>();
        order.put("plan_id_ref", planId);
        order.put("custom_id_ref", session.customId);
        order.put("info_id_ref", nonNull(text(par, "info")));
        order.put("user_id_ref", text(par, "u"));
        order.put("order_custom_status", "0");
        order.put("plan_order_num", plan.get("plan_order_num"));
        order.put("plan_goods_name", plan.get("plan_goods_name"));
        order.put("order_load_address", plan.get("load_address"));
        order.put("order_unload_address", plan.get("unload_address"));
        order.put("GROUP_NAME", plan.get("GROUP_NAME"));
        order.put("GROUP_IMG", plan.get("GROUP_IMG"));
        order.put("GROUP_TEL", plan.get("GROUP_TEL"));
        order.put("name", customer == null ? "" : customer.get("CUSTOM_NAME"));
        order.put("create_time", now());
        Tables.get(ORDERS).insert(order);
        call.send(Call.envelope(true, 0, "提交成功", null, 0));
    }

    // ---- helpers ----

    private static List<JsonObject> activities() {
        List<JsonObject> list = new ArrayList<>();
        File file = new File(new File(StubServer.dir(), "data"), "activities.json");
        if (!file.isFile()) return list;
        try {
            JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : json.getAsJsonArray("rows")) list.add(e.getAsJsonObject());
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("bad data file " + file, e);
        }
        return list;
    }

    private static boolean running(JsonObject activity) {
        String now = now();
        return now.compareTo(nonNull(text(activity, "start_time"))) >= 0 && now.compareTo(nonNull(text(activity, "end_time"))) <= 0;
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject par(Call call) {
        String par = call.plain("par");
        try {
            if (par != null && !par.isEmpty()) return JsonParser.parseString(par).getAsJsonObject();
        } catch (RuntimeException e) {
            // answered below
        }
        call.fail("缺少参数");
        return null;
    }

    private static double number(JsonObject o, String name) {
        return Double.parseDouble(o.get(name).getAsString());
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
