package com.dorravio.stub;

/*
 * Stand-in back end: the generic model API on every host that serves it.
 *   /app/query     par = Query              -> rows of a page (pk as {"1": 57} where the model's data file
 *                                              says so), total = all matching rows
 *   /app/upsert    par = Query              -> updates the rows of its conditions (data = the rows, total = how
 *                                              many), or inserts one (data = its key {"1": 57}, total 0)
 *   /app/upserts   par = [Query, ...]       -> the same for each
 *   /app/del       par = Query              -> deletes the rows of its conditions
 *   /app/doOperate par = ApiRequest         -> operation 0 select, 1 insert, 2 update, 3 delete,
 *                                              8 get-and-increment on data (a DataTableRequest),
 *                                              or a select for each of datas
 *   /app/upLoad    multipart "file"         -> stores the file, answers its URL (served under /upload/)
 *   the pictures that the data and the app name (PICTURE_PATHS: banners, ads, goods) -> picture.png, a placeholder
 * Answers: status, code (1 with data, 0 without), desc, data, total (see model/ApiResponse etc.).
 * The selects of a model that an area gives a view (ModelApi.view) read the view's rows.
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public final class ModelApi {

    static final String UPLOAD_PREFIX = "/upload/";
    /** The host the URLs of uploaded files name. */
    static final String UPLOAD_HOST = "https://media.example";

    /** The pictures that the seed data (ads, goods, seeded photos) and the app's fixed banners name: host and path prefixes. */
    static final String[] PICTURE_PATHS = {"images.fuelcard.example/", "images.example/", "cdn.example/banner",
            "cdn.freight-carrier.example/banner", "cdn.fleetpay.example/banner", "biz.cardpay.example/resource/",
            "biz.etcservice.example/resource/", "biz.payexchange.example/resource/", "biz.newsapp.example/images/",
            "media.example/upload/seed-"};

    private static int uploads;

    /** A model an area serves itself in /app/doOperate (e.g. a view over several tables). */
    public interface Model {
        void operate(Call call, int operation, JsonObject data);
    }

    private static final Map<Integer, Model> ownModels = new java.util.HashMap<>();

    /** Areas register such models in their register(). */
    static void model(int modelId, Model model) {
        ownModels.put(modelId, model);
    }

    /** A model whose selects read a view: rows worked out from stored tables (names joined to ids, ...). */
    private static final Map<Integer, Supplier<List<Map<String, String>>>> views = new java.util.HashMap<>();

    /** Areas register such views in their register(); writes still go to the model's stored table. */
    static void view(int modelId, Supplier<List<Map<String, String>>> rows) {
        views.put(modelId, rows);
    }

    /** The table a select of the model reads: the stored one, or its view with the stored one's settings. */
    static Tables.Table readable(int modelId) {
        Tables.Table stored = Tables.get(modelId);
        Supplier<List<Map<String, String>>> view = views.get(modelId);
        if (view == null) return stored;
        Tables.Table table = new Tables.Table(modelId);
        table.pkObject = stored.pkObject;
        table.columns.putAll(stored.columns);
        table.numbers.addAll(stored.numbers);
        table.rows.addAll(view.get());
        return table;
    }

    private ModelApi() {
    }

    static void register() {
        StubServer.route("/app/query", ModelApi::query);
        StubServer.route("/app/upsert", ModelApi::upsert);
        StubServer.route("/app/upserts", ModelApi::upserts);
        StubServer.route("/app/del", ModelApi::del);
        StubServer.route("/app/doOperate", ModelApi::doOperate);
        StubServer.route("/app/upLoad", ModelApi::upload);
    }

    static void query(Call call) {
        JsonObject query = json(call);
        if (query == null || !call.tokenAccepted()) return;
        Tables.Table table = readable(query.get("modelID").getAsInt());
        QueryRunner.Page page = QueryRunner.select(table, query);
        boolean some = page.total > 0;
        call.send(Call.envelope(true, some ? 1 : 0, some ? "查询成功" : "暂无数据", table.answer(page.rows), page.total));
    }

    /** "1:57" as the app's key object {"1": 57}. */
    static Map<String, Object> pkObject(String pk) {
        Map<String, Object> key = new LinkedHashMap<>();
        String[] parts = pk.split(":");
        key.put(parts[0], Long.valueOf(parts[1]));
        return key;
    }

    static void upsert(Call call) {
        JsonObject query = json(call);
        if (query == null || !call.tokenAccepted()) return;
        Tables.Table table = Tables.get(query.get("modelID").getAsInt());
        int before = table.rows.size();
        List<Map<String, String>> written = QueryRunner.upsert(table, query);
        if (table.rows.size() > before) {
            // An insert answers the new row's key, as {"1": 57}, without a count: the app keeps it for a
            // later upsert of that row (AdWebViewActivity) or reads the insert as done (UserInfoCompletion)
            call.send(Call.envelope(true, 1, "保存成功", pkObject(written.get(0).get("pk")), 0));
        } else {
            answerWritten(call, written);
        }
    }

    static void upserts(Call call) {
        String par = call.plain("par");
        if (par == null || !call.tokenAccepted()) {
            if (par == null) call.fail("缺少参数");
            return;
        }
        List<Map<String, String>> written = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(par).getAsJsonArray()) {
            JsonObject query = e.getAsJsonObject();
            written.addAll(QueryRunner.upsert(Tables.get(query.get("modelID").getAsInt()), query));
        }
        answerWritten(call, written);
    }

    private static void answerWritten(Call call, List<Map<String, String>> written) {
        if (written.isEmpty()) {
            call.fail("未找到要修改的记录");
        } else {
            call.send(Call.envelope(true, 1, "保存成功", written, written.size()));
        }
    }

    static void del(Call call) {
        JsonObject query = json(call);
        if (query == null || !call.tokenAccepted()) return;
        int deleted = QueryRunner.delete(Tables.get(query.get("modelID").getAsInt()), query);
        if (deleted == 0) {
            call.fail("未找到要删除的记录");
        } else {
            call.send(Call.envelope(true, 1, "删除成功", null, deleted));
        }
    }

    static void doOperate(Call call) {
        JsonObject request = json(call);
        if (request == null || !call.tokenAccepted()) return;
        int operation = request.has("operation") && !request.get("operation").isJsonNull() ? request.get("operation").getAsInt() : 0;
        JsonObject data = request.has("data") && request.get("data").isJsonObject() ? request.getAsJsonObject("data") : null;
        if (data == null && request.has("datas") && request.get("datas").isJsonArray()) {
            List<Map<String, Object>> models = new ArrayList<>();
            int total = 0;
            for (JsonElement e : request.getAsJsonArray("datas")) {
                JsonObject one = e.getAsJsonObject();
                Tables.Table table = readable(one.get("id").getAsInt());
                QueryRunner.Page page = QueryRunner.selectTable(table, one);
                models.add(modelData(table.modelId, page));
                total += page.total;
            }
            call.send(Call.envelope(true, total > 0 ? 1 : 0, total > 0 ? "查询成功" : "暂无数据", models, total));
            return;
        }
        if (data == null || !data.has("id") || data.get("id").isJsonNull()) {
            call.fail("缺少业务编号");
            return;
        }
        Model own = ownModels.get(data.get("id").getAsInt());
        if (own != null) {
            own.operate(call, operation, data);
            return;
        }
        Tables.Table table = Tables.get(data.get("id").getAsInt());
        List<QueryRunner.Column> columns = QueryRunner.columns(table, data.getAsJsonArray("datas"));
        switch (operation) {
            case 0: {
                QueryRunner.Page page = QueryRunner.selectTable(readable(table.modelId), data);
                boolean some = page.total > 0;
                call.send(Call.envelope(true, some ? 1 : 0, some ? "查询成功" : "暂无数据", modelData(table.modelId, page), page.total));
                return;
            }
            case 1: {
                Map<String, String> values = new LinkedHashMap<>();
                for (QueryRunner.Column c : columns) if (c.value != null) values.put(c.name, c.value);
                Map<String, String> row = table.insert(values);
                List<Map<String, String>> rows = new ArrayList<>();
                rows.add(row);
                call.send(Call.envelope(true, 1, "新增成功", modelData(table.modelId, new QueryRunner.Page(rows, 1)), 1));
                return;
            }
            case 2:
            case 8: {
                String pk = null;
                for (QueryRunner.Column c : columns) if ("pk".equals(c.name)) pk = c.value;
                List<Map<String, String>> rows = pk == null ? new ArrayList<>() : QueryRunner.byPk(table, pk);
                if (rows.isEmpty()) {
                    call.fail("未找到要修改的记录");
                    return;
                }
                Integer before = null;
                for (Map<String, String> row : rows) {
                    for (QueryRunner.Column c : columns) {
                        if ("pk".equals(c.name) || c.value == null) continue;
                        if (operation == 2) {
                            row.put(c.name, table.stored(c.name, c.value));
                        } else {
                            java.math.BigDecimal old = QueryRunner.number(row.get(c.name));
                            if (old == null) old = java.math.BigDecimal.ZERO;
                            java.math.BigDecimal step = QueryRunner.number(c.value);
                            if (before == null) before = old.intValue();
                            row.put(c.name, old.add(step == null ? java.math.BigDecimal.ONE : step).toPlainString());
                        }
                    }
                }
                int result = operation == 2 ? rows.size() : (before == null ? 0 : before);
                call.send(Call.envelope(true, 1, "操作成功", result, rows.size()));
                return;
            }
            case 3: {
                List<Map<String, String>> doomed = new ArrayList<>();
                boolean filtered = false;
                for (QueryRunner.Column c : columns) filtered |= c.hasValue();
                if (filtered) {
                    for (Map<String, String> row : table.rows) {
                        if (matchesPkAware(table, row, columns)) doomed.add(row);
                    }
                }
                if (doomed.isEmpty()) {
                    call.fail("未找到要删除的记录");
                    return;
                }
                table.rows.removeAll(doomed);
                call.send(Call.envelope(true, 1, "删除成功", doomed.size(), doomed.size()));
                return;
            }
            default:
                call.fail("不支持的操作 " + operation);
        }
    }

    /** Like QueryRunner.matchesAll, with a pk given as "5" meaning "1:5". */
    private static boolean matchesPkAware(Tables.Table table, Map<String, String> row, List<QueryRunner.Column> columns) {
        List<QueryRunner.Column> others = new ArrayList<>();
        for (QueryRunner.Column c : columns) {
            if ("pk".equals(c.name) && c.hasValue()) {
                if (!QueryRunner.byPk(table, c.value).contains(row)) return false;
            } else {
                others.add(c);
            }
        }
        return QueryRunner.matchesAll(row, others);
    }

    static Map<String, Object> modelData(int modelId, QueryRunner.Page page) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("modelID", modelId);
        model.put("totalRows", page.total);
        model.put("length", page.rows.size());
        model.put("rowList", page.rows);
        return model;
    }

    static void upload(Call call) throws IOException {
        if (!call.tokenAccepted()) return;
        Call.Upload file = call.files.get("file");
        if (file == null && !call.files.isEmpty()) file = call.files.values().iterator().next();
        if (file == null) {
            call.fail("没有上传文件");
            return;
        }
        String name = (++uploads) + "-" + file.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        File folder = uploadFolder();
        Files.write(new File(folder, name).toPath(), file.bytes);
        call.send(Call.envelope(true, 1, "上传成功", UPLOAD_HOST + UPLOAD_PREFIX + name, 1));
    }

    /** GET /upload/<name>: a stored upload. */
    static void download(Call call) throws IOException {
        File file = new File(uploadFolder(), call.path.substring(UPLOAD_PREFIX.length()).replace("/", ""));
        if (!file.isFile()) {
            call.sendStatus(404, "no such upload");
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        call.sendBytes(200, Files.readAllBytes(file.toPath()), type == null ? "application/octet-stream" : type);
        call.summary = "200 " + file.getName();
    }

    /** GET a picture of PICTURE_PATHS: stubs/server/picture.png, a grey disc, for every one of them. */
    static void picture(Call call) throws IOException {
        call.sendBytes(200, Files.readAllBytes(new File(StubServer.dir(), "picture.png").toPath()), "image/png");
        call.summary = "200 picture.png";
    }

    private static File uploadFolder() {
        File folder = new File(System.getProperty("java.io.tmpdir"), "stub-server-uploads");
        folder.mkdirs();
        return folder;
    }

    /** The par of the call as JSON, or null after answering a failure. */
    private static JsonObject json(Call call) {
        // The token first: for a session it no longer knows, the server has no key for par either.
        if (!call.tokenAccepted()) return null;
        String par = call.plain("par");
        if (par == null || par.isEmpty()) {
            call.fail("缺少参数");
            return null;
        }
        try {
            return JsonParser.parseString(par).getAsJsonObject();
        } catch (RuntimeException e) {
            call.fail("参数无法解析");
            return null;
        }
    }
}
