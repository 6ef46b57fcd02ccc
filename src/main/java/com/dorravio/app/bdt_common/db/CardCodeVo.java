/*
 * Holds one card record as eleven public fields with a getter and setter pair for each that reads
 * or writes the field directly. No accessor validates or converts anything; balances and codes are
 * Strings, while CARD_ID, CARD_STATUS and CUSTOM_ID are ints.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

/**
 * description: 储值卡
 */

public class CardCodeVo implements Serializable {
    /**
     * Balances are text, so arithmetic needs a parse such as new BigDecimal(value), which throws
     * NumberFormatException on non-numeric text; ETC_BALANCE_AMT is stored the same way.
     */
    public String CARD_BALANCE_AMOUNT;
    public String CARD_BALANCE_SCORE;
    public String CARD_BIND_CAR;
    public String CARD_CLASS;
    public String CARD_CODE;
    public String CARD_ENCODE;
    /**
     * These ints default to 0, so a record whose CARD_STATUS was never set reads the same as one
     * set to 0.
     */
    public int CARD_ID;
    /**
     * Not marked transient, so Java serialization writes it along with every other field.
     */
    public String CARD_PASSWORD;
    public int CARD_STATUS;
    public int CUSTOM_ID;

    public String ETC_BALANCE_AMT;

    /**
     * JavaBeans introspection keeps the property name CARD_BALANCE_AMOUNT unchanged because its
     * first two letters are uppercase.
     */
    public String getCARD_BALANCE_AMOUNT() {
        return CARD_BALANCE_AMOUNT;
    }

    public void setCARD_BALANCE_AMOUNT(String CARD_BALANCE_AMOUNT) {
        this.CARD_BALANCE_AMOUNT = CARD_BALANCE_AMOUNT;
    }

    public String getCARD_BALANCE_SCORE() {
        return CARD_BALANCE_SCORE;
    }

    public void setCARD_BALANCE_SCORE(String CARD_BALANCE_SCORE) {
        this.CARD_BALANCE_SCORE = CARD_BALANCE_SCORE;
    }

    public String getCARD_BIND_CAR() {
        return CARD_BIND_CAR;
    }

    public void setCARD_BIND_CAR(String CARD_BIND_CAR) {
        this.CARD_BIND_CAR = CARD_BIND_CAR;
    }

    public String getCARD_CLASS() {
        return CARD_CLASS;
    }

    public void setCARD_CLASS(String CARD_CLASS) {
        this.CARD_CLASS = CARD_CLASS;
    }

    public String getCARD_CODE() {
        return CARD_CODE;
    }

    public void setCARD_CODE(String CARD_CODE) {
        this.CARD_CODE = CARD_CODE;
    }

    public String getCARD_ENCODE() {
        return CARD_ENCODE;
    }

    public void setCARD_ENCODE(String CARD_ENCODE) {
        this.CARD_ENCODE = CARD_ENCODE;
    }

    public int getCARD_ID() {
        return CARD_ID;
    }

    public void setCARD_ID(int CARD_ID) {
        this.CARD_ID = CARD_ID;
    }

    public String getCARD_PASSWORD() {
        return CARD_PASSWORD;
    }

    public void setCARD_PASSWORD(String CARD_PASSWORD) {
        this.CARD_PASSWORD = CARD_PASSWORD;
    }

    public int getCARD_STATUS() {
        return CARD_STATUS;
    }

    public void setCARD_STATUS(int CARD_STATUS) {
        this.CARD_STATUS = CARD_STATUS;
    }

    public int getCUSTOM_ID() {
        return CUSTOM_ID;
    }

    public void setCUSTOM_ID(int CUSTOM_ID) {
        this.CUSTOM_ID = CUSTOM_ID;
    }

    public String getETC_BALANCE_AMT() {
        return ETC_BALANCE_AMT;
    }

    public void setETC_BALANCE_AMT(String ETC_BALANCE_AMT) {
        this.ETC_BALANCE_AMT = ETC_BALANCE_AMT;
    }
}
