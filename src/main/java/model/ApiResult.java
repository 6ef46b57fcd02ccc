package model;

import java.io.Serializable;

/**
 * Body of an AsyncHttp request (see app.net.RequestCallback): a status flag, a code, a message,
 * the data, and after a login the next interface secret.
 */
public class ApiResult<T> implements Serializable {

    public boolean status;
    public int code;
    public String desc;
    public T data;
    public String nextSecret;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public T getData() {
        return data;
    }

    public String getNextSecret() {
        return nextSecret;
    }
}
