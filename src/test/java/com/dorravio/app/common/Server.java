package com.dorravio.app.common;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The back-end stand-in as the tests see it, through its own paths: rows of a model, uploaded files. */
final class Server {
    private static final Gson GSON = new Gson();

    private Server() {
    }

    /** The rows of a model (/app/query without filters). */
    static List<Map<String, String>> rows(int modelId) throws Exception {
        String par = "{\"modelID\":" + modelId + ",\"filters\":[],\"start\":0,\"length\":1000}";
        Object data = call("https://service.example/app/query", new FormBody.Builder().add("par", par).build()).get("data");
        return data == null ? Collections.<Map<String, String>>emptyList()
                : GSON.<List<Map<String, String>>>fromJson(GSON.toJson(data), new TypeToken<List<Map<String, String>>>() {
                }.getType());
    }

    /** Puts a file on the server (/app/upLoad) and returns its URL. */
    static String upload(String name, byte[] bytes) throws Exception {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("application/octet-stream"), bytes)).build();
        return (String) call("https://service.example/app/upLoad", body).get("data");
    }

    /** The answer of a path that takes a par (plain JSON; the stand-in reads it unencrypted too). */
    static Map<String, Object> post(String url, String par) throws Exception {
        return call(url, new FormBody.Builder().add("par", par).build());
    }

    private static Map<String, Object> call(String url, RequestBody body) throws Exception {
        Request request = new Request.Builder().url(url).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return GSON.fromJson(response.body().string(), new TypeToken<Map<String, Object>>() {
            }.getType());
        }
    }
}
