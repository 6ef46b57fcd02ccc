package com.dorravio.stub;

/*
 * Stand-in back end: the paths of the shared screens and services (bdt_common).
 *   /app/apk/<file>   the installation package of a version row of model 49 (its APP_PATH), as a
 *                     zip holding the version; 404 for a file no version row names
 *   /AppSearchDriver/doSearch  param = {searchDesc, start, length} (encrypted)
 *                     -> the items of data/search.json whose title or desc holds the text, a page
 *                        of them from start; total = all matches
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class CommonApi {

    static final int VERSIONS = 49;
    /** The package files the version rows of data/49.json name. */
    private static final String[] PACKAGES = {"bdt-driver-0.9.apk", "bdt-driver-1.0.apk", "bdt-owner-1.0.apk"};

    private CommonApi() {
    }

    static void register() {
        for (String name : PACKAGES) StubServer.route("/app/apk/" + name, CommonApi::apk);
        StubServer.route("/AppSearchDriver/doSearch", CommonApi::search);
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
