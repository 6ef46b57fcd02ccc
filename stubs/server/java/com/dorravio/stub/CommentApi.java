package com.dorravio.stub;

/*
 * Stand-in back end: the document store of the stations' assessments (comments on consume bills
 * and their replies), collection bdt_shop_assess_new, seeded from data/mdb/<collection>.json.
 *   /mdb/find                 par = MongoQuery {cn, start, length, order, par} -> the documents whose
 *                             fields equal those of par, ordered by the fields of order (true rising),
 *                             a page of them; total = all matching
 *   /shop/assess/add          par = {bill, shop, user, comment, ...}     -> a new assessment
 *   /shop/assess/comment/add  par = {assessId, user, comment, nickname, headImg, type, index, comNickName, ...}
 *                             -> a reply in the comments of assessment assessId
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CommentApi {

    static final String ASSESSMENTS = "bdt_shop_assess_new";

    private static final Map<String, List<JsonObject>> collections = new HashMap<>();

    private CommentApi() {
    }

    static void register() {
        StubServer.route("/mdb/find", CommentApi::find);
        StubServer.route("/shop/assess/add", CommentApi::add);
        StubServer.route("/shop/assess/comment/add", CommentApi::reply);
    }

    static void clear() {
        collections.clear();
    }

    static void find(Call call) {
        if (!call.tokenAccepted()) return;
        JsonObject query = CardApi.json(call, "par");
        if (query == null) return;
        JsonObject par = query.has("par") && query.get("par").isJsonObject() ? query.getAsJsonObject("par") : new JsonObject();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject doc : collection(CardApi.text(query, "cn"))) {
            boolean all = true;
            for (Map.Entry<String, JsonElement> e : par.entrySet()) {
                all &= doc.has(e.getKey()) && same(doc.get(e.getKey()), e.getValue());
            }
            if (all) found.add(doc);
        }
        if (query.has("order") && query.get("order").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : query.getAsJsonObject("order").entrySet()) {
                Comparator<JsonObject> order = Comparator.comparing(d -> number(d.get(e.getKey())));
                found.sort(e.getValue().getAsBoolean() ? order : order.reversed());
            }
        }
        int start = query.has("start") ? query.get("start").getAsInt() : 0;
        int length = query.has("length") ? query.get("length").getAsInt() : 20;
        List<JsonObject> page = found.subList(Math.min(start, found.size()), Math.min(start + length, found.size()));
        boolean some = !page.isEmpty();
        call.send(Call.envelope(true, some ? 1 : 0, some ? "查询成功" : "暂无评论", new ArrayList<>(page), found.size()));
    }

    static void add(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        JsonObject par = CardApi.json(call, "par");
        if (par == null) return;
        if (CardApi.text(par, "comment") == null || CardApi.text(par, "comment").trim().isEmpty()) {
            call.fail("请输入评论内容");
            return;
        }
        List<JsonObject> docs = collection(ASSESSMENTS);
        JsonObject doc = par.deepCopy();
        doc.addProperty("id", nextId(docs));
        doc.addProperty("user", Integer.parseInt(session.customId));
        doc.addProperty("time", RechargeApi.now());
        doc.add("comments", new JsonArray());
        docs.add(doc);
        call.send(Call.envelope(true, 1, "评论成功", null, 0));
    }

    static void reply(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        JsonObject par = CardApi.json(call, "par");
        if (par == null) return;
        JsonObject assessment = null;
        List<JsonObject> docs = collection(ASSESSMENTS);
        for (JsonObject doc : docs) {
            if (same(doc.get("id"), par.get("assessId"))) assessment = doc;
        }
        String text = CardApi.text(par, "comment");
        if (assessment == null) {
            call.fail("评论不存在");
            return;
        }
        if (text == null || text.trim().isEmpty()) {
            call.fail("请输入回复内容");
            return;
        }
        if (!assessment.has("comments")) assessment.add("comments", new JsonArray());
        JsonArray replies = assessment.getAsJsonArray("comments");
        JsonObject reply = new JsonObject();
        reply.addProperty("id", replies.size() + 1);
        reply.add("index", par.get("index"));
        reply.addProperty("user", Integer.parseInt(session.customId));
        reply.add("type", par.get("type"));
        reply.addProperty("nickname", CardApi.text(par, "nickname"));
        reply.addProperty("head_img", CardApi.text(par, "headImg"));
        reply.addProperty("com_to_nickname", CardApi.text(par, "comNickName"));
        reply.addProperty("comment", text);
        reply.addProperty("time", RechargeApi.now());
        replies.add(reply);
        assessment.addProperty("comments_num", replies.size());
        call.send(Call.envelope(true, 1, "回复成功", null, 0));
    }

    private static synchronized List<JsonObject> collection(String name) {
        List<JsonObject> docs = collections.get(name);
        if (docs != null) return docs;
        docs = new ArrayList<>();
        File file = new File(new File(new File(StubServer.dir(), "data"), "mdb"), name + ".json");
        if (name != null && file.isFile()) {
            try {
                JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                for (JsonElement e : json.getAsJsonArray("documents")) docs.add(e.getAsJsonObject());
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("bad data file " + file, e);
            }
        }
        collections.put(name, docs);
        return docs;
    }

    private static int nextId(List<JsonObject> docs) {
        int id = 0;
        for (JsonObject doc : docs) id = Math.max(id, number(doc.get("id")).intValue());
        return id + 1;
    }

    private static boolean same(JsonElement a, JsonElement b) {
        if (a == null || b == null || a.isJsonNull() || b.isJsonNull()) return a == b;
        BigDecimal x = QueryRunner.number(QueryRunner.value(a)), y = QueryRunner.number(QueryRunner.value(b));
        return x != null && y != null ? x.compareTo(y) == 0 : QueryRunner.value(a).equals(QueryRunner.value(b));
    }

    private static BigDecimal number(JsonElement e) {
        BigDecimal n = e == null ? null : QueryRunner.number(QueryRunner.value(e));
        return n == null ? BigDecimal.ZERO : n;
    }
}
