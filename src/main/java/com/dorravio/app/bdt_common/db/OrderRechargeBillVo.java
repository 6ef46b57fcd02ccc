/*
 * Wraps one page of recharge bill rows: data holds the rows, with totalNum and totalPage beside
 * them, totalNum as a string and totalPage as an int. The row type is a non-static inner class, so
 * each row is tied to an enclosing OrderRechargeBillVo instance.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;
import java.util.List;

public class OrderRechargeBillVo implements Serializable{
    /**
     * data is null until set, and the wrapper only serializes if the list assigned here is a
     * serializable implementation.
     */
    public List<OrderRechargeBillBean> data;
    public String totalNum;
    /**
     * totalPage defaults to 0 when never set.
     */
    public int totalPage;

    public void setData(List<OrderRechargeBillBean> data) {
        this.data = data;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this wrapper.
     */
    public List<OrderRechargeBillBean> getData() {
        return data;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * Because it is an inner class, a row is created as outer.new OrderRechargeBillBean(), and
     * serializing a row also writes the enclosing wrapper through its hidden reference to it,
     * which is why the outer class must stay Serializable.
     */
    public class OrderRechargeBillBean implements Serializable{
        /**
         * Every row field is a string, including price and donation, so any numeric use needs
         * parsing by the caller.
         */
        public String allocationTime;
        public String car_no;
        public String company_name;
        public String donation;
        public String fuel_name;
        public String mc_id;
        public String operation;
        public String pay_type;
        public String price;
        public String remark;
        /**
         * rt_id and mc_id are plain strings, and no uniqueness is enforced here.
         */
        public String rt_id;
        public String type;

        public String getAllocationTime() {
            return allocationTime;
        }

        public void setAllocationTime(String allocationTime) {
            this.allocationTime = allocationTime;
        }

        public String getCar_no() {
            return car_no;
        }

        public void setCar_no(String car_no) {
            this.car_no = car_no;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getDonation() {
            return donation;
        }

        public void setDonation(String donation) {
            this.donation = donation;
        }

        public String getFuel_name() {
            return fuel_name;
        }

        public void setFuel_name(String fuel_name) {
            this.fuel_name = fuel_name;
        }

        public String getMc_id() {
            return mc_id;
        }

        public void setMc_id(String mc_id) {
            this.mc_id = mc_id;
        }

        public String getOperation() {
            return operation;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRt_id() {
            return rt_id;
        }

        public void setRt_id(String rt_id) {
            this.rt_id = rt_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
