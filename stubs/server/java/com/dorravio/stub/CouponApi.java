/*
 * Serves the coupon lookup from data/coupons.json, read once on first use and kept until clear()
 * drops it. A missing file also stays cached as an empty list. byState keeps the caller's coupons
 * whose state is among those asked for: used, or else expired when RechargeApi.now() sorts after
 * COUPON_END_TIME as text.
 */
package com.dorravio.stub;

/*
 * Stand-in back end: the customers' coupons (data/coupons.json; COUPON_STATUS 1 not used, 2 used).
 *   /market/coupon/getCustomCouponListByState  par = {customId, state: [..]} -> the customer's coupons
 *       in those states as the app names them: 1 usable (not used, not past COUPON_END_TIME),
 *       0 used, -1 expired (not used and past COUPON_END_TIME)
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CouponApi {

    private static List<Map<String, String>> coupons;

    private CouponApi() {
    }

    static void register() {
        StubServer.route("/market/coupon/getCustomCouponListByState", CouponApi::byState);
    }

    static synchronized void clear() {
        coupons = null;
    }

    static void byState(Call call) {
        if (!call.tokenAccepted()) return;
        JsonObject par = CardApi.json(call, "par");
        if (par == null) return;
        String customId = CardApi.text(par, "customId");
        List<String> states = new ArrayList<>();
        if (par.has("state") && par.get("state").isJsonArray()) {
            for (JsonElement e : par.getAsJsonArray("state")) states.add(QueryRunner.value(e));
        }
        String now = RechargeApi.now();
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> c : coupons()) {
            if (!String.valueOf(customId).equals(c.get("CUSTOM_ID"))) continue;
            boolean used = "2".equals(c.get("COUPON_STATUS"));
            boolean expired = !used && now.compareTo(String.valueOf(c.get("COUPON_END_TIME"))) > 0;
            String state = used ? "0" : expired ? "-1" : "1";
            if (states.contains(state)) found.add(c);
        }
        call.send(Call.envelope(true, found.isEmpty() ? 0 : 1, found.isEmpty() ? "暂无优惠券" : "查询成功", found, found.size()));
    }

    static synchronized List<Map<String, String>> coupons() {
        if (coupons != null) return coupons;
        coupons = new ArrayList<>();
        File file = new File(new File(StubServer.dir(), "data"), "coupons.json");
        if (!file.isFile()) return coupons;
        try {
            JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : json.getAsJsonArray("rows")) {
                Map<String, String> row = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) row.put(f.getKey(), f.getValue().getAsString());
                coupons.add(row);
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("bad data file " + file, e);
        }
        return coupons;
    }
}
