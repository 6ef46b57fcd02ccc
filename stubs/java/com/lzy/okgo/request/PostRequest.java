package com.lzy.okgo.request;

/**
 * Stand-in for OkGo 3's PostRequest: sends the text parameters as a form body, or as a multipart
 * body when a file parameter was added.
 */

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> params(String key, File file) {
        params.put(key, file);
        return this;
    }

    @Override
    public okhttp3.Request generateRequest() {
        RequestBody body;
        // The choice between a form body and a multipart body rests only on whether a file was
        // added; OkGo's isMultipart(true), which forces multipart, has no counterpart here.
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String key : params.urlParamsMap.keySet()) {
                for (String value : params.urlParamsMap.get(key)) {
                    form.add(key, value);
                }
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String key : params.urlParamsMap.keySet()) {
                for (String value : params.urlParamsMap.get(key)) {
                    multipart.addFormDataPart(key, value);
                }
            }
            for (String key : params.fileParamsMap.keySet()) {
                List<File> files = params.fileParamsMap.get(key);
                for (File file : files) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                    multipart.addFormDataPart(key, file.getName(), RequestBody.create(mediaType, file));
                }
            }
            body = multipart.build();
        }
        return new okhttp3.Request.Builder().url(url).tag(tag).post(body).build();
    }
}
