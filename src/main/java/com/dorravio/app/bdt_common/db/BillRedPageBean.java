/*
 * Holds one bill red-packet record: ids, prize name and amount, creation and date text, and a sent
 * flag. Getters and setters work over public fields, so the object can be filled from data or
 * serialized whole.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

public class  BillRedPageBean  implements Serializable {
    public int consumeId;
    /**
     * Read through isSend and written through setSend, so bean-style tools see the property as
     * send.
     */
    public boolean isSend;
    /**
     * Times are kept as text; nothing here parses or checks them.
     */
    public String  createTime;
    /**
     * int ids default to 0 when not set, which cannot be told apart from a real id of 0.
     */
    public int customId;
    public String dateId;
    public int id;
    public String openid;
    public int prizeId;
    public String prizeName;
    /**
     * Prize amount held as a double, so fractional values are binary approximations. Round when
     * formatting for display.
     */
    public double prizeNum;
    public String uid;
    public String unionid;

    public int getConsumeId() {
        return consumeId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCustomId() {
        return customId;
    }

    public String getDateId() {
        return dateId;
    }

    public int getId() {
        return id;
    }

    public String getOpenid() {
        return openid;
    }

    public int getPrizeId() {
        return prizeId;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public double getPrizeNum() {
        return prizeNum;
    }

    public String getUid() {
        return uid;
    }

    public String getUnionid() {
        return unionid;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setConsumeId(int consumeId) {
        this.consumeId = consumeId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCustomId(int customId) {
        this.customId = customId;
    }

    public void setDateId(String dateId) {
        this.dateId = dateId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPrizeId(int prizeId) {
        this.prizeId = prizeId;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public void setPrizeNum(double prizeNum) {
        this.prizeNum = prizeNum;
    }

    public void setSend(boolean send) {
        isSend = send;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
