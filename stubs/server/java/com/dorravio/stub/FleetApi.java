package com.dorravio.stub;

/*
 * Stand-in back end: the logistics fleets (model 557, this stand-in's own number: GROUP_ID, GROUP_NAME,
 * GROUP_IMG and USER_ID, the fleet's account that shows its QR code) and the fleets a customer has
 * joined (model 558, queried by the app).
 *   /custom/bindGroup    par = {custom, user, ...} -> the session customer joins the fleet of account user
 *   /custom/unbindGroup  par = {custom, group, ...} -> the session customer leaves fleet group
 */

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FleetApi {

    static final int FLEETS = 557;
    static final int MEMBERS = 558;

    private FleetApi() {
    }

    static void register() {
        StubServer.route("/custom/bindGroup", FleetApi::bind);
        StubServer.route("/custom/unbindGroup", FleetApi::unbind);
    }

    static void bind(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        JsonObject par = CardApi.json(call, "par");
        if (par == null) return;
        Map<String, String> fleet = null;
        for (Map<String, String> row : Tables.get(FLEETS).rows) {
            if (String.valueOf(CardApi.text(par, "user")).equals(row.get("USER_ID"))) fleet = row;
        }
        if (fleet == null) {
            call.fail("未找到该物流公司");
        } else if (member(session.customId, fleet.get("GROUP_ID")) != null) {
            call.fail("您已绑定该物流公司");
        } else {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("CUSTOM_ID", session.customId);
            row.put("GROUP_ID", fleet.get("GROUP_ID"));
            row.put("GROUP_NAME", fleet.get("GROUP_NAME"));
            row.put("GROUP_IMG", fleet.get("GROUP_IMG"));
            row.put("BIND_TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            Tables.get(MEMBERS).insert(row);
            call.send(Call.envelope(true, 0, "绑定成功", null, 0));
        }
    }

    static void unbind(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        JsonObject par = CardApi.json(call, "par");
        if (par == null) return;
        Map<String, String> row = member(session.customId, CardApi.text(par, "group"));
        if (row == null) {
            call.fail("您未绑定该物流公司");
        } else {
            Tables.get(MEMBERS).rows.remove(row);
            call.send(Call.envelope(true, 0, "解绑成功", null, 0));
        }
    }

    private static Map<String, String> member(String customId, String groupId) {
        for (Map<String, String> row : Tables.get(MEMBERS).rows) {
            if (customId.equals(row.get("CUSTOM_ID")) && String.valueOf(groupId).equals(row.get("GROUP_ID"))) return row;
        }
        return null;
    }
}
