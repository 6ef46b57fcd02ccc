/*
 * Carries one sign-in record as public string fields with matching getters and setters: ids for
 * the data row, the day's detail and the month, plus the count, score, coupon and type of the
 * sign-in. All values are text, numeric ones included, and no method converts or checks them.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

public class SignInVo implements Serializable{
    public String DATA_ID;//数据id
    public String DETAIL_COUPON;//优惠券
    public String DETAIL_DATA_ID;//详细数据ID
    public String DETAIL_ID;//当日详情id
    public String DETAIL_READ_FLAG;//是否发送成功
    /**
     * The score is text, so adding two days of "5" and "10" needs parsing to reach 15, while
     * joining them with + gives "510".
     */
    public String DETAIL_SCORE;//获得积分
    /**
     * Type codes are compared as strings, and an unset record holds null, which matches no type.
     */
    public String DETAIL_TYPE;//详细类型	1：签到 2：签到发优惠券 3：其他事件签到
    public String MONTH_ID;//月份id
    public String SIGN_NUMS;//签到次数

    public String getDATA_ID() {
        return DATA_ID;
    }

    public String getDETAIL_COUPON() {
        return DETAIL_COUPON;
    }

    public String getDETAIL_DATA_ID() {
        return DETAIL_DATA_ID;
    }

    public String getDETAIL_ID() {
        return DETAIL_ID;
    }

    public String getDETAIL_READ_FLAG() {
        return DETAIL_READ_FLAG;
    }

    public String getDETAIL_SCORE() {
        return DETAIL_SCORE;
    }

    public String getDETAIL_TYPE() {
        return DETAIL_TYPE;
    }

    public String getMONTH_ID() {
        return MONTH_ID;
    }

    public String getSIGN_NUMS() {
        return SIGN_NUMS;
    }

    public void setDATA_ID(String DATA_ID) {
        this.DATA_ID = DATA_ID;
    }

    public void setDETAIL_COUPON(String DETAIL_COUPON) {
        this.DETAIL_COUPON = DETAIL_COUPON;
    }

    public void setDETAIL_DATA_ID(String DETAIL_DATA_ID) {
        this.DETAIL_DATA_ID = DETAIL_DATA_ID;
    }

    public void setDETAIL_ID(String DETAIL_ID) {
        this.DETAIL_ID = DETAIL_ID;
    }

    public void setDETAIL_READ_FLAG(String DETAIL_READ_FLAG) {
        this.DETAIL_READ_FLAG = DETAIL_READ_FLAG;
    }

    public void setDETAIL_SCORE(String DETAIL_SCORE) {
        this.DETAIL_SCORE = DETAIL_SCORE;
    }

    public void setDETAIL_TYPE(String DETAIL_TYPE) {
        this.DETAIL_TYPE = DETAIL_TYPE;
    }

    public void setMONTH_ID(String MONTH_ID) {
        this.MONTH_ID = MONTH_ID;
    }

    public void setSIGN_NUMS(String SIGN_NUMS) {
        this.SIGN_NUMS = SIGN_NUMS;
    }
}
