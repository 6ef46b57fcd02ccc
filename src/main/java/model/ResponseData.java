package model;

import java.io.Serializable;

/**
 * Body of a JsonCallback2 request: a status flag, a code, a message, the data and the total row
 * count behind it.
 */
public class ResponseData<T> implements Serializable {

    public boolean status;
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
