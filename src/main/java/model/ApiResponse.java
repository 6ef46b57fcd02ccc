package model;

import java.io.Serializable;

/**
 * Body of a DialogJsonCallback request: a result code (above 0 with data, 0 without data, below 0
 * failed), a message and the data.
 */
public class ApiResponse<T> implements Serializable {

    public int code;
    public String desc;
    public T data;
    public int total;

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
}
