/*
 * Holds a list of OrderBillBean entries in data alongside totalNum and totalPage; the three fields
 * are set independently and nothing here checks that they agree.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;
import java.util.List;

public class WJOrderBillVoList implements Serializable {
    public List<OrderBillBean> data;
    /**
     * totalNum is text, while totalPage is an int that reads 0 if never set.
     */
    public String totalNum;
    public int totalPage;

    public List<OrderBillBean> getData() {
        return data;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setData(List<OrderBillBean> data) {
        this.data = data;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
