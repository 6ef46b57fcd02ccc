package com.dorravio.app.common;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** What the back-end stand-in holds: the rows of a model, read through its own /app/query. */
final class ServerRows {
    private ServerRows() {
    }

    static List<Map<String, String>> of(int modelId) throws Exception {
        String par = "{\"modelID\":" + modelId + ",\"filters\":[],\"start\":0,\"length\":1000}";
        Request request = new Request.Builder().url("https://service.example/app/query")
                .post(new FormBody.Builder().add("par", par).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            Map<String, Object> body = new Gson().fromJson(response.body().string(), new TypeToken<Map<String, Object>>() {
            }.getType());
            Object data = body.get("data");
            return data == null ? java.util.Collections.emptyList()
                    : new Gson().fromJson(new Gson().toJson(data), new TypeToken<List<Map<String, String>>>() {
                    }.getType());
        }
    }
}
