package com.dorravio.app.bdt_common.db;

import java.util.HashMap;
import java.util.List;
import java.io.Serializable;

/**
 * Parcel tracking of an order: tracking number, carrier name and the trace, each row with
 * "time" and "content".
 */
public class ExpressInfoVo implements Serializable {
    public static final long serialVersionUID = 1L;
    public String no;
    public String name;
    public List<HashMap<String, String>> list;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<HashMap<String, String>> getList() {
        return list;
    }

    public void setList(List<HashMap<String, String>> list) {
        this.list = list;
    }
}
