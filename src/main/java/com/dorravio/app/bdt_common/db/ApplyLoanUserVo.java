package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

/**
 * Result of an ID-card photo upload: the stored image url and what was read from the card
 * (name, number, address).
 */
public class ApplyLoanUserVo implements Serializable {
    public static final long serialVersionUID = 1L;
    public String url;
    public String name;
    public String num;
    public String address;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
