package network;

import com.google.gson.Gson;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.Type;

import app.net2.UrlParamDecoder;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Converter of the JSON callbacks: reads the body text, decrypts it when it is encrypted
 * (UrlParamDecoder) and parses it with Gson into the callback's type.
 */
public class LzyConverter<T> implements Converter<T> {

    public Type type;
    public Class<T> clazz;

    public LzyConverter(Type type) {
        this.type = type;
    }

    public LzyConverter(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        String json = UrlParamDecoder.decode(response, body.string());
        if (type != null) {
            return new Gson().fromJson(json, type);
        }
        return new Gson().fromJson(json, clazz);
    }
}
