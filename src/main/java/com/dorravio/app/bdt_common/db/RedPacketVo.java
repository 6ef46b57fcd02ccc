/*
 * Holds bill, amount, time, status and contact values as a serializable object in which every
 * field is a public String with a getter and setter that only read or write it. AMOUNT, the ID
 * fields and the SEND_TIME, SCAN_TIME and RECEVE_TIME values are all text, so any sum, comparison
 * or date arithmetic needs the caller to parse them first. No serialVersionUID is declared, so
 * Java derives one from the member layout.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

public class RedPacketVo implements Serializable{

    public String BILL_ID;

    public String BILL_CODE;

    /**
     * Stored as text, not a number: "10" and "10.0" are unequal as strings, and sorting as strings
     * puts "9" after "10".
     */
    public String AMOUNT;

    public String ID;

    public String CUSTOM_ID;
    public String SEND_TIME;

    public String SCAN_TIME;

    public String RECEVE_TIME;

    /**
     * STATUS and STATUS_DESC are set separately, and nothing here keeps the description matching
     * the status.
     */
    public String STATUS;

    public String NICK_NAME;

    public String STATUS_DESC;

    public String WX_TEL;

    public String CARD_TEL;

    public String CARD_CODE;

    public String ACTIVE_DESC;

    public String getBILL_ID() {
        return BILL_ID;
    }

    public void setBILL_ID(String BILL_ID) {
        this.BILL_ID = BILL_ID;
    }

    public String getBILL_CODE() {
        return BILL_CODE;
    }

    public void setBILL_CODE(String BILL_CODE) {
        this.BILL_CODE = BILL_CODE;
    }

    public String getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(String AMOUNT) {
        this.AMOUNT = AMOUNT;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCUSTOM_ID() {
        return CUSTOM_ID;
    }

    public void setCUSTOM_ID(String CUSTOM_ID) {
        this.CUSTOM_ID = CUSTOM_ID;
    }

    public String getSEND_TIME() {
        return SEND_TIME;
    }

    public void setSEND_TIME(String SEND_TIME) {
        this.SEND_TIME = SEND_TIME;
    }

    public String getSCAN_TIME() {
        return SCAN_TIME;
    }

    public void setSCAN_TIME(String SCAN_TIME) {
        this.SCAN_TIME = SCAN_TIME;
    }

    public String getRECEVE_TIME() {
        return RECEVE_TIME;
    }

    public void setRECEVE_TIME(String RECEVE_TIME) {
        this.RECEVE_TIME = RECEVE_TIME;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getNICK_NAME() {
        return NICK_NAME;
    }

    public void setNICK_NAME(String NICK_NAME) {
        this.NICK_NAME = NICK_NAME;
    }

    public String getSTATUS_DESC() {
        return STATUS_DESC;
    }

    public void setSTATUS_DESC(String STATUS_DESC) {
        this.STATUS_DESC = STATUS_DESC;
    }

    public String getWX_TEL() {
        return WX_TEL;
    }

    public void setWX_TEL(String WX_TEL) {
        this.WX_TEL = WX_TEL;
    }

    public String getCARD_TEL() {
        return CARD_TEL;
    }

    public void setCARD_TEL(String CARD_TEL) {
        this.CARD_TEL = CARD_TEL;
    }

    public String getCARD_CODE() {
        return CARD_CODE;
    }

    public void setCARD_CODE(String CARD_CODE) {
        this.CARD_CODE = CARD_CODE;
    }

    public String getACTIVE_DESC() {
        return ACTIVE_DESC;
    }

    public void setACTIVE_DESC(String ACTIVE_DESC) {
        this.ACTIVE_DESC = ACTIVE_DESC;
    }
}
