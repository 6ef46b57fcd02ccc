package model;

import java.io.Serializable;

/**
 * Body of a DialogJsonCallback request: a result code (above 0 with data, 0 without data, below 0
 * failed), a message, the data with its total, and after a login the next interface secret.
 */
public class ApiResponse<T> implements Serializable {

    public boolean status;
    public int code;
    public String desc;
    public T data;
    public int total;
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

    public int getTotal() {
        return total;
    }

    public String getNextSecret() {
        return nextSecret;
    }
}
