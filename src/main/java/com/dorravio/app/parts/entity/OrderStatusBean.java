/*
 * Carries an order number together with a list of string-keyed maps.
 */
package com.dorravio.app.parts.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.net2.BaseBean;

public class OrderStatusBean extends BaseBean {
    /**
     * Starts as an empty list, so getHashMap returns non-null until setHashMap replaces it.
     */
    public List<HashMap<String, String>> hashMaps = new ArrayList<>();
    public String mOrderNum;

    public List<HashMap<String, String>> getHashMap() {
        return hashMaps;
    }

    public String getmOrderNum() {
        return mOrderNum;
    }

    /**
     * Stores the given list itself, so a null argument or later changes to that list show through
     * getHashMap.
     */
    public void setHashMap(List<HashMap<String, String>> hashMaps) {
        this.hashMaps = hashMaps;
    }

    public void setmOrderNum(String mOrderNum) {
        this.mOrderNum = mOrderNum;
    }
}
