/*
 * Holds recharge, balance, pay-type and status values as a serializable object whose public fields
 * each have a getter and setter that read or write the field directly. Nothing is computed,
 * validated or converted: a getter returns exactly what was last set, or the Java default (0, 0.0
 * or null) if nothing was. Status, pay type and the YN entry each keep a numeric ID and a name
 * text in separate fields, and setting one never updates the other. No serialVersionUID is
 * declared, so Java derives one from the class structure, and changing the members changes it.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;
import java.util.HashMap;

public class RechargeBillVo implements Serializable{

    /**
     * Map from String to Integer, null until setPk assigns one. getPk hands back the same map
     * object, so changes made through it show up in this object.
     */
    public HashMap<String, Integer> pk;

    public int BALANCE_STATUS_ID;

    public String BALANCE_STATUS_NAME;

    /**
     * Kept apart from BALANCE_STATUS_ID; this class never copies one of these two ints into the
     * other.
     */
    public int BANLANCE_STATUS;

    public int CARD_ID;

    public int CLIENT_TYPE_ID;

    public int GROUP_ID;

    public int PAY_TYPE_ID;

    public String PAY_TYPE_NAME;

    public HashMap<String, Integer> getPk() {
        return pk;
    }

    public void setPk(HashMap<String, Integer> pk) {
        this.pk = pk;
    }

    public double RECHAGER_AMOUNT;

    public String RECHARGE_CARD_CODE;

    public String RECHARGE_CAR_CODE;

    public String RECHARGE_CODE;

    public int RECHARGE_ID;

    /**
     * RECHARGE_PAY_TYPE, RECHARGE_STATUS and RECHARGE_STATUS_ID are independent ints; none is
     * derived from another here.
     */
    public int RECHARGE_PAY_TYPE;

    public int RECHARGE_STATUS;

    public int RECHARGE_STATUS_ID;

    public String RECHARGE_STATUS_NAME;

    /**
     * The time is kept as text with no parsing or format check, so ordering or date arithmetic
     * needs conversion by the caller.
     */
    public String RECHARGE_TIME;

    public String RECHARGE_USER_NAME;

    public int YN_ID;

    public String YN_NAME;

    /**
     * Each accessor below reads or writes exactly one field, so a setter followed by the matching
     * getter returns the same value or reference.
     */
    public int getBALANCE_STATUS_ID() {
        return BALANCE_STATUS_ID;
    }

    public void setBALANCE_STATUS_ID(int BALANCE_STATUS_ID) {
        this.BALANCE_STATUS_ID = BALANCE_STATUS_ID;
    }

    public String getBALANCE_STATUS_NAME() {
        return BALANCE_STATUS_NAME;
    }

    public void setBALANCE_STATUS_NAME(String BALANCE_STATUS_NAME) {
        this.BALANCE_STATUS_NAME = BALANCE_STATUS_NAME;
    }

    public int getBANLANCE_STATUS() {
        return BANLANCE_STATUS;
    }

    public void setBANLANCE_STATUS(int BANLANCE_STATUS) {
        this.BANLANCE_STATUS = BANLANCE_STATUS;
    }

    public int getCARD_ID() {
        return CARD_ID;
    }

    public void setCARD_ID(int CARD_ID) {
        this.CARD_ID = CARD_ID;
    }

    public int getCLIENT_TYPE_ID() {
        return CLIENT_TYPE_ID;
    }

    public void setCLIENT_TYPE_ID(int CLIENT_TYPE_ID) {
        this.CLIENT_TYPE_ID = CLIENT_TYPE_ID;
    }

    public int getGROUP_ID() {
        return GROUP_ID;
    }

    public void setGROUP_ID(int GROUP_ID) {
        this.GROUP_ID = GROUP_ID;
    }

    public int getPAY_TYPE_ID() {
        return PAY_TYPE_ID;
    }

    public void setPAY_TYPE_ID(int PAY_TYPE_ID) {
        this.PAY_TYPE_ID = PAY_TYPE_ID;
    }

    public String getPAY_TYPE_NAME() {
        return PAY_TYPE_NAME;
    }

    public void setPAY_TYPE_NAME(String PAY_TYPE_NAME) {
        this.PAY_TYPE_NAME = PAY_TYPE_NAME;
    }

    public double getRECHAGER_AMOUNT() {
        return RECHAGER_AMOUNT;
    }

    public void setRECHAGER_AMOUNT(double RECHAGER_AMOUNT) {
        this.RECHAGER_AMOUNT = RECHAGER_AMOUNT;
    }

    public String getRECHARGE_CARD_CODE() {
        return RECHARGE_CARD_CODE;
    }

    public void setRECHARGE_CARD_CODE(String RECHARGE_CARD_CODE) {
        this.RECHARGE_CARD_CODE = RECHARGE_CARD_CODE;
    }

    public String getRECHARGE_CAR_CODE() {
        return RECHARGE_CAR_CODE;
    }

    public void setRECHARGE_CAR_CODE(String RECHARGE_CAR_CODE) {
        this.RECHARGE_CAR_CODE = RECHARGE_CAR_CODE;
    }

    public String getRECHARGE_CODE() {
        return RECHARGE_CODE;
    }

    public void setRECHARGE_CODE(String RECHARGE_CODE) {
        this.RECHARGE_CODE = RECHARGE_CODE;
    }

    public int getRECHARGE_ID() {
        return RECHARGE_ID;
    }

    public void setRECHARGE_ID(int RECHARGE_ID) {
        this.RECHARGE_ID = RECHARGE_ID;
    }

    public int getRECHARGE_PAY_TYPE() {
        return RECHARGE_PAY_TYPE;
    }

    public void setRECHARGE_PAY_TYPE(int RECHARGE_PAY_TYPE) {
        this.RECHARGE_PAY_TYPE = RECHARGE_PAY_TYPE;
    }

    public int getRECHARGE_STATUS() {
        return RECHARGE_STATUS;
    }

    public void setRECHARGE_STATUS(int RECHARGE_STATUS) {
        this.RECHARGE_STATUS = RECHARGE_STATUS;
    }

    public int getRECHARGE_STATUS_ID() {
        return RECHARGE_STATUS_ID;
    }

    public void setRECHARGE_STATUS_ID(int RECHARGE_STATUS_ID) {
        this.RECHARGE_STATUS_ID = RECHARGE_STATUS_ID;
    }

    public String getRECHARGE_STATUS_NAME() {
        return RECHARGE_STATUS_NAME;
    }

    public void setRECHARGE_STATUS_NAME(String RECHARGE_STATUS_NAME) {
        this.RECHARGE_STATUS_NAME = RECHARGE_STATUS_NAME;
    }

    public String getRECHARGE_TIME() {
        return RECHARGE_TIME;
    }

    public void setRECHARGE_TIME(String RECHARGE_TIME) {
        this.RECHARGE_TIME = RECHARGE_TIME;
    }

    public String getRECHARGE_USER_NAME() {
        return RECHARGE_USER_NAME;
    }

    public void setRECHARGE_USER_NAME(String RECHARGE_USER_NAME) {
        this.RECHARGE_USER_NAME = RECHARGE_USER_NAME;
    }

    public int getYN_ID() {
        return YN_ID;
    }

    public void setYN_ID(int YN_ID) {
        this.YN_ID = YN_ID;
    }

    public String getYN_NAME() {
        return YN_NAME;
    }

    public void setYN_NAME(String YN_NAME) {
        this.YN_NAME = YN_NAME;
    }
}
