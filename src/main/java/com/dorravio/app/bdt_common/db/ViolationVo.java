/*
 * Holds a traffic-violation summary: the total fine, total points and total count as strings, plus
 * a list of per-violation entries of the inner ViolationInfoVo type. The totals are stored values,
 * not sums over the list, and nothing here keeps them in step, so entries with penaltyPoint 3 and
 * 6 agree with integralTotal only if it was set to "9".
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;
import java.util.List;

public class ViolationVo implements Serializable{
    public String fineTotal;//  罚款总金额
    public List<ViolationInfoVo> info;// 违章信息列表
    public String integralTotal;//  总计被扣分数
    public String times; // 总计被罚次数


    /**
     * This is a non-static inner class, so each entry is created as outer.new ViolationInfoVo()
     * and carries a hidden reference to its enclosing ViolationVo, which Java serialization writes
     * out along with the entry.
     */
    public class ViolationInfoVo implements Serializable{
        public String city;// 违章城市
        public String fines;// 罚款金额
        public String location;// 违法地点
        public String number;// 车牌号码
        /**
         * penaltyPoint is an int that defaults to 0, while fines and the outer totals are text.
         */
        public int penaltyPoint;// 扣分
        public String reason;// 违章原因
        public String time;// 违章时间

        public String getCity() {
            return city;
        }

        public String getFines() {
            return fines;
        }

        public String getLocation() {
            return location;
        }

        public String getNumber() {
            return number;
        }

        public int getPenaltyPoint() {
            return penaltyPoint;
        }

        public String getReason() {
            return reason;
        }

        public String getTime() {
            return time;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setFines(String fines) {
            this.fines = fines;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setPenaltyPoint(int penaltyPoint) {
            this.penaltyPoint = penaltyPoint;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }


    public String getFineTotal() {
        return fineTotal;
    }

    public List<ViolationInfoVo> getInfo() {
        return info;
    }

    public String getIntegralTotal() {
        return integralTotal;
    }

    public String getTimes() {
        return times;
    }

    public void setFineTotal(String fineTotal) {
        this.fineTotal = fineTotal;
    }

    /**
     * Stores the list reference given, so adding to that list afterwards changes what getInfo
     * returns.
     */
    public void setInfo(List<ViolationInfoVo> info) {
        this.info = info;
    }

    public void setIntegralTotal(String integralTotal) {
        this.integralTotal = integralTotal;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
