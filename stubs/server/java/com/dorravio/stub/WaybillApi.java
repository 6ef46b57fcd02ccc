/*
 * Keeps waybills as rows of the in-memory model 420 table. add checks, in this order, the plan,
 * the driver's truck and any open waybill of that plan (status 1 or 2), then inserts a status-1
 * row copied from the plan, driver and truck. unload writes the weights and slips onto the
 * caller's own waybill when it is in status 2 or 3, and moves it to 3. From par, add reads only
 * plan, code, cardPrice, before, etcCode and etc, and ignores custom, append and desc. Changes
 * last until StubServer.reset reloads the seed data.
 */
package com.dorravio.stub;

/*
 * Stand-in back end: the waybill paths of the driver app, on the waybills of model 420, the goods
 * plans of model 415, the trucks of model 35 and the customers of model 33.
 *   /logistics/plan/order/add     par = {custom, plan, code, cardPrice, before, append, etcCode, etc, desc, ...}
 *                                 -> a new waybill (status 1, to pick up) of the plan for the driver;
 *                                    -38 when the driver's truck is not on file, -35 when the driver
 *                                    already carries an open waybill of the plan
 *   /logistics/plan/order/unload  par = {o, user, l, li, unload, ui}
 *                                 -> the loaded and unloaded weights and their weighing slips on the
 *                                    driver's waybill; it now waits for settlement (status 3)
 */

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final class WaybillApi {

    static final int WAYBILLS = 420;
    static final int PLANS = 415;
    static final int TRUCKS = 35;

    private WaybillApi() {
    }

    static void register() {
        StubServer.route("/logistics/plan/order/add", WaybillApi::add);
        StubServer.route("/logistics/plan/order/unload", WaybillApi::unload);
    }

    static void add(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        JsonObject par = JsonParser.parseString(call.plain("par")).getAsJsonObject();
        Map<String, String> plan = first(PLANS, "plan_id_pri", text(par, "plan"));
        Map<String, String> driver = LoginApi.customerById(session.customId);
        Map<String, String> truck = driver == null ? null : first(TRUCKS, "CAR_ID", driver.get("CAR_ID"));
        if (plan == null) {
            call.fail("未查到运单信息,请核实单号");
        } else if (truck == null) {
            call.send(Call.envelope(false, -38, "行驶证信息需重新核验", null, 0));
        } else if (openWaybill(session.customId, plan.get("plan_id_pri")) != null) {
            call.send(Call.envelope(false, -35, "您已接过该计划的运单，请先完成运输", null, 0));
        } else {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("custom_id_ref", session.customId);
            row.put("plan_id_ref", plan.get("plan_id_pri"));
            row.put("order_custom_status", "1");
            row.put("order_status_ref", "1");
            row.put("GROUP_NAME", driver.get("GROUP_NAME"));
            row.put("CAR_CODE", truck.get("CAR_CODE"));
            row.put("car_type_name", truck.get("CAR_TYPE_NAME") + " " + truck.get("LOAD_WEIGHT") + "吨");
            row.put("name", driver.get("CUSTOM_NAME"));
            row.put("driver_tel", driver.get("CUSTOM_MOBILE"));
            row.put("plan_goods_name", plan.get("plan_goods_name"));
            row.put("order_goods_name", plan.get("plan_goods_name"));
            row.put("goods_type_name", plan.get("type_name"));
            row.put("goods_unit", plan.get("goods_unit"));
            row.put("province_name", plan.get("province_name_load"));
            row.put("city_name", plan.get("city_name_load"));
            row.put("load_county_name", plan.get("county_name_load"));
            row.put("load_address", plan.get("load_address"));
            row.put("loader_name", plan.get("loader_name"));
            row.put("loader_tel", plan.get("loader_tel"));
            row.put("province_name_unload", plan.get("province_name_unload"));
            row.put("city_name_unload", plan.get("city_name_unload"));
            row.put("unload_county_name", plan.get("county_name_unload"));
            row.put("unload_address", plan.get("unload_address"));
            row.put("unloader_name", plan.get("unloader_name"));
            row.put("unloader_tel", plan.get("unloader_tel"));
            row.put("total_price", plan.get("transport_price"));
            row.put("order_card_code", text(par, "code"));
            row.put("card_price", text(par, "cardPrice"));
            row.put("before_pay_price", text(par, "before"));
            row.put("order_etc_code", text(par, "etcCode"));
            row.put("order_etc_money", text(par, "etc"));
            row.put("billing_flag", "0");
            row.put("create_time", now());
            Map<String, String> written = Tables.get(WAYBILLS).insert(row);
            written.put("plan_order_num", "YD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + written.get("order_id"));
            call.send(Call.envelope(true, 1, "创建成功", written.get("plan_order_num"), 1));
        }
    }

    static void unload(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        JsonObject par = JsonParser.parseString(call.plain("par")).getAsJsonObject();
        Map<String, String> order = null;
        for (Map<String, String> row : Tables.get(WAYBILLS).rows) {
            if (row.get("order_id").equals(text(par, "o")) && session.customId.equals(row.get("custom_id_ref"))) order = row;
        }
        if (order == null) {
            call.fail("运单不存在");
        } else if (!"2".equals(order.get("order_custom_status")) && !"3".equals(order.get("order_custom_status"))) {
            call.fail("当前运单不能卸货");
        } else {
            order.put("goods_weight", text(par, "l"));
            order.put("load_ticket_img", text(par, "li"));
            order.put("goods_unload_weight", text(par, "unload"));
            order.put("unload_ticket_img", text(par, "ui"));
            if (order.get("unload_time") == null || order.get("unload_time").isEmpty()) order.put("unload_time", now());
            order.put("order_custom_status", "3");
            order.put("order_status_ref", "3");
            call.send(Call.envelope(true, 1, "卸货成功", order.get("plan_order_num"), 1));
        }
    }

    /** The driver's waybill of the plan that is still to pick up or to sign for, or null. */
    private static Map<String, String> openWaybill(String customId, String planId) {
        for (Map<String, String> row : Tables.get(WAYBILLS).rows) {
            String status = row.get("order_custom_status");
            if (customId.equals(row.get("custom_id_ref")) && planId.equals(row.get("plan_id_ref"))
                    && ("1".equals(status) || "2".equals(status))) return row;
        }
        return null;
    }

    static Map<String, String> first(int model, String column, String value) {
        if (value == null) return null;
        for (Map<String, String> row : Tables.get(model).rows) {
            if (value.equals(row.get(column))) return row;
        }
        return null;
    }

    static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + ".0";
    }
}
