/*
 * loadData runs the request synchronously on the calling thread. It keeps the call, body and
 * stream in fields so that cleanup and cancel, which Glide calls later, can release or abort them.
 * getId returns the GlideUrl cache key, so loads of the same url share a cache entry.
 */
package com.dorravio.app.bdt_common.http.https;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches an image for Glide through OkHttp: the GlideUrl's address and headers go out on the
 * loader's client and the body comes back as a stream.
 */
public class OkHttpStreamFetcher implements DataFetcher<InputStream> {
    public final OkHttpClient client;
    public final GlideUrl url;
    public InputStream stream;
    public ResponseBody responseBody;
    /**
     * volatile because cancel may run on another thread while loadData is executing.
     */
    public volatile Call call;

    public OkHttpStreamFetcher(OkHttpClient client, GlideUrl url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        Request.Builder requestBuilder = new Request.Builder().url(url.toStringUrl());
        for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
            requestBuilder.addHeader(header.getKey(), header.getValue());
        }
        call = client.newCall(requestBuilder.build());
        // Blocks until the response headers arrive or the call fails or is cancelled.
        Response response = call.execute();
        responseBody = response.body();
        // A non-2xx status or a missing body becomes an IOException carrying the code, for example
        // "Request failed with code: 404", and Glide treats that as a failed load.
        if (!response.isSuccessful() || responseBody == null) {
            throw new IOException("Request failed with code: " + response.code());
        }
        stream = responseBody.byteStream();
        return stream;
    }

    @Override
    public void cleanup() {
        try {
            // The null checks are needed because cleanup can follow a loadData that failed or
            // never got this far.
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored, the stream is done with.
        }
        if (responseBody != null) {
            responseBody.close();
        }
    }

    @Override
    public String getId() {
        return url.getCacheKey();
    }

    @Override
    public void cancel() {
        // The volatile field is read once, so a concurrent assignment cannot change it between the
        // null check and the cancel.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }
}
