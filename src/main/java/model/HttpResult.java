package model;

import java.io.Serializable;

/**
 * Body of a QueryDialogCallback request (query.QueryPresenter): a status flag, a code, a message,
 * the data and the total row count.
 */
public class HttpResult<T> implements Serializable {

    public boolean status;
    public int code;
    public String desc;
    public T data;
    public int total;

    public T getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
