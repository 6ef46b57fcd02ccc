/*
 * Wraps a single OrderBillBean in data; the getter and setter pass the same reference through.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

public class WJOrderBillVo implements Serializable {
  public OrderBillBean data;

    public OrderBillBean getData() {
        return data;
    }

    public void setData(OrderBillBean data) {
        this.data = data;
    }
}
